/*
 * Failed-install population strategy: preSynchronize() logs the installationFailure message, calls
 * whereIsEror() and then errorStop(999), while the other three hooks do nothing.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

public class MxFailedInstallStrategy extends MxDBPopulationStrategy
{


    /** The Tracer name used by this tracer.  */
    public static String TRACER_NAME = "MxFailedInstallStrategy";
    
    /** The tracer used for debugging */
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    private MxDBPopulationStrategy myNextStrategy = new MxNewInstallStrategy();     

	void preSynchronize()
	{
		myLogger.error(rb.getString("installationFailure"));
		whereIsEror();
		errorStop(999);
	}
	void postIndependantObjects()
	{
	}
	void postSynchronize()
	{
	}
	void lastThing()
	{
	}
	
}
