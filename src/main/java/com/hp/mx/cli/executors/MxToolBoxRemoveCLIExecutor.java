/*
 * Deletes toolboxes through the toolbox client. The toolbox is either one named by the -r option
 * or every toolbox listed in an XML file given with -f. assignArgumentValue records the options,
 * and validate checks the -f setting against whether -r was given. execute first lets the
 * superclass prepare the client, then picks the source by whether a name was recorded. Both paths
 * end in remove, which turns a name into an object ID and asks the client to delete it.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLToolBoxBinder;

import java.util.Iterator;
import java.util.List;

public class MxToolBoxRemoveCLIExecutor extends MxToolBoxCLIExecutor {
    
    public static final String TRACER_NAME = "MxToolBoxRemoveCLIExecutor";    
    
    private static final MxTracer DEBUG = new MxTracer(MxToolBoxRemoveCLIExecutor.TRACER_NAME);

	public void execute() throws MxException {
		final String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		
        //get client from superclass ("template method")
		super.execute();

		// A name from -r takes priority; a null name means the -f file is the source, which
		// validate expects to be set in that case.
		if (myToolBoxName != null) {
			removeBasedOnCommandLine();
		} else {
			removeBasedOnFile();
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	/**
	 * Deletes in file order; a failed deletion propagates out of the loop, so toolboxes earlier in
	 * the file stay deleted and later ones are not tried. An empty list deletes nothing.
	 */
	private void removeBasedOnFile() throws MxException {
		final String METHOD_NAME = "removeBasedOnFile()";
		DEBUG.enter(METHOD_NAME);
		MxXMLToolBoxBinder binder = new MxXMLToolBoxBinder();
		List toolboxList = getObjectListFromXMLFile(binder);
		Iterator iter = toolboxList.iterator();
		while (iter.hasNext())
		{
			MxToolBox toolbox = (MxToolBox) iter.next();
			MxToolBoxName name = toolbox.getName();
			remove(name);
		}
		DEBUG.exit(METHOD_NAME);
	}
	
	private void removeBasedOnCommandLine() throws MxException {
		final String METHOD_NAME = "removeBasedOnCommandLine()";
		DEBUG.enter(METHOD_NAME);
		try {
			// The constructor rejects a malformed name with MxInvalidObjectNameException, which is
			// traced and rethrown before any deletion is attempted.
			MxToolBoxName toolboxName = new MxToolBoxName(myToolBoxName);
			remove(toolboxName);
		}	
	    catch (MxInvalidObjectNameException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
            throw(e);
	    }
		DEBUG.exit(METHOD_NAME);
	}
	
	private void remove(MxToolBoxName toolboxName) throws MxException {
		
		final String METHOD_NAME = "remove(MxToolBoxName)";
		DEBUG.enter(METHOD_NAME);
		try {
			// Failures from building the ID or from deleteToolBox are traced, the exit is
			// recorded, and the same exception is rethrown unchanged to the caller.
			MxObjectID toolboxID = new MxObjectID(toolboxName);
			myToolBoxClient.deleteToolBox(toolboxID);
		}
		catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw(e);
		}
		DEBUG.exit(METHOD_NAME);
	}

	public void validate()
		throws MxMissingOptionException, MxUnexpectedOptionException {
		final String METHOD_NAME = "validate()";
		DEBUG.enter(METHOD_NAME);
		
		//checking to make sure that the correct amount of arguments exists.
		//if name of toolbox specied, then -f should NOT be set
		//if name of toolbox not set, then -f should be set				
		if (myToolBoxName != null)
		{
			checkVariableSet(myXMLFileStream, false, 'f');
		}
		else
		{
			checkVariableSet(myXMLFileStream, true, 'f');
		}
		DEBUG.exit(METHOD_NAME);
	}

	public void assignArgumentValue(int option, String value)
		throws MxException {

		final String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);
	
		// Options arrive as ints and are matched as chars; any other option raises
		// MxInvalidOptionException carrying that char. A repeated -r keeps only the last value.
		switch (option) {
			case 'r' :
				myToolBoxName = value;
			break;
			case 'f' :
				setXMLFileReader(value);
			break;
			default :
				MxInvalidOptionException e = new MxInvalidOptionException((char) option);
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw(e);
		}
		DEBUG.exit(METHOD_NAME);
	}
}
