/*
 * Keeps one shared persisted map of node types and sorts each type's ordinal into one of six
 * overview groups: server, cluster, printer, networking, client and other. The static block
 * creates the six empty lists at class initialization. On its first call, getDefaultMapper adds 25
 * keys with English display strings and passes each returned MxEnum to the matching add method,
 * which stores the enum's ordinal as an Integer. The get methods return copies, so callers can
 * read a group but changes to a returned list do not reach the shared one.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.utilities.enum_.MxDynamicPersistedMap;
import com.hp.mx.utilities.enum_.MxEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NodeTypeMapper extends MxDynamicPersistedMap implements DeviceTypesIfc
{
	private static NodeTypeMapper ourDefaultMapper;
	/**
	 * These lists hold Integer ordinals, not the MxEnum objects. They stay empty until
	 * getDefaultMapper first builds the mapper, so a group read before that call comes back as an
	 * empty list.
	 */
	private static List ourOverviewPageServerTypes;
	private static List ourOverviewPageClusterTypes;
	private static List ourOverviewPagePrinterTypes;
	private static List ourOverviewPageNetworkingTypes;
	private static List ourOverviewPageOtherTypes;
	private static List ourOverviewPageClientTypes;

	/**
	 * Builds the mapper once under the class lock and files each key into exactly one group: 1
	 * server, 1 cluster, 1 printer, 4 networking, 5 client and 13 other.
	 */
	public synchronized static NodeTypeMapper getDefaultMapper()
	{
		if (ourDefaultMapper == null)
		{
			ourDefaultMapper = new NodeTypeMapper();
			MxEnum curEnum = null;
			curEnum = ourDefaultMapper.addPersistedMap("Unmanaged", 0, "Unmanaged", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Server", 1, "Server", Locale.ENGLISH);
			addServerOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Desktop", 2, "Desktop", Locale.ENGLISH);
			addClientOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Workstation", 3, "Workstation", Locale.ENGLISH);
			addClientOverviewType(curEnum);
			// The stored key "Portable" differs from its display string "Notebook"; the key is
			// what is persisted and looked up.
			curEnum = ourDefaultMapper.addPersistedMap("Portable", 4, "Notebook", Locale.ENGLISH);
			addClientOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Router", 5, "Router", Locale.ENGLISH);
			addNetworkingOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Cluster", 6, "Cluster", Locale.ENGLISH);
			addClusterOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Printer", 7, "Printer", Locale.ENGLISH);
			addPrinterOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Switch", 8, "Switch", Locale.ENGLISH);
			addNetworkingOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Hub", 9, "Hub", Locale.ENGLISH);
			addNetworkingOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("RAS", 10, "Remote Access Device", Locale.ENGLISH);
			addNetworkingOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Unknown", 11, "Unknown", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("MgmtProc", 12, "Management Processor", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Rack", 13, "Rack", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Enclosure", 14, "Enclosure", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("KVM", 15, "KVM Switch", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("UPS", 16, "UPS", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("PDU", 17, "Power Distribution Unit", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Env", 18, "Environmental Monitor", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			// The first 19 keys above carry explicit numbers 0 to 18; from here on the six
			// remaining keys are added without a number.
			curEnum = ourDefaultMapper.addPersistedMap("Complex", "Complex", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Handheld", "Handheld", Locale.ENGLISH);
			addClientOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Partition", "Partition", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("PowerSupply", "Power Supply", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("ThinClient", "Thin Client", Locale.ENGLISH);
			addClientOverviewType(curEnum);
			curEnum = ourDefaultMapper.addPersistedMap("Storage", "Storage Device", Locale.ENGLISH);
			addOtherOverviewType(curEnum);
		}
		return ourDefaultMapper;
	}
	//####################################################
	//			Construction and Initialization
	//####################################################

	protected NodeTypeMapper()
	{
	}
	/**
	 * Class initialization runs this block before any call into getDefaultMapper or the add
	 * methods, so those methods never see a null list.
	 */
	static
	{
		ourOverviewPageServerTypes = new ArrayList();
		ourOverviewPageClusterTypes = new ArrayList();
		ourOverviewPagePrinterTypes = new ArrayList();
		ourOverviewPageNetworkingTypes = new ArrayList();
		ourOverviewPageOtherTypes = new ArrayList();
		ourOverviewPageClientTypes = new ArrayList();
	}
	protected String getDbTableName()
	{
		return "NodeTypesEnum";
	}

	public static List getServerOverviewTypes()
	{
		// Returns a new list copied from the shared group, so a caller that sorts or adds to it
		// leaves the group unchanged.
		return new ArrayList(ourOverviewPageServerTypes);
	}
	/**
	 * Appends with no duplicate check: passing the same MxEnum twice puts its ordinal in the group
	 * twice. Because this method is public, calls made after getDefaultMapper has run extend the
	 * group at run time.
	 */
	public static void addServerOverviewType(MxEnum curEnum)
	{
		ourOverviewPageServerTypes.add(new Integer(curEnum.getOrdinal()));
	}
	public static List getClusterOverviewTypes()
	{
		return new ArrayList(ourOverviewPageClusterTypes);
	}
	public static void addClusterOverviewType(MxEnum curEnum)
	{
		ourOverviewPageClusterTypes.add(new Integer(curEnum.getOrdinal()));
	}
	public static List getPrinterOverviewTypes()
	{
		return new ArrayList(ourOverviewPagePrinterTypes);
	}
	public static void addPrinterOverviewType(MxEnum curEnum)
	{
		ourOverviewPagePrinterTypes.add(new Integer(curEnum.getOrdinal()));
	}
	public static List getNetworkingOverviewTypes()
	{
		return new ArrayList(ourOverviewPageNetworkingTypes);
	}
	public static void addNetworkingOverviewType(MxEnum curEnum)
	{
		ourOverviewPageNetworkingTypes.add(new Integer(curEnum.getOrdinal()));
	}
	public static List getClientOverviewTypes()
	{
		return new ArrayList(ourOverviewPageClientTypes);
	}
	public static void addClientOverviewType(MxEnum curEnum)
	{
		ourOverviewPageClientTypes.add(new Integer(curEnum.getOrdinal()));
	}
	public static List getOtherOverviewTypes()
	{
		return new ArrayList(ourOverviewPageOtherTypes);
	}
	public static void addOtherOverviewType(MxEnum curEnum)
	{
		ourOverviewPageOtherTypes.add(new Integer(curEnum.getOrdinal()));
	}
}
