package com.hp.mx.core.foldermanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Manages each user's favorites folder tree through MenuApi and returns int status codes rather
 * than throwing. FolderException maps these codes to messages, so both classes must change
 * together.
 */
public class FolderConfigurationModule
{
    private Locale myLocale = Locale.getDefault();
    private final static DebugSubsystem debugFC = DebugOutput.getDebugSubsystem("Folders");
    
    /**
     * Status codes returned by the public methods. Values 0 to 6 and multiples of 10 up to 90 are
     * also the keys of FolderException's message map.
     */
    public static final int FolderNoError = 0;
    public static final int FolderTreeAlreadyCreated  = 1;
    public static final int FolderInvalidFormat       = 2;
    public static final int FolderTreeNotCreated      = 3;
    public static final int FolderAlreadyCreated      = 4;
    public static final int FolderNoMyFavoritesForUser= 6;

    public static final int FolderErrorNoUser      = 10;
    public static final int FolderErrorFavorites   = 20;
    public static final int FolderNameError        = 30; 
    public static final int FolderRenameError      = 40;
    public static final int FolderAddQueryError    = 50;
    public static final int FolderWrongUserID      = 60;
    public static final int FolderNameExists       = 70; // Specified folder name exists
    public static final int FolderNotFound         = 80; // Specified folder name doesn't exist
    public static final int FolderMenuIDTooLong    = 90; // folder name (which is the menuId too)
                                                         // exceeds the SQL nchar limit


    public static final int DBNcharMax = 255; // SQL nchar length

    public FolderConfigurationModule()
    {
    }
    
    public FolderConfigurationModule(Locale loc)
    {
        this.myLocale = loc;
    }

    /** formSubFolderName( String parantFolder, String folder ) - returns null, if
      *   an exception is thrown, or returned value(s) was(were) null. Otherwise,
      *   it returns a string "parentFolder/childFolder".
      */
    private String formSubFolderName( String parantFolder, String folder )
    {
        String folderName = null;
        try
        {
            if ( !(parantFolder == null || parantFolder.trim().equals("") || 
                   folder == null || folder.trim().equals("") ) )
                folderName = parantFolder.concat("/").concat(folder);
        }
        catch ( NullPointerException nullExcpt )
        {
            DebugOutput.log(debugFC, 
            50, "Compose sub-folder/query "+folder+" failed, "+
                                                "NullPointerException: "+nullExcpt.toString());
            folderName = null;
        }
        catch( Throwable e )
        {
            /* Prevent an unknown exception from occurring */
        }
        finally
        {
            // The return in finally also swallows any other Throwable, which then yields the
            // current folderName.
            return( folderName );
        }
    }

    /** getFavoritesFolderName( MxUser user ) - Forms a folder name "MyFavorites.userName",
      *   according to a user's name string. It returns null, if the user name is an empty
      *   string, an exception is thrown or other errors occur. 
      */
    private static String getFavoritesFolderName( MxUser user )
    {
        String folderName = null;
        String userName = user.getNameString();

        try
        {
            // A blank name yields null, and callers treat null as a naming failure.
            if ( userName.trim().equals("") )
                folderName = null;
            else
                folderName = "MyFavorites".concat(".").concat(userName);
        }
        catch ( NullPointerException nullExcpt )
        {
            DebugOutput.log(debugFC, 
            50, "Compose MyFavorites folder for user "+user.getNameString()+
                                 " failed, NullPointerException: "+nullExcpt.toString());
            folderName = null;
        }
        catch( Throwable e )
        {
            /* Prevent an unknown exception from occurring */
        }
        finally
        {
            return( folderName );
        }
    }

    /** findMyFavoritesForUser(int userID) - find user userID's MyFavorites list */
    private static boolean findMyFavoritesForUser( int userId )
    {
        MxUser user = getUser( userId );
        String folderName = getFavoritesFolderName(user); 
        if ( folderName == null)
        {
            return false;
        }
        if( MenuApi.findMenu( folderName ) != null)
            return true; // user has his/her MyFavorites list
        else
            return false; // user doesn't have a list
    }

