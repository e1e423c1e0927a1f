/*
 * Writes tool-related text for JSP pages, using the tool client from the login bean.
 * ListToolCategories emits one option per sorted tool group name, and ListToolsForCategory emits
 * the tools of one group as a single delimited string. Any Throwable stops the output where it
 * occurred, and both methods return 0.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Tool JSP and user interface methods.
 */
public class MxToolUI {

	public MxToolUI()
	{
	}
	
	public int DoAddTool(MxLoginBean loginBean, HttpServletRequest request) 
	{
		return 0;	
	}

	public int DoEditTool() 
	{
		return 0;		
	}

	public int DoDeleteTools(MxLoginBean loginBean, HttpServletRequest request) 
	{
		return 0;		
	}
	
	public int ListToolsForCategory(MxLoginBean loginBean, JspWriter out, String category) 
	{
		try
		{
	      MxToolClient toolCtrlr = loginBean.getToolCtlr();
		  // get tool IDs for the category
		  List toolsForCat = toolCtrlr.getToolGroupMemberToolIDs(category);
		  
		  // An empty group writes nothing, so the caller receives empty output.
		  if(toolsForCat.isEmpty())
		  {
			  out.print("");
		  }
		  else
		  {
		    // sort the list    
		    Collections.sort(toolsForCat, new MxToolNameComparator());
		  
			Iterator iter = toolsForCat.iterator();

			// Each entry is name|GUID:category, and every entry after the first is prefixed with
			// *; tools Ping and Trace in category Net give Ping|<guid>:Net*Trace|<guid>:Net.
			MxObjectID currentTool = (MxObjectID)iter.next();
			MxTool_i18n tool_i18n = new MxTool_i18n(toolCtrlr.getTool(currentTool), loginBean.getLocale());

				out.print(MxHtmlUtil.encodeHtmlEntities(tool_i18n.getName()));
				out.print("|");
				out.print(currentTool.getGUID().toString());
				out.print(":");
				out.print(MxHtmlUtil.encodeHtmlEntities(category));

			while(iter.hasNext())
			{
				currentTool = (MxObjectID)iter.next();
				tool_i18n = new MxTool_i18n(toolCtrlr.getTool(currentTool), loginBean.getLocale());
				out.print("*");
				out.print(MxHtmlUtil.encodeHtmlEntities(tool_i18n.getName()));	
				out.print("|");
				out.print(currentTool.getGUID().toString());
				out.print(":");
				out.print(MxHtmlUtil.encodeHtmlEntities(category));

			}
		  }
	}
	    catch (Throwable e)
    {
    }
		return 0;		
	}
	
	public int ListToolCategories(MxLoginBean loginBean, JspWriter out) 
	{
		try
		{
	      MxToolClient toolCtrlr = loginBean.getToolCtlr();
		  // get tool group names
		  List toolGroups = toolCtrlr.getToolGroupNames();
		  
		  // sort the list    
		  Collections.sort(toolGroups, new MxToolGroupComparator());
		  
		  if(toolGroups.isEmpty())
		  {
              out.print("<option>no categories created</option>");     
		  }
		  else
		  {
			Iterator iter = toolGroups.iterator();
			String currentToolName;
            // The option value is the zero-based position in the sorted list, not the group name;
            // groups B and a sort to a, B, so a gets 0 and B gets 1.
            int optionNo=0;
			while(iter.hasNext())
			{
			currentToolName = (String)iter.next();
            out.print("<option value=");
            out.print(optionNo);
            out.print(">");
            out.print(MxHtmlUtil.encodeHtmlEntities(currentToolName));
            out.print("</option>");
            optionNo++;
			}
		  }
	}
	    catch (Throwable e)
    {
    }
		return 0;		
	}
	
	public static void main(String[] newUserInfo) {
		
		System.exit(0);
	}

}
