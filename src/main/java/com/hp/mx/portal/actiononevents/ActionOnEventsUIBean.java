/*
 * Backs a six-step JSP wizard that creates, edits and shows event-action tasks. It holds the
 * wizard's form state as strings, loads that state from a stored task or resets it to defaults,
 * and converts it back into an ActionOnEventsTaskParameters on save. initBean must run first,
 * because it sets the login bean, the resource bundle and the localized checkbox words that every
 * later comparison uses. Edit and delete requests read the stored task through the login bean's
 * task controller, while create and modify rebuild the parameters from the fields and hand them to
 * ActionOnEventsClient. A static table, shared by every instance, holds task names that a session
 * is still creating, and restoreSelections writes JavaScript that puts saved choices back into the
 * page.
 */
package com.hp.mx.portal.actiononevents;

import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.tools.actiononevents.ActionOnEventsTaskParameters;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * Instance fields carry one wizard's state between pages, and inProgressTaskNames is the only
 * state shared between instances.
 */
public class ActionOnEventsUIBean  {

    
    protected final static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("ActionOnEvents");
    private static final String        AONE_RES_FILE = "com.hp.mx.portal.res.ActionOnEventsUI";
    
    /**
     * These two words are overwritten with localized text by initBean. Because the fields are
     * static, each initBean call changes them for every instance, and each checkbox field is
     * compared against them with equalsIgnoreCase.
     */
    private static String CHECKBOX_STATE_ON = "on";
    private static String CHECKBOX_STATE_OFF = "off";

    /**
     * Loaded lazily once per bean, so the locale of the first login bean passed in stays in effect
     * for this instance.
     */
    private ResourceBundle resBundle = null;
    
    /**
     * Maps a task name to an InProgressMarker holding the reserving session id and the time of
     * reservation. Markers younger than SESSION_TIMEOUT_PERIOD block that name for other sessions.
     */
    private static Hashtable inProgressTaskNames = new Hashtable(10);
    private MxLoginBean loginBean;
    
    private ActionOnEventsTaskParameters taskParams;
    
    /**
     * Holds "self" only until initBean runs; resetWizardData sets it to "" and initTaskData
     * replaces it with the stored owner.
     */
    private String taskOwner = "self";
    private String taskName = "";
    private String taskStatus = "";
    
    private String sendPage;
    private String[] userList;
    private String[] pagingUsers;
    
    private String sendMail;
    private String mailTo;
    private String mailCC;
    private String mailSubject;
    private String mailFormat;
    private String mailEncoding;
    
    private String launchApp;
    private String appLaunchTool;
    
    private String assignEvent;
    private String assignee;
    
    private String forwardTrap;
    private String txtForward;
    private String[] trapRecepients;
    
    private String logEvent;
    private String clearEvent;
    
    private String queryId;
    private String timeFilter;
    
    private String timeFilterDisplayName; //(not part of params)
    
    public String getTaskOwner() { return taskOwner;}
    public void setTaskOwner(String taskOwner) { this.taskOwner = taskOwner;}

    public String getTaskName() { return taskName;}
    public void setTaskName(String taskName) { this.taskName = taskName;}

    public String getTaskStatus() { return taskStatus;}
    public void setTaskStatus(String taskStatus) { this.taskStatus = taskStatus;}

    /*
     * get resource bundle
     */
    public void getResBundles(MxLoginBean loginBean) {
        // A later call with a different login bean keeps the bundle already loaded.
        if (resBundle == null) {
            resBundle = ResourceBundle.getBundle(AONE_RES_FILE, loginBean.getLocale());
        }
    }

    public String getResString(String ident) {
        String str = null;
        try {
            // Any failure, including a missing key or a bundle that was never loaded
            // (NullPointerException), yields a placeholder, so callers never receive null. For
            // example, getResString("FOO") with no such key returns "string not found: FOO".
            str = resBundle.getString(ident);
        } catch (Exception e) {
            str = "string not found: " + ident;
        }
        return str;
    }

    public void printResString(String ident, JspWriter out) {

        String str = getResString(ident);

        try {
            // Write errors are logged at level 10 and swallowed, so a page keeps rendering after a
            // failed print.
            out.print(str);
        } catch (Throwable e) {
            myDebug.exception(e);
            myDebug.log(10, getClass().getName() + ".printResString error");
        }

    }
    
    public String getSendPage() { return sendPage;}
    public void setSendPage(String sendPage) { this.sendPage = sendPage;}
    
    /**
     * Computes the users still available for paging: all users from the user controller, minus the
     * current pagingUsers. It is built fresh on each call rather than read from the userList
     * field. Users [a, b, c] with pagingUsers [b] give [a, c]. Returns null if the user lookup
     * throws anything.
     */
    public String[] getUserList() {
    	ArrayList users = new ArrayList();
    	int j = 0;
    	try {
    		//query the list of users and add to a vector
    		MxUserClient u = loginBean.getUserCtlr();
    		List userList = u.getUsers(false);
    		ListIterator i = userList.listIterator();
    		while(i.hasNext()) {
    			MxUser user = (MxUser)i.next();
    			users.add(user.getNameString());
    		}
    	} catch (Exception e) {
    		return null;
    	} 
    	
    	//remove prev selected paging users
    	if (null != pagingUsers) {
            for (int k = 0; k < pagingUsers.length; k++) {
	        	// ArrayList.remove(Object) drops only the first equal entry. Null slots in
	        	// pagingUsers, which initTaskData can leave behind, are skipped.
	        	if (null != pagingUsers[k] && users.contains(pagingUsers[k])) {
	        		users.remove(pagingUsers[k]);
	        	}
            }
    	}
    	
    	//get the rest of the users in a string array
    	int size = users.size();
    	// Copied into an array in the controller's order.
    	String[] uList = new String[size];
    	//the user list is in "friendly name" format!
    	for(int i=0; i<uList.length; i++){
    		uList[i] = (String)users.get(i);
    	}
    	return uList;
    }
    public void setUserList(String[] userList) { this.userList = userList;}
    
    public String[] getPagingUsers() { return pagingUsers;}
    public void setPagingUsers(String[] pagingUsers) { this.pagingUsers = pagingUsers;}
    
