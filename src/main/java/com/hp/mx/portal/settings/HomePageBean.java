package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.foldermanager.QueryEnumerator;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.taskandjob.MxTaskWizardQueryListener;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxUserSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * <b>HomePageBean</b> backs the home page and its settings page: the startup page choice, the "First Time Admin" and
 * "Did You Know" switches, the favorite list choice and the billboard images.
 */

public class HomePageBean extends MxBean {
    // HOME PAGE SPECIFIC PROPERTIES (DECLARATIONS)
    public final String HOME_PAGE_TARGET_INTRO = "introductory";

    public final String HOME_PAGE_TARGET_OVERVIEW = "overview";

    public final String HOME_PAGE_TARGET_LIST = "favorite";

    private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("HomePage",
            "Debug setting for the Home Page");

    private static final String CHECKED = "checked";

    private static final String UNCHECKED = "";

    private int numdykImages = 1;

    private List dykImages = new ArrayList();

    // HOME PAGE SPECIFIC PROPERTIES (DEFINITIONS/INITIALIZATIONS)
    private final String HOME_PAGE_PROP_TARGET = "HomePage.Target";

    private final String HOME_PAGE_PROP_LIST = "HomePage.List";

    private final String HOME_PAGE_PROP_SHOW_DYK = "HomePage.ShowDidYouKnow";

    private final String HOME_PAGE_PROP_SHOW_FTA = "HomePage.ShowFirstTimeAdmin";

    private final String URL_OVERVIEW = "/mxportal/monitor/overview.jsp";

    private final String DEFAULT_HOME_PAGE_TARGET = HOME_PAGE_TARGET_INTRO;

    private final String DEFAULT_HOME_PAGE_SHOW_FTA = CHECKED;

    private final String DEFAULT_HOME_PAGE_SHOW_DYK = CHECKED;

    /**
     * Sentinel list id meaning "no list chosen". It is stored as its decimal text ("-999") and
     * also returned by parseForListChoice() when no id can be read.
     */
    private final int DEFAULT_HOME_PAGE_SHOW_LIST_NONE = -999;

    // *************************************************************************************************

    /**
     * <b>initialize()</b> sets up the bean, stores default values for any unset home page preferences and loads the
     * billboard images.
     * 
     * @param loginBean -
     *            a pointer to the MxPortal Login Bean that is our connection to the outside world
     */
    public void initialize(MxLoginBean loginBean) {
        final String METHOD_NAME = "[HomePageBean] initialize()";
        myDebug.enter(METHOD_NAME);

        // CALL THE base class initialize() FIRST
        initialize(loginBean, "HomePage");

        // USER SELECTABLE PROPERTIES FOR THIS BEAN
        // make sure that the properties that can be set on the settings page are not null.
        MxUser myUser = myLoginBean.getMxUser();
        // Collects only the preferences that are still unset, so values the user already stored
        // are never overwritten with defaults.
        Map userSettingsMap = new Hashtable();

        String hptarget = myUser.getUserPreference(HOME_PAGE_PROP_TARGET);
        myDebug.log(5, "[HomePagebean]     hptarget = " + hptarget);
        if (hptarget == null) {
            userSettingsMap.put(HOME_PAGE_PROP_TARGET, DEFAULT_HOME_PAGE_TARGET);
        }

        String ftaSettings = myUser.getUserPreference(HOME_PAGE_PROP_SHOW_FTA);
        myDebug.log(5, "[HomePagebean]     ftaSettings = " + ftaSettings);
        if (ftaSettings == null) {
            userSettingsMap.put(HOME_PAGE_PROP_SHOW_FTA, DEFAULT_HOME_PAGE_SHOW_FTA);
        }

        String dykSetting = myUser.getUserPreference(HOME_PAGE_PROP_SHOW_DYK);
        myDebug.log(5, "[HomePagebean]     dykSetting = " + dykSetting);
        if (dykSetting == null) {
            userSettingsMap.put(HOME_PAGE_PROP_SHOW_DYK, DEFAULT_HOME_PAGE_SHOW_DYK);
        }

        String listSetting = myUser.getUserPreference(HOME_PAGE_PROP_LIST);
        myDebug.log(5, "[HomePagebean]     listSetting = " + listSetting);
        if (listSetting == null) {
            userSettingsMap.put(HOME_PAGE_PROP_LIST, "" + DEFAULT_HOME_PAGE_SHOW_LIST_NONE);
        }

        // Skips the settings write entirely when every preference already exists, which is the
        // usual case after the first login.
        if ( !userSettingsMap.isEmpty()) {
            MxUserSettings settings = new MxUserSettings(loginBean);
            settings.setClientAttributes(userSettingsMap);
        }

        // Load the "Did You Know" billboard images.
        initializeBillboards();

        myDebug.exit(METHOD_NAME);
    } // initialize()

