/*
 * Prints a multi-line detail block for each node group that the inherited execute() selects, by
 * overriding the list executor's formatAndOutputList. Each label is looked up in a shared message
 * bundle by key, with the matching constant passed alongside. Values are written after their
 * labels on myOutPrintWriter. Member nodes go one per line under a single label, and times are
 * formatted as dates. A blank line separates one group's block from the next.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.utilities.debug.MxTracer;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * The executor that lists the details of node groups.
 */
public class MxNodeGroupListDetailCLIExecutor 
   extends MxNodeGroupListCLIExecutor
   implements MxCLIMsgBundleKeys
{
   /**
    * The name of the tracer that is used by this class.
    */
   private static final String TRACER_NAME 
         = "MxNodeGroupListDetailCLIExecutor";

   /**
    * The tracer that is used by this class.
    */
   private static final MxTracer DEBUG = 
      new MxTracer( TRACER_NAME );
   
   /**
    * Each label is padded to 24 characters so that values line up in one column; for example,
    * "Last modification time:" is 23 characters plus one space.
    */
   private static final String NAME_LABEL                     = 
         "Node group name:        ";   
   private static final String DESCRIPTION_LABEL              = 
         "Description:            "; 
   private static final String MEMBER_NODES_LABEL             = 
         "Member nodes:           ";
   private static final String MEMBER_GROUPS_LABEL            = 
         "Member groups:          ";
   /**
    * Blank label of the same width, printed before the second and later member nodes so they line
    * up under the first.
    */
   private static final String EMPTY_LABEL                   = 
         "                        ";
   private static final String CREATEDTIME_LABEL              = 
         "Creation time:          ";
   private static final String CREATEDBY_LABEL                = 
         "Created by user:        ";
   private static final String MODIFIEDTIME_LABEL             = 
         "Last modification time: ";
   private static final String MODIFIEDBY_LABEL               = 
         "Last modified by user:  ";
   /**
    * Printed on the member nodes line when a group has no members.
    */
   private static final String VALUE_NONE_LABEL               = "<none>";
   private static final String VALUE_UNKNOWN_LABEL            = "<unknown>";
   
   /**
    * Static, so one bundle instance serves every executor of this class.
    */
   private static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();
   
   
   /**
    * Default constructor.
    */
   public MxNodeGroupListDetailCLIExecutor()
   {
      super();
      
   } // public MxNodeGroupListDetailCLIExecutor() 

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

      // Labels are looked up once per call, before the loop, and reused for every group.
      String nameLabel = myBundle.getString("MXNGROUP_NAME_LABEL", NAME_LABEL);
      String descriptionLabel = myBundle.getString(
                               "MXNGROUP_DESCRIPTION_LABEL", DESCRIPTION_LABEL);
      String memberNodesLabel = myBundle.getString(
                               "MXNGROUP_MEMBER_NODES_LABEL", MEMBER_NODES_LABEL);
      myBundle.getString(
                               "MXNGROUP_MEMBER_GROUPS_LABEL", MEMBER_GROUPS_LABEL);
      String emptyLabel = myBundle.getString("MXNGROUP_EMPTY_LABEL", EMPTY_LABEL);
      String createdTimeLabel = myBundle.getString(
                                  "MXNGROUP_CREATEDTIME_LABEL", CREATEDTIME_LABEL);
      String createdByLabel = myBundle.getString(
                                  "MXNGROUP_CREATEDBY_LABEL", CREATEDBY_LABEL);
      String modifiedTimeLabel = myBundle.getString(
                              "MXNGROUP_MODIFIEDTIME_LABEL", MODIFIEDTIME_LABEL);
      String modifiedByLabel = myBundle.getString(
                                 "MXNGROUP_MODIFIEDBY_LABEL", MODIFIEDBY_LABEL);
      String valueNoneLabel = 
                  myBundle.getString("MXNGROUP_VALUE_NONE_LABEL", VALUE_NONE_LABEL);
      myBundle.getString("MXNGROUP_VALUE_UNKNOWN_LABEL", VALUE_UNKNOWN_LABEL);
      
      MxNodeGroup nextGroup = null;
      
      // A single formatter for the whole call, using the JVM's default locale and date-time style
      // for both the creation and modification times.
      DateFormat dateFormat = DateFormat.getDateTimeInstance();
      
      // The assert runs only with assertions enabled; otherwise a null list fails with a
      // NullPointerException at iterator().
      assert( nodeGroupList != null );
      Iterator listIter = nodeGroupList.iterator();
      
      // loop the collection and then print each node group format
      while(listIter.hasNext() )
      {
         nextGroup = (MxNodeGroup) listIter.next();
         
         // name
         myOutPrintWriter.print( nameLabel );
         myOutPrintWriter.println( nextGroup.getName() );
         
         // description
         myOutPrintWriter.print( descriptionLabel );
         // println prints the text "null" when the value is null, so a group without a description
         // shows "Description:            null".
         myOutPrintWriter.println( nextGroup.getDescription() );
         
         // member node
         myOutPrintWriter.print(memberNodesLabel);
         Collection memberList = nextGroup.getMemberObjectList();
         assert( memberList != null );
         if( 0 == memberList.size() )
         {
            myOutPrintWriter.println( valueNoneLabel );
         }         
         else
         {
            // The first member shares the label line, and each later one gets the blank label.
            // With members a and b, the output is "Member nodes:           a" and then 24 spaces
            // followed by "b".
            Iterator itr = memberList.iterator();
            
            //print the first one and then loop until it's done
            MxObjectID objectID = (MxObjectID)itr.next();
            myOutPrintWriter.println( objectID.getObjectName() );
            
            for(; itr.hasNext(); )
            {
               objectID = (MxObjectID)itr.next();

               myOutPrintWriter.print( emptyLabel );
               myOutPrintWriter.println( objectID.getObjectName() );
            }            
         }

         // created time
         myOutPrintWriter.print( createdTimeLabel );   
         // Date(long) treats the value as milliseconds since the epoch; the assert requires it to
         // be non-negative.
         long createdTime = nextGroup.getCreatedTime();
         assert( createdTime >= 0 );
         myOutPrintWriter.println( dateFormat.format( new Date(createdTime) ) );

         // created by
         myOutPrintWriter.print( createdByLabel );
         // Printed as returned; a null user name appears as "null".
         String createdByName = nextGroup.getCreatedBy();
         myOutPrintWriter.println( createdByName );


         // modified time
         myOutPrintWriter.print( modifiedTimeLabel );
         long modifiedTime = nextGroup.getModifiedTime();
         assert( modifiedTime >= 0 );
         myOutPrintWriter.println( dateFormat.format( new Date(modifiedTime) ) );
         
         // modified by
         myOutPrintWriter.print( modifiedByLabel );
         String modifiedByName = nextGroup.getModifiedBy();
         myOutPrintWriter.println( modifiedByName );
         
         // added a blank line to separate each node group entry
         myOutPrintWriter.println();
         
      }      
      // Exit is traced only after every group has been written; an exception from a getter or a
      // cast leaves without tracing the exit.
      DEBUG.exit( METHOD_NAME );
            
   } // protected void formatAndOutputList(Collection nodeGroupList)
   
}
