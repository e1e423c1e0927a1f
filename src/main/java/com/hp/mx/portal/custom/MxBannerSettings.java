package com.hp.mx.portal.custom;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.foldermanager.QueryEnumerator;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxUserSettings;

import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * This is a bean which manages all settings and methods related to the banner settings.
 */
public class MxBannerSettings extends MxBean {
    /** Alarm type: any critical status */
    public static final int BANNER_ANY_CRITICAL = 1;
    /** Alarm type: any major status */
    public static final int BANNER_ANY_MAJOR = 2;
    /** Alarm type: any critical or major status */
    public static final int BANNER_ANY_CRITICAL_OR_MAJOR = 3;
    /** Alarm type: hardware critical status */
    public static final int BANNER_HARDWARE_CRITICAL = 4;
    /** Alarm type: hardware major status */
    public static final int BANNER_HARDWARE_MAJOR = 5;
    /** Alarm type: hardware critical or major status */
    public static final int BANNER_HARDWARE_CRITICAL_OR_MAJOR = 6;
    /** Alarm type: events critical status */
    public static final int BANNER_EVENTS_CRITICAL = 7;
    /** Alarm type: events major status */
    public static final int BANNER_EVENTS_MAJOR = 8;
    /** Alarm type: events critical or major status */
    public static final int BANNER_EVENTS_CRITICAL_OR_MAJOR = 9;
    /** The ID of the banner iframe */
    public static final String BANNER_IFRAME = "ID_MXBANNER_IFRAME";
    /** The refresh rate of the banner */
    public static final int BANNER_REFRESH = 30;
    /** The number of retries for the banner */
    public static final int BANNER_RETRIES = 4;
    /** The string returned when the checkbox is checked */
    private static final String CHECKED = "checked";
    /** The string returned when the checkbox is not checked */
    private static final String UNCHECKED = "";
    /** The string returned when the field is selected */
    private static final String SELECTED = "selected";
    /** The string returned when the field is not selected */
    private static final String UNSELECTED = "";
    /** The string returned when the legend is disabled */
    private static final String DISABLED = "disabled";
    /** The string returned when the legend is enabled */
    private static final String ENABLED = "";
    private static final boolean bTRUE = true;
    /** A private variable to refer to the client attributes for the first status checkbox */
    private final String BANNER_SHOW_STATUS1 = "Banner.Show1stStatus";
    /** A private variable to refer to the client attributes for the first status type dropdown */
    private final String BANNER_STATUS1_TYPE = "Banner.Status1Type";
    /** A private variable to refer to the client attributes for the first status list choice */
    private final String BANNER_STATUS1_LIST = "Banner.Status1List";
    /** A private variable to refer to the client attributes for the first status label */
    private final String BANNER_STATUS1_LABEL = "Banner.Status1Label";
    /** A private variable to refer to the client attributes for the second status checkbox */
    private final String BANNER_SHOW_STATUS2 = "Banner.Show2ndStatus";
    /** A private variable to refer to the client attributes for the second status type dropdown */
    private final String BANNER_STATUS2_TYPE = "Banner.Status2Type";
    /** A private variable to refer to the client attributes for the second status list choice */
    private final String BANNER_STATUS2_LIST = "Banner.Status2List";
    /** A private variable to refer to the client attributes for the second status label */
    private final String BANNER_STATUS2_LABEL = "Banner.Status2Label";
    /** A private variable to refer to the client attributes for the alarm checkbox */
    private final String BANNER_SHOW_ALARM = "Banner.ShowAlarm";
    /** A private variable to refer to the client attributes for the alarm type dropdown */
    private final String BANNER_ALARM_TYPE = "Banner.AlarmType";
    /** A private variable to refer to the client attributes for the alarm list choice */
    private final String BANNER_ALARM_LIST = "Banner.AlarmList";
    /** A private variable to refer to the client attributes for the alarm label */
    private final String BANNER_ALARM_LABEL = "Banner.AlarmLabel";
    /** A public variable for the default starting value of the first status checkbox */
    public final String DEFAULT_SHOW_STATUS1 = CHECKED;
    /** A public variable for the default starting value of the first status type choice */
    public final String DEFAULT_STATUS1_TYPE = "2";
    /** A public variable for the default starting value of the first status list choice */
    public final String DEFAULT_STATUS1_LIST_NONE = "11";
    /** A public variable for the default starting value of the first status label */
    public String DEFAULT_STATUS1_LABEL = "";
    /** A public variable for the default starting value of the second status checkbox */
    public final String DEFAULT_SHOW_STATUS2 = "";
    /** A public variable for the default starting value of the second status type choice */
    public final String DEFAULT_STATUS2_TYPE = "1";
    /** A public variable for the default starting value of the second status list choice */
    public final String DEFAULT_STATUS2_LIST_NONE = "11";
    /** A public variable for the default starting value of the second status label */
    public String DEFAULT_STATUS2_LABEL = "";
    /** A public variable for the default starting value of the alarm checkbox */
    public final String DEFAULT_SHOW_ALARM = "";
    /** A public variable for the default starting value of the alarm type choice */
    public final String DEFAULT_ALARM_TYPE = "1";
    /** A public variable for the default starting value of the alarm list choice */
    public final String DEFAULT_ALARM_LIST_NONE = "11";
    /** A public variable for the default starting value of the alarm label */
    public String DEFAULT_ALARM_LABEL = "";
    /** A public variable for the default starting value of the show legend checkbox */
    public final boolean DEFAULT_SHOW_LEGEND = bTRUE;
    /** The status type value for hardware status */
    private final String HW_STATUS = "1";
    /** The status type value for event status */
    private final String EVENT_STATUS = "2";
    private boolean alreadyInitialized = false;

