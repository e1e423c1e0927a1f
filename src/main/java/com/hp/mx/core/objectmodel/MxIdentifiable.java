/*
 * Declares a shared catalog of numeric class ids, each paired with a string class name, and two
 * accessors that implementing types provide: getClassID for the int and getClassIndexId for a
 * search string. The ints and strings are compile-time constants, so Java inlines them into every
 * class that uses them, and changing a value means recompiling those users too. Ids are grouped
 * into platform object kinds (0 to 14 and 20) and a run of WMI, HP-UX and related classes (501 to
 * 547).
 */
package com.hp.mx.core.objectmodel;

/**
 * All Identifiable objects can be identified using:
 * 1. Class id, a unique integer id used internally.
 * 2. Class name, this is a hardcoded string
 */
public interface MxIdentifiable
{
  // class identifiers for well known Management Platform classes
  public static final int    UNINITIALIZED_CLASS_ID       = 0;
  /**
   * UNINITIALIZED_CLASS_ID takes 0, so no real class below uses it, and an id of 0 stands apart
   * from every real kind.
   */
  public static final int    TOOLBOX_CLASS_ID             = 1;   
  /**
   * Most platform string names carry an Mx prefix, but several do not (for example
   * NODE_CLASS_ID_STR, TASK_CLASS_ID_STR, EVENT_CLASS_ID_STR), so always use the constant rather
   * than build the string from the constant's name.
   */
  public static final String TOOLBOX_CLASS_ID_STR         = "MxToolBox";


  public static final int    NODE_GROUP_CLASS_ID          = 2;
  /**
   * This constant and MEMBER_NODE_CLASS_STR drop the _ID part that most string constants carry, so
   * a text search for _CLASS_ID_STR will not find them.
   */
  public static final String NODE_GROUP_CLASS_STR         = "MxNodeGroup";

  public static final int    NODE_CLASS_ID                = 3;
  /**
   * The string for the node id is "DeviceKeys", which does not follow the id's name; code that
   * matches on node names must compare against this constant.
   */
  public static final String NODE_CLASS_ID_STR            = "DeviceKeys";

  public static final int    USER_CLASS_ID                = 4;
  public static final String USER_CLASS_ID_STR            = "MxUser";

  public static final int    TOOL_CLASS_ID                = 5;
  public static final String TOOL_CLASS_ID_STR            = "MxTool";

  public static final int    MEMBER_NODE_CLASS_ID         = 6;
  public static final String MEMBER_NODE_CLASS_STR        = "MxMemberNode";

  public static final int    MEMBER_GROUP_CLASS_ID        = 7;
  public static final String MEMBER_GROUP_CLASS_ID_STR    = "MxMemberGroup";

  public static final int    HARDWARE_DEVICE_CLASS_ID     = 8;
  public static final String HARDWARE_DEVICE_CLASS_ID_STR = "MxHardwareDevice";

  /**
   * Ids are not declared in numeric order: 12 appears here ahead of 9, 10 and 11, so scan the
   * whole list before choosing a new id to avoid reusing one.
   */
  public static final int TARGET_STATUS_CLASS_ID          = 12;
  public static final String TARGET_STATUS_CLASS_ID_STR   = "MxTargetStatus";


  /**
   * Authorization, task and job take 9, 10 and 11, filling the slots below 12 declared above.
   */
  public static final int AUTHORIZATION_CLASS_ID        = 9;
  public static final String AUTHORIZATION_CLASS_ID_STR = "MxAuthorization";

  public static final int    TASK_CLASS_ID              = 10;
  /**
   * Task and event names use an Object suffix instead of the Mx prefix, so they differ in form
   * from most neighbors.
   */
  public static final String TASK_CLASS_ID_STR          = "TaskObject";

  public static final int    JOB_CLASS_ID               = 11;
  public static final String JOB_CLASS_ID_STR           = "MxJob";

  public static final int    EVENT_CLASS_ID             = 13;
  public static final String EVENT_CLASS_ID_STR         = "EventObject";

  public static final int    EVENT_TYPE_CLASS_ID        = 14;
  public static final String EVENT_TYPE_CLASS_ID_STR    = "EventTypeObject";

  /**
   * No constant here uses ids 15 through 19, and none uses 21 through 500; 20 is the last platform
   * id before the WMI block.
   */
  public static final int WMIPROXY_CLASS_ID              = 20;
  public static final String WMIPROXY_CLASS_ID_STR       = "MxWMIProxy";


  // WMI class ids
  public static final int    CIM_COMPUTERSYSTEM_CLASS_ID      = 501;
  /**
   * The WMI block starts at 501 and runs without a gap through 526; the following HP-UX and other
   * classes continue the same run to 547.
   */
  public static final String CIM_COMPUTERSYSTEM_CLASS_ID_STR  = "CIM_ComputerSystem";

  public static final int    CIM_CHASSIS_CLASS_ID             = 502;
  public static final String CIM_CHASSIS_CLASS_ID_STR         = "CIM_Chassis";

