package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.discovery.components.HostsFormattedFile;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

public class ManualDiscoveryHostsBean extends MxBean 
{
	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("mdHostsBean", "Debug setting for the manual discovery host bean");

    public static final String RES_FILE = "ManualDiscovery";

    private MxToolClient     myToolClient;
    private MxNodeClient     myNodeClient;
    private MxAuthClient     myAuthClient;
    
    /**
     * This is created once per bean and reused across requests. setFileList refills its rows from
     * the hosts directory.
     */
    private ManaulDiscoveryHostsFilesTableModel myTableModel = null;
    private MxDefaultTableSelectionModel  mySelModel = null;

    
    public AbstractTableModel getTableModel()
    {
  		return myTableModel;
    }

	/**
	 * This always returns false, even when every client was obtained. Any failure is only logged,
	 * and the fields may stay null.
	 */
	public boolean initialize(MxLoginBean loginBean, MxDefaultTableSelectionModel selModel) 
	{
		final String METHOD_NAME = "[ManualDiscoveryHostsBean] initialize()";
		myDebug.enter(METHOD_NAME);
		boolean retval = false;
		
		initialize(loginBean, RES_FILE);
		
        try {
            if (myToolClient == null) {
                myToolClient = myLoginBean.getToolCtlr();
            }
            if (myNodeClient == null) {
                myNodeClient = myLoginBean.getNodeCtlr();
            }
            if (myAuthClient == null) {
                myAuthClient = myLoginBean.getAuthCtlr();
            }
            mySelModel = selModel;
            // Columns are set only when the model is first created, so the resource string
            // reflects the locale active at that time.
            if (myTableModel == null) {
            	myTableModel = new ManaulDiscoveryHostsFilesTableModel();
            	setColumnNames();
            }
        }
        catch (Throwable e) {
            myDebug.log(10, "Failed to get all Controllers/Clients: " + e);
            myDebug.exception(e);
        }
		
		myDebug.exit(METHOD_NAME);
		return retval;
	}
	
	/**
	 * displays error messages, if any
	 */
	public void displayErrorMessages(JspWriter out) {
		if(hasErrorMessages()) {
			try {
				// The singular or plural label is picked from the number of queued messages, and
				// then the messages are written.
				if(errorMessageList.size()==1){
					out.println(getResourceString("mdHosts.error.label.single") + ":<BR>");
				}
				else{
					out.println(getResourceString("mdHosts.error.label.multiple") + ":<BR>");
				}
			}
			catch (java.io.IOException ex) {
				
			}
			displayErrorMessagesInHtml(out, "errorTextBold");
		}				
	}
    
    public void setColumnNames() 
    {
        myTableModel.getCols().clear();
        myTableModel.addCol(getResourceString("mdHosts.list.hfName"));
    }
	
    public void setFileList() 
    {
        // loop thru list of hosts files and add each file to the rows
        myTableModel.clearData();
        
        List curFileList = this.loadIdentifiers();
        
        Iterator iter = curFileList.iterator();
        while (iter.hasNext()) {
        	String fileName  = (String)iter.next();        	

            List curRow = new ArrayList();

            // get vector of field values
            curRow.add (fileName);
            myTableModel.addRow(curRow);
        }

        myTableModel.fireTableDataChanged();
    }
    
/*******************************************/    
     public String getFileName(HttpServletRequest request)
     {
         
     	//are we in POST mode?  if so, just return the file name out of the request
     	if(request.getMethod().equals("POST"))
        {
     		//just grab the file name out of the attribute
             return (String) request.getAttribute("fileName");
        }
     	else 
        {
             //see if this is a make-new action
            if (request.getParameter("newTemplate") != null) 
            {
               // An empty name marks a new template that has no file yet.
               return "";
            }
            
             //get the particular file name
              int [] selRows = mySelModel.getSelectedIndices();
            
              // When zero or several rows are selected, the literal "setFileName" is returned
              // instead of a name.
              if (selRows.length != 1) 
              {
                   return "setFileName";
              }

              int rowPos = selRows[0];
              // Column 0 holds the file name, since setFileList puts only the name into each row.
              return (String) myTableModel.getValueAt(rowPos, 0);
         }
     }
/*******************************************/    
    
     /*
      * writes an example template if it's a new template, otherwise gets
      * the contents from the CMS, the upload, the request or a file on disk 
      */
     public void getFileContents(HttpServletRequest request, HttpServletResponse reply, JspWriter out)
     {
         // see if this is a make-new action
         if (request.getParameter("newTemplate") != null) 
         {
             // write an example template
            

             try 
             {
            	 out.println("# Title:\t[title here]");
            	 out.println("# Author:\t[author here]");
            	 out.println("");
            	 out.println("# Example:");
            	 // The "##$IMXE_DEFAULT" lines are still comments because of the leading '#'. This
            	 // keeps the example template inert until the user edits it.
            	 out.println("##$IMXE_DEFAULT: Type = server");
            	 out.println("# 1.1.1.1    myServer1.mysite.com     myServer1");
            	 out.println("# 1.1.1.2    myServer2.mysite.com     myServer2");
            	 out.println("#");
            	 out.println("##$IMXE_DEFAULT: Type = desktop");
            	 out.println("# 1.1.1.3    myClient1.mysite.com     myClient1");
            	 out.println("# 1.1.1.4    myClient2.mysite.com     myClient2");
             }
             catch (IOException ex) {
            	 
            	 addErrorMessage(getResourceString("mdHosts.error.loadNew"));
            	 myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.loadNew") + 
                    	 "\n" + ex);
                 myDebug.exception(ex);
                 
             }
         }
         else if (request.getParameter("loadFromCMS") != null) 
         {        	             
             generateHostsContentFromCms(request, out);
         }
         else if (request.getParameter("uploadFile") != null) 
         {        	             
             generateHostsContentFromClient(request, out);
         }
         else if (request.getParameter("saveIt") != null) 
         {        	 
        	 GetFileContentsFromRequest(request, out);
         }
         else 
         {
	  		readFileData(request, reply, out);
         }
	}
