/*
 * Keeps the set of node groups in an object-manager cache, including two built-in groups: one
 * holding every managed node except the central management server (CMS), and one holding only the
 * CMS node. getDefaultManager lazily builds the single instance, sets up the cache, creates or
 * finds the built-in groups, and registers the manager as a listener on the node manager.
 * initializeBuiltinNodeGroups must then be called with the CMS node ID; it fills both built-in
 * groups and records the CMS ID. Only after that does processEvent act on node add and remove
 * events, keeping the all-nodes group in step by writing a single member row to the repository.
 * Public add, modify, delete and query methods validate input, work on clones, and turn
 * object-model exceptions into node-group exceptions.
 */
package com.hp.mx.core.nodegroupmanager;

import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeManager;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class MxNodeGroupManager
  extends MxObjectManager
  implements MxEventListener
{

  private static final String TRACER_NAME = "MxNodeGroupManager";
  /**
   * Tracer for every enter, exit, log and exception call in this class.
   */
  private static MxTracer DEBUG = new MxTracer(TRACER_NAME);
  /**
   * Single instance, created on first successful getDefaultManager call; left null if construction
   * fails, so a later call tries again.
   */
  private static MxNodeGroupManager ourNodeGroupManager;
  /**
   * Node manager used to read nodes, resolve node IDs and list all nodes; shared by every method
   * that turns node IDs into node object IDs.
   */
  private static MxNodeManager ourNodeManager;
  /**
   * ID of the built-in all-managed-systems group, set during initialize and compared against in
   * modify, verifyRemovable, verifyModifyable and processEvent.
   */
  private static MxObjectID ourAllNodesGroupID;
  private static MxObjectID ourCMSGroupID;
  /**
   * CMS node ID passed to initializeBuiltinNodeGroups; while it is null, processEvent ignores node
   * add and remove events.
   */
  private static MxObjectID ourCMSOID;
  /**
   * Starting cache size handed to the superclass initialize together with a prototype MxNodeGroup.
   */
  private static final int INITIAL_CACHE_SIZE = 10;

  private MxNodeGroupManager()
    throws MxObjectPersistenceException
  {
    // The constructor is private so that instances come only from getDefaultManager.
    initialize();
  }

  private void initialize()
    throws MxObjectPersistenceException
  {
    final String METHOD_NAME = "initialize()";
    DEBUG.enter(METHOD_NAME);

    try
    {
      // The cache must be ready first, because addBuiltInNodeGroup reads and adds groups through
      // it.
      initializeCache();

      try
      {
        ourNodeManager = MxNodeManager.getDefaultManager();
      }
      catch (MxInvalidNodeOperationException imoe)
      {
      }
      // Each call returns the ID of an existing group with this name, or of a newly added one, so
      // restarts reuse the stored built-in groups.
      ourAllNodesGroupID = addBuiltInNodeGroup("All Managed Systems",
        "All Managed Systems Group");
      ourCMSGroupID = addBuiltInNodeGroup("CMS",
        "Central Management Server System Group");
      DEBUG.log("All nodes guid: " + ourAllNodesGroupID.getGUID());
    }
    catch (MxObjectPersistenceException ope)
    {
      DEBUG.exception(ope);
      DEBUG.exit(METHOD_NAME);
      // Rethrown so that getDefaultManager leaves the singleton null and the next call can retry.
      throw ope;
    }

    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Must run after getDefaultManager. It records the CMS ID and then rebuilds both built-in groups
   * from the node manager's current list of nodes: the all-nodes group excludes the CMS and the
   * CMS group holds only the CMS.
   */
  public void initializeBuiltinNodeGroups(MxObjectID cms)
  {
    final String METHOD_NAME = "initializeBuiltinNodeGroups(MxObjectID)";

    DEBUG.enter(METHOD_NAME);

    // Set before the groups are populated; processEvent checks this field before it reacts to any
    // node event.
    ourCMSOID = cms;

    DEBUG.log("ourCMS: "+ourCMSOID);
    DEBUG.log("All nodes guid: " + ourAllNodesGroupID.getGUID());
    populateBuiltInNodeGroup(ourAllNodesGroupID, cms, false);
    populateBuiltInNodeGroup(ourCMSGroupID, cms, true);

    DEBUG.exit(METHOD_NAME);
  }

  private void initializeCache()
    throws MxNodeGroupPersistenceException
  {
    final String METHOD_NAME = "initializeCache()";
    DEBUG.enter(METHOD_NAME);

    try
    {
      // A repository failure here is rethrown as a node-group persistence exception with code 0.
      super.initialize(new MxNodeGroup(), MxNodeGroupManager.INITIAL_CACHE_SIZE);
    }
    catch (MxPersistentDataException ope)
    {
      DEBUG.exception(ope);
      MxNodeGroupPersistenceException ngpe =
        new MxNodeGroupPersistenceException(ope, 0);
      DEBUG.exit(METHOD_NAME);

      throw ngpe;
    }
    DEBUG.exit(METHOD_NAME);
  }

  // Returns an instance of the MxNodeGroupManager
  public static synchronized MxNodeGroupManager getDefaultManager()
    throws MxObjectPersistenceException
  {
    final String METHOD_NAME = "getDefaultManager()";
    DEBUG.enter(METHOD_NAME);

    // Lazy creation inside a static synchronized method, so concurrent first callers build only
    // one instance.
    if (ourNodeGroupManager == null)
    {
      try
      {
        ourNodeGroupManager = new MxNodeGroupManager();
      }
      catch (MxObjectPersistenceException ope)
      {
        ourNodeGroupManager = null;
        DEBUG.exit(METHOD_NAME);
        throw ope;
      }

      // Registration happens only once, after a successful construction, so node add and remove
      // events reach processEvent exactly once per event.
      ourNodeManager.addListener(ourNodeGroupManager);
    }

    DEBUG.exit(METHOD_NAME);

    return ourNodeGroupManager;
  }

  public static MxObjectID getAllNodesGroupID()
  {
    return ourAllNodesGroupID;
  }

  public static MxObjectID getCMSGroupID()
  {
    return ourCMSGroupID;
  }

  // Check if the node group contains any of the nodes in the node list.
  // Return a list of the nodes that are members.
  protected List contains(MxObjectID nodeGroupID, Collection nodeSearchList)
    throws MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "contains(MxObjectID,Collection)";
    DEBUG.enter(METHOD_NAME);

    List foundList = new ArrayList();

    // Get the node group list object
    Set groupMembers;
    try
    {
      MxNodeGroup nodeGroup = readFromCache(nodeGroupID);
      groupMembers = nodeGroup.getMemberObjectList();
    }
    catch (MxUndefinedNodeGroupException ungx)
    {
      DEBUG.exception(ungx);
      DEBUG.exit(METHOD_NAME);
      throw ungx;
    }

    // Each element of nodeSearchList must be an MxObjectID; any other type fails with a
    // ClassCastException.
    Iterator iter = nodeSearchList.iterator();
    while (iter.hasNext())
    {
      MxObjectID nodeID = (MxObjectID)iter.next();
      if (groupMembers.contains(nodeID))
        foundList.add(nodeID);
    }

    DEBUG.exit(METHOD_NAME);

    return foundList;
  }

  // Same search as contains()
  protected List containsInTree(MxObjectID nodeGroupID, Collection nodeSearchList)
    throws MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "containsInTree(MxObjectID,Collection)";
    DEBUG.enter(METHOD_NAME);

    List foundList;
    try
    {
      foundList = contains(nodeGroupID, nodeSearchList);
    }
    catch (MxUndefinedNodeGroupException ungx)
    {
      DEBUG.exception(ungx);
      DEBUG.exit(METHOD_NAME);
      throw ungx;
    }

    DEBUG.exit(METHOD_NAME);
    return foundList;
  }

  /**
   * Builds the groups from the superclass ID list, reading each one through readFromCache so that
   * normalized clones are returned.
   */
  public List listObjects()
  {
    final String METHOD_NAME = "listObjects()";
    DEBUG.enter(METHOD_NAME);

    List groupIDs = super.listObjectIDs();
    int groupIDsSize = groupIDs.size();
    List groupObjects = new ArrayList(groupIDsSize);

    for (int i = 0; i < groupIDsSize; ++i)
    {
      try
      {
        MxNodeGroup nodeGroup = readFromCache((MxObjectID) groupIDs.get(i));
        groupObjects.add(nodeGroup);
      }
      catch (MxUndefinedNodeGroupException ungx)
      {
       // object was in cache but now no longer exist.
      }
    }

    DEBUG.exit(METHOD_NAME);
    return groupObjects;
  }

  /**
   * Return copies of the node group objects in the specified list
   * of node group IDs.
   *
   * @param groupIDList    List of node group IDs to include in the list.
   *
   * @return List of node group copies.
   */
  public List listObjects(Collection groupIDList)
  {
    final String METHOD_NAME = "listObjects(Collection)";
    DEBUG.enter(METHOD_NAME);

    assert groupIDList != null;

    List objectList = new ArrayList();
    List cacheIDs = super.listObjectIDs();

    HashSet uniqueGroupIDList = new HashSet(groupIDList);
    Iterator iter = uniqueGroupIDList.iterator();
    while (iter.hasNext())
    {
      MxObjectID key = (MxObjectID) iter.next();
      // The ID list is a List, so each contains check is a linear scan of the cache IDs.
      if (cacheIDs.contains(key))
      {
        try
        {
          MxNodeGroup nodeGroup = read(key);
          objectList.add(nodeGroup.clone());
        }
        catch (MxUndefinedNodeGroupException ungx)
        {
         // object was in cache but now no longer exist.
        }
      }
    }

    DEBUG.exit(METHOD_NAME);
    return objectList;
  }

  // Exclusive list by memberNode list
  // Return the IDs of the node groups that contain all nodes in searchList
  public synchronized List listByMemberNodes(Collection searchList)
  {
    final String METHOD_NAME = "listByMemberNodes(Collection)";
    DEBUG.enter(METHOD_NAME);

    List returnList = new ArrayList();

    List searchIDList = resolveNodeIDList(searchList);

    Iterator iter = listObjectIDs().iterator();
    while (iter.hasNext())
    {
      try
      {
        MxObjectID nodeGroupID = (MxObjectID)iter.next();
        Collection foundList = contains(nodeGroupID, searchIDList);
        // Example: searchList {A, B} and a group with {A, B, C}. contains returns [A, B], and
        // since 2 equals 2 the group ID is added. A group with only {A} returns [A] and is left
        // out.
        if (foundList.size() == searchList.size())  // Found list must at least contain all nodes in searchList
          returnList.add(nodeGroupID);
      }
      catch (MxUndefinedNodeGroupException ungx)
      {
        DEBUG.exception(ungx);
        // Every ID comes from listObjectIDs, so a missing group is treated as impossible; with
        // assertions off it is only logged and skipped.
        assert false;
      }
    }

    DEBUG.exit(METHOD_NAME);

    return returnList;
  }

  /**
   * Returns the input unchanged unless its key is 0 or -1. In that case the node is read from the
   * node manager and that node's own object ID is returned. An unknown node raises
   * MxUndefinedNodeException from the read.
   */
  private MxObjectID resolveNodeObjectID(MxObjectID nodeID)
    throws MxUndefinedNodeException
  {
    int key = nodeID.getKey();

    // Keys 0 and -1 need a lookup in the node manager
    if (key == 0 || key == -1)
    {
      MxNode node = ourNodeManager.read(nodeID);
      nodeID = node.getObjectID();
    }

    return nodeID;
  }

  // Same as listByMemberNodes
  public List listByTreeMemberNodes(Collection searchList)
  {
    final String METHOD_NAME = "listByTreeMemberNodes(Collection)";
    DEBUG.enter(METHOD_NAME);

    List returnList = listByMemberNodes(searchList);

    DEBUG.exit(METHOD_NAME);

    return returnList;
  }

  //Return the copy of the node group (if found)
  protected MxNodeGroup readFromCache(MxObjectID nodeGroupID)
    throws MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "readFromCache(MxObjectID)";

    DEBUG.enter(METHOD_NAME);

    MxNodeGroup cachedNodeGroup = null;
    try
    {
      // An undefined object is reported as MxUndefinedNodeGroupException, carrying the group ID's
      // log string.
      cachedNodeGroup = (MxNodeGroup) super.readObject(nodeGroupID);
    }
    catch (MxUndefinedObjectException uoex)
    {
      DEBUG.log(nodeGroupID.getObjectName() + ":" + nodeGroupID.getGUID());
      DEBUG.exception(uoex);
      MxUndefinedNodeGroupException ngex =
        new MxUndefinedNodeGroupException(nodeGroupID.logString());
      DEBUG.exit(METHOD_NAME);
      throw ngex;
    }

    // this should't happen, but perhaps some race condition still exists.
    if (null == cachedNodeGroup)
    {
      MxUndefinedNodeGroupException noGroupEx =
        new MxUndefinedNodeGroupException(nodeGroupID.logString());

      DEBUG.exception(noGroupEx);
      DEBUG.exit(METHOD_NAME);
      throw noGroupEx;
    }

    Set memberObjects = cachedNodeGroup.getMemberObjectList();
    List nodeList = new ArrayList();

    // Matched IDs are removed through the iterator and collected in nodeList, then added back
    // after the loop; adding during iteration would break the iterator.
    Iterator itr = memberObjects.iterator();
    while (itr.hasNext())
    {
      MxObjectID memberObj = (MxObjectID)itr.next();
      MxGUID objGUID = memberObj.getGUID();
      DEBUG.log("The object GUID is: "+objGUID);

      // readNoClone looks the node up by GUID only, so a member ID whose other fields differ still
      // matches the node with the same GUID.
      MxNode memberNode = (MxNode)ourNodeManager.readNoClone(objGUID);

      // Members with no matching node, or whose node has a null object ID, stay in the set
      // unchanged and are only logged.
      if(memberNode!= null)
      {
        MxObjectID objID = memberNode.getObjectID();
        if(objID != null)
        {
          nodeList.add(memberNode);
          itr.remove();
        }
        else
          DEBUG.log("Member object's object id is null.");
      }
      else
      {
        DEBUG.log("Member node object guid " + memberObj + "was not found in the cache.");
      }
    }

    int nodeListSize = nodeList.size();
    // Example: member X with GUID g, and the node manager holds node N with GUID g. X was removed
    // in the loop and N's object ID is added here, so the set ends up holding N's ID instead of X.
    for (int i = 0; i < nodeListSize; ++i)
    {
      MxNode node = (MxNode)nodeList.get(i);
      cachedNodeGroup.addMemberObject(node.getObjectID());
    }


    MxNodeGroup nodeGroup = (MxNodeGroup)cachedNodeGroup.clone();

    DEBUG.exit(METHOD_NAME);

    return nodeGroup;
  }

  /**
   * Thin public wrapper over readFromCache, so it returns a normalized clone and adds exception
   * logging.
   */
  public MxNodeGroup read(MxObjectID nodeGroupID)
    throws MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "read(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    MxNodeGroup nodeGroup;

    try
    {
      nodeGroup = readFromCache(nodeGroupID);
    }
    catch (MxUndefinedNodeGroupException ungx)
    {
      DEBUG.exception(ungx);
      DEBUG.exit(METHOD_NAME);
      throw ungx;
    }

    DEBUG.exit(METHOD_NAME);
    return nodeGroup;
  }

  // Return members of node group by id
  // Returns tree members
  public List listTreeMemberNodes(MxObjectID nodeGroupID)
    throws MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "listTreeMemberNodes(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    List memberNodes;
    try
    {
      MxNodeGroup nodeGroup = readFromCache(nodeGroupID);
      memberNodes = new ArrayList(nodeGroup.getMemberObjectList());
    }
    catch (MxUndefinedNodeGroupException ungx)
    {
      DEBUG.exception(ungx);
      DEBUG.exit(METHOD_NAME);
      throw ungx;
    }

    DEBUG.exit(METHOD_NAME);
    return memberNodes;
  }

  // Find the IDs of all non-empty node groups whose members are all
  // contained in nodeIDList.
  public List getGroupsContainingNodes(Collection nodeIDList)
  {
    final String METHOD_NAME = "getGroupsContainingNodes(Collection)";
    DEBUG.enter(METHOD_NAME);

    assert nodeIDList != null;

    List nodeGroupSubset = new ArrayList();

    // The input is resolved to node object IDs first, so it can be compared with the normalized
    // member sets that listObjects returns.
    Collection resolvedNodeIDList = resolveNodeIDList(nodeIDList);
    Iterator iter = listObjects().iterator();
    while (iter.hasNext())
    {
      MxNodeGroup nodeGroup = (MxNodeGroup) iter.next();
      Collection memberNodes = nodeGroup.getMemberObjectList();
      if (memberNodes.size() > 0)
      {
        if (resolvedNodeIDList.containsAll(memberNodes))
          nodeGroupSubset.add(nodeGroup.getObjectID());
      }
    }

    DEBUG.exit(METHOD_NAME);

    return nodeGroupSubset;
  }

  /**
   * Unlike getGroupsContainingNodes, this returns the MxNodeGroup objects themselves, not their
   * IDs. It lists every group that directly has the resolved node as a member.
   */
  public List getGroupsContainingNode(MxObjectID nodeID)
    throws MxUndefinedNodeException
  {
    final String METHOD_NAME = "getGroupsContainingNode(MxObjectID)";
    DEBUG.enter(METHOD_NAME);

    assert nodeID != null;

    List nodeGroupSubset = new ArrayList();

    // Resolution may read the node manager for keys 0 or -1, and throws MxUndefinedNodeException
    // if that node does not exist.
    nodeID = resolveNodeObjectID(nodeID);
    Iterator iter = listObjects().iterator();
    while (iter.hasNext())
    {
      MxNodeGroup nodeGroup = (MxNodeGroup)iter.next();
      Collection memberNodes = nodeGroup.getMemberObjectList();
      if (memberNodes.contains(nodeID))
        nodeGroupSubset.add((MxNodeGroup)nodeGroup);
    }

    DEBUG.exit(METHOD_NAME);

    return nodeGroupSubset;
  }

  /**
   * Runs the group's own validate first, then replaces its member set with resolved node object
   * IDs. The group passed in is changed in place, so callers pass a clone.
   */
  private void validateNodeGroup(MxNodeGroup nodeGroup)
    throws MxInvalidNodeGroupException, MxUndefinedNodeException
  {
    final String METHOD_NAME = "validateNodeGroup(MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    try
    {
      nodeGroup.validate();
    }
    catch (MxInvalidNodeGroupException ingx)
    {
      DEBUG.exception(ingx);
      DEBUG.exit(METHOD_NAME);
      throw ingx;
    }
    Set memberSet = nodeGroup.getMemberObjectList();

    // Resolve each member to its node object ID
    List resolvedMemberList = new ArrayList(memberSet.size());
    Iterator itr = memberSet.iterator();
    while (itr.hasNext())
    {
      MxObjectID memberObject = (MxObjectID) itr.next();
      MxObjectID resolvedMemberObject = null;

      try
      {
        resolvedMemberObject = resolveNodeObjectID(memberObject);
      }
      catch (MxUndefinedNodeException une)
      {
        // If we can't resolve it just put the original id
        resolvedMemberObject = memberObject;
      }

      resolvedMemberList.add(resolvedMemberObject);
    }

    nodeGroup.setMemberObjects(resolvedMemberList);

    DEBUG.exit(METHOD_NAME);

    return;
  }

  /**
   * The group is cloned before validation and storage, so the caller's object is never changed or
   * stored. Superclass duplicate errors become MxDuplicateNodeGroupException named after the
   * group, and repository errors become a persistence exception with code 3.
   */
  public synchronized void add(MxNodeGroup nodeGroup)
    throws MxNodeGroupPersistenceException, MxInvalidNodeGroupException,
    MxDuplicateNodeGroupException, MxUndefinedNodeException
  {
    final String METHOD_NAME = "add(MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    // The name is taken before the copy is made so the duplicate message can use it.
    MxNodeGroupName groupName = nodeGroup.getName();
    MxNodeGroup nodeGroupCopy = (MxNodeGroup) nodeGroup.clone();

    try
    {
      validateNodeGroup(nodeGroupCopy);

      super.add(nodeGroupCopy);
    }
    catch (MxInvalidNodeGroupException ingx)
    {
      DEBUG.exception(ingx);
      DEBUG.exit(METHOD_NAME);
      throw ingx;
    }
    catch (MxUndefinedNodeException une)
    {
      DEBUG.exception(une);
      DEBUG.exit(METHOD_NAME);
      throw une;
    }
    catch (MxDuplicateObjectException doe)
    {
      MxDuplicateNodeGroupException dngx =
        new MxDuplicateNodeGroupException(groupName.toString());

      DEBUG.exception(dngx);
      DEBUG.exit(METHOD_NAME);
      throw dngx;
    }
    catch (MxPersistentDataException pde)
    {
      MxNodeGroupPersistenceException ngpe =
        new MxNodeGroupPersistenceException(pde, 3,
          nodeGroupCopy.getName().toString());

      DEBUG.exception(ngpe);
      DEBUG.exit(METHOD_NAME);
      throw ngpe;
    }

    DEBUG.exit(METHOD_NAME);
    return;
  }

  /**
   * Reads the stored group first, so an unknown ID fails before anything is written. It then fixes
   * the GUID, checks for a name clash, and validates and stores a clone. Repository errors become
   * a persistence exception with code 4.
   */
  public synchronized void modify(MxNodeGroup nodeGroup)
    throws MxNodeGroupPersistenceException, MxInvalidNodeGroupException,
    MxUndefinedNodeGroupException, MxUndefinedNodeException,
    MxDuplicateNodeGroupException, MxInvalidOperationException
  {
    final String METHOD_NAME = "modify(MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    MxNodeGroup currGroup = read(nodeGroup.getObjectID());

    // If the GUID isn't set, take it from the current group.
    if (null == nodeGroup.getGUID())
      nodeGroup.setGUID(currGroup.getGUID());

    // The GUID may not change
    if (!nodeGroup.getGUID().equals(currGroup.getGUID()))
    {
      MxInvalidNodeGroupOperationException e =
        new MxInvalidNodeGroupOperationException(1);
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }

    // Name changed ? check for for a clash
    if (!nodeGroup.getName().equals(currGroup.getName()))
    {
      if (isDefined(nodeGroup.getName()))
      {
        MxDuplicateNodeGroupException e =
          new MxDuplicateNodeGroupException(nodeGroup.getNameString());
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
      }
    }

    MxNodeGroup nodeGroupCopy = (MxNodeGroup) nodeGroup.clone();

    try
    {
      validateNodeGroup(nodeGroupCopy);

      MxTransaction t = nodeGroupCopy.getTransaction();
      // The all-nodes group is written with unconditionallyModify only when the copy's transaction
      // is an MxCoreTransaction; every other case goes through super.modify.
      if (ourAllNodesGroupID!= null &&
        ourAllNodesGroupID.equals(nodeGroupCopy.getObjectID()) &&
        (t instanceof MxCoreTransaction))
      {
        super.unconditionallyModify(nodeGroupCopy);
      }else
      {
        super.modify(nodeGroupCopy);
      }
    }
    catch (MxInvalidNodeGroupException ingx)
    {
      DEBUG.exception(ingx);
      DEBUG.exit(METHOD_NAME);
      throw ingx;
    }
    catch (MxInvalidObjectException ioe)
    {
      MxInvalidNodeGroupException ngex = new MxInvalidNodeGroupException();
      DEBUG.exception(ngex);
      DEBUG.exit(METHOD_NAME);
      throw ngex;
    }
    catch (MxUndefinedNodeException une)
    {
      DEBUG.exception(une);
      DEBUG.exit(METHOD_NAME);
      throw une;
    }
    catch (MxUndefinedObjectException uoe)
    {
      MxUndefinedNodeGroupException e =
        new MxUndefinedNodeGroupException(nodeGroup.getName().toString());
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    catch (MxPersistentDataException pde)
    {
      MxNodeGroupPersistenceException ngpe =
        new MxNodeGroupPersistenceException(pde,
          4, nodeGroupCopy.getName().toString());

      DEBUG.exception(ngpe);
      DEBUG.exit(METHOD_NAME);
      throw ngpe;
    }

    DEBUG.exit(METHOD_NAME);
    return;
  }

  // Add a node to a node group. The node ID is resolved to its node
  // object ID first.
  public synchronized void addNodeToNodeGroup(MxObjectID nodeID,
    MxNodeGroup nodeGroup)
    throws MxNodeGroupPersistenceException, MxInvalidNodeGroupException,
    MxUndefinedNodeGroupException, MxInvalidOperationException,
    MxUndefinedNodeException
  {
    final String METHOD_NAME = "addNodeToNodeGroup(MxObjectID,MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    assert nodeID != null;
    assert nodeGroup != null;
    DEBUG.log("Adding node: " + nodeID.logString() +
      " to node group: " + nodeGroup.getObjectID().logString());

    try
    {
      MxNodeGroup nodeGroupCopy = (MxNodeGroup)nodeGroup.clone();
      nodeGroupCopy.setTransaction(nodeGroup.getTransaction());

      // Resolved before it is added, so the stored member matches what validateNodeGroup and
      // readFromCache produce.
      MxObjectID resolvedNodeID = resolveNodeObjectID(nodeID);

      nodeGroupCopy.addMemberObject(resolvedNodeID);
      modify(nodeGroupCopy);
    }
    catch (MxInvalidNodeGroupException ingx)
    {
      DEBUG.exception(ingx);
      DEBUG.exit(METHOD_NAME);
      throw ingx;
    }
    catch (MxUndefinedNodeException unx)
    {
      DEBUG.exception(unx);
      DEBUG.exit(METHOD_NAME);
      throw unx;
    }
    catch (MxDuplicateNodeGroupException dngx)
    {
      DEBUG.exception(dngx);
    }

    DEBUG.exit(METHOD_NAME);
    return;
  }

  // Remove a node from the group.
  public synchronized void removeNodeFromNodeGroup(MxObjectID nodeID,
    MxNodeGroup nodeGroup)
    throws MxNodeGroupPersistenceException, MxInvalidNodeGroupException,
    MxUndefinedNodeGroupException, MxInvalidOperationException,
    MxUndefinedNodeException
  {
    final String METHOD_NAME = "removeNodeFromNodeGroup(MxObjectID,MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    assert nodeID != null;
    assert nodeGroup != null;
    DEBUG.log("Removing node: " + nodeID.logString() +
      " from node group: " + nodeGroup.getObjectID().logString());

    try
    {
      MxNodeGroup nodeGroupCopy = (MxNodeGroup)nodeGroup.clone();
      nodeGroupCopy.setTransaction(nodeGroup.getTransaction());

      MxObjectID resolvedNodeID = resolveNodeObjectID(nodeID);

      nodeGroupCopy.removeMemberObject(resolvedNodeID);
      modify(nodeGroupCopy);
    }
    catch (MxInvalidNodeGroupException ingx)
    {
      DEBUG.exception(ingx);
      DEBUG.exit(METHOD_NAME);
      throw ingx;
    }
    catch (MxUndefinedNodeException unx)
    {
      DEBUG.exception(unx);
      DEBUG.exit(METHOD_NAME);
      throw unx;
    }
    catch (MxDuplicateNodeGroupException dngx)
    {
      DEBUG.exception(dngx);
    }

    DEBUG.exit(METHOD_NAME);
    return;
  }

  /**
   * Reads the group first to confirm it exists, then removes it through the superclass. An
   * undefined object becomes MxUndefinedNodeGroupException, and repository errors become a
   * persistence exception with code 5.
   */
  public synchronized void delete(MxNodeGroup nodeGroup)
    throws MxNodeGroupPersistenceException, MxUndefinedNodeGroupException,
    MxInvalidOperationException
  {
    final String METHOD_NAME = "delete(MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    try
    {
      read(nodeGroup.getObjectID());

      super.remove(nodeGroup);
    }
    catch (MxUndefinedObjectException uoe)
    {
      MxUndefinedNodeGroupException e =
        new MxUndefinedNodeGroupException(nodeGroup.getObjectID().logString());
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);

      throw e;
    }
    catch (MxPersistentDataException pde)
    {
      MxNodeGroupPersistenceException ngpe =
        new MxNodeGroupPersistenceException(pde, 5,
          nodeGroup.getObjectID().logString());

      DEBUG.exception(ngpe);
      DEBUG.exit(METHOD_NAME);

      throw ngpe;
    }

    DEBUG.exit(METHOD_NAME);

    return;
  }

  /**
   * Adds one member and writes only that member row to the repository, instead of rewriting the
   * whole group. It changes the group passed in directly, unlike addNodeToNodeGroup.
   */
  private synchronized void addNodeGroupMember(MxObjectID nodeID, MxNodeGroup nodeGroup)
          throws MxUndefinedNodeException,MxNodeGroupPersistenceException, MxInvalidNodeGroupException,
          MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "addNodeGroupMember(MxObjectID,MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    nodeGroup.setTransaction(nodeGroup.getTransaction());
    nodeGroup.addMemberObject(nodeID);
    try
    {
      // The repository write and the cache update happen under the cache lock, so readers never
      // see the cache between them.
      synchronized (myObjectCache)
      {
        MxObject oldObject = prepareForModify(nodeGroup);
        if (!isDebugRepositoryDisabled())
        {
          Vector nodes = new Vector();
          nodes.add(new MxMemberNode(nodeID));
          DEBUG.log("Modifying the object in the repository.");

          // The repository is written before the local cache. If the write throws,
          // modifyInLocalCache and dispatchEvent are skipped and the cache keeps the old group.
          myRepository.updateSecondaryObjs(nodeGroup,
            MxMemberNode.getSecondaryKeyName(), nodes);

        }
        else
          DEBUG.log("isDebugRepositoryDisable is true");

        MxObjectID oldID = oldObject.getObjectID();
        // The cache entry is replaced using the ID of the object returned by prepareForModify.
        modifyInLocalCache(nodeGroup, oldID);
      }
    }
    catch(MxInvalidObjectException ioe)
    {
      MxInvalidNodeGroupException ngex = new MxInvalidNodeGroupException();
      DEBUG.exception(ngex);
      DEBUG.exit(METHOD_NAME);
      throw ngex;
    }
    catch (MxUndefinedObjectException uoe)
    {
      MxUndefinedNodeGroupException e =
        new MxUndefinedNodeGroupException(nodeGroup.getName().toString());
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }
    catch (MxPersistentDataException pde)
    {
      MxNodeGroupPersistenceException ngpe =
        new MxNodeGroupPersistenceException(pde,
          4, nodeGroup.getName().toString());
        DEBUG.exception(ngpe);
        DEBUG.exit(METHOD_NAME);
        throw ngpe;
    }

    // Listeners are told only after both the repository and the cache have been updated, and
    // outside the cache lock.
    dispatchEvent(OBJECT_MODIFIED_EVENT, nodeGroup);
    DEBUG.exit(METHOD_NAME);
    return;
  }

  /**
   * Public counterpart of addNodeGroupMember: it removes one member, deletes only that member's
   * row from the repository, and updates the cache in the same order and under the same lock.
   */
  public synchronized void removeNodeGroupMember(MxObjectID nodeID, MxNodeGroup nodeGroup)
          throws MxUndefinedNodeException,MxNodeGroupPersistenceException, MxInvalidNodeGroupException,MxUndefinedNodeGroupException
  {
    final String METHOD_NAME = "removeNodeGroupMember(MxObjectID,MxNodeGroup)";
    DEBUG.enter(METHOD_NAME);

    nodeGroup.setTransaction(nodeGroup.getTransaction());
    nodeGroup.removeMemberObject(nodeID);
    try
    {
      synchronized (myObjectCache)
      {
        MxObject oldObject = prepareForModify(nodeGroup);
        if (!isDebugRepositoryDisabled())
        {
          Vector nodes = new Vector();

          nodes.add(new MxMemberNode(nodeID));
          DEBUG.log("Modifying the object in the repository.");
          // As in addNodeGroupMember, a repository failure here leaves the cache unchanged and no
          // event is sent.
          myRepository.removeSecondaryObjs(nodeGroup, MxMemberNode.getSecondaryKeyName(), nodes);

        }
        else
          DEBUG.log("isDebugRepositoryDisable is true");

        MxObjectID oldID = oldObject.getObjectID();
        modifyInLocalCache(nodeGroup, oldID);
      }
    }
    catch(MxInvalidObjectException ioe)
    {
      MxInvalidNodeGroupException ngex = new MxInvalidNodeGroupException();
      DEBUG.exception(ngex);
      DEBUG.exit(METHOD_NAME);
      throw ngex;
    }
    catch (MxUndefinedObjectException uoe)
    {
      MxUndefinedNodeGroupException e =
        new MxUndefinedNodeGroupException(nodeGroup.getName().toString());
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }
    catch (MxPersistentDataException pde)
    {
      MxNodeGroupPersistenceException ngpe =
        new MxNodeGroupPersistenceException(pde,
          4, nodeGroup.getName().toString());
        DEBUG.exception(ngpe);
        DEBUG.exit(METHOD_NAME);
        throw ngpe;
    }

    dispatchEvent(OBJECT_MODIFIED_EVENT, nodeGroup);
    DEBUG.exit(METHOD_NAME);
    return;
  }


  // Data is assumed to be valid OIDs
  private List resolveNodeIDList(Collection nodeIDList)
  {
    Collection nodeList = ourNodeManager.listObjectsByID(nodeIDList);

    List nodeObjectIDList = new ArrayList();

    Iterator iter = nodeList.iterator();
    while (iter.hasNext())
    {
      MxNode node = (MxNode)iter.next();
      MxObjectID nodeObjectID = node.getObjectID();
      nodeObjectIDList.add(nodeObjectID);
    }

    return nodeObjectIDList;
  }

  /**
   * Same mapping as resolveNodeIDList, but the nodes are looked up by name through
   * listObjectsByName.
   */
  private List convertNodeNameListToObjectIDList(Collection nodeNameList)
  {
    // Look up the nodes by name
    Collection nodeList = ourNodeManager.listObjectsByName(nodeNameList, false);

    List nodeObjectIDList = new ArrayList();

    Iterator iter = nodeList.iterator();
    while (iter.hasNext())
    {
      MxNode node = (MxNode)iter.next();
      MxObjectID nodeObjectID = node.getObjectID();
      nodeObjectIDList.add(nodeObjectID);
    }

    return nodeObjectIDList;
  }


  // The built-in groups cannot be removed
  public void verifyRemovable(MxObjectID objectID)
    throws MxInvalidOperationException
  {
    if (ourAllNodesGroupID != null &&
      ourAllNodesGroupID.equals(objectID))
    {
      throw new MxInvalidNodeGroupOperationException(0);
    }
    if (ourCMSGroupID != null &&
      ourCMSGroupID.equals(objectID))
    {
      throw new MxInvalidNodeGroupOperationException(0);
    }
  }

  /**
   * Same check as verifyRemovable but with code 1, the code that modify also uses for a GUID
   * change.
   */
  protected void verifyModifyable(MxObjectID objectID)
    throws MxInvalidOperationException
  {
    if (ourAllNodesGroupID != null &&
      ourAllNodesGroupID.equals(objectID))
    {
      throw new MxInvalidNodeGroupOperationException(1);
    }
    if (ourCMSGroupID != null &&
      ourCMSGroupID.equals(objectID))
    {
      throw new MxInvalidNodeGroupOperationException(1);
    }
  }

  /**
   * Clears the group's members and refills them from every node ID the node manager lists. With
   * hasCMS false it adds every node except cmsOID; with true it adds only cmsOID and stops at the
   * first match. Example: nodes A, B and CMS give {A, B} or {CMS}.
   */
  private void addBuiltInGroupMembers(MxNodeGroup nodeGroup, MxObjectID cmsOID, boolean hasCMS)
  {
    final String METHOD_NAME = "addBuiltInGroupMembers(MxNodeGroup,MxObjectID,boolean)";
    DEBUG.enter(METHOD_NAME);
    // Clearing first makes each rebuild replace the member set instead of adding to the one stored
    // earlier.
    nodeGroup.setMemberNodes(new MxMemberNode[0]);
    List allNodes = ourNodeManager.listObjectIDs();
    Iterator iter = allNodes.iterator();

    while(iter.hasNext())
    {
      MxObjectID nodeID = (MxObjectID)iter.next();
      if(!nodeID.equals(cmsOID))
      {
        if (!hasCMS)
        {
          DEBUG.log("adding "+nodeID.getObjectName()+" to built-in group");
          nodeGroup.addMemberObject(nodeID);
        }
      }
      else
      {
        if (hasCMS)
        {
          DEBUG.log("adding "+nodeID.getObjectName()+" to built-in group");
          nodeGroup.addMemberObject(nodeID);
          break;
        }
      }
    }
    DEBUG.exit(METHOD_NAME);
  }

  /**
   * Rebuilds a built-in group from the current node list and writes it with unconditionallyModify,
   * which does not go through modify. A repository failure is only logged, leaving the stored
   * group as it was.
   */
  private void populateBuiltInNodeGroup(MxObjectID groupOID, MxObjectID cmsOID,boolean hasCMS)
  {
    final String METHOD_NAME = "populateBuiltInNodeGroup(String, MxObjectID,MxObjectID,boolean)";
    DEBUG.enter(METHOD_NAME);

    try
    {
      MxNodeGroup nodeGroup = read(groupOID);
      addBuiltInGroupMembers(nodeGroup, cmsOID, hasCMS);
      unconditionallyModify(nodeGroup);
    }
    catch (MxUndefinedObjectException uoe)
    {
      assert false;
    }
    catch (MxPersistentDataException pde)
    {
      DEBUG.exception(pde);
    }
    catch (MxInvalidObjectException ioe)
    {
      assert false;
    }
    DEBUG.exit(METHOD_NAME);

  }


  /**
   * Looks the group up by its default name; if it is absent, creates one with
   * initializeDefaultObject, adds it and reads it back so that the ID the store assigned is
   * returned.
   */
  private MxObjectID addBuiltInNodeGroup(String defaultName, String description)
  {
    final String METHOD_NAME = "addBuiltInNodeGroup(String, String)";
    DEBUG.enter(METHOD_NAME);

    MxNodeGroupName groupName = null;
    try
    {
      // The default names are fixed strings that must always be valid, so naming errors only trip
      // assertions.
      groupName = new MxNodeGroupName(defaultName);
    }
    catch (MxInvalidNodeGroupNameException inne)
    {
      assert false;
    }
    catch (MxInvalidGroupNameException e)
    {
      assert false;
    }
    MxNodeGroup nodeGroup = (MxNodeGroup) readObject(groupName);

    if (nodeGroup == null)
    {
      try
      {
        nodeGroup = new MxNodeGroup();
        nodeGroup = (MxNodeGroup)initializeDefaultObject(nodeGroup, defaultName, description);


        add(nodeGroup);
        nodeGroup = (MxNodeGroup)readObject(groupName);

      }
      catch (MxNodeGroupPersistenceException pde)
      {
        // A persistence failure while adding is logged and not rethrown.
        DEBUG.exception(pde);
      }
      catch (MxObjectException oe)
      {
        assert false;
      }
    }
    DEBUG.exit(METHOD_NAME);
    return nodeGroup.getObjectID();
  }

  /**
   * Reacts only to events whose payload is an MxNode, and only once ourCMSOID has been set. Added
   * non-CMS nodes join the all-nodes group and removed ones leave it. Any other payload is logged
   * as an error.
   */
  public synchronized void processEvent(MxEvent event)
  {
    final String METHOD_NAME = "processEvent(MxEvent)";
    DEBUG.enter(METHOD_NAME);

    assert (event != null);

    MxEventType_t type = event.getEventType();
    Object source = event.getSource();
    MxNode node = null;

    if ((event.getPayload() != null) &&
      (event.getPayload() instanceof MxNode))
    {
      DEBUG.log("Processing MxNode object.");

      MxNodeGroup nodeGroup = null;
      try
      {
        if (type.equals(MxEventType_t.Values.OBJECT_ADDED_EVENT))
        {
          DEBUG.log("Processing OBJECT_ADDED_EVENT event.");
          node = (MxNode)(event.getPayload());

          // The CMS node is excluded because it belongs to the CMS group, matching
          // addBuiltInGroupMembers with hasCMS false.
          if(ourCMSOID != null &&  !(ourCMSOID.equals(node.getObjectID())))
          {
            // The group is read fresh on each event so the single-member write starts from the
            // current cached member set.
            nodeGroup = (MxNodeGroup)read(ourAllNodesGroupID);
            DEBUG.log("All nodes guid: " + ourAllNodesGroupID.getGUID()
                      +"read GUID:" + nodeGroup.getObjectID().getGUID()+ " luid: "
                      +nodeGroup.getLUID());
            addNodeGroupMember(node.getObjectID(), nodeGroup);
          }
        }
        else if (type.equals(MxEventType_t.Values.OBJECT_REMOVED_EVENT))
        {
          DEBUG.log("Processing OBJECT_REMOVED_EVENT event.");
          node = (MxNode)(event.getPayload());
          // The extra null check on node guards the removal path before node.getObjectID is
          // called.
          if(ourCMSOID != null && (node!=null) && !(ourCMSOID.equals(node.getObjectID())))
          {
            nodeGroup = (MxNodeGroup)read(ourAllNodesGroupID);
            DEBUG.log("All nodes guid: " + ourAllNodesGroupID.getGUID()
                      +"read GUID:" + nodeGroup.getObjectID().getGUID()+ " luid: "
                      +nodeGroup.getLUID());
            removeNodeGroupMember( node.getObjectID(), nodeGroup);
          }
        }

      }
      catch (MxUndefinedObjectException uoe)
      {
        assert false;
      }
      catch (MxNodeGroupPersistenceException pde)
      {}
      catch (MxInvalidObjectException ioe)
      {
        assert false;
      }
    }
    else
    {
      DEBUG.error("Node group mgr has event from unknown src ");
      DEBUG.error("Source "+source.getClass()+" event "+ourNodeManager.getClass());
      DEBUG.error("Sourcename "+source.getClass().getName()+" event "+ourNodeManager.getClass().getName());

    }
    DEBUG.exit(METHOD_NAME);

    return;
  }

}
