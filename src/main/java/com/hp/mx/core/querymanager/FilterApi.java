/*
 * Static helpers for saved filter queries. They translate between the three view kinds' int codes,
 * view names and link names. They keep the filterCriteria table: insert-or-update, delete by id
 * and lookups, each borrowing a connection from the default database and releasing it in finally,
 * with errors printed and turned into -1 or null. They append IndexedCheckDataObject entries to
 * criteria data objects' saved-object vectors. They save views, either by handing a
 * FilterInfoObject plus criteria to FilterSaverGenerator (addNewQuery, modifyQuery) or by building
 * the filter, group and view directly (addDynamicQuery).
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.querymanager.components.FilterSaverGenerator;
import com.hp.mx.core.querymanager.criteria.AlertTypeCriteriaData;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.EventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.MgmtTypeCriteria;
import com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.querymanager.criteria.StatusValueCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.querywizard.FilterInfoObject;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.enum_.MxEnum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

/**
 * Holds only static members; each view kind has an int code, a view-name string and a link name,
 * and the three lookup methods below translate between them.
 */
public class FilterApi {
    /**
     * Returned by getViewType for any unrecognized name; getViewString turns it into the empty
     * string.
     */
    public static final int INVALID = 0;
    public static final int DEVICE = 1;
    public static final String DEVICE_VIEWS = "DeviceViews";
    public static final String DEVICE_LINK = "viewContentsDevices";

    public static final int EVENT = 2;
    public static final String EVENT_VIEWS = "EventViews";
    public static final String EVENT_LINK = "viewContentsEvents";

    public static final int CLUSTER = 3;
    public static final String CLUSTER_VIEWS = "ClusterViews";
    public static final String CLUSTER_LINK = "viewContentsClusters";


    /**
     * Matching ignores case, so "deviceviews" gives DEVICE and any other text gives INVALID; a
     * null argument throws NullPointerException because equalsIgnoreCase is called on it.
     */
    public static final int getViewType(String viewType) {
        if (viewType.equalsIgnoreCase(DEVICE_VIEWS))
            return DEVICE;
        if (viewType.equalsIgnoreCase(EVENT_VIEWS))
            return EVENT;
        if (viewType.equalsIgnoreCase(CLUSTER_VIEWS))
            return CLUSTER;
        return INVALID;
    }

    /**
     * Matches names the same way as getViewType but returns the link string, or null for an
     * unknown name, so callers must check for null before using the result.
     */
    public static final String getViewLink(String viewType) {
        if (viewType.equalsIgnoreCase(DEVICE_VIEWS))
            return DEVICE_LINK;
        if (viewType.equalsIgnoreCase(EVENT_VIEWS))
            return EVENT_LINK;
        if (viewType.equalsIgnoreCase(CLUSTER_VIEWS))
            return CLUSTER_LINK;
        return null;
    }


    /**
     * Inverse of getViewType, e.g. 2 gives "EventViews"; codes without a case, INVALID included,
     * skip the switch and return the empty string.
     */
    public static final String getViewString(int viewType) {
        String viewString = "";
        switch (viewType) {
            case DEVICE:
                viewString = DEVICE_VIEWS;
                break;
            case EVENT:
                viewString = EVENT_VIEWS;
                break;
            case CLUSTER:
                viewString = CLUSTER_VIEWS;
                break;
        }
        return viewString;
    }

