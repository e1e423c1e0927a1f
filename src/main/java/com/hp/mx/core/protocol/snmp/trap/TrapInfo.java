package com.hp.mx.core.protocol.snmp.trap;

import java.util.Vector;

/**
 * This is a container class which would deal with the various attributes of a trap
 * which are sent by the agent for processing.
 * The various attributes of the trap are accordingly stored/set in the object of this
 * class. This object is then passed to {@link com.hp.mx.core.protocol.snmp.trap.components.TrapProcessor}
 * for further processing of the trap.
 *
 * @see com.hp.mx.core.protocol.snmp.trap.components.TrapProcessor
 */
public class TrapInfo {
    /**
	 * Trap enterprise string
	 *
	 */
	String trapEnterprise;
	
	/**
	 * Trap generator IP Address string.
	 *
	 */
	String trapAddress;
	
    /**
	 * Trap stack IP Address string.
	 *
	 */
	String trapStackAddress;	
	
    /**
	 * Trap generic Id string
	 *
	 */
	String trapGenericId;
	
	/**
	 * Trap specific Id string
	 *
	 */	
	String trapSpecificId;
	
	/**
	 * Trap time string
	 *
	 */    
	String trapTime;
	
	/**
	 * Community string
	 *
	 */	
	String trapCommunity;
	
	/**
	 * Varbind count
	 *
	 */	
	int trapVarbindCount;
	
	/**
	 * Vector containing the types of the varbinds received in the trap.
	 *
	 */
	Vector trapVarbindType;
	
	/**
	 * Vector containing the names of the varbinds received in the trap
	 *
	 */	
	Vector trapVarbindName;
	
	/**
	 * Vector containing the values of the varbinds received in the trap.
	 *
	 */
	Vector trapVarbindValue;

    /*
    * isResend flag.
    */
    boolean isResend = false;


    /**
	 * Constructs an instance class with initialized properties and empty vectors
	 * that can store initialCapacity number of varbinds.
	 */
	public TrapInfo()
	// constructor - Initialize the string properties to default values.
	{
		// Every field starts non-null, so getters return a usable default before any setter runs;
		// the generic id defaults to "6" and the specific id to "0".
		trapEnterprise = new String("");
		trapAddress = new String("0.0.0.0");
        trapStackAddress = new String("0.0.0.0");
		trapGenericId = new String("6");
		trapSpecificId = new String("0");
		trapTime = new String("0");
		trapCommunity = new String("public");
		// Initial capacity 4, growing by 2 per expansion; the three varbind vectors are kept
		// index-aligned so that entry i in each describes the same varbind.
		trapVarbindType = new Vector(4,2);
		trapVarbindName = new Vector(4,2);
		trapVarbindValue = new Vector(4,2);
	}


    /**
	 * Sets the trapEnterprise string in the object
	 *
	 */
	public void setTrapEnterprise(String trapEnterpriseStr)
	{
			// Stores the reference as given; null is accepted and later returned unchanged.
			trapEnterprise = trapEnterpriseStr;
	}

    /**
     * Returns the trapEnterpriseStr
     * @return Returns the trapEnterpriseStr property
     */
    public String getTrapEnterprise()
	{
			return trapEnterprise;
	}


    /**
     * Marks this trap as a resend; it stays false unless set here.
     */
    public void setIsResend(boolean bVal)
    {
        isResend=bVal;
    }

    public boolean getIsResend()
    {
        return isResend;
    }


    /**
	 * Sets the TrapAddress in the object
	 */
	public void setTrapAddress(String trapAddressStr)
	{
			trapAddress = trapAddressStr;
	}

    /**
     * Returns the trapAddress string
     * @return Returns the trapAddress string
     */
    public String getTrapAddress()
	{
			return trapAddress;
	}

    /**
      * Sets the TrapStackAddress in the object
      */
    public void setTrapStackAddress(String trapAddressStr)
    {
        // Used by BladeTrapRuleHandler to find the trap device by IP when the enclosure serial and
        // blade position are absent.
        trapStackAddress = trapAddressStr;
    }

    /**
     * Returns the trapStackAddress string
     * @return Returns the trapStackAddress string
     */
    public String getTrapStackAddress()
    {
            return trapStackAddress;
    }


	/**
	 * Sets the TrapGenericId in the object
	 */
	public void setTrapGenericId(String trapGenericIdStr)
	{
			trapGenericId = trapGenericIdStr;
	}

    /**
     * Return the TrapGenericId
     * @return  Return the TrapGenericId
     */
    public String getTrapGenericId()
	{
			return trapGenericId;
	}

	/**
	 * Sets the TrapSpecificId in the object
	 */
	public void setTrapSpecificId(String trapSpecificIdStr)
	{
			trapSpecificId = trapSpecificIdStr;
	}

    /**
     * Returns the TrapSpecificId
     * @return Returns the TrapSpecificId
     */
    public String getTrapSpecificId()
	{
			return trapSpecificId;
	}

