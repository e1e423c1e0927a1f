/*
 * Checks portal logins in a fixed order: the account must exist under a domain-qualified name, the
 * caller's address must be within the user's IP range, and the password is then verified through
 * osLoginUser unless the Tomcat.authentication setting is off. Each outcome is recorded as a
 * security notice with the caller's address and host name. On Windows, nameDomain replaces an
 * empty domain with the local host name first. The last user looked up is kept in m_user, which
 * getUserByName, isValidUser and loginUser all overwrite.
 */
package com.hp.mx.security;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.alerts.handlers.SecurityLoggingNoticeHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxCMS;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class BaseLoginManager
{

	MxUser m_user = null;	

	/**
	 * Read once when the class loads. The default is "true", and any value other than "true" (in
	 * any letter case) turns off the password check in loginUser.
	 */
	static String szEnableAuthentication = GlobalSettings.getProperty("Tomcat.authentication", "true");

	protected static boolean bLibraryLoaded = false;
	/**
	 * Shared across all instances, so only one osLoginUser call runs at a time.
	 */
	protected static final Object jniSemaphore = new Object();

	/***********************************************************************************************
	 * nameDomain: on Windows, an empty domain becomes the local host name
	 ***********************************************************************************************/
	private String nameDomain( String domain )
	{
		String newdomainname = domain;

		if (MxCMS.isWindows())
		{
			// Null and empty domains are treated the same. If the host name lookup fails, the
			// empty or null domain is kept.
			if ( ( domain == null ) || (domain.length() <= 0) )
			{
				/*
				 * Use the local host name as the domain
				 */
				try
				{
					String cmsServer = InetAddress.getLocalHost().getHostName();

					newdomainname = cmsServer;
				}
				catch( UnknownHostException uhe )
				{
					DebugOutput.log( LoginParser.processDebug, 1, "[BaseLoginManager] Error getting local machine name " + uhe );
				}
				catch( SecurityException se )
				{
					DebugOutput.log( LoginParser.processDebug, 1, "[BaseLoginManager] Error getting local machine name " + se );
				}

				DebugOutput.log( LoginParser.processDebug, 25, "[BaseLoginManager] New domain name: " + newdomainname );
			}
		}

		return newdomainname;
	}

	/***********************************************************************************************
	 * getUserByName
	 ***********************************************************************************************/
	private MxUser getUserByName( String userName )
	{
		MxObjectID uID;
		MxUserName uName;
		try
		{
			uName = new MxUserName( userName );
			uID = new MxObjectID( uName );
			// Also stores the result in m_user. A lookup that throws MxException sets m_user to
			// null.
			m_user = MxUserController.getDefaultController(). getUser( uID);
		}
		catch( MxException e )
		{
			DebugOutput.log( LoginParser.processDebug, 15, "Error getting user " + userName + " " + e );
			m_user = null;
		}

		return m_user;
	}

	/***********************************************************************************************
	 * isValidUser
	 ***********************************************************************************************/
	public MxUser isValidUser( String domain, String username, boolean logon )
	{
		String domainname = null;
		InetAddress localhost = null;
 
		domainname = nameDomain( domain );

		try {
		  // If the local host cannot be resolved, null is passed on, and any invalid-user notice
		  // is then logged with empty address and host strings.
		  localhost = InetAddress.getLocalHost();
		} catch ( UnknownHostException ioex ) {
		  ;
		}

		return isValidUser ( domainname, username, logon, localhost);
	}

	/***********************************************************************************************
	 * isValidUser
	 ***********************************************************************************************/
	private MxUser isValidUser( String domainname, String username, boolean logon, InetAddress whoFrom)
	{
		MxUser muser;

		DebugOutput.log( LoginParser.processDebug, 25, "[BaseLoginManager] Checking account: " + domainname + "/" + username );

		String tmpFullName = MxUser.createFullNameFromUserAndDomain(domainname, username);
		muser = getUserByName( tmpFullName );

		if ( muser == null )
		{
			DebugOutput.log( LoginParser.processDebug, 15, "[BaseLoginManager] Invalid user account: " + tmpFullName );
		    
			// The invalid-user notice is raised only for real logon attempts, not for plain
			// existence checks.
			if (logon)
			{
				String hostAddress = "";
				String hostName = "";
				if (whoFrom != null)
				{
					hostAddress = whoFrom.getHostAddress();
					hostName = whoFrom.getHostName();
				}
				
		        SecurityLoggingNoticeHandler.addNewSecurityNotice(
		                "compaq.security.LoginByInvalidUser",
		                tmpFullName, hostAddress, hostName);
			}
		}

		

		return muser;
	}

	/***********************************************************************************************
	 * loginUser
	 ***********************************************************************************************/
	public MxUser loginUser( String domain, String username, String password, InetAddress whoFrom)
	{
		String domainname = nameDomain( domain);
		String tmpFullName = MxUser.createFullNameFromUserAndDomain(domainname, username);

		// Passing true makes an unknown account raise the LoginByInvalidUser notice before null is
		// returned here. No second failure notice is raised.
		m_user = isValidUser(domainname, username, true, whoFrom);

		// Must be a valid user
		if ( m_user == null )
		{
			return null;
		}

		// Is the user logging in from an allowed IP address?
		if ( !m_user.inIPRange(whoFrom))
		{
			DebugOutput.log( LoginParser.processDebug, 15, "[BaseLoginManager] failed ip range check: " + tmpFullName );
			SecurityLoggingNoticeHandler.addNewSecurityNotice(
			        "compaq.security.LoginFromDisallowedIP",
        	        tmpFullName, whoFrom.getHostAddress(), whoFrom.getHostName());
			return null;
		}
		
		// verify user password
		if( szEnableAuthentication.equalsIgnoreCase("true") )
		{
			// Starts as failure: if the native library is not loaded, loginResult stays -1 and the
			// password check fails.
			int loginResult = -1;

			if (bLibraryLoaded)
			{
				synchronized (jniSemaphore)
				{
			    	loginResult = osLoginUser( domainname, username, password );
				}
			}
			
		    // Only 0 counts as success. This class's osLoginUser returns -1, so a subclass must
		    // override it before any login can pass while authentication is enabled.
		    if ( loginResult != 0)
		    {
			    DebugOutput.log( LoginParser.processDebug, 15, "[BaseLoginManager] failed login check: " + tmpFullName + " error " + loginResult);
		    	m_user = null;
		    }
		}		

		// Reached after the IP check passes, so a failed password check produces
		// LoginFailedAuthentication rather than the IP notice.
		if (m_user == null)
        {
	        SecurityLoggingNoticeHandler.addNewSecurityNotice(
	                "compaq.security.LoginFailedAuthentication",
	                tmpFullName, whoFrom.getHostAddress(), whoFrom.getHostName());
        }
		else
		{
			SecurityLoggingNoticeHandler.addNewSecurityNotice(
			        "compaq.security.SuccessfulLogin",
	                tmpFullName, whoFrom.getHostAddress(), whoFrom.getHostName());
		}
		
		return m_user;
	}

	protected int osLoginUser( String domain, String username, String password )
	{
		return -1;
	}

} // end of class


//eof
