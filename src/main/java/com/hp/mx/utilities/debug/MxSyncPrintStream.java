package com.hp.mx.utilities.debug;

import java.io.PrintWriter;

/**
 * A trace stream that flushes after every request for output.
 *
 *
 */
public class MxSyncPrintStream implements MxTracerStream
{
  private PrintWriter myPrintWriter;

  /**
   * Create a tracing stream from the given <code>PrintWriter</code>.
   * @param printWriter the log file buffer
   */
  public MxSyncPrintStream(PrintWriter printWriter)
  {
    myPrintWriter = printWriter;
  }

  /**
   * Prints the given string to the <code>PrintWriter</code> log file buffer
   * and flushes the buffer.
   * @param s the string to print
   */
  public synchronized void println(String s)
  {
    myPrintWriter.println(s);
    // Flushing on every line keeps trace output current even if the process dies.
    myPrintWriter.flush();
  }
}
