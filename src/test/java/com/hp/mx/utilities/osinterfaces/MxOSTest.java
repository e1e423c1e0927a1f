/*
 * Checks MxOS's user lookups against the JDK's UnixSystem view of the running process, and checks
 * chmod's resulting file mode and the exception it throws for a missing file. These tests need a
 * Unix host.
 */
package com.hp.mx.utilities.osinterfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hp.mx.exceptions.MxFileIOException;
import com.sun.security.auth.module.UnixSystem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The operating system calls of libMxOS: the user lookups of the command line and the tool runner,
 * and the file mode that the tool output files are left with.
 */
public class MxOSTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void userLookupsNameTheProcessUser() throws Exception
	{
		UnixSystem self = new UnixSystem();
		assertEquals(self.getUsername(), MxOS.getCurrentLoginName());
		// Feeding getUID the result of getCurrentLoginName also checks that the two lookups agree.
		assertEquals(self.getUid(), MxOS.getUID(MxOS.getCurrentLoginName()));
	}

	@Test
	public void unknownUserNameIsThrown()
	{
		try
		{
			MxOS.getUID("mxnosuchuser");
			fail("an unknown user name has no UID");
		}
		catch (MxOSUndefinedUserNameException e)
		{
			// The message key is compared rather than the text.
			assertEquals("JNI_OS_UNDEFINED_USER_MESSAGE", e.getMessageKey());
		}
	}

	@Test
	public void chmodSetsTheModeAndThrowsOnAMissingFile() throws Exception
	{
		File file = folder.newFile("output");
		MxOS.chmod(file, MxFileModeIfc.ROOTONLY);
		// ROOTONLY leaves read, write and execute for the owner only.
		assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath())));

		File missing = new File(folder.getRoot(), "missing");
		try
		{
			MxOS.chmod(missing, MxFileModeIfc.COMMON);
			fail("chmod of a missing file");
		}
		catch (MxFileIOException e)
		{
			assertEquals("JNI_IO_ERROR_ON_CHMOD_MESSAGE", e.getMessageKey());
			// The first message parameter is the file's absolute path.
			assertEquals(missing.getAbsolutePath(), e.getMessageParameterList()[0]);
		}
	}
}
