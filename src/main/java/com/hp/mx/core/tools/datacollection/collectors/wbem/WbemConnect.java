package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.CollectorException;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;

/**
 * Holds the settings and client for one CIMOM connection; one namespace per connection, so a
 * namespace change forces a new client.
 */
public class WbemConnect implements WbemConstants {
	
	// local class variables defined here
	private int m_localPort 		= SSL_PORT;
	private boolean m_isSSLPort 	= true;
	private String  m_localManagedSystem 	= null;
	private CIMClient m_cimclient	= null; 
	private String m_nameSpace;
	private String m_user;
	private String m_passwd;
	private CIMNameSpace m_clientNameSpace = null;

	private static final String TRACER_NAME = "WbemConnect";
	public static DebugSubsystem dbg = DcGlobals.roDebug;
	// object constructor
	public WbemConnect(){
		m_nameSpace = null;
		m_user = null;
		m_passwd = null;
    }
	
	// getter for current port
	public int getPort(){
		return m_localPort;
	}
	
	// getter for current setting ssl/non-ssl
	public boolean isSSLPort(){
		return m_isSSLPort;
	}
	
	// setter for port and port protocol ssl/non-ssl. 
	// if new port configured, cimclient should be reconnected.
	public void setPort(int port, boolean isSSLPort){
		m_isSSLPort = isSSLPort;
		if (m_localPort != port){
			m_localPort = port;
		}
	}
	
	// getter for the user identification for the current connection
	public String getUser(){
		return m_user;		
	}
	
	// setter for the user identification for the current connection
	// if new user configured, cimclient should be reconnected.
	public void setUser(String nuser){
		
		m_user = nuser;
	
	}
	
	// setter for the password related with user identification for the 
	// current connection.
	// If new password configured, cimclient should be reconnected
	public void setPasswd(String pwd){
		
		m_passwd = pwd;
	
	}
	
	// getter for host name of managed system. 
	public String getManagedSystem(){
		return m_localManagedSystem;
	}
	
	// setter for host name of managed system. 
	public void setManagedSystem(String managedSystem){
		m_localManagedSystem = managedSystem;
	}
		
	// getter for cimclient handler.
	public CIMClient getConnectHandle(){
		return m_cimclient;
	}
	
	// getter for the nameSpace for the current connection
	public String getNamespace(){
		return m_nameSpace;		
	}
	
	// setter for the current wbem namespace, if there is no namespace,
	// it will be set directly.
	// If before settting, a namespace has been set, call changeNamespace()
	// method to change.
	public void setNamespace(String ns){
		
		m_nameSpace = ns;
	
	}
	
	// now support one wbem namespace per connection, not allow changing namespace in
	// in one connection, if namespace changed,the platform connection should be 
	// reconnected. 
	public boolean changeNamespace(String ns){
		boolean ret = true;
		String METHOD_NAME = "MxWBEMConnect:changeNameSpace()";		
			
		if (m_nameSpace == null){
			
			// change namespace, reconnect the managed system
			m_nameSpace = ns;
			if(!connectSystem()){
				ret = false;
			}
			
		}else{
			// ns must be non-null here or equals throws a NullPointerException.
			if(!ns.equals(m_nameSpace)){
				
				// namespace changed, the connection should be reconnected
				// with new namespace.
				m_nameSpace= ns;
				
				// cim connection may be broken at server side,
				m_cimclient = null;
				m_clientNameSpace = null;
					
				if(!connectSystem())				
					ret = false;
			}
		}
		return ret;
	}
	
