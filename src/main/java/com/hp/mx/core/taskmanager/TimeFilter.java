/*
 * Holds a named weekly schedule as seven hour bitmasks, one int per weekday, where bit h marks
 * hour h as enabled. The masks are stored in GMT. The public get and set methods that take a
 * TimeZone convert each hour between the caller's zone and GMT, while the protected overloads read
 * and write the raw GMT masks directly. isValidDate uses the zone-aware getter to test whether a
 * given moment falls in an enabled hour, and clone or copyMask duplicate the masks into another
 * instance.
 */
package com.hp.mx.core.taskmanager;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

public class TimeFilter implements Serializable, Cloneable {

    public static final int DAYS_OF_WEEK = 7;
    /**
     * Index 0 to 6 is Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday; each entry is a GMT
     * hour mask.
     */
    private int[] my_nTimeOfDay;
    private String my_Name;
    private boolean my_bDeletable = true;
    private String myDisplayableName = ""; // only used when getting displayable name with locale

    public TimeFilter() {

        my_Name = " ";
        my_nTimeOfDay = new int[DAYS_OF_WEEK];

        for (int i = 0; i < DAYS_OF_WEEK; i++)
            my_nTimeOfDay[i] = 0;
    }

    public void reset() {
        for (int i = 0; i < DAYS_OF_WEEK; i++)
            my_nTimeOfDay[i] = 0;
    }

    /**
     * Copies only the seven masks; this instance keeps its own name, display name and deletable
     * flag.
     */
    public void copyMask(TimeFilter theMask) {
        for (int i = 0; i < DAYS_OF_WEEK; i++) {
            my_nTimeOfDay[i] = theMask.my_nTimeOfDay[i];
        }
    }

    /**
     * dayOfWeek is a Calendar constant (1 for Sunday to 7), unlike the protected overload's
     * 0-based index. Every stored GMT day and hour is converted into tz, and only those that land
     * on dayOfWeek contribute their bit, placed at the converted hour.
     */
    public int getTimeMaskForDayOfWeek(int dayOfWeek, TimeZone tz) {
        int maskVal = 0;
        Calendar cal = null;
        Calendar cal2 = null;
        for (int gmtDow = 0; gmtDow < TimeFilter.DAYS_OF_WEEK; gmtDow++) {
            for (int gmtHr = 0; gmtHr <= 24; gmtHr++) {
                cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                cal.set(Calendar.HOUR_OF_DAY, gmtHr);
                cal.set(Calendar.DAY_OF_WEEK, gmtDow + 1);

                // Pinning the date to January 1970 makes the conversion use the zone offset in
                // force at that date rather than on the current date.
                cal.set(Calendar.YEAR, 1970);
                cal.set(Calendar.MONTH, 0);

                long tv = cal.getTimeInMillis();
                cal2 = Calendar.getInstance(tz);
                cal2.setTimeInMillis(tv);

                int tzDow = cal2.get(Calendar.DAY_OF_WEEK);
                int tzHour = cal2.get(Calendar.HOUR_OF_DAY);

                if (tzDow == dayOfWeek) // make sure times are in correct range
                {
                    if ((my_nTimeOfDay[gmtDow] & (1 << gmtHr)) > 0) {
                        maskVal |= (1 << tzHour);
                    }
                }
            }
        }

        return maskVal;
    }

    protected int getTimeMaskForDayOfWeek(int dayOfWeek) {
        return my_nTimeOfDay[dayOfWeek];
    }

    /**
     * Each local hour 0 to 23 of dayOfWeek in tz is mapped to its GMT day and hour, and only that
     * single bit is set or cleared, so other bits on the neighbouring GMT days are kept. Example:
     * in a fixed GMT+2 zone, Monday hour 1 becomes Sunday 23:00 GMT, so bit 23 of index 0 follows
     * bit 1 of hourMaskForDay.
     */
    public void setTimeMaskForDayOfWeek(int dayOfWeek, int hourMaskForDay, TimeZone tz) {
        Calendar cal = null;
        Calendar cal2 = null;
        for (int hrMask = 0; hrMask < 24; hrMask++) {
            cal = Calendar.getInstance(tz);
            cal.set(Calendar.YEAR, 1970);
            cal.set(Calendar.MONTH, 0);
            cal.set(Calendar.HOUR_OF_DAY, hrMask);
            cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            long tv = cal.getTimeInMillis();
            cal2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            cal2.setTimeInMillis(tv);
            int gmtDow = cal2.get(Calendar.DAY_OF_WEEK) - 1;
            int gmtHr = cal2.get(Calendar.HOUR_OF_DAY);
            if ((hourMaskForDay & (1 << hrMask)) > 0) // this hour is set
            {
                my_nTimeOfDay[gmtDow] |= (1 << gmtHr);
            } else {
                my_nTimeOfDay[gmtDow] &= ~(1 << gmtHr);
            }
        }
    }

    /**
     * Writes the raw GMT mask; dayOfWeek here is the 0-based index.
     */
    protected void setTimeMaskForDayOfWeek(int dayOfWeek, int hourMaskForDay) {
        my_nTimeOfDay[dayOfWeek] = hourMaskForDay;
    }

    public String getName() {
        return my_Name;
    }

    public void setName(String Name) {
        my_Name = Name;
    }

    /**
     * Falls back to the internal name when no localized name has been set or it is empty.
     */
    public String getDisplayName() {
        if (myDisplayableName != null && myDisplayableName.length() > 0) {
            return myDisplayableName;
        } else {
            return getName().toString();
        }
    }

    protected void setDisplayName(String displayName) {
        myDisplayableName = displayName;
    }

    /**
     * A GMT calendar is first re-read in the JVM default zone, and any other calendar is checked
     * in its own zone. The hour's bit is then tested against the mask converted to that zone.
     */
    protected boolean isValidDate(Calendar checkDate) {
        Calendar checkDate2 = checkDate;
        if (checkDate2.getTimeZone().equals(TimeZone.getTimeZone("GMT"))) {
            long tv = checkDate.getTimeInMillis();
            checkDate2 = Calendar.getInstance(TimeZone.getDefault());
            checkDate2.setTimeInMillis(tv);
        }
        int curDayOfWeek = checkDate2.get(Calendar.DAY_OF_WEEK);

        int hour_of_day = checkDate2.get(Calendar.HOUR_OF_DAY);

        int maskVal = getTimeMaskForDayOfWeek(curDayOfWeek, checkDate2.getTimeZone());
        return (((1 << hour_of_day) & maskVal) > 0);
    }

    public boolean isDeletable() {
        return my_bDeletable;
    }

    public void setDeletable(boolean bDeletable) {
        my_bDeletable = bDeletable;
    }

    /**
     * Builds a fresh instance instead of using Object.clone, so the mask array is copied rather
     * than shared; the name must be non-null for new String.
     */
    public Object clone() {
        TimeFilter copy = new TimeFilter();
        copy.my_Name = new String(my_Name);
        copy.my_bDeletable = my_bDeletable;
        copy.myDisplayableName = myDisplayableName;
        for (int i = 0; i < DAYS_OF_WEEK; i++)
            copy.my_nTimeOfDay[i] = my_nTimeOfDay[i];
        return copy;
    }
}
