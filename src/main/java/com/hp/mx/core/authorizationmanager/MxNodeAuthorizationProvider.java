package com.hp.mx.core.authorizationmanager;

import java.util.Vector;

/**
 * Supplies the node authorizations.
*/
public interface MxNodeAuthorizationProvider
{
	/** 
	 * Returns the node authorization vector.
	 * 
	 * @return The node authorization vector.
	 */
	public Vector getNodeAuthorizations ( );
}
