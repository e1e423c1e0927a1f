/*
 * Renders a TreeModel whose nodes convert to MxTag objects as a JavaScript menu bar in one of two
 * script dialects picked by the IE flag: dumpHeadContent writes the matching stylesheet and script
 * includes, and dumpMenu writes an inline script that builds the menu. The root's children become
 * bar buttons and deeper nodes become menu items, with separator, bold, label, title, URL and
 * target read from each tag. Both dialects write the bar first, then recurse per bar item, naming
 * each menu variable as its parent's number times 100 plus its child position, so names encode the
 * path through the tree. dumpMenu throws IOException unless a tree model was set.
 */
package com.hp.mx.html.menu;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

/**
*  Renders a TreeModel as a javascript menu bar, for IE or Mozilla browsers.
*
*/
public class MxMenuView {
    /* The base URL for accessing images and CSS */
    protected String m_szUrlBase = MxHtmlUtil.URL_BASE;
    /* The unique node ID */
    protected String m_szId = "ID_MXMENU_" + MxHtmlUtil.getRandom();
    /* The TreeModel used by this menu */
    protected TreeModel m_treeModel = null;
    /* Indicates this is the first time a menu is added to a frame */
    protected boolean m_bFirstTime = true;
    /* Indicates the browser is IE */
    protected boolean m_isIE = false;
    /* Number of pixel between left border of page and menu */
    protected int m_nLeftMargin = 0;

    /**
     * Returns 'true' the 1st time it is called
     */
    public boolean isFirstTime() {
        // Reads then clears the flag: the first call returns true and every later call on this
        // instance returns false.
        boolean isFirst = m_bFirstTime;
        m_bFirstTime = false;
        return isFirst;
    }


    /**
     * Sets the tree model
     */
    public void setTreeModel(TreeModel model) {
        m_treeModel = model;

        // Every set also passes the model to MxHtmlUtil.propagateBoldMenus; both renderers later
        // read each node's BOLD flag.
        MxHtmlUtil.propagateBoldMenus(model);
    }

    /**
     * Sets the browser. 'true' : Internet Explorer
     */
    public void setBrowserIsIe(boolean browserChoice) {
        m_isIE = browserChoice;
    }

    /**
     * The number of pixels between the left border of the frame and the menu
     */
    public void setLeftMargin(int nLeftMargin) {
        m_nLeftMargin = nLeftMargin;
    }

    /**
     * Returns the unique ID of this menu
     */
    public String getId() {
        return m_szId;
    }

    /**
     * Sets the value of the unique ID of this menu
     */
    public void setId(String szId) {
        // The id becomes part of the JavaScript variable name menuBar_<id> in both dialects, so it
        // must form a valid identifier there.
        m_szId = szId;
    }

    /**
     * Dumps the <HEAD> content that this class needs
     */
    public void dumpHeadContent(JspWriter out)
            throws IOException {
        // Head content and menu must be written with the same browser setting, since each
        // dialect's script calls constructors from the libraries its own head content includes.
        if (m_isIE) dumpIEHeadContent(out);
        else dumpMozillaHeadContent(out);
    }

    /**
     * Dumps the menubar
     */
    public void dumpMenu(JspWriter out)
            throws IOException {
        if (m_isIE) dumpIEMenu(out);
        else dumpMozillaMenu(out);
    }

    /*-------------------------------------------------------
      ----------------------------------------------------------
        Local methods
      ----------------------------------------------------------
     -------------------------------------------------------*/

    /**
     * Dumps a main bar item
     */
    protected static void dumpOneMozillaBarItem(MxTag tag, JspWriter out)
            throws IOException {
        String szLabel = tag.getAttr(MxTag.LABEL);
        String szTitle = tag.getAttr(MxTag.TITLE);

        // Writes a constructor call MxMenuItem(label, title, null, null, bold, MENUTYPE_ITEM); bar
        // items carry no URL or target, so those two positions are always null.
        out.print("new MxMenuItem('");
        out.print(MxHtmlUtil.encodeHtmlEntities(szLabel));
        out.print("',");
        if (szTitle != null) {
            out.print("'");
            out.print(MxHtmlUtil.encodeHtmlEntities(szTitle));
            out.print("',");
        } else out.print("null,");
        out.print("null,null,");
        out.print(MxHtmlUtil.isTagFlagSet(tag, MxTag.BOLD));
        out.print(",MxMenuItem.MENUTYPE_ITEM)");
    }

