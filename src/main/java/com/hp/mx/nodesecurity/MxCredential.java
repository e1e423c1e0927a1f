package com.hp.mx.nodesecurity;

import java.io.Serializable;

//--------------------------------------------------------------------------------
// MxCredential
//--------------------------------------------------------------------------------

/**
 * This class represents credential information for a particular target node and protocol.
 * Multiple credentials can be associated with a node: one per protocol.
 */
public class MxCredential extends MxDefaultCredential implements Serializable {

    //----------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------
    /**
     * Empty constructor. 
     */
    public MxCredential() {
        // A credential made this way points at the "@default1" node, and its username and password
        // are also "@default1".
        m_username = MxDefaultCredential.DEFAULT_NODE;
        m_password = MxDefaultCredential.DEFAULT_NODE;
    }
    
    /**
     * Constructor with information about the target node.
     * @param target The target node for this credential.
     * @param proto The protocol the credential will be used by.
     * @param un The username to use for authentication.
     * @param pw	The password to use for authentication.
     */
    public MxCredential(String target, String proto, String un, String pw) {
        
        // The assert is checked only when assertions are enabled; if it is not, a null protocol
        // fails at toLowerCase.
        assert(proto != null);
        
        m_targetnode = target;
        // The protocol is stored in lower case, so "HTTP" and "http" name the same protocol.
        m_protocol = proto.toLowerCase();
        m_username = un;
        m_password = pw;        
    }
    
    /**
     * Sets the target node for this credential.
     */
    public void setTargetNode(String node) {

        m_targetnode = node;
    }

    

}