    public String getSendMail() { return sendMail;}
    public void setSendMail(String sendMail) { this.sendMail = sendMail;}
    
    public String getMailTo() { return mailTo;}
    public void setMailTo(String mailTo) { this.mailTo = mailTo;}
    
    public String getMailCC() { return mailCC;}
    public void setMailCC(String mailCC) { this.mailCC = mailCC;}
    
    public String getMailSubject() { return mailSubject;}
    public void setMailSubject(String mailSubject) { this.mailSubject = mailSubject;}
    
    public String getMailFormat() { return mailFormat;}
    public String getMailEncoding() { return mailEncoding;}
    public void setMailFormat(String mailFormat) { this.mailFormat = mailFormat;}
    public void setMailEncoding(String mailEncoding) { this.mailEncoding = mailEncoding;}
    
    public String getLaunchApp() { return launchApp;}
    public void setLaunchApp(String launchApp) { this.launchApp = launchApp;}
    
    public String getAppLaunchTool() { return appLaunchTool;}
    public void setAppLaunchTool(String appLaunchTool) { this.appLaunchTool = appLaunchTool;}

    public String getAssignEvent() { return assignEvent;}
    public void setAssignEvent(String assignEvent) { this.assignEvent = assignEvent;}
    
    public String getAssignee() { return assignee;}
    public void setAssignee(String assignee) { this.assignee = assignee; }
    
    public String getForwardTrap() { return forwardTrap; }
    public void setForwardTrap(String forwardTrap) { this.forwardTrap = forwardTrap; }
    
    public String getTxtForward() { return txtForward; }
    public void setTxtForward(String txtForward) { this.txtForward = txtForward; }
    
    public String[] getTrapRecepients() {  return trapRecepients; }
    public void setTrapRecepients(String[] trapRecepients) { this.trapRecepients = trapRecepients; }
    
    public String getLogEvent() { return logEvent; }
    public void setLogEvent(String logEvent) { this.logEvent = logEvent; }
    
    public String getClearEvent() { return clearEvent; }
    public void setClearEvent(String clearEvent) { this.clearEvent = clearEvent; }
    
    public String getQueryId() { return queryId;}
    public void setQueryId(String queryId) { this.queryId = queryId;}
    
    public String getTimeFilter() { return timeFilter;}
    public void setTimeFilter(String timeFilter) { this.timeFilter = timeFilter;}