	/**
	 * Sets the TrapTime in the object
	 */
	public void setTrapTime(String trapTimeStr)
	{
			trapTime = trapTimeStr;
	}

    /**
     * Returns the TrapTime
     * @return Returns the TrapTime
     */
    public String getTrapTime()
	{
			return trapTime;
	}


	/**
	 * Sets the TrapCommunity in the object
	 */
	public void setTrapCommunity(String trapCommunityStr)
	{
			trapCommunity = trapCommunityStr;
	}

    /**
     * Returns the TrapCommunity
     * @return Returns the TrapCommunity
     */
    public String getTrapCommunity()
	{
			return trapCommunity;
	}


	/**
	 * Sets the TrapVarbindCount  in the object
	 */
	public void setTrapVarbindCount(int count)
	{
			// The count is stored separately from the vectors and is never checked against their
			// sizes; loops in the rule handlers read varbinds 0..count-1, so it must not exceed
			// the vector length.
			trapVarbindCount = count;
	}

    /**
     * Returns the TrapVarbindCount
     * @return  Returns the TrapVarbindCount
     */
    public int getTrapVarbindCount()
	{
			return trapVarbindCount;
	}

	/**
	 * Stores the varbindType in the nIndex(th) element
	 * in the trapVarbindType vector
	 */
	public void setTrapVarbindType(String vType, int nIndex)
	{
			// insertElementAt shifts any element already at nIndex and later ones up, rather than
			// replacing it; nIndex must be between 0 and the current size or
			// ArrayIndexOutOfBoundsException is thrown.
			trapVarbindType.insertElementAt(vType,nIndex);
	}

    /**
     * Returns the TrapVarbindType in the nIndex(th) element of the trapVarbindType vector
     * @param nIndex  index of the varbindType string to be returned
     * @return Returns the nIndex(th) element of the trapVarbindType vector
     */
    public String getTrapVarbindType(int nIndex)
	{
			// Throws ArrayIndexOutOfBoundsException when nIndex is outside the vector, and
			// ClassCastException when the element there is not a String.
			String retStr = (String) trapVarbindType.elementAt(nIndex);
			return retStr;
	}

	/**
	 * Stores the varbindName in the nIndex(th) element
	 * in the trapVarbindName vector
	 */
	public void setTrapVarbindName(String vName, int nIndex)
	{
			// Same insertion rule as the type vector: an index beyond the current size throws, and
			// an existing index shifts later names up.
			trapVarbindName.insertElementAt(vName,nIndex);
	}

	/**
	 * Returns the TrapVarbindName in the nIndex(th) element of
	 * the trapVarbindName vector
	 */
	public String getTrapVarbindName(int nIndex)
	{
			String retStr = (String) trapVarbindName.elementAt(nIndex);
			return retStr;
	}


	/**
	 * Stores the varbindValue in the nIndex(th) element
	 * in the trapVarbindValue vector
	 */
	public void setTrapVarbindValue(String vValue, int nIndex)
	{
			// Same insertion rule as the type vector: an index beyond the current size throws, and
			// an existing index shifts later values up.
			trapVarbindValue.insertElementAt(vValue,nIndex);
	}

    /**
     * Returns the TrapVarbindValue in the nIndex(th) element
     * of the trapVarbindValue vector.
     * @param nIndex  index of the trapVarbindValue vector
     * @return  Returns the TrapVarbindValue in the nIndex(th) element
     *                    of the trapVarbindValue vector.
     */
    public String getTrapVarbindValue(int nIndex)
	{
			String retStr = (String) trapVarbindValue.elementAt(nIndex);
			return retStr;
	}

    /**
     * Returns a Vector of the varbind names used in the trap
     * @return Returns a Vector of the varbind names used in the trap
     */
    public Vector getTrapVarbindName()
	{
		// Returns the live vector, so changes made by the caller are seen by this object.
		return trapVarbindName;
	}

    /**
     * Returns a Vector of the varbind types used in the trap
     * @return Returns a Vector of the varbind types used in the trap
     */
    public Vector getTrapVarbindType()
	{
		return trapVarbindType;
	}

    /**
     * Returns a Vector of the varbind values used in the trap
     * @return Returns a Vector of the varbind values used in the trap
     */
    public Vector getTrapVarbindValue()
	{
		return trapVarbindValue;
	}

    /**
     * Sets the trapVarbindName vector with v
     * @param v   Vector with the trapVarbind Names
     */
    public void setTrapVarbindName(Vector v)
	{
		// Replaces the vector reference itself; the caller keeps the index alignment with the type
		// and value vectors and with the varbind count.
		trapVarbindName = v;
	}

    /**
     *  Sets the trapVarbindType vector with v
     * @param v  Vector with the trapVarbind Types
     */
    public void setTrapVarbindType(Vector v)
	{
		trapVarbindType = v;
	}

    /**
     * Sets the trapVarbindValue vector with v
     * @param v   Vector with the trapVarbindValues
     */
    public void setTrapVarbindValue(Vector v)
	{
		trapVarbindValue = v;
	}
}
