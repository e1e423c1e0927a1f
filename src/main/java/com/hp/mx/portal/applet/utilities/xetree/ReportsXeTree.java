/*
 * An XeTree that selects and reports nodes by a full name: the parent node's toString, a dot, then
 * the node id, or the node id alone for the root. Both methods walk the renderer's component table
 * and look up the tree node under the same key in the renderer's node table. Components that are
 * not XeTreeComponentInterface are skipped.
 */
package com.hp.mx.portal.applet.utilities.xetree;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * <p>An XeTree whose selections are addressed by full names of the form "parent.nodeId".</p>
 *
 */

public class ReportsXeTree extends XeTree
{
    public ReportsXeTree(TreeModel newModel, boolean canSelectBranches, int treeMode)
   {
		// Just use the XeTree constructor
			super(newModel,canSelectBranches,treeMode);
   }
    /**
     * Clicks on every component whose full name is in the vector and clicks off leaves whose name
     * is not; branches not named keep their state. For a node with parent "Reports" and id 42, the
     * name is "Reports.42".
     */
    public void setSelectedVectorFullName (Vector selectVector) {

		TreePath path;
		TreePath savepath = null;
		boolean bFirst = true;
		int curRow = 0;
		int lastRow = -1;

		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();

		Enumeration componentKeyEnum = componentHash.keys();
		System.out.println("ReportXeTree: Select vector size = " + selectVector.size());

		while (componentKeyEnum.hasMoreElements ()) {
			String nodeString;
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			// The node table is keyed the same way as the component table, so this node matches
			// the component below.
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)nodeHash.get(userObjectKey);;
			if (tempObject instanceof XeTreeComponentInterface) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if (!tempTreeComponent.getTreeNode().isRoot()) {
					nodeString = tempTreeComponent.getTreeNode().getParent().toString();
					nodeString = nodeString + '.';
					nodeString = nodeString + tempTreeComponent.getNodeId().toString();
				}
				else {
					nodeString = tempTreeComponent.getNodeId().toString();
				}
				// if it the report
				if (selectVector.contains(nodeString)) {
					tempTreeComponent.doClick(true);
					// The parent path of a selected leaf is expanded so the leaf shows.
					if (selectedNode.isLeaf()) {
						path = new TreePath(((DefaultMutableTreeNode) selectedNode.getParent()).getPath());
						expandPath(path);
						// Only the first matching leaf's parent path is kept for scrolling;
						// Hashtable enumeration order is unspecified, so this is the first found,
						// not the first in the tree.
						if (bFirst) {
							bFirst = false;
							savepath = path;
						}
					}
				}
				else if (selectedNode.isLeaf()) {
					tempTreeComponent.doClick(false);
				}
			}
		}
		if (savepath != null) {
			curRow = getRowForPath(savepath);
			System.out.println("Xetree: Setselectfullpath path = " + savepath + "  CurRow = " + curRow);
			// lastRow is still -1 here, so this branch always runs and scrolls to the saved path.
			if (lastRow == -1 || curRow < lastRow) {
				lastRow = curRow;
				scrollPathToVisible(savepath);
			}
		}
	    this.repaint();
    }

    /**
     * Returns a List of the full names of the currently selected tree leaf nodes,
     * and of selected branches if requested.
     *
     * @return The currently selected List of objects.
     */
    public Vector getSelectedVectorFullName (boolean includeSelectedBranches) {
		renderer.getNodeComponentHash().size();
		Vector retVect = new Vector(renderer.getNodeComponentHash().size());
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
		Enumeration componentKeyEnum = componentHash.keys();
		while (componentKeyEnum.hasMoreElements ()){
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			if (tempObject instanceof XeTreeComponentInterface) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				DefaultMutableTreeNode tn = (DefaultMutableTreeNode)nodeHash.get(userObjectKey);
				// Selected branches are returned only when includeSelectedBranches is true;
				// selected leaves always are.
				if (tempTreeComponent.isSelected() && (tn.isLeaf() || includeSelectedBranches )) {
					String nodeString;
					if (!tempTreeComponent.getTreeNode().isRoot()) {
						nodeString = tempTreeComponent.getTreeNode().getParent().toString();
						nodeString = nodeString + '.';
						nodeString = nodeString + tempTreeComponent.getNodeId().toString();
					}
					else {
						nodeString = tempTreeComponent.getNodeId().toString();
					}
					retVect.addElement(nodeString);
				} // End the "if the component is selected" clause
			} // End the "if the component is supported" clause
		} // End the main enumeration element
		return retVect;
	}


} // End the ReportsXeTree class
