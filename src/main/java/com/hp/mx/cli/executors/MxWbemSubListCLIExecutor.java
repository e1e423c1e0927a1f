package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxNoNodesException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;

/**
 * Lists, for each node in the node list, the indication subscriptions whose handler name is tied
 * to the destination CMS host.
 */
public class MxWbemSubListCLIExecutor extends MxWbemSubCLIExecutor implements MxCLIMsgBundleKeys
{
    //
    // Constants
    //

    /** Tracer name. */
    private static final String TRACER_NAME = "MxWbemSubListCLIExecutor";

    /** The tracer. */
    private static final MxTracer DEBUG = new MxTracer (TRACER_NAME);

    private static final String NAME_HEADING = "NAME";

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
	String cmsHostName = null;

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

	// Only the short host name is kept, so a fully qualified CMS name and its short form match the
	// same handlers.
	int firstdot = m_destCms.indexOf('.');

	// With no dot the whole name is used as is; for example "cms1.example" becomes "cms1".
	cmsHostName = (firstdot < 0) ? m_destCms : m_destCms.substring(0, firstdot);
        
	myOutPrintWriter.println("");
	myOutPrintWriter.println(myBundle.getString("MXWBEMSUB_LIST", "Subscriptions for:"));

        // Each node gets its own heading line, even when the connection to it fails.
        Iterator iter = myNodeList.iterator();
	int i = 0;

        while (iter.hasNext())
           {
	    myNodeName = (String)iter.next();
	    myOutPrintWriter.println("");
	    myOutPrintWriter.println(myNodeName);
	    // A node that cannot be connected is skipped, and the loop goes on to the next node.
	    nodeOk = ConnecttoNode();
            if ( nodeOk == true )
              {
                  enumerateSubscriptions(cmsHostName);
              }
	i++;
           }

        DEBUG.exit (METHOD_NAME);
    }


    /**
     * Print the filter name, query and destination of each subscription on
     * the current node whose handler belongs to the given CMS.
     */
    private void enumerateSubscriptions(String CmsName)
        {
        // Subscriptions are enumerated by name only in the configured namespace; the filter and
        // handler instances are fetched one by one below.
        CIMObjectPath cop = new CIMObjectPath("CIM_IndicationSubscription", m_nameSpace);

	int enumCount = 0;


	try
	    {
	    CIMInstance filterInstance = null;
	    CIMInstance handlerInstance = null;

	    String filterLabel = myBundle.getString("MXWBEMSUB_FILTER_NAME", "Filter Name: ");
	    String queryLabel = myBundle.getString("MXWBEMSUB_QUERY_STRING", "Query: ");
	    String destinationLabel = myBundle.getString("MXWBEMSUB_DESTINATION", "Destination: ");


	    // Any CIMException, whether from this enumeration or from a later getInstance, ends the
	    // listing for this node. The error is printed, and entries already printed stay.
	    Enumeration subscriptions = m_cc.enumerateInstanceNames(cop);
	    while (subscriptions.hasMoreElements() == true)
		{
		enumCount += 1;

                CIMObjectPath subscription = (CIMObjectPath) subscriptions.nextElement();

		// Every key other than "Filter" is taken to be the handler reference. So a subscription
		// path with more keys would overwrite the handler instance with the last one.
		Vector keyVec = subscription.getKeys();
		for ( int j = 0; j < keyVec.size(); j++)
		    {
		    CIMProperty key = (CIMProperty)keyVec.elementAt(j);
		    CIMValue keyValue = key.getValue();

		    if (key.getName().equals("Filter"))
			{
			CIMObjectPath filterCop = (CIMObjectPath) keyValue.getValue();
			// The reference is given the same namespace as the subscription before it is fetched.
			filterCop.setNameSpace(m_nameSpace);
			filterInstance = m_cc.getInstance(filterCop, true, false, false, null);
			}
		    else
			{
			CIMObjectPath handlerCop = (CIMObjectPath) keyValue.getValue();
			handlerCop.setNameSpace(m_nameSpace);
			handlerInstance = m_cc.getInstance(handlerCop, true, false, false, null);
			}
		    }
		
		// The filter and handler instances are not reset between subscriptions. A subscription
		// that lacks one of the keys would reuse the instance from the previous subscription.
		if (handlerInstance != null)
		    {
		    CIMProperty dest = handlerInstance.getProperty("Destination"); 
		    CIMProperty handlerName = handlerInstance.getProperty("Name");
		    CIMValue destVal = dest.getValue();
		    CIMValue handlerNameVal = handlerName.getValue();

		    String handlerNameStr = handlerNameVal.toString().trim();

		    // Only handlers named "HPSIM_<host>" or "Nimbus_<host>" (case-insensitive) belong to
		    // this CMS. The non-short-circuit "|" evaluates both tests, which gives the same
		    // result here.
		    if (handlerNameStr.equalsIgnoreCase("HPSIM_" + CmsName) | handlerNameStr.equalsIgnoreCase("Nimbus_" + CmsName))
			{
			// A missing Name or Query property on the filter would throw a NullPointerException,
			// which is not caught here.
			CIMValue filterNameVal = filterInstance.getProperty("Name").getValue();
		    	CIMValue queryVal = filterInstance.getProperty("Query").getValue();


	                myOutPrintWriter.println(filterLabel + filterNameVal.toString());
	                myOutPrintWriter.println(queryLabel + queryVal.toString());
	                myOutPrintWriter.println(destinationLabel + destVal.toString());
			}

		    }

		}
	    }
	catch (CIMException cex)
	    {
	    String cimerr = myBundle.getString("MXWBEMSUB_CIM_EXCEPTION", "CIM Exception thrown: ");
	    myOutPrintWriter.println(cimerr + cex.toString());
	    }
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

        // Maps the option letters -n (node), -l (CMS) and -f (file) onto the executor. Any other
        // letter is rejected with MxInvalidOptionException.
        switch (optionLetter)
        {
            case 'n':
            {
                setNodeName (stringValue);
                break;
            }
            case 'l':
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
