package com.hp.mx.dtf.sshClient;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.sshtools.j2ssh.transport.AbstractKnownHostsKeyVerification;
import com.sshtools.j2ssh.transport.InvalidHostFileException;
import com.sshtools.j2ssh.transport.TransportProtocolException;
import com.sshtools.j2ssh.transport.publickey.SshPublicKey;

/**
 * Process the received key against those stored in the KnownHosts file. If the
 * host is listed with no key or the key received matches that in the known host
 * file, then accept it.
 *
 * Once a key is accepted (unlike with the
 * SshKnownHostsKeyVerification default) it is not saved to the file until
 * saveHostFile is called by the application.
 *
 */
public class MxSshKnownHostsKeyVerification  extends AbstractKnownHostsKeyVerification implements MxSshClient_t
{
	private  static MxSshKnownHostsKeyVerification  ourSingleton = null;	
	private static String ourAddUnknownHosts;
	
	public static synchronized MxSshKnownHostsKeyVerification 
	getInstance() 
		throws InvalidHostFileException
	{
		if (null == ourSingleton) {
		    ourSingleton = new MxSshKnownHostsKeyVerification();
		}
		return ourSingleton;
	}
	
	private 
	MxSshKnownHostsKeyVerification()
      throws InvalidHostFileException
    {
		super(MxPathProperty.getExpandedFilePath("SSHTOOLS", "known_hosts").getAbsolutePath()); //$NON-NLS-1$
		String knownHoststPath = MxPathProperty.getExpandedFilePath("SSHTOOLS", "known_hosts").getAbsolutePath();//$NON-NLS-1$
		
		MxServerProperty props = new MxServerProperty();
		// If the property file is missing or does not contain a value for the
		// MX_SSH_ADD_UNKNOWN_HOSTS then default value is true
		ourAddUnknownHosts = props.getProperty("MX_SSH_ADD_UNKNOWN_HOSTS");
	    if (ourAddUnknownHosts == null || ourAddUnknownHosts.length() == 0)
	    {
	        ourAddUnknownHosts = "true";
	    }
    }
	
	/**
	* Method required by interface to check device that doesn't match what we
	* recorded.
	* 
	* We never want to automatically add the unmatched entry. The only way the
	* key can be replaced is through the removeHost call.
	*/
	public void onHostKeyMismatch(String hostname, 
	                              SshPublicKey allowedHostKey, 
	                              SshPublicKey actualHostKey)
	throws TransportProtocolException
	{
	    TransportProtocolException e = new TransportProtocolException("HostKey mismatch"); //$NON-NLS-1$
	    throw e;
	}

	/**
	* Method required by interface to check device that is not already in
	* known hosts.
	*
	* The host is only added when the server property MX_SSH_ADD_UNKNOWN_HOSTS
	* is true (the default). Otherwise unknown host will result in the connection
	* being rejected.
	* 
	* We don't call the super implementation here so we don't write the
	* result out.
	*/
	public synchronized void onUnknownHost(String hostname, SshPublicKey publicKey)
	throws TransportProtocolException
	{
	    if (ourAddUnknownHosts.equalsIgnoreCase("true")) 
	    {
			// Calling the allowHost leaves
			// the newly discovered host in memory but 
			// does not write the entry to 
			// the "known_hosts" file on disk
			allowHost(hostname, publicKey, true);
	    }
		else
		{
			TransportProtocolException e = new TransportProtocolException("system policy prohibits adding unknow host automatically!");//$NON-NLS-1$
			throw e;
		}
	}

	/**
	* Remove known host entry. If bSaveHost is true, then save the file (and 
	* as result also adding in previous entries encountered).
	*/
	public synchronized void removeHost(String hostname, boolean bSaveHost) throws InvalidHostFileException
	{
		if (allowedHosts().containsKey(hostname))
		    allowedHosts().remove(hostname);
		
		if (bSaveHost)
			saveHostFile();
	}
	
	/**
	 * Writes the current allowedHosts table to the known_hosts file.
	 */
	public synchronized void clearHosts() throws InvalidHostFileException
	{
		super.saveHostFile();
	}
}