    /**
     * Whether the "Did You Know" images are shown.
     * 
     * @return true unless the user turned them off
     */
    public boolean showDyk() {
        MxUser myUser = myLoginBean.getMxUser();
        String showDyk = myUser.getUserPreference(HOME_PAGE_PROP_SHOW_DYK);
        // A missing preference counts as on, matching the CHECKED defaults written by
        // initialize().
        if (showDyk == null)
            return true;
        return showDyk.equals(CHECKED);
    }

    /**
     * Whether the "First Time Admin" feature is shown.
     * 
     * @return true unless the user turned it off
     */
    public boolean showFta() {
        MxUser myUser = myLoginBean.getMxUser();
        String showFta = myUser.getUserPreference(HOME_PAGE_PROP_SHOW_FTA);
        if (showFta == null)
            return true;
        return showFta.equals(CHECKED);
    }

    /**
     * Stores value unchanged; showFta() reports true only when it equals CHECKED, so callers pass
     * CHECKED or UNCHECKED.
     */
    public void setShowFta(String value) {
        Map userSettingsMap = new Hashtable();
        userSettingsMap.put(HOME_PAGE_PROP_SHOW_FTA, value);

        // now save the data in our object...
        MxUserSettings userSettings = new MxUserSettings(myLoginBean);
        userSettings.setClientAttributes(userSettingsMap);
    }

    /**
     * Overall home page target choice.
     * 
     * @return the stored home page target
     */
    public String getHpStartPage() {
        // Determine what page to show during startup.
        MxUser myUser = myLoginBean.getMxUser();
        return myUser.getUserPreference(HOME_PAGE_PROP_TARGET);
    }

    /**
     * Specific list choice from the home page.
     * 
     * @return the stored list choice
     */
    public String getListChoice() {
        MxUser myUser = myLoginBean.getMxUser();
        return myUser.getUserPreference(HOME_PAGE_PROP_LIST);
    }

    /**
     * displayListOptionTags() writes the list options for the user's queries.
     * 
     * @param out
     *            JspWriter - The out JspWriter for the current page
     */
    public void displayListOptionTags(JspWriter out) {
        MxUser myUser = myLoginBean.getMxUser();

        // Use the QueryEnumerator object to list all the queries of this user.
        // Use an instance of the MxTaskWizardQueryListener class to process each query returned from the QueryEnumerator
        // object.
        QueryEnumerator myQueryEnumerator = new QueryEnumerator(myUser);
        MxTaskWizardQueryListener myQueryListener = new MxTaskWizardQueryListener(myLoginBean, null, out);
        // Queue up the listing of options into the specified writer
        myQueryEnumerator.enumerate(myQueryListener);
    } // displayListOptionTags()

