/*
 * Builds the container-device tree for a device key and removes every node the session user is not
 * authorized on. getContainerDeviceTree first validates the transaction and the node-modification
 * privilege. It then reads the tree from the NodeAssociationsManager, fetches the user's
 * authorized node names once, walks the tree breadth-first to collect the unauthorized nodes,
 * detaches them from their parents, and renews the session. The manager and the instance handed
 * out by getDefaultController are held in static fields. loadClass and throwed resolve the Class
 * objects that the static DebugSubsystem fields are built from.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The NodeAssociationsController.
 */
public class NodeAssociationsController extends MxController {

  /** Debug class variable */
  private static final DebugSubsystem DEBUG
          = new DebugSubsystem(NodeAssociationsController.nodeAssociationsControllerClass == null ? (nodeAssociationsControllerClass =
              loadClass("com.hp.mx.core.controllers.NodeAssociationsController")) : NodeAssociationsController.nodeAssociationsControllerClass);

  /**
   * Shared by all instances, and reassigned from NodeAssociationsManager.getDefaultManager each
   * time the constructor runs.
   */
  private static NodeAssociationsManager nodeAssociationsManager;

  /**
   * Instance returned by getDefaultController; it stays null until a construction succeeds.
   */
  private static NodeAssociationsController nodeAssociationsController;

  /**
   * Traces entry and exit of getContainerDeviceTree, while DEBUG gates the error dump in its catch
   * block.
   */
  private static final DebugSubsystem debugLogger
        = new DebugSubsystem(NodeAssociationsController.mxCollectionControllerClass ==  null ? (mxCollectionControllerClass = 
                loadClass("com.hp.mx.core.controllers.MxCollectionController")) : NodeAssociationsController.mxCollectionControllerClass);

  /**
   * Default Constructor.
   */
  public NodeAssociationsController() throws MxObjectPersistenceException {
    super();
    // The constructor declares MxObjectPersistenceException, which reaches the caller of
    // getDefaultController.
    this.nodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
  }

  /**
   * Creates a static NodeAssociationsController.
   * @return the NodeAssociationsController.
   */
  public static synchronized NodeAssociationsController getDefaultController()
      throws MxObjectPersistenceException {
    // The method is synchronized, so concurrent first calls create only one instance; if the
    // constructor throws, the field stays null and the next call tries again.
    if ( nodeAssociationsController==null ) {
      nodeAssociationsController = new NodeAssociationsController();
    }
    return nodeAssociationsController;
  }

  /**
   * Returns the container device tree of the specified device, without the nodes
   * the session user is not authorized on.
   *
   * @param transaction The transaction object.
   * @param iDeviceKey The key of the device.
   * @return the container device tree, or null if there is none.
   */
  public DefaultMutableTreeNode getContainerDeviceTree(MxTransaction transaction, int iDeviceKey)
     throws MxInvalidTransactionException {

    final String METHOD_NAME =  "addCollection(MxTransaction,MxCollection)";

    debugLogger.enter(METHOD_NAME);

	  DefaultMutableTreeNode retTree = null;

    // Checks the transaction argument, as parameter index 0, before any session or manager work.
    verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.core.daemon.MxTransaction");

    // The log entry is tagged as a node add; its user and transaction are filled in only after
    // verification succeeds.
    MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_NODE);

    try 
    {
      // Throws MxInvalidTransactionException unless the transaction is valid and its user holds
      // node-modification privilege; that exception is outside the inner try, so it is rethrown
      // below rather than swallowed.
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction,
                                                              MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      try 
      { 		   
          // A null result means the device has no associations, and the method then returns null.
          NodeAssociations nodeAssociations = nodeAssociationsManager.getNodeAssociations(iDeviceKey);
			    MxAuthController authController = MxAuthController.getDefaultController();
			    // Names of the nodes the user is authorized on, fetched once and reused for every
			    // tree node in the walk.
			    List authNodes = authController.getNodeNamesForUser(sessionUser.getObjectID());
			    MxNode tmpDev = null;
          if (nodeAssociations != null)
          {
              retTree = nodeAssociations.getContainerDeviceTree();
              // delete nodes from retTree for which the transaction user does not have access 
              if (retTree != null)
              {
  					      transaction.getSessionUserID();
                  DefaultMutableTreeNode tmpNode = null;
                  // The breadth-first walk visits the root first and then each level in turn, so
                  // the root is checked as well.
                  Enumeration nodeEnum =  retTree.breadthFirstEnumeration();
                  List removedNodes = new ArrayList();
                  while (nodeEnum.hasMoreElements()) 
                  {
                      tmpNode = (DefaultMutableTreeNode)nodeEnum.nextElement();
                      // Each tree node's user object must be an Integer node key; it is resolved
                      // to the MxNode whose name is then matched against authNodes.
                      tmpDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(((Integer)tmpNode.getUserObject()).intValue()); 
                      
                      // Example: root key 10 has children 11 and 12, and the user is authorized on
                      // the names of 10 and 11; the walk visits 10, 11 and 12 and collects only
                      // 12.
                      if(!isUserAuthOnNode(sessionUser, tmpDev, authNodes))
                      {
                          removedNodes.add(tmpNode);
                      }
                  }
                  // remove after the walk so the enumeration skips no node
                  for (int i = 0; i < removedNodes.size(); i++)
                  {
                      DefaultMutableTreeNode removedNode = (DefaultMutableTreeNode)removedNodes.get(i);
                      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)removedNode.getParent();
                      // The root has no parent, so it is kept even when collected; removing any
                      // other node detaches its whole subtree, authorized descendants included,
                      // and a collected descendant then only leaves that detached subtree.
                      if (parentNode != null)
                      {
                          parentNode.remove(removedNode);
                      }
                  }
              }
          }
      }
      catch (Exception e)
      {
          // Any exception while reading or pruning the tree is caught here and printed with a
          // stack trace only at debug level 9; the method then still returns whatever retTree
          // holds.
          if (DEBUG.check(9)) 
          {
              System.out.println("in MxCollectionController - error adding collection: "+e);
              Thread.dumpStack();
          }
      }
    }
    catch ( MxInvalidTransactionException ite ) 
    {
      // Rethrown unchanged, so an invalid transaction skips the session renewal and the exit trace
      // that follow.
      throw ite;
    } 

		// Renew transaction timer
		mySessionManager.updateSession(transaction);
    // Reached only when verification succeeded; the session timer has just been renewed.
    debugLogger.exit(METHOD_NAME);
    return retTree;
  }

  /**
   * Authorization is by name: the result is true only when authNodes holds an element equal to
   * dev's name, so nodes that share a name get the same answer.
   */
  private boolean isUserAuthOnNode(MxUser sessionUser, MxNode dev, List authNodes)
  {
      boolean retval = false;
      if (authNodes.indexOf(dev.getName()) >= 0) 
      {    
          retval = true;
      }
      return retval;
  }

    /**
     * Resolves a class by name for the static debug fields; a missing class surfaces as
     * NoClassDefFoundError, with the ClassNotFoundException as its cause.
     */
    static Class loadClass(String className){
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
                throw throwed(new NoClassDefFoundError().initCause(e));
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException throwed(Throwable thrown) throws T{
            	// The cast to T is unchecked and erased, so the original Throwable is thrown as
            	// is; T is inferred as RuntimeException at the call site, and the return type lets
            	// callers write throw throwed(...).
            	throw (T)thrown;
     }
    /**
     * Caches for the Class objects passed to the two DebugSubsystem fields, filled on first use by
     * their initializers.
     */
    static Class nodeAssociationsControllerClass;
    static Class mxCollectionControllerClass;
}
