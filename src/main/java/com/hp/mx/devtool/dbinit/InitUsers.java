/*
 * Seeds the user store with default and development accounts, then grants each of them toolbox
 * access on node groups. A static initializer resolves the user and authorization controllers and
 * loads the default admin and full-rights users once. addUsers and initialize_41 then use the
 * admin user's ID as the transaction identity for every lookup and grant. addUsers creates each
 * account, or reads it back if it already exists, through addUser, then pairs it with a toolbox
 * and a node group through addNodeGroupAuth. initialize_41 only re-grants the full-rights user.
 * Failures are printed and the run continues.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.controllers.MxAuthController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxToolBoxController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxDuplicateUserException;
import com.hp.mx.core.subjects.usermanager.MxPagerInfo;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.osinterfaces.MxOS;
import com.hp.mx.utilities.osinterfaces.MxOSUndefinedUserNameException;

import java.sql.Connection;

public class InitUsers {

    /**
     * Set by the static initializer. addUsers and initialize_41 dereference this and
     * theFullRightsUser, so both need that initializer to have loaded them.
     */
    protected static MxUser    theAdminUser;
    protected static MxUser    theFullRightsUser;
    private static MxUserController theUserController;
    private static MxAuthController theAuthController;
    
    //initialize static variables.
    static {
        // The lookup transaction is identified by the default full-rights user name, built
        // directly from that name rather than from a loaded user object.
        try{
	    	MxUserName userName = new MxUserName(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
	    	MxTransaction transaction = new MxCoreTransaction(new MxObjectID(userName));
	    	theUserController = MxUserController.getDefaultController();
	    	theAuthController = MxAuthController.getDefaultController();
	
	    	theAdminUser = theUserController.getDefaultAdminUser(transaction);
	    		
	    	theFullRightsUser = theUserController.getDefaultFullRights(transaction);
    	} catch (MxException e) {
    		//ignored; the default users stay unset.
    	}
    }
    
    public static MxUser getAdminUser(){
        return theAdminUser;
    }
        
    /**
     * Each addNodeGroupAuth call below pairs one user with one toolbox and one node group. When
     * releaseCandidateFlag is true, the three development accounts at the end are skipped.
     */
    public static void addUsers(Connection connection, boolean releaseCandidateFlag)
    {
        MxObjectID      allNodesGroupID = null;
        MxObjectID      cmsNodeGroupID = null;
        MxObjectID      allToolsBoxID = null;
	    MxObjectID      monitorToolBoxID = null;

        MxCoreTransaction tmpTrans = new MxCoreTransaction( theAdminUser.getObjectID());

        // set this since we're using the Admin User to create the nodegroup Authorizations
        
        try
        {
            allNodesGroupID = MxNodeGroupController.getDefaultController().getAllNodesGroupID( tmpTrans);
            cmsNodeGroupID = MxNodeGroupController.getDefaultController().getCMSNodeGroupID( tmpTrans);
            
	        allToolsBoxID = MxToolBoxController.getDefaultController().getMasterToolBoxID( tmpTrans);
	        monitorToolBoxID = MxToolBoxController.getDefaultController().getMonitorToolBoxID( tmpTrans);
        } catch( Exception ex) {
            System.out.println( "ERROR default all node group error " + ex);
        }
                
        addNodeGroupAuth( tmpTrans, theAdminUser.getObjectID(), allToolsBoxID, allNodesGroupID);
	    addNodeGroupAuth( tmpTrans, theAdminUser.getObjectID(), allToolsBoxID, cmsNodeGroupID);
	    
	    addNodeGroupAuth( tmpTrans, theFullRightsUser.getObjectID(), allToolsBoxID, allNodesGroupID);
	    addNodeGroupAuth( tmpTrans, theFullRightsUser.getObjectID(), allToolsBoxID, cmsNodeGroupID);

        // The OS login name, falling back to the user.name system property. This account gets full
        // rights and is created visible (hidden false), unlike the hidden accounts that follow.
        String curUserName = getCurrentLoginName();
        
        System.out.println("*** curUserName ***" + curUserName);
        
        MxUser user = addUser( curUserName, "local user", MxSubjectPrivilege.FULL_RIGHTS, null, false);
	    addNodeGroupAuth( tmpTrans, user.getObjectID(), allToolsBoxID, allNodesGroupID);
	    addNodeGroupAuth( tmpTrans, user.getObjectID(), allToolsBoxID, cmsNodeGroupID);

        // Hidden debug account, granted the master toolbox on both groups, the same as the
        // full-rights users.
        user = addUser( "handyman", "default debug user", MxSubjectPrivilege.DEBUG_RIGHTS, null, true);
	    addNodeGroupAuth( tmpTrans, user.getObjectID(), allToolsBoxID, allNodesGroupID);
        addNodeGroupAuth( tmpTrans, user.getObjectID(), allToolsBoxID, cmsNodeGroupID);

        if( releaseCandidateFlag == false)
        {
            // Development accounts: "a" gets full rights on both groups, "o" gets limited rights
            // on the all-nodes group only, and "u" gets no rights and only the monitor toolbox on
            // the all-nodes group.
            user = addUser( "a", "development admin", MxSubjectPrivilege.FULL_RIGHTS, null, true);
		    addNodeGroupAuth( tmpTrans, user.getObjectID(), allToolsBoxID, allNodesGroupID);
		    addNodeGroupAuth( tmpTrans, user.getObjectID(), allToolsBoxID, cmsNodeGroupID);
            user = addUser( "o", "development operator", MxSubjectPrivilege.LIMITED_RIGHTS, null, true);
            addNodeGroupAuth( tmpTrans, user.getObjectID(), allToolsBoxID, allNodesGroupID);
            user = addUser( "u", "development operator", MxSubjectPrivilege.NO_RIGHTS, null, true);
            addNodeGroupAuth( tmpTrans, user.getObjectID(), monitorToolBoxID, allNodesGroupID);
        }
    }
    
    /**
     * adds the given user to the MxUserManager.
     * if the user already exists in the database, the stored
     * user is read and returned instead.
     */
    private static MxUser addUser(String name, String description, MxSubjectPrivilege privilege, MxPagerInfo pagerInfo, 
            boolean hidden)
    {
        // Returns null when creation fails with a non-duplicate error, or when an existing
        // duplicate can't be read back.
        MxUser result = null;
        MxUser user = null;
        MxUserName userName = null;
        
        try
        {
            userName = new MxUserName(name);
            user = new MxUser(userName, description, privilege, null, "", "");
            user.setPagerInfo(pagerInfo);
            user.setHidden(hidden);
	        theUserController.addUser(user);
	        
	        // Returns the controller's stored copy rather than the locally built object.
	        result = theUserController.getUser(user.getObjectID());
	    } catch (MxDuplicateUserException mxDUE) {
	        System.out.println("User already exists: " + name);
            try {
				// The existing record is read using the object ID of the newly built user, not
				// through a separate lookup by name.
				result = theUserController.getUser(user.getObjectID());
			} catch (MxException e) {
		        System.out.println("User read error " + e);
				e.printStackTrace();
			}
	    } catch (MxException e) {
            System.out.println("User creation error " + e);
            e.printStackTrace();
        }
        
        return(result);        
    }

    /**
     * Errors are printed and swallowed, so one failed grant does not stop the remaining grants in
     * addUsers or initialize_41.
     */
    private static void addNodeGroupAuth( MxCoreTransaction trans, MxObjectID userID, MxObjectID toolBoxID, MxObjectID groupID)
    {
        try
        {
	        MxNodeGroupAuthorization tmpAuth = new MxNodeGroupAuthorization( userID, toolBoxID, groupID);
            theAuthController.addAuthorization(trans, tmpAuth);
        }
        catch (MxException e)
        {
            System.out.println("Node group authorization creation error " + e);
            e.printStackTrace();
        }
    }

    /**
     * Asks the OS for the login name. If it is undefined, falls back to the JVM's user.name
     * property.
     */
    private static String getCurrentLoginName()
    {
        String user;
        
        try
        {
            user = MxOS.getCurrentLoginName();
        }
        catch (MxOSUndefinedUserNameException ex)
        {
            user = System.getProperty("user.name");
        }
        
        return user;
    }

    /**
     * Repeats only the full-rights user's grants from addUsers: the master toolbox on the
     * all-nodes and CMS groups, looked up and applied under the admin user's transaction. The
     * monitor toolbox is not looked up here.
     */
    public static void initialize_41( )
    {
        MxObjectID      allNodesGroupID = null;
        MxObjectID      cmsNodeGroupID = null;
        MxObjectID      allToolsBoxID = null;

        MxCoreTransaction tmpTrans = new MxCoreTransaction( theAdminUser.getObjectID());

        // set this since we're using the Admin User to create the nodegroup Authorizations
        
        try
        {
            allNodesGroupID = MxNodeGroupController.getDefaultController().getAllNodesGroupID( tmpTrans);
            cmsNodeGroupID = MxNodeGroupController.getDefaultController().getCMSNodeGroupID( tmpTrans);
            
	        allToolsBoxID = MxToolBoxController.getDefaultController().getMasterToolBoxID( tmpTrans);
        } catch( Exception ex) {
            System.out.println( "ERROR default all node group error " + ex);
        }
        
	    addNodeGroupAuth( tmpTrans, theFullRightsUser.getObjectID(), allToolsBoxID, allNodesGroupID);
	    addNodeGroupAuth( tmpTrans, theFullRightsUser.getObjectID(), allToolsBoxID, cmsNodeGroupID);
    }	
}
