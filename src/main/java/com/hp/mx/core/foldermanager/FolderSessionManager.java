/*
 * Relays folder activity between the automation framework, the session list and the user
 * controller on one side and the shared FolderSessionModule.fsm on the other. registerEvents fills
 * allEventIDs, and determineOutputState reads both that array and the event saved by
 * eventOccurred(AutomationEvent), so both must run before it. The saved status change is written
 * to the folder session store and then sent as a notification to each session ID it carries.
 * Session deletion (72) and authentication (73) add or drop folder sessions, and the inner
 * UserListener adds or deletes folder users as users are added or removed.
 */
package com.hp.mx.core.foldermanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.SessionListListener;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.Vector;

/**
 *	The FolderSessionManager class provides the entry point for all outside
 *	objects interacting with folders.
 */

public class FolderSessionManager extends ManagementAutomatableAdapter implements AutomationListener,SessionListListener
{
	/*
	 *	Debug info
	 */
	public static DebugSubsystem debugSubsystem;
	static final long serialVersionUID = 7028250119001943413L;

  	/**
  	 * Message IDs kept at the same positions as ListenerStrings; null until registerEvents runs,
  	 * and determineOutputState indexes it directly.
  	 */
  	int[] allEventIDs = null;
	/**
	 * Latest automation event, kept between eventOccurred and determineOutputState; transient, so
	 * it is not serialized with the adapter.
	 */
	transient AutomationEvent event;
	NetAutomationEventRequest nte = null;

	/**
	 * Position of the status change message in allEventIDs, which is index 0 because it is the
	 * first entry of ListenerStrings.
	 */
	int FOLDER_EVENT_QUERY_STATUS_CHANGE = 0;

	/**
	 * Only sets the static debugSubsystem, which every instance shares; the sub-modules and
	 * listeners are set up by the same-named void method below.
	 */
	public FolderSessionManager()
	{
		debugSubsystem = DebugOutput.getDebugSubsystem("Folders");
	}

	/**
	 *	The ListenerStrings
	 */
	public static final String ListenerStrings[] =
	{
		FolderQueryModule.FOLDER_EVENT_QUERY_STATUS_CHANGE
	};

	/**
	 *	myLocale
	 */
	private Locale myLocale = Locale.US;

	/**
	 *	Data members
	 */
	FolderStatusModule fstm = null;
	FolderSessionModule fsm = null;
	FolderConfigurationModule fcm = null;
	FolderQueryModule fqm = null;

	/**
	 * UserListener compares this field with 20 after it deletes a folder user.
	 */
	int success =  0;

	/**
	 * Sub-modules are created only when null, so calling this again keeps the existing ones.
	 */
	public void FolderSessionManager()
	{
		/**
		 *	Create the necessary sub-modules
		 */
		if (fcm == null) {
			fcm = new FolderConfigurationModule();
		}
		if (fsm == null) {
			fsm = new FolderSessionModule();
		}
		if (fstm == null) {
			fstm = new FolderStatusModule();
		}

		/**
		 *	Start up a listener on the users directory. This allows the
		 *	subsystem to know about users as the are added, removed, or
		 *	modified.
		 */
		debugSubsystem =	DebugOutput.getDebugSubsystem("Folders");
		DebugOutput.log(debugSubsystem,10,"FolderSessionManager.startup");

		try{
		  // If adding the listener fails, the error is logged and startup goes on to register with
		  // the session list.
		  MxUserController.getDefaultController().addListener(new UserListener());
                } catch (MxException ee){
		  DebugOutput.log(debugSubsystem,1,"FolderSessionManager: addListener failed!");
                  ee.printStackTrace();
		}

		SessionList.getSessionList().addSessionListListener(this);

	}

  //*******************************************************************************

    public String ComponentName()
    {
      return (new String("FolderSessionManager"));
    }

    /////////////////////////////////////////////////////////////////////////////
	  /// destroy
	  ///
	  /// Called before unloading the subject.
	  /////////////////////////////////////////////////////////////////////////////

	  public void destroy()
      {

      }

	  /////////////////////////////////////////////////////////////////////////////
	  /// determineOutputState
	  /// In:  comingFromPath - The path that this result came from. This can be
	  ///						ignored if it is not useful.
	  /// Out: false if the saved event is malformed, true otherwise
	  /////////////////////////////////////////////////////////////////////////////

