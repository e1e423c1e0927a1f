/*
 * Defines a query criterion that selects devices housed in chosen enclosures or racks. The
 * selected values are RackEnclosureObject entries in myCriteriaDataValueList.
 * getIncludeWhereString turns each into nested device_associations subqueries through
 * buildSQLQuery and joins them with OR, and getExcludeWhereString negates that.
 * setCriteriaValueSelectionTree loads racks, enclosures and their associations from the database;
 * buildRoot lists enclosures from containerHash, and findObjectInTree resolves stored names
 * against the same hash. Product type 13 is treated as a rack and 14 as an enclosure throughout.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.utilities.DebugOutput;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This is the data object class for the Device By Enclosure Criteria.
 */
public class DeviceByEnclosureDataObject extends AssociationCriteriaBaseDataObject
{

	public static final String		NAME						= "Device By Enclosure Data";	/* the constant
																							 * name of the object */
	static Class stringRendererClass;
	/**
	 * Filled on first use by classForName and returned by getSibling; stringRendererClass, just
	 * above, is cached the same way for the column renderers.
	 */
	static Class  comparisonCriteriaClass;

	/**
	 * method to set the information about this class used in the query
	 */
	public void setServerSideQueryData()
	{
		// The base class registers its columns first; the rack and enclosure name columns follow
		// with COL_POSITION_LAST, widths 110 and 100, and the StringRenderer class name as
		// renderer.
		super.setServerSideQueryData();


		addColumnDataObject(new ColumnDataObject("devContainerAndRole.RackName", (stringRendererClass == null ? (stringRendererClass = classForName("com.hp.mx.portal.applet.view.tableview.StringRenderer")) : stringRendererClass).getName(), ColumnDataObject.COL_POSITION_LAST, 110, true, null, "RackName"));
		addColumnDataObject(new ColumnDataObject("devContainerAndRole.EnclosureName", (stringRendererClass == null ? (stringRendererClass = classForName("com.hp.mx.portal.applet.view.tableview.StringRenderer")) : stringRendererClass).getName(), ColumnDataObject.COL_POSITION_LAST, 100, true, null, "EnclosureName"));

	}

	public String toString()
	{
		String toStringText = "";
		RackEnclosureObject reObj = null;
		// Translated text is loaded on demand because toString can run before buildRoot has set
		// it.
		if (rbTranslatedText==null) setRBTranslatedText();
		
		if (myCriteriaDataValueList != null)
		{
			for (int i = 0; i < myCriteriaDataValueList.size(); i++)
			{
				boolean includeString = true;
				Object obj = myCriteriaDataValueList.get(i);

				// The removal changes the shared criteria list itself, so calling toString alters
				// the stored values.
				if (!(obj instanceof RackEnclosureObject))
				{
					// drop anything that is not a rack/enclosure object
					myCriteriaDataValueList.remove(i);
				}
				else
				{
					reObj = (RackEnclosureObject) myCriteriaDataValueList.get(i);
				// Each entry reads as the DevsInEnclosure text and the object's own text, with the
				// parent name in parentheses when a parent key exists, so a parent named Rack7
				// adds " (Rack7)".
				toStringText = toStringText + rbTranslatedText.getString("DevsInEnclosure");
				toStringText = toStringText + " " + reObj.toString();

				Integer parentKey = reObj.getParentKey();
				if (parentKey != null)
				{
					toStringText = toStringText + " (" + reObj.getParentName()
						+ ")";
				}

				// Entries are separated by "; " with none after the last; includeString is always
				// true here.
				if (i < myCriteriaDataValueList.size() - 1
					&& includeString)
				{
					toStringText = toStringText + "; ";
				}
				}
			}
		}



		return toStringText;

	}

	/**
	 * Appends one parenthesised condition matching devices reached from the container's GUID
	 * through device_associations, with devicekey2 as the holding side and devicekey1 as the held
	 * side. For an enclosure numLevels is 2: pass i=0 nests two association selects, matching
	 * devices two hops below, and pass i=1 nests one, matching one hop below, joined by OR. A rack
	 * gets three passes of 3, 2 and 1 hops. Each pass closes numLevels-i+1 parentheses, one per
	 * association select plus the devices select.
	 */
	public static void buildSQLQuery(StringBuffer sb, RackEnclosureObject reObj, int index, boolean useDevicesTableName) 
	{
		int numLevels = 2;
		sb.append("(");

		// Chooses whether the column is qualified with the devices table name; the same choice is
		// repeated after each OR.
		if(useDevicesTableName)
		{
			sb.append(" devices.devicekey in\n");					
		}
		else
		{
			sb.append(" devicekey in\n");		
		}

		
		
		// racks (product type 13) sit one association level further up than enclosures
		if (reObj.getContainerType().intValue() == 13) 
		{
			numLevels = 3;
		} 

		for(int i = 0; i < numLevels; i++)
		{
			
			for(int j = 0; j < numLevels - i; j++)
			{
				sb.append("(select devicekey1 from device_associations where devicekey2 in\n");	
				
			}

			
			sb.append("(select devicekey from devices where ");						
			sb.append(" guid='");
			
			// Single quotes in the GUID are doubled so the value stays one SQL string literal.
			sb.append(String.valueOf(reObj.getContainerId()).replace("'", "''")); 
			
			sb.append("'");

			for(int j = 0; j < numLevels - i + 1; j++)
			{
				sb.append(")");
			}

			sb.append("\n");

			
			// OR goes between passes only, so none follows the last one.
			if(i < (numLevels - 1))
			{
				sb.append(" OR ");
				if(useDevicesTableName)
				{
					sb.append(" devices.devicekey in\n");					
				}
				else
				{
					sb.append(" devicekey in\n");		
				}				
			}

		} //end for

		sb.append(")");
	}

