/*
 * Looks up the default administrator user through the user controller. The lookup runs in a core
 * transaction keyed by an object ID built from the rights string. Any exception is printed and
 * yields null.
 */
package com.hp.mx.utilities;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;

/**
 * Provides program access to the default user defined in the CMS.
 */
 
public class MxDefaultUser
{
	public static MxUser getDefaultUser(String rights)
	{
		MxUser user = null;
		
		try {
			MxUserName userName = new MxUserName(rights);
			MxTransaction transaction  = new MxCoreTransaction(new MxObjectID(userName));
			// The controller is given only the transaction, so the rights string reaches it solely
			// through that object ID.
			user = MxUserController.getDefaultController().getDefaultAdminUser(transaction);
		} catch (Exception e) {
			System.out.println("in MxDefaultUser.getDefaultUser - error retrieving user: " + e);
		}
		
		return user;
	}
}
