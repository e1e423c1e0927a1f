package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.criteria.AllEventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.EventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.MgmtTypeCriteria;
import com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria;
import com.hp.mx.core.querymanager.criteria.ProductTypeCriteria;
import com.hp.mx.core.querymanager.criteria.StatusCriteria;
import com.hp.mx.core.querymanager.criteria.StatusValueCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Instances carry state between calls: the manager, factory and criteria id fields are filled by
 * earlier register calls and read by later ones, so one object has to be used across the whole
 * sequence for the ids to be non-zero.
 */
public class InitQueryInfo {
	/**
	 * Assigned by registerFilterCriteria, initialize_41 or initialize_42 from
	 * CriteriaDataObjectManager.getInstance(); registerDefaultQueries calls update() on it without
	 * a null check, so it throws NullPointerException if none of those ran first on this instance.
	 */
	CriteriaDataObjectManager myCriteriaDataObjectManager;
	/**
	 * Taken from the manager's getObjectFactory() in registerDefaultQueries, initialize_41 or
	 * initialize_42; registerAdditionalDefaultQueries uses it without a null check.
	 */
	CriteriaDataObjectFactory myCriteriaDataObjectFactory;
			
	/**
	 * Criteria ids returned by FilterApi.insertCriteria in registerFilterCriteria; they stay 0
	 * until that method runs on this instance, and registerDefaultQueries turns them into the id
	 * strings of its InstanceDefinitionObjects, so an id of 7 becomes "7".
	 */
	int allEventsCrit=0;
	/**
	 * Id of CriteriaAllDevice, shared by the All Systems and Status Polling List queries.
	 */
	int AllDevsCrit=0;	
	/**
	 * Id of CriteriaAllClusters, read only by the All Clusters query.
	 */
	int AllClustersCrit=0;	
	int ClusterTypeCrit=0;
	/**
	 * Id of the CriteriaByStatusValue registration, shared by the five status-based cluster
	 * queries.
	 */
	int ClusterStateCrit=0;	
	/**
	 * Id of CriteriaByStatusType, shared by the four status-based system queries in
	 * registerDefaultQueries.
	 */
	int devStateCrit=0;
	int devTypeCrit=0;
	/**
	 * Id of CriteriaByEventSeverity, used by the Important, Important Uncleared and Informational
	 * event queries.
	 */
	int eventSevCrit=0;
	/**
	 * Id of CriteriaByClearedStatus, used only for the cleared-state half of Important Uncleared
	 * Events.
	 */
	int eventClearedCrit=0;
	int eventAssignedToCrit=0;
	int mgmtProtoCrit=0;
	/**
	 * Read only by registerAdditionalDefaultQueries, for the two login event queries.
	 */
	int eventTypeCrit=0;
	/**
	 * Id of CriteriaByOSNameComparison, shared by every operating system query in
	 * registerDefaultQueries.
	 */
	int osTypeCrit=0;

    // criteria classes, loaded lazily by name
    static Class allEventTypeCriteriaClass;
    static Class eventByClearedStatusCriteriaDataObjectClass;
    static Class etCriteriaClass;
    static Class esCriteriaClass;
    static Class eventTypeCriteriaClass;
    static Class allDeviceCriteriaClass;
    static Class deviceNameDataObjectClass;
    static Class deviceComparisonCriteriaClass;
    static Class basicAttributeSearchCriteriaClass;
    static Class eventCategoryCriteriaClass;
    static Class ipRangeListDataObjectClass;
    static Class statusCriteriaClass;
    static Class productTypeCriteriaClass;
    static Class operatingSystemCriteriaClass;
    static Class osNameComparisonCriteriaClass;
    static Class mrCriteriaClass;
    static Class deviceByProcessorDataObjectClass;
    static Class pnCriteriaClass;
    static Class mgmtTypeCriteriaClass;
    static Class networkProtocolCriteriaClass;
    static Class hmmoNameDataObjectClass;
    static Class swComponentDataObjectClass;
    static Class serverRoleCriteriaClass;
    static Class allClusterCriteriaClass;
    static Class clusterNameDataObjectClass;
    static Class clusterTypeDataObjectClass;
    static Class cmxTypeDataObjectClass;
    static Class statusValueCriteriaClass;
    static Class deviceByRackDataObjectClass;
    static Class deviceByEnclosureDataObjectClass;
    static Class deviceByRackComparisonCriteriaClass;
    static Class deviceByEnclosureComparisonCriteriaClass;
    static Class eventByAssignedToCriteriaDataObjectClass;
    static Class trustStatusCriteriaClass;
    static Class deviceByClusterAssocComparisonCriteriaClass;
    static Class deviceByClusterAssocCriteriaClass;
    static Class productNameComparisonCriteriaClass;
    static Class assetNumberComparisonCriteriaClass;
    static Class contactComparisonCriteriaClass;
    static Class serialNumberComparisonCriteriaClass;
    static Class locationComparisonCriteriaClass;
    static Class productSubTypeCriteriaClass;
	
	/**
	 * The View cache is initialized once at construction, before any register method on this
	 * instance calls View.addNewCategory or saves queries.
	 */
	public InitQueryInfo() {
		View.initializeCache();		
	}
	
    /**
     * This method is used to register DeviceSearchCriteria
     */
    public void registerFilterCriteria(Connection c) {
        // add resource strings to filterstrings table
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(0),Locale.ENGLISH.getLanguage(),"is",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(1),Locale.ENGLISH.getLanguage(),"is not",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(2),Locale.ENGLISH.getLanguage(),"contains",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(3),Locale.ENGLISH.getLanguage(),"does not contain",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(4),Locale.ENGLISH.getLanguage(),"starts with",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(5),Locale.ENGLISH.getLanguage(),"does not start with",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(6),Locale.ENGLISH.getLanguage(),"ends with",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(7),Locale.ENGLISH.getLanguage(),"does not end with",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(8),Locale.ENGLISH.getLanguage(),"is equal to",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(9),Locale.ENGLISH.getLanguage(),"is not equal to",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(10),Locale.ENGLISH.getLanguage(),"equals",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(11),Locale.ENGLISH.getLanguage(),"not equals",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(12),Locale.ENGLISH.getLanguage(),"greater than",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(13),Locale.ENGLISH.getLanguage(),"less than",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(14),Locale.ENGLISH.getLanguage(),"greater than or equal to",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(15),Locale.ENGLISH.getLanguage(),"less than or equal to",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(16),Locale.ENGLISH.getLanguage(),"is between",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(17),Locale.ENGLISH.getLanguage(),"is older than",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(18),Locale.ENGLISH.getLanguage(),"is newer than",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(19),Locale.ENGLISH.getLanguage(),"rack",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(20),Locale.ENGLISH.getLanguage(),"enclosure",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(21),Locale.ENGLISH.getLanguage(),"both",null);
        ApiUtility.addResourceString("FilterStrings","OperationMode",Integer.toString(22),Locale.ENGLISH.getLanguage(),"cluster",null);

