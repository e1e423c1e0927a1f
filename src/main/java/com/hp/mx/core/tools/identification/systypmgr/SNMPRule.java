/*
 * Stores, reads, reorders and removes SNMP device identification rules in the stm_rules_snmp
 * table. Each rule is keyed by sysObjectId, MIB_OID, OIDValue and OIDRule, and ranked by a
 * priority number within its sysObjectId; the code treats that number as running from 1 to the row
 * count for the sysObjectId, which getMaxPriority supplies. Each writing method opens a connection
 * from the default DatabaseManager database and builds SQL text from values passed through
 * InvalidCharCheck.sqlSafeThis. It shifts neighbouring priorities before inserting, moving or
 * deleting a row, and after success calls SnmpDeviceIdentifyTable's delete and build. An instance
 * also serves as a plain rule value, filled by getRule or getRules and read through getters. Its
 * synchronized methods leave their outcome in lastMessage or lastError for the caller to read
 * afterward.
 */
package com.hp.mx.core.tools.identification.systypmgr;

import com.hp.mx.core.tools.identification.SnmpDeviceIdentifyTable;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Vector;

/**
 * SNMPRule has methods to put, get, and update rules in the STM_RULES_SNMP table.  After a change
 * it rebuilds the SnmpDeviceIdentifyTable.
 */
public class SNMPRule implements STMRule_t
{
	/**
	 * One row of stm_rules_snmp: sysOID is sysObjectId, devType and devSubType are productType and
	 * productSubType, devName is productModel, osVersion is OSRevision, url and url_desc are the
	 * management_url columns, oid is MIB_OID, dataType is OIDDataType, oidVal is OIDValue and
	 * compareRule is OIDRule. editRule and both deleteRule methods overwrite sysOID (and the
	 * deletes also rulePriority) on the instance they are called on, so a manager instance does
	 * not keep the rule it was built with.
	 */
	protected String sysOID;
	protected int    sysOIDRule;
	protected int    devType;
	protected int    devSubType;
	protected String osName;	
	protected String osVendor;	
	protected String osVersion;	
	protected String devName;
	protected String url;	
	protected String url_desc;	
	protected String oid;
	protected int 	 dataType;
	protected String oidVal;
	protected int    compareRule;
	/**
	 * Position of the rule among the rules sharing its sysObjectId; the renumbering code assumes 1
	 * is the first position and the row count is the last.
	 */
	protected int    rulePriority;
	protected String override_flag;

        // message state for callers
        private int lastError = 0;
        /**
         * Message key followed by its arguments, for example {"MSG_SNMP_PRIORITY_CHANGED",
         * granted, requested} or {"MSG_DUPLICATE_RULE", model}; only addRule, editRule and
         * checkRule replace it, while lastError is set only by the two getRule methods.
         */
        private String[] lastMessage = { "MSG_NULL" };

	/**
	 * Empty rule with 3 for both sysOIDRule and compareRule and "N" for override_flag; osName,
	 * osVendor, osVersion and url_desc are not assigned here and stay null.
	 */
	public SNMPRule() {
		this.sysOID      = "";
		this.sysOIDRule  = 3;
		this.devType     = 0;
		this.devSubType  = 0;
		this.devName     = "";
		this.url         = "";
		this.oid         = "";
		this.dataType    = 0;
		this.oidVal      = "";
		this.compareRule = 3;
		this.rulePriority = 0;
		this.override_flag = "N";
	}

	/**
	 * SNMPRule constructor
	 */
	protected SNMPRule( String sysOID, int rulePriority,
				 int sysOIDRule, String override_flag,
				 String devName,
				 int devType, int devSubType,
				 String osName, String osVendor, String osVersion,
				 String url, String url_desc,
				 String oid,
				 int dataType,
				 String oidVal,
				 int compareRule )
	{
		// The parameter order differs from the field order (priority and override_flag come right
		// after the sysOID), and getRules passes its column values in exactly this order, so both
		// must change together.
		this.sysOID = sysOID;
		this.rulePriority = rulePriority;
		this.sysOIDRule = sysOIDRule;
		this.override_flag = override_flag;
		this.devName = devName;
		this.devType = devType;
		this.devSubType = devSubType;
		this.osName = osName;
		this.osVendor = osVendor;
		this.osVersion = osVersion;
		this.url = url;
		this.url_desc = url_desc;
		this.oid = oid;
		this.dataType = dataType;
		this.oidVal = oidVal;
		this.compareRule = compareRule;
	}

