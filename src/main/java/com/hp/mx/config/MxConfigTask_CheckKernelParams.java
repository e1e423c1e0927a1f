/*
 * Runs an external kernel-parameter check script from the LBIN directory and turns its exit code
 * into the result of the configuration check. Configure and unconfigure do nothing and return
 * true, and update just calls configure. Whether the task is configured is taken from a
 * property-file setup task.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class MxConfigTask_CheckKernelParams extends MxConfigurableTask {

  private static final MxTracer DEBUG = new MxTracer(MxConfigTask_CheckKernelParams.class);

  public static final String DESCRIPTION = rb.getString("checkKernelParam");

  /**
   * Returns true when the script is missing (this is only logged) or exits 0. Exit 2 or any other
   * code gives false, and exit 1 throws. The exception thrown for exit 1 is caught by the outer
   * catch below and wrapped again in MxConfigException, as is any failure to start or wait for the
   * process.
   */
  public boolean checkConfig() throws MxConfigException {
    boolean retval = true;
    try {
      File lbinPath = MxPathProperty.getExpandedPath("LBIN");
      File checkKCParmsFile = new File(lbinPath, "checkkernelparams");
      if (!checkKCParmsFile.exists()) {
        myLogger.info(rb.getString("kernelParamNotCheck"));
      } else {
        Runtime rt = Runtime.getRuntime();
        String command = checkKCParmsFile.getAbsolutePath();
        DEBUG.log("Executing : " + command);
        Process process = rt.exec(command);
        // The call blocks until the script ends, so its output is read only after the exit code
        // has been handled. On exit 1 that output is never read or logged.
        process.waitFor();
        int exitval = process.exitValue();
        switch (exitval) {
        case 0:
          retval = true;
          break;
        case 1:
          throw new MxConfigException(rb.getString("checkKernelParamErr"));
        case 2:
          retval = false;
          break;
        default:
          myLogger.warn(rb.getString("unexpectedCode") + exitval);
          retval = false;
          break;
        }

        // Standard output is read to its end before standard error, and each line of both goes to
        // the info log.
        BufferedReader[] stdin = new BufferedReader[2];
        stdin[0] = new BufferedReader(new InputStreamReader(process.getInputStream()));
        stdin[1] = new BufferedReader(new InputStreamReader(process.getErrorStream()));

        for (int i = 0; i < stdin.length; i++) {
          String stdinLine = null;
          while ((stdinLine = stdin[i].readLine()) != null) {
            myLogger.info(stdinLine);
          }
        }
      }
    } catch (Exception e) {
      throw new MxConfigException(e);
    }

    return retval;
  }

  public boolean configure() throws MxConfigException {
    return true;
  }

  public boolean unconfigure() throws MxConfigException {
    return true;
  }

  public boolean update() throws MxConfigException {
    return this.configure();
  }

  public String getDescription() {
    return DESCRIPTION;
  }

  /**
   * A fresh property-file setup task is asked, so this task counts as configured exactly when that
   * one does.
   */
  public boolean isConfigured() {
    final String METHOD_NAME = "isConfigured()";
    DEBUG.enter(METHOD_NAME);

    MxConfigTask_SetupPropertyFile setupProp = new MxConfigTask_SetupPropertyFile();
    DEBUG.exit(METHOD_NAME);

    return setupProp.isConfigured();
  }

}
