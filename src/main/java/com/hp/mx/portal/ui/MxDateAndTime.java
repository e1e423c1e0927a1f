package com.hp.mx.portal.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class provides date parsing and handling for the controls on the sim UI.
 */
public class MxDateAndTime
{
    /**
     * Constants that specify the type of format for display. This is meant to
     * differentiate between Date__Time DateFormat types.
     */
    public static final int DATE_TIME_FULL_FORMAT = DateFormat.FULL;

    /**
     * Constants that specify the type of format for display. This is meant to
     * differentiate between Date__Time DateFormat types.
     */
    public static final int DATE_TIME_LONG_FORMAT = DateFormat.LONG;

    /**
     * Constants that specify the type of format for display. This is meant to
     * differentiate between Date__Time DateFormat types.
     */
    public static final int DATE_TIME_MEDIUM_FORMAT = DateFormat.MEDIUM;

    /**
     * Constants that specify the type of format for display. This is meant to
     * differentiate between Date__Time DateFormat types.
     */
    public static final int DATE_TIME_SHORT_FORMAT = DateFormat.SHORT;

    /**
     * Holds the short day of the week format string.
     */
    private static final String DOW_FORMAT = "EEE";
    /**
     * Holds the short day of the week format string.
     */
    private static final String DOW_JP_FORMAT = "(EEE)";

    /**
     * Holds the time format used together with ampm characters.
     */
    private static final String TIME_AMPM_FORMAT = "h:mm";

    /**
     * Holds the time format without ampm characters.
     */
    private static final String TIME_NO_AMPM_FORMAT = "H:mm";

    /**
     * Holds the index in the date format string of our date field.
     */
    private static final int DATE_INDEX = 0;

    /**
     * Holds the index in the date format string of our time field.
     */
    private static final int TIME_INDEX = 1;

    /**
     * Holds the index in the date format string of the am/pm field.
     */
    private static final int AMPM_INDEX = 2;

    /**
     * Holds the maximum number of fields, if have an ampm field.
     */
    private static final int MAX_NUM_INDEX_FIELDS = AMPM_INDEX + 1;

    /**
     * Current locale of this date.
     */
    private Locale myLocale = null;

    /**
     * Current timezone of this date.
     */
    private TimeZone myTimeZone = null;

    /**
     * Current date of this control.
     */
    private Date myDate = null;

    /**
     * Date for checking if the input is a valid domain date.
     */
    private Date myCheckDate = null;

    /**
     * Date String of the date.
     */
    private String myDateString = null;

    /**
     * Time String of the time.
     */
    private String myTimeString = null;

    /**
     * Time Zone String of the timeZone.
     */
    private String myTimeZoneString = null;

    /**
     * Flag whether to use am and pm.
     */
    private boolean myUseAMPM = false;

    /**
     * Flag whether time is am or pm.
     */
    private boolean myIsAM = true;

    /**
     * This constructor uses the default locale, timezone to create this date object. This then updates the myDateString
     * and myTimeString variables of this object. This uses the new Date as its initial date.
     */
    public MxDateAndTime ()
    {
       // All public constructors funnel into the three-argument constructor, so the cached date,
       // time and zone strings are always built once before the object is used.
       this(Locale.getDefault(), TimeZone.getDefault(), new Date());
    }

    /**
     * This constructor uses the a locale, and the default timezone to create this date object. This then updates the
     * myDateString and myTimeString variables of this object. This uses the currently time as its initial date.
     * 
     * @param locale
     */
    public MxDateAndTime (Locale locale)
    {
       this(locale, TimeZone.getDefault(), new Date());
    }

    /**
     * This constructor uses the a locale, and a timezone to create this date object. This then updates the
     * myDateString and myTimeString variables of this object. This uses the currently time as its initial date.
     * 
     * @param locale
     * @param timezone
     */
    public MxDateAndTime (Locale locale, TimeZone timezone)
    {
       this(locale, timezone, new Date());
    }

    /**
     * This constructor uses the a locale, and the default timezone to create this date object. This then updates the
     * myDateString and myTimeString variables of this object. This uses the given time as its initial date.
     * 
     * @param locale
     * @param timeInMillis
     */
    public MxDateAndTime (Locale locale, long timeInMillis)
    {
       this(locale, TimeZone.getDefault(), new Date(timeInMillis));
    }

