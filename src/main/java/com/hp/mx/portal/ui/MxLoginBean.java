/*
 * Holds one portal user's login state for an HTTP session: it accepts the container-authenticated
 * remote user, opens a core session through a session client, registers a matching user session in
 * the shared session list, and hands out per-service client controllers on demand. portalInit is
 * the entry point; it picks the locale, then calls login, which calls startCoreSession. That
 * method creates the session client, starts the session, installs the web launcher, registers the
 * user session and starts a keep-alive thread. Every three minutes the thread renews the lease,
 * and a failed renewal runs stopCoreSession, which clears m_szUser so isLoggedIn reports false.
 * Cached controllers and listeners belong to one core session and are dropped by that same
 * teardown, also reached when the bean is unbound from its HTTP session.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.client.MxDynamicStatusClient;
import com.hp.mx.core.client.MxInventoryClient;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.client.MxWMIProxyClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.jobmanager.MxJob;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.utilities.XeJspUtil;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.taskandjob.MxTaskWizard;
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxGetHostName;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Mx LoginBean class
 */
public class MxLoginBean implements HttpSessionBindingListener
{
	// *****************************************************************
	// -------------------------------------------------------- Members
	// *****************************************************************
	// maximum string lengths for authentication input fields
	public final int MAXLENGTH_USERNAME = 128;
	public final int MAXLENGTH_PASSWORD = 255;
	public final int MAXLENGTH_DOMAIN = 128;

	// auth credentials validate and keep alive
	protected static final int DELAY_KEEP_ALIVE = 3*60*1000; // 3*60*1000 -> 3 minutes

	// name of the logged-in user (null when not logged in)
	protected String m_szUser = null;

	// manages auth, node server, ui, etc proxy access
	protected MxSessionClient m_mxSessionManager = null;

	// user session
	protected UserSession m_xeUserSession = null;

	// most recent login failure
	protected Throwable m_eLoginException = null;

	// locale for this session -- based on the accepted languages from the browser
	protected Locale m_locale = null;

	// time zone for this session
	protected TimeZone m_timeZone = TimeZone.getDefault();

	// web session this LoginBean is assigned to
	protected HttpSession m_httpSession = null;

	// we save one user object here and make sure it is kept updated
	protected MxUser m_mxUser = null;

	// we add an event listener to the user controller which we deregister on logout
	// we use this listener to listen to update events for the specific user
	protected MxEventListener m_userListener = null;

	/**
	 * Set once by the constructor through setupShowFieldsFlags and never recomputed afterwards.
	 */
	protected boolean m_bShowDomain = false; // show domain field in login dialog
	protected boolean m_bShowPagerInfo = false; // show pager info in login dialog

 	// keep-alive thread renewing the session
	protected Thread m_keepAlive = null;
	/**
	 * Loop flag of the keep-alive thread; the thread checks it both before and after each sleep
	 * and exits once it is false.
	 */
	protected boolean m_bKeepAlive = true;

	/**
	 * These page beans are supplied by the JSP layer; portalInit fills the portal and selection
	 * beans only on a successful login.
	 */
	protected MxPortalBean m_portalBean = null;
	protected MxObjSelections m_selectionBean = null;
	protected MxContextLaunch m_contextLaunchBean = null;
	protected MxTaskWizard m_taskWizardBean = null;

	// controllers
	protected MxAuthClient          m_mxAuthController = null;
	/**
	 * Each controller here is fetched lazily from m_mxSessionManager by its matching get...Ctlr
	 * method and nulled by resetControllers, so a cached client never outlives the core session
	 * that produced it.
	 */
	protected MxDynamicStatusClient m_mxDynamicStatusController = null;
	protected MxNodeClient          m_mxNodeController = null;
	protected MxNodeGroupClient     m_mxNodeGroupController = null;
	protected MxToolBoxClient       m_mxToolBoxController = null;
	protected MxJobClient           m_mxJobController = null;
	protected MxToolClient          m_mxToolController = null;
	protected TaskClient            m_TaskController = null;
	protected MxUserClient          m_mxUserController = null;
	protected MxInventoryClient     m_mxInventoryController = null;
	protected MxQueryClient			myQueryClient = null;
	protected DiscoveryClient       m_DiscoveryController = null;
	protected MxWMIProxyClient      m_mxWmiProxyController = null;

