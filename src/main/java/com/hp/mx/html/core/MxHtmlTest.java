/*
 * Test data for the HTML views: a Swing table model whose rows live in a list of row lists, plus
 * builders for a tab set and for Swing tree models made of MxDefaultTag nodes. The constructor
 * fills the table through initTable(10), and makeRandomChange changes that data and then fires the
 * matching table event; startTableThread calls it every nine seconds. initTabs must run before
 * dumpTabContent, which reads the selection from the tab model that initTabs stores. The tree
 * builders put their nodes together through addChild, and testTree runs utility lookups on a
 * finished tree.
 */
package com.hp.mx.html.core;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This is a test class for the HTML TableModel.  It also supplies
 * test data for the tab and tree models.
 */
public class MxHtmlTest extends AbstractTableModel {

	/**
	 * Set only by initTabs, so dumpTabContent throws a NullPointerException if it is called first.
	 */
	protected MxTagModel m_tabs = null;
	/**
	 * One String per column; getColumnCount and getColumnName both read this list.
	 */
	protected List m_cols = new Vector();
	/**
	 * Each element is a List of one row's cells in column order; a cell may be a String, an
	 * Integer or an MxTag.
	 */
	protected List m_data = new Vector();
	/**
	 * Static, so every instance draws from one generator.
	 */
	protected static Random random = new Random();

	/**
	 * The constructor.
	 */
	public MxHtmlTest() {
		super();
		// With 10, the table holds two fixed rows plus nine numbered rows, 11 rows in all.
		initTable(10);
	}

	////////////////////////////////////////////////////////////////////
	/**
	 * Variation #1: every 9 seconds, make a random change.
	 */
	protected void startTableThread() {
		// The loop never ends, and any exception from sleep is swallowed, so an interrupt only
		// shortens one wait.
		Thread t = new Thread(
			new Runnable() {
				public void run() {
					while(true) {
						try {
							Thread.sleep(9000);
						} catch (Throwable th) {
						}
						makeRandomChange();
					}
				}
			}
		);
		t.start();
	}
	////////////////////////////////////////////////////////////////////

	public void initTabs(HttpServletRequest req, MxTagModel tabs) {
		m_tabs = tabs;
		// Clearing first means repeated calls replace the five tabs rather than append copies.
		m_tabs.clearMxTags();
		MxTag t = m_tabs.addMxTag(new MxDefaultTag(
			"IDENTITY",
			"Identity",
			req.getRequestURI() + "?selection=IDENTITY"
		));
		t.setAttr("title", "Select me!");
		// The label carries raw HTML markup, an image tag before the text.
		String szLabel = "<img align=\"absbottom\" src=\"../images/status_critical_sm_dk.gif\" border=\"0\">&nbsp;Status";
		m_tabs.addMxTag(new MxDefaultTag(
			"STATUS",
			szLabel,
			req.getRequestURI() + "?selection=STATUS"
		));
		m_tabs.addMxTag(new MxDefaultTag(
			"CONFIG",
			"Configuration",
			req.getRequestURI() + "?selection=CONFIG"
		));
		m_tabs.addMxTag(new MxDefaultTag(
			"REPORTS",
			"Reports",
			req.getRequestURI() + "?selection=REPORTS"
		));
		t = m_tabs.addMxTag(new MxDefaultTag(
			"SUPPORT",
			"Support",
			req.getRequestURI() + "?selection=SUPPORT"
		));
		t.setAttr("title", "I am a tooltip. Hear me roar.");
		// The selection comes straight from the request, so it changes with whichever tab link was
		// followed.
		m_tabs.setMxTagSelectionId(
			req.getParameter("selection"));
	}

	/**
	 * Compares the stored selection id with each of the five tab ids and prints that tab's text;
	 * an id that matches none prints nothing, and a null id throws, because equals is called on
	 * it.
	 */
	public void dumpTabContent(HttpServletRequest req, JspWriter out) throws IOException {
		if (m_tabs.getMxTagSelectionId().equals("IDENTITY"))
			out.print("I <a href='" + req.getRequestURI() + "?selection=STATUS'>link</a>, therefore I am.");
		if (m_tabs.getMxTagSelectionId().equals("STATUS"))
			out.print("I am an icon -- a status symbol, if you will.");
		if (m_tabs.getMxTagSelectionId().equals("CONFIG"))
			out.print("Those who have knowledge of the natural way do not train themselves in cunning, " +
				 "whilst those who use cunning to rule their lives, and the lives of others, are not " +
				 "knowledgeable of the Tao, nor of natural happiness.");
		if (m_tabs.getMxTagSelectionId().equals("REPORTS"))
			out.print("Wealth is the parent of luxury and indolence, and poverty of meanness and viciousness, and both of discontent.");
		if (m_tabs.getMxTagSelectionId().equals("SUPPORT"))
			out.print("If you would be a real seeker after truth, you must at least once in your life doubt, as far as possible, all things.");
	}

