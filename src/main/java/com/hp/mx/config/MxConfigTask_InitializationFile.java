/*
 * Ties the initialization file to the configuration lifecycle. Configure and update call
 * MxInitialization.init, unconfigure calls uninit, and the task counts as configured when
 * MxInitialization.exists reports true. checkConfig always passes.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * a driver class for creating and deleting the initialization file.
 * 
 */

public class MxConfigTask_InitializationFile extends MxConfigurableTask {

  //
  // Member Variables
  //
  private static final MxTracer DEBUG = new MxTracer(MxConfigTask_InitializationFile.class);

  public static final String DESCRIPTION = rb.getString("initFile");

  public boolean checkConfig() throws MxConfigException {
    return true;
  }

  /**
   * Any exception from init is wrapped in MxConfigException. Update goes through this same path.
   */
  public boolean configure() throws MxConfigException {
    try {

      MxInitialization.init();

      return true;

    } catch (Exception e) {
      throw new MxConfigException(e);
    }

  }

  /**
   * Exceptions from uninit are not wrapped and reach the caller as they are. When none is thrown,
   * true is returned.
   */
  public boolean unconfigure() throws MxConfigException {
    MxInitialization.uninit();
    return true;
  }

  public boolean update() throws MxConfigException {

    return this.configure();
  }

  public String getDescription() {
    return DESCRIPTION;
  }

  public boolean isConfigured() {
    return MxInitialization.exists();
  }
}
