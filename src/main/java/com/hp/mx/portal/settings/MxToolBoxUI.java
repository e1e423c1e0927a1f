package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxDescriptionException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxNameException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.table.MxTableSelectionModel;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * This class manages the User Interface aspects of managing ToolBoxes.
 */
public class MxToolBoxUI
{

  protected String m_errorMessage = null;
  protected MxObjectID m_allToolsId = null;
  protected MxObjectID m_monitorToolsId = null;

  /**
   * Name of ToolBox
   */
  protected String m_name = null;

  /**
   * ID of ToolBox
   */
  protected String m_id = null;

  /**
   * Description of ToolBox
   */
  protected String m_description = null;

  /**
   * Is the toolbox enabled?
   */
  protected String m_enabled = null;

  /**
   * If set, this is the Id of the ToolBox to copy the permissions from
   */
  protected String m_copy_toolbox = null;

  /**
   * "*" delimited list of tool entries of the form name|guid:group that belong to the ToolBox.
   */
  protected String m_toolsAddList = null;

  /*
   * If set, this filters the tool list  
   */
  protected String m_toolsCategory = null;

  /*
   * Set when list of Toolboxes selection changes to current selection. 
   */
  protected String m_selectedToolBox = null;

  /*
   * Set when a toolbox is loaded. 
   */
  protected String m_lastModified = null;

  public String newlinesToHTML(String msgText)
  {
    if (null != msgText)
    {
      // Change New line characters to the HTML line break tag
      if ((msgText.indexOf("\n") >= 0))
      {
        // replaceAll takes a regex. "\\n" matches a newline character.
        msgText = msgText.replaceAll("\\n", "<br>");
      }
    }
    return msgText;
  }

  /**
   * getErrorMessage - return error message associated with a failure of the last operation
   * 
   * @return String errorMessage
   */
  public String getErrorMessage()
  {
    // The message is entity-encoded first and the line breaks are converted afterwards, so the
    // inserted <br> tags are not themselves encoded.
    if (null != m_errorMessage)
    {
      // replace new line characters with a break and do encoding of HTML Entities
      return newlinesToHTML(MxHtmlUtil.encodeHtmlEntities(m_errorMessage));
    }
    return m_errorMessage;
  }

  private String spacesToHtml(String myName)
  {
    if (null != myName)
    {
      // Change spaces to non-breaking space entities
      if ((myName.indexOf(" ") >= 0))
      {
        // Every space is replaced, so "My Box" becomes "My&nbsp;Box". htmlToSpaces reverses this.
        myName = myName.replaceAll(" ", "&nbsp;");
      }
    }
    return myName;

  }

  private String htmlToSpaces(String myName)
  {
    if (null != myName)
    {
      // Change non-breaking space entities back to spaces
      if ((myName.indexOf("&nbsp;") >= 0))
      {
        myName = myName.replaceAll("&nbsp;", " ");
      }
    }
    return myName;

  }

  /**
   * resets bean's property values
   * 
   * @param String reset (ignored)
   */
  public void setReset(String reset)
  {
    resetBean();
  }

  /**
   * getName
   * 
   * @return String name
   */
  public String getName()
  {
    return m_name;
  }

  /**
   * setName
   * 
   * @param String name
   */
  public void setName(String name)
  {
    m_name = name;
  }

  /**
   * getID
   * 
   * @return String id
   */
  public String getID()
  {
    return m_id;
  }

  /**
   * setID
   * 
   * @param String id
   */
  public void setID(String id)
  {
    m_id = id;
  }

  /**
   * getDescription
   * 
   * @return String description
   */
  public String getDescription()
  {
    return m_description;
  }

  /**
   * setDescription
   * 
   * @param String description
   */
  public void setDescription(String description)
  {
    m_description = description;
  }

  /**
   * getEnabled
   * 
   * @return String enabled
   */
  public String getEnabled()
  {
    return m_enabled;
  }

  /**
   * setEnabled
   * 
   * @param String enabled
   */
  public void setEnabled(String enabled)
  {
    m_enabled = enabled;
  }

  /**
   * getCopy_toolbox
   * 
   * @return String Copy_toolbox
   */
  public String getCopy_toolbox()
  {
    return m_copy_toolbox;
  }

  /**
   * setCopy_toolbox
   * 
   * @param String Copy_toolbox
   */
  public void setCopy_toolbox(String Copy_toolbox)
  {
    m_copy_toolbox = Copy_toolbox;
  }

