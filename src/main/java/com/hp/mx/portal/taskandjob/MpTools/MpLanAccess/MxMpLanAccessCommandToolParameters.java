package com.hp.mx.portal.taskandjob.MpTools.MpLanAccess;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 * Holds LanAccess parameters information.
 *    Manages the conversion of .xml strings to/from this object.
 */
public class MxMpLanAccessCommandToolParameters extends CommandToolParameters
{

	/**
	 *Constructor for the MxMpLanAccessCommandToolParameters object
	 */
	public MxMpLanAccessCommandToolParameters()
	{
		super();
	}


	/**
	 * Sets the SshPort attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@param  SshPort  The new SshPort value
	 */
	public void setSshPort( String SshPort )
	{
		mySshPort = SshPort;
	}

	/**
	 * Gets the SshPort attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@return    The SshPort value
	 */
	public String getSshPort()
	{
		return mySshPort;
	}

	/**
	 * Sets the TelnetEnable attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@param  TelnetEnable  The new TelnetEnable value
	 */
	public void setTelnetEnable( String TelnetEnable )
	{
		myTelnetEnable = TelnetEnable;
	}


	/**
	 * Gets the TelnetEnable attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@return    The TelnetEnable value
	 */
	public String getTelnetEnable()
	{
		return myTelnetEnable;
	}


	/**
	 * Sets the WebEnable attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@param  WebEnable  The new WebEnable value
	 */
	public void setWebEnable( String WebEnable )
	{
		myWebEnable = WebEnable;
	}


	/**
	 * Gets the WebEnable attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@return    The WebEnable value
	 */
	public String getWebEnable()
	{
		return myWebEnable;
	}


	/**
	 * Sets the IpmiEnable attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@param  IpmiEnable  The new IpmiEnable value
	 */
	public void setIpmiEnable( String IpmiEnable )
	{
		myIpmiEnable = IpmiEnable;
	}


	/**
	 * Gets the IpmiEnable attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@return    The IpmiEnable value
	 */
	public String getIpmiEnable()
	{
		return myIpmiEnable;
	}


	/**
	 * Sets the SshEnable attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@param  SshEnable  The new SshEnable value
	 */
	public void setSshEnable( String SshEnable )
	{
		mySshEnable = SshEnable;
	}


	/**
	 * Gets the SshEnable attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@return    The SshEnable value
	 */
	public String getSshEnable()
	{
		return mySshEnable;
	}
	

	/**
	 * Sets the WebPort attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@param  WebPort  The new WebPort value
	 */
	public void setWebPort( String WebPort )
	{
		myWebPort = WebPort;
	}

	/**
	 * Gets the WebPort attribute of the MxMpLanAccessCommandToolParameters object
	 *
	 *@return    The WebPort value
	 */
	public String getWebPort()
	{
		return myWebPort;
	}