    /** Initializes the bean once and stores default banner settings the user doesn't have yet */
    public void initialize(MxLoginBean loginBean) {
        // The flag is kept per bean instance, so this whole block runs only on the first call.
        // Later calls return at once, so the default labels and missing preferences are set up
        // only once for the life of the bean.
        if (!alreadyInitialized) {
            // This must run before the label lookups below, because they read from myResourceBean.
            initialize(loginBean, "MxPortal");
            // The default labels come from the resource bundle and replace the empty strings the
            // fields start with. Getters that run before initialize therefore fall back to "".
            DEFAULT_STATUS1_LABEL = myResourceBean.get("banner.status1.label");
            DEFAULT_STATUS2_LABEL = myResourceBean.get("banner.status2.label");
            DEFAULT_ALARM_LABEL = myResourceBean.get("banner.alarm.label");

            MxUser myUser = loginBean.getMxUser();
            // This map collects only the preferences the user does not have yet. It is written in
            // one call at the end, so preferences that already exist are never overwritten.
            Map userSettingsMap = new Hashtable();
            // store the default settings if the attributes don't yet exist
            String status1Settings = myUser.getUserPreference(BANNER_SHOW_STATUS1);
            // For the show flags, only null counts as missing. An empty string is the stored
            // "unchecked" value and must be kept, or a user's cleared checkbox would be reset to
            // its default.
            if (status1Settings == null)
                userSettingsMap.put(BANNER_SHOW_STATUS1, DEFAULT_SHOW_STATUS1);

            String status1TypeSetting = myUser.getUserPreference(BANNER_STATUS1_TYPE);
            if (status1TypeSetting == null)
                userSettingsMap.put(BANNER_STATUS1_TYPE, DEFAULT_STATUS1_TYPE);

            String status1ListSetting = myUser.getUserPreference(BANNER_STATUS1_LIST);
            // For the list settings, an empty string also counts as missing. processPost can store
            // "" when no list ID can be parsed, and this replaces it with the "none" value "11".
            if (status1ListSetting == null || status1ListSetting.equals(""))
                userSettingsMap.put(BANNER_STATUS1_LIST, DEFAULT_STATUS1_LIST_NONE);

            String status2Settings = myUser.getUserPreference(BANNER_SHOW_STATUS2);
            if (status2Settings == null)
                userSettingsMap.put(BANNER_SHOW_STATUS2, DEFAULT_SHOW_STATUS2);

            String status2TypeSetting = myUser.getUserPreference(BANNER_STATUS2_TYPE);
            if (status2TypeSetting == null)
                userSettingsMap.put(BANNER_STATUS2_TYPE, DEFAULT_STATUS2_TYPE);

            String status2ListSetting = myUser.getUserPreference(BANNER_STATUS2_LIST);
            if (status2ListSetting == null || status2ListSetting.equals(""))
                userSettingsMap.put(BANNER_STATUS2_LIST, DEFAULT_STATUS2_LIST_NONE);

            String alarmSettings = myUser.getUserPreference(BANNER_SHOW_ALARM);
            if (alarmSettings == null)
                userSettingsMap.put(BANNER_SHOW_ALARM, DEFAULT_SHOW_ALARM);

            String alarmTypeSetting = myUser.getUserPreference(BANNER_ALARM_TYPE);
            if (alarmTypeSetting == null)
                userSettingsMap.put(BANNER_ALARM_TYPE, DEFAULT_ALARM_TYPE);

            String alarmListSetting = myUser.getUserPreference(BANNER_ALARM_LIST);
            if (alarmListSetting == null || alarmListSetting.equals(""))
                userSettingsMap.put(BANNER_ALARM_LIST, DEFAULT_ALARM_LIST_NONE);

            // The write is skipped when every preference already exists, which is the usual case
            // after the user's first visit.
            if (!userSettingsMap.isEmpty()) {
                MxUserSettings userSettings = new MxUserSettings(loginBean);
                userSettings.setClientAttributes(userSettingsMap);
            }

            alreadyInitialized = bTRUE;
        } // end if (!alreadyInitialized)
    } // end initialize

