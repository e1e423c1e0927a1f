package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Config task that keeps the server's setup state in setup.properties
 * (MxSetupProperty): configuring marks the server configured, unconfiguring
 * clears the mark.
 */
public class MxConfigTask_SetupPropertyFile extends MxConfigurableTask {

  private static final MxTracer DEBUG = new MxTracer(MxConfigTask_SetupPropertyFile.class);

  public static final String DESCRIPTION = rb.getString("setupPropFile");

  public boolean checkConfig() throws MxConfigException {
    return true;
  }

  public boolean configure() throws MxConfigException {
    return setServerSetup(MxSetupProperty.TRUE);
  }

  public boolean unconfigure() throws MxConfigException {
    return setServerSetup(MxSetupProperty.FALSE);
  }

  public boolean update() throws MxConfigException {
    return this.configure();
  }

  public String getDescription() {
    return DESCRIPTION;
  }

  /**
   * Configured means setup.properties marks the server configured.
   */
  public boolean isConfigured() {
    return new MxSetupProperty().isTrue(MxSetupProperty.SERVER_SETUP);
  }

  private boolean setServerSetup(String value) throws MxConfigException {
    DEBUG.log("Setting " + MxSetupProperty.SERVER_SETUP + " to " + value);
    try {
      new MxSetupProperty().setProperty(MxSetupProperty.SERVER_SETUP, value);
      return true;
    } catch (Exception e) {
      throw new MxConfigException(e);
    }
  }
}
