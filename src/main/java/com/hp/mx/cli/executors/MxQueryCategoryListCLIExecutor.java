/*
 * Lists query categories as a text table with name, type, access and owner columns. execute runs
 * the inherited setup, fetches the categories from myClient and hands them to formatAndOutputList.
 * formatAndOutputList sorts them through prepareCategoryList, turns each into a row of four
 * values, and passes headings and rows to tabularize before printing the result to
 * myOutPrintWriter. Column headings and access labels are read from the message bundle once, when
 * the class loads, and are shared by all instances. The command takes no options, so
 * assignArgumentValue rejects anything passed to it.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.querymanager.CategoryValue;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * This class is used to display the query factory target categories.
 */
public class MxQueryCategoryListCLIExecutor extends MxQueryCLIExecutor 
    implements MxCLIMsgBundleKeys 
{
   
    private static final MxTracer DEBUG = new MxTracer(com.hp.mx.cli.executors.MxQueryCategoryListCLIExecutor.class);
    protected static final MxCLIMsgBundle MSG_BUNDLE = new MxCLIMsgBundle();
    /**
     * Fallback texts, used for all six headings and labels when any bundle lookup throws.
     */
    private static final String DEFAULT_NAME_HEADING = "NAME";
    private static final String DEFAULT_ACCESS_HEADING = "ACCESS";
    private static final String DEFAULT_TYPE_HEADING = "TYPE";
    private static final String DEFAULT_OWNER_HEADING = "OWNER";
    private static final String DEFAULT_PUBLIC_LABEL = "public";
    private static final String DEFAULT_PERSONAL_LABEL = "personal";
    /**
     * Heading and label texts, fixed once by the static initializer below and index-matched to the
     * row fields built in formatAndOutputList.
     */
    private static final String NAME_HEADER;
    private static final String TYPE_HEADER;
    private static final String ACCESS_HEADER;
    private static final String OWNER_HEADER;
    private static final String PUBLIC_LABEL;
    private static final String PERSONAL_LABEL;
    
    static{
        String nameHeader = null;
        String typeHeader = null;
        String accessHeader = null;
        String ownerHeader = null;
        String publicLabel = null;
        String personalLabel = null;
        // Each lookup passes its default along with the key.
        try{
            nameHeader = 
                MSG_BUNDLE.getString("MXQUERY_NAME_HEADING",DEFAULT_NAME_HEADING);
            typeHeader = 
                MSG_BUNDLE.getString("MXQUERY_TYPE_HEADING",DEFAULT_TYPE_HEADING);
            accessHeader = 
                MSG_BUNDLE.getString("MXQUERY_ACCESS_HEADING",DEFAULT_ACCESS_HEADING);
            ownerHeader = 
                MSG_BUNDLE.getString("MXQUERY_OWNER_HEADING",DEFAULT_OWNER_HEADING);
            publicLabel = 
                MSG_BUNDLE.getString("MXQUERY_PUBLIC_LABEL",DEFAULT_PUBLIC_LABEL);
            personalLabel =
                MSG_BUNDLE.getString("MXQUERY_PERSONAL_LABEL",DEFAULT_PERSONAL_LABEL);
        }catch(Throwable e){
            // If any lookup throws, every value reverts to its default, including ones already
            // read, so the output never mixes bundle texts with defaults.
            nameHeader = DEFAULT_NAME_HEADING;
            typeHeader = DEFAULT_TYPE_HEADING;
            accessHeader = DEFAULT_ACCESS_HEADING;
            ownerHeader = DEFAULT_OWNER_HEADING;
            publicLabel = DEFAULT_PUBLIC_LABEL;
            personalLabel = DEFAULT_PERSONAL_LABEL;
        }finally{
            // Assigning the finals in finally gives each exactly one assignment on either path,
            // which Java requires of static final fields set in an initializer.
            NAME_HEADER = nameHeader;
            TYPE_HEADER = typeHeader;
            ACCESS_HEADER = accessHeader;
            OWNER_HEADER = ownerHeader;
            PUBLIC_LABEL = publicLabel;
            PERSONAL_LABEL = personalLabel;
        }
    }
    
    public void execute() throws MxException {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        
        // super.execute sits outside the try, so an exception from it leaves without the trace
        // exit entry and before myClient is used.
        super.execute();
           
        
        //retrieve the category list
        try{
            // Elements are expected to be CategoryValue objects, since formatAndOutputList and
            // prepareCategoryList cast each one.
            Collection categoryList = myClient.getCategoryObjectList();
            DEBUG.log(
                "The category list contains "+
                categoryList.size() + " categories.");
            formatAndOutputList(categoryList);
            
        }catch(MxException e){
            // Failures from fetching or printing are traced, and the exit is recorded before
            // rethrowing, so enter and exit entries stay paired.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    protected void formatAndOutputList(Collection categoryList) 
        throws MxException
    {
        String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);
        
        // After this step, rows come out ordered by type and then by name.
        categoryList = prepareCategoryList(categoryList);
        
        //assemble the column heading list
        List columnHeaderList = new ArrayList();
        // Heading order must match the field order added to each dataRow below, because tabularize
        // pairs headings and fields by index.
        columnHeaderList.add(NAME_HEADER);
        columnHeaderList.add(TYPE_HEADER);
        columnHeaderList.add(ACCESS_HEADER);
        columnHeaderList.add(OWNER_HEADER);
        
        //assemble the data package
        List dataTable = new ArrayList();
        Iterator iter= categoryList.iterator();
        while(iter.hasNext()){
            List dataRow = new ArrayList();
            CategoryValue category = (CategoryValue)iter.next();
            dataRow.add(category.getName());
            dataRow.add(category.getType());
            // Any access value other than QueryAccess.PUBLIC is shown with the personal label.
            if(category.getAccess().equals(QueryAccess.PUBLIC)){
                dataRow.add(PUBLIC_LABEL);
            }else{
                dataRow.add(PERSONAL_LABEL);
            }
            dataRow.add(category.getUserName());
            dataTable.add(dataRow);
        }
        
        // tabularize returns the table without a trailing line break, and println adds the final
        // one.
        String outString = tabularize(columnHeaderList,dataTable);
        myOutPrintWriter.println(outString);
        
        DEBUG.exit(METHOD_NAME);
    }
    
    public void assignArgumentValue(int option,String value) 
        throws MxException 
    {
        String METHOD_NAME= "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);
        
        // Every option is rejected because the category listing takes no arguments; the int option
        // code is narrowed to a char to build the exception.
        MxInvalidOptionException e = new MxInvalidOptionException((char)option);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }
    
    /*
     * Sort the category list by type and name using a tree map.
     */
    private Collection prepareCategoryList(Collection categoryList){
        //load the categories into a tree map
        TreeMap sortedList = new TreeMap();
        Iterator iter = categoryList.iterator();
        while(iter.hasNext()){
            CategoryValue category = (CategoryValue)iter.next();
    
            // The type's text is joined directly to the name to form the key, so TreeMap's string
            // order sorts by type first. For example, type text T1 with name Racks gives key
            // T1Racks.
            String typeName = category.getType().toString();
            String catName = category.getName();
            String key = typeName + catName;
            // A later category producing the same key replaces the earlier one and is listed only
            // once. values() returns the categories in ascending key order.
            sortedList.put(key,category);
        }
        
        //return the sorted values collection
        return sortedList.values();
    }
    
    /** tabularizes a list of objects */
    private String tabularize(List columnHeadingList,List dataTable){
        StringBuffer outBuffer = new StringBuffer();
        // The platform line separator is placed before each data row, so the heading line ends
        // without one and the last row has no trailing separator.
        String lineSeparator = System.getProperty("line.separator");
        //must pad each column
        //determine the padding sizes as you traverse the data package
        int paddingListSize = columnHeadingList.size();
        // paddingList holds one width per column as Integer objects, index-aligned with
        // columnHeadingList. Each width starts at the heading length.
        List paddingList = new ArrayList(paddingListSize);
        
        //load the padding list initially with header values
        for(int i=0;i<paddingListSize;i++){
            String heading = (String)columnHeadingList.get(i);
            Integer padValue = new Integer(heading.length());
            paddingList.add(padValue);
        }
        
        //traverse the data table checking for larger data field lengths
        int maxCharPadArrayLength = 0;
        int dataTableSize = dataTable.size();
        for(int i=0;i<dataTableSize;i++){
            List dataRow = (List)dataTable.get(i);
            //traverse each field
            for(int j=0;j<paddingListSize;j++){
                // Each row must hold at least as many fields as there are headings. Fields are
                // measured by their toString text, which is also what gets printed.
                String dataField = dataRow.get(j).toString();
                Integer padValue = (Integer)paddingList.get(j);
                if(dataField.length() > padValue.intValue()){
                    padValue = new Integer(dataField.length());
                    paddingList.set(j,padValue);  
                }
                // maxCharPadArrayLength becomes the widest column width seen while scanning data,
                // so it stays 0 for an empty table. In that case each heading gets exactly one
                // space, which still fits the one-slot array.
                maxCharPadArrayLength = Math.max(maxCharPadArrayLength,padValue.intValue());
            }
        }
        
        // The extra slot covers the separating space. padSize is at most width + 1, reached by an
        // empty field, and no data-column width exceeds maxCharPadArrayLength.
        char[] maxCharPadArray = new char[maxCharPadArrayLength+1];
        for(int i=0;i<maxCharPadArray.length;i++){
            maxCharPadArray[i] = ' ';
        }
        
        //assemble output buffer
        //print heading list first
        for(int i=0;i<paddingListSize;i++){
            String heading = (String)columnHeadingList.get(i);
            outBuffer.append(heading);
            //calculate the appropriate padding and add one space
            Integer padValue = (Integer)paddingList.get(i);
            // Example: a NAME heading of 4 characters over a column whose longest entry has 7
            // characters gets 7 - 4 + 1 = 4 spaces, so the next column starts one space past the
            // widest entry.
            int padSize = padValue.intValue() - heading.length() + 1;
            outBuffer.append(maxCharPadArray,0,padSize);
        }
        
        //print data rows using the computed padding list entries
        for(int i=0;i<dataTable.size();i++){
            outBuffer.append(lineSeparator);
            List dataRow = (List)dataTable.get(i);
            //traverse each field
            for(int j=0;j<paddingListSize;j++){
                String dataField = dataRow.get(j).toString();
                outBuffer.append(dataField);
                //calculate the appropriate padding and add one space
                Integer padValue = (Integer)paddingList.get(j);
                // The last column is padded too, so every line ends with at least one space.
                int padSize = padValue.intValue() - dataField.length() + 1;
                outBuffer.append(maxCharPadArray,0,padSize);
            }
        }
        
        String outString = outBuffer.toString();
        return outString;
    }
 
}
