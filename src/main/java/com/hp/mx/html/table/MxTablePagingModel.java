package com.hp.mx.html.table;

/**
 * Paging state of an MxTableView: once a table holds at least the threshold
 * number of rows, it is shown one page of items at a time.
 *
 * @see MxDefaultTablePagingModel
 */
public interface MxTablePagingModel
{
	public int		getThreshold();
	public void		setThreshold( int nItems );
	public int		getItemsPerPage();
	public void		setItemsPerPage( int nItems );
	public int		getCurrentPage();
	public void		setCurrentPage( int iPage );
}
