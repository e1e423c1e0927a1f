package com.hp.mx.cli.utilities;

import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 ***********************************************************************
 *
 * Class to control the start of browsers for various platforms.
 *
 *
 ***********************************************************************
 */
public class MxCLIBrowserController
{
//**************************
// Member data
//**************************

/** Our tracer name */
private static final String TRACER_NAME = "MxCLIBrowserController";

/** Our tracer */
private static final com.hp.mx.utilities.debug.MxTracer DEBUG =
        new com.hp.mx.utilities.debug.MxTracer(TRACER_NAME);

/** The WinNT command shell execution command. */
private static final String WIN_NT_CMD = "cmd.exe";

/** The Win9X command shell execution command. */
private static final String WIN_9X_CMD = "command.exe";

/** The HP-UX netscape execution command. */
private static final String UNIX_HPUX_NETSCAPE_CMD = "/opt/Netscape/netscape";

/** The newer HP-UX mozilla execution command. */
private static final String UNIX_HPUX_MOZILLA_CMD = "/opt/mozilla/mozilla";

/** The Linux netscape execution command. */
private static final String UNIX_LINUX_CMD = "/usr/local/netscape/netscape";

/** The netscape execution command. */
private static final String NETSCAPE_CMD = "netscape";

/** The mozilla execution command. */
private static final String MOZILLA_CMD = "mozilla";


/** HP/UX platform code. */
public static final int UNIX_HPUX = 1;

/** Linux platform code. */
public static final int UNIX_LINUX = 2;

/** Windows .NET platform code. */
public static final int WINDOWS_NET    = 3;

/** Windows 2000 platform code. */
public static final int WINDOWS_2K     = 4;

/** Windows NT platform code. */
public static final int WINDOWS_NT     = 5;

/** Windows 9x platform code. */
public static final int WINDOWS_9X     = 6;

/** The cached local platform code, 0 if not yet known. */
private static int myLocalPlatform = 0;

/** The Validated Browser to use.
 * This is set if it is valid and usable on the current system. */
private static String myValidatedBrowser = null;

/** The Validated HP/UX Browser commmand to use. */
private static String myValidatedHpuxBrowser = null;

//**************************
// Member functions
//**************************

//-------------------------
// Constructors
//-------------------------

/** The private constructor here to enforce the utility classness of this object. */
private MxCLIBrowserController() {

}

//-------------------------
//-------------------------

/** getLocalPlatform
 *  Returns the current platform code.  This is the current platform is the one running the CLI.
 * Platform types are specified in the public finals in this class.
 * This lets us execute the correct commands for the current platform.
 * @returns int the platform code.
 * @exception none.
 */
public static int getLocalPlatform() {
  String METHOD_NAME = "getLocalPlatform()";
  DEBUG.enter(METHOD_NAME);

  /* If I'm cached I'm right. */
  if (myLocalPlatform > 0 ) {
    DEBUG.exit(METHOD_NAME);
    return myLocalPlatform;
  }

  String osName = System.getProperty("os.name");
  DEBUG.log("OS Name is: " + osName);

  if ("HP-UX".equals(osName)) {
    myLocalPlatform = UNIX_HPUX;
  }
  else if ("Linux".equals(osName)) {
    myLocalPlatform = UNIX_LINUX;
  }
  else if (osName.startsWith("Windows")) {
    /* Windows definitions will exist but can't be set so easily. */
    if (osName.indexOf(".NET") != -1) {
      myLocalPlatform = WINDOWS_NET;
    }
    else if (osName.indexOf("2000") != -1) {
      myLocalPlatform = WINDOWS_2K;
    }
    else if (osName.indexOf(57) != -1) {
      /* 57 is '9', as in Windows 95/98. */
      myLocalPlatform = WINDOWS_9X;
    }
    else {
      // Any Windows name not matched above, such as XP, falls back to the NT shell command.
      myLocalPlatform = WINDOWS_NT;
    }
  }

  DEBUG.exit(METHOD_NAME);
  return myLocalPlatform;

} /* end getLocalPlatform */

//-------------------------
//-------------------------

/** getBrowserCommand
 *  Returns the current local browser execution command based on the current platform.
 * This is the current platform is the one running the CLI.
 * @param validate true to only return a command whose executable exists.
 * @returns String the execution command to call java.lang.Runtime with to display a web page.
 * @exception none.
 */
public static String getBrowserCommand(boolean validate) {
  String METHOD_NAME = "getBrowserCommand(validated)";
  DEBUG.enter(METHOD_NAME);

  // Only a validated, non-null result is cached, so a failed validation is retried on the next
  // call.
  if (validate && null != myValidatedBrowser) {
    DEBUG.exit(METHOD_NAME);
    return myValidatedBrowser;
  }

  /* Localized so that the user can always do whatever they want from now on. */
  String browser = System.getProperty("mx.browser");
  DEBUG.log("mx.browser value is: " + browser);

  /* If they've set the mx.browser property use it, otherwise use the platform default. */
  if (null == browser || 0 == browser.length()) {
    int platform = getLocalPlatform();

    switch (platform) {

      case UNIX_HPUX:
        browser = getHpuxBrowserCommand(validate);
        break;

      case UNIX_LINUX:
        File browserCmd = new File(UNIX_LINUX_CMD);
        // When validating and the Linux path is missing, browser stays null, which displayURL
        // reports as a launch failure.
        if (!validate) {
          browser = UNIX_LINUX_CMD;
        }
        else if (browserCmd.exists()) {
          browser = UNIX_LINUX_CMD;
        }
        break;

      case WINDOWS_NET:
      case WINDOWS_2K:
      case WINDOWS_NT:
        // These are shell commands rather than browsers; displayURL runs them as "cmd /c start
        // url" so that the system default browser opens the page.
        browser = WIN_NT_CMD;
        break;

      case WINDOWS_9X:
        browser = WIN_9X_CMD;
        break;

      default:
        browser = null;
    }
  }

  if (validate) {
    // Once mx.browser or a platform default is cached here, later changes to mx.browser are
    // ignored by validated lookups.
    myValidatedBrowser = browser;
  }

  DEBUG.log("Browser command: " + browser);

  DEBUG.exit(METHOD_NAME);
  return browser;

} /* end getBrowserCommand() */

//-------------------------
//-------------------------

/** getHpuxBrowserCommand
 *  Returns the current HPUX browser execution command based on the current HPUX version.
 * @param validate true to only return a command whose executable exists.
 * @returns String the execution command to call java.lang.Runtime with to display a web page.
 * @exception none.
 */

static String getHpuxBrowserCommand(boolean validate) {
  String METHOD_NAME = "getHpuxBrowserCommand(validated)";
  DEBUG.enter(METHOD_NAME);

  /* Check the HPUX cache. */
  if (null != myValidatedHpuxBrowser) {
    DEBUG.exit(METHOD_NAME);
    return myValidatedHpuxBrowser;
  }

  String browser = null;

  if (validate) {

    File mozillaBrowser = new File(UNIX_HPUX_MOZILLA_CMD);
    File netscapeBrowser = new File(UNIX_HPUX_NETSCAPE_CMD);
    // Mozilla is preferred when both are installed; if neither exists the cache stays null and
    // both stay unchecked for next time.
    if (mozillaBrowser.exists()) {
      myValidatedHpuxBrowser = UNIX_HPUX_MOZILLA_CMD;
    }
    else if (netscapeBrowser.exists()) {
      myValidatedHpuxBrowser = UNIX_HPUX_NETSCAPE_CMD;
    }

    browser = myValidatedHpuxBrowser;
  }
  else {

    /* Pick the default browser for the HPUX version instead. */
    String osVersion = System.getProperty("os.version");
    // String.split takes a regex, so the dot is bracketed to match it literally; for example
    // "B.11.23" splits into ["B", "11", "23"].
    String osArgs[] = osVersion.split("[.]");

    // A version other than 11.x, or one with fewer than three parts, gives a null default command.
    if (osArgs.length >= 3 && "11".equals(osArgs[1])) {
      if ("00".equals(osArgs[2])) {
        /* HP UX 11.00 => Netscape */
        browser = UNIX_HPUX_NETSCAPE_CMD;
      }
      else if ("11".equals(osArgs[2])) {
        /* HP UX 11.11 => Netscape */
        browser = UNIX_HPUX_NETSCAPE_CMD;
      }
      else if ("23".equals(osArgs[2])) {
        /* HP UX 11.23 => mozilla */
        browser = UNIX_HPUX_MOZILLA_CMD;
      }
      else {
        /* Otherwise use mozilla. */
        browser = UNIX_HPUX_MOZILLA_CMD;
      }
    }
  }

  DEBUG.exit(METHOD_NAME);
  return browser;

} /* end getHpuxBrowserCommand() */

//-------------------------
//-------------------------

/** displayURL
 * Main function to bring up a browser to display a web page.
 * We rely on the user to set the mx.browser property to start their own particular
 * browser functionality.
 * @param url the string containing the web url to display.
 * @return none.
 * @exception MxFailedWebLaunchException for any errors.
 */
public static void displayURL( String url ) throws MxFailedWebLaunchException {

  String METHOD_NAME = "displayURL( String url)";
  DEBUG.enter(METHOD_NAME);

  if (null == url || 0 == url.length()) {

    DEBUG.exit(METHOD_NAME);
    throw new MxFailedWebLaunchException("");

  }

  // The validated command is tried first; the unvalidated default is only added to the error
  // context so the message can name what was expected.
  String browserCommand = getBrowserCommand(true);

  if (null == browserCommand) {

    String context[] = new String[2];
    context[0] = url;
    context[1] = getBrowserCommand(false);

    DEBUG.exit(METHOD_NAME);
    throw new MxFailedWebLaunchException(2, context);
  }

  try {

    // The Windows shell commands are matched by exact string, while the Unix browsers are matched
    // below by substring, so a mx.browser path containing "mozilla" also gets the -remote
    // handling.
    if (WIN_NT_CMD.equals(browserCommand) || WIN_9X_CMD.equals(browserCommand)) {

      Runtime.getRuntime().exec(new String[] { browserCommand, "/c", "start", url } );

    }
    else if ((browserCommand.indexOf(NETSCAPE_CMD) != -1)
             || (browserCommand.indexOf(MOZILLA_CMD) != -1)) {

      /* Ask a running browser to open the URL first. */
      Process process = Runtime.getRuntime().exec(new String[] { browserCommand,
                                                                 "-remote",
                                                                 "openURL(" + url + ")" });

      InputStream stderr = process.getErrorStream();

      try {
        int exitVal = process.waitFor();

        // A remote request with no running browser can still exit with 0, so stderr is checked for
        // that message to decide whether a new browser must be started.
        if ((exitVal == 0) && (stderr.available() > 0)) {
          // available() is called three times; the buffer size and the read length can differ if
          // more output arrives in between.
          byte b[] = new byte[stderr.available()];
          stderr.read(b, 0, stderr.available());
          String errReply = new String(b);
          if (errReply.indexOf("No running window found.") != -1) {
            exitVal = 2; /* no running browser, treat as failure */
          }
        }

        /* The remote call failed, so start a new browser. */
        if (exitVal != 0) {
          // The new browser is launched without waiting for it, so the method returns as soon as
          // the process starts.
          Runtime.getRuntime().exec(new String[] { browserCommand, url } );
        }

      } catch (InterruptedException ie) {

        DEBUG.exception(ie);

        DEBUG.exit(METHOD_NAME);
        throw new MxFailedWebLaunchException(1, url, ie);
      }
    }
    else {
      /* Any other browser: let the users set their mx.browser system property. */
      Runtime.getRuntime().exec(new String[] { browserCommand, url} );
    }
  }
  catch(IOException e) {

    DEBUG.exception(e);

    DEBUG.exit(METHOD_NAME);
    throw new MxFailedWebLaunchException(1, url, e);
  }

  DEBUG.exit(METHOD_NAME);

} /* end displayURL() */

//-------------------------
//-------------------------

