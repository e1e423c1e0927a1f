package com.hp.mx.portal.help;

import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFile;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Builds one systems.xml per supported locale under mxhelp/index, with one system element per tool
 * whose help could be verified. It then builds the merged HTML from it. It keeps one shared writer
 * and an actionsBit flag in instance state, so one instance processes locales one after another.
 */
public class MxMasterIndex {

	private String locale = "";

	private List toolsForCat = new ArrayList();

	private File myXMLFile = null;

	private PrintWriter out = null;

	private MxCreateMasterHelp mxCreate = null;

	private int actionsBit = 0;

  public static DebugSubsystem myDebug = new DebugSubsystem("MxMasterIndex");
  
  /*
   * Initialize toolsForCat and mxCreate objects
   */
	public void initialize(List mxToolList) {
		
		String METHOD_NAME = "initialize()";
    myDebug.enter(METHOD_NAME);
      
		toolsForCat = mxToolList;

		mxCreate = new MxCreateMasterHelp();
		actionsBit = 0;
		myDebug.exit(METHOD_NAME);
	}

	/*
	 * Verify if the help being merged contains a structure.xml file
	 * If structure.xml does not exist, return false
	 */
	private boolean verifyHttpHelp(String locale, String baseUrl, String structureSource, String proxyName, String portNumber) {

		String METHOD_NAME = "verifyHttpHelp()";
    myDebug.enter(METHOD_NAME);
    
		HttpURLConnection connection = null;
		HttpURLConnection connection2 = null;
		InputStream in = null;
		InputStream in2 = null;
		URL baseVerifyURL = null;
		URL structureVerifyURL = null;
		Properties systemProperties = null;

		try {

			String url = "";
			String structure = "";

			// Get baseUrl
			if (baseUrl != null) {
				baseUrl.trim();
			}
			// A null baseUrl reaches new URL as null and throws MalformedURLException, so the
			// result is false.
			url = baseUrl;

			// Get structure.xml path
			if (structureSource.equals("")) {
				structure = url + "/" + locale + "/" + "structure.xml";
			} else {
				structure = url + "/" + locale + "/" + structureSource;
			}

			String proxy = proxyName;
			String port = portNumber;

			// Verify base url and URL of structure.xml file
			// using MalformedURLException if either fails
			baseVerifyURL = new URL(url);
			structureVerifyURL = new URL(structure);

			String base = baseVerifyURL.toString();
			String struct = structureVerifyURL.toString();
			myDebug.log(10,"BaseUrl to be verified in " + METHOD_NAME + " =  " + base);
			myDebug.log(10,"Structure.xml file to be verified in " + METHOD_NAME + " = " + struct);

			systemProperties = System.getProperties();

			// Test to see if there is a proxy needed for external 
			// websites in non-local help files
			if (proxy != null && port != null) {
				// These are JVM-wide system properties. Once set, they stay in force for every
				// later HTTP connection in the process, including other tools and locales. A tool
				// without a proxy does not clear a value an earlier tool set.
				systemProperties.setProperty("http.proxyHost", proxy);
				systemProperties.setProperty("http.proxyPort", port);
			}

			// output to debug file
			myDebug.log(10, "baseUrl in " + METHOD_NAME + " =  " + url);
			myDebug.log(10, "structure.xml file in " + METHOD_NAME + " =  " + structureVerifyURL);
			myDebug.log(10, "proxyName in " + METHOD_NAME + " = " + proxy);
			myDebug.log(10, "portnumber in " + METHOD_NAME + " = " + port);

		} catch (MalformedURLException ex) {
			// bad file return false, not write file
			myDebug.log(10, "MalformedURLException in " + METHOD_NAME + " " + ex);
			return false;
		}

		try {

			// Set up URLConnection objects
			// return false if exception occurs
			// not write help file
			connection = (HttpURLConnection) baseVerifyURL.openConnection();
			connection.connect();

			connection2 = (HttpURLConnection) structureVerifyURL.openConnection();
			connection2.connect();
		} catch (IOException ex1) {
			// bad file return false, not write file
			myDebug.log(10, "IOException in " + METHOD_NAME + " " + ex1);
			return false;
		}

		try {
			// Set up input stream
			// Return false if exception occurs
			// Do not write file
			in = connection.getInputStream();
			in2 = connection2.getInputStream();

		} catch (IOException ex2) {
			// bad file return false, not write file
			myDebug.log(10, "Unable to get input stream in " + METHOD_NAME + " " + ex2);
			return false;
		}

		try {
			// Will read input stream verifying file
			// Return false if exception occurs
			// Do not write help file data
			in.read();
			in2.read();

			// Close input stream
			in.close();
			in2.close();


			myDebug.log(10, "Will return true in " + METHOD_NAME);
			myDebug.exit(METHOD_NAME);
			
		} catch (IOException ex3) {
			// bad file return false, not write file
			// exception if unable to read stream
			myDebug.log(10, "Unable to read input stream in " + METHOD_NAME + " " + ex3);
			return false;
		}

		return true;
	}

