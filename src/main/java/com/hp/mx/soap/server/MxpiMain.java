package com.hp.mx.soap.server;

import com.hp.mx.cli.utilities.MxCLIWebLaunchHandler;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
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
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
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
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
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

/**
 * The Main class for Mxpi.
 * This class implements all of the SOAP-callable methods for Mxpi.
 * 
 */
public class MxpiMain {

	/** Debug tracing parameters */
	private static final String TRACER_NAME = "MxpiMain";
	/**
	 * Shared tracer used by runTheTask, getJobResults and getTargetFormatData to log method entry,
	 * exit and caught exceptions under the TRACER_NAME label.
	 */
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
	
	/** Temporary variable to enable/disable the printout of debug info */
	public static boolean PE_G_Debug = false;

	
    // Names of the hardware attributes, collected from the first merged node.
	private HashSet hwAttributesSet = null;

	/**
	 * Returns null rather than throwing: any MxException raised while building the user name, its
	 * object ID or fetching the user is caught, and callers turn the null into their "no user
	 * account" error.
	 */
	protected MxUser getUserByName(String userName){
		MxUser m_user;
		try {
			MxUserName uName = new MxUserName(userName);
			MxObjectID uID = new MxObjectID(uName);
			m_user = MxUserController.getDefaultController().getUser(uID);
		} catch (MxException e) {
			m_user = null;
		}
		return m_user;
	}	

