/*
 * Holds and edits the settings of one SNMP trap, joining an alert type found under the key "Trap."
 * plus the trap name with rows in the trap, notice-type and service-provider tables. Readers such
 * as getObject fill cached fields from the alert controller and the database. Setters store a
 * value and raise a matching dirty flag. writeDatabase then copies only the flagged values into
 * the alert type and the trap tables and clears every flag. Named queries run through performQuery
 * and its variants from the parent class, while the provider and notice-type methods build SQL
 * text directly, doubling quotes with escapeSql.
 */
package com.hp.mx.core.protocol.snmp;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.partner.services.Service;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Vector;

public class MibTrap extends MibTrapCategoryLayer implements Serializable {

    // Doubles single quotes so a value can be embedded in a quoted SQL literal.
    private static String escapeSql(String value) {
        // A null value passes through as null, and any other value has each quote doubled, so
        // it''s is produced from it's.
        return value == null ? null : value.replace("'", "''");
    }

    public void setTrapname(String value) {
        /*
         * In order to follow correct object semantics do not set a 'dirty' bit 
         * because this item is a part of what defines an instance of a MibTrap
         * object.  If you want to change the name of a trap delete it and add
         * another that is content equivalent.  Use this method with care.
         */
        trapName = value;
    }

    public String getTrapname() {
        return trapName;
    }

    /**
     * Raising the dirty flag is what makes the next writeDatabase push this value into the alert
     * type; without the flag the change stays only in memory, and the same holds for every setter
     * below that raises one.
     */
    public void setMsgFormatString(String format) {
        msgFormatString = format;
        dirty_msgFormatString = true;
    }

    public void setNoticeHandlerString(String handler) {
        noticehandler = handler;
        dirty_noticehandler = true;
    }

    public void setRuleHandlerString(String handler) {
        rulehandler = handler;
        dirty_rulehandler = true;
    }

    public String getMsgFormatString() {
        return msgFormatString;
    }

    public void setDescription(String desc) {
        noticeDescription = desc;
        dirty_description = true;
    }

    public String getDescription() {
        return noticeDescription;
    }

    public String getCategory() {
        return category;
    }

    public String getSeverity() {
        return severity;
    }

    public int  getSeverityId() {
        return severityId;
    }

    public void setType(String typeDesc) {
        noticeType = typeDesc;
        dirty_type = true;
    }

    public String getType() {
        return noticeType;
    }

    public String getEnable() {
        return enable;
    }

    public int getVarbindCount() {
        return varbindCount;
    }

    public String getEnterprise() {
        return trapEnterprise;
    }

    public int getTrapId() {
        return trapId;
    }

    public void setSvcProviderUrl(String value) {
        svcProviderUrl = value;
        dirty_providerURL = true;
    }
    public String getSvcProviderUrl() {
        return svcProviderUrl;
    }

    public void setSvcEventUrl(String value) {
        svcEventUrl = value;
        dirty_eventURL = true;
    }
    public String getSvcEventUrl() {
        return svcEventUrl;
    }

    public void setSvcProvider(String value) {
        svcProvider = value;
        dirty_provider = true;
    }
    public String getSvcProvider() {
        return svcProvider;
    }

    public void setSvcEventEnable(String value) {
        svcEventEnable = value;
        dirty_serviceEnable = true;
    }
    public String getSvcEventEnable() {
        return svcEventEnable;
    }

    /**
     * When this flag and the provider dirty flag are both set, writeDatabase calls
     * AddServiceProviderToTable for svcProvider with "NONE" for both URLs before saving.
     */
    public boolean bNewProv = false;

    /**
     * Looks up the alert type in the given locale and caches its short description in noticeType
     * without raising dirty_type; any failure, including an undefined type, sets noticeType to
     * null and returns null.
     */
    public String getTrapNoticeType(Locale l, String trapname) {
        try {
            AlertTypeObject curType = AlertController.getDefaultController().getAlertType("Trap." + trapname, l);
            noticeType = curType.getShortDescription();
        } catch (UndefinedAlertTypeException ex) {
            noticeType = null;
        } catch (Exception ex) {
            noticeType = null;
        }
        return noticeType;
    }

    public String getNoticeHandlerString(){
        return noticehandler;
    }

    public void setEnable(String enableDesc) {
        enable = enableDesc;
        dirty_enable = true;
    }

