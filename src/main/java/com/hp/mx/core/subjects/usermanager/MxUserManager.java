package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * Performs all user-based operations for the MxUser object.  This is a singleton class.  It handles specific 
 * option based logic and then delegates generic work to a base class's services.<p>
 * <strong>This is not a thread safe API<strong>, so clients using the MxUserManager object
 * must synchronize externally.
 */
public class MxUserManager extends MxObjectManager {
    //
    //Public Static Constants
    //
    /** The user name of the user who will have full rights.  This is the default administrator
     *  user.  So, the user name will be the fully qualified "administrator" for Windows and "root" for Linux **/
    public static final String DEFAULT_FULL_RIGHTS_USER_NAME;

    static {
        String userNameString;
        // Only Windows gets a qualified name. If qualification yields an invalid name, the plain
        // text is used so this class still loads.
        if (MxCMS.isWindows()) {
            try {
                MxUserName userName = new MxUserName("administrator");
                userNameString = userName.toString();
            } catch (MxInvalidObjectNameException e) {
                userNameString = "administrator";
            }
        } else {
            userNameString = "root";
        }
        DEFAULT_FULL_RIGHTS_USER_NAME = userNameString;
    }
    
    //
    //Private Static Constants
    //
    private static final MxTracer  DEBUG = new MxTracer(MxUserManager.class);
    private static final int INITIAL_USER_TABLE_SIZE = 25;
    private static final String DEFAULT_DEFAULT_FULL_RIGHTS_USER_DESCRIPTION = "Default Full Rights user added by HP Systems Insight Manager";
    private static final String DEFAULT_ADMINISTRATOR_TEMPLATE_NAME = "administrator-template";            
    private static final String DEFAULT_ADMINISTRATOR_TEMPLATE_DESCRIPTION = "Template for a user with full rights and All Tools authorization";
   
    private static final String DEFAULT_OPERATOR_TEMPLATE_NAME = "operator-template";            
    private static final String DEFAULT_OPERATOR_TEMPLATE_DESCRIPTION = "Template for a user with limited rights and All Tools authorization";
   
    private static final String DEFAULT_USER_TEMPLATE_NAME = "user-template";            
    private static final String DEFAULT_USER_TEMPLATE_DESCRIPTION = "Template for a user with no rights and Monitor Tools authorization";
    
    //
    //Private Static Member Data
    //
    private static MxUserManager ourUserManager;
    private static MxObjectID ourAdministratorTemplateID;
    private static MxObjectID ourOperatorTemplateID;
    private static MxObjectID ourUserTemplateID;
    private static MxObjectID ourDefaultAdminUserID;
    
    private MxUserManager() throws MxUserPersistenceException {

        final String METHOD_NAME = "MxUserManager()";
        DEBUG.enter(METHOD_NAME);
        
        initialize();
                
        DEBUG.exit(METHOD_NAME);
    }

    
    /**
     * Allows access to the default instance of the MxUserManager, which is a singleton
     * @return the MxUserManager instance.
     */
    public static synchronized MxUserManager getDefaultManager() throws MxUserPersistenceException {

        final String METHOD_NAME = "getDefaultManager()";
        DEBUG.enter(METHOD_NAME);
        
        // The first successful call builds the instance. A failed build leaves the field null, so
        // the next call tries again from scratch.
        if (null == ourUserManager) {
            try {
                ourUserManager = new MxUserManager();
            } catch (MxUserPersistenceException upe) {
                ourUserManager = null;
                DEBUG.exception(upe);
                DEBUG.exit(METHOD_NAME);
                throw upe;
            }            
        }

        DEBUG.exit(METHOD_NAME);
        return ourUserManager;
    }
    
    /** @return the administrator template user ID **/
    public static MxObjectID getAdministratorTemplateID() {
        return ourAdministratorTemplateID;
    }
    
    /** @return the operator template user ID **/
    public static MxObjectID getOperatorTemplateID() {
        return ourOperatorTemplateID;
    }
    
    /** @return the user template user ID **/
    public static MxObjectID getUserTemplateID() {
        return ourUserTemplateID;
    }

