package com.hp.mx.config;

import com.hp.mx.utilities.MxManagerInitialization;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * This class is used as a mechanism to determine whether or not
 * the product has been initialized.  When the server is initialized,
 * this class will create a file.  The file is used to determine if
 * the product has been initialized.
 * <p>This class can also be used through the command line.
 * To use the class this way, you must execute with one of the
 * following arguments:
 * <pre>
 *      Initialize:  java com.hp.mx.config.MxInitialization -c
 *    Uninitialize:  java com.hp.mx.config.MxInitialization -d
 * </pre>
 *
 * To use this class from within your Java program, include the class
 * and use one of the static methods defined below to initialize
 * the product or check if the product has been initialized.
 */
public class MxInitialization {

  //  Constants  =======================================================
  /**
   * Path property naming the directory that holds the
   * initialization file.
   */
  private static final String PATH_PROPERTY = "CONFIG";

  /**
   * The file that will be created that will specify if MxS
   * has been initialized.
   */
  private static final File INITIALIZATION_FILE;
 
  /**
   * The name of the tracer.  This is used for debugging purposes.
   */
  public static String TRACER_NAME = "MxInitialization";
 
  /**
   * The debugging mechanism for this class.
   */
  private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

  /**
   * Constant used to represent success when using this class
   * from the command line.
   */
  private static final int SUCCESS = 0;

  /**
   * Constant used to represent failure when using this class
   * from the command line.
   */
  private static final int FAILURE = 1;

  /**
   * Lines written to the initialization file.
   */
  private static final String[] ourEasterEggMessage;

  static {
    // The directory is resolved once, when the class loads, so later changes to the CONFIG path do
    // not move the file.
    File path = MxPathProperty.getExpandedPath(PATH_PROPERTY);
    // Only the presence of this file matters to exists(); its contents are never read back.
    INITIALIZATION_FILE = new File(path, ".initialization");

    //  We make same Easter Egg statement about Manager
    ourEasterEggMessage = new String[] {
      "# <><><><>><>><><><><><><><><><><><><><><><><><><><>",
      "#",
      "#   Please do not remove this file.  Otherwise,   ",
      "#   HP Systems Insight Manager will cease to function.",
      "#",
      "#   HP Systems Insight Manager brought to you by:",
      "#",
      "# <><><><>><>><><><><><><><><><><><><><><><><><><><>",
      "",
      "Manageability Solutions Lab",
      "",
      "Contributors",
      "-----------------------",
      "Contributor 01",
      "Contributor 02",
      "Contributor 03",
      "Contributor 04",
      "Contributor 05",
      "Contributor 06",
      "Contributor 07",
      "Contributor 08",
      "Contributor 09",
      "Contributor 10",
      "Contributor 11",
      "Contributor 12",
      "Contributor 13",
      "Contributor 14",
      "Contributor 15",
      "Contributor 16",
      "Contributor 17",
      "Contributor 18",
      "Contributor 19",
      "Contributor 20",
      "Contributor 21",
      "Contributor 22",
      "Contributor 23",
      "Contributor 24",
      "Contributor 25",
      "Contributor 26",
      "Contributor 27",
      "Contributor 28",
      "Contributor 29",
      "Contributor 30",
      "Contributor 31",
      "Contributor 32",
      "Contributor 33",
      "Contributor 34",
      "Contributor 35",
      "Contributor 36",
      "Contributor 37",
      "Contributor 38",
      "Contributor 39",
      "Contributor 40",
      "Contributor 41",
      "Contributor 42",
      "Contributor 43",
      "Contributor 44",
      "Contributor 45",
      "Contributor 46",
      "Contributor 47",
      "Contributor 48",
      "Contributor 49",
      "Contributor 50",
      "Contributor 51",
      "Contributor 52",
      "Contributor 53",
      "Contributor 54",
      "Contributor 55",
      "Contributor 56",
      "Contributor 57",
      "Contributor 58",
      "Contributor 59",
      "Contributor 60",
      "Contributor 61",
      "Contributor 62",
      "Contributor 63",
      "Contributor 64",
      "Contributor 65",
      "Contributor 66",
      "Contributor 67",
      "Contributor 68",
      "Contributor 69",
      "Contributor 70",
      "Contributor 71",
      "Contributor 72",
      "Contributor 73",
      "Contributor 74",
      "Contributor 75",
      "Contributor 76",
      "Contributor 77",
      "Contributor 78",
      ""};
  }

