package com.hp.mx.core.taskmanager;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.XeDateAndTime;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleObject implements Serializable,
        com.hp.mx.core.taskmanager.ScheduleTypesIfc,
        com.hp.mx.core.taskmanager.ScheduleIntervals, Cloneable {

    private int myIntervalType = 0;
    private int myInterval = 0;
    private int myExecutionDay = java.util.Calendar.MONDAY;
    private int myScheduleType = 0; // Manual, etc
    private Calendar myLastBaseDateTime = null;
    private long myLastBaseDateTimeEpoc = 0;
    private Calendar myRunAtTime = null;
    private long myRunAtTimeEpoc = 0;
    private Calendar myWhenToStop = null;
    private long myWhenToStopEpoc = 0;
    private boolean myShouldRunOnStartup = false;
    private boolean myExecuteNow = false;
    private boolean myHasRunFlag = false;
    private boolean myIsLoaded = false;
    private boolean myHasHadChanges = false;
    private int myMaxRunCount = 0;
    private boolean myIsTimeFilterEnabled = false;
    private TimeFilter myScheduleTimeFilter = null;
    private String myTimeFilterName = new String();
    private boolean myScheduleIsDisabled = false;

    public static DebugSubsystem ourDebug = DebugOutput.getDebugSubsystem(
            "TaskSchedule", "Debug for the task scheduling options ");

    /**
     * Any value less than 1 means no max count
     */
    public static final int NO_MAX_RUN_COUNT = 0;

    public void setIntervalType(int period) {
        myIntervalType = period;
        myHasHadChanges = true;
        recomputeBaseTimeDueToChange();

    }

    public int getIntervalType() {
        return myIntervalType;
    }

    public void setInterval(int interval) {
        myInterval = interval;
        myHasHadChanges = true;
        recomputeBaseTimeDueToChange();

    }

    public int getInterval() {
        return myInterval;
    }

    public void setExecutionDay(int d) {
        myExecutionDay = d;
        myHasHadChanges = true;
        recomputeBaseTimeDueToChange();
    }

    public int getExecutionDay() {
        return myExecutionDay;
    }

    public void setBaseScheduleTime(Calendar lastRunTime) {
        myLastBaseDateTime = lastRunTime;
        myLastBaseDateTimeEpoc = myLastBaseDateTime.getTimeInMillis();
        myHasHadChanges = true;
    }

    /**
     * the last run time in GMT/UTC.
     */
    public Calendar getBaseScheduleTime() {
        return myLastBaseDateTime;
    }

    /**
     * Time that the task should run at.
     * <p>
     * Note this is stored in GMT and needs to be converted upon display to
     * local time.
     * 
     * @param runAtDate
     */
    public void setTimeShouldRunAt(Calendar runAtDate) {
        // Set the month to January and year to 1970
        // Keep hours, minutes, day of month, day of week
        Calendar wrkCal = (Calendar) runAtDate.clone();

        if (ourDebug.check(15)) {
            ourDebug.fine(" settime hour in = "
                    + wrkCal.get(Calendar.HOUR) + " epoch is "
                    + wrkCal.getTimeInMillis() + " tz " + wrkCal.getTimeZone());
        }
        // The stored run-at time is always a GMT calendar, whatever zone the caller used.
        myRunAtTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        myRunAtTime.setTimeInMillis(wrkCal.getTimeInMillis());
        int hr = myRunAtTime.get(Calendar.HOUR);
        if (ourDebug.check(15)) {
            ourDebug.fine(" settime hour from milli = " + hr);
        }

        // Only the time of day and day fields matter here; the year and month are pinned to
        // January 1970 so the stored value is the same whatever date it was set on.
        myRunAtTime.set(Calendar.MONTH, Calendar.JANUARY);
        myRunAtTime.set(Calendar.YEAR, 1970);
        myRunAtTime.set(Calendar.MILLISECOND, 0);
        myRunAtTime.set(Calendar.SECOND, 0);

        if (wrkCal.get(Calendar.DAY_OF_MONTH) != 0) {
            myRunAtTime.set(Calendar.DAY_OF_MONTH,
                    wrkCal.get(Calendar.DAY_OF_MONTH));
        } else {
            // need to use a valid date
            myRunAtTime.set(Calendar.DAY_OF_MONTH, 1);
        }

        // Setting DAY_OF_WEEK after DAY_OF_MONTH makes the calendar move within the January 1970
        // week to that weekday, so the day of week wins for weekly schedules.
        if (wrkCal.get(Calendar.DAY_OF_WEEK) != 0) {
            myRunAtTime.set(Calendar.DAY_OF_WEEK,
                    wrkCal.get(Calendar.DAY_OF_WEEK));
        }
        myRunAtTimeEpoc = myRunAtTime.getTimeInMillis();
        if (ourDebug.check(10)) {
            ourDebug.fine(" settime hour gmt = "
                    + myRunAtTime.get(Calendar.HOUR) + " epoch is "
                    + myRunAtTimeEpoc + " tz " + myRunAtTime.getTimeZone());
        }

        // to move to the next time - we need to reset the has ran deltas flag
        setHasRunDeltasFlag(false);
        myHasHadChanges = true;
        recomputeBaseTimeDueToChange();

    }

    public void setTimeAndDateShouldRunAt(Calendar runAtDate) {
        myRunAtTime = (Calendar) runAtDate.clone();
        myRunAtTimeEpoc = myRunAtTime.getTimeInMillis();
        // to move to the next time - we need to reset the has ran deltas flag
        setHasRunDeltasFlag(false);
        myHasHadChanges = true;
        recomputeBaseTimeDueToChange();
    }

    /**
     * get the time that the task should run at.
     */
    public Calendar getTimeShouldRunAt() {
        Calendar wrkCal = null;
        if (myRunAtTime != null) {
            wrkCal = (Calendar) myRunAtTime.clone();
            if (ourDebug.check(10)) {
                ourDebug.fine(" gettime hour1 = "
                        + wrkCal.get(Calendar.HOUR) + " epoch is "
                        + wrkCal.getTimeInMillis() + " tz "
                        + wrkCal.getTimeZone());
            }
        }
        return wrkCal;
    }

    /**
     * Flags the schedule for immediate execution.
     * 
     * @param bVal
     */
    public void setExecuteNow(boolean bVal) {
        // event driven schedules (types 1 and 2) can't be executed directly
        if (myScheduleType == 1
                || myScheduleType == 2) {
            return;
        }
        myExecuteNow = bVal;

        // the next valid run time is not recomputed here
    }

    public void setScheduleIsDisabled(boolean disableFlag) {
        myScheduleIsDisabled = disableFlag;
        myHasHadChanges = true;
    }

    public boolean getScheduleIsDisabled() {
        return myScheduleIsDisabled;
    }

    public boolean getCanExecuteManually() {
        if (myScheduleType == 1
                || myScheduleType == 2) {
            return false;
        }
        return true;
    }

    public boolean getExecuteNow() {
        return myExecuteNow;
    }

    public void setScheduleType(int scheduleType) {
        // a changed schedule type has not run yet
        if (myScheduleType != scheduleType) {
            myHasRunFlag = false;
        }

        myScheduleType = scheduleType;
        // manual (5) and execute-now (3) schedules don't use a time filter,
        // so turn it off in case it was previously enabled.
        if ((myScheduleType == 5)
                || (myScheduleType == 3)) {
            setIsTimeFilterEnabled(false);
        }
        // Interval type 8 marks a finished run-once schedule, so there is no next time to
        // recompute.
        if (myIntervalType == 8) {
            myHasHadChanges = true;
            return;
        }

        recomputeBaseTimeDueToChange();

        myHasHadChanges = true;
    }

    public int getScheduleType() {
        return myScheduleType;

    }

    public void setShouldRunOnStartup(boolean bVal) {
        myShouldRunOnStartup = bVal;
        myHasHadChanges = true;
    }

    public boolean getShouldRunOnStartup() {
        return myShouldRunOnStartup;
    }

    public boolean getIsManual() {
        if (getScheduleType() == 5) {
            return true;
        }
        return false;
    }

    public void setIsTimeFilterEnabled(final boolean b) {
        myIsTimeFilterEnabled = b;
    }

    public boolean getIsTimeFilterEnabled() {
        return myIsTimeFilterEnabled;
    }

    /**
     * Sets an optional name for templatized time filter to use. This applies
     * only for schedule tasks that are set to run via a predetermined schedule
     * (hourly, daily, weekly, monthly).
     * 
     * @param filterName
     */
    public void setTimeFilterName(final String filterName) {
        assert (filterName != null);
       
        myTimeFilterName = filterName;
        myScheduleTimeFilter = null;
        myHasHadChanges = true;
    }

    /**
     * returns the name of the time filter names to be used by this schedule
     * object.
     */
    public String getTimeFilterName() {
        return myTimeFilterName;
    }

    /**
     * Sets whether the task has run; a run-once-at-time schedule (interval
     * type 7) on an interval schedule is switched to interval type 8 once it
     * has run.
     * 
     * @param hasRunFlag
     */

    protected void setHasRunDeltasFlag(boolean hasRunFlag) {
        // Once a run-once-at-time interval schedule (type 4, interval 7) has run it becomes
        // interval type 8, and setScheduleType then skips recomputation for it.
        myHasRunFlag = hasRunFlag;
        if (hasRunFlag && myIntervalType == 7
                && myScheduleType == 4) {
            myIntervalType = 8;
        }
        myHasHadChanges = true;
    }

    public boolean getHasRunDeltasFlag() {
        return myHasRunFlag;
    }

    /**
     * returns true if the time filter is disabled, the filter is not loadable,
     * or the time to check passes the filter.
     * 
     * @param timeToCheck
     * @return
     */
    protected boolean passesTimeFilter(Calendar timeToCheck) {
        if (getIsTimeFilterEnabled()) {
            // The filter is loaded lazily by name and cached; setTimeFilterName clears the cache
            // so the next check reloads it.
            if (myScheduleTimeFilter == null) {
                try {
                    myScheduleTimeFilter = TimeFilterManager.getDefaultManager()
                            .getTemplate(myTimeFilterName);
                } catch (Exception ex) {
                    // cant load time filter exception

                    return true;

                }

            }
            if (myScheduleTimeFilter != null) {
                int count = 0;
                return myScheduleTimeFilter.isValidDate(timeToCheck);

            }

        }
        return true;
    }

    /**
     * if the base schedule time is in the past, and there is another execution
     * time in the future, set the value of the future execution time. This may
     * not work great if you set the interval, then the execution time, then the
     * occurrence, but that violates the design of how the object is meant to be
     * used I.E. after get/set, end of story
     */
    private void recomputeBaseTimeDueToChange() {
        // Before setIsLoaded has been called, setters only record values; this also avoids reading
        // myLastBaseDateTime while it may still be null.
        if (!myIsLoaded) {
            // nothing to recompute until the schedule has been loaded
            return;
        }
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        now.set(Calendar.MILLISECOND, 0);

        // A base time in the future is pulled back to now so the forward stepping below starts
        // from the present.
        if (myLastBaseDateTime.after(now)) {
            // last base date is in the future
            myLastBaseDateTime = now;
        }

        Calendar nextExecutionTime = computeNextExecuteDate(myLastBaseDateTime,
                now, false);
        Calendar lastExeTimeCal = null;
        // stop if the next time doesn't advance, otherwise this loops forever
        while (nextExecutionTime.getTimeInMillis() < now.getTimeInMillis()) {
                lastExeTimeCal = nextExecutionTime;
            nextExecutionTime = computeNextExecuteDate(nextExecutionTime, now,
                    false);
                // if we didn't change next exe time then can't update it any further
                // exit loop to avoid infinite loop
                if(nextExecutionTime.getTimeInMillis()==lastExeTimeCal.getTimeInMillis()) {
                    ourDebug.error("Note the next exectution time was the same as last - aborting loop");
                    break;
                }
            }
            if (lastExeTimeCal != null) {
                setBaseScheduleTime(lastExeTimeCal);
            }
        }

    protected void setIsLoaded() {
        myIsLoaded = true;

    }

    /**
     * This returns the when to run time in gmt coverted to the current day of
     * month & year
     */
    private Calendar convertFromGMTWhenToRunToNow(Calendar timeToRunAt,
            Calendar rightNow) {
        if (ourDebug.check(10)) {
            ourDebug.fine("days: compute hour = "
                    + timeToRunAt.get(Calendar.HOUR));
        }

        // Uses the default local zone so the time of day is kept in local wall-clock terms when
        // moved to today's date; it is then re-read in GMT.
        Calendar wrkCal = Calendar.getInstance();
        wrkCal.setTimeInMillis(timeToRunAt.getTimeInMillis());
        if (ourDebug.check(10)) {
            ourDebug.fine("days: compute hour : after hour1= "
                    + wrkCal.get(Calendar.HOUR));
        }
        wrkCal.set(Calendar.MONTH, rightNow.get(Calendar.MONTH));
        wrkCal.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH));
        wrkCal.set(Calendar.YEAR, rightNow.get(Calendar.YEAR));
        if (ourDebug.check(10)) {
            ourDebug.fine("days: compute hour : after hour2= "
                    + wrkCal.get(Calendar.HOUR));
        }
        Calendar wrkCal2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        wrkCal2.setTimeInMillis(wrkCal.getTimeInMillis());
        if (ourDebug.check(10)) {
            ourDebug.fine("days: compute hour : after hour3= "
                    + wrkCal2.get(Calendar.HOUR));
        }
        return wrkCal2;

    }

    /**
     * This returns the given day of week or day of month, set on the when to
     * run time in local time for the current date, as seen in gmt
     */
    private int convertFromGMTDaoyOfWeekToRunToNow(Calendar timeToRunAt,
            int dow, Calendar rightNow, int dowOrDom) {
        if (ourDebug.check(10)) {
            ourDebug.fine("days: day of week to run at = " + dow);
        }
        Calendar wrkCal = Calendar.getInstance();
        wrkCal.setTimeInMillis(timeToRunAt.getTimeInMillis());
        if (ourDebug.check(10)) {
            ourDebug.fine("days: compute hour : after hour1= "
                    + wrkCal.get(Calendar.HOUR));
        }
        wrkCal.set(Calendar.MONTH, rightNow.get(Calendar.MONTH));
        wrkCal.set(Calendar.DAY_OF_MONTH, rightNow.get(Calendar.DAY_OF_MONTH));
        wrkCal.set(Calendar.YEAR, rightNow.get(Calendar.YEAR));

        // dowOrDom is a Calendar field constant, either DAY_OF_WEEK or DATE, and the day is read
        // back in GMT, so it can differ by one from the local day near midnight.
        wrkCal.set(dowOrDom, dow);
        if (ourDebug.check(10)) {
            ourDebug.fine("days: compute hour : after hour2= "
                    + wrkCal.get(Calendar.HOUR));
        }
        Calendar wrkCal2 = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        wrkCal2.setTimeInMillis(wrkCal.getTimeInMillis());
        if (ourDebug.check(10)) {
            ourDebug.fine("days: compute hour : after hour3= "
                    + wrkCal2.get(Calendar.HOUR));
        }
        return wrkCal2.get(dowOrDom);

    }

    /**
     * make a copy of the current time for future calendar derivations - this is
     * so that other code can inspect the future times without messing up the
     * schedule object's internals
     * 
     * @param lastExecutedTime the time to compute the next execution from
     * @param rightNow - value for now - use for choosing TODAY if required
     * @param timeFilterAdj if a prev time was choosen purely b/c of time
     *            filtering, if that is the case don't choose TODAY.
     * @return the next time the task should be executed - UTC
     */
    private Calendar computeNextExecuteDate(Calendar lastExecutedTime,
            Calendar rightNow, boolean timeFilterAdj) {

        // The clone happens before the null check, so a null lastExecutedTime throws here; only a
        // zero epoch reaches the fallback to the current GMT time.
        Calendar nextExeTime = (Calendar) lastExecutedTime.clone();
        // null time or unset
        if(nextExeTime==null || nextExeTime.getTimeInMillis()==0) {
            nextExeTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            ourDebug.fine("New task, using current time for last exe date ");
        }
        nextExeTime.set(Calendar.SECOND, 0);
        nextExeTime.set(Calendar.MILLISECOND, 0);
        // This mutates the caller's rightNow in place, so callers passing a shared "now" see its
        // seconds and milliseconds zeroed as a side effect.
        rightNow.set(Calendar.SECOND, 0);
        rightNow.set(Calendar.MILLISECOND, 0);
        int exDay = myExecutionDay;
        int hr1 = 0, hr2 = 0;
        try {
            switch (myIntervalType) {
            case 1:
                // every n minutes
                hr1 = nextExeTime.get(Calendar.HOUR_OF_DAY);
                int mn1 = nextExeTime.get(Calendar.MINUTE);
                nextExeTime.add(Calendar.MINUTE, myInterval);
                // handle dst
                hr2 = nextExeTime.get(Calendar.HOUR_OF_DAY);
                // A minute step that crosses the hour yet lands on the same or an earlier hour,
                // early in the morning, is taken as a daylight saving shift and pushed two hours
                // forward. Example: 01:50 plus 15 minutes reading back as 01:05 becomes 03:05.
                if ((hr2 <= hr1) && (mn1 + myInterval >= 60) && hr1 <= 3) {

                    nextExeTime.add(Calendar.HOUR_OF_DAY, 2);// override dst
                }
                break;
            case 2:
                // every n hours
                hr1 = nextExeTime.get(Calendar.HOUR_OF_DAY);
                nextExeTime.add(Calendar.HOUR, myInterval);
                // so if the time goes backward, fix that!
                hr2 = nextExeTime.get(Calendar.HOUR_OF_DAY);
                // Same early-morning guard as the minute case: if adding n hours leaves the hour
                // of day unchanged or earlier and the start was at or before 3, two hours are
                // added. A 24-hour interval also lands on the same hour, so it takes this branch
                // when the start hour is 3 or less.
                if ((hr2 <= hr1) && hr1 <= 3) {
                    // handle hours that are off by a little, not more than
                    // 3 a.m.
                    nextExeTime.add(Calendar.HOUR_OF_DAY, 2);// override dst

                }

                break;
            case 3:
                if (ourDebug.check(10)) {
                    ourDebug.fine(" compute: hour = "
                            + getTimeShouldRunAt().get(Calendar.HOUR));
                }
                // process a daily or n-day specific
                if (getTimeShouldRunAt() != null) {
                    Calendar convertedTime = convertFromGMTWhenToRunToNow(
                            getTimeShouldRunAt(), rightNow);
                    // Hour, minute and AM_PM are copied from the run-at time re-expressed for
                    // today's date, so the wall-clock time stays fixed while the date comes from
                    // the previous execution.
                    nextExeTime.set(Calendar.HOUR, convertedTime
                            .get(Calendar.HOUR));
                    nextExeTime
                            .set(Calendar.MINUTE, convertedTime
                                    .get(Calendar.MINUTE));
                    nextExeTime.set(Calendar.AM_PM, convertedTime
                            .get(Calendar.AM_PM));

                }
                // now add the interval
                // if the exe time is in the past add an interval
                if (nextExeTime.before(rightNow) || timeFilterAdj) {
                    if (ourDebug.check(10)) {
                        ourDebug.fine("int days : add interval " + myInterval
                                + " before now = "
                                + nextExeTime.before(rightNow));
                    }
                    nextExeTime.add(Calendar.DAY_OF_MONTH, myInterval);

                }

                break;
            case 4:
                // process a daily or n-day specific
                if (getTimeShouldRunAt() != null) {
                    Calendar convertedTime = convertFromGMTWhenToRunToNow(
                            getTimeShouldRunAt(), rightNow);
                    nextExeTime.set(Calendar.HOUR,
                            convertedTime.get(Calendar.HOUR));
                    nextExeTime.set(Calendar.MINUTE, convertedTime
                            .get(Calendar.MINUTE));
                    nextExeTime.set(Calendar.AM_PM, convertedTime
                            .get(Calendar.AM_PM));

                }
                // now add the interval
                // if the exe time is in the past add an interval
                if (nextExeTime.before(rightNow) || timeFilterAdj) {
                    if (ourDebug.check(10)) {
                        ourDebug.fine("int daily : add interval " + myInterval);
                    }

                    // The daily case always steps one day regardless of myInterval; the n-day
                    // spacing is handled by interval type 3.
                    nextExeTime.add(Calendar.DAY_OF_MONTH, 1);
                }

                break;

            case 5:
                // Out-of-range execution days are clamped to the Calendar week range, Sunday (1)
                // to Saturday (7).
                if (exDay <= 0) {
                    exDay = Calendar.SUNDAY;
                } else if (exDay > 7) {
                    exDay = Calendar.SATURDAY;
                }
                // convert weekly to the same week date (starting with Sunday)
                if (getTimeShouldRunAt() != null) {
                    Calendar convertedTime = convertFromGMTWhenToRunToNow(
                            getTimeShouldRunAt(), rightNow);
                    nextExeTime.set(Calendar.HOUR, convertedTime
                            .get(Calendar.HOUR));
                    nextExeTime
                            .set(Calendar.MINUTE, convertedTime
                                    .get(Calendar.MINUTE));
                    nextExeTime.set(Calendar.AM_PM, convertedTime
                            .get(Calendar.AM_PM));

                }
                // This will "hopefully" keep the same day & get the new day
                // as a delta
                exDay = convertFromGMTDaoyOfWeekToRunToNow(
                        getTimeShouldRunAt(), exDay, rightNow,
                        Calendar.DAY_OF_WEEK);
                if (exDay != nextExeTime.get(Calendar.DAY_OF_WEEK)) {
                    // this should handle month wraparound
                    int dom = nextExeTime.get(Calendar.DATE)
                            + (exDay - nextExeTime.get(Calendar.DAY_OF_WEEK));
                    nextExeTime.set(Calendar.DATE, dom);

                    nextExeTime.set(Calendar.DAY_OF_WEEK, exDay);
                }
                // now add the interval weeks worth of days
                // if the exe time is in the past add an interval
                if (nextExeTime.before(rightNow) || timeFilterAdj) {
                    if (ourDebug.check(10)) {
                        ourDebug.fine("int week : add interval " + myInterval);
                    }

                    nextExeTime.add(Calendar.DAY_OF_MONTH, 7 * myInterval);

                }

                break;
            case 6:

                // Monthly execution days are clamped to 1..31; the adds below resolve days that a
                // given month does not have.
                if (exDay <= 0) {
                    exDay = 1;
                } else if (exDay > 31) {
                    exDay = 31;
                }
                // reset the time to intervals worth of months
                if (getTimeShouldRunAt() != null) {
                    Calendar convertedTime = convertFromGMTWhenToRunToNow(
                            getTimeShouldRunAt(), rightNow);
                    nextExeTime.set(Calendar.HOUR, convertedTime
                            .get(Calendar.HOUR));
                    nextExeTime
                            .set(Calendar.MINUTE, convertedTime
                                    .get(Calendar.MINUTE));
                    nextExeTime.set(Calendar.AM_PM, convertedTime
                            .get(Calendar.AM_PM));

                }
                int dom = nextExeTime.get(Calendar.DATE);
                exDay = convertFromGMTDaoyOfWeekToRunToNow(getTimeShouldRunAt(),
                        exDay, rightNow, Calendar.DATE);
                // Adding the difference can roll into the next month when exDay exceeds the
                // month's length (for example 31 in a 30-day month); the set that follows forces
                // the day number directly in that case.
                if (dom != exDay) {
                    // move to the execution day of the month, falling back
                    // to setting it directly when the add overshoots
                    nextExeTime.add(Calendar.DATE, exDay - dom);
                    // do this twice to get the inverse last day case
                    if (nextExeTime.get(Calendar.DATE) != exDay) {
                        nextExeTime.set(Calendar.DATE, exDay);
                    }
                }

                if (nextExeTime.before(rightNow) || timeFilterAdj) {
                    nextExeTime.add(Calendar.MONTH, myInterval);

                }
                // handle month wraparound after adding the interval
                dom = nextExeTime.get(Calendar.DATE);
                if (dom != exDay) {

                    nextExeTime.add(Calendar.DATE, exDay - dom);
                    // do this twice to get the inverse last day case
                    if (nextExeTime.get(Calendar.DATE) != exDay) {
                        nextExeTime.set(Calendar.DATE, exDay);
                    }
                }

                break;
            case 7:
                // this is a straight gmt time to go off at
                nextExeTime = myRunAtTime;
            }
        } catch (IllegalArgumentException ie) {
            // bad parameter?
            ourDebug.exception(ie);
        }

        return nextExeTime;
    }

    /**
     * return the next planned run date filtering by a time filter if necessary.
     * Note there is controversy having to do with daylight savings days
     * (gaining/losing an hour) -since we can't figure that out- if the time is
     * filtered then it may be run the next day - if the filter wasnt so
     * imposed.
     * 
     * @return the next execution time - UTC?
     */
    protected Calendar getNextValidExecutionDate(int runCount) {
        ourDebug.fine("checking schedule ");

        // Only interval-based schedules (type 4) have a next execution date; every other type
        // returns null.
        if (getScheduleType() != 4) {
            return null;
        }

        Calendar lastExecutionTime = myLastBaseDateTime;
        Calendar nextExecutionTime = myLastBaseDateTime;
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        now.set(Calendar.MILLISECOND, 0);
        now.set(Calendar.SECOND, 0);

        // if the last run was by adhoc or it was not set, assume now was the
        // last run
        if (myLastBaseDateTime == null
                || myLastBaseDateTime.getTimeInMillis() == 0) {
            ourDebug.warning("Hey got null base time again, ui? ");
            setBaseScheduleTime((Calendar) now.clone());
            nextExecutionTime = computeNextExecuteDate(myLastBaseDateTime,
                    now, false);
        }

        nextExecutionTime = computeNextExecuteDate(myLastBaseDateTime, now,
                false);

        // if there is a time filter enabled, then compute the next good time..
        if (getIsTimeFilterEnabled()) {
            if (myScheduleTimeFilter == null) {
                try {
                    myScheduleTimeFilter = TimeFilterManager.getDefaultManager()
                            .getTemplate(myTimeFilterName);
                } catch (Exception ex) {
                    ourDebug.exception(ex);
                } // end catch
            } // end if

            if (myScheduleTimeFilter != null) {
                int count = 0;
                // add the next increment until it is inside the time filter
                while (!myScheduleTimeFilter.isValidDate(nextExecutionTime)) {
                    nextExecutionTime = computeNextExecuteDate(
                            nextExecutionTime, nextExecutionTime, true);
                    if (ourDebug.check(5))
                        ourDebug.log(
                                5,
                                "\t  Filtering, ScheduleObject.Count "
                                        + count + " next "
                                        + nextExecutionTime.getTimeInMillis());
                    count++;
                    // After 1000 rejected candidates the search stops and the year is pushed to
                    // 2030, the same marker used below to mean the task never runs again.
                    if (count > 1000) {
                        nextExecutionTime.set(Calendar.YEAR, 2030);
                        ourDebug
                                .log(
                                        1,
                                        "ScheduleObject.getNextValidExecutionDate: failed to find nextRunTime to qualify the time filter "
                                                + myLastBaseDateTime);
                        break;
                    }
                } // end while

                if (ourDebug.check(10)) {
                    ourDebug.fine("ScheduleObject.getValidNextExecutionDate: "
                            + "Last " + lastExecutionTime + " next "
                            + nextExecutionTime);
                }
            } // end if
            else {
                ourDebug
                        .fine("ScheduleObject.getValidNextExecutionDate: TimeFilter is enabled but scheduleTimeFilter is invalid.");
            } // end else
        } // end if

        // And if the max run count has been achived we can't run it anymore
        if (getMaxRunCount() > 0 && runCount >= getMaxRunCount()) {
            ourDebug
                    .fine("max run count exceeded - mark as never run again");
            nextExecutionTime.set(Calendar.YEAR, 2030);
        }

        // A stop time with a zero epoch is treated as unset.
        if (getWhenToStop() != null
                && getWhenToStop().getTimeInMillis() > 0
                && nextExecutionTime.after(getWhenToStop())) {
            ourDebug
                    .fine("Next run after when to stop - mark as never run again");
            nextExecutionTime.set(Calendar.YEAR, 2030);
        }

        if (ourDebug.check(15)) {
            String nowExe = "";
            String lastExe = "";
            String nextExe = "";
            String baseExe = "";
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "EEE dd-MMM-yyyy, HH:mm:ss.S", Locale.US);
            sdf.setTimeZone(TimeZone.getDefault());
            sdf.applyPattern("EEE dd-MMM-yyyy, HH:mm:ss.S z");
            nowExe = sdf.format(now.getTime());
            if (lastExecutionTime == null) {
                lastExe = "never";
            } else {
                lastExe = sdf.format(lastExecutionTime.getTime());
            }
            if (nextExecutionTime == null) {
                nextExe = "null";
            } else {
                nextExe = sdf.format(nextExecutionTime.getTime());
            }
            baseExe = sdf.format(myLastBaseDateTime.getTime());

            ourDebug
                    .fine("ScheduleObject.getValidNextExecutionDate: now "
                            + nowExe + " Last "
                            + lastExe + " next exe time " + nextExe + " base "
                            + baseExe);
        }
        return nextExecutionTime;
    } // end getNextValidExecutionDate

    public boolean isEmpty() {
        if (getScheduleType() == 0) {
            return true;
        }
        return false;
    }

    protected boolean getScheduleHasChanged() {
        return myHasHadChanges;
    }

    protected void setScheduleHasChanged(boolean hasHadChanged) {
        myHasHadChanges = hasHadChanged;
    }

    /**
     * Make a copy of the schedule object
     */
    public Object clone() {
        ScheduleObject copy;
        try {
            copy = (ScheduleObject) super.clone();
            // unfortunately - we have to handle the calendar business manually
            // otherwise we are referencing the same objects.
            if (myLastBaseDateTime != null) {
                copy.myLastBaseDateTime = (Calendar) myLastBaseDateTime.clone();
            }
            if (myRunAtTime != null) {
                copy.myRunAtTime = (Calendar) myRunAtTime.clone();
            }
            if (myWhenToStop != null) {
                copy.myWhenToStop = (Calendar) myWhenToStop.clone();
            }

        } catch (CloneNotSupportedException ex) {
            copy = new ScheduleObject();
            // simple shallow copy for primitives
            copy.myExecuteNow = myExecuteNow;
            copy.myHasHadChanges = myHasHadChanges;
            copy.myHasRunFlag = myHasRunFlag;
            copy.myIsLoaded = myIsLoaded;
            copy.myIsTimeFilterEnabled = myIsTimeFilterEnabled;
            copy.myScheduleIsDisabled = myScheduleIsDisabled;
            copy.myShouldRunOnStartup = myShouldRunOnStartup;
            copy.myExecutionDay = myExecutionDay;
            copy.myInterval = myInterval;
            copy.myIntervalType = myIntervalType;
            copy.myMaxRunCount = myMaxRunCount;
            copy.myScheduleType = myScheduleType;

            if (myLastBaseDateTime != null) {
                copy.myLastBaseDateTime = (Calendar) myLastBaseDateTime.clone();
            }
            if (myRunAtTime != null) {
                copy.myRunAtTime = (Calendar) myRunAtTime.clone();
            }
            if (myWhenToStop != null) {
                copy.myWhenToStop = (Calendar) myWhenToStop.clone();
            }

            copy.myLastBaseDateTimeEpoc = myLastBaseDateTimeEpoc;
            copy.myRunAtTimeEpoc = myRunAtTimeEpoc;
            copy.myWhenToStopEpoc = myWhenToStopEpoc;
            if (myScheduleTimeFilter != null) {
                copy.myScheduleTimeFilter = (TimeFilter) myScheduleTimeFilter
                        .clone();
            }
            copy.myTimeFilterName = new String(myTimeFilterName);
        }
        return copy;
    }

    /**
     * returns the max number of times the task is allowed to be executed
     */
    public int getMaxRunCount() {
        return myMaxRunCount;
    }

    /**
     * set the max executions of the task. A value of zero or less implies, no
     * maximum.
     * 
     * @param maxRunCount
     */
    public void setMaxRunCount(int maxRunCount) {
        myMaxRunCount = maxRunCount;
    }

    /**
     * gets the time/date to stop the tasks. Note this is always in UTC
     */
    public Calendar getWhenToStop() {
        return myWhenToStop;
    }

    /**
     * set the time to stop the task execution. Note this Calendar must be in
     * the UTC/GMT.
     * 
     * @param whenToStop
     */
    public void setWhenToStop(Calendar whenToStop) {
        // A null argument throws here, because the epoch is read at once.
        myWhenToStop = whenToStop;
        myWhenToStopEpoc = myWhenToStop.getTimeInMillis();

    }

    public String toString() {
        String startupText = "";
        if (myShouldRunOnStartup) {
            startupText = " and on startup";
        }
        switch (getScheduleType()) {
        case 2:
            return " When devices or events no longer meet the query criteria";
        case 1:
            return " When new devices or events meet the query criteria";
        case 5:
            return " Manually executed" + startupText;
        case 3:
            return " Execute the task now" + startupText;
        case 4:
            SimpleDateFormat sdformat = new SimpleDateFormat();
            String[] dayStrs = sdformat.getDateFormatSymbols()
                    .getShortWeekdays();
            switch (getIntervalType()) {
            case 1:
                return " Every " + getInterval() + " minute(s)" + startupText;
            case 2:
                return " Every " + getInterval() + " hour(s)" + startupText;
            case 3:
                return " Every "
                        + getInterval()
                        + " day(s) at "
                        + XeDateAndTime.getXeTime(getTimeShouldRunAt()
                                .getTime(), true) + startupText;
            case 7:
                return "Execute once on "
                        + XeDateAndTime.getDateAndTimeWithDay(
                                getTimeShouldRunAt().getTime(), true)
                        + startupText;
            case 4:
                return " Every "
                        + getInterval()
                        + " day(s) at "
                        + XeDateAndTime.getXeTime(getTimeShouldRunAt()
                                .getTime(), true) + startupText;
            case 5:
                return " Every "
                        + getInterval()
                        + " week(s) on "
                        + dayStrs[getTimeShouldRunAt().get(
                                Calendar.DAY_OF_WEEK)] + " at "
                        + XeDateAndTime.getXeTime(getTimeShouldRunAt()
                                .getTime(), true) + startupText;
            case 6:
                int exDay = getTimeShouldRunAt().get(Calendar.DAY_OF_MONTH);
                String st = "";
                // Covers 11th, 12th and 13th, which take "th" despite ending in 1, 2 or 3.
                if (exDay >= 10 && exDay <= 20) {
                    st = "th";
                } else {
                    switch (exDay % 10) {
                    case 1:
                        st = "st";
                        break;
                    case 2:
                        st = "nd";
                        break;
                    case 3:
                        st = "rd";
                        break;
                    default:
                        st = "th";
                    }
                }
                return " Every " + getInterval() + " month(s) on the " + exDay
                        + st
                        + " at "
                        + XeDateAndTime.getXeTime(getTimeShouldRunAt()
                                .getTime(), true) + startupText;
            default:
            }
        }
        return "Schedule not set";
    }

}
