package com.hp.mx.portal.session;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.protocol.dns.InetAddressXe;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.BusyFlag;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.XERand;

import java.net.InetAddress;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Class UserSession-- represents a session for a user.
 */
public class UserSession implements TimerListener {
    /**
     * Shared empty result handed out by getResponses whenever nothing is queued, so callers must
     * never add to the returned vector.
     */
    private static final Vector empty = new Vector(0);

    // Member Data
    MxUser theLoggedInUser = null;
	MxLoginBean myLoginBean = null;

	private byte[] clientRC4Key = null;
	private byte[] serverRC4Key = null;

	String lastToken;
    InetAddressXe userLocation = null;
	private int sessionId;
	long lastTouched; 					 //Needed for session expiration
	long timeLoggedOut = 0;
	long timePluginRequested = 0;

    long cookieCreated;

	Date dateLoggedInAt = null;
    String language;
    Vector pumpMessages;
    Hashtable data;
    Vector responses = new Vector(1);
    Object netsupporter;
    BusyFlag lock = new BusyFlag();
    boolean loggedOut;
    /**
     * Holds one of the SESSION_* codes below; setLogOutState keeps loggedOut true for every code
     * except SESSION_NOT_LOGGED_OUT.
     */
    int logOutState = SESSION_NOT_LOGGED_OUT;
    boolean anonymousSession = false;
    boolean localAppletFilesState = false;
    //set when we get time zone from browser
    Locale sessionLocale;
    TimeZone sessionTz;

    int editingQuery = 0;
    int editingTask = 0;

    // Logout States
    public static int SESSION_NOT_LOGGED_OUT = 0;
    public static int SESSION_LOGGED_OUT = 1;
    public static int SESSION_USER_DELETED_GO2LOGOUT = 2;
    public static int SESSION_USER_DELETED = 3;
    public static int SESSION_USER_ACCESS_LEVEL_CHANGED_GO2LOGOUT = 4;
    public static int SESSION_USER_ACCESS_LEVEL_CHANGED = 5;

    // Anon Users should only have a certain amount of time (in minutes)
    public static int MAX_LOGIN_SCREEN_TIME = 30;
    // Restricting the amount of time a user can interact with the gui before there login is invalidated (in minutes)
    public static int MAX_SESSION_TIMEOUT = 60;

    /**
     * Gives the next SessionID to be used
     */
    private int getNextSessionId() {
		// Draws random ints until one is not already registered in SessionList, so the id may be
		// negative or any other int value.
		int nextSess = -1;
    	do {
			nextSess = XERand.getNextRandInt();
			SessionList.getSessionList();
		} while (SessionList.getSession(nextSess) != null);
		return(nextSess);
    }

    /**
     *Constructor
     */
    public UserSession(MxUser user, InetAddress userLoc,MxLoginBean mxl) {
		this.pumpMessages = new Vector(1,1);
		data = new Hashtable(5);
		this.theLoggedInUser = user;
		this.myLoginBean = mxl;
		this.userLocation = getXEUserLoc(userLoc);
		this.lastToken = "";
		this.setSessionId(getNextSessionId());
		this.cookieCreated = 0;
		this.loggedOut = false;
		this.anonymousSession = false;
		//make sure that the user is not logged out yet.
		this.touched();
		this.sessionTz = TimeZone.getDefault();
		this.sessionLocale = Locale.getDefault();
		// Every new session starts with a colorDepth variable of 256.
		this.attachSessionVariable("colorDepth",new Integer(256));
		dateLoggedInAt = new Date();
    }

    private InetAddressXe getXEUserLoc(InetAddress userLoc) {
    	InetAddressXe XEAddr = null;
    	if ( userLoc != null ) {
    		// A null client address leaves userLocation null, and getLocation then returns null.
    		XEAddr = new InetAddressXe(userLoc.getHostAddress());
		}
		return (XEAddr);
    }


    public Date getLoggedInAtDate() {
    	return(dateLoggedInAt);
    }


    /**
     * Attaches a session variable to a name.
     */
    public void attachSessionVariable(String key, Object data) {
    	// Hashtable throws NullPointerException for a null key or a null value.
    	this.data.put(key,data);
    }

