/*
 * Treats the contents of the OUTPUT directory as job output to be cleared. The task counts as
 * configured while that directory holds at least one entry. Unconfigure removes every entry
 * recursively but keeps the directory itself. Configure, update and checkConfig do nothing and
 * return true.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

public class MxConfigTask_CleanJobOutput extends MxConfigurableTask {

  private static final MxTracer DEBUG = new MxTracer(MxConfigTask_CleanJobOutput.class);

  public static final String DESCRIPTION = rb.getString("outpCleanUp");

  /**
   * The OUTPUT path property is expanded on every call, so isConfigured and unconfigure each see
   * its current value.
   */
  private static File getOutputDirectory() {
    String outputDirName = MxPathProperty.getExpandedPath("OUTPUT").getPath();
    File outDir = new File(outputDirName);
    return outDir;
  }

  public boolean update() throws MxConfigException {
    return true;
  }

  public boolean isConfigured() {
    final String METHOD_NAME = "isConfigured";
    DEBUG.enter(METHOD_NAME);

    boolean result = true;

    File outDir = getOutputDirectory();
    if (!outDir.exists()) {
      result = false;
    } else {
      File[] contents = outDir.listFiles();
      // An existing but empty directory reports false, the same as a missing one.
      result = (contents.length > 0) ? true : false;
    }

    DEBUG.exit(METHOD_NAME);

    return result;
  }

  public boolean checkConfig() throws MxConfigException {

    return true;
  }

  /**
   * Deletes each top-level entry and keeps going after a failure. It returns false if any entry
   * was not fully removed, and true when the directory does not exist.
   */
  public boolean unconfigure() throws MxConfigException {
    final String METHOD_NAME = "unconfigure";
    DEBUG.enter(METHOD_NAME);

    File outDir = getOutputDirectory();

    boolean success = true;

    if (outDir.exists()) {
      File[] contents = outDir.listFiles();
      for (int i = 0; i < contents.length; i++) {
        File dir = contents[i];
        if (!delete(dir))
          success = false;
      }
    }

    DEBUG.exit(METHOD_NAME);

    return success;

  }

  public String getDescription() {
    return DESCRIPTION;
  }

  public boolean configure() throws MxConfigException {
    return true;
  }

  /**
   * Works depth first: children are removed before their directory. A directory's own delete is
   * tried only if all its children went, so one stuck file keeps all its ancestors while its
   * siblings are still removed. A path that no longer exists counts as success.
   */
  private boolean delete(File fileOrDir) {
    final String METHOD_NAME = "delete(File)";
    DEBUG.enter(METHOD_NAME);

    boolean success = true;

    if (fileOrDir.exists()) {
      if (fileOrDir.isFile()) {
        if (!fileOrDir.delete()) {
          myLogger.warn(rb.getString("cannotRemoveFile") + fileOrDir.getAbsolutePath());
          success = false;
        }
      } else {
        File[] contents = fileOrDir.listFiles();
        for (int i = 0; i < contents.length; i++) {
          File dir = contents[i];
          if (!delete(dir))
            success = false;
        }
        if (success && !fileOrDir.delete()) {
          myLogger.warn(rb.getString("cannotRemoveDir") + fileOrDir.getAbsolutePath());
          success = false;
        }
      }
    }

    DEBUG.exit(METHOD_NAME);

    return success;
  }

}
