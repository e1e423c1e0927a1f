/*
 * Describes one report group: its name, its handler name as a string, and an ordered list of
 * MxRAttrib mappings. getAttribList returns the live list, so attributes added later are visible
 * to any handler holding it.
 */
package com.hp.mx.core.tools.reporting;

import java.util.ArrayList;
import java.util.List;

public class MxRGroup
{
    private String handler;
    private String grpName;
    private List attribList = new ArrayList();
	
    public MxRGroup(String name, String h)
    {
    	grpName = name;
    	handler = h;
    }

    public String getHandler() 
    {
        return handler;
    }
 
    public void setHandler(String h) 
    {
    	handler = h;
    }

    public String getGrpName() 
    {
        return grpName;
    }
 
    public void setGrpName(String h) 
    {
    	grpName = h;
    }
    
    public List getAttribList() 
    {
       return attribList;
    }
    
    public void addAttrib(MxRAttrib attrib) 
    {
       attribList.add(attrib);
    	
    }
}
