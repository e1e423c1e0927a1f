package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionList;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionListElement;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionListElementContent;
import com.hp.mx.core.tools.datacollection.collectors.wbem.CollectionTable;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemConnect;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemConstants;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemGatherData;
import com.hp.mx.core.tools.datacollection.collectors.wbem.WbemWriteDatabase;
import com.hp.mx.core.tools.datacollection.dataMapper.DataMapper;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Base for WBEM collectors: connects with node credentials, then each default credential in order,
 * then gathers every collectable CIM class and stores it through a DataMapper. Subclasses set
 * platformType and mapperPlatform before performCollection runs.
 */
public abstract class WBEMCollector implements Collector, CollectorConstants, WbemConstants {

	protected WbemConnect wbemConnect;
	protected CollectionTable collectionTable;

	/**
	 * Platform type of this collector. It selects which attributes can be
	 * collected and, for type 2, whether a WMI proxy namespace is used.
	 */
	protected int platformType;

	/**
	 * Platform handed to the DataMapper when storing collected data.
	 */
	protected int mapperPlatform;

	/**
	 * to keep track of all the unCollected attributes during a data collection
	 * process
	 */
	protected ArrayList uncollectedAttributes = new ArrayList();

	protected DataMapper dataMapper;

	private static final String TRACER_NAME = "WBEMCollector";

	public static DebugSubsystem dbg = DcGlobals.roDebug;

	/**
	 * Returns 0 once all classes have been processed and -4 when no credential connects.
	 * uncollectedAttributes is never cleared here, so it accumulates across calls on the same
	 * instance.
	 */
	public int performCollection(CollectorControls collectorControl) {
		String ns = "root/cimv2";
		CollectorControls myCollectorControl = collectorControl;
		Long nodeID = new Long(myCollectorControl.getDevKey());
		Long snapshotID = new Long(myCollectorControl.getSnapShotId());

		String deviceName = myCollectorControl.getDevName();

		boolean isConnected = false;

		collectionTable = CollectionTable.getInstance();

		wbemConnect = new WbemConnect();
		dbg.enter("WBEMCollector.performCollection");

		String deviceNameorIP = null;
		// If node name has been assigned use the node name otherwise use the
		// Ip address of the device
		if (deviceName != null) {
			deviceNameorIP = deviceName;
		} else {
			deviceNameorIP = myCollectorControl.getDevIpAddr();
		}

		if ((platformType == 2) && myCollectorControl.getWmiProxySvrIpAddr() != null) {
			ns = translateName(deviceNameorIP) + "/" + ns;
			wbemConnect.setManagedSystem(myCollectorControl.getWmiProxySvrIpAddr());
			dbg.log(10, "WBEMCollector.end of check if proxy is available");

		} else {
			wbemConnect.setManagedSystem(deviceNameorIP);
			dbg.log(10, "WBEMCollector.end of set user and password");
		}
		
		// Set the namespace here
		wbemConnect.setNamespace(ns);
		dbg.log(10, " The namespace is " + ns);

		// Set the username

		wbemConnect.setUser(myCollectorControl.getWbemUser());

		// Set the password
		if (myCollectorControl.getWbemPw() != null) {
			wbemConnect.setPasswd(myCollectorControl.getWbemPw());
			dbg.log(10, " WBEMCollector Password is available");
		} else {
			wbemConnect.setPasswd("");
			dbg.log(10, " WBEMCollector Password is blank");
		}

		dbg.log(10, " WBEMCollector Username is " + myCollectorControl.getWbemUser());
		dbg.log(10, " WBEMCollector Hostname is " + deviceName);

		// Initialize the config file for the wbem code.
		wbemConnect.initializeConfigFile();
		dbg.log(10, " WBEMCollector initializeConfigFile ");
		try {
			// This will determine the appropriate connection port.
			wbemConnect.determineConnectionPort();
			isConnected = true;
		}

		catch (CollectorException ex) {
			dbg.log(10, "Exception trying to connect using the node specific username and password");
		}

		// Fall back to the default credentials if the node specific ones
		// failed

		List defaultCredrentialList = myCollectorControl.getDefaultWbemCredentials();
		String defaultName = null;
		String defaultPwd = null;

		// Default credentials are tried only after the node-specific ones fail. Entries with a
		// null username are skipped, and the first one that connects stops the loop and stays set
		// on wbemConnect.
		if (!isConnected && null != defaultCredrentialList) {
			Iterator it = defaultCredrentialList.iterator();
			while (it.hasNext()) {
				MxDefaultCredential localCredential = (MxDefaultCredential) it.next();
				if (null != localCredential.getUsername()) {
					defaultName = localCredential.getUsername();
					wbemConnect.setUser(defaultName);

					dbg.log(10, " Default Username is " + defaultName);

					// Set the password
					if (null != localCredential.getPassword()) {
						defaultPwd = localCredential.getPassword();
						dbg.log(10, " Default Password is available");
					} else {
						defaultPwd = "";
						dbg.log(10, " Default Password is blank");
					}

					wbemConnect.setPasswd(defaultPwd);
					try {
						wbemConnect.determineConnectionPort();
						isConnected = true;
						break;
					} catch (CollectorException ex) {

						dbg.log(10, "Exception trying to connect using the default username and password");
						defaultName = null;
						defaultPwd = null;
					}
				}
			}
		}

		// The connection is closed even on failure before returning -4, so a partly opened handle
		// is not left behind.
		if (!isConnected) {
			dbg.log(10, "cannot connect using the default username and passwords");
			dbg.exit("WBEMCollector.performCollection");
			wbemConnect.disconnect();
			return -4;
		}

		dbg.log(10, " The Datamapper for platform " + mapperPlatform);
		// Sets up for storage of information.
		this.dataMapper = new DataMapper(nodeID.intValue(), mapperPlatform, myCollectorControl.getUserStorage(),
				myCollectorControl.getUpdateObjList());

		dataMapper.setDevName(deviceName);
		dbg.log(10, " WBEMCollector DataMapper has been initialized");

		CollectionList collectionList = new CollectionList();

		// This call to determine what attributes require collection and
		// whether
		// or not they exist in the CIM repository.
		ArrayList collectionArray = collectionList.create(myCollectorControl, this.collectionTable, this.platformType);

		dbg.log(10, " WBEMCollector collectionArray " + collectionArray.size());
		// Record the attributes that cannot be collected.
		if (collectionList.getUncollectedList() != null) {
			addUncollectedAttributesWithCheck(collectionList.getUncollectedList());
			dbg.log(10,
					" the total uncollected items are " + collectionList.getUncollectedList().size());
		}


		// Gets the values associated with the given classname and then..
		// Maps the collected attributes to the appropriate table column.
		WbemGatherData gatherData = new WbemGatherData();
		dbg.log(10, " WBEMCollector gatherData ");
		Iterator it = collectionArray.iterator();
		while (it.hasNext()) {
			CollectionListElement clElement = (CollectionListElement) it.next();
			// Check to see if the class exists.
			if (!gatherData.doesClassExist(this.wbemConnect.getConnectHandle(), ns, clElement.getSourceClassName())) {
				// Class doesn't exist in CIM information.
				dbg.log(10, clElement.getSourceClassName() + " class doesnt not exist");
				Iterator itElement = clElement.getElementContent().iterator();
				while (itElement.hasNext()) {
					CollectionListElementContent cleContent = (CollectionListElementContent) itElement.next();
					// These values don't get mapped.
					addUncollectedAttributesWithCheck(cleContent.getOriginalAttributes());
				} // while
				continue;
			}

			dbg.log(10, " WBEMCollector getPropertyMultiValue ");
			// Now I need to grab the attributes associated with the given
			// class.
			Vector myInstances = gatherData.getPropertyMultiValue(this.wbemConnect.getConnectHandle(), ns, clElement
					.getSourceClassName());

			dbg.log(10, "The retrieved CIM Instanace Values are " + myInstances.toString());

			// Now it is ready to store the information in the database.
			WbemWriteDatabase writeDatabase = new WbemWriteDatabase(nodeID, snapshotID, myCollectorControl
					.getUpdateCimTables());
			// Sets up the dataMapper
			writeDatabase.setDataMapper(this.dataMapper);
			writeDatabase.populateAndStoreCIMData(myInstances, clElement);

			// Need to keep track of the any missed attributes.
			if (writeDatabase.getMissedAttributes() != null && writeDatabase.getMissedAttributes().size() > 0) {
				addUncollectedAttributesWithCheck(writeDatabase.getMissedAttributes());
			}
		}// end while

		wbemConnect.disconnect();
		dbg.exit("WBEMCollector.performCollection");
		return 0;
	}



