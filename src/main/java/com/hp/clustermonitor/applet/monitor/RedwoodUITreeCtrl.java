package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * RedwoodUITreeCtrl() is class modeling UI part of MX CMX tree.
 */
public class RedwoodUITreeCtrl extends JTree
{
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem( "CmUIMon" );
    private RedwoodUITreeItem root;

    /**
     * TreeCtrl constructor
     */
    public RedwoodUITreeCtrl()
    {
        super();
        setBackground( GlobalGUISymbols.RedwoodBkColor );
    }

    /**
     * TreeCtrl constructor with the existing node
     * 
     * @param pnode
     *            the root node
     */
    public RedwoodUITreeCtrl(DefaultMutableTreeNode pnode)
    {
        super( pnode );
        // The node passed in must be a RedwoodUITreeItem or this cast throws; the other
        // constructor leaves root null, so the find, delete and select methods do nothing on that
        // tree.
        root = (RedwoodUITreeItem) pnode;
        setBackground( GlobalGUISymbols.RedwoodBkColor );
    }

    /**
     * Repaint the visible area of the tree control
     */
    public void paintTreeCtrl()
    {
        Rectangle r = getVisibleRect();
        if(r != null)
        {
            super.repaint( r );
        }
    }

    /**
     * Launch the data viewer to be associated with the tree control
     */
    public void launchDataViewer()
    {
        // DO NOTHING

    }