	// determine connection port - non-SSL or SSL port.
	// setPort(int, boolean) method should be called before using 
	// this method.
	// Here we first to try SSL port. if failed, we will try 
	// non-SSL port. If still failed, we will recognize it is not 
	// possible to collect whatever how.
   	public void determineConnectionPort() throws CollectorException{
			
		String METHOD_NAME = "MxWBEMConnect:determineConnectionPort()";
		dbg.enter(METHOD_NAME);
		dbg.log(10, METHOD_NAME);
		final String ROOT_NAMESPACE = "root/cimv2";
		// the connection is tested by getting the CIM_ComputerSystem class
		final String CIM_OPERATINGSYSTEM = "CIM_ComputerSystem"; 
		final int SSL_PORT = 5989;
		final int NONSSL_PORT = 5988;
		
		boolean connectToSSL, connectToNonSSL;
		connectToSSL = connectToNonSSL = false;
		CIMException sslErr = null;
		CIMException nonSSLErr = null;
		String errMsg = null;
		String error = null;
		
		int sslPort = 0;
		int nonSSLPort = 0;
		
		String connectionTimeOut = GlobalSettings.getProperty("WBEM_Connection_Timeout","1000");
		// The connect timeout is set JVM-wide through a system property, so it affects every later
		// connection in the process.
		System.setProperty("java.net.connectiontimeout",connectionTimeOut);
		
		
		// First try to connect to the SSL Port
		try{				
			m_nameSpace = ROOT_NAMESPACE;
			
			sslPort = SSL_PORT;
			connectSystem(sslPort, true);
			
			CIMObjectPath pa1 = new CIMObjectPath(CIM_OPERATINGSYSTEM, m_nameSpace);
			dbg.log(10, "CIMObjectPath created successfully");
			// Setting a Timeout
			m_cimclient.setTimeout(GlobalSettings.getPropertyAsInt("WBEM_Data_Collection_Timeout", 300000));
			m_cimclient.getClass(pa1,true,true,false,null);
			connectToSSL = true;
			
		}catch(CIMException e){
			dbg.log(10, "Problem in getting Connection");
			
			if ( "CIM_ERR_ACCESS_DENIED".equals(e.getID())){
				error = ""+m_localManagedSystem+"";
				CollectorException collectore = new CollectorException(error);
				dbg.log(10,error);
			}else if("CIMCLIENT_ERR_CONNECTION_FAILED".equals(e.getID())){
				// Assumes the exception carries a String message as its first parameter; an empty
				// array or a null message throws a runtime exception out of this method.
				errMsg = (String)e.getParams()[0];
				if(errMsg.indexOf("No route to host") != -1 || 
					errMsg.indexOf("Connection timed out") != -1){
					error = WBEM_FAILED+m_localManagedSystem+MACHINE_DOWN;
					CollectorException collectore = new CollectorException(error);
					dbg.log(10,error);
				}				
			}		else if("CIMCLIENT_ERR_TIMED_OUT".equals(e.getID())){
				errMsg = (String)e.getParams()[0];
					error = WBEM_FAILED+m_localManagedSystem+MACHINE_DOWN;
					CollectorException collectore = new CollectorException(error);
					dbg.log(10,error);
			} else if("CIMCLIENT_ERR_SSL_HANDSHAKE_FAILED".equals(e.getID())){
				errMsg = (String)e.getParams()[0];
					error = WBEM_FAILED+m_localManagedSystem+MACHINE_DOWN;
					CollectorException collectore = new CollectorException(error);
					dbg.log(10,error);
			}
			else if("CIMCLIENT_ERR_HTTP_ERROR".equals(e.getID())){
				errMsg = (String)e.getParams()[0];
				if (errMsg.indexOf(COULDNT_FIND) != -1){
					error = WBEM_FAILED+m_localManagedSystem+COULDNT_FIND;
					CollectorException collectore = new CollectorException(error);
					dbg.log(10,error);
				}
				}
			
			m_clientNameSpace = null;
			m_cimclient = null;
			connectToSSL = false;
			nonSSLErr = e;	
		}
		
		if(connectToSSL){
    		m_isSSLPort = true;
			m_localPort = sslPort;
		} 
		// if ssl failed, try the non SSL port, only if the WBEMnonSSLEnabled property is not false
		else if(!GlobalSettings.getProperty("WBEMnonSSLEnabled","false").trim().equalsIgnoreCase("false"))
		{
			m_cimclient = null;
			m_clientNameSpace = null;
			dbg.log(10, " Trying non SSL Port");
			// Then the non-SSL Port
			try {
				m_nameSpace = ROOT_NAMESPACE;
				nonSSLPort = NONSSL_PORT;
				connectSystem(nonSSLPort, false);
				
				CIMObjectPath pa1 = new CIMObjectPath(CIM_OPERATINGSYSTEM, m_nameSpace);
				// Setting a Timeout
				m_cimclient.setTimeout(GlobalSettings.getPropertyAsInt("WBEM_Data_Collection_Timeout", 300000));
				m_cimclient.getClass(pa1,true,true,false,null);
				dbg.log(10, " Got CIM_Class");
				connectToNonSSL = true;			
			} catch (CIMException  e) {
				dbg.log(10," for non-SSL connection - Failed to access CIMOM: Error: "+e.toString());
				dbg.exception(e);
				
				// these errors on the non-ssl connection are reported right away
				if ( "CIM_ERR_ACCESS_DENIED".equals(e.getID())){
					error = WBEM_FAILED+m_localManagedSystem+INVALID_USER;
					CollectorException collectore = new CollectorException(error);
					dbg.log(10,error);
					throw collectore;
				}	else if("CIMCLIENT_ERR_TIMED_OUT".equals(e.getID())){
					errMsg = (String)e.getParams()[0];
						error = WBEM_FAILED+m_localManagedSystem+MACHINE_DOWN;
						CollectorException collectore = new CollectorException(error);
						dbg.log(10,error);
						throw collectore;
				} else if("CIMCLIENT_ERR_CONNECTION_FAILED".equals(e.getID())){
					errMsg = (String)e.getParams()[0];
					if(errMsg.indexOf("No route to host") != -1 || 
						errMsg.indexOf("Connection timed out") != -1){
						error = WBEM_FAILED+m_localManagedSystem+MACHINE_DOWN;
						CollectorException collectore = new CollectorException(error);
						dbg.log(10,error);
						throw collectore;
					}				
				}
				
			 	
				m_clientNameSpace = null;
				m_cimclient = null;
			
				sslErr = e;
				connectToNonSSL = false;			
			}
           	
            	
			if(connectToNonSSL){
				m_isSSLPort = false;
				m_localPort = nonSSLPort;
				dbg.log(10, m_localManagedSystem + 
						" connects to cimserver via the non-SSL port.");
			}
    	}
		// if fails to connect both SSL Port and Non SSL Port, report error
		if(!connectToSSL && !connectToNonSSL){
			// unable to determine the port type.
			error = WBEM_FAILED+m_localManagedSystem+WBEM_NOT_INSTALLED;
			CollectorException collectore = new CollectorException(error);
			throw collectore;
		}
	
	}
	
