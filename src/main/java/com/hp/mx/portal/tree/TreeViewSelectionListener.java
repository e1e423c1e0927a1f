/*
 * Mirrors tree selection changes into the login bean's selection bean, keyed by each node's
 * mx_name. Several tree nodes can carry the same mx_name under different tag ids.
 * m_selectedNodeNameMap counts how many of them are selected, and m_selectedNodeIdList records
 * which ids are. The selection bean is told to add a name only for its first selected node and to
 * remove it only when its last one is deselected. setLoginBean must be called before events
 * arrive.
 */
package com.hp.mx.portal.tree;

import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeViewSelectionListener implements TreeSelectionListener
{
	protected MxLoginBean                   m_loginBean;

	/**
	 * Counts are stored as decimal strings, e.g. "2".
	 */
	protected HashMap					    m_selectedNodeNameMap   = new HashMap();
	protected List					        m_selectedNodeIdList    = new ArrayList();


	private String getNameStringForTreeNode(DefaultMutableTreeNode treeNode)
	{
        MxTag treeNodeTagObject = (MxTag)(treeNode.getUserObject());
        String systemId = treeNodeTagObject.getAttr("mx_name");

        return systemId;
	}


	private String getTagIdForTreeNode(DefaultMutableTreeNode treeNode)
	{
        MxTag treeNodeTagObject = (MxTag)(treeNode.getUserObject());
        String tagId = treeNodeTagObject.getAttr("id");

        return tagId;
	}


	private String getLabelStringForTreeNode(DefaultMutableTreeNode treeNode)
	{
        MxTag treeNodeTagObject = (MxTag)(treeNode.getUserObject());
        String systemLabel = treeNodeTagObject.getAttr("label");

        return systemLabel;
	}

	/**
	 * Returns 0 for a name not in the map.
	 */
	private int noOfTimesNodeNameSelected(String nodeToCheck)
	{
        Object szNoOfTimesSelected;
        int noOfTimesSelected = 0;

		if ((szNoOfTimesSelected = m_selectedNodeNameMap.get(nodeToCheck)) != null)
		{
			noOfTimesSelected = Integer.parseInt(szNoOfTimesSelected.toString());
		}

		return noOfTimesSelected;
	}

    /**
     * Clears only the local counts and ids, not the login bean's selection bean.
     */
    public void clearSelections()
    {
        m_selectedNodeNameMap.clear();
        m_selectedNodeIdList.clear();
    }

	public void valueChanged(TreeSelectionEvent tse)
	{
		int	iSelected = 0;
		String szNodeName = null;
		String szNodeId = null;
		TreePath[] paths = tse.getPaths();
		TreePath currentPath = null;
		DefaultMutableTreeNode treeNode = null;

		// Each changed path is treated as a toggle based on whether its tag id is already listed,
		// regardless of whether the event marks it as added or removed. Example with name G at ids
		// t1 and t2: selecting t1 adds G to the bean, giving G=1 and [t1]. Selecting t2 gives G=2
		// and [t1,t2]. Toggling t1 gives G=1 and [t2]. Toggling t2 removes G from the bean and the
		// map, leaving [].
		for(int i = 0; i < paths.length ; ++i)
		{
			currentPath = paths[i];
			treeNode = (DefaultMutableTreeNode)currentPath.getLastPathComponent();

			szNodeName = getNameStringForTreeNode(treeNode);
			szNodeId = getTagIdForTreeNode(treeNode);
			iSelected = noOfTimesNodeNameSelected(szNodeName);

			if (iSelected == 0)
			{
				addNodeToSelectionList(treeNode);
				m_selectedNodeNameMap.put(szNodeName,"1");
				m_selectedNodeIdList.add(szNodeId);
			}
			else
			{
				if (m_selectedNodeIdList.contains(szNodeId))
				{
					if (iSelected == 1)
					{
						removeNodeFromSelectionList(treeNode);
						m_selectedNodeNameMap.remove(szNodeName);
					}
					else
					{
						m_selectedNodeNameMap.put(szNodeName,String.valueOf(iSelected-1));
					}
					m_selectedNodeIdList.remove(m_selectedNodeIdList.indexOf(szNodeId));
				}
				else
				{
					// Another node with this name is already selected, so the bean is not told
					// again.
					m_selectedNodeNameMap.put(szNodeName,String.valueOf(iSelected+1));
					m_selectedNodeIdList.add(szNodeId);
				}
			}
		}
	}

	/**
	 * m_loginBean must be set before this runs.
	 */
	private void addNodeToSelectionList(DefaultMutableTreeNode treeNode)
	{
        MxObjSelections	currSelections = m_loginBean.getSelectionBean();

        if (treeNode != null)
        {
            currSelections.addNodeByGuid(m_loginBean, getNameStringForTreeNode(treeNode));
        }
	}

	private void removeNodeFromSelectionList(DefaultMutableTreeNode treeNode)
	{
    	MxObjSelections	currSelections = m_loginBean.getSelectionBean();

        if (treeNode != null)
        {
            currSelections.removeNodeByGuid(m_loginBean, getNameStringForTreeNode(treeNode));
        }
	}

    public void setLoginBean(MxLoginBean loginBean)
    {
        m_loginBean = loginBean;
    }
}
