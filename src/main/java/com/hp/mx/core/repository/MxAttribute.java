package com.hp.mx.core.repository;

import java.util.Vector;

/**
 * This class contains information on the Attribute of a MxID type
 */
public class MxAttribute
{
    //-------------------------------------------------------------------------
    //-    Private Data Members
    //-------------------------------------------------------------------------

    /** Name of the attribute */
    private final String    myAttrName;
    /** Type of the attribute - String, Vector */
    private final Class     myAttrType;
    /** Value of the attribute from the metadata */
    private final Vector    myAttrValue;

    //-------------------------------------------------------------------------
    //-    Public Methods
    //-------------------------------------------------------------------------


    /**
     * Constructor
     *
     * @param  attrName     - name of the attribute
     * @param  attrType     - type of the attribute
     * @param  attrValues   - value of the attribute
     */
    public MxAttribute(
        String attrName, Class attrType, Vector attrValues)
    {
        // The Vector is stored as passed, not copied, so later changes by the caller show through
        // getAttrValue.
        myAttrName = attrName;
        myAttrType = attrType;
        myAttrValue = attrValues;

    } // end of constructor


    /**
     * Method to get the name of the attribute.
     *
     * @return Attribute name
     */
    public String getAttrName()
    {
        return myAttrName;

    } // end of getAttrName method


    /**
     * Method to get the type of the attribute
     *
     * @return Attribute type
     */
    public Class getAttrType()
    {
        return myAttrType;
        
    } // end of getAttrType method


    /**
     * Method to get the value of the attribute
     *
     * @return Attribute value
     */
    public Vector getAttrValue()
    {
        // Returns the stored Vector itself; callers that modify it change this attribute's value.
        return myAttrValue;
        
    } // end of getAttrValue method

} // end of class MxAttribute
