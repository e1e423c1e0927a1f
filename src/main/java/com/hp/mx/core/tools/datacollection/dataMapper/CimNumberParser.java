package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 * CimNumberParser makes sure that the value is numeric, or else sets it to
 * missing (-12345) and flags it as non-numeric.
 **/

public class CimNumberParser
  extends CimBasicParser {

  // Our debug trace controller...
  public static DebugSubsystem dbg = DcGlobals.roDebug;
  
    
/**
 * This is invoked on all attribs of type DCxxx_numeric, because we 
 * might have bad data rtned to us that was not numeric!
 * A dc_PercentSpaceUsed fraction below 1 is turned into a whole percent.
 *
 * @param   attrName_DotClassName is of the DotClassName flavor -- yyy.zzz.classname
 * @return  0 on success, 7 if the value is not numeric
 **/
  public int sanityCheck(
    String attrName_DotClassName,
    ParsedDetachedData detachedParsedData)
  {
  // first check the parsed value(s)...
  String parsedVal = detachedParsedData.getParsedValue();

  float parsedfloat;
  try {
    // Any exception, including one from a null value, is treated as non-numeric; see the catch
    // below.
    parsedfloat = Float.parseFloat(parsedVal);

    // Only fractions below 1 are scaled, so 0.42 becomes "42", while an already whole value such
    // as 42 stays "42". Unlike CimMergeParser, this reads the value as space used and does not
    // subtract it from 1.
    if ((-1 < attrName_DotClassName.indexOf("dc_PercentSpaceUsed"))
     && ( 1 > parsedfloat) ){
      // intValue truncates toward zero: 0.999 gives 99, and -0.5 gives -50.
      Float floatValObj = new Float (100 * parsedfloat);
      String parsedIntVal = String.valueOf (floatValObj.intValue ());
      detachedParsedData.setParsedValue(String.valueOf (parsedIntVal));

      dbg.log(10,
          "\n parsedVal=\""+parsedVal+"\", parsed to "
          +parsedIntVal);
    }
    else {
      // Values outside the special case are checked only; the stored string is left exactly as it
      // was received.
      dbg.log(10,
        "\n parsedVal=\""+parsedVal+"\", parsed to "
        +parsedfloat);
    }
  }
  catch (Exception e) {
    // A non-numeric value is replaced by the missing marker "-12345" and error code 7 is stored on
    // the data object as well as returned.
    detachedParsedData.setParsedValue("-12345");
    detachedParsedData.setErrorCode(7);
    dbg.log(10,
      "\n parsedVal=\""+parsedVal+"\", is non-numeric, set to \"-12345\"");
    return 7;
  }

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
    // The numeric check runs only on a clean base parse (code 0); other codes are returned without
    // the check.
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




} // end class CimNumberParser
