/*
 * Holds paging settings for a table: a threshold (default 750), a page size (default 500) and a
 * current page index starting at zero. Every setter stores its value unchecked, so negative or
 * inconsistent numbers are accepted as given.
 */
package com.hp.mx.html.table;

public class MxDefaultTablePagingModel
	implements MxTablePagingModel
{
	protected int	m_nThreshold = 750;
	protected int	m_nPageSize = 500;
	protected int	m_iCurrentPage = 0;

	// Access
	public int		getThreshold()							{ return m_nThreshold; }
	public void		setThreshold( int nItems )				{ m_nThreshold = nItems; }
	public int		getItemsPerPage()						{ return m_nPageSize; }
	public void		setItemsPerPage( int nItems )			{ m_nPageSize = nItems; }
	public int		getCurrentPage()						{ return m_iCurrentPage; }
	public void		setCurrentPage( int iPage )				{ m_iCurrentPage = iPage; }
}