	 // bean used to launch web urls
	protected MxWebLauncher m_mxWebLauncher = null;

	// *****************************************************************
	// ------------------------------------------------------ Methods
	// *****************************************************************

	public MxLoginBean()
	{
		// On Windows both login-field flags are forced on; elsewhere they come from the global
		// properties bundle.
		setupShowFieldsFlags();
	}

	// drop all cached controllers
	protected void resetControllers()
	{
		// Nulling these makes the next getter fetch a fresh client from the new session client
		// instead of reusing one from an ended session.
		m_mxAuthController              = null;
		m_mxDynamicStatusController     = null;
		m_mxNodeController              = null;
		m_mxNodeGroupController         = null;
		m_mxToolBoxController           = null;
		m_mxJobController               = null;
		m_mxToolController              = null;
		m_TaskController                = null;
		m_mxUserController              = null;
		m_mxInventoryController         = null;
		myQueryClient = null;
		m_DiscoveryController           = null;
		m_mxWmiProxyController          = null;
	}

	/**
	 * Creates a launcher bound to this bean and registers it with the job controller.
	 */
	protected void setUpWebLaunchHandler()
		throws MxException
	{
		m_mxWebLauncher = new MxWebLauncher(this);
		// getJobCtlr returns a client only while isLoggedIn is true, which is why startCoreSession
		// sets m_szUser before calling this method.
		MxJobClient taskc = getJobCtlr();

		// If no job client is available the launcher is still kept in m_mxWebLauncher but is not
		// registered.
		if ( taskc != null )
		{
			taskc.setWebLaunchHandler(m_mxWebLauncher);
		}
	}

	/**
	 * Returns true only for the request that actually performs the login; when the user is already
	 * logged in, or container authentication is absent, it returns false and wires nothing.
	 */
	public synchronized boolean portalInit(HttpServletRequest request,
										   HttpSession session,
										   ServletContext application,
										   MxPortalBean portalBean,
										   MxObjSelections selectionBean,
										   MxActionList actionList,
										   MxActionMgr actionMgr,
                                           XeJspUtil XEUtil)
	{
		// The locale must be chosen first because startCoreSession passes getLocale to
		// startSession, and the user session takes its language from it.
		setLocale(request);
		MxPortalJobManager.portalInit();

		// Short-circuit order matters: login is attempted only when no user is logged in, and
		// isLoggedIn also renews the lease as a side effect.
		if ( !isLoggedIn() && login(request) )
		{
			setPortalBean(portalBean);
			setSelectionBean(selectionBean);
            // Runs after login so the user session and cached user it copies are already set.
            initXeUtil(XEUtil);

			// Publishes the chosen locale to the HTTP session under the attribute name XELocale.
			session.setAttribute("XELocale", getLocale());
			portalBean.setContext(application);
			portalBean.setLoginBean(this);
			portalBean.setActionList(actionList);
			portalBean.setActionMgr(actionMgr);
			// The action manager is initialised last, after the portal bean holds its list and
			// manager.
			actionMgr.init(this);
			return true;
		}

		return false;
	}

	/**
	 * Each flag turns on only for a property value equal to true ignoring case; for example TRUE
	 * enables it, while yes or a missing key leaves it false.
	 */
	protected void setupShowFieldsFlags()
	{
		if ( MxCMS.isWindows() )
		{
			// on windows always show domain and pager info
			m_bShowDomain = true;
			m_bShowPagerInfo = true;
		}
		else
		{
			// get the relevant property values globally
			ResourceBundle globalRB = null;

			try
			{
				// If the bundle cannot be opened the failure is only printed and both flags keep
				// their false default.
				globalRB = ResourceBundle.getBundle("mxglobal");
			}
			catch (Throwable e)
			{
				System.out.println("Auth User UI: Failed to open 'mxglobal' properties file.");
			}

			if (globalRB != null)
			{
				{
					try
					{
						String value = globalRB.getString("auth.user.ui.input.domainname");
						if (value != null && value.compareToIgnoreCase("true") == 0)
						{
							m_bShowDomain = true;
						}
					}
					catch (Throwable e)
					{
						// getString throws when the key is absent, which lands here and keeps the
						// flag false.
						m_bShowDomain = false;
					}

					try
					{
						String value = globalRB.getString("auth.user.ui.input.pagerinfo");
						if (value != null && value.compareToIgnoreCase("true") == 0)
						{
							m_bShowPagerInfo = true;
						}
					}
					catch (Throwable e)
					{
						m_bShowPagerInfo = false;
					}
				}
			}
		}
	}

