package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class MxWMIIP {
	/*=========================================================================
	 * Private Members
	 *=========================================================================
	 */
	private static final String UNINITIALIZED_IP_ADDRESS = "undefined";
	private static final String OCTET_SEPARATOR = ".";
	private static final int MINIMUM_OCTET_VALUE = 0;
	private static final int MAXIMUM_OCTET_VALUE = 255;
	private static final int IPV4_OCTET_COUNT = 4;
	
	public static final String TRACER_NAME = "MxWMIIP";
	private static final MxTracer DEBUG =
		new MxTracer( TRACER_NAME );



	/*************************************************************************************************
	 * getWMIIPFormat
	 *  Converts an address into the WMI form. The address is split at the dots and every part is
	 *  followed by a slash. If the address is a valid IPv4 address, every octet is additionally
	 *  prefixed with an underscore.
	 * @param p_ipAddress - The IP Address to be converted.
	 * @return - The converted address, or an empty string for a null or empty input.
	 ***************************************************************************************************/
	public static String getWMIIPFormat( String p_ipAddress ) {
		DEBUG.enter( "getWMIIPFormat( String )" );
		// Stays empty for null or empty input, because the list then has no entries.
		String strRet = "";
		boolean bIPFormat = true;
		List list = new ArrayList( );
		if ( ( p_ipAddress != null )
			&& ( p_ipAddress.length( ) > 0 ) ) {
			StringTokenizer st = new StringTokenizer( p_ipAddress, OCTET_SEPARATOR );
			int tokens = st.countTokens( );
			// Any count other than four clears the IPv4 flag, but every token is still collected
			// and emitted with a slash.
			if ( IPV4_OCTET_COUNT > tokens || IPV4_OCTET_COUNT < tokens ) {
				bIPFormat = false;
			}

			while ( st.hasMoreTokens( ) ) {
				String currentToken = st.nextToken( );
				try {
					// A negative or oversized value clears the flag, and so does a non-numeric
					// part through the catch; either way the token itself is still kept.
					int octetAsInt = Integer.parseInt( currentToken );
					if ( ( octetAsInt < MINIMUM_OCTET_VALUE )
						|| ( octetAsInt > MAXIMUM_OCTET_VALUE ) ) {
						bIPFormat = false;
					}
				} catch ( NumberFormatException e ) {
					bIPFormat = false;
				}
				// StringTokenizer skips empty parts, so "10..1.2" yields three tokens and is not
				// treated as IPv4.
				list.add( currentToken );
			}
		}

		/* Add the underscore (for IPv4 addresses) and the octets, each followed by a slash. */
		int count = list.size( );
		for ( int i = 0; i < count; i++ ) {
			if ( bIPFormat ) {
				strRet = ( new StringBuffer( ) ).append( strRet ).append( "_" ).toString( );
			}
			strRet = ( new StringBuffer( ) ).append( strRet ).append( ( String ) list.get( i ) +"/" ).toString( );
		}
		DEBUG.exit( "getWMIIPFormat( String )" );
		return strRet;
	}
}
