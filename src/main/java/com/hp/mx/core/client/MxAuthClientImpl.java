package com.hp.mx.core.client;

import com.hp.mx.core.authorizationmanager.MxAuthFilter;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxInvalidAuthorizationOperationException;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.controllers.MxAuthControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

/**
 * A client for MxAuthorization operations.  This class provides an API for
 * the management of authorizations, i.e., permission for an MxUser to perform
 * an MxAuthOperation on a particular MxObject.
 */

public class MxAuthClientImpl extends MxClientImpl implements MxAuthClient
{
    private static final String  TRACER_NAME = "MxAuthClientImpl";
    private  static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    protected MxAuthControllerIfc myController;

    protected MxSessionClientImpl mySession;


    /**
     * Creates a new MxAuthClientImpl backed by the specified MxAuthControllerIfc.
     *
     * @param sessionManager Session object which spawns this client.
     * @param authController MxAuthControllerIfc that is current within the session.
     */
    public MxAuthClientImpl(MxSessionClientImpl sessionManager, MxAuthControllerIfc authController)
    {
        super(authController);

        final String METHOD_NAME = "MxAuthControllerImpl(MxSessionManager,MxAuthControllerIfc)";
        DEBUG.enter(METHOD_NAME);

        mySession = sessionManager;
        myController = authController;

        DEBUG.exit(METHOD_NAME);

    } //MxAuthClientImpl()





    /**
     * Adds the specified MxAuthorization.
     *
     * @param authorization MxAuthorization to add.
     * @see com.hp.mx.core.authorizationmanager.MxAuthorization
     */

