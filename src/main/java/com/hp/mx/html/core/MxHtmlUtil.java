package com.hp.mx.html.core;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.swing.event.TableModelEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MxHtmlUtil {

   /**********************************************************************************
    * Fields
    *********************************************************************************/

   public static String URL_BASE = "/mxhtml";
   public static String MX_IFRAME_ID = "MxIframeId";

   public static String JS_MxBrowser = URL_BASE + "/js/MxBrowser.js";
   public static String JS_MxIframes = URL_BASE + "/js/MxIframes.jsp";
   public static String JS_MxTable = URL_BASE + "/js/MxTable.jsp";
   public static String JS_MxTree = URL_BASE + "/js/MxTree.jsp";

   public static boolean INCLUDE_TAGS = true;

   /**********************************************************************************
    * Variables
    *********************************************************************************/

   protected static Random m_random = new Random();

   // script file -> javascript symbol that shows the script is already loaded
   protected static Map m_includes = new Hashtable();

   static {
      m_includes.put(JS_MxBrowser, "MxBrowserIsGecko");
      m_includes.put(JS_MxIframes, "MxIframeLoad");
      m_includes.put(JS_MxTable, "MxTableGetWidth");
      m_includes.put(JS_MxTree, "MxTreeGetWidth");
   }

   /**********************************************************************************
    * Methods
    *********************************************************************************/

   private MxHtmlUtil() {
   }

   /**
    * This method generates a random number that is used to differentiate requests and generate id strings for the html
    * elements.  This method uses a simple random number generator to obtain an integer that is then converted into a
    * string.  Negative numbers are possible and will be returned.   No part of the string is encoded.  This method is
    * thread safe.  The design of this function is based on the java API and allows random to handle the synchronization.
    * 
    * @return String -- the random string unique with high probability
    */
   public static String getRandom() {
      // use the absolute value of the random number to obtain a string
      return ("" + Math.abs(m_random.nextInt()));
   }

   /**
    * This method encodes the string using basic HTML entities.  It uses the entity encoding technique instead of named
    * encoding.  The name of the method is chosen to look like the JScript encoding method.
    * 
    * @param  s -- the un-encoded string
    * @return   -- the encoded string
    */
   public static String encodeHtmlEntities(String s) {
      if (s == null) {
         return "";
      }
      StringBuffer buff = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
         char ch = s.charAt(i);
         //
         // Perform entity encoding instead of named encoding
         //
         if (ch == '\\' || ch == '&' || ch == '\"' || ch == '\'' || ch == '<' || ch == '>') {
            buff.append("&#");
            buff.append((int) ch);
            buff.append(";");
         } else {
            buff.append(ch);
         }
      }
      return buff.toString();
   }

   /**
    * This method encodes the string for storage as a literal in JScript or JAVA.
    * 
    * @param  s -- the un-encoded string
    * @return   -- the encoded string
    */
   public static String encodeJScriptEntities(String s) {
      if (s == null) {
         return "";
      }
      StringBuffer buff = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
         char ch = s.charAt(i);
         // Quotes and backslash are escaped with a backslash, so the result can sit inside either
         // single or double quoted literals.
         if (ch == '\\' || ch == '\"' || ch == '\'') {
            buff.append("\\");
            buff.append(ch);
         } else if (ch == '<' || ch == '>' || ch == '\n' || ch == '\r' || (ch >= 0x80 && ch <= 0xff)) {
            buff.append("\\x");
            if (ch < 0x10)
               buff.append("0");
            buff.append(Integer.toHexString(ch));
         }
         else {
            buff.append(ch);
         }
      }
      return buff.toString();
   }

   /**
    * This method encodes the string for storage in a HTML attribute string (javascript literal surrounded by quotes).
    * The encoding must be safe for Mz javascript splitting methods that remove the quotes and pass the literal.  It is
    * assumed that the string is already encoded for the table storage. Application to data caching:
    * <ol>
    *   <li>(Java)String</li>
    *   <li>(Javascript Table)String</li>
    *   <li>(Javascript Event Literal)String</li>
    *   <li>(Javascript Attribute)String</li>
    * </ol>
    * 
    * @param  s -- an already javascript encoded string
    * @return   -- a string safe for the javascript passing scheme
    */
   public static String encodeJScriptSafeEntities(String s) {
      // currently the same as the JScript encoding
      return encodeJScriptEntities(s);
   }

   /**
    * This method appends a parameter to an already complete URL.  It should not be used to add parameters to a
    * untrusted url such as data derived from a remote user request.
    * 
    * @param  szUrl  -- a pre-existing url
    * @param  param  -- the parameter string to be appended to the url
    * @return        -- the new url with the parameter appended
    */
   public static String addUrlParam(String szUrl, String param) {
      if (param == null) {
         return szUrl;
      }
      String ch = "?";
      // The test uses > 0, so a '?' at position 0 is treated as absent and "?" is added again.
      // "a?x=1" plus "y=2" gives "a?x=1&y=2".
      if (szUrl.indexOf('?') > 0) {
         ch = "&";
      }
      return szUrl + ch + param;
   }

   /**
    * Map an integer into an array.  Can't use list index method because of the Integer/primitive issue.
    * 
    * @param i
    * @param map
    * @return -1 if not found
    */
   public static int mapInteger(int i, Integer map[]) {
      // Entries must not be null. Returns the first matching index.
      int count = map.length;
      for (int idx = 0; idx < count; idx++) {
         if (map[idx].intValue() == i) {
            return idx;
         }
      }
      return -1;
   }

   /**
    * Generate the string used to communicate what rows should be updates to the table.
    * 
    * @param  iRows -- rows to update
    * @return       -- string listing the rows
    */
   public static String generateIndexString(int[] iRows) {
      StringBuffer sb = new StringBuffer();
      boolean bSep = false;
      // For {1, 4, 7} the result is "1,4,7". An empty array gives "".
      for (int i = 0; i < iRows.length; i++) {
         if (bSep) {
            sb.append(",");
         } else {
            bSep = true;
         }
         sb.append(iRows[i]);
      }
      return sb.toString();
   }

   /**
    * This method converts a table model event with a known range into an array
    * of indexes.
    * 
    * @param   e   -- the event to convert
    * @return      -- the array of indexes.
    */
   public static int[] generateIndexArray(TableModelEvent e) {
      // Expects a bounded range. For rows 3 to 5, n = 3 and the result is {3, 4, 5}.
      int n = e.getLastRow() - e.getFirstRow() + 1;
      int[] iRows = new int[n];
      for (int i = 0; i < n; i++) {
         iRows[i] = e.getFirstRow() + i;
      }
      return iRows;
   }

   /**
    * This method determines if the event passed in the whole table is invalid
    * case.
    * 
    * @param   e   -- the event to test
    * @return      -- true if the whole table is invalid
    */
   public static boolean isWholeTableInvalid(TableModelEvent e) {
      // TableModelEvent uses Integer.MAX_VALUE as the last row when the whole table or all rows
      // changed.
      return e.getLastRow() == Integer.MAX_VALUE;
   }

   /**
    * Determine of a html flag is set.
    * 
    * @param  tag
    * @param  szAttr
    * @return         -- true if flag set on tag node
    */
   public static boolean isTagFlagSet(MxTag tag, String szAttr) {
      // The match is case-sensitive, so only the exact value "true" counts as set.
      return tag.getAttr(szAttr) != null && tag.getAttr(szAttr).equals("true");
   }

   /**
    * This is the entry point for mapping a tree node.  This method determines if the node is direct tree node or a tag
    * within it.  It fills in the a tag if it doesn't exist from the tree node depending on the type of tree node.
    * Based on the tag, it generates a unique id based on the path to the node.
    * 
    * @param  node
    * @return
    */
   public static MxTag convertTreeNode(TreeNode node) {
      // Default label
      MxTag tag = new MxDefaultTag("?");
      if (node instanceof DefaultMutableTreeNode) {
         DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) node;
         Object userObject = dmtn.getUserObject();
         if (userObject != null) {
            if (userObject instanceof MxTag) {
               // tags are not necessarily unique vs tree nodes need a unique id
               tag = (MxTag) userObject;
            } else {
               // User object with no tag
               tag.setAttr("label", userObject.toString());
               // A user object that is not a tag gets an id built from its child indexes along the
               // path, so the same position yields the same id on every render. It is not stored
               // on the node, so it changes when siblings are inserted or removed above it.
               tag.setAttr("id", "A" + MxHtmlUtil.getTreePathHash(node));
            }
         } else {
            // No user object, store the default tag on the node
            tag.setAttr("label", "null");
            // Storing the default tag on the node keeps its later random id stable across calls,
            // so lookups by id can find it again.
            dmtn.setUserObject(tag);
         }
      }
      // If no id, generate one on the fly
      if (tag.getAttr("id") == null) {
         // Tags stored on nodes without an id get a random one. It is kept only when the tag is
         // the node's user object; otherwise every call yields a new id.
         tag.setAttr("id", "A" + MxHtmlUtil.getRandom());
      }
      return tag;
   }

   /**
    * This method finds the node by id.
    */
   public static TreeNode getNodeFromId(TreeModel treeModel, String szId) {
      return getNodeFromId2((TreeNode) treeModel.getRoot(), szId);
   }

   /**
    * This method is the convenience method for processing the node hierarchy.  See the public version.
    */
   protected static TreeNode getNodeFromId2(TreeNode node, String szId) {
      // Depth-first search in child order. The root itself is never compared, so its id can never
      // match. Each visit may assign ids through convertTreeNode.
      for (int i = 0; i < node.getChildCount(); i++) {
         TreeNode child = node.getChildAt(i);
         MxTag tag = MxHtmlUtil.convertTreeNode(child);
         String szTagId = tag.getAttr("id");
         if (szTagId != null && szTagId.equals(szId)) {
            return child;
         }
         if (child.getChildCount() > 0) {
            TreeNode found = getNodeFromId2(child, szId);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   /**
    * This method recreates the path given the node.  It returns null if the node is null.
    * 
    * @param node
    */
   public static TreePath getPathFromNode(TreeNode node) {
      List vPath = new Vector();
      while (node != null) {
         // Inserting at the front puts the root first and the node last, the order TreePath
         // expects. A null node leaves the list empty, so the method returns null.
         vPath.add(0, node);
         node = node.getParent();
      }
      TreePath path = null;
      if (vPath.size() > 0) {
         path = new TreePath(vPath.toArray());
      }
      return path;
   }

   /**
    * This method finds the path from the node.
    * 
    * @param treeModel -- model that contains the nodes
    * @param szId      -- identifier of node
    */
   public static TreePath getPathFromId(TreeModel treeModel, String szId) {
      return getPathFromNode(getNodeFromId(treeModel, szId));
   }

   /**
    * This method maps a treenode into a hash string based on the path.
    * 
    * @param   node -- the node to map
    * @return       -- the hash string unique for each node
    */
   public static String getTreePathHash(TreeNode node) {
      StringBuffer sb = new StringBuffer();
      TreePath path = MxHtmlUtil.getPathFromNode(node);
      if (path != null && path.getPathCount() > 0) {
         // Starts at 1 to skip the root, which has no parent. For a node that is child 2 of child
         // 0 of the root, the result is "_0_2". The root alone yields "".
         for (int i = 1; i < path.getPathCount(); i++) {
            if (i > 0)
               sb.append("_");
            TreeNode item = (TreeNode) path.getPathComponent(i);
            sb.append(item.getParent().getIndex(item));
         }
      }
      return sb.toString();
   }

   /**
    * This method checks to see if the treepath is selected
    * 
    * @param node          -- node we're looking for
    * @param selectionModel -- model that implements the selection
    */
   public static boolean isNodeSelected(TreeNode node, TreeSelectionModel selectionModel) {
      if (selectionModel != null) {
         TreePath path = getPathFromNode(node);
         if (path != null) {
            return selectionModel.isPathSelected(path);
         }
      }
      return false;
   }

   /**
    * This method is the entry point for processing the bold flags in the tree.  Given a tree model this method
    * determines if the node is bold and propagates the bold state to each parent node.
    * 
    * @param  treeModel
    */
   public static void propagateBoldMenus(TreeModel treeModel) {
      boldDescendents((TreeNode) treeModel.getRoot(), 0);
   }

   /**
    * This method is the tree helper that propagates the bold flags in the tree.  Basically if the node is bold it
    * returns true.  For parents of bold descendants, it marks the tag.
    * 
    * @param  node  -- node to process
    */
   protected static boolean boldDescendents(TreeNode node, int nLevel) {
      boolean bBold = false;
      for (int i = 0; i < node.getChildCount(); i++) {
         TreeNode child = node.getChildAt(i);
         // Bold is passed up only for levels below the root's children, so the root's direct
         // children are never marked bold by this walk. The recursion runs before the leaf test,
         // so deeper levels are settled first.
         if (boldDescendents(child, nLevel + 1) && nLevel > 0) {
            MxTag tag = MxHtmlUtil.convertTreeNode(child);
            tag.setAttr("bold", "true");
            bBold = true;
         }
         // Only leaves take their bold state from an existing flag. An inner node counts as bold
         // only when a descendant leaf is bold.
         if (child.getChildCount() == 0) {
            MxTag tag = MxHtmlUtil.convertTreeNode(child);
            if (MxHtmlUtil.isTagFlagSet(tag, "bold")) {
               bBold = true;
            }
         }
      }
      return bBold;
   }

   /**
    * This method determines if the client is Internet Explorer.
    * 
    * @param  request
    * @return true if IE
    */
   public static boolean isBrowserIe(HttpServletRequest request) {
      String szAgent = request.getHeader("user-agent");
      return szAgent != null && szAgent.indexOf("MSIE") >= 0;
   }

   /**
    * This method detects whether the string is one of the special target symbolic
    * frame strings, in which case we can ignore the remainder of the path and just
    * send the client to the frame as is.
    * 
    * @param   szTarget -- the frame name to be tested
    * @return           -- true if the frame is one of the special names
    */
   public static boolean isSpecialTarget(String szTarget) {
      // The target must not be null. The comparison is case-sensitive.
      if (szTarget.equals("_blank")) {
         return true;
      }
      if (szTarget.equals("_self")) {
         return true;
      }
      if (szTarget.equals("_parent")) {
         return true;
      }
      if (szTarget.equals("_top")) {
         return true;
      }
      return false;
   }

   /**
    * This method dumps the javascript to delete an enclosing iframe.
    *
    * @param request
    * @param   out
    */
   public static void dumpIframeDispose(ServletRequest request, Writer out) throws IOException {
      String id = request.getParameter(MX_IFRAME_ID);
      if (id != null) {
         out.write("<script type='text/javascript' language='JavaScript'>\n");
         // The id comes from the request, so it is escaped as a JavaScript literal before it is
         // placed inside the quotes.
         out.write("  MxIframeDisposeById('" + encodeJScriptEntities(id) + "');\n");
         out.write("</script>\n");
      }
   }

   /**
    * Get resource through Java resource file, default on exception is to return the default.
    * 
    * @param locale -- the resource to look up. If null, then return the default.
    * @param szKey -- the key to find
    * @param szDefault -- default to return in case of problem.
    * @return
    */
   public static String getResourceString(Locale locale, String szKey, String szDefault) {
      String szResult = szDefault;

      // Is there a locale???
      if (locale == null) return szResult;
      //
      // Access the internal system resource table
      //
      try {
         // The bundle name comes from this class's package, so the bundle is
         // "com.hp.mx.html.core.MxHtmlRes". The class reference is cached in mxHtmlUtilClass on
         // first use.
         String szRb = (mxHtmlUtilClass == null ? (mxHtmlUtilClass = loadClass("com.hp.mx.html.core.MxHtmlUtil")) : mxHtmlUtilClass).getPackage().getName() + ".MxHtmlRes";
         ResourceBundle rb = ResourceBundle.getBundle(szRb, locale);
         // A missing bundle or key is caught below, and the default is returned instead.
         szResult = rb.getString(szKey);
      } catch (Throwable e) {
         System.out.println("MxHtmlUtil.getResourceString : " + e);
      }
      return szResult;
   }

   /**
    * This method dumps a link to a javascript to the response writer. If javascript already loaded, it will quietly
    * ignore, otherwise it will dump.
    * 
    * @param szCheck
    * @param szFile
    * @param bIncludeTags
    * @param out
    */
   public static void dumpLinkToScript(String szCheck, String szFile, boolean bIncludeTags, Writer out) throws IOException {
      // Start
      if (bIncludeTags) {
         out.write("<script>\n");
      }

      // Write out the processing term -- only load the script if its check symbol is undefined
      out.write("if (typeof(" + szCheck + ") == 'undefined') {\n");
      // The tag is split as '<' + 'script' so that the browser does not end the enclosing script
      // block early. szFile is written without encoding.
      out.write("document.writeln('<' + 'script src=\"" + szFile + "\" language=\"JavaScript\" type=\"text/javascript\">');\n");
      out.write("document.writeln('<' + '/script>');\n");
      out.write("}");
      //
      // Terminate
      if (bIncludeTags) {
         out.write("</script>\n");
      }
   }

   /**
    * This method dumps a link to a javascript to the response writer. If javascript already loaded, it will quietly
    * ignore, otherwise it will dump.  This version includes the check mechanism if the javascript id is known. No
    * warnings are generated if the javascript is unknown.
    * 
    * @param szFile
    * @param bIncludeTags
    * @param out
    */
   public static void dumpLinkToScript(String szFile, boolean bIncludeTags, Writer out) throws IOException {
      // Files with no registered check symbol produce no output at all.
      String szCheck = (String) m_includes.get(szFile);
      if (szCheck != null) {
         dumpLinkToScript(szCheck, szFile, bIncludeTags, out);
      }
   }

   /**
    * This method dumps the javascript for a link to a CSS file.
    * 
    * @param szFile
    * @param out
    */
   public static void dumpLinkToStyle(String szFile, Writer out) throws IOException {
      // szFile is placed inside the quotes without escaping.
      out.write("<script>MxBrowserCssAdd('" + szFile + "')</script>\n");
   }

   /**
   * This method loads a class given a name.
   * 
   * @param   className -- fully qualified class name
   * @return            -- the class handle
   */
   static Class loadClass(String className) {
      try {
         try {
            return Class.forName(className);
         } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }
   /**
    * Generic rethrow lets a checked Throwable escape without being declared. The throw statement
    * at the call site satisfies the compiler.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T { throw (T)thrown; }
   static Class mxHtmlUtilClass; // caching

}
