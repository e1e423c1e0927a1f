package com.hp.mx.core.querymanager;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.ObjectArraySorter;

import java.io.Serializable;
import java.util.Locale;

/**
 * Describes one table column; its position gives the sort key used by the object array sorter.
 */
public class ColumnDataObject implements Serializable, ObjectArraySorter.SorterCompare {

	private String columnName;			// name of column
	private String columnHeaderString;	// name of column's header
	private String columnHeaderRenderer;
	private String columnEditor;
	private String cellRenderer;		// name of the renderer
	private String stringMapId;			// string resource map id in the table for this column
	private int preferredWidth;
	private int preferredPos;				// column position
    private String columnClause =null;   // clause to be used for column during query

    // the actual column position in UI jtable
    private int actualColPos = 0;

    private boolean visible = true; // visibility/hide column or not
	private int maxWidth = 0;
	private boolean userHidden = false;
	private boolean isPdaColumn = false;

	//Specified column position and width constants
	public static int COL_POSITION_LAST = 100;
	public static int COL_POSITION_STATUS = 4;
	public static int COL_PREF_SELECTION_COL_WIDTH = 30;
	public static int COL_PREF_WIDTH_STATUS = 27;
	public static int COL_PREF_WIDTH_3LTR_STATUS = 38;
	public static int COL_PREF_WIDTH_STATUS_PLUS_SORT_ICON = 47;
	public static int COL_PREF_WIDTH_EVENT_STATUS = 60;
	public static int COL_PREF_WIDTH_EVENT_STATUS_PLUS_SORT_ICON = 80;
	public static int COL_MAX_WIDTH_STATUS = 200;

	public ColumnDataObject(){}
	/**
	 * This API allows the caller to create an object for a particular column
	 * specifying the name, any specific cell renderer for the column,
	 * column data type and the prefered position inforamtion.
	 */
	public ColumnDataObject (String columnName, String cellRenderer,
                             int colPos, int preferredWidth, boolean colVisible,
                             String strMapInfo, String colHdrStrMapId) {

		// columnName must not be null, and the timestamp check below reads the untrimmed argument.
		this.columnName = columnName.trim();
		// The header map id falls back to null when colHdrStrMapId is null; the header getters
		// then return null if there is no bundle.
		if(colHdrStrMapId != null)
			this.columnHeaderString = colHdrStrMapId.trim();
		if(cellRenderer != null)
			this.cellRenderer = cellRenderer.trim();
		this.preferredWidth = preferredWidth;
		this.preferredPos = colPos;
		this.visible = colVisible;
        // Re-order column positions here, To help Object array sorter handle,
        // invisible columns with a non-negative position get a very large
        // position number so that they will be placed in the end.
        if(!colVisible && preferredPos >= 0)
        {
            // Hidden columns that have a non-negative position sort after all visible ones.
            preferredPos = 9999;
        }
        // Another Assumption: we should have only one column which has the word
        // timestamp in its column name, so we give it a big number
        // hence pushing it to the end
        if(columnName.toLowerCase().indexOf("timestamp") != -1)
        {
           // Runs after the hidden check, so a timestamp column gets 999999 whether visible or not
           // and sorts after hidden columns at 9999.
           preferredPos = 999999;
        }

		this.stringMapId = strMapInfo;
	}


	/**
	 * returns the column name
	 */
	public String getColumnName(){
		return (columnName);
	}


	/**
	 * returns the cell renderer  name (if any) for this column
	 */
	public String getCellRenderer(){
        return (cellRenderer);
	}


	/**
	 * returns the column header map id
	 */
	public String getColumnHdrMapId(){
		return (columnHeaderString);
	}

    /**
	 * sets the column header default display string
	 */
	public static void setColHeaderLabel(String colHdrStrMapId, String displayStr, Locale locale){
           
      // A null locale stores the string under English.
      if(locale == null){
			locale = Locale.ENGLISH;
      }
		ApiUtility.addResourceString("tableHeader", colHdrStrMapId, "label",
									  locale.getLanguage(), displayStr, null);
    }

