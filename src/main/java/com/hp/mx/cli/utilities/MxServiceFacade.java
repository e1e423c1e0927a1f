/*
 * Owns the output and error writers, which wrap System.out and System.err, and closes both on
 * shutdown.
 */
package com.hp.mx.cli.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

public class MxServiceFacade  
{
	private static final String TRACER_NAME = "MxServiceFacade";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);	

	protected PrintWriter myOutPrintWriter;
	protected PrintWriter myErrPrintWriter;
			
	public MxServiceFacade()
	{
	  // The true argument turns on autoflush, so each println is written out at once.
	  myOutPrintWriter = new PrintWriter(System.out, true);
	  myErrPrintWriter = new PrintWriter(System.err, true);
	} 
	
	public PrintWriter getOutPrintWriter()
	{
		return myOutPrintWriter;
	}
	
	public PrintWriter getErrPrintWriter()
	{
		return myErrPrintWriter;
	} 
		
	public void shutdown()
	{
		String METHOD_NAME = "shutdown()";
		DEBUG.enter(METHOD_NAME);

		// Closing a PrintWriter also closes its underlying stream, so System.out and System.err
		// are closed too, and the getters return null afterward.
		myOutPrintWriter.close();
		myErrPrintWriter.close();
		
		myOutPrintWriter = null;
		myErrPrintWriter = null;
		
		DEBUG.exit(METHOD_NAME);
	}
}
