/*
 * Helpers for JSP pages that write HTML and script fragments to a JspWriter. One group emits
 * script tags that navigate, replace the location or show an alert, with each argument passed
 * through jsEncode. Another group emits option lists of users or of application-launch tools, with
 * names passed through htmlEncode. The clients come from the login bean, and every public writer
 * returns false on failure instead of throwing.
 */
package com.hp.mx.portal.actiononevents;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.toolmanager.MxAppLaunchTool;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.ListIterator;

import javax.servlet.jsp.JspWriter;

public class ActionOnEventsUtil {
    public ActionOnEventsUtil() {
    }

    protected static final DebugSubsystem myDebug =
            DebugOutput.getDebugSubsystem("ActionOnEvents");
    /**
     * Class names put on each user option when forPaging is set, so the page can tell paging users
     * apart.
     */
    public static final String IS_PAGING_USER = "isPagingUser";
    public static final String IS_NOT_PAGING_USER = "isNotPagingUser";

    /**
     * The URL goes through jsEncode, so a quote or backslash in it can't end the single-quoted
     * script string. It returns false if the write throws.
     */
    public static boolean showDoc(JspWriter out, String url) {
        try {
            out.print("<script>" + "window.navigate('" + jsEncode(url) + "');" + "</script>");
        } catch (Exception e) {
            return (false);
        }

        return (true);
    }

    /**
     * location.replace swaps the current history entry rather than adding one, so the back button
     * skips this page.
     */
    public static boolean replaceLocation(JspWriter out, String url) {
        try {
            out.print("<script>" + "location.replace('" + jsEncode(url) + "');" + "</script>");
        } catch (Exception e) {
            return (false);
        }

        return (true);
    }

    /**
     * The message is escaped like the URLs above, so arbitrary text shows as typed.
     */
    public static boolean alert(JspWriter out, String message) {
        try {
            out.print("<script>" + "alert('" + jsEncode(message) + "');" + "</script>");
        } catch (Exception e) {
            return (false);
        }

        return (true);
    }

    /**
     * Fetches the users and sorts them by MxUser's natural order. It builds one option per user
     * and marks SELECTED each user whose name equals taskOwner ignoring case, so "Admin" matches
     * "admin". Options are written once, after the loop, so a failure while fetching or building
     * writes nothing and returns false.
     */
    public static boolean getUserList(JspWriter out, MxLoginBean loginBean, String taskOwner,
                                      boolean forPaging) {
        String options = "";

        try {
            MxUserClient userClient = loginBean.getUserCtlr();
            java.util.List userList = userClient.getUsers(false);

            java.util.Collections.sort(userList);

            ListIterator i = userList.listIterator();

            while (i.hasNext()) {
                String option = null;
                MxUser user = ((MxUser) i.next());

                if (forPaging) {
                    // flag paging users
                    if (user.isPagingUser()) {
                        option = "<OPTION class='" + IS_PAGING_USER + "' ";
                    } else {
                        option = "<OPTION class='" + IS_NOT_PAGING_USER + "' ";
                    }
                } else {
                    option = "<OPTION ";
                }

                if (user.getNameString().equalsIgnoreCase(taskOwner)) {
                    options = options + option + " SELECTED VALUE='" +
                            htmlEncode(user.getNameString()) + "'>" +
                            htmlEncode(user.getNameString()) + "</OPTION>";
                } else {
                    options = options + option + " VALUE='" +
                            htmlEncode(user.getNameString()) + "'>" +
                            htmlEncode(user.getNameString()) + "</OPTION>";
                }
            }

            out.write(options);
        } catch (Exception e) {
            options = "<OPTION VALUE=''></OPTION>";
            myDebug.exception(e);
            myDebug.log(10, "unable to get list of users");

            return (false);
        }

        return (true);
    }

    /**
     * Lists only tools that are MxAppLaunchTool instances among the session user's tools. When
     * none qualify, it writes one empty option instead, so the select never ends up with no
     * entries.
     */
    public static boolean getAppLaunchToolList(JspWriter out, MxLoginBean loginBean) {
        String options = "";

        try {
            MxToolClient toolClient = loginBean.getToolCtlr();
            java.util.List toolList = toolClient.getToolsForSessionUser();
            ListIterator i = toolList.listIterator();

            while (i.hasNext()) {
                MxTool tool = ((MxTool) i.next());

                if (tool instanceof MxAppLaunchTool) {
                    options = options + "<OPTION VALUE='" +
                            htmlEncode(tool.getName().toString()) + "'>" +
                            htmlEncode(tool.getName().toString()) + "</OPTION>";
                }
            }

            out.write(options);
        } catch (Exception e) {
            options = "";
            myDebug.exception(e);
            myDebug.log(10, "unable to get list of app launch tools");

            return (false);
        }

        // Reached only after a successful write, and when the written string was empty.
        if (options.equals("")) {
            options = "<OPTION VALUE=''></OPTION>";

            try {
                out.write(options);
            } catch (IOException e) {
                myDebug.exception(e);
                myDebug.log(10, "unable to output options");

                return (false);
            }
        }

        return (true);
    }

    /**
     * Null becomes "". Every UTF-16 unit, letters included, becomes a decimal entity, for example
     * "A<" becomes "&#65;&#60;". A surrogate pair is written as two entities, one per half.
     */
    public static String htmlEncode(String s) {
        if (s == null)
            return "";

        StringBuffer buff = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int codepoint = (int) c;

            // output all characters as numeric entities since
            // this guarantees correct output for any Unicode
            // character
            buff.append("&#");
            buff.append(codepoint);
            buff.append(";");
        }

        return (buff.toString());
    }

    private static String jsEncode(String s) {
        String str = String.valueOf(s);
        StringBuffer buff = new StringBuffer();

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                buff.append(c);
            } else {
                String hex = Integer.toHexString(c);
                buff.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    buff.append('0');
                }
                buff.append(hex);
            }
        }

        return (buff.toString());
    }
}
