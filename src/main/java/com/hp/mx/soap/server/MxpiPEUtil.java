/*
 * Parses incoming event and license XML payloads, runs shell commands for a caller, and writes
 * definition, MIB and properties files from buffers. PEprocessEvent and PEprocessLicenseEvent
 * parse with a DocumentBuilder set up by disableExternalEntities. The license path gathers
 * numbered per-license elements into parallel arrays and passes them to PEwriteLicenseEventData,
 * which sends one node's attributes through MxpiMain.setNodes and then writes one certificate per
 * license. PEexecCommand wraps a command through setCommands and collects the child's output and
 * error text with two PEStreamPort threads. The static PEwriteBufferUtils writers each move an
 * existing target to the first free .old<n> name before recreating it, and report errors as
 * returned strings or string pairs, with null meaning success. The public static PE_G_Debug flag,
 * read by most methods and by the reader threads, switches console tracing on and off.
 */
package com.hp.mx.soap.server;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *	Utility class for the processing of Altiris events
 */
public class MxpiPEUtil
{
	/**
	 * variable for global debug flag
	 * 
	 * <p>Turn debugging on (set PE_G_Debug = true ), turn it off (set PE_G_Debug = false )
	 */
	public static boolean PE_G_Debug = false;

	/**
	 * Tracer name under which PEgetTargetFormatData, the only user of DEBUG, records its enter,
	 * exit and exception traces.
	 */
	private static final String TRACER_NAME = "MxpiMain";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * PEStreamPort
	 *
	 * <p>This class handles the input and output of data to the command interpreter
	 */
	class PEStreamPort extends Thread
	{
		/** string used for temporary storage of data from the port this thread is tied to */
		public String PE_G_PortReturnString = " ";
		
		/**
		 * Stream drained by run(). PEexecCommand passes the child process's standard error or
		 * standard output, which has to be read while the child runs so the child cannot stall on
		 * a full pipe buffer.
		 */
		InputStream is;
		String type;
		
		/**
		 *	Initialize stream port 
		 *
		 * @param InputStream is - input stream data from port
		 * @param String type - type of port
		 */
		PEStreamPort(InputStream is, String type)
		{
			this.is = is;
			this.type = type;
		}
		