    /**
     * insertCriteria
     *
     * @param criteriaName
     * @param hotDialogClassName
     * @param criteriaDataObjectClassName
     * @param criteriaType
     * @return returnValue (the id of the entry added)
     */
    public static final int insertCriteria(String criteriaName, String hotDialogClassName, String criteriaDataObjectClassName, int criteriaType) {
        // Despite its name this holds the id a new row would get; it is replaced by the
        // TableIndexer result before any insert uses it.
        int numRows = 1;
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;
        int returnValue = -1;
        // With the literal text stored instead of SQL NULL, the final lookup's equality test on
        // hot_dialog_class_name can match the row just written, since NULL never compares equal.
        if (hotDialogClassName == null) {
            hotDialogClassName = "null";
        }

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("api.Filter.FilterApi:124");
            stmt = myConnection.createStatement();
            // Scans every criteria_id for the largest; curMax starts at 1, so an empty table or
            // one holding only smaller ids gives 1.
            rs = stmt.executeQuery("SELECT criteria_id FROM filterCriteria");
            int curMax = 1;
            int tmpVal;
            while (rs.next()) {
                tmpVal = rs.getInt(1);
                if (curMax < tmpVal) curMax = tmpVal;
            }

            // The new id comes from TableIndexer, seeded with the maximum found above, e.g.
            // existing ids 3, 7 and 5 pass 7.
            numRows = TableIndexer.getNextIndex("filterCriteria", curMax);

            // The first query's result set and statement are closed here because stmt is
            // reassigned to the prepared statement below.
            rs.close();
            rs = null;
            stmt.close();
            stmt = null;

            // Looks for existing rows with this name to choose between insert and update.
            PreparedStatement pstmt = myConnection.prepareStatement("SELECT criteria_id,  criteria_type FROM filterCriteria WHERE criteria_name = ?;");
            stmt = pstmt;
            pstmt.setString(1, criteriaName);
            rs = pstmt.executeQuery();
            int foundInt = -1;
            int typeInt = 0;
            // Only the last row returned decides: each row overwrites foundInt, and a row whose
            // criteria_type differs resets it to -1. With rows (4, type 1) then (9, type 2),
            // criteriaType 2 gives 9 and an update, while criteriaType 1 gives -1 and an insert.
            while (rs.next()) {
                foundInt = rs.getInt("criteria_id");
                typeInt = rs.getInt("criteria_type");
                if (criteriaType != typeInt) {
                    foundInt = -1;
                }
            }
            PreparedStatement update;
            // No usable row with this name and type, so a new row is inserted under the id from
            // TableIndexer.
            if (foundInt == -1) {
                update = myConnection.prepareStatement(
                        "INSERT INTO filterCriteria (criteria_id, criteria_name, hot_dialog_class_name, criteria_data_object_name, criteria_type) VALUES (?, ?, ?, ?, ?);");
                update.setInt(1, numRows);
                update.setString(2, criteriaName);
                update.setString(3, hotDialogClassName);
                update.setString(4, criteriaDataObjectClassName);
                update.setInt(5, criteriaType);
            } else {
                // The update keys on criteria_name alone, so every row with that name gets the new
                // class names and type and keeps its id.
                update = myConnection.prepareStatement("UPDATE filterCriteria SET hot_dialog_class_name = ?, " +
                        "criteria_data_object_name = ?, " +
                        "criteria_type = ? " +
                        "WHERE criteria_name = ?;"
                );
                update.setString(1, hotDialogClassName);
                update.setString(2, criteriaDataObjectClassName);
                update.setInt(3, criteriaType);
                update.setString(4, criteriaName);
            }
            // The inner finally closes the insert or update statement even when executeUpdate
            // fails; the exception still reaches the outer catch.
            try {
                update.executeUpdate();
            } finally {
                update.close();
            }

            // rs and stmt still belong to the name lookup here and are closed before stmt is
            // reassigned again.
            rs.close();
            rs = null;
            stmt.close();
            stmt = null;

            // Reads the id back by name and both class names, giving the id of the row just
            // inserted or updated; if several rows match, the first one returned wins.
            pstmt = myConnection.prepareStatement("SELECT criteria_id FROM filterCriteria WHERE criteria_name = ? AND " +
                    "hot_dialog_class_name = ? AND " +
                    "criteria_data_object_name = ?;"
            );
            stmt = pstmt;
            pstmt.setString(1, criteriaName);
            pstmt.setString(2, hotDialogClassName);
            pstmt.setString(3, criteriaDataObjectClassName);
            rs = pstmt.executeQuery();
            // If no row matched, reading from the unpositioned cursor throws an SQLException,
            // which the catch prints, leaving returnValue at -1.
            rs.next();
            returnValue = rs.getInt("criteria_id");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes in reverse order of acquisition; the connection is handed back through
            // releaseConnection on the default database rather than closed directly.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
                if (myConnection != null) {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                }
            } catch (SQLException s) {
            }
        }


        return returnValue;
    }

    /**
     * removeCriteria()
     *
     * @param cID - Id of criteria to remove from DB
     */
    public static final void removeCriteria(int cID) {
        Connection myConnection = null;
        Statement stmt = null;
        int returnValue = -1;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("api.Filter.FilterApi:232");
            stmt = myConnection.createStatement();
            // Only an int is concatenated into the SQL; an id with no row deletes nothing and
            // raises no error.
            stmt.executeUpdate("DELETE FROM filterCriteria WHERE criteria_id = " + cID + ";");
            stmt.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {

            try {
                // Runs on success and failure alike so the borrowed connection is always handed
                // back.
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException s) {
            }

        }
    }

    /**
     * getCriteriaDataObjectName - Returns the trimmed criteria name for the given id
     *
     * @param cID
     * @return the criteria name, or null if none was found
     */
    public static final String getCriteriaDataObjectName(int cID) {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;
        int returnValue = -1;
        String cdoName = null;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("api.Filter.FilterApi:232");
            stmt = myConnection.createStatement();

            // Reads the criteria_name column, the value insertCriteria stores from its
            // criteriaName argument, with trailing blanks removed by SQL RTRIM.
            rs = stmt.executeQuery("select RTRIM(criteria_name) FROM filterCriteria WHERE criteria_id = " + cID + ";");
            // Only the first row is used; an unknown id or any error leaves the result null.
            if (rs.next()) {
                cdoName = rs.getString(1);
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException s) {
            }
        }


        return cdoName;
    }

    /**
     * getCriteriaIdFromDataObjectName
     *
     * @param critName
     * @return cdoId
     */
    public static final int getCriteriaIdFromDataObjectName(String critName) {
        Connection myConnection = null;
        Statement stmt = null;
        ResultSet rs = null;
        int returnValue = -1;
        int cdoId = -1;

        try {
            myConnection = DatabaseManager.getDefaultDatabase().getConnection("api.Filter.FilterApi:232");
            // Matches on criteria_data_object_name, the column insertCriteria fills from
            // criteriaDataObjectClassName, so the argument is a class name rather than the name
            // getCriteriaDataObjectName returns.
            PreparedStatement pstmt = myConnection.prepareStatement("select criteria_id FROM filterCriteria WHERE  criteria_data_object_name= ?");
            stmt = pstmt;
            pstmt.setString(1, critName);

            rs = pstmt.executeQuery();
            // Takes the first matching row only; no match or an error leaves -1.
            if (rs.next()) {
                cdoId = rs.getInt(1);
            }
            rs.close();
            stmt.close();
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            } catch (SQLException s) {
            }
        }
        return cdoId;
    }

    /**
     * insertStrings()
     *
     * @param language      - Language to insert in DB for
     * @param criteriaName  - Name of the criteria that is getting strings entered
     * @param stringLabel   - Label of the string we are entering
     * @param normalString  - Non-hot Button button text
     * @param hotString     - Hot button text
     * @param instruction   - instruction string
     * @param errorString   - error text
     */
    public static final void insertStrings(String language,
                                           String criteriaName,
                                           String stringLabel,
                                           String normalString,
                                           String hotString,
                                           String instruction,
                                           String errorString) {

        // Stores stringLabel as the "Label" resource of the FilterStrings set, keyed by
        // criteriaName and language; getCriteriaTitle reads the same key.
        ApiUtility.addResourceString("FilterStrings", criteriaName, "Label", language, stringLabel, null);
    }

    public static String getCriteriaTitle(String criteriaName, Locale locale) {
        // Reads the "Label" resource that insertStrings writes for this criteria name, resolved
        // for the given locale.
        return ApiUtility.getAString("FilterStrings", criteriaName, "Label", locale, criteriaName);
    }


    /**
     * addProdType()
     *
     * @param pt           - Device Product Type ID
     * @param myProdCritObj - CriteriaDataObject
     *                     Adds the product type to the criteria's saved objects
     */
    public static void addProdType(int pt,
                                   ProductTypeCriteria myProdCritObj) {

        // Appends to the vector the criteria already holds and sets it back; there is no null
        // check here, so the criteria must already have a saved-objects vector.
        Vector sv = myProdCritObj.getSavedObjects();
        try {
            NodeTypeMapper nodeTypes = NodeTypeMapper.getDefaultMapper();
            // pt is an ordinal into the default NodeTypeMapper; the entry carries that ordinal,
            // the enum's name and its display string in the JVM default locale.
            MxEnum aEnum = nodeTypes.getByOrdinal(pt);
            String prodStr = nodeTypes.getLocalizedDisplayString(aEnum.toString(), Locale.getDefault());
            sv.addElement(new IndexedCheckDataObject(pt, aEnum.toString(), prodStr));
            myProdCritObj.setSavedObjects(sv);
        } catch (Exception ex) {
            // Any exception while resolving the product type only prints this message; nothing
            // reaches the caller.
            System.out.println("Cannot get product type for " + pt);
        }

    }

    /**
     * addEventType()
     *
     * @param noticeTypeId       - Event type ID
     * @param myEventTypeCritObj - CriteriaDataObject
     *                           Adds the event type to the criteria's saved objects
     */
    public static void addEventType(String noticeTypeId,
                                    EventTypeCriteria myEventTypeCritObj) {
        Vector sv = myEventTypeCritObj.getSavedObjects();
        AlertTypeObject theAlertType;
        try {
            // Resolves the alert type through the default AlertController; on failure the stack
            // trace is printed and the method returns before touching the saved objects.
            theAlertType =
                    AlertController.getDefaultController().getAlertType(noticeTypeId, Locale.getDefault());
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Each entry records the alert type's long description, id string and category.
        sv.addElement(new AlertTypeCriteriaData(theAlertType.getLongDescription(),
                theAlertType.getTypeIdStr(),
                theAlertType.getAlertCategory()));
        myEventTypeCritObj.setSavedObjects(sv);
    }

    /**
     * addDevProtocol()
     *
     * @param snmp            - snmp enabled flag
     * @param dmi             - dmi enabled flag
     * @param http            - http enabled flag
     * @param myMgmtProtObj   - criteria to add
     *                        Adds the enabled protocols to the criteria's saved objects
     */
    public static void addDevProtocol(boolean snmp,
                                      boolean dmi,
                                      boolean http,
                                      boolean wbem,
                                      boolean ssh,
                                      MgmtTypeCriteria myMgmtProtObj) {
        // A missing vector is replaced by a new one, so this can be called on a criteria that has
        // no saved objects yet.
        Vector sv = myMgmtProtObj.getSavedObjects();
        if (sv == null) {
            sv = new Vector(1);
        }
        // Enabled flags append entries in the fixed order DMI, HTTP, SNMP, WBEM, SSH, whatever the
        // parameter order; snmp and ssh alone give two entries, SNMP then SSH. Repeated calls add
        // duplicates.
        if (dmi) {
            sv.addElement(new IndexedCheckDataObject(
                    MgmtProtoType_t.DMI_PROTO.getEventStateId(),
                    MgmtProtoType_t.DMI_PROTO.getEventStateIdStr(),
                    MgmtProtoType_t.DMI_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));

        }
        if (http) {
            sv.addElement(new IndexedCheckDataObject(
                    MgmtProtoType_t.HTTP_PROTO.getEventStateId(),
                    MgmtProtoType_t.HTTP_PROTO.getEventStateIdStr(),
                    MgmtProtoType_t.HTTP_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));

        }
        if (snmp) {
            sv.addElement(new IndexedCheckDataObject(
                    MgmtProtoType_t.SNMP_PROTO.getEventStateId(),
                    MgmtProtoType_t.SNMP_PROTO.getEventStateIdStr(),
                    MgmtProtoType_t.SNMP_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));

        }
        if (wbem) {
            sv.addElement(new IndexedCheckDataObject(
                    MgmtProtoType_t.WBEM_PROTO.getEventStateId(),
                    MgmtProtoType_t.WBEM_PROTO.getEventStateIdStr(),
                    MgmtProtoType_t.WBEM_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));

        }
        if (ssh) {
            sv.addElement(new IndexedCheckDataObject(
                    MgmtProtoType_t.SSH_PROTO.getEventStateId(),
                    MgmtProtoType_t.SSH_PROTO.getEventStateIdStr(),
                    MgmtProtoType_t.SSH_PROTO.getMgmtProtoTypeStr(Locale.getDefault())));

        }
        // Setting the vector back is needed because sv may be a new vector the criteria does not
        // hold yet.
        myMgmtProtObj.setSavedObjects(sv);
    }

    /**
     * addDevStatus()
     *
     * @param ds                     - Device Status object
     * @param myStateCritObj            - criteria to add
     */
    public static void addDevStatus(DeviceStatusType ds, StatusCriteria myStateCritObj) {
        // Starts a new vector when the criteria has none.
        Vector sv = myStateCritObj.getSavedObjects();
        if (sv == null) {
            sv = new Vector(1);
        }
        // The entry is indexed by the numeric status value and carries the enum name and its label
        // in the default locale.
        IndexedCheckDataObject idco =
                new IndexedCheckDataObject(ds.getStatusValue(), ds.toString(), ds.getLabel(Locale.getDefault()));
        sv.addElement(idco);
        myStateCritObj.setSavedObjects(sv);
    }

    /**
     * addDevStatusValue()
     *
     * @param ds                     - Device Status object
     * @param myStatusValueCritObj      - criteria to add
     */
    public static void addDevStatusValue(DeviceStatusType ds, StatusValueCriteria myStatusValueCritObj) {
        // Builds the same entry as addDevStatus, but for a StatusValueCriteria.
        Vector sv = myStatusValueCritObj.getSavedObjects();
        if (sv == null) {
            sv = new Vector(1);
        }
        IndexedCheckDataObject idco =
                new IndexedCheckDataObject(ds.getStatusValue(), ds.toString(), ds.getLabel(Locale.getDefault()));
        sv.addElement(idco);
        myStatusValueCritObj.setSavedObjects(sv);
    }

    /**
     * addEventStatus()
     *
     * @param sevVal       - Event severity value
     * @param myStateCritObj - EventStatusCriteria to add
     *                       Adds the severity to the criteria's saved objects
     */
    public static void addEventStatus(int sevVal, ESCriteria myStateCritObj) {
        // No null check here, so the criteria must already hold a saved-objects vector.
        Vector sv = myStateCritObj.getSavedObjects();

        // The severity looked up from sevVal supplies the id and display string; sevVal itself is
        // the entry's index.
        AlertSeverity as = AlertSeverity.getSeverity(sevVal);
        sv.addElement(new IndexedCheckDataObject(sevVal, as.getNoticeSeverityId(), as.getNoticeSeverityStr()));
        myStateCritObj.setSavedObjects(sv);
    }

    /**
     * addEventClearedState()
     *
     * @param cs           - true for cleared events, false for active and in-progress events
     * @param myClearedState - EventClearedStateCriteria to add
     *                       Adds the matching alert states to the criteria's saved objects
     */
    public static void addEventClearedState(boolean cs, EventByClearedStatusCriteriaDataObject myClearedState) {
        // Add event cleared state criteria options into a vector
        Vector sv = myClearedState.getSavedObjects();
        // true appends one CLEARED entry; false appends two, ACTIVE then INPROGRESS, each built
        // from the state's id, id string and label in the default locale.
        if (cs) {
            IndexedCheckDataObject ico = new IndexedCheckDataObject(AlertState.CLEARED.getEventStateId(), AlertState.CLEARED.getEventStateIdStr(), AlertState.CLEARED.getAlertStateStr(Locale.getDefault()));
            sv.addElement(ico);
        } else {
            IndexedCheckDataObject ico = new IndexedCheckDataObject(AlertState.ACTIVE.getEventStateId(), AlertState.ACTIVE.getEventStateIdStr(), AlertState.ACTIVE.getAlertStateStr(Locale.getDefault()));
            sv.addElement(ico);
            ico = new IndexedCheckDataObject(AlertState.INPROGRESS.getEventStateId(), AlertState.INPROGRESS.getEventStateIdStr(), AlertState.INPROGRESS.getAlertStateStr(Locale.getDefault()));
            sv.addElement(ico);
        }
        myClearedState.setSavedObjects(sv);
    }

    /**
     * addOSNameComparison()
     *
     * @param osVect      - OS strings to be added
     * @param osCriteria - the criteria data object to add all Strings in the vector to
     */
    public static void addOSNameComparison(Vector osVect, OSNameComparisonCriteria osCriteria) {
        // An empty vector leaves the criteria untouched; otherwise every element must be a String
        // or the cast below throws ClassCastException.
        if (osVect.size() > 0) {
            Vector selectedObjects = new Vector(1);
            Enumeration enumeration = osVect.elements();
            while (enumeration.hasMoreElements()) {
                String osname = (String) enumeration.nextElement();
                // Each name becomes one ComparisonDataModel, all built with the same constant
                // second argument.
                ComparisonDataModel cdm = new ComparisonDataModel(osname, 2);

                selectedObjects.addElement(cdm);

            }
            // All names reach the criteria in one addNewCriteria call, in the input order.
            osCriteria.addNewCriteria(selectedObjects);

        }
    }

    /**
     * addNewQuery
     *
     * @param tmpSession
     * @param name
     * @param cat
     * @param criteriaVect
     * @param viewType
     * @return viewId
     */
    public static int addNewQuery(UserSession tmpSession,
                                  String name,
                                  String cat,
                                  Vector criteriaVect,
                                  String viewType) {
        // The saver receives a vector laid out as the FilterInfoObject at index 0 followed by the
        // criteria in caller order; id "0" is passed here, whereas modifyQuery passes an existing
        // id.
        Vector returnVector = new Vector(4);
        // The FilterBuilder stays empty in this method; the criteria travel in the vector, not in
        // the builder.
        FilterBuilder fb = new FilterBuilder();
        FilterInfoObject fInfo = new FilterInfoObject("0", name, fb, cat, "public", viewType);
        returnVector.addElement(fInfo);
        for (int i = 0; i < criteriaVect.size(); i++) {
            returnVector.addElement(criteriaVect.elementAt(i));
        }
        FilterSaverGenerator tmpSaver = new FilterSaverGenerator();
        // The session is passed twice, together with the request name and the same two numbers
        // used by every save path in this class.
        tmpSaver.createViewApi(new NetAutomationEventRequest(tmpSession, "compaq.Filter.FilterSaveRequest", returnVector, tmpSession, 102, 1001));
        // The id is read from the same saver instance, so it reflects the createViewApi call just
        // made.
        int viewId = tmpSaver.getLastAddedViewId();
        return viewId;


    }


    /**
     * addNewQuery
     *
     * @param tmpSession
     * @param name
     * @param cat
     * @param criteriaVect
     * @param viewType
     * @param access
     * @return viewId
     */
    public static int addNewQuery(UserSession tmpSession,
                                  String name,
                                  String cat,
                                  Vector criteriaVect,
                                  String viewType,
                                  String access) {
        Vector returnVector = new Vector(4);
        FilterBuilder fb = new FilterBuilder();
        // Same save path as the overload above, except that access comes from the caller instead
        // of being fixed to "public".
        FilterInfoObject fInfo = new FilterInfoObject("0", name, fb, cat, access, viewType);
        returnVector.addElement(fInfo);
        for (int i = 0; i < criteriaVect.size(); i++) {
            returnVector.addElement(criteriaVect.elementAt(i));
        }
        FilterSaverGenerator tmpSaver = new FilterSaverGenerator();
        tmpSaver.createViewApi(new NetAutomationEventRequest(tmpSession, "compaq.Filter.FilterSaveRequest", returnVector, tmpSession, 102, 1001));
        int viewId = tmpSaver.getLastAddedViewId();
        return viewId;


    }


    /**
     * Same save path as addNewQuery, but passes the existing id into the FilterInfoObject instead
     * of "0"; access is fixed to "public" and the result again comes from getLastAddedViewId.
     */
    public static int modifyQuery(String id,
                                  UserSession tmpSession,
                                  String name,
                                  String cat,
                                  Vector criteriaVect,
                                  String viewType) {
        Vector returnVector = new Vector(4);
        FilterBuilder fb = new FilterBuilder();
        FilterInfoObject fInfo = new FilterInfoObject(id, name, fb, cat, "public", viewType);
        returnVector.addElement(fInfo);
        for (int i = 0; i < criteriaVect.size(); i++) {
            returnVector.addElement(criteriaVect.elementAt(i));
        }
        FilterSaverGenerator tmpSaver = new FilterSaverGenerator();
        tmpSaver.createViewApi(new NetAutomationEventRequest(tmpSession, "compaq.Filter.FilterSaveRequest", returnVector, tmpSession, 102, 1001));
        int viewId = tmpSaver.getLastAddedViewId();
        return viewId;


    }

    /**
     * Add dynamic query
     *
     * @param thisUser           the user
     * @param myDynamicQueryName the name of the query
     * @param myDynamicQueryType query type
     * @param criteriaVector     criteria vector
     * @return the view id
     */
    public static int addDynamicQuery(MxUser thisUser, String myDynamicQueryName, String myDynamicQueryType, Vector criteriaVector) {

        // The dynamic view goes into the empty-string category and is created as not public.
        String category = "";
        boolean bPublicQuery = false;
        FilterBuilder fb = new FilterBuilder();

        // Unlike addNewQuery, the criteria are applied to the FilterBuilder itself before the
        // group is created from it.
        queryApiUpdateWhereClause(fb, criteriaVector);

        new FilterInfoObject("0", myDynamicQueryName, fb, category, "public", myDynamicQueryType);
        // Creates the group from the populated filter and the user, then passes it to the other
        // addGroup overload before the view is built on it.
        GroupObject gObj = GroupObject.addGroup(myDynamicQueryName, fb, thisUser, true, myDynamicQueryType);
        GroupObject.addGroup(gObj);
        // The view type is converted to its int form for addNewView, and the string form is also
        // set on the new view afterwards.
        int vTypeInt = View.getViewTypeInt(myDynamicQueryType);
        View newView = View.addNewView(myDynamicQueryName, gObj, bPublicQuery, vTypeInt, thisUser, true);
        newView.setViewType(myDynamicQueryType);
        // The view is filed under the empty category and its id is returned to the caller.
        View.addViewToCategory(category, newView);
        return newView.getViewId();

    }

    /**
     * queryApiUpdateWhereClause
     * Adds each criteria data object of the list to the filter
     *
     * @param myFilter       the filter builder
     * @param theCriteriaList criteria list
     */
    public static void queryApiUpdateWhereClause(FilterBuilder myFilter, Vector theCriteriaList) {
        CriteriaDataObject theCriteriaObject;
        for (int i = 0; i < theCriteriaList.size(); i++) {
            Object curEntry = theCriteriaList.elementAt(i);
            // Entries may be InstanceDefinitionObject wrappers, unwrapped through getData, or
            // CriteriaDataObject instances directly; anything else throws ClassCastException.
            if (curEntry instanceof InstanceDefinitionObject) {
                InstanceDefinitionObject instaceDef = (InstanceDefinitionObject) curEntry;
                theCriteriaObject = instaceDef.getData();
            } else {
                theCriteriaObject = (CriteriaDataObject) curEntry;
            }
            // Each object gets setServerSideQueryData before being added, and objects are added in
            // list order.
            theCriteriaObject.setServerSideQueryData();
            myFilter.addUserCriteriaDataObjects(theCriteriaObject);
        }
    }


}
