package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * <P>
 * The MxQueryListCLIExecutor class executes a query list command.
 * </P>
 *
 */
public class MxQueryListCLIExecutor extends MxQueryCLIExecutor implements
        MxCLIMsgBundleKeys {
    /**
     * The tracer class is loaded by name once and cached in queryListCLIExecutorClass. A missing
     * class fails class initialization through loadClass.
     */
    private static final MxTracer DEBUG = new MxTracer(
            (MxQueryListCLIExecutor.queryListCLIExecutorClass == null) ? MxQueryListCLIExecutor.queryListCLIExecutorClass = MxQueryListCLIExecutor
                    .loadClass("com.hp.mx.cli.executors.MxQueryListCLIExecutor")
                    : MxQueryListCLIExecutor.queryListCLIExecutorClass);

    protected static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();

    /*-- Constructors ------------------------------------------------------------------------*/

    /**
     * <P>
     * The constructor for a command line interface executor
     * </P>
     */
    public MxQueryListCLIExecutor() {
    }

    /**
     * <P>
     * The execute method executes the command. This method is the main entry point for the command line interface executor.
     * </P>
     *
     * Postconditions:
     * The query list is retrieved from the server and output to the local output stream
     *
     * @throws MxException
     */
    public void execute() throws MxException {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();

        try {
            Collection queryList = new ArrayList();

            if (myQueryNameList != null) {
                DEBUG.log("Trying to get some specified queries from the controller.");

                for (Iterator iter = myQueryNameList.iterator(); iter.hasNext();) {
                    String queryStr = (String) iter.next();
                    Query query = myClient.getQuery(queryStr);
                    // A named query that is dynamic is reported as undefined, the same as a
                    // missing one. The first such name aborts the command before anything is
                    // printed.
                    if (query == null || query.isDynamic()) {
                        UndefinedQueryException e = new UndefinedQueryException(queryStr);
                        DEBUG.exception(e);
                        DEBUG.exit(METHOD_NAME);

                        throw e;
                    }
                    DEBUG.log("Got the query named " + query.getName() + " from the controller.");
                    queryList.add(query);
                }
            } else {
                DEBUG.log("Trying to get the list of queries from the controller");
                // Retrieve the list of queries from the controller
                Collection tmpQueryList = myClient.getQueryList();

                // Add all of the non-dynamic queries to the local queryList
                for (Iterator iter = tmpQueryList.iterator(); iter.hasNext();) {
                    Query query = (Query) iter.next();
                    // Only the full listing silently drops dynamic queries, while explicitly named
                    // ones raise an error.
                    if (!query.isDynamic()) {
                        queryList.add(query);
                    }
                }

            }

            DEBUG.log("The query list contains " + queryList.size() + " objects.");

            // Create a new TreeMap to sort the list by the query IDs of the
            // query objects
            TreeMap sortedList = new TreeMap();

            for (Iterator iter = queryList.iterator(); iter.hasNext();) {
                Query query = (Query) iter.next();
                Integer queryKey = new Integer(query.getID());
                sortedList.put(queryKey, query);
            }

            formatAndOutputList(sortedList.values());
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);

            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * <p>
     * The formatAndOutputList method displays each query object in the query list on a line using the query object's name.
     * </p>
     *
     * @param queryList
     *            the query list to be output
     * @exception MxException
     */
    protected void formatAndOutputList(Collection queryList)
            throws MxException {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);

        for (Iterator iter = queryList.iterator(); iter.hasNext();) {
            Query query = (Query) iter.next();
            String queryName = query.getName();
            myOutPrintWriter.println(queryName);
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * <P>
     * The assignArgumentValue method assigns a command-line argument value to a previously parsed command option
     * </p>
     *
     * @param option
     *            The identifier (i.e., an argument character or enumerated value) of the option
     * @param value
     *            The String value to be assigned to the option identified by the option parameter. If the option has an enumerated set of values, then the corresponding enumerated value of this parameter must be part of that set. If the option is a singleton element of the command, this parameter is irrelevant.
     * @exception MxException
     */
    public void assignArgumentValue(int option, String value)
            throws MxException {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option) {
        // process arguments:
        case 'l':
            // Repeated 'l' options are collected through addQueryName. All of them are fetched and
            // printed in ID order, not in the order given.
            addQueryName(value);

            DEBUG.exit(METHOD_NAME);
            return;

        default:
            // Throw an exception that this argument was not one of the allowed
            // arguments
            MxInvalidOptionException e = new MxInvalidOptionException((char) option);
            DEBUG.exception(e);

            DEBUG.exit(METHOD_NAME);

            throw e;
        }
    }

    /**
     * Loads a class by name, turning a missing class into a NoClassDefFoundError.
     *
     * @param className the fully qualified class name
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException e) {
            throw (java.lang.NoClassDefFoundError) (new java.lang.NoClassDefFoundError().initCause(e));
        }
    }

    static Class queryListCLIExecutorClass;
}