    /**
     * <b>processPost()</b> is the method that gets called whenever a POST occurs. It stores the home page settings
     * from the form and sets the portal's startup page.
     * 
     * If no error occurred, it writes a script that starts the portal's STARTUP_PAGE action.
     * 
     * @param request
     *            HttpServletRequest - the requestHttpServletRequest for the current page
     * @param out
     *            JspWriter - the out JspWriter for the current page
     */
    public void processPost(HttpServletRequest request, JspWriter out) {
        final String METHOD_NAME = "[HomePageBean] processPost()";
        myDebug.enter(METHOD_NAME);

        clearAllErrorMessages();

        // Get the data out of the form and save it
        MxUserSettings userSettings = new MxUserSettings(myLoginBean);
        Map userSettingsMap = new Hashtable();
        String hpStartPage = request.getParameter("hpStartPage");
        myDebug.log(15, "[HomePagebean]     hpStartPage = " + hpStartPage);
        userSettingsMap.put(HOME_PAGE_PROP_TARGET, hpStartPage);

        String ftaSetting = request.getParameter("showFta");
        myDebug.log(15, "[HomePagebean]     ftaSetting = " + ftaSetting);
        // An unticked HTML checkbox sends no parameter at all, so null means off and any value,
        // even an empty one, means on.
        userSettingsMap.put(HOME_PAGE_PROP_SHOW_FTA, (ftaSetting == null) ? UNCHECKED : CHECKED);

        String dykSetting = request.getParameter("showDyk");
        myDebug.log(15, "[HomePagebean]     dykSetting = " + dykSetting);
        userSettingsMap.put(HOME_PAGE_PROP_SHOW_DYK, (dykSetting == null) ? UNCHECKED : CHECKED);

        // hpStartPage is not null-checked; a POST without this field throws here, after the
        // checkbox values are collected but before anything is saved.
        if (hpStartPage.equalsIgnoreCase(HOME_PAGE_TARGET_OVERVIEW)) {
            myDebug.log(15, "[HomePagebean]     Setting portal's startup page to " + URL_OVERVIEW);
            userSettings.setStartupPage(
                    myResourceBean.getString("homePageSettings.showPage.overview.pageTitle"), URL_OVERVIEW);
        } else if (hpStartPage.equalsIgnoreCase(HOME_PAGE_TARGET_INTRO)) {
            myDebug.log(15, "[HomePagebean]     Setting portal's startup page to default");
            // Passing nulls leaves the portal on its default startup page, which is the
            // introductory page.
            userSettings.setStartupPage(null, null);
        } else if (hpStartPage.equalsIgnoreCase(HOME_PAGE_TARGET_LIST)) {
            String listChoiceType = request.getParameter("listChoiceType");
            // As long as we have a list type radio button selected, we process this else error which ends processing
            // with error message shown
            if ((listChoiceType != null) && listChoiceType.equalsIgnoreCase("list")) {
                // listChoice is a ';'-separated string in which the token holding "queryID"
                // carries the id, e.g. "name=x;queryID=42" yields 42.
                int listId = parseForListChoice(request.getParameter("listChoice"), ";", "queryID");
                userSettingsMap.put(HOME_PAGE_PROP_LIST, "" + listId);
                String hpUrl = buildStartupUrl(listId);
                // Only updates the startup page if neither the parse nor the view lookup added an
                // error; the list id is still saved even when one did.
                if (errorMessageList.isEmpty()) {
                    myDebug.log(15, "[HomePageBean]     Setting portal's startup page to " + hpUrl);
                    userSettings.setStartupPage(listId, hpUrl);
                }
            } else {
                // Without a list type the target is still stored as "favorite", but the error
                // keeps the startup page unchanged and the script from running.
                addErrorMessage(getResourceString("homePageSettings.error.categoryChosen"));
            }
        }

        // Now finally save it all.
        userSettings.setClientAttributes(userSettingsMap);

        // Check for errors. If none...start the startup page action.
        if (errorMessageList.isEmpty()) {
            try {
                // Emits the client-side call that navigates to the newly set startup page; it is
                // only written when no error was recorded.
                out.println("<script>MxPortalActionStart(\"STARTUP_PAGE\", \"\");</script>");
            } catch (IOException ex) {
                addErrorMessage(getResourceString("homePageSettings.error.postProcessing"));
                System.out.println("[HomePageBean] " + getResourceString("homePageSettings.error.postProcessing") + "\n"
                        + ex);
                ex.printStackTrace();
            }
        }

        myDebug.exit(METHOD_NAME);
    } // processPost()

    // **************************************************************************************************************************
    // Billboard Methods and Utility Methods
    // **************************************************************************************************************************

    /**
     * Returns the URL of the view with the given name.
     * 
     * @param listName
     *            String - the name of the view
     * @return String - the URL of the view, or an empty string if there is no such view
     */
    public String getListUrl(String listName) {
        String listUrl = "";
        View theView = View.getView(listName, myLoginBean.getLocale());
        if (theView != null) {
            // Every view type other than DeviceViews becomes an event-view URL here, unlike
            // buildStartupUrl(), which also maps cluster views.
            if (theView.getViewType().equalsIgnoreCase("DeviceViews")) {
                listUrl = "../../ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&ViewType=DeviceViews&viewid="
                        + theView.getViewId(); // DeviceViews + xxx
            } else {
                listUrl = "../../ui/jsp/XeHdr.jsp?PageName=viewContentsEvents&ViewType=EventViews&viewid="
                        + theView.getViewId(); // EventViews + xxx
            }
        }
        return listUrl;
    } // getListUrl()

