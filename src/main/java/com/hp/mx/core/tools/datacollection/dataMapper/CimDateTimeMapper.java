/*
 * Converts a raw date/time string into epoch time or a timezone offset, returned as a decimal
 * string, by dispatching to one of six DCDateTimeHelper routines chosen by a case-insensitive
 * method name. The branches are tested in sequence and each returns at once, so the first match
 * wins. A NumberFormatException from parsing or from the helper turns into the string "-12345";
 * any other exception reaches the caller. A null, empty or unrecognized method name returns
 * rawValue unchanged.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DCDateTimeHelper;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Utility for handling data parsing or merging that has to do with
 * date-time conversions.
 **/

public class CimDateTimeMapper  {

  // Our debug trace controller...
  public static DebugSubsystem dbg = DcGlobals.dcDebug;

  /**
   * Read once when the class loads, so a debug level changed later does not alter what this class
   * traces.
   */
  public static boolean tr10 = dbg.check(10);
  public static boolean tr20 = dbg.check(20);

/**
 * Converts rawValue with the DCDateTimeHelper method named by methodName.
 * Empty or unknown method names return rawValue unchanged; conversion
 * failures return "-12345".
 **/
  public static String map (
    String methodName,
    String rawValue) {
    // Log prefix that carries both arguments; it is built on every call, even when tracing is off.
    String m = " CimDateTimeMapper.map("+methodName+", "+rawValue +") -- ";
    // Every branch assigns this before returning, so the initial 0 is never returned.
    long epochTime = 0;

    // The null test must come first, or equalsIgnoreCase would throw on a null name.
    if (null == methodName  ||  methodName.equalsIgnoreCase("")) {
      if (tr10) dbg.log(10, m+" bad methodName -- rtn rawValue");
      return rawValue;
    }

    // rawValue must hold a whole number: "3600" parses to 3600 and is passed on, while "36.5", ""
    // or null all throw NumberFormatException and give "-12345".
    if (methodName.equalsIgnoreCase("ElapsedSecondsToEpochTime")) {
      try {
        long elapsedSecs = Long.parseLong(rawValue);
        epochTime = DCDateTimeHelper.ElapsedSecondsToEpochTime( elapsedSecs);
        return Long.toString(epochTime);
      }
      catch (NumberFormatException nfe) {
        if (tr20) {
          // Stack traces print only at trace level 20, on standard error.
          nfe.printStackTrace();
        }
        if (tr10) {
          dbg.log(10, 
            m+" bad rawValue or bad rtnValue from DCDateTimeHelper"
            +".ElapsedSecondsToEpochTime() "
            +"-- rtn a conspicuosly unlikely value of "+"-12345");
        }
        // "-12345" is the sentinel string for a failed conversion, not a real epoch time.
        return "-12345";
      }
    }

    // From here on rawValue goes to the helper unchecked, and only a NumberFormatException thrown
    // inside the helper is mapped to "-12345".
    if (methodName.equalsIgnoreCase("DMIDateToEpochTime")) {
      try {
        epochTime = DCDateTimeHelper.DMIDateToEpochTime(rawValue);
        return Long.toString(epochTime);
      }
      catch (NumberFormatException nfe) {
        if (tr20) {
          nfe.printStackTrace();
        }
        if (tr10) {
          dbg.log(10, 
            m+" bad rtnValue from DCDateTimeHelper"
            +".DMIDateToEpochTime() "
            +"-- rtn a conspicuosly unlikely value of "+"-12345");
        }
        return "-12345";
      }
    }

    if (methodName.equalsIgnoreCase("CIMdatetimeToEpochTime")) {
      try {
        epochTime = DCDateTimeHelper.CIMdatetimeToEpochTime(rawValue);
        return Long.toString(epochTime);
      }
      catch (NumberFormatException nfe) {
        if (tr20) {
          nfe.printStackTrace();
        }
        if (tr10) {
          dbg.log(10, 
            m+" bad rtnValue from DCDateTimeHelper"
            +".CIMdatetimeToEpochTime() "
            +"-- rtn a conspicuosly unlikely value of "+"-12345");
        }
        return "-12345";
      }
    }

    // Unlike the other branches, this one yields a short, formatted with Short.toString.
    if (methodName.equalsIgnoreCase("TimezoneFromCIMdatetime")) {
      try {
        short timezone = DCDateTimeHelper.TimezoneFromCIMdatetime (rawValue);
        return Short.toString(timezone);
      }
      catch (NumberFormatException nfe) {
        if (tr20) {
          nfe.printStackTrace();
        }
        if (tr10) {
          dbg.log(10, 
            m+" bad rtnValue from DCDateTimeHelper"
            +".TimezoneFromCIMdatetime() "
            +"-- rtn a conspicuosly unlikely value of "+"-12345");
        }
        return "-12345";
      }
    }

    if (methodName.equalsIgnoreCase("HPUXTimestrToEpochTime")) {
      try {
        epochTime = DCDateTimeHelper.HPUXTimestrToEpochTime(rawValue);
        return Long.toString(epochTime);
      }
      catch (NumberFormatException nfe) {
        if (tr20) {
          nfe.printStackTrace();
        }
        if (tr10) {
          dbg.log(10, 
            m+" bad rtnValue from DCDateTimeHelper"
                +".HPUXTimestrToEpochTime() "
                +"-- rtn a conspicuosly unlikely value of "+"-12345");
        }
        return "-12345";
      }
    }

    if (methodName.equalsIgnoreCase("HPUXTimestampToEpochTime")) {
      try {
        epochTime = DCDateTimeHelper.HPUXTimestampToEpochTime(rawValue);
        return Long.toString(epochTime);
      }
      catch (NumberFormatException nfe) {
        if (tr20) {
          nfe.printStackTrace();
        }
        if (tr10) {
          dbg.log(10, 
            m+" bad rtnValue from DCDateTimeHelper"
            +".HPUXTimestampToEpochTime() "
            +"-- rtn a conspicuosly unlikely value of "+"-12345");
        }
        return "-12345";
      }
    }

    // Reached only when no name above matched.
    if (tr10) dbg.log(10, m+" unrecognized methodName -- rtn rawValue");
    return rawValue;

  } // end map()
  


} // end class CimDateTimeMapper
