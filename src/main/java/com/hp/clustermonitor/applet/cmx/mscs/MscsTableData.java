package com.hp.clustermonitor.applet.cmx.mscs;

import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds one table snapshot: the cell values, the row and column counts, and one color code per
 * row.
 */
public class MscsTableData {
    private int      numOfRows;
    private int      numOfColumns;
    private String[][] values;
    private String[]   rowColors;
    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {
        null,
        null
    };
    Date current = new Date();
    Locale currentLocale = Locale.getDefault();
    /**
     * Loaded when the object is built; throws MissingResourceException if the bundle cannot be
     * found.
     */
    ResourceBundle formLabels =
                   ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.mscs.MscsLabels", currentLocale);
    /**
     * Constructor
     */
    public MscsTableData(int r, int c, String[][] v, String[] rc) {
        numOfRows    = r;
        numOfColumns = c;
        values       = v;
        rowColors    = rc;
    }
    /**
     * Get the number of rows
     * @return int the number of rows
     */
    public int getNumOfRows() {
        return numOfRows;
    }
    /**
     * Get the values of the row,col pairs of data
     * @return String[][] the values of the row,col pairs of data
     */
    public String[][] getValues() {
        return values;
    }
    /**
     * Get the row color codes
     * @return String[] the color for each row
     */
    public String[] getRowColors() {
        return rowColors;
    }
    /**
     * Print the values back out
     * @return String representation
     */
    public String toString() {
        StringBuffer m = new StringBuffer();
        m.append(formLabels.getString("rowCount")+numOfRows);
        m.append(formLabels.getString("colCount")+numOfColumns);
        // Loops over rows 0 to numOfRows-1 and columns 0 to numOfColumns-1, so values must be at
        // least r by c and rowColors at least r long.
        for ( int r = 0 ; r <= (numOfRows - 1) ; r++ ) {
            for ( int c = 0 ; c <= (numOfColumns -1) ; c++ ) {
                // Each cell's line repeats the color of its row.
                m.append(formLabels.getString("row")+r+formLabels.getString("col")+c+" = "+values[r][c]
                         +formLabels.getString("color")+rowColors[r]);
            }
        }
        
        return new String(m);
    }

}
