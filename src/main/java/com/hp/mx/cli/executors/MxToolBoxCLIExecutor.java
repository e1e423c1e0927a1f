package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 *  This is the base class executor for ToolBox command-line operations
 */
public abstract class MxToolBoxCLIExecutor extends MxCoreCLIExecutor
{
    private static final String     TRACER_NAME  =  "MxToolBoxCLIExecutor";
    private static final MxTracer   DEBUG        =  new MxTracer( TRACER_NAME );


    /**
     *   The name of the ToolBox
     */
    protected String     myToolBoxName;

    /**
     *   The new name of the ToolBox to be changed to
     */
    protected String     myNewToolBoxName;
    /**
     *   The ToolBox object
     */
    protected MxToolBox  myToolBox;

    /**
     *   The description of a new ToolBox
     */
    protected String     myDescription;
    /**
     *   Requested enablement of a ToolBox
     */
    protected boolean    myEnablement;
    /**
     *   Modification to an existing ToolBox enablement has a valid value
     */
    protected boolean    myEnablementModifyFlag;

    /**
     *  Reference to the ToolBoxClient instance we will use to manage
     *  or query ToolBoxes.
     */
    protected MxToolBoxClient   myToolBoxClient;


    /**
     *  Ensures ToolBox Client access
     *
     *  @throws  MxException  if the ToolBox client cannot be obtained
     */
    public void execute() throws MxException
    {
        String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        super.execute();

        // Get our ToolBoxClient.

        try
        {
            // Every toolbox executor depends on this client, so subclasses must call
            // super.execute() before using it.
            myToolBoxClient = getSessionClient().getToolBoxClient();
        }
        catch ( MxException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }
        
        DEBUG.exit( METHOD_NAME );
    }


   /** setEnablement()
    *
    * Sets the enablement field based on the command line parameters.
    */
    protected void setEnablement( String argument )
       throws MxInvalidArgumentException

    {
        String METHOD_NAME = "setEnablement(String)";
        DEBUG.enter( METHOD_NAME );

        DEBUG.log( new StringBuffer( "Setting enablement to: " ).
            append( argument ).toString() );

        // The flag is set before the value is checked, so it stays true even when an invalid
        // argument throws.
        myEnablementModifyFlag = true;

        // Only the first character counts: "true", "t" and "tx" all enable, and "false" or "f"
        // disable. An empty argument throws StringIndexOutOfBoundsException rather than
        // MxInvalidArgumentException.
        if( 't' == argument.charAt( 0 ) )
        {
            myEnablement = true;
        }
        else if ( 'f' == argument.charAt( 0 ) )
        {
            myEnablement = false;
        }
        else
        {
            // Anything starting with another character, including uppercase "T" or "F", is
            // rejected.
            MxInvalidArgumentException e =
                new MxInvalidArgumentException( argument );
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }

        DEBUG.exit( METHOD_NAME );
    }


  /**
    *  Returns the new ToolBox Description
    *
    *  @return  the description string
    */
   public String getNewDescription()
   {

       return myDescription;

   }   // end of getNewDescription()


    /**
     *  Returns the ToolBox Name
     *
     *  @return  the toolbox name
     */
    public final String getToolBoxName()
    {

        return myToolBoxName;

    }   /*  end of getToolBoxName()  */


    /**
     *  Returns the new ToolBox Name
     *
     *  @return  the toolbox name
     */
    public final String getNewToolBoxName()
    {

        return myNewToolBoxName;

    }   /*  end of getNewToolBoxName()  */


    /**
     *  Returns the new ToolBox Enablement
     *
     *  @return  the ToolBox enablement flag
     */
    public final boolean getNewEnablement()
    {

        return myEnablement;

    }   /*  end of getNewEnablement()  */


    /**
     *  Indicates if desire was made to change enablement
     *
     *  @return  whether the enablement is to be changed
     */
    public final boolean getEnablementModifyFlag()
    {

        return myEnablementModifyFlag;

    }   /*  end of getEnablementModifyFlag()  */

}

// End of file
