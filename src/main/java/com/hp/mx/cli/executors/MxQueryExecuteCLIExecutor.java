package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.List;

/**
 * <P>The MxQueryExecuteCLIExecutor class executes a query.</P>
 *
 */
public class MxQueryExecuteCLIExecutor extends MxQueryCLIExecutor {
    
    private static final String TRACER_NAME = "MxQueryExecuteCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(MxQueryExecuteCLIExecutor.TRACER_NAME);

    /*-- Methods ------------------------------------------------------------------------------------------*/

    /**
     * <P>The execute method executes the command. This method is the main entry point for the command line interface executor</P>
     *
     * Preconditions:
     * The query name must have been set prior to calling the execute method
     *
     * Postconditions:
     * The query is executed on the server and its results are output to the standard output
     *
     * @throws MxException
     */
    public void execute() throws MxException {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();

        try {
            List resultList = myClient.executeQuery(myQueryName);

            formatAndOutput(resultList);
        } catch (MxException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);

            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    /*-- Private Methods ----------------------------------------------------------------------------------*/

    /**
     * Formats and outputs a query result: the first list holds the column labels,
     * each following list holds the values of one record
     * 
     * @param resultList The result list to format and output
     */
    private void formatAndOutput(List resultList) {
        final String METHOD_NAME = "formatAndOutput(List)";
        DEBUG.enter(METHOD_NAME);

        // The assert only runs with assertions enabled. Otherwise a null list fails on the size
        // call below.
        assert resultList != null;
        
        DEBUG.log("Result set size: " + resultList.size());
        
        //get the label text values from the first set
        List LeftColumnLabelTextList = (List)resultList.get(0);

        // skipping the first set as it contains text labels
        for (int i = 1; i < resultList.size(); i++) {
            //get data for individual set
            List RightColumnDataList = (List)resultList.get(i);

            int RightColumnDataListSize = RightColumnDataList.size();

            for (int j = 0; j < RightColumnDataListSize; j++) {
                String LeftColumnLabel = (String)LeftColumnLabelTextList.get(j);
                String RightColumnData = (String) RightColumnDataList.get(j);
                // NoticeID should be first
                if(j == 0)
                {
                     // This writes to System.out directly, not to myOutPrintWriter as the other
                     // executors do.
                     System.out.println("NoticeID: " + RightColumnData);
                    continue;
                }
                System.out.println(LeftColumnLabel + ": " + RightColumnData);
            }

            System.out.println();
        }

        DEBUG.exit(METHOD_NAME);
    }
    
    /*-- Public Methods -----------------------------------------------------------------------------------*/

    /**
     * <P>The assignArgumentValue method assigns a command-line argument value to a previously parsed command option</p>
     * 
     * @param option The identifier (i.e., an argument character or enumerated value) of the option 
     * @param value The String value to be assigned to the option identified by the option parameter. If the option has an enumerated set of values, then the corresponding enumerated value of this parameter must be part of that set. If the option is a singleton element of the command, this parameter is irrelevant.
     * @exception MxException
     */
    public void assignArgumentValue(int option, String value) throws MxException {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option) {
        //process arguments:
        case 'e': 

            // Each 'e' option calls setQueryName, so its handling of repeated names decides which
            // name execute runs.
            setQueryName(value);
            
            DEBUG.exit(METHOD_NAME);
            return;
        
        default:
            // Throw an exception that this argument was not one of the allowed arguments
            MxInvalidOptionException e = new MxInvalidOptionException((char)option);
            DEBUG.exception(e);

            DEBUG.exit(METHOD_NAME);

            throw e;
        }
    }
}