    /**
     * Order matters: the login bean and bundle must be set before the checkbox words are read, and
     * those words must be localized before resetWizardData writes them into the fields. reqType is
     * compared case-insensitively, and a null reqType throws. Enable-disable and unrecognized
     * types fall through to a reset.
     */
    public void initBean(JspWriter out, MxLoginBean loginBean, String reqType) {
    	//get references to resource bundle and login bean
    	this.loginBean = loginBean;
    	
    	//get localization resource bundle
        getResBundles(loginBean);

        //cache current locale values of checkbox states
        CHECKBOX_STATE_ON = getResString("CHECKBOX_STATE_ON");
        // If a key is missing, both words become the "string not found" placeholder, and the
        // checkboxes still compare consistently against it.
        CHECKBOX_STATE_OFF = getResString("CHECKBOX_STATE_OFF");
    	
    	//init values by type 
        if (0 == reqType.compareToIgnoreCase(REQUEST_TYPE_NEW)) {
    		resetWizardData(out);
        }
        else if (0 == reqType.compareToIgnoreCase(REQUEST_TYPE_MANAGE)) {
    		resetWizardData(out);
    	}
        else if (0 == reqType.compareToIgnoreCase(REQUEST_TYPE_EDIT)) {
        	// Passes the taskName field, so the bean must already hold the stored task's name
        	// before initBean is called with an edit or delete request.
        	initTaskData(out, taskName);
        }
        else if (0 == reqType.compareToIgnoreCase(REQUEST_TYPE_DELETE)) {
        	initTaskData(out, taskName);
        }
        else {
        	resetWizardData(out);
        }

        return;
    }
    /**
     * Resets first, so any action the stored task does not switch on stays at its off default. On
     * any lookup failure, it alerts and returns with those defaults in place.
     */
    private void initTaskData(JspWriter out, String taskName) {
    	
    	resetWizardData(out);
    	
    	// resetWizardData replaced taskName with a starter name, so the requested name is restored
    	// here.
    	this.taskName = taskName;

    	//read task from IM7
    	TaskClient tc = null;
    	try 
    	{
    		tc = loginBean.getTaskCtlr();
    	} 
    	catch(Exception ex){
    		alert(out, getResString("ERR_READ_TASK"));
    		return;
    	}
    	MxObjectID taskID = null;
    	try {
    		// The TaskName constructor rejects malformed names, which are reported as an invalid
    		// task rather than a read error.
    		taskID = new MxObjectID( new TaskName(taskName));
    	}
    	catch (InvalidTaskNameException ex) {
    		alert(out, getResString("ERR_INVALID_TASK"));
    		return;
    	}
    	TaskObject task = null;
    	try {
    		// The server's own localized message is shown to the user as is.
    		task = tc.getTask(taskID);
    	} catch (Exception ex) {
    		alert(out, ex.getLocalizedMessage());
    		return;
    	}
    	
        queryId = Integer.toString(task.getQueryId());
        timeFilter = task.getSchedule().getTimeFilterName();
        
        // The cast assumes the task's tool parameters are of this type; any other type throws
        // ClassCastException out of initBean.
        taskParams = (ActionOnEventsTaskParameters) task.getToolParameters();
        taskOwner = task.getTaskOwner();
        
        if (taskParams.isSendPage()) 
        {
        	sendPage = CHECKBOX_STATE_ON;
        	ListIterator pagingUserItr = taskParams.getPagingUsers().listIterator();
        	// Sized to the stored count. Entries that cannot be resolved are skipped without
        	// advancing k, so the array can end with null slots, which getUserList and
        	// restoreSelections skip.
        	pagingUsers = new String[taskParams.getPagingUsers().size()];
        	
        	// Collect entries stored as names rather than GUIDs: names to take out of the
        	// parameter list, and resolved GUIDs to add in their place. Entries that cannot be
        	// resolved are also recorded as names, so they are dropped too.
        	Vector im7PagingUserNames = new Vector();
        	Vector im7PagingUserGuids = new Vector(); 
            int j = 0;
            // k is the next free slot in pagingUsers.
            int k = 0;
        	while(pagingUserItr.hasNext())
        	{
        		String userGuid = (String)pagingUserItr.next();
        		String user = null;
        		
        		// ACTION ON EVENT TASKS IS ARE CREATED WITH LIST OF PAGING USERS (from the wizard) IN GUID FORMAT,
        		// BUT EXISTING AIT TASKS HAVE USERS IN FRIENDLY OR CANONICAL FORMAT
        		try
        		{
        			// Entries in GUID format are looked up by GUID; anything else is treated as a
        			// user name and converted to its GUID.
        			if(MxGUID.isValidFormat(userGuid))
        			{
        				// getNameString gives the friendly name, which is the form the wizard's
        				// lists show.
        				user = loginBean.getUserCtlr().getUser(new MxObjectID(new MxGUID(userGuid))).getNameString();
        			}
        			else
        			{
        				try
        				{
        					MxUser u = loginBean.getUserCtlr().getUser(new MxObjectID(new MxUserName(userGuid)));
        					user = u.getNameString();        				
        					im7PagingUserNames.add(user);
        					// From here on, userGuid holds the resolved GUID.
        					userGuid = u.getGUID().toString();
        					im7PagingUserGuids.add(userGuid);
        				}
        				catch (Exception ee)
        				{
        					// An unresolvable name is queued for removal and skipped, so it
        					// appears in neither pagingUsers nor the GUID list.
        					im7PagingUserNames.add(userGuid);
        				    j++;
        				    continue;
        				}
        			}
        		}
        		catch (MxException ex)
        		{
    				// Reached only when the GUID lookup throws MxException. For example, a string
    				// in GUID format that matches no user is retried as a user name.
    				try 
    				{
						MxUser u = loginBean.getUserCtlr().getUser(new MxObjectID(new MxUserName(userGuid)));
	    				user = u.getNameString();
	    				im7PagingUserNames.add(user);
	    				userGuid = u.getGUID().toString();
						im7PagingUserGuids.add(userGuid);
					}
    				catch (Exception ee)
        			{
    					im7PagingUserNames.add(userGuid);
    				    j++;
    				    
        			    continue;
        			}
        		}
        	
        		//add list of paging users in friendly name format, but
        		//skip invalid users
            	if(user != null && user.length() > 0) {
                	pagingUsers[k++] = user;
            	}
            	j++;
        	}
        	
        	// GUIDs are appended to the task's paging list first, then each recorded name string
        	// is removed. List.remove drops only the first element equal to that string, so a
        	// stored entry goes away only where it equals the recorded string.
        	ListIterator im7li = im7PagingUserGuids.listIterator();
        	while(im7li.hasNext())
	    	{
        		taskParams.getPagingUsers().add(im7li.next());
	    	}
        	
        	im7li = im7PagingUserNames.listIterator();
	    	while(im7li.hasNext())
	    	{
	    		taskParams.getPagingUsers().remove(im7li.next());
	    	}

        	//query the list of users and create the appropriate list
        	MxUserClient uc = loginBean.getUserCtlr();
        	List ul = null;
        	try{
        		ul = uc.getUsers(false);
        	}catch(MxFailedAuthenticationException ex ){
        		alert(out, getResString("ERR_AUTH_FAILED"));
        		return;
        	}catch(MxInvalidTransactionException ex){
        		alert(out, getResString("ERR_AUTH_FAILED"));
        		return;
        	}
        	// Sized to all users. Excluded users leave trailing null slots, because k1 advances
        	// only on a match.
        	userList = new String[ul.size()];
        	ListIterator uli = ul.listIterator();
        	int k1 = 0;
        	while(uli.hasNext()) {
        		MxUser user = (MxUser)uli.next();
        		if(!taskParams.getPagingUsers().contains(user.getGUID().toString())) {
        			userList[k1] = user.getNameString();
        			k1++;
        		}
        	}
        }
        
        if (taskParams.isSendMail()) 
        {
        	sendMail = CHECKBOX_STATE_ON;
        	mailTo = taskParams.getMailTo();
            mailCC = taskParams.getMailCC();
            mailSubject = taskParams.getMailSubject();
            mailEncoding = taskParams.getMailEncoding();
            //preferred format is stored as an int, convert to disp selection string
            switch(taskParams.getMailFormat())
            {
        		case 1:
        			mailFormat = getResString("MAIL_FORMAT_STD_LABEL");
        			break;
        		case 2:
        			mailFormat = getResString("MAIL_FORMAT_PGR_LABEL");
        			break;
        		case 3:
        			mailFormat = getResString("MAIL_FORMAT_HTML_LABEL");
        			break;
        		default:
        			mailFormat = getResString("MAIL_FORMAT_STD_LABEL");
        			break;
            }
        }
        
        if (taskParams.isLaunchApp()) 
        {
        	launchApp = CHECKBOX_STATE_ON;
    	    appLaunchTool = taskParams.getAppLaunchTool();
        }
        
        if (taskParams.isAssignEvent()) 
        {
        	assignEvent = CHECKBOX_STATE_ON;
        	assignee = taskParams.getAssignee();
        }
        
        if (taskParams.isForwardTrap()) 
        {
        	forwardTrap = CHECKBOX_STATE_ON;
        	// Recipients are copied in stored order, and txtForward is cleared because only the
        	// list is restored.
        	ListIterator i = taskParams.getTrapRecepients().listIterator();
        	txtForward = "";
        	trapRecepients = new String[taskParams.getTrapRecepients().size()];
        	int j = 0;
        	while(i.hasNext()) 
        	{
        		trapRecepients[j] = (String)i.next();
        		j++;
        	}
        }
        
        if (taskParams.isLogEvent()) 
        {
        	logEvent = CHECKBOX_STATE_ON;
        }
        
        if (taskParams.isClearEvent()) 
        {
        	clearEvent = CHECKBOX_STATE_ON;
        }
        
        return;
    }
    

