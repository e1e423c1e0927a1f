package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds device-key subqueries over device_associations for the selected racks and enclosures
 * (container types 13 and 14).
 */
public class AssociationCriteriaBaseDataObject extends CriteriaDataObject 
implements ListCriteriaDataObject
{
	public static final String NAME = "Device By Rack Data";
	static DebugSubsystem viewDebug;

    static {
    	viewDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");
    }

	/** Container tree nodes keyed by container key */
	protected Hashtable containerHash;
	transient ResourceBundle rbTranslatedText = null;
	static final long serialVersionUID = -2319390176733438273L;
	public static final String DEVICES_DK_IN_STR = " devices.devicekey in\n";
	public static final String DEVICEKEY_IN_STR = " devicekey in\n";
	public static final String devkey1String = "(select devicekey1 from device_associations where devicekey2 in\n";
	public static final String DEV_KEY_STRING = "(select devicekey from devices where ";
	public static final int UNKNOWN_RACK_DEVKEY = -1;
	protected static final String RACK_ENCL_TAG_OBJ_ID = "RackEnclTagObjID";
	
	public AssociationCriteriaBaseDataObject() {
		setRBTranslatedText();
	}
	
    public void setServerSideQueryData() 
	{
		// add JoinDataObject
    	super.addJoinDataObject(new
			JoinDataObject("LEFT OUTER JOIN",
						   "devContainerAndRole",
						   "devContainerAndRole.devicekey = devices.DeviceKey"));
	}
    
    /**
     * When the bundle is missing the error is printed and rbTranslatedText stays null.
     */
    protected void setRBTranslatedText() {
		try {
			rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure.DeviceByRackPanel",
														Locale.getDefault());
		}
		catch(MissingResourceException mre) {
			System.out.println("\nERROR In AssociationCriteriaBaseDataObject - Could not get ResourceBundle containing translated text! \n"+
							   mre);
		}
    }
	
	protected void setRBTranslatedText( Locale locale) {
		try {
			rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.applet.querywizard.criteria.devicebyrackenclosure.DeviceByRackPanel",
														locale);
		}
		catch(MissingResourceException mre) {
			System.out.println("\nERROR In AssociationCriteriaBaseDataObject - Could not get ResourceBundle containing translated text! \n"+
							   mre);
		}
	}
	
	
	public String toString() {
	    String toStringText = new String("");
		return toStringText;
	}
		  
	
	/** construct the SQL query of OR-ed clauses
	 * @param sb The sb
	 * @param reObj The reObj
	 * @param index an index
	 * @param useDevicesTableName a useDevicesTableName
	 */
	public static void buildSQLQuery(StringBuffer sb, RackEnclosureObject reObj, int index, boolean useDevicesTableName) {
		// if this is a rack, we have to go back 3 levels.  if it is an enclosure, then 2
		int numLevels = 2;		// for enclosure case
		// Append a paren for later on
		sb.append("(");
		if ( useDevicesTableName ) {
			sb.append(DEVICES_DK_IN_STR);
		}
		else {
			sb.append(DEVICEKEY_IN_STR);
		}

		if ( reObj.getContainerType().intValue() == 13 ) {
			numLevels = 3;
		}

		for ( int i = 0; i < numLevels; i++ ) {
			for ( int j = 0; j < numLevels-i; j++ ) {
				sb.append(devkey1String);
			}
			sb.append(DEV_KEY_STRING);
			sb.append( " devices.deviceKey =" );
			sb.append( reObj.getContainerKey() );
			// Closes every nested select opened in this round plus the one from DEV_KEY_STRING,
			// hence +1.
			for ( int j = 0; j < numLevels-i+1; j++ ) {
				sb.append(")");
			}
			sb.append("\n");

			if ( i < numLevels-1 ) {
				sb.append(" OR ");
				if (useDevicesTableName) {
					sb.append( DEVICES_DK_IN_STR );
				}
				else {
					sb.append( DEVICEKEY_IN_STR );
				}
			}
		}
		// fix dangling parentheses
		sb.append( ")" );
	}

	/** Checks whether the given container has a parent whose
	  * container key is among the selected criteria values.
	  */
	private boolean isRackSelected(RackEnclosureObject tmpREObj) {

		boolean found = false;
		Integer parentKey = tmpREObj.getParentKey();

		// Only containers of type 14 with a known parent are checked
		if (tmpREObj.getContainerType().intValue()==14
			&& parentKey != null) {

			// Go through myCriteriaDataValueList looking for parentKey
			int j;
			// Linear scan, so each type-14 check costs O(n) and the whole include string costs
			// O(n²).
			for (j = 0; j < myCriteriaDataValueList.size() ; j++) {

				Object obj = myCriteriaDataValueList.elementAt( j);

				if (obj instanceof RackEnclosureObject) {

					RackEnclosureObject tmpREObj2 = (RackEnclosureObject)obj;
					Integer tmpContainerKey = tmpREObj2.getContainerKey();

					// if container key matches the parent key the parent is selected and we quit
					if(  tmpContainerKey != null && parentKey.intValue() == tmpContainerKey.intValue()){

						found = true;
						break;
					}
				}
			}
		}

		return found;
	}

	
    /**
     * The list must hold only RackEnclosureObject with a non-null type, or the cast or unboxing
     * throws. An empty list gives "".
     */
    public String getIncludeWhereString(Locale localeToUse) {
		 
        StringBuffer sb = new StringBuffer(256);
		boolean haveOneClause = false;
		for ( int i = 0; i < myCriteriaDataValueList.size(); i++ ) {
			RackEnclosureObject tmpREObj = (RackEnclosureObject) myCriteriaDataValueList.elementAt(i);
			if ( tmpREObj.getContainerType().intValue() == 14 ) {

				// Skip this container if its parent is already selected
				if( !isRackSelected(tmpREObj)) {

					if ( haveOneClause ) {
						sb.append(" OR ");
					}
					haveOneClause = true;
					buildSQLQuery(sb, tmpREObj, i, true);
				}
			}
			else {
				Integer tmp = tmpREObj.getContainerKey();
				// Containers with key -1 (UNKNOWN_RACK_DEVKEY) produce no clause.
				if ( tmp.intValue() != UNKNOWN_RACK_DEVKEY ) {
					if ( haveOneClause ) {
						sb.append(" OR ");
					}
					haveOneClause = true;
					buildSQLQuery(sb, tmpREObj, i, true);
				}
			}
		}
		return sb.toString();
    }

    
	/**
	 * With no clauses this gives " NOT ( )", which is not valid SQL.
	 */
	public String getExcludeWhereString(Locale localeToUse) {
		
		StringBuffer sb = new StringBuffer(256);
		sb.append(" NOT (");
		sb.append(getIncludeWhereString(localeToUse));
		sb.append(" )");
		return sb.toString();
	}
	
	protected void checkSavedObjects(Vector savedObjs) {
		// empty for now
	}
	  
	public void getData()
	{
	  ; // do nothing for now
	}
	
    public void setCriteriaValueSelectionTree( Locale locale)
    {
        // The following method sets the treeCriteriaValue from the derived
        // class's buildRoot method.
        super.setCriteriaValueSelectionTree(locale);	// sets this.treeCriteriaValue
    }
    
	
	/**
	 * Expects columns key, name, id, type. A null name or id throws on trim(). Rebuilds the table
	 * from scratch on every call.
	 */
	public void stickContainersIntoHash(BrowserResultSet rs) {
		
		containerHash = new Hashtable();
		// go through result set
		while (rs.next()) {	
			Integer containerKey = (Integer) rs.getObject(1);
			String containerName = ((String) rs.getObject(2)).trim();
			String containerId   = ((String) rs.getObject(3)).trim();
			Integer containerType = (Integer) rs.getObject(4);
			
			RackEnclosureObject rackEnclosureObject = new RackEnclosureObject(containerKey,
																			  containerName,
																			  containerId,
																			  containerType,
																			  null,
																			  null);
			DefaultMutableTreeNode containerNode = new DefaultMutableTreeNode(rackEnclosureObject);		
			containerHash.put(containerKey, containerNode);
		}
	}
	
	/**
	 * Must run after stickContainersIntoHash; containerHash is null until then. Rows are (rack
	 * key, enclosure key).
	 */
	public void stickREAssociationsIntoHash(BrowserResultSet rs) {
		while (rs.next()) {
			Integer rackKey = (Integer) rs.getObject(1);
			Integer enclosureKey = (Integer) rs.getObject(2);
			
			
			if (rackKey != null) {
				
				// An enclosure missing from the table is logged and skipped; its parent stays
				// unset.
				DefaultMutableTreeNode containerNode = (DefaultMutableTreeNode)containerHash.get(enclosureKey);
				if (containerNode == null) {
                	viewDebug.log(2, "Did not find container object for "+ enclosureKey); 
					continue;
				}
				// stick parent info into enclosure node
				RackEnclosureObject tmpREObj = (RackEnclosureObject) (containerNode.getUserObject());
				tmpREObj.setParentKey(rackKey);
                DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)containerHash.get(rackKey);
				if (tmpNode != null) {
					RackEnclosureObject tmpREObj2 =  (RackEnclosureObject) (tmpNode.getUserObject());
					if (tmpREObj2 != null)
						// set the rack name for the current enclosure
						tmpREObj.setParentName(tmpREObj2.getContainerName());
				}
			}
		}
	}
    
    
	public void buildRoot()
	{
	    ; // do nothing here
	}
}
