package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;

import java.sql.SQLException;

/**
 * This class handles devices so you can select them by rack/enclosure
 *
 *
 * <p><b>Description:</b> DeviceByRackDataObject handles the criteria selection of devices by rack.
 *
 *
 */
public class DeviceByRackDataObject extends AssociationCriteriaBaseDataObject {

	/**
	 * Name of this criteria data object
	 */
	public static final String NAME = "Device By Rack Data";

	/**
	 * Filled on first use by classForName and reused afterwards, so each lookup costs one
	 * Class.forName call per class loader.
	 */
	static Class stringRendererClass;
	static Class deviceByRackComparisonCriteriaClass;

	/**
	 * Sets up the server side query data and adds the rack name column.
	 */
	public void setServerSideQueryData() {
		super.setServerSideQueryData();
	       // The column comes last, is 110 wide, and is keyed "RackName". The renderer class is
	       // resolved only the first time this runs.
	       addColumnDataObject(new ColumnDataObject("devContainerAndRole.RackName", (stringRendererClass != null ? stringRendererClass : (stringRendererClass = classForName("com.hp.mx.portal.applet.view.tableview.StringRenderer"))).getName(), ColumnDataObject.COL_POSITION_LAST, 110, true, null, "RackName"));
	}

	/**
	 * Builds the display text from the selected racks; entries that are not
	 * racks are removed from the value list.
	 */
	public String toString() {
		String toStringText = "";
		RackEnclosureObject reObj = null;
		if(rbTranslatedText == null) {
			setRBTranslatedText();
		}
		// A null value list yields an empty string rather than an exception.
		if(myCriteriaDataValueList != null) {
		 for(int i=0; i < myCriteriaDataValueList.size(); i++){	
			boolean includeString = true;
			Object obj = myCriteriaDataValueList.get(i);
			if(obj instanceof RackEnclosureObject) {
				reObj = (RackEnclosureObject) myCriteriaDataValueList.get(i);
				// look if it's the top one, if it is, don't print it out
				if(reObj.getContainerKey().intValue() != -1) { 
					toStringText = toStringText + rbTranslatedText.getString("DevsInRack") ;
					toStringText = toStringText + " " + reObj.toString();
				} else {
					includeString = false;
				}
				// The separator is added only when an included rack is not the last element, so a
				// trailing skipped entry can still leave a "; " at the end.
				if(i < myCriteriaDataValueList.size() - 1 && includeString) {
					toStringText = toStringText + "; "; 
				}
			}
			else {
				// remove it--it's not a rack!
				myCriteriaDataValueList.remove(i);
			}
		 }	
		}
		return toStringText;	   	
	}
	
	public void setCriteriaValueSelectionTree( java.util.Locale locale ) {
		super.setCriteriaValueSelectionTree(locale);
		BrowserResultSet rs = null;
		try {
			
			// Product type 13 rows are loaded as containers first, because the association query
			// below links into them.
			String queryString = "SELECT DISTINCT deviceKey, Name,  GUID, productType FROM devices WHERE productType = 13";
			rs = DatabaseQueryExecutor.execute(queryString);
			stickContainersIntoHash(rs);
			// The FULL OUTER JOIN keeps enclosures (product type 14) even when they have no rack
			// association, so they still reach the hash.
			queryString = "select distinct device_associations.devicekey2 as \"rack_devkey\", devices.devicekey as \"encl_devkey\" from device_associations "
			+ "FULL OUTER JOIN devices ON devices.devicekey = device_associations.devicekey1 "
                                 + "where devices.devicekey in (select devicekey from devices where producttype = " + new Integer(14).toString() + ")";
			rs = DatabaseQueryExecutor.execute(queryString);
      // now I can stick the enclosures in rack

      stickREAssociationsIntoHash(rs);
      // The root is built only after both hashes are filled, since it reads containerHash.
      buildRoot();
			// I want to select the check boxes that are currently in myCriteriaDataValueList
			checkSavedObjects(getCriteriaDataValueList());
		} catch(SQLException ex) {
			// A SQL failure is only logged. The tree may then be left partly built.
			com.hp.mx.utilities.DebugOutput.log(viewDebug, 5, "DeviceByRackDataObject.setCriteriaValueSelectionTree exception: " + ex.getMessage());

		} catch(Exception ex) {
			com.hp.mx.utilities.DebugOutput.log(viewDebug, 5, "DeviceByRackDataObject.setCriteriaValueSelectionTree exception: " + ex.getMessage());
			viewDebug.exception(ex);

		}
	}
	   
	/**
	 * Replaces the whole selection tree. Only the names of racks are added under a new "Root", as
	 * plain string leaves.
	 */
	public void buildRoot() {
	  javax.swing.tree.DefaultMutableTreeNode tmpNode;
	  javax.swing.tree.DefaultMutableTreeNode unknownRackNode = null;
	  RackEnclosureObject tmpREObj;		

	  myCriteriaValueSelectionTree = new javax.swing.tree.DefaultMutableTreeNode("Root");
	   
		for (java.util.Enumeration keyEnum = containerHash.elements() ; keyEnum.hasMoreElements() ;) {
		  tmpNode = (javax.swing.tree.DefaultMutableTreeNode)keyEnum.nextElement();
		  tmpREObj = (RackEnclosureObject)tmpNode.getUserObject();
				// only racks (product type 13) go under the root
		  if(tmpREObj.getContainerType().intValue() == 13) {
			myCriteriaValueSelectionTree.add(new javax.swing.tree.DefaultMutableTreeNode(tmpREObj.getContainerName()));
		  }
		}								
	}

	public Class getSibling(){
		return deviceByRackComparisonCriteriaClass != null ? deviceByRackComparisonCriteriaClass : (deviceByRackComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByRackComparisonCriteria"));
	}

	public CriteriaWrapper getWrapper(){
		return new DeviceByRackCriteriaWrapper(this);
	}
	/**
	 * Stores the value as unresolved; it is resolved later.
	 */
	public void addCriteriaValue(String value, OperationMode dataMode) {
		if(value != null) {
			if(null == myUnresolvedCriteriaValueList ) {
			myUnresolvedCriteriaValueList = new java.util.ArrayList();
			}
			myUnresolvedCriteriaValueList.add(value);
			
			myResolved = false;
		}	
	} 


	/**
	 * Looks up the rack with the specified name
	 * @return the RackEnclosureObject for the rack; a new one if not found and force is set
	 * @param name the name of the rack
	 * @param force create an object if the rack is not found
	 */
	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException {
		com.hp.mx.core.nodemanager.MxNode rack = MxNodeController.getDefaultControllerNoEx().getDeviceByName(name);
		if(rack != null) {
			// This assumes every named device is also a key in containerHash. If it is not,
			// tmpNode is null and the next line throws.
			javax.swing.tree.DefaultMutableTreeNode tmpNode = (javax.swing.tree.DefaultMutableTreeNode)containerHash.get(new Integer(rack.getDeviceKey()));
			RackEnclosureObject tmpREObj = (RackEnclosureObject)tmpNode.getUserObject();
			return tmpREObj;
		} else if (force) {
			// The forced placeholder uses key 0 and type 13, so it counts as a rack and is printed
			// by toString.
			return new RackEnclosureObject(new Integer(0), name, name, new Integer(13), null, null);
		} else {
			InvalidQueryException e = new InvalidQueryException(2, name);
			throw e;
		}
	}

    /**
     * A missing class is rethrown as NoClassDefFoundError, with the ClassNotFoundException as its
     * cause.
     */
    static Class classForName(String className){
	try{
	    return Class.forName(className);
	}catch(ClassNotFoundException e){
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
    }
}