    /**
     * Trims the name and stores it in taskName even when validation fails, so the page shows the
     * trimmed text. Valid names are 1 to 69 characters after trimming; " x " becomes "x" and
     * passes. A reservation by another session younger than SESSION_TIMEOUT_PERIOD rejects the
     * name. Otherwise the name is valid only if the task lookup throws UndefinedTaskException.
     */
    public boolean isTaskNameValid(JspWriter out, String name, String sessionId) {
    	
    	myDebug.log(15, "check task name = " + name);
    	//read name from text field
    	TaskClient tc = loginBean.getTaskCtlr();
    	name = name.trim();
    	taskName = name;
    	
    	//check for reasonable name length
    	if (name.length() > 69 || name.length() < 1) {
    		alert(out, getResString("ERR_INVALID_TASK_NAME_SIZE"));
    		return false;
    	}

    	//check for dup task in the cache, meaning one that is in progress creation on another thread
    	if (inProgressTaskNames.containsKey(name))
    	{   	
    		try{
    			Date now = new Date();
    			InProgressMarker m = (InProgressMarker)inProgressTaskNames.get(name);
    			//if it has been too long, we assume the previous operation is dead, otherwise we throw an error
    			if (((now.getTime() - m.getTimeStamp().getTime()) < SESSION_TIMEOUT_PERIOD) 
    				&& (!sessionId.equals(m.getSessionId())))
    				{
	    				alert(out, getResString("ERR_DUPLICATE_TASK_NAME"));
	    				return false;
    				}
    		}
    		catch (Exception e)
    		{
    			// A failure here, such as a null sessionId, is logged and the check continues as
    			// if no reservation blocked.
    			myDebug.exception(e);
    		}
    		
			// Removes the marker only if this session owns it. A stale marker from another session
			// stays in the table but has already been judged too old to block.
			removeInprogressTaskName(name, sessionId);
    	}
    	
    	//read task from IM7
    	try 
    	{
    		// Only the outcome matters: a successful lookup means a task with this name already
    		// exists.
    		TaskObject task = tc.getTask(new MxObjectID( new TaskName(name)));
    		// if taskID found, task already exists with this name
    		alert(out, getResString("ERR_DUPLICATE_TASK_NAME"));
    		return false;
    	}
    	catch (UndefinedTaskException ex) {
    		// no task with that name exists, returning to continue with create process
    		return true;
    	}
    	catch(Exception ex){
    		// read task error, returning
    		alert(out, ex.getLocalizedMessage());
    		myDebug.exception(ex);
    		myDebug.log(15, "error reading task");
    		return false;
    	}

    } 
    
    /**
     * 20 × 60 × 1000 = 1,200,000 ms. It is the age after which a reservation no longer blocks.
     */
    private static long SESSION_TIMEOUT_PERIOD = 20 * 60  * 1000; //20 minutes
    /**
     * Finds the first name formed from the localized prefix plus a number from 1 to 100 that is
     * neither freshly reserved nor a scheduled task. With prefix "Task", where "Task1" was
     * reserved 2 minutes ago and "Task2" is scheduled, the result is "Task3". Returns "" if the
     * controller or task list cannot be read, or if all 100 are taken. The returned name is not
     * itself reserved.
     */
    private String getStarterTaskName(JspWriter out)
    {
    	final String STARTER_TASK_NAME = getResString("TXT_STARTER_TASK_NAME");
    	
    	TaskClient tc = null;
    	try 
    	{
    		tc = loginBean.getTaskCtlr();
    	} 
    	catch(Exception ex){
    		alert(out, getResString("ERR_READ_TASK"));
    		return "";
    	}
    	for (int i = 1 ; i < 101; i++)
    	{
        	/*
        	 * Check the cache for matching names: a recent entry means the name is taken by an
        	 * operation still in progress, a stale entry is dropped from the cache.
        	 */
         	boolean foundATask = false;
        	if (inProgressTaskNames.containsKey(STARTER_TASK_NAME + i))
         	{   	
            	try
            	{
            		Date now = new Date();
            		InProgressMarker m = (InProgressMarker)inProgressTaskNames.get(STARTER_TASK_NAME + i);
            		
            		//if it has not been residing in the cache too long, then stop what we are doing and try the next one in the list
            		if (((now.getTime() - m.getTimeStamp().getTime()) < SESSION_TIMEOUT_PERIOD) )
        			{
            			//flag that we found a dup, so we know this name not available
            			foundATask = true;
            			// A fresh reservation skips the scheduled-task check and moves straight to
            			// the next number.
            			continue;
        			}
            		else 
            		{
            			// Uses the marker's own session id, so a stale entry is removed whichever
            			// session made it.
            			removeInprogressTaskName(STARTER_TASK_NAME + i, m.getSessionId());
            		}
            	}
            	catch (Exception e)
            	{
            		myDebug.exception(e);
            	}
        	}
        	
        	//check IM7 also for an existing task with this name
        	ListIterator li = null;
         	try
        	{
        		// The scheduled list is fetched again on each iteration, and a failure ends the
        		// search with "".
        		li = tc.getScheduledTaskList().listIterator();
        	}
        	catch (Exception ex)
        	{
        		return "";
        	}
         	while(li.hasNext())
        	{
        		TaskObject temp = (TaskObject)li.next();

        		// Compared case-insensitively, so "task3" on the server also blocks "Task3".
        		if (temp.getName().equalsIgnoreCase(STARTER_TASK_NAME + i))
        		{
        			//flag that we found a dup, so we know this name not available
        			foundATask = true;
        			break;
        		}
        	}
         	
         	//if we didn't find a dup, we have found a good starter name
         	if (!foundATask)
         		{
         		return STARTER_TASK_NAME + i;
         		}
    	}
    	return "";
    }

    //helper class to keep track of inprogress tasks
    class InProgressMarker
    {
    	private String m_sessionId;
    	private Date m_timestamp;
    	
    	public InProgressMarker(String sessionId, Date timeStamp)
    	{
    		m_sessionId = sessionId;
    		m_timestamp = timeStamp;
    	}
    	
