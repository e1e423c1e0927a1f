/*
 * Orders authorizations for sorting, first by user name ignoring case, then, within one user, by
 * the node or node group they cover. Two node authorizations compare by node name and two group
 * authorizations by group name. A node against a group returns 1, and any other mix returns -1, so
 * the first argument sorts before the second.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;

import java.util.Comparator;

/**
 * Comparison of two MxToolBox Authorizations for sort.
 */
class MxToolBoxAuthComparator implements Comparator
{
  public int compare(Object auth1, Object auth2)
  {
    // Both arguments are cast to MxAuthorization before any comparison, so an element of another
    // type throws ClassCastException.
    String userOfAuth1 = new String(((MxAuthorization)auth1).getUserName().toString());
    String userOfAuth2 = new String(((MxAuthorization)auth2).getUserName().toString());
    
    MxAuthorization MxAuth1 = (MxAuthorization)auth1;
    MxAuthorization MxAuth2 = (MxAuthorization)auth2;
    
    
    // Users that tie here, such as "Admin" and "admin", fall through to the type checks below.
    if (userOfAuth1.compareToIgnoreCase(userOfAuth2) > 0)
    {
      return 1;
    }
    else if (userOfAuth1.compareToIgnoreCase(userOfAuth2) < 0)
    {
      return -1;
    }
    else if ((MxAuth1 instanceof MxNodeAuthorization) && (MxAuth2 instanceof MxNodeAuthorization))
          {
              String nodeOfAuth1 = new String(((MxNodeAuthorization)MxAuth1).getNodeName().toString());
              String nodeOfAuth2 = new String(((MxNodeAuthorization)MxAuth2).getNodeName().toString());

              if (nodeOfAuth1.compareToIgnoreCase(nodeOfAuth2) > 0)
              {
                  return 1;
              }
              else
              {
                  return -1;
              }

          }
    else if ((MxAuth1 instanceof MxNodeGroupAuthorization) && (MxAuth2 instanceof MxNodeGroupAuthorization))
          {
              String groupOfAuth1 = new String(((MxNodeGroupAuthorization)MxAuth1).getNodeGroupName().toString());
              String groupOfAuth2 = new String(((MxNodeGroupAuthorization)MxAuth2).getNodeGroupName().toString());

              if (groupOfAuth1.compareToIgnoreCase(groupOfAuth2) > 0)
              {
                  return 1;
              }
              else
              {
                  return -1;
              }
          }
    else if ((MxAuth1 instanceof MxNodeAuthorization) && (MxAuth2 instanceof MxNodeGroupAuthorization))
            
     {
         // Because of this branch, group entries sort ahead of node entries for the same user.
         return 1;
     }
    
    else
        {
            return -1;
        }
  }
  
  public boolean equals(Object obj)
  {
    return obj.equals(this);
  }
}
