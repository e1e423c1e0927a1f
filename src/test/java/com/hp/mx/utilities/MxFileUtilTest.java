/*
 * Exercises the MxFileUtil and MxFile operations on files in a JUnit TemporaryFolder, which each
 * test gets empty and which is deleted afterwards. Two helpers write text into a file and render
 * its POSIX permissions as a nine-character string, so the permission checks need a POSIX file
 * system. The tests share no state beyond that folder.
 */
package com.hp.mx.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The file operations that the configuration code (com.hp.mx.config) and the secure property
 * files rest on.
 */
public class MxFileUtilTest
{
	/**
	 * JUnit requires a rule field to be public.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void write(File file, String text) throws IOException
	{
		// FileWriter truncates an existing file, so each write replaces the whole content, in the
		// platform's default charset.
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	private static String permissions(File file) throws IOException
	{
		// The string lists owner, group and other, e.g. "rw-------" for owner read and write only;
		// getPosixFilePermissions throws UnsupportedOperationException on a non-POSIX file system.
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
	}

	@Test
	public void secureFileCreatesAMissingFileForItsOwnerOnly() throws IOException
	{
		// MxRC secures the path of /etc/inittab before it writes the file anew there.
		File file = new File(folder.getRoot(), "inittab");
		// The file does not exist beforehand, so the assertions check both that it is created as a
		// regular file and that it gets the owner-only mode.
		MxFileUtil.secureFile(file, MxFileSecurity.ROOTONLY_FILE);
		assertTrue(file.isFile());
		assertEquals("rw-------", permissions(file));

		File directory = folder.newFolder("certstor");
		// The directory form adds owner execute, which is needed to enter the directory.
		MxFileUtil.secureFile(directory, MxFileSecurity.ROOTONLY_FILE_DIR);
		assertEquals("rwx------", permissions(directory));
	}

	@Test
	public void copyReplacesOnlyWhenAskedTo() throws IOException
	{
		// MxDatabaseProps makes database.props from its template this way.
		File template = folder.newFile("database.props.tpl");
		write(template, "DB=new\n");
		File props = folder.newFile("database.props");
		write(props, "DB=old\n");

		// With false the existing target is kept, so it still reads "DB=old\n"; with true it is
		// overwritten with the template's text.
		MxFileUtil.copy(template, props, false);
		assertEquals("DB=old\n", new String(Files.readAllBytes(props.toPath())));
		MxFileUtil.copy(template, props, true);
		assertEquals("DB=new\n", new String(Files.readAllBytes(props.toPath())));
	}

	/**
	 * The test passes only if SecurityException is thrown; any other exception, or none, fails it.
	 */
	@Test(expected = SecurityException.class)
	public void copyOfAMissingFileFailsAsASecurityException()
	{
		// MxConfigTask_DBContent catches SecurityException around each copy.
		MxFileUtil.copy(new File(folder.getRoot(), "missing.xml"), new File(folder.getRoot(), "copy.xml"), true);
	}

	@Test
	public void findLinesWithReturnsTheMatchingLinesForRemoval() throws IOException
	{
		File inittab = folder.newFile("inittab");
		write(inittab, "id:3:initdefault:\ncms1:2345:respawn:/opt/mx/bin/mxdomainmgr\n#cms2:2345:respawn:/opt/mx/bin/mxdtf\n");

		// Both lines containing either string come back in file order, the commented one included;
		// "id:3:initdefault:" matches neither.
		Collection found = MxFileUtil.findLinesWith(inittab, new String[] {"mxdomainmgr", "mxdtf"});
		assertEquals(Arrays.asList(new String[] {"cms1:2345:respawn:/opt/mx/bin/mxdomainmgr", "#cms2:2345:respawn:/opt/mx/bin/mxdtf"}),
			new ArrayList(found));
		// MxRC drops the comment lines from the result.
		for (Iterator i = found.iterator(); i.hasNext(); )
		{
			// Removing through the iterator requires the returned collection to support remove.
			if (((String) i.next()).startsWith("#"))
			{
				i.remove();
			}
		}
		assertEquals(1, found.size());
		// The single-string form finds only the commented cms2 line; the removal above changed the
		// returned collection, not the file.
		assertEquals(1, MxFileUtil.findLinesWith(inittab, "cms2").size());
	}

	@Test
	public void getFilesByExtListsTheSetupFilesInNameOrderAndNoneForAMissingDirectory() throws IOException
	{
		folder.newFile("tools.xml");
		folder.newFile("auth.xml");
		folder.newFile("readme.txt");
		// Of the three files only the two .xml ones pass the filter, and they come back sorted by
		// name, so auth.xml is first although it was created second.
		File[] files = MxFile.getFilesByExt(folder.getRoot(), MxSuffixFilter.XMLFILEFILTER);
		assertEquals(2, files.length);
		assertEquals("auth.xml", files[0].getName());
		// A missing directory gives an empty array, not null.
		assertEquals(0, MxFile.getFilesByExt(new File(folder.getRoot(), "none"), MxSuffixFilter.XMLFILEFILTER).length);
	}
}
