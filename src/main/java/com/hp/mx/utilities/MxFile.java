package com.hp.mx.utilities;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;

/**
 * A File that can be secured, and the listing of a directory by file name filter.
 */
public class MxFile extends File
{
	public MxFile(String pathname)
	{
		super(pathname);
	}

	public MxFile(File parent, String child)
	{
		super(parent, child);
	}

	/**
	 * Leaves this file to its owner alone, creating it empty if it does not exist yet.
	 * @throws SecurityException if the file cannot be created or secured
	 */
	public void setSecurityLevel(MxFileSecurity security)
	{
		MxFileUtil.secureFile(this, security);
	}

	/**
	 * Returns the files of a directory that the filter accepts, sorted by name; none if the
	 * directory does not exist or cannot be read.
	 */
	public static File[] getFilesByExt(File directory, FilenameFilter filter)
	{
		File[] files = directory.listFiles(filter);
		if (files == null)
		{
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}
}
