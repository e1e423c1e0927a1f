package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLNodeGroupBinder;

import java.util.Collection;
import java.util.List;

/**
 * The executor that lists node groups as XML.
 */
public class MxNodeGroupListXMLCLIExecutor 
   extends MxNodeGroupListCLIExecutor
{
   /**
    * The name of the tracer that is used by this class.
    */
   private static final String TRACER_NAME 
         = "MxNodeGroupListXMLCLIExecutor";

   /**
    * The tracer that is used by this class.
    */
   private static final MxTracer DEBUG = 
         new MxTracer( TRACER_NAME );
   
   /**
    * Default constructor.
    */
   public MxNodeGroupListXMLCLIExecutor()
   {
      super();
      
   } // public MxNodeGroupListXMLCLIExecutor()

   /**
    * Format and output the list specified.  The list contains a Collection of
    * MxNodeGroup objects.
    * @param nodeGroupList - Collection of MxNodeGroup objects
    * @exception MxException - Object model exception
    */
   protected void formatAndOutputList(Collection nodeGroupList) 
                  throws MxException
   {
      final String METHOD_NAME = 
            "formatAndOutputList(Collection)";
      DEBUG.enter( METHOD_NAME );
      
      // Asserts only run when enabled, so a null list otherwise fails inside the conversion.
      assert( nodeGroupList != null );
      MxXMLNodeGroupBinder binder = new MxXMLNodeGroupBinder();
      // The cast requires a List; the base getNodeGroups returns an ArrayList, but any Collection
      // that is not a List throws a ClassCastException here.
      convertAndWriteObjectListToXMLFile((List)nodeGroupList, 
                                       myOutPrintStream, 
                                       binder);      

      DEBUG.exit( METHOD_NAME );
      
   } // protected void formatAndOutputList(Collection nodeGroupList)
   
   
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
    *        -b charEncoding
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
         {
            addMember(optarg);
            break;
         }
         
         case 'g' :
         {
            setNodeGroupNameList(optarg);            
            break;
         }
         
         // Only the XML listing accepts -b; the value takes effect when the output is written.
         case 'b':
         {
            // character encoding of the XML output
            myCharEncoding = optarg;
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
   } // public void assignArgumentValue(int option, String optarg)
     
}