  /**
   * getToolsAddList
   * 
   * @return String toolsAddList
   */
  public String getToolsAddList()
  {
    return m_toolsAddList;
  }

  /**
   * setToolsAddList
   * 
   * @param String toolsAddList
   */
  public void setToolsAddList(String toolsAddList)
  {
    m_toolsAddList = toolsAddList;
  }

  /**
   * getToolsCategory
   * 
   * @return String toolsCategory
   */
  public String getToolsCategory()
  {
    return m_toolsCategory;
  }

  /**
   * setToolsCategory
   * 
   * @param String toolsCategory
   */
  public void setToolsCategory(String toolsCategory)
  {
    m_toolsCategory = toolsCategory;
  }

  /**
   * getSelectedToolBox
   * 
   * @return String selectedToolBox
   */
  public String getSelectedToolBox()
  {
    return m_selectedToolBox;
  }

  /**
   * setSelectedToolBox
   * 
   * @param String selectedToolBox
   */
  public void setSelectedToolBox(String selectedToolBox)
  {
    m_selectedToolBox = selectedToolBox;
  }

  /**
   * getLastModified
   * 
   * @return String lastModified
   */
  public String getLastModified()
  {
    return m_lastModified;
  }

  /**
   * setLastModified
   * 
   * @param String lastModified
   */
  public void setLastModified(String lastModified)
  {
    m_lastModified = lastModified;
  }

