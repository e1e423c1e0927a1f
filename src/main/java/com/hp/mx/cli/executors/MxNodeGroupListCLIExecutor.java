package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The executor that lists node group names, either all of them, the ones
 * given on the command line, or the ones containing given member nodes.
 */
public class MxNodeGroupListCLIExecutor 
   extends MxNodeGroupCLIExecutor
{
   /**
   * The tracer that is used by this class.
   */
   private static final MxTracer DEBUG = 
         new MxTracer(MxNodeGroupListCLIExecutor.class);

   /**
    * Holds MxNodeGroupName objects added by each -g option; it starts empty and never null, so
    * execute() and validate() test its size rather than null.
    */
   private Collection myNodeGroupNameList;
   
   /**
    * Default constructor.
    */
   public MxNodeGroupListCLIExecutor()
   {
      super();
      myNodeGroupNameList       = new ArrayList();
     
   } // public MxNodeGroupListCLIExecutor()
   
   /**
    * Executes this Executor.
    * @exception MxException the object model exception 
    */
   public void execute() throws MxException
   {
      final String METHOD_NAME = "execute()";
      DEBUG.enter(METHOD_NAME);      

      // The parent's execute() runs before the try, so its failures propagate without the
      // exception trace logged below.
      super.execute();
      
      try
      {
         Collection nodeGroupList = null;
         
         // A non-null member list means at least one -n was given, and it takes precedence over
         // any -g names; validate() is what keeps the two from both being set.
         if( myMemberList != null )
         {
            DEBUG.log("Getting node group list by node members");
            
            // The list is expected to hold MxNodeName objects only; any other element type makes
            // toArray fail with an ArrayStoreException.
            MxNodeName[] memberNodes = 
                  (MxNodeName[]) myMemberList.toArray(new MxNodeName[0]);
            Collection objectIDList = resolveNodeNames( memberNodes );
            nodeGroupList = myNodeGroupClient.getNodeGroupsForNodes(
                  objectIDList );
         }
         else if( myNodeGroupNameList.size() != 0 )
         {
            DEBUG.log("Getting node group list specified on the command line.");
            
            nodeGroupList = getNodeGroups(myNodeGroupNameList);
         }
         else
         {
            DEBUG.log("Listing all node groups.");
      
            nodeGroupList = myNodeGroupClient.getNodeGroups();
         }
         
         // Subclasses override this call to print details, members or XML instead of the bare
         // names, so every selection branch shares one output step.
         formatAndOutputList( nodeGroupList );
            
      } 
      catch( MxException e )
      {
         // The trace exit is logged here as well because the rethrow skips the exit call at the
         // end of the method.
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         
         throw e;
      }
      DEBUG.exit(METHOD_NAME);
   } // public void execute() throws MxException

   /**
    * Format and output the list specified.  The list contains a Collection of
    * MxNodeGroup objects.
    * @param nodeGroupList - Collection of MxNodeGroup objects
    * @exception MxException an ORSL Exception
    */
   protected void formatAndOutputList(Collection nodeGroupList)
               throws MxException
   {
      final String METHOD_NAME = 
            "formatAndOutputList(Collection)";
      DEBUG.enter( METHOD_NAME );
                     
      // An empty collection prints nothing at all, with no header or placeholder line.
      Iterator listIter = nodeGroupList.iterator();
            
      // loop the collection and then print each node group name
      while(listIter.hasNext() )
      {
         // Every element must be an MxNodeGroup; any other type fails with a ClassCastException.
         MxNodeGroup tmpNodeGroup = (MxNodeGroup) listIter.next();
         
         // we only need the name
         myOutPrintWriter.println(
                     tmpNodeGroup.getName().toString() );
      }
      
      DEBUG.exit( METHOD_NAME );
            
   } // protected void formatAndOutputList(Collection nodeGroupList)
   
   /**
    * Get the node group name list specified and returns the corresponding 
    * list of node group objects.
    * 
    * @param nodeGroupNameList the node group name list specified.
    * 
    * @return The corresponding node group list.
    * @throws MxException In case of any failure.
    */
   protected Collection getNodeGroups(Collection nodeGroupNameList) 
      throws MxException
   {
      final String METHOD_NAME = "getNodeGroups(Collection)";
      DEBUG.enter( METHOD_NAME );

      // Results keep the command-line order, and a name given twice is fetched and listed twice.
      Collection nodeGroupList = new ArrayList();
      MxNodeGroupName nodeGroupName;
      
      Iterator listIter = nodeGroupNameList.iterator();
            
      // fetch each named node group and add it to the result
      while(listIter.hasNext() )
      {
         nodeGroupName = (MxNodeGroupName) listIter.next();
         MxObjectID nodeGroupID = new MxObjectID(nodeGroupName);
         // A failure for any one name aborts the whole listing, so nothing is printed even for
         // names that resolved.
         MxNodeGroup nodeGroup = myNodeGroupClient.getNodeGroup(nodeGroupID);
         nodeGroupList.add( nodeGroup );
      }

      DEBUG.exit( METHOD_NAME );
      
      return nodeGroupList;
   } // protected Collection getNodeGroups(Collection nodeGroupNameList)
   
   /**
    * Validate the combination of options that were specified.
    *
    * @exception MxUnexpectedOptionException - one or more of the specified
    *                                          options did not apply to the
    *                                          specified invocation object.
    */
   public void validate()
      throws MxUnexpectedOptionException
   {
      final String METHOD_NAME = "validate()";
      DEBUG.enter( METHOD_NAME );

      // Only -n is reported as unexpected, although it is the combination with -g that is
      // rejected.
      if( (myNodeGroupNameList.size() != 0) && (myMemberList != null) ) 
      {
         // -n and -g options can not be used together 
         MxUnexpectedOptionException e = 
            new MxUnexpectedOptionException('n');
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }
      DEBUG.exit( METHOD_NAME );
   } // public void validate()

   /**
    * Assigns the option argument value specified by option.
    * 
    * @param option - The option for which the option argument's value is 
    *                 being assigned.
    *                 The following table lists the options that this method
    *                 can assign.
    * <pre>
    *   <code>
    *          Table: Options and Option Argument Values Assigned by
    *                 assignArgumentValue()
    *
    *        Option (and optarg)   
    *        -g nodeGroupName      
    *        -n memberNodeName
    *  </code>
    * </pre>
    *
    * @param optarg - The String representation of the option argument
    *                 that is being assigned.
    *
    * @exception MxException One or more nested exception.
    */
    public void assignArgumentValue(int     option,
                                    String  optarg)
                             throws MxException
    {
      final String METHOD_NAME = "assignArgumentValue(int,String)";      
                                                   
      DEBUG.enter( METHOD_NAME );

      switch( option )
      {
         case 'n':
            addMember(optarg);
            break;
            
         case 'g' :
         {
            setNodeGroupNameList(optarg);
            break;
         }
         
         // Any option other than -n or -g is rejected here; subclasses that take more options,
         // such as -b, override this whole method.
         default:
         {
            MxInvalidOptionException e =
               new MxInvalidOptionException((char)option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
         }
      }
      DEBUG.exit( METHOD_NAME );
   } // public void assignArgumentValue(int     option, 
     
    /**
     * Converts the string to a node group name and adds it to the node group
     * name list.
     * 
     * @param nodeGroupString - the String representation of node group name.
     * 
     * @throws MxInvalidObjectNameException - when node group string couldn't be
     *                                 converted to node group name.
     */
    protected void setNodeGroupNameList(String nodeGroupString)
       throws MxInvalidObjectNameException
    {
       final String METHOD_NAME = "setNodeGroupNameList(String)";
       
       DEBUG.enter(METHOD_NAME);
       
       try
       {
          // An invalid name is rejected at option time, before execute() runs, and the list is
          // left unchanged.
          MxNodeGroupName nodeGroupName = new MxNodeGroupName(nodeGroupString);
          myNodeGroupNameList.add(nodeGroupName);
       }
       catch (MxInvalidObjectNameException e) 
       {
          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw e;
       }

       DEBUG.exit(METHOD_NAME);
    } // protected void setNodeGroupNameList(String nodeGroupString)
    
    
} // public class MxNodeGroupListCLIExecutor
