package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxNoNodesException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

/**
 * Moves subscriptions on each listed node: it deletes those of the source CMS, then creates ones
 * for the destination CMS.
 */
public class MxWbemSubMoveCLIExecutor extends MxWbemSubCLIExecutor implements MxCLIMsgBundleKeys
{
    //
    // Constants
    //

    /** Tracer name. */
    private static final String TRACER_NAME = "MxWbemSubMoveCLIExecutor";

    /** The tracer. */
    private static final MxTracer DEBUG = new MxTracer (TRACER_NAME);

    protected String myNewCmsName;

    private static final String NAME_HEADING = "NAME";
    /**
     * This field hides any inherited myBundle, so the messages in this class come from this bundle
     * instance.
     */
    protected static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();

    //
    // Operations
    //

    /**
     * Execute the CLI request specified by this executor.
     *
     *
     * @exception   MxException
     *                The specific exception that is thrown depends on the type
     *                of CLI executor. It wraps the CLI executor specific
     *                exception type. All exceptions thrown are externalizable
     *                resource exceptions.
     */
    public void execute () throws MxException
    {
        // Tracing.
        final String METHOD_NAME = "execute()";
        DEBUG.enter (METHOD_NAME);

        boolean nodeOk = false;

	String tocmsHostName = null;
	String fromcmsHostName = null;
        
        // Sanity check.
        if (myNodeList == null)
        {
            MxNoNodesException e = new MxNoNodesException();
            DEBUG.exception (e);
            DEBUG.exit (METHOD_NAME);
            throw e;
        }

        MxServiceFacade serviceFacade = new MxServiceFacade();
        myOutPrintWriter = serviceFacade.getOutPrintWriter();

        setupCim();

	// With no source CMS given, the local CMS is the one whose subscriptions are removed.
	if (m_fromCms == null)
	    {
	    m_fromCms = m_localCms;
	    }

	// Both CMS names are reduced to the host part before the first dot, as the subscription names
	// use short host names.
	int firstdot = m_destCms.indexOf('.');

	tocmsHostName = (firstdot < 0) ? m_destCms : m_destCms.substring(0, firstdot);

	firstdot = m_fromCms.indexOf('.');
    
	fromcmsHostName = (firstdot < 0) ? m_fromCms : m_fromCms.substring(0, firstdot);

	// Perform move operations, so put out summary information indicating
	// what operation is being performed.
	myOutPrintWriter.println("");
	myOutPrintWriter.println(myBundle.getString("MXWBEMSUB_MOVE", "Moving Subscriptions for: "));
	
        Iterator iter = myNodeList.iterator();
	int i = 0;
        
	myOutPrintWriter.println("");

        while (iter.hasNext())
           {
	    myNodeName = (String)iter.next();
	    // The connection result is ignored, so delete and create run even when the node could not
	    // be reached.
	    ConnecttoNode();
	    myOutPrintWriter.println(myNodeName);
	    // Deletion comes before creation, so the new subscriptions are not removed when the source
	    // and destination are the same host.
	    deleteSubscriptions(fromcmsHostName);
	    createSubscriptions(tocmsHostName);
	i++;
           }

        DEBUG.exit (METHOD_NAME);
    }


    //
    // MxCLIExecutor class overrides
    //

    /**
     * Assign an argument value to this CLI Executor.
     *
     * @param   optionLetter
     *                The option letter for which the value is to be assigned.
     * @param   stringValue
     *                The string for the value.
     *
     * @exception   MxException
     *                The specific exception that is thrown depends on the type
     *                of CLI executor. It wraps the CLI executor specific
     *                exception type. All exceptions thrown are externalizable
     *                resource exceptions.
     */
    public void assignArgumentValue (int optionLetter, String stringValue)
        throws MxException
    {
        // Tracing.
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter (METHOD_NAME);

        switch (optionLetter)
        {
            case 'n':
            {
                setNodeName (stringValue);
                break;
            }
            // In this command -m sets the CMS name.
            case 'm':
            {
                setCmsName (stringValue, optionLetter);
                break;
            }
            case 'f':
            {
                setFileValue (stringValue);
                break;
            }
            default:
            {
                MxInvalidOptionException e = new MxInvalidOptionException ((char) optionLetter);
                DEBUG.exception (e);
                DEBUG.exit (METHOD_NAME);
                throw e;
            }
        }  // switch
        DEBUG.exit (METHOD_NAME);
    }

}
