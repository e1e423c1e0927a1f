package com.hp.mx.core.tools.datacollection.detached;

import java.io.Serializable;
import java.util.Vector;

/**
 *  Basic holder for all active-Content attributes of an Mx object type.
 *	Make up one or more group and finally the DcAttribList.
 */

public class DcAttribGroup
	implements Serializable 
{
	/**
	 *  Id of the category this group belongs to
	 */

	private int CatId = -1;

	/**
	 *  Name of the group/ mapName (name used in dataMapping Db table)
	 */

	private String GrpName = null;

	/**
	 *  Id of group/ mapping of KeyData
	 */

	private int KeyDataId = -1;
	
	/**
	 *	List of attribs for this content
	 */

	private Vector AttribList = new Vector();

	/**
	 *  List of dataCollection query sets this group uses
	 */

	private Vector SetList = new Vector();

	/**
	 * 	public DcAttribGroup() -- constructor
	 */

	public DcAttribGroup()
	{
		;
	}
	
	/**
	 * 	public DcAttribGroup( String name ) -- constructor
	 */

	public DcAttribGroup( String name )
	{
		setGroupName( name );
	}

	/**
	 * 	public DcAttribGroup( String groupName, int catId ) -- constructor
	 */

	public DcAttribGroup( String groupName, int catId )
	{
		// The category id stays -1 unless it is set here or by a setter.
		setCatId( catId );
		setGroupName( groupName );

	}

	/**
	 * 	public DcAttribGroup( String groupName, String catId ) -- constructor
	 */

	public DcAttribGroup( String groupName, String catId )
	{
		setCatId( catId );
		setGroupName( groupName );
	}

	/**
	 *  void clear() -- does nothing
	 */

	public void clear()
	{
	}

	/**
	 *  int getCatId() -- to get the category Id
	 *
	 *	@return The objects category Id
	 */

	public int getCatId()
	{
		return CatId;
	}

	/**
	 *  void setCatId( cId ) -- sets the category Id
	 *
	 *	@param cId      - objects category Id
	 */

	public void setCatId( int cId )
	{
		CatId = cId;
	}
     
	/**
	 * 	public void setCatId( String cId ) : sets the integer CatId
	 *  @param cId  String giving id 
	 */

	public void setCatId( String cId )
	{	
		// convert String to Integer 
		Integer Id = new Integer( cId ); 
		// A string that is not a valid integer throws NumberFormatException, and CatId keeps its
		// old value.
		CatId = Id.intValue();
	}

	/**
	 *  String getGroupName() -- to get the group name
	 *
	 *	@return The objects group name
	 */

	public String getGroupName()
	{
		return GrpName;
	}

	/**
	 *  void setGroupName( aName ) -- sets the group name
	 *
	 *	@param aName      - objects group name
	 */

	public void setGroupName( String aName )
	{
		GrpName = aName;
	}

	/**
	 *  int getKeyDataId() -- to get the keyDataId
	 *
	 *	@return The objects keyDataId
	 */

	public int getKeyDataId()
	{
		return KeyDataId;
	}

	/**
	 *  void setKeyDataId( id ) -- sets the objects keyDataId
	 *
	 *	@param id      - objects keyData Id
	 */

	public void setKeyDataId( int id )
	{
		KeyDataId = id;
	}
     
	/**
	 * 	public void setKeyDataId( String id ) : sets integer KeyDataId
	 *  @param id  String giving id
	 */

	public void setKeyDataId( String id )
	{	
		// convert String to Integer 
		Integer Id = new Integer( id ); 
		// A string that is not a valid integer throws NumberFormatException, and KeyDataId keeps
		// its old value.
		KeyDataId = Id.intValue();
	}

	/**
	 * 	Vector getAttribList() -- to get the vector of attribs set so far
	 */

	public Vector getAttribList()
	{
		// The live Vector is returned, so callers who change it change this group's attributes.
		return AttribList;
	}

	/**
	 * 	void addAttrib( DcAttribute attrib ) -- to append an attr to the vector 
	 */

	public void addAttrib( DcAttribute attrib )
	{
		AttribList.addElement( attrib );
	}

	/**
	 * 	Vector getSetList() -- to get the vector of query sets added so far
	 */

	public Vector getSetList()
	{
		// The live Vector is returned, so callers who change it change this group's query sets.
		return SetList;
	}

	/**
	 * 	void addSet( DcIngrAttrSet set ) -- to append a query set to the vector 
	 */

	public void addSet( DcIngrAttrSet set )
	{
		SetList.addElement( set );
	}
	
}
// class
