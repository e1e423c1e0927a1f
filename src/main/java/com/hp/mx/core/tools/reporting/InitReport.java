package com.hp.mx.core.tools.reporting;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;

/**
 * Initializes the reporting support.
 */
public class InitReport 
{
	/**
	 * Never assigned or read in this class.
	 */
	private ReportAPIs rAPI;
	
	/** DebugOutput subsystem for this module */
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem( "Reports" );
	
	/** Initializes the reporting with the US English locale */
	public void Initialize()
	{
		// The instance is discarded; only the side effects of the ReportInit constructor for the
		// en_US locale matter here.
		@SuppressWarnings("unused")
		ReportInit init = new ReportInit(new Locale("en","US"));
 	}
	
	
	/*
	 * This "pseudo-enum" defines the names used for the pre-defined reports.
	 */
	public String[] CatName_32=
	{
		"Device License Information",
	};
}
