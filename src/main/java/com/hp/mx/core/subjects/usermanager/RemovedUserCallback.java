package com.hp.mx.core.subjects.usermanager;

/**
 * Callback for objects that need to be told when a user is removed, so that
 * multiplexers, tasks, etc can drop their references to that user
 * without having to hold a reference to the usermanager controller.
 */

public interface RemovedUserCallback
{
		/**
		 * Remove all the user's stuff here.
		 * @param theUser - the user who is being removed
		 */
		public void removedUser(MxUser theUser);
}
