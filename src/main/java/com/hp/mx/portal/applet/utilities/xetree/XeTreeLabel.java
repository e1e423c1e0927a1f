/*
 * A tree node shown as an opaque white label, for nodes that cannot be checked. It keeps the same
 * node, tree selection and focus handling as the check box node, while its check methods do
 * nothing and isSelected always returns false.
 */
package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Plain text node of a tree, for nodes that cannot be checked.
 */
public class XeTreeLabel extends JLabel implements XeTreeComponentInterface {
    DefaultMutableTreeNode treeNode = null;
    boolean treeItemSelected = false;
    /**
     * Built when the label is created, so the border keeps the selection border color of the look
     * and feel in use at that time.
     */
    LineBorder lineBorder = new LineBorder(UIManager.getColor("Tree.selectionBorderColor"));

    public XeTreeLabel() {
        setOpaque(true);
        setBackground(Color.white);
    }

    public void setTreeNode(DefaultMutableTreeNode tn) { treeNode = tn; }
    public DefaultMutableTreeNode getTreeNode() { return treeNode; }
    public Object getUserObject() {
        if ( treeNode != null )
            return treeNode.getUserObject();
        return null;
    }

    // A label has no check state.
    public void setSelected(boolean boolVal) { }
    public boolean isSelected() { return false; }
    public void doClick(boolean boolVal) { }
    public void doClick() { }

    public void setTreeItemSelected(boolean boolVal) { treeItemSelected = boolVal; }
    public boolean isTreeItemSelected() { return treeItemSelected; }
    public void setTreeItemHasFocus(boolean boolVal) { setBorder(boolVal ? lineBorder : null); }

    public Object getNodeId() {
        if ( treeNode instanceof XeTreeNode )
            return ((XeTreeNode)treeNode).getNodeId();
        // Needs setTreeNode first, since a null tree node is not checked for here.
        return treeNode.getUserObject();
    }

    public boolean checkClickBounds(int xPos) { return true; }
    public Cursor getCursorForXloc(int xPos) { return null; }
}
