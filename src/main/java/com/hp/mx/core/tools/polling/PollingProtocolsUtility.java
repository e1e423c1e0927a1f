package com.hp.mx.core.tools.polling;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFilenameFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
* This class is a utility used to determine which hardware status polling protocols
* handlers exist and to initialize them correctly
*/
public  class PollingProtocolsUtility{

  /**
  * Debug facility.
  */
  public DebugSubsystem pollingDebug = DebugOutput.getDebugSubsystem("HardwareStatusPolling");

  /**
  * Vector used to hold all of the hardware status polling plugin objects.
  */
  private static Vector ourObjectCache = new Vector();

  /**
  * A reference to the single threaded instance of the PollingProtocolsUtility
  */
  private static PollingProtocolsUtility ourPollingProtocolsUtility = null;

  /**
  * Constructor for PollingProtocolsUtility only loads the hardware status polling plugin files
  */
  private PollingProtocolsUtility() {
    // The cache is static and shared, so the plugin files are only scanned if nothing has been
    // loaded yet. A second construction would not add the same protocols again.
    if (ourObjectCache.isEmpty()) {
      loadPlugInFiles();
    }
  }

  /**
  * Instantiates and returns an instance of the PollingProtocolsUtility.
  *
  * @return the default manager for the PollingProtocolsUtility
  */
  public static synchronized PollingProtocolsUtility getDefaultManager() {
    // Synchronized lazy creation means only one instance is ever built, even when several threads
    // ask for it at once.
    if (null == ourPollingProtocolsUtility) {
      ourPollingProtocolsUtility = new PollingProtocolsUtility();
    }
    return ourPollingProtocolsUtility;
  }

  /**
  * Loads all of the hardware status polling plugin files using the FilenameFilter object to only
  * process files that are of type xml.
  */
  private void loadPlugInFiles() {

    // The bundle is reassigned for every plugin file. Only its "Name" entry is used, to label the
    // protocol.
    ResourceBundle  ksTranslatedText = null;

    try {
      if (DebugOutput.debugEnabled) {
      pollingDebug.log(10,"Loading Polling Plugins");
      }
    
      // Load up a list of XML files

      File mxPollingFilesDir = MxPathProperty.getExpandedPath("POLLING");
      // Only files accepted by the XML filter are listed, so other files in the polling directory
      // are ignored.
      FilenameFilter f = new MxXMLFilenameFilter();

      DebugOutput.log(pollingDebug, 10, "Filter : " + mxPollingFilesDir.toString());

      // listFiles returns null, not an empty array, when the directory is missing or unreadable.
      // The check below covers that case.
      File[] fileList = mxPollingFilesDir.listFiles(f);

      // Iterate through this list and parse each file and load data
      if(fileList != null) {
        Document polledDoc = null;
        String propertyFileName = null;
        String protocolName = null;

        for (int i = 0; i < fileList.length; i++) {
          DebugOutput.log(pollingDebug, 10, "File Name : " + fileList[i].toString());
          // A file that fails to parse comes back as null and is skipped, so one bad plugin file
          // does not stop the rest from loading.
          polledDoc = parsePluginXml(fileList[i]);
          if(polledDoc != null) {
            // The property-file value is used as a ResourceBundle base name. If the tag is absent
            // it is null, and getBundle then throws, which the outer catch absorbs and which ends
            // the whole loop.
            propertyFileName = getElementTagValue(polledDoc, "property-file");
            DebugOutput.log(pollingDebug, 10, "PROPERTY FILE NAME : " + propertyFileName);

            try {
              // A missing bundle only skips this plugin; the MissingResourceException is caught
              // per file below.
              ksTranslatedText = ResourceBundle.getBundle(propertyFileName, Locale.getDefault());
              protocolName = ksTranslatedText.getString("Name");

              // The dmi protocol is only added on Windows.
              if( MxCMS.isWindows() || !protocolName.equalsIgnoreCase("dmi")) {
                // Each accepted plugin becomes one cache entry holding its bundle name, its
                // translated protocol name and the class named in its class-name element.
                PollingProtocols pp = new PollingProtocols();
                pp.setPropertyFileName(propertyFileName);
                pp.setProtocolName(protocolName);
                pp.setProtocolClassName(getElementTagValue(polledDoc, "class-name"));
                ourObjectCache.add(pp);
              }

            } catch (MissingResourceException mre) {
                System.out.println("\nERROR In Hardware Status POlling - Could not get ResourceBundle containing translated text! \n" + mre);
            }
          }
        }

      } else {
          DebugOutput.log(pollingDebug, 10, "XML Files LIst is null");
      }

    } catch (Exception ioe) {
        // Any other failure ends loading silently apart from the debug log. Entries added before
        // the failure stay in the cache.
        DebugOutput.log(pollingDebug, 10, "Error loading Polling Plugins" + ioe);
    }
  }

