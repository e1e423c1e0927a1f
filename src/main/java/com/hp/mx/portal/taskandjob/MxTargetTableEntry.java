package com.hp.mx.portal.taskandjob;

import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Class which represents a target entry in any target table.
 *
 */
public class MxTargetTableEntry
   {
   // Members
   private MxTaskAndJobResourceBundle myRB = null;
   private MxTargetStatus myTargetObject = null;
   private String myName = "";
   private String myStatus = "";
   private int myExitCode = 0;
   private int myFileCopyCount = 0;
   private String myHasStdOut = null;
   private String myHasStdErr = null;
   private boolean myDisplayFilesCopied = false;
   private int myJobFileCopyCount = 0;
   private MxStatus myStatusStr = new MxStatus();
   private boolean myDisplayImages = true;
   private Locale myLocale = null;

   /**
    * Constructor
    */
   public MxTargetTableEntry(Locale locale)
      {
      myLocale = locale;
      myRB = new MxTaskAndJobResourceBundle(myLocale);
      }


   /**
    * Show images option
    * @param on whether or not to display images
    */
   public void showImages(boolean on)
      {
      myDisplayImages = on;
      }

   /**
    * Formats one target line from a job target table.
    * @param targetObj the target object to format as a table line.
    * @param filesCopied whether or not to display files copied info.
    * @param fileCopyCount total copy file count for the job.
    */
   public List formatTargetTableLine(MxTargetStatus targetObj, boolean filesCopied,
									 int fileCopyCount)
      {
      // A target that is null yields an empty row, with no entry shown in the columns of the
      // table.
      List targetInfo = new Vector();

      if (targetObj == null)
	 return targetInfo;	  

      // These fields are updated on each call, so the public getters return the values from the
      // last row that was formatted.
      myTargetObject = targetObj;
      myDisplayFilesCopied = filesCopied;
      myJobFileCopyCount = fileCopyCount;

      // The order in which values are added sets the column order: name, status, exit code, the
      // optional files copied value, stdout, then stderr.
      targetInfo.add(getTargetName());
      targetInfo.add(getTargetStatus());
      targetInfo.add(getTargetExitCode()); 
      // A job with 3 files, of which 2 were copied to this target, gives the cell "2/3".
      if (myDisplayFilesCopied)
	 targetInfo.add(new StringBuffer().append
			(getTargetFileCopyCount()).append("/").
			append(myJobFileCopyCount).toString());

      targetInfo.add(getTargetHasStdOut()); 
      targetInfo.add(getTargetHasStdErr()); 
      
      return targetInfo;
      } 
  
    /**
     * Gets associated target name
     * @return the target name.
     */
    private String getTargetName()
    {
	// The name is reset first so that a failed lookup leaves "" and not the name of an earlier
	// target.
	myName = "";
   
	try
	{
	    myName = myTargetObject.getHostname();
	} 
	catch (Throwable e)
	{	 
	    System.out.println(new StringBuffer().append
			       ("myTargetObject.getHostname() failed: ").
			       append(e).toString()); 
	    e.printStackTrace(); 
	}

	return myName;   
    }

    /**
     * Gets currently saved target name
     * @return the target name.
     */
    public String getName()
    {
	return myName;
    }


    /**
     * Gets associated target status
     * @return the target status.
     */
    private String getTargetStatus()
    {
	// Any failure while getting or formatting the state is ignored quietly and the status stays
	// "".
	myStatus = "";
	MxTargetState_t tState = null;

	try
	    {
		tState = myTargetObject.getState();
		myStatus = myStatusStr.getTargetStatus(tState, myDisplayImages,
						       myLocale);
	    } 
	catch (Throwable e)
	    {
	    }

   return myStatus;
   }


   /**
    * Gets currently saved target status
    * @return the target status.
    */
   public String getStatus()
      {
      return myStatus;
      }


   /**
    * Gets formatted target exit code
    * @return the formatted target exit code
    */
   private String getTargetExitCode()
      {
      // An exit code that can't be read is shown as "0", the same as a real zero.
      myExitCode = 0;
   
      try
	 {
	 myExitCode = myTargetObject.getExitCode();
	 } 
      catch (Throwable e)
	 {	 
	 System.out.println(new StringBuffer().append
			    ("myTargetObject.getExitCode() failed: ").
			    append(e).toString()); 
	 e.printStackTrace(); 
	 }
   
      return Integer.toString(myExitCode);     
      }

   /**
    * Gets currently saved target exit code
    * @return the target exit code.
    */
   public String getExitCode()
      {
      return Integer.toString(myExitCode);
      }


   /**
    * Gets formatted target has stderr value
    * @return the formatted target has stderr value
    */
   private String getTargetHasStdErr()
      {
      String yes = myRB.getString("YES");
      String no = myRB.getString("NO");

      // The default is the localized "NO", and it stays that way when there is no output or the
      // output can't be read.
      myHasStdErr = no;
   
      try
	 {
	 if (myTargetObject.getOutput().getStdErr().length>0)
	    myHasStdErr = yes;
	 }
      catch (Throwable e)
	 {
	 }

	// if there is no stderr output to display - check for exceptions   
      if (myHasStdErr.equalsIgnoreCase(no) &&
	  myTargetObject.getExceptionText() != null)
	 myHasStdErr = yes;
  
      return myHasStdErr;     
      }
  
   /**
    * Gets currently saved has stderr value
    * @return the has stderr value.
    */
   public String getHasStdErr()
      {
      return myHasStdErr;
      }


   /**
    * Gets formatted target has stdout value
    * @return the formatted target has stdout value
    */
   private String getTargetHasStdOut()
      {
      // The default is "NO", and any failure while reading the output keeps it at "NO".
      myHasStdOut = myRB.getString("NO"); 
   
      try
	 {
	 if (myTargetObject.getOutput().getStdOut().length>0)
	    myHasStdOut = myRB.getString("YES");
	 }
      catch (Throwable e)
	 {
	 }
   
      return myHasStdOut;     
      }
  

   /**
    * Gets currently saved has stdout value
    * @return the has stdout value.
    */
   public String getHasStdOut()
      {
      return myHasStdOut;
      }


   /**
    * Gets formatted target file copy count
    * @return the formatted target file copy count.
    */
   private String getTargetFileCopyCount()
      {
      // A count that can't be read is shown as "0".
      myFileCopyCount = 0;
   
      try
	 {
	 myFileCopyCount = myTargetObject.getFileCount();
	 } 
      catch (Throwable e)
	 {	 
	 System.out.println(new StringBuffer().append
			    ("myTargetObject.getFileCount() failed: ").
			    append(e).toString()); 
	 e.printStackTrace(); 
	 }
   
      return Integer.toString(myFileCopyCount);     
      }

   /**
    * Gets currently saved file copy count
    * @return the target file copy count.
    */
   public String getFileCopyCount()
      {
      return Integer.toString(myFileCopyCount);
      }


   } // MxTargetTableEntry
