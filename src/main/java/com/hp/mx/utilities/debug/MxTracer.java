package com.hp.mx.utilities.debug;

import com.hp.mx.utilities.DebugSubsystem;

/**
 * This class is used to provide tracing facilities to the Mx servers.
 * <br><br>
 *
 * To use, create a private static tracer:
 *    private static MxTracer DEBUG = new MxTracer(<classname>.class);
 *
 *    Trace statements can then be embedded in the code, e.g.  <br><br>
 *    void doit()                  <br>
 *    {                            <br>
 *       DEBUG.enter("doit");      <br>
 *       <guts>                    <br>
 *       DEBUG.exit("doit");       <br>
 *    }
 *
 * @see com.hp.mx.utilities.debug.MxTraceBase
 * @see com.hp.mx.utilities.debug.MxThreadData
 * @see com.hp.mx.utilities.debug.MxDebug
 *
 */

public class MxTracer extends DebugSubsystem
{
    /**
     * Constructs a new <code>MxTracer</code> with the given name.
     */
  public MxTracer(String s)
  {
    // The name identifies the tracer in MxTraceBase.findTracer and setLevel(String, int).
    super(s);
    MxTraceBase.enter(this);
  }

    /**
     * Constructs a new <code>MxTracer</code> based on the specified
     * class.
     */
  public MxTracer(Class c)
  {
    super(c);
    MxTraceBase.enter(this);
  }

}
