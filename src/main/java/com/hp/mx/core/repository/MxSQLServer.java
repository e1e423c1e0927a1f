package com.hp.mx.core.repository;

import com.hp.mx.utilities.MxPassword;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
  * This class is used to get the important database information from the properties
  * file. Other parts of the program can access the information easily by the methods
  * defined in this file.
  * 
  */
public class MxSQLServer {
	
	/**
	 * Used as the host name when the local address cannot be resolved.
	 */
	public static final String LOCAL_HOST_NAME = "localhost";
	
	private String myHostName;
	private int myPortNumber;
	private String myUserName;
	private String myUserPasswd;
	private String myAdminName;
	private String myAdminPasswd;
	private String myJDBCURL;
	private String myDatabase;
	private String myAdminDatabase;
	private String myJDBCDriver;
	
    private static final MxTracer DEBUG
        = new MxTracer(MxSQLServer.class);
        
	MxSQLServer() {
		final String METHOD_NAME = "MxSQLServer";
		DEBUG.enter(METHOD_NAME);
		// Properties other than the host name are read without a fallback, so what happens when
		// one is undefined depends on MxDBProperty.
		MxDBProperty myProp = new MxDBProperty();
		
                /* get the user name */
		myUserName = myProp.getProperty("MX_SCHEMA_USER");

                /* get admin name */
		myAdminName = myProp.getProperty("MX_ADMIN_USER");

                /* get the JDBC URL */
		myJDBCURL = myProp.getProperty("MX_JDBC_URL");

                /* get the JDBC driver */
		myJDBCDriver = myProp.getProperty("MX_JDBC_DRIVER");

                /* get the database */
		myDatabase = myProp.getProperty("MX_REPO_DB");

                /* get the admin database */
		myAdminDatabase = myProp.getProperty("MX_ADMIN_DB");
		
		try {
			myHostName = myProp.getProperty("MX_HOSTNAME");
			DEBUG.log("Host name is defined in property file.");
		}
		catch(MxUndefinedPropertyException ex) {
			// Resolves the local address and then looks it up again by IP, so the name comes from
			// a reverse lookup and not the configured local name.
			try {
                            /* get local host name */
				InetAddress ia = InetAddress.getLocalHost();
				String ip = ia.getHostAddress();
				ia = InetAddress.getByName(ip);
				myHostName = ia.getHostName();
				DEBUG.log("Get localhost name: " + myHostName);
			}
			catch (UnknownHostException e) {
				DEBUG.exception(e);
				myHostName = LOCAL_HOST_NAME;
			}
		}

                /* get the port number */
		myPortNumber = myProp.getIntProperty("MX_PORT_NUMBER");

                /* get the password for schema user */
		MxPassword pw = new MxPassword();
		// A missing password becomes an empty string, so getters never return null for either
		// password.
		try {
			myUserPasswd = pw.getProperty("MxDBUserPassword");
		}
		catch(MxUndefinedPropertyException ex) {
			DEBUG.exception(ex);
			DEBUG.log("No schema user password, assign it with empty");
			myUserPasswd = "";
		}

                /* get the password for admin user */
		try {
			myAdminPasswd = pw.getProperty("DBAdminPassword");
		}
		catch(MxUndefinedPropertyException ex) {
			DEBUG.exception(ex);
			DEBUG.log("No administrator password, assign it with empty");
			myAdminPasswd = "";
		}
		
		DEBUG.exit(METHOD_NAME);
		return;
	}
	
	/* Returns user name */
	String getUserName() {
		return myUserName;
	}
	
	/* Returns host name */
	String getHostName() {
		return myHostName;
	}
	
	/* Returns user password */
	String getUserPasswd() {
		return myUserPasswd;
	}
	
	/* Returns admin user name */
	String getAdminName() {
		return myAdminName;
	}
		
	/* Returns admin password */
	String getAdminPasswd() {
		return myAdminPasswd;
	}

        /* Returns the repository database */
	String getRepoDatabase() {
		return myDatabase;
	}

        /* Returns the repository administrator database */
	String getAdminDatabase() {
		return myAdminDatabase;
	}

        /* Returns JDBC driver */
	String getJDBCDriver() {
		return myJDBCDriver;
	}
	
	/* Returns JDBC URL */
	String getJDBCURL() 
		throws MxUndefinedPropertiesException {
		return getJDBCURL(myHostName);
	}

        /* Returns JDBC URL */
	String getJDBCURL(String hostname) 
		throws MxUndefinedPropertiesException {
		
		final String METHOD_NAME = "getJDBCURL(String)";
		DEBUG.enter(METHOD_NAME);
		
		// The URL prefix is the only value checked here; a null host name would simply appear as
		// "null" in the URL.
		if(null == myJDBCURL  || myJDBCURL.length() == 0) {
			DEBUG.log("Required properties undefined");
			DEBUG.exit(METHOD_NAME);
			throw new MxUndefinedPropertiesException
				("Required repository properties undefined");
		}
		
		String jdbcURL = null;
		if(0 == myPortNumber) {
			/* the DBMS does not use port, we just need 
			 * the JDBC URL, host name, etc. */
			jdbcURL = myJDBCURL + "://" + hostname;
		}
		else {
			/* attach the port info to the URL */
			jdbcURL = myJDBCURL + "://" + hostname + ":" + 
				myPortNumber;
		}

		DEBUG.exit(METHOD_NAME);            	
		return jdbcURL;
	}
}
