package com.hp.mx.core.controllers;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;
import com.hp.mx.core.tools.identification.IdentifierPluginData;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Discovery controller: takes requests to discover a system and hands them
 * to the automation engine, where the discovery construction resolves the
 * system against the repository (DiscoveredDeviceProcessor) and, when asked,
 * the identification construction identifies it before the node is stored.
 * It also loads the list of identifier plugins that discovery and
 * identification call.
 */
public class DiscoveryController extends MxController
{
  private static final String TRACER_NAME = "DiscoveryController";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  private static DiscoveryController ourController = null;

  /** Message of the event that asks the discovery construction to discover a system. */
  public static final String AUTOMATION_EVENT_FOR_DISCOVERY_REQUEST = "core.discover.node";

  /** Message of the event that asks the identification construction to identify a discovered system. */
  public static final String AUTOMATION_EVENT_FOR_DISCOVERY_ID_REQUEST = "core.discover.identify";

  /** File, in the identification configuration folder, that lists the identifier plugins in calling order. */
  public static final String IDENTIFIER_PLUGIN_FILE = "identifiers.xml";

  /** Global setting: how long (ms) a request that waits for the add waits for the reply. */
  private static final String WAIT_FOR_ADD_SETTING = "DiscoveryWaitForAddTime";
  private static final int DEFAULT_WAIT_FOR_ADD = 5 * 60 * 1000;

  /** Cached global settings; -1 until read. */
  private static int ourWaitForAddTime = -1;

  private List myIdentifierList = null;

  private DiscoveryController() throws MxObjectPersistenceException
  {
    super();
  }

  /**
   * Returns the one discovery controller, creating it on first use.
   */
  public static synchronized DiscoveryController getDefaultController()
  {
    if (null == ourController)
    {
      try
      {
        ourController = new DiscoveryController();
      }
      catch (MxObjectPersistenceException e)
      {
        DEBUG.exception(e);
        throw new IllegalStateException(e.toString());
      }
    }
    return ourController;
  }

  /**
   * Forgets the discovery settings read from the global settings, so the
   * next request reads them again.
   */
  public static synchronized void resetGlobalSettings()
  {
    ourWaitForAddTime = -1;
  }

  private static synchronized int getWaitForAddTime()
  {
    if (ourWaitForAddTime < 0)
    {
      ourWaitForAddTime = GlobalSettings.getPropertyAsInt(WAIT_FOR_ADD_SETTING, DEFAULT_WAIT_FOR_ADD);
    }
    return ourWaitForAddTime;
  }

  public void discoverASystem(MxTransaction transaction, MxNode node, boolean runIdentification, String discSource, boolean waitForAdd)
    throws MxInvalidTransactionException, MxInvalidIPAddressException, MxInvalidNodeNameException
  {
    discoverASystem(transaction, node, runIdentification, false, waitForAdd, null, discSource);
  }

  /**
   * Hands a discovery request for the node to the discovery construction.
   * With waitForAdd the call returns once the node has been resolved (and
   * identified when asked) or the wait time has passed.
   *
   * @param isEventBased the request comes from an event about the system
   * @param origEvent the event that raised the request, or null
   */
  public void discoverASystem(MxTransaction transaction, MxNode node, boolean runIdentification, boolean isEventBased, boolean waitForAdd, AutomationEvent origEvent, String discSource)
    throws MxInvalidTransactionException, MxInvalidIPAddressException, MxInvalidNodeNameException
  {
    String METHOD_NAME = "discoverASystem(MxTransaction,MxNode,boolean,boolean,boolean,AutomationEvent,String)";
    DEBUG.enter(METHOD_NAME);
    verifyParameter(transaction, METHOD_NAME, 0, MxTransaction.class.getName());
    verifyParameter(node, METHOD_NAME, 1, MxNode.class.getName());

    mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);

    boolean hasAddress = (node.getIPAddressList() != null && node.getIPAddressList().size() > 0)
      || (node.getIPXAddressList() != null && node.getIPXAddressList().size() > 0);
    if (!hasAddress && (node.getNameString() == null || node.getNameString().trim().length() == 0))
    {
      DEBUG.exit(METHOD_NAME);
      throw new MxInvalidNodeNameException(0, node.getNameString());
    }

    DiscoveryEventData request = new DiscoveryEventData(node, runIdentification, waitForAdd, discSource, origEvent, transaction);
    GenericEvent discoveryEvent = new GenericEvent(this, AUTOMATION_EVENT_FOR_DISCOVERY_REQUEST, request);
    if (waitForAdd)
    {
      AutomationEvent reply = InterconnectEngine.getDefaultEngine().waitForEvent(discoveryEvent, getWaitForAddTime());
      if (reply == null)
      {
        DEBUG.log("no reply to the discovery request of " + node.getNameString());
      }
    }
    else
    {
      InterconnectEngine.getDefaultEngine().fireEvent(discoveryEvent);
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Returns the identifier plugins (IdentifierPluginData) in the order the
   * plugin file lists them. The file is read once; a missing or unreadable
   * file gives an empty list.
   */
  public synchronized List getLoadedIdentifierList()
  {
    if (myIdentifierList == null)
    {
      myIdentifierList = new ArrayList();
      File pluginFile = MxPathProperty.getExpandedFilePath(MxPathProperty.IDENTIFICATION_EXP, IDENTIFIER_PLUGIN_FILE);
      try
      {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginFile).getDocumentElement();
        NodeList identifiers = root.getElementsByTagName("Identifier");
        for (int i = 0; i < identifiers.getLength(); i++)
        {
          Element identifier = (Element) identifiers.item(i);
          myIdentifierList.add(new IdentifierPluginData(identifier.getAttribute("id"),
            identifier.getAttribute("class"), identifier.getAttribute("predecessor")));
        }
      }
      catch (Exception e)
      {
        DEBUG.log("cannot read the identifier plugins from " + pluginFile);
        DEBUG.exception(e);
      }
    }
    return myIdentifierList;
  }
}
