package com.hp.mx.portal.taskandjob.MpTools.MpInstallSSHKey;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * Holds Install SSH Key parameters information.
 *    Manages the conversion of .xml strings to/from this object.
 */
public class MxMpInstallSSHKeyCommandToolParameters extends CommandToolParameters
{

	/**
	 *Constructor for the MxMpInstallSSHKeyCommandToolParameters object
	 */
	public MxMpInstallSSHKeyCommandToolParameters()
	{
		super();
	}



	/**
	 * Sets the Username attribute of the MxMpInstallSSHKeyCommandToolParameters object
	 *
	 *@param  username  The new Username value
	 */
	public void setUsername( String username )
	{
		myUsername = username;
	}


	/**
	 * Gets the Username attribute of the MxMpInstallSSHKeyCommandToolParameters object
	 *
	 *@return    The Username value
	 */
	public String getUsername()
	{
		return myUsername;
	}


	/**
	 * Sets the Password attribute of the MxMpInstallSSHKeyCommandToolParameters object
	 *
	 *@param  password  The new Password value
	 */
	public void setPassword( String password )
	{
		myPassword = password;
	}


	/**
	 * Gets the Password attribute of the MxMpInstallSSHKeyCommandToolParameters object
	 *
	 *@return    The Password value
	 */
	public String getPassword()
	{
		return myPassword;
	}



	/**
	 * Gets the SSH Client Interface of the MxMpInstallSSHKeyCommandToolParameters object
	 *
	 *@return    The SSH client interface, or null if it cannot be looked up
	 */
	private MxSshClientIfc getSshClientIfc()
	{
		MxSshClientIfc passwordServer = null;
		try
		{
			// Both lookup failures are swallowed, so callers must be ready for a null interface
			// rather than an exception.
			passwordServer = (MxSshClientIfc) MxRMIUtil.getIfc("MX_SshClient", null, 20);
		}
		catch (NotBoundException nfe) { /* */ }
		catch (RemoteException re) { /* */ }
		return passwordServer;
	}



	/**
	 * write out XML data string
	 *
	 *@return    XML string
	 */
	public String writeXeXmlDataString()
	{

		// A fresh list is set on every call so that repeated writes do not append the same values
		// again.
		this.setArgumentValues( new ArrayList( NUM_ARGS - 1 ) );

		StringBuffer sb = new StringBuffer( 250 );

		// Add a class header
		sb.append( XeXmlHelper.classHeader( this.getClass().getName(), "1.0" ) );

		// The interface is looked up once before the loop, so each write makes at most one lookup
		// even though only the password case uses it.
		MxSshClientIfc mxpw = getSshClientIfc();
		myJarbase = MxPathProperty.getExpandedPath("MX_BASE_DIR").toString();
		myJavabase = MxPathProperty.getExpandedPath("JRE").toString();
		if (MxCMS.isWindows()) {
			myOs = "WINDOWS";
		} else if (MxCMS.isLinux()) {
			myOs = "LINUX";
		} else if (MxCMS.isHPUX()) {
			myOs = "HPUX";
		} else {
			myOs = "UNKNOWN";
		}
		// Now add each property
		for( int i = USERNAME_ARG; i <= NUM_ARGS; i++ )
		{
			switch( i )
			{
				case USERNAME_ARG:
					addArgumentValue( myUsername );
					sb.append( XeXmlHelper.simpleStringProperty( "username", myUsername ) );
					break;

				case PASSWORD_ARG:
					// The password stays empty when the interface is null or encoding throws. The
					// XML and the argument list then carry an empty password, never the value held
					// in myPassword.
					String encodedPswd = "";
					try {
						if (mxpw != null) {
							encodedPswd = mxpw.encodePW(myPassword);
						}
					} catch (RemoteException re) { /* */ }
					addArgumentValue( encodedPswd );
					sb.append( XeXmlHelper.simpleStringProperty( "password", encodedPswd ) );
					break;

				case JAVABASE_ARG:
					addArgumentValue( myJavabase );
					sb.append( XeXmlHelper.simpleStringProperty("javabase",
								myJavabase ) );
					break;
	
				case JARBASE_ARG:
					addArgumentValue( myJarbase );
					sb.append( XeXmlHelper.simpleStringProperty("jarbase",
								myJarbase ) );
					break;
	
				case OS_ARG:
					addArgumentValue( myOs );
					sb.append( XeXmlHelper.simpleStringProperty("os",
								myOs ) );
					break;
				default:
					break;
			}
		}

		// Add the trailer portion of the class to end properly fmtd string
		sb.append( XeXmlHelper.classTrailer() );

		return sb.toString();
	}


	/**
	 * Read in the XML string
	 *
	 *@param  parent             The xml node to read from.
	 *@exception  XeXmlException  For XML exception handling.
	 */
	public void readXeXmlData( Node parent )
		throws XeXmlException
	{
		// The list is reset before reading, so arguments from an earlier read or write never mix
		// with the values parsed here.
		this.setArgumentValues( new ArrayList( NUM_ARGS - 1 ) );
		// Get class version
		XeXmlHelper.getAttribute( "classVersion", parent );

		// Each expected item is in its own property, so that means we've got to
		//  loop through the number of properties expected and parse each of them
		//  separately
		for( int i = USERNAME_ARG; i <= NUM_ARGS; i++ )
		{
			switch( i )
			{
				case USERNAME_ARG:
					myUsername = XeXmlHelper.getSimplePropertyByName( "username", parent );
					addArgumentValue( myUsername );
					break;

				case PASSWORD_ARG:
					myPassword = XeXmlHelper.getSimplePropertyByName( "password", parent );
					addArgumentValue( myPassword );
					break;

				default:
					break;
			}
		}
	}


	/**
	 * Clone
	 *
	 *@return    The clone value
	 */
	public Object clone()
	{
		MxMpInstallSSHKeyCommandToolParameters copy = new MxMpInstallSSHKeyCommandToolParameters();

		// When no arguments exist yet, this object's own list is filled from its fields first, so
		// clone can change the source object.
		if( ( this.getArgumentValues() == null ) ||
			( this.getArgumentValues().size() == 0 ) )
		{
			// fill in the argument values
			this.writeXeXmlDataString();
		}
		if( this.getArgumentValues() != null )
		{
			// The list is copied so that the clone and the source do not share one argument list.
			ArrayList listCpy = new ArrayList( this.getArgumentValues() );
			copy.setArgumentValues( listCpy );
		}

		// The fields are set separately because the copied list alone does not restore them.
		copy.setPassword( myPassword );
		copy.setUsername( myUsername );

		return copy;
	}



	/*-------------------------------------------------
	 *
	 *  MxMpInstallSSHKeyCommandToolParameters Private Members
	 *
	 *-------------------------------------------------*/

	private final static int NUM_ARGS = 2;
	private final static int USERNAME_ARG = 1;
	private final static int PASSWORD_ARG = 2;
	private final static int JAVABASE_ARG = 3;
	private final static int JARBASE_ARG = 4;
	private final static int OS_ARG = 5;

	/**
	 * The fields default to empty strings, so a write before any setter emits empty properties
	 * rather than null.
	 */
	private String myPassword = "";
	private String myUsername = "";
	private String myJarbase = "";
	private String myJavabase = "";
	private String myOs = "";
}
