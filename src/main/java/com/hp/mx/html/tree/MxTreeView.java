/*
 * Turns a Swing TreeModel into nested HTML divs plus inline script for the MxTree client library.
 * Callers set the tree model and, optionally, the expansion model, selection model, handlers and
 * id. They then emit dumpHeadContent inside the page head and dumpTree or dumpGuidoTree in the
 * body. Either dump method writes the hidden url content and the selection shim function first,
 * then recurses from the root's children. For each node it reads the node's attributes through
 * MxHtmlUtil.convertTreeNode. The expansion model decides which child containers start shown and
 * which toggle image appears. The selection model, or the richer per-node state of an
 * MxTreeSelectionModel, decides CSS classes and checkbox images. The generated onClick attributes
 * reach the shim through the per-instance m_szIntId suffix.
 */
package com.hp.mx.html.tree;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Renders a tree model as HTML for the MxTree.js javascript library, using CSS 
 * and mostly Javascript onClick events. <p>
 * 
 * The tree is built as a &lt;div&gt; tree structure with each leaf and branch represented as its own div.
 * Branch children are wrapped in a div with the id 'MXTREE_' + node id whose class shows or hides it
 * according to the expansion model.<p>
 * 
 * For a more in-depth understanding of the various parts of this tree construct it is best to look to 
 * the MxTree.css and MxTree.js files as well as the MxTree*Model classes found in this package.<p>
 * 
 * @see com.hp.mx.html.tree.MxTreeExpansionModel
 * @see com.hp.mx.html.tree.MxTreeSelectionModel
 */

public class MxTreeView {
	
	/**
	 * Label classes come in _0 and _1 pairs: the label and leaf methods write the _1 class when a
	 * node counts as selected and the _0 class otherwise. CSS_SHOW and CSS_HIDE are written on a
	 * branch's child container to match its expansion state.
	 */
	public static final String CSS_SELECTED_0 = "mxtree-link";
	public static final String CSS_SELECTED_1 = "mxtree-link-selected";
	public static final String CSS_SINGLE_SELECTED_1 = "mxtree-link-single-selected";
	public static final String CSS_DISABLED_0 = "mxtree-link-disabled";
	public static final String CSS_DISABLED_1 = "mxtree-link-disabled-selected";
	public static final String CSS_SHOW = "mxtree-show";
	public static final String CSS_HIDE = "mxtree-hide";
	public static final String CSS_BRANCH_SELECTED_0 = "mxtree-cascade";
	public static final String CSS_BRANCH_SELECTED_1 = "mxtree-cascade-selected";
	public static final String CSS_BRANCH_DISABLED_0 = "mxtree-cascade-disabled";
	public static final String CSS_BRANCH_DISABLED_1 = "mxtree-cascade-disabled-selected";
	
	/**
	 * Toggle images, chosen per branch: IMG_CLOSE is written when the expansion model reports the
	 * branch expanded, IMG_OPEN when it is collapsed or no expansion model is set.
	 */
	public static final String IMG_CLOSE = "tree_close.gif";
	public static final String IMG_OPEN = "tree_open.gif";
	
	/**
	 * Checkbox images for multi-select labels, picked from the extended selection state ("0", "1",
	 * "2", "3", "-1") or, without an extended model, from plain selection.
	 */
	public static final String IMG_CHECK_0 = "check_0.gif";
	public static final String IMG_CHECK_1 = "check_1.gif";
        public static final String IMG_CHECK_BOTH = "check_both.gif";
        public static final String IMG_CHECK_CONTENTS = "check_contents.gif";
        public static final String IMG_CHECK_DISABLED = "check_disabled.gif";
	
	/**
	 * Read only by dumpExpansionButtons to look up the button titles; null is passed straight to
	 * the resource lookup.
	 */
	protected Locale m_locale = null;
	/**
	 * Prefix for every generated image src under /images/ and for the stylesheet link written by
	 * dumpHeadContent.
	 */
	protected String m_szUrlBase = MxHtmlUtil.URL_BASE;
	protected MxTreeExpansionModel m_expansionModel = null;
	/**
	 * Plain Swing model behind isSelectable and isMultiSelectable; null means the tree renders
	 * without selection shims or click handlers.
	 */
	protected TreeSelectionModel m_selectionModel = null;
	/**
	 * Non-null only when the model given to setSelectionModel is an MxTreeSelectionModel; when
	 * present, its per-node state overrides plain selection for classes and check images.
	 */
	protected MxTreeSelectionModel m_extendedSelectionModel = null;
	/**
	 * Written as the id of the tree body div and passed to MxTreeToggle, MxTreeExpandAll,
	 * MxTreeCollapseAll, the click functions and the FORM_URL_ variable name, so it must be set
	 * before any dump call and differ per tree on a page.
	 */
	protected String m_szId = "ID_MXTREE_" + MxHtmlUtil.getRandom();
	/**
	 * When null, the dump methods skip dumpHiddenContent entirely.
	 */
	protected String m_szUrlHandler	= null;
	/**
	 * Fly-over handlers default to empty, and an empty value suppresses the onMouseOver or
	 * onMouseOut attribute altogether.
	 */
	protected String m_szFlyOverHandler = "";
    protected String m_szFlyOverClearHandler = "";
    /**
     * Drill-down handler names are written into javascript: urls and onClick attributes wherever
     * status or drill-down markup is produced, even while still empty.
     */
    protected String m_szSystemDrillDownHandler = "";
    protected String m_szStatusDrillDownHandler = "";
	/**
	 * Written inside single quotes as the first argument of each MxTree.js click function called
	 * from the shim.
	 */
	protected String m_szOnChange = "";
	protected TreeModel m_treeModel = null;

	/**
	 * Fixed for the life of the instance and not affected by setId; it suffixes both the
	 * selectionShim function and the selCurrent variable, so every onClick written by the label
	 * and leaf methods calls the shim of this same view.
	 */
	protected final String m_szIntId = MxHtmlUtil.getRandom();
	
	/**
	 * Set the locale used to look up the resource strings of the tree view.<p>
	 * 
	 * @see MxHtmlUtil#getResourceString
	 * 
	 * @param locale
	 */
	public synchronized void setLocale(Locale locale) {
		m_locale = locale;
	}
	
	/**
	 * Set the Tree Model to use for view generation.<p>
	 * 
	 * @see javax.swing.tree.TreeModel
	 * 
	 * @param model
	 */
	public void setTreeModel(TreeModel model) {
		m_treeModel = model;
	}
		
	/**
	 * Set the Expansion Model to tell the viewer which nodes
	 * to expand and collapse.<p>
	 * 
	 * @see com.hp.mx.html.tree.MxTreeExpansionModel
	 * 
	 * @param model
	 */
	public void setExpansionModel(MxTreeExpansionModel model) {
		m_expansionModel = model;
	}
		
