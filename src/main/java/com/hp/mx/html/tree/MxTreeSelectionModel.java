package com.hp.mx.html.tree;

import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Selection model that adds two cascading multi-select modes on top of the standard modes, and
 * keeps a per-path state string for the client in m_selectionStateForPath.
 */
public class MxTreeSelectionModel extends DefaultTreeSelectionModel
{
    /** Is it a multiple selection model with cascading select features only for container objects, but not items */
    public static final String MULTI_CONTAINER_SELECTION = "multi_container_selection";    
    
    /** Is it a multiple selection model with cascading select features for all objects */
    public static final String COMPLEX_MULTI_SELECTION = "complex_multi_select";    

    /**
     * State strings stored per path; a path with no entry reads as deselected.
     */
    public static final String MXTREE_DISABLED = "-1";
    public static final String MXTREE_DESELECTED = "0";
    public static final String MXTREE_SELECTED = "1";
    public static final String MXTREE_CONTENTS_SELECTED = "2";
    public static final String MXTREE_BOTH_SELECTED = "3";
    
    
    
    protected boolean m_bFirstTime = true;
    
    /**
     * The extended mode is compared by reference against the constants further down, so it must be
     * assigned the constant objects themselves, as both setters do.
     */
    protected String m_extendedSelectionMode = "";
    protected HashMap m_selectionStateForPath = new HashMap();
    
    
    
