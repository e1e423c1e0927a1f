package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.portal.applet.utilities.xetree.XeTreeComponentInterface;

import java.awt.Component;
import java.util.Enumeration;

/**
* This is an extension of the XeTreeNode to provide
* customized to provide features unique to the Group
* Configuration feature of the Portal, as well as
* to provide a custom labeling of the HMMO node that
* is displayed in the tree.
*/

public class GroupConfigTreeNode extends com.hp.mx.portal.applet.utilities.xetree.XeTreeNode {

   /**
    * Creates a tree node that has a specified user object.
    */
    public GroupConfigTreeNode(GroupConfigTreeData gctreeData) {
        super(gctreeData);
    }



    /** SPECIFIC TO GROUP CONFIG TREES. THIS RETURNS THE
        NODE CORRESPONDING TO THE SPECIFIED CLASS NODE. */
    public GroupConfigTreeNode findClassNodeByName(String className, String classQualName) {

            // The search is breadth first from this node, so the shallowest matching class node
            // wins, and this node itself is checked too.
            Enumeration e = breadthFirstEnumeration();
            while (e.hasMoreElements()) {
                // Every descendant must be a GroupConfigTreeNode holding GroupConfigTreeData, or
                // the casts throw.
                GroupConfigTreeNode currNode = (GroupConfigTreeNode)e.nextElement();
                GroupConfigTreeData gctreeData =
                    (GroupConfigTreeData)currNode.getUserObject();
                if (gctreeData.getNodeType() == GroupConfigTreeData.CLASS_NODE) {
                    // Only className is compared. classQualName is ignored, and a class node with
                    // a null class name would throw here.
                    if ( gctreeData.getCIMClassName().equals(className) ) {
                        return currNode;
                    }
                }
            }
        return null;
    }

    /*
     * Returns the setting id of this node's data as the node id.
     */
    public Object getNodeId() {
        GroupConfigTreeData gctreeData =
            (GroupConfigTreeData)getUserObject();
        // The node id is the setting id, so two leaves that share one id could not be told apart
        // by id.
        return gctreeData.getSettingId();
    }

    /** TOOLTIP TO SHOW THE DESCRIPTION OF THE NODE */
    public String getToolTipText(Component tree) {
        GroupConfigTreeData gctreeData =
                (GroupConfigTreeData)getUserObject();
            return gctreeData.getConfigDesc();
    }

  /**
   * Override to provide a unique display for the HMMO nodes.
   *
   * @return the XeTreeComponentInterface object.
   */
  public XeTreeComponentInterface getPreferredDisplayComponent()
  {
       GroupConfigTreeData gctreeData =
            (GroupConfigTreeData)getUserObject();

       // Return what we want now for this node
       if(gctreeData.getNodeType() == GroupConfigTreeData.HMMO_NODE)
       {
          // A new checkbox is made on every call. Returning null for other node types leaves them
          // with the default display.
          return new GroupCfgHmmoCheckbox();
       }

       return null;

  }

}
