/*
 * Holds a tree built from a query's results and tracks which node statuses have changed since the
 * tree was built. initDataTree must run first: it takes the query and status clients from the
 * login bean and builds the tree model from the query's tree results. updateTreeView then walks
 * every node below the root and asks the status client for each node's current status. It rewrites
 * changed statuses on the node's tag and records tag id to status image in m_statusUpdateMap.
 * getStatusUpdateList writes those entries out as script calls.
 */
package com.hp.mx.portal.tree;

import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.tree.MxTreeView;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
 * MxTreeDataModel
 * <p>
 * Wraps the tree model built from the results of a query and
 * collects the nodes whose statuses have changed.
 */

public class MxTreeDataModel
{
    protected DefaultTreeModel          m_dataTree = null;
    protected TreeNode                  m_dataTreeRoot = null;
    /**
     * -1 until initDataTree parses the query id.
     */
    protected int                       m_iQueryId = -1;

    protected MxQueryClient             m_queryCtrlr = null;
    protected MxDynamicStatusClient     m_statusCtrlr = null;
    protected MxLoginBean               m_loginBean = null;

    protected HashMap                   m_deletedNodeMap = null;
    protected HashMap                   m_newNodeMap = null;
    /**
     * Tag id to status image URL for the latest updateTreeView pass; null until that first pass.
     */
    protected HashMap                   m_statusUpdateMap = null;

    public void initDataTree(MxLoginBean loginBean, String queryId)
                                        throws Throwable
    {
        // A non-numeric queryId throws NumberFormatException here, before the try, so it reaches
        // the caller.
        m_iQueryId = Integer.parseInt(queryId);
        m_queryCtrlr = loginBean.getQueryClient();
        m_statusCtrlr = loginBean.getDynamicStatusCtlr();

        // these maps are created but not kept; the fields stay unset
        new HashMap();
        new HashMap();
        new HashMap();

        // Execute the current query and pass in the results.

		try
		{
		   m_dataTreeRoot = m_queryCtrlr.runQueryWithTreeResults(m_iQueryId);
           m_dataTree = new DefaultTreeModel(m_dataTreeRoot);
		}
		catch (Throwable t)
		{
            // Query failures are only printed. The tree fields keep their earlier values (null on
            // a fresh instance), and getTree then returns that value.
            System.out.println("treeDataModel init error: "+t);
		   return;
		}
    }


    public TreeModel getTree()
    {
        return m_dataTree;
    }


    public void getNewNodes(JspWriter out)
    {
        return;
    }


    public void getDeletedNodes(JspWriter out)
    {
        return;
    }


    /**
     * Writes one parent.updateStatus(id, image) call per line, in HashMap iteration order. Writes
     * nothing before updateTreeView has run.
     */
    public void getStatusUpdateList(JspWriter out)
    {
        String  szUpdateList = new String();
        // reminder: update map contains tag ids as keys, and img urls as values

        if ((m_statusUpdateMap == null))
        {
            return;
        }

        Iterator iter = m_statusUpdateMap.keySet().iterator();
        String nodeId = new String();
        String imgUrl = new String();

        try
        {
            while(iter.hasNext())
            {
                nodeId = iter.next().toString();
                imgUrl = m_statusUpdateMap.get(nodeId).toString();

                out.println("parent.updateStatus(\"" + nodeId + "\", \"" + imgUrl + "\");");
            }
        }
        catch(Throwable t)
        {
            // A write failure stops output partway; entries already written stay written.
            System.out.println("getStatusUpdateList error "+t);
            return;
        }
    }


    /**
     * Needs a successful initDataTree, since it reads the root's children. Each call starts a
     * fresh map, so only changes found in this pass are reported. The root itself is not checked,
     * only its descendants.
     */
    public void updateTreeView(JspWriter out)
                                     throws Throwable
    {
        DefaultMutableTreeNode					treeRoot = null;
        m_statusUpdateMap = new HashMap();

        for (int i=0; i < m_dataTreeRoot.getChildCount(); i++)
        {
            treeRoot = (DefaultMutableTreeNode)(m_dataTreeRoot.getChildAt(i));
            compareForStatusChanges(treeRoot);
        }
    }


    /**
     * Visits depth-first, each parent before its children.
     */
    protected void compareForStatusChanges(DefaultMutableTreeNode node)
    {
        updateNodeStatus(node);

        for (int j=0; j < node.getChildCount(); j++)
        {
            compareForStatusChanges((DefaultMutableTreeNode)(node.getChildAt(j)) );
        }
    }


    protected void updateNodeStatus(DefaultMutableTreeNode nodeToUpdate)
    {
        // Each node's user object must be an MxTag carrying id, mx_name and mx_status_value
        // attributes.
        MxTag    nodeTag = (MxTag)(nodeToUpdate.getUserObject());
		String      nodeId = nodeTag.getAttr("id");
		String      nodeGuid = nodeTag.getAttr("mx_name");
		String      currentStatus = nodeTag.getAttr("mx_status_value");

		try
		{
			int iLatestStatus = m_statusCtrlr.getStatusValueForGuidString(nodeGuid);
            if (iLatestStatus < 0)
            {
                // 0 is the value for an unknown status.
                iLatestStatus = 0;
            }

			String latestStatus = String.valueOf(iLatestStatus);

			// Example: the tag holds "3" and the client returns -2, which is clamped to 0. Since
			// "0" differs from "3", the tag is set to "0" and the id maps to the image for "0". A
			// return of 3 records nothing.
			if (!(latestStatus.equals(currentStatus)) && iLatestStatus >= 0)				// update needed
			{
				// just overwrite existing value...
				nodeTag.setAttr("mx_status_value", latestStatus);
				String freshStatusImg = MxTreeView.getImageForStatusValue(latestStatus);

				freshStatusImg = MxTreeView.getImageForStatusValue(latestStatus);
				m_statusUpdateMap.put(nodeId, freshStatusImg);
			}
		}
		catch(Throwable t)
		{
			// Any failure marks the node as unknown (0) and records its image, so the page still
			// gets an update for that node.
			String unknownStatus = String.valueOf(0);
			String unknownStatusImg = MxTreeView.getImageForStatusValue(unknownStatus);

			nodeTag.setAttr("mx_status_value", unknownStatus);
			m_statusUpdateMap.put(nodeId, unknownStatusImg);
            System.out.println("status update error: "+t);
		}
    }


    public void compareForDeletedNodes(DefaultTreeModel node)
    {

    }
}
