package com.hp.mx.portal.core;

import com.hp.mx.core.alertmanager.AlertManager;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;

/**
* <p>This class represents the object selection for an action on a page.  It
* also maintains the current view the user is in context with, and whether
* the action was invoked via a context menu.</p>
*/

public class MxObjSelections 
{	
	/**
	 * Starts as an empty object rather than null, so getQueryContext never returns null until a
	 * view is set.
	 */
	protected MxObj					m_queryContext			= new MxObj();
	protected MxObjList				m_list					= new MxObjList();
	protected MxAction				m_action				= null;
	protected boolean				m_bContextLaunching		= false;

	/**
	* Clear the entire contents of the selections list (user selections,
	* action, query context, etc...)
	*/

	public void clearEverything() 
	{
		// Empties the selection list in place, so callers still holding the list from getObjList
		// see it emptied. The query context, by contrast, is replaced with a fresh object.
		clear();
		m_queryContext = new MxObj();
		setSelectedAction(null);
		setContextLaunching(false);
	}
	
	/**
	* Returns the query context of the user interface.  The query context
	* is the view the user is currently in context with.
	*/
	
	public synchronized MxObj getQueryContext() { return m_queryContext; }

	/**
	* Sets the query context of the user interface.  The query context
	* is the view the user is currently in context with.
	*/
	
	public synchronized void setQueryContext(int nViewId)
	{
		// The 3 is the same type code addQuery and removeQuery use, so a query context matches a
		// selected view of the same id.
		m_queryContext = new MxObj(nViewId, 3);
	}

	/**
	* Returns the action selected from the user interface.  The action
	* represents any command such as a report query or paging command.
	* This method returns null when no action has been set.
	*/
	
	public synchronized MxAction getSelectedAction() { return m_action;	}

	/**
	* Sets the action selected from the user interface.  The action
	* represents any command such as a report query or paging command.
	*/
	
	public synchronized void setSelectedAction(MxAction action) { m_action = action; }

	/**
	* Returns boolean if this input is from a context menu.
	*/

	public synchronized boolean isContextLaunching() { return m_bContextLaunching; }

	/**
	* Sets whether the command submitted with the query was invoked
	* from a context menu.
	*/

	public synchronized void setContextLaunching(boolean bContextLaunching) { m_bContextLaunching = bContextLaunching; }

	/**
	* Clear the object selections to an empty state.
	*/
	
	public synchronized void clear() 
	{
		m_list.clear();
	}
		
	/**
	* clear the object selections to an empty list for a specified object type.
	* @param nType the object type
	*/
	
	public synchronized void clearByType(int nType) 
	{
		// Removes every selected object of this type by passing the filtered list to the
		// list-removal overload. If nothing of that type is selected, the filtered list is empty
		// and nothing changes.
		m_list.remove(getByType(nType));
	}
		
	/**
	* add the specified object to the current object list
	* @param obj the object to add
	*/
	
	public synchronized void add(MxObj obj) 
	{
		m_list.add(obj);
	}

	/**
	* remove the specified object from the current object list
	* @param obj the object to remove
	*/
	
	public synchronized void remove(MxObj obj) 
	{
		m_list.remove(obj);
	}

	/**
	* add the specified node to the current object selections
	* @param nodeAdd the node to add
	*/
	
	public synchronized void addNode(MxNode nodeAdd) 
	{
		m_list.add(new MxObj(nodeAdd));
	}
	
	/**
	* remove the specified node from the current object selections
	* @param nodeRemove the node to remove
	*/
	
	public synchronized void removeNode(MxNode nodeRemove)
	{
		// Removal goes through a newly built MxObj for the node, so it only finds a match if MxObj
		// equality compares what the object refers to, not object identity.
		m_list.remove(new MxObj(nodeRemove));
	}
	
	/**
	* add the specified node (represented by its device key) to the current object selections
	* @param nKey the node device key to add
	*/
	
	public synchronized void addNodeByKey(int nKey)
	{
		MxNode node = convertDeviceKeyToNode(nKey);
		// An unknown key, or a lookup that threw, gives null, and the key is then silently
		// skipped.
		if (node != null)
		{
			m_list.add(new MxObj(node));
		}
	}

	/**
	* remove the specified node (represented by its device key) from the current object selections
	* @param nKey the node device key to remove
	*/

	public synchronized void removeNodeByKey(int nKey)
	{
		MxNode node = convertDeviceKeyToNode(nKey);
		if (node != null)
		{
			m_list.remove(new MxObj(node));
		}
	}

	/**
	* add the specified view (represented by its view id) to the current object selections
	* @param nViewId the view id to add
	*/
	
	public synchronized void addQuery(int nViewId)
	{
		// The type code 3 marks a view, and 4 marks an event notice, as in addEvent.
		m_list.add(new MxObj(nViewId, 3));
	}

	/**
	* remove the specified view (represented by its view id) from the current object selections
	* @param nViewId the view id to remove
	*/
	
	public synchronized void removeQuery(int nViewId)
	{
		m_list.remove(new MxObj(nViewId, 3));
	}

	public synchronized void addEvent(int nNoticeId)
	{
		m_list.add(new MxObj(nNoticeId, 4));
	}
	
	public synchronized void removeEvent(int nNoticeId)
	{
		m_list.remove(new MxObj(nNoticeId, 4));
	}

	/**
	* add the specified node (by guid) to the current object selections
	* @param szGuid the guid of the node to add
	*/
	
