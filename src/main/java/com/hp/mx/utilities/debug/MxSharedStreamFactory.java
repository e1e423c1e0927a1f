package com.hp.mx.utilities.debug;

import java.io.PrintWriter;

/**
 * This class hands out one shared stream to every thread.  A
 * <code>PrintWriter</code> is wrapped in a synchronized stream.
 *
 *
 */
class MxSharedStreamFactory implements MxStreamFactory
{
  MxTracerStream out;

  /**
   * Wrapped in a synchronized stream because every thread writes through this single instance.
   */
  MxSharedStreamFactory(PrintWriter pw) {out = new MxSyncPrintStream(pw); }
  MxSharedStreamFactory(MxTracerStream strm) { out = strm; }

  /**
   * The thread is ignored; all callers get the same stream.
   */
  public MxTracerStream create(Thread thr) {return out; }

}
