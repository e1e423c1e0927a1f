/*
 * Supplies the Cluster Monitor parts of notice output: HTML details, e-mail text, paging text, and
 * deletion of stored event text. findCmxText produces the text by loading the event text rows
 * stored for a notice id. It formats each row's label pattern from the CMNoticeLabels bundle with
 * that row's five parameters and joins the results. getHTML and getCmxDetails wrap the text in
 * table markup, getEmailText appends it as plain text, and getPagingText only sets a fixed trap
 * text before delegating. The formatter and argument array are reused instance fields, so calls
 * made at the same time on one handler share them.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import com.hp.clustermonitor.database.CmEventText;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.alerts.handlers.GenericNoticeHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.io.Writer;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

/**
* Concrete implementation of a CMX notice handler.
* 
*/
public final class CmxNoticeHandler extends GenericNoticeHandler {
	
	static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "CmCmxManager" );
	/**
	 * Reused for every row; the locale and pattern are set again before each format call.
	 */
	MessageFormat formatter = new MessageFormat("");
	/**
	 * One slot for each of a row's five parameters, referenced as {0} to {4} in label patterns and
	 * overwritten for every row.
	 */
	Object[] msgArguments = {null, null, null, null, null}; 
	
/**
 * Builds the localized event text stored for the given notice id. 
 */
public String findCmxText(int notice_id, String language) throws SQLException {
	// The language string becomes a Locale with no country; for example, "de" gives German, and
	// bundle lookup then falls back from there in the usual ResourceBundle way.
	Locale curLocale = new Locale(language);
	return findCmxText( notice_id, curLocale );
}

public String findCmxText(int notice_id, Locale curLocale) throws SQLException {
	StringBuffer cmxText = new StringBuffer("");  
	Vector v = null;
	// Looked up before the try block, so a missing bundle raises MissingResourceException to the
	// caller.
	ResourceBundle noticeLabels = ResourceBundle.getBundle("com.hp.clustermonitor.mam.cmxmanager.automation.CMNoticeLabels",curLocale);
		
	try {
		v = CmEventText.getAllForId(notice_id);
		// A null or empty result leaves the buffer empty, and the method returns "".
		if ((null != v) && (!v.isEmpty())  ) {
			Iterator iter = v.iterator();

			while (iter.hasNext()) {
				CmEventText cet = (CmEventText)iter.next();
				msgArguments[0] = cet.getParam1();
				msgArguments[1] = cet.getParam2();
				msgArguments[2] = cet.getParam3();
				msgArguments[3] = cet.getParam4();
				msgArguments[4] = cet.getParam5();
				formatter.setLocale(curLocale);
				// If a row's label key is absent from the bundle, getString throws, and the
				// finally block returns the text gathered from the earlier rows.
				formatter.applyPattern(noticeLabels.getString(cet.getPropertyLabel()));
				
				// Every formatted row is followed by two spaces; for example, rows formatted as
				// "A" and "B" give "A  B  ".
				String text = formatter.format(msgArguments) + "  ";
				cmxText.append(text);
			}
		}
	 } catch (SQLException e) {
		 e.printStackTrace();
		 throw (e);
	 } finally {
			// returning here discards any pending exception
			if (null == cmxText) {
				return (String) null;
			} else {
				return cmxText.toString();
			}
	 }
  }

/**
 * Despite sharing a class's name, this is a method that returns the notice's event text in the
 * given language, or null if the lookup throws, for example when no bundle can be found.
 */
String CmxDisplayObject(AlertObject notice, String language) {
	String cmxText = null;
	 try {
		 int notice_id = notice.getId();
		myDebug.log( 10,  "CmxNoticeHandler.CmxDisplayObject: noticeid "+ notice_id + "read"  );
		// get the event text for this notice
		try {                             
			cmxText = findCmxText(notice_id, language);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			myDebug.log( 0,  "CmxNoticeHandler.CmxDisplayObject: noticeid" + e.getMessage() );
		}
	} finally {
	 return cmxText;
	 }
}

/**
 * Builds the table rows of the "Event Details" section. 
 * 
 */
public String getCmxDetails( AlertObject notice, Locale locale ) {
	// One table row with a single top-aligned cell that holds the notice text in the given locale;
	// a SQL failure is logged and leaves the buffer as built so far.
	StringBuffer cmxDetails = new StringBuffer();
	try {
		cmxDetails.append("<tr>");
		cmxDetails.append("    <td valign='TOP'>");
		cmxDetails.append( "        " + this.findCmxText(notice.getId(), locale ));
		cmxDetails.append("    </td>");
		cmxDetails.append("</tr>");
	} catch ( SQLException sqle ) {
		myDebug.log( 10,  "CmxNoticeHandler.getCmxDetails: " + sqle.getMessage() );
	}
	return cmxDetails.toString();
}
	
