package com.hp.mx.utilities.debug;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Global registry of the tracers and trace destinations used by the
 * Mx tracing facilities.
 *
 * Each registered {@link MxTracer} keeps its configured level, or the global level when that is higher.
 * Trace output is directed to destinations, each of which pairs a level with an
 * {@link MxTracerFormat}; shared destinations write all threads to one stream,
 * thread destinations write each thread to its own file.
 *
 * @see com.hp.mx.utilities.debug.MxThreadData
 * @see com.hp.mx.utilities.debug.MxTracerStream
 * @see com.hp.mx.utilities.debug.MxStreamFactory
 *
 *
 */

public class MxTraceBase
{

  public static final String DEBUG_DIR = "/var/opt/mx/logs/";

  public static final String SUFFIX = ".dbg";

  public static boolean ourTraceOn = false;      // -- turned on/off

  private static final int MAX_TRACERS = 200;

  // -- The following vectors provide for level-controllable destinations.

  private static Vector ourDestinations = new Vector(5);
  /**
   * Initial capacity only; the Vector grows beyond this limit.
   */
  private static Vector ourTracerVector = new Vector(MAX_TRACERS);


  private static int ourGlobalLevel = 0;
  private static MxTracerStream ourTracerStream =
          new MxTracerPrintStream(new PrintWriter(System.err));

   private static MxTracer t1;
   private static MxTracer t2;


  /*
   *  Return true if the trace switch is set.
   */
  static boolean isTracingOn()
  {
    return ourTraceOn;
  }

  /**
   * Registers the given tracer and raises its level to the global level when that is higher.
   * @param t the tracer to register
   * @return int the number of registered tracers
   */
  static int enter(MxTracer t)
  {
      int i;
      synchronized (ourTracerVector)
      {
          ourTracerVector.addElement(t);
          i = ourTracerVector.size();
      }
      // The global level current at registration is a floor: a higher level configured for the
      // tracer (debugsettings) stays; later setLevel calls update it again.
      t.setLevel(Math.max(t.getLevel(), ourGlobalLevel));  // -- set floor for level testing of resultant object.
      // The count includes this tracer, so the first registration returns 1.
      return i;

  }

  public static MxTracer findTracer( String s)
  {
     // Iterates without locking the Vector; a concurrent registration may be missed.
     int j = ourTracerVector.size();
     MxTracer retTracerObject = null;
     for( int i = 0; i < j; i++)
     {
        MxTracer tmpTracerObject = (MxTracer)ourTracerVector.elementAt( i );
        if( tmpTracerObject != null)
        {
            String tracerName = tmpTracerObject.getName();
            // Exact, case-sensitive match; the first match wins if names repeat.
            if( tracerName.compareTo( s) == 0)
            {
                retTracerObject = tmpTracerObject;
                break;
            }
        }
     }
     return retTracerObject;
  }

  public static void addThreadDestination( int level, int indent,
                                     String path, String process, String suffix)
  {
      MxStreamFactory fact = new MxMultiStreamFactory( path, process, suffix);
      // The true flag marks this as a per-thread format, unlike the shared destinations.
      MxTracerFormat fmt = new MxTracerFormat( fact, true);
      fmt.setTime( true);
      fmt.setTracer( true);
      fmt.setThread( false);
      fmt.setIndentDepth( indent);
      MxTraceDestination dest = new MxTraceDestination( level, fmt);
      ourDestinations.addElement( dest);
    }

  /**
   * Adds a new destination writing to the given print writer.
   * @param level destination level
   * @param strm the print writer, or null for System.err
   * @return MxTracerFormat
   */
  public static MxTracerFormat addSharedDestination(int level, PrintWriter strm)
  {
      if (strm == null)
          strm = new PrintWriter(System.err);
      MxStreamFactory fact = new MxSharedStreamFactory(strm);
      MxTracerFormat fmt = new MxTracerFormat(fact, false);
      fmt.setTime(true);
      fmt.setTracer(true);
      fmt.setThread(false);
      fmt.setIndentDepth(2);
      MxTraceDestination dest = new MxTraceDestination(level, fmt);
      ourDestinations.addElement(dest);
      return fmt;
  }

  public static MxTracerFormat addSharedDestination(int level, MxTracerStream strm)
  {
      if (strm == null)
          strm = new MxSyncPrintStream(new PrintWriter(System.err));
      MxStreamFactory fact = new MxSharedStreamFactory(strm);
      MxTracerFormat fmt = new MxTracerFormat(fact, false);
      fmt.setTime(false);
      fmt.setTracer(true);
      fmt.setThread(true);
      fmt.setIndentDepth(0);
      MxTraceDestination dest = new MxTraceDestination(level, fmt);
      ourDestinations.addElement(dest);
      return fmt;
  }



  /**
   * Returns the live Vector, not a copy; callers see later additions.
   */
  static Vector getDestinations()
  {
      return ourDestinations;
  }

  public static String[] getTracerNames()
  {
      int nTracers = ourTracerVector.size();
      String[] retTracerNames = new String[nTracers];
      for( int k = 0; k < nTracers; k++)
      {
          retTracerNames[k] = ((MxTracer)ourTracerVector.elementAt( k)).getName();
      }
      return retTracerNames;
  }

  public static void resetIndent()
  {
    Enumeration elts = ourDestinations.elements();
    // Resets only the format's current depth, not the configured indent step.
    while (true == elts.hasMoreElements())
    {
      MxTraceDestination tDest = (MxTraceDestination)elts.nextElement();
      MxTracerFormat tFormat = tDest.getTracerFormat();
        tFormat.setCurrentIndentDepth(0);
      }
  }

  public static void turnOn()
  {
    ourTraceOn = true;
  }

  public static void turnOff()
  {
    ourTraceOn = false;
  }

  public static void setThread(boolean flag)
  {
    Enumeration elts = ourDestinations.elements();
    while (true == elts.hasMoreElements())
    {
      MxTraceDestination tDest = (MxTraceDestination)elts.nextElement();
      MxTracerFormat tFormat = tDest.getTracerFormat();
        tFormat.setThread(flag);
      }
  }

  public static void setLevel( int lvl)
  {
      // Overrides any per-tracer level set earlier by name.
      ourGlobalLevel = lvl;
      int lim = ourTracerVector.size();
      for( int i = 0; i < lim; i++)
      {
          MxTracer t = ((MxTracer)ourTracerVector.elementAt( i));
          if( t!= null)
              t.setLevel( lvl);
      }
  }

  public static void setLevel( String s, int lvl)
  {
      MxTracer t = findTracer( s);
      if( t != null)
          t.setLevel( lvl);
      else
          System.err.println( ">>>> Couldn't find tracer " + s);
  }

  public static int getLevel()
  {
      return ourGlobalLevel;
  }


  private static void testProc()
  {
      t2.enter( "testProc");
      t2.log( "This is a log message.");
      t2.exit( "testProc");
  }

  }
