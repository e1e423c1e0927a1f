package com.hp.mx.soap.v4_2.server;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.security.MxOsAuthenticate;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.XERand;

import java.security.SecureRandom;

import org.apache.axis.MessageContext;
import org.apache.catalina.util.HexUtils;

/**
 * This class represents a logon session.
 */
public class MxpiLogonSession {
    private String username = null;
    private String logonToken = null;
    private boolean sslMutualAuthenticationRequired = true;
    private boolean validated = false;           // the username has been validated
    private long expirationTime;                 // time that logon expires in milliseconds
    /**
     * Static and shared by all sessions; 0 means "not read yet", so a failed read is retried on
     * every later call.
     */
    private static long timeoutMillis = 0;       // the number of milliseconds a logon is valid

    /**
     * Constructor that does not validate the user.
     * @param username the username to create the MxUser from
     */
    MxpiLogonSession(String username) {
        this.username = username;
        this.validated = false;
        this.sslMutualAuthenticationRequired = true;
        // Unvalidated session: mutual SSL stays required, and the expiry is set from the time of
        // creation.
        extendExpirationTime();
    }

    /**
     * Constructor that might not validate the user.
     * @param username the username to create the MxUser from
     * @param logonAsRoot true if this user should login as the root user
     * @throws MxInvalidUserException if the user is not valid
     */
    MxpiLogonSession(String username, boolean logonAsRoot) throws MxInvalidUserException {
        this.username = username;

        // Only the root path checks the user here; the non-root path accepts any username and
        // leaves validated false.
        if (logonAsRoot) {
            MxOsAuthenticate osAuthenticate = new MxOsAuthenticate();
            if (!osAuthenticate.isValidUser(username, true)) {
                throw new MxInvalidUserException(username);
            }
            this.validated = true;
            this.sslMutualAuthenticationRequired = false;
        } else {
            this.validated = false;
            this.sslMutualAuthenticationRequired = true;
        }

        extendExpirationTime();
    }

    /**
     * Constructor that authenticates with a password. SSL mutual authentication is not required. The
     * user will be validated or MxInvalidUserException will be thrown.
     * @param username the username to create the MxUser from
     * @param password password to authenticate with
     * @throws MxInvalidUserException if the user is not valid
     */
    MxpiLogonSession(String username, String password) throws MxInvalidUserException {
        this.username = username;

        // prepend the caller's IP address to the password
        MessageContext messageContext = MessageContext.getCurrentContext();
        assert (messageContext != null);
        StringBuffer credential = new StringBuffer(messageContext.getProperty("remoteaddr").toString());
        credential.append(";");
        credential.append(password);

        // authenticate the user. If authentication fails, throw MxInvalidUserException.
        MxOsAuthenticate osAuthenticate = new MxOsAuthenticate();
        // A null result from authenticate means failure; no session is built for a rejected user.
        if (osAuthenticate.authenticate(username, credential.toString()) == null) {
            throw new MxInvalidUserException(username);
        }

        this.validated = true;
        this.sslMutualAuthenticationRequired = false;
        extendExpirationTime();
    }

   /**
    * Gets the userName of this logon session
    *
    */
    public String getUsername() {
        return this.username;
    }

    /**
     * Gets the logon token of this logon session
     * @return the logon token
     */
        public String getLogonToken() {
            // The token is made on first request and then kept, so every later call returns the
            // same value.
            if (this.logonToken == null)
                this.logonToken = createNewLogonToken();
        return this.logonToken;
    }

    /**
     * Gets the sslMutualAuthenticationRequire flag
     * @return the sslMutualAuthenticationRequire flag
     */
    public boolean getSSLMutualAuthenticationRequired() {
        return this.sslMutualAuthenticationRequired;
    }

    /**
     * Sets the sslMutualAuthenticationRequired flag
     * @param sslMutualAuthenticationRequired the new sslMutualAuthenticationRequired flag
     */
    public void setSSLMutualAuthenticationRequired(boolean sslMutualAuthenticationRequired) {
        this.sslMutualAuthenticationRequired = sslMutualAuthenticationRequired;
    }

    /**
     * Gets flag indicating user has already been validated.
     * @return the validated flag
     */
    public boolean getValidated() {
        return this.validated;
    }

    /**
     * Sets the validated flag
     * @param validated the new validated flag
     */
    public void setValidated(boolean validated) {
        this.validated = validated;
    }

    /**
     * Gets the MxUser object.
     * @return the MxUser associated with the user name.
     */
    public MxUser getMxUser() throws MxInvalidObjectNameException {
        // A new MxUser is built on each call from the stored name; the name is checked only here,
        // which can throw.
        MxUserName mxUserName = new MxUserName(this.username);
        return new MxUser(mxUserName);
    }

    /**
     * Gets the expiration time of this logon
     *
     * This is the time in milliseconds at which this logon token expires.
     *
     */
    public long getExpirationTime() {
        return this.expirationTime;
    }

    /**
     * Extends the expiration time of the session by the timeout value.  The current time
     * stamp plus the timeout value is set as the expiration time for the session.
     */
    public void extendExpirationTime() {
        // Sliding expiry: each call restarts the full timeout from now. With a timeout of 0 the
        // session is already expired and will be removed on the next check.
        this.expirationTime = System.currentTimeMillis() +  getTimeoutMillis();
    }

    /**
     * Get the timeout value in milliseconds from the server properties.
     */
    private long getTimeoutMillis() {
        if (MxpiLogonSession.timeoutMillis == 0) {
            try {
                MxServerProperty properties = new MxServerProperty();
                // Minutes become milliseconds, e.g. 30 gives 60 * 1000 * 30 = 1,800,000. A very
                // large value can overflow int before it is widened.
                timeoutMillis = 60 * 1000 * Integer.parseInt(properties.getProperty("MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES"));
            } catch (Exception e) {
                // When unable to determine the timeout value, the timeout stays zero.
            }
        }
        return MxpiLogonSession.timeoutMillis;
    }

    /**
     * Creates a new logon token using the non-blocking random number generator.
     * @return the logon token
     */
    private String createNewLogonToken() {
        // 16 random bytes give a 32-character hex token.
        SecureRandom random = XERand.newRNG(false);
        byte randomBytes[] = new byte[16];
        random.nextBytes(randomBytes);
        return HexUtils.convert(randomBytes);
    }

}