  /**
   * The list of arguments that can be passed to this class
   * from the command line.
   */
  private static final String[] USAGE = {
    "usage: MxInitialization -c", "       MxInitialization -d",
  };


  //  Main Method  =====================================================
  /**
   * This main method is used so that this class can be executed
   * from the command line.  The first argument passed through will
   * determine what will be done when the class is executed.
   * <p>
   * To use the command line, the first argument passed to
   * this class must be one of the following:
   * <pre>
   *  Initialize:  -c
   *  Uninitialize:  -d
   * </pre>
   *
   */
  public static void main(String[] args) {
    int result = SUCCESS;
    MxManagerInitialization.initDebug("MxInitialization");
    
    DEBUG.enter("MxInitialization.main()");

    // The length test runs first, so args[0] is never read when no arguments are given.
    if (args.length == 0 || 
        (!args[0].equals("-c") && !args[0].equals("-d"))) {
      System.err.println("Invalid arguments\n " + USAGE[0] + "\n" 
                                    + USAGE[1]);
      DEBUG.exit("MxInitialization.main()");
      // System.exit ends the JVM here, so the try block below only sees "-c" or "-d".
      System.exit(FAILURE);
    }
    try {
      // FileOutputStream truncates an existing file, so "-c" on an initialized product rewrites
      // the file rather than failing.
      if (args[0].equals("-c")) { 
        MxInitialization.init();
      }
      else if (args[0].equals("-d")) {
        MxInitialization.uninit();
      }
    }
    catch (IOException e) {
      System.err.println("IO Exception: " + e.getMessage());
      DEBUG.exception(e);
      result = FAILURE;
    }
    DEBUG.exit("MxInitialization.main()");
    // Exit code 0 means success and 1 means a bad argument or an I/O error.
    System.exit(result);
  }


  //  Public Methods  ==================================================
  /**
   * Retrieves the file that determines if the product has been
   * initialized.  This file is located in the CONFIG directory.
   * @return the File object representing the file
   */
  public static File getFile() {
    return MxInitialization.INITIALIZATION_FILE;
  }


  /**
   * Used to initialize the product.  The initialization procedure is
   * simply creating a file.
   * @exception IOException if error creating the file
   */
  public static void init() throws IOException {
    //  We will create a file while we initialize.
    FileOutputStream fout = new FileOutputStream(INITIALIZATION_FILE);
    // PrintWriter does not throw on write errors, so only opening the file can fail with an
    // IOException.
    PrintWriter out = new PrintWriter(fout);

    //  Easter Egg statement
    int i;
    // The last entry is an empty string, so the file ends with a blank line.
    for (i = 0; i < ourEasterEggMessage.length; i++) {
      out.println(ourEasterEggMessage[i]);
    }

    // Closing the writer flushes the buffered lines and also closes fout; the close that follows
    // has no further effect.
    out.close();
    fout.close();
  }


  /**
   * Returns true if the server has been initialized.
   * @return true if the server has been initialized or
   *         false if it has not been initialized.
   */
  public static boolean exists() {
    //  Get the file we will check for existence
    File initFile = MxInitialization.getFile();

    // File.exists is also true when a directory has this name.
    return initFile.exists();
  }


  /**
   * Uninitializes the product by deleting the initialization file.
   * This will only occur if the product has been initialized.
   */
  public static void uninit() {
    //  If the product hasn't been initialized, we don't do anything
    File file = getFile();
    // When no file exists, nothing happens and no exception is raised. The boolean returned by
    // delete is not checked.
    if (file.exists() == true) {
      file.delete();
    }
  }
}