    /**
     * Unlike getTrapNoticeType, this result is returned but not kept in noticeDescription, and any
     * lookup failure gives null.
     */
    public String getTrapNoticeDescription(Locale l, String trapname) {
        AlertTypeObject theAlertType;
        try {
            theAlertType = AlertController.getDefaultController().getAlertType("Trap." + trapname, l);
        } catch (Exception ex) {
            return null;
        }
        return theAlertType.getLongDescription();
    }


    /**
     * The lookup is always made in English, whatever locale other readers use, and the string is
     * not cached in msgFormatString.
     */
    public String getTrapNoticeMsgFormatString(String trapname) {
        AlertTypeObject theAlertType;
        try {
            theAlertType = AlertController.getDefaultController().getAlertType("Trap." + trapname,
                    Locale.ENGLISH);
        } catch (Exception ex) {
            return null;
        }
        return theAlertType.getFormattingString();
    }

    /**
     * The value is trimmed before it is stored, so a null argument throws NullPointerException.
     */
    public void setCategory(String cat) {
        category = cat.trim();
        dirty_category = true;
    }

    /**
     * The name is trimmed before the key is built; on success the category is cached, and on
     * failure null is returned while the cached category is left as it was.
     */
    public String getTrapCategory(String trap) {
        AlertTypeObject curAlertType;
        try {
            curAlertType = AlertController.getDefaultController().getAlertType("Trap." + trap.trim(),
                    Locale.ENGLISH);
        } catch (Exception ex) {
            return null;
        }
        category = curAlertType.getAlertCategory();
        return category;
    }

    /**
     * Starts from the defaults given by Service and assumes "DISABLE", then reads ServiceEnable
     * for this trap: 0 gives "UNDEFINED", 1 gives "ENABLE", and any other value or a missing row
     * keeps "DISABLE". An SQLException is ignored, so the defaults stand.
     */
    public void getServiceInfo(String trap) {
        svcProviderUrl = Service.getProviderURL();
        svcEventUrl = Service.getDefaultEventURL();
        svcProvider = Service.getProviderName();
        svcEventEnable = "DISABLE";

        Connection con=null;
        Statement stmt=null;
        ResultSet rs =null;
        int nID = Service.getProviderID(svcProvider);
        // A provider id of zero or less skips the database entirely, leaving svcEventEnable at
        // "DISABLE".
        if (nID > 0) {
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.mibTrap:337");
            stmt = con.createStatement();
            String qString = "SELECT ServiceEnable FROM NoticeType WHERE TypeIdStr = 'Trap." + escapeSql(trap) + "';";
            rs = stmt.executeQuery(qString);

            if (rs.next()) {                
                int nEnable = rs.getInt("ServiceEnable");
                if (nEnable==0) {
                    svcEventEnable = "UNDEFINED";
                }
                else if (nEnable==1) {
                    svcEventEnable = "ENABLE";
                }
            }
        } catch (SQLException e) {

        } finally {
                // Cleanup runs on every path, closing the result set before its statement and then
                // handing the connection back.
                try
                {
                    if (rs != null) rs.close();
                    if (stmt != null) stmt.close();
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
                catch(SQLException ex2){
            }
        }
        }
    }

    /**
     * writeDatabase saves severityId, not this string, when dirty_severity is set, so the stored
     * severity is whatever id was last held.
     */
    public void setSeverity(String sev) {
        severity = sev.trim();
        dirty_severity = true;
    }

    /**
     * The id is kept as given, and the display name is looked up in severityTable under an Integer
     * key, so the two fields stay paired.
     */
    public void setSeverityId(int sev) {
        severityId = sev;
        Integer isev = new Integer(sev);
        severity = (String)severityTable.get(isev);
        dirty_severity = true;
    }

    // Read all the items from a trap into the different vectors.
    public void loadTrapInfo(String trapname) {
        // Sets the name first so the cached fields belong to this trap, then runs the by-name
        // query with the name as its only parameter.
        trapName = trapname;
        // Get the basic item info
        
        Vector myParms = new Vector(1);
        myParms.addElement(trapname);
        performQuery("sqlTrapItems_TrapInfoByTrapName", myParms, 1);
    }

    public int  getSpecificTrapId() {
        // Returns 0 until a trap name has been set, else the last loaded specificId.
        if (trapName == null) return 0;
        return specificId;
    }

    public int  getGenericTrapId() {
        if (trapName == null) return 0;
        return genericId;
    }

