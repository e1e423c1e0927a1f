package com.hp.mx.utilities.debug;

import java.io.PrintWriter;

/**
 * Standard DebugOutputStream to send output to a PrintStream object.
 */
public class
MxTracerPrintStream
    implements MxTracerStream
{
    private PrintWriter pw;
    /**
     * Writes each trace line to the given writer.
     */
    public MxTracerPrintStream (PrintWriter x)
    {
        pw = x;
    }


    public void println(String s)
    {
        // Flushing after every line makes output visible at once even if the process stops.
        pw.println(s);
        pw.flush();
    }
}
