package com.hp.mx.utilities;

import com.hp.mx.utilities.enum_.MxBasicEnum;

/**
 * The access that MxFileUtil.secureFile gives a file or directory. Every level leaves it to its
 * owner alone (root, as the server runs): files readable and writable, directories also
 * searchable. The levels differ only where access lists tell files, directories and inherited
 * entries apart, which POSIX permissions do not.
 */
public class MxFileSecurity extends MxBasicEnum
{
	/** For a file. */
	public static final MxFileSecurity ROOTONLY_FILE = new MxFileSecurity("rootOnlyFile");

	/** For a file or a directory. */
	public static final MxFileSecurity ROOTONLY_FILE_DIR = new MxFileSecurity("rootOnlyFileDir");

	/** For a file or a directory, inherited by what is made in it. */
	public static final MxFileSecurity ROOTONLY_FILE_DIR_INH = new MxFileSecurity("rootOnlyFileDirInh");

	private MxFileSecurity(String label)
	{
		super(label);
	}
}
