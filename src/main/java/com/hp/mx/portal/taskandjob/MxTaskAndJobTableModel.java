package com.hp.mx.portal.taskandjob;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Base table model for all table models used in this task and job package.
 *
 */
public class MxTaskAndJobTableModel extends AbstractTableModel
   {
   // Members
   protected List myCols = new Vector();
   protected List myData = new Vector();


   /**
    * Constructor
    * @param columns the table layout header as a list of names.
    */
   public MxTaskAndJobTableModel(List columns)
      {
      if (columns != null)
	 {
	 // A null columns list keeps the empty default, so getColumnCount returns 0.
	 myCols = columns;
	 }     
      }


   /**
    * Add a row to the model data
    * @param taskInfo a row, previously formatted, as a list of table entries for
    * this row.
    */
   public void addRow(List taskInfo)
      {
      myData.add(taskInfo);  
      }


   /**
    * Clears out the model data and all rows
    */
   public void clearData()
      {
      myData.clear();
      }


   /**
    * Deletes a row from the model data
    * @param rowNum the row index
    */
   public void deleteRow(int rowNum)
      {
      try
	 {
	 // An index out of range is ignored quietly.
	 myData.remove(rowNum);
	 }
      catch (IndexOutOfBoundsException ex)
	 {
	 return;
	 }  
      }


   /**
    * Updates a row by replacing its data with the (new) passed in data.
    * @param rowNum the row index.
    * @param taskInfo a row, previously formatted, as a list of table entries for
    * this row.
    */
   public void updateRow(int rowNum,List taskInfo)
      {
      try
	 {
	 // set only replaces an existing row and never adds one, so an index past the end is ignored.
	 myData.set(rowNum, taskInfo);
	 }
      catch (IndexOutOfBoundsException ex)
	 {
	 return;
	 }  
      }


   /**
    * Returns the number of columns in the table model.
    * @return the number of columns in the table model
    */
   public int getColumnCount()
      {
      return myCols.size();
      }


   /**
    * Returns the column name for a certain column.
    * @param columnIndex the column index.
    * @return the column name for columnIndex
    */
   public String getColumnName(int columnIndex)
      {
      String name = "";

      try
	 {
	 // An index out of range gives "".
	 name = (String)(myCols.get(columnIndex));
	 }
      catch (IndexOutOfBoundsException ex)
	 {
	 return name;
	 }

      return name;
      }


   /**
    * Returns the number of rows in the table model.
    * @return the number of rows in the table model
    */
   public int getRowCount()
      {
      return myData.size();
      }

   /**
    * Returns the object managed by the table model with the specified
    * row and column.
    * @return the object associated with row rowIndex and column columnIndex
    */
   public Object getValueAt(int rowIndex, int columnIndex)
      {
      List row = null;
      Object ret = null;

      try
	 {      
	 row  = (List)(myData.get(rowIndex));
	 // A row that is null or empty gives null for every column, and a column out of range gives
	 // null through the catch.
	 ret = ((row == null) || (row.size() == 0)) ? 
	     null : row.get(columnIndex);
	 }
      catch (IndexOutOfBoundsException ex)
	 {
	 return ret;
	 }  

      return ret;
      }    

   } // MxTaskAndJobTableModel
