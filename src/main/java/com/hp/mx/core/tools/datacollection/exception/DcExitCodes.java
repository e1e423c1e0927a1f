/*
 * Exit status values that each DcException carries and returns from getExitCode, one constant per
 * failure category, with 0 meaning success. The numbers are not contiguous, so a new constant must
 * be checked against every existing value to stay unique. Every value lies between 0 and 255, the
 * range a process exit status keeps on POSIX systems.
 */
package com.hp.mx.core.tools.datacollection.exception;

public interface DcExitCodes {

	public static final int EXIT_CODE_SUCCESS = 0;
	public static final int EXIT_CODE_COMMAND_LINE_SYNTAX_ERROR = 1;
	public static final int EXIT_CODE_FILE_ERROR = 2;
	public static final int EXIT_CODE_UNDEFINED_OBJECT = 3;
	public static final int EXIT_CODE_INVALID_OBJECT = 4;
	public static final int EXIT_CODE_DUPLICATE_OBJECT = 5;
	public static final int EXIT_CODE_NODE_ERROR = 7;
	public static final int EXIT_CODE_NODE_GROUP_ERROR = 8;
	public static final int EXIT_CODE_INVALID_NAME = 21;
	public static final int EXIT_CODE_INVALID_DESCRIPTION = 22;
	public static final int EXIT_CODE_TOOLBOX_ERROR = 25;
	public static final int EXIT_CODE_INVALID_OPERATION = 26;
	public static final int EXIT_CODE_INVALID_TOOL_ERROR = 28;
	public static final int EXIT_CODE_UNKNOWN_HOST = 31;
    public static final int EXIT_CODE_COLLECTORS_CIRCULAR_DEPENDENCY = 32;
	public static final int EXIT_CODE_MISSING_COLLECTOR = 33;    
	public static final int EXIT_CODE_COLLECTOR_ILLEGAL_ACCESS = 34;
	public static final int EXIT_CODE_COLLECTOR_INSTANTIATION_EXCEPTION = 35;    
	public static final int EXIT_CODE_OPERATION_TIMED_OUT = 37;    
	public static final int EXIT_CODE_UNDEFINED_NODE_NAME = 38;  
	public static final int EXIT_CODE_COLLECTOR_MALFORMED_URL = 39;
    /**
     * DcInvalidTransactionException uses this code for every one of its reasons, including failed
     * authentication and a null transaction.
     */
    public static final int EXIT_CODE_UNAUTHORIZED_USER_ERROR = 50;
	public static final int EXIT_CODE_DISABLED_TOOLBOX_ERROR = 60;
    public static final int EXIT_CODE_PROTOCOL_ERROR = 100;
	public static final int EXIT_CODE_REPOSITORY_ERROR = 102;
	public static final int EXIT_CODE_MXDEBUG_ERROR = 103;
	/**
	 * DcError, DcRuntimeException and DcUnexpectedException use this value for all their
	 * instances.
	 */
	public static final int EXIT_CODE_INTERNAL_ERROR = 200;
    /**
     * Used by every DcFailedAuthenticationException constructor.
     */
    public static final int EXIT_CODE_FAILED_AUTHENTICATION = 221;
	public static final int EXIT_CODE_CANNOT_CONNECT_DTF = 245;
	public static final int EXIT_CODE_TASK_MANAGER_ERROR = 246;
	public static final int EXIT_CODE_DTF_ERROR = 247;
	public static final int EXIT_CODE_AGENT_ERROR = 248;
	/**
	 * Used by DcSessionManagerException for all of its subclasses.
	 */
	public static final int EXIT_CODE_SESSION_MANAGER_ERROR = 249;
	public static final int EXIT_CODE_REMOTE_ERROR = 250;
	public static final int EXIT_CODE_FILE_INPUT_PARSING_ERROR = 252;
    public static final int EXIT_CODE_INVALID_NODE_PROPERTIES = 254;    
	/**
	 * The largest code; a higher value would not survive the 8-bit truncation of exit statuses on
	 * POSIX systems.
	 */
	public static final int EXIT_CODE_FAILED_TASK_START = 255;
}
