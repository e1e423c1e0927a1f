package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLQueryBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MxQueryListXMLCLIExecutor extends MxQueryListCLIExecutor {

    private static final MxTracer DEBUG =
            new MxTracer(MxQueryListXMLCLIExecutor.class);

    private MxXMLQueryBinder myBinder;
    private boolean myListObjectSpecified;
    private boolean myListQueries = true;
    private boolean myListCategories = true;

    /**
     * Categories, when included, come before the queries in the XML output.
     */
    protected void formatAndOutputList(Collection queryList)
            throws MxException {

        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);

        // Instantiate the XML Binder with the appropriate client and Locale.
        myBinder = new MxXMLQueryBinder(myClient, myLocale);

        List outputList = new ArrayList();

        // Each list flag is cleared only by the other one's selection, so by default both
        // categories and queries are written.
        if (myListCategories) {
            // Get a list of query categories and add it to the list of items.
            List categoryList = myClient.getCategoryObjectList();
            outputList.addAll(categoryList);
        }
        if (myListQueries) {
            // Add the queries to the list of items.
            outputList.addAll(queryList);
        }
        convertAndWriteObjectListToXMLFile(outputList, myOutPrintStream,
                myBinder);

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

        try {
            switch (option) {
                case 98: // -b: character encoding
                    myCharEncoding = value;
                    break;

                // Naming a query with -l drops the categories from the output.
                case 108: // -l: list specific query
                    addQueryName(value);
                    myListCategories = false;
                    break;

                case 120: // -x: extended argument
                    setExtendedArguments(option, value);
                    break;

                default:
                    MxInvalidOptionException e =
                            new MxInvalidOptionException((char) option);
                    throw e;
            }
        } catch (MxException ex) {
            DEBUG.exception(ex);
            throw ex;
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }

    /**
     * Whether query categories are included in the output.
     */
    public boolean listCategories() {
        return myListCategories;
    }

    /**
     * Whether queries are included in the output.
     */
    public boolean listQueries() {
        return myListQueries;
    }

    /**
     * Command line options specific to this type of output (-x option):
     *
     * query -- Limits the output to queries. Further -x values are then
     * taken as names of queries to list.
     * cat   -- Limits the output to query categories. Further -x values
     * are then rejected.
     *
     */
    private void setExtendedArguments(int option, String value)
            throws MxException {

        final String METHOD_NAME = "setExtendedArguments(int,String)";
        DEBUG.enter(METHOD_NAME);

        try {
            if (myListObjectSpecified) {
                if (!myListQueries)
                    throw new MxUnexpectedOptionException((char) option);

                addQueryName(value);
            } else {
                if (value.equals("query")) {
                    myListCategories = false;
                    myListObjectSpecified = true;
                } else if (value.equals("cat")) {
                    myListQueries = false;
                    myListObjectSpecified = true;
                } else {
                    throw new MxInvalidArgumentException(value);
                }
            }
        } catch (MxException e) {
            DEBUG.exception(e);
            throw e;
        } finally {
            DEBUG.exit(METHOD_NAME);
        }
    }
}
