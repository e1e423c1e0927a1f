package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;

import java.util.Locale;

/**
 * TaskEventCriteria is the data class (object) which holds the data
 * defining the task event criteria: events joined to jobs and filtered
 * by the job's <code>operationId</code>.
 *
  */
public class TaskEventCriteria extends CriteriaDataObject implements ListCriteriaDataObject {

    /**
     * Text shown for this criterion until setToString replaces it.
     */
    protected String toStringText = new String("task events");
    
    static final long serialVersionUID = 8586134478776672614L;
    
    /**
     * Join data is added at construction, so each instance already carries the jobs join before
     * any WHERE string is built.
     */
    public TaskEventCriteria() {
        setServerSideQueryData();
    }

    public void setServerSideQueryData() {
        // Inner join: notices with no job row never appear in results, whether the criterion is
        // include or exclude.
        addJoinDataObject(new JoinDataObject("JOIN", "jobs", "Notices.noticeId = jobs.noticeId"));

    } 
    /**
     * Return the String representation of this object (toStringText).
     */
    public String toString(){
        return toStringText;
    }
    
    /**
     * Set the String represntation of this object (toStringText).
     */
    public void setToString(String text){
        this.toStringText = text;
    }
  
          
    public void getData(){
    }

    /**
     * This method returns the string to be attached to the Where class of the query statement
     * for an "include" criterion: the selected operation ids OR'ed together.
     */
   public String getIncludeWhereString(Locale localeToUse){
        StringBuffer sb = new StringBuffer(250);
        // Values here are plain Integer operation ids, not IndexedCheckDataObject; any other
        // element type fails the cast. An empty list gives an empty string.
        for (int x = 0 ; x < myCriteriaDataValueList.size(); x++) {
            Integer opid = (Integer) myCriteriaDataValueList.elementAt(x);
            // OR'ed without parentheses, e.g. ids 5 and 7 give " jobs.operationId = 5 OR
            // jobs.operationId = 7".
            if (x>0)
                sb.append(" OR ");
            sb.append(" jobs.operationId = ");
            sb.append(opid);
        }
        return sb.toString();
    }

        /**
     * This method returns the string to be attached to the Where class of the query statement
     * for an "exclude" criterion.
     */
    public String getExcludeWhereString(Locale localeToUse){
	StringBuffer sb = new StringBuffer(250);
        for (int x = 0 ; x < myCriteriaDataValueList.size(); x++) {
            Integer opid = (Integer) myCriteriaDataValueList.elementAt(x);
            // AND keeps only jobs whose operation id differs from every selected one.
            if (x>0)
                sb.append(" AND ");
            sb.append(" jobs.operationId != ");
            sb.append(opid);
        }
        return sb.toString();
    }
}
