/*
 * Holds string constants that name criteria data object types, grouped by subject: events,
 * devices, clusters and service events. The class has no methods or state. Because each is a
 * public static final String set from a literal, the compiler inlines it into the classes that use
 * it. Changing a value therefore needs those classes recompiled, or they keep the old text.
 */
package com.hp.mx.core.querymanager.criteria;

/**
 * Names of the criteria data object types.
 *
 */

public class CriteriaDataBuilder 
{
  // Event subject names.
  public static final String EVENT_BY_ALL_EVENT_TYPES_NAME = "CriteriaByAllEventTypes";
  public static final String EVENT_BY_CLEARED_STATUS_NAME = "CriteriaByClearedStatus";
  public static final String EVENT_BY_TIME_NAME = "CriteriaByEventTime";
  public static final String EVENT_BY_SEVERITY_NAME = "CriteriaByEventSeverity";
  public static final String EVENT_BY_TYPE_NAME = "CriteriaByEventType";

  // Device subject names.
  public static final String DEVICES_BY_ALL_DEVICES_NAME = "CriteriaAllDevice";
  public static final String DEVICES_BY_NAME_NAME = "CriteriaByName";
  /** Property value: CriteriaByNameComparison */
  public static final String DEVICES_BY_NAME_COMPARISON_NAME = "CriteriaByNameComparison";

  public static final String DEVICES_BY_IP_ADDRESS_NAME = "CriteriaByIPAddress";
  public static final String DEVICES_BY_STATUS_TYPE_NAME = "CriteriaByStatusType";
  public static final String DEVICES_BY_PRODUCT_TYPE_NAME = "CriteriaByProductType";
  public static final String DEVICES_BY_OPERATING_SYSTEM_NAME = "CriteriaByOperatingSystem";
  /** Property value: CriteriaByOSNameComparison */
  public static final String DEVICES_BY_OS_NAME_COMPARISON_NAME = "CriteriaByOSNameComparison";
  public static final String DEVICES_BY_MEMORY_RANGE_NAME = "CriteriaByMemoryRange";
  public static final String DEVICES_BY_PROCESSOR_TYPE_NAME = "CriteriaByProcessorType";
  /**
   * Both product-name values lack the "Criteria" prefix most others use, so code matching on that
   * prefix would not find them.
   */
  public static final String DEVICES_BY_PRODUCT_NAME_NAME = "ProductByName";
  /**
   * The stored text is spelled "Managment". Any value it is compared against must use exactly this
   * spelling.
   */
  public static final String DEVICES_BY_MANAGEMENT_TYPE_NAME = "CriteriaByManagmentType";
  public static final String DEVICES_BY_NETWORK_PROTOCOL_NAME = "CriteriaByNetworkProtocol";
  public static final String DEVICES_BY_HMMO_NAME = "CriteriaByHmmo";
  public static final String DEVICES_BY_SOFTWARE_COMPONENT_NAME = "CriteriaBySWComponent";
  public static final String DEVICES_BY_RACK_ENCLOSURE_NAME = "CriteriaByRackEnclosure";
  /** Property value: CriteriaByRackEnclNameComp */
  public static final String DEVICES_BY_RACK_ENCLOSURE_NAME_COMP_NAME = "CriteriaByRackEnclNameComp";
  public static final String DEVICES_BY_SERVER_ROLE_NAME = "CriteriaByServerRole";

  // Cluster subject names.
  public static final String CLUSTERS_BY_ALL_NAME = "CriteriaAllClusters";
  public static final String CLUSTERS_BY_NAME_NAME = "CriteriaByClusterName";
  public static final String CLUSTERS_BY_IP_ADDRESS_NAME = "CriteriaByClusterIPAddress";
  public static final String CLUSTERS_BY_TYPE_NAME = "CriteriaByClusterType";
  public static final String CLUSTERS_BY_CMX_TYPE_NAME = "CriteriaByCmxType";
  public static final String CLUSTERS_BY_STATUS_NAME = "CriteriaByStatusValue";

  // Event subject names.
  public static final String EVENTS_BY_TASK_NAME = "CriteriaTaskEvents";
  public static final String EVENTS_BY_ASSIGNEE_NAME = "CriteriaByAssignee";
  public static final String EVENTS_BY_ALL_SERVICE_EVENT_TYPES = "CriteriaByAllServiceEventTypes";
  public static final String EVENTS_BY_SERVICE_STATUS = "CriteriaByServiceStatus";

  /**
   * The pair of DEVICES_BY_PRODUCT_NAME_NAME, placed after the event group but still a device
   * criterion.
   */
  public static final String DEVICES_BY_PRODUCT_NAME_COMPARISON_NAME = "ProductByNameComparison";
}
