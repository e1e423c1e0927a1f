package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.InvalidCharCheck;
import com.hp.mx.utilities.MxCMS;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class handles devices by name
 * <p><b>Description:</b> JavaDoc Information for DeviceNameDataObject
 *
 */
public class DeviceNameDataObject extends CriteriaDataObject implements ListCriteriaDataObject {
	static final long serialVersionUID = 5367996877591720665L;

	/**
     * toString overridden to join the names of all selected devices, separated by ", ".
     */
	public String toString()
	{

		StringBuffer sb = new StringBuffer(250);
		// Every element must be a DeviceObject or the cast fails. An empty list yields "".
		for(int i=0; i < myCriteriaDataValueList.size(); i++) {
			DeviceObject deviceObj = (DeviceObject)myCriteriaDataValueList.elementAt(i);
			if(i > 0) {				
				sb.append(", ");
			}
			sb.append(deviceObj.toString());
		}

		return sb.toString();
	}

/**
	* produces the string used by the query builder as the where clause
	* @param localeToUse The locale to use
	* @returns the WHERE clause string
	*/
	public String getIncludeWhereString(Locale localeToUse) {
	    StringBuffer sb = new StringBuffer(256);
	    for(int i=0; i < myCriteriaDataValueList.size(); i++) { 
		DeviceObject dObj = (DeviceObject)myCriteriaDataValueList.elementAt(i);
		if(i > 0) {
			sb.append(" OR ");
		}
		// On MS SQL the column is compared as is, and the comparison relies on the database
		// collation for case. Elsewhere both sides are lowercased.
		if(MxCMS.isMsSQL()) {
			sb.append(" devices.Name = '");
		}
		else {
			sb.append(" LOWER(devices.Name) = '");
		}
		// The name is lowercased for both database branches and escaped through sqlSafeThis before
		// it is placed inside quotes.
		sb.append(InvalidCharCheck.sqlSafeThis(dObj.getDeviceName().toLowerCase()));
		sb.append("' ");
	    }
	    return(sb.toString());
	}

	/**
	* This produces the string used by the query builder as the WHERE clause
	* @param localeToUse The locale to use
	* @returns the WHERE clause string
	*/
	public String getExcludeWhereString(Locale localeToUse) {
	    // Exclusion joins the terms with AND, so a row must differ from every listed name. With an
	    // empty list the result is "".
	    StringBuffer sb = new StringBuffer(256);
	    for(int i=0; i < myCriteriaDataValueList.size(); i++) {
		DeviceObject dObj = (DeviceObject)myCriteriaDataValueList.elementAt(i);
		if(i > 0) {
			sb.append(" AND ");
		}
		if(MxCMS.isMsSQL()) {
			sb.append(" devices.Name != '");
		}
		else {
			sb.append(" LOWER(devices.Name) != '");
		}
		sb.append(InvalidCharCheck.sqlSafeThis(dObj.getDeviceName().toLowerCase()));
		sb.append("' ");
	    }
	    return(sb.toString());
	}

	/**
	 * this sets the criteria value selection tree used for choices.
	 * It is populated with the nodes visible to the given user.
	 *
	 * @param theUser The user information
	 * @param localeToUse The locale to use
	 */
	public void setCriteriaValueSelectionTree(MxUser theUser, Locale localeToUse) {
		// The tree is rebuilt from the nodes this user's session can see.
		super.setCriteriaValueSelectionTree(localeToUse);
		try {
			MxTransaction trans = new MxCoreTransaction(theUser.getObjectID());
			List allNodes = MxNodeController.getDefaultController().getNodesForSessionUser(trans);
			
			Iterator iter = allNodes.iterator();
			myCriteriaValueSelectionTree = new DefaultMutableTreeNode("devices");
			
			while(iter.hasNext()){
				MxNode curNode = (MxNode)iter.next();
				DeviceObject deviceObject = new DeviceObject(curNode.getNameString(),curNode.getDeviceKey(),curNode.getDeviceType());
				DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(deviceObject);
				myCriteriaValueSelectionTree.add(treeNode);
			}
		}catch (MxObjectPersistenceException ex){ // ignored
		
		}catch (MxInvalidTransactionException ex){ // ignored
		
		}
	}  

	static Class deviceComparisonCriteriaClass;
	public Class getSibling(){
		return deviceComparisonCriteriaClass != null ? deviceComparisonCriteriaClass : (deviceComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceComparisonCriteria"));
	}

	public CriteriaWrapper getWrapper(){
		return new DeviceCriteriaWrapper(this);
	}
	/**overriding to provide for case where user entered device exists */ 
	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException{
           Object obj;
           DefaultMutableTreeNode node;
           boolean isLeaf;
           // Only leaves with a parent are matched, which skips the root. The first name that
           // matches without regard to case wins.
           for(Enumeration enumeration = myCriteriaValueSelectionTree.postorderEnumeration(); enumeration.hasMoreElements();)
           {
             node = (DefaultMutableTreeNode)enumeration.nextElement();
             isLeaf = node.isLeaf();
             if(isLeaf && (node.getParent() != null))
             {
               obj = (Object)node.getUserObject();
               // case insensitive match on the device name
               if (name.equalsIgnoreCase(obj.toString())){
                   return obj;
               }
             }
           }
           if (force) {
             // A forced device that was not found gets key -1 and an empty type.
             return new DeviceObject(name,-1,"");
           } else {
	     // Code 2 signals that the name was not found, as in the other criteria here.
	     InvalidQueryException e = new InvalidQueryException(2, name) ;
	     throw e ;
	   }
        }	

    static Class classForName(String className){
	try{
	    return Class.forName(className);
	}catch(ClassNotFoundException e){
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
    }
}
