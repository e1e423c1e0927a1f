package com.hp.mx.core.querymanager;

import java.io.Serializable;

/**
 * Identifies a view either by name alone or by name plus view id, and nType records which form was
 * used.
 */
public class ViewObjectNode implements Serializable
{
    String name = null;
    String viewId = null;
    
    int nType = 0;
    
    private int VNTYPE_NAME = 1;
    private int VNTYPE_VID = 2;
    
    /**
     * Throws NullPointerException on a null name because of trim().
     */
    public ViewObjectNode(String name)
    {
        this.name = name.trim();
        this.nType=VNTYPE_NAME;
    }
    
    /**
     * Both arguments are trimmed, so " 12 " and "12" give the same view id; a null name or id
     * throws NullPointerException.
     */
    public ViewObjectNode(String name,String id)
    {
        this.name =name;
        this.nType=VNTYPE_VID;
        this.viewId = id.trim();
        this.name = name.trim();
        this.viewId = this.viewId.trim();
    }
    
    public String getName()
    {
        return name;
    }
     
    public int getNType()
    {
        return nType;
    }
    
    public String getViewId()
    {
        if (viewId != null)
        {
            return viewId.trim();
        }
        return null;
    }
    
    /**
     * Throws NullPointerException if name is null.
     */
    public String toString()
    {
        return name.trim();
    }
    
    /*
     * Nodes can be compared on both the viewId and the name. A node built
     * with a view id matches another node by name (if that node is a name
     * type node) or by view id, and a String by view id. A name type node
     * matches another node or a String by name.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        
        // equals is not symmetric: a view id node matches a String by id, but a name node matches
        // a String by name. hashCode is not overridden, so hash based collections will not find
        // equal nodes.
        if (nType == VNTYPE_VID)
        {
            if (obj instanceof ViewObjectNode)
            {
                ViewObjectNode tempViewObjNode = (ViewObjectNode)obj;
                //compare names if the other node is a name type node.
                if (tempViewObjNode.getNType() == VNTYPE_NAME )
                {
                    if (tempViewObjNode.getName()!= null && 
                        tempViewObjNode.getName().equals(name))
                        return true;
                }
                if (tempViewObjNode.getViewId() != null && tempViewObjNode.getViewId().equals(viewId))
                {
                    return true;
                }
            }
            else if (obj instanceof String)
            {
                String vId = (String)obj;
                if (vId.equals(viewId))
                    return true;
            }
        }
        else
        {
            if (obj instanceof ViewObjectNode)
            {
                ViewObjectNode tempViewObjNode = (ViewObjectNode)obj;
                if (tempViewObjNode.getName()!= null && tempViewObjNode.getName().equals(name))
                    return true;
            }
            else if (obj instanceof String)
            {
                String vName = (String)obj;
                if (vName.equals(name))
                    return true;
            }
        }
        
        return false;
    }
    
}