	public synchronized void addNodeByGuid(MxLoginBean loginBean, String szGuid)
	{
		MxObj objAdd = new MxObj();
		// The object is only added when initFromGuid reports success. A guid that cannot be
		// resolved leaves the selections unchanged.
		if (objAdd.initFromGuid(loginBean, szGuid))
		{
			m_list.add(objAdd);
		}		
	}

	public synchronized void removeNodeByGuid(MxLoginBean loginBean, String szGuid)
	{
		MxObj objRemove = new MxObj();
		if (objRemove.initFromGuid(loginBean, szGuid))
		{
			m_list.remove(objRemove);
		}		
	}

	/**
	* add the specified objects to the current object selections.
	* @param list the list of objects to add
	*/
	
	public synchronized void addObjList(MxObjList list)
	{
		m_list.add(list);
	}

	/**
	* remove the specified objects from the current object selections.
	* @param list the list of objects to remove
	*/
	
	public synchronized void removeObjList(MxObjList list)
	{
		m_list.remove(list);
	}

	/**
	* add the specified nodes to the current object selections.
	* @param listKeys the list of node device keys to add
	*/
	
	public synchronized void addNodesByKey(List listKeys)
	{
		for (int i = 0; i < listKeys.size(); ++i)
		{
			// Every element must be an Integer, otherwise the cast throws a ClassCastException.
			// Elements before the failing one stay added.
			int nDeviceKey = ((Integer)listKeys.get(i)).intValue();
			addNodeByKey(nDeviceKey);
		}
	}
	
	/**
	* add the specified events to the current object selections.
	* @param listEvents the list of notice ids of events to add
	*/

	public synchronized void addEventsById(List listEvents)
	{
		for (int i = 0; i < listEvents.size(); ++i)
		{
			int nNoticeId = ((Integer)listEvents.get(i)).intValue();
			addEvent(nNoticeId);
		}
	}

	public synchronized void removeNodeAndEvents(MxNode node)
	{
		// The node itself is removed first. Events are then matched through their alert's device
		// key, so an event counts as belonging to this node only if it resolves to an equal
		// MxNode.
		removeNode(node);

		// Remove all events associated with this node:
		MxObjList listEvents = getByType(4);
		// Any failure is logged and ends the loop, so the events from that point on are left
		// selected.
		try
		{
			for (int i = 0; i < listEvents.size(); ++i)
			{
				// The event list is a filtered result, so removing from the selections while
				// iterating does not shift these indices.
				int nNoticeId = listEvents.get(i).getAsId(4);
				MxNode eventNode = convertNoticeIdToNode(nNoticeId);
				if (eventNode != null && eventNode.equals(node))
				{
					removeEvent(nNoticeId);
				}
			}
		}
		catch(Throwable e) { MxBean.printExceptionInfo(e, getClass()); }
	}

	/**
	* return the current object selections
	*/
	
	public synchronized MxObjList getObjList()
	{
		// This returns the live list, so changes the caller makes show up in the selections
		// without going through this class's lock. Use getObjListCopy for a separate copy.
		return m_list;
	}
	
	/**
	*	return a separate copy of the current object selections
	*/

	public synchronized MxObjList getObjListCopy()
	{
		return m_list.myClone();
	}

	/**
	* return a object list matching the specified object type
	* @param nType the object type to match
	*/
	
	public synchronized MxObjList getByType(int nType)
	{
		return m_list.getFiltered(nType);
	}

	/**
	* Get the object selections as a nodes list.  Selected events are
	* mapped back to their managed nodes.
	*/
	
	public synchronized MxObjList getNodes()
	{
		// Events are mapped to their node and appended. If a node is also selected directly, it
		// can appear twice. An event whose alert or node cannot be resolved is skipped.
		MxObjList listNodes = getByType(1);
		MxObjList listEvents = getByType(4);
		if (listEvents.size() > 0)
		{
			try
			{
				for (int i = 0; i < listEvents.size(); ++i)
				{
					// A failure partway through stops the mapping, so the nodes found so far are
					// still returned.
					MxNode node = convertNoticeIdToNode(listEvents.get(i).getAsId(4));
					if (node != null)
					{
						listNodes.add(new MxObj(node));
					}
				}
			}
			catch (Throwable e) { MxBean.printExceptionInfo(e, getClass()); }
		}
		return listNodes;
	}

	/** 
	* Protected methods used to convert various IDs
	* to a node.
	*/

	protected static MxNode convertNoticeIdToNode(int nNoticeId)
	{
		MxNode node = null;
		try
		{
			// If the notice id is unknown, a null alert makes the call below throw. That is caught
			// here, logged, and null is returned.
			AlertManager mgrAlert = AlertManager.getDefaultManager();
			AlertObject alert = mgrAlert.getEventById(nNoticeId);
			int nDeviceKey = alert.getDeviceKey();
			MxNodeController ctrlNode = MxNodeController.getDefaultController();
			node = ctrlNode.getNodeByKey(nDeviceKey);
		}
		catch (Throwable e)	{ MxBean.printExceptionInfo(e, MxObjSelections.class); }
		return node;
	}

	protected static MxNode convertDeviceKeyToNode(int nDeviceKey)
	{
		MxNode node = null;
		try
		{
			MxNodeController ctrlNode = MxNodeController.getDefaultController();
			node = ctrlNode.getNodeByKey(nDeviceKey);
		}
		catch (Throwable e)	{ MxBean.printExceptionInfo(e, MxObjSelections.class); }
		return node;
	}

}
