package com.hp.mx.portal.settings;

import com.hp.mx.core.toolboxmanager.MxToolBox;

import java.util.Comparator;

/**
 * Tool box comparison for sort.
 */
public class MxToolBoxComparator implements Comparator
{ 
  /**
     Compares two tool boxes by name.
     @param toolbox1 Tool box object to compare (cast to MxToolBox).
     @param toolbox2 Tool box object to compare (cast to MxToolBox).
     @return 1 if first object name > second object name, otherwise -1.
  */
  public int compare(Object toolbox1, Object toolbox2)
  {
    // Never returns 0, so tool boxes with equal names keep no stable relative order.
    if (((MxToolBox)toolbox1).getNameString().compareToIgnoreCase(((MxToolBox)toolbox2).getNameString()) > 0)
      return 1;
    else
      return -1;
  }
  
  public boolean equals(Object obj)
  {
    return obj.equals(this);
  }
}
