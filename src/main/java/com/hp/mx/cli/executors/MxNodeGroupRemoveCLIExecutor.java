package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLNodeGroupBinder;

import java.util.List;

/**
 * Removes node groups named by either a single -g option or the groups listed in an XML file given
 * with -f.
 */
public class MxNodeGroupRemoveCLIExecutor extends MxNodeGroupCLIExecutor {
	
	private static final String TRACER_NAME = "MxNodeGroupRemoveCLIExecutor"; 
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
    /**
     * Removes the specified Node Group or Node Groups.
     */
    public void execute() throws MxException {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        // call the super method.
        super.execute();
        
        // A name from -g takes precedence, and the file is not read when both are present.
        if (myNodeGroupName != null){
            // we are just deleting one node group
            remove(myNodeGroupName);
        } else {
            MxXMLNodeGroupBinder binder = new MxXMLNodeGroupBinder();
            // Each list element is cast to MxNodeGroup, so the file must contain only node groups;
            // only each group's name is used.
            List groupList = getObjectListFromXMLFile(binder);
    
            int listSize = groupList.size();

            // Iterate over all the elements in the list 
            for (int i = 0; i < listSize; i++) {
                // typecast the element to the object type
                MxNodeGroup group = (MxNodeGroup) groupList.get(i);
                // delete the node group

                remove(group.getName());
                    
            } // end for loop
        }
          
        DEBUG.exit(METHOD_NAME);
	}

	//********************************************************************************
	//	Method:		remove(MxNodeGroupName groupName)
	//	Purpose:	Removes the node group with the given name.
	//********************************************************************************

    private void remove(MxNodeGroupName groupName) throws MxException {
        final String METHOD_NAME = "remove(MxNodeGroupName)";
        DEBUG.enter(METHOD_NAME);

        try {
            DEBUG.log("Deleting node group: " + groupName);
            MxObjectID nodeGroupID = new MxObjectID(groupName);
            myNodeGroupClient.deleteNodeGroup(nodeGroupID);
            DEBUG.log("Deleted node group: " + groupName);
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
	}
    
	public void validate() throws MxException {

		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);

        // The group name is required only when no XML file stream was set; with a file, -g is
        // optional.
        if (null == myXMLFileStream) {
            checkVariableSet(myNodeGroupName, true, 'g');
        }
        
        DEBUG.exit(METHOD_NAME);
	}

	//********************************************************************************
	//	Method:		assignArgumentValue (int option, String value)
	//	Purpose:	This method gets called for each command line argument. Method 
    //              assigns the string value to the appropriate variables.
	//********************************************************************************

	public void assignArgumentValue(int option, String value) throws MxException{

		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);

		switch (option){
			case 'g' :
				setNodeGroupName(value);
                break;
            case 'f':
                setXMLFileReader(value);
                break;
			default:
				MxInvalidOptionException e = new MxInvalidOptionException ((char)option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
		}

		DEBUG.exit(METHOD_NAME);
    }

}
