package com.hp.mx.core.tools.datacollection;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Class with static methods needed to convert structure
 * fields into Java epoch times - longs representing 
 * the number of milliseconds since January 1, 1970, 12 a.m. UTC
 */
public final class DCDateTimeHelper {

	static String CIM_DATETIME_FORMAT = new String("yyyyMMddHHmmss.SSS'***'Z");
	static String HPUX_TIMESTAMP_FORMAT = new String("yyyyMMddHHmm.ss");
        static DebugSubsystem dcDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");
		
	/**
         * O7ToEpochTime - takes a string and converts from DCESuppor "O7" format
         *                 to the Java number of milliseconds since  Jan 1, 1970 
	 * @param rawData - string from which to extract time
	 * @returns long containing date information
	 */
	public static long O7ToEpochTime(String rawData){
            int year, month, day, hour, min, sec;
            long epochTime =0;
            // A null rawData throws NullPointerException here, because it is outside the try. A
            // string shorter than 14 characters returns 0, and characters past 14 are ignored.
            if (rawData.length() >= 14){  //any less than 14 characters is not valid
                 try {
                   String tmpStr = rawData;
                   String parseStr = tmpStr.substring(0, 4);
                   year = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(4, 6);
                   month = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(6, 8);
                   day = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(8, 10);
                   hour = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(10, 12);
                   min = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(12, 14);
                   sec = Integer.parseInt(parseStr, 16);
                   // All six fields are hex pairs, with the year as four hex digits. A year
                   // outside 1970-3000 or an out-of-range month or day returns 0, the same value a
                   // parse failure gives. Hour, minute and second are not range-checked, so the
                   // lenient calendar rolls them over.
                   if (((year == 0) && (month == 0) && (day == 0)) || (year < 1970) || (year > 3000) || (month < 1) || (month > 12) || (day < 1) || (day > 31)){
                      epochTime = 0;  //indicates declared invalid value
                   }
                   else {
                     //its good to go
                     GregorianCalendar gc = new GregorianCalendar(year, month -1, day, hour, min, sec);
                     Date aDate = gc.getTime();
                     epochTime = aDate.getTime();
                   }
                 } catch (Exception ex) {
                            String msg = new String("DC: DCDateTimeHelper.O7ToEpochTime  Unable to parse  " + rawData);
                            DebugOutput.log( dcDebug, 10, msg );
                 } 
            }
            // 0 means both invalid and unparseable, so callers cannot tell these apart from the
            // epoch itself.
            return epochTime;
        }
        

	/**
         * O6ToEpochTime - takes a string and converts from DCESuppor "O6" format
         *                 to the Java number of milliseconds since  Jan 1, 1970 
	 * @param rawData - string from which to extract time
	 * @returns long containing date information
	 */
	public static long O6ToEpochTime(String rawData){
            int year, month, day, hour, min, sec;
            long epochTime =0;
            // A null rawData throws here, outside the try. Only the first 12 characters are used.
            if (rawData.length() >= 12){  //any less than 12 characters is not valid
                 try {
                   String tmpStr = rawData;
                   String parseStr = tmpStr.substring(0, 2);
                   year = Integer.parseInt(parseStr, 16);
                   // The year is a two-hex-digit offset from 1900, so it ranges 1900-2155, and
                   // anything below "46" (1970) returns 0.
                   year += 1900;
                   parseStr = tmpStr.substring(2, 4);
                   month = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(4, 6);
                   day = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(6, 8);
                   hour = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(8, 10);
                   min = Integer.parseInt(parseStr, 16);
                   parseStr = tmpStr.substring(10, 12);
                   sec = Integer.parseInt(parseStr, 16);
                   if (((year == 0) && (month == 0) && (day == 0)) || (year < 1970) || (year > 3000) || (month < 1) || (month > 12) || (day < 1) || (day > 31)){
                      epochTime = 0;  //indicates declared invalid value
                   }
                   else {
                     //its good to go
                     GregorianCalendar gc = new GregorianCalendar(year, month -1, day, hour, min, sec);
                     Date aDate = gc.getTime();
                     epochTime = aDate.getTime();
                   }
                 } catch (Exception ex) {
                            String msg = new String("DC: DCDateTimeHelper.O6ToEpochTime  Unable to parse  " + rawData);
                            DebugOutput.log( dcDebug, 10, msg );
                 } 
            }
            return epochTime;
        }
        


