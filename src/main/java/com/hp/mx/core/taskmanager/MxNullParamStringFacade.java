/*
 * Supplies fixed values for each accessor that parameterized-string expansion calls on an
 * MxParamStringFacade: task, user and CMS names, three argument values, two tool properties, and
 * node targets with names, GUIDs, host names, addresses, device types and attributes. The
 * constructor builds two target lists: a raw list (ANode, group BGroup) and an expanded list
 * (ANode, CNode, DNode), where BGroup holds CNode and DNode as members. useRawTargets and reset
 * switch which list the target accessors read. deleteTargets empties both lists for good, since
 * nothing refills them. Target accessors take a zero-based index and return null when it falls
 * outside the active list.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupNameException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MxNullParamStringFacade supplies fixed placeholder values used to test
 * parameterized string expansions.  The methods are not interdependent or
 * correlated in any way.
 *
 */
public class MxNullParamStringFacade extends MxParamStringFacade {

    private static final String TRACER_NAME = "MxNullParamStringFacade";
    
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    private String myCMSHostname = "<CMS Hostname>";

    private String myTaskID = "<TaskID>";
    
    private String myRunAsUser = "<RunAsUser>";
    
    private String myExecutedBy = "<ExecutedBy>";
    
    private String[] myArgumentValues;
    
    /**
     * Looked up by name in getToolPropertyValue. Unlike the plain "Normal" entry, the "Bizarre"
     * value mixes a space with &, =, #, + and %.
     */
    private Map myToolPropertyValues = new HashMap(2);
	
	// Controls whether or not we're using the raw targets table or the expanded targets table.
	private boolean myUsingRawTargets;
	
	// Contains the raw targets for a facade.  It may or may not be the same as the
	// expanded targets list.
	private List myRawTargetsList;
	// Contains the expanded targets list for a facade.  It may or may not be the same as the
	// raw targets list.
	private List myTargetsList;
    
    public MxNullParamStringFacade() {
        myToolPropertyValues.put("Normal", "<Tool Property>");
        myToolPropertyValues.put("Bizarre", "< &=#+%0123>");
        // Supply argument values for testing.
        myArgumentValues = new String[3];
        // Slot 0 holds argument 1. Argument 2 is the empty string, so getArgumentValue(2) returns
        // the same result as an out-of-range number.
        myArgumentValues[0] = "<Argument Value 1>";
        myArgumentValues[1] = "";
        myArgumentValues[2] = "<Argument Value 3>";
		
		myRawTargetsList = new ArrayList(2);
		myTargetsList = new ArrayList(4);
		try {
			String what = "ANode";
			MxNodeName nodeName = new MxNodeName(what);
			MxNode node = new MxNode(nodeName);
			MxGUID guid = new MxGUID("0000ADDED00000000000000000000001");
			node.setGUID(guid);
			node.setHostName("<a.host.example>");
			node.addIPAddress("<203.0.113.3>");
			node.setDeviceType("<Server>");
			node.setDeviceSubType("<HP9000>");
            node.setOSName("<HPUX>");
			node.setModel("<9000/800/L2000-44>");
            // A rejected software attribute is ignored, so ANode is still added to both lists,
            // only without that attribute.
            try {
                node.setSWAttribute("SW Attr", "<SW Value>");
            } catch ( MxInvalidOsRevisionException ex ) {}

			myRawTargetsList.add(node);
			myTargetsList.add(node);
			
			// The group goes only into the raw list, and its members CNode and DNode go only into
			// the expanded list. As a result, index 1 names BGroup in raw mode and CNode
			// otherwise.
			MxNodeGroupName groupName = new MxNodeGroupName("BGroup");
			MxNodeGroup group = new MxNodeGroup(groupName);
			guid = new MxGUID("0000BEEF000000000000000000000002");
			group.setGUID(guid);
			
			myRawTargetsList.add(group);
			nodeName = new MxNodeName("CNode");
			node = new MxNode(nodeName);
			guid = new MxGUID("0000CAB0000000000000000000000003");
			node.setGUID(guid);
			node.setHostName("<c.host.example>");
			node.addIPAddress("<203.0.113.6>");
			node.setDeviceType("<Unknown>");
			node.setDeviceSubType("<None>");
			node.setModel("<9000/800/R390>");
			
			myTargetsList.add(node);
			group.addMemberObject(node.getObjectID());
			
			nodeName = new MxNodeName("DNode");
			node = new MxNode(nodeName);
			guid = new MxGUID("0000DEAF000000000000000000000004");
			node.setGUID(guid);
			node.setHostName("<d.host.example>");
			node.addIPAddress("<203.0.113.9>");
			node.setDeviceType("<Server>");
			node.setDeviceSubType("<HPNetServer>");
            node.setOSName("<Windows 2000>");
			
			myTargetsList.add(node);
			group.addMemberObject(node.getObjectID());
			
		} catch (MxInvalidNodeNameException e) {
			assert false;
		} catch (MxInvalidNodeGroupNameException e) {
			assert false;
		} catch (MxInvalidGroupNameException e) {
			assert false;
		}
        
    }
    
