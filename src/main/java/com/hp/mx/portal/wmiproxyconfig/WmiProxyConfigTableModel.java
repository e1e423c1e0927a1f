/*
 * Table model for the WMI proxy page: column titles sit in myCols and each row is a List of cell
 * values in myData, indexed by column. addRow, deleteRow and updateRow change the data without
 * firing table events, so callers such as refreshWmiProxy fire them.
 */
package com.hp.mx.portal.wmiproxyconfig;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class WmiProxyConfigTableModel extends AbstractTableModel
{
	/**
	 * Filled by WmiProxyConfigManageBean.getColumnNames.
	 */
	protected List myCols = new Vector();
	protected List myData = new Vector();

	public WmiProxyConfigTableModel()
	{
		myCols.clear();

		myData.clear();
	}

		public WmiProxyConfigTableModel( List columns )
		{
		myCols.clear();

		for ( int i = 0; i < columns.size(); i++ ) {
				myCols.add(columns.get(i));
			}
		clearData();
		}

	public void addRow( List rowInfo )
		{
			myData.add( rowInfo );
		}

		public void clearData()
		{
			myData.clear();
		}

		public void deleteRow( int rowNum )
		{
			myData.remove( rowNum );
		}

	public void updateRow( int rowNum, List rowInfo )
		{
			myData.set( rowNum, rowInfo );
		}

	//TableModel implementation methods
	/////////////////////////////////
	public int getColumnCount()
	{
		return myCols.size();
	}

	public String getColumnName(int columnIndex)
	{
		return (String)myCols.get(columnIndex);
	}

	public int getRowCount()
	{
		return myData.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		List row = (List)myData.get(rowIndex);

		// A null row gives null for every column of that row.
		return (row==null ? null : row.get( columnIndex ));
	}

}