/*******************************************/    
	
     /* This just reads straight file data and throws it out
      */
 	public void readFileData(HttpServletRequest request, HttpServletResponse reply, JspWriter out) 
 	{    
    	
		
		try 
		{
		
		//grab the filename to be loaded
		int [] selRows = mySelModel.getSelectedIndices();
		
		//make sure there is only one file selected
		if(selRows.length != 1)
		{
			out.print(getResourceString("mdHosts.error.noFileSelection"));
			return;
		}

		int rowPos = selRows[0];
		// The pending page output is flushed before the file is streamed in pieces.
		out.flush();

        BufferedReader inreader = null;

        try 
        {
        	// The file name is taken from the selected table row, which loadIdentifiers fills from
        	// the directory listing, not from user input.
        	File mdHostsFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/" + myTableModel.getValueAt(rowPos, 0));
            inreader = new BufferedReader(new FileReader(mdHostsFile));
                        
            int bytesRead = 0;
            char []  buf = new char[4096];

            while((bytesRead=inreader.read(buf))!=-1)
            {
                // Each 4096-character chunk is escaped separately. This works because escapeHtml
                // maps single characters, so no entity can be split across two chunks.
                out.write(escapeHtml(new String(buf, 0, bytesRead)));
            }
        }
        catch (Exception ex) 
        { 
            myDebug.exception(ex); 
        }
        finally 
        {
            if (inreader != null) 
            {
                inreader.close();
            }
        }
		}
		catch (IOException ex) 
		{
        	addErrorMessage(getResourceString("mdHosts.error.readFileData"));
        	myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.readFileData") + 
                "\n" + ex);
            myDebug.exception(ex);
        
	}
		
 	}
