/*
 * Builds XML method-call requests (package install, task status, repository version, inventory and
 * version compare) that name the local host as caller, and sends such a request over HTTPS to port
 * 2381 of a device. Every static builder starts from buildHeaderStart, which leaves the caller tag
 * open so each builder adds its own attributes and closes it. newPostSWDRequest checks its inputs,
 * creates a method through MxHttpClientManager, runs it through SteManager and, on a 2xx status,
 * copies the body through retrieveXML into an HTTPResponseData. retrieveXML stores the bytes in
 * the instance field respBuff, so that buffer is shared across calls on one helper. Result status
 * is the HTTP status, the HttpsException code, or a local code: 1003 for a null user, 1000 for a
 * null device or setup failure, 1002 for other send errors.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.components.SWDeploymentTreeNode;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpsException;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * This class helps in building and retrieving XML for the SW Actions
 * supported by the CMS and the proxy.
 */

public class SWMgrXMLHelper {

  /**
   * Values for getSWSortRequest's listType: 0 means the enumeration holds SWDeploymentTreeNode
   * wrappers; any other value means it holds SWComponentObject items directly.
   */
  public static final int SWOBJ_TREE_NODES = 0;
  public static final int SWOBJ_OBJECTS = 1;

  /**
   * Last body read by retrieveXML; it keeps its value between calls, including after a read that
   * throws.
   */
  byte [] respBuff = null;

  /*
   * For debugging
   */
  public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment");

  // should we cache the local Host Name???
  private static String getXEDevName() {
      // Looked up on every call, so each header and event URL built uses the current answer.
      return DiscoverTheCMSLocalHost.getTheXeLocalHostName();
  }


  /** 
   * Builds the XML declaration, method element and the start of the caller element
   */
  private static String buildHeaderStart(String name,String id) {
    // name and id are inserted without escaping, so they must not contain quotes or angle
    // brackets; callers must finish the open caller tag with "/>" or " />".
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
           "<method version=\"1.0\" name=\"" + name + "\" type=\"call\">\n" +
           "  <caller name=\"" + getXEDevName() + "\" taskid=\"" + id + "\"";
  }



  /**
   * Creates InstallPackages request to be sent to the CMS proxy
   */
  public static String getInstallReq(String id, int delayInterval, Vector componentList, 
			         boolean force, Vector bundleList, boolean reboot) {

    String xeReq = buildHeaderStart("InstallPackages",id);

    // The event URL points back to port 280 on the local host.
    xeReq += (" eventUrl=\"http://" + getXEDevName() + ":280/cpqevent\" eventType=\"CIMXE\" />\n");
    xeReq += ("  <input>\n");
    xeReq += ("    <installInfo synchronous=\"false\"" );

    if (reboot)
      xeReq += (" autoReboot=\"true\">\n" );
    else
      xeReq += (" autoReboot=\"false\">\n" );

    xeReq += ("      <delayIntervalSec>" + delayInterval + "</delayIntervalSec>\n");
    xeReq += ("      <packageList>\n");
    
    // componentList and bundleList are parallel; bundleList must hold at least as many entries as
    // componentList, since get(i) here lies outside the try and would throw out of the method.
    for (int i=0; i<componentList.size(); i++) {
      String bundles = (String) bundleList.get(i);
      DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.getInstallReq bundle string - "+bundles);
      // An empty bundle string yields one package element named after the component itself.
      if (bundles.equals("")) {
        xeReq += ("        <package fileName=\"" + (String) componentList.get(i) + "\">\n");
        xeReq += ("          <cmdLineOptions force=\"" + Boolean.toString(force) + "\"/>\n");
        xeReq += ("        </package>\n");
      } else {
        // need to walk the list of keys for this component
        try {
          int beginIndex = 0;
          // Otherwise the string is a '^'-separated list and each piece becomes its own package;
          // the component name is not used. Example "a^b": endIndex 1 gives "a"; then beginIndex
          // 2, no further '^' so endIndex 3 gives "b"; 4 >= 3 ends the loop. "a^" stops after "a".
          // With no '^' at all endIndex is -1, substring throws, and the catch leaves that entry
          // with no packages.
          int endIndex = bundles.indexOf('^');
          boolean done = false;
          do {
            String sPkg = bundles.substring(beginIndex,endIndex);
            xeReq += ("        <package fileName=\"" + sPkg + "\">\n");
            xeReq += ("          <cmdLineOptions force=\"" + Boolean.toString(force) + "\"/>\n");
            xeReq += ("        </package>\n");

            if ((endIndex + 1) >= bundles.length()) done = true;
            else {
              beginIndex = endIndex + 1;
              endIndex = bundles.indexOf('^',endIndex+1);
              if (endIndex < 0) endIndex = bundles.length();
            }
          } while (!done);
        } catch (Exception e) {
         // Errors are only logged; the request still closes normally, keeping any packages
         // appended before the failure.
         DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.getInstallReq error");
         e.printStackTrace();
        }
      }
    }

    xeReq += ("      </packageList>\n");
    xeReq += ("    </installInfo>\n");
    xeReq += ("  </input>\n");
    xeReq += ("</method>");

    return xeReq;
  }



