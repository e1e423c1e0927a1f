package com.hp.mx.portal.help;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the about box; rows are Lists with one entry per column.
 */
public class MxAboutBoxModel extends AbstractTableModel {

   /*
    * A Vector of column names
    */
   protected List myCols = new Vector();

   /*
    * The actual data
    */
   protected List myData = new Vector();

   /**
    * Copies the column names one by one; the data list starts empty.
    */
   public MxAboutBoxModel(List columns) {
      myCols.clear();
      for (int i = 0; i < columns.size(); i++) {
         myCols.add(columns.get(i));
      }
   }

   /**
   * Adds a row to the read model (same behavior as a Vector)
   */
   public void addRow(List taskInfo) {
      // No table event is fired, so a JTable showing this model does not repaint by itself.
      myData.add(taskInfo);
   }

   /**
   * Clears the table model
   */
   public void clearData() {
      myData.clear();
   }

   /**
   * Delete the row at the given index
   */
   public void deleteRow(int rowNum) {
      // Throws IndexOutOfBoundsException for an index outside the current rows.
      myData.remove(rowNum);
   }

   /**
   * Change the row at the given index
   */
   public void updateRow(int rowNum, List taskInfo) {
      myData.set(rowNum, taskInfo);
   }

   /**
   * Returns the number of columns in the model
   */
   public int getColumnCount() {
      return myCols.size();
   }

   /**
   * Returns the column name for a given column index
   */
   public String getColumnName(int columnIndex) {
      return (String) myCols.get(columnIndex);
   }
   /**
   * Returns the number of rows in the model
   */
   public int getRowCount() {
      return myData.size();
   }

   /**
   * Returns the value at particular row and column location
   */
   public Object getValueAt(int rowIndex, int columnIndex) {
      List row = (List) myData.get(rowIndex);
      // A null row yields null for every column; a short row throws for a missing column.
      return (row == null ? null : row.get(columnIndex));
   }
}
