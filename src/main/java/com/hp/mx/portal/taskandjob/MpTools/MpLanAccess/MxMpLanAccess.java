package com.hp.mx.portal.taskandjob.MpTools.MpLanAccess;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 * Model for LANAccess Tool
 */
public class MxMpLanAccess
{

	/**
	 * Constructor for the MxMpLanAccess object
	 */
	public MxMpLanAccess()
	{
	}


	/**
	 * Initialize the MxMpLanAccess object
	 *
	 *@param  loginBean  The login bean used to load the resources
	 *@param  params     The tool parameters, or null to start with new ones
	 */
	public void initialize( MxLoginBean loginBean, MxMpLanAccessCommandToolParameters params )
	{
		// Until this runs myParameters is null, and every delegating accessor below throws a
		// NullPointerException.
		myLoginBean = loginBean;

		myResourceBean.init( myLoginBean, "MpToolsProps");

		if( params == null)
			myParameters = new MxMpLanAccessCommandToolParameters();
		else
			myParameters = params;

		// This is the only place the flag is cleared, so isFirstTime reports true until initialize
		// has run.
		myFirstTime = false;
	}


	/**
	 * Whether the object has not been initialized yet
	 *
	 *@return    The FirstTime value
	 */
	public boolean isFirstTime()
	{
		return myFirstTime;
	}


	/**
	 * Gets the RB attribute of the MxMpLanAccess object
	 *
	 *@return    The RB value
	 */
	public MxResourceBean getRB()
	{
		return myResourceBean;
	}


	/**
	 * Gets the ToolParameters attribute of the MxMpLanAccess object
	 *
	 *@return    The ToolParameters value
	 */
	public MxMpLanAccessCommandToolParameters getToolParameters()
	{
		return myParameters;
	}


	/**
	 * Gets the TelnetEnable attribute of the MxMpLanAccess object
	 *
	 *@return    The TelnetEnable value
	 */
	public String getTelnetEnable()
	{
		return myParameters.getTelnetEnable();
	}


	/**
	 * Sets the TelnetEnable attribute of the MxMpLanAccess object
	 *
	 *@param  TelnetEnable  The new TelnetEnable value
	 */
	public void setTelnetEnable( String TelnetEnable )
	{
		myParameters.setTelnetEnable( TelnetEnable );
	}


	/**
	 * Gets the SshEnable attribute of the MxMpLanAccess object
	 *
	 *@return    The SshEnable value
	 */
	public String getSshEnable()
	{
		return myParameters.getSshEnable();
	}


	/**
	 * Sets the SshEnable attribute of the MxMpLanAccess object
	 *
	 *@param  SshEnable  The new SshEnable value
	 */
	public void setSshEnable( String SshEnable )
	{
		myParameters.setSshEnable( SshEnable );
	}


	/**
	 * Gets the WebEnable attribute of the MxMpLanAccess object
	 *
	 *@return    The WebEnable value
	 */
	public String getWebEnable()
	{
		return myParameters.getWebEnable();
	}


	/**
	 * Sets the WebEnable attribute of the MxMpLanAccess object
	 *
	 *@param  WebEnable  The new WebEnable value
	 */
	public void setWebEnable( String WebEnable )
	{
		myParameters.setWebEnable( WebEnable );
	}


	/**
	 * Gets the IpmiEnable attribute of the MxMpLanAccess object
	 *
	 *@return    The IpmiEnable value
	 */
	public String getIpmiEnable()
	{
		return myParameters.getIpmiEnable();
	}


	/**
	 * Sets the IPMIEnable attribute of the MxMpLanAccess object
	 *
	 *@param  IpmiEnable  The new IpmiEnable value
	 */
	public void setIpmiEnable( String IpmiEnable )
	{
		myParameters.setIpmiEnable( IpmiEnable );
	}


	/**
	 * Gets the SshPort attribute of the MxMpLanAccess object
	 *
	 *@return    The SshPort value
	 */
	public String getSshPort()
	{
		return myParameters.getSshPort();
	}


	/**
	 * Sets the SshPort attribute of the MxMpLanAccess object
	 *
	 *@param  SshPort  The new SshPort value
	 */
	public void setSshPort( String SshPort )
	{
		myParameters.setSshPort( SshPort );
	}
	/**
	 * Gets the WebPort attribute of the MxMpLanAccess object
	 *
	 *@return    The WebPort value
	 */
	public String getWebPort()
	{
		return myParameters.getWebPort();
	}


	/**
	 * Sets the WebPort attribute of the MxMpLanAccess object
	 *
	 *@param  WebPort  The new WebPort value
	 */
	public void setWebPort( String WebPort )
	{
		myParameters.setWebPort( WebPort );
	}



	/**
	 * Is any LAN Access Information given
	 *
	 *@return    The LanAccessInfoValid value
	 */
	public boolean isLanAccessInfoValid()
	{
		boolean retval = false;

		// There are no null checks, so a field set to null through a setter throws a
		// NullPointerException here. The result is true as soon as any one of the six fields is
		// non-empty, even if the others are blank.
		if( ( !myParameters.getTelnetEnable().equals( "" ) ) ||
			( !myParameters.getSshEnable().equals( "" ) ) ||
			( !myParameters.getWebEnable().equals( "" ) ) ||
			( !myParameters.getIpmiEnable().equals( "" ) ) ||
			( !myParameters.getWebPort().equals( "" ) ) ||
			( !myParameters.getSshPort().equals( "" ) ) )
		{
			retval = true;
		}

		return retval;
	}



	/**
	 * Set the argument values
	 */
	public void setArgumentValues()
	{
		// This rebuilds the parameters' argument list from the current field values. The returned
		// XML string is not used.
		myParameters.writeXeXmlDataString();
	}


	/*-------------------------------------------------
	 *
	 *  Private Members
	 *
	 *-------------------------------------------------*/

	private MxResourceBean					myResourceBean		= new MxResourceBean();
	private MxLoginBean								myLoginBean			= null;
	private MxMpLanAccessCommandToolParameters	myParameters		= null;
	/**
	 * This starts true and becomes false only in initialize.
	 */
	private boolean									myFirstTime			= true;

}
