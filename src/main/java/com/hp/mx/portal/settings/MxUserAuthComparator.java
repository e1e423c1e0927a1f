/*
 * Orders authorizations for the user settings page, first by tool box name ignoring case, then by
 * what each one covers. Two node authorizations compare by node name and two group authorizations
 * by group name. A node against a group returns 1, and any other mix returns -1.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;

import java.util.Comparator;

/**
 * Compare two authorization objects for the user settings page.
 */
class MxUserAuthComparator implements Comparator
{
  public int compare(Object auth1, Object auth2)
  {
    // Both arguments are cast to MxAuthorization before any comparison, so an element of another
    // type throws ClassCastException.
    String toolboxOfAuth1 = new String(((MxAuthorization)auth1).getToolBoxName().toString());
    String toolboxOfAuth2 = new String(((MxAuthorization)auth2).getToolBoxName().toString());
    
    MxAuthorization MxAuth1 = (MxAuthorization)auth1;
    MxAuthorization MxAuth2 = (MxAuthorization)auth2;
    
    
    // Tool box names that tie, such as "Monitor" and "monitor", fall through to the type checks
    // below.
    if (toolboxOfAuth1.compareToIgnoreCase(toolboxOfAuth2) > 0)
    {
      return 1;
    }
    else if (toolboxOfAuth1.compareToIgnoreCase(toolboxOfAuth2) < 0)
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
         // Because of this branch, node group authorizations sort ahead of node authorizations
         // within one tool box.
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
