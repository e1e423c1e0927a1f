package com.hp.mx.utilities;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 *
 * String utilities that pertain to dates and times.
 *
 *
 */
public class XeDateAndTime
{

    /**********************************
     *          Dates
     **********************************/

    /**
     * Get a String representation of a date,
     * in the default time zone.
     * @param theDate
     * @return
     */
    public static String getXeDate(java.util.Date theDate)
    {
        TimeZone tz = TimeZone.getDefault();
        return getXeDate(theDate, tz);
    }

    /**
     * Get a String representation of a date,
     * in a given timezone.
     * @param theDate
     * @param tz
     * @return
     */
    public static String getXeDate(java.util.Date theDate, TimeZone tz)
    {
        // A new formatter each call, because SimpleDateFormat is not thread-safe; Locale.US keeps
        // English month names, as in "05-Mar-2024".
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        sdf.setTimeZone(tz);
        return sdf.format(theDate);
    }



    /**********************************
     *          Times
     **********************************/

    /**
     * Get a String representation of a time,
     * in the default time zone.
     * No Time zone displayed
     * @param theDate
     * @return
     */
    public static String getXeTime(java.util.Date theDate)
    {
        return getXeTime(theDate, false);
    }    

    /**
     * Get a String representation of a time,
     * in the default time zone.
     * Optionally display the timezone.
     * @param theDate
     * @return
     */
    public static String getXeTime(java.util.Date theDate, boolean showTz)
    {
        TimeZone tz = TimeZone.getDefault();
        return getXeTime(theDate, tz, showTz);
    }

    /**
     * Get a String representation of a time,
     * in a given time zone.
     * Optionally display the time zone.
     *
     * @param theDate
     * @param tz
     * @return
     */
    public static String getXeTime(java.util.Date theDate, TimeZone tz, boolean showTz)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        sdf.setTimeZone(tz);
        if (showTz)
        {
            // The pattern is changed after setTimeZone, which applyPattern leaves in place.
            sdf.applyPattern("HH:mm:ss z");
        }
        String returnTime = sdf.format(theDate);

        // Java insists on showing a bogus time zone name, make it look more XE like.
        // XE style would be: 10:04:32 GMT+05:30, or 10:04:33 AZOST, or 10:04:34 EST.
        // Java really likes to give bizarre strings like: 10:05:47 GMT+0:00, or 10:06:49 AZOT+0:00,
        // so I'll just leave on the time zone string that was passed in as an input,
        // this is the true time zone.
        if (showTz)
        {
            // Java prints zones without a short name as GMT offsets such as "GMT+05:30"; such a
            // suffix is cut and replaced with the zone ID.
            int indexPlus = returnTime.indexOf("GMT+");
            int indexMinus = returnTime.indexOf("GMT-");
            if ((indexPlus != -1) || (indexMinus != -1))
            {
                // then we have an unatractive GMT+hh, or GMT-hh, truncate it
                if (indexPlus != -1)
                {
                   // Cutting at the index keeps the space before "GMT", so the ID is appended
                   // directly after it.
                   returnTime = returnTime.substring(0,indexPlus);
                }
                else
                {
                   returnTime = returnTime.substring(0,indexMinus);
                }
                // add the input timezone
                if (!(tz.getID().equalsIgnoreCase("???")))
                {
                    returnTime = returnTime + tz.getID();
                }
            }
        }     
        return returnTime;
    }
    

    /**********************************
     *         Date and Time
     **********************************/
    /**
     * Get a String representation of a date and time,
     * in the default time zone.
     * No Time zone displayed
     * @param theDate
     * @return
     */
    public static String getXeDateAndTime(java.util.Date theDate)
    {
        return getXeDateAndTime(theDate, false);
    }

    /**
     * Get a String representation of a date & time,
     * in the default time zone.
     * Optionally display the timezone.
     * @param theDate
     * @return
     */
    public static String getXeDateAndTime(java.util.Date theDate, boolean showTz)
    {
        // The date and the time are each formatted in the default zone and joined by ", ".
        return getXeDate(theDate) + ", " + getXeTime(theDate, showTz);
    }

    /**
     * Get a String representation of a date & time,
     * in a given time zone.
     * Optionally display the time zone.
     *
     * @param theDate
     * @param tz
     * @return
     */
    public static String getXeDateAndTime(java.util.Date theDate, TimeZone tz, boolean showTz)
    {
        return getXeDate(theDate, tz) + ", " + getXeTime(theDate, tz, showTz);
    }

    /**********************************
     *     Date and Time with Day
     **********************************/
    /**
     * Get a String representation of the date and time,
     * including the day in the date,
     * in the default time zone.
     * No time zone displayed
     * @param theDate
     * @return
     */
    public static String getDateAndTimeWithDay(java.util.Date theDate)
    {
        return getDateAndTimeWithDay(theDate, false);
    }

    /**
     * Get a String representation of the date and time,
     * including the day in the date,
     * in the default time zone.
     * Optionally display the timezone.
     * @param theDate
     * @return
     */
    public static String getDateAndTimeWithDay(java.util.Date theDate, boolean showTz)
    {
        TimeZone tz = TimeZone.getDefault();
        return getDateAndTimeWithDay(theDate, tz, showTz);
    }

    /**
     * Get a String representation of the date and time,
     * including the day in the date,
     * in a given time zone.
     * Optionally display the timezone.
     *
     * @param theDate
     * @param tz
     * @return
     */
    public static String getDateAndTimeWithDay(java.util.Date theDate, TimeZone tz, boolean showTz)
    {
        // Built per call for thread safety; Locale.US gives English day and month names, as in
        // "Tue 05-Mar-2024, 14:30".
        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd-MMM-yyyy, HH:mm", Locale.US);
        sdf.setTimeZone(tz);
        if (showTz)
        {
            sdf.applyPattern("EEE dd-MMM-yyyy, HH:mm z");
        }
        String returnTime = sdf.format(theDate);

        // Java insists on showing a bogus time zone name, make it look more XE like.
        // XE style would be: 10:04:32 GMT+05:30, or 10:04:33 AZOST, or 10:04:34 EST.
        // Java really likes to give bizarre strings like: 10:05:47 GMT+0:00, or 10:06:49 AZOT+0:00,
        // so I'll just leave on the time zone string that was passed in as an input,
        // this is the true time zone.
        if (showTz)
        {
            // As in getXeTime, a GMT offset suffix is replaced by the zone ID, and named zones
            // such as "EST" are left as Java printed them.
            int indexPlus = returnTime.indexOf("GMT+");
            int indexMinus = returnTime.indexOf("GMT-");
            if ((indexPlus != -1) || (indexMinus != -1))
            {
                // then we have an unatractive GMT+hh, or GMT-hh, truncate it
                if (indexPlus != -1)
                {
                   returnTime = returnTime.substring(0,indexPlus);
                }
                else
                {
                   returnTime = returnTime.substring(0,indexMinus);
                }
                // add the input timezone
                if (!(tz.getID().equalsIgnoreCase("???")))
                {
                    returnTime = returnTime + tz.getID();
                }
            }
        }
        return returnTime;
    }
}
