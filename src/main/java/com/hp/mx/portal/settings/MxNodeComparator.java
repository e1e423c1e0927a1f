package com.hp.mx.portal.settings;

import com.hp.mx.core.nodemanager.MxNode;

import java.util.Comparator;

// This comparator class implementation is used to sort the nodes
// when listing them in the UI pane.

class MxNodeComparator implements Comparator{
  /**
   * Case-insensitive order by node name; names that compare equal give -1, never 0.
   */
  public int compare(Object node1, Object node2){
    // Return 1 if node1 > node2, otherwise -1
    if (((MxNode)node1).getNameString().compareToIgnoreCase(((MxNode)node2).getNameString()) > 0) {
        return 1;
    } else {
        return -1;
    }
  }
  public boolean equals(Object obj){
    return obj.equals(this);
  }
}