	// Method for verifying local (non http) help
	// URL and structure.xml files
	// Returns false if test fail
	private boolean verifyLocalHelp(String locale, String baseUrl, String structureSource) {
		
		String METHOD_NAME = "verifyLocalHelp()";
    myDebug.enter(METHOD_NAME);
    
		File myXMLFile2 = null;
		File myXMLFile3 = null;

		baseUrl.trim();
		// The first nine characters of the base URL are dropped before it is resolved under
		// mxhelp, e.g. "abcdefghiTool" becomes "Tool". A value shorter than nine characters
		// throws, and the catch below turns that into false.
		String tempUrl = baseUrl.substring(9);
		baseUrl = tempUrl;
			// Try statment to verify local help
			// baseUrl and structureSource value
			try {

				// Test value of base URL to be used
				myXMLFile2 = MxPathProperty.getExpandedFilePath("WEBAPP", File.separator + "mxhelp" + File.separator + baseUrl);
				String testBase = myXMLFile2.getCanonicalPath();
				boolean testBaseDir = myXMLFile2.isDirectory();
				myDebug.log(10, "Will test LOCAL base file " + testBase + " in " + METHOD_NAME);
				myDebug.log(10, "Test for Directory of base returns " + testBaseDir + " in " + METHOD_NAME);

				// Test value of structure.xml to be used
				// if structureSource was not provided
				if (structureSource.equals("")) {
					myXMLFile3 = MxPathProperty.getExpandedFilePath("WEBAPP",
							File.separator + "mxhelp" + File.separator + baseUrl + File.separator + locale + File.separator + "structure.xml");
					String testBase2 = myXMLFile3.getCanonicalPath();
					boolean testBaseDir2 = myXMLFile3.canRead();
					myDebug.log(10, "Will test for Structure.xml file " + testBase2 + " in " + METHOD_NAME);
					myDebug.log(10, "Test for structure.xml file returns " + testBaseDir2 + " in " + METHOD_NAME);

				} else {
					myXMLFile3 = MxPathProperty.getExpandedFilePath("WEBAPP",
							File.separator + "mxhelp" + File.separator + "index" + locale + baseUrl + File.separator + locale + File.separator
									+ structureSource);
					String testBase3 = myXMLFile3.getCanonicalPath();
					boolean testBaseDir3 = myXMLFile3.canRead();
					myDebug.log(10, "Will test Structure.xml if null or has value " + testBase3 + " in " + METHOD_NAME);
					myDebug.log(10, "Test for structure.xml file if structure is null returns " + testBase3 + " in " + METHOD_NAME);

				}

				// Result of tests for values of Verify Local help
				// Continue to Write help file
				// against a return of false if exception (or test fails) occurs
				if ((myXMLFile2.isDirectory() || myXMLFile2.isFile()) && myXMLFile3.isFile()) {
					myDebug.log(10, "verifyLocalHelp() will return true ");
					return true;

				} else {
					// NO write to help file
					// bad file return false, not write file
					myDebug.log(10, "verifyLocalHelp() will return false, ");
					return false;
				}
				
			} catch (Exception e) {
				// bad file return false, not write file
				myDebug.log(10, "Exception " + e + " in " + METHOD_NAME + " return false");
				return false;
			}
	}

