package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DCEnumMapper;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 * Utility for handling data parsing or merging that is of a simple nature.
 **/

public class CimMergeParser
  extends CimBasicParser {

  // Our debug trace controller...
  public static DebugSubsystem dbg = DcGlobals.roDebug;
  
    
/**
 * Applies the special-case conversions for a few attributes.
 *
 * @param   attrName_DotClassName is of the DotClassName flavor -- yyy.zzz.classname
 * @return  0 on success, 7 if a percent value is not numeric
 **/
  public int sanityCheck(
    String attrName_DotClassName,
    ParsedDetachedData detachedParsedData)
  {
  // first check the parsed value(s)...
  String parsedVal = detachedParsedData.getParsedValue();

  // Special case #1
  if (attrName_DotClassName.equalsIgnoreCase(
       "HPUX_NISServerService.ServerType.HPUXDMI")) {
    // "0" is passed as the third argument of the enum lookup. The result replaces the parsed value
    // on every call, for this one attribute only.
    String enumVal = DCEnumMapper.lookup(
     "HPUX_NISServerService.ServerType.HPUXDMI", parsedVal, "0");
    detachedParsedData.setParsedValue(enumVal);
  }

  // Special Case #2 -- "percent space USED", NOT percent space AVAILABLE!
  else if (-1 < attrName_DotClassName.indexOf("dc_PercentSpaceUsed")) {
    float parsedfloat;
    try {
      parsedfloat = Float.parseFloat(parsedVal);
      // The value is taken as a fraction free and turned into whole percent used, truncated: 0.25
      // gives 100*(1-0.25) = 75.
      Float floatValObj = new Float (100 * (1-parsedfloat) );
      String parsedIntVal = String.valueOf (floatValObj.intValue () );
      detachedParsedData.setParsedValue(String.valueOf (parsedIntVal));

      dbg.log(10,
          " for dc_PercentSpaceUsed, parsedVal=\""+parsedVal+"\", parsed to "
          +parsedIntVal);
    }
    catch (Exception e) {
      dbg.log(10,
         "  CimMergeParser.sanityCheck() -- parsedVal="+parsedVal
         +" caused "+e+" <== please fix!");
      // On code 7 the parsed value is left as it was, unlike in CimNumberParser, which overwrites
      // it with "-12345".
      return 7;
    }
  }


  // Attributes that match neither special case pass through unchanged with code 0.
  return 0;
  }//end sanityChk()





/**
 * WMI version
 **/
  public int parseRawWmiData (String catName, String attrDotName,
    String rawValue,      // single item
    String parsingString, 
    boolean last,
    ParsedDetachedData detachedParsedData) 
  {
    // invoking our superclass' method....
    int rc = super.parseRawWmiData (catName, attrDotName,
        rawValue, parsingString, last, detachedParsedData);
    // The check runs only when the base parser returns 0; any other code is returned without the
    // check.
    if (0 == rc) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 
    return rc;
  }

/**
 * hpuxWbem version
 **/
  public int parseRawHpuxWbemData (String catName, String attrDotName,
    String rawValue,      // single item
    String parsingString, 
    boolean last,
    ParsedDetachedData detachedParsedData) 
  {
    // invoking our superclass' method....
    int rc = super.parseRawHpuxWbemData (catName, attrDotName,
        rawValue, parsingString, last, detachedParsedData);
    if (0 == rc) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 
    return rc;
  }

/**
 * linuxWbem version
 **/
  public int parseRawLinuxWbemData (String catName, String attrDotName,
    String rawValue,      // single item
    String parsingString, 
    boolean last,
    ParsedDetachedData detachedParsedData) 
  {
    // invoking our superclass' method....
    int rc = super.parseRawLinuxWbemData (catName, attrDotName,
        rawValue, parsingString, last, detachedParsedData);
    if (0 == rc) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 
    return rc;
  }

/**
 * hpuxDmi version
 **/
  public int parseRawHpuxDmiData (String catName, String attrDotName,
    String rawValue,      // single item
    String parsingString, 
    boolean last,
    ParsedDetachedData detachedParsedData) 
  {
    // invoking our superclass' method....
    int rc = super.parseRawHpuxDmiData (catName, attrDotName,
        rawValue, parsingString, last, detachedParsedData);
    if (0 == rc) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 
    return rc;
  }


/**
 * WMI version
 **/
  public int mergeRawWmiData (
    String catName, String attrDotName, 
    Collection eachRawValue, 
    String parsingString,
    ParsedDetachedData detachedParsedData)
  {
    // invoking our superclass' method....
    int rc = super.mergeRawWmiData (catName, attrDotName,
      eachRawValue, parsingString, detachedParsedData);
    if (0 == rc) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 

    return rc;
  }

/**
 * hpuxWbem version
 **/
  public int mergeRawHpuxWbemData (
    String catName, String attrDotName, 
    Collection eachRawValue, 
    String parsingString,
    ParsedDetachedData detachedParsedData)
  {
    // invoking our superclass' method....
    int rc = super.mergeRawHpuxWbemData (catName, attrDotName,
      eachRawValue, parsingString, detachedParsedData);
    if (0 == rc) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 

    return rc;
  }

/**
 * linuxWbem version
 **/
  public int mergeRawLinuxWbemData (
    String catName, String attrDotName, 
    Collection eachRawValue, 
    String parsingString,
    ParsedDetachedData detachedParsedData)
  {
    // invoking our superclass' method....
    int rc = super.mergeRawLinuxWbemData (catName, attrDotName,
      eachRawValue, parsingString, detachedParsedData);
    if (0 == rc) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 

    return rc;
  }

/**
 * hpuxDmi version
 **/
  public int mergeRawHpuxDmiData (
    String catName, String attrDotName, 
    Collection eachRawValue, 
    String parsingString,
    ParsedDetachedData detachedParsedData)
  {
    // invoking our superclass' method....
    int rc = super.mergeRawHpuxDmiData (catName, attrDotName,
      eachRawValue, parsingString, detachedParsedData);
    if (0 == rc) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 

    return rc;
  }

} // end class CimMergeParser
