/*
 * Wraps an XeTree in a scroll pane that fills a border-layout panel, and forwards selection, mode,
 * expansion and enable calls to it. The branch-selection flag and tree mode are kept in fields so
 * that a tree built later by setRoot receives them. setRoot discards any existing tree and builds
 * a new one, so these settings and the single held item listener carry over from one root to the
 * next. The forwarding methods do nothing or return null while no tree exists: after the
 * no-argument constructor until setRoot runs, and after destroy.
 */
package com.hp.mx.portal.applet.utilities.xetree;

import com.hp.mx.portal.applet.baseapplet.WbemComponentDestroyable;
import com.hp.mx.portal.applet.baseapplet.WbemPanel;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class XeTreePanel extends WbemPanel implements WbemComponentDestroyable {
    protected DefaultMutableTreeNode root;
    protected XeTree tree;
    protected ItemListener itemListener = null;
    /**
     * Defaults: branches are not selectable and the tree is in multi-select mode.
     */
    boolean canSelBranches = false;
    int treeMode = XeTree.TREE_MODE_MULITSEL;

    public XeTreePanel() {
        this.setLayout(new BorderLayout());
    }

    public XeTreePanel(DefaultMutableTreeNode root, Vector selectVector, boolean canSelectBranches) {
        this.setLayout(new BorderLayout());
        canSelBranches = canSelectBranches;
        this.setRoot(root, selectVector);
    }

    public XeTreePanel(DefaultMutableTreeNode root, Vector selectVector, ItemListener myListener, boolean canSelectBranches, int treeMode) {
        this.setLayout(new BorderLayout());
        canSelBranches = canSelectBranches;
        itemListener = myListener;
        // The mode is stored before setRoot so that the tree it builds uses it; the three-argument
        // constructor keeps the multi-select default.
        this.setTreeMode(treeMode);
        this.setRoot(root, selectVector);
    }

    public void setCanSelectBranches(boolean canSelectBranches) {
        canSelBranches = canSelectBranches;
        if ( tree != null ) {
            tree.setCanSelectBranches(canSelBranches);
        }
    }

    public void setTreeMode(int treeMode) {
        this.treeMode = treeMode;
        if ( tree != null )
            tree.setTreeMode(treeMode);
    }

    public void destroy() {
        // The listener is detached before the tree is destroyed; then the panel's children, root
        // and base state are released.
        if ( tree != null && null != itemListener ) {
            tree.removeItemListener(itemListener);
            itemListener = null;
        }
        if ( tree != null ) {
            tree.destroy();
            tree = null;
        }
        this.removeAll();
        root = null;
        super.destroy();
    }

    public void setSelectedVector(Vector selectVector) {
        // A null vector leaves the current selection as it is rather than clearing it.
        if ( selectVector == null )
            return;
        if ( tree != null ) {
            tree.setSelectedVector(selectVector);
            invalidate();
            validate();
        }
    }

    public void setSelected(Object obj) {
        if ( obj == null )
            return;
        if ( tree != null ) {
            tree.setSelected(obj);
            invalidate();
            validate();
        }
    }

    public Vector getSelectedVector() {
        if ( tree != null )
            return tree.getSelectedVector();
        return null;
    }

    public Vector getSelectedVector(boolean getSelectedBranches) {
        if ( tree != null )
            return tree.getSelectedVector(getSelectedBranches);
        return null;
    }

    public Vector getSelectedVector(boolean getSelectedBranches, boolean getLeavesForSelBranches) {
        if ( tree != null )
            return tree.getSelectedVector(getSelectedBranches, getLeavesForSelBranches);
        return null;
    }

    public Object getSelected() {
        if ( tree != null )
            return tree.getSelected();
        return null;
    }

        public void setEnabled(boolean b) {
        if ( tree != null )
            tree.setEnabled(b);
        super.setEnabled(b);
    }

    public void setRoot(DefaultMutableTreeNode root) { setRoot(root, null); }

    public void setRoot(DefaultMutableTreeNode root, Vector selectVector) {
        this.removeAll();
        // The old tree is unhooked from the listener and destroyed before a new one is built, so
        // the listener is never attached to two trees.
        if ( tree != null && null != itemListener )
             tree.removeItemListener(itemListener);
        if ( tree != null ) {
            tree.destroy();
            tree = null;
        }
        this.root = root;
        DefaultTreeModel treeModel = new DefaultTreeModel(this.root);
        tree = new com.hp.mx.portal.applet.utilities.xetree.XeTree(treeModel, canSelBranches, treeMode);
        JScrollPane myViewport = new JScrollPane(tree);
        this.add(myViewport, BorderLayout.CENTER);
        this.invalidate();
        this.validate();
        tree.setShowsRootHandles(true);
        if ( null != itemListener )
            tree.addItemListener(itemListener);
        // Selection is applied last, after the listener is attached; with the one-argument setRoot
        // the vector is null and nothing is selected.
        this.setSelectedVector(selectVector);
        this.repaint();
    }

    public void treeExpandAll() {
        if ( tree != null && root != null )
            tree.expandAll();
    }

    public void expandSelectedFolders() {
        if ( tree != null && root != null )
            tree.expandSelectedFolders();
    }

    public void setTreeItemListener(ItemListener myListener) {
        if ( tree != null && itemListener != null ) {
            tree.removeItemListener(itemListener);
        }
        itemListener = myListener;
        if ( tree != null && itemListener != null )
            tree.addItemListener(myListener);
    }

    /**
     * Replaces rather than adds: only one listener is held, and the previous one is removed from
     * the tree first.
     */
    public void addItemListener(ItemListener iL) {
        if ( tree != null && itemListener != null ) {
            tree.removeItemListener(itemListener);
        }
        itemListener = iL;
        if ( tree != null && itemListener != null )
            tree.addItemListener(itemListener);
    }

    public void removeItemListener(ItemListener iL) {
        if ( tree != null  )
            tree.removeItemListener(iL);
        // The held listener is cleared even when iL is a different listener from the one held.
        itemListener = null;
    }

    public com.hp.mx.portal.applet.utilities.xetree.XeTree getTree() {
        return tree;
    }
}
