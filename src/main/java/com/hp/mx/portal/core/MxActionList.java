package com.hp.mx.portal.core;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * A list of MxAction objects.
 */
public class MxActionList
{
    protected List m_list       = new Vector();
    protected boolean m_bSorted   = true;
    protected boolean m_bExpanded = false;
    

    /**
     * Shallow clone.  Shares underlying MxAction objects.
     */
    public synchronized MxActionList myClone( )
    {
        MxActionList list = new MxActionList();
        for (int i=0; i < this.size(); i++)
            list.m_list.add(this.get(i));
        return list;
    }
    
    
    public synchronized boolean isSorted( )
    {
        return m_bSorted;
    }
    
    
    /**
     * Sets the sorted flag.
     * @param bSorted True if you want the list to be sorted by MxAction.getMenuSortKey() values.
     * Defaults to "true".
     */
    public synchronized void setSorted( boolean bSorted )
    {
        m_bSorted = bSorted;
    }
    
    
    public synchronized boolean isExpanded( )
    {
        return m_bExpanded;
    }

   
    /**
     * Sets the expanding flag.
     * @param bExpanded True if you want the list to be expanded. 
     * Defaults to "false".
     */
    public synchronized void setExpanded( boolean bExpanded )
    {
        m_bExpanded = bExpanded;
    }


    /**
     * Clear the list of all items.
     */
    public synchronized void clear ( ) { m_list.clear(); }
    public synchronized int size ( ) { return m_list.size(); }
    
    
    public synchronized void add ( MxAction obj )
    {
        if (isSorted())
        {
            // Walks until the first element that compares greater, so the new item lands after any
            // equal keys and equal items keep their arrival order. With keys 1, 3, 3, 5, adding
            // another 3 inserts it at index 3.
            for (int i=0; i < size(); i++)
            {
                if (obj.compareTo(get(i)) < 0)
                {
                    m_list.add(i,obj);
                    return;
                }
            }
        }
        // Reached when unsorted, when the list is empty, or when nothing compares greater, so the
        // item goes at the end.
        m_list.add(obj);
    }
    
    
    /**
     * Sort the list in the current sort order.
     */
    public synchronized void sort ( )
    {
        if (isSorted())
        {
            // Copies to a separate list first, because add() reads this list while it inserts and
            // cannot rebuild it in place.
            List list = new Vector();
            int i;
            for (i=0; i < this.size(); i++) { list.add(get(i)); }
            clear();
            // Re-inserting one item at a time through add() is an insertion sort, so the cost
            // grows with the square of the size.
            for (i=0; i < list.size(); i++) { add((MxAction)list.get(i)); }
        }
    }    
    

    /**
     * Adds an action to the list, creating cascade actions for its menu path as needed.
     */
    public synchronized void addRecursive ( MxAction obj )
    {
        // The comparison is exact and case-sensitive, while findCascade matches menu paths
        // ignoring case.
        if (obj.getMenuPath().equals("Root Tools"))
            add(obj);   // The root tools menu does not need a trail blazer to be created.
        else
        {
            MxAction cascade = blazeTrail(obj.getMenuPath(), obj);
            // A trail blazer only shapes the cascade path and sort key, so it is not added as an
            // item of its own.
            if (obj.isTrailBlazer() == false)
                cascade.getCascade().add(obj);
        }
    }


    /**
     * @return The item at the given index.
     */
    public synchronized MxAction get ( int i ) throws ArrayIndexOutOfBoundsException
    {
        return (MxAction)m_list.get(i);
    }


