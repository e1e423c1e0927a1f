package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttrUpdateObjEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;

/**
 * DataPacker. DataPacker packs the relevant pieces of data for an attribute
 * into parsed data objects.
 */

public class DataPacker {
	
	/**
	 * Same trace setup as DataMergePacker. The flags are fixed when the class loads.
	 */
	public static DebugSubsystem    dbg             = DcGlobals.roDebug;
	public static DebugSubsystem    dbg0             = DcGlobals.dcDebug;
	public static boolean           tr10            = dbg0.check(10);
	public static boolean           tr20            = dbg0.check(20);

	// Attributes needed for DataPacker object.
	private String           CatName          = null;
	private String           AttrName         = null;
	private String           RawAttrVal       = null;
	private int              DevKey           = 0;
	private int              Protocol         = 0;
	
	public DataPacker()                   { }
	public DataPacker(int devKey,
                      int protocolType,
                      String catName,
                      String attrName,  
                      String rawAttrValue) {
        
     DevKey = devKey;
     Protocol = protocolType;
     CatName = catName;
     AttrName = attrName;
     RawAttrVal = rawAttrValue;
	} 
        
	public void setDevKey(int devKey)            { DevKey = devKey; }
	public int  getDevKey()                      { return DevKey; }

	public void setProtocol(int protocol)        { Protocol = protocol; }
	public int  getProtocol()                    { return Protocol; }

	public void setCatName(String catName)       { CatName = catName; }
	public String getCatName()                   { return CatName; }

	public void setAttrName(String attrName)     { AttrName = attrName; }
	public String getAttrName()                  { return AttrName; }

	public void setRawAttrVal(String rawAttrVal) { RawAttrVal = rawAttrVal; }
	public String getRawAttrVal()                { return RawAttrVal; }
	
	/**
	 * Stores the device name as the parsed value. When the name is null or empty, the raw value is
	 * kept and error code 10 is set; otherwise the error code is 0.
	 */
	public void overwriteVal(String devName, ParsedDetachedData parsedData) {
		if ((null == devName) || devName.equalsIgnoreCase("")) {
            parsedData.setParsedValue(parsedData.getRawValue());
            parsedData.setErrorCode(10);
        
            dbg.log(10, " DataPacker.packDataObjs() -- did not overwrite the raw value ("
                    + parsedData.getRawValue() + ") of attr "
                    + parsedData.getAttrName()
                    + " with devName=" + devName);
		} else {
            parsedData.setParsedValue(devName);
            parsedData.setErrorCode(0);
        
            dbg.log(10, "  DataPacker.packDataObjs() -- ****overwrote the raw value ("
                    + parsedData.getRawValue() + ") of attr "
                    + parsedData.getAttrName()
                    + " with devName=" + devName);
		}

	}

