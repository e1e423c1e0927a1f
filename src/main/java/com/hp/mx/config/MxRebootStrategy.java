/*
 * Overrides four package-private hooks of MxDBPopulationStrategy with empty bodies, so this
 * strategy adds no work at any of those steps.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Database population strategy whose steps do nothing.
 */
public class MxRebootStrategy extends MxDBPopulationStrategy
{
	public static String TRACER_NAME = "MxRebootStrategy";
	private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

	//
	//	Override
	//
	
	void preSynchronize()
	{
		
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
