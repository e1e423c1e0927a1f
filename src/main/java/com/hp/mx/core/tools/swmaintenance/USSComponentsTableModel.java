/*
 * Swing table model whose column names come from the UpdateSystemSoftware resource bundle and
 * whose rows are lists of cell values, one value per column in column order. Rows change only
 * through addRow, updateRow, deleteRow and clearData, which edit the backing list directly.
 */
package com.hp.mx.core.tools.swmaintenance;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class USSComponentsTableModel extends AbstractTableModel {
	
	protected List myCols = new Vector();
	protected List myData = new Vector();
	private static ResourceBundle rbTranslatedText = null;

	public USSComponentsTableModel() {
		this.initTable();
	}

	/**
	 * Rebuilds the two column headers, name and version, and empties the rows. Because the bundle
	 * field is static, a failed load keeps any bundle loaded earlier.
	 */
	public void initTable() {
		try {
			rbTranslatedText = ResourceBundle.getBundle(
		        "com.hp.mx.portal.res.UpdateSystemSoftware",
		        Locale.getDefault());
		    
		} catch (MissingResourceException mre) {
		    System.out.println("\nERROR In USSComponentsTableModel.initTable - Could not get ResourceBundle containing translated text! \n"+mre);
		}
		
		myCols.clear();
		myCols.add(rbTranslatedText.getString("panel3.table.col1"));//Name
		myCols.add(rbTranslatedText.getString("panel3.table.col2"));//Version
		clearData();
	}
	public void addRow(List taskInfo) {
		myData.add(taskInfo);
	}
	
	public void clearData() {
		myData.clear();
	}
	
	/**
	 * rowNum must lie within 0 to getRowCount()-1; otherwise Vector throws
	 * ArrayIndexOutOfBoundsException, and updateRow behaves the same way.
	 */
	public void deleteRow(int rowNum) {
		myData.remove(rowNum);
	}
	
	public void updateRow(int rowNum, List taskInfo ) {
		myData.set(rowNum, taskInfo);
	}
	
	public int getColumnCount() {
		return myCols.size();
	}

	public String getColumnName(int columnIndex) {
		return (String) myCols.get(columnIndex);
	}

	public int getRowCount() {
		return myData.size();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		List row = (List) myData.get(rowIndex);
		
		// A null row gives null for every column; a row shorter than the column count throws from
		// the list.
		return (row == null) ? null : row.get(columnIndex);
	}

}