  /**
   * Creates an XML request for status of a task.
   */
  public static String getStatusRequest(String myId, String taskId) {

    // The caller tag closes at once; the only input is the task id being queried.
    String reqHeader = buildHeaderStart("GetTaskStatus", myId)
                        +"/>\n  <input><taskid>"+taskId+"</taskid></input>\n</method>";

    return (reqHeader);
  }



  /**
   * Creates an XML request for repository version 
   */
  public static String getRepositoryVersionRequest(String myId) {

    String reqHeader = buildHeaderStart("SRGetVersion", myId)
                        +"/>\n</method>";

    return (reqHeader);
  }



  /**
   * build the inventory request XML
   */
  public static String getInventoryRequest(String myId) {

    String reqHeader = buildHeaderStart("GetInventory", myId)
                        +"/>\n</method>";

    return (reqHeader);
  }



  /**
   * get SW Sort request XML 
   */

  public static String getSWSortRequest(Enumeration swObjList, int listType) {

    // Uses the fixed task id "getSWSortRequest" and an event URL, but no eventType attribute.
    String sortReq = buildHeaderStart("SRVersionCompare", "getSWSortRequest") + 
                     " eventUrl=\"http://" + getXEDevName() + ":280/cpqevent\"" +
                     "/>\n  <input>\n";

    while (swObjList.hasMoreElements()) {
      // get next component and child versions
      SWComponentObject swObj;
      // Either way every element must end up as an SWComponentObject, or the cast throws.
      if (listType == SWOBJ_TREE_NODES) {
        SWDeploymentTreeNode node = (SWDeploymentTreeNode) swObjList.nextElement();
        swObj = (SWComponentObject) node.getUserObject();
      } else {
        swObj = (SWComponentObject) swObjList.nextElement();
      }

      // Each WeightedVersion becomes one version element, in Vector order.
      Vector versions = swObj.getVersions();

      sortReq += ("    <sw_key name=\"" + swObj.getKeyName() + "\" langs=\"" + 
                  swObj.getLanguages() + "\" category=\"" + swObj.getCategoryKey() +
                  "\" division=\"" + swObj.getDivisionKey() + "\" operating_system=\"" +
                  swObj.getOsKey() + "\">\n");

      for (int j=0; j<versions.size(); j++) {
        SWComponentObject.WeightedVersion version = (SWComponentObject.WeightedVersion) versions.get(j);
        sortReq += ("      <version value=\"" + version.getVersion() + "\"/>\n");
      }

      sortReq += ("    </sw_key>\n");
    }

    // Unlike the other builders, this request ends with a newline.
    sortReq += ("  </input>\n</method>\n");

    return (sortReq);
  }



   /**
    *  Forms a POST or GET request HTTP protocol message. Then
    * sends it to the device and gets the response data. 
    */
  public HTTPResponseData newPostSWDRequest(String sPostOrGet, MxNode device, String agent,
                                            String reqHeader, MxUser thisUser) {
    // Passes getString true, so the result carries both the raw bytes and the decoded string.
    return newPostSWDRequest(sPostOrGet, device, agent, reqHeader, thisUser, true);
  }


