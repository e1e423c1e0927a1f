package com.hp.mx.portal.discovery;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.enum_.MxDisplayableEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Stores Discovery configuration data.  For now it only remembers:
 *   - the currently selected discovery filter
 */
public class DiscoveryFilters extends MxBean {

	/**
	 * One debug subsystem is shared by all discovery UI beans under the same name.
	 */
	private final static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem( "AutoDiscoveryUI",
			"This debug level is for the Auto Discovery UI" );

	private DiscoveryClient myDiscoveryClient = null;

	private static int NUM_DEV_TYPE_COLS = 3;


	private List myAllDevTypes;

	/**
	 * Initializes the class.
	 * @param loginBean The login bean of the current user
	 * @param resourceBean The resource bean for localized strings
	 */
	public void initialize( MxLoginBean loginBean, MxResourceBean resourceBean ) {
		String METHOD_NAME = "initialize()";
		myDebug.enter( METHOD_NAME );

		super.initialize(loginBean, resourceBean );

		try {
			// The client is fetched only once per bean; later initialize() calls reuse it, while
			// the device type list below is reloaded every time.
			if( myDiscoveryClient == null ) 
				myDiscoveryClient = loginBean.getDiscoveryCtlr();   // get the discovery client

			// Get all device types, localized for the user
			myAllDevTypes = NodeTypeMapper.getDefaultMapper().getLocalizedList(loginBean.getLocale());
		}
		catch( Throwable e )
		{
			// Error handling
			System.out.println(new StringBuffer().append("Failed to get all Controllers/Clients: ")
							   .append(e).toString());
			e.printStackTrace();
		}
		myDebug.exit( METHOD_NAME );
	}




	/**
	 * Returns the HTML attribute word used to pre-check the enable box, or an empty string so no
	 * attribute is written.
	 */
	public String getDiscFilterEnabledStateStr() {
		if (getDiscFilterEnabledState()) {
			return "checked";
		}
		return "";
	}


	/**
	 * A missing setting counts as enabled; any value other than "enabled", ignoring case, counts
	 * as disabled.
	 */
	public boolean getDiscFilterEnabledState() {
		String filtCheckboxString = GlobalSettings.getProperty( "DiscFilterState", "enabled" );

		if( filtCheckboxString.equalsIgnoreCase( "enabled" ) ) {
			return true;
		}
		return false;
	}


	public void setDiscFilterEnabledState(boolean bVal) {
		if (bVal) { // If the check box was checked 
			// Goes through the string setter so the boolean and form-value paths store the same
			// "enabled"/"disabled" values.
			setDiscFilterEnabledStateStr("checked");
		} else {
			setDiscFilterEnabledStateStr(null);
		}
	}


	public void setDiscFilterEnabledStateStr(String cbFormVal) {
		// A browser submits an unchecked checkbox as no value at all, so only null means
		// unchecked; any non-null value, even empty, means checked.
		if (cbFormVal != null) { // If it was checked 
			GlobalSettings.setProperty( "DiscFilterState", "enabled" );
		} else {
			GlobalSettings.setProperty( "DiscFilterState", "disabled" );
		}
	}

	/**
	 * Types with these ordinals never get a checkbox. Every builder below must call this with the
	 * same rule so the scripts only name checkboxes that getCbDispString() actually writes.
	 */
	private boolean checkShouldNotFilter(MxDisplayableEnum curType)
	{
		if(curType.getOrdinal() == 14
		   || curType.getOrdinal() == 13 || 
		   curType.getOrdinal() == 6)
		   return true;
		return false;
	}

	/**
	 * Creates a javascript for disabling all of the checkboxes.
	 * @return The javascript code for disabling the checkboxes
	 */
	public String getDisableAllCbScriptStr() {
		StringBuffer sb = new StringBuffer();

		Iterator iter = myAllDevTypes.iterator();

		while (iter.hasNext()) {
			MxDisplayableEnum curType = (MxDisplayableEnum) iter.next();
			if(checkShouldNotFilter(curType))  // skip types excluded from the possible filters
				continue;
			// Emits one JavaScript statement per filterable type, naming the checkbox by the same
			// "devType_" + toString() id used in getCbDispString().
			sb.append( "              document.filterForm." );
			sb.append( "devType_" );
			sb.append( curType.toString() );
			sb.append( ".disabled = true;\n" );
		}

		return sb.toString();
	}



	/**
	 * Creates a javascript for enabling all of the checkboxes.
	 * @return The javascript code for enabling the checkboxes
	 */
	public String getEnableAllCbScriptStr() {
		StringBuffer sb = new StringBuffer();


		Iterator iter = myAllDevTypes.iterator();

		while (iter.hasNext()) {
			MxDisplayableEnum curType = (MxDisplayableEnum) iter.next();

			if(checkShouldNotFilter(curType))  // skip types excluded from the possible filters
				continue;
			sb.append( "              document.filterForm." );
			sb.append( "devType_" );
			sb.append( curType.toString() );
			sb.append( ".disabled = false;\n" );
		}
		return sb.toString();
	}


