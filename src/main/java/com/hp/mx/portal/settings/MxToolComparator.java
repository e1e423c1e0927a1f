package com.hp.mx.portal.settings;

import com.hp.mx.core.toolmanager.MxTool;

import java.util.Comparator;

/**
 * Tool comparison class for sort utils.
 */
public class MxToolComparator implements Comparator
{ 
  /**
     Compares two tools by name.
     @param tool1 Tool object to compare (cast to MxTool).
     @param tool2 Tool object to compare (cast to MxTool).
     @return 1 if first object name > second object name, otherwise -1.
  */
  public int compare(Object tool1, Object tool2)
  {
    // Never returns 0. Names equal ignoring case compare as less either way.
    if (((MxTool)tool1).getNameString().compareToIgnoreCase(((MxTool)tool2).getNameString()) > 0)
      return 1;
    else
      return -1;
  }
  
  public boolean equals(Object obj)
  {
    return obj.equals(this);
  }
}
