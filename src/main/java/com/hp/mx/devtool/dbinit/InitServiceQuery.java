/*
 * Seeds the database with service-event filtering support: two view subcategories with English
 * labels, three filter criteria, and a set of public event views owned by the admin user.
 * initialize opens one pooled connection into field c and then calls registerViewCategories,
 * registerFilterCriteria and registerDefaultQueries in that order. The third step reads the
 * criteria IDs and the criteria manager that the second step stores in fields, so the order must
 * hold. Separately, the static link methods add or replace a named entry in the "Management Links"
 * category, gated by global settings in Initialize_32. Small helpers fill each criteria object
 * with selections labeled from resource bundles before a view is saved.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.components.FilterSaverGenerator;
import com.hp.mx.core.querymanager.criteria.AllServiceEventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectManager;
import com.hp.mx.core.querymanager.criteria.ESCriteria;
import com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.ServiceStatusCriteria;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.preferredlinks.ThirdPartyLinkAPI;
import com.hp.mx.core.tools.preferredlinks.ThirdPartyURLLink;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.querywizard.FilterInfoObject;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

public class InitServiceQuery
{
	/**
	 * allServiceEventsCrit, ServiceStatusCrit and eventClearedCrit are assigned in
	 * registerFilterCriteria and stay 0 until it runs; registerDefaultQueries turns them into
	 * strings as the criterion ID of each view entry.
	 */
	int allServiceEventsCrit = 0;
	int ServiceStatusCrit = 0;
	int ServiceeventSevCrit = 0; // use event severity, not Service severity
	int eventClearedCrit = 0;

	/**
	 * Opened by initialize and released in its finally block; registerViewCategories passes it to
	 * ApiUtility.addResourceString, so that method depends on initialize having set it.
	 */
	Connection c = null;

	/**
	 * Name of the management link: addExternalLink inserts under this name and removeExternalLink
	 * matches it ignoring case.
	 */
	static String strCRSM = "Service Module";	

/**
 * The factory is set in registerDefaultQueries from the manager set in registerFilterCriteria;
 * calling registerDefaultQueries first dereferences a null manager.
 */
CriteriaDataObjectFactory myCriteriaDataObjectFactory;
CriteriaDataObjectManager myCriteriaDataObjectManager;

	// Adds the Service link to the "Management Links" category
public static void addExternalLink( String ServiceURL )
{
	ThirdPartyLinkAPI thirdPartyLinkAPI = new ThirdPartyLinkAPI();
	try
	{
		thirdPartyLinkAPI.getLinkNamesAndURLs("Management Links");
		String strCompaq = new String("Management Links");
		// An empty URL only logs a message and inserts nothing; a null URL throws
		// NullPointerException here, which the SQLException handler does not catch.
		if (ServiceURL.length() != 0) 
		{
			thirdPartyLinkAPI.addLinkToCategory(strCompaq, strCRSM, ServiceURL);
		}
		else System.out.println("*******!!! ServiceURL is blank !!*********");
	}
	catch(SQLException sqle)
	{
		System.out.println("SQL Error : "+sqle.toString());
		System.out.println("Unable to add Services External Links to DB table.");
	}
}


/**
 * Walks every link in the category and passes each name equal to strCRSM, ignoring case, to
 * removeLinkFromCategory, so several matching entries are all handled; a SQLException is logged
 * and ends the walk.
 */
public static void removeExternalLink( )
{
	ThirdPartyLinkAPI thirdPartyLinkAPI = new ThirdPartyLinkAPI();
	try
	{
		Enumeration abc = thirdPartyLinkAPI.getLinkNamesAndURLs("Management Links");
		for( ; abc.hasMoreElements() ;)
		{
			ThirdPartyURLLink TPUL = (ThirdPartyURLLink)abc.nextElement();
			String LinkName = TPUL.getLinkName();
			if ( LinkName.equalsIgnoreCase(strCRSM) )
			{
				thirdPartyLinkAPI.removeLinkFromCategory(LinkName);
			}
		}
	}
	catch(SQLException sqle)
	{
		System.out.println("SQL Error : "+sqle.toString());
		System.out.println("Unable to remove Services External Links from DB table.");
	}
}

/**
 * Returns false only when a SQLException reaches its handler; other runtime exceptions propagate.
 * Either way the finally block releases c, and a failure while releasing is only logged.
 */