        // Each registration resolves the criteria class through the static cache and passes its
        // getName(), which is the same string just given to classForName; a class that cannot be
        // loaded therefore fails here with NoClassDefFoundError before anything is inserted for
        // it. The returned id is kept in allEventsCrit for the All Events query.
        allEventsCrit = FilterApi.insertCriteria("CriteriaByAllEventTypes",null, ((allEventTypeCriteriaClass == null) ? (allEventTypeCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.AllEventTypeCriteria")) : allEventTypeCriteriaClass).getName(), 2);
        // insertStrings adds the English display text for the criteria name; this entry and
        // CriteriaAllClusters fill the second text slot too, while the other entries leave it
        // empty.
        FilterApi.insertStrings("en","CriteriaByAllEventTypes", "All event types", "All events", "", "", "");
        
        // Event criteria in this method pass 2 as the last argument, system criteria 1 and cluster
        // criteria 3; the second argument is null only for the three all-items criteria and empty
        // elsewhere, apart from CriteriaByStatusValue.
        eventClearedCrit = FilterApi.insertCriteria("CriteriaByClearedStatus","", ((eventByClearedStatusCriteriaDataObjectClass == null) ? (eventByClearedStatusCriteriaDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject")) : eventByClearedStatusCriteriaDataObjectClass).getName(), 2);
        FilterApi.insertStrings("en","CriteriaByClearedStatus", "cleared state", "", "", "", "");
        
        // The returned id is discarded here; none of the default queries below filter on event
        // time.
        FilterApi.insertCriteria("CriteriaByEventTime","", ((etCriteriaClass == null) ? (etCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.ETCriteria")) : etCriteriaClass).getName(), 2);
        FilterApi.insertStrings("en","CriteriaByEventTime", "event time", "", "", "", "");
        
        // eventSevCrit is read by three event queries, one of which also combines it with the
        // cleared-state criteria.
        eventSevCrit = FilterApi.insertCriteria("CriteriaByEventSeverity","", ((esCriteriaClass == null) ? (esCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.ESCriteria")) : esCriteriaClass).getName(), 2);
        FilterApi.insertStrings("en","CriteriaByEventSeverity", "severity", "", "", "", "");
        
        // eventTypeCrit feeds the login queries in registerAdditionalDefaultQueries.
        eventTypeCrit = FilterApi.insertCriteria("CriteriaByEventType","", ((eventTypeCriteriaClass == null) ? (eventTypeCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.EventTypeCriteria")) : eventTypeCriteriaClass).getName(), 2);
        FilterApi.insertStrings("en","CriteriaByEventType", "event category", "", "", "", "");
        
        // adding criteria 
        AllDevsCrit = FilterApi.insertCriteria("CriteriaAllDevice",null, ((allDeviceCriteriaClass == null) ? (allDeviceCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.AllDeviceCriteria")) : allDeviceCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaAllDevice", "All Systems", "", "", "", "");

        // Criteria whose id is not assigned to a field are still inserted with their English
        // label, but no default query in this code asks the factory for them.
        FilterApi.insertCriteria("CriteriaByName","", ((deviceNameDataObjectClass == null) ? (deviceNameDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceNameDataObject")) : deviceNameDataObjectClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByName", "system name", "", "", "", "");

        FilterApi.insertCriteria("CriteriaByNameComparison","", ((deviceComparisonCriteriaClass == null) ? (deviceComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceComparisonCriteria")) : deviceComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByNameComparison", "name comparison", "", "", "", "");

        FilterApi.insertCriteria("BasicAttributeSearchCriteria","",((basicAttributeSearchCriteriaClass == null) ? (basicAttributeSearchCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.BasicAttributeSearchCriteria")) : basicAttributeSearchCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","BasicAttributeSearchCriteria", "common attributes", "", "", "", "");

        FilterApi.insertCriteria("EventByCategoryComp","",((eventCategoryCriteriaClass == null) ? (eventCategoryCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.EventCategoryCriteria")) : eventCategoryCriteriaClass).getName(), 2);
        FilterApi.insertStrings("en","EventByCategoryComp", "event category comparison", "", "", "", "");

        // IPRangeListDataObject is also registered for cluster addresses further down, where the
        // cached Class object is reused instead of loaded again.
        FilterApi.insertCriteria("CriteriaByIPAddress","",((ipRangeListDataObjectClass == null) ? (ipRangeListDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.IPRangeListDataObject")) : ipRangeListDataObjectClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByIPAddress", "ip address", "", "", "", "");

        // devStateCrit serves all four status-based system queries.
        devStateCrit = FilterApi.insertCriteria("CriteriaByStatusType","", ((statusCriteriaClass == null) ? (statusCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.StatusCriteria")) : statusCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByStatusType", "hardware status", "", "", "", "");

        // devTypeCrit serves every product type query in registerDefaultQueries, including both
        // polling lists.
        devTypeCrit = FilterApi.insertCriteria("CriteriaByProductType","", ((productTypeCriteriaClass == null) ? (productTypeCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.ProductTypeCriteria")) : productTypeCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByProductType", "system type", "", "", "", "");

        FilterApi.insertCriteria("CriteriaByOperatingSystem","", ((operatingSystemCriteriaClass == null) ? (operatingSystemCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.OperatingSystemCriteria")) : operatingSystemCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByOperatingSystem", "operating system", "", "", "", "");

        // osTypeCrit serves every operating system query in registerDefaultQueries.
        osTypeCrit = FilterApi.insertCriteria("CriteriaByOSNameComparison","", ((osNameComparisonCriteriaClass == null) ? (osNameComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.OSNameComparisonCriteria")) : osNameComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByOSNameComparison", "operating system name comparison", "", "", "", "");

        FilterApi.insertCriteria("CriteriaByMemoryRange","", ((mrCriteriaClass == null) ? (mrCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.MRCriteria")) : mrCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByMemoryRange", "memory range", "", "", "", "");

        FilterApi.insertCriteria("CriteriaByProcessorType","", ((deviceByProcessorDataObjectClass == null) ? (deviceByProcessorDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByProcessorDataObject")) : deviceByProcessorDataObjectClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByProcessorType", "processor", "", "", "", "");

        FilterApi.insertCriteria("ProductByName","", ((pnCriteriaClass == null) ? (pnCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.PNCriteria")) : pnCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","ProductByName", "product name", "", "", "", "");

        // mgmtProtoCrit serves the Data Collection List query; the criteria name is spelled
        // CriteriaByManagmentType here and must be spelled the same way in getObject.
        mgmtProtoCrit = FilterApi.insertCriteria("CriteriaByManagmentType","", ((mgmtTypeCriteriaClass == null) ? (mgmtTypeCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.MgmtTypeCriteria")) : mgmtTypeCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByManagmentType", "management protocol", "", "", "", "");

        FilterApi.insertCriteria("CriteriaByNetworkProtocol","", ((networkProtocolCriteriaClass == null) ? (networkProtocolCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.NetworkProtocolCriteria")) : networkProtocolCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByNetworkProtocol", "network protocol", "", "", "", "");

        FilterApi.insertCriteria("CriteriaByHmmo","", ((hmmoNameDataObjectClass == null) ? (hmmoNameDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.HmmoNameDataObject")) : hmmoNameDataObjectClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByHmmo", "web agent", "", "", "", "");

        FilterApi.insertCriteria("CriteriaBySWComponent","", ((swComponentDataObjectClass == null) ? (swComponentDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.SWComponentDataObject")) : swComponentDataObjectClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaBySWComponent", "software/firmware", "", "", "", "");

        FilterApi.insertCriteria("CriteriaByServerRole","", ((serverRoleCriteriaClass == null) ? (serverRoleCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.ServerRoleCriteria")) : serverRoleCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByServerRole", "server role", "", "", "", "");
        
        
        
        // adding Cluster filter criteria
        AllClustersCrit = FilterApi.insertCriteria("CriteriaAllClusters",null, ((allClusterCriteriaClass == null) ? (allClusterCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.AllClusterCriteria")) : allClusterCriteriaClass).getName(), 3);
        FilterApi.insertStrings("en","CriteriaAllClusters", "All Clusters", "All Clusters", "", "", "");
        
        // The cluster name criteria has no default query and its id is not kept.
        FilterApi.insertCriteria("CriteriaByClusterName","", ((clusterNameDataObjectClass == null) ? (clusterNameDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.ClusterNameDataObject")) : clusterNameDataObjectClass).getName(), 3);
        FilterApi.insertStrings("en","CriteriaByClusterName", "cluster name", "", "", "", "");

        // Same data object class as CriteriaByIPAddress, registered under a separate name with the
        // cluster number 3.
        FilterApi.insertCriteria("CriteriaByClusterIPAddress","", ((ipRangeListDataObjectClass == null) ? (ipRangeListDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.IPRangeListDataObject")) : ipRangeListDataObjectClass).getName(), 3);
        FilterApi.insertStrings("en","CriteriaByClusterIPAddress", "ip address", "", "", "", "");

        // ClusterTypeCrit is read by the four cluster type queries, whose values are set through
        // setSavedObjects rather than through a FilterApi helper.
        ClusterTypeCrit = FilterApi.insertCriteria("CriteriaByClusterType","", ((clusterTypeDataObjectClass == null) ? (clusterTypeDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.ClusterTypeDataObject")) : clusterTypeDataObjectClass).getName(), 3);
        FilterApi.insertStrings("en","CriteriaByClusterType", "cluster type", "", "", "", "");

        // The returned id is discarded; no default query filters on this criteria.
        FilterApi.insertCriteria("CriteriaByCmxType","", ((cmxTypeDataObjectClass == null) ? (cmxTypeDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.CmxTypeDataObject")) : cmxTypeDataObjectClass).getName(), 3);
        FilterApi.insertStrings("en","CriteriaByCmxType", "cluster monitor resource", "", "", "", "");

        // Unlike its neighbours this registration passes a displayer class name as the second
        // argument; the id it returns is kept in ClusterStateCrit for the status-based cluster
        // queries.
        ClusterStateCrit = FilterApi.insertCriteria("CriteriaByStatusValue","com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer",((statusValueCriteriaClass == null) ? (statusValueCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.StatusValueCriteria")) : statusValueCriteriaClass).getName(),3);
        FilterApi.insertStrings("en","CriteriaByStatusValue", "status type", "", "", "", "");
        // new criteria by rack/enclosure
        FilterApi.insertCriteria("CriteriaByRack","", ((deviceByRackDataObjectClass == null) ? (deviceByRackDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByRackDataObject")) : deviceByRackDataObjectClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByRack", "rack", "", "", "", "");

        // The enclosure criteria's id is not kept; no default query uses it.
        FilterApi.insertCriteria("CriteriaByEnclosure","", ((deviceByEnclosureDataObjectClass == null) ? (deviceByEnclosureDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByEnclosureDataObject")) : deviceByEnclosureDataObjectClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByEnclosure", "enclosure", "", "", "", "");

        // The two name comparison criteria for racks and enclosures follow the same pattern as the
        // name comparison for systems.
        FilterApi.insertCriteria("CriteriaByRackNameComp","", ((deviceByRackComparisonCriteriaClass == null) ? (deviceByRackComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByRackComparisonCriteria")) : deviceByRackComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByRackNameComp", "Rack Name Comparison", "", "", "", "");

        FilterApi.insertCriteria("CriteriaByEnclNameComp","", ((deviceByEnclosureComparisonCriteriaClass == null) ? (deviceByEnclosureComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByEnclosureComparisonCriteria")) : deviceByEnclosureComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByEnclNameComp", "Enclosure Name Comparison", "", "", "", "");
                  
        FilterApi.insertCriteria("CriteriaByServerRole","", ((serverRoleCriteriaClass == null) ? (serverRoleCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.ServerRoleCriteria")) : serverRoleCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByServerRole", "server role", "", "", "", "");

                    
       // Adding criteria for event assigned to field
        eventAssignedToCrit = FilterApi.insertCriteria("CriteriaByAssignee","", ((eventByAssignedToCriteriaDataObjectClass == null) ? (eventByAssignedToCriteriaDataObjectClass = classForName("com.hp.mx.core.querymanager.criteria.EventByAssignedToCriteriaDataObject")) : eventByAssignedToCriteriaDataObjectClass).getName(), 2);
        FilterApi.insertStrings("en","CriteriaByAssignee", "assignee", "", "", "", "");

        // trust status criteria
        FilterApi.insertCriteria("CriteriaByTrustStatus","", ((trustStatusCriteriaClass == null) ? (trustStatusCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.TrustStatusCriteria")) : trustStatusCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByTrustStatus", "trust status", "", "", "", "");
                      
        // criteria to query cluster membership
        FilterApi.insertCriteria("CriteriaByClusterAssocNameComp","", ((deviceByClusterAssocComparisonCriteriaClass == null) ? (deviceByClusterAssocComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByClusterAssocComparisonCriteria")) : deviceByClusterAssocComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByClusterAssocNameComp", "cluster comparison", "", "", "", "");
                  
        // Cluster membership criteria also use 1, because they filter systems by their cluster
        // association.
        FilterApi.insertCriteria("CriteriaByClusterAssocComp","", ((deviceByClusterAssocCriteriaClass == null) ? (deviceByClusterAssocCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.DeviceByClusterAssocCriteria")) : deviceByClusterAssocCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","CriteriaByClusterAssocComp", "cluster membership", "", "", "", "");
        
        // get CriteriaDatObjectManager object and update the objects
    	myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
    	myCriteriaDataObjectManager.update();
    }
    
    
    /**
     * Method to register Default Queries
     *
     */
    public void registerDefaultQueries() {

        com.hp.mx.core.subjects.usermanager.MxUser adminuser;
        UserSession tmpAdminSession ;
        // create MxUser object
        adminuser = InitUsers.getAdminUser();
        tmpAdminSession = new UserSession(adminuser, null, null);
        // The session language is fixed to "en", matching the English strings registered for the
        // criteria.
        tmpAdminSession.setLanguage("en");

        String cat;
        // critObj holds whichever criteria object the current query uses; the typed locals
        // declared further down do the same for the criteria that need a cast.
        CriteriaDataObject critObj;
        // criteria vector
        Vector critVector = new Vector(3);
        Vector svObjects;

        // The ids stored by registerFilterCriteria are boxed and converted with toString() for
        // InstanceDefinitionObject; on an instance where that method has not run they are all 0,
        // and every query carries "0".
        Integer devStateCriteria=new Integer(devStateCrit);
        Integer allDevsCriteria = new Integer(AllDevsCrit);
        Integer allClustersCriteria = new Integer(AllClustersCrit);
        Integer clusterTypeCriteria = new Integer(ClusterTypeCrit);
        Integer clusterStateCriteria=new Integer(ClusterStateCrit);
        Integer prodTypeCriteria=new Integer(devTypeCrit);
        Integer EventSevCritInt=new Integer(eventSevCrit);
        Integer EventClearedCritInt=new Integer(eventClearedCrit);
        Integer AllEventsCriteria=new Integer(allEventsCrit);
        Integer mgmtProtoCriteria=new Integer(mgmtProtoCrit);
        Integer OSNameTypeCriteria=new Integer(osTypeCrit);

        // Refreshes the manager set by registerFilterCriteria and takes its factory, which stays
        // in the field for registerAdditionalDefaultQueries.
        myCriteriaDataObjectManager.update();
        myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();
        // Column header labels and tooltips for English are keyed by column name; each key gets a
        // short label and a longer tooltip, so "HWStatus" shows "HW" with the tooltip "Hardware
        // Status".
        ColumnDataObject.setColHeaderLabel("HWStatus","HW",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("HWStatus","Hardware Status",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("MPStatus","MP",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("MPStatus","Management Processor Status",Locale.ENGLISH);
        // The Selection column gets the same treatment as the data columns, so it also needs a
        // label and a tooltip.
        ColumnDataObject.setColHeaderLabel("Selection","Selection",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("Selection","Select row",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("SWStatus","SW",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("SWStatus","Software Version Status",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("PERFStatus","PF",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("PERFStatus","Performance Status",Locale.ENGLISH);
        // initialize_42 sets this same LDStatus label and tooltip again.
        ColumnDataObject.setColHeaderLabel("LDStatus","VPM",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("LDStatus","Vulnerability and Patch Management Status",Locale.ENGLISH);   
        ColumnDataObject.setColHeaderLabel("DeviceName","System Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("DeviceName","System Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("DeviceType","System Type",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("DeviceType","System Type",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("DeviceAddress","System Address",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("DeviceAddress","System Address",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ProductName","Product Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ProductName","Product Name",Locale.ENGLISH);

        // Event list columns are keyed by the event field names and registered alongside the
        // system columns.
        ColumnDataObject.setColHeaderLabel("EventState","State",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("EventState","The event cleared status",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("EventSeverity","Severity",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("EventSeverity","Severity",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("EventType","Event Type",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("EventType","Event Type",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("EventTime","Event Time",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("EventTime","The time the event was received",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("AssignedTo","Assigned To",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("AssignedTo","Assigned To",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("Comments","Comments",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("Comments","Comments",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ClearedTime","Cleared Time",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ClearedTime","The Time the event was Cleared",Locale.ENGLISH);

        // initialize_41 repeats the IP and IPX addressable headers, so any change here should be
        // made there too.
        ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.IPAddressable","IP Addressable",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.IPAddressable","Supports IP Protocol",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.IPXAddressable","IPX Addressable",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.IPXAddressable","Supports IPX Protocol",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("OSName","OS Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("OSName","OS Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("OSVersion","OS Version",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("OSVersion","OS Version",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("OSDescription","OS Description",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("OSDescription","OS Description",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("webAgent","Web Servers",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("webAgent","Web Servers",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ProcessorName","Processor Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ProcessorName","Processor Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ProcessorSpeed","Processor Speed",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ProcessorSpeed","Processor Speed",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("SWDescription","SW Description",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("SWDescription","Software Description",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("SWVersion","SW Version",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("SWVersion","Software Version",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ServiceStatus","Service Status",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ServiceStatus","Service Status",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("TotalMemory","Memory",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("TotalMemory","Total Memory Available",Locale.ENGLISH);

        // Protocol support columns use dotted keys under deviceProtocolInfo, the same prefix as
        // the IP and IPX columns above.
        ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.SNMP","SNMP",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.SNMP","Supports SNMP",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.DMI","DMI",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.DMI","Supports DMI",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.HTTP","HTTP",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.HTTP","Supports HTTP Management",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.WBEM","WBEM",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.WBEM","Supports WBEM Management",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.SSH","SSH",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.SSH","Supports SSH protocol",Locale.ENGLISH);

        // ServiceNoticeStatusStrings gets the same "Service Status" label as ServiceStatus, so the
        // two columns appear with identical headings.
        ColumnDataObject.setColHeaderLabel("ServiceNoticeStatusStrings","Service Status",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ServiceNoticeStatusStrings","Service Status",Locale.ENGLISH);

         // cluster headers
        ColumnDataObject.setColHeaderLabel("Cluster","CS",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("Cluster","Cluster Status",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ClusterName","Cluster Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ClusterName","Cluster Name",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ClusterType","Cluster Type",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ClusterType","Cluster Type",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ClusterAddress","Cluster Address",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ClusterAddress","Cluster Address",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("ClusterDescription","Cluster Description",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("ClusterDescription","Cluster Description",Locale.ENGLISH);

        // Category paths have the form root|adminKey|PublicViews|adminKey|leaf; with admin key K
        // this yields DeviceViews|K|PublicViews|K|ClustersByType, matching the leaf that
        // registerViewCategories creates under DeviceViews|K|PublicViews.
        cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "ClustersByType");

        // All Clusters

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaAllClusters");
        // The all-clusters criteria needs no values filled in before it is wrapped.
        critVector.addElement(new InstanceDefinitionObject("All Clusters", allClustersCriteria.toString(),true, critObj));
        // Cluster queries are saved with the view type ClusterViews, although their category path
        // sits under DeviceViews.
        FilterApi.addNewQuery(tmpAdminSession, "All Clusters", cat, critVector,"ClusterViews");
        // Emptying the vector right after the save keeps the next query from carrying this
        // criteria along.
        critVector.removeAllElements();

        // MSCS Clusters

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");

        // svObjects is allocated once and reused for the cluster type values: each query fills it,
        // hands it to setSavedObjects, and it is emptied after the query is saved.
        svObjects = new Vector(5);
        svObjects.addElement("Microsoft Cluster Service");
        critObj.setSavedObjects(svObjects);

        // The display name of the InstanceDefinitionObject matches the query name passed to
        // addNewQuery.
        critVector.addElement(new InstanceDefinitionObject("MSCS Clusters", clusterTypeCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "MSCS Clusters", cat, critVector,"ClusterViews");
        critVector.removeAllElements();
        // Cleared only after addNewQuery, since the criteria received this vector through
        // setSavedObjects.
        svObjects.removeAllElements();


        // OpenVMS Clusters

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");
        // The factory is asked again for a CriteriaByClusterType object for each query instead of
        // reusing the previous one.
        svObjects.addElement("OpenVMS");
        critObj.setSavedObjects(svObjects);

        critVector.addElement(new InstanceDefinitionObject("OpenVMS Clusters", clusterTypeCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "OpenVMS Clusters", cat, critVector,"ClusterViews");
        critVector.removeAllElements();
        svObjects.removeAllElements();

        // HP TruClusters

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");
        // Two type strings in one saved list make one query cover both TruCluster variants.
        svObjects.addElement("TruCluster Production Server");
        svObjects.addElement("TruCluster Server");
        critObj.setSavedObjects(svObjects);

        critVector.addElement(new InstanceDefinitionObject("HP TruClusters", clusterTypeCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "HP TruClusters", cat, critVector,"ClusterViews");
        critVector.removeAllElements();
        svObjects.removeAllElements();

        // HP Serviceguard

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");
        // The Serviceguard query is built here and again with the same values in initialize_41.
        svObjects.addElement("HP Serviceguard");
        critObj.setSavedObjects(svObjects);
        critVector.addElement(new InstanceDefinitionObject("HP Serviceguard", clusterTypeCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "HP Serviceguard", cat, critVector,"ClusterViews");
        critVector.removeAllElements();
        svObjects.removeAllElements();


        cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "ClustersByStatus");

		// critical clusters

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
        // Status-based cluster queries use a StatusValueCriteria that addDevStatusValue fills with
        // a single DeviceStatusType; the factory result is cast, so CriteriaByStatusValue has to
        // map to that class, as registered above.
        FilterApi.addDevStatusValue(DeviceStatusType.CRITICAL,(StatusValueCriteria)critObj);
        // All five status cluster queries share clusterStateCriteria as their id string.
        critVector.addElement(new InstanceDefinitionObject("Critical Clusters", clusterStateCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "Critical Clusters", cat, critVector,"ClusterViews");
        critVector.removeAllElements();

		// major clusters

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
        FilterApi.addDevStatusValue(DeviceStatusType.MAJOR,(StatusValueCriteria)critObj);
        critVector.addElement(new InstanceDefinitionObject("Major Clusters", clusterStateCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "Major Clusters", cat, critVector,"ClusterViews");
        critVector.removeAllElements();

		// minor clusters

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
        FilterApi.addDevStatusValue(DeviceStatusType.MINOR,(StatusValueCriteria)critObj);
        critVector.addElement(new InstanceDefinitionObject("Minor Clusters", clusterStateCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "Minor Clusters", cat, critVector,"ClusterViews");
        critVector.removeAllElements();

		// normal clusters

        critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
        FilterApi.addDevStatusValue(DeviceStatusType.NORMAL,(StatusValueCriteria)critObj);
        critVector.addElement(new InstanceDefinitionObject("Normal Clusters", clusterStateCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "Normal Clusters", cat, critVector,"ClusterViews");
        critVector.removeAllElements();

		// unknown clusters

		critObj = myCriteriaDataObjectFactory.getObject("CriteriaByStatusValue");
		FilterApi.addDevStatusValue(DeviceStatusType.UNKNOWN,(StatusValueCriteria)critObj);
        critVector.addElement(new InstanceDefinitionObject("Unknown Clusters", clusterStateCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "Unknown Clusters", cat, critVector,"ClusterViews");
        critVector.removeAllElements();


        cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "DevicesByType");
        
        // All Systems
        critObj = myCriteriaDataObjectFactory.getObject("CriteriaAllDevice");
        // The all-systems criteria needs no values; the query is saved with the view type
        // DeviceViews.
        critVector.addElement(new InstanceDefinitionObject("All Systems", allDevsCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "All Systems", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End All Systems

        // All Servers
        ProductTypeCriteria myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        // Product type codes are passed as bare integers; the All Servers query holds the single
        // code 1.
        FilterApi.addProdType(1,myProdCritObj);
        critVector.addElement( new InstanceDefinitionObject("All Servers", prodTypeCriteria.toString(),true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "All Servers", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End All Servers

        // All Clients
        myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        // The client types come from NodeTypeMapper at run time rather than from fixed codes; each
        // list element is cast to Integer, so a non-Integer element would throw
        // ClassCastException, and an empty list leaves the criteria without any type.
        List allClients = NodeTypeMapper.getClientOverviewTypes();
        Iterator iter = allClients.iterator(); 
        while(iter.hasNext()) {
        	Integer nodeType = (Integer)iter.next();
            FilterApi.addProdType(nodeType, myProdCritObj);
        }
        critVector.addElement( new InstanceDefinitionObject("All Clients", prodTypeCriteria.toString(),true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "All Clients", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End All Clients

        // All Networking Devices
        myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        // Four codes, 9, 5, 8 and 10, are added to the same object before it is saved as one
        // query.
        FilterApi.addProdType(9,myProdCritObj);
        FilterApi.addProdType(5,myProdCritObj);
        FilterApi.addProdType(8,myProdCritObj);
        FilterApi.addProdType(10,myProdCritObj);
        critVector.addElement(new InstanceDefinitionObject("All Networking Devices", prodTypeCriteria.toString(), true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "All Networking Devices", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End All Networking Devices
        
        // All Printers
        myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        FilterApi.addProdType(7,myProdCritObj);
        critVector.addElement(new InstanceDefinitionObject("All Printers",prodTypeCriteria.toString(),true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession,"All Printers",cat,critVector,"DeviceViews");
        critVector.removeAllElements();
        // End All Printers

        // All Management Processors
        myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        // Code 12 also appears in the Server Status Polling List below.
        FilterApi.addProdType(12,myProdCritObj);
        critVector.addElement( new InstanceDefinitionObject("All Management Processors", prodTypeCriteria.toString(),true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "All Management Processors", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End All Management Processors

        // All Racks
        myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        // Codes 13 and 14, used by the rack and enclosure queries, appear in neither polling list.
        FilterApi.addProdType(13,myProdCritObj);
        critVector.addElement( new InstanceDefinitionObject("All Racks", prodTypeCriteria.toString(),true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "All Racks", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End All Racks

        // All Enclosures
        myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        FilterApi.addProdType(14,myProdCritObj);
        critVector.addElement( new InstanceDefinitionObject("All Enclosures", prodTypeCriteria.toString(),true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "All Enclosures", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End All Enclosures

        cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "DevicesByStatus");

        // Critical Systems
        StatusCriteria myStateCritObj = (StatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
        FilterApi.addDevStatus(DeviceStatusType.CRITICAL,myStateCritObj);
        critVector.addElement(new InstanceDefinitionObject("Critical Systems", devStateCriteria.toString(),true, myStateCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Critical Systems", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End Critical Systems

        // Major Systems
        myStateCritObj = (StatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
        new FilterBuilder();

        FilterApi.addDevStatus(DeviceStatusType.MAJOR,myStateCritObj);
        critVector.addElement(new InstanceDefinitionObject("Major Systems", devStateCriteria.toString(),true, myStateCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Major Systems", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End Major Systems

        // Minor Systems
        myStateCritObj = (StatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
        FilterApi.addDevStatus(DeviceStatusType.MINOR,myStateCritObj);
        critVector.addElement(new InstanceDefinitionObject("Minor Systems", devStateCriteria.toString(),true, myStateCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Minor Systems", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End Minor Systems

        // Normal Systems
        myStateCritObj = (StatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
        // The four system status queries cover CRITICAL, MAJOR, MINOR and NORMAL; DISABLED is
        // added later by initialize_42.
        FilterApi.addDevStatus(DeviceStatusType.NORMAL,myStateCritObj);
        critVector.addElement(new InstanceDefinitionObject("Normal Systems", devStateCriteria.toString(),true, myStateCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Normal Systems", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End Normal Systems


        cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "DevicesByOperatingSystem");

        // HP-UX
        Vector osVect = new Vector();
        OSNameComparisonCriteria myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("HP-UX");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        // The query name is the display name, while the strings in osVect are what the comparison
        // works with, so the two can differ, as with "Server 2003" here.
        critVector.addElement(new InstanceDefinitionObject("HP-UX",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "HP-UX", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // Emptying osVect after the save keeps "HP-UX" out of the next query's comparison list.
        osVect.removeAllElements();
        // End Of HP-UX

        // Microsoft Windows Server 2003
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("Server 2003");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Microsoft Windows Server 2003",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows Server 2003", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Of Microsoft Windows Server 2003

        // Microsoft Windows 2000
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("Windows 2000");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Microsoft Windows 2000",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows 2000", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Microsoft Windows 2000

        // Microsoft Windows NT
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("Windows NT");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Microsoft Windows NT",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows NT", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Microsoft Windows NT

        // Novell NetWare
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("NetWare");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Novell NetWare",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Novell NetWare", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Novell NetWare

        // SCO Unix
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("SCO");
        osVect.addElement("unixware");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("SCO Unix",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "SCO Unix", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End SCO Unix

        // Microsoft Windows XP
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("Windows XP");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Microsoft Windows XP",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows XP", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Of Microsoft Windows XP

        // Microsoft Windows 95, 98, Me
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("Windows 95");
        osVect.addElement("Windows 98");
        osVect.addElement("Windows Me");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Microsoft Windows 95, 98, Me",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Microsoft Windows 95, 98, Me", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Of Microsoft Window 95, 98, Me

        // HP Tru64 UNIX
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("Tru64");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("HP Tru64 UNIX",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "HP Tru64 UNIX", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Of HP Tru64 UNIX

        // HP OpenVMS
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("VMS");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("HP OpenVMS",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "HP OpenVMS", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Of HP OpenVMS

         // Red Hat Linux
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("Red Hat");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Red Hat Linux",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Red Hat Linux", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Of Red Hat Linux

        // SuSE Linux
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("SuSE Linux");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("SuSE Linux",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "SuSE Linux", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Of SuSE Linux

        // Linux
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        // The plain "Linux" query is built separately from the Red Hat and SuSE entries, each with
        // its own criteria object.
        osVect.addElement("Linux");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Linux",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Linux", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        
        // HP nonstop
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        osVect.addElement("Non-Stop");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("HP NonStop Server",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "HP NonStop Server", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();
        // End Of HP NonStop Server

        // Undeployed
        myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
        // "Undeployed" is handled like an OS name through the same comparison criteria.
        osVect.addElement("Undeployed");
        FilterApi.addOSNameComparison(osVect, myOSCritObj);
        critVector.addElement(new InstanceDefinitionObject("Undeployed",OSNameTypeCriteria.toString(),true, myOSCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Undeployed", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        osVect.removeAllElements();

        // End of Undeployed

        
        cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "SystemFunctions");


        // data collection systems

        MgmtTypeCriteria myMgmtProtObj = (MgmtTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByManagmentType");
        // The five booleans passed to addDevProtocol are positional flags of that helper; here
        // only the first, second and fourth are true.
        FilterApi.addDevProtocol(true,true,false,true,false,myMgmtProtObj);
        critVector.addElement(new InstanceDefinitionObject("Data Collection List", mgmtProtoCriteria.toString(),true, myMgmtProtObj));
        FilterApi.addNewQuery(tmpAdminSession, "Data Collection List", cat, critVector,"DeviceViews");
        critVector.removeAllElements();

        // status polling systems
        critObj = myCriteriaDataObjectFactory.getObject("CriteriaAllDevice");
        critVector.addElement(new InstanceDefinitionObject("Status Polling List", allDevsCriteria.toString(),true, critObj));
        FilterApi.addNewQuery(tmpAdminSession, "Status Polling List", cat, critVector,"DeviceViews");
        critVector.removeAllElements();

        // status polling servers
        myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        // The server polling list holds codes 1, 6 and 12, while the non-server list below holds
        // 0, 2 to 5 and 7 to 11; together they cover 0 to 12 once each.
        FilterApi.addProdType(1,myProdCritObj);
        FilterApi.addProdType(6,myProdCritObj);
        FilterApi.addProdType(12,myProdCritObj);
        critVector.addElement(new InstanceDefinitionObject("Server Status Polling List", prodTypeCriteria.toString(),true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Server Status Polling List", cat, critVector,"DeviceViews");
        critVector.removeAllElements();

        // status polling systems (non-servers)
        myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        FilterApi.addProdType(0, myProdCritObj);
        FilterApi.addProdType(2, myProdCritObj);
        FilterApi.addProdType(3, myProdCritObj);
        FilterApi.addProdType(4, myProdCritObj);
        FilterApi.addProdType(5, myProdCritObj);
        FilterApi.addProdType(7, myProdCritObj);
        FilterApi.addProdType(8, myProdCritObj);
        FilterApi.addProdType(9, myProdCritObj);
        FilterApi.addProdType(10,myProdCritObj);
        FilterApi.addProdType(11,myProdCritObj);
        // The non-server list is saved in the SystemFunctions leaf, like the other polling lists.
        critVector.addElement(new InstanceDefinitionObject("Non Server Status Polling List", prodTypeCriteria.toString(),true, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Non Server Status Polling List", cat, critVector,"DeviceViews");
        critVector.removeAllElements();

        // Event queries switch to the EventViews root and are saved with the view type EventViews.
        cat = new String("EventViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "EventsBySeverity");
        
        // The all-event-types criteria is cast to AllEventTypeCriteria, so CriteriaByAllEventTypes
        // has to map to that class.
        AllEventTypeCriteria myAllEvents = (AllEventTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByAllEventTypes");
        critVector.addElement(new InstanceDefinitionObject("All Events", AllEventsCriteria.toString(),true,myAllEvents));
        FilterApi.addNewQuery(tmpAdminSession, "All Events", cat, critVector,"EventViews");
        critVector.removeAllElements();
        
        // important events
        ESCriteria myEventStateCritObj=(ESCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
        // Severity filters take the notice severity of an AlertSeverity constant; Critical and
        // Major are both added to one ESCriteria.
        FilterApi.addEventStatus(AlertSeverity.CRITICAL.getNoticeSeverity(),myEventStateCritObj);
        FilterApi.addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(),myEventStateCritObj);
        critVector.addElement(new InstanceDefinitionObject("Important Events", EventSevCritInt.toString(),true, myEventStateCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Important Events", cat, critVector,"EventViews");
        critVector.removeAllElements();
        
        // Important Uncleared Events
        EventByClearedStatusCriteriaDataObject myClearedState=(EventByClearedStatusCriteriaDataObject)myCriteriaDataObjectFactory.getObject("CriteriaByClearedStatus");
        FilterApi.addEventClearedState(false,myClearedState);
        critVector.addElement(new InstanceDefinitionObject("Important Uncleared Events", EventClearedCritInt.toString(),true, myClearedState));
        
        // The severity criteria is requested again instead of reusing the Important Events object.
        myEventStateCritObj=(ESCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
        FilterApi.addEventStatus(AlertSeverity.CRITICAL.getNoticeSeverity(),myEventStateCritObj);
        FilterApi.addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(),myEventStateCritObj);
        critVector.addElement(new InstanceDefinitionObject("Important Uncleared Events", EventSevCritInt.toString(),true, myEventStateCritObj));
        
        // Both InstanceDefinitionObjects share the query name and sit in critVector before this
        // single addNewQuery call, so they are saved as one query.
        FilterApi.addNewQuery(tmpAdminSession, "Important Uncleared Events", cat, critVector,"EventViews");
        critVector.removeAllElements();
        
        // Informational Events
        myEventStateCritObj=(ESCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
        // Informational is the only severity in this query.
        FilterApi.addEventStatus(AlertSeverity.INFORMATIONAL.getNoticeSeverity(),myEventStateCritObj);
        critVector.addElement(new InstanceDefinitionObject("Informational Events", EventSevCritInt.toString(),true, myEventStateCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Informational Events", cat, critVector,"EventViews");
        critVector.removeAllElements();
        // Informational Events ends
        
    }
        
	/**
	* Method to register Default Queries 
	*
	*/
	public void registerAdditionalDefaultQueries() {
           
        com.hp.mx.core.subjects.usermanager.MxUser adminuser;
        UserSession tmpAdminSession;
        // create MxUser object
        adminuser = InitUsers.getAdminUser();
        tmpAdminSession = new UserSession(adminuser, null, null);
        tmpAdminSession.setLanguage("en");

        String cat;
        
        // criteria vector
        Vector critVector = new Vector(3);        
        
        Integer eventTypeCriteria = new Integer(eventTypeCrit);
        
        // Both login queries go in the EventSystemFunctions leaf that registerViewCategories
        // creates.
        cat = new String("EventViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "EventSystemFunctions");
		      
        // create EventTypeCriteria object
        EventTypeCriteria myEventTypeCritObj =
                (EventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventType");
        // Event types are given as their full type strings; this query lists six security events
        // that cover logins and logouts.
        FilterApi.addEventType("compaq.security.LoginByInvalidUser", myEventTypeCritObj);
	FilterApi.addEventType("compaq.security.LoginFromDisallowedIP", myEventTypeCritObj);
	FilterApi.addEventType("compaq.security.LoginFailedAuthentication", myEventTypeCritObj);
        FilterApi.addEventType("compaq.security.UnauthorizedUserAccountModification", myEventTypeCritObj);
	FilterApi.addEventType("compaq.security.SuccessfulLogin", myEventTypeCritObj);
	FilterApi.addEventType("compaq.security.Logout", myEventTypeCritObj);

	// add eventTypeCriteria to vector
        critVector.addElement( new InstanceDefinitionObject("All Login and Logout Events", eventTypeCriteria.toString(), true, myEventTypeCritObj));
        
	// add new query to the database
        FilterApi.addNewQuery(tmpAdminSession, "All Login and Logout Events", cat, critVector,"EventViews");
          
	// remove all elements from the vector
        critVector.removeAllElements();
        
        // failed login queries
        // create new Event Type Criteria object 
        myEventTypeCritObj = (EventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByEventType");
        // The failed-login query holds four of those six types, leaving out successful login and
        // logout, on a criteria object requested again from the factory.
        FilterApi.addEventType("compaq.security.LoginByInvalidUser", myEventTypeCritObj);
	FilterApi.addEventType("compaq.security.LoginFromDisallowedIP", myEventTypeCritObj);
	FilterApi.addEventType("compaq.security.LoginFailedAuthentication", myEventTypeCritObj);
	FilterApi.addEventType("compaq.security.UnauthorizedUserAccountModification", myEventTypeCritObj);
	// add eventTypeCriteria to vector
        critVector.addElement( new InstanceDefinitionObject("All Failed Login Events", eventTypeCriteria.toString(), true, myEventTypeCritObj));
        
	// add new query to the database
        FilterApi.addNewQuery(tmpAdminSession, "All Failed Login Events", cat, critVector,"EventViews");
          
	// remove all elements from the vector
        critVector.removeAllElements();
 }
	
    /**
     * Method to register view categories.
     *
     */
    public void registerViewCategories(Connection c) {
        // addNewCategory takes a parent path (null for a root), a name, the number 1 and the
        // owner; the parent strings used here show that a child is addressed as
        // parent|ownerKey|name, so PublicViews under DeviceViews becomes
        // DeviceViews|K|PublicViews.
        MxUser adu = InitUsers.getAdminUser();
        String parentName;
        StringBuffer buffer;
               
        View.addNewCategory(null, "DeviceViews", 1, adu);
        // Each root is created before the PublicViews child that names it as parent.
        View.addNewCategory(null, "EventViews", 1, adu);
        View.addNewCategory("DeviceViews", "PublicViews", 1, adu);
        View.addNewCategory(null, "ToolsViews", 1, adu);
        View.addNewCategory("ToolsViews", "PublicViews", 1, adu);

        // Hidden Queries sits one level deeper, under ToolsViews|K|PublicViews.
        buffer = new StringBuffer("ToolsViews");
        buffer.append("|");
        buffer.append(adu.getKey());
        buffer.append("|");
        buffer.append("PublicViews");
        parentName= buffer.toString();
        View.addNewCategory(parentName, "Hidden Queries", 1, adu);

        // These leaves are the last path segment of the category strings built in the query
        // methods, for example DevicesByType in DeviceViews|K|PublicViews|K|DevicesByType.
        View.addNewCategory(new StringBuffer().append("DeviceViews").append("|").append(adu.getKey()).append("|").append("PublicViews").toString(), "DevicesByType", 1, adu);
        View.addNewCategory(new StringBuffer().append("DeviceViews").append("|").append(adu.getKey()).append("|").append("PublicViews").toString(), "DevicesByStatus", 1, adu);
        View.addNewCategory(new StringBuffer().append("DeviceViews").append("|").append(adu.getKey()).append("|").append("PublicViews").toString(), "DevicesByOperatingSystem", 1, adu);

        // The cluster leaves live under DeviceViews too, which is why the cluster queries use
        // DeviceViews paths.
        View.addNewCategory(new StringBuffer().append("DeviceViews").append("|").append(adu.getKey()).append("|").append("PublicViews").toString(), "ClustersByType", 1, adu);
        View.addNewCategory(new StringBuffer().append("DeviceViews").append("|").append(adu.getKey()).append("|").append("PublicViews").toString(), "ClustersByStatus", 1, adu);

        // SystemFunctions holds the data collection and status polling queries.
        View.addNewCategory(new StringBuffer().append("DeviceViews").append("|").append(adu.getKey()).append("|").append("PublicViews").toString(), "SystemFunctions", 1, adu);
        // EventViews|K|PublicViews is created here, before the two event leaves below that use it
        // as their parent.
        View.addNewCategory("EventViews", "PublicViews", 1, adu);
        View.addNewCategory(new StringBuffer().append("EventViews").append("|").append(adu.getKey()).append("|").append("PublicViews").toString(), "EventsBySeverity", 1, adu);
        View.addNewCategory(new StringBuffer().append("EventViews").append("|").append(adu.getKey()).append("|").append("PublicViews").toString(), "EventSystemFunctions", 1, adu);
    }

    /**
     * Registers no additional view categories.
     * @param c a Connection to the database. It is not used.
     */
    public void registerViewCategories_32(Connection c) {
    }

    /**
     * Registers no additional view categories.
     * @param c a Connection to the database. It is not used.
     */
    public void registerViewCategories_40(Connection c) {
    }

    /**
     * Handles Filter/Query dependencies.
     * @param c a Connection to the database. It is not closed.
     */
    public void initialize_41(Connection c) {
            // This method works on a fresh instance: the manager and factory are fetched and
            // refreshed only when either is missing, so an instance that already ran
            // registerDefaultQueries keeps its factory.
            if(myCriteriaDataObjectManager == null || myCriteriaDataObjectFactory == null) {
               myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
     	       myCriteriaDataObjectManager.update();
               myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();
            }

            ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.IPAddressable","IP Addressable",Locale.ENGLISH);
            ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.IPAddressable","Supports IP Protocol",Locale.ENGLISH);
            ColumnDataObject.setColHeaderLabel("deviceProtocolInfo.IPXAddressable","IPX Addressable",Locale.ENGLISH);
            ColumnDataObject.setColHeaderToolTip("deviceProtocolInfo.IPXAddressable","Supports IPX Protocol",Locale.ENGLISH);

            // criteria vector
            Vector critVector = new Vector(3);
            // A separate values vector is set up for the cluster type, as in
            // registerDefaultQueries.
            Vector svObjects = new Vector(5);
            // The criteria id is read from the factory object with getCriteriaId() instead of the
            // ClusterTypeCrit field, which stays 0 unless registerFilterCriteria ran on this
            // instance.
            CriteriaDataObject critObj = myCriteriaDataObjectFactory.getObject("CriteriaByClusterType");
            Integer clusterTypeCriteria = new Integer(critObj.getCriteriaId());

            String cat;

            MxUser adminuser;
            UserSession tmpAdminSession ;
            // create MxUser object
            adminuser = InitUsers.getAdminUser();
            tmpAdminSession = new UserSession(adminuser, null, null);
            tmpAdminSession.setLanguage("en");

            // HP Serviceguard

            cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "ClustersByType");

            svObjects.addElement("HP Serviceguard");
            // The saved values are set on the object taken above, before it is wrapped.
            critObj.setSavedObjects(svObjects);
            critVector.addElement(new InstanceDefinitionObject("HP Serviceguard", clusterTypeCriteria.toString(),true, critObj));
            // The query uses the same name, category, value and view type as the Serviceguard
            // entry in registerDefaultQueries.
            FilterApi.addNewQuery(tmpAdminSession, "HP Serviceguard", cat, critVector,"ClusterViews");
            critVector.removeAllElements();
            svObjects.removeAllElements();

            // Red Hat Linux
            cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "DevicesByOperatingSystem");
            Vector osVect = new Vector();
            OSNameComparisonCriteria myOSCritObj = (OSNameComparisonCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByOSNameComparison");
            // The OS criteria id is likewise read from the object itself rather than from
            // osTypeCrit.
            Integer OSNameTypeCriteria = new Integer(myOSCritObj.getCriteriaId());
            osVect.addElement("Red Hat");
            FilterApi.addOSNameComparison(osVect, myOSCritObj);
            critVector.addElement(new InstanceDefinitionObject("Red Hat Linux",OSNameTypeCriteria.toString(),true, myOSCritObj));
            // The query matches the Red Hat Linux entry in registerDefaultQueries.
            FilterApi.addNewQuery(tmpAdminSession, "Red Hat Linux", cat, critVector,"DeviceViews");
            critVector.removeAllElements();
            osVect.removeAllElements();
            // End of Red Hat Linux

    } 
    
    /**
     * Handles Filter/Query dependencies.
     */
    public void initialize_42() {
        // Six more system comparison criteria are registered with 1; their ids are not stored, and
        // their classes pass through the same static cache and classForName check as in
        // registerFilterCriteria.
        FilterApi.insertCriteria("ProductNameComparison","",((productNameComparisonCriteriaClass == null) ? (productNameComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.ProductNameComparisonCriteria")) : productNameComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","ProductNameComparison", "product name comparison", "", "", "", "");
        
        FilterApi.insertCriteria("AssetNumberComparison","",((assetNumberComparisonCriteriaClass == null) ? (assetNumberComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.AssetNumberComparisonCriteria")) : assetNumberComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","AssetNumberComparison", "asset number", "", "", "", "");     
        
        FilterApi.insertCriteria("ContactComparison","",((contactComparisonCriteriaClass == null) ? (contactComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.ContactComparisonCriteria")) : contactComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","ContactComparison", "contact", "", "", "", ""); 
 
        FilterApi.insertCriteria("SerialNumber","",((serialNumberComparisonCriteriaClass == null) ? (serialNumberComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.SerialNumberComparisonCriteria")) : serialNumberComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","SerialNumber", "serial number", "", "", "", "");
        
        FilterApi.insertCriteria("Location","",((locationComparisonCriteriaClass == null) ? (locationComparisonCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.LocationComparisonCriteria")) : locationComparisonCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","Location", "location", "", "", "", "");
        
        FilterApi.insertCriteria("SubType","",((productSubTypeCriteriaClass == null) ? (productSubTypeCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.ProductSubTypeCriteria")) : productSubTypeCriteriaClass).getName(), 1);
        FilterApi.insertStrings("en","SubType", "system sub type", "", "", "", "");
        
        // The LDStatus headers are set again alongside two new columns, VMMStatus and
        // DeviceSubType.
        ColumnDataObject.setColHeaderLabel("LDStatus","VPM",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("LDStatus","Vulnerability and Patch Management Status",Locale.ENGLISH);
        ColumnDataObject.setColHeaderLabel("VMMStatus","VM",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("VMMStatus","Virtual Machine Management Status",Locale.ENGLISH);        
        ColumnDataObject.setColHeaderLabel("DeviceSubType","System Sub Type",Locale.ENGLISH);
        ColumnDataObject.setColHeaderToolTip("DeviceSubType","System Sub Type",Locale.ENGLISH);  
        
        // The manager is fetched and refreshed after the inserts above, whether or not it was
        // already set.
        myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
     	myCriteriaDataObjectManager.update(); 
        
        // The queries below use the admin session and the DevicesByStatus leaf, built in the same
        // way as in registerDefaultQueries.
        MxUser adminuser = InitUsers.getAdminUser();
        String cat = new String("DeviceViews" + '|' + adminuser.getKey() + '|' + "PublicViews" + '|' + adminuser.getKey() + '|' + "DevicesByStatus");
        Vector critVector = new Vector(3);  
        UserSession tmpAdminSession ;
        tmpAdminSession = new UserSession(adminuser, null, null);
        tmpAdminSession.setLanguage("en");
        
        
        // Because the manager was just assigned, this branch runs only when the factory is still
        // null, as on an instance that never ran registerDefaultQueries or initialize_41, and it
        // then refreshes once more before taking the factory.
        if(myCriteriaDataObjectManager == null || myCriteriaDataObjectFactory == null) {
            myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
            myCriteriaDataObjectManager.update();
            myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();
        }
        
        
        // Disabled Systems
        StatusCriteria myStateCritObj = (StatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByStatusType");
        // The id comes from the object itself, as in initialize_41.
        Integer devStateCriteria = new Integer(myStateCritObj.getCriteriaId());
        new FilterBuilder();
        FilterApi.addDevStatus(DeviceStatusType.DISABLED,myStateCritObj);
        critVector.addElement(new InstanceDefinitionObject("Disabled Systems", devStateCriteria.toString(),true, myStateCritObj));
        // Disabled Systems joins the four status queries from registerDefaultQueries in the
        // DevicesByStatus leaf.
        FilterApi.addNewQuery(tmpAdminSession, "Disabled Systems", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
        // End Disabled Systems
        
        ProductTypeCriteria myProdCritObj = (ProductTypeCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByProductType");
        Integer prodTypeCriteria=new Integer(myProdCritObj.getCriteriaId());
        
        // status polling systems (non-servers)
        FilterApi.addProdType(1, myProdCritObj);
        FilterApi.addProdType(6, myProdCritObj);
        FilterApi.addProdType(12,myProdCritObj);
        critVector.addElement(new InstanceDefinitionObject("Non Server Status Polling List", prodTypeCriteria.toString(),false, myProdCritObj));
        FilterApi.addNewQuery(tmpAdminSession, "Non Server Status Polling List", cat, critVector,"DeviceViews");
        critVector.removeAllElements();
    } 
    
     /**
     * Method to generate Duplicate device queries
     */
    public static void duplicateDeviceEventQueries() {
        String readStr = null;
        
        // The method is static, so it needs no instance; when InitUsers.getAdminUser() returns
        // null it only prints a message.
        MxUser adminuser = InitUsers.getAdminUser();
        if(adminuser != null) {
            try {
                System.out.println("Loading DubQueries.props file");
                // The input file is config/genQueries.props under the working directory given by
                // the user.dir system property.
                File propfile = new File(new StringBuffer().append(System.getProperty("user.dir")).append("/config/genQueries.props").toString());
                
                FileInputStream fis = new FileInputStream(propfile);
            
                BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
                int lineCount = 0;
                StringTokenizer sToken = null;
                
                // Each line has the form type,category,count; for example device,Lab,3 creates the
                // category Lab under DeviceViews|K|PublicViews and saves Lab-All Servers 1,
                // Lab-All Servers 2 and Lab-All Servers 3.
                while((readStr = dis.readLine())!= null) {
                    // The length test runs before trimming, so the first truly empty line ends the
                    // whole file, while a line of spaces trims to nothing and is reported as
                    // invalid.
                    if(readStr.length()==0) {
                        break;
                    }
                    // lineCount counts every line read, comment lines included, so the number in a
                    // message matches the line's position in the file.
                    ++lineCount;
                    readStr = readStr.trim();
                    if(readStr.startsWith("#")) {
                        continue;
                    }
                    
                    String type, cat, cnt;
                    // Fields are split on commas only, and each token is trimmed afterwards.
                    sToken = new StringTokenizer(readStr,",");
                    // Exactly three tokens are required; StringTokenizer drops empty fields, so a
                    // line like device,,3 has two tokens and is rejected.
                    if(sToken!= null && sToken.countTokens() == 3) {
                        type = sToken.nextToken().trim();
                        cat = sToken.nextToken().trim();
                        cnt = sToken.nextToken().trim();
                        
                        if(type !=null && cat != null && cnt != null) {
                            String queryType = null;
                            String name = null;
                            InstanceDefinitionObject filterObj = null;
                            Vector critVector = new Vector(1);
                            Integer typeCriteria = null;
                            String queryName = null;
                            
                            // The type is lowercased and tested with indexOf, so Events, EVENT or
                            // myevents all select the event branch, which is checked before
                            // device.
                            type = type.toLowerCase();
                            
                            if(type.indexOf("event") != -1) {
                                queryType = "EventViews";
                                queryName = "Major Events";
                                
                                // Here the criteria object is created with new rather than taken
                                // from a factory, and it gets the single MAJOR severity.
                                ESCriteria myCritObj = new ESCriteria();
                                FilterApi.addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(),myCritObj);
                                
                                // insertCriteria runs again for every event line, with the
                                // displayer class name as the second argument, and the id it
                                // returns labels the filter.
                                int eventSevCrit = FilterApi.insertCriteria("CriteriaByEventSeverity","com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer", "com.hp.mx.core.querymanager.criteria.ESCriteria", 2);       	        
                                
                                typeCriteria = new Integer(eventSevCrit);
                                // One InstanceDefinitionObject is built per line and shared by all
                                // of that line's copies.
                                filterObj = new InstanceDefinitionObject(queryName, typeCriteria.toString(),true, myCritObj);
                            } else if(type.indexOf("device") != -1) {
                                queryType = "DeviceViews";
                                queryName = "All Servers";
                                
                                // The device branch mirrors the event branch with a
                                // ProductTypeCriteria holding code 1.
                                ProductTypeCriteria myCritObj = new ProductTypeCriteria();
                                FilterApi.addProdType(1,myCritObj);
                                
                                // As with events, the product type criteria is inserted again for
                                // each device line and its returned id is used.
                                int devTypeCrit = FilterApi.insertCriteria("CriteriaByProductType","com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer", "com.hp.mx.core.querymanager.criteria.ProductTypeCriteria", 1);      
                                typeCriteria = new Integer(devTypeCrit);
                                filterObj = new InstanceDefinitionObject(queryName, typeCriteria.toString(),true, myCritObj);
                            } else {
                                // An unknown type skips the line after logging, and no category is
                                // created for it.
                                System.out.println("Line " + lineCount + " invalid query type :"+readStr);
                                continue;
                            }
                            
                            // The count is parsed only after the type check; a non-numeric count
                            // throws NumberFormatException, which the outer catch reports, and
                            // reading stops for the rest of the file. A count of 0 or less still
                            // creates the category but saves no queries.
                            int dupCount = new Integer(cnt).intValue();
                            // A new admin session is created for each valid line.
                            UserSession tmpAdminSession = new UserSession(adminuser, null, null);
                            tmpAdminSession.setLanguage("en");
                            // generate user categories
                            View.addNewCategory(new StringBuffer().append(queryType).append("|").append(adminuser.getKey()).append("|").append("PublicViews").toString(), cat, 1, adminuser);
                            
                            // generate user queries
                            
                            String category1 = new StringBuffer().append(queryType).append("|").append(adminuser.getKey()).append("|").append("PublicViews").append("|").append(adminuser.getKey()).append("|").append(cat).toString();
                            
                            // Every copy reuses the same filterObj; critVector is emptied and
                            // refilled before each addNewQuery, so each saved query holds exactly
                            // that one criteria.
                            for(int i =1; i<= dupCount; i++ ) {
                                // Names take the form category-queryName count, so the third copy
                                // for category Lab on an event line is Lab-Major Events 3.
                                name = new StringBuffer().append(cat).append('-').append(queryName).append(' ').append(i).toString();
                                System.out.println("Generate query :"+name);
                                critVector.removeAllElements();
                                critVector.addElement(filterObj);
                                // The query type serves both as the root of category1 and as the
                                // view type of the saved query.
                                FilterApi.addNewQuery(tmpAdminSession, name, category1, critVector,queryType);
                            }
                        } else {
                            System.out.println("Line "+lineCount+" invalid :"+readStr);
                        }
                    } else {
                        System.out.println("Line "+lineCount+" invalid :"+readStr);
                    }
                }
                
            } catch(Exception ioe) {
                // Any exception, from opening the file to parsing the count or saving a query,
                // ends the loop here, and the lines after the failing one are not processed.
                System.out.println("Problem loading DubQueries.props file "+ioe);
                ioe.printStackTrace();
            }
        } else {
            // Without an admin user no file is read and nothing is created.
            System.out.println("administrator user is Invalid ");
        }
    }

	// loads a class by name, failing with NoClassDefFoundError when it is missing
	private static Class classForName(String className) {
		try {
			// Class.forName loads and initializes the class with the caller's class loader.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// initCause returns Throwable, hence the cast; the ClassNotFoundException stays
			// attached as the cause of the NoClassDefFoundError.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
    
}