		/**
		 *	Get data from port 
		 *
		 * @return No return value
		 */
	    public void run()
		{            
			try
			{
				// Decodes with the platform default charset. readLine strips each original line
				// ending, whatever it was, so the ending written into the collected text is always
				// the CRLF appended below.
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);
				String line=null;
				while ( (line = br.readLine()) != null)
				{
					if ( PE_G_Debug ) System.out.println(line);    
					// Lines are appended to the initial single space, so a child printing "a" then
					// "b" leaves " a\r\nb\r\n" in the field, which PEexecCommand reads after the
					// child ends.
					PE_G_PortReturnString = PE_G_PortReturnString + line;
					PE_G_PortReturnString = PE_G_PortReturnString + "\r\n";
				}
			} catch (IOException ioe)
			{
				// On a read error the trace is printed and the text gathered so far remains in the
				// field for the caller.
				ioe.printStackTrace();  
			}
		}
	}
		
	/**
	 *	Platform dependent setup command interpreter commands 
	 *
	 * @param String[] args - command interpreter command data
	 *
	 * @return String[] - new command interpreter command data
	 */
	public String[] setCommands(String[] args)
	{
		// os.name decides which shell wraps the command: any name starting with "Windows" picks
		// cmd.exe, and every other platform gets /usr/bin/sh.
		String osName = System.getProperty( "os.name" );
		// Identify OS and save as a string
		String[] cmd = new String[3];
	
		if ( PE_G_Debug )
		{
			String outstr = "OS Platform = " + osName;
			System.out.println(outstr);
		}
		if( osName.startsWith( "Windows" ) )
		{
			cmd[0] = "cmd.exe" ;
			cmd[1] = "/C" ;
			// Only args[0] is used, and the shell sees it as one command line, so the shell does
			// its own word splitting, quoting and redirection. For example {"ls -l /tmp"} becomes
			// {"/usr/bin/sh", "-c", "ls -l /tmp"}, and further elements of args are ignored.
			cmd[2] = args[0];
		}
		else
		{
			cmd[0] = "/usr/bin/sh" ;
			cmd[1] = "-c" ;
			cmd[2] = args[0];
		}

		return cmd;
	}
	
	/**
	 *	Execute a command interpreter command 
	 *
	 * @param String[] args - command interpreter command data
	 *
	 * @return String[] - command interpreter return value, ouput port, and error port data
	 */
	public String[] PEexecCommand(String[] args)
	{
		// Result slots: [0] holds the exit status text, [1] the captured standard output and [2]
		// the captured standard error. All three stay empty strings if anything below throws.
		String[] ret = {"", "", ""};
	
		int exitVal = 0;
		if ( args.length < 1 )
		{
			if ( PE_G_Debug ) System.out.println("Error, Need a command to execute");
			// With no command the whole JVM terminates with status 1 instead of returning, so
			// callers have to pass at least one element.
			System.exit(1);
		}
	   
		try
		{
			String[] cmd = setCommands(args);
			Runtime rt = Runtime.getRuntime();
			if ( PE_G_Debug ) System.out.println("Execing " + cmd[0] + " " + cmd[1] 
				   + " " + cmd[2]);
		
			// exec starts the child directly from the three-element array, so the shell path has
			// to exist. A failure to start throws IOException, which is caught below and leaves
			// ret empty.
			Process proc = rt.exec(cmd);
	
			// any error message?
			PEStreamPort errorStreamPort = new PEStreamPort(proc.getErrorStream(), "ERROR");            
	
			// any output?
			PEStreamPort outputStreamPort = new PEStreamPort(proc.getInputStream(), "");
			
			// kick them off
			errorStreamPort.start();
			// Both readers are started before waitFor so the output and error pipes are drained at
			// the same time while the child runs. Reading them one after the other from this
			// thread could block if the child filled the other pipe.
			outputStreamPort.start();
			// any error???
			exitVal = proc.waitFor();
			if ( PE_G_Debug ) System.out.println("Exit Value = " + exitVal);
			// The captured text gets a label in front of the stream's leading space, so a child
			// printing "ok" yields "Output Port =  ok\r\n\r\n".
			ret[1] = "Output Port = " + outputStreamPort.PE_G_PortReturnString + "\r\n";
			ret[2] = "Error Port  = " + errorStreamPort.PE_G_PortReturnString + "\r\n";
			// Exit status as reported by waitFor; for example, exit code 2 gives "Exit Value =
			// 2\r\n".
			ret[0] = "Exit Value = " + exitVal + "\r\n";
		}catch (Throwable t)
		{
			// Catches every Throwable, including InterruptedException from waitFor and failures to
			// start the child; only the trace is printed.
			t.printStackTrace();
		} 
		return ret;
	}
	
	/**
	 * PEwriteBufferUtils
	 *
	 * <p>This class handles the processing of I/O for a buffer
	 */
	static class PEwriteBufferUtils
	{
	
		/**
		 *  Default constructor method
		 */
		public PEwriteBufferUtils(){}
	
		/**
		 *	Back up an existing Action Definition file and replace it with a blank one 
		 *
		 * @param String ActionFileName - name of output XML Action Definition file
		 *
		 * @return String - status of buffer save call
		 */
		public static String PEremoveActionDefBuffer(String ActionFileName)
		{
			
			if ( PE_G_Debug )
			{
				String line = "Entering PEwriteActionDefBuffer\n\r";
				System.out.println(line);
			}
	
			// The content is fixed: after the old file is moved aside, the new file receives a
			// single space followed by CRLF.
			String ActionDefBuffer[] = { " " };
			String ret = null;
			
			// Only the file name is checked. With a null name the last branch below returns the
			// filename error, because the buffer in this method is never null.
			if ( ActionFileName != null )
			{
				OutputStream NewActionDefFile = null;
				// The loop runs once for the one-element buffer. Index 0 also triggers backing up
				// and opening the target, the same structure the other writers share.
				for(int while_index = 0; (ActionDefBuffer.length > 0) && (while_index < ActionDefBuffer.length) ; while_index++)
				{
					if ( while_index == 0 )
					{
					  try
					  {
						File fileAlreadyThere = new File( ActionFileName );
						try
						{
							if( fileAlreadyThere.exists() )
							{
								// back up the existing file under the first free .old<n> name
			  
								int ren_index = 1;
								String ren_index_str = "1";
								// Backup names are tried as name.old1, name.old2 and so on, and
								// the first missing one is used. For example, with a.xml.old1 and
								// a.xml.old2 present, the loop checks .old1 again, then .old2,
								// then .old3, and renames a.xml to a.xml.old3.
								String ren_str = ActionFileName + ".old" + ren_index_str;
								File ren_file = new File(ren_str);
								
								
								boolean doitexist = ren_file.exists();
								while( doitexist == true )
								{
									ren_str = ActionFileName + ".old" + ren_index; 
									ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									ren_index++;
								}
							   
							   // do the rename with a new name
							   fileAlreadyThere.renameTo(ren_file);
							}
						}
						catch(SecurityException e)
						{
							// A SecurityException from exists() or renameTo() under a security
							// manager ends the call with this message before the new file is
							// opened.
							ret = "Error, attempt access Actions Definition file failed for security reasons";
							return ret;
						}
					  } catch(NullPointerException e) 
					  {
						ret = "Error, Actions Definition file string was null";
						return ret;
					  }
						
					  try
					  {
						// FileOutputStream creates the file, or truncates it if it exists. An open
						// failure, such as a missing parent directory, returns the registration
						// error.
						NewActionDefFile = new FileOutputStream(ActionFileName);
					  }
					  catch( IOException w )
					  {
						ret = "Error, Action Definition Registration failed, could not open output Action definition file file";
						return ret;
					  }
					}
					// Null entries and empty strings are skipped without writing anything, so they
					// leave no blank line in the output.
					if( ActionDefBuffer[while_index] != null )
					{
					  int Action_buf_len = ActionDefBuffer[while_index].length();
					  if( Action_buf_len > 0 )
					  {
						byte buff[] = new byte[Action_buf_len];
						buff = ActionDefBuffer[while_index].getBytes();
						try
						{
						  NewActionDefFile.write( buff );
						  NewActionDefFile.write("\r\n".getBytes());
						}
						catch( IOException w )
						{
						  ret = "Error, Cannot write Action Defintion file buffer";
						  return ret;
						}
					  }
					}
				}
				try
				{
				  // A close failure gets its own message; otherwise ret is still null, which is
				  // the success result.
				  NewActionDefFile.close();
				}
				catch( IOException w )
				{
				  ret = "Error, Cannot Close Action Defintion file";
				  return ret;
				}
			}
			else
			if( ( ActionDefBuffer == null ) && ( ActionFileName != null ))
			{
				ret = "error, registerTool failed because of an empty Actions defintion XML Buffer";
				return ret;
			}
			else
			if( ( ActionFileName == null ) && ( ActionDefBuffer != null ))
			{
				// A null name lands here, because the buffer is never null in this method.
				ret = "error, registerTool failed because of an empty Actions defintion Filename";
				return ret;
			}
			// Callers tell outcomes apart by checking for null; every non-null string set in this
			// method is an error message.
			return ret;
		}
	
	
		/**
		 *	Save an Action Definition Buffer to an output file 
		 *
		 * @param String ActionFileName - name of output Action Definition file
		 * @param String[] ActionDefBuffer - data to be written to file
		 *
		 * @return String - status of buffer save call
		 */
		public static String PEwriteActionDefBuffer(String ActionFileName, String[] ActionDefBuffer)
		{
			if ( PE_G_Debug )
			{
				String line = "Entering PEwriteActionDefBuffer\n\r";
				System.out.println(line);
			}
			
			String ret = null;
			
			// Both arguments have to be non-null for anything to be written. When exactly one is
			// null, a specific error comes back. When both are null, neither else-branch matches
			// and null, the success value, is returned.
			if ( ( ActionDefBuffer != null ) && ( ActionFileName != null ) )
			{
				OutputStream NewActionDefFile = null;
				for(int while_index = 0; (ActionDefBuffer.length > 0) && (while_index < ActionDefBuffer.length) ; while_index++)
				{
					// The target is backed up and opened only on the first iteration, so all
					// entries go to the same stream.
					if ( while_index == 0 )
					{
						try
						{
							File fileAlreadyThere = new File( ActionFileName );
							try
							{
								// Same backup rule as in PEremoveActionDefBuffer: an existing
								// target is renamed to the first free name.old<n>.
								if( fileAlreadyThere.exists() )
								{
									// back up the existing file under the first free .old<n> name
									
									int ren_index = 1;
									String ren_index_str = "1";
									String ren_str = ActionFileName + ".old" + ren_index_str;
									File ren_file = new File(ren_str);
										
										
									boolean doitexist = ren_file.exists();
									while( doitexist == true )
									{
										ren_str = ActionFileName + ".old" + ren_index; 
										ren_file = new File(ren_str);
										doitexist = ren_file.exists();
										ren_index++;
									}
										
									// do the rename with a new name
									fileAlreadyThere.renameTo(ren_file);
								}
							}
							catch(SecurityException e)
							{
								ret = "Error, attempt access Actions Definition file failed for security reasons";
								return ret;
							}
						} catch(NullPointerException e) 
						{
							ret = "Error, Actions Definition file string was null";
							return ret;
						}
								
						try
						{
							NewActionDefFile = new FileOutputStream(ActionFileName);
						}
						catch( IOException w )
						{
							ret = "Error, Action Definition Registration failed, could not open output Action definition file file";
							return ret;
						}
					}
					if( ActionDefBuffer[while_index] != null )
					{
						int Action_buf_len = ActionDefBuffer[while_index].length();
						if( Action_buf_len > 0 )
						{
							byte buff[] = new byte[Action_buf_len];
							buff = ActionDefBuffer[while_index].getBytes();
							try
							{
								// Each entry is encoded with the platform default charset and
								// followed by CRLF, so {"a", "", "b"} produces "a\r\nb\r\n".
								NewActionDefFile.write( buff );
								NewActionDefFile.write("\r\n".getBytes());
							}
							catch( IOException w )
							{
								ret = "Error, Cannot write Action Defintion file buffer";
								return ret;
							}
						}
					}
				}
				try
				{
					NewActionDefFile.close();
				}
				catch( IOException w )
				{
					ret = "Error, Cannot Close Action Defintion file";
					return ret;
				}
			}
			else
			if( ( ActionDefBuffer == null ) && ( ActionFileName != null ))
			{
				// A null buffer with a name returns this error without touching the existing file,
				// because the backup only happens inside the write branch.
				ret = "error, registerTool failed because of an empty Actions defintion XML Buffer";
				return ret;
			}
			else
			if( ( ActionFileName == null ) && ( ActionDefBuffer != null ))
			{
				ret = "error, registerTool failed because of an empty Actions defintion Filename";
				return ret;
			}
			return ret;
		}
			
		/**
		 *	Save an Action Definition binary Buffer to an output file 
		 *
		 * @param String ActionFileName - name of output Action Definition file
		 * @param byte[] ActionDefBuffer - data to be written to file
		 * @param int ActionDefBufferLen - length of data buffer
		 *
		 * @return String - status of buffer save call
		 */
		public static String PEwriteBinaryBuffer(String ActionFileName, byte[] ActionDefBuffer, int ActionDefBufferLen)
		{
			
			if ( PE_G_Debug )
			{
				String line = "Entering PEwriteActionDefBuffer\n\r";
				System.out.println(line);
			}
			
			String ret = null;
			
			
			// Same null rules as PEwriteActionDefBuffer. A non-null buffer with a non-null name is
			// written even when the length is zero.
			if ( ( ActionDefBuffer != null ) && ( ActionFileName != null ) )
			{
				int while_index = 0;
				OutputStream NewActionDefFile = null;
				// while_index is always 0 here, so this block always runs, keeping the
				// backup-and-open step in the same shape as the line-based writers.
				if ( while_index == 0 )
				{
					try
					{
						File fileAlreadyThere = new File( ActionFileName );
						try
						{
							if( fileAlreadyThere.exists() )
							{
								// back up the existing file under the first free .old<n> name
									  
								int ren_index = 1;
								String ren_index_str = "1";
								String ren_str = ActionFileName + ".old" + ren_index_str;
								File ren_file = new File(ren_str);
									  
								  
								boolean doitexist = ren_file.exists();
								while( doitexist == true )
								{
									ren_str = ActionFileName + ".old" + ren_index; 
									ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									ren_index++;
								}
									 
								// do the rename with a new name
								fileAlreadyThere.renameTo(ren_file);
							}
						}
						catch(SecurityException e)
						{
							ret = "Error, attempt access Actions Definition file failed for security reasons";
							return ret;
						}
					} catch(NullPointerException e) 
					{
						ret = "Error, Actions Definition file string was null";
						return ret;
					}
								  
					try
					{
						NewActionDefFile = new FileOutputStream(ActionFileName);
					}
					catch( IOException w )
					{
						ret = "Error, Action Definition Registration failed, could not open output Action definition file file";
						return ret;
					}
				}
				int Action_buf_len = ActionDefBufferLen;
				// With a length of zero or less nothing is written, leaving the newly created file
				// empty after the old one was moved aside.
				if( Action_buf_len > 0 )
				{
					byte buff[] = new byte[ActionDefBufferLen];
					buff[while_index] = ActionDefBuffer[while_index];
					try
					{
						// Writes exactly ActionDefBufferLen raw bytes from offset 0 with no CRLF
						// added, unlike the string writers. The length must not exceed the array
						// size, because write then throws IndexOutOfBoundsException, which no
						// catch here handles.
						NewActionDefFile.write( ActionDefBuffer, 0, ActionDefBufferLen);
					}
					catch( IOException w )
					{
						ret = "Error, Cannot write Action Defintion file buffer";
						return ret;
					}
				}
				try
				{
					NewActionDefFile.close();
				}
				catch( IOException w )
				{
					ret = "Error, Cannot Close Action Defintion file";
					return ret;
				}
			}
			else
			if( ( ActionDefBuffer == null ) && ( ActionFileName != null ))
			{
				ret = "error, registerTool failed because of an empty Actions defintion XML Buffer";
				return ret;
			}
			else
			if( ( ActionFileName == null ) && ( ActionDefBuffer != null ))
			{
				ret = "error, registerTool failed because of an empty Actions defintion Filename";
				return ret;
			}
			return ret;
		}
	
		/**
		 *	Save a Tool Definition Buffer to an output file 
		 *
		 * @param String ToolFileName - name of output Tool definition file
		 * @param String[] ToolDefBuffer - data to be written to file
		 *
		 * @return String - status of buffer save call
		 */
		public static String PEwriteToolDefBuffer(String ToolFileName, String[] ToolDefBuffer)
		{
			if ( PE_G_Debug )
			{
				String line = "Entering PEwriteToolDefBuffer\n\r";
				System.out.println(line);
			}
			String ret = null;
			// Same flow as PEwriteActionDefBuffer, with Tool wording in its messages: back up any
			// existing file, then write each non-empty entry followed by CRLF.
			if ( ( ToolDefBuffer != null ) && ( ToolFileName != null ) )
			{
				int while_index = 0;
				{
					OutputStream NewToolDefFile = null;
					for( while_index = 0; ( ToolDefBuffer.length > 0 ) && (while_index < ToolDefBuffer.length ) ; while_index++)
					{
						if ( while_index == 0 )
						{
							try
							{
								File fileAlreadyThere = new File( ToolFileName );
								try
								{
									if( fileAlreadyThere.exists() )
									{
										// back up the existing file under the first free .old<n> name
												  
										int ren_index = 1;
										String ren_index_str = "1";
										String ren_str = ToolFileName + ".old" + ren_index_str;
										File ren_file = new File(ren_str);
												  
												  
										boolean doitexist = ren_file.exists();
											while( doitexist == true )
										{
											ren_str =  ToolFileName + ".old" + ren_index; 
											ren_file = new File(ren_str);
											doitexist = ren_file.exists();
											ren_index++;
										}
													 
										// do the rename with a new name
										fileAlreadyThere.renameTo(ren_file);
									}
								}
								catch(SecurityException e)
								{
									ret = "Error, attempt access Tools Definition file failed for security reasons";
									return ret;
								}
							} catch(NullPointerException e) 
							{
								ret = "Error, Tools Definition file string was null";
								return ret;
							}
										  
							try
							{
								NewToolDefFile = new FileOutputStream(ToolFileName);
							}
							catch( IOException w )
							{
								ret = "Error, Tool Definition Registration failed, could not open output Tool definition file file";
								return ret;
							}
						}
						if( ToolDefBuffer[while_index] != null )
						{
							int tool_buf_len = ToolDefBuffer[while_index].length();
							if( tool_buf_len > 0 )
							{
								byte buff[] = new byte[tool_buf_len];
								buff = ToolDefBuffer[while_index].getBytes();
								try
								{
									NewToolDefFile.write( buff );
									NewToolDefFile.write("\r\n".getBytes());
								}
								catch( IOException w )
								{
									ret = "Error, Cannot write Tool Defintion file buffer";
									return ret;
								}
							}
						}
				  	}
					try
					{
						NewToolDefFile.close();
					}
					catch( IOException w )
					{
						ret = "Error, Cannot Close Tool Defintion file";
						return ret;
					}
				}
			}
			else
			if( ( ToolDefBuffer == null ) && ( ToolFileName != null ))
			{
				ret = "error, registerTool failed because of an empty Tools defintion XML Buffer";
				return ret;
			}
			else
			if( ( ToolFileName == null ) && ( ToolDefBuffer != null ))
			{
				ret = "error, registerTool failed because of an empty Tools defintion Filename";
				return ret;
			}

			return ret;
		}
	
		/**
		 *	Save a MIB file from  a Buffer to an output file 
		 *
		 * @param String MIB_FileName - name of output MIB file
		 * @param String[] MIBBuffer - data to write to file
		 *
		 * @return String[] - status of call
		 */
		public static String[] PEwriteMIBBuffer(String MIB_FileName, String[] MIBBuffer)
		{
			if ( PE_G_Debug )
			{
				String line = "Entering PEwriteMIBBuffer\n\r";
				System.out.println(line);
			}
			// Stays null on success. Every failure returns a two-element array whose second entry
			// is always "CFG import Aborted".
			String[] ret = null;
			
			// Only the buffer is checked up front; a null file name is caught later through the
			// NullPointerException from new File.
			if ( MIBBuffer == null )
			{
				ret = new String[2];
				ret[0] = "Error, No data in MIB buffer";
				ret[1] = "CFG import Aborted";
				return ret;
			}
	
			OutputStream NewMIBFile = null;
			boolean doitexist = false;

			// Unlike the other writers, an empty array is reported as an error. No iteration opens
			// the file, so NewMIBFile is still null at the final close, and the broad catch there
			// turns that into the write error.
			for(int while_index = 0; (MIBBuffer.length > 0) && (while_index < MIBBuffer.length) ; while_index++)
			{
				if ( while_index == 0 )
				{
					try
					{
						if ( PE_G_Debug )
						{
							String line = "Does File " + MIB_FileName + " Exist?\n\r";
							System.out.println(line);
						}
						// A null MIB_FileName makes this constructor throw NullPointerException,
						// which the outer catch turns into the "filename is null" result.
						File fileAlreadyThere = new File( MIB_FileName );
						try
						{
							if( fileAlreadyThere.exists() )
							{
								// back up the existing file under the first free .old<n> name
									  
								if ( PE_G_Debug )
								{
									String line = "File " + MIB_FileName + " Already Exists!\n\r";
									System.out.println(line);
								}
								  
								int ren_index = 1;
								String ren_index_str = "1";
								String ren_str = MIB_FileName + ".old" + ren_index_str;
								File ren_file = new File(ren_str);
										
										
								// The first free name.old<n> is chosen as in the other writers;
								// with no earlier backup, x.mib becomes x.mib.old1.
								doitexist = ren_file.exists();
								while( doitexist == true )
								{
									ren_str = MIB_FileName + ".old" + ren_index;
									ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									ren_index++;
								}
										
								// do the rename with a new name
								  
								if ( PE_G_Debug )
								{
									String line = "Attempting to Rename File to " + ren_file;
									System.out.println(line);
								}
								  
								fileAlreadyThere.renameTo(ren_file);
							}
						}
						catch(SecurityException e)
						{
							ret = new String[2];
							ret[0] = "Error, attempt to check if mib file exists failed for security reasons";
							ret[1] = "CFG import Aborted";
							if ( PE_G_Debug )
							{
								String line = "Exception on MIB filename security problem";
								System.out.println(line);
							}
									  
							return ret;
						}
					} catch(NullPointerException e) 
					{
						ret = new String[2];
						ret[0] = "Error, MIB filename is null";
						ret[1] = "CFG import Aborted";
						if ( PE_G_Debug )
						{
							String line = "Exception on Empty MIB filename or null value";
							System.out.println(line);
						}
								  
						return ret;
					}
								
					try
					{
						NewMIBFile = new FileOutputStream(MIB_FileName);
					}
					catch( IOException w )
					{
						ret = new String[2];
						ret[0] = "Error, MIB Compile failed, could not open output MIB file";
						ret[1] = "CFG import Aborted";
						if ( PE_G_Debug )
						{
							String line = "Closing MIB File caused by Exception on OPEN for write";
							System.out.println(line);
						}
								  
						return ret;
					}
				}
		
				if ( PE_G_Debug )
				{
					if( while_index == 2540 )
					{
						String line = "Output Buffer Writes";
						System.out.println(line);
						line = "write_index = " + while_index;
						System.out.println(line);
					}
				}
			   	  
				if( MIBBuffer[while_index] != null )
				{
					int new_buf_len = MIBBuffer[while_index].length();
					if( new_buf_len > 0 )
					{
						byte buff[] = new byte[new_buf_len];
						buff = MIBBuffer[while_index].getBytes();
						try
						{
							NewMIBFile.write( buff );
							NewMIBFile.write("\r\n".getBytes());
						}
						catch( IOException e )
						{
							// On a write failure the stream is closed before returning. Whether or
							// not that close fails, the same write error pair is returned.
							try
							{
								if ( PE_G_Debug )
								{
									String line = "Closing MIB File caused by Exception on write";
									System.out.println(line);
								}
								NewMIBFile.close();
							}
							catch( IOException w )
							{
								ret = new String[2];
								ret[0] = "Error, Cannot write MIB file buffer";
								ret[1] = "CFG import Aborted";
								return ret;
							}
									  ret = new String[2];
									  ret[0] = "Error, Cannot write MIB file buffer";
									  ret[1] = "CFG import Aborted";
									  return ret;
						}
					}
				}
			}
			
			try
			{
				if ( PE_G_Debug )
				{
					String line = "Normal Closing of MIB Data File";
					System.out.println(line);
				}
				// The catch below takes any Exception, so besides an IOException from closing it
				// also covers a stream that was never opened.
				NewMIBFile.close();
			}
			catch( java.lang.Exception e )
			{
				if ( PE_G_Debug )
				{
					String line = e.getMessage();
					System.out.println(line);
				}
				ret = new String[2];
				ret[0] = "Error, Cannot write MIB file buffer";
				ret[1] = "CFG import Aborted";
				return ret;
			}
			
			if ( PE_G_Debug )
			{
				String line = "Returning from PWwriteMIBBuffer RET=" + ret;
				System.out.println(line); 
			}
					 
			// Reaching here means every entry was written and the file closed, so ret is still
			// null.
			return ret;
		}
	
		/**
		 *	Save a Tool properties Buffer to an output file 
		 *
		 * @param String ToolPropsFileName - name of output Tool properties file
		 * @param String ToolPropsBuffer - data to write to file
		 *
		 * @return String - status of call
		 */
		public static String PEwriteToolPropsBuffer(String ToolPropsFileName, String ToolPropsBuffer)
		{
			String ret = null;
			// Writes the single string followed by CRLF after the same backup step. An empty
			// string still produces a file containing only CRLF, unlike the array writers, which
			// skip empty entries.
			if ( ( ToolPropsBuffer != null ) && ( ToolPropsFileName != null ) )
			{
				int while_index = 0;
				{
					OutputStream NewToolDefFile = null;
					// while_index is fixed at 0, so the backup-and-open block always runs; the
					// surrounding braces only scope the stream variable.
					if ( while_index == 0 )
					{
						try
						{
							File fileAlreadyThere = new File( ToolPropsFileName );
							try
							{
								if( fileAlreadyThere.exists() )
								{
									// back up the existing file under the first free .old<n> name
												  
									int ren_index = 1;
									String ren_index_str = "1";
									String ren_str = ToolPropsFileName + ".old" + ren_index_str;
									File ren_file = new File(ren_str);
												  
												  
									boolean doitexist = ren_file.exists();
									while( doitexist == true )
									{
										ren_str = ToolPropsFileName + ".old" + ren_index; 
										ren_file = new File(ren_str);
										doitexist = ren_file.exists();
										ren_index++;
									}
													 
									// do the rename with a new name
									fileAlreadyThere.renameTo(ren_file);
								}
							}
							catch(SecurityException e)
							{
								ret = "Error, attempt access Tools properties file failed for security reasons";
								return ret;
							}
						} catch(NullPointerException e) 
						{
							ret = "Error, Tools properties file string was null";
							return ret;
						}
										  
						try
						{
							NewToolDefFile = new FileOutputStream(ToolPropsFileName);
						}
						catch( IOException w )
						{
							ret = "Error, Tool Definition Registration failed, could not open output Tool properties file";
							return ret;
						}
					}
										
					byte buff[] = new byte[ToolPropsBuffer.length()];
					buff = ToolPropsBuffer.getBytes();
					try
					{
						NewToolDefFile.write( buff );
						NewToolDefFile.write("\r\n".getBytes());
					}
					catch( IOException w )
					{
						ret = "Error, Cannot write Tool perperties file buffer";
						return ret;
					}
									
					try
					{
						NewToolDefFile.close();
					}
					catch( IOException w )
					{
						ret = "Error, Cannot Close Tool properties file";
						return ret;
					}
				}
			}
			else
			if( ( ToolPropsBuffer == null ) && ( ToolPropsFileName != null ))
			{
				ret = "error, registerTool failed because of an empty Tools properties Buffer";
				return ret;
			}
			else
			if( ( ToolPropsFileName == null ) && ( ToolPropsBuffer != null ))
			{
				ret = "error, registerTool failed because of an empty Tools properties Filename";
				return ret;
			}
			// Null on success, and also when both arguments are null; otherwise one of the error
			// strings above.
			return ret;
		}

	}

	/**
	 * variable holding the debug subsystem
	 */
	public DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem( "PerformanceMonitor" );

	/**
	 *	Keep the parser from loading external entities and DTDs, where the parser supports it
	 *
	 * @param DocumentBuilderFactory docFactory - factory to configure
	 */
	private static void disableExternalEntities(DocumentBuilderFactory docFactory)
	{
		// Feature URIs for SAX external general entities, external parameter entities, and the
		// Apache parser switch for loading external DTDs in non-validating mode; all three are
		// turned off.
		String[] features = { "http://xml.org/sax/features/external-general-entities",
							  "http://xml.org/sax/features/external-parameter-entities",
							  "http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for ( int i = 0; i < features.length; i++ )
		{
			try
			{
				// Each feature is set separately, so an unsupported one, signalled by
				// ParserConfigurationException, is skipped without stopping the others. The
				// factory has to be configured before newDocumentBuilder is called for the
				// settings to apply.
				docFactory.setFeature( features[i], false );
			}
			catch ( ParserConfigurationException e )
			{
				// feature not supported by this parser
			}
		}
	}

	/**
	 *	Parse an Altiris Event and resolve its source node and severity 
	 *
	 * @param byte[] XMLData - XML Data describing an Altiris Event
	 *
	 * @return No return value
	 */
	public void PEprocessEvent(byte[] XMLData)
	{
		// The raw payload is decoded with the platform default charset only for the log. Parsing
		// below works on the bytes, so the XML declaration decides the encoding.
		DebugOutput.log( viewDebug, 25, "RDP Integration Event XMLData\n" + new String(XMLData) );

		try
		{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			disableExternalEntities( docFactory );
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			ByteArrayInputStream xmlStream = new ByteArrayInputStream( XMLData );
            Document doc = docBuilder.parse(xmlStream);
            Element eventElem = doc.getDocumentElement();

			// severity starts at -1, so an event without a usable severity element is logged as
			// invalid further down.
			String ipAddr = null;
			MxNode sourceDev = null;
			int severity = -1;

			// get the source IP from the XML
			NodeList nodeList = eventElem.getElementsByTagName("source_ip");

			// Only the first source_ip element anywhere under the root is used. Its first child is
			// read as the text, and surrounding whitespace is trimmed.
			if ( nodeList != null )
			{
				if ( nodeList.getLength() > 0 )
				{
					// get the correct element
					Element tmpElement = (Element)nodeList.item(0);

					// now get the source ip
					Node valNode = tmpElement.getFirstChild();
					// An empty source_ip element has no first child, so this call throws
					// NullPointerException, which the outer catch handles.
					ipAddr = valNode.getNodeValue();
					ipAddr = ipAddr.trim();
				}
			}

			if( ipAddr != null )
			{
				DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event IP Address" + ipAddr);

				try
				{
					// The trimmed text is looked up as an IP address among managed nodes. An
					// unknown address throws MxUndefinedNodeException, which is mapped to null so
					// the invalid-device branch logs it.
					sourceDev = MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(ipAddr);
				}
				catch (MxUndefinedNodeException ex)
				{
					sourceDev = null;
				}
			}

			// Severity is only read once the source node is known; events from unknown nodes stop
			// here with a log entry.
			if (sourceDev != null)
			{
				// translate the severity to foundation value
				// get the correct severity
				nodeList = eventElem.getElementsByTagName("severity");

				if ( nodeList != null )
				{
					if ( nodeList.getLength() > 0 )
					{
						// get the correct element
						Element tmpElement = (Element)nodeList.item(0);
	
						// now get the severity
						Node valNode = tmpElement.getFirstChild();
						// Severity has to be decimal integer text; anything else makes the Integer
						// constructor throw NumberFormatException, caught by the outer handler.
						String severityStr = valNode.getNodeValue();
						severityStr = severityStr.trim();
	
						// convert this string to an integer
						severity = new Integer(severityStr).intValue();
						DebugOutput.log( viewDebug, 35, "MxpiPEUtil - Event severity" + severityStr);
	
						// Values of 2 and above move up by one, so 2 becomes 3 and 5 becomes 6.
						// Below 2, only the value equal to UNKNOWN's notice severity changes, and
						// it becomes INFORMATIONAL's.
						if ( severity >= 2 )
						{
							severity++;
						}
						else if ( severity == AlertSeverity.UNKNOWN.getNoticeSeverity() )
						{
							severity = AlertSeverity.INFORMATIONAL.getNoticeSeverity();
						}
					}
				}
				// A value still negative here means either no severity element or a negative value
				// that the mapping left alone; both only produce this log entry.
				if ( severity < 0 )
				{
					DebugOutput.log( viewDebug, 5, "MxpiPEUtil.processEvent. Received invalid event severity.");
				}
			}
			else 
			{
				DebugOutput.log( viewDebug, 5, "MxpiPEUtil.processEvent. Received invalid device name.");
			}
		} 
		catch ( Exception e )
		{
			// got an exception
			System.out.println("MxpiPEUtil.ProcessEvent() Error" + e);
			// All parse, lookup and conversion failures end here. The method has no return value,
			// so callers see no sign of failure.
			e.printStackTrace();
		}        			
	}

	/**
	 *	Parse an Altiris License Event and write its license data 
	 *
	 * @param String logonToken - logon token used to update the node
	 * @param String EventNodename - name of Altiris node describing event
	 * @param byte[] XMLData - XML data describing Altiris Event
	 *
	 * @return No return value
	 */
	public void PEprocessLicenseEvent(String logonToken, String EventNodename, byte[] XMLData)
	{
		DebugOutput.log( viewDebug, 25, "RDP Integration License Event XMLData\n" + new String(XMLData) );
		
		try
		{
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			disableExternalEntities( docFactory );
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			ByteArrayInputStream xmlStream = new ByteArrayInputStream( XMLData );
			Document doc = docBuilder.parse(xmlStream);
			Element eventElem = doc.getDocumentElement();
			
			// Each header value stays null when its element is absent. Only the product count is
			// required, because it is parsed unconditionally below.
			String ValueofAltirisLicenseProductKey = null;
			String ValueofAltirisLicenseProductFunction = null;
			String ValueofAltirisLicenseProductCount = null;
			int license_count = 0;
			String ValueofsysLicenseType = null;
			String ValueofsysLicenseName = null;
			
			if ( PE_G_Debug ) System.out.println("Starting XML Parse of AltirisLicenseEvent");
			// get the sysLicenseType from the XML
			NodeList nodeList = eventElem.getElementsByTagName("sysLicenseType");
			
			// As with every lookup in this method, only the first matching element anywhere below
			// the root counts, and its first child's text is trimmed.
			if ( nodeList != null )
			{
				if ( nodeList.getLength() > 0 )
				{
					// get the correct element
					Element tmpElement = (Element)nodeList.item(0);
					
					// now get the sysLicenseType
					Node valNode = tmpElement.getFirstChild();
					ValueofsysLicenseType = valNode.getNodeValue();
					ValueofsysLicenseType = ValueofsysLicenseType.trim();
				}
			}
			
			if( ValueofsysLicenseType != null )
			{
				if ( PE_G_Debug ) System.out.println("sysLicenseType = " + ValueofsysLicenseType);
				DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event sysLicenseType=" + ValueofsysLicenseType);
			}
			
			if ( PE_G_Debug ) System.out.println("Starting XML Parse of AltirisLicenseEvent");
			// get the sysLicenseName from the XML
			nodeList = eventElem.getElementsByTagName("sysLicenseName");
			
			if ( nodeList != null )
			{
				if ( nodeList.getLength() > 0 )
				{
					// get the correct element
					Element tmpElement = (Element)nodeList.item(0);
					// now get the sysLicenseName
					Node valNode = tmpElement.getFirstChild();
					ValueofsysLicenseName = valNode.getNodeValue();
					ValueofsysLicenseName = ValueofsysLicenseName.trim();
				}
			}
			
			if( ValueofsysLicenseName != null )
			{
				if ( PE_G_Debug ) System.out.println("sysLicenseName = " + ValueofsysLicenseName);
				DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event sysLicenseName=" + ValueofsysLicenseName);
			}
			
			if ( PE_G_Debug ) System.out.println("Starting XML Parse of AltirisLicenseEvent");
			// get the AltirisLicenseProductKey from the XML
			nodeList = eventElem.getElementsByTagName("AltirisLicenseProductKey");
			
			if ( nodeList != null )
			{
				if ( nodeList.getLength() > 0 )
				{
					// get the correct element
					Element tmpElement = (Element)nodeList.item(0);
					
					// now get the AltirisLicenseProductKey
					Node valNode = tmpElement.getFirstChild();
					ValueofAltirisLicenseProductKey = valNode.getNodeValue();
					ValueofAltirisLicenseProductKey = ValueofAltirisLicenseProductKey.trim();
				}
			}
			
			if( ValueofAltirisLicenseProductKey != null )
			{
				if ( PE_G_Debug ) System.out.println("AltirisLicenseProductKey = " + ValueofAltirisLicenseProductKey);
				DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductKey=" + ValueofAltirisLicenseProductKey);
			}
			
			// get the AltirisLicenseProductFunction from the XML
			nodeList = eventElem.getElementsByTagName("AltirisLicenseProductFunction");
			
			if ( nodeList != null )
			{
				if ( nodeList.getLength() > 0 )
				{
					// get the correct element
					Element tmpElement = (Element)nodeList.item(0);
					// now get the AltirisLicenseProductFunction
					Node valNode = tmpElement.getFirstChild();
					ValueofAltirisLicenseProductFunction = valNode.getNodeValue();
					ValueofAltirisLicenseProductFunction = ValueofAltirisLicenseProductFunction.trim();
				}
			}
			
			if( ValueofAltirisLicenseProductFunction != null )
			{
				if ( PE_G_Debug ) System.out.println("AltirisLicenseProductFunction = " + ValueofAltirisLicenseProductFunction);
				DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductFunction=" + ValueofAltirisLicenseProductFunction);
			}
			
			// get the AltirisLicenseProductCount from the XML
			nodeList = eventElem.getElementsByTagName("AltirisLicenseProductCount");
			
			if ( nodeList != null )
			{
				if ( nodeList.getLength() > 0 )
				{
					// get the correct element
					Element tmpElement = (Element)nodeList.item(0);
					// now get the AltirisLicenseProductCount
					Node valNode = tmpElement.getFirstChild();
					ValueofAltirisLicenseProductCount = valNode.getNodeValue();
					ValueofAltirisLicenseProductCount = ValueofAltirisLicenseProductCount.trim();
				}
			}
			
			if( ValueofAltirisLicenseProductCount != null )
			{
				if ( PE_G_Debug ) System.out.println("AltirisLicenseProductCount = " + ValueofAltirisLicenseProductCount);
				DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductCount=" + ValueofAltirisLicenseProductCount);
			}
			
			// A missing AltirisLicenseProductCount leaves the string null, so trim throws
			// NullPointerException; non-numeric text throws NumberFormatException. Either way
			// control goes to the catch at the bottom without writing anything.
			license_count = Integer.parseInt( ValueofAltirisLicenseProductCount.trim());
			// The count is bounded by the number of elements below the root, because each license
			// is read from its own numbered elements. For example, a payload with 20 elements
			// claiming 1000 licenses is rejected before any arrays are allocated.
			if ( ( license_count < 0 ) || ( license_count > eventElem.getElementsByTagName("*").getLength() ) )
			{
				throw new Exception("Invalid AltirisLicenseProductCount " + license_count);
			}
			  
			// Seven parallel arrays with one slot per license, indexed from 0 while the XML
			// element names are numbered from 1.
			String[] ValueofAltirisLicenseProductName = new String[license_count];
			String[] ValueofAltirisLicenseProductVersion  = new String[license_count];
			String[] ValueofAltirisLicenseProductDate  = new String[license_count];
			String[] ValueofAltirisLicenseProductGUID  = new String[license_count];
			String[] ValueofAltirisLicenseProductTrial  = new String[license_count];
			String[] ValueofAltirisLicenseProductAvailable  = new String[license_count];
			String[] ValueofAltirisLicenseProductInUse  = new String[license_count];
			  
			for(int lic_index = 0; lic_index < license_count; lic_index++)
			{
				// Element names carry a one-based suffix: slot 0 reads AltirisLicenseProductName1,
				// slot 1 reads AltirisLicenseProductName2, and so on for each of the seven fields.
				int temp_one_based_index = lic_index + 1;  
				String scan_value = "AltirisLicenseProductName" + temp_one_based_index;
				// Each slot is set to null first, so a missing element leaves null, which
				// PEwriteLicenseEventData uses to skip that attribute.
				ValueofAltirisLicenseProductName[lic_index] = null;
				nodeList = eventElem.getElementsByTagName(scan_value);
				
				if ( nodeList != null )
				{
					if ( nodeList.getLength() > 0 )
					{
						// get the correct element
						Element tmpElement = (Element)nodeList.item(0);
						// now get the AltirisLicenseProductName[]
						Node valNode = tmpElement.getFirstChild();
						ValueofAltirisLicenseProductName[lic_index] = valNode.getNodeValue();
						ValueofAltirisLicenseProductName[lic_index] = ValueofAltirisLicenseProductName[lic_index].trim();
					}
				}
				
				if( ValueofAltirisLicenseProductName[lic_index] != null )
				{
					if ( PE_G_Debug ) System.out.println("AltirisLicenseProductName[" + (lic_index) + "] = " + ValueofAltirisLicenseProductName[lic_index]);
					DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductName[" + lic_index + "]=" + ValueofAltirisLicenseProductName[lic_index]);
				}

				scan_value = "AltirisLicenseProductVersion" + temp_one_based_index;
				ValueofAltirisLicenseProductVersion[lic_index] = null;
				
				nodeList = eventElem.getElementsByTagName(scan_value);
				if ( nodeList != null )
				{
					if ( nodeList.getLength() > 0 )
					{
						// get the correct element
						Element tmpElement = (Element)nodeList.item(0);
						// now get the AltirisLicenseProductVersion[]
						Node valNode = tmpElement.getFirstChild();
						ValueofAltirisLicenseProductVersion[lic_index] = valNode.getNodeValue();
						ValueofAltirisLicenseProductVersion[lic_index] = ValueofAltirisLicenseProductVersion[lic_index].trim();
					}
				}
				
				if( ValueofAltirisLicenseProductVersion[lic_index] != null )
				{
					if ( PE_G_Debug ) System.out.println("AltirisLicenseProductVersion[" + (lic_index) + "] = " + ValueofAltirisLicenseProductVersion[lic_index]);
					DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductVersion[" + lic_index + "]=" + ValueofAltirisLicenseProductVersion[lic_index]);
				}
				
				scan_value = "AltirisLicenseProductDate" + temp_one_based_index;
				ValueofAltirisLicenseProductDate[lic_index] = null;
				
				nodeList = eventElem.getElementsByTagName(scan_value);
				if ( nodeList != null )
				{
					if ( nodeList.getLength() > 0 )
					{
						// get the correct element
						Element tmpElement = (Element)nodeList.item(0);
						// now get the AltirisLicenseProductDate[]
						Node valNode = tmpElement.getFirstChild();
						ValueofAltirisLicenseProductDate[lic_index] = valNode.getNodeValue();
						ValueofAltirisLicenseProductDate[lic_index] = ValueofAltirisLicenseProductDate[lic_index].trim();
					}
				}
				
				if( ValueofAltirisLicenseProductDate[lic_index] != null )
				{
					if ( PE_G_Debug ) System.out.println("AltirisLicenseProductDate[" + (lic_index) + "] = " + ValueofAltirisLicenseProductDate[lic_index]);
					DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductDate[" + lic_index + "]=" + ValueofAltirisLicenseProductDate[lic_index]);
				}
				
				scan_value = "AltirisLicenseProductGUID" + temp_one_based_index;
				ValueofAltirisLicenseProductGUID[lic_index] = null;
				
				nodeList = eventElem.getElementsByTagName(scan_value);
				if ( nodeList != null )
				{
					if ( nodeList.getLength() > 0 )
					{
						// get the correct element
						Element tmpElement = (Element)nodeList.item(0);
						// now get the AltirisLicenseProductGUID[]
						Node valNode = tmpElement.getFirstChild();
						ValueofAltirisLicenseProductGUID[lic_index] = valNode.getNodeValue();
						ValueofAltirisLicenseProductGUID[lic_index] = ValueofAltirisLicenseProductGUID[lic_index].trim();
					}
				}
				
				if( ValueofAltirisLicenseProductGUID[lic_index] != null )
				{
					if ( PE_G_Debug ) System.out.println("AltirisLicenseProductGUID[" + (lic_index) + "] = " + ValueofAltirisLicenseProductGUID[lic_index]);
					DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductGUID[" + lic_index + "]=" + ValueofAltirisLicenseProductGUID[lic_index]);
				}
				
				scan_value = "AltirisLicenseProductTrial" + temp_one_based_index;
				ValueofAltirisLicenseProductTrial[lic_index] = null;
				
				nodeList = eventElem.getElementsByTagName(scan_value);
				if ( nodeList != null )
				{
					if ( nodeList.getLength() > 0 )
					{
						// get the correct element
						Element tmpElement = (Element)nodeList.item(0);
						// now get the AltirisLicenseProductTrial[]
						Node valNode = tmpElement.getFirstChild();
						ValueofAltirisLicenseProductTrial[lic_index] = valNode.getNodeValue();
						ValueofAltirisLicenseProductTrial[lic_index] = ValueofAltirisLicenseProductTrial[lic_index].trim();
					}
				}
				
				if( ValueofAltirisLicenseProductTrial[lic_index] != null )
				{
					if ( PE_G_Debug ) System.out.println("AltirisLicenseProductTrial[" + (lic_index) + "]= " 
																					+ ValueofAltirisLicenseProductTrial[lic_index]);
					DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductTrial[" + lic_index + "]= " 
															+ ValueofAltirisLicenseProductTrial[lic_index]);
				}
				
				scan_value = "AltirisLicenseProductAvailable" + temp_one_based_index;
				ValueofAltirisLicenseProductAvailable[lic_index] = null;
				
				nodeList = eventElem.getElementsByTagName(scan_value);
				if ( nodeList != null )
				{
					if ( nodeList.getLength() > 0 )
					{
						// get the correct element
						Element tmpElement = (Element)nodeList.item(0);
						// now get the AltirisLicenseProductAvailable[]
						Node valNode = tmpElement.getFirstChild();
						ValueofAltirisLicenseProductAvailable[lic_index]= valNode.getNodeValue();
						ValueofAltirisLicenseProductAvailable[lic_index] = ValueofAltirisLicenseProductAvailable[lic_index].trim();
					}
				}
				
				if( ValueofAltirisLicenseProductAvailable[lic_index] != null )
				{
					if ( PE_G_Debug ) System.out.println("AltirisLicenseProductAvailable[" + (lic_index) + "]= " + ValueofAltirisLicenseProductAvailable[lic_index]);
					DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductAvailable[" 
																							+ lic_index + "]= " + ValueofAltirisLicenseProductAvailable[lic_index]);
				}
				
				scan_value = "AltirisLicenseProductInUse" + temp_one_based_index;
				ValueofAltirisLicenseProductInUse[lic_index] = null;
				
				nodeList = eventElem.getElementsByTagName(scan_value);
				if ( nodeList != null )
				{
					if ( nodeList.getLength() > 0 )
					{
						// get the correct element
						Element tmpElement = (Element)nodeList.item(0);
						// now get the AltirisLicenseProductInUse[]
						Node valNode = tmpElement.getFirstChild();
						ValueofAltirisLicenseProductInUse[lic_index] = valNode.getNodeValue();
						ValueofAltirisLicenseProductInUse[lic_index] = ValueofAltirisLicenseProductInUse[lic_index].trim();
					}
				}
				
				if( ValueofAltirisLicenseProductInUse[lic_index] != null )
				{
					if ( PE_G_Debug ) System.out.println("AltirisLicenseProductInUse[" + (lic_index) + "]= " + ValueofAltirisLicenseProductInUse[lic_index]);
					DebugOutput.log( viewDebug, 35, "MxpiPEUtil Event Handler - Event AltirisLicenseProductInUse[" + lic_index + "]= " + ValueofAltirisLicenseProductInUse[lic_index]);
				}
			}
			if ( PE_G_Debug ) System.out.println("Completed XML Parse of AltirisLicenseEvent");
			// Header values and the seven arrays are handed over together with license_count,
			// which is also the length of every array. Any Exception thrown while writing,
			// including a certificate write failure, is caught below.
			PEwriteLicenseEventData( logonToken, 
									 EventNodename,
									 ValueofAltirisLicenseProductKey,
									 ValueofAltirisLicenseProductFunction,
									 ValueofAltirisLicenseProductCount,
									 license_count,
									 ValueofAltirisLicenseProductName,
									 ValueofAltirisLicenseProductVersion,
									 ValueofAltirisLicenseProductDate,
									 ValueofAltirisLicenseProductGUID,
									 ValueofAltirisLicenseProductTrial,
									 ValueofAltirisLicenseProductAvailable,
									 ValueofAltirisLicenseProductInUse,
									 ValueofsysLicenseType,
									 ValueofsysLicenseName
								   );
		}
		catch ( Exception e )
		{ 
			// got an exception
			System.out.println("MxpiPEUtil.ProcessEvent() Error" + e);
			e.printStackTrace();
		}
	}
	
	/**
	 *	Write Altiris license data as node attributes and license certificates
	 *
	 * @param String logonToken - logon token used to update the node
	 * @param String EventNodename - name of the node the licenses belong to
	 * @param String ValueofAltirisLicenseProductKey - Altiris Product Key
	 * @param String ValueofAltirisLicenseProductFunction - Altiris Product Function
	 * @param String ValueofAltirisLicenseProductCount - Altiris Product Count
	 * @param String ValueofAltirisLicenseProductName[] - array of Altiris Product names
	 * @param String ValueofAltirisLicenseProductVersion[] - array of Altiris Product Versions
	 * @param String ValueofAltirisLicenseProductDate[] - array of Altiris Product Dates
	 * @param String ValueofAltirisLicenseProductGUID[] - array of Altiris Product GUIDs
	 * @param String ValueofAltirisLicenseProductTrial[] - array of Altiris Product Trial flags
	 * @param String ValueofAltirisLicenseProductAvailable[] - array of Altiris Product Licenses Available flags
	 * @param String ValueofAltirisLicenseProductInUse[] - array of Altiris Product License Usage flags
	 *
	 * @return No return value
	 */
	public void PEwriteLicenseEventData(String logonToken,
										String EventNodename,
										String ValueofAltirisLicenseProductKey,
										String ValueofAltirisLicenseProductFunction,
										String ValueofAltirisLicenseProductCount,
										int license_count,
										String[] ValueofAltirisLicenseProductName,
										String[] ValueofAltirisLicenseProductVersion,
										String[] ValueofAltirisLicenseProductDate,
										String[] ValueofAltirisLicenseProductGUID,
										String[] ValueofAltirisLicenseProductTrial,
										String[] ValueofAltirisLicenseProductAvailable,
										String[] ValueofAltirisLicenseProductInUse,
										String ValueofsysLicenseType,
										String ValueofsysLicenseName
										) throws Exception
	{
		if ( PE_G_Debug )
		{
			System.out.println("Beginning Writing of AltirisLicenseEvent");
			System.out.println("AltirisLicenseProductKey = " + ValueofAltirisLicenseProductKey);
			// The product function value is only printed here; it is not written as an attribute
			// or certificate field below.
			System.out.println("AltirisLicenseProductFunction = " + ValueofAltirisLicenseProductFunction);
			System.out.println("AltirisLicenseProductCount = " + ValueofAltirisLicenseProductCount);
			for(int lic_index = 0; lic_index < license_count; lic_index++)
			{
				int display_index = lic_index + 1;
				System.out.println("AltirisLicenseProductName[" + display_index + "]= " + ValueofAltirisLicenseProductName[lic_index]);
				System.out.println("AltirisLicenseProductVersion[" + display_index + "]= " + ValueofAltirisLicenseProductVersion[lic_index]);
				System.out.println("AltirisLicenseProductDate[" + display_index + "]= " + ValueofAltirisLicenseProductDate[lic_index]);
				System.out.println("AltirisLicenseProductGUID[" + display_index + "]= " + ValueofAltirisLicenseProductGUID[lic_index]); 
				System.out.println("AltirisLicenseProductTrial[" + display_index + "]= " + ValueofAltirisLicenseProductTrial[lic_index]); 
				System.out.println("AltirisLicenseProductAvailable[" + display_index + "]= " + ValueofAltirisLicenseProductAvailable[lic_index]);
				System.out.println("AltirisLicenseProductInUse[" + display_index + "]= " + ValueofAltirisLicenseProductInUse[lic_index]);
			}
		}
	
		String[] faults = null;
		try
		{
			int attr_list_index = 0;
			// Sized for the worst case: the product key and count plus seven attributes per
			// license, so 3 licenses give 2 + 21 = 23 slots. Null values are skipped, so fewer
			// slots may be filled.
			com.hp.mx.soap.server.MxpiAttribute[] attr_list = new com.hp.mx.soap.server.MxpiAttribute[2 + ( 7 * license_count )];
			
			// attr_list_index only advances on a filled slot, so when a header value is null the
			// later attributes shift down to close the gap.
			if ( ValueofAltirisLicenseProductKey != null )
			{
				attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
				attr_list[attr_list_index].setName("AltirisLicenseProductKey");
				attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductKey);
				attr_list_index++;
			}
			
			if ( ValueofAltirisLicenseProductCount != null )
			{
				attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
				attr_list[attr_list_index].setName("AltirisLicenseProductCount");
				attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductCount);
				attr_list_index++;
			}
			
			for(int lic_index = 0; lic_index < license_count; lic_index++)
			{
				
				// Attribute names reuse the one-based numbering of the incoming XML, so slot 0
				// becomes AltirisLicenseProductName1 again.
				if ( ValueofAltirisLicenseProductName[lic_index] != null )
				{
					attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
					int aint = lic_index + 1;
					String astr = "AltirisLicenseProductName" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductName[lic_index]);
					attr_list_index++;
				}
				if ( ValueofAltirisLicenseProductVersion[lic_index] != null )
				{
					attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
					int aint = lic_index + 1;
					String astr = "AltirisLicenseProductVersion" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductVersion[lic_index]);
					attr_list_index++;
				}
				if ( ValueofAltirisLicenseProductDate[lic_index] != null )
				{
					attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
					int aint = lic_index + 1;
					String astr = "AltirisLicenseProductDate" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductDate[lic_index]);
					attr_list_index++;
				}
				if ( ValueofAltirisLicenseProductGUID[lic_index] != null )
				{
					attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
					int aint = lic_index + 1;
					String astr = "AltirisLicenseProductGUID" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductGUID[lic_index]);
					attr_list_index++;
				}
				if ( ValueofAltirisLicenseProductTrial[lic_index] != null )
				{
					attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
					int aint = lic_index + 1;
					String astr = "AltirisLicenseProductTrial" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductTrial[lic_index]);
					attr_list_index++;
				}
				if ( ValueofAltirisLicenseProductAvailable[lic_index] != null )
				{
					attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
					int aint = lic_index + 1;
					String astr = "AltirisLicenseProductAvailable" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductAvailable[lic_index]);
					attr_list_index++;
				}
				if ( ValueofAltirisLicenseProductInUse[lic_index] != null )
				{
					attr_list[attr_list_index] = new com.hp.mx.soap.server.MxpiAttribute();
					int aint = lic_index + 1;
					String astr = "AltirisLicenseProductInUse" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductInUse[lic_index]);
					attr_list_index++;
				}
			}
			
			// Copies only the filled prefix, so no null entries reach setNodes; for 3 licenses
			// with every value present, all 23 slots are copied.
			com.hp.mx.soap.server.MxpiAttribute[] final_attr_list = new com.hp.mx.soap.server.MxpiAttribute[attr_list_index];
			
			for( int final_attr_index = 0; final_attr_index < attr_list_index; final_attr_index++ )
			{
				final_attr_list[final_attr_index] = attr_list[final_attr_index]; 
			}

			// A single node carries all attributes, and both its name and hostname are set to
			// EventNodename.
			com.hp.mx.soap.server.MxpiEZNode node1 = new com.hp.mx.soap.server.MxpiEZNode();
			node1.setName(EventNodename);
			node1.setHostname(EventNodename);
			node1.setAttributes(final_attr_list);
			com.hp.mx.soap.server.MxpiEZNode blist[] = { node1 };
			com.hp.mx.soap.server.MxpiMain myMain = new com.hp.mx.soap.server.MxpiMain();
			faults = myMain.setNodes(logonToken,	blist, true, false);
		}
		catch ( Exception e )
		{
			// got an exception
			System.out.println("Remote Exception caught: " + e);
			// Any exception from building or sending the node is only printed, and execution
			// continues to the certificate loop.
			System.out.println("fault(s) were returned");
		}
		
		// Runs whether or not setNodes succeeded, writing one certificate per license in index
		// order.
		for( int lmlic = 0; lmlic < license_count; lmlic++)
		{
			com.hp.mx.portal.lm.Certificate mycert = new com.hp.mx.portal.lm.Certificate();
			mycert.setNodeName(EventNodename);
			// The product code starts as "902" and is replaced by "999" only for the "other"
			// license type below.
			mycert.setProductCode("902");
			mycert.setProductName(ValueofAltirisLicenseProductName[lmlic]);
			mycert.setProductVersion(ValueofAltirisLicenseProductVersion[lmlic]);
			// The license key comes from the GUID, and the product version doubles as the key
			// version.
			mycert.setLicenseKey(ValueofAltirisLicenseProductGUID[lmlic]);
			mycert.setLicenseKeyVer(ValueofAltirisLicenseProductVersion[lmlic]);
			// A sysLicenseType of "other", in any case, takes priority over the trial flag: both
			// type and product code become "999", and the license type text is the sysLicenseName
			// value, which may be null.
			if ((ValueofsysLicenseType != null) && ValueofsysLicenseType.equalsIgnoreCase("other"))
			{
				mycert.setLicenseTypeCode("999");
				mycert.setProductCode("999");
				mycert.setLicType(ValueofsysLicenseName);
			}
			else if ( ValueofAltirisLicenseProductTrial[lmlic].equalsIgnoreCase("true"))
			{
				// Otherwise the trial flag picks "952" for "true" in any case and "902" for any
				// other text. A null trial value throws NullPointerException, which leaves this
				// method and, when called from PEprocessLicenseEvent, is caught there.
				mycert.setLicenseTypeCode("952");
			}
			else
			{
				mycert.setLicenseTypeCode("902");
			}
			// Available and in-use values are passed on as strings, unchanged.
			mycert.setSeatsMax(ValueofAltirisLicenseProductAvailable[lmlic]);
			mycert.setSeatsUsed(ValueofAltirisLicenseProductInUse[lmlic]);
			com.hp.mx.portal.lm.lmAPI mylmapi = new com.hp.mx.portal.lm.lmAPI();
			int rv = mylmapi.lmWriteCertificate( mycert );
			// A non-zero status from lmWriteCertificate stops the loop with an Exception, so later
			// licenses get no certificate.
			if( rv != 0)
			{
				String ret = "Mxpi - PEWriteLicenseEventData Error lmWriteCertificate return=" + rv;
				throw new Exception(ret);
			}
		}


		if ( PE_G_Debug ) System.out.println("Completed Writing of AltirisLicenseEvent");
	}

	/**
	 * Method to get the target list data for a job given the job id
	 * 
	 * @param String jobID - the id of the job
	 *  
	 * @return String data for the given job id
	 * 
	 * @throws Exception if there is a problem getting the data from the MxPortalJobManager
	 */
	public String PEgetTargetFormatData(String jobID) throws Exception
	{
		final String METHOD_NAME = "PEgetTargetFormatData(String)";
		// Tracer enter and exit are paired on both the normal path and the exception path.
		DEBUG.enter( METHOD_NAME );

		String data = null;

		try
		{
			// The job is looked up by id and only its target list string is returned. Any failure
			// inside the job manager, including a NullPointerException if getJobData returns null,
			// is traced and rethrown unchanged.
			data = MxPortalJobManager.getJobData( jobID ).getTargetList();
		}
		catch( Exception e )
		{
			DEBUG.exception( e );
			DEBUG.exit( METHOD_NAME );
			throw e;
		}

		DEBUG.exit( METHOD_NAME );
		return data;
	}
}
