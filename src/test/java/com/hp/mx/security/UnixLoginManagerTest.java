/*
 * Creates a throwaway operating system account before each test and deletes it after each one. The
 * test checks that osLoginUser returns 0 for the right password and -1 for a wrong password or an
 * unknown user.
 */
package com.hp.mx.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

import com.sun.security.auth.module.UnixSystem;

import java.io.File;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The operating system sign-in of the portal through libMxPAMAuthRealm: PAM accepts the user's
 * password and refuses any other. Needs root to create the user; skipped otherwise.
 */
public class UnixLoginManagerTest
{
	private static final String USER = "mxpamtest";
	private static final String PASSWORD = "Mx-pam.test1";

	/**
	 * Stdin is always closed so chpasswd sees end of input; output is discarded and the exit code
	 * returned.
	 */
	private static int run(String input, String... command) throws Exception
	{
		Process p = new ProcessBuilder(command).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		OutputStream in = p.getOutputStream();
		if (input != null)
		{
			in.write(input.getBytes("UTF-8"));
		}
		in.close();
		return p.waitFor();
	}

	@Before
	public void createUser() throws Exception
	{
		assumeTrue(new UnixSystem().getUid() == 0 && new File("/usr/sbin/useradd").exists());
		// Clears a leftover account; its exit code is ignored.
		run(null, "/usr/sbin/userdel", USER);
		assertEquals(0, run(null, "/usr/sbin/useradd", "-M", USER));
		assertEquals(0, run(USER + ":" + PASSWORD + "\n", "/usr/sbin/chpasswd"));
	}

	@After
	public void removeUser() throws Exception
	{
		// Only root could have created the account, so cleanup is skipped otherwise.
		if (new UnixSystem().getUid() == 0)
		{
			run(null, "/usr/sbin/userdel", USER);
		}
	}

	@Test
	public void passwordIsCheckedByPam()
	{
		UnixLoginManager manager = new UnixLoginManager();
		assertEquals(0, manager.osLoginUser(null, USER, PASSWORD));
		assertEquals(-1, manager.osLoginUser(null, USER, PASSWORD + "x"));
		// An account that does not exist gets the same -1 as a wrong password.
		assertEquals(-1, manager.osLoginUser(null, "mxnosuchuser", PASSWORD));
	}
}
