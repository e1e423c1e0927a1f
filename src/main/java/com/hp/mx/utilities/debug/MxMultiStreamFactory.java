/*
 * Gives each thread its own trace stream, writing to a file named after the thread inside a
 * per-process directory under the given path. The constructor moves any existing directory aside
 * to a ".old" sibling and recreates an empty one. create opens the thread's file and stamps it
 * with its absolute path and creation time.
 */
package com.hp.mx.utilities.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

/**
 * This class is used to produce and direct print streams for multiple-thread
 * processes.  Each thread gets its own trace file.
 *
 *
 */
class MxMultiStreamFactory implements MxStreamFactory
{
  private static final String  OLD_SUFFIX = ".old";

  private static DateFormat ourDateFmt = DateFormat.getDateTimeInstance();
  private File myTraceDir;
  private String       myTraceExtension;

  MxMultiStreamFactory(String path, String process, String suffix)
  {
      myTraceExtension = suffix;
      myTraceDir= new File(path, process);
      File oldFile = new File(path, process+OLD_SUFFIX);
      oldFile.delete();
      myTraceDir.renameTo(oldFile);
      myTraceDir.delete();
      myTraceDir.mkdirs();
  }

  public MxTracerStream create(Thread thr)
  {
      // For thread "main" and suffix ".dbg", the file is "main.dbg"; threads with the same name
      // get the same file.
      String fileName = new String(thr.getName()+myTraceExtension);
      File file = new File(myTraceDir, fileName);
      PrintWriter logFile = null;
      try
      {
        logFile = new PrintWriter(new FileOutputStream(file));
        String t = ourDateFmt.format(new Date());
        logFile.println(file.getAbsolutePath() + " created " + t);
      }
      catch (IOException ignored)
      {
        // If the file cannot be opened, output goes to standard error so tracing can continue.
        logFile = new PrintWriter(System.err);
      }
      finally {
        return new MxTracerPrintStream(logFile);
      }
  }

}