	/**
	 * Starts a new thread on every call; callers stop any earlier thread first, as
	 * startCoreSession does through stopCoreSession.
	 */
	protected synchronized void setUpKeepAliveThread()
	{
		// Re-arms the flag, because stopKeepAliveThread cleared it during the teardown at the
		// start of startCoreSession.
		m_bKeepAlive = true;

		m_keepAlive = new Thread (new Runnable()
        {
        	public void run()
            {
            	while (m_bKeepAlive)
                {
            		try
                    {
            			// Sleeps 180000 ms; an interrupt from stopKeepAliveThread ends the sleep
            			// early, and the flag check below then prevents a final renewal.
            			Thread.sleep(DELAY_KEEP_ALIVE);
                    }
                	catch (Throwable e) {}

            		if (m_bKeepAlive)
            		{
						// This call locks the bean; a failed renewal runs stopCoreSession, which
						// clears m_bKeepAlive, so the loop ends after this pass.
						validateMxAndXeSessions();
            		}
                }
            }
		}
		, "MxLoginBeanKeepAlive");

		m_keepAlive.start();
	}

	/**
	 * Clearing the flag before interrupting lets the thread exit even when the interrupt arrives
	 * outside its sleep.
	 */
	protected synchronized void stopKeepAliveThread()
	{
		m_bKeepAlive = false;

		if (m_keepAlive != null)
		{
			m_keepAlive.interrupt();
		}

		// Only the reference is dropped; the thread finishes on its own once it sees the cleared
		// flag.
		m_keepAlive = null;
	}

	/**
	 * Renews the core session lease and marks the user session active; any failure ends the whole
	 * core session and keeps the cause for getLoginException.
	 */
	public synchronized void validateMxAndXeSessions()
	{
		if ( m_mxSessionManager != null )
		{
			try
			{
				m_mxSessionManager.renewLease();
			}
			catch (Throwable e)
			{
				stopCoreSession();
				m_eLoginException = e;
			}
		}

		if ( m_xeUserSession != null )
		{
			// After a failed renewal this is already null, because stopCoreSession also stops the
			// user session, so the touch is skipped.
			m_xeUserSession.touched();
		}
	}

	/**
	 * Not a pure query: each call renews the lease, and it can log the user out, so every
	 * controller getter triggers a renewal too.
	 */
	public synchronized boolean isLoggedIn()
	{
		// kick out user when session expires
    	validateMxAndXeSessions();
		return m_szUser != null;
	}

	public boolean isAuthenticated(HttpServletRequest request)
	{
		// Relies on container authentication: a non-null remote user means the request was already
		// authenticated.
		return request.getRemoteUser() != null;
	}

	// start blackbox core session
	protected synchronized boolean startCoreSession(String szUser, String szAddr)
	{
		// Tearing down any earlier session first keeps a re-login from leaving an old keep-alive
		// thread, listener or user session behind.
		stopCoreSession();
		m_eLoginException = null;

		try
		{
			m_mxSessionManager = new MxSessionClientImpl();

			// session client runs in the local JVM
			((MxSessionClientImpl)m_mxSessionManager).setIsLocalJvm(true);
			m_mxSessionManager.startSession(new MxUserName(szUser), getLocale());
			// Must be set before setUpWebLaunchHandler, whose getJobCtlr call returns a client
			// only when isLoggedIn is true.
			m_szUser = szUser;
			setUpWebLaunchHandler();
		}
		catch (Throwable e)
		{
			// A failure in either starting the session or installing the launcher undoes the
			// partial state and reports false.
			stopCoreSession();
			m_eLoginException = e;
			return false;
		}

		// Failures inside startXeUserSession are caught and logged there, so the login still
		// proceeds without a user session.
		startXeUserSession(szAddr);
		setUpKeepAliveThread();
		// The final isLoggedIn renews the lease once more, so the result is false if that first
		// renewal already fails.
		return isLoggedIn();
	}