	// connects the managed system with the current port and protocol,
	// returns false if the connection could not be established.
	public boolean connectSystem(){
		
		try {
			connectSystem(m_localPort, m_isSSLPort);
		} catch (CIMException e1) {
			return false;
		}
		return true;
	}
	
	// private connectSystem() which will be called after connection port
	// determined.
	private void connectSystem(int port, boolean isSSLPort)throws CIMException{
		
		String METHOD_NAME = "MxWBEMConnect:connectSystem()";
		dbg.enter( " Connecting to: "+m_localManagedSystem);
		String attachName = null;

		try {
			
			// get the mapped uri to_attach
			if(isSSLPort){

				m_isSSLPort = true;
				// sets SSL based on the passed in parameters
				attachName = "https://" + m_localManagedSystem + ":" + port;
			}
			else{
				
				m_isSSLPort = false;
				// sets non SSL based on the passed in parameters
				attachName = "http://" + m_localManagedSystem +":"+ port;
			}
			
			m_clientNameSpace = new CIMNameSpace(attachName, m_nameSpace);

			dbg.log(10, "attach name= "+attachName);
			// The client carries a 120000 ms timeout; determineConnectionPort raises it afterwards
			// from WBEM_Data_Collection_Timeout, default 300000 ms.
			m_cimclient = new CIMClient(m_clientNameSpace, m_user, m_passwd, 2);
			dbg.log(10, "CIMClient created successfully");	
			// Setting a Timeout
			m_cimclient.setTimeout(120000);
					
		} catch (CIMException e) {

			dbg.log(10,"Failed to access CIMOM: Error= "+e.toString());
			// clear the errors to recover;
			// may mark the CIMClient with false.
			m_clientNameSpace = null;
			m_cimclient = null;
			dbg.exception(e);
			dbg.exit("MxWBEMConnect:connectSystem()");
			// rethrow the exception for capture in the invoker
			throw e;
		}
	
	}
	