    /**
     * Retrieves and stores in the repository the selections made by the user for the banner. It
     * also passes the settings for the legend to the MxUserSettings bean.
     * 
     * @param request an HttpServletRequest which is used to get the user settings
     */
    public void processPost(HttpServletRequest request, JspWriter out) {
        MxUserSettings userSettings = new MxUserSettings(myLoginBean);
        Map userSettingsMap = new Hashtable();
        String showStatus1 = request.getParameter("firstStatus");
        // Browsers leave unchecked checkboxes out of the request, so a null parameter means
        // unchecked. Any value other than "checked" is also stored as "", which keeps the stored
        // flag to exactly two values.
        if (showStatus1 == null || !showStatus1.equals(CHECKED))
            showStatus1 = UNCHECKED;
        userSettingsMap.put(BANNER_SHOW_STATUS1, showStatus1);

        String status1type = request.getParameter("firstStatusType");
        // Only HW_STATUS ("1") and EVENT_STATUS ("2") are accepted. Anything else falls back to
        // this slot's default: "2" for the first status and "1" for the second.
        if (status1type == null || (!status1type.equals(HW_STATUS) && !status1type.equals(EVENT_STATUS)))
            status1type = DEFAULT_STATUS1_TYPE;
        userSettingsMap.put(BANNER_STATUS1_TYPE, status1type);

        String status1List = request.getParameter("firstStatusList");
        // When the parameter is absent, the stored list is left unchanged. When it is present, the
        // value is the queryID from the option string. For example, "name=Disks,queryID=42" stores
        // "42". The value may be "" if no ID can be parsed.
        if (status1List != null) {
            userSettingsMap.put(BANNER_STATUS1_LIST, UNCHECKED + parseForListChoice(request
                    .getParameter("firstStatusList"), ",", "queryID"));
        }

        String status1Label = request.getParameter("firstStatusLabel");
        // The label is stored exactly as sent and may be null if the field was not submitted.
        userSettingsMap.put(BANNER_STATUS1_LABEL, status1Label);

        String showStatus2 = request.getParameter("secondStatus");
        if (showStatus2 == null || !showStatus2.equals(CHECKED))
            showStatus2 = UNCHECKED;
        userSettingsMap.put(BANNER_SHOW_STATUS2, showStatus2);

        String status2type = request.getParameter("secondStatusType");
        // This is the same rule as for the first status type, but the fallback here is
        // DEFAULT_STATUS2_TYPE ("1").
        if (status2type == null || (!status2type.equals(HW_STATUS) && !status2type.equals(EVENT_STATUS)))
            status2type = DEFAULT_STATUS2_TYPE;
        userSettingsMap.put(BANNER_STATUS2_TYPE, status2type);

        String status2List = request.getParameter("secondStatusList");
        if (status2List != null) {
            userSettingsMap.put(BANNER_STATUS2_LIST, UNCHECKED + parseForListChoice(request
                    .getParameter("secondStatusList"), ",", "queryID"));
        }

        String status2Label = request.getParameter("secondStatusLabel");
        userSettingsMap.put(BANNER_STATUS2_LABEL, status2Label);

        String showAlarm = request.getParameter("alarm");
        if (showAlarm == null || !showAlarm.equals(CHECKED))
            showAlarm = UNCHECKED;
        userSettingsMap.put(BANNER_SHOW_ALARM, showAlarm);

        String alarmtype = request.getParameter("alarmType");
        // Only "1" through "9" are accepted, which matches the BANNER_* alarm type constants. Any
        // other value falls back to DEFAULT_ALARM_TYPE ("1").
        if (alarmtype == null
                || (!alarmtype.equals("1") && !alarmtype.equals("2") && !alarmtype.equals("3")
                        && !alarmtype.equals("4") && !alarmtype.equals("5") && !alarmtype.equals("6")
                        && !alarmtype.equals("7") && !alarmtype.equals("8") && !alarmtype.equals("9")))
            alarmtype = DEFAULT_ALARM_TYPE;
        userSettingsMap.put(BANNER_ALARM_TYPE, alarmtype);

        String alarmList = request.getParameter("alarmList");
        if (alarmList != null) {
            userSettingsMap.put(BANNER_ALARM_LIST, UNCHECKED + parseForListChoice(request.getParameter("alarmList"),
                    ",", "queryID"));
        }

        String alarmLabel = request.getParameter("alarmLabel");
        userSettingsMap.put(BANNER_ALARM_LABEL, alarmLabel);

        // set the show legend on the MxUserSettings bean
        String showLegend = request.getParameter("legend");
        // The legend is a checkbox, so it counts as on whenever the parameter is present, whatever
        // its value. The map is passed in before the final write below, so the legend setting and
        // the banner preferences are saved together.
        userSettings.setShowLegendBatch(userSettingsMap, showLegend != null);

        // set all of the preferences
        userSettings.setClientAttributes(userSettingsMap);
    } // end processPost

