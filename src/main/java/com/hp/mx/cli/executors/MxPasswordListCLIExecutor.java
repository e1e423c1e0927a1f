/*
 * Prints password properties selected by the key/value pairs that the base class collected. With
 * no pairs, every property from the password facade is listed. Otherwise each named key is looked
 * up, and a pair that also carries a value is kept only when the stored value equals it.
 * formatAndOutputList then writes the map to the service facade's writer: bare values when exactly
 * one pair was given, and "key = value" lines otherwise.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Executor for password list
 */
public class MxPasswordListCLIExecutor extends MxPasswordCLIExecutor {
    
    private static final String TRACER_NAME = "MxPasswordListCLIExecutor";
    
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
    
    public void execute() throws MxException {
        
        // Define the method name
        final String METHOD_NAME = "execute()";
        // Enter the method
        DEBUG.enter(METHOD_NAME);
        MxServiceFacade serviceFacade = new MxServiceFacade();
        DEBUG.log("Get the output print writer");
        myOutPrintWriter = serviceFacade.getOutPrintWriter();
        
        int i;
        // The pairs are copied into an array, and an empty array selects the list-all branch
        // below.
        String pair[] = (String[])myKVPair.toArray(new String[0]);
        int len = pair.length;
        
        try{
            Map map;
            if(len<1){
                map = myPassWord.getProperty();
            } else {
                map = new HashMap();
                for(i=0; i<len; i++){
                	try{
                    	String key=getKey(pair[i]);
                    	String propVal = myPassWord.getProperty(key);
                    	String value=getValue(pair[i]);
                    	// A bare key such as "port" has no value and is always listed. "port=8080"
                    	// is listed only if the stored value is exactly "8080", so a mismatch
                    	// drops the key without any message.
                    	if(null==value){
                    		map.put(key,propVal);
                    	} else if (value.equals(propVal)) {
                    		map.put(key,propVal);
                    	}
                    
                    } catch(MxUndefinedPropertyException e) {
                    	
					// An undefined key prints its message and ends the whole process with status
					// 1, so keys later in the list are never reported.
					System.err.println(e.getLocalizedMessage());
					DEBUG.exit(METHOD_NAME);
					System.exit(1);

                    }
                }
            }
            // Call the method to format and output the list.
            formatAndOutputList(map);
        } catch(Exception e) {
            System.out.println(e.getLocalizedMessage());
        }
        // Exit
        DEBUG.exit(METHOD_NAME);
    }    
    /**
     * Formats and outputs a list of the password.
     * 
     * @param map
     * 
     * @throws MxException
     */
    
    protected void formatAndOutputList(Map map)
    throws MxException{
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);
        
        // Retrieve the set and its iterator
        Set set = map.entrySet();
        Iterator iter = set.iterator();
        
        String pair[] = (String[])myKVPair.toArray(new String[0]);
        int len = pair.length;
        
        // Exactly one pair prints just the value, for example "8080". Zero pairs or several pairs
        // print the "port = 8080" form.
        if(1 == len){
            while(iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                myOutPrintWriter.println(entry.getValue().toString());
            }
        } else {
            while(iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                myOutPrintWriter.println(entry.getKey().toString() + " = " + entry.getValue().toString());
            }
        }
        
        DEBUG.exit(METHOD_NAME);
    }
}
