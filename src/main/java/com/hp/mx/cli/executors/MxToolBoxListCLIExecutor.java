package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
 *  This executor lists ToolBoxes currently in the ServiceDesk.
 */
public class MxToolBoxListCLIExecutor extends MxToolBoxCLIExecutor
{
    private static final String     TRACER_NAME  =  "MxToolBoxListCLIExecutor";
    private static final MxTracer   DEBUG        =  new MxTracer( TRACER_NAME );



    /**
     *  Lists ToolBoxes from the ServiceDesk
     */
    public void execute() throws MxException
    {
        String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        super.execute();

        try
        {
            // First need to get the toolbox list
            Collection toolboxList = myToolBoxClient.getToolBoxList();

            // Have the sub-class format and output the list
            formatAndOutputList( toolboxList );
        }
        // For authentication errors we can't really proceed with the command
        catch( MxFailedAuthenticationException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw e;
        }
        catch( MxInvalidTransactionException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );

            throw e;
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of execute()  */


    /**
     *  This method formats and lists the toolbox list.  Currently it just prints
     *  the name of each toolbox.  Sub-classes should override this
     *  method to perform list formatting outputs such as Tabular.
     *
     *  @param  toolboxList  the toolbox list
     *
     */
    protected void formatAndOutputList( Collection toolboxList )
        throws MxException
    {
        String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter( METHOD_NAME );


        // List the ToolBoxes in the list
        Iterator listIter = toolboxList.iterator();

        while( listIter.hasNext() )
        {
            MxToolBox toolbox = ( MxToolBox ) listIter.next();
            // Prints one name per line with no heading, and prints nothing for an empty list.
            myOutPrintWriter.println( toolbox.getName().toString() );
        }

        DEBUG.exit( METHOD_NAME );

    }   /*  end of formatAndOutputList()   */


   /**
    *  Rejects every option, since the List category takes none
    */
    public void assignArgumentValue( int option, String value )
        throws MxInvalidOptionException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter( METHOD_NAME );


        MxInvalidOptionException e =
            new MxInvalidOptionException( ( char ) option );

        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;

    }  /*  end of assignArgumentValue() */

 }

// End of file