    public void addAuthorization(MxAuthorization authorization) throws
                                                                MxFailedAuthenticationException,
                                                                MxInvalidTransactionException,
                                                                MxUndefinedNodeException,
                                                                MxUndefinedUserException,
                                                                MxObjectPersistenceException,
                                                                MxUndefinedNodeGroupException,
                                                                MxInvalidUserException,
                                                                MxUndefinedToolBoxException,
                                                                MxInvalidAuthorizationOperationException
    {
        final String METHOD_NAME = "addAuthorization(MxAuthorization)";
        DEBUG.enter(METHOD_NAME);
        try
        {
            // Each call draws a fresh transaction from the owning session, so even a single add
            // consumes one transaction number; reusing an earlier one is not possible from here.
            myController.addAuthorization(mySession.nextTransaction(), authorization);
        }
        catch (RemoteException e)
        {
            // Exit is traced by hand before throwing because this method has no finally block; the
            // normal exit is traced separately below.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // RemoteException is not propagated: any remote failure is reported to the caller as a
            // closed session, and the original cause survives only in the trace output.
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

    } //addAuthorization()





    /**
     * Adds an array of MxAuthorization objects.
     *
     * @param authorizationList Array of MxAuthorization objects to add.
     */

    public void addAuthorizations(MxAuthorization[] authorizationList)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedNodeException,
               MxUndefinedUserException,
               MxUndefinedToolBoxException,
               MxObjectPersistenceException,
               MxUndefinedNodeGroupException,
               MxInvalidUserException,
               MxInvalidAuthorizationOperationException
    {
        final String METHOD_NAME = "addAuthorizations(MxAuthorization[])";
        DEBUG.enter(METHOD_NAME);
        try
        {
            // The whole array goes to the controller in one call with one transaction, so this
            // client does no per-element work and no partial-batch handling of its own.
            myController.addAuthorizations(mySession.nextTransaction(), authorizationList);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            // As in the single-item add, a remote failure becomes MxSessionClosedException and the
            // cause is logged only.
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

    } //addAuthorizations()





    /**
     * Deletes the specified MxAuthorization object.
     *
     * @param authorization MxAuthorization to delete.
     */

    public void deleteAuthorization(MxAuthorization authorization)
       throws MxFailedAuthenticationException,
              MxInvalidTransactionException,
              MxInvalidUserException,
              MxUndefinedNodeException,
              MxUndefinedNodeGroupException,
              MxUndefinedToolBoxException,
              MxUndefinedUserException,
              MxObjectPersistenceException,
              MxInvalidAuthorizationOperationException
    {
        final String METHOD_NAME = "deleteAuthorization(MxAuthorization)";
        DEBUG.enter(METHOD_NAME);
        try
        {
            // Deletes by object; the overload below deletes by MxObjectID, and both take a new
            // transaction from the session.
            myController.deleteAuthorization(mySession.nextTransaction(), authorization);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

    } //deleteAuthorization()





    /**
     * Deletes the MxAuthorization object identified by the MxAuthorization
     * identifier.
     *
     * @param authID MxObjectID of the MxAuthorization to delete.
     */

    public void deleteAuthorization(MxObjectID authID)
       throws MxFailedAuthenticationException,
              MxInvalidTransactionException,
              MxInvalidUserException,
              MxUndefinedNodeException,
              MxUndefinedNodeGroupException,
              MxUndefinedToolBoxException,
              MxUndefinedUserException,
              MxObjectPersistenceException,
              MxInvalidAuthorizationOperationException
    {
        final String METHOD_NAME = "deleteAuthorization(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        try
        {
            // Deletion by identifier passes the MxObjectID through unchanged; any check that it
            // exists belongs to the controller, as the declared undefined-object exceptions
            // indicate.
            myController.deleteAuthorization(mySession.nextTransaction(), authID);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

    } //deleteAuthorization()





    /**
     * Deletes multiple authorizations.
     *
     * @param authorizationList Array of MxAuthorization objects to remove.
     */

    public void deleteAuthorizations(MxAuthorization[] authorizationList)
       throws MxFailedAuthenticationException,
              MxInvalidTransactionException,
              MxUndefinedNodeException,
              MxUndefinedNodeGroupException,
              MxUndefinedToolBoxException,
              MxUndefinedUserException,
              MxObjectPersistenceException,
              MxInvalidUserException,
              MxInvalidAuthorizationOperationException
    {
        final String METHOD_NAME = "deleteAuthorizations(MxAuthorization[])";
        DEBUG.enter(METHOD_NAME);
        try
        {
            // The array is forwarded as a single batch under one transaction.
            myController.deleteAuthorizations(mySession.nextTransaction(), authorizationList);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);

    } //deleteAuthorizations()


    /**
     * Deletes the authorizations identified by a collection of authorization IDs.
     *
     * @param authIDList Collection of authorization IDs to remove.
     */
    public void deleteAuthorizations(Collection authIDList)
       throws MxFailedAuthenticationException,
              MxInvalidTransactionException,
              MxUndefinedNodeException,
              MxUndefinedUserException,
              MxUndefinedToolBoxException,
              MxObjectPersistenceException,
              MxUndefinedNodeGroupException,
              MxInvalidUserException,
              MxInvalidAuthorizationOperationException
    {
        final String METHOD_NAME = "deleteAuthorizations(Collection)";
        DEBUG.enter(METHOD_NAME);
        try
        {
            // The collection is raw and untyped here; its elements are passed on unchecked, so
            // what they must hold is decided by the controller.
            myController.deleteAuthorizations(mySession.nextTransaction(), authIDList);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }

        DEBUG.exit(METHOD_NAME);
    } //deleteAuthorizations


    /**
     * Returns a List of all authorizations in the system.
     *
     * @return List All authorizations in the system.
     */

    public List getAuthorizations()
        throws MxFailedAuthenticationException, MxInvalidTransactionException
    {
        final String METHOD_NAME = "getAuthorizations()";
        DEBUG.enter(METHOD_NAME);
        // Stays null only if the remote call throws, and in that case the method throws instead of
        // returning, so null is never returned from this path itself.
        List auths = null;
        try
        {
            // Returns every authorization in the system, unlike getVisibleAuthorizations, which is
            // limited to the current user and that user's groups.
            auths = myController.getAuthorizations(mySession.nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);
        return auths;

    } //getAuthorizations()




    /**
     * Returns a List of all MxAuthorization objects that relate to the current
     * MxUser or to a group to which the user is a member.
     *
     * @return List List of MxAuthorization objects that relate to the current user.
     */

    public List getVisibleAuthorizations()
        throws MxFailedAuthenticationException,  MxInvalidTransactionException
    {
        final String METHOD_NAME = "getVisibleAuthorizations()";
        DEBUG.enter(METHOD_NAME);
        List auths = null;
        try
        {
            // The list is narrowed to the current user's authorizations on the controller side,
            // using the identity attached to the session transaction.
            auths = myController.getVisibleAuthorizations(mySession.nextTransaction());
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);

        return auths;

    } //getVisibleAuthorizations()





    /**
     * Returns a List of all MxAuthorizations that match parameters in the specified
     * MxAuthFilter.
     *
     * @param filter MxAuthFilter that specifies matching parameters.
     * @return List of MxAuthorization objects that match the filter
     */

    public List getAuthorizations(MxAuthFilter filter)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedObjectException
    {
        final String METHOD_NAME = "getAuthorizations(MxAuthFilter)";
        DEBUG.enter(METHOD_NAME);
        List auths = null;
        try
        {
            // The filter is forwarded as is; an unknown object named in it surfaces as
            // MxUndefinedObjectException.
            auths = myController.getAuthorizations(mySession.nextTransaction(), filter);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new MxSessionClosedException();
        }
        DEBUG.exit(METHOD_NAME);

        return auths;

    } //getAuthorizations()





    /**
     * Checks whether the current user may use the runnable tool.
     * This method throws an exception if the user may not perform the specified
     * operation, otherwise returns nothing.
     *
     * @param runnableTask MxRunnableTask that the user is trying to run.
     */

    public void isToolRunnable(MxRunnableTask runnableTask)
        throws MxFailedAuthenticationException,
               MxInvalidUserException,
               MxUnauthorizedUserException,
               MxUndefinedUserException,
               MxInvalidTransactionException
    {
        final String METHOD_NAME = "isToolRunnable(MxRunnableTask)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // There is no return value: success means permission, and refusal is signalled only by
            // MxUnauthorizedUserException or another declared exception.
            myController.isToolRunnable(mySession.nextTransaction(), runnableTask);
        }
        catch (RemoteException e)
        {
            DEBUG.exception(e);
            // Unlike the other methods, exit tracing happens in the finally block, so it also runs
            // on checked exceptions from the controller.
            throw new MxSessionClosedException();
        }
        finally
        {
            DEBUG.exit(METHOD_NAME);
        }

    }


   

} //MxAuthClientImpl