	/*
	 * Writes a system element for each tool with verified help
	 * in the given locale
	 */
	private void loadData(String locale) {
    
		String METHOD_NAME = "loadData()";
    myDebug.enter(METHOD_NAME);

 
    String helpSystemName = "";
    String baseURL = "";
    String structureSource = "";
    String indexSource = "";
    String inverseIndex = "";
    String localeIndex = "";
    String proxyName = "";
    String proxyPortNumber = "";
    
    try {

      Iterator iter = toolsForCat.iterator();

      while (iter.hasNext()) {
          
        int containsLocale = 0;
    
          MxObject currentTool = (MxObject) iter.next();

          helpSystemName = currentTool.getClientAttribute("help-system-name");
          baseURL = currentTool.getClientAttribute("help-base-url");
          structureSource = currentTool.getClientAttribute("help-stucture-source");
          indexSource = currentTool.getClientAttribute("help-index-source");
          inverseIndex = currentTool.getClientAttribute("help-inverse-index");
          localeIndex = currentTool.getClientAttribute("help-locale-index");
          proxyName = currentTool.getClientAttribute("help-proxy-name");
          proxyPortNumber = currentTool.getClientAttribute("help-port-number");
        
          // If localeIndex is used, verify that this portal
          // will utilize this help file
          if (localeIndex != null) {
            containsLocale = localeIndex.indexOf(locale);
          }	
                           
          // containsLocale starts at 0, so a tool with no help-locale-index passes this check for
          // every locale. With a list it is a plain substring match: "en,fr" admits "fr".
          if (baseURL != null && baseURL != "" && containsLocale != -1) {

            myDebug.log(10, "In loadData().  Attempting to add help system in " + locale);
            myDebug.log(10, "BaseUrl = " + baseURL + " in " + locale);
            myDebug.log(10, "StructureSource = " + structureSource + " in " + locale);
            myDebug.log(10, "IndexSource = " + indexSource + " in " + locale);
            myDebug.log(10, "inverseIndex = " + inverseIndex + " in " + locale);
          myDebug.log(10, "localeIndex = " + localeIndex + " in " + locale);
            myDebug.log(10, "proxy Name = " + proxyName + " in " + locale);
            myDebug.log(10, "proxyPortNumber = " + proxyPortNumber + " in " + locale);

            // createSystemsElement calls equals on structureSource, so null must become "" first.
            if (structureSource == null) {
              structureSource = "";
            }

            // Test for HTTP type help files
            // Do these test before Writing the data
            if (baseURL.indexOf("http") != -1) {

              if(verifyHttpHelp(locale, baseURL, structureSource, proxyName, proxyPortNumber)) {
                                
                createSystemsElement(helpSystemName, baseURL, structureSource, indexSource, inverseIndex, locale);
                
              }
                
            } else {
              // Tests for local help files
              // Do BEFORE Writing the data
              if (verifyLocalHelp(locale, baseURL, structureSource)) {
              // The first three characters are dropped only after verification, and only for local
              // help. The shortened value goes into both base-url and the inverse-index path, e.g.
              // "abcTool" is written as "Tool".
              String tempUrl = baseURL.substring(3);
              baseURL = tempUrl;
             
              createSystemsElement(helpSystemName, baseURL, structureSource, indexSource, inverseIndex, locale);  
              }
            }
          }
      }
    } catch (Throwable e) {
      // Any failure, even on one tool, ends the loop for this locale, so the remaining tools get
      // no system element.
      myDebug.log(10, "Exception " + e + " in " + METHOD_NAME + " for " + locale);
    }
  }


	/*
	 * Writes one system element of the systems.xml file
	 */
	private void createSystemsElement(String helpSystemName, String baseURL, String structureSource, String indexSource, String inverseIndex, String locale) {

		String METHOD_NAME = "createSystemElement()";
    myDebug.enter(METHOD_NAME);
    myDebug.log(10, "Adding System.xml data in " + METHOD_NAME + " for " + locale);
    try{
        out.println("<system>");
        // print helpSystemName
        if (helpSystemName != null) {
            printHelpSystemName(helpSystemName);
            myDebug.log(10, "Help System Name Printed " + METHOD_NAME + " for " + locale);
        }
        // Print baseUrl
        printBaseUrl(baseURL + "/" + locale + "/");

        // Print structureSource
        if (structureSource.equals("")) {
            printEmptyStructureSource();
            myDebug.log(10, "Print Empty Structure Source " + METHOD_NAME + " for " + locale);
        } else {
            printStructureSource(structureSource);
            myDebug.log(10, "Print Structure Source " + METHOD_NAME + " for " + locale);
        }

        // print indexSource
        if (indexSource != null) {
            printIndexSource(indexSource);
            myDebug.log(10, "Print Index Source " + METHOD_NAME + " for " + locale);
        } else {
            printEmptyIndexSource();
            myDebug.log(10, "Print Empty Index Source " + METHOD_NAME + " for " + locale);
        }
        // Print InverseIndexSource
        if (inverseIndex != null || inverseIndex == "") {
            printInverseIndex(baseURL, locale);
            myDebug.log(10, "Print Inverse Index " + METHOD_NAME + " for " + locale);
        }
        out.println("</system>");
    } catch (Exception e) {
        myDebug.log(10, "Exception " + e + " in " + METHOD_NAME + " for " + locale);
    }
  myDebug.exit(METHOD_NAME);
  }

