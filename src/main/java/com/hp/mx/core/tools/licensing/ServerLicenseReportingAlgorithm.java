/*
 * Reads license keys from a server device's web interface and turns each HPIMLICENSEKEY element
 * into a LicenseReportingInfo. Only devices whose type is exactly "Server" are accepted.
 * getLicenseInformation fetches XML over HTTP with the shared client and parses it with external
 * entities and DTD loading turned off. It reads child values through getTagValString and builds
 * each record with updateDeviceLicenseData. Protocol errors and HTTP 408 surface as an Exception
 * with message "device timeout"; other failures are logged and yield an empty or partial list.
 */
package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServerLicenseReportingAlgorithm implements HPLicenseReportingAlgorithm {
  public static DebugSubsystem debugSubsystem;

  static {
    debugSubsystem = DebugOutput.getDebugSubsystem("LicenseReporting");
  }

  public ServerLicenseReportingAlgorithm() {
  }

  // getInterfaceVersion returns the version of the HPLicenseReportingAlgorithm interface
  // supported by the code implementing the plugin.
  public Integer getInterfaceVersion() {
    return new Integer(1);
  }

  public boolean isDeviceValidForSchema(MxNode device) {
	// Case-sensitive exact match, so "server" or "Server " are rejected; a null device type would
	// throw NullPointerException here.
	if (device.getDeviceType().equals("Server") == true) {
	   return true;
	}
	return false;
  }
  
  /**************************************************************
   Reads the license key XML from the device's /xmldata page:
   1) create the urlName from the device's working address
   2) request it over http, following one redirect
   3) read in the data in one string
   4) parse the data to go
      ** return a Vector of (LicenseReportingInfo.java) maybe empty,
      ** null if a redirect carries no location header,
      ** throw Exception if HTTP-Timeout
       **** "device timeout"
   **************************************************************/
  public Vector getLicenseInformation(MxNode device, Locale locale) throws Exception {
	  Vector listOfLicenses = new Vector();
	  LicenseReportingInfo licenseData		= null;
	  String respBuf					= "";
	  String hostName					= "";
	  String urlName;
	  // Plain http with no port added; the working address is used exactly as the node reports it.
	  hostName = "http://" + device.getWorkingAddress();
	  urlName = hostName + "/xmldata?item=HPIMLicenseKey";

	  if (DebugOutput.debugEnabled) DebugOutput.log(debugSubsystem, 20, "Getting Server license data for " + device.getDeviceName());

	  HttpClient client = MxHttpClientManager.getHttpClient();
	  HttpMethod method = null;
	  method = new GetMethod(urlName);
	  // Automatic redirects are off so the code below can read the Location header itself and take
	  // at most one hop.
	  method.setFollowRedirects(false);
	  method.setStrictMode(false);
	  String responseBody = null;
	  int response = -1;
	  // An HttpException is reported to the caller as a timeout. Any other exception is only
	  // logged and leaves response at -1, so the request falls through to the final else branch
	  // and an empty Vector is returned.
	  try {
	      client.executeMethod(method);
	      response = method.getStatusCode();
	  }
	  catch(HttpException httpe) {
	      DebugOutput.log(debugSubsystem, 10, "Get license data exception on " + urlName + " exception " + httpe);
	      method.releaseConnection();
	      throw new Exception("device timeout");
	  }
	  catch(Exception e) {
	      DebugOutput.log(debugSubsystem, 10, "Get license data exception on " + urlName + " exception " + e);
	  }

	  // For example, a 302 carrying a Location header triggers a second GET to that value, and its
	  // status replaces response; a missing header makes the method return null rather than an
	  // empty Vector.
	  if ( ( response == 301 ) || ( response == 302 ) ||
	       ( response == 303 ) || ( response == 307 ) )  {
	      Header locationHeader = method.getResponseHeader("location");
	      if (locationHeader == null) {
		  DebugOutput.log(debugSubsystem, 6, "Redirect failed, no location header found.");
		  method.releaseConnection();
		  return null;
	      }
	      String location = locationHeader.getValue();
	      System.out.println("grommit report location = " + location);

	      // The first method is recycled and replaced by a fresh GET on the location string as
	      // given; the log messages in the catch blocks below still name the original urlName.
	      method.recycle();
	      method = new GetMethod(location);
	      try {
		  client.executeMethod(method);
		  response = method.getStatusCode();
	      }
	      catch(HttpException httpe) {
		  DebugOutput.log(debugSubsystem, 10, "Get license data exception on " + urlName + " exception " + httpe);
		  method.releaseConnection();
		  throw new Exception("device timeout");
	      }
	      catch(Exception e) {
		  DebugOutput.log(debugSubsystem, 10, "Get license data exception on " + urlName + " exception " + e);
	      }
	  }
	  
	  // A 408 from either the first request or the redirected one becomes the same timeout
	  // exception as a protocol error.
	  if (response == 408) {
	      method.releaseConnection();
	      throw new Exception("device timeout");
	  }

	  // Only 200 is parsed; any other status, including a second redirect, just releases the
	  // connection and returns an empty Vector.
	  if (response == HttpStatus.SC_OK) {
	      // Any exception thrown inside this block is caught and discarded, so the caller receives
	      // whatever records were added before it.
	      try {
		  StringBuffer rbBuf = new StringBuffer(4096);
		  boolean done = false;
		  int haveRead = 0;

		  // The body is buffered as a string before releaseConnection, since the response stream
		  // is not readable after release.
		  String data = method.getResponseBodyAsString();
		  method.releaseConnection();

		  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		  // the XML comes from the device, so external entities and DTDs are not loaded
		  dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		  DocumentBuilder db = dbf.newDocumentBuilder();
		  
		  // Trimming removes leading whitespace, which a parser rejects before an XML declaration;
		  // getBytes uses the platform default charset.
		  ByteArrayInputStream xmlStream = new ByteArrayInputStream(data.trim().getBytes());
		  Document doc = db.parse(xmlStream);

		  // The search covers the whole document in document order, so every HPIMLICENSEKEY at any
		  // depth yields one record.
		  NodeList keyNodeList =  doc.getElementsByTagName("HPIMLICENSEKEY");
		  int listCount = keyNodeList.getLength();
		  if ((keyNodeList == null) || (listCount == 0)) {
		      //License data not valid
		  } else {
		      for (int i = 0; i < listCount; i++) {
			  Element theServerElem = (Element) keyNodeList.item(i);

			  String rVerVal  = getTagValString(theServerElem, "REQUESTVERSION");
			  String keyVal   = getTagValString(theServerElem, "KEY");
			  String kVerVal  = getTagValString(theServerElem, "KEYVERSION");
			  String pNameVal = getTagValString(theServerElem, "PRODUCTNAME");
			  String pVerVal  = getTagValString(theServerElem, "PRODUCTVERSION");
			  String lTypeVal = getTagValString(theServerElem, "LTYPE");
			  String iDateVal = getTagValString(theServerElem, "IDATE");
			  String eDateVal = getTagValString(theServerElem, "EDATE");
			  String nSeatsVal = getTagValString(theServerElem, "NUMBERSEATS");
			  String lStatusVal = getTagValString(theServerElem, "LSTATUS");

			  // The version in this class never returns null, so each key element adds one entry.
			  licenseData = updateDeviceLicenseData(device, kVerVal, keyVal, lTypeVal,
								iDateVal, eDateVal, pNameVal, pVerVal, nSeatsVal, lStatusVal);
			  if (licenseData != null) {
			      listOfLicenses.add(licenseData);
			  }
		      }
		  } 
	      }
	      catch (Exception ee) {
	      }
	      
	  } else {
	      //cleanup
	      method.releaseConnection();
	  }

	      return listOfLicenses;

   }



  /**
   * Scans only the direct children of curElement and stops at the first element whose tag matches.
   * On a match it returns the trimmed text of that element's first child node, or "" if there is
   * none. With no match it logs and returns null, which updateDeviceLicenseData treats as "keep
   * the default".
   */
  public static String getTagValString(Element curElement, String tagName) {
      String  valueString  = null;
      
      NodeList children = curElement.getChildNodes();
      if (children != null) {
	  for (int qpos=0; qpos<children.getLength(); qpos++) {
	      Node tmpvNode = children.item(qpos);
	      if (tmpvNode instanceof Element) {
		  Element tmpvElement = (Element)tmpvNode;
				  
		  if (tmpvElement.getTagName() == tagName) {
		      Node valNode = tmpvElement.getFirstChild();
		      
		      // Only the first child node is read, so text interrupted by a comment or nested
		      // element is not joined; a first child without a node value gives "".
		      if (valNode != null && valNode.getNodeValue() != null)
			  valueString = valNode.getNodeValue().trim();
		      else
			  valueString = "";
		      break;
		  }
	      }
	  }
      }
      
      if (valueString == null)
	  DebugOutput.log(debugSubsystem, 10, " No value found under " + curElement);

      return valueString;
   }

  

  //update the license obj
  protected LicenseReportingInfo updateDeviceLicenseData(MxNode device, String kVerVal, String keyVal, String lTypeVal,
			 String lDateVal, String eDateVal, String prodName, String prodVers, String numSeats, String lStatus) {
    // Null inputs leave constructor defaults in place; for example, a missing NUMBERSEATS keeps
    // the NotAvailable text for purchased licenses, and the source stays "0".
    LicenseReportingInfo	licInfo = new LicenseReportingInfo();
    
    licInfo.setDeviceKey(device.getDeviceKey());

    if (kVerVal != null)
      licInfo.setKeyVersion(kVerVal);
    if (prodName != null)
      licInfo.setProductName(prodName);
    if (prodVers != null)
      licInfo.setProductVersion(prodVers);
    if (keyVal != null)
      licInfo.setLicenseKey(keyVal);
    if (lTypeVal != null)
      licInfo.setLicenseType(lTypeVal);
    if (lDateVal != null)
      licInfo.setFirstActivationDate(lDateVal);
    if (eDateVal != null)
      licInfo.setExpirationDate(eDateVal);
    // The server's single seat count is recorded as the purchased count; the used count stays at
    // its default.
    if (numSeats != null)
      licInfo.setNumberOfLicensesPurchased(numSeats); 
    if (lStatus != null)
      licInfo.setLicenseStatus(lStatus); 
    

    return licInfo;
  }

}
