package com.hp.mx.dtf.sshClient;

import com.hp.mx.utilities.MxPathProperty;
import com.sshtools.j2ssh.transport.AbstractKnownHostsKeyVerification;
import com.sshtools.j2ssh.transport.InvalidHostFileException;
import com.sshtools.j2ssh.transport.TransportProtocolException;
import com.sshtools.j2ssh.transport.publickey.SshPublicKey;

/**
 * Process the received key against those stored in the KnownHosts file. If the
 * host is listed with no key or the key received matches that in the known host
 * file, then accept it.
 *
 * Unknown or mismatched hosts are never added.
 */
public class MxSshKnownHostsKeyVerificationNoAdd extends AbstractKnownHostsKeyVerification implements MxSshClient_t
{
	
	public 
	MxSshKnownHostsKeyVerificationNoAdd()
      throws InvalidHostFileException
    {
		super(MxPathProperty.getExpandedFilePath("SSHTOOLS", "known_hosts").getAbsolutePath()); //$NON-NLS-1$
    }
	
	/**
	* Method required by interface to check device that doesn't match what we
	* recorded.
	* 
	* Does nothing; the unmatched entry is never added.
	*/
	public void onHostKeyMismatch(String hostname, 
	                              SshPublicKey allowedHostKey, 
	                              SshPublicKey actualHostKey)
	throws TransportProtocolException
	{
	}

	/**
	* Method required by interface to check device that is not already in
	* known hosts.
	*
	* Does nothing; the unknown host is never added.
	*/
	public void onUnknownHost(String hostname, SshPublicKey publicKey)
	throws TransportProtocolException
	{
	}

}