	public Collection getUncollectedList() {
		return this.uncollectedAttributes;

	}

	/**
	 * Keeps the list free of duplicates, since the same original attribute can be reported by more
	 * than one class or step. contains() makes each add linear in the list size.
	 */
	private void addUncollectedAttributeWithCheck(String originalAttribute) {
		//Check for duplicates and ignore them - just in case a parent or child class failed earlier..so there is not duplicate unmapped attibute
		if(!this.uncollectedAttributes.contains(originalAttribute))
		{
			this.uncollectedAttributes.add(originalAttribute);
			dbg.log(10,originalAttribute+"was added to uncollected list" );
		} 
	}

	/**
	 * Every element must be a String; any other type raises ClassCastException.
	 */
	private void addUncollectedAttributesWithCheck(Collection list) {
		Iterator it = list.iterator();
		while(it.hasNext())
		{
			addUncollectedAttributeWithCheck((String)it.next());
		}
		
		}
	/*
	 * Turns a dotted address into a namespace path. Each part becomes a path
	 * segment; when every part is numeric (an IPv4 address) the segments are
	 * prefixed with "_".
	 */
	private String translateName(String address) {
        // The buffer size is only an initial capacity, and longer names still grow it. "\\d*" also
        // matches an empty part, so "1..2" counts as numeric and gives "_1/_/_2".
        StringBuffer resolvedAddress = new StringBuffer(16);
        int count = 0;
        String[] splitAdrress = address.split("\\.");
        for (int i = 0; i < splitAdrress.length; i++) {
            if (!splitAdrress[i].matches("\\d*")) {
                count = 1;
                break;
            }
        }
        // count stays 0 only when every part is all digits; any other part selects the unprefixed
        // branch, so "host.example" gives "host/example".
        if (count == 0) {
            for (int i = 0; i < splitAdrress.length; i++) {
                resolvedAddress.append("_");
                resolvedAddress.append(splitAdrress[i]);

                if (i != (splitAdrress.length - 1)) {
                    resolvedAddress.append("/");
                }
            }
        } else {
            for (int i = 0; i < splitAdrress.length; i++) {
                resolvedAddress.append(splitAdrress[i]);
                if (i != (splitAdrress.length - 1)) {
                    resolvedAddress.append("/");
                }
            }
        }
		return resolvedAddress.toString();
	}

	
}