	/**
	 * Stops the thread and user session first, then removes the user listener and ends the
	 * session; exceptions are swallowed so the fields below are always cleared.
	 */
	protected synchronized void stopCoreSession()
	{
		stopKeepAliveThread();
		stopXeUserSession();

		try
		{
			// The listener can only be removed through the user controller, so both must be
			// present.
			if ((m_userListener != null) && (m_mxUserController != null))
			{
				m_mxUserController.removeListener(m_userListener);
				m_userListener = null;
			}

			if (m_mxSessionManager != null)
			{
				m_mxSessionManager.endSession();
			}
		}
		catch (Throwable e) {}

		// Cleared even when endSession threw, which makes isLoggedIn report false afterwards in
		// every case.
		m_szUser = null;
		m_mxSessionManager = null;

		resetControllers();
	}

    public Throwable getLoginException()
    {
		return m_eLoginException;
    }

    public synchronized boolean login(HttpServletRequest request)
    {
		if (request.getContextPath().equals(""))
		{
			// When the application is deployed at the root context, the shared JSP base path is
			// set to /mxportal; this is a static value seen by every session.
			MxOptions.JSP_BASE = "/mxportal";
		}

		if (isAuthenticated(request))
		{
			// The remote address string is resolved later by startXeUserSession to build the user
			// session.
			return startCoreSession(request.getRemoteUser(), request.getRemoteAddr());
		}

		return false;
    }

    public synchronized void logoff(HttpSession session)
    {
        // If this bean is an attribute of that session, invalidation makes the container call
        // valueUnbound, which performs the teardown.
        session.invalidate();
    }

    public String getUser()
    {
		return m_szUser;
    }

    protected void handleUserEvent(MxEvent e)
    {
		// The checks run as a chain so each later one is reached only when the earlier ones pass;
		// the last cast is safe because the payload was already tested to be an MxUser.
		boolean bTerminate = e.getEventType().equals(MxEventType_t.Values.OBJECT_REMOVED_EVENT);

		if (bTerminate) bTerminate = e.getPayload() instanceof MxUser;
		if (bTerminate) bTerminate = m_mxUser != null;
		if (bTerminate) bTerminate = m_mxUser.getName().equals( ( (MxUser)e.getPayload() ).getName() );

		if (bTerminate)
		{
			// Dropping the reference makes the later teardown skip removeListener for this
			// listener.
			m_userListener = null;

			if (m_httpSession != null)
			{
				// Ends the web session, which in turn calls valueUnbound when this bean is bound
				// in it.
				m_httpSession.invalidate();
			}
		}
		else
		{
			// Any other event, including removal of a different user, just re-reads the cached
			// user; for example deleting user B while A is logged in refreshes A's copy.
			readMxUser(); // keep cache in sync
		}
    }

    /**
     * Only the first call does work; once a user is cached, later calls return at once, so the
     * listener is registered at most once per cached user.
     */
    protected void cacheMxUser()
    {
		if ( m_mxUser != null )
		{
			return;
		}

		readMxUser();
		// Called for its side effect of filling m_mxUserController, which the check below reads
		// directly.
		getUserCtlr(); // make sure the user controller is initialized before adding the listener

		if ( ( m_userListener == null ) && ( m_mxUserController != null ) )
		{
			// keep the cached user in sync and end the session when the user is removed
			m_userListener = new MxEventListener()
			{
				public synchronized void processEvent(MxEvent e)
				{
					handleUserEvent(e);
				}
			};

			m_mxUserController.addListener(m_userListener);
		}
    }

    /**
     * A failed read is only printed, so the previously cached user is kept.
     */
    protected synchronized void readMxUser()
    {
		try
		{
			if (m_mxSessionManager != null)
			{
                m_mxUser = m_mxSessionManager.getSessionUser();
			}
		}
		catch (Throwable e)
		{
            System.out.println("readMxUser : " + e);
		}
    }

    public synchronized MxUser getMxUser()
    {
		cacheMxUser();
		return m_mxUser;
    }

