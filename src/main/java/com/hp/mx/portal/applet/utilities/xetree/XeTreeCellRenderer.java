/*
 * Builds one display component per node of a tree when the renderer is constructed, then hands
 * those same components back to a JTree for painting. The constructor walks the tree from the root
 * in depth-first (postorder) order. For each node it uses the node's own preferred component, or
 * else picks a radio button, checkbox, branch checkbox or label, and sets that component's text
 * and node. It stores the component in a table keyed by the node's user object, and a second table
 * maps that user object back to the node. Painting looks components up by user object and only
 * updates their selection, focus and tooltip state, so nodes added after construction get no
 * component.
 */
package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class XeTreeCellRenderer implements TreeCellRenderer {
    // Enhancements are to enable the nodes to be displayed with check boxes or
    // something else that sits in the area to the left of the text.

    Hashtable nodeComponentHash = new Hashtable();
    /**
     * Maps each user object to its node; nodes with equal user objects share one key, so the node
     * visited last in the walk wins.
     */
    Hashtable nodeHash = new Hashtable();

    protected transient Icon openIcon;
    protected transient Icon closedIcon;


    public XeTreeCellRenderer(DefaultMutableTreeNode root, boolean canSelBranches, int treeMode) {
        // canSelBranches determines whether the tree component should be a checkbox or a branch checkbox
        // we assume that the tree has not/does not change after the components are built
        Enumeration treeEnum = root.depthFirstEnumeration();
        while (treeEnum.hasMoreElements()) {
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)treeEnum.nextElement();
            boolean canBeChecked = true;
            XeTreeComponentInterface uiComponent = null;

            if ( tempNode instanceof XeTreeNode ) {
                canBeChecked = ((XeTreeNode) tempNode).getCanBeChecked();
                uiComponent = ((XeTreeNode) tempNode).getPreferredDisplayComponent();
            }
            Object tempObject = tempNode.getUserObject();
            // A null user object throws NullPointerException here, so every node must carry one.
            String nodeString = tempObject.toString();
            // this code is used to create the components with the text to be rendered
            nodeHash.put(tempObject, tempNode);
            if ( uiComponent == null ) {
                // Example: in radio mode a checkable leaf gets a radio button. In multi-select
                // mode with branch selection on, a branch with 3 children gets a branch checkbox
                // told of its 3 children and its leaf count. Any other mode value gives a
                // checkbox. A branch with branch selection off, or any node that cannot be
                // checked, gets a plain label.
                if ( canBeChecked && (tempNode.isLeaf() || canSelBranches ) )  {
                    if ( treeMode == com.hp.mx.portal.applet.utilities.xetree.XeTree.TREE_MODE_RADIOSEL )
                        uiComponent = new com.hp.mx.portal.applet.utilities.xetree.XeTreeRadioButton();
                    else if ( treeMode == com.hp.mx.portal.applet.utilities.xetree.XeTree.TREE_MODE_MULITSEL ) {
                        if ( canSelBranches && ! tempNode.isLeaf() ) {
                            uiComponent = new com.hp.mx.portal.applet.utilities.xetree.XeTreeBranchCheckbox();
                            XeTreeBranchCheckbox tmpTb = (com.hp.mx.portal.applet.utilities.xetree.XeTreeBranchCheckbox) uiComponent;
                            tmpTb.setChildCount(tempNode.getChildCount());
                            tmpTb.setLeafCount(tempNode.getLeafCount());
                        }
                        else
                            uiComponent = new com.hp.mx.portal.applet.utilities.xetree.XeTreeCheckbox();
                    }
                    else
                        uiComponent = new com.hp.mx.portal.applet.utilities.xetree.XeTreeCheckbox();
                }
                else
                    uiComponent = new XeTreeLabel();
            }
            uiComponent.setText(nodeString);
            uiComponent.setTreeNode(tempNode);
            nodeComponentHash.put(tempObject, uiComponent);
        }
    }

    public Hashtable getNodeComponentHash() {
        return nodeComponentHash;
    }

    public Hashtable getNodeHash() {
        return nodeHash;
    }

	public void destroy() {
		nodeHash = null;
		nodeComponentHash = null;
	}


    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                                                  boolean leaf, int row, boolean hasFocus) {
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)value;
        // Returns the same prebuilt component on every paint; a node whose user object was not in
        // the tree at construction has no entry, and null is returned.
        Component uiComponent = (Component)nodeComponentHash.get(treeNode.getUserObject());
        if ( uiComponent == null )  {
            return null;
        }
        com.hp.mx.portal.applet.utilities.xetree.XeTreeComponentInterface xeComponent = (com.hp.mx.portal.applet.utilities.xetree.XeTreeComponentInterface) uiComponent;
        xeComponent.setTreeItemSelected(sel);
        xeComponent.setTreeItemHasFocus(hasFocus);

        if ( treeNode instanceof XeTreeNode ) {
            String ttText = ((XeTreeNode)treeNode).getToolTipText(tree);
            xeComponent.setToolTipText(ttText);
        }
        return uiComponent;
    }

}