    /**
     * This constructor uses the a locale, and a timezone to create this date object. This then updates the
     * myDateString and myTimeString variables of this object. This uses the given time as its initial date.
     * 
     * @param locale
     * @param timezone
     * @param timeInMillis
     */
    public MxDateAndTime (Locale locale, TimeZone timezone, long timeInMillis)
    {
       this(locale, timezone, new Date(timeInMillis));
    }

    /**
     * This constructor uses the a locale, and the default timezone to create this date object. This then updates the
     * myDateString and myTimeString variables of this object.
     * 
     * @param locale
     * @param date
     */
    public MxDateAndTime (Locale locale, Date date)
    {
       this(locale, TimeZone.getDefault(), date);
    }

    /**
     * This constructor uses the a locale, and a timezone to create this date object. This then updates the
     * myDateString and myTimeString variables of this object.
     * 
     * @param locale
     * @param timezone
     * @param date
     */
    public MxDateAndTime (Locale locale, TimeZone timezone, Date date)
    {
       myLocale = locale;
       myTimeZone = timezone;
       myDate = date;

       // Must run after all three fields are assigned, because it formats myDate with myLocale and
       // myTimeZone; a null date here makes the formatting call throw and the catch block then
       // dereferences myDate again.
       initDateFormat();
    }

    /**
     * Sets the myDate variable for this object then updates the myDateString and myTimeString variables.
     * 
     * @param date
     */
    public synchronized void setDate (Date date)
    {
       // Every setter re-runs initDateFormat so the cached date, time, AM/PM and zone strings
       // never lag behind the stored date, locale or zone.
       myDate = date;

       initDateFormat();
    }

    /**
     * Sets the myDate variable for this object then updates the myDateString and myTimeString variables.
     * 
     * @param timeInMillis
     */
    public synchronized void setDate (long timeInMillis)
    {
       myDate = new Date(timeInMillis);

       initDateFormat();
    }

    /**
     * Returns the date string.
     * 
     * @return Date string.
     */
    public synchronized String getDateString ()
    {
       return myDateString;
    }

    /**
     * Returns the time string.
     * 
     * @returs Time string.
     */
    public synchronized String getTimeString ()
    {
       return myTimeString;
    }

    /**
     * Uses ampm formating.
     * 
     * @returns Ampm flag.
     */
    public synchronized boolean getUseAMPM ()
    {
       return myUseAMPM;
    }

    /**
     * If time fields display am.
     * 
     * @return AM/PM
     */
    public synchronized boolean getIsTimeAM ()
    {
       return myIsAM;
    }

    /**
     * Returns the time as an integer value.
     * 
     * @returns Integer value of time fields (in millis).
     */
    public synchronized long getTimeInMillis ()
    {
       // The result is the same instant as myDate.getTime(); the locale only chooses the calendar
       // system, not the millisecond value.
       Calendar cal = Calendar.getInstance(myLocale);
       cal.setTime(myDate);

       return cal.getTimeInMillis();
    }

    /**
     * Returns the myDate field.
     * 
     * @return The myDate field.
     */
    public synchronized Date getDate ()
    {
       return myDate;
    }

    /**
     * Checks that the date time string is valid, if is it to the domain date it.
     * 
     * @param dateTimeString
     *           Date string to check (i.e. "1/1/04 5:00PM").
     * @return True if valid date.
     */
    public synchronized boolean checkDateTime (String dateTimeString)
    {
       if (dateTimeString == null)
       {
          return false;
       }
       // Splitting on single spaces gives date, time and an optional AM/PM part, e.g. "1/1/04 5:00
       // PM" becomes three parts; "1/1/04 5:00PM" gives two, so the AM/PM text stays glued to the
       // time.
       String[] parts = dateTimeString.split(" ");
       // Fewer than two parts means there is no time field, so the string is rejected before
       // indexing.
       if (parts.length <= TIME_INDEX)
       {
          return false;
       }
       String date = parts[DATE_INDEX];
       String time = parts[TIME_INDEX];
       String ampm = null;
       // Only exactly three parts set ampm; four or more parts pass just the date and time, and
       // the extra parts are dropped.
       if (parts.length == MAX_NUM_INDEX_FIELDS)
       {
          ampm = parts[AMPM_INDEX];
       }

       return checkDateTime(date, time, ampm);
    }

