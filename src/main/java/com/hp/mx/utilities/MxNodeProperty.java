package com.hp.mx.utilities;

import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.PublicKey;

/**
 * Serializable node description: IP addresses, revision and keys.
 */
public class MxNodeProperty implements Serializable{
    
    /**
     * A version identifier required so that any changes in class definition
     * will be detected.
     */
    static final long serialVersionUID = 4134098573928808014L;
    
    // private variables
    private String[]    myHostnames;
    private String      myRevision;
    private PublicKey   myAgentKey;
    private PublicKey   myCMSKey;
    
    /**
     * The common tracer object.
     */
    public static final String TRACER_NAME = "MxNodeProperty";
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );
    
    // package-private setter; stores the IP address of each given host name
    void setHostnames(final String[] hostnames) {
        final String METHOD_NAME = "SetHostnames";
        DEBUG.enter( METHOD_NAME );
        // Assertions run only with -ea; otherwise null throws on length and an empty array is
        // stored as is.
        assert(null != hostnames);
        
        // create array
        int len = hostnames.length;
        assert( 0 < len );
        myHostnames = new String[len];
        // get host ip addresses
        for (int i=0; i<len; ++i) {
            // Stores addresses, not names, despite the field name; an unresolvable name is stored
            // unchanged as given.
            String ip = MxGetHostName.getIP(hostnames[i]);
            myHostnames[i] = ip;
        }
        DEBUG.exit( METHOD_NAME );
    }
    
    /**
     * getHostname
     * Resolves the canonical name of the first stored address
     * that can be resolved.
     *
     * @return String
     */
    public String getHostname() {
        final String METHOD_NAME = "getHostname";
        DEBUG.enter( METHOD_NAME );
        
        String retVal = null;
        
        String[] ips = getHostnames();
        
        // Parse for a valid IP address.
        int ipCount = ips.length;
        // Throws NullPointerException if setHostnames was never called, because the array is still
        // null.
        for (int i = 0; i < ipCount; i++) {
            
            try {
                // If the string is a valid IP address,
                //   return the InetAddress cannonical name.
                InetAddress ia = InetAddress.getByName(ips[i]);
                // Not lowercased, unlike MxGetHostName.getHostname(String[]); null when no stored
                // entry resolves.
                retVal = ia.getCanonicalHostName();
                
                // Exit the loop when a valid host name is found.
                break;
            }
            // Handle not being able to resolve host name
            catch (UnknownHostException e) {
                // Do nothing
            }
        }
        
        // assert that we got anything good
        assert(null != retVal);
        
        DEBUG.exit( METHOD_NAME );
        return retVal;
    }
    
    /**
     * Return this node's hostnames
     *	created through setHostnames
     * @return String array of ip addresses for this node
     */
    public String[] getHostnames() {
        // Returns the internal array itself, so changes by a caller alter this node.
        return(myHostnames);
    }
    
    void setRevision(final String revision) {
        final String METHOD_NAME = "SetRevision";
        DEBUG.enter( METHOD_NAME );
        assert(null != revision);
        myRevision = revision;
        
        DEBUG.exit( METHOD_NAME );
    }
    
    public String getRevision() {
        return(myRevision);
    }
    
    /**
     * Unlike the other setters, a null key is accepted; toString prints it as "null".
     */
    void setCMSKey(final PublicKey key) {
        myCMSKey = key;
    }
    
    public PublicKey getCMSKey() {
        return(myCMSKey);
    }
    
    void setAgentKey(final PublicKey key) {
        final String METHOD_NAME = "setAgentKey";
        DEBUG.enter( METHOD_NAME );
        
        assert(null != key);
        myAgentKey = key;
        
        DEBUG.exit( METHOD_NAME );
    }
    
    public PublicKey getAgentKey() {
        return(myAgentKey);
    }
    
    public String toString() {
        final String METHOD_NAME = "toString";
        DEBUG.enter( METHOD_NAME );
        
        String outStr = "hostnames:";
        
        // dump host names
        if (null != myHostnames) {
            for (int i=0; i<myHostnames.length; ++i) {
                // Entries are separated by tabs, one line for all addresses.
                outStr += "\t" + myHostnames[i];
            }
        }
        else {
            outStr += "null";
        }
        outStr += "\n";
        
        // dump revision
        outStr += "revision:\t" + myRevision + "\n";
        
        // dump agent key
        outStr += "Agent key:\t";
        if(null != myAgentKey) {
            // Shows the encoded key bytes as hex for diagnostics.
            outStr += MxAuthenticate.toHexString(myAgentKey.getEncoded());
        }
        else {
            outStr += "null";
        }
        outStr += "\n";
        
        // dump cms key 
        outStr += "CMS key:\t";
        if(null != myCMSKey) {
            outStr += MxAuthenticate.toHexString(myCMSKey.getEncoded());
        }
        else {
            outStr += "null";
        }
        outStr += "\n";
        
        DEBUG.exit( METHOD_NAME );
        return(outStr);
    }
}
