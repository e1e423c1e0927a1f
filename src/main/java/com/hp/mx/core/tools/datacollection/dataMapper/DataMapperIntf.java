package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DcGlobals;

import java.util.Collection;

/**
 * Shared constants and parse entry points for all protocol data mappers.
 */
public interface DataMapperIntf
{
    /**************************************************************************
    * Constants 
    **************************************************************************/
    public static final int PROTOCOL_WMI = DcGlobals.DC_PROTOCOL_WMI;
    public static final int PROTOCOL_HPUX_WBEM = DcGlobals.DC_PROTOCOL_HPUXWBEM;
    public static final int PROTOCOL_LINUX_WBEM = DcGlobals.DC_PROTOCOL_LINUXWBEM;
    public static final int PROTOCOL_HPUX_DMI = DcGlobals.DC_PROTOCOL_HPUXDMI;


    /***********************************************************************
    * Return values from the parsing methods
    ***********************************************************************/
    public static final int PARSED_OK               = 0;
    /**
     * Codes run 0 to 10 and callers test them by number; moreChecks returns a bare 1, which must
     * stay equal to PARSE_NEED_CODEPENDENTS.
     */
    public static final int PARSE_NEED_CODEPENDENTS = 1;
    public static final int PARSED_MANY_CIM_ENTRIES = 2;
    public static final int PARSE_NOT_OK            = 3;
    public static final int PARSE_NO_UPDATEOBJLIST  = 4;
    public static final int PARSE_NO_CIM_ENTRIES    = 5;
    /**
     * Used for null or empty input, unknown names, and empty strings rejected after parsing.
     */
    public static final int PARSE_BAD_DATA          = 6;
    public static final int PARSE_BAD_OPERATION     = 7;
    public static final int PARSE_MERGE_NOT_DONE    = 8;
    /**
     * Treated by the string truncator like PARSED_OK, so the value is still checked and the result
     * becomes PARSED_OK or PARSE_BAD_DATA.
     */
    public static final int PARSED_NO_OP            = 9;
    public static final int PARSE_BAD_DEVNAME       = 10;



    /******************************************************************************
    * Method: parseValue()
    * 
    * Arguments:
    *   catName = string name of the category to which the attribute belongs
    *   attrName = string name of the attribute to be parsed
    *   rawAttrVal = string containing the raw value of the attribute
    ******************************************************************************/
    public Collection parseValue(String catName, String attrName,
                                         String rawAttrVal);

    /******************************************************************************
    * Method: parseValueCollection()
    *
    * Arguments:
    *   catName = string name of the category to which the attribute belongs
    *   attrName = string name of the attribute to be parsed
    *   rawAttrVals = Collection holding returned xtra properties/instances
    ******************************************************************************/
    public Collection parseValueCollection(String catName, String attrName,
                                                   Collection rawAttrVals);



    /**********************************************************************************
    * Method: parseMergeSetValues()
    * 
    * Arguments:
    *   catName (IN) - the category name
    *   attrName (IN) - the name of the set to which the ingredient attrs collectively belong
    *   rawPrecursorAttrVals (IN) - Collection of the simple ini table attribute raw values
    ***********************************************************************************/
    public Collection parseMergeSetValues(String catName, String attrName,
                                                  Collection rawPrecursorAttrVals);

    /**********************************************************************************
    * Method: parseTmpSetIngrValue()
    * 
    * Arguments:
    *   catName (IN) - the category name
    *   tmpAttrName (IN) - the name of the ingredient attribute
    *   rawTmpAttrVal (IN) - single raw value of one of the simple ini table attribute ingredients
    ***********************************************************************************/
    public Collection parseTmpSetIngrValue(String catName, String tmpAttrName,
                                           String rawTmpAttrVal);


    /**
     * Returns the names of the other attributes in the same set as attrName.
     */
    public Collection getSetIngrAttrNames(String catName, String attrName);

} //public interface DataMapperIntf