/*******************************************/    
 	
     public void processDetailsPost(HttpServletRequest request, JspWriter out) 
     {    
         // see if it came in multipart
    	 processMultiPartFormData(request, out);
    	 
    	 //see if we should just load the contents into the EDIT box
    	 //or if there is an error, do not do a post-processing, so user can correct it
    	 if((request.getParameter("loadNow") != null) || hasErrorMessages()) 
         {
             return;
         }

             // first see if in edit mode or new mode
             String newOrEdit = request.getParameter("newOrEdit");

             // If newOrEdit is absent, nothing is saved, yet the page is still reloaded when there
             // are no errors.
             if (newOrEdit != null) {
               

                 // Only the exact value "edit" saves over an existing file. Any other value is
                 // treated as creating a new file.
                 if (newOrEdit.equals("edit")) 
                 {
                     // if in edit mode, fall through to newOrEdit = false
                     processSaveFile(request, out, false);
                 }
                 else 
                 {
                     processSaveFile(request, out, true);
                 }

             }

             // reload page with manualDiscoveryHost.jsp
             if(!hasErrorMessages()){ //skip if errors have been set
            	 try {		
            		 out.print("<script language=\"JavaScript\" type=\"text/javascript\">");
            		 out.print("parent.location.href=\"manualDiscoveryHost.jsp\"");
            		 out.print("</script> ");
            	 }
            	 catch (java.io.IOException ex) 
            	 {
                	
                	addErrorMessage(getResourceString("mdHosts.error.postProcessing"));
                	myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.postProcessing") + 
                        "\n" + ex);
                    myDebug.exception(ex);
                    
                }
            }
     }

     /*
      * get 'checked' if attribute param is test
      */
     public String getCheckStateFromAttributes(HttpServletRequest request, String param, String test) {
     	
         String val = (String) request.getAttribute(param);

         if (val != null) {
             if (val.equalsIgnoreCase(test)) {
                 return "checked";
             }
         }

         return "";
     }

     
     /*
      * get 'selected' if attribute param is test
      */
     public String getSelectedStateFromAttributes(HttpServletRequest request, String param, String test){
     	
         String val = (String) request.getAttribute(param);

         if (val != null) {
             if (val.equalsIgnoreCase(test)) {
                 return "selected";
             }
         }

         return "";
     }

     /**********************************************************
      * 
      * @param request
      * @param out
      * @param isNewFile - flag to indicate true if we're saving a new file, or false if we're just saving the contents of an existing file
      */
     private void processSaveFile(HttpServletRequest request, JspWriter out, boolean isNewFile) 
     {
		
         // get file name, this should've been set by multipart handling
        String fileName = (String) request.getAttribute("fileName");

         //get file contents, this should've been set by the multipart handling
        String contents = (String)request.getAttribute("fileContents");

         String err = null;

         //make sure there is a file name before saving it
         if(	(fileName == null) || (fileName.length() == 0) || (fileName.trim().length() == 0)   )
         {
        	 addErrorMessage(getResourceString("mdHosts.error.noFileName"));
         }
         else if (contents == null)
         {
        	 addErrorMessage(getResourceString("mdHosts.error.noContents"));
         }
         else
         {
        	 //validate the file name
	         validateFile(fileName, isNewFile);
	
	         //if the file name is valid, go ahead and save it
	         if (!hasErrorMessages()) 
	         {
	        	 //validate the file contents
	        	 boolean isValidHostFile = isValidHostFile(contents);
	        	 //see if there are any errors inside the file
	        	 if(isValidHostFile)
	        	 {
	        		 saveFileData(request, out, isNewFile, fileName, contents);
	        	 }
	         }
         }
     }

     /***************************************************************
      * This will delete the selected files from disk.
      * You MUST have at least one file selected or will get an error message
      */
     
     public void deleteFile(HttpServletRequest request, JspWriter out)
     {
    	//grab the filename to be deleted
  		int [] selRows = mySelModel.getSelectedIndices();

  		// There must be at least one file selected 
  		if(selRows.length < 1)
  		{
  			addErrorMessage(getResourceString("mdHosts.error.noFileSelection"));
  		}
  		
  		try 
  		{
  			for (int i=0; i<selRows.length; i++)
  			{
  				File mdHostsFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/" + myTableModel.getValueAt(selRows[i], 0));
  				
		        if (mdHostsFile.exists()) {     	
		    	
		    	  	// The result of delete() is ignored, so a file that cannot be deleted produces
		    	  	// no message.
		    	  	mdHostsFile.delete();
		  
		        }
  			}
  		}
  		catch (Exception ex) {
            addErrorMessage(getResourceString("mdHosts.error.cannotDelete"));
         }

     }
     
     /***************************************************************
      * this creates a File obj and writes the contents into the File
      *
      * curFileName validated, may NOT contain: ' /
      * request		is the request
      * out			is just a writer
      */    
     private void saveFileData(HttpServletRequest request, JspWriter out, boolean newFile, String curFileName, String contents) 
     {
		
         try {

             BufferedWriter outwriter = null;

             try {
            	 
            	 File mdHostsFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/" + curFileName);
               
            	 try 
            	 {

		             // Existence is checked again here, after validateFile. The file can change
		             // between the two checks, so the error is repeated at this point.
		             if(mdHostsFile.exists())
		             {
		            	 if(newFile)
		            	 {
		            		 addErrorMessage(getResourceString("mdHosts.error.alreadyExists"));
		            	 }
		             }
		             else
		             {
		            	 if(!newFile)
		            	 {
		            		 addErrorMessage(getResourceString("mdHosts.error.fileRemoved"));            		            		 
		            	 }
		            	 else
		            	 {
		            		 mdHostsFile.createNewFile();
		            	 }
		             }

             	}
             	catch(Exception ex)
             	{
             		myDebug.exception(ex);
             	}

             
                 // now open the file for writing
                 outwriter = new BufferedWriter(new FileWriter(mdHostsFile));
                 
                 outwriter.write(contents);                
             }
             catch (Exception ex) 
             { 
                 myDebug.exception(ex); 
             }
             finally {
                 // close() can throw IOException. Only that error reaches the outer handler and
                 // shows saveFileData's error message; write errors are only logged.
                 if (outwriter != null) {
                	 outwriter.close();
                 }
             }

         }
         catch (IOException ex) 
         {
        	 	
        	 	addErrorMessage(getResourceString("mdHosts.error.saveFileData"));
        	 	myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.saveFileData") + 
                    	 "\n" + ex);
                 myDebug.exception(ex);
                 
          }
     }
     
   /**
    * Add/discover systems as defined in Hosts formatted file
    */
     public void addSystemsFromHostsFile() 
     { 
     	//remove old error messages if they exist.
    	 clearAllErrorMessages();
         //grab the filename that has the systems in it we're adding
         int [] selRows = mySelModel.getSelectedIndices();
         
         if( selRows.length == 1) //got one file selected
         {        	 
	        try 
	        {
	        	 File mdHostsFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/" + myTableModel.getValueAt(selRows[0], 0));
	
	        	 // The file was listed earlier, but it may have been deleted since then, which is
	        	 // why existence is checked here.
	        	 if (mdHostsFile.exists()) 
	        	 {
	     	    	 //need to instantiate the formatted file object
	     	    	 HostsFormattedFile hff = new HostsFormattedFile(myLoginBean.getLocale());
	     	    	 boolean validHostsFile = hff.importFile(mdHostsFile.getAbsolutePath());
	     	    	 
	     	    	 if (myDebug.check(20)) {
	     	    		 hff.dump();
	     	    	 }
	     	    	 
	     	    	 if (validHostsFile) {
	     	    		 // Entries are walked by a getFirst/getNext cursor. Each one is discovered
	     	    		 // on its own, so one failure adds an error but does not stop the rest.
	     	    		 for (boolean anotherDevice = hff.getFirst(); anotherDevice; anotherDevice = hff.getNext()) {
	     	    			 addSingleSystemFromHostsFile(hff);
	     	    		 }
	     	    	 }
	     	    	 else {
		     			 //didn't parse the file so write message, and log
		     			 addErrorMessage(getResourceString("mdHosts.error.parsing") + " [" + hff.getErrorString() + "]");
		     			 myDebug.log(10, "[ManualDiscoveryHostsBean] " + 
		     					 		 getResourceString("mdHosts.error.parsing"));

		     			 myDebug.log(10, "[ManualDiscoveryHostsBean] " + 
				     					 	"Problem/Content: " + hff.getErrorString());
	     	         	}
	     	    	 
	     	    	 //done with the file, clean up
	     	    	 hff = null;
	     	    	 
	        	 } 
	        	 else
	        	 {
	        		 addErrorMessage(getResourceString("mdHosts.error.fileRemoved"));
	        		 myDebug.log(10, "[ManualDiscoveryHostsBean] " + 
                    	 		getResourceString("mdHosts.error.fileRemoved"));
	        	 }
	        } 
	        catch (Exception ex) 
	        {
	        	addErrorMessage(getResourceString("mdHosts.error.fileRemoved"));
	        	myDebug.log(10, "[ManualDiscoveryHostsBean] " + 
            	 		getResourceString("mdHosts.error.fileRemoved"));
	        	
	        }
         }
         else if (selRows.length > 1) {
        	 addErrorMessage(getResourceString("mdHosts.error.addSystems.multipleFilesSelected"));
     		 myDebug.log(10, "[ManualDiscoveryHostsBean] " + 
            	 		getResourceString("mdHosts.error.addSystems.multipleFilesSelected"));
         }
         else if (selRows.length == 0) {
        	 addErrorMessage(getResourceString("mdHosts.error.addSystems.noFilesSelected"));
     		 myDebug.log(10, "[ManualDiscoveryHostsBean] " + 
            	 		getResourceString("mdHosts.error.addSystems.noFilesSelected"));
     	 }
         
     }
