package com.hp.mx.portal.applet.utilities;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <B>TreeSorter</B> sorts Enumerations of DefaultMutableTreeNodes. <I>Enjoy!</I>
 */
public class TreeSorter {

     /**
      * Holds the pivot's final index from the last partition; this shared state means one instance
      * should sort only one vector at a time.
      */
     int middle;

    /**
     *  The way this class works is to call sort() with a DefaultMutableTreeNode as the passed argument.
     *  sort() will do a breadth First enumeration and sort the children of each node in the enumeration of passed node
     *
     * @param  argNode DefaultMutableTreeNode to do a breadthFirstEnumeration on
     * @return         a DefaultMutableTreeNode with its children sorted
     */
    public DefaultMutableTreeNode sort(DefaultMutableTreeNode argNode) {

        // The traversal is breadth first, so the children of every node in the subtree get sorted.
        Enumeration be = argNode.breadthFirstEnumeration();

        while (be.hasMoreElements()) {
            DefaultMutableTreeNode curNode = (DefaultMutableTreeNode) be.nextElement();
            if (curNode.getChildCount() > 0) {
                Enumeration childrenEnum = curNode.children();

                Vector childrenVector = new Vector(curNode.getChildCount());
                while (childrenEnum.hasMoreElements()) {
                    childrenVector.addElement(childrenEnum.nextElement());
                }

                sortVectorOfDMTNodes(curNode, childrenVector);
            }
        }
        return argNode;
    }


    /**
     *  This is a wrapper for the private method qSort() it is here as a convenience/shorthand mechanism.
     *  Please note that the Vector v is actually <I>modified</I> by this sort
     *
     * @param  v      Vector of DefaultMutableTreeNode objects
     * @param  parentNode where the tree nodes live
     */

    public void sortVectorOfDMTNodes(DefaultMutableTreeNode parentNode, Vector v) {
        int n = v.size();
        if (n>1) {
            middle = n/2;
            qSort(parentNode, v, 0, n-1);
        }
    }

     /**
      * Actual recursive quick sort algorithm
      * @param  parentNode where the tree nodes live
      * @param  v      Vector of DefaultMutableTreeNode objects
      * @param  left   first index of the range to sort
      * @param  right  last index of the range to sort
      */

    private void qSort(DefaultMutableTreeNode parentNode, Vector v, int left, int right) {

        if (left < right) {
            qPartition(parentNode, v, left, right);
            // Reads middle, which was set by the partition just above.
            qSort(parentNode, v, left, middle-1);
            qSort(parentNode, v, middle+1, right);
        }
    }


    /**
     * This does a quick sort partition on a vector of DefaultMutableTreeNodes and orders them alphabeticly
     *
     * @param  v      Vector of DefaultMutableTreeNode objects
     * @param  parentNode where the tree nodes live
     */

    private void qPartition(DefaultMutableTreeNode parentNode, Vector v, int left, int right) {

            DefaultMutableTreeNode pivot = (DefaultMutableTreeNode)v.elementAt(left);
            int L = left;
            int R = right;
            int result;
            while (L < R)
            {

                // Compares toString() in upper case, so the order ignores case.
                while (((result =((DefaultMutableTreeNode)v.elementAt(L)).toString().toUpperCase().compareTo( pivot.toString().toUpperCase() ))<=0) && (L < right)){
                    L++;
                }

                while(((result =((DefaultMutableTreeNode)v.elementAt(R)).toString().toUpperCase().compareTo( pivot.toString().toUpperCase() ))>0) && (R >= left)){
                    R--;
                }
                if (L < R){
                    DefaultMutableTreeNode tempNodeLeft = (DefaultMutableTreeNode)v.elementAt(L);
                    DefaultMutableTreeNode tempNodeRight = (DefaultMutableTreeNode)v.elementAt(R);

                    // DefaultMutableTreeNode.insert removes a child from its old position first,
                    // so the tree order is kept in step with the vector swaps.
                    parentNode.insert(tempNodeRight, L);
                    parentNode.insert(tempNodeLeft, R);

                    v.insertElementAt(tempNodeRight, L);
                    v.removeElementAt(L+1);

                    v.insertElementAt(tempNodeLeft, R);
                    v.removeElementAt(R+1);
                }
            }
            // The pivot ends up at R, which becomes the split point for the recursive calls.
            middle = R;

            DefaultMutableTreeNode tempNodeLeft = (DefaultMutableTreeNode)v.elementAt(left);
            DefaultMutableTreeNode tempNodeMiddle = (DefaultMutableTreeNode)v.elementAt(middle);

            parentNode.insert(tempNodeMiddle, left);
            parentNode.insert(tempNodeLeft, middle);

            v.insertElementAt(tempNodeMiddle, left);
            v.removeElementAt(left+1);

            v.insertElementAt(tempNodeLeft, middle);
            v.removeElementAt(middle+1);

    }
}