  /*
   * Creates a master index file for each locale found
   * in the mxportal help directory
  */
	public void createMasterIndexFiles() {

		String METHOD_NAME = "createMasterIndexFiles()";
    myDebug.enter(METHOD_NAME);
    
		try {
			File mxHelpDirectoryName = MxPathProperty.getExpandedFilePath("WEBAPP", "mxhelp" + File.separator + "mxportal");

			// list returns null if the mxportal help directory is missing. The loop then throws
			// and the catch only logs, so no locale is written.
			String[] s = mxHelpDirectoryName.list();

			// Only directory names in this fixed set get a master index. Each matching entry
			// writes its locale independently, and any other name is ignored.
			for (int i = 0; i < s.length; i++) {

				if (s[i].equals("fr")) {
					createMasterIndexFile("fr");
				}
				if (s[i].equals("de")) {
					createMasterIndexFile("de");
				}
				if (s[i].equals("it")) {
					createMasterIndexFile("it");
				}
				if (s[i].equals("ja")) {
					createMasterIndexFile("ja");
				}
				if (s[i].equals("ko")) {
					createMasterIndexFile("ko");
				}
				if (s[i].equals("pt")) {
					createMasterIndexFile("pt");
				}
				if (s[i].equals("es")) {
					createMasterIndexFile("es");
				}
				if (s[i].equals("zh-cn")) {
					createMasterIndexFile("zh-cn");
				}
				if (s[i].equals("zh-tn")) {
					createMasterIndexFile("zh-tw");
				}
				if (s[i].equals("en")) {
					createMasterIndexFile("en");
				}
			}
			myDebug.exit(METHOD_NAME);
		} catch (Exception e) {
			myDebug.log(10, "Error creating MasterIndexFiles " + METHOD_NAME);
		}
	}

  /*
   * createMasterIndexFile()
   * Write Systems.xml file in locale
  */
	private void createMasterIndexFile( String locale) {
 
		String METHOD_NAME = "createMasterIndexFile()";
		myDebug.enter(METHOD_NAME);
    
		// Set up the index directory for the locale
		// and the systems.xml file in it
		MxFile baseDirTmp = null;
		MxFile baseDirIndex = null;

		File baseDirectory = MxPathProperty.getExpandedFilePath("WEBAPP", File.separator + "mxhelp"
      + File.separator + "index"
      + File.separator + locale + File.separator);

    // This creates an "index" subdirectory inside the locale directory, which also ensures that
    // the locale directory exists before systems.xml is opened.
    baseDirIndex = new MxFile(baseDirectory, "index");
    baseDirIndex.mkdirs();

    myXMLFile = MxPathProperty.getExpandedFilePath("WEBAPP", File.separator + "mxhelp" + File.separator
  				+ "index" + File.separator + locale + File.separator + "systems.xml");
		try {

			// Get output stream ready for writing data to system.xml file
      out = new PrintWriter(new FileWriter(myXMLFile),true);
      
			// The HP-UX header writes only the portal system and uses a different title. The other
			// headers also add fixed blade and rashtml systems before the tool entries.
			if (MxCMS.isHPUX()) {
				printHpuxHeader(locale);
			} else {

				if (locale.equals("ja")) {
					printJapaneseHeader(locale);
				} else {
					printHeader(locale);
				}
			}

			loadData(locale);

			// The writer is opened with autoflush, and only println flushes. The element writers
			// use print, so this final println is what pushes the whole document to disk before
			// addOrRemoveAction parses it. The writer is never closed.
			printEnd();

			addOrRemoveAction(myXMLFile);

      // create mxMergedHelp html pages
      mxCreate.initialize(locale);
			mxCreate.createMergedHtml();

      // Remove temp merge directory if the MergeHelpTempRemove setting is true
      String removeHelp = GlobalSettings.getProperty("MergeHelpTempRemove", "true");
      if (removeHelp.equals("true")) {

        myDebug.log(10, "Removing temp directory in " + METHOD_NAME);

				// systems.xml is deleted only after the merged HTML has been created from it, so
				// this must stay after createMergedHtml.
				myXMLFile.delete();

				removeTempDirectory(locale);
			} else {
				myDebug.log(10, "Leaving temp directory in " + METHOD_NAME);

			}
			myDebug.exit(METHOD_NAME);
    } catch (Exception e) {
            myDebug.log(10,"Exception error " + e + " in " + METHOD_NAME);
            myDebug.exit(METHOD_NAME);
			}
	}

