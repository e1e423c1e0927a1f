package com.hp.mx.security;

import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.MxCMS;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.Principal;

import org.apache.catalina.Container;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.realm.GenericPrincipal;
import org.apache.catalina.realm.RealmBase;

/**
 * This class implements a Realm for use in <code>Container.setRealm()</code> methods. 
 * This realm authenticates users against the operating system.
 */

public final class MxOsAuthenticate extends RealmBase {
	
	//members

	private String m_szDomainName;
	private String m_szUserName;
	private String m_szPassword;
	private MxCMS mxCms = new MxCMS();
	
	/**
	 * The container we are associated with.
	 */
	private Container container = null;

	/**
	 * Descriptive information about this Realm implementation.
	 */
	protected final String info = "com.hp.mx.authenticate.MxOsAuthenticate/1.0";

	/**
	 * Descriptive name of this Realm implementation.
	 */
	protected static final String name = "MxOsAuthenticate";

	private boolean started = false;

	/** The client's address of the form sign-in that this thread runs (MxFormAuthenticator), or null. */
	static final ThreadLocal formSignInAddress = new ThreadLocal();


	// ------------------------------------------------------------- Properties

	/**
	 * Return descriptive information about this Realm implementation and
	 * the corresponding version number, in the format
	 * <code>&lt;description&gt;/&lt;version&gt;</code>.
	 */
	public String getInfo() {
		
		return (this.info);
	}

	//Executes on a per-req basis
	/**
	 * Try to authenticate the specified principal name and credentials.
	 * The credentials may carry the request IP address in the form
	 * <code>ip;password</code>.
	 *
	 * @param Utf8Username Username to authenticate
	 * @param credentials Password or other credentials to use in
	 *  authenticating this username
	 */
	public Principal authenticate(String Utf8Username, String credentials) {

        String UniCodeUsername = null;
        // The username coming into this function is suppose to be in UTF-8
        // format, however, on some platforms it is not in that format, so we 
        // will satisfy the needs of both the UTF-8 value and the non-UTF-8 value.

		try {
		     // The input is non-UTF-8, so set non-UTF-8 value for that input
			UniCodeUsername = new String(Utf8Username.getBytes("ISO-8859-1"), "UTF-8");
			// now for non-UTF-8 formatted values we can save this in the same way.
			credentials = new String(credentials.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			;
		}
		
        Principal principal = null;
	
		if (!(validateAndParseUsername(UniCodeUsername))) {
			if (!(validateAndParseUsername(Utf8Username))) {
				return null;
			} else {
                // Set the username to the UTF-8 value if we get here.
    			try {
    				m_szUserName = new String(m_szUserName.getBytes("ISO-8859-1"), "UTF-8");
    				
    			} catch (UnsupportedEncodingException ex) {
    				;
    			}
                principal = new GenericPrincipal(this, m_szUserName, null, null);	
			}
		} else {
            principal = new GenericPrincipal(this, UniCodeUsername, null, null);		    
		}
		
		if (formSignInAddress.get() != null) {
			credentials = formSignInAddress.get() + ";" + credentials;
		}
		InetAddress requestAddress = getRequestIPAddressFromPassword(credentials);
				
		LoginManager loginMgr = null;
		
		if ( mxCms.isWindows()){
			loginMgr = new NtlmLoginManager();
		}else{
			loginMgr = new UnixLoginManager();
		}
			
		// Authenticate the user
		MxUser credential = loginMgr.loginUser(m_szDomainName, m_szUserName, m_szPassword, requestAddress);

		if (credential != null) {
			
			return principal;
			
		}
		
		return null;
	}

	public boolean isValidUser(String username, boolean bIsLogon) {
		
		LoginManager loginMgr = null;
		
		if (!validateAndParseUsername(username)) {
			return false;
		}
		
		if ( mxCms.isWindows()){
			loginMgr = new NtlmLoginManager();
		}else{
			loginMgr = new UnixLoginManager();
		}

		// Authenticate the user
		MxUser credential = loginMgr.isValidUser(m_szDomainName, m_szUserName, bIsLogon);

		if (credential != null) {
			
			return true;
			
		}
		
		return false;
	}
	
	protected  String getName() {
		return "MxOsAuthenticate";
	}
	
	protected String getPassword(String username) {
	    return null;
	}
	
	protected Principal getPrincipal(String username) {
	    return null;
	}

	/**
	 * The principals carry no roles: the portal checks the user's own rights, so every user that
	 * this realm signed in passes the container's role check.
	 */
	public boolean hasRole(Principal principal, String role) {
	    return principal != null;
	}
	
	protected InetAddress getRequestIPAddressFromPassword(String szCombinedIpAndPassword) {
		InetAddress requestAddress = null;
		String[] szIpAddressAndPassword = null;
		String szIpAddress = null;
		szIpAddressAndPassword = szCombinedIpAndPassword.split(";", 2);
		if ( szIpAddressAndPassword.length != 2) {
			szIpAddress = "0.0.0.0";			
			m_szPassword = szCombinedIpAndPassword;
		} else {
			szIpAddress = szIpAddressAndPassword[0];			
			m_szPassword = szIpAddressAndPassword[1];
		}
		
		try {
			requestAddress = InetAddress.getByName(szIpAddress);			
		} catch (Exception uhEx){
			System.out.println("Error: MxOsAuthenticate - Unable to get Remote Address ");				
			try {
				requestAddress = InetAddress.getByName("0.0.0.0");
			} catch(Exception x) {
				;
			}
		}
		return requestAddress;
	}
	 
	
	protected boolean validateAndParseUsername(String username) {
		m_szDomainName = null;
		m_szUserName = null;		
		boolean retval = true;
		
		String[] domainAndUser = null;
		
		if (username.matches("[^/\\\\]+[\\\\]{1}[^\\\\]+")) {
			domainAndUser = username.split("\\\\", 2);
			m_szDomainName = domainAndUser[0];
			m_szUserName = domainAndUser[1];
		} else if (username.matches("[^/\\\\]+[/]{1}[^/\\\\]+")) {
			domainAndUser = username.split("/", 2);
			m_szDomainName = domainAndUser[0];
			m_szUserName = domainAndUser[1];
		} else if (username.matches("[^/\\\\]+")) {
			m_szUserName = username;
		} else {
			retval = false;
		}
		
		return retval;
	}
	
	// --------------------------------------------------------- Public Methods


	/**
	 * Lifecycle handling is performed by super.start()
	 */
	public synchronized void start() throws LifecycleException
	{
		super.start();
	}


	/**
	 * Lifecycle handling is performed by super.stop()
	 */
	public synchronized void stop() throws LifecycleException
	{
		super.stop();
	}

}
