/*
 * Keeps the folder configuration (fcm), query status (fstm) and query polling (fqm) modules in
 * step as users edit favorite folders and as their sessions open and close. The static table hUser
 * counts, for each view and user pair, how many sessions are watching that view. A view is passed
 * to fqm.addQuery only when its count for the user starts from nothing. It is passed to
 * fqm.deleteQuery only when its count drops to exactly zero. Status and configuration events reach
 * each active session of a user through InterconnectEngine. A static initializer builds one
 * instance at class load and stores it in fsm, and the static success code is shared by every
 * instance.
 */
package com.hp.mx.core.foldermanager;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.menu.AdminQueryList;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.portal.menu.WbemMenuItem;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/** 
 * Handles concurrent connectivity issues of queries.
 * This is not thread safe.
 */

public class FolderSessionModule
{
  public static DebugSubsystem debugSubsystem;
  /**
   * Assigned by the constructor, so it refers to the most recently built instance; the static
   * initializer builds the first one.
   */
  public static FolderSessionModule fsm = null;
  /**
   * Static, so every instance shares it. It is assigned by addQueryStatus and also by
   * getViewsToDelete and getViewsToAdd, which have no local of that name. addFolderSession and
   * deleteFolderSession return it. Methods that declare a local success shadow it and leave it
   * alone.
   */
  private static int success = 0;
  public static int moreItems = 2;
  /**
   * Holds only the last boolean returned by fqm.addQuery or fqm.deleteQuery.
   */
  private boolean bsuccess = true;
  private int viewId = 0;
  FolderConfigurationModule fcm = null;
  FolderStatusModule fstm = null;
  FolderQueryModule fqm = null;
  /**
   * Used whenever this class registers a folder user on its own, whatever locale the caller passed
   * in.
   */
  private Locale myLocale = Locale.US;
  public static final String FOLDERS_EVENTHDR = "compaq.folders.";

  public static final String FOLDER_EVENT_CONFIGURATION_CHANGE =
    FOLDERS_EVENTHDR + "FoldersConfigurationChange";
  
  /**
   * Passed to fstm by addFolderQuery, deleteFolderQuery and deleteFolderUser; the QueryId objects
   * built here have 5 set on them directly instead.
   */
  int pollingRate = 5;

  int cnt = 0;
  int normal = 0;
  
  /**
   * Maps a UserView key to an Integer count of the sessions watching that view for that user. An
   * entry is removed once its count falls to zero or below, so a missing key and a zero count mean
   * the same thing.
   */
  static Hashtable hUser = null;
  
  /**
   * Runs once when the class loads. The constructor never touches hUser, so the instance can be
   * built before the table exists.
   */
  static
  {
     new FolderSessionModule();
            // indexed by viewId and userId
	  hUser  = new Hashtable();
     debugSubsystem = DebugOutput.getDebugSubsystem("Folders");
  }

  /**
   * Each new instance replaces fsm and builds its own three helper modules, because the fields
   * start as null.
   */
  public FolderSessionModule()
  {
    fsm = this;
    if (fcm == null)
      fcm = new FolderConfigurationModule();
    if (fstm == null)
      fstm = new FolderStatusModule();
    if (fqm == null)
      fqm = new FolderQueryModule();
    debugSubsystem = DebugOutput.getDebugSubsystem("Folders");
  }
   /**
    * Key type for hUser. It is an inner class, so only code holding a FolderSessionModule
    * instance, such as the counting methods below, can create one.
    */
   public class UserView
   {
      private int userId;
      private int viewId;
      
      public UserView(int viewId, int userId)
      {
         this.userId = userId;
         this.viewId = viewId;
      }
      /**
       * Two keys are equal only when both viewId and userId match, so one view watched by two
       * users gives two separate counts.
       */
      public boolean equals(Object obj)
      {
         UserView uView = (UserView) obj;
        DebugOutput.log(debugSubsystem, 30,  
           "FoldersSessionModule.UserView equals " + viewId + " " + uView.getViewId() + " " + userId + " " + 
            uView.getUserId());
         if((uView.getViewId() == viewId) && (uView.getUserId() == userId))
            return true;
         else
            return false;
      }
      /**
       * Hashes on viewId alone, which agrees with equals: equal keys always share a viewId. Keys
       * for the same view and different users land in the same bucket but stay distinct entries.
       */
      public int hashCode()
      {
         return viewId;
      }
      public int getUserId()
      {
         return userId;
      }
      public int getViewId()
      {
         return viewId;
      }
   }
   
