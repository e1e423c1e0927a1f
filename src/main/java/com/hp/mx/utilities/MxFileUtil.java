package com.hp.mx.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.ArrayList;
import java.util.Collection;

/**
 * File operations of the configuration and security code. A failure is thrown as a
 * SecurityException naming the file, as the callers expect.
 */
public class MxFileUtil
{
	private MxFileUtil()
	{
	}

	/**
	 * Creates an empty file, and the directories above it, if the file does not exist.
	 */
	public static void create(File file)
	{
		try
		{
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null)
			{
				parent.mkdirs();
			}
			file.createNewFile();
		}
		catch (IOException e)
		{
			throw new SecurityException("Cannot create the file " + file + ": " + e.getMessage());
		}
	}

	/**
	 * Leaves a file or directory to its owner alone. A path that does not exist yet is created as
	 * an empty file first, so that what is then written to it is never open to others.
	 */
	public static void secureFile(File file, MxFileSecurity security)
	{
		try
		{
			if (!file.exists())
			{
				file.createNewFile();
			}
			Files.setPosixFilePermissions(file.toPath(),
				PosixFilePermissions.fromString(file.isDirectory() ? "rwx------" : "rw-------"));
		}
		catch (IOException e)
		{
			throw new SecurityException("Cannot secure the file " + file + " (" + security + "): " + e.getMessage());
		}
	}

	/**
	 * Copies a file. An existing destination is replaced if overwrite is set and kept otherwise.
	 */
	public static void copy(File source, File destination, boolean overwrite)
	{
		if (destination.exists() && !overwrite)
		{
			return;
		}
		try
		{
			Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw new SecurityException("Cannot copy the file " + source + " to " + destination + ": " + e);
		}
	}

	/**
	 * Returns the lines of a text file that contain any of the given strings, in file order.
	 */
	public static Collection findLinesWith(File file, String[] patterns)
	{
		ArrayList lines = new ArrayList();
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new FileReader(file));
			String line;
			while ((line = in.readLine()) != null)
			{
				for (int i = 0; i < patterns.length; i++)
				{
					if (line.indexOf(patterns[i]) != -1)
					{
						lines.add(line);
						break;
					}
				}
			}
		}
		catch (IOException e)
		{
			throw new SecurityException("Cannot read the file " + file + ": " + e.getMessage());
		}
		finally
		{
			try { if (in != null) in.close(); } catch (IOException e) { }
		}
		return lines;
	}

	/**
	 * Returns the lines of a text file that contain the given string, in file order.
	 */
	public static Collection findLinesWith(File file, String pattern)
	{
		return findLinesWith(file, new String[] {pattern});
	}
}
