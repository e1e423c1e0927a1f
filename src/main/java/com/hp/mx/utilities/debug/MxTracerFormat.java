/*
 * Formats one trace line per call and writes it to a stream that the factory creates for the
 * calling thread. Each line is an optional HH:mm:ss time, indentation, an optional thread name, an
 * optional tracer label, and then the message. Each MxThreadData holds an indent level and an
 * output stream. In per-thread mode, a Hashtable keyed by Thread stores one MxThreadData per
 * thread; otherwise the first MxThreadData created is cached and shared by every thread. A
 * negative indent shrinks the level before printing and a positive one grows it after, so enter
 * and exit lines for the same tracepoint align.
 */
package com.hp.mx.utilities.debug;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * This class formats and manages the output location of the debug information.
 */
public class
MxTracerFormat
{
    /** The default String used to format Date/Time*/
    private static final String DATE_FORMAT = "HH:mm:ss";
    private static final String BLANK = " ";
    private static final String COLON_SPACE = ": ";
    /**
     * The substring below needs SPACES to hold at least this many blanks.
     */
    static final int MAX_SPACES = 500;
    static final String SPACES = "                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                 ";

    /** The information object for this runs thread. */
    private MxThreadData myCache = null;
    private boolean myUseTime = true;
    private boolean myUseTracer = false;
    private boolean myUseThread = false;
    /**
     * Blanks per indent level; for example, level 2 with depth 3 gives 6 blanks.
     */
    private int myDepth = 3;
    private boolean myThreadDestination;
    /**
     * Allocated only in per-thread mode and null otherwise, so it may be touched only behind a
     * myThreadDestination check.
     */
    private Hashtable myThreadData;
    private SimpleDateFormat myTimeFormatter = new SimpleDateFormat(DATE_FORMAT);
    private FieldPosition myFieldPos = new FieldPosition(1);
    private MxStreamFactory tsf;

    MxTracerFormat(MxStreamFactory f, boolean athread)
    {
        myThreadDestination = athread;
        tsf = f;
        if (true == myThreadDestination)
            myThreadData = new Hashtable(20);
    }

    public void trace(long time, int indent, String tracerLabel, String message)
    {
        // Resolve current Thread and data storage location for indentLevel
        Thread me = Thread.currentThread();
        // Fast path: the cached entry is reused if it belongs to this thread, or always when not
        // in per-thread mode.
        MxThreadData ts = myCache;

        if (ts == null || (myThreadDestination && ts.myThread != me ) ) {
            if (true == myThreadDestination)
                ts =  (MxThreadData) myThreadData.get(me);
            if (ts == null) {
                // Creates this thread's stream once; in per-thread mode it is stored so later
                // calls find it again.
                ts = new MxThreadData(me, tsf.create(me));
                if (true == myThreadDestination)
                    myThreadData.put(me, ts);
            }
            myCache = ts;
        }

        // Adjust current indentation space
        if (indent < 0)
        {
            // Exiting a tracepoint so Reduce indentation
            ts.myIndent = Math.max(ts.myIndent + indent, 0);
        }

        StringBuffer buf = new StringBuffer(200);

        // The following code appends the date/time to the debugging string.

        if (true == myUseTime)
        {
            StringBuffer dateString = new StringBuffer();
            Calendar tsDate = new GregorianCalendar();
            tsDate.setTime(new Date ());
            int wrk = tsDate.get(Calendar.HOUR_OF_DAY);
            // Zero-pads the hour to two digits; for example, 9:05:03 becomes "09:05:03 ", and
            // BLANK then adds a second space.
            if (wrk < 10)
                dateString.append("0");
            dateString.append(wrk);
            dateString.append(":");
            wrk = tsDate.get(Calendar.MINUTE);
            if (wrk < 10)
                dateString.append("0");
            dateString.append(wrk);
            dateString.append(":");
            wrk = tsDate.get(Calendar.SECOND);
            if (wrk < 10)
                dateString.append("0");
            dateString.append(wrk);
            dateString.append(" ");
            buf.append ( dateString );
            buf.append(BLANK);
        }

        // Indentation, capped at MAX_SPACES blanks
        buf.append(SPACES.substring(0, Math.min(ts.myIndent * myDepth, MAX_SPACES)));

        if (true == myUseThread)
        {
            buf.append(me.getName());
            buf.append(COLON_SPACE);
        }

        // The label is appended with no separator, so any spacing must already be in tracerLabel
        // or message.
        if (true == myUseTracer)
        {
            buf.append(tracerLabel);
        }

        // Append message to actual output string
        buf.append(message);
        ts.myOut.println(buf.toString());
        // Growing after printing leaves the entering line at the outer level; only the lines that
        // follow are indented.
        if (indent > 0)
        {
            // Only entering a tracepoint so Increase indentation after output
            ts.myIndent += indent;
        }
      }

    public void setTime(boolean t) { myUseTime = t; }

    public void setTracer(boolean t) { myUseTracer = t; }

    public void setThread(boolean t) { myUseThread = t; }

    public void setIndentDepth(int i) { myDepth = i; }

    /**
     * Resets indentation to zero for every stored thread in per-thread mode, or else for the
     * cached entry, which is null until trace has run once.
     */
    public void setCurrentIndentDepth(int i)
    {
        if (true == myThreadDestination) {
            for (Enumeration elts = myThreadData.elements();
                true==elts.hasMoreElements(); )
            {
                MxThreadData thrdData = (MxThreadData)elts.nextElement();
                thrdData.setIndent(0);
            }
        }
        else
        {
            MxThreadData thrdData = myCache;
            thrdData.setIndent(0);
        }
    }
}