	/**
	 *  A simple main-line function.
	 *  It prints the detected platform and browsers, then displays the
	 *  URL given as the first argument, if any.
	 *
	 * @param args Argument components.
	 */
	public static void main(String[] args) {
		String osName = System.getProperty("os.name");
		String osVersion = System.getProperty("os.version");

		int platform = getLocalPlatform();
		String browser = getBrowserCommand(true);
		String defBrow = getBrowserCommand(false);
		System.out.println("     OS    Name: " + osName);
		System.out.println("     OS Version: " + osVersion);
		System.out.println("Chose  platform: " + platform);
		System.out.println("Chose   browser: " + browser);
		System.out.println("Default browser: " + defBrow);

		// This split matches the one in getHpuxBrowserCommand, so the printout shows which version
		// parts the HP-UX default is based on.
		String osArgs[] = osVersion.split("[.]");
		System.out.println("osArgs.length = " + osArgs.length);
		for (int ii=0; ii < osArgs.length; ii++)
			System.out.println("    osArgs[" + ii + "] = \"" + osArgs[ii] + "\"");
		System.out.println("");

		if (args.length > 0 && args[0].length() > 0 ) {
			try {
				System.out.println("Display URL: " + args[0]);
				displayURL(args[0]);
			}
			catch( MxFailedWebLaunchException e) {
				System.out.println("Failed to launch URL: " + args[0] + "\n" + e.getMessage());
				System.exit(1);
			}
		}

		return;
	}

}  /* end class MxCLIBrowserController */

//--------------------------
// END of MxCLIBrowserController.java
//--------------------------
