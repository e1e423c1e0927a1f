/*
 * Every operation only writes a title line through the inherited logger and reports success, and
 * isConfigured always answers false. This gives a task whose effect shows only in the log. Its
 * public no-argument constructor lets MxConfigFileToTaskList create it by reflection from a class
 * name in the task file.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.debug.MxTracer;

/**
 * Test configuration task.
 *
 */
public class MxConfigTaskTest extends MxConfigurableTask {

  /** The debug tracer */
  private static final MxTracer DEBUG = new MxTracer(MxConfigTaskTest.class);

  public static final String DESCRIPTION = "Testing";

  public MxConfigTaskTest () {
    // nothing to do
  }

  public boolean checkConfig () throws MxConfigException {
    final String METHOD_NAME = "checkConfig()";
    DEBUG.enter(METHOD_NAME);
    // Writes through myLogger, so the logger must already be set, as MxConfigTaskList.add or
    // setTasks does.
    myLogger.title("LOG: checkConfig");
    DEBUG.exit(METHOD_NAME);
    return true;
  }

  public boolean configure () throws MxConfigException {
    final String METHOD_NAME = "configure()";
    DEBUG.enter(METHOD_NAME);
    myLogger.title("LOG: configuring");
    DEBUG.exit(METHOD_NAME);
    return true;
  }

  public boolean unconfigure () throws MxConfigException {
    final String METHOD_NAME = "unconfigure()";
    DEBUG.enter(METHOD_NAME);
    myLogger.title("LOG: unconfiguring");
    DEBUG.exit(METHOD_NAME);
    return true;
  }

  public boolean update () throws MxConfigException {
    final String METHOD_NAME = "update()";
    DEBUG.enter(METHOD_NAME);
    myLogger.title("LOG: updating");
    DEBUG.exit(METHOD_NAME);
    // Delegates to configure, so an update logs both the updating and configuring titles and
    // returns configure's result.
    return configure ();
  }

  public String getDescription() {
    final String METHOD_NAME = "getDescription()";
    DEBUG.enter(METHOD_NAME);
    myLogger.title("LOG: get description");
    DEBUG.exit(METHOD_NAME);
    return DESCRIPTION;
  }

  public boolean isConfigured () {
    final String METHOD_NAME = "isConfigured()";
    DEBUG.enter(METHOD_NAME);
    myLogger.title("LOG: isConfigured");
    DEBUG.exit(METHOD_NAME);
    // Because this is always false, any caller that checks it treats the task as not yet
    // configured.
    return false;
  }
}
