package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node class that contains additional information about its behavior and
 * about the preferred tree node component to use
 */

public abstract class XeTreeNode extends DefaultMutableTreeNode implements Serializable {

    /**
     * Defaults to true, so a node shows a check control unless told otherwise.
     */
    boolean canHaveCheck = true;
    String toolTipText = null;

    public XeTreeNode(Object data) { super(data); }
    public void setCanBeChecked(boolean bVal) { canHaveCheck = bVal; }
    public boolean getCanBeChecked() { return canHaveCheck; }
    public void setToolTipText(String sVal) { toolTipText = sVal; }
    /**
     * The tree argument lets subclasses vary the tip per tree; the base ignores it.
     */
    public String getToolTipText(Component tree) { return toolTipText; }

    public abstract Object getNodeId();     // every node type should override this because the base may use this function to seek a node

    /**
     * Get the preferred component to use to display this node within the tree
     */
    public XeTreeComponentInterface getPreferredDisplayComponent() {
        // The renderer then picks a checkbox, radio button or label itself.
        return null;    // if null the tree should use a default component
    }
}
