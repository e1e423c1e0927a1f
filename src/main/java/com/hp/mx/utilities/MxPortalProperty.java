/*
 * Points the inherited property file at portal.properties inside the directory that CONFIG expands
 * to, obtained through MxPathProperty's cached lookup, so it shares that resolved location.
 */
package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

public class MxPortalProperty extends com.hp.mx.utilities.MxPropertyFile
{
   static final public String TRACER_NAME = "MxPortalProperty";

   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
   private final static String PROPERTY_FILE = "portal.properties";
   private final static String PATH_PROPERTY = "CONFIG";

   public MxPortalProperty()
   {
      DEBUG.enter("<init>MxPortalProperty()");

      File path = MxPathProperty.getExpandedPath(PATH_PROPERTY);
      File file = new File(path, PROPERTY_FILE);

      setFile(file);

      DEBUG.exit("<init>MxPortalProperty()");
   }
}
