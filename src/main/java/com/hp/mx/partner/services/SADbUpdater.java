/*
 * Writes one service notice row to the ServiceNotices table, choosing an insert, an update or a
 * delete from the status object's DB status code. A ServStatusObject must be handed in through
 * setServiceEvent before the automation engine calls determineOutputState, which reads it, takes a
 * pooled connection, runs the statement and releases the connection in its finally block. The
 * method returns false only when the incoming path reports a cancelled task; database errors are
 * logged and the automation still continues on the good path.
 */
package com.hp.mx.partner.services;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An Automatable that inserts, updates or deletes the service notice
 * held in the ServiceNotices table.
 */

public class SADbUpdater extends ManagementAutomatableAdapter {

  private ServStatusObject ServStatus;
  public static DebugSubsystem Services = DebugOutput.getDebugSubsystem("Services");
  /**
   * Copied from the status object on each determineOutputState call, so it reflects the notice
   * most recently handed in.
   */
  public int ServiceDBStatus;

  public String ComponentName()
  {
    return new String("Service DB Update");
  }

  /* Doubles single quotes so a value can sit inside a quoted SQL literal */
  private static String sqlQuote(Object value)
  {
    // String.valueOf turns a null value into the text "null" instead of throwing; for example it's
    // becomes it''s, so the SQL literal 'it''s' reads back as it's.
    return String.valueOf(value).replace("'", "''");
  }

  /* Actually decide where the AutomationEvent travels */
  public boolean determineOutputState(boolean comingFromPath)
  {
    /* determineOutputState returns true to indicate that the automation
       will continue processing */

    /* Return true if going to the good path */
    returnTrue:
    {
     /* Return false if going to the bad path */
     returnFalse:
     {

       /* If no task was completed coming in here, then return false.
          This most commonly occurs if a task has been stopped or cancelled. */
       if (!comingFromPath)
         {
           DebugOutput.log(Services,15, "DBUpadter:Service Notification task was cancelled..");
           break returnFalse;
         }

       // All handles start null so the finally block can tell which were opened and close only
       // those.
       String seqnum = null;	ResultSet rs = null; Statement Stmt = null; Connection con = null;
       ServiceDBStatus = ServStatus.getServiceDBStatus();
       try {
         con = DatabaseManager.getDefaultDatabase().getConnection("protocol.Operation.Services.SADbUpdater:98");
         // The three status codes are checked in turn; the insert writes every column from the
         // status object, with the provider ID looked up from the provider name.
         if (ServiceDBStatus == Service.SERVICENOTICEINIT)
            {
             Stmt = con.createStatement();
             Stmt.executeUpdate ("INSERT INTO ServiceNotices (NoticeID,ProviderID,ServiceID,SequenceNumber,EventStatus,EventURL) " +
                     "VALUES (" + "'" + ServStatus.getNoticeID() + "'" + ", " +
                                  "'"+ ServStatus.getnProviderID(ServStatus.getProviderName()) + "'" + ", " +
                                  "'"+ sqlQuote(ServStatus.getServiceID()) + "'" + ", " +
                                  "'"+ ServStatus.getSeqNumber() + "'" + ", " +
                                  "'" + ServStatus.getServiceStatus() + "'" + ", " +
                                  "'" + sqlQuote(ServStatus.getEventURL()) + "'" +  ");");
                   DebugOutput.log(Services,15, "DBUpadter:Insert ServiceNotices NoticeID="+ServStatus.getNoticeID());
            }
            else if (ServiceDBStatus == Service.SERVICENOTICEUPDATE)
               {
                 Stmt = con.createStatement();
                 rs = Stmt.executeQuery ("select SequenceNumber from ServiceNotices " +
                               "where NoticeID = '"+ServStatus.getNoticeID()+"' ;");
                 // Only the first matching row is read; if no row exists for this notice ID,
                 // nothing is written.
                 if (rs.next()) {
                   seqnum = rs.getString(1);
                   // A null or empty stored sequence number skips the update entirely.
                   if (seqnum != null && seqnum.length() > 0)   {
                      seqnum = seqnum.trim();
                      long lseqnum = Long.parseLong(seqnum);
                      // Updates only move forward: with a stored SequenceNumber of 4, an incoming
                      // 5 rewrites the row while an incoming 4 or 3 is dropped, so an older status
                      // arriving late cannot overwrite a newer one.
                      if (lseqnum < ServStatus.getSeqNumber())
                         {
                         Stmt.executeUpdate ("UPDATE ServiceNotices SET " +
                                 "EventStatus = '"+ServStatus.getServiceStatus()+"', " +
                                 "EventURL = '"+sqlQuote(ServStatus.getEventURL())+"', " +
                                 "ServiceID = '"+sqlQuote(ServStatus.getServiceID())+"', " +
                                 "SequenceNumber ='"+ServStatus.getSeqNumber()+"' "+
                                 "WHERE NoticeID = '"+ServStatus.getNoticeID()+"';");
                         DebugOutput.log(Services,15, "DBUpadter:UpDate ServiceNotices NoticeID="+ServStatus.getNoticeID()+"Status="+ServStatus.getServiceStatus());
                         }
                      }
                    }
                  // Closed and nulled here so the finally block does not close it a second time;
                  // the same holds for Stmt below.
                  rs.close(); rs = null;
               }
               else if (ServiceDBStatus == Service.SERVICENOTICEDELETE)
                  {
                     Stmt = con.createStatement();
                     Stmt.executeUpdate("DELETE FROM ServiceNotices " +
                             "WHERE NoticeID ='"+ServStatus.getNoticeID()+"';");
                    DebugOutput.log(Services,15, "DBUpadter:Delete ServiceNotices NoticeID="+ServStatus.getNoticeID()); }
            Stmt.close();Stmt = null;
         } catch (SQLException e) {   DebugOutput.log(Services,15, "***** DBUpadter:Excception in SADbUpdater 1.\n"); }
                       finally
                       { try {  if (rs   != null) rs.close(); if (Stmt != null) Stmt.close(); } catch (Exception e) {DebugOutput.log(Services, 15, "***** DBUpadter:Excception in SADbUpdater close stmt.\n");}
                       // Runs in finally, so the connection returns to the default database even
                       // after an SQL error.
                       try {  if (con != null)  DatabaseManager.getDefaultDatabase().releaseConnection( con );  } catch (Exception e) {}  }
    // Reached after both success and a logged SQLException, so a failed database write does not
    // stop the automation.
    break returnTrue;
     }

    return false;
    }

   return true;
  }

  public void destroy()
  {
  }

  public void start()
  {
    super.start();
  }

  public void stop()
  {
    super.stop();
  }

  /**
   * Sets the service status to be written to the database.
*/
  public void setServiceEvent(ServStatusObject sEvent)
  {
    // Must be called before determineOutputState, which reads this object without a null check.
    ServStatus = sEvent;
  }

}