    /**
     * @param userID the user ID to check.
     * @return <code>true</code> if the specified user ID is for one of the template user,
     * and <code>false</code> otherwise.
     */    
    public static boolean isTemplateUser(MxObjectID userID) {
        // Each template ID is null until initialize has run its template step. The null guards
        // keep this from matching before then, and a null userID throws NullPointerException.
        return  ((null != ourAdministratorTemplateID) && userID.equals(ourAdministratorTemplateID)) ||
                ((null != ourOperatorTemplateID) && userID.equals(ourOperatorTemplateID)) ||
                ((null != ourUserTemplateID) && userID.equals(ourUserTemplateID));
    }   
    
    
    /**
     * Adds a new MxUser instance through the default singleton mx user manager.
     * 
     * @param user the MxUser instance to add.
     * @throws MxDuplicateUserException if the user already exists.
     * @throws MxInvalidUserException if the user itself is invalid.
     * @throws MxUserPersistenceException if an error occurs when trying to persist the user.
     */    
    public void add(MxUser user) throws MxDuplicateUserException, MxInvalidUserException, MxUserPersistenceException {

        final String METHOD_NAME = "add(MxUser)";
        DEBUG.enter(METHOD_NAME);
        
        assert(null != user);
                
        DEBUG.log("Adding: " + user.getObjectID().logString());            

        // Validation runs before any write, so an invalid user throws before the persistence layer
        // is touched.
        validateUser(user);
        
        
        try {
            DEBUG.log("User name not found in cache");
        
            super.add(user);
        } catch (MxDuplicateObjectException doe) {
            MxDuplicateUserException due = new MxDuplicateUserException(user.getObjectID().logString());
            DEBUG.exception(due);
            DEBUG.exit(METHOD_NAME);
            throw due;
        } catch (MxPersistentDataException pde) {
            user.getName();
            // Sub error code 3 marks a failed add, while modify uses 4, delete uses 5 and
            // initialize uses 0.
            MxUserPersistenceException upe = new MxUserPersistenceException(pde, 3, user.getObjectID().logString());
            DEBUG.exception(pde);
            DEBUG.exit(METHOD_NAME);
            throw upe;
        }
        
        DEBUG.exit(METHOD_NAME);            
    }

    
    /**
     * This method will update everything in the MxUser object.
     * @param user the user instance to update.
     * @throws MxUndefinedUserException if the user is not defined.
     * @throws MxInvalidUserException if the user itself is invalid.
     * @throws MxInvalidOperationException if the operation is not allowed by the
     * persistence layer.
     * @throws MxUserPersistenceException if a persistence layer error occurs.  This does not include
     * the case where another user exists with the specified user name.
     */
    public void modify(MxUser user) throws MxUndefinedUserException, MxInvalidUserException, MxInvalidOperationException, MxDuplicateUserException, MxUserPersistenceException {

        final String METHOD_NAME = "modify(MxUser)";
        DEBUG.enter(METHOD_NAME);

        assert(null != user);
        
        validateUser(user);                        
        
        DEBUG.log("Modifying user : " + user.getObjectID().logString());
        
        try {
			// get a hold of the data we have on this user
			MxUser currUser = read(user.getObjectID());

			// see if the user needs to inherit the guid
			if (null == user.getGUID()) user.setGUID(currUser.getGUID());

			/*
			 * Verify we are touching the same guid we started with
			 * We cannot change out guid's
			 */
			if (!user.getGUID().equals(currUser.getGUID())) {
				MxInvalidUserOperationException ioe = new MxInvalidUserOperationException(2);
				DEBUG.exception(ioe);
				DEBUG.exit(METHOD_NAME);
				throw ioe;
			}
			
			// On a rename, the new name must not already belong to another user. Reading it
			// succeeding means it is taken.
			if (!user.getName().equals(currUser.getName())) {
				try {
					// The lookup key is built from the new name only, matching how the manager
					// keys users by name.
					this.read(new MxObjectID(user.getName()));
					
					// loaded successfully.  Another (different) user exists with this name
					MxDuplicateUserException due = new MxDuplicateUserException(user.getNameString());
					DEBUG.exception(due);
					DEBUG.exit(METHOD_NAME);
					throw due;
				}  catch (MxUndefinedUserException uue) {
					// The rename event is dispatched before super.modify runs, so listeners hear
					// of it even if the later checks or the write fail.
					dispatchEvent(OBJECT_RENAMED_EVENT, user);
				}			 
			}
			
	        // A rename or privilege change must not leave no visible user with full or debug
	        // rights. Debug rights alone are enough to keep a user eligible.
	        if (isLastFullRightsUser(user.getObjectID()) && !user.hasFullRights() && !user.hasDebugRights()) {
	            MxInvalidUserOperationException ioe = new MxInvalidUserOperationException(1);
	            DEBUG.exception(ioe);
	            DEBUG.exit(METHOD_NAME);
	            throw ioe;
	        }	        
	        
        	super.modify(user);
                                               
        } catch (MxInvalidObjectException doe) {
            MxInvalidUserException ue = new MxInvalidUserException();
            DEBUG.exception(ue);
            DEBUG.exit(METHOD_NAME);
            throw ue;
        } catch (MxUndefinedObjectException uoe) {
            MxUndefinedUserException uue = new MxUndefinedUserException(user.getObjectID().logString());
            DEBUG.exception(uue);
            DEBUG.exit(METHOD_NAME);
            throw uue;
        } catch (MxPersistentDataException pde) {
            MxUserPersistenceException upe = new MxUserPersistenceException(pde, 4, user.getObjectID().logString());
            DEBUG.exception(upe);
            DEBUG.exit(METHOD_NAME);
            throw upe;
        }       
        
        DEBUG.exit(METHOD_NAME);                        
    }
    