	/**
	 * addRule adds a rule to the SNMP database and rebuilds the identify table.  Returns true if no errors occurred.
	 *
	 * @return boolean
	 */
	public synchronized boolean addRule( String sysOID, int sysOIDRule,
				 int devType, int devSubType,
				 String devName,
				 String url, String url_desc,
				 String osName, String osVendor, String osVersion,
				 String oid,
				 int dataType,
				 String oidVal,
				 int compareRule,
				 int rulePriority, String override_flag,
                 String modifiedByUser_flag)
	{

        // rp keeps the caller's requested priority so that, after it is clamped below, the message
        // can report both the requested and the granted value.
        int maxPriority = 1;
        Connection con = null;
        Statement stmt = null;
        int rp = rulePriority;
		try
		{

            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.SNMPRule.addRule");
            stmt = con.createStatement();
            // maxPriority is the number of rules already stored for this sysOID, not the largest
            // priority value read from the table.
            maxPriority = getMaxPriority(sysOID, stmt);
            // A request past the end is moved to the slot just after the last rule, so no existing
            // row needs shifting. With 3 rules, a request for 7 is stored as 4, and a request for
            // 4 stays 4.
            if ( rulePriority > maxPriority  ) // if priority is greater than max, use max+1
            {
                rulePriority = maxPriority + 1;
                // Because rulePriority now exceeds maxPriority, this only fires when the request
                // was more than one past the end; a request of exactly max+1 passes through and
                // lastMessage keeps whatever an earlier call left in it.
                if ( rp != rulePriority )
                {
	                    lastMessage = new String[3];
	                    lastMessage[0] = "MSG_SNMP_PRIORITY_CHANGED";
	                    lastMessage[1] = Integer.toString( rulePriority );
                            lastMessage[2] = Integer.toString( rp );
                }
            }
            else
            {
                // Inside the range the requested slot is honoured as given, so no message is
                // reported.
                lastMessage = new String[1];
                lastMessage[0] = "MSG_NULL";
                // Opens a gap at the requested slot by moving it and every later rule of this
                // sysOID down one place. With priorities 1,2,3 and a request for 2, the old 2 and
                // 3 become 3 and 4, and the new row then takes 2.
                String sqlcmd = new StringBuffer()
                        .append( "UPDATE stm_rules_snmp SET priority = priority+1 " )  // update destination
                        .append( "WHERE sysObjectId='" )                  // for selected sysOID and priority >= requested
                        .append( InvalidCharCheck.sqlSafeThis(sysOID) )
                        .append( "' " )
                        .append( "AND priority >= " )
                        .append( InvalidCharCheck.sqlSafeThis(Integer.toString( rulePriority )) )
                        .toString();
                stmt.executeUpdate( sqlcmd );	// execute the update

            }
            // The column list and the appended values must stay in the same order; numbers are
            // appended bare, while strings are wrapped in single quotes.
            StringBuffer sb = new StringBuffer( 200 );
            sb.append("INSERT INTO stm_rules_snmp ");
            sb.append("( sysObjectId, sysOIDRule, productType, ");
            sb.append(" productSubType, productModel, management_url, management_url_desc, ");
            sb.append(" osName, osVendor, osRevision, ");
            sb.append(" MIB_OID, OIDDataType, OIDValue, OIDRule, priority, modified_by_user_flag, ");
            sb.append(" override_flag ) ");
            sb.append(" VALUES ( '" );
            // sysOID, devName and oid are trimmed before storage, so they must not be null; the
            // other strings are stored as given.
            sb.append(InvalidCharCheck.sqlSafeThis(sysOID.trim()));        // sys_OID
            sb.append( "'," );
            sb.append(InvalidCharCheck.sqlSafeThis( Integer.toString(sysOIDRule) ));    // rule type
            sb.append( "," );
            sb.append(InvalidCharCheck.sqlSafeThis( Integer.toString(devType) ));       // prod type
            sb.append( "," );
            sb.append(InvalidCharCheck.sqlSafeThis( Integer.toString(devSubType) ));    // prod subtype
            sb.append( ",'" );
            sb.append(InvalidCharCheck.sqlSafeThis(devName.trim()));        // model name
            sb.append( "','" );
            sb.append(InvalidCharCheck.sqlSafeThis( url ));
            sb.append( "','" );
            sb.append(InvalidCharCheck.sqlSafeThis( url_desc ));
            sb.append( "','" );
            sb.append(InvalidCharCheck.sqlSafeThis( osName ));
            sb.append( "','" );
            sb.append(InvalidCharCheck.sqlSafeThis( osVendor ));
            sb.append( "','" );
            sb.append(InvalidCharCheck.sqlSafeThis( osVersion ));
            sb.append( "','" );
            sb.append(InvalidCharCheck.sqlSafeThis(oid.trim()));         // mib_oid
            sb.append( "'," );
            sb.append(InvalidCharCheck.sqlSafeThis( Integer.toString(dataType) ));      // oid data type
            sb.append( ",'" );
            sb.append(InvalidCharCheck.sqlSafeThis( oidVal) );         // oid value
            sb.append( "'," );
            sb.append(InvalidCharCheck.sqlSafeThis( Integer.toString(compareRule) ));   // oid rule
            sb.append( "," );
            // This is the priority after clamping, not necessarily the one the caller asked for.
            sb.append(InvalidCharCheck.sqlSafeThis( Integer.toString(rulePriority)) );  // rule priority
            sb.append( ", '" );
            // Both flags are written as the caller passes them; editRule later forces
            // modified_by_user_flag to 'Y'.
            sb.append(InvalidCharCheck.sqlSafeThis( modifiedByUser_flag) );    // modified by user flag
            sb.append( "', '" );
            sb.append(InvalidCharCheck.sqlSafeThis( override_flag) );           // overridable flag
            sb.append( "')" );

            // The shift above and this insert run as two separate statements on the same Statement
            // object; no rollback is issued here if the insert fails after the shift succeeded.
            stmt.executeUpdate( sb.toString() );
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

		}
		catch (SQLException e)
		{
            e.printStackTrace();
            return false;
		}
        // The identify table is rebuilt only after every statement succeeded; any SQLException
        // returns false before this point, leaving the table untouched.
        SnmpDeviceIdentifyTable.DeleteSnmpDeviceIdentifyTable();
        SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();

        return true;

	}