    public synchronized boolean setMxUserClientAttributes(Map attrs)
    {
		// A null or empty map counts as success and changes nothing.
		if ( attrs == null || attrs.isEmpty() )
		{
			return true;
		}

		try
		{
			MxUserClient userc = getUserCtlr();

			if ( userc != null )
			{
				Object   oKey, oValue;
				Iterator i = attrs.keySet().iterator();
				String   szKey, szValue;

				while ( i.hasNext() )
				{
					oKey   = i.next();
					oValue = attrs.get(oKey);

					// Keys with null values are skipped rather than removed.
					if ( oValue == null )
					{
						continue;
					}

					szKey = oKey.toString();
					szValue = oValue.toString();

					// The special REMOVE marker value deletes the attribute instead of storing it.
					if ( szValue.equals(MxUserSettings.REMOVE) )
					{
						m_mxUser.removeClientAttribute(szKey);
					}
					else
					{
						m_mxUser.setClientAttribute(szKey, szValue);
					}
				}

				// All edits are sent in one modifySessionUser call after the loop; when no user
				// client is available, nothing is sent and true is still returned.
				userc.modifySessionUser(m_mxUser);
			}

			return true;
		}
		catch (Throwable e)
		{
			// Any failure is logged and reported as false; edits already applied to the cached
			// user stay in memory.
			MxBean.printExceptionInfo(e, getClass());
			return false;
		}
    }

    public MxTaskWizard getTaskWizardBean()
    {
		return m_taskWizardBean;
    }

    public void setTaskWizardBean(MxTaskWizard taskWizardBean)
    {
		m_taskWizardBean = taskWizardBean;
    }

    public MxPortalBean getPortalBean()
    {
        return m_portalBean;
    }

    public void setPortalBean(MxPortalBean portalBean)
    {
        m_portalBean = portalBean;
    }

    public MxObjSelections getSelectionBean()
    {
        return m_selectionBean;
    }

    public void setSelectionBean(MxObjSelections selectionBean)
    {
        m_selectionBean = selectionBean;
    }

    public MxContextLaunch getContextLaunchBean()
    {
        return m_contextLaunchBean;
    }

    public void setContextLaunchBean(MxContextLaunch contextLaunchBean)
    {
        m_contextLaunchBean = contextLaunchBean;
    }

    public MxSessionClient getMxSessionManager()
    {
        return m_mxSessionManager;
    }

    public UserSession getXeUserSession()
    {
		return m_xeUserSession;
    }

