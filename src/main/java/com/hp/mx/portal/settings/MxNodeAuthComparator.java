/*
 * Orders MxAuthorization objects for sorting. User names are compared ignoring case, and toolbox
 * names only when the users tie. Arguments are cast without checks, so any other type throws
 * ClassCastException.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthorization;

import java.util.Comparator;

// Sorts authorizations by user name, then by toolbox name, ignoring case.

class MxNodeAuthComparator implements Comparator{
  public int compare(Object auth1, Object auth2){
    String userOfAuth1 = new String(((MxAuthorization)auth1).getUserName().toString());
    String userOfAuth2 = new String(((MxAuthorization)auth2).getUserName().toString());
    String toolboxOfAuth1 = new String(((MxAuthorization)auth1).getToolBoxName().toString());
    String toolboxOfAuth2 = new String(((MxAuthorization)auth2).getToolBoxName().toString());
    
      // Return 1 if auth1 > auth2, otherwise -1
    if (userOfAuth1.compareToIgnoreCase(userOfAuth2) > 0) {
        return 1;
    } else if (userOfAuth1.compareToIgnoreCase(userOfAuth2) < 0) {
        return -1;
    } else {
	if (toolboxOfAuth1.compareToIgnoreCase(toolboxOfAuth2) > 0) {
	    return 1;
	}
	else {
	    // This branch is also reached when the toolbox names match ignoring case, so compare
	    // returns only 1 or -1 and never 0.
	    return -1;
	}
    }
  }
  public boolean equals(Object obj){
    return obj.equals(this);
  }
}
