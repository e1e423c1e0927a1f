/*
 * Names of the HP-UX DMI components and the groups inside them, plus two arrays that gather the
 * group names. DMILoadKeyValue passes HPUX_HW_COMPONENT_NAME with one of the hardware group names
 * to DmiCall.getInformation, so these strings must match the names the device reports exactly.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

/**
 * <code>UXDMIConstants.java</code> encapsulates every vendor specific
 * constant.
 *
 */
public interface UXDMIConstants {
  /**
   * Default names for the DNS, LVM and NTP collections; they are separate from the group names
   * below.
   */
  public static final String HPUX_DNS_DEFAULT_NAME = "HPUX DNS";
  public static final String HPUX_LVM_DEFAULT_COLLECTION_ID = "HPUX LVM";
  public static final String HPUX_NTP_DEFAULT_NAME = "HPUX NTP";

  /**
   * Component name under which every HPUX_HW_* group name below is requested.
   */
  public static final String HPUX_HW_COMPONENT_NAME =
      "HP-UX Standard Groups Definition";
  /**
   * Hardware group names; each one is the second argument of a getInformation call together with
   * HPUX_HW_COMPONENT_NAME.
   */
  public static final String HPUX_HW_GENERAL_INFORMATION_NAME =
      "General Information";
  public static final String HPUX_HW_OPERATING_SYSTEM_NAME =
      "Operating System";
  public static final String HPUX_HW_HOST_SYSTEM_NAME =
      "Host System";
  public static final String HPUX_HW_HOST_PHYSICAL_MEMORY_NAME =
      "Host Physical Memory";
  public static final String HPUX_HW_HOST_LOGICAL_MEMORY_NAME =
      "Host Logical Memory";
  public static final String HPUX_HW_HOST_STORAGE_NAME =
      "Host Storage";
  public static final String HPUX_HW_HOST_DEVICE_NAME =
      "Host Device";
  public static final String HPUX_HW_HOST_PROCESSOR_NAME =
      "Host Processor";
  public static final String HPUX_HW_HOST_FILE_SYSTEM_NAME =
      "Host File System";
  public static final String HPUX_HW_PROCESS_INFORMATION_NAME =
      "Process Information";
  public static final String HPUX_HW_HOST_VOLUME_GROUP_NAME =
      "Host Volume Group";
  public static final String HPUX_HW_HOST_LOGICAL_VOLUME_NAME =
      "Host Logical Volume";
  public static final String HPUX_HW_HOST_PHYSICAL_VOLUME_NAME =
      "Host Physical Volume";
  public static final String HPUX_HW_HOST_PHYSICAL_VOLUME_GROUP_NAME =
      "Host Physical Volume Group";
  public static final String HPUX_HW_NETWORK_INTERFACE_NAME =
      "Network Interface";
  public static final String HPUX_HW_STATIC_ROUTING_DEFINITION_NAME =
      "Static Routing Definition";
  public static final String HPUX_HW_DNS_CONFIGURATION_NAME =
      "DNS Configuration";
  public static final String HPUX_HW_NIS_CONFIGURATION_NAME =
      "NIS Configuration";
  public static final String HPUX_HW_NTP_CONFIGURATION_NAME =
      "NTP Configuration";
  public static final String HPUX_HW_KERNEL_CONFIGURE_GROUP_NAME =
      "Kernel Configure Group";

  /**
   * All 20 hardware group names; the entries refer to the constants above, so renaming a
   * constant's value changes both the single lookup and this array.
   */
  public static final String[] hpuxHWGroups = {
      HPUX_HW_GENERAL_INFORMATION_NAME,
      HPUX_HW_DNS_CONFIGURATION_NAME,
      HPUX_HW_HOST_DEVICE_NAME,
      HPUX_HW_HOST_FILE_SYSTEM_NAME,
      HPUX_HW_HOST_LOGICAL_MEMORY_NAME,
      HPUX_HW_HOST_LOGICAL_VOLUME_NAME,
      HPUX_HW_HOST_PHYSICAL_MEMORY_NAME,
      HPUX_HW_HOST_PHYSICAL_VOLUME_NAME,
      HPUX_HW_HOST_PHYSICAL_VOLUME_GROUP_NAME,
      HPUX_HW_HOST_PROCESSOR_NAME,
      HPUX_HW_HOST_STORAGE_NAME,
      HPUX_HW_HOST_SYSTEM_NAME,
      HPUX_HW_HOST_VOLUME_GROUP_NAME,
      HPUX_HW_PROCESS_INFORMATION_NAME,
      HPUX_HW_KERNEL_CONFIGURE_GROUP_NAME,
      HPUX_HW_NETWORK_INTERFACE_NAME,
      HPUX_HW_NIS_CONFIGURATION_NAME,
      HPUX_HW_NTP_CONFIGURATION_NAME,
      HPUX_HW_OPERATING_SYSTEM_NAME,
      HPUX_HW_STATIC_ROUTING_DEFINITION_NAME
  };

  /**
   * Component name that heads the installed-software group names below.
   */
  public static final String HPUX_SW_COMPONENT_NAME =
      "HP-UX Installed Software Definition";

  public static final String HPUX_SW_BUNDLES_NAME =
        "Bundles";
  public static final String HPUX_SW_BUNDLE_CONTENTS_NAME =
        "Bundle Contents";
  public static final String HPUX_SW_PRODUCTS_NAME =
        "Products";
  public static final String HPUX_SW_FILESETS_NAME =
        "Filesets";

  /**
   * The four software group names; the order differs from the declaration order above, with
   * Filesets placed before Products.
   */
  public static final String[] hpuxSWGroups = {
      HPUX_SW_BUNDLES_NAME,
      HPUX_SW_BUNDLE_CONTENTS_NAME,
      HPUX_SW_FILESETS_NAME,
      HPUX_SW_PRODUCTS_NAME
  };
}
