package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.Vector;

/**
 * A container for all the requisite information to describe an attribute type being 
 * collected. This class complements the DcAttrCimTableEntry and DcAttrUpdateObjEntry classes.
 * A vector of DcAttrCimTableEntry objects is used to record
 * the class or method calls needed to collect this attribute type, while a vector of 
 * DcAttrUpdateObjEntry objects is used to record which UpdateObjs need to run once
 * this attribute type has been collected. 
 */
public class DcAttribute implements Serializable
{
    public DcAttribute()
    {
    }

    /**
     * Fields not set by a constructor keep their declared defaults: CatId, PollId and
     * im7CatClassId are -1, Historical is true, the collect flags are false.
     */
    public DcAttribute(String aName)
    {
	setAttribName(aName);
    }

    public DcAttribute(String aName, String gName)
    {
	setAttribName(aName);
	setGroupName(gName);
    }

    public DcAttribute(String aName, String gName, int catId)
    {
	setAttribName(aName);
	setGroupName(gName);
	setCatId(catId);
    }

    /**
     * The String catId must parse as an int or the constructor throws NumberFormatException.
     */
    public DcAttribute(String aName, String gName, String catId)
    {
	setAttribName(aName);
	setGroupName(gName);
	setCatId(catId);
    }

    public DcAttribute(String aName, String gName, String cName, int catId)
    {
	setAttribName(aName);
	setGroupName(gName);
	setCatName(cName);
	setCatId(catId);
    }

    public DcAttribute(String aName, String gName, String cName, String catId)
    {
	setAttribName(aName);
	setGroupName(gName);
	setCatName(cName);
	setCatId(catId);
    }

    /**
     * This constructor is used to make an alternate name version of an existing 
     * DcAttribute (only the attribute name differs).
     * @param String aName Name of the Attribute
     * @param DcAttribute dcAttr DcAttribute to duplicate for the alternate name case 
     */
    public DcAttribute(String aName, DcAttribute dcAttr)
    {
	// Every other field is taken from dcAttr; the Vectors are shared, not copied, so adding
	// entries through either object changes both.
	setAttribName(aName);
	setCatId(dcAttr.getCatId());
	setCatName(dcAttr.getCatName());
	// The same CimTableEntries Vector is now held by both attributes.
	setCimTableEntries(dcAttr.getCimTableEntries());
	setCollectHpuxDmi(dcAttr.getCollectHpuxDmi());
	setCollectHpuxWbem(dcAttr.getCollectHpuxWbem());
	setCollectLinuxWbem(dcAttr.getCollectLinuxWbem());
	setCollectSnmp(dcAttr.getCollectSnmp());
	setCollectWinDmi(dcAttr.getCollectWinDmi());
	setCollectWmi(dcAttr.getCollectWmi());
	// Shares the source's duplicate name list; when the source has no list yet this stays null
	// until addDupAttrName creates one.
	setDupAttrNames(dcAttr.getDupAttrNames());
	setGroupName(dcAttr.getGroupName());
	setHandler(dcAttr.getHandler());
	setHistorical(dcAttr.getHistorical());
	setIm7CatClassId(dcAttr.getIm7CatClassId());
	setKeyData(dcAttr.getKeyData());
	setOperation(dcAttr.getOperation());
	setPollId(dcAttr.getPollId());
	setSetName(dcAttr.getSetName());
	setUpdateObjEntries(dcAttr.getUpdateObjEntries());
        setPreferredProtocol(dcAttr.getPreferredProtocol());
    }

    public void clear()
    {
    }

    public int getCatId()
    {
	return CatId;
    }
    public void setCatId(int cId)
    {
	CatId = cId;
    }

    /**
     * Store the category Id string after converting it into an integer.
     * @param String cId  Category Id string to convert to int
     */
    public void setCatId(String cId)
    {
	// Throws NumberFormatException for null, empty or non-numeric input, leaving CatId unchanged.
	// "12" is stored as 12.
	Integer Id = new Integer(cId);
	CatId = Id;
    }

    /** 
     * The category name string.
     */
    public String getCatName()
    {
	return CatName;
    }
    public void setCatName(String cName)
    {
	CatName = cName;
    }