	// Remove temp directory
	private static void removeTempDirectory(String locale) {

		String METHOD_NAME = "removeTempDirectory()";
		myDebug.enter(METHOD_NAME);
		// Remove all except merged html output
		int xmlInt = 0;
		try {

			File newFile = MxPathProperty.getExpandedFilePath("WEBAPP", File.separator + "mxhelp" + File.separator + "index" + File.separator
					+ locale + File.separator);
			// listFiles returns null when the directory is missing. The resulting exception is
			// only logged.
			File[] tempFiles = newFile.listFiles();

			for (int i = 0; i < tempFiles.length; i++) {
				String fileName = tempFiles[i].getName();
				// Any entry whose name contains ".html" anywhere is kept, and all others are
				// deleted. File.delete does not remove a directory that still has content.
				xmlInt = fileName.indexOf(".html");
				if (xmlInt == -1) {
					tempFiles[i].delete();
				}

			}
			myDebug.log(10, "Temp Directory Removed in " + METHOD_NAME + " for " + locale);
			myDebug.exit(METHOD_NAME);
		} catch (Exception e) {
			myDebug.log(10, "Exception " + e + " in " + METHOD_NAME);
		}
	}

	public static void main(String[] args) {

		MxMasterIndex mxMasterIndex = new MxMasterIndex();
		List list = new ArrayList();
		
    // Printout system debug information
    DebugOutput.initializeServerSideDebugs("MxMasterIndex");
    
		try {
			
			MxUserName userName = new MxUserName(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
			MxTransaction transaction = new MxCoreTransaction(new MxObjectID(userName));
			MxToolController toolCtlr = MxToolController.getDefaultController();
			
			list = toolCtlr.getTools(transaction);
			
			mxMasterIndex.initialize(list);
			mxMasterIndex.createMasterIndexFiles();

		} catch(Exception e) {
			System.out.println(e);
		} finally {
			// The process always exits with status 0, even when tool lookup or index creation
			// failed.
			System.exit(0);
		}
  }

	private void addOrRemoveAction(File myXMLFile) {

		String METHOD_NAME = "addOrRemoveAction()";
		myDebug.enter(METHOD_NAME);

		File path = null;

		SAXBuilder builder = new SAXBuilder();
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {

			// Initialize Document
			Document doc = builder.build(myXMLFile);
			List elements = doc.getRootElement().getChildren();
			int listSize = elements.size();
			myDebug.log(10, "There are " + listSize + " System Elements in " + METHOD_NAME);

			// getChildren counts every child element of systems, not just system elements. The
			// non-HP-UX headers already give 5 (cgiList, master-title and three system elements),
			// so the test passes there even with no tool added. The HP-UX header gives 3 (cgiList,
			// master-title and one system), so there at least one added tool is needed. Once
			// actionsBit is 1, every later locale in the same run takes the else branch.
			if (listSize > 3 && actionsBit != 1) {

				//Check to see if we have already moved file
				myDebug.log(10, "Will Move Merge Help Actions to Actions Directory " + METHOD_NAME);
        actionsBit = 1;
        if (MxCMS.isHPUX()) {
          createMasterActions();
        }
			} else {

				// Remove the merged help actions file
				path = MxPathProperty.getExpandedFilePath("ACTION", File.separator + "MergedHelp.xml");
				path.delete();

				myDebug.log(10, "Actions File Deleted for " + METHOD_NAME);

			}
			myDebug.exit(METHOD_NAME);
		} catch (Exception e) {
			myDebug.log(10, "Exception " + e + " in " + METHOD_NAME);
			myDebug.exit(METHOD_NAME);
		}
	}

	/**
	 * Copies MergeHelpActions.xml into the action directory as MergedHelpActions.xml, one
	 * character at a time. It is called only on HP-UX. Failures are logged and not rethrown.
	 */
	private void createMasterActions() {

		String METHOD_NAME = "createMasterActions()";
		myDebug.enter(METHOD_NAME);

		File mergeHelpFile = null;
		File path = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			mergeHelpFile = MxPathProperty.getExpandedFilePath("WEBAPP", File.separator + "mxhelp" + File.separator + "mxportal"
					+ File.separator + "MergeHelpActions.xml");
		} catch (Exception e) {
			myDebug.log(10, "Not properly copying actions file with in createMasterActions() with this exception: " + e);
			myDebug.exit(METHOD_NAME);

		}
		
    try {
			path = MxPathProperty.getExpandedFilePath("ACTION", File.separator + "MergedHelpActions.xml");
		} catch (Exception e) {
			myDebug.log(10, "Not properly copying actions file with in createMasterActions() with this exception: " + e);
			myDebug.exit(METHOD_NAME);
		}
		
    try {
			FileReader in = new FileReader(mergeHelpFile);
			FileWriter out = new FileWriter(path);
			// FileReader and FileWriter use the platform default charset, so the copy only
			// reproduces the bytes exactly when that charset can encode the file's content.
			int c;
			while ((c = in.read()) != -1) {
				out.write(c);
			}
			in.close();
			out.close();
			myDebug.exit(METHOD_NAME);
		} catch (Exception e) {
      myDebug.log(10, "Not properly copying actions file with in createMasterActions() with this exception: " + e);
      myDebug.exit(METHOD_NAME);
		}
	}