    /**
     * On lookup failure the fields fall back to id 100 and the INFORMATIONAL name. On success only
     * severityId changes, and getDefaultSeverity is used without the null check that
     * getTrapSeverity makes.
     */
    public int  getConvertedTrapSeverityId(String trapname) {
        AlertTypeObject curAlertType;
        try {
            curAlertType = AlertController.getDefaultController().getAlertType("Trap." + trapname.trim(),
                    Locale.ENGLISH);
        } catch (Exception ex) {
            severityId = 100;
            severity = AlertSeverity.INFORMATIONAL.toString();
            return severityId;
       }
       AlertSeverity ns = curAlertType.getDefaultSeverity();
       severityId = ns.getNoticeSeverity();
       return severityId;
    }

    /**
     * A failed lookup returns the INFORMATIONAL name without touching the fields. A missing
     * default severity sets id 100 with that name, and the returned string is trimmed.
     */
    public String getTrapSeverity(String trapname) {
        AlertTypeObject curAlertType;
        try {
            curAlertType = AlertController.getDefaultController().getAlertType("Trap." + trapname.trim(),
                    Locale.ENGLISH);
        } catch (Exception ex) {
            return AlertSeverity.INFORMATIONAL.toString();
        }
        AlertSeverity ns = curAlertType.getDefaultSeverity();
        if (ns != null) {
            severityId = ns.getNoticeSeverity();
            severity = ns.getNoticeSeverityStr();
        }
        else {
            severityId = 100;
            severity = AlertSeverity.INFORMATIONAL.toString();     
        }
       return severity.trim();
    }

    public Vector getTrapVarbinds(String trapname) {
        Vector myParms = new Vector(1);

        // Do we already have enough information
        trapName = trapname;
        // The varbinds are loaded once: after the first call, later calls return the same vector
        // even when trapName is set to another name.
        if (varbinds == null) {
            // A count or id still at -1 means the trap row has not been read, so the by-name query
            // runs first and the parameter list is emptied for reuse.
            if (varbindCount == -1 || trapId == -1) {
                myParms.addElement(trapname);
                performQuery("sqlTrapItems_TrapInfoByTrapName", myParms, 1);
                myParms.removeAllElements();
            }

            // If the count is still -1 after that query, the Vector constructor throws
            // IllegalArgumentException.
            varbinds = new Vector(varbindCount);
            // With zero varbinds the empty vector is returned without querying.
            if (varbindCount != 0) {
                // Get trap varbinds associated with this trap
                myParms.addElement((new Integer(trapId)).toString());
                performQuery("sqlTrapVarbinds", myParms, 8);
            }
        }
        return varbinds;
    } // getTrapVarbinds()

    public boolean isTrapRegistered(String trap) {
        // Does the trap exist already?
        Vector myParms = new Vector(1);
        myParms.addElement(trap);
        // Any id other than -1 counts as registered.
        if (performIntQuery("sqlTrapItems_TrapIdByTrapName", myParms, "trap_id") != -1) {
            return true;
        }
        return false;
    }

    public String  trapIdToTrapname(int trapId) {
        Vector myParms = new Vector(1);
        myParms.addElement((new Integer(trapId)).toString());

        return performStrQuery("sqlTrapItems_TrapNameByTrapId", myParms, "trap_name");
    }

    // Get the ids of all traps defined in the given MIB file.
    public Vector getTrapIDsInMib(String mib) {        
        Vector myParms = new Vector(1);
        myParms.addElement(mib);
        // A missing MIB file yields -1, and the method then returns null instead of a list.
        int fileId = performIntQuery("sqlMibFileToId", myParms,
                    "mib_file_id");
        if (fileId > -1) { 
            myParms.removeAllElements();
            myParms.addElement((new Integer(fileId)).toString());
            performQuery("sqlTrapItemsEx_trapIdsFromFileId",myParms,12);
            // objList is a shared field, so the vector returned here is the one later queries
            // refill, as deleteTrap does.
            return objList;
        }        
        else {
            return null;
        }
    }

    public Vector getTrapName(String mib) {
        String namedQuery;
        Vector myParms = null;

        // A null MIB selects every trap name and passes no parameters; otherwise only the traps of
        // that MIB are listed.
        if (mib==null) {
            namedQuery = "sqlTrapItems_allTrapNames";
        }
        else {
            namedQuery = "sqlTrapsInMib";
            myParms = new Vector(1);
            myParms.addElement(mib);
        }

        return performVectorStrQuery(namedQuery, myParms, "trap_name");
    }

