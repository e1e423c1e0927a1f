/*
 * Serves a Swing table from a list of column names (myCols) and a list of rows (myData), each row
 * itself a List of cell values that getValueAt indexes by column. Callers edit rows by index
 * through the add, update and delete methods, none of which fires a change event; getCols and
 * getRows return the backing lists directly.
 */
package com.hp.mx.portal.taskandjob;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
*
* Table model backed by a list of column names and a list of row lists.
*/
public class MyCustomToolsTableModel extends AbstractTableModel
{
  protected List myCols = new ArrayList();
  protected List myData = new ArrayList();

  public MyCustomToolsTableModel()
  {
    myCols.clear();
    myData.clear();
  }
  
  public MyCustomToolsTableModel(List columns)
  {
    myCols.clear();
    for (int i=0; i<columns.size(); i++)
    {
      myCols.add(columns.get(i));
    }
    
    clearData();
  }
  
  public List getCols()
  {
    return myCols;
  }
  public List getRows()
  {
    return myData;
  }
  public void  addCol(String strVal)
  {
    myCols.add(strVal);
  }
  public void  addRow(List rowInfo)
  {
    myData.add(rowInfo);
  }
  public void  clearData()
  {
    myData.clear();
  }
  public void  deleteRow(int rowNum)
  {
    // Removing an index shifts every later row up one, e.g. deleting row 1 of three makes the old
    // row 2 the new row 1.
    myData.remove(rowNum);
  }
  public void  updateRow(int rowNum, List rowInfo)
  {
    myData.set(rowNum, rowInfo);
  }
  
  //*****************************************************************************
  // Methods needed by a TableModel data type.

  public int getColumnCount()
  {
    return  myCols.size();
  }

  
  public String getColumnName(int columnIndex)
  {
    return (String) myCols.get(columnIndex);
  }

  public int getRowCount()
  {
    return myData.size();
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    List row = (List) myData.get(rowIndex);
    // A null row yields null for every column; a column beyond that row's size throws
    // IndexOutOfBoundsException.
    return (row==null)? null:row.get(columnIndex);
  }
}