	/**
	 * Looks up the rule with this exact four-part key and returns a new instance holding its
	 * columns, trimmed, or null when no row matches or the query fails; lastError tells the two
	 * outcomes apart from success (0) but both set it to 1.
	 */
	public synchronized SNMPRule getRule( String p_sysObjectId, String p_MIB_OID, 
		String p_OIDValue, int p_OIDRule )
	{
        // Reset first, so a stale error from an earlier lookup on this instance cannot turn a
        // successful lookup into null.
        lastError = 0;	// give 'no error' to start
		SNMPRule snmpRule = new SNMPRule();
		int count = 0;

        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
		try
		{
            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.SNMPRule.getRule");
            stmt = con.createStatement();

            String sqlcmd =
                    new StringBuffer().append(
                            "SELECT sysObjectId, " ) .append(
                            " sysOIDRule, " ) .append(
                            " productType, " ) .append(
                            " productSubType, " ) .append(
                            " productModel, " ) .append(
                            " OSName, " ) .append(
                            " OSVendor, " ) .append(
                            " OSRevision, " ) .append(
                            " management_url, " ) .append(
                            " management_url_desc, " ) .append(
                            " MIB_OID, " ) .append(
                            " OIDDataType, " ) .append(
                            " OIDValue, " ) .append(
                            " OIDRule, " ) .append(
                            " priority, " ) .append(
                            " override_flag " ) .append(
                            " FROM stm_rules_snmp " ) .append(
                                " WHERE sysObjectId='" )
                            .append( InvalidCharCheck.sqlSafeThis(p_sysObjectId) )
                            .append("'").append( " AND MIB_OID='" )
                            .append( InvalidCharCheck.sqlSafeThis(p_MIB_OID) )
                            .append( "' " )
                                .append( " AND oidValue='" )
                                .append( InvalidCharCheck.sqlSafeThis(p_OIDValue) )
                                .append("'").append( " AND OIDRule=" )
                                .append( InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule)) )
                                .toString();


            rs = stmt.executeQuery(sqlcmd);
			
