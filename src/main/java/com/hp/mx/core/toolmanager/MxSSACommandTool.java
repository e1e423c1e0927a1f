package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * MxSSACommandTool.java
 *
 */
public class MxSSACommandTool extends MxCommandTool
{
   /**
    * Maximum number of files that can be in this SSA tool
    */
   public static final int MAX_NUM_FILES =
                  GlobalSettings.getPropertyAsInt("DTFMaxNoFiles", 16);

   private static final String TRACER_NAME = "MxSSACommandTool";

   private static final MxTracer DEBUG =
      new MxTracer(TRACER_NAME);

   /**
    * The list keeps insertion order for getFiles and toString, while the set below gives duplicate
    * detection. The two must always hold the same pairs.
    */
   private ArrayList myFiles = new ArrayList(MAX_NUM_FILES);

   // private set to enforce uniqueness in the myFiles Collection
   private Set myFilesSet = new HashSet(MAX_NUM_FILES);

   private static final String[] PERSISTENT_ATTRIBUTES = {"Files"};

   public final static String TOOL_TYPE = "SSA";

   static final long serialVersionUID = -3321338734171482374L;

   private final static String CATEGORY_NAME = "hpmxSSACommandTool";

   /**
    * Constructs a new MxSSACommandTool.
    */
   public MxSSACommandTool()
   {
      super(null, null);
      setToolType(TOOL_TYPE);
   }

   /**
    * Constructs a new MxSSACommandTool for the given name and
    * owner ID.
    *
    * @param toolName  the name to give this tool.
    *
    * @param ownerID  the ID this tool belongs to.
    */
   public MxSSACommandTool(MxToolName toolName, MxObjectID ownerID)
   {
      super(toolName, ownerID);
      setToolType(TOOL_TYPE);
   }


   /**
    * Adds a new file copy pair to this tool.
    *
    * @param CMSsource A String that specifies the location in the
    *     CMS repository from where to retrieve the file.
    *
    * @param targetDestination  A String that specifies the local
    *     destination directory and file name to store the retrieved CMS
    *     file to.
    *
    * @throws MxInvalidFileCopyPairException  If the locations are in the wrong format.
    *
    * @throws MxDuplicateFilePairException  If the file copy pair is already
    *     in the list.
    */
   public void addFile(String CMSsource, String targetDestination)
      throws MxInvalidFileCopyPairException, 
             MxDuplicateFilePairException
   {
      String METHOD_NAME = "addFile(String,String)";
      DEBUG.enter(METHOD_NAME);

      // this will throw an exception if everything is not in the right format
      MxFileCopyPair tmpFileCopyPair = new MxFileCopyPair(CMSsource, 
                                                       targetDestination);

      addFileCopyPair(tmpFileCopyPair);
      DEBUG.exit(METHOD_NAME);
   }

   /**
    *  Returns tool file copy pairs.
    *
    * @return MxFileCopyPair[]  the array of FileCopyPair objects in this tool.
    */
   public MxFileCopyPair[] getFiles()
   {
      String METHOD_NAME = "getFiles()";
      DEBUG.enter(METHOD_NAME);

      MxFileCopyPair[] files;

      // Every access to either collection locks on myFilesSet, so the list and the set change
      // together.
      synchronized (myFilesSet)
      {
         files = (MxFileCopyPair[])myFiles.toArray(new MxFileCopyPair[0]);
      }

      DEBUG.exit(METHOD_NAME);
      return (files);
   }

