/*
 * Keeps one shared persisted map of node subtypes, with its table name supplied by getDbTableName.
 * getDefaultMapper builds the instance and adds fixed keys with English display strings, three
 * with explicit numbers and the rest without. The static block adds seven more keys and keeps each
 * returned MxEnum in a public field.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.utilities.enum_.MxDynamicPersistedMap;
import com.hp.mx.utilities.enum_.MxEnum;

import java.util.Locale;

public class NodeSubTypeMapper extends MxDynamicPersistedMap implements DeviceTypesIfc
{
	private static NodeSubTypeMapper ourDefaultMapper;
	public static MxEnum MAKSEL_SUBTYPE;
	public static MxEnum CLHAA_SUBTYPE;
	public static MxEnum CLHAC_SUBTYPE;
	public static MxEnum MSCS_SUBTYPE;
	public static MxEnum SVCGRD_SUBTYPE;
	public static MxEnum VMHOST_SUBTYPE;
	public static MxEnum VMGUEST_SUBTYPE;

	/**
	 * Returns the shared mapper, building it and adding its fixed entries only on the first call;
	 * the class lock stops two threads from both seeing null and building two instances.
	 */
	public synchronized static NodeSubTypeMapper getDefaultMapper()
	{
		if (ourDefaultMapper == null)
		{
			ourDefaultMapper = new NodeSubTypeMapper();
			ourDefaultMapper.addPersistedMap(
				"PowerEnc",
				3,
				"Power Supply Enclosure",
				Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("None", 1, "None", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap(
				"ServerEnc",
				2,
				"Server Enclosure",
				Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPVectra", "HP Vectra", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPNetServer", "HP NetServer", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPProLiant", "HP Proliant", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPIntegrity", "HP Integrity", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("Dell", "Dell", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPKayak", "HP Kayak", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPOmnibook", "HP Omnibook", Locale.ENGLISH);
			ourDefaultMapper.addPersistedMap("HPVisualize", "HP Visualize", Locale.ENGLISH);
		}
		return ourDefaultMapper;
	}
	//####################################################
	//			Construction and Initialization
	//####################################################

	protected NodeSubTypeMapper()
	{
	}

	protected String getDbTableName()
	{
		return "NodeSubTypesEnum";
	}

	/**
	 * Runs at class initialization, before any outside call reaches getDefaultMapper, so its own
	 * first call is the one that builds the mapper. Example: an outside getDefaultMapper call
	 * first runs this block, which creates the mapper and adds "select" through "VMGuest"; the
	 * outside call then finds the mapper non-null and returns it with all seven fields already
	 * set.
	 */
	static
	{
		MAKSEL_SUBTYPE =
			getDefaultMapper().addPersistedMap("select", "<make selection>", Locale.ENGLISH);
		CLHAA_SUBTYPE =
			getDefaultMapper().addPersistedMap(
				"HighAvailabilityArray",
				"High Availability Array",
				Locale.ENGLISH);
		CLHAC_SUBTYPE =
			getDefaultMapper().addPersistedMap(
				"HighAvailabilityCluster",
				"High Availability Cluster",
				Locale.ENGLISH);
		MSCS_SUBTYPE = getDefaultMapper().addPersistedMap("MSCS", "MSCS", Locale.ENGLISH);
		SVCGRD_SUBTYPE =
			getDefaultMapper().addPersistedMap("HP Serviceguard", "HP Serviceguard", Locale.ENGLISH);
		VMHOST_SUBTYPE =
			getDefaultMapper().addPersistedMap(
				"VMHost",
				"Virtual Machine Host",
				Locale.ENGLISH);
		VMGUEST_SUBTYPE =
			getDefaultMapper().addPersistedMap(
				"VMGuest",
				"Virtual Machine Guest",
				Locale.ENGLISH);
	}
}
