package com.hp.mx.core.tools.comparison;

/**
 * <p>
 * This class is written to object encapsulate each field in the <code>MxDiffRes</code> class. For each field it stores the
 * baseline value, node1 value, node2 value & so on.
 * </p>
 */

public class MxDiffFieldObj {

    // Data Structures

    /**
     * Name of Field
     */
    private String myFieldName;

    /**
     * value of field in baseline
     */
    private String myBLValue;

    /**
     * array values to hold this field in each node
     */
    private String[] myDiffValues;

    /**
     * <p>
     * Parameterized Constructor taking the field name, baseline value and the number of nodes. Initialize the differences array.
     * </p>
     * 
     * @param fieldName
     *            Name of the field
     * @param baselineValue
     *            Value of the field in base line
     * @param numNodes
     *            number of nodes this field can possibly appear in.
     */
    MxDiffFieldObj(String fieldName, String baselineValue, int numNodes)
    {
        myFieldName = fieldName;
        myBLValue = baselineValue;
        // Slots start as null, so a node that is never set reads back as null from getNodeVal.
        myDiffValues = new String[numNodes];
    }

    /**
     * <p>
     * This method sets the value of a node's field in the diff array.
     * </p>
     * 
     * @param index
     *            The index where the value should go in the array.
     * @param val
     *            Difference value to set in the array.
     */
    void setFieldVal(int index, String val)
    {
        // index must lie in 0 to numNodes-1, or this throws; a later call for the same index
        // replaces the earlier value.
        myDiffValues[index] = val;
    }

    /**
     * <p>
     * This method returns the name of the field.
     * </p>
     * 
     * @return name of field
     */
    String getFieldName()
    {
        return myFieldName;
    }

    /**
     * <p>
     * This method returns the base line value of field.
     * </p>
     * 
     * @return baseline value
     */
    String getBaselineVal()
    {
        return myBLValue;
    }

    /**
     * <p>
     * This method returns node's differece value from array.
     * </p>
     * 
     * @param index
     *            the index of the value in the array.
     * @return difference value
     */
    String getNodeVal(int index)
    {
        return myDiffValues[index];
    }
}