	/**
	 * Creates the code to validate the checkboxes.
	 * The resulting javascript condition is true when
	 * at least one of the device type checkboxes is checked.
	 * @return The javascript code for validating the filters
	 */
	public String getCbValidateStr() {
		StringBuffer sb = new StringBuffer();

		Iterator iter = myAllDevTypes.iterator();

                // i counts only emitted clauses, so the " || " separator goes between terms and
                // never before the first, even when leading types are skipped.
                int i = 0;
		while (iter.hasNext()) {
			MxDisplayableEnum curType = (MxDisplayableEnum) iter.next();
			if(checkShouldNotFilter(curType))  // skip types excluded from the possible filters
				continue;
			if (i > 0) { 
				sb.append( " || \n" );
			}
			i++;
			sb.append( "                       document.filterForm." );
			sb.append( "devType_" );
			sb.append( curType.toString() );
			sb.append( ".checked == true " );
		}

		// An empty string comes back when every type is excluded, which gives an empty JavaScript
		// condition.
		return sb.toString();
	}


	/**
	 * Gets a formated String for a checkbox list for all of the device types,
	 * and checks/unchecks them depending upon the current filter settings.
	 * @return The String to display for the checkbox list of device types
	 */
	public String getCbDispString() {
		StringBuffer sb = new StringBuffer();

		// Get the current list of filters
		List curSelections = getCurrentSelections();

		Iterator iter = myAllDevTypes.iterator();
		
		sb.append( "<td>" );
		// The first pass counts excluded types so the column height below is based only on the
		// checkboxes actually shown.
		int countAdj = 0;
		while (iter.hasNext()) {
			MxDisplayableEnum curType = (MxDisplayableEnum) iter.next();
			if(checkShouldNotFilter(curType))  
				countAdj++;
		}
		iter = myAllDevTypes.iterator();
		int i=0;
		while (iter.hasNext()) {
			MxDisplayableEnum curType = (MxDisplayableEnum) iter.next();
			if(checkShouldNotFilter(curType))  // skip types excluded from the possible filters
				continue;
			sb.append( "<input type='checkbox'   " );
			sb.append( "       name='devType_" + curType.toString() + "' " );
			sb.append( "       id='devType_" + curType.toString() + "' " );
			sb.append( "       value='devType_" + curType.toString() + "' " );
			// Every checkbox starts disabled; the enable script from getEnableAllCbScriptStr()
			// turns them on.
			sb.append( "\t    disabled" );
			// Selections hold the raw toString() values stored in "DiscFilterTypes", so the
			// comparison must use the same form.
			if (curSelections.contains("" + curType.toString())) {
					sb.append( "       checked> " );
			}
			else {
				sb.append( "       unchecked> " );
			}
			sb.append( " <LABEL for='devType_" ).append( curType.toString() );
			sb.append( "' title='" ).append( curType.getDisplayStrValue() );
			sb.append( "'>" ).append( curType.getDisplayStrValue());
			sb.append( "</LABEL><br>\n");
			// Starts a new table cell after every N shown boxes, with N = (shown + 1) /
			// NUM_DEV_TYPE_COLS + 1. For example, 20 types with 3 excluded gives 17 shown and N =
			// 18/3 + 1 = 7, so the columns hold 7, 7 and 3 boxes.
			if((++i > 0) && ((i % ((myAllDevTypes.size()-countAdj + 1)/NUM_DEV_TYPE_COLS + 1)) == 0))			
				sb.append("</td><td>");
		} // while
		sb.append( "</td>" );

		return sb.toString();
	}


	/**
	 * Gets a list of the device types that are currently selected in the discovery filter settings.
	 * <br><i>Requires only: globalSettings</i>
	 * @return The List of device types that are filtered
	 */
	public List getCurrentSelections() {
		List curSelections = new ArrayList();
		// Without a stored setting, server, printer and cluster are selected. Empty tokens between
		// commas are skipped by StringTokenizer.
		String curSettings = GlobalSettings.getProperty( "DiscFilterTypes", "server,printer,cluster" );
		StringTokenizer devTypeParser = new StringTokenizer( curSettings, "," );
		while( devTypeParser.hasMoreTokens() ) {
			String stringValue = devTypeParser.nextToken();
			curSelections.add(stringValue);
		}
		return curSelections;
	}

	public String getDiscFilterHPMgmtCBStr() {
		List curSelections = getCurrentSelections();
		// "OnlyHp" and "OnlyMgmt" share the stored list with the device type names and are read as
		// flags.
		if (curSelections.contains("OnlyHp")) {
			return " checked";
		} 
		return " ";
	}

	/**
	 * Gets the "Any" checkbox value.
	 * @return " checked" if the "Any" checkbox is selected, otherwise " "
	 */
	public String getDiscFilterAnyCBStr() {
		List curSelections = getCurrentSelections();
		// "Any" and "Management Only" are mutually exclusive: exactly one of these two getters
		// returns " checked".
		if (!curSelections.contains("OnlyMgmt")) {
			return " checked";
		} 

		return " ";
	}


	/**
	 * Gets the "Management Only" checkbox value.
	 * @return " checked" if the "Management Only" checkbox is selected, otherwise " "
	 */
	public String getDiscFilterMgmtCBStr() {
		List curSelections = getCurrentSelections();
		if (curSelections.contains("OnlyMgmt")) {
			return " checked";
		} 
		return " ";
	}


	public String getDiscoveryFilterStateStr() {
		String discFilterState;
		// Unlike getDiscFilterEnabledState(), a missing setting counts as disabled here and the
		// match is case sensitive.
		if( GlobalSettings.getProperty( "DiscFilterState", "" ).equals( "enabled" ) ) {
			discFilterState = "<span class=important>Enabled</span>";
		} else {
			discFilterState = "Disabled";
		}
		return discFilterState;
	}

} // class DiscoveryFilters
