package com.hp.mx.core.nodemanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

/**
 * This class provides a manager for NodeStatusSources. 
 * It manages a single defaultNodeStatusSourceManager that manages all Node 
 * status sources. It uses a NodeStatusRepositoryManager to store the Status Sources
 * and maintains a cache of the Status Sources.
 */
public class NodeStatusSourceManager implements StatusSourcesIfc
{
	/*
	 * Default NodeStatusSourceManager
	 */
	private static NodeStatusSourceManager ourNodeStatusSourceManager = null;

	/*
     * Flag to determine whether the debug mode repository is disabled - 
     * default is false
     */
    private static boolean ourDebugRepositoryDisabled = false;

	private static final DebugSubsystem myDebugLevel = DebugOutput.getDebugSubsystem("NodeStatus");
	
	/**
	 * Contains all the statusSource objects stored by statusSource Id.
	 */
	private static Hashtable allStatusSourcesById;
	
	/**
	 * Contains all the statusSource objects stored by statusSource name.
	 */
	private static Hashtable allStatusSourcesByName;

	/**
	 * Repository manager used to persist the status sources
	 */
	private NodeStatusRepositoryManager myRepositoryManager = null;

	private static boolean ourDemoMode = false;

	static
	{
		initializeRepositoryFlag();
	}
	
