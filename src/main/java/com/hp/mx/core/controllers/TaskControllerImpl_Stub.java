/*
 * Client-side RMI proxy for a task controller. Each interface method puts its arguments into an
 * Object array and passes them to the RemoteRef given to the constructor, together with a
 * reflected Method and a per-method hash; the RemoteRef performs the remote call and returns the
 * server's result. The static initializer looks up every Method once, before any instance exists,
 * and takes the Class objects it needs from static fields that class$ fills on first use. Each
 * method rethrows runtime exceptions, RemoteException and the checked exceptions it names in its
 * catch clauses unchanged, wraps any other checked exception in UnexpectedException, and casts the
 * returned Object to the declared return type. Instances hold no state beyond the inherited
 * reference, so the stub itself imposes no order on calls.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.DuplicateTaskException;
import com.hp.mx.core.taskmanager.DuplicateTimeFilterException;
import com.hp.mx.core.taskmanager.EmptyQueryResultsException;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.taskmanager.UndefinedTimeFilterException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.lang.reflect.Method;
import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

/**
 * Through RemoteStub an instance is serializable together with its RemoteRef, so the stub can be
 * handed to other JVMs and still reach the same remote object.
 */
public final class TaskControllerImpl_Stub
    extends RemoteStub
    implements TaskControllerIfc, Remote
{

    /**
     * Fixed serial version, so serialized stubs keep matching this class; changing it breaks
     * deserialization of stubs written with the old value.
     */
    private static final long serialVersionUID = 2;

    /**
     * Reflected method that addListener passes to RemoteRef.invoke. The numeric suffixes follow
     * the alphabetical order of the method names, and the static initializer sets each of these
     * fields exactly once.
     */
    private static Method $method_addListener_0;

    private static Method $method_addScheduledTask_1;

    private static Method $method_addTimeFilter_2;

    private static Method $method_deleteTask_3;

    private static Method $method_deleteTimeFilter_4;

    private static Method $method_getScheduledTaskList_5;

    private static Method $method_getTask_6;

    /**
     * getTaskList is overloaded, so it has two fields. _7 is resolved with a single MxTransaction
     * parameter and _8 with MxTransaction plus TaskFilter; each overload must pass its own field.
     */
    private static Method $method_getTaskList_7;

    private static Method $method_getTaskList_8;

    private static Method $method_getTimeFilterList_9;

    private static Method $method_manuallyRunTask_10;

    private static Method $method_modifyScheduledTask_11;

    private static Method $method_modifyTimeFilter_12;

    private static Method $method_previewTool_13;

    private static Method $method_previewToolForUser_14;

    /**
     * Resolved from MxControllerIfc, like addListener, not from TaskControllerIfc.
     */
    private static Method $method_removeListener_15;

    private static Method $method_runTool_16;

    // Lazily resolved classes used to look up the remote methods
    static Class class$com$hp$mx$core$controllers$MxControllerIfc;

    /**
     * Parameter type of addListener and removeListener, the two lookups made on MxControllerIfc.
     */
    static Class class$com$hp$mx$core$event$MxRemoteEventListener;

    /**
     * Declaring class for every lookup except the two listener methods.
     */
    static Class class$com$hp$mx$core$controllers$TaskControllerIfc;

    /**
     * First parameter type of every lookup made on TaskControllerIfc.
     */
    static Class class$com$hp$mx$core$daemon$MxTransaction;

    static Class class$com$hp$mx$core$taskmanager$TaskObject;

    /**
     * Parameter type shared by addTimeFilter and modifyTimeFilter.
     */
    static Class class$com$hp$mx$core$taskmanager$TimeFilter;

    static Class class$com$hp$mx$core$objectmodel$MxObjectID;

    /**
     * Second parameter type of deleteTimeFilter.
     */
    static Class class$java$lang$String;

    static Class class$com$hp$mx$core$taskmanager$TaskFilter;

    /**
     * Shared by previewTool, previewToolForUser and runTool.
     */
    static Class class$com$hp$mx$core$taskmanager$MxRunnableTask;

    static Class class$com$hp$mx$core$subjects$usermanager$MxUserName;

    static {
        // Runs once when the class is initialized, so every Method field is set before any
        // constructor or remote call can use it.
        try {
            // Each lookup uses the cached Class if the field is already set; otherwise it loads
            // the class by name through class$ and stores it, so each Class is loaded only once.
            // getMethod needs the exact parameter types, so a signature change in the interface
            // must be mirrored here.
            $method_addListener_0 = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("addListener", new Class[] {
                (class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener")))
            });
            // From here on the declaring class is TaskControllerIfc. Its Class is loaded on this
            // first use and reused by the later lookups.
            $method_addScheduledTask_1 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("addScheduledTask", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$taskmanager$TaskObject != null ? class$com$hp$mx$core$taskmanager$TaskObject : (class$com$hp$mx$core$taskmanager$TaskObject = class$("com.hp.mx.core.taskmanager.TaskObject")))
            });
            $method_addTimeFilter_2 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("addTimeFilter", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$taskmanager$TimeFilter != null ? class$com$hp$mx$core$taskmanager$TimeFilter : (class$com$hp$mx$core$taskmanager$TimeFilter = class$("com.hp.mx.core.taskmanager.TimeFilter")))
            });
            $method_deleteTask_3 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("deleteTask", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            // deleteTimeFilter is the only lookup that needs java.lang.String.
            $method_deleteTimeFilter_4 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("deleteTimeFilter", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")))
            });
            $method_getScheduledTaskList_5 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("getScheduledTaskList", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")))
            });
            $method_getTask_6 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("getTask", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            $method_getTaskList_7 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("getTaskList", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")))
            });
            // Same name as the lookup above; the extra TaskFilter parameter selects the filtered
            // overload.
            $method_getTaskList_8 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("getTaskList", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$taskmanager$TaskFilter != null ? class$com$hp$mx$core$taskmanager$TaskFilter : (class$com$hp$mx$core$taskmanager$TaskFilter = class$("com.hp.mx.core.taskmanager.TaskFilter")))
            });
            $method_getTimeFilterList_9 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("getTimeFilterList", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")))
            });
            $method_manuallyRunTask_10 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("manuallyRunTask", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$objectmodel$MxObjectID != null ? class$com$hp$mx$core$objectmodel$MxObjectID : (class$com$hp$mx$core$objectmodel$MxObjectID = class$("com.hp.mx.core.objectmodel.MxObjectID")))
            });
            $method_modifyScheduledTask_11 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("modifyScheduledTask", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$taskmanager$TaskObject != null ? class$com$hp$mx$core$taskmanager$TaskObject : (class$com$hp$mx$core$taskmanager$TaskObject = class$("com.hp.mx.core.taskmanager.TaskObject")))
            });
            $method_modifyTimeFilter_12 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("modifyTimeFilter", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$taskmanager$TimeFilter != null ? class$com$hp$mx$core$taskmanager$TimeFilter : (class$com$hp$mx$core$taskmanager$TimeFilter = class$("com.hp.mx.core.taskmanager.TimeFilter")))
            });
            $method_previewTool_13 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("previewTool", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$taskmanager$MxRunnableTask != null ? class$com$hp$mx$core$taskmanager$MxRunnableTask : (class$com$hp$mx$core$taskmanager$MxRunnableTask = class$("com.hp.mx.core.taskmanager.MxRunnableTask")))
            });
            // Three parameter types, matching the extra MxUserName argument of previewToolForUser.
            $method_previewToolForUser_14 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("previewToolForUser", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$taskmanager$MxRunnableTask != null ? class$com$hp$mx$core$taskmanager$MxRunnableTask : (class$com$hp$mx$core$taskmanager$MxRunnableTask = class$("com.hp.mx.core.taskmanager.MxRunnableTask"))), (class$com$hp$mx$core$subjects$usermanager$MxUserName != null ? class$com$hp$mx$core$subjects$usermanager$MxUserName : (class$com$hp$mx$core$subjects$usermanager$MxUserName = class$("com.hp.mx.core.subjects.usermanager.MxUserName")))
            });
            $method_removeListener_15 = (class$com$hp$mx$core$controllers$MxControllerIfc != null ? class$com$hp$mx$core$controllers$MxControllerIfc : (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc"))).getMethod("removeListener", new Class[] {
                (class$com$hp$mx$core$event$MxRemoteEventListener != null ? class$com$hp$mx$core$event$MxRemoteEventListener : (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener")))
            });
            // runTool has the same parameter types as previewTool, so only the method name tells
            // these two Method objects apart.
            $method_runTool_16 = (class$com$hp$mx$core$controllers$TaskControllerIfc != null ? class$com$hp$mx$core$controllers$TaskControllerIfc : (class$com$hp$mx$core$controllers$TaskControllerIfc = class$("com.hp.mx.core.controllers.TaskControllerIfc"))).getMethod("runTool", new Class[] {
                (class$com$hp$mx$core$daemon$MxTransaction != null ? class$com$hp$mx$core$daemon$MxTransaction : (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction"))), (class$com$hp$mx$core$taskmanager$MxRunnableTask != null ? class$com$hp$mx$core$taskmanager$MxRunnableTask : (class$com$hp$mx$core$taskmanager$MxRunnableTask = class$("com.hp.mx.core.taskmanager.MxRunnableTask")))
            });
        } catch (NoSuchMethodException e) {
            // A missing interface method becomes an Error during class initialization, so the
            // whole stub class is unusable rather than failing later on a single call.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }

    /**
     * The RemoteRef is kept in the inherited ref field and carries every call made through this
     * stub.
     */
    public TaskControllerImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * Forwards the listener to the remote addListener. RemoteException is its only declared
     * failure, so any checked exception that comes back is wrapped.
     */
    public void addListener(MxRemoteEventListener listener)
        throws RemoteException
    {
        try {
            // invoke takes the proxy, the reflected method, the arguments in declaration order and
            // a hash that identifies the method on the server side. The result is ignored because
            // the method is void.
            ref.invoke(this, $method_addListener_0, new Object[] {
                listener
            }, -3990389701516753315L);
            return;
        } catch (RuntimeException e) {
            // RuntimeException is caught first so it passes through unchanged instead of being
            // wrapped by the final Exception clause.
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // UnexpectedException is itself a RemoteException, which keeps the throws clause
            // satisfied; the original exception stays available as its cause.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the transaction and task and returns the MxObjectID the server produced. Six
     * application exceptions are rethrown as is; any other checked exception reaches the caller as
     * UnexpectedException.
     */
    public MxObjectID addScheduledTask(MxTransaction transaction, TaskObject task)
        throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedQueryException, MxUndefinedUserException, DuplicateTaskException, MxUndefinedToolException, RemoteException
    {
        // Holds the invoke result so it can be cast after the try. It is definitely assigned there
        // because every catch clause throws.
        Object obj;
        try {
            // The array order must match the parameter order of the reflected Method: transaction,
            // then task.
            obj = ref.invoke(this, $method_addScheduledTask_1, new Object[] {
                transaction, task
            }, 785040613815490723L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (UndefinedQueryException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (DuplicateTaskException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        // The cast sits outside the try, so a result of another type raises ClassCastException
        // directly rather than UnexpectedException. A null result is returned as null.
        return (MxObjectID)obj;
    }

    /**
     * Void call: success is signalled only by returning normally, failure by
     * DuplicateTimeFilterException, MxObjectPersistenceException, MxInvalidTransactionException or
     * RemoteException.
     */
    public void addTimeFilter(MxTransaction transaction, TimeFilter filter)
        throws MxInvalidTransactionException, MxObjectPersistenceException, DuplicateTimeFilterException, RemoteException
    {
        try {
            ref.invoke(this, $method_addTimeFilter_2, new Object[] {
                transaction, filter
            }, -5030221585811608628L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (DuplicateTimeFilterException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Loads a class by its fully qualified name for the static lookups; it is called only while
     * the matching cache field is still null.
     */
    static Class class$(String s) {
        try {
            // The single-argument Class.forName uses the class loader that defined this stub
            // class.
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            // Turns the checked ClassNotFoundException into an Error, which propagates out of the
            // static initializer and leaves the stub class unloadable. Only the message is kept,
            // not the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Removes the task identified by id. MxInvalidJobIDException reaches the caller unchanged,
     * alongside the task and persistence failures.
     */
    public void deleteTask(MxTransaction transaction, MxObjectID id)
        throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedTaskException, MxInvalidJobIDException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteTask_3, new Object[] {
                transaction, id
            }, 4147620572043956948L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (UndefinedTaskException e) {
            throw e;
        } catch (MxInvalidJobIDException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The filter is identified by its String name, whereas deleteTask takes an MxObjectID.
     */
    public void deleteTimeFilter(MxTransaction transaction, String filterName)
        throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedTimeFilterException, RemoteException
    {
        try {
            ref.invoke(this, $method_deleteTimeFilter_4, new Object[] {
                transaction, filterName
            }, 5942557476874147666L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (UndefinedTimeFilterException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the server's result as a raw List. Element types are not checked here, so callers
     * must cast each element themselves.
     */
    public List getScheduledTaskList(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        Object obj;
        try {
            // Only the transaction is sent; the hash selects getScheduledTaskList on the server.
            obj = ref.invoke(this, $method_getScheduledTaskList_5, new Object[] {
                transaction
            }, -4515900014515980860L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return (List)obj;
    }

    /**
     * Fetches one task by id; UndefinedTaskException is passed through unchanged.
     */
    public TaskObject getTask(MxTransaction transaction, MxObjectID id)
        throws MxInvalidTransactionException, UndefinedTaskException, RemoteException
    {
        Object obj;
        try {
            obj = ref.invoke(this, $method_getTask_6, new Object[] {
                transaction, id
            }, 8675744065621824943L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (UndefinedTaskException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return (TaskObject)obj;
    }

    /**
     * Overload without a filter. It uses $method_getTaskList_7 and its own hash, so the two
     * overloads cannot be swapped.
     */
    public List getTaskList(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        Object obj;
        try {
            obj = ref.invoke(this, $method_getTaskList_7, new Object[] {
                transaction
            }, 4302573843568956564L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return (List)obj;
    }

    /**
     * Filtered overload; sends the TaskFilter as the second argument together with
     * $method_getTaskList_8.
     */
    public List getTaskList(MxTransaction transaction, TaskFilter filter)
        throws MxInvalidTransactionException, RemoteException
    {
        Object obj;
        try {
            obj = ref.invoke(this, $method_getTaskList_8, new Object[] {
                transaction, filter
            }, -3532155711009118556L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return (List)obj;
    }

    /**
     * Returns the time filters as a raw List. Apart from runtime and remote failures, only
     * MxInvalidTransactionException is rethrown.
     */
    public List getTimeFilterList(MxTransaction transaction)
        throws MxInvalidTransactionException, RemoteException
    {
        Object obj;
        try {
            obj = ref.invoke(this, $method_getTimeFilterList_9, new Object[] {
                transaction
            }, -1836995070413942882L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return (List)obj;
    }

    /**
     * Runs a stored task by id and returns the String the server sends back, cast the same way as
     * in the other value-returning methods.
     */
    public String manuallyRunTask(MxTransaction transaction, MxObjectID id)
        throws MxInvalidTransactionException, MxObjectPersistenceException, EmptyQueryResultsException, MxInvalidRunnableTaskException, UndefinedTaskException, MxUndefinedToolException, RemoteException
    {
        Object obj;
        try {
            // transaction and id travel in that order, matching the MxTransaction and MxObjectID
            // types resolved for this Method.
            obj = ref.invoke(this, $method_manuallyRunTask_10, new Object[] {
                transaction, id
            }, 3854822661342564285L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (EmptyQueryResultsException e) {
            throw e;
        } catch (MxInvalidRunnableTaskException e) {
            throw e;
        } catch (UndefinedTaskException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return (String)obj;
    }

    /**
     * Same arguments as addScheduledTask, but it also rethrows UndefinedTaskException and returns
     * nothing.
     */
    public void modifyScheduledTask(MxTransaction transaction, TaskObject task)
        throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedQueryException, MxUndefinedUserException, DuplicateTaskException, UndefinedTaskException, MxUndefinedToolException, RemoteException
    {
        try {
            // Void call, so any value invoke returns is discarded.
            ref.invoke(this, $method_modifyScheduledTask_11, new Object[] {
                transaction, task
            }, 4014347654004301214L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (UndefinedQueryException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (DuplicateTaskException e) {
            throw e;
        } catch (UndefinedTaskException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Unlike addTimeFilter, it rethrows UndefinedTimeFilterException instead of
     * DuplicateTimeFilterException.
     */
    public void modifyTimeFilter(MxTransaction transaction, TimeFilter filter)
        throws MxInvalidTransactionException, MxObjectPersistenceException, UndefinedTimeFilterException, RemoteException
    {
        try {
            ref.invoke(this, $method_modifyTimeFilter_12, new Object[] {
                transaction, filter
            }, 1315084460501337041L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (UndefinedTimeFilterException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends an MxRunnableTask and returns the MxRunnableTask result cast from the invoke value.
     * The catch list is long, but every named clause only rethrows, so those exceptions reach the
     * caller with their own types.
     */
    public MxRunnableTask previewTool(MxTransaction transaction, MxRunnableTask task)
        throws MxUnauthorizedUserException, MxInvalidTransactionException, MxUndefinedNodeGroupException, MxDuplicateNodeException, MxInvalidNodeNameException, MxUndefinedNodeException, MxInvalidUserException, MxUndefinedUserException, EmptyQueryResultsException, MxInvalidRunnableTaskException, MxInvalidToolException, MxUndefinedToolException, MxUndefinedPropertyException, UnknownHostException, RemoteException
    {
        Object obj;
        try {
            // This hash differs from the one in previewToolForUser, which keeps the two calls
            // apart on the server even though both start with the same two arguments.
            obj = ref.invoke(this, $method_previewTool_13, new Object[] {
                transaction, task
            }, 6593592743139076754L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUnauthorizedUserException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedNodeGroupException e) {
            throw e;
        } catch (MxDuplicateNodeException e) {
            throw e;
        } catch (MxInvalidNodeNameException e) {
            throw e;
        } catch (MxUndefinedNodeException e) {
            throw e;
        } catch (MxInvalidUserException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (EmptyQueryResultsException e) {
            throw e;
        } catch (MxInvalidRunnableTaskException e) {
            throw e;
        } catch (MxInvalidToolException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (UnknownHostException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        // A null result passes through the cast unchanged; a result of another type fails here
        // with ClassCastException.
        return (MxRunnableTask)obj;
    }

    /**
     * Like previewTool, but with an extra MxUserName argument sent as the third array element.
     */
    public MxRunnableTask previewToolForUser(MxTransaction transaction, MxRunnableTask task, MxUserName userName)
        throws MxUnauthorizedUserException, MxInvalidTransactionException, MxUndefinedNodeGroupException, MxDuplicateNodeException, MxInvalidNodeNameException, MxUndefinedNodeException, MxInvalidUserException, MxUndefinedUserException, EmptyQueryResultsException, MxInvalidRunnableTaskException, MxInvalidToolException, MxUndefinedToolException, MxUndefinedPropertyException, UnknownHostException, RemoteException
    {
        Object obj;
        try {
            // Three-element argument array (transaction, task, userName), matching the three
            // parameter types resolved for this Method.
            obj = ref.invoke(this, $method_previewToolForUser_14, new Object[] {
                transaction, task, userName
            }, 6817938384632458829L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUnauthorizedUserException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxUndefinedNodeGroupException e) {
            throw e;
        } catch (MxDuplicateNodeException e) {
            throw e;
        } catch (MxInvalidNodeNameException e) {
            throw e;
        } catch (MxUndefinedNodeException e) {
            throw e;
        } catch (MxInvalidUserException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (EmptyQueryResultsException e) {
            throw e;
        } catch (MxInvalidRunnableTaskException e) {
            throw e;
        } catch (MxInvalidToolException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (UnknownHostException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
        return (MxRunnableTask)obj;
    }

    /**
     * Counterpart of addListener, also resolved from MxControllerIfc; it returns once the remote
     * call completes.
     */
    public void removeListener(MxRemoteEventListener listener)
        throws RemoteException
    {
        try {
            ref.invoke(this, $method_removeListener_15, new Object[] {
                listener
            }, 2909321251539056444L);
            return;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Submits the runnable task and returns the server's String result. It rethrows more exception
     * types by name than any other method here, including UnknownHostException from java.net and
     * NotBoundException from java.rmi.
     */
    public String runTool(MxTransaction transaction, MxRunnableTask task)
        throws MxUnauthorizedUserException, MxInvalidTransactionException, MxJobManagerBusyException, MxUndefinedNodeGroupException, MxDuplicateNodeException, MxInvalidNodeNameException, MxUndefinedNodeException, MxObjectPersistenceException, MxInvalidUserException, MxUndefinedUserException, EmptyQueryResultsException, MxFailedWebLaunchException, MxInvalidRunnableTaskException, MxInvalidToolException, MxUndefinedToolException, MxFailedAuthenticationException, MxUndefinedPropertyException, UnknownHostException, NotBoundException, RemoteException
    {
        Object obj;
        try {
            // Method and hash must stay paired. runTool and previewTool take the same parameter
            // types, so the method name and hash are what set them apart.
            obj = ref.invoke(this, $method_runTool_16, new Object[] {
                transaction, task
            }, -6096821554282570504L);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (MxUnauthorizedUserException e) {
            throw e;
        } catch (MxInvalidTransactionException e) {
            throw e;
        } catch (MxJobManagerBusyException e) {
            throw e;
        } catch (MxUndefinedNodeGroupException e) {
            throw e;
        } catch (MxDuplicateNodeException e) {
            throw e;
        } catch (MxInvalidNodeNameException e) {
            throw e;
        } catch (MxUndefinedNodeException e) {
            throw e;
        } catch (MxObjectPersistenceException e) {
            throw e;
        } catch (MxInvalidUserException e) {
            throw e;
        } catch (MxUndefinedUserException e) {
            throw e;
        } catch (EmptyQueryResultsException e) {
            throw e;
        } catch (MxFailedWebLaunchException e) {
            throw e;
        } catch (MxInvalidRunnableTaskException e) {
            throw e;
        } catch (MxInvalidToolException e) {
            throw e;
        } catch (MxUndefinedToolException e) {
            throw e;
        } catch (MxFailedAuthenticationException e) {
            throw e;
        } catch (UnknownHostException e) {
            throw e;
        } catch (NotBoundException e) {
            throw e;
        } catch (Exception e) {
            // Reached by checked exceptions that none of the clauses above names; the caller sees
            // them only as the cause of an UnexpectedException.
            throw new UnexpectedException("undeclared checked exception", e);
        }
        // Casts the server's result to String; null passes through the cast unchanged.
        return (String)obj;
    }

}