  	/**
	 * sets the column header tool tip string
	 */
	public static void setColHeaderToolTip(String colHdrStrMapId, String displayStr, Locale locale){
 
      if(locale == null){
			locale = Locale.ENGLISH;
      }
		ApiUtility.addResourceString("tableHeader", colHdrStrMapId, "toolTip",
									  locale.getLanguage(), displayStr, null);
    }

	/**
	 * returns the column header help string if defined
	 * else returns the mapid
	 */
	public String getHeaderToolTipString(UIBundle theBundle){
        if(theBundle == null)
            return getColumnHdrMapId();
        else
        {
            // Tries the bundle first and falls back to the raw map id when no tooltip is defined.
            String ttipText = theBundle.getString
                ("tableHeader", getColumnHdrMapId(),"toolTip");

            if(ttipText == null)
                ttipText = getColumnHdrMapId();

            return ttipText;
        }
    }

	/**
	 * returns the column header string for displaying
	 */
	public String getColHeaderLabel(UIBundle theBundle){
        if(theBundle == null)
            return getColumnHdrMapId();
        else
        {
            String ttipText = theBundle.getString
                ("tableHeader", getColumnHdrMapId(),"label");

            if(ttipText == null)
                ttipText = getColumnHdrMapId();

            return ttipText;
        }
    }

	/**
	 * returns the column table label id.
	 */
	public String getStringMapId(){
		return (stringMapId);
	}


	/**
	 * For setting column header renderer (if any ) class for this column.
	 */
	public void setColHdrRendererClass(String colHdrRend){
		this.columnHeaderRenderer = colHdrRend;
	}


	/**
	 * For setting column editor  class for this column.
	 */
	public void setColEditor(String colEditor){
		this.columnEditor = colEditor;
	}



	/**
	 * returns the column header renderer class for this column
	 */
	public String getColHdrRendererClass(){
		return (this.columnHeaderRenderer);
	}

	/**
	 * returns the column editor class for this column
	 */
	public String getColEditor(){
		return (this.columnEditor);
	}


	/**
	 * returns the column position in table
	 */
	public int getColPosition(){
            return preferredPos;
	}

       /**
        * returns the actual column position in UI JTable
        */
        public int getActColPosition(){
                return actualColPos;
        }

        public void setActColPosition(int pos)
        {
            this.actualColPos = pos;
        }

	/**
	 * returns true if the column should be visible in the view
	 */
	public boolean getIsColVisible(){
		return (visible);
	}

	/**
	 * returns the preferred column width
	 * @return preferred column width
	 */
	public int getPreferredWidth(){
		return preferredWidth;
	}

	/**
	 * Returns the maximum width that the column can occupy
	 */
	public int getMaxWidth(){
		return maxWidth;
	}

	/**
	 * Sets the maximum width of the column
	 */
	public void setMaxWidth(int mw){
		maxWidth = mw;
	}

	public void setIsPdaColumn(boolean bVal){
		this.isPdaColumn = bVal;
	}

	public boolean getIsPdaColumn(){
		return isPdaColumn;
	}

	public boolean getIsUserHidden() {
	    return userHidden;
	}

	public void setIsUserHidden(boolean b) {
	    userHidden = b;
	}

  /**
   * Adds the string to column name that represents the relative object's field
   * used in the query clause
   *  @param  str column name field in the relative object
   */
  public void setColumnClause(String str)
  {
      this.columnClause = str;
  }

  /**
   * returns the relative object's field
   * @return relative objects field
   */
  public String getColumnClause()
  {
      return (columnClause);
  }

    /**
     * compare method is needed by the Object array Sorter to determine if
     * the two columns for deciding which in front of the other
     * @return integer to mark the greaterness of the column
     */
    public int compare(Object object1, Object object2) {
        // Any null or non-ColumnDataObject argument compares as equal (0), leaving its order to
        // the sorter.
        if (object1 != null && object1 instanceof ColumnDataObject) {
            if (object2 != null && object2 instanceof ColumnDataObject) {
                int col1 = ((ColumnDataObject)object1).getColPosition();
                int col2 = ((ColumnDataObject)object2).getColPosition();

                if ( col1 > col2){
                    return 1;
                } else if ( col1 < col2){
                    return -1;
                }
                return 0;
            }
            return 0;
        }
        return 0;
    }
}