  /**
   * Returns an error message given an error return code from adding a ToolBox
   * 
   * @param String errorCodeStr - Return Code from an add tool box
   * 
   * @param MxResourceBean rbsettings
   * 
   * @return String error message
   */
  public String getAddErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings)
  {
    // Null or non-numeric input becomes 0, which matches no code, so the message returned is null.
    int errorCode = 0;
    if (null != errorCodeStr)
    {
      try
      {
        errorCode = Integer.parseInt(errorCodeStr);
      }
      catch (Throwable t)
      {
      }
    }
    return getAddErrorMessageByCode(errorCode, rbsettings);
  }

  /**
   * Returns an error message given an error return code from adding a ToolBox
   * 
   * @param int errorCode - Return Code from an add tool box
   * 
   * @param MxResourceBean
   * 
   * @return String error message
   */
  public String getAddErrorMessageByCode(int errorCode, MxResourceBean rbsettings)
  {

    String errorMessage = null;

    // These codes are the DoAddToolBox return values. 0 and any unknown code give null.
    if (errorCode == 1)
    {
      // Invalid ToolBox
      errorMessage = rbsettings.getString("toolbox.adderr");
    }
    else if (errorCode == 2)
    {
      // Duplicate Toolbox
      errorMessage = rbsettings.getString("toolbox.addduperr");
    }
    else if (errorCode == 3)
    {
      // Invalid ToolBox Name
      errorMessage = rbsettings.getString("toolbox.addnameerr");
    }
    return errorMessage;

  }

  /**
   * Returns an error message given an error return code from editing a ToolBox
   * 
   * @param String errorCodeStr - Return Code from an edit tool box
   * 
   * @param MxResourceBean
   * 
   * @return String error message
   */
  public String getEditErrorMessageByCode(String errorCodeStr, MxResourceBean rbsettings)
  {
    int errorCode = 0;
    if (null != errorCodeStr)
    {
      try
      {
        errorCode = Integer.parseInt(errorCodeStr);
      }
      catch (Throwable t)
      {
      }
    }
    return getEditErrorMessageByCode(errorCode, rbsettings);
  }

  /**
   * Returns an error message given an error return code from editing a ToolBox
   * 
   * @param int errorCode - Return Code from an edit tool box
   * 
   * @param MxResourceBean
   * 
   * @return String error message
   */
  public String getEditErrorMessageByCode(int errorCode, MxResourceBean rbsettings)
  {

    String errorMessage = null;

    // These codes are the DoEditToolBox return values. 0 and any unknown code give null.
    if (errorCode == 1)
    {
      // ToolBox Edit Error
      errorMessage = rbsettings.getString("toolbox.editerr");
    }
    else if (errorCode == 2)
    {
      // Duplicate Toolbox Error
      errorMessage = rbsettings.getString("toolbox.editduperr");
    }
    else if (errorCode == 3)
    {
      // Invalid ToolBox Name Error
      errorMessage = rbsettings.getString("toolbox.editnameerr");
    }
    return errorMessage;
  }

  /**
   * resets bean's property values
   */
  public void resetBean()
  {
    // Only the form fields are cleared here. The cached master and monitor IDs and m_errorMessage
    // keep their values.
    m_name = null;
    m_id = null;
    m_description = null;
    m_enabled = null;
    m_copy_toolbox = null;
    m_toolsAddList = null;
    m_toolsCategory = null;
    m_selectedToolBox = null;
    m_lastModified = null;
  }

  /**
   * Returns the ToolBox ID of the master Toolbox
   * 
   * @param MxLoginBean loginBean
   * 
   */
  public String getMasterToolBoxID(MxLoginBean loginBean)
  {
    // The master ID is fetched once per bean and cached. On failure the cache stays null, so the
    // next call tries again. Errors go into m_errorMessage without clearing an earlier message.
    if (null == m_allToolsId)
    {
      try
      {
        // Retrieve the master ToolBox ID from the toolbox controller
        MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
        m_allToolsId = toolboxCtrlr.getMasterToolBoxID();
      }
      // If Mx exception, output message in string
      catch (MxException e)
      {
        e.setLocale(loginBean.getLocale());
        m_errorMessage = e.getLocalizedMessage();
      }
      // If other exception, output message in string
      catch (Throwable t)
      {
        m_errorMessage = t.getLocalizedMessage();
      }
    }
    // An empty string stands for "unknown" so JSP pages can print the result without a null check.
    if (null == m_allToolsId)
    {
      return (String) (""); // Return empty string
    }
    return m_allToolsId.getGUID().toString();
  }

  /**
   * Returns the ToolBox ID of the monitor Toolbox
   * 
   * @param MxLoginBean loginBean
   * 
   */
  public String getMonitorToolBoxID(MxLoginBean loginBean)
  {
    // Cached like the master ID. DoEditToolBox depends on this call to populate m_monitorToolsId.
    if (null == m_monitorToolsId)
    {
      try
      {
        // Retrieve the monitor ToolBox ID from the toolbox controller
        MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
        m_monitorToolsId = toolboxCtrlr.getMonitorToolBoxID();
      }
      // If Mx exception, output message in string
      catch (MxException e)
      {
        e.setLocale(loginBean.getLocale());
        m_errorMessage = e.getLocalizedMessage();
      }
      // If other exception, output message in string
      catch (Throwable t)
      {
        m_errorMessage = t.getLocalizedMessage();
      }
    }
    if (null == m_monitorToolsId)
    {
      return (String) (""); // Return empty string
    }
    return m_monitorToolsId.getGUID().toString();
  }

  /**
   * Returns the number of ToolBoxes in the system
   * 
   * @param MxLoginBean loginBean
   * 
   * @return int Number of ToolBoxes -1 for excepion
   */
  public int getNumberOfToolBoxes(MxLoginBean loginBean)
  {
    int noOfToolBoxes = 0;
    // Returns -1 rather than 0 on failure, so callers can tell an error apart from an empty
    // system.
    m_errorMessage = null;
    try
    {
      // Retrieve the ToolBoxes from the toolbox controller.
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      List toolboxList = toolboxCtrlr.getToolBoxList();
      noOfToolBoxes = toolboxList.size();
    }
    // If Mx exception, output message in string
    catch (MxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      noOfToolBoxes = -1;
    }
    // if other exception, output message in string
    catch (Throwable t)
    {
      m_errorMessage = t.getLocalizedMessage();
      noOfToolBoxes = -1;// Non-Mx Exception
    }
    return noOfToolBoxes;

  }

  /**
   * Returns the Name of a Toolbox for a given ID
   * 
   * @param MxLoginBean loginBean
   * 
   * @param toolboxID
   * 
   * @return String Name of Toolbox
   */
  public String nameForID(MxLoginBean loginBean, String toolboxID)
  {
    m_errorMessage = null;
    // On failure this returns "" and the reason is left in m_errorMessage.
    String toolboxName = "";
    try
    {
      // Retrieve the ToolBox with the given guid from the toolbox controller
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      MxToolBox toolboxToGet = toolboxCtrlr.getToolBox(new MxObjectID(new MxGUID(toolboxID)));
      toolboxName = toolboxToGet.getNameString().toString();
    }
    // If Mx exception, output message in string
    catch (MxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }
    // If Non MX exception, output message in string
    catch (Throwable t)
    {
      m_errorMessage = t.getLocalizedMessage();
    }
    return toolboxName;

  }

  /**
   * Load a ToolBox from the system
   * 
   * @param MxLoginBean loginBean
   * 
   * @param String toolboxIDStr
   * 
   * @return int returns 1 if error, 0 if no error
   */
  public int LoadToolBox(MxLoginBean loginBean, String toolboxIDStr)
  {
    // This throws if the string is not a valid GUID, because the conversion happens before the try
    // block in the overload.
    return LoadToolBox(loginBean, new MxObjectID(new MxGUID(toolboxIDStr)));
  }

  public int LoadToolBox(MxLoginBean loginBean, MxObjectID toolboxID)
  {
    // The incoming error message is saved so that a successful load leaves the caller's message in
    // place. returnToolsForToolBox clears it on the way.
    String saved_Error = m_errorMessage;
    try
    {
      // Retrieve the ToolBox from the toolbox controller.
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      MxToolBox toolboxToLoad = toolboxCtrlr.getToolBox(toolboxID);
      // MxToolBox class to Bean Variables
      m_name = toolboxToLoad.getNameString();
      m_id = toolboxToLoad.getGUID().toString();
      m_description = toolboxToLoad.getDescription();
      // Stored as "YES"/"NO" strings. DoAddToolBox and DoEditToolBox treat the toolbox as enabled
      // whenever the "enabled" request parameter is present at all, whatever its value.
      m_enabled = (toolboxToLoad.getIsEnabled() ? "YES" : "NO");
      // This must run after m_id is set, because returnToolsForToolBox reads the toolbox ID from
      // m_id.
      m_toolsAddList = returnToolsForToolBox(loginBean);

      MxDateAndTime lastModified = new MxDateAndTime(loginBean.getLocale(), loginBean.getTimeZone(), toolboxToLoad.getModifiedTime());
      m_lastModified = lastModified.getDateAndTimeFormatString(0);

      // Clear values not stored in the ToolBox
      m_copy_toolbox = "";
      m_toolsCategory = "";
    }
    // If Mx exception, output message in string
    catch (MxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      return 1;
    }
    // If Non MX exception, output message in string
    catch (Throwable t)
    {
      m_errorMessage = t.getLocalizedMessage();
      return 1;
    }
    // Restore incoming Error Message
    m_errorMessage = saved_Error;
    return 0;
  }

  public String returnToolsForToolBox(MxLoginBean loginBean)
  {
    // This clears m_errorMessage. LoadToolBox saves the error before calling here and restores it
    // afterwards.
    m_errorMessage = null;
    String toolListString = "";
    try
    {
      // Retrieve the tools of the ToolBox from the toolbox controller.
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      List toolList = toolboxCtrlr.getToolsForToolBox(new MxObjectID(new MxGUID(m_id)));
      // Sort them by name
      Collections.sort(toolList, new MxToolComparator());

      // Build up a list of Tool Names and IDs

      StringBuffer toolListPairs = new StringBuffer();
      // Each entry is written as name|guid:group and entries are joined by '*'. Two tools give
      // something like "A|g1:x*B|g2:y". DoAddToolBox and DoEditToolBox parse this same format, so
      // changes must be made on both sides together.
      Iterator iter = toolList.iterator();
      boolean isNotFirst = false;
      while (iter.hasNext())
      {
        MxTool currentTool = (MxTool) iter.next();
        MxTool_i18n tool_i18n = new MxTool_i18n(currentTool, loginBean.getLocale());
        if (isNotFirst)
        {
          toolListPairs.append("*");
        }
        // The name is the localized one. Parsing code skips this token, so only the GUID
        // identifies a tool.
        toolListPairs.append(tool_i18n.getName());
        toolListPairs.append("|");
        toolListPairs.append(currentTool.getGUID().toString());
        toolListPairs.append(":");
        toolListPairs.append(currentTool.getToolGroup());
        isNotFirst = true;
      }
      toolListString = toolListPairs.toString();
      toolListPairs = null;
    }
    // If Mx exception, output message in string
    catch (MxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
    }
    // If other exception, output message in string
    catch (Throwable t)
    {
      m_errorMessage = t.getLocalizedMessage();
    }
    return toolListString;
  }

  /**
   * Do a Select Option List with ToolBoxes
   * 
   * @param loginBean
   * 
   * @param out implicit JspWriter
   * 
   * @param selection ToolBox ID to be shown initially - if "" then the first one found
   * 
   * @param string "yes" to include None Option, ResourceBundle settings or "no" not to
   * 
   * @return int returns 1 if error, 0 if no error
   */
  public int ListToolBoxes(MxLoginBean loginBean, JspWriter out, String selection, String includeNone, ResourceBundle rbsettings)
  {
    m_errorMessage = null;

    // If a selection is passed in, then use it, otherwise the first toolbox in the list is selected.
    if (null != selection)
    {
      m_selectedToolBox = selection;
    }
    else
    {
      m_selectedToolBox = "";
    }
    int hret = 0;
    try
    {
      // Retrieve the ToolBoxes from the toolbox controller.
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      List toolboxes = toolboxCtrlr.getToolBoxList();
      // Sort them by name
      Collections.sort(toolboxes, new MxToolBoxComparator());
      if (toolboxes.isEmpty())
      {
        // includeNone must not be null, or this throws and the method returns 1. Only the exact
        // value "yes" adds the "none" option.
        if (includeNone.equals("yes"))
        {
          // Add a "none" option
          out.print("<option value='none'>");
          out.print(rbsettings.getString("none"));
          out.print("</option>");
        }
      }
      else
      {
        Iterator iter = toolboxes.iterator();
        boolean b_first = true;
        if (includeNone.equals("yes"))
        {
          // Add a "none" option
          out.print("<option value='none'>");
          out.print(rbsettings.getString("none"));
          out.print("</option>");
        }

        while (iter.hasNext())
        {
          MxToolBox currentToolBox = (MxToolBox) iter.next();
          String currToolboxID = currentToolBox.getGUID().toString();
          out.print("<option value='");
          out.print(currToolboxID);
          out.print("' ");
          // IDs are compared as GUID strings, so the selection must use the same string form as
          // getGUID().toString().
          if (m_selectedToolBox.equals(currToolboxID))
          {
            out.print("SELECTED");
          }
          if (b_first && m_selectedToolBox.equals(""))
          {
            // No selection given, so the first toolbox becomes the selected one.
            m_selectedToolBox = currToolboxID;
          }
          out.print(">");
          // Toolbox names are entity-encoded because they are user-entered text written into HTML.
          // IDs are printed as they are.
          out.print(MxHtmlUtil.encodeHtmlEntities(currentToolBox.getNameString()));
          out.print("</option>");
        }
        b_first = false;
      }
    }
    // If Mx exception, output message in string
    catch (MxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    // if other exception, output message in string
    catch (Throwable t)
    {
      m_errorMessage = t.getLocalizedMessage();
      hret = 1;
    }
    return hret;
  }

  /**
   * Add a ToolBox to the system, from the http request
   * 
   * @param MxLoginBean loginBean
   * 
   * @param HttpServletRequest request
   * 
   * @param rbsettings
   * 
   * @return int returns 0 if no error, 1 if error, 2 if duplicate toolbox, 3 if invalid name
   */
  public int DoAddToolBox(MxLoginBean loginBean, HttpServletRequest request, ResourceBundle rbsettings)
  {
    // Blank out any old error message
    m_errorMessage = null;

    // Retrieve all of the parameters from the request into variables
    m_name = request.getParameter("name");
    m_description = request.getParameter("description");
    m_enabled = request.getParameter("enabled");
    m_toolsAddList = request.getParameter("toolsAddList");

    int hret = 0;
    MxToolBox newToolBox = new MxToolBox();
    try
    {
      MxToolBoxName newToolBoxName = new MxToolBoxName(m_name);
      newToolBox.setName(newToolBoxName);
      newToolBox.setDescription(m_description);
      boolean b_enabled = true;
      // A checkbox that is not ticked sends no parameter, so a null value means disabled.
      if (m_enabled == null)
      {
        b_enabled = false;
      }
      newToolBox.setIsEnabled(b_enabled);
      // Add the new ToolBox through the toolbox controller
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      loginBean.getToolCtlr();
      toolboxCtrlr.addToolBox(newToolBox);

      // Since the toolsCategory is not part of the field entries ignore it.

      // Do the associations for the tools

      if (null != m_toolsAddList)
      {
        // Read back the added ToolBox to get its ID
        MxToolBox toolboxAdded = toolboxCtrlr.getToolBox(newToolBox.getObjectID());
        MxObjectID newToolboxID = toolboxAdded.getObjectID();

        // Take the list that has been passed in and tokenize it
        StringTokenizer t = new StringTokenizer(m_toolsAddList, "*");
        // The token count is taken up front, and the loop then consumes exactly that many entries.
        // Each entry must contain '|' and ':' or nextToken throws, which ends up as return code 1
        // after the toolbox itself has already been added.
        int noOfTools = t.countTokens();
        // For each pair of entries in the list,
        for (int i = 0; i < noOfTools; i++)
        {
          String toolToAddStr = (String) t.nextToken();
          // pull out the tool name
          StringTokenizer t1 = new StringTokenizer(toolToAddStr, "|");
          t1.nextToken();
          String toolToAddValue = (String) t1.nextToken();
          // Now split into guid
          StringTokenizer t2 = new StringTokenizer(toolToAddValue, ":");
          String toolToAddGuidStr = (String) t2.nextToken();
          MxGUID toolToAddGuid = new MxGUID(toolToAddGuidStr);
          MxObjectID toolToAddID = new MxObjectID(toolToAddGuid);
          toolboxCtrlr.addToolToToolBox(toolToAddID, newToolboxID);
        }

      }
    }
    // If Mx exception, output message in string component - let's do some specific error handling here
    // To allow communicating specific errors to the caller.
    catch (MxInvalidToolBoxNameException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 3;
    }
    catch (MxDuplicateToolBoxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 2;
    }
    catch (MxInvalidToolBoxDescriptionException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxInvalidToolBoxOperationException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxUndefinedToolBoxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxInvalidToolException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxUndefinedObjectException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    // If other exception, output message in string
    catch (Throwable t)
    {
      m_errorMessage = t.getLocalizedMessage();
      hret = 1;
    }
    return hret;
  }

  /**
   * Edit a ToolBox to the system, from the http request, and from the Bean Variables
   * 
   * @param MxLoginBean loginBean
   * 
   * @param HttpServletRequest request
   * 
   * @return int returns 0 if no error, 1 if error, 2 if duplicate toolbox, 3 if invalid name
   */

  public int DoEditToolBox(MxLoginBean loginBean, HttpServletRequest request)
  {
    // Blank out any old error message
    m_errorMessage = null;

    int hret = 0;
    try
    {
      // Retrieve the ToolBox from the toolbox controller.
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      MxObjectID toolboxToEditID = new MxObjectID(new MxGUID(m_id));
      MxToolBox toolboxToEdit = toolboxCtrlr.getToolBox(toolboxToEditID);
      // The ID is replaced with the one the controller returns, so the monitor comparison and the
      // tool add/remove calls below all use the stored toolbox's own ID.
      toolboxToEditID = toolboxToEdit.getObjectID();
      getMonitorToolBoxID(loginBean);
      // Only the monitor toolbox is kept out of the name, description and enabled update. Its tool
      // membership is still reconciled below. This line relies on the getMonitorToolBoxID call
      // above having filled m_monitorToolsId.
      if (!m_monitorToolsId.equals(toolboxToEditID))
      {
        // Retrieve all of the parameters from the request into variables which will be used for editing
        // Note that we can't edit the monitor toolbox
        String name = request.getParameter("name");
        String description = request.getParameter("description");
        String enabled = request.getParameter("enabled");
        request.getParameter("copy_toolbox");

        // Setup the Name, Description and enabled - we have already established that this is not the monitor toolbox!
        MxToolBoxName newToolBoxName = new MxToolBoxName(name);
        toolboxToEdit.setName(newToolBoxName);
        toolboxToEdit.setDescription(description);
        boolean b_enabled = true;
        if (enabled == null)
        {
          b_enabled = false;
        }
        toolboxToEdit.setIsEnabled(b_enabled);
        toolboxCtrlr.modifyToolBox(toolboxToEdit);
      }

      // Retrieve the differences between the m_toolsAddList when the toolbox was opened and the
      // the value in the request parameter.
      String toolsToAdd = request.getParameter("toolsAddList");

      // The "before" list is the tool list cached by LoadToolBox when the toolbox was opened. The
      // "after" list is what the form submits. Reconciling the two sends only the tools that
      // changed. For example, before "A|g1:x*B|g2:y" and after "B|g2:y*C|g3:z" removes g1 and adds
      // g3, and leaves g2 untouched.
      String beforeToolList = m_toolsAddList;
      String afterToolList = toolsToAdd;

      if (null != beforeToolList)
      {
        // Check to see what tools should be deleted from the toolbox
        // Note that when there were no tools in the system this will initially be null - however a modify
        // could change it.

        // Take the "toAfter" list and build up a map of the guids so that we can easily check for
        // existence.
        StringTokenizer t = new StringTokenizer(afterToolList, "*");
        // Only the GUID between '|' and ':' of each entry is used as the key. Tool names and
        // groups are ignored when comparing the two lists.
        HashMap afterMap = new HashMap();

        while (t.hasMoreTokens())
        {
          String afterToolEntry = (String) t.nextToken();
          // pull out the tool name
          StringTokenizer t1 = new StringTokenizer(afterToolEntry, "|");
          t1.nextToken();
          String afterValue = (String) t1.nextToken();
          // Now split into guid
          StringTokenizer t2 = new StringTokenizer(afterValue, ":");
          String afterGuidStr = (String) t2.nextToken();
          afterMap.put(afterGuidStr, afterGuidStr);
        }

        // Now walk through the Before ToolList and check each one against the "after map"
        // when not all of the Before tools are present in the after map, a tool has been removed
        t = new StringTokenizer(beforeToolList, "*");
        // Removals are sent before additions, one controller call per tool. A failure part way
        // through leaves the earlier calls applied and reports the failure through hret.
        while (t.hasMoreTokens())
        {
          String toolToCheckStr = (String) t.nextToken();
          // Now split into guid
          StringTokenizer t1 = new StringTokenizer(toolToCheckStr, "|");
          t1.nextToken();
          String checkValue = (String) t1.nextToken();
          StringTokenizer t2 = new StringTokenizer(checkValue, ":");
          String guidStrToCheck = (String) t2.nextToken();
          // When the submitted list has no entries, every tool that was in the toolbox before is
          // removed.
          if (!afterMap.isEmpty())
          {
            if (!afterMap.containsKey(guidStrToCheck))
            {
              MxGUID toolToCheckGuid = new MxGUID(guidStrToCheck);
              MxObjectID toolToCheckID = new MxObjectID(toolToCheckGuid);
              toolboxCtrlr.removeToolFromToolBox(toolToCheckID, toolboxToEditID);
            }
          }
          else
          {
            // Tool must have been removed from all of the tools
            MxGUID toolToCheckGuid = new MxGUID(guidStrToCheck);
            MxObjectID toolToCheckID = new MxObjectID(toolToCheckGuid);
            toolboxCtrlr.removeToolFromToolBox(toolToCheckID, toolboxToEditID);
          }
        }
      }

      // The add pass runs whenever a list was submitted, even if the remove pass was skipped.
      if (null != afterToolList)
      {
        // Check to see what tools should be added to  the toolbox
        // Note that when there were no tools in the system this will initially be null - however a modify
        // could change it.

        // Take the "toBefore" list and build up a map of the guids so that we can easily check for
        // existence.
        StringTokenizer t = new StringTokenizer(beforeToolList, "*");
        HashMap beforeMap = new HashMap();

        while (t.hasMoreTokens())
        {
          String beforeEntry = (String) t.nextToken();
          // pull out the tool name
          StringTokenizer t1 = new StringTokenizer(beforeEntry, "|");
          t1.nextToken();
          String beforeValue = (String) t1.nextToken();
          // Now split into guid
          StringTokenizer t2 = new StringTokenizer(beforeValue, ":");
          String beforeGuidStr = (String) t2.nextToken();
          beforeMap.put(beforeGuidStr, beforeGuidStr);
        }

        // Now walk through the after ToolList and check each one against the "before map"
        // a tool that is not present in the before map has been added
        t = new StringTokenizer(afterToolList, "*");
        while (t.hasMoreTokens())
        {
          String toolToCheckStr = (String) t.nextToken();
          // Now split into guid
          StringTokenizer t1 = new StringTokenizer(toolToCheckStr, "|");
          t1.nextToken();
          String checkValue = (String) t1.nextToken();
          StringTokenizer t2 = new StringTokenizer(checkValue, ":");
          String guidStrToCheck = (String) t2.nextToken();
          // When the toolbox had no tools before, every submitted tool is added.
          if (!beforeMap.isEmpty())
          {
            if (!beforeMap.containsKey(guidStrToCheck))
            {
              MxGUID toolToCheckGuid = new MxGUID(guidStrToCheck);
              MxObjectID toolToCheckID = new MxObjectID(toolToCheckGuid);
              toolboxCtrlr.addToolToToolBox(toolToCheckID, toolboxToEditID);
            }
          }
          else
          {
            // There were no tools before, so every tool has been added
            MxGUID toolToCheckGuid = new MxGUID(guidStrToCheck);
            MxObjectID toolToCheckID = new MxObjectID(toolToCheckGuid);
            toolboxCtrlr.addToolToToolBox(toolToCheckID, toolboxToEditID);
          }
        }
      }

    }
    // If Mx exception, output message in string component - let's do some specific error handling here
    // To allow communicating specific errors to the caller.
    catch (MxInvalidToolBoxNameException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 3;
    }
    catch (MxDuplicateToolBoxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 2;
    }
    catch (MxInvalidToolBoxDescriptionException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxInvalidToolBoxOperationException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxUndefinedToolBoxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxInvalidToolBoxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxInvalidToolException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxUndefinedObjectException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    catch (MxException e)
    {
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      hret = 1;
    }
    // If other exception, output message in string
    catch (Throwable t)
    {
      m_errorMessage = t.getLocalizedMessage();
      hret = 1;
    }
    return hret;
  }

  /**
   * deleteToolBoxes - deletes the selected toolboxes 
   * 
   * @param loginBean user's MxLoginBean
   * @param tableSelectionModel the selection's model, in order to get selected indices
   * @param tableModel the toolbox model - in order to get selected IDs
   * 
   * @return int - return code:
   *  0 => success, 1 => internal error; 2 => error - deleting master or monitor 
   */
  public int DoDeleteToolBoxes(MxLoginBean loginBean,
                               MxTableSelectionModel tableSelectionModel,
                               MxToolboxTableModel tableModel)
  {
    // Set any old error message to null
    m_errorMessage = null;

    // Buffer for return value
    int returnValue = 0;

    try
    {
      // Obtain the indices of selected rows.
      int[] toolboxSelections = tableSelectionModel.getSelectedIndices();
      // Get the Toolbox CTL Bean.
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      // Get the Master ToolBox ID and the Monitor ToolBox ID.
      MxObjectID masterID = toolboxCtrlr.getMasterToolBoxID();
      MxObjectID monitorID = toolboxCtrlr.getMonitorToolBoxID();

      List toolboxIDs = new ArrayList();
      // Loop through selected rows and: get the ToolBox IDs of toolboxes selected; 
      // check for trying to delete Master or Monitor toolbox. Either case is an error.
      for (int i = 0; i < toolboxSelections.length; i++)
      {
        // Get the ToolBox ID of the toolbox selected.
        MxObjectID toolboxID = tableModel.getObjectID(toolboxSelections[i]);

        // A selected row with no ID marks the result as error 1 but keeps scanning. Any nonzero
        // result means nothing is deleted.
        if (null != toolboxID)
        {
          // Check if master or monitor was seleceted. This is not allowed.
          if (masterID.equals(toolboxID) || monitorID.equals(toolboxID))
          {
            returnValue = 2;
            break;
          }
          toolboxIDs.add(toolboxID);
        }
        else
        {
          returnValue = 1;
        }
      }

      // We got all ids required and got at least one of them successfully
      if (returnValue == 0 && toolboxIDs.size() > 0)
      {
        Iterator iter = toolboxIDs.iterator();
        while (iter.hasNext())
        {
          MxObjectID toolboxID = (MxObjectID)iter.next();
          // Delete the toolbox selected
          toolboxCtrlr.deleteToolBox(toolboxID);
        }
      }
      // Returning from inside try means the final return is reached only after an exception.
      return returnValue;
    } catch(MxException e) {
      // If Mx exception, output message in string component
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      returnValue = 1;
    }  catch(Throwable t)
    {
      // If other exception, output message in string component
      m_errorMessage = t.getLocalizedMessage();
      returnValue = 1;
    }
    return returnValue;
  }
}
