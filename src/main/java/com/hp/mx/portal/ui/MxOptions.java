package com.hp.mx.portal.ui;

/**
 * This is intended to contain constants for how the MxPortal should be customized
 * for the customer. It is organized around the following aspects:
 * <ul>
 *    <li>Application constants - information specific to this WebApp.</li>
 *    <li>Default behavior settings - generally follows the UI spec.</li>
 * </ul>
 *
 * <p>These might originate in the UI spec, or might be an MxTool design decision.
 *
 * <p><br>
 *
 */
public class MxOptions
{
   /* Application Constants */

   /**
    * This is intended to be the key to provide context within the MxState.
    * This may be used when accessing the current context, often when
    * creating an MxAction at the beginning, or MxRequest at the end.
    */
   public static final String ROOT_WEBAPP = "ROOT";

   /**
    * This is the base URL in relation to this web application. 
    * It is meant to be used by JSP's to access additional JSP's,
    * or servlets (n.b. the "mxPortal.SimServlet").
    */
   public static final String URL_BASE = "/mxportal";

   /**
    * Handy constant to reference the root of the web-based presentation layer (HTML).
    * Often used within HTML snippents.
    */
   public static final String MXHTML_BASE = "/mxhtml";

   /**
    * This is the name of the HTML frame that should be used to display context sensitive
    * help. Help should only be shown in this frame, the ContextSensitiveHelp gear will
    * exist on all "utility window" title bars.
    */
   public static final String FRAME_HELP = "helpWindow";

   /**
    * This is the name of the JavaScript frame that hosts the functions to access
    * System Names. These functions will be used to push the current sysetm names
    * to other frames, and to enable other frames to access a sticky System Name
    * which is stored in this JavaScript frame.
    */
   public static final String FRAME_SYSTEMS = "systemNames";

   /**
    * This is the javascript specified popup window attributes for contextual Help.
    */
   public static final String HELP_DECORATIONS =
                             "location=0, directories=0, status=0, menubar=0, " +
                             "toolbar=1, scrollbars=1, resizable=1";
   /**
    * This is a String constant for no help topic identifier. When a request comes
    * with this as the help topic, the user should be informed that help is not
    * yet available for the given view.
    */
   public static final String HELP_TOPIC_NONE = "help_unavailable";

   /**
    * This is the name of the cookie that is used for searching, within MxPortal, so 
    * that the sliding menu will update with the 'Search' item highlighted even if the
    * search results are not available.
    */
   public static final String COOKIE_SEARCH = "sim-search-value";
   

   /* Default Behavior Settings */

   /**
    * This "constant" is used when constructing fully qualified URLs. It is not final
    * so that it can be set at runtime; what we append this to will include
    * the string "/home".
    */
   public static String JSP_BASE = "";

   /**
    * Attribute to inhibit tooltips, if this was ever desired. <i>This flag is not yet referenced anywhere, but we would enclose code in iff blocks per HTPC.</i>
    * <br>
    */
   public static final boolean SHOW_TOOL_TIPS = false;

   /**
    * Attribute to indicate that a utility (sticky for the life of the session) should be
    * automatically put into the set aside area when it is raised. <i>If true, 
    * this will force utilities to be set aside even if they were previously instantiated; 
    * this may prove trouble some for e.g. the TaskDashboard as it will get blatted each time someone tries 
    * to view any task, and thus it can never be unset (as we do not store the initial display state).</i>
    * <br>
    */
   public static final boolean AUTO_SET_ASIDE = false;

   /**
    * Default width of the left-most frame of the portal. Shared constant between
    * portal and the frameSet to initialize the portal. This allows the portal to
    * make the frameSet size smaller for mobile devices when the user has a place to
    * change it back (Preferences).
    */
   public static final int DEFAULT_W_LEFT = 240;

   /**
    * Default height of the top-most frame of the portal. Shared constant between
    * portal and the frameSet to initialize the portal. This allows the portal to
    * make the frameSet size smaller for mobile devices when the user has a place to
    * change it back (Preferences).
    */
   public static final int DEFAULT_H_LEFT = 130;

   /**
    * Default height of the Organizer frame of the portal. Shared constant between
    * portal and the frameSet to initialize the portal. This allows the portal to
    * make the frameSet size smaller for mobile devices when the user has a place to
    * change it back (Preferences).
    */
   public static final int DEFAULT_H_ORGANIZER = 300;

   /**
    * Default height of the Utility panel (iframe) of the portal. Shared constant between
    * portal and the frameSet to initialize the portal. This allows the portal to
    * make the frameSet size smaller for mobile devices when the user has a place to
    * change it back (Preferences).
    */
   public static final int DEFAULT_H_IFRAME = 430;

   /**
    * Returns the fully qualified URL for the not authorized page.
    *
    * @return URL for not authorized page.
    */
    public static String getNotAuthUrl ()
    {
       // JSP_BASE is empty until set at runtime, making this a path relative to the server root.
       return JSP_BASE + "/home/MxNotAuthorized.jsp";
    }

    /**
     *Returns the URL for the not priviledged page.
     *
     *@return URL for not priviledged page.  
     */
    public static String getNotPrivUrl ()
    {
       // Built the same way as getNotAuthUrl, so both change together when JSP_BASE is set.
       return JSP_BASE + "/home/MxNotPrivileged.jsp";
    }
}
