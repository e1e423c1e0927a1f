/*
 * Post-processes values from the shared CIM basic parser for the processor-family category. Each
 * parse and merge override first calls the same-named CimBasicParser method. Only when that call
 * returns PARSED_OK does it pass the filled ParsedDetachedData to sanityCheck, together with the
 * protocol constant for that method. sanityCheck rewrites the parsed value in place only when the
 * attribute is CIM_Processor.Family and the protocol is HP-UX DMI. For WMI, HP-UX WBEM and Linux
 * WBEM the value therefore passes through as the base class parsed it. The caller's
 * ParsedDetachedData is the one object that both the base step and the check read and write.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import java.util.Collection;

/******************************************************************************
* Class:  CimProcFamilyParser
*
* Implementation of DataMapper for attributes associated with the cimProcFamily
* category
******************************************************************************/
public class CimProcFamilyParser extends CimBasicParser
{
    /*************************************************************************
    * Constructor for CimProcFamilyParser
    *************************************************************************/
    public CimProcFamilyParser()
    {
    }


    /*************************************************************************
    * Method: sanityCheck()
    * For the processor family attribute read over HP-UX DMI, this method maps
    * the family string to a CIM family code: PA-RISC (or "800") gives 144,
    * Itanium gives 130, anything else gives 2 (other).
    *************************************************************************/
    public int sanityCheck(String attrName, int protocol,
                           ParsedDetachedData parsedData)
    {
        // The value is lower-cased once, on every call, so the "pa-risc" and "itanium" substring
        // tests below ignore case. The stored value is replaced only inside the matching branch,
        // never with this lower-cased copy.
        String parsedVal = parsedData.getParsedValue().toLowerCase();

        // Only the processor family attribute from the HP-UX DMI protocol is remapped
        if( attrName.equalsIgnoreCase("CIM_Processor.Family")
            && DataMapper.PROTOCOL_HPUX_DMI == protocol ) {
            // "pa-risc" is a substring match but "800" is an exact, case-insensitive match.
            // "PA-RISC 2.0" becomes "pa-risc 2.0" and maps to 144, and "800" maps to 144. "800
            // series" contains neither name, so it falls through to the else branch and ends as 2.
            if( -1 < parsedVal.indexOf("pa-risc") || parsedVal.equalsIgnoreCase("800") ) {
                parsedData.setParsedValue("144");
            } else if( -1 < parsedVal.indexOf("itanium") ) {
                // PA-RISC is tested first, so a string naming both families maps to 144. "Intel
                // Itanium 2" lower-cases to "intel itanium 2", which contains "itanium", so it
                // maps to 130.
                parsedData.setParsedValue("130");
            } else {
                // In this branch the original family text is discarded rather than kept; any
                // string that matched neither test ends as the code 2.
                parsedData.setParsedValue("2");
            }
        }

        // sanityCheck returns PARSED_OK for every input. After a successful base parse, the
        // wrappers therefore always report PARSED_OK, and this check never turns a success into a
        // failure.
        return DataMapper.PARSED_OK;
    }


    /*************************************************************************
    * Method:   parseRawWmiData()
    * This method requests a parse of the raw data, then checks the result.
    *************************************************************************/
    public int parseRawWmiData(String catName,
                               String attrName,
                               String rawValue,
                               String allOps,
                               boolean last,
                               ParsedDetachedData parsedData)
    {
        // The base parse fills parsedData. Any return code other than PARSED_OK is handed back
        // unchanged, and in that case no check runs and the value is not remapped.
        int rc = super.parseRawWmiData(catName, attrName, rawValue, 
                                       allOps, last, parsedData );
        if( DataMapper.PARSED_OK == rc ) {
            // PROTOCOL_WMI never meets the HP-UX DMI condition in sanityCheck, so this call leaves
            // the value as parsed and just returns PARSED_OK.
            rc = sanityCheck(attrName, DataMapper.PROTOCOL_WMI, parsedData);
        }

        return rc;
    }


    /*************************************************************************
    * Method:   parseRawHpuxWbemData()
    * This method requests a parse of the raw data, then checks the result.
    *************************************************************************/
    public int parseRawHpuxWbemData(String catName,
                                    String attrName,
                                    String rawValue,
                                    String allOps,
                                    boolean last,
                                    ParsedDetachedData parsedData)
    {
        int rc = super.parseRawHpuxWbemData(catName, attrName, rawValue,
                                            allOps, last, parsedData);
        if( DataMapper.PARSED_OK == rc ) {
            // This is the same pass-through path as WMI: HP-UX WBEM family values are not remapped
            // here.
            rc = sanityCheck(attrName, DataMapper.PROTOCOL_HPUX_WBEM, parsedData);
        }

        return rc;
    }


