/*
 * Tracks every UserSession in one static Hashtable keyed by session id and tells registered
 * SessionListListener objects when sessions are added or logged out. The static initializer
 * creates the single instance and registers it with IntervalTimer, and also with the user
 * controller when running on the server, so removing a user logs out that user's sessions. Logging
 * out only marks a session's state and fires SESSION_DELETED. The entry stays in the table until a
 * later timer tick finds shouldBeFlushed true and removes it.
 */
package com.hp.mx.portal.session;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.protocol.dns.InetAddressXe;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.TimerEvent;
import com.hp.mx.core.utilities.TimerListener;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.alerts.handlers.SecurityLoggingNoticeHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.IntervalTimer;
import com.hp.mx.utilities.XEInfo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is a list of all the UserSessions that are currently connected
 * They are held in a hashtable to allow them to be easily found and added.
 * The SessionList can then be enumated to return all the user sessions
 */

public class SessionList implements TimerListener, MxEventListener, MxEventType_t.Values
{
    /**
     * Keyed by Integer session id; adding a session whose id is already present replaces the
     * earlier entry.
     */
    private static Hashtable allSessions = null;
    private static SessionList sessionList = null;
    private static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "IM7SessionList", "Session list from im7" );

    private static Vector listeners = new Vector();

    /**
     * Reason codes for logOutSession, each mapped to a different UserSession logout state.
     */
    public static int LOGOUT_SESSION_EXPIRED = 0;
    public static int LOGOUT_USER_DELETED = 1;
    public static int LOGOUT_USER_ACCESS_LEVEL_CHANGE = 2;

    /**
     * Enumerates the live table, including sessions already logged out but not yet flushed.
     */
    public static Enumeration enumSessionList() {return getAllSessions().elements();}

    public static Enumeration getActiveSessions()
    {
        Enumeration list = getAllSessions().elements();
        Vector activeSessions = new Vector( 5, 5 );
        while( list.hasMoreElements() )
        {
            UserSession session = (UserSession)list.nextElement();
            // A session counts as active only if it is not logged out and is bound to a user.
            if( (!session.getLogOutState()) && (null != session.getUser()) )
                activeSessions.addElement( session );
        }

        return activeSessions.elements();
    }

    public void processEvent( MxEvent e )
    {
        MxEventType_t eType = e.getEventType();
        MxUser user = (MxUser)e.getPayload();
        // Only removal events carrying a user trigger logout of that user's sessions.
        if( (null != user) && eType.equals( OBJECT_REMOVED_EVENT ) )
                killUserSessions( user );
    }

    private SessionList() {}

    public static void addSession( UserSession session )
    {
        getAllSessions().put( new Integer( session.getId() ), session );
        fireEvent( new SessionListEvent( session, SessionListEvent.SESSION_ADDED ) );
    }

    public static void removeSession( UserSession session )
    {
        // Fires no event, unlike addSession and logOutSession.
        getAllSessions().remove( new Integer( session.getId() ) );
    }

    public static synchronized void logOutSession( UserSession session, int reasonForLogout )
    {
        // Calls on a session already logged out do nothing, so no duplicate notice or event is
        // produced.
        if( !session.getLogOutState() )
        {
            myDebug.log( 10, "Logged out session: " + session.getId() );
			// A security notice is recorded only for non-anonymous sessions with both a user and a
			// client location.
			if(!session.isAnonymousSession())
			{
				MxUser user = session.getUser();
				InetAddressXe location = session.getLocation();
				if(user!=null && location!=null)
				{
					String userName = user.getNameString();
					String hostAddress = location.getHostAddress();
					String hostName = location.getHostName();
					SecurityLoggingNoticeHandler.addNewSecurityNotice("compaq.security.Logout", userName, hostAddress, hostName);
				}
			}
            // An unrecognised reason leaves the state unchanged yet still fires SESSION_DELETED
            // below.
            if( reasonForLogout == LOGOUT_USER_DELETED )
            {
                session.setLogOutState( UserSession.SESSION_USER_DELETED_GO2LOGOUT );
            }
			else if( reasonForLogout == LOGOUT_SESSION_EXPIRED )
            {
            	session.setLogOutState( UserSession.SESSION_LOGGED_OUT );
            }
			else if( reasonForLogout == LOGOUT_USER_ACCESS_LEVEL_CHANGE )
            {
            	session.setLogOutState( UserSession.SESSION_USER_ACCESS_LEVEL_CHANGED_GO2LOGOUT );
            }
            fireEvent( new SessionListEvent( session, SessionListEvent.SESSION_DELETED ) );
        }
    }

    public static UserSession getSession( int id )
    {
        return (UserSession)getAllSessions().get( new Integer( id ) );
    }

    public static synchronized void killUserSessions( MxUser user )
    {
        Enumeration list = getAllSessions().elements();
        while( list.hasMoreElements() )
        {
            UserSession session = (UserSession)list.nextElement();
            // Matches by object identity, so only sessions holding this same MxUser instance are
            // logged out.
            if( session.getUser() == user )
            {
                myDebug.log( 10, "session has being removed (delete user) " + session.getId() );
                logOutSession( session, LOGOUT_USER_DELETED );
            }
        }
    }

    public int getInterval() { return 30; }

    public synchronized void timerTriggered( TimerEvent event )
    {
        Enumeration list = getAllSessions().elements();
        // Candidates are collected first and acted on after the walk, so the table is not changed
        // while it is being enumerated.
        Vector outOfDate = new Vector( 5, 5 );
        Vector realOldSessions = new Vector( 5, 5 );
        while( list.hasMoreElements() )
        {
            UserSession session = (UserSession)list.nextElement();
            // One session can be both logged out and flushed in the same tick, logout running
            // first.
            if( session.outOfDate() && !session.getLogOutState() )
            {
                if( myDebug.check( 10 ) )
                    myDebug.log( 10, "session has been quiet too long, cancelling " + session.getId() );
                outOfDate.addElement( session );
            }
            if( session.shouldBeFlushed() )
                realOldSessions.addElement( session );
        }

        Enumeration oodList = outOfDate.elements();
        while( oodList.hasMoreElements() )
        {
            UserSession session = (UserSession)oodList.nextElement();
            logOutSession( session, LOGOUT_SESSION_EXPIRED );
        }

        oodList = realOldSessions.elements();
        while( oodList.hasMoreElements() )
        {
            UserSession session = (UserSession)oodList.nextElement();
            removeSession( session );
        }
    }

    public void addSessionListListener( SessionListListener l )
    {
        listeners.addElement( l );
    }

    public void removeSessionListListener( SessionListListener l )
    {
        listeners.removeElement( l );
    }

    public static void fireEvent( SessionListEvent event )
    {
        SessionListListener listener = null;

        try
        {
            // Dispatches over a copy so listeners may add or remove themselves during an event
            // without disturbing the loop.
            Vector lists = (Vector)listeners.clone();
            Enumeration e = lists.elements();

            while( e.hasMoreElements() )
            {
                listener = (SessionListListener)e.nextElement();
                // Each listener's exception is caught on its own so one failing listener does not
                // stop the rest.
                try
                {
                    listener.eventOccurred( event );
                }
                catch( Exception ex )
                {
                    System.out.println( "Exception on send delete session event: " + ex + " listener " + listener );
                }
            }
        }
        catch( Exception ex )
        {
            System.out.println ("Exception on send delete session message " +  ex + " listener " + listener);
        }
    }

    public static SessionList getSessionList()
    {
        return sessionList;
    }

    public static Hashtable getAllSessions()
        {return allSessions;}

    static
    {
        allSessions = new Hashtable();
        sessionList = new SessionList();
        // Registering here ties timerTriggered to the timer as soon as the class loads.
        IntervalTimer.addTimerListener( sessionList );
        // User removal events are listened for only on the server; elsewhere killUserSessions runs
        // only if called directly.
        if( XEInfo.isOnServer() )
            {
            try
                {
                MxUserController.getDefaultController().addListener( sessionList );
                }
            catch( MxException e )
                {
                e.printStackTrace();
                }
            }
    }
}