   /**
    * Adds newCnt to the stored count for the pair, stores the sum and returns it. Example: a
    * stored 2 plus newCnt 3 stores and returns 5.
    */
   private int updateCntFor(int viewId, int userId, int newCnt)
   {
      Integer value = null;
      int cnt = 0;
       UserView uView = null;
       uView = new UserView(viewId, userId);

      // A missing key makes get return null, and unboxing it throws; the catch turns that into a
      // starting count of 0. So with no entry and newCnt 3, the method stores and returns 3.
      try
      {
          value = (Integer) hUser.get(uView);
          cnt = value.intValue();
      }
      catch(Exception e)
      {
         cnt = 0;
        DebugOutput.log(debugSubsystem, 35,  
          "FoldersSessionModule.updateCntFor" + 
          " exception at get viewId, userId " + viewId + " " + userId);
      }
      cnt +=newCnt; 
      value = new Integer(cnt); 
      try
      {

         hUser.put(uView, value);
        DebugOutput.log(debugSubsystem, 20, 
            "FoldersSessionModule.addQueryStatus cnt = " + cnt + "  put viewId, userId " + viewId 
            +    " " + userId);
      }
      catch(Exception e)
      {
        DebugOutput.log(debugSubsystem, 35,  
          "FoldersSessionModule.addQueryStatus Got exception at put " 
            +  viewId + " " + userId); 
      }
      return cnt;
   }

   /**
    * Subtracts newCnt from the stored count for the pair. A positive result is stored; zero or
    * below removes the entry. The result is returned even when negative.
    */
   private int reduceCntFor(int viewId, int userId, int newCnt)
   {
      Integer value = null;
      UserView uView = null;
      int cnt = 0;
      try
      {
         uView = new UserView(viewId, userId);
         value = (Integer) hUser.get(uView);
         cnt = value.intValue();
      }
      catch(Exception e)
      {
         cnt = 0;
        DebugOutput.log(debugSubsystem, 35, 
          "FoldersSessionModule.reduceCntFor" + " Got array ex at viewId, userId" + viewId + " " + userId);
      }
      // Example: a stored 3 less newCnt 1 stores 2 and returns 2. A stored 1 less 1 removes the
      // key and returns 0. A missing key less 1 returns -1, which callers testing for zero do not
      // forward to fqm.
      cnt -=newCnt; 
      if(cnt > 0)
      {
         value = new Integer(cnt); 
         try
         {
            hUser.put(uView, value);
           DebugOutput.log(debugSubsystem, 20,  "FoldersSessionModule.reduceCntFor" + 
                                " decrement no of users cnt = " + cnt + 
                                " for viewId " + viewId + " " + userId);    
         }
         catch(Exception e)
         {
           DebugOutput.log(debugSubsystem, 35,  
              "FoldersSessionModule.reduceCntFor" + 
             " Got exception at put viewId, userId" + viewId + " " + userId);
         }			         
      }
      else
      {         
         try
         {    
           DebugOutput.log(debugSubsystem, 20,   "FoldersSessionModule.reduceCntFor" + 
                             " remove " + viewId + " " + userId);          
            hUser.remove(uView);
         }
         catch(Exception e)
         {
           DebugOutput.log(debugSubsystem, 35,  
              "FoldersSessionModule.reduceCntFors" + 
             " Got exception at remove viewId, userId " + viewId + " " + userId);          
         }
      }
      return cnt; 
   }

   /**
    * Returns the count stored for the pair, read through a fresh UserView key, and leaves the
    * table unchanged.
    */
   private int getCntFor(int viewId, int userId)
   {
      UserView uView = new UserView(viewId, userId);
      int cnt = 0;
      Integer value = new Integer(0);

      try
      {
          value = (Integer) hUser.get(uView);
          cnt = value.intValue();
      }
      catch(ArrayIndexOutOfBoundsException ex)
      {
        DebugOutput.log(debugSubsystem, 5,
          "FoldersSessionsModule.retrieveCnt" + 
          " Got array ex at " + viewId);

      }
      return cnt;
   }

   /**
    * Hands out a copy of the count table, or null if cloning throws.
    */
   public static Hashtable getHUser()
   {
      Hashtable ht = null;
      try
      {
         // Hashtable.clone copies the table but not its keys or values, so the copy shares the
         // same UserView and Integer objects. Later puts and removes on hUser do not show in the
         // copy.
         ht =  (Hashtable) hUser.clone();
      }
      catch(Exception e)
      {
         ht = null;
      } 
      return ht; 
   }
   
   
    
