/*
 * Holds task selection criteria: an optional user, a list of tool object IDs and a set of schedule
 * type codes, which callers fill in and then test each task against. Tool list changes lock on the
 * filter itself.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskFilter implements Serializable {


    private MxUser myFilteredUser = null;
    /**
     * Holds tool object IDs rather than MxTool objects, so membership checks must use
     * getObjectID().
     */
    private List myToolList = new ArrayList();
    /**
     * Used as a set: each schedule type is both key and value, so adding a type twice keeps one
     * entry.
     */
    private HashMap myScheduleTypeList = new HashMap();

    public TaskFilter() {
    }

    public MxUser getFilteredUser() {
    	return myFilteredUser;
    }

    public void setFilteredUser(MxUser filteredUser) {
   		myFilteredUser = filteredUser;
    }

    public synchronized void addToolToFilter(MxTool filterTool) {
    	// Adding the same tool twice stores its ID twice, and one removal then drops only one
    	// copy.
    	myToolList.add(filterTool.getObjectID());
    }

    public synchronized void removeToolFromFilter(MxTool filterTool) {
        // the list holds tool object IDs, not tools
        if (filterTool != null && myToolList.contains(filterTool.getObjectID()))
			myToolList.remove(filterTool.getObjectID());
	}

    public synchronized void removeAllToolsFromFilter() {
        myToolList.clear();
    }

	/**
	 * Returns the live list, so a caller's changes alter this filter.
	 */
	public synchronized List getAllFilterTools() {
		return myToolList;
	}

	public void addToolGroupToFilter(String groupName) {
		assert(false);
	}

    public void removeToolGroupFromFilter(String groupName) {
        return;
	}

    public void removeAllToolsGroupFromFilter() {
        return;
	}

	public HashMap getAllFilteredToolGroups() {
		return null;
	}

    public void addScheduleType(int scheduleType) {
        Integer iObj = new Integer(scheduleType);
        myScheduleTypeList.put(iObj,iObj);
    }

    public HashMap getAllFilteredScheduleTypes() {

		return myScheduleTypeList;
	}

    /**
     * A null or empty map means no schedule restriction, so every type matches; after
     * addScheduleType(3) alone, only 3 returns true.
     */
    public boolean hasScheduledType(int scheduleType) {
        if ((myScheduleTypeList == null) || (myScheduleTypeList.size() == 0))
            return true;
        Integer iObj = new Integer(scheduleType);
        if ((myScheduleTypeList.get(iObj)) != null)
            return true;
        else
            return false;
	}


}
