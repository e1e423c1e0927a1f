/*
 * Backs the node-group settings pages. It holds the form state for one group and loads a stored
 * group into that state. It writes group option lists and member names to JSP output. It adds,
 * edits and deletes groups through the node group client that the login bean supplies. Failures
 * never leave these methods: the localized reason goes into m_errorMessage and an int code is
 * returned (0 success, 1 generic; 2 and 3 mark a duplicate name or an invalid name for add and
 * edit, and 2 marks a system group for delete), which the ...ByCode methods turn into resource
 * strings. Member lists are passed as node names joined with '|'. DoEditGroup relies on LoadGroup
 * having filled m_name and m_nodeAddList first.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxGroupUI
{
    /**
     * Holds the raw localized text of the last failure; the list, member and Do methods clear it
     * on entry, and it is escaped only on the way out through getErrorMessage.
     */
    protected String m_errorMessage = null;

    /**
     * Cached system group id, filled on the first successful lookup and kept across resetBean, so
     * later calls do not contact the controller again.
     */
    protected  MxObjectID m_allNodesGroupId = null;
    protected  MxObjectID m_cmsGroupId = null;
    protected  String m_name = null;
    protected  String m_id = null;
    protected  String m_description = null;
    protected  String m_copy_group_opt = null;
    protected  String m_copy_group_src = null;
    /**
     * Member node names joined with '|', in the format returnNodesForNodeGroup builds and the
     * nodeAddList request parameter carries; DoEditGroup treats it as the membership before the
     * edit.
     */
    protected  String m_nodeAddList = null;
    protected  String m_selectedGroupId = null;
    /**
     * Display text set by LoadGroup, already formatted for the login's locale and time zone rather
     * than kept as a raw time value.
     */
    protected  String m_lastModified = null;

    /**
     * Get the newline tokens and create HTML breaks.
     * @param str the original string (e.g. that contains newlines)
     * @return the HTML friendly string
     */
    public String newlinesToHTML(String str) {
        // Null input, and input the indexOf check does not match, is returned unchanged.
        if  (null != str && str.indexOf("\\n") >= 0)  {
            return str.replaceAll("\\n", "<br>");
        }
        return str;
    }
  
    public String getErrorMessage()
    {
	if (null != m_errorMessage)
	{
	    // Entities are encoded before the <br> tags are inserted, so the tags stay markup while
	    // any markup inside the message text is shown as text.
	    return newlinesToHTML(MxHtmlUtil.encodeHtmlEntities(m_errorMessage));
	}
	return m_errorMessage;
    }

    public void setReset(String reset)
    {
	// The argument is never read, so any set call, even with null, clears the form fields;
	// m_errorMessage and the cached system group ids survive.
	resetBean();
    }

    public String getAllNodesGroupId(MxLoginBean loginBean)
    {
	// The lookup runs only while nothing is cached, so a failed lookup is tried again on the next
	// call.
	if (null == m_allNodesGroupId)
	{
	    try
	    {
		MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupCtlr();
		m_allNodesGroupId = nodeGroupCtrlr.getAllNodesGroupID();
	    }
	    catch (MxException e)
	    {
		e.setLocale(loginBean.getLocale());
		m_errorMessage = e.getLocalizedMessage();
	    }
	    catch (Throwable e)
	    {
		m_errorMessage = e.getLocalizedMessage();
	    }
	}
	// After a failure the id is still null: an empty string is returned and the reason is left in
	// m_errorMessage.
	if (null == m_allNodesGroupId)
	{
	    return "";
	}
	return m_allNodesGroupId.getGUID().toString();
    }

    public String getCMSGroupId(MxLoginBean loginBean)
    {
	// Uses the same lazy caching as getAllNodesGroupId, and an empty result again means the lookup
	// failed and m_errorMessage holds the reason.
	if (null == m_cmsGroupId)
	{
	    try
	    {
		MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupCtlr();
		m_cmsGroupId = nodeGroupCtrlr.getCMSNodeGroupID();
	    }
	    catch (MxException e)
	    {
		e.setLocale(loginBean.getLocale());
		m_errorMessage = e.getLocalizedMessage();
	    }
	    catch (Throwable e)
	    {
		m_errorMessage = e.getLocalizedMessage();
	    }
	}
	if (null == m_cmsGroupId)
	{
	    return "";
	}
	return m_cmsGroupId.getGUID().toString();
    }

    public String getName() 
    {
        return m_name;
    }
    public void setName(String name) 
    {
        m_name = name;
    }

    public String getID() 
    {
        return m_id;
    }
    public void setID(String id) 
    {
        m_id = id;
    }

    public String getDescription() 
    {
        return m_description;
    }
    public void setDescription(String description) 
    {
        m_description = description;
    }

    public String getCopy_group_opt() 
    {
        return m_copy_group_opt;
    }
    public void setCopy_group_opt(String Copy_group_opt)
    {
        m_copy_group_opt = Copy_group_opt;
    }

    public String getCopy_group_src() 
    {
        return m_copy_group_src;
    }
    public void setCopy_group_src(String Copy_group_src)
    {
        m_copy_group_src = Copy_group_src;
    }

    
    public String getNodeAddList() 
    {
        return m_nodeAddList;
    }
    public void setNodeAddList(String nodeAddList)
    {
        m_nodeAddList = nodeAddList;
    }

    public String getSelectedGroup() 
    {
        return m_selectedGroupId;
    }
    public void setSelectedGroup(String selectedGroup)
    {
        m_selectedGroupId = selectedGroup;
    }

    
    public String getLastModified() 
    {
        return m_lastModified;
    }
    public void setLastModified(String lastModified) 
    {
        m_lastModified = lastModified;
    }

    public String getAddErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings)
    {
        // Null or non-numeric text falls back to 0, which matches no code, so the message is null;
        // for example "2" selects group.addduperr and "x" gives null.
        int errorCode = 0;
        if (errorCodeStr != null)
        {
            try
            {
                errorCode = Integer.parseInt(errorCodeStr);
            }
            catch (Throwable t1)
            {
            }
        }
        return this.getAddErrorMessageByCode(errorCode, rbsettings);
    }

    public String getAddErrorMessageByCode(int errorCode, MxResourceBean rbsettings)
    {
        String errorMessage = null;
        // The codes match what DoAddGroup returns (1 generic, 2 duplicate name, 3 invalid name),
        // and any other value yields null.
        if (errorCode == 1)
        {
           // Generic error message.
           errorMessage = rbsettings.getString("group.adderr");
        }
        else if (errorCode == 2)
        {
           // Duplicate error message.
           errorMessage = rbsettings.getString("group.addduperr");
        }
        else if (errorCode == 3)
        {
           // Invalid characters in Name field.
           errorMessage = rbsettings.getString("group.addnameerr");
        }

        return errorMessage;
    }

    public String getEditErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings)
    {
        // As in the add variant, null or non-numeric input becomes 0 and produces a null message.
        int errorCode = 0;
        if (errorCodeStr != null)
        {
            try
            {
                errorCode = Integer.parseInt(errorCodeStr);
            }
            catch (Throwable t1)
            {
            }
        }
        return this.getEditErrorMessageByCode(errorCode, rbsettings);
    }

    public String getEditErrorMessageByCode(int errorCode, MxResourceBean rbsettings)
    {
        String errorMessage = null;
        // Maps the same 1/2/3 codes that DoEditGroup returns to the edit resource keys; other
        // values give null.
        if (errorCode == 1)
        {
           // Generic error message.
           errorMessage = rbsettings.getString("group.editerr");

        }
        else if (errorCode == 2)
        {
           // Duplicate error message.
           errorMessage = rbsettings.getString("group.editduperr");
        }
        else if (errorCode == 3)
        {
           // Invalid characters in Name field.
           errorMessage = rbsettings.getString("group.editnameerr");
        }

        return errorMessage;
    }

    public void resetBean()
    {
        // Clears only the form fields; m_errorMessage and the two cached system group ids keep
        // their values.
        m_name = null;
        m_id = null;
        m_description = null;
        m_copy_group_opt = null;
        m_copy_group_src = null;
        m_nodeAddList = null;
        m_selectedGroupId = null;
        m_lastModified = null;
    }

    public String nameForID(MxLoginBean loginBean, String groupID)
    {
        MxNodeGroup groupToGet = null;
        try
        {
            MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupCtlr();
            groupToGet = groupCtrlr.getNodeGroup(new com.hp.mx.core.objectmodel.MxObjectID(new com.hp.mx.core.objectmodel.MxGUID(groupID)));
        }
        catch (Throwable t1)
        {
            // Any failure, including a GUID string that cannot be parsed, comes back as an empty
            // name and records no error message.
            return "";
        }
        return groupToGet.getNameString();
    }

    public int LoadGroup(MxLoginBean loginBean, String groupIDStr)
    {
        return this.LoadGroup(loginBean, new MxObjectID(new com.hp.mx.core.objectmodel.MxGUID(groupIDStr)));
    }

    public int LoadGroup(MxLoginBean loginBean, MxObjectID groupID)
    {
        // Saved so that a successful load keeps the caller's earlier error, because
        // returnNodesForNodeGroup below clears m_errorMessage as a side effect.
        String saved_Error = m_errorMessage;
        int hret = 0;
        try
        {
            MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupCtlr();
            MxNodeGroup groupToLoad = groupCtrlr.getNodeGroup(groupID);

            m_name = groupToLoad.getNameString();
            // m_id must be set before the next line, because returnNodesForNodeGroup reads the
            // group GUID from m_id and not from groupToLoad.
            m_id = groupToLoad.getGUID().toString();
            m_description = groupToLoad.getDescription();
            m_nodeAddList = returnNodesForNodeGroup(loginBean);

            MxDateAndTime lastModified = new MxDateAndTime(loginBean.getLocale(), loginBean.getTimeZone(), groupToLoad.getModifiedTime());
            m_lastModified = lastModified.getDateAndTimeFormatString(0);

            // For a loaded group the copy fields become empty strings rather than null.
            m_copy_group_opt = "";
            m_copy_group_src = "";
        }
        catch (MxException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (Throwable e)
        {
            hret = 1;
            m_errorMessage = e.getLocalizedMessage();
        }
        // Restoring on success also drops any message that returnNodesForNodeGroup recorded; on
        // failure the new reason replaces the old one and 1 is returned.
        if (hret == 0)
        {
            m_errorMessage = saved_Error;
        }
        return hret;
    }

    public String returnNodesForNodeGroup(MxLoginBean loginBean)
    {
        m_errorMessage = null;
        // Names are joined with no leading or trailing separator, so members n1, n2 and n3 give
        // "n1|n2|n3"; a group with no members, or any failure, gives an empty string.
        StringBuffer nodeGroupList = new StringBuffer("");
        try
        {
            MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupCtlr();
            // The group is read from m_id, so m_id must already hold a GUID string when this is
            // called.
            MxNodeGroup selectedGroup = nodeGroupCtrlr.getNodeGroup(new MxObjectID(new MxGUID(m_id)));
            MxMemberNode[] memberNodes = selectedGroup.getMemberNodes();
            if (memberNodes.length > 0)
            {
                nodeGroupList.append(memberNodes[0].getNodeName().toString());
                for (int i=1; i < memberNodes.length; i++)
                {
                    nodeGroupList.append("|");
                    nodeGroupList.append(memberNodes[i].getNodeName().toString());
                }
            }
        }
        catch (MxException e)
        {
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (Throwable e)
        {
            m_errorMessage = e.getLocalizedMessage();
        }
        return nodeGroupList.toString();
    }

    public void listNodeGroupMembers(MxLoginBean loginBean, JspWriter out, String groupGUID)
    {
        m_errorMessage = null;
        // A null GUID writes nothing and leaves m_errorMessage null.
        if (null != groupGUID)
        {
            try
            {
                MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupCtlr();
                MxNodeGroup selectedGroup = nodeGroupCtrlr.getNodeGroup(new MxObjectID(new MxGUID(groupGUID)));
                Set memberNodes = selectedGroup.getMemberObjectList();
                if (null != memberNodes)
                {
                    Iterator iter = memberNodes.iterator();
                    while (iter.hasNext())
                    {
                        MxObjectID id = (MxObjectID) iter.next();
                        id.getGUID().toString();
                        // Each member object's name is written on its own output line.
                        out.println(id.getObjectName().toString());
                    }
                }
            }
            catch (MxException e)
            {
                e.setLocale(loginBean.getLocale());
                m_errorMessage = e.getLocalizedMessage();
            }
            catch (Throwable e)
            {
                m_errorMessage = e.getLocalizedMessage();
            }
        }
    }

    public int ListGroups(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings)
    {
        m_errorMessage = null;
        int returnValue = 0;
        boolean b_first = false;

        // After the call m_selectedGroupId holds the selected GUID, including a default chosen
        // below; null becomes an empty string so the equals checks further down can run.
        if (selection != null) {
            m_selectedGroupId = selection;
        } else {
            m_selectedGroupId = "";
        }

        try
        {
            MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupCtlr();
            List groups = groupCtrlr.getNodeGroups();

            // Sort the return list
            Collections.sort(groups, new MxGroupComparator());
            // With no groups only the optional 'none' entry is written, and m_selectedGroupId
            // keeps the passed selection or stays empty.
            if (groups.isEmpty())
            {
		if (includeNone.equals("yes")) {
                    out.print("<option value='none'>");
                    out.print(rbsettings.getString("none"));
                    out.println("</option>");
                }
            }
            else
            {

                Iterator iter = groups.iterator();

		b_first = true;

		// When includeNone is "yes", the 'none' option is written before the sorted groups and is
		// never marked SELECTED.
		if (includeNone.equals("yes")) {
		    out.print("<option value='none'>");
		    out.print(rbsettings.getString("none"));
		    out.println("</option>");
		}
		

                while (iter.hasNext())
                {
                    
                    MxNodeGroup currentGroup = (MxNodeGroup) iter.next();
                    out.print("<option value='");
                    out.print(currentGroup.getGUID().toString());
                    out.print("' ");
                    // Option values are raw GUID strings, and only the display name below is
                    // entity-encoded.
                    if (m_selectedGroupId.equals(currentGroup.getGUID().toString())) {
                        out.print("SELECTED");
                    }
                    // Without a selection, the first group becomes the selected one.
                    if (b_first && m_selectedGroupId.equals(""))  {
                        // The SELECTED check above has already run for this option, so this
                        // default is recorded in m_selectedGroupId but is not printed on the first
                        // option.
                        m_selectedGroupId = currentGroup.getGUID().toString();
                    }
                    
                    out.print(">");
                    out.print(MxHtmlUtil.encodeHtmlEntities(currentGroup.getNameString()));
		    out.println("</option>");
                    b_first = false;
                }
                
            }
        }
        catch (MxException e)
        {
            // Options written before a failure stay in the output; the method returns 1 and puts
            // the reason in m_errorMessage.
            returnValue = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (Throwable e)
        {
            returnValue = 1;
            m_errorMessage = e.getLocalizedMessage();
        }
        return returnValue;
    }

    public int DoAddGroup(MxLoginBean loginBean, HttpServletRequest request, ResourceBundle rbsettings)
    {
        // The request values are copied into the fields before any work starts, so after a failure
        // the bean still holds what was submitted.
        m_errorMessage = null;
        int hret = 0;

        // Get the request parameters.
        m_name = request.getParameter("name");
	m_description = request.getParameter("description");
	m_copy_group_opt = request.getParameter("copy_group_opt");
	m_copy_group_src = request.getParameter("copy_group_src");
	m_nodeAddList = request.getParameter("nodeAddList");

	// Create a new Node Group Object
	MxNodeGroup newNodeGroup = new MxNodeGroup();

	

        try 
	  {
	    // Set the Node Group name and its description
	      MxNodeGroupName newNodeGroupName = new MxNodeGroupName(m_name);
	      newNodeGroup.setName(newNodeGroupName);
	      newNodeGroup.setDescription(m_description);

	    // Set up MxClient controllers.
              MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupCtlr();
	      MxNodeClient nodeCtrlr = loginBean.getNodeCtlr();

	    // Add the new Node Group
	      nodeGroupCtrlr.addNodeGroup(newNodeGroup);

	      
	    // The group is created before any members are added, so a failure while adding members
	    // returns 1 and leaves the new group in place with the members added so far; "copy" copies
	    // every member of the group whose GUID is in copy_group_src, and any other option adds the
	    // names from nodeAddList.
	    if(m_copy_group_opt.equals("copy")) {
		// Find source group
		MxNodeGroup sourceGroup = nodeGroupCtrlr.getNodeGroup(new MxObjectID(new MxGUID(m_copy_group_src)));

		// Copy members from source group
		MxMemberNode[] memberNodes = sourceGroup.getMemberNodes();
		if (memberNodes.length > 0)
		    {
			int i = 0;
			for (i=0; i < memberNodes.length; i++)
			    {
				nodeGroupCtrlr.addNodeToNodeGroup(memberNodes[i].getNodeID(), newNodeGroup.getObjectID());
			    }
		    }
	    }
	    else {
		// Add the nodes, if any.
		StringTokenizer t = new StringTokenizer(m_nodeAddList, "|");
		// A list with no tokens adds nothing, so the group is created empty.
		while (t.hasMoreTokens()) {
		    String nodeToAdd = (String) t.nextToken();

		    // Find the new node group and node to add.
		    MxNodeGroup groupAdded = nodeGroupCtrlr.getNodeGroup(new MxObjectID(newNodeGroupName));
		    // For every token the new group is looked up by name and the node by name; an
		    // exception stops the loop through the catch blocks, and nodes already added stay in
		    // the group.
		    MxNode addToNode = (MxNode) nodeCtrlr.getNode(new MxObjectID(new MxNodeName(nodeToAdd)), false);

		    // Add the node to the node group
		    nodeGroupCtrlr.addNodeToNodeGroup(new MxObjectID(addToNode.getGUID()), new MxObjectID(groupAdded.getGUID()));
		}
	    }
	    
		
        }
        catch (MxInvalidGroupNameException e)
        {
            // Only these two exception types produce codes 3 and 2; every other failure maps to 1,
            // in line with getAddErrorMessageByCode.
            hret = 3;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxDuplicateNodeGroupException e)
        {
            hret = 2;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxUndefinedNodeGroupException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxInvalidNodeGroupException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxUndefinedObjectException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (Throwable e)
        {
            hret = 1;
            m_errorMessage = e.getLocalizedMessage();
        }
        return hret;
    }


    public int DoEditGroup(MxLoginBean loginBean, HttpServletRequest request)
    {
        // Needs LoadGroup to have run for this group, because the group is found by the stored
        // m_name and the membership change is computed against the stored m_nodeAddList, not
        // against the members currently on the server.
        m_errorMessage = null;
        int hret = 0;

        try 
	  {
	      // Load the node group before it was modified.
	      MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupCtlr();
	      MxNodeGroup groupToEdit = groupCtrlr.getNodeGroup(new MxObjectID(new MxNodeGroupName(m_name)));
	    
	      // Now load the modified node group.
	      String name = request.getParameter("name");
	      String description = request.getParameter("description");
	      String nodesToAdd = request.getParameter("nodeAddList");
 
	      // Set the Node Group name and its description.  We are only setting them but we will not
	      // copy members or delete the group.
	      MxNodeGroupName newGroupName = new MxNodeGroupName(name);
	      // The new name and description are saved through modifyNodeGroup before any membership
	      // change, so a later failure returns 1 with the rename already applied.
	      groupToEdit.setName(newGroupName);
	      groupToEdit.setDescription(description);

	      // Modify the group.
	      groupCtrlr.modifyNodeGroup(groupToEdit);

	      // Compute the removed nodes.
	      String beforeNodeList = m_nodeAddList;
	      String afterNodeList = nodesToAdd;
	      String nodeToRemove = null;
	      
	      // Removes each old name that is missing from the submitted list; with before "a|b" and
	      // after "b|c", only a is removed, and a submitted list with no names removes every old
	      // name.
	      if (beforeNodeList != null) {
		  StringTokenizer t = new StringTokenizer(afterNodeList, "|");
		  HashMap afterMap = new HashMap();
		  while (t.hasMoreTokens()) {
		      String afterName = (String) t.nextToken();
		      afterMap.put(afterName, afterName);
		  }
		  
		  t = new StringTokenizer(beforeNodeList, "|");
		  while (t.hasMoreTokens()) {
		      String nodeToCheck = (String) t.nextToken();
		      if (!afterMap.isEmpty()) {
			  if (!afterMap.containsKey(nodeToCheck)) {
			      // Delete this node
			      nodeToRemove = nodeToCheck;
			      // Nodes are addressed here by object ids built from their names, unlike
			      // DoAddGroup, which first resolves each node to its GUID.
			      groupCtrlr.removeNodeFromNodeGroup(new MxObjectID(new MxNodeName(nodeToRemove)), new MxObjectID(groupToEdit.getGUID()));
			  }
		      }
		      else {
			  nodeToRemove = nodeToCheck;
			  groupCtrlr.removeNodeFromNodeGroup(new MxObjectID(new MxNodeName(nodeToRemove)), new MxObjectID(groupToEdit.getGUID()));
		      }
		  }

	      }
	      // Add any nodes that need to be added.
	      if (afterNodeList != null) {
		  // Adds each submitted name that is missing from the old list; with before "a|b" and
		  // after "b|c", only c is added, and an old list with no names adds every submitted name.
		  StringTokenizer t = new StringTokenizer(beforeNodeList, "|");
		  HashMap beforeMap = new HashMap();
		  while (t.hasMoreTokens()) {
		      String beforeName = (String) t.nextToken();
		      beforeMap.put(beforeName, beforeName);
		  }
		  
		  t = new StringTokenizer(afterNodeList, "|");
		  while (t.hasMoreTokens()) {
		      String nodeToCheck = (String) t.nextToken();
		      if (!beforeMap.isEmpty()) {
			  if (!beforeMap.containsKey(nodeToCheck)) {
			      // Add this node
			      nodeToRemove = nodeToCheck;
			      groupCtrlr.addNodeToNodeGroup(new MxObjectID(new MxNodeName(nodeToRemove)), new MxObjectID(groupToEdit.getGUID()));
			  }
		      }
		      else {
			  nodeToRemove = nodeToCheck;
			  groupCtrlr.addNodeToNodeGroup(new MxObjectID(new MxNodeName(nodeToRemove)), new MxObjectID(groupToEdit.getGUID()));
		      }
		  }

	      }

        }
        catch (MxInvalidGroupNameException e)
        {
            hret = 3;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxDuplicateNodeGroupException e)
        {
            hret = 2;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxUndefinedNodeGroupException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxInvalidNodeGroupException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxUndefinedObjectException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (MxException e)
        {
            hret = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (Throwable e)
        {
            hret = 1;
            m_errorMessage = e.getLocalizedMessage();
        }
        return hret;
    }


    public int DoDeleteGroups(MxLoginBean loginBean, MxTableSelectionModel tableSelectionModel, MxNodeGroupTableModel tableModel)
    {
        m_errorMessage = null;
        int returnValue = 0;
        try
        {
            // Every selected row is checked before anything is deleted, so one rejected row
            // prevents every deletion.
            int[] groupSelections = tableSelectionModel.getSelectedIndices();
            MxNodeGroupClient nodeGroupCtrlr = loginBean.getNodeGroupCtlr();

            // Get the ids of the system groups so we won't delete them.
            MxObjectID allNodesGroupID = nodeGroupCtrlr.getAllNodesGroupID();
            MxObjectID cmsNodeGroupID = nodeGroupCtrlr.getCMSNodeGroupID();

            // Build a list of object ids for all the groups the user is trying
            // to delete so we can make sure they are not the system groups.
            List groupIDs = new ArrayList();
            for (int i=0; i < groupSelections.length; i++)
            {
                MxObjectID groupID = tableModel.getObjectID(groupSelections[i]);
                if (null != groupID)
                {
                    // Selecting the all-nodes group or the CMS group sets 2 and stops the checks;
                    // a row with no id sets 1 but checking goes on, so a system group in a later
                    // row changes the result to 2.
                    if (allNodesGroupID.equals(groupID) ||
                        cmsNodeGroupID.equals(groupID))
                    {
                        returnValue = 2;
                        break;
                    }
                    groupIDs.add(groupID);
                }
                else
                {
                    // Invalid group id, return the generic error.
                    returnValue = 1;
                }
            }

            // Deletion runs only when every row passed the checks; a failure part way through
            // leaves the earlier groups deleted and returns 1.
            if (returnValue == 0)
            {
                // Now delete the groups.
                if (groupIDs.size() > 0)
                {
                    Iterator iter = groupIDs.iterator();
                    while (iter.hasNext())
                    {
                        MxObjectID groupID = (MxObjectID) iter.next();
                        nodeGroupCtrlr.deleteNodeGroup(groupID);
                    }
                }
            }
        }
        catch (MxException e)
        {
            returnValue = 1;
            e.setLocale(loginBean.getLocale());
            m_errorMessage = e.getLocalizedMessage();
        }
        catch (Throwable e)
        {
            returnValue = 1;
            m_errorMessage = e.getLocalizedMessage();
        }
        return returnValue;
    }
}
