/*
 * Server-side helpers for the 4.2 SOAP API, extending the 4.1 utility class. The nested writers
 * save text or binary buffers to files, first moving any existing file aside to the first free
 * ".oldN" name. PEwriteLicenseEventData pushes a node's licence event both as node attributes
 * through MxpiMain and as certificates through lmAPI. STATUS_COLUMNS and LD_COLUMNS map the
 * optional modules' status columns to global settings and repository tables, which the status and
 * PVA event methods read and write by device key. Patch entitlement lists are XML documents, one
 * file per system in the CONFIG PatchEntitlement folder, and every update reads a list, edits it
 * with DOM and writes it back.
 */
package com.hp.mx.soap.v4_2.server;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.lm.Certificate;
import com.hp.mx.portal.lm.lmAPI;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxPathProperty;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MxpiPEUtil extends com.hp.mx.soap.v4_1.server.MxpiPEUtil {

	// PEwriteBufferUtils is package-private in the 4.1 class, so MxpiMain of this package keeps its own copy
	static class PEwriteBufferUtils {

		public PEwriteBufferUtils () { 
		} // utility class; all methods are static
		/**
		 * Moves any existing file aside and writes a new file holding one line, a single space
		 * followed by CRLF.
		 */
		public static String PEremoveActionDefBuffer(String ActionFileName)
		{
			if (PE_G_Debug) {
				String line = "Entering PEwriteActionDefBuffer\n\r";
				System.out.println(line);
			}
			String [] ActionDefBuffer = new String [1];
			ActionDefBuffer[0] = " ";
			String ret = null;

			if (ActionDefBuffer != null && ActionFileName != null) {
				int while_index = 0;
				OutputStream NewActionDefFile = null;
				boolean doitexist = false;
				
				do {
					if (while_index == 0) {
						try {
							File fileAlreadyThere = new File(ActionFileName);
							try {
								if (fileAlreadyThere.exists()) {
									// Finds the first free backup name. For example, if "x.old1"
									// and "x.old2" exist, the loop rechecks ".old1", then ".old2",
									// then stops at ".old3", and the file is renamed to that name.
									int ren_index = 1;
									String ren_index_str = "1";
									String ren_str = ActionFileName + ".old" + ren_index_str;
									File ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									while (doitexist) {
										ren_str = ActionFileName + ".old" + ren_index;

										ren_file = new File(ren_str);
										doitexist = ren_file.exists();
										ren_index++;
									}
									fileAlreadyThere.renameTo(ren_file);
								}
							} catch (SecurityException e) {
								ret = "Error, attempt access Actions Definition file failed for security reasons";
								return ret;
							}
						} catch (NullPointerException e) {
							ret = "Error, Actions Definition file string was null";
							return ret;
						}
						try {
							NewActionDefFile = new FileOutputStream(ActionFileName);
						} catch (IOException w) {
							ret = "Error, Action Definition Registration failed, could not open output Action definition file file";
							return ret;
						}
					}
					// Null and empty entries write nothing, not even a line end. Other entries are
					// written with the platform default charset, followed by CRLF.
					if (ActionDefBuffer[while_index] != null) {
						int Action_buf_len = ActionDefBuffer[while_index].length();

						if (Action_buf_len > 0) {
							byte[] buff = new byte[Action_buf_len];
							buff = ActionDefBuffer[while_index].getBytes();
							try {
								NewActionDefFile.write(buff);
								// Append end of line
								NewActionDefFile.write("\r\n".getBytes());
							} catch (IOException w) {
								ret = "Error, Cannot write Action Defintion file buffer";
								return ret;
							}
						}
					}
					while_index++;
				} while (ActionDefBuffer.length > 0 && while_index < ActionDefBuffer.length);
				try {
					NewActionDefFile.close();
				} catch (IOException w) {
					ret = "Error, Cannot Close Action Defintion file";
					return ret;
				}
			} else {
				if (ActionDefBuffer == null && ActionFileName != null) {
					ret = "error, registerTool failed because of an empty Actions defintion XML Buffer";
					return ret;
				} else {
					if (ActionFileName == null && ActionDefBuffer != null) {
						ret = "error, registerTool failed because of an empty Actions defintion Filename";
						return ret;
					}
				}
			}
			return ret;
		}
		/**
		 * Writes one CRLF-terminated line per non-empty array entry, after moving any existing
		 * file aside.
		 */
		public static String PEwriteActionDefBuffer(String ActionFileName, String [] ActionDefBuffer)
		{
			if (PE_G_Debug) {
				String line = "Entering PEwriteActionDefBuffer\n\r";
				System.out.println(line);
			}
			String ret = null;

			if (ActionDefBuffer != null && ActionFileName != null) {
				int while_index = 0;
				OutputStream NewActionDefFile = null;
				boolean doitexist = false;
				
				for (while_index = 0; ActionDefBuffer.length > 0 && while_index < ActionDefBuffer.length; while_index++) {
					// The backup and the opening of the file happen only on the first pass, so one
					// stream receives all the lines.
					if (while_index == 0) {
						try {
							File fileAlreadyThere = new File(ActionFileName);
							try {
								if (fileAlreadyThere.exists()) {
									int ren_index = 1;
									String ren_index_str = "1";
									String ren_str = ActionFileName + ".old" + ren_index_str;
									File ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									while (doitexist) {
										ren_str = ActionFileName + ".old" + ren_index;

										ren_file = new File(ren_str);
										doitexist = ren_file.exists();
										ren_index++;
									}
									fileAlreadyThere.renameTo(ren_file);
								}
							} catch (SecurityException e) {
								ret = "Error, attempt access Actions Definition file failed for security reasons";
								return ret;
							}
						} catch (NullPointerException e) {
							ret = "Error, Actions Definition file string was null";
							return ret;
						}
						try {
							NewActionDefFile = new FileOutputStream(ActionFileName);
						} catch (IOException w) {
							ret = "Error, Action Definition Registration failed, could not open output Action definition file file";
							return ret;
						}
					}
					if (ActionDefBuffer[while_index] != null) {
						int Action_buf_len = ActionDefBuffer[while_index].length();

						if (Action_buf_len > 0) {
							byte[] buff = new byte[Action_buf_len];
							buff = ActionDefBuffer[while_index].getBytes();
							try {
								NewActionDefFile.write(buff);
								// Append end of line
								NewActionDefFile.write("\r\n".getBytes());
							} catch (IOException w) {
								ret = "Error, Cannot write Action Defintion file buffer";
								return ret;
							}
						}
					}
				}
				try {
					NewActionDefFile.close();
				} catch (IOException w) {
					ret = "Error, Cannot Close Action Defintion file";
					return ret;
				}
			} else {
				if (ActionDefBuffer == null && ActionFileName != null) {
					ret = "error, registerTool failed because of an empty Actions defintion XML Buffer";
					return ret;
				} else {
					if (ActionFileName == null && ActionDefBuffer != null) {
						ret = "error, registerTool failed because of an empty Actions defintion Filename";
						return ret;
					}
				}
			}
			return ret;
		}
		/**
		 * Writes the first ActionDefBufferLen bytes of the buffer with no line ending added. The
		 * length must not exceed the array length, because OutputStream.write throws
		 * IndexOutOfBoundsException and that exception is not caught here.
		 */
		public static String PEwriteBinaryBuffer(String ActionFileName, byte [] ActionDefBuffer, int ActionDefBufferLen)
		{
			if (PE_G_Debug) {
				String line = "Entering PEwriteActionDefBuffer\n\r";
				System.out.println(line);
			}
			String ret = null;

			if (ActionDefBuffer != null && ActionFileName != null) {
				int while_index = 0;
				OutputStream NewActionDefFile = null;
				boolean doitexist = false;
				
				if (while_index == 0) {
					try {
						File fileAlreadyThere = new File(ActionFileName);
						try {
							if (fileAlreadyThere.exists()) {
								int ren_index = 1;
								String ren_index_str = "1";
								String ren_str = ActionFileName + ".old" + ren_index_str;
								File ren_file = new File(ren_str);
								doitexist = ren_file.exists();
								while (doitexist) {
									ren_str = ActionFileName + ".old" + ren_index;

									ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									ren_index++;
								}
								fileAlreadyThere.renameTo(ren_file);
							}
						} catch (SecurityException e) {
							ret = "Error, attempt access Actions Definition file failed for security reasons";
							return ret;
						}
					} catch (NullPointerException e) {
						ret = "Error, Actions Definition file string was null";
						return ret;
					}
					try {
						NewActionDefFile = new FileOutputStream(ActionFileName);
					} catch (IOException w) {
						ret = "Error, Action Definition Registration failed, could not open output Action definition file file";
						return ret;
					}
				}
				int Action_buf_len = ActionDefBufferLen;

				// With a length of zero or less, the existing file is still moved aside and the
				// new file is left empty.
				if (Action_buf_len > 0) {
					byte[] buff = new byte[ActionDefBufferLen];
					buff[while_index] = ActionDefBuffer[while_index];
					try {
						NewActionDefFile.write(ActionDefBuffer, 0, ActionDefBufferLen);
					} catch (IOException w) {
						ret = "Error, Cannot write Action Defintion file buffer";
						return ret;
					}
				}
				try {
					NewActionDefFile.close();
				} catch (IOException w) {
					ret = "Error, Cannot Close Action Defintion file";
					return ret;
				}
			} else {
				if (ActionDefBuffer == null && ActionFileName != null) {
					ret = "error, registerTool failed because of an empty Actions defintion XML Buffer";
					return ret;
				} else {
					if (ActionFileName == null && ActionDefBuffer != null) {
						ret = "error, registerTool failed because of an empty Actions defintion Filename";
						return ret;
					}
				}
			}
			return ret;
		}
		/**
		 * Same steps as PEwriteActionDefBuffer for the tool definition file, with tool-specific
		 * messages.
		 */
		public static String PEwriteToolDefBuffer(String ToolFileName, String [] ToolDefBuffer)
		{
			if (PE_G_Debug) {
				String line = "Entering PEwriteToolDefBuffer\n\r";
				System.out.println(line);
			}
			String ret = null;

			if (ToolDefBuffer != null && ToolFileName != null) {
				int while_index = 0;
				OutputStream NewToolDefFile = null;
				boolean doitexist = false;
				for (while_index = 0; ToolDefBuffer.length > 0 && while_index < ToolDefBuffer.length; while_index++) {
					if (while_index == 0) {
						try {
							File fileAlreadyThere = new File(ToolFileName);
							try {
								if (fileAlreadyThere.exists()) {
									int ren_index = 1;
									String ren_index_str = "1";
									String ren_str = ToolFileName + ".old" + ren_index_str;
									File ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									while (doitexist) {
										ren_str = ToolFileName + ".old" + ren_index;

										ren_file = new File(ren_str);
										doitexist = ren_file.exists();
										ren_index++;
									}
									fileAlreadyThere.renameTo(ren_file);
								}
							} catch (SecurityException e) {
								ret = "Error, attempt access Tools Definition file failed for security reasons";
								return ret;
							}
						} catch (NullPointerException e) {
							ret = "Error, Tools Definition file string was null";
							return ret;
						}
						try {
							NewToolDefFile = new FileOutputStream(ToolFileName);
						} catch (IOException w) {
							ret = "Error, Tool Definition Registration failed, could not open output Tool definition file file";
							return ret;
						}
					}
					if (ToolDefBuffer[while_index] != null) {
						int tool_buf_len = ToolDefBuffer[while_index].length();
						if (tool_buf_len > 0) {
							byte[] buff = new byte[tool_buf_len];
							buff = ToolDefBuffer[while_index].getBytes();
							try {
								NewToolDefFile.write(buff);
								// append end of line
								NewToolDefFile.write("\r\n".getBytes());
							} catch (IOException w) {
								ret = "Error, Cannot write Tool Defintion file buffer";
								return ret;
							}
						}
					}
				}
				try {
					NewToolDefFile.close();
				} catch (IOException w) {
					ret = "Error, Cannot Close Tool Defintion file";
					return ret;
				}
			} else {
				if (ToolDefBuffer == null && ToolFileName != null) {
					ret = "error, registerTool failed because of an empty Tools defintion XML Buffer";
					return ret;
				} else {
					if (ToolFileName == null && ToolDefBuffer != null) {
						ret = "error, registerTool failed because of an empty Tools defintion Filename";
						return ret;
					}
				}
			}
			return ret;
		}
		/**
		 * Returns null on success. On failure it returns two strings: the error, then "CFG import
		 * Aborted". Only a null buffer is rejected before the file is touched.
		 */
		public static String[] PEwriteMIBBuffer(String MIB_FileName, String[] MIBBuffer) {

			if (PE_G_Debug) {
				String line = "Entering PEwriteMIBBuffer\n\r";
				System.out.println(line);
			}
			String[] ret = null;
			OutputStream NewMIBFile = null;
			boolean doitexist = false;

			if (MIBBuffer == null) {
				ret = new String[2];
				ret[0] = "Error, No data in MIB buffer";
				ret[1] = "CFG import Aborted";
				return ret;
			}

			for (int while_index = 0; MIBBuffer.length > 0 && while_index < MIBBuffer.length; while_index++) {
				if (while_index == 0) {
					try {
						if (PE_G_Debug) {
							String line = "Does File " + MIB_FileName + " Exist?\n\r";
							System.out.println(line);
						}
						File fileAlreadyThere = new File(MIB_FileName);
						try {
							if (fileAlreadyThere.exists()) {
								if (PE_G_Debug) {
									String line = "File " + MIB_FileName + " Already Exists!\n\r";
									System.out.println(line);
								}
								int ren_index = 1;
								String ren_index_str = "1";
								String ren_str = MIB_FileName + ".old" + ren_index_str;
								File ren_file = new File(ren_str);
								doitexist = ren_file.exists();
								while (doitexist) {
									ren_str = MIB_FileName + ".old" + ren_index;

									ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									ren_index++;
								}
								if (PE_G_Debug) {
									String line = "Attempting to Rename File to " + ren_file;
									System.out.println(line);
								}
								fileAlreadyThere.renameTo(ren_file);
							}
						} catch (SecurityException e) {
							ret = new String[2];
							ret[0] = "Error, attempt to check if mib file exists failed for security reasons";
							ret[1] = "CFG import Aborted";
							if (PE_G_Debug) {
								String line = "Exception on MIB filename security problem";
								System.out.println(line);
							}
							return ret;
						}
					} catch (NullPointerException e) {
						ret = new String[2];
						ret[0] = "Error, MIB filename is null";
						ret[1] = "CFG import Aborted";
						if (PE_G_Debug) {
							String line = "Exception on Empty MIB filename or null value";
							System.out.println(line);
						}
						return ret;
					}
					try {
						NewMIBFile = new FileOutputStream(MIB_FileName);
					} catch (IOException w) {
						ret = new String[2];
						ret[0] = "Error, MIB Compile failed, could not open output MIB file";
						ret[1] = "CFG import Aborted";
						if (PE_G_Debug) {
							String line = "Closing MIB File caused by Exception on OPEN for write";
							System.out.println(line);
						}
						return ret;
					}
				}
				if (PE_G_Debug && while_index == 2540) {
					String line = "Output Buffer Writes";
					System.out.println(line);
					line = "write_index = " + while_index;
					System.out.println(line);
				}
				if (MIBBuffer[while_index] != null) {
					int new_buf_len = MIBBuffer[while_index].length();

					if (new_buf_len > 0) {
						byte[] buff = new byte[new_buf_len];
						buff = MIBBuffer[while_index].getBytes();
						try {
							NewMIBFile.write(buff);
							NewMIBFile.write("\r\n".getBytes());
						} catch (IOException e) {
							// On a write failure the stream is closed before returning, so the
							// file is not left open. The same two-string error is returned whether
							// or not the close succeeds.
							try {
								if (PE_G_Debug) {
									String line = "Closing MIB File caused by Exception on write";
									System.out.println(line);
								}
								NewMIBFile.close();
							} catch (IOException w) {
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
			try {
				if (PE_G_Debug) {
					String line = "Normal Closing of MIB Data File";
					System.out.println(line);
				}
				// The close is inside a catch of Exception, so any failure here becomes the
				// two-string write error.
				NewMIBFile.close();
			} catch (Exception e) {
				if (PE_G_Debug) {
					String line = e.getMessage();
					System.out.println(line);
				}
				ret = new String[2];
				ret[0] = "Error, Cannot write MIB file buffer";
				ret[1] = "CFG import Aborted";
				return ret;
			}
			if (PE_G_Debug) {
				String line = "Returning from PWwriteMIBBuffer RET=" + ret;
				System.out.println(line);
			}
			return ret;
		}
		/**
		 * Writes the whole properties text plus CRLF. An empty string still yields a file
		 * containing just CRLF.
		 */
		public static String PEwriteToolPropsBuffer(String ToolPropsFileName, String ToolPropsBuffer)
		{
			String ret = null;
			if (ToolPropsBuffer != null && ToolPropsFileName != null) {
				int while_index = 0;
				OutputStream NewToolDefFile = null;
				boolean doitexist = false;
				if (while_index == 0) {
					try {
						File fileAlreadyThere = new File(ToolPropsFileName);
						try {
							if (fileAlreadyThere.exists()) {
								int ren_index = 1;
								String ren_index_str = "1";
								String ren_str = ToolPropsFileName + ".old" + ren_index_str;
								File ren_file = new File(ren_str);
								doitexist = ren_file.exists();
								while (doitexist) {
									ren_str = ToolPropsFileName + ".old" + ren_index;

									ren_file = new File(ren_str);
									doitexist = ren_file.exists();
									ren_index++;
								}
								fileAlreadyThere.renameTo(ren_file);
							}
						} catch (SecurityException e) {
							ret = "Error, attempt access Tools properties file failed for security reasons";
							return ret;
						}
					} catch (NullPointerException e) {
						ret = "Error, Tools properties file string was null";
						return ret;
					}
					try {
						NewToolDefFile = new FileOutputStream(ToolPropsFileName);
					} catch (IOException w) {
						ret = "Error, Tool Definition Registration failed, could not open output Tool properties file";
						return ret;
					}
				}
				byte[] buff = new byte[ToolPropsBuffer.length()];
				buff = ToolPropsBuffer.getBytes();
				try {
					NewToolDefFile.write(buff);
					// append end of line
					NewToolDefFile.write("\r\n".getBytes());
				} catch (IOException w) {
					ret = "Error, Cannot write Tool perperties file buffer";
					return ret;
				}

				try {
					NewToolDefFile.close();
				} catch (IOException w) {
					ret = "Error, Cannot Close Tool properties file";
					return ret;
				}
			} else {
				if (ToolPropsBuffer == null && ToolPropsFileName != null) {
					ret = "error, registerTool failed because of an empty Tools properties Buffer";
					return ret;
				} else {
					if (ToolPropsFileName == null && ToolPropsBuffer != null) {
						ret = "error, registerTool failed because of an empty Tools properties Filename";
						return ret;
					}
				}
			}
			return ret;
		}
	}

	// stays here: it builds this package's MxpiAttribute and MxpiEZNode and sets them through this package's MxpiMain
	public void PEwriteLicenseEventData(String logonToken, String EventNodename, String ValueofAltirisLicenseProductKey,String ValueofAltirisLicenseProductFunction,String ValueofAltirisLicenseProductCount,int license_count,
		String [] ValueofAltirisLicenseProductName, String [] ValueofAltirisLicenseProductVersion, String [] ValueofAltirisLicenseProductDate, 
		String [] ValueofAltirisLicenseProductGUID, String [] ValueofAltirisLicenseProductTrial,  String [] ValueofAltirisLicenseProductAvailable, 
		String [] ValueofAltirisLicenseProductInUse, String ValueofsysLicenseType, String ValueofsysLicenseName ) throws Exception
    {

		// License_count sets the length of both the attribute loop and the certificate loop, so
		// every per-licence array must hold at least that many entries.
		int lic_index = 0;
		int temp_one_based_index = 0;

		if(PE_G_Debug) 
		{
			System.out.println("Beginning Writing of AltirisLicenseEvent");
			System.out.println("AltirisLicenseProductKey = " + ValueofAltirisLicenseProductKey);
			System.out.println("AltirisLicenseProductFunction = " + ValueofAltirisLicenseProductFunction);
			System.out.println("AltirisLicenseProductCount = " + ValueofAltirisLicenseProductCount);
			for (lic_index = 0; lic_index < license_count; lic_index++ ) 
			{
				temp_one_based_index = lic_index + 1;
				//product Name
				System.out.println("AltirisLicenseProductName[" + temp_one_based_index + "]= " + ValueofAltirisLicenseProductName[lic_index]);

				//product Version
				System.out.println("AltirisLicenseProductVersion[" + temp_one_based_index + "]= " + ValueofAltirisLicenseProductVersion[lic_index]);

				//product Date
				System.out.println("AltirisLicenseProductDate[" + temp_one_based_index + "]= " + ValueofAltirisLicenseProductDate[lic_index]);

				//product GUID
				System.out.println("AltirisLicenseProductGUID[" + temp_one_based_index + "]= " + ValueofAltirisLicenseProductGUID[lic_index]);

				//product Trial
				System.out.println("AltirisLicenseProductTrial[" + temp_one_based_index + "]= " + ValueofAltirisLicenseProductTrial[lic_index]);

				//product Available
				System.out.println("AltirisLicenseProductAvailable[" + temp_one_based_index + "]= " + ValueofAltirisLicenseProductAvailable[lic_index]);

				//product InUse
				System.out.println("AltirisLicenseProductInUse[" + temp_one_based_index + "]= " + ValueofAltirisLicenseProductInUse[lic_index]);
			}
		}
		String [] faults = null;
		try {
			int attr_list_index = 0;
			// The array is sized to the upper bound: two node-level attributes plus seven per
			// licence, and Math.max keeps a negative count from giving a negative size. For
			// example, license_count 2 gives 16 slots; with the key and count set and one null
			// version, 15 are filled.
			MxpiAttribute[] attr_list = new MxpiAttribute[2 + 7 * Math.max(license_count, 0)];
			String astr = null;
			int aint = 0;

			// Node Specific data
			if (ValueofAltirisLicenseProductKey != null)
			{
				attr_list[attr_list_index] = new MxpiAttribute();
				attr_list[attr_list_index].setName("AltirisLicenseProductKey");
				attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductKey);
				attr_list_index++;
			}
			if (ValueofAltirisLicenseProductCount != null)
			{
				attr_list[attr_list_index] = new MxpiAttribute();
				attr_list[attr_list_index].setName("AltirisLicenseProductCount");
				attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductCount);
				attr_list_index++;
			}
			// Attribute names carry a 1-based suffix, such as "AltirisLicenseProductName1" for
			// index 0. Null values are left out rather than sent empty.
			for (lic_index = 0; lic_index < license_count; lic_index++ ) 
			{
				//product Name
				if (ValueofAltirisLicenseProductName[lic_index] != null)
				{
					attr_list[attr_list_index] = new MxpiAttribute();
					aint = lic_index + 1;
					astr = "AltirisLicenseProductName" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductName[lic_index]);
					attr_list_index++;
				}
				//product Version
				if (ValueofAltirisLicenseProductVersion[lic_index] != null)
				{
					attr_list[attr_list_index] = new MxpiAttribute();
					aint = lic_index + 1;
					astr = "AltirisLicenseProductVersion" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductVersion[lic_index]);
					attr_list_index++;
				}

				//product Date
				if (ValueofAltirisLicenseProductDate[lic_index] != null)
				{
					attr_list[attr_list_index] = new MxpiAttribute();
					aint = lic_index + 1;
					astr = "AltirisLicenseProductDate" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductDate[lic_index]);
					attr_list_index++;
				}
				//product GUID
				if (ValueofAltirisLicenseProductGUID[lic_index] != null)
				{
					attr_list[attr_list_index] = new MxpiAttribute();
					aint = lic_index + 1;
					astr = "AltirisLicenseProductGUID" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductGUID[lic_index]);
					attr_list_index++;
				}
				//product Trial
				if (ValueofAltirisLicenseProductTrial[lic_index] != null)
				{
					attr_list[attr_list_index] = new MxpiAttribute();
					aint = lic_index + 1;
					astr = "AltirisLicenseProductTrial" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductTrial[lic_index]);
					attr_list_index++;
				}
				//product Available
				if (ValueofAltirisLicenseProductAvailable[lic_index] != null)
				{
					attr_list[attr_list_index] = new MxpiAttribute();
					aint = lic_index + 1;
					astr = "AltirisLicenseProductAvailable" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductAvailable[lic_index]);
					attr_list_index++;
				}

				//product InUse
				if (ValueofAltirisLicenseProductInUse[lic_index] != null)
				{
					attr_list[attr_list_index] = new MxpiAttribute();
					aint = lic_index + 1;
					astr = "AltirisLicenseProductInUse" + aint;
					attr_list[attr_list_index].setName(astr);
					attr_list[attr_list_index].setValue(ValueofAltirisLicenseProductInUse[lic_index]);
					attr_list_index++;
				}
			}
			// Copies only the filled slots, so the node receives no null attributes.
			MxpiAttribute[] final_attr_list = new MxpiAttribute[attr_list_index];
			int final_attr_index = 0;

			for (final_attr_index = 0; final_attr_index <  attr_list_index; final_attr_index++)
			{
				final_attr_list[final_attr_index] = attr_list[final_attr_index];
			}

			MxpiEZNode node1 = new MxpiEZNode();
			node1.setName(EventNodename);
			// The event's node name serves as both name and host name of the node sent.
			node1.setHostname(EventNodename);
			node1.setAttributes(final_attr_list);

			MxpiEZNode[] blist = { node1 };
			MxpiMain myMain = new MxpiMain();
			faults = myMain.setNodes(logonToken, blist, true, false);
		} catch (Exception e) {
			// A failure here is only printed, so the certificate loop below still runs.
			System.out.println("Remote Exception caught: " + e);
			System.out.println("fault(s) were returned");
		}
		int lmlic = 0;

		// One certificate per licence. The GUID becomes the licence key and the version is used as
		// both product version and key version.
		for (lmlic = 0; lmlic < license_count; lmlic++ ) 
		{
			int rv;

			Certificate mycert = new Certificate();
			mycert.setNodeName(EventNodename);
			mycert.setProductCode("902"); //expect 902 or 999
			mycert.setProductName(ValueofAltirisLicenseProductName[lmlic]);
			mycert.setProductVersion(ValueofAltirisLicenseProductVersion[lmlic]);
			mycert.setLicenseKey(ValueofAltirisLicenseProductGUID[lmlic]);
			mycert.setLicenseKeyVer(ValueofAltirisLicenseProductVersion[lmlic]);
			// For sysLicenseType "other" (any case), product and licence type codes are both 999
			// and the licence type name comes from ValueofsysLicenseName. Otherwise the trial flag
			// picks type code 952 for "true" or 902 for anything else.
			if ((ValueofsysLicenseType !=null) && (ValueofsysLicenseType.equalsIgnoreCase("other")))
			{
				mycert.setLicenseTypeCode("999");
				mycert.setProductCode("999");
				mycert.setLicType(ValueofsysLicenseName);
			}
			else
			{
				// The trial entry must be non-null here; a null one throws NullPointerException
				// out of the method.
				if (ValueofAltirisLicenseProductTrial[lmlic].equalsIgnoreCase("true"))
				{
					mycert.setLicenseTypeCode("952");
				}
				else
				{
					mycert.setLicenseTypeCode("902");
				}
			}
			mycert.setSeatsMax(ValueofAltirisLicenseProductAvailable[lmlic]);
			mycert.setSeatsUsed(ValueofAltirisLicenseProductInUse[lmlic]);

			String ret = null;

			lmAPI mylmapi = new lmAPI();
			rv = mylmapi.lmWriteCertificate(mycert);
			// Any return other than 0 stops the loop with an exception, so the certificates of
			// later licences are not written.
			if (rv != 0) 
			{
				ret = "Mxpi - PEWriteLicenseEventData Error lmWriteCertificate return=" + rv;
				throw new Exception(ret);
			}
		}
		if(PE_G_Debug) 
			System.out.println("Completed Writing of AltirisLicenseEvent");
    }


	// ------------------------------------------------------------------
	// Status columns of the optional modules (system table columns)
	// ------------------------------------------------------------------

	/**
	 * The status columns that the system table shows for the optional modules: column name,
	 * the global setting that installs it, and the repository table and column that hold it.
	 */
	private static final String[][] STATUS_COLUMNS = {
		{ "PERFStatus", "PerformanceModuleInstalled", "ppaStatus", "perfStatus" },
		{ "LDStatus", "LockdownModuleInstalled", "LockdownStatus", "ldStatus" },
		{ "VMMStatus", "VMMInstalled", "vmmStatus", "vmmStatus" } };

	/**
	 * The columns of LockdownStatus, in the order of setldStatusColumnState's lists.
	 */
	private static final String[] LD_COLUMNS = { "ldStatus", "NextScanName", "NextScanDate", "NextVulChk",
		"LastScanName", "LastScanDate", "LastVulChk", "Critical", "Major", "Minor", "executive",
		"detailed", "simple", "summary", "ports", "LPatchDate", "LPatchApplied", "LPatchRqd", "LPatchMiss" };

	/**
	 * Matches the column name case-insensitively, so "perfstatus" finds the PERFStatus row. An
	 * unknown name throws.
	 */
	private static String[] findStatusColumn(String ColumnName) throws Exception
	{
		for (int i = 0; i < STATUS_COLUMNS.length; i++) {
			if (STATUS_COLUMNS[i][0].equalsIgnoreCase(ColumnName)) {
				return STATUS_COLUMNS[i];
			}
		}
		throw new Exception("Error, Mxpi unknown status column " + ColumnName + "\r\n");
	}

	public boolean PEsetStatusColumnEnable(String ColumnName) throws Exception
	{
		// Enabling writes "YES" to the module's installed setting and disabling writes "no". The
		// install check below compares with "YES" ignoring case and treats an unset setting as
		// "no".
		GlobalSettings.setProperty(findStatusColumn(ColumnName)[1], "YES");
		return true;
	}

	public boolean PEsetStatusColumnDisable(String ColumnName) throws Exception
	{
		GlobalSettings.setProperty(findStatusColumn(ColumnName)[1], "no");
		return true;
	}

	public boolean PEgetStatusColumnInstallState(String ColumnName) throws Exception
	{
		return GlobalSettings.getProperty(findStatusColumn(ColumnName)[1], "no").equalsIgnoreCase("YES");
	}

	/**
	 * Resolves a node or host name to the device key that keys every status table row.
	 */
	private static int getDeviceKey(String SystemName) throws Exception
	{
		return MxNodeController.getDefaultController().getNodeByNodeOrHostName(SystemName).getDeviceKey();
	}

	/**
	 * Writes the status of each system; only the status itself is kept, as the status tables
	 * hold one status a system.
	 * @return one fault a system that could not be written, empty when all were
	 */
	public static String[] PEsetStatusColumnState(String ColumnName, String[] SystemList, String[] ColumnStatus,
		String[] Column2, String[] Column3, String[] Column4, String[] Column5, String[] Column6,
		String[] Column7, String[] Column8, String[] Column9) throws Exception
	{
		String[] column = findStatusColumn(ColumnName);
		ArrayList faults = new ArrayList();
		for (int i = 0; (SystemList != null) && (i < SystemList.length); i++) {
			try {
				// Only ColumnStatus is read. A system without a matching status entry gets null
				// written.
				String[] values = { (ColumnStatus != null && i < ColumnStatus.length) ? ColumnStatus[i] : null };
				// Replace mode deletes the system's row before inserting it, so each call leaves
				// one row per system.
				writeStatusRow(column[2], new String[] { column[3] }, getDeviceKey(SystemList[i]), values, true);
			} catch (Exception e) {
				// A failure affects only its own system: the message is collected and the loop
				// continues.
				faults.add("Error, Mxpi setStatusColumnState " + SystemList[i] + ": " + e.getMessage());
			}
		}
		return (String[]) faults.toArray(new String[0]);
	}

	/**
	 * @return the status of each system, null where none is recorded
	 */
	public static String[] PEgetStatusColumnState(String ColumnName, String[] SystemList) throws Exception
	{
		String[] column = findStatusColumn(ColumnName);
		String[] ret = new String[(SystemList == null) ? 0 : SystemList.length];
		for (int i = 0; i < ret.length; i++) {
			// Unlike the setter, a failure here, such as an unknown system, is not collected; it
			// ends the whole call.
			String[] row = readStatusRow(column[2], new String[] { column[3] }, getDeviceKey(SystemList[i]));
			ret[i] = (row == null) ? null : row[0];
		}
		return ret;
	}

	public static String[] PEsetldStatusColumnState(String[] SystemList, String[] ldStatus, String[] NextScanName,
		String[] NextScanDate, String[] NextVulChk, String[] LastScanName, String[] LastScanDate, String[] LastVulChk,
		String[] Critical, String[] Major, String[] Minor, String[] executive, String[] detailed, String[] simple,
		String[] summary, String[] ports, String[] LPatchDate, String[] LPatchApplied, String[] LPatchRqd,
		String[] LPatchMiss)
	{
		// The lists must stay in LD_COLUMNS order, because values[c] is written to LD_COLUMNS[c].
		String[][] lists = { ldStatus, NextScanName, NextScanDate, NextVulChk, LastScanName, LastScanDate, LastVulChk,
			Critical, Major, Minor, executive, detailed, simple, summary, ports, LPatchDate, LPatchApplied,
			LPatchRqd, LPatchMiss };
		ArrayList faults = new ArrayList();
		for (int i = 0; (SystemList != null) && (i < SystemList.length); i++) {
			String[] values = new String[lists.length];
			for (int c = 0; c < lists.length; c++) {
				// A null list, or a list shorter than SystemList, gives null for that column of
				// that system.
				values[c] = (lists[c] != null && i < lists[c].length) ? lists[c][i] : null;
			}
			try {
				writeStatusRow("LockdownStatus", LD_COLUMNS, getDeviceKey(SystemList[i]), values, true);
			} catch (Exception e) {
				faults.add("Error, Mxpi setldStatusColumnState " + SystemList[i] + ": " + e.getMessage());
			}
		}
		return (String[]) faults.toArray(new String[0]);
	}

	public static String[] PEclearldStatusColumnState() throws Exception
	{
		// Deletes every LockdownStatus row. The returned empty array matches the fault lists of
		// the other setters.
		Connection c = DatabaseManager.getDefaultDatabase().getConnection("MxpiPEUtil.PEclearldStatusColumnState()");
		try {
			PreparedStatement ps = c.prepareStatement("delete from LockdownStatus");
			ps.executeUpdate();
			ps.close();
		} finally {
			DatabaseManager.getDefaultDatabase().releaseConnection(c);
		}
		return new String[0];
	}

	/**
	 * @return for each system its LockdownStatus columns, null where none are recorded
	 */
	public static String[][] PEgetldStatusColumnState(String[] SystemList) throws Exception
	{
		String[][] ret = new String[(SystemList == null) ? 0 : SystemList.length][];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = readStatusRow("LockdownStatus", LD_COLUMNS, getDeviceKey(SystemList[i]));
		}
		return ret;
	}

	/**
	 * Replaces (or, when replace is false, updates the given columns of) a system's status row.
	 * Table and column names come from the lists above only; values are bound untyped, so that
	 * the database reads them as the type of their column.
	 */
	private static void writeStatusRow(String table, String[] columns, int deviceKey, String[] values, boolean replace)
		throws Exception
	{
		// The values array must be the same length as the columns array. SQL is built by
		// concatenating table and column names, with only the values and the device key bound.
		Connection c = DatabaseManager.getDefaultDatabase().getConnection("MxpiPEUtil.writeStatusRow()");
		try {
			PreparedStatement ps;
			// The update path changes only the given columns. If it matches no row, control falls
			// through to the insert below, so the row is created.
			if (!replace) {
				StringBuffer sql = new StringBuffer("update " + table + " set ");
				for (int i = 0; i < columns.length; i++) {
					sql.append((i > 0) ? ", " : "").append(columns[i]).append(" = ?");
				}
				ps = c.prepareStatement(sql.append(" where deviceKey = ?").toString());
				for (int i = 0; i < values.length; i++) {
					ps.setObject(i + 1, values[i], Types.OTHER);
				}
				ps.setInt(values.length + 1, deviceKey);
				int rows = ps.executeUpdate();
				ps.close();
				if (rows > 0) {
					return;
				}
			} else {
				// Replace mode deletes the old row first, so columns not given end up null or at
				// their defaults.
				ps = c.prepareStatement("delete from " + table + " where deviceKey = ?");
				ps.setInt(1, deviceKey);
				ps.executeUpdate();
				ps.close();
			}
			// For example, columns {ldStatus, LastScanDate} give "insert into LockdownStatus
			// (deviceKey, ldStatus, LastScanDate) values (?, ?, ?)". The device key is bound first
			// and the values from index 2 on.
			StringBuffer sql = new StringBuffer("insert into " + table + " (deviceKey");
			StringBuffer marks = new StringBuffer("?");
			for (int i = 0; i < columns.length; i++) {
				sql.append(", ").append(columns[i]);
				marks.append(", ?");
			}
			ps = c.prepareStatement(sql.append(") values (").append(marks).append(")").toString());
			ps.setInt(1, deviceKey);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 2, values[i], Types.OTHER);
			}
			ps.executeUpdate();
			ps.close();
		} finally {
			DatabaseManager.getDefaultDatabase().releaseConnection(c);
		}
	}

	private static String[] readStatusRow(String table, String[] columns, int deviceKey) throws Exception
	{
		StringBuffer sql = new StringBuffer("select ");
		for (int i = 0; i < columns.length; i++) {
			sql.append((i > 0) ? ", " : "").append(columns[i]);
		}
		sql.append(" from " + table + " where deviceKey = ?");
		Connection c = DatabaseManager.getDefaultDatabase().getConnection("MxpiPEUtil.readStatusRow()");
		try {
			PreparedStatement ps = c.prepareStatement(sql.toString());
			ps.setInt(1, deviceKey);
			ResultSet rs = ps.executeQuery();
			String[] row = null;
			// Returns null when the system has no row. Otherwise it reads the first row, one
			// string per requested column in order.
			if (rs.next()) {
				row = new String[columns.length];
				for (int i = 0; i < columns.length; i++) {
					row[i] = rs.getString(i + 1);
				}
			}
			rs.close();
			ps.close();
			return row;
		} finally {
			DatabaseManager.getDefaultDatabase().releaseConnection(c);
		}
	}

	// ------------------------------------------------------------------
	// Vulnerability and patch events
	// ------------------------------------------------------------------

	/**
	 * Stores the values of the event's elements that are named after LockdownStatus columns
	 * in the system's row, and the event's receive time in dateColumn when given.
	 */
	private void PEprocessPVAEvent(String EventNodename, byte[] XMLData, String dateColumn, String receivedDateAndTime)
	{
		// Logs the raw event at level 25, decoding the bytes with the platform default charset.
		DebugOutput.log(viewDebug, 25, "PVA Integration Event XMLData\n" + new String(XMLData));
		try {
			Element eventElem = parseXML(XMLData).getDocumentElement();
			ArrayList columns = new ArrayList();
			ArrayList values = new ArrayList();
			// For each LockdownStatus column, the first element of that name anywhere in the event
			// supplies the trimmed value. Elements with other names are ignored.
			for (int i = 0; i < LD_COLUMNS.length; i++) {
				NodeList nodeList = eventElem.getElementsByTagName(LD_COLUMNS[i]);
				// The date column takes the receive time even when the event carries its own
				// element of that name. For example, a scan completion event holding ldStatus and
				// Critical stores ldStatus, LastScanDate and Critical.
				if (LD_COLUMNS[i].equals(dateColumn)) {
					columns.add(dateColumn);
					values.add(receivedDateAndTime);
				} else if (nodeList != null && nodeList.getLength() > 0) {
					columns.add(LD_COLUMNS[i]);
					values.add(nodeList.item(0).getTextContent().trim());
				}
			}
			if (columns.size() > 0) {
				// Update mode is used, so columns the event does not mention keep their stored
				// values.
				writeStatusRow("LockdownStatus", (String[]) columns.toArray(new String[0]),
					getDeviceKey(EventNodename), (String[]) values.toArray(new String[0]), false);
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, so the event methods below never throw.
			System.out.println("MxpiPEUtil.PEprocessPVAEvent() Error" + e);
			e.printStackTrace();
		}
	}

	public void PEprocessPVAScanStartEvent(String EventNodename, byte[] XMLData, String receivedDateAndTime)
	{
		// Start events store only the status elements and record no date.
		PEprocessPVAEvent(EventNodename, XMLData, null, receivedDateAndTime);
	}

	public void PEprocessPVAScanCompletionEvent(String EventNodename, byte[] XMLData, String receivedDateAndTime)
	{
		PEprocessPVAEvent(EventNodename, XMLData, "LastScanDate", receivedDateAndTime);
	}

	public void PEprocessPVAPatchFixStartEvent(String EventNodename, byte[] XMLData, String receivedDateAndTime)
	{
		PEprocessPVAEvent(EventNodename, XMLData, null, receivedDateAndTime);
	}

	public void PEprocessPVAPatchFixCompletionEvent(String EventNodename, byte[] XMLData, String receivedDateAndTime)
	{
		PEprocessPVAEvent(EventNodename, XMLData, "LPatchDate", receivedDateAndTime);
	}

	// ------------------------------------------------------------------
	// PVA data encoding
	// ------------------------------------------------------------------

	public String PEpvaEncode(String LongString) throws Exception
	{
		// Base64 of the UTF-8 bytes. For example, "hi" becomes "aGk=". PEpvaDecode reverses it, so
		// a decode of an encode returns the original text.
		return new String(Base64.encodeBase64(LongString.getBytes("UTF-8")), "US-ASCII");
	}

	public String PEpvaDecode(String LongString) throws Exception
	{
		return new String(Base64.decodeBase64(LongString.getBytes("US-ASCII")), "UTF-8");
	}

	// ------------------------------------------------------------------
	// Patch entitlement lists: one XML document a system,
	// <PatchEntitlementList><patch id= operationType= status= date= rollback=/>...</PatchEntitlementList>
	// kept in the PatchEntitlement folder of the configuration directory
	// ------------------------------------------------------------------

	private static final String PE_LIST = "PatchEntitlementList";
	private static final String PE_PATCH = "patch";
	/**
	 * Compared ignoring case against each patch's status attribute.
	 */
	private static final String PE_INSTALLED = "installed";

	private static File getPatchEntitlementDir()
	{
		return MxPathProperty.getExpandedFilePath("CONFIG", "PatchEntitlement");
	}

	private static File getPatchEntitlementFile(String SystemName) throws Exception
	{
		// The file name comes from the node's stored name, so a system given by host name or by
		// node name maps to the same file. URL-encoding keeps the name usable as a file name: node
		// "web 01" is stored as "web+01.xml".
		String nodeName = MxNodeController.getDefaultController().getNodeByNodeOrHostName(SystemName).getNameString();
		return new File(getPatchEntitlementDir(), URLEncoder.encode(nodeName, "UTF-8") + ".xml");
	}

	private static Document parseXML(byte[] XMLData) throws Exception
	{
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities or DTDs from received data
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// This is a Xerces feature name; a parser without it makes setFeature throw, and every
		// parse then fails.
		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return docFactory.newDocumentBuilder().parse(new ByteArrayInputStream(XMLData));
	}

	private static String toXML(Document doc) throws Exception
	{
		StringWriter out = new StringWriter();
		// Uses the default identity transformer, so the DOM is serialised without changes.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
		return out.toString();
	}

	private static void setPatch(Element patch, String patchId, String patchOperationType, String patchStatus,
		String patchDate, String patchRollback)
	{
		// Null values are stored as empty strings, so every patch element carries all five
		// attributes.
		patch.setAttribute("id", patchId);
		patch.setAttribute("operationType", (patchOperationType == null) ? "" : patchOperationType);
		patch.setAttribute("status", (patchStatus == null) ? "" : patchStatus);
		patch.setAttribute("date", (patchDate == null) ? "" : patchDate);
		patch.setAttribute("rollback", (patchRollback == null) ? "" : patchRollback);
	}

	private static Element findPatch(Document doc, String patchId)
	{
		// Searches all descendant patch elements and returns the first whose id matches exactly
		// (case-sensitive), or null.
		NodeList patches = doc.getDocumentElement().getElementsByTagName(PE_PATCH);
		for (int i = 0; i < patches.getLength(); i++) {
			Element patch = (Element) patches.item(i);
			if (patch.getAttribute("id").equals(patchId)) {
				return patch;
			}
		}
		return null;
	}

	public String PEsetPatchEntitlementList(String SystemName, byte[] XMLData) throws Exception
	{
		// Parses only to reject malformed XML before the kept file is overwritten.
		parseXML(XMLData);
		File file = getPatchEntitlementFile(SystemName);
		// Creates the PatchEntitlement folder on first use.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(XMLData);
		} finally {
			out.close();
		}
		// Returns the stored bytes decoded as UTF-8.
		return new String(XMLData, "UTF-8");
	}

	/**
	 * @return the system's list, an empty list when none is kept
	 */
	public String PEgetPatchEntitlementList(String SystemName) throws Exception
	{
		File file = getPatchEntitlementFile(SystemName);
		if (!file.exists()) {
			// A system with no file reads as an empty list, so the create, append and build
			// methods can start from it.
			return "<" + PE_LIST + "/>";
		}
		// Reads the whole file in one go; the array is sized from the file length.
		byte[] data = new byte[(int) file.length()];
		DataInputStream in = new DataInputStream(new FileInputStream(file));
		try {
			in.readFully(data);
		} finally {
			in.close();
		}
		return new String(data, "UTF-8");
	}

	public String PEcreatePatchEntitlementListXML(String patchSystemName, String patchId, String patchOperationType,
		String patchStatus, String patchDate, String patchRollback) throws Exception
	{
		// Builds a list holding just this patch, starting from an empty root; nothing is stored.
		return PEappendPatchEntitlementListXML(("<" + PE_LIST + "/>").getBytes("UTF-8"), patchId, patchOperationType,
			patchStatus, patchDate, patchRollback);
	}

	public String PEappendPatchEntitlementListXML(byte[] xmlData, String patchId, String patchOperationType,
		String patchStatus, String patchDate, String patchRollback) throws Exception
	{
		// Appends without looking for an entry with the same id; PEbuildPatchEntitlementList
		// chooses between this and PEsetPatchEntitlementListXML to avoid a duplicate entry.
		Document doc = parseXML(xmlData);
		Element patch = doc.createElement(PE_PATCH);
		setPatch(patch, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
		doc.getDocumentElement().appendChild(patch);
		return toXML(doc);
	}

	public String PEsetPatchEntitlementListXML(byte[] xmlData, String patchId, String patchOperationType,
		String patchStatus, String patchDate, String patchRollback) throws Exception
	{
		Document doc = parseXML(xmlData);
		Element patch = findPatch(doc, patchId);
		if (patch == null) {
			// Only an existing entry can be changed; an unknown id throws.
			throw new Exception("Error, Mxpi patch " + patchId + " is not in the patch entitlement list\r\n");
		}
		setPatch(patch, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
		return toXML(doc);
	}

	/**
	 * Updates the system's entry of the patch, or appends one, and keeps the list.
	 */
	public String PEbuildPatchEntitlementList(String patchSystemName, String patchId, String patchOperationType,
		String patchStatus, String patchDate, String patchRollback) throws Exception
	{
		byte[] xmlData = PEgetPatchEntitlementList(patchSystemName).getBytes("UTF-8");
		String xml;
		// The list is parsed once here to choose the path, and again inside the chosen method.
		if (findPatch(parseXML(xmlData), patchId) != null) {
			xml = PEsetPatchEntitlementListXML(xmlData, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
		} else {
			xml = PEappendPatchEntitlementListXML(xmlData, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
		}
		// Writes the edited list back and returns it as stored.
		return PEsetPatchEntitlementList(patchSystemName, xml.getBytes("UTF-8"));
	}

	/**
	 * Lists the installed patches of the kept lists, as "system patch" when all systems and
	 * patches are listed, else as patch (one system) or system (one patch).
	 */
	private ArrayList listInstalledPatches(File[] files, String patchId, boolean withRollback, boolean oneSystem)
		throws Exception
	{
		ArrayList ret = new ArrayList();
		for (int f = 0; (files != null) && (f < files.length); f++) {
			// Strips the 4-character ".xml" suffix and URL-decodes the rest to get the system
			// name, reversing getPatchEntitlementFile.
			String system = URLDecoder.decode(files[f].getName().substring(0, files[f].getName().length() - 4), "UTF-8");
			byte[] data = new byte[(int) files[f].length()];
			DataInputStream in = new DataInputStream(new FileInputStream(files[f]));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
			NodeList patches = parseXML(data).getDocumentElement().getElementsByTagName(PE_PATCH);
			for (int i = 0; i < patches.getLength(); i++) {
				Element patch = (Element) patches.item(i);
				// A patch is listed when its status is "installed" in any case, its id matches
				// when one is given, and, if rollback is asked for, its rollback attribute is
				// "true" in any case.
				if (patch.getAttribute("status").equalsIgnoreCase(PE_INSTALLED)
					&& ((patchId == null) || patch.getAttribute("id").equals(patchId))
					&& (!withRollback || patch.getAttribute("rollback").equalsIgnoreCase("true"))) {
					// For example, with web01.xml holding installed patch P1: listing all gives
					// "web01 P1", listing by node gives "P1", and listing by patch P1 gives
					// "web01".
					if (oneSystem) {
						ret.add(patch.getAttribute("id"));
					} else {
						ret.add((patchId == null) ? system + " " + patch.getAttribute("id") : system);
					}
				}
			}
		}
		return ret;
	}

	private static File[] listPatchEntitlementFiles()
	{
		// File.listFiles returns null when the folder does not exist; listInstalledPatches treats
		// that as no files, so the result is empty.
		return getPatchEntitlementDir().listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".xml");
			}
		});
	}

	public String[] PEgetInstalledPatches() throws Exception
	{
		return (String[]) listInstalledPatches(listPatchEntitlementFiles(), null, false, false).toArray(new String[0]);
	}

	public String[] PEgetInstalledPatchesWithRollback() throws Exception
	{
		return (String[]) listInstalledPatches(listPatchEntitlementFiles(), null, true, false).toArray(new String[0]);
	}

	public String[] PEgetInstalledPatchesByNode(String patchSystemName) throws Exception
	{
		File file = getPatchEntitlementFile(patchSystemName);
		// A system with no kept list gives an empty result rather than an error.
		File[] files = file.exists() ? new File[] { file } : new File[0];
		return (String[]) listInstalledPatches(files, null, false, true).toArray(new String[0]);
	}

	public String[] PEgetPatchedNodesByPatchId(String patchId) throws Exception
	{
		return (String[]) listInstalledPatches(listPatchEntitlementFiles(), patchId, false, false).toArray(new String[0]);
	}
}
