package com.hp.mx.html.tree;

import javax.swing.tree.TreeModel;

/**
 * Model for tracking expansion state of nodes of a tree. By default only
 * nodes that have had this property explicitly set in the model are
 * expanded.
 */
public interface MxTreeExpansionModel
{
    // Here we track which nodes are expanded, referenced by node id.
  
    /** 
     * Return whether the node with the given id is expanded or not.
     * 
     * @param   szId    The id of the node
     * @return          <code>true</code> expanded, <code>false</code> not
     */
    public boolean isExpanded (String szId);
  
    /** 
     * Set the expansion state of a node, referenced by id.
     * 
     * @param szId      The id of the node
     * @param bExpanded <code>true</code> expanded, <code>false</code> not
     */
    public void setExpanded (String szId, boolean bExpanded);

    /** 
     * Set the expansion state of all nodes.
     * 
     * @param        treeModel Tree model to get nodes references from
     * @param        bExpanded <code>true</code> expanded, <code>false</code> not
     */
    public void setAllExpanded (TreeModel treeModel, boolean bExpanded);
  
    /**
     *  Expand the path needed to reveal the given node id.
     *
     * @param        treeModel Tree model to get nodes references from
     * @param        szId      Tree id
     */
    public void expandPathToId (TreeModel treeModel, String szId);
  
    /**
     * Clear the tree's expansion state, causing it to collapse completely.
     *
     */
    public void clearExpansion ();

}
