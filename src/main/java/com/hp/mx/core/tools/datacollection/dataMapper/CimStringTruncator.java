/*
 * Caps the length of string values produced by the shared CIM basic parser and turns values that
 * come out null or empty into a failure code. Each parse and merge override calls the same-named
 * CimBasicParser method. When that call returns PARSED_OK or PARSED_NO_OP, the override passes the
 * result to sanityCheck, and the check's return code replaces the base code. sanityCheck ignores
 * protocol and attribute name except for logging, so every protocol path behaves the same. It
 * writes the possibly shortened string back into the same ParsedDetachedData the caller supplied.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/******************************************************************************
* Class:  CimStringTruncator
*
* implementation of DataMapper for tests and attributes associated with cimStrings
*
* Runs a sanityCheck on each value returned from strings parsed by the basic
* parser, truncating them to 512 characters.
******************************************************************************/
public class CimStringTruncator extends CimBasicParser
{
    /**
     * The field is public and static, so every instance shares the debug subsystem read from
     * DcGlobals.roDebug when the class is initialised. Reassigning it changes logging for all
     * truncators at once.
     */
    public static DebugSubsystem dbg = DcGlobals.roDebug;


    /*************************************************************************
    * Constructor for CimStringTruncator
    *************************************************************************/
    public CimStringTruncator()
    {
    }


    /*************************************************************************
    * Method: sanityCheck()
    * This method checks the string for length > 512.
    * If the string is over that length, it's truncated.
    * A null or empty string is reported as bad data.
    *************************************************************************/
    public int sanityCheck(String attrName, ParsedDetachedData parsedData)
    {
        // The value is read once and reused for both the log prefix and the length test. A null
        // result is not rejected here; it is handled by the first branch below.
        String parsedVal = parsedData.getParsedValue();

        // The prefix is built on every call but logged only on the null or empty path. It embeds
        // the full, uncut value, so very long inputs make a long string here too.
        String logPrefix
            = new StringBuffer().append(" CimStringTruncator.sanityCheck(").append(attrName)
                .append(", ) -- StringTrucator=").append(parsedVal).toString();

        // The null test has to come first: because || short-circuits, equalsIgnoreCase is never
        // called on a null reference. A value made only of spaces is not equal to "", so it is not
        // rejected and continues to the length test.
        if( (null == parsedVal) || (parsedVal.equalsIgnoreCase("")) ) {
            dbg.log(10, new StringBuffer().append(logPrefix)
                .append(" problem encountered, just return incoming s1=")
                .append(parsedVal).toString());

            // PARSE_BAD_DATA replaces the base code, so a value the base parser reported as
            // PARSED_OK or PARSED_NO_OP reaches the caller as a failure. parsedData itself is left
            // as it was.
            return DataMapper.PARSE_BAD_DATA;

        } else if (parsedVal.length() > 512) {
            // Keeps characters 0 through 511, so a 600-character value is reduced to its first
            // 512. A value of exactly 512 goes to the else branch unchanged. Length is counted in
            // Java chars, that is, UTF-16 units.
            String truncated = parsedVal.substring(0, 512);
            parsedData.setParsedValue(truncated);
        } else {
            // Writes back the same string, so values of 512 characters or fewer keep their
            // content; both non-error branches end with the value set explicitly.
            parsedData.setParsedValue(parsedVal);
        }

        // Any non-null, non-empty value ends as PARSED_OK, whether or not it was cut.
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
        int rc = super.parseRawWmiData(catName, attrName, rawValue, 
                                       allOps, last, parsedData);

        // Unlike the processor-family parser, PARSED_NO_OP also triggers the check. sanityCheck
        // returns only PARSED_OK (0) or PARSE_BAD_DATA (6), so a base result of PARSED_NO_OP (9)
        // leaves this method as 0 or 6. Any other base code is returned as it is, unchecked.
        if( (DataMapper.PARSED_OK == rc) || (DataMapper.PARSED_NO_OP == rc) ) {
            rc = sanityCheck(attrName, parsedData);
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

        // Same rule as the WMI path: OK or NO_OP results are length-checked, and other codes pass
        // straight through.
        if( (DataMapper.PARSED_OK == rc) || (DataMapper.PARSED_NO_OP == rc) ) {
            rc = sanityCheck(attrName, parsedData);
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
        // Linux WBEM values are capped exactly like the other protocols, because sanityCheck takes
        // no protocol argument.
        if( (DataMapper.PARSED_OK == rc) || (DataMapper.PARSED_NO_OP == rc) ) {
            rc = sanityCheck(attrName, parsedData);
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

        // HP-UX DMI values get the same cap.
        if( (DataMapper.PARSED_OK == rc) || (DataMapper.PARSED_NO_OP == rc) ) {
            rc = sanityCheck(attrName, parsedData);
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
                                       allOps, parsedData);
        // After a merge, it is the single merged value in parsedData that is length-checked, not
        // each raw item in rawValues. Items that fit alone can still produce a merged string that
        // is cut to 512.
        if( (DataMapper.PARSED_OK == rc) || (DataMapper.PARSED_NO_OP == rc) ) {
            rc = sanityCheck(attrName, parsedData);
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
        // Same OK-or-NO_OP gate as the parse methods.
        if( (DataMapper.PARSED_OK == rc) || (DataMapper.PARSED_NO_OP == rc) ) {
            rc = sanityCheck(attrName, parsedData);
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
        // The Linux WBEM merge result is capped identically.
        if( (DataMapper.PARSED_OK == rc) || (DataMapper.PARSED_NO_OP == rc) ) {
            rc = sanityCheck(attrName, parsedData);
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
        // The HP-UX DMI merge result is capped identically.
        if( (DataMapper.PARSED_OK == rc) || (DataMapper.PARSED_NO_OP == rc) ) {
            rc = sanityCheck(attrName, parsedData);
        }

        // Returns the unchanged base code, or the sanityCheck code when the check ran.
        return rc;
    }


}
