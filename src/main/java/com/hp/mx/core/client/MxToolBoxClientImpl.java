package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * This class is the local client class for controller
 * <code>MxToolBoxControllerIfc</code>.  It turns the
 * <code>RemoteException</code> thrown by the controller
 * into an <code>MxSessionClosedException</code>.
 * See the controller for insight about the individual
 * methods.
 *
 * @see MxToolBoxControllerIfc
 */
public class MxToolBoxClientImpl extends MxClientImpl implements MxToolBoxClient {
   
   /**<code>TRACER_NAME</code> is used to identify this class to DMA tracing.
    */
   private static final String TRACER_NAME           = "MxToolBoxClientImpl";

   /**
    * <code>DEBUG</code> is used for debug tracing.
    */
   private static final MxTracer DEBUG                = new MxTracer(TRACER_NAME);

   /**<code>myController</code> is the controller this client manages
    * exclusively.
    */
   protected MxToolBoxControllerIfc myController;
   
   /**<code>mySession</code> is the session object that created this client
    *  object, and used for transaction creation.
    */
   protected MxSessionClientImpl mySession;
   
   /**
    * Constructs the toolbox controller client.
    * 
    * @param sessionManager the session client that creates this client.
    * @param toolBoxController the controller this client manages.
    */
   public MxToolBoxClientImpl(MxSessionClientImpl sessionManager, 
                               MxToolBoxControllerIfc toolBoxController) {
      // The superclass receives the controller as well, while this class also keeps its own typed
      // reference in myController. Both must point to the same object, so any later change to the
      // controller has to update both.
      super(toolBoxController);

      // The trace label names a controller class and a session-manager type, not this class or its
      // real parameter type. Tracing output will show that text as written, so search logs for it
      // when tracing construction.
      String METHOD_NAME = "MxToolBoxControllerImpl(MxSessionManager,MxToolBoxControllerIfc)";
      DEBUG.enter(METHOD_NAME);
      // The session must be stored before any operation runs, because every method below calls
      // nextTransaction() on it. A null sessionManager is not rejected here; it only fails at the
      // first operation.
      mySession = sessionManager;
      // Set the pointer to the toolbox controller interface:
      myController = toolBoxController;
      DEBUG.exit(METHOD_NAME);
   }
   
