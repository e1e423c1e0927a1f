package com.hp.mx.core.tools.reporting;

import java.util.ArrayList;
import java.util.List;

/**
 * One report category parsed from the configuration, holding a view name, the integer read from
 * the Internal attribute, and the MxRGroup objects the parser appends. MxRDataConversion walks the
 * group list to convert each group.
 */
public class MxRCategory 
{
	private String viewName;
	private int internal = 0;
	private List groupList = new ArrayList();
	
	public MxRCategory(String name, int internal)
	{
		this.viewName = name;
		this.internal = internal;
	}
	public MxRCategory()
	{
		
	}

	public String getViewName()
	{
		return this.viewName;
	}
	public void setViewName(String name)
	{
		this.viewName = name;
	}
	
	public int getInternal()
	{
		return this.internal;
	}
	public void setInternal(int value)
	{
		this.internal = value;
	}
	
	public List getGroupList()
	{
		return this.groupList;
	}
	
	public void setGroupList(List list)
	{
		this.groupList = list;
	}
	
	public void addGroup(MxRGroup group)
	{
		this.groupList.add(group);
	}

}