    	public String getSessionId()
    	{
    		return m_sessionId;
    	}
    	public Date getTimeStamp()
    	{
    		return m_timestamp;
    	}
    }
    
    /**
     * put replaces any marker already held for the name, so a repeat call refreshes the timestamp
     * and takes over ownership. A null name makes Hashtable throw, and that is logged.
     */
    public void addInprogressTaskName(String name, String sessionId)
    {
    	/*
    	 * Remember tasks that are in progress in creation, so we can disallow duplicate names while ensuring that if 
    	 * an operation dies and its session id is reused for creating this task under another name, that we don't 
    	 * irrevocably block this new name.   
    	 */
     	try {
     		inProgressTaskNames.put(name, new InProgressMarker(sessionId, new Date()));
     	}
     	catch (Exception e)
     	{
     		myDebug.exception(e);
     		myDebug.log(15, "task name could not be added to inProgress table");
     	}
    }
    
    
     public void removeInprogressTaskName(String name, String sessionId)
    {
    	/*
    	 * Remove a task name from the inprogress cache. We do check to make sure that it is the right one 
    	 * whose session id is passed here. 
    	 */
     	try {
     		if (inProgressTaskNames.containsKey(name))
        	{   	
            	InProgressMarker m = (InProgressMarker)inProgressTaskNames.get(name);
            	//verify its really from our session that we are removing it
            	if (sessionId.equals(m.getSessionId()))
            	inProgressTaskNames.remove(name);
        	}
     	}
    	catch (Exception e)
     	{
     		myDebug.exception(e);
     		myDebug.log(15, "task name not in inProgress table");
     	}
    }
    
    /**
     * Sets every field to its off or empty default using the localized checkbox word, so it must
     * run after initBean has set CHECKBOX_STATE_OFF. It also calls getStarterTaskName, which reads
     * the task controller and the reservation table, so taskName can come back as "" on failure.
     */
    private void resetWizardData(JspWriter out) {

    	taskOwner = "";
    	taskName = getStarterTaskName(out);
    	taskStatus = "Enabled";
    	
    	sendPage = CHECKBOX_STATE_OFF;
    	userList = null;
    	pagingUsers = null;
    	
    	sendMail = CHECKBOX_STATE_OFF;
    	mailTo = "";
        mailCC = "";
        mailSubject = "";
        mailFormat = getResString("MAIL_FORMAT_STD_LABEL");
        // UTF-8 is the default encoding that restoreSelections preselects in the encoding list.
        mailEncoding = "UTF-8";
        
    	launchApp = CHECKBOX_STATE_OFF;
        appLaunchTool = "";


    	assignEvent = CHECKBOX_STATE_OFF;
    	assignee = "";
    	
    	forwardTrap = CHECKBOX_STATE_OFF;
    	txtForward = "";
    	trapRecepients = null;

    	logEvent = CHECKBOX_STATE_OFF;
    	clearEvent = CHECKBOX_STATE_OFF;   	
    	
    	queryId = "";
    	timeFilter = "";
    	timeFilterDisplayName = "";
    	
        return;
    }
    
   /**
    * Logs every field at level 5. Each group sits in its own try, so one null array logs "null"
    * and the remaining groups still print. Concatenating a null string field prints "null" without
    * throwing, so only the array loops hit NullPointerException.
    */
   public void dumpBean() {
        
        try {	
        	myDebug.log(5, "taskOwner=" + taskOwner);
        	myDebug.log(5, "taskName=" + taskName);
        	myDebug.log(5, "taskStatus=" + taskStatus);
        	myDebug.log(5, "sendPage=" + sendPage);
        } catch (Exception ex) {
        	if (ex instanceof NullPointerException) myDebug.log(5, "null");
        	else myDebug.exception(ex);
        }
        try {			    
        	for (int i = 0; i < userList.length; i++) {
        		myDebug.log(5, "userList[" + i + "]=" + userList[i]);		    	
        	}
        } catch (Exception ex) {
        	if (ex instanceof NullPointerException) myDebug.log(5, "null");
        	else myDebug.exception(ex);
        }
        try {
        	for (int i = 0; i < pagingUsers.length; i++) {
        		myDebug.log(5, "pagingUsers[" + i + "]=" + pagingUsers[i]);		    	
        	}
        } catch (Exception ex) {
        	if (ex instanceof NullPointerException) myDebug.log(5, "null");
        	else myDebug.exception(ex);
        }
        try {
            myDebug.log(5, "sendMail=" + sendMail);
            myDebug.log(5, "mailTo=" + mailTo);
            myDebug.log(5, "mailCC=" + mailCC);
            myDebug.log(5, "mailSubject=" + mailSubject);
            myDebug.log(5, "mailFormat=" + mailFormat);
            myDebug.log(5, "mailEncoding=" + mailEncoding);
            myDebug.log(5, "launchApp=" + launchApp);
            myDebug.log(5, "appLaunchTool=" + appLaunchTool);
            myDebug.log(5, "assignEvent=" + assignEvent);
            myDebug.log(5, "assignee=" + assignee);
            myDebug.log(5, "forwardTrap=" + forwardTrap);
            myDebug.log(5, "txtForward=" + txtForward);
        } catch (Exception ex) {
        	if (ex instanceof NullPointerException) myDebug.log(5, "null");
        	else myDebug.exception(ex);
        }
        try {
        	for (int i = 0; i < trapRecepients.length; i++) {
        		myDebug.log(5, "trapRecepients[" + i + "]=" + trapRecepients[i]);
        	}
       } catch (Exception ex) {
        	if (ex instanceof NullPointerException) myDebug.log(5, "null");
        	else myDebug.exception(ex);
        }
        try {		    
        	myDebug.log(5, "logEvent=" + logEvent);
        	myDebug.log(5, "clearEvent=" + clearEvent);
        	myDebug.log(5, "queryId=" + queryId);
        	myDebug.log(5, "timeFilter=" + timeFilter);
        } catch (Exception ex) {
        	if (ex instanceof NullPointerException) myDebug.log(5, "null");
        	else myDebug.exception(ex);
        }
    }
    