  /*
   * Builds header for HP-UX systems
   */
  
  private void printHpuxHeader(String locale) {
    
    // print initial header for the System.xml file
    out.println("<?xml version='1.0' encoding='UTF-8'?>");
    // Put script snipet for Session Reset in header
    out.println("<?xidi-html-JavaScriptRef /SessionReset.js?>");
    out.println("<systems");
    out.println("titleColor='blue01A'");
    out.println("stylePath='../../xidistyle/3.1/'");
    out.println("dateRange='2003-2004'>");
    
    out.println("<cgiList>");
    
    out.println("<cgiSearch>");
    
    out.println("<form method=\"get\" action=\"/mxhelp/cgi-bin/namazucgi\"/>");
    out.println("<inputText name=\"query\"/>");
    
    out.println("<hidden name=\"lang\" value=\"" + locale + "/\"/>");
    out.println("<hidden name=\"format\" value=\"short\"/>");
    
    out.println("</cgiSearch>");
    
    out.println("</cgiList>");
    
    out.println("cgi-bin/namazu");
    
    out.println("<master-title>");
    out.println("HP Systems Insight Manager Master Index");
    out.println("</master-title>");
    
    // Output default help in systems.xml file
    out.println("<system>");
    
    out.println("<base-url url=\"../../mxportal/" + locale + "/\"/>");
    out.println("<structure-source/>");
    out.println("<index-source/>");
    out.println(" <inverse-index directory=\"../../WEB-INF/cgi/var/" + locale + "/mxportal\"/>");
    
    out.println("</system>");
    
  }


  /*
   * Builds header for servers other than HP-UX
   */
	private void printHeader(String locale) {

		// print initial header for the System.xml file

		out.println("<?xml version='1.0' encoding='UTF-8'?>");
		// Put script snipet for Session Reset in header
		out.println("<?xidi-html-JavaScriptRef /SessionReset.js?>");
		out.println("<systems");
		out.println("titleColor='blue01A'");
		out.println("stylePath='../../xidistyle/3.1/'");
		out.println("dateRange='2003-2004'>");

		out.println("<cgiList>");

		out.println("<cgiSearch>");

		out.println("<form method=\"get\" action=\"/mxhelp/cgi-bin/namazucgi\"/>");
		out.println("<inputText name=\"query\"/>");

		out.println("<hidden name=\"lang\" value=\"" + locale + "/\"/>");
		out.println("<hidden name=\"format\" value=\"short\"/>");

		out.println("</cgiSearch>");

		out.println("</cgiList>");

		out.println("cgi-bin/namazu");

		out.println("<master-title>");
		out.println("HP Systems Insight Manager");
		out.println("</master-title>");

		// Output default help in systems.xml file
		out.println("<system>");

		out.println("<base-url url=\"../../mxportal/" + locale + "/\"/>");
		out.println("<structure-source/>");
		out.println("<index-source/>");
		out.println(" <inverse-index directory=\"../../WEB-INF/cgi/var/" + locale + "/mxportal\"/>");

		out.println("</system>");

		// Blade Systems Help
		out.println("<system>");

		out.println("<base-url url=\"../../bladeime/" + locale + "/\"/>");
		out.println("<structure-source/>");
		out.println("<index-source/>");
		out.println(" <inverse-index directory=\"../../WEB-INF/cgi/var/" + locale + "/bladeime\"/>");

		out.println("</system>");

		// rashtml help
		out.println("<system>");

		out.println("<base-url url=\"../../rashtml/" + locale + "/\"/>");
		out.println("<structure-source/>");
		out.println("<index-source/>");
		out.println(" <inverse-index directory=\"../../WEB-INF/cgi/var/" + locale + "/ras\"/>");

		out.println("</system>");

	}


