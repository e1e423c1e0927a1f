/*
 * Backs a Swing table listing users: loadAllUsers fetches users through the login bean's user
 * client, sorts them and rebuilds one row per user with localized headers and cell text. Each row
 * holds the visible cells and then the user's object ID, which is not counted as a column and is
 * read back by row index through getObjectID. setShowPagerInfo must be called before loading,
 * because resetTable and loadTable both read it to add or omit the pager column. On failure the
 * table is emptied and a localized error message is kept for getErrorMessage.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MxUserTableModel extends AbstractTableModel {
   
   /**
    * Header strings; their count is the table's column count.
    */
   protected List m_cols = new Vector();
   /**
    * Each entry is a List of cell values followed by the row's MxObjectID.
    */
   protected List m_data = new Vector();
   // position of the object ID in each row; it follows the visible columns
   private int m_idIndex;
   protected boolean m_showPagerInfo = false;
   protected String m_errorMessage;
   
   /**
    * returns if the "pager configured" column is shown.
    * Effects rendering of table
    */
   public boolean getShowPagerInfo() {
      return m_showPagerInfo;
   }
   
   /**
    * sets whether to show the "pager configured"  column
    */
   public void setShowPagerInfo(boolean showPagerInfo) {
      m_showPagerInfo = showPagerInfo;
   }
   
   public String getErrorMessage() {
      return m_errorMessage;
   }
   
   
   /**
    * Returns true after a successful rebuild; any exception or error empties the table, stores its
    * message and returns false.
    */
   public boolean loadAllUsers(MxLoginBean loginBean, MxResourceBean rb) {
      m_errorMessage = null;
      try {
         MxUserClient userCtrlr = loginBean.getUserCtlr();
         List usersList = userCtrlr.getUsers(false);
         // Sorts the fetched list in place, so row indices follow the comparator's order.
         Collections.sort(usersList, new MxUserComparator() );
         loadTable(usersList, rb);
         
         return true;
         
      } catch(MxException e) {
         // clearTable nulls m_errorMessage, so the message has to be set after this call, not
         // before.
         clearTable(rb);
         // The locale is set before getLocalizedMessage so the text matches the logged-in user's
         // locale.
         e.setLocale(loginBean.getLocale());
         m_errorMessage = e.getLocalizedMessage();
         return false;

      } catch (Throwable e) {          
         clearTable(rb);
         m_errorMessage = e.getLocalizedMessage();
         return false;
      }
   }
   
   public void clearTable(MxResourceBean rb) {
      m_errorMessage = null; 
      resetTable(rb);
      fireTableDataChanged();            
   }
   
   protected void resetTable(MxResourceBean rb) {
      m_cols.clear();
      m_cols.add(rb.getString("user.col.user", "User"));
      m_cols.add(rb.getString("user.col.privilege", "<html>Configuration<br>Rights</html>"));
      // With the pager column there are five visible columns (user, rights, pager, IP, full name),
      // so the ID sits at index 5; without it there are four and the ID sits at index 4.
      if (getShowPagerInfo()) {
         m_cols.add(rb.getString("user.col.pager", "<html>Pager<br>Configured</html>"));
         m_idIndex = 5;
      } else {
         m_idIndex = 4;
      }
      m_cols.add(rb.getString("user.col.iprestrict", "<html>IP Login<br>Restrictions</html>"));
      m_cols.add(rb.getString("user.col.fullname", "Full Name"));
      
      m_data.clear();
   }
   
   protected void loadTable(List usersList, MxResourceBean rb) 
      throws MxException
   {
      resetTable(rb);
      
      if (null != usersList && usersList.size() > 0) {
         
         // Labels are looked up once, not for every user.
         String yes = rb.getString("yes");
         String no  = rb.getString("no");
         String full    = rb.getString("user.priv.full");
         String limited = rb.getString("user.priv.limited");
         String none    = rb.getString("user.priv.none");
         String debug   = rb.getString("user.priv.debug");
         
         Iterator usersIter = usersList.iterator();
         while (usersIter.hasNext()) {
            
            MxUser currentUser = (MxUser)usersIter.next();
            List row = new Vector();
            
            row.add(currentUser.getNameString() != null ? currentUser.getNameString() : "");
            
            // The first matching check wins; a user matching none of them is also shown as having
            // no rights.
            if(currentUser.hasFullRights()) {
               row.add(full);
            } else if(currentUser.hasLimitedRights()) {
               row.add(limited);
            } else if(currentUser.hasNoRights()) {
               row.add(none);
            } else if (currentUser.hasDebugRights()) {
               row.add(debug);
            } else {
               row.add(none);
            }
            
            // Reads the same flag as resetTable, so the cells stay aligned with the headers.
            if (getShowPagerInfo()) {               
               if( currentUser.isPagingUser()) {
                  row.add(yes);
               } else {
                  row.add(no);
               }
            }
            
            String inclusion = currentUser.getIPLoginInclusionRanges();
            String exclusion = currentUser.getIPLoginExclusionRanges();
            // Shows yes when either the inclusion or the exclusion range string is non-empty.
            if( (null != inclusion && inclusion.length()>0) 
                  || (null != exclusion && exclusion.length() > 0)) 
            {
               row.add(yes);
            } else {
               row.add(no);
            }
            
            row.add(currentUser.getFullName() != null ? currentUser.getFullName() : "");
            // Appended after the last visible cell, at the m_idIndex set by resetTable.
            row.add(currentUser.getObjectID());
            
            m_data.add(row);
         }                                                
      }
      fireTableDataChanged();
   }
   
   public MxObjectID getObjectID(String rowIndexStr) {
      // A non-numeric string throws NumberFormatException.
      int row = Integer.parseInt(rowIndexStr);
      return getObjectID(row);
   }
   
   public MxObjectID getObjectID(int rowIndex) {
      List row = (List) m_data.get(rowIndex);
      // rowIndex must be from 0 to getRowCount() - 1.
      return (MxObjectID) row.get(m_idIndex);
   }
   
   
   public int getColumnCount() {        
      return m_cols.size();
   }
   
   public String getColumnName(int columnIndex) {
      return (String) m_cols.get(columnIndex);
   }
   
   public int getRowCount() {
      return m_data.size();
   }
   
   public Object getValueAt(int rowIndex, int columnIndex) {
      List row = (List) m_data.get(rowIndex);
      
      // Only indices below getColumnCount() are cells; index m_idIndex returns the object ID.
      return row.get(columnIndex);
   }   
   
}
