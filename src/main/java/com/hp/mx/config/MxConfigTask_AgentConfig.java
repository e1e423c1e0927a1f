/*
 * Sets up SSH access for the local host as one configurable task. checkConfig reports whether SSH
 * is enabled for that host. configure registers the host through MxAgentConfig.addlocal for root
 * (Administrator on Windows) and the current user. isConfigured asks whether the current user is
 * SSH-authenticated on the host. Each method looks the hostname up again on every call, and
 * unconfigure and update report success.
 */
package com.hp.mx.config;

import com.hp.mx.dtf.sshClient.MxSshClientUtils;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * SSH agent configuration task.
 * 
 */
public class MxConfigTask_AgentConfig extends MxConfigurableTask {

  /** The debug tracer */
  private static final MxTracer DEBUG = new MxTracer(
      MxConfigTask_AgentConfig.class);

  public static final String DESCRIPTION = rb.getString("agentConfig");

  /**
   * A public no-argument constructor is needed so the task can be created by reflection from its
   * class name.
   */
  public MxConfigTask_AgentConfig() {
    // nothing to do
  }

  public boolean checkConfig() throws MxConfigException {
    // Checks whether SSH is enabled for the local host.
    String hostname = MxGetHostName.getHostname();
    boolean retval = MxSshClientUtils.isSshEnabled(hostname);
    return retval;
  }

  public boolean configure() throws MxConfigException {
    final String METHOD_NAME = "configure()";
    DEBUG.enter(METHOD_NAME);
    boolean state = false;

    MxAgentConfig agentConfig = new MxAgentConfig();

    String hostname = MxGetHostName.getHostname();
    // Gives true if at least one of the two user registrations succeeded. A failure to sign or
    // register arrives as MxConfigException, not as false.
    state = agentConfig.addlocal(hostname);
    DEBUG.exit(METHOD_NAME);
    return state;
  }

  public boolean unconfigure() throws MxConfigException {
    final String METHOD_NAME = "unconfigure()";
    DEBUG.enter(METHOD_NAME);
    MxAgentConfig agentConfig = new MxAgentConfig();

    String hostname = MxGetHostName.getHostname();
    DEBUG.exit(METHOD_NAME);
    return true;
  }

  public boolean update() throws MxConfigException {
    final String METHOD_NAME = "update()";
    DEBUG.enter(METHOD_NAME);
    DEBUG.exit(METHOD_NAME);
    return true;
  }

  public String getDescription() {
    return DESCRIPTION;
  }

  public boolean isConfigured() {
    final String METHOD_NAME = "isConfigured()";
    DEBUG.enter(METHOD_NAME);
    String hostname = MxGetHostName.getHostname();
    String username = System.getProperty("user.name");

    DEBUG.log("hostname:" + hostname + " USER NAME:" + username);
    boolean retval =false;
    // Checks only the user running this process, not the root or Administrator entry that
    // configure also registers.
    retval = MxSshClientUtils.isSshAuthenticated(hostname,username);
    DEBUG.exit("isConfigured() return with " + retval);
    return retval;
  }

}