    /*************************************************************************
    * Method:   parseRawLinuxWbemData()
    * This method requests a parse of the raw data, then checks the result.
    *************************************************************************/
    public int parseRawLinuxWbemData(String catName,
                                     String attrName,
                                     String rawValue,
                                     String allOps,
                                     boolean last,
                                     ParsedDetachedData parsedData)
    {
        int rc = super.parseRawLinuxWbemData(catName, attrName, rawValue,
                                             allOps, last, parsedData);
        if( DataMapper.PARSED_OK == rc ) {
            // Linux WBEM values are likewise returned as the base class parsed them.
            rc = sanityCheck(attrName, DataMapper.PROTOCOL_LINUX_WBEM, parsedData);
        }

        return rc;
    }


    /*************************************************************************
    * Method:   parseRawHpuxDmiData()
    * This method requests a parse of the raw data, then checks the result.
    *************************************************************************/
    public int parseRawHpuxDmiData(String catName,
                                   String attrName,
                                   String rawValue,
                                   String allOps,
                                   boolean last,
                                   ParsedDetachedData parsedData)
    {
        int rc = super.parseRawHpuxDmiData(catName, attrName, rawValue, 
                                           allOps, last, parsedData);
        if( DataMapper.PARSED_OK == rc ) {
            // This is one of the two paths where sanityCheck can rewrite the value. For example, a
            // raw value the base class parses to "PA-RISC" is stored as "144".
            rc = sanityCheck(attrName, DataMapper.PROTOCOL_HPUX_DMI, parsedData);
        }

        return rc;
    }


    /******************************************************************************
    * Method: mergeRawWmiData()
    *******************************************************************************/
    public int mergeRawWmiData(String catName,
                               String attrName,
                               java.util.Collection rawValues,
                               String allOps,
                               ParsedDetachedData parsedData)
    {
        int rc = super.mergeRawWmiData(catName, attrName, rawValues, 
                                       allOps, parsedData );
        if( DataMapper.PARSED_OK == rc ) {
            // The base class merges the raw value collection first. The check then sees only the
            // merged value held in parsedData, which WMI again leaves unchanged.
            rc = sanityCheck(attrName, DataMapper.PROTOCOL_WMI, parsedData);
        }

        return rc;
    }


    /******************************************************************************
    * Method: mergeRawHpuxWbemData()
    *******************************************************************************/
    public int mergeRawHpuxWbemData(String catName,
                                    String attrName,
                                    java.util.Collection rawValues,
                                    String allOps,
                                    ParsedDetachedData parsedData)
    {
        int rc = super.mergeRawHpuxWbemData(catName, attrName, rawValues,
                                            allOps, parsedData);
        if( DataMapper.PARSED_OK == rc ) {
            // HP-UX WBEM merges pass through sanityCheck without any remapping.
            rc = sanityCheck(attrName, DataMapper.PROTOCOL_HPUX_WBEM, parsedData);
        }

        return rc;
    }


    /******************************************************************************
    * Method: mergeRawLinuxWbemData()
    *******************************************************************************/
    public int mergeRawLinuxWbemData(String catName,
                                     String attrName,
                                     java.util.Collection rawValues,
                                     String allOps,
                                     ParsedDetachedData parsedData)
    {
        int rc = super.mergeRawLinuxWbemData(catName, attrName, rawValues,
                                             allOps, parsedData);
        if( DataMapper.PARSED_OK == rc ) {
            // Linux WBEM merges pass through sanityCheck without any remapping.
            rc = sanityCheck(attrName, DataMapper.PROTOCOL_LINUX_WBEM, parsedData);
        }

        return rc;
    }


    /******************************************************************************
    * Method: mergeRawHpuxDmiData()
    *******************************************************************************/
    public int mergeRawHpuxDmiData(String catName,
                                   String attrName,
                                   java.util.Collection rawValues,
                                   String allOps,
                                   ParsedDetachedData parsedData)
    {
        int rc = super.mergeRawHpuxDmiData(catName, attrName, rawValues,
                                           allOps, parsedData);

        if( DataMapper.PARSED_OK == rc ) {
            // Merged HP-UX DMI values get the same family-code mapping as parseRawHpuxDmiData,
            // applied to the merged string rather than to each raw value.
            rc = sanityCheck(attrName, DataMapper.PROTOCOL_HPUX_DMI, parsedData);
        }

        // Returns the base merge code on failure, otherwise PARSED_OK from sanityCheck.
        return rc;
    }

}
