/*
 * Base for node-group CLI executors, holding the group name, description and member names
 * collected from options, plus the clients used to act on them. execute must run before
 * resolveNodeNames, because it sets myNodeClient from the session. addMember and setNodeGroupName
 * turn option strings into typed names and fail on invalid ones. resolveNodeNames maps member
 * names to node object IDs for the subclass to store on a group.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class MxNodeGroupCLIExecutor
extends  MxCoreCLIExecutor
{
    private static final String TRACER_NAME =
        "MxNodeGroupCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    protected MxNodeGroupClient              myNodeGroupClient;
    protected MxNodeClient                   myNodeClient;
    protected MxNodeGroupName                myNodeGroupName;
    protected Collection                     myMemberList;
    protected String                         myDescription;

    public MxNodeGroupCLIExecutor()
    {
    }

    public void execute()
    throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();

        try
        {
            // Both clients come from the session, and an MxException here is logged and rethrown,
            // so no subclass work runs without them.
            myNodeGroupClient = getSessionClient().getNodeGroupClient();
            myNodeClient = getSessionClient().getNodeClient();
         }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    protected void addMember(String nodeNameString)
    throws MxInvalidObjectNameException
    {
        final String METHOD_NAME = "addMember(String)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // The list is created on the first call even when the name is null, so addMember(null)
            // leaves an empty, non-null list and the member branch in execute still runs.
            if (null == myMemberList)
            {
                myMemberList = new ArrayList();
            }
            
            // Null names are skipped; an invalid name throws from the MxNodeName constructor
            // before anything is added.
            if (nodeNameString != null)
            {
                DEBUG.log("Adding node name: " + nodeNameString);
                MxNodeName nodeName = new MxNodeName(nodeNameString);
                myMemberList.add(nodeName);
            }
        }
        catch (MxInvalidObjectNameException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    protected void setNodeGroupName(String nodeGroupString)
    throws MxInvalidObjectNameException
    {
        final String METHOD_NAME = "setNodeGroupName(String)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // An invalid string throws and leaves the previous group name unchanged.
            myNodeGroupName = new MxNodeGroupName(nodeGroupString);
        }
        catch (MxInvalidObjectNameException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    List resolveNodeNames(MxNodeName[] nodeNameArray)
    throws MxException
    {
        final String METHOD_NAME = "resolveNodeNames(MxNodeName[])";
        DEBUG.enter(METHOD_NAME);

        List returnList = new ArrayList(nodeNameArray.length);
        try{
            // Each name is looked up by node or host name with false as the second argument, and
            // the returned node's object ID is added. For names [a, b] the result is [id(a),
            // id(b)], and an empty array gives an empty list.
            for (int i = 0; i < nodeNameArray.length; i++) {
                MxNode node = myNodeClient.getNodeByNodeOrHostName(
                    nodeNameArray[i].toString(),false);
                returnList.add(node.getObjectID());
            }
        }
        catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return returnList;
    }
}