  /**
   * Sends the configuration-change event name through the three-argument overload.
   */
  public boolean sendChangeNotification(MxUser user, Object obj)
  {
    String event = FOLDER_EVENT_CONFIGURATION_CHANGE;
    return sendChangeNotification(user, event, obj);
  }


  /**
   * Fires one event for each active session that belongs to the given user. Sessions of other
   * users are skipped. The method returns true whatever happens.
   */
  public boolean sendChangeNotification(MxUser user, String event,
                                           Object obj)
  {
    Enumeration enumeration = null;
    enumeration = SessionList.getActiveSessions();
    int userId = user.getUserId();
    UserSession session = null;
     DebugOutput.log(debugSubsystem, 30, 
        "FolderSessionModule.sendChange: check users: " + userId);
    while(enumeration.hasMoreElements())
    {
      session = (UserSession )enumeration.nextElement();
      MxUser userTest = session.getUser();
      int userIdTest = userTest.getUserId();
      DebugOutput.log(debugSubsystem, 30, 
       "FolderSessionModule.sendChange: check users: " + userId + " " + userIdTest);
      if(userIdTest == userId)
      {
	NetAutomationEvent nae = null;
	// An Integer payload is sent as a session id. Any other payload is cast to QueryStatus and its
	// status goes into the log.
	if (obj instanceof Integer){         
	  Integer sessIdInit = (Integer)obj;
          nae = new NetAutomationEventReply(this,event, sessIdInit, session, null);
          DebugOutput.log(debugSubsystem, 10, 
         "FolderSessionModule.sendChange: Firing Config Change event for user: " + userId);
	}
	else{
	  // qstat into object
	  QueryStatus qStatus = (QueryStatus)obj;
          nae = new NetAutomationEventReply(this,event, qStatus, session, null); 
          DebugOutput.log(debugSubsystem, 10, 
           "FolderSessionModule.sendChange: Firing Status Change event for user: " + userId
           + " status=" + Integer.toString(qStatus.getStatus()));
	}
        // Fired once per matching session, so a user with three open sessions gets three events.
        InterconnectEngine.maEngine.fireEvent(nae);
      }
    }
    return true;
  }
  
  /**
   * Takes a Vector of AddQueryInfo. Each query is added to the folder configuration; on success a
   * status entry is created in fstm and the pair's count is raised by the user's number of active
   * sessions. Views whose count started from nothing are collected and sent to fqm in one batch.
   * Returns 0 when every add worked, otherwise the first nonzero code from fcm.
   */
  public int addFolderQuery(Vector v)
  {
     DebugOutput.log(debugSubsystem, 30,  "FolderSessionModule.addFolderQuery");
	 System.out.println("add folder query");
    int userId = 0;
    UserView userView = null;
    int max = v.size();
    int status = 0;
    int critStatus = 0;
    int success = 0;
    int rsuccess = 0;
    int cnt = 0;
    int policyType = 0;
    Vector queryList = new Vector();
    DebugOutput.log(debugSubsystem, 30,   "FolderSessionModule.addFolderQuery query - max" + max);
    MxUser user = null;
    for(int i = 0; i < max; i++)
    {
       AddQueryInfo adf = (AddQueryInfo) v.elementAt(i);
       // user may be in the system --- lets see --
       user = getUser(adf.getUserId());
       // try to add the query first
       rsuccess = fcm.addFolderQuery(adf.getFolderMenuId(), adf.getQueryName(), adf.getViewId(),
       adf.getUserId(), adf.getLocale(), adf.getShowStatusFlag());
       DebugOutput.log(debugSubsystem, 10, 
         "FolderSessionModule.addFolderQuery - addedFolderQuery " + rsuccess);
       userId = adf.getUserId();
       // Code 6 from fcm leads to registering the user as a folder user and trying the same add
       // once more. The retry's code is the one that counts.
       if(rsuccess == 6) // no user in system --- add user to folderlist
       {
	     addFolderUser(user,myLocale);
            // and try to add to it
         rsuccess = fcm.addFolderQuery(adf.getFolderMenuId(), adf.getQueryName(), adf.getViewId(),
         adf.getUserId(), adf.getLocale(), adf.getShowStatusFlag());
       }
       // Only the first failure is kept. Example: codes 0, 4, 7 for three items return 4.
       if(rsuccess != 0)
       {
         if(success == 0)
           success = rsuccess;
       }
       else // no problem -- lets update the status mgr
       {
          DebugOutput.log(debugSubsystem, 10, 
		   "FolderSessionModule.addFolderQuery - addedFolderQuery " + adf.getQueryName() );
          boolean init = true;
          // The count added for this view equals the number of the user's sessions open right now,
          // so later session closes can subtract one each.
          cnt = getNumSessions(userId);
          policyType = View.getView(adf.getViewId()).getViewTypeInt();
          fstm.addQueryStatus(adf.getViewId(), adf.getUserId(),  pollingRate, 
          policyType, 
          status, critStatus, cnt, init);
          // add to list for fqm
          QueryId QiD = new QueryId();
          QiD.setPolicyType(policyType);
          QiD.setPollingRates(5);
          int viewId = adf.getViewId();
          QiD.setViewId(viewId);
          // The sum equals cnt only when no count was stored before (or it was zero), so only
          // views new to this user are passed on to fqm.
          if(updateCntFor(viewId, userId, cnt) == cnt)
              queryList.addElement(QiD);
        }
    }
    // userId still holds the last item's user, so the whole batch goes to fqm under that one user
    // id.
    DebugOutput.log(debugSubsystem, 30, "FolderSessionModule.addFolderQuery  - now add to query module");
    // send vector off to fqm
    if(queryList.size() > 0)
         bsuccess = fqm.addQuery(userId, queryList);
    DebugOutput.log(debugSubsystem, 30,  "FolderSessionModule.addFolderQuery - success " + success);
    return success;
  }
 
