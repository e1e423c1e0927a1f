package com.hp.mx.config;

import com.hp.mx.dtf.sshClient.MxSshClientIfc;
import com.hp.mx.dtf.sshClient.MxSshClientUtils;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Signature;

/**
 * Configures SSH trust between this management host and agent nodes through the MX_SshClient RMI
 * service.
 */
public class MxAgentConfig {

  public static final String TRACER_NAME = "MxAgentConfig";
  private static final MxTracer DEBUG = new MxTracer (TRACER_NAME);

  public void remove () {
    final String METHOD_NAME = "remove()";
    DEBUG.enter (METHOD_NAME);

    String[] agents = listAgents ();

    // The loop body is empty, so nothing is removed here; note that listAgents always returns
    // null, so reading its length throws a NullPointerException.
    for (int i=0, l=agents.length; i<l; ++i) {
    }
  }


  /**
   * Removes the SSH host keys recorded for every address the target name resolves to; an
   * unresolvable name is logged and returns without throwing.
   */
  public void remove (String targetName) throws MxConfigException {
    final String METHOD_NAME = "remove(node)";
    DEBUG.enter (METHOD_NAME);
    DEBUG.log ("host   : " + targetName);
    InetAddress hostaddrs[] = null;
    try {
      hostaddrs = InetAddress.getAllByName(targetName);
    } catch (UnknownHostException ohno) {
      DEBUG.exception(ohno);
      return;
    }
    int num = hostaddrs.length;

    MxSshClientIfc sshClient = null;
    try {
      // Get the sshClient RMI interface
      sshClient = (MxSshClientIfc)MxRMIUtil.getIfc("MX_SshClient", null, 20);
    } catch (Exception ohno) {
      DEBUG.log("Unable to get RMI interface ");
      DEBUG.exception(ohno);
      DEBUG.exit(METHOD_NAME);
      // Failure to reach the RMI service is fatal, unlike the per-address removals below.
      throw (new MxConfigException (ohno));
    }

    // Host keys may be stored under the bare IP or under "name,ip", so each form is removed in
    // turn.
    for ( int i = 0; i < num; i++ ) {
      try {
        String ipAddress = hostaddrs[i].getHostAddress();
        sshClient.removeHostKey(ipAddress);
        sshClient.removeHostKey(hostaddrs[i].getHostName() + "," + ipAddress);
        sshClient.removeHostKey(hostaddrs[i].getCanonicalHostName() + "," +
                                ipAddress);
        // The lower-cased canonical name is tried separately because stored entries may differ in
        // case.
        sshClient.removeHostKey(hostaddrs[i].getCanonicalHostName().toLowerCase()+","+ipAddress);
      }
      catch (Exception e) {
        DEBUG.exception(e);
      }
    }

    DEBUG.exit(METHOD_NAME);
  }


  /**
    Registers a local Agent to the authenticator
    @param targetName name of the target to register
    @return true if added successfully, false otherwise
    @throws MxConfigException if the operation fails for any reason
   */

