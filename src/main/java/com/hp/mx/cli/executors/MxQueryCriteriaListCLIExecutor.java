/*
 * Lists query criteria in three columns: criterion name, query type name and input type. execute
 * gets the criteria factory from myClient and, when myQueryNameList is still null, fills it with
 * the filtered names for device, event and cluster query types. The l option passes names to
 * addQueryName. formatAndOutputList looks each name up in the factory, drops names the factory
 * does not know from the list itself, and gathers query types and input types into two lists kept
 * in step with the names. It then prints a heading line and one line per criterion, padding the
 * first two columns to their widest entry.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaInputType;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

/**
 * This class is used to display the query criteria with their query and input types.
 */
public class MxQueryCriteriaListCLIExecutor extends MxQueryCLIExecutor 
    implements MxCLIMsgBundleKeys 
{
   
    private static final MxTracer DEBUG = new MxTracer(com.hp.mx.cli.executors.MxQueryCriteriaListCLIExecutor.class);
    /**
     * Heading texts are looked up on every formatAndOutputList call, with the constants below as
     * defaults.
     */
    protected static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();
    private static final String NAME_HEADING = "NAME";
    private static final String QUERY_TYPE_HEADING = "QUERY TYPE";
    private static final String INPUT_TYPE_HEADING = "INPUT TYPE";

    public void execute() throws MxException {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();
           
        //retrieve the criteria list
        try{
            CriteriaDataObjectFactory factory = 
                myClient.getCriteriaFactory();

            // When myQueryNameList is null, it is built from three type-filtered queries: device
            // names first, then event, then cluster.
            if(null == myQueryNameList){            
                DEBUG.log("Get the list of supported criteria objects from the factory");
                // The list returned for the device type is stored in myQueryNameList and extended
                // in place by the two addAll calls.
                myQueryNameList = 
                    factory.getFilteredNameListByType(QueryType.DEVICE.getOrdinal());
                myQueryNameList.addAll(factory.getFilteredNameListByType(QueryType.EVENT.getOrdinal()));
                myQueryNameList.addAll(factory.getFilteredNameListByType(QueryType.CLUSTER.getOrdinal()));
            }

            DEBUG.log(
                "The criteria list contains "+
                myQueryNameList.size() + " objects.");
            // The factory is passed along so that each name can be resolved to its criteria
            // object.
            formatAndOutputList(factory,myQueryNameList);
            
        }catch(MxException e){
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    protected void formatAndOutputList(CriteriaDataObjectFactory factory, 
        Collection criteriaNameList) 
        throws MxException
    {
        String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);
    
        // The query type column reuses the MXQUERY_TYPE_HEADING key but has QUERY TYPE as its own
        // default.
        String nameHeading = myBundle.getString("MXQUERY_NAME_HEADING",NAME_HEADING);
        String queryTypeHeading = myBundle.getString("MXQUERY_TYPE_HEADING",QUERY_TYPE_HEADING);
        String inputTypeHeading = myBundle.getString("MXQUERY_INPUT_TYPE_HEADING",INPUT_TYPE_HEADING);
        
        // Widths start at the heading lengths and grow to the longest name and the longest query
        // type name. The input type column is last and is not padded.
        int maxNameWidth = nameHeading.length();
        int maxTypeWidth = queryTypeHeading.length();
        
        //get the criteria input type attributes first
        Iterator iter= criteriaNameList.iterator();
        
        // factory.count() only sets the initial capacity, and the lists grow as needed.
        Collection queryTypeList = new ArrayList(factory.count());
        Collection inputTypeList = new ArrayList(factory.count());
        
        while(iter.hasNext()){
            String criteriaName = (String) iter.next();
            CriteriaDataObject criteria = 
                factory.getObject(criteriaName);
                
            // Unknown names are removed through the iterator, so the name list and the two type
            // lists stay the same length and aligned for printing. This also changes the caller's
            // collection, here myQueryNameList.
            if(criteria==null){
                //application error - the criteria name was bogus
                iter.remove();
            }else{
                String queryTypeName = criteria.getQueryTypeName();
                queryTypeList.add(queryTypeName);
                maxNameWidth = Math.max(maxNameWidth,criteriaName.length());
                maxTypeWidth = Math.max(maxTypeWidth,queryTypeName.length());
                CriteriaInputType inputType = criteria.getInputType(null);
                inputTypeList.add(inputType);
            }
        }
       
        // One pad array serves both padded columns, and its extra slot covers the separating
        // space. Example: heading NAME (4 characters) with a longest name of 12 characters gives
        // 12 - 4 + 1 = 9 spaces after the heading.
        int maxCharPadLength = Math.max(maxNameWidth,maxTypeWidth);
        char[] maxCharPadArray = new char[maxCharPadLength+1];
        for(int i=0;i<maxCharPadArray.length;i++){
            maxCharPadArray[i] = ' ';
        }
        StringBuffer outBuffer = new StringBuffer();
        outBuffer.append(nameHeading);
        int padSize = maxNameWidth - nameHeading.length() + 1;
        outBuffer.append(maxCharPadArray,0,padSize);
        
        outBuffer.append(queryTypeHeading);
        padSize = maxTypeWidth - queryTypeHeading.length() + 1;
        outBuffer.append(maxCharPadArray,0,padSize);
        
        outBuffer.append(inputTypeHeading);
        
        myOutPrintWriter.println(outBuffer.toString());
        
        Iterator nameIter = criteriaNameList.iterator();
        Iterator typeIter = queryTypeList.iterator();
        Iterator inputIter = inputTypeList.iterator();
        while(nameIter.hasNext()){
            String criteriaName = (String)nameIter.next();
            // The buffer is cleared and reused for each row.
            outBuffer.setLength(0);
            outBuffer.append(criteriaName);
            padSize = maxNameWidth - criteriaName.length() + 1;
            outBuffer.append(maxCharPadArray,0,padSize);

            // typeIter and inputIter advance once per name, relying on the alignment built in the
            // first pass.
            String criteriaType = (String)typeIter.next();
            outBuffer.append(criteriaType);
            padSize = maxTypeWidth - criteriaType.length() + 1;
            outBuffer.append(maxCharPadArray,0,padSize);
            CriteriaInputType inputType = (CriteriaInputType)inputIter.next();
            outBuffer.append(inputType.toString());
            // TIME inputs are followed by the current date and time, in parentheses and formatted
            // for the default locale. The timestamp is computed again for each such row.
            if(inputType.equals(CriteriaInputType.TIME)){
                MxDateAndTime dateTime = 
                    new MxDateAndTime(Locale.getDefault(),System.currentTimeMillis());
                outBuffer.append("(");
                outBuffer.append(dateTime.getDateAndTimeString());
                outBuffer.append(")");
            }
            myOutPrintWriter.println(outBuffer.toString());
        } 
        DEBUG.exit(METHOD_NAME);
    }
    
    public void assignArgumentValue(int option,String value) 
        throws MxException 
    {
        String METHOD_NAME= "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);
        // Each l option adds one criterion name through addQueryName, and any other option is
        // rejected.
        switch(option){
            case 'l' : {
                    addQueryName(value);
                    break;
                }
            default:{
                    MxInvalidOptionException e = new MxInvalidOptionException((char)option);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            
        }
        DEBUG.exit(METHOD_NAME);
    }

}