public boolean initialize()
{	
	try
	{
		System.out.println("\n\n========  BEGINNING DATABASE INITIALIZATION  (for Services)  ========");

		c=DatabaseManager.getDefaultDatabase().getConnection("insight.init.initServiceQuery:56");

		System.out.println("Adding view categories");
		registerViewCategories();
	
		System.out.println("Adding filter criteria");
		registerFilterCriteria();

		System.out.println("Creating default queries");
		// Must follow registerFilterCriteria, since it reads the criteria IDs and
		// myCriteriaDataObjectManager set there.
		registerDefaultQueries();

		System.out.println("\n\n========  DATABASE INITIALIZATION (for Services) COMPLETE   ========");
	}
	catch(SQLException sqle)
	{
		System.out.println("Error on DB init (catch in InitServiceQuery)" + sqle.getSQLState());
		return false;
	}
	finally 
	{
		try {
			System.out.println("Error on DB init (finally try in InitServiceQuery)");
			DatabaseManager.getDefaultDatabase().releaseConnection(c);
			}
		 catch(SQLException s)	{ 
		 	System.out.println("Error on DB init (finally catch in InitServiceQuery)" + s.getMessage()); 
		}
		
	}
	return true;
}


/**
 * Both settings must read yes, ignoring case; a missing setting defaults to no and leaves the
 * links untouched. When enabled, any existing entry under this name is removed before the new one
 * is added, so a rerun replaces it instead of adding another. If ServiceMainPage is unset, the old
 * entry is still removed and addExternalLink only logs that the URL is blank.
 */
public static void Initialize_32()
{
	String ServiceComponentExistStr = 
		GlobalSettings.getProperty("ServiceComponentExist", "no");
	String ServiceEnableStr = 
		GlobalSettings.getProperty("ServiceEnable", "no");
	String ServiceLinkStr = 
		GlobalSettings.getProperty("ServiceMainPage", "");

	if ( ServiceComponentExistStr.equalsIgnoreCase("yes") &&
		 ServiceEnableStr.equalsIgnoreCase("yes") 
	   )
	{
		removeExternalLink(); // remove the 3.1 link before adding the 3.2 one
		System.out.println("Removed 3.1 external Services link");

		addExternalLink(ServiceLinkStr);
		System.out.println("Added 3.2 external Services link");
	}
}

/**
 * Registers the three criteria the default views use, all with criteria type 2, and stores their
 * IDs in fields. Only the cleared-status criteria is looked up first and reused when found; the
 * other two, with their English strings, are inserted on every call.
 */
public void registerFilterCriteria()
{
	int ID = -1;// this will specify which criteria was inserted in with this name
	// All Service Event Types
	allServiceEventsCrit=FilterApi.insertCriteria( "CriteriaByAllServiceEventTypes",null,
		"com.hp.mx.core.querymanager.criteria.AllServiceEventTypeCriteria",
		2);
	FilterApi.insertStrings( "en", "CriteriaByAllServiceEventTypes",
		"All Service event types", "All Service events", "null", "null", "null");

	// Event(s) by Cleared Status
	if ((ID = FindCriteriaID("CriteriaByClearedStatus", 2))!=-1){
		eventClearedCrit = ID; //utilize the criteria ID from the 'if' above
	} else {
		eventClearedCrit = FilterApi.insertCriteria( "CriteriaByClearedStatus",
			"com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer",
			"com.hp.mx.core.querymanager.criteria.EventByClearedStatusCriteriaDataObject",
			2);
		FilterApi.insertStrings( "en", "CriteriaByClearedStatus",
			"Event(s) by cleared status", "Event(s) by cleared ", "status:",
			"Please select the status type you wish to query on from the list below:", "null");
	}

	// Service Status Criteria
		ServiceStatusCrit = FilterApi.insertCriteria( "CriteriaByServiceStatus",
			"com.hp.mx.portal.applet.querywizard.criteria.devicebyname.DeviceByNameDisplayer",
			"com.hp.mx.core.querymanager.criteria.ServiceStatusCriteria",
			2);
		FilterApi.insertStrings("en", "CriteriaByServiceStatus",
			"Event(s) of service status", "Event(s) of", "Service status:",
			"Please select the Service event status you wish to query on from the list below:", "There are no Service event status in the database.");

	 // create the data object manager instance
    myCriteriaDataObjectManager = CriteriaDataObjectManager.getInstance();
    // reload the criteria from the DB after all the insertCriteria() calls
    myCriteriaDataObjectManager.update();
}

