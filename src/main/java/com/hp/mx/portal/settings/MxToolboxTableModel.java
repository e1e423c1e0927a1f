package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for toolboxes.
 */
public class MxToolboxTableModel extends AbstractTableModel
{
  /**
   * Column index of the hidden object ID: 3 without the tools column, 4 with it.
   */
  private int m_idIndex;
  
  /** Vector of String objects. */
  protected List m_cols = new Vector();
  
  /** List of row data vectors.  Each row is a Vector of Objects. */
  protected List m_data = new Vector();
    
  /** Row index of the master tool box. */
  protected int m_masterToolboxIndex;
  
  /** Row index of the monitor tool box. */
  protected int m_monitorToolboxIndex;
  
  /** Flag indicating whether to show tools or summary. */
  protected boolean m_showTools = false;
  
  /** Error that occurred loading table, or null if no error. */
  protected String m_errorMessage;
  
  /**
    Returns the row index for the master tool box.
    @return Row index for the master tool box.
 */
	public int getMasterToolboxIndex()
	{
	  return m_masterToolboxIndex;
	}

  	/**
    Returns the row index for the monitor tool box.
    @return Row index for the monitor tool box.
 */
	public int getMonitorToolboxIndex()
	{
	  return m_monitorToolboxIndex;
	}
  
  /**
     Returns whether tool box membership is displayed.
     @return True if tool box membership is included in the table.
  */
  public boolean getShowTools()
  {
    return m_showTools;
  }

  /**
     Sets whether tool box membership is displayed.
     @param b Flag indicating whether to include tool box membership in the
         table.
  */
  public void setShowTools(boolean b)
  {
    m_showTools = b;
  }
  
  /**
     Returns the error that occurred loading the table.
     @return Error message that occurred loading the table, or null if no
         error was encountered.
  */
  public String getErrorMessage()
  {
    return m_errorMessage;
  }
  
  /**
     Loads all tool boxes for the user.
     @param loginBean Login bean containing portal client instances.
     @param rb Resource bundle for table text.
     @return True if all tool boxes were loaded, false if error.
  */
  public boolean loadAllToolboxes(MxLoginBean loginBean, MxResourceBean rb)
  {
    m_errorMessage = null;
    
    try
    {
      MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxCtlr();
      
      List toolboxesList = toolboxCtrlr.getToolBoxList();      
      // The sort reorders in place, and the master and monitor row indexes are taken from this
      // sorted order.
      Collections.sort(toolboxesList, new MxToolBoxComparator());

      loadTable(toolboxesList, toolboxCtrlr, rb);
      
      return true;
    }
    catch (MxException e)
    {
      clearTable(rb);
      e.setLocale(loginBean.getLocale());
      m_errorMessage = e.getLocalizedMessage();
      return false;
    }
    catch (Throwable e)
    {
      clearTable(rb);
      m_errorMessage = e.getLocalizedMessage();
      return false;
    }
  }
  
  /**
     Clears the current table contents.
     @param rb Resource bundle for table text.
  */
  public void clearTable(MxResourceBean rb)
  {
    m_errorMessage = null;
    resetTable(rb);
    fireTableDataChanged();
  }

  /**
     Clears current table data.
     @param rb Resource bundle for table text.
  */
  protected void resetTable(MxResourceBean rb)
  {
    m_cols.clear();
    m_cols.add(rb.getString("toolbox.col.toolbox", "Toolbox"));
    m_cols.add(rb.getString("toolbox.col.enabled", "Is Enabled"));
    
    if (getShowTools())
    {
      m_cols.add(rb.getString("toolbox.col.tools", "Tools"));
      // The ID follows toolbox, enabled, tools and description, so it is at index 4.
      m_idIndex = 4;
    }
    else
      m_idIndex = 3;
    
    m_cols.add(rb.getString("toolbox.col.description", "Description"));
    
    m_data.clear();
    // Both indexes default to 0, so if the master or monitor tool box is absent, row 0 is reported
    // instead.
    m_masterToolboxIndex = 0;
    m_monitorToolboxIndex = 0;
  }
  