  /**
  * Provides access to the hardware status polling protocol objects
  *
  * @return the cached vector of poling objects
  */
  public Vector getProtocolObjects(){
    // This returns the shared cache itself, not a copy, so changes made by a caller are seen by
    // every user of the utility.
    return ourObjectCache;
  }

  /**
  * Extracts the values stored within a given XML element
  *
  * @param doc The xml document associated with the XML file
  * @param elementTagName String containing the name of the element that contains the value we want
  * @return a the value stored in the XML element
  */
  private String getElementTagValue(Document doc, String elementTagName) {

    NodeList nodeList = null;
    Node tagName = null;
    String cname = null;

    // Make sure that we are processing a hardware status polling plugin document
    nodeList = doc.getElementsByTagName("hardware-status-polling-plugin");
    
    if (nodeList != null || nodeList.getLength() != -1) {
      // Only the first element with the requested tag is read. Any later duplicates are ignored.
      nodeList = doc.getElementsByTagName(elementTagName);

      if (nodeList != null && nodeList.getLength() > 0) {

        tagName = nodeList.item(0);
        cname = getTagValue(tagName,elementTagName);
      } else {
        // A missing tag is logged and the method returns null.
        DebugOutput.log(pollingDebug, 15, elementTagName + " not sent in hardware status polling");
      }
    }
    return cname;
  }

  /**
  * Parses an XML file specified by the first argument passed into an XML document.
  *
  * @param xmlFile The xml file to be parsed as a File object
  * @return the parsed xmlDocument
  */
  private Document parsePluginXml(File xmlFile) {
    Document doc = null;

    try {
      try {
        // Instantiate the DocumentBuilderFactory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Entity expansion and external DTD loading are turned off, so parsing a plugin file reads
        // only that file.
        dbf.setValidating(false);

        // Do not resolve external entities or external DTDs
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setExpandEntityReferences(false);

        // Use the DocumentBuilderFactory to create a DocumentBuilder
        DocumentBuilder db = dbf.newDocumentBuilder();
        // Apply DocumentBuilder parse method to file inspected above
        doc = db.parse(xmlFile);
      } catch (Exception ex) {
        // Parse errors are reported only when debug level 10 is enabled; otherwise a bad file just
        // yields null.
        if (pollingDebug.check(10)) {
          DebugOutput.log(pollingDebug, 5, "ERROR parsing XML " + ex);
          ex.printStackTrace();
          DebugOutput.log(pollingDebug, 10, doc.toString());
        }
      }
    } catch (Throwable e) {}

    // Null means the file could not be parsed. Callers skip it.
    return doc;
  }

  /**
  * Gets an object that contains the data associated with the passed in document.
  *
  * @param dataNode The document from which to retrieve the data
  * @param tagName The name of the data tag we care about.
  * @return The data within the tag
  */
  private String getTagValue(Node dataNode, String tagName) {
    Element dataElement = null;
    Node valNode = null;
    String valueString = null;

    if (dataNode instanceof Element) {
      dataElement = (Element)dataNode;

      // The node must be an element with exactly the requested tag name; anything else yields
      // null.
      if(dataElement.getTagName().equals(tagName)) {
        // The value is taken from the first child, so the tag is expected to hold text directly,
        // for example <class-name> Foo </class-name> gives "Foo" after trimming.
        valNode = dataElement.getFirstChild();
        valueString = valNode.getNodeValue();

        if(valueString != null) {
          pollingDebug.log(15,"Value of  "+tagName+" IS "+valueString);
          return valueString.trim();
        }
      }
    }
    return null;
  }
}