    /**
     * Reads the data of an existing user in the persisted data.
     * <p>This method is intended to retrieve an MxUser object when one wishes to 
     * modify a copy of the data and later use the modify(MxUser) method to
     * persist the changes. </p>
     * @param userID the user ID of the user whose data will be read.
     * @return the data of the existing user in the persisted data.
     * @throws MxUndefinedUserException if the user with the specified name does
     * not exist.
     */    
    public MxUser read(MxObjectID userID) throws MxUndefinedUserException {
        
        final String METHOD_NAME = "read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert(null != userID);
        
        DEBUG.log("Reading user: " + userID.logString());        

        MxUser readUser = null;
        try {
            // An undefined object and a null result both surface to the caller as
            // MxUndefinedUserException.
            readUser = (MxUser)readObject(userID);            
        } catch (MxUndefinedObjectException uoe) {
            DEBUG.exception(uoe);            
        }

        if (null == readUser) {
            MxUndefinedUserException uue = new MxUndefinedUserException(userID.logString());
            DEBUG.exception(uue);
            DEBUG.exit(METHOD_NAME);           
            throw uue;            
        }
        
        DEBUG.exit(METHOD_NAME);            

        return readUser;        
    }

    /**
     * This method will disclose the object its self, i.e. no copy will be created
     * @param userID
     * @return the actual user object, NOT a copy of it
     * @throws MxUndefinedUserException
     */
    public MxUser getReadOnlyUser(MxObjectID userID) throws MxUndefinedUserException {
        
        final String METHOD_NAME = "getReadOnlyUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert(null != userID);
        
        DEBUG.log("Reading user: " + userID.logString());        

        MxUser readUser = null;
        try {
            // This returns the managed instance itself, so changes made to it bypass validation
            // and the persistence layer.
            readUser = (MxUser)readObjectNoClone(userID);            
        } catch (MxUndefinedObjectException uoe) {
            DEBUG.exception(uoe);            
        }

        if (null == readUser) {
            MxUndefinedUserException uue = new MxUndefinedUserException(userID.logString());
            DEBUG.exception(uue);
            DEBUG.exit(METHOD_NAME);           
            throw uue;            
        }
        
        DEBUG.exit(METHOD_NAME);            
        
        //NOTE:  this is not a copy.  Guard this thing with your life.
        return readUser;        
    }
    
