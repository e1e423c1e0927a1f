package com.hp.mx.portal.applet.utilities;

import java.util.Date;
import java.util.TimeZone;

/**
 * Holds the time difference between the server and the browser
 * local time, shared through a single instance.
 */
public class BrowserMapleTimeDifference {
    long difference;
    TimeZone tz;
    boolean fetchedTime = false;

    static BrowserMapleTimeDifference timeDifference;

    private BrowserMapleTimeDifference() {
    }

    private void fetchTime() {
        fetchedTime = true;
        difference = 0;
        TimeZone.getDefault();
    }

    /**
     * Returns the shared instance, creating it if needed.
     */
    public static BrowserMapleTimeDifference init() {
        if (timeDifference == null)
            timeDifference = new BrowserMapleTimeDifference();
        return timeDifference;
    }

    /**
     * Fetches the time difference once for the shared instance.
     */
    public static synchronized void start() {
        if (!timeDifference.fetchedTime) {
            timeDifference.fetchTime();
        }
    }

    /**
     * Destroy the object by freeing up the reference.
     */
    public static void destroy() {
        timeDifference = null;
    }

    /**
     * Shifts the given date by the time difference.
     */
    public void translate(Date date) {
        long d = date.getTime();
        d += difference;
        date.setTime(d);
    }

    public long getDifference() {
        return difference;
    }

    public TimeZone getMapleTimeZone() {
        return tz;
    }
}
