package com.hp.mx.utilities.debug;

import com.hp.mx.utilities.MxManagerInitialization;

/**
 * Test for the Tracer debugging class: repeatedly enters and exits a
 * tracepoint.
 */
public class testDynamicDebug
{

    private static final String MAIN = "main";

    static
    {
        MAIN.intern();
    }

    /**
     * Enters and exits a tracepoint 45000 times, so the indent should return to zero after each
     * pair.
     */
    public static void main(String args[])
    {
        // Debug output has to be initialised before the tracer is created.
        MxManagerInitialization.initDebug("testDebug");
        MxTracer DEBUG = new MxTracer("testTracer");
        for (int k=0; k<45000; k++)
        {
            DEBUG.enter("main");
            DEBUG.exit("main");
        }
    }
}
