/*
 * Produces HTML for node pages from the node client held by the login bean. nameForID turns a GUID
 * string into a node name, and ListNodes writes sorted option elements into a JSP writer for a
 * select list.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.jsp.JspWriter;

/**
 * Node JSP support methods.
 */
public class MxNodeUI {

	public MxNodeUI()
	{
	}
	
    public String nameForID(MxLoginBean loginBean, String nodeID)
    {
      MxNode nodeToGet;
      // A malformed GUID string and a failed lookup both land in the catch, so callers get an
      // empty string rather than an exception.
      try
      {
        MxNodeClient nodeCtrlr = loginBean.getNodeCtlr();
        nodeToGet = nodeCtrlr.getNode(new MxObjectID(new MxGUID(nodeID)),false);
      }
      catch(Throwable e)
      {
        return "";
      }
      return nodeToGet.getNameString();
    }
	
	public int ListNodes(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings) 
	{
		try
		{
	      MxNodeClient nodeCtrlr = loginBean.getNodeCtlr();
		  // get nodes from nodeManager
		  List nodes = nodeCtrlr.getNodes();
		  
		  // sort the list    
		  Collections.sort(nodes, new MxNodeComparator());
		  
		  // The None option is written only when includeNone equals "yes" exactly, with case
		  // counting; in this empty-list branch the option carries no id attribute.
		  if(nodes.isEmpty())
		  {
              // display the "None" option
              if(includeNone.equals("yes"))
				{
				out.print("<option value='none'>");
				out.print(rbsettings.getString("none"));
				out.print("</option>");
				}       
		  }
		  else
		  {
			Iterator iter = nodes.iterator();
			MxNode currentNode;
			boolean b_first = true;
			
			// display the "None" option
			if(includeNone.equals("yes"))
			{
            out.print("<option id='none' value='none'>");
            out.print(rbsettings.getString("none"));
            out.print("</option>");
			}

			while(iter.hasNext())
			{
			currentNode = (MxNode)iter.next();
			// Only nodes that are stored in the database and are not pending are offered; the
			// option value is the GUID string and the label is the HTML-encoded name.
			if(currentNode.isDeviceInDB() && !currentNode.isDevicePending())
			  {
               out.print("<option value='");
               out.print(currentNode.getGUID().toString());
               out.print("' >");
               out.print(MxHtmlUtil.encodeHtmlEntities(currentNode.getNameString()));
               out.println("</option>");
			    }
			}
			b_first = false;
		}
	}
	    catch (Throwable e)
    {
    }
		return 0;		
	}

}
