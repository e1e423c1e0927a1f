package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLNodeGroupBinder;

import java.util.Collection;
import java.util.Iterator;

/**
 * The Executor that modifies node groups, either from command-line options
 * or from an XML file.
 */
public class MxNodeGroupModifyCLIExecutor 
   extends MxNodeGroupCLIExecutor
{
   /**
    * The name of the tracer that is used by this class.
    */
   private static final String TRACER_NAME 
         = "MxNodeGroupModifyCLIExecutor";

   /**
    * The tracer that is used by this class.
    */
   private static final MxTracer DEBUG = 
         new MxTracer( TRACER_NAME );
   
   /**
    * Default constructor.
    */
   public MxNodeGroupModifyCLIExecutor()
   {
      super();

      
   } // public MxNodeGroupModifyCLIExecutor()
   
   /**
    * Executes this Executor
    * @exception MxException One or more nested exception.    
    */
   public void execute() throws MxException
   {
      final String METHOD_NAME = "execute()";
      DEBUG.enter(METHOD_NAME);
      
      super.execute();
      
      try
      {
         // A group name means a command-line modify; otherwise an XML file is required, which
         // validate() enforces.
         if(myNodeGroupName != null )
         {
            DEBUG.log("Modifying node group from command line." );
            
            MxObjectID nodeGroupID = new MxObjectID( myNodeGroupName);
            
            // The group is fetched first so that only the fields given on the command line change,
            // and every other field keeps its stored value.
            MxNodeGroup fetchedNodeGroup = myNodeGroupClient.getNodeGroup(
                  nodeGroupID);
            
            
            // check what to modify
            if( myDescription != null )
            {
               DEBUG.log("Modifying the description. " );
               fetchedNodeGroup.setDescription(myDescription);               
            }
            
            // A non-null list replaces all members with exactly those given; there is no
            // incremental add or remove.
            if( myMemberList != null )
            {
               MxNodeName[] memberNodes = 
                     (MxNodeName[]) myMemberList.toArray(new MxNodeName[0]);
               Collection objectIDList = resolveNodeNames( memberNodes );
               // Name resolution happens before any change is stored, so an unknown node aborts
               // with the group unchanged.
               fetchedNodeGroup.setMemberObjects(objectIDList);   
            }
            
            // modify
            modify(fetchedNodeGroup);
            
         }
         else
         {
            DEBUG.log("Modifying from XML file ");
            
            MxXMLNodeGroupBinder binder = new MxXMLNodeGroupBinder();
            Collection nodeGroupObjects = getObjectListFromXMLFile(binder);
            
            // The result is discarded; the call has no effect on the loop.
            nodeGroupObjects.size();
            
            // modify each node group
            
            Iterator iter = nodeGroupObjects.iterator();
            while( iter.hasNext() )
            {
               MxNodeGroup nodeGroup = (MxNodeGroup)iter.next();
               
               // get the fetched object just to get the GUID
               MxNodeGroup fetchedNodeGroup = myNodeGroupClient.getNodeGroup(
                     nodeGroup.getObjectID() );
               
               // set the GUID of the fetched node group on the modified one
               nodeGroup.setGUID( fetchedNodeGroup.getGUID() );
               
               // resolve the name to id
               MxMemberNode[] nodeList = nodeGroup.getMemberNodes();
               // collect the member node names to resolve them
               MxNodeName[] nameList = new MxNodeName[ nodeList.length ];
               for( int i = 0; i < nodeList.length; i++)
               {
                  MxMemberNode node = nodeList[i];
                  // Each member node name must actually be an MxNodeName; any other type fails
                  // with a ClassCastException.
                  MxNodeName name = (MxNodeName) node.getNodeName();
                  nameList[i] = name;
               }
               Collection objectIDList = resolveNodeNames( nameList );
               
               // set the member objects
               nodeGroup.setMemberObjects( objectIDList );
                  
               // copy the created time and createdBy from the fetched object
               nodeGroup.setCreatedBy( fetchedNodeGroup.getCreatedBy() );
               nodeGroup.setCreatedTime( fetchedNodeGroup.getCreatedTime() );
                  
               // Groups are modified one by one; a failure part way leaves the earlier groups
               // already modified.
               modify(nodeGroup);
            }
         }

      }
      catch( MxException e )
      {
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         
         throw e;
      }
      DEBUG.exit(METHOD_NAME);
   } // public void execute() throws MxException
   
   /**
    * Changes the modified information of the MxNodeGroup object and use the
    * client to modify the node group.
    * 
    * @param modifiedNodeGroup The MxNodeGroup to be modified.
    * 
    * @throws MxException If failed to modify.
    */
   private void modify(MxNodeGroup modifiedNodeGroup) 
      throws MxException
   {
      final String METHOD_NAME = "modify(MxNodeGroup)";
      DEBUG.enter(METHOD_NAME);
      
      DEBUG.log("Modifying node group: " + 
            modifiedNodeGroup.getName().toString());
      
      // The modifier is stamped just before the write on both paths, so any value from the file is
      // overwritten.
      modifiedNodeGroup.setModifiedBy( myCurrentUserName );
      
      myNodeGroupClient.modifyNodeGroup(modifiedNodeGroup);
      
      DEBUG.exit(METHOD_NAME);
   }
   
   /**
    * Validate the combination of options that were specified.
    *
    * @exception MxMissingOptionException - one or more of the required
    *                                       options did not apply to the
    *                                       specified invocation object.
    * @exception MxUnexpectedOptionException - one or more of the specified 
    *                                          options did not apply to the
    *                                          specified invocation object.
    */
   public void validate()
      throws MxMissingOptionException, MxUnexpectedOptionException
   {
      final String METHOD_NAME = "validate()";
      DEBUG.enter( METHOD_NAME );

      // check whether an XML file was given
      if( myXMLFileStream != null )
      {
         // file was specified
         checkVariableSet( myDescription, false, 'd');
         
         // An XML file excludes -d, -g and -n; the false argument presumably marks each option as
         // one that must not be set.
         checkVariableSet( myNodeGroupName, false, 'g');
         checkVariableSet( myMemberList, false, 'n');
      }
      else
      {
         // need node group name
         if( myNodeGroupName == null ) 
         {
            // Without a file, -g is required; -d and -n are both optional, so a bare -g writes the
            // group back unchanged except for the modifier.
            MxMissingOptionException e = new MxMissingOptionException('g');
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
         }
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
    *        -d description
    *        -f xmlFileName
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
         
         // Any string is accepted here and is not checked against the group.
         case 'd' :
            // set description
            myDescription = optarg;
            break;
            
         case 'f' :
         {
            // set the input stream 
            setXMLFileReader(optarg);
            break;
         }
         case 'g' :
         {
            // set the node group name
            setNodeGroupName(optarg);
            
            break;
         }
         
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

}