	/**
	 * Set the Selection Model to tell the viewer which nodes
	 * are selected, how to dump the nodes and also so that the
	 * appropriate selection shims are dumped.<p>
	 * 
	 * @see com.hp.mx.html.tree.MxTreeSelectionModel
	 * 
	 * @param model
	 */
	public void setSelectionModel(TreeSelectionModel model) {
		m_selectionModel = model;
		// The extended reference is assigned only for an MxTreeSelectionModel; a plain
		// TreeSelectionModel leaves the field as it was.
		if (m_selectionModel instanceof MxTreeSelectionModel) {
		    m_extendedSelectionModel = (MxTreeSelectionModel) m_selectionModel;
		}
	}

	/**
	 * Set the base url.
	 * 
	 * @param szUrlBase
	 */
	public void setUrlBase(String szUrlBase) {
		m_szUrlBase = szUrlBase;
	}
	/**
	 * Get the Tree's APPLICATION's id.
	 * 
	 * @return String containing the tree's id
	 */
	public String getId() {
		return m_szId;
	}
	
	/**
	 * Set the Tree's APPLICATION's id.  The default is "ID_MXTREE_+Random#".
	 * Make sure that all tree's on the page have different ids.
	 * 
	 * @param szId  String containing the id for all related MxTree elements
	 */
	public void setId(String szId) {
		m_szId = szId;
	}

	/**
	 * Set the javascript handler that is passed to the selection shims
	 * when a node is clicked/selected.
     * 
	 * @param sz String containing the javascript function name
	 */
	public void setOnChange(String sz) {
		m_szOnChange = sz;
	}

	public String getUrlHandler() {
		return m_szUrlHandler;
	}
	
	public void setUrlHandler(String sz) {
		m_szUrlHandler = sz;
	}

	public String getFlyOverHandler() {
        return m_szFlyOverHandler;
    }
    
    public void setFlyOverHandler(String sz) {
        m_szFlyOverHandler = sz;
    }
    
    public String getFlyOverClearHandler() {
        return m_szFlyOverClearHandler;
    }

    public void setFlyOverClearHandler(String sz) {
        m_szFlyOverClearHandler = sz;
    }

    public String getSystemDrillDownHandler() {
        return m_szSystemDrillDownHandler;
    }
    
    public void setSystemDrillDownHandler(String sz) {
        m_szSystemDrillDownHandler = sz;
    }

    public String getStatusDrillDownHandler() {
        return m_szStatusDrillDownHandler;
    }
    
    public void setStatusDrillDownHandler(String sz) {
        m_szStatusDrillDownHandler = sz;
    }

	/**
	 * Has no effect.<p>
	 */
	public void setContainerSelectable(boolean isContainerSelectable) {
	}

	/**
	 * Is the Tree Selectable.<p>
	 * 
	 * @return boolean based on if the Selection Model Exists
	 */
	protected boolean isSelectable() {
		// Every click handler and the shim output depend on this check, so setting no selection
		// model yields a read-only tree.
		return m_selectionModel != null;
	}
	
	/**
	 * Is the Tree MultiSelectable.<p>
	 * 
	 * @return boolean based on if the Selection Model Exists and Selection Mode is not single
	 */
	protected boolean isMultiSelectable() {
		boolean bResult = false;
		if (isSelectable()) {
			// Any mode other than SINGLE_TREE_SELECTION counts as multi, so both
			// CONTIGUOUS_TREE_SELECTION and DISCONTIGUOUS_TREE_SELECTION enable checkboxes.
			bResult = m_selectionModel.getSelectionMode() != TreeSelectionModel.SINGLE_TREE_SELECTION;
		}
		return bResult;
	}
	
	protected boolean isComplexMultiSelectable() {
        if (m_selectionModel instanceof MxTreeSelectionModel) {
	        // Only an MxTreeSelectionModel can report the extended mode; for any other model, or
	        // none, the result is false.
	        return ((MxTreeSelectionModel) m_selectionModel).getExtendedSelectionMode() == "complex_multi_select";
	    }
		return false;
	}

	protected boolean isContainerSelectable() {
        if (m_selectionModel instanceof MxTreeSelectionModel) {
	        // Container selection covers both the complex mode and the container mode. It controls
	        // the ALL_LBL_ wrapper spans, branch-label click handlers and branch checkboxes.
	        return ((MxTreeSelectionModel) m_selectionModel).getExtendedSelectionMode() == "complex_multi_select"
	            || ((MxTreeSelectionModel) m_selectionModel).getExtendedSelectionMode() == "multi_container_selection";
	    }
	    return false;
	}

	/**
	 * Write the string followed by a newline.<p>
	 */
	protected static void println(Writer out, String sz) throws IOException {
		// The newline only separates the generated markup; write calls without println leave
		// elements on one line.
		out.write(sz);
		out.write("\n");
	}

