package com.hp.mx.utilities;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filename filter that only considers filenames with a .props extension.
 *
 *
 */


public class MxPropsFilenameFilter implements FilenameFilter
{


	/**
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	public boolean accept(
			File dir,
			String name)
	{
		// The match is case-sensitive and ignores the directory; a name of exactly ".props" is
		// accepted.
		return name.endsWith(".props");
	}


}
