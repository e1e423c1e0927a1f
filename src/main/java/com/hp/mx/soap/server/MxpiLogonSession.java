package com.hp.mx.soap.server;

import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.security.MxOsAuthenticate;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.XERand;

import org.apache.axis.MessageContext;
import org.apache.catalina.util.HexUtils;

/**
 * Local object to store and manage attributes of the state of a logon session
 */
public class MxpiLogonSession {
    private String username = null;
    private String logonToken = null;
    private boolean sslMutualAuthenticationRequired = true;
    private boolean validated = false;
    private long expirationTime; 
    private static long timeoutMillis = 0;
    

    /** 
     * Constructor for setting the session username
     */
    MxpiLogonSession(String username) {
        this.username = username;
        this.validated = false;
        this.sslMutualAuthenticationRequired = true;
        extendExpirationTime();
    }


    /** 
     * Constructor for setting the session username and password
     * This will also do user authentication for the given remote ip address
     */
    MxpiLogonSession(String username, String password) 
            throws MxInvalidUserException {
        this.username = username;

        // Only valid inside an Axis request, since the remote address comes from the current
        // message context; outside one the context is null and the assert only fires when
        // assertions are enabled.
        MessageContext ctx = MessageContext.getCurrentContext();

        assert(ctx != null);

        // construct the "address;password" credential
        StringBuffer hash_credential = new StringBuffer(ctx.getProperty("remoteaddr").toString());
        hash_credential.append(";");
        hash_credential.append(password);

        // authenticate the password
        MxOsAuthenticate ma = new MxOsAuthenticate();
        // A null result means authentication failed; the constructor throws and no session object
        // escapes.
        if (ma.authenticate(username, hash_credential.toString()) == null) {
            throw new MxInvalidUserException(username);
        }

        // authentication returned a result, so the user is validated
        this.validated = true;
        // A password-authenticated session no longer needs an SSL client certificate, unlike the
        // username-only constructor, which leaves it required and unvalidated.
        this.sslMutualAuthenticationRequired = false;
        extendExpirationTime();
    }


    /**
     * Returns the username associated with this session
     */
    public String getUsername () {
        return username;
    }

    
    /**
     * Returns the logon token associated with this session.
     * This method will create a new token for this logon session
     * if necessary and return its value.  Currently the token
     * will be created only as a random series of bytes.
     */
    public String getLogonToken () {
        // The token is created lazily and then fixed for the life of the session, so it can serve
        // as the store's map key.
        if (logonToken == null) {
            logonToken = createNewLogonToken();
        }
        return logonToken;
    }

    
    /**
     * Will return true if SSL client authentication via certificates is 
     * required
     */
    public boolean getSSLMutualAuthenticationRequired() 
    {
        return sslMutualAuthenticationRequired;
    }

    
    /**
     * Will set whether ssl mutual authentication is required.
     */
    public void setSSLMutualAuthenticationRequired(boolean v) 
    {
        sslMutualAuthenticationRequired = v;
    }


    /**
     * Will return true if the user of this session was authenticated
     */
    public boolean getValidated() {
        return validated;
    }

    
    public void setValidated(boolean v) {
        validated = v;
    }

    
    /** 
     * Return an instantiated MxUser object with the username from this logon
     * session.
     */
    public MxUser getMxUser() throws MxInvalidObjectNameException {
        return new MxUser(new MxUserName(username));
    }

    
    /**
     * Will return the time (in milliseconds) at which this session will expire
     */
    public long getExpirationTime() {
        return expirationTime;
    }
    
    
    /**
     * Set the expiration time for this session to
     * (now + session timeout).
     */
    public void extendExpirationTime() {
        // Called at construction and on each use; if the timeout could not be read it is zero, so
        // the session is already expired at the next checker pass.
        this.expirationTime = System.currentTimeMillis() + getTimeoutMillis();
    }
    
    
    /** 
     * Will return the length in milliseconds that logon sessions should
     * live after their last methed call.
     */
    private long getTimeoutMillis() {
        // Zero doubles as "not loaded", so a missing or unparsable property is retried on every
        // call and leaves sessions with no lifetime.
        if (timeoutMillis == 0) {
            try {
                MxServerProperty prop = new MxServerProperty();
                // The property is in minutes; for example 30 becomes 30 * 60000 = 1,800,000 ms.
                // The product is int arithmetic before widening to long.
                timeoutMillis = Integer.parseInt(prop
                        .getProperty("MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES"))
                        * (60 * 1000);
            } catch (Exception e){
                /* swallow all exceptions */
            }
        }
        return timeoutMillis;
    }


    /* Will return a logon token which is a random series of bytes */
    private String createNewLogonToken () {
        // 16 random bytes give a 32-character hex token.
        byte[] tokenBytes = new byte[16];
        XERand.getNextRandBytes(tokenBytes);
        return HexUtils.convert(tokenBytes);
    }

    
}
