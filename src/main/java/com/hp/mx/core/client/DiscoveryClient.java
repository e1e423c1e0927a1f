/*
 * Client contract for discovering one node, with two overloads that share the same five checked
 * exceptions for bad node names, IP addresses, users, transactions and failed authentication.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;

/**
 * Client interface for discovering systems.
 */
public interface DiscoveryClient extends com.hp.mx.core.client.MxClient {
    /**
     * Overload taking a user name and a verbose flag beside the deep-discovery choice.
     */
    public void discoverASystem(MxNode node, boolean deepDiscover, String xedUserName, boolean verbose)
            throws MxInvalidNodeNameException, MxUndefinedUserException, MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidIPAddressException;

    /**
     * Overload taking force and recountDevices flags, an AutomationEvent and a version string
     * instead of a user name.
     */
    public void discoverASystem(MxNode node, boolean force, boolean recountDevices, boolean deepDiscover, AutomationEvent event, String version)
            throws MxInvalidNodeNameException, MxUndefinedUserException, MxInvalidTransactionException, MxFailedAuthenticationException, MxInvalidIPAddressException;

}