    /**
     * Creates the user's top-level favorites menu under "ManageDevices". Returns
     * FolderTreeAlreadyCreated instead of adding a duplicate.
     */
    public synchronized int addFolderUser( MxUser user, Locale locale )
    {
        int iStatus = FolderNoError;

        if ( user == null )
        {
            DebugOutput.log(debugFC, 50, "addFolderUser(), cannot find user");
            iStatus = FolderErrorNoUser;
            return iStatus;
        }

        String folderName = getFavoritesFolderName(user);
        if ( folderName == null )
        {
            DebugOutput.log(debugFC, 50, "addFolderUser(), error in forming MyFavorites folder name");
            iStatus = FolderErrorFavorites;
            return iStatus;
        }

        /* Check if its length exceeds the SQL nchar limit */
        if ( folderName.length() > DBNcharMax )
        {
            DebugOutput.log(debugFC, 50,
                         "addFolderUser(), MyFavorites folder name exceeds SQL nchar max. length");
            iStatus = FolderMenuIDTooLong;
            return iStatus;
        }

        if ( MenuApi.findMenu( folderName ) != null )
        {
            iStatus = FolderTreeAlreadyCreated;
            DebugOutput.log(debugFC, 
                            50, "addFolderUser(), Folder for user: "+
                            user.getNameString()+" exists.");
            return iStatus;
        }
        if (!MenuApi.addBottomMenu( 
                "ManageDevices",
                folderName,
                user.getUserId() ))
        {
            iStatus = FolderTreeNotCreated;
        }

        return iStatus;
    }


    /**
     * Returns MenuApi.deleteSubMenu's own code, so a caller can receive values outside this
     * class's constants.
     */
    public synchronized int deleteFolderUser( MxUser user, Locale locale )
    {
        int iStatus = FolderNoError;

        if ( user == null )
        {
            DebugOutput.log(debugFC, 50, "deleteFolderUser(), cannot find user");
            iStatus = FolderErrorNoUser;
            return iStatus;
        }

        String folderName = getFavoritesFolderName(user);
        if ( folderName == null )
        {
            iStatus = FolderErrorFavorites;
            return iStatus;
        }

        iStatus = MenuApi.deleteSubMenu(folderName, locale);
        return iStatus;
    }

    /** rightOwner(String menuId, int userId )
     *     compare user privilege, and check if a query request to modify a user's own MyFavorites
     *      relies on the MyFavorites name
     */
   public static boolean rightOwner( String menuId, int userId )
   {
       boolean bRet = true;
       String menuFavorites = null;
       String menuString = menuId;

       try
       {
           MxUser user = getUser( userId );
           if ( user == null )
           {
               bRet = false;
           }
           else if( !user.hasPrivilege( MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE ) )
           {
               menuFavorites = getFavoritesFolderName(user);
               if (menuFavorites == null)
                   bRet = false;
               else 
               {
                   /* Only compare the top-level part of the menu id */
                   int index = menuString.indexOf("/");
                   // An index of 0 is ignored, so an id starting with "/" is compared as a whole
                   // and fails to match.
                   if (index > 0)
                       menuString = menuString.substring(0,index);

                   if (!menuString.equals( menuFavorites))
                   {
                       bRet = false;
                   }
               }
           }
       }
       catch( NullPointerException excpt )
       {
           DebugOutput.log(debugFC, 
               50, "rightOwner() failed, NullPointerException: "+excpt.toString());
           bRet = false;
       }
       catch( Throwable e )
       {
           /* Prevent an unknown exception from occurring */
       }
       finally
       {
           return( bRet );
       }
   }