/***************************************************************
 * this creates a temporary disk File for the current user and writes the string into the File
 */    
 private File saveTempFileData(String contents) {
		
     File mdHostsFile = null;
     try {

         BufferedWriter outwriter = null;

         try {
        	 //get the user object
        	 MxUser myUser = myLoginBean.getMxUser();
        	 
        	 // The temp name is "tempHostsFile4" followed by the user id, inside the hosts
        	 // directory, so each user has one file. Parallel checks by the same user share it.
        	 mdHostsFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/tempHostsFile4" + myUser.getUserId());
           
        	 try 
        	 {

	             // Any leftover temp file is deleted. FileWriter below creates it anew either way,
	             // so the delete and createNewFile calls do not affect the final contents.
	             if(mdHostsFile.exists())
	             {
	            	 //delete the file
	            	 mdHostsFile.delete();
	             }
	             else
	             {
	            	 mdHostsFile.createNewFile();
	             }

         	}
         	catch(Exception ex)
         	{
         		myDebug.exception(ex);
         	}

         
             // now open the file for writing
             outwriter = new BufferedWriter(new FileWriter(mdHostsFile));
            
             outwriter.write(contents);                
         }
         catch (Exception ex) 
         { 
             myDebug.exception(ex); 
         }
         finally {
             if (outwriter != null) {
            	 outwriter.close();
             }
         }

     }
     catch (IOException ex) 
     {
    	 	
    	 	addErrorMessage(getResourceString("mdHosts.error.saveFileData"));
    	 	myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.saveFileData") + 
                	 "\n" + ex);
             myDebug.exception(ex);
             
      }
     // This may return a File that was never written if the write step failed. The caller then
     // parses whatever is on disk, if anything.
     return mdHostsFile;
 }
     

/*******************************************/    
     private void GetFileContentsFromRequest(HttpServletRequest request, JspWriter out) {
          
          try {

        	  out.println(escapeHtml((String) request.getAttribute("fileContents")));

          }
          catch (IOException ex) {
        	  	
        	  addErrorMessage(getResourceString("mdHosts.error.loadFromRequest"));
          	 	myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.loadFromRequest") + 
                    	 "\n" + ex);
                 myDebug.exception(ex);
        	  
          }
     }
/*******************************************/
     
     private List loadIdentifiers()
     {
        
         ArrayList hostsFileList = new ArrayList();

         try
         {
             File hostsFilesDir = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts");

             //if the hosts file directory explicitly never created, create it
             if (hostsFilesDir != null && !hostsFilesDir.exists() ) 
             {
            	 hostsFilesDir.mkdirs();            	 
             }
             
             myDebug.log(10, "Loading hosts file list from " + hostsFilesDir.getAbsolutePath());
             
             File[] xmlFiles = hostsFilesDir.listFiles();

             if (xmlFiles != null)
             {
                 for(int i=0; i< xmlFiles.length; i++)
                 {
                     // Every entry in the directory is listed by name, including subdirectories
                     // and any leftover temp file.
                     hostsFileList.add(xmlFiles[i].getName());
                 }
             }
          }
          catch(Exception ioe)
          {
        	 myDebug.log(10,"Error loading hosts file list" + ioe);
             myDebug.exception(ioe);
          }

        
         return hostsFileList;
         
     }
     
 
    private void validateFile(String fileName, boolean isNewFile) 
    {
		//validate the fileName
    	if(		(fileName==null)    ||
    			(!fileName.matches("[A-Za-z0-9-_ ]+?"))   )
    	{
            addErrorMessage(getResourceString("mdHosts.error.invFileName"));
    	}
    	else
    	{
    		//validate that the file exists
	         try 
	         {
	        	 File hostsFile = MxPathProperty.getExpandedFilePath("DISCOVERY", "hosts/" + fileName);

		         if(hostsFile.exists())
		         {
		        	 if(isNewFile)
		        	 {
		        		 addErrorMessage(getResourceString("mdHosts.error.alreadyExists"));
		        	 }
		         }
		         else
		         {
		        	 if(!isNewFile)
		        	 {
		        		 addErrorMessage(getResourceString("mdHosts.error.fileRemoved"));
		        	 }
		         }

	         }
	         catch(Exception ex)
	         {
	         	myDebug.exception(ex);
	         }

    	}

	}    
    
    /**
     * Strips two things from the string:
     * 		1. carriage returns
     * 		2. spaces
     * 
     * append the rest onto the end of the string and return
     */
     
     private String stripCarReturnAndSpace(String s)
     {
    	 StringBuffer endString = new StringBuffer();
    	 
    	 // Only '\r' and ' ' are removed; tabs and '\n' are kept. For example, "a b\r\n" becomes
    	 // "ab\n".
    	 int size = s.length();
    	 
    	 //if the string is blank, return an empty string
    	 if(s.trim().length() == 0) {
    		 return "";
    	 }
    	 
    	 for(int i=0; i<size; i++)
    	 {
    		 //strip out carriage returns and spaces
    		 char c = s.charAt(i);
    		 if(c != '\r' && c != ' ')
    		 {
    			 endString.append(c);
    		 }
    	  }
    	  return endString.toString(); 
    }
    
    
