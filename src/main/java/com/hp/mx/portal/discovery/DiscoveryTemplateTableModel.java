package com.hp.mx.portal.discovery;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Swing table model backed by a list of column names and a list of rows, where each row is itself
 * a List indexed by column.
 */
public class DiscoveryTemplateTableModel extends AbstractTableModel {
   /*
    * A List of column names
    */
   private List myCols = new ArrayList();

   /*
    * The actual data
    */
   private List myData = new ArrayList();

   public DiscoveryTemplateTableModel() {
      myCols.clear();
      myData.clear();
   }

   /**
    * Copies the given column names one by one, so later changes to the caller's list do not alter
    * the headers.
    */
   public DiscoveryTemplateTableModel(List columns) {
      myCols.clear();
      for (int i = 0; i < columns.size(); i++) {
         myCols.add(columns.get(i));
      }
      clearData();
   }

   /**
   * Returns the list of columns
   */
   public List getCols() {
      // Returns the live list, so a caller's changes alter the model directly and no table event
      // is fired.
      return myCols;
   }

   /**
   * Returns the list of rows
   */
   public List getRows() {
      return myData;
   }

   /**
   * Adds a column name to the list of columns
   */
   public void addCol(String strVal) {
      myCols.add(strVal);
   }

   /**
   * Adds a row to the read model (same behavior as a Vector)
   */
   public void addRow(List rowInfo) {
      // No table event is fired here or in the other mutators, so a JTable showing this model does
      // not repaint on its own.
      myData.add(rowInfo);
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
      // Throws IndexOutOfBoundsException for an index outside 0 to getRowCount() minus one.
      myData.remove(rowNum);
   }

   /**
   * Change the row at the given index
   */
   public void updateRow(int rowNum, List rowInfo) {
      myData.set(rowNum, rowInfo);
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
   * @param rowIndex the row selected
   * @param columnIndex the col selected
   */
   public Object getValueAt(int rowIndex, int columnIndex) {
      List row = (List) myData.get(rowIndex);
      // A null row yields null for every column; a row shorter than columnIndex throws instead.
      return (row == null ? null : row.get(columnIndex));
   }
}