    /**
     * The checks run in order, and the first failure decides the returned code: ownership,
     * favorites existence, characters, name forming, length, then duplicate.
     */
    public synchronized int addFolder(String parentMenuId, String folderName,
                              int userId, Locale locale)
    {
        int iStatus = FolderNoError;
        String menuid = null;
        DefaultMutableTreeNode node;
        
        // check the user's right for adding folder
        if( !rightOwner( parentMenuId,userId) )
        {
            iStatus = FolderWrongUserID;
            DebugOutput.log(debugFC,50,"addFolder(), wrong user tries to add MyFavorites folder");
            return iStatus;
        }       

		// Even a privileged user must have their own favorites list before adding a folder
		// anywhere.
		if(findMyFavoritesForUser(userId) == false )
		{
			iStatus = FolderNoMyFavoritesForUser;
			DebugOutput.log(debugFC,50,"addFolder(), wrong user tries to add MyFavorites folder");
			return iStatus;
		}	
		
		// check for valid characters	
		if(!InvalidCharCheck.checkString(folderName))
		{
			iStatus = FolderInvalidFormat;
			DebugOutput.log(debugFC,50,"addFolder(), invalid SQL chars in name");
			return iStatus;		
		}

        
        menuid = formSubFolderName( parentMenuId, folderName );
        if ( menuid == null )
        {
            iStatus = FolderNameError;
            DebugOutput.log(debugFC, 50, "addFolder(), error in forming MyFavorites folder name");
            return iStatus;
        }

        /* Check if its length exceeds the SQL nchar limit */
        if ( menuid.length() > DBNcharMax )
        {
            DebugOutput.log(debugFC, 50,
                         "addFolder(), MyFavorites folder name exceeds SQL nchar max. length");
            iStatus = FolderMenuIDTooLong;
            return iStatus;
        }

        node = MenuApi.findMenu(menuid);
        if (node != null)
        { // the current node exists
            iStatus = FolderAlreadyCreated;
            DebugOutput.log(debugFC,50,"addFolder(), folder exists: "+menuid);
            return iStatus;
        }
        
        if (!MenuApi.addBottomMenu(parentMenuId, menuid, userId))
        { 
            // call the function in menu.api to add the public reference folder to the DB
            DebugOutput.log(debugFC,50,"addFolder(), add menu, label or tootip error");        
            iStatus = FolderTreeNotCreated;
        }
        return iStatus;
    }

    /**
     * Deletes a folder or query menu after checking ownership and existence. Otherwise returns
     * MenuApi's status unchanged.
     */
    public synchronized int deleteFolder(String folderMenuId, 
                                 int userId, 
                                 Locale locale)
    {
        DefaultMutableTreeNode node;
        
        // check the user's right on the folder
        if( !rightOwner( folderMenuId, userId) )
        {	
            return FolderWrongUserID;
        }
        // check if the folder to be deleted exists/valid
        node = MenuApi.findMenu( folderMenuId );
        if ( node == null )
        {
            DebugOutput.log(debugFC, 50, "renameFolder(), try to rename a none-existing folder");
            return FolderNotFound;            
        }

        return MenuApi.deleteSubMenu(folderMenuId, locale);
    }

