package com.hp.mx.security;

import com.hp.mx.utilities.DebugOutput;

import java.util.HashMap;
import java.util.Iterator;

/*
 * This class will keep track of an SsoUser's authorization. This includes the following;
 * webapp authorization for each webapp that the user has accessed
 * global webapp authorization for all other webapps
 * whether the authorization comes from the tool or the global sso_config
 * 
 */
class SsoAuthorizations {
	public static final String PARAM_ASSIGN = "=";
	public static final String PARAM_SEPARATE = ";";

	private HashMap authList = new HashMap(10);
	private int allAccessLevel = 0;
	private boolean isDirty = false;
	private String webappAuths = null;
	private int globalAuth = 0;
	private String globalAuthLabel = null;
	//true if user's authorizations are coming from the tool/bundled app
	//false if user's authorizations are coming from sso_config table
	private boolean toolBased = false;

	SsoAuthorizations(String gLabel) {
		authList = new HashMap(10);
		allAccessLevel = 0;
		webappAuths = null;
		globalAuth = 0;
		globalAuthLabel = gLabel;
	}

	synchronized void addAccess(String access) {
		// Split the access string and save the results
		String[] accesses = access.split("[;:]"); // Split on the semicolon or colon
		if (accesses != null) {
			for (int index = 0; index < accesses.length; index++) {
				// Check if access is valid
				if ((accesses[index] != null) && (accesses[index].length() > 0)) {
					DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] " +
							"access #" + index + ": " + accesses[index]);
					
					// Parse out the access level
					String webappName = accesses[index].substring(0, accesses[index].indexOf(PARAM_ASSIGN));
					String webappAccessName = accesses[index].substring(accesses[index].indexOf(PARAM_ASSIGN) + PARAM_ASSIGN.length()).toLowerCase();
					//Map the access level from String to int
					int webappAccess = 0;

					if (webappAccessName.startsWith("admin"))
						webappAccess = 4;
					else if (webappAccessName.startsWith("oper"))
						webappAccess = 3;
					else if (webappAccessName.startsWith("user"))
						webappAccess = 2;
					
					//Update the authorizations list for this user, kept in a HashMap
					//instead of a Vector whose length is dependent on the max mx access level
					
					//Update the global auth list if this webapp is the global auth label
					if (webappName.equalsIgnoreCase(globalAuthLabel)) {
						//Since we use a hash, we do not want to add the global label into 
						//the authList. We have a separate element so we don't use up resources
						if (allAccessLevel < webappAccess) {
							DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] " +
									"updating global access: " + webappAccess);
							allAccessLevel = webappAccess;
							isDirty = true;
						}
					}
					else {
						Integer accessObj = (Integer)authList.get(webappName);
						if (accessObj == null || accessObj.intValue() < webappAccess) {
							DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] " +
								  "updating webapp access list for " + webappName + ":" + webappAccess);
							authList.put(webappName, new Integer(webappAccess));
							isDirty = true;
						}
					}
				}
			}
		}
	}
	
	synchronized void calculate() {
		if (!authList.isEmpty() || allAccessLevel > 0) {
			DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] Calculating auth list");
			StringBuffer sb = new StringBuffer();
	
			Iterator keysIt = authList.keySet().iterator();
			while (keysIt.hasNext()) {
				String webapp = (String)keysIt.next();
				int access = ((Integer)authList.get(webapp)).intValue();
				sb.append(webapp)
				  .append(PARAM_ASSIGN)
				  .append(access)
				  .append(PARAM_SEPARATE);

				if (SsoManager.ssoDebug.check(30))
					DebugOutput.log(SsoManager.ssoDebug, 30, "[SsoAuth] So far, auth list is: " + sb.toString());
			}
			
			//Save the webappAuths and global auth levels
			webappAuths = sb.toString();
			if (webappAuths.endsWith(PARAM_SEPARATE))
				webappAuths = webappAuths.substring(0, webappAuths.length() - PARAM_SEPARATE.length());
			// Now save the global auth
			globalAuth = allAccessLevel;
		}
		isDirty = false;
	}

	//Checks if there are any authorizations in the list at all
	//Will return false if there is no global auth AND no webapp auth
	//Use getGlobalAuth(true) to evaluate the global authorizations.
	boolean hasAuths() {
		if (getGlobalAuth(true) > 0 ||
				getWebappAuths() != null)
			return true;

		return false;
	}
	
	String getWebappAuths() {
		if (isDirty) 
			calculate();

		if (webappAuths != null && webappAuths.length() > 0) {
			//if the authorizations are coming from the tool/bundledApp, then return their webapp auths
			//otherwise, they come from the sso_config as global auths, so return null
			if (toolBased)
				return webappAuths;
			else
				return null;
		}
		// There are no auths in the authList
		return null;
	}

	//will not return any global authorizations
	//that have explicit authorizations already existing in the sso_authorization
	//due to the toolBased == true
	int getGlobalAuth() {
		return getGlobalAuth(false);
	}
	
	int getGlobalAuth(boolean force) {
		if (isDirty) 
			calculate();

		if (!force && getWebappAuths() != null) {
			return 0;
		}
		else
			return globalAuth;
	}

	void setToolBased(boolean tb) {
		toolBased = tb;
	}

	boolean getToolBased() {
		return toolBased;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(globalAuthLabel + PARAM_ASSIGN + getGlobalAuth() + "[" + getGlobalAuth(true) + "]");
		String waAuths = getWebappAuths();
		if (waAuths != null)
			sb.append(PARAM_SEPARATE + waAuths);
		if (toolBased)
			sb.append("[T]");
		else
			sb.append("[G]");

		return sb.toString();
	}

} //end SsoAuthorizations