    /**
     * Extracts a variable with the specified name from a session.
     */
    public Object retrieveSessionVariable(String key) {
    	return this.data.get(key);
    }

    /**
     * Removes a session variable with the specified key from a UserSession
     */
    public void removeSessionVariable(String key) {
    	this.data.remove(key);
    }

    public void lock() {
		// Each lock call must be paired with an unlock call, or other callers of lock stay
		// blocked.
		this.lock.getBusyFlag();
    }

    public void unlock() {
		this.lock.freeBusyFlag();
    }

    public synchronized void addResponse(NetAutomationEvent netEvent) {
    	// Responses that arrive after logout are dropped rather than queued.
    	if (loggedOut) {
    		return;
    		}
		responses.addElement(netEvent);
    }

    public synchronized Vector getResponses() {
    	if (responses.size() == 0) {
			return(empty);
    		}
		// Hands the filled queue to the caller and starts a fresh one, so later addResponse calls
		// never change the vector already returned.
		Vector returnVect = responses;
		responses = new Vector(1);
		return(returnVect);
    }

    /**
     * Returns the network support object attached to this session.
     */
    public Object getNetsupport() {
    	return netsupporter;
    }

    public void setNetsupport(Object netsupport) {
    	netsupporter = netsupport;
    }

    public void setLanguage(String language) {
    	Locale locale = Locale.US;
    	// Any value starting with "ja" selects Japanese; everything else, including "fr" or
    	// "en-GB", becomes "en" with Locale.US. A null language throws NullPointerException.
    	if (language.startsWith("ja")) {
			this.language = "ja";
    		locale = Locale.JAPAN;
    		}
    	else
			this.language = "en";
    	setSessionsLocale(locale);
    }

    /**
     * Gets the language for the session
     * @return	The language (for example, en or ja)
     */
    public String getLanguage() {
    	return language;
    }

    /**
     * Sets if we are using local applet files
     */
    public void setLocalAppletFilesState(boolean state) {
    	this.localAppletFilesState = state;
    }

    /**
     * Return if we are using local applet files
     */
    public boolean getLocalAppletFilesState() {
    	return this.localAppletFilesState;
    }

    private boolean checkToken(String token) {
		// Exact, case-sensitive match; lastToken starts as "", so an empty token matches until it
		// is changed.
		if (lastToken.equals(token)) {
			return true;
			}
		return false;
    }

    private String getToken() {
		return lastToken;
    }

    /**
     * Returns the session ID
     */
    public int getId() {
		return getSessionId();
    	}

    /**
     * Returns the location of the user.
     */
    public InetAddressXe getLocation() {
		return userLocation;
    }

	/** set a session time zone */
	public void setSessionsTimeZone(TimeZone timeZone) {
		this.sessionTz = timeZone;
		if (this.myLoginBean != null)
			this.myLoginBean.setTimeZone(timeZone);
	}

	/** get a session time zone */
	public TimeZone getSessionsTimeZone() {
		return this.sessionTz;
	}

	/** set a session locale */
	public void setSessionsLocale(Locale locale) {
		this.sessionLocale = locale;
		if (this.myLoginBean != null) {
		}
	}

	/** get a session locale */
	public Locale getSessionsLocale() {
		return this.sessionLocale;
	}


    /**
     * Touches the session.
     */
    public void touched() {
    	// A logged-out session is not refreshed, so its expiry clock keeps running from its last
    	// activity.
    	if (!this.loggedOut) {
			lastTouched = System.currentTimeMillis();
    		}
    }

    /**
     * When was the last time the session was used
     */
    public long getLastTouched() {
    	return lastTouched;
    	}


	/**
	 * Records when the plugin was requested, which extends the session timeout for a while.
	 */
    public void setPluginBeingRequested() {
    	timePluginRequested = System.currentTimeMillis();
    	}


