package com.hp.mx.core.client;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

import java.util.Locale;

/**
 * An <code>MxSessionClient</code> manages the information
 * related to a user's session with the DMA server. A session
 * must be initiated before other
 * <code>MxXyzClient</code> objects can be operated upon. Once
 * a session is initiated with the <code>startSession()</code>
 * method, it will remain open until an <code>endSession()</code>
 * method call is made, unless an  exception makes the session
 * become invalid.
 * 
 * @see #startSession(MxUserName, Locale)
 * @see #endSession()
 */
public interface MxSessionClient extends MxClient {
   
   /**
    * Starts the session for the given user. Once this method
    * is called, the session started will remain valid until
    * <code>endSession()</code> is called.
    * 
    * @param       userName the valid user name to start the session with.
    * @param        locale the locale of the session.
    * @throws     MxFailedAuthenticationException the user could not be authenticated.
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @throws       MxObjectPersistenceException an undefined exception occurred involving persistent storage.
    * @throws    MxUndefinedUserException the user name does not exist.
    * @throws MxException an undefined exception occurred on initialization.
    * @see          #endSession()
    */
   void startSession(MxUserName userName, Locale locale) 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException, MxUndefinedUserException, MxException;
   
   /**
    * Ends this session.
    * 
    * @throws       MxFailedAuthenticationException the "login" was invalid.
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    * @see          #startSession(MxUserName,Locale)
    */
   void endSession() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException;
   

   
   /**
    * Returns the lease time in milliseconds.
    * 
    */
   long getLeasePeriod();
    
   /**
    * Obtains the <code>MxUser</code> object used when starting the session.
    * 
    * @return the user that started this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the transaction was already used to start this or another session.
    */
   MxUser getSessionUser() 
      throws MxFailedAuthenticationException,  
              MxInvalidTransactionException;
   
   /**
    * Renews the lease period of this session object. The client must
    * invoke this command, preferably on a separate thread, before the
    * current lease runs out.
    */
   void renewLease() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException;
   
   
   /**
    * Gets the folder client for this session.
    * 
    * @return the <code>FolderClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   FolderClient getFolderClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the authentication client for this session.
    * 
    * @return the <code>MxAuthClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxAuthClient getAuthClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the server client for this session.
    * 
    * @return the <code>MxServerClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxServerClient getServerClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the node client for this session.
    * 
    * @return the <code>MxNodeClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxNodeClient getNodeClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the nodegroup client for this session.
    * 
    * @return the <code>MxNodeGroupClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxNodeGroupClient getNodeGroupClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the job client for this session.
    * 
    * @return the <code>MxJobClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxJobClient getJobClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the <code>MxInventoryClient</code> object for this session.
    * 
    * @return the <code>MxInventoryClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxInventoryClient getInventoryClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the task client for this session.
    * 
    * @return the <code>TaskClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   TaskClient getTaskClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the tool client for this session.
    * 
    * @return the <code>MxToolClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxToolClient getToolClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the toolbox client for this session.
    * 
    * @return the <code>MxToolBoxClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxToolBoxClient getToolBoxClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the user client for this session.
    * 
    * @return the <code>MxUserClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxUserClient getUserClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the query client for this session.
    * 
    * @return the <code>MxQueryClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxQueryClient getQueryClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the discovery client for this session.
    * 
    * @return the <code>DiscoveryClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   DiscoveryClient getDiscoveryClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the wmiproxy client for this session.
    * 
    * @return the <code>MxWMIProxyClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   MxWMIProxyClient getWmiProxyClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;

   /**
    * Gets the software repository client for this session.
    */
   VCRepositoryClient getVCRepositoryClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;
      
   /**
    * Gets the <code>AlertClient</code> object for this session.
    * 
    * @return the <code>AlertClient</code> object for this session.
    * @throws      MxFailedAuthenticationException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxInvalidTransactionException the "login" is invalid 
    *                                             (see <code>MxSessionClient#startSession()</code>).
    * @throws      MxObjectPersistenceException an undefined exception occurred within the persistence layer.
    */
   AlertClient getAlertClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
             MxObjectPersistenceException;

   /**
    * Unlike the other accessors, this one carries no Javadoc, but its throws clause matches
    * theirs: an invalid login, a reused transaction or a persistence failure. A caller should
    * treat it as a session-scoped accessor like the others, and only call it after startSession
    * has succeeded.
    */
   MxCollectionClient getCollectionClient() 
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
      MxObjectPersistenceException;

   /**
    * This also has no Javadoc and declares the same three checked exceptions as the other client
    * accessors. Only the return type differs, so any caller handling getCollectionClient can
    * handle this one the same way.
    */
   MxDynamicStatusClient getDynamicStatusClient()
      throws MxFailedAuthenticationException, MxInvalidTransactionException, 
      MxObjectPersistenceException;
}