    /**
     * Dumps one menu item
     */
    protected static void dumpOneMozillaMenuItem(MxTag tag, JspWriter out)
            throws IOException {
        String szLabel = tag.getAttr(MxTag.LABEL);
        String szUrl = tag.getAttr(MxTag.URL);
        String szTarget = tag.getAttr(MxTag.TARGET);
        String szTitle = tag.getAttr(MxTag.TITLE);

        // Same argument order as a bar item, but URL and target fill the third and fourth
        // positions; label and title are HTML-encoded, while URL and target are written as given,
        // the URL in double quotes and the target in single quotes.
        out.print("new MxMenuItem('");
        out.print(MxHtmlUtil.encodeHtmlEntities(szLabel));
        out.print("',");
        if (szTitle != null) {
            out.print("'");
            out.print(MxHtmlUtil.encodeHtmlEntities(szTitle));
            out.print("',");
        } else out.print("null,");
        if (szUrl != null) {
            out.print("\"");
            out.print(szUrl);
            out.print("\",");
        } else out.print("null,");
        if (szTarget != null) {
            out.print("'");
            out.print(szTarget);
            out.print("',");
        } else out.print("null,");
        // The boolean from isTagFlagSet prints as true or false, which is also a JavaScript
        // literal.
        out.print(MxHtmlUtil.isTagFlagSet(tag, MxTag.BOLD));
        out.print(",MxMenuItem.MENUTYPE_ITEM)");
    }

    /**
     * Dumps the Mozilla compatible <HEAD> content
     */
    protected void dumpMozillaHeadContent(JspWriter out)
            throws IOException {
        out.println("<link type='text/css' rel='StyleSheet' href='" + m_szUrlBase + "/css/MxMenu.css'>");
        out.println("<script type='text/javascript' src='" + m_szUrlBase + "/js/MxMenu.js'></script>");
    }

    /**
     * Dumps the menu javascript code
     */
    protected void dumpMozillaMenu(JspWriter out)
            throws IOException {
        if (m_treeModel == null) throw new IOException("MxTreeView treeModel not set");

        out.println("<script type='text/javascript' language='JavaScript'>");
        // The root is a bold MENUTYPE_ITEM named menuRoot held in menuBar_<id>, and MxMenuSetId
        // receives the same id.
        out.print("var menuBar_");
        out.print(m_szId);
        out.println(" = new MxMenuItem('menuRoot',null,null,null,true,MxMenuItem.MENUTYPE_ITEM);");
        out.print("MxMenuSetId('");
        out.print(m_szId);
        out.println("');");

        TreeNode root = (TreeNode) m_treeModel.getRoot();

        // First, create the items in the bar
        for (int i = 0; i < root.getChildCount(); i++) {
            MxTag tag = MxHtmlUtil.convertTreeNode(root.getChildAt(i));
            // A separator at position i is named vSeparator_i; any other child is named
            // menuButton_(i+1), so bar numbering starts at 1 and a separator's number is just
            // skipped. Example: children [A, sep, B] give menuButton_1, vSeparator_1,
            // menuButton_3.
            if (MxHtmlUtil.isTagFlagSet(tag, MxTag.SEPARATOR)) {
                out.print("var vSeparator_");
                out.print(i);
                out.println(" = new MxMenuItem('|',null,null,null,true,MxMenuItem.MENUTYPE_SEPARATOR)");
                out.print("menuBar_");
                out.print(m_szId);
                out.print(".addNode(vSeparator_");
                out.print(i);
                out.println(");");
            } else {
                out.print("var menuButton_");
                out.print(i + 1);
                out.print(" = ");
                dumpOneMozillaBarItem(tag, out);
                out.println(";");
                out.print("menuBar_");
                out.print(m_szId);
                out.print(".addNode(menuButton_");
                out.print(i + 1);
                out.println(");");
            }
        }

        // Second, populate the menu items
        for (int i = 0; i < root.getChildCount(); i++)
            dumpMozillaSubMenuItem(root.getChildAt(i), i + 1, out);

        // Set the left margin & display
        out.print("MxMenuSetLeftMargin(");
        out.print(m_nLeftMargin);
        out.println(");");
        // displayNode runs only after every addNode call above, so the whole tree is built before
        // it is displayed.
        out.print("menuBar_");
        out.print(m_szId);
        out.println(".displayNode(false);");

        out.println("</script>");
    }