	  public boolean determineOutputState(boolean comingFromPath)
	  {
		boolean found = false;

		DebugOutput.log(debugSubsystem,10,"FolderSessionManager.determineOutputState");
		// Throws if no automation event has been saved yet, since event starts out null.
		int eventID = event.getEventId();

		int index;
		// After the break, index is the matched position in allEventIDs, and it is compared with
		// FOLDER_EVENT_QUERY_STATUS_CHANGE below.
		for (index=0; index<2; index++) {
	  	  if (allEventIDs[index] == eventID) {
			found = true;
			break;
	  	  }
		}

		if (found) {
		  // This local hides the field within the block, so the addQueryStatus result at the
		  // assignment below is stored here and not in the field.
		  int success = 0;

		  DebugOutput.log(debugSubsystem,30,"FolderSessionManager.addListener eventId= "+ event.getEventId());

		  if (index == FOLDER_EVENT_QUERY_STATUS_CHANGE) {
			/**
			 *	Handle the folder event status change (should be only
			 *	one right now)
			 */
			DebugOutput.log(debugSubsystem,10,"status Change event");

			// An event that is not a GenericEvent, or whose data is not a StatusChangeEventObject,
			// gives false, which marks the saved event as malformed.
			if (!( event instanceof GenericEvent )){
                          DebugOutput.log(debugSubsystem,0,"FolderSessionManager.determineOutputState: Mangled Generic Event - tossed");
                          return false;
                        };

                        if (!( ((GenericEvent)event).getData() instanceof StatusChangeEventObject )){
                          DebugOutput.log(debugSubsystem,0,"FolderSessionManager.determineOutputState: Mangled response - event tossed");
                          return false;
                        };

			/**
			 *	1) Convert the Event to a StatusChangeEventObject and
			 *	   extract the data from that object.
			 */
                       	StatusChangeEventObject sChange = (StatusChangeEventObject) ((GenericEvent) event).getData();

                       	int pollingRate = sChange.getPollingRate();
			int viewId = sChange.getViewId();
			QueryStatusPolicy qsPolicy = sChange.getPolicyObject();
			StatusPair sPair = qsPolicy.getData();
			int status = sPair.getOverallStatus();
			int critStatus = sPair.getCriticalDeviceNumbers();

			DebugOutput.log(debugSubsystem,0,"FolderSessionManager.determineOutputState "
                          +  "number of userIds for this event(should be 1)"+sChange.getSessionIds().size());

			// The first session ID is read through its string form and is used as the user for the
			// database record.
			int userId =  Integer.parseInt(sChange.getSessionIds().firstElement().toString());

			DebugOutput.log(debugSubsystem,30,"FolderSessionManager.determineOutputState "
                          +  "status pair "+status+" "+critStatus);

			int policyType = qsPolicy.getPolicyType();

			DebugOutput.log(debugSubsystem,30,"FolderSessionManager.determineOutputState "
                          +  "policyType, polling rate"+policyType+" "+pollingRate);

			/**
			 *	2) Create the QueryStatus object
			 */
			QueryStatus qStatus = new QueryStatus(viewId, pollingRate, policyType, status, critStatus);

			/**
			 *	-- Update the folder session database with the status and userId
			 */
			boolean init = false;
			int cnt = 0;
			// A count of 0 and init false are passed together with the status pair taken from the
			// policy.
			success = FolderSessionModule.fsm.addQueryStatus(viewId, userId, pollingRate, policyType, status, critStatus,cnt, init);


			/**
			 *	3) Iterate through the session Ids
			 */
			Vector v = sChange.getSessionIds();
			DebugOutput.log(debugSubsystem,30,"FolderSessionManager.determineOutputState "
                          +  "iterate through session Ids");

			// Each session ID is handled as a user ID. If getUser throws, user stays null and the
			// notification is still sent with it.
			for (int i=0; i < v.size(); i++) {
			  Integer IuserId = (Integer) v.elementAt(i);
			  userId = IuserId.intValue();

			  DebugOutput.log(debugSubsystem,30,"FolderSessionManager.determineOutputState "
                            +  "user= "+ userId);

			  /**
			   *	a) get MxUser
			   */
			  MxUser user = null;
			  try{
			    MxObjectID uID = new MxObjectID(new MxUser(), userId);
			    user = MxUserController.getDefaultController().getUser(uID);
                          } catch (MxException ew){
                            user = null;

			  }

			  /**
			   *	b) call sendChangeNotification
			   */
			  String event = "compaq.folders.FoldersStatusChangeResult";
			  FolderSessionModule.fsm.sendChangeNotification(user, event, qStatus);

			} // end for loop
                }// if statement

		} // if found statement

		// Also returns true when the ID is not found or is not the status change, so only a
		// malformed status event gives false.
		return true;
	  } // determineOutputState