   /**
    * Overwrites old data and sets file copy pair list to the supplied argument.
    * Duplicate pairs in the argument are skipped.
    *
    * @param filePairs  the new data for the MxFileCopyPair[].
    *
    * @throws MxInvalidFileCopyPairException  If any single pair is not in
    *     the correct format.
    */
    public void setFiles(MxFileCopyPair[] filePairs)
       throws MxInvalidFileCopyPairException
    {
      String METHOD_NAME = "setFiles(MxFileCopyPair[])";
      DEBUG.enter(METHOD_NAME);

      // Assertions may be disabled. In that case a null array throws NullPointerException at the
      // next line instead.
      assert null != filePairs;

      DEBUG.log("Passed in " + filePairs.length + " file copy pairs.");

      synchronized(myFilesSet)
      {
         DEBUG.log("Emptying current file copy pair set.");

         // The old contents are cleared before the loop, so a later failure cannot restore them.
         myFilesSet.clear();
         myFiles.clear();

         List files = Arrays.asList(filePairs);

         for (int i=0; i<files.size(); i++)
         {
            // Duplicates are skipped quietly here, whereas addFileCopyPair throws for them. This
            // path does not apply the MAX_NUM_FILES limit.
            if (myFilesSet.add(files.get(i)))
            {
               myFiles.add(files.get(i));
            }
         }

         DEBUG.log("Set the list to " + myFilesSet.size() + 
                    " file copy pairs.");
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Adds a new file copy pair to this tool.
    *
    * @param pair the pair to add
    *
    * @throws MxInvalidFileCopyPairException  If the tool already holds the
    *      maximum number of files.
    *
    * @throws MxDuplicateFilePairException  If the tool contains (an equivalent 
    *      of) this pair already.
    */
   public void addFileCopyPair(MxFileCopyPair pair) 
      throws MxDuplicateFilePairException, 
             MxInvalidFileCopyPairException
   {
      String METHOD_NAME = "addFileCopyPair(MxFileCopyPair)";
      DEBUG.enter(METHOD_NAME);

      assert null != pair;

      DEBUG.log("New file copy pair: " + pair.toString());

      synchronized (myFilesSet)
      {
         // The limit uses == rather than >=, so a set already past the limit through setFiles is
         // not stopped here.
         if (MAX_NUM_FILES == myFilesSet.size())
         {
            MxInvalidFileCopyPairException e =
               new MxInvalidFileCopyPairException(MAX_NUM_FILES);

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
         }
         else if (!myFilesSet.add(pair))
         {
            MxDuplicateFilePairException e =
               new MxDuplicateFilePairException(pair.getSourcePath().toString(), 
                                                pair.getDestinationPath().toString());

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
         }

         myFiles.add(pair);

         DEBUG.log("File copy pair successfully added.");
      }

      DEBUG.exit(METHOD_NAME);
   }


   /**
    * Removes this pair from the tool.
    *
    * @param pair the pair to remove
    *
    * @throws MxUndefinedFileCopyPairException  If the tool doesn't
    *     contain (an equivalent of) this pair.
    */
   public void removeFileCopyPair(MxFileCopyPair pair)
      throws MxUndefinedFileCopyPairException
   {
      String METHOD_NAME = "removeFileCopyPair(MxFileCopyPair)";
      DEBUG.enter(METHOD_NAME);

      DEBUG.log("Pair to remove: " + pair.toString());

      synchronized (myFilesSet)
      {
         // Removal from the set decides existence. The list removal then uses the pair's equals to
         // drop the matching entry.
         if (!myFilesSet.remove(pair))
         {
            MxUndefinedFileCopyPairException e =
               new MxUndefinedFileCopyPairException(pair.toString());

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
         }

         myFiles.remove(pair);

         DEBUG.log("File copy pair successfully removed.");
      }

      DEBUG.exit(METHOD_NAME);
   }

   /**
    * Determines whether this object is equivalent to the given object.
    * Equivalent means that the corresponding member fields of the
    * two objects are equal, but a strict equality
    * check need not be done.
    *
    * @param obj The object to be tested for equivalence.
    *
    * @return boolean true if the given object is equivalent to this
    * object.
    */
   public boolean isEquivalent(MxObject obj)
   {
      String METHOD_NAME = "isEquivalent(MxObject)";
      DEBUG.enter(METHOD_NAME);

      boolean results = false;

      if (this == obj)
         return true;

      // A null obj or a different type throws here, before any check, because the cast is
      // unchecked.
      MxSSACommandTool tool = (MxSSACommandTool) obj;

      // Only this object's lock is held while the other tool's set is read.
      synchronized (myFilesSet)
      {
         if (super.isEquivalent(tool) && 
             myFilesSet.size() == tool.myFilesSet.size() &&
             myFilesSet.containsAll(tool.myFilesSet))
         {
            results = true;
         }
         else
         {
            DEBUG.log("Equivalence test failed!");
         }
      }

      DEBUG.exit(METHOD_NAME);

      return results;
   }

   /**
    * Makes sure the object is a valid MxSSACommandTool definition.
    * Every MxSSACommandTool must have a tool type of SSA, and it must
    * have certain various pieces of data filled in.
    *
    * @throws MxInvalidToolException This exception is thrown if the data
    *                                is not valid
    */
   public void validate()
      throws MxInvalidToolException
   {
       String METHOD_NAME = "validate()";
       DEBUG.enter(METHOD_NAME);

       //does validate() for base class
       super.validate();

       // Check the type of the tool
       if (null == getToolType() ||
           !getToolType().equals(TOOL_TYPE))
       {
          //This must always be an SSA tool
          MxInvalidToolException e =
             new MxInvalidToolException(0);

          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw e;
       }
       else if ((null == getCommandLine() || 0 == getCommandLine().length()) &&
                 0 == myFilesSet.size())
       {
          //Both the Command Line and File Copy Pairs can't be 
          //null or empty
          MxInvalidToolException e =
             new MxInvalidToolException(0);

          DEBUG.exception(e);
          DEBUG.exit(METHOD_NAME);
          throw e;
       }

       DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns a human readable String representation of this object.
     * Each file copy pair is listed on its own line.
     *
     * @return A String suitable for human debugging.
     */
   public String toString()
   {
      String METHOD_NAME = "toString()";
      DEBUG.enter(METHOD_NAME);

      final String nullString = "<null>";
      StringBuffer toolBuffer = new StringBuffer(super.toString());

      synchronized (myFilesSet)
      {
         // When empty, a single placeholder line is printed instead of no lines.
         if (myFilesSet.isEmpty())
         {
           toolBuffer.append("\ncopy file:\t" + nullString);
         }
         else
         {
            Iterator itr = myFiles.iterator();
            while (itr.hasNext())
            {
               MxFileCopyPair tmpPair = (MxFileCopyPair) itr.next();
               toolBuffer.append("\ncopy file:\t" + tmpPair.toString());
            }
         }
      }

      DEBUG.exit(METHOD_NAME);

      return toolBuffer.toString();
   }

   /**
    * MxSSACommandTool specific method, since it is a "complex" object.
    * This method copies the file copy pair collections so that the
    * clone does not share them with this object.
    *
    * @return Object The clone of this object.
    */
   public Object clone()
   {
         String METHOD_NAME = "clone()";
         DEBUG.enter(METHOD_NAME);

         MxSSACommandTool copy = (MxSSACommandTool) super.clone();

         // New collections replace the ones super.clone() copied by reference, so the clone and
         // the original do not share them. The pair objects themselves are still shared.
         copy.myFilesSet = new HashSet(MAX_NUM_FILES);
         copy.myFiles = new ArrayList(MAX_NUM_FILES);

         synchronized (myFilesSet)
         {
            Iterator itr = myFiles.iterator();
            while (itr.hasNext())
            {
               Object temp = itr.next();
               copy.myFilesSet.add(temp);
               copy.myFiles.add(temp);
            }
         }

         DEBUG.exit(METHOD_NAME);

         return copy;
   }

   /**
    * Returns the persistent attributes.
    *
    * @return The persistent attributes.
    */
   public String[] getPersistentAttrs()
   {
      return PERSISTENT_ATTRIBUTES;
   }

   /**
    * Returns the category name.
    *
    * @return The category name.
    */
   public String getCategoryName()
   {
      return CATEGORY_NAME;
   }

}
// ENDCLASS      MxSSACommandTool.java
