package com.hp.mx.core.tools.comparison;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

/**
 * Options for a diff report run. The snapshot list order matters: the first entry is the baseline.
 */
public class MxDiffReportParams implements Serializable
{
	private List   		myFilter;
	private List  		mySnapshots;
	private int     	myOutputType;
	private String		myOSType;
	/**
	 * Falls back to the JVM's default locale until setLocale is called. That locale drives the
	 * date formatting in the report header.
	 */
	private Locale		myLocale = Locale.getDefault();
	
	public static final int OUTPUT_TEXT = 1;
	public static final int OUTPUT_HTML = 2;
	public static final int OUTPUT_PDF  = 3;
	public static final int OUTPUT_CSV  = 4;
	/**
	 * OUTPUT_ALL is 10, not a combination of the bit values of the other constants, so test it by
	 * equality.
	 */
	public static final int OUTPUT_ALL  = 10;
	/**
	 * Expressed in seconds: 20 * 60 = 1200.
	 */
	public static final int EXPIRE_TIME = 20 * 60;
	public static final String OS_HP_UX = "HP-UX";
	public static final String OS_HPUX	= "HPUX";
	public static final String OS_LINUX = "Linux";
	
	// Codes to indicate the state of the difference reporting
	// engine.  Could be running, not running, if it is busy
	// with another user, etc.
	public static final String DIFF_ENGINE_BUSY             = "DIFF_ENGINE_BUSY";
	public static final String	DIFF_ENGINE_START           = "DIFF_ENGINE_START";
	public static final String	DIFF_NO_CATEGORY            = "DIFF_NO_CATEGORY";
	public static final String	DIFF_WRONG_NUM_SNAPSHOT     = "DIFF_WRONG_NUM_SNAPSHOT";
	public static final String	DIFF_TOO_MANY               = "DIFF_TOO_MANY";
	public static final String	DIFF_NO_OUTPUT              = "DIFF_NO_OUTPUT";
	/**
	 * The constant name and its string value are spelled differently. Anything comparing against
	 * this status must use the constant, not literal text.
	 */
	public static final String	DIFF_COMPELETED             = "DIFF_COMELETED";
	public static final String  DIFF_ENGINE_UNKNOWN         = "DIFF_ENGINE_UNKNOWN";
	public static final String  DIFF_EXCEPTION              = "DIFF_EXCEPTION";

	
	/**
	*	Constructor, the output type defaults to OUTPUT_ALL
	*/
	public MxDiffReportParams()
	{
		// The default is OUTPUT_ALL. In the shown engine the output type is only logged, and text
		// output is written whatever the value.
		myOutputType = OUTPUT_ALL;
		
	}
	
	/**
	* Sets the filters for the diff report.
	* @param vFilter
	* @return void
	*/
	public void setFilter(List vFilter)
	{
		myFilter = vFilter;
	}

	/**
	*	Use this to set the output type that you desire.
	*	<br>OUTPUT_TEXT	= 1;
	*	<br>OUTPUT_HTML	= 2;
	*	<br>OUTPUT_PDF	= 3;
	*	<br>OUTPUT_CSV  = 4;
	*	<br>OUTPUT_ALL	= 10;
	* @param nOutputType
	* @return void
	*/
	public void setOutputType(int nOutputType)
	{
		myOutputType = nOutputType;
	}

	/**
	*	Sets the list of MxNodeSnapshot objects to compare; the first one
	*	is used as the baseline.
	* @param vSnapshots
	* @return void
	*/
	public void setSnapshots(List vSnapshots)
	{
		mySnapshots = vSnapshots;
	}
	
	/**
	*	Sets the operating system type.
	*	<br>OS_HP_UX = "HP-UX"
	*	<br>OS_LINUX = "Linux"
	* @param type
	* @return void
	*/
	public void setOSType(String type)
	{
		myOSType = type;
	}
	
	public String getOSType()
	{
		return myOSType;	
	}

	/**
	*	The filter object to compare on
	* @return List
	*/
	public List getFilter()
	{
		return myFilter;
	}
	
	/**
	* The locale for the user
	* @param locale
	* @return void
	*/
	public void setLocale(Locale locale)
	{
		myLocale = locale;
	}

	/**
	* Returns the Locale of the user.
	* @return Locale
	*/
	public Locale getLocale()
	{
		return myLocale;
	}

	/**
	*	The output type:
	*	<br>OUTPUT_TEXT	= 1;
	*	<br>OUTPUT_HTML	= 2;	
	*	<br>OUTPUT_PDF	= 3;
	*	<br>OUTPUT_CSV  = 4;
	*	<br>OUTPUT_ALL  = 10;
	* @return int - The output type
	*/
	public int getOutputType()
	{
		return myOutputType;
	}
	
	/**
	* The list of MxNodeSnapshot objects to compare
	* @return List
	*/
	public List getSnapshots()
	{
		return mySnapshots;
	}
}
