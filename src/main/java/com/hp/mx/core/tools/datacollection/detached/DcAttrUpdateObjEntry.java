package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 *  Basic attribute information
 */

public class DcAttrUpdateObjEntry
	implements Serializable 
{
	/**  The name of the MX entity posing the attrib */

	private String	ObjName = null;

	/**  The attribute name wanted to be updated */

	private String	ObjAttrib	= null;

	/**  The attribute data itself. This is the collected sum results to be added
	 *   to the attrib data of multiple entities
	 */

	private ParsedDetachedData ObjAttrData = null;

	/**  The method for this item ... may be empty
	 */

	private String	ObjMethod = null;
	
	/**
	 *	Handler for table data related to this AttrName
	 */

	private String	Handler	= null;
	
	/**
	 *  Operation, if any, to perform on this ObjAttrib
	 */

	private String	Operation = null;

	/**
	 *		Debug subsystem dbg(40+) - internal/detail data
	 */

	static public DebugSubsystem dbg = DcGlobals.dcDebug;
	
	/**
	 * Read once when the class is loaded, so changing the debug level later does not affect the
	 * tracing in the constructors.
	 */
	public static boolean tr40 = dbg.check(40)	; 
	
	/**
	 *  DcAttrUpdateObjEntry() -- constructor
	 */

	public DcAttrUpdateObjEntry()
	{
		;
	}

	/**
	 *  DcAttrUpdateObjEntry(oName) -- constructor
	 *
	 *  @param oName Object name
	 */

	public DcAttrUpdateObjEntry( String oName )
	{
		// Every other field stays null.
		setObjName( oName );
	}

	/**
	 *  DcAttrUpdateObjEntry(oName, oAttr) -- constructor
	 *
	 *  @param oName Object name
	 *  @param oAttr Object Attribute
	 */

	public DcAttrUpdateObjEntry( String oName, String oAttr )
	{
		setObjName( oName );
		setObjAttrib( oAttr );
	}

	/**
	 *  DcAttrUpdateObjEntry(oName, oAttr, oMeth) -- constructor
	 *
	 *  @param oName   MX object name
	 *  @param oAttr   Object Attribute wanted to update
	 *  @param oMeth   Object method
	 */

	public DcAttrUpdateObjEntry( String oName, String oAttr, String oMeth )
	{
		setObjName( oName );
		setObjAttrib( oAttr );
		setObjMethod( oMeth );
		// Only the three- and five-argument constructors log.
		if ( tr40 )
		{
			dbg.log(40, "    DcAttrUpdateObjEntry("+oName+", "+oAttr+", "+oMeth+") created");
		}	
	}

	/**
	 *  DcAttrUpdateObjEntry(oName, oAttr, oMeth, aHdlr, op) -- constructor
	 *
	 *  @param oName      MX object name
	 *  @param oAttr      Object Attribute
	 *  @param oMeth      Object method
	 *  @param aHdlr 	  Handler table/column
	 *  @param op		  Operation if any
	 */

	public DcAttrUpdateObjEntry( String oName, String oAttr, String oMeth, String aHdlr, String op )
	{
		setObjName( oName );
		setObjAttrib( oAttr );
		setObjMethod( oMeth );
		setHandler( aHdlr );
		setOperation( op );

		if ( tr40 )
		{
			dbg.log(40, "    DcAttrUpdateObjEntry("+oName+", "+oAttr+", "+oMeth+", "+aHdlr+", "+op+") --");
		}	
	}
	
	/**
	 *  clear() -- does nothing
	 */

	public void clear()
	{
	}

	/**
	 *  getObjName() -- get the name of the MX object 
	 */

	public String getObjName()
	{
		return ObjName;
	}
	
	/**
	 *  setObjName() -- set the mx entities name of interest for collection
	 *
	 *  @param oName the MX object name
	 */

	public void setObjName( String oName )
	{
		ObjName = oName;
	}

	/**
	 *  getObjAttrib() -- get the object attribute name  of interest for collection
	 */

	public String getObjAttrib()
	{
		return ObjAttrib;
	}

	/**
	 *  setObjAttrib() -- set the attribute name of interest for collection
	 *
	 *  @param oAttr The object attribute of interest on MX entity
	 */

	public void setObjAttrib( String oAttr )
	{
		ObjAttrib = oAttr;
	}

	/**
	 *  getObjAttrData() -- get the object attribute's data
	 */

	public ParsedDetachedData getObjAttrData()
	{
		return ObjAttrData;
	}
	
	/**
	 *  setObjAttrData() -- set the object attribute's data
	 *
	 *  @param oAttrData The object attribute data
	 */

	public void setObjAttrData( ParsedDetachedData oAttrData )
	{
		// The object is stored as given, so a caller that changes it later also changes this
		// entry.
		ObjAttrData = oAttrData;
	}

	/**
	 *  getObjMethod() -- get the method name for the entry (if any)
	 */

	public String getObjMethod()
	{
		return ObjMethod;
	}
	
	/**
	 *  setObjMethod() -- set the method name of interest for collection
	 *
	 *  @param oMeth The method name
	 */

	public void setObjMethod( String oMeth )
	{
		ObjMethod = oMeth;
	}

	/**
	 *  getHandler() -- get the handler for this table/column
	 */

	public String getHandler()
	{
		return Handler;
	}

	/**
	 *  setHandler() -- set the handler for this AttrName
	 *
	 *  @param handler Handler/names space of interest for this attr name
	 */

	public void setHandler( String handler )
	{
		Handler = handler;
	}

	/**
	 *  getOperation() -- get the operation to perform on the data
	 *			returned for this AttrName
	 */

	public String getOperation()
	{
		return Operation;
	}

	/**
	 *  setOperation() -- set the operation to perform on the data
	 *					 returned for this AttrName
	 *
	 *  @param oper Operation to perform on the data
	 */

	public void setOperation( String oper )
	{
		Operation = oper;
	}

	/*******************************************************************
	 *	For our convenience, we have a clone method
	 */
 
	public Object clone()
	{
		// Shallow copy: the clone shares the same ParsedDetachedData object with this entry, so
		// changing that data through one is seen through the other.
		DcAttrUpdateObjEntry auoe = new DcAttrUpdateObjEntry();
		auoe.setHandler( Handler);
		auoe.setObjAttrData( ObjAttrData );
		auoe.setObjAttrib( ObjAttrib);
		auoe.setObjMethod( ObjMethod);
		auoe.setObjName( ObjName);
		auoe.setOperation( Operation);

		return auoe;
	}
	
} // class
