package com.hp.mx.portal.settings;

import java.util.Comparator;

/**
 * Tool Group comparison class for sort utils.
 */
public class MxToolGroupComparator implements Comparator
{ 
  /**
     Compares two tool groups by name.
     @param toolGroup Tool group name to compare (cast to String).
     @param toolGroup2 Tool group name to compare (cast to String).
     @return 1 if first name > second name, otherwise -1.
  */
  public int compare(Object toolGroup, Object toolGroup2)
  {
    // Elements must be Strings. Equal names return -1, never 0.
    if (((String)toolGroup).compareToIgnoreCase((String)toolGroup2) > 0)
      return 1;
    else
      return -1;
  }
  
  public boolean equals(Object obj)
  {
    return obj.equals(this);
  }
}