    // Delete any trap with this name
    public void deleteTrap(String trap) {
        Vector myParms = new Vector(1);

        myParms.addElement(trap);
        // An unknown name gives -1, which the id overload treats as nothing to delete.
        int trapId = performIntQuery("sqlTrapItems_TrapIdByTrapName", myParms, "trap_id");

        deleteTrap(trapId);
    }

    public void deleteTrap(int trapId) {
        String  trap;
        Vector myParms = new Vector(1);
        Vector myParms2 = new Vector(1);

        if (trapId == -1) return;

        myParms.addElement((new Integer(trapId)).toString());

        // The name is read before any row is deleted, because it is needed at the end to remove
        // the alert type.
        trap = performStrQuery("sqlTrapItems_TrapNameByTrapId", myParms, "trap_name");

        // Fills the shared objList with the ids of this trap's varbinds so their data rows can be
        // deleted first.
        performQuery("sqlTrapData_VbindIdsByTrapid", myParms, 13);

        // remove the data items from the varbind data table
        if (objList != null) {
            int count = objList.size();
            for (int i=0;i<count;i++) {
                // The list is emptied each pass so every delete gets exactly one id.
                myParms2.removeAllElements();
                myParms2.addElement(((Integer)objList.elementAt(i)).toString()); 
                performQuery("sqltrapVarbindData_deleteVbind", myParms2, 0);
            }
        }
        // delete the rows from the TrapData table.
        performQuery("sqlTrapData_DeleteRecsByTrapId", myParms, 0);

        // delete the rows from the TrapItems
        performQuery("sqlTrapItems_DeleteRecsByTrapId", myParms, 0);

        // delete the rows from the TrapVarbinds
        performQuery("sqlTrapVarbinds_DeleteRecsByTrapId", myParms, 0);

        // remove the trap's alert type
        try {
            // A null name from the lookup throws NullPointerException here, which the MxException
            // handler does not catch. A failed removal is only printed, and by then the table rows
            // are already gone.
            AlertController.getDefaultController().removeAlertType("Trap." + trap.trim());
        } catch (MxException ex) {
            ex.printStackTrace();
            System.out.println("Error on trap del " + ex);
        }
    }

    public void getObject(Locale l, String trapname) {
        Vector myParms = null;
        
        // The name is trimmed and set first because every reader below builds its key from
        // trapName.
        setTrapname(trapname.trim());
        getTrapCategory(trapName);
        getTrapSeverity(trapName);
        // The description and format-string readers return values that are dropped here, so
        // noticeDescription and msgFormatString keep whatever they held before.
        getTrapNoticeDescription(l,trapName);
        getTrapNoticeMsgFormatString(trapName);
        getTrapNoticeType(l,trapName);
        getTrapVarbinds(trapName);
        getServiceInfo(trapName);
    }