    /**
     * Find the action recursively by it's ID.
     * @param list The parent list.
     * @param szActionId An action ID or an action GUID.
     * @return The object found, or null if not found.
     */
    protected static synchronized MxAction getById ( MxActionList list, String szActionId )
    {
    	for (int i=0; i < list.size(); i++)
    	{
    	    MxAction action = list.get(i);
    	    
    	    // At each level an ID or GUID match on the item itself wins before its children are
    	    // searched, so the first match in depth-first order is returned.
    	    if (action.getId().equals(szActionId))
    	        return action;
    
    	    if (action.getGuid().equals(szActionId))
                return action;
    	    
    	    if (action.isCascade())
    	    {
    	        MxAction action2 = getById(action.getCascade(), szActionId);
    	        if (action2 != null)
    	            return action2;
    	    }
    	}
    	return null;
    } 
    
    
    /**
     * Find the action recursively by it's ID.
     * @param szActionId An action ID or an action GUID.
     * @return The object found, or null if not found.
     */
    public synchronized MxAction getById ( String szActionId )
    {
        return getById(this, szActionId);
    }
    
    
    /**
     * Find the action recursively by it's name.
     * @param list The parent list.
     * @param szName An action name.
     * @return The object found, or null if not found.
     */
    protected static synchronized MxAction getByName ( MxActionList list, String szName )
    {
        for (int i=0; i < list.size(); i++)
        {
            MxAction action = list.get(i);
            
            if (action.getName().equals(szName))
                return action;
            
            if (action.isCascade())
            {
                MxAction action2 = getByName(action.getCascade(), szName);
                if (action2 != null)
                    return action2;
            }
        }
        return null;
    } 
    
    
    /**
     * Find the action recursively by it's name.
     * @param szName An action name.
     * @return The object found, or null if not found.
     */
    public synchronized MxAction getByName ( String szName )
    {
        return getByName(this, szName);
    }
    
    
    /**
     * @return An Object[] whose 1st element is an MxAction, and 2nd is an MxActionList, or null if not found.
     */
    protected Object[] findCascade ( String szMenuPath )
    {
    	int i;
    	
    	// First search our immediate peers
    	for (i=0; i < size(); i++)
    	{
    	    MxAction action = get(i);
    	    // Only cascades can hold children, so plain tools are never matched as a menu
    	    // location.
    	    if (action.isCascade())
    	        if (action.getMenuPath().equalsIgnoreCase(szMenuPath))
    				return new Object[] { action, this };
    	}
    
    	// Then search our children
    	for (i=0; i < size(); i++)
    	{
    	    MxAction action = get(i);
    	    if (action.isCascade())
    	    {
    			// The result names the list that holds the match, so a caller can re-sort that
    			// parent after changing the match's sort key.
    			Object[] cascade = action.getCascade().findCascade(szMenuPath);
    			if (cascade != null)
    			    return cascade;
    	    }
    	}
    	return null;
    }
    
    
    protected static void dumpMenu ( MxActionList root, int n )
    {
        if (n == 0)
    		System.out.println("-----------------------------------------------------------------------------");
    	
        for (int i=0; i < root.size(); i++)
        {
            MxAction action = root.get(i);
            
            // Padding
            for (int j=0; j < n; j++) System.out.print("  ");
    
            // Description
            if (action.isCascade()) System.out.print("=>");
            
            System.out.println(action.getName() + " : " +
    							action.getMenuPath() + " : " +
    							action.getMenuSortKey());
            
            if (action.isCascade())
                dumpMenu(action.getCascade(), n + 1);
        }
        
        if (n == 0) 
    		System.out.println("-----------------------------------------------------------------------------");
    }    
    
    
    /**
     * Searches for the longest trail from the root possible and then creates the missing trail.
     * @param szMenuPath The location of the tool in the tools menu.
     * @param obj An action to apply any custom sort key values to.
     * @return The deepest cascade on the trail, or null if the menu path is empty.
     */
    protected MxAction blazeTrail ( String szMenuPath, MxAction obj )
    {
    	MxAction addPoint = null;                   // The point in the menu at which to begin adding tools.
    	MxActionList addParent = null;              // The point's parent list.
        // n is the depth of the path, so getMenuSubset(i, ...) gives the prefix ending at level i,
        // and the loops run from the outermost menu inward.
        int i, n = MxAction.parseMenuPath(szMenuPath).length;
    	
    	// Find the longest path from the root that already exists.
    	for (i=0; i < n; i++)
    	{
    	    String szMenuCurrent = MxAction.getMenuSubset(i, szMenuPath); // the next menu on the chain to search for
    	    // The search covers the whole tree, not just the children of the previous match, so a
    	    // prefix may be found in a branch other than the one the earlier levels matched.
    	    Object[] action = this.findCascade(szMenuCurrent);            // search for the menu anywhere on the tree
    	    // From the first missing level on, every deeper level is created new below, so i is
    	    // left pointing at that level.
    	    if (action == null)
    	        break;  // we found the longest match or at most a item that is not yet a cascade
    	    else
    	    {
    	        addPoint = (MxAction)action[0];
    	        addParent = (MxActionList)action[1];
    	    }
    	}
    	
    	// Only when the whole path exists can a blazer's sort key go onto an existing cascade. The
    	// parent is re-sorted because the key changed after the cascade was placed.
    	if ((addPoint != null) && (i == n) && (obj.isTrailBlazer()))
    	{
    	    // There are no missing trail items, but there is one possible sortkey modification.
    	    // If the sortkey exists in the row and we are a trail blazer,
    	    // then use it's sort key.
    	    addPoint.setMenuSortKey(obj.getMenuSortKey());
    	    addParent.sort();
    	}
    	
    	// Create items for the rest of our path.
    	for (; i < n; i++)
    	{
    	    String szMenuCurrent = MxAction.getMenuSubset(i, szMenuPath); // the next menu on the chain to search for
    		// New cascades take this list's sorted and expanded flags, not those of their parent
    		// cascade.
    		MxAction cascade = new MxAction(szMenuCurrent, isSorted(), isExpanded());
        	
    		// Apply any settings from the real object.
            if ((i == (n-1)) && (obj.isTrailBlazer()))
    			cascade.setMenuSortKey(obj.getMenuSortKey());

    		// With no existing prefix, the first new cascade hangs from this list. Each later one
    		// hangs below the one made just before it.
    		if (addPoint == null)
    			this.add(cascade);
    		else
    			addPoint.getCascade().add(cascade);

    		addPoint = cascade;
    	}
    
    	// Null when the path has no levels. A non-blazer caller then dereferences it.
    	return addPoint;
    }
    
    
    /**
     * Retreives MxAction objects for the given user's tools.
     */
    public synchronized void populate ( 
            MxLoginBean loginBean, 
            MxObjList selectList, 
            MxActionMgr actionMgr )
    {
        // Cleared first, so a user who is not logged in, or a failed lookup, leaves an empty or
        // partial list rather than a stale one.
        clear();  // clear existing list
        
        // user must log in
        if (!loginBean.isLoggedIn())
    		return;
        
    	// init must come before addVisibleActions, which reads the cached actions that init loads.
    	actionMgr.init(loginBean);
    	actionMgr.addVisibleActions(this);
    	
    	try
    	{
        	MxToolClient tc = loginBean.getToolCtlr();

    		// Get list of tools that apply to users.
    		List toolsAll = tc.getToolsForSessionUser();
    	    List toolsFiltered = new Vector();
        	
    		// Get list of tools that apply to both users and selected nodes.
    		if (selectList.size() > 0)
    		{
    		    try 
    		    {
        			// If the node-specific query fails, the user's full tool list is used instead,
        			// so tools may be marked ready to run without a node check.
        			toolsFiltered = tc.getToolsForSessionUserAndNodes(selectList.toListOfNodeIDs());
    		    }
    		    catch (Throwable e)
    		    {
    		        MxBean.printExceptionInfo(e,this.getClass());
    		        toolsFiltered = toolsAll;
    		    }
    		}
    		else
    			toolsFiltered = toolsAll;
        	
    		// Create MxAction objects from the MxTools in the list.
        	Iterator iter = toolsAll.iterator();
        	// Every visible tool for the user is listed. Filtering only sets the ready flag, which
        	// the tree shows as bold.
        	while (iter.hasNext())
        	{
        		MxTool tool = (MxTool)iter.next();
    
    			if (tool.getVisible())
    			{
    				MxAction action = new MxAction(tool, loginBean.getLocale());
    				action.setReadyToRun(toolsFiltered.contains(tool) && action.doesApplyTo(selectList));
    				this.addRecursive(action);
    			}
        	}
            tc = null;
    	}
    	catch (Throwable e)
    	{
    	    // Any failure, including runtime errors, is logged and swallowed, and tools added
    	    // before the failure stay in the list.
    	    MxBean.printExceptionInfo(e,this.getClass());
    	}
    }

    
    /**
     * Convenience method to create the static popup for the workspace.
     * Looks up the action with the given ID in the list and returns its main URL.
     * @param szActionId The ID of the action to get.
     * @param actionList The list to search for the action.
     * @return The main URL of the action, or an empty string if not found.
     */
    public static synchronized String createWorkspacePopup ( MxLoginBean loginBean, String szActionId, MxActionList actionList )
    {
        // Get the action to load into the iframe.
        String szUrl = "";
        MxAction action = actionList.getById(szActionId);
        if (action != null)
            szUrl = action.getUrlMain();
        return szUrl;
    }
    
    
    /**
     * Converts the tools in this list to a Swing tree model.
     */
    public synchronized TreeModel getTreeModel ( )
    {
        MutableTreeNode root=new DefaultMutableTreeNode();
        TreeModel tree=new DefaultTreeModel(root);
        
        // The first and last flags stop separators from being drawn at the very top or bottom of a
        // level.
        for (int i=0; i < this.size(); i++)
            buildTree(root, this.get(i), (i == 0), (i == (this.size()-1)));
        
        return tree;
    }


