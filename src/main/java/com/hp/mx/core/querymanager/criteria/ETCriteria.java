package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.portal.applet.querywizard.criteria.ScheduleRange;
import com.hp.mx.portal.ui.MxDateAndTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * ETCriteria is used to provide all "time related" information about an 
 * event/alert stored in the database.  Each value is a 
 * {@link ScheduleRange} object contained in {@link CriteriaDataObject#myCriteriaDataValueList};
 * multiple ranges are supported.
 */
public class ETCriteria extends CriteriaDataObject {
    
    /**
     * The default display text if the user has not yet set an option.
     */
    protected static String dfString = "Event date-time selection";
    
    /**
     * Starts as the default text and is replaced by the rendered ranges once toString(TimeZone,
     * Locale) finds any; with an empty list the last rendered text is returned unchanged.
     */
    protected String toStringText = dfString;

    static final long serialVersionUID = -4249422941931930609L;
    
    /**The default constructor.*/
    public ETCriteria() {
        myInputType = CriteriaInputType.TIME;        
    }
    
    public void getData() {
    }
    
	 /*
	  * Renders a readable string of all selected ranges, separated by "; ".
	  * Each entry of myCriteriaDataValueList is a ScheduleRange.
	  */
    public String toString(TimeZone tz, Locale loc) {
    	// On an empty list the previous text is kept, so a range list that becomes empty still
    	// shows the old ranges rather than the default.
    	if (!myCriteriaDataValueList.isEmpty()) {
    		int count = myCriteriaDataValueList.size();
    		// Reset before rebuilding so repeated calls do not append to the previous rendering.
    		toStringText = new String();
    		for (int i = 0; i < count; i++) {
    			ScheduleRange sr = (ScheduleRange) myCriteriaDataValueList.elementAt(i);
    			toStringText += sr.toString(tz, loc);
    			if (i < count-1) {
    				toStringText += "; ";
    			}
        	}
    	}
    	return toStringText;
    }
    
    public String toString() {
    	// Without arguments the text is rendered in the JVM's default zone with US formatting,
    	// regardless of the user's locale.
    	return toString(TimeZone.getDefault(), Locale.US);
    }

	/**
	 * Add a string date to the unresolved criteria value list.  This is typically a From Date-To Date.
	 * @param aDate The string representation of a from/to date.
	 */
	public void addCriteriaValue(String aDate) {
		// A null mode is only usable for range text containing '-'; a single value goes on to call
		// dataMode.getID() and needs a real mode.
		this.addCriteriaValue(aDate, null);
	}

	/**
	 * Add a string date to the unresolved criteria value list.  This is typically a From Date-To Date.
	 * @param aDate The string representation of a from/to date.
	 * @param dataMode The {@link OperationMode} of comparison.
	 * @see OperationMode  
	 */
	public void addCriteriaValue(String aDate, OperationMode dataMode) {
		if (aDate != null) {
			ScheduleRange timeRange;
	        // Any '-' marks a range, so a date string that itself contains '-' is split at every
	        // dash and only the first two pieces are used, e.g. "100-200" gives start 100 and end
	        // 200.
	        if (aDate.indexOf("-")  >= 0 ) {
	        	/*
	        	 * A '-' separates the start and end of a range:
	        	 * ((notices.Generated >= start) && (notices.Generated < end))
	        	 */
	        	String[] tokens = aDate.split("-");
	        	String start = tokens[0];
	        	String end = tokens[1];
	        	// Either an epoch time, or a datestring.
	        	try {
	        		long startTime = Long.parseLong(start);
	        		long endTime = Long.parseLong(end);
	        		// Mode 16 is the between-range mode that getIncludeWhereString renders as a
	        		// half-open interval, start inclusive and end exclusive.
	        		timeRange = new ScheduleRange(startTime, endTime, 16);
	        	} catch (NumberFormatException nfe) {
	        		// if it doesn't parse as a long, try it as a date.
	        		DateFormat myDateFormat = SimpleDateFormat.getInstance();
	        		// Both ends must parse in the same format; if either fails, both are kept as
	        		// raw text.
	        		try {
	        			long startTime = myDateFormat.parse(start).getTime();
	        			long endTime = myDateFormat.parse(end).getTime();
	        			timeRange = new ScheduleRange(startTime, endTime, 16);
	        		} catch (ParseException pe) {
	        			// neither a long nor a date: keep the raw text
	        			timeRange = new ScheduleRange(start, end, 16);
	        		}
	        	}
	        	
	        }
	        else {
	        	/*
	        	 * notices.Generated <operator> value
	        	 * Either an epoch time, or a datestring.
	        	 */
	        	int option = dataMode.getID();
	        	// Modes 17 and 18 hold a day count, not a timestamp, so parsing them as epoch
	        	// millis would be wrong.
	        	try {
	        		// relative age modes (17, 18) keep the value as text
	        		if (option != 17 && option != 18) {
	        			long startTime = Long.parseLong(aDate);
	        			timeRange = new ScheduleRange(startTime, option);
	        		} else {
	        			timeRange =  new ScheduleRange(aDate, option);
	        		}
	        	} catch (NumberFormatException nfe) {
	        		// if it doesn't parse as a long, try it as a date.
	        		MxDateAndTime mxDate = new MxDateAndTime();
	        		// Reached when the value is not a plain number; the text is read as a date and
	        		// time and converted to epoch millis.
	        		mxDate.checkDateTime(aDate);
	        		long lDateTime = mxDate.getTimeInMillis();
	        		timeRange = new ScheduleRange(lDateTime, option);
	        	}
	        }
	        // The unresolved list is created lazily; values added here stay unresolved until
	        // resolution moves them into myCriteriaDataValueList.
	        if (null == myUnresolvedCriteriaValueList) {
	        	myUnresolvedCriteriaValueList = new Vector<>();
	        }
	        myUnresolvedCriteriaValueList.add(timeRange);
	        // Any new value invalidates earlier resolution.
	        myResolved = false;
		}
	}
    
	public void setOperationModeMap(Locale locale) {
		// Time criteria use the range operator map without an equals option.
		myOperationModeMap = OperationMode.getTimeRangeNoEqualsOperationMap(locale);
	}


	public String getIncludeWhereString(Locale localeToUse) {
	        int option = 0;
			StringBuffer sb = new StringBuffer(512);
		    boolean isFirst = true;
	        // Ranges are ORed so an event matching any one range is included; the result is " ("
	        // ... " )", and with no ranges it is just " )".
	        Enumeration e = myCriteriaDataValueList.elements();
	        while (e.hasMoreElements()) {
	        	ScheduleRange sr = (ScheduleRange) e.nextElement();
	        	option = sr.getSelectedDataMode();
		        if ( isFirst ) {
			        sb.append(" (");
		        	isFirst = false;
		    	} else {
		    		sb.append(" OR ");
		    	}
		
		        // Mode 16 compares epoch millis from the range's dates, e.g. from 1000 to 2000
		        // gives Generated >= 1000 AND Generated < 2000.
		        if (option == 16) {
		        	sb.append("(notices.Generated >= ");
		    	    Date fromDate = sr.getFromDate();
		    	    String fromString = Long.toString(fromDate.getTime());
		        	sb.append(fromString);
		        	sb.append(" AND notices.Generated < ");
		    	    Date toDate = sr.getToDate();
		    	    String toString = Long.toString(toDate.getTime());
		        	sb.append(toString);
		        	sb.append(")");
		        } else if (option == 10) {
		        	sb.append("(notices.Generated = ");
		        	sb.append(sr.getDBInputText());
		        	sb.append(")");
		        } else if (option == 11) {
		        	sb.append("(notices.Generated <> ");
		        	sb.append(sr.getDBInputText());
		        	sb.append(")");
		        } else if (option == 12) {
		        	sb.append("(notices.Generated > ");
		        	sb.append(sr.getDBInputText());
		        	sb.append(")");
		        } else if (option == 13) {
		        	sb.append("(notices.Generated < ");
		        	sb.append(sr.getDBInputText());
		        	sb.append(")");
		        } else if (option == 14) {
		        	sb.append("(notices.Generated >= ");
		        	sb.append(sr.getDBInputText());
		        	sb.append(")");
		        } else if (option == 15) {
		        	sb.append("(notices.Generated <= ");
		        	sb.append(sr.getDBInputText());
		        	sb.append(")");
		        } else if (option == 17) {
		        	// older than the given number of days, relative to now in GMT
		        	sb.append("(notices.Generated  < ");
		        	// The stored age must be a decimal number of days or NumberFormatException
		        	// propagates.
		        	long days = Long.parseLong(sr.getLTAge());
					Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					// Cutoff is now minus days times 86400000 ms per day, e.g. 2 days subtracts
					// 172800000; the time zone does not change epoch millis.
					long currentDate = now.getTimeInMillis() - days * 86400000L;
		        	sb.append(currentDate);
		        	sb.append(")");
		        } else if (option == 18) {
		        	// newer than the given number of days, relative to now in GMT
		        	sb.append("(notices.generated >");
		        	long days = Long.parseLong(sr.getGTAge());
					Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
					long currentDate = now.getTimeInMillis() - days * 86400000L;
					sb.append(currentDate);
		        	sb.append(")");
		        }
	        }		
			sb.append(" )");
			return sb.toString();
	}

	public String getExcludeWhereString(Locale localeToUse) {

        // Only not-equal ranges contribute text; other modes still emit " AND " separators, and an
        // empty list gives "( ) ".
        Enumeration e = myCriteriaDataValueList.elements();
        StringBuffer sb = new StringBuffer(256);
        ScheduleRange range = null;
        int option = 0;
        boolean firstItem = true;
		sb.append("( ");
        while(e.hasMoreElements()){
	        if(!firstItem) {
	        	sb.append(" AND ");
	        }
	        firstItem = false;
        	range = (ScheduleRange)e.nextElement();
        	option = range.getSelectedDataMode();
        	if (option == 11) {
		        sb.append("(notices.Generated <> ");
		        sb.append(range.getDBInputText());
		        sb.append(")");
		    }
        }	
        sb.append(") ");		    
		return sb.toString();
	}
	
	
	public void setCriteriaDataValues(CriteriaDataObject criteriaData) {
		super.setCriteriaDataValues(criteriaData);
	}
	
	public void setCriteriaDataValues(Object criteriaData) {
		super.setCriteriaDataValues(criteriaData);
	}
	
}
