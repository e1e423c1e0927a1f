/*
 * Builds the HTML pieces of a time-filter editor and keeps the state behind it for one logged-in
 * user. The constructor loads the user's filter list through the task client. Later calls pick a
 * filter by name or by list index, with separate selections for the select page and the manage
 * page. The render methods write option lists, a 7-day by 24-hour grid drawn from each day's bit
 * mask, and script data straight to a JspWriter, and they report write failures only to standard
 * output. saveTimeFilter and deleteTimeFilter send changes through the task client, put errors for
 * the user in the shared message object, and reload the list when they succeed; setEditMode must
 * be called before saving, because it decides between add and modify.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.TimeFilter;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

public class MxTimeFiltersInstance {
  // final fields
  private static final String TIME_FILTER_HELP_ID = "manageTasks_timeFilters";

  // Possible values of the "myEditMode" variable
  public static final int EDIT_MODE_NEW = 0;
  public static final int EDIT_MODE_EDIT = 1;
  public static final int EDIT_MODE_COPY = 2;

  // number of hours in a day
  public static final int HOURS_IN_DAY = 24;

  // number of days in a week
  public static final int DAYS_IN_WEEK = 7;

  // Possible values of the "page" variable
  public static final int BLANK_PAGE = 0;
  public static final int SELECT_PAGE = 1;
  public static final int MANAGE_PAGE = 2;

  // page variables
  private MxTaskAndJobMessages myMessages = new MxTaskAndJobMessages();
  /**
   * Supplies the task client, locale and time zone; all day masks are read and written in this
   * user's time zone.
   */
  private MxLoginBean myUser = null;
  private TaskClient myTaskClient = null;
  /**
   * The select page and the manage page each keep their own index, name and filter, so choosing a
   * filter on one page does not change the other.
   */
  private int mySelectedTimeFilterIndex = 0;
  private String mySelectedTimeFilterName = null;
  private TimeFilter mySelectedTimeFilter = null;
  private int mySelectedManageTimeFilterIndex = 0;
  private String mySelectedManageTimeFilterName = null;
  private TimeFilter mySelectedManageTimeFilter = null;
  /**
   * Cached copy of the task client's filter list; its positions are the option values written by
   * dumpTimeFilterList.
   */
  private List myTimeFilters = new Vector();
  private int myEditMode = EDIT_MODE_NEW;
  /**
   * True when the server's default time zone equals the user's, and dumpTimeZoneMessage shows its
   * warning only when it is false.
   */
  private boolean mySameTimeZone = true;
  
  private MxTaskAndJobResourceBundle myRB = null;
  private MxDateAndTime myDateAndTime = null;

  public MxTimeFiltersInstance(MxLoginBean loginBean) {
	  myUser = loginBean;
	  myTaskClient = myUser.getTaskCtlr();
	  // The task client must be set on the line above before this call, because getTimeFilterList
	  // reads it.
	  myTimeFilters = getTimeFilterList();
	  myDateAndTime = new MxDateAndTime( myUser.getLocale(), myUser.getTimeZone() );
	  myRB = new MxTaskAndJobResourceBundle( myUser.getLocale() );
	  mySameTimeZone = TimeZone.getDefault().equals( myUser.getTimeZone() );
  }  

  public String getTimeFilterHelpID() {
  	return TIME_FILTER_HELP_ID;
  }

  public MxTaskAndJobMessages getMessages() {
  	return myMessages;
  }
  
  public MxTaskAndJobResourceBundle getRB() {
  	return myRB;
  }
  public void setEditMode( int editMode ) {
  	myEditMode = editMode;
  }
	
  public void selectTimeFilter( String filterName ) {
	  //--select the proper time filter based on the name passed in.
	  TimeFilter filter = null;
	  for (int i = 0; i < myTimeFilters.size(); i++) {
		  filter = (TimeFilter) myTimeFilters.get(i);
		  // Matches the internal name or the display name, ignoring case, and stops at the first
		  // match; if nothing matches, the current selection is left unchanged.
		  if( filter.getName().equalsIgnoreCase(filterName) ||
			  filter.getDisplayName().equalsIgnoreCase(filterName) ) {
			  mySelectedTimeFilter = filter;
			  mySelectedTimeFilterIndex = i;
			  mySelectedTimeFilterName = filter.getName();
			  break;
		  }
	  }
  }
  
  //--Same as above except using the filter index instead of filter name
  public void selectTimeFilter( String filterIndex, String filterPage ) {
  	// Both arguments must be decimal strings, such as an option value from dumpTimeFilterList, and
  	// the index must be inside the cached list; otherwise parseInt or get throws.
  	int index = Integer.parseInt( filterIndex );
  	int page = Integer.parseInt( filterPage );
  	TimeFilter filter = (TimeFilter) myTimeFilters.get( index );
  	// Any page value other than SELECT_PAGE updates the manage selection.
  	if( page == SELECT_PAGE ) {
	    mySelectedTimeFilter = filter;
	    mySelectedTimeFilterIndex = index;
	    mySelectedTimeFilterName = filter.getName();
  	} else {
    	mySelectedManageTimeFilter = filter;
    	mySelectedManageTimeFilterIndex = index;
    	mySelectedManageTimeFilterName = filter.getName();
  	}
  }
    
  /**
   * Returns true when any cached filter matches by name or display name, ignoring case;
   * saveTimeFilter uses it as a name-clash test.
   */
  public boolean isValidTimeFilter( String name ) {
  	boolean valid = false;
  	for( int i=0; i < myTimeFilters.size(); i++ ) {
    	TimeFilter filter = (TimeFilter) myTimeFilters.get(i);
    	if( filter.getName().equalsIgnoreCase(name) || 
				    filter.getDisplayName().equalsIgnoreCase(name ) ) {
      	valid = true;
    	}
  	}
  	return valid;
}

  public synchronized String dumpTimeFilterList( JspWriter out, String selectFilterName, int filterPage ) {
  	// If the wanted name is missing or unknown, the first filter becomes the choice, so with a
  	// non-empty list one option is always marked selected.
  	if( ((selectFilterName == null) || !isValidTimeFilter(selectFilterName))
  	    && (myTimeFilters.size() > 0) ) {

    	TimeFilter tf = (TimeFilter) myTimeFilters.get(0);
    	selectFilterName = tf.getName();
  	}
 	StringBuffer buf = new StringBuffer(300);
 	for( int i=0; i < myTimeFilters.size(); i++ ) {
      TimeFilter filter = (TimeFilter) myTimeFilters.get(i);
      String filterName = filter.getName();
      String filterDisplayName = filter.getDisplayName();
      buf.append( "<option " );
      // Selecting here also updates the page's filter and name but not its index, so the index
      // keeps the value set by an earlier selectTimeFilter call.
      if( filterName.equalsIgnoreCase( selectFilterName ) || 
      	filterDisplayName.equalsIgnoreCase( selectFilterName ) ) {
      	
        if( filterPage == SELECT_PAGE ) {
    	  mySelectedTimeFilter = filter;
    	  mySelectedTimeFilterName = filterName;
        } else {
    	  mySelectedManageTimeFilter = filter;
    	  mySelectedManageTimeFilterName = filterName;
        }
        buf.append( "selected" );
      }
      // The option value is the list position; for example, the third filter is written as
      // value='2'.
      buf.append( " value='" ); buf.append( i ); buf.append( "'>" );
      buf.append( escapeHtml( filterDisplayName ) ); buf.append( "</option>" );
  	}
    try {
    	out.println( buf.toString() );
    } catch ( Throwable e ) {
      System.out.println("out.println() failed: " + e );
      e.printStackTrace();
    } 
    // Returns the name that was actually marked selected, which can differ from the argument after
    // the fallback above.
    return selectFilterName;
  }
  
  
  private void drawAM_PM( JspWriter out ) {      
  	StringBuffer buf = new StringBuffer( 200 );
    buf.append( "<tr>" );
    // In 12-hour mode a blank cell sits above the day-name column, followed by two 12-column AM
    // and PM headers; otherwise one 25-column cell spans the blank column and all 24 hours.
    if(myDateAndTime.getUseAMPM() ) {
    	buf.append( "<td>&nbsp;</td>" );
        buf.append( "<td align='center' colspan='12' onClick='toggleTime(TIME_AM)'" );
        buf.append( " style='width:50%'>" );
        buf.append( myRB.getString( "AM" ) ); buf.append( "</td>" );
        buf.append( "<td align='center' colspan='12' onClick='toggleTime(TIME_PM)'" );
        buf.append( " style='width:50%'>" );
        buf.append( myRB.getString( "PM" ) ); buf.append( "</td>" );
    } else {
        buf.append( "<td align='center' colspan='25' style='width:100%'>" );
        buf.append( "&nbsp;</td>" );
    }
        
    buf.append( "</tr>" );
	try {
		out.println( buf.toString() );
	} catch ( Throwable e ) {
      System.out.println("out.write() failed: " + e );
      e.printStackTrace();
    }
  }    

  
  /**
   * Gives the label for each hour column, 0 to 23.
   */
  private int[] getNumFormat() {
  	int[] numFormat = new int[24];
  	int i=0;
  	if(myDateAndTime.getUseAMPM() ) {
    	// In 12-hour mode index 0 is 12 and index 13 is 1, matching 12 AM and 1 PM.
    	numFormat[i++] =12;
    	numFormat[i++] = 1;
    	numFormat[i++] = 2;
    	numFormat[i++] = 3;
    	numFormat[i++] = 4;
    	numFormat[i++] = 5;
    	numFormat[i++] = 6;
    	numFormat[i++] = 7;
    	numFormat[i++] = 8;
    	numFormat[i++] = 9;
    	numFormat[i++] = 10;
    	numFormat[i++] = 11;
    	numFormat[i++] = 12;
    	numFormat[i++] = 1;
    	numFormat[i++] = 2;
    	numFormat[i++] = 3;
    	numFormat[i++] = 4;
    	numFormat[i++] = 5;
    	numFormat[i++] = 6;
    	numFormat[i++] = 7;
    	numFormat[i++] = 8;
    	numFormat[i++] = 9;
    	numFormat[i++] = 10;
    	numFormat[i++] = 11;
    } else {
    	for( ; i < 24;  ) {
      		// The index is evaluated before the increment, so each slot holds its own index, 0
      		// through 23.
      		numFormat[i] = i++;
    	}
  	}
  	return numFormat;
  }
  
  private void drawHourList( JspWriter out ) {
  	int[] numFormat = getNumFormat();
  	StringBuffer buf = new StringBuffer( 200 );
    buf.append( "<tr>" );
    buf.append( "<td>&nbsp;</td>" );
    for( int i=0; i < 24; i++ ) {
      buf.append( "<td align='center' onClick='toggleColumn(" ); 
      buf.append( i ); buf.append( ")' style='width:4%'>" );
      buf.append( numFormat[i] );
      buf.append( "</td>" );
  	}
  	buf.append( "</tr>" );   
  	try {
  		out.println( buf.toString() );
  	} catch ( Throwable e ) {
      System.out.println("out.write() failed: " + e );
      e.printStackTrace();
    }
  }
  private String[] getDayNames() {
  	// Sunday comes first, so row i matches day-of-week i + 1 used elsewhere in this class.
  	String[] dayNames = new String[7];
  	int i = 0;
  	dayNames[i++] = myRB.getString( "SUNDAY" );
  	dayNames[i++] = myRB.getString( "MONDAY" );
  	dayNames[i++] = myRB.getString( "TUESDAY" );
  	dayNames[i++] = myRB.getString( "WEDNESDAY" );
  	dayNames[i++] = myRB.getString( "THURSDAY" );
  	dayNames[i++] = myRB.getString( "FRIDAY" );
  	dayNames[i++] = myRB.getString( "SATURDAY" );
  	return dayNames;
  }

  private TimeFilter getDefaultTimeFilter() {
  	TimeFilter tf = new TimeFilter();
  	// All bits set, so every hour of every day is on in the default filter.
  	int fullDay = 0xffffffff;
  	for( int i=0; i < DAYS_IN_WEEK; i++ ) {
    	tf.setTimeMaskForDayOfWeek( i + 1, fullDay, myUser.getTimeZone() );
  	}
  	return tf;
  }

  private void drawFilterConfiguration( int filterPage, JspWriter out ) {
  	String[] dayNames = getDayNames();
  	TimeFilter tf = null;
  	switch (filterPage) {
  		case SELECT_PAGE:
  			tf = mySelectedTimeFilter;
  			break;
  		case MANAGE_PAGE:
  			tf = mySelectedManageTimeFilter;
  			break;
  	}
  	// With no filter selected for the page, including an unknown page value, the grid shows the
  	// all-hours default instead of failing.
  	if( tf == null ) {
  		tf = getDefaultTimeFilter();
  	}
  	StringBuffer buf = new StringBuffer( 500 );
  	for( int i=0; i < DAYS_IN_WEEK; i++ ) {
    	buf.append( "<tr>" );
      	buf.append( "<td nowrap onClick='toggleRow(" );
      	buf.append( i ); buf.append( ")'>&nbsp;" );
      	buf.append( dayNames[i] ); buf.append( "&nbsp;</td>" );
      	// Bit j of the day's mask is hour j; a mask of 6 has bits 1 and 2 set, so hours 1 and 2
      	// are drawn green.
      	int filteredDOW = tf.getTimeMaskForDayOfWeek( i + 1, myUser.getTimeZone() );
	  	int bitPoint = 1;
	  	for( int j=0; j < HOURS_IN_DAY; j++ ) {
	    	String color = (filteredDOW & bitPoint) != 0 ? "green" : "white";
	    	buf.append( "<td id='" );
	    	// Cell ids take the form "day_hour", for example "2_5" for Tuesday at hour 5.
	    	buf.append( i ); buf.append( "_" );
	    	buf.append( j ); buf.append( "' style='background:" );
	    	buf.append( color ); buf.append( "' onClick='toggleColor(this)'>&nbsp;</td>" );
	    	bitPoint <<= 1;
	  	}
	  	buf.append( "</tr>" );
  	}
  	try {
  		out.println( buf.toString() );
  	} catch ( Throwable e ) {
      System.out.println("out.println() failed: " + e );
      e.printStackTrace();
    }
  }

  public void drawTimeFilterFullGrid( int filterPage, JspWriter out ) {
    // The parts are written in order: AM/PM header row, hour labels, then one row per day, all
    // inside one table.
    try {
      out.write( "<table id='bigGridTable' border='1' cellspacing='0' " +
        "cellpadding='0' style='width:100%'>" );
      drawAM_PM(  out );
      drawHourList(  out );
      drawFilterConfiguration( filterPage, out );
      out.write( "</table>" );
    } catch ( Throwable e ) {
      System.out.println("out.write() failed: " + e );
      e.printStackTrace();
    }
  }  
  
  /**
   * The days array needs at least seven masks with index 0 for Sunday, one bit per hour as in the
   * grid.
   */
  public boolean saveTimeFilter( String name, int[] days ) {
	  TimeFilter tf = null;
	  boolean success = true;
	  boolean duplicateName = false;
	  switch( myEditMode ) {
	  	case EDIT_MODE_NEW:
	  	case EDIT_MODE_COPY:
	  		// --adding new time filter.  Make sure name is valid and unique.
			if( isValidTimeFilter( name ) ) {
		  		success = false;
		  		duplicateName = true;
		  		break;
	    	}
	    	TaskName checkName = null;
	    	try {
	      		// Building a TaskName only checks the name; if the constructor throws, the save
	      		// fails with the ERROR_NAME_3 message.
	      		checkName = new TaskName( name );
	      		tf = new TimeFilter();
	    	} catch ( Throwable e ) {
	    		success = false;					
	    	}
			break;
		case EDIT_MODE_EDIT:
			// Needs a manage-page selection, since it reads the manage name; an unchanged name
			// needs no clash check.
			if( mySelectedManageTimeFilterName.equals( name ) ) {
				//--did not change the name so it is ok
				tf = mySelectedTimeFilter;
				break;
			} else {
				// changed name, make sure it is unique
				if( isValidTimeFilter( name ) ) {
					success = false;
					break;
				} else {
					tf = mySelectedTimeFilter;
				}
			}
	      	break;
	  }
	  // Failures before any task client call set message type 3 and return; a duplicate name gets
	  // the ERROR_NAME_2 text and other failures get ERROR_NAME_3.
	  if( !success ) {
	  	if( duplicateName ) {
	  		myMessages.setMessageType(3);
      		StringBuffer msg = new StringBuffer( 200 );
      		msg.append( myRB.getString( "ERROR_NAME_1" ) );
      		msg.append( " '" ); msg.append( escapeHtml( name ) ); msg.append( "' " );
      		msg.append( myRB.getString( "ERROR_NAME_2" ) );
      		msg.append( "  " ); msg.append( myRB.getString( "ERROR_NAME_4" ) );
      	 	myMessages.setMessage( msg.toString() );
	  	} else {
      		myMessages.setMessageType(3);
      		StringBuffer msg = new StringBuffer( 200 );
      		msg.append( myRB.getString( "ERROR_NAME_1" ) );
      		msg.append( " '" ); msg.append( escapeHtml( name ) ); msg.append( "' " );
      		msg.append( myRB.getString( "ERROR_NAME_3" ) );
      		msg.append( "  " ); msg.append( myRB.getString( "ERROR_NAME_4" ) );
      	 	myMessages.setMessage( msg.toString() );
	  	}
	  	return success;
	  }	
  	tf.setName( name );
  	for( int i=0; i < DAYS_IN_WEEK; i++ ) {
    	tf.setTimeMaskForDayOfWeek( i + 1, days[i], myUser.getTimeZone() );
  	}

  	try {
      	// The edit mode set earlier chooses between modifying an existing filter and adding a new
      	// one.
      	if( myEditMode == EDIT_MODE_EDIT ) {
      		myTaskClient.modifyTimeFilter( tf );
      	} else {
      		myTaskClient.addTimeFilter( tf );
      	}
    } catch ( Throwable e ) {
      System.out.println("myTaskClient.add(modify)TimeFilter() failed: " + e );
      e.printStackTrace();
      myMessages.setMessageType(3);
      myMessages.setMessage( e.getLocalizedMessage() );
      success = false;
    }
  	
  	if( success ) {
  	 	// The list is reloaded only after a successful call, so the cached indices reflect the
  	 	// server's current list.
  	 	myTimeFilters = getTimeFilterList();
  	}
  	return success;
  }
  
  /**
   * Returns null for null; otherwise it replaces the five HTML-special characters, for example
   * "a<b" becomes "a&lt;b".
   */
  private static String escapeHtml( String s ) {
  	if( s == null ) {
  		return null;
  	}
  	StringBuffer out = new StringBuffer( s.length() + 16 );
  	for( int i=0; i < s.length(); i++ ) {
  		char c = s.charAt( i );
  		switch( c ) {
  			case '<': out.append( "&lt;" ); break;
  			case '>': out.append( "&gt;" ); break;
  			case '&': out.append( "&amp;" ); break;
  			case '"': out.append( "&quot;" ); break;
  			case '\'': out.append( "&#39;" ); break;
  			default: out.append( c );
  		}
  	}
  	return out.toString();
  }

  private void sleep( long waitTime ) {
    try {
  		Thread.sleep( waitTime );
  	} catch ( Throwable e ) {
      System.out.println("Thread.sleep() failed: " + e );
      e.printStackTrace();
    }
  }

  public boolean deleteTimeFilter() {
  	boolean success = true;
  	// A filter still named by the schedule of any visible task is not deleted, and the user is
  	// told it is in use.
  	if( isSelectedTimeFilterInUse() ) {
      	myMessages.setMessageType(3);
      	StringBuffer msg = new StringBuffer( 200 );
      	msg.append( myRB.getString( "ERROR_IN_USE_1" ) );
      	msg.append( " '" ); msg.append( escapeHtml( mySelectedManageTimeFilterName ) );
      	msg.append( "' " ); msg.append( myRB.getString( "ERROR_DELETE" ) );
      	myMessages.setMessage( msg.toString() );
      	success = false;
  	} else {
      	try {
      		// Deletes by the manage-page name, so a manage selection must exist first.
      		myTaskClient.deleteTimeFilter( mySelectedManageTimeFilterName );
        } catch ( Throwable e ) {
      		System.out.println("myTaskClient.deleteTimeFilter() failed" + e );
      		e.printStackTrace();
      		success = false;
      		myMessages.setMessageType(3);
      		myMessages.setMessage( e.getLocalizedMessage() );
      	}
      	// The two-second pause runs after the delete call, even when it threw, and before any
      	// reload.
      	sleep( 2000 );
  	}
  	if( success ) {
    	myTimeFilters = getTimeFilterList();
  	}
  	return success;
  }
  
  public boolean inSameTimeZone() {
  	return mySameTimeZone;
  }
  /**
   * When the zones differ, prints both short zone names, server first and user second, between the
   * resource text parts.
   */
  public void dumpTimeZoneMessage( JspWriter out ) {
  	StringBuffer msg = new StringBuffer( 200 );
  	if( mySameTimeZone ) {
  		msg.append( "&nbsp;" );
  	} else {
  		msg.append( "<b>" ); msg.append( myRB.getString( "TF_TZ_MSG_0" ) );
  		msg.append( "</b> " ); msg.append( myRB.getString( "TF_TZ_MSG_1" ) );
  		msg.append( TimeZone.getDefault().getDisplayName( true, TimeZone.SHORT, myUser.getLocale() ) );
  		msg.append( myRB.getString( "TF_TZ_MSG_2" ) );
  		msg.append( myUser.getTimeZone().getDisplayName( true, TimeZone.SHORT, myUser.getLocale() ) );
  		msg.append( myRB.getString( "TF_TZ_MSG_3" ) );
  	}
  	try {
    	out.println( msg.toString() );
  	} catch ( Throwable e ) {
      System.out.println("out.println() failed: " + e );
      e.printStackTrace();
    }
  }
  
  public synchronized void dumpTimeFilterMiniGrid( int filterPage, JspWriter out ) {
  	// Unlike the full grid, there is no default here, so the page's filter must already be
  	// selected.
  	TimeFilter tf = (filterPage == SELECT_PAGE) ? 
  	   mySelectedTimeFilter : mySelectedManageTimeFilter;
 	StringBuffer buf = new StringBuffer( 500 );
 	buf.append( "<table class='schedule-td' id='miniGrid' border='0' cellpadding='0' cellspacing='0'>" );
   	for( int i=0; i < DAYS_IN_WEEK; i++ ) {
     	buf.append( "<tr>" );
      	int filteredDOW = tf.getTimeMaskForDayOfWeek(i + 1,myUser.getTimeZone());
      	int bitPoint = 1;
      	for( int j=0; j < HOURS_IN_DAY; j++ ) {
      		String color = ((filteredDOW & bitPoint) != 0) ? "green" : "white";
      		buf.append( "<td id='" );
      		buf.append( i ); buf.append( "_" );
      		// Cell ids use the same "day_hour" form as the full grid.
      		buf.append( j ); buf.append( "' style='width:4; height:4; " );
	    	buf.append( "background:" );
	    	buf.append( color ); buf.append( "'></td>" );
	    	bitPoint <<= 1;
    	}
      	buf.append( "</tr>" );
  	}
    buf.append( "</table>" );
  	try {
  		out.println( buf.toString() );
  	} catch ( Throwable e ) {
      System.out.println("out.write() failed: " + e );
      e.printStackTrace();
    }
  }
  // writes a script array marking which filters are built in (not deletable)
  public void dumpDeletableFilterArray(JspWriter out ) {
  	// Writes a script array in list order where true marks a filter that cannot be deleted; for
  	// three filters with only the first built in, the output is "builtIns = [true,false,false];",
  	// and an empty list gives "builtIns = [];".
  	String outString1 = "var builtIns = new Array();" ;
    String outString2 ="builtIns = [";
      	for(int i=0;i<myTimeFilters.size();i++){
	   		if(!((TimeFilter)myTimeFilters.get(i)).isDeletable()){
	   			outString2 = outString2+("true");
	   		}else{
	   			outString2 = outString2+("false");
	   		}
	   		if(!(i==(myTimeFilters.size()-1))){
	   			outString2 = outString2+(",");
	   		}
	   	}
	  	outString2 = outString2+"];" ;
	  	try{
	   	   out.println(outString1);
	   	   out.println(outString2);
	  	}catch(Throwable e){
	  		System.out.println("out.println() failed: "+ e);
	  	}
  		
  }
  /**
   * Compares schedule filter names with the manage-page filter, ignoring case, and returns at the
   * first match.
   */
  public boolean isSelectedTimeFilterInUse() {
  	List tasks = getAllTasks();
  	boolean answer = false;
  	for( int i=0; i < tasks.size(); i++ ) {
      	TaskObject to = (TaskObject) tasks.get( i );
      	ScheduleObject sched = to.getSchedule();
      	if( sched != null ) {
      		String filter = sched.getTimeFilterName();
      		if( (filter != null) && (filter.equalsIgnoreCase(mySelectedManageTimeFilter.getName()))) {
        		answer = true;
        		return answer;
      		}
    	}
  	}
  	return answer;
  }
  private List getAllTasks() {
    List tasks = new Vector();
    try {
      // If the task client throws, the empty list stays in place, so the filter counts as not in
      // use.
      tasks = myTaskClient.getScheduledTaskList();
    } catch( Throwable e ) {
      System.out.println("myTaskClient.getScheduledTaskList() failed "+e);
      e.printStackTrace();
    }
    List filteredTasks = new Vector();
    for( int i=0; i < tasks.size(); i++ ) {
      TaskObject taskObj = (TaskObject) tasks.get(i);
      // Only tasks whose tool is visible are counted.
      if( taskObj.getMxTool().getVisible() ) {
        filteredTasks.add( taskObj );
      }
    }
    return filteredTasks;
  }
  
  public String getSelectedTimeFilterName( int filterPage ) {
  	return (filterPage == SELECT_PAGE) ? 
  		mySelectedTimeFilterName : mySelectedManageTimeFilterName;
  }
  /**
   * Reads the cached list at the stored index, so the index must still be inside the list.
   */
  public String getDisplayableTimeFilterName( int filterPage ) {
  	TimeFilter tf = null;
  	if( filterPage == SELECT_PAGE ) {
  	  	tf = (TimeFilter) myTimeFilters.get( mySelectedTimeFilterIndex );
  	} else {
      	tf = (TimeFilter) myTimeFilters.get( mySelectedManageTimeFilterIndex );
  	}
  	return tf.getDisplayName();
  }
  
  public int getSelectedTimeFilterIndex( int filterPage ) {
  	return (filterPage == SELECT_PAGE) ? 
  		mySelectedTimeFilterIndex : mySelectedManageTimeFilterIndex;
  }
  /**
   * Tries the selected filter's display name followed by 1, 2, and so on until no internal name
   * matches, ignoring case; if "Weekdays 1" exists, it returns "Weekdays 2".
   */
  public String getUniqueFilterNameForSelected() {
  	int num = 1;
  	String name = null;
  	boolean uniqueFound = false;
  	boolean matchFound = false;
  	while( !uniqueFound ) {
  	
	  	TimeFilter tf = (TimeFilter) myTimeFilters.get( mySelectedManageTimeFilterIndex);
	  	name = tf.getDisplayName() + " " + num;
  		matchFound = false;
  		for( int i=0; i < myTimeFilters.size(); i++ ) {
    		if( name.equalsIgnoreCase( ((TimeFilter) myTimeFilters.get(i)).getName() )) {
      			matchFound = true;
    		}
  		}
  		if( !matchFound ) uniqueFound = true;
  		num++;
  	}
  	return name;
  }
  public String getUniqueFilterName() {
  	int num = 1;
  	String name = null;
  	boolean uniqueFound = false;
  	boolean matchFound = false;
  	while( !uniqueFound ) {
  		// Same search as above, but the base is the localized new-filter name from the resource
  		// bundle.
  		name = myRB.getString( "NEW_FILTER_NAME" ) + " " + num;
  		matchFound = false;
  		for( int i=0; i < myTimeFilters.size(); i++ ) {
    		if( name.equalsIgnoreCase( ((TimeFilter) myTimeFilters.get(i)).getName() )) {
      			matchFound = true;
    		}
  		}
  		if( !matchFound ) uniqueFound = true;
  		num++;
  	}
  	return name;
  }
  private List getTimeFilterList() {
  	List filters = new Vector();
  	try {
    	// On failure the empty list is returned, so the page renders with no filters instead of
    	// throwing.
    	filters = myTaskClient.getTimeFilterList();
    } catch ( Throwable e ) {
    	System.out.println( "myTaskClient.getTimeFilterList() failed: " + e );
    	e.printStackTrace();
    }
  	return filters;
  }
}
