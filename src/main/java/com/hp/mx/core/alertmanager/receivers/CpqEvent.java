/*
 * Receives events posted over HTTP, checks them and passes each one on either to registered
 * listeners or to a built-in handler that turns it into an alert. doPost gets the client address
 * and requires a CPQEventCategory header. It reads the body through SWMgrXMLHelper and rejects the
 * request by throwing ServletException on any error. A sender that is unknown or still pending
 * starts a discovery before dispatch. If InterconnectEngine has a sink for the category, the event
 * is fired as a GenericEvent. Otherwise defaultEventHandler parses the body as XML, creates or
 * updates the alert type, raises an alert against the node and stores the raw XML through
 * storeEventXMLData; the static DOM helpers read values for it.
 */
package com.hp.mx.core.alertmanager.receivers;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.swmaintenance.SWMgrXMLHelper;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * servlet for processing HTTP-base ppa event
 */
public class CpqEvent extends HttpServlet {
	/**
	 * Filled in lazily by defaultEventHandler the first time it creates a new alert type; later
	 * creations reuse the cached Class and skip the class lookup.
	 */
	static Class                httpEventDisplayHandlerClass;
    /**
     * Prefix of every alert type id built here; defaultEventHandler appends "." and the category,
     * so category "Foo" gives "compaq.httpEvents.Foo".
     */
    public static String        CPQHTTPEvents = "compaq.httpEvents";
    public static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("CPQHTTPEvent");

    public CpqEvent() {
        super();
    }

    /**
     * The standard HttpServlet implementation answers GET with an error status, so events can
     * arrive only by POST.
     */
    public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException {
        super.doGet(request, response);
    }

    /**
     * Runs in a fixed order: find the sender, check the header, read the body, reject on any
     * collected error, make sure the node is known, then dispatch. Only requests that pass every
     * check reach the dispatch and the success reply.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)  throws IOException, ServletException {
        String              errorMsg = null;
        InetAddress         whoFrom = null;
        String              respBuff = null;
        String              eventCategory = null;
        String              ipAddr = null;
        
        // The remote host is tried only when no address is available. If both are null, errorMsg
        // is set here but may be replaced by a later message; either way the request is rejected
        // at the errorMsg check.
        ipAddr = request.getRemoteAddr();
        if (ipAddr ==null) {
            ipAddr = request.getRemoteHost();
        }
        
        if (ipAddr == null) {
            errorMsg = "Can not retrieve client IP Address";
        }
        
        eventCategory = request.getHeader("CPQEventCategory");
        if (eventCategory == null) {
            // no CPQEventCategory set in the received even header -
            // reject the package. 
            myDebug.log(10,
            		"httpEventHandler. Received httpEvent with invalid CQPEventCategory header form "
                    + ipAddr + " event category " + eventCategory);
            errorMsg = "unknown event category";
        } else {
        	myDebug.log(10, "httpEventHandler. Received " + eventCategory
                         + " httpEvent from " + ipAddr);
            // The servlet API returns -1 when the length is not known in advance, so such bodies
            // take the content-length error branch below.
            int contentLength = request.getContentLength();
            SWMgrXMLHelper  xmlHelper = new SWMgrXMLHelper();
            // Stays -1 if reading throws or returns no data, and -1 lies outside the accepted
            // 200..206 range, so those failures are rejected below.
            int				opStat = -1;
            if (contentLength >= 0) {
            	  try {
            		  			BufferedInputStream bfi = null;
            		  			bfi = new BufferedInputStream(request.getInputStream(),256);
            		  			SWMgrXMLHelper.HTTPResponseData respData = xmlHelper.retrieveXML(bfi, contentLength);
                      if (respData != null) {
                      	opStat = respData.getOpStatus();
	                        byte[] respBytes = respData.getRespBuffer();
	                        // The body bytes are decoded with the MS932 charset here;
	                        // defaultEventHandler later re-encodes this text as UTF-8 for parsing
	                        // and storage.
	                        respBuff = new String(respBytes , "MS932");
	                        myDebug.log(20, 
	                        		"cpqEventHandler.post - received "+ eventCategory +
	                        		" event. Status:" + opStat + ". Data:\n" + new String(respBuff));
                      } else {
                      	myDebug.log(5,
	                        "cpqEventHandler.post - response data is null");
                      }
                  } catch (Exception e) {
                  	e.printStackTrace();
                  }
                  
                  // Only statuses 200 through 206 count as a good read; for example 404, or the -1
                  // left by an exception, sets errorMsg.
                  if (opStat <200 || opStat >206) {
                  	myDebug.log(5,
                  		"cpqEventHandler.post - error: opStat "+ opStat);
                      errorMsg = "Error while reading the request content " + opStat;
                      
                  }
              } else {
              	myDebug.log(5,
              		"cpqEventHandler.post - event content length < 0 - " +contentLength);
                  errorMsg = "Receive invalid package content length";
              }
          }
          
          // Throwing here ends the request before discovery or dispatch, so a rejected event never
          // reaches listeners or the alert tables.
          if (errorMsg != null) {
          	myDebug.log(5, "httpEventHandler. Error Response: " + errorMsg);
          	StringBuffer  sb = new StringBuffer(101);
              sb.append("Invalid request:");
              sb.append(errorMsg);
              PrintWriter out = response.getWriter();
              out.println(sb.toString());
              throw new ServletException(sb.toString());
          } 

			/**
			 * Check if the event source is registered in the MX node table.
			 * If it is missing or still pending, run a discovery against it.
			 */
          boolean devInDb = true;
          MxNode sourceDev = null;				// event source
          try {
				// A missing node can show up either as this exception or as a null return; both
				// leave sourceDev null and lead to discovery.
				sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(ipAddr);
          } catch (MxUndefinedNodeException ex) {
          	// Found nothing
          }
          // Discovery is started with a new node that holds only the sender's address. A discovery
          // failure is only logged and the event is still dispatched. defaultEventHandler looks
          // the node up again and raises an alert only if it is found then.
          if (sourceDev == null || (sourceDev != null && sourceDev.isDevicePending())) {
          	devInDb = false;
          	MxUser	theAdminUser = null;
          	// Try to add the node to db and perform discovery against it
			try {
				MxNode nodeToAdd = new MxNode();
				nodeToAdd.addIPAddress(ipAddr);
				DiscoveryController.getDefaultController().discoverASystem( 
									new MxCoreTransaction(),
									nodeToAdd, true,
									true,
									false, 
									null, "SNMP Trap");
			} catch (MxException e) {
				myDebug.log(5, "hpptEventHandler - error adding new node to db: " + e);
			}
          	
          } 
          Vector eventData;
          
