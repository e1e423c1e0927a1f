/*
 * Opens and probes a WBEM connection to a managed system, either directly or through a proxy host,
 * and keeps the resulting CIMClient for other code to use through getConnectHandle. Callers set
 * the managed system, credentials, optional proxy and port. They then call determineConnectionPort
 * to find whether SSL port 5989 or plain port 5988 answers, or connectSystem to attach with the
 * stored settings. Every attempt goes through the private connectSystem, which builds the URL from
 * the proxy or managed system, the port and the SSL flag, and replaces m_cimclient and
 * m_clientNameSpace. Probe failures are mapped from the CIMException ID to an
 * MxCollectorConnectionFailedException that carries one of the negative codes declared here.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.wmiproxymanager.checkWMIProxy;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.ResourceBundle;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;

public class MxWBEMConnect extends Object
{
    public static final int WBEM_DEFAULT_PORT = 5988;
    public static final int WBEM_DEFAULT_SSLPORT = 5989;

    /**
     * These negative codes are passed as the code of MxCollectorConnectionFailedException, so
     * callers can tell access, reachability, timeout, handshake, HTTP and "neither port answered"
     * failures apart.
     */
    public static final int CIM_ERR_ACCESS_DENIED = -1;
    public static final int CIMCLIENT_ERR_CONNECTION_FAILED = -2;
	public static final int CIMCLIENT_ERR_TIMED_OUT = -3;
    public static final int CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED = -4;
    public  static final int CIMCLIENT_ERR_HTTP_ERROR = -5;
    public  static final int CIM_ERR_SSL_NONSSL = -6;
    
    public static final String ROOT_NAMESPACE = "root/cimv2";
	
	public static final String CIM_OPERATINGSYSTEM = "CIM_OperatingSystem";

	public static final String CIM_COMPUTERSYSTEM = 
															  "CIM_ComputerSystem";
	
	/**
	 * Every error text is built as the "WBEM_collector_failed" entry, a space, the managed system
	 * name, then a suffix entry such as "_invalid_user" or "_machine_might_be".
	 */
	static ResourceBundle res = ResourceBundle.getBundle(
										 "com.hp.mx.core.tools.identification.wbem");
   
    public static DebugSubsystem wbemDebug =
			DebugOutput.getDebugSubsystem(
					"WBEMIdentification",
					"WBEM/WMI debugs ");
					
	// the name of local managed system
	private String  m_localManagedSystem = null;
	private CIMClient m_cimclient = null;
	/**
	 * Port and SSL flag that the public connectSystem() uses; the private connectSystem overwrites
	 * m_isSSLPort on each attempt, including attempts that then fail.
	 */
	private int m_localPort = WBEM_DEFAULT_SSLPORT;
	private boolean m_isSSLPort = true;
    private String    m_user;
    private String    m_passwd;
    /**
     * When non-null, connections are made to this host instead of the managed system, and
     * changeNamespace and buildNameSpace prefix namespaces with the device.
     */
    private String    m_proxy;
    /**
     * Namespace handed to CIMNameSpace on the next connect; changing it has no effect on an open
     * client until a reconnect.
     */
    private String    m_nameSpace;
    private CIMNameSpace m_clientNameSpace = null;

	public MxWBEMConnect( )
    {
	    super();
		m_nameSpace = null;
	    m_user      = null;
	    m_passwd    = null;
	    m_proxy = null;
    }
    
    public int getPort()
    {
		return m_localPort;
    }

	public String getProxy()
	{
		return m_proxy;
	}

	public void setProxy(String srcName)
	{
		m_proxy = srcName;
	}


	public boolean isSSLPort()
	{
		return m_isSSLPort;
	
	}
    public void setPort( int nport, boolean bsecuredPort)
    {
		m_isSSLPort = bsecuredPort;
		m_localPort = nport;
    }

    public String getUser()
    {
		return m_user;
    }

    public void setUser( String nuser )
    {
		m_user = nuser;
    }

    public void setPasswd( String pwd )
    {
        m_passwd = pwd;
    }

    public String getPasswd( )
    {
        return m_passwd;
    }
    
    public String getManagedSystem() {
    	return m_localManagedSystem;
    }
    
    public void setManagedSystem(String managedSystem) {
    	m_localManagedSystem = managedSystem;
          DebugOutput.log(
    				wbemDebug,
    				20,
    				"MxWBEMConnect: Managed System set to : "+m_localManagedSystem);
    }

    /**
     * Null before any connect, after disconnect, and after any failed attempt, because every
     * failure path clears m_cimclient.
     */
    public CIMClient getConnectHandle()  {
    return m_cimclient;
    	}
    	public String getNamespace() {
    		return m_nameSpace;
    	}
    	public void setNamespace(String ns) {
    		m_nameSpace = ns;
    	}
    	/**
    	 * With a proxy, the requested namespace is prefixed with the string MxWMIIP.getWMIIPFormat
    	 * derives from the managed system. It reconnects only when the resulting namespace differs
    	 * from the current one, closing the old client first; on a first call it just connects. It
    	 * returns true when nothing changed, otherwise the result of connectSystem().
    	 */
    	public boolean changeNamespace(String ns) {
    		String newNS;
    		boolean ret = true;
    		if (m_proxy != null) {
    			newNS = MxWMIIP.getWMIIPFormat(m_localManagedSystem);
    			newNS = newNS + ns;
    		}
    		else
    			newNS = ns;

    		if (m_nameSpace == null)
    		{
    			 m_nameSpace = newNS;
    			 ret = connectSystem();

    		}
    		else if (newNS.equals(m_nameSpace) == false)
    		{
    			 m_nameSpace = newNS;
    			 disconnect();

    			 ret = connectSystem();
    		 }
    		DebugOutput.log(
     				wbemDebug,
     				25,
     				"MxWBEMConnect:changeNamespace ns="+ns+ " to newNS="+newNS+" m_namespace="+m_nameSpace.toString()+
     				" host="+(m_cimclient != null ? m_cimclient.getNameSpace().toString() : null));
    		return ret;
    		 
    		
    	}	

	/**
	 * Probes root/cimv2 on SSL port 5989 and, if that does not yield a CIM_OperatingSystem
	 * instance and non-SSL is allowed, on port 5988. It records the port that worked in
	 * m_localPort and m_isSSLPort and leaves that client open in m_cimclient. If neither port
	 * answers, it throws with CIM_ERR_SSL_NONSSL.
	 */
	public void determineConnectionPort() throws
		MxCollectorConnectionFailedException
    {
		boolean connectToSSL = false, connectToNonSSL=false;
		CIMException sslErr=null,  nonSSLErr = null;
		String  errMsg = null;
		String	error = null;
		int nonSSLPort = WBEM_DEFAULT_PORT;
		int         sslPort = WBEM_DEFAULT_SSLPORT;
 		
		try
		{
            // first try the default SSL port
 			m_nameSpace = ROOT_NAMESPACE;
 			sslPort = WBEM_DEFAULT_SSLPORT;

 			connectSystem(sslPort,true);
 			CIMObjectPath    pa1 = new CIMObjectPath( CIM_OPERATINGSYSTEM,
 						m_nameSpace );
 
 			// A successful connect alone proves little, because the client is created locally;
 			// enumerating CIM_OperatingSystem is what actually talks to the CIM server and
 			// surfaces access or network errors.
 			Enumeration  enumInst = m_cimclient.enumerateInstances( pa1,true, true, false, false, null );
 			// An empty enumeration, or a null first element, throws nothing but leaves
 			// connectToSSL false, so the non-SSL attempt follows.
 			if (enumInst.hasMoreElements() == true ) {
 				CIMInstance cimInst = (CIMInstance) enumInst.nextElement();
  				if (cimInst != null ) {
 					connectToSSL = true;
 					DebugOutput.log(
 							wbemDebug,    
 							20,
 							 ("D SSL success: device=" + m_localManagedSystem + "; user=" + m_user + 
 							  "pass=" + "****"));
 				}
 				else {
 					DebugOutput.log(
 							wbemDebug,    
 							10,
 							 ("D SSL success, no instance: device=" + m_localManagedSystem + "; user=" + m_user + 
 							  "pass=" + "****"));
 				}
 			}
 		}
		catch ( CIMException cimex )
 		{
 			DebugOutput.log( wbemDebug,
 					5,
 					"D SSL failed: device=" + m_localManagedSystem + ";user=" + m_user +
 						";pass="  + "*****" + " Err=" + cimex.toString()+ ";ErrP=" + (String)cimex.getParams()[0]);
 
 			// In this SSL attempt only the two timeout cases throw; access-denied, other
 			// connection, handshake and HTTP failures build a message and then fall through to the
 			// non-SSL attempt.
 			String failReason = cimex.getID();
 			// set our client namsespace and handle to null
 			m_clientNameSpace = null;
 			m_cimclient = null;
 			connectToSSL = false;
 			nonSSLErr = cimex;
 				
 			if( failReason.equals( "CIM_ERR_ACCESS_DENIED" ) ) {
 				error = res.getString("WBEM_collector_failed" ) + " " +
 				m_localManagedSystem + res.getString( "_invalid_user" );
 				MxCollectorConnectionFailedException collectorEx =
 				new MxCollectorConnectionFailedException(error, CIM_ERR_ACCESS_DENIED);
			}
 			else if (failReason.equals("CIMCLIENT_ERR_CONNECTION_FAILED")) {
 				errMsg = (String)cimex.getParams()[0];
 				error = res.getString("WBEM_collector_failed" ) +
 					" " + m_localManagedSystem + res.getString( "_machine_might_be" );
 					// A connection failure whose text says "No route to host" or "Connection timed
 					// out" is reported as CIMCLIENT_ERR_TIMED_OUT (-3) instead of -2.
 					if ( (errMsg.indexOf( "No route to host" ) != -1) ||
 					(errMsg.indexOf("Connection timed out") != -1) ) {
 						MxCollectorConnectionFailedException collectorEx =
 							new MxCollectorConnectionFailedException(error,CIMCLIENT_ERR_TIMED_OUT);
 						throw collectorEx;
 				}
 				else {
 					MxCollectorConnectionFailedException collectorEx =
 						new MxCollectorConnectionFailedException(error,CIMCLIENT_ERR_CONNECTION_FAILED);
 				}
 			}
 			else if (failReason.equals("CIMCLIENT_ERR_TIMED_OUT")) {
 				error = res.getString("WBEM_collector_failed" ) +
 						" " + m_localManagedSystem + res.getString( "_machine_might_be" );
 				MxCollectorConnectionFailedException collectorEx =
 					new MxCollectorConnectionFailedException(error,CIMCLIENT_ERR_TIMED_OUT);
 				throw collectorEx;				
            }
            else if ( failReason.equals(
            			"CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED" ) )
            {
                errMsg=(String)cimex.getParams()[0];
                error= res.getString(
                            "WBEM_collector_failed")+
                        " " + m_localManagedSystem +
                        res.getString("_machine_might_be");
                MxCollectorConnectionFailedException collectorEx =
                    new MxCollectorConnectionFailedException(
                            error,
                            CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED);
            }
            else if ( failReason.equals(
                    "CIMCLIENT_ERR_HTTP_ERROR" ) )
            {
                    errMsg = (String) cimex.getParams()[0];
                    error = res.getString(
                            "WBEM_collector_failed" ) +
                            " " + m_localManagedSystem +
                            res.getString( "_couldn_t_find" );
                    MxCollectorConnectionFailedException collectorEx =
                            new MxCollectorConnectionFailedException(
                                    error,
                                    CIMCLIENT_ERR_HTTP_ERROR );
            }

 		}
 		if (connectToSSL) {
 			m_isSSLPort = true;
 			m_localPort = sslPort;
 		}
 		else {
 			// now try default nonSSL
  			m_cimclient = null;
 			m_clientNameSpace = null;	
			// The plain-HTTP attempt runs only when the global checkWMIProxy.bWBEMnonSSL switch is
			// on; otherwise an SSL failure goes straight to the final CIM_ERR_SSL_NONSSL error.
			if (checkWMIProxy.bWBEMnonSSL == true) {
	 			try
	 			{
	 	            // assume that it is sec level 2; i.e. nonSSL
	 				m_nameSpace = ROOT_NAMESPACE;
	 				nonSSLPort = WBEM_DEFAULT_PORT;

	 				connectSystem(nonSSLPort,false);
	 				CIMObjectPath    pa1 = new CIMObjectPath( CIM_OPERATINGSYSTEM,
	 							m_nameSpace );
	 	
	 				Enumeration  enumInst = m_cimclient.enumerateInstances( pa1, true, true, false, false,null );
	 				if (enumInst.hasMoreElements() == true) {
	 					CIMInstance cimInst = (CIMInstance) enumInst.nextElement();
	 					if (cimInst != null) {
	 						connectToNonSSL = true;
	 						DebugOutput.log(
	 								wbemDebug,    
	 								20,
	 								 ("D NONSSL success: device=" + m_localManagedSystem + "user=" + m_user + 
	 									  "pass=" + "****"));
	 					}
	 					else {
	 						DebugOutput.log(
	 								wbemDebug,    
	 								10,
	 								 ("*** D NONSSL success,no instance: device=" + m_localManagedSystem + "user=" + m_user + 
	 									  "pass=" + "****"));
	 					}
	 				}
	 			}
	 			catch ( CIMException cimex )
	 			{
	 				DebugOutput.log( wbemDebug,
	 						5,
	 						"D NONSSL failed: device=" + m_localManagedSystem + "user=" + m_user + 
	 							"pass=" + "*****" + " Error=" + cimex.toString());
	 	
	 				String failReason = cimex.getID();
	 				// set our client namsespace and handle to null
	 				m_clientNameSpace = null;
	 				m_cimclient = null;
	 				sslErr  = cimex;
	 				connectToNonSSL = false;
	 					
	 				// Here access-denied, timeout and connection failures all throw at once. Other
	 				// IDs, such as a handshake failure, reach the combined error at the end.
	 				if( failReason.equals( "CIM_ERR_ACCESS_DENIED" ) ) {
	 					error = res.getString("WBEM_collector_failed" ) + " " +
	 					m_localManagedSystem + res.getString( "_invalid_user" );
	 					MxCollectorConnectionFailedException collectorEx =
	 					new MxCollectorConnectionFailedException(error, CIM_ERR_ACCESS_DENIED);
	 					throw collectorEx;
	 				}
	 				else if (failReason.equals("CIMCLIENT_ERR_TIMED_OUT")) {
	 					errMsg = (String)cimex.getParams()[0];
	 					error = res.getString("WBEM_collector_failed" ) +
	 							" " + m_localManagedSystem + res.getString( "_machine_might_be" );
	 					MxCollectorConnectionFailedException collectorEx =
	 						new MxCollectorConnectionFailedException(error,CIMCLIENT_ERR_TIMED_OUT);
	 					throw collectorEx;
	                }
	 				else if (failReason.equals("CIMCLIENT_ERR_CONNECTION_FAILED")) {
	 					errMsg = (String)cimex.getParams()[0];
	 					error = res.getString("WBEM_collector_failed" ) +
	 					" " + m_localManagedSystem + res.getString( "_machine_might_be" );
	 					if ( (errMsg.indexOf( "No route to host" ) != -1) ||
	 					(errMsg.indexOf("Connection timed out") != -1) ) {
	 						MxCollectorConnectionFailedException collectorEx =
	 							new MxCollectorConnectionFailedException(error,CIMCLIENT_ERR_TIMED_OUT);
	 						throw collectorEx;
	 				}
	 				else {
	 					MxCollectorConnectionFailedException collectorEx =
	 						new MxCollectorConnectionFailedException(error,CIMCLIENT_ERR_CONNECTION_FAILED);
	 					throw collectorEx;
				}
	 			}
	 		}
 			}
 			else {
 	 			DebugOutput.log(
 						wbemDebug,
 						10,
 						 ("SKIP D nonSSL: device" + m_localManagedSystem));
 	 			connectToNonSSL = false;
 	 		}
 			if (connectToNonSSL) {
 				m_isSSLPort = false;
 				m_localPort = nonSSLPort;
 			}

 		}
 		// Reached when SSL found no instance and the non-SSL attempt either was skipped, found no
 		// instance, or failed with an unlisted ID.
 		if (!connectToSSL && !connectToNonSSL ) {
 			error = res.getString("WBEM_collector_failed" ) +
 					" " + m_localManagedSystem + res.getString( "_WBEM_provider_might" );
 			MxCollectorConnectionFailedException collectorEx =
 				new MxCollectorConnectionFailedException(error,CIM_ERR_SSL_NONSSL);
 			throw collectorEx;

 		}

    }
	
	
	/**
	 * Single probe on the caller's namespace and port, used for proxy connections, with no
	 * second-port fallback. Every listed failure ID throws at once; an unlisted ID or an empty
	 * enumeration ends in CIM_ERR_SSL_NONSSL.
	 */
	public void determineConnectionPort(String ns, int nport) throws
	MxCollectorConnectionFailedException
    {
		boolean connectToSSL = false, connectToNonSSL=false;
		CIMException sslErr=null,  nonSSLErr = null;
		String  errMsg = null;
		String	error = null;
		int nonSSLPort = 0;

 		
		try
		{
 			m_nameSpace = ns;

 			// The SSL choice comes from the current m_isSSLPort, so setPort must be called before
 			// this method to select http or https.
 			connectSystem(nport,m_isSSLPort);
 			CIMObjectPath    pa1 = new CIMObjectPath( CIM_OPERATINGSYSTEM,
 						m_nameSpace );
 
 			Enumeration  enumInst = m_cimclient.enumerateInstances( pa1, true, true, false, false, null );
 			if (enumInst.hasMoreElements() == true) {
 				CIMInstance cimInst = (CIMInstance) enumInst.nextElement();
 				if (cimInst != null) {
 					connectToSSL = true;
 					DebugOutput.log(
 							wbemDebug,    
 							20,
 							 ("proxy success: device=" + m_localManagedSystem + "; user=" + m_user + "pass=" + "*****" + " ns=" + ns));
 				}
 				else {
 					DebugOutput.log(
 							wbemDebug,    
 							20,
 							 ("proxy success,no instance: device=" + m_localManagedSystem + "; user=" + m_user + "pass=" + "*****" + " ns=" + ns));
 				}
 			}
 		}
		catch ( CIMException cimex )
 		{
 			DebugOutput.log( wbemDebug,
 					5,
 					"proxy failed: device=" + m_localManagedSystem + "user=" + m_user + 
 						"pass=" + "*******" + " Error=" + cimex.toString());
 
 			String failReason = cimex.getID();
 			// set our client namsespace and handle to null
 			m_clientNameSpace = null;
 			m_cimclient = null;
 			connectToSSL = false;
 			nonSSLErr = cimex;
 				
 			if( failReason.equals( "CIM_ERR_ACCESS_DENIED" ) ) {
 				error = res.getString("WBEM_collector_failed" ) + " " +
 				m_localManagedSystem + res.getString( "_invalid_user" );
 				MxCollectorConnectionFailedException collectorEx =
 				new MxCollectorConnectionFailedException(error, CIM_ERR_ACCESS_DENIED);
 				throw collectorEx;
 			}
 			else if (failReason.equals("CIMCLIENT_ERR_CONNECTION_FAILED")) {
 				errMsg = (String)cimex.getParams()[0];
 				error = res.getString("WBEM_collector_failed" ) +
 				" " + m_localManagedSystem + res.getString( "_machine_might_be" );
 				if ( (errMsg.indexOf( "No route to host" ) != -1) ||
 				(errMsg.indexOf("Connection timed out") != -1) ) {
 					MxCollectorConnectionFailedException collectorEx =
 						new MxCollectorConnectionFailedException(error,CIMCLIENT_ERR_TIMED_OUT);
 					throw collectorEx;
 				}
 				else {
 					MxCollectorConnectionFailedException collectorEx =
 						new MxCollectorConnectionFailedException(error,CIMCLIENT_ERR_CONNECTION_FAILED);
 					throw collectorEx;
               }
 			}
            else if ( failReason.equals(
            			"CIMCLIENT_ERR_TIMED_OUT" ) )
            {
                errMsg=(String)cimex.getParams()[0];
                error= res.getString(
                            "WBEM_collector_failed")+
                        " " + m_localManagedSystem +
                        res.getString("_machine_might_be");
                MxCollectorConnectionFailedException collectorEx =
                    new MxCollectorConnectionFailedException(
                            error,
                            CIMCLIENT_ERR_TIMED_OUT);
                throw collectorEx;
            }
 			else if ( failReason.equals(
 					"CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED" ) ) {
            errMsg=(String)cimex.getParams()[0];
            error= res.getString(
                        "WBEM_collector_failed")+
                    " " + m_localManagedSystem +
                    res.getString("_machine_might_be");
            MxCollectorConnectionFailedException collectorEx =
                new MxCollectorConnectionFailedException(
                        error,
                        CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED);
            throw collectorEx;
           }
 			else if ( failReason.equals(
                    "CIMCLIENT_ERR_HTTP_ERROR" ) ) {
                    errMsg = (String) cimex.getParams()[0];
                    error = res.getString(
                            "WBEM_collector_failed" ) +
                            " " + m_localManagedSystem +
                            res.getString( "_couldn_t_find" );
                    MxCollectorConnectionFailedException collectorEx =
                            new MxCollectorConnectionFailedException(
                                    error,
                                    CIMCLIENT_ERR_HTTP_ERROR );
                    throw collectorEx;
 			}
       		}
 		// On success the given port becomes m_localPort, so later connectSystem() calls reuse it.
 		if (connectToSSL) {
 			m_isSSLPort = true;
 			m_localPort = nport;
 		}
 		else {
 			error = res.getString("WBEM_collector_failed" ) +	" " +
 				m_localManagedSystem + res.getString( "_WBEM_provider_might" );
 				MxCollectorConnectionFailedException collectorEx =
 					new MxCollectorConnectionFailedException(error,CIM_ERR_SSL_NONSSL);
 	 			throw collectorEx;

 		}

    }

	
	
	
	/**
	 * Reconnects with the stored port and SSL flag and reports failure as false instead of an
	 * exception; m_nameSpace must be set beforehand.
	 */
	public boolean connectSystem() {
		boolean bRet = false;

		try {
		connectSystem(m_localPort,m_isSSLPort);
		bRet = true;
		}
		catch (CIMException e) {
			return false;
		}

		return bRet;


	}
	private void connectSystem(int port,boolean bIsSSLport) throws  CIMException{
		String attachName = "";

		try {
				if (m_proxy != null) {
					attachName = m_proxy + ":" + port;
				}
				else
					attachName = m_localManagedSystem + ":" + port;

			
				if (bIsSSLport) {
					m_isSSLPort = true;
					attachName = "https://" + attachName;
				}
				else {
					m_isSSLPort = false;
					attachName = "http://" + attachName;
				}
			
                //
				// Create a name space path on this remote system.
                // To authenticate, we need system name, username and password
				//
				
				m_clientNameSpace = new CIMNameSpace( attachName, m_nameSpace );
			
				// Create a client on this name space with user name and password.
				m_cimclient = new CIMClient(m_clientNameSpace, m_user, m_passwd, 2);		
            
				// MxWBEMIdentifier.wbemTimeout is in seconds and the client expects milliseconds,
				// so 30 becomes 30000.
				m_cimclient.setTimeout(MxWBEMIdentifier.wbemTimeout*1000); // wbemTimeout is set in second
				DebugOutput.log(
						wbemDebug,    
						25,
					    "CIMClient created successfully on NS="+ m_cimclient.getNameSpace().getNameSpace()+
						"host="+m_cimclient.getNameSpace().toString());  
			}
			catch ( CIMException cimex )
			{
				DebugOutput.log(
						wbemDebug,
						5,
						"CIMClient Failed to access CIMOM "
						+ "attachname=" + attachName 
					    + " Error= " + cimex.toString());  
				// Clearing both fields before rethrowing lets callers test getConnectHandle() for
				// null after any failure.
				m_clientNameSpace = null;
				m_cimclient = null;
				throw ( cimex);
			
			}	
	}

	public void disconnect(){
		 try
	    {
	        if (m_cimclient != null){

	        	// If close throws, the error is only logged and both fields keep the old client
	        	// and namespace.
	        	m_cimclient.close();
	        	m_cimclient = null;
	        	m_clientNameSpace = null;
	        	
	        }
	        
	    }
	    catch ( CIMException ex )
	    {
	        DebugOutput.log(
                wbemDebug,
                5,
                "MxWBEMConnect:disconnect device=" + m_localManagedSystem + " error:" + ex.getMessage());
	        DebugOutput.log(
                    wbemDebug,
                    5,
                    "MxWBEMConnect:disconnect device=" + m_localManagedSystem + " errot:" + ex.toString());		
	    }
	}

	
	/**
	 * With a proxy, dev "hostA" and inNS "root/cimv2" give "hostA/root/cimv2"; without one, inNS
	 * is returned unchanged.
	 */
	public   String buildNameSpace(String dev, String inNS)
	{

	    String sRet = null;
	
	    if (m_proxy != null) {
	        sRet =dev + "/" + inNS;
	    }
	    else
	        sRet = inNS;
	
	    return(sRet);
	
	}
	
	
}
