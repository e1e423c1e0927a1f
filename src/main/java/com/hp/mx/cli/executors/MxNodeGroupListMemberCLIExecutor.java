package com.hp.mx.cli.executors;

import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * The executor that lists the member nodes of node groups.
 */
public class MxNodeGroupListMemberCLIExecutor 
   extends MxNodeGroupListCLIExecutor
{
   /**
    * The name of the tracer that is used by this class.
    */
   private static final String TRACER_NAME 
         = "MxNodeGroupListMemberCLIExecutor";

   /**
    * The tracer that is used by this class.
    */
   private static final MxTracer DEBUG = 
         new MxTracer( TRACER_NAME );
   
   /**
    * Default constructor.
    */
   public MxNodeGroupListMemberCLIExecutor()
   {
      super();
      
   } // public MxNodeGroupListMemberCLIExecutor()

   /**
    * Format and output the list specified.  The list contains a Collection of
    * MxNodeGroup objects.
    * @param nodeGroupList - Collection of MxNodeGroup objects
    */
   protected void formatAndOutputList(Collection nodeGroupList)
   {
      final String METHOD_NAME = 
            "formatAndOutputList(Collection)";
      DEBUG.enter( METHOD_NAME );
      
      // a sorted set, so members shared by several groups print once
      Collection members = new TreeSet();
      
      assert( nodeGroupList != null );
      DEBUG.log("Trying to list node group members.");
      
      // loop node group list
      Iterator listIter = nodeGroupList.iterator();
      while(listIter.hasNext() )
      {
         MxNodeGroup nodeGroup = (MxNodeGroup) listIter.next();
         
         // add all the member node to the member list         
         Collection memberList = nodeGroup.getMemberObjectList();
         // Duplicates across groups collapse here; with groups {a,b} and {b,c} the output is a, b,
         // c.
         members.addAll(memberList);
      }
      
      // print out each entry
      Iterator iter = members.iterator();
      while( iter.hasNext() )
      {
         MxObjectID member = (MxObjectID) iter.next();
         myOutPrintWriter.println( member.getObjectName().toString() );
      }
      
      DEBUG.exit( METHOD_NAME );
      
   } // protected void formatAndOutputList(Collection nodeGroupList)  
   
}
