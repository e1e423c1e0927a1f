package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonDataModel;
import com.hp.mx.portal.applet.querywizard.criteria.ComparisonModel;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * \ingroup CoreQueryManager
 * 
 * Criteria class for notice Category criteria.
 *
 */
public class EventCategoryCriteria extends CriteriaDataObject {
    
    /**
     * debug output subsystem
     */
    static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");
    
    protected ComparisonModel scmData;
    
    /**
     * Add the join with the NoticeType table needed by this criteria
     *   to the query presented to the server.
     */
    public void setServerSideQueryData() {
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "NoticeType", "notices.noticeType = NoticeType.noticeType"));
    }
    
    /**
     * Get the criteria data from the current selection(s) of the object.
     * Does nothing for this criteria.
     */
    public void getData() {
    }

    /**
     * Calculate a string representation of this object.
     * The string will be displayed in the query info dialog under Criteria.
     *
     * @return This criteria expressed as a little string.
     */
    public String toString(){
        StringBuffer sb = new StringBuffer(250);
        
        // An empty value list yields an empty string, so the query info dialog shows nothing under
        // this criteria.
        if (!myCriteriaDataValueList.isEmpty()) {
            int count = myCriteriaDataValueList.size();
            for(int i=0;i<count;i++){
                // Every element must be a ComparisonDataModel; any other type in the list throws
                // ClassCastException here.
                ComparisonDataModel sc = (ComparisonDataModel)myCriteriaDataValueList.elementAt(i);
                sb.append(sc.toString());
                // The separator goes only between entries, so two values read "a; b" with no
                // trailing "; ".
                if (i < count-1) sb.append("; ");
            }
        }
        
        return sb.toString();
    }
    
    /**
     * For includeing in the where clause of the sql string sent
     * to the server.  Compares the notice category case-insensitively
     * using the selected comparison mode of each value.
     *
     * @return  where clause string for the criteria in this object
     */
    public String getIncludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);
        
        boolean isFirst = true;
        // Values are joined with OR so a notice matches if any one comparison holds; an empty list
        // returns an empty string.
        for (Iterator e = myCriteriaDataValueList.iterator(); e.hasNext();) {
            if (!isFirst) sb.append(" OR ");
            isFirst = false;
            ComparisonDataModel sc = (ComparisonDataModel)e.next();
            int option = sc.getSelectedDataMode();
            // Underscore handling runs before quoting so a literal underscore in the input is not
            // taken as a LIKE single-character wildcard.
            String okText = fixUnderscoreWildcarding(sc.getDBInputText());
            
            // Only the include modes 2, 4, 6 and 8 emit SQL; any other mode appends nothing, but
            // the OR separator has already been written, so a skipped value can leave a dangling "
            // OR ".
            switch ( option ) {
                case 2: // contains
                {
                    sb.append("(");
                    // Both sides are lowered, so "Disk" and "DISK" compare equal in every mode.
                    sb.append("lower(noticeType.category)");
                    // Percent on both sides makes a substring match: input "disk" becomes LIKE
                    // '%disk%'.
                    sb.append(" LIKE lower('%");
                    sb.append ( InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("%'))");
                    break;
                }
                case 8: // equals
                {
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" = lower('");
                    sb.append ( InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("'))");
                    break;
                }
                case 4: // starts with
                {
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    // Percent only at the end anchors the match at the start: "disk" becomes LIKE
                    // 'disk%'.
                    sb.append(" LIKE lower('");
                    sb.append ( InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("%'))");
                    break;
                }
                case 6: // ends with
                {
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    // Percent only at the front anchors the match at the end: "disk" becomes LIKE
                    // '%disk'.
                    sb.append(" LIKE lower('%");
                    sb.append ( InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("'))");
                    break;
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * For includeing in the where clause of the sql string sent
     * to the server.  Excludes notice categories case-insensitively
     * using the selected negated comparison mode of each value.
     * @return  exclude where clause string for the criteria in this object
     */
    public String getExcludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);
        
        boolean isFirst = true;
        // Exclusions are joined with AND so a notice is kept only if it fails every listed
        // comparison.
        for (Iterator e = myCriteriaDataValueList.iterator(); e.hasNext();) {
            if (!isFirst) sb.append(" AND ");
            isFirst = false;
            ComparisonDataModel sc = (ComparisonDataModel)e.next();
            int option = sc.getSelectedDataMode();
            String okText = fixUnderscoreWildcarding(sc.getDBInputText());
            
            // Only the negated modes 3, 5, 7 and 9 emit SQL; other modes append nothing after the
            // AND separator is already written.
            switch ( option ) {
                
                case 3: // does not contain
                {
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" NOT LIKE lower('%");
                    sb.append ( InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("%'))");
                    break;
                }
                case 9: // not equal
                {
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" != lower('");
                    sb.append ( InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("'))");
                    break;
                }
                case 5: // does not start with
                {
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" NOT LIKE lower('");
                    sb.append ( InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("%'))");
                    break;
                }
                case 7: // does not end with
                {
                    sb.append("(");
                    sb.append("lower(noticeType.category)");
                    sb.append(" NOT LIKE lower('%");
                    sb.append ( InvalidCharCheck.sqlSafeThis(okText));
                    sb.append("'))");
                    break;
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Set the criteria data from incoming criteria value selection list.
     * @param criteriaData criteria data values object.
     */
    public void setCriteriaDataValues(Object criteriaData) {
        // The comparison model is created once and reused; later calls only swap its list.
        if (scmData == null) {
            scmData = new ComparisonModel();
        }
        // The argument must be a Vector of ComparisonDataModel; it is shared with scmData rather
        // than copied, so changes through either are seen by both.
        myCriteriaDataValueList = (Vector)criteriaData;
        scmData.setSCList(myCriteriaDataValueList);
    }
    
    /**
     * Set myCriteriaDataValueList.
     * Same as setCriteriaDataValues.
     *
     * @param criteriaDataValueList new criteria values to use.
     */
    public void setCriteriaDataValueList (Vector criteriaDataValueList) {
        setCriteriaDataValues (criteriaDataValueList);
    }
    
    /**
     * Add incoming model to the criteria model vector list.
     * @param scm comparison model for this criteria.
     */
    public void addData(ComparisonModel scm) {
        // Takes the model's own list, so this criteria and the model share one list from here on.
        scmData = scm;
        myCriteriaDataValueList = scm.getSCList();
    }
    
    /**
     * Set value for myOperationModeMap.
     *
     * @param locale locale for which to do the mapping.
     */
    public void setOperationModeMap(Locale locale) {
        myOperationModeMap = OperationMode.getComparisonOperationMap (locale);
    }
    
    /**
     * Add new value to the unresolved list.
     * Same as addCriteriaValue(String, int)
     *   with the second argumet set to "Contains".
     *
     * @param value value to add
     */
    public void addCriteriaValue(String value){
        // Mode 2 is the contains mode handled in getIncludeWhereString.
        addCriteriaValue(value, 2);
    }
    
    /**
     * Add new value to the unresolved list.
     *
     * @param value data value to add
     * @param dataMode OperationMode from the myOperationModeMap to use
     */
    public void addCriteriaValue(String value, OperationMode dataMode) {
        addCriteriaValue(value, dataMode.getID());
    }

    /**
     * Add new value to the unresolved list.
     *
     * @param value data value to add
     * @param dataMode int version of OperationMode from the myOperationModeMap 
     * to use
     */
    public void addCriteriaValue(String value, int dataMode){
        // A null value is ignored and leaves the resolved state unchanged.
        if (value != null) {
            ComparisonDataModel dataModel = new ComparisonDataModel(value, dataMode);
            // The unresolved list is created lazily on the first added value.
            if (null == myUnresolvedCriteriaValueList) {
                myUnresolvedCriteriaValueList = new Vector();
            }
            myUnresolvedCriteriaValueList.add(dataModel);
            // Any new value marks the criteria unresolved until it is resolved again.
            myResolved = false;
        }
    }
    
    /**
     * Cached on first use; the lookup is unsynchronized, so concurrent first calls may each load
     * the class, which yields the same Class object.
     */
    static Class eventTypeCriteriaClass;
    public Class getSibling() {
        if (eventTypeCriteriaClass == null) {
            // Loaded by name so a missing class surfaces as NoClassDefFoundError instead of a
            // checked exception.
            eventTypeCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.EventTypeCriteria");
        }
        return eventTypeCriteriaClass;
    }
    
    public CriteriaWrapper getWrapper() {
        return new EventCategoryCriteriaWrapper(this); 
    }

    /**
     * Load a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // Wrapping keeps the original ClassNotFoundException as the cause for diagnosis.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
    
    static final   long  serialVersionUID   =  8675880879141728974L;
}