	/**
	 * initializeStatusSources - register all the known Node Status Devices
	 *
	 */
	private static void initializeStatusSources()
	{
		// Each source is registered in its own try block so a failure on one does not stop the
		// rest from being registered; the repository write happens only for names not already
		// cached.
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(0, "compaq.hmma.OverallStatus", "compaq.devStatus.overall");
		} catch (NodeStatusPersistenceException e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(1, "compaq.hmma.PingStatus", "compaq.devStatus.overall");
		} catch (Exception e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(2, "compaq.hmma.SNMPStatus", "compaq.devStatus.overall");
		} catch (Exception e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(3, "compaq.hmma.InsightAgentStatus", "compaq.devStatus.overall");
		} catch (Exception e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(4, "compaq.hmma.DMIStatus", "compaq.devStatus.overall");
		} catch (Exception e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(5, "compaq.hmma.CLUSTER_MONITOR", "compaq.devStatus.cluster");
		} catch (Exception e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(6, "compaq.hmma.swStatus", "compaq.devStatus.software");
		} catch (Exception e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(7, "compaq.hmma.HTTPStatus", "compaq.devStatus.overall");
		} catch (Exception e) {}      
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(8, "compaq.hmma.CM_NODE", "compaq.devStatus.node");
		} catch (Exception e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(9, "compaq.hmma.CM_DISK", "compaq.devStatus.diskcmx");
		} catch (NodeStatusPersistenceException e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(10, "compaq.hmma.CM_CPU", "compaq.devStatus.cpucmx");
		} catch (NodeStatusPersistenceException e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(11, "compaq.hmma.CM_ENV", "compaq.devStatus.envcmx");
		} catch (NodeStatusPersistenceException e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(12, "compaq.hmma.CM_CLUSTERADMIN", "compaq.devStatus.clusteradmincmx");
		} catch (NodeStatusPersistenceException e) {}
		try {
			ourNodeStatusSourceManager.registerDeviceStatusSource(13, "compaq.hmma.CM_MSCS", "compaq.devStatus.clusterMSCS");
		} catch (NodeStatusPersistenceException e) {}

		try {
			// A null id is passed for these sources, so any id they get is not one of the fixed
			// numbers 0 to 13 used above.
			DeviceStatusSource disSource = new DeviceStatusSource(null, "hp.nodedisabled", "compaq.devStatus.overall");
			ourNodeStatusSourceManager.registerDeviceStatusSource(disSource);
		} catch (NodeStatusPersistenceException e) {}

		try {
			DeviceStatusSource statSource = new DeviceStatusSource(null, "hp.vmstatus", "hp.vmstatus");
			ourNodeStatusSourceManager.registerDeviceStatusSource(statSource);
		} catch (NodeStatusPersistenceException e) {}

		try {
			DeviceStatusSource statSource = new DeviceStatusSource(null, "hp.pmpstatus", "hp.pmpstatus");
			ourNodeStatusSourceManager.registerDeviceStatusSource(statSource);
		} catch (NodeStatusPersistenceException e) {}

		try {
			DeviceStatusSource statSource = new DeviceStatusSource(null, "hp.rdpstatus", "hp.rdpstatus");
			ourNodeStatusSourceManager.registerDeviceStatusSource(statSource);
		} catch (NodeStatusPersistenceException e) {}

		try {
			DeviceStatusSource statSource = new DeviceStatusSource(null, "hp.secstatus", "hp.secstatus");
			ourNodeStatusSourceManager.registerDeviceStatusSource(statSource);
		} catch (NodeStatusPersistenceException e) {}
	}

	/**
	 * obtain a globally unique manager object
	 */
	public synchronized static NodeStatusSourceManager getDefaultManager()
	{
		// The manager and its cache are built at most once; later calls return the same object. If
		// the constructor throws, the field stays null, null is returned and the next call tries
		// again.
		if (null == ourNodeStatusSourceManager)
        {
            // Read here before construction; the value is stored but not used elsewhere in this
            // class.
            ourDemoMode = GlobalSettings.getProperty("Demo_Mode", "disabled").equalsIgnoreCase("enabled");
            try
            {
                ourNodeStatusSourceManager = new NodeStatusSourceManager();
				// Must run after the assignment above, because initializeStatusSources calls
				// through ourNodeStatusSourceManager.
				initializeStatusSources();
            }
            catch (NodeStatusPersistenceException e)
            {
                DebugOutput.log(myDebugLevel,5,"Error  getting the default node status manager "+e);
            }
        }
		return ourNodeStatusSourceManager;
	}
	
	private NodeStatusSourceManager() throws NodeStatusPersistenceException
	{
		myRepositoryManager = new NodeStatusRepositoryManager();
		initializeCache();
	}

	/**
	 * This method loads all the existing statusSources into a cache and
	 * creates the table index for new status source ids, starting above the
	 * highest id found.
	 */
	protected void initializeCache()
	{
		// The two tables are static and are replaced on each cache initialization, so they always
		// reflect the most recently built manager.
		allStatusSourcesById = new Hashtable(50);
		allStatusSourcesByName = new Hashtable(50);
		// Ids 0 to 13 are the fixed ids registered in initializeStatusSources, so new ids must
		// start above 13 even when the table is empty or cannot be read.
		int maxId = 13;
		if (!isDebugRepositoryDisabled())
		{
			Connection myConnection = null;
			Statement stmt = null;
			ResultSet rs = null;

			try
			{
				// try to load all existing data
				myConnection = DatabaseManager.getDefaultDatabase().getConnection("Devices.DeviceStatusSource:58");
				stmt = myConnection.createStatement();
				rs =
					stmt.executeQuery(
						"select RTRIM(StatusSourceName), StatusSourceId, RTRIM(StatusInterfaceClass) from deviceStatusSources");

				while (rs.next())
				{
					String name = rs.getString(1);
					Integer statusSourceId = new Integer(rs.getInt(2));
					String className = rs.getString(3);

					// The first row read for a name wins; a later row with the same name is
					// skipped but its id still raises maxId.
					DeviceStatusSource statSrc = getDeviceStatusSource(name);

					if (statSrc == null)
					{
						DeviceStatusSource source = new DeviceStatusSource(statusSourceId, name, className);
						allStatusSourcesById.put(statusSourceId, source);
						allStatusSourcesByName.put(name, source);
					}
					if (statusSourceId.intValue() > maxId)
					{
						maxId = statusSourceId.intValue();
					}
				}
				// The new index starts one past the highest id seen, e.g. rows with ids up to 20
				// give 21. If the query fails this increment is skipped and the index starts at
				// 13.
				maxId++;
			}
			catch (SQLException e)
			{
				DebugOutput.log(myDebugLevel,5,"Error loading the initial status sources "+e);
			}
			finally
			{
				// Close errors are ignored so the connection is still released below.
				try
				{
					if (rs != null)
					{
						rs.close();
					}

					if (stmt != null)
					{
						stmt.close();
					}
				}
				catch (SQLException sqle)
				{
				}

				try
				{
					if (myConnection != null)
					{
						DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
					}
				}
				catch (SQLException sqle)
				{
				}
			}
			// Runs even after a failed query, so the index always exists once the repository is
			// enabled; when it is disabled no index is created at all.
			TableIndexer.createNewIndex("NodeStatusSources", maxId);
		}
	}

	protected static boolean isDebugRepositoryDisabled()
	{
		return ourDebugRepositoryDisabled;
	}

	/**
	 *  Reads the property file to examine whether the debug repository is disabled - default is false 
	 */
	private static void initializeRepositoryFlag()
	{
		// Any failure reading the property leaves the repository enabled; only the exact value "1"
		// disables it.
		ourDebugRepositoryDisabled = false;

		try
		{

			MxServerProperty properties = new MxServerProperty();
			String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");

			if ((value != null) && value.equals("1"))
			{
				ourDebugRepositoryDisabled = true;
			}
		}
		catch (Exception e)
		{

			// do nothing
		}
	}

	/**
	 * This method gets an existing statusSource based on the statusSource name specified.
	 */
	public DeviceStatusSource getDeviceStatusSource(String statusSourceName)
	{
		return (DeviceStatusSource)allStatusSourcesByName.get(statusSourceName);
	}

	/**
	 * This method gets an existing statusSource based on the statusSource Id specified.
	 */
	public DeviceStatusSource getDeviceStatusSourceById(int searchVal)
	{
		return (DeviceStatusSource)allStatusSourcesById.get(new Integer(searchVal));
	}

	/**
	 * This method registers the given statusSource if no statusSource with that name
	 * is already cached: it is given a new GUID, stored in the repository and added
	 * to the cache.
	 *
	 */
	public void registerDeviceStatusSource(DeviceStatusSource statusSource) throws NodeStatusPersistenceException
	{

		// A source whose name is already cached is silently ignored: it gets no GUID and is not
		// stored again.
		DeviceStatusSource s = getDeviceStatusSource(statusSource.getName());

		if (s == null)
		{
			MxGUID statusSrcGuid = MxGUID.getNewInstance(statusSource);
			statusSource.setGUID(statusSrcGuid);
			Integer ssId = new Integer(statusSource.getStatusSourceId());
			try
			{
				// The caches are updated only after the repository write succeeds, so a failed
				// write leaves no cached entry and the call throws.
				myRepositoryManager.registerDeviceStatusSource(
					statusSource.getStatusSourceId(),
					statusSource.getName(),
					statusSource.getHandlerClassName());
				allStatusSourcesById.put(ssId, statusSource);
				allStatusSourcesByName.put(statusSource.getName(), statusSource);
			}
			catch (MxDBOperationFailedException e)
			{
				DebugOutput.log(
					myDebugLevel,5,
					"Error registering the nodeStatusSource in repository "+e);

				NodeStatusPersistenceException npe = new NodeStatusPersistenceException(e, 0);
				throw npe;
			}
		}
	}

	/*
	 * This method retrieves an existing statusSource from the cache and returns it. If a
	 * statusSource with that name does not already exist, a new statusSource with that name is 
	 * stored in the repository, added to the cache and returned.
	 */
	private DeviceStatusSource registerDeviceStatusSource(
		int statusSourceId,
		String statusSourceName,
		String statusHandlerClass)
		throws NodeStatusPersistenceException
	{
		DeviceStatusSource statusSource = null;

		// Locking on the by-name table makes the lookup and insert atomic for this method, so two
		// callers cannot register the same name twice here.
		synchronized (allStatusSourcesByName)
		{
			// An existing source is returned as it is, even if its id or handler class differs
			// from the arguments.
			statusSource = (DeviceStatusSource)allStatusSourcesByName.get(statusSourceName);
			if (statusSource == null)
			{
				Integer ssId = new Integer(statusSourceId);
				statusSource = new DeviceStatusSource(ssId, statusSourceName, statusHandlerClass);
				try
				{
					myRepositoryManager.registerDeviceStatusSource(
						statusSource.getStatusSourceId(),
						statusSource.getName(),
						statusSource.getHandlerClassName());

					allStatusSourcesById.put(ssId, statusSource);
					allStatusSourcesByName.put(statusSourceName, statusSource);
				}
				catch (MxDBOperationFailedException e)
				{
					DebugOutput.log(
						myDebugLevel,5,
						"Error registering the nodeStatusSource in repository "+e);
					NodeStatusPersistenceException npe = new NodeStatusPersistenceException(e, 0);
					throw npe;
				}
			}
		}
		return statusSource;
	}
}
