/*
 * Builds a three-column Swing table model from snapshot objects: initTable resets everything, then
 * adds one row per snapshot holding its node name, its collection time formatted for the given
 * locale and time zone, and its description. A parallel list keeps the snapshots themselves in row
 * order, so getSelectedSnapshot can turn selected row indexes back into snapshot objects. The
 * model has no columns or rows until initTable is called.
 */
package com.hp.mx.html.core;

import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.portal.ui.MxDateAndTime;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * MxSnapshotTable is using extended AbstractTableModel.
 * It provides a flat TableModel interface for selecting several
 * Snapshots.
 */
public class MxSnapshotTable extends AbstractTableModel {
 
    /**
     * column names
     */ 
    protected List m_cols = new Vector();
    
    /**
     * table rows
     */
    protected List m_data = new Vector();
    
    /**
     * snapshots, one per row
     */
    private List m_Snapshot = new Vector();

      
    /**
     * fill the table columns and rows from the given snapshots.
     */
    public void initTable(int nodeNum, List snapshots, String hostnameStr, String colTimeStr, String despStr, Locale theLocale, TimeZone theTimeZone) {

      // Clearing all three lists lets initTable be called again to replace the contents without
      // leaving rows and snapshots out of step.
      m_cols.clear();
      m_data.clear();
      m_Snapshot.clear();
      m_cols.add(hostnameStr);
      m_cols.add(colTimeStr);
            m_cols.add(despStr);
      // A null or empty list leaves only the three headers, so getRowCount returns 0.
      if ((snapshots != null) && (snapshots.size() > 0)) {
      Iterator it = snapshots.iterator();
         while (it.hasNext()) {
            MxNodeSnapshot aSnapshot = (MxNodeSnapshot)it.next();
            // The snapshot is added in the same pass as its row, so index i in m_Snapshot always
            // matches row i in m_data.
            m_Snapshot.add(aSnapshot);
            Vector row = new Vector();
            row.add(aSnapshot.getNodeName());
            MxDateAndTime dateTime = new MxDateAndTime(theLocale, theTimeZone, aSnapshot.getCollectionDateTime());
            String reportTimeString = dateTime.getDateTimeStringSIMFormat();
            row.add(reportTimeString);
                        row.add(aSnapshot.getDescription());
            m_data.add(row);
         }
      }
   }
      
   /**
    * get selected snapshot from all snapshots.
    */  
   public List getSelectedSnapshot(int[] selectID) {
      Vector selectSnapshot = new Vector();
      // Indexes outside the row range are skipped silently, and a repeated index adds the same
      // snapshot twice. For example, with 3 rows, {2, 5, 0} returns snapshots 2 and 0.
      for (int i = 0; i < selectID.length; i++) {
         if (selectID[i] >= 0 && selectID[i] < m_Snapshot.size())
            selectSnapshot.add(m_Snapshot.get(selectID[i]));
         }
      return selectSnapshot;
      }
      
    /**
     * getColumnCount
     */
    public int getColumnCount() {
        return m_cols.size();
   }

    /**
     * getColumnName
     */
    public String getColumnName(int columnIndex) {
        return (String) m_cols.get(columnIndex);
    }

    /**
     * getRowCount
     */
    public int getRowCount() {
        return m_data.size();
    }

    /**
     * getValueAt
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // A row past the end returns null instead of throwing, but a negative row or a column
        // outside 0..2 still throws from List.get.
        if(rowIndex < m_data.size()) {
            List row = (List) m_data.get(rowIndex);
            return row.get(columnIndex);
        } else {
            return null;
        }
    }
   
}
