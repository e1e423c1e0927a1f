package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

public class MxFailedUpgradeStrategy extends MxDBPopulationStrategy
{


    /** The Tracer name used by this tracer.  */
    public static String TRACER_NAME = "MxFailedUpgradeStrategy";
    
    /** The tracer used for debugging */
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    /**
     * Its next strategy is an upgrade strategy.
     */
    private MxDBPopulationStrategy myNextStrategy = new MxUpgradeStrategy(); 

	/**
	 * Logs the upgrade failure and stops with status 999.
	 */
	void preSynchronize()
	{
		myLogger.error(rb.getString("upgradeFailure"));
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
