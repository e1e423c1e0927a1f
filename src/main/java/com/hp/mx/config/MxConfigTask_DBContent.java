/*
 * Keeps the XML files in SETUP in step with the shipped tool and resource definitions. Configure
 * and update first delete the old tool files listed one per line in the unusedtdef file under
 * CONFIG, then copy the XML files from TOOL, its platform subfolder and XMLRES into SETUP. Update
 * also removes an actions file and the PDF and text files under DOC, and copies each old tool file
 * into REMOVE before deleting it. Unconfigure deletes the XML files found in SETUP, and the
 * configured state comes from the upgrade index.
 */
package com.hp.mx.config;

import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFile;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxSuffixFilter;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 
 * MxConfigTask_DBContent.java This class provide the abstraction task of
 * dbContent configure work it should not work directly with dt config files
 * 
 */
public class MxConfigTask_DBContent extends MxConfigurableTask {

  //
  // Member Variables
  //
  private static final MxTracer DEBUG = new MxTracer(MxConfigTask_DBContent.class);

  // The windows platform delimeter
  private static final String WINDIR_DELIMITER = "\\";

  // The linux/hp-ux platform delimeter
  private static final String NONWINDIR_DELIMITER = "/";

  public static final String DESCRIPTION = rb.getString("dbContent");

  public static final String REMOVE_FILENAME = "unusedtdef";

  /**
   * Both path constants are built once when the class loads, so a later change to the CONFIG
   * property does not move the list file.
   */
  public static final File REMOVE_PATH = MxPathProperty.getExpandedPath("CONFIG");

  public static final File removeTDEF = new File(REMOVE_PATH, REMOVE_FILENAME);

  public boolean checkConfig() throws MxConfigException {
    return true;
  }

  /**
   * If the REMOVE path exists but is not a directory, this returns false and copies nothing.
   * Exceptions from the removal step propagate unchanged.
   */
  public boolean configure() throws MxConfigException {
    final String METHOD_NAME = "configure";
    DEBUG.enter(METHOD_NAME);

    try {

      if (!removeOldToolFiles(false)) {
        return false;
      }
    } catch (MxConfigException e) {
      throw (e);
    }

    DEBUG.exit(METHOD_NAME);

    return copyXML();

  }

  /**
   * Only the files matched by the XML filter in SETUP are touched. Delete results are ignored, so
   * this always returns true.
   */
  public boolean unconfigure() throws MxConfigException {
    File setupDir = MxPathProperty.getExpandedPath("SETUP");
    File[] xmlFiles = MxFile.getFilesByExt(setupDir, MxSuffixFilter.XMLFILEFILTER);
    int fileCount = xmlFiles.length;
    for (int i = 0; i < fileCount; i++) {
      DEBUG.log("Deleting file : " + xmlFiles[i].getName());
      xmlFiles[i].delete();
    }

    return true;
  }

  /**
   * Order: the actions file, then the DOC PDF and text files, then the old tool files with backup,
   * then the fresh copy.
   */
  public boolean update() throws MxConfigException {
    final String METHOD_NAME = "update()";
    DEBUG.enter(METHOD_NAME);

    try {
      File delPath = MxPathProperty.getExpandedPath("ACTION");
      File delFile = new File(delPath, "lm_mkActions.xml");
      if (delFile.exists()) {
        delFile.delete();
      }
      
      delPath = MxPathProperty.getExpandedPath("DOC");
      if (delPath.isDirectory()) {
        try {
          // Each match is rebuilt from the DOC path and its name, and existence is checked again
          // before deleting. Delete results are ignored.
          File[] delFiles = delPath.listFiles(new MxSuffixFilter(".pdf"));
          int fileCount = delFiles.length;
          for (int i = 0; i < fileCount; i++) {
            delFile = new File(delPath, delFiles[i].getName());
            if (delFile.exists()) {
              delFile.delete();
            }
          }

          delFiles = delPath.listFiles(new MxSuffixFilter(".txt"));

          fileCount = delFiles.length;
          for (int i = 0; i < fileCount; i++) {
            delFile = new File(delPath, delFiles[i].getName());
            if (delFile.exists()) {
              delFile.delete();
            }
          }
        } catch (SecurityException e) {
          // A SecurityException stops the rest of the DOC cleanup. The log names whichever file
          // was last assigned to delFile.
          myLogger.error(rb.getString("cannotRemoveFile") + delFile.getAbsolutePath());
        }
      }
      
      if (!removeOldToolFiles(true)) {
        return false;
      }
    } catch (MxConfigException e) {
      throw (e);
    }

    return copyXML();

  }