   /**
    * Adds the new toolbox defined by the toolbox data object provided.  
    * 
    * @param         newToolBox the object data used to add the toolbox.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws     MxDuplicateToolBoxException the toolbox already exists
    * @throws     MxInvalidToolBoxOperationException this operation is not supported for a hard-coded toolbox
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    * @see          MxToolBoxClientImpl
    */
   public void addToolBox(MxToolBox newToolBox) 
      throws MxFailedAuthenticationException, MxInvalidTransactionException,
             MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException {
      
      String METHOD_NAME = "addToolBox(MxToolBox)";
      DEBUG.enter(METHOD_NAME);
      // Only RemoteException is caught here. The declared checked exceptions, such as a duplicate
      // toolbox or an invalid transaction, pass through to the caller unchanged.
      try {
         // A fresh transaction is drawn from the session on every call, and the interface says a
         // reused transaction is rejected. So a transaction must never be cached and reused across
         // calls.
         myController.addToolBox(mySession.nextTransaction(), newToolBox);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         // The exit trace is written before the throw. Without it, every remote failure would
         // leave an enter trace with no matching exit.
         DEBUG.exit(METHOD_NAME);
         // The RemoteException is turned into an unchecked MxSessionClosedException with the
         // default SESSION_CLOSED message. The original exception is only passed to the tracer and
         // is not attached to the new one, so the remote cause is visible only in the trace.
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
   }
   
   
   /**
    * Adds the new toolbox defined by the toolbox data object provided,
    * associated with a system-defined toolbox defined by the given ID.
    * 
    * @param         newToolBox the object data used to add the toolbox.
    * @param         authSourceToolBoxID the ID of the system-defined toolbox to associate with
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws     MxDuplicateToolBoxException the toolbox already exists
    * @throws     MxInvalidToolBoxOperationException this operation is not supported for a hard-coded toolbox
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    * @throws     MxInvalidUserException this operation is not supported for the current user
    * @throws     MxUndefinedObjectException an undefined toolbox
    * @see          MxToolBoxClientImpl
    */
   public void addToolBox(MxToolBox newToolBox, MxObjectID authSourceToolBoxID) 
   throws MxFailedAuthenticationException, MxInvalidTransactionException,
          MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException,
          MxInvalidUserException, MxUndefinedObjectException {
      
      String METHOD_NAME = "addToolBox(MxToolBox,MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      try {
         // authSourceToolBoxID is passed to the controller as given, with no check here. A toolbox
         // that does not exist or a user who is not allowed shows up as MxUndefinedObjectException
         // or MxInvalidUserException from the controller.
         myController.addToolBox(mySession.nextTransaction(), newToolBox, authSourceToolBoxID);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
   }
    
   
   /**
    * Deletes the toolbox defined by the given toolbox ID. 
    * <br>
    * No information about the actual deleted toolbox is saved after this
    * operation.
    * 
    * @param         toolBoxID the datum ID of the toolbox in question.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    * @throws  MxUndefinedObjectException a toolbox with the ID given did not exist
    * @see          MxToolBoxClientImpl
    */
   public void deleteToolBox(MxObjectID toolBoxID) 
      throws MxFailedAuthenticationException, MxInvalidTransactionException,
             MxObjectPersistenceException, MxInvalidOperationException,
             MxUndefinedObjectException { 
      
      String METHOD_NAME = "deleteToolBox(MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      try {
         // Deleting keeps no copy of the toolbox, so after this call returns, the data can only be
         // recovered from the caller's own objects.
         myController.deleteToolBox(mySession.nextTransaction(), toolBoxID);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
   }
      
   
   /**
    * Determines if a toolbox with the given name is defined on the
    * DMA daemon.
    * 
    * @param             toolBoxName the name to be verified.
    * @return       false if no toolbox with that name is defined.
    * @throws         MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
    */
   public boolean isDefinedToolBoxName(MxToolBoxName toolBoxName)
   throws MxFailedAuthenticationException, MxInvalidTransactionException {
      
      String METHOD_NAME = "isDefinedToolBoxName(MxToolBoxName)";
      DEBUG.enter(METHOD_NAME);
      // This starts as false, but it is only returned after a successful remote call. A
      // RemoteException always throws instead, so "false" never means the server could not be
      // reached.
      boolean isDefined = false;
      try {
         isDefined = myController.isDefinedToolBoxName(mySession.nextTransaction(), toolBoxName);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return isDefined;
   }
   
   
   /**
    * Modifies the toolbox with the same ID as the object provided.
    * <br>
    * The previous ID of the object provided must match that of an existing
    * toolbox within the database.
    * 
    * @param         modifiedToolBox the toolbox object to be modified.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws     MxDuplicateToolBoxException the toolbox already exists.
    * @throws     MxInvalidToolBoxException the toolbox is invalid
    * @throws     MxUndefinedToolBoxException the toolbox to be modified did not exist in the database previously.
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    * @see      MxToolBoxClientImpl
    */
   public void modifyToolBox(MxToolBox modifiedToolBox)
   throws MxFailedAuthenticationException, MxInvalidTransactionException,
          MxObjectPersistenceException, MxUndefinedToolBoxException, 
          MxInvalidOperationException, MxDuplicateToolBoxException, MxInvalidToolBoxException { 
      
      String METHOD_NAME = "modifyToolBox(MxToolBox)";
      DEBUG.enter(METHOD_NAME);
      try {
         // The controller matches the existing toolbox by the ID inside modifiedToolBox. Changing
         // that ID on the client side targets a different toolbox, or leads to
         // MxUndefinedToolBoxException.
         myController.modifyToolBox(mySession.nextTransaction(), modifiedToolBox);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
   }
   

   /**
    * Adds the tool with the given ID to the toolbox with the given ID. 
    * 
    * @param         toolID the datum ID of the tool in question.
    * @param         toolBoxID the datum ID of the toolbox in question.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    * @throws       MxUndefinedToolBoxException the toolbox did not exist in the database previously.
    * @throws     MxUndefinedToolException the tool did not exist in the database previously.
    * @throws     MxInvalidToolException the tool is invalid
    * @see          MxToolBoxClientImpl
    */
   public void addToolToToolBox(MxObjectID toolID, MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException,
          MxObjectPersistenceException, MxUndefinedToolBoxException,
          MxUndefinedToolException, MxInvalidToolException { 
      
      String METHOD_NAME = "addToolToToolBox(MxObjectID,MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      try {
         myController.addToolToToolBox(mySession.nextTransaction(), toolID, toolBoxID);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
   }
   

   /**
    * Removes the tool with the given ID from the toolbox with the given ID. 
    * 
    * @param         toolID the datum ID of the tool in question.
    * @param         toolBoxID the datum ID of the toolbox in question.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    * @throws       MxUndefinedToolBoxException the toolbox did not exist in the database previously.
    * @throws     MxUndefinedToolException the tool did not exist in the database previously.
    * @throws     MxInvalidToolException the tool is invalid
    * @see          MxToolBoxClientImpl
    */
   public void removeToolFromToolBox(MxObjectID toolID, MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException,
          MxObjectPersistenceException, MxUndefinedToolBoxException,
          MxUndefinedToolException, MxInvalidToolException { 
      
      String METHOD_NAME = "removeToolFromToolBox(MxObjectID,MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      try {
         myController.removeToolFromToolBox(mySession.nextTransaction(), toolID, toolBoxID);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
   }
   

   /**
    * Gets all the tools in this toolbox as a list of <code>MxTool</code>
    * objects.
    * 
    * @param         toolBoxID the datum ID of the toolbox in question.
    * @return     the list of tools for this toolbox.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    * @throws       MxUndefinedToolBoxException the toolbox did not exist in the database previously.
    * @see          MxToolBoxClientImpl
    */
   public List getToolsForToolBox(MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException,
          MxObjectPersistenceException, MxUndefinedToolBoxException { 
      
      String METHOD_NAME = "getToolsForToolBox(MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      // null is only a starting value. Whatever the controller returns, including null or an empty
      // list, is passed back unchanged, with no wrapping or copy made here.
      List list = null;
      try {
         list = myController.getToolsForToolBox(mySession.nextTransaction(), toolBoxID);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return list;
   }
   

   /**
    * Gets all the tools in this toolbox as <code>MxObjectID</code>
    * objects.
    * 
    * @param         toolBoxID the datum ID of the toolbox in question.
    * @return     the list of tool IDs for this toolbox.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    * @throws       MxUndefinedToolBoxException the toolbox did not exist in the database previously.
    * @see          MxToolBoxClientImpl
    * @see          MxObjectID
    */
   public List getToolIDsForToolBox(MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException,
          MxObjectPersistenceException, MxUndefinedToolBoxException { 
      
      String METHOD_NAME = "getToolIDsForToolBox(MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      List list = null;
      try {
         list = myController.getToolIDsForToolBox(mySession.nextTransaction(), toolBoxID);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return list;
   }
   

   /**
    * Loads the toolbox defined by the given toolbox ID. 
    * <br>
    * The original toolbox defined in the DMA database is returned.
    * 
    * @param         toolBoxID the datum ID of the toolbox in question.
    * @return         the toolbox object as it exists in the DMA database.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws      MxUndefinedToolBoxException the toolbox did not exist in the database previously.
    * @see          MxToolBoxClientImpl
    * @see          MxToolBox
    */
   public MxToolBox getToolBox(MxObjectID toolBoxID) 
   throws MxFailedAuthenticationException, MxInvalidTransactionException,
          MxUndefinedToolBoxException { 
      
      String METHOD_NAME = "getToolBox(MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      MxToolBox toolBox = null;
      try {
         toolBox = myController.getToolBox(mySession.nextTransaction(), toolBoxID);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return toolBox;
   }
   

   /**
    * Gets the master toolbox ID which contains all the tools available and for
    * which all other toolboxes are subsets.
    * 
    * @return         the object ID of the master toolbox.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
    * @see          MxObjectID
    */
   public MxObjectID getMasterToolBoxID()
   throws MxFailedAuthenticationException, MxInvalidTransactionException {
      
      String METHOD_NAME = "getMasterToolBoxID()";
      DEBUG.enter(METHOD_NAME);
      MxObjectID toolBoxID = null;
      try {
         // Even this lookup with no arguments draws a new transaction. So each call to it uses up
         // one transaction from the session, just like the update operations.
         toolBoxID = myController.getMasterToolBoxID(mySession.nextTransaction());
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return toolBoxID;
   }
   

   /**
    * Gets the monitor toolbox ID.
    * 
    * @return         the object ID of the monitor toolbox.
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @see          MxToolBoxClientImpl
    * @see          MxObjectID
    */
   public MxObjectID getMonitorToolBoxID()
   throws MxFailedAuthenticationException, MxInvalidTransactionException {
      
      String METHOD_NAME = "getMonitorToolBoxID()";
      DEBUG.enter(METHOD_NAME);
      MxObjectID toolBoxID = null;
      try {
         toolBoxID = myController.getMonitorToolBoxID(mySession.nextTransaction());
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return toolBoxID;
   }
   

   
   /**
    * Gets the list of available toolboxes. 
    * 
    * @return           the list of toolboxes.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
    */
   public List getToolBoxList()
   throws MxFailedAuthenticationException, MxInvalidTransactionException {
      
      String METHOD_NAME = "getToolBoxList()";
      DEBUG.enter(METHOD_NAME);
      List list = null;
      try {
         list = myController.getToolBoxList(mySession.nextTransaction());
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return list;
   }
   
   /**
    * Gets the list of available toolbox IDs associated with the session user/role. 
    * 
    * @return           the list of ID objects.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
    * @see          MxObjectID
    */
   public List getToolBoxIDsForSessionUser()
   throws MxFailedAuthenticationException, MxInvalidTransactionException {
      
      String METHOD_NAME = "getToolBoxIDsForSessionUser()";
      DEBUG.enter(METHOD_NAME);
      List list = null;
      try {
         // The controller method name differs from this method's name (IDList rather than IDs).
         // Renaming either side must keep that mapping.
         list = myController.getToolBoxIDListForSessionUser(mySession.nextTransaction());
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return list;
   }
   
   
   /**
    * Gets the list of available toolbox names associated with the session user/role. 
    * 
    * @return           the list of MxToolBoxName objects.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
    * @see          MxToolBoxName
    */
   public List getToolBoxNamesForSessionUser()
   throws MxFailedAuthenticationException, MxInvalidTransactionException { 
      
      String METHOD_NAME = "getToolBoxNamesForSessionUser()";
      DEBUG.enter(METHOD_NAME);
      List list = null;
      try {
         list = myController.getToolBoxNamesForSessionUser(mySession.nextTransaction());
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return list;
   }
   
   /**
    * Gets the list of available toolboxes associated with the session
    * user/role. 
    * 
    * @return           the list of <code>MxToolBox</code> objects.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
    * @see          MxToolBox
    */
   public List getToolBoxListForSessionUser()
   throws MxFailedAuthenticationException, MxInvalidTransactionException { 
      
      // The trace label does not match the method name getToolBoxListForSessionUser. Trace logs
      // show "getToolBoxsForSessionUser()" for this method.
      String METHOD_NAME = "getToolBoxsForSessionUser()";
      DEBUG.enter(METHOD_NAME);
      List list = null;
      try {
         list = myController.getToolBoxListForSessionUser(mySession.nextTransaction());
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return list;
   }
   

   /**
    * Gets the list of available toolbox names associated with the given user. 
    * 
    * @param            userID the ID of the user in question.
    * @return           the list of MxToolBoxName objects.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
    * @see          MxToolBoxName
    */
   public List getToolBoxNamesForUser(MxObjectID userID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException { 
      
      String METHOD_NAME = "getToolBoxNamesForUser(MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      List list = null;
      try {
         // userID is passed through as given. Unlike the other user lookups, which rely on the
         // session user, this one depends on the ID the caller supplies.
         list = myController.getToolBoxNamesForUser(mySession.nextTransaction(), userID);
      } catch(RemoteException e) {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw new MxSessionClosedException();
      }
      DEBUG.exit(METHOD_NAME);
      return list;
   }
   
}
