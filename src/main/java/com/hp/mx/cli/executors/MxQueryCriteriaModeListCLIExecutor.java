/*
 * Prints the operation modes of one named query criterion, one per line. The criterion name
 * arrives through assignArgumentValue with the l option and can be given only once. execute
 * resolves the name in the factory from myClient, has myClient attach a value selection tree for
 * the default locale, and prints the values of the returned object's operation mode map.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.UndefinedCriteriaException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * This class is used to display the operation modes of a query criteria.
 */
public class MxQueryCriteriaModeListCLIExecutor extends MxQueryCLIExecutor 
    implements MxCLIMsgBundleKeys 
{
   
    private static final MxTracer DEBUG = new MxTracer(com.hp.mx.cli.executors.MxQueryCriteriaModeListCLIExecutor.class);
    protected static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();
    /**
     * Null until the first l option, and set at most once.
     */
    private String myCriteriaName;
    
    public String getCriteriaName(){
        return myCriteriaName;
    }
    
    public void execute() throws MxException {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();
           
        //retrieve the criteria object
        try{
            CriteriaDataObjectFactory factory = 
                myClient.getCriteriaFactory();

            CriteriaDataObject criteriaObject = 
                factory.getObject(myCriteriaName);
            // An unknown name raises UndefinedCriteriaException carrying that name before
            // setCriteriaValueSelectionTree is called.
            if(criteriaObject == null){
                UndefinedCriteriaException ex = 
                    new UndefinedCriteriaException(myCriteriaName);
                throw ex;
            }
            // The object returned by setCriteriaValueSelectionTree replaces the looked-up one, and
            // only its mode map is printed.
            criteriaObject = 
                myClient.setCriteriaValueSelectionTree(criteriaObject,Locale.getDefault());
            Map operationModeMap = criteriaObject.getOperationModeMap();

            formatAndOutputList(operationModeMap);
            
        }catch(MxException e){
            // The exception is traced and the trace exit recorded before rethrowing, keeping enter
            // and exit entries paired.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    protected void formatAndOutputList(Map operationModeMap) 
        throws MxException
    {
        String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);
    
        // Only the map's values are printed, each by toString and in the map's own iteration
        // order. Keys are not shown, and an empty map prints nothing.
        Iterator iter= operationModeMap.values().iterator();
        
        while(iter.hasNext()){
            myOutPrintWriter.println(iter.next().toString());
        }
       DEBUG.exit(METHOD_NAME);
    }
    
    public void assignArgumentValue(int option,String value) 
        throws MxException 
    {
        String METHOD_NAME= "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);
        switch(option){
            case 'l' : {
                // The first name given is kept. A second l option throws
                // MxUnexpectedArgumentException carrying the extra value.
                if(null==myCriteriaName){
                    myCriteriaName = value;
                }else{
                    MxUnexpectedArgumentException e = 
                        new MxUnexpectedArgumentException(value);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                DEBUG.exit(METHOD_NAME);
                break;
            }
            default:{
                    // Any option other than l is rejected, with the int code narrowed to a char to
                    // build the exception.
                    MxInvalidOptionException e = new MxInvalidOptionException((char)option);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
            
        }
    }

}