    /**
     * This method will delete an existing MxUser from the persisted data
     * @param user the user to delete.
     * @throws MxUndefinedUserException if the user does not exist.
     * @throws MxInvalidOperationException if the operation is not allowed by the
     * persistence layer.
     * @throws MxUserPersistenceException if a persistence layer error occurs.
     */
    public void delete(MxUser user) throws MxUndefinedUserException, MxInvalidOperationException, MxUserPersistenceException {
    
        final String METHOD_NAME = "delete(MxUser)";
        DEBUG.enter(METHOD_NAME);
        
        assert(null != user);

        /* Convert short user names to fully qualified names */
        if (MxCMS.isWindows()) {
            MxObjectID userID = user.getObjectID();
            MxUserName userName = (MxUserName) userID.getObjectName();
            if (null != userName) {
                String userString = MxUserName.getFullyQualifiedName(userName.toString());
                // Comparing MxUserName to a String here qualifies the String again. setName runs
                // only when the two differ, even ignoring case.
                if (!userName.equals(userString)) {
                    try {
                        MxUserName newUserName = new MxUserName(userString);
                        user.setName(newUserName);
                    } catch (MxInvalidObjectNameException e) {
                        // ignore
                    }
                }
            }
        }
        DEBUG.log("Deleting user: " + user.getObjectID().logString());        

        try {
            super.remove(user);
        } catch (MxPersistentDataException pde) {
            MxUserPersistenceException upe = new MxUserPersistenceException(pde, 5, user.getObjectID().logString());
            DEBUG.exception(upe);
            DEBUG.exit(METHOD_NAME);        
            throw upe;
        }
        
        DEBUG.exit(METHOD_NAME);                                                                                 
    }



