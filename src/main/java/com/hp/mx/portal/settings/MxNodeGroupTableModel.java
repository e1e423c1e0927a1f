package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for node groups.
 */
public class MxNodeGroupTableModel extends AbstractTableModel
{
  /**
   * Column index of the hidden object ID in each row: 2 without the members column, 3 with it. Set
   * by resetTable and read by getObjectID.
   */
  private int m_idIndex;
  
  /** Vector of String objects. */
  protected List m_cols = new Vector();
  
  /** List of row data vectors.  Each row is a Vector of Objects. */
  protected List m_data = new Vector();
  
  /** Flag indicating whether to show node group membership. */
  protected boolean m_showMembers = false;
  
  /** Error that occurred loading table, or null if no error. */
  protected String m_errorMessage;

  /**
     Returns whether node group membership is displayed.
     @return True if node group membership is included in the table.
  */
  public boolean getShowMembers()
  {
    return m_showMembers;
  }

  /**
     Sets whether node group membership is displayed.
     @param b Flag indicating whether to include node group membership in the
         table.
  */
  public void setShowMembers(boolean b)
  {
    m_showMembers = b;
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
     Loads all node groups for the user.
     @param loginBean Login instance bean containing client controllers.
     @param rb Resource bundle for table text.
     @return True if all node groups were loaded, false if error.
  */
  public boolean loadAllNodeGroups(MxLoginBean loginBean, MxResourceBean rb)
  {
    m_errorMessage = null;
    
    try
    {
      MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupCtlr();
      
      List groupsList = groupCtrlr.getNodeGroups();
      // The sort reorders the list returned by the client in place, so row indexes follow the
      // sorted order rather than the client's order.
      Collections.sort(groupsList, new MxGroupComparator());

      loadTable(groupsList, groupCtrlr, rb);
      
      return true;
    }
    catch (MxException e)
    {
      // Clearing empties the table so no partial rows from a failed load stay visible. clearTable
      // nulls m_errorMessage, so the message must be set after it.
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
    // The column headers are rebuilt on each reset because their number depends on m_showMembers
    // at that moment.
    m_cols.clear();
    m_cols.add(rb.getString("group.col.name", "Name"));
    
    if (getShowMembers())
    {
      m_cols.add(rb.getString("group.col.members", "Member Systems"));
      // The ID is appended after name, members and description, so it sits at index 3. It lies
      // past the last header column, so getColumnCount never exposes it.
      m_idIndex = 3;
    }
    else
      m_idIndex = 2;

    m_cols.add(rb.getString("group.col.description", "Description"));
    
    m_data.clear();
  }
  
  /**
     Loads node group data into the table model.
     @param groupList List of node groups to load.
     @param groupCtrlr Group client for gathering membership info.
     @param rb Resource bundle for table strings.
     @throws MxException If error occurs gathering membership info.
  */
  protected void loadTable(List groupList, MxNodeGroupClient groupCtrlr, MxResourceBean rb) throws MxException
  {
    // m_idIndex is recomputed here, so a setShowMembers call takes effect only on the next load or
    // clear.
    resetTable(rb);

    // A null or empty list still fires a change event, leaving an empty table with headers.
    if (null != groupList && groupList.size() > 0)
    {
      MxObjectID allNodesID = groupCtrlr.getAllNodesGroupID();
      
      // These lookups discard their results. This table has no yes/no column.
      rb.getString("yes");
      rb.getString("no");

      Iterator groupsIter = groupList.iterator();
      MxNodeGroup currentGroup;
      
      while (groupsIter.hasNext())
      {
        currentGroup = (MxNodeGroup)groupsIter.next();
        
        List row = new Vector();
        if (getShowMembers())
        {
          MxTag tag = new MxDefaultTag(currentGroup.getNameString() != null ? currentGroup.getNameString() : "");
          tag.setAttr("valign", "top");
          row.add(tag);
          
          // The all-nodes group shows a fixed label instead of listing each member.
          if (allNodesID.equals(currentGroup.getObjectID()))
          {
            row.add(rb.getString("group.allnodesgroup.members.label"));
          }
          else
          {
            Set members = currentGroup.getMemberObjectList();
            if (null != members && members.size() > 0)
            {
              Iterator iter = members.iterator();
              
              // The set is known to be non-empty here, so the first member is written without a
              // leading separator. Each later member gets "<br>" before it.
              MxObjectID member = (MxObjectID)iter.next();
              
              StringBuffer memberlist = new StringBuffer();
              // Names are entity-encoded because the cell is marked as HTML, so raw markup in a
              // name would otherwise render.
              memberlist.append(MxHtmlUtil.encodeHtmlEntities(member.getObjectName().toString()));
          
              while (iter.hasNext())
              {
                member = (MxObjectID)iter.next();
                memberlist.append("<br>");
                memberlist.append(MxHtmlUtil.encodeHtmlEntities(member.getObjectName().toString()));
              }
              tag = new MxDefaultTag(memberlist.toString());
              tag.setAttr("html", "true");
              row.add(tag);
            }
            else
              row.add("");
          }
          
          tag = new MxDefaultTag(currentGroup.getDescription() != null ? currentGroup.getDescription() : "");
          tag.setAttr("valign", "top");
          row.add(tag);
        }
        else
        {
          row.add(currentGroup.getNameString() != null ? currentGroup.getNameString() : "");
          row.add(currentGroup.getDescription() != null ? currentGroup.getDescription() : "");
        }
        
        // The object ID is always the last element of the row, at m_idIndex.
        row.add(currentGroup.getObjectID());
        m_data.add(row);
      }
    }
    
    fireTableDataChanged();
  }

  /**
     Returns the node group object ID for the given string row index.  
     @param rowIndexStr String representation of row index.
     @return Node group object ID at given row.
  */
  public MxObjectID getObjectID(String rowIndexStr)
  {
    // Throws NumberFormatException on a non-numeric string and IndexOutOfBoundsException on a bad
    // row.
    int row = Integer.parseInt(rowIndexStr);
    return getObjectID(row);
  }
  
  /**
     Returns the node group object ID for the given row index.  
     @param rowIndex Table row index.
     @return Node group object ID at given row.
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