    /**
     * Find the tree item in the tree based on the clistername, cmxname and nodename attributes
     * 
     * @param clistername
     *            cluster name
     * @param cmxname
     *            cmx name
     * @param nodename
     *            node name
     * @return the cluster Item
     */
    public synchronized RedwoodUITreeItem findTreeItem(String clistername, String cmxname, String nodename)
    {
        // Names are trimmed so that padded input matches the trimmed names stored in items.
        if(clistername != null)
        	clistername = clistername.trim();
        if(cmxname != null)
        	cmxname = cmxname.trim();
        if(nodename != null)
        	nodename = nodename.trim();
        
        if( root == null )
            return null;
        
        // The probe item carries all three names, and IsEqual needs every one to match, nulls
        // included, so a cluster match needs null CMX and node names.
        RedwoodUITreeItem tempItem = new RedwoodUITreeItem( clistername, cmxname, nodename );

        try
        {
            // A null cluster name never matches, because every item in the tree is expected to
            // carry its cluster name.
            if(clistername == null)
                return null;

            int clusterCount = root.getChildCount();
            // The search only reaches three levels below root: clusters, their children, and the
            // children of those children.
            for(int indexCluster = 0; indexCluster < clusterCount; indexCluster++)
            {
                // check the cluster name
                RedwoodUITreeItem clusterItem = (RedwoodUITreeItem) root.getChildAt( indexCluster );
                if(clusterItem.IsEqual(tempItem))
                {
                    return ( clusterItem );
                }

                // check the cluster level cmx
                int clusterCmxCount = clusterItem.getChildCount();
                // This loop covers the same children as the node loop below, so the node loop
                // repeats these comparisons before it descends one level.
                for(int indexClusterCmx = 0; indexClusterCmx < clusterCmxCount; indexClusterCmx++)
                {
                    RedwoodUITreeItem clusterCmxItem = (RedwoodUITreeItem) clusterItem.getChildAt( indexClusterCmx );
                    if(clusterCmxItem.IsEqual(tempItem))
                    {
                        return ( clusterCmxItem );
                    }
                }

                // check the node level items and their cmxs
                int clusterNodeCount = clusterItem.getChildCount();
                for(int indexNode = 0; indexNode < clusterNodeCount; indexNode++)
                {
                    // the list of a child nodes
                    RedwoodUITreeItem nodeItem = (RedwoodUITreeItem) clusterItem.getChildAt( indexNode );
                    if(nodeItem.IsEqual(tempItem))
                    {
                        return ( nodeItem );
                    }

                    int nodeCmxCount = nodeItem.getChildCount();
                    for(int indexNodeCmx = 0; indexNodeCmx < nodeCmxCount; indexNodeCmx++)
                    {
                        RedwoodUITreeItem nodeCmxItem = (RedwoodUITreeItem) nodeItem.getChildAt( indexNodeCmx );
                        if(nodeCmxItem.IsEqual(tempItem))
                        {
                            return ( nodeCmxItem );
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Select the tree item in the tree based on the clistername, cmxname and nodename attributes
     * 
     * @param clistername
     *            cluster name
     * @param cmxname
     *            cmx name
     * @param nodename
     *            node name
     * @return the cluster Item
     */
    public synchronized RedwoodUITreeItem selectTreeItem(String clistername, String cmxname, String nodename)
    {
        RedwoodUITreeItem item = findTreeItem( clistername, cmxname, nodename );
        if(item != null)
        {
            RedwoodUITreeItem parent = (RedwoodUITreeItem) item.getParent();
            // A parentless item is the root, which is always shown, so there is nothing to expand
            // or scroll to.
            if(parent == null)
            {
                return item;
            }

            // select the item in the tree
            super.expandPath( new TreePath( parent.getPath() ) );
            super.scrollPathToVisible( new TreePath( item.getPath() ) );
        }

        return item;
    }

    /**
     * Delete the entire tree
     */
    public synchronized void deleteTree()
    {
        if( root == null )
        {
            // nothing to delete
            DebugOutput.log(deviceDebug, 10," RedwoodUITreeCtrl.deleteTree  root is null - nothing to delete from tree - that is OK");
            return;
        }

        try
        {
            DebugOutput.log(deviceDebug, 10," RedwoodUITreeCtrl.deleteTree  root is non-null- there is something to be deleted");

            int nCount;
            nCount = root.getChildCount();
            if(nCount == 0)
            {
                return;
            }

            // Removing the first child walks all of its later siblings and their subtrees, so it
            // empties the whole tree.
            RedwoodUITreeItem child = (RedwoodUITreeItem) root.getChildAt( 0 );
            removeItem( child, 0 );
            DebugOutput.log(deviceDebug, 10," RedwoodUITreeCtrl.deleteTree Tree was deleted successfully");
        }
        catch(Exception e)
        {
            DebugOutput.log(deviceDebug, 10," RedwoodUITreeCtrl.deleteTree  Unable to delete all Items in the tree!!!");
        }
    }

    /**
     * Delete the tree item given children as well
     * 
     * @param item
     *            to be removed
     * @param index
     *            position to remove from
     */
    private synchronized void removeItem(RedwoodUITreeItem item, int index)
    {
        if(item == null)
        {
            return;
        }

        RedwoodUITreeItem child, sibling;
        RedwoodUITreeItem parent;
        int nChCount;

        // Recursion goes depth first, through children and then later siblings, so the last
        // sibling is removed first; each item is removed by its index only after everything after
        // it is gone, which keeps that index valid.
        nChCount = item.getChildCount();
        if(nChCount > 0)
        {
            child = (RedwoodUITreeItem) item.getChildAt( 0 );
            removeItem( child, 0 );
        }

        // The recursion is as deep as the number of siblings, so a very long child list can
        // overflow the stack.
        sibling = (RedwoodUITreeItem) item.getNextSibling();
        if(sibling != null)
        {
            removeItem( sibling, index + 1 );
        }

        parent = (RedwoodUITreeItem) item.getParent();
        parent.remove( index );
    }

    /**
     * Get all nodes in the tree that match the criteria
     * 
     * @param item
     *            the base item to get the node list from
     * @return the vector of node list
     */
    public synchronized Vector getNodeList(RedwoodUITreeItem item)
    {
        // A CMX-level item, one with a CMX name but no node name, has no node list and yields
        // null; item must not be null.
        if( ( (item.getCmxName() != null) && (item.getnodeName() == null) ))
        {
            return null;
        }
        Vector v = new Vector();

        int nCmxCount = item.getChildCount();
        for(int iCmx = 0; iCmx < nCmxCount; iCmx++)
        {
            v.addElement( (RedwoodUITreeItem) item.getChildAt( iCmx ) );
        }

        return v;
    }

    /**
     * Get all CMXs of the cluster item
     * 
     * @param item
     *            to get cmx from
     * @return the vector of cmx lists
     */
    public synchronized Vector getCMXList(RedwoodUITreeItem item)
    {
        if(item == null)
        {
            return null;
        }

        Vector v = new Vector();

        // Items are classified by which names are null: no CMX and no node means a cluster, a node
        // without a CMX means a node, and anything else is treated as a CMX.
        if(item.getCmxName() == null && item.getnodeName() == null)
        {
            // cluster item has been passed
            // add all cluster level cmxs
            int nCount = item.getChildCount();
            for(int i = 0; i < nCount; i++)
            {
                RedwoodUITreeItem tempItem = (RedwoodUITreeItem) item.getChildAt( i );

                // Node children of a cluster are replaced by their own CMX children, so the result
                // holds only CMX items, drawn from both levels.
                if(tempItem.getCmxName() == null && tempItem.getnodeName() != null)
                {
                    // add all node level cmxs
                    int nCmxCount = tempItem.getChildCount();
                    for(int iCmx = 0; iCmx < nCmxCount; iCmx++)
                    {
                        v.addElement( (RedwoodUITreeItem) tempItem.getChildAt( iCmx ) );
                    }
                }
                else
                {
                    // current item has been added
                    v.addElement( tempItem );
                }

            }
        }
        else if(item.getCmxName() == null && item.getnodeName() != null)
        {
            // add all node level cmxs
            int nCmxCount = item.getChildCount();
            for(int i = 0; i < nCmxCount; i++)
            {
                v.addElement( (RedwoodUITreeItem) item.getChildAt( i ) );
            }
        }
        else
        {
            // we are at cmx level already
            v.addElement( item );
        }

        return v;
    }
}