    public void setSelectionMode(String selectionMode)
    {
        // Standard modes are matched by their numeric value written as a string, for example "4"
        // for discontiguous. An unknown string changes nothing, and choosing a standard mode does
        // not reset an extended mode set earlier.
        if(String.valueOf(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION).equals(selectionMode))                             
        {
            super.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
        }
        else if(String.valueOf(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION).equals(selectionMode))
        {
            super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        }
        else if(String.valueOf(TreeSelectionModel.SINGLE_TREE_SELECTION).equals(selectionMode))
        {
            super.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
        else if(MULTI_CONTAINER_SELECTION.equals(selectionMode))
        {
            // Both extended modes run the base class in discontiguous mode so several paths can be
            // held at once.
            super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            m_extendedSelectionMode = MULTI_CONTAINER_SELECTION;
        }
        else if(COMPLEX_MULTI_SELECTION.equals(selectionMode))
        {
            super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            m_extendedSelectionMode = COMPLEX_MULTI_SELECTION;
        }
    }
    
    /** Clear all selections in the tree selection model.
     */
    public void clearSelection()
    {
        // A reference comparison with the empty literal; it is true once either extended mode has
        // been set.
        if (m_extendedSelectionMode != "")
        {
            // since they all get wiped out, clear the selection state map at the same time
            m_selectionStateForPath.clear();

            super.clearSelection();
           }
        else
        {
            super.clearSelection();
        }
    }
    
    /**
     * Same mapping as setSelectionMode.
     */
    public void setExtendedSelectionMode(String selectionMode)
    {
        if(String.valueOf(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION).equals(selectionMode))                             
        {
            super.setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
        }
        else if(String.valueOf(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION).equals(selectionMode))
        {
            super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        }
        else if(String.valueOf(TreeSelectionModel.SINGLE_TREE_SELECTION).equals(selectionMode))
        {
            super.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        }
        else if(MULTI_CONTAINER_SELECTION.equals(selectionMode))
        {
            super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            m_extendedSelectionMode = MULTI_CONTAINER_SELECTION;
        }
        else if(COMPLEX_MULTI_SELECTION.equals(selectionMode))
        {
            super.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            m_extendedSelectionMode = COMPLEX_MULTI_SELECTION;
        }
    }
    
    public String getExtendedSelectionMode()
    {
        return m_extendedSelectionMode;
    }
    
    /** Get selection state of a node.
     * 
     * @param node Node to check
     * @return selection state, deselected if none is recorded
     */
    public String getSelectionState(TreeNode node)
    {
        
        Object nodeState = MXTREE_DESELECTED;
        
        // Assumes DefaultMutableTreeNode; any other TreeNode fails with a ClassCastException.
        // Lookup relies on TreePath equality, which compares the components along the path.
        TreePath nodePath = new TreePath(((DefaultMutableTreeNode) node).getPath());
        
        nodeState = m_selectionStateForPath.get(nodePath);

        
        if(nodeState == null)
        {
            nodeState = MXTREE_DESELECTED;
        }
        
        return nodeState.toString();
    }

    public void addSelectionPath(TreePath path)
    {
        
        // multi container selection - cascading selection for containers only
        if (m_extendedSelectionMode == MULTI_CONTAINER_SELECTION)
        {
            DefaultMutableTreeNode childNode = null;
            TreePath childPath = null;

            // select this path
            super.addSelectionPath(path);
            // A node selected through the cascade is marked fully selected, the same as one chosen
            // directly.
            m_selectionStateForPath.put(path, MXTREE_SELECTED);
            
            TreeNode selectedNode =(TreeNode) path.getLastPathComponent();
            
            //iterate over all child nodes and forcefully select
            for (int i=0; i<selectedNode.getChildCount(); i++) 
            {
                //get the child nodes
                childNode = (DefaultMutableTreeNode) selectedNode.getChildAt(i);
                
                // get their tree path
                TreePath pathToAdd = new TreePath(childNode.getPath());
                
                // recursively add these children
                addSelectionPath(pathToAdd);
            }
            
            // Ancestors are updated after the whole subtree is selected, so their state reflects
            // the finished subtree.
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)selectedNode.getParent();
            TreePath parentPath = null;

            // if there's another parent to check (and this isn't the root node)
            if(parentNode != null)
           {
               parentPath = new TreePath(parentNode.getPath());
               checkSimpleContainerParent(parentNode, parentPath, true);
           }
        } 
        
        // otherwise it must be simple multi select or something else we don't understand
        else if (m_extendedSelectionMode != COMPLEX_MULTI_SELECTION)
        {
            // super class will handle case in both of these situations
            super.addSelectionPath(path);
        }
    }
    
    
    public void removeSelectionPath(TreePath path)
    {
        if (m_extendedSelectionMode == MULTI_CONTAINER_SELECTION)
        {
            DefaultMutableTreeNode childNode = null;
            TreePath childPath = null;
            
            super.removeSelectionPath(path);
            // Removing the entry returns the node to the deselected reading of getSelectionState.
            m_selectionStateForPath.remove(path);
            
            //deselect all children
            TreeNode deselectedNode =(TreeNode) path.getLastPathComponent();
            for (int i=0; i<deselectedNode.getChildCount(); i++) 
            {
                //get the child nodes
                childNode = (DefaultMutableTreeNode) deselectedNode.getChildAt(i);
                
                // get their tree path
                TreePath pathToRemove = new TreePath(childNode.getPath());
                
                // recursively remove these children
                removeSelectionPath(pathToRemove);
            }
            
            // Ancestors are rechecked only after every descendant has been removed, so
            // areAnyChildrenSelected sees the final state.
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)deselectedNode.getParent();
            
            TreePath parentPath = null;
            
            // if there's another parent to check (and this isn't the root node)
            if(parentNode != null)
           {
               parentPath = new TreePath(parentNode.getPath());
               checkSimpleContainerParent(parentNode, parentPath, false);
           }
           }
        // otherwise it must be simple multi select or something else we don't understand
        else if (m_extendedSelectionMode != COMPLEX_MULTI_SELECTION)
        {               
            // super class will handle case in both of these situations
            super.removeSelectionPath(path);
        }
    }
    
      
    /**
     * Walks from the given node up to the root, updating each ancestor's state in the map only;
     * the base selection is left unchanged.
     */
    private void checkSimpleContainerParent(DefaultMutableTreeNode node, TreePath path, boolean bSelected)
    {
        Object currentState = m_selectionStateForPath.get(path);
        
        if (bSelected) // case for selecting parent path/child node
        {            
            // States are compared by reference, which holds because only the constants are ever
            // stored. Selecting keeps a fully selected ancestor as it is; anything else becomes
            // contents selected.
            if (currentState == MXTREE_SELECTED || currentState == MXTREE_CONTENTS_SELECTED)
            {
                // already selected so no need to set value - save processing
            }
            else
            {
                // parent node is not selected, but child is, therefore set to "children selected"
                m_selectionStateForPath.put(path, MXTREE_CONTENTS_SELECTED);   
            }
             
        }
        else // case for de-selecting parent path/child node
        {
            // An ancestor that is itself fully selected keeps that state even when one of its
            // children is deselected.
            if (currentState == null || currentState == MXTREE_SELECTED)
            {
                // nothing to update: parent has no state or is itself selected
            }
            else if(areAnyChildrenSelected(node))
            {               
                // some children are still selected, parent stays in CONTENTS SELECTED state
                m_selectionStateForPath.put(path, MXTREE_CONTENTS_SELECTED);
            }
            else
            {
                // de-selected the last remaining option of the parent, remove parent selection
                m_selectionStateForPath.remove(path);
            }
        }
        
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node.getParent();
        TreePath parentPath = null;
        
        // if there's another parent to check (and this isn't the root node)
        if(parentNode != null)
       {
           parentPath = new TreePath(parentNode.getPath());
           checkSimpleContainerParent(parentNode, parentPath, bSelected);
       }
    }
    
    /**
     * A child counts only when it is fully selected; contents selected or no entry makes this
     * false. A node with no children returns true.
     */
    private boolean areAllChildrenSelected(TreeNode node)
    {
        Object oSelectedState = "";
        
        // iterate through all children of this node
        for (int i=0; i<node.getChildCount(); i++)
        {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);            
            TreePath pathToCheck = new TreePath(childNode.getPath());
            
            oSelectedState = m_selectionStateForPath.get(pathToCheck);
            
            // if the state of any children is null then children are not all selected
            if(oSelectedState == null)
            {
                return false;
            }    
            
            // if any child is not fully selected, children are not all selected
            if(!oSelectedState.equals(MXTREE_SELECTED))
            {
                return false;
            }                
        }
        
        // make it to the end having not found anything that is not selected, all children selected
        return true;
    }
    
    /**
     * Any recorded state counts, so a node with no children returns false.
     */
    private boolean areAnyChildrenSelected(TreeNode node)
    {
        // iterate through all children of this node
        for (int i=0; i<node.getChildCount(); i++)
        {
            DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node.getChildAt(i);            
            TreePath pathToCheck = new TreePath(childNode.getPath());
            
            if(m_selectionStateForPath.containsKey(pathToCheck))
            {
                // found one of the children objects in the list, return now (at least one child is selected)
                return true;
            }
        }
        
        // no child has a recorded selection state
        return false;
    }
}
