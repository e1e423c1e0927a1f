/*
 * Holds one time criterion for a query, in one of three shapes: a from/to range (mode 16), a
 * single instant that events must be newer or older than (modes 12 and 13), or an age in days
 * (modes 18 and 17). The String constructors parse the user's text through the chosen shared date
 * format. The long constructors store millisecond values directly. The stored values then come out
 * as display text (toString, the field getters), as the criterion's value string, and as database
 * text (the getDB methods). All instances share the static formats, and each field getter changes
 * the zone of the shared format it uses.
 */
package com.hp.mx.portal.applet.querywizard.criteria;

import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.utilities.EnvironmentContext;
import com.hp.mx.portal.applet.utilities.BrowserMapleTimeDifference;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleRange extends BaseSRDataModel implements CriteriaValue {
	public Date srFrom;
	public Date srTo;
	public Date srInput;
	public String srGTAge;
	public String srLTAge;
	static final long serialVersionUID = 6962374338350000669L;

	/**
	 * Set only by the String constructors, to one of the two shared formats; the long constructors
	 * leave it null, so verifyDate then returns false.
	 */
	private SimpleDateFormat dFormat;
	/**
	 * Assigned only by the initialize methods; getDBFromText formats the from date in this zone.
	 */
	private TimeZone mapleTimeZone = null;
	
	/* Strings, including time specification, for the dFormat */
	static SimpleDateFormat dNoZFormat = new SimpleDateFormat("hh:mm a, MM/dd/yyyy", Locale.US);
	/**
	 * Unlike the other two formats, this one gets no zone in the static block; the field getters
	 * set its zone on every call.
	 */
	static SimpleDateFormat dZFormat = new SimpleDateFormat("hh:mm a z, MM/dd/yyyy", Locale.US);

	/* String format for internal comparison expression */
	static SimpleDateFormat cFormat = new SimpleDateFormat("yyyy.MM.dd hh:mma", Locale.US);

	static {
	    /* Use the client's time zone */
        dNoZFormat.setTimeZone(TimeZone.getDefault());
        // Gives the zone-free display format and the comparison format the client's default zone
        // once, at class load.
        cFormat.setTimeZone(TimeZone.getDefault());
        }

	public ScheduleRange(long from, int dataMode) {
		srFrom = new Date(from);
		// The from field and the input field hold the same Date object here, so getValueString's
		// default branch returns this instant.
		srInput = srFrom;
		setSelectedDataMode(dataMode);
	}


	public ScheduleRange(long from, long to, int dataMode) {
		srFrom = new Date(from);
		srTo = new Date(to);
		setSelectedDataMode(dataMode);
	}


	public ScheduleRange(String from, String to, int dataMode) {
		dFormat = dNoZFormat;
		initialize(from,to,dataMode);
	}


	/**
	 * The tz argument is never read; passing it only selects the format whose pattern includes a
	 * zone.
	 */
	public ScheduleRange(String from, String to, int dataMode, TimeZone tz) {
		dFormat = dZFormat;
		initialize(from,to,dataMode);
	}


	protected void initialize(String from, String to, int dataMode) {

        // When the context holds an entry under "timedifference", its zone is used for database
        // text; otherwise the client default zone is used.
        BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference)EnvironmentContext.getContextInfo("timedifference");
        if (bd != null) {
            mapleTimeZone = bd.getMapleTimeZone();
        }
        else {
            mapleTimeZone = TimeZone.getDefault();
        }

		if (dFormat != null) {
			Date userDate = null;

			try {
				// parse with a ParsePosition returns null on unparsable text, and a null string
				// throws NullPointerException, which is caught; either way the date ends up null.
				userDate = dFormat.parse(from, new ParsePosition(0));
			}
			catch(NullPointerException e) {
				// Result will be that userDate is null.
				}
			setFromDate(userDate);

			try {
				userDate = dFormat.parse(to, new ParsePosition(0));
			}
			catch(NullPointerException e) {
				}
			setToDate(userDate);
		}

		setSelectedDataMode(dataMode);
	}

	public ScheduleRange(String inputText, int dataMode) {
		dFormat = dNoZFormat;
        initialize(inputText,dataMode);
	}


	public ScheduleRange(String inputText, int dataMode, TimeZone tz) {
		dFormat = dZFormat;
        initialize(inputText,dataMode);
	}


	protected void initialize(String inputText, int dataMode) {

        BrowserMapleTimeDifference bd = (BrowserMapleTimeDifference)EnvironmentContext.getContextInfo("timedifference");
        if (bd != null) {
            mapleTimeZone = bd.getMapleTimeZone();
        }
        else {
            mapleTimeZone = TimeZone.getDefault();
        }

		// If the input is an integer, normalize it (e.g. drop a plus sign
		// or leading zeros) for the setter function (setGTAge or setLTAge).
		try {
			// Example: "007" becomes 7 and then "7"; text such as "abc" throws and is kept as
			// given.
			int i = new Integer(inputText).intValue();
			inputText = new String((new Integer(i)).toString());
			}
		catch( NumberFormatException e) {
			} // inputText isn't a number(integer) and do nothing.

		// The age modes keep the text as given; any other mode parses it as a date.
		if (dataMode == 18) {
			setGTAge(inputText);
			}
		else if (dataMode == 17) {
			setLTAge(inputText);
			}
        else if (dFormat != null) {
			Date userDate = null;

			try {
				userDate = dFormat.parse(inputText, new ParsePosition(0));
			}
			catch(NullPointerException e) {
				// Result will be that userDate is null.
				}
			setInputDate(userDate);
		}
		setSelectedDataMode(dataMode);
	}


 	public boolean getIsParent() {
		return false;
	}

    public String toString() {
        return toString(TimeZone.getDefault(), Locale.US);
    }

	public String toString(TimeZone tz, Locale loc) {
		String ts = null;
		if (getSelectedDataMode() == 16) {
			// Equal endpoints print as one time. Modes not listed here leave ts null.
			if (getFromDate().equals(getToDate())) {
			 	ts = new String("Event time = " + getFromField(tz, loc));
			}
			else {
			 	ts = new String("Event time from " + getFromField(tz, loc) +
							" to " + getToField(tz, loc));
			}
		}
		else {
			if (getSelectedDataMode() == 12) {
				ts = new String("Event time newer than " +
							getInputField(tz, loc));
			}
			else if (getSelectedDataMode() == 13) {
				ts = new String("Event time older than " +
							getInputField(tz, loc));
			}
			else if (getSelectedDataMode() == 18) {
				ts = new String("Event age older than " +
							srGTAge + " days");
			}
			else if (getSelectedDataMode() == 17) {
				ts = new String("Event age newer than " +
							srLTAge + " days");
			}
		}
		return ts;
	}


	public void setFromDate(Date d) {
		if (d != null) {
			// Setting the time to its own value leaves the Date unchanged; the caller's object is
			// stored itself, so later changes to it show here.
			d.setTime( d.getTime() );
		}
		srFrom = d;
	}


	public Date getFromDate() {
		return srFrom;
	}


	public void setToDate(Date d) {
		if (d != null) {
			d.setTime( d.getTime() );
		}
		srTo = d;
	}


	public Date getToDate() {
		return srTo;
	}


	public void setInputDate(Date d) {
		if (d != null) {
			d.setTime( d.getTime() );
			}
		srInput = d;
	}


	public Date getInputDate() {
		return srInput;
	}


	public String getFromField() {
		return getFromField(TimeZone.getDefault(), Locale.US);
	}

	public String getFromField(TimeZone tz, Locale loc) {
		Date fromDate = getFromDate();
		// Leaves the shared format in zone tz after the call; loc is not read.
		dFormat.setTimeZone(tz);
		return dFormat.format(fromDate);
	}


	public String getToField() {
		return getToField(TimeZone.getDefault(), Locale.US);
	}

	public String getToField(TimeZone tz, Locale loc) {
		Date toDate = getToDate();
		dFormat.setTimeZone(tz);
		return dFormat.format(toDate);
	}


	public String getInputField() {
		return getInputField(TimeZone.getDefault(), Locale.US);
	}

	public String getInputField(TimeZone tz, Locale loc) {
		Date inputDate = getInputDate();
		dFormat.setTimeZone(tz);
		return dFormat.format(inputDate);
	}

	public String getGTAge() {
		return srGTAge;
	}


	public void setGTAge(String Age) {
		if (Age != null) {
			srGTAge = Age;
		}
	}

	public String getLTAge() {
		return srLTAge;
	}


	public void setLTAge(String Age) {
		if (Age != null) {
			srLTAge = Age;
		}
	}


	public String getDBFromText() {
		String d = null;

        if (cFormat != null) {
			TimeZone browserTZ = TimeZone.getDefault();
			// The shared comparison format is switched to the stored zone for this one call, then
			// set back to the client default. The pattern gives 12-hour time with AM or PM.
			cFormat.setTimeZone(mapleTimeZone);
			d = cFormat.format( getFromDate() );
			cFormat.setTimeZone(browserTZ);
        }

		return d;
	}

	public String getDBToText() {

        // Returns epoch milliseconds, not formatted text, moved one minute past the end; for
        // example, an end of 10:05 yields the millisecond count for 10:06.
        Calendar tc = Calendar.getInstance();
        tc.setTime(getToDate());
        tc.add(Calendar.MINUTE, 1);

		return ""+tc.getTimeInMillis();
	}

	public String getDBInputText() {

        Calendar tc = Calendar.getInstance();
        tc.setTime(getInputDate());
        tc.add(Calendar.MINUTE, 1);

		return ""+tc.getTimeInMillis();
	}

	public boolean isRangeValid() {
		if (getSelectedDataMode() == 16) {
			Date tempTo = getToDate();
			// Equal endpoints count as valid, and every mode other than 16 is valid.
			if (tempTo.equals(getFromDate())) {
				return true;
			}
			return (tempTo.after( getFromDate() ));
		}
		else {
			return true;
		}
	}

	/**
	 * Returns 0 when the input is fine. It returns -1 for a bad single date or age, -4 for a bad
	 * To date and -3 for a bad From date. To is checked first, so if both are bad the result is
	 * -4.
	 */
	public int isInputOK() {
		if ((getSelectedDataMode() == 12) ||
			(getSelectedDataMode() == 13)) {
			// Formats the stored date with the current format and parses the result back, so this
			// checks that the round trip succeeds.
			if (!verifyDate(getInputField(TimeZone.getDefault(), Locale.US))) {
				return -1;
			}
		}
		else if (getSelectedDataMode() == 18) {
			if (!verifyAge(getGTAge())) {
				return -1;
			}
		}
		else if (getSelectedDataMode() == 17) {
			if (!verifyAge(getLTAge())) {
				return -1;
			}
		}
		else if (getSelectedDataMode() == 16) {
			if (!verifyDate(getToField(TimeZone.getDefault(), Locale.US))) {
					return -4;
				}

			if (!verifyDate(getFromField(TimeZone.getDefault(), Locale.US))) {
				return -3;
				}
		}

		return 0;
	}


	protected boolean verifyDate(String dateField) {
		String originalDString = dateField;
		Date userDate = null;

		if (dFormat == null) {
			return false;
		}

		try {
			userDate = dFormat.parse(dateField, new ParsePosition(0));
			}
		catch (NullPointerException npe) {
			System.out.println("Parse dateField Exception:" + dateField);
			return false;
			}

		if (userDate == null) {
			System.out.println("Invalid date field");
			return false;
			}

		return true;
	}


	protected boolean verifyAge(String ageInput) {

		int age;
		// Non-numeric text throws NumberFormatException, which is not caught here. Accepted values
		// run from 1 to 65535; for example, "0" fails and "30" passes.
		Integer ageField = new Integer(ageInput);
		age = ageField.intValue();

		if ( (age > 0) && (age <= 65535) ) {
			return true;
			}
		else {
			return false;
			}
	}


	public String getValueString() {
		return getValueString(TimeZone.getDefault(), Locale.US);
	}

	public boolean hasMode(){
		return super.hasMode();
	}

	public int getMode(){
		return getSelectedDataMode();
	}

	public String getModeString(){
		return super.getModeString();
	}

	public String getValueString(TimeZone tz, Locale loc) {
		long millis = 0;
		String ts = null;

		// For a range, the result is "from-to" in milliseconds, for example "1000-2000", or just
		// one number when both ends are equal. The age modes return their raw text, and all other
		// modes return the from instant in milliseconds.
		if (getSelectedDataMode() == 16) {
			if (getFromDate().equals(getToDate())) {
				millis = srFrom.getTime();
				ts = Long.toString(millis);
			}
			else {
				millis = srFrom.getTime();
				StringBuffer timeRange = new StringBuffer(Long.toString(millis));
				timeRange.append("-");
				timeRange.append(Long.toString(srTo.getTime()));
				ts = timeRange.toString();
			}
		}
		else if (getSelectedDataMode() == 18) {
			ts = srGTAge;
		}
		else if (getSelectedDataMode() == 17) {
			ts = srLTAge;
		}
		else {
			millis = srFrom.getTime();
			ts = Long.toString(millis);
		}
		return ts;
	}

}