    /**
     * Returns whether or not any status are displayed in the banner for the current user
     * 
     * @return true if any of the user's banner settings have one or more status
     */
    public boolean anyStatusDisplayed() {
        MxUser myUser = myLoginBean.getMxUser();
        String showStatus1 = myUser.getUserPreference(BANNER_SHOW_STATUS1);
        String showStatus2 = myUser.getUserPreference(BANNER_SHOW_STATUS2);
        String showAlarm = myUser.getUserPreference(BANNER_SHOW_ALARM);

        // The stored preferences are read here without falling back to defaults. This relies on
        // initialize having already stored all three show flags for this user.
        if (!showStatus1.equals(CHECKED) && !showStatus2.equals(CHECKED) && !showAlarm.equals(CHECKED))
            return false;
        return true;
    } // end anyStatusDisplayed

    /**
     * Retrieves from the user preferences whether the first banner status checkbox shows the status
     * 
     * @return true if the user enabled the checkbox for the first status
     */
    public boolean getShowStatus1() {
        MxUser myUser = myLoginBean.getMxUser();
        String showStatus1 = myUser.getUserPreference(BANNER_SHOW_STATUS1);
        // A missing preference falls back to the default. For the first status the default is
        // "checked", so it shows by default.
        if (showStatus1 == null)
            return DEFAULT_SHOW_STATUS1.equals(CHECKED);
        else
            return showStatus1.equals(CHECKED);
    } // end getShowStatus1

    /**
     * Retrieves from the user preferences the type of the first banner status
     * 
     * @return the ID of the option that is selected from the drop-down list
     */
    public String getStatus1Type() {
        MxUser myUser = myLoginBean.getMxUser();
        String status1Type = myUser.getUserPreference(BANNER_STATUS1_TYPE);
        if (status1Type == null)
            return DEFAULT_STATUS1_TYPE;
        else
            return status1Type;
    } // end getStatus1Type

