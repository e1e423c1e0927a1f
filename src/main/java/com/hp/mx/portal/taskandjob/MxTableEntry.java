/*
 * Shared helpers for building task and job table cells. The constructor takes the user's job
 * client, locale and time zone from the login bean. With these it prepares a date formatter and a
 * resource bundle, which the protected methods and subclasses then use. The helpers produce
 * sortable HTML cell text and a short date-time string, and check whether a job is still running.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.dtf.sshClient.MxInvalidJobIDException;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.text.DateFormat;
import java.util.Date;

public class MxTableEntry
{
   // class local variables
   protected MxLoginBean myLoginBean = null;

   protected MxTaskAndJobResourceBundle myRB = null;
   
   protected MxJobClient myJobClient = null;

   protected MxDateAndTime myDateAndTime = null;

   // constructor
   public MxTableEntry( MxLoginBean loginBean ) 
   {
      myLoginBean = loginBean;
      myJobClient = myLoginBean.getJobCtlr();
      myDateAndTime = new MxDateAndTime(myLoginBean.getLocale(), myLoginBean.getTimeZone());
      myRB = new MxTaskAndJobResourceBundle(myLoginBean.getLocale());
   }
   
   /**
    * The empty anchor's `href` holds the anchor text plus `uniqueID`, so cells with equal visible
    * text still produce different strings. For example, `Job1`, `42` and null give `<html><a
    * href='Job142'></a>Job1</html>`.
    */
   protected String getUniqueSortingTag( String columnData, String uniqueID, String prominentColumnData )
   {
      StringBuffer buf = new StringBuffer( 100 );
     
      buf.append( "<html>" );
      buf.append( "<a href='" );
      
      if( prominentColumnData == null )
      {
         buf.append( columnData );
      }
      else // allow for case where anchor and column data are different
      {
         buf.append( prominentColumnData );
      }
      
      buf.append( uniqueID );
      buf.append( "'>" );
      buf.append( "</a>" );
      buf.append( columnData );
      buf.append( "</html>" );

      return buf.toString();
   }

   /**
    * Joins the short-style date and the short-style time with ` - `, using the login user's locale
    * and time zone.
    */
   protected String buildDateTimeString( Date date )
   {
      StringBuffer str = new StringBuffer( 100 );
 
      str.append( myDateAndTime.getFormattedDateString( date, DateFormat.SHORT ) );  
      str.append( " - " );  
      str.append( myDateAndTime.getFormattedTimeString( date, DateFormat.SHORT, false ) );  
   
      return str.toString();
   }

   /**
    * True only when the state lookup succeeds and the state is not terminal. An unknown job ID, or
    * any other error (which is printed), gives false.
    */
   protected boolean isJobRunning( String jobID )
   {
      boolean running = false;
      try
      {
         MxJobState_t tState = myJobClient.getJobState( jobID );
         if( !tState.isTerminal() )
         {
            running = true;
         }
      }
      catch( MxInvalidJobIDException ex )
      {
	//ignore this; if job not found it must be finished
      }
      catch( Throwable e )
      {
System.out.println( new StringBuffer().append( "myJobClient.getJobState() failed: " ).append( e ).toString() );
e.printStackTrace();
      }

      return running;
   }
}
