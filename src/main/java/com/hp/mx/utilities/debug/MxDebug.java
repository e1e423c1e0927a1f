package com.hp.mx.utilities.debug;

/**
 *  Provides debugging facilities for all utilities programs.
 * <br><br>
 *
 * In order to use the debug facilities, each object should have a static initialization of
 * an MxTracer object, e.g.,
 *
 *    static MxTracer DEBUG = new MxTracer(<classname>.class);
 *
 *
 * The trace messages are joinable to form a call-tree if each method which is
 * traced announces its entry and exit, e.g,
 *
 *    void doit()
 *    {
 *        DEBUG.enter("doit");
 *        <guts>
 *        DEBUG.exit("doit");
 *    }
 */

public class MxDebug {}