	/**
	 * Returns true only for an enclosure (type 14) whose parent key equals the container key of
	 * some RackEnclosureObject in the selected list; every other entry gives false.
	 */
	private boolean isRackSelected(RackEnclosureObject tmpREObj) {
		boolean found = false;

		Integer parentKey = tmpREObj.getParentKey();
		if (tmpREObj.getContainerType().intValue() == 14 && parentKey != null) {
			for (int j = 0; j < myCriteriaDataValueList.size(); j++) {
				Object obj = myCriteriaDataValueList.elementAt(j);

				if (obj instanceof RackEnclosureObject) {
					RackEnclosureObject tmpREObj2 = (RackEnclosureObject) obj;
					Integer tmpContainerKey = tmpREObj2.getContainerKey();
					if (tmpContainerKey != null && parentKey.intValue() == tmpContainerKey.intValue()) {
						found = true;
						break;
					}
				}
			}
		}

		return found;
	}

	/** 
	 * Build the 'where' string for the complete criteria to be used in an 'include' operation (NOT operations are handled elsewhere)
	 * @param localeToUse
	 * @return the string for the whole thing
	 */
	public String getIncludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		boolean haveOneClause = false;
		for(int i = 0; i < myCriteriaDataValueList.size(); i++) 
		{
			// Every element is cast, so the list must hold only RackEnclosureObject entries; an
			// empty list gives an empty string.
			RackEnclosureObject tmpREObj = (RackEnclosureObject) myCriteriaDataValueList.elementAt(i);
			//only do something if we have a value in the key--one to be including.
			if (tmpREObj.getContainerType().intValue() == 14) 
			{
				// A skipped enclosure relies on its rack's clause, which for type 13 searches one
				// to three hops below the rack.
				if (!isRackSelected(tmpREObj)) 
				{
					//it hasn't just been dealt with, while dealing with the rack, so let's add the SQL
					if(haveOneClause) 
						sb.append(" OR ");
					// The flag puts " OR " only between clauses, so two selections give "A OR B".
					haveOneClause = true;
					buildSQLQuery(sb, tmpREObj, i, true);
				}
			}
			else if(tmpREObj.getContainerKey().intValue() != -1)
			{
				// Reached for non-enclosure entries whose container key is not -1; entries keyed
				// -1 add no clause.
				if(haveOneClause) 
					sb.append(" OR ");				
				haveOneClause = true;
				buildSQLQuery(sb, tmpREObj, i, true);			
			}
		}
		return sb.toString();		

	}

	public String getExcludeWhereString(Locale localeToUse) 
	{
		StringBuffer sb = new StringBuffer(256);
		// The whole include string is negated, so two clauses give " NOT (A OR B )".
		sb.append(" NOT (");
		sb.append(getIncludeWhereString(localeToUse));
		sb.append(" )");
		return sb.toString();
	}

	/**
	 * Set the criteria selection tree by querying the DB for racks, enclosures
	 * and their associations, then rebuilding the tree.
	 */
	public void setCriteriaValueSelectionTree(Locale locale)
	{
		super.setCriteriaValueSelectionTree(locale);
		//have to query the db server side
		String queryString = null;
		BrowserResultSet rs = null;
		try
		{
			// The first query fetches every rack and enclosure with key, name and GUID. The second
			// pairs each enclosure key with the devicekey2 of associations where it is devicekey1,
			// and the outer join keeps enclosures without an association row.
			queryString = "SELECT DISTINCT deviceKey, Name,  GUID, productType FROM devices WHERE productType = 13 or productType = 14";
			rs = DatabaseQueryExecutor.execute(queryString);
			stickContainersIntoHash(rs);
			queryString = "select distinct device_associations.devicekey2 as \"rack_devkey\", devices.devicekey as \"encl_devkey\" from device_associations FULL OUTER JOIN devices ON devices.devicekey = device_associations.devicekey1 where devices.devicekey in (select devicekey from devices where producttype = " + new Integer(14).toString() +")";
			rs =  DatabaseQueryExecutor.execute(queryString);
			stickREAssociationsIntoHash(rs);
			// buildRoot reads containerHash only after both result sets are stored, then saved
			// values are checked against the rebuilt data.
			buildRoot(locale);
			this.checkSavedObjects(getCriteriaDataValueList());
		}
		catch (SQLException ex)
		{
			// Failures are logged and not rethrown, so callers get no signal; only the general
			// catch also passes the exception to viewDebug.
			DebugOutput.log(viewDebug, 5,
				"DeviceByEnclosureDataObject.setCriteriaValueSelectionTree exception: " + ex.getMessage());
		}
		catch (Exception ex)
		{
			DebugOutput.log(viewDebug, 5,
				"DeviceByEnclosureDataObject.setCriteriaValueSelectionTree exception: " + ex.getMessage());
				viewDebug.exception(ex);
		}
		
	}
	
	public void buildRoot(Locale locale)
	{
		RackEnclosureObject tmpREObj;			
		MxDefaultTag tag;
		MxNode dev;
		DefaultMutableTreeNode unknownRackNode = null;

		// The tree gets a fresh root on each call; only enclosures become children, while racks
		// stay only in containerHash.
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("Root");
		if (rbTranslatedText == null) 
		{
			setRBTranslatedText(locale);
		}
		for(Enumeration keyEnum = containerHash.elements(); keyEnum.hasMoreElements() ;) 
		{
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)keyEnum.nextElement();
			tmpREObj = ((RackEnclosureObject)tmpNode.getUserObject());
			if (tmpREObj.getContainerType().intValue() == 14)
			{
				tag = new MxDefaultTag();
				// The label is the enclosure name plus the translated "in" and the rack's device
				// name when the parent key resolves to a node, for example "Encl1 in Rack7".
				StringBuffer label = new StringBuffer(tmpREObj.getContainerName());
				Integer parentKey = tmpREObj.getParentKey();
				if (parentKey != null) 
				{
					dev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(parentKey);
					if (dev != null)
					{
						label.append(" ").append(rbTranslatedText.getString("in")).append(" ").append(dev.getDeviceName());
					}
				}
				tag.setAttr("id", label.toString());

				tag.setAttr("label", label.toString());
				tag.setAttr("RackEnclTagObjID", tmpREObj);

				// The child holds only the label string, and the container name is replaced by
				// that label, so later text for this object shows it.
				myCriteriaValueSelectionTree.add(new DefaultMutableTreeNode(label.toString()));
				tmpREObj.setContainerName(label.toString());
			}
		}		
	}
	
	public Class getSibling() 
	{
		return (comparisonCriteriaClass == null ? (comparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByEnclosureComparisonCriteria")) : comparisonCriteriaClass);
	}
	
	public CriteriaWrapper getWrapper() 
	{
		return new DeviceByEnclosureCriteriaWrapper(this);
	}

	public void addCriteriaValue(String value, OperationMode dataMode) 
	{
		//add this stored value to our unresolved list, separate from the resolved list
		//that gets messed with every time this dragged into CriteriaTree panel
		if (value != null)
		{
			// Null values are ignored; the list is created on first use, and clearing myResolved
			// marks the values as pending resolution.
			if (null == myUnresolvedCriteriaValueList)
				myUnresolvedCriteriaValueList = new ArrayList<Object>();
			myUnresolvedCriteriaValueList.add(value);
			myResolved = false;
		}
	}
	
	// try to find an Object of the given type that is referenced by this string
	// if force is set, an unresolved placeholder object is returned instead of failing
	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException	
	{
		// Only the first whitespace-separated token is used as the device name, so "Encl1 in
		// Rack7" is looked up as "Encl1"; an empty name leaves enclName null.
		StringTokenizer st = new StringTokenizer(name);
		String enclName = null;
		if (st != null)
		{
			if (st.hasMoreTokens())
			{
				enclName = st.nextToken();
			}
		}
		//do a lookup
		MxNode encl = com.hp.mx.core.controllers.MxNodeController.getDefaultControllerNoEx().getDeviceByName(enclName);
		
		if (encl != null)
		{
			RackEnclosureObject tmpREObj;			
			// The node's device key indexes containerHash, and the stored tree node carries the
			// RackEnclosureObject that is returned.
			DefaultMutableTreeNode tmpNode = (DefaultMutableTreeNode)containerHash.get(new Integer(encl.getDeviceKey()));
			tmpREObj = ((RackEnclosureObject)tmpNode.getUserObject());
			return tmpREObj;
		}
		
		else if (force)
		{
			// With force, a placeholder is built from -1, the full name twice and type 14.
			return new RackEnclosureObject(new Integer(-1), name, name, new Integer(14), null, null);
		}
		else
		{
			// Without force an unknown name fails with code 2 and the name given.
			InvalidQueryException e = new InvalidQueryException(2,name);
			throw e; 
		}		
	}	
	
	/**
	 * Same wrapping as in the criteria wrapper: the checked exception becomes a
	 * NoClassDefFoundError with it as cause, so the lazy Class caches fill inside expressions.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException localClassNotFoundException)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(localClassNotFoundException);
		}
	}



}
