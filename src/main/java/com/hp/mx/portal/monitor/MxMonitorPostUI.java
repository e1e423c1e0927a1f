/*
 * Handles form posts from a monitor customization page. doDBOperation reads the "command" request
 * parameter and routes it to methods that add or delete favorite folders and favorite lists
 * through FolderSessionModule.fsm, add or delete list folders (view categories), delete saved
 * queries through the login bean's query client, or change a favorite list's show-status flag. The
 * favorite-side methods return integer codes, where 0 means success, and getErrorMsg turns those
 * codes into localized text; the list-side methods return that text themselves, and an empty
 * string means success. initBean must run first because the handlers read the user, login bean and
 * resource bundle it stores. Successful adds record the new tree node in m_selectedId and
 * successful deletes clear it, so the page can reselect a node when it is redrawn.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.foldermanager.AddQueryInfo;
import com.hp.mx.core.foldermanager.DeleteQueryInfo;
import com.hp.mx.core.foldermanager.FolderSessionModule;
import com.hp.mx.core.querymanager.InvalidQueryOperationException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MxMonitorPostUI
{	
	/**
	 * Static and shared by all instances; the entry, exit and level-10 log lines below all go to
	 * the "UINavigation" debug subsystem.
	 */
	private static final DebugSubsystem m_debug = DebugOutput.getDebugSubsystem("UINavigation");
	private MxLoginBean     m_loginBean;
	private MxUser	 		m_user;
	/**
	 * Starts true, so the first isFirstTime call after construction reports true; isFirstTime is
	 * the only place that clears it.
	 */
	private boolean 		m_bFirstTime = true;
	private MxResourceBean 	m_resBean = null;

	/**
	 * Last command handled by doDBOperation; initBean resets it to an empty string.
	 */
	private String 			m_command = null;
	/**
	 * Id of the tree node the page should show as selected, built as a prefix plus a hash code,
	 * for example "favfolder_" followed by a path hash; an empty string means nothing is selected.
	 */
	private String 			m_selectedId = null;
	
	public String getCommand()
	{
		return m_command;
	}

	public synchronized void setCommand(String command)
	{
		m_command = command;
	}
	
	public String getSelectedId()
	{
		return m_selectedId;
	}

	public synchronized void setSelectedId(String selectedId)
	{
		m_selectedId = selectedId;
	}

	/**
	 * Read and clear happen under the instance lock, so the first call returns true and every
	 * later call returns false, even when callers overlap.
	 */
	public synchronized boolean isFirstTime()
	{
		boolean b = m_bFirstTime;
		m_bFirstTime = false;
		return b;
	}

	// initialize UI Data Bean
	public void initBean(MxLoginBean loginBean)
	{
		final String METHOD_NAME = "MxMonitorPostUI:initBean()";
		m_debug.enter(METHOD_NAME);


	 	// Other methods read m_loginBean, m_user and m_resBean, so this method has to run before
	 	// any of them.
	 	m_loginBean = loginBean;
		m_user = loginBean.getMxUser();

		try
		{
		 	// If the "MxMonitor" bundle is missing for the locale, the exception is logged and
		 	// initialization continues without reassigning m_resBean.
		 	m_resBean = new MxResourceBean(loginBean.getLocale(), "MxMonitor");
		}
		catch (MissingResourceException ex)
		{
			m_debug.exception(ex);
			m_debug.exit(METHOD_NAME);
		}

		// Command and selection are both reset to empty, so a re-initialized bean carries over no
		// command or selection from before.
		m_command = "";
		setSelectedId("");

		m_debug.exit(METHOD_NAME);
	}

	/**
	 * Verfying the string inputed from user for valid chars
	 */
	public int isFavNameValid(String inputName, String parentName)
	{
		// Result codes are 4 when InvalidCharCheck rejects the name, 70 when a menu node already
		// exists at the joined path, and 0 otherwise.
		int retValue = 0; // return 0 if everyting is fine.
		// Check for invalid char
		if(!InvalidCharCheck.checkString(inputName))
		{
			return 4;
		}

		// The menu lookup uses the full slash-joined path, so parent "Favorites" and name "Disks"
		// are looked up as "Favorites/Disks"; the same name under another parent does not count as
		// a match.
		String fullFolderName = parentName + "/" + inputName;
		DefaultMutableTreeNode newNode = MenuApi.findMenu(fullFolderName);
		if(null != newNode)
		{
			retValue = 70;
		}
		return retValue;
	}

	/**
	 * Verfying the string inputed from user for valid chars
	 */
	public int isListFolderNameValid(String inputName, String parentNameTemplate)
	{
		// Result codes are 4 for rejected characters, which are checked first, 71 when
		// ViewCategory reports a duplicate category name for the login locale, and 0 otherwise.
		int retValue = 0; // return 0 if everyting is fine.
		// Check for invalid char
		if(!InvalidCharCheck.checkString(inputName))
		{
			return 4;
		}
		// verify it's not duplicate category
		if (ViewCategory.testDupCategory(inputName, m_loginBean.getLocale()))
		{
			return 71;
		}

		return retValue;
	}

	/**
	 * Perform DB operation as requested.
	 * @param request HttpServletRequest
	 */
	public synchronized String doDBOperation(HttpServletRequest request)
	{
		final String METHOD_NAME = "MxMonitorPostUI:doDBOperation()";
		m_debug.enter(METHOD_NAME);

		// Stays empty on success; each branch below fills it only when its handler reports a
		// failure.
		String errorMessage="";
		String command = request.getParameter("command");
		// Stored on the bean so that getCommand can report which action the page just posted.
		m_command = command;

		// Commands match case-insensitively. "addtonewfav" takes two steps, and the list is added
		// only after the folder was created, because addToFavFolder then places the list under
		// parent/newFavName.
		if (command.equalsIgnoreCase("addtonewfav"))
		{
			int ret = addFavFolder(request);
			if (ret != 0)
			{
				errorMessage = getErrorMsg(command, ret);
			}
			else
			{
				ret = addToFavFolder(request);
				if (ret != 0)
				{
					errorMessage = getErrorMsg(command, ret);
				}
			}
		}
		else if (command.equalsIgnoreCase("addtofav"))
		{
			// A nonzero result from a favorite handler is passed with the command to getErrorMsg
			// to get localized text.
			int ret = addToFavFolder(request);
			if (ret != 0)
			{	
				errorMessage = getErrorMsg(command, ret);		
			}
		}
		else if (command.equalsIgnoreCase("newfavfolder"))
		{
	 		int ret = addFavFolder(request);
			if (ret != 0)
			{	
				errorMessage = getErrorMsg(command, ret);		
			}
		}
		else if (command.equalsIgnoreCase("dellist"))
		{
			// The list and list-folder handlers already return localized text, so their result is
			// used unchanged.
			errorMessage = deleteList(request);
		}
		else if (command.equalsIgnoreCase("dellistfolder"))
		{
			errorMessage = deleteListFolder(request);
		}	
		else if (command.equalsIgnoreCase("delfavlist"))
		{
	 		int ret = deleteFavList(request);
			if (ret != 0)
			{
				errorMessage = getErrorMsg(command, ret);			
			}
		}
		else if (command.equalsIgnoreCase("delfavfolder"))
		{
 			int ret = deleteFavFolder(request);
			if (ret != 0)
			{
				errorMessage = getErrorMsg(command, ret);		
			}
		}
		else if (command.equalsIgnoreCase("newlistfolder"))
		{
			errorMessage = addListFolder(request);
		}	
		else if (command.equalsIgnoreCase("updateshowstatus"))
		{
 			int ret = updateShowStatusFlag(request);
			if (ret != 0)
			{
				errorMessage = getErrorMsg(command, ret);			
			}
		}		
		else			
		{
			// An unknown command yields an unlocalized message that names the command.
			errorMessage = "Command is not defined = "+ command;
		}

		m_debug.exit("MxMonitorPostUI:doDBOperation()");
		return errorMessage;
	}


	/**
	 * Add a new folder to user favorite tree.
	 * @param request HttpServletRequest
	 */
	public synchronized int addFavFolder(HttpServletRequest request)
	{
		final String METHOD_NAME = "MxMonitorPostUI:addFavFolder()";
		m_debug.enter(METHOD_NAME);

		String selBranchType  = request.getParameter("selBranchType");
		// Id of the current session, passed with the user to sendChangeNotification after a
		// successful change.
		Integer iSessionId = new Integer(m_loginBean.getXeUserSession().getId());

		int status = 0;
		int userId = m_user.getUserId();

		String newFavFolder = request.getParameter("newFavName");

		// The local validation codes are negative, while getErrorMsg's other mapped cases are
		// positive: -89 for an empty name and -88 for rejected characters, which getErrorMsg turns
		// into the emptyfield and 2invalidchar messages.
		if (newFavFolder.equals(""))
		{
			return -89;
		}

		if (!InvalidCharCheck.checkString(newFavFolder))
		{
			return -88;
		}

		String parentFolder = request.getParameter("selectedFavParent");

		String debugStr = "new favorite name="+newFavFolder+" put into: "+parentFolder;
		m_debug.log(10,debugStr);

		try{
			// call back end to add the new folder
			status = FolderSessionModule.fsm.addFolder(parentFolder, newFavFolder, userId, m_loginBean.getLocale());

			// A nonzero back-end status is only logged here and then returned unchanged, so
			// doDBOperation can map it through getErrorMsg.
			if (status != 0)
			{
				debugStr = "Error: addFolder Fcm status="+status;
				m_debug.log(10,debugStr);
			}
			else
			{
				// send changed notification to each other users session
				FolderSessionModule.fsm.sendChangeNotification(m_user, iSessionId);

                // set the new folder to be selected
                String newMenuId = parentFolder + "/" + newFavFolder;
                // The selection id is "favfolder_" plus the hash of the new path; for parent "A"
                // and name "B", the path "A/B" hashes to 63988, which gives "favfolder_63988".
                setSelectedId("favfolder_" + newMenuId.hashCode());

			}
		}
		catch (Exception ex)
		{
			// Any exception from the back end becomes -93. getErrorMsg has no case for it, so the
			// user sees the unknown message followed by -93.
			return -93;
		}

		m_debug.exit("MxMonitorPostUI:addFavFolder()");

		return status;
	}

	/**
	 * Add a list to favorite tree
	 * @param request HttpServletRequest
	 */
	public synchronized int addToFavFolder(HttpServletRequest request)
	{
		final String METHOD_NAME = "MxMonitorPostUI:addToFavFolder()";
		m_debug.enter(METHOD_NAME);

		int status = 0;
		int userId = m_user.getUserId();
		String command = request.getParameter("command");
		String selBranchType  = request.getParameter("selBranchType");
		Integer iSessionId = new Integer(m_loginBean.getXeUserSession().getId());
		String newFavFolder = "";

		String queryIdStr = request.getParameter("selectedQueryId");
		String queryName = request.getParameter("selectedQueryName");
		String parentFolder = request.getParameter("selectedFavParent");
		String hideStatusStr = request.getParameter("hideStatusFlag");

		int showStatusFlag = 0; 
		// Only the exact, case-sensitive value "true" in hideStatusFlag stores show flag 0; any
		// other value stores 1.
		if (hideStatusStr.equals("true"))
		{
			showStatusFlag = 0;
		}
		else
		{
			showStatusFlag = 1;
		}

		String folderStr = "";
		String debugStr = "";
		// The command is read again from the request. For "addtonewfav" the target is the folder
		// addFavFolder just created at parent/newFavName; otherwise the list goes straight into
		// selectedFavParent.
		if (command.equalsIgnoreCase("addtonewfav"))
		{
			newFavFolder = request.getParameter("newFavName");	
			folderStr = parentFolder + "/" + newFavFolder;
			debugStr = "query Id="+queryIdStr+" put into new folder: "+ folderStr;
		}
		else
		{
			folderStr = parentFolder;
			debugStr = "query Id="+queryIdStr+" put into existing folder: "+ folderStr;
		}
		m_debug.log(10,debugStr);

		try
		{
			// call back end to add the query to folder
			Vector queryVector = new Vector();

			// selectedQueryId must parse as an int; a NumberFormatException here is caught below
			// and reported as -94.
			queryVector.add(new AddQueryInfo(folderStr, queryName, Integer.parseInt(queryIdStr), userId, 
				m_loginBean.getLocale(), showStatusFlag));
			// The back end takes a Vector of AddQueryInfo, which here holds exactly one entry.
			status = FolderSessionModule.fsm.addFolderQuery(queryVector);

			if (status != 0)
			{
				debugStr = "Error: addToFav Fcm status="+status;
				m_debug.log(10,debugStr);
			}
			else
			{
				// send changed notification to each other users session
				FolderSessionModule.fsm.sendChangeNotification(m_user, iSessionId);

                // set the new query to be selected
                String newMenuId = folderStr + "/" + queryName;
                // The selection id embeds the query id and the hash of folder/queryName, for
                // example "favlist_12_" followed by the hash; deleteFavList splits ids of this "_"
                // shape and takes token 1 as the view id.
                setSelectedId("favlist_" + queryIdStr + "_" + newMenuId.hashCode());
			}
		}
		catch (Exception ex)
		{
			return -94;
		}

		m_debug.exit("MxMonitorPostUI:addToFavFolder()");

		return status;
	}


	/**
	 * Delete list from favorite
	 * @param request HttpServletRequest
	 */
	public synchronized int deleteFavList(HttpServletRequest request)
	{
		Integer iSessionId = new Integer(m_loginBean.getXeUserSession().getId());

		final String METHOD_NAME = "MxMonitorPostUI:deleteFavList()";
		m_debug.enter(METHOD_NAME);

		int status = 0;
		int userId = m_user.getUserId();

		String command = request.getParameter("command");
		String newFavFolder ="";
		String favListFullStr  = request.getParameter("selValue");
		String favListIdStr  = request.getParameter("selQueryId");
		// selQueryId is split on "_" and token 1 is parsed as the view id, so "favlist_12_63988"
		// yields 12.
		String[] tmpstrings = favListIdStr.split("_");
		int viewId = Integer.parseInt(tmpstrings[1]);
		String debugStr = "favorite list full string="+ favListFullStr + "query id="+ favListIdStr ;
		m_debug.log(10,debugStr);
		try
		{
			// call back end to delete a list in a folder
			Vector dqVec = new Vector();
			// selValue is passed as the full favorite list string that identifies the entry to
			// delete.
			dqVec.add(new DeleteQueryInfo(favListFullStr, viewId, userId, m_loginBean.getLocale()));

			status = FolderSessionModule.fsm.deleteFolderQuery(dqVec);
			if (status != 0)
			{
				debugStr = "Error: deleteQuery Fcm status="+status;
				m_debug.log(10,debugStr);
			}
			else 
			{
				// send changed notification to each other users session
				FolderSessionModule.fsm.sendChangeNotification(m_user, iSessionId);
				// The deleted entry can no longer be selected, so the selection is cleared.
				setSelectedId("");
			}
		}
		catch (Exception ex)
		{
			// Back-end exceptions become -95, which getErrorMsg shows through its default case.
			return -95;
		}

		m_debug.exit("MxMonitorPostUI:deleteFavList()");

		return status;
	}


	/**
	 * Delete folder from favorite
	 * @param request HttpServletRequest
	 */
	public synchronized int deleteFavFolder(HttpServletRequest request)
	{
		final String METHOD_NAME = "MxMonitorPostUI:deleteFavFolder()";
		m_debug.enter(METHOD_NAME);

		Integer iSessionId = new Integer(m_loginBean.getXeUserSession().getId());
		int status = 0;
		int userId = m_user.getUserId();

		String favFolderStr  = request.getParameter("selValue");
		String debugStr = "favorite="+ favFolderStr + " to be delete!";
		m_debug.log(10,debugStr);
		try
		{
			// call back end to delete the folder
			status = FolderSessionModule.fsm.deleteFolder(favFolderStr, userId, m_loginBean.getLocale());
			// Status handling matches the other favorite operations: a nonzero status is logged
			// and returned, exceptions become -97, and only success notifies the other sessions
			// and clears the selection.
			if (status != 0)
			{
				debugStr = "Error: deleteFolder Fcm status="+status;
				m_debug.log(10,debugStr);
			}
			else
			{
				// send changed notification to each other users session
				FolderSessionModule.fsm.sendChangeNotification(m_user, iSessionId);
				// leave nothing selected
				setSelectedId("");
			}
		}
		catch (Exception ex)
		{
			return -97;
		}

		m_debug.exit("MxMonitorPostUI:deleteFavFolder()");
		return status;
	}


	/**
	 * Delete list from DB
	 * @param request HttpServletRequest
	 */
	public synchronized String deleteList(HttpServletRequest request)
	{
		final String METHOD_NAME = "MxMonitorPostUI:deleteList()";
		m_debug.enter(METHOD_NAME);

		String selBranchType  = request.getParameter("selBranchType");
		int status = 0;
		int userId = m_user.getUserId();

		String queryIdStr = request.getParameter("selQueryId");
		int queryId = Integer.parseInt(queryIdStr); 

		String debugStr = "queryIdStr="+ queryIdStr + " to be delete!";
		m_debug.log(10,debugStr);

		String errorMsg = "";
		// The privilege is computed once, before the back-end call; it matters only when the query
		// turns out to be public.
		boolean hasPubListPriv = MxMonitorCommon.hasPubListModPriv(m_user);

		try
		{
			// call back end to delete the list
			MxQueryClient queryClient = m_loginBean.getQueryClient();
			Query theQuery = queryClient.getQuery(queryId);

			// Access levels are compared by ordinal. A public query without the public-list
			// privilege returns the noprivilege text and removeQuery is never called.
			if (theQuery.getQueryAccess().getOrdinal() == QueryAccess.PUBLIC.getOrdinal() &&
				!hasPubListPriv)
			{
				return m_resBean.getString("customize.noprivilege");
			}

			queryClient.removeQuery(queryId, m_loginBean.getLocale());

		}
		catch(UndefinedQueryException undefinedex)
		{
			// Each exception type maps to its own message: a missing query gives listDoesnotExist,
			// invalid operations and other MxExceptions give their localized text, and anything
			// else gives dellistFailed.
			errorMsg = m_resBean.getString("customize.listDoesnotExist");
		}
		catch(InvalidQueryOperationException invalidex)
		{
			errorMsg = invalidex.getLocalizedMessage();
		}
		catch(MxException mxex)
		{
			errorMsg = mxex.getLocalizedMessage();
		}
		catch (Exception ex)
		{
			errorMsg = m_resBean.getString("customize.dellistFailed");
		}
		
		// The selection is cleared only when no message was produced, so a failed delete keeps the
		// current node selected.
		if (errorMsg.equals("")) 
		{
			setSelectedId("");
		}

		m_debug.exit("MxMonitorPostUI:deleteList()");
		return errorMsg;
	}


	/**
	 * Delete folder from DB
	 * @param request HttpServletRequest
	 */
	public synchronized String deleteListFolder(HttpServletRequest request)
	{
		final String METHOD_NAME = "MxMonitorPostUI:deleteListFolder()";
		m_debug.enter(METHOD_NAME);

		int status = 0;
		int userId = m_user.getUserId();
		String selBranchType  = request.getParameter("selBranchType");
		String queryCatName  = request.getParameter("selValue");
		String debugStr = "queryCateStr="+ queryCatName + " to be delete!";
		m_debug.log(10,debugStr);

		boolean hasPubListPriv = MxMonitorCommon.hasPubListModPriv(m_user);

		// The checks run in order: the category must exist, a public one needs the public-list
		// privilege, and it must have no children in the user's view tree. Only after all three
		// pass is it removed.
		ViewCategory viewCat = ViewCategory.getCategory(queryCatName);
		
		if (null == viewCat) 
		{
			return m_resBean.getString("customize.folderDoesnotExist");
		}
		else
		{
			// type 1 is a public category
			if (viewCat.getType() == 1 &&
				!hasPubListPriv)
			{
				return m_resBean.getString("customize.noprivtodelcat");
			}
		}

		if (!isViewCategoryEmpty(queryCatName)) 
		{
			return m_resBean.getString("customize.viewcatnotempty");
		}

		// No result of removeCategory is checked; reaching this point returns an empty string.
		View.removeCategory(queryCatName);

		setSelectedId("");

		m_debug.exit("MxMonitorPostUI:deleteListFolder()");
		return "";
	}


	/**
	 * Add new list folder to DB
	 * @param request HttpServletRequest
	 */
	public synchronized String addListFolder(HttpServletRequest request)
	{
		final String METHOD_NAME = "MxMonitorPostUI:addListFolder()";
		m_debug.enter(METHOD_NAME);

		String newListFolderName = request.getParameter("newListFolderName");
		String selBranchType  = request.getParameter("selBranchType");

		// Validation runs in order: empty name, then rejected characters, then the public-list
		// privilege when isPublicFlag is exactly "true". Each failure returns its localized
		// message before the back end is called.
		if (newListFolderName.equals(""))
		{
			return m_resBean.getString("customize.emptyfield");
		}

		if (!InvalidCharCheck.checkString(newListFolderName))
		{
			return m_resBean.getString("customize.invalidchar");
		}

		String selBranch = request.getParameter("selBranchType");
		String listFolderTemplate = request.getParameter("listFolderTemplate");
		String publicFlagStr = request.getParameter("isPublicFlag");
		boolean isPublic = false;

		if (publicFlagStr.equals("true"))
		{
			isPublic = true;
		}
		else
		{
			isPublic = false;
		}

		String debugStr = "listFolderName="+newListFolderName + " selBranchType=" +selBranch + " listFolderTamplate=:"+listFolderTemplate;
		m_debug.log(10,debugStr);

		boolean hasPubListPriv = MxMonitorCommon.hasPubListModPriv(m_user);
		String errorMsg = "";

		if (!hasPubListPriv && isPublic)
		{
			return m_resBean.getString("customize.noprivtoaddpub");		
		}

		try
		{
			// call back end to add the new folder
			MxQueryClient queryClient = m_loginBean.getQueryClient();
			// The template, new name, login locale and public flag go to the query client. An
			// MxException returns its own localized text, and any other exception returns the
			// newfolderFailed message.
			queryClient.addCategory(listFolderTemplate, newListFolderName, m_loginBean.getLocale(), isPublic);
		}
		catch(MxException mxex)
		{
			errorMsg = mxex.getLocalizedMessage();
		}
		catch (Exception  ex)
		{
			errorMsg = m_resBean.getString("customize.newfolderFailed");
		}

        // On success the new folder is selected as "listfolder_" plus the hash of its name alone,
        // not of a path.
        if (errorMsg.equals("")) 
        {
            // set the new listfolder to be selected
            setSelectedId("listfolder_" + newListFolderName.hashCode());
        }

		m_debug.exit("MxMonitorPostUI:addListFolder()");

		return errorMsg; 
	}


	/**
	 * Finds the named category by walking the user's view tree and reports whether its node has no
	 * children.
	 */
	public synchronized boolean isViewCategoryEmpty(String viewCatName)
	{
		DefaultTreeModel uTree = View.allViewsForUser(m_user);
		DefaultMutableTreeNode uView = (DefaultMutableTreeNode)uTree.getRoot();
		DefaultMutableTreeNode node = null;
		DefaultMutableTreeNode uView2 = null;
		DefaultMutableTreeNode categoryNode = null;

		ViewCategory parentViewCategory = null;

		// Breadth-first order visits shallower nodes first, so if an id repeats at different
		// depths, the shallowest match is the one used.
		Enumeration all = uView.breadthFirstEnumeration();

		// skip the root node
		all.nextElement();

		// The loop stops at the first node whose user object is a ViewCategory with an id equal to
		// viewCatName.
		while(all.hasMoreElements())
		{
			try
			{
				node = (DefaultMutableTreeNode)all.nextElement();

				// The cast throws for nodes that hold other objects; the catch below swallows that
				// and the walk moves on to the next node.
				parentViewCategory = (ViewCategory)node.getUserObject();

				if (parentViewCategory.getId().equals(viewCatName))
				{
					categoryNode = node;
					break;
				}
			}
			catch (Exception e)
			{
				// nodes that are not categories are skipped
			}
		}

		// The child count of the matching node decides the answer: 0 returns true and any other
		// count returns false.
		int count = categoryNode.getChildCount();

		if (count == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}


	/**
	 * Update Show status flag
	 * @param request HttpServletRequest
	 */
	public synchronized int updateShowStatusFlag(HttpServletRequest request)
	{
		final String METHOD_NAME = "MxMonitorPostUI:updateShowStatusFlag()";
		m_debug.enter(METHOD_NAME);

		Integer iSessionId = new Integer(m_loginBean.getXeUserSession().getId());


		int status = 0;
		int userId = m_user.getUserId();

		String command = request.getParameter("command");
		String newFavFolder ="";
		String favListFullStr  = request.getParameter("selValue");
		String showStatusStr = request.getParameter("showStatusFlag");
		// Unlike addToFavFolder, the flag arrives here as a number in showStatusFlag and is parsed
		// directly, outside the try block.
		int showStatusFlag = Integer.parseInt(showStatusStr);

		String debugStr = "favorite list full string="+ favListFullStr + "statusflag="+ showStatusStr;
		m_debug.log(10,debugStr);
		try
		{
			// call back end to update the show status of a list in a folder

			status = FolderSessionModule.fsm.updateShowStatus(favListFullStr, showStatusFlag, userId);

			// A nonzero status is logged and returned, exceptions become -98, and only success
			// notifies the other sessions.
			if (status != 0)
			{
				debugStr = "Error: updateShowStatus Fcm status="+status;
				m_debug.log(10,debugStr);
			}
			else 
			{
				// send changed notification to each other users session
				FolderSessionModule.fsm.sendChangeNotification(m_user, iSessionId);
			}
		}
		catch (Exception ex)
		{
			return -98;
		}

		m_debug.exit("MxMonitorPostUI:updateShowStatusFlag()");
		return status;
	}

	/**
	 * Maps a result code to localized text from m_resBean. The cases -89 and -88 match
	 * addFavFolder's own validation codes, the remaining cases are mapped key by key, and any
	 * other code yields the unknown message with the code appended.
	 */
	private String getErrorMsg(String command, int errorCode)
	{
		String errorMessage="";

		switch (errorCode)
		{
			case -96:
				errorMessage = m_resBean.getString("customize.noprivilege");
				break;

			case -89:
				errorMessage = m_resBean.getString("customize.emptyfield");
				break;

			// -88 uses the same 2invalidchar message as code 2.
			case -88:
				errorMessage = m_resBean.getString("customize.2invalidchar");
				break;

			case 1:
				errorMessage = m_resBean.getString("customize.1favfolderexists");
				break;

			case 2:
				errorMessage = m_resBean.getString("customize.2invalidchar");
				break;

			case 3:
				errorMessage = m_resBean.getString("customize.3nomyfav");
				break;

			case 4:
				errorMessage = m_resBean.getString("customize.4dupfoldername");
				break;

			case 6:
				errorMessage = m_resBean.getString("cutomize.6nofavfolderforuser");
				break;

			case 10:
				errorMessage = m_resBean.getString("cutomize.10unknownuser");
				break;

			case 20:
				errorMessage = m_resBean.getString("cutomize.20nomyfavorites");
				break;

			case 30:
				errorMessage =	m_resBean.getString("cutomize.30nofavname");
				break;				

			case 40:
				errorMessage = m_resBean.getString("cutomize.40renamefoldererror");
				break;				

			case 50:
				errorMessage = m_resBean.getString("customize.50folderaddqueryerr");
				break;

			case 60:
				errorMessage = m_resBean.getString("cutomize.60wronguser");
				break;

			case 70:
				errorMessage = m_resBean.getString("customize.70dupforrenaming");
				break;

			case 80:
				errorMessage = m_resBean.getString("customize.80foldernotfound");					
				break;					

			case 90:
				errorMessage = m_resBean.getString("customize.90folderexceedmax");
				break;

			// Codes with no case land here, including -93, -94, -95, -97 and -98 from the
			// handlers' exception paths; for example, -95 shows the unknown text followed by
			// "-95".
			default:
				errorMessage = m_resBean.getString("customize.unknown")
										+ errorCode;
				break;
		}


		return errorMessage;
	}

}
