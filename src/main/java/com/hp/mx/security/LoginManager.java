package com.hp.mx.security;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.net.InetAddress;

public interface LoginManager
{


	/* Login User
	 * @param domain
	 * @param userName
	 * @param password
	 * @return MxUser if user authenticates, null otherwise
	 */
	MxUser loginUser(String domain, String userName, String password, InetAddress matchAddress);


	/* Is Valid User
	 * @param domain
	 * @param userName
	 * @param boolean logon, whether to log security event to logging (only for logon attempts)
	 * @return MxUser if the account exists, null otherwise
	 */
	MxUser isValidUser(String domain, String userName, boolean logon);

} // end of interface