    /**
     * Write out the bean properties in a segment that can be invoked by the user
     * 
     * @param out
     *            JspWriter - the out JspWriter for the current page
     */
    public void displayBeanPropsHtml(JspWriter out) throws IOException {
        StringBuffer sb = new StringBuffer();

        Iterator i = errorMessageList.iterator();
        while (i.hasNext())
            sb.append("<LI>" + (String) i.next() + "<BR>");

        debugTableStart(out, "BEAN PROPERTIES FOR HomePageBean");
        displayDebugTableRow(out, "errorMessageList", fixBlankHtmlString(sb.toString()));
        debugTableFinish(out);
    }

    /**
     * isUserAuthorziedForTool() determines if the user is authorized for the specified tool.
     * 
     * @param toolName
     *            the name of the Tool being checked.
     */
    public boolean isUserAuthorziedForTool(String toolName) {
        boolean isAuthorized = false;

        try {
            MxToolClient myToolClient = myLoginBean.getToolCtlr();
            List authorizedTools = myToolClient.getToolsForSessionUser();

            Iterator i = authorizedTools.iterator();
            while (i.hasNext()) {
                MxTool tool = (MxTool) i.next();
                // Matches names exactly and case-sensitively; any failure to fetch the tool list
                // is logged and treated as not authorized.
                if (tool.getName().toString().equals(toolName)) {
                    isAuthorized = true;
                    break;
                }
            }
        } catch (Exception ex) {
            System.out.println("[HomePagebean] " + "Could not determine if user is authorized for the tool: '"
                    + toolName + "': " + ex);
            ex.printStackTrace();
        }
        return isAuthorized;
    }

    /**
     * Returns the HTML of a randomly chosen billboard image. Clicking the image opens its URL in a popup window of
     * the image's configured size.
     * 
     * @return String
     */
    public String displayRandomDykImage() {

        // get one of the images and its associated properties at random
        Random r = new Random(System.currentTimeMillis());
        // Fails when no images were loaded: with a count of 0 nextInt throws, and a fallback count
        // of 1 on an empty list makes get(0) throw.
        dykImage imgeInfo = (dykImage) dykImages.get(r.nextInt(numdykImages));

        StringBuffer sb = new StringBuffer();
        sb.append("<img style=\"cursor:hand;\"");
        sb.append(" src=\"");
        // Image paths are prefixed with the locale language, e.g. "en/" plus the configured file
        // name.
        sb.append(myLoginBean.getLocale().getLanguage());
        sb.append("/");
        sb.append(imgeInfo.getImg());
        sb.append("\"");
        sb.append(" alt=\"\" width=\"350\" height=\"140\" border=\"0\"");
        sb.append(" onclick=\"openBillboardWindow('");
        sb.append(imgeInfo.getUrl());
        sb.append("', ");
        sb.append(imgeInfo.getPopupWidth());
        sb.append(", ");
        sb.append(imgeInfo.getPopupHeight());
        sb.append(")\">");
        return sb.toString();
    }

    // **************************************************************************************************************************
    // Private Utility Methods
    // **************************************************************************************************************************

    private void setUserPreference(String propName, String propValue) {
        // get the user object, set the property in the user object, send the user object to the controller
        try {
            // Add user properties to User object
            MxUser myUser = myLoginBean.getMxUser();
            // New preferences must be added and existing ones updated; the user object is then
            // sent back so the change lasts beyond this object.
            if (myUser.getUserPreference(propName) == null) {
                myUser.addUserPreference(propName, propValue);
            } else {
                myUser.updateUserPreference(propName, propValue);
            }

            // Send it to the controller
            MxUserClient userCtlr = myLoginBean.getUserCtlr();
            userCtlr.modifySessionUser(myUser);
        } catch (Exception ex) {
            addErrorMessage(getResourceString("homePageSettings.error.cantSetProperty"));
            System.out.println("[HomePageBean] " + "Could not set the user property '" + propName + "': " + ex);
            ex.printStackTrace();
        }
    } // setUserPreference()

    /**
     * Builds the startup URL for the view with the given id.
     * 
     * @param listId
     *            the view id taken from the list choice
     * @return the URL, or an empty string if the view could not be found
     */
    private String buildStartupUrl(int listId) {
        String listUrl = "";
        String paramListPageName = "";
        String paramListType = "";

        View theView = View.getView(listId);
        if (theView != null) {
            if (theView.getViewType().equalsIgnoreCase("DeviceViews")) {
                paramListPageName = "PageName=viewContentsDevices";
                paramListType = "ViewType=DeviceViews";
            } else if (theView.getViewType().equalsIgnoreCase("EventViews")) {
                paramListPageName = "PageName=viewContentsEvents";
                paramListType = "ViewType=EventViews";
            } else
            {
                paramListPageName = "PageName=viewContentsClusters";
                paramListType = "ViewType=ClusterViews";
            }

            listUrl = "../../ui/jsp/XeHdr.jsp?" + paramListPageName + "&" + paramListType + "&viewid="
                    + theView.getViewId();
        } else {
            addErrorMessage(getResourceString("homePageSettings.error.couldNotGetList"));
        }
        return listUrl;
    } // buildStartupUrl()

