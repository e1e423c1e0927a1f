/*
 * Client-side RMI proxy for the query controller: each interface method packs its arguments into
 * an Object array and passes them, with a reflective Method handle and a fixed long hash, to the
 * inherited RemoteRef, which performs the call on the remote object and returns its result. The
 * static initializer resolves every Method handle once, through the lazily filled Class fields and
 * the class$ helper, so all calls share one read-only table. Each return value is cast, or unboxed
 * for int and boolean, to the declared type. Runtime, remote and declared checked exceptions reach
 * the caller unchanged, while any other checked exception is wrapped in
 * java.rmi.UnexpectedException. Instances are built from a RemoteRef only and hold no state of
 * their own.
 */
package com.hp.mx.core.controllers;

/**
 * Final, so no subclass can override the forwarding methods. The only per-instance state is the
 * RemoteRef that RemoteObject keeps in its protected ref field, reached here through RemoteStub,
 * and every method below calls invoke on it. Declaring java.rmi.Remote as well lets the stub be
 * passed wherever a Remote is expected.
 */
public final class MxQueryControllerImpl_Stub
    extends java.rmi.server.RemoteStub
    implements com.hp.mx.core.controllers.MxQueryControllerIfc, java.rmi.Remote
{
    /**
     * Fixes the serialization version of the stub, so a stub written on one side is accepted when
     * it is read on the other, provided both load a class with the same value. Changing it makes
     * stubs serialized under the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * One reflective handle per remote signature, filled once by the static initializer and not
     * reassigned after it. The numeric suffix orders the table and keeps overloads apart, so
     * addCategory_0 and addCategory_1 describe two different parameter lists. Each handle is
     * passed to invoke together with its own hash in the matching method below, and the two must
     * describe the same signature.
     */
    private static java.lang.reflect.Method $method_addCategory_0;
    private static java.lang.reflect.Method $method_addCategory_1;
    private static java.lang.reflect.Method $method_addListener_2;
    private static java.lang.reflect.Method $method_addQuery_3;
    private static java.lang.reflect.Method $method_createHotLinkQuery_4;
    private static java.lang.reflect.Method $method_createOverviewHotLinkQuery_5;
    private static java.lang.reflect.Method $method_executeQuery_6;
    private static java.lang.reflect.Method $method_getCategoryObjectList_7;
    private static java.lang.reflect.Method $method_getCriteriaFactory_8;
    private static java.lang.reflect.Method $method_getCriteriaTitleTable_9;
    private static java.lang.reflect.Method $method_getExpandedQuery_10;
    private static java.lang.reflect.Method $method_getExpandedQuery_11;
    private static java.lang.reflect.Method $method_getOperationModeMap_12;
    private static java.lang.reflect.Method $method_getQuery_13;
    private static java.lang.reflect.Method $method_getQuery_14;
    private static java.lang.reflect.Method $method_getQueryCategoryDisplayName_15;
    private static java.lang.reflect.Method $method_getQueryCategoryList_16;
    private static java.lang.reflect.Method $method_getQueryCategoryMapByType_17;
    private static java.lang.reflect.Method $method_getQueryList_18;
    private static java.lang.reflect.Method $method_getQueryNameList_19;
    private static java.lang.reflect.Method $method_isQueryDeletable_20;
    private static java.lang.reflect.Method $method_modifyQuery_21;
    private static java.lang.reflect.Method $method_removeListener_22;
    private static java.lang.reflect.Method $method_removeQuery_23;
    private static java.lang.reflect.Method $method_removeQuery_24;
    private static java.lang.reflect.Method $method_runBannerQuery_25;
    private static java.lang.reflect.Method $method_runQueryWithTreeResults_26;
    private static java.lang.reflect.Method $method_runQueryWithTreeResults_27;
    private static java.lang.reflect.Method $method_setCriteriaValueSelectionTree_28;

    /**
     * Cache of the Class objects named in the lookups. Each starts null and is filled the first
     * time the static initializer needs that type; later lookups in the same initializer reuse the
     * stored Class instead of calling class$ again.
     */
    static java.lang.Class class$com$hp$mx$core$controllers$MxQueryControllerIfc;
    static java.lang.Class class$com$hp$mx$core$daemon$MxTransaction;
    static java.lang.Class class$com$hp$mx$core$querymanager$CategoryValue;
    static java.lang.Class class$java$util$Locale;
    static java.lang.Class class$java$lang$String;
    /**
     * Declaring type used for the two listener lookups, which are resolved on this interface and
     * not on the query interface.
     */
    static java.lang.Class class$com$hp$mx$core$controllers$MxControllerIfc;
    static java.lang.Class class$com$hp$mx$core$event$MxRemoteEventListener;
    static java.lang.Class class$com$hp$mx$core$querymanager$Query;
    static java.lang.Class class$java$util$List;
    static java.lang.Class class$com$hp$mx$core$querymanager$criteria$CriteriaDataObject;

    static {
	// A failure in any lookup aborts the whole initializer, so the handles are never left partly
	// resolved: either every handle is set or the class cannot be initialized at all.
	try {
	    // Each argument of the form field == null ? (field = class$(name)) : field loads the named
	    // class on first use and stores it, so later lines reuse the cached Class. getMethod then
	    // resolves the public method with exactly these parameter types in this order, here
	    // addCategory taking a transaction, a CategoryValue and a Locale.
	    $method_addCategory_0 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("addCategory", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$com$hp$mx$core$querymanager$CategoryValue == null ? (class$com$hp$mx$core$querymanager$CategoryValue = class$("com.hp.mx.core.querymanager.CategoryValue")) : class$com$hp$mx$core$querymanager$CategoryValue), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	    // The second addCategory overload takes two Strings, a Locale and a primitive boolean.
	    // Primitive parameters are named with boolean.class and int.class, which need no loading.
	    // getMethod would not match a primitive parameter against java.lang.Boolean, so the
	    // literal must stay primitive for this signature to be found.
	    $method_addCategory_1 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("addCategory", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String), (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale), boolean.class});
	    // The listener methods are resolved on MxControllerIfc, and unlike the query methods their
	    // signature takes only a listener, with no transaction argument.
	    $method_addListener_2 = (class$com$hp$mx$core$controllers$MxControllerIfc == null ? (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc")) : class$com$hp$mx$core$controllers$MxControllerIfc).getMethod("addListener", new java.lang.Class[] {(class$com$hp$mx$core$event$MxRemoteEventListener == null ? (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener")) : class$com$hp$mx$core$event$MxRemoteEventListener)});
	    $method_addQuery_3 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("addQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$com$hp$mx$core$querymanager$Query == null ? (class$com$hp$mx$core$querymanager$Query = class$("com.hp.mx.core.querymanager.Query")) : class$com$hp$mx$core$querymanager$Query), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	    // The three int.class entries must appear in the same order as the interface's parameters.
	    // getMethod matches position by position, so reordering them finds no method and raises
	    // NoSuchMethodException.
	    $method_createHotLinkQuery_4 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("createHotLinkQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class, int.class, int.class});
	    $method_createOverviewHotLinkQuery_5 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("createOverviewHotLinkQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class, int.class, boolean.class});
	    $method_executeQuery_6 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("executeQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)});
	    $method_getCategoryObjectList_7 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getCategoryObjectList", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction)});
	    $method_getCriteriaFactory_8 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getCriteriaFactory", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction)});
	    // The parameter type is the interface java.util.List itself. getMethod matches declared
	    // types exactly, so naming an implementation such as ArrayList here would not find the
	    // method.
	    $method_getCriteriaTitleTable_9 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getCriteriaTitleTable", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$util$List == null ? (class$java$util$List = class$("java.util.List")) : class$java$util$List), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	    $method_getExpandedQuery_10 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getExpandedQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class});
	    // Same name as the line above with a String in place of the int, which gives a separate
	    // handle. The int and String overloads of getQuery, removeQuery and
	    // runQueryWithTreeResults are kept apart the same way.
	    $method_getExpandedQuery_11 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getExpandedQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)});
	    $method_getOperationModeMap_12 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getOperationModeMap", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	    $method_getQuery_13 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class});
	    $method_getQuery_14 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)});
	    $method_getQueryCategoryDisplayName_15 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getQueryCategoryDisplayName", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)});
	    $method_getQueryCategoryList_16 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getQueryCategoryList", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction)});
	    $method_getQueryCategoryMapByType_17 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getQueryCategoryMapByType", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale), boolean.class});
	    $method_getQueryList_18 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getQueryList", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction)});
	    $method_getQueryNameList_19 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("getQueryNameList", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction)});
	    $method_isQueryDeletable_20 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("isQueryDeletable", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class, (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	    $method_modifyQuery_21 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("modifyQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$com$hp$mx$core$querymanager$Query == null ? (class$com$hp$mx$core$querymanager$Query = class$("com.hp.mx.core.querymanager.Query")) : class$com$hp$mx$core$querymanager$Query), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	    // Counterpart lookup to addListener, also resolved on MxControllerIfc with a single
	    // listener parameter.
	    $method_removeListener_22 = (class$com$hp$mx$core$controllers$MxControllerIfc == null ? (class$com$hp$mx$core$controllers$MxControllerIfc = class$("com.hp.mx.core.controllers.MxControllerIfc")) : class$com$hp$mx$core$controllers$MxControllerIfc).getMethod("removeListener", new java.lang.Class[] {(class$com$hp$mx$core$event$MxRemoteEventListener == null ? (class$com$hp$mx$core$event$MxRemoteEventListener = class$("com.hp.mx.core.event.MxRemoteEventListener")) : class$com$hp$mx$core$event$MxRemoteEventListener)});
	    $method_removeQuery_23 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("removeQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class, (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	    $method_removeQuery_24 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("removeQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	    $method_runBannerQuery_25 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("runBannerQuery", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class, int.class});
	    $method_runQueryWithTreeResults_26 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("runQueryWithTreeResults", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class});
	    $method_runQueryWithTreeResults_27 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("runQueryWithTreeResults", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), int.class, (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String)});
	    // Last lookup. CriteriaDataObject is loaded here for the first and only time, because no
	    // earlier signature uses it.
	    $method_setCriteriaValueSelectionTree_28 = (class$com$hp$mx$core$controllers$MxQueryControllerIfc == null ? (class$com$hp$mx$core$controllers$MxQueryControllerIfc = class$("com.hp.mx.core.controllers.MxQueryControllerIfc")) : class$com$hp$mx$core$controllers$MxQueryControllerIfc).getMethod("setCriteriaValueSelectionTree", new java.lang.Class[] {(class$com$hp$mx$core$daemon$MxTransaction == null ? (class$com$hp$mx$core$daemon$MxTransaction = class$("com.hp.mx.core.daemon.MxTransaction")) : class$com$hp$mx$core$daemon$MxTransaction), (class$com$hp$mx$core$querymanager$criteria$CriteriaDataObject == null ? (class$com$hp$mx$core$querymanager$criteria$CriteriaDataObject = class$("com.hp.mx.core.querymanager.criteria.CriteriaDataObject")) : class$com$hp$mx$core$querymanager$criteria$CriteriaDataObject), (class$java$util$Locale == null ? (class$java$util$Locale = class$("java.util.Locale")) : class$java$util$Locale)});
	} catch (java.lang.NoSuchMethodException e) {
	    // NoSuchMethodError is an Error, so it leaves the static initializer without being wrapped
	    // in ExceptionInInitializerError. The class is then marked as failed, and any later
	    // attempt to use it in the same loader gets NoClassDefFoundError instead of a working
	    // stub.
	    throw new java.lang.NoSuchMethodError("stub class initialization failed");
	}
    }

    // constructors
    public MxQueryControllerImpl_Stub(java.rmi.server.RemoteRef ref) {
	// RemoteStub stores the reference, and every method below calls invoke on it. The stub does no
	// network work of its own, so this reference decides where and how each call is sent.
	super(ref);
    }

    // methods from remote interfaces

    // implementation of addCategory(MxTransaction, CategoryValue, Locale)
    public java.lang.String addCategory(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.querymanager.CategoryValue $param_CategoryValue_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.InvalidCategoryException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
    {
	try {
	    // invoke receives the stub, the handle for this exact signature, the arguments in declared
	    // order and a long hash. The server side uses the hash to identify which method to run, so
	    // the hash must stay paired with this signature and agree with the value the server holds
	    // for it.
	    java.lang.Object $result = ref.invoke(this, $method_addCategory_0, new java.lang.Object[] {$param_MxTransaction_1, $param_CategoryValue_2, $param_Locale_3}, 4471826709694300830L);
	    // invoke returns a plain Object. The cast restores the declared String type; if the remote
	    // side returned some other type, it fails with ClassCastException, which the first catch
	    // passes on unchanged.
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    // Runtime exceptions are caught first and rethrown as they are, so the final catch of
	    // Exception, which would otherwise also match them, never wraps an unchecked exception.
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    // Transport and remote failures already fit the throws clause and go to the caller as they
	    // are. This catch must come before the Exception catch so they are not wrapped a second
	    // time.
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidCategoryException e) {
	    throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	    // Only this addCategory overload declares MxUndefinedUserException. The five-argument
	    // overload below does not, so the same exception coming back from that call reaches its
	    // caller only wrapped in UnexpectedException.
	    throw e;
	} catch (java.lang.Exception e) {
	    // Any other checked exception is outside the throws clause, so it is wrapped in
	    // UnexpectedException, a RemoteException subclass that the clause allows. Errors are not
	    // caught at all and propagate unchanged.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of addCategory(MxTransaction, String, String, Locale, boolean)
    public java.lang.String addCategory(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2, java.lang.String $param_String_3, java.util.Locale $param_Locale_4, boolean $param_boolean_5)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.InvalidCategoryException, java.rmi.RemoteException
    {
	try {
	    // The primitive boolean is boxed into a Boolean because the argument array holds objects.
	    // The two String parameters go in their declared order; swapping them would still compile
	    // but would change what the server receives.
	    java.lang.Object $result = ref.invoke(this, $method_addCategory_1, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, $param_String_3, $param_Locale_4, new java.lang.Boolean($param_boolean_5)}, -2562524883289767515L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidCategoryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of addListener(MxRemoteEventListener)
    public void addListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    // No result is needed, so the Object returned by invoke is discarded. Because only
	    // RemoteException is declared, every checked exception that is not a RemoteException
	    // becomes an UnexpectedException.
	    ref.invoke(this, $method_addListener_2, new java.lang.Object[] {$param_MxRemoteEventListener_1}, -3990389701516753315L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of addQuery(MxTransaction, Query, Locale)
    public int addQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.querymanager.Query $param_Query_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.DuplicateQueryException, com.hp.mx.core.querymanager.InvalidQueryException, com.hp.mx.core.querymanager.UndefinedCategoryException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_addQuery_3, new java.lang.Object[] {$param_MxTransaction_1, $param_Query_2, $param_Locale_3}, -670459201206151171L);
	    // The int result comes back boxed as an Integer and is unboxed here. A null result would
	    // throw NullPointerException, which the RuntimeException catch then passes on.
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    // The order of the declared checked exceptions among themselves does not change behaviour,
	    // since each is rethrown unchanged. What matters is that all of them come before the final
	    // Exception catch.
	    throw e;
	} catch (com.hp.mx.core.querymanager.DuplicateQueryException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedCategoryException e) {
	    throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // addQuery declares five checked exceptions besides RemoteException, so only a checked
	    // exception outside those six reaches this wrapper.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Loads a class by name for the lazy Class fields. It is called only from the static
     * initializer, and only while the field it fills is still null.
     */
    static java.lang.Class class$(java.lang.String s) {
	try {
	    // Class.forName with only a name uses the loader that defined this class and initializes
	    // the named class.
	    return java.lang.Class.forName(s);
	} catch (java.lang.ClassNotFoundException ex) {
	    // ClassNotFoundException is checked and cannot escape a static initializer, so it is
	    // turned into NoClassDefFoundError, an Error, that carries only the original message; the
	    // original exception is not attached as its cause.
	    throw new java.lang.NoClassDefFoundError(ex.getMessage());
	}
    }

    // implementation of createHotLinkQuery(MxTransaction, int, int, int)
    public int createHotLinkQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2, int $param_int_3, int $param_int_4)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Each int is boxed into its own Integer, keeping parameter order. For example, arguments
	    // 3, 5 and 7 travel as {transaction, Integer 3, Integer 5, Integer 7}, and an Integer 12
	    // coming back becomes the int 12 on the next line.
	    java.lang.Object $result = ref.invoke(this, $method_createHotLinkQuery_4, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), new java.lang.Integer($param_int_3), new java.lang.Integer($param_int_4)}, 7397913455403721789L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of createOverviewHotLinkQuery(MxTransaction, int, int, boolean)
    public int createOverviewHotLinkQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2, int $param_int_3, boolean $param_boolean_4)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // The two ints are boxed as Integer and the flag as Boolean, so the array lines up with
	    // the int, int, boolean parameters of the handle looked up for this call.
	    java.lang.Object $result = ref.invoke(this, $method_createOverviewHotLinkQuery_5, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), new java.lang.Integer($param_int_3), new java.lang.Boolean($param_boolean_4)}, -4902090596003875770L);
	    return ((java.lang.Integer) $result).intValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of executeQuery(MxTransaction, String)
    public java.util.List executeQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.UndefinedQueryException, java.rmi.RemoteException
    {
	try {
	    // The String is already an object and goes into the array as it is. The result is cast to
	    // the raw List type, so element types are not checked here, and a wrong element type shows
	    // up only when the caller reads it.
	    java.lang.Object $result = ref.invoke(this, $method_executeQuery_6, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, -315859295653614035L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    // UndefinedQueryException is declared for this call and passed on unchanged.
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getCategoryObjectList(MxTransaction)
    public java.util.List getCategoryObjectList(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Only the transaction is sent, so the array has a single element to match the
	    // one-parameter signature.
	    java.lang.Object $result = ref.invoke(this, $method_getCategoryObjectList_7, new java.lang.Object[] {$param_MxTransaction_1}, -2128934488156534936L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getCriteriaFactory(MxTransaction)
    public com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory getCriteriaFactory(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getCriteriaFactory_8, new java.lang.Object[] {$param_MxTransaction_1}, -3874910599109822965L);
	    // The cast is to the factory type the interface declares; any other returned type makes it
	    // fail with ClassCastException.
	    return ((com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getCriteriaTitleTable(MxTransaction, List, Locale)
    public java.util.Map getCriteriaTitleTable(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.util.List $param_List_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // The List and Locale are placed in the array as given, null included, since the stub
	    // makes no checks of its own before calling invoke.
	    java.lang.Object $result = ref.invoke(this, $method_getCriteriaTitleTable_9, new java.lang.Object[] {$param_MxTransaction_1, $param_List_2, $param_Locale_3}, -368896125392339039L);
	    return ((java.util.Map) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getExpandedQuery(MxTransaction, int)
    public com.hp.mx.core.querymanager.Query getExpandedQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.UndefinedQueryException, java.rmi.RemoteException
    {
	try {
	    // The int key is boxed into an Integer. The String overload below goes through a different
	    // handle and hash even though both return a Query.
	    java.lang.Object $result = ref.invoke(this, $method_getExpandedQuery_10, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2)}, -5838938154860735604L);
	    return ((com.hp.mx.core.querymanager.Query) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getExpandedQuery(MxTransaction, String)
    public com.hp.mx.core.querymanager.Query getExpandedQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.UndefinedQueryException, java.rmi.RemoteException
    {
	try {
	    // Same call as the int overload but with a String key; the distinct hash is what lets the
	    // server tell the two overloads apart.
	    java.lang.Object $result = ref.invoke(this, $method_getExpandedQuery_11, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 675757677221019624L);
	    return ((com.hp.mx.core.querymanager.Query) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getOperationModeMap(MxTransaction, Locale)
    public java.util.Map getOperationModeMap(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.util.Locale $param_Locale_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_getOperationModeMap_12, new java.lang.Object[] {$param_MxTransaction_1, $param_Locale_2}, 1534057041647066236L);
	    // The raw Map result is cast without any check of its key or value types.
	    return ((java.util.Map) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getQuery(MxTransaction, int)
    public com.hp.mx.core.querymanager.Query getQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.UndefinedQueryException, java.rmi.RemoteException
    {
	try {
	    // Boxes the int key into an Integer; the String-keyed variant follows with its own handle
	    // and hash.
	    java.lang.Object $result = ref.invoke(this, $method_getQuery_13, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2)}, -4885569538176168145L);
	    return ((com.hp.mx.core.querymanager.Query) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getQuery(MxTransaction, String)
    public com.hp.mx.core.querymanager.Query getQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.UndefinedQueryException, java.rmi.RemoteException
    {
	try {
	    // String-keyed variant of getQuery. UndefinedQueryException is declared for both variants
	    // and passed on by both.
	    java.lang.Object $result = ref.invoke(this, $method_getQuery_14, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 1370667690029254418L);
	    return ((com.hp.mx.core.querymanager.Query) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getQueryCategoryDisplayName(MxTransaction, String)
    public java.lang.String getQueryCategoryDisplayName(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Only the invalid-transaction exception is declared here besides RemoteException, so any
	    // other checked exception from the call is wrapped in UnexpectedException.
	    java.lang.Object $result = ref.invoke(this, $method_getQueryCategoryDisplayName_15, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2}, 4159844229422614192L);
	    return ((java.lang.String) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getQueryCategoryList(MxTransaction)
    public java.util.List getQueryCategoryList(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Returns whatever the call yields, cast to the raw List type.
	    java.lang.Object $result = ref.invoke(this, $method_getQueryCategoryList_16, new java.lang.Object[] {$param_MxTransaction_1}, -2559893405656785355L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getQueryCategoryMapByType(MxTransaction, String, Locale, boolean)
    public java.util.Map getQueryCategoryMapByType(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2, java.util.Locale $param_Locale_3, boolean $param_boolean_4)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Four arguments in declared order: transaction, String, Locale, then the boolean boxed
	    // into a Boolean.
	    java.lang.Object $result = ref.invoke(this, $method_getQueryCategoryMapByType_17, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, $param_Locale_3, new java.lang.Boolean($param_boolean_4)}, 378764799801701183L);
	    return ((java.util.Map) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getQueryList(MxTransaction)
    public java.util.List getQueryList(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Single-argument call whose result is cast to the raw List type.
	    java.lang.Object $result = ref.invoke(this, $method_getQueryList_18, new java.lang.Object[] {$param_MxTransaction_1}, -1366353338783709658L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of getQueryNameList(MxTransaction)
    public java.util.List getQueryNameList(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Same shape as getQueryList, with its own handle and hash.
	    java.lang.Object $result = ref.invoke(this, $method_getQueryNameList_19, new java.lang.Object[] {$param_MxTransaction_1}, -235594616346230646L);
	    return ((java.util.List) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of isQueryDeletable(MxTransaction, int, Locale)
    public boolean isQueryDeletable(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.InvalidQueryOperationException, com.hp.mx.core.querymanager.UndefinedQueryException, java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_isQueryDeletable_20, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), $param_Locale_3}, 8920543672514178091L);
	    // The boolean result arrives boxed as a Boolean and is unboxed with booleanValue; a result
	    // of another type fails the cast with ClassCastException.
	    return ((java.lang.Boolean) $result).booleanValue();
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryOperationException e) {
	    // Both query exceptions declared for this call are rethrown unchanged, ahead of the final
	    // catch.
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of modifyQuery(MxTransaction, Query, Locale)
    public void modifyQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.querymanager.Query $param_Query_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.InvalidQueryException, com.hp.mx.core.querymanager.InvalidQueryOperationException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
    {
	try {
	    // The Query and Locale are sent and the return value of invoke is ignored because the
	    // method is void; success shows only as the absence of an exception.
	    ref.invoke(this, $method_modifyQuery_21, new java.lang.Object[] {$param_MxTransaction_1, $param_Query_2, $param_Locale_3}, 4884382881308720231L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryOperationException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	    // modifyQuery declares five checked exceptions besides RemoteException, and each has its
	    // own rethrow so none of them is wrapped.
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of removeListener(MxRemoteEventListener)
    public void removeListener(com.hp.mx.core.event.MxRemoteEventListener $param_MxRemoteEventListener_1)
	throws java.rmi.RemoteException
    {
	try {
	    // Counterpart of addListener, with its own handle from MxControllerIfc and its own hash;
	    // like addListener it declares only RemoteException.
	    ref.invoke(this, $method_removeListener_22, new java.lang.Object[] {$param_MxRemoteEventListener_1}, 2909321251539056444L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of removeQuery(MxTransaction, int, Locale)
    public void removeQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.InvalidQueryOperationException, com.hp.mx.core.querymanager.UndefinedQueryException, java.rmi.RemoteException
    {
	try {
	    // Removes by int key, boxed into an Integer before the call.
	    ref.invoke(this, $method_removeQuery_23, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), $param_Locale_3}, -2629652435287907335L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryOperationException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of removeQuery(MxTransaction, String, Locale)
    public void removeQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, java.lang.String $param_String_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.InvalidQueryOperationException, com.hp.mx.core.querymanager.UndefinedQueryException, java.rmi.RemoteException
    {
	try {
	    // String-keyed removeQuery. Its catches match the int overload exactly, so callers see the
	    // same exceptions from either one.
	    ref.invoke(this, $method_removeQuery_24, new java.lang.Object[] {$param_MxTransaction_1, $param_String_2, $param_Locale_3}, 8271638630350691913L);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryOperationException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of runBannerQuery(MxTransaction, int, int)
    public java.util.Map runBannerQuery(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2, int $param_int_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    // Both ints are boxed in order, and the result is cast to a raw Map.
	    java.lang.Object $result = ref.invoke(this, $method_runBannerQuery_25, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), new java.lang.Integer($param_int_3)}, -9038166499432485809L);
	    return ((java.util.Map) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of runQueryWithTreeResults(MxTransaction, int)
    public javax.swing.tree.DefaultMutableTreeNode runQueryWithTreeResults(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.InvalidQueryException, com.hp.mx.core.querymanager.InvalidQueryOperationException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_runQueryWithTreeResults_26, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2)}, 653222646694176861L);
	    // The result is cast to Swing's DefaultMutableTreeNode, the tree type the interface
	    // declares for this call.
	    return ((javax.swing.tree.DefaultMutableTreeNode) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryOperationException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of runQueryWithTreeResults(MxTransaction, int, String)
    public javax.swing.tree.DefaultMutableTreeNode runQueryWithTreeResults(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, int $param_int_2, java.lang.String $param_String_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, com.hp.mx.core.querymanager.InvalidQueryException, com.hp.mx.core.querymanager.InvalidQueryOperationException, com.hp.mx.core.querymanager.UndefinedQueryException, com.hp.mx.core.subjects.usermanager.MxUndefinedUserException, java.rmi.RemoteException
    {
	try {
	    // Adds a String after the boxed int. This overload has its own handle and hash but
	    // declares the same exceptions as the two-argument one.
	    java.lang.Object $result = ref.invoke(this, $method_runQueryWithTreeResults_27, new java.lang.Object[] {$param_MxTransaction_1, new java.lang.Integer($param_int_2), $param_String_3}, -174246173238250964L);
	    return ((javax.swing.tree.DefaultMutableTreeNode) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.InvalidQueryOperationException e) {
	    throw e;
	} catch (com.hp.mx.core.querymanager.UndefinedQueryException e) {
	    throw e;
	} catch (com.hp.mx.core.subjects.usermanager.MxUndefinedUserException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

    // implementation of setCriteriaValueSelectionTree(MxTransaction, CriteriaDataObject, Locale)
    public com.hp.mx.core.querymanager.criteria.CriteriaDataObject setCriteriaValueSelectionTree(com.hp.mx.core.daemon.MxTransaction $param_MxTransaction_1, com.hp.mx.core.querymanager.criteria.CriteriaDataObject $param_CriteriaDataObject_2, java.util.Locale $param_Locale_3)
	throws com.hp.mx.core.daemon.MxInvalidTransactionException, java.rmi.RemoteException
    {
	try {
	    java.lang.Object $result = ref.invoke(this, $method_setCriteriaValueSelectionTree_28, new java.lang.Object[] {$param_MxTransaction_1, $param_CriteriaDataObject_2, $param_Locale_3}, 7365592846556601389L);
	    // The result of the call is cast to CriteriaDataObject, the same type as the second
	    // argument.
	    return ((com.hp.mx.core.querymanager.criteria.CriteriaDataObject) $result);
	} catch (java.lang.RuntimeException e) {
	    throw e;
	} catch (java.rmi.RemoteException e) {
	    throw e;
	} catch (com.hp.mx.core.daemon.MxInvalidTransactionException e) {
	    throw e;
	} catch (java.lang.Exception e) {
	    // As in every method here, a checked exception outside the throws clause reaches the
	    // caller only as the cause of an UnexpectedException.
	    throw new java.rmi.UnexpectedException("undeclared checked exception", e);
	}
    }

}