    /**
     * The group name string, eg. CIM_ComputerSystem.
     */
    public String getGroupName()
    {
	return GroupName;
    }
    public void setGroupName(String gName)
    {
	GroupName = gName;
    }

    /**
     * Used to group DcAttributes into logical sets.
     * @return String SetName
     */
    public String getSetName()
    {
	return SetName;
    }
    /**
     * Used to group DcAttributes into logical sets.
     * @param String sName Set name to use in grouping attributes
     */
    public void setSetName(String sName)
    {
	SetName = sName;
    }

    /**
     * Stores the string of the attribute name
     * ie. for ID group attributeName = ManufacturerName
     */
    public String getAttribName()
    {
	return AttribName;
    }
    public void setAttribName(String aName)
    {
	AttribName = aName;
    }

    /**
     * Stores the boolean of whether the attribute is a key attribute.
     */
    public boolean getKeyData()
    {
	return KeyData;
    }
    public void setKeyData(boolean keydata)
    {
	KeyData = keydata;
    }
    public void setKeyData(String keydata)
    {
	// Only the exact lowercase "true" gives true; "TRUE" or "yes" give false, and a null argument
	// throws NullPointerException.
	KeyData = keydata.equals("true");
    }

    /**
     * Stores the boolean of whether the attribute is marked historical or not. Boolean
     */
    public boolean getHistorical()
    {
	return Historical;
    }
    public void setHistorical(boolean hist)
    {
	Historical = hist;
    }
    public void setHistorical(String hist)
    {
	// Matches exactly "true"; anything else clears the default of true, and null throws
	// NullPointerException.
	Historical = hist.equals("true");
    }

    /**
     * Stores the poll Id for the attribute. Int
     */
    public int getPollId()
    {
	return PollId;
    }
    /**
     * Store the poll Id for the attribute. 
     */
    public void setPollId(int pollId)
    {
	PollId = pollId;
    }
    /**
     * Store the poll Id for the attribute. 
     * If pollId is null or "", 
     *   it is ignored and the current poll Id is kept
     * else
     *   it's converted into an int and stored
     * @params String pId Poll Id value
     */
    public void setPollId(String pId) 
    {
	// Null and "" leave the current value, -1 unless already set; any other non-numeric text still
	// throws NumberFormatException.
	if(null!=pId && !pId.equalsIgnoreCase(""))
	{
	    Integer Id = new Integer(pId);
	    PollId = Id;
	}
    }

    /**
     * Stores the IM7 category class id for the attribute. Int
     */
    public int getIm7CatClassId()
    {
	return im7CatClassId;
    }
    /**
     * Store the IM7 category class id for the attribute. 
     * @params int cId cat class Id
     */
    public void setIm7CatClassId(int cId) 
    {
	im7CatClassId = cId;
    }
    /**
     * Store the IM7 category class id for the attribute. 
     * If id is null or "", 
     *   it is ignored and the current id is kept
     * else
     *   it's converted into an int and stored
     * @params String id cat class Id
     */
    public void setIm7CatClassId(String id) 
    {
	// Same rule as setPollId(String): null or "" keep the current id, other text must parse as an
	// int.
	if(null!=id && !id.equalsIgnoreCase(""))
	{
	    Integer Id = new Integer(id);
	    im7CatClassId = Id;
	}
    }

    /**
     * Stores the boolean of whether the attribute must be collected using SNMP
     */
    public boolean getCollectSnmp()
    {
	return CollectSnmp;
    }
    public void setCollectSnmp(boolean doSnmp)
    {
	CollectSnmp = doSnmp;
    }
    public void setCollectSnmp(String s)
    {
	// Exact, case-sensitive match on "true"; the other String setters for collect flags follow the
	// same rule.
	CollectSnmp = s.equals("true");
    }

    /**
     * Stores the boolean of whether the attribute must be collected using Windows DMI
     */
    public boolean getCollectWinDmi()
    {
	return CollectWinDmi;
    }
    public void setCollectWinDmi(boolean doWinDmi)
    {
	CollectWinDmi = doWinDmi;
    }
    public void setCollectWinDmi(String s)
    {
	CollectWinDmi = s.equals("true");
    }

