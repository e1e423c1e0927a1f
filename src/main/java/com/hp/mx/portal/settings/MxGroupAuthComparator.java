/*
 * Orders authorizations by user name, ignoring case, and uses the toolbox name, also ignoring
 * case, only when the user names match.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.authorizationmanager.MxAuthorization;

import java.util.Comparator;

class MxGroupAuthComparator implements Comparator
{
	public int compare(Object auth1,Object auth2)
	{

		String userOfAuth1 = new String(((MxAuthorization)auth1).getUserName().toString());
		String userOfAuth2 = new String(((MxAuthorization)auth2).getUserName().toString());

		String toolboxOfAuth1 = new String(((MxAuthorization)auth1).getToolBoxName().toString());
		String toolboxOfAuth2 = new String(((MxAuthorization)auth2).getToolBoxName().toString());

		if(userOfAuth1.compareToIgnoreCase(userOfAuth2)>0)
			return 1;
		else if(userOfAuth1.compareToIgnoreCase(userOfAuth2)<0)
			return -1;
		else
		{
			// When toolboxes match too, -1 is returned, so no two authorizations ever compare as
			// equal.
			if(toolboxOfAuth1.compareToIgnoreCase(toolboxOfAuth2)>0)
				return 1;
			else
				return -1;
		}

	}


	public boolean equals(Object obj)
	{
		// All MxGroupAuthComparator are equal.
		// They are used only for sorting MxAuthorization objects.
		return obj instanceof MxGroupAuthComparator;
	}
}