          // The category name selects the path: with no sink registered for it, the built-in alert
          // handling is used instead of firing an event.
          if (InterconnectEngine.maEngine.existInEventSink(eventCategory) == false) {
          		// there's no event-specific handler, call default handler
          	myDebug.log(15,
          		"httpEventHandler. Received event " 
          			+ eventCategory + " from " + ipAddr
          			+ " without event handler. Send to default handler");
          	           defaultEventHandler(eventCategory, ipAddr, respBuff);
		  } else {
          	myDebug.log(25,
          		"httpEventHandler. event content\n" +new String(respBuff));
              // send it off to the any listeners
              eventData = new Vector(2);
              eventData.add(ipAddr);
              eventData.add(respBuff);
              GenericEvent swcEvent;
              swcEvent = new GenericEvent(this, eventCategory, eventData);
              InterconnectEngine.maEngine.fireEvent(swcEvent);
              myDebug.log(5, "httpEventHandler. fired " + eventCategory +" event.");
          }
          // The success text is written whichever path was taken; failures inside
          // defaultEventHandler are caught and logged there and do not change this reply.
          myDebug.log(5, "httpEventHandler. response: HTTP.OK");
          PrintWriter out = response.getWriter();
          out.println("Received successful");
    }
 

    /**
     * Turns one event body into an alert. It parses the XML, reads category, category_description
     * and severity from anywhere under the root element, maps the severity, makes sure an alert
     * type named CPQHTTPEvents plus "." plus the category exists with current descriptions, then
     * adds an alert for the sender node and saves the XML under the new notice id. Any exception
     * is logged and swallowed.
     */
    public void defaultEventHandler(String eventCategory, String ipAddr, String content) {
        DocumentBuilder     docBuilder;
        Document            doc;
        Element             eventElem;
        String              categoryStr;
        String              categoryDesStr;
        String              severityStr;
        // Fixed at "en", so getKeyXlatedValue always picks the English translation when one is
        // present.
        String              language = "en";

        try {

            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // the content comes from the network, so no external entities or DTDs
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docFactory.setExpandEntityReferences(false);
            docBuilder = docFactory.newDocumentBuilder();

            ByteArrayInputStream xmlStream = new ByteArrayInputStream(content.getBytes("UTF-8"));
            doc = docBuilder.parse(xmlStream);
            eventElem = doc.getDocumentElement();
            categoryStr = getKeyXlatedValue(eventElem, "category", language);
            categoryDesStr = getKeyXlatedValue(eventElem, "category_description", language);
            severityStr = getKeyValue(eventElem, "severity");

            myDebug.log(5, "cpqEventHandler.defaultEventHandler. Received event"
                + "\n\tEventType "+eventCategory
                + "\n\tCategory "+categoryStr
                + "\n\tDescription " + categoryDesStr
                + "\n\tSeverity " + severityStr);

            // Worked values: "1" stays 1, "3" becomes 4 before getSeverity. A missing severity
            // (NullPointerException on trim) or a non-number goes to the catch, and a null from
            // getSeverity also ends as INFORMATIONAL.
            AlertSeverity severity = null;
            try {
                // Shift received severities of 2 and above up by one
                int severityValue = Integer.parseInt(severityStr.trim());
                if (severityValue >= 2) {
                    severityValue ++;
                }
                severity = AlertSeverity.getSeverity(severityValue);
            } catch (Exception e) {
                severity = null;
                myDebug.log(5, "cpqEventHandler.defaultEventHandler. Invalid severity '"
                                 + severityStr + "'. Error"+e);
            }
            if (severity == null) {
                // Default value
                severity = AlertSeverity.INFORMATIONAL;
            }

            String eventType = CPQHTTPEvents + '.' + eventCategory;

            try {
                // An existing type is rewritten only when either description differs from the
                // values just read. The new severity is not applied to an existing type; it is
                // used only as the default when the type is created below.
                AlertTypeObject alertType = AlertController.getDefaultController().getAlertType(eventType, Locale.ENGLISH);
                if (!alertType.getShortDescription().equals(categoryStr) ||
                    !alertType.getLongDescription().equals(categoryDesStr)){
                        alertType.setShortDescription(categoryStr);
                        alertType.setLongDescription(categoryDesStr);
                        alertType.setLocale(Locale.ENGLISH);
		                try {
		                    AlertController.getDefaultController().modifyAlertType(alertType);
		                } catch (Exception ex) {
		                    myDebug.exception(ex);
		                }
                }
            } catch (UndefinedAlertTypeException udat) {
                myDebug.log(5, "cpqEventHandler.defaultEventHandler. "
                		   + "Add new event type " + eventType);
                AlertTypeObject alertType = new AlertTypeObject();
                // The display handler class is loaded once and cached in
                // httpEventDisplayHandlerClass. If it cannot be loaded, classForName throws
                // NoClassDefFoundError, which is an Error and so passes through the Exception
                // catches here.
                alertType.setHandlerClassName(
                ((httpEventDisplayHandlerClass == null) 
     		         ? ( httpEventDisplayHandlerClass = classForName("com.hp.mx.portal.alerts.handlers.HTTPEventDisplayHandler")) 
                   : httpEventDisplayHandlerClass).getName()
               );

                alertType.setTypeIdStr(eventType);
                alertType.setShortDescription(categoryStr);
                alertType.setLongDescription(categoryDesStr);
                alertType.setLocale(Locale.ENGLISH);
                alertType.setDefaultSeverity(severity);
                try {
                    AlertController.getDefaultController().addAlertType(alertType);
                } catch (Exception ex) {
                    myDebug.exception(ex);
                }
                
            }
            // A second lookup, made after any discovery started in doPost; an alert is raised only
            // for a node that exists at this point.
            MxNode dev = null;        // event source
            try {
            	dev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(ipAddr);
            } catch (MxUndefinedNodeException ex) {
            	dev = null;
            }
            if (dev != null) {
                // The returned notice id is the key under which the raw event XML is stored.
                int noticeId = AlertController.getDefaultController().addNewAlert(eventType, AlertState.ACTIVE,
                    severity, dev);
                myDebug.log(15, "cpqEventHandler.defaultEventHandler. add new notice "+ noticeId);
                storeEventXMLData(noticeId, content);
            } else {
            	myDebug.log(15, "cpqEventHandler.defaultEventHandler: Received an event form invalid device IP addr "
            			+ ipAddr);
            }

        } catch (Exception e) {
            myDebug.log(5, "cpqEventHandler.defaultEventHandler. Failed to add new notice "+e);
            myDebug.exception(e);
        }
    }
    /**
     * Saves the event body as UTF-8 bytes in the noticeXMLData table, keyed by noticeId. Any
     * failure while inserting is only logged. closeConnection runs after the try in every case,
     * because the catch takes every Exception, so the connection is always handed back.
     */
    public static void  storeEventXMLData(int noticeId, String content) {
        Connection      myConnection = null;
        PreparedStatement stmt = null;

        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            outStream.write(content.getBytes("UTF-8"));

            myConnection = DatabaseManager.getDefaultDatabase().getConnection("cpqEventHandler.defaultEventHandler");

            // noticeId is an int, so concatenating it adds only digits to the SQL; the XML itself
            // goes in as a bound binary parameter.
            stmt = myConnection.prepareStatement("insert into noticeXMLData (noticeId, XMLData)  Values("
                    + noticeId + ",?)");

            stmt.setBinaryStream(1, new ByteArrayInputStream(
                outStream.toByteArray()), outStream.size());
            stmt.executeUpdate();
            stmt.clearParameters();
            
        } catch (Exception e) {
            myDebug.log(15, "cpqEventHandler.defaultEventHandler. add new notice into "
                + "CPQHTTPEvent error"+e);
        }

        closeConnection(myConnection, stmt, null);
    }

    /**
     * Looks for key + "_xlate" elements anywhere under curElement. Returns the text of the first
     * whose lang attribute matches language, ignoring case, or else the last "en" one seen.
     * Example: entries with lang "fr" and "en" and language "de" give the "en" text. Only when no
     * _xlate element exists does it fall back to the plain key. If such elements exist but none
     * match, the result is null.
     */
    public static String getKeyXlatedValue(Element curElement, String key, String language) {

        String returnValStr = null;
        NodeList keyList;
        String languageTag;

        languageTag = key + "_xlate";

        keyList = curElement.getElementsByTagName(languageTag);
        if (keyList != null && keyList.getLength() > 0) {
            Element eReturn = null;

            for (int i=0; i < keyList.getLength(); i++) {
							Element eName = (Element) keyList.item(i);

							if (eName == null) {
							  break;
							}

							String eLang = eName.getAttribute("lang");

							if (eLang == null) {
							  break;
							}

							if (eLang.equalsIgnoreCase(language)) {
							  eReturn = eName; // found it!
							  break;
							} else if (eLang.equalsIgnoreCase("en")) {
							  eReturn = eName; // do English
							}
            }

            if (eReturn != null) {
							// Only the first child's value is used; if that child is an element
							// rather than text, its node value is null and so is the result.
							Node valNode = eReturn.getFirstChild();

							if (valNode != null) {
								returnValStr = valNode.getNodeValue();
								if (returnValStr != null) {
										returnValStr = returnValStr.trim();
								}
							}
						}

        } else { // not xlated value, so just get it
            returnValStr = getKeyValue(curElement,key);
        }

        return returnValStr;
    }

    /**
     * Uses the first element named key anywhere under curElement. Example: for <severity> 3
     * </severity> the text child gives "3" after trimming. For <severity><b/>3</severity> the
     * first child is an element with a null value, so the loop takes the first child with a value,
     * the text "3". Returns null when the element is absent or empty.
     */
    protected static String getKeyValue(Element curElement, String key) {
        String keyValString = null;
        Node valNode;
        NodeList keyValue = curElement.getElementsByTagName(key);
        if (keyValue != null && keyValue.getLength() > 0) {
            valNode = keyValue.item(0).getFirstChild();
            if (valNode != null) {
                keyValString = valNode.getNodeValue();
                if (keyValString == null) {
                    // first child has no value, take the first child node that has one
                    NodeList nodes = valNode.getParentNode().getChildNodes();
                    if (nodes != null) {
                        for (int i = 0; i < nodes.getLength(); ++i) {
                            keyValString = nodes.item(i).getNodeValue();
                            if (keyValString != null)
                                break;
                        }
                    }
                }
            }
        }
        if (keyValString != null) {
            keyValString = keyValString.trim();
        }
        myDebug.log(15, "httpEventDisplayHandler.getKeyValue. Key "
                + key + " Value " + keyValString + ".");
        return keyValString;
    }

    /**
     * occurrence is a zero-based index into all elements named elemName under curElement. An index
     * past the end makes item return null, so the result stays null. Under DOM rules a missing
     * attribute on a found element yields an empty string rather than null.
     */
    public static String getAttribute(Element curElement,
                                      String elemName,
                                      int occurrence,
                                      String attribute) {
        String  attribString = null;
        Element tmpElement = null;
        NodeList keyValue = curElement.getElementsByTagName(elemName);
        if (keyValue != null && keyValue.getLength() >= occurrence) {
            tmpElement = (Element )keyValue.item(occurrence);
            if (tmpElement != null)
                attribString = tmpElement.getAttribute(attribute);
        }
        if (attribString != null) {
            attribString = attribString.trim();
        }
        myDebug.log(15, "httpEventDisplayHandler.getKeyValue. Key "
                + elemName + " Attrib " + attribute + " Value " + attribString + ".");

        return attribString;
    }
    /**
     * Method      : closeConnection
     * Description : This function closes the statement and result set and
     *               releases the connection
     * @param  myConnection
     * @param  stmt
     * @param  rSet
     */
    public static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet) {
        try {
            if (rSet !=null) {
                rSet.close();
                rSet = null;
            }
            if (stmt != null) {
                stmt.close();
                stmt = null;
            }
        } catch(SQLException sqle) {
            myDebug.log(5,
                "httpEventDisplayHandler.removeHTTPEvents. Close connection error "+sqle);
        }
        try {
           DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        } catch (SQLException sqle) {
            // ignored
        }
    }

    /**
     * Loads a class by name, turning ClassNotFoundException into NoClassDefFoundError.
     */
    static Class classForName(String className)  {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
      }
    }
}
