/*
 * Public mutable record holding a file index, file name, module name and read-only flag, with no
 * behavior of its own.
 */
package com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler;

public class FileListClassEntry
{
	public int nFileIndex;
	public String fileName;
	public String moduleName;
	public boolean bReadOnly;
}
