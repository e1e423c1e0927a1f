package com.hp.mx.core.tools.datacollection.dataMapper;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttrUpdateObjEntry;
import com.hp.mx.core.tools.datacollection.detached.DcAttribute;
import com.hp.mx.core.tools.datacollection.detached.DcIngrAttrSet;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Packs the merged values of one collector attribute, held as a collection of raw values, into
 * ParsedDetachedData objects. Parser classes are loaded by name and driven through their merge
 * methods.
 */
public class DataMergePacker {
	
	public static DebugSubsystem    dbg             = DcGlobals.roDebug;
	public static DebugSubsystem    dbg0             = DcGlobals.dcDebug;
	/**
	 * These trace flags are read once, when the class loads, so later changes to the debug level
	 * do not affect them.
	 */
	public static boolean           tr10            = dbg0.check(10);
	public static boolean           tr20            = dbg0.check(20);

	// Attributes needed for DataMergePacker object.
	private String           CatName          = null;
	private String           AttrName         = null;
	private Collection RawAttrVals = null;
	private int              DevKey           = 0;
	private int              Protocol         = 0;
	
	public DataMergePacker()                   { }
	public DataMergePacker(int devKey,
						   int protocolType,
						   String catName,
						   String attrName,  
						   Collection rawAttrVals) {
		
		DevKey = devKey;
		Protocol = protocolType;
		CatName = catName;
		AttrName = attrName;
		RawAttrVals = rawAttrVals;
	} 
    
	public void setDevKey(int devKey)            { DevKey = devKey; }
	public int  getDevKey()                      { return DevKey; }

	public void setProtocol(int protocol)        { Protocol = protocol; }
	public int  getProtocol()                    { return Protocol; }

	public void setCatName(String catName)       { CatName = catName; }
	public String getCatName()                   { return CatName; }

	public void setAttrName(String attrName)     { AttrName = attrName; }
	public String getAttrName()                  { return AttrName; }

	public void setRawAttrVals(Collection rawAttrVals) { RawAttrVals = rawAttrVals; }
	public Collection getRawAttrVals()                 { return RawAttrVals; }


