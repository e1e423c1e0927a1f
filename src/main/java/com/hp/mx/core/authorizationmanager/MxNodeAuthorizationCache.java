package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

/**
 * A cache that holds node authorizations
 * 
 */
public class MxNodeAuthorizationCache
       extends Observable
       implements MxNodeAuthorizationProvider
{

    /**
     * Name that this class's trace output appears under.
     */
    private static final String TRACER_NAME =
            "MxNodeAuthorizationCache";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    
    /**
     * Where we store all the nodeAuthorizations, keyed by GUID
     */
    private Hashtable myAuthorizations = new Hashtable();
    
    public MxNodeAuthorizationCache() { }    


    
    /**
     * Add a authorization to the cache, replace an older one if present.
     * 
     * @param nodeAuthorization The authorization to add.
     * @throws NullPointerException if the authorization is null
     */
    public void addAuthorization(MxNodeAuthorization nodeAuthorization)
    {
        final String METHOD_NAME = "addAuthorization(MxNodeAuthorization)";
        DEBUG.enter(METHOD_NAME);
        
        assert nodeAuthorization != null;
        myAuthorizations.put(nodeAuthorization.getGUID(), nodeAuthorization);
        
        setChanged();
        super.notifyObservers(this);

        
        DEBUG.exit(METHOD_NAME);
    }

    
    /**
     * Find and return an authorization in the cache.
     *
     * @param authGUID the authorization guid
     * @return the authorization
     * @throws NullPointerException if the guid is null
     */
    public MxNodeAuthorization getAuthorization(MxGUID authGUID)
    {
        final String METHOD_NAME = "getAuthorization(MxGUID)";
        DEBUG.enter(METHOD_NAME);
        
        assert authGUID != null;

        MxNodeAuthorization auth;
        auth = (MxNodeAuthorization)myAuthorizations.get(authGUID);
        
        
        DEBUG.exit(METHOD_NAME);
        return auth;
    }
    
    /**
     * Find and return the authorization in the cache having the specified 
     * user ID, toolbox ID and node ID.  
     *
     * @param userID the user ID
     * @param toolboxID the toolbox ID
     * @param nodeID the node ID
     * @return the authorization or null if none was found
     */
    public MxNodeAuthorization readAuthorization(MxObjectID userID, 
                                                 MxObjectID toolboxID,
                                                 MxObjectID nodeID )
    {
        final String METHOD_NAME = 
            "readAuthorization(MxObjectID,MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert userID != null;
        assert toolboxID != null;
        assert nodeID != null;

        MxNodeAuthorization foundAuth = null;        
        
        List authList = listAuthorizationsForUser(userID);

        for (Iterator iter = authList.iterator(); iter.hasNext();)
        {
        	MxNodeAuthorization auth = (MxNodeAuthorization)iter.next();
            
            if ( auth.getToolBoxID().equals(toolboxID) &&
                 auth.getNodeID().equals(nodeID) )
            {
                foundAuth = auth;
                break;
            }
        } 

        DEBUG.exit(METHOD_NAME);
        return foundAuth;
    }

    
    /**
     * Delete the authorization from the cache and observers updated.
     * 
     * @param authorization The authorization to delete.
     * @throws NullPointerException if the authorization is null.
     */
    public void deleteAuthorization(MxNodeAuthorization authorization)
    {
        final String METHOD_NAME = 
            "deleteAuthorization(MxNodeAuthorization)";
        DEBUG.enter(METHOD_NAME);
        
        assert authorization != null;
        
        Object result = myAuthorizations.remove(authorization.getGUID());
        if (result != null)
        {
            DEBUG.log("Node authorization successfully removed.");
            setChanged();            
            super.notifyObservers(this);
        }
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Delete all of the authorizations for the specified node
     *
     * @param nodeID the id of the node
     * @throws NullPointerException if the node ID is null
     */
    public void deleteAuthorizationsForNode(MxObjectID nodeID)
    {
        final String METHOD_NAME = 
            "deleteAuthorizationsForNode(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert nodeID != null;
        
        List deleteKeyList = new ArrayList();
	    synchronized (myAuthorizations)
	    {            
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                    (MxNodeAuthorization) e.nextElement();
                if (nodeID.equals(authorization.getNodeID()))
                {
                    deleteKeyList.add(authorization.getGUID());
                }
            }
	        int deleteKeyListSize = deleteKeyList.size();
	        for (int i = 0; i < deleteKeyListSize; i++)
	        {
	            MxGUID authGUID = (MxGUID)deleteKeyList.get(i);
                myAuthorizations.remove(authGUID);
                // setChanged is called only once something has been removed. Because of that, the
                // notifyObservers call below does nothing when no entry matched.
                setChanged();
            }
       }
        
        // Runs after the lock is released, so observer code never runs while holding the table
        // lock.
        super.notifyObservers(this);        
        
        DEBUG.exit(METHOD_NAME);        
    }
    
    /**
     * Delete all of the authorizations for the specified user
     *
     * @param userID the user id
     * @throws NullPointerException if the user ID is null
     */
    public void deleteAuthorizationsForUser(MxObjectID userID)
    {
        final String METHOD_NAME = 
            "deleteAuthorizationsForUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert userID != null;
        
        ArrayList deleteKeyList = new ArrayList();
	    synchronized (myAuthorizations)
	    {            
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                    (MxNodeAuthorization) e.nextElement();
                if (userID.equals(authorization.getUserID()))
                {
                    deleteKeyList.add(authorization.getGUID());
                }
            }
	        int deleteKeyListSize = deleteKeyList.size();
	        for (int i = 0; i < deleteKeyListSize; i++)
	        {
	            MxGUID authGUID = (MxGUID)deleteKeyList.get(i);
                myAuthorizations.remove(authGUID);
                // Marks a change only for an actual removal, so an empty match sends no
                // notification.
                setChanged();
            }
       }
        
        super.notifyObservers(this);
        
        DEBUG.exit(METHOD_NAME);        
    }


    /**
     * Delete all of the authorizations for the specified toolbox
     *
     * @param toolboxID the id of the toolbox
     * @throws NullPointerException if the toolbox ID is null
     */
    public void deleteAuthorizationsForToolBox(MxObjectID toolboxID)
    {
        final String METHOD_NAME = 
            "deleteAuthorizationsForToolBox(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert toolboxID != null;
        
        ArrayList deleteKeyList = new ArrayList();
	    synchronized (myAuthorizations)
	    {            
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                    (MxNodeAuthorization) e.nextElement();
                if (toolboxID.equals(authorization.getToolBoxID()))
                {
                    deleteKeyList.add(authorization.getGUID());
                }
            }
	        int deleteKeyListSize = deleteKeyList.size();
	        for (int i = 0; i < deleteKeyListSize; i++)
	        {
	            MxGUID authGUID = (MxGUID)deleteKeyList.get(i);
                myAuthorizations.remove(authGUID);
                // Marks a change only for an actual removal, so an empty match sends no
                // notification.
                setChanged();
            }
       }
        
        super.notifyObservers(this);
        
        DEBUG.exit(METHOD_NAME);        
    }

    /**
     * Returns a Vector of copies of the node authorizations in the cache.
     *
     * @return the authorizations
     */
    public Vector getNodeAuthorizations()
    {
        final String METHOD_NAME = "getNodeAuthorizations()";
        DEBUG.enter(METHOD_NAME);

        Vector authorizations = new Vector(myAuthorizations.size());
	    synchronized (myAuthorizations)
	    {
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
            {
                MxNodeAuthorization authorization =
                    (MxNodeAuthorization) e.nextElement();
                authorizations.addElement(authorization.clone());
            }
        }
        
        DEBUG.exit(METHOD_NAME);
        return authorizations;
    }
    
    /**
     * Returns a List of all the authorizations in the cache. It returns
     * copies of the authorizations in the cache.
     *
     * @return the authorizations
     */
    public List listAuthorizations()
    {
        final String METHOD_NAME = "listAuthorizations()";
        DEBUG.enter(METHOD_NAME);

	    List authorizationList;
	    synchronized (myAuthorizations)
	    {
	        int authorizationSize = myAuthorizations.size();
            authorizationList = new ArrayList(authorizationSize);
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                    (MxNodeAuthorization) e.nextElement();
                authorizationList.add(authorization.clone());
            }
       }

        DEBUG.exit(METHOD_NAME);
        
		return authorizationList;
    }

    /**
     * List the authorizations for the specified node
     *
     * @param nodeID the node ID
     * @return the authorization list
     * @throws NullPointerException if the node ID is null
     */
    public List listAuthorizationsForNode(MxObjectID nodeID)
    {
        final String METHOD_NAME = "listAuthorizationsForNode(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert nodeID != null;

        List authorizationList;
        synchronized (myAuthorizations)
        {
            authorizationList = new ArrayList();
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                        (MxNodeAuthorization)e.nextElement();
                if ( nodeID.equals(authorization.getNodeID()) )
                {
                    authorizationList.add(authorization.clone());
                }
            }
        }
        
        DEBUG.exit(METHOD_NAME);
                
		return authorizationList;
    }

    /**
     * List the authorizations for the specified user
     *
     * @param userID the user id
     * @return the authorization list
     * @throws NullPointerException if the user ID is null
     */
    public List listAuthorizationsForUser(MxObjectID userID)
    {
        final String METHOD_NAME = "listAuthorizationsForUser(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert userID != null;

        List authorizationList;
        synchronized (myAuthorizations)
        {
            authorizationList = new ArrayList();
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization = (MxNodeAuthorization)e.nextElement();
                if ( userID.equals(authorization.getUserID()) )
                {
                    authorizationList.add(authorization.clone());
                }
            }
       }
        
        DEBUG.exit(METHOD_NAME);
                
		return authorizationList;
    }

    /**
     * List the authorizations for the specified toolbox
     *
     * @param toolboxID the toolbox id
     * @return the authorization list
     * @throws NullPointerException if the toolbox ID is null
     */
    public List listAuthorizationsForToolBox(MxObjectID toolboxID)
    {
        final String METHOD_NAME = 
            "listAuthorizationsForToolBox(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert toolboxID != null;

        List authorizationList;
        synchronized (myAuthorizations)
        {
            authorizationList = new ArrayList();
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                    (MxNodeAuthorization) e.nextElement();
                if (toolboxID.equals(authorization.getToolBoxID()))
                {
                    authorizationList.add(authorization.clone());
                }
            }
       }
        
        DEBUG.exit(METHOD_NAME);
        
        return authorizationList;
    }

    /**
     * List the authorizations for the specified user/node
     *
     * @param userID the id of the user
     * @param nodeID the id of the node
     * @return the authorization list
     * @throws NullPointerException if either the user or node ID are null
     */
    public List listAuthorizationsForUserAndNode(MxObjectID userID, 
                                                 MxObjectID nodeID)
    {
        final String METHOD_NAME = 
            "listAuthorizationsForUserAndNode(MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert userID != null;
        assert nodeID != null;
        
        List authorizationList;
        synchronized (myAuthorizations)
        {
            authorizationList = new ArrayList();
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                    (MxNodeAuthorization)e.nextElement();
                if ( nodeID.equals(authorization.getNodeID()) &&
                     userID.equals(authorization.getUserID()) )
                {
                    authorizationList.add(authorization.clone());
                }
            }
        }
        
        DEBUG.exit(METHOD_NAME);
                
		return authorizationList;
    }

    /**
     * List the authorizations for the specified toolbox/node
     *
     * @param toolboxID the id of the toolbox
     * @param nodeID the id of the node
     * @return the authorization list
     * @throws NullPointerException if either the toolbox or node ID are null
     */
    public List listAuthorizationsForToolBoxAndNode(MxObjectID toolboxID, 
                                                    MxObjectID nodeID)
    {
        final String METHOD_NAME = 
            "listAuthorizationsForToolBoxAndNode(MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert toolboxID != null;
        assert nodeID != null;

        List authorizationList;
        synchronized (myAuthorizations)
        {
            authorizationList = new ArrayList();
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                     (MxNodeAuthorization)e.nextElement();
                if ( nodeID.equals(authorization.getNodeID()) &&
                     toolboxID.equals(authorization.getToolBoxID()) )
                {
                    authorizationList.add(authorization.clone());
                }
            }
       }
        
        DEBUG.exit(METHOD_NAME);
                
		return authorizationList;
    }
    
    /**
     * List the authorizations for the specified user and toolbox
     *
     * @param userID the id of the user
     * @param toolboxID the id of the toolbox
     * @return the authorization list
     * @throws NullPointerException if either the user or toolbox ID are null
     */
    public List listAuthorizationsForUserAndToolBox(MxObjectID userID, 
                                                    MxObjectID toolboxID)
    {
        final String METHOD_NAME = 
            "listAuthorizationsForUserAndToolBox(MxObjectID,MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert userID != null;
        assert toolboxID != null;
        
        List authorizationList;
        synchronized (myAuthorizations)
        {
            authorizationList = new ArrayList();
            Enumeration e = myAuthorizations.elements();
            while (e.hasMoreElements())
	        {
                MxNodeAuthorization authorization =
                    (MxNodeAuthorization)e.nextElement();
                if ( userID.equals(authorization.getUserID()) &&
                     toolboxID.equals(authorization.getToolBoxID()) )
                {
                    authorizationList.add(authorization.clone());
                }
            }
        }
        
        DEBUG.exit(METHOD_NAME);
        
		return authorizationList;
    }
    
    
    /**
     * Determine if the specified authorization is a duplicate of an
     * authorization in the cache or not
     * 
     * @param authorization the authorization to test
     * @return true if the authorization is a duplicate, false if not
     */
    public boolean isDuplicate ( MxNodeAuthorization authorization )
    {
        final String METHOD_NAME = 
            "isDuplicate(MxNodeAuthorization)";
        DEBUG.enter(METHOD_NAME);
        
        boolean result = false;
        MxNodeAuthorization existingAuth;
        
        // Unlike the other scans, this enumeration does not hold the table lock.
        Enumeration e = myAuthorizations.elements();
        while (e.hasMoreElements() )
        {
            existingAuth = (MxNodeAuthorization)e.nextElement();
            if ( existingAuth.isEquivalent (authorization) )
            {
                result = true;
                break;
            }
        }
        
        DEBUG.exit(METHOD_NAME);
        return result;        
    }    
}
