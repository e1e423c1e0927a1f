/*
 * Serializable holder for a tree view root and three lookup maps, read and written only through
 * its getters and setters.
 */
package com.hp.mx.portal.tree;

import java.io.Serializable;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

public class MxTreeViewObject implements Serializable
{
	/**
	 * All four fields are null until set. Setters keep the given references, so changes made
	 * through either reference are seen by both. Serializing this object also serializes the tree
	 * and maps, so their contents must be serializable.
	 */
	private	DefaultMutableTreeNode	m_treeViewRoot;
	private HashMap	m_statusForNodeMap = null;
	private HashMap	m_treeNodeForGuidMap = null;
	private HashMap	m_tagForGuidMap = null;

	public MxTreeViewObject()
	{
	}

	public HashMap getStatusForNodeMap()
	{
		return(m_statusForNodeMap);
	}

	public HashMap getTreeNodeForGuidMap()
	{
		return(m_treeNodeForGuidMap);
	}

	public HashMap getTagForGuidMap()
	{
		return(m_tagForGuidMap);
	}

	public DefaultMutableTreeNode getTreeView()
	{
		return(m_treeViewRoot);
	}

	public void setStatusForNodeMap(HashMap statusForNodeMap)
	{
		m_statusForNodeMap = statusForNodeMap;
	}

	public void setTreeNodeForGuidMap(HashMap treeNodeForGuidMap)
	{
		m_treeNodeForGuidMap = treeNodeForGuidMap;
	}

	public void setTagForGuidMap(HashMap tagForGuidMap)
	{
		m_tagForGuidMap = tagForGuidMap;
	}

	public void setTreeView(DefaultMutableTreeNode root)
	{
		m_treeViewRoot = root;
	}
}