    /**
     * Retrieves from the user preferences whether the option was selected for the drop-down list
     * for the type of the first banner status
     * 
     * @param optionId the ID of the option
     * @return true if the user selected the option specified by optionId
     */
    public boolean getStatus1TypeSelected(int optionId) {
        MxUser myUser = myLoginBean.getMxUser();
        String status1Type = myUser.getUserPreference(BANNER_STATUS1_TYPE);
        // The int option is turned into a string because preferences are stored as strings. For
        // example, option 2 matches the stored "2".
        String sOptionId = "" + optionId;
        if (status1Type == null)
            return DEFAULT_STATUS1_TYPE.equals(sOptionId);
        else
            return status1Type.equals(sOptionId);
    } // end getStatus1TypeSelected

    /**
     * Retrieves from the user preferences the list chosen for the status
     * 
     * @return the ID of the list which was chosen by the user as status 1
     */
    public String getStatus1List() {
        MxUser myUser = myLoginBean.getMxUser();
        String status1List = myUser.getUserPreference(BANNER_STATUS1_LIST);
        if (status1List == null)
            return DEFAULT_STATUS1_LIST_NONE;
        else
            return status1List;
    } // end getStatus1List

    /**
     * Retrieves from the user preferences the name of the list chosen for the first status
     * 
     * @return the name of the list chosen by the user for the first banner status
     */
    public String getStatus1ListName() {
        try {
            MxQueryClient queryClient = myLoginBean.getQueryClient();
            // The stored list ID is parsed as an int. Any failure, such as a value that is not a
            // number or a query that cannot be found, is caught below, and the name comes back as
            // "".
            Query list = queryClient.getQuery(Integer.parseInt(getStatus1List()));
            String listName = list.getDisplayName(myLoginBean.getLocale());
            return listName;
        } catch (Throwable e) {
            System.out.println("MxBannerSettings.getStatus1ListName error:" + e);
            return "";
        }
    } // end getStatus1ListName

    /**
     * Retrieves from the user preferences the label displayed in front of the first status
     * 
     * @return the user-specific string which will be used in the banner in front of the first status
     */
    public String getStatus1Label() {
        MxUser myUser = myLoginBean.getMxUser();
        String status1Label = myUser.getUserPreference(BANNER_STATUS1_LABEL);
        if (status1Label == null)
            return DEFAULT_STATUS1_LABEL;
        else
            return status1Label;
    } // end getStatus1Label

    /**
     * Retrieves from the user preferences whether the second banner status checkbox shows the
     * status
     * 
     * @return true if the user enabled the checkbox for the second status
     */
    public boolean getShowStatus2() {
        MxUser myUser = myLoginBean.getMxUser();
        String showStatus2 = myUser.getUserPreference(BANNER_SHOW_STATUS2);
        // The second status default is "", so it is hidden until the user turns it on.
        if (showStatus2 == null)
            return DEFAULT_SHOW_STATUS2.equals(CHECKED);
        else
            return showStatus2.equals(CHECKED);
    } // end getShowStatus2

    /**
     * Retrieves from the user preferences the type of the second banner status
     * 
     * @return the ID of the option that is selected from the drop-down list
     */
    public String getStatus2Type() {
        MxUser myUser = myLoginBean.getMxUser();
        String status2Type = myUser.getUserPreference(BANNER_STATUS2_TYPE);
        if (status2Type == null)
            return DEFAULT_STATUS2_TYPE;
        else
            return status2Type;
    } // end getStatus2Type

    /**
     * Retrieves from the user preferences whether the option was selected for the drop-down list
     * for the type of the second banner status
     * 
     * @param optionId the ID of the option
     * @return true if the user selected the option specified by optionId
     */
    public boolean getStatus2TypeSelected(int optionId) {
        MxUser myUser = myLoginBean.getMxUser();
        String status2Type = myUser.getUserPreference(BANNER_STATUS2_TYPE);
        String sOptionId = "" + optionId;
        if (status2Type == null)
            return DEFAULT_STATUS2_TYPE.equals(sOptionId);
        else
            return status2Type.equals(sOptionId);
    } // end getStatus2TypeSelected

