/*
 * Keeps header names and rows for a Swing table, where each row is a List read by column index.
 * ReportsManageBean fills myCols directly, then calls clearData, addRow and fireTableDataChanged
 * itself.
 */
package com.hp.mx.portal.reporting;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ReportsManageTableModel extends AbstractTableModel
{
	protected List myCols;
	protected List myData;

	public ReportsManageTableModel()
	{
		myCols = new Vector();
		myData = new Vector();

		myCols.clear();
		myData.clear();
	}

	public ReportsManageTableModel( List columns )
	{
		myCols = new Vector();
		myData = new Vector();

		myCols.clear();
		// The headers are copied one by one, so adding to or removing from the caller's list later
		// leaves them unchanged.
		for( int i = 0; i < columns.size(); i++ )
		{
			myCols.add( columns.get( i ) );
		}

		clearData();
	}

	/**
	 * No change event is fired here, so callers must fire one after editing rows.
	 */
	public void addRow( List rowInfo )
	{
		myData.add( rowInfo );
	}

	public void clearData()
	{
		myData.clear();
	}

	public void deleteRow(int rowNum)
	{
		myData.remove(rowNum);
	}

	public void updateRow( int rowNum, List rowInfo )
	{
		myData.set( rowNum, rowInfo );
	}

	public int getColumnCount()
	{
		return myCols.size();
	}

	public String getColumnName( int columnIndex )
	{
		return (String)myCols.get( columnIndex );
	}

	public int getRowCount()
	{
		return myData.size();
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
		List row = (List)myData.get( rowIndex );
		// A null row reads as null in every column; a row shorter than columnIndex throws
		// IndexOutOfBoundsException.
		return row == null ? null : ((Object)row.get( columnIndex ));
	}
}
