/*
 * Backs a JSP page that lists, creates, reads, edits and deletes device identification rules kept
 * in the SNMP and DMI rule tables. refreshRules loads rows through getRules into productsList and
 * copies them, localized and truncated, into a Swing table model. A row index from that table is
 * later passed to readRule, modifyRule or deleteRule, which use the matching Product's key values
 * to look up an SNMPRule. Form values sit in string fields set by setters, readRule or clearData,
 * and createRule and modifyRule parse them to ints. initBean must run first: it supplies the
 * locale and the message bundle, and feedback reaches the browser as escaped script tags.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.snmp.mibmgr.db.DbSql;
import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.core.tools.identification.systypmgr.STMRule_t;
import com.hp.mx.core.tools.identification.systypmgr.STMUtil;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;
import javax.swing.table.DefaultTableModel;

public class SysTypMgrUI implements STMRule_t {
    
	/**
	 * Shared by every query method; each call overwrites them, so one instance must not run two
	 * queries at once.
	 */
	private Connection con;
	private Statement stmt;
	private ResultSet rs;
	private String sqlcmd;

	protected MxLoginBean loginBean;
	/**
	 * Holds Product rows from the last refreshRules in table-row order, so a row index from the
	 * page maps straight to an entry here.
	 */
	protected List productsList;

	/**
	 * Display widths for table cells; longer text is cut to width minus three and ends with "...".
	 */
	private static final int MAX_PDCT_MODEL_SIZE = 35;	
	private static final int MAX_OID_SIZE = 40;

	public static final String REQUEST_TYPE_NEW = "new";
	public static final String REQUEST_TYPE_EDIT = "edit";
	public static final String REQUEST_TYPE_DELETE = "delete";
	public static final String REQUEST_TYPE_MANAGE = "manage";		

	private static final String STM_RES_FILE = "com.hp.mx.portal.res.SysTypMgr";


	/**
	 * One row of the getRules union; for DMI rows sysObjectId, MIB_OID and OIDValue are "-" and
	 * OIDRule is 0, and protocol holds the localized label, not the S/D code.
	 */
	private class Product {
		public String productModel;
		public int productType;
		public int productSubType;
		public String protocol;
		public String sysObjectId;
		public String MIB_OID;
		public String OIDValue;
		public int OIDRule;
		public int priority;
	}
	
	/**
	 * Loaded once per instance by getResBundles, so the first login's locale stays in effect.
	 */
	private ResourceBundle resBundle = null;
	/**
	 * Form values kept as strings; createRule and modifyRule call Integer.parseInt on the numeric
	 * ones, so non-numeric text throws NumberFormatException.
	 */
	private String devName;
	private String devType;
	private String devSubType;
	private String sysOID;
	private String sysOIDRule;
	private String oid;
	private String oidRule;
	private String rulePriority;
	private String url;
	private String url_desc;
	private String oidVal;
	private String dataType;
	private String targetIP;
	private String override_flag;

	/**
	 * Passed to addRule by createRule; clearData and readRule leave them as they are.
	 */
	private String osName = "";
	private String osVendor = "";
	private String osVersion = "";


	public SysTypMgrUI(){
		productsList = new Vector();
	}

	public void initBean(JspWriter out, MxLoginBean loginBean) {		
		this.loginBean = loginBean;
		getResBundles(loginBean);
	}

	/**
	 * Resets the form to new-rule defaults: type and subtype 1, sysOIDRule 3, oidRule 5, priority
	 * "1", dataType 1, override flag "N".
	 */
	public void clearData() {
		devName = "";
		devType = Integer.toString(1);
		devSubType = Integer.toString(1);
		sysOID = "";
		sysOIDRule = Integer.toString(3);
		oid = "";   
		oidRule = Integer.toString(5);
		rulePriority = "1";
		url = "";
		url_desc = "";
		oidVal = "";
		dataType = Integer.toString(1);
		targetIP = "";
		override_flag = "N";
	}

	/**
	 * Drops all columns and rows, then adds six localized headers in the same order refreshRules
	 * fills each row's cells.
	 */
	public void getColumnNames(DefaultTableModel tableModel) {
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);

		tableModel.addColumn(getResString("HEADER_LABEL_PRODUCT_MODEL"));
		tableModel.addColumn(getResString("HEADER_LABEL_PRODUCT_TYPE"));
		tableModel.addColumn(getResString("HEADER_LABEL_PRODUCT_SUB_TYPE"));
		tableModel.addColumn(getResString("HEADER_LABEL_PROTOCOL"));
		tableModel.addColumn(getResString("HEADER_LABEL_PRIORITY"));
		tableModel.addColumn(getResString("HEADER_LABEL_SYSOID"));
	}
	
	/**
	 * Replaces productsList with a fresh query, so row indexes used afterwards refer to this
	 * result; loginBean must be set for the locale calls below.
	 */
	public void refreshRules(int productType, DefaultTableModel tableModel) {
		NodeTypeMapper ntm = NodeTypeMapper.getDefaultMapper();
		NodeSubTypeMapper nstm = NodeSubTypeMapper.getDefaultMapper();

		Vector rowData;
		ListIterator li;
		Product product;

		productsList = getRules(productType);
		li = productsList.listIterator();

		tableModel.setRowCount(0);
		tableModel.fireTableDataChanged();

		int i = 0;

		while(li.hasNext()){				
			rowData = new Vector();
			product = (Product) li.next();

			String type = null;
			
			// Any failure, including an unknown ordinal, falls back to ordinal 0 for the type and
			// ordinal 1 for the subtype below.
			try {
				type = ntm.getByOrdinal(product.productType).toString();
			}
			catch(Exception ex) {
				type = ntm.getByOrdinal(0).toString();
			}

			String subType = null;
			try {
				subType = nstm.getByOrdinal(product.productSubType).toString();
			}
			catch(Exception ex) {
				subType = nstm.getByOrdinal(1).toString();
			}

			type = ntm.getLocalizedDisplayString(type, loginBean.getLocale());
			subType = nstm.getLocalizedDisplayString(subType, loginBean.getLocale());			

			// add widget text.
			String pModel = product.productModel.trim();

			// With MAX_PDCT_MODEL_SIZE 35, a 50-character model shows its first 32 characters plus
			// "...", 35 in total.
			if(pModel.length() > MAX_PDCT_MODEL_SIZE) {
				pModel = new StringBuffer()
								.append(pModel.substring(0, MAX_PDCT_MODEL_SIZE - 3))
								.append("...")
								.toString();
			}

			// Wrapping in HTML makes the Swing cell render a div whose title carries the full
			// untrimmed text, while the cut text is shown.
			rowData.add(new StringBuffer()
								.append("<html><div title='")
								.append(product.productModel)
								.append("'>")
								.append(pModel)
								.append("</div></html>")
								.toString());
			rowData.add(type);  
			rowData.add(subType);  
			rowData.add(product.protocol);
			// Added as an Integer, not a string, so the cell holds a numeric value.
			rowData.add(new Integer(product.priority));

			String sysObjectId = product.sysObjectId.trim();

			// A 60-character OID becomes its first 37 characters plus "...", matching MAX_OID_SIZE
			// 40.
			if(sysObjectId.length() > MAX_OID_SIZE) {
				sysObjectId = new StringBuffer()
									.append(sysObjectId.substring(0, MAX_OID_SIZE - 3))
									.append("...")
									.toString();
			}
			
			rowData.add(new StringBuffer()
								.append("<html><div title='")
								.append(product.sysObjectId)
								.append("'>")
								.append(sysObjectId)
								.append("</div></html>")
								.toString());

			tableModel.addRow(rowData);
			i++;
		}
	}

	/**
	 * Returns Product rows for one product type, or for all types when productType is 999; on
	 * SQLException it returns whatever rows were read before the failure, possibly none.
	 */
	public List getRules(int productType) 
	{

		Vector products = new Vector();
		int retval = 0;
		int count = 0;

		try
		{
			// Both branches merge SNMP and DMI rules with UNION, which also drops identical rows;
			// a literal 'S' or 'D' marks the source table and DMI rows get "-" placeholders so
			// both selects have matching columns.
			if(999 == productType)
			{
				sqlcmd =
				"SELECT RTRIM(productModel) AS model, " +
				" productType AS productType, " + 
				" productSubType AS productSubType, " + 
				" 'S' AS protocol, sysObjectId, MIB_OID, OIDValue, OIDRule, priority " +
				" FROM stm_rules_snmp " + 
				" UNION " +
				" SELECT RTRIM(productModel) AS model, " +
				" productType AS productType, " + 
				" productSubType AS productSubType, " + 
				" 'D' AS protocol, '-' AS sysObjectId, '-' AS MIB_OID, '-' AS OIDValue, 0 AS OIDRule, priority " +
				" FROM stm_rules_dmi " +
				" ORDER BY model";
			
			}
			else 
			{
				// The integer is turned into text and passed through sqlSafeThis before being
				// spliced into the WHERE clause of both selects.
				sqlcmd =			
				new StringBuffer().append("SELECT RTRIM(productModel) AS model, ")
											  .append(" productType AS productType, ") 
											  .append(" productSubType AS productSubType, ") 
											  .append(" 'S' AS protocol, sysObjectId, MIB_OID, OIDValue, OIDRule, priority ")
											  .append(" FROM stm_rules_snmp ")
											  .append(" WHERE productType=") 
											  .append(InvalidCharCheck.sqlSafeThis(Integer.toString(productType))).append(" ")
											  .append(" UNION ") 
											  .append(" SELECT RTRIM(productModel) AS model, ")
											  .append(" productType AS productType, ")
											  .append(" productSubType AS productSubType, ") 
											  .append(" 'D' AS protocol, '-' AS sysObjectId, '-' AS MIB_OID, '-' AS OIDValue, 0 AS OIDRule, priority ") 
											  .append(" FROM stm_rules_dmi ") 
											  .append(" WHERE productType=") 
											  .append(InvalidCharCheck.sqlSafeThis(Integer.toString(productType))).append(" ")
											  .append(" ORDER BY model").toString();
			}

			con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DTMui.getProductNames");
			stmt = con.createStatement();
			rs = stmt.executeQuery(sqlcmd);

			while(rs.next())
			{
				Product product = new Product();
				product.productModel = rs.getString("model"); 
				product.productType = rs.getInt("productType"); 
				product.productSubType = rs.getInt("productSubType"); 			
				
				// The S/D code is replaced here by a localized label, so later code sees only the
				// label.
				if(rs.getString("protocol").equalsIgnoreCase("S"))
					product.protocol = getResString("LBL_PROTOCOL_SNMP");
				else
					product.protocol = getResString("LBL_PROTOCOL_DMI");

				product.sysObjectId = rs.getString("sysObjectId"); 
				product.MIB_OID = rs.getString("MIB_OID"); 
				product.OIDValue = rs.getString("OIDValue"); 
				product.OIDRule = rs.getInt("OIDRule"); 
				product.priority = rs.getInt("priority");

				products.add(product);
				count++;
			}

			rs.close();
			stmt.close();
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
		}
		catch(SQLException e)
		{
			retval = -1;
		}

		return products;
	}

	  /**
		* Given the protocol and product name, returns the product type
		* @param protocol String
		* @param name String
		* @return String
		*/	
	public String getDevType(String protocol, String name) {
		// Holds the last matching row's type; with several rules of the same model name, the one
		// read last wins.
		int devType = 0;
		int count = 0;

		// Only the exact string "SNMP" queries the SNMP table; any other protocol value queries
		// the DMI table.
		if (protocol.compareTo("SNMP") == 0) {
			sqlcmd =
				new StringBuffer().append("SELECT productType ")
										 .append(" FROM stm_rules_snmp ")
										 .append(" WHERE productModel='")
										 .append(InvalidCharCheck.sqlSafeThis(name)).append("'").toString();
		}

		else {
			sqlcmd =
				new StringBuffer().append("SELECT productType ")
										 .append(" FROM stm_rules_dmi ")
										 .append(" WHERE productModel='")
										 .append(InvalidCharCheck.sqlSafeThis(name)).append("' ").toString();
		}

		try {

			con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DTMui.getDevType");
			stmt = con.createStatement();
			rs = stmt.executeQuery(sqlcmd);

			while (rs.next()) {
				devType = rs.getInt("productType");
				count++;
			}

			rs.close();
			stmt.close();
			DatabaseManager.getDefaultDatabase().releaseConnection(con);

		   // No match gives "0", as does an SQLException below.
		   return ((count == 0) ? "0" : Integer.toString(devType));
		} catch (SQLException e) {
		    return "0";
		}
    }
     
	  /**
		* Returns the list of MIB names
		* @return List
		*/	
	public List getMibFilesList() 
	{
		// Returns null, not an empty list, when the query fails, so callers must test for null.
		Vector mibFilesList = new Vector();
		int count = 0;

		try {

			sqlcmd = "SELECT mib_file " +
						   " FROM mibFiles " +
						   " ORDER BY mib_file";

			con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DTMui.getMibFilesList");

			stmt = con.createStatement();
			rs = stmt.executeQuery(sqlcmd);

			while(rs.next()){
				// Names are trimmed before being stored.
				mibFilesList.addElement(((String)rs.getString("mib_file")).trim());
				count++;
			}

			rs.close();
			stmt.close();
			DatabaseManager.getDefaultDatabase().releaseConnection(con);
		} catch(SQLException e) {
			e.printStackTrace();
			mibFilesList = null;
		}

		return mibFilesList;
	}

	/** 
	* Populates the list of MIB variables
	* @param mibFileName String
	* @return List
	*/
	public List getMibVarList(String mibFileName) {
		// Two named DbSql queries run in turn: the file name is mapped to its numeric id, then the
		// id to the file's scalar MIB names.
		DbSql mySql = new DbSql();
		Vector myParms = new Vector(1);
		myParms.addElement(mibFileName);

		// get mib_file table ID from mib_file string
		int idFile = mySql.performIntQuery("sqlMibFileToId", myParms, "mib_file_id");

		// The parameter vector is reused, so it is emptied before the id becomes its only entry.
		myParms.removeAllElements();
		myParms.addElement((new Integer(idFile)).toString());

		// get vector of scalar MIB names
		Vector myVars = mySql.performVectorStrQuery("sqlMibItems_scalarMibNamesFromFileId", myParms, "mib_name");

		return myVars;
	}
	 
	/**
	 * Creates a rule to be inserted into the table
	 * @param out JspWriter
	 * @return boolean.
	 */
	public boolean createRule(JspWriter out) {
		// Validates in two stages, product name then rule, showing a browser alert and returning
		// false at the first problem.
		SNMPRule snmpRule = new SNMPRule();
		boolean sts;
		String[] msgs = null;

		String ret = STMUtil.checkProductName(devName);

		// checkProductName returns an empty string when the name is acceptable, otherwise the text
		// to show.
		if (!ret.equals("")) {
			alert(out,ret);
			return false;
		}
		// A true result from checkRule means the rule cannot be added; the page then shows either
		// the reported message or the duplicate-name text.
		sts = snmpRule.checkRule(sysOID,oid,Integer.parseInt(dataType),oidVal,Integer.parseInt(oidRule));
		   
		if(sts){
			msgs = snmpRule.getLastMessage();

			if(!msgs[0].equals("MSG_NULL")) {
				// The whole msgs array is passed as format arguments, so {0} in the pattern is the
				// key itself and {1} onwards are the following entries.
				alert(out,MessageFormat.format(getResString(msgs[0]),msgs));
			} else {
				alert(out,getResString("MSG_DUPLICATE_PDCT_NAME"));
			}
			return false;
		}

		// Every numeric form field is parsed here; the two trailing "Y" arguments are passed as
		// fixed values.
		snmpRule.addRule(sysOID, Integer.parseInt(sysOIDRule),
						Integer.parseInt(devType), Integer.parseInt(devSubType), devName, url, url_desc,
						osName, osVendor, osVersion,
						oid, Integer.parseInt(dataType), oidVal, Integer.parseInt(oidRule), Integer.parseInt(rulePriority), "Y", "Y");
        
		msgs = snmpRule.getLastMessage();

		if (!msgs[0].equals("MSG_NULL")) {
			alert(out,MessageFormat.format(getResString(msgs[0]),msgs));
		}
		
		// Returns true once addRule has run, even when it reported a message above.
		return true;
	}

	/**
	 * Modifies the rule selected
	 * @param out JspWriter Object for printing the alerts if required
	 * @param iRow int
	 * @return boolean
	 */
	public boolean modifyRule(JspWriter out,int iRow){
		SNMPRule snmpRule = new SNMPRule();
		// Stays "Y" in the field after the call, so a later createRule or read sees it unless
		// reset.
		override_flag = "Y";// we set this parem to Y on an update. 
		//Get SNMPRule object for the selected rule.
		Product product = (Product) productsList.get(iRow);
		// The rule is found by the four key values stored in the Product, not by the current form
		// fields.
		snmpRule = snmpRule.getRule(product.sysObjectId,product.MIB_OID,product.OIDValue,product.OIDRule);
		String[] msgs = null;

		if(null != snmpRule){
			// Key values come from the stored row and editable values from the form, so this path
			// changes neither the model name nor the OIDs.
			boolean sts = snmpRule.editRule(product.sysObjectId,product.MIB_OID,product.OIDValue,product.OIDRule,
											Integer.parseInt(devType),
											Integer.parseInt(devSubType),
											Integer.parseInt(rulePriority),
											url,url_desc,override_flag);
			
			msgs = snmpRule.getLastMessage();
			if(!msgs[0].equalsIgnoreCase("MSG_NULL")){
				alert(out,MessageFormat.format(getResString(msgs[0]),msgs));
			}

			// Any message from editRule is already shown, whatever the status.
			return sts;
		}else{
			alert(out, getResString("ERR_RULE_NOT_FOUND"));
			return false;
		}
	}

	/**
	 * Reads the rule selected
	 * @param iRow int
	 * @return boolean
	 */
	public boolean readRule(int iRow){
		// Copies the selected rule into the form fields as strings; targetIP, override_flag and
		// the OS fields are not touched.
		SNMPRule snmpRule = new SNMPRule();
		Product product = (Product) productsList.get(iRow);

		snmpRule = snmpRule.getRule(product.sysObjectId,product.MIB_OID,product.OIDValue,product.OIDRule);

		if(null != snmpRule){
			devName = snmpRule.getDevName();
			devType = Integer.toString(snmpRule.getDevType());
			devSubType = Integer.toString(snmpRule.getDevSubType());
			sysOID = snmpRule.getSysOID();
			sysOIDRule = Integer.toString(snmpRule.getSysOIDRule());
			oid = snmpRule.getOid();
			oidRule = Integer.toString(snmpRule.getCompareRule());
			rulePriority = Integer.toString(snmpRule.getRulePriority());
			url = snmpRule.getUrl();
			url_desc = snmpRule.getUrl_desc();
			oidVal = snmpRule.getOidVal();
			dataType = Integer.toString(snmpRule.getDataType());
			return true;
		}else{
			// Returns false with all fields left unchanged.
			return false;
		}
	}

	/**
	* Deletes the rule selected
	* @param out JspWriter Object for printing the alerts, if needed
	* @param iRow int
	*/
	public boolean deleteRule(JspWriter out,int iRow){
		// Looks the rule up first so a missing rule gets an alert; otherwise deleteRule's own
		// result is returned with no alert.
		SNMPRule snmpRule = new SNMPRule();
		Product product = (Product) productsList.get(iRow);

		snmpRule = snmpRule.getRule(product.sysObjectId,product.MIB_OID,product.OIDValue,product.OIDRule);

		if(null != snmpRule){
		 return snmpRule.deleteRule(product.sysObjectId,product.MIB_OID,product.OIDValue,product.OIDRule);
		}else{
			alert(out, getResString("ERR_RULE_NOT_FOUND"));
			return false;
		}
	}
	
	/**
	 * Only the first call loads the bundle; later calls, even with another login's locale, do
	 * nothing.
	 */
	public void getResBundles(MxLoginBean loginBean) {
			if (resBundle == null) {
				
				resBundle = ResourceBundle.getBundle(STM_RES_FILE, loginBean.getLocale());
			}
	}
	
	/**
	 * A missing key, or a bundle not yet loaded, gives "string not found: " plus the key instead
	 * of an exception.
	 */
	public String getResString(String ident) {

				String str = null;
				try {
					str = resBundle.getString(ident);
				}
				catch (Exception e) {
					str = "string not found: " + ident;
				}
				return str;
	}

	/**
	 * Write errors are caught here and logged to standard output, so the page keeps rendering.
	 */
	public void printResString(String ident, JspWriter out) {

			String str = getResString(ident);
			try {
				out.print(str);
			} catch (Throwable e) {
				System.out.println(getClass().getName() + ".printResString error: "+e);
			}
	}
	
	/**
	 * Emits a script that navigates the window; the url goes through jsEscape so quotes or tags in
	 * it stay inside the JavaScript string.
	 */
	public boolean showDoc(JspWriter out, String url)
		{
					try {
						out.print("<script>window.navigate('" +
									jsEscape(url) +
									"');</script>");
					return true;
					} catch (Exception e) {
					return false;
					}
		}
	
	/**
	 * Same pattern as showDoc, but location.replace swaps the current page without adding a
	 * history entry.
	 */
	public boolean replaceLocation(JspWriter out, String url)
		{
			try {
				out.print("<script>location.replace('" +
							jsEscape(url) +
							"');</script>");
				return true;
			} catch (Exception e) {
				return false;
			} 		
		}
	
	/**
	 * Points the parent frame's document at the url; returns false only if writing fails.
	 */
	public boolean replaceParentLocation(JspWriter out, String url)
		{
			try {
				out.print("<script>parent.document.location='" + jsEscape(url) +
							"';</script>");
				return true;
			} catch (Exception e) {
				return false;
			}
		}
	
	
	/**
	 * Returns false only when writing to the page throws; the message is escaped first.
	 */
	public boolean alert(JspWriter out, String message) {

			try {
				out.print("<script>alert('" + jsEscape(message) + "');</script>");
			} catch (Exception e) {
					return false;
			}
			return true;
	}

	private static String jsEscape(String s) {
		String value = String.valueOf(s);
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Escapes backslash, both quotes, <, >, &, every control character below 0x20, and
			// U+2028/U+2029, which would end a JavaScript string line.
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
					|| c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}


	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}


	/**
	 * Returns the form field, unlike getDevType(protocol, name), which queries the rule tables.
	 */
	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public String getDevSubType() {
		return devSubType;
	}

	public void setDevSubType(String devSubType) {
		this.devSubType = devSubType;
	}

	public String getSysOID() {
		return sysOID;
	}

	public void setSysOID(String sysOID) {
		this.sysOID = sysOID;
	}

	public String getSysOIDRule() {
		return sysOIDRule;
	}

	public void setSysOIDRule(String sysOIDRule) {
		this.sysOIDRule = sysOIDRule;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOidRule() {
		return oidRule;
	}

	public void setOidRule(String oidRule) {
		this.oidRule = oidRule;
	}

	public String getRulePriority() {
		return rulePriority;
	}

	public void setRulePriority(String rulePriority) {
		this.rulePriority = rulePriority;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_desc() {
		return url_desc;
	}

	public void setUrl_desc(String url_desc) {
		this.url_desc = url_desc;
	}

	public String getOidVal() {
		return oidVal;
	}

	public void setOidVal(String oidVal) {
		this.oidVal = oidVal;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getTargetIP() {
		return targetIP;
	}

	public void setTargetIP(String targetIP) {
		this.targetIP = targetIP;
	}

	public String getOverride_flag() {
		return override_flag;
	}

	public void setOverride_flag(String override_flag) {
		this.override_flag = override_flag;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getOsVendor() {
		return osVendor;
	}

	public void setOsVendor(String osVendor) {
		this.osVendor = osVendor;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

}
