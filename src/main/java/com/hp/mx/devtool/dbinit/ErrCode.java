/*
 * Status codes as public integer constants: zero for success, one for success with warnings, and
 * failure codes from 0x64 (100) upward for callers to return or compare against.
 */
package com.hp.mx.devtool.dbinit;

public class ErrCode {

	public static final int ERR_SUCCESS = 0x0;
	public static final int ERR_SUCCESS_WARNINGS = 0x1;
	public static final int ERR_FAIL = 0x64;
	public static final int ERR_NO_USERMAP = 0x65;
	public static final int ERR_INVALID_USERMAP = 0x66;
	public static final int ERR_PROP_KEY_NOTFOUND = 0x67;
	public static final int ERR_PROP_FILE_NOTFOUND = 0x68;
	public static final int ERR_PROPS_INVALID_KEY = 0x69;
	public static final int ERR_PROPS_OPEN_FILE = 0x6a;
	public static final int ERR_INVALID_ARGS = 0x6b;
	public static final int ERR_DB_OPEN = 0x6c;
	/**
	 * Written in decimal unlike its neighbours; 109 is 0x6d, so it follows straight after
	 * ERR_DB_OPEN at 0x6c.
	 */
	public static final int ERR_WRONGVERSION = 109;
	public static final int ERR_FILE_NOTFOUND = 0xc8;
	public static final int ERR_IO = 0xc9;
	public static final int ERR_DISKFULL = 0xca;
	/**
	 * SET_ENV through REMOVE_OLD carry no ERR_ prefix but continue the same run, 0xcb to 0xd1,
	 * right after ERR_DISKFULL.
	 */
	public static final int SET_ENV = 0xcb;
	public static final int CREATE_DIRS = 0xcc;
	public static final int UPGRADE_FILES = 0xcd;
	public static final int CREATE_INI = 0xce;
	public static final int UPGRADE_GET = 0xcf;
	public static final int UPGRADE_PUT = 0xd0;
	public static final int REMOVE_OLD = 0xd1;
	public static final int ERR_CM_DBOPERATIONFAILED = 0x12c;
	public static final int ERR_CM_UPGRADE = 0x12d;

	static {
		new ErrCode();
	}

}
