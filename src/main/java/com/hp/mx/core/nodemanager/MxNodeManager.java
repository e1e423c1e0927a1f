package com.hp.mx.core.nodemanager;

import com.hp.clustermonitor.identification.ClusterIdentification;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.event.MxEventSupport;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectCache;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MxNodeManager extends MxObjectManager implements MxNodeUserFields_t
{
  private static final MxTracer ourDebugLogger = new MxTracer(MxNodeManager.class);

  private static final int MIN_NODE_CACHE_SIZE = 64;

  // Needs to be a singleton so ONLY ONE NodeManager instance exists
  private static MxNodeManager ourNodeManager;

  // hold on to it for the life of this object
  private static MxNodeAccessController ourNodeAccessController = null;

  /**
   * A hash table to cache nodes by key
   */
  private static HashMap ourNodeByKeyHash;

  /**
   * A hash table to cache nodes by name
   */
  private static HashMap ourNodeNameHash;

  /**
   * A hash table to cache nodes by agent UUID
   */
  private static HashMap ourAgentUUIDHash;

  /**
   * A hash table to cache nodes by hostname so we can find if a host was added
   * before
   */
  private static HashMap ourHostNameHash;

  /**
   * A hash table to cache nodes by IP address so we can find if a host was
   * added before
   */
  private static HashMap ourIpAddressHash;

  /**
   * A hash table to cache nodes by IPX address so we can find if a host was
   * added before
   */
  private static HashMap ourIpxAddressHash;

  private static HashMap ourRegisteredUserFields;

  // internal field ids that can be reserved for plugin attributes
  String[] allInternalFieldIds = { "FIELD1", "FIELD2", "FIELD3", "FIELD4", "FIELD5", "FIELD6", "FIELD7", "FIELD8",
      "FIELD9", "FIELD10", "FIELD11", "FIELD12", "FIELD13", "FIELD14", "FIELD15", "FIELD16", "FIELD17", "FIELD18",
      "FIELD19", "FIELD20" };

  /**
   * The repositoryManager
   */
  private MxNodeRepositoryManager nodeRepoManager = null;

  /**
   * The object used for notifying objects of events.
   */
  protected static MxEventSupport myEventDispatcher;

  /**
   * Create a new default MxNodeManager. This is the actual constructor. No
   * externals should have access to the default constructor. This guarantees
   * that only one MxNodeManager can be running against the system at a time.
   * 
   * @throws MxObjectPersistenceException
   *           thrown when a database exception occurs
   */
  private MxNodeManager() throws MxObjectPersistenceException
  {
    final String METHOD_NAME = "MxNodeManager";

    ourDebugLogger.enter(METHOD_NAME);

    nodeRepoManager = new MxNodeRepositoryManager();
    // The access controller is static and loaded only once; a failure here is logged and the
    // manager still starts without it.
    if (ourNodeAccessController == null)
    {
      try
      {
        MxNodeAccessControllerFactory nodeAccessControllerFactory = new MxNodeAccessControllerFactory();
        // load the node access controller
        ourNodeAccessController = nodeAccessControllerFactory.getNodeAccessController();
      }
      catch (MxProtocolException e)
      {// not rethrown, the manager runs without credentials
        ourDebugLogger.error(" -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
        ourDebugLogger.exception(e);
      }
      catch (Exception e)
      {
        ourDebugLogger.error(" -- exception --\n" + e);
        ourDebugLogger.exception(e);
      }
    }

    // initialize the cache
    initializeCache();
    // The dispatcher is created after the cache is filled, so no events can be sent while nodes
    // are loaded from the database at startup.
    myEventDispatcher = new MxEventSupport();
    ourDebugLogger.exit(METHOD_NAME);
  }

  /**
   * Gets the default manager
   * 
   * @return the manager
   * @exception MxObjectPersistenceException
   * @exception MxInvalidNodeOperationException
   *              if the caller is not allowed to use the manager
   */
  public static synchronized MxNodeManager getDefaultManager() throws MxObjectPersistenceException,
      MxInvalidNodeOperationException
  {
    final String METHOD_NAME = "getDefaultManager( )";
    boolean callerIsOk = false;

    ourDebugLogger.enter(METHOD_NAME);
    // see who called us
    MxInvalidNodeOperationException exForStack = new MxInvalidNodeOperationException(5);
    // This is an ugly method to find who called us
    StringWriter err = new StringWriter();
    PrintWriter out = new PrintWriter(err);
    exForStack.printStackTrace(out);
    String val = err.toString();

    // Matching is a plain substring test on the whole trace text, so any frame whose text contains
    // one of these names lets the call through.
    if (val.indexOf("NodeController") != -1)
    {
      callerIsOk = true;
    }
    if (val.indexOf("MxAuthorizationManager") != -1)
    {
      callerIsOk = true;
    }
    if (val.indexOf("MxToolManager") != -1)
    {
      callerIsOk = true;
    }

    if (val.indexOf("MxNodeGroupManager") != -1)
    {
      callerIsOk = true;
    }

    if (val.indexOf(".cacheInfo") != -1)
    {
      callerIsOk = true;
    }

    // A caller that matches none of the names gets the same exception whose trace was inspected,
    // so the log and the thrown stack show the same frames.
    if (!callerIsOk)
    {
      ourDebugLogger.severe("Invalid caller to the NodeManager " + val);
      throw exForStack;
    }

    // Creation happens inside this synchronized method, so at most one instance is built even with
    // concurrent first calls.
    if (null == ourNodeManager)
    {
      try
      {
        // ourNodeManager will be null if it hasn't been created yet
        ourNodeManager = new MxNodeManager();
      }
      catch (MxObjectPersistenceException e)
      {
        // Left null on failure so the next call tries to build the manager again instead of
        // returning a half-built one.
        ourNodeManager = null;
        ourDebugLogger.exception(e);
        ourDebugLogger.exit(METHOD_NAME);

        throw e;
      }
    }

    ourDebugLogger.exit(METHOD_NAME);
    return ourNodeManager;
  }

  /**
   * initialize the object cache
   * 
   * @throws MxNodePersistenceException
   */
  private void initializeCache() throws MxNodePersistenceException
  {
    final String METHOD_NAME = "initializeCache()";
    ourDebugLogger.enter(METHOD_NAME);

    // lookup all nodes in the database

    try
    {
      long st = System.currentTimeMillis();
      // Every node in the database is loaded into memory here; the index maps below are sized from
      // this count to avoid rehashing while they fill.
      List nodeList = nodeRepoManager.loadAllNodesFromDB();

      int localCacheSize = nodeList.size();
      ourDebugLogger.fine("Loaded " + localCacheSize + " nodes from db in " + (System.currentTimeMillis() - st));

      // An existing object cache is kept, so only the index maps are rebuilt when the cache was
      // already created.
      if (null == (myObjectCache))
      {
        myObjectCache = new MxObjectCache(localCacheSize);
      }

      // initialize our index Hashes
      synchronized (myObjectCache)
      {
        ourNodeByKeyHash = new HashMap(localCacheSize);
        ourNodeNameHash = new HashMap(localCacheSize);
        ourAgentUUIDHash = new HashMap(localCacheSize);
        ourHostNameHash = new HashMap(localCacheSize);
        ourIpAddressHash = new HashMap(localCacheSize);
        ourIpxAddressHash = new HashMap(localCacheSize);
        // This map is replaced after the loop by the one read from the repository, so it only
        // stands in while nodes are indexed.
        ourRegisteredUserFields = new HashMap(30);

        Iterator nodeIter = nodeList.iterator();

        while (nodeIter.hasNext())
        {
          MxNode node = (MxNode) nodeIter.next();

          // look up the discovered device notice for each node
          try
          {
            // A failed lookup only logs; the node is still cached without its notice id.
            int discDevId = AlertController.getDefaultController().getDiscoveredDeviceNotice(node.getKey());
            node.setDiscoveredDeviceEventId(discDevId);
          }
          catch (MxException ex)
          {
            ourDebugLogger.exception(ex);
          }

          // add the node to the required hashes
          try
          {
            // Null as the original node means a plain add, with no old entries to drop.
            updateCaches(node, null);
          }
          catch (MxDuplicateNodeException ex)
          {
            // A duplicate is logged and the loop goes on with the next node, so one bad row does
            // not stop the cache from loading.
            ourDebugLogger.error("Error on startup, duplicate node, will remove ");
            ourDebugLogger.exception(ex);
          }
        }
      } // end synchronized

      // init the user metadata table
      ourRegisteredUserFields = nodeRepoManager.loadUserDefAttributeMap();
    }
    catch (Exception ex)
    {
      ourDebugLogger.exception(ex);
    }
    ourDebugLogger.exit(METHOD_NAME);
    return;
  }

  /**
   * Puts the node in our caches. If an original node is given, the entries of
   * its old name, hostname, agent UUID and addresses that are no longer used
   * are removed first.
   * 
   * @param nodeToAddOrModify
   *          the node to put in the caches
   * @param origNode
   *          the previous version of the node, or null on add
   * @throws MxDuplicateNodeException
   *           If the node already exists with this name/id/ip
   */
  private void updateCaches(MxNode nodeToAddOrModify, MxNode origNode) throws MxDuplicateNodeException
  {
    synchronized (myObjectCache)
    {
      if (origNode == null)
      {
        ourDebugLogger.fine("Adding node to cache {0}", new Object[] { nodeToAddOrModify });
      }
      else
      {
        ourDebugLogger.fine("update node in cache {0} orig node {1} ", new Object[] { nodeToAddOrModify, origNode });
        // the node is in the cache at this point, remove it, it could be
        // renamed
        removeFromLocalCache(origNode);

        resolveNodeIdentifiers(nodeToAddOrModify, origNode);

        // if they had a name and it changed
        if (origNode.getName().length() > 0 && !nodeToAddOrModify.getName().equals(origNode.getName()))
        {
          ourNodeNameHash.remove(origNode.getNameString());
        }

        // if hostname changed and not blank
        if (origNode.getHostName().length() > 0 && !nodeToAddOrModify.getHostName().equals(origNode.getHostName()))
        {
          ourHostNameHash.remove(origNode.getHostName());
        }

        // if UUID changed and not blank
        if (origNode.getAgentUUID().length() > 0 && !nodeToAddOrModify.getAgentUUID().equals(origNode.getAgentUUID()))
        {
          ourAgentUUIDHash.remove(origNode.getAgentUUID());
        }

        // IP addresses the node no longer has
        List oldIps = origNode.getIPAddressList();
        oldIps = (List) ((ArrayList) oldIps).clone();
        Iterator iter = nodeToAddOrModify.getIPAddressList().iterator();
        while (iter.hasNext())
          oldIps.remove(iter.next());

        // now remove everything still in the list.
        iter = oldIps.iterator();
        while (iter.hasNext())
          ourIpAddressHash.remove(iter.next());

        // addresses the node reports as removed, only dropped while they
        // still point to this node
        List oldIpsFromNode = nodeToAddOrModify.getAndClearRemovedAddresses();
        if (oldIpsFromNode != null)
        {
          iter = oldIpsFromNode.iterator();
          while (iter.hasNext())
          {
            String addr = (String) iter.next();
            Object mappedNode = ourIpAddressHash.get(addr);
            // An address that has since moved to another node keeps pointing there; only a mapping
            // still held by this node is removed.
            if (mappedNode != null && mappedNode.equals(nodeToAddOrModify))
            {
              ourIpAddressHash.remove(addr);
            }

          }
        }

        // IPX addresses the node no longer has
        List oldIpxs = origNode.getIPXAddressList();
        oldIpxs = (List) ((ArrayList) oldIpxs).clone();
        iter = nodeToAddOrModify.getIPXAddressList().iterator();
        while (iter.hasNext())
          oldIpxs.remove(iter.next());

        // now remove everything still in the list.
        iter = oldIpxs.iterator();
        while (iter.hasNext())
          ourIpxAddressHash.remove(iter.next());
      }

      // The add path runs for both add and modify; put replaces any older entry under the same
      // key, name, hostname, UUID or address.
      addToLocalCache(nodeToAddOrModify);
      ourNodeByKeyHash.put(new Integer(nodeToAddOrModify.getKey()), nodeToAddOrModify);
      ourNodeNameHash.put(nodeToAddOrModify.getNameString(), nodeToAddOrModify);

      // map the hostname to our newly created/updated node
      if (nodeToAddOrModify.getHostName().length() > 0)
        ourHostNameHash.put(nodeToAddOrModify.getHostName(), nodeToAddOrModify);
      if (nodeToAddOrModify.getAgentUUID().length() > 0)
        ourAgentUUIDHash.put(nodeToAddOrModify.getAgentUUID(), nodeToAddOrModify);

      // add all IP addresses
      Iterator iter = nodeToAddOrModify.getIPAddressList().iterator();

      // If two nodes share an address, the one written last owns the mapping.
      while (iter.hasNext())
        ourIpAddressHash.put((String) iter.next(), nodeToAddOrModify);

      // add all IPX addresses
      iter = nodeToAddOrModify.getIPXAddressList().iterator();

      while (iter.hasNext())
        ourIpxAddressHash.put((String) iter.next(), nodeToAddOrModify);

    }
  }

  /**
   * Removes the node from all the caches the node may be in.
   * 
   * @param nodeToRemove
   */
  private void removeFromCaches(MxNode nodeToRemove)
  {
    synchronized (myObjectCache)
    {
      removeFromLocalCache(nodeToRemove);
      ourNodeByKeyHash.remove(new Integer(nodeToRemove.getKey()));
      ourNodeNameHash.remove(nodeToRemove.getNameString());

      if (nodeToRemove.getHostName().length() > 0)
        ourHostNameHash.remove(nodeToRemove.getHostName());

      if (nodeToRemove.getAgentUUID().length() > 0)
        ourAgentUUIDHash.remove(nodeToRemove.getAgentUUID());

      Iterator iter = nodeToRemove.getIPAddressList().iterator();

      while (iter.hasNext())
        ourIpAddressHash.remove((String) iter.next());

      iter = nodeToRemove.getIPXAddressList().iterator();

      while (iter.hasNext())
        ourIpxAddressHash.remove((String) iter.next());
    }
  }

  /**
   * Looks the given node up in our caches by key, name, agent UUID, hostname,
   * IP addresses and IPX addresses, in that order, and returns the cached copy.
   * 
   * @param nodeToFind
   * @return null if not in cache, else the cache copy.
   */
  public MxNode findNodeByAnyID(MxNode nodeToFind)
  {
    MxNode foundNode = null;

    synchronized (myObjectCache)
    {
      // KEY
      if (nodeToFind.getKey() != 0)
      {
        foundNode = (MxNode) ourNodeByKeyHash.get(new Integer(nodeToFind.getKey()));
        if (foundNode != null)
        {
          ourDebugLogger.error("Found BY KEY ");
          return foundNode;
        }
      }

      // NAME
      if (nodeToFind.getNameString() != null && nodeToFind.getNameString().length() > 0)
      {
        foundNode = (MxNode) ourNodeNameHash.get(nodeToFind.getNameString());
        if (foundNode != null)
        {
          ourDebugLogger.error("Found BY NodeName ");
          return foundNode;
        }
      }

      // Agent UUID
      if (nodeToFind.getAgentUUID() != null && nodeToFind.getAgentUUID().length() > 0)
      {
        foundNode = (MxNode) ourAgentUUIDHash.get(nodeToFind.getAgentUUID());
        if (foundNode != null)
        {
          ourDebugLogger.error("Found BY Agent UUID ");
          return foundNode;
        }
      }

      // HOSTNAME
      if (nodeToFind.getHostName() != null && nodeToFind.getHostName().length() > 0)
      {
        foundNode = (MxNode) ourHostNameHash.get(nodeToFind.getHostName());
        if (foundNode != null)
        {
          ourDebugLogger.error("Found BY Agent UUID ");
          return foundNode;
        }
      }

      // IP ADDRESS
      Iterator iter = nodeToFind.getIPAddressList().iterator();
      String curIP;

      while (iter.hasNext())
      {
        curIP = (String) iter.next();
        foundNode = (MxNode) ourIpAddressHash.get(curIP);

        if (foundNode != null)
        {
          ourDebugLogger.error("Found BY Agent UUID ");
          return foundNode;
        }
      }

      // IPX ADDRESS
      String curIPX;
      iter = nodeToFind.getIPXAddressList().iterator();
      while (iter.hasNext())
      {
        curIPX = (String) iter.next();
        foundNode = (MxNode) ourIpxAddressHash.get(curIPX);

        if (foundNode != null)
        {
          ourDebugLogger.error("Found BY Agent UUID ");
          return foundNode;
        }
      }
    }// synch end

    return null;
  }

  /**
   * Hook to carry identifiers over from the cached node to the node being
   * added or modified. Currently only checks its arguments.
   * 
   * @param nodeToAddOrModify
   * @param origNode
   */
  public void resolveNodeIdentifiers(MxNode nodeToAddOrModify, MxNode origNode)
  {
    assert origNode != null;
    assert nodeToAddOrModify != null;
  }

  /**
   * Method used to add the passed in <code>MxNode</code> to the repository and
   * the caches. Deleted nodes are not added.
   * 
   * @param theNode
   *          the MxNode to add
   * @throws MxDuplicateNodeException
   *           If a node with that name or hostname already exists
   */
  public void add(MxNode theNode) throws MxDuplicateNodeException, MxInvalidNodeNameException,
      MxObjectPersistenceException
  {
    final String METHOD_NAME = "add(MxNode)";

    ourDebugLogger.enter(METHOD_NAME);

    MxNodeName theNodeName = theNode.getName();
    String theNameStr = theNodeName.toString();

    ourDebugLogger.fine("Adding node: {0} ", new Object[] { theNameStr });

    // A node already marked deleted is silently ignored, neither stored nor cached, and no event
    // is sent.
    if (theNode.isDeviceDeleted())
    {
      ourDebugLogger.fine("Deleted node not added {0} ", new Object[] { theNameStr });
      return;
    }

    try
    {
      synchronized (myObjectCache)
      {
        try
        {
          // Prepare and store run under the cache lock so no other thread can add the same name or
          // hostname between the duplicate check and the insert.
          prepareForAdd(theNode);
        }
        catch (MxDuplicateObjectException ex)
        {
          // duplicates are tolerated for pending nodes
          if (!theNode.isDevicePending())
            throw ex;
        }

        // The state is set to being added before the write and to in-database only after both the
        // write and cache update succeed.
        theNode.setDeviceBeingAddedToDB();

        ourDebugLogger.fine("Adding Node to repository {0} id {1}", new Object[] { theNameStr, theNode.getGUID() });
        addToRepository(theNode);
        // also update the caches
        updateCaches(theNode, null);
        theNode.setDeviceInDb();

        // add the associated NodeURLs
        try
        {
          // A failure adding the URLs is logged and the node stays added.
          NodeUrlManager.getDefaultManager().insertAllUrls(theNode.getDeviceKey());
        }
        catch (MxException nupe)
        {
          ourDebugLogger.warning("Error adding the url " + nupe);
        }
      }

      // The event is sent outside the lock so listeners can call back into the manager without
      // holding it.
      dispatchEvent(OBJECT_ADDED_EVENT, theNode);
    }
    catch (MxDuplicateObjectException e)
    {
      ourDebugLogger.exception(e);
      // this can happen if we try to add a node thats name is same
      // although IDs may be different
      MxDuplicateNodeException e1 = new MxDuplicateNodeException(theNameStr);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }

    ourDebugLogger.log("Added node: " + theNode.getName().toString());
    ourDebugLogger.exit(METHOD_NAME);
  }

  /**
   * Prepares the object for caching: checks for duplicate hostname and node
   * name, sets the times, generates a GUID if needed and defaults the node type.
   */
  protected void prepareForAdd(MxObject obj) throws MxDuplicateObjectException
  {
    MxNode theNode = (MxNode) obj;

    // Check if the hostname is being used by another device
    String hostname = theNode.getHostName();
    if (null != hostname && hostname.length() > 0)
    {
      try
      {
        MxNode nodeByHostname = getNodeByHostname(hostname);
        // A missing hostname entry is the normal case and shows up as the exception caught below.
        if (!nodeByHostname.getGUID().equals(theNode.getGUID()))
          throw new MxDuplicateNodeException(nodeByHostname.getNameString(), hostname);
      }
      catch (MxUndefinedNodeException e)
      {
        // This exception here is NOT an error, Throw away
      }
    }
    // check for duplicate node by name too
    String nodeName = theNode.getNameString();
    if (null != nodeName && nodeName.length() > 0)
    {
      try
      {
        MxObjectID tmpId = new MxObjectID(theNode.getName());
        MxNode nodeByNodename = readNoClone(tmpId);
        if (!nodeByNodename.getGUID().equals(theNode.getGUID()))
          throw new MxDuplicateNodeException(nodeByNodename.getNameString(), nodeName);
      }
      catch (MxUndefinedNodeException e)
      {
        // This exception here is NOT an error, Throw away
      }
    }

    long currentTimeMillis = System.currentTimeMillis();

    // Created and modified times are both reset to now, also for a node that already had them.
    obj.setCreatedTime(currentTimeMillis);
    obj.setModifiedTime(currentTimeMillis);

    // Generate a GUID if we do not already have one, or we have no key
    if (theNode.getGUID() == null || theNode.getKey() == 0)
    {
      theNode.setGUID(MxGUID.getNewInstance(obj));
    }

    try
    {
      // nodeType must be a valid node type
      NodeTypeMapper.getDefaultMapper().getByLabel(theNode.getDeviceType());
    }
    catch (Exception ex)
    {
      ourDebugLogger.exception(ex);

      if( theNode.getDeviceType().length() == 0 )
      {
        ourDebugLogger.error("Did not have a node type set, set to unmanaged");
        theNode.setDeviceType("Unmanaged");
      }
    }
  }

  /**
   * Adds the passed in <code>MxNode</code> to the caches only, without storing
   * it in the repository.
   * 
   * @param nodeObject
   *          the MxNode to add
   * @throws MxDuplicateNodeException
   *           If a node with that name or hostname already exists
   */
  public void addToCachesForDiscovery(MxNode nodeObject) throws MxDuplicateNodeException, MxInvalidNodeNameException,
      MxObjectPersistenceException
  {
    final String METHOD_NAME = "addToCachesForDiscovery(MxNode)";

    ourDebugLogger.enter(METHOD_NAME);

    MxNodeName theNodeName = nodeObject.getName();
    String theNameStr = theNodeName.toString();

    ourDebugLogger.fine("Adding node to caches: {0} Id {1}", new Object[] { theNameStr, nodeObject.getGUID() });

    try
    {
      synchronized (myObjectCache)
      {

        // Check if the hostname is being used by another device
        String hostname = nodeObject.getHostName();
        if (null != hostname && hostname.length() > 0)
        {
          try
          {
            MxNode nodeByHostname = getNodeByHostname(hostname);
            throw new MxDuplicateNodeException(nodeByHostname.getNameString(), hostname);
          }
          catch (MxUndefinedNodeException e)
          {
            // This exception here is NOT an error, Throw away
          }
        }
        // check for duplicate node by name too
        String nodeName = nodeObject.getNameString();
        if (null != nodeName && nodeName.length() > 0)
        {
          try
          {
            MxObjectID tmpId = new MxObjectID(nodeObject.getName());
            MxNode nodeByNodename = readNoClone(tmpId);
            if (!nodeByNodename.getGUID().equals(nodeObject.getGUID()))
              throw new MxDuplicateNodeException(nodeByNodename.getNameString(), nodeName);
          }
          catch (MxUndefinedNodeException e)
          {
            // This exception here is NOT an error, Throw away
          }
        }

        prepareForAdd(nodeObject);

        updateCaches(nodeObject, null);
      }
    }
    catch (MxDuplicateObjectException e)
    {
      ourDebugLogger.exception(e);
      // this can happen if we try to add a node thats name is same
      // although IDs may be different
      MxDuplicateNodeException e1 = new MxDuplicateNodeException(theNameStr);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }

    ourDebugLogger.log("Node now in caches: " + nodeObject.getName().toString());
    ourDebugLogger.exit(METHOD_NAME);
  }

  /**
   * A method that adds the node to the database
   * 
   * @param obj
   */
  private void addToRepository(MxNode obj)
  {
    nodeRepoManager.add(obj);
  }

  /**
   * update the node in the repository
   * 
   * @param obj
   */
  private void modifyInRepository(MxNode obj)
  {
    nodeRepoManager.modify(obj);
  }

  /**
   * A method that removes the node from the db
   * 
   * @param obj
   */
  private void removeFromRepository(MxNode obj)
  {
    nodeRepoManager.delete(obj);
  }

  /**
   * Marks the device info of the given node as changed in the repository.
   * Deleted, pending and not yet stored nodes are skipped.
   * 
   * @param theNode
   */
  public void markDeviceInfoAsChanged(MxNode theNode)
  {
    if (theNode.isDeviceDeleted() || theNode.isDevicePending())
      return;

    if (!theNode.isDeviceInDB())
      return;

    nodeRepoManager.markDeviceInfoAsChanged(theNode);
  }

  /**
   * update a node in the repository and the caches
   * 
   * @param nodeToModify
   *          the node to modify
   * @throws MxDuplicateNodeException
   *           If another node with that name or hostname already exists
   * @throws MxUndefinedNodeException
   *           if the node was not found
   */
  public void modify(MxNode nodeToModify) throws MxDuplicateNodeException, MxInvalidNodeOperationException,
      MxUndefinedNodeException, MxObjectPersistenceException
  {
    final String METHOD_NAME = "modify(MxNode)";

    ourDebugLogger.enter(METHOD_NAME);

    assert null != nodeToModify;

    // Pending and deleted nodes return without error, so callers cannot tell this from a
    // successful modify.
    if (nodeToModify.isDevicePending())
    {
      ourDebugLogger.warning("Pending node not modified ");
      return;
    }

    if (nodeToModify.isDeviceDeleted())
    {
      ourDebugLogger.warning("Deleted node not modified ");
      return;
    }
    assert null != nodeToModify.getGUID();

    // now print the name for debugging
    String nameString = nodeToModify.getObjectID().logString();

    // nothing changed, nothing to write
    if (nodeToModify.getTableChangedFlags() == 0)
    {
      ourDebugLogger.warning("node was unchanged, will not modify in db " + nameString);
      return;
    }

    ourDebugLogger.log("Modifying node: " + nameString);

    // only renames should change the name; this is logged, not thrown
    if (nodeToModify.getTableChangedFlag(512))
    {
      ourDebugLogger.error("Modifying node with name changed ");
      new MxInvalidNodeOperationException(2);
    }

    try
    {
      synchronized (myObjectCache)
      {
        MxNode currNode = null;
        try
        {
          // The cached copy is looked up by object id first and, failing that, by any other
          // identifier, so a node whose id changed can still be matched.
          currNode = readNoClone(nodeToModify.getObjectID());
        }
        catch (MxUndefinedNodeException ex)
        {
          // node may have a different id but look the same
          currNode = findNodeByAnyID(nodeToModify);
          if (currNode == null)
            throw ex;

          ourDebugLogger.warning("Modifying node found only by other IDs ");
          resolveNodeIdentifiers(nodeToModify, currNode);
        }

        // Check if the hostname is being used by another device
        String hostname = nodeToModify.getHostName();
        if (null != hostname && hostname.length() > 0)
        {
          try
          {
            MxNode nodeByHostname = getNodeByHostname(hostname);
            if (!nodeByHostname.getGUID().equals(nodeToModify.getGUID()))
              throw new MxDuplicateNodeException(nodeByHostname.getNameString(), hostname);
          }
          catch (MxUndefinedNodeException e)
          {
            // This exception here is NOT an error
          }
        }

        // check for duplicate node by name too
        String nodeName = nodeToModify.getNameString();
        if (null != nodeName && nodeName.length() > 0)
        {
          try
          {
            MxObjectID tmpId = new MxObjectID(nodeToModify.getName());
            MxNode nodeByNodename = readNoClone(tmpId);
            if (!nodeByNodename.getGUID().equals(nodeToModify.getGUID()))
              throw new MxDuplicateNodeException(nodeByNodename.getNameString(), nodeName);
          }
          catch (MxUndefinedNodeException e)
          {
            // This exception here is NOT an error, We expect this
          }
        }

        // the node being written must have the same GUID as the cached one
        if (!nodeToModify.getGUID().equals(currNode.getGUID()))
        {
          MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(2);
          ourDebugLogger.exit(METHOD_NAME);

          throw e;
        }

        // Differing times are only logged; the modify still goes ahead.
        if (nodeToModify.getCreatedTime() != currNode.getCreatedTime())
        {
          ourDebugLogger.error("Modifying node error create times differ ");
        }
        if (nodeToModify.getModifiedTime() != currNode.getModifiedTime())
        {
          ourDebugLogger.error("Modifying node error mod times differ ");
        }

        // The copy returned by prepareForModify is the previous version, used to drop the entries
        // the node no longer has.
        MxNode oldNode = (MxNode) prepareForModify(nodeToModify);
        // The repository write comes before the cache update, so a failed write leaves the caches
        // on the old version.
        modifyInRepository(nodeToModify);
        updateCaches(nodeToModify, oldNode);

      }
      dispatchEvent(OBJECT_MODIFIED_EVENT, nodeToModify);
    }
    catch (MxUndefinedObjectException e)
    {
      ourDebugLogger.exception(e);
      MxInvalidNodeOperationException e1 = new MxInvalidNodeOperationException(2);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }
    catch (MxInvalidObjectException e)
    {
      ourDebugLogger.exception(e);
      MxUndefinedNodeException e1 = new MxUndefinedNodeException(nameString);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }
    catch (MxDuplicateObjectException e)
    {
      MxDuplicateNodeException e1 = new MxDuplicateNodeException(nameString);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }
    catch (MxInvalidOperationException e)
    {
      ourDebugLogger.exception(e);
    }

    ourDebugLogger.log("Modified node: " + nameString);
    ourDebugLogger.exit(METHOD_NAME);
  }

  /**
   * Renames a node: checks that its new hostname and name are not the hostname of another node,
   * writes it and moves its cache entries from origNode to the new values. origNode must be the
   * version before the rename and have the same GUID.
   */
  public void renameNode(MxNode origNode, MxNode nodeToModify) throws MxDuplicateNodeException,
      MxInvalidNodeOperationException, MxUndefinedNodeException, MxObjectPersistenceException
  {
    final String METHOD_NAME = "renameNode(MxNode)";

    ourDebugLogger.enter(METHOD_NAME);

    assert null != nodeToModify;

    assert null != nodeToModify.getGUID();

    // now print the name for debugging
    String nameString = nodeToModify.getObjectID().logString();

    // pending nodes only get their cache entries fixed up
    if (nodeToModify.isDevicePending())
    {
      ourDebugLogger.warning("Pending node not renamed, fixup cache though " + nameString);
      updateCaches(nodeToModify, origNode);
      return;
    }

    if (nodeToModify.isDeviceDeleted())
    {
      ourDebugLogger.warning("Deleted node not renamed " + nameString);
      return;
    }

    ourDebugLogger.log("renameNode node: " + nameString);

    try
    {
      synchronized (myObjectCache)
      {

        // Check if the hostname is being used by another device
        String hostname = nodeToModify.getHostName();
        if (null != hostname && hostname.length() > 0)
        {
          try
          {
            MxNode nodeByHostname = getNodeByHostname(hostname);
            if (!nodeByHostname.getGUID().equals(nodeToModify.getGUID()))
              throw new MxDuplicateNodeException(nodeByHostname.getNameString(), hostname);
          }
          catch (MxUndefinedNodeException e)
          {
            // This exception here is NOT an error, Throw away
          }
        }
        // check the node name against the hostnames too
        String nodeName = nodeToModify.getNameString();
        if (null != nodeName && nodeName.length() > 0)
        {
          try
          {
            MxNode nodeByHostname = getNodeByHostname(nodeName);
            if (!nodeByHostname.getGUID().equals(nodeToModify.getGUID()))
              throw new MxDuplicateNodeException(nodeByHostname.getNameString(), nodeName);

          }
          catch (MxUndefinedNodeException e)
          {
            // This exception here is NOT an error, Throw away
          }
        }
        MxNode currNode = null;
        try
        {
          currNode = readNoClone(nodeToModify.getObjectID());
        }
        catch (MxUndefinedNodeException ex)
        {
          // node may have a different id but look the same
          currNode = findNodeByAnyID(nodeToModify);
          if (currNode == null)
            throw ex;

          ourDebugLogger.log("Rename node found only by other IDs ");
          resolveNodeIdentifiers(nodeToModify, currNode);
        }

        // the renamed node must have the same GUID as the original one
        if (!nodeToModify.getGUID().equals(origNode.getGUID()))
        {
          MxInvalidNodeOperationException e = new MxInvalidNodeOperationException(2);
          ourDebugLogger.exception(e);
          ourDebugLogger.exit(METHOD_NAME);

          throw e;
        }

        if (nodeToModify.getCreatedTime() != currNode.getCreatedTime())
        {
          ourDebugLogger.error("Rename node error create times differ ");
        }
        if (nodeToModify.getModifiedTime() != currNode.getModifiedTime())
        {
          ourDebugLogger.error("Rename node error mod times differ ");
        }

        // The old version returned here is not used; the caller's origNode decides which entries
        // are dropped.
        prepareForModify(nodeToModify);
        modifyInRepository(nodeToModify);
        // drop the entries of the old name from the caches
        updateCaches(nodeToModify, origNode);
      }
      dispatchEvent(OBJECT_RENAMED_EVENT, nodeToModify);
    }
    catch (MxUndefinedObjectException e)
    {
      ourDebugLogger.exception(e);
      MxInvalidNodeOperationException e1 = new MxInvalidNodeOperationException(2);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }
    catch (MxInvalidObjectException e)
    {
      ourDebugLogger.exception(e);
      MxUndefinedNodeException e1 = new MxUndefinedNodeException(nameString);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }
    catch (MxDuplicateObjectException e)
    {
      MxDuplicateNodeException e1 = new MxDuplicateNodeException(nameString);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }
    catch (MxInvalidOperationException e)
    {
      ourDebugLogger.exception(e);
    }
    ourDebugLogger.log("Renamed node: " + nameString);
    ourDebugLogger.exit(METHOD_NAME);

  }

  /**
   * Method used to delete a node
   * 
   * @param node
   *          the node to delete
   * @throws MxUndefinedNodeException
   *           if the node wasn't found
   * @throws MxObjectPersistenceException
   *           if there was any exception from the driver
   */
  public void delete(MxNode node) throws MxUndefinedNodeException, MxObjectPersistenceException, MxNodeDeleteException
  {
    final String METHOD_NAME = "delete(MxObjectID)";

    ourDebugLogger.enter(METHOD_NAME);

    assert node != null;

    int delState = 0;

    ourDebugLogger.fine("Delete node " + node.getDebugString());

    // Read before marking deleted, since setDeviceDeleted may change the stored state this depends
    // on.
    boolean wasNodeInDb = node.isDeviceInDB();

    node.setDeviceDeleted();

    // now print the name for debugging
    String theNameStr = node.getObjectID().logString();
    try
    {
      synchronized (myObjectCache)
      {
        // Reading the cached copy also confirms the node exists; if it does not, the exception
        // path below still clears the caches.
        MxNode theNode = read(node.getObjectID());
        // The cached copy takes the caller's transaction so the repository delete runs in it.
        theNode.setTransaction(node.getTransaction());
        // Nodes never stored, such as ones only cached for discovery, are only removed from the
        // caches.
        if (wasNodeInDb)
        {
          removeFromRepository(theNode);
          // delete the cluster information
          ClusterIdentification clusterIdent = new ClusterIdentification();
          clusterIdent.deleteCluster(node);
        }
        // the passed node may not be the instance that is in the cache, so
        // look up whatever the caches still hold for it
        MxNode origNode = null;
        origNode = findNodeByAnyID(node);

        // The passed node is removed by its own identifiers first, then any node still found by
        // one of them is removed too.
        removeFromCaches(node);
        // remove any cached copies still found by one of the node's IDs
        for (int cnt = 0; origNode != null && cnt < 20; cnt++)
        {
          removeFromCaches(origNode);
          origNode = findNodeByAnyID(node);
          if (cnt > 0)
            ourDebugLogger.warning("Got node still is cache on delete " + node.getDebugString());
        }
      }
      // Sent outside the lock, after all cache entries are gone.
      dispatchEvent(OBJECT_REMOVED_EVENT, node);
    }
    catch (MxUndefinedObjectException e)
    {

      ourDebugLogger.exception(e);
      removeFromCaches(node);
      // For a node never stored, not finding it is not an error and the method returns quietly.
      if (!wasNodeInDb)
      {
        ourDebugLogger.exit(METHOD_NAME);
        return;
      }
      MxUndefinedNodeException e1 = new MxUndefinedNodeException(theNameStr);
      ourDebugLogger.exit(METHOD_NAME);
      throw e1;
    }
    catch (Exception e)
    {
      ourDebugLogger.exception(e);

      if (!wasNodeInDb)
      {
        ourDebugLogger.exit(METHOD_NAME);
        return;
      }
    }
    ourDebugLogger.exit(METHOD_NAME);
    return;
  }

  /**
   * Method used to find all the nodes with the identifiers passed in
   * 
   * @param nodeIDList
   *          the collection of object ids to look up
   * @return the list of nodes
   */

  public Collection listObjects(Collection nodeIDList)
  {
    final String METHOD_NAME = "listObjects(Collection)";

    ourDebugLogger.enter(METHOD_NAME);

    assert nodeIDList != null;

    Collection objectList = super.listObjectsByID(nodeIDList);

    ourDebugLogger.exit(METHOD_NAME);
    return objectList;
  }

  /**
   * Method used to return the list of all the node keys currently in the cache
   * 
   * @return the list of node keys
   */
  public static List getAllNodeKeys()
  {
    List allKeysList = new ArrayList(ourNodeByKeyHash.size());
    synchronized (ourNodeByKeyHash)
    {
      Iterator iter = ourNodeByKeyHash.keySet().iterator();

      while (iter.hasNext())
        allKeysList.add((Integer) iter.next());
    }

    return allKeysList;

  }

  /**
   * Reads the node with the given object id from the cache.
   * 
   * @param nodeID
   *          the object id
   * @return the node
   * @exception MxUndefinedNodeException
   *              If no such node exists
   */
  public MxNode read(MxObjectID nodeID) throws MxUndefinedNodeException
  {
    final String METHOD_NAME = "read(MxObjectID)";

    ourDebugLogger.enter(METHOD_NAME);

    assert nodeID != null;
    MxNode theNode = null;
    try
    {
      synchronized (myObjectCache)
      {
        // The base class read is used here; whether it returns a copy is decided there. Deleted
        // nodes are still returned, only logged.
        theNode = (MxNode) super.readObject(nodeID);

        if (theNode.isDeviceDeleted())
        {
          ourDebugLogger.error("Have node by nodeID that was marked as deleted in the cache "
              + theNode.getDebugString());
          // we return it anyway.
        }
      }
    }
    catch (MxUndefinedObjectException e)
    {
      ourDebugLogger.finer("Node node found " + nodeID.logString());
      MxUndefinedNodeException e2 = new MxUndefinedNodeException(nodeID.logString());
      ourDebugLogger.exit(METHOD_NAME);
      throw e2;
    }

    if (null == theNode)
    {
      ourDebugLogger.finer("Node node found " + nodeID.logString());
      MxUndefinedNodeException e = new MxUndefinedNodeException(nodeID.logString());
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }

    ourDebugLogger.exit(METHOD_NAME);
    return theNode;
  }

  /**
   * Gives access to the cached, non-cloned version of the node. Please use
   * with care.
   * 
   * @param nodeID
   *          the object id
   * @return the node
   * @exception MxUndefinedNodeException
   *              If no such node exists
   */
  public MxNode readNoClone(MxObjectID nodeID) throws MxUndefinedNodeException
  {
    final String METHOD_NAME = "readNoClone(MxObjectID)";

    ourDebugLogger.enter(METHOD_NAME);

    assert nodeID != null;
    MxNode theNode = null;
    try
    {
      synchronized (myObjectCache)
      {
        theNode = (MxNode) super.readObjectNoClone(nodeID);
      }
    }
    catch (MxUndefinedObjectException e)
    {
      ourDebugLogger.finer("Node not found " + nodeID.logString());
      MxUndefinedNodeException e2 = new MxUndefinedNodeException(nodeID.logString());
      ourDebugLogger.exit(METHOD_NAME);
      throw e2;
    }

    if (theNode != null && theNode.isDeviceDeleted())
      ourDebugLogger.error("Have node by id that was marked as deleted in the cache " + theNode.getDebugString());

    if (null == theNode)
    {
      ourDebugLogger.finer("Node node found " + nodeID.logString());
      MxUndefinedNodeException e = new MxUndefinedNodeException(nodeID.logString());
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }

    ourDebugLogger.exit(METHOD_NAME);
    return theNode;
  }

  /**
   * Gives access to the cached, non-cloned version of the node. Please use
   * with care.
   * 
   * @param nodeID
   *          the GUID of the node
   * @return the node, or null if it is not cached
   */
  public MxNode readNoClone(MxGUID nodeID)
  {
    final String METHOD_NAME = "readNoClone(MxGUID)";

    ourDebugLogger.enter(METHOD_NAME);

    assert nodeID != null;
    MxNode theNode = null;

    synchronized (myObjectCache)
    {
      theNode = (MxNode) super.readObjectNoClone(nodeID);
    }

    if (theNode != null && theNode.isDeviceDeleted())
      ourDebugLogger.error("Have node by guid that was marked as deleted in the cache " + theNode.getDebugString());

    if (null == theNode)
    {
      ourDebugLogger.finer("Node node found " + nodeID.toString());
    }

    ourDebugLogger.exit(METHOD_NAME);
    return theNode;
  }

  /**
   * Method used to return a node object based on its hostname
   * 
   * @param hostname
   *          The hostname of node to look for.
   * @return the node
   */
  public MxNode getNodeByHostname(String hostname) throws MxUndefinedNodeException
  {
    final String METHOD_NAME = "getNodeByHostname(String)";

    ourDebugLogger.enter(METHOD_NAME);

    assert hostname != null;
    MxNode retNode = null;

    ourDebugLogger.fine("Requested Node for hostname: {0}", new String[] { hostname });
    synchronized (myObjectCache)
    {
      retNode = (MxNode) ourHostNameHash.get(hostname);
    }

    if (retNode != null && retNode.isDeviceDeleted())
    {
      ourDebugLogger.error("Have node by hostname that was marked as deleted in the cache "
          + retNode.getDebugString());
    }

    if (retNode == null)
    {
      MxUndefinedNodeException e = new MxUndefinedNodeException(hostname);
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }
    ourDebugLogger.exit(METHOD_NAME);
    return retNode;
  }

  /**
   * Method used to return a node object based on its agent UUID
   * 
   * @param agentUUID
   *          The agent UUID of node to look for.
   * @return the node
   */
  public MxNode getNodeByAgentUUID(String agentUUID) throws MxUndefinedNodeException
  {
    final String METHOD_NAME = "getNodeByAgentUUID(String)";

    ourDebugLogger.enter(METHOD_NAME);

    assert agentUUID != null;
    MxNode retNode = null;

    ourDebugLogger.fine("Requested Node for UUID: {0}", new String[] { agentUUID });
    synchronized (myObjectCache)
    {
      retNode = (MxNode) ourAgentUUIDHash.get(agentUUID);
    }

    if (retNode != null && retNode.isDeviceDeleted())
    {
      ourDebugLogger.error("Have node by uuid that was marked as deleted in the cache "
          + retNode.getDebugString());
    }

    if (retNode == null)
    {
      MxUndefinedNodeException e = new MxUndefinedNodeException(agentUUID);
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }
    ourDebugLogger.exit(METHOD_NAME);
    return retNode;
  }

  /**
   * Method used to return a node object based on its IP address
   * 
   * @param ipAddress
   *          The IP address of node to look for.
   * @return the node
   */
  public MxNode getNodeByIPAddress(String ipAddress) throws MxUndefinedNodeException
  {
    final String METHOD_NAME = "getNodeByIPAddress(String)";

    ourDebugLogger.enter(METHOD_NAME);

    assert ipAddress != null;
    MxNode retNode = null;

    ourDebugLogger.fine("Requested Node for IP ADDRESS: {0}", new String[] { ipAddress });
    synchronized (myObjectCache)
    {
      retNode = (MxNode) ourIpAddressHash.get(ipAddress);
    }

    if (retNode != null && retNode.isDeviceDeleted())
    {
      ourDebugLogger.error("Have node by address that was marked as deleted in the cache "
          + retNode.getDebugString());
    }

    if (retNode == null)
    {
      MxUndefinedNodeException e = new MxUndefinedNodeException(ipAddress);
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }
    ourDebugLogger.exit(METHOD_NAME);
    return retNode;
  }

  /**
   * Method used to return a node object based on its IPX address
   * 
   * @param ipxAddress
   *          The IPX address of node to look for.
   * @return the node
   */
  public MxNode getNodeByIPXAddress(String ipxAddress) throws MxUndefinedNodeException
  {
    final String METHOD_NAME = "getNodeByIPXAddress(String)";

    ourDebugLogger.enter(METHOD_NAME);

    assert ipxAddress != null;
    MxNode retNode = null;

    ourDebugLogger.fine("Requested Node for IPX ADDRESS: {0}", new String[] { ipxAddress });
    synchronized (myObjectCache)
    {
      retNode = (MxNode) ourIpxAddressHash.get(ipxAddress);
    }

    if (retNode == null)
    {
      MxUndefinedNodeException e = new MxUndefinedNodeException(ipxAddress);

      ourDebugLogger.exception(e);
      ourDebugLogger.exit(METHOD_NAME);
      throw e;
    }
    ourDebugLogger.exit(METHOD_NAME);
    return retNode;
  }

  /**
   * Method used to return a node object based either on its name or hostname
   * 
   * @param nodeorhostname
   *          The name of node to look for.
   * @param enableDnsLookup
   *          Do a DNS lookup on the name
   * @return the node
   */
  public MxNode getNodeByNodeOrHostName(String nodeorhostname, boolean enableDnsLookup)
      throws MxInvalidNodeNameException, MxUndefinedNodeException
  {
    final String METHOD_NAME = "getNodeByNodeOrHostName(String)";

    ourDebugLogger.enter(METHOD_NAME);

    assert nodeorhostname != null;
    ourDebugLogger.log("Requested Node for node or hostname: " + nodeorhostname);
    MxNode node = null;

    // 1. look up by node name
    // 2. if not found, look up by hostname
    // 3. if not found and enabled, look up by the DNS name
    // 4. if not found, throw MxUndefinedNodeException
    try
    {
      synchronized (myObjectCache)
      {
        MxNodeName name = new MxNodeName(nodeorhostname);
        MxObjectID id = new MxObjectID(name);
        node = readNoClone(id);
      }
    }
    catch (MxUndefinedNodeException e)
    {
      // try by hostname next
      try
      {
        node = getNodeByHostname(nodeorhostname);
      }
      catch (MxUndefinedNodeException e2)
      {
        // try by DNS name next
        if (enableDnsLookup)
        {
          String canonicalName = MxGetHostName.getHostname(nodeorhostname);

          // lookup didn't give another name
          if (canonicalName.equals(nodeorhostname))
          {
            ourDebugLogger.exit(METHOD_NAME);
            throw e2;
          }

          // A miss on the canonical name throws from this call, naming the canonical name instead
          // of the given one.
          node = getNodeByHostname(canonicalName);

          ourDebugLogger.fine("Found by lookup ");
        }
        else
        {
          // well its an error anyway
          ourDebugLogger.exit(METHOD_NAME);
          throw e2;
        }
      }
    }

    ourDebugLogger.exit(METHOD_NAME);
    return node;
  }

  /**
   * Finds the list of nodes whose property propName matches the value propVal.
   * 
   * @param propName
   *          The name of node's property
   * @param propVal
   *          The value of node's property
   */
  public List getListOfNodesThatHaveThisProperty(String propName, String propVal)
  {
    return MxNodeRepositoryManager.getListOfNodesThatHaveThisProperty(propName, propVal);
  }

  /**
   * confirm database integrity, fix if necessary
   */
  public void verifyNodeDbIntegrity()
  {
    nodeRepoManager.verifyNodeDbIntegrity();
  }

  /**
   * save the magic packet data associated with this node
   * 
   * @param theNode
   *          node
   * @param IpAddr
   *          IP address associated with this node
   * @param MacAddr
   *          MAC address associated with this node
   * @param IpSubnetMask
   *          subnet mask
   * @param IfType
   *          interface type
   */
  public void saveMagPacData(MxNode theNode, String IpAddr, String MacAddr, String IpSubnetMask, String IfType)
  {
    nodeRepoManager.saveMagPacData(theNode, IpAddr, MacAddr, IpSubnetMask, IfType);
  }

  /**
   * get the magic packet data associated with this node
   * 
   * @param theNode
   *          the node
   * @param MPdat
   *          the vector to fill with the magic packet data
   */
  public void getMagPacData(MxNode theNode, Vector MPdat)
  {
    nodeRepoManager.getMagPacData(theNode, MPdat);
  }

  /**
   * get all of the unique mac addresses for this node
   * 
   * @param theNode
   *          the node
   * @return the list of MAC addresses
   */
  public List getMACAddresses(MxNode theNode)
  {
    return nodeRepoManager.getMACAddresses(theNode);
  }

  /**
   * lock down the plugin to reserve a field in the nodes table
   * 
   * @param pluginAttibuteId
   *          String Name of the plugin Attribute
   * @return internalFieldName String The field name of the field in the nodes
   *         table
   * @throws MxInvalidCustomAttributeException
   *           Thrown if all of the internal nodes fields are being used
   */
  public synchronized String registerForCustomerValueId(String pluginAttibuteId) throws MxInvalidCustomAttributeException
  {
    // Check to see if the map already contains the attribute
    String curVal = (String) ourRegisteredUserFields.get(pluginAttibuteId);
    if (curVal != null)
    {
      return curVal;
    }

    int i = 0;
    boolean found = false;
    // The first field not yet used by any attribute is taken, e.g. with FIELD1 and FIELD3 used it
    // returns FIELD2; with all 20 used it throws.
    for (i = 0; i < allInternalFieldIds.length; i++)
    {
      curVal = allInternalFieldIds[i];
      if (ourRegisteredUserFields.containsValue(curVal) == false)
      {
        found = true;
        // The mapping is stored in the repository before the in-memory map, so a failed write
        // leaves the field free.
        nodeRepoManager.addUserDefAttributeMap(pluginAttibuteId, curVal);
        ourRegisteredUserFields.put(pluginAttibuteId, curVal);
        break;
      }
    }

    if (found == false)
      throw new MxInvalidCustomAttributeException();

    return curVal;
  }

  /**
   * unlock down the plugin and release the field in the nodes table it was
   * using
   * 
   * @param pluginAttibuteId
   *          String Name of the plugin Attribute
   * @return internalFieldName String The field name of the field in the nodes
   *         table
   * @throws MxInvalidCustomAttributeException
   *           Thrown if plugin attribute tag doesn't exist
   */
  public synchronized String unRegisterForCustomerValueId(String pluginAttibuteId)
      throws MxInvalidCustomAttributeException
  {
    // Check to see if the map contains the attribute
    String curVal = (String) ourRegisteredUserFields.get(pluginAttibuteId);
    if (curVal == null)
    {
      throw new MxInvalidCustomAttributeException();
    }

    // The field is freed only in memory; the stored mapping is not changed here.
    ourRegisteredUserFields.remove(pluginAttibuteId);
    return curVal;
  }

  /**
   * Writes the contents of the specified hash as HTML table rows
   * 
   * @param type
   *          which hash to write
   * @param out
   *          the writer to write to
   */
  public void getNodeHash(int type, JspWriter out)
  {

    // 1 and 2 go to the object cache; 3 to 8 select one index map; any other value writes nothing.
    switch (type)
    {
    case 1:
    case 2:
      myObjectCache.getNodeHash(type, out);
      break;

    case 3:
      convertHashToHtml(ourAgentUUIDHash, out);
      break;

    case 4:
      convertHashToHtml(ourNodeNameHash, out);
      break;

    case 5:
      convertHashToHtml(ourIpAddressHash, out);
      break;

    case 6:
      convertHashToHtml(ourIpxAddressHash, out);
      break;

    case 7:
      convertHashToHtml(ourNodeByKeyHash, out);
      break;

    case 8:
      convertHashToHtml(ourHostNameHash, out);
      break;

    default:
      break;

    }// end switch
  }

  /**
   * gather stats on a hash
   * 
   * @param type
   *          which hash to gather stats on
   * @return count of the number of elements in the hash
   */
  public int getNodeHashCount(int type)
  {
    // Uses the same numbering as getNodeHash; an unknown type gives 0.
    int cnt = 0;

    switch (type)
    {
    case 1:
    case 2:
      cnt = myObjectCache.count();
      break;

    case 3:
      cnt = ourAgentUUIDHash.size();
      break;

    case 4:
      cnt = ourNodeNameHash.size();
      break;

    case 5:
      cnt = ourIpAddressHash.size();
      break;

    case 6:
      cnt = ourIpxAddressHash.size();
      break;

    case 7:
      cnt = ourNodeByKeyHash.size();
      break;

    case 8:
      cnt = ourHostNameHash.size();
      break;

    default:
      break;

    }// end switch

    return cnt;
  }

  // write the node hash out to HTML
  protected static void convertHashToHtml(HashMap h, JspWriter out)
  {
    Set hKeys = h.keySet();
    Iterator iter = hKeys.iterator();
    MxNode d;

    try
    {
      out.write("<tr><td>count is </td><td>");
      out.write("" + h.size());
      out.write("</td></tr>");
    }
    catch (IOException ex1)
    {
    }

    while (iter.hasNext())
    {
      Object keyObj = iter.next();
      d = (MxNode) h.get(keyObj);
      try
      {
        out.write("<tr><td>");
        // Keys and node strings are escaped so text in them is shown as text and not read as HTML
        // markup.
        out.write(escapeHtml(keyObj.toString()));
        out.write("</td><td>");
        out.write(escapeHtml(d.getDebugString()));
        out.write("</td></tr>");
      }
      catch (Exception ex)
      {
      }
    }
  }

  // escape text so it is shown literally inside HTML
  private static String escapeHtml(String text)
  {
    // Null is passed through unchanged.
    if (text == null)
      return text;

    StringBuffer escaped = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++)
    {
      char c = text.charAt(i);
      switch (c)
      {
      case '&':
        escaped.append("&amp;");
        break;
      case '<':
        escaped.append("&lt;");
        break;
      case '>':
        escaped.append("&gt;");
        break;
      case '"':
        escaped.append("&quot;");
        break;
      case '\'':
        escaped.append("&#39;");
        break;
      default:
        escaped.append(c);
        break;
      }
    }
    return escaped.toString();
  }
}// end class MxNodeManager
