package com.hp.mx.soap.server;

import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class singleton instance will be a storage location for MxpiLogonSession objects.
 */
public class MxpiLogonSessionStore {
    /**
     * Synchronized because SOAP request threads and the timeout checker thread share this map,
     * keyed by logon token.
     */
    private Map logonSessionMap = Collections.synchronizedMap(new HashMap());
    private static MxpiLogonSessionStore theLogonSessionStore = null;
    

    /**
     * The private constructor is used ONLY in order to create the singleton
     * instance of the MxpiLogonSessionStore().  All other instantiation should be
     * done via the static MxpiLogonSessionStore.getStore() method.
     */
    private MxpiLogonSessionStore() {
        /* start the timeout checker for this singleton instance */
        new MxpiLogonSessionTimeoutChecker(logonSessionMap).start();
    }
    
    
    /**
     * Singleton accessor method
     */
    public static MxpiLogonSessionStore getStore() {
        // Lazy creation is unsynchronized; two threads racing here could build two stores, each
        // with its own checker thread.
        if (theLogonSessionStore == null) {
            theLogonSessionStore = new MxpiLogonSessionStore();
        }
        
        return theLogonSessionStore;
    }


    /**
     * Return the instantiated MxpiLogonSession object associated with the 
     * given logon token
     */
    public MxpiLogonSession getLogonSession (String logonToken) {
        // Returns null for an unknown, removed or expired token.
        return (MxpiLogonSession) logonSessionMap.get(logonToken);
    }


    /**
     * Insert a new logonSession into the store.
     */
    public MxpiLogonSession addLogonSession (String username) {
        MxpiLogonSession logonSession = new MxpiLogonSession(username);
        MxpiLogonSession old = (MxpiLogonSession) 
                logonSessionMap.put(logonSession.getLogonToken(), 
                                    logonSession);
        // Tokens are random, so a clash with an existing key is not expected; with assertions off,
        // a clash would silently replace the old session.
        assert(old == null);
        return logonSession; 
    }

    /**
     * Insert a new authenticated logonSession into the store.
     */
    public MxpiLogonSession addLogonSession (String username, 
                        String password) throws MxInvalidUserException
    {
        // Throws MxInvalidUserException before anything is stored when authentication fails.
        MxpiLogonSession logonSession = new MxpiLogonSession(username, password);
        MxpiLogonSession old = (MxpiLogonSession) 
                logonSessionMap.put(logonSession.getLogonToken(), 
                                    logonSession);
        assert(old == null);
        return logonSession;
    }
    
    
    /**
     * Remove a LogonSession from the store
     */
    public void removeLogonSession (MxpiLogonSession logonSession) {
        // The session's own token is the key, so removal needs no separate token argument.
        logonSessionMap.remove(logonSession.getLogonToken()); 
    }


}
