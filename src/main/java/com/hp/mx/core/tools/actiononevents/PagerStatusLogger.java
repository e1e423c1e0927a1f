/*
 * Reads one output stream of a paging process line by line on its own thread and logs each line.
 * For the error stream it also turns each line into a task result record. Pager creates two of
 * these per process, one for each stream.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.taskmanager.AutomationTaskStatus;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

class PagerStatusLogger extends Thread {
	 protected static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("ActionOnEvents");
	 InputStream istream;
	 boolean isCerr;
	
	 PagerStatusLogger ( InputStream istream, boolean isCerr ) {
		 this.istream = istream;
		 this.isCerr = isCerr;
	 }
	
	 public void run() {
		 try {
			 InputStreamReader isr = new InputStreamReader(istream);
			 BufferedReader br = new BufferedReader(isr);
			 String line=null;
			 // readLine returns null at end of stream, once the process closes its side, and the
			 // thread then ends.
			 while ( (line = br.readLine()) != null) {
				 if (isCerr) {
					 updateStatus(line) ;
				 }
				 myDebug.log(15, "paging.exe: " + line );

			 }
		 }
		 catch (IOException e) {
			 e.printStackTrace() ;
		 }
	 }
	 // Status lines have the form jobId|noticeId|messageId|phone|pin|status
	 private synchronized void updateStatus( String statusLine) {
		 String jobId = "" ;
		 String noticeId = "" ;
		 String messageId = "" ;
		 String phone = "" ;
		 String pin = "" ;
		 String status = "" ;
		
		 StringBuffer details = new StringBuffer(64) ;
		 // StringTokenizer skips empty fields, so "J|7||555|12|FAILED" yields five tokens:
		 // messageId becomes "555", pin becomes "FAILED", and status stays empty. Any field with
		 // no token keeps "".
		 StringTokenizer st = new StringTokenizer(statusLine, "|");
		 if ( st.hasMoreElements()) {
			 jobId = (String ) st.nextElement();
		 }
		 if ( st.hasMoreElements()) {
			 noticeId = (String ) st.nextElement();
		 }
		 if ( st.hasMoreElements()) {
			 messageId = (String ) st.nextElement();
		 }
		 if ( st.hasMoreElements()) {
			 phone = (String ) st.nextElement();
		 }
		 if ( st.hasMoreElements()) {
			 pin = (String ) st.nextElement();
		 }
		 if ( st.hasMoreElements()) {
			 status = (String ) st.nextElement();
		 }
		 AutomationTaskStatus atr = new AutomationTaskStatus();
		 // noticeId must be a decimal integer, or parseInt throws NumberFormatException, which run
		 // does not catch. When readTaskResults returns null a new record is written; otherwise
		 // the entry is appended to the existing details. The subtype is always 1.
		 if ( null == atr.readTaskResults( jobId, Integer.parseInt(noticeId), 1 ) ) {
			 atr.setJobID(jobId);
			 atr.setNoticeID( Integer.parseInt(noticeId));
			 atr.setSubTypeID( 1 );
			 // Any status other than exactly "SUCCEEDED", including an empty one, records the task
			 // as FAILED.
			 if ( status.equals("SUCCEEDED")) {
				 atr.setStatus( MxJobState_t.Values.COMPLETE.getValue()) ;
			 } else {
				 atr.setStatus( MxJobState_t.Values.FAILED.getValue()) ;
			 }
			 details.append(messageId);
			 details.append("$");
			 details.append(phone) ;
			 details.append("$");
			 details.append(pin);
			 atr.setDetails(details.toString());
			 atr.writeTaskResults() ;
		 } else {
			 atr.setJobID(jobId);
			 atr.setNoticeID( Integer.parseInt(noticeId));
			 atr.setSubTypeID( 1 );
			 if ( status.equals("SUCCEEDED")) {
				 atr.setStatus( MxJobState_t.Values.COMPLETE.getValue()) ;
			 } else {
				 atr.setStatus( MxJobState_t.Values.FAILED.getValue()) ;
			 }
			 // Entries are joined with "|" and fields with "$". If getDetails returns "m1$555$11"
			 // and the line is "J|7|m2|556|12|SUCCEEDED", details become "m1$555$11|m2$556$12" and
			 // the status becomes COMPLETE.
			 details.append(atr.getDetails());
			 details.append("|");
			 details.append(messageId);
			 details.append("$");
			 details.append(phone) ;
			 details.append("$");
			 details.append(pin);
			 atr.setDetails(details.toString());
			 atr.updateTaskResults( jobId, Integer.parseInt(noticeId), 1 );
		 }
	 }
}