/**
 * This method will create the text of the hosts formatted file
 * based on the needed system info from the CMS and write it out
 * after the form has been submitted to the server
 */
private void generateHostsContentFromCms(HttpServletRequest request, JspWriter out)
{
	List cmsSystems = null;
	String aliasName;
	String prodType, dnsName, address;
	MxUser myUser = myLoginBean.getMxUser();
	String sortOrder = "";

	//Sort the list as requested by the user
	//This is also where we validate that the user clicked on something
	try {
		// Sorting sits inside the same try block as the fetch, so any comparator exception aborts
		// generation with the retrieve error.
		cmsSystems = myNodeClient.getNodesForSessionUser();
		sortOrder = sortNodeList(request, cmsSystems);
    }
    catch (Throwable e)
    {
    	addErrorMessage(getResourceString("mdHosts.error.loadFromCms.retrieve"));
    	myDebug.log(10, "[ManualDiscoveryHostsBean] Error!  Failed to get the list of systems from CMS\n" + e);
    	e.printStackTrace();
    	return;
    }
    
    StringBuffer hostsFileText = new StringBuffer();
    hostsFileText.append("# Title:\tDevices in database\r\n");
    hostsFileText.append("# Sorted by:\t");
    hostsFileText.append(sortOrder);
    hostsFileText.append("\r\n");
    hostsFileText.append("# Date:\t\t");
    hostsFileText.append(new Date());
    hostsFileText.append("\r\n");
    hostsFileText.append("# Author:\t");
    hostsFileText.append(myUser.getName().toString());
    hostsFileText.append("\r\n\r\n");
    
    Iterator i = cmsSystems.iterator();
	while(i.hasNext())
	{
		MxNode nodeInList = (MxNode)i.next();
		MxNode deviceInList = null;
		try {
			// Each listed node is reloaded by GUID key to get the full device. One failed lookup
			// abandons the whole listing, and nothing is written to the page.
			deviceInList = MxNodeController.getDefaultControllerNoEx().getNodeByKey(nodeInList.getGUID().getKey());
		}
		catch (Exception ex1) {
			addErrorMessage(getResourceString("mdHosts.error.loadFromCms.conversion"));
			myDebug.log(10, getResourceString("mdHosts.error.loadFromCms.conversion") + nodeInList.getNameString());
			return;
		}
		
		aliasName = deviceInList.getDeviceName();
		
	    int nSnmpEnabled = 0;
	    if (deviceInList.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO)) {
	    	nSnmpEnabled = 1;
	    }
	    int nDmiEnabled = 0;
	    if (deviceInList.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO)) {
	    	nDmiEnabled = 1;
	    }
	    int nHttpEnabled = 0;
	    if (deviceInList.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)) {
	    	nHttpEnabled = 1;
	    }
	    prodType = deviceInList.getDeviceType();
	    dnsName = deviceInList.getHostName();
	    int numIps = deviceInList.getIPAddressCount();
	    
	    // One entry is written per IP address, so a device with 3 addresses produces 3 entries
	    // repeating the same names and flags. A device with no addresses adds no lines.
	    for (int ipIndex=0; ipIndex < numIps; ipIndex++) {
	    	address = deviceInList.getIPAddress(ipIndex);
		    
		    hostsFileText.append("#$IMXE: TYPE=\"");
		    hostsFileText.append(prodType);
		    hostsFileText.append("\" DMI=");
		    hostsFileText.append(nDmiEnabled);
		    hostsFileText.append(" HTTP=");
		    hostsFileText.append(nHttpEnabled);
		    hostsFileText.append(" SNMP=");
		    hostsFileText.append(nSnmpEnabled);
		    hostsFileText.append("\r\n");
		    
		    // SNMP settings are emitted only when SNMP is enabled. Each one goes on its own
		    // "#$IMXE:" line placed before the address line it applies to.
		    if (nSnmpEnabled == 1) {
		    	int nSnmpTimeout = deviceInList.getSnmpTimeOut();
		    	int nSnmpRetries = deviceInList.getSnmpRetry();
		    	
		    	String monitor = MxNodeSecurityHandler.getSnmpMonitorCommunityString(deviceInList);
		    	String control = MxNodeSecurityHandler.getSnmpControlCommunityString(deviceInList);
		    	
			    hostsFileText.append("#$IMXE: SNMP_TIM=");
			    hostsFileText.append(nSnmpTimeout);
			    hostsFileText.append(" SNMP_RET=");
			    hostsFileText.append(nSnmpRetries);
			    hostsFileText.append(" SNMP_MON=");
			    hostsFileText.append(monitor);
			    hostsFileText.append(" SNMP_CON=");
			    hostsFileText.append(control);
			    hostsFileText.append("\r\n");
		    }
		    
		    hostsFileText.append(address);
		    hostsFileText.append("    ");
		    hostsFileText.append(dnsName);
		    hostsFileText.append("    ");
		    hostsFileText.append(aliasName);
		    hostsFileText.append("\r\n\r\n");
	    }
	}

	try {
		// Generated text is HTML-escaped because it is shown inside the page, for example in the
		// edit box. The browser turns the entities back into the original characters.
		out.println(escapeHtml(hostsFileText.toString()));
	}
	catch (IOException ex) {
		addErrorMessage(getResourceString("mdHosts.error.loadFromCms.generate"));
		myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.loadFromCms.generate") + 
				"\n" + ex);
		myDebug.exception(ex);
	}
}   

    // Sort the list as specified by the user on the Hosts page
    private String sortNodeList(HttpServletRequest request, List cmsSystems) {
    	String sortOrder = "";
		// The "cmsSort" attribute is set from a multipart form field. If it is absent, this throws
		// NullPointerException, which generateHostsContentFromCms reports as a retrieval failure.
		// An unknown value leaves the list unsorted and the "Sorted by" line blank.
		if (((String)request.getAttribute("cmsSort")).equalsIgnoreCase("sortByName")){
			Collections.sort(cmsSystems, new nodeNameComparator());
			sortOrder = "Name";
		}
		else if (((String)request.getAttribute("cmsSort")).equalsIgnoreCase("sortByIp")){
			Collections.sort(cmsSystems, new nodeIpComparator());
			sortOrder = "IP address";
		}
		else if (((String)request.getAttribute("cmsSort")).equalsIgnoreCase("sortByTypeAndName")){
			Collections.sort(cmsSystems, new nodeTypeNameComparator());
			sortOrder = "System type then name";
		}
		else if (((String)request.getAttribute("cmsSort")).equalsIgnoreCase("sortByTypeAndIp")){
			Collections.sort(cmsSystems, new nodeTypeIpComparator());
			sortOrder = "System type then IP address";
		}
		
		return sortOrder;
    }
    
    /**
     * This method will write out the contents of the file uploaded
     * from the client, or an error text if nothing was uploaded
     */
    private void generateHostsContentFromClient(HttpServletRequest request, JspWriter out)
    {
    	try {
    		String contents = (String) request.getAttribute("uploadContents");
    		
    		if (contents == null) {
    			contents = getResourceString("mdHosts.error.unknownFileData");
    		}
    		
    		out.println(escapeHtml(contents));
    	}
    	catch (IOException ex) {
    		addErrorMessage(getResourceString("mdHosts.error.displayFileData"));
    		myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.displayFileData") + 
					 "\n" + ex);
    		myDebug.exception(ex);
    	}
    }
    
    /**
     * Encodes plain text for inclusion in an HTML page.
     */
    private static String escapeHtml(String s)
    {
    	// A null input gives null, and JspWriter.println(String) prints that as "null".
    	if (s == null) {
    		return null;
    	}
    	StringBuffer sb = new StringBuffer(s.length());
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		switch (c) {
    			// '&' must become "&amp;", and each character is written exactly once, so escaped
    			// output is never escaped a second time.
    			case '&': sb.append("&amp;"); break;
    			case '<': sb.append("&lt;"); break;
    			case '>': sb.append("&gt;"); break;
    			case '"': sb.append("&quot;"); break;
    			case '\'': sb.append("&#39;"); break;
    			default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }

    private void processMultiPartFormData(HttpServletRequest request, JspWriter out)
    {
		// here, uses "upload" attributes from commons-fileupload
		DiskFileUpload upload = new DiskFileUpload();

		try{
			List items = upload.parseRequest(request);
			Iterator i = items.iterator();

			while(i.hasNext()){

				FileItem item = (FileItem) i.next();

				// distinguish between file field and others
				// {this is the part that actually read the uploaded file}
				if(item.isFormField()){
					// field
					String name = item.getFieldName(); // get name
					String value = item.getString();
					myDebug.log(10, "MULTI-PART FORM DATA ( FORM ): name="+name+"\tvalue="+value);
					request.setAttribute(name, value);

				}else{
					// file
					//Only process files if the file radio button is selected, not textarea
					if (isChecked(request, "radioSource", "client").equals("checked"))
					{
						String fieldName = item.getFieldName();

						// get contents of field
						String fileContents = item.getString(); // contents 
						
						String fileName = item.getName();
						myDebug.log(10, "MULTI-PART FORM DATA (UPLOAD): fieldName="+fieldName+"\tfileName="+fileName +
								"\nfileContents=" + fileContents);
						// The uploaded file's name is logged but never used. Only its text moves
						// on, under "uploadContents".
						request.setAttribute("uploadContents", fileContents);
					}
				}
			}	    
		}
		catch(FileUploadException ex){
			addErrorMessage(getResourceString("mdHosts.error.loadFromclient.getError"));
			myDebug.log(10, "[ManualDiscoveryHostsBean] Error uploading file" + 
					"\n" + ex);
		}
    }
    
    /**
	 * This method will create a temp file with the contents of the entered
	 * data and then run the formatted file code to see if this parses into
	 * a valid hosts file.
     */
	private boolean isValidHostFile(String fileContents) 
	{
		// Validation starts as true, so if the temp file cannot be made (null), the contents count
		// as valid.
		boolean fileValid = true;
    	//the parser requires a disk file 
		File mdHostsFile = null;
		try {
			// The hosts parser reads only from disk, so the contents are first written to a temp
			// file for each user.
			mdHostsFile = saveTempFileData(fileContents);
			if (mdHostsFile != null) {
				mdHostsFile.getName();
				//use the parser to parse it
				HostsFormattedFile hff = new HostsFormattedFile(myLoginBean.getLocale());
				hff.importFile(mdHostsFile.getAbsolutePath());
				if (hff.isError()) {
					//didn't parse the file so write message
					addErrorMessage(getResourceString("mdHosts.error.parsing") + " [" + hff.getErrorString() + "]");
					fileValid = false;
				}
				hff = null;
			}
		}
		catch (Exception ex) {
		 	addErrorMessage(getResourceString("mdHosts.error.parsing.tempFile"));
		 	myDebug.log(10, "[ManualDiscoveryHostsBean] " + getResourceString("mdHosts.error.parsing.tempFile") + 
			 	 "\n" + ex);
			myDebug.exception(ex);
         	fileValid = false;
		}
		finally {
			//Get rid of the temporary file
			if (mdHostsFile != null) {
				// The temp file is always deleted, on success or failure, so it never shows up as
				// a hosts file in the list.
				mdHostsFile.delete();
			}
		}
		return fileValid;
	}
	
	/* Add a single system to CMS given the HostsFormattedFile. The file consists of many systems to add. */
	private boolean addSingleSystemFromHostsFile(HostsFormattedFile hff) 
	{
		boolean systemAdded = false;
		
		// Create a new node with the attributes passed in the "hff" file.
		try{
			MxNode theNewNode = new MxNode();
			theNewNode.setDeviceType(hff.getDeviceTypeID());
			List ipAddresses = new ArrayList();
			ipAddresses.add(hff.getIpAddress());
			theNewNode.setIPAddressList(ipAddresses);
			// The name and the host name are the IP address, not the DNS name in the file, as
			// manual discovery of an address names it.
			theNewNode.setName(new MxNodeName(hff.getIpAddress()));
			theNewNode.setHostName(hff.getIpAddress());

			// Set the protocols supported by the parsed file into the list
			setSupportedProtocolsForNode(hff, theNewNode);
				
			// SNMP values if SNMP selected in the file
			theNewNode.setSnmpRetry(hff.getSnmpRetries());
			theNewNode.setSnmpTimeOut(hff.getSnmpTimeout());
			// A community string is set only when it is non-empty, so an empty value leaves the
			// node's default in place.
			if(hff.getSnmpMonitor() != null && hff.getSnmpMonitor().length() > 0) {
				MxNodeSecurityHandler.setSnmpMonitorCommunityString(theNewNode, hff.getSnmpMonitor());
			}
			if(hff.getSnmpControl() != null && hff.getSnmpControl().length() > 0) {
				MxNodeSecurityHandler.setSnmpControlCommunityString(theNewNode, hff.getSnmpControl());
			}

			DiscoveryClient dc= myLoginBean.getDiscoveryCtlr();
			try 
			{
 				// systemAdded becomes true only when discoverASystem returns without one of the
 				// listed exceptions.
 				dc.discoverASystem(theNewNode, true, "Manual", false);
 				systemAdded = true;
			} catch (MxInvalidNodeNameException ex1) {
				addErrorMessage(getResourceString("mdAdd.error.discovery.invalidNodeName"));
				myDebug.log(5, "[ManualDiscoveryHostsBean] ERROR! MxInvalidNodeNameException when attempting to discover system");
			} catch (MxUndefinedUserException ex1) {
				addErrorMessage(getResourceString("mdAdd.error.discovery.undefinedUserException"));
				myDebug.log(5, "[ManualDiscoveryHostsBean] ERROR! MxUndefinedUserException when attempting to discover system");
			} catch (MxInvalidTransactionException ex1) {
				addErrorMessage(getResourceString("mdAdd.error.discovery.invalidTransaction"));
				myDebug.log(5, "[ManualDiscoveryHostsBean] ERROR! MxInvalidTransactionException when attempting to discover system");
			} catch (MxFailedAuthenticationException ex1) {
				addErrorMessage(getResourceString("mdAdd.error.discovery.authFailed"));
				myDebug.log(5, "[ManualDiscoveryHostsBean] ERROR! MxFailedAuthenticationException when attempting to discover system");
			}
		} catch (java.lang.Exception ex) {
			addErrorMessage(getResourceString("mdAdd.error.cantCreateNode") + " " + hff.getHostName());
			myDebug.log(5,"[ManualDiscoveryHostsBean] ERROR! " +  getResourceString("mdAdd.error.cantCreateNode") + "\n" + ex);
		}
		return systemAdded;
	}
	
	
	
	/* Add to the new node the protocols that are currently supported */
	private void setSupportedProtocolsForNode(HostsFormattedFile hff,
			MxNode theNewNode) {
		
		List supportedProtocols = new ArrayList();
		if (hff.getSnmpEnabled()) {
			StringBuffer sb = new StringBuffer("SNMP");
			sb.append(":");
			// Every supported protocol is added as "NAME:0".
			sb.append("0");
			supportedProtocols.add(sb.toString());
		}
		if (hff.getDmiEnabled()) {
			StringBuffer sb = new StringBuffer("DMI");
			sb.append(":");
			sb.append("0");
			supportedProtocols.add(sb.toString());
		}
		if (hff.getHttpEnabled()) {
			StringBuffer sb = new StringBuffer("HTTP");
			sb.append(":");
			sb.append("0");
			supportedProtocols.add(sb.toString());
		}
		theNewNode.setProtocolSupportList(supportedProtocols);
	}
	
	/* Utility class to compare two nodes by name for sorting */
    public class nodeNameComparator implements Comparator {
    	/* Comparator interface requires defining compare method. */
       public int compare(Object object1, Object object2) {
       //Compare the names
          if (object1 instanceof MxNode && object2 instanceof MxNode) {
             String nodeName1 = ((MxNode)object1).getNameString().toLowerCase();;
             String nodeName2 = ((MxNode)object2).getNameString().toLowerCase();;
             return nodeName1.compareTo(nodeName2);
          }else{
        	  // Any pair that is not two MxNode objects returns -1 in both directions, so the
        	  // result depends on argument order.
        	  return -1;
          }
       }
    }

	/* Utility class to compare two nodes by IP address for sorting */
    public class nodeIpComparator implements Comparator {
    	/* Comparator interface requires defining compare method. */
       public int compare(Object object1, Object object2) {
       //Compare the IP addresses
          if (object1 instanceof MxNode && object2 instanceof MxNode) {
        	  
             String nodeIp1 = ((MxNode)object1).getIPAddress(0);
             String nodeIp2 = ((MxNode)object2).getIPAddress(0);
             // A node with no first address sorts before the other node. When both are null the
             // result is -1 either way round, so the ordering is not symmetric for that pair.
             if(nodeIp1 == null){
            	 return -1;
            	 }
             if(nodeIp2 == null){
            	 return 1;
             	}

             String[] octets1 = nodeIp1.split("\\.");
             String[] octets2 = nodeIp2.split("\\.");
             for (int i=0;i < octets1.length;i++ ){
            	 Integer nOctet1 = new Integer(octets1[i]);
            	 Integer nOctet2 = new Integer(octets2[i]);
            	 if (nOctet1.compareTo(nOctet2) != 0){
            		 return nOctet1.compareTo(nOctet2);
            	 }
             }
             return 0;
          }else{
        	  return -1;
          }
       }
    }

	/* Utility class to compare two nodes by type then by name for sorting */
    public class nodeTypeNameComparator implements Comparator {
    	/* Comparator interface requires defining compare method. */
       public int compare(Object object1, Object object2) {
       //Compare the Node type then by name
          if (object1 instanceof MxNode && object2 instanceof MxNode) {
        	  	
        	 //First compare the types
             String nodeType1 = ((MxNode)object1).getDeviceType();
             String nodeType2 = ((MxNode)object2).getDeviceType();
             // Types are compared case-sensitively, but names are compared after lowercasing. A
             // null device type throws NullPointerException here.
             if(nodeType1.compareTo(nodeType2) == 0) {
            	 //If the types are the same, compare the names
            	 String nodeName1 = ((MxNode)object1).getNameString().toLowerCase();;
            	 String nodeName2 = ((MxNode)object2).getNameString().toLowerCase();;
            	 return nodeName1.compareTo(nodeName2);
             }else{
            	 //Types were different so just return the result of the type compare
            	 return nodeType1.compareTo(nodeType2);
            }
          }else{
        	  return -1;
          }
       }
    }

	/* Utility class to compare two nodes by type then by IP for sorting */
    public class nodeTypeIpComparator implements Comparator {
    	/* Comparator interface requires defining compare method. */
       public int compare(Object object1, Object object2) {
       //Compare the Node type then by IP address
          if (object1 instanceof MxNode && object2 instanceof MxNode) {
        	  	
      	 //First compare the types
          String nodeType1 = ((MxNode)object1).getDeviceType();
          String nodeType2 = ((MxNode)object2).getDeviceType();
          if(nodeType1.compareTo(nodeType2) == 0) {
        	 //If the types are the same, compare the IP addresses
              String nodeIp1 = ((MxNode)object1).getIPAddress(0);
              String nodeIp2 = ((MxNode)object2).getIPAddress(0);
              if(nodeIp1 == null){
            	  return -1;
              	 }
              if(nodeIp2 == null){
            	  return 1;
              	}

              // This is the same numeric octet comparison as nodeIpComparator, so the same length
              // and number-format limits apply.
              String[] octets1 = nodeIp1.split("\\.");
              String[] octets2 = nodeIp2.split("\\.");
              for (int i=0;i < octets1.length;i++ ){
            	  Integer nOctet1 = new Integer(octets1[i]);
            	  Integer nOctet2 = new Integer(octets2[i]);
            	  if (nOctet1.compareTo(nOctet2) != 0){
            		  return nOctet1.compareTo(nOctet2);
            	  }
              }
              return 0;
          }else{
        	 //Types were different so just return the result of the type compare
            	 return nodeType1.compareTo(nodeType2);
            }
          }else{
          	  return -1;
          }
       }
    } 
	
	
	
	
	
}
