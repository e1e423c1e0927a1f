package com.hp.mx.soap.v4_1.server;

import com.hp.mx.cli.utilities.MxCLIWebLaunchHandler;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.help.MxMasterIndex;
import com.hp.mx.portal.lm.Certificate;
import com.hp.mx.portal.lm.lmBean;
import com.hp.mx.portaljob.MxPortalJobData;
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.soap.v4_1.server.extendedAttribute.DataExtractor;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.apache.axis.MessageContext;
import org.apache.catalina.util.HexUtils;
import org.apache.commons.codec.base64.Base64;

/** MxpiMain.java -- Mx SOAP Interface protocol main controller
  *
  */

public class MxpiMain 
{

  // Debugging
  private static final String TRACER_NAME = "MxpiMain";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

  public static boolean PE_G_Debug = false;

  //
  // a HashSet of the Node hardware attributes
  //
  private HashSet hwAttributesSet = null;

  /** 
      * 
      * Returns the user matching specific user name , using the default 
      * user controller.
      *
      * @param userName name of a user.
      *
      * @return the current user object matching the specific name, or null.
      *
      */

  protected MxUser getUserByName(String userName) {

    MxUser m_user = null;
    try {
      MxUserName uName = new MxUserName(userName);
      MxObjectID uID = new MxObjectID(uName);
      m_user = MxUserController.getDefaultController().getUser(uID);
    }
    catch (MxException e) {
      m_user = null;
    }
    return m_user;
  }

/** uploadBinary controller method that processes uploadBinary SOAP requests
  *
  *
  * @param logonToken the username/password connection handle
  * @param UploadFileName Full path and filename.extension
  * @param UploadBuffer Base64 encoded buffer to be uploaded
  */
  public String uploadBinary(String logonToken, 
			     String UploadFileName, 
			     String[] UploadBuffer) 
    throws Exception {

    // Local Variables
    String ret = null; // return data
    String myusername = null;
    MxUser current_mxuser = null;
    
    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    myusername = logonSession.getUsername();
   
    // Get the user account info of the CLI user
    current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      ret = "Error, Mxpi UploadBinary has no user account" +
            " to validate privileges\r\n";
      throw new Exception(ret);
    }
   
    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
	 MxSubjectPrivilege.FULL_RIGHTS)) {
      ret = "Error, Mxpi UploadBinary user has insufficient" +
	    " privileges for operation\r\n";
      throw new Exception(ret);
    }
     
    /*
    ** all checking is complete, process UploadBuffer
    */

    // Convert Base64 string to Binary

    int bufindex = 0;
    String SourceStr = "";

    for (bufindex = 0; bufindex < UploadBuffer.length ; bufindex++) {
      SourceStr = SourceStr + UploadBuffer[bufindex];
    }
    byte[] encodedBytes = null;
    byte[] DecodeUploadBuffer = null;

    // Convert the encoded string to a byte array (8 bit chars)
    // for the decoding performed by Base64

    Base64 m_b64c = new Base64(); 
    encodedBytes = SourceStr.getBytes();

    DecodeUploadBuffer = Base64.decode(encodedBytes);

    // Drop back to PE layer to perform actual system requests
    // and return status to CLI User.
    ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer(UploadFileName,
				                            DecodeUploadBuffer,
				                            DecodeUploadBuffer.length);

    return(ret);
  }


/** uploadText controller method that processes uploadText SOAP requests
  *
  *
  * @param logonToken the username/password connection handle
  * @param UploadFileName Full path and filename.extension
  * @param UploadBuffer text buffer to be uploaded
  */
  public String uploadText(String logonToken, 
			     String UploadFileName, 
			     String[] UploadBuffer) 
    throws Exception {

    // Local Variables
    String ret = null; // return data
    String myusername = null;
    MxUser current_mxuser = null;
    
    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    myusername = logonSession.getUsername();
   
    // Get the user account info of the CLI user
    current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      ret = "Error, Mxpi uploadText has no user account" +
            " to validate privileges\r\n";
      throw new Exception(ret);
    }
   
    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
	 MxSubjectPrivilege.FULL_RIGHTS)) {
      ret = "Error, Mxpi uploadText user has insufficient" +
	    " privileges for operation\r\n";
      throw new Exception(ret);
    }
     
    /*
    ** all checking is complete, process UploadBuffer
    */
     
    // Drop back to PE layer to perform actual system requests
    // and return status to CLI User.
    ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer(UploadFileName,
				                               UploadBuffer);

    return(ret);
  }