  /**
   * The same method is used to do GET and POST request-responses.
   * No streaming yet.
   */
  public HTTPResponseData newPostSWDRequest(String sPostOrGet, MxNode device, String agent, 
                                            String reqHeader, MxUser thisUser, boolean getString) {
    int opStat = -1;
    HTTPResponseData respData;

    String urlStr = "";

    // Apache HttpClient
    HttpMethodBase reqMethod = null;

    // init response data return object
    respData = new HTTPResponseData();

    try {
      DebugOutput.log(viewDebug,30,"in SWMgrXMLHelper.newPostSWDRequest - request\n"+reqHeader);

      /*
       * Validate the parameters
       */
      if (thisUser == null) {
        DebugOutput.log(viewDebug,5, "in SWMgrXMLHelper.newPostSWDRequest - user is NULL!! **");
        // A null user returns code 1003 without contacting the device.
        respData.setResponseData(null, 0, 1003);
        return respData;
      }

      if (device == null) {
        respData.setResponseData(null, 0, 1000);
        return respData;
      }

      // The agent string is appended as the URL path after the fixed port 2381.
      urlStr = "https://" + device.getDeviceLinkName() + ":2381/" + agent;
    } catch ( Exception e ) {
      DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostSWDRequest - error");
      e.printStackTrace();
      // Any failure while building the URL is reported as 1000.
      respData.setResponseData(null, 0, 1000);
      return respData;
    }

    try {
      // The method name is upper-cased, so "post" and "POST" behave the same; a failure here also
      // returns 1000.
      reqMethod = MxHttpClientManager.getMethod(sPostOrGet.toUpperCase(), urlStr);
      reqMethod.setRequestHeader("Content-Type", "text/xml");
    } catch ( Exception e ) {
      DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostSWDRequest - error creating request");
      e.printStackTrace();
      respData.setResponseData(null, 0, 1000);
      return respData;
    }

    byte[] reqBytes = reqHeader.getBytes();
    ByteArrayInputStream requestStream = 
	new ByteArrayInputStream(reqBytes, 0, reqBytes.length);

    // Only a POST carries the request bytes; any other method is sent without a body.
    if (reqMethod instanceof PostMethod) {
      ((PostMethod)reqMethod).setRequestContentLength(reqBytes.length);
      ((PostMethod)reqMethod).setRequestBody(requestStream);
    }

    try {
      // send the request to secure module for processing
      SteManager.executeMethod(reqMethod, thisUser, 4);

      opStat = reqMethod.getStatusCode();

      InputStream response = null;
      int toRead, contentLength = 0;
      HTTPResponseData byteRespData;

      // Only statuses 200 to 206 count as success; any other status is returned as opStat with no
      // data.
      if (opStat < 200 || opStat > 206) { // we negate on success
        // Response returned a negative response
	respData.setResponseData(null, 0, opStat);
      } else { // success
        try {
          String clStr = "";
          // A missing header leaves contentLength at 0 and an unparsable one resets it to 0, so in
          // both cases the body is still read; only a negative header value skips reading.
          Header hdr = reqMethod.getResponseHeader("Content-Length");
          if (hdr != null) {
            clStr = hdr.getValue();
            contentLength = Integer.parseInt(clStr);
          }
        } catch (NumberFormatException nfe) {
            contentLength = 0;      // just set it to read all
        }

        try {
          toRead = 0;
          if (contentLength >= 0) {
             // The whole body is already in memory; it is wrapped in a stream only to reuse
             // retrieveXML.
             byte[] bs = reqMethod.getResponseBody();
             InputStream is = new ByteArrayInputStream(bs);

             BufferedInputStream bis = new BufferedInputStream(is, 4096);

             // retrieveXML always reports 202, so only its buffer and length are kept below,
             // paired with the real HTTP status.
             byteRespData = retrieveXML(bis, contentLength);

             // reinitialize before filling response data
             try {
               // A fresh object drops anything set on the earlier one.
               respData = this.new HTTPResponseData();
               respData.setResponseData(byteRespData.getRespBuffer(), byteRespData.getRespLen(), opStat);

               if (getString) {
                 String xmlText = reqMethod.getResponseBodyAsString();

                 // Turning the chars back into ISO-8859-1 bytes and decoding those as UTF-8
                 // rebuilds UTF-8 text from a body string read as Latin-1.
                 xmlText = new String(xmlText.getBytes("8859_1"), "UTF-8");

                 // This also overwrites respLen with contentLength, so with getString true
                 // getRespLen returns the header value or 0, not the byte count.
                 respData.setResponseDataString(xmlText, contentLength, opStat);
               }
             } catch (Exception e) {
               DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostXMLRequest - error retrieving - "+e);
               // Only the logged status changes; respData keeps whatever was already set on it.
               opStat = 0;
             }
          } else {
             DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostXMLRequest - reply content length < 0 - "+contentLength);
             opStat = 0;
          }
        } catch (Exception e) {
          DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostXMLRequest read response error "+e );
          viewDebug.exception(e);
        }
      }

      DebugOutput.log(viewDebug,5,"SWMgrXMLHelper.newPostXMLRequest Posted request to " + 
          urlStr + ". Response status=" + opStat);

    } catch (HttpsException e) {
      DebugOutput.log(viewDebug,10,"SWMgrXMLHelper.newPostXMLRequest Https error on "+urlStr + ". "+e);
      // An HTTPS failure reports its own error code; any other exception is reported as 1002.
      respData.setResponseData(null, 0, e.getErrorCode());
      viewDebug.exception(e);
    } catch (Exception e) {
      DebugOutput.log(viewDebug,10,"SWMgrXMLHelper.newPostXMLRequest error on "+urlStr + ". "+e);
      respData.setResponseData(null, 0, 1002);
      viewDebug.exception(e);
    } finally {
      // Runs on every path after the method was created, so the connection is always released.
      if (reqMethod != null)
        reqMethod.releaseConnection();
    }

    return respData;
  }



