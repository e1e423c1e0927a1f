package com.hp.mx.html.table;

import javax.swing.table.TableModel;

/**
 * Selection state of the rows of an MxTableView. The plain methods take
 * rows of the underlying table model; the Shim methods take rows as shown,
 * which differ from them when the table model is an MxTableSortingModel.
 * <p>
 * Selection modes: 0 allows one selected row, 2 allows many, 101010 shows
 * the table without selection.
 *
 * @see MxDefaultTableSelectionModel
 */
public interface MxTableSelectionModel
{
	public void setTableModel(TableModel model);

	public int getSelectionMode();
	public void setSelectionMode(int nMode);

	public boolean isSelectedIndexShim(int i);
	public int[] getSelectedIndicesShim();
	public void setSelectedIndexShim(int i, boolean bSelected);

	public boolean isSelectedIndex(int i);
	public int[] getSelectedIndices();
	public void setSelectedIndex(int i, boolean bSelected);

	public void setAllIndicesSelected(boolean bSelected);
}
