package com.hp.mx.core.objectmodel;

import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * A globally unique identifier for an Mx Object. Every Mx object has a GUID
 * associated with it. They uniquely identify each object in Mx.
 * <p>
 * MxGUID provides functionality for creating, maintaining and displaying GUIDs
 * to other methods.
 * <p>
 * <b>Details</b>
 * <p>
 * The GUID is a 32 digit hexadecimal string made up of the following
 * information:
 * <li>The upper 16 digits hold the MAC address value of the host
 * <li>The lower 16 digits hold the LUID: the class ID in the upper 32 bits and
 * the instance's Key in the lower 32 bits.
 * 
 * <p>
 * LUID: Represents the concatenated class ID and the Key.
 * <p>
 * Key: Represents the 4 byte unique key number for the Mx object in the same
 * class.
 */

public final class MxGUID implements Serializable, Comparable {

    /**
     * serialVersion UID.
     */
	static final long serialVersionUID = -1972357579043843515L;

	/**
	 * The maximum supported length of a GUID.
	 */
	public static final int MAX_GUID_HEX_DIGITS = 32;

    // Used for tracing
    private static final String TRACER_NAME = "MxGUID";

    // The shift factor for long bitwise shifting
    private static final int CLASS_ID_SHIFT_FACTOR = 32;

    // The radix that we use to convert the GUIDs to a string
    private static final int GUID_RADIX = 16;

    // The value to send to indicate that no preferred key was given.
    private static final int NO_PREFFERED_KEY = -1;

    // The mac address that is returned if we don't have a valid one
    private static final long DEFAULT_MAC_ADDR_LONG = Long.parseLong("0000000000000000",16);

    // The message used when comparing against an object of another type
    private static final String CLASS_CAST_EXCEPTION_MESSAGE = "Expected class type com.hp.mx.object.MxGUID but got {0}.";

    // Used for tracing
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    // Cached string representation of the GUID.
    private String myIdString = null;

    // ourMacAddr is the mac address for the machine we run on.
    private static long ourMacAddr;

    // myUpperPart is the mac address in a storage format
    private long myUpperPart = ourMacAddr;

    // myClassID is the class id for the object represented by this GUID.
    private int myClassID;

    // myKey is the key for the object represented by this GUID.
    private int myKey;

    /**
     * Runs once per class load. A missing property asserts, which only fails when assertions are
     * enabled; otherwise parseLong(null) throws NumberFormatException. A null-pointer failure
     * inside the property lookup falls back to all zeros, which later blocks GUID creation.
     */
    static
    {
        String MACAddressString = null;
        try {
            MxServerProperty properties = new MxServerProperty();
            MACAddressString = properties.getProperty("MX_MAC_ADDRESS");
        } catch (MxUndefinedPropertyException e) {
            assert(false);
        } catch (NullPointerException e) {
            MACAddressString = "0000000000000000";
        }
    	    // A value that is not hex, or too large for a signed long, throws, and the class then
    	    // fails to initialize.
    	    ourMacAddr = Long.parseLong(MACAddressString, 16);
    }
    
    /**
     * Create a new GUID.
     *  @param obj the object to create an ID for.
     *  @return MxGUID the id in a MxGUID object.
     */
    public static MxGUID getNewInstance(MxIdentifiable obj) {
    		return new MxGUID(obj, NO_PREFFERED_KEY);
    }
    
    /**
     * Create a new GUID with a preferredKey 
     * @param obj the object to create an ID for.
     * @param preferredKey the key to use for the object.
     * @return MxGUID the id in a MxGUID object.
     */
    public static MxGUID getNewInstance(MxIdentifiable obj, int preferredKey) {
		return new MxGUID(obj, preferredKey);
    }
    
    /**
     * Quickly verifies that a string is properly formatted as a GUID. That is,
     * has the right length and is a valid hex value.
     * @return true if the object is properly formatted.
     */
    static public boolean isValidFormat(String guid)
    {
    	    // Checks only length and hex characters. The constructor instead parses each half as a
    	    // signed long, so a half of "8000000000000000" or higher passes here but fails there.
    	    boolean result = false;
    	    
		// GUIDs should always be a fixed length of 32
    		if(guid.length() == 32)
		{
    			// now verify if the guid has only hex and number characters
				result = guid.matches("[0-9a-fA-F]*");
		}
    	    
        return result;
    }
    
	/**
     * Guid constructor.
     * 
	 * @param str
     *            the string representation of the guid.
     */
    public MxGUID(String str) {
    		createGUID(str);
	}
    
