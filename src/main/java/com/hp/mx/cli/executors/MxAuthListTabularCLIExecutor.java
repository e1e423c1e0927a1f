/*
 * Prints visible authorizations as an aligned table with a heading row, in place of the parent's
 * colon-separated lines. Each column's width is the longest value in it, heading included, and one
 * space follows each padded column. Node group entries get a "g:" prefix so they can be told apart
 * from nodes in the shared last column. Rows keep the server's order and are not sorted.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIMsgBundle;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;

public class MxAuthListTabularCLIExecutor extends MxAuthListCLIExecutor
        implements MxCLIMsgBundleKeys
    {

    private static final String TRACER_NAME = "MxAuthListTabularCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    private static final String USER_NAME_HEADING = "USER";
    private static final String TOOLBOX_NAME_HEADING = "TOOLBOX";
    private static final String NODE_NAME_HEADING = "NODE/NODEGROUP";

    private static final MxCLIMsgBundle ourBundle = new MxCLIMsgBundle();
    
    protected void formatAndOutputList(List authorizationList)
        {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        // The headings come from the message bundle by key, with the English constants given as
        // the default.
        String userNameHeading = ourBundle.getString("MXAUTH_USER_NAME_HEADING",
            USER_NAME_HEADING);
        String toolboxNameHeading = ourBundle.getString(
            "MXAUTH_TOOLBOX_NAME_HEADING", TOOLBOX_NAME_HEADING);
        String nodeNameHeading = ourBundle.getString(
            "MXAUTH_NODE_NODE_GROUP_NAME_HEADING", NODE_NAME_HEADING);
        
        int userNameLength = 0;
        int toolboxNameLength = 0;
        // Widths start at the heading lengths so the headings always fit their columns.
        int maxUserNameLength = userNameHeading.length();
        int maxToolBoxNameLength = toolboxNameHeading.length();
        // The column arrays hold one extra slot, because row 0 is the heading row.
        int authCount = authorizationList.size();
        DEBUG.log("Read " + authCount + " authorization names. ");

        //Column values, with the headings in the first row.
        String[] userNameList = new String[authCount + 1];
        String[] toolboxNameList = new String[authCount + 1];
        String[] nodeNameList = new String[authCount + 1];
        userNameList[0] = userNameHeading;
        toolboxNameList[0] = toolboxNameHeading;
        nodeNameList[0] = nodeNameHeading;
        
        //Iterate through the list and build the strings for output.
        Iterator listIter = authorizationList.iterator();
        // Entry i goes to row i + 1, below the headings.
        int i = 0;
        while(listIter.hasNext() == true)
            {
            MxAuthorization auth = (MxAuthorization)listIter.next();

            //Get the user name.
            userNameList[i + 1] = auth.getUserName().toString();
            userNameLength = userNameList[i + 1].length();
            maxUserNameLength = Math.max(maxUserNameLength,
                userNameLength);

            //Get the toolbox name.
            toolboxNameList[i + 1] = auth.getToolBoxName().toString();
            toolboxNameLength = toolboxNameList[i + 1].length();
            maxToolBoxNameLength = Math.max(maxToolBoxNameLength,
                toolboxNameLength);
            
            //Check to see if node or node group authorization.
            if((auth instanceof MxNodeAuthorization) == true)
                {                
                MxNodeAuthorization nodeAuth = (MxNodeAuthorization)auth;
                // The node column is last, so its width is never measured or padded.
                nodeNameList[i + 1] = nodeAuth.getNodeName().toString();
                }
            else
                {
                MxNodeGroupAuthorization nodeAuth = (MxNodeGroupAuthorization)
                    auth;
                //Add leading group indicator for node group.
                nodeNameList[i + 1] = GROUP_INDICATOR + FIELD_DELIMITER +
                    nodeAuth.getNodeGroupName().toString();
                }
            i = i + 1;
            } //End while.

        // The pad array is one longer than the wider column. Every pad size is max - length + 1,
        // which falls between 1 and max + 1, so it always fits.
        int maxCharPadArrayLength = Math.max(maxUserNameLength,
            maxToolBoxNameLength);

        char[] maxCharPadArray = new char[maxCharPadArrayLength + 1];
        for(int j = 0; j < maxCharPadArray.length; j++)
            {
            maxCharPadArray[j] = ' ';
            }

        for(int j =0; j < userNameList.length; j++)
            {
            StringBuffer outBuffer = new StringBuffer(userNameList[j]);
            // For example, if the longest user name is 5 characters, "USER" (4 characters) gets 5
            // - 4 + 1 = 2 spaces and a 5-character name gets 1.
            int padSize = maxUserNameLength - userNameList[j].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            outBuffer.append(toolboxNameList[j]);
            padSize = maxToolBoxNameLength - toolboxNameList[j].length() + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);
            outBuffer.append(nodeNameList[j]);
            // The heading row prints first, then one line per authorization.
            myOutPrintWriter.println(outBuffer.toString());
            }
        
        DEBUG.exit(METHOD_NAME);
        }

    }