  public static final int    CIM_CONFIGURATIONCAPACITY_CLASS_ID     = 503;
  public static final String CIM_CONFIGURATIONCAPACITY_CLASS_ID_STR = "CIM_ConfigurationCapacity";

  public static final int    CIM_CONTROLLER_CLASS_ID          = 504;
  public static final String CIM_CONTROLLER_CLASS_ID_STR      = "CIM_Controller";

  public static final int    CIM_DEVICESOFTWARE_CLASS_ID      = 505;
  public static final String CIM_DEVICESOFTWARE_CLASS_ID_STR  = "CIM_DeviceSoftware";

  public static final int    CIM_DISKDRIVE_CLASS_ID           = 506;
  public static final String CIM_DISKDRIVE_CLASS_ID_STR       = "CIM_DiskDrive";

  public static final int    CIM_FILESYSTEM_CLASS_ID          = 507;
  public static final String CIM_FILESYSTEM_CLASS_ID_STR      = "CIM_FileSystem";

  public static final int    CIM_IPROUTE_CLASS_ID             = 508;
  public static final String CIM_IPROUTE_CLASS_ID_STR         = "CIM_IPRoute";

  public static final int    CIM_LOGICALDEVICE_CLASS_ID       = 509;
  public static final String CIM_LOGICALDEVICE_CLASS_ID_STR   = "CIM_LogicalDevice";

  public static final int    CIM_LOGICALDISK_CLASS_ID         = 510;
  /**
   * This string is written in upper case, unlike the mixed-case names around it, so any match by
   * string must use the constant exactly as written.
   */
  public static final String CIM_LOGICALDISK_CLASS_ID_STR     = "CIM_LOGICALDISK";

  public static final int    CIM_MEDIAACCESSDEVICE_CLASS_ID         = 511;
  public static final String CIM_MEDIAACCESSDEVICE_CLASS_ID_STR     = "CIM_MediaAccessDevice";

  public static final int    CIM_MEMORY_CLASS_ID              = 512;
  public static final String CIM_MEMORY_CLASS_ID_STR          = "CIM_Memory";

  public static final int    CIM_NETWORKADAPTER_CLASS_ID      = 513;
  public static final String CIM_NETWORKADAPTER_CLASS_ID_STR  = "CIM_NetworkAdapter";

  public static final int    CIM_OPERATINGSYSTEM_CLASS_ID     = 514;
  public static final String CIM_OPERATINGSYSTEM_CLASS_ID_STR = "CIM_OperatingSystem";

  public static final int    CIM_PHYSICALELEMENT_CLASS_ID     = 515;
  public static final String CIM_PHYSICALELEMENT_CLASS_ID_STR = "CIM_PhysicalElement";

  public static final int    CIM_PHYSICALMEDIA_CLASS_ID       = 516;
  public static final String CIM_PHYSICALMEDIA_CLASS_ID_STR   = "CIM_PhysicalMedia";

  public static final int    CIM_PHYSICALMEMORY_CLASS_ID      = 517;
  public static final String CIM_PHYSICALMEMORY_CLASS_ID_STR  = "CIM_PhysicalMemory";

  public static final int    CIM_POWERSUPPLY_CLASS_ID      = 518;
  public static final String CIM_POWERSUPPLY_CLASS_ID_STR  = "CIM_PowerSupply";

  public static final int    CIM_PROCESS_CLASS_ID             = 519;
  public static final String CIM_PROCESS_CLASS_ID_STR         = "CIM_Process";

  public static final int    CIM_PROCESSOR_CLASS_ID           = 520;
  public static final String CIM_PROCESSOR_CLASS_ID_STR       = "CIM_Processor";

  /**
   * The constant name keeps Rack in mixed case, unlike the all-caps names around it; refer to it
   * as spelled.
   */
  public static final int    CIM_Rack_CLASS_ID                = 521;
  public static final String CIM_Rack_CLASS_ID_STR            = "CIM_Rack";

  public static final int    CIM_SCSICONTROLLER_CLASS_ID      = 522;
  public static final String CIM_SCSICONTROLLER_CLASS_ID_STR  = "CIM_SCSIController";

  public static final int    CIM_SENSOR_CLASS_ID              = 523;
  public static final String CIM_SENSOR_CLASS_ID_STR          = "CIM_Sensor";

  public static final int    CIM_SLOT_CLASS_ID                = 524;
  public static final String CIM_SLOT_CLASS_ID_STR            = "CIM_Slot";

  public static final int    CIM_SOFTWAREELEMENT_CLASS_ID     = 525;
  public static final String CIM_SOFTWAREELEMENT_CLASS_ID_STR = "CIM_SoftwareElement";

  /**
   * DC_PROLIANTHOST sits at the end of the WMI block at 526, directly before the HP-UX ids begin
   * at 527.
   */
  public static final int    DC_PROLIANTHOST_CLASS_ID         = 526;
  public static final String DC_PROLIANTHOST_CLASS_ID_STR     = "DC_ProliantHost";

