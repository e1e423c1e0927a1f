/*
 * Holds one attribute's value as it goes through parsing: the raw value, the value a parser
 * produced, the category and attribute names, a protocol code, an error code, and an optional
 * index string, poll id and cim table entry. The packers build it with the four-argument
 * constructor, hand it to a parser that fills in the parsed value, then store the parser's return
 * code as the error code. The cim table name, column and handler accessors read and write the
 * attached entry, so setCimTableEntry must come first or they throw NullPointerException.
 */
package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;

import java.io.Serializable;

/**
 * ParsedDetachedData. This is a class used by the DataMapper to store the parsed attribute data,
 *   after it's been parsed by the parser.
 * pollid  -- only for cimtable attributes.
 * IndexVal--- index string of the parsed cimtable entry.
 */

public class ParsedDetachedData implements Serializable {

	/**
	 * Copied from DcGlobals once, when the class loads; these fields are static but not final, so
	 * any code can reassign them.
	 */
	public static int       PROTOCOL_WMI             = DcGlobals.DC_PROTOCOL_WMI;
	public static int       PROTOCOL_HPUX_WBEM       = DcGlobals.DC_PROTOCOL_HPUXWBEM;
	public static int       PROTOCOL_LINUX_WBEM      = DcGlobals.DC_PROTOCOL_LINUXWBEM;
	public static int       PROTOCOL_HPUX_DMI        = DcGlobals.DC_PROTOCOL_HPUXDMI;
        
	/**
	 * -1 means no poll id; the packers set one only when it lies strictly between 0 and 10000.
	 */
	private int pollid               = -1;
	private String IndexVal;
	private String RawValue;
	private String ParsedValue;
	private String CatName;
	private String AttrName;
	private int Protocol            = 0;
	/**
	 * Stays 0 until set; the packers set 3 when the parser class cannot be used or the protocol is
	 * unknown, and 10 when no device name was there to overwrite with.
	 */
	private int ErrorCode           = 0;
	private DcAttrCimTableEntry  CimTableEntry = null;

	public ParsedDetachedData() { }

	//No indexString or parsedValue. Used by the packers.
	
	public ParsedDetachedData(String rawVal,
						String attrName,
						String catName,
						int protocolType) {
		AttrName      = attrName;
		CatName       = catName;
		RawValue       = rawVal;
		Protocol           = protocolType;
	}


	public ParsedDetachedData(String rawVal, 
							  String parsedVal,
							  String indexVal, 
							  String attrName,
							  String catName,
							  int protocolType) {
		AttrName      = attrName;
		CatName       = catName;
		RawValue       = rawVal;
	
		// A null parsed value falls back to the raw one: ("abc", null, ...) leaves ParsedValue as
		// "abc".
		if (null == parsedVal) {
			ParsedValue      = rawVal;
		} 
		else {
			ParsedValue      = parsedVal;
		}
		IndexVal       = indexVal;
		Protocol           = protocolType;
	}

	public int  getPollid()               							{ return pollid; }
	public void setPollid(int p)          							{ pollid = p; }

	public String getParsedValue()									{ return ParsedValue; }
	public void   setParsedValue(String s)							{ ParsedValue = s; }

	public int  getProtocolType()           						{ return Protocol; }
	public void setProtocolType(int p)      						{ Protocol = p; }
	
	public String getRawValue()             						{ return RawValue; }
	public void   setRawValue(String rawVal)								{ RawValue = rawVal; }
	
	public String getIndexString()    								{ return IndexVal; }
	public void   setIndexString(String indexVal)   				{ IndexVal = indexVal; }
	
	public String getAttrName()								{ return AttrName; }
	public void   setAttrName(String attrName)				{ AttrName = attrName; }
	
	public String getCategoryName()		 						{ return CatName; }
	public void   setCategoryName(String catName)  				{ CatName = catName; }

	
	public DcAttrCimTableEntry  getCimTableEntry()									{ return CimTableEntry; }
	public void 				setCimTableEntry(DcAttrCimTableEntry cimTableEntry)	{ CimTableEntry = cimTableEntry; }
	
	/**
	 * Reads through CimTableEntry, which stays null unless setCimTableEntry was called.
	 */
	public String getCimTableName()										{ return CimTableEntry.getCimTableName(); }
	public void   setCimTableName(String name)							{ CimTableEntry.setCimTableName(name);}
	
	public String getCimTableCol()        								{ return CimTableEntry.getCimTableCol(); }
	public void   setCimTableCol(String column)    						{ CimTableEntry.setCimTableCol(column);}
	
	public String getHandler()        								 	{ return CimTableEntry.getHandler(); }
	public void   setHandler(String handler)    						{ CimTableEntry.setHandler(handler); }
   
	public int  getErrorCode()        { return ErrorCode; }
	public void setErrorCode(int errorCode) { ErrorCode = errorCode; }

}