	////////////////////////////////////////////////////////////////////
	/**
	 * Variation #2: fill the data array with two fixed rows followed
	 * by numbered rows.
	 */
	public void initTable(int iMaxRows) {
		// Both lists are cleared so a reset replaces the data; every row gets exactly four cells
		// to match the four columns, so column indexes 0 to 3 are valid in getValueAt.
		m_cols.clear();
		m_cols.add("column 0");
		m_cols.add("column 1");
		m_cols.add("column 2");
		m_cols.add("column 3");

		m_data.clear();
		List row = new Vector();
		// Accented text exercises non-ASCII characters.
		row.add("p\u00e9ch\u00e9");
		row.add("<Contents 1>");
		// This tag's text holds markup but has no "html" attribute, while the next tag sets "html"
		// to "true", so the two cells compare both renderings.
		MxTag tag = new MxDefaultTag("<b>Contents 2</b>");
		tag.setAttr("img", "../images/status_critical_sm_dk.gif");
		tag.setAttr("title", "This intentionally leaves the HTML tags visible");
		tag.setAttr("valign", "top");
		row.add(tag);
		tag = new MxDefaultTag("<b>Contents 3</b><br>Double line");
		tag.setAttr("html", "true");
		tag.setAttr("url", "http://www.vendor.example/");
		tag.setAttr("target", "MY_TARGET");
		tag.setAttr("title", "Vendor 'Home' <blah> \"Page\"");
		row.add(tag);
		m_data.add(row);

		row = new Vector();
		row.add("p\u00eache");
		row.add("antidisestablishmentarianism Contents 1");
		row.add("Contents 2");
		row.add("JBuilder Contents 3");
		m_data.add(row);

		// Starting at 1 gives the rows the labels 1 to iMaxRows - 1.
		for (int i=1; i<iMaxRows; i++) {
			row = new Vector();
			row.add("Syzygy " + i);
			// An Integer cell, so that not every cell is a String or a tag.
			row.add(new Integer(i));
			tag = new MxDefaultTag("Shiv " + i);
			tag.setAttr("align", "right");
			row.add(tag);
			row.add("Rattle " + i);
			m_data.add(row);
		}
	}
	////////////////////////////////////////////////////////////////////
	/**
	 * Variation #3: make a random change to the table: update, delete
	 * or insert a row, or reset the whole table.
	 */
	protected void makeRandomChange() {
		// Picks one of four actions: 0 update, 1 delete, 2 insert, 3 reset.
		int todo = Math.abs(random.nextInt()) % 4;
		int iRow = 0;
		// An empty table forces an insert, since update and delete need an existing row.
		if (getRowCount() > 0)
			iRow = Math.abs(random.nextInt()) % getRowCount();
		else
			todo = 2;

		// One number from 0 to 999 labels all four cells of the new row.
		int n = Math.abs(random.nextInt()) % 1000;
		Vector v = new Vector();
		v.add("Phlebology " + n);
		v.add("arugula " + n);
		v.add("hemiola " + n);
		v.add("Rasputin " + n);

		switch (todo) {
		case 0: // updated
			System.out.println("updated " + iRow);
			System.out.println("  (old) " + getValueAt(iRow, 0));
			System.out.println("  (new) " + v.elementAt(0));
			// The list is changed before each event fires, so listeners read the new state.
			m_data.set(iRow, v);
			fireTableRowsUpdated(iRow, iRow);
			break;
		case 1: // deleted
			System.out.println("deleted " + iRow);
			System.out.println("  " + getValueAt(iRow, 0));
			m_data.remove(iRow);
			fireTableRowsDeleted(iRow, iRow);
			break;
		case 2: // inserted
			// The index runs from 0 to the row count inclusive so an insert can append; with 11
			// rows it is 0 to 11, and at 11 there is no old row to print, which the check below
			// handles.
			iRow = Math.abs(random.nextInt()) % (getRowCount() + 1);
			System.out.println("inserted " + iRow);
			if (iRow < getRowCount())
				System.out.println("  " + getValueAt(iRow, 0));
			System.out.println("  (new) " + v.elementAt(0));
			m_data.add(iRow, v);
			fireTableRowsInserted(iRow, iRow);
			break;
		case 3: // table data changed
			System.out.println("whole table reset");
			// Rebuilds the 11 default rows; a data-changed event is fired because the old row
			// indexes no longer match.
			initTable(10);
			fireTableDataChanged();
			break;
		}
	}
	////////////////////////////////////////////////////////////////////

