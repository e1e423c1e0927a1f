package com.hp.mx.utilities.debug;

/**
 * Internal data-structure for each thread being traced.
 *
 *
 */
public class MxThreadData
{
  Thread myThread;
  int    myIndent;
  MxTracerStream myOut; // trace output stream


  MxThreadData(Thread thread, MxTracerStream out)
  {
      // Indentation starts at zero for each newly traced thread.
      myThread = thread; myIndent = 0;
      myOut = out;
  }

  public void setIndent(int newIndent)
  {
    myIndent = newIndent;
  }
}
