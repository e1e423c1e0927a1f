package com.hp.mx.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

/**
 * Access to inquire information about this server.
 *
 * <p>
 * Possible unextended properties:
 * <p>
 * <table border = "1" bordercolor="black">
 * <tr>
 * <td><b>Property</b></td>
 * <td><b>Default</b></td>
 * <td><b>Explanation</b></td>
 * </tr>
 * <tr> <!-- MX_PORT -->
 * <td>MX_PORT</td>
 * <td>DEFAULT_MX_PORT</td>
 * <td>The Max Server listening port upon which it listens for work.
 * </td>
 * </tr>
 * <tr> <!-- MX_SOAP -->
 * <td>MX_SOAP_PORT</td>
 * <td>DEFAULT_MX_SOAP_PORT</td>
 * <td>The port that the SOAP interface listens at for SOAP clients.
 * </td>
 * </tr>
 * <tr> <!-- MX_SOAP_SSO_PORT -->
 * <td>MX_SOAP_SSO_PORT</td>
 * <td>DEFAULT_MX_SOAP_SSO_PORT</td>
 * <td>The port that the SOAP interface listens at for SSO SOAP clients.
 * </td>
 * </tr>
 * <tr> <!-- MX_SOAP_HTTP_PORT -->
 * <td>MX_SOAP_HTTP_PORT</td>
 * <td>DEFAULT_MX_SOAP_HTTP_PORT</td>
 * <td>The port that the SOAP HTTP interface listens at for SOAP clients.
 * </td>
 * </tr>
 * <tr> <!-- MX_AGENT_RETRY_TIME -->
 * <td>MX_AGENT_RETRY_TIME</td>
 * <td>DEFAULT_MX_AGENT_RETRY_TIME</td>
 * <td>The time, in milliseconds, to wait between retries when the Max Agent or Server is unable to
 *      communicate with another agent.
 * </td>
 * </tr>
 * <tr> <!-- MX_AGENT_RETRY_COUNT -->
 * <td>MX_AGENT_RETRY_COUNT</td>
 * <td>DEFAULT_MX_AGENT_RETRY_COUNT</td>
 * <td>The number of times to retry when the Max Agent or Server is unable to communicate with another
 *    agent. There is always 1 mandatory try, so this value may be set to 0 to disable any retries.
 * </td>
 * </tr>
 * <tr> <!-- MX_MAX_TOOL_RUNNERS -->
 * <td>MX_MAX_TOOL_RUNNERS</td>
 * <td>DEFAULT_MX_MAX_TOOL_RUNNERS</td>
 * <td>The maximum number of ToolRunners that can run in parallel. Note
 *     the maximum number is dependent on the number of threads available
 *     to the OS, and also on how much memory is available.
 * </td>
 * </tr>
 * <tr> <!-- MX_SSH_ADD_UNKNOWN_HOSTS -->
 * <td>MX_SSH_ADD_UNKNOWN_HOSTS</td>
 * <td>DEFAULT_MX_SSH_ADD_UNKNOWN_HOSTS</td>
 * <td>Set to true, instructs SSH to automatically add
 *    new host keys to the host files, false - they are not added,
 *    but the connection is still allowed; ask - the user will
 *    be asked for confirmation.
 * </td>
 * </tr>
 * <tr> <!-- MX_MAC_ADDRESS -->
 * <td>MX_MAC_ADDRESS</td>
 * <td>DEFAULT_MX_MAC_ADDRESS</td>
 * <td>The MAC address of the server. The other components of
 *     the ID of the server are known. This allows for each server to use a
 *     different address, but this value must be equal across all installations.
 *     The address is stored in a 16 hex-digit format.
 * </td>
 * </tr>
 * <tr> <!-- MX_JOB_MAX_COMPLETED_JOB_AGE -->
 * <td>MX_JOB_MAX_COMPLETED_JOB_AGE</td>
 * <td>DEFAULT_MX_JOB_MAX_COMPLETED_JOB_AGE</td>
 * <td>Maximum age of completed jobs in minutes. Jobs older than this
 *     time threshold may be removed without warning.
 * </td>
 * </tr>
 * <tr> <!-- MX_JOB_MAX_COMPLETED_JOBS_PER_TASK -->
 * <td>MX_JOB_MAX_COMPLETED_JOBS_PER_TASK</td>
 * <td>DEFAULT_MX_JOB_MAX_COMPLETED_JOBS_PER_TASK</td>
 * <td>Maximum number of completed jobs allowed per task.
 *     Once this threshold is reached, the oldest completed jobs are deleted.
 * </td>
 * </tr>
 * <tr> <!-- MX_JOB_MIN_COMPLETED_JOBS_PER_TASK -->
 * <td>MX_JOB_MIN_COMPLETED_JOBS_PER_TASK</td>
 * <td>DEFAULT_MX_JOB_MIN_COMPLETED_JOBS_PER_TASK</td>
 * <td>Minimum number of completed jobs allowed per task,
 *     if any exist. Once this threshold is reached, deletion ceases.
 * </td>
 * </tr>
 * <tr> <!-- MX_DTF_MAX_NUM_OPEN_FILES -->
 * <td>MX_DTF_MAX_NUM_OPEN_FILES</td>
 * <td>DEFAULT_MX_DTF_MAX_NUM_OPEN_FILES</td>
 * <td>The maximum number of open files that the
 *     data transfer server may use.
 * </td>
 * </tr>
 * <tr> <!-- MX_DTF_MAX_NUM_RUNNING_JOBS-->
 * <td>MX_DTF_MAX_NUM_RUNNING_JOBS</td>
 * <td>DEFAULT_MX_DTF_MAX_NUM_RUNNING_JOBS</td>
 * <td>The number of child processes available
 *     to the data-transfer server for handling transfer
 *     requests.
 * </td>
 * </tr>
 * <tr> <!-- MX_DTF_MAX_NUM_CONNECTIONS -->
 * <td>MX_DTF_MAX_NUM_CONNECTIONS</td>
 * <td>DEFAULT_MX_DTF_MAX_NUM_CONNECTIONS</td>
 * <td>The number of simultaneous connections available
 *     to the data-transfer server for handling transfer
 *     requests.
 * </td>
 * </tr>
 * <tr> <!-- MX_DEBUG_TRACE -->
 * <td>MX_DEBUG_TRACE</td>
 * <td>DEFAULT_MX_DEBUG_TRACE</td>
 * <td>Enables (<i>true</i>) or disables (<i>false</i>) verbose
 *     debug information from being sent to the trace log.
 * </td>
 * </tr>
 * <tr> <!-- MX_DEBUG_REPOSITORY_DISABLED -->
 * <td>MX_DEBUG_REPOSITORY_DISABLED</td>
 * <td>DEFAULT_MX_DEBUG_REPOSITORY_DISABLED</td>
 * <td>Enables/disables certain debugging paths
 *     in the repository related to repository load
 *     procedures.
 * </td>
 * </tr>
 * <tr> <!-- MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED -->
 * <td>MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED</td>
 * <td>DEFAULT_MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED</td>
 * <td>Enables (<i>true</i>) or disables (<i>false</i>) logging of soap
 *   discovery manager key node lookups and node updates.
 * </td>
 * </tr>
 * <tr> <!-- MX_AUTH_ENABLED_CLI-->
 * <td>MX_AUTH_ENABLED_CLI</td>
 * <td>DEFAULT_MX_AUTH_ENABLED_CLI</td>
 * <td>Authentication is enabled in the Command Line Interface.
 * </td>
 * </tr>
 * <tr> <!-- MX_HOST_IP_ADDRESS -->
 * <td>MX_HOST_IP_ADDRESS</td>
 * <td><i>null</i></td>
 * <td>
 *    IP address of target host, leave blank to use hostname to connect
 * </td>
 * </tr>
 * <tr> <!-- MX_SESSION_LEASE_PERIOD -->
 * <td>MX_SESSION_LEASE_PERIOD</td>
 * <td>DEFAULT_MX_SESSION_LEASE_PERIOD</td>
 * <td>
 *    The session lease period.
 * </td>
 * </tr>
 * <tr> <!-- MX_NODE_IDENTIFICATION_MAX_THREADS -->
 * <td>MX_NODE_IDENTIFICATION_MAX_THREADS</td>
 * <td>DEFAULT_MX_NODE_IDENTIFICATION_MAX_THREADS</td>
 * <td>
 *     Maximum number of threads available to the node identification task.
 * </td>
 * </tr>
 * <tr> <!-- MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES-->
 * <td>MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES</td>
 * <td>DEFAULT_MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES</td>
 * <td>
 *     Inactivity time limit for soap sessions, in minutes.</td>
 * </tr>
 *
 * </table>
 * @see MxPathProperty
 *
 *
 */