    private int parseForListChoice(String unparsedString, String delimiter, String paramName) {
        myDebug.log(20, "[HomePageBean] parseForListChoice():");
        myDebug.log(20, "               unparsedString = " + unparsedString);
        myDebug.log(20, "               delimiter      = " + delimiter);
        myDebug.log(20, "               paramName      = " + paramName);

        int returnId = DEFAULT_HOME_PAGE_SHOW_LIST_NONE;

        if (unparsedString != null) {
            StringTokenizer st = new StringTokenizer(unparsedString, delimiter);
            String token = "";
            while (st.hasMoreTokens()) {
                token = st.nextToken();
                // Substring match: the first token that contains paramName anywhere is taken. If
                // none matches, token keeps the last token read.
                if (token.indexOf(paramName) != -1) {
                    break;
                }
            }

            // If we've got a valid token, look for the actual value of the paramName token
            if ( !token.equals("")) {
                StringTokenizer st2 = new StringTokenizer(token, "=");
                if (st2.countTokens() == 2) {
                    try {
                        // Get to the value portion of the param=value definition.
                        st2.nextToken();
                        String value = st2.nextToken();
                        myDebug.log(20, "               value          = " + value);
                        returnId = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        addErrorMessage("Could not parse the list ID from '" + token + "'");
                        System.out.println("[HomePageBean] " + "Could not parse the list ID from '" + token + "': "
                                + ex);
                        ex.printStackTrace();
                    }
                }
            }
        }
        return returnId;
    } // parseForListChoice()

    private class dykImage {
        private String myImg = "";

        private String myUrl;

        /**
         * These 800x600 defaults are always replaced by the values given to the constructor.
         */
        private int myPopupWidth = 800;

        private int myPopupHeight = 600;

        dykImage(String img, String url, int puWidth, int puHeight) {
            myImg = img;
            myUrl = url;
            myPopupWidth = puWidth;
            myPopupHeight = puHeight;
        }

        public String getImg() {
            return myImg;
        }

        public int getPopupWidth() {
            return myPopupWidth;
        }

        public int getPopupHeight() {
            return myPopupHeight;
        }

        public String getUrl() {
            return myUrl;
        }

        public String toString() {
            StringBuffer s = new StringBuffer();
            s.append("[");
            s.append("myImg = " + myImg);
            s.append(", myUrl = " + myUrl);
            s.append(", myPopupWidth = " + myPopupWidth);
            s.append(", myPopupHeight = " + myPopupHeight);
            s.append("]");
            return s.toString();
        }
    } // dykImages class

    private void initializeBillboards() {

        // locate our billboards and create the billboard objects.
        try {
            // billboards images are numbered consecutively from 0..N-1
            numdykImages = Integer.parseInt(myResourceBean.getString("billboard.img.count"));

            // iterate over all our images, get their URLs and create the dyk objects
            for (int idx = 0; idx < numdykImages; idx++) {
                String dykImg = myResourceBean.getString("billboard.img." + idx);
                String dykUrl = myResourceBean.getString("billboard.url." + idx);

                int dykpuWidth = 800;
                try {
                    dykpuWidth = Integer
                            .parseInt(myResourceBean.getString("billboard.popup.width." + idx));
                } catch (Exception ex1) {
                    myDebug.log(1, "[HomePagebean]     Exception reading popup Width " + idx + "...using default");
                }

                int dykpuHeight = 600;
                try {
                    dykpuHeight = Integer.parseInt(myResourceBean.getString("billboard.popup.height." + idx));
                } catch (Exception ex1) {
                    myDebug.log(1, "[HomePagebean]     Exception reading popup Height " + idx + "...using default");
                }

                dykImage bbInfo = new dykImage(dykImg, dykUrl, dykpuWidth, dykpuHeight);
                dykImages.add(bbInfo);
                myDebug.log(5, "[HomePagebean]     Found billboard image: " + bbInfo);
            }
        } catch (NumberFormatException ex) {
            // fall back to a single image
            numdykImages = 1;
        }

    } // initializeBillboards
}