  //*******************************************************************************
  /**
   * Handles sessions being deleted or authenticated.
   */
  public void eventOccurred(SessionListEvent e) {
      // Creates the configuration module on first use if the no-argument method above has not run.
      if (fcm == null) {
	fcm = new FolderConfigurationModule();
      }
    // 72: session deleted
    if (e.getEventId() == 72){

        DebugOutput.log(debugSubsystem,10,"FolderSessionManager.eventOccurred Session_Deleted");

        UserSession session = (UserSession) e.getSource();
	MxUser user = session.getUser();

        if (user == null) {
            return;
        }

	FolderSessionModule.fsm.deleteFolderSession(session.getId(),user);

    };
    // 73: session authenticated
    if (e.getEventId() == 73){
      if (fcm == null) {
	fcm = new FolderConfigurationModule();
      }
        DebugOutput.log(debugSubsystem,10,"FolderSessionManager.eventOccurred Session_Authenticated");

        UserSession session = (UserSession) e.getSource();

		MxUser user = session.getUser();

		FolderSessionModule.fsm.addFolderSession(session.getId(),user);
      }

  }
  //*******************************************************************************
  // AutomationListener methods
	public void eventOccurred(AutomationEvent e)
	{

		// Only keeps the event; the work happens in determineOutputState, which reads this field.
		event = e; // save off for determine output state

  }

  //*******************************************************************************
  public void registerEvents() {

	  if (allEventIDs != null) {
	    allEventIDs = null;
	  }

	  // A fresh array sized to ListenerStrings; each string is registered as an event sink, and
	  // its message ID is stored at the same index so the positions match.
	  allEventIDs = new int[ListenerStrings.length];

	  for (int index = 0; index < ListenerStrings.length; index++)
	  {
	    addEventSink(this, ListenerStrings[index]);
	    allEventIDs[index] = Message.getMessageId(ListenerStrings[index]);
	  }

	  try{
	    // Repeats the listener setup of the no-argument method; a failure is logged and the
	    // session list registration still runs.
	    MxUserController.getDefaultController().addListener(new UserListener());
          } catch (MxException ee){
	    DebugOutput.log(debugSubsystem,1,"FolderSessionManager: addListener failed!");
            ee.printStackTrace();
          }

	  SessionList.getSessionList().addSessionListListener(this);
   }

  //*******************************************************************************
  public void deRegisterEvents()

  {
  }

  //*******************************************************************************
  /**
   * An MxEventListener that listens for users being added/deleted.
   */
  class UserListener implements MxEventListener, MxEventType_t.Values {

    /**
     * A removed user is deleted from folders and an added user is added, both with myLocale; a
     * null payload or a modified event does nothing.
     */
    public void processEvent(MxEvent e) {
	    if (fcm == null) {
	      fcm = new FolderConfigurationModule();
	    }
        DebugOutput.log(debugSubsystem,10,"FolderSessionManager.UserListener");

        MxEventType_t eType = e.getEventType();

        MxUser user = (MxUser) e.getPayload();
        if (null !=user && eType.equals(OBJECT_REMOVED_EVENT)) {
            DebugOutput.log(debugSubsystem,10,"FolderSessionManager.UserListener (remove)");

            int userId = user.getUserId();
            user.getNameString();
            Locale locale = myLocale;
            FolderSessionModule.fsm.deleteFolderUser(user,userId,locale);
            System.out.println("Folder Configuration Module - delete folder user in menuApi)"+userId);

	    if (success ==20) {
                DebugOutput.log(debugSubsystem,10,"FolderSessionManager.UserListener Folder Error Favorites");
            }

        }

        if (null != user && eType.equals(OBJECT_ADDED_EVENT)) {
            DebugOutput.log(debugSubsystem,10,"FolderSessionManager.UserListener (add)");

        	Locale locale = myLocale;
			FolderSessionModule.fsm.addFolderUser(user,locale);
        }

        if (null != user && eType.equals(OBJECT_MODIFIED_EVENT)) {
        }

    }
  }


} // class
