/*
 * Acts as the client-side proxy for a node-group controller reached through Java RMI. Each remote
 * method puts its arguments into an Object array and passes them to the inherited RemoteRef,
 * together with a cached reflective Method and a long operation hash; the RemoteRef carries the
 * call to the exported server object and returns the result or the exception. The static
 * initializer must complete first: it resolves all 22 Method objects once, using class$ and a set
 * of lazily filled Class caches, and if any lookup fails the class never initializes and no stub
 * can exist. The only shared state is these static fields, written during initialization and only
 * read afterwards. Each remote method then sorts failures: unchecked exceptions, RemoteException
 * and its own declared checked exceptions pass through unchanged, and any other checked exception
 * is wrapped in java.rmi.UnexpectedException.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.nodegroupmanager.MxDuplicateNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxInvalidNodeGroupException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

/**
 * Extends RemoteStub, which supplies the protected ref field used by every call and the
 * serialization behaviour RMI stubs rely on. Implements MxNodeGroupControllerIfc, so callers can
 * hold it as that interface while every call goes through the remote reference.
 */
public final class MxNodeGroupControllerImpl_Stub
    extends RemoteStub
    implements MxNodeGroupControllerIfc, Remote
{

    /**
     * Fixed serialization version for the stub, because RMI serializes stubs when a reference to
     * the remote controller is passed or returned. A stream written with one value is rejected
     * with InvalidClassException when it is read by a stub class that carries a different value.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Reflective handle for addListener. It is set once in the static initializer and then handed
     * to RemoteRef.invoke on every call. The suffixes number these fields 0 to 21 in the same
     * order as the lookups below, which lets the two addNodeGroup overloads keep separate fields.
     */
    private static java.lang.reflect.Method $method_addListener_0;

    /**
     * Two-argument addNodeGroup (transaction, node group). It must stay separate from the next
     * field because getMethod selects an overload only by its exact parameter type list.
     */
    private static java.lang.reflect.Method $method_addNodeGroup_1;

    /**
     * Three-argument addNodeGroup, which also takes an MxObjectID for a tool. Each remote method
     * has to use the field whose parameter list matches the argument array it sends.
     */
    private static java.lang.reflect.Method $method_addNodeGroup_2;

    private static java.lang.reflect.Method $method_addNodeToNodeGroup_3;

    private static java.lang.reflect.Method $method_deleteNodeGroup_4;

    private static java.lang.reflect.Method $method_getAllNodesGroupID_5;

    private static java.lang.reflect.Method $method_getCMSNodeGroupID_6;

    private static java.lang.reflect.Method $method_getNodeGroup_7;

    private static java.lang.reflect.Method $method_getNodeGroupIDs_8;

    /**
     * Takes a java.util.Collection of node IDs. The Method is resolved against the declared
     * Collection type, not against whatever concrete collection a caller passes later.
     */
    private static java.lang.reflect.Method $method_getNodeGroupIDsForNodes_9;

    private static java.lang.reflect.Method $method_getNodeGroupIDsForSessionUser_10;

    private static java.lang.reflect.Method $method_getNodeGroupNames_11;

    private static java.lang.reflect.Method $method_getNodeGroupNamesForSessionUser_12;

    private static java.lang.reflect.Method $method_getNodeGroupNamesForSessionUserAndTool_13;

    private static java.lang.reflect.Method $method_getNodeGroupNamesForUser_14;

    private static java.lang.reflect.Method $method_getNodeGroups_15;

    private static java.lang.reflect.Method $method_getNodeGroupsForNodes_16;

    private static java.lang.reflect.Method $method_getNodeGroupsForSessionUser_17;

    private static java.lang.reflect.Method $method_isDefinedNodeGroupName_18;

    private static java.lang.reflect.Method $method_modifyNodeGroup_19;

    /**
     * Resolved against MxControllerIfc, like addListener, and not against
     * MxNodeGroupControllerIfc, which the other twenty lookups use.
     */
    private static java.lang.reflect.Method $method_removeListener_20;

    private static java.lang.reflect.Method $method_removeNodeFromNodeGroup_21;

    /**
     * Cached Class for MxControllerIfc, needed only for the addListener and removeListener
     * lookups. Like every class$ cache field here, it starts null, is filled by the first lookup
     * that needs it and is reused afterwards, so during initialization each name goes through
     * Class.forName at most once.
     */
    static java.lang.Class class$com$hp$mx$core$controllers$MxControllerIfc;

    static java.lang.Class class$com$hp$mx$core$event$MxRemoteEventListener;

    static java.lang.Class class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc;

    /**
     * MxTransaction is the first parameter type of every lookup except the two listener methods,
     * so this cache is read by twenty of the twenty-two lookups.
     */
    static java.lang.Class class$com$hp$mx$core$daemon$MxTransaction;

    static java.lang.Class class$com$hp$mx$core$nodegroupmanager$MxNodeGroup;

    /**
     * Holds the class of the ID type. Both addNodeToNodeGroup and removeNodeFromNodeGroup list it
     * twice in their parameter arrays.
     */
    static java.lang.Class class$com$hp$mx$core$objectmodel$MxObjectID;

    /**
     * Standard library Collection class, needed only by the two ForNodes lookups. It is loaded by
     * name like the application types instead of being referenced directly.
     */
    static java.lang.Class class$java$util$Collection;

    /**
     * Used only by the isDefinedNodeGroupName lookup, which is the only operation here that takes
     * a node group name instead of an ID.
     */
    static java.lang.Class class$com$hp$mx$core$nodegroupmanager$MxNodeGroupName;

    /**
     * Runs once when the class is initialized, before any constructor or method of the class can
     * run, so no remote method ever reads a null Method field. The assignments do not depend on
     * each other, except that later ones find caches already filled by earlier ones.
     */
    static
    {
        // One try covers all 22 lookups, so the first lookup that fails skips the rest. The class
        // then fails as a whole instead of leaving some Method fields null.
        try
        {
            // Each lookup follows the same pattern. It takes the cached Class of the declaring
            // interface, or loads it by name through class$ and stores it, then calls getMethod
            // with an array of cached or newly loaded parameter classes. Because this is the first
            // statement, both the interface and the listener type are loaded here.
            MxNodeGroupControllerImpl_Stub.$method_addListener_0 = (
                (
                    class$com$hp$mx$core$controllers$MxControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "addListener", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$event$MxRemoteEventListener != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$event$MxRemoteEventListener :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$event$MxRemoteEventListener =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.event.MxRemoteEventListener"
                            )
                        )
                    )
                }
            );
            // First lookup against MxNodeGroupControllerIfc. It loads that interface,
            // MxTransaction and MxNodeGroup, and every later lookup of these three types finds
            // them cached.
            MxNodeGroupControllerImpl_Stub.$method_addNodeGroup_1 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "addNodeGroup", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$nodegroupmanager$MxNodeGroup != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$nodegroupmanager$MxNodeGroup :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$nodegroupmanager$MxNodeGroup =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.nodegroupmanager.MxNodeGroup"
                            )
                        )
                    )
                }
            );
            // Same method name as the previous lookup, but MxObjectID is added as a third
            // parameter type, so getMethod returns the three-argument overload. Only the parameter
            // arrays distinguish the two addNodeGroup fields.
            MxNodeGroupControllerImpl_Stub.$method_addNodeGroup_2 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "addNodeGroup", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$nodegroupmanager$MxNodeGroup != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$nodegroupmanager$MxNodeGroup :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$nodegroupmanager$MxNodeGroup =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.nodegroupmanager.MxNodeGroup"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    )
                }
            );
            // The group ID and the node ID are both MxObjectID, so that class appears twice in the
            // array. The previous lookup already filled the MxObjectID cache, so neither entry
            // calls class$.
            MxNodeGroupControllerImpl_Stub.$method_addNodeToNodeGroup_3 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "addNodeToNodeGroup", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    )
                }
            );
            // If the interface changes this method's name or parameter types, getMethod throws
            // NoSuchMethodException here and the whole class fails to initialize. Every parameter
            // array in this block therefore has to track the interface exactly.
            MxNodeGroupControllerImpl_Stub.$method_deleteNodeGroup_4 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "deleteNodeGroup", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    )
                }
            );
            // The first of several read lookups whose parameter array holds only MxTransaction.
            // For these, the method name alone tells the operations apart.
            MxNodeGroupControllerImpl_Stub.$method_getAllNodesGroupID_5 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getAllNodesGroupID", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    )
                }
            );
            // Same single-transaction shape as the previous lookup. Only the method name string
            // differs.
            MxNodeGroupControllerImpl_Stub.$method_getCMSNodeGroupID_6 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getCMSNodeGroupID", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    )
                }
            );
            // Transaction plus one MxObjectID. This is the same parameter shape deleteNodeGroup
            // uses, under a different name.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroup_7 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroup", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    )
                }
            );
            // Single-transaction lookup, one of several list-returning reads that differ only by
            // name.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupIDs_8 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupIDs", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    )
                }
            );
            // First lookup that needs java.util.Collection, so class$ loads it here through
            // Class.forName using the standard library name.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupIDsForNodes_9 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupIDsForNodes", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$java$util$Collection != null ?
                        MxNodeGroupControllerImpl_Stub.class$java$util$Collection :
                        (
                            MxNodeGroupControllerImpl_Stub.class$java$util$Collection =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "java.util.Collection"
                            )
                        )
                    )
                }
            );
            // Parameter list identical to getNodeGroupIDs. The lookup depends only on the distinct
            // name to select the session-user variant.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupIDsForSessionUser_10 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupIDsForSessionUser", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    )
                }
            );
            // Another transaction-only read. Its Method field is used by getNodeGroupNames below.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupNames_11 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupNames", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    )
                }
            );
            // Transaction-only lookup for the session-user variant of the name listing.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupNamesForSessionUser_12 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupNamesForSessionUser", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    )
                }
            );
            // The second parameter is the tool's MxObjectID. The remote method below writes that
            // type fully qualified, but it is the same class as the imported MxObjectID, so the
            // signatures match.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupNamesForSessionUserAndTool_13 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupNamesForSessionUserAndTool", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    )
                }
            );
            // Transaction plus an MxObjectID that identifies a user. The shape is the same as the
            // tool variant above, but the name is different.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupNamesForUser_14 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupNamesForUser", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    )
                }
            );
            // Transaction-only lookup for the full group listing.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroups_15 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroups", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    )
                }
            );
            // Needs Collection again, but finds it in the cache filled by the
            // getNodeGroupIDsForNodes lookup.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupsForNodes_16 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupsForNodes", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$java$util$Collection != null ?
                        MxNodeGroupControllerImpl_Stub.class$java$util$Collection :
                        (
                            MxNodeGroupControllerImpl_Stub.class$java$util$Collection =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "java.util.Collection"
                            )
                        )
                    )
                }
            );
            // The last of the transaction-only read lookups.
            MxNodeGroupControllerImpl_Stub.$method_getNodeGroupsForSessionUser_17 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "getNodeGroupsForSessionUser", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    )
                }
            );
            // First and only load of MxNodeGroupName. After this statement, all eight Class caches
            // are filled.
            MxNodeGroupControllerImpl_Stub.$method_isDefinedNodeGroupName_18 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "isDefinedNodeGroupName", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$nodegroupmanager$MxNodeGroupName != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$nodegroupmanager$MxNodeGroupName :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$nodegroupmanager$MxNodeGroupName =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.nodegroupmanager.MxNodeGroupName"
                            )
                        )
                    )
                }
            );
            // Same parameter types as the two-argument addNodeGroup. The two are told apart only
            // by the method name.
            MxNodeGroupControllerImpl_Stub.$method_modifyNodeGroup_19 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "modifyNodeGroup", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$nodegroupmanager$MxNodeGroup != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$nodegroupmanager$MxNodeGroup :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$nodegroupmanager$MxNodeGroup =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.nodegroupmanager.MxNodeGroup"
                            )
                        )
                    )
                }
            );
            // Counterpart of the addListener lookup. Both the MxControllerIfc cache and the
            // listener cache were filled there, so no class$ call happens here.
            MxNodeGroupControllerImpl_Stub.$method_removeListener_20 = (
                (
                    class$com$hp$mx$core$controllers$MxControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "removeListener", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$event$MxRemoteEventListener != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$event$MxRemoteEventListener :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$event$MxRemoteEventListener =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.event.MxRemoteEventListener"
                            )
                        )
                    )
                }
            );
            // Same three-parameter shape as addNodeToNodeGroup, with MxObjectID listed twice. All
            // caches it reads are already filled.
            MxNodeGroupControllerImpl_Stub.$method_removeNodeFromNodeGroup_21 = (
                (
                    class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc != null ?
                    MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc :
                    (
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$controllers$MxNodeGroupControllerIfc =
                        MxNodeGroupControllerImpl_Stub.class$(
                            "com.hp.mx.core.controllers.MxNodeGroupControllerIfc"
                        )
                    )
                )
            ).getMethod(
                "removeNodeFromNodeGroup", new java.lang.Class[]
                {
                    (
                        class$com$hp$mx$core$daemon$MxTransaction != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$daemon$MxTransaction =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.daemon.MxTransaction"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    ),
                    (
                        class$com$hp$mx$core$objectmodel$MxObjectID != null ?
                        MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID :
                        (
                            MxNodeGroupControllerImpl_Stub.class$com$hp$mx$core$objectmodel$MxObjectID =
                            MxNodeGroupControllerImpl_Stub.class$(
                                "com.hp.mx.core.objectmodel.MxObjectID"
                            )
                        )
                    )
                }
            );
        }
        catch (java.lang.NoSuchMethodException e)
        {
            // NoSuchMethodError is an Error, so the JVM lets it leave class initialization without
            // wrapping it, and any later attempt to use this class gets NoClassDefFoundError. The
            // thrown error carries only this fixed message.
            throw new java.lang.NoSuchMethodError(
                "stub class initialization failed"
            );
        }
    }

    /**
     * Builds a stub around the RemoteRef that points at the exported server object. All 22 remote
     * methods send their calls through that reference.
     */
    public MxNodeGroupControllerImpl_Stub(java.rmi.server.RemoteRef remoteReference)
    {
        // The reference passes up through RemoteStub to RemoteObject, which stores it in the
        // protected ref field. If null is passed here, every later ref.invoke fails with
        // NullPointerException, which the RuntimeException catches rethrow.
        super(remoteReference);
    }

    /**
     * Registers a remote event listener with the server by sending the listener as the only
     * argument. The method declares only RemoteException, so any other checked exception that
     * invoke reports is wrapped by the last catch.
     */
    public void addListener(MxRemoteEventListener listener)
    throws java.rmi.RemoteException
    {
        try
        {
            // ref.invoke marshals the array elements in order, sends them with the Method and the
            // long operation hash, and blocks until the reply arrives. The array order must match
            // the Method's parameter order, and the hash must agree with the server's dispatch for
            // this same signature.
            ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_addListener_0, new java.lang.Object[]
                {
                    listener
                }
            , -3990389701516753315L);
        }
        catch (RuntimeException e)
        {
            // Unchecked exceptions, including those that invoke reports back from the server, pass
            // through unchanged. This catch has to come before the catch of Exception, otherwise
            // they would be wrapped.
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            // Connection, marshalling and unmarshalling failures arrive as RemoteException
            // subclasses and reach the caller with their original type.
            throw e;
        }
        catch (java.lang.Exception e)
        {
            // Anything left here is a checked exception the method does not declare. It is wrapped
            // in UnexpectedException, which is itself a RemoteException, so the method stays
            // within its throws clause. Errors are not caught and propagate as they are.
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Asks the server to add a node group within the given transaction. It returns nothing, so
     * success means only that no exception was thrown. Each of its five declared checked
     * exceptions has its own catch, so the caller sees the exact type that came back.
     */
    public void addNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroup)
    throws MxInvalidTransactionException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxUndefinedNodeException, MxObjectPersistenceException, java.rmi.RemoteException
    {
        try
        {
            // Sends transaction then nodeGroup, which matches the two-element parameter list of
            // the Method in the _1 field.
            ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_addNodeGroup_1, new java.lang.Object[]
                {
                    transaction, nodeGroup
                }
            , 2485736889692121863L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            // Each declared checked exception needs its own rethrow. Deleting one would let it
            // fall through to the catch of Exception and turn it into UnexpectedException, which
            // changes the type callers have to handle.
            throw e;
        }
        catch (MxDuplicateNodeGroupException e)
        {
            throw e;
        }
        catch (MxInvalidNodeGroupException e)
        {
            throw e;
        }
        catch (MxUndefinedNodeException e)
        {
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Overload that also sends a tool ID. Its throws list differs from the two-argument form, and
     * only the types it lists are rethrown as themselves; any other checked exception is wrapped.
     */
    public void addNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroup, MxObjectID toolID)
    throws MxInvalidTransactionException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxObjectPersistenceException, MxUndefinedObjectException, MxInvalidUserException, java.rmi.RemoteException
    {
        try
        {
            // Three elements in parameter order (transaction, node group, tool ID), which matches
            // the _2 Method looked up with three parameter types.
            ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_addNodeGroup_2, new java.lang.Object[]
                {
                    transaction, nodeGroup, toolID
                }
            , -4727369796063155461L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (MxDuplicateNodeGroupException e)
        {
            throw e;
        }
        catch (MxInvalidNodeGroupException e)
        {
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            throw e;
        }
        catch (MxUndefinedObjectException e)
        {
            throw e;
        }
        catch (MxInvalidUserException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Asks the server to put the node with nodeID into the group with nodeGroupID. Both IDs are
     * MxObjectID, so the compiler does not catch the two arguments being swapped.
     */
    public void addNodeToNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID, MxObjectID nodeID)
    throws MxInvalidTransactionException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, java.rmi.RemoteException
    {
        try
        {
            // nodeGroupID precedes nodeID here, as it does in the parameter list and in the
            // Method's parameter types.
            ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_addNodeToNodeGroup_3, new java.lang.Object[]
                {
                    transaction, nodeGroupID, nodeID
                }
            , -459489945171908013L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (MxInvalidNodeGroupException e)
        {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e)
        {
            throw e;
        }
        catch (MxUndefinedNodeException e)
        {
            throw e;
        }
        catch (MxInvalidOperationException e)
        {
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Loads a class by its fully qualified name to fill the static initializer's caches.
     * Class.forName with one argument uses the class loader that defined this stub, so every
     * interface and parameter type must be visible from that loader.
     */
    static java.lang.Class class$(java.lang.String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // NoClassDefFoundError is an Error, so it is not caught by the initializer's
            // NoSuchMethodException catch and also stops class initialization. It keeps only the
            // message of the ClassNotFoundException, not the exception itself as a cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Forwards the deletion of the group identified by nodeGroupID within the transaction. It
     * lists MxUndefinedObjectException where getNodeGroup lists MxUndefinedNodeGroupException, and
     * each of these is rethrown as itself only in the method that declares it.
     */
    public void deleteNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
    throws MxInvalidTransactionException, MxInvalidOperationException, MxObjectPersistenceException, MxUndefinedObjectException, java.rmi.RemoteException
    {
        try
        {
            // Sends two elements, matching the transaction plus MxObjectID lookup stored in the _4
            // field.
            ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_deleteNodeGroup_4, new java.lang.Object[]
                {
                    transaction, nodeGroupID
                }
            , 7520803773439407705L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (MxInvalidOperationException e)
        {
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            throw e;
        }
        catch (MxUndefinedObjectException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Fetches one ID from the server using only the transaction. The cast is inside the try, so a
     * reply of another type appears as ClassCastException through the RuntimeException catch, and
     * a null reply is returned as null.
     */
    public MxObjectID getAllNodesGroupID(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (MxObjectID) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getAllNodesGroupID_5, new java.lang.Object[]
                    {
                        transaction
                    }
                , -6281930425414889345L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same shape as getAllNodesGroupID, with its own Method field and hash. Apart from
     * RemoteException it declares only MxInvalidTransactionException.
     */
    public MxObjectID getCMSNodeGroupID(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (MxObjectID) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getCMSNodeGroupID_6, new java.lang.Object[]
                    {
                        transaction
                    }
                , -7885786501171050180L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Reads a single group by its ID and casts the reply to MxNodeGroup. This is the only method
     * that returns that type.
     */
    public MxNodeGroup getNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID)
    throws MxInvalidTransactionException, MxUndefinedNodeGroupException, java.rmi.RemoteException
    {
        try
        {
            return (
                (MxNodeGroup) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroup_7, new java.lang.Object[]
                    {
                        transaction, nodeGroupID
                    }
                , -8816122344297254297L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e)
        {
            // An unknown group ID reported by the server reaches the caller under this type
            // instead of being wrapped.
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns a raw List. The stub does not check element types, so callers cast each element
     * themselves.
     */
    public java.util.List getNodeGroupIDs(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupIDs_8, new java.lang.Object[]
                    {
                        transaction
                    }
                , 3046894120160073942L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends the whole nodeIDs collection as one argument, so RMI marshals it as a single object
     * and each element must be marshallable. A null collection is sent as null, since the stub
     * does no checking.
     */
    public java.util.List getNodeGroupIDsForNodes(MxTransaction transaction, java.util.Collection nodeIDs)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            // The reply is cast to the raw List type before it is returned. The stub does not
            // inspect its contents.
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupIDsForNodes_9, new java.lang.Object[]
                    {
                        transaction, nodeIDs
                    }
                , -4565726169502205668L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Lists group IDs for the session user with only the transaction as input. It has the same
     * parameter shape as getNodeGroupIDs, so only the Method field and hash differ.
     */
    public java.util.List getNodeGroupIDsForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupIDsForSessionUser_10, new java.lang.Object[]
                    {
                        transaction
                    }
                , 2491091630656982990L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the group names as a raw List. Its only declared application exception is
     * MxInvalidTransactionException.
     */
    public java.util.List getNodeGroupNames(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupNames_11, new java.lang.Object[]
                    {
                        transaction
                    }
                , 3736002208105525163L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Session-user variant of the name listing, sent with the _12 Method and its own hash.
     */
    public java.util.List getNodeGroupNamesForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupNamesForSessionUser_12, new java.lang.Object[]
                    {
                        transaction
                    }
                , 1406079184613837844L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Narrows the session user's group names by a tool ID. It is the only method that declares
     * MxUndefinedToolException, which is rethrown unchanged below.
     */
    public java.util.List getNodeGroupNamesForSessionUserAndTool(MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID toolID)
    throws MxInvalidTransactionException, MxUndefinedToolException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupNamesForSessionUserAndTool_13, new java.lang.Object[]
                    {
                        transaction, toolID
                    }
                , 8016655959665081383L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (MxUndefinedToolException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Lists group names for the user whose ID is given. Unlike the tool variant, it declares no
     * extra exception, so any other checked exception for this call is wrapped.
     */
    public java.util.List getNodeGroupNamesForUser(MxTransaction transaction, com.hp.mx.core.objectmodel.MxObjectID userID)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupNamesForUser_14, new java.lang.Object[]
                    {
                        transaction, userID
                    }
                , 7373586193614586004L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Returns the full list of groups, cast to a raw List, with only the transaction as input.
     */
    public java.util.List getNodeGroups(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroups_15, new java.lang.Object[]
                    {
                        transaction
                    }
                , -8087159463855746964L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Group-object counterpart of getNodeGroupIDsForNodes. The collection argument follows the
     * same marshalling rules.
     */
    public java.util.List getNodeGroupsForNodes(MxTransaction transaction, java.util.Collection nodeIDs)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupsForNodes_16, new java.lang.Object[]
                    {
                        transaction, nodeIDs
                    }
                , 4853825611759370489L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Session-user variant of getNodeGroups, which uses the _17 Method field.
     */
    public java.util.List getNodeGroupsForSessionUser(MxTransaction transaction)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            return (
                (java.util.List) ref.invoke(
                    this, MxNodeGroupControllerImpl_Stub.$method_getNodeGroupsForSessionUser_17, new java.lang.Object[]
                    {
                        transaction
                    }
                , -6662067926774378978L)
            );
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Checks on the server whether a group name is already in use within the transaction. This is
     * the only method here that returns a primitive.
     */
    public boolean isDefinedNodeGroupName(MxTransaction transaction, MxNodeGroupName name)
    throws MxInvalidTransactionException, java.rmi.RemoteException
    {
        try
        {
            // invoke returns Object, so the boolean result comes back boxed and is held before it
            // is unboxed.
            Object $result = ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_isDefinedNodeGroupName_18, new java.lang.Object[]
                {
                    transaction, name
                }
            , -6796490011863270896L);

            // Unboxing a null reply would throw NullPointerException inside the try, which the
            // RuntimeException catch then rethrows.
            return ((java.lang.Boolean) $result).booleanValue();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Sends a changed node group to the server. It declares seven checked exceptions, the longest
     * list in the class, and each one has its own rethrow below.
     */
    public void modifyNodeGroup(MxTransaction transaction, MxNodeGroup nodeGroup)
    throws MxInvalidTransactionException, MxDuplicateNodeGroupException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, java.rmi.RemoteException
    {
        try
        {
            // Sends the same two-element shape as the two-argument addNodeGroup. Only the _19
            // Method and its hash select the modify operation.
            ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_modifyNodeGroup_19, new java.lang.Object[]
                {
                    transaction, nodeGroup
                }
            , -2114055888738555589L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (MxDuplicateNodeGroupException e)
        {
            throw e;
        }
        catch (MxInvalidNodeGroupException e)
        {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e)
        {
            throw e;
        }
        catch (MxUndefinedNodeException e)
        {
            throw e;
        }
        catch (MxInvalidOperationException e)
        {
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Counterpart of addListener. Like it, it declares only RemoteException, so every other
     * checked exception is wrapped by the last catch.
     */
    public void removeListener(MxRemoteEventListener listener)
    throws java.rmi.RemoteException
    {
        try
        {
            ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_removeListener_20, new java.lang.Object[]
                {
                    listener
                }
            , 2909321251539056444L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Asks the server to take the node nodeID out of the group nodeGroupID. Its throws list
     * matches addNodeToNodeGroup, so callers can handle both directions the same way.
     */
    public void removeNodeFromNodeGroup(MxTransaction transaction, MxObjectID nodeGroupID, MxObjectID nodeID)
    throws MxInvalidTransactionException, MxInvalidNodeGroupException, MxUndefinedNodeGroupException, MxUndefinedNodeException, MxInvalidOperationException, MxObjectPersistenceException, java.rmi.RemoteException
    {
        try
        {
            // Both IDs go in the same order as in addNodeToNodeGroup, group first and then node,
            // matching the _21 Method's parameter types.
            ref.invoke(
                this, MxNodeGroupControllerImpl_Stub.$method_removeNodeFromNodeGroup_21, new java.lang.Object[]
                {
                    transaction, nodeGroupID, nodeID
                }
            , 238890985517924374L);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (java.rmi.RemoteException e)
        {
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            throw e;
        }
        catch (MxInvalidNodeGroupException e)
        {
            throw e;
        }
        catch (MxUndefinedNodeGroupException e)
        {
            throw e;
        }
        catch (MxUndefinedNodeException e)
        {
            throw e;
        }
        catch (MxInvalidOperationException e)
        {
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            throw e;
        }
        catch (java.lang.Exception e)
        {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }
    }

}