public class MxServerProperty
		extends MxPropertyFile
		implements MxServerPropertyIfc
{
	public static final String TRACER_NAME = "MxServerProperty";

	/**
	 * This tracer is separate from the base class's tracer; both log under their own names.
	 */
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);


	///////////////////////////////////////////////////////////////////////////
	// Property Defaults
	///////////////////////////////////////////////////////////////////////////


	/**
	 * The file name of this property.
	 */
	private static final String PROPERTY_FILE = "mx.properties";


	/**
	 * The path name of this property.
	 */
	private static final String PROPERTY_PATH = "CONFIG";


	/**
	 * The default main Max Server listening port.
	 */
	public static final String DEFAULT_MX_PORT = "2367";


	/**
	 * The default Max SOAP Manager API port.
	 */
	public static final String DEFAULT_MX_SOAP_PORT = "50001";


	/**
	 * The default Max SOAP SSO port.
	 */
	public static final String DEFAULT_MX_SOAP_SSO_PORT = "50002";


	/**
	 * The default Max SOAP HTTP port.
	 */
	public static final String DEFAULT_MX_SOAP_HTTP_PORT = "50003";

	/**
	 * The default agent to agent retry time in milliseconds.
	 */
	public static final String DEFAULT_MX_AGENT_RETRY_TIME = "1000";


	/**
	 * The default agent to agent retry count.
	 */
	public static final String DEFAULT_MX_AGENT_RETRY_COUNT = "10";


	/**
	 * The default Maximum number of tool-runners that
	 * Max will allow to run at any one time.
	 */
	public static final String DEFAULT_MX_MAX_TOOL_RUNNERS = "64";


	/**
	 * The default setting for adding unknown SSH host keys.
	 */
	public static final String DEFAULT_MX_SSH_ADD_UNKNOWN_HOSTS = "true";


	/**
	 * The default MAC address when no MAC address is set.
	 */
	public static final String DEFAULT_MX_MAC_ADDRESS = "0000000000000000";


	/**
	 * The default time-out value in minutes for
	 * deleting completed jobs.
	 */
	public static final String DEFAULT_MX_JOB_CACHE_TIME_COMPLETED_JOBS = "30";


	/**
	 * The default maximum age of completed jobs in minutes.
	 */
	public static final String DEFAULT_MX_JOB_MAX_COMPLETED_JOB_AGE = "30";


	/**
	 * The default/maximum number of job status reports.
	 */
	public static final String DEFAULT_MX_JOB_MAX_COMPLETED_JOBS_PER_TASK = "10";


	/**
	 * The default/minimum number of job status reports.
	 */
	public static final String DEFAULT_MX_JOB_MIN_COMPLETED_JOBS_PER_TASK = "1";


	/**
	 * The default maximum number of running jobs for a
	 * data-transfer agent.
	 */
	public static final String DEFAULT_MX_DTF_MAX_NUM_RUNNING_JOBS = "10";


	/**
	 * The default maximum number of connections for the
	 * data-transfer agent.
	 */
	public static final String DEFAULT_MX_DTF_MAX_NUM_CONNECTIONS = "16";


	/**
	 * The default maximum number of open files for the
	 * data-transfer agent.
	 */
	public static final String DEFAULT_MX_DTF_MAX_NUM_OPEN_FILES = "16";


	/**
	 * The default value for enabling CLI authentication.
	 */
	public static final String DEFAULT_MX_AUTH_ENABLED_CLI = "true";


	/**
	 * The default value for the session lease period.
	 */
	public static final String DEFAULT_MX_SESSION_LEASE_PERIOD = "2000000";


	/**
	 * The default to not allow tracing.
	 */
	public static final String DEFAULT_MX_DEBUG_TRACE = "false";


	/**
	 * The default debug level for repository loading.
	 */
	public static final String DEFAULT_MX_DEBUG_REPOSITORY_DISABLED = "0";


	/**
	 * The default debug setting for the soap manager agent key node lookups.
	 */
	public static final String DEFAULT_MX_DEBUG_NODE_MANAGER_NODE_LOOKUP_DISABLED = "false";


	/**
	 * The default maximum number of node-identification threads.
	 */
	public static final String DEFAULT_MX_NODE_IDENTIFICATION_MAX_THREADS = "100";


	/**
	 * The default maximum time-out value in minutes for
	 * identifying remote nodes.
	 */
	public static final String DEFAULT_MX_NODE_IDENTIFICATION_TIMEOUT_MINUTES = "5";


	/**
	 * The default enabling of mib compilation
	 */
	public static final String DEFAULT_MX_MIB_COMPILE = "true";


	/**
	 * The default time-out value in minutes for
	 * closing inactive sessions.
	 */
	public static final String DEFAULT_MX_SOAP_LOGON_SESSION_TIMEOUT_MINUTES = "30";


	/**
	 * The default ssh time-out value in milliseconds.
	 */
	public static final String DEFAULT_MX_SSH_TIMEOUT = "30000";


	/**
	 * The default ssh port.
	 */
	public static final String DEFAULT_MX_SSH_PORT = "22";

	/**
	 * The default node update time-out in seconds.
	 */
	public static final String DEFAULT_MX_NODE_UPDATE_TIMEOUT_SECONDS = "600";

	/**
	 * The default repository backup filespec.
	 */
	public static final String DEFAULT_MX_REPO_BACKUP_FILESPEC =
			MxPathProperty.getExpandedFilePath("LOG", "mxrepo.bak").getAbsolutePath();


	/**
	 * The file is resolved from the CONFIG path as mx.properties but not read here. The first
	 * getter or setter loads it, and a missing file just means only system properties and DEFAULT_
	 * constants answer. Every key MX_X resolves its fallback through the public static String
	 * DEFAULT_MX_X declared above, found by name through reflection. A new property therefore
	 * needs a constant spelled exactly DEFAULT_ plus its key, or getProperty throws
	 * MxUndefinedPropertyException once the file and system properties lack it. MX_HOST_IP_ADDRESS
	 * has no such constant, so getProperty throws for it when it is unset, while
	 * getExpandedProperty returns the name itself. The defaults are strings even for numbers,
	 * because getDefaultProperty casts each one to String. For example, getIntProperty("MX_PORT")
	 * with no entry returns 2367.
	 */
	public MxServerProperty()
	{
		DEBUG.enter("MxServerProperty()");

		// The CONFIG path is resolved through MxPathProperty each time an instance is built, so a
		// change to that path affects only instances made afterwards.
		File path = MxPathProperty.getExpandedPath(PROPERTY_PATH);
		// The file object names a location that may not exist yet. store creates it on first
		// write, and load skips it until then.
		File file = new File(path, PROPERTY_FILE);
		// setFile only records the location; the cache stamps start at 0, so the first load always
		// reads the file when it exists.
		setFile(file);

		DEBUG.exit("MxServerProperty()");
	}


}