  /**
   * Counts the active sessions whose user id matches. A user with no open sessions gives 0.
   */
  public int getNumSessions(int userId)
  {
    int cnt = 0;
    Enumeration activeSessions = SessionList.getActiveSessions();
    UserSession session = null;
    DebugOutput.log(debugSubsystem, 30,  
      "FolderSessionModule.sendChange: check users: " + userId);
    while(activeSessions.hasMoreElements())
    {
      session = (UserSession )activeSessions.nextElement();
      MxUser userTest = session.getUser();
      int userIdTest = userTest.getUserId();
      DebugOutput.log(debugSubsystem, 30 , 
          "FolderSessionModule.sendChange: check users: " + userId + " " + userIdTest);
      if(userIdTest == userId)
	    cnt++;
    }
    return cnt;
  }

 /**
  * The result is fcm's code from the rename.
  */
 public int renameFolder(String folderMenuId, String newFolderName, int userId, Locale locale)
 {
	 int success = 0;
	 MxUser user = null;
	 success = fcm.renameFolder(folderMenuId, newFolderName, userId, locale);
	 Integer sessIdInit = new Integer(normal);
     user = getUser(userId);
     return success;
  }

  /**
   * Takes a Vector of DeleteQueryInfo and removes each query from the folder configuration. The
   * status entry and the pair's count are reduced by the user's active session count whether or
   * not fcm reported success. Views whose count reaches exactly zero are sent to fqm.deleteQuery
   * in one batch under the last item's user id. Returns the first nonzero fcm code, or 0.
   */
  public int deleteFolderQuery(Vector v)
  {
     int success = 0;
     int rsuccess = 0;
     int max = v.size();
     int cnt = 0;
     int userId = 0;
     int policyType = 0;
     Vector QueryList = new Vector();
     MxUser user = null;
     DebugOutput.log(debugSubsystem, 30,  
        "FolderSessionModule.deleteFolderQuery - max " + max);
     for(int i = 0; i < max; i++)
     {
         DeleteQueryInfo dqi = (DeleteQueryInfo)v.elementAt(i);
         userId = dqi.getUserId();
         user = getUser(userId);
         rsuccess = fcm.deleteFolderQuery(dqi.getQueryMenuId(),
         dqi.getUserId(), dqi.getLocale());
         DebugOutput.log(debugSubsystem, 10, 
            "FolderSessionModule.deleteFolderQuery - success " +  success);
        // Keeps only the first failure, the same way addFolderQuery does.
        if((rsuccess != 0) && (success == 0))
            success = rsuccess;
        userId = dqi.getUserId();
        cnt = getNumSessions(userId);
        policyType = View.getView(dqi.getViewId()).getViewTypeInt();
        fstm.deleteQueryStatus(dqi.getViewId(), userId, 
        pollingRate, policyType, cnt); 
        // add to list for fqm  
        QueryId QiD = new QueryId();
        QiD.setPolicyType(policyType);
        QiD.setPollingRates(5);
        int viewId = dqi.getViewId();
        QiD.setViewId(viewId);
        // Example: a count of 2 with two sessions open reaches 0, so the view joins the list; with
        // one session open it drops to 1 and fqm keeps polling it.
        if(reduceCntFor(viewId, userId, cnt) == 0)
           QueryList.addElement(QiD);
     }
     // send list of queries and users   
     if(QueryList.size() > 0)
     {
        bsuccess = fqm.deleteQuery(userId, QueryList);
     }
     DebugOutput.log(debugSubsystem, 30, 
        "FolderSessionModule.deleteFolderQuery - success " + success);
     return success;
   }

