/*
 * Tracks which tree nodes are expanded by keeping the string ids of expanded nodes in a set, so a
 * node counts as expanded only while its id is in it. Ids come from the "id" attribute of the tag
 * that MxHtmlUtil.convertTreeNode builds for each node, and every change goes through setExpanded.
 */
package com.hp.mx.html.tree;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;

import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *  Default implementation of tree expansion model interface.
 */
public class MxDefaultTreeExpansionModel implements MxTreeExpansionModel
{
    /** Set of id values for expanded nodes */
    protected Set               m_selections = new HashSet ();


    /** {@inheritDoc} */
    public boolean isExpanded (String szId)
    {
        // A null or never-added id reports false.
        return m_selections.contains (szId);
    }

    /** {@inheritDoc} */
    public void setExpanded (String szId, boolean bExpanded)
    {
        // Null ids are ignored, so a node whose tag has no id can never be expanded.
        if (szId != null)
        {
            if (bExpanded == true)
                m_selections.add (szId);
            else
                m_selections.remove (szId);
        }
    }

    /** {@inheritDoc} */
    public void setAllExpanded (TreeModel treeModel, boolean bExpanded)
    {
        // The root itself is not marked; only its descendants are.
        expandRecursively ((TreeNode)treeModel.getRoot (), bExpanded);
    }

    /** {@inheritDoc} */
    public void expandPathToId (TreeModel treeModel, String szId)
    {
        TreePath   path;
        TreeNode   node;
        MxTag      tag;

        path = MxHtmlUtil.getPathFromId (treeModel, szId);

        if (path != null)
        {
            // Marks every node from the root down to the target inclusive, so a path root, a, b
            // adds three ids.
            for (int i = 0; i < path.getPathCount (); i++)
            {
                node = (TreeNode)path.getPathComponent (i);
                tag  = MxHtmlUtil.convertTreeNode (node);

                setExpanded (tag.getAttr ("id"), true);
            }
        }
    }

    /** {@inheritDoc} */
    public void clearExpansion ()
    {
        m_selections.clear ();
    }


    /**
     *  Expand the given node and all its child nodes.
     *
     *  @param node      Node to expand
     *  @param bExpanded <code>true</code> expand, <code>false</code> collapse
     */
    protected void expandRecursively (TreeNode node, boolean bExpanded)
    {
        TreeNode   child;
        MxTag      tag;

        for (int i = 0; i < node.getChildCount (); i++)
        {
            child = node.getChildAt (i);
            tag   = MxHtmlUtil.convertTreeNode (child);

            setExpanded (tag.getAttr ("id"), bExpanded);

            // Depth-first, so recursion depth grows with the depth of the tree.
            expandRecursively (child, bExpanded);
        }
    }
}