    public void writeDatabase(Locale l) {
        Vector myParms = null;
        AlertTypeObject curAlertType = null;
        String trapIdStr = "Trap." + trapName;

        try {
            // If the alert type cannot be fetched, the method returns before clearing the dirty
            // flags, so pending changes survive for a later call.
            curAlertType = AlertController.getDefaultController().getAlertType(trapIdStr);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Apply the changes in the locale of the update.
        curAlertType.setLocale(l);

        if (dirty_description) {
            // Double quotes become spaces before trimming, so a description typed with surrounding
            // quotes around Link down is saved as Link down.
            curAlertType.setLongDescription(noticeDescription.replace('"',' ').trim());
        }

        if (dirty_msgFormatString) {
            curAlertType.setFormattingString(msgFormatString.replace('"',' ').trim());
        }

        if (dirty_severity) {
            // The severity saved comes from severityId, mapped through AlertSeverity.
            AlertSeverity ns = AlertSeverity.getSeverity(severityId);
            curAlertType.setDefaultSeverity(ns);
        }

        if (dirty_type) {
            curAlertType.setShortDescription(noticeType.replace('"',' ').trim());
        }

        if (dirty_category) {
            curAlertType.setAlertCategory(category);
        }

        if (dirty_rulehandler) {
            String nHandler = null;
            // The trimmed handler name is also stored back into the field.
            rulehandler = rulehandler.trim();
            curAlertType.setRxRuleHandlerClassName(rulehandler);
        }

        if (dirty_noticehandler) {
            curAlertType.setHandlerClassName(noticehandler);
        }

        //Service information changed
        String Prov = null;
        String ProvURL = null;
        String EventURL = null;

        if (dirty_provider) {
            Prov = svcProvider;            
            if (bNewProv) {
                // An existing provider row gets both URLs overwritten with "NONE"; otherwise a new
                // row is added.
                AddServiceProviderToTable(Prov,"NONE","NONE");
            }
        }

        if (dirty_serviceEnable) {
            // FindProviderID gives 0 when the provider is not found, and the flag text maps to 1,
            // 2 or 0 through ConvertServiceFlag.
            curAlertType.setProviderId(FindProviderID(svcProvider));
            int nServEnable = ConvertServiceFlag(svcEventEnable);
            curAlertType.setServiceEnable(nServEnable);
        }

        try {
            // A failed modify is only printed; the table updates below still run and the flags are
            // still cleared.
            AlertController.getDefaultController().modifyAlertType(curAlertType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        Connection con=null;
        ResultSet rs =null;
        Statement stmt=null;
        String qString = null;
        String uString = null;
        
        int thisTrapId = -1;
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.mibTrap:337");
            stmt = con.createStatement();

            qString = "SELECT trap_id FROM trapItems WHERE trap_name = '" + escapeSql(getTrapname()) + "'";
            rs = stmt.executeQuery(qString);

            // The last matching row wins. With no match thisTrapId stays -1, and the updates below
            // then target trap_id -1.
            while (rs.next()) {
                thisTrapId = rs.getInt("trap_id");
            }

            if (dirty_severity) {
                uString = "UPDATE trapItems SET trap_severity_id=" + severityId + " WHERE trap_id= " + thisTrapId;
                stmt.executeUpdate(uString);
            }

            if (dirty_category) {
                // An unknown category leaves catId at 0, and that 0 is written.
                int catId = 0;
                qString = "SELECT cat_id FROM trapCategoryTypes WHERE category_type = '" + escapeSql(category) + "'";

                // Executing the statement again closes its earlier result set under JDBC rules, so
                // reusing rs here is allowed.
                rs = stmt.executeQuery(qString);
                while (rs.next()) {
                    catId=rs.getInt("cat_id");
                }

                uString = "UPDATE trapItems SET cat_id=" + catId + " WHERE trap_id= " + thisTrapId;
                stmt.executeUpdate(uString);
            }

            // update the enabled flag of the trap
            if (dirty_enable) {
                enable = enable.trim();
                // Only "false" in any case, after trimming, disables the trap: "False " stores
                // 'N', while "no" or an empty string stores 'Y'.
                if (enable.equalsIgnoreCase("false")) {
                    uString = "UPDATE trapItemsEx SET enabled_flag = 'N' WHERE trap_id= " + thisTrapId;
                    stmt.executeUpdate(uString);
                }
                else {
                    uString = "UPDATE trapItemsEx SET enabled_flag = 'Y' WHERE trap_id= " + thisTrapId;
                    stmt.executeUpdate(uString);
                }
            }
        } catch(SQLException e) {
        } finally {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
        	catch(SQLException e){
            }
        }
        
        // The flags are cleared even when a database step failed.
        clearAllDirty();
    } // writeDatabase()

    /*
     * Convert the Service Flag
     */
    public int ConvertServiceFlag(String str) {
        int nVal = 0;
        // Null or empty text maps to 0, as does any word other than ENABLE or DISABLE, which map
        // to 1 and 2.
        if (str==null || str.length() < 1) return nVal;
        if (str.equalsIgnoreCase("ENABLE")) {
            nVal = 1;
        }
        else if (str.equalsIgnoreCase("DISABLE")) {
            nVal = 2;
        }
        else {
            nVal = 0;
        }
        return nVal;
    }
    /*
     * Update notice type
     */
    public void UpDateNoticeType(String Trapname,int nServFlag,int ProvID) {
        String qString;
        int nID = 0;
    
        Connection con=null;
        Statement stmt=null;
    
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.mibTrap:337");
            stmt = con.createStatement();
            // Trapname is matched against TypeIdStr as given, so callers must pass the full key
            // with its "Trap." prefix, unlike getServiceInfo, which adds it. SQL errors are
            // ignored.
            qString = "UPDATE NoticeType SET ServiceEnable='" + nServFlag + "', ";
            qString += "ProviderID='" + ProvID + "' ";
            qString += "WHERE TypeIdStr ='" + escapeSql(Trapname) + "';";
            stmt.executeUpdate(qString);
        } catch (SQLException e) {
        } finally {
            try
            {
                if (stmt != null) stmt.close();
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
        	catch(SQLException e){
            }            
        }
    }

	/*
	 * Find service provider ID from table
	 */
    public int FindProviderID(String Prov) {
        String qString;
        // Stays 0 when no provider row matches or the query fails, so 0 means not found.
        int nID = 0;
        
        Connection con=null;
        ResultSet rs =null;
        Statement stmt=null;
        
		try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.mibTrap:337");
            stmt = con.createStatement();
            qString = "SELECT ProviderID FROM ServiceProvider WHERE ProviderName = '" + escapeSql(Prov) + "'";
            rs = stmt.executeQuery(qString);
            if (rs.next()) {
                nID = rs.getInt("ProviderID");
            }
		} catch(SQLException e) {
        } finally {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
                // Returning from the finally block gives nID after cleanup, and the later return
                // covers the case where a close throws.
                return nID;
            }
        	catch(SQLException e){
            }
        }
        return nID;
    }