  /**
   * Removes cnt from the status entry and the count of every QueryId in v. Views whose count
   * reaches zero go to fqm.deleteQuery. Returns the fstm code from the last item only, or 0 for an
   * empty vector.
   */
  private int decrementQuery(Vector v, int userId, int cnt)
  {
     int success = 0;
     int max = v.size();
     Vector QueryList = new Vector();
     MxUser user = null;
     DebugOutput.log(debugSubsystem, 20, "FolderSessionModule.decrenentquery - max " + max);
     for(int i = 0; i < max; i++)
     {
        QueryId QiD = (QueryId)v.elementAt(i);
        success = fstm.deleteQueryStatus(QiD.getViewId(), userId, 
	    QiD.getPollingRate(), QiD.getPolicyType(), cnt); 
        int viewId = QiD.getViewId();
        if(reduceCntFor(viewId, userId, cnt) == 0)
           QueryList.addElement(QiD);      
     }
     // send list of queries and users   
     DebugOutput.log(debugSubsystem, 20, 
        "FolderSessionModule.decrementQuery - vector sent to fqm " + userId + " " + QueryList);
     if(QueryList.size() > 0)
           bsuccess = fqm.deleteQuery(userId, QueryList);
     
     return success;
  }

  /**
   * Adds a folder through fcm. On code 6 it registers the user and tries once more, returning the
   * code of the last attempt.
   */
  public int addFolder(String parentMenuId, String folderName, int userId, Locale locale)
  {
    int  success = 0;
    MxUser user = null;
    success = fcm.addFolder(parentMenuId, folderName, userId, locale);
    if(success == 6)
    {
       user = getUser(userId);
       addFolderUser(user,myLocale);
       success = fcm.addFolder(parentMenuId, folderName, userId, locale);
    }
    return success;
  }
  
  /**
   * Walks the menu nodes in the order the enumeration gives them and collects a QueryId for each
   * leaf whose menu item has a view id other than -1. It then lowers the counts for those views by
   * cnt through decrementQuery. The result goes into the static success field, and the returned
   * string is always null.
   */
  private  String getViewsToDelete(Enumeration all, int userId, int cnt, Locale locale)  
  {
       String more = null;
       Vector vRet = new Vector();
       int policyType = 0;
       DefaultMutableTreeNode node = null;
       WbemMenuItem test = null;
       
      while(all.hasMoreElements())
      {
        node = (DefaultMutableTreeNode)all.nextElement();
        test = (WbemMenuItem)node.getUserObject();
        DebugOutput.log(debugSubsystem, 10,   
           "FolderSessionModule.deleteFolder - new menuId: " + 
          test.getMenuId());
        // Nodes with children and items whose view id is -1 are folders or plain entries, not
        // queries, so they are skipped.
        if((test.getViewId() != -1) && (node.isLeaf()))
        {
            int viewId = test.getViewId();
            QueryId QiD = new QueryId();
            policyType = View.getView(viewId).getViewTypeInt();
            QiD.setPolicyType(policyType);
            QiD.setPollingRates(5);
            QiD.setViewId(viewId);
            vRet.addElement(QiD);
         }
      }
      DebugOutput.log(debugSubsystem, 10,   
              "FolderSessionModule.getViewsToDelete - built up vector: " +
             vRet); 
	     success = decrementQuery(vRet, userId, cnt);
    return more;
  }
  