	// this method should be called after cim operation on the connection 
	// when you need to disconnect.
	//
	// cimclient.close() just close the httpService and the socket,
	// nothing else. It doesn't release all resources which belong to 
	// this cimclient object. So we don't need to worry close exception.
	
	public void disconnect(){
		
		String METHOD_NAME = "MxWBEMConnect:disconnect()";
        try{
            m_cimclient.close();
        }catch(CIMException ex){
        }catch(Exception ex){
        }
		
	}
	
	/** this method sets up the environment for accessing wbem providers
	 *	 the property file cimclient.properties from the identification directory
	 *	 tells the CIMOM client how to connect to the cimom
	 */
	public void initializeConfigFile(){
		// we need to read cimclient.properties from the identification directory
		String METHOD_NAME = "WBEMConnect:initializeConfigFile()";
		dbg.enter("WBEMConnect:initializeConfigFile()");

		final String TRUST_STORE_NAME = "hp.keystore";
		final String CIM_PROPERTIES_NAME = "cimclient.properties";
		String cimpropertyFN;
		String truststoreFN;

		File collectorconfdir = null;
		String collectorconfPath = null;
		cimpropertyFN = "."+ File.separator + CIM_PROPERTIES_NAME;
		String truststorePath = null;
		truststoreFN = "."+ File.separator + TRUST_STORE_NAME;

		collectorconfdir = MxPathProperty.getExpandedPath("IDENTIFICATION");
		try{
			collectorconfPath = collectorconfdir.getCanonicalPath();
			 cimpropertyFN= collectorconfPath + File.separator + CIM_PROPERTIES_NAME;
			File cimpropertyFile = new File(cimpropertyFN);
			if(!cimpropertyFile.exists()){
				dbg.log(10, "Trying to Load cimclient.properties from non standard location");
				cimpropertyFN = "c:\\nimbus\\src\\config\\DeliverAuto\\identification"+ File.separator + CIM_PROPERTIES_NAME;
			}

			truststorePath = MxPathProperty.getExpandedPath("CERTSTOR").getCanonicalPath();
			truststoreFN = truststorePath + File.separator + TRUST_STORE_NAME;
			File truststorefile = new File(truststoreFN);
			if(!truststorefile.exists()){
				dbg.log(10, "trying to Load trustsource from non standard location");
				// A missing trust store falls back to a path relative to the working directory,
				// which is not checked for existence.
				truststoreFN = "."+ File.separator + TRUST_STORE_NAME;
			}
		}catch (Exception io){
			cimpropertyFN = "c:\\nimbus\\src\\config\\DeliverAuto\\identification"+ File.separator + CIM_PROPERTIES_NAME;
			truststoreFN = "c:\\nimbus\\src\\config\\DeliverAuto\\certstor"+ File.separator + TRUST_STORE_NAME;
		}

		dbg.log(10,cimpropertyFN);
		System.setProperty ("org.snia.wbem.cimom.properties", cimpropertyFN);
		System.setProperty (TRUSTSTOREPROP, truststoreFN);

		dbg.exit("WBEMConnect:initializeConfigFile()");

   }
	
}
