package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
 *  ToolBox List special Tabular executor
 */
public class MxToolBoxListTabularCLIExecutor
    extends MxToolBoxListCLIExecutor
    implements MxCLIMsgBundleKeys
{
    private static final String     TRACER_NAME  =  "MxToolBoxListTabularCLIExecutor";
    private static final MxTracer   DEBUG        =  new MxTracer( TRACER_NAME );

    private static final String NAME_HEADING        = "NAME";
    private static final String ENABLED_HEADING     = "ENABLED?";
    private static final String DESCRIPTION_HEADING = "DESCRIPTION";

    private static final MxCLIMsgBundle myBundle = new MxCLIMsgBundle();


    /**
     *  This method formats and lists the toolbox list tabular style.
     *  Must obtain a maximum for the name string to do the formatting.
     *  A first pass over the collection calculates the maximum width of
     *  both the toolbox name and boolean, which is needed for field output
     *  formatting.  The objects are converted to strings in that first pass
     *  and the strings are kept so they need not be converted again to output.
     *
     *  @param  toolboxList  the toolbox list
     */
    protected void formatAndOutputList( Collection toolboxList )
    {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter( METHOD_NAME );

        int Row = 0;  // Array index for row
        int maxNameLength = 0;
        int maxEnabledLength = 0;

        // Field Headings.
        String toolboxNameHeading = myBundle.getString(
            MXTOOLBOX_NAME_HEADING, NAME_HEADING );

        String toolboxEnabledHeading = myBundle.getString(
            MXTOOLBOX_ENABLED_HEADING, ENABLED_HEADING );

        String toolboxDescriptionHeading = myBundle.getString(
            MXTOOLBOX_DESCRIPTION_HEADING, DESCRIPTION_HEADING );

        /*
         * Space for headings is initially taken into account to gain a
         * minimum width to allocate space for.  If this longest heading width
         * turns out to be larger than the length of either the toolboxName
         * or enabled strings, then all the data is simply left justified.
         * If the heading width is shorter, then all the data is aligned with
         * the heading part to make the output neater and uniform.
         */
        maxNameLength = toolboxNameHeading.length();
        maxEnabledLength = toolboxEnabledHeading.length();

        // Make a string array of the attributes.
        // One more to allow for headings
        int toolboxListSize = toolboxList.size();
        // Row 0 holds the headings, so toolbox i is stored at index i + 1; an empty list still
        // prints the heading row.
        String[] toolboxNames = new String[ toolboxListSize + 1 ];
        String[] enableFlags = new String[ toolboxListSize + 1 ];
        String[] descriptions = new String[ toolboxListSize + 1 ];

        toolboxNames[ 0 ] = toolboxNameHeading;
        enableFlags[ 0 ] = toolboxEnabledHeading;
        descriptions[ 0 ] = toolboxDescriptionHeading;

        // List the ToolBoxes in the list
        Iterator listIter = toolboxList.iterator();

        // Initialize the string array and maxima as determined by
        // the widths of the various column data.
        for ( Row = 0; listIter.hasNext(); Row++ )
        {
            MxToolBox aToolBox = ( MxToolBox ) listIter.next();

            MxToolBoxName toolboxName = aToolBox.getName();
            toolboxNames[ Row + 1 ] = toolboxName.toString();
            int toolboxNameLength = toolboxName.toString().length();
            maxNameLength = Math.max( maxNameLength, toolboxNameLength );

            // Boolean.toString gives "true" or "false", at most 5 characters, so "ENABLED?" (8)
            // usually sets this width.
            Boolean isEnabled = new Boolean( aToolBox.getIsEnabled() );
            enableFlags[ Row + 1 ] = (isEnabled).toString();
            int isEnabledLength = ( enableFlags[ Row + 1 ] ).length();
            maxEnabledLength = Math.max( maxEnabledLength, isEnabledLength );

            // The description is the last column and is never padded, so its length does not
            // affect the widths.
            descriptions[ Row + 1 ] = aToolBox.getDescription();
        }

        // Make a character array of the maximum column attribute value
        // length to use for padding.  We allocate an extra character to
        // assure the width between columns is at least one char wide.

        int maxCharPadArrayLength = Math.max ( maxNameLength, maxEnabledLength ) ;
        // One extra space guarantees at least one blank column between fields; the array is as
        // wide as the widest padded column so every pad fits.
        char[] maxCharPadArray = new char[ maxCharPadArrayLength + 1 ];

        for ( int i = 0; i < maxCharPadArray.length; i++ )
        {
            maxCharPadArray[ i ] = ' ';
        }

        // Now output the result, padding each column with spaces.

        StringBuffer outBuffer = new StringBuffer();

        for ( int i = 0; i < toolboxNames.length; i++ )
        {
            int padSize;
            outBuffer.setLength(0);
            outBuffer.append( toolboxNames[ i ] );

            String message = new StringBuffer( "Listing tablular data for toolbox: " ).
                append( toolboxNames[ i ] ).toString();
            DEBUG.log( message );
            // Example: with the widest name 10 and this name 4, the pad is 7 spaces, so the next
            // column starts at offset 11.
            padSize = maxNameLength - toolboxNames[ i ].length() + 1;
            outBuffer.append( maxCharPadArray, 0, padSize );
            outBuffer.append( enableFlags[ i ] );
            padSize = maxEnabledLength - enableFlags[ i ].length() + 1;
            outBuffer.append( maxCharPadArray, 0, padSize );
            // A null description is appended by StringBuffer as the text "null".
            outBuffer.append( descriptions[ i ] );
            myOutPrintWriter.println( outBuffer.toString() );
        }


        DEBUG.exit( METHOD_NAME );

    }  /*  end of formatAndOutputList()   */

}   /*  end of class  *****************************************************/
/* End of file */