    /**
     * Checks the date and time string against the domain. If valid, the parsed date becomes the myDate variable.
     * 
     * @param date
     * @param time
     * @param ampm
     * @return If the date time string is valid.
     */
    public synchronized boolean checkDateTime (String date, String time, String ampm)
    {
       boolean success = false;
       StringBuffer fullDataTimeString = new StringBuffer();
       if ((date != null) && (time != null))
       {
          fullDataTimeString.append(date);
          fullDataTimeString.append(" ");
          fullDataTimeString.append(time);
          if (ampm != null)
          {
             fullDataTimeString.append(" ");
             fullDataTimeString.append(ampm);
          }

          // Parsing uses the same SHORT date and time style that initDateFormat produces, so
          // strings read back from getDateString and getTimeString round-trip.
          DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, myLocale);
          Date newDate = null;
          // Non-lenient parsing rejects out-of-range values such as month 13 instead of rolling
          // them into the next year.
          dateFormat.setLenient(false);

          if (myTimeZone != null)
          {
             dateFormat.setTimeZone(myTimeZone);
          }
          try
          {
             // Any parse failure leaves success false, so myDate and myCheckDate keep their
             // previous values.
             newDate = dateFormat.parse(fullDataTimeString.toString());
             success = true;
          } catch (Throwable t)
          {
          }
          if (success)
          {
             // Unlike checkDate and checkTime, a valid date and time also replaces the current
             // date and refreshes the cached strings.
             myDate = newDate;
             myCheckDate = newDate;

             initDateFormat();
          }
       }

