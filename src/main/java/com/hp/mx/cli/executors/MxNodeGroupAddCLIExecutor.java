/*
 * Creates node groups from the command line, either one group built from the g, d and n options or
 * every group read from an XML file given with f. The parent execute gets the node and node-group
 * clients first. Each group's member node names are then resolved to object IDs and the group is
 * sent to addNodeGroup, stamped with the current user as creator and modifier. validate keeps the
 * two input modes apart, rejecting g, d and n when a file is given and demanding g when it is not.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLNodeGroupBinder;

import java.util.Collection;
import java.util.Iterator;

public class MxNodeGroupAddCLIExecutor
extends  MxNodeGroupCLIExecutor
{
    private final static String TRACER_NAME =
        "MxNodeGroupAddCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    public MxNodeGroupAddCLIExecutor()
    {
    }

    public void execute()
    throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();

        // A set group name selects the command-line path; validate makes sure the name and an XML
        // file are not both used.
        if (myNodeGroupName != null) //then there is no XML file, call add() from here
        {
            MxNodeGroup nodeGroup = new MxNodeGroup(myNodeGroupName);
            if (myDescription != null)
            {
                nodeGroup.setDescription(myDescription);
            }
            if (myMemberList != null) // still have to be null-guarded
            {
                // Elements are MxNodeName objects put there by addMember, so the typed array cast
                // holds.
                MxNodeName[] memberNodes = (MxNodeName[]) myMemberList.toArray(new MxNodeName[0]);
                // Throws on the first name that cannot be found, so no group is added if any
                // member is unknown.
                Collection objectIDList = resolveNodeNames(memberNodes);
                nodeGroup.setMemberObjects(objectIDList);
            }
            add(nodeGroup);
        }
        else //XML file is involved
        {
            DEBUG.log("Adding from XML file ");
            MxXMLNodeGroupBinder binder = new MxXMLNodeGroupBinder();

            // The binder parses the file read by the parent class into MxNodeGroup objects, one
            // per group to add.
            Collection nodeGroupObjects = getObjectListFromXMLFile(binder);
            nodeGroupObjects.size();

            //for each nodegroup returned try to add
            Iterator iter = nodeGroupObjects.iterator();
            while (iter.hasNext())
            {
               MxNodeGroup nodeGroup = (MxNodeGroup) iter.next();

               // Groups read from XML carry member nodes by name only, so their names are
               // collected in the same order and resolved to object IDs before adding.
               MxMemberNode[] nodeList = nodeGroup.getMemberNodes();//resolve these
               MxNodeName[] nameList = new MxNodeName[nodeList.length];
               for (int i = 0; i < nodeList.length; i++)
               {
                   MxMemberNode node = nodeList[i];
                   MxNodeName name = (MxNodeName) node.getNodeName();
                   nameList[i] = name;
               }
               Collection objectIDList = resolveNodeNames(nameList);
               nodeGroup.setMemberObjects(objectIDList);
               // Groups are added one by one, so if a later group fails, the groups before it stay
               // added and the rest are not tried.
               add(nodeGroup);
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    private void add(MxNodeGroup nodeGroup)
    throws MxException
    {
        final String METHOD_NAME = "add(MxNodeGroup)";
        DEBUG.enter(METHOD_NAME);

        try
        {
            DEBUG.log("Adding node group: " + nodeGroup.getName().toString());
            // Both creator and modifier are set to the current user name before the group reaches
            // the node-group client.
            nodeGroup.setCreatedBy( myCurrentUserName );
            nodeGroup.setModifiedBy( myCurrentUserName );

            myNodeGroupClient.addNodeGroup(nodeGroup);
        }
        catch (MxException e) 
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    public void validate()
    throws MxMissingOptionException, MxUnexpectedOptionException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // With an XML file the d, g and n options are each checked with shouldBeSet false, since
        // the file supplies all group data.
        if (myXMLFileStream != null)
        {
            checkVariableSet(myDescription, false, 'd');
            checkVariableSet(myNodeGroupName, false, 'g');
            checkVariableSet(myMemberList, false, 'n');
        }
        else if (myNodeGroupName == null)
        {
            MxMissingOptionException e = new MxMissingOptionException('g');
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    public void assignArgumentValue(int option, String value)
    throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option)
        {
        case 'g' :
            setNodeGroupName(value);
            break;
        // 'n' may repeat, and each occurrence adds one member, while a repeated 'g' or 'd' keeps
        // only the last value.
        case 'n' :
            addMember(value);
            break;
        case 'd' :
            myDescription = value;
            break;
        case 'f' :
        setXMLFileReader(value);
            break;
        default :
            MxInvalidOptionException e = new MxInvalidOptionException((char)option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
}