	/**
	 * write out XML data string
	 *
	 *@return    XML string
	 */
	public String writeXeXmlDataString()
	{

		// A fresh list on every write keeps repeated calls from appending duplicate arguments.
		this.setArgumentValues( new ArrayList( 1 ) );

		StringBuffer sb = new StringBuffer( 250 );

		// Add a class header
		sb.append( XeXmlHelper.classHeader( this.getClass().getName(), "1.0" ) );


		// Now add each property
		for( int i = TELNETENB_ARG; i <= NUM_ARGS; i++ )
		{
			switch( i )
			{
				case TELNETENB_ARG:
					addArgumentValue( myTelnetEnable );
					sb.append( XeXmlHelper.simpleStringProperty( "telnetEnable", myTelnetEnable ) );
					break;

				case SSHENB_ARG:
					addArgumentValue( mySshEnable );
					sb.append( XeXmlHelper.simpleStringProperty( "sshEnable", mySshEnable ) );
					break;

				case WEBENB_ARG:
					addArgumentValue( myWebEnable );
					sb.append( XeXmlHelper.simpleStringProperty( "webEnable", myWebEnable ) );
					break;

				case IPMIENB_ARG:
					addArgumentValue( myIpmiEnable );
					// The property names written here are the names stored in the XML, so renaming
					// one changes the stored format.
					sb.append( XeXmlHelper.simpleStringProperty( "IpmiEnable", myIpmiEnable ) );
					break;

				case SSHPORT_ARG:
					addArgumentValue( mySshPort );
					sb.append( XeXmlHelper.simpleStringProperty( "sshPort", mySshPort ) );
					break;

				case WEBPORT_ARG:
					addArgumentValue( myWebPort );
					sb.append( XeXmlHelper.simpleStringProperty( "webPort", myWebPort ) );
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
		// The list is reset before parsing so that values from an earlier write or read are not
		// kept.
		this.setArgumentValues( new ArrayList( 1 ) );
		// Get class version
		XeXmlHelper.getAttribute( "classVersion", parent );

		// Each expected item is in its own property, so that means we've got to
		//  loop through the number of properties expected and parse each of them
		//  separately
		for( int i = TELNETENB_ARG; i <= NUM_ARGS; i++ )
		{
			switch( i )
			{
				case TELNETENB_ARG:
					myTelnetEnable = XeXmlHelper.getSimplePropertyByName( "TelnetEnable", parent );
					addArgumentValue( myTelnetEnable );
					break;

				case SSHENB_ARG:
					mySshEnable = XeXmlHelper.getSimplePropertyByName( "SshEnable", parent );
					addArgumentValue( mySshEnable );
					break;

				case WEBENB_ARG:
					myWebEnable = XeXmlHelper.getSimplePropertyByName( "WebEnable", parent );
					addArgumentValue( myWebEnable );
					break;

				case IPMIENB_ARG:
					myIpmiEnable = XeXmlHelper.getSimplePropertyByName( "IpmiEnable", parent );
					addArgumentValue( myIpmiEnable );
					break;

				case SSHPORT_ARG:
					mySshPort = XeXmlHelper.getSimplePropertyByName( "SshPort", parent );
					addArgumentValue( mySshPort );
					break;

				case WEBPORT_ARG:
					myWebPort = XeXmlHelper.getSimplePropertyByName( "WebPort", parent );
					addArgumentValue( myWebPort );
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
		MxMpLanAccessCommandToolParameters copy = new MxMpLanAccessCommandToolParameters();

		// If the list is empty, this object's own argument list is filled from its fields first,
		// so clone mutates the source.
		if( ( this.getArgumentValues() == null ) ||
			( this.getArgumentValues().size() == 0 ) )
		{
			// fill in the argument values
			this.writeXeXmlDataString();
		}
		if( this.getArgumentValues() != null )
		{
			// The copy gets its own list, so later changes to either object's arguments do not
			// affect the other.
			ArrayList listCpy = new ArrayList( this.getArgumentValues() );
			copy.setArgumentValues( listCpy );
		}
		// The fields are copied after the list because the list alone does not set them on the
		// copy.
		copy.setTelnetEnable( myTelnetEnable );
		copy.setSshEnable( mySshEnable );
		copy.setWebEnable( myWebEnable );
		copy.setIpmiEnable( myIpmiEnable );
		copy.setSshPort( mySshPort );
		copy.setWebPort( myWebPort );

		return copy;
	}


	/*-------------------------------------------------
	 *
	 *  MxMpLanAccessCommandToolParameters Private Members
	 *
	 *-------------------------------------------------*/

	private final static int NUM_ARGS = 6;
	/**
	 * Each index is chained from the one before it, so inserting an argument shifts every later
	 * position. NUM_ARGS must equal the last index, here WEBPORT_ARG = 6, or the loops stop before
	 * reaching the trailing arguments.
	 */
	private final static int TELNETENB_ARG = 1;
	private final static int SSHENB_ARG = TELNETENB_ARG + 1;
	private final static int WEBENB_ARG = SSHENB_ARG + 1;
	private final static int IPMIENB_ARG = WEBENB_ARG + 1;
	private final static int SSHPORT_ARG = IPMIENB_ARG + 1;
	private final static int WEBPORT_ARG = SSHPORT_ARG + 1;

	/**
	 * The empty-string defaults let isLanAccessInfoValid call equals on fields that were never set
	 * without throwing.
	 */
	private String myTelnetEnable = "";
	private String mySshEnable = "";
	private String myWebEnable = "";
	private String myIpmiEnable = "";
	private String mySshPort = "";
	private String myWebPort = "";
}