  public String getDescription() {
    return DESCRIPTION;
  }

  /**
   * Configured means the upgrade index is not 0. For example, index 0 gives false, and any other
   * value, negatives included, gives true.
   */
  public boolean isConfigured() {

    int initState = MxUpgradeIndex.getInstance().getUpgradeIndex();

    boolean ret = true;

    if (0 == initState) {
      ret = false;
    }

    return ret;

  }

  /**
   * Deletes the tool definition files listed in the unused TDEF file,
   * optionally copying each one into the "REMOVE" directory first.
   */
  private boolean removeOldToolFiles(boolean tdefState) throws MxConfigException {
    final String METHOD_NAME = "removeXML()";
    DEBUG.enter(METHOD_NAME);

    FileReader fread = null;
    BufferedReader buf = null;
    try {
      File removeDir = MxPathProperty.getExpandedPath("REMOVE");
      // REMOVE is created when missing even if no copies will be made; the result of mkdir is not
      // checked. If the path is a plain file, this returns false before the list is read.
      if (!removeDir.isDirectory()) {
        if (removeDir.exists()) {
          // Exists but is not a directory.
          myLogger.error(rb.getString("dirIncorrect") + removeDir.getAbsolutePath());
          DEBUG.exit(METHOD_NAME);

          return false;
        } else {
          // Doesn't exist.
          removeDir.mkdir();
        }
      }

      // The separator is chosen per platform and is used only to strip the directory part from
      // each listed path before the backup copy.
      String dirDelimiter = NONWINDIR_DELIMITER;

      if (MxCMS.isWindows()) {
        dirDelimiter = WINDIR_DELIMITER;
      }

      // A missing unusedtdef file raises an exception here, which the generic catch wraps in
      // MxConfigException.
      fread = new FileReader(removeTDEF);
      buf = new BufferedReader(fread);

      String fileName = null;
      while ((fileName = buf.readLine()) != null) {
        fileName = fileName.trim();
        File delFile;
        DEBUG.log("Got an old TDEF file name: " + fileName);

        // Blank lines and lines starting with "#" or "//" are skipped. Every other line is taken
        // as a path, and java.io.File resolves relative ones against the working directory. Listed
        // files that do not exist are skipped silently.
        if (fileName.trim().startsWith("#") || fileName.trim().startsWith("//")
            || fileName.trim().equals("")) {
          DEBUG.log("Comment.");
          continue;
        }

        delFile = new File(fileName);
        if (delFile.exists()) {
          if (tdefState) {
            // Example on Linux: for "/opt/tools/foo.xml", lastIndexOf("/") is 10, so start becomes
            // 11 and the backup is REMOVE/foo.xml. A name with no separator is used whole.
            int start = fileName.lastIndexOf(dirDelimiter);
            if (-1 == start) {
              start = 0;
            } else {
              start = start + dirDelimiter.length();
            }
            fileName = fileName.substring(start);
            File remFile = new File(removeDir, fileName);
            MxFileUtil.copy(delFile, remFile, true);
            // Output a message to the console
            System.out.println(rb.getString("cpRemoveDir") + remFile.getAbsolutePath());
  
            DEBUG.log("Move the file to the 'remove' directory");
          }
          
          // The listed file is deleted whether or not a backup was made, and the delete result is
          // not checked.
          delFile.delete();
        }
      }
    } catch (NullPointerException e) {
      throw new MxConfigException(e);
    } catch (SecurityException e) {
      throw new MxConfigException(e);
    } catch (Exception e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw new MxConfigException(e);
    } finally {
      // Closing the BufferedReader also closes the FileReader under it, so the second close has
      // nothing left to release.
      try {
        if (null != buf) {
          buf.close();
        }
        if (null != fread) {
          fread.close();
        }
      } catch (IOException ignored) {
        DEBUG.log("IGNORED exception:");
        DEBUG.exception(ignored);
      }
    }

    return true;
  }

