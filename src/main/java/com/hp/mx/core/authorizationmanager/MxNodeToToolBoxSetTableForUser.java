package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxSet;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * So we can find out what can get done to this user and node.
 */

public class MxNodeToToolBoxSetTableForUser 
{

  private static final String TRACER_NAME = "MxNodeToToolBoxSetTableForUser";
  private final static MxTracer DEBUG = new MxTracer(TRACER_NAME);

  //
  // Member variables
  //
  private MxUserName           myUserName;
  /**
   * Keys are MxNodeName, values are MxNodeToToolBoxSet; at most one entry per node, so repeated
   * adds for the same node merge into one set.
   */
  private Hashtable            myTableOfNodeToToolBoxSets;

  /**
   * Create a table for the user that maps node names to toolbox sets.
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @param userName Name of user than this is associated with.
   */
  public MxNodeToToolBoxSetTableForUser(MxUserName userName)
  {
    final String METHOD_NAME = "MxNodeToToolBoxSetTableForUser";
    DEBUG.enter(METHOD_NAME);

    // Asserts only run with assertions enabled; otherwise a null name is stored as is.
    assert userName != null: "Cannot use null for user name";

    this.myTableOfNodeToToolBoxSets = new Hashtable();
    this.myUserName = userName;

    DEBUG.exit(METHOD_NAME);

  }

  /**
   * Return the name of the user this is associated with.
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @return The user name this is associated with.
   */
  public MxUserName getUserName()
  {
    return this.myUserName;

  }

  /**
   * Add a node/toolbox association to this table
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @param    nodeName Name of the node to add.
   * @param    toolboxGUID ID of the toolbox associated to the node. 
   */
  public void add(MxNodeName nodeName, MxGUID toolboxGUID)
  {
    final String METHOD_NAME = "add(MxNodeName,MxGUID)";
    DEBUG.enter(METHOD_NAME);

    assert nodeName != null: "Cannot use null for node name.";
    assert toolboxGUID != null: "Cannot use null for the toolbox GUID.";

    DEBUG.log("Node name: " + nodeName.toString());
    
    // Lookup relies on MxNodeName equals/hashCode; two equal names share one entry.
    final MxNodeToToolBoxSet element = (MxNodeToToolBoxSet)(this.myTableOfNodeToToolBoxSets.get(nodeName));
    if (element != null)
    {
      // An existing node gets the toolbox added to its set rather than a second entry, so add is
      // cumulative.
      element.add(toolboxGUID);

    }
    else
    {
      // The first toolbox for a node creates the entry, so no node is ever stored with an empty
      // set by this method.
      final MxNodeToToolBoxSet newElement = new MxNodeToToolBoxSet(nodeName, toolboxGUID);
      this.myTableOfNodeToToolBoxSets.put(nodeName, newElement);

    }

    DEBUG.exit(METHOD_NAME);

  }

  /**
   * Remove all the nodes and their associated toolbox sets from 
   * this table.
   */
  public void clear()
  {
    final String METHOD_NAME = "clear()";
    DEBUG.enter(METHOD_NAME);

    this.myTableOfNodeToToolBoxSets.clear();

    DEBUG.exit(METHOD_NAME);

  }

  /**
   * Return that list of toolboxes this user has associated with the specified
   * node in this table.
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @param nodeName Name of the node to return toolboxes
   * @return List of MxGUIDs
   */
  public List getToolBoxList(MxNodeName nodeName)
  {
    final String METHOD_NAME = "getToolBoxList(MxNodeName)";
    DEBUG.enter(METHOD_NAME);

    assert nodeName != null: "Cannot use null node name.";

    final MxNodeToToolBoxSet element = (MxNodeToToolBoxSet)(this.myTableOfNodeToToolBoxSets.get(nodeName));

    final List returnVal;
    if (element != null)
    {
      returnVal = element.getToolBoxGUIDList();
    }
    else
    {
      // An unknown node yields a fresh empty list, never null, so callers can iterate without a
      // check.
      returnVal = new ArrayList();
    }

    DEBUG.exit(METHOD_NAME);

    return returnVal;
  }


  /**
   * Get a list of all the nodes in this table. 
   *
   * @return List of MxNodeNames
   */
  public List getNodeList()
  {
    final String METHOD_NAME = "getNodeList()";
    DEBUG.enter(METHOD_NAME);

    // Copies the keys into a new list, so later changes to the table do not alter the returned
    // list.
    final List nodeNameList = new ArrayList(this.myTableOfNodeToToolBoxSets.keySet());

    DEBUG.exit(METHOD_NAME);

    return nodeNameList;
  }