	/**
	 * Make sure that the given file path lies within the given directory.
	 */
	private static void checkPathInDir(String dirPath, String filePath) throws Exception {
		// Both paths are made canonical, so "." and ".." segments (and, where the platform
		// supports it, symbolic links) are resolved before the comparison; for example dir
		// /d/tools with file /d/tools/../x resolves to /d/x and is rejected.
		File base = new File(dirPath).getCanonicalFile();
		File target = new File(filePath).getCanonicalFile();
		// The separator is appended before the prefix test so that a sibling such as /d/toolsX is
		// not accepted as lying inside /d/tools; a path equal to the directory itself is allowed.
		if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
			throw new Exception("Error, Mxpi file name outside of target directory" + "\r\n");
		}
	}
	/**
	 * Create (register) a tool on the MX server. Writes tool, action or
	 * portal files on the CMS and runs the mxtool, mxquery or mxtask
	 * command to register the tool.
	 * 
	 * @param logonToken		  Token resulting from a successful logon() operation.
	 * @param ToolFileName        String Filename of Tool to write/create.
	 * @param ToolCLISwitches     String Switch List. Recognized switches are:
	 *                                                           -f       Fail if the tool definition file cannot be written.
	 *                                                           -atask   Run mxtask instead of mxtool.
	 *                                                           -aq      Run mxquery instead of mxtool.
	 *                                                           -aa      Write an Action Definition file + optional ToolProps files.
	 *                                                           -ar      Remove an Action Definition file.
	 *                                                           -ahtm    Write the file to the portal home directory.
	 *                                                           -abin    With -ahtm, ToolDefBuffer[0] is Base64 and is written as binary.
	 * @param ToolDefBuffer		  String Array The String array buffer containing the Definition data.
	 * @param ToolPropsFileNames  String Array (OPTIONAL) String array of filenames to write to CMS as additional support files for the installation of the tool.
     * @param ToolPropsFileBuffers String Array (OPTIONAL) The String array buffers containing the additional support file data.
     * 
	 * @return String             `null' on success.
	 *
     * @exception Exception       Exceptions are thrown for any privileges problem or error encountered during the operation. Exception.getMessage() holds error details.
	 */     
	public String registerTool (String logonToken, String ToolFileName, String ToolCLISwitches,
			                                String[] ToolDefBuffer, String[] ToolPropsFileNames, String[] ToolPropsFileBuffers)
			throws Exception {


		// Debug-only dump of the arguments; only the first element of each array parameter is
		// printed, and nothing here changes the request.
		if (PE_G_Debug) {
			System.out.println("Entering registerTool");
			System.out.println("ToolFileName.length="+ToolFileName.length());
			if (ToolFileName != null) {
				System.out.println("ToolFileName="+ToolFileName);
			} else {
				System.out.println("ToolFileName=null");
			}    
			System.out.println("ToolCLISwitches="+ToolCLISwitches);
			if (ToolDefBuffer != null) {
				if (ToolDefBuffer[0] != null) {
					System.out.println("ToolDefBuffer[0]="+ToolDefBuffer[0]);
				}
			}
			if (ToolPropsFileNames != null) {
				if (ToolPropsFileNames[0] != null) {
					System.out.println("ToolPropsFileNames[0]="+ToolPropsFileNames[0]);
				} else {
					System.out.println("ToolPropsFileNames[0]=null");
				}
			} else {
				System.out.println("ToolPropsFileNames=null");
			}
			if (ToolPropsFileBuffers != null) {
				if (ToolPropsFileBuffers[0] != null) {
					System.out.println("ToolPropsFileBuffers[0]="+ToolPropsFileBuffers[0]);
				} else {
					System.out.println("ToolPropsFileBuffers[0]=null");
				}
			} else {
				System.out.println("ToolPropsFileBuffers=null");
			}
		}	

		
		// Reads the session straight from the store instead of through validateLogonToken, so this
		// method skips the URL-validation flag, the SSL port rule and the expiry extension that
		// validateLogonToken applies.
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore
		(
		).getLogonSession
		(
			logonToken
		);
				
		String myusername = logonSession.
								getUsername();
		
		/**
		 * Make sure the current user has the proper authority to modify Tool Scripts
		 */  
		MxUser current_mxuser = getUserByName(myusername);
		// A null user means getUserByName could not resolve the session's user name, so privileges
		// cannot be checked and the request is refused.
		if ( current_mxuser == null) {
			String ret =
					"Error, Mxpi " +
					"registerTool " +
					"has no user account to validate privileges" +
					"\r\n";
			
			throw new Exception
			(
					ret
			);
		}	
	
		 
		// Writing or registering tools requires TOOL_MODIFICATION_PRIVILEGE on the resolved user;
		// without it nothing is written and no command runs.
		if 
		(
		 !
		 	current_mxuser.
		 					getPrivilege(
							).
							hasPrivilege
							(
					MxSubjectPrivilege.
						TOOL_MODIFICATION_PRIVILEGE
						)
		)
		{
			String ret =
					"Error, Mxpi " +
					"registerTool " +
					"user has insufficient privileges for operation" +
					"\r\n";
			
			throw new Exception
			(
					ret
			);
		}
	
		//
		// Summary strings for this request.
		//
		String[] return_strings =
		{
				"registerTool Completed Successfully" +"\r\n",
				"    Logon Token = " + logonToken +"\r\n",		
				"    Tool Filename = " + ToolFileName +"\r\n",	
				"    Tool CLI Switches = " + ToolCLISwitches +"\r\n",
				"    Tool def array Buffer = " + "\n"
		};

		// Prefix for the single failure message thrown at the end, to which the command's captured
		// output line is appended.
		String error_ret =	"Error, Mxpi " + "registerTool " + "request failed" +"\r\n";
		
		/**
		 * if all is OK ret will be null, populated with error messages
		 */
		String ret = null;
		
		// The TOOL and BIN directories are taken in canonical form so that checkPathInDir later
		// compares canonical against canonical.
		File myPath = MxPathProperty.getExpandedPath("TOOL");
		String ToolDefFullDirPath = myPath.getCanonicalPath();
		
		File myPath2 = MxPathProperty.getExpandedPath("BIN");
		String LbinFullPath = myPath2.getCanonicalPath();
		
		
		// The caller's file name is joined without checks at this point; checkPathInDir runs on it
		// just before the tool-definition write further down.
		String ToolFullFilePath = ToolDefFullDirPath + File.separator + ToolFileName;
		String MxtoolLbinFilePath = LbinFullPath + File.separator + "mxtool";


		// Switches are detected by substring search, so their position in the string does not
		// matter; if both -aq and -atask appear, -atask wins because it is tested second.
		if (ToolCLISwitches.indexOf("-aq") != -1)
		{
			MxtoolLbinFilePath = LbinFullPath + File.separator + "mxquery";
		}
		if (ToolCLISwitches.indexOf("-atask") != -1)
		{
			MxtoolLbinFilePath = LbinFullPath + File.separator + "mxtask";
		}
		// The -aa, -ahtm and -ar branches each return before any command runs, and they are tested
		// in that order, so when several are given only the first one present takes effect.
		if (ToolCLISwitches.indexOf("-aa") != -1)
		{
			// Action Filename
			File myActionPath = MxPathProperty.getExpandedPath("ACTION");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = ActionDefFullDirPath + File.separator + ToolFileName;
			// The action file name is confined to the ACTION directory before anything is written
			// there.
			checkPathInDir(ActionDefFullDirPath, ActionFullFilePath);
			
			// write at option -aa
			ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer(ActionFullFilePath,ToolDefBuffer);
					
			// The writer returns null on success and an error text otherwise; that text becomes
			// the exception message sent to the SOAP client.
			if (ret != null) {
				throw new Exception
				(
						ret
				);
			}
			
			// ToolProps now optional.... So don't be dependent.
			if ((ToolPropsFileNames != null) && (ToolPropsFileBuffers != null) && (ToolPropsFileNames.length == ToolPropsFileBuffers.length)){ 
				 // Property files are written only when both arrays are present and have equal
				 // length; pairs with a null name or buffer are skipped, and the first failed
				 // write throws, leaving any earlier files in place.
				 for (int props_index = 0; ToolPropsFileNames.length > props_index; props_index++) {
					if ((ToolPropsFileNames[props_index] != null) && (ToolPropsFileBuffers[props_index] != null)) {
						String FullPropsFilePath = ActionDefFullDirPath + File.separator + ToolPropsFileNames[props_index];
						checkPathInDir(ActionDefFullDirPath, FullPropsFilePath);
						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(FullPropsFilePath,ToolPropsFileBuffers[props_index]);

						if (ret != null) {
							throw new Exception
							(
								ret
							);
						}
					} 
				}
			}
			// exit
			return null;
		}

		// Portal branch: the target is the mxportal/home folder below the directory named by the
		// MX_BASE_WEBADMIN_DIR path property, and it takes the same confinement check as the other
		// branches.
		if (ToolCLISwitches.indexOf("-ahtm") != -1)
		{
			// HTML Filename, written to the ROOT/mxportal/home/ directory
			File myActionPath = MxPathProperty.getExpandedFilePath("MX_BASE_WEBADMIN_DIR", "/webapps/ROOT/mxportal/home/");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = ActionDefFullDirPath + File.separator + ToolFileName;
			checkPathInDir(ActionDefFullDirPath, ActionFullFilePath);
			Base64 PEBase64utility = new Base64();
			
			// With -abin only ToolDefBuffer[0] is used; it is treated as Base64 text, decoded, and
			// written as raw bytes, and any further array elements are ignored.
			if (ToolCLISwitches.indexOf("-abin") != -1)
			{
				// write Base64 option -abin
				byte[] encodedBytes = ToolDefBuffer[0].getBytes();
				// The text is converted with the platform default charset before decoding, so the
				// Base64 input is expected to be plain ASCII characters.
				byte[] DecodeToolDefBuffer = Base64.decode(encodedBytes);
				ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer(ActionFullFilePath,DecodeToolDefBuffer, DecodeToolDefBuffer.length);
			} else {
				ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer(ActionFullFilePath,ToolDefBuffer);
			}
					
			if (ret != null) {
				throw new Exception
				(
						ret
				);
			}
			
			// ToolProps now optional.... So don't be dependent.
			if ((ToolPropsFileNames != null) && (ToolPropsFileBuffers != null) && (ToolPropsFileNames.length == ToolPropsFileBuffers.length)){ 
				 for (int props_index = 0; ToolPropsFileNames.length > props_index; props_index++) {
					if ((ToolPropsFileNames[props_index] != null) && (ToolPropsFileBuffers[props_index] != null)) {
						String FullPropsFilePath = ActionDefFullDirPath + File.separator + ToolPropsFileNames[props_index];
						checkPathInDir(ActionDefFullDirPath, FullPropsFilePath);
						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(FullPropsFilePath,ToolPropsFileBuffers[props_index]);

						if (ret != null) {
							throw new Exception
							(
								ret
							);
						}
					} 
				}
			}
			// Any write error would already have been thrown, so this returns null.
			return ret;
		}
		// Removal branch: only ToolFileName is used, checked against the ACTION directory; the
		// buffers and property files are ignored.
		if (ToolCLISwitches.indexOf("-ar") != -1)
		{
			// Action Filename
			File myActionPath = MxPathProperty.getExpandedPath("ACTION");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = ActionDefFullDirPath + File.separator + ToolFileName;
			checkPathInDir(ActionDefFullDirPath, ActionFullFilePath);
			
			// Remove at option -ar
			ret = MxpiPEUtil.PEwriteBufferUtils.PEremoveActionDefBuffer(ActionFullFilePath);
					
			if (ret != null) {
				throw new Exception
				(
						ret
				);
			}
			// A failed removal has already thrown, so this returns null on success.
			return ret;
		}
		/**
		 * Write the ToolDefBuffer into a file in the tool directory.
		 * If the -f option was specified, a failure here is fatal.
		 */
		checkPathInDir(ToolDefFullDirPath, ToolFullFilePath);
		// Default path: the definition goes into the TOOL directory, and whether a write error
		// matters depends on the -f switch below.
		ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolDefBuffer(
				ToolFullFilePath,
				ToolDefBuffer);
		

		// Without -f a failed definition write is tolerated, and the method goes on to the
		// property files and the command, whose outcome alone decides the result.
		if (ret != null && ToolCLISwitches.indexOf("-f")!= -1) {
			throw new Exception
			(
					ret
			);
		}
		
		
		// ToolProps now optional.... So don't be dependent.
		if ((ToolPropsFileNames != null) && (ToolPropsFileBuffers != null) && (ToolPropsFileNames.length == ToolPropsFileBuffers.length)){ 
			 // Same property-file rules as in the action branch, but the files are confined to and
			 // written into the TOOL directory.
			 for (int props_index = 0; ToolPropsFileNames.length > props_index; props_index++) {
				if ((ToolPropsFileNames[props_index] != null) && (ToolPropsFileBuffers[props_index] != null)) {
					String FullPropsFilePath = ToolDefFullDirPath + File.separator + ToolPropsFileNames[props_index];
					checkPathInDir(ToolDefFullDirPath, FullPropsFilePath);
					ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(FullPropsFilePath,ToolPropsFileBuffers[props_index]);

					if (ret != null) {
						throw new Exception
						(
							ret
						);
					}
				} 
			}
		}
				
		/**************************************************************************************
		 *  
		 *  Call the mxtool (or mxquery / mxtask) command with the given switches
		 *  to register the definition on the server.
		 * 	
		 **************************************************************************************/
		if (ToolCLISwitches == null) {
			// An empty switch string keeps the command line built below from containing the word
			// "null".
			ToolCLISwitches = "";
		}

		// The operating system name selects between absolute Unix-style program paths and Windows
		// executables given relative to the process working directory.
		String osName = System.getProperty("os.name");

		// On Windows the absolute tool path is replaced by a quoted path relative to the working
		// directory, for example ToolFileName a b.xml becomes "tools\a b.xml" with its quotes, so
		// names with spaces stay one argument.
		if(osName.startsWith("Windows")) {
			if (ToolCLISwitches.indexOf("-aq") != -1) {
				MxtoolLbinFilePath = ".\\bin\\mxquery.exe";
			} else if (ToolCLISwitches.indexOf("-atask") != -1) {
				MxtoolLbinFilePath = ".\\bin\\mxtask.exe";
			} else {
				MxtoolLbinFilePath = ".\\bin\\mxtool.exe";
			}
			ToolFullFilePath = "\"" + "tools\\"+ ToolFileName + "\"";
		}
		
		// The -aq and -atask markers only choose the program, so they are blanked to three spaces
		// and not passed on; -f and any other switches stay in the string and reach the command.
		if (ToolCLISwitches.indexOf("-aq") != -1) {
			ToolCLISwitches = ToolCLISwitches.replaceAll("-aq","   ");
		}
		
		if (ToolCLISwitches.indexOf("-atask") != -1) {
			ToolCLISwitches = ToolCLISwitches.replaceAll("-atask","   ");
		}

        // Debug-only printing of how the tool file name compares with an empty or single-space
        // string.
        if (PE_G_Debug) {
            System.out.println("ToolFileName.length="+ToolFileName.length());
            if (ToolFileName != null) {
                    System.out.println("ToolFileName=>"+ToolFileName+"<-");
            } else {
                    System.out.println("ToolFileName=null");
            }
            if (ToolFileName.equals(" ")) {
                    System.out.println("ToolFileName=>"+ToolFileName+"<-, a space");
            }        
            if (ToolFileName.equals(null)) {
                    System.out.println("ToolFileName=>"+ToolFileName+"<-, .equals a null");
            }   
            if (ToolFileName.equals("")) {
                    System.out.println("ToolFileName=>"+ToolFileName+"<-, a empty String");
            }                 
        }	
	 // A missing, empty or one-space name drops the file argument entirely, so the command becomes
	 // just the program followed by the switches, such as "<bin>/mxtool -x " for switches -x.
	 if ( (ToolFileName == null) || (ToolFileName.equals("")) || (ToolFileName.equals(" ")) || (ToolFileName.length() < 1)) {
		// no Tool Specified in registerTool Command, so don't put a blank on cmd line.
		ToolFileName = "";
		ToolFullFilePath = "";
	 }
		
	// The program, switches and file path are joined with single spaces into the first element;
	// the second element is an empty string, the same two-element shape the mxmib call uses.
	String commands[] = {MxtoolLbinFilePath  +" "+ ToolCLISwitches + " " + ToolFullFilePath, ""}; 

	String[] outlist = null;

	MxpiPEUtil RunCommandObject = new MxpiPEUtil();
	// PEexecCommand returns an array of captured output lines; only element 2 is inspected below.
	outlist = RunCommandObject.PEexecCommand(commands);

/***
 * check the return codes from the command shell for a good, ret stays null
 * check for a good return code string in the output
 */
	String Good_Return_Value = "Error Port  =  \r\n";
	
	// Success requires outlist[2] to equal the Good_Return_Value literal exactly, including
	// spacing and the CRLF ending; any other text is appended to error_ret and thrown.
	if (outlist[2].equals(Good_Return_Value)) {
		ret=null;
	} else {
		throw new Exception(error_ret+outlist[2]);		
	}
		
		// Reaching this line means the command check passed, so null is returned.
		return ret;
	}

	/**
	 * compileMIB writes the given MIB into the MIB directory and compiles it with mcompile,
	 * then imports the given CFG file with mxmib on the local CMS.
	 * 
	 * 
	 * @param logonToken	      Token resulting from a successful logon() operation.
	 * @param MIB_FileName        String Filename of MIB to write/create in the MIB directory.
	 * @param MIB_CompileSwitches String Compile Switch List (see mcompile -? ).
	 * @param CFG_FileName        String Filename of MIBCFG to import with mxmib on the CMS.
	 * @param CFG_ImportSwitches  String Import Switch List (see mxmib -? ).
	 * @param MIBBuffer		      String Array The String array buffer containing the MIB definition data.
	 * 
	 * @return String[]           null on success.
	 *                                
	 * @exception Exception       Exceptions are thrown to the SOAP client for any Invalid User or privileges or file creation error encountered during the operation.
	 *                            Exception.getMessage() holds error information.
 	*/
	
	public String[] compileMIB (String logonToken, String MIB_FileName, String MIB_CompileSwitches, String CFG_FileName, String CFG_ImportSwitches, String[] MIBBuffer)		
		throws Exception 
	{

		
		// As in registerTool, the session is read from the store directly, with no URL-validation,
		// SSL-port or expiry handling.
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore
		(
		).getLogonSession
		(
			logonToken
		);

		String myusername = logonSession.
								getUsername();
				
		/**
		 * Make sure the current user has the proper authority to compile MIB definitions
		 */  
		MxUser current_mxuser = getUserByName(myusername);
		// Without a resolvable user account the privilege check cannot run, so the request is
		// refused before any file is touched.
		if ( current_mxuser == null) {
			String NoAccount_Return_String =
					"Error, Mxpi " +
					"compileMIB " +
					"has no user account to validate privileges" +
					"\r\n";
			
			throw new Exception
			(
					NoAccount_Return_String
			);
		}
		
		// MIB compilation and CFG import require EVENT_MODIFICATION_PRIVILEGE.
		if 
		(
		 !
		 	current_mxuser.
		 				   getPrivilege(
								).
								hasPrivilege
								(
					MxSubjectPrivilege.
						EVENT_MODIFICATION_PRIVILEGE
						)
		)
		{
			String NoPrivileges_Return_String =
					"Error, Mxpi " +
					"compileMIB " +
					"insufficient privileges for operation" +
					"\r\n";
			
			throw new Exception
			(
					NoPrivileges_Return_String
			);
		}
	
		
		//
		// Status strings for this request.
		//
		String[] ret =
		{
				"MIB Compilation Completed Successfully",		
				"CFG Import Completed Successfully",		
				MIB_FileName,
				MIB_CompileSwitches,
				CFG_FileName,
				CFG_ImportSwitches,
				"",
				"",
				"",
				"",
				"",
				""
		};

		int while_index = 0;
		
		// bare minimum data to make mcompile do something
		MibCompilerShell mgr = new MibCompilerShell();
		// The MIB directory from MibCompilerShell receives the written MIB file, is passed to
		// mcompile with -d, and is the base for the CFG path built later.
		String MIBFullDirPath = MibCompilerShell.getMibDir();
		
		// mcompile is taken from the LBIN directory and mxmib from the BIN directory, each in
		// canonical form.
		File myPath2 = MxPathProperty.getExpandedPath("LBIN");
		String LbinFullPath = myPath2.getCanonicalPath();
		String MxcompileLbinFullFilePath = LbinFullPath + File.separator + "mcompile";
		
		File myPath = MxPathProperty.getExpandedPath("BIN");
		String BinFullPath = myPath.getCanonicalPath();
		String MxmibBinFullFilePath = BinFullPath + File.separator + "mxmib";	

		// The compile step runs only when the file name, buffer and switches are all non-null;
		// otherwise it is skipped without error and the CFG import below may still run on its own.
		if ((MIB_FileName!= null) && (MIBBuffer!= null) && (MIB_CompileSwitches!= null)) {
			String[] ret_output = null;
			
			String FullPathtoMIB = MIBFullDirPath + File.separator + MIB_FileName;
			// The MIB file name is confined to the MIB directory before the write.
			checkPathInDir(MIBFullDirPath, FullPathtoMIB);
		
			/**************************************************************************************
			 * Write the MIB_FileData into a file on the CMS.
			 **************************************************************************************/
			 ret_output = MxpiPEUtil.PEwriteBufferUtils.PEwriteMIBBuffer(
				FullPathtoMIB,
				MIBBuffer);
			 // The MIB writer returns null on success or an array whose first element is the error
			 // text thrown to the client.
			 if (ret_output != null) {
			 	throw new Exception
				(
				ret_output[0]
				);
			 }
				
		
			/**************************************************************************************
			 * Compile the MIB on the CMS, call the mcompile command.
			 **************************************************************************************/

			/*
			 * Prepare ourselves to run the mcompile command...
			 */

			String[] outlist = null;
			MxpiPEUtil RunCommandObject = new MxpiPEUtil();

			String osName = System.getProperty("os.name");
			// On Windows, mcompile is run from the relative lbin folder and MIBFullDirPath is
			// wrapped in quotes; the variable keeps those quotes for the rest of the method.
			if(osName.startsWith("Windows")) {
				MxcompileLbinFullFilePath = ".\\lbin\\mcompile.exe";
				MIBFullDirPath = "\"" + MIBFullDirPath + "\"";
			}
				
			
			String commands[] = {MxcompileLbinFullFilePath+" "+MIB_CompileSwitches+" -d "+ MIBFullDirPath +" "+ MIB_FileName};

			outlist = RunCommandObject.PEexecCommand(commands);

			/***
			 * check for a good return code string in the output
			 */
			String Good_Return_Value = "Exit Value = 0\r\n";
			// Unlike the mxtool and mxmib checks, the compile check reads outlist[0] and needs it
			// to equal "Exit Value = 0\r\n" exactly; on failure the exception joins the compile
			// error with the note that the import was skipped.
			if (!outlist[0].equals(Good_Return_Value)) {
				ret[0] = "Error, Mxpi compileMIB operation did not compile ";
				ret[1] = "mxEvent import operation skipped";
				throw new Exception(ret[0]+ret[1]);		
			}		
		}
				
		// The import runs only when the CFG file name and import switches are both non-null,
		// whether or not a MIB was compiled in this call.
		if ((CFG_FileName!= null) && (CFG_ImportSwitches!= null)) {
	
			/**************************************************************************************
			 *  Import the CFG file with the mxmib command.
			 **************************************************************************************/

			/*
			 * Prepare ourselves to run the mxmib command...
			 *
			 */
			String[] outlist2 = null;
			MxpiPEUtil RunCommandObject2 = new MxpiPEUtil();

			String FullPathtoCFG = MIBFullDirPath + File.separator + CFG_FileName;
		
			String osName = System.getProperty("os.name");
			if(osName.startsWith("Windows")) {
				MxmibBinFullFilePath = ".\\bin\\mxmib.exe";
			}
				
			
			// mxmib gets the import switches and CFG_FileName exactly as the caller supplied them,
			// with an empty second element as in registerTool.
			String commands2[] = {MxmibBinFullFilePath+" "+CFG_ImportSwitches+" "+ CFG_FileName,""};

			outlist2 = RunCommandObject2.PEexecCommand(commands2);

			/***
			 * check for a good return code string in the output
			 */
			String Good_Return_Value = "Error Port  =  \r\n";
			// Same exact-match rule on outlist[2] as registerTool; any difference throws an mxmib
			// failure message.
			if (!outlist2[2].equals(Good_Return_Value)) {
				ret[1] = "Error, Mxpi compileMIB mxmib operation Failed";
				throw new Exception(ret[1]);
			}		
		}		
		// The status array is only used to build failure messages, so a successful call returns
		// null.
		ret = null;
		return ret;
	}
	
	
	/**
	 * addEvent will add an event (alert) for a node on the CMS
	 *  
	 * @param logonToken Token resulting from a successful logon() operation.
	 * @param EventNodename (REQUIRED) Full Node hostname or Nodename to associate with this event
	 * @param EventType (REQUIRED) One of RDPInt1..RDPInt9 or Mxpi1..Mxpi9.
     * @param EventSeverity (REQUIRED) String Severity value, one of ( CRITICAL | MAJOR | MINOR | INFORMATIONAL | UNKNOWN | OK )
     * @param EventState (REQUIRED) String State value, one of ( ACTIVE | CLEARED | INPROGRESS )
     * @param EventExtendedData String[] extended data chunks; they are concatenated and processed as XML.
     * 
     * @return					null on success.
     * 						 	Will return an error message for an invalid event type or node name.
     *
     * @exception Exception       Exceptions are thrown to the SOAP client for any error encountered while adding the event.
     *                            Exception.getMessage() holds error information.
	 */
	public String addEvent(
			String logonToken, 
			String EventNodename,
			String EventType,
			String EventSeverity,
			String EventState,
			String[] EventExtendedData				
			)		
		throws Exception 
	{		
		// This success text is never returned; the method returns null on success and an error
		// string or exception otherwise.
		String ret = "Success, addEvent Completed Successfully" +"\r\n";
	
		int while_index = 0;
	
		
		// A node name is required because the alert's device key comes from the node lookup below.
		if (EventNodename == null) {
			ret = "Error, Mxpi " + "addEvent "	+ "has no Nodename to associate event" + "\r\n";
			throw new Exception(ret);
		}
		
	    if (PE_G_Debug) {
	        System.out.println
	        ( 
	                "add Event for Node Lookup for " + EventNodename + "\r\n"
	        );
	    }	
		    
		// The outer catch turns every Exception into the generic "error on adding Alert" message,
		// including the invalid-state and invalid-severity exceptions thrown inside and failures
		// from a null type, state or severity.
		try {
			AlertController myAlertManager = AlertController.getDefaultController();
			AlertObject myAlertObject = new AlertObject();
			AlertTypeObject myAlertTypeObject  = new AlertTypeObject();
			
			/*
			 * Only the RDPInt1..9 and Mxpi1..9 event types may be added here.
			 */		
			if (EventType.equalsIgnoreCase("RDPInt1") || EventType.equalsIgnoreCase("RDPInt2") 
				|| EventType.equalsIgnoreCase("RDPInt3") || EventType.equalsIgnoreCase("RDPInt4")
			    || EventType.equalsIgnoreCase("RDPInt5") || EventType.equalsIgnoreCase("RDPInt6") 
			    || EventType.equalsIgnoreCase("RDPInt7") || EventType.equalsIgnoreCase("RDPInt8")
			    || EventType.equalsIgnoreCase("RDPInt9")

                || EventType.equalsIgnoreCase("Mxpi1") || EventType.equalsIgnoreCase("Mxpi2") 
                || EventType.equalsIgnoreCase("Mxpi3") || EventType.equalsIgnoreCase("Mxpi4")
                || EventType.equalsIgnoreCase("Mxpi5") || EventType.equalsIgnoreCase("Mxpi6") 
                || EventType.equalsIgnoreCase("Mxpi7") || EventType.equalsIgnoreCase("Mxpi8")
                || EventType.equalsIgnoreCase("Mxpi9")
		        )		        
			{
				// The lookup uses the caller's spelling even though the allow-list test above
				// ignores case; an undefined type comes back as an error string rather than an
				// exception.
				try {
					myAlertTypeObject= 
						(
							myAlertManager
						).
							getAlertType(
									EventType
									);
				} catch (UndefinedAlertTypeException e) {
					ret = "Error, Mxpi addEvent invalid Event Type" +"\r\n";
					return ret;
				}

				// The numeric id from the alert-type object is what identifies the type on the
				// alert.
				int myAlertType = 0;
				myAlertType= 
					(
						myAlertTypeObject
					).getEventTypeId();
	    	
				// set the Type from the number just derived
				(
					myAlertObject
				).
					setType(myAlertType);
					
				/*
				 *	Store the extended data with the alert.
				 */
				(
						myAlertObject
				).
					setExtendedData(
							EventExtendedData
					);
					
				
				
				// device id is needed
				
				
				MxNodeController myMxNodeController = MxNodeController.getDefaultController();
				
				MxNode myMxNode = new MxNode();

				// The node may be named by node name or host name; any lookup failure returns an
				// error string instead of throwing, so nothing is added.
				try { 
	 				myMxNode= 
	 				(
	 					(
	 						myMxNodeController
	 					).
	 					getNodeByNodeOrHostName
	 					(
	 						EventNodename
	 					)
	 				);
				} catch (Exception all_errors) {
					if (PE_G_Debug) {
		            	System.out.println(all_errors.getMessage());				
						all_errors.printStackTrace();
					}
					ret = "Error, Nodename not valid as an alert source" +"\r\n";
					return ret;
				}
				// The node's device key ties the alert to that node.
				int mydeviceID = 0;
				mydeviceID= 
					(
						myMxNode
					).getDeviceKey();
	    	
				// set the device key of the node
				(
					myAlertObject
				).
					setDeviceKey(mydeviceID);
					
				
				
				// State names are compared ignoring case; anything other than CLEARED, INPROGRESS
				// or ACTIVE throws, and the outer catch replaces that message with the generic
				// one.
				if (EventState.equalsIgnoreCase("CLEARED")) {
					myAlertObject.
									setState(
										AlertState.
											CLEARED.
												getEventStateId()
									);	
				} else if (EventState.equalsIgnoreCase("INPROGRESS")) {
					myAlertObject.
				setState(
					AlertState.
						INPROGRESS.
						getEventStateId()
					);	   
					} else if (EventState.equalsIgnoreCase("ACTIVE")) {
						myAlertObject.
							setState(
								AlertState.
								ACTIVE.
									getEventStateId()
							);	
					} else {
		                ret = "Error, Mxpi addEvent invalid State";
		                throw new Exception
		                (
		                        ret
		                );
		            }	 	
				/*
				 * Set Severity
				 */
				if (EventSeverity.equalsIgnoreCase("CRITICAL")) {
					// Severity names are compared ignoring case and map one-to-one to the six
					// AlertSeverity constants; any other value throws and ends in the generic
					// error.
					myAlertObject.
									setSeverity(
										AlertSeverity.
											CRITICAL
									);	
				} else if (EventSeverity.equalsIgnoreCase("INFORMATIONAL")) {
					myAlertObject.
					setSeverity(
					AlertSeverity.
					INFORMATIONAL 
						);	   
					} else if (EventSeverity.equalsIgnoreCase("MAJOR")) {
							myAlertObject.
										setSeverity(
											AlertSeverity.
												MAJOR
										);	
					} else if (EventSeverity.equalsIgnoreCase("MINOR")) {
								myAlertObject.
								setSeverity(
									AlertSeverity.
									MINOR
									);	
			    		} else if (EventSeverity.equalsIgnoreCase("OK")) {
									myAlertObject.
										setSeverity(
											AlertSeverity.
												OK
										);	
			    		} else if (EventSeverity.equalsIgnoreCase("UNKNOWN")) {
									myAlertObject.
										setSeverity(
											AlertSeverity.
												UNKNOWN
										);	
			    		} else {
		                ret = "Error, Mxpi addEvent invalid Severity";
		                throw new Exception
		                (
		                        ret
		                );
		            }
	    			/*
                     * add the alert
                     */
    			int noticeId = (myAlertManager.addAlert(myAlertObject));
    		    
	    		
  				// This will process the extended data and store it for noticeId
				if ((EventExtendedData != null) && (EventExtendedData.length > 0) && (EventExtendedData[0] != null) && (EventExtendedData[0].length() > 0) )
				{
					// Extended data is processed only when the array is non-empty and its first
					// chunk is non-empty; chunks are joined in order, so ["<a>", "</a>"] becomes
					// "<a></a>", and a null later chunk adds the text "null".
					MxpiPEUtil PEutil = new MxpiPEUtil();
					String LongString = "";
			
					for (int s_index = 0; s_index < EventExtendedData.length; s_index++)
					{
						LongString = LongString + EventExtendedData[s_index];
					}
						
                    // The joined text is passed as UTF-8 bytes.
                    PEutil.PEprocessEvent(LongString.getBytes("UTF-8"));

			        // RDP specific: parse out licensing info
                    if (EventType.equalsIgnoreCase("RDPInt9"))
                    {
                        // Only the RDPInt9 type, matched ignoring case, also passes the token and
                        // node name to the license-event processing.
                        PEutil.PEprocessLicenseEvent(logonToken, EventNodename, LongString.getBytes("UTF-8"));
                    }
                    
                    // The XML is stored under the id that addAlert returned, so the alert has to
                    // be added before this step.
                    CpqEvent.storeEventXMLData(noticeId, LongString);
				}		
			} 
		    else 	{
					// Event types outside RDPInt1 to RDPInt9 and Mxpi1 to Mxpi9 are rejected with
					// an error string, and nothing is added.
					ret = "Error, addEvent invalid Event Type" +"\r\n";
					return ret;
		    }
		} catch (Exception all_errors) {
			if (PE_G_Debug) {
            	System.out.println(all_errors.getMessage());				
				all_errors.printStackTrace();
			}
			ret = "Error, Mxpi addEvent error on adding Alert";
            throw new Exception
            (
                    ret
            );
		}
		// Null signals success to the SOAP client.
		ret = null;
		return ret;
	}

	
	/**
	 * Invoke Mx Infrastructure API.
	 */

	 
   public String logon(
            String username,
            String password)
        throws Exception
    {
        // The store creates a session from the credentials and supplies its token; any exception
        // it raises propagates to the caller.
        MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore
        (
        ).addLogonSession
        (
                username,
                password
        );

        return logonSession.
                    getLogonToken();
    }

    public void logoff(
            String logonToken)
        throws Exception
    {
        // The one-argument validateLogonToken requires the URL-validated flag, so a session that
        // has not passed isValidURL cannot be logged off through this method; the call throws
        // instead.
        MxpiLogonSession logonSession = validateLogonToken
        (
                logonToken
        );

        MxpiLogonSessionStore.getStore
        (
        ).removeLogonSession
        (
                logonSession
        );
    }

   
    /**
     * Returns true only if the tools available to the session user for the given nodes include one
     * whose name equals toolName exactly, comparing case-sensitively.
     */
    public boolean isAuthorizedForTool(
            String logonToken,
            String toolName,
            String[] nodes)
        throws Exception
    {
        boolean isAuthorized = false;

        /* validateLogonToken will throw exceptions if the logonToken is not valid */
        MxSessionClientImpl sessionClient = null;

        // Any Exception in the lookup, such as an invalid token, a bad node name or a null nodes
        // array, is caught and reported as false rather than thrown.
        try
        {
            MxUser user = validateLogonToken
            (
                    logonToken
            ).getMxUser
            (
            );

            sessionClient = new MxSessionClientImpl
            (
            );

            sessionClient.startSession
            (
                    user.
                        getName(
                        ),
                    Locale.getDefault(
                    )
            );

            // Each node name is wrapped as an object ID so the tool client can filter tools by
            // these nodes.
            List nodeIDs = new ArrayList
            (
            );

            for (int i = 0;
                 i < nodes.length;
                 i++)
            {
                nodeIDs.add
                (
                        new MxObjectID
                        (
                                new MxNodeName
                                (
                                        nodes[i]
                                )
                        )
                );
            }

            List tools = sessionClient.getToolClient(
            ).getToolsForSessionUserAndNodes
            (
                    nodeIDs
            );

            Iterator iter = tools.iterator
            (
            );

            while (iter.hasNext
                        (
                        )){
                MxTool tool = (
                        MxTool
                ) iter.next
                        (
                        );

                // The comparison is case-sensitive, unlike isAuthorizedForTask, which ignores
                // case.
                if (tool.getNameString(
                    ).equals
                      (
                            toolName
                      )
                ){
                    isAuthorized = true;

                    break;
                }
            }
        }
        catch (Exception e)
        {
            isAuthorized = false;
        }

        // endSession ignores a null client, so this also runs when the failure happened before the
        // session was created.
        endSession
        (
                sessionClient
        );

        return isAuthorized;
    }

    /**
     * Finds the scheduled task by name and asks the task client to preview it; only an
     * authorization failure on preview is mapped to false, while other exceptions such as an
     * invalid token propagate.
     */
    public boolean isAuthorizedForTask(
            String logonToken,
            String taskName)
        throws Exception
    {
        MxSessionClientImpl sessionClient = null;

        try
        {
            MxUser user = validateLogonToken
            (
                    logonToken
            ).getMxUser
            (
            );

            sessionClient = new MxSessionClientImpl
            (
            );

            sessionClient.startSession
            (
                    user.
                        getName(
                        ),
                    Locale.getDefault(
                    )
            );

            List taskList = sessionClient.getTaskClient(
            ).getScheduledTaskList
            (
            );

            // A null scheduled-task list is treated as "not authorized".
            if (taskList ==
                    null
            ){
                endSession
                (
                        sessionClient
                );

                return false;
            }

            boolean foundTheTask = false;

            TaskObject taskObject = null;

            for (int index = 0;
                 index < taskList.size(
                 );
                 index++)
            {
                taskObject = (
                        TaskObject
                ) taskList.get
                        (
                                index
                        );

                // Names are compared ignoring case, and the first match in list order is the one
                // tested.
                if (taskObject.getName(
                    ).toString(
                    ).equalsIgnoreCase
                      (
                            taskName
                      )
                ){
                    foundTheTask = true;

                    break;
                }
            }

            if (!foundTheTask){

                //
                // the task was not found
                //

                endSession
                (
                        sessionClient
                );

                return false;
            }

            // The preview is run on a runnable task built from the matching task object; it throws
            // MxUnauthorizedUserException when the session user lacks permission.
            MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance
            (
                    taskObject
            );

            /* throws MxUnauthorizedUserException */
            sessionClient.getTaskClient(
            ).previewTool
            (
                    runnableTask
            );
        }
        catch (MxUnauthorizedUserException e)
        {
            //
            // user not authorized to preview the task --> he doesn't have permissions
            //

            endSession
            (
                    sessionClient
            );

            return false;
        }

        // Reached only when the preview returned normally, so true is returned.
        endSession
        (
                sessionClient
        );

        //if unauthorized the exception will be thrown and this will block will not be reached
        return true;
    }

    /**
     * Builds a runnable task from the named tool, owned by the session user, with optional node
     * targets and arguments, launches it through runTheTask, and returns the job id.
     */
    public String runTool(
            String logonToken,
            String toolName,
            String[] nodes,
            String[] parameters)
        throws Exception
    {
        /* throws exception if invalid token */
        MxUser user = validateLogonToken
        (
                logonToken
        ).getMxUser
        (
        );

        MxSessionClientImpl sessionClient = new MxSessionClientImpl
        (
        );

        sessionClient.startSession
        (
                user.
                    getName(
                    ),
                Locale.getDefault(
                )
        );

        /* throws exception for an invalid tool name */
        MxTool tool = sessionClient.getToolClient(
        ).getTool
        (
                new MxObjectID
                (
                        new MxToolName
                        (
                                toolName
                        )
                )
        );

        MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance
        (
                tool
        );

        // The task owner is the validated session user's name, not a caller-supplied value.
        runnableTask.setTaskOwner
        (
                user.
                    getName(
                    ).toString(
                    )
        );

        // With a null nodes array no targets are added, and the tool runs with whatever targets
        // the factory gave it.
        if (nodes !=
                null
        ){
            for (int i = 0;
                 i < nodes.length;
                 i++)
            {
                runnableTask.addRawTarget
                (
                        new MxObjectID
                        (
                                new MxNodeName
                                (
                                        nodes[i]
                                )
                        )
                );
            }
        }

        if (parameters !=
                null
        ){
            // Arguments are added in array order, so their positions follow the caller's array.
            CommandToolParameters toolparms = new CommandToolParameters
            (
            );

            for (int i = 0;
                 i < parameters.length;
                 i++)
            {
                toolparms.addArgumentValue
                (
                        parameters[
                            i
                        ]
                );
            }

            runnableTask.setToolParameters
            (
                    (
                            toolparms
                    )
            );
        }

        // The task and job clients both come from this user's session, so the job runs in that
        // user's context.
        String jobID = runTheTask
        (
                sessionClient.getTaskClient
                (
                ),
                sessionClient.getJobClient
                (
                ),
                runnableTask
        );

        endSession
        (
                sessionClient
        );

        return jobID;
    }

	    
    /*
     * Runs the given task and returns its job id.
     */
    private String runTheTask(
            TaskClient taskClient,
            MxJobClient jobClient,
            MxRunnableTask runTool)
        throws Exception
    {
		// Label used by the tracer's enter, exit and exception records.
		final String METHOD_NAME = "runTheTask(TaskClient,MxJobClient,MxRunnableTool)";
		DEBUG.enter(METHOD_NAME);
		// The assert only runs when the JVM has assertions enabled; otherwise a null task fails
		// inside the launch below.
		assert null != runTool;

		final int JOB_SLEEP_PERIOD = 1000;
		
		// Just in case...
		String jobid = "";
		
		// Create temporary files for task output.
		File outFile = File.createTempFile("MxpiMain.Task", ".out");
		FileOutputStream outStream = new FileOutputStream(outFile);

		PrintWriter out = new PrintWriter(outStream);
		File errFile = File.createTempFile("MxpiMain.Task", ".err");
		FileOutputStream errStream = new FileOutputStream(errFile);

		PrintWriter err = new PrintWriter(errStream);
		// Launch the job, store the JobId.
		try {
			// Web-launch tasks get a web-launch handler registered on the job client before the
			// launch call, so it is already set when the job starts.
			if (runTool instanceof MxRunnableWebLaunchTask) {
				DEBUG.log("Create and register a MxWebLaunchHandler.");

				// Create a new handler that can send out the notification.
				MxWebLaunchHandler handler = new MxCLIWebLaunchHandler();

				// Register the web launch handler for this job.
				MxRemoteWebLaunchHandler wlProxy =
					new MxRemoteWebLaunchHandlerProxy(handler);
				jobClient.setWebLaunchHandler(wlProxy);
				   				
			}
			
			// The task client launches the runnable and returns its job id as a string.
			jobid = taskClient.runTool(
				runTool
			);
			
			DEBUG.log("Running tool, job id is " + jobid);

		} catch (Exception e) {
			// A launch failure is traced and rethrown unchanged, after the exit record is written.
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}
		
		DEBUG.exit(METHOD_NAME);	
		return jobid;
	}

    
    /**
     * Starts the named scheduled task for the session user; an unknown task name makes
     * manuallyRunTask throw, and that error reaches the caller.
     */
    public String runTask(
            String logonToken,
            String taskName)
        throws Exception
    {
        /* throws exception for an invalid logonToken */
        MxUser user = validateLogonToken
        (
                logonToken
        ).getMxUser
        (
        );

        MxSessionClientImpl sessionClient = new MxSessionClientImpl
        (
        );

        sessionClient.startSession
        (
                user.
                    getName(
                    ),
                Locale.getDefault(
                )
        );

        TaskClient taskClient = sessionClient.getTaskClient
        (
        );

        /* throws exception for an invalid task name */
        String jobID = taskClient.manuallyRunTask(
        		new MxObjectID
                (
                        new TaskName
                        (
                                taskName
                        )
                )
        
        );

        endSession
        (
                sessionClient
        );

        return jobID;
    }

    /**
     * Build the master help index files from the tools visible
     * to the user of the specified logon session.
     * 
     * @param logonToken    logon token
     */
    public void mergeHelp(
            String logonToken
            ) throws Exception
    {
        // Regenerates the master help index from every tool the session user can see.
        MxMasterIndex mxMasterIndex = null;
        List toolList = null;

        // main objects
        mxMasterIndex = new MxMasterIndex(
                );
        MxSessionClientImpl sessionClient = new MxSessionClientImpl(
                );

        // initialize and get the tool list
        MxUser user = validateLogonToken(
                logonToken
                ).getMxUser(
                        );
        sessionClient.startSession(user.getName(),
                Locale.getDefault(
                        )
        );
        // getTools is called without a node filter, unlike the per-node query in
        // isAuthorizedForTool.
        toolList = sessionClient.getToolClient(
                ).getTools(
                        );

        // prepare the masterindex and generate the output files
        mxMasterIndex.initialize(
                toolList
        );
        // The file generation runs after initialize has been given the tool list.
        mxMasterIndex.createMasterIndexFiles(
                );

        return;
    }

    /**
     * Returns the scheduled task names for the session user, in list order, or null when the task
     * client returns no list.
     */
    public String[] enumerateTasks(
            String logonToken)
        throws Exception
    {
        List taskList = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl
        (
        );

        MxUser user = validateLogonToken
        (
                logonToken
        ).getMxUser
        (
        );

        sessionClient.startSession
        (
                user.
                    getName(
                    ),
                Locale.getDefault(
                )
        );

        taskList = sessionClient.getTaskClient(
        ).getScheduledTaskList
        (
        );

        if (taskList ==
                null
        ){
                return null;
        }

        String[] tasks = new String[
            taskList.size(
            )
        ];

        for (int index = 0;
             index < taskList.size(
             );
             index++)
        {
                TaskObject taskObject = (
                        TaskObject
                ) taskList.get
                        (
                                index
                        );

                // Each entry is the task name converted to a string, so the array lines up
                // index-for-index with the task list.
                tasks[
                    index
                ] = taskObject.getName(
                ).toString
                      (
                      );
        }

        return tasks;
    }

    /**
     * Never throws: every failure, including an invalid token, is caught as a Throwable and
     * returned as a fault string in the result.
     */
    public MxpiGetNodesResults getNodes(String logonToken, String[] nodes){

		MxNodeClient nodeClient=null;
		ArrayList faultList = new ArrayList
		(
		);
		
		List nodeList=null;

		MxSessionClientImpl sessionClient = new MxSessionClientImpl(
		);
	
		//Expecting Exceptions on both start and endSession..
		try {
			MxUser user = validateLogonToken(
					logonToken
			).getMxUser(
			);
	
			sessionClient.startSession(
					user.
						getName(
					)
			,
					Locale.
						getDefault(
					)
			);
	
			// Access the Node Client Type
			nodeClient = sessionClient.getNodeClient(
			);
		} catch (Throwable t) {
			// A setup failure is recorded as the exception class name, and the node lookups are
			// skipped because faultList is no longer empty.
			faultList.add
			(
				t.getClass(
				).getName(
				)
			);
		}
		    
	    /*
	     * Look up the requested nodes, or all nodes when no names
	     * (or a single empty name) are given.
	     */

		if (faultList.size() == 0)
		{
		// A null array or exactly one empty string asks for all nodes; for example [""] lists
		// every node, while ["a", ""] looks up both entries by name.
		if (
			nodes !=
			    null
		    &&
			(nodes.length !=
				    1
			||
				!
			    nodes[
				0
			    ].equals
			      (
				    ""
			      )
			)
		)
		{
			
			// Node lookups are made without deep operations.
			boolean useDeepOperations = false;

			nodeList = new
				   ArrayList(
				   );
	
			for (
			     int j = 
					0;
			     j < 
					nodes.
						length;
			     j++
			    )
			{
				// A failure on one name is recorded as "<ExceptionClass>: node = <name>" and the
				// loop goes on with the remaining names.
				try {
					nodeList.
						add(
							nodeClient.
							getNodeByNodeOrHostName(
									nodes[
									     j]
				    		,
							useDeepOperations
							)
						);
				} catch (Throwable t) {
					faultList.add
					(
						t.getClass(
						).getName(
						)
					+
						": node = "
					+
						nodes[
							j
						]
					);
				}
			}
		} else {
			try {
				nodeList = nodeClient.
						getNodes(
						);
			} catch (Throwable t) {
				faultList.add
				(
					t.getClass(
					).getName(
					)
				);
			}
		}
		}
	
		// The session is closed before results are built, since the node objects needed are
		// already in nodeList.
		endSession
		(
			sessionClient
		);
	    
		// Null is returned only when no nodes were found and no faults were recorded, as when the
		// all-nodes query comes back empty.
		if (
		    (
		    nodeList == null ||
		    nodeList.size(
		    ) == 0
		    ) 
		    &&
		    (
		    faultList.size(
		    ) == 0
		    )
		   )
		{
			return null;
		}
		
		// The result can carry nodes, faults or both; each is set only when its list is non-empty.
		MxpiGetNodesResults results = new MxpiGetNodesResults(
		);
		if (nodeList != null &&
		    nodeList.size(
				) > 0
		   )
		{
	
			// Each MxNode is flattened through createMxpiEZNode, keeping the order of nodeList.
			MxpiEZNode[] nodeArray = new MxpiEZNode[
				nodeList.size(
				)
			    ];

			Iterator iter = nodeList.iterator(
			);

			int index = 0;
			
			while
			    (
				iter.
				    hasNext(
				    )
			    )
			{
			    nodeArray[
				index++] =
				createMxpiEZNode(
					    (
						MxNode
					    ) iter.
						    next(
						    )
				);
			}
	
			results.
				setNodes(
					nodeArray
				);
		}
		if (
		    faultList.
			size(
			) > 0
		   )
		{
		    // Passing a zero-length String array makes toArray return a String[] that is sized to
		    // the list.
		    String[] faultArray = new String[0];
	
	    	    faultArray = 
		    (
			String[]
		    )
			    faultList.toArray(
				faultArray
			    );
			
			results.
				setFaults(
					faultArray
				);
		}
	
		return results;
	}

    
	/**
	 * Runs the given query, takes the DeviceName column from each result row, and fetches those
	 * nodes through getNodes, turning the first fault into an exception.
	 */
	public MxpiEZNode[] getNodeList(
			String logonToken,
			String nodeList
			)
		throws Exception 
	{
		List resultList = null;
		
		MxSessionClientImpl sessionClient =
			new MxSessionClientImpl(
			);
	     
	    MxUser user =
			validateLogonToken(
				logonToken
			).getMxUser(
			);      
	
	    sessionClient.
			startSession(
					user.
						getName(
						)
					,
						Locale.
							getDefault(
							)
			);
	      
	    MxQueryClient queryClient =
	    	sessionClient.
	    		getQueryClient(
					);
	
		resultList = 
                queryClient.executeQuery(
				    nodeList
				);
		
	    // The session is ended here because getNodes below opens and closes its own session for
	    // the same token.
	    endSession(
                sessionClient
			);
	
	    ArrayList nodeNameList = 
			new ArrayList();
		
	    if (
	    		resultList != 
	    			null
	    	)
	    {
			Iterator rowIter = 
				resultList.
					iterator(
					);
			
			// The first row holds the column headers, so it is used only to find the index of the
			// DeviceName column.
			boolean firstRow = true;
			
			int deviceNameIndex = -1;
	
			while(rowIter.hasNext(
					)
				 )
			{
		    	List columnData = 
					(
						List
					)rowIter.
						next();
		    	
		    	if (
		    			firstRow
		    		)
		    	{
		
		    		// the first row holds the column names
		    		deviceNameIndex = 
						columnData.
							indexOf(
									"DeviceName"
								);
		    		
		    		firstRow = false;
		
				    continue;
		    	}
		    	
				String nodeName =
			    	(
			    		String
			    	)columnData.
						get(
							deviceNameIndex
						);
				
				// Names are trimmed, so padded values from the query result do not break the node
				// lookups.
				nodeName =
					nodeName.
						trim(
								);
	
		    	nodeNameList.
		    		add(
			    	nodeName
				);
			}
	    }
	    
	    // If no rows yield names, nodeNames stays null, and getNodes treats null as a request for
	    // every node.
	    String[] nodeNames = null;
			
	    if (
	    	nodeNameList.
	    		size(
							) > 0
	    	)
	    {
	    	nodeNames = new String[0];
		
		    nodeNames = 
		    (
				String[]
			)
			nodeNameList.toArray(
					nodeNames
					);
	    }
	
		MxpiGetNodesResults getNodesResults =
			getNodes(
					logonToken
					,
				nodeNames
			);
	
		if (
			getNodesResults ==
				null
		    )
		{
			return null;
		}

		// Only the first fault is reported, even when getNodes collected several.
		if (
			getNodesResults.
				faults !=
					null
		    )
		{
			throw new Exception(
				getNodesResults.
					faults[
				    	0
				    ]
			);
		}

		return getNodesResults.
			getNodes(
					);
	}


    /**
     * Looks up each node by name, then by host name, creates it when allowed, and merges its
     * attributes; it returns the fault strings, or null when there are none, and never throws.
     */
    public String[] setNodes(String logonToken, MxpiEZNode[] nodes, boolean create, boolean identify)
    {
    			
	    MxNodeClient nodeClient=null;
	    DiscoveryClient discoveryClient=null;
	    
	    ArrayList faultList = new ArrayList
				    (
				    );
	
	    MxSessionClientImpl sessionClient = new MxSessionClientImpl
				    (
				    );
	
	    //Expecting Exceptions on both start and endSession..
	
	    try {
		MxUser user = validateLogonToken
			(
				logonToken
			).getMxUser
			(
			);
	
		sessionClient.startSession
			(
				user.
				    getName(
				    )
			,
				Locale.
				    getDefault(
				    )
			);
	
		// Access the Node Client Type
		nodeClient = sessionClient.getNodeClient
			(
			);
	
		discoveryClient = sessionClient.getDiscoveryClient
			(
			);
	
	
	    } catch (Throwable t) {
		faultList.add
		    (
			t.getClass
			    (
			    ).getName
				    (
				    )
		    );
	    }
	
	    if
	    (
		nodes !=
		    null
	    &&
		faultList.size
		    (
		    ) == 0
	    ){
		for
		    (
			int nodenum =
			    0;
			nodenum <
			    nodes.
				length;
			nodenum++
		    )
		{
		    // Decides below whether the node goes to discovery as new or to modifyNode as
		    // existing.
		    boolean isNewNode = false;

		    MxNode mxnode = null;

		    // The name lookup comes first; an undefined node is expected and left null so the
		    // host-name lookup or creation can follow, while any other error records a fault and
		    // skips this node.
		    if
			(
			    nodes[
				nodenum
			    ].getName(
			    ) !=
				    null
			)
		    {
			try
			{
			    mxnode = nodeClient.getNode
				    (
					new MxObjectID
					(
					    new MxNodeName
						(
							nodes[
							    nodenum
							].getName(
							)
						)
					)
					,
					true
				    );
			}
			catch (MxUndefinedNodeException e)
			{
			    // expected, we'll work around it.
			}
			catch (
				Throwable t
			    )
			{
			    faultList.add
				(
				    t.getClass
					    (
					    ).getName
						    (
						    ) +
					": node name = " +
					    nodes[
						nodenum
					    ].getName(
					    )
				);

			    continue;
			}
		    }

		    // The host-name lookup runs only when the name lookup gave nothing, and it follows the
		    // same rule: an undefined node is tolerated, while other errors skip the node.
		    if (
			mxnode == null &&
			    nodes[nodenum].getHostname(
			    ) !=
				    null
			)
		    {
			try
			{
			    mxnode = nodeClient.
				getNodeByHostName(
					nodes[
					    nodenum
					].getHostname(
					),
					true
				);
			}
			catch (MxUndefinedNodeException e)
			{
			    // expected, we'll work around it.
			}
			catch (Throwable t)
			{
			    faultList.add
				(
				    t.getClass
					    (
					    ).getName
						    (
						    ) +
					": hostname = " +
					    nodes[
						nodenum
					    ].getHostname(
					    )
				);
			    continue;
			}
		    }

		    // When neither lookup found the node, its new name is the given name, or else the host
		    // name; for example name null and hostname h1 gives a node named h1.
		    if (mxnode == null)
		    {
			// not found.

			// fall back to the hostname when no node name is given.
			String newname = nodes[
				nodenum
			    ].getName(
			    );

			if (newname == null)
			{
			    newname = nodes[
				    nodenum
				].getHostname(
				);
			}

			// Without create, or when neither a name nor a host name was given, the entry is
			// reported as an undefined node and skipped.
			if (create == false ||
				newname == null)
			{
			    faultList.add
				(
				    "Undefined node: node name = " +
					nodes[
					    nodenum
					].getName(
					) +
				    ", hostname = " +
					nodes[
					    nodenum
					].getHostname(
					)
				);
			    continue;
			}

			// try to create the node.

			try
			{
			    mxnode = new MxNode
				(
					new MxNodeName
					    (
						    newname
					    )
				);
			    isNewNode = true;
			}
			catch (Throwable t)
			{
			    faultList.add
				(
				    t.getClass
					    (
					    ).getName
						    (
						    ) +
					": node name = " +
					    newname
				);
			    continue;
			}
		    }

		    // node is now pointing at a loaded or new node

		    try
		    {
				// The merge runs for both found and newly created nodes, applying the caller's
				// name, host name and attributes before the node is saved or discovered.
				mergeMxpiEZNodeIntoMxNode(
		    			mxnode, 
					nodes[nodenum]
			    );

				if (isNewNode)
		    	{
					// New nodes are passed to discovery with the caller's identify flag, the
					// source "SOAP interface", and no super-target, instead of being modified.
					discoveryClient.discoverASystem(
		    				mxnode, 
					identify,
					"SOAP interface",	// source
					false				// not super-target
		    		);
		    	}
		    	else
		    	{
					// Existing nodes are saved without deep operations, and discovery with
					// identification runs afterwards only when identify is true.
					nodeClient.modifyNode(
								mxnode, 
								false							
					);	// Not Deep Operations
					
					//
					//	User indicated that they want the Node to be identified.
					//
					if (identify)
		    		{
		   				// Populate inventory information for the node.
						discoveryClient.discoverASystem(
		    					mxnode, 
							true,
							"SOAP interface",	// source
							false				// not super-target
		    			);
		    		}
		    	}

		    }
		    catch (Throwable t)
		    {
			// A failure while merging, saving or discovering is recorded against the node's name,
			// and the loop moves on to the next entry.
			faultList.add
				(
				    t.getClass
					    (
					    ).getName
						    (
						    ) +
					": node name = " +
					    mxnode.getNameString
						    (
						    )
				);
		    }
		}
	    }

	    endSession
		(
		    sessionClient
		);

	    // Null means every entry was processed without a fault.
	    String[] faults = null;

	    if (
		faultList.
		    size(
		    ) > 0
	    )
	    {
	    	faults = new String[0];

	    	faults = 
		(
		    String[]
		)
		    faultList.toArray(
			    faults
		    );
	    }

	    return faults;
    }


    /**
     * Collects the job state and, for each target, its name and state; stdout and stderr are added
     * only once the job is in a terminal state.
     */
    public MxpiJobResults getJobResults(
	    String logonToken,
	    String jobID)
	throws           
	    Exception
    {
	final String METHOD_NAME = "getJobResults(String,String)";
	DEBUG.enter(METHOD_NAME);

	MxpiJobResults jobResults = null;
	
	try {
	    
	    MxUser user = validateLogonToken
			    (
					    logonToken
			    ).getMxUser
			    (
			    );

	    MxSessionClientImpl sessionClient = new MxSessionClientImpl
			    (
			    );

	    sessionClient.startSession
			    (
				    user.getName(
				    ),
				    Locale.getDefault(
				    )
			    );

	    MxJobClient jobClient = sessionClient.getJobClient
			    (
			    );

	    // Add the job state to the returned result.
	    MxJobState_t jobState = jobClient.getJobState
			    (
					    jobID
			    );

	    // The job state is stored in the result as a string.
	    jobResults = new MxpiJobResults
			    (
					    jobState.toString(
					    )
			    );

	    Collection targetStatusList = jobClient.getTargetStatusList
			    (
					    jobID
			    );
	    DEBUG.log("Got the statuses for "
			    + targetStatusList.size(
			    )
			    + " targets.");

	    // For each target...
	    MxNodeClient nodeClient = sessionClient.getNodeClient
			    (
			    );


	    Iterator iter = targetStatusList.iterator
			    (
			    );

	    int targetNum = 0;
	    
	    // The array is sized to the number of target statuses and filled in iteration order
	    // through targetNum.
	    MxpiTargetResults[] targetResultsArray = new MxpiTargetResults[
						targetStatusList.size(
						)];
	    
	    while (iter.hasNext(
		    ))
	    {
		MxTargetStatus targetStatus = (
					MxTargetStatus
				    ) iter.next(
				    );

		MxpiTargetResults targetResults = new MxpiTargetResults
					(
					);

						MxObjectID targetObjectID = targetStatus.
				getNodeID(
						);

		// The target name comes from the object ID when it carries one; otherwise the node is
		// fetched without deep operations to get its name.
		if
				(
				targetObjectID.
						getObjectName(
						) !=
						null
				)
		{
			targetResults.
							setTargetName(
									targetObjectID.
											getObjectName(
											).toString(
											)
							);
		}
		else
		{
			targetResults.
					setTargetName(
							nodeClient.getNode
							(
									targetObjectID
									,
									false
							).getNameString(
							)
					);
		}

		targetResults.
				setTargetState(
						targetStatus.
								getState(
								).toString(
								)
				);


						/*
				 * Output is only collected once the job has reached a terminal state.
				 */
						if (jobState.isTerminal(
						))
		{

						    // Output is fetched per target node; when none is returned, that
						    // target's stdout and stderr stay unset.
						    MxTargetOutput targetOutput = 
				    	jobClient.getTargetOutput(
				    					jobID
							    	,
				    					targetStatus.
								    	getNodeID(
								    	)
						);

						if
								(targetOutput != 
									null
								)
						{
							targetResults.
									setStdout(
											targetOutput.
													getStdOut(
													)
									);

							targetResults.
									setStderr(
											targetOutput.
													getStdErr(
													)
									);
						}

		}

		targetResultsArray[targetNum++] = targetResults;
	    }

	    jobResults.
				setTargetResults(targetResultsArray
				);
	}

	catch (Exception e)
	{
	    DEBUG.exception(e);
	    DEBUG.exit(METHOD_NAME);
	    // Any failure is traced and then rethrown unchanged to the SOAP caller.
	    throw e;
	}
	DEBUG.exit(METHOD_NAME);

	return jobResults;
    }
    
    /*
     * Invoke the MxLogSessionClient to add an entry to the audit log
     */
    
    public void addAuditLogEntry(String logonToken, String action, String username, String message) throws Exception {
    	// The token must be valid and URL-validated; its user is used only when no username is
    	// given.
    	MxUser user = 
    		validateLogonToken(
    				logonToken
    		).getMxUser(
    		);
    	
    	String userNameForLog = username;
    	
    	if (
    		username == null ||
			username.
				equals(
				""
				)
    	   )
    	{
    		// A null or empty username falls back to the session user's name, so every entry names
    		// a user.
    		userNameForLog = 
    			user.
    				getNameString(
    				);
    	}
    	
    	// The action text is resolved by reflection as a static field of MxLogAction_t, so it must
    	// match a field name exactly, including case; an unknown name throws NoSuchFieldException
    	// to the caller.
    	MxLog log = new MxLog(
    			userNameForLog, 
    			(
    				MxLogAction_t
    			)MxLogAction_t.class.
    				getField(
    						action
    					).get(
    							null
    					), 
    			MxLogType_t.
    				MX_APPLICATION,
    			message
    		);
    	
    	// A separate log client is created for each call, and finishLogThread is called after the
    	// single entry is added.
    	MxLogSessionClient logger = 
    		new MxLogSessionClientImpl(
    				false, 
    				3
    			);
    	logger.addLogEntry(log);
    	logger.finishLogThread(
    			);    	
    }

    /**
     * Get the target format data for the specified job ID.
     * 
     * @param logonToken    Token for the user making the web service request.
     * @param jobID         The job ID for the job the user is requesting 
     *                      format data for.
     * @return              The target format data (String).
     * @throws Exception    When no job data can be found for the specified
     *                      job ID, or the logon token is invalid.
     */
    public String getTargetFormatData(String logonToken, String jobID) 
    throws Exception
    {
        // Validates the token and returns the stored target list for the job; any failure,
        // including a missing job, is traced and rethrown.
        final String METHOD_NAME = "getTargetFormatData(String,String)";
        DEBUG.enter(METHOD_NAME);
        
        String data = null;
        try
        {
            validateLogonToken(logonToken);
            data = MxPortalJobManager.getJobData(jobID).getTargetList();
        }
        catch (Exception e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        
        DEBUG.exit(METHOD_NAME);
        return data;
    }

    /**
     * Determine whether a URL is valid based on its signature.  If
     * the logon session has already been validated, then return false.
     * If the URL check fails, return false.  If the URL check succeeds,
     * set the logon session to be validated.  In no event is it valid
     * to call this with an invalid logon token.
     * 
     * @param logonToken    logon token
     * @param url           a URL that has been signed by MxPortal on this server
     * 
     * @return              true if this is the first time we have called the method
     *                      and the URL signature is valid, false in all other cases.
     */
    public boolean isValidURL(String logonToken, String url)
    throws Exception
    {
        // Validation is asked with the URL-validated requirement off, since this is the call that
        // sets the flag for a new session.
        MxpiLogonSession logonSession = validateLogonToken
        (
                logonToken,
                false
        );

        // The check succeeds only once per session: an already validated session returns false
        // even for a correctly signed URL.
        if (logonSession.getValidated()){
            return false;
        }
        
        String sigPrefix = "&_sig=";

        int sigPrefixIndex = url.lastIndexOf(sigPrefix);

        if (sigPrefixIndex < 0){
            return false;
        }

        String sigString = url.substring(sigPrefixIndex + sigPrefix.length());

        // The verifier comes from MxAuthenticate and is fed the URL text that appears before the
        // signature marker.
        Signature sig = MxAuthenticate.getVerifyCMS();

        try{
            sig.update(url.getBytes(), 0, sigPrefixIndex);

            // The hex text is converted to bytes before verification, and a signature that does
            // not match returns false.
            if (!sig.verify(HexUtils.convert(sigString))){
                return false;
            }
        }
        catch (SignatureException e){
            // A SignatureException, for example from malformed signature bytes, is treated as a
            // failed check rather than thrown.
            return false;
        }

        // Setting the flag is what allows later calls through validateLogonToken with the default
        // URL-validation requirement.
        logonSession.setValidated(true);

        return true;
    }
    
    /**
     * Flattens a node into its name, host name and one attribute list, with hardware attributes
     * first and software attributes after; the list no longer records which kind each attribute
     * was.
     */
    private MxpiEZNode createMxpiEZNode(
    		MxNode mxnode
    	){
    	MxpiEZNode eznode = new MxpiEZNode(
    		);

    	eznode.setName(
    			mxnode.
    					getNameString(
    					)
    			);

    	eznode.setHostname(
    			mxnode.
						getHostName(
						)
    			);

    	ArrayList al = new ArrayList(
				);

    	MxNameValuePair[] attrs =
    			mxnode.
    				getXMLHWAttributes(
    					);

    	for
    		(
    			int i =
    			0;
    			i <
    			attrs.length;
    			i++
    		)
    	{
    		al.add(
    				new MxpiAttribute(
							attrs[
							        i]
							      .getName(
    				        	),
							attrs[
							        i]
							      .getValue(
    				        )
					)
    				);
    	}

    	attrs =
    			mxnode.
    				getXMLSWAttributes(
    					);

    	for
    		(
    			int i =
    			0;
    			i <
    			attrs.length;
    			i++
    		)
    	{
    		al.add(
    				new MxpiAttribute(
							attrs[
							        i]
							      .getName(
    				        	),
							attrs[
							        i]
							      .getValue(
    				        )
					)
    				);
    	}

    	// A zero-length typed array makes toArray return an MxpiAttribute[] sized to the list.
    	MxpiAttribute[] mxpiAttrs = 
			new MxpiAttribute[0];
    	
    	mxpiAttrs = 
		(
			MxpiAttribute[]
		)al.toArray(
				mxpiAttrs
				);

    	eznode.setAttributes(
    			mxpiAttrs
				);
    	
    	return eznode;
    }

    /**
     * Applies the name, host name and attributes to the node; an attribute name found in
     * hwAttributesSet is set as hardware and any other as software, which undoes the merging done
     * by createMxpiEZNode.
     */
    private void mergeMxpiEZNodeIntoMxNode(
    		MxNode mxnode, 
    		MxpiEZNode eznode
    	) throws 
			MxInvalidNodeNameException, 
			MxInvalidOsRevisionException 
	{
    	mxnode.setName(		
			new MxNodeName(
			            eznode.getName(
			            )
			)
		);

		mxnode.setHostName(
			eznode.getHostname(
			)
		);

		// The set is built only once per MxpiMain instance, from the hardware attribute names of
		// the first node merged, and later calls reuse it; for example if that node had a and b,
		// incoming a goes to hardware and c goes to software.
		if (
			hwAttributesSet ==
			    null
		)
		{
			// first node.  build list to check with.
	
			hwAttributesSet = new HashSet
					    (
					    );
	
			MxNameValuePair[] hwattrs =
			mxnode.getXMLHWAttributes(
			);
	
			for
			    (
				int i =
				    0;
				i < hwattrs.
				    length;
				i++
			    )
			{
				hwAttributesSet.add
				(
				    hwattrs[i].
					getName(
					)
				);
			}
		}
	
		// Attributes are applied in array order, so when a name appears twice the later value is
		// the one left set.
		for
			(
			        int j =
			        0;
			        j <
			        eznode.getAttributes().length;
			        j++
			)
		{
			if (
					hwAttributesSet.
					contains(
					        eznode.
					        	getAttributes()[j]
					        .getName(
					        )
					)
					)
			{
				mxnode.setHWAttribute(
						eznode.
								getAttributes(
								)[j]
								.getName(
								)
						,
						eznode.
								getAttributes(
								)[j]
								.getValue(
								)
				);
			}
			else
			{
				mxnode.setSWAttribute(
					eznode.
							getAttributes(
							)[j]
							.getName(
							)
				    ,
					eznode.
							getAttributes(
							)[j]
							.getValue(
							)
				);
			}
		}
    }
    
    /*
     * These methods all use this validation before preceding.
     */
    private static MxpiLogonSession validateLogonToken(
            String logonToken
            )
        throws Exception
    {
        // The default form requires the session to have passed isValidURL.
        return validateLogonToken(
                logonToken,
                true
        );
    }

    /*
     * These methods all use this validation before preceding.
     */
    private static MxpiLogonSession validateLogonToken(
            String logonToken,
            boolean checkValidLogonSession
            )
        throws Exception
    {
        // Resolves the session, rejects unknown or expired tokens and, when asked, unvalidated
        // sessions, enforces the SSL port rule, then extends the session's expiry.
        MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore(
        ).getLogonSession(
                logonToken
        );

        if (logonSession ==
                null
        ){
            throw new Exception(
                "Invalid or expired logon token"
            );
        }
        else if
        (
                checkValidLogonSession &&
                !logonSession.getValidated(
                )
        ){
            throw new Exception(
                "Logon session has not yet been validated via isValidURL()"
            );
        }

        // throw an exception if the logon session requires SSL mutual
        // authentication and the current request doesn't come from the
        // port that requires it.
        if (logonSession.getSSLMutualAuthenticationRequired(
                ))
        {
            // Sessions flagged for mutual authentication are accepted only on requests whose
            // transport URL is https and whose port equals the MX_SOAP_SSO_PORT server property.
            final String httpsPrefix =
                    "https://";

            boolean usedMutualAuthentication = false;

            MxServerProperty properties = new MxServerProperty(
            );

            MessageContext messageContext = 
				MessageContext.
					getCurrentContext(
					);
            
            String transportURL = 
				messageContext.
					getStrProp(
					"transport.url"
					);

            if (!transportURL.
                    toLowerCase(
                    ).startsWith(
                            httpsPrefix
                    )
            ){
                throw new Exception(
                    "Internal error: SOAP port must be configured for SSL"
                );
            }

            StringTokenizer t = new StringTokenizer(
						transportURL.substring(
								httpsPrefix.
									length(
									)
								),
								":/"
					);

            if (t.
                    hasMoreTokens(
                    )
            ){
                // ignore hostname component of URL
                t.nextToken(
                );
            }

            if (t.
                    hasMoreTokens(
                    )
            ){
                String port = t.nextToken(
                );

                // The port is compared as text with the property value, and a missing property
                // never matches.
                if (port.
                        equals(
							(
								String
							) properties.
                    	        	getProperty(
                    	        			"MX_SOAP_SSO_PORT"
                    	        	)
                    	)
                ){
                    // current SOAP request is using the port that requires
                    // SSL mutual authentication.

                    usedMutualAuthentication = true;
                }
            }
            // The error names the required port so the client knows where to resend the request.
            if (!usedMutualAuthentication){
                throw new Exception(
                    "SSL with client authentication is required: Use port " + (String) properties.getProperty(
                    		"MX_SOAP_SSO_PORT"
                    	)
                );
            }
        }

        /* they are using a valid logon token
         * so we extend the session
         */

        logonSession.extendExpirationTime
        (
        );

        return logonSession;
    }

    
    /**
     * Closes the session and ignores any Throwable, so cleanup cannot replace the calling method's
     * result or error; a null client is ignored.
     */
    private void endSession(
            MxSessionClientImpl sessionClient
			)
	{
		if
		(
			sessionClient !=
			    null
		)
		{
			try
			{
				sessionClient.endSession(
						);
			}
			
			catch (Throwable t)
			{
			}
		}
    } 

	/**
	 * Lists keys through the lmBean for a product code and version; it requires
	 * LICENSE_MANAGE_PRIVILEGE and reads the session from the store directly, without the
	 * URL-validation check.
	 */
	public String[] lmEnumerateKeys(String logonToken,
                String sPcode, 
		        String sPver)
	   throws Exception
	{ 
		
		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore(
		).getLogonSession(
				logonToken
		);

		String myusername = logonSession.
									getUsername();
		
		/**
		 * Make sure the current user has the license management privilege
		 */  
		MxUser current_mxuser = getUserByName(myusername);
		if ( current_mxuser == null) {
			String ret =
					"Error, Mxpi " +
					"lmEnumerateKeys " +
					"has no user account to validate privileges" +
					"\r\n";
			
			throw new Exception
			(
					ret
			);
		}	
	
		 
		if 
		(
		 !
		 	current_mxuser.
		 					getPrivilege(
							).
							hasPrivilege
							(
					MxSubjectPrivilege.
						LICENSE_MANAGE_PRIVILEGE
						)
		)
		{
			String ret =
					"Error, Mxpi " +
					"lmEnumerateKeys " +
					"insufficient privileges for operation" +
					"\r\n";
			
			throw new Exception
			(
					ret
			);
		}
		
		String[] ret = new String[21];
		lmBean lm = new lmBean();
		if (logonToken == null) {
			ret[0]="1";
			throw new Exception(ret[0]);
		}
		// The bean's array replaces the preallocated one and is returned as it is.
		ret = lm.sEnumerateKeys(sPcode,sPver);
		return ret;
		
	}

	
    /**
     * Applies a key to a node through the lmBean, subject to the same privilege rule, and returns
     * the bean's integer result as decimal text in element 0, with element 1 left null.
     */
    public String[] lmUseKey(String logonToken,
                String sKey,
     				String sNodeName,
     				String sNodeSN,
     				String sPcode,
     				String sPver,
     				String sPname,
     				String sPversion,
     				String sUseSeats )
	   throws Exception
     {
 		
 		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore(
 		).getLogonSession(
 				logonToken
 		);

 		String myusername = logonSession.
 									getUsername();
 		
 		/**
 		 * Make sure the current user has the license management privilege
 		 */  
		MxUser current_mxuser = getUserByName(myusername);
		if ( current_mxuser == null) {
 			String ret =
 					"Error, Mxpi " +
 					"lmUseKey " +
 					"has no user account to validate privileges" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}	
 	
 		 
 		if 
 		(
 		 !
 		 	current_mxuser.
 					getPrivilege(
             		).
             		hasPrivilege
             		(
 					MxSubjectPrivilege.
						LICENSE_MANAGE_PRIVILEGE
						)
 		)
 		{
 			String ret =
 					"Error, Mxpi " +
 					"lmUseKey " +
 					"insufficient privileges for operation" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}
	
 		String[] ret = new String[2];
 		lmBean lm = new lmBean();
 		if (logonToken == null) {
 			ret[0]="1";
 			throw new Exception(ret[0]);
 		}
 		
 		// The integer return code is passed back to the caller as text, so a SOAP client sees for
 		// example "0" rather than a number.
 		int retcode =lm.sUseKey(sKey, sNodeName, sNodeSN, sPcode, sPver, sPname, sPversion, sUseSeats );
 		ret[0] = Integer.toString(retcode);
 		
  		return ret;
 	}

	
    /**
     * Registers a product through the lmBean under the same privilege rule and returns its integer
     * result as text in element 0.
     */
    public String[] lmRegisterProduct (String logonToken,
    		String sPcode,
            String sPver,
            String sPname,
            String sPversion
            )
	   throws Exception
     {
 		
 		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore(
 		).getLogonSession(
 				logonToken
 		);

 		String myusername = logonSession.
 									getUsername();
 		
 		/**
 		 * Make sure the current user has the license management privilege
 		 */  
		MxUser current_mxuser = getUserByName(myusername);
		if ( current_mxuser == null) {
 			String ret =
 					"Error, Mxpi " +
 					"lmRegisterProduct " +
 					"has no user account to validate privileges" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}	
 	
 		 
 		if 
 		(
 		 !
 		 	current_mxuser.
				getPrivilege(
 		).
 		hasPrivilege
 		(
 					MxSubjectPrivilege.
						LICENSE_MANAGE_PRIVILEGE
						)
 		)
 		{
 			String ret =
 					"Error, Mxpi " +
 					"lmRegisterProduct " +
 					"insufficient privileges for operation" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}
	
 		String[] ret = new String[2];
 		lmBean lm = new lmBean();
 		if (logonToken == null) {
 			ret[0]="1";
 			throw new Exception(ret[0]);
 		}
 		
 		int retcode = lm.sRegisterProduct( sPcode,sPver, sPname, sPversion);
 		ret[0] = Integer.toString(retcode);
 		
  		return ret;
 	}
	
    /**
     * Asks the lmBean whether the node is licensed for the product code and version, under the
     * same privilege rule, and returns the integer answer as text in element 0.
     */
    public String[] lmIsLicensed(String logonToken,
            String sNodeName, 
		    String sPcode,
		    String sPver)
	   throws Exception
     {
 		
 		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore(
 		).getLogonSession(
 				logonToken
 		);

 		String myusername = logonSession.
 									getUsername();
 		
 		/**
 		 * Make sure the current user has the license management privilege
 		 */  
 		MxUser current_mxuser = getUserByName(myusername);
 		if ( current_mxuser == null) {
 			String ret =
 					"Error, Mxpi " +
 					"lmRegisterProduct " +
 					"has no user account to validate privileges" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}	
 	
 		 
 		if 
 		(
 		 !
 		 	current_mxuser.
        			getPrivilege(
 		).
 		hasPrivilege
 		(
 					MxSubjectPrivilege.
						LICENSE_MANAGE_PRIVILEGE
						)
 		)
 		{
 			String ret =
 					"Error, Mxpi " +
 					"lmRegisterProduct " +
 					"insufficient privileges for operation" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}
	
 		String[] ret = new String[2];
 		lmBean lm = new lmBean();
 		if (logonToken == null) {
 			ret[0]="1";
 			throw new Exception(ret[0]);
 		}
 		
 		int retcode =lm.isLicensed(sNodeName, sPcode, sPver);
 		ret[0] = Integer.toString(retcode);
 		
  		return ret;
 	}
	
    /**
     * Copies every argument into a Certificate, passes it to the lmBean, and returns the integer
     * result as text in element 0.
     */
    public String[] lmWriteCertificate(String logonToken,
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
	   throws Exception
    {
 		
 		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore(
 		).getLogonSession(
 				logonToken
 		);

 		String myusername = logonSession.
 									getUsername();
 		
 		/**
 		 * Make sure the current user has the license management privilege
 		 */  
		MxUser current_mxuser = getUserByName(myusername);
 		if ( current_mxuser == null) {
 			String ret =
 					"Error, Mxpi " +
 					"lmWriteCertificate " +
 					"has no user account to validate privileges" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}	
 	
 		 
 		if 
 		(
 		 !
 		 	current_mxuser.
        			getPrivilege(
 		).
 		hasPrivilege
 		(
 					MxSubjectPrivilege.
						LICENSE_MANAGE_PRIVILEGE
						)
 		)
 		{
 			String ret =
 					"Error, Mxpi " +
 					"lmWriteCertificate " +
 					"insufficient privileges for operation" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}
       		
	String[] ret = new String[2];
	if (logonToken == null) {
		ret[0]="1";
		throw new Exception(ret[0]);
	}
	lmBean lm = new lmBean();
	Certificate cert = new Certificate();
	// Each field is copied unchanged; no format or range checks are applied here to the seat, day
	// or status values.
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
	ret[0] = Integer.toString(lm.lmProcessCertificate(cert));
	return ret;
}

	
    /**
     * Reads a certificate selected by node name and license key; element 0 holds the bean's return
     * code and elements 1 to 15 hold the certificate fields, while elements 16 to 20 stay null.
     */
    public String[] lmReadCertificate(String logonToken,
		    String sNodeName, 
		    String sLicenseKey)
	   throws Exception
    {
 		
 		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore(
 		).getLogonSession(
 				logonToken
 		);

 		String myusername = logonSession.
 									getUsername();
 		
 		/**
 		 * Make sure the current user has the license management privilege
 		 */  
		MxUser current_mxuser = getUserByName(myusername);
 		if ( current_mxuser == null) {
 			String ret =
 					"Error, Mxpi " +
 					"lmWriteCertificate " +
 					"has no user account to validate privileges" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}	
 	
 		 
 		if 
 		(
 		 !
 		 	current_mxuser.
        			getPrivilege(
 		).
 		hasPrivilege
 		(
 					MxSubjectPrivilege.
						LICENSE_MANAGE_PRIVILEGE
						)
 		)
 		{
 			String ret =
 					"Error, Mxpi " +
 					"lmWriteCertificate " +
 					"insufficient privileges for operation" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}
        		
	String[] ret = new String[21];
	if (logonToken == null) {
		ret[0]="1";
		throw new Exception(ret[0]);
	}
 	lmBean lm = new lmBean();
 	Certificate cert = new Certificate();
    cert.setLicenseKey(sLicenseKey);
    cert.setNodeName(sNodeName);
    
	 // The getters run only after the read call, so they return whatever values that call left on
	 // cert.
	 ret[0] = Integer.toString(lm.lmReadCertificate(cert));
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
     return ret;
   }

	
    /**
     * Removes the certificate selected by node name and license key and returns the bean's code as
     * text in element 0, with the other elements left null.
     */
    public String[] lmRemoveCertificate(String logonToken, String sNodeName, 
		    String sLicenseKey)
	   throws Exception
    {
 		
 		MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore(
 		).getLogonSession(
 				logonToken
 		);

 		String myusername = logonSession.
 									getUsername();
 		
 		/**
 		 * Make sure the current user has the license management privilege
 		 */  
		MxUser current_mxuser = getUserByName(myusername);
 		if ( current_mxuser == null) {
 			String ret =
 					"Error, Mxpi " +
 					"lmRemoveCertificate " +
 					"has no user account to validate privileges" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}	
 	
 		 
 		if 
 		(
 		 !
 		 	current_mxuser.
        			getPrivilege(
 		).
 		hasPrivilege
 		(
 					MxSubjectPrivilege.
						LICENSE_MANAGE_PRIVILEGE
						)
 		)
 		{
 			String ret =
 					"Error, Mxpi " +
 					"lmRemoveCertificate " +
 					"insufficient privileges for operation" +
 					"\r\n";
 			
 			throw new Exception
 			(
 					ret
 			);
 		}
        		
	String[] ret = new String[21];
	if (logonToken == null) {
		ret[0]="1";
		throw new Exception(ret[0]);
	}
 	lmBean lm = new lmBean();
 	Certificate cert = new Certificate();
    cert.setLicenseKey(sLicenseKey);
    cert.setNodeName(sNodeName);
    
	 ret[0] = Integer.toString(lm.lmRemoveCertificate(cert));
     return ret;
   }

    /**
     * Runs the full check with the URL-validation requirement, mapping any failure to false; a
     * successful check also extends the session's expiry.
     */
    public boolean isValidLogonToken(String logonToken)
	   throws Exception
	   {
		boolean rc = true;
	   try {
		   validateLogonToken(logonToken);
	   } catch (Exception e) {
		   rc = false;
	   }
	   return rc;
	   }
}
