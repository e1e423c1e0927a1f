/*
 * Accepts only names ending in lowercase ".xml"; the directory is ignored.
 */
package com.hp.mx.utilities.xml;

import java.io.File;
import java.io.FilenameFilter;

public class MxXMLFilenameFilter
   implements FilenameFilter
{
   public boolean accept(File dir, String name)
   {
      return name.endsWith(".xml");
	}
}