    /*
     * Add a service provider to the internal table
     */

    public void AddServiceProviderToTable(String Prov,String ProvURL,String EventURL) {
        String qString;
        int nID = 0;
        
        Connection con=null;
        ResultSet rs =null;
        Statement stmt=null;
        

        // An existing provider name updates its URLs in place; a new name is inserted under the
        // next free id.
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.mibTrap:337");
            stmt = con.createStatement();
            qString = "SELECT ProviderID FROM ServiceProvider WHERE ProviderName = '" + escapeSql(Prov) + "'";
            rs = stmt.executeQuery(qString);
            if (rs.next()) {
                // Get the ID
                nID = rs.getInt("ProviderID");
                // The result set is closed before the same statement runs the update.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }

                qString = "UPDATE ServiceProvider SET";
                if (ProvURL != null) {
                    qString += " ProviderURL='";
                    qString += escapeSql(ProvURL) + "'";
                }
                if (EventURL != null) {
                    // A comma is added only when both URLs are present, so either one can be
                    // updated alone.
                    if (ProvURL != null) qString += ",";
                    qString += " DefaultEventURL='";
                    qString += escapeSql(EventURL) + "' ";
                }
                qString += "where ProviderID='" + nID + "';";
                stmt.executeUpdate( qString );
            }
            else {
                qString = "SELECT MAX(ProviderID) FROM ServiceProvider";
                rs = stmt.executeQuery(qString);
                int nNextID = 0;
                if (rs.next()) {
                    // The new id is one past the largest: a largest id of 7 gives 8, and an empty
                    // table reads SQL NULL as 0 and gives 1.
                    nNextID = rs.getInt(1) + 1;
                }
                qString = "INSERT INTO ServiceProvider (ProviderID, ProviderName, ProviderURL, DefaultEventURL) VALUES (";
                qString += nNextID;
                qString += ", '" + escapeSql(Prov);
                // A null URL stays null after escapeSql, and string concatenation then writes the
                // text null between the quotes.
                qString += "', '" + escapeSql(ProvURL);
                qString += "', '" + escapeSql(EventURL);
                qString += "') ";
                stmt.executeUpdate(qString);
            }
        } catch (SQLException e) {
        } finally {
            try
            {
                if (rs != null) rs.close();
                if (stmt != null) stmt.close();
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            }
            catch(SQLException e){
            }
        }
    }

    public static void main(String args[]) {
        MibTrap vMibTrap = new MibTrap();

        // Get all the traps
        try {
        // Writes each trap's name, short description and long description on separate lines to
        // myEditFile2.txt, with a blank line between traps.
        BufferedWriter editFileOut = new BufferedWriter(new FileWriter("myEditFile2.txt"));
        Vector traps = vMibTrap.getTrapName(null);

        int count = traps.size();
        // Get information on each trap and print it 
        for (int i=0;i<count;i++) {
            String trap = (String)traps.elementAt(i);
            String type = vMibTrap.getTrapNoticeType(Locale.ENGLISH,trap);
            String desc = vMibTrap.getTrapNoticeDescription(Locale.ENGLISH,trap);
            editFileOut.write(trap);
            editFileOut.newLine();
            // A null description makes write throw NullPointerException, which the IOException
            // handler does not catch.
            editFileOut.write(type);
            editFileOut.newLine();
            editFileOut.write(desc);
            editFileOut.newLine();
            editFileOut.newLine();
        }
        editFileOut.flush();
        editFileOut.close();
        editFileOut = null;
        } 
        catch (IOException e) {

        }
    }
}
