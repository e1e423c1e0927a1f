/*
 * Names integer codes for automation events and messages, grouped by number range: general
 * requests, replies and notices from 1 to 35, data-model updates in the 40s, group, operation and
 * function changes from 50 to 60, user sessions from 70, and filter and receiver codes from 900.
 */
package com.hp.mx.core.automation;

public class Constants {

	/**
	 * The codes are plain ints, so nothing stops two names sharing a value; when adding one, pick
	 * an unused number, such as 12 or 29, which no name here takes.
	 */
	public static final int AUTOMATION_EVENT_TEST = 1;
	public static final int AUTOMATION_EVENT_TIMER = 2;
	public static final int AUTOMATION_EVENT_REQUEST_GET_DEVICE_GROUP = 3;
	public static final int AUTOMATION_EVENT_REPLY_GET_DEVICE_GROUP = 4;
	public static final int AUTOMATION_EVENT_REQUEST_GET_DEVICES = 5;
	public static final int AUTOMATION_EVENT_REPLY_GET_DEVICES = 6;
	public static final int AUTOMATION_EVENT_CLIENT_GET_DEVICES = 7;
	public static final int AUTOMATION_EVENT_CLIENT_RELOAD_DEVICES = 8;
	public static final int AUTOMATION_EVENT_AD_RECEIVE = 9;
	public static final int AUTOMATION_EVENT_DISCOVERED_DEVICE = 10;
	public static final int AUTOMATION_EVENT_REQUEST_SNMP_DATA = 11;
	public static final int AUTOMATION_EVENT_INITIALIZATION = 13;
	public static final int AUTOMATION_OG_SAVE_JOB = 14;
	public static final int AUTOMATION_OG_PARTITION_OPERATION = 15;
	public static final int AUTOMATION_EVENT_CLIENT_TEST = 16;
	public static final int AUTOMATION_EVENT_CLIENT_RESPONSE_TEST = 17;
	public static final int AUTOMATION_EVENT_GET_MENU = 18;
	public static final int AUTOMATION_EVENT_MENU_RETURNED = 19;
	public static final int AUTOMATION_EVENT_AD_DEVICE_ID = 20;
	public static final int AUTOMATION_EVENT_AD_POST = 21;
	public static final int AUTOMATION_EVENT_GET_DEVICES = 22;
	public static final int AUTOMATION_EVENT_DEVICES_RETURNED = 23;
	public static final int AUTOMATION_EVENT_TRAP_RECEIVED = 24;
	public static final int AUTOMATION_EVENT_IPX_SAP_RECEIVED = 25;
	public static final int AUTOMATION_EVENT_REQUEST_DMI_DATA = 26;
	public static final int AUTOMATION_EVENT_REQUEST_HTTP_DATA = 27;
	public static final int AUTOMATION_EVENT_BEGIN_DISCOVERY = 28;
	public static final int AUTOMATION_REGISTER_MESSAGE = 30;
	public static final int AUTOMATION_REGMSG_REPONSE = 31;
	public static final int NOTICE_REQUEST = 32;
	public static final int NOTICE_RESPONSE = 33;
	public static final int GLOBAL_SETTINGS_CHANGED = 34;
	public static final int APPLICATION_SHUTDOWN = 35;

	/**
	 * Being compile-time constants, these values are copied into the classes that use them, so
	 * changing one means rebuilding those classes too.
	 */
	public static final int DATA_MODEL_UPDATE = 40;
	public static final int DATA_MODEL_CLOSE = 41;
	public static final int DATA_MODEL_UPDATES_START = 42;

	/**
	 * Each of these three blocks uses consecutive numbers in the same order of new, deleted and
	 * changed.
	 */
	public static final int AUTOMATION_EVENT_NEW_GROUP = 50;
	public static final int AUTOMATION_EVENT_GROUP_DELETED = 51;
	public static final int AUTOMATION_EVENT_GROUP_DEFINITION_CHANGED = 52;

	public static final int AUTOMATION_EVENT_NEW_OPERATION = 53;
	public static final int AUTOMATION_EVENT_OPERATION_DELETED = 54;
	public static final int AUTOMATION_EVENT_OPERATION_CHANGED = 55;

	public static final int AUTOMATION_EVENT_NEW_FUNCTION = 56;
	public static final int AUTOMATION_EVENT_FUNCTION_DELETED = 57;
	public static final int AUTOMATION_EVENT_FUNCTION_CHANGED = 58;

	/**
	 * These two continue straight on from the function codes, so every number from 50 to 60 is
	 * taken.
	 */
	public static final int OPERATION_LIST = 59;
	public static final int OPERATION_STATUS = 60;

	// sessions
	public static final int USER_SESSION_ADDED = 70;
	public static final int USER_SESSION_CHANGED = 71;
	public static final int USER_SESSION_DELETED = 72;
	public static final int USER_SESSION_AUTHENTICATED = 73;

	/**
	 * Here the request and its reply take adjacent numbers with the reply one higher, as with 3
	 * and 4 or 18 and 19.
	 */
	public static final int AUTOMATION_EVENT_GET_FILTER_DATAMODEL = 900;
	public static final int AUTOMATION_EVENT_FILTER_DATAMODEL_RETURNED = 901;

	public static final int AUTOMATION_EVENT_RECEIVER = 902;
	public static final int AUTOMATION_EVENT_RETURNED = 903;

}