	/**
         * MDYToEpochTime - takes a string and converts from DCESuppor "MDY" format
         *                 to the Java number of milliseconds since  Jan 1, 1970 
	 * @param rawData - string from which to extract time
	 * @returns long containing date information
	 */
	public static long MDYToEpochTime(String rawData){
            long epochTime = 0;
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            // Strict parsing rejects dates such as 02/30/2004 instead of rolling them over. The
            // time is local midnight in the default zone.
            formatter.setLenient(false);
            try {
                Date aDate = formatter.parse(rawData);
                epochTime = aDate.getTime();
            } catch (Exception e) { 
                            String msg = new String("DC: DCDateTimeHelper.MDYToEpochTime  Unable to parse  " + rawData);
                            DebugOutput.log( dcDebug, 10, msg );
            }
            return epochTime;
        }

	/**
	 * CIMdatetimeToEpochTime - takes a CIM datetime string and converts it to
         *                 to the Java number of milliseconds since  Jan 1, 1970 
	 * @param rawData - string from which to extract time
	 * @returns long containing date information
	 */
	public static long CIMdatetimeToEpochTime(String rawData){
            long epochTime = 0;
            SimpleDateFormat formatter = new SimpleDateFormat(CIM_DATETIME_FORMAT);
            formatter.setLenient(false);
            try {
                // Every '*' becomes '0' first, so an all-asterisk field parses as zeros. Input
                // shorter than 25 characters throws here or in the substrings below, and 0 is
                // returned.
                StringBuffer tmpStr = new StringBuffer(rawData.replace('*','0'));
                //mask the sub-millisecond digits with the literal *** of the format
                tmpStr = tmpStr.replace(18,21, "***");
                //check for a UTC offset sign
                if ((tmpStr.charAt(21) == '+') || (tmpStr.charAt(21) == '-')){
                                String temp = tmpStr.substring(0,22);
                                String parseStr = tmpStr.substring(22, 25);
                                int minutes = Integer.parseInt(parseStr, 10);
                                DecimalFormat df = new DecimalFormat ("00");
                                // The CIM offset is signed minutes, but the "Z" pattern wants
                                // +HHMM. For example "+330" becomes 330/60 = 05 and 330%60 = 30,
                                // giving "+0530".
                                String datetime = temp + df.format(minutes / 60) + df.format(minutes % 60);
                                Date aDate = formatter.parse(datetime);
                                epochTime = aDate.getTime();
                }
            } catch (Exception e) {
                            String msg = new String("DC: DCDateTimeHelper.CIMdatetimeToEpochTime  Unable to parse  " + rawData);
                            DebugOutput.log( dcDebug, 10, msg );
            }
            return epochTime;
        }

	/**
	 * HPUXTimestampToEpochTime - takes a hp/ux timestamp string and converts it to
         *                 to the Java number of milliseconds since  Jan 1, 1970 
	 * @param rawData - string from which to extract time
	 * @returns long containing date information
	 */
	public static long HPUXTimestampToEpochTime(String rawData){
            long epochTime = 0;
            // The pattern is yyyyMMddHHmm.ss in the default time zone. Any mismatch returns 0.
            SimpleDateFormat formatter = new SimpleDateFormat(HPUX_TIMESTAMP_FORMAT);
            formatter.setLenient(false);
            try {
                Date aDate = formatter.parse(rawData);
                epochTime = aDate.getTime();
            } catch (Exception e) {
                            String msg = new String("DC: DCDateTimeHelper.HPUXTimestampToEpochTime  Unable to parse  " + rawData);
                            DebugOutput.log( dcDebug, 10, msg );
            }
            return epochTime;
        }

