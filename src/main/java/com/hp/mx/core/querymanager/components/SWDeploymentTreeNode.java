/*
 * Tree node that wraps a software component object, uses the component itself as the node id and
 * shows its software name as an HTML tooltip built against the given tree component, or no tooltip
 * when the node holds no object.
 */
package com.hp.mx.core.querymanager.components;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.portal.applet.utilities.ToolTipToHTML;
import com.hp.mx.portal.applet.utilities.xetree.XeTreeNode;

import java.awt.Component;

public class SWDeploymentTreeNode extends XeTreeNode
{

    public SWDeploymentTreeNode(SWComponentObject data)
    {
        super(data);
    }

    public Object getNodeId() {
        return (SWComponentObject)getUserObject();
    }

    public String getToolTipText(Component tree){
        String sDesc = null;
        SWComponentObject swObj = (SWComponentObject) getUserObject();
        if (swObj != null) {
            ToolTipToHTML toolTipString = new ToolTipToHTML(swObj.getSWName(), tree);
            sDesc = toolTipString.getString();
        }
        return sDesc;

    }
}
