/*
 * Base class for the authorization commands, which gets the service clients and turns user,
 * toolbox, node and node group names into authorization objects. Subclasses call execute first,
 * because it fills the five client fields that every later lookup uses. Subclasses fill the name
 * fields from their options. getAuthsFromCommandLine then builds authorizations from those names,
 * using "*" to mean every node or every node group. getAuthsFromXMLFile instead reads
 * authorizations from a file and replaces each name with the object ID the server returns for it.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLAuthorizationBinder;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class MxAuthCLIExecutor extends MxCoreCLIExecutor
    {
    
    private static final MxTracer DEBUG = new MxTracer(MxAuthCLIExecutor.class);

    /**
     * Both builders are given this value as their wildcard, so a node or node group option equal
     * to "*" produces one authorization for every node or every node group on the server.
     */
    protected static final String NODE_WILDCARD = "*";
    /**
     * The list subclasses use the delimiter and the two indicators to build records such as
     * "u:t:n:host" for a node or "u:t:g:grp" for a node group.
     */
    protected static final String FIELD_DELIMITER = ":";
    protected static final String NODE_INDICATOR = "n";
    protected static final String GROUP_INDICATOR = "g";
    
    /**
     * The clients stay null until execute has run, and both authorization builders use them, so
     * execute must come first.
     */
    protected MxAuthClient myAuthClient;
    protected MxNodeClient myNodeClient;
    protected MxToolBoxClient myToolBoxClient;
    protected MxUserClient myUserClient;
    protected MxNodeGroupClient myNodeGroupClient;
    /**
     * Subclasses set these name fields while parsing options, and null means the option was not
     * given. getAuthsFromCommandLine uses a non-null node name before it looks at the group name.
     */
    protected String myUserNameStr;
    protected String myToolBoxNameStr;
    protected String myNodeNameStr;
    protected String myNodeGroupNameStr;
    protected String myFileNameStr;

    /**
     * Created on first call to getXMLObjectBinder and then reused.
     */
    private MxXMLObjectBinder myObjectBinder;
    
    public void execute() throws MxException
        {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // The inherited execute runs before any client is taken from the session client.
        super.execute();

        try
            {
            // Failures are only traced here and then rethrown unchanged to the caller.
            myAuthClient = getSessionClient().getAuthClient();
            myNodeClient = getSessionClient().getNodeClient();
            myNodeGroupClient = getSessionClient().getNodeGroupClient();
            myToolBoxClient = getSessionClient().getToolBoxClient();
            myUserClient = getSessionClient().getUserClient();
            }
        catch(MxException e)
            {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
            }

        DEBUG.exit(METHOD_NAME);
        }    

    protected MxAuthorization[] getAuthsFromCommandLine()
        throws MxException
        {
        final String METHOD_NAME = "getAuthsFromCommandLine()";
        DEBUG.enter(METHOD_NAME);
        
        //Look up the user and toolbox on the server by the names given on
        //the command line.
        MxUserName userName = new MxUserName(myUserNameStr);
        // Each name is wrapped into an object ID for the server lookup. The objects that come back
        // supply the IDs the builders put into the authorizations.
        MxObjectID userID = new MxObjectID(userName);
        MxUser user = myUserClient.getUser(userID);
        MxToolBoxName toolboxName = new MxToolBoxName(myToolBoxNameStr);
        MxObjectID toolboxID = new MxObjectID(toolboxName);
        MxToolBox toolbox = myToolBoxClient.getToolBox(toolboxID);

        //Build the list for either the node or the node group.
        Set authsList;
        // With no node name, the group name is used. It must be non-null, because
        // buildNodeGroupAuthorizations calls equals on it.
        if(null != myNodeNameStr)
            {                
            authsList = buildNodeAuthorizations(myNodeNameStr, NODE_WILDCARD,
                user, toolbox);
            }
        else
            {
            authsList = buildNodeGroupAuthorizations(myNodeGroupNameStr,
                NODE_WILDCARD, user, toolbox);            
            }
        
        // toArray returns an array sized to the set. The order follows HashSet iteration, so it is
        // not the order of the server's lists.
        MxAuthorization[] theAuths = (MxAuthorization[]) authsList.toArray(
            new MxAuthorization[0]);
        DEBUG.exit(METHOD_NAME);
        return theAuths;
        }
    
    protected MxAuthorization[] getAuthsFromXMLFile()
        throws RemoteException, MxException
        {
        final String METHOD_NAME = "getAuthsFromXMLFile()";
        DEBUG.enter(METHOD_NAME);

        MxXMLObjectBinder binder = new MxXMLAuthorizationBinder();
            
        // Each element of the list is expected to be an MxAuthorization carrying names but not yet
        // the server IDs.
        List authList = getObjectListFromXMLFile(binder);
        
        //The file supplies user, toolbox, node and node group names, which
        //are converted here to the ObjectIDs the authorization call requires.
        int listSize = authList.size();
        // The array has the same size as the list, and element i of the array holds element i of
        // the list.
        MxAuthorization[] authArray = new MxAuthorization[listSize];

        //Iterate through the list and fill in the data.
        for(int i = 0; i < listSize; i++)
            {
            MxAuthorization auth = (MxAuthorization) authList.get(i);

            //Get the user ID.
            MxUserName userName = auth.getUserName();
            MxObjectID objectID = new MxObjectID(userName);
            MxUser user = myUserClient.getUser(objectID);
            // The ID built from the name is used only for the lookup. The authorization stores the
            // ID of the returned user.
            auth.setUserID(user.getObjectID());

            //Get the toolbox ID.
            MxToolBoxName toolboxName =  auth.getToolBoxName();
            objectID = new MxObjectID(toolboxName);
            MxToolBox toolbox = myToolBoxClient.getToolBox(objectID);
            auth.setToolBoxID(toolbox.getObjectID());

            //Get the IDs for either the node or nodegroup.
            if((auth instanceof MxNodeAuthorization) == true)
                {
                MxNodeAuthorization nodeAuth = (MxNodeAuthorization) auth;
                MxNodeName nodeName = nodeAuth.getNodeName();
                try
                    {
                    // The node is found by its node or host name given as a string, not through an
                    // object ID built from the name.
                    MxNode node = myNodeClient.getNodeByNodeOrHostName(
                        nodeName.toString(), false);
                    nodeAuth.setNodeID(node.getObjectID());
                    }
                catch(MxNodeIsLockedException e)
                    {
                    // The exception is logged and swallowed. The authorization still goes into the
                    // array without its node ID set by this loop.
                    DEBUG.log("Caught an unexpected MxNodeIsLockedException.");
                    DEBUG.exception(e);
                    }
                }
            else
                {
                MxNodeGroupAuthorization groupAuth = (MxNodeGroupAuthorization)
                    auth;
                MxNodeGroupName nodeGroupName = groupAuth.getNodeGroupName();
                objectID = new MxObjectID(nodeGroupName);
                MxNodeGroup nodeGroup = myNodeGroupClient.getNodeGroup(objectID);
                groupAuth.setNodeGroupID(nodeGroup.getObjectID());
                }
            
            //Add to the auth array.
            authArray[i] = auth;
            }
        
        DEBUG.exit(METHOD_NAME);
        return authArray;
        }

    private Set buildNodeAuthorizations(String nodeIndicator, String
            wildCardChar, MxUser user,
        MxToolBox toolbox)
        throws MxException
        {
        final String METHOD_NAME = "buildNodeAuthorizations(String,String,MxUser,"
            + "MxToolBox)";
        DEBUG.enter(METHOD_NAME);

        // Duplicates collapse only as far as the equals method of the authorization classes
        // allows.
        Set authorizationList = new HashSet();
        
        //Build the authorization set for one node or, with the wildcard, all nodes.
        if(nodeIndicator.equals(wildCardChar) == true)
            {
            //Wildcard option, so get all the nodes and add to the auth lists.
            Collection nodeIDList = myNodeClient.getNodeIDs();
            // In the wildcard case there is one authorization per node ID the server returns. For
            // example, three node IDs give three authorizations for the same user and toolbox.
            Iterator iter = nodeIDList.iterator();
            while(iter.hasNext() == true)
                {
                MxObjectID nodeID = (MxObjectID)iter.next();
                MxAuthorization tmpAuth = new MxNodeAuthorization(
                    user.getObjectID(), toolbox.getObjectID(), nodeID);
                // The creator is the current session user name from the inherited field, not the
                // user being authorized.
                tmpAuth.setCreatedBy(myCurrentUserName);
                authorizationList.add(tmpAuth);
                }
            }
        else
            {
            MxNodeName nodeName = new MxNodeName(nodeIndicator);
            MxObjectID nodeID = new MxObjectID(nodeName);
            // The node is found by node or host name, and its server object ID goes into the
            // authorization.
            MxNode node = myNodeClient.getNodeByNodeOrHostName(nodeIndicator, false);
            MxAuthorization tmpAuth = new MxNodeAuthorization(
                user.getObjectID(), toolbox.getObjectID(), node.getObjectID());
            tmpAuth.setCreatedBy(myCurrentUserName);
            authorizationList.add(tmpAuth);            
            }

        DEBUG.exit(METHOD_NAME);
        return authorizationList;        
        }
            
    private Set buildNodeGroupAuthorizations(String groupIndicator,
        String wildCardChar, MxUser user, MxToolBox toolbox)
        throws MxException
        {
        final String METHOD_NAME =
            "buildNodeGroupAuthorizations(String,String,MxUserName,MxToolBoxName)";
        DEBUG.enter(METHOD_NAME);

        Set authorizationList = new HashSet();

        //Build the authorization set for one node group or, with the wildcard, all groups.
        if(groupIndicator.equals(wildCardChar) == true)
            {
            //Wildcard option, so get all the node groups and add to the auth set.
            Collection nodeGroupList = myNodeGroupClient.getNodeGroups();
            // The server returns whole node group objects here, and only their IDs are used.
            Iterator iter = nodeGroupList.iterator();
            while(iter.hasNext() == true)
                {
                MxNodeGroup nodeGroup = (MxNodeGroup)iter.next();
                MxAuthorization tmpAuth = new MxNodeGroupAuthorization( 
                    user.getObjectID(), toolbox.getObjectID(),
                    nodeGroup.getObjectID());
                tmpAuth.setCreatedBy(myCurrentUserName);
                authorizationList.add(tmpAuth);
                }
            }
        else
            {
            //Only get one node group.
            MxNodeGroupName nodeGroupName = new MxNodeGroupName(groupIndicator);
            MxObjectID nodeGroupID = new MxObjectID(nodeGroupName);
            // A single node group is looked up through an object ID built from its name.
            MxNodeGroup nodeGroup = myNodeGroupClient.getNodeGroup(nodeGroupID);
            MxAuthorization tmpAuth = new MxNodeGroupAuthorization(
                user.getObjectID(), toolbox.getObjectID(),
                nodeGroup.getObjectID());
            tmpAuth.setCreatedBy(myCurrentUserName);
            authorizationList.add(tmpAuth);            
            }

        DEBUG.exit(METHOD_NAME);
        return authorizationList;                
        }

    /**
     * Returns the XML object binder for authorizations, created on first use.
     * @return the xml object binder for authorization.
     */
    protected MxXMLObjectBinder getXMLObjectBinder()
        {
        // The binder is built only once and the same instance is returned afterwards.
        if(null == myObjectBinder)
            {
            myObjectBinder = new MxXMLAuthorizationBinder();
            }
        return myObjectBinder;
        }
    }