    /**
     * Convenience method.
     */
    protected static DefaultMutableTreeNode addChild ( MxTag tag, MutableTreeNode node )
    {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(tag);
        node.insert(child, node.getChildCount());
        return child;
    }


    /**
     * Recursive method to build trees.
     */
    protected void buildTree( MutableTreeNode node, MxAction action, boolean bFirst, boolean bLast)
    {
        // Do not add blank cascading locations to the tree.
        if (action.isEmptyCascade())
            return;
        
        // A separator before the first item is skipped, and a separator after the last item is
        // skipped at the end.
        if ((!bFirst) && (action.getSeparated()))
        {
            // Add line separator at this spot
            MxTag tag = new MxDefaultTag();
            tag.setAttr("separator", "true");
            addChild(tag, node);
        }
        MxTag tag = new MxDefaultTag();
        // The child node is attached before its attributes are set, so the tag object held by the
        // node is the one filled in.
        DefaultMutableTreeNode child = addChild(tag, node);
        tag.setAttr("label", action.getNameForToolsMenu());
        tag.setAttr("id", action.getId());
        tag.setAttr("bold", "" + action.isReadyToRun());
        if (action.getTargetFrame() != null)
            tag.setAttr("target", action.getTargetFrame());
        
        if (action.isCascade())
        {
            MxActionList list = action.getCascade();
            for (int i=0; i <list.size(); i++)
                buildTree( child, list.get(i), (i == 0), (i == (list.size()-1)));
        }
        else
        {
            String szUrl = "javascript:MxToolLaunch('" + action.getId() + "')";
            
            // If URL represents the URL used by the portal to exec the 
            // tool, such as java/jsp-single-event-handler method, then
            // the menu will do it's own javascript launching call.
            if ( (!action.isTrueTool()) && 
                 ((action.getUrlMain().toLowerCase().startsWith("javascript:")) || (!action.getShowTitle())) )
            {
                szUrl = action.getUrlMain();
            }
            
            tag.setAttr("url", szUrl);
        }
        
        if ((!bLast) && (action.getSeparatedAfter()))
        {
            // Add line separator at this spot
            tag = new MxDefaultTag();
            tag.setAttr("separator", "true");
            addChild(tag, node);
        }
    }
    
}
