package com.hp.mx.core.tools.comparison;

import java.util.Vector;

/**
 * <p>
 * Object to hold all diff objects related to list of existing objects. eg: Existing cards, sp, users...
 * </p>
 */

public class MxDiffExtraRecObj {

    // Data Structures

    /**
     * List of extra input mse to other nodes
     */
    private Vector[] myExtraRecMsgs;

    /**
     * <p>
     * Create the type to hold diffs to objects that are not part of 'one to one' comparison ie. may have multiple records in input pairs
     * </p>
     * 
     * @param numNodes
     *            Number of nodes we are comparing with
     */
    MxDiffExtraRecObj(int numNodes)
    {
        // Set array to the number of nodes we are comparing and init each array
        myExtraRecMsgs = new Vector[numNodes];
        for (int i = 0; i < numNodes; i++)
            myExtraRecMsgs[i] = new Vector();
    }

    /**
     * <p>
     * Set additional records missing from one input set
     * </p>
     * 
     * @param nodeIndex
     *            The index of the loop variable of the node that maps to input set that contains these
     * @param sMsg
     *            A message describing each extra records on th eother input set
     */
    void setExtraMsg(int nodeIndex, String sMsg)
    {
        // nodeIndex must lie in 0 to numNodes-1; messages build up in the order they are added,
        // and duplicates are kept.
        myExtraRecMsgs[nodeIndex].addElement(sMsg);
    }

    /**
     * <p>
     * Return a message describing the diffs between this category and targetted nodes set
     * </p>
     * 
     * @param nodeIndex
     *            The index of the loop variable of the node that maps to input set
     * @return The message describing any extra records on the other input set
     */
    Vector getExtraMsgs(int nodeIndex)
    {
        // The live Vector is returned, so a caller's changes show up in this object; a node with
        // no extras gives an empty Vector, not null.
        return myExtraRecMsgs[nodeIndex];
    }
}
