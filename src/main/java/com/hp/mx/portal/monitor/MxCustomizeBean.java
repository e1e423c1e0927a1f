/*
 * Keeps one user's state for the list-customization page and writes that page's HTML fragments to
 * a JSP writer. initBean must run first: it sets the login bean, user, favorites root id,
 * collapsed-folder map, resource bean and the default branch type, and later methods dereference
 * these. dumpSubBranch chooses output by branch type. System and event lists are written by an
 * MxMenuQueriesProcessor that a QueryEnumerator drives, and favorites by a recursive walk of the
 * user's favorites menu tree. The collapsed map, filled and emptied from comma-separated element
 * ids, decides each favorites folder's icon and whether its children start shown or hidden.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.foldermanager.QueryEnumerator;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryAccess;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.portal.menu.UIMenu;
import com.hp.mx.portal.menu.WbemMenuItem;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;

public class MxCustomizeBean {
    
    private final static DebugSubsystem m_debug = DebugOutput.
        getDebugSubsystem("UINavigation");
    /**
     * Source of the locale, query client and user session; stays null until initBean.
     */
    private MxLoginBean m_loginBean = null;
    private MxUser m_user;
    /**
     * Read-once flag consumed by isFirstTime.
     */
    private boolean m_bFirstTime = true;
    /**
     * Menu id of the user's favorites root. It is used both to find the tree and to recognise the
     * root node, which is never written as a row.
     */
    private String m_rootFavStr = null;
    /**
     * Container id written into each favorites folder's onClick handler. dumpSubBranch updates it
     * before writing, so a direct call to dumpFavFolderTree uses whatever value was set last,
     * initially the system-list id.
     */
    private String m_classID = "ID_CUST_SYSLIST";
    /**
     * Row counter: reset before each favorites walk and incremented once for each folder or list
     * row written.
     */
    private int m_favMenuIndx;
    private MxResourceBean m_resBean = null;  
    /**
     * Expected to be "sysbranch", "evbranch" or "favbranch", compared case-insensitively. It is
     * null until initBean sets it, and dumpSubBranch and dumpDefCustomizeBtns call
     * equalsIgnoreCase on it.
     */
    private String m_branchType = null;
    private String m_selectedId = "";
    /**
     * Keys are HTML element ids and every value is Boolean.TRUE, so only a key's presence matters.
     * The same map instance is handed to MxMenuQueriesProcessor.
     */
    private Map m_collapsedMap = null;    

    public MxCustomizeBean() {
    }
    
    public String getBranchType() {
        return m_branchType;
    }
    
    public synchronized void setBranchType(String bt) {
        m_branchType = bt;
    }

    public String getSelectedId() {
        return m_selectedId;
    }

    public synchronized  void setSelectedId(String selectedId) {
        m_selectedId = selectedId;
    }

    /**
     * Returns true on the first call for this bean instance and false on every later call, because
     * reading the flag also clears it.
     */
    public boolean isFirstTime() {
        boolean b = m_bFirstTime;
        m_bFirstTime = false;
        return b;
    }
    
    /**
     * parseInt runs outside the try, so a non-numeric id such as "abc" throws
     * NumberFormatException to the caller. Any failure while looking up or naming the query yields
     * an empty string instead.
     */
    public String getQueryDisplayName(String queryIdStr) {
        int queryId = (Integer.parseInt(queryIdStr));
        MxQueryClient queryClient = m_loginBean.getQueryClient();
        try {
            return queryClient.getQuery(queryId).
                      getDisplayName(m_loginBean.getLocale());                
        } catch (Throwable e) {
            return "";
        }
    }
    
    /**
     * Must be called before any other method that uses the login bean, user, map or resources.
     * Calling it again replaces the collapsed map with an empty one and resets the branch to
     * system lists.
     */
    public void initBean(MxLoginBean loginBean) {
        final String METHOD_NAME = "MxCustomizeBean:initBean()";
        m_debug.enter(METHOD_NAME);
        m_loginBean = loginBean;
        m_user = loginBean.getMxUser();
        // For a user whose name string is "admin" this gives "MyFavorites.admin", the id passed to
        // MenuApi.findMenu.
        m_rootFavStr = "MyFavorites." + m_user.getNameString();
        m_collapsedMap = new HashMap();        
        // If the MxMonitor bundle is missing, the exception is logged and initialisation goes on
        // with m_resBean left null. The methods that fetch localized text read it.
        try {
            m_resBean =
                new MxResourceBean(m_loginBean.getLocale(), "MxMonitor");          
        } catch (MissingResourceException ex) {
            m_debug.exception(ex);            
            m_debug.exit(METHOD_NAME);
        }       
        // The page opens on the system-list branch until setBranchType is called.
        setBranchType("sysbranch");        
        m_debug.exit(METHOD_NAME);
    } 
    
    public String canListBeEdited(HttpServletRequest request) {
        final String METHOD_NAME = "MxMonitorCommon:canListBeEdited()";
        m_debug.enter(METHOD_NAME);
        String errorStr = new String("");
        request.getParameter("edQueryType");
        // Only the query id decides the result; the work is delegated to the string overload.
        String queryIdStr = request.getParameter("edQueryId");
        errorStr = canListBeEdited(queryIdStr);
        m_debug.exit(METHOD_NAME);       
        return errorStr; 
    }          
            
    /**
     * Returns "" when the list may be edited and a localized message otherwise. A public list
     * needs the public-list modify privilege, while private lists, and any list for a privileged
     * user, return "". parseInt sits outside the try, so a non-numeric id throws instead of
     * returning a message.
     */
    public String canListBeEdited(String queryIdStr) {
        final String METHOD_NAME = "MxMonitorCommon:canListBeEdited()";
        m_debug.enter(METHOD_NAME);
        String errorStr = new String("");
        int queryId = (Integer.parseInt(queryIdStr));        
        // The privilege is read before the lookup, so it is computed even when the query turns out
        // not to exist.
        boolean hasModPriv = MxMonitorCommon.hasPubListModPriv(m_user);                
        try {                               
            MxQueryClient queryClient = m_loginBean.getQueryClient();
            Query theQuery = queryClient.getQuery(queryId);
            // Access levels are compared by ordinal rather than by object identity.
            if (theQuery.getQueryAccess().getOrdinal() ==
                QueryAccess.PUBLIC.getOrdinal() && !hasModPriv) {
                errorStr = m_resBean.getString("customize.noprivtoedit");
            } else {
                errorStr = "";
            }
        } catch (UndefinedQueryException undefinedex) {
            errorStr = m_resBean.getString("customize.listDoesnotExist");
        } catch (MxException mxex) {
            // Other MxException failures report the exception's own localized message; all
            // remaining exceptions fall to the generic edit-failed text.
            errorStr = mxex.getLocalizedMessage();
        } catch (Exception ex) {
            errorStr = m_resBean.getString("customize.edlistFailed");
        }              
        m_debug.exit(METHOD_NAME);               
        return errorStr;
    }
           
    public boolean hasPubListModPriv() {        
        return MxMonitorCommon.hasPubListModPriv(m_user);                
    }
          
    /**
     * The argument is split on commas, so "a,b" adds two keys; an id already present is logged and
     * left unchanged. An empty argument splits into one empty id, which is then added as a key.
     */
    public synchronized void putToCollapsedMap(String htmlIdStr) {
        final String METHOD_NAME = "MxCustomizeBean:puttoCollapsedMap()";
        m_debug.enter(METHOD_NAME);
        String[] allHtmlIdStrs = htmlIdStr.split(",");                
        if (allHtmlIdStrs.length > 0) {
            for (int i = 0; i < allHtmlIdStrs.length; i++) {
                if (!m_collapsedMap.containsKey(allHtmlIdStrs[i])) {
                    m_collapsedMap.put(allHtmlIdStrs[i], Boolean.TRUE);
                    m_debug.log(15, new StringBuffer().append(
                        "Put ").append(allHtmlIdStrs[i]).append(
                        " to collapsedMap").toString());
                } else {
                    m_debug.log(15, new StringBuffer().
                        append("htmlIdStr=").append(allHtmlIdStrs[i]).
                        append(" is already in the collapsedMap").toString());
                }
            }
        }
        m_debug.exit(METHOD_NAME);                
    }
    
    /**
     * The literal "all" empties the whole map; any other argument is split on commas and each id
     * is removed, an absent id being a no-op. For example, with keys x and y, "x,z" removes x and
     * leaves y. Once the map is empty, each remaining id only logs that it is empty.
     */
    public synchronized void removeFromCollapsedMap(String htmlIdStr) {
        final String METHOD_NAME = "MxCustomizeBean:puttoCollapsedMap()";
        m_debug.enter(METHOD_NAME);
        String[] allHtmlIdStrs = htmlIdStr.split(",");                
        if (allHtmlIdStrs.length > 0) {
            for (int i = 0; i < allHtmlIdStrs.length; i++) {
                if (!m_collapsedMap.isEmpty()) {
                    // The whole argument is tested, not each piece, so "a,all" removes keys "a"
                    // and "all" rather than clearing everything.
                    if (htmlIdStr.equals("all")) {
                        clearCollapsedMap();
                        m_debug.log(15, 
                            "cleared the collapsedMap");
                    } else {
                        m_collapsedMap.remove(allHtmlIdStrs[i]);
                            m_debug.log(15, new StringBuffer().
                                append("Removed ").append(allHtmlIdStrs[i]).
                                append(" from collapsedMap").toString());
                    }
                } else { 
                    m_debug.log(15, "collapsedMap is empty.");
                }
            }
        }
        m_debug.exit(METHOD_NAME);                
    }
    
    public synchronized void clearCollapsedMap() {
        final String METHOD_NAME = "MxCustomizeBean:clearCollapsedMap()";
        m_debug.enter(METHOD_NAME);
        m_collapsedMap.clear();
        m_debug.log(15, "collapsedMap is cleared");
        m_debug.exit(METHOD_NAME);                
    }
        
    /**
     * Wraps the chosen branch in a folders-area div whose id matches m_classID. Any branch type
     * other than the three known ones writes nothing.
     */
    public void dumpSubBranch(JspWriter out)
    throws IOException {
        final String METHOD_NAME = "MxMonitorTree:dumpSubBranch()";
        m_debug.enter(METHOD_NAME);        
        if (m_branchType.equalsIgnoreCase("sysbranch")) {
            // dump out dynamic menu for system list
            m_classID = "ID_CUST_SYSLIST";
            out.println("<div id='ID_CUST_SYSLIST' class='folders-area'>");                                        
            // The processor receives the query type, writer, container id and collapsed map.
            // QueryEnumerator then walks the user's queries and calls into it, and that is what
            // writes the rows.
            MxMenuQueriesProcessor qep = new MxMenuQueriesProcessor(
                QueryType.DEVICE.toString(), m_loginBean, out,
                "ID_CUST_SYSLIST", m_collapsedMap);
            m_debug.log(15, "before enumerate system lists");
            QueryEnumerator qe = new QueryEnumerator(m_user);
            qe.enumerate(qep);
            out.println("</div>");                        
        } else if (m_branchType.equalsIgnoreCase("evbranch")) {
            // dump out dynamic menu for event list            
            m_classID = "ID_CUST_EVLIST";
            out.println("<div id='ID_CUST_EVLIST' class='folders-area'>");
            MxMenuQueriesProcessor qep = new MxMenuQueriesProcessor(
                QueryType.EVENT.toString(), m_loginBean, out,
                "ID_CUST_EVLIST", m_collapsedMap);
            m_debug.log(15, "before enumerate event lists");
            QueryEnumerator qe = new QueryEnumerator(m_user);  
            qe.enumerate(qep);
            out.println("</div>");
        } else if (m_branchType.equalsIgnoreCase("favbranch")) {
            // dump out static menu for favorites
            m_classID = "ID_CUST_FAVLIST";
            out.println("<div id='ID_CUST_FAVLIST' class='folders-area'>");            
            dumpFavFolderTree(out); 
            out.println("</div>");
        }                           
        m_debug.exit(METHOD_NAME);        
    }
    
    /**
     * If no favorites tree exists for m_rootFavStr nothing is written. Otherwise the row counter
     * is reset and the walk starts at depth 0 from the root.
     */
    public void dumpFavFolderTree(JspWriter out)
    throws IOException {
        final String METHOD_NAME = "MxCustomizeBean:dumpFavFolderTree()";
        m_debug.enter(METHOD_NAME);
        UIMenu uiMenu = MenuApi.GetMenu(
            m_loginBean.getLocale().getLanguage(), m_user,
            m_loginBean.getXeUserSession());
        int folderDepth = 0;
        DefaultMutableTreeNode folderTree = MenuApi.findMenu(m_rootFavStr);
        if (folderTree != null) {
            m_favMenuIndx = 0;
            dumpFavFolderTreeElements(out, folderTree, uiMenu, folderDepth);
        }
        m_debug.exit(METHOD_NAME);
    }
    
    /**
     * A node with view id -1 is a folder, and any other node is a list row for the query with that
     * id. The root folder writes no row of its own; its children are written at depth 0, their
     * children at depth 1, and so on.
     */
    private void dumpFavFolderTreeElements(JspWriter out,
        DefaultMutableTreeNode rootNode, UIMenu uiMenu, int folderDepth)
    throws IOException {
        final String METHOD_NAME = "MxCustomizeBean:dumpFavFolderTreeElements()";
        m_debug.enter(METHOD_NAME);        
        WbemMenuItem item = (WbemMenuItem)rootNode.getUserObject();        
        String itemLabel = escapeHtml(item.getLabel(m_loginBean.getLocale()));
        String menuId = item.getMenuId();
        int viewId = item.getViewId();
        String statusClass = "";
        String imgFile;   
        int showStatusFlag = item.getShowStatusFlag();
        if (showStatusFlag == 1) {
            imgFile = "/mxportal/monitor/img/st0.gif";
        } else {
            imgFile = "/mxportal/monitor/img/spg.gif";
        }
        String menuIdStr = menuId;
        String tmpIdStr = "";
        String tmpImgIdStr = "";

        int count = rootNode.getChildCount();
        // Folder branch. Every non-root folder writes a header row, then a MXMENU_ container that
        // holds its children.
        if (viewId == -1) {            
            m_debug.log(15, new StringBuffer().append(
                "dumpFavFolderTreeElements:").append(menuId).append(",").
                append(viewId).append(",").append(itemLabel).append(
                "fd=").append(folderDepth).toString());
            if (!menuId.equalsIgnoreCase(m_rootFavStr)) {                
                // The id is derived from the menu id's hashCode and can be negative, for example
                // "favfolder_-1234". The same id keys the collapsed map, names the icon and the
                // container, and is passed to the toggle handler.
                menuIdStr = new StringBuffer().append("favfolder_").append(
                                menuId.hashCode()).toString();
                String imgFolderFile;
                // For a folder with children, the icon depends on whether its id is in the
                // collapsed map; an empty folder gets the spacer image.
                if (count > 0) {
                    if (m_collapsedMap.containsKey(menuIdStr)) {
                        imgFolderFile = "/mxportal/monitor/img/menu_open.gif";
                    } else {
                        imgFolderFile = "/mxportal/monitor/img/menu_close.gif";
                    }
                } else {
                    imgFolderFile = "/mxportal/monitor/img/spg.gif";
                }
                // The menu id is escaped before it goes into the single-quoted value attribute.
                // The toggle call receives m_classID and the folder id.
                out.println(new StringBuffer().
                    append("<div class='mxmenu-cascade' id='").
                    append(menuIdStr).append("'").
                    append(" name='favfolder'").
                    append(" value='").append(escapeHtml(menuId)).append("'").
                    append(" onClick='menuSelectToggle(event, \"menuSelect(event)\"").
                    append(", \"").append(m_classID).append("\", \"").append(menuIdStr).append("\", 0)'").
                    append(">").             
                    toString());
                dumpIndent(out, folderDepth);
                out.println(new StringBuffer().
                    append("<img id='IMXMENU_").
                    append(menuIdStr).append("'").
                    append(" src='").append(imgFolderFile).
                    append("' width='11' height='11' border='0'>").
                    toString());                                                        
                out.println(itemLabel);                                               
                out.println(new StringBuffer().
                    append("<input type='image' align='bottom' border='0' style='background:transparent' src='/mxportal/monitor/img/spg.gif'id='hidden_").
                    append(menuIdStr).append("'>").
                    toString());               
                out.println("</div>");                                    
                m_favMenuIndx++;         
            }
            DefaultMutableTreeNode node = null;             
            if (count > 0) {
                if(!menuId.equalsIgnoreCase(m_rootFavStr)) {
                    // Children of the root stay at depth 0, and each level below a non-root folder
                    // adds one.
                    folderDepth += 1;
                }
                for (int i = 0; i < count; i++) {
                    // The container opens just before the first child. It is hidden when the
                    // folder's id is in the collapsed map and shown otherwise.
                    if(!menuId.equalsIgnoreCase(m_rootFavStr) && i == 0) {
                        if (m_collapsedMap.containsKey(menuIdStr)) {
                            out.println(new StringBuffer().
                                append("<div class='mxmenu-hide' id='MXMENU_").
                                append(menuIdStr).append("'>").
                                toString());
                        } else {
                            out.println(new StringBuffer().  
                                append("<div class='mxmenu-show' id='MXMENU_").  
                                append(menuIdStr).append("'>"). 
                                toString());
                        }
                    }
                    node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
                    dumpFavFolderTreeElements(out, node, uiMenu, folderDepth);                   
                    // For a non-root folder this closes the MXMENU_ container opened before its
                    // first child.
                    if (i == count - 1) {
                        out.println("</div>");
                    }
                }
            } else {
                // An empty folder still gets an empty, hidden MXMENU_ container, so every non-root
                // folder has one.
                out.println(new StringBuffer().  
                    append("<div class='mxmenu-hide' id='MXMENU_").  
                    append(menuIdStr).append("'>"). 
                    toString());
                out.println("</div>");            
            }
        } else {
            // dump out menu item
            MxQueryClient queryClient = m_loginBean.getQueryClient();
            try {
                // An event query gives fav-evhidestatus whatever the status flag is. Otherwise the
                // flag chooses between fav-showstatus (flag 1) and fav-hidestatus. If the lookup
                // fails, the class stays empty and the row is still written.
                if (queryClient.getQuery(viewId).
                    getID() == QueryType.EVENT.getOrdinal()) {
                    statusClass = "fav-evhidestatus";
                } else {
                    if (showStatusFlag == 1) {
                        statusClass = "fav-showstatus";
                    } else {
                        statusClass = "fav-hidestatus";
                    }
                }
            } catch (Throwable e) {
            }
            
            // Row id from the view id and the menu id's hash. For view id 7 and hash 99 this gives
            // favlist_7_99, img_7_99 for the icon and hidden_favlist_7_99 for the trailing input.
            tmpIdStr = new StringBuffer().
                append("favlist_").append(viewId).append("_").append(
                    menuId.hashCode()).toString();
            out.println(new StringBuffer().            
                append("<div id='").append(tmpIdStr).append("'").
                append(" class='").append(statusClass).append("'").
                append(" name='favlist'").
                append(" value='").append(escapeHtml(menuId)).append("'").
                append(" style='cursor:pointer' onClick='menuSelect(event)'>").          
                toString());
            dumpIndent(out, folderDepth);
            tmpImgIdStr = new StringBuffer().
                append("img_").append(viewId).append("_").append(
                    menuId.hashCode()).toString();
            // The icon file was chosen earlier from the status flag alone. Its class is showstatus
            // only when the row's class is fav-showstatus, so an event list with flag 1 shows the
            // status icon with the hidestatus class.
            if (statusClass.equals("fav-showstatus")) {
                out.println(new StringBuffer().
                    append("<img id='").append(tmpImgIdStr).append("'").
                    append(" src='").append(imgFile).append("'").                
                    append(" class='showstatus' width='11' height='11' border='0'>")
                    .toString()); 
            } else {
                out.println(new StringBuffer().
                    append("<img id='").append(tmpImgIdStr).append("'").
                    append(" src='").append(imgFile).append("'").                
                    append(" class='hidestatus' width='11' height='11' border='0'>")
                    .toString()); 
            }            
            out.println(itemLabel);
            out.println(new StringBuffer().
                append("<input type='image' align='bottom' border='0' style='background:transparent'  src='/mxportal/monitor/img/spg.gif'id='hidden_").
                append(tmpIdStr).append("'>").
                toString()); 
            out.println("</div>");                                          
            m_favMenuIndx++;
        }
        m_debug.exit(METHOD_NAME);        
    }
    
    /**
     * Writes the action buttons for the current branch. System and event lists get new list, edit
     * list, new folder, delete and add to favorites; favorites get new folder, delete and show
     * status. Any other branch type gets only new folder and delete.
     */
    public void dumpDefCustomizeBtns(JspWriter out) 
    throws IOException {        
        final String METHOD_NAME = "MxCustomizeBean:dumpDefCustomizeBtns()";
        m_debug.enter(METHOD_NAME);        
        String tmpStr;
        if ((m_branchType.equalsIgnoreCase("sysbranch")) ||
            (m_branchType.equalsIgnoreCase("evbranch"))) {
            tmpStr = new StringBuffer().
                append("<input type='button' class='cust-action-button' id='newlistbtn' value='").
                append(m_resBean.getString("customize.newlistbtn")).
                append("'").
                append("disabled='false' onclick='loadNewQueryPage()'>").            
                append("<br><br>").
                toString();
            out.println(tmpStr);
            tmpStr = new StringBuffer().
                append("<input type='button' class='cust-action-button' id='editlistbtn' value='").
                append(m_resBean.getString("customize.editlistbtn")).
                append("'").
                append("disabled='false' onclick='loadQueryPageForEdit()'>").              
                append("<br><br>").
                toString();
            out.println(tmpStr);
        }
        // The branch type is passed to the new-folder handler, so the client knows which tree the
        // folder belongs to.
        tmpStr = new StringBuffer().
            append("<input type='button' class='cust-action-button' id='newfolderbtn' value='").
            append(m_resBean.getString("customize.newfolderbtn")).
            append("'").
            append("disabled='false' onclick='loadNewFolder(\"").
            append(m_branchType).
            append("\")'>").
            append("<br><br>").
            toString();
        out.println(tmpStr);
        m_debug.log(10, new StringBuffer().append("tmpstr ").append(tmpStr).toString());
        tmpStr = new StringBuffer().
            append("<input type='button' class='cust-action-button' id='deletebtn' value='").
            append(m_resBean.getString("customize.deletebtn")).
            append("'").
            append("disabled='false' onclick='confirmDeletion()'>").
            append("<br><br>").
            toString();
        out.println(tmpStr);
        if ((m_branchType.equalsIgnoreCase("sysbranch")) ||
            (m_branchType.equalsIgnoreCase("evbranch"))) {
            tmpStr = new StringBuffer().
                append("<input type='button' class='cust-action-button' id='addtofavbtn' value='").
                append(m_resBean.getString("customize.addtofavbtn")).
                append("'").
                append("disabled='false' onclick='addToFavorites(\"").
                append(m_branchType).
                append("\")'>").
                append("<br><br>").
                toString();
            out.println(tmpStr);
        }
        if (m_branchType.equalsIgnoreCase("favbranch")) {
            tmpStr = new StringBuffer().
                append("<input type='button' class='cust-action-button' id='showstatusbtn' value='").
                append(m_resBean.getString("customize.showstatusbtn.display")).
                append("'").
                append("disabled='false' onclick='confirmDisplayStatus()'>").
                append("<br><br>").
                toString();
            out.println(tmpStr);
        }
        m_debug.exit(METHOD_NAME);
    }
    
    /**
     * A showRoot of "true", in any case, writes a select with id selFavFolder that includes the
     * root as an option. Any other value writes selFavFolderNoRoot without it. Nothing is written
     * when the favorites tree is missing.
     */
    public void dumpFavFolderOptionBox(JspWriter out, String showRoot)
    throws IOException {
        final String METHOD_NAME = "MxCustomizeBean:dumpFavFolderOptionBox()";
        m_debug.enter(METHOD_NAME);                
        UIMenu uiMenu = MenuApi.GetMenu(
            m_loginBean.getLocale().getLanguage(), m_user,
             m_loginBean.getXeUserSession());
        int folderDepth = 0;
        int optIndx = 0;
        DefaultMutableTreeNode folderTree = MenuApi.findMenu(m_rootFavStr); 
        boolean bShowRoot;
        if (folderTree != null) {
            if (showRoot.equalsIgnoreCase("true")) {
                out.println("<select id='selFavFolder'>");
                bShowRoot = true;
            } else {
                out.println("<select id='selFavFolderNoRoot'>");
                bShowRoot = false;
            }                        
            dumpFavFolderInOptionBox(out, folderTree, uiMenu, 
                folderDepth, optIndx, bShowRoot);
            out.println("</select>");
        }        
        m_debug.exit(METHOD_NAME);
    }

    /**
     * Only folders become options; a list node writes nothing and its subtree is not visited.
     * Labels are indented by depth, and each option's value is the escaped menu id.
     */
    public void dumpFavFolderInOptionBox(JspWriter out, DefaultMutableTreeNode rootNode, 
        UIMenu uiMenu, int folderDepth, int optionIndx, boolean bShowRoot)
    throws IOException {
        final String METHOD_NAME = "MxCustomizeBean:dumpFavFolderOptionBox()";
        m_debug.enter(METHOD_NAME);        
        WbemMenuItem item = (WbemMenuItem)rootNode.getUserObject();        
        String itemLabel = escapeHtml(item.getLabel(m_loginBean.getLocale()));
        String menuId = item.getMenuId();
        int viewId = item.getViewId();
        m_debug.log(15, new StringBuffer().
            append("dumpFavFolderInOptionBox:").append(menuId).append(",").
            append(viewId).append(",").append(itemLabel).append(
                "fd=").append(folderDepth).toString());
        if (viewId == -1) {                
            // Equivalent to "root shown, or this is not the root", so the root folder is skipped
            // only in the no-root variant.
            if (!bShowRoot && !menuId.equalsIgnoreCase(m_rootFavStr) || 
                bShowRoot) {
                out.print("<option");
                out.print(new StringBuffer().
                    append(" value='").
                    append(escapeHtml(menuId)).append("'>").
                    toString());
                dumpIndent(out, folderDepth);
                out.println(new StringBuffer().
                    append(itemLabel).
                    append("</option>").
                    toString());
                optionIndx++;
            }
            DefaultMutableTreeNode node = null;
            int count = rootNode.getChildCount();
            if (count > 0) {
                // Without the root option, the root's children start at depth 0 so that they are
                // not indented under an option that is absent. With it, they sit one level deeper.
                if (!bShowRoot && menuId.equalsIgnoreCase(m_rootFavStr)) {                    
                    folderDepth = 0;
                } else {                    
                    folderDepth += 1;
                }
                for (int i = 0; i < count; i++) {
                    node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
                    dumpFavFolderInOptionBox(out, node, uiMenu, 
                        folderDepth, optionIndx, bShowRoot);                
                }
            }
        }  
        m_debug.exit(METHOD_NAME);              
    }
    
    /**
     * Writes three non-breaking spaces for each level, so depth 2 gives six and depth 0 writes
     * nothing.
     */
    private void dumpIndent(JspWriter out, int nDepth) throws IOException {
        for (int i = 0; i < nDepth; i++) {            
            out.print("&nbsp;&nbsp;&nbsp;");
        }
    }   

    /**
     * Returns null for null. Escapes the five HTML-special characters, including the single quote,
     * because the generated attributes are single-quoted. For example, O'Brien & Co becomes
     * O&#39;Brien &amp; Co.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
        // The buffer starts at the input length and grows as the entities lengthen it.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
}
