package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Interface for the java objects that make up a XETree
 */
public interface XeTreeComponentInterface {

    /**
     * The component keeps a link back to the node it shows, so a listener can find the node from
     * the component.
     */
    public void setTreeNode(DefaultMutableTreeNode tn);
    public DefaultMutableTreeNode getTreeNode();
    public Object getUserObject();

    public void setSelected(boolean boolVal);
    public boolean isSelected();

    public void doClick(boolean boolVal);
    public void doClick();
    public void setTreeItemSelected(boolean boolVal);
    public boolean isTreeItemSelected();
    public void setTreeItemHasFocus(boolean boolVal);
    public void setIcon(Icon ico);
    public void setText(String text);
	public Object getNodeId();  // A unique id to help with searching a tree
	public void setToolTipText(String text);
	public String getToolTipText();
    /**
     * Lets a component report whether a click at this x position should act on it.
     */
    public boolean checkClickBounds(int xPos);
    public Cursor getCursorForXloc(int xPos);

}
