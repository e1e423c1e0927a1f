package com.hp.mx.core.tools.datacollection.rmi;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.CollectionInitiator;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Singleton controller that starts data collections, dispatches their
 * results and keeps track of deleted nodes.
 */
 public class DcController extends DxController 
 {    
      private static final String TRACER_NAME = "DcController";
      
      /** The One and only DcController */
      private static DcController ourController;
      
      /** A general DcResults */
      private DcResults dcResults = null;
      
      /* set once a deleted node has been handled */
      boolean nodeDeleted = false;
      
      /** The time of the last data collection request or item **/
      public static long timeOfLastCollect = 0;
      
      /** This is the list of node device names that have been deleted */
      private Vector deletedNodes = new Vector(100);
      
      private static final String DBG="DcROManager";
      public static DebugSubsystem dbg = DcGlobals.roDebug;
      
    private DcController(){
    	final String METHOD_NAME = "DcController()";
        dbg.enter(METHOD_NAME);
        //Nothing to do.
        dbg.exit(METHOD_NAME);
    }
    
    public static synchronized DcController getDefaultController()
    {
      if (null == ourController) {
        ourController = new DcController();
      }
      return ourController;
    }
    
    /**
     *  Start a data collection request.  This will allow the
     *  data to be collected and an event to be generated.
     *
     * @param transaction The transaction for this request.
     * @param dcp The data collection parameters.
     * @throws DcInvalidTransactionException Invalid transaction on the server.
     */
     public void startDataCollection( DcTransaction transaction, DcParameters dcp ) throws DcInvalidTransactionException
     {
			final String METHOD_NAME = "startDataCollection()";
			dbg.enter(METHOD_NAME);
			timeOfLastCollect = System.currentTimeMillis();
			CollectionInitiator ci = new CollectionInitiator(dcp,transaction.getSessionID(),this);
			
			ci.start();
			
  	    dbg.exit(METHOD_NAME);
     }
     
     public void sendEvent(DcResults dcResults)
     {
  	   
     		MxEvent dce = new MxEvent(getClass().getName(),MxEventType_t.Values.DATA_COLLECTION_EVENT, dcResults);
        dbg.log(10, "DcController.startDataCollection() -- dispatching event " + dce.getEventType());
        myEventDispatcher.dispatchEvent(dce);
     }
     
     public void setNodeDeleted(DcTransaction transaction,String devName)
     {
   	  final String METHOD_NAME = "setNodeDeleted";
   	  dbg.enter(METHOD_NAME);
   	  synchronized(deletedNodes){
   		  deletedNodes.addElement(devName);
   	  }
         dbg.exit(METHOD_NAME);
     }
     
     /**
      * Checks whether the given device has been reported as deleted.
      * @return - true if the device name (ignoring case) is in the deleted list
      */
     public boolean isNodeDeleted(String devName)
     {
   	  final String METHOD_NAME = "isNodeDeleted()";
   	  dbg.enter(METHOD_NAME);
   	  Enumeration e;
   	  String curNode = null;
   	  
   	  e = deletedNodes.elements();

   	  while(e.hasMoreElements())
   	  {
   		  curNode = (String)e.nextElement();
   		  
   		  dbg.exit(METHOD_NAME);
   		  
   		  if(curNode.equalsIgnoreCase(devName)) 
   		  {
   			  	dbg.exit(METHOD_NAME);
   				return true;
   		  }
   	  }
   	  
          dbg.exit(METHOD_NAME);
          
          return false;
     }

     public static long getCollectTime() 
     {
   	  final String METHOD_NAME = "getCollectTime()";
   	  dbg.enter(METHOD_NAME);
   	  
   	  dbg.exit(METHOD_NAME);
   	  
   	  return timeOfLastCollect;
     }
   
     public static void setCollectTime(long time) 
     {
   	  final String METHOD_NAME = "setCollectTime()";
   	  dbg.enter(METHOD_NAME);
   	  
   	  timeOfLastCollect = time;
   	  
   	  dbg.exit(METHOD_NAME);
     }
     
     public void setDeletedNodeHandled(String devName)
     {
   	  final String METHOD_NAME = "setDeletedNodeHandled()";
   	  dbg.enter(METHOD_NAME);
   	  Enumeration e;
   	  String curNode = null;
   	  
   	  e = deletedNodes.elements();

   	  while(e.hasMoreElements()) {
   	  		curNode = (String)e.nextElement();
   	  		
   	  		dbg.exit(METHOD_NAME);
   	  		
   	  		if(curNode.equalsIgnoreCase(devName)) 
   	  				deletedNodes.remove(curNode);
   	  }
   	  
   	  nodeDeleted = true;
   	  
   	  dbg.exit(METHOD_NAME);
     }
 }
