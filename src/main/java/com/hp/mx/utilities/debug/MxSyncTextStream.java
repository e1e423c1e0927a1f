package com.hp.mx.utilities.debug;

import java.awt.TextArea;

/**
 * A trace stream that writes to a TextArea.
 *
 *
 */
public class MxSyncTextStream implements MxTracerStream
{
  private TextArea ta;

  public MxSyncTextStream(TextArea textarea)
  {
      ta = textarea;
  }

  /**
   * Each call appends the text and a newline while holding this stream's lock, so lines from
   * different threads do not interleave.
   */
  public synchronized void println(String s)
  {
      ta.append(s);
      ta.append("\n");
  }
}
