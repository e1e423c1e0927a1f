/*
 * Backs a JSP page for editing one SNMP trap: it loads the installed MIB names, the traps in a
 * chosen MIB and the selected trap's settings, then writes the edited settings back. initBean must
 * run first, because it loads the resource bundle, fills the MIB list, selects the first MIB
 * (which builds the trap list and loads the first trap's details) and reads the categories.
 * Choosing a MIB or a trap refreshes the shared detail fields (description, type, category,
 * severity and enable flag), which the page reads and changes through the accessors, and update
 * saves them. alert and replaceLocation emit script tags whose text is escaped for a single-quoted
 * JavaScript string.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.protocol.snmp.MibTrap;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibFiles;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class EditSnmpTrapUI {

	protected MxLoginBean loginBean=null;
	
	private static final String SNMP_RES_FILE = "com/hp/mx/portal/res/EditSnmpTrap";
	private String selectedMib = "";
	private String selectedTrap = "";
	private String trapDescription = "";
	private String trapType = "";
	private String trapCategory = "";
	/**
	 * Held as a decimal string, because update parses it with new Integer, so it must contain
	 * digits before a save.
	 */
	private String trapSeverity = ""; //integer
	private String trapServiceEnable = "true"; 
	private int numTrapsInMib = 0;
	private Vector mibsList = new Vector();
	private Vector trapList = new Vector();
	private Vector trapIdList = new Vector();
	/**
	 * Cleared at the end of initBean, so the page can tell whether the bean has been initialised
	 * yet.
	 */
	private boolean isFirstTime = true;
	Vector categoryList = new Vector();


	/**
	 * Static and loaded only while null, so the locale of the first login to call getResBundles
	 * fixes the language for every later instance.
	 */
	private static ResourceBundle resBundle = null;

	public void initBean(JspWriter out,MxLoginBean l_loginBean) {

		loginBean = l_loginBean;
		getResBundles(loginBean);
		getMibList();
		// Vector.get throws ArrayIndexOutOfBoundsException here when no MIB is installed.
		this.setSelectedMibName((String)mibsList.get(0));

		this.getTrapList();
		getCategoryList();
		isFirstTime = false;
	}

	public boolean isFirstTime() {
		return isFirstTime;
	}

	/**
	 * Appends "Unassigned" because getTrapInfo falls back to that category when the lookup fails,
	 * so the page always offers that value.
	 */
	public void getCategoryList() {
		MibTrap myTrapObj = new MibTrap();
		categoryList = myTrapObj.getCategoryList();
		categoryList.addElement("Unassigned");

	}


	/**
	 * Rebuilds the list from scratch. Installed MIBs are marked before they are counted, and null
	 * names are skipped, so an index into mibsList need not match an index in MibFiles.
	 */
	public void getMibList() {
		mibsList.removeAllElements();

		// get list of valid mibs
		MibFiles myMibObj = new MibFiles(false, null);
		myMibObj.markAllInstalledMibs();

		int count = MibFiles.getInstalledMibCount();
		String mibName = null;
		for (int i = 0; i < count; i++) {
			mibName = MibFiles.getInstalledMib(i);
			if (mibName != null) {
				mibsList.add(mibName);
			}
		}
		Collections.sort(mibsList, String.CASE_INSENSITIVE_ORDER);
	}


	public int getMibCount() {
		return mibsList.size();
	}

	public String getSelectedMibName() {
		return selectedMib;
	}

	/**
	 * Clearing selectedTrap makes getTrapList select the new MIB's first trap. If any trap id has
	 * no name, the MIB list is re-read and the first installed MIB is selected instead.
	 */
	public void setSelectedMibName(String mibName) {
		selectedMib = mibName.trim();
		//update trap list;
		selectedTrap="";
		if(getTrapList()==false){
			this.getMibList();
			selectedMib = (String)mibsList.get(0);
			this.getTrapList();
		}

	}

	public String getMib(int index) {
		return (String)mibsList.get(index);
	}


	public String getCategory(int i) {
		return (String)categoryList.get(i);
	}

	public int getCategoryCount() {
		return categoryList.size();
	}



	/**
	 * Resets every detail field, then runs each lookup in its own try block, so one failure clears
	 * only that field. The defaults are enable "false", category "Unassigned" and empty strings
	 * for the rest.
	 */
	private void getTrapInfo(String l_selectedTrap) {
		//service info
		this.trapServiceEnable = "false";
		this.trapType = "";
		this.trapCategory = "";
		this.trapDescription = "";
		this.trapSeverity = "";
		Locale l = Locale.ENGLISH;

		MibTrap myTrapObj = new MibTrap();
		myTrapObj.getObject(l, l_selectedTrap);
		
		try {
			myTrapObj.getServiceInfo(l_selectedTrap);
			this.trapServiceEnable = myTrapObj.getEnable().trim();
		}
		catch (Throwable t) { 
			this.trapServiceEnable = "false";
		}
		
		try {
			this.trapType = myTrapObj.getTrapNoticeType(l, l_selectedTrap).trim();
		}
		catch (Throwable t) { 
			this.trapType = "";
		}

		try {
			this.trapCategory = myTrapObj.getTrapCategory(l_selectedTrap).trim();
		}
		catch (Throwable t) { 
			this.trapCategory = "Unassigned";
		}
		
		try {
			this.trapDescription = myTrapObj.getTrapNoticeDescription(l, l_selectedTrap).trim();
			// A literal "(null)" returned as a description is treated as no description.
			if (this.trapDescription.equalsIgnoreCase("(null)")) {
				this.trapDescription = "";
			}
		}
		catch (Throwable t) { 
			this.trapDescription = "";
		}
		
		
		try {
			int ii =  myTrapObj.getConvertedTrapSeverityId(l_selectedTrap);
			Integer sevId = new Integer(ii);
			this.trapSeverity = sevId.toString();
		}
		catch (Throwable t) { 
			this.trapSeverity = "";
		}
	}


	/**
	 * Returns false as soon as an id maps to no name, which leaves trapList partly filled. When
	 * the MIB has no id list, it returns true with an empty list. With no trap selected, the first
	 * id's name is chosen, and details load only for the name that matches the selection.
	 */
	public boolean getTrapList() {
		MibTrap myTrapObj = new MibTrap();
		trapList.clear();
		this.trapServiceEnable = "false";
		this.trapType = "";
		this.trapCategory = "";
		this.trapDescription = "";
		this.trapSeverity = "";


		Vector trapIdList = myTrapObj.getTrapIDsInMib(selectedMib);
		if(trapIdList!=null) {
			for (int i = 0; i < trapIdList.size(); i++) {
				myTrapObj = new MibTrap();
				String transTrapName = myTrapObj.trapIdToTrapname((Integer)trapIdList.get(i));
				if (transTrapName == null) {
					return false;
				}
				transTrapName = transTrapName.trim();
				if (i == 0 && this.selectedTrap.equals("")) {
					this.selectedTrap = transTrapName;
				}
				if (transTrapName.equalsIgnoreCase(this.selectedTrap)) {
					this.getTrapInfo(transTrapName);
				}	
				trapList.add(transTrapName);
			}

			// Sorting happens after the selection, so the selected trap is the first by id order
			// and need not be at index 0.
			Collections.sort(trapList, String.CASE_INSENSITIVE_ORDER);
		}
		return true;
	}

	public String getSelectedTrapInMib() {
		return selectedTrap;
	}

	/**
	 * Reloads the detail fields from the store, which discards any edits that have not been saved.
	 */
	public void setSelectedTrapInMib(String trapName) {
		selectedTrap = trapName.trim();
		this.getTrapInfo(selectedTrap);
	}

	public int getTrapCount() {
		return trapList.size();
	}


	public String getTrap(int idx) {
		return (String)trapList.get(idx);
	}


	public String getNextTrapInMib(int m_trapIndex) {
		MibTrap myTrapObj = new MibTrap();
		String nextTrap= myTrapObj.trapIdToTrapname((Integer)trapList.elementAt(m_trapIndex++));
		// this is to make sure we are not selecting the current one in the middle
		if (selectedTrap != null &&
				selectedTrap.equalsIgnoreCase(nextTrap)) {

			nextTrap = myTrapObj.trapIdToTrapname((Integer)trapList.elementAt(m_trapIndex++));
		}
		return nextTrap;

	}


	/**
	 * Builds a fresh MibTrap from the current fields and writes it. An empty or non-numeric
	 * trapSeverity, such as the empty string left by a failed lookup, makes new Integer throw
	 * NumberFormatException before anything is written. Otherwise the method returns true once
	 * writeDatabase returns.
	 */
	public boolean update() {
		Locale l = Locale.ENGLISH;
		MibTrap trapObject = new MibTrap();
		trapObject.setTrapname(selectedTrap.trim());
		trapObject.setDescription(trapDescription.trim());
		trapObject.setType(trapType.trim());
		trapObject.setCategory(trapCategory.trim());
		Integer sev = new Integer(trapSeverity.trim());
		trapObject.setSeverityId(sev);
		trapObject.setEnable(trapServiceEnable);

		trapObject.writeDatabase(l);
		return true;
	}

	/**
	 * Returns false only if writing to out throws.
	 */
	public boolean alert(JspWriter out, String message) {
		try {
			out.print ("<script>alert('"+escapeJsString(message)+"');</script>");
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	

	public boolean replaceLocation(JspWriter out, String url) {
		try {
			out.print ("<script>location.replace('"+escapeJsString(url)+"');</script>");
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static String escapeJsString(String s) {
		String str = String.valueOf(s);
		StringBuffer sb = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(hex);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
	

	

	public void getResBundles(MxLoginBean loginBean) {
		if(resBundle == null) {
			resBundle = ResourceBundle.getBundle(SNMP_RES_FILE, loginBean.getLocale());	
		}
	}

	/**
	 * A missing key yields "string not found: " plus the key instead of an exception. The catch
	 * also covers a null resBundle when getResBundles has not run.
	 */
	public String getResString(String ident)   {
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
	 * A write error is printed to standard output and rendering carries on.
	 */
	public void printResString(String ident, JspWriter out) {
		String str = this.getResString(ident);
		try {
			out.print(str);
		}
		catch (Throwable e) {
			System.out.println(this.getClass().getName()+".printResString error: "+e);
		}
	}



	public void setTrapSeverity(String trapSeverity) {
		this.trapSeverity = trapSeverity;
	}

	public String getTrapSeverity() {
		return trapSeverity;
	}



	public String getTrapType() {
		return trapType;
	}

	public void setTrapType(String trapType) {
		this.trapType = trapType;
	}

	public void setTrapServiceEnable(String trapServiceEnable) {
		this.trapServiceEnable = trapServiceEnable;
	}

	public String getTrapServiceEnable() {
		return trapServiceEnable;
	}


	public String getTrapDescription() {
		return trapDescription;
	}

	public void setTrapDescription(String trapDescription) {
		this.trapDescription = trapDescription;
	}


	public String getTrapCategory() {
		return trapCategory;
	}

	public void setTrapCategory(String trapCategory) {
		this.trapCategory = trapCategory;
	}


}
