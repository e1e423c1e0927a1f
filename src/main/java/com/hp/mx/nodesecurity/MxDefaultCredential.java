package com.hp.mx.nodesecurity;

import java.io.Serializable;

//--------------------------------------------------------------------------------
// MxDefaultCredential
//--------------------------------------------------------------------------------

/**
 * This class represents credential information for a particular target node and protocol.
 * Multiple credentials can be associated with a node: one per protocol.
 */
public class MxDefaultCredential implements Serializable, Comparable {



    /**
     * A target node that starts with this prefix marks a default credential, and compareTo orders
     * it by its numeric id.
     */
    public static final String DEFAULT_NODE_BASE = "@default";
    public static final String DEFAULT_NODE = DEFAULT_NODE_BASE + "1";


    protected String m_targetnode = MxDefaultCredential.DEFAULT_NODE;
    protected String   m_protocol;
    protected String   m_username = MxDefaultCredential.DEFAULT_NODE;
    protected String   m_password = MxDefaultCredential.DEFAULT_NODE;
    protected String   m_defaultId = "1";


    //----------------------------------------------------------------------
    // Constructors
    //----------------------------------------------------------------------
    /**
     * Empty constructor. 
     */
    public MxDefaultCredential() {

        m_protocol = "";
    }

    
    /**
     * Constructor for default entry
     * @param proto Protocol for default credentials.
     * @param un Username for default credentials.
     * @param pw Password for default credentials.
     */

    public MxDefaultCredential(String proto, String un, String pw) {
    
        // A null protocol throws NullPointerException here and in the other constructors and
        // setters.
        m_protocol = proto.toLowerCase();
        m_username = un;
        m_password = pw;
    }
 


   /**
    * Constructor for a numbered default entry.
    * @param id The ID of the default credential.
    * @param proto The protocol the credential will be used by.
    * @param un The username to use for authentication.
    * @param pw	The password to use for authentication.
    */
   public MxDefaultCredential(String id, String proto, String un, String pw) {

       m_defaultId = id;
       // The target node is the prefix followed by the id; for example, id "3" gives "@default3".
       m_targetnode = MxDefaultCredential.DEFAULT_NODE_BASE + id;
       m_protocol = proto.toLowerCase();
       m_username = un;
       m_password = pw;        
   }

 
 
    /**
     * Sets the credential protocol.
     * @param proto	The protocol this credential applies to.
     */
    public void setProtocol(String proto) {
        
        m_protocol = proto.toLowerCase();
    }

    /**
     * Sets the username (with error checking)
     * @param un The Username to use when this credential was created.
     */
    public void setUsername(String un) {
 
       // A null username is ignored, so the previous value is kept.
       if (un != null)
	        m_username = un;
    }

    /**
     * Sets the password (with error checking).
     * @param pw The Password to use when this credential was created.
     */
    public void setPassword(String pw) {

       // A null password is ignored, so the previous value is kept.
       if (pw != null)
	        m_password = pw;
    }



    /**
     * Returns the protocol currently set.
     * @return	A String of the current protocol.
     */
    public String getProtocol()
    {
        return m_protocol;
    }


    /**
     * Returns the ID of the default credential currently set.
     * @return	A String of the default ID.
     */
    public String getDefaultId()
    {
        return m_defaultId;
    }



    /**
     * Returns the username currently set.
     * @return	A String of the username.
     */
    public String getUsername()
    {
        return m_username;
    }



    /** 
     * Returns the password currently set.
     * @return A String of the password.
     */
    public String getPassword()
    {
        return m_password;
    }

    

    /**
     * Returns the target node currently set.
     * @return A String of the target node.
     */
    public String getTargetNode()
    {
        return m_targetnode;
    }
    
    
    /**
     * Return a String representation of the object.
     * @return String representation where the password is replaced by "***".
     */
    public String toString()
    {
        // Only the initial buffer capacity; a longer result simply makes the buffer grow.
        final int expectedSize = 50;

        StringBuffer sb = new StringBuffer(expectedSize);
        
        sb.append(m_targetnode);
        sb.append("::");
        sb.append(m_protocol);
        sb.append("::");
        sb.append(m_username);
        sb.append("::***");
        
        return sb.toString();
    }
    

    /**
     * Compares this credential with another.  Default credentials are compared
     * by their default ID; others by their target node.  Note that this will
     * throw an exception if it is passed a class other than a MxDefaultCredential.
     * @param obj	The object to compare against.
     * @return The <code>int</code> result of the comparison:
     *  <ul>
     *   <li><code>0</code> means they are equal.
     *   <li><code>greater than 0</code> means this object is greater than the compared object.
     *   <li><code>less than 0</code> means this object is less than the compared object.
     *  </ul>
     * @exception ClassCastException	If obj is not a MxDefaultCredential.
     */
    public int compareTo(Object obj) throws ClassCastException {
        int compare;

        if (obj instanceof MxDefaultCredential) { 
            
            MxDefaultCredential cmpObj = (MxDefaultCredential)obj;

            // Only this object's target node decides which rule applies, so comparing a default
            // credential with a non-default one can give a different answer depending on which
            // side is called.
            if (m_targetnode.startsWith(MxDefaultCredential.DEFAULT_NODE_BASE))
            {
                int myId = 0;
                int cmpId = 0;

                try
                {
                    // If either id is not numeric, parsing stops and the unparsed ids stay 0; for
                    // example, "x" against "2" compares 0 with 2.
                    myId = Integer.parseInt(m_defaultId);
                    cmpId = Integer.parseInt(cmpObj.getDefaultId());
                }
                catch (NumberFormatException ex)
                {
                }

                if (myId < cmpId) 
                    compare = -1;
                else if (myId == cmpId)
                    compare = 0;
                else
                    compare = 1;
            }
            else
            {
                // Non-default credentials are ordered by the natural String order of the target
                // node, which is case-sensitive.
                compare = m_targetnode.compareTo(cmpObj.getTargetNode());
            }

        }
        else { 
            // A null obj throws NullPointerException here, not ClassCastException.
            throw(new ClassCastException(obj.getClass().getName()));
        }

        return compare;
    }


 

}
