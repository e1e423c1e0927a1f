/*
 * Orders MxUser objects by name ignoring case, returning 1 when the first name is greater and -1
 * otherwise.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.util.Comparator;

/**
 * User comparison class for sort utils.
 */
class MxUserComparator implements Comparator
{
  
  public int compare(Object user1, Object user2)
  {
    if (((MxUser)user1).getNameString().compareToIgnoreCase(((MxUser)user2).getNameString()) > 0)
      return 1;
    else
      return -1;
  }
  
  public boolean equals(Object obj)
  {
    return obj.equals(this);
  }
}
