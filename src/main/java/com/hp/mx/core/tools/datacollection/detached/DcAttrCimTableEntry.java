package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 *  Basic attribute information, broadly defined for a CIM data collection.
 */

public class DcAttrCimTableEntry
	implements Serializable 
{
	/**  WBEM Table/namespace/class name */

	private String	CimTableName = null;
	
	/**  CIM table's column to collect for this mx attribute.
	 */
	private String	CimTableCol	= null;
	
	/**
	 *	Handler for table, column to which this is an entry
	 */

	private String	Handler	= null;
	
	/**
	 *  Operation, if any, to perform on this AttrName
	 */

	private String	Operation = null;

	/**
	 *		Debug subsystem dbg(40+) - internal/detail data
	 */

	static public DebugSubsystem dbg = DcGlobals.dcDebug;
	
	/**
	 * Read once when the class is loaded, so changing the debug level later does not turn this
	 * tracing on or off.
	 */
	public static boolean tr40 = dbg.check(40)	; 
	
	/**
	 *  DcAttrCimTableEntry() -- constructor
	 */

	public DcAttrCimTableEntry()
	{
		;
	}

	/**
	 *  DcAttrCimTableEntry(cimTable) -- constructor
	 *
	 *  @param cimTable CIM table name
	 */

	public DcAttrCimTableEntry( String cimTable )
	{
		// The column, handler and operation stay null.
		setCimTableName( cimTable );
	}

	/**
	 *  DcAttrCimTableEntry(cimTable, column) -- constructor
	 *
	 *  @param cimTable CIM table name
	 *  @param column   CIM table column name
	 */

	public DcAttrCimTableEntry( String cimTable, String column )
	{
		setCimTableName( cimTable );
		setCimTableCol( column );
	}

	/**
	 *  DcAttrCimTableEntry(table, col, hdlr, op) -- constructor
	 *
	 *  @param table 	CIM table name
	 *  @param col		CIM table column name
	 *  @param hdlr 	CIM table handler
	 *  @param op		Operation if any
	 */

	public DcAttrCimTableEntry( String table, String col, String hdlr, String op )
	{
		setCimTableName( table );
		setCimTableCol( col );
		setHandler( hdlr );
		setOperation( op );

		// Only the four-argument constructor logs at level 40; the others never log.
		if ( tr40 )
		{
			dbg.log(40, "    DcAttrCimTableEntry("+table+", "+col+", "+hdlr+", "+op+") created");
		}	
	}

	/**
	 *  DcAttrCimTableEntry(table, col, op) -- constructor
	 *
	 *  @param table 	CIM table name
	 *  @param col		CIM table column name
	 *  @param op		Operation if any
	 */

	public DcAttrCimTableEntry( String table, String col, String op )
	{
		setCimTableName( table );
		setCimTableCol( col );
		// The handler stays null with this constructor.
		setOperation( op );
	}

	/**
	 *  clear() -- does nothing
	 */

	public void clear()
	{
	}

	/**
	 *  getCimTableName() -- get the CIM table name
	 */

	public String getCimTableName()
	{
		// Null unless a constructor or setter has supplied the name.
		return CimTableName;
	}
	
	/**
	 *  setCimTableName() -- set the CIM table name
	 *
	 *  @param name the CIM table name
	 */

	public void setCimTableName( String name )
	{
		CimTableName = name;
	}

	/**
	 *  getCimTableCol() -- get the CIM table column of interest
	 */

	public String getCimTableCol()
	{
		return CimTableCol;
	}

	/**
	 *  setCimTableCol() -- set the CIM table column of interest
	 *
	 *  @param column Column of interest in this CIM table
	 */

	public void setCimTableCol( String column )
	{
		CimTableCol = column;
	}

	/**
	 *  getHandler() -- get the handler for this CIM table/col
	 */

	public String getHandler()
	{
		return Handler;
	}

	/**
	 *  setHandler() -- set the handler for this table/column
	 *
	 *  @param handler Handler for this CIM table/column
	 */

	public void setHandler( String handler )
	{
		Handler = handler;
	}

	/**
	 *  getOperation() -- get the operation to perform on the data
	 *			returned for this table/column 
	 */

	public String getOperation()
	{
		return Operation;
	}

	/**
	 *  setOperation -- set the operation to perform on the data
	 *					returned for this table/column 
	 *
	 *  @param oper Operation to perform on the table data
	 */

	public void setOperation( String oper )
	{
		Operation = oper;
	}
} // class