    /**
     * Writes the table cells for the wizard's step column. currentTab is 1-based from 1 to 6:
     * earlier steps get a check mark, the current one uses the "on" style, and later ones are
     * plain. For currentTab 3 it writes "Step 3 of 6", checks steps 1 and 2, and highlights step
     * 3. Labels come from the bean passed in, not from this instance, and failures are printed to
     * standard error.
     */
    public void drawTabs(JspWriter out, ActionOnEventsUIBean bean, int currentTab) {
    	
        final String[] steps = {"SELECT_NAME_LABEL", "SELECT_EVENTS_LABEL", "SELECT_SYSTEMS_LABEL", "SELECT_ACTIONS_LABEL", "SELECT_TIME_FILTER_LABEL", "SHOW_SUMMARY_LABEL"};
        try { 
            out.write("<td width='14px' bgcolor='#006699'></td>");
            out.write("<td width='7px'></td>");
            out.write("<td width='125'>");   
            out.write("<span class='mxTabStyleOff'>&nbsp;Step&nbsp;" + currentTab + "&nbsp;of&nbsp;" + 6 + "</span>" + "<br>");
            out.write("<BR>");
        
            for (int i=1; i<=6; i++) {
                if (i == currentTab) {
                    out.write("<span class='mxTabStyleOn'>&nbsp;<img src='img/spg.gif' width=15 height=1 alt='' border=0>&nbsp;" 
                            + bean.getResString(steps[i-1]) + "</span><br>");
                } else if (i < currentTab) {
                    out.write("<span class='mxTabStyleOff'>&nbsp;<img src='img/check_mark.gif' width=15 alt='' border=0>&nbsp;" 
                            + bean.getResString(steps[i-1]) + "</span><br>");
                } else {
                    out.write("<span class='mxTabStyleOff'>&nbsp;<img src='img/spg.gif' width=15 height=1 color=black alt='' border=0>&nbsp;"
                            + bean.getResString(steps[i-1]) + "</span><br>");
                }
            }
        
            out.write("<BR><BR><BR>");
            out.write("</td>");
            out.write("<td width='10px' bgcolor='#CCCCCC'></td>");
        } catch (Throwable t) {
            t.printStackTrace();            
        }
    }
    
    /**
     * Passes this bean's taskOwner along with the caller's arguments.
     */
    public boolean getUserList(JspWriter out, MxLoginBean b, boolean forPaging) {
        return ActionOnEventsUtil.getUserList(out, b, taskOwner, forPaging);
    }

    public boolean getAppLaunchToolList(JspWriter out, MxLoginBean b) {
        return ActionOnEventsUtil.getAppLaunchToolList(out, b);
    }
    
    public boolean showDoc(JspWriter out, String url) {
        return ActionOnEventsUtil.showDoc(out, url);
    }
    
    public boolean replaceLocation(JspWriter out, String url) {
        return ActionOnEventsUtil.replaceLocation(out, url);
    }
    
    /**
     * Every user-facing error in this class is reported through this method.
     */
    public boolean alert(JspWriter out, String message) {
        return ActionOnEventsUtil.alert(out, message);
    };

  	private void setTaskParameters(ActionOnEventsTaskParameters taskParams) {
		this.taskParams = taskParams;
	}
  	
  	/**
  	 * updateTaskParams runs outside the try, so exceptions it raises, such as one caused by a null
  	 * checkbox field, are not turned into the modify alert. An empty result means success; any
  	 * other result is used as a resource key for the alert text. A null result throws inside the
  	 * try and produces ERR_TASK_MODIFY.
  	 */
  	public boolean modifyActionOnEventsTask(JspWriter out) {
  		updateTaskParams();
        try {
            String result = ActionOnEventsClient.modifyActionOnEventsTask(loginBean.getTaskCtlr(),
                    									   taskName,
                    									   queryId,
                    									   timeFilter,
                    									   taskOwner,
                    									   loginBean.getMxUser(),
                    									   taskParams);
            if(result.trim().equals("")) return true; //no errors
            else                         { alert(out, getResString(result)); return false;}
                
        }catch(Throwable t) {
        	alert(out, getResString("ERR_TASK_MODIFY"));
        	return false;
        }
  	}
  	
  	/**
  	 * Same flow as modify, but it also passes the tool controller and no task owner; failures
  	 * alert ERR_TASK_CREATE.
  	 */
  	public boolean createActionOnEventsTask(JspWriter out)
  	{
  		updateTaskParams();
        try {
            String result = ActionOnEventsClient.createActionOnEventsTask(loginBean.getTaskCtlr(),
            													   loginBean.getToolCtlr(),
                                                                   taskName,
                                                                   queryId,
                                                                   timeFilter,
                                                                   loginBean.getMxUser(),
                                                                   taskParams);
            if(result.trim().equals("")) return true; //no errors
            else                         { alert(out, getResString(result)); return false;}
            
        }catch(Throwable t) {
        	alert(out, getResString("ERR_TASK_CREATE"));
        	return false;
        }
  	}
  	
