package com.hp.mx.core.toolmanager;

import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * MxToolGroupName.java
 *
 * The tool group name is meant as a logical identifier for a tool group.
 */
public class MxToolGroupName extends MxGroupName
{

   /**
    * Maximum size of a tool group name
    */
   public static final int MAX_TOOL_GROUP_NAME_LENGTH = 80;

   /**
    * Minimum tool group name length
    */
   public static final int MIN_TOOL_GROUP_NAME_LENGTH = 1;

   static final long serialVersionUID = -1337004168776273676L;

   private static final String TRACER_NAME = "MxToolGroupName";

   private static final MxTracer DEBUG =
      new MxTracer(TRACER_NAME);

   /**
    * Construct a MxToolGroupName instance.
    *
    * @param toolGroupName  the MxToolGroupName instance.
    */
   public MxToolGroupName(MxToolGroupName toolGroupName)
   {
      super(toolGroupName);
   }

   /**
    * Constructs a new MxToolGroupName with the supplied value.
    *
    * @param toolGroupName The name for this tool group.
    *
    * @throws MxInvalidGroupNameException If the name is null, empty
    * or too long.
    *
    * @throws MxInvalidToolGroupNameException If the name is null, empty
    * or too long.
    */
   public MxToolGroupName(String toolGroupName)
      throws MxInvalidGroupNameException, MxInvalidToolGroupNameException
   {
      // The name is validated and trimmed before the superclass sees it. The stored name is
      // therefore the trimmed form.
      super(validateToolGroupName(toolGroupName));
   }

   private static String validateToolGroupName(String toolGroupName)
      throws MxInvalidToolGroupNameException
   {

      final String METHOD_NAME = "validateToolGroupName";
      DEBUG.enter(METHOD_NAME);

      if (null == toolGroupName)
      {
         // The code 0 marks null, 1 marks too short and 2 marks too long, and the trimmed text
         // goes with 1 and 2.
         MxInvalidToolGroupNameException e =
            new MxInvalidToolGroupNameException(0, toolGroupName);
         DEBUG.exit(METHOD_NAME);
         DEBUG.exception(e);
         throw e;
      }

      String trimmedName = toolGroupName.trim();

      // The limits apply after trimming, so "   " fails as empty. A name of 80 characters plus
      // surrounding spaces is accepted and stored as 80 characters.
      if (trimmedName.length() < MIN_TOOL_GROUP_NAME_LENGTH)
      {
         MxInvalidToolGroupNameException e =
            new MxInvalidToolGroupNameException(1, trimmedName);
         DEBUG.exit(METHOD_NAME);
         DEBUG.exception(e);
         throw e;
      }
      else if (trimmedName.length() > MAX_TOOL_GROUP_NAME_LENGTH)
      {
         MxInvalidToolGroupNameException e =
            new MxInvalidToolGroupNameException(2, trimmedName);
         DEBUG.exception(e);
         DEBUG.exit(METHOD_NAME);
         throw e;
      }

      DEBUG.exit(METHOD_NAME);

      return trimmedName;
   }

}

// ENDCLASS      MxToolGroupName.java
