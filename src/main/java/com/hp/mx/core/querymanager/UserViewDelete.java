/*
 * Listens for user removal events and tells View which user was removed and which user removed it.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;

class UserViewDelete
	implements MxEventListener, MxEventType_t.Values
{
	public void processEvent(MxEvent event)
	{
		MxEventType_t eType = event.getEventType();
		// The payload is cast before the event type is checked, so every event delivered here must
		// carry an MxUser or null.
		MxUser user = (MxUser)event.getPayload();

		if ((null != user) && (eType.equals(MxEventType_t.Values.OBJECT_REMOVED_EVENT)))
		{
			MxUser deletingUser = null;

			try
			{
				MxUserName uName = new MxUserName(user.getModifiedBy());
				MxObjectID uID = new MxObjectID(uName);
				// The remover is looked up by the removed user's modifiedBy name; if that throws,
				// View.userRemoved still runs with a null remover.
				deletingUser = MxUserController.getDefaultController().getUser(uID);
			}
			catch (MxException e)
			{
				e.printStackTrace();
				deletingUser = null;
			}

			View.userRemoved(user, deletingUser);
		}
	}
}