	/**
	 * Calling this routine causes null facade object to use the raw targets list
	 * as its main targets list.
	 */
	public void useRawTargets() {
		myUsingRawTargets = true;
	}
	
	/**
	 * Calling this routine resets the null facade object to its default state.
	 */
	public void reset() {
		myUsingRawTargets = false;
	}
	
	/**
	 * Calling this routine clears both the raw and the expanded targets lists.
	 */
	public void deleteTargets() {
		// reset does not restore these entries. Afterwards hasTarget is false and the target
		// accessors return null for every index.
		myRawTargetsList.clear();
		myTargetsList.clear();
	}
	
	/**
	 * Reads from whichever list myUsingRawTargets selects. An index outside that list, including a
	 * negative one, yields null instead of an exception.
	 */
	private MxObject getTarget(int which) {
		MxObject obj = null;
		try {
			if ( myUsingRawTargets ) {
				obj = (MxObject)myRawTargetsList.get(which);
			} else {
				obj = (MxObject)myTargetsList.get(which);
			}
		} catch (IndexOutOfBoundsException e) {
		}
		return obj;
	}

    public String getArgumentValue(int argNo)
    {
        String value = "";
    	// Argument numbers are one-based: 1 to 3 map to array slots 0 to 2, and 0, 4 or higher
    	// give the empty string.
    	if(argNo < 4 &&  argNo > 0)
    		value = myArgumentValues[argNo-1];
        return value;
    }
    
    public String getTaskID() {
        return myTaskID;
    }
    public String getRunAsUser() {
    	return myRunAsUser;
    }
	public String getToolExecutedBy() {
		return myExecutedBy;
	}

    public String getCMSHostname() {
        return myCMSHostname;
    }
    
    public boolean hasTarget(int which) {
		boolean result = false;
        if ( myUsingRawTargets ) {
			result = which >= 0 && which < myRawTargetsList.size();
		} else {
			result = which >= 0 && which < myTargetsList.size();
		}
		return result;
	}
	
    public String getTargetName(int which) {
		String result = null;
		MxObject target = getTarget(which);
		if ( null != target ) {
			result = target.getNameString();
		}
		return result;
	}

	public String getGUID(int which) {
		String result = null;
		MxObject target = getTarget(which);
		if ( null != target ) {
			result = target.getGUID().toString();
		}
		return result;
	}

    /**
     * Falls back from the host name to the first IP address, then to the object name when the node
     * has no address list. Every node built in the constructor has a host name set, so index 0 in
     * either mode gives ANode's host name.
     */
    public String getHostname(int which) {
		String result = null;
		MxNode target = (MxNode)getTarget(which);
		if ( null != target ) {
			result = target.getHostName();
			if ( null == result ) {
                List addresses = target.getIPAddressList();
                if ( null == addresses ) {
                    result = target.getNameString();
                } else {
                    result = (String)addresses.get(0);
                }
			}
		}
		return result;
	}

	public String getIPAddress(int which) {
		String result = null;
		// Uses only the first address in the list and returns null when the node has no address
		// list.
		MxNode target = (MxNode)getTarget(which);
		if ( null != target ) {
	        List addresses = target.getIPAddressList();
	        if ( null == addresses ) {
                result = null;
	        } else {
	            result = (String)addresses.get(0);
	        }
		}
		return result;
	}

	public String getType(int which) {
		String result = null;
		MxNode target = (MxNode)getTarget(which);
		if ( null != target ) {
			result = target.getDeviceType();
		}
		return result;
	}

	public String getSubtype(int which) {
		String result = null;
		MxNode target = (MxNode)getTarget(which);
		if ( null != target ) {
			result = target.getDeviceSubType();
		}
		return result;
	}
	
    /**
     * Tries the software attribute first and falls through to the hardware lookup only when that
     * returns null. For example, index 0 with "SW Attr" finds ANode's software value.
     */
    public String getNodeAttributeValue(int which, String attrName) {
		String result = null;
		MxNode target = (MxNode)getTarget(which);
		if ( null != target ) {
			result = target.getSWAttribute(attrName);
			if ( null == result ) {
				result = target.getHWAttribute(attrName);
			}
		}
		return result;
	}

    public String getToolPropertyValue(String attrName) {
    	// Returns null for any name other than "Normal" or "Bizarre", because only those two keys
    	// are in the map.
    	return (String)myToolPropertyValues.get(attrName);
    }
}