    /**
     * Stores the boolean of whether the attribute must be collected using Windows
     * Management Instrumentation (Windows WBEM).
     *
     * WMI is the name Microsoft has given to their implementation of WBEM.
     */
    public boolean getCollectWmi()
    {
	return CollectWmi;
    }
    public void setCollectWmi(boolean doWmi)
    {
	CollectWmi = doWmi;
    }
    public void setCollectWmi(String s)
    {
	CollectWmi = s.equals("true");
    }

    /**
     * Stores the boolean of whether the attribute must be collected using Linux
     * WBEM.
     */
    public boolean getCollectLinuxWbem()
    {
	return CollectLinuxWbem;
    }
    public void setCollectLinuxWbem(boolean doLinuxWbem)
    {
	CollectLinuxWbem = doLinuxWbem;
    }
    public void setCollectLinuxWbem(String s)
    {
	CollectLinuxWbem = s.equals("true");
    }

    /**
     * Stores the boolean of whether the attribute must be collected using HPUX WBEM
     */
    public boolean getCollectHpuxWbem()
    {
	return CollectHpuxWbem;
    }
    public void setCollectHpuxWbem(boolean doHpuxWbem)
    {
	CollectHpuxWbem = doHpuxWbem;
    }
    public void setCollectHpuxWbem(String s)
    {
	CollectHpuxWbem = s.equals("true");
    }

    /**
     * Stores the boolean of whether the attribute must be collected using HPUX DMI
     */
    public boolean getCollectHpuxDmi()
    {
	return CollectHpuxDmi;
    }
    public void setCollectHpuxDmi(boolean doHpuxDmi)
    {
	CollectHpuxDmi = doHpuxDmi;
    }
    public void setCollectHpuxDmi(String s)
    {
	CollectHpuxDmi = s.equals("true");
    }
    
    /**
     * Stores the preferred protocol to use to collect this attribute
     */
    public String getPreferredProtocol()
    {
        return preferredProtocol;
    }
    
    public void setPreferredProtocol(String preferredProtocol)
    {
        // Null is stored as "", so getPreferredProtocol never returns null.
        this.preferredProtocol = preferredProtocol != null ? preferredProtocol : "";
    }

    /**
     * The Vector of DcAttrCimTableEntry objects that describe the method or class calls
     * needed to collect the data for this attribute.
     * @return Vector CimTableEntries 
     */
    public Vector getCimTableEntries()
    {
	return CimTableEntries;
    }
    /**
     * This sets a complete Vector of DcAttrCimTableEntries for a DcAttribute
     * @params Vector cimTabEntries Vector of DcAttrCimTableEntry objects to set for this
     *    DcAttribute
     */
    public void setCimTableEntries(Vector cimTabEntries)
    {
	// The caller's Vector is stored directly, not copied; a null here makes a later
	// addCimTableEntry throw NullPointerException.
	CimTableEntries = cimTabEntries;
	if(tr40)
	{
	    if(null!=CimTableEntries)
	    {
		dbg.log(40,"  DcAttributes.setCimTableEntries -- size="+CimTableEntries.size());
	    }
	}
    }
    /**
     * This adds a new DcAttrCimTableEntry to the current DcAttrCimTableEntry Vector
     * associated with the current DcAttribute.
     * Note: It only add the DcAttrCimTableEntry if it isn't already in the Vector
     *       for this DcAttribute
     * @params DcAttrCimTableEntry newEntry - The new DcAttrCimTableEntry to add
     */
    public void addCimTableEntry(DcAttrCimTableEntry newEntry)
    {
	// Duplicate check uses equals() of DcAttrCimTableEntry; the Vector starts empty, not null,
	// unless set to null.
	if(CimTableEntries.contains(newEntry))
	    return;

	CimTableEntries.addElement(newEntry);
	if(tr50) dbg.log(50,"    DcAttribute.addCimTableEntry("+newEntry+")");
    }