  /**
   * Does the same tree walk as getViewsToDelete, but raises each found view by one through
   * incrementQuery. The result again goes into the static success field, and the returned string
   * is always null.
   */
  private  String getViewsToAdd(Enumeration all, int userId, Locale locale)  
  {
       String more = null;
       Vector vRet = new Vector();
       DefaultMutableTreeNode node = null;
       WbemMenuItem test = null;
       int policyType = 0;
      while(all.hasMoreElements())
      {
        node = (DefaultMutableTreeNode)all.nextElement();
        test = (WbemMenuItem)node.getUserObject();
        DebugOutput.log(debugSubsystem, 10,   
         "FolderSessionModule.addFolder - new menuId: " + 
          test.getMenuId());
        if((test.getViewId() != -1) && (node.isLeaf()))
        {
            int viewId = test.getViewId();
            QueryId QiD = new QueryId();
            policyType = View.getView(viewId).getViewTypeInt();
            QiD.setPolicyType(policyType);
            QiD.setPollingRates(5);
            QiD.setViewId(viewId);
            // add to vector
            vRet.addElement(QiD);
         }
      }
       DebugOutput.log(debugSubsystem, 10,   
          "FolderSessionModule.getViewsToAdd - built up vector: " +
          vRet);
       success = incrementQuery(vRet, userId);
    return more;
  }

  /**
   * Adds one watcher to the status entry and the count of every QueryId in v. Views whose count
   * becomes exactly 1 are new for this user and are sent to fqm.addQuery. Returns the fstm code
   * from the last item only, or 0 for an empty vector.
   */
  private int incrementQuery(Vector v, int userId)
  {
     int success = 0;
     int max = v.size();
     int status = 0;
     int critStatus = 0;
     int cnt = 1; // will always be 1
     boolean init = true;
     Vector QueryList = new Vector();
     QueryId QiD = null;
     MxUser user = null;
     for(int i = 0; i < max; i++)
     {
        QiD = (QueryId)v.elementAt(i);
        cnt = 1;
        // Example: if the user already has one session watching a view, the count goes from 1 to
        // 2. That is not equal to cnt 1, so fqm is not asked to add the view again.
        success = fstm.addQueryStatus(QiD.getViewId(), userId, 
	    QiD.getPollingRate(), QiD.getPolicyType(), 
               status, critStatus, cnt, init); 
        int viewId = QiD.getViewId() ;
  // add to list for fqm
           if(updateCntFor(viewId, userId, cnt) == cnt)
               QueryList.addElement(QiD);
     }
     // send list of queries and users to fqm   
        DebugOutput.log(debugSubsystem, 20, 
           "addFolderQuery - add from fqm" + QueryList);
     if(QueryList.size() > 0)
           bsuccess = fqm.addQuery(userId, QueryList);
     
     return success;
  }

      
  /**
   * Before the folder is removed from the configuration, every query view under it has its count
   * lowered by the user's active session count. That way fqm stops polling views nobody else is
   * watching.
   */
  public int deleteFolder(String folderMenuId, int userId, Locale locale)
  {
    int  success = 0;
    MxUser user = null;
    user = getUser(userId);
    String event = FOLDER_EVENT_CONFIGURATION_CHANGE;
    Integer sessIdInit = new Integer(normal);
    DebugOutput.log(debugSubsystem, 20,   
      "FolderSessionModule deleteddFolder - user" + userId);
    int pollingRate = 5;
    Enumeration all = null;
    int cnt = 1; // will always be 1

    // The node must be found while the folder still exists, which is why the tree walk comes
    // before fcm.deleteFolder.
    DefaultMutableTreeNode start = MenuApi.findMenu(folderMenuId);

  String saveFolderMenuId = folderMenuId;
    if(start != null)
    {
      all = start.breadthFirstEnumeration();
      cnt = getNumSessions(userId);
      getViewsToDelete(all, userId, cnt, locale);
      DebugOutput.log(debugSubsystem, 20,   
         "FolderSessionModule.deleteFolder for user " + userId + " -all =" + all);
      
    }
    else
    {
       DebugOutput.log(debugSubsystem, 0, 
          "FolderSessionModule.deleteFolder cannot delete menuId for  "
          + userId + " menuId " + folderMenuId);
    }
      
    // Runs even when the menu node was not found, so the configuration delete is still attempted
    // and its code is returned.
    success = fcm.deleteFolder(saveFolderMenuId, userId, locale);

    return success;
  }

  /**
   * Changes nothing itself; it returns the Vector that fcm.findUsersWithViewid gives for the view.
   */
  public Vector deleteQuery(int viewId)
  {
    Vector vector = null;
    vector = fcm.findUsersWithViewid(viewId);
    return vector;
  }

  /**
   * Passes the arguments straight to fstm and also stores its code in the static success field.
   */
  public int addQueryStatus(int viewId, int userId, int pollingRate, 
                                      int policyType, int status, int critStatus, int cnt, boolean init)
  {   
    DebugOutput.log(debugSubsystem, 20, 
       "FolderSessionModule.addFolderSession addQueryStatus");        
    success = fstm.addQueryStatus(viewId, userId, pollingRate, 
    policyType, status, critStatus, cnt, init);
      
    return success;
  }