    /**
     * Checks if the specified user can be removed at this time.  Throws an MxInvalidUserOperationException
     * if the user cannot be removed.  Performs the below checks:
     * [1] User templates cannot be removed
     * [2] Last user with full rights cannot be removed
     * [3] The builtin mxadmin user cannot be removed
     * @param userID the user ID to check.
     * @throws MxInvalidUserOperationException if the specified user is criticle and cannot be removed.
     */    
    public void verifyRemovable(MxObjectID userID) throws MxInvalidUserOperationException {
        
        final String METHOD_NAME = "verifyRemovable(MxUserID)";
        DEBUG.enter(METHOD_NAME);

        assert(null != userID);
        
        
        MxInvalidUserOperationException ioe = null;
        
        // The last-full-rights rule is checked first, so a user matching both rules reports code 0
        // rather than code 4.
        if (isLastFullRightsUser(userID)) {
            ioe = new MxInvalidUserOperationException(0);
        } else if (isTemplateUser(userID) || ((null != ourDefaultAdminUserID) && userID.equals(ourDefaultAdminUserID))){
            ioe = new MxInvalidUserOperationException(4);
        }
        
        
        if (null != ioe) {
            DEBUG.exception(ioe);
            DEBUG.exit(METHOD_NAME);
            throw ioe;
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Checks if the specified user can be modified at this time.  Throws an MxInvalidObjectOperationException
     * if the user cannot be modified.  Performs the below checks:
     * [1] User templates and the builtin mxadmin user cannot be modified
     * @param userID the user ID to check.
     * @throws MxInvalidOperationException if the specified user is criticle and cannot be modified.
     */    
    protected void verifyModifyable(MxObjectID userID) throws MxInvalidOperationException {
                
        final String METHOD_NAME = "verifyModifyable(MxUserID)";
        DEBUG.enter(METHOD_NAME);
                
        // Templates and the default admin user are frozen. Before initialize has stored their IDs,
        // nothing is blocked here.
        if (isTemplateUser(userID) || ((null != ourDefaultAdminUserID) && userID.equals(ourDefaultAdminUserID))) {
            MxInvalidUserOperationException ioe = new MxInvalidUserOperationException(3);
            DEBUG.exception(ioe);
            DEBUG.exit(METHOD_NAME);
            throw ioe;
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Looks through the cache of users to determine if the specified user name is the
     * last Full Rights user in the cache.
     * @param userID the user ID to check.
     * @return <code>true</code> if the specified user name is the last Full
     * Rights user, and <code>false</code> otherwise.
     */
    public boolean isLastFullRightsUser(MxObjectID userID) {
        
        final String METHOD_NAME = "isLastFullRightsUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert (null != userID);
        
        DEBUG.log("Checking user name: " + userID.logString());                
               
        boolean results = false;
        //For a user to be the last user with full rights, it must currently be a visible full rights user
        try {
            MxUser user = read(userID);
            // A hidden user, or one without full or debug rights, is never the last full rights
            // user, so the whole list scan is skipped.
            if ((user.hasFullRights() || user.hasDebugRights()) && !user.isHidden()) {
                int fullRightsUserCount = 0;
                
                List userList = listObjects();
                int listSize = userList.size();
                for(int i = 0; i < listSize;i++) {                                
                    MxUser tmpUser = (MxUser)userList.get(i);
                    MxObjectID tmpUserID = tmpUser.getObjectID();
                    tmpUserID.getObjectName();
                    
                    // A user is counted only while it is visible and holds full or debug rights.
                    // The loop stops once two are counted, because any count above one already
                    // means "not the last".
                    if ((tmpUser.hasFullRights() | tmpUser.hasDebugRights()) && !isTemplateUser(userID) && ((null == ourDefaultAdminUserID) || !userID.equals(ourDefaultAdminUserID)) && !tmpUser.isHidden()) {      
                        fullRightsUserCount++;                                              
                    }
                    
                    if (fullRightsUserCount > 1) {
                        break;
                    }
                }
    
                // The result is true only for an exact count of one. A count of zero or of two or
                // more gives false.
                if (1 == fullRightsUserCount) {
                    results = true;
                }
            }
        } catch (MxUndefinedUserException uue) {
            // An undefined user is not the last full rights user.
        }
                
        DEBUG.log("Results: " + results);
        
        DEBUG.exit(METHOD_NAME);                                                                                 
        
        return results;        
    }
    
    /* validateUser */
    /**
     * Validates the specified MxUser object.
     * @param user the user to validate.
     * @throws MxInvalidUserException if the specified user is not a vaild MxUser.
     */
    private void validateUser(MxUser user) throws MxInvalidUserException {
     
        final String METHOD_NAME = "validateUser()";
        DEBUG.enter(METHOD_NAME);

        user.validate();        
        
        DEBUG.exit(METHOD_NAME);                                                                                 
    }
    
    /* initialize */
    /**
     * Initializes the MxUserManager and adds the default user of MxUser.
     * @throws MxUserPersistenceException if a persistence layer error occurs.
     */
    private void initialize() throws MxUserPersistenceException {

        final String METHOD_NAME = "initialize()";
        DEBUG.enter(METHOD_NAME);

        try {
            
            // The backing table must exist before any default user is added.
            super.initialize(new MxUser(), INITIAL_USER_TABLE_SIZE);
            
            // The full rights user is added before the hidden admin user, so a visible full rights
            // user exists first.
            addDefaultUser(createDefaultFullRightsUser());
            
            ourDefaultAdminUserID = addDefaultUser(createDefaultAdministratorUser());
                                    
        } catch (MxPersistentDataException pde) {
            // If initialization fails in persistence, the default full rights user is still
            // attempted so some administrator exists. That attempt's own failure is ignored, and
            // the original error is rethrown.
            DEBUG.exception(pde);                        
            MxUser defaultFullRightsUser = createDefaultFullRightsUser();
            
            try {
                this.add(defaultFullRightsUser);
            } catch (MxException e) {
                // ignored
            }            
            MxUserPersistenceException upe = new MxUserPersistenceException(pde, 0);            
            DEBUG.exception(upe);
            DEBUG.exit(METHOD_NAME);
            throw upe;            
        }
        
        //Add all the default templates and save their user IDs
        ourAdministratorTemplateID = addDefaultUser(createUserTemplate(DEFAULT_ADMINISTRATOR_TEMPLATE_NAME, DEFAULT_ADMINISTRATOR_TEMPLATE_DESCRIPTION, MxSubjectPrivilege.FULL_RIGHTS));
        ourOperatorTemplateID = addDefaultUser(createUserTemplate(DEFAULT_OPERATOR_TEMPLATE_NAME, DEFAULT_OPERATOR_TEMPLATE_DESCRIPTION, MxSubjectPrivilege.LIMITED_RIGHTS));
        ourUserTemplateID = addDefaultUser(createUserTemplate(DEFAULT_USER_TEMPLATE_NAME, DEFAULT_USER_TEMPLATE_DESCRIPTION, MxSubjectPrivilege.NO_RIGHTS));    
        
        DEBUG.exit(METHOD_NAME);            
    }
         
    /* addDefaultUser */
    /**
     * Adds the default MxUser if the the MxUser name is not defined.
     * @param defaultUser the Default user to add.
     * @return the object ID of the default user
     */
    private MxObjectID addDefaultUser(MxUser defaultUser) {

        final String METHOD_NAME = "addDefaultUser(MxUser)";
        DEBUG.enter(METHOD_NAME);

        MxUserName defaultUserName = defaultUser.getName();
        
        try {                
            // An existing user of the same name is kept as is. Defaults never overwrite stored
            // data, and the ID is then read back from the stored user.
            if (!isDefined(defaultUserName)) {
                this.add(defaultUser);
            } 
        } catch (MxInvalidUserException e) {
            //Should never happen.  The name is valid
            assert(false);
        } catch (MxDuplicateUserException e) {        
            //Shouldn't happen
        } catch (MxUserPersistenceException e) {
            //Could not write the default user name to the cache.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
        }
        
        // The ID is read from what is stored under the name, not taken from the argument, so it
        // reflects the existing record when one was present.
        MxUser user = (MxUser)readObject(defaultUserName);
        MxObjectID userID = user.getObjectID();
        
        DEBUG.exit(METHOD_NAME);            
        return userID;
    }   
    
    /* createDefaultFullRightsUser */
    /**
     * Creates a default full rights MxUser.
     * @return the new default MxUser with full rights.
     */
    private MxUser createDefaultFullRightsUser() {
               
        MxUser defaultFullRightsUser = createDefaultUser(DEFAULT_FULL_RIGHTS_USER_NAME, 
                                                       DEFAULT_DEFAULT_FULL_RIGHTS_USER_DESCRIPTION,  
                                                       MxSubjectPrivilege.FULL_RIGHTS);        
        return defaultFullRightsUser;
    }

    private MxUser createDefaultAdministratorUser() {
        
        MxUser adminUser = createDefaultUser("mxadmin", 
                                              DEFAULT_DEFAULT_FULL_RIGHTS_USER_DESCRIPTION, 
                                              MxSubjectPrivilege.FULL_RIGHTS);
        // Hiding this user keeps it out of the count of last full rights users.
        adminUser.setHidden(true);
        // Hidden built-in accounts get the same login inclusion range as the templates.
        adminUser.setIPLoginInclusionRanges("0.0.0.0");
        return adminUser;
    }
           
    /* createUserTemplate */
    /**
     * Creates the default user template with the specified name, description, and privilege.
     * @param defaultName the default name of the user template.  This is automatically localized.
     * @param defaultDescription the default description for the user template.
     * @param rights the default privilege for the user template. 
     * @return the new hidden user template.
     */
    private MxUser createUserTemplate(String defaultName, String defaultDescription, MxSubjectPrivilege rights) {
        
        final String METHOD_NAME = "createUserTemplate(String,String,MxSubjectPrivilege)";
        DEBUG.enter(METHOD_NAME);

        MxUser defaultUser = createDefaultUser(defaultName, defaultDescription, rights);
        // Templates are hidden, so they never count as visible full rights users.
        defaultUser.setIPLoginInclusionRanges("0.0.0.0");        
        defaultUser.setHidden(true);
                
        DEBUG.exit(METHOD_NAME);
        
        return defaultUser;
    }

    /* createDefaultUser */
    /**
     * Creates a Default MxUser.
     * @param nonLocalizedName the default name of the user.  This is automatically localized.
     * @param description the default description for the default user. 
     * @param rights the default privilege for the default user.
     * @return the new default MxUser.
     * @precondition nonLocalizedName != null && nonLocalizedName is a valid name for a MxUserName object
     */
    private MxUser createDefaultUser(String nonLocalizedName, String description, MxSubjectPrivilege rights) {
    
        final String METHOD_NAME = "createDefaultUser(MxUserName, String, MxSubjectPrivilege)";
        DEBUG.enter(METHOD_NAME);
                          
        MxUser defaultUser = new MxUser();                            
        try {
        
            //pass the non-localized name to the initializeDefaultObject method, which will localize the name.
            defaultUser = (MxUser)initializeDefaultObject(defaultUser, nonLocalizedName, description);
            defaultUser.setPrivilege(rights);
        } catch (MxObjectException e) {
            //should never happen
            assert(false);
        }
                
        DEBUG.log("Created default user named: " + defaultUser.getName());
        
        DEBUG.exit(METHOD_NAME);    
        
        return defaultUser;                                                       
    }
}