  	/**
  	 * Builds a fresh parameter object, so nothing from a previously loaded task carries over. The
  	 * query id and time filter travel separately to the client calls. Every checkbox field must be
  	 * non-null, and the method always returns true.
  	 */
  	private boolean updateTaskParams() 
  	{
  		taskParams = new ActionOnEventsTaskParameters();
  		
        if(sendPage.equalsIgnoreCase(CHECKBOX_STATE_ON)) {
        	taskParams.setSendPage(true);
        	List pUsrs = new Vector();
            // Requires pagingUsers to be non-null when paging is on. Friendly names are converted
            // to GUIDs, the form initTaskData expects, and names whose lookup throws MxException
            // are silently dropped.
            for (int i=0; i < pagingUsers.length; i++)
            {
	           	try {
	           		String userGuid = loginBean.getUserCtlr().getUser(new MxObjectID(new MxUserName(pagingUsers[i]))).getGUID().toString();
	           		pUsrs.add(userGuid);
	           		}
	           	catch (MxException ex){}
            }
            taskParams.setPagingUsers(pUsrs);
        }
        else {
        	taskParams.setSendPage(false);
        }
        
        if(sendMail.equalsIgnoreCase(CHECKBOX_STATE_ON)) {
        	taskParams.setSendMail(true);
        	taskParams.setMailTo(mailTo);
            taskParams.setMailCC(mailCC);
            taskParams.setMailSubject(mailSubject);
            taskParams.setMailEncoding(mailEncoding);
            // Inverse of initTaskData: the standard, pager and HTML labels map to 1, 2 and 3, and
            // any unmatched text maps to 1.
            if(mailFormat.equalsIgnoreCase(getResString("MAIL_FORMAT_STD_LABEL")))		 taskParams.setMailFormat(1);
        	else if(mailFormat.equalsIgnoreCase(getResString("MAIL_FORMAT_PGR_LABEL")))  taskParams.setMailFormat(2);
        	else if(mailFormat.equalsIgnoreCase(getResString("MAIL_FORMAT_HTML_LABEL"))) taskParams.setMailFormat(3);
        	else																		 taskParams.setMailFormat(1);
        }
        else {
        	taskParams.setSendMail(false);
        }
         
        if(launchApp.equalsIgnoreCase(CHECKBOX_STATE_ON)) {
        	taskParams.setLaunchApp(true);
            taskParams.setAppLaunchTool(appLaunchTool);
        }
        else {
        	taskParams.setLaunchApp(false);
        }
        
        if(forwardTrap.equalsIgnoreCase(CHECKBOX_STATE_ON)) {
        	taskParams.setForwardTrap(true);
        	List tr = new Vector();
            // Requires trapRecepients to be non-null when forwarding is on.
            for (int i=0; i < trapRecepients.length; i++) {
            	tr.add(trapRecepients[i]);
            }
            taskParams.setTrapRecepients(tr);
        }
        else 
        {
        	taskParams.setForwardTrap(false);
        }
        
        if(assignEvent.equalsIgnoreCase(CHECKBOX_STATE_ON)) {
        	taskParams.setAssignEvent(true);
            taskParams.setAssignee(assignee);
        }
        else
        {
        	taskParams.setAssignEvent(false);
        }
        
        if(clearEvent.equalsIgnoreCase(CHECKBOX_STATE_ON)) {
        	taskParams.setClearEvent(true);
        }
        else 
        {
        	taskParams.setClearEvent(false);
        }

        if(logEvent.equalsIgnoreCase(CHECKBOX_STATE_ON)) {
        	taskParams.setLogEvent(true);
        }
        else 
        {
        	taskParams.setLogEvent(false);
        }
   
        return true;
  	}
  	
  //This function sets a secondary class name to help the client know how to 
  //decorate the menu item depending on whether they are paging users or not
  	
  	private String setPagingUserDecoration(String username)
  	{	
  		MxUser user = null;
  		try
   		{
   				user = loginBean.getUserCtlr().getUser(new MxObjectID(new MxUserName(username)));
  		} 
  		catch (MxException e) 
  		{
  			// user is not canonical, will assume is not a paging user
  			return "oOpt.className = \'isNotPagingUser\';";
		}
  		if (user.isPagingUser()) 
  		{
  			return "oOpt.className = \'isPagingUser\';";
  		}
  		else
  		{
	    	return "oOpt.className = \'isNotPagingUser\';";
  		}
  	}

  	//escapes a value for use inside a single-quoted javascript string in a script block
  	private static String escapeJsString(String value)
  	{
  		if (value == null) return null;
  		StringBuffer sb = new StringBuffer();
  		for (int j = 0; j < value.length(); j++)
  		{
  			char c = value.charAt(j);
  			// Each character is mapped on its own, so "O'Brien" becomes O\'Brien. Angle brackets
  			// become \x3C and \x3E, so a value cannot end the surrounding script block. A null
  			// input returns null, which concatenation writes as the text null.
  			if (c == '\\') sb.append("\\\\");
  			else if (c == '\'') sb.append("\\'");
  			else if (c == '<') sb.append("\\x3C");
  			else if (c == '>') sb.append("\\x3E");
  			else if (c == '\n') sb.append("\\n");
  			else if (c == '\r') sb.append("\\r");
  			else sb.append(c);
  		}
  		return sb.toString();
  	}
  	