    /**
     * @return m_mxAuthController
     */
    public synchronized MxAuthClient getAuthCtlr()
    {
		try
        {
            // Fetched at most once per core session; when not logged in, the field returned is
            // whatever stopCoreSession left, which is null after teardown.
            if ( isLoggedIn() && m_mxAuthController == null )
            {
                m_mxAuthController = m_mxSessionManager.getAuthClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxAuthController;
    }

    public synchronized MxDynamicStatusClient getDynamicStatusCtlr()
    {
	    try
	    {
            // Same lazy, per-session caching as getAuthCtlr; a fetch failure is logged and the
            // current field is returned.
            if ( isLoggedIn() && m_mxDynamicStatusController == null )
            {
                m_mxDynamicStatusController = m_mxSessionManager.getDynamicStatusClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxDynamicStatusController;
    }

    public synchronized MxNodeClient getNodeCtlr()
    {
	    try
	    {
	    	if ( isLoggedIn() && m_mxNodeController == null )
            {
        		m_mxNodeController = m_mxSessionManager.getNodeClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxNodeController;
    }

    public synchronized MxNodeGroupClient getNodeGroupCtlr()
    {
	    try
	    {
            if ( isLoggedIn() && m_mxNodeGroupController == null )
            {
                m_mxNodeGroupController = m_mxSessionManager.getNodeGroupClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxNodeGroupController;
    }

    public synchronized MxQueryClient getQueryClient()
    {
	    try
	    {
            // The query client follows the same pattern and is also cleared by resetControllers
            // despite its different field name.
            if ( isLoggedIn() && myQueryClient == null )
            {
                myQueryClient = m_mxSessionManager.getQueryClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return myQueryClient;
    }


    public synchronized MxToolBoxClient getToolBoxCtlr()
    {
	    try
	    {
			if ( isLoggedIn() && m_mxToolBoxController == null )
            {
        		m_mxToolBoxController = m_mxSessionManager.getToolBoxClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxToolBoxController;
    }

    public synchronized TaskClient getTaskCtlr()
    {
	    try
	    {
			if ( isLoggedIn() && m_TaskController == null )
            {
        		m_TaskController = m_mxSessionManager.getTaskClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_TaskController;
    }

    public synchronized MxJobClient getJobCtlr()
    {
	    try
	    {
			// Used by setUpWebLaunchHandler during login and by getNodesForJob.
			if ( isLoggedIn() && m_mxJobController == null )
            {
        		m_mxJobController = m_mxSessionManager.getJobClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxJobController;
    }

    public synchronized MxToolClient getToolCtlr()
    {
	    try
	    {
			if ( isLoggedIn() && m_mxToolController == null )
            {
        		m_mxToolController = m_mxSessionManager.getToolClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxToolController;
    }

    public synchronized MxInventoryClient getInventoryCtlr()
    {
		try
        {
            if ( isLoggedIn() && m_mxInventoryController == null )
            {
                m_mxInventoryController = m_mxSessionManager.getInventoryClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxInventoryController;
    }

    public synchronized DiscoveryClient getDiscoveryCtlr()
    {
		try
        {
            if ( isLoggedIn() && m_DiscoveryController == null )
            {
                m_DiscoveryController = m_mxSessionManager.getDiscoveryClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_DiscoveryController;
    }

    public synchronized MxUserClient getUserCtlr()
    {
		try
        {
            // cacheMxUser depends on this filling m_mxUserController before it registers the user
            // listener.
            if ( isLoggedIn() && m_mxUserController == null )
            {
                m_mxUserController = m_mxSessionManager.getUserClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxUserController;
    }

    public synchronized MxWMIProxyClient getWmiProxyCtlr()
    {
		try
        {
            if ( isLoggedIn() && m_mxWmiProxyController == null )
            {
                m_mxWmiProxyController = m_mxSessionManager.getWmiProxyClient();
            }
        }
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return m_mxWmiProxyController;
    }

    public Locale getLocale()
    {
	    // Before setLocale has run this returns English, through dressUpLocale, without storing
	    // it.
	    return (m_locale == null) ? dressUpLocale(new Locale("")) : m_locale;
    }

    /**
     * Set the time zone for this user session; null selects the default time zone
     */
    public void setTimeZone(TimeZone timeZone)
    {
    	// A null argument selects the JVM default time zone rather than clearing the field.
    	if (timeZone == null)
    	{
    		m_timeZone = TimeZone.getDefault();
    	}
    	else
    	{
    		m_timeZone = timeZone;
    	}
    }
    /**
     * @return the time zone for this user session
     */
    public TimeZone getTimeZone()
    {
    	return m_timeZone;
    }


    /**
     * Set the locale based on the accepted languages from the browser
     *
     * @param request
     */
    public void setLocale(ServletRequest request)
    {
        // The first choice sticks for the life of the bean, so later requests never change the
        // locale.
        if (m_locale != null)
        {
        	return;
        }

        //  get a match for both language and country
        Enumeration e = request.getLocales();

        while ( e.hasMoreElements() )
        {
            MxResourceBean rb;

            Locale locale = (Locale) e.nextElement();
            // The bundle's own locale is the one actually found for the requested locale, which
            // may be less specific than the request.
            rb = new MxResourceBean(locale, "MxPortal");

            // First pass needs an exact match; for example a browser asking for fr_CA with only a
            // fr bundle fails here and is matched by language in the second pass.
            if ( compareLocales( rb.getBundle().getLocale(), locale, false ) )
            {
                m_locale = dressUpLocale( rb.getBundle().getLocale() );
                return;
            }
        }

        //  get a match for just the language
        e = request.getLocales();

        while ( e.hasMoreElements() )
        {
            MxResourceBean rb;

            Locale locale = (Locale) e.nextElement();
            rb = new MxResourceBean(locale, "MxPortal");

            // Second pass accepts any accepted locale whose bundle shares its language, still in
            // the browser's preference order.
            if (compareLocales(rb.getBundle().getLocale(), locale, true))
            {
                m_locale = dressUpLocale(rb.getBundle().getLocale());
                return;
            }
        }

        //  just take the default
		MxResourceBean rb = new MxResourceBean(request.getLocale(), "MxPortal");
		// Fallback when nothing matched: the bundle found for the request's primary locale, with
		// an empty language turned into English.
		m_locale = dressUpLocale(rb.getBundle().getLocale());
    }

	/**
	 * Compare two locales. This will return true if they have the same language
	 * and optionally country. (Variant is ignored.)
	 *
	 * @param  L1      first locale to be compared
	 * @param  L2      second locale to be compared
	 * @param  bLangOnly  true  - compare language only<BR>
	 *                   false - compare language and country
	 * @return         true  if they are the same
	 *                 false if they do not match
	 */
	protected static boolean compareLocales(Locale L1, Locale L2, boolean bLangOnly)
    {
		// Dressing both sides lets a base bundle with an empty locale compare as English; for
		// example an empty locale against en_US in language-only mode compares en with en and
		// matches.
		L1 = dressUpLocale(L1);
		L2 = dressUpLocale(L2);

		if (bLangOnly)
		{
			return L1.getLanguage().equals(L2.getLanguage());
		}

		return L1.equals(L2);
	}
	
	protected static Locale dressUpLocale (Locale locale)
	{
		// Any locale without a language becomes English; one with a language is returned
		// unchanged.
		if ( locale.getLanguage().equals("") )
        {
			return new Locale("en"); // No language -> english
        }

		return locale;
	}

    public void dumpNoLinksBanner(JspWriter out)
    	throws IOException
	{
        // Writes a fixed banner whose image paths are absolute under /mxportal, independent of the
        // JSP base path.
        out.println("<div id='ID_BANNER'>");

    	  out.println("<table border='0' cellspacing='0' cellpadding='0'>");
            out.println("<tr>");
            out.println("<!-- HP logo -->");
            out.println("<td id='ID_HP_LOGO' class='header-links' valign='top'><img src='/mxportal/images/hpInvent.jpg'></td>");
            out.println("<!-- SIM logo -->");
            out.println("<td id='ID_BANNER_LOGO_TD' class='header-links' valign='middle'>");
               out.println("<table id='ID_TITLE_TABLE' border='0' cellspacing='0' cellpadding='0'>");
                 out.println("<tr>");
                   out.println("<td colspan=11><img src='/mxportal/images/bannerTitle.jpg'></td>");
                 out.println("</tr>");
                   out.println("<!-- SIM links -->");
               out.println("</table>");
            out.println("</td>");
            out.println("<!-- status area -->");
            out.println("<td class='header-links' width='100%'>&nbsp;</td>");
            out.println("<td id='ID_BANNER_STATUS' class='header-links' valign='top'>");
               out.println("<table id='ID_BANNER_STATUS_TABLE' width='360' height='83' border='0' cellspacing='0' cellpadding='0' background='/mxportal/images/swoop.gif'>");
                 out.println("<tr><td>&nbsp</td></tr>");
               out.println("</table>");
            out.println("</td>");
          out.println("</tr>");

        out.println("</table> <!-- entire banner -->");

        out.println("</div>");
	}

    public boolean showDomainName()
    {
		return m_bShowDomain;
	}

    public boolean showPagerInfo()
    {
   		return m_bShowPagerInfo;
   	}

    public MxWebLauncher getMxWebLauncher()
    {
    	return m_mxWebLauncher;
    }

    public List getNodesForJob(String jobid)
	{
		// Nodes that resolve to null are skipped; an exception stops the loop and returns whatever
		// was collected so far.
		List list = new Vector();

		try
		{
			MxJob job = getJobCtlr().getJob(jobid);
			MxTargetStatus[] nodes = job.getTargetStatusArrayReadOnly();

			for (int i = 0; i < nodes.length; i++)
			{
				MxObj obj = new MxObj();
				// Each target is resolved to a node through its GUID string.
				obj.initFromGuid(this, nodes[i].getNodeID().getGUID().toString());
				MxNode node = obj.getMxNode();
				if (node != null)
				{
					list.add(node);
				}
			}
		}
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}

		return list;
	}

    public boolean checkLogoutConditionForWebPage(PageContext context)
    	throws IOException, ServletException
    {
		// The check also renews the lease through isLoggedIn, so an expired session is detected
		// right here.
		boolean bExpired = !isLoggedIn();

		if (bExpired)
		{
		    // Returns true after forwarding so the calling page can stop writing its own output.
		    context.forward(MxOptions.JSP_BASE + "/home/MxLogout.jsp");
		}

		return bExpired;
	}

    public synchronized boolean isSingleSystem()
    {
    	// Disabled
    	return false;
	}

    public MxNode getCmsNode()
    {
    	MxNode nodeCms = null;

    	try
    	{
        	// Looks up the node by this host's name and keeps it only if it is among the nodes
        	// visible to the session user; lookup failures are logged.
        	nodeCms = getNodeCtlr().getNodeByNodeOrHostName(MxGetHostName.getHostname(), false);
        	List allNodes = getNodeCtlr().getNodesForSessionUser();

        	if (allNodes == null || !allNodes.contains(nodeCms))
        	{
        		nodeCms = null;
        	}
    	}
    	catch (Throwable e)
    	{
             MxBean.printExceptionInfo(e, getClass());
    	}

    	return nodeCms;
    }

    /**
     * Debug helper that prints the session id, its age and where the id came from to standard
     * output, plus any cookie whose name contains JSESSION.
     */
    public static void dumpSessionInfo(String szName, PageContext context)
    {
		HttpSession session = context.getSession();
		HttpServletRequest request = (HttpServletRequest) context.getRequest();

		System.out.println(szName + " -----------------------------");
		System.out.println("id : " + session.getId());
		System.out.println("session is " + (session.isNew() ? "new" : "old"));

		if ( request.isRequestedSessionIdFromCookie() )
        {
	    	System.out.println("from cookie");
        }

		if ( request.isRequestedSessionIdFromURL() )
        {
	    	System.out.println("from URL");
        }

		Cookie[] cookies = request.getCookies();

		if ( cookies != null )
		{
			for ( int i = 0; i < cookies.length; i++)
			{
				if ( cookies[i].getName().indexOf("JSESSION") >= 0 )
				{
		        	System.out.println(cookies[i].getName() + ", " + cookies[i].getValue());
				}
			}
		}
	}

    protected void startXeUserSession(String szAddr)
    {
		// Cleared first, so any failure below leaves no user session.
		m_xeUserSession = null;

		try
		{
			InetAddress addr = InetAddress.getByName(szAddr);
            // getMxUser also caches the user and registers the user listener as a side effect.
            m_xeUserSession = new UserSession( getMxUser(), addr, this );
			m_xeUserSession.setLanguage( getLocale().getLanguage() );
            // Attaches this bean to the user session under the name loginBean.
            m_xeUserSession.attachSessionVariable("loginBean", this);
            SessionList.addSession(m_xeUserSession);
            SessionList.getSessionList(); // make sure the singleton list is created
			SessionList.fireEvent( new SessionListEvent(m_xeUserSession, 73) );
		}
		catch (Throwable e)
		{
			MxBean.printExceptionInfo(e, getClass());
		}
    }

    protected void stopXeUserSession()
    {
		if ( m_xeUserSession != null)
        {
            try
            {
                // Every stop is reported with the expired-session reason; the field is cleared
                // even when the logout call throws.
                SessionList.logOutSession(m_xeUserSession, SessionList.LOGOUT_SESSION_EXPIRED);
            }
            catch(Exception ex)
            {
            	MxBean.printExceptionInfo(ex, getClass());
            }

	    	m_xeUserSession = null;
        }
}

    /**
     * Copies the user session, user and language into the utility; both the session and user are
     * null unless login has already run.
     */
    public void initXeUtil(XeJspUtil XeUtil){
        XeUtil.setUserSession(getXeUserSession());
        XeUtil.setUser(getMxUser());
        XeUtil.setLanguage(getLocale().getLanguage());
    }

    public void valueBound(HttpSessionBindingEvent e)
    {
        // Remembered so handleUserEvent can invalidate this web session when the user is removed.
        m_httpSession = e.getSession();
    }

    public void valueUnbound(HttpSessionBindingEvent e)
    {
		// With a user listener registered the full stopCoreSession teardown runs; otherwise only
		// the user session and the keep-alive thread are stopped here.
		stopXeUserSession();

		if (m_userListener == null)
		{
    		stopKeepAliveThread();
		}
		else
		{
		    stopCoreSession();
		}

		m_httpSession = null;
    }
}