    /**
     * Constructor. Creates a new instance of MxGUID.
     * 
     * @param obj
     *            the object to create an ID for.
     */
    private MxGUID(MxIdentifiable obj, int preferredKey) {

        final String METHOD_NAME = "MxGUID(MxObject, key)";

        DEBUG.enter(METHOD_NAME);

        // An all-zero host part marks a missing address, so new GUIDs are refused. Parsing an
        // existing string through the String constructor is still allowed.
        if (DEFAULT_MAC_ADDR_LONG == ourMacAddr) {
            MxInvalidGUIDError e = new MxInvalidGUIDError(0);
            DEBUG.log(e.getClass().getName() + ":" + e.getMessage());
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        createLUID(obj, preferredKey);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * @return unique classID of the object this id pertains to.
     */
    public int getClassID() {
        return myClassID;
    }

    /**
     * @return the key of the object within its class.
     */

    public int getKey() {
        return myKey;
    }

    /**
     * @return unique id for an object as unsigned long.
     */

    public long getLUID() {
        // The class ID fills the top 32 bits. ORing in a negative key sign-extends it and
        // overwrites those bits with ones, so keys are expected to be non-negative.
        long luid = myClassID;

        luid <<= CLASS_ID_SHIFT_FACTOR;
        luid |= myKey;

        return luid;
    }

    /**
     * @return long upper part of MxGUID unique id.
     */

    public long getUpperPart() {
        return myUpperPart;
    }

    /**
     * @return unique id for an object as a padded hex string.
     */
    public String toString() {
    		// if you are creating a MxGUID again and again with the same values, this will improve performance.
        if (myIdString == null) {
            // Holds two 16-digit halves; one spare character of capacity.
            StringBuffer sb = new StringBuffer(MAX_GUID_HEX_DIGITS + 1);

            sb.append(this.asPaddedString(myUpperPart));
            sb.append(this.asPaddedString(this.getLUID()));

            myIdString = sb.toString();
        }

        return myIdString;
    }

    /**
     * Function writes long value as a zero padded 16 digit hex string
     */
    private String asPaddedString(long number) {
        String initString = Long.toHexString(number);

        StringBuffer padString = new StringBuffer();

        // Long.toHexString drops leading zeros. For example, 0xabc becomes "0000000000000abc".
        for (int i = 0; i < (16 - initString.length()); i++) {
            padString.append("0");
        }

        padString.append(initString);

        return (padString.toString());
    }

    /**
     * Return true if this object is equal to the passed object, false otherwise.
     * 
     * @param obj
     *            the guid to compare with.
     * @return true the guids are the same
     */
    public boolean equals(Object obj) {

        boolean result = true;

        if (null == obj) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            MxGUID object = (MxGUID) obj;

            result = ((myClassID == object.myClassID) &&

            (myKey == object.myKey) && (myUpperPart == object.myUpperPart));
        }
        return result;
    }

    /**
     * Compare this Identifiable with another object.
     * 
     * If the object being compared to is not of the same type then a
     * ClassCastException is thrown.
     * 
     * @param obj
     *            the object to compare with.
     * @return int the sign of this field indicates how it compares to the
     *         passed object.
     */

    public int compareTo(Object obj) {
        int result = 0;

        if (getClass() != obj.getClass()) {
            String message = MessageFormat.format(
                    CLASS_CAST_EXCEPTION_MESSAGE, obj.getClass().getName());
            throw new ClassCastException(message);
        }

        MxGUID thatGUID = (MxGUID) obj;

        // The subtraction can overflow for values of far-apart sign, which flips the comparison
        // result.
        long longResult = myUpperPart - thatGUID.myUpperPart;

        // If upper parts are the same, compare LUIDs

        if (0l == longResult) {
            longResult = this.getLUID() - thatGUID.getLUID();
        }

        // Convert long result to an int comparator

        if (longResult < 0) {
            result = -1;
        } else if (longResult > 0) {
            result = 1;
        }

        return result;
    }

    /**
     * Returns hashcode of this object.
     * 
     * @return int hashcode of this object.
     */
    public int hashCode() {

        int hashcode;

        // Ignores the host part; equal GUIDs still hash alike because equals also compares the
        // LUID fields.
        hashcode = (new Long(this.getLUID())).hashCode();

        return hashcode;
    }

    /**
     * private method that creates a new LUID for this class, taking the next
     * key of the object's class unless a preferred key is given.
     */
    private void createLUID(MxIdentifiable obj, int preferredKey) {
        String METHOD_NAME = "createLUID()";

        DEBUG.enter(METHOD_NAME);

        if (DEFAULT_MAC_ADDR_LONG == ourMacAddr) {
            MxInvalidGUIDError e = new MxInvalidGUIDError(1);
            DEBUG.log(e.getClass().getName() + ":" + e.getMessage());
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        myClassID = obj.getClassID();
        
        if (preferredKey == NO_PREFFERED_KEY) {
        		// Locks on the MxGUID class, so key allocation is serialized only among callers
        		// that take this path.
        		synchronized(this.getClass()) {
        			myKey = TableIndexer.getNextIndex(obj.getClassIndexId());
        		}
        } else {
        		// A preferred key is used as given, with no check that it is unused.
        		myKey = preferredKey;
        }
         
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * private method that fills this GUID from its string representation.
     */
    private void createGUID(String str) {
        String METHOD_NAME = "createGUID(String)";

        DEBUG.enter(METHOD_NAME);

        // GUIDs should always be a fixed length of 32
        if ((str != null) && (MAX_GUID_HEX_DIGITS == str.length())) {
            int halfGUIDLength = MAX_GUID_HEX_DIGITS / 2;

            // upper half of guid should be the MAC address in hex.
            String macString = str.substring(0, halfGUIDLength);

            // lower half of guid should be the LUID in hex.
            String luidString = str.substring(halfGUIDLength);

            // parseLong accepts only values that fit a signed long, so a half of
            // "8000000000000000" or above throws NumberFormatException instead of the GUID error.
            myUpperPart = Long.parseLong(macString, GUID_RADIX);

            // parse luid into a long.
            long guidLSB = Long.parseLong(luidString, GUID_RADIX);

            // set the key from the LSB.
            this.myKey |= (int) guidLSB;

            // set the classID from upper byte.
            this.myClassID = (int) (guidLSB >> CLASS_ID_SHIFT_FACTOR);
        } else {
            MxInvalidGUIDError e = new MxInvalidGUIDError(2);
            DEBUG.log(e.getClass().getName() + ":" + e.getMessage());
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
}