	/**
	 *
	 *  Simply parse the extracted rawValue for an attribute under a given protocol
	 *  parserClass must implement the CimParserIntf interface
	 *
	 *  @param parserClass    Class obj of the parsing class
	 *  @param op             The operation string for parsing
	 *  @param parsedData     ParsedDetacheData object containing the raw data against which the
	 *                         operation ("opStg") will be performed
	 *
	 */
	public void parseProtocolVal(Class parserClass, 
							    String op,
								ParsedDetachedData parsedData) {
		
		CimParserIntf cimParser;
		int retVal = 0;

		//
		// Make sure cimParser implements the CimParserIntf intf. By this time the class is resolved.
		//
		if (!CimParserIntf.class.isAssignableFrom(parserClass)) {
			// Error code 3 covers every failure in this method: wrong parser type, failed
			// instantiation, or unknown protocol.
			parsedData.setErrorCode(3);
			return;
		}
		
		//
		//  Perform the instantiation of the parsing class, and call its merge method for the protocol
		//  Do this for all the four protocols...
		//

		try {
			// newInstance needs a public no-argument constructor. A fresh parser is created on
			// every call, so no parser state is shared between attributes.
			cimParser = (CimParserIntf) parserClass.newInstance();
		} catch(Exception e) {
			dbg.log(10, "DataMapper.parseProtocolVal() -- cimParser for parserClass=" + parserClass 
						+ ", Exception:" + e);
			if (tr20)  e.printStackTrace();
			parsedData.setErrorCode(3);
			return;
		}

		// Protocol picks the merge method. A value that matches none of the four constants gets
		// error code 3 and no merge is done.
		if (DataMapper.PROTOCOL_WMI == Protocol) {
			
			retVal = cimParser.mergeRawWmiData(CatName, AttrName, RawAttrVals, op, parsedData);

		} else if (DataMapper.PROTOCOL_HPUX_WBEM == Protocol) {

				retVal = cimParser.mergeRawHpuxWbemData(CatName, AttrName, RawAttrVals, op, parsedData);

		} else if (DataMapper.PROTOCOL_LINUX_WBEM == Protocol) {

				retVal = cimParser.mergeRawLinuxWbemData(CatName, AttrName, RawAttrVals, op, parsedData);

		} else if (DataMapper.PROTOCOL_HPUX_DMI == Protocol) {

			retVal = cimParser.mergeRawHpuxDmiData(CatName, AttrName, RawAttrVals, op, parsedData);

		} else {
			parsedData.setErrorCode(3);
			return;
		}
		
		// The parser's return value becomes the error code unchanged, so 0 from the parser is
		// taken as success.
		parsedData.setErrorCode(retVal);
	}

	
	/**
	 *
	 *  For merging-co-relating multiple values of a collector attribute together, into one.
	 *  If there is no UpdateObjs or MultipleInstance rawDatas, just a single attr rawData
	 *  Then just one entry of ParsedDetachedData is added into the dataObjList by this method.
	 *  Otherwise for multiple objs,  there will be multiple entries of ParsedDetachedData
	 *
	 *   @param  objType      int for the type of data: UPDATEOBJs (1), cimtableinstances (2) or singleton (0)
	 *   @param  mpr          DataMapper object
	 *   @param  parsedIndex  The index of the parsed cimtable entry
	 *   @param  dcObj        Either DcAttribute or DcIngrAttrSet object
	 *   @param  dcObjIsAttr  True if dcObj is a DcAttribute
	 *   @param  dataObjs     Collection of data objects
	 *   @param  dataObjList  vector to which the parsed data objects are added.
	 *
	 */
	public void packDataObjs(int objType, 
							 DataMapper mpr, 
							 String parsedIndex, 
							 Object dcObj, 
							 boolean dcObjIsAttr,
							 Collection dataObjs, 
							 Collection dataObjList) {
		
		String parser = "";
		String op = "";
		int pid = -1;
		ParsedDetachedData parsedData;                         // Working var...
		Object o; 
		DcAttrUpdateObjEntry auoe;     // for cloning only
		Class c; 
		Iterator itr;

		// 
		// SINGLETON -- One instance of raw data... Just pack this "value"
		//
		if (0 == objType) {

			// The raw value slot holds only a placeholder label. The real raw values reach the
			// parser through RawAttrVals.
			parsedData = new ParsedDetachedData("vector of rawAttrVals",
												AttrName, CatName, Protocol);
			
			if (dcObjIsAttr) {
				parser = ((DcAttribute) dcObj).getHandler();
				op = ((DcAttribute) dcObj).getOperation();

				c = null;
				// When the class lookup fails, c stays null and is still passed on, unlike the
				// collection branch below, which skips the entry.
				try { c = Class.forName(parser); }
				catch(Exception e) {
					dbg.log(10, "Exception in DataPacker.packDataObjs("
									+ objType + ", \"" 
									+ parsedIndex + "\", , "
									+ ", ) - Parser=" + parser);
					if (tr20)  e.printStackTrace();
				}

				parseProtocolVal(c, op, parsedData);

			} else {
				
				// A non-attribute dcObj is never parsed. It gets an empty parsed value and the
				// default error code 0.
				parsedData.setParsedValue("");
				dbg.log(20, " DataPacker.packDataObjs(" + objType
								+ ", , , " + "dcObjIsAttr=" + dcObjIsAttr
								+ ", , ) - set parsedValue to blank");
				
			}

			dataObjList.add(parsedData);
			return;
		}
		
		//  
		// UPDATEOBJs or MULTIPLEINSTANCES: Collection of objects
		//
		itr = dataObjs.iterator();
		// Every objType other than 0 or 1 is handled as a cim-table instance, so each element must
		// then be a DcAttrCimTableEntry or the cast throws.
		while(itr.hasNext()) {
			o = itr.next();
			parsedData = new ParsedDetachedData("vector of rawAttrVals", 
												AttrName, CatName, Protocol);
			String psr, op_local;
			if (1 == objType) {
				psr = ((DcAttrUpdateObjEntry) o).getHandler();
				op_local = ((DcAttrUpdateObjEntry) o).getOperation();
			} else {
			    parsedData.setCimTableEntry((DcAttrCimTableEntry) o);
				psr = ((DcAttrCimTableEntry) o).getHandler();
				op_local = ((DcAttrCimTableEntry) o).getOperation();
			}

		    c = null;
    		try { c = Class.forName(psr); }
	    	catch(Exception e) {
		    	dbg.log(10, "Exception in DataPacker.packDataObjs("
			    			+ objType + ", \"" 
				    		+ parsedIndex + "\", , "
						    + ", ) - Parser=" + psr);
	    		if (tr20)  e.printStackTrace();
		    	// An entry whose parser class cannot be loaded adds nothing to dataObjList.
		    	continue;
		    }

		    parsedData.setIndexString(parsedIndex);

		    parseProtocolVal(c, op_local, parsedData);

			if (1 == objType) {
				// A clone is stored so the caller's update-object entry is not changed by
				// setObjAttrData.
				auoe = (DcAttrUpdateObjEntry) ((DcAttrUpdateObjEntry) o).clone();
				auoe.setObjAttrData(parsedData);
				dataObjList.add(auoe);
				
				dbg.log(10, ".packDataObjs() UPDATEOBJS for " 
							+ mpr.getDevKey()
							+ " -- UpdateObjList=" + dataObjList
				            + ", attrName=" + AttrName 
				            + ", RawAttrVal=vector_of_rawAttrVals"
				            + ", parsedVal=" + parsedData.getParsedValue());
				
				// Update objects are added as the clone only. This skips adding the bare
				// parsedData at the bottom of the loop.
				continue;
			} else if (2 == objType) {
				pid = -1;
				if (dcObjIsAttr) {
					pid = ((DcAttribute) dcObj).getPollId();
				} else {
					pid = ((DcIngrAttrSet) dcObj).getPollId();
				}
				// Only poll ids from 1 to 9999 go to the mapper's user storage. The entry is still
				// added to dataObjList either way.
				if ((0 < pid) && (10000 > pid)) {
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

	/**
	 * Pull out rawData merging rules from this attribute
	 *
	 *   @param  type         int for the type of data: UPDATEOBJs (1) or
	 *                          cimtableinstances (2)
	 *   @param  mapper       DataMapper object
	 *   @param  dcAttr       DcAttribute object of the singleton attr
	 *   @param  dataObjs     Collection of data objects
	 *   @param  dataObjList  vector to which the parsed data objects are added.
	 *
	 */
	public void trimMergingDataObjs(int type, 
									DataMapper mapper,  
									DcAttribute dcAttr,                              
									Collection dataObjs, 
									Collection dataObjList) {
		// Vector is used so that removal from dataObjs below goes by equals on the very objects
		// collected here.
		Collection mergeParserItems = new Vector();
		
		// Pull out merge parser items into a separate collection.
		Iterator itr = dataObjs.iterator();
		while(itr.hasNext()) {
		    Object o = itr.next();
		    String psr;
		    if (1 == type) {
		    	psr = ((DcAttrUpdateObjEntry) o).getHandler();
		    } else {
		    	psr = ((DcAttrCimTableEntry) o).getHandler();
		    }
		    // Entries whose handler is CimMergeParser, matched by name without regard to case, are
		    // split out and merged together. A null handler throws here.
		    if (psr.equalsIgnoreCase("com.hp.mx.core.tools.datacollection.dataMapper.CimMergeParser")) {
		    	mergeParserItems.add(o);
		    }
		}

		// handle merging items and remove them from master list.
		if (!mergeParserItems.isEmpty()) {
		    
			// Delete items which don't need any more processing
			Iterator dels = mergeParserItems.iterator();
		    while (dels.hasNext()) {
		    	Object o = dels.next();
		    	// These entries are removed from dataObjs first, so the caller's later packing of
		    	// the remaining entries does not handle them twice.
		    	dataObjs.remove(o);
		    }

		    // Pack these items differently.
		    packDataObjs(type, mapper, "", dcAttr,true, mergeParserItems, dataObjList);
		}
	}

}