  /**
   * Copies the tool XML files (common and platform specific) and the
   * "XMLRES" XML files into the "SETUP" directory.
   */
  private boolean copyXML() {
    final String METHOD_NAME = "configure";
    DEBUG.enter(METHOD_NAME);

    // The setup directory.
    File setupDir = MxPathProperty.getExpandedPath("SETUP");
    if (!setupDir.isDirectory()) {
      if (setupDir.exists()) {
        // Exists but is not a directory.
        myLogger.error(rb.getString("dirIncorrect") + setupDir.getAbsolutePath());
        DEBUG.exit(METHOD_NAME);

        return false;
      } else {
        // Doesn't exist.
        setupDir.mkdir();
      }
    }

    File toolDir = MxPathProperty.getExpandedPath("TOOL");

    if (!toolDir.isDirectory()) {
      // Tools dir doesn't exist.
      myLogger.error(rb.getString("noToolsDir") + toolDir.getAbsolutePath());
      DEBUG.exit(METHOD_NAME);
      return false;
    }

    File xmlFiles[] = null;
    // copy the XML files located in the root tools directory
    File xmlMainTools[] = toolDir.listFiles(MxSuffixFilter.XMLFILEFILTER);

    // When none of the three platform checks matches, this relative path is tested instead. Unless
    // a directory of that name exists in the working directory, only the root tool files are used.
    File toolOsDir = new File("Place Holder");

    if (MxCMS.isWindows()) {
      toolOsDir = MxPathProperty.getExpandedFilePath("TOOL", "/windows");
    }
    if (MxCMS.isHPUX()) {
      toolOsDir = MxPathProperty.getExpandedFilePath("TOOL", "/hpux");
    }
    if (MxCMS.isLinux()) {
      toolOsDir = MxPathProperty.getExpandedFilePath("TOOL", "/linux");
    }

    // A missing platform folder is logged as an error, but copying goes on with the root files
    // alone.
    if (!toolOsDir.isDirectory()) {
      // Tools dir doesn't exist.
      xmlFiles = xmlMainTools;
      myLogger.error(rb.getString("noToolsDir") + toolOsDir.getAbsolutePath());
    } else {
      // copy the XML files located in the Operating System tools directory
      File xmlOsFiles[] = toolOsDir.listFiles(MxSuffixFilter.XMLFILEFILTER);
      // Combine File List xmlMainTools and xmlOsFiles
      int numberTools = xmlMainTools.length + xmlOsFiles.length;
      // Root files come first and platform files after them. For example, 3 root and 2 platform
      // files give an array of 5, with the platform files at indices 3 and 4. A platform file with
      // the same name as a root file is therefore copied to SETUP last.
      int numberMainTools = xmlMainTools.length;
      int numberOsTools = xmlOsFiles.length;
      xmlFiles = new File[numberTools];
      for (int j = 0; j < numberMainTools; j++) {
        xmlFiles[j] = xmlMainTools[j];
      }
      for (int k = 0; k < numberOsTools; k++) {
        xmlFiles[k + numberMainTools] = xmlOsFiles[k];
      }
    }

    // Copy each XML file into setup directory.
    int fileCount = xmlFiles.length;
    for (int i = 0; i < fileCount; i++) {
      File destFile = new File(setupDir, xmlFiles[i].getName());
      System.out.println(rb.getString("cpToolsDir") + destFile.getAbsolutePath());
      try {
        MxFileUtil.copy(xmlFiles[i], destFile, true);
      } catch (SecurityException ignored) {
      }
    }

    // Copy the XML resource files into the setup directory as well.
    File resXmlDir = MxPathProperty.getExpandedPath("XMLRES");
    if (!resXmlDir.isDirectory()) {
      // dir doesn't exist.
      myLogger.error(rb.getString("noXMLDir") + resXmlDir.getAbsolutePath());
      DEBUG.exit(METHOD_NAME);
      return false;
    }

    // copy the XML files located in the root xmlres directory
    xmlFiles = resXmlDir.listFiles(MxSuffixFilter.XMLFILEFILTER);

    fileCount = xmlFiles.length;
    for (int i = 0; i < fileCount; i++) {
      File destFile = new File(setupDir, xmlFiles[i].getName());
      System.out.println(rb.getString("cpXMLFiles") + destFile.getAbsolutePath());
      try {
        MxFileUtil.copy(xmlFiles[i], destFile, true);
      } catch (SecurityException ignored) {
      }
    }

    return true;
  }

}