/** hpsimExec carrier method that executes generic admin level
  *       command strings in a SOAP session enabled mode
  *
  * @param logonToken the username/password connection handle
  * @param command text to be executed synchronously 
  *
  */
  public String[] hpsimExec(String logonToken, 
		            String command) 
    throws Exception {

    // Local Variables
    MxUser current_mxuser = null;
    String myusername = null;

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    myusername = logonSession.getUsername();
   
    // Get the user account info of the CLI user
    current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi hpsimExec has no user account to validate" +
		   " privileges\r\n";
      throw new Exception(ret);
    }
   
    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
	 MxSubjectPrivilege.FULL_RIGHTS)) {
      String ret = "Error, Mxpi hpsimExec user has insufficient privileges" +
	           " for operation\r\n";
      throw new Exception(ret);
    }

    /*
    ** all checking is complete, process command string
    */
    String error_ret = "Error, Mxpi hpsimExec request failed\r\n";
    String[] ret = { null, null, null };
    String[] commands = { command , "" };
    String[] outlist = null;
    MxpiPEUtil RunCommandObject = new MxpiPEUtil(); 

    // Drop back to PE layer to perform actual system requests
    // and return status of add to CLI user.
    outlist = RunCommandObject.PEexecCommand(commands);

    String Good_Return_Value = "Error Port  =  \r\n";

    if ( !outlist[2].equals(Good_Return_Value)) {
      throw new Exception(error_ret +
			  "\r\n" + 
			  "<stdout> " +
			  outlist[2] +
			  "</stdout>" +
			  "\r\n" +
			  "<stderr>" +
			  outlist[1] +
			  "</stderr>" +
			  "\r\n" +
			  "<exitcode>" +
			  outlist[0] +
			  "</exitcode>" +
			  "\r\n");
    } else {
      ret = outlist;
    }
   
    return ret;
  }

  /** registerTool - 
    *
    * @param logonToken the username/password connection handle
    * @param ToolFileName without a full or relative path
    * @param ToolCLISwitches a string of the command line switches 
    *               to be used for register tool
    * @param ToolDefBuffer a string array of the contents of the tool
    *               file
    * @param ToolPropsFileNames names of optional props files
    * @param ToolPropsFileBuffers contents of the optional props files
    *
    */

  public String registerTool(String logonToken, 
		             String ToolFileName, 
		             String ToolCLISwitches, 
		             String[] ToolDefBuffer, 
		             String[] ToolPropsFileNames, 
		             String[] ToolPropsFileBuffers)
    throws Exception {

    if (PE_G_Debug) {
      System.out.println("Entering registerTool");
      System.out.println("ToolFileName.length=" +
                         ToolFileName.length());
      if (ToolFileName != null) {
        System.out.println("ToolFileName=" +
                           ToolFileName);
      } else {
        System.out.println("ToolFileName=null");
      }
      System.out.println("ToolCLISwitches=" +
                         ToolCLISwitches);
      if ((ToolDefBuffer != null) && (ToolDefBuffer[0] != null)) {
        System.out.println("ToolDefBuffer[0]=" +
                           ToolDefBuffer[0]);
      }
      if (ToolPropsFileNames != null) {
        if (ToolPropsFileNames[0] != null) {
          System.out.println("ToolPropsFileNames[0]=" +
                             ToolPropsFileNames[0]);
        } else {
          System.out.println("ToolPropsFileNames[0]=null");
        }
      } else {
        System.out.println("ToolPropsFileNames=null");
      }
      if (ToolPropsFileBuffers != null) {
        if (ToolPropsFileBuffers[0] != null) {
          System.out.println("ToolPropsFileBuffers[0]=" +
                             ToolPropsFileBuffers[0]);
        } else {
          System.out.println("ToolPropsFileBuffers[0]=null");
        }
      } else {
        System.out.println("ToolPropsFileBuffers=null");
      }
    }

    // Local Variables
    MxUser current_mxuser = null;
    String myusername = null;

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    myusername = logonSession.getUsername();
   
    // Get the user account info of the CLI user
    current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi registerTool has no user account to validate" +
		   " privileges\r\n";
      throw new Exception(ret);
    }
   
    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.TOOL_MODIFICATION_PRIVILEGE)) {
      String ret = "Error, Mxpi registerTool user has insufficient privileges" +
	           " for operation\r\n";
      throw new Exception(ret);
    }

    String[] return_strings = 
		{	"registerTool Completed Successfully\r\n",
		    	 "    Logon Token = " + logonToken
				   + "\r\n",
		    	 "    Tool Filename = " + ToolFileName
					+ "\r\n",
		    	 "    Tool CLI Switches = " + ToolCLISwitches
					+ "\r\n",
				 "    Tool def array Buffer = \n"
		};

    String error_ret = "Error, Mxpi registerTool request failed\r\n";
    String ret = null;
    String ToolDefFullDirPath = null;

    // The tool definition file is written to the TOOL dir and the
    // registration command is taken from the BIN dir.

    File myPath = MxPathProperty.getExpandedPath
		                 ("TOOL");

    ToolDefFullDirPath = myPath.getCanonicalPath();

    File myPath2 = MxPathProperty.getExpandedPath
		                  ("BIN");

    String LbinFullPath = myPath2.getCanonicalPath();

    String ToolFullFilePath = ToolDefFullDirPath + 
	                      File.separator + 
		              ToolFileName; 
    String MxtoolLbinFilePath = LbinFullPath + File.separator + 
	                        "mxtool";
		                
    if ( -1 != ToolCLISwitches.indexOf("-aq")) {
        MxtoolLbinFilePath = LbinFullPath + File.separator + 
	                        "mxquery";
    }
    
    if ( -1 != ToolCLISwitches.indexOf("-atask")) {
        MxtoolLbinFilePath = LbinFullPath + File.separator + 
	                        "mxtask";
    }

    // -aa: only save the buffer as an action definition file in the
    // ACTION dir; no tool registration is run.

    if ( -1 !=  ToolCLISwitches.indexOf("-aa")) {
        File myActionPath = MxPathProperty.getExpandedPath
		                 ("ACTION");
        String ActionDefFullDirPath = myActionPath.getCanonicalPath();
        String ActionFullFilePath = ActionDefFullDirPath + 
	                            File.separator + 
		                    ToolFileName; 

        ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer 
	       	    (ActionFullFilePath, ToolDefBuffer);

        if (ret != null) {
	   throw new Exception(ret);
        }
            // optional props file processing

		  if ((ToolPropsFileNames != null) && (ToolPropsFileBuffers != null) &&
				(ToolPropsFileNames.length  ==  ToolPropsFileBuffers.length)) {
                for (int props_index = 0; ToolPropsFileNames.length > 
				     props_index; props_index++) {

				  if ((ToolPropsFileNames[props_index] != null) &&
				      (ToolPropsFileBuffers[props_index] != null)) {

				  String FullPropsFilePath = ActionDefFullDirPath + 
				  File.separator + 
				  ToolPropsFileNames[props_index]; 
                  ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer 
				  	  	  (FullPropsFilePath,
						  ToolPropsFileBuffers[props_index]);
				  if (ret != null) {
				      throw new Exception(ret);
				  }
                }
			  }
		}

	    return ( null );
    } 
     
    // -ahtm: save the buffer as a web page under the web admin home dir,
    // decoding it from Base64 first when -abin is given.

    if ( -1 !=  ToolCLISwitches.indexOf("-ahtm")) {
        File myActionPath = MxPathProperty.getExpandedFilePath(
                                             "MX_BASE_WEBADMIN_DIR",
                                             "/webapps/ROOT/mxportal/home/");
        String ActionDefFullDirPath = myActionPath.getCanonicalPath();
        String ActionFullFilePath = ActionDefFullDirPath +
                                    File.separator +
                                    ToolFileName;
        Base64 m_b64c = new Base64();
        if ( -1 !=  ToolCLISwitches.indexOf("-abin")) {
            byte[] encodedBytes = null;
            byte[] DecodeToolDefBuffer = null;
            encodedBytes = ToolDefBuffer[0].getBytes();
            DecodeToolDefBuffer = Base64.decode(encodedBytes);
            ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer
                            (ActionFullFilePath,
                             DecodeToolDefBuffer,
                             DecodeToolDefBuffer.length);
        } else {
            ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer
	                    (ActionFullFilePath, ToolDefBuffer);
        }
        if (ret != null) {
           throw new Exception(ret);
        }
        // optional props file processing
        if ((ToolPropsFileNames != null) && (ToolPropsFileBuffers != null) &&
            (ToolPropsFileNames.length  ==  ToolPropsFileBuffers.length)) {
                for (int props_index = 0; ToolPropsFileNames.length >
                     props_index; props_index++) {
                  if ((ToolPropsFileNames[props_index] != null) &&
                      (ToolPropsFileBuffers[props_index] != null)) {
                  String FullPropsFilePath = ActionDefFullDirPath +
                  File.separator +
                  ToolPropsFileNames[props_index];
                  ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer
                          (FullPropsFilePath,
                          ToolPropsFileBuffers[props_index]);
                  if (ret != null) {
                      throw new Exception(ret);
                  }
                }
              }
        }
            return ( ret );
    }

    // -ar: remove an action definition file
    if ( -1 !=  ToolCLISwitches.indexOf("-ar")) {
        File myActionPath = MxPathProperty.getExpandedPath
		                 ("ACTION");
        String ActionDefFullDirPath = myActionPath.getCanonicalPath();
        String ActionFullFilePath = ActionDefFullDirPath + 
	                            File.separator + 
		                    ToolFileName; 

        ret = MxpiPEUtil.PEwriteBufferUtils.PEremoveActionDefBuffer
	       	    (ActionFullFilePath);

        if (ret != null) {
	   throw new Exception(ret);
        }
        return ( ret );
    }     
    
    ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolDefBuffer
	    (ToolFullFilePath, ToolDefBuffer);

    // a failed tool file write is only fatal when -f was given
    if ((ret != null) && 
	( -1 !=  ToolCLISwitches.indexOf("-f") ) ) {
	throw new Exception(ret);
    }


    /* 
     * props file processing
     */

     if ((ToolPropsFileNames != null) && (ToolPropsFileBuffers != null) &&
	 (ToolPropsFileNames.length  ==  ToolPropsFileBuffers.length)) {
         for (int props_index = 0; ToolPropsFileNames.length > 
				     props_index; props_index++) {
                if  (ToolPropsFileNames[props_index]  !=  null &&
				ToolPropsFileBuffers[props_index]  !=  null) {
				    String FullPropsFilePath = ToolDefFullDirPath + 
				    File.separator + 
				    ToolPropsFileNames[props_index]; 
                    ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer 
				        (FullPropsFilePath,
						ToolPropsFileBuffers[props_index]);

				    if (ret != null) {
		   		    	throw new Exception(ret);
				    }
				}
		 
		     }
	   }

    if (ToolCLISwitches == null) {
      ToolCLISwitches = "";
    }

    // On Windows the commands and tool file are given relative to the
    // install dir.
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Windows")) {
      if ( -1 != ToolCLISwitches.indexOf("-aq")) {
        MxtoolLbinFilePath = ".\\bin\\mxquery.exe";
      } else if ( -1 != ToolCLISwitches.indexOf("-atask")) {
        MxtoolLbinFilePath = ".\\bin\\mxtask.exe";
      } else {
        MxtoolLbinFilePath = ".\\bin\\mxtool.exe";
      }
      ToolFullFilePath = "\"tools\\" + ToolFileName + "\"";
    }

    // -aq and -atask only select the command, they are not passed on
    if ( -1 != ToolCLISwitches.indexOf("-aq")) {
      ToolCLISwitches = ToolCLISwitches.replaceAll("-aq", "   ");
    }
    if ( -1 != ToolCLISwitches.indexOf("-atask")) {
      ToolCLISwitches = ToolCLISwitches.replaceAll("-atask", "   ");
    }

    if (PE_G_Debug) {
      System.out.println("ToolFileName.length=" +
                         ToolFileName.length());
      if (ToolFileName != null) {
        System.out.println("ToolFileName=>" + ToolFileName + "<-");
      } else {
        System.out.println("ToolFileName=null");
      }
      if (ToolFileName.equals(" ")) {
        System.out.println("ToolFileName=>" + ToolFileName +
                           "<-, a space");
      }
      if (ToolFileName.equals(null)) {
        System.out.println("ToolFileName=>" + ToolFileName +
                           "<-, .equals a null");
      }
      if (ToolFileName.equals("")) {
        System.out.println("ToolFileName=>" + ToolFileName +
                           "<-, a empty String");
      }
    }

    // no tool file name: run the command with the switches only
    if (ToolFileName == null || ToolFileName.equals("") ||
        ToolFileName.equals(" ") || ToolFileName.length() < 1) {
      ToolFileName = "";
      ToolFullFilePath = "";
    }

    String[] commands = { MxtoolLbinFilePath + 
			  " " + ToolCLISwitches + " " +
	                  ToolFullFilePath 
                        , "" };

    String[] outlist = null;
    MxpiPEUtil RunCommandObject = new MxpiPEUtil();

    outlist = RunCommandObject.PEexecCommand(commands);

    String Good_Return_Value = "Error Port  =  \r\n";

    if ( !outlist[2].equals(Good_Return_Value)) {
	throw new Exception(error_ret + outlist[2]);
    }
     
    return ( null ); // no errors.
  }

  /** compileMIB - compiles the .mib data to a .cfg template 
    *              file which maps the MIB to Mx event types. Also imports
    *              the .cfg to the server after an error free compile
	*
    * @param logonToken the username/password connection handle
    * @param MIB_FileName without a full or relative path
    * @param MIB_CompileSwitches a string of the command line switches
    *		   to be used for mib compilation
    * @param CFG_FileName without full or relative path
    * @param CFG_ImportSwitches a string of the command line switches
    *		   to be used for the import
    * @param MIBBuffer a string array of the contents of the MIB file
	*	              
    * @return null on success
    *
    */
  public String[] compileMIB(String logonToken, 
		             String MIB_FileName, 
 	                     String MIB_CompileSwitches, 
		             String CFG_FileName, 
		             String CFG_ImportSwitches, 
		             String[] MIBBuffer)
    throws Exception {

    // Local Variables
    MxUser current_mxuser = null;
    String myusername = null;

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    myusername = logonSession.getUsername();
   
    // Get the user account info of the CLI user
    current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String NoAccount_Return_String = "Error, Mxpi compileMIB has no" +
                                       " user account to validate" +
		                       " privileges\r\n";
      throw new Exception(NoAccount_Return_String);
    }
   
    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE)) {
      String NoPrivileges_Return_String = "Error, Mxpi compileMIB" +
                                          " insufficient privileges for" +
	                                   " operation\r\n";
      throw new Exception(NoPrivileges_Return_String);
    }

    String[] ret = { "MIB Compilation Completed Successfully" ,  // 0
	    	     "CFG Import Completed Successfully", // 1
        	     MIB_FileName ,			   // 2 init only
        	     MIB_CompileSwitches ,		   // 3 init only
        	     CFG_FileName ,		           // 4 init only
        	     CFG_ImportSwitches ,                  // 5 init only
        	     "" , // 6
        	     "" , // 7
        	     "" , // 8
        	     "" , // 9
        	     "" , // 10
        	     "" };// 11

    int while_index = 0;
    MibCompilerShell my_MibCompilerShell = new MibCompilerShell(); 
    String MIBFullDirPath = null;

    MIBFullDirPath = MibCompilerShell.getMibDir();

    File myPath2 = MxPathProperty.getExpandedPath
		                  ("LBIN");

    String LbinFullPath = myPath2.getCanonicalPath();

    String MxcompileLbinFullFilePath =  LbinFullPath + 
	                       File.separator + 
	                       "mcompile";

    File myPath = MxPathProperty.getExpandedPath
		                  ("BIN");

    String BinFullPath = myPath.getCanonicalPath();

    String MxmibBinFullFilePath =  BinFullPath + 
	                       File.separator + 
	                       "mxmib";

    if ((MIB_FileName != null) && (MIBBuffer != null) &&
	(MIB_CompileSwitches != null)) {
   	 String[] ret_output = null;
   	 
    	 String FullPathtoMIB = MIBFullDirPath + 
				File.separator + 
	                        MIB_FileName; 

    	 ret_output = MxpiPEUtil.PEwriteBufferUtils.PEwriteMIBBuffer 
	    	(FullPathtoMIB,
		 MIBBuffer);
    
         if ( ret_output != null) {
    		throw new Exception(ret_output[0]);
         }
         String[] outlist = null;
    	 MxpiPEUtil RunCommandObject = new MxpiPEUtil(); 

	 String osName = System.getProperty("os.name");
	 if (osName.startsWith("Windows"))	{
		 MxcompileLbinFullFilePath =  ".\\lbin\\mcompile.exe";
	         MIBFullDirPath = "\"" + MIBFullDirPath + "\"";
	 } 

    	 String[] commands = {MxcompileLbinFullFilePath + " " +  
				 MIB_CompileSwitches + " -d " +
			         MIBFullDirPath + " " + MIB_FileName };

    	 outlist = RunCommandObject.PEexecCommand(commands);

    	 String Good_Return_Value = "Exit Value = 0\r\n";
    
    	 if ( !outlist[0].equals(Good_Return_Value)) {
		ret[0] =  "Error, Mxpi compileMIB operation did not compile ";
		ret[1] = "mxEvent import operation skipped";
		throw new Exception(ret[0]+ret[1]);
         }
    }
       
    // There may be no MIB buffer when importing an existing .cfg

    if ((CFG_FileName != null) && (CFG_ImportSwitches != null)) {
        String[] outlist2 = null;
        MxpiPEUtil RunCommandObject2 = new MxpiPEUtil(); 
    
        String FullPathtoCFG = MIBFullDirPath + 
    			       File.separator + 
	                               CFG_FileName; 

	String osName = System.getProperty("os.name");
	if (osName.startsWith("Windows"))	{
		MxmibBinFullFilePath =  ".\\bin\\mxmib.exe";
	}

    	String[] commands2 = {MxmibBinFullFilePath + " " +  
			     CFG_ImportSwitches + " " +
	                     CFG_FileName ,""};
    
        outlist2 = RunCommandObject2.PEexecCommand(commands2);

        String Good_Return_Value = "Error Port  =  \r\n";

    	if ( !outlist2[2].equals(Good_Return_Value)) {
		ret[1] = "Error, Mxpi compileMIB mxmib operation" +
                         " Failed";
		throw new Exception(ret[1]);
        }
    }

    ret = null;
    return ( ret );
  }

  /** 
    * addEvent - Adds an alert to the system through the server
	*
    * @param logonToken the username/password connection handle
    * @param EventNodename
    * @param EventType
    * @param EventSeverity
    * @param EventState
    * @param EventExtendedData
	*	The extended data elements are joined into one string and passed
	*	to the MxpiPEUtil.java util class to process the event
	*        
    */
  public String addEvent(String logonToken, 
		         String EventNodename,
		         String EventType,
		         String EventSeverity,
		         String EventState,
		         String[] EventExtendedData)
    throws Exception {

    String ret = 
	"Success, addEvent Completed Successfully\r\n";
    int while_index = 0;

    if (EventNodename == null) {
      ret = "Error, Mxpi addEvent has no Nodename to associate event\r\n";
      throw new Exception(ret);
    }

    if (PE_G_Debug) {
      System.out.println("add Event for Node Lookup for " +
		EventNodename + "\r\n");
    }

    try {
        AlertController myAlertManager = AlertController.getDefaultController(); 
        AlertObject myAlertObject = new AlertObject();

	AlertTypeObject myAlertTypeObject = new AlertTypeObject();

	try {

	    myAlertTypeObject = myAlertManager.getAlertType(EventType);

	} catch (UndefinedAlertTypeException e) {
            ret = "Error, Mxpi addEvent invalid Event Type\r\n";
	    return( ret );
	}

	int myAlertType = 0;
	myAlertType = myAlertTypeObject.getEventTypeId();
        myAlertObject.setType (myAlertType);
	myAlertObject.setExtendedData (EventExtendedData);

	MxNodeController myMxNodeController = MxNodeController.getDefaultController();
	MxNode myMxNode = new MxNode();

	try {

	    myMxNode = myMxNodeController.getNodeByNodeOrHostName (EventNodename);

	} catch (Exception all_errors) {

	    if (PE_G_Debug) {
		System.out.println(all_errors.getMessage());
		all_errors.printStackTrace();
	    }
            ret = "Error, Nodename not valid as an alert source\r\n";
	    return( ret );
	}

	int mydeviceID = 0;
       	mydeviceID = myMxNode.getDeviceKey();
	myAlertObject.setDeviceKey (mydeviceID);

	if (EventState.equalsIgnoreCase("CLEARED")) {

	     myAlertObject.setState (AlertState.CLEARED.getEventStateId());

	} else if (EventState.equalsIgnoreCase("INPROGRESS")) {

	     myAlertObject.setState (AlertState.INPROGRESS.getEventStateId());

	} else if (EventState.equalsIgnoreCase("ACTIVE")) {

	     myAlertObject.setState (AlertState.ACTIVE.getEventStateId());

        } else {

            ret = "Error, Mxpi addEvent invalid State";
            throw new Exception(ret);
	}

	if (EventSeverity.equalsIgnoreCase("CRITICAL")) {

            myAlertObject.setSeverity ( AlertSeverity.CRITICAL );

	} else if  (EventSeverity.equalsIgnoreCase("INFORMATIONAL")) {

            myAlertObject.setSeverity ( AlertSeverity.INFORMATIONAL );

	} else if  (EventSeverity.equalsIgnoreCase("MAJOR")) {

            myAlertObject.setSeverity ( AlertSeverity.MAJOR );

	} else if  (EventSeverity.equalsIgnoreCase("MINOR")) {

            myAlertObject.setSeverity ( AlertSeverity.MINOR );

	} else if  (EventSeverity.equalsIgnoreCase("OK")) {

            myAlertObject.setSeverity ( AlertSeverity.OK );

	} else if  (EventSeverity.equalsIgnoreCase("UNKNOWN")) {

            myAlertObject.setSeverity ( AlertSeverity.UNKNOWN );

	} else {

            ret = "Error, Mxpi addEvent invalid Severity";
            throw new Exception(ret);
        }

        int noticeId = myAlertManager.addAlert (myAlertObject);

	if (EventExtendedData != null  && 
	    EventExtendedData.length > 0 && 
	    EventExtendedData[0] != null  && 
	    EventExtendedData[0].length() > 0 ) {

      		MxpiPEUtil PEutil = new MxpiPEUtil();

		String LongString = "";
		// encoded event data is passed on as utf-8
		
         	for(int s_index=0; 
                 	   s_index < EventExtendedData.length; 
                 	   s_index++) {

                 	LongString = LongString + 
				EventExtendedData[s_index];

		}

		PEutil.PEprocessEvent (LongString.getBytes("UTF-8"));
		if(EventType.equalsIgnoreCase("RDPInt9")){
		    PEutil.PEprocessLicenseEvent (logonToken ,EventNodename, LongString.getBytes("UTF-8"));
		}
			
		CpqEvent.storeEventXMLData (noticeId, LongString);
    	}
    } catch (Exception all_errors) {
	if (PE_G_Debug) {
		System.out.println(all_errors.getMessage());
		all_errors.printStackTrace();
	}
        ret = "Error, Mxpi addEvent error on adding Alert";
        throw new Exception(ret);
    }
    ret = null;
    return( ret );
  }



    /** 
      * logon
      *
      * @param username the user name
      * @param password the password of this user
      * @return logonToken - SOAP infrastructure handle
      */

  public String logon(String username, String password) 
    throws Exception {

    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().addLogonSession(username, password);
    return(logonSession.getLogonToken());
  }


    /** 
      * logoff
      *
      * @param logonToken - handle to end
      */

  public void logoff(String logonToken) 
    throws Exception {

    MxpiLogonSession logonSession = validateLogonToken(logonToken);
    MxpiLogonSessionStore.getStore().removeLogonSession(logonSession);
  }




    /** 
      * isAuthorizedForTool
      *
      *  @param logonToken
      *         the handle that identifies the user
      *  @param toolName
      *         the name of the tool, has to be exact (both case sensative
      *           and it has to be the full name like "Affected Devices" and
      *           not just "Affected"
      *  @param nodes
      *         names of nodes in question
      *
      * @return true if authorized, false otherwise
      */

  public boolean isAuthorizedForTool(
				String logonToken, 
				String toolName, 
				String[] nodes) 
    throws Exception {

    boolean isAuthorized = false;
    MxSessionClientImpl sessionClient = null;
    try {
      MxUser user = validateLogonToken(logonToken).getMxUser();
      sessionClient = new MxSessionClientImpl();
      sessionClient.startSession(user.getName(), Locale.getDefault());

      List nodeIDs = new ArrayList();
      for (int i = 0; i < nodes.length; i++) {
        nodeIDs.add(new MxObjectID(new MxNodeName(nodes[i])));
      }
      List tools = sessionClient.getToolClient().
        getToolsForSessionUserAndNodes(nodeIDs); 
      Iterator iter = tools.iterator();
      while (iter.hasNext()) {
        MxTool tool = (MxTool)iter.next();
        if (tool.getNameString().equals(toolName)) {
          isAuthorized = true;
          break;
        }
      }
    } catch (Exception e) {
      // any failure means not authorized
    }
    endSession(sessionClient);
    return isAuthorized;
  }


  /** 
    * isAuthorizedForTask
    *
    *  @param logonToken
    *         the handle that identifies the user
    *  @param taskName
    *         the name of the task, case is ignored
    *
    * @return true if authorized, false otherwise
    */

  public boolean isAuthorizedForTask(
				String logonToken, 
				String taskName) 
    throws Exception {

    MxSessionClientImpl sessionClient = null;
    try {
      MxUser user = validateLogonToken(logonToken).getMxUser();
      sessionClient = new MxSessionClientImpl();
      sessionClient.startSession(user.getName(), Locale.getDefault());
      List taskList = sessionClient.getTaskClient().getScheduledTaskList();
      if (taskList == null ) {
        endSession(sessionClient);
        return false;
      }
      boolean foundTheTask = false;
      TaskObject taskObject = null;
      for (int index=0; index< taskList.size(); index++) {
        taskObject = (TaskObject) taskList.get(index);
        if (taskObject.getName().toString().equalsIgnoreCase(taskName)) {
          foundTheTask = true;
          break;
        }
    }
      if (!foundTheTask) {
        endSession(sessionClient);
        return false;
      }
      MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(taskObject);
      sessionClient.getTaskClient().previewTool(runnableTask);
    } catch (MxUnauthorizedUserException e ) {
        endSession(sessionClient);
        return false;
  }
    endSession(sessionClient);
    return true;
}


  /** 
    *
    * Runs a Tool on an Array of Nodes and optional tool parameters
    *
    * @param logonToken the handle to the user connection
    * @param toolName the name of tool
    * @param nodes array of nodes to run on by nodename or hostname  
    * @param parameters arrays of parameters to be used by the tool
    *
    * @return jobID
    */

  public String runTool(String logonToken, 
			String toolName, 
			String[] nodes, 
			String[] parameters) 
    throws Exception {

    return(runTool(logonToken, toolName, nodes, parameters, null, null));
  }


  /** 
    *
    * Runs a Tool on an Array of Nodes and optional tool parameters
    * using the given locale
    *
    * @param language = ISO code
    * @param country = ISO code
    *
    * @return jobID
    *
    */

  public String runTool(String logonToken, 
			String toolName, 
			String[] nodes, 
			String[] parameters,
			String language,
			String country) 
    throws Exception {

    Locale locale;
    if (language != null) {
      if (country != null) {
        locale = new Locale(language, country);
    } else {
        locale = new Locale(language);
    }
    } else {
        locale = Locale.getDefault();
    }

    MxUser user = validateLogonToken(logonToken).getMxUser();
    MxSessionClientImpl sessionClient = new MxSessionClientImpl();
    sessionClient.startSession(user.getName(), locale);

    MxTool tool = sessionClient.getToolClient().getTool(
            new MxObjectID(new MxToolName(toolName)));

    MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(tool);
    runnableTask.setTaskOwner(user.getName().toString());

    if (nodes != null) {
      MxNodeClient nodeClient = sessionClient.getNodeClient(); 
    for(int i=0; i < nodes.length; i++) {
            // resolve by node name or host name
            MxNode node = nodeClient.getNodeByNodeOrHostName(nodes[i], false);
            runnableTask.addRawTarget(node.getObjectID());
        }
    }

    if (parameters != null) {
        CommandToolParameters toolparms = new CommandToolParameters();
            for(int i=0;i < parameters.length; i++) {
                toolparms.addArgumentValue(parameters[i]);
            }
            runnableTask.setToolParameters(toolparms);
    }

    String jobID = runTheTask(
                    sessionClient.getTaskClient(),
                    sessionClient.getJobClient(), runnableTask);
    endSession(sessionClient);
 
    return jobID;
  }

  private String runTheTask(TaskClient taskClient, 
		            MxJobClient jobClient, 
			    MxRunnableTask runTool) 
    throws Exception {

    final String METHOD_NAME = "runTheTask(TaskClient,MxJobClient,MxRunnableTool)";
    DEBUG.enter(METHOD_NAME);

    assert null != runTool;

    final int JOB_SLEEP_PERIOD = 1000;
    String jobid = "";

    try {

      if (runTool instanceof MxRunnableWebLaunchTask) {
        DEBUG.log("Create and register a MxWebLaunchHandler.");

        MxWebLaunchHandler handler = new MxCLIWebLaunchHandler();
        MxRemoteWebLaunchHandler wlProxy = 
          new MxRemoteWebLaunchHandlerProxy(handler);
        jobClient.setWebLaunchHandler(wlProxy);
      } 

      jobid = taskClient.runTool(runTool);
      DEBUG.log("Running tool, job id is "+ jobid);

    } catch (Exception e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
    return(jobid);
  }


    /** 
      * runTask  
      */

  public String runTask(String logonToken, 
		        String taskName) 
    throws Exception {
    return(runTask(logonToken, taskName, null, null));
  }

    /** 
     * same as runTool but runs a task by name instead
     */

  public String runTask(String logonToken, 
			String taskName, 
			String language, 
			String country) 
    throws Exception {

    Locale locale;
    if (language != null) {
      if (country != null) {
        locale = new Locale(language, country);
    } else {
        locale = new Locale(language);
    }
    } else {
        locale = Locale.getDefault();
    }

    MxUser user = validateLogonToken(logonToken).getMxUser();
    MxSessionClientImpl sessionClient = new MxSessionClientImpl();
    sessionClient.startSession(user.getName(), locale);

    TaskClient taskClient = sessionClient.getTaskClient();
    String jobID = taskClient.manuallyRunTask(new MxObjectID(
					      new TaskName(taskName)));
    endSession(sessionClient);
    return jobID;
  }


    /** 
      * mergeHelp Merges help files
      *
      */

    public void mergeHelp(String logonToken) 
    throws Exception {

    List toolList = null;
    MxMasterIndex mxMasterIndex = new MxMasterIndex();

    // Check for valid user session
    MxSessionClientImpl sessionClient = new MxSessionClientImpl();
    MxUser user = validateLogonToken(logonToken).getMxUser();
    sessionClient.startSession(user.getName(), Locale.getDefault());
    toolList = sessionClient.getToolClient().getTools();
    mxMasterIndex.initialize(toolList);
    mxMasterIndex.createMasterIndexFiles();
    }



    /** 
      * enumerateTasks
      *
      * @param logonToken - handle to valid session
      * @return array of strings - Task names
      */

    public String[] enumerateTasks(String logonToken) 
    throws Exception {

    List taskList = null;

    MxSessionClientImpl sessionClient = new MxSessionClientImpl();
    MxUser user = validateLogonToken(logonToken).getMxUser();
    sessionClient.startSession(user.getName(), Locale.getDefault());

    taskList = sessionClient.getTaskClient().getScheduledTaskList();
    if (taskList == null)
    return null;

    String[] tasks = new String[taskList.size()];
    for (int index = 0; index < taskList.size(); index++) {
        TaskObject taskObject = (TaskObject) taskList.get(index);
        tasks[index] = taskObject.getName().toString();
    }
    return tasks;
  }


    /** 
     * getNodes - getNodes interface
     *
     * @param logonToken - handle to valid session
     * @param nodes - node names to query and return info on; null or a
     *        single empty name returns all nodes
     * @return nodes and faults, or null if there are neither
     */

  public MxpiGetNodesResults getNodes(String logonToken, String[] nodes) {
      return getNodes(logonToken, nodes, false, null);
  }

  public MxpiGetNodesResults getNodes(String logonToken, 
				      String[] nodes,
				      boolean extendedAttributes, 
				      String[] extendedAttributeNames) {

    MxNodeClient nodeClient = null;
    ArrayList faultList = new ArrayList();
    List nodeList = null;

    MxSessionClientImpl sessionClient = new MxSessionClientImpl();

    try {
      MxUser user = validateLogonToken(logonToken).getMxUser();
      sessionClient.startSession(user.getName(), Locale.getDefault());
      nodeClient = sessionClient.getNodeClient();
    } catch (Throwable t) {
      faultList.add(t.getClass().getName());
    }

    if (faultList.size() == 0) {
      if (nodes == null || (nodes.length == 1 && nodes[0].equals(""))) {
        // no names given, return all nodes
        try {
          nodeList = nodeClient.getNodes();
        } catch (Throwable t) {
          faultList.add(t.getClass().getName());
        }
      } else {
        nodeList = new ArrayList();
        for(int j=0; j < nodes.length; j++) {
          try {
            nodeList.add(nodeClient.getNodeByNodeOrHostName(nodes[j], false));
          }
          catch(Throwable t) {
            faultList.add(
            t.getClass().getName() + ": node = " + nodes[j]);
          }
        }
      } 
    }

    endSession(sessionClient);

    if ((nodeList != null && nodeList.size() != 0) || faultList.size() != 0) {
      MxpiGetNodesResults results = new MxpiGetNodesResults();

      if (nodeList != null && nodeList.size() > 0) {
        MxpiEZNode[] nodeArray = new MxpiEZNode[nodeList.size()];
        Iterator iter = nodeList.iterator();
        int index = 0;

        // One data extractor shared by all nodes.
        DataExtractor dataExtractor = new DataExtractor();

        while (iter.hasNext()) {
          nodeArray[index++] = createMxpiEZNode(
                                 (MxNode)iter.next(),
                                 extendedAttributes,
                                 extendedAttributeNames,
                                 dataExtractor,
                                 faultList);
        }
        results.setNodes(nodeArray);
      }

      if (faultList.size() > 0) {
        String[] faultArray = new String[0];
        faultArray = (String[]) faultList.toArray(faultArray);
        results.setFaults(faultArray);
      }
      return results;

    } else {
    return null;
    }
  }


    /** 
     * getNodeList - getNodes with a query
     *
     * @param logonToken - handle to valid session
     * @param nodeList - name of the query that selects the nodes
     * @return the nodes; throws the first fault, if any
     */

  public MxpiEZNode[] getNodeList(String logonToken, 
		                  String nodeList) 
    throws Exception {
      return getNodeList(logonToken, nodeList, false, null);
  }

  public MxpiEZNode[] getNodeList(String logonToken, 
		                  String nodeList, 
				  boolean extendedAttributes, 
				  String[] extendedAttributeNames) 
    throws Exception {

    if (nodeList == null) {
      return null;
    }

    // query info
    List resultList = null;

    // start session
    MxSessionClientImpl sessionClient = new MxSessionClientImpl();
    MxUser user = validateLogonToken(logonToken).getMxUser();
    sessionClient.startSession(user.getName(), Locale.getDefault());

    MxQueryClient queryClient = sessionClient.getQueryClient();
    resultList = queryClient.executeQuery(nodeList);
    endSession(sessionClient);

    ArrayList nodeNameList = new ArrayList();
    if (resultList != null) {
    Iterator rowIter = resultList.iterator();
    boolean firstRow = true;
    int deviceNameIndex = (-1);
    while (rowIter.hasNext()) {
      List columnData = (List)rowIter.next();
      if (firstRow) {
        // We need to find the DeviceName column.
        deviceNameIndex = columnData.indexOf("DeviceName");
        firstRow = false;
      } else {
        // Process each row, reading in the columns in order.
            String nodeName = ((String)(columnData.get(deviceNameIndex))).trim();
             nodeNameList.add(nodeName);
        }
    }
    }

    String[] nodeNames = null;
    
    if(nodeNameList.size() > 0) {
    nodeNames = new String[0];
    nodeNames = (String[]) nodeNameList.toArray(nodeNames);
    }
    MxpiGetNodesResults getNodesResults = getNodes(logonToken, nodeNames, extendedAttributes, extendedAttributeNames);
    if (getNodesResults.faults != null)
    {
        throw new Exception (getNodesResults.faults[0]);
    }

    return(getNodesResults.getNodes());
  }


    /** 
      * 
      * Sets attributes and optionally creates nodes by name and/or hostname
      *
      * @param logonToken - session identifier
      * @param nodes array of MxpiEZNode objects
      * @param create create the node if undefined
      * @param identify run identification on the nodes
      * @return an array of errors, or null
      */

  public String[] setNodes(String logonToken, 
			   MxpiEZNode[] nodes, 
			   boolean create, 
			   boolean identify) {

    MxNodeClient nodeClient = null;
    DiscoveryClient discoveryClient = null;
    ArrayList faultList = new ArrayList();

    MxSessionClientImpl sessionClient = new MxSessionClientImpl();

    try {
      MxUser user = validateLogonToken(logonToken).getMxUser();
      sessionClient.startSession(user.getName(), Locale.getDefault());
      nodeClient = sessionClient.getNodeClient();
      discoveryClient = sessionClient.getDiscoveryClient();
    } catch (Throwable t) {
      faultList.add(t.getClass().getName());
    }
    if (nodes != null && faultList.size() == 0) {
      for (int nodenum = 0; nodenum < nodes.length; nodenum++) {
    boolean isNewNode = false;
    MxNode mxnode = null;
    if (nodes[nodenum].getName() != null) {
      try {
        mxnode = nodeClient.getNode(new MxObjectID(
                       new MxNodeName(nodes[nodenum].getName())), true);
      } catch (MxUndefinedNodeException e) {
        // that's okay, mxnode is still null
    } catch (Throwable t) {
          faultList.add(t.getClass().getName() +
                    ": node name = " +
                    nodes[nodenum].getName());
      continue;
        }
    }
    if (mxnode == null && nodes[nodenum].getHostname() != null) {
      try {
        mxnode = nodeClient.getNodeByHostName(nodes[nodenum].getHostname(), true);
      } catch (MxUndefinedNodeException e) {
        // that's okay, mxnode is still null
      } catch (Throwable t) {
        faultList.add(t.getClass().getName() +
                      ": hostname = " +
                        nodes[nodenum].getHostname());
        continue;
        }
      }
      if (mxnode == null) {
    String newname = nodes[nodenum].getName();
    if (newname == null) {
          newname = nodes[nodenum].getHostname();
        }
          if (create == true && newname != null) {
            try {
              mxnode = new MxNode(new MxNodeName(newname));
              isNewNode = true;
            } catch (Throwable t) {
              faultList.add(t.getClass().getName() +
                            ": node name = " +
                    newname);
          continue;
            }
          }
          else {
            faultList.add("Undefined node: node name = " +
                          nodes[nodenum].getName() +
                          ", hostname = " +
                      nodes[nodenum].getHostname());
            continue;
          }
      }
      try {
        mergeMxpiEZNodeIntoMxNode(mxnode, nodes[nodenum]);
        if (isNewNode) {
          discoveryClient.discoverASystem(
          mxnode, identify, "SOAP interface", false);
        } else {
          nodeClient.modifyNode(mxnode, false);
              if (identify) {
                discoveryClient.discoverASystem(
                mxnode, true, "SOAP interface", false);
              }
            }
          } catch (Throwable t) {
            faultList.add(
        t.getClass().getName() +
        ": node name = " +
        mxnode.getNameString());
          }
        }
      }

    endSession(sessionClient);

    String[] faults = null;
    if (faultList.size() > 0) {
      faults = new String[0];
      faults = (String[]) faultList.toArray(faults);
  }
    return faults;
  }


    /** 
      * getJobResults - enumerate the results of a previous/onflight job
      */

  public MxpiJobResults getJobResults(String logonToken, 
				      String jobID) 
    throws Exception {

    final String METHOD_NAME = "getJobResults(String,String)";
    DEBUG.enter(METHOD_NAME);

    if (jobID == null) {
      DEBUG.exit(METHOD_NAME);
      return null;
    }

    MxpiJobResults jobResults = null;

    try {

      MxUser user = validateLogonToken(logonToken).getMxUser();
      MxSessionClientImpl sessionClient = new MxSessionClientImpl();
      sessionClient.startSession(user.getName(), Locale.getDefault());

      MxJobClient jobClient = sessionClient.getJobClient();
      MxJobState_t jobState = jobClient.getJobState(jobID);
      jobResults = new MxpiJobResults(jobState.toString());

      Collection targetStatusList = jobClient.getTargetStatusList(jobID);
     DEBUG.log("Got the statuses for "+targetStatusList.size()+" targets.");
      MxNodeClient nodeClient = sessionClient.getNodeClient();
      Iterator iter = targetStatusList.iterator();

      MxpiTargetResults[] targetResultsArray = 
        new MxpiTargetResults[targetStatusList.size()];

      int targetNum = 0;

      while (iter.hasNext()) {

        MxTargetStatus targetStatus = (MxTargetStatus) iter.next();
        MxpiTargetResults targetResults = new MxpiTargetResults();
        MxObjectID targetObjectID = targetStatus.getNodeID();

        if (targetObjectID.getObjectName() != null) {
          targetResults.setTargetName(targetObjectID.getObjectName().toString());
    } else {
         targetResults.setTargetName(
           nodeClient.getNode(targetObjectID, false).getNameString()); 
        }

        targetResults.setTargetState(targetStatus.getState().toString());

        // output is only fetched once the job has finished
        if (jobState.isTerminal()) { 
      MxTargetOutput targetOutput = jobClient.getTargetOutput(
                         jobID, targetStatus.getNodeID());

      if (targetOutput != null) {
            targetResults.setStandardOutput(targetOutput.getStdOut());
           targetResults.setStandardError(targetOutput.getStdErr());
    }
        }
        targetResultsArray[targetNum++] = targetResults;
      }
    jobResults.setTargetResults(targetResultsArray);
  } catch (Exception e) {
    DEBUG.exception(e);
    DEBUG.exit(METHOD_NAME);
    throw e;
  }

    DEBUG.exit(METHOD_NAME);
    return jobResults;
  }


    /** 
      * addAuditLogEntry - log a message to the audit log
      */

  public void addAuditLogEntry(String logonToken, 
			       String action, 
			       String username, 
			       String message) 
    throws Exception {


    MxUser user = validateLogonToken(logonToken).getMxUser();

    String userNameForLog = username;
    if (username == null || username.equals("")) {
      userNameForLog = user.getNameString();
    }
    // the action is the name of a MxLogAction_t constant
    MxLog log = new MxLog(  userNameForLog,
                            (MxLogAction_t) (MxLogAction_t.class.getField(action)).
                             get(null),
                             MxLogType_t.MX_APPLICATION,
                             message);

    MxLogSessionClient logger = new MxLogSessionClientImpl(false, 3);
    logger.addLogEntry(log);
    logger.finishLogThread();
  }

  public String getTargetFormatData(String logonToken, String jobID)
    throws Exception {

    final String METHOD_NAME = "getTargetFormatData(String,String)";
    DEBUG.enter(METHOD_NAME);
    
    if (jobID == null) {
      DEBUG.exit(METHOD_NAME);
      return null;
    }
    
    String data = null;
    
    try {
      validateLogonToken(logonToken);
      MxPortalJobData jobData = MxPortalJobManager.getJobData(jobID);
    if (jobData != null) {
        data = jobData.getTargetList();
      }
    } catch (Exception e) {
      DEBUG.exception(e);
      DEBUG.exit(METHOD_NAME);
      throw e;
    }
    
    DEBUG.exit(METHOD_NAME);
    return data;
  }
  
  public boolean isValidURL(String logonToken, String url)
    throws Exception {

    MxpiLogonSession logonSession = validateLogonToken(logonToken, false);
    if (logonSession.getValidated()) {
      // URL has already been validated, no need to re-validate.
      return false;
    }
    
    String sigPrefix = "&_sig=";
    int sigPrefixIndex = url.lastIndexOf(sigPrefix);
    if (sigPrefixIndex < 0) {
      // Flunked because we only accept digital signatures.
      return false;
    }
    
    String sigString = url.substring(sigPrefixIndex + sigPrefix.length());
    int sigEndIndex = sigString.indexOf("&");
    if (sigEndIndex >= 0) {
      sigString = sigString.substring(0, sigEndIndex);
    }
    
    Signature sig = MxAuthenticate.getVerifyCMS();
    try {
      sig.update(url.getBytes(), 0, sigPrefixIndex);
      sig.verify(HexUtils.convert(sigString));
    } catch (SignatureException e) {
      return false;
    }

    // URL is valid.
    logonSession.setValidated(true);      
    return true;
  }

  /**
   * Creates an MxpiEZNode using the specified MxNode.
   * 
   * @param mxnode the MxNode
   * @param extendedAttributes true for extended attributes, false otherwise
   * @param extendedAttributeNames the names of extended attributes
   * @param dataExtractor the data extractor, created if null
   * @param faultList the list to add fault messages to, if any
   */
  private static MxpiEZNode createMxpiEZNode(
		            MxNode mxnode,
                            boolean extendedAttributes,
                            String[] extendedAttributeNames,
                            DataExtractor dataExtractor,
                            List faultList)
  {
    final String nodeStatusAttributeName = "HPSIM.Node.Status";

    MxpiEZNode eznode = new MxpiEZNode();
    eznode.setName(mxnode.getNameString());
    eznode.setHostname(mxnode.getHostName());

    // Create Arraylist to temporarily store values.
    ArrayList al = new ArrayList();

    // Add hardware attributes, if any.
    MxNameValuePair[] attrs = mxnode.getXMLHWAttributes();
    for (int i=0; i< attrs.length; i++)
    {
      al.add(new MxpiAttribute(attrs[i].getName(), attrs[i].getValue()));
    }

    // Add software attributes, if any.
    attrs = mxnode.getXMLSWAttributes();
    for (int i=0; i< attrs.length; i++)
    {
      al.add(new MxpiAttribute(attrs[i].getName(), attrs[i].getValue()));
    }

    // If requested, add extended attributes.
    if (extendedAttributes)
    {
      if (dataExtractor == null)
      {
        dataExtractor = new DataExtractor();
      }
        try
        {
	  // The node status is not served by the data extractor.
	  boolean runDataExtractor = true;
	  if ((extendedAttributeNames == null) ||
	      (extendedAttributeNames.length == 0) ||
	      (contains(extendedAttributeNames, nodeStatusAttributeName))) {

	    // Manually get node status
	    int nodeStatus = getNodeStatus(mxnode);
	    al.add(new MxpiAttribute(nodeStatusAttributeName,
				     Integer.toString(nodeStatus)));

	    // Remove our attribute names (If there are any).
	    if (extendedAttributeNames != null) {
              extendedAttributeNames = remove(extendedAttributeNames,
					      nodeStatusAttributeName);
	      if (extendedAttributeNames == null) {
		runDataExtractor = false;
	      }
	    }
	  }

	  // Only run the data extractor when there are still attributes to search
	  // for
	  if (runDataExtractor) {
	    dataExtractor.extractData(mxnode.getKey(),
				      al,
				      extendedAttributeNames);
	  }
        }
        catch (Exception e)
        {
          faultList.add(e.getClass().getName() + ": node = " + mxnode.getName());
        }
    }

    // Add all attributes to node object.
    MxpiAttribute[] mxpiAttrs = new MxpiAttribute[0];
    mxpiAttrs = (MxpiAttribute[])al.toArray(mxpiAttrs);
    eznode.setAttributes(mxpiAttrs);

    return eznode;
  }

  /**
    * mergeMxpiEZNodeIntoMxNode
    *
    */

  private void mergeMxpiEZNodeIntoMxNode(MxNode mxnode, 
					 MxpiEZNode eznode) 
    throws MxInvalidNodeNameException, MxInvalidOsRevisionException {

    mxnode.setName(new MxNodeName(eznode.getName()));
    mxnode.setHostName(eznode.getHostname());


    // the names of the hardware attributes are cached on first use;
    // any other attribute is set as a software attribute
    
    if (hwAttributesSet == null) {
      hwAttributesSet = new HashSet();
      MxNameValuePair[] hwattrs = mxnode.getXMLHWAttributes();
      for (int i=0; i<hwattrs.length; i++) {
        hwAttributesSet.add(hwattrs[i].getName()); 
      }
    }
    for (int j=0; j<eznode.getAttributes().length; j++) {
      if (hwAttributesSet.contains(eznode.getAttributes()[j].getName())) {
        mxnode.setHWAttribute(
          eznode.getAttributes()[j].getName(),
          eznode.getAttributes()[j].getValue());
      } else { 
        mxnode.setSWAttribute(
          eznode.getAttributes()[j].getName(),
          eznode.getAttributes()[j].getValue());
      }
    }
  }

    /** 
     * validateLogonToken - check session access log-on
     *                      and, when required, that the request came in
     *                      over the SSL mutual authentication port
     */

  private static MxpiLogonSession validateLogonToken(String logonToken) 
    throws Exception {
      return validateLogonToken(logonToken, true);
  }

  private static MxpiLogonSession validateLogonToken(String logonToken,
                                                     boolean checkValidLogonSession)
    throws Exception {

    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    if (logonSession == null) {
      throw new Exception("Invalid or expired logon token");
    }
    
    if (checkValidLogonSession && !logonSession.getValidated()) {
      throw new Exception("Logon session has not yet been validated via isValidURL()");
    }

    if (logonSession.getSSLMutualAuthenticationRequired()) {
      // prefix for conversions into String compares.
      String httpsPrefix = "https://";
      boolean usedMutualAuthentication = false;
      MxServerProperty properties = new MxServerProperty();
      MessageContext messageContext = MessageContext.getCurrentContext();
      String transportURL = (String)(messageContext.getStrProp("transport.url"));
      if (!transportURL.toLowerCase().startsWith(httpsPrefix)) {
        throw new Exception("Internal error: SOAP port must be configured for SSL");
      }
      StringTokenizer tokenizer = new StringTokenizer(transportURL.substring(httpsPrefix.length()), ":/");
      if (tokenizer.hasMoreTokens()) {
        // Skip host name
        tokenizer.nextToken();
      }
      if (tokenizer.hasMoreTokens()) {
        String port = tokenizer.nextToken();
        if (port.equals((String)(properties.getProperty("MX_SOAP_SSO_PORT")))) {
          usedMutualAuthentication = true;
        }
      }
      if (!usedMutualAuthentication) {
        throw new Exception("SSL with client authentication is required: " +
           "Use port " + "" + properties.getProperty("MX_SOAP_SSO_PORT"));
      }
    }

    logonSession.extendExpirationTime();
    return logonSession;
  }


    /** 
      * endSession - terminate trivial session
      */

  private void endSession (MxSessionClientImpl sessionClient) {

    if (sessionClient != null) {
      try {
        sessionClient.endSession();
      } catch (Throwable t1) {
        // ignore
      }
    }
  }

    /** 
    * lmEnumerateKeys:
    * lm functions use the logon token only to look up the user
    * and check its privileges
    *
    */

  public String[] lmEnumerateKeys (String logonToken, 
		                   String sPcode, 
			           String sPver) 
    throws Exception {

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    String myusername = logonSession.getUsername();

    // Get the user account info of the CLI user
    MxUser current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi lmEnumerateKeys has no user account" +
                   " to validate privileges\r\n";
      throw new Exception(ret);
    }

    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
      String ret = "Error, Mxpi lmEnumerateKeys insufficient" +
                   " privileges for operation\r\n";
      throw new Exception(ret);
    }

    String[] ret = new String[21];
     
    // create object instance
    lmBean lm = new lmBean();

    // check if user is logged in
    if (logonToken == null)
    {
      ret[0] = "1";
      throw new Exception(ret[0]);
    }

    // call app function on object
    ret = lm.sEnumerateKeys(sPcode, sPver);

    // return data array to consumer
    return(ret);
  }


    /** 
    * lmUseKey -
    *
    * @param sKey
    *
    * @param sNodeName
    *
    * @param sNodeSN
    *
    * @param sPcode
    *
    * @param sPver
    *
    * @param sPname
    *
    * @param sPversion
    *
    * @param sUseSeats
    *
    * @return the result code in the first element
    *
    */

  public String[] lmUseKey (String logonToken, 
		            String sKey, 
		            String sNodeName, 
		            String sNodeSN, 
		            String sPcode, 
		            String sPver, 
		            String sPname, 
		            String sPversion,
                            String sUseSeats )
    throws Exception {

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    String myusername = logonSession.getUsername();

    // Get the user account info of the CLI user
    MxUser current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi lmUseKey has no user account" +
                   " to validate privileges\r\n";
      throw new Exception(ret);
    }

    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
      String ret = "Error, Mxpi lmUseKey insufficient" +
                   " privileges for operation\r\n";
      throw new Exception(ret);
    }

    // setup return string
    String[] ret = new String[2];

    // create object instance
    lmBean lm = new lmBean();

    // check if user is logged in
    if (logonToken == null)
    {
      ret[0] = "1";
      throw new Exception(ret[0]);
    }

    // call app function on object
    int retcode = lm.sUseKey (sKey,
		              sNodeName, 
		              sNodeSN, 
		              sPcode, 
	 	              sPver, 
                              sPname, 
		              sPversion, 
                              sUseSeats);

    ret[0] = Integer.toString(retcode);

    // return data array to consumer
    return(ret);
  }

    /** 
    * lmRegisterProduct -
    *
    * @param sPcode
    *
    * @param sPver
    *
    * @param sPname
    *
    * @param sPversion
    *
    * @return the result code in the first element
    *
    */


  public String[] lmRegisterProduct (String logonToken, 
		                     String sPcode, 
		                     String sPver, 
		                     String sPname, 
		                     String sPversion )
    throws Exception {

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    String myusername = logonSession.getUsername();

    // Get the user account info of the CLI user
    MxUser current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi lmRegisterProduct has no user account" +
                   " to validate privileges\r\n";
      throw new Exception(ret);
    }

    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
      String ret = "Error, Mxpi lmRegisterProduct insufficient" +
                   " privileges for operation\r\n";
      throw new Exception(ret);
    }

    // setup return string
    String[] ret = new String[2];

    // create object instance
    lmBean lm = new lmBean();

    // check if user is logged in
    if (logonToken == null)
    {
      ret[0] = "1";
      throw new Exception(ret[0]);
    }

    // call app function on object
    int retcode = lm.sRegisterProduct (sPcode, 
			               sPver, 
			               sPname, 
			               sPversion);

    ret[0] = Integer.toString(retcode);

    // return data array to consumer
    return(ret);
  }
    /** 
    * lmIsLicensed - Returns the license status of a node
    *
    * @param sNodeName
    *
    * @param sPcode
    *
    * @param sPver
    *
    * @return the result code in the first element
    *
    */

    public String[] lmIsLicensed (String logonToken, 
				  String sNodeName, 
				  String sPcode, 
				  String sPver )
    throws Exception {

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    String myusername = logonSession.getUsername();

    // Get the user account info of the CLI user
    MxUser current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi lmRegisterProduct has no user account" +
                   " to validate privileges\r\n";
      throw new Exception(ret);
    }

    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
      String ret = "Error, Mxpi lmRegisterProduct insufficient" +
                   " privileges for operation\r\n";
      throw new Exception(ret);
    }

    // setup return string
    String[] ret = new String[2];

    // create object instance
    lmBean lm = new lmBean();

    // check if user is logged in
    if (logonToken == null)
    {
      ret[0] = "1";
      throw new Exception(ret[0]);
    }

    // call app function on object
    int retcode = lm.isLicensed(sNodeName, sPcode, sPver);

    ret[0] = Integer.toString(retcode);

    // return data array to consumer
    return(ret);
  }

    /** 
    * lmWriteCertificate - stores a license certificate built from the
    * given values
    *
    * @return the result code in the first element
    *
    */

    public String[] lmWriteCertificate (String logonToken, 
				        String sNodeName, 
					String sLicenseKey,
					String sLicenseKeyVer,
					String sLicenseType,
					String sLicenseTypeCode,
					String sNodeSN, 
					String sProductCode, 
					String sProductVcode,
					String sProductName,
					String sProductVersion,
					String sSeatsMax,
					String sSeatsUsed,
					String sDaysMax,
					String sDaysUsed,
					String sStatus)
    throws Exception {

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    String myusername = logonSession.getUsername();

    // Get the user account info of the CLI user
    MxUser current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi lmWriteCertificate has no user account" +
                   " to validate privileges\r\n";
      throw new Exception(ret);
    }

    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
      String ret = "Error, Mxpi lmWriteCertificate insufficient" +
                   " privileges for operation\r\n";
      throw new Exception(ret);
    }

    // setup return string
    String[] ret = new String[2];

    // check if user is logged in
    if (logonToken == null)
    {
      ret[0] = "1";
      throw new Exception(ret[0]);
    }

    // create object instance
    lmBean lm = new lmBean();
     
    // populate bean
    Certificate cert = new Certificate();
    cert.setNodeName(sNodeName);
    cert.setNodeSN(sNodeSN);
    cert.setLicenseKey(sLicenseKey);
    cert.setLicenseKeyVer(sLicenseKeyVer);
    cert.setLicType(sLicenseType);
    cert.setLicenseTypeCode(sLicenseTypeCode);
    cert.setProductCode(sProductCode);
    cert.setProductVcode(sProductVcode);
    cert.setProductName(sProductName);
    cert.setProductVersion(sProductVersion);
    cert.setSeatsMax(sSeatsMax);
    cert.setSeatsUsed(sSeatsUsed);
    cert.setDaysMax(sDaysMax);
    cert.setDaysUsed(sDaysUsed);
    cert.setStatus(sStatus);

    // call app function on object
    ret[0] = Integer.toString(lm.lmProcessCertificate(cert));

    // return data array to consumer
    return(ret);
  }

    /** 
    * lmReadCertificate
    *
    * @param sNodeName
    *
    * @param sLicenseKey
    *
    * @return the result code followed by the certificate values
    *
    */

    public String[] lmReadCertificate (String logonToken, 
					String sNodeName, 
					String sLicenseKey)
    throws Exception {

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);

    String myusername = logonSession.getUsername();

    // Get the user account info of the CLI user
    MxUser current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi lmWriteCertificate has no user account" +
                   " to validate privileges\r\n";
      throw new Exception(ret);
    }

    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
      String ret = "Error, Mxpi lmWriteCertificate insufficient" +
                   " privileges for operation\r\n";
      throw new Exception(ret);
    }

    // setup return string
    String[] ret = new String[21];

    // check if user is logged in
    if (logonToken == null)
    {
      ret[0] = "1";
      throw new Exception(ret[0]);
    }

    // create object instance
    lmBean lm = new lmBean();
     
    // populate bean
    Certificate cert = new Certificate();
    cert.setLicenseKey(sLicenseKey);
    cert.setNodeName(sNodeName);

    // call app function on object
    ret[0] = Integer.toString(lm.lmReadCertificate(cert));

    // fill return array with license info
    ret[1] = cert.getNodeName(); 
    ret[2] = cert.getNodeSN(); 
    ret[3] = cert.getLicenseKey();
    ret[4] = cert.getLicenseKeyVer();
    ret[5] = cert.getLicType();
    ret[6] = cert.getLicenseTypeCode();
    ret[7] = cert.getProductCode();
    ret[8] = cert.getProductVcode();
    ret[9] = cert.getProductName();
    ret[10] = cert.getProductVersion();
    ret[11] = cert.getSeatsMax();
    ret[12] = cert.getSeatsUsed();
    ret[13] = cert.getDaysMax();
    ret[14] = cert.getDaysUsed();
    ret[15] = cert.getStatus();

    // return data array to consumer
    return(ret);
  }

    /** 
    * lmRemoveCertificate
    *
    * @param sNodeName
    *
    * @param sLicenseKey
    *
    * @return the result code in the first element
    *
    */

     public String[] lmRemoveCertificate (String logonToken, 
                                         String sNodeName,
                                         String sLicenseKey)
     throws Exception {

    /*
    ** SOAP Session lookup
    */
    MxpiLogonSession logonSession = 
      MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
    String myusername = logonSession.getUsername();

    // Get the user account info of the CLI user
    MxUser current_mxuser = getUserByName(myusername);

    if (current_mxuser == null) {
      String ret = "Error, Mxpi lmRemoveCertificate has no user account" +
                   " to validate privileges\r\n";
      throw new Exception(ret);
    }

    // Verify current user has appropriate access privileges
    if (!current_mxuser.getPrivilege().hasPrivilege(
     MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE)) {
      String ret = "Error, Mxpi lmRemoveCertificate insufficient" +
                   " privileges for operation\r\n";
      throw new Exception(ret);
    }

    // setup return string
    String[] ret = new String[21];

    // check if user is logged in
    if (logonToken == null)
    {
      ret[0] = "1";
      throw new Exception(ret[0]);
    }

    // create object instance
    lmBean lm = new lmBean();
     
    // populate bean
    Certificate cert = new Certificate();
    cert.setLicenseKey(sLicenseKey);
    cert.setNodeName(sNodeName);

    // call app function on object
    ret[0] = Integer.toString(lm.lmRemoveCertificate(cert));

    // return data array to consumer
    return(ret);
  }

    /** 
      * isValidLogonToken 
      *
      * For CLI
      *
      */

  public boolean isValidLogonToken(String logonToken) 
    throws Exception {

    boolean rc = false;

    try {
      validateLogonToken(logonToken);
      rc = true;
    }
    catch (Exception e) {
      rc = false;
    }

    return(rc);
  }


  /** 
      * getEvents  
      */

  public MxpiEvent[] getEvents(String logonToken, 
			       boolean informationalEvents, 
			       boolean clearedEvents, 
			       long afterTime, 
			       String[] deviceNames) 
    throws Exception {

    MxUser user = validateLogonToken(logonToken).getMxUser();
    MxSessionClientImpl sessionClient = new MxSessionClientImpl();
      sessionClient.startSession(user.getName(), Locale.getDefault());

    String queryName;
 
    if (informationalEvents && clearedEvents) {
        queryName = "All Events";
    } else if (informationalEvents && !clearedEvents) {
        queryName = "All Events";
    } else if (!informationalEvents && clearedEvents) {
        queryName = "Important Events";
    } else {
        queryName = "Important Uncleared Events";
    }   
     
    // query info
    List queryResultList = null;
     
    HashSet devicesSet = null;
    if (deviceNames != null) {
    devicesSet = new HashSet();
    for (int i=0; i<deviceNames.length; i++) {
      devicesSet.add(deviceNames[i]);
    }
    }
     
    MxQueryClient queryClient = sessionClient.getQueryClient();
    queryResultList = queryClient.executeQuery(queryName);
     
    AlertClient alertClient = sessionClient.getAlertClient();
     
    ArrayList eventList = new ArrayList();
    
    if (queryResultList != null) {
    Iterator rowIter = queryResultList.iterator();
    boolean firstRow = true;
    int noticeIdIndex = -1;
    int eventStateIndex = -1;
    int eventSeverityIndex = -1;
    int eventTypeIndex = -1;
    int deviceNameIndex = -1;
    int eventTimeIndex = -1;
    int assignedToIndex = -1;
    int commentsIndex = -1;
    int fullDNSNameIndex = -1;
    int deviceKeyIndex = -1;
    while (rowIter.hasNext()) {
      List columnData = (List)rowIter.next();
      if (firstRow) {
        // The header row gives the position of each column.
        noticeIdIndex = columnData.indexOf("noticeId");
        eventStateIndex = columnData.indexOf("EventState");
        eventSeverityIndex = columnData.indexOf("EventSeverity");
        eventTypeIndex = columnData.indexOf("EventType");
        deviceNameIndex = columnData.indexOf("DeviceName");
        eventTimeIndex = columnData.indexOf("EventTime");
        assignedToIndex = columnData.indexOf("AssignedTo");
        commentsIndex = columnData.indexOf("Comments");
        fullDNSNameIndex = columnData.indexOf("fullDNSName");
        deviceKeyIndex = columnData.indexOf("deviceKey");
        firstRow = false;
      } else {
        // Process each row, reading in the columns in order.
        int noticeId = Integer.parseInt((String)(columnData.get(noticeIdIndex)));
        int eventState = Integer.parseInt((String)(columnData.get(eventStateIndex)));
        int eventSeverity = Integer.parseInt((String)(columnData.get(eventSeverityIndex)));
        int eventType = Integer.parseInt((String)(columnData.get(eventTypeIndex)));
        String deviceName = (String)(columnData.get(deviceNameIndex));
        long eventTime = Long.parseLong((String)(columnData.get(eventTimeIndex)));
        String assignedTo = (String)(columnData.get(assignedToIndex));
        String comments = (String)(columnData.get(commentsIndex));
        String fullDNSName = (String)(columnData.get(fullDNSNameIndex));
        int deviceKey = Integer.parseInt((String)(columnData.get(deviceKeyIndex)));
        String shortDescription = (alertClient.getAlertType(eventType)).getShortDescription();

        // Apply filters: severity 2 is informational, state 5 is cleared.
        if ((!informationalEvents && (eventSeverity == 2))
            || (!clearedEvents && (eventState == 5))
            || ((afterTime != 0) && (eventTime <= afterTime))
            || ((devicesSet != null) &&	!devicesSet.contains(deviceName) &&	!devicesSet.contains(fullDNSName)))
	{
          // filtered out
        } else {
            MxpiEvent event = new MxpiEvent();
            event.setNoticeID(noticeId);
            event.setEventState(eventState);
            event.setEventSeverity(eventSeverity);
            event.setEventType(eventType);
            event.setDeviceName(deviceName);
            event.setEventTime(eventTime);
            event.setAssignedTo(assignedTo);
            event.setComments(comments);
            event.setFullDNSName(fullDNSName);
            event.setDeviceKey(deviceKey); 

            event.setShortDescription(shortDescription);

          eventList.add(event);
        }
      } 
    } 
    } 
     
    endSession(sessionClient);
    MxpiEvent[] eventArray = new MxpiEvent[0];
    eventArray = (MxpiEvent[]) eventList.toArray(eventArray);
    return eventArray;
  }

  /**
   * Gets the node status for the specified node.
   * 
   * @param mxnode the node to retrieve the status for
   * @return the node status
   * @throws NodeStatusPersistenceException
   */
  private static int getNodeStatus(MxNode mxnode) 
    throws NodeStatusPersistenceException
  {
    NodeStatus nodeStatus = NodeStatusManager.getDefaultManager().
      getNodeStatus(mxnode.getKey());

    DeviceStatusSource statusSourceOverall = NodeStatusSourceManager.
	    getDefaultManager().getDeviceStatusSource("compaq.hmma.OverallStatus");

    DeviceStatusType deviceStatusType =
      nodeStatus.getStatusValue(statusSourceOverall);
    return deviceStatusType.getStatusValue();
  }

  /**
   * Returns true if the specified array contains the specified object,
   * false otherwise.
   * 
   * @param array the array
   * @param s the object
   * @return true if the object is in the array, false otherwise
   */
  private static boolean contains(String[] array, String s)
  {
    if (array != null) {
      for (int i=0; i<array.length; i++) {
        if (array[i].equals(s)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Removes an element from an array. If there are no elements left,
   * a null value is returned.
   * 
   * @param sourceArray the source array
   * @param element the element to be removed
   * @return the new array
   */
  private static String[] remove(String[] sourceArray, String element)
  {
    if (sourceArray == null) {
      return null;
    }
    if (element == null) {
      return sourceArray;
    }
    int elementIndex = -1;
    for (int i=0; i<sourceArray.length; i++) {
      if (sourceArray[i].equals(element)) {
        elementIndex = i;
        break;
      }
    }
    if (elementIndex == -1) {
      return sourceArray;
    }
    if (sourceArray.length == 1) {
      return null;
    }

    String[] destArray = new String[sourceArray.length - 1];
    for (int i=0; i<elementIndex; i++) {
      destArray[i] = sourceArray[i];
    }
    for (int i=(elementIndex + 1); i<sourceArray.length; i++) {
      destArray[i-1] = sourceArray[i];
    }
    return destArray;
  }

}
