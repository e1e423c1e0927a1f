/*
 * Opens the password GUI by calling its main method directly, passing a one-element array that
 * holds an empty string, and then returns.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.gui.MxPasswordGui;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Executor for password GUI
 */
public class MxPasswordGUICLIExecutor extends MxPasswordCLIExecutor {

	private static final String TRACER_NAME = "MxPasswordGUICLIExecutor";

	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	 public void execute() throws MxException {

		 // Define the method name
		 final String METHOD_NAME = "execute()";
		 // Enter the method
		 DEBUG.enter(METHOD_NAME);
		 String[] args = new String[1];
		args[0] = "";
		 
		 MxPasswordGui.main(args);

		 // Exit
		 DEBUG.exit(METHOD_NAME);
	 }
}
