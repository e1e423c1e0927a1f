package com.hp.mx.core.tools.datacollection.detached;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class represents a set of related attributes that must
 * be collected simultaneously, either because the attributes
 * are retrieved in the same query, or because some other
 * aspect of the attribute set demands they be treated as
 * related.
 * 
 * Generally a set of related attributes are those for which the
 * user should be prevented from selecting some attributes
 * leaving out others in the list of items to provide to
 * the get data action.
 * 
 * The attributes referenced within this class are "Ingr" or
 * Ingredient Attributes.
 * 
 * The set also carries a collection of Update Obj entries,
 * each represented with a DcAttrUpdateObjEntry entry, and a
 * collection of CIM table entries.
 * 
 * @see com.hp.mx.core.tools.datacollection.detached.DcAllAttribCats
 * @see com.hp.mx.core.tools.datacollection.detached.DcAttribute
 * @see com.hp.mx.core.tools.datacollection.detached.DcAttrCimTableEntry
 * @see com.hp.mx.core.tools.datacollection.detached.DcAttrUpdateObjEntry
 */


public class DcIngrAttrSet  implements Serializable {
 
	/**
	 * -1 means no category has been assigned yet; either setCatId overload replaces it.
	 */
	private int CatId = -1;
	private String GroupName = (String) null;
	private String SetName = (String) null;
	private boolean KeyData = false;
	/**
	 * Sets are historical by default, while every protocol flag below starts false until it is
	 * set.
	 */
	private boolean Historical = true;
	// -- if the pollConfig supplies the id, we will store it here as well
	private int PollId = -1;	
	private boolean CollectSnmp = false;
	private boolean CollectWinDmi = false;
	private boolean CollectWmi = false;
	private boolean CollectLinuxWbem = false;
	private boolean CollectHpuxWbem = false;
	private boolean CollectHpuxDmi = false;
	/**
	 * The CIM table and attribute lists are created empty, so their getters never return null.
	 */
	private Vector CimTableEntries = new Vector();
	// -- created on the first addUpdateObjEntry call
	private Vector UpdateObjEntries = (Vector) null;
	private Vector AttribList = new Vector();
	
	/**
	 * Leaves the name null and CatId at -1 until the setters are called.
	 */
	public DcIngrAttrSet() {}
	public DcIngrAttrSet(String sName) {
		setSetName(sName);
	}
	public DcIngrAttrSet(String sName, String catId) {
		setSetName(sName);
		setCatId(catId);
	}
	public DcIngrAttrSet(String sName, int catId) {
		setSetName(sName);
		setCatId(catId);
	}
	/**
	 * Deliberately does nothing; the lists and flags keep their contents.
	 */
	public void clear() {}
		
	public int getCatId() { return CatId; }
	public void setCatId( int cId ) {CatId = cId;}
	/**
	 * Parses a decimal string such as "12" into 12. A null or non-numeric string throws
	 * NumberFormatException, and CatId is left unchanged.
	 */
	public void setCatId( String cId ) { 
		Integer Id = new Integer( cId );
		CatId = Id.intValue();
	}
	public String getGroupName() { return GroupName; }
	public void setGroupName( String gName ) {GroupName = gName;}
	public String getSetName() { return SetName; }
	public void setSetName( String sName ) {SetName = sName;}
	
	public boolean getKeyData() { return KeyData; }
	public void setKeyData( boolean keydata ) {KeyData = keydata;}
	/**
	 * Only the exact lowercase "true" sets the flag, so "TRUE" or "yes" clear it. A null argument
	 * throws NullPointerException.
	 */
	public void setKeyData( String keydata ) {
		KeyData = keydata.equals("true");
	}
	
	public boolean getHistorical() { return Historical; }
	public void setHistorical( boolean hist ) {Historical = hist;}
	/**
	 * Same parsing rule as setKeyData(String): only exact "true" gives true.
	 */
	public void setHistorical( String hist ) {
		Historical = hist.equals("true");
	}

	public int getPollId() { return PollId; }
	public void setPollId( int pollId ) { PollId = pollId; }
	/**
	 * Parses like setCatId(String); bad input throws before PollId changes.
	 */
	public void setPollId( String pId ) { 
		Integer Id = new Integer( pId );
		PollId = Id.intValue();
	}	
	
	/**
	 * Returns the live Vector, so callers that modify it change this set.
	 */
	public Vector getCimTableEntries() { return CimTableEntries; }
	public void addCimTableEntry( DcAttrCimTableEntry newEntry ) {
		CimTableEntries.addElement(newEntry);
	}
	
	public Vector getUpdateObjEntries() { return UpdateObjEntries; }
	/**
	 * Creates the Vector lazily, on the first add.
	 */
	public void addUpdateObjEntry( DcAttrUpdateObjEntry newEntry ) {
		if ( null == UpdateObjEntries )
			UpdateObjEntries = new Vector();
		
		UpdateObjEntries.addElement(newEntry);
	}
		
	/**
	 * Returns the live list. FillDetItemLists walks it to expand a set into its member names.
	 */
	public Vector getAttribList() { return AttribList; }	
	public int getAttribCount() { return AttribList.size(); }	
	public void addAttrib( DcAttribute attrib ) {
		AttribList.addElement(attrib);
	}

	public boolean getCollectSnmp() { return CollectSnmp; }
	public void setCollectSnmp( boolean doSnmp ) {CollectSnmp = doSnmp;}
	/**
	 * All the String protocol setters accept only exact "true"; a null argument throws
	 * NullPointerException.
	 */
	public void setCollectSnmp( String s ) {
		CollectSnmp = s.equals("true");
	}
	
	public boolean getCollectWinDmi() { return CollectWinDmi; }
	public void setCollectWinDmi( boolean doWinDmi ) {CollectWinDmi = doWinDmi;}
	public void setCollectWinDmi( String s ) {
		CollectWinDmi = s.equals("true");
	}
	
	public boolean getCollectWmi() { return CollectWmi; }
	public void setCollectWmi( boolean doWmi ) {CollectWmi = doWmi;}
	public void setCollectWmi( String s ) {
		CollectWmi = s.equals("true");
	}
	
	public boolean getCollectLinuxWbem() { return CollectLinuxWbem; }
	public void setCollectLinuxWbem( boolean doLinuxWbem ) {CollectLinuxWbem = doLinuxWbem;}
	public void setCollectLinuxWbem( String s ) {
		CollectLinuxWbem = s.equals("true");
	}

	public boolean getCollectHpuxWbem() { return CollectHpuxWbem; }
	public void setCollectHpuxWbem( boolean doHpuxWbem ) {CollectHpuxWbem = doHpuxWbem;}
	public void setCollectHpuxWbem( String s ) {
		CollectHpuxWbem = s.equals("true");
	}

	public boolean getCollectHpuxDmi() { return CollectHpuxDmi; }
	public void setCollectHpuxDmi( boolean doHpuxDmi ) {CollectHpuxDmi = doHpuxDmi;}
	public void setCollectHpuxDmi( String s ) {
		CollectHpuxDmi = s.equals("true");
	}

}
