/*
 * Backs a repository-selection screen: it loads repository devices from VCRepositoryController
 * into a DeviceTrustTable, tracks the selected row, and turns that selection into a saved default
 * repository, a software tree or a forced update. initialize must run first, because it stores the
 * login bean whose user ID builds every MxCoreTransaction, and it fetches the controller that the
 * other calls use. Selection state lives in the table: the selectRepositoryDeviceRow overloads set
 * it, and the getSelected methods read it. The last non-null tree from getRepository is cached and
 * reused by getTagIdFromComponent and returnSelectedRepository. Most controller failures are
 * caught and printed, then turned into null, failure codes or default results instead of being
 * thrown.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.components.SWTreeEventData;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

public class VCRepositorySetup {
	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "AllTasks", "This debug level is for the Task/Job Status UI" );
	private VCRepositoryController myVCRepositoryController;
	private DeviceTrustTable myDeviceTrustTable = null;
	/**
	 * Device list from the last load; null when the controller call threw.
	 */
	private List myReposDevs = null;
	private MxLoginBean myUser = null;
	/**
	 * Last tree that loaded successfully; a later failed lookup does not clear it, so it can
	 * describe an earlier selection.
	 */
	private SWTreeEventData  swTreeData = null;
	private List selectedComponents = new Vector(1);
	private List selectedComponentVersions = new Vector(1);
	/**
	 * Return codes of initialize; STATUS_NO_DEVICES covers both an empty list and a failed load.
	 */
	public static final int STATUS_OKAY = 0;
	public static final int STATUS_NO_DEVICES = 1;
	
	public VCRepositorySetup() {
		myDeviceTrustTable = new DeviceTrustTable(false);
	}
	
    public AbstractTableModel getVCRDevsTableModel() {
		return myDeviceTrustTable.getTrustedDevsTableModel();
	}
    
    /**
     * The controller is fetched once per instance. If fetching it throws, the field stays null,
     * the load in getRepositoryDevs then throws inside its own catch, and this method returns
     * STATUS_NO_DEVICES.
     */
    public int initialize( MxLoginBean loginBean, String repository )
    {
        final String METHOD_NAME = "initialize()";
        myDebug.enter( METHOD_NAME );
        int retval = STATUS_OKAY;

        myUser = loginBean;
        // create controllers
        try
        {
            // retrieve controllers if they haven't been already retrieved
            if( null == myVCRepositoryController )
                myVCRepositoryController = VCRepositoryController.getDefaultController();
        }
        catch( Throwable e )
        {
            System.out.println( "Failed to get all Controllers/Clients: " + e );
            e.printStackTrace();
        }
        retval = populateRepositoryDevsTable(repository);
        myDebug.exit( METHOD_NAME );
        return retval;
    }
    
    public int initialize( MxLoginBean loginBean )
    {
    	// With no repository name, no row is preselected by name.
    	return initialize(loginBean, null);
    }
    
	public void selectRepositoryDeviceRow ( int rowNum ) {
		final String METHOD_NAME = "selectRepositoryDeviceRow()";
        myDebug.enter( METHOD_NAME );
		myDeviceTrustTable.setCurrentRow( rowNum );
		myDebug.exit( METHOD_NAME );
	}
	
	public void selectRepositoryDeviceRow ( String name ) {
		final String METHOD_NAME = "selectRepositoryDeviceRow()";
        myDebug.enter( METHOD_NAME );
		myDeviceTrustTable.setCurrentRow( name );
		myDebug.exit( METHOD_NAME );
	}
	
	/**
	 * Java picks this overload for a boxed Integer and the int overload for an int value, so
	 * callers choose between a row index and a device key through the argument's type.
	 */
	public void selectRepositoryDeviceRow ( Integer deviceKey ) {
		final String METHOD_NAME = "selectRepositoryDeviceRow()";
        myDebug.enter( METHOD_NAME );
		myDeviceTrustTable.setCurrentRow( deviceKey );
		myDebug.exit( METHOD_NAME );
	}
	
	public int saveDefaultRepository(int rowNum) {
		// Stays at the failure code unless a valid row reaches the controller.
		int retval = VCRepositoryController.REPOSITORY_SAVE_FAIL;
		final String METHOD_NAME = "saveDefaultRepository()";
        myDebug.enter( METHOD_NAME );
        MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
		try {
				// The row saved is the table's current selection. A negative or too-large index
				// skips the save.
				rowNum = myDeviceTrustTable.getCurrentRowId();
				if ((rowNum >= 0) && (rowNum < myDeviceTrustTable.getNumDevs())) {
					retval = myVCRepositoryController.saveDefaultRepository(coreTransaction, myDeviceTrustTable.getNode(rowNum), myUser.getLocale());
				}
		} catch (Throwable e) {
		    System.out.println("myVCRepositoryController.getVCRMDevInfo() failed " + e);
		    e.getStackTrace();
		}
		
		myDebug.exit( METHOD_NAME );
		return retval;
	}
	
	private int populateRepositoryDevsTable(String defaultRepository) {
		final String METHOD_NAME = "populateAllTasksTable()";
        myDebug.enter( METHOD_NAME );
        int retval = STATUS_OKAY;
        MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
        myReposDevs = getRepositoryDevs();
        if ((myReposDevs != null) && (myReposDevs.size() > 0)) {
        	myDeviceTrustTable.populateDeviceTrustTable(myReposDevs);
        	// An empty name is treated like null, and neither changes the selection.
        	if(defaultRepository != null &&  !defaultRepository.equals("")) {
        		myDeviceTrustTable.setCurrentRow(defaultRepository);
        	}
        }
        else {
        	retval = STATUS_NO_DEVICES;
        }
        myDebug.exit( METHOD_NAME );
        return retval;
	}
	
	/**
	 * Returns null on any Throwable, which populateRepositoryDevsTable reports as
	 * STATUS_NO_DEVICES.
	 */
	private List getRepositoryDevs() {
		final String METHOD_NAME = "getRepositoryDevs()";
        myDebug.enter( METHOD_NAME );
        List vcrmList = null;
        MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
        try
        {
            vcrmList = myVCRepositoryController.getVCRMDevInfo(coreTransaction);
        }
        catch(Throwable e)
        {
	        System.out.println("myVCRepositoryController.getVCRMDevInfo() failed " + e );
	        e.getStackTrace();
        }
        myDebug.exit( METHOD_NAME );
        return vcrmList;		
	}
	
    public int getNumDevs() {
		return myDeviceTrustTable.getNumDevs();
	}
    
    /**
     * Looks up the stored default repository, finds its row and selects it, so calling this also
     * changes the current selection. It falls back to row 0 when there is no default or the lookup
     * throws MxInvalidTransactionException; other exceptions propagate.
     */
    public int getDefaultSelectRowIndex() {
    	int index = 0;
    	MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
    	MxNode dev = null;
    	try {
        		dev = myVCRepositoryController.getDefaultRepositoryNode(coreTransaction, false, myUser.getLocale());
    	} catch (MxInvalidTransactionException e) {
    		    System.out.println("in VCRepositorySetup.getRepository - getDefaultREpositoryNode() failed " + e);
    		    e.getStackTrace();
    	}	
    	
    	if (dev != null) {
			// Whatever the table returns for a node it does not hold is passed on and selected
			// unchanged.
			index = myDeviceTrustTable.getNodeRowIndex(dev);
    	}	
	    	
	    selectRepositoryDeviceRow(index);
    	return index;
    }
    
    public int getIndexFromName(String name) {
    	return myDeviceTrustTable.getIndexFromName(name);
    }
    
    public int getIndexFromDeviceKey(int devKey) {
    	return myDeviceTrustTable.getIndexFromDeviceKey(devKey);
    }
	
	/**
	 * A negative row returns null without calling the controller. With getVersion set, the
	 * repository version, fetched by the node's name, is attached to the tree.
	 */
	private SWTreeEventData getRepository ( int row, int treeType, boolean getVersion) {
		SWTreeEventData swTreeEventData = null;
		if ( row >= 0 ) {
			MxNode node = myDeviceTrustTable.getNode( row );
			MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
		    try {
				swTreeEventData = myVCRepositoryController.getRepositoryDataForUser( coreTransaction, node, true, treeType, myUser.getLocale());
				if ( getVersion ) {
					String version = myVCRepositoryController.getRepositoryVersion (coreTransaction, node.getNameString());
					swTreeEventData.setRepositoryVersion(version);
				}
		    } catch (MxInvalidTransactionException e) {
			    System.out.println("in VCRepositorySetup.getRepository - getDefaultREpositoryNode() failed " + e);
			    e.getStackTrace();
		    }
		}

		// Only a successful result replaces the cache, so returnSelectedRepository keeps the
		// earlier tree after a failure.
		if ( swTreeEventData != null ) {
			swTreeData = swTreeEventData;
		}

		return swTreeEventData;
	}
	
	public int getSelectedRowNum() {
    	return myDeviceTrustTable.getCurrentRowId();
    }
	
	public int getSelectedRowDeviceKey() {
    	return myDeviceTrustTable.getCurrentRowDeviceKey();
    }
	
    /**
     * Loads the tree for whichever row is currently selected, without its version.
     */
    public SWTreeEventData getSelectedRepository ( int treeType ) {
		return getRepository( myDeviceTrustTable.getCurrentRowId(), treeType, false);
	}
    
    public SWTreeEventData getSelectedRepository ( int treeType, boolean getVersion) {
		return getRepository( myDeviceTrustTable.getCurrentRowId(), treeType, getVersion);
	}
    
    /**
     * No controller call is made. The result is null until some getRepository call has succeeded.
     */
    public SWTreeEventData returnSelectedRepository ( ) {
		return swTreeData;
	}
	
	public String getSelectedRowName() {
    	return myDeviceTrustTable.getCurrRowName();
    }
	
	public int getSelectedDeviceKey() {
    	return myDeviceTrustTable.getCurrRowDeviceKey();
    }
	
	public String getComponentNameFromTreePath(TreePath selectionPath) {  
	      String componentName = null;
	      try {
	    	  MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
	    	  // Both exception paths return null, so null means either no name or a failed lookup.
	    	  componentName = myVCRepositoryController.getComponentNameFromTreePath(coreTransaction, selectionPath);
	      } catch (MxInvalidTransactionException e) {  
			    System.out.println("In VCRepositorySetup.getComponentNameFromTreePath - invalid transaction exception: "+ e);  
		  } catch (Throwable e) {  
			    System.out.println("In VCRepositorySetup.getComponentNameFromTreePath - error retrieving component name from tree path: "+ e);  
	      }
	      return componentName;
	}    
	
	public String getTagIdFromComponent(String componentName, String os, String division)
	{  
	      String id = null;
	      try {
	    	  MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
	    	  // Resolves against the cached tree, so getSelectedRepository should run for the
	    	  // current selection before this. Otherwise the ID comes from an older tree, or from
	    	  // null.
	    	  id = myVCRepositoryController.getTagIdFromComponent(coreTransaction, componentName, os, division, this.swTreeData);
	      } catch (MxInvalidTransactionException e) {  
			    System.out.println("In VCRepositorySetup.getTagIdFromComponent - invalid transaction exception: "+ e);  
		  } catch (Throwable e) {  
			    System.out.println("In VCRepositorySetup.getTagIdFromComponent - error retrieving Tag Id from component: " +componentName + " - exception: " + e);  
	      }
	      return id;
	}    
	
	/**
	 * Resolves the node by device key through MxNodeController, then asks the repository
	 * controller to refresh it. Errors are only printed, and the caller gets no signal either way.
	 */
	public void forceRepositoryUpdate(int devKey) {  
		MxCoreTransaction coreTransaction = new MxCoreTransaction(myUser.getMxUser().getObjectID());
		try{
			MxNode node =  MxNodeController.getDefaultController().getNodeByKey(coreTransaction, devKey, false);
			myVCRepositoryController.forceRepositoryUpdate(coreTransaction, node, myUser.getLocale());
	    } catch (MxInvalidTransactionException e) {  
		    	System.out.println("In VCRepositorySetup.forceRepositoryUpdate - invalid transaction exception: "+ e);  
	    } catch (Throwable e) {  
			System.out.println("In VCRepositorySetup.forceRepositoryUpdate - error updating repository devKey: " + devKey + " error: " + e);  
	    }
	}    
	
	/**
     * This is a utility method to determine if MxUser has a specific mxPrivilege
     */
    private boolean userHasPrivilege( MxUser user, MxSubjectPrivilege priv )
    {   
	    return user.hasPrivilege(priv);
    }

}
