package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLToolBoxBinder;

import java.util.Collection;
import java.util.List;

/**
 *  This executor lists ToolBoxes currently in the ServiceDesk as XML
 */
public class MxToolBoxListXMLCLIExecutor extends MxToolBoxListCLIExecutor
{
    private static final String     TRACER_NAME  =  "MxToolBoxListXMLCLIExecutor";
    private static final MxTracer   DEBUG        =  new MxTracer( TRACER_NAME );


    /**
     *  This method formats and lists the toolbox list as XML
     *  to the output stream.
     *
     *  @param  toolboxList  the toolbox list
     *
     */

    protected void formatAndOutputList( Collection toolboxList )
        throws MxException
    {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter( METHOD_NAME );

        // This only checks when assertions are enabled; a null list otherwise reaches the cast and
        // the writer.
        assert toolboxList != null;

        // write the list as a flat MxXMLToolBox file

        MxXMLToolBoxBinder binder = new MxXMLToolBoxBinder();

        // The cast requires getToolBoxList() to return a List; any other Collection throws
        // ClassCastException here.
        convertAndWriteObjectListToXMLFile(
            (List) toolboxList, myOutPrintStream, binder );

        DEBUG.exit( METHOD_NAME );

    }   /*  end of formatAndOutputList()   */


   /**
    *  Checks the options for the XML list category
    */
    public void assignArgumentValue( int option, String value )
        throws MxInvalidOptionException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter( METHOD_NAME );


        //  We switch on the option character to determine its identity.

        switch ( option )
        {
            // -b sets the character encoding used when writing the XML; every other option is
            // rejected.
            case 'b':
            {
                myCharEncoding = value;

                // Unlike the other cases, exit is traced here because the method has no trace call
                // after the switch.
                DEBUG.exit( METHOD_NAME );

                break;
            }

            default :
            {
                MxInvalidOptionException e =
                    new MxInvalidOptionException( ( char ) option );

                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }

        }
    }  /*  end of assignArgumentValue() */

}   /*  end of class  *************************************************/

// End of file