/**
 * Gives the same fixed source label for every notice and language.
 */
public String getSource(AlertObject notice, String language) {
	return "Cluster Monitor";
}


   /**
   * Generate the table of all event details in HTML format.
   * 
   * @param notice The <code>AlertObject</code> object for this handler.
   * @param output The <code>Writer</code> to write the HTML to.
   * @param locale The <code>Locale</code> to get the HTML resources from.
   * @param tz The user's <code>TimeZone</code> to localize the dateTime to.
   * @param user The user receiving the alert.
   * @param msgType The message detail level to generate.
   */
	public void getHTML( AlertObject notice, Writer output,
                         Locale locale,  TimeZone tz, MxUser user,
                         int msgType ) {
                         	
		// The base handler's output is written first, and this section is appended after it on the
		// same writer.
		super.getHTML( notice, output, locale, tz, user, msgType );
	    myDebug.log( 20, "CmxNoticeHandler.generateHTML" );
		String sCmxText;
		// The section heading comes from the "EventDetailsLabel" key of the same bundle that
		// supplies the event text, in the viewer's locale.
		ResourceBundle rb = ResourceBundle.getBundle("com.hp.clustermonitor.mam.cmxmanager.automation.CMNoticeLabels", locale );
		sCmxText ="      <br>\n";
		sCmxText +="      <table width=\"100%\" border=1 cellspacing=0 cellpadding=0 bordercolor='#000000'>\n";
		sCmxText +="      <tr class=groupBoxHeader>\n";
		sCmxText +="          <td valign=\"TOP\" style=\"padding:6\"><SPAN class=groupBoxHeader>" + rb.getString("EventDetailsLabel") + "</SPAN></td>\n";
		sCmxText +="      </tr>\n";
		sCmxText +="      <tr class=groupBoxData>\n";
		sCmxText +="          <td valign=top>\n";
		sCmxText +="              <table border=\"0\" cellspacing=\"0\" cellpadding=\"4\" width=\"100%\" >"; 
		// The rows from getCmxDetails go inside a nested table within the data cell.
		sCmxText +="                " + this.getCmxDetails( notice, locale );
		sCmxText +="              </table>\n";
		sCmxText +="          </td>\n";
		sCmxText +="      </tr>\n";
		sCmxText +="      </table>\n";
		sCmxText +="  \n";
		try {                             
			output.write( sCmxText );
		} catch (IOException e) {
			// A write failure is only printed, so the caller gets no signal of it.
			e.printStackTrace();
		}
	}

	/**
            * Returns the email text specific to CMX notices.
            */
	public void getEmailText( AlertObject notice, Writer output, String language, MxUser user ) {
		String sEventText;
		String cmxText = null;

		// The base e-mail text is written first, then the details block follows.
		super.getEmailText( notice, output, language, user );                          

		notice.getDevice();
		sEventText = "\n"; 
		sEventText += "Event Details:\n";

	 	cmxText = this.CmxDisplayObject( notice, language );
	 	// If the text lookup failed, the literal "null" follows the label.
	 	sEventText += "\n CMX TEXT: " + cmxText + "\n";
	 	try {
	 		output.write( sEventText );
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 	}

	}

	/**
	 * Returns the paging text specific to Cluster Monitor notices.
	 */
	public void getPagingText( AlertObject notice, Writer output, int maxLength,
				               String language, MxUser user ) {
		String detail = "";
		
		// Paging output carries only this fixed trap text, set before the base class renders; no
		// notice-specific event text is added.
		detail = "Device Event";
		this.setTrapEventText(detail);
		super.getPagingText( notice, output, maxLength, language, user );
	}
 
	/**
	 * Issues a delete through a CmEventText on which only the notice id is set; SQL and other
	 * failures are printed and swallowed.
	 */
	public void deleteNotices( int noticeId ) {  
		 CmEventText cmText = null;
		 try {
	 		 cmText = new CmEventText();
	 		 cmText.setNoticeId( noticeId );
	 		 cmText.delete();
	 	 } catch (SQLException e) {
			 e.printStackTrace();
		 } catch (Exception e) {
			 e.printStackTrace();			 
	 	 }
	 }
}
