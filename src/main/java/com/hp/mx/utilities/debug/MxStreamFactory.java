package com.hp.mx.utilities.debug;

/**
 * An interface describing a stream factory.
 *
 *
 */
public interface MxStreamFactory
{
  /**
   * Returns the stream the given thread's trace is written to.
   */
  public MxTracerStream create(Thread thr);
}
