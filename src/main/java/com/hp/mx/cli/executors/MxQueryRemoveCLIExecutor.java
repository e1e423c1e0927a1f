package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MxQueryRemoveCLIExecutor extends MxQueryCLIExecutor {

    private static final MxTracer DEBUG =
            new MxTracer(MxQueryRemoveCLIExecutor.class);

    /**
     * If a file was given, its Query names replace any names collected from -r. The validate
     * method keeps the two sources exclusive.
     */
    public void execute() throws MxException {

        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();
        try {
            if (myXMLFileStream != null) {
                MxXMLQueryBinder binder =
                        new MxXMLQueryBinder(myClient, myLocale);
                List queryList = getObjectListFromXMLFile(binder);

                // A fresh list is created here, because myQueryNameList may still be null when
                // only -f was given.
                myQueryNameList = new ArrayList();
                String queryName;
                Query query;
                int queryListSize = queryList.size();
                for (int i = 0; i < queryListSize; i++) {
                    Object object = queryList.get(i);
                    if (object instanceof Query) {
                        query = (Query) queryList.get(i);
                        queryName = query.getName();
                        DEBUG.log(
                                "To the remove list, adding query name: "+
                                queryName);
                        myQueryNameList.add(queryName);
                    }
                }
            }
            String queryName;
            // Removal stops at the first failure, so any names after it are left untouched.
            Iterator iter = myQueryNameList.iterator();
            while (iter.hasNext()) {
                queryName = (String) iter.next();
                DEBUG.log("Removing query name: "+queryName);
                myClient.removeQuery(queryName, myLocale);
            }
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Validates whether the option flags passed into the executor meet the
     * requirements for using the query removal executor.  This requires the
     * query name to be specified or the name of an XML file that
     * contains the queries to remove, but not both.
     *
     * @exception MxException MxMissingOptionException if neither query names
     *    nor the XML file were specified.
     */
    public void validate() throws MxException {

        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Make sure that the XML file is set, if the query list is not set.
        if (!(null != myQueryNameList && !myQueryNameList.isEmpty())) {
            // Make sure the XML file name has been specified.
            if (null == myXMLFileStream) {
                MxMissingOptionException e =
                        new MxMissingOptionException('f');
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        } else {
            // Make sure only the query name is set and not the file name.
            checkVariableSet(myXMLFileStream, false, 'f');
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Sets the appropriate value or boolean variable based on the option
     * character passed in.
     */
    public void assignArgumentValue(int option, String value)
            throws MxException {

        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option) {
            case 102: // -f: file name
                if (null == myXMLFileStream) {
                    setXMLFileReader(value);
                } else {
                    MxUnexpectedArgumentException e =
                            new MxUnexpectedArgumentException(value);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                break;

            // Repeating -r adds more names to the removal list.
            case 114: // -r: remove query
                addQueryName(value);
                break;

            default:
                MxInvalidOptionException e =
                        new MxInvalidOptionException((char) option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