  public boolean addlocal ( String targetName ) throws MxConfigException {
    final String METHOD_NAME = "addlocal()";
    DEBUG.enter (METHOD_NAME);
    DEBUG.log ("Agent   : " + targetName);
    byte[] sig = null;
    // The timestamp is signed together with the target name; the signature is computed but never
    // sent by this method.
    long now = System.currentTimeMillis();

    boolean successState = false;
    // Get the keys for signing
    MxAuthenticate.setKeys();

    try {
      if (MxAuthenticate.isAuthenticationEnabled()) {
        DEBUG.log("Signing the call");
        // Get the sign CMS
        Signature signer = MxAuthenticate.getSignCMS();
        signer.update(targetName.getBytes());
        signer.update(String.valueOf(now).getBytes());
        // sig stays null when authentication is disabled.
        sig = signer.sign();
      } else {
        DEBUG.log("Not signing the call");
      }
    } catch (Exception ex) {
      DEBUG.log ("Failed to get authentication information.");
      DEBUG.exit (METHOD_NAME);
      throw new MxConfigException (ex);
    }

    try {
      String currentUser = System.getProperty("user.name");
      String[] users;
      if (MxCMS.isWindows()) {
        // Registration is attempted for the platform administrator account and for the user
        // running the process; both entries name the same user when running as that administrator.
        users = new String[] { "Administrator", currentUser };
      } else {
        users = new String[] { "root", currentUser };
      }
      
      // Sized for three entries although only two users are tried.
      boolean[] regOK = { false, false, false };
      for (int i = 0; i < users.length; i++) {
      DEBUG.log("add local user:" + users[i]);
      regOK[i] = MxSshClientUtils.serverRegisterLocal(targetName, users[i]);
      // One successful registration is enough to return true.
      if (regOK[i]) successState = true;
    }
    }
    catch (Exception ohno) {
      DEBUG.log ("Failed to register: " + targetName);
      DEBUG.exit (METHOD_NAME);
      throw new MxConfigException(ohno);
    }
    DEBUG.log ("Registered with Agent.");
    DEBUG.exit (METHOD_NAME);
    return successState;
  }

 /**
    Registers an Agent to the authenticator
    @param targetName name of the target to register
    @param userName name of the user to register
    @param password password of the user
    @throws MxConfigException if the operation fails for any reason
   */

  public void add ( String targetName, String userName, String password ) throws MxConfigException {
    final String METHOD_NAME = "add()";
    DEBUG.enter (METHOD_NAME);
    DEBUG.log ("Agent   : " + targetName);
    byte[] sig = null;
    // The same now value is both signed and passed to serverRegister, so the receiver can match
    // the signature to the call.
    long now = System.currentTimeMillis();


    // Get the keys for signing
    MxAuthenticate.setKeys();

    try {
      if (MxAuthenticate.isAuthenticationEnabled()) {
        DEBUG.log("Signing the call");
        // Get the sign CMS
        Signature signer = MxAuthenticate.getSignCMS();
        signer.update(targetName.getBytes());
        signer.update(String.valueOf(now).getBytes());
        sig = signer.sign();
      } else {
        DEBUG.log("Not signing the call");
      }
    } catch (Exception ex) {
      DEBUG.log ("Failed to get authentication information.");
      DEBUG.exit (METHOD_NAME);
      throw new MxConfigException (ex);
    }

    try {
      boolean regOK = false;
      MxSshClientIfc sshClient = (MxSshClientIfc)MxRMIUtil.getIfc("MX_SshClient", null, 20);

      // Get the String to make sure we can get OK with the server.
      String idStr  = sshClient.getServerIdString(targetName);
      DEBUG.log("Server string is " + idStr);
      // With a null userName nothing is registered and the method logs failure and returns
      // normally, without throwing.
      if (null != userName) regOK  =
        sshClient.serverRegister(targetName, userName, password, now, sig);

      if (!regOK) {
        DEBUG.log ("Failed to register: " + targetName);
        return;
      }
    } catch (Exception ohno) {
      DEBUG.log ("Failed to register: " + targetName);
      DEBUG.exit (METHOD_NAME);
      throw (new MxConfigException (ohno));
    }

    DEBUG.log ("Registered with Agent.");
    DEBUG.exit (METHOD_NAME);
  }

  public String[] listAgents () {
    final String METHOD_NAME = "listAgents()";
    DEBUG.enter (METHOD_NAME);
    DEBUG.exit (METHOD_NAME);

    // Always returns null.
    return null;
  }

    /**
     * Checks the authentication of the node against the user
     * @param nodename name of the node to check
     * @param username name of the user to check against
     * @return true if authenticated, false otherwise
     */
  public boolean checkAuthentication (String nodename,
                                      String username) {
    final String METHOD_NAME = "checkAuthentication()";
    DEBUG.enter (METHOD_NAME);
    return MxSshClientUtils.isSshAuthenticated (nodename, username);
  }
}
