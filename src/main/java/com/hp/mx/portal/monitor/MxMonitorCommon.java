package com.hp.mx.portal.monitor;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Shared constants and privilege checks for the monitor pages.
 */
public class MxMonitorCommon
{
	private static final DebugSubsystem m_debug =
	DebugOutput.getDebugSubsystem("UINavigation");

	public static final String MXMONITOR_IMG_DIR        = "/mxportal/monitor/img";

	/**
	 * <p>Returns true if the passed in user has permission to modify public lists.
	 * <p><b>Required Privileges:</b><ul>
	 *      <li>None</ul>
	 *
	 * @param   theUser         MxUser to check.
	 * @return  boolean true    if the user has permission to modify public lists.
	 */
	static public boolean hasPubListModPriv(MxUser theUser)
	{
	    final String METHOD_NAME = "MxMonitorCommon:hasPubListModPriv()";
	    m_debug.enter(METHOD_NAME);

	    boolean hasModPriv = false;

	   	//-----------------------------------------------------------------------------
	 	// Check to see if the user has the permission to modify public lists.
	 	//-----------------------------------------------------------------------------

	 	hasModPriv = theUser.hasPrivilege(MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE);
		m_debug.exit(METHOD_NAME);
		return hasModPriv;
	}
}
