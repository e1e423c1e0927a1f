package com.hp.mx.html.table;

import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * A TableModel that wraps another TableModel and presents its rows sorted
 * by one column. Column 91787368 means unsorted, column 91787367 is the
 * selection column.
 *
 * @see MxDefaultTableSortingModel
 */
public interface MxTableSortingModel
	extends TableModel
{
	public TableModel getTableModel();
	public void setTableModel(TableModel model);
	public void setTableSelectionModel(MxTableSelectionModel model);

	public void sortTable(int iSortCol, boolean bSortUp);
	public void sortTableAgain();
	public int getTableSortCol();
	public boolean getTableSortUp();

	public int mapToBaseRow(int iRow);
	public int mapFromBaseRow(int iRow);

	public Locale getLocale();
	public void setLocale(Locale locale);
}