public void registerDefaultQueries()
{
	//create default queries.
	MxUser adminuser = InitUsers.getAdminUser();
	if (adminuser!=null){
		// Temporary admin session with language en; it is the owner context for every view saved
		// below.
		UserSession tmpAdminSession = new UserSession(adminuser,null,null);
		tmpAdminSession.setLanguage("en");

		// Reused for each view: filled with InstanceDefinitionObject entries (view name, criterion
		// ID as a string, flag, populated criteria object), passed to addEventQuery, then cleared
		// before the next view.
		Vector critVector = new Vector( 3 );

		Integer ServiceEventSevCritInt = new Integer(ServiceeventSevCrit);
		Integer AllServiceEventsCriteria = new Integer(allServiceEventsCrit);
		Integer ServiceStatusCriteria = new Integer(ServiceStatusCrit);
		Integer EventClearedCritInt = new Integer( eventClearedCrit );
	
		myCriteriaDataObjectFactory = myCriteriaDataObjectManager.getObjectFactory();

		// Service events By Service Severity Category
		String Servicecat = new String( "EventViews|" + adminuser.getUserId() + "|PublicViews|" + adminuser.getUserId() + "|EventsByServiceSeverity" );

		AllServiceEventTypeCriteria myAllServiceEvents = (AllServiceEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllServiceEventTypes");
		critVector.addElement( new InstanceDefinitionObject( "All Service Events", AllServiceEventsCriteria.toString(), true, myAllServiceEvents ) );
		addEventQuery( tmpAdminSession, "All Service Events", Servicecat, critVector);
		critVector.removeAllElements();
	
		myAllServiceEvents = (AllServiceEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllServiceEventTypes");
		critVector.addElement( new InstanceDefinitionObject( "Important Service Events", AllServiceEventsCriteria.toString(), true, myAllServiceEvents ) );
		ESCriteria myServiceEventStateCritObj = (ESCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
		// Selects critical, major and minor severities on the severity criterion; together with
		// the all-service-events criterion this view has two entries.
		addEventStatus(AlertSeverity.CRITICAL.getNoticeSeverity(),myServiceEventStateCritObj);
		addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(),myServiceEventStateCritObj);
		addEventStatus(AlertSeverity.MINOR.getNoticeSeverity(),myServiceEventStateCritObj);
		critVector.addElement( new InstanceDefinitionObject( "Important Service Events", ServiceEventSevCritInt.toString(), true, myServiceEventStateCritObj ) );
		addEventQuery( tmpAdminSession, "Important Service Events", Servicecat, critVector);
		critVector.removeAllElements();

		myAllServiceEvents = (AllServiceEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllServiceEventTypes");
		critVector.addElement( new InstanceDefinitionObject( "Important Uncleared Service Events", AllServiceEventsCriteria.toString(), true, myAllServiceEvents ) );
		EventByClearedStatusCriteriaDataObject myClearedState = (EventByClearedStatusCriteriaDataObject)myCriteriaDataObjectFactory.getObject("CriteriaByClearedStatus");
		// false selects the label under resource key 1; this view combines three criteria: all
		// service events, the cleared state and the three severities.
		addEventClearedState(false,myClearedState);
		critVector.addElement( new InstanceDefinitionObject( "Important Uncleared Service Events", EventClearedCritInt.toString(), true, myClearedState ) );
		myServiceEventStateCritObj = (ESCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByEventSeverity");
		addEventStatus(AlertSeverity.CRITICAL.getNoticeSeverity(),myServiceEventStateCritObj);
		addEventStatus(AlertSeverity.MAJOR.getNoticeSeverity(),myServiceEventStateCritObj);
		addEventStatus(AlertSeverity.MINOR.getNoticeSeverity(),myServiceEventStateCritObj);
		critVector.addElement( new InstanceDefinitionObject( "Important Uncleared Service Events", ServiceEventSevCritInt.toString(), true, myServiceEventStateCritObj ) );
		addEventQuery( tmpAdminSession, "Important Uncleared Service Events", Servicecat, critVector);
		critVector.removeAllElements();
	
		// Service events By Service Status Category
		String ServiceStatuscat = new String( "EventViews|" + adminuser.getUserId() + "|PublicViews|" + adminuser.getUserId() + "|EventsByServiceStatus" );


		myAllServiceEvents = (AllServiceEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllServiceEventTypes");
		critVector.addElement( new InstanceDefinitionObject( "In Transit Events", AllServiceEventsCriteria.toString(), true, myAllServiceEvents ) );
		ServiceStatusCriteria myServiceStatus = (ServiceStatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByServiceStatus");
		// Status values 0 through 4 go to the five status views in order, each turned into one
		// labeled selection by addServiceStatus.
		addServiceStatus(new Integer(0).intValue() , myServiceStatus);
		critVector.addElement( new InstanceDefinitionObject( "In Transit Events", ServiceStatusCriteria.toString(), true, myServiceStatus ) );
		addEventQuery( tmpAdminSession, "In Transit Events", ServiceStatuscat, critVector);
		critVector.removeAllElements();

		myAllServiceEvents = (AllServiceEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllServiceEventTypes");
		critVector.addElement( new InstanceDefinitionObject( "Delivered Events", AllServiceEventsCriteria.toString(), true, myAllServiceEvents ) );
		myServiceStatus = (ServiceStatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByServiceStatus");
		addServiceStatus(new Integer(1).intValue(),myServiceStatus);
		critVector.addElement( new InstanceDefinitionObject( "Delivered Events", ServiceStatusCriteria.toString(), true, myServiceStatus ) );
		addEventQuery( tmpAdminSession, "Delivered Events", ServiceStatuscat, critVector);
		critVector.removeAllElements();
	
		myAllServiceEvents = (AllServiceEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllServiceEventTypes");
		critVector.addElement( new InstanceDefinitionObject( "Undelivered Events", AllServiceEventsCriteria.toString(), true, myAllServiceEvents ) );
		myServiceStatus = (ServiceStatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByServiceStatus");
		addServiceStatus(new Integer(2).intValue(),myServiceStatus);
		critVector.addElement( new InstanceDefinitionObject( "Undelivered Events", ServiceStatusCriteria.toString(), true, myServiceStatus ) );
		addEventQuery( tmpAdminSession, "Undelivered Events", ServiceStatuscat, critVector);
		critVector.removeAllElements();
	
		myAllServiceEvents = (AllServiceEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllServiceEventTypes");
		critVector.addElement( new InstanceDefinitionObject( "Assigned Events", AllServiceEventsCriteria.toString(), true, myAllServiceEvents ) );
		myServiceStatus = (ServiceStatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByServiceStatus");
		addServiceStatus(new Integer(3).intValue(),myServiceStatus);
		critVector.addElement( new InstanceDefinitionObject( "Assigned Events", ServiceStatusCriteria.toString(), true, myServiceStatus ) );
		addEventQuery( tmpAdminSession, "Assigned Events", ServiceStatuscat, critVector);
		critVector.removeAllElements();
	
		myAllServiceEvents = (AllServiceEventTypeCriteria) myCriteriaDataObjectFactory.getObject("CriteriaByAllServiceEventTypes");
		critVector.addElement( new InstanceDefinitionObject( "Closed Events", AllServiceEventsCriteria.toString(), true, myAllServiceEvents ) );
		myServiceStatus = (ServiceStatusCriteria)myCriteriaDataObjectFactory.getObject("CriteriaByServiceStatus");
		addServiceStatus(new Integer(4).intValue(),myServiceStatus);
		critVector.addElement( new InstanceDefinitionObject( "Closed Events", ServiceStatusCriteria.toString(), true, myServiceStatus ) );
		addEventQuery( tmpAdminSession, "Closed Events", ServiceStatuscat, critVector);
		critVector.removeAllElements();
	}
}
// ***************************************************************************
//               FindCriteriaID - searches for the ID of the criteria.
// ***************************************************************************
public int FindCriteriaID(String criteriaName, int criteriaType )
{
    // Returns the ID only if the last row read has the requested type, else -1, because each row
    // overwrites ID. Rows (7, type 2) then (9, type 1) with criteriaType 2 give -1; a single row
    // (7, type 2) gives 7; no rows give -1.
    int ID = -1;//this will specify which criteria was inserted in with this name
    Connection myConnection = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try
    {
        myConnection = DatabaseManager.getDefaultDatabase().getConnection("initServiceQuery:349");

        // Create statement to perform query on criteria table
        stmt = myConnection.prepareStatement("SELECT criteria_id,"+
                               " criteria_type FROM filterCriteria"+
                               " WHERE criteria_name = ?");
        stmt.setString(1, criteriaName);

        // Perform the query to look for a criteria with the specified name in the DB
        rs = stmt.executeQuery();

        int foundInt = -1;
        int typeInt  = 0;
        while(rs.next())
        {
            ID = rs.getInt("criteria_id");
            typeInt = rs.getInt("criteria_type");

            if (criteriaType != typeInt)
            {
               ID = -1;//since the criteria found was not a proper type...set it to -1
            }
        }

        rs.close();
        stmt.close();
        rs=null;
        stmt=null;
    }
    catch (Exception e)
    {
        System.out.println( e.getMessage() );
        e.printStackTrace();
    }
    finally
    {
        // Closes what is still open and returns the pooled connection; rs and stmt were set to
        // null after a normal close, so they are not closed twice.
        try
        {
            if(rs!=null)
                rs.close();
            if(stmt!=null)
                stmt.close();
            if(myConnection!=null) 
                DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }
        catch(SQLException s)
        {
        }
    }

    return ID;
}
	/**
	 * Adds the two subcategories under the admin's PublicViews path with English labels; the names
	 * must match the last segment of the category strings built in registerDefaultQueries. It
	 * writes the labels through field c, so it needs initialize to have opened that connection.
	 */
	public void registerViewCategories()
	{
		MxUser adu = InitUsers.getAdminUser();
		View.addNewCategory(new String("EventViews|" + adu.getUserId() + "|PublicViews"), "EventsByServiceSeverity", 1, adu);
		View.addNewCategory(new String("EventViews|" + adu.getUserId() + "|PublicViews"), "EventsByServiceStatus", 1, adu);
		ApiUtility.addResourceString("View", "EventsByServiceSeverity", "label", "en", "Events by Service Severity", c);
		ApiUtility.addResourceString("View", "EventsByServiceStatus", "label", "en", "Events by Service Status", c);
	}
	/**
	 * Puts a FilterInfoObject (ID "0", the given name and category, public, EventViews) first,
	 * then each criteria entry in order, and hands the vector to createViewApi as a save request
	 * from this object under the given session. critVect is read but not emptied, so the caller
	 * clears it.
	 */
	public void addEventQuery( UserSession tmpSession, String name, String cat, Vector critVect )
	{
		// Save a public event view built from the given criteria.
		Vector returnVector = new Vector(4);
		FilterBuilder fb = new FilterBuilder();
		fb.setUserCriteriaDataObjects(critVect);
		FilterInfoObject fInfo = new FilterInfoObject("0", name, fb, cat, "public", "EventViews");
		returnVector.addElement(fInfo);
		for (int i = 0; i < critVect.size();i++)
			returnVector.addElement(critVect.elementAt(i));

		FilterSaverGenerator tmpSaver = new FilterSaverGenerator();
		tmpSaver.createViewApi(new NetAutomationEventRequest(this, "compaq.Filter.FilterSaveRequest", returnVector, tmpSession, 102, 1001));	
	}
    /**
     * Appends one selection to the criterion's saved list, labeled from the StatusStrings bundle
     * with the severity value as key, e.g. value 5 is looked up as "5". The list is written back,
     * so repeated calls on the same object accumulate selections.
     */
    public void addEventStatus(int sevVal,ESCriteria myStateCritObj)
    {
        Vector sv = myStateCritObj.getSavedObjects();
        UIBundle uiBun = ApiUtility.getResourceClassBundle("StatusStrings","en");
        String sevStr = uiBun.getString("StatusStrings",sevVal+"","label");
        sv.addElement(new IndexedCheckDataObject(sevVal, sevStr));
        myStateCritObj.setSavedObjects(sv);
    }
/**
 * Same pattern as addEventStatus but labeled from ServiceNoticeStatusStrings, e.g. status 2 is
 * looked up under key "2".
 */
public void addServiceStatus(int sevVal,ServiceStatusCriteria myStateCritObj)
{
	Vector sv = myStateCritObj.getSavedObjects();
	UIBundle uiBun = ApiUtility.getResourceClassBundle("ServiceNoticeStatusStrings","en");
	String sevStr = uiBun.getString("ServiceNoticeStatusStrings",sevVal+"","label");
	sv.addElement(new IndexedCheckDataObject(sevVal, sevStr));
	myStateCritObj.setSavedObjects(sv);
}
    /**
     * true reads ClearedStatus key 5 and false reads key 1; unlike the two status helpers, the
     * saved entry is the plain label string, not an IndexedCheckDataObject.
     */
    public void addEventClearedState(boolean cs,EventByClearedStatusCriteriaDataObject myClearedState)
    {
        Vector sv = myClearedState.getSavedObjects();
        UIBundle uiBun = ApiUtility.getResourceClassBundle("ClearedStatus", "en" );
        String stateStr;
        if(cs)
        {
            stateStr = uiBun.getString("ClearedStatus","5", "label");
        }
        else
        {
            stateStr = uiBun.getString("ClearedStatus","1", "label");
        }
        sv.addElement(new String(stateStr));
        myClearedState.setSavedObjects(sv);
    }
	// Get user by name
	private MxUser getUserByName( String userName )
	{
		MxUser user = null;
		// Builds an object ID from the name and asks the default user controller for that user; an
		// MxException yields null instead of propagating.
		try
		{
			MxUserName uName = new MxUserName( userName );
			MxObjectID uID = new MxObjectID( uName );
			user = MxUserController.getDefaultController().getUser( uID );
		}
		catch ( MxException e )
		{
			user = null;
		}
		return user;
	}
}