  // HP-UX class ids
  public static final int    HPUX_BASEKERNELPARAMETER_CLASS_ID     = 527;
  /**
   * The HP-UX block continues the numbering straight from the WMI block, running 527 through 538.
   */
  public static final String HPUX_BASEKERNELPARAMETER_CLASS_ID_STR = "HPUX_BaseKernelParameter";
                        
  public static final int    HPUX_BUNDLE_CLASS_ID             = 528;
  public static final String HPUX_BUNDLE_CLASS_ID_STR         = "HPUX_Bundle";
                        
  public static final int    HPUX_DNSSERVICE_CLASS_ID         = 529;
  public static final String HPUX_DNSSERVICE_CLASS_ID_STR     = "HPUX_DNSService";
                        
  public static final int    HPUX_FILESET_CLASS_ID            = 530;
  public static final String HPUX_FILESET_CLASS_ID_STR        = "HPUX_Fileset";
                        
  public static final int    HPUX_HFS_CLASS_ID                = 531;
  /**
   * This string constant is named HPUX_HFS_ID_STR, without the CLASS part used by its int partner.
   */
  public static final String HPUX_HFS_ID_STR                  = "HPUX_HFS";
                        
  public static final int    HPUX_LOGICALVOLUME_CLASS_ID      = 532;
  public static final String HPUX_LOGICALVOLUME_CLASS_ID_STR  = "HPUX_LogicalVolume";
                        
  public static final int    HPUX_NISSERVERSERVICE_CLASS_ID   = 533;
  public static final String HPUX_NISSERVERSERVICE_CLASS_ID_STR = "HPUX_NISServerService";

  public static final int    HPUX_NTPSERVICE_CLASS_ID         = 534;
  public static final String HPUX_NTPSERVICE_CLASS_ID_STR     = "HPUX_NTPService";
                        
  public static final int    HPUX_PHYSICALVOLUME_CLASS_ID     = 535;
  public static final String HPUX_PHYSICALVOLUME_CLASS_ID_STR = "HPUX_PhysicalVolume";

  public static final int    HPUX_PHYSICALVOLUMEGROUP_CLASS_ID = 536;
  public static final String HPUX_PHYSICALVOLUMEGROUP_CLASS_ID_STR = "HPUX_PhysicalVolumeGroup";

  public static final int    HPUX_PRODUCT_CLASS_ID            = 537;
  public static final String HPUX_PRODUCT_CLASS_ID_STR        = "HPUX_Product";

  public static final int    HPUX_VOLUMEGROUP_CLASS_ID        = 538;
  public static final String HPUX_VOLUMEGROUP_CLASS_ID_STR    = "HPUX_VolumeGroup";

  /**
   * Ids 539 to 542 follow the HP-UX block in the same numbering run, though their names have no
   * HPUX prefix.
   */
  public static final int    NODESNAPSHOT_CLASS_ID            = 539;
  public static final String NODESNAPSHOT_CLASS_ID_STR        = "NodeSnapshot";

  public static final int    SNAPSHOT_CLASS_ID                = 540;
  public static final String SNAPSHOT_CLASS_ID_STR            = "Snapshot";

  public static final int    COLLECTION_CLASS_ID              = 541;
  public static final String COLLECTION_CLASS_ID_STR          = "MxCollection";

  public static final int    COLLECTION_MEMBER_CLASS_ID       = 542;
  public static final String COLLECTION_MEMBER_CLASS_ID_STR   = "MxCollectionMember";

  /**
   * The nPar cell, I/O chassis slot, partition and complex classes take 543 through 546.
   */
  public static final int    HP_NPARCELL_CLASS_ID             = 543;
  public static final String HP_NPARCELL_CLASS_ID_STR         = "HP_NParCell";

  public static final int    HP_NPARIOCHASSISSLOT_CLASS_ID    = 544;
  public static final String HP_NPARIOCHASSISSLOT_CLASS_ID_STR = "HP_NParIOChassisSlot";

  public static final int    HP_NPARPARTITION_CLASS_ID        = 545;
  public static final String HP_NPARPARTITION_CLASS_ID_STR    = "HP_NParPartition";

  public static final int    HP_NPARCOMPLEX_CLASS_ID          = 546;
  public static final String HP_NPARCOMPLEX_CLASS_ID_STR      = "HP_NParComplex";

  /**
   * 547 is the highest id in the catalog, so a new id chosen above it cannot clash with any
   * existing one.
   */
  public static final int    DC_ENCLOSURE_CLASS_ID            = 547;
  public static final String DC_ENCLOSURE_CLASS_ID_STR        = "DC_Enclosure";


  /**
   * Returns the class id of the object, which corresponds to the class or interface that implements this method.
   */
  public int getClassID();

  /**
   * Returns the class index id, used for search.
   */
  public String getClassIndexId();
}
