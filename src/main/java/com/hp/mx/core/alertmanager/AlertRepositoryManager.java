/*
 * Reads and writes alert types in the noticeType table and alerts in the notices table over JDBC,
 * using the default database. Each method takes its own connection and most return it in a finally
 * block, so calls share only the static debug channel and need no particular order.
 * resetPendingEvents is the exception: it makes one DatabaseUtils update that moves InProgress
 * rows to Active. SQL failures are logged and rethrown wrapped in MxDBOperationFailedException(5,
 * ...). Severities, states and privileges are stored as their integer codes, and null severity or
 * privilege values are written as fixed defaults.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.repository.MxDBOperationFailedException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.utilities.ErrorLogger;
import com.hp.mx.core.utilities.TableIndexer;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.DatabaseUtils;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * <p>A helper class for the notice repository manager</p>
 *
 */

public class
AlertRepositoryManager {
  /**
   * Shared by all methods: row-level problems are logged at level 5, and the exception trace
   * follows through exception().
   */
  private static final DebugSubsystem myDebug			     = DebugOutput.getDebugSubsystem("AlertManager");

  /**
   * Protected, so only classes in this package or subclasses can create an instance.
   */
  protected
  AlertRepositoryManager()
  {
  }

/**
 * Load the list of notice/event types from the database into persistent objects
 *
 */
  protected List
  loadAllEventTypes()
    throws MxDBOperationFailedException
  {
    Statement stmt                   = null;
    ResultSet rs                     = null;
    Connection c                     = null ;
    AlertTypeObject newAlertType     = null;
    List theLoadedAlertTypeList       = null;

    // The capacity of 1000 only presizes the list. It grows past that, and an empty table yields
    // an empty list rather than null.
    theLoadedAlertTypeList =  new ArrayList(1000);

    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepostioryManager.loadAllEventTypes()");
      stmt = c.createStatement();
      // The getString and getInt indexes 1 to 9 in the loop below follow this select list, so
      // adding or reordering columns means updating every index. RTRIM strips trailing padding
      // from the text columns.
      rs = stmt.executeQuery("select GUID, RTRIM(typeIdStr), RTRIM(category), RTRIM(dispHandler), RTRIM(rxHandler), defaultSeverity, privilige, serviceEnable, providerId from noticeType") ;

      while (rs.next() == true ) {
        newAlertType = new AlertTypeObject();
        // Any exception while converting one row is logged and only that row is skipped, so the
        // returned list can hold fewer types than the table.
        try {
          newAlertType.setGUID(new MxGUID(rs.getString(1)));
          newAlertType.setTypeIdStr(rs.getString(2));
          newAlertType.setAlertCategory(rs.getString(3));
          newAlertType.setHandlerClassName(rs.getString(4));
          newAlertType.setRxRuleHandlerClassName(rs.getString(5));
          //
          // Severity lookup, null if the value is unknown
          //
          AlertSeverity ns =  AlertSeverity.getSeverity(rs.getInt(6));
          // Codes 0 (Unknown) and 2 (Warning) are registered as disabled in AlertSeverity, so they
          // come back null like any unknown code. insertAlertType and modifyAlertType later write
          // a null severity as INFORMATIONAL, code 100.
          newAlertType.setDefaultSeverity(ns);
          int tmpPrivLev = rs.getInt(7);
          // A stored 0 means no privilege and becomes null. This mirrors insertAlertType and
          // modifyAlertType, which write 0 for a null privilege, so the value round-trips.
          if(tmpPrivLev == 0) {
            newAlertType.setPrivilegeLevel(null);
          } else {
            MxSubjectPrivilege mxPriv = new MxSubjectPrivilege(tmpPrivLev);
            newAlertType.setPrivilegeLevel(mxPriv);
          }
          newAlertType.setServiceEnable(rs.getInt(8));
          newAlertType.setProviderId(rs.getInt(9));
          // Reached only after every setter for the row has succeeded, so no half-filled type is
          // added.
          theLoadedAlertTypeList.add( newAlertType);
        } catch (Exception ex ) {
          myDebug.log(5, "Error loading alert type " + ex);
          myDebug.exception(ex);
        }
      }
      // Runs once, after the whole result set is read, with the AlertType resource name and the
      // English locale. Its return value is not kept.
      ApiUtility.getResourceClassBundle("AlertType", "en");
		}
   // Catch any errors during the read and report them as a DB operation failure
    catch ( SQLException sqle ) {
      myDebug.log(5, "read/load alert type  exception is: ");
      myDebug.exception(sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
    }
    finally {
      // Close errors are ignored so they cannot replace an exception already leaving the try
      // block. The connection is released in its own try, so it is returned even if closing the
      // statement fails.
      try { if (rs != null) { rs.close(); } if (stmt != null) { stmt.close(); } } catch (SQLException s) {};
      try { DatabaseManager.getDefaultDatabase().releaseConnection(c); } catch (SQLException s) {};
    }
    return theLoadedAlertTypeList;
  }

  /**
   * Set any notices with the state of 'InProgress' to 'Active' on startup
   *
   */
  protected void
  resetPendingEvents()
  {
    //
    // Set any notices with 'InProgress' to the active state.
    //
    DatabaseUtils.executeUpdate("update notices set state = " + AlertState.ACTIVE.getEventStateId() + " where state = " + AlertState.INPROGRESS.getEventStateId());
  }

  /**
   * Insert a new alert type into the database
   *
   */
  protected void
  insertAlertType(AlertTypeObject alertTypeToInsert)
    throws MxPersistentDataException
  {
    Connection c      = null;
    PreparedStatement stmt    = null;

    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.insertAlertType()");

      StringBuffer sb = new StringBuffer();
      sb.append("insert into noticeType ");
      // Only the five string columns are bound parameters. The key and the numeric columns are
      // spliced in as literals. For example, key 42, null severity, serviceEnable 1, providerId 0
      // and null privilege give "values (?, 42, ?, ?, ?, ?, 100, 1, 0, 0)".
      sb.append("(GUID, noticeType, typeIdStr, category, dispHandler, rxHandler, defaultSeverity, serviceEnable, providerId, privilige)");
      sb.append(" values (?, ");
      sb.append(alertTypeToInsert.getKey());
      sb.append(", ?, ?, ?, ?, ");
      String rxHandler;
      // A missing rx handler is stored as an empty string, not as SQL null.
      if(alertTypeToInsert.getRxRuleHandlerClassName() == null) {
        rxHandler = "";
      } else {
        rxHandler = String.valueOf(alertTypeToInsert.getRxRuleHandlerClassName());
      }
      // A null default severity is written as INFORMATIONAL (100), matching modifyAlertType.
      if(alertTypeToInsert.getDefaultSeverity() != null)
        sb.append(alertTypeToInsert.getDefaultSeverity().getNoticeSeverity()) ;
      else {
        sb.append(AlertSeverity.INFORMATIONAL.getNoticeSeverity());
      }
      sb.append(", ");
      sb.append(alertTypeToInsert.getServiceEnable());
      sb.append(", ");
      sb.append(alertTypeToInsert.getProviderId());
      sb.append(", ");
      {
      // A null privilege is written as 0, which loadAllEventTypes reads back as null.
      int priv = 0;
      if (alertTypeToInsert.getPrivilegeLevel() != null ) {
        priv = alertTypeToInsert.getPrivilegeLevel().getPrivilegeCode();
      }
      sb.append(priv);
      }
      sb.append(")");
      stmt = c.prepareStatement(sb.toString());
      // The GUID must be set, because toString is called on it directly. The other strings go
      // through String.valueOf, so a null type id, category or handler is stored as the text
      // "null".
      stmt.setString(1, alertTypeToInsert.getGUID().toString());
      stmt.setString(2, String.valueOf(alertTypeToInsert.getTypeIdStr()));
      stmt.setString(3, String.valueOf(alertTypeToInsert.getAlertCategory()));
      stmt.setString(4, String.valueOf(alertTypeToInsert.getHandlerClassName()));
      stmt.setString(5, rxHandler);
		stmt.executeUpdate();
		}
    catch ( SQLException sqle )
    {
      // Logged with the type id before wrapping, so the failing type can be identified from the
      // error log.
      ErrorLogger.logError("ALERTMANAGER", "ADDINGALERTTYPE", alertTypeToInsert.getTypeIdStr() + " Error:" + sqle.toString());
      myDebug.exception(sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
   }
    finally
    {
      try { if (stmt != null) { stmt.close(); }  } catch (SQLException s) {};
      try { if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); } } catch (SQLException s) {};
    }
   }

  /**
   * Modify an existing alert type in the database
   *
   */
  protected void
  modifyAlertType(AlertTypeObject alertTypeToModify)
    throws MxPersistentDataException
  {
    Connection c      = null;
    PreparedStatement stmt    = null;

    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.modifyAlertType()");

      StringBuffer sb = new StringBuffer();
      sb.append("update noticeType SET ");
      //
      // The key and the typeIdStr are not modified. The GUID remains the same
      //
      sb.append("  category = ?");
      sb.append(", dispHandler = ?");
      sb.append(", rxHandler = ?");
      // Same empty-string rule as insertAlertType, so a cleared rx handler replaces any stored
      // one.
      String rxHandler;
      if(alertTypeToModify.getRxRuleHandlerClassName() == null) {
        rxHandler = "";
      } else {
        rxHandler = String.valueOf(alertTypeToModify.getRxRuleHandlerClassName());
      }
      sb.append(", defaultSeverity= ");
      // A null severity falls back to code 100. A Major type with key 42 yields "...
      // defaultSeverity= 4, serviceEnable = 1, providerId = 0, privilige = 0 where noticeType =
      // 42".
      if(alertTypeToModify.getDefaultSeverity() == null)
        sb.append(AlertSeverity.INFORMATIONAL.getNoticeSeverity());
      else {
        sb.append(alertTypeToModify.getDefaultSeverity().getNoticeSeverity());
      }
      sb.append(", serviceEnable = ");
      sb.append(alertTypeToModify.getServiceEnable());
      sb.append(", providerId = ");
      sb.append(alertTypeToModify.getProviderId());
      sb.append(", privilige = ");
      {
      int priv = 0;
      if (alertTypeToModify.getPrivilegeLevel() != null) {
        priv = alertTypeToModify.getPrivilegeLevel().getPrivilegeCode();
      }
      sb.append(priv);
      }
      // If no row has this key, the update affects nothing and no error is raised.
      sb.append(" where noticeType = ");
      sb.append(alertTypeToModify.getKey());

      stmt = c.prepareStatement(sb.toString());
      // Parameters 1 to 3 follow the order of the category, dispHandler and rxHandler placeholders
      // built above.
      stmt.setString(1, String.valueOf(alertTypeToModify.getAlertCategory()));
      stmt.setString(2, String.valueOf(alertTypeToModify.getHandlerClassName()));
      stmt.setString(3, rxHandler);
      stmt.executeUpdate();
		}
    catch ( SQLException sqle )
    {
      ErrorLogger.logError("ALERTMANAGER", "MODALERTTYPE", alertTypeToModify.getTypeIdStr() + " Error:" + sqle.toString());
      myDebug.exception(sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
   }
    finally
    {
      try { if (stmt != null) { stmt.close(); }  } catch (SQLException s) {};
      try { if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); } } catch (SQLException s) {};
    }
 }

  /**
   * Remove an alert type from the database
   *
   */
  protected void
  removeAlertType(AlertTypeObject alertTypeToRemove)
    throws MxPersistentDataException
  {
    Connection c      = null;
    Statement stmt    = null;
    ResultSet rs      = null;

    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("AlertTypeManager.removeAlertType()");
      stmt = c.createStatement();
      int noticeType           =  -1;
      // Deletes only the type row, by its integer key. Alerts of this type in notices are left in
      // place; removeAlertsAllOfType removes those.
      stmt.executeUpdate("delete from noticeType where noticeType  = " + alertTypeToRemove.getKey());
      stmt.close();
      // Nulled after closing so the finally block does not close it a second time.
      stmt = null;
    }
    catch ( SQLException sqle ) {
      ErrorLogger.logError("NOTICEAPI", "REMOVINGNOTICETYPE", alertTypeToRemove.getKey() + " Error:" + sqle.toString());
      myDebug.exception(sqle);
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
    }
    finally {
      try { if (rs != null) { rs.close() ; } if (stmt != null) { stmt.close(); } } catch (SQLException s) {};
      try { if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); } } catch (SQLException s) {};
    }
  }

  /**
   * Add a new alert into the database
   *
   */
  protected void
  insertAlert(AlertObject alertToInsert)
    throws MxPersistentDataException
  {
    Connection c      = null;
    PreparedStatement stmt    = null;

    try {

      // The new id is set on the object before the insert runs. After an SQLException, the object
      // therefore still carries an id with no matching row.
      int newNoticeId = TableIndexer.getNextIndex("alertId");

      c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepostitoryManager.insertAlert()");
      alertToInsert.setId(newNoticeId);
      StringBuffer sb = new StringBuffer(250);
      // One GMT instant fills Generated, LastModified and timestamp, as well as the object's own
      // fields, so all of them hold the same millisecond value.
      Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      alertToInsert.setLastModified(now);
      alertToInsert.setGenerated(now);
      sb.append("insert into notices  ");
      sb.append("(NoticeId, State, NoticeType, NoticeSeverity, DeviceKey, Generated, LastModified, timestamp, JobId, AssignedTo, Comments) ");
      sb.append("values (");
      sb.append(newNoticeId);
      sb.append(",");
      sb.append(alertToInsert.getState());
      sb.append(",");
      sb.append(alertToInsert.getType());
      sb.append(",");
      // The severity must be non-null here. Unlike the alert-type methods, there is no
      // INFORMATIONAL fallback.
      sb.append(alertToInsert.getSeverity().getNoticeSeverity());
      sb.append(",");
      sb.append(alertToInsert.getDeviceKey());
      sb.append(",");
      sb.append(now.getTimeInMillis());
      sb.append(",");
      sb.append(now.getTimeInMillis());
      sb.append(",");
      sb.append(now.getTimeInMillis());
      // JobId is the only bound parameter. AssignedTo and Comments start as a single space. For
      // example, id 17 gives "values (17,2,42,4,9,t,t,t, ?,' ',' ')", with t being the same
      // millisecond value three times.
      sb.append(", ?,' ',' ')");

      stmt = c.prepareStatement(sb.toString());
      // A null job id is stored as the text "null" by String.valueOf.
      stmt.setString(1, String.valueOf(alertToInsert.getRelatedJobId()));
      stmt.executeUpdate();

		}
    catch ( SQLException sqle )
    {
      ErrorLogger.logError("ALERTDB", "ADDINGALERT", alertToInsert.getType() + " Error:" + sqle.toString());
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
   }
    finally
    {
      try { if (stmt != null) { stmt.close(); }  } catch (SQLException s) {};
      try { if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); } } catch (SQLException s) {};
    }
   }

  /**
   * Update a notice/event in the DB
   *
   */
  protected void
  updateAlert(AlertObject alertToModify)
    throws MxDBOperationFailedException
  {
    Connection c     = null ;
    PreparedStatement stmt   = null;

    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.updateEvent()");
      StringBuffer sb = new StringBuffer(250);
      Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      sb.append("update notices  ");
      sb.append("Set State = ");
      sb.append(alertToModify.getState());
      sb.append(", NoticeSeverity =");
      sb.append(alertToModify.getSeverity().getNoticeSeverity());
      // This is the statement's only placeholder, bound as parameter 1 below.
      sb.append(", JobId = ?");
      sb.append(", LastModified = ");
      sb.append(now.getTimeInMillis());
      sb.append(", timestamp = ");
      sb.append(now.getTimeInMillis());
      // The object's last-modified time changes before the update runs, so it keeps the new time
      // even if the update fails.
      alertToModify.setLastModified(now);
      // Cleared is stamped only on the first update that finds state 5 (CLEARED) and no cleared
      // time. Later updates of an already cleared alert keep the original time.
      if (alertToModify.getState() == AlertState.CLEARED.getEventStateId() && alertToModify.getClearedTime() == null) {
        sb.append(", Cleared = ");
        sb.append(now.getTimeInMillis());
        alertToModify.setClearedTime(now);
      }
      sb.append(", AssignedTo = '");
      // AssignedTo and Comments are passed through InvalidCharCheck.sqlSafeThis and then placed
      // between single quotes as literals.
      sb.append(InvalidCharCheck.sqlSafeThis(alertToModify.getAssignedTo()));
      sb.append("', Comments = '");
      sb.append(InvalidCharCheck.sqlSafeThis(alertToModify.getComments()));
      sb.append("' where noticeId = ");
      sb.append(alertToModify.getId());
      stmt = c.prepareStatement(sb.toString());
      stmt.setString(1, String.valueOf(alertToModify.getRelatedJobId()));
      stmt.executeUpdate();
		}
    // Catch any errors during the update and report them as a DB operation failure
    catch ( SQLException sqle ) {
      ErrorLogger.logError("ALERTDB", "UPDATEALERT", alertToModify.getType() + " Error:" + sqle.toString());
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
    }
    finally
    {
      try { if (stmt != null) { stmt.close(); }  } catch (SQLException s) {};
      try { if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); } } catch (SQLException s) {};
    }
   }

  /**
   * Remove all notices/events of the given type from the DB, and call the handler method deleteNotices if a handler is present
   *
   */
  protected void
  removeAlertsAllOfType(int alertType, NoticeHandlerInterface handler)
    throws MxPersistentDataException
  {
    Connection c      = null;
    Statement stmt    = null;
    ResultSet rs      = null;

    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.removeAlert()");
      stmt = c.createStatement();
      StringBuffer sb = new StringBuffer(100);
      // The ids must be read before the delete below, because the rows and their ids are gone
      // afterwards. With a null handler, the select is skipped entirely.
      if (handler != null) {
        sb.append("select noticeId from notices where noticeType = ");
        sb.append(alertType);
        rs = stmt.executeQuery(sb.toString());
        while (rs.next() == true ) {
          int alertId = rs.getInt(1);
          // Called once per matching alert id. Any non-SQL exception from the handler propagates
          // unwrapped and skips the delete, but the finally block still returns the connection.
          handler.deleteNotices(alertId);
        }
        rs.close();
      }
      // Clears the select text so the delete does not append to it. Type 42 gives "delete from
      // notices where noticeType = 42".
      sb.setLength(0);
      sb.append("delete from notices where noticeType = ");
      sb.append(alertType);

      // The same statement is reused after its result set was closed above.
      stmt.executeUpdate(sb.toString());

		}
    catch ( SQLException sqle )
    {
      ErrorLogger.logError("ALERTDB", "REMOVEALERT", alertType + " Error:" + sqle.toString());
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
   }
    finally
    {
      try { if (stmt != null) { stmt.close(); }  } catch (SQLException s) {};
      try { if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); } } catch (SQLException s) {};
    }
   }

  /**
   * Remove a single notice/event from the DB
   *
   */
  protected void
  removeAlert(AlertObject alertToRemove)
    throws MxPersistentDataException
  {
    Connection c      = null;
    Statement stmt    = null;

    try {
      c = DatabaseManager.getDefaultDatabase().getConnection("AlertRepositoryManager.removeAlert()");
      stmt = c.createStatement();
      StringBuffer sb = new StringBuffer(100);
      sb.append("delete from notices where noticeId = ");
      // Deletes by id only and, unlike removeAlertsAllOfType, makes no handler call.
      sb.append(alertToRemove.getId());

      stmt.executeUpdate(sb.toString());

		}
    catch ( SQLException sqle )
    {
      ErrorLogger.logError("ALERTDB", "REMOVEALERT", alertToRemove.getType() + " Error:" + sqle.toString());
      MxDBOperationFailedException perEx = new MxDBOperationFailedException(5,sqle);
      throw perEx;
   }
    finally
    {
      try { if (stmt != null) { stmt.close(); }  } catch (SQLException s) {};
      try { if (c != null) { DatabaseManager.getDefaultDatabase().releaseConnection(c); } } catch (SQLException s) {};
    }
   }

}