  /**
   * reads xml
   */
  public HTTPResponseData retrieveXML(BufferedInputStream ris, int contentLength) {
    int toRead = 0, respLen = 0;
    int opStat = -1;	// -1 means the unset value

    // opStat starts at -1, so this always sets 202 and every result from this method carries 202.
    if( opStat==-1 )
      opStat = 202;
    try {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      int maxRead = 4096;
      int actualRead = 0;

      // read until end of stream
      do {
        // Reads 4096-byte chunks until read returns 0 or -1; contentLength is not consulted.
        byte[] tmpBuf = new byte[maxRead];
        actualRead = ris.read(tmpBuf, 0, tmpBuf.length);

        if (actualRead > 0) {
          baos.write(tmpBuf, 0, actualRead);
          respLen += actualRead;
        }
      } while (actualRead > 0);

      // If a read throws first, respBuff keeps its earlier value while respLen counts only the
      // bytes read in this call.
      respBuff = baos.toByteArray();

      DebugOutput.log(viewDebug,40,"SWXML - read data length: "+ respBuff.length);
      // The check avoids building the whole body as a string unless level 40 output is enabled.
      if (viewDebug.check(40))
        DebugOutput.log(viewDebug,40,"SWMgrXMLHelper.retrieveXML - data:\n"+new String(respBuff));
    } catch (Exception e) {
      viewDebug.exception(e);
    }

    HTTPResponseData respData = new HTTPResponseData();
    respData.setResponseData(respBuff, respLen, opStat);

    return respData;
  }

 /*
  * internal class to return HTTP response data
  */
  public class HTTPResponseData {
    /**
     * An inner, non-static class, so each instance needs an enclosing helper, as in this.new
     * HTTPResponseData(). The byte and string forms are set by separate setters.
     */
    byte[] respBytes;
    String resp = null;
    int respLen = 0;
    int opStat = 0;

    /**
     * Overwrites respLen and opStat along with the bytes; the string field is left untouched.
     */
    public void setResponseData(byte[] resp, int respLen, int opStat) {
      respBytes = resp;
      this.respLen = respLen;
      this.opStat = opStat;
    }

    /**
     * Overwrites respLen and opStat along with the string; the byte buffer is left untouched.
     */
    public void setResponseDataString(String resp, int respLen, int opStat) {
        this.resp = resp;
        this.respLen = respLen;
        this.opStat = opStat;
    }

    public byte[] getRespBuffer() {
      return respBytes;
    }

    public String getRespString() {
        return resp;
    }

    public int getRespLen() {
      return respLen;
    }

    public int getOpStatus() {
      return opStat;
    }
  }

}