  /*
   * Will print the header File for Japanese Helpfiles
   */
	private void printJapaneseHeader(String locale) {

		// print initial header for the System.xml file

		out.println("<?xml version='1.0' encoding='UTF-8'?>");
		// Put script snipet for Session Reset in header
		out.println("<?xidi-html-JavaScriptRef /SessionReset.js?>");
		out.println("<systems");
		out.println("titleColor='blue01A'");
		out.println("stylePath='../../xidistyle/3.1/'");
		out.println("dateRange='2003-2004'>");

		out.println("<cgiList>");

		out.println("<cgiSearch>");

		out.println("<form method=\"get\" action=\"/mxhelp/cgi-bin/namazucgi\"/>");
		out.println("<inputText name=\"query\"/>");

		out.println("<hidden name=\"lang\" value=\"" + locale + "/\"/>");
		out.println("<hidden name=\"format\" value=\"short\"/>");

		out.println("</cgiSearch>");

		out.println("</cgiList>");

		out.println("cgi-bin/namazu");

		out.println("<master-title>");
		out.println("HP Systems Insight Manager");
		out.println("</master-title>");

		// Output default help in systems.xml file
		out.println("<system>");

		out.println("<base-url url=\"../../mxportal/" + locale + "/\"/>");
		out.println("<structure-source/>");
		out.println("<index-source/>");
		out.println(" <inverse-index directory=\"../../WEB-INF/cgi/var/" + locale + "/mxportal\"/>");

		out.println("</system>");

		// Blade Systems Help
		out.println("<system>");

		out.println("<base-url url=\"../../bladeime/" + locale + "/\"/>");
		out.println("<structure-source/>");
		out.println("<index-source/>");
		out.println(" <inverse-index directory=\"../../WEB-INF/cgi/var/en/bladeime\"/>");

		out.println("</system>");

		// rashtml help
		out.println("<system>");

		out.println("<base-url url=\"../../rashtml/" + locale + "/\"/>");
		out.println("<structure-source/>");
		out.println("<index-source/>");
		out.println(" <inverse-index directory=\"../../WEB-INF/cgi/var/en/ras\"/>");

		out.println("</system>");

	}

	private void printEnd() {
		out.println("</systems>");
	}

	private void printHelpSystemName(String helpSystemName) {
		out.println("<help-system-name>");
		out.println(helpSystemName);
		out.println("</help-system-name>");
	}

	private void printBaseUrl(String baseURL) {
		out.print("<base-url");
		out.print(" url=\"");
		out.print(baseURL);
		out.print("\"/>");
	}

	private void printStructureSource(String structureSource) {
		out.print("<structure-source");
		out.print(" url=\"");
		out.print(structureSource);
		out.print("\"/>");
	}

	private void printEmptyStructureSource() {
		out.print("<structure-source/>");
	}

	private void printIndexSource(String indexSource) {
		out.print("<index-source");
		out.print(" url=\"");
		out.print(indexSource);
		out.print("\"/>");

	}

	private void printEmptyIndexSource() {
		out.print("<index-source/>");
	}

	// Parse out the names for inverse index directories
	private void printInverseIndex(String baseURL, String locale) {
		// set up the inverseIndex directory
		String tempString = baseURL.substring(5);

		out.print("<inverse-index");
		out.print(" directory=\"");
		out.print("../../WEB-INF/cgi/var/" + locale + tempString);
		out.print("\"/>");
	}
}