    /**
     * Adds menu items into menus
     */
    protected void dumpMozillaSubMenuItem(TreeNode node, int index, JspWriter out)
            throws IOException {
        // Leaves first
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode menuItemNode = node.getChildAt(i);
            MxTag menuItemTag = MxHtmlUtil.convertTreeNode(menuItemNode);

            // Separators inside a menu are added inline and get no variable of their own.
            if (MxHtmlUtil.isTagFlagSet(menuItemTag, MxTag.SEPARATOR)) {
                out.print("menuButton_");
                out.print(index);
                out.print(".addNode(new MxMenuItem('separator', null, null, null, false,MxMenuItem.MENUTYPE_SEPARATOR));");
            } else {
                // Every non-separator child, leaf or trunk, gets a variable numbered index*100+i:
                // child i=3 of bar item 2 is menuButton_203, and its child i=0 is
                // menuButton_20300. Trunks are declared like leaves, so a trunk's own URL and
                // target are written too.
                int itemIndex = index * 100 + i;
                out.print("var menuButton_");
                out.print(itemIndex);
                out.print(" = ");
                dumpOneMozillaMenuItem(menuItemTag, out);
                out.println(";");
                out.print("menuButton_");
                out.print(index);
                out.print(".addNode(menuButton_");
                out.print(itemIndex);
                out.println(");");
            }
        }

