package com.hp.mx.dtf.sshClient;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.dtf.MxTargetLiaisonIfc;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.rmi.MxRemotableServiceIfc;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 *  This is the public interface to the process that runs commands on client hosts through SSH.
 */
public interface MxSshClientIfc extends MxRemotableServiceIfc {

    /**
     *  Notify the ssh server that the CMS is down.
     */
    public static final int MX_SSHCLIENT_CMS_DOWN  = 1;

    /**
     *  Notify the ssh server that the CMS is up.
     */
    public static final int MX_SSHCLIENT_CMS_UP    = 2;

    /**
     *  Notify the ssh agent that the server got its message
     */
    public static final int MX_SSHCLIENT_CMS_ACK   = 3;

    /**
     *  The Service name to use when binding to the Rmi registry.
     */
    public static final String SERVICE_NAME = "MX_SshClient";

    /**
     *  register a node with SSH daemon. This will set up the ssh connection.
     *  This call is for<ul>
     *  <li> up or down , Boot, power on, power down production_status change, or key change.
     *  <li> update ssh status
     *  </ul>
     *
     *  @param nodeName (String)  The hostname of the node to set up to connect through SSH
     *  @param userName (String)  The UserName to use to connect trough SSH ( if existing )
     *  @param password (String)  The Password to use to connect through SSH ( if existing )
     *  @param timeStamp (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @return (boolean)          JSAgent return true when it  can accept request.
     *  @exception  MxFailedAuthenticationException       If user is not authenticated.
     */
    public boolean serverRegister(String nodeName, String userName, String password, long timeStamp, byte[] sig)throws RemoteException, MxFailedAuthenticationException, MxSshFailedConnectionException, IOException, MxInvalidObjectNameException;

    /**
     *  When a device is removed from MX, this function will clear up the key for future uses
     *
     *  @param nodeName (String)  The hostname of the node to remove any existing key for.
     *  @param timeStamp (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @return boolean      return true when it can uses a fresh key.
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxFailedAuthenticationException       If user is not authenticated.
     *  @exception  MxSshFailedConnectionException       MX cannot contact the specified node.
     */
    public boolean serverUnregister(String nodeName, long timeStamp, byte[] sig)
    throws RemoteException, MxFailedAuthenticationException, MxSshFailedConnectionException;

    /**
     *  Allows the user to associate a keyname user with a username.
     *
     *  @param nodeName (String)  The hostname of the Node to determine if can connect to.
     *  @param userName (String)  The username of the node to determine if authorized on.
     *  @param timeStamp (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxFailedAuthenticationException       If user is not authenticated.
     */
    public void addTrust(String nodeName, String userName, long timeStamp, byte[] sig)
    throws RemoteException, MxFailedAuthenticationException;

    /**
     *  Allows the user to remove user from the local hosts file.
     *
     *  @param nodeName (String)  The hostname of the node to remove as a running user.
     *  @param userName (String)  The username to remove from the specified node.
     *  @param timeStamp (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxFailedAuthenticationException       If user is not authenticated.
     */
    public void removeTrust(String nodeName, String userName, long timeStamp, byte[] sig)
    throws RemoteException, MxFailedAuthenticationException;

    /**
     *  Determines if the key in the system hosts file of specified node is valid.
     *
     *  @param nodeName (String)  The hostname of the Node to verify the ssh key of.
     *
     *  @return (boolean)          True if the key is valid.
     *  @exception             RemoteException       the RMI call failed
     */
    public boolean isSshEnabled(String nodeName) throws RemoteException;

    /**
     * Determines if ssh password based authentication has been set up for real
     * through this client.
     * @param nodeName the (fully qualified domain) name of the node.
     * @param userName the username to authenticate to that node as using ssh.
     * @return true if that user has been authenticated for that node using ssh.
     * @exception  RemoteException       the RMI call failed
     */
    public boolean isSshAuthenticated(String nodeName, String userName) throws RemoteException;
    
    /**
     *  Retrieves the banner generated and returned when an ssh connection is made.
     *<p>
     *  The ssh server ID will be of the form format XX-Protocol_version-Software-version<br>
     *  XX is y then the SSH server is not backwards compatible with Versions 1.3.xx and 1.5<br>
     *  if x then it's backwards compatible with them.<br>
     *<p>
     *  @param nodeName (String)  The hostname of the Node to put this tool on.
     *
     *  @return (String)  Identification string.
     *  @exception  RemoteException       the RMI call failed
     */
    public String getServerIdString(String nodeName) throws RemoteException;

    /**
     *  Runs a job of type taskType and hands the known status back to targetInterface.
     *  Typically called by the TaskRunner process.
     *
     *  @param targetNode (String)  The hostname of the Node to put this tool on.
     *  @param targetInterface (MxTargetLiaisonIfc)  The interface to update task on.
     *  @param task (MxTaskDefinition)   The Task specific information to execute.
     *  @param myTime (long)      Current time in ms.
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxAgentBusyException if agent is fully booked
     *  @exception  MxFailedAuthenticationException       If user is not authenticated.
     */
    public void startJob(String targetNode, MxTargetLiaisonIfc targetInterface, MxTaskDefinition task, long myTime, byte[] sig)
    throws RemoteException, MxAgentBusyException, MxFailedAuthenticationException;

    /**
     *  Kills the specified job if it exists.
     *
     *  @param jobID (String)  The ID of the Job to be stopped.
     *  @param myTime (long)      Current time in ms.
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxInvalidJobIDException       if specified job does not exist.
     *  @exception  MxFailedAuthenticationException       If user is not authenticated.
     */
    public void killJob(String jobID, long myTime, byte[] sig)
    throws RemoteException, MxInvalidJobIDException, MxFailedAuthenticationException;

    /**
     *  sends an event to the specified target.
     *
     *  @param event (int)  The event to generate on the specified client.
     *  @param timeStamp (long)      System Time when calling this routine
     *  @param sig (byte[])       Signature of request
     *
     *  @exception  RemoteException       the RMI call failed
     *  @exception  MxInvalidAgentEventException       if specified event does not exist.
     *  @exception  MxFailedAuthenticationException       If user is not authenticated.
     */
    public void sendEvent(int event, long timeStamp, byte[] sig)
    throws RemoteException, MxInvalidAgentEventException, MxFailedAuthenticationException;
    
    /**
     * 	Encode plain text password and give an encoded passwd.
     * @param clearPw clear text password
     * @return encoded passwd
     * @throws RemoteException 	the RMI call failed
     */
    public String encodePW(String clearPw) throws RemoteException;

    /**
     * return the original password by give an encoded passwd
     * @param encodedPw    encoded password
     * @return        decode passwd-- plain text
     * @throws RemoteException   the RMI call failed
     */
    public String getPW(String encodedPw) throws RemoteException;
    
    /**
     * return the original password by give an encoded passwd and remove the entry
     * @param encodedPw    encoded password
     * @return        decode passwd-- plain text
     * @throws RemoteException   the RMI call failed
     */
    public String getPWEx(String encodedPw) throws RemoteException;

    /**
     * remove and encoded password entry, or all entries when null
     *
     * @param encodedPw  encoded Pw
     * @throws RemoteException   the RMI call failed
     */
    public void removePW(String encodedPw) throws RemoteException;

    /**
     * Remove an entry from the hostfile for a hostname
     *
     * @param nodeHostname  hostname of the managed node to remove
     * @throws RemoteException   the RMI call failed
     */
    public void removeHostKey(String nodeHostname) throws RemoteException, MxSshInvalidKnownHostsfile;

}
// Local Variables:
// mode: java
// End:
