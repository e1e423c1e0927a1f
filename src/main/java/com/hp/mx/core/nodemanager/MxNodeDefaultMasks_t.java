package com.hp.mx.core.nodemanager;

/**
 * Bit masks for the 32bit variable that tells, for data imported from a file,
 * what will be used as defaults and what will be read from the input file.
 * USE_DEFAULT_xxxx indicates to use the global default value. OVERRIDE_xxxx
 * indicates not to use the global default value but use the one from the file
 * if it exists or a default value if the data is missing.
 * 
 */
public interface MxNodeDefaultMasks_t {
	/***************************************
	 * Field masks pertaining to SNMP and ICMP protocols.
	 ***************************************/
	public static final int USE_DEFAULT_SNMP_READ = 0x00000001;
	/**
	 * Each flag occupies its own bit so flags can be OR-ed together.
	 */
	public static final int USE_DEFAULT_SNMP_WRITE = 0x00000002;
	public static final int USE_DEFAULT_SNMP_TIMEOUT = 0x00000004;
	public static final int USE_DEFAULT_SNMP_RETRIES = 0x00000008;
	public static final int USE_DEFAULT_ICMP_TIMEOUT = 0x00000010;
	public static final int USE_DEFAULT_ICMP_RETRIES = 0x00000020;

	/***************************************************************************
	 * Field masks pertaining to WBEM Protocol
	 **************************************************************************/
	// Use the global default WBEM user name
	public static final int USE_DEFAULT_WBEM_USER = 0x00000040;
	// Use the global default WBEM password
	public static final int USE_DEFAULT_WBEM_PASSWORD = 0x00000080;
	/* Attribute masks */
	public static final int OVERRIDE_DEFAULT_PRODUCT_TYPE = 0x00001000;
	/**
	 * The product type, subtype, model and serial number masks use bits 0x1000 through 0x8000.
	 */
	public static final int OVERRIDE_DEFAULT_PRODUCT_SUBTYPE = 0x00002000;
	public static final int OVERRIDE_DEFAULT_PRODUCT_MODEL = 0x00004000;
	public static final int OVERRIDE_DEFAULT_SERIAL_NUMBER = 0x00008000;
	public static final int OVERRIDE_DEFAULT_OS_NAME = 0x00010000;
	public static final int OVERRIDE_DEFAULT_OS_DESCRIPTION = 0x00020000;
	public static final int OVERRIDE_DEFAULT_OS_REVISION = 0x00040000;
	public static final int OVERRIDE_DEFAULT_CONTACT = 0x00080000;
	public static final int OVERRIDE_DEFAULT_LOCATION = 0x00100000;
	public static final int OVERRIDE_DEFAULT_ASSET_NUM = 0x00200000;
	public static final int OVERRIDE_DEFAULT_SYSDESC = 0x00400000;
	/**
	 * Bits 0x00800000 through 0x20000000 are unused; OVERRIDE_DEFAULT_SYSNAME lies outside
	 * ATTRIBUTE_OVERRIDE_MASK.
	 */
	public static final int OVERRIDE_DEFAULT_SYSNAME = 0x40000000;
	/**
	 * This is the sign bit, so the constant is negative as an int; use >>> or a mask test, not a
	 * comparison with zero.
	 */
	public static final int MASK_WAS_SET_FROMCLI_OR_OTHER = 0x80000000;
	/**
	 * Covers the six SNMP/ICMP bits plus the two WBEM bits, 0x01 through 0x80.
	 */
	public static final int PROTOCOL_OVERRIDE_MASK = 0x000000FF; /* 1111 1111 */

	/**
	 * 0x007F7000 is the OR of the eleven OVERRIDE masks from 0x1000 through 0x400000.
	 */
	public static final int OVERRIDE_DEFAULT_ALL_IDENTIFICATION = 0x007F7000;
	public static final int ATTRIBUTE_OVERRIDE_MASK = 0x007F7000;

	// Indicates not to use the protocol setting from the CMS configuration,
	// but to just default based on the attribs in the discovered device
	public static final int USE_GLOBAL_PROTO_SETTINGS = 0x000000FF;
}