        // Trunks after
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode menuItemNode = node.getChildAt(i);
            // This second pass recurses only into children that have children, after the first
            // pass has declared their variables, so each submenu's addNode calls refer to a
            // variable that already exists.
            if (menuItemNode.getChildCount() > 0)  // Trunk
                dumpMozillaSubMenuItem(menuItemNode, index * 100 + i, out);
        }
    }


    /**
     * Dumps the IE compatible <HEAD> content
     */
    protected void dumpIEHeadContent(JspWriter out)
            throws IOException {
        // Writes the IE stylesheet, three script includes, and an inline setFrameName function
        // with an empty body.
        out.println("<link type='text/css' rel='StyleSheet' href='" + m_szUrlBase + "/css/winclassic.css'>");
        out.println("<script type='text/javascript' src='" + m_szUrlBase + "/js/scrollbutton.js'></script>");
        out.println("<script type='text/javascript' src='" + m_szUrlBase + "/js/poslib.js'></script>"); // positioning library.
        out.println("<script type='text/javascript' src='" + m_szUrlBase + "/js/menu4.js'></script>"); // menu library
        out.println("<script type='text/javascript' language='JavaScript'>");
        out.println("    function setFrameName(s) { }");
        out.println("</script>");
    }


    /**
     * Dumps the IE menu javascript code
     */
    protected void dumpIEMenu(JspWriter out)
            throws IOException {
        if (m_treeModel == null) throw new IOException("MxTreeView treeModel not set");

        out.println("<script type='text/javascript' language='JavaScript'>");
        // tmp is a shared scratch variable; each written MenuItem is assigned to it so the
        // following lines can set its target and toolTip.
        out.println("var tmp;");
        // Points the menu library's prototype at the stylesheet and blank iframe page under the
        // URL base before any menu object is created.
        out.println("Menu.prototype.cssFile = '" + m_szUrlBase + "/css/winclassic.css';");
        out.println("Menu.prototype.iframeFile = '" + m_szUrlBase + "/jsp/MxBlank.html';");

        out.println("var menuBar_" + m_szId + " = new MenuBar();");

        TreeNode root = (TreeNode) m_treeModel.getRoot();

        // Menu items (1st level)
        for (int i = 0; i < root.getChildCount(); i++) {
            MxTag tag = MxHtmlUtil.convertTreeNode(root.getChildAt(i));
            // Every separator on the bar reuses the variable names septButton and vSeperator,
            // declaring them again each time; separators get no number.
            if (MxHtmlUtil.isTagFlagSet(tag, MxTag.SEPARATOR)) {
                out.println("var septButton = new Menu();");
                out.println("var vSeperator = new MenuButton('|', septButton);");
                out.println("menuBar_" + m_szId + ".add(vSeperator);");
            } else {
                // Bar child i gets a Menu named menuButton(i+1) and a MenuButton named
                // menuButton_(i+1) wrapping it; submenu items are later added to the Menu. Bold
                // labels are wrapped in <b> inside the button text.
                int tmp = i + 1;
                String szLabel = MxHtmlUtil.encodeHtmlEntities(tag.getAttr(MxTag.LABEL));
                out.println("var menuButton" + tmp + " = new Menu();");
                if (MxHtmlUtil.isTagFlagSet(tag, MxTag.BOLD)) {
                    out.println("var menuButton_" + tmp + " = new MenuButton('<b>" + szLabel + "</b>', menuButton" + tmp + ");");
                } else {
                    out.println("var menuButton_" + tmp + " = new MenuButton('" + szLabel + "', menuButton" + tmp + ");");
                }
                String szTitle = tag.getAttr(MxTag.TITLE);
                if (szTitle != null) out.println("menuButton_" + tmp + ".toolTip=\"" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "\";");
                out.println("menuBar_" + m_szId + ".add( menuButton_" + tmp + ");");
            }
        }

        // Menu items (sub level)
        for (int i = 0; i < root.getChildCount(); i++)
            dumpIESubMenuItem(root.getChildAt(i), i + 1, out);
        // write() runs only after every sub level has been added to the bar's menus.
        out.println("menuBar_" + m_szId + ".write();");

        out.println("</script>");
    }

    /**
     * Adds menu items into menus
     */
    protected void dumpIESubMenuItem(TreeNode node, int index, JspWriter out)
            throws IOException {
        // Leaves first
        int itemIndex = 0;
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode menuItemNode = node.getChildAt(i);
            MxTag menuItemTag = MxHtmlUtil.convertTreeNode(menuItemNode);

            String szLabel = menuItemTag.getAttr(MxTag.LABEL);
            String szUrl = menuItemTag.getAttr(MxTag.URL);
            String szTarget = menuItemTag.getAttr(MxTag.TARGET);
            String szTitle = menuItemTag.getAttr(MxTag.TITLE);

            szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
            if (MxHtmlUtil.isTagFlagSet(menuItemTag, MxTag.BOLD)) szLabel = "<b>" + szLabel + "</b>";

            // Set to index*100 on each pass, so after the loop it holds index*100 whenever the
            // node has children, the only case in which the trunk loop below recurses.
            itemIndex = index * 100;
            // The trunk check comes before the separator check, so a node with children becomes a
            // submenu even when its separator flag is set. A trunk gets its own Menu
            // menuButton(index*100+i), e.g. child i=2 of bar item 1 is menuButton102, attached to
            // the parent menu through a MenuItem.
            if (menuItemNode.getChildCount() > 0)  // Trunk
            {
                int tmp = itemIndex + i;
                out.println("var menuButton" + tmp + "=new Menu();");
                out.println("menuButton" + index + ".add(tmp = new MenuItem(\"" + szLabel + "\", null, null," + "menuButton" + tmp + ") );");
            } else {
                if (MxHtmlUtil.isTagFlagSet(menuItemTag, MxTag.SEPARATOR))
                    out.println("menuButton" + index + ".add( new MenuSeparator() );");
                else {
                    // A leaf gets the encoded, possibly bold label and the URL text as given; tmp
                    // then holds the new item for the optional target and toolTip lines.
                    out.println("menuButton" + index + ".add(tmp = new MenuItem(\"" + szLabel + "\",\"" + szUrl + "\") );");
                    if (szTarget != null) out.println("tmp.target = '" + szTarget + "';");
                    if (szTitle != null) out.println("tmp.toolTip = \"" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "\";");
                }
            }
        }

        // Trunks after
        for (int i = 0; i < node.getChildCount(); i++) {
            // Recursion starts only after all of this node's items are written, so each trunk's
            // Menu variable, declared in the first loop, already exists when its items are added.
            TreeNode menuItemNode = node.getChildAt(i);
            if (menuItemNode.getChildCount() > 0)  // Trunk
                dumpIESubMenuItem(menuItemNode, itemIndex + i, out);
        }
    }


}
