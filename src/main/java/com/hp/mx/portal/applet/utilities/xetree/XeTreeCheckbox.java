/*
 * A tree node component that pairs a JCheckBox with an icon label in a white panel, the icon to
 * the west of the check box. Check state, clicks, item listeners and selected objects are all
 * passed on to the inner check box. The treeItemSelected flag and the focus border track the
 * node's selection and focus in the tree, separately from whether it is checked. Node identity
 * comes from the DefaultMutableTreeNode given to setTreeNode.
 */
package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Check box component to show up on a tree as a node.  The check box is the
 * item source, so listeners find this component through its getParent.
 */
public class XeTreeCheckbox extends JPanel implements XeTreeComponentInterface, ItemSelectable {
    DefaultMutableTreeNode treeNode = null;
    /**
     * Cached result of getPreferredSize, where null means recompute on the next call; setText here
     * leaves it cached, so a subclass that changes the text must reset it, as the branch check box
     * does.
     */
    Dimension prefSize = null;
    boolean treeItemSelected = false;
    JCheckBox theCheckbox;
    JLabel theIcon;
    LineBorder lineBorder;

    public XeTreeCheckbox() {
        theCheckbox = new JCheckBox();
        initCb();
    }
    public XeTreeCheckbox(String str) {
        theCheckbox = new JCheckBox(str);
        initCb();
    }

    public void initCb() {
        setBackground(Color.white);
        theCheckbox.setBackground(Color.white);
        theIcon = new JLabel(" ");
        theIcon.setBackground(Color.white);
        setLayout(new BorderLayout());
        add(theCheckbox, BorderLayout.CENTER);
        add(theIcon, BorderLayout.WEST);
        // The border color is read from UIManager once, when the component is built, so later look
        // and feel changes do not reach it.
        lineBorder = new LineBorder(UIManager.getColor("Tree.selectionBorderColor"));
    }

    public JCheckBox getTheCheckbox() { return theCheckbox; }

    public void setTreeNode(DefaultMutableTreeNode tn) { treeNode = tn; }
    public DefaultMutableTreeNode getTreeNode() { return treeNode; }
    public Object getUserObject() {
        if ( treeNode != null )
            return treeNode.getUserObject();
        return null;
    }

    public void setTreeItemSelected(boolean boolVal) { treeItemSelected = boolVal; }
    public boolean isTreeItemSelected() { return treeItemSelected; }
    public void setTreeItemHasFocus(boolean boolVal) { setBorder(boolVal ? lineBorder : null); }

    public void setSelected(boolean boolVal) {
        theCheckbox.setSelected(boolVal);
        repaint();
    }
    public boolean isSelected() { return theCheckbox.isSelected(); }
    /**
     * Clicks only when the current state differs from the one asked for, so listeners fire only on
     * a real change; for example, doClick(true) on a checked box does nothing.
     */
    public void doClick(boolean boolVal) {
        if ( theCheckbox.isSelected() != boolVal )
            theCheckbox.doClick();
    }
    public void doClick() { theCheckbox.doClick(); }

    public Object getNodeId() {
        if ( treeNode instanceof XeTreeNode )
            return ((XeTreeNode)treeNode).getNodeId();
        // Without an XeTreeNode the user object serves as the id; unlike getUserObject, this does
        // not check for a null tree node, so setTreeNode must come first.
        return treeNode.getUserObject();
    }
    public void setText(String text) {
        theCheckbox.setText(text);
        repaint();
    }
    public void setIcon(Icon ico) {
        theIcon.setIcon(ico);
        repaint();
    }

    public void addItemListener(ItemListener iL) { theCheckbox.addItemListener(iL); }
    public void removeItemListener(ItemListener iL) { theCheckbox.removeItemListener(iL); }
    public Object[] getSelectedObjects() { return theCheckbox.getSelectedObjects(); }

    public boolean checkClickBounds(int xPos) { return true; }
    public Cursor getCursorForXloc(int xPos) { return null; }

    public Dimension getPreferredSize() {
        if ( prefSize == null ) {
            Dimension pSize = theCheckbox.getPreferredSize();
            Dimension pSize2 = theIcon.getPreferredSize();
            // Width adds both parts plus 10 pixels of padding, and height is fixed at 17; for
            // example, an 80 pixel check box and a 16 pixel icon give 106 by 17.
            prefSize = new Dimension(pSize.width+pSize2.width+10, 17);
        }
        return prefSize;
    }
}
