/*
 * Panel that shows a ReportsXeTree in a scroll pane and forwards selection, expansion and enabling
 * calls to it. setRoot builds a new tree from a root node, destroying the old one; until it has
 * been called, most calls do nothing or return null. The branch setting and tree mode are kept in
 * fields so each tree built later starts with them, and are pushed to the current tree when
 * changed.
 */
package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class ReportsXeTreePanel extends XeTreePanel
{
    protected ReportsXeTree tree;
    protected DefaultMutableTreeNode root;
    protected ItemListener itemListener = null;
    boolean canSelBranches = false;
    /**
     * Default tree mode is multi-select.
     */
    int treeMode = ReportsXeTree.TREE_MODE_MULITSEL;


    public ReportsXeTreePanel()
    {
    }


    /**
     * Stored for trees built by later setRoot calls and applied to the current tree too.
     */
    public void setCanSelectBranches(boolean canSelectBranches) {
		canSelBranches = canSelectBranches;
		if (tree != null) {
			tree.setCanSelectBranches(canSelBranches);
		}	
	}
	
	
	public void setTreeMode(int treeMode) {
		this.treeMode = treeMode;
		if (tree != null) {
			tree.setTreeMode(treeMode);
		}	
	}	

    
    /**
     * Keeps one listener: the previous one is detached from the tree before the new one is stored
     * and attached.
     */
    public void setTreeItemListener (ItemListener myListener)
    {
		if ((tree != null) && (itemListener != null)) {
		    tree.removeItemListener (itemListener);
		}	    
		itemListener = myListener;
		if ((tree != null) && (itemListener != null)) {
		    tree.addItemListener (myListener);
		}
    }


	/**
	 * <p>Cleanup references up the widget reference chain and so allow the garbage
	 * collector to collect the widget.</p>
	 *
	 */
    public void destroy()
	{
		// The listener is detached before the tree is destroyed and dropped, so the tree holds no
		// reference back to it.
		if ((tree != null) && (null != itemListener)) {
			tree.removeItemListener ((ItemListener)itemListener);
			itemListener = null;
		}
		if (tree != null) {
			tree.destroy ();
			tree = null;
		}
		removeAll ();
		root = null;
	}


    public void setSelectedVector (Vector selectVector) 
    { 
		// A null vector leaves the selection unchanged.
		if (selectVector == null) {
		    return;
		}
		
		if (tree != null) {
		    tree.setSelectedVector (selectVector);
		    // Re-lays out the panel after the selection change.
		    invalidate ();
		    validate ();
		}		
    }


    public void setSelected (Object obj)
    { 
		if (obj == null) {
		    return;
		}
		if (tree != null) {
		    tree.setSelected (obj);
			invalidate ();
		    validate ();
		}
    }


    public Vector getSelectedVector ()
    {
		if (tree != null) {
		    return tree.getSelectedVector();
		}
		return null;
    }
    
    
    /**
     * Returns the currently selected object.
     */
    public Object getSelected ()
    {
		if (tree != null) {
		    return tree.getSelected();
		}
		return null;
    }


	public void setEnabled (boolean b) {
		if (tree != null) {
			tree.setEnabled (b);
		}	
		super.setEnabled (b);
	}
    
    
    public void setRoot (DefaultMutableTreeNode root)
    {
		setRoot (root, null);
    }


    public void setRoot (DefaultMutableTreeNode root, Vector selectVector)
    {
		DefaultTreeModel treeModel;
		
		// Clearing the old tree also clears the stored listener, so a listener must be added after
		// setRoot to receive events from the new tree.
		removeAll ();
		if ((tree != null) && (null != itemListener)) {
			tree.removeItemListener ((ItemListener)itemListener);
			itemListener = null;
		}
		if (tree != null) {
			tree.destroy ();
			tree = null;
		}
		this.root = root;
		
       	// With asksAllowsChildren true, the model decides leaves by each node's allowsChildren
       	// flag rather than its child count.
       	treeModel = new DefaultTreeModel (this.root, true);
       	tree = new ReportsXeTree (treeModel,canSelBranches,treeMode);
		tree.getSize();
		JScrollPane myViewport = new JScrollPane (tree);
		// Added under "Center", so the panel's layout must accept that constraint.
		add (myViewport, "Center");
		
		invalidate ();
		validate ();
		
		// Turn on the root handles always
		tree.setShowsRootHandles (true);
		
		if (null != itemListener) {
			tree.addItemListener (itemListener);
		}
		
		repaint ();
    }


    public void treeExpandAll ()
    {
		if (tree != null && root != null)
		    tree.expandAll ();
    }


    public void expandSelectedFolders ()
    {
		if (tree != null && root != null) {
             tree.expandSelectedFolders ();
            }
    }


    public void addItemListener (ItemListener iL)
    {
		if ((tree != null) && (itemListener != null)) {
		    tree.removeItemListener (itemListener);
		}	    
		itemListener = iL;
		if ((tree != null) && (itemListener != null)) {
		    tree.addItemListener (itemListener);
		}
    }
    
    
    public void removeItemListener (ItemListener iL)
    {
		// Unlike the other methods this does not check tree, so it should only be called after
		// setRoot.
		tree.removeItemListener (iL);
		itemListener = null;
    }

    public ReportsXeTree getReportsTree () {
	 return tree;
    }


    /**
     * Always leaves out selected branches, returning selected leaves only.
     */
    public Vector getSelectedVectorFullName ()
    {
		boolean bBranch = false;
		if (tree != null) {
			return (tree.getSelectedVectorFullName (bBranch));
		}
		return null;
    }

   /**
    * Takes names in the form getSelectedVectorFullName returns; a null vector or no tree yet
    * leaves the selection as is.
    */
   public void setSelectedVectorFullName (Vector selectVector) 
   { 
		if (selectVector == null) {
			return;
		}
		if (tree != null) {
			tree.setSelectedVectorFullName (selectVector);
			invalidate ();
			validate ();
		}		
	}
} // End the ReportsXeTreePanel class