    /**
     * Determines if the session is out of date.
     */
    public boolean outOfDate() {
    	long now = System.currentTimeMillis();
    	// Allowed idle time in ms: a logged-in user gets 60*60*1000 = 3,600,000 and an anonymous
    	// one 1,800,000. A plugin request made 2 minutes ago adds another 120,000, and 100*60*60 =
    	// 360,000 ms sets the 6 minute window.
    	long diffAllowed = 0;
    	if (!isAnonymousSession())
    		//Restricting the amount of time a user can interact with the gui before there login is invalidated
    		diffAllowed += MAX_SESSION_TIMEOUT * 60 * 1000;
    	else
    		//Anon Users have limited time on the login screen
    		diffAllowed += MAX_LOGIN_SCREEN_TIME * 60 * 1000;

		// A plugin request within the last 6 minutes extends the allowed time by the time since the request
		if (timePluginRequested != 0 && (now - timePluginRequested) < (100*60*60))
			diffAllowed += (now-timePluginRequested);

		//See if the session should be tossed out
    	if (now > (lastTouched + diffAllowed)) {
			return true;
			}
		//if they've logged out give them 10 seconds to see there
		//bye message
		if (timeLoggedOut != 0) {
			// Grace period of 10,000 ms after logout, even when the idle limit has not been
			// reached.
			long test = timeLoggedOut+10*1000;
			if (now > test) {
				return true;
				}
			}
		return false;
    }

    public boolean shouldBeFlushed() {
		// Anonymous sessions are flushed as soon as they are logged out; other sessions are kept
		// for 24*60*60*1000 = 86,400,000 ms after logout.
		if (timeLoggedOut != 0) {
			if (isAnonymousSession())
				return true;
			long now = System.currentTimeMillis();
			long test = timeLoggedOut+(24*60*60*1000);
			if (now > test) {
				return true;
				}
			}
		return false;
    }

    /**
     * Gets the user associated with this session.
     */
    public com.hp.mx.core.subjects.usermanager.MxUser getUser() {
    	return theLoggedInUser;
    }

     /**
     * The default interval is 60.
     */
    public int getInterval() {
    	// Tick interval reported to the timer; timerTriggered runs once per interval.
    	return 60;
    }


    /**
     * Fires every queued pump message on each timer tick.
     */
    public synchronized void timerTriggered(TimerEvent event) {
        // Runs under the session monitor, as addResponse and getResponses do. Messages are never
        // removed here, so each queued message fires again on every tick.
        Enumeration e = this.pumpMessages.elements();
        while(e.hasMoreElements()) {
            AutomationEvent automationEvent = (AutomationEvent)e.nextElement();
            InterconnectEngine.maEngine.fireEvent(automationEvent);
        }
    }

    /**
     * Marks the session as logged out and remembers when that happened
     */
    public void logOutUser() {
		this.loggedOut = true;
		this.logOutState = SESSION_LOGGED_OUT;
		// Overwrites any earlier logout time, unlike setLogOutState, which keeps the first one.
		this.timeLoggedOut = System.currentTimeMillis();
		}

    /**
     * Sets the logout state; any state other than SESSION_NOT_LOGGED_OUT
     * marks the session as logged out
     */
    public void setLogOutState(int newState) {
    	if (newState == SESSION_NOT_LOGGED_OUT) {
			// timeLoggedOut is not reset, so outOfDate still applies the 10 second limit from the
			// earlier logout.
			this.loggedOut = false;
			}
    	else {
			this.loggedOut = true;
			// Keeps the first logout time, so repeated state changes cannot extend the grace
			// period or the flush delay.
			if (this.timeLoggedOut == 0) {
				this.timeLoggedOut = System.currentTimeMillis();
				}
			}
		this.logOutState = newState;
		}

    /**
     * Is the session logged out?
     */
    public boolean getLogOutState() {
		return this.loggedOut;
		}

    /**
     * If so, why?
     */
    public int getLogOutStateDetails() {
		return this.logOutState;
		}

    /**
     * Whether this is an anonymous (not logged in) session
     */
    public boolean isAnonymousSession() {
		return this.anonymousSession;
		}

    /**
     * For debugging
     */
    public String toString() {
		return new StringBuffer().append("ID: ").append(this.getId()).append(" State ").append(this.getLogOutStateDetails()).toString();
		}

    /**
     * Returns the session ID
     */
    public int getSessionId() {
		return sessionId;
		}

    public void setSessionId(int sessionId) {
		this.sessionId = sessionId;
    }



}	// end of class
