package com.hp.mx.core.tools.comparison;

import java.util.Vector;

/**
 * This class is used to map the table and fields.
 *
 */
public class MxDataField {
    /**
     * Name of a table
     */
    private String myTableName;
    /**
     * Name of table field
     */
    private Vector myFieldName;
    /**
     * Primary key of a table
     */
    private String myLable;

    /**
     * The label starts empty, so a table with no labelled field reports "" rather than null.
     */
    public MxDataField(String sTableName) {
        myTableName = sTableName;
        myFieldName = new Vector();
        myLable = "";
    }

    /**
     * @return a list of table fields
     */
    Vector getFields() {
        return myFieldName;
    }

    /**
     * add a table field to a table
     */
    void addField(String field) {
        myFieldName.add(field);
    }
    
    /**
     * add a set of fields to a table
     */
    void addFields(String[] field) {
        // Unlike the two-argument addField, null and empty entries are added as they stand; a null
        // array throws.
        for(int i=0; i< field.length; i++){
        	myFieldName.add(field[i]);
        }
    }

    /**
     * add a table field to a table and optionally set the field as the primary
     * key of a table
     */
    void addField(String field, boolean isLabled) {
        // Null or empty names are silently ignored, and a later labelled field replaces an earlier
        // label.
        if (null != field && field.length() > 0) {
            myFieldName.add(field);
            if (isLabled)
                myLable = field;
        }
    }

    /**
     * @return the table this field belongs to
     */
    String getTable() {
        return myTableName;
    }

    /**
     * set a primary Key of a table
     */
    void setLabled(String label) {
        // Null or empty labels leave the current label unchanged.
        if (null != label && label.length() > 0)
            myLable = label;
    }

    /**
     * @return a primary key of a table
     */
    String getLabled() {
        return myLable;
    }

}