	/**
	 *
	 *  Simply parse the extracted rawValue for an attribute under a given protocol
	 *  parserClass must implement the CimParserIntf interface
	 *
	 *  @param  parserClass    Class obj of the parsing class
	 *  @param  op             The operation string for parsing
	 *  @param  last           true if this is last column in the row/attr
	 *  @param  parsedData     ParsedDetacheData object containing the raw data against which the
	 *                         operation ("opStg") will be performed
	 *
	 */
	public void parseProtocolVal(Class parserClass, 
							    String op, 
							    boolean last, 
								ParsedDetachedData parsedData) {
		
		CimParserIntf cimParser;
		int retVal = 0;

		//
		// Make sure cimParser implements the CimParserIntf intf. By this time the class is resolved.
		//
		if (!CimParserIntf.class.isAssignableFrom(parserClass)) {
			parsedData.setErrorCode(3);
			return;
		}
		//
		//  Perform the instantiation of the parsing class, and call its parse method for the protocol
		//  Do this for all the four protocols...
		//

		try {
			cimParser = (CimParserIntf) parserClass.newInstance();
		} catch(Exception e) {

			if (tr10)
				dbg.log(10, "DataMapper.parseProtocolVal() -- cimParser for parserClass=" + parserClass 
		  				+ ", Exception:" + e);
			if (tr20)  e.printStackTrace();
			parsedData.setErrorCode(3);
			return;
		}

		// Same protocol dispatch as the merge packer. Here a single raw string is parsed, and the
		// flag tells the parser whether this is the last column.
		if (DataMapper.PROTOCOL_WMI == Protocol) {
			
			retVal = cimParser.parseRawWmiData(CatName, AttrName, RawAttrVal, op, last, parsedData);

		} else if (DataMapper.PROTOCOL_HPUX_WBEM == Protocol) {

			retVal = cimParser.parseRawHpuxWbemData(CatName, AttrName, RawAttrVal, op, last, parsedData);

		} else if (DataMapper.PROTOCOL_LINUX_WBEM == Protocol) {

			retVal = cimParser.parseRawLinuxWbemData(CatName, AttrName, RawAttrVal, op, last, parsedData);

		} else if (DataMapper.PROTOCOL_HPUX_DMI == Protocol) {

			retVal = cimParser.parseRawHpuxDmiData(CatName, AttrName, RawAttrVal, op, last, parsedData);

		} else {
			parsedData.setErrorCode(3);
			return;
		}
		
		parsedData.setErrorCode(retVal);
	}

	
	/**
	 *
	 *  Makes individual dataObj entries (each row of data for an attr...)
	 *
	 *  @param  objType      int for the type of data: UPDATEOBJs (1),
     *                          cimtableinstances (2) or singleton (0)
	 *  @param  mpr          DataMapper object
	 *  @param  parsedIndex  The index of the parsed cimtable entry
	 *  @param  dcAttr       DcAttribute object of the singleton attr
	 *  @param  dataObjs     Collection of data objects
	 *  @param  dataObjList  vector to which the parsed data objects are added.
	 *
	 */
	public void packDataObjs(int objType,
                             DataMapper mpr,
                             String parsedIndex,
                             DcAttribute dcAttr,                              
                             Collection dataObjs,
                             Collection dataObjList) {
		
		String parser;
		String op;
		Class c;
		ParsedDetachedData parsedData;                         // Working var...
		Iterator itr;
		DcAttrUpdateObjEntry updateObj;

		/*
		 *  rawAttrVal is a single value (attrVal)
		 */

		// 
		// SINGLETON -- One instance of raw data... Just pack this "value"
		//
		if (0 == objType) {
			parser = dcAttr.getHandler();
			op  	= dcAttr.getOperation();

			c = null;
			try { c = Class.forName(parser); }
			catch(Exception e) { 
				dbg.log(10, "Exception in DataPacker.packDataObjs("
								+ objType + ", \"" 
								+ parsedIndex + "\", , "
								+ ", ) - Parser=" + parser);
				if (tr20)  e.printStackTrace();
			}

			parsedData = new ParsedDetachedData(RawAttrVal, AttrName, CatName, Protocol);
		
			// The OVERWRITE_WITH_DEVNAME operation bypasses the parser completely, so a failed
			// class lookup does not matter for it. A null op throws here.
			if (op.equalsIgnoreCase("OVERWRITE_WITH_DEVNAME"))
                overwriteVal(mpr.getDevName(), parsedData);
			else
                parseProtocolVal(c, op, false, parsedData);

			dataObjList.add(parsedData);
			return;
		}
    
		//  
		// UPDATEOBJs or MULTIPLEINSTANCES: Collection of objects
		//
		itr = dataObjs.iterator();
		boolean more = itr.hasNext();
		// more is read ahead of processing, so the last flag is true exactly for the final
		// element. Every continue must refresh more first, or the loop would never end.
		while(more) {
			updateObj = null;
			parsedData = new ParsedDetachedData(RawAttrVal, AttrName, CatName, Protocol);
			if (1 == objType) {
				updateObj = (DcAttrUpdateObjEntry)itr.next();
				parser = updateObj.getHandler();
				op     = updateObj.getOperation();

			} else {
				// Just set one object in the cimTableEntry;
				parsedData.setCimTableEntry((DcAttrCimTableEntry) itr.next());
				// Cim-table entries get their handler through parsedData, which works only because
				// the entry was set on the line above.
				parser = parsedData.getHandler();
				op     = parsedData.getCimTableEntry().getOperation();
			}
    
			c = null;
			try { c = Class.forName(parser); }
			catch(Exception e) {
				dbg.log(10, "Exception in DataPacker.packDataObjs("
								+ objType + ", \"" 
								+ parsedIndex + "\", , "
								+ ", ) - Parser=" + parser);
				if (tr20) e.printStackTrace();
				// A failed class lookup skips this entry, and no object is added for it.
				more = itr.hasNext();
				continue;
			}

			more = itr.hasNext();
			parsedData.setIndexString(parsedIndex);
            
			if (op.equalsIgnoreCase("OVERWRITE_WITH_DEVNAME"))
                overwriteVal(mpr.getDevName(), parsedData);
			else
                parseProtocolVal(c, op, !more, parsedData);
			
			if (1 == objType) {
				// A clone is stored, leaving the caller's update object untouched.
				DcAttrUpdateObjEntry auoe = (DcAttrUpdateObjEntry) updateObj.clone();
				auoe.setObjAttrData(parsedData);
				dataObjList.add(auoe);
    
				dbg.log(10, ".packDataObjs() UPDATEOBJS for "
										  + mpr.getDevKey() 
										  + " -- UpdateObjList=" + dataObjList
										  + ", attrName=" + AttrName 
										  + ", RawAttrVal= " + RawAttrVal
										  + ", parsedVal=" + parsedData.getParsedValue());
				continue;
			} else if (2 == objType) {
				//Just append cimTableEntries to userstg buffer
				
				int pid = dcAttr.getPollId();
				// Poll ids outside 1 to 9999 are logged and not stored, but the entry is still
				// added below.
				if ( 0 < pid && 10000 > pid) {
					parsedData.setPollid(pid);
					mpr.appendUserStg(parsedData);
    
				} else
					dbg.log(20, "  DataPacker.packDataObjs() -- attr="
											  + parsedData.getAttrName() + ", pid="
											  + pid + " not appended to UserStg");
			}
    
			dataObjList.add(parsedData);
		}
	}

}
