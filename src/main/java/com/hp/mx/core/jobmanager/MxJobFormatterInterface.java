package com.hp.mx.core.jobmanager;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Writer;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The fields here are implicitly public, static and final.
 */
public interface MxJobFormatterInterface {
    
	// Delimiters for formatting pager and email messages
	//    PAGER_DELIM - the comma used to punctuate messages
	static final String PAGER_DELIM = ",";
	//    COL_DELIM - the tab used to separate columns on messages
	static final String COL_DELIM = "\t";
    
	// Message types
	static final int HTML_MSG_BROWSER_LINKS = 1;
	/**
	 * MsgType values for getHTML. The base and command tool formatters ignore them.
	 */
	static final int HTML_MSG_FULL_LINKS = 2;
	static final int MSG_STD_EMAIL = 3;
	static final int MSG_STD_PAGER = 4;

	// Write the job as HTML
	void getHTML(MxJob job, 
				 Writer output, 
				 Locale locale, 
				 TimeZone tz, 
				 MxUser user, 
				 int MsgType);

	/**
	 * Writes the job as formatted text.
	 */
	public void getFormattedText(MxJob job, 
								 Writer output, 
								 Locale locale,
								 TimeZone tz, 
								 MxUser user);

	// Write the job as paging text of at most maxLength
	public void getPagingText(MxJob job, 
							  Writer output, 
							  int maxLength, 
							  Locale locale,
							  TimeZone tz, 
							  MxUser user);

}