    /**
     * Retrieves from the user preferences the list chosen for the status
     * 
     * @return the ID of the list which was chosen by the user as status 2
     */
    public String getStatus2List() {
        MxUser myUser = myLoginBean.getMxUser();
        String status2List = myUser.getUserPreference(BANNER_STATUS2_LIST);
        if (status2List == null)
            return DEFAULT_STATUS2_LIST_NONE;
        else
            return status2List;
    } // end getStatus2List

    /**
     * Retrieves from the user preferences the name of the list chosen for the second status
     * 
     * @return the name of the list chosen by the user for the second banner status
     */
    public String getStatus2ListName() {
        try {
            MxQueryClient queryClient = myLoginBean.getQueryClient();
            // This follows the same rule as getStatus1ListName: any failure gives "".
            Query list = queryClient.getQuery(Integer.parseInt(getStatus2List()));
            String listName = list.getDisplayName(myLoginBean.getLocale());
            return listName;
        } catch (Throwable e) {
            System.out.println("MxBannerSettings.getStatus2ListName error:" + e);
            return "";
        }
    } // end getStatus2ListName

    /**
     * Retrieves from the user preferences the label displayed in front of the second status
     * 
     * @return the user-specific string which will be used in the banner in front of the second
     *         status
     */
    public String getStatus2Label() {
        MxUser myUser = myLoginBean.getMxUser();
        String status2Label = myUser.getUserPreference(BANNER_STATUS2_LABEL);
        if (status2Label == null)
            return DEFAULT_STATUS2_LABEL;
        else
            return status2Label;
    } // end getStatus2Label

    /**
     * Retrieves from the user preferences whether the alarm checkbox shows the status
     * 
     * @return true if the user enabled the checkbox for showing the alarm
     */
    public boolean getShowAlarm() {
        MxUser myUser = myLoginBean.getMxUser();
        String showAlarm = myUser.getUserPreference(BANNER_SHOW_ALARM);
        // The alarm default is "", so the alarm is hidden until the user turns it on.
        if (showAlarm == null)
            return DEFAULT_SHOW_ALARM.equals(CHECKED);
        else
            return showAlarm.equals(CHECKED);
    } // end getShowAlarm

    /**
     * Retrieves from the user preferences the type of the alarm status
     * 
     * @return the ID of the option that is selected from the drop-down list
     */
    public String getAlarmType() {
        MxUser myUser = myLoginBean.getMxUser();
        String alarmType = myUser.getUserPreference(BANNER_ALARM_TYPE);
        if (alarmType == null)
            return DEFAULT_ALARM_TYPE;
        else
            return alarmType;
    } // end getAlarmType

    /**
     * Retrieves from the user preferences whether the option was selected for the drop-down list
     * for the type of the alarm status
     * 
     * @param optionId the ID of the option
     * @return true if the user selected the option specified by optionId
     */
    public boolean getAlarmTypeSelected(int optionId) {
        MxUser myUser = myLoginBean.getMxUser();
        String alarmType = myUser.getUserPreference(BANNER_ALARM_TYPE);
        String sOptionId = "" + optionId;
        if (alarmType == null)
            return DEFAULT_ALARM_TYPE.equals(sOptionId);
        else
            return alarmType.equals(sOptionId);
    } // end getAlarmTypeSelected

    /**
     * Retrieves from the user preferences the list chosen for the alarm status
     * 
     * @return the ID of the list which was chosen by the user for the alarm status
     */
    public String getAlarmList() {
        MxUser myUser = myLoginBean.getMxUser();
        String alarmList = myUser.getUserPreference(BANNER_ALARM_LIST);
        if (alarmList == null)
            return DEFAULT_ALARM_LIST_NONE;
        else
            return alarmList;
    } // end getAlarmList

    /**
     * Retrieves from the user preferences the name of the list chosen for the alarm status
     * 
     * @return the name of the list chosen by the user for the alarm status
     */
    public String getAlarmListName() {
        try {
            MxQueryClient queryClient = myLoginBean.getQueryClient();
            // This follows the same rule as the other list name getters: any failure gives "".
            Query list = queryClient.getQuery(Integer.parseInt(getAlarmList()));
            String listName = list.getDisplayName(myLoginBean.getLocale());
            return listName;
        } catch (Throwable e) {
            System.out.println("MxBannerSettings.getAlarmListName error:" + e);
            return "";
        }
    } // end getAlarmListName