	/**
	 * GETTERS.
	 */
	public int getColumnCount() {
		return m_cols.size();
	}
	public String getColumnName(int columnIndex) {
		// The cast holds because initTable only adds Strings to the column list.
		return (String) m_cols.get(columnIndex);
	}
	public int getRowCount() {
		return m_data.size();
	}
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Out-of-range indexes throw from List.get rather than returning null.
		List row = (List) m_data.get(rowIndex);
		return row.get(columnIndex);
	}

	/**
	 * TREE TAB ////////////////////////////////////////////////////////////
	 */
	public TreeModel getTreeModelWithLinks() { return initTree(true); }
	/**
	 * Each call builds a new tree, so changes to one returned model do not affect another.
	 */
	public TreeModel getTreeModelWithoutLinks() { return initTree(false); }

	/**
	 * SMALL TREE TAB //////////////////////////////////////////////////////
	 */
	public TreeModel getSmallTreeModel() {
		// The root holds a plain String, unlike every other node, which holds an MxTag.
		MutableTreeNode root = new DefaultMutableTreeNode("root");
		TreeModel tree = new DefaultTreeModel(root);
		MxTag tag = null;
		DefaultMutableTreeNode child = null;
		tag = new MxDefaultTag("Power");
		tag.setAttr("title", "I've got the power");
		// Power gets three children, the last one marked disabled.
		child = addChild(tag, root);
			tag = new MxDefaultTag("Power On");
			tag.setAttr("title", "Popup");
			tag.setAttr("target", "_blank");
			addChild(tag, child);
			tag = new MxDefaultTag("Power Off");
			tag.setAttr("title", "Click here, if you dare!");
			addChild(tag, child);
			tag = new MxDefaultTag("Reboot...");
			tag.setAttr("title", "this node is disabled");
			tag.setAttr("disabled", "true");
			addChild(tag, child);
		tag = new MxDefaultTag("Grid");
		child = addChild(tag, root);
			tag = new MxDefaultTag("Power On");
			addChild(tag, child);
			tag = new MxDefaultTag("Power Off");
			tag.setAttr("title", "Click here, if you dare!");
			addChild(tag, child);
			tag = new MxDefaultTag("Grid");
			// Grid nests a second Grid; its node with id "poison" is the one testTree looks up.
			DefaultMutableTreeNode child_y = addChild(tag, child);
				tag = new MxDefaultTag("Power On");
				tag.setAttr("bold", "true");
				tag.setAttr("id", "poison");
				addChild(tag, child_y);
				tag = new MxDefaultTag("Power Off");
				tag.setAttr("title", "Click here, if you dare!");
				addChild(tag, child_y);
				// An MxDefaultTag built with no text and marked as a separator.
				tag = new MxDefaultTag();
				tag.setAttr("separator", "true");
				addChild(tag, child_y);
				tag = new MxDefaultTag("Reboot...");
				tag.setAttr("title", "'test' \"test\" <test>");
			// This line adds Reboot to the nested Grid, and the one at 277 adds another Reboot to
			// the outer Grid, whatever the indentation suggests.
			addChild(tag, child_y);
			tag = new MxDefaultTag("Reboot...");
		addChild(tag, child);
		return tree;
	}

	/**
	 * ADD A CHILD
	 */
	protected static DefaultMutableTreeNode addChild(MxTag tag, MutableTreeNode node) {
		// Inserting at the current child count appends, so children keep the order in which they
		// are added; the new node is returned so callers can nest under it.
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(tag);
		node.insert(child, node.getChildCount());
		return child;
	}

	/**
	 * INIT TREE
	 */
	protected static TreeModel initTree(boolean bLinks) {
		// bLinks only decides whether url attributes are set on the child nodes; the first node's
		// url and every title, target, id and separator attribute are set either way.
		MutableTreeNode root = new DefaultMutableTreeNode("root");
		TreeModel tree = new DefaultTreeModel(root);
		MxTag tag = null;
		DefaultMutableTreeNode child = null;
		tag = new MxDefaultTag("View (dev testing testing)");
		tag.setAttr("id", "ID_PREOPEN");
		tag.setAttr("url", "http://www.vendor.example/");
		tag.setAttr("target", "BLAH_BLAH");
		child = addChild(tag, root);
			tag = new MxDefaultTag("View Properties");
			if (bLinks)
				tag.setAttr("url", "http://www.vendor.example/");
			addChild(tag, child);
			// The same text appears twice, first with "html" set to "true" and then without it, to
			// compare the two renderings.
			tag = new MxDefaultTag("<img align=\"absbottom\" src=\"../images/status_critical_sm_dk.gif\" border=\"0\">&nbsp;View Status");
			tag.setAttr("html", "true");
			if (bLinks)
				tag.setAttr("url", "http://www.yahoo.com/");
			addChild(tag, child);
			tag = new MxDefaultTag("<img align=\"absbottom\" src=\"../images/status_critical_sm_dk.gif\" border=\"0\">&nbsp;View Status");
			if (bLinks)
				tag.setAttr("url", "http://www.yahoo.com/");
			addChild(tag, child);
			tag = new MxDefaultTag();
			tag.setAttr("separator", "true");
			addChild(tag, child);
			tag = new MxDefaultTag("View Alerts");
			tag.setAttr("img", "../images/status_critical_sm_dk.gif");
			if (bLinks)
				tag.setAttr("url", "http://www.google.com/");
			addChild(tag, child);
		tag = new MxDefaultTag("Ping");
		if (bLinks)
			tag.setAttr("url", "http://www.vendor.example/");
		tag.setAttr("target", "_blank");
		addChild(tag, root);
		tag = new MxDefaultTag();
		tag.setAttr("separator", "true");
		addChild(tag, root);
		tag = new MxDefaultTag("Power");
		tag.setAttr("title", "I've got the power");
		child = addChild(tag, root);
			tag = new MxDefaultTag("Power On");
			if (bLinks)
				tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "Popup");
			tag.setAttr("target", "_blank");
			addChild(tag, child);
			tag = new MxDefaultTag("Power Off");
			if (bLinks)
				tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "Click here, if you dare!");
			addChild(tag, child);
			tag = new MxDefaultTag("Reboot...");
			if (bLinks)
				tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "this node is disabled");
			tag.setAttr("disabled", "true");
			addChild(tag, child);
		tag = new MxDefaultTag("Grid");
		child = addChild(tag, root);
			tag = new MxDefaultTag("Power On");
			if (bLinks)
				tag.setAttr("url", "javascript:alert('hello')");
			tag.setAttr("title", "JavaScript");
			addChild(tag, child);
			tag = new MxDefaultTag("Power Off");
			if (bLinks)
				tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "Click here, if you dare!");
			addChild(tag, child);
			tag = new MxDefaultTag("Grid");
			DefaultMutableTreeNode child_y = addChild(tag, child);
				tag = new MxDefaultTag("Power On");
				if (bLinks)
					tag.setAttr("url", "http://www.google.com/");
				tag.setAttr("bold", "true");
				tag.setAttr("id", "poison");
				addChild(tag, child_y);
				tag = new MxDefaultTag("Power Off");
				if (bLinks)
					tag.setAttr("url", "http://www.google.com/");
				tag.setAttr("title", "Click here, if you dare!");
				addChild(tag, child_y);
				tag = new MxDefaultTag();
				tag.setAttr("separator", "true");
				addChild(tag, child_y);
				tag = new MxDefaultTag("Reboot...");
				if (bLinks)
					tag.setAttr("url", "http://www.google.com/");
				tag.setAttr("title", "'test' \"test\" <test>");
			addChild(tag, child_y);
			tag = new MxDefaultTag("Reboot...");
			if (bLinks)
				tag.setAttr("url", "http://www.google.com/");
		addChild(tag, child);
		// The root ends up with six children: View, Ping, a separator, Power, Grid and this node.
		tag = new MxDefaultTag("For tree only");
		child = addChild(tag, root);
			tag = new MxDefaultTag("Test #1");
			tag.setAttr("title", "This does nothing");
			addChild(tag, child);
			tag = new MxDefaultTag("Test #2");
			tag.setAttr("title", "This does nothing");
			addChild(tag, child);
		return tree;
	}

	protected static void testTree(TreeModel tree) {
		// Bold flags are propagated before the lookup, so the printed node and path reflect the
		// processed tree.
		MxHtmlUtil.propagateBoldMenus(tree);

		// Only the trees built in this class contain a node with the id "poison", the nested Power
		// On under Grid > Grid.
		TreeNode test = MxHtmlUtil.getNodeFromId(tree, "poison");
		System.out.println(test);
		TreePath path = MxHtmlUtil.getPathFromNode(test);
		System.out.println(path);
	}

}