    /**
     * This is the Vector of DcAttrUpdateObjEntry objects for this DcAttribute
     * @return Vector UpdateObjsEntries  
     */
    public Vector getUpdateObjEntries()
    {
	return UpdateObjEntries;
    }
    /**
     * This sets the entire Vector of UpdateObj entries for this DcAttribute
     * @params Vector updateObjEntries a vector of DcAttrUpdateObjEntry instances 
     */
    public void setUpdateObjEntries(Vector updateObjEntries)
    {
	UpdateObjEntries = updateObjEntries;
	if(tr40)
	{
	    if(null!=updateObjEntries)
	    {
		dbg.log(40,"  DcAttributes.setUpdateObjEntries -- size="+UpdateObjEntries.size());
	    }
	}
    }
    /**
     * This adds a new DcAttrUpdateObjEntry to the current DcAttrUpdateObjEntry Vector
     * associated with the current DcAttribute.
     * Note: It only add the DcAttrUpdateObjEntry if it isn't already in the Vector
     *       for this DcAttribute
     * @param newEntry The new DcAttrUpdateObjEntry to add
     */
    public void addUpdateObjEntry(DcAttrUpdateObjEntry newEntry)
    {
	// UpdateObjEntries starts null, so the Vector is created on the first add.
	if(null==UpdateObjEntries)
	{
	    UpdateObjEntries = new Vector();
	}
	if(UpdateObjEntries.contains(newEntry))
	    return;

	UpdateObjEntries.addElement(newEntry);
    }

    /**
     * Some DcAttribute names are a 'representative attribute' name that references logical
     * set of duplicate 'physical attributes'. 
     * DcAttribute objects for representative attributes have a list
     * of the duplicate 'physical attributes'. 
     * Add a new duplicate attribute name to the list. 
     * Note that we do not add names already in the list.
     * @param dupAttrName is the new duplicate attribute name to add to the list.
     */
    public void addDupAttrName(String dupAttrName)
    {
	// The list is created lazily; getDupAttrNames returns null until a name is added or a list is
	// set.
	if(null==dupAttrNames)
	{
	    dupAttrNames = new Vector();
	}
	// The same name is stored only once, so the list holds distinct names.
	if(dupAttrNames.contains(dupAttrName))
	    return;

	dupAttrNames.addElement(dupAttrName);
    }
    /**
     * Some DcAttribute names are a 'representative attribute' name that references logical
     * set of duplicate 'physical attributes'. 
     * DcAttribute objects for representative attributes have a list
     * of the duplicate 'physical attributes'. 
     * Replace the list of duplicate attribute names with the given list
     */
    public void setDupAttrNames(Vector dupAttrNameList)
    {
	dupAttrNames = dupAttrNameList;
	if(tr40)
	{
	    if(null!=dupAttrNames)
	    {
		dbg.log(40,"  DcAttributes.setDupAttrNames -- size="+dupAttrNames.size());
	    }
	}
    }
    public Vector getDupAttrNames()
    {
	return dupAttrNames;
    }

    public String getHandler()
    {
	return Handler;
    }

    public void setHandler(String handler)
    {
	Handler = handler;
    }

    public String getOperation()
    {
	return Operation;
    }

    public void setOperation(String oper)
    {
	Operation = oper;
    }

    public Vector getCohortsNames() 
    {
	// Attributes with no set name have no cohorts; the result is then null rather than an empty
	// Vector.
	if (null == SetName) return null;

	return DcAllAttribCats.getSetAttributeNames(SetName);
    }

    /**
     * The trace flags are read once at class load, so changing the debug level later does not
     * affect these checks.
     */
    public static DebugSubsystem dbg = DcGlobals.dcDebug;
    public static boolean tr40 = dbg.check(40);
    public static boolean tr50 = dbg.check(50);
    // private variables ...
    // category info -- describe what kind of data this is
    private int CatId = -1;
    private String CatName = null;
    private String AttribName = null;    /* this attribute's name */
    private boolean KeyData = false;     /* Attribute is a key attribute */
    private boolean Historical = true;      /* Data is historical */
    private int PollId = -1;             /* Poll id of a polled attribute */
    private String preferredProtocol = "";     //Keeps the preferred protocol to use for collecting this attribute
    private String GroupName = null;
    private String SetName = null;

    // protocols and whether they can be sources for this attribute ...
    private boolean CollectSnmp = false;
    private boolean CollectWinDmi = false;
    private boolean CollectWmi = false;
    private boolean CollectLinuxWbem = false;
    private boolean CollectHpuxWbem = false;
    private boolean CollectHpuxDmi = false;

    private Vector CimTableEntries = new Vector();
    private Vector UpdateObjEntries = null;
    private String Handler = null;
    private String Operation = null;
    private int im7CatClassId = -1;
    private Vector dupAttrNames = null;
}
