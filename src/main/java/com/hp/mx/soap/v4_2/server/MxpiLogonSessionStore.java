package com.hp.mx.soap.v4_2.server;

import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class stores all MxpiLogonSessions. Each MxpiLogonSession is accessed
 * based on a logon token.
 */
public class MxpiLogonSessionStore {

    // the Map that stores the MxpiLogonSessions
    // this needs to be synchronized since it can be accessed by multiple
    // threads at the same time.
    private Map logonSessionMap = Collections.synchronizedMap(new HashMap());

    // the one and only LogonSessionStore
    private static MxpiLogonSessionStore theLogonSessionStore = null;

    /**
     * Constructor - starts the session timeout checker. This is a private constructor so that only one
     * instance of this class is possible. This is enforced by the getStore()
     * method
     */
    private MxpiLogonSessionStore() {
        (new MxpiLogonSessionTimeoutChecker(logonSessionMap)).start();
    }

    /**
     * Gets the one and only MxpiLogonSessionStore This is enforced by making
     * this a singleton class.
     *
     *  @return theLogonSessionStore the Instance of this class
     */
    public static MxpiLogonSessionStore getStore() {
        // Lazy creation with no lock, so two threads calling at once could each build a store and
        // each start a checker thread.
        if (theLogonSessionStore == null) {
            theLogonSessionStore = new MxpiLogonSessionStore();
        }
        return theLogonSessionStore;
    }

    /**
     * Fetches the MxpiLogonSession associated with the Session
     *
     * This is the MxpiLogonSession that is associated with the given logon
     * token.
     *
     * @param logonToken
     *            the Logon Token
     * @return logonSession the MxpiLogonSession that is assocated with
     *         logonToken
     */
    public MxpiLogonSession getLogonSession(String logonToken) {
        // Returns null for an unknown token, including one already removed for timeout.
        return (MxpiLogonSession) logonSessionMap.get(logonToken);
    }

    /** Adds a new username, username, to the logon session store
     *
     *  Create a new logon session (no password) and add it to the
     *  LogonSessionStore and associate it with logonToken
     *
     *  @param username
     *            the username associated with the new MxpiLogonSession
     *
     *  @return the new MxpiLogonSession
     */
    public MxpiLogonSession addLogonSession(String username) {
        try {
            // The non-root path never checks the user, so this exception is not expected; if it
            // does happen, null is returned when assertions are off.
            return addLogonSession(username, false);
        } catch (MxInvalidUserException ex) {
            // Should never happen
            assert (false);
            return null;
        }
    }

    /**
     * Adds a new username, username, to the logon session store
     *
     * Create a new logon session and login as either a real user or a privileged user and add it to the LogonSessionStore and associate it with
     * logonToken
     *
     * @param username the username associated with the new MxpiLogonSession
     * @param logonAsRoot true if should login as the privileged (root) user
     * @return the new MxpiLogonSession
     * @throws MxInvalidUserException if the user does not exist or OS authentication fails
     */
    public MxpiLogonSession addLogonSession(String username, boolean logonAsRoot) throws MxInvalidUserException {
        MxpiLogonSession logonSession = new MxpiLogonSession(username, logonAsRoot);

        // Add the session to the session store.
        MxpiLogonSession oldLogonSession = (MxpiLogonSession) logonSessionMap.put(logonSession.getLogonToken(), logonSession);
        assert (oldLogonSession == null);

        return logonSession;
    }

    /**
     * Adds a new username, username, to the logon session store
     *
     * Create a new logon session authenticated with a password and add it to the LogonSessionStore and associate it with logonToken
     *
     * @param username the username associated with the new MxpiLogonSession
     * @param password the password for this user
     * @return the new MxpiLogonSession
     * @throws MxInvalidUserException if the user does not exist or OS authentication fails
     */
    public MxpiLogonSession addLogonSession(String username, String password) throws MxInvalidUserException {
        MxpiLogonSession logonSession = new MxpiLogonSession(username, password);

        // Add the session to the session store.
        MxpiLogonSession oldLogonSession = (MxpiLogonSession) logonSessionMap.put(logonSession.getLogonToken(), logonSession);
        assert (oldLogonSession == null);

        return logonSession;
    }

    /**
     * Removes the LogonSession associated with the logonToken
     * @param logonSession the LogonSession to remove
     */
    public void removeLogonSession(MxpiLogonSession logonSession) {
        // Removes by the session's current token; an unknown token leaves the map unchanged.
        logonSessionMap.remove(logonSession.getLogonToken());
    }

}
