/*
 * Builds the rows of a Swing table model listing user, toolbox and system or system-group
 * authorizations for one user, system, group, toolbox, or for all of them. Each public load method
 * fetches authorizations through the login bean's authorization client, narrows them (most by the
 * users the logged-in user can see) and hands them to loadTable, which rebuilds the column headers
 * and rows and notifies listeners. On any failure the loaders clear the table, keep a localized
 * message for getErrorMessage and return false. Row indexes passed to getObjectID must refer to
 * the most recent load.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthNodeFilter;
import com.hp.mx.core.authorizationmanager.MxAuthNodeGroupFilter;
import com.hp.mx.core.authorizationmanager.MxAuthToolBoxFilter;
import com.hp.mx.core.authorizationmanager.MxAuthUserFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.MxCMS;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//
//	IMPORTANT: please note that this class relies on the last field in
//	the list (m_data) to be the authorization's ID.  If the field ceases
//	to be the last one, be sure to update the ID_INDEX accordingly.
public	class MxAuthTableModel
	extends AbstractTableModel
{
	/**
	 * Position of the authorization ID inside each row list; loadTable appends the ID as the
	 * fourth entry after user, toolbox and system/group, so it sits at index 3.
	 */
	private static int ID_INDEX = 3;

	/**
	 * Localized column headers; resetTable fills exactly three, so the ID stored in each row is
	 * never exposed as a column.
	 */
	protected List m_cols = new Vector();
	/**
	 * One List per table row, in the order of the authorization list given to loadTable; each row
	 * holds the three display values followed by the authorization's MxObjectID.
	 */
	protected List m_data = new Vector();

	/**
	 * When true, group cells get a javascript link and tooltip that show the group's members; it
	 * is read on each loadTable call, so set it before loading.
	 */
	protected boolean	m_addUrlHref = true;
	/**
	 * Null after a successful load or clear; set only in the loaders' catch blocks.
	 */
	protected String	m_errorMessage;

	public MxAuthTableModel()
	{
	}



	public boolean getAddUrlHref()
	{
		return m_addUrlHref;
	}

	public void setAddUrlHref(boolean addUrlHref)
	{
		m_addUrlHref = addUrlHref;
	}

	public String getErrorMessage()
	{
		return	m_errorMessage;
	}


	// collect the IDs of all users that the currently logged in user is allowed to see.
	protected	Set		getAllVisibleUserIDs(MxLoginBean loginBean)
			throws	MxException
	{
		Set			visibleUserIDs = null;
		MxUserClient	userCtrlr = null;
		userCtrlr = loginBean.getUserCtlr();

		List		visibleUserList = userCtrlr.getUsers(false);

		visibleUserIDs = new HashSet(visibleUserList.size()+3);
		Iterator iter = visibleUserList.iterator();

		while (iter.hasNext())
		{
			// Assumes getUsers returns MxUser objects; any other element type throws
			// ClassCastException to the caller.
			MxObjectID id = ((MxUser)iter.next()).getObjectID();
			visibleUserIDs.add(id);
		}

		return	visibleUserIDs;
	}



	// collect a list of the authorizations that match the specified filter.  Only authorizations for
	// users that the currently logged in user is allowed to see are included in the list.
	protected	List		getAllVisibleAuths(MxLoginBean loginBean, MxAuthFilter filter)
			throws	MxException
	{
		MxAuthClient	authCtrlr = loginBean.getAuthCtlr();
		List			visibleAuths = null;

		// The lookup runs before the authorization fetch, so a failure to list users aborts the
		// load before any authorizations are requested.
		Set		visibleUserIDs = getAllVisibleUserIDs(loginBean);
		if (null != visibleUserIDs)
		{
			List		authList;

			// A null filter fetches every authorization, which is how the loadAll methods get the
			// full list.
			if (null == filter)
			{
				authList = authCtrlr.getAuthorizations();
			}
			else
			{
				authList = authCtrlr.getAuthorizations(filter);
			}
			visibleAuths = new ArrayList(authList.size());

			Iterator	iter = authList.iterator();
			while (iter.hasNext())
			{
				MxAuthorization	auth = (MxAuthorization) iter.next();
				// Membership depends on MxObjectID equality and hashing matching between user
				// objects and the authorization's user ID.
				if (visibleUserIDs.contains(auth.getUserID()))
				{
					visibleAuths.add(auth);
				}
			}
		}

		return	visibleAuths;
	}


	// load ALL authorizations into the table.  Only authorizations for
	// users that the currently logged in user is allowed to see are included in the list.
	public	boolean		loadAllAuths(MxLoginBean loginBean, MxResourceBean rb)
	{
		// Cleared first so a message from an earlier failed load is not reported after this one
		// succeeds.
		m_errorMessage = null;

		try
		{
			List authsList = getAllVisibleAuths(loginBean, null);
			loadTable(authsList, rb, null);
			return true;
		}
		catch (MxException e)
		{
			// clearTable also nulls m_errorMessage, so it has to run before the message is stored
			// or the message would be lost.
			clearTable(rb);
			// Setting the login bean's locale first makes getLocalizedMessage produce text in the
			// logged-in user's language.
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
			return false;
		}
		catch (Throwable e)
		{
			clearTable(rb);
			m_errorMessage = e.getLocalizedMessage();
			return false;
		}
	}


	// load ALL Node Group  authorizations into the table.  Only authorizations for
	// users that the currently logged in user is allowed to see are included in the list.
	public	boolean		loadAllNodeGroupAuths(MxLoginBean loginBean, MxResourceBean rb)
	{
		m_errorMessage = null;

		try
		{
			List	authsList = getAllVisibleAuths(loginBean, null);
			List	nodeGroupAuths = new ArrayList(authsList.size());

			Iterator iter = authsList.iterator();
			while (iter.hasNext())
			{
				MxAuthorization auth = (MxAuthorization)iter.next();
				// Of the full visible list, only the group authorizations are kept; system
				// authorizations are dropped.
				if (auth instanceof MxNodeGroupAuthorization)
				{
					nodeGroupAuths.add(auth);
				}
			}

			loadTable(nodeGroupAuths, rb, null);
			return true;
		}
		catch (MxException e)
		{
			clearTable(rb);
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
			return false;
		}
		catch (Throwable e)
		{
			clearTable(rb);
			m_errorMessage = e.getLocalizedMessage();
			return false;
		}
	}


	// load ALL System (Node) authorizations into the table.  Only authorizations for
	// users that the currently logged in user is allowed to see are included in the list.
	public	boolean		loadAllNodeAuths(MxLoginBean loginBean, MxResourceBean rb)
	{
		m_errorMessage = null;

		try
		{
			List	authsList = getAllVisibleAuths(loginBean, null);
			List	nodeAuths = new ArrayList(authsList.size());

			Iterator iter = authsList.iterator();
			while (iter.hasNext())
			{
				MxAuthorization auth = (MxAuthorization)iter.next();
				// Keeps only the system authorizations, dropping group ones.
				if (auth instanceof MxNodeAuthorization)
				{
					nodeAuths.add(auth);
				}
			}

			loadTable(nodeAuths, rb, null);
			return true;
		}
		catch (MxException e)
		{
			clearTable(rb);
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
			return false;
		}
		catch (Throwable e)
		{
			clearTable(rb);
			m_errorMessage = e.getLocalizedMessage();
			return false;
		}
	}


	// load the list of Authorizations matching the given user
	public	boolean		loadUserAuths(String guid, MxLoginBean loginBean, MxResourceBean rb)
	{
		m_errorMessage = null;

		// A null, empty, "null" or "none" GUID is treated as no selection: the table is emptied
		// and true is returned without contacting the server.
		if ((null != guid) &&
			(0 != guid.length()) &&
			(!guid.equals("null")) &&
			(!guid.equals("none")))
		{
			try
			{
				// Unlike the other loaders, this fetches with the user filter straight from the
				// client, so no visible-user filtering is applied.
				MxAuthClient	authCtrlr = loginBean.getAuthCtlr();
				MxObjectID objectid = new MxObjectID(new MxGUID(guid));
				MxAuthUserFilter filter = new MxAuthUserFilter(objectid);
				List authsList = authCtrlr.getAuthorizations(filter);

				// on Windows, template users are shown by their bracketed local name
				String altUserName = null;
				// Only when the ID matches one of the three template IDs is the user fetched; the
				// bracketed name then replaces the user column in every row, for example a local
				// name "ops" shows as "[ops]".
				if (MxCMS.isWindows())
				{
					MxUserClient	userCtrlr = loginBean.getUserCtlr();
					if (userCtrlr.getAdministratorTemplateID().equals(objectid) ||
						userCtrlr.getOperatorTemplateID().equals(objectid) ||
						userCtrlr.getUserTemplateID().equals(objectid) )
					{
						MxUser	user = userCtrlr.getUser(objectid);

						altUserName = new StringBuffer()
							.append("[")
							.append(user.getLocalUserNameOnly())
							.append("]")
							.toString();
					}
				}

				loadTable(authsList, rb, altUserName);
				return true;
			}
			catch (MxException e)
			{
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
				return false;
			}
			catch (Throwable e)
			{
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
				return false;
			}
		}
		else
		{
			// Returns true because an empty selection is not an error; the table ends with headers
			// and no rows.
			clearTable(rb);
			return true;
		}
	}


	// load the list of Authorizations for the given node
	public	boolean		loadNodeAuths(String guid, MxLoginBean loginBean, MxResourceBean rb)
	{
		m_errorMessage = null;

		if ((null != guid) &&
			(0 != guid.length()) &&
			(!guid.equals("null")) &&
			(!guid.equals("none")))
		{
			try
			{
				MxObjectID objectid = new MxObjectID(new MxGUID(guid));
				MxAuthNodeFilter	filter = new MxAuthNodeFilter(objectid);
				// The node filter narrows the server query and the visible-user check narrows it
				// further.
				List				authsList = getAllVisibleAuths(loginBean, filter);

				loadTable(authsList, rb, null);
				return true;
			}
			catch (MxException e)
			{
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
				return false;
			}
			catch (Throwable e)
			{
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
				return false;
			}
		}
		else
		{
			clearTable(rb);
			return true;

		}
	}






	// load the list of Authorizations for the given node Group
	public	boolean		loadNodeGroupAuths(String guid, MxLoginBean loginBean, MxResourceBean rb)
	{
		m_errorMessage = null;

		if ((null != guid) &&
			(0 != guid.length()) &&
			(!guid.equals("null")) &&
			(!guid.equals("none")))
		{
			try
			{
				MxObjectID objectid = new MxObjectID(new MxGUID(guid));
				MxAuthNodeGroupFilter	filter = new MxAuthNodeGroupFilter(objectid);
				List					authsList = getAllVisibleAuths(loginBean, filter);

				loadTable(authsList, rb, null);
				return true;
			}
			catch (MxException e)
			{
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
				return false;
			}
			catch (Throwable e)
			{
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
				return false;
			}
		}
		else
		{
			clearTable(rb);
			return true;
		}
 	}








	// load the list of Authorizations for the given ToolBox
	public	boolean		loadToolBoxAuths(String guid, MxLoginBean loginBean, MxResourceBean rb)
	{
		m_errorMessage = null;

		if ((null != guid) &&
			(0 != guid.length()) &&
			(!guid.equals("null")) &&
			(!guid.equals("none")))
		{
			try
			{
				MxObjectID objectid = new MxObjectID(new MxGUID(guid));
				MxAuthToolBoxFilter filter = new MxAuthToolBoxFilter(objectid);
				List authsList = getAllVisibleAuths(loginBean, filter);

				loadTable(authsList, rb, null);
				return true;
			}
			catch (MxException e)
			{
				clearTable(rb);
				e.setLocale(loginBean.getLocale());
				m_errorMessage = e.getLocalizedMessage();
				return false;
			}
			catch (Throwable e)
			{
				clearTable(rb);
				m_errorMessage = e.getLocalizedMessage();
				return false;
			}
		}
		else
		{
			clearTable(rb);
			return true;
		}
	}


	/**
	 * Also fires a change event, so any bound view immediately shows the headers with zero rows.
	 */
	public void	clearTable(MxResourceBean rb)
	{
		m_errorMessage = null;
		resetTable(rb);
		fireTableDataChanged();
	}

	/**
	 * Rebuilds headers on every load so they follow the resource bean passed in; it does not
	 * notify listeners, so callers must fire the change event themselves.
	 */
	protected	void		resetTable(MxResourceBean rb)
	{
		m_cols.clear();
		m_cols.add(rb.getString("auth.col.user",			"User"));
		m_cols.add(rb.getString("auth.col.toolbox",			"Toolbox"));
		m_cols.add(rb.getString("auth.col.nodeornodegroup",	"System/System Group"));
		m_data.clear();
	}


	protected void loadTable(List authsList, MxResourceBean rb, String altUserName)
		throws MxException
	{
		resetTable(rb);
		// A null or empty list still leaves the freshly reset headers and fires the change event,
		// giving an empty table.
		if (  (null != authsList) &&
			  (authsList.size() > 0) )
		{
			Iterator authsIter = authsList.iterator();
			while (authsIter.hasNext())
			{
				MxAuthorization currentAuth = (MxAuthorization)authsIter.next();
				List row = new Vector();

				// altUserName is non-null only from loadUserAuths for Windows template users.
				if (null == altUserName)
				{
					row.add(currentAuth.getUserName().toString());
				}
				else
				{
					row.add(altUserName);
				}

				row.add(currentAuth.getToolBoxName().toString());

				// Any authorization that is not a system authorization is cast as a group one;
				// another subtype would throw ClassCastException, which the loaders' Throwable
				// handlers turn into a cleared table and an error message.
				if (currentAuth instanceof MxNodeAuthorization)
				{
					row.add(((MxNodeAuthorization)currentAuth).getNodeName().toString());
				}
				else
				{
					String	nodeGroupName =
						((MxNodeGroupAuthorization)currentAuth).getNodeGroupName().toString();
					String	nodeGroupGUID =
						((MxNodeGroupAuthorization)currentAuth).getNodeGroupID().getGUID().toString();
					// The group name is HTML-encoded before being wrapped in bold, and the html
					// attribute marks the cell text as markup rather than plain text.
					MxTag	tag = new MxDefaultTag(new StringBuffer()
							.append("<b>").append(MxHtmlUtil.encodeHtmlEntities(nodeGroupName)).append("</b>")
							.toString());
					tag.setAttr("html","true");
					if(m_addUrlHref)
                  	{
                     // The group's GUID string becomes the argument of showGroupMembers, so the
                     // page must define that script function.
                     tag.setAttr("url",new StringBuffer()
                                      .append("javascript:showGroupMembers('")
                                      .append(nodeGroupGUID)
                                      .append("')")
                                      .toString());

                     tag.setAttr("title",rb.getString("auth.group.showmembers.tooltip") );
                  	}
					row.add(tag);
				}

				// Added last so it lands at ID_INDEX; inserting another display value before this
				// line would shift it.
				row.add(currentAuth.getObjectID());

				m_data.add(row);
			}
		}

		// Fired once after all rows are added rather than per row.
		fireTableDataChanged();
	}

	// Get the object ID for a given row
	public MxObjectID getObjectID(String rowIndexStr)
	{
		// A non-numeric string throws NumberFormatException, and an out-of-range row throws from
		// the list lookup.
		int row = Integer.parseInt(rowIndexStr);
		return getObjectID(row);
	}

	public MxObjectID getObjectID(int rowIndex)
	{
		List row = (List)m_data.get(rowIndex);
		// Reads the hidden fourth entry stored by loadTable, which is why deletion can resolve a
		// selected row to its authorization.
		return (MxObjectID)row.get(ID_INDEX);
	}



	/**
	 * Three after any load or clear, and zero before the first one, since the constructor adds no
	 * headers.
	 */
	public int getColumnCount()
	{
		return m_cols.size();
	}

	public String getColumnName(int columnIndex)
	{
		return (String)m_cols.get(columnIndex);
	}

	public int getRowCount()
	{
		return m_data.size();
	}

	/**
	 * Column index 3 still returns the row's MxObjectID even though getColumnCount reports only
	 * three columns.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		List row = (List)m_data.get(rowIndex);
		return row.get(columnIndex);
	}

}
