package com.hp.mx.core.client;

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

import java.util.List;

/**
 * An <code>MxToolBoxClient</code> obtains <code>MxToolBox</code> objects 
 * that can be read and manipulated in data management using the 
 * <code>MxToolBox</code> object operation methods.
 *
 */
public interface MxToolBoxClient extends MxClient {
   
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
   void addToolBox(MxToolBox newToolBox)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException;
   
   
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
   void addToolBox(MxToolBox newToolBox, MxObjectID authSourceToolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxObjectPersistenceException, MxDuplicateToolBoxException, MxInvalidToolBoxOperationException,
          MxInvalidUserException, MxUndefinedObjectException;
    
   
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
   void deleteToolBox(MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxObjectPersistenceException, MxInvalidOperationException,
          MxUndefinedObjectException; 
      
   
   /**
    * Determines if a toolbox with the given name is defined on the
    * DMA daemon.
    * 
    * @param             toolBoxName the name to be verified.
    * @return       false if no toolbox with that name is defined.
    * @throws         MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws         MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
   */
   boolean isDefinedToolBoxName(MxToolBoxName toolBoxName)
   throws MxFailedAuthenticationException, MxInvalidTransactionException;
       
   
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
    * @see          MxToolBoxClientImpl
    */
   void modifyToolBox(MxToolBox modifiedToolBox)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxObjectPersistenceException, MxUndefinedToolBoxException, 
          MxInvalidOperationException, MxDuplicateToolBoxException, MxInvalidToolBoxException; 
   
   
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
   void addToolToToolBox(MxObjectID toolID, MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxObjectPersistenceException, MxUndefinedToolBoxException,
          MxUndefinedToolException, MxInvalidToolException;
   
   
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
   void removeToolFromToolBox(MxObjectID toolID, MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxObjectPersistenceException, MxUndefinedToolBoxException,
          MxUndefinedToolException, MxInvalidToolException;
   
   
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
   List getToolsForToolBox(MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxObjectPersistenceException, MxUndefinedToolBoxException;
   
   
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
   List getToolIDsForToolBox(MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxObjectPersistenceException, MxUndefinedToolBoxException;
   
   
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
   MxToolBox getToolBox(MxObjectID toolBoxID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException, 
          MxUndefinedToolBoxException; 
   
   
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
   MxObjectID getMasterToolBoxID()
   throws MxFailedAuthenticationException, MxInvalidTransactionException; 
   
   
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
   MxObjectID getMonitorToolBoxID()
   throws MxFailedAuthenticationException, MxInvalidTransactionException; 
   
   
   
   /**
    * Gets the list of available toolboxes. 
    * 
    * @return           the list of toolboxes.
    * @throws     MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          MxToolBoxClientImpl
    */
   List getToolBoxList()
   throws MxFailedAuthenticationException, MxInvalidTransactionException; 
   
   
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
   List getToolBoxIDsForSessionUser()
   throws MxFailedAuthenticationException, MxInvalidTransactionException;
   
   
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
   List getToolBoxNamesForSessionUser()
   throws MxFailedAuthenticationException, MxInvalidTransactionException; 
   
   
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
   List getToolBoxListForSessionUser()
   throws MxFailedAuthenticationException, MxInvalidTransactionException; 
   
   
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
   List getToolBoxNamesForUser(MxObjectID userID)
   throws MxFailedAuthenticationException, MxInvalidTransactionException; 
   
}