			// If several rows share the key, each overwrites the previous one, so the last row
			// returned wins; trim() on a null string column throws NullPointerException, which is
			// not caught here.
			while (rs.next())
			{
				count++;
				
				snmpRule.sysOID		= rs.getString("sysObjectId").trim();
				snmpRule.sysOIDRule	= rs.getInt("sysOIDRule");
				snmpRule.devType    = rs.getInt("productType");
				snmpRule.devSubType = rs.getInt("productSubType");
				snmpRule.devName 	= rs.getString("productModel").trim();
			    snmpRule.osName     = rs.getString("OSName").trim();
			    snmpRule.osVendor   = rs.getString("OSVendor").trim();
			    snmpRule.osVersion  = rs.getString("OSRevision").trim();
			    snmpRule.url        = rs.getString("management_url").trim();
				snmpRule.url_desc   = rs.getString("management_url_desc").trim();
				snmpRule.oid		= rs.getString("MIB_OID").trim();
				snmpRule.dataType	= rs.getInt("OIDDataType");
				snmpRule.oidVal		= rs.getString("OIDValue").trim();
				snmpRule.compareRule = rs.getInt("OIDRule");
				snmpRule.rulePriority = rs.getInt("priority");
				snmpRule.override_flag = rs.getString("override_flag").trim();
		 	}
            // No matching row is reported the same way as an SQL failure, and the caller receives
            // null.
            if (0 == count)
            {
                lastError = 1;
            }

            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

	 	}
        catch (SQLException e)
        {
            // An SQL error also yields null; the stack trace is not printed on this path.
            lastError = 1;
        }
        if ( 0 == lastError )
            return snmpRule;
        else
            return null;

		
	}

	// find a RULE that matches on productModel only.
	public synchronized SNMPRule getRule( String devName )
	{
        // Same lookup and result handling as the four-key getRule, but matched on productModel
        // alone; when several rules share a model name the last row read is returned.
        lastError = 0;	// give 'no error' to start
		SNMPRule snmpRule = new SNMPRule();
		int count = 0;

        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;


		try
		{
            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.SNMPRule.getRule");
            stmt = con.createStatement();

            String sqlcmd =
                    new StringBuffer().append(
                            "SELECT sysObjectId, " ) .append(
                                    " sysOIDRule, " ) .append(
                                            " productType, " ) .append(
                                                    " productSubType, " ) .append(
                                                            " productModel, " ) .append(
                                                                    " OSName, " ) .append(
                                                                            " OSVendor, " ) .append(
                                                                                    " OSRevision, " ) .append(
                                                                                            "management_url, " ) .append(
                                                                                                    "management_url_desc, " ) .append(
                                                                                                            " MIB_OID, " ) .append(
                                                                                                                    " OIDDataType, " ) .append(
                                                                                                                            " OIDValue, " ) .append(
                                                                                                                                    " OIDRule, " ) .append(
                                                                                                                                            " priority, " ) .append(
                                                                                                                                                    " override_flag " ) .append(
                                                                                                                                                            " FROM stm_rules_snmp " ) .append(
                                                                                                                                                                    " WHERE productModel='" ) .append(                               
                                                                                                                                                                            InvalidCharCheck.sqlSafeThis(devName) ) .append(
                                                                                                                                                                                    "'" )
                                    .toString();

			rs = stmt.executeQuery(sqlcmd);
			
			// Rows arrive in no stated order because the query has no ORDER BY, so which row wins
			// among duplicates depends on the database.
			while (rs.next())
			{
				count++;
				
				snmpRule.sysOID		= rs.getString("sysObjectId").trim();
				snmpRule.sysOIDRule	= rs.getInt("sysOIDRule");
				snmpRule.devType    = rs.getInt("productType");
				snmpRule.devSubType = rs.getInt("productSubType");
				snmpRule.devName 	= rs.getString("productModel").trim();
			    snmpRule.osName     = rs.getString("OSName").trim();
			    snmpRule.osVendor   = rs.getString("OSVendor").trim();
			    snmpRule.osVersion  = rs.getString("OSRevision").trim();
			    snmpRule.url        = rs.getString("management_url").trim();
				snmpRule.url_desc   = rs.getString("management_url_desc").trim();
				snmpRule.oid		= rs.getString("MIB_OID").trim();
				snmpRule.dataType	= rs.getInt("OIDDataType");
				snmpRule.oidVal		= rs.getString("OIDValue").trim();
				snmpRule.compareRule = rs.getInt("OIDRule");
				snmpRule.rulePriority = rs.getInt("priority");
				snmpRule.override_flag = rs.getString("override_flag").trim();
			}

            if (0 == count)
            {
                lastError = 1;
            }
            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
        catch (SQLException e)
        {
            lastError = 1;
        }
        if ( 0 == lastError )
            return snmpRule;
        else
            return null;

		
	}

	/**
	 * Edit a rule.  NOTE: You probably want to check for duplicates first. 
	 *
	 * @return true if no errors occurred
	 */
	public synchronized boolean editRule(  String p_sysObjectId, String p_MIB_OID, 
							  String p_OIDValue, int p_OIDRule,
							  int devType, int devSubType, int rulePriority, 
							  String url, String url_desc, String override_flag)
	{
        int maxPriority = 1;
        int nCurrentPriority = 1;
        int nDesiredPriority = 1;
        int nRequestedPriority = 1;
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sqlcmd;

		try
		{
            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.SNMPRule.editRule");
            stmt = con.createStatement();
            // nRequestedPriority stays as the caller asked, while nDesiredPriority may be clamped
            // below; comparing them afterward decides whether a change message is produced.
            nDesiredPriority = rulePriority;                //save desired & requested priority for later testing and msg
            nRequestedPriority = rulePriority;
            sqlcmd =
                new StringBuffer().append(
                        "SELECT  sysObjectId, priority " ) .append(                            // need some fields

                                "FROM stm_rules_snmp " ) .append(
                                    " WHERE sysObjectId='" )
                                .append( InvalidCharCheck.sqlSafeThis(p_sysObjectId) )
                                .append("'").append( " AND MIB_OID='" )
                                .append( InvalidCharCheck.sqlSafeThis(p_MIB_OID) )
                                .append( "' " )
                                    .append( " AND oidValue='" )
                                    .append( InvalidCharCheck.sqlSafeThis(p_OIDValue) )
                                    .append("'").append( " AND OIDRule=" )
                                    .append( InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule)) )
                                    .toString();


            rs = stmt.executeQuery(sqlcmd);

            // If no row matches the key, sysOID keeps whatever this instance already held and
            // nCurrentPriority stays 1, and the shifts below then use those values.
            while (rs.next())
            {
                // The sysOID read from the row, trimmed, is written to this instance's field and
                // used for renumbering; the final UPDATE still matches on p_sysObjectId as given.
                sysOID	= rs.getString("sysObjectId").trim();          // need sysOID
                nCurrentPriority = rs.getInt("priority");  // and current Priority
            }
            rs.close();

            // The count is taken before any change; moving a row does not alter it.
            maxPriority = getMaxPriority(sysOID, stmt);   // need Max priority for this sysOID

            // Moving earlier: the rules between the new slot and the old one each move down one
            // place to fill the gap. With current 5 and desired 2, rules at 2,3,4 become 3,4,5,
            // and the edited row then takes 2.
            if ( nDesiredPriority < nCurrentPriority )	// if we may be increasing priority#, other rows may be affected
            {
                sqlcmd = new StringBuffer()
                        .append( "UPDATE stm_rules_snmp SET priority=priority+1 " )
                        .append( "WHERE SysObjectId='" )
                        .append( InvalidCharCheck.sqlSafeThis(sysOID) )
                        .append( "' " )
                        .append( "AND (priority BETWEEN " )
                        .append(Integer.toString(nDesiredPriority) )
                        .append( " AND " )
                        .append(Integer.toString(nCurrentPriority - 1) )
                        .append( ") " )
                        .toString();
                stmt.executeUpdate( sqlcmd );
            }
            else
                if ( nDesiredPriority > nCurrentPriority )	// we may be decreasing priority#, other rows may be affected
                {
                    // Moving later: the rules after the old slot each move up one place. A target
                    // at or past the end is clamped to the last slot, maxPriority.
                    if ( nDesiredPriority >= maxPriority  ) // if desired priority is not below max, use max
                    {
                        // With 5 rules, current 2 and desired 9: rules 3,4,5 become 2,3,4, and the
                        // edited row takes 5 because nDesiredPriority is set to maxPriority.
                        sqlcmd = new StringBuffer()
                                .append( "UPDATE stm_rules_snmp SET priority=priority-1 " )
                                .append( "WHERE SysObjectId='" )
                                .append( InvalidCharCheck.sqlSafeThis(sysOID) )
                                .append("' ").append( "AND priority BETWEEN " )
                                .append(Integer.toString(nCurrentPriority + 1) )
                                .append( " " )
                                .append( "AND " )
                                .append( Integer.toString(maxPriority) )
                                .toString();
                        stmt.executeUpdate( sqlcmd );
                        // Clamping here is what makes nDesiredPriority differ from
                        // nRequestedPriority and triggers the change message after the rebuild.
                        nDesiredPriority = maxPriority;
                    }
                    else
                    {

                        // Target inside the range: with current 2 and desired 4, rules 3 and 4
                        // become 2 and 3, and the edited row takes 4. When desired equals current,
                        // neither branch runs and only the fields are updated.
                        sqlcmd = new StringBuffer()
                                .append( "UPDATE stm_rules_snmp SET priority=priority-1 " )
                                .append( "WHERE SysObjectId='" )
                                .append( InvalidCharCheck.sqlSafeThis(sysOID) )
                                .append( "' " )
                                .append( "AND priority BETWEEN " )
                                .append(Integer.toString(nCurrentPriority + 1) )
                                .append( " " )
                                .append( "AND " )
                                .append( Integer.toString(nDesiredPriority) )
                                .toString();

                        stmt.executeUpdate( sqlcmd );
                    }
                }

            // use override_flag passed in
            sqlcmd = new StringBuffer()
                            .append("UPDATE stm_rules_snmp SET productType=")
                            .append(InvalidCharCheck.sqlSafeThis( Integer.toString( devType )))
                            .append(", ")
                            .append(" productSubType=")
                            .append(InvalidCharCheck.sqlSafeThis( Integer.toString(devSubType)))
                            .append(", ")
                            .append(" modified_by_user_flag='Y', ")    // modified by user flag
                            .append(" management_url='")
                            .append(InvalidCharCheck.sqlSafeThis(url))
                            .append("', ")
                            .append(" management_url_desc='")
                            .append(InvalidCharCheck.sqlSafeThis(url_desc))
                            .append("', ")
                            .append(" override_flag='")
                            .append(InvalidCharCheck.sqlSafeThis(override_flag))
                            .append("', ")
                            .append(" OIDRule=")
                            .append(InvalidCharCheck.sqlSafeThis(Integer.toString(compareRule)))
                            .append(", ")
                            .append(" priority =")
                            .append(Integer.toString(nDesiredPriority))     // rule priority may have been changed due to update
                            .append(" ")
                            .append(" WHERE sysObjectId='")
                            .append(InvalidCharCheck.sqlSafeThis(p_sysObjectId))
                            .append("'")
                            .append(" AND MIB_OID='")
                            .append(InvalidCharCheck.sqlSafeThis(p_MIB_OID))
                            .append("' ")
                            .append(" AND oidValue='")
                            .append(InvalidCharCheck.sqlSafeThis(p_OIDValue))
                            .append("'")
                            .append(" AND OIDRule=")
                            .append(InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule)))
                            .toString();

			// Writes the editable fields and the final priority to the row found by the original
			// four-part key. modified_by_user_flag is always set to 'Y', and OIDRule takes this
			// instance's compareRule field, not p_OIDRule.
			stmt.executeUpdate( sqlcmd );
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

		}
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
		}
        // Rebuilt only once all statements have succeeded, as in addRule.
        SnmpDeviceIdentifyTable.DeleteSnmpDeviceIdentifyTable();
        SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
        // With 5 rules and a request for 9, the message becomes {"MSG_SNMP_PRIORITY_CHANGED", "5",
        // "9"}; a request that was honoured resets the message to MSG_NULL.
        if ( nRequestedPriority != nDesiredPriority )           //give client msg re any priority change
        {
	            lastMessage = new String[3];
                    lastMessage[0] = "MSG_SNMP_PRIORITY_CHANGED";
                    lastMessage[1] = Integer.toString( nDesiredPriority );
                    rulePriority = maxPriority + 1;
                    lastMessage[2] = Integer.toString( nRequestedPriority );
        }
        else
        {
                lastMessage = new String[1];
                lastMessage[0] = "MSG_NULL";
        }


        return true;
	}

	/**
	 * Deletes a rule from the STM_RULES_SNMP table and rebuilds the identify table.
	 *
	 * @return true if no errors occurred
	 */
	public synchronized boolean deleteRule(  String p_sysObjectId, String p_MIB_OID, 
				      String p_OIDValue, int p_OIDRule )
	{
        // Deletes the rule with this four-part key and closes the gap it leaves in its
        // sysObjectId's priorities.
        int maxPriority = 1;

        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        String sqlcmd;
		try
		{
            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.SNMPRule.deleteRule");
            stmt = con.createStatement();

            sqlcmd =
                new StringBuffer().append(
                        "SELECT sysObjectId, priority " ) .append(
                                "FROM stm_rules_snmp " ) .append( " WHERE sysObjectId='" ) .append(
                                        InvalidCharCheck.sqlSafeThis(p_sysObjectId) ) .append( "'" ) .append(
                                                        " AND MIB_OID='" ) .append( InvalidCharCheck.sqlSafeThis(p_MIB_OID) ) .append(
                                                                "' " ) .append( " AND oidValue='" ) .append(
                                                                        InvalidCharCheck.sqlSafeThis(p_OIDValue) ) .append(
                                                                                "'" ) .append( " AND OIDRule=" ) .append(
                                                                                        InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule)) )
                        .toString();

            rs = stmt.executeQuery( sqlcmd );
            // Only the first matching row is read; if none matches, sysOID and rulePriority keep
            // whatever this instance held, and the renumbering below uses those.
            if (rs.next())
            {
                sysOID	= rs.getString("sysObjectId").trim();          // need sysOID
                rulePriority = rs.getInt("priority");  // and current Priority
            }
            rs.close();
            // Counted before the delete, so maxPriority still includes the row about to be removed
            // and is the last priority in use.
            maxPriority = getMaxPriority( sysOID, stmt);		// need Max priority for this sysOID

            sqlcmd =
                new StringBuffer().append(
                        "DELETE FROM stm_rules_snmp " ) .append( " WHERE sysObjectId='" ) .append(
                                InvalidCharCheck.sqlSafeThis(p_sysObjectId) ) .append( "'" ) .append(
                                        " AND MIB_OID='" ) .append( InvalidCharCheck.sqlSafeThis(p_MIB_OID) ) .append(
                                                "' " ) .append( " AND oidValue='" ) .append(
                                                        InvalidCharCheck.sqlSafeThis(p_OIDValue) ) .append(
                                                                "'" ) .append( " AND OIDRule=" ) .append(
                                                                        InvalidCharCheck.sqlSafeThis(Integer.toString(p_OIDRule)) )
                        .toString();

			// The delete matches on p_sysObjectId as given, while the renumbering below uses the
			// trimmed sysOID read from the row.
			stmt.executeUpdate( sqlcmd );
            // Moves every later rule up one place. With priorities 1,2,3,4 and rule 2 deleted, the
            // range 2 to 4 now holds only 3 and 4, which become 2 and 3.
            sqlcmd = new StringBuffer()
                    .append( "UPDATE stm_rules_snmp SET priority=priority-1 " )
                    .append( "WHERE SysObjectId='" )
                    .append( InvalidCharCheck.sqlSafeThis(sysOID) )
                    .append( "' " )
                    .append( "AND priority BETWEEN " )
                    .append( InvalidCharCheck.sqlSafeThis(Integer.toString(rulePriority)) )
                    .append( " " )
                    .append( "AND " )
                    .append( Integer.toString(maxPriority) )
                    .toString();


			stmt.executeUpdate( sqlcmd );
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);


		}
        catch (SQLException e)
        {
            e.printStackTrace();
            return false;
		} 
        SnmpDeviceIdentifyTable.DeleteSnmpDeviceIdentifyTable();
        SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
        return true;

	}

    /**
     * Deletes a rule keyed by product model from STM_RULES_SNMP table and snmp priority list.
     */

    public synchronized boolean deleteRule( String devName )
    {
        int maxPriority = 1;

        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.SNMPRule.deleteRule");
            stmt = con.createStatement();

            // Looks up the rule by product model only; the initial capacity is just a sizing hint
            // for the buffer.
            StringBuffer sb = new StringBuffer( 64 );
            sb.append( "SELECT sysObjectId, priority FROM stm_rules_snmp " );
            sb.append( " WHERE productModel='" );
            sb.append( InvalidCharCheck.sqlSafeThis(devName) );
            sb.append( "'" );
            rs = stmt.executeQuery( sb.toString() );
            // Only the first row is read for its sysOID and priority, while the DELETE below
            // removes every row with this model name, so the gap is closed for one rule only.
            if ( rs.next() )
            {
                sysOID	= rs.getString("sysObjectId").trim();          // need sysOID
                rulePriority = rs.getInt("priority");      // and current Priority
            }
            rs.close();

            // Counted before the delete, so the range below reaches the last priority currently in
            // use for that sysOID.
            maxPriority = getMaxPriority( sysOID, stmt );		// need Max priority for this sysOID

            sb.setLength( 0 );
            sb.append("DELETE FROM stm_rules_snmp ");
            sb.append(" WHERE productModel='");
            sb.append(InvalidCharCheck.sqlSafeThis(devName));
            sb.append("'");
            stmt.executeUpdate( sb.toString() );

            // Same gap closing as the four-key deleteRule: with 1,2,3 and rule 1 removed, rules 2
            // and 3 become 1 and 2.
            sb.setLength( 0 );
            sb.append("UPDATE stm_rules_snmp SET priority=priority-1 ");
            sb.append("WHERE SysObjectId='");
            sb.append(InvalidCharCheck.sqlSafeThis(sysOID));
            sb.append("' ");
            sb.append("AND priority BETWEEN ");
            sb.append(InvalidCharCheck.sqlSafeThis(Integer.toString(rulePriority)));
            sb.append(" AND ");
            sb.append(Integer.toString(maxPriority));
            stmt.executeUpdate( sb.toString() );


            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);
        }
        catch ( SQLException e )
        {
            e.printStackTrace();
            return false;
        }

        SnmpDeviceIdentifyTable.DeleteSnmpDeviceIdentifyTable();
        SnmpDeviceIdentifyTable.BuildSnmpDeviceIdentifyTable();
        return true;
    }

	/**
	 * Check for SNMP rules that would conflict with the current rule and return true if one is found.
	 * If the conflicting rule has a product model, the last message names it.
	 *
	 * @param sysOID object identifier of the device
	 * @param oid variable to look for
	 * @param dataType data type of the object returned
	 * @param oidVal value returned
	 * @param compareRule rule to compare the value
	 * @return boolean
	 */
	public synchronized boolean checkRule(String sysOID, String oid, int dataType, String oidVal, int compareRule )
	{
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
		String dupModel = "";

        boolean bDup = false;
        StringBuffer sb = new StringBuffer( 100 );

		// A blank OID (after trimming) means a rule keyed on sysObjectId alone, so any stored rule
		// for that sysOID with an empty MIB_OID conflicts, whatever its data type, value or
		// compare rule. oid must not be null because it is trimmed.
		if (oid.trim().equals(""))
		{ 
			// No OID: match rules with an empty MIB_OID
            sb.append( "SELECT productModel ");
            sb.append(" FROM stm_rules_snmp ");
            sb.append(" WHERE sysObjectId='");
            sb.append(InvalidCharCheck.sqlSafeThis(sysOID));
            sb.append("'");
            sb.append(" AND MIB_OID=''");
		} 
		else 
		{ 
			// Checking based on all fields
            sb.append( "SELECT productModel ");
            sb.append(" FROM stm_rules_snmp ");
            sb.append(" WHERE sysObjectId='");
            sb.append(InvalidCharCheck.sqlSafeThis(sysOID));
            sb.append("'");
            sb.append(" AND MIB_OID='");
            sb.append(InvalidCharCheck.sqlSafeThis(oid));
            // In the full check every field must match, including the data type, which is not part
            // of the four-part key used by getRule, editRule and deleteRule.
            sb.append("' AND oidDataType=");
            sb.append(InvalidCharCheck.sqlSafeThis( Integer.toString( dataType )));
            // The closing quote for the OID value is appended by the next line, so these two
            // appends must stay paired.
            sb.append( new StringBuffer()
					.append( " AND oidValue='" )
					.append( InvalidCharCheck.sqlSafeThis(oidVal))
					.toString());
			sb.append("' AND OIDRule=");
            sb.append(InvalidCharCheck.sqlSafeThis(Integer.toString(compareRule)));
		} 

		try 
		{
            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.SNMPRule.checkRule");
            stmt = con.createStatement();

			// Execute sqlcmd
            rs = stmt.executeQuery(sb.toString());

			// If a row is found, it must be a duplicate
			if ( rs.next() )
			{
				// Only the first conflicting row is used; its model name, if any, goes into the
				// message.
				dupModel = rs.getString("productModel");
				bDup = true;
			}

            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

		}
        catch (SQLException e)
        {
            // report no duplicate
            e.printStackTrace();
            // A query failure is reported as "no duplicate", and lastMessage is left as it was.
            return false;
		}
        if (bDup)
        { 
            // A conflict whose model name is empty still returns true, but the message is reset to
            // MSG_NULL instead of naming a model.
            if ( dupModel.compareTo("") != 0 )
            {
                lastMessage = new String[2];
	                lastMessage[0] = "MSG_DUPLICATE_RULE";
                lastMessage[1] = dupModel.trim();
            }
            else
            {
                lastMessage = new String[1];
	        lastMessage[0] = "MSG_NULL";
            }
        }
        else
        {
	        lastMessage = new String[1];
	        lastMessage[0] = "MSG_NULL";
        }

        return bDup;
	}

	// get the max priority (number of rules) for the specified sysOID
	private synchronized int getMaxPriority( String sysOID, Statement stmt )
	{
		int count = 0;
		int maxPriority = 0;

        ResultSet rs = null;

        // Counts the rules for the sysOID instead of reading the largest priority, so the result
        // is the last slot only while priorities stay numbered 1 to n without gaps. With no rules
        // it returns 0.
        String sqlcmd = new StringBuffer().append( "SELECT COUNT(*) AS maxP FROM\t" )
                .append( "stm_rules_snmp " )
                .append( " WHERE sysObjectId='" )
                .append(InvalidCharCheck.sqlSafeThis(sysOID))
                .append("'" ).toString();

		try
		{
            // Runs on the caller's Statement; under JDBC a new query on a Statement closes any
            // ResultSet still open on it, which is why the callers close theirs before calling
            // here.
            rs = stmt.executeQuery(sqlcmd);

			// count the rows--expect 1!
            if ( rs.next() )
            {
                maxPriority = rs.getInt("maxP");
                count++;
            }
            rs.close();

            // An aggregate COUNT returns one row, so this value is the count.
            return maxPriority;

	 	}
        catch (SQLException e)
        {
            e.printStackTrace();
            // On failure the caller receives -1 and uses it as the maximum; for example, addRule
            // then turns any non-negative request into priority 0.
            return -1;
        }
	}

	// Get list of rules for specified devtype, or all if devtype = 999
	// returns the list (may be empty)

	public synchronized List getRules( int productType )
	{
        // Returns a new SNMPRule per row, trimmed, for one product type or for all types when
        // productType is 999. The list is never null: on an SQL error it holds whatever rows were
        // read before the failure, possibly none.
        Vector rules = new Vector();
        int retval = 0;
        int count = 0;

        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

		try
        {
            StringBuffer sb = new StringBuffer( 100 );
            sb.append("SELECT sysObjectId, ");
            sb.append(" priority, ");
            sb.append(" sysOIDRule, ");
            sb.append(" override_flag, ");
            sb.append(" productModel, ");
            sb.append(" productType, ");
            sb.append(" productSubType, ");
            sb.append(" OSName, ");
            sb.append(" OSVendor, ");
            sb.append(" OSRevision, ");
            sb.append(" management_url, ");
            sb.append(" management_url_desc, ");
            sb.append(" MIB_OID, ");
            sb.append(" OIDDataType, ");
            sb.append(" OIDValue, ");
            sb.append(" OIDRule ");
            sb.append(" FROM stm_rules_snmp");

			// 999 is the only value that drops the WHERE clause; every other value, including 0 or
			// negatives, filters on productType.
			if ( 999 != productType ) // are we looking for all?
            {
                sb.append(" WHERE productType=");
                sb.append(InvalidCharCheck.sqlSafeThis( Integer.toString( productType )) );
            }
            // The ordering groups rules by sysObjectId and lists each group in priority order, the
            // same order the renumbering code maintains.
            sb.append(" ORDER BY sysObjectId, priority");

            con = DatabaseManager.getDefaultDatabase().getConnection("compaq.Discovery.DTMgr.DTMui.getProductNames");
            stmt = con.createStatement();

            rs = stmt.executeQuery(sb.toString());

            while ( rs.next() )
            {

                // The values are passed in the protected constructor's parameter order, which is
                // not the order of the SELECT list; trim() on a null column throws
                // NullPointerException, which is not caught.
                SNMPRule rule = new SNMPRule(
                            rs.getString("sysObjectId").trim(),
                            rs.getInt("priority"),
                            rs.getInt("sysOIDRule"),
                            rs.getString("override_flag").trim(),
                            rs.getString("productModel").trim(),
                            rs.getInt("productType"),
                            rs.getInt("productSubType"),
                            rs.getString("OSName").trim(),
                            rs.getString("OSVendor").trim(),
                            rs.getString("OSRevision").trim(),
                            rs.getString("management_url").trim(),
                            rs.getString("management_url_desc").trim(),
                            rs.getString("MIB_OID").trim(),
                            rs.getInt("OIDDataType"),
                            rs.getString("OIDValue").trim(),
                            rs.getInt("OIDRule") );

                // The Vector is returned through the List interface without a type parameter, so
                // callers must cast each element to SNMPRule.
                rules.add( rule );
                count++;
            }

            rs.close();
            stmt.close();
            DatabaseManager.getDefaultDatabase().releaseConnection(con);

	 	} 
		catch (SQLException e)
		{
			e.printStackTrace();
            retval = -1; // an SQL error occurred
	 	}

        return rules;

	}

	/**
	 * Returns the array itself rather than a copy; read it right after the call that set it, since
	 * the next addRule, editRule or checkRule on this instance replaces it.
	 */
	public String[] getLastMessage() { return lastMessage; }
	/**
	 * 0 after a successful getRule and 1 after a miss or SQL failure; no other method changes it.
	 */
	public int getLastError() { return lastError; }

	/**
	 * The getters return the fields as last filled by a constructor, getRule or getRules, and the
	 * string ones hold trimmed values when filled from the table.
	 */
	public int getCompareRule() {
		return compareRule;
	}

	public int getDataType() {
		return dataType;
	}

	public String getDevName() {
		return devName;
	}

	public int getDevSubType() {
		return devSubType;
	}

	public int getDevType() {
		return devType;
	}

	public String getOid() {
		return oid;
	}

	public String getOidVal() {
		return oidVal;
	}

	public String getOverride_flag() {
		return override_flag;
	}

	public int getRulePriority() {
		return rulePriority;
	}

	public String getSysOID() {
		return sysOID;
	}

	public int getSysOIDRule() {
		return sysOIDRule;
	}

	public String getOSName() {
		return osName;
	}

	public String getOSVendor() {
		return osVendor;
	}

	public String getOSVersion() {
		return osVersion;
	}

	public String getUrl() {
		return url;
	}

	public String getUrl_desc() {
		return url_desc;
	}

}