  /**
   * Get a list of all the nodes with the toolbox ID given.  This
   * generates a new list every time it is called.
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @param toolboxGUID Name of the toolbox
   * @return List of MxNodeNames
   */
  public List listNodesWithToolBox(MxGUID toolboxGUID)
  {
    final String METHOD_NAME = "listNodesWithToolBox(MxGUID)";
    DEBUG.enter(METHOD_NAME);

    final List nodeNameList = new ArrayList();
    // Hashtable order is unspecified, so the returned node order can differ between calls.
    final Iterator e = this.myTableOfNodeToToolBoxSets.values().iterator();
    while (e.hasNext())
    {
      MxNodeToToolBoxSet element = (MxNodeToToolBoxSet)(e.next());

      if (element.contains(toolboxGUID))
      {
        nodeNameList.add(element.getNodeName());

      }
    }
    DEBUG.exit(METHOD_NAME);

    return nodeNameList;
  }

  /**
   * List all toolbox IDs that are in this table for any of the nodes.
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @return List of MxGUIDs
   */
  public List listToolBoxs()
  {
    final String METHOD_NAME = "listToolBoxs()";
    DEBUG.enter(METHOD_NAME);

    List returnVal = new ArrayList();

    // Stays null while the table is empty, which leaves the empty list from above as the result.
    MxToolBoxSet toolboxSet = null;
    final Iterator iter = this.myTableOfNodeToToolBoxSets.values().iterator();
    while (iter.hasNext())
    {
      final MxNodeToToolBoxSet element = (MxNodeToToolBoxSet)(iter.next());

      if (null == toolboxSet)
      {
        // The first node's set seeds the union; each later set is merged with union, so a toolbox
        // on several nodes is listed once.
        toolboxSet = element.getToolBoxSet();
      }
      else
      {
        final MxToolBoxSet elementToolBoxSet = element.getToolBoxSet();

        toolboxSet = toolboxSet.union(elementToolBoxSet);
      }
    }

    if (toolboxSet != null)
    {
      returnVal = toolboxSet.list();
    }

    DEBUG.exit(METHOD_NAME);

    return returnVal;
  }

  /**
   * Checks whether this user has access to any of the given toolboxes on
   * the specified node.
   *
   * <p><b>LOCKING:</b> Nothing is locked.</p>
   *
   * @param    nodeName The node name to check to see if the user can do something on
   * @param toolboxGUIDList IDs of the toolboxes to check against
   * @return   true if the user is authorized; otherwise an exception is thrown
   * @throws MxUnauthorizedUserException If something is wrong with the authoirzation for this user.
   */
  public boolean isAuthorized(MxNodeName nodeName, List toolboxGUIDList)  throws MxUnauthorizedUserException
  {
    final String METHOD_NAME = "isAuthorized()";
    DEBUG.enter(METHOD_NAME);

    assert nodeName != null: "Cannot use null for the node.";
    assert toolboxGUIDList != null: "Cannot use null for the toolbox list.";

    // Only ever returned as true; every failing path throws instead of returning false.
    boolean authorized = false;

    // A node with no entry is a different failure from a node lacking the toolbox, and each gets
    // its own error code.
    if (this.myTableOfNodeToToolBoxSets.containsKey(nodeName))
    {
      MxNodeToToolBoxSet element = (MxNodeToToolBoxSet)(this.myTableOfNodeToToolBoxSets.get(nodeName));

      // Wraps the requested IDs so the check is whether the node's set shares any of them.
      final MxToolBoxSet toolboxSet = new MxToolBoxSet(toolboxGUIDList);
      
      authorized = element.isNodeAuthorized(toolboxSet);
      
      if (!authorized)
      {
        final MxUnauthorizedUserException e = new MxUnauthorizedUserException(
            MxUnauthorizedUserException.MISSING_TOOLBOX_AUTHORIZATION,
            nodeName);
        DEBUG.exception(e);
        // Exit is logged before throwing so trace enter/exit pairs stay balanced.
        DEBUG.exit(METHOD_NAME);
        throw(e);
        
      }
      
      DEBUG.exit(METHOD_NAME);

      return authorized;
      
    }
    
    final MxUnauthorizedUserException e = new MxUnauthorizedUserException(
        MxUnauthorizedUserException.MISSING_NODE_AUTHORIZATION,
        nodeName);

    DEBUG.exit(METHOD_NAME);

    throw(e);

  }
}
