package com.hp.mx.core.tools.datacollection.detached;

import java.io.Serializable;
import java.util.Vector;

/**
 *  Basic holder for all active-Content attributes of an Mx object type.
 *	Keeps upper Category level above the level of groups.
 */

public class DcAttribCat
	implements Serializable 
{
	/**
	 *  Name of the category
	 */

	private String CatName = null;

	/**
	 *  Internal Id given to this category
	 */

	private int CatId = -1;

	/**
	 *	Group of attribs for this category
	 */

	private Vector GroupList = new Vector();
	
	/**
	 * 	public DcAttribCat() -- constructor
	 */

	public DcAttribCat()
	{	
		;
	}

	/**
	 * 	public DcAttribCat( id ) -- constructor
	 *	@param id      - the unique CatId
	 */

	public DcAttribCat( String id )
	{	
		setCatId( id );
	}

	/**
	 * 	public DcAttribCat( id ) -- constructor
	 *	@param id      - the unique CatId
	 */

	public DcAttribCat( int id )
	{
		setCatId( id );

	}

	/**
	 *  void clear() -- does nothing
	 */

	public void clear()
	{
	}

	/**
	 *  String getCatName() -- to get Category name of obj 
	 *
	 *	@return The Category objects name
	 */

	public String getCatName()
	{
		return CatName;
	}

	/**
	 *  void setCatName( String aName ) -- sets the category name
	 *
	 *	@param aName      - objects category name
	 */

	public void setCatName( String aName )
	{
		CatName = aName;
	}

	/**
	 *  int getCatId() -- to get Category id obj 
	 *
	 *	@return The Category objects id
	 */

	public int getCatId()
	{
		return CatId;
	}

	/**
	 *  public void setCatId( int id ) -- sets the category id
	 *
	 *	@param id      - objects category id
	 */

	public void setCatId( int id )
	{
		CatId = id;
	}

	/**
	 * 	public void setCatId( String id ) : sets the integer CatId
	 *  @param id  String giving id 
	 */

	public void setCatId( String id )
	{	
		// convert String to Integer 
		Integer Id = new Integer( id ); 
		// A string that is not a valid integer throws NumberFormatException, and CatId keeps its
		// old value.
		CatId = Id.intValue();
	}

	/**
	 * 	Vector getAttribGroupList() -- to get the vector of groups set so far
	 */

	public Vector getAttribGroupList()
	{
		// The live Vector is returned, so callers who change it change this category's groups.
		return GroupList;
	}

	/**
	 * 	void addAttribGroup( DcAttribGroup grp ) -- to append a group to the vector
	 */

	public void addAttribGroup( DcAttribGroup grp )
	{
		// Groups are kept in the order they are added, and duplicates are allowed.
		GroupList.addElement( grp );
	}
	
}
// class