  /**
     Loads tool box data into the table model.
     @param toolboxesList List of tool boxes to load.
     @param toolboxCtrlr toolbox client for gathering membership info.
     @param rb Resource bundle for table strings.
     @throws MxException If error occurs gathering membership info.
  */
  protected void loadTable(List toolboxesList, MxToolBoxClient toolboxCtrlr, MxResourceBean rb) throws MxException
  {
    resetTable(rb);

    if (null != toolboxesList && toolboxesList.size() > 0)
    {
      // These IDs are fetched only when the list is non-empty, so an empty list never contacts the
      // client for them.
      MxObjectID masterID = toolboxCtrlr.getMasterToolBoxID();
      MxObjectID monitorID = toolboxCtrlr.getMonitorToolBoxID();
      
      String yes = rb.getString("yes");
      String no = rb.getString("no");

      Iterator toolboxesIter = toolboxesList.iterator();
      MxToolBox currentToolbox;
      
      int rowIndex = 0;
      while (toolboxesIter.hasNext())
      {
        currentToolbox = (MxToolBox)toolboxesIter.next();
        
        // rowIndex counts rows added, so it matches the m_data position of this row.
        if (masterID.equals(currentToolbox.getObjectID()))
          m_masterToolboxIndex = rowIndex;

		if (monitorID.equals(currentToolbox.getObjectID()))
			m_monitorToolboxIndex = rowIndex;
        
        List row = new Vector();
        
        if (getShowTools())
        {
          MxTag tag = new MxDefaultTag(currentToolbox.getNameString() != null ? currentToolbox.getNameString() : "");
          tag.setAttr("valign", "top");
          row.add(tag);
          
          tag = new MxDefaultTag(currentToolbox.getIsEnabled() ? yes : no);
          tag.setAttr("valign", "top");
          row.add(tag);

          // The master tool box shows a fixed label instead of its tool list.
          if (masterID.equals(currentToolbox.getObjectID()))
          {
            row.add(rb.getString("toolbox.alltools.members.label"));
          }
          else
          {
            List tools = toolboxCtrlr.getToolsForToolBox(currentToolbox.getObjectID());
          
            if (null != tools && tools.size() > 0)
            {
              // The sort reorders in place the list returned for this tool box.
              Collections.sort(tools, new MxToolComparator());
              Iterator iter = tools.iterator();
              
              MxTool tool = (MxTool)iter.next();
              
              StringBuffer toollist = new StringBuffer();
              // Tool names are HTML-encoded because the cell is flagged html=true.
              toollist.append(MxHtmlUtil.encodeHtmlEntities(tool.getNameString()));
          
              while (iter.hasNext())
              {
                tool = (MxTool)iter.next();
                toollist.append("<br>");
                toollist.append(MxHtmlUtil.encodeHtmlEntities(tool.getNameString()));
              }
              tag = new MxDefaultTag(toollist.toString());
              tag.setAttr("html", "true");
              row.add(tag);
            }
            else
              row.add("");
          }

          tag = new MxDefaultTag(currentToolbox.getDescription() != null ? currentToolbox.getDescription() : "");
           tag.setAttr("valign", "top");
           row.add(tag);
        }
        else
        {
          row.add(currentToolbox.getNameString() != null ? currentToolbox.getNameString() : "");
          row.add(currentToolbox.getIsEnabled() ? yes : no);
          row.add(currentToolbox.getDescription() != null ? currentToolbox.getDescription() : "");
        }
        
        // The object ID is always the last element of the row, at m_idIndex.
        row.add(currentToolbox.getObjectID());
        m_data.add(row);
        
        rowIndex++;
      }
    }
    
    fireTableDataChanged();
  }

  /**
     Returns the toolbox object ID for the given string row index.  
     @param rowIndexStr String representation of row index.
     @return Toolbox object ID at given row.
  */
  public MxObjectID getObjectID(String rowIndexStr)
  {
    int row = Integer.parseInt(rowIndexStr);
    return getObjectID(row);
  }
  
  /**
     Returns the toolbox object ID for the given row index.  
     @param rowIndex Table row index.
     @return Toolbox object ID at given row.
  */
  public MxObjectID getObjectID(int rowIndex)
  {
    List row = (List)m_data.get(rowIndex);
    return (MxObjectID)row.get(m_idIndex);
  }

  public int getColumnCount()
  {    
    return m_cols.size();
  }

  public String getColumnName(int columnIndex)
  {
    return (String)m_cols.get(columnIndex);
  }

  public int getRowCount()
  {
    return m_data.size();
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    List row = (List)m_data.get(rowIndex);
    return row.get(columnIndex);
  }
}
