/*
 * Swing table model holding a list of column names and a list of row lists, where getValueAt picks
 * a row and then the column inside it. Rows are stored by reference, and a null row reads as null
 * cells. The add, delete, update and clear methods call no fire method, so a JTable showing this
 * model learns of changes only when something else notifies it.
 */
package com.hp.mx.portal.actiononevents;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ActionOnEventsTableModel extends AbstractTableModel {
    /////////////////////////////////////////////////////////////////////////////
    // Instance data...
    //
    protected List myCols = new Vector();
    protected List myData = new Vector();

    /////////////////////////////////////////////////////////////////////////////
    // Constructors...
    //
    public ActionOnEventsTableModel() {
        myCols.clear();
        myData.clear();
    }

    /**
     * Copies the names into its own list, so later changes to the caller's list don't alter the
     * headers. Each element must be a String for getColumnName.
     */
    public ActionOnEventsTableModel(List columns) {
        myCols.clear();

        for (int i = 0; i < columns.size(); i++) {
            myCols.add(columns.get(i));
        }

        clearData();
    }

    /////////////////////////////////////////////////////////////////////////////
    // addRow(...)
    //
    public void addRow(List rowInfo) {
        // Keeps the caller's list itself, so later edits to that list show up in the table.
        myData.add(rowInfo);
    }

    public void clearData() {
        myData.clear();
    }

    public void deleteRow(int rowNum) {
        // An index outside 0 to getRowCount()-1 makes the list throw.
        myData.remove(rowNum);
    }

    public void updateRow(int rowNum, List rowInfo) {
        myData.set(rowNum, rowInfo);
    }

    public int getColumnCount() {
        return (myCols.size());
    }

    public String getColumnName(int columnIndex) {
        return ((String) myCols.get(columnIndex));
    }

    public int getRowCount() {
        return (myData.size());
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        List row = (List) myData.get(rowIndex);

        // A null row gives null for every column. Otherwise a column index past the row's length
        // makes the row list throw.
        return row == null ? null : row.get(columnIndex);
    }
}