	/**
	 * HPUXTimestrToEpochTime - takes a string of seconds since Jan 1, 1970 and converts it to
         *                 to the Java number of milliseconds since  Jan 1, 1970 
	 * @param rawData - string from which to extract time
	 * @returns long containing date information
	 */
	public static long HPUXTimestrToEpochTime(String rawData){
            long epochTime = 0;
            try {
                Long l = new Long(rawData);
                // The input is seconds, which are scaled to milliseconds. A non-numeric or null
                // input returns 0.
                Date aDate = new Date(l.longValue() * 1000);
                epochTime = aDate.getTime();
            } catch (Exception e) {
                            String msg = new String("DC: DCDateTimeHelper.HPUXTimestrToEpochTime  Unable to parse  " + rawData);
                            DebugOutput.log( dcDebug, 10, msg );
            }
            return epochTime;
        }

	/**
	 * ElapsedSecondsToEpochTime - takes an elapsed time and returns the
         *                 Java epoch time that lies that far before now
	 * @param rawData - elapsed time to subtract from the current time
	 * @returns long containing date information
	 */
	public static long ElapsedSecondsToEpochTime(long rawData){
            Date now = new Date();
            // The subtracted value is treated as milliseconds, although the method name says
            // seconds; a caller passing seconds must multiply by 1000 first.
            long then = now.getTime() - rawData;  //get now and then subtract elapsed time to get then
            Date aDate = new Date(then);
            return aDate.getTime();
        }

	/**
	 * DMIDateToEpochTime - takes a DMI Date string and converts it to
         *                 to the Java number of milliseconds since  Jan 1, 1970 
	 * @param rawData - string from which to extract time
	 * @returns long containing date information
	 */
	public static long DMIDateToEpochTime(String rawData){
            //call the CIM datetime function to do the work
            return  CIMdatetimeToEpochTime(rawData);
        }

	/**
	 * EpochTimeToCIMdatetime - takes date in Java format (long) 
         *             and converts it to CIM datetime format
         * @param   rawData - long containing date/time info
	 * @returns CIM datetime string
	 */
	public static String EpochTimeToCIMdatetime(long rawData){
            // This all-asterisk value is returned only if formatting fails.
            String CIMdatetime = new String("**************.******+000");
            Date aDate = new Date(rawData);
            SimpleDateFormat formatter = new SimpleDateFormat(CIM_DATETIME_FORMAT);
            formatter.setLenient(false);
            try {
                String tmpStr = formatter.format(aDate);
                // The "Z" pattern emits +HHMM at positions 21-25. Here it is turned into
                // three-digit minutes, so "+0530" gives 5*60+30 = 330, which is written as "+330".
                String hours = tmpStr.substring(22, 24);
                String minutes = tmpStr.substring(24, 26);
                int totalMinutes = (Integer.parseInt(hours, 10) * 60) + (Integer.parseInt(minutes, 10));
                DecimalFormat df = new DecimalFormat ("000");
                // The sign at position 21 is kept from the formatted string, and only the digits
                // after it are replaced.
                CIMdatetime = tmpStr.substring(0,22) + df.format(totalMinutes);
             } catch (Exception e) {
                            String msg = new String("DC: DCDateTimeHelper.EpochTimeToCIMdatetime  Unable to parse  " + rawData);
                            DebugOutput.log( dcDebug, 10, msg );
             }
             return CIMdatetime;
         }

	/**
	 * TimezoneFromCIMdatetime - extracts UTC offset minutes from a CIM datetime string 
         * @param   rawData - CIM datetime string
	 * @returns short containing signed offset in minutes
	 */
	public static short TimezoneFromCIMdatetime(String rawData){
            short offset = 0;
            try {
                StringBuffer tmpStr = new StringBuffer(rawData.replace('*','0'));
                //mask the sub-millisecond digits with the literal *** of the format
                tmpStr = tmpStr.replace(18,21, "***");
                //check for a UTC offset sign
                if (tmpStr.charAt(21) == '+'){
                    // positive offset is parsed without the leading +
                    offset = Short.parseShort(tmpStr.substring(22, 25));
                }
                if (tmpStr.charAt(21) == '-'){
                    // negative offset is parsed together with its sign
                    offset = Short.parseShort(tmpStr.substring(21, 25));
                }
            } catch (Exception e) {
                            String msg = new String("DC: DCDateTimeHelper.TimezoneFromCIMdatetime  Unable to parse  " + rawData);
                            DebugOutput.log( dcDebug, 10, msg );
            }
            return offset;
        }

}
