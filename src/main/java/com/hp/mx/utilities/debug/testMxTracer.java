/*
 * The static block opens a debug file and writes a timestamped creation line to it. main then
 * drives three tracers through nested enter, log and exit calls, so the output shows indentation
 * and interleaving across tracers. Finally it waits for one byte on standard input.
 */
package com.hp.mx.utilities.debug;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Date;

/**
 * Class used to manually test the MxTracer output format and output streams.
 */
public class
testMxTracer
{
    private static MxTracer DBGNodeMgr = new MxTracer("NodeManager");
    private static MxTracer DBGToolMgr = new MxTracer("ToolManager");
    private static MxTracer DBGUserMgr = new MxTracer("UserManager");
    private static String ourDebugPath = new String("/var/opt/muxplex/logs/DomainManager.dbg");
    private static FileOutputStream outStr;
    private static PrintWriter pw;

    static
    {
        try
        {
            DateFormat df = DateFormat.getDateTimeInstance();
            String t = df.format(new Date());
            // FileOutputStream truncates any existing file at this path.
            outStr = new FileOutputStream(ourDebugPath);
            pw = new PrintWriter(outStr);
            pw.println(ourDebugPath+" created "+t);
        }
        catch (IOException e)
        {
            // On failure outStr and pw stay null.
            System.err.println("Oops I/O Exception: "+e.getMessage());
        }
    }

    public static void main(String args[])
    {
        try
        {
            DBGNodeMgr.enter("proc1");
            DBGNodeMgr.log("A Log trace");
            DBGNodeMgr.exit("proc1");
            DBGNodeMgr.enter("proc1");
            // Logs from another tracer while NodeManager's proc1 is still entered.
            DBGToolMgr.log("A Log trace");
            DBGNodeMgr.exit("proc1");
            DBGNodeMgr.enter("proc1");
            DBGUserMgr.log("A Log trace");
            // The level-21 log is emitted next to plain logs, so level filtering can be checked.
            DBGUserMgr.log(21, "A level 21 trace");
            DBGNodeMgr.exit("proc1");
            System.out.println("Press a key to quit.");

            // Blocks until one byte arrives; on a line-buffered console that means after Enter.
            System.in.read();
        }
        catch (IOException e)
        {
            System.out.println("Oops I/O Exception: "+e.getMessage());
        }
    }
}
