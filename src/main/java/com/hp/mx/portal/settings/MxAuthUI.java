package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthUserFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public	class	MxAuthUI
{
	protected	String		m_errorMessage = null;


    /**
     * Turns the two characters backslash and n, not a real newline, into a br tag.
     */
    public String newlinesToHTML(String str)
    {
    	// If there is an escaped newline char in the string, it means we
    	// need to translate it to a <br> for html.
    	if (null != str)
    	{
    		if (str.indexOf("\\n") >= 0)
    		{
    			return str.replace("\\n", "<br>");
    		}
    	}

    	return str;
    }


	public String getErrorMessage()
	{
    	if (null != m_errorMessage)
    	{
			// Entities are encoded first so that the br tags added afterwards stay as markup.
			return newlinesToHTML(MxHtmlUtil.encodeHtmlEntities(m_errorMessage));
    	}
    	else
    	{
    		return m_errorMessage;
    	}
	}


	// This method returns an add error message (using the supplied resource bean)
	// based on the user specified errorCode value
	public String getAddErrorMessageByCode(String errorCodeStr,  MxResourceBean rbsettings)
	{
		// attempt to parse the error code - default to "No Error" (0) if not valid
		int errorCode = 0;
		// Null or unparseable text gives code 0, which maps to a null (no error) message.
		if (errorCodeStr != null)
		{
			try
			{
				// attempt to parse error code
				errorCode = Integer.parseInt(errorCodeStr);
			}
			catch (Throwable e)
			{
				// set default "No Error" (0) if specfied error code is not valid.
			}
		}
		return getAddErrorMessageByCode(errorCode, rbsettings);
	}

	// This method returns an add error message (using the supplied resource bean)
	// based on the user specified errorCode value
	public String getAddErrorMessageByCode(int errorCode,  MxResourceBean rbsettings)
	{
		// null message = "No Error"
		String errorMessage = null;
		// select the error message from the resource based on the state.
		if(errorCode == 1)
		{
			// Only code 1, the failure value DoAddAuth returns, has a message; every other code
			// gives null.
			errorMessage = rbsettings.getString("auth.adderr");
		}
		return errorMessage;
	}


	// This method does the task of adding new authorizations
	// using this class to parse the request.
	public int DoAddAuth(MxLoginBean loginBean, HttpServletRequest request)
	{
		m_errorMessage = null;

		// parse copy options copy_auth_opt
		String copy_auth_opt = request.getParameter("copy_auth_opt");
		// In copy mode every authorization of this source user is copied to each selected user.
		String copy_auth_src = request.getParameter("copy_auth_src");

		if (null == copy_auth_opt)
		{
			copy_auth_opt = "";
		}

		// parse add auth options
		String	selectedNodeOrGroup = request.getParameter("authAddNodeOrGroup");
		boolean addGroupAuths = false;

		// Only the value "group" selects node group authorizations; anything else adds node
		// authorizations.
		if ((null != selectedNodeOrGroup) && selectedNodeOrGroup.equals("group"))
		{
			addGroupAuths = true;
		}

		// Read the selected user, toolbox and node/group GUIDs from the request
		String[]	selectedUsers = request.getParameterValues("available_users");
		String[]	selectedToolboxes = request.getParameterValues("available_toolboxes");
		String[]	selectedNodeOrGroups = request.getParameterValues("availableNodesOrGroups");

    	try
    	{
			loginBean.getUserCtlr();
			MxAuthClient authCtrlr = loginBean.getAuthCtlr();


			// The fetched authorizations are changed in place with each selected user ID before
			// being added again.
			if (copy_auth_opt.equals("copy"))
			{
				MxAuthUserFilter	authFilter =
						new MxAuthUserFilter(new MxObjectID(new MxGUID(copy_auth_src)));

				List authsList = authCtrlr.getAuthorizations(authFilter);
				// A source user with no authorizations adds nothing and still returns 0.
				if ( (null!=authsList) &&
					 (authsList.size() > 0) )
				{
					// for each selected user, copy the source authorizations
					for (int i=0; i< selectedUsers.length ; i++)
					{
						MxObjectID	userID = new MxObjectID(new MxGUID(selectedUsers[i]));

						Iterator authsIter = authsList.iterator();
						while (authsIter.hasNext())
						{
							MxAuthorization currentAuth = (MxAuthorization)authsIter.next();

							if (currentAuth instanceof MxNodeAuthorization)
							{
								MxNodeAuthorization		nAuth = (MxNodeAuthorization)currentAuth;
								nAuth.setUserID(userID);
								authCtrlr.addAuthorization(nAuth);
							}
							else	// otherwise it MUST be an MxNodeGroupAuthorization
							{
								MxNodeGroupAuthorization ngAuth = (MxNodeGroupAuthorization)currentAuth;
								ngAuth.setUserID(userID);
								authCtrlr.addAuthorization(ngAuth);
							}
						}
					}
				}
			}
			else	// NOT copying authorizations
			{
				// add all Authorizations according to:
				// 		selectedUser x selectedToolBox x selectedNodeOrNodeGroup
				for (int u = 0 ; u < selectedUsers.length ; u++)
				{
					for (int t = 0 ; t < selectedToolboxes.length ; t++)
					{
						// Adds users times toolboxes times nodes entries, e.g. 2 x 3 x 4 = 24;
						// anything added before a failure stays added.
						for (int n = 0 ; n < selectedNodeOrGroups.length ; n++)
						{
							MxObjectID	userID = new MxObjectID(new MxGUID(selectedUsers[u]));
							MxObjectID	toolboxID = new MxObjectID(new MxGUID(selectedToolboxes[t]));
							MxObjectID	nodeOrGroupID = new MxObjectID(new MxGUID(selectedNodeOrGroups[n]));

							if (addGroupAuths)
							{
								MxNodeGroupAuthorization auth =
                                new MxNodeGroupAuthorization(userID, toolboxID, nodeOrGroupID);
								authCtrlr.addAuthorization(auth);

							}
							else	// otherwise, we have a MxNodeAuthorization	selected
							{
								MxNodeAuthorization auth =
									new MxNodeAuthorization(userID, toolboxID, nodeOrGroupID);
								authCtrlr.addAuthorization(auth);

							}
						}
					}
				}
			}

			// 0 means success and 1 failure, matching getAddErrorMessageByCode.
			return 0;
    	}
    	catch (MxException e)
    	{
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
			return 1;
    	}
    	catch (Throwable e)
    	{
			m_errorMessage = e.getLocalizedMessage();
			return 1;
    	}
	}



	// This method does the task of deleting all selected authorizations
	// using the supplied UI info:
	//
	// tableSelections - info about what authorizations are selected in the authTable
	// tableModel - the table of authorizations currently displayed for a given node or node group is selected.
	public int DoDeleteAuths(MxLoginBean loginBean, MxTableSelectionModel tableSelections, MxAuthTableModel tableModel)
	{
		int		returnValue = 0;
		m_errorMessage = null;

    	try
    	{
			// determine what is selected...
			int[]	selectedRows = tableSelections.getSelectedIndices();

    		MxAuthClient	authCtrlr = loginBean.getAuthCtlr();

    		// an unknown ID marks failure but the remaining rows are still deleted
    		for (int i=0 ; i < selectedRows.length ; i++)
			{
				MxObjectID		authID = tableModel.getObjectID(selectedRows[i]);

				if (null != authID)
				{
					authCtrlr.deleteAuthorization(authID);
				}
				else
				{
					// set return value to failure
					returnValue = 1;
				}

			}
    	}
    	catch (MxException e)
    	{
			// An exception stops the loop, so rows before it stay deleted and the rest do not.
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
			returnValue = 1;
    	}
    	catch (Throwable e)
    	{
			m_errorMessage = e.getLocalizedMessage();
			returnValue = 1;
    	}

		return returnValue;
	}


	public static void main(String[] newUserInfo)
    {
       System.exit(0);
    }
}
