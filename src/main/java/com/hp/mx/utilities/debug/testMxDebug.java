/*
 * Creates a DebugSubsystem, logs one message, then prints a quit prompt and exits without reading
 * input.
 */
package com.hp.mx.utilities.debug;

import com.hp.mx.utilities.DebugSubsystem;

/**
 * Test class for the DebugSubsystem API.
 */
public class testMxDebug
{

    public static void main(String args[])
    {
        DebugSubsystem DEBUG = new DebugSubsystem("TestMxDebug");

        DEBUG.log("A log message.");

        System.out.println("Press a key to quit.");
    }
}