    /**
     * Retrieves from the user preferences the label displayed in front of the alarm status
     * 
     * @return the user-specific string which will be used in the banner in front of the alarm
     *         status
     */
    public String getAlarmLabel() {
        MxUser myUser = myLoginBean.getMxUser();
        String alarmLabel = myUser.getUserPreference(BANNER_ALARM_LABEL);
        if (alarmLabel == null)
            return DEFAULT_ALARM_LABEL;
        else
            return alarmLabel;
    } // end getAlarmLabel

    /**
     * Retrieves, from the MxUserSettings bean, the value for whether the user wants the legend
     * displayed under the banner. If this fails, the legend is displayed by default.
     * 
     * @return true if the legend should be displayed in the banner
     */
    public boolean getShowLegend() {
        // This starts as true so the legend still shows if creating or reading MxUserSettings
        // throws.
        boolean bShow = bTRUE;
        try {
            MxUserSettings userSettings = new MxUserSettings(myLoginBean);
            bShow = userSettings.getShowLegend();
        } catch (Throwable e) {
            System.out.println("MxBannerSettings.getShowLegend error:" + e);
        }
        return bShow;
    } // end getShowLegend

    /**
     * This method parses out the list ID chosen by the user. The success of the final result
     * depends on the format of the form select object.
     * 
     * @param unparsedString the string to parse
     * @param delimiter the string used to delimit the name=value pairs
     * @param paramName the name of the name=value pair
     * @return the value in the name=value pair
     */
    public String parseForListChoice(String unparsedString, String delimiter, String paramName) {
        // The result is "" when the input is null, is empty, or has a last chosen token that does
        // not split into exactly one name and one value.
        String returnId = "";
        if (unparsedString != null) {
            StringTokenizer st = new StringTokenizer(unparsedString, delimiter);
            String token = "";
            // The loop stops at the first token that contains paramName anywhere in it, not only
            // as the name. If no token matches, token is left holding the last token, and that
            // token is parsed below. For example, "a=1,b=2" yields "2".
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                if (token.indexOf(paramName) == -1)
                    continue;
                else
                    break;
            }
            // The token is "" only when the input has no tokens at all. StringTokenizer skips
            // empty tokens, so ",," also gives "".
            if (!token.equals("")) {
                StringTokenizer st2 = new StringTokenizer(token, "=");
                // "queryID=42" gives two tokens, so the result is "42". "queryID=" gives one
                // token, and "a=b=c" gives three, so both return "".
                if (st2.countTokens() == 2) {
                    try {
                        st2.nextToken(); // passes by the name
                        returnId = st2.nextToken(); // the list ID
                    } catch (NumberFormatException ex) {
                        addErrorMessage("Could not parse the list ID from '" + token + "'");
                        // report error to the user
                        System.out.println("[Banner] Could not parse the list ID from '" + token + "': " + ex);
                        ex.printStackTrace();
                    } // end try, catch
                } // end if (st2.countTokens() == 2)
            } // end if token.equals("")
        } // end if unparsedString is null
        return returnId;
    } // end parseForListChoice

    /**
     * This method passes to the enumerate method of QueryEnumerator an MxBannerQueryListener with
     * the data necessary to construct the drop-down list.
     * 
     * @param selection the database ID of the selected query
     * @param out the JspWriter needed to write out the response
     */
    public void displayListOptionTags(String selection, JspWriter out) {
        // The listener writes the option tags to out while enumeration runs, and it uses selection
        // to decide which option is marked as chosen.
        MxUser myUser = myLoginBean.getMxUser();
        QueryEnumerator myQueryEnumerator = new QueryEnumerator(myUser);
        // The same user is passed to both the enumerator and the listener, so the listed queries
        // and the selection check apply to that user.
        MxBannerQueryListener myQueryListener = new MxBannerQueryListener(myUser, selection, myLoginBean, out);
        // initiate enumeration
        myQueryEnumerator.enumerate(myQueryListener);
    } // end displayListOptionTags
} // end MxBannerSettings
