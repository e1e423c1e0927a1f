package com.hp.mx.core.jobmanager;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Writer;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base implementation for formatting a job into various output formats.
 * <p/>
 * This class consolidates common functionality for JobFormatterInterface
 * methods. <br/>
 * It supplies several base routines for producing common output types of jobs.
 * <br/>
 * Common routines that produce sections of html and other formats should be
 * added here if used by 2 or more subclasses. <br/>
 * Methods provided by the JobFormatterInterface should be implemented in
 * subclasses.
 */
public class MxBaseJobFormatter implements MxJobFormatterInterface {

	/**
	 * Public and non-final, so a change here affects every formatter that calls getEmailTabs.
	 */
	public static int DEFAULT_TAB_SIZE = 8;

	// Given the text, compute the padding (tabs as runs of spaces, then
	// single spaces) required to align the column under the next column
	// when displayed in email text.
	// <br/>
	// One tab is assumed for the line 'norm' and the rest are calculated
	// to pad the text.
	public String getEmailTabs(String strText, int norm) {

		int TAB_SIZE = DEFAULT_TAB_SIZE;
		int txtLen = 0;

		// Get the length of the text
		if (strText != null) {
			// Leading and trailing blanks are not counted, and null counts as length 0.
			txtLen = strText.trim().length();
		}

		// Number of tabs to get to the norm
		int tabCnt = norm - 1 - txtLen / TAB_SIZE;
		// Add a space to this number
		int spcCnt = TAB_SIZE - (txtLen % TAB_SIZE);

		// When the text already reaches the norm, no tab runs are written. Only the spaces up to
		// the next multiple of TAB_SIZE are written, at least one.
		if (tabCnt < 1) {
			if (spcCnt == 0) {
				spcCnt = 1;
			}
			tabCnt = 0;
		}
		// Build the string
		StringBuffer tabs = new StringBuffer(36);
		// Each tab is written as a literal run of eight spaces, whatever DEFAULT_TAB_SIZE holds.
		for (int i = 0; i < tabCnt; i++)
			tabs.append("        ");
		for (int i = 0; i < spcCnt; i++)
			tabs.append(" ");

		return (tabs.toString());
	}

	// Writes nothing in the base formatter.
	public void getHTML(MxJob job, Writer output, Locale locale, TimeZone tz, MxUser user, int MsgType) {
	}

	// Writes nothing in the base formatter.
	public void getFormattedText(MxJob job, Writer output, Locale locale, TimeZone tz, MxUser user) {
	}

	// Writes nothing in the base formatter.
	public void getPagingText(MxJob job, Writer output, int maxLength, Locale locale, TimeZone tz, MxUser user) {
	}

	/**
	 * Appends an inline CSS block for BODY and the mxtable-* classes. The rules sit inside an HTML
	 * comment so readers without style support do not show them as text.
	 */
	protected void generateStyleSheet(StringBuffer sbHtml) {
		sbHtml.append("<STYLE TYPE=\"text/css\">" + "\n");
		sbHtml.append("<!--" + "\n");
		sbHtml.append("    BODY" + "\n");
		sbHtml.append("    {" + "\n");
		sbHtml.append("        font-family: arial,sans-serif;" + "\n");
		sbHtml.append("        font-size: 10pt;" + "\n");
		sbHtml.append("    }" + "\n");
		sbHtml.append("    TD.mxtable-header" + "\n");
		sbHtml.append("    {" + "\n");
		sbHtml.append("        font-family: verdana,arial,sans-serif;" + "\n");
		sbHtml.append("        font-size: 9pt;" + "\n");
		sbHtml.append("        font-weight: bold;" + "\n");
		sbHtml.append("        padding-left:   5px;" + "\n");
		sbHtml.append("        padding-right:  5px;" + "\n");
		sbHtml.append("        text-align: left;" + "\n");
		sbHtml.append("        color: #333333;" + "\n");
		sbHtml.append("        background-color: #B3CDE6;" + "\n");
		sbHtml.append("        border-right:  white 1px solid;" + "\n");
		sbHtml.append("    }" + "\n");
		sbHtml.append("    TD.mxtable-header-last" + "\n");
		sbHtml.append("    {" + "\n");
		sbHtml.append("        font-family: verdana,arial,sans-serif;" + "\n");
		sbHtml.append("        font-size: 9pt;" + "\n");
		sbHtml.append("        font-weight: bold;" + "\n");
		sbHtml.append("        padding-left:   5px;" + "\n");
		sbHtml.append("        padding-right:  5px;" + "\n");
		sbHtml.append("        text-align: left;" + "\n");
		sbHtml.append("        color: #333333;" + "\n");
		sbHtml.append("        background-color: #B3CDE6;" + "\n");
		sbHtml.append("    }" + "\n");
		sbHtml.append("    TD.mxtable-content" + "\n");
		sbHtml.append("    {" + "\n");
		sbHtml.append("        font-family: arial,sans-serif;" + "\n");
		sbHtml.append("        font-size: 10pt;" + "\n");
		sbHtml.append("        padding-left:   5px;" + "\n");
		sbHtml.append("        padding-right:  5px;" + "\n");
		sbHtml.append("        border-bottom:  #D8D3CE 1px solid;" + "\n");
		sbHtml.append("    }" + "\n");
		sbHtml.append("    TR.mxtable-sel-0" + "\n");
		sbHtml.append("    {" + "\n");
		sbHtml.append("        color: black;" + "\n");
		sbHtml.append("        background-color: white;" + "\n");
		sbHtml.append("        cursor: default;" + "\n");
		sbHtml.append("    }" + "\n");
		sbHtml.append("-->" + "\n");
		sbHtml.append("</STYLE>" + "\n");
	}

}
