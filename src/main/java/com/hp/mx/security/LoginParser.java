/*
 * Holds the LoginProcess debug subsystem that BaseLoginManager uses for its login logging.
 */
package com.hp.mx.security;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

public class LoginParser
{
	public static DebugSubsystem processDebug = DebugOutput.getDebugSubsystem("LoginProcess");

} // end of class


//eof
