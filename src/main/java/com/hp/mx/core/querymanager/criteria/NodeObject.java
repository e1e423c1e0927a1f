package com.hp.mx.core.querymanager.criteria;

import java.io.Serializable;

/**
 * Object for the nodes inside the advanced tab (tree)
 * 
 */
class NodeObject implements Serializable {

  private String queryName;
  private String displayName;

  /**
   * constructor.
   * 
   * @param queryName
   *          the query Name.
   * @param displayName
   *          the display Name.
   */
  public NodeObject(String queryName, String displayName) {
    this.queryName = queryName;
    this.displayName = displayName;
  }

  /**
   * Returns a String representation of this object.
   * 
   * @return a String representation of this object.
   */
  public String toString() {
    // The display name is what tree renderers show for this node.
    return this.displayName;
  }

  /**
   * Returns the query name of this NodeObject.
   * 
   * @return the query name of this NodeObject.
   */
  public String getQueryName() {
    return this.queryName;
  }

  /**
   * Returns true if the specified Object is the equal to this NodeObject, false otherwise.
   * 
   * @param obj
   *          the Object to be compared to this NodeObject.
   * @return true if the specified Object is the equal to this NodeObject, false otherwise.
   */
  @Override
  public boolean equals(Object obj) {
    // Equality compares only the display name against the other object's toString, so a NodeObject
    // equals any object with the same text. hashCode is not overridden to match.
    return obj != null && this.displayName.equals(obj.toString());
  }
}
