/*
 * Reads the objects in the XML file named with -f through an MxXMLQueryBinder built from the
 * inherited client and locale. Each Query among them is passed to myClient.modifyQuery with
 * myLocale, and the file's other objects are ignored. assignArgumentValue accepts only -f, and
 * only once; the stream it sets is what execute reads.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.util.List;

/**
 * Modifies the queries read from an XML file.
 */
public class MxQueryModifyCLIExecutor extends MxQueryCLIExecutor {

    private static final MxTracer DEBUG =
            new MxTracer(MxQueryModifyCLIExecutor.class);

    private MxXMLQueryBinder myBinder;

    public void execute() throws MxException {

        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();

        // Instantiate the XML Binder with the appropriate client and Locale.
        myBinder = new MxXMLQueryBinder(myClient, myLocale);
        List queryList = getObjectListFromXMLFile(myBinder);
        Query query;
        int queryListSize = queryList.size();
        for (int i = 0; i < queryListSize; i++) {
            Object object = queryList.get(i);
            // Objects in the file that are not Query instances are skipped without any error.
            if (object instanceof Query) {
                query = (Query) queryList.get(i);
                DEBUG.log("Modifying query named: "+query.getName());
                myClient.modifyQuery(query, myLocale);
            }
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
                // A second -f is rejected with MxUnexpectedArgumentException, so only the first
                // file is ever read. The exit is traced before each throw because there is no
                // finally block.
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

            default:
                // Any option other than -f is rejected. The option code is cast back to its
                // character for the message.
                MxInvalidOptionException e =
                        new MxInvalidOptionException((char) option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
}
