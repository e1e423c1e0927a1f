/*
 * Sends error text to the "ErrorLogger" debug subsystem with 0 as the level, joining the parts of
 * the longer overloads with single spaces.
 */
package com.hp.mx.core.utilities;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class ErrorLogger
{
    // Encapsulates how to compose an error string

    private static DebugSubsystem dbg = DebugOutput.getDebugSubsystem( "ErrorLogger" );

    /**
     * Only the static methods are meant for use; no instance can be created.
     */
    private ErrorLogger()
    {}


    public static void logError( String s )
    {
        DebugOutput.log( dbg, 0, s );
    }

    public static void logError( String errorClass, String errorIndex )
    {
        logError( errorClass + " " + errorIndex );
    }

    /**
     * For example, ("DB", "7", "timeout") logs "DB 7 timeout".
     */
    public static void logError( String errorClass, String errorIndex, String info )
    {
        logError( errorClass + " " + errorIndex + " " + info );
    }
}