	/**
	 * Escape a value for use inside a quoted javascript string literal that is
	 * written into a script block, an html attribute or a javascript: url.<p>
	 */
	private static String escapeJs(String sz) {
		// A null value becomes the four-letter text null rather than an empty string, so a missing
		// attribute shows up in the script as that word.
		if (sz == null) {
			return String.valueOf(sz);
		}
		StringBuffer sb = new StringBuffer(sz.length());
		for (int i = 0; i < sz.length(); i++) {
			char c = sz.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '_' || c == '-' || c == '.' || c == ' ') {
				sb.append(c);
			} else {
				String szHex = Integer.toHexString(c);
				sb.append("\\u");
				// A char is 16 bits, so the hex is at most four digits and this loop left-pads it
				// to exactly four.
				for (int j = szHex.length(); j < 4; j++) {
					sb.append('0');
				}
				sb.append(szHex);
			}
		}
		return sb.toString();
	}

	/**
	 * Dump the Tree Specific Header Information.
	 */
	public void dumpHeadContent(Writer out) throws IOException {
        // Writes script includes for the tree and iframe libraries plus the MxTree stylesheet
        // under the url base; the output belongs inside the page head before the tree markup.
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxTree, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxIframes, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToStyle(m_szUrlBase + "/css/MxTree.css", out);
	}
		
	/**
	 * Dump the url handler as a script variable and its query parameters as hidden inputs.<p>
	 */
	protected void dumpHiddenContent(Writer out) throws IOException {
        println(out, "<script>");
        // The full handler url, query string included, is exposed to the client script as
        // FORM_URL_ followed by the tree id.
        println(out, "var FORM_URL_" + m_szId + " = '" + m_szUrlHandler + "';");
        println(out, "</script>");
        println(out, "<span id='urlHandlerParameters'>");
        // The regex escape makes '?' a literal separator; a handler without a query string yields
        // one element and no hidden inputs.
        String [] urlHandlerSplit = m_szUrlHandler.split("\\?");
        if (urlHandlerSplit.length > 1) {
        	// Example: "page.jsp?a=1&b=2" splits into "a=1" and "b=2", producing hidden inputs a
        	// with value 1 and b with value 2.
        	String [] urlParameterSplit = urlHandlerSplit[1].split("&");
        	for (int i = 0; i < urlParameterSplit.length; i++) {
        		String [] nameValueSplit = urlParameterSplit[i].split("=");
        		println(out, "<input type='hidden'"); 
        		println(out, "  name='" + nameValueSplit[0] + "'");
        		// Each parameter is expected in name=value form, since the second element of the
        		// split is read directly.
        		println(out, "  value='" + nameValueSplit[1] + "'");
        		println(out, ">");
        	}
        }
        println(out, "</span>");
	}

	/**
	 * Dump the javascript selection shim that forwards node clicks to the
	 * MxTree.js click handler matching the selection mode.  For single selection
	 * the currently selected node id is kept in a script variable ('null' if none).<p>
	 */
	protected void dumpSelectionShims(Writer out) throws IOException {
		println(out, "<script language='JavaScript' type='text/javascript'>");
		// Variable name, such as selCurrentNNN, through which the single-select click function
		// tracks the current node between clicks.
		String szCurrent = "selCurrent" + m_szIntId;
		// Only single selection needs the current-node variable; multi modes keep state through
		// the checkbox images instead.
		if (!isMultiSelectable()) {
			String szVal = "null";
			// Only exactly one selected path seeds the variable with that node's id; zero or
			// several selections leave the quoted text null.
			if (m_selectionModel.getSelectionCount() == 1) {
				TreePath path = m_selectionModel.getSelectionPath();
				TreeNode node = (TreeNode) path.getLastPathComponent();
				szVal = MxHtmlUtil.convertTreeNode(node).getAttr("id");
			}
			println(out, "    var " + szCurrent + " = '" + escapeJs(szVal) + "';");
		}
		
		println(out, "    function selectionShim" + m_szIntId + "(szId) {");
		String szFn = "";
	    // Complex mode is tested first because a complex model can also report a non-single Swing
	    // mode, which would otherwise select the plain multi handler.
	    if (isComplexMultiSelectable()) {
			szFn = "p_MxTreeOnClickComplexMulti";
	    } else if (isMultiSelectable()) { 
			szFn = "p_MxTreeOnClickMulti";
		} else {
			szFn = "p_MxTreeOnClickSingle";
		}
	    if (isComplexMultiSelectable()) { 
        println(out, 
            "        " + szFn + "(" 
            + "'" + m_szOnChange + "', " 
            + "szId, " 
            + "'" + getId() + "');");
	    } else if (isMultiSelectable()) { 
	        // The trailing boolean tells the multi click function whether branch labels also take
	        // part in selection.
	        if (isContainerSelectable()) {
		        println(out, 
	                "        " + szFn + "(" 
	                + "'" + m_szOnChange + "', " 
	                + "szId, " 
			        + "'" + getId() + "', true);");
	        } else {
		        println(out, 
	                "        " + szFn + "(" 
	                + "'" + m_szOnChange + "', " 
	                + "szId, " 
			        + "'" + getId() + "', false);");
            }
		} else {
			// The single handler receives the name of the current-selection variable, not its
			// value, so it can read and update it itself.
			println(out, 
				"        " + szFn + "(" 
				+ "'" + m_szOnChange + "', " 
				+ "szId, " 
				+ "'" + getId() + "', "
				+ "'" + szCurrent + "');");
		}
		println(out, "    }");
		println(out, "</script>");
	}

	protected void dumpIndent(int nDepth, Writer out) throws IOException {
        // Four non-breaking spaces per level: depth 2 writes eight &nbsp; entities.
        for (int i = 0; i < nDepth*4; i++) {
            out.write("&nbsp;");
        }	
	}

        public static String getImageForStatusValue(String value) {
            String imageString = "";
            // Status codes map to fixed image paths: "2" and "10" share one image, and "6" to "9"
            // share another. Any other value returns an empty string, so the img gets an empty
            // src. Callers check for null first because equals would fail on a null value.
            if (value.equals("0")) {
                imageString = "../images/unknown_11.gif";
            }
            else if (value.equals("1")) {
                imageString = "../images/normal_11.gif";
            }
            else if (value.equals("2") || value.equals("10")) {
                imageString = "../images/minor_11.gif";
            }
            else if (value.equals("3")) {
                imageString = "../images/minor_11.gif";
            }
            else if (value.equals("4")) {
                imageString = "../images/major_11.gif";
            }
            else if (value.equals("5")) {
                imageString = "../images/critical_11.gif";
            }
            else if (value.equals("6") || value.equals("7") || value.equals("8") || value.equals("9")) {
                imageString = "../images/info_11.gif";
            }
            return (imageString);
        }
        
	/**
	 * Recursive dumpBranch <ul><code>
	 * 
	 * if separator render separator (return)
	 * if isLeaf render leaf
	 * else render branch
	 * for each child 
	 *    dumpBranch(child) + 1 depth
	 * 
	 * </ul></code><p>
	 */
	protected void dumpBranch(int nDepth, TreeNode node, Writer out) throws IOException {
		// Each node is converted to a tag once per method call, and its attributes and flags drive
		// all rendering decisions below.
		MxTag tag = MxHtmlUtil.convertTreeNode(node);
		// A separator is drawn as a single div and its children, if any, are not rendered.
		if (MxHtmlUtil.isTagFlagSet(tag, "separator")) {
			println(out, "<div class='mxtree-separator'></div>");
			return;
		}

		// A node with no children is rendered as a leaf even if the model would treat it as a
		// branch.
		if (node.getChildCount() > 0) {
			String szId = tag.getAttr("id");
			// dumpBranchNode reads the same expansion model for the same id, so the toggle image
			// and the container class always agree.
			boolean bOpen = false; 
			if (m_expansionModel != null) {
				bOpen = m_expansionModel.isExpanded(szId);
			}
			dumpBranchNode(nDepth, node, out);
			// The MXTREE_ id lets MxTreeToggle find and switch this container's class between show
			// and hide on the client.
			String szClass = " class='" + (bOpen ? CSS_SHOW : CSS_HIDE) + "'";
			println(out, "<div style='white-space:nowrap'" 
				+ szClass
				+ " id='MXTREE_" + szId + "'>");
			// Children recurse one level deeper, so their indents grow by four spaces per level.
			for (int i = 0; i < node.getChildCount(); i++) {
				dumpBranch(nDepth+1, node.getChildAt(i), out);
			}
			println(out, "</div>");
		}
		else {
			println(out, "<div style='white-space:nowrap'>");
			// A leaf is indented one level deeper than a branch header at the same depth: at depth
			// 0 the leaf gets four spaces, while the branch header gets none before its toggle
			// image.
			dumpIndent(nDepth+1, out);
			dumpLeafNode(node, out);
			println(out, "</div>");
		}
	}

	protected void dumpBranchNode(int nDepth, TreeNode node, Writer out) throws IOException {
		MxTag tag = MxHtmlUtil.convertTreeNode(node);
		String szId = tag.getAttr("id");
		boolean bOpen = false;
		if (m_expansionModel != null) {
			bOpen = m_expansionModel.isExpanded(szId);
		}
		// The toggle call passes the tree id and the node id; the IMXTREE_ prefix on the image
		// lets the script swap the toggle picture.
		String szOnClick = " onClick=\"MxTreeToggle('" + getId() + "', '" + szId + "', 0)\"";
		println(out, "<div class='mxtree-cascade' id='" 
			+ szId	+ "'>");
		dumpIndent(nDepth, out);
		// An expanded branch shows IMG_CLOSE, a collapsed one IMG_OPEN.
		String szImg = m_szUrlBase + "/images/" + (bOpen ? IMG_CLOSE : IMG_OPEN);
		out.write("<img style='cursor:pointer' id='IMXTREE_" 
			+ szId + "' src='" + szImg + "'" + szOnClick + ">");
		out.write("&nbsp;");
		dumpBranchNodeLabel(node, out);
		println(out, "</div>");
	}
	
	protected void dumpBranchNodeLabel(TreeNode node, Writer out) throws IOException {
		MxTag tag = MxHtmlUtil.convertTreeNode(node);
		// The BRANCH_LBL_ prefix keeps the label id distinct from the outer cascade div, which
		// already uses the bare node id.
		String szId = " id='BRANCH_LBL_" + tag.getAttr("id") + "'";
		String szTarget = "";
		String szUrl = tag.getAttr("url");
		String szTag = "a";
		String szHref = "";
		boolean bDisabled = MxHtmlUtil.isTagFlagSet(tag, "disabled"); 
		// Plain selection is computed even when an extended model exists, because it is still the
		// fallback for check images.
		boolean bSelected = MxHtmlUtil.isNodeSelected(node,m_selectionModel);
		String extendedSelectionState = "";
		
		// The default class reflects only the disabled flag; the selected variants replace it
		// below.
		String szClass = " class='" + (bDisabled ? CSS_BRANCH_DISABLED_0 : CSS_BRANCH_SELECTED_0) + "'";
		
		// With an extended model, states "1" and "3" mark the label as selected, and plain
		// selection is not consulted for the class.
		if (m_extendedSelectionModel != null) {
        	extendedSelectionState = m_extendedSelectionModel.getSelectionState(node);
    		if (extendedSelectionState.equals("1")
    		|| extendedSelectionState.equals("3")) {
    			szClass = "class='" + (bDisabled ? CSS_BRANCH_DISABLED_1 : CSS_BRANCH_SELECTED_1) + "'";
    		}		    
		} else {
		    if (bSelected) {
    			szClass = " class='" + (bDisabled ? CSS_BRANCH_DISABLED_1 : CSS_BRANCH_SELECTED_1) + "'";
    		}
		}
		// Without a url the label is a span. It is clickable only when the node is enabled, a
		// selection model exists and container selection is on, so in plain multi mode branch
		// labels are not selectable.
		if (szUrl == null) {  
			szUrl = "";
			szTag = "span";
			if (!bDisabled && isSelectable()) {
				if (isContainerSelectable()) {
					// The onClick calls the per-instance shim with the node id, which forwards to
					// the MxTree.js handler chosen in dumpSelectionShims.
					szHref = " style='cursor:pointer' onClick=\"selectionShim" + m_szIntId + "('" + tag.getAttr("id") + "')\"";
				}
			}
		}
		else {
			// Unlike leaf labels, a branch label with a url keeps its href even when disabled.
			szHref = " href='" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "'";
			String szFrame = tag.getAttr("target");
			if (szFrame != null) {
				szTarget = "target='" + szFrame + "'";
			}
		}
		// Each optional attribute is either a complete attribute string with a leading space or
		// empty, so the concatenation below needs no null checks.
		String szTitle = tag.getAttr("title");
		if (szTitle != null) {
			szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'";
		} else {
			szTitle = "";
		}
		String szName = "";
		if (tag.getAttr("mx_name") != null) {
			szName = " MXNAME='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("mx_name")) + "'";
		}
		String szType = "";
		if (tag.getAttr("mx_type") != null) {
			szType = " MXTYPE='" + tag.getAttr("mx_type") + "'";
		}

		// The ALL_LBL_ wrapper carries MXNAME and MXTYPE so client code can read node identity
		// from the label in container modes.
		if (isContainerSelectable()) {
	        out.write("<span id='ALL_LBL_" 
			    + tag.getAttr("id") + "'"
		        + szName + szType + szClass + ">");
		}
		out.write("<" + szTag 
			+ szId + szClass + szHref + szTitle + szTarget + ">");
		if (isContainerSelectable()) {
			// Branch checkboxes appear only when container selection is on, the node is enabled
			// and the mode is multi.
			if (!bDisabled && isMultiSelectable()) {
				String szCheckImg = "";

	            // Extended state picks among five images; any other state string leaves the image
	            // name empty, giving a src that ends in /images/.
	            if (m_extendedSelectionModel != null) {
            		extendedSelectionState = m_extendedSelectionModel.getSelectionState(node);
            		if (extendedSelectionState.equals("1")){
            			szCheckImg = IMG_CHECK_1;
            		}
            		else if (extendedSelectionState.equals("0")){
            			szCheckImg = IMG_CHECK_0;
            		}
            		else if (extendedSelectionState.equals("2")){
            			szCheckImg = IMG_CHECK_CONTENTS;
            		}
            		else if (extendedSelectionState.equals("3")){
            			szCheckImg = IMG_CHECK_BOTH;
            		}
            		else if (extendedSelectionState.equals("-1")) {
            		    szCheckImg = IMG_CHECK_DISABLED;
            		}
                	
        		}
        		else {
    				// Without an extended model the checkbox is binary, derived from plain
    				// selection.
    				if (bSelected) {
    					szCheckImg = IMG_CHECK_1;
    				}
    				else {
    					szCheckImg = IMG_CHECK_0;
    				}
        		}
				String szImg = "<img id='CheckImg_" + tag.getAttr("id")
				    + "' border='0' src='"
					+ m_szUrlBase + "/images/" + szCheckImg + "'>";
				out.write(szImg + "&nbsp;");
			}
		}
		if (isContainerSelectable()) {
	        out.write("</span>");
		}
               
		// Images are written in a fixed order: the node's own image, the status icon, then the
		// system icon, each followed by a space.
		String szImgLabel = tag.getAttr("img");
		if (szImgLabel != null) {
                    out.write("<img id='Image_" + tag.getAttr("id")
			    + "' border='0' src='"
			    + szImgLabel + "'>&nbsp;");
                }
                String szStatusValue = tag.getAttr("mx_status_value");
                String szStatusImage = "";
                // The status icon's click passes the node's mx_name, escaped for the script
                // string, to the status drill-down handler.
                if (szStatusValue != null) {
                    szStatusImage = getImageForStatusValue(szStatusValue);
                    out.write("<img id='Status_" + tag.getAttr("id")
                            + "' border='0' src='"
                            + szStatusImage 
                            + "' onClick='javascript:" 
                            + m_szStatusDrillDownHandler
                            + "(\"" 
                            + escapeJs(tag.getAttr("mx_name")) 
                            + "\")'>&nbsp;");  
                }
		
                // only for system node icons
                String szDeviceImage = tag.getAttr("mx_system_icon");
                // The system icon src is written exactly as given in the attribute.
                if (szDeviceImage != null) {
                    out.write("<img id='Device_" + tag.getAttr("id")
			    + "' border='0' src='"
			    + szDeviceImage + "'>&nbsp;");
                }
                
                // With the html flag the label is written raw, not entity-encoded, so markup in
                // the label is rendered as markup.
                if (MxHtmlUtil.isTagFlagSet(tag, "html")) {
                out.write(tag.getAttr("label"));
            } else if (MxHtmlUtil.isTagFlagSet(tag, "mx_system_drilldown")) {
                // Drill-down labels become a nested link whose script url passes the escaped
                // mx_name to the system drill-down handler.
                out.write("<a class='mxtree-link-underlined'"
                 + " href='javascript:" + m_szSystemDrillDownHandler 
                 + "(\"" 
                 + escapeJs(tag.getAttr("mx_name")) 
                 + "\")'");
                 
                szTitle = tag.getAttr("title");
                String szLabel = tag.getAttr("label");
                // The type is appended only when no system icon was drawn and the type is neither
                // collection nor list. For example, label "srv1" with type "server" becomes "srv1
                // (server)".
                szType = " (" + tag.getAttr("mx_type") + ")";
                if (((szType != null) && (szDeviceImage == null))
                        && !(tag.getAttr("mx_type").equals("collection"))
                        && !(tag.getAttr("mx_type").equals("list"))) {
                    szLabel += szType;
                }
                if (szTitle != null) {
                    out.write(" title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'");
                }
                // The fly-over handler receives the raw title through escapeJs, and the text null
                // when the node has no title.
                if (!m_szFlyOverHandler.equals("")) {
                    out.write(" onMouseOver='javascript:" + m_szFlyOverHandler
                            + "(\"" + escapeJs(szTitle) + "\")'");
                }
                if (!m_szFlyOverClearHandler.equals("")) {
                    out.write(" onMouseOut='javascript:" + m_szFlyOverClearHandler
                            + "()'");
                }
                out.write(">" + MxHtmlUtil.encodeHtmlEntities(szLabel) + "</a>");
            }
		    else if (tag.getAttr("title") != null) {
	            // A titled node gets a span wrapper so the hover handlers can attach; the title is
	            // entity-encoded in the attribute and js-escaped in the handler call.
	            szTitle = tag.getAttr("title");

				out.write("<span title='" 
					+ MxHtmlUtil.encodeHtmlEntities(szTitle) + "'");
				
				if (!m_szFlyOverHandler.equals("")) {
                    out.write(" onMouseOver='javascript:" + m_szFlyOverHandler
                            + "(\"" + escapeJs(szTitle) + "\")'");
				} 
                if (!m_szFlyOverClearHandler.equals("")) {
                    out.write(" onMouseOut='javascript:" + m_szFlyOverClearHandler
                            + "()'");
				}
				out.write(">");
				out.write(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
		        out.write("</span>");
			} 
		    else {
				// Default case: plain label text, entity-encoded.
				out.write(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
			}
		// Closes whichever element, a or span, was opened for the label.
		out.write("</" + szTag + ">");
	}	
	
	
	protected void dumpLeafNode(TreeNode node, Writer out) throws IOException {
		MxTag tag = MxHtmlUtil.convertTreeNode(node);
		String szId =  " id='" + tag.getAttr("id") + "'";
		boolean bDisabled = MxHtmlUtil.isTagFlagSet(tag, "disabled"); 
		boolean bSelected = MxHtmlUtil.isNodeSelected(node,m_selectionModel);
		// Starts from the disabled or plain link class; the selected variants replace it below.
		String szClass =  " class='" + (bDisabled ? CSS_DISABLED_0 : CSS_SELECTED_0) + "'";
		String extendedSelectionState = "";		
		// As for branches, extended states "1" and "3" count as selected and override plain
		// selection.
		if (m_extendedSelectionModel != null) {
        	extendedSelectionState = m_extendedSelectionModel.getSelectionState(node);
    		if (extendedSelectionState.equals("1")
    		|| extendedSelectionState.equals("3")) {
    			szClass = "class='" + (bDisabled ? CSS_DISABLED_1 : CSS_SELECTED_1) + "'";
    		}		    
		} else {		    
	        // Without an extended model, a selected leaf gets CSS_SELECTED_1 in multi mode and the
	        // single-select class in single mode, so the two modes can be styled apart.
	        if (bSelected && isSelectable()) {
	        	if (isMultiSelectable()) {
	        		szClass = " class='" + (bDisabled ? CSS_DISABLED_1 : CSS_SELECTED_1) + "'";
				} else {
					szClass = " class='" + (bDisabled ? CSS_DISABLED_1 : CSS_SINGLE_SELECTED_1) + "'";
				}
			}
		}
		
		String szTarget = "";
		String szUrl = tag.getAttr("url");
		String szTag = "a";
		String szHref = "";
		// Url-less leaves become clickable spans whenever the node is enabled and a selection
		// model exists, with no container-mode requirement as branches have.
		if (szUrl == null) {
			szUrl = "";
			szTag = "span";
			if (!bDisabled && isSelectable()) {
				szHref = " style='cursor:pointer' onClick=\"selectionShim" + m_szIntId + "('" + tag.getAttr("id") + "')\"";
			}
		}
		else {
			// A disabled leaf with a url drops its href so the link cannot be followed, though the
			// target attribute is still written.
			szHref = bDisabled ? "" : " href='" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "'";
			String szFrame = tag.getAttr("target");
			if (szFrame != null) {
				szTarget = "target='" + szFrame + "'";
			}
		}
		String szTitle = tag.getAttr("title");
		if (szTitle != null) {
			szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'";
		} else {
			szTitle = "";
		}	
		String szName = "";
		if (tag.getAttr("mx_name") != null) {
			szName = " MXNAME='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("mx_name")) + "'";
		}
		String szType = "";
		if (tag.getAttr("mx_type") != null) {
			szType = " MXTYPE='" + tag.getAttr("mx_type") + "'";
		}

        if (isContainerSelectable()) {
            out.write("<span id='ALL_LBL_" 
    		    + tag.getAttr("id") + "'"
                + szName + szType + szClass + ">");
        }
        out.write("<" + szTag 
            + szId + szClass + szHref + szTitle + szTarget + ">");
		// Leaf checkboxes depend only on multi mode and the enabled flag, not on container
		// selection.
		if (!bDisabled && isMultiSelectable()) {
			String szCheckImg = "";

            // Same state-to-image mapping as branch labels; an unknown state leaves the image name
            // empty.
            if (m_extendedSelectionModel != null) {
        		extendedSelectionState = m_extendedSelectionModel.getSelectionState(node);
        		if (extendedSelectionState.equals("1")){
        			szCheckImg = IMG_CHECK_1;
        		}
        		else if (extendedSelectionState.equals("0")){
        			szCheckImg = IMG_CHECK_0;
        		}
        		else if (extendedSelectionState.equals("2")){
        			szCheckImg = IMG_CHECK_CONTENTS;
        		}
        		else if (extendedSelectionState.equals("3")){
        			szCheckImg = IMG_CHECK_BOTH;
        		}
        		else if (extendedSelectionState.equals("-1")) {
        		    szCheckImg = IMG_CHECK_DISABLED;
        		}
            	
    		}
    		else {
				if (bSelected) {
					szCheckImg = IMG_CHECK_1;
				}
				else {
					szCheckImg = IMG_CHECK_0;
				}
    		}
			// The CheckImg_ id lets the click functions swap the checkbox picture on the client
			// without re-rendering.
			String szImg = "<img id='CheckImg_" + tag.getAttr("id") 
			    + "' border='0' src='"
				+ m_szUrlBase + "/images/" + szCheckImg + "'>";
			out.write(szImg + "&nbsp;");
		}
        if (isContainerSelectable()) {
	        out.write("</span>");
        }
        
        String szImgLabel = tag.getAttr("img");
        if (szImgLabel != null) {
                out.write("<img id='Image_" + tag.getAttr("id")
                    + "' border='0' src='"
                    + szImgLabel + "'>&nbsp;");
            }
                                                
        String szStatusValue = tag.getAttr("mx_status_value");
        String szStatusImage = "";
        if (szStatusValue != null) {
                szStatusImage = getImageForStatusValue(szStatusValue);
                out.write("<img id='Status_" + tag.getAttr("id")
                        + "' border='0' src='"
                        + szStatusImage
                        + "' onClick='javascript:"
                        + m_szStatusDrillDownHandler
                        + "(\""
                        + escapeJs(tag.getAttr("mx_name"))
                        + "\")'>&nbsp;");
        }

        // only for system node icons
        String szDeviceImage = tag.getAttr("mx_system_icon");
        if (szDeviceImage != null) {
                out.write("<img id='Device_" + tag.getAttr("id")
                    + "' border='0' src='"
                    + szDeviceImage + "'>&nbsp;");
        }

		// The label variants follow the same order as for branches: raw html, drill-down link,
		// titled span, plain text.
		if (MxHtmlUtil.isTagFlagSet(tag, "html")) {
            out.write(tag.getAttr("label"));
        }
		else if (MxHtmlUtil.isTagFlagSet(tag, "mx_system_drilldown")) {
            out.write("<a class='mxtree-link-underlined'"
             + " href='javascript:" + m_szSystemDrillDownHandler
             + "(\""
             + escapeJs(tag.getAttr("mx_name"))
             + "\")'");

            szTitle = tag.getAttr("title");
            String szLabel = tag.getAttr("label");
            // With the same rule as branches, a leaf "disk1" of type "volume" without a system
            // icon shows as "disk1 (volume)".
            szType = " (" + tag.getAttr("mx_type") + ")";
            if (((szType != null) && (szDeviceImage == null))
                    && !(tag.getAttr("mx_type").equals("collection"))
                    && !(tag.getAttr("mx_type").equals("list"))) {
                szLabel += szType;
            }
            if (szTitle != null) {
                out.write(" title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'");
            }
            if (!m_szFlyOverHandler.equals("")) {
                out.write(" onMouseOver='javascript:" + m_szFlyOverHandler
                        + "(\"" + escapeJs(szTitle) + "\")'");
            }
            if (!m_szFlyOverClearHandler.equals("")) {
                out.write(" onMouseOut='javascript:" + m_szFlyOverClearHandler 
                        + "()'");
            }
            out.write(">" + MxHtmlUtil.encodeHtmlEntities(szLabel) + "</a>"); 
        }
		else if (tag.getAttr("title") != null) {
            // Uses the raw title again, because szTitle now holds the already-built attribute
            // string.
            szTitle = tag.getAttr("title");

			out.write("<span title='" 
				+ MxHtmlUtil.encodeHtmlEntities(szTitle) + "'");
			
			if (!m_szFlyOverHandler.equals("")) {
                out.write(" onMouseOver='javascript:" + m_szFlyOverHandler
                        + "(\"" + escapeJs(szTitle) + "\")'");
			} 
            if (!m_szFlyOverClearHandler.equals("")) {
                out.write(" onMouseOut='javascript:" + m_szFlyOverClearHandler
                        + "()'");
            }
            
			out.write(">");
			out.write(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
            out.write("</span>");
		} 
		else {
			out.write(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
		}
		out.write("</" + szTag + ">");
	}

	/**
	 * Recursive dumpGuidoBranch <ul><code>
	 * 
	 * if separator render separator (return)
	 * if isLeaf render leaf
	 * else render branch
	 * for each child 
	 *    dumpGuidoBranch(child) + 1 depth
	 * 
	 * </ul></code><p>
	 */
	protected void dumpGuidoBranch(int nDepth, TreeNode node, Writer out) throws IOException {
		MxTag tag = MxHtmlUtil.convertTreeNode(node);
		if (MxHtmlUtil.isTagFlagSet(tag, "separator")) {
			println(out, "<div class='mxtree-separator'></div>");
			return;
		}

		// The Guido layout has the same recursion and separator handling, but it omits the nowrap
		// style and puts the toggle image inside the label instead of before it.
		if (node.getChildCount() > 0) {
			String szId = tag.getAttr("id");
			boolean bOpen = false; 
			if (m_expansionModel != null) {
				bOpen = m_expansionModel.isExpanded(szId);
			}
			dumpGuidoBranchNode(nDepth, node, out);
			String szClass = " class='" + (bOpen ? CSS_SHOW : CSS_HIDE) + "'";
			println(out, "<div" 
				+ szClass
				+ " id='MXTREE_" + szId + "'>");
			for (int i = 0; i < node.getChildCount(); i++) {
				dumpGuidoBranch(nDepth+1, node.getChildAt(i), out);
			}
			println(out, "</div>");
		}
		else {
			println(out, "<div>");
			// Indentation is delegated to the leaf method, which places it after the checkbox and
			// status icon.
			dumpGuidoLeafNode(node, out, nDepth+1);
			println(out, "</div>");
		}
	}

	/**
	 * No indent or toggle is written here; dumpGuidoBranchNodeLabel draws both after the checkbox.
	 */
	protected void dumpGuidoBranchNode(int nDepth, TreeNode node, Writer out) throws IOException {
		MxTag tag = MxHtmlUtil.convertTreeNode(node);
		String szId = tag.getAttr("id");
		println(out, "<div class='mxtree-cascade' id='" 
			+ szId	+ "'>");
		dumpGuidoBranchNodeLabel(node, out, nDepth);
		println(out, "</div>");
	}
	
	protected void dumpGuidoBranchNodeLabel(TreeNode node, Writer out, int nDepth) throws IOException {
		MxTag tag = MxHtmlUtil.convertTreeNode(node);
		String szId = " id='BRANCH_LBL_" + tag.getAttr("id") + "'";
		String szTarget = "";
		String szUrl = tag.getAttr("url");
		String szTag = "a";
		String szHref = "";
		boolean bDisabled = MxHtmlUtil.isTagFlagSet(tag, "disabled"); 
		boolean bSelected = MxHtmlUtil.isNodeSelected(node,m_selectionModel);
		
		String szClass = " class='" + (bDisabled ? CSS_BRANCH_DISABLED_0 : CSS_BRANCH_SELECTED_0) + "'";
		
		// The Guido layout ignores the extended selection model and uses only plain selection for
		// the class and checkbox.
		if (bSelected) {
			szClass = " class='" + (bDisabled ? CSS_BRANCH_DISABLED_1 : CSS_BRANCH_SELECTED_1) + "'";
		}
		if (szUrl == null) {  
			szUrl = "";
			szTag = "span";
			if (!bDisabled && isSelectable()) {
				// Reached only when container selection is on as well, so url-less branch labels
				// become clickable only in container modes.
				szHref = " style='cursor:pointer' onClick=\"selectionShim" + m_szIntId + "('" + tag.getAttr("id") + "')\"";
			}
		}
		else {
			szHref = " href='" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "'";
			String szFrame = tag.getAttr("target");
			if (szFrame != null) {
				szTarget = "target='" + szFrame + "'";
			}
		}
		String szTitle = tag.getAttr("title");
		if (szTitle != null) {
			szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'";
		} else {
			szTitle = "";
		}
		String szName = "";
		if (tag.getAttr("mx_name") != null) {
			szName = " MXNAME='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("mx_name")) + "'";
		}
		// MXTYPE is written only when the type attribute exists, instead of being prebuilt as in
		// the non-Guido label.
		if (isContainerSelectable()) {
	        out.write("<span id='ALL_LBL_" 
			    + tag.getAttr("id") + "'");
		    String szType = tag.getAttr("mx_type");
		    if (szType != null) {
	            out.write(" MXTYPE='" + szType + "'");
		    }
		    out.write(szName + szClass + ">");
		}
		out.write("<" + szTag 
			+ szId + szClass + szHref + szTitle + szTarget + ">");
		// Checkbox and status icon sit inside the container-mode block, so both appear only when
		// container selection is on.
		if (isContainerSelectable()) {
			if (!bDisabled && isMultiSelectable()) {
				String szImg = "<img id='CheckImg_" + tag.getAttr("id")
				    + "' border='0' src='"
					+ m_szUrlBase + "/images/" + IMG_CHECK_0 + "'>";
				if (bSelected) {
					szImg = "<img id='CheckImg_" + tag.getAttr("id")
					    + "' border='0' src='"
						+ m_szUrlBase + "/images/" + IMG_CHECK_1 + "'>";
				}
				out.write(szImg + "&nbsp;");
			}
		    out.write("</span>");
                    String szStatusValue = tag.getAttr("mx_status_value");
                    String szStatusImage = "";
                    if (szStatusValue != null) {
                        szStatusImage = getImageForStatusValue(szStatusValue);
                        // The Guido status icon passes the node id, not mx_name, to the status
                        // drill-down handler.
                        out.write("<img id='Status_" + tag.getAttr("id")
                                + "' border='0' src='"
                                + szStatusImage
                                + "' onClick='javascript:"
                                + m_szStatusDrillDownHandler
                                + "(\""
                                + escapeJs(tag.getAttr("id"))
                                + "\")'>&nbsp;");
                    }
		}
		// In container modes the indent is one level shallower, keeping the toggle aligned after
		// the checkbox.
		if (isContainerSelectable()) {
			dumpIndent(nDepth, out);			
		}
		else {
			dumpIndent(nDepth+1, out);
		}
		
		// Expansion is read here because the Guido branch header delegates the toggle image to the
		// label.
		boolean bOpen = false; 
		if (m_expansionModel != null) {
			bOpen = m_expansionModel.isExpanded(tag.getAttr("id"));
		}
		// The toggle is written inside the label element, after the indent and before the label
		// text.
		String szOnClick = " onClick=\"MxTreeToggle('" + getId() + "', '" + tag.getAttr("id") + "', 0)\"";
		String szImg = m_szUrlBase + "/images/" + (bOpen ? IMG_CLOSE : IMG_OPEN);
		out.write("<img style='cursor:pointer' id='IMXTREE_" 
			+ tag.getAttr("id") + "' src='" + szImg + "'" + szOnClick + ">");
		out.write("&nbsp;");
		if (MxHtmlUtil.isTagFlagSet(tag, "html")) {
            out.write(tag.getAttr("label"));
        }
		else if (MxHtmlUtil.isTagFlagSet(tag, "mx_system_drilldown")) {
            // The Guido drill-down link passes the node id, not mx_name, to the system drill-down
            // handler.
            out.write("<a class='mxtree-link-underlined'"
             + " href='javascript:" + m_szSystemDrillDownHandler
             + "(\""
             + escapeJs(tag.getAttr("id"))
             + "\")'");

            szTitle = tag.getAttr("title");
            String szLabel = tag.getAttr("label");
            String szType = "";
            // The type suffix is built unless the type is collection or list; the system icon is
            // not considered, and the fly-over is attached only when a title exists.
            if ((szType != null) && !(tag.getAttr("mx_type").equals("collection"))
                && !(tag.getAttr("mx_type").equals("list"))) {
                szType = " (" + tag.getAttr("mx_type") + ")";
            }
            if (szTitle != null) {
                if (!m_szFlyOverHandler.equals("")) {
                    out.write(" onMouseOver='javascript:" + m_szFlyOverHandler
                        + "(\"" + escapeJs(szTitle) + "\")'");
                } 
            }
            out.write(">" + MxHtmlUtil.encodeHtmlEntities(szLabel + szType) + "</a>");
        }
		else {
			out.write(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
		}
		out.write("</" + szTag + ">");
	}	
	
	
	protected void dumpGuidoLeafNode(TreeNode node, Writer out, int nDepth) throws IOException {
		MxTag tag = MxHtmlUtil.convertTreeNode(node);
		String szId =  " id='" + tag.getAttr("id") + "'";
		boolean bDisabled = MxHtmlUtil.isTagFlagSet(tag, "disabled"); 
		boolean bSelected = MxHtmlUtil.isNodeSelected(node,m_selectionModel);
		String szClass =  " class='" + (bDisabled ? CSS_DISABLED_0 : CSS_SELECTED_0) + "'";
		
		// A selected node in SINGLE_TREE_SELECTION mode gets CSS_SELECTED_1, while a mode value of
		// 0 gets the single-selected class; other modes keep the default.
		if (bSelected) {
			if (m_selectionModel.getSelectionMode() == TreeSelectionModel.SINGLE_TREE_SELECTION) {
				szClass = " class='" + (bDisabled ? CSS_DISABLED_1 : CSS_SELECTED_1) + "'";
			}
			else if (m_selectionModel.getSelectionMode() == 0) {
				szClass = " class='" + (bDisabled ? CSS_DISABLED_1 : CSS_SINGLE_SELECTED_1) + "'";
			}
		}
		String szTarget = "";
		String szUrl = tag.getAttr("url");
		String szTag = "a";
		String szHref = "";
		if (szUrl == null) {
			szUrl = "";
			szTag = "span";
			// Url-less leaves are clickable whenever the node is enabled and a selection model
			// exists.
			if (!bDisabled && isSelectable()) {
				szHref = " style='cursor:pointer' onClick=\"selectionShim" + m_szIntId + "('" + tag.getAttr("id") + "')\"";
			}
		}
		else {
			szHref = bDisabled ? "" : " href='" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "'";
			String szFrame = tag.getAttr("target");
			if (szFrame != null) {
				szTarget = "target='" + szFrame + "'";
			}
		}
		String szTitle = tag.getAttr("title");
		if (szTitle != null) {
			szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'";
		} else {
			szTitle = "";
		}	
		String szName = "";
		if (tag.getAttr("mx_name") != null) {
			szName = " MXNAME='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("mx_name")) + "'";
		}
        if (isContainerSelectable()) {
            out.write("<span id='ALL_LBL_" 
    		    + tag.getAttr("id") + "'");
		    String szType = tag.getAttr("mx_type");
		    if (szType != null) {
	            out.write(" MXTYPE='" + szType + "'");
		    }
		    out.write(szName + szClass + ">");
        }
        out.write("<" + szTag 
            + szId + szClass + szHref + szTitle + szTarget + ">");
		// Like dumpLeafNode, the checkbox depends on multi mode and the enabled flag; without an
		// extended model only check_0 and check_1 are used.
		if (!bDisabled && isMultiSelectable()) {
			String szImg = "<img id='CheckImg_" + tag.getAttr("id")
			    + "' border='0' src='"
				+ m_szUrlBase + "/images/" + IMG_CHECK_0 + "'>";
			if (bSelected) {
				szImg = "<img id='CheckImg_" + tag.getAttr("id")
				    + "' border='0' src='"
					+ m_szUrlBase + "/images/" + IMG_CHECK_1 + "'>";
			}
			out.write(szImg + "&nbsp;");
		}
                out.write("</span>");
		// The status icon is drawn only in container modes, after the checkbox and before the
		// indent.
		if (isContainerSelectable()) {
                    String szStatusValue = tag.getAttr("mx_status_value");
                    String szStatusImage = "";
                    if (szStatusValue != null) {
                        szStatusImage = getImageForStatusValue(szStatusValue);
                        out.write("<img id='Status_" + tag.getAttr("id")
                                + "' border='0' src='"
                                + szStatusImage
                                + "' onClick='javascript:"
                                + m_szStatusDrillDownHandler
                                + "(\""
                                + escapeJs(tag.getAttr("id"))
                                + "\")'>&nbsp;");  
                    }
		}
	    // The indent follows the checkbox, shallower by one level in container modes to match the
	    // Guido branch labels.
	    if (isContainerSelectable()) {
	        dumpIndent(nDepth, out);
	    } else {
	        dumpIndent(nDepth+1, out);
	    }
	    if (MxHtmlUtil.isTagFlagSet(tag, "html")) {
                out.write(tag.getAttr("label"));
            }
	    else if (MxHtmlUtil.isTagFlagSet(tag, "mx_system_drilldown")) {
            // As with the Guido branch label, the node id is passed to the drill-down handler.
            out.write("<a class='mxtree-link-underlined'"
             + " href='javascript:" + m_szSystemDrillDownHandler
             + "(\""
             + escapeJs(tag.getAttr("id"))
             + "\")'");

            szTitle = tag.getAttr("title");
            String szLabel = tag.getAttr("label");
            String szType = "";
            if ((szType != null) && !(tag.getAttr("mx_type").equals("collection"))
                && !(tag.getAttr("mx_type").equals("list"))) {
                szType = " (" + tag.getAttr("mx_type") + ")";
            }
            if (szTitle != null) {
                if (!m_szFlyOverHandler.equals("")) {
                    out.write(" onMouseOver='javascript:" + m_szFlyOverHandler
                        + "(\"" + escapeJs(szTitle) + "\")'");
                } 
            }
            out.write(">" + MxHtmlUtil.encodeHtmlEntities(szLabel + szType) + "</a>"); 
        }
	    else {
			out.write(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
		}
		out.write("</" + szTag + ">");
	}

	/**
	 * The main method to dump the tree.<p>
	 */
	public void dumpTree(Writer out) throws IOException {
		// A tree model is required; without one nothing is written and an IOException is thrown.
		if (m_treeModel != null) {
			if (m_szUrlHandler != null) {
				// Hidden content and the shim are written before the body div, so the shim
				// function and the FORM_URL_ variable exist once nodes become clickable.
				dumpHiddenContent(out);
			}
			if (isSelectable()) {
				// The shim is emitted only with a selection model, matching the node methods,
				// which add shim onClick handlers only when isSelectable is true.
				dumpSelectionShims(out);				
			}
			println(out, "<div id='" + getId() 
                + "' class='mxtree-body'>");
			// The root itself is never rendered; its children start at depth 0 as top-level rows.
			TreeNode root = (TreeNode) m_treeModel.getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				dumpBranch(0, root.getChildAt(i), out);
			}
			println(out, "</div>");
		}
		else {
			// The same message is used by dumpGuidoTree, so both entry points fail identically
			// when no model is set.
			throw new IOException("MxTreeView treeModel not set");
		}
	}

	
	/**
	 * Dump the tree in the guido compatible layout.<p>
	 */
	public void dumpGuidoTree(Writer out) throws IOException {
		if (m_treeModel != null) {
			if (m_szUrlHandler != null) {
				dumpHiddenContent(out);
			}
			if (isSelectable()) {
				dumpSelectionShims(out);				
			}
			println(out, "<div id='" + getId() 
					+ "' class='mxtree-body'>");
			TreeNode root = (TreeNode) m_treeModel.getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				// Same order as dumpTree, except that the recursion uses the Guido layout methods.
				dumpGuidoBranch(0, root.getChildAt(i), out);
			}
			println(out, "</div>");
		}
		else {
			throw new IOException("MxTreeView treeModel not set");
		}
	}

	/**
	 * Print the two pictures for expanding and collapsing the tree.
	 */
	public void dumpExpansionButtons(Writer out) throws IOException {
		// Allow for i18n
		String szTitleExpand = " title='" + MxHtmlUtil.getResourceString(m_locale, "expand-all", "Expand All") + "'";
		String szTitleCollapse = " title='" + MxHtmlUtil.getResourceString(m_locale, "collapse-all", "Collapse All") + "'";		

		println(out, "<span>");
		// Both links act on every branch of the tree with this id, so setId must match the id used
		// when the tree was dumped.
		out.write("<a href=\"javascript:MxTreeExpandAll('" + getId() + "')\">");
                out.write("<img" + szTitleExpand + " border='0'"
			+ " src='" + m_szUrlBase + "/images/tree_expand.gif'>");
		println(out, "</a>");
		out.write("<a href=\"javascript:MxTreeCollapseAll('" + getId() + "')\">");
                out.write("<img" + szTitleCollapse + " border='0'"
			+ " src='" + m_szUrlBase + "/images/tree_collapse.gif'>");
		println(out, "</a>");
		println(out, "</span>");
	}

}
