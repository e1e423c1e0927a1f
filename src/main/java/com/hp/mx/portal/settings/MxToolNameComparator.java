package com.hp.mx.portal.settings;

import com.hp.mx.core.objectmodel.MxObjectID;

import java.util.Comparator;

/**
 * Compare two tool object IDs by name.
 */
public class MxToolNameComparator implements Comparator
{ 
  /**
     Compares two tools by name.
     @param obj Object to compare (cast to MxObjectID).
     @param obj2 Object to compare (cast to MxObjectID).
     @return 1 if first object name > second object name, otherwise -1.
  */
  public int compare(Object obj, Object obj2)
  {
    // Compares the object names of the IDs, ignoring case. Never returns 0.
    if (((MxObjectID)obj).getObjectName().compareToIgnoreCase(((MxObjectID)obj2).getObjectName()) > 0)
      return 1;
    else
      return -1;
  }
  
  public boolean equals(Object obj)
  {
    return obj.equals(this);
  }
}
