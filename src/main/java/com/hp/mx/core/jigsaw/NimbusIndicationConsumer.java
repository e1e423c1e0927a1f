package com.hp.mx.core.jigsaw;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.MalformedURLException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.snia.wbem.cim.CIMClass;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.listener.CIMIndication;
import org.snia.wbem.listener.CIMIndicationConsumer;
import org.snia.wbemcmd.xml.OperationContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NimbusIndicationConsumer implements CIMIndicationConsumer
{
	public static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("CPQHTTPEvent");

	NimbusIndicationConsumer(String name)
	{
		System.out.println("WBEM indications consumer " + name);
	}

	void handleIndication(CIMInstance ind, String indURL)
	{
		String ipAddr = null;
		String providerName = null;
		int persev = 100;

		try
		{

			Object o = null;
			// for CIM_ClassInd, we take the embed object from property
			// "classdefinition";
			if (ind.getClassName().startsWith("CIM_Class"))
			{
				o = ind.getProperty("classdefinition").getValue().getValue();
			}

			// for CIM_InstInd, we take the embed object from property
			// "sourceinstance";
			if (ind.getClassName().startsWith("CIM_Inst"))
			{
				o = ind.getProperty("sourceinstance").getValue().getValue();
			}

			if (o instanceof CIMInstance)
			{
				CIMInstance eo = (CIMInstance) o;
				System.out.println("--- Embedded Instance: " + eo);
			}
			else if (o instanceof CIMClass)
			{
				CIMClass eo = (CIMClass) o;
				System.out.println("--- Embedded Class: " + eo);
			}

			CIMProperty cimip = ind.getProperty("NetworkAddresses");

			CIMValue cimipvalue = cimip.getValue();
			if (cimipvalue != null && cimipvalue.getValue() != null)
			{

				ipAddr = cimipvalue.toString();
				StringBuffer ipbuf = new StringBuffer(ipAddr);

				int i = ipbuf.indexOf("[");
				ipbuf.deleteCharAt(i);
				i = ipbuf.indexOf("]");
				ipbuf.deleteCharAt(i);
				ipAddr = ipbuf.toString();

			}
			
			CIMValue cimval = ind.getProperty("ProviderName").getValue();
			if (cimval != null && cimval.getValue() != null)
			{
				providerName = cimval.toString().trim().toLowerCase();
			}
			
			cimval = ind.getProperty("PerceivedSeverity").getValue();
			if (cimval != null && cimval.getValue() != null)
			{
				persev = Integer.parseInt(cimval.toString());
			}

			
		}
		catch (Exception ee)
		{
			ee.printStackTrace();
		}

		byte[] respBuff = null;
		String eventCategory = null;
		eventCategory = "hp.wbem." + providerName;

		// get the xml data associated with event as byte array to add to
		// database

		String indData = null;

		try
		{
			indData = ind.toXml();
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		respBuff = indData.getBytes();

		ByteArrayInputStream tempInStream = new ByteArrayInputStream(respBuff);

		defaultEventHandler(eventCategory, ipAddr, persev, respBuff);
	}

	public void consumeIndication(OperationContext context, String URL, CIMIndication cime)
	{

		CIMInstance ind = cime.getIndication();

		handleIndication(ind, URL);

	}

	/**
	 * Add an alert for the given event and store its XML data.
	 * @param eventCategory - event category
	 * @param ipAddr - system IP address
	 * @param severityValue - perceived severity of the event
	 * @param content - XML information associated with the event
	 **/
	public void defaultEventHandler(String eventCategory, String ipAddr, int severityValue, byte[] content)
	{
		String language = "en";
		// get the xml data to process
		try
		{

			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// parse the data to xml document - used to look up the category
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(content);
			Document doc = docBuilder.parse(xmlStream);
			Element eventElem = doc.getDocumentElement();

			String categoryStr = getKeyXlatedValue(eventElem, "category", language);
			String categoryDesStr = getKeyXlatedValue(eventElem, "category_description", language);
			String severityStr = getKeyValue(eventElem, "severity");

			myDebug.log(5, "hpEventHandler.defaultEventHandler. Received event\n\tEventType "+eventCategory+
												   "\n\tCategory "+categoryStr+
												   "\n\tDescription "+categoryDesStr+
												   "\n\tSeverity "+severityStr);
			
			
			
			AlertSeverity severity = null;
			// map the perceived severity of the event to alert severity levels
			if ((severityValue == 4) | (severityValue == 5) | (severityValue == 6))
			{
				severityValue = severityValue - 1;
			}
			else if (severityValue == 7)
			{
				severityValue = 5;
			}
			else if ((severityValue == 1) | (severityValue == 2))
			{
				severityValue = 100;

			}
			severity = AlertSeverity.getSeverity(severityValue);

			if (severity == null)
			{
				severity = AlertSeverity.INFORMATIONAL;
			}

			// use the generic category if the event category is not a known alert type
			String eventType = eventCategory;
			try
			{
				AlertController.getDefaultController().getAlertType(eventType);
			}
			catch (UndefinedAlertTypeException udat)
			{
				eventType = "hp.wbem.generic";

				myDebug.log(5, "NimbusIndicationConsumer.defaultEventHandler. Generic wbem event"+ eventCategory);
			
			}

			// if the node is unknown, discover it before adding the alert

			MxNode dev = null;

			int noticeId = 0;
			try
			{
				 dev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(ipAddr);
				
				noticeId = AlertController.getDefaultController().addNewAlert(eventType, AlertState.ACTIVE, severity,
						dev);

				myDebug.log(15, "hpEventHandler.defaultEventHandler. add new notice "+ noticeId);

			}
			catch (MxUndefinedNodeException ex1)
			{
				myDebug.log(15, "hpEventHandler.defaultEventHandler: Received an event form unknown device IP addr "+ ipAddr);
				MxNode indNode = new MxNode();
                indNode.setActiveIpAddress(ipAddr, true);
                DiscoveryController.getDefaultController().discoverASystem(new MxCoreTransaction(),indNode,true,"WBEM Event",true);
							
				noticeId = AlertController.getDefaultController().addNewAlert(eventType, AlertState.ACTIVE, severity,
						indNode);
				 
			}

			// Store the event data into noticeXMLData table

			storeEventXMLData(noticeId,content);

		}
		catch (Exception e)
		{
			myDebug.log(5, "hpEventHandler.defaultEventHandler. Failed to add new notice "+ e);
			myDebug.exception(e);
		}

	}

	/**
	 * Store the noticeId and the event data into noticeXMLData table
	 * @param noticeId - id of the notice the data belongs to
	 * @param content - XML data of the event
	 */
	public static void storeEventXMLData(int noticeId, byte[] content)
	{

		Connection myConnection = null;
		PreparedStatement stmt = null;
		try
		{
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			outStream.write(content);

			myConnection = DatabaseManager.getDefaultDatabase().getConnection("hpEventHandler.defaultEventHandler");

			stmt = myConnection.prepareStatement("insert into noticeXMLData (noticeId, XMLData) "+" Values("
					+ noticeId + ",?)");
			stmt.setBinaryStream(1, new ByteArrayInputStream(outStream.toByteArray()), outStream.size());

			stmt.executeUpdate();
			stmt.clearParameters();
		} // End try

		catch (java.lang.Exception e)
		{
			myDebug.log(15, "hpEventHandler.defaultEventHandler. add new notice into CPQHTTPEvent error"+ e);

		}
		closeConnection(myConnection, stmt, null);
	}
	
	/**
	 * Collect the Value associated with the language specific key from the
	 * XML data associated with the event.
	 * @param curElement - document element (eventElem)
	 * @param key - key to look
	 * @param language - language in which the values to be stored
	 * @return String - Value associated with the key
	 **/
	public static String getKeyXlatedValue(Element curElement, String key, String language)
	{

		String returnValStr = null;
		String languageTag = key + "_xlate";
		NodeList keyList = curElement.getElementsByTagName(languageTag);

		if ((keyList != null) && (keyList.getLength() > 0))
		{
			Element eReturn = null;
			for (int i = 0; i < keyList.getLength(); i++)
			{
				Element eName = (Element) keyList.item(i);
				if (eName == null)
				{
					break;
				}

				String eLang = eName.getAttribute("lang");
				if (eLang == null)
				{
					break;
				}

				//language is the one we interested in
				//that's what we will use
				if (eLang.equalsIgnoreCase(language))
				{
					eReturn = eName;
					break;
				}
				//language is whatever, but surely if it's 'en', set it into
				//our return nevertheless...
				else if (eLang.equalsIgnoreCase("en"))
				{
					eReturn = eName;
				}
			}

			if (eReturn != null)
			{
				Node valNode = eReturn.getFirstChild();
				if (valNode != null)
				{
					returnValStr = valNode.getNodeValue();
					if (returnValStr != null)
					{
						returnValStr = returnValStr.trim();
					}

					return returnValStr;
				}
			}
			return returnValStr;
		}
		else
		{
			returnValStr = getKeyValue(curElement, key);
		}

		return returnValStr;
	}

	/**
	 * Collect the Value associated with the key from the
	 * XML data associated with the event.
	 * @param curElement - sub document element
	 * @param key - key to look
	 * @return String - Value associated with the key
	 **/
	protected static String getKeyValue(Element curElement, String key)
	{
		String keyValString = null;
		NodeList keyValue = curElement.getElementsByTagName(key);
		if ((keyValue != null) && (keyValue.getLength() > 0))
		{
			Node valNode = keyValue.item(0).getFirstChild();
			if (valNode != null)
			{
				keyValString = valNode.getNodeValue();

				// fall back to the first child of the element that has a value
				if (keyValString == null)
				{
					NodeList nodes = valNode.getParentNode().getChildNodes();
					if (nodes != null)
					{
						for (int i = 0; i < nodes.getLength(); i++)
						{
							keyValString = nodes.item(i).getNodeValue();
							if (keyValString != null)
							{
								break;
							}
						}
					}
				}
			}
		}

		if (keyValString != null)
		{
			keyValString = keyValString.trim();
		}

		// For debugging, log the key and its value
		myDebug.log(15, "httpEventDisplayHandler.getKeyValue. Key "+key+" Value "+ keyValString+ ".");

		return keyValString;
	}

	/**
	 * Collect the value of an attribute of an element
	 * from the XML data associated with the event.
	 * @param curElement - document element (category)
	 * @param elemName - name of the element to look
	 * @param occurrence - index of the element among those with the given name
	 * @param attribute - attribute name to look
	 * @return String - Value associated with the attribute
	 **/
	public static String getAttribute(Element curElement, String elemName, int occurrence, String attribute)
	{

		String attribString = null;
		Element tmpElement = null;
		NodeList keyValue = curElement.getElementsByTagName(elemName);
		if ((keyValue != null) && (keyValue.getLength() >= occurrence))
		{
			tmpElement = (Element) keyValue.item(occurrence);

			if (tmpElement != null)
			{
				attribString = tmpElement.getAttribute(attribute);
			}
		}

		if (attribString != null)
		{
			attribString = attribString.trim();
		}

		// For debugging, log the element, attribute and its value
		myDebug.log(15, "httpEventDisplayHandler.getKeyValue. Key "+ elemName +" Attrib " + attribute +" Value "+
				attribString + ".");

		return attribString;
	}

	public static void closeConnection(Connection myConnection, Statement stmt, ResultSet rSet)
	{
		try
		{
			if (rSet != null)
			{
				rSet.close();
				rSet = null;
			}

			if (stmt != null)
			{
				stmt.close();
				stmt = null;
			}
		}
		catch (SQLException sqle)
		{
			myDebug.log(5, "httpEventDisplayHandler.removeHTTPEvents. Close connection error "+ sqle);
		} // End catch
		// Try to release the connection
		try
		{
			DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
		} // End try
		catch (SQLException sqle)
		{
			// a failure to release the connection is ignored
		} // End catch

	}

}
