package com.hp.mx.core.utilities;

/**
 * The TreeInitializer interface is used to build a tree from somewhere.
 * The intent is that it initializes one node at a time, so that it is
 * easy to use with a DbCursor, or some such thing.  Other constraints
 * force the structure of the tree to be fixed -- in particular, the
 * path at a given node does not change.  It is fixed.
 *
 * This is use in conjunction with a Tree.  Then when you build the tree
 * you can do it with something like this:
 * <pre>
 * t.initializeFromTable(new TreeInitializer() {
 *    public TreeElement createNode(String path, Object extra) {
 *	      return new SomeTreeElementSubclass(path, extra);
 *    }
 *    public String fixup(String path, boolean part, Object extra) {
 *       ...;
 *    }
 *
 *   public boolean equals(String path1, String path2) { 
 *	   return (path1.equals(path2));
 *   }
 * 
 *   public boolean hasExtraData() {
 *	   return(true);
 *   }
 *
 *   public Object getDefaultValue() {
 *      return(new Integer(0));
 *   }
 *  } );
 * </pre>
 * to create a set of nodes for each row in the table with the proper
 * type of node for this tree.
 *
 * @see Tree
 * @see TreeElement
 */

public interface TreeInitializer {

    /**
     * Do the fixup on a path that comes in.   The preferred separator
     * character will be a forward slash.
     *
     * @param path the path coming in
     * @param part if false, make a complete path, otherwise a part
     * @param extra if exict, store in a map keyed to the table name
     * @return the fixed up string representing the path
     */
  
    public String fixup(String path, boolean part, Object extra);

    /**
     * Do a compare with the path and pathkey for sorting within
     * a class.  if they are equal, compare probably got them
     * from different tables.
     */

    public boolean equals(String p1, String p2);

    /**
     * create a node for this tree.
     *
     * @param path is the Java String for the path handy for putting in the Node
     * @param extra the extra data for the node
     * @return a TreeElement completely formed and ready to hang on the tree
     */

    public TreeElement createNode(String path, Object extra);

    /**
     * check to see if the nodes extra data is non null
     */
    public boolean hasExtraData();

    /**
     * Value used for a node that has no extra data. The example above returns an Integer of zero.
     * Each call may return a new object, so callers should not depend on identity.
     */
    public Object getDefaultValue();
}
