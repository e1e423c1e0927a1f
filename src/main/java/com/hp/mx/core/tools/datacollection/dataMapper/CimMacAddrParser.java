package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;

/**
 * Utility for handling data parsing or merging for MAC address.
 * This class follows the same patterns as the other CimXxxParsers and
 * extends CimBasicParser, adding a sanity check that strips a leading
 * "0x" and inserts ":" delimiters where they are missing.
 **/

public class CimMacAddrParser
  extends CimBasicParser
  {

  // Our debug trace controller...
  public static DebugSubsystem dbg = DcGlobals.roDebug;
  
    
/**
 * Normalizes the parsed MAC address: strips a leading "0x" and adds ":"
 * delimiters if there are none.
 *
 * @param   attrName_DotClassName is of the DotClassName flavor -- yyy.zzz.classname
 * @return  0 on success, 6 if the value is empty or could not be delimited
 **/
  public int sanityCheck(
    String attrName_DotClassName,
    ParsedDetachedData detachedParsedData)
  {
  // Log prefix; the empty slot after the comma stands for the data argument, which is not printed.
  String m1=" CimMacAddrParser.sanityCheck("+attrName_DotClassName+", ) -- ";
    
  // first check the parsed value(s)...
  String parsedValue = detachedParsedData.getParsedValue();
  // Kept as a working copy so the untouched parsedValue can still be logged after it has been
  // stripped.
  String parsedValue2 = parsedValue;

  String m=m1+"MACaddr="+parsedValue;
  
  // Return code 6 marks an empty or undelimitable MAC; the stored parsed value is left as it was.
  if (null == parsedValue2  || parsedValue2.equalsIgnoreCase("")) { 
    dbg.log(10, m+" problem encountered, just return incoming s1="
      +parsedValue2);
    return 6;
  }

  boolean strippedLeading0x = false;
  int gotit = parsedValue2.indexOf("0x");
  // When "0x" is present gotit becomes 0; otherwise it takes the position of "0X", or -1 if
  // neither is found.
  gotit = (0<=gotit  ?  0  :  parsedValue2.indexOf("0X"));
  if (0 <= gotit) {
    // there was an 0X...
    parsedValue2 = parsedValue2.substring(2);
    strippedLeading0x = true;
  }

  // A value that already contains ":" is taken as delimited and returns 0. The stripped copy is
  // only logged and is not stored back.
  gotit = parsedValue2.indexOf(":");
  if (0 <= gotit) {
    if (strippedLeading0x) {
      // then it hasn't been reported yet...
      dbg.log(10, m+" parsed to "+parsedValue2);
    }
    else
    {
      // not only was there no "0x", there were delimeters...
      dbg.log(10, m+" needs no further processing");
    }
    return 0;
  }
  
  // there are no delimeters...
  String pv3 = addDelimeters(parsedValue2);
  
  // addDelimeters() hands back its input unchanged when it fails...
  if ( pv3.equalsIgnoreCase(parsedValue2)) {
    // This logs the original value, including any "0x", not the stripped copy.
    dbg.log(10, m+" problem encountered, just return incoming s1="
      +parsedValue);
    return 6;
  }
  
  // this is the good stuff
  detachedParsedData.setParsedValue(pv3);
  // Only this path writes back to detachedParsedData; every other exit leaves the parsed value
  // untouched.
  dbg.log(10, m+" replaced by "+pv3);

  return 0;
  }//end sanityChk()



/**
 * Inserts a ":" delimiter after every pair of characters.
 *
 * @param   machMacAddr is the undelimited MAC address
 * @return  the delimited address, or the incoming data unchanged if it
 *          could not be split into pairs.
 **/
  public String addDelimeters(
    String machMacAddr)
  {
  String m="  CimMacAddrParser.addDelimeters("+machMacAddr+", ) -- ";
  
  String s = "";
  // Declared outside the try block so the catch can log how far the loop got.
  int i=2, j=4;

  try {
    // Input shorter than two characters throws here and goes to the catch.
    s = machMacAddr.substring(0, 2);
    // Works on pairs: "001A2B3C4D5E" becomes "00:1A:2B:3C:4D:5E". An odd length makes the last
    // substring run past the end, and the input is returned instead.
    for (i=2, j=4; i<machMacAddr.length(); i+=2,  j+=2) {
      s += ":"+machMacAddr.substring(i, j);
    }
  } // try processing the retrieved raw data
  catch (Exception e) {
    // something went wrong, just return the incoming data
    dbg.log(10,
      m+e+" -- s="+s+", i="+i+", j="+j+" -- just return "
      +"incoming machMacAddr="+machMacAddr);
    // Handing back the input unchanged is how sanityCheck recognizes a failure, by comparing the
    // result with what it passed in.
    s = machMacAddr;
  }//end, parse and format was unsuccessful.
  
  return s;
  }//end addDelimeters()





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
    // The normalizing check also runs when the base parser returns 9, not only on 0; other codes
    // are returned as they are.
    if ((0 == rc)
     || (9 == rc)) {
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
    if ((0 == rc)
     || (9 == rc)) {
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
    if ((0 == rc)
     || (9 == rc)) {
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
    if ((0 == rc)
     || (9 == rc)) {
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
    if ((0 == rc)
     || (9 == rc)) {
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
    if ((0 == rc)
     || (9 == rc)) {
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
    if ((0 == rc)
     || (9 == rc)) {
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
    if ((0 == rc)
     || (9 == rc)) {
      rc = sanityCheck(attrDotName, detachedParsedData);
    } 

    return rc;
  }




} // end class CimMacAddrParser