    /**
     * Replaces only the last "/" segment of the menu id, so the folder stays under the same
     * parent. A top-level id has no "/" and gets FolderNameError.
     */
    public synchronized int renameFolder(String folderMenuId, 
                                 String newFolderName, 
                                 int userId, 
                                 Locale locale)
    {
        int iStatus = FolderNoError;
        DefaultMutableTreeNode node   = null;
        DefaultMutableTreeNode parent = null;
    
        // check the user's right on the folder
        if( !rightOwner( folderMenuId, userId) )
        {
                        
            iStatus = FolderWrongUserID;
            DebugOutput.log(debugFC, 50, "renameFolder(), wrong user tries to rename a folder");
            return iStatus;
        }
        
        /* Only rename to a non-empty string */
        if ( newFolderName == null || newFolderName.equals("") )
        {
            DebugOutput.log(debugFC, 50, "renameFolder(), try to rename to an empty string");
            return FolderNameError;
        }
     
  	// check for valid characters	
    if(!InvalidCharCheck.checkString(newFolderName))
    {
		iStatus = FolderInvalidFormat;
		DebugOutput.log(debugFC,50,"addFolder(), invalid SQL chars in name");
		return iStatus;		
    }
	
        // check if the menu(= folder) to be renamed exists
        node = MenuApi.findMenu( folderMenuId );
        if ( node == null )
        {
            DebugOutput.log(debugFC, 50, "renameFolder(), try to rename a none-existing folder");
            return FolderNotFound;            
        }

        int index = folderMenuId.lastIndexOf("/");
        if ( index != -1 ) // valid format
        {
            try
            {
                String newFolderMenuId = folderMenuId.substring(0,index);
                newFolderMenuId = newFolderMenuId.concat("/").concat( newFolderName );
                /* Check if its length exceeds the SQL nchar limit */
                if ( newFolderMenuId.length() > DBNcharMax )
                {
                    DebugOutput.log(debugFC, 50,
                                "renameFolder(), the new folder name exceeds SQL nchar limit");
                    iStatus = FolderMenuIDTooLong;
                    return iStatus;
                }
                // check if a node with the new menu id exists
                DefaultMutableTreeNode newNode = MenuApi.findMenu( newFolderMenuId ); 
                // An existing id is reserved, so a rename never merges into or overwrites another
                // folder.
                if ( newNode != null )
                {
                    DebugOutput.log(debugFC, 50,
                        "renameFolder(), the new folder name already exists");
                    // an existing folder name is reserved 
                    return FolderNameExists;
                }

                parent = (DefaultMutableTreeNode)node.getParent();

                // call the function in menu.api to rename the folder
                if ( !MenuApi.renameTreeName( node, parent, folderMenuId, 
                                            newFolderMenuId, newFolderName, locale ) )
                {
                    DebugOutput.log(debugFC,50,"renameFolder(), MenuApi.renameTreeName() failure");
                    iStatus = FolderRenameError;
                }
                return iStatus;
            }
            catch ( NullPointerException ptr )
            {
                DebugOutput.log(debugFC, 50,
                            "renameFolder(), String.concat() exception: "+ptr.toString());
                iStatus = FolderRenameError;
                return iStatus;
            }
            catch ( IndexOutOfBoundsException ipt )
            {
                DebugOutput.log(debugFC, 50,
                            "renameFolder(), String.substring() exception: "+ipt.toString());
                iStatus = FolderRenameError;
                return iStatus;
            }            
        }
        else
        {
            DebugOutput.log(debugFC,50,"renameFolder(), illegal format of menu id: "+folderMenuId);
            iStatus = FolderNameError;
            return iStatus;
        }
    }

    /**
     * The query's menu id is folderMenuId plus "/" plus queryName. showStatusFlag is 1 to show the
     * query on the Query Status page and 0 to hide it.
     */
    public synchronized int addFolderQuery( String folderMenuId, 
                                    String queryName, 
                                    int viewId, 
                                    int userId, 
                                    Locale locale,
                                    int showStatusFlag /* true: 1 / false: 0 */
                                  )
    {
        int iStatus = FolderNoError;
        
        // check the user's right for adding a query
        if( !rightOwner( folderMenuId, userId) )
        {
            iStatus = FolderWrongUserID;
            DebugOutput.log(debugFC, 50, "addFolderQuery(), wrong user tries to add a query");
            return iStatus;
        }
    
        if (!findMyFavoritesForUser(userId))
        {
			iStatus = FolderNoMyFavoritesForUser;
			DebugOutput.log(debugFC,50,"addFolder(), wrong user tries to add MyFavorites folder");
			return iStatus;
        }


        // call the function in menu.api to add the query menu to the view ref tree for the user
        String queryMenuId = formSubFolderName(folderMenuId, queryName);
        if ( queryMenuId != null )
        {
            if ( queryMenuId.length() > DBNcharMax ) // SQL nchar length
            {
                DebugOutput.log(debugFC, 50,
                            "addFolderQuery(), the query's menu id  exceeds SQL nchar limit");
                iStatus = FolderMenuIDTooLong;
            }
            else if (!MenuApi.addBottomMenu(folderMenuId, queryMenuId, 
                                                    userId, viewId, showStatusFlag))
            { // this is treated as a kind of common error
                iStatus = FolderAddQueryError;
                DebugOutput.log(debugFC, 50,
                            "addFolderQuery(), error while adding the query's menu id");
            }
        }
        else
        {
            iStatus = FolderAddQueryError;
            DebugOutput.log(debugFC, 50,
                            "addFolderQuery(), error in forming the query's menu id");
        }

        return iStatus;
    }