  /**
   * Called when a session opens. A null user returns 1 at once. If the user has no stored queries,
   * the user is registered as a folder user first. Every query view under the user's favorites
   * folder then gets one more watcher. Returns the static success field, which the tree walk may
   * have just set.
   */
  public int addFolderSession(int sessId, MxUser user)
  {
    if(user == null)
    {
       DebugOutput.log(debugSubsystem, 0,   
           "FolderSessionModule.addFolderSession user is null");
       return 1;
    }
    int userId = user.getUserId();
    DebugOutput.log(debugSubsystem, 20,   
      "FolderSessionModule.addFolderSession SessionAdded " + 
      " getQueryList - userId, sessId =" + userId + " " + sessId);
    Vector v = fcm.getQueryList(userId);
    // An empty list is read as a user with no folder setup yet, so addFolderUser runs with the
    // module locale and the list is read again.
    if(v.isEmpty())
    {
         DebugOutput.log(debugSubsystem, 0,  
            "FolderSessionModule.addFolderSession vector null =" + v);
         addFolderUser(user,myLocale);
         // This compares the static success field, not the code addFolderUser just returned.
         if(success == 20)
           DebugOutput.log(debugSubsystem, 0,   "FolderSessionModule.addCallBack Folder Error Favorites");
         v = fcm.getQueryList(userId);       
    }
    if(success == 10)
    {
        DebugOutput.log(debugSubsystem, 0,   "FolderSessionModule.addFolderSession Folder Error Favorites");
    }
    int status = 0;
    int critStatus = 0;
    Integer sessIdInit = new Integer(normal);
    DebugOutput.log(debugSubsystem, 20,   
      "FolderSessionModule.addFolder - user" + userId);
    int pollingRate = 5;
     Enumeration all = null;
    int cnt = 1; // will always be 1
    String folderName = null;
    String userName = user.getNameString();
   
    try
    {
         // The favorites folder's menu id is "MyFavorites." followed by the user's name string. A
         // blank or null name leaves the id null.
         if(userName == null || userName.trim().equals(""))
             folderName = null;
         else
             folderName = "MyFavorites".concat(".").concat(userName);
    } 
    catch(NullPointerException ex)
    {
    
    }
    DefaultMutableTreeNode start = MenuApi.findMenu(folderName);  
    if(start != null)
    {
      all = start.breadthFirstEnumeration();
      // Each view under the folder is counted once for this session. fqm hears about a view only
      // when this is the user's first session watching it.
      getViewsToAdd(all, userId, myLocale);
    }
      
   return success;
  }

  /**
   * Called when a session closes. Every query view under the user's favorites folder loses one
   * watcher, and fqm is asked to drop views whose count reaches zero. The fcm query list is used
   * only for logging here. Returns the static success field.
   */
  public int deleteFolderSession(int sessId, MxUser user)
  {
    int  userId = user.getUserId();
    DebugOutput.log(debugSubsystem, 30, 
      "FolderSessionModule.session_Deleted userId" + userId);
    Vector v = fcm.getQueryList(userId);
    if(success == 10)
    {
        DebugOutput.log(debugSubsystem, 10, 
           "FolderSessionModule.session_Deleted Folder Error Favorites");
    }
    DebugOutput.log(debugSubsystem, 30 , 
           "FolderSessionModule.session_Deleted v.size" + v.size());
   
    int pollingRate = 5;
    Vector QueryList = new Vector();
    int cnt = 1; // will always be 1
    String folderName = null;
    String userName = user.getNameString();
    try
    {
         if(userName == null || userName.trim().equals(""))
             folderName = null;
         else
             folderName = "MyFavorites".concat(".").concat(userName);
    } 
    catch(NullPointerException ex)
    {
    
    }  
    Enumeration all = null;
    DefaultMutableTreeNode start = MenuApi.findMenu(folderName);
    if(start != null)
    {
      all = start.breadthFirstEnumeration();
      // cnt is 1 because exactly one session is closing, the mirror of the single increment in
      // addFolderSession.
      getViewsToDelete(all, userId, cnt, myLocale);
    }
      
    return success;
  }


