package com.hp.mx.portal.taskandjob.MpTools.MpInstallSSHKey;

import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

/**
 * Model for Install RMP SSH Key Tool
 */
public class MxMpInstallSSHKey
{

	/**
	 * Constructor for the MxMpInstallSSHKey object
	 */
	public MxMpInstallSSHKey()
	{
	}


	/**
	 * Initialize the MxMpInstallSSHKey object
	 *
	 *@param  loginBean  The login bean used to load the resources
	 *@param  params     The tool parameters, or null to start with new ones
	 */
	public void initialize( MxLoginBean loginBean, MxMpInstallSSHKeyCommandToolParameters params )
	{
		// Until this runs myParameters is null, so every getter and setter below that delegates to
		// it throws a NullPointerException.
		myLoginBean = loginBean;

		myResourceBean.init( myLoginBean, "MpToolsProps");

		if( params == null)
			myParameters = new MxMpInstallSSHKeyCommandToolParameters();
		else
			myParameters = params;

		// This is the only place the flag is cleared, so isFirstTime stays true until initialize
		// has been called at least once.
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
	 * Gets the RB attribute of the MxMpInstallSSHKey object
	 *
	 *@return    The RB value
	 */
	public MxResourceBean getRB()
	{
		return myResourceBean;
	}


	/**
	 * Gets the ToolParameters attribute of the MxMpInstallSSHKey object
	 *
	 *@return    The ToolParameters value
	 */
	public MxMpInstallSSHKeyCommandToolParameters getToolParameters()
	{
		return myParameters;
	}


	/**
	 * Gets the Username attribute of the MxMpInstallSSHKey object
	 *
	 *@return    The Username value
	 */
	public String getUsername()
	{
		return myParameters.getUsername();
	}


	/**
	 * Sets the Username attribute of the MxMpInstallSSHKey object
	 *
	 *@param  username  The new Username value
	 */
	public void setUsername( String username )
	{
		myParameters.setUsername( username );
	}


	/**
	 * Gets the Password attribute of the MxMpInstallSSHKey object
	 *
	 *@return    The Password value
	 */
	public String getPassword()
	{
		return myParameters.getPassword();
	}


	/**
	 * Sets the Password attribute of the MxMpInstallSSHKey object
	 *
	 *@param  password  The new Password value
	 */
	public void setPassword( String password )
	{
		myParameters.setPassword( password );
	}


	/**
	 * Is the Install SSH Key Information correct
	 *
	 *@return    The InstallSSHKeyInfoValid value
	 */
	public boolean isInstallSSHKeyInfoValid()
	{
		boolean retval = false;

		// The null checks come before equals so that an unset value gives false instead of an
		// exception. An empty string also counts as missing, and both fields must be present.
		if( ( myParameters.getUsername() != null ) &&
			( myParameters.getPassword() != null ) &&
			( !myParameters.getUsername().equals( "" ) ) &&
			( !myParameters.getPassword().equals( "" ) ) )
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
		// This rebuilds the argument list held by the parameters object. The XML string that the
		// call returns is discarded here.
		myParameters.writeXeXmlDataString();
	}


	/*-------------------------------------------------
	 *
	 *  Private Members
	 *
	 *-------------------------------------------------*/

	private MxResourceBean					myResourceBean		= new MxResourceBean();
	private MxLoginBean								myLoginBean			= null;
	private MxMpInstallSSHKeyCommandToolParameters	myParameters		= null;
	/**
	 * This starts true and only initialize sets it to false.
	 */
	private boolean									myFirstTime			= true;

}
