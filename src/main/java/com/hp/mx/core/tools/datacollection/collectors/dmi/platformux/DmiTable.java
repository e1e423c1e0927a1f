package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

import com.hp.mx.utilities.debug.MxTracer;

public class DmiTable
{
    // Member Data
    public String tableData[][] = (String[][])null;
    private int    numColumns = 0;
    private int    numRows = 0;
    private String componentName;
    private String   groupName;
    
    private static final String TRACER_NAME = "DMICollectorParser";
    private static final MxTracer dbg = new MxTracer( TRACER_NAME );

    
     /**
     * Constructor.
     */
    public DmiTable ()
    {
        this.componentName = null;
        this.groupName  = null;
    }

    public DmiTable (String componentName, String groupName)
    {
        this.componentName = componentName;
        this.groupName  = groupName;
    }

    public void setComponentName( String componentName)
    {
        this.componentName = componentName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    /**
     * Allocates a new array, so any data already in the table is dropped.
     */
    public void setTableSize ( int numRows, int numColumns )
    {
        this.numRows = numRows;
        this.numColumns = numColumns;
        tableData = new String[numRows][numColumns];
    }

    public String getGroupName()
    {
        return groupName;
    }

    public String getComponentName()
    {
        return componentName;
    }

    public int getNumColumns()
    {
        return numColumns;
    }

    public int getNumRows()
    {
        return numRows;
    }

    // Row is 0 indexed
    public String[] getRowData( int row )
    {
        // Only the upper bound is checked, so a negative row throws
        // ArrayIndexOutOfBoundsException. The stored row array is returned itself, not a copy.
        if (row >= numRows) return null;

        String[] rowData = tableData[row];

        return rowData;
    }

    // Column is 0 indexed
    // Returns the values of the given column for every row
    public String[] getColumnData( int column )
    {
        // The column is checked against numColumns only, so a row put in by insertRow must have
        // exactly numColumns entries or this read can go out of bounds.
        if (column >= numColumns ) return null;

        String[] columnData = new String[numRows];

        for( int i = 0; i < numRows; i++)
        {
            columnData[i] = tableData[i][column];
        }

        return columnData;
    }

    // Inserts an element in a column
    // Should not be used to insert elements in columns in any specific order
    // Existing elements are overwritten
    public boolean insertElement( int row, int column, String data )
    {
        final String methodName = "insertElement";
        // The rejected path returns without dbg.exit, which leaves the trace unbalanced.
        dbg.enter( methodName);

        if (
            (tableData == null) ||
            (row >= numRows) || // row index offset
            (column >= numColumns) // column index offset
        )
        {
            dbg.log( 10,
              "Invalid data to insert: " +
              row + ", " + column + ", " + data);
            return false;
        } else {
           if (tableData[row][column] != null) {
              dbg.log( 10,
                         "Overwriting existing tableData: " +
                         tableData[row][column]);
           }
           tableData[row][column] = data;
        }
        dbg.exit( methodName);
        return true;
    }

    // Inserts a row at a specific row index
    // Should not be used to insert row in any specific order
    // Existing elements are overwritten
    // Returns false, if the number of cols in the data to be inserted
    // does not match the number of cols in the table OR if the row has
    // more elements than can be accommodated in the row
    public boolean insertRow( int row, String[] data )
    {
        final String methodName = "insertRow";
        dbg.enter( "Entering: " + methodName );
        // data.length is read before the null check below, so a null data with a valid table
        // throws NullPointerException.
        if (
            (tableData == null) ||
            (row >= numRows) ||
            (data.length != numColumns)
            )
        {
            // Build up a printable state of the data variable
            StringBuffer buffer = new StringBuffer();
            if (data != null)
            {
                for (int i=0; i<data.length; i++)
                {
                    buffer.append( data[i] );
                    if (i < data.length-1)
                    {
                        buffer.append (", ");
                    }
                }
            }

            dbg.log(
              "Invalid data to insert: " +
              row + ", " + (
                (buffer.length() > 0)
                    ? buffer.toString()
                    : "empty data"
              )
            );
            dbg.exit( "Exiting: " + methodName );
            return false;
        }
        else if (tableData[row][0] != null) {
            dbg.log( 10,
              "Overwriting existing tableData at row: " +
                 row);
        }

        // The caller's array is stored by reference, so later changes to it show up in the table.
        tableData[row] = data;

        dbg.exit( "Exiting: " + methodName );
        return true;
    }

    public void showTable()
    {
        // After clear, numRows and numColumns keep their old values while tableData is null, so
        // getRowData would then throw.
        if( (numRows < 1) || (numColumns < 1))
        {
            dbg.log( 10, "The table is empty");
            return;
        }
        for (int i = 0; i < numRows; i++)
        {
            String[] rowData = getRowData( i );
            for (int j = 0; j < rowData.length; j++ )
            {
                if (  rowData[j] == null ){
                    dbg.log( 10, "<null>");
                }else if ( rowData[j].length() > 20 ){
                    // Values longer than 20 characters are cut to their first 20 and followed by
                    // "...".
                    dbg.log( 10, rowData[j].substring( 0, 20 ) + "...");
                }else{
                    dbg.log( 10, rowData[j]);
                }

                if (j < rowData.length - 1 )
                {
                    dbg.log( 10, " :: ");
                }
            }
        }
    }

    // Clears the table data
    // Caller is responsible for maintaining column numbers
    public void clear()
    {
        // Only the data is dropped. The row and column counts stay as they were, so call
        // setTableSize before inserting again.
        tableData = (String[][])null;
    }
}