       return success;
    }

    /**
     * Checks that the date string is valid. Sitenner date fields are ambiguous to the actual day they represent.
     * 
     * @param date
     *           Date as formatted according to the locale.
     * @return If the date string is valid.
     */
    public synchronized boolean checkDate (String date)
    {
       boolean success = false;
       if (date != null)
       {
          // No time zone is applied here, so the parsed day is midnight in the JVM default zone
          // rather than in myTimeZone.
          DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.SHORT, myLocale);
          Date newDate = null;
          dateFormat.setLenient(false);

          try
          {
             newDate = dateFormat.parse(date);
             success = true;
          } catch (Throwable t)
          {
          }
          if (success)
          {
             // Only the check date changes; the current date and cached strings are left as they
             // were.
             myCheckDate = newDate;
          }
       }

       return success;
    }

    /**
     * Gets the check date of the last checkDate call.
     * 
     * @return CheckDate.
     */
    public synchronized Date getCheckDate ()
    {
       return myCheckDate;
    }

    /**
     * Checks that the time string is valid, if so then date it.
     * 
     * @param time
     *           Time string to check (i.e. "5:00PM").
     * @return True if valid date.
     */
    public synchronized boolean checkTime (String time)
    {
       boolean success = false;
       if (time != null)
       {
          // A time-only parse yields a Date on the formatter's base day, so only the time-of-day
          // part of myCheckDate is meaningful.
          DateFormat dateFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, myLocale);
          Date newDate = null;
          dateFormat.setLenient(false);

          if (myTimeZone != null)
          {
             dateFormat.setTimeZone(myTimeZone);
          }

          try
          {
             newDate = dateFormat.parse(time);
             success = true;
          } catch (Throwable t)
          {
          }

          if (success)
          {
             myCheckDate = newDate;
          }
       }

       return success;
    }

    /**
     * Checks the date and time string against.
     * 
     * @param time
     * @param ampm
     * @return If the time string is valid.
     */
    public synchronized boolean checkTime (String time, String ampm)
    {
       boolean success = false;
       // Joins time and AM/PM with a space, e.g. "5:00" and "PM" become "5:00 PM", matching the
       // SHORT time pattern of locales that use a marker.
       StringBuffer fullDataTimeString = new StringBuffer();
       if (time != null)
       {
          fullDataTimeString.append(time);
          if (ampm != null)
          {
             fullDataTimeString.append(" ");
             fullDataTimeString.append(ampm);
          }

          DateFormat dateFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT, myLocale);
          Date newDate = null;
          dateFormat.setLenient(false);

          if (myTimeZone != null)
          {
             dateFormat.setTimeZone(myTimeZone);
          }

          try
          {
             newDate = dateFormat.parse(fullDataTimeString.toString());
             success = true;
          } catch (Throwable t)
          {
          }

          if (success)
          {
             myCheckDate = newDate;
          }
       }

       return success;
    }

    /**
     * Return the full format of the current DateAndTime. This would include Date, Time, and Timezone. NOTE the Timezone
     * is the Java standard.
     * 
     * @param type
     *           The DateFormat type. (shot, medium, long)
     * @return The string full format of the date. Or null if failed to parse.
     */
    public synchronized String getCurrentDateTimeFormatString (int type)
    {
       DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(type, type, myLocale);
       String fullFormat = null;
       // Always formats the moment of the call, not myDate.
       Date todaysDate = new Date();
       if (myTimeZone != null)
       {
          dateFormat.setTimeZone(myTimeZone);
       }

       try
       {
          fullFormat = dateFormat.format(todaysDate);
       } catch (Throwable t)
       {
          System.out.println("failed to parse date: " + todaysDate.toString());
          t.getStackTrace();
       }

       return fullFormat;
    }

    /**
     * The Current date in the Sitenner format (i.e. 2/1/06, 3:49 PM, PST)
     * 
     * @param tz
     *           If not using the timezone set for this object.
     * @return The string full format of the date. Or null if failed to parse.
     */
    public synchronized String getCurrentDateTimeStringSIMFormat (TimeZone tz)
    {
       return getDateTimeStringSIMFormat(new Date(), tz);
    }

    /**
     * The Current date in the Sitenner format (i.e. 2/1/06, 3:49 PM, PST)
     * 
     * @return The string full format of the date. Or null if failed to parse.
     */
    public synchronized String getCurrentDateTimeStringSIMFormat ()
    {
       return getDateTimeStringSIMFormat(new Date(), myTimeZone);
    }

    /**
     * The format of the time with 4 digit year is (i.e. Tue, 1/31/2006, 3:49PM GMT-0800)
     * 
     * @return The string full format of the date. Or null if failed to parse.
     */
    public synchronized String getDateTimeStringSIMFormat ()
    {
       return getDateTimeStringSIMFormat(myDate, myTimeZone);
    }

    /**
     * Return the format of the time with 4 digit year. The format is (i.e. Tue, 1/31/2006, 3:49PM GMT-0800)
     * 
     * @param tz
     *           If not using the timezone set for this object.
     * @return The string full format of the date. Or null if failed to parse.
     */
    public synchronized String getDateTimeStringSIMFormat (TimeZone tz)
    {
       return getDateTimeStringSIMFormat(myDate, tz);
    }

    /**
     * Return the format of the time with 4 digit year. The format is (i.e. Tue, 1/31/2006, 3:49PM GMT-0800)
     * 
     * @param date
     *           The date to format.
     * @return The string full format of the date. Or null if failed to parse.
     */
    public synchronized String getDateTimeStringSIMFormat (Date date)
    {
       return getDateTimeStringSIMFormat(date, myTimeZone);
    }

    /**
     * Determines if show day of week first or last.
     * 
     * @return Show first.
     */
    private boolean showDOWFirst ()
    {
       boolean showFirst = true;

       // Locale.equals compares language, country and variant exactly, so "zh_HK" or "ja_JP" with
       // a variant still shows the day of week first.
       if (myLocale.equals(Locale.CHINA) || myLocale.equals(Locale.CHINESE)
             || myLocale.equals(Locale.SIMPLIFIED_CHINESE) || myLocale.equals(Locale.TRADITIONAL_CHINESE)
             || myLocale.equals(Locale.JAPAN) || myLocale.equals(Locale.JAPANESE) || myLocale.equals(Locale.KOREA)
             || myLocale.equals(Locale.KOREAN) || myLocale.equals(Locale.PRC) || myLocale.equals(Locale.TAIWAN)

       )
       {
          showFirst = false;
       }

       return showFirst;
    }

    /**
     * Determines if is Japan locale.
     * 
     * @return JP locale.
     */
    private boolean isLocaleJP ()
    {
       boolean jp = false;
       // Japanese locales wrap the day of week in parentheses, e.g. "(火)".
       if ((myLocale.equals(Locale.JAPAN)) || (myLocale.equals(Locale.JAPANESE)))
       {
          jp = true;
       }

       return jp;
    }

    /**
     * The format of the time with 4 digit year is (i.e. Tue, 1/31/2006, 3:49PM GMT-0800)
     * 
     * @param date
     *           The date to format.
     * @param tz
     *           If not using the timezone set for this object.
     * @return The string full format of the date. Or null if failed to parse.
     */
    public synchronized String getDateTimeStringSIMFormat (Date date, TimeZone tz)
    {
       // A fresh object in the default zone is used only to learn whether this locale's SHORT time
       // format has an AM/PM marker.
       MxDateAndTime dat = new MxDateAndTime(myLocale);
       StringBuffer buf = new StringBuffer(50);
       boolean showFirst = showDOWFirst();
       boolean isJP = isLocaleJP();

       if (showFirst)
       {
          if (isJP)
          {
             buf.append(DOW_JP_FORMAT);
          }
          else
          {
             buf.append(DOW_FORMAT);
          }
          buf.append(", ");
       }

       // need 4 digit year when create date format from localized pattern.
       SimpleDateFormat baseFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.SHORT, myLocale);
       // The pattern is read in localized form and later compiled with new SimpleDateFormat, which
       // expects non-localized letters; the two agree for locales whose pattern letters are not
       // translated.
       StringBuffer dateFormat = new StringBuffer(baseFormat.toLocalizedPattern());
       // Inserting "yy" before the first 'y' widens the year, e.g. "M/d/yy" becomes "M/d/yyyy"; if
       // the pattern has no 'y', indexOf returns -1 and insert throws.
       int loc = dateFormat.indexOf("y");
       dateFormat.insert(loc, "yy");
       buf.append(dateFormat.toString());
       buf.append(", ");

       if (!showFirst)
       {
          if (isJP)
          {
             buf.append(DOW_JP_FORMAT);
          }
          else
          {
             buf.append(DOW_FORMAT);
          }
          buf.append(", ");
       }
       // Picks "h:mm a" or "H:mm" so the hour style follows the locale's own SHORT time format.
       if (dat.getUseAMPM())
       {
          buf.append(TIME_AMPM_FORMAT);
          buf.append(" a");
       }
       else
       {
          buf.append(TIME_NO_AMPM_FORMAT);
       }
       buf.append(" z");
       DateFormat format = new SimpleDateFormat(buf.toString(), myLocale);
       String fullFormat = null;

       // An explicit zone wins over this object's zone; with neither, the formatter keeps the JVM
       // default zone.
       if (tz != null)
       {
          format.setTimeZone(tz);
       }
       else
       {
          if (myTimeZone != null)
          {
             format.setTimeZone(myTimeZone);
          }
       }

       try
       {
          fullFormat = format.format(date);
       } catch (Throwable t)
       {
          System.out.println("failed to parse date: " + date.toString());
          t.getStackTrace();
       }

       return fullFormat;
    }

    /**
     * Return the full format of the current DateAndTime. This would include Date, Time, and Timezone. NOTE the Timezone
     * is the Java standard.
     * 
     * @param type
     *           The DateFormat type. (shot, medium, long)
     * @return The string full format of the date. Or null if failed to parse.
     */
    public synchronized String getDateAndTimeFormatString (int type)
    {
       DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(type, type, myLocale);
       String fullFormat = null;
       if (myTimeZone != null)
       {
          dateFormat.setTimeZone(myTimeZone);
       }

       try
       {
          fullFormat = dateFormat.format(myDate);
       } catch (Throwable t)
       {
          System.out.println("failed to parse date: " + myDate.toString());
          t.getStackTrace();
       }

       return fullFormat;
    }

    /**
     * This private method sets the myDateString and myTimeString by using the myDate variable.
     */
    private synchronized void initDateFormat ()
    {
       DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, myLocale);
       String fullFormat = null;
       if (myTimeZone != null)
       {
          dateFormat.setTimeZone(myTimeZone);
       }

       try
       {
          fullFormat = dateFormat.format(myDate);
       } catch (Throwable t)
       {
          System.out.println("failed to parse date: " + myDate.toString());
          t.getStackTrace();
       }

       if (fullFormat != null)
       {
          // The SHORT date-time text is assumed to contain no spaces inside the date part, e.g.
          // "1/31/06 3:49 PM" gives date, time and marker.
          String[] parts = fullFormat.split(" ");

          myDateString = parts[DATE_INDEX];
          myTimeString = parts[TIME_INDEX];
          // Three parts means the locale appended an AM/PM marker to the time.
          myUseAMPM = (parts.length == MAX_NUM_INDEX_FIELDS);

          Calendar cal = Calendar.getInstance(myLocale);
          cal.setTime(myDate);
          int hour = cal.get(Calendar.HOUR_OF_DAY);
          // AM is decided from the 24-hour field, so hours 0 to 11 count as AM; the calendar uses
          // the default zone, not myTimeZone.
          myIsAM = (hour < 12);

          fullFormat = getDateAndTimeFormatString(DATE_TIME_FULL_FORMAT);
          // The zone name is taken as the last space-separated word of the FULL format, e.g.
          // "PST"; multi-word zone names keep only their last word.
          parts = fullFormat.split(" ");
          myTimeZoneString = parts[parts.length - 1];
       }
    }

    /**
     * Returns the timezone.
     * 
     * @return The timezone.
     */
    public synchronized TimeZone getTimeZone ()
    {
       return myTimeZone;
    }

    /**
     * Sets the timezone, and updates myTimeString, myDateString and myTimeZoneString variables if necessary.
     * 
     * @param tz
     *           The timezone.
     */
    public synchronized void setTimeZone (TimeZone tz)
    {
       myTimeZone = tz;

       initDateFormat();
    }

    /**
     * Returns the timezone string.
     * 
     * @return The timezone string.
     */
    public synchronized String getTimeZoneString ()
    {
       return myTimeZoneString;
    }

    /**
     * Returns the current Locale.
     * 
     * @return The current Locale.
     */
    public synchronized Locale getLocale ()
    {
       return myLocale;
    }

    /**
     * Sets the Locale to display the time and date. Updates myTimeString, myDateString and myTimeZoneString variables if
     * necessary.
     * 
     * @param locale
     *           The Locale for displaying the time and date.
     */
    public synchronized void setLocale (Locale locale)
    {
       myLocale = locale;

       initDateFormat();
    }

    /**
     * Returns the Date and Time string for the currently set Locale.
     * 
     * @return The Date and Time string.
     */
    public synchronized String getDateAndTimeString ()
    {
       // Unlike initDateFormat there is no catch here, so a null myDate makes this throw.
       DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, myLocale);

       if (myTimeZone != null)
       {
          dateFormat.setTimeZone(myTimeZone);
       }

       String returnValue = dateFormat.format(myDate);
       return returnValue;
    }

    /**
     * Returns the formatedDateString for one of the Pre-defined Date formatters. Example: short, medium, long, or full.
     * 
     * @param date
     *           Date to format.
     * @param type
     *           Type like DateFormat.SHORT
     * @return The formatted date string.
     */
    public synchronized String getFormattedDateString (Date date, int type)
    {
       DateFormat dateFormat = SimpleDateFormat.getDateInstance(type, myLocale);
       if (myTimeZone != null)
       {
          dateFormat.setTimeZone(myTimeZone);
       }

       return dateFormat.format(date);
    }

    /**
     * Returns the formatTimeString for one of the Pre-defined Date formatters. Example: short, medium, long, or full.
     * 
     * @param date
     *           The date whose string you want to retrieve.
     * @param typeOfTime
     *           The typeOfTime to show, FULL, LONG, MEDIUM or SHORT
     * @param hideAMPM
     *           Whether to drop everything after the first space (e.g. AM/PM).
     * @return The formatted time string.
     */
    public synchronized String getFormattedTimeString (Date date, int typeOfTime, boolean hideAMPM)
    {
       DateFormat dateFormat = SimpleDateFormat.getTimeInstance(typeOfTime, myLocale);

       if (myTimeZone != null)
       {
          dateFormat.setTimeZone(myTimeZone);
       }

       String timeString = dateFormat.format(date);

       String[] timeElements = timeString.split(" ");
       // Only the first space-separated word is kept when hiding AM/PM, e.g. "3:49 PM" becomes
       // "3:49"; time formats with no space are left whole.
       if ((timeElements.length > 1) && hideAMPM)
       {
          timeString = timeElements[0];
       }
       return timeString;
    }

    /**
     * Returns a time string followed by the short display name of the timezone set for this object.
     * 
     * @param date
     *           The date whose string you want to retrieve.
     * @param typeOfTime
     *           The typeOfTime to show, FULL, LONG, MEDIUM or SHORT
     * @param hideAMPM
     *           Whether to drop everything after the first space (e.g. AM/PM).
     * @return Formatted time string with the timezone name.
     */
    public synchronized String getFormattedTimeStringWithTimeZone (Date date, int typeOfTime, boolean hideAMPM)
    {
       StringBuffer timeString = new StringBuffer();
       timeString.append(getFormattedTimeString(date, typeOfTime, hideAMPM));
       timeString.append(" ");
       // Uses the daylight-saving short name unconditionally, regardless of whether the date falls
       // in daylight time; myTimeZone must not be null here.
       timeString.append(myTimeZone.getDisplayName(true, TimeZone.SHORT, myLocale));

       return timeString.toString();
    }

}
