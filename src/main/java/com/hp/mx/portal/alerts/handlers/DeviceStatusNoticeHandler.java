/*
 * Renders device-status alert notices by handing HTML, email and raw output to the generic notice
 * handler unchanged. It reports a fixed source name for every notice and adds the notice severity
 * to the end of the paging text.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class DeviceStatusNoticeHandler extends
		GenericNoticeHandler {

	public void getHTML(
			AlertObject notice,
			Writer output,
			Locale locale,
			TimeZone tz,
			MxUser user, int msgType) throws
			NullPointerException {

	  ResourceBundle rbTranslatedText = null;
	  super.getHTML(notice, output, locale, tz, user, msgType);
	}

	  /**
	   * Every notice gets the same source string, whatever the notice or the requested language.
	   */
	  public String getSource(AlertObject notice, String language){
	    return "HP Systems Insight Manager";
	  }

    public void getEmailText(AlertObject notice, Writer output, String
    language, MxUser user) {

      super.getEmailText(notice, output, language, user);

    }

    public void getPagingText (AlertObject notice, Writer output, int maxLength, String language, MxUser user) {

      super.getPagingText(notice, output, maxLength, language, user);
      // added the serverity to the paging message
      Locale locale = Locale.getDefault();
      try {
      // The severity name uses the server's default locale, not the language argument. It is
      // written after the superclass text without counting against maxLength, so superclass output
      // "A,B" becomes "A,B,Severity,<severity>".
      output.write("," +
                     "Severity," +
                     notice.getSeverity().getNoticeSeverityStr(locale));
      } catch (IOException ex) {
      }

    }

    public void getRaw (AlertObject notice, Hashtable raw) {

      super.getRaw(notice, raw);

    }

}
