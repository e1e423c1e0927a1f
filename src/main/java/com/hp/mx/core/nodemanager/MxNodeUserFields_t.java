/*
 * Constant names for twenty node user fields, FIELD1 through FIELD20, together with their count
 * and the shared prefix that each name is made of.
 */
package com.hp.mx.core.nodemanager;

/**
 * This interface contains the constants used to identify node user fields.
 * <p/>
 * Class hierarchy: <br/>
 * <p/>
 * <pre/>
 * java.lang.Object<br/>
 * ...< com.hp.mx.core.nodemanager.MxNodeUserFields_t<br/>
 * <p/>
 */
public interface MxNodeUserFields_t
{
	/**
	 * Numbering starts at 1, not 0, so the index in these names runs from 1 to MAX_CUSTOM_FIELDS.
	 */
	public final static String NODE_USER_FIELD1 = "FIELD1";

	public final static String NODE_USER_FIELD2 = "FIELD2";

	public final static String NODE_USER_FIELD3 = "FIELD3";

	public final static String NODE_USER_FIELD4 = "FIELD4";

	public final static String NODE_USER_FIELD5 = "FIELD5";

	public final static String NODE_USER_FIELD6 = "FIELD6";

	public final static String NODE_USER_FIELD7 = "FIELD7";

	public final static String NODE_USER_FIELD8 = "FIELD8";

	public final static String NODE_USER_FIELD9 = "FIELD9";

	public final static String NODE_USER_FIELD10 = "FIELD10";

	public final static String NODE_USER_FIELD11 = "FIELD11";

	public final static String NODE_USER_FIELD12 = "FIELD12";

	public final static String NODE_USER_FIELD13 = "FIELD13";

	public final static String NODE_USER_FIELD14 = "FIELD14";

	public final static String NODE_USER_FIELD15 = "FIELD15";

	public final static String NODE_USER_FIELD16 = "FIELD16";

	public final static String NODE_USER_FIELD17 = "FIELD17";

	public final static String NODE_USER_FIELD18 = "FIELD18";

	public final static String NODE_USER_FIELD19 = "FIELD19";

	public final static String NODE_USER_FIELD20 = "FIELD20";

	/**
	 * Equals the number of NODE_USER_FIELDn constants declared above, so it must change with them.
	 */
	public final static int MAX_CUSTOM_FIELDS = 20;
	
	/**
	 * Each field constant's value is this prefix followed by its index; for example "FIELD" plus 7
	 * gives "FIELD7", the value of NODE_USER_FIELD7.
	 */
	public static final String BASE_USER_FIELDNAME = "FIELD";
}