    public synchronized int deleteFolderQuery( String queryMenuId, 
                                       int userId, 
                                       Locale locale )
    {	
        int status = FolderNoError;
        DefaultMutableTreeNode node;

        // check the user's right on the query
        if( !rightOwner( queryMenuId, userId) )
        {	
            status = FolderWrongUserID;
            return status;
        }

        // check if the query to be deleted exists
        node = MenuApi.findMenu( queryMenuId );
        if ( node == null )
        {
            DebugOutput.log(debugFC, 50,"deleteFolderQuery(), try to remove a none-existing query");
            return FolderNotFound;            
        }        
        
        // call the following function to delete the query from the user's menu
        status = MenuApi.deleteSubMenu(queryMenuId, locale); 
        // MenuApi reports a missing entry with a code equal to FolderErrorNoUser, so it is
        // reported here as FolderNotFound.
        if ( status == FolderErrorNoUser ) // map this menu API code to FolderNotFound
        {
            status = FolderNotFound;
        }

        return status;
    }

    public Vector getQueryList(int userId)
    {
        Vector vecQueries = MenuApi.getViewIdsForUser(userId);
        
        return vecQueries;
    }

    /**
     * Removes the view's query from every user's tree, regardless of owner. No rightOwner check is
     * made.
     */
    public synchronized int deleteQueryInAllUserFolders(int viewId, Locale locale)
    {
        int iStatus = MenuApi.deleteQueryInAllTrees(viewId, locale);
        return iStatus;
    }
    
    public synchronized Vector findUsersWithViewid(int viewId)
    {
        Vector users = MenuApi.getUsersWithView(viewId);
        return users;
    }
    
    public void setLocale(Locale locale)
    {
        this.myLocale = locale;
    }
    
    public Locale getLocale()
    {
        return this.myLocale;
    }

    public synchronized Vector getAdminQueriesForUser(int userId)
    {
        return MenuApi.getAdminQueriesForUser(userId);
    }
    
    /**
     * Returns null when the controller throws MxException. Callers treat null as an unknown user.
     */
    private static MxUser getUser( int user_id )
    {
        MxUser user = null;
        try
        {
            MxObjectID uID = new MxObjectID( new MxUser(), user_id );
            user = MxUserController.getDefaultController().getUser( uID );
        }
        catch ( MxException ex )
        {
            user = null;
        }

        return( user );
    }
    /**
     * Method to update the "Show/Hide it on the Query Status page"
     * showFlag setting. (The showStatus property of a query is updated).
     * @param queryMenuStr -the menu ID of the query (item).
     * @param newShowStatus - 0:don't show it in Query Status page, 
     *                        1: DO show it in Query Status page
     * @param userId - userID
     * @return<br>
     *          0(=FolderNoError) -successful<br>
     *          60(=FolderWrongUserID) -user not authorized<br>
     *          80(=FolderNotFound) -query not found in folder<br>
     * 
     */
    public synchronized int updateShowStatusFlag(String queryMenuStr, 
        int newShowStatus, int userId)
    {
        int status = FolderNoError;
        DefaultMutableTreeNode node; // the current node

        // check the user's right on the query
        if( !rightOwner( queryMenuStr, userId) )
        {	
            status = FolderWrongUserID;
            return status;
        }

        // check if the query to be updated exists
        node = MenuApi.findMenu( queryMenuStr );
        if ( node == null )
        {
            DebugOutput.log(debugFC, 50,"updateShowStatusFlag(), try to update showStatus");
            return FolderNotFound;            
        }        

        // call the following function to update the user's query menu
        status = MenuApi.updateShowStatus(queryMenuStr, newShowStatus); 
        if ( status == FolderErrorNoUser ) // map this menu API code to FolderNotFound
        {
            status = FolderNotFound;
        }

        return status;
    }

}
