package com.hp.mx.utilities;

// Names of the MxServer properties.
public interface MxServerPropertyIfc {
	/**
	Port specific to MxServer Application
	*/
	public static final String MX_PORT		      				= "MX_PORT";
	/**
	Soap Port specific to MxServer Application
	*/
	public static final String MX_SOAP_PORT	      				= "MX_SOAP_PORT";
	/**
	Soap SSO Port specific to MxServer Application
	*/
	public static final String MX_SOAP_SSO_PORT  				= "MX_SOAP_SSO_PORT";
	/**
	Soap Port for HTTP specific to MxServer Application
	*/
	public static final String MX_SOAP_HTTP_PORT 				= "MX_SOAP_HTTP_PORT";
	/**
	Agent Retry Time specific to MxServer Application
	*/
	public static final String MX_AGENT_RETRY_TIME 				= "MX_AGENT_RETRY_TIME";
	/**
	Agent Retry Count specific to MxServer Application
	*/
	public static final String MX_AGENT_RETRY_COUNT 			= "MX_AGENT_RETRY_COUNT";
	/**
	Number of MxToolRunner threads in the pool of tool runners
	*/
	public static final String MX_MAX_TOOL_RUNNERS				= "MX_MAX_TOOL_RUNNERS";
	/**
	Controls whether or not unknown hosts should be added when doing key exchanges for SSH
	*/
	public static final String MX_SSH_ADD_UNKNOWN_HOSTS			= "MX_SSH_ADD_UNKNOWN_HOSTS";
	/**
	Mac Address specific to MxServer Application
	*/
	public static final String MX_MAC_ADDRESS 					= "MX_MAC_ADDRESS";
	/**
	Time between the passes that write completed jobs from memory to disk.
	*/
	public static final String MX_JOB_CACHE_TIME_COMPLETED_JOBS = "MX_JOB_CACHE_TIME_COMPLETED_JOBS";
	/**
	Maximum age of completed jobs kept in memory.
	*/
	public static final String MX_JOB_MAX_COMPLETED_JOB_AGE = "MX_JOB_MAX_COMPLETED_JOB_AGE";
	/**
	Maximum number of completed jobs to cache in memory for each task.
	*/
	public static final String MX_JOB_MAX_COMPLETED_JOBS_PER_TASK = "MX_JOB_MAX_COMPLETED_JOBS_PER_TASK";
	/**
	The minimum number of completed jobs to cache in memory for each task.
	*/
	public static final String MX_JOB_MIN_COMPLETED_JOBS_PER_TASK = "MX_JOB_MIN_COMPLETED_JOBS_PER_TASK";
	/**
	Maximum number of running jobs, guarding against running out of open files.
	*/
	public static final String MX_DTF_MAX_NUM_RUNNING_JOBS = "MX_DTF_MAX_NUM_RUNNING_JOBS";

	/**
 	Define max concurrent connections permitted by the distributed file transfer agent.
	*/
	public static final String MX_DTF_MAX_NUM_CONNECTIONS = "MX_DTF_MAX_NUM_CONNECTIONS";

	/**
 	Define max concurrent files transferred by the distributed file transfer agent.
	*/
	public static final String MX_DTF_MAX_NUM_OPEN_FILES = "MX_DTF_MAX_NUM_OPEN_FILES";

	/** 
 	Secure local client
	*/
  	public static final String MX_AUTH_ENABLED_CLI = "MX_AUTH_ENABLED_CLI";

	/**
	MxServer session lease period
	*/
	public static final String MX_SESSION_LEASE_PERIOD = "MX_SESSION_LEASE_PERIOD";
	
	/**
	Debug tracing setting.
	*/
	public static final String MX_DEBUG_TRACE = "MX_DEBUG_TRACE";
	
	/**
	Disables the import and export of the repository.
	*/	
	public static final String MX_DEBUG_REPOSITORY_DISABLED = "MX_DEBUG_REPOSITORY_DISABLED";
	
	/**
	Disables the identification of new nodes by the node manager.
	*/	
	public static final String MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED = "MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED";	
	
	/**
	Maximum number of threads for node identification.
	*/	
	public static final String MX_NODE_IDENTIFICATION_MAX_THREADS = "MX_NODE_IDENTIFICATION_MAX_THREADS";
	
	/**
	Maximum number of minutes for node identification.
	*/	
	public static final String MX_NODE_IDENTIFICATION_TIMEOUT_MINUTES = "MX_NODE_IDENTIFICATION_TIMEOUT_MINUTES";
	
	/**
	Path of the MIB compiler used for manual MIB compiles.
	*/	
	public static final String MX_MIB_COMPILE = "MX_MIB_COMPILE";
	
	/**
	The number of minutes a Soap logon session is allowed before it is disconnected.
	*/	
	public static final String MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES = "MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES";
	/**
	The time to wait for SSH Commands.
	*/
	public static final String MX_SSH_TIMEOUT = "MX_SSH_TIMEOUT";	
	
	/**
	The port to use for performing SSH Commands.
	*/
	public static final String MX_SSH_PORT = "MX_SSH_PORT";
	/**
	Timeout in seconds for node updates
	*/
	public static final String MX_NODE_UPDATE_TIMEOUT_SECONDS = "MX_NODE_UPDATE_TIMEOUT_SECONDS";

    /**
     * Defines Backup Filespec for Repository Import/Export
     */
    public static final String MX_REPO_BACKUP_FILESPEC = "MX_REPO_BACKUP_FILESPEC";
}
