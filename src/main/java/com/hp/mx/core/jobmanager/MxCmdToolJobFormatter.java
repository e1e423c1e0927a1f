/*
 * A job formatter whose three output methods pass their arguments unchanged to MxBaseJobFormatter,
 * so its output is exactly what the base writes. The getEmailTabs and style-sheet helpers are
 * inherited as they are.
 */
package com.hp.mx.core.jobmanager;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Writer;
import java.util.Locale;
import java.util.TimeZone;

public class MxCmdToolJobFormatter extends MxBaseJobFormatter {
	
	// Delegates to the base formatter.
	public void getHTML(MxJob job, Writer output, Locale locale, TimeZone tz,
			MxUser user, int MsgType) {
		super.getHTML(job, output, locale, tz, user, MsgType);
	}

	public void getFormattedText(MxJob job, Writer output, Locale locale,
			TimeZone tz, MxUser user) {
		super.getFormattedText(job, output, locale, tz, user);
	}

	/**
	 * maxLength is passed on untouched, so no length limit is applied at this level.
	 */
	public void getPagingText(MxJob job, Writer output, int maxLength,
			Locale locale, TimeZone tz, MxUser user) {
		super.getPagingText(job, output, maxLength, locale, tz, user);
	}
}