	/**
	 * Declares the globals oOpt and idx, then writes the body of a function restoreSelections()
	 * that the page must call itself. Only IOException is caught, so a null checkbox field, or a
	 * null getter value in the paging branch, throws out of this method. The paging section is
	 * written only when MxCMS.isWindows() is true.
	 */
	public boolean restoreSelections(JspWriter out, MxLoginBean loginBean) 
    {
		try{
			out.write("<SCRIPT language='javascript'>var oOpt;var idx;</SCRIPT>");
	        out.write("\n<SCRIPT language='javascript'>");
	        out.write("\nfunction restoreSelections()\n{\n");
	        
	        if (MxCMS.isWindows() && this.getSendPage().equalsIgnoreCase(CHECKBOX_STATE_ON)) {
	        	out.write("MxMenuToggle('SENDPAGE', 'mxtaglibs');");
	        	out.write("document.getElementById('IMXMENU_SENDPAGE').checked = true;");
	        	
	        	//restore userList of avail paging users
	        	String[] userList = this.getUserList();
	        	if (null != userList)
	        	{
		        	for (int i = 0; i < userList.length; i++) 
		        	{
		        		if (null != userList[i]) {
			        		//BACKSLASH SUPPORTS
			        		String temp1 = userList[i]; //old user name, to which change needs to be made
			        		String temp2 = escapeJsString(temp1); //new user name
			        		
		        			out.write("oOpt = new Option('" + temp2 + "', '" + temp2 + "');");
		        			//set the secondary class name to help the client know how to 
		        		  	//decorate the menu item depending on whether they are paging users or not
		        			out.write(setPagingUserDecoration(temp1));
		        			out.write("document.getElementById('userList').options[" + i + "] = oOpt;");
		        		}
		        	}
	        	}
	        	//restore userList of paging users
	        	String[] pagingUsers = this.getPagingUsers();
	        	if (null != pagingUsers)
	        	{
		        	for (int i = 0; i < pagingUsers.length; i++) 
		        	{
		        		// Null slots left by initTaskData are skipped and leave no option at that
		        		// index.
		        		if (null != pagingUsers[i]) {
			        		//BACKSLASH SUPPORTS
			        		String temp1 = pagingUsers[i]; //old user name, to which change needs to be made
			        		String temp2 = escapeJsString(temp1); //new user name
			        		out.write("oOpt = new Option('" + temp2 + "', '" + temp2 + "');");
			        		//set the secondary class name to help the client know how to 
		        		  	//decorate the menu item depending on whether they are paging users or not
			        		out.write(setPagingUserDecoration(temp1));
			        		out.write("document.getElementById('pagingUsers').options[" + i + "] = oOpt;");
		        		}
		        	}
	        	}
	        }

	        if (this.getSendMail().equalsIgnoreCase(CHECKBOX_STATE_ON)) {
	        	out.write("MxMenuToggle('SENDEMAIL', 'mxtaglibs');");
	        	out.write("document.getElementById('IMXMENU_SENDEMAIL').checked = true;");
	        	// Values are escaped so quotes, newlines or angle brackets in them cannot break
	        	// the generated script.
	        	out.write("document.getElementById('mailTo').value='" + escapeJsString(this.getMailTo()) + "';");
	        	out.write("document.getElementById('mailCC').value='" + escapeJsString(this.getMailCC()) + "';");
	        	out.write("document.getElementById('mailSubject').value='" + escapeJsString(this.getMailSubject()) + "';");
	        	// The mail format is matched against each option's visible text, because
	        	// mailFormat holds the localized label, while the encoding is matched against the
	        	// option value.
	        	out.write("for (idx=0;idx<document.getElementById('mailFormat').options.length;idx++)");
	        	out.write("{if ( '" + escapeJsString(this.getMailFormat()) + "' == document.getElementById('mailFormat').options[idx].text)");	        	
	        	out.write("{document.getElementById('mailFormat').selectedIndex=idx;}}");
	        	out.write("for (idx=0;idx<document.getElementById('mailEncoding').options.length;idx++)");
	        	out.write("{if ( '" + escapeJsString(this.getMailEncoding()) + "' == document.getElementById('mailEncoding').options[idx].value)");	        	
	        	out.write("{document.getElementById('mailEncoding').selectedIndex=idx;}}");
	        }
	        if (this.getLaunchApp().equalsIgnoreCase(CHECKBOX_STATE_ON)) {
	        	out.write("MxMenuToggle('LAUNCHSCRIPT', 'mxtaglibs');");
	        	out.write("document.getElementById('IMXMENU_LAUNCHSCRIPT').checked = true;");
	        	out.write("for (idx=0;idx<document.getElementById('appLaunchTool').options.length;idx++)");
	        	// The launch tool is matched against each option's visible text.
	        	out.write("{if ( '" + escapeJsString(this.getAppLaunchTool()) + "' == document.getElementById('appLaunchTool').options[idx].text)");	        	
	        	out.write("{document.getElementById('appLaunchTool').selectedIndex=idx;}}");
	        }
	        if (this.getAssignEvent().equalsIgnoreCase(CHECKBOX_STATE_ON)) {
	        	out.write("MxMenuToggle('ASSIGNEVENT', 'mxtaglibs');");
	        	out.write("document.getElementById('IMXMENU_ASSIGNEVENT').checked = true;");
	    		String temp1 = this.getAssignee();
	    		String temp2 = escapeJsString(temp1); //new user name
	        	out.write("document.getElementById('assignee').value = '" + temp2 + "';");
	        }
	        if (this.getForwardTrap().equalsIgnoreCase(CHECKBOX_STATE_ON)) {
	        	out.write("MxMenuToggle('FORWARDTRAP', 'mxtaglibs');");
	        	out.write("document.getElementById('IMXMENU_FORWARDTRAP').checked = true;");
	        	String[] trapRecepients = this.getTrapRecepients();
	        	if (null != trapRecepients)
	        	{
		        	for (int i = 0; i < trapRecepients.length; i++) 
		        	{
		        		//FIXME:SHOULD MAKE SURE THAT ISVALID IP IN ANY CASE
		        		String recipient = escapeJsString(trapRecepients[i]);
		        		// Each recipient becomes an option with the same text and value, in stored
		        		// order.
		        		out.write("oOpt = new Option('" + recipient + "','" + recipient + "');");
		        		out.write("document.getElementById('trapRecepients').options[" + i + "] = oOpt;");
		        	}
	        	}
	        }
	        if (this.getLogEvent().equalsIgnoreCase(CHECKBOX_STATE_ON)) {
	        	out.write("MxMenuToggle('WRITETOLOG', 'mxtaglibs');");
	        	out.write("document.getElementById('IMXMENU_WRITETOLOG').checked = true;");
	        	
	        }
	        if (this.getClearEvent().equalsIgnoreCase(CHECKBOX_STATE_ON)) {
	        	out.write("MxMenuToggle('CLEAREVENT', 'mxtaglibs');");
	        	out.write("document.getElementById('IMXMENU_CLEAREVENT').checked = true;");
	        }
	        // Closes the function and the script element opened at the top.
	        out.write("\n}\n");
	        out.write("\n</SCRIPT>\n");
	    }
		catch (IOException ex)
		{
			// A write failure returns false, though part of the script may already have been sent.
			return false;
		}
        return true;
    }

	public String getTimeFilterDisplayName() {
		return timeFilterDisplayName;
	}

	public void setTimeFilterDisplayName(String timeFilterDisplayName) {
		this.timeFilterDisplayName = timeFilterDisplayName;
	}
	
	/**
	 * initBean compares these case-insensitively. ENABLE_DISABLE has no branch there and is
	 * handled like an unknown type, with a reset.
	 */
	public static final String REQUEST_TYPE_NEW = "new";
	public static final String REQUEST_TYPE_EDIT = "edit";
	public static final String REQUEST_TYPE_DELETE = "delete";
	public static final String REQUEST_TYPE_MANAGE = "manage";
	public static final String REQUEST_TYPE_ENABLE_DISABLE= "enable-disable";
}
