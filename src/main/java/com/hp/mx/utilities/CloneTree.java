package com.hp.mx.utilities;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Completes the copy of a tree node: DefaultMutableTreeNode.clone() copies a node without its
 * children, so the children are copied beneath it here, level by level.
 */
public class CloneTree
{
	private CloneTree()
	{
	}

	/**
	 * Adds to copy a clone of each child of original, each with its own children cloned beneath
	 * it. The clones share the user objects of the nodes they copy.
	 */
	public static void cloneTree(DefaultMutableTreeNode original, DefaultMutableTreeNode copy)
	{
		Enumeration children = original.children();
		while (children.hasMoreElements())
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
			DefaultMutableTreeNode childCopy = (DefaultMutableTreeNode) child.clone();
			copy.add(childCopy);
			cloneTree(child, childCopy);
		}
	}
}
