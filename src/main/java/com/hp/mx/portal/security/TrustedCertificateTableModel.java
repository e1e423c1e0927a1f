/*
 * Swing table model holding certificate rows as lists, with a visibility flag per column so a
 * hidden column stays in the data but is not shown. View column numbers pass through getNumber to
 * reach model indices, while getHiddenValueAt reads model indices directly.
 */
package com.hp.mx.portal.security;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TrustedCertificateTableModel extends AbstractTableModel
{
  	protected List myCols = new Vector();
    protected List myData = new Vector();
    private int MAX_COLUMNS = 5;
    /**
     * Set by the no-argument constructor: index 0 hidden, 1 to 4 shown.
     */
    boolean[] columnsVisible = new boolean[MAX_COLUMNS];

    /**
     * Maps a visible column number to its model index by skipping hidden columns; with only 0
     * hidden, col 0 gives 1 and col 2 gives 3.
     */
    protected int getNumber( int col )
    {
        int i, n;

        n = col;

        i = 0;
        do
        {
            if ( !columnsVisible[i] ) n++;
        }
        while ( ++i < n );

        while ( !columnsVisible[n] ) n++;

        return n;
    }

    //override method
    public int getColumnCount()
    {
        int n = 0;

        for ( int i = 0; i < MAX_COLUMNS; i++ ) {
            if ( columnsVisible[i] ) n++;
        }
        return n;
    }

    //override method
    public int getRowCount()
    {
        return myData.size();
    }

    //override method
    public Object getValueAt( int rowIndex, int columnIndex )
    {
        List row = (List) myData.get( rowIndex );
        if ( row == null ) return null;
        int colIndex = getNumber( columnIndex );
        return row.get( colIndex );
    }

    /**
     * Reads by model index without getNumber, so column 0 returns the hidden alias.
     */
    public Object getHiddenValueAt( int rowIndex, int columnIndex )
    {
        int colIndex = columnIndex;
        List row = (List) myData.get( rowIndex );
        if ( row == null ) return null;
        return row.get( colIndex );
    }


    //override method
    public String getColumnName( int columnIndex )
    {
        int colIndex = getNumber( columnIndex );
        return (String) myCols.get( colIndex );
    }

    public TrustedCertificateTableModel()
    {
        myCols.clear();
        myData.clear();

        columnsVisible[0] = false;
		columnsVisible[1] = true;
        columnsVisible[2] = true;
        columnsVisible[3] = true;
        columnsVisible[4] = true;
    }

    public TrustedCertificateTableModel( List columns )
    {
        myCols.clear();
        for( int i = 0; i<columns.size(); i++ )
            myCols.add( columns.get( i ) );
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
}