  /**
   * Builds a list of the current QueryStatus for each view id that fcm holds for the user. The
   * policy type comes from the view, and the polling rate is fixed at 5.
   */
  public Vector getQueryList(int userId)
  {
    int status = 0;
    int critStatus = 0;
    int pollingRate = 5;
    int policyType = 0;
    Vector v1 = fcm.getQueryList(userId);
    Vector vRet = new Vector();
    for(int index=0; index< v1.size();index++)    
    {
      Integer IviewId = (Integer)v1.elementAt(index);
      policyType = View.getView(IviewId.intValue()).getViewTypeInt();
      QueryStatus qStatus = fstm.retrieveQueryStatus(IviewId, 
         userId, pollingRate, policyType);
      // Views with no status in fstm are left out, so the result can be shorter than the user's
      // query list.
      if(qStatus != null)
      {
        vRet.addElement(qStatus);
        DebugOutput.log(debugSubsystem, 10 , 
          "FolderSessionModule.getQueryList: viewId, qStatus, criticalstat = " +
          qStatus.getViewId() + " " + qStatus.getStatus() + " " + qStatus.getCriticalStatus());
      }
    }
    DebugOutput.log(debugSubsystem, 20, 
      "FolderSessionModule.getQueryList, vector size= " + vRet.size());
    return vRet;
  }

  /**
   * The query list is read before fcm.deleteFolderUser, while the user's view ids can still be
   * looked up. Each view's status entry is then reduced by 1. The hUser counts and fqm are left as
   * they were. Returns fcm's code from the user delete.
   */
  public int deleteFolderUser(MxUser user, int userId, Locale locale)
  {
    Vector v = fcm.getQueryList(userId);
    int success = fcm.deleteFolderUser(user, locale);

    int max = v.size();
    int sessionId = 0;
    int policyType = 0;
    Vector QueryList = new Vector();
    DebugOutput.log(debugSubsystem, 10, 
      "FolderSessionModule.deleteFolderUser "  + max);
    for(int i = 0; i < max; i++)
    {
          // delete status
        Integer IviewId = (Integer)v.elementAt(i);
        int viewId = IviewId.intValue();
        int cnt = 1;
        policyType = View.getView(viewId).getViewTypeInt();
        fstm.deleteQueryStatus(viewId, userId, pollingRate, policyType, cnt); 
        DebugOutput.log(debugSubsystem, 10,  
           "FolderSessionModule.deleteFolderUser success" + success);
    }
          
    return success;
  }


  /**
   * Returns fcm's code unchanged; 20 is only logged.
   */
  public int addFolderUser(MxUser user, Locale locale)
  {
    DebugOutput.log(debugSubsystem, 10,  
            "FolderSessionModule.addCallBack userId" + user);
    int success = fcm.addFolderUser(user, locale);
    if(success == 20)
    {
        DebugOutput.log(debugSubsystem, 10,  
	      "FolderSessionModule.addCallBack Folder Error Favorites");
    }
    return success;
  }

  /**
   * Turns each admin query recorded for the user into a DeleteQueryInfo and removes them all
   * through deleteFolderQuery. The return value is always 0, because the code from
   * deleteFolderQuery is not passed back.
   */
  public int updateFolderUser(MxUser user, int userId, Locale locale)
  {
  
  int rsuccess = 0;
  int cnt = 0;
  int success = 0;
  DeleteQueryInfo dqi = null;
  Vector v = fcm.getAdminQueriesForUser(userId);
  int  max = v.size();
  Vector QueryList = new Vector();
  DebugOutput.log(debugSubsystem, 10,  
     "FolderSessionModule.updateFolderQuery - max " + max +  " userId" + userId);
  for(int i = 0; i < max; i++)
  {
    AdminQueryList aqList = (AdminQueryList)v.elementAt(i);
       dqi = new DeleteQueryInfo(aqList.getMenuId(), 
                           aqList.getViewId(), userId, locale);
   QueryList.add(dqi);
  }
  deleteFolderQuery(QueryList);
  return success;
 }
  
  /**
   * Looks the user up by id through the default user controller and returns null if the lookup
   * throws MxException.
   */
  private MxUser getUser(int userId)
  {
    MxUser user = null;
    try
    {
       MxObjectID uID = new MxObjectID(new MxUser(), userId);
       user = MxUserController.getDefaultController().getUser(uID);
     }
     catch (MxException e)
     {
        user = null;
     }
     return user;
  }
  
   /**
    * Returns fcm's code from updating the show-status flag of the query menu entry.
    */
   public int updateShowStatus(String queryMenuStr, int newShowStatus, int userId)
   {
  	   int success = 0;
  	   success = fcm.updateShowStatusFlag(queryMenuStr, newShowStatus, userId);
  	   return success;
   }
}
