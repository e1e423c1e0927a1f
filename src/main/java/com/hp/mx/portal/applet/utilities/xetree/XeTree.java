/*
 * Shows a tree in which each node's row is drawn by its own selectable component, and selection
 * state lives in those components rather than in the JTree selection model. The renderer keeps two
 * tables keyed by a node's user object: one gives the node's component and one gives the node.
 * Every query and setter here scans those tables. Mouse presses, shift-clicks and the space key
 * are turned into doClick calls on the components. The item events those components fire reach
 * SelectItemListener, which keeps a single selection in radio and single modes, or pushes checkbox
 * state down to children and up to ancestors when branches can be selected. setRoot rebuilds the
 * renderer and must move the item listener onto the new components, so the listener has to exist
 * before a root is set.
 */
package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A JTree whose rows act as checkboxes or radio buttons. It ignores JTree's own selection for
 * mouse clicks and reads state back from the renderer's components.
 */
public class XeTree extends JTree {
	/**
	 * Root taken from the model. It is null after destroy, which makes expandAll and
	 * expandSelectedFolders do nothing.
	 */
	DefaultMutableTreeNode root;
	
	/**
	 * Rebuilt on each setRoot. It owns the component and node tables that every selection method
	 * reads, so those methods must not be called after destroy.
	 */
	XeTreeCellRenderer renderer;
	/**
	 * Anchor row for shift-click range selection. It is set by each press that lands on a
	 * component, and cleared by a press on a node without one.
	 */
	TreePath lastPath = null;
	
	boolean canSelectBranches = false;
	private int treeMode = TREE_MODE_MULITSEL;
	MouseSelectionListener mouseListener = null;
	SelectItemListener selectListener = null;
	SpaceKeyListener spaceListener = null;
	/**
	 * Cursor captured in initData. It is restored whenever the pointer is not over a component
	 * zone that asks for its own cursor.
	 */
	Cursor defaultCursor = null;
	
	// multi-select mode is analagous to a multi-select list.
	public static int TREE_MODE_MULITSEL=1;
	/**
	 * The select listener treats radio and single modes the same way: selecting one component
	 * deselects every other component.
	 */
	public static int TREE_MODE_RADIOSEL=2;
	public static int TREE_MODE_SINGLESEL=3;

	/**
	 * Pixel width of one nesting level, the left plus the right child indent of the UI. It is
	 * multiplied by a node's level to turn a tree x coordinate into a component-relative one.
	 */
	public int TreeBranchIndent = 0;
	
	
	/**
	 * Branch selection stays off. setTreeMode runs first while root is still null, so it only
	 * creates the select listener, and initData's setRoot then attaches that listener to the
	 * renderer's components.
	 */
	public XeTree(TreeModel treeModel, int treeMode ) {
		super(treeModel);
		setTreeMode(treeMode);
		initData(treeModel);
	}
	
	/**
	 * The branch flag is stored before initData so the renderer built by the first setRoot is
	 * created with it.
	 */
	public XeTree(TreeModel treeModel, boolean canSelectBranches, int treeMode) {
		super(treeModel);
		this.canSelectBranches = canSelectBranches;
		setTreeMode(treeMode);
		initData(treeModel);
	}
	
	
	
	/**
	 * Before layout, when either dimension is zero, it reports the preferred height with zero
	 * width. For example, a 0x0 tree whose preferred size is 200x300 reports 0x300.
	 */
	public Dimension getSize() {
		Dimension d = super.getSize();
		if( d.width == 0 || d.height == 0 ) {
			d = getPreferredSize();
			d.width = 0;
		}
		return d;
	}
	
	/**
	 * The listener is replaced on every call. When a root already exists, setRoot rebuilds the
	 * renderer so the components follow the new mode.
	 */
	public void setTreeMode(int treeMode) {
		this.treeMode = treeMode;
		selectListener = new SelectItemListener();
		if( root != null ) setRoot(root);
	}
	
	public int getTreeMode() {
		return treeMode;
	}
	
	/**
	 * Must run after the JTree constructor, because it reads the installed UI and casts it to
	 * BasicTreeUI. It then installs the handle icons and input listeners and builds the first
	 * renderer.
	 */
	private void initData(TreeModel treeModel) {
		BasicTreeUI tui = (BasicTreeUI) getUI();
		// Example: a left indent of 7 and a right indent of 13 give 20 pixels per level.
		TreeBranchIndent = tui.getRightChildIndent() + tui.getLeftChildIndent();
		
		
		Icon expandIcon = null;
		Icon closedIcon = null;
		// The images are looked up next to this class. If loading either one throws, the error is
		// printed and the look and feel's default expand and collapse icons stay in place.
		try{
			expandIcon = new ImageIcon(getClass().getResource("treeExpand.gif"));
			closedIcon = new ImageIcon(getClass().getResource("treeClosed.gif"));
		}catch(Exception e){
			System.out.println( "ERROR LOAD IMAGES "+e);
		}
		if(expandIcon != null && closedIcon != null) {
			tui.setExpandedIcon(expandIcon);
			tui.setCollapsedIcon(closedIcon);
		}
		
		mouseListener = new MouseSelectionListener();
		spaceListener = new SpaceKeyListener();
		defaultCursor = getCursor();
		
		addMouseListener(mouseListener);
		addMouseMotionListener(new MMList());
		addKeyListener(spaceListener);
		// The model's root must be a DefaultMutableTreeNode, or this cast fails.
		root = (DefaultMutableTreeNode) treeModel.getRoot();
		setRoot(root);
		// The root row is hidden and handles are shown, so top-level nodes can still be expanded.
		// Node levels still count the hidden root, so top-level rows are level 1.
		setRootVisible(false);
		setShowsRootHandles(true);
		
	}
	
	public void setCanSelectBranches(boolean canSelectBranches) {
		this.canSelectBranches = canSelectBranches;
	}
	
	public boolean getCanSelectBranches() {
		return canSelectBranches;
	}
	
	/**
	 * Only the renderer and its listeners change here; the tree model is left as it is. The
	 * listener is removed from the old renderer's components before the renderer is replaced, then
	 * added to the new renderer's components, so it never stays on components that are no longer
	 * drawn.
	 */
	public void setRoot(DefaultMutableTreeNode root) {
		// remove old listeners
		if( selectListener != null ) removeItemListener(selectListener);
		this.root = root;
		renderer = new XeTreeCellRenderer(root, canSelectBranches, treeMode);
		setCellRenderer(renderer);
		// add new listeners
		if( selectListener != null ) addItemListener(selectListener);
		
	}
	
	/**
	 * Detaches the mouse and key listeners and the item listener, then drops the renderer, root
	 * and anchor. After this call, methods that read the renderer must not be used.
	 */
	public void destroy() {
		removeMouseListener(mouseListener);
		removeKeyListener(spaceListener);
		if( selectListener != null ) {
			removeItemListener(selectListener);
			selectListener = null;
		}
		
		root = null;
		renderer = null;
		lastPath = null;
	}
	
	/**
	 * Expanding a row inserts rows below it. Each pass therefore expands rows from where the last
	 * pass stopped up to the count read at its start, and the loop ends once a pass leaves the row
	 * count unchanged. Example: 3 rows; the first pass expands rows 0 to 2 and the count becomes
	 * 8; the next pass covers rows 3 to 7.
	 */
	public void expandAll() {
		if( root != null ) {
			int i=0, count=0;
			for( int s=0; s < (count = getRowCount()); s = count) {
				for (i = s; i < count; i++) {
					expandRow(i);
				}

			}
		}
		
	}
	
	public void expandSelectedFolders() {
		if( root == null ) return;
		// Depth-first walk over every node. The path of each node whose component is selected is
		// expanded; JTree ignores expandPath when the path ends in a leaf.
		Enumeration e=root.depthFirstEnumeration();
		Hashtable componentHash = renderer.getNodeComponentHash();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode tn = (DefaultMutableTreeNode) e.nextElement();
			Object userObjectKey = tn.getUserObject();
			// Nodes without a user object are skipped, because Hashtable rejects a null key.
			if(userObjectKey != null) {
				Object tempObject = componentHash.get(userObjectKey);
				if( tempObject instanceof XeTreeComponentInterface ) {
					XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
					if( tempTreeComponent.isSelected() ) {
						TreePath path = new TreePath( tn.getPath() );
						expandPath( path );
					}
				}
			}			
       }
	}
	
	/**
	 * The listener is put on each ItemSelectable component of the current renderer, not on the
	 * tree. Components created by a later setRoot do not inherit it. When no renderer exists yet,
	 * as on the first setRoot, nothing happens.
	 */
	public void addItemListener(ItemListener iL ) {
		if( renderer == null ) return;
		Hashtable componentHash = renderer.getNodeComponentHash();
		Enumeration componentKeyEnum = componentHash.keys();
		while (componentKeyEnum.hasMoreElements()) {
			Object tempObject = componentHash.get(componentKeyEnum.nextElement());
			if (tempObject instanceof ItemSelectable) {
				ItemSelectable tempSelectable = (ItemSelectable) tempObject;
				tempSelectable.addItemListener(iL);
			}
		}
	}

	/**
	 * Mirror of addItemListener. It only reaches components of the current renderer.
	 */
	public void removeItemListener(ItemListener iL) {
		//remove old listeners
		if (renderer == null)
			return;
		Hashtable componentHash = renderer.getNodeComponentHash();
		Enumeration componentKeyEnum = componentHash.keys();
		while (componentKeyEnum.hasMoreElements()) {
			Object tempObject = componentHash.get(componentKeyEnum.nextElement());
			if (tempObject instanceof ItemSelectable) {
				ItemSelectable tempSelectable = (ItemSelectable) tempObject;
				tempSelectable.removeItemListener(iL);
			}
		}
	}
	
	
	/**
	 * Components whose node id is in the vector are switched on. Unmatched leaves are switched
	 * off, while unmatched branches are left as they are. The parent of each matched leaf is
	 * expanded, and the leaf with the smallest row is tracked for scrolling, since Hashtable order
	 * is not tree order.
	 */
	public void setSelectedVector(Vector selectVector) {
		TreePath scrollPath = null;
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
		Enumeration componentKeyEnum = componentHash.keys();
		int curRow = 0, lastRow = -1;
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) nodeHash.get(userObjectKey);
			if(tempObject instanceof XeTreeComponentInterface) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if (selectVector.contains(tempTreeComponent.getNodeId()) ) {
					tempTreeComponent.doClick(true);
					// The parent is expanded first so the leaf is visible and getRowForPath
					// returns a real row rather than -1.
					if( selectedNode.isLeaf() ) {
						TreePath path = new TreePath( ((DefaultMutableTreeNode)selectedNode.getParent()).getPath() );
						expandPath( path );
						path = new TreePath( selectedNode.getPath() );
						// we only want to scroll to the highest level leaf.
						curRow = getRowForPath( path );
						if( lastRow == -1 || curRow < lastRow ) {
							lastRow = curRow;
							scrollPath = path;
						}
					}
				}
				else {
					if (selectedNode.isLeaf())
						tempTreeComponent.doClick(false);
				}
			}
		}
		// Scrolls only when the top selected leaf is below row 10. Example: leaves at rows 4 and
		// 25 give lastRow 4 and no scroll; leaves at rows 15 and 25 scroll to row 15.
		if( scrollPath != null && lastRow > 10 )
			scrollPathToVisible(scrollPath);
		repaint();
		
	}
	
	/**
	 * returns the IDs of the selected leaves.
	 */
	public Vector getSelectedVector() {
		
		// Same as passing false: branch ids are never included.
		return getSelectedVector(false);
	}
	
	/*
	 * Returns the IDs of the selected leaves, and of fully selected branches
	 * if includeSelectedBranches is set.
	 */
	
	public Vector getSelectedVector(boolean includeSelectedBranches) {
		
		// The capacity is the component count, an upper bound on the result.
		Vector retVect = new Vector( renderer.getNodeComponentHash().size() );
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
		Enumeration componentKeyEnum = componentHash.keys();
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			
			if( tempObject instanceof XeTreeComponentInterface ) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				DefaultMutableTreeNode tn = (DefaultMutableTreeNode) nodeHash.get(userObjectKey);
				
				boolean isSelected = false;
				
				if( tempTreeComponent instanceof XeTreeBranchCheckbox ) {
					
					XeTreeBranchCheckbox tbco = (XeTreeBranchCheckbox)tempTreeComponent;
					// A branch checkbox in the partial state counts as unselected, so only fully
					// checked branches can be reported.
					if( tbco.getPartialSel() ) {
						isSelected = false;
					}
					else {
						isSelected = tempTreeComponent.isSelected();
					}
				}
				else {
					isSelected = tempTreeComponent.isSelected();
				}
				// Selected leaves are always reported. Selected branches are reported only when
				// the flag is set.
				if( isSelected && ( tn.isLeaf() || includeSelectedBranches ) )
					retVect.addElement( tempTreeComponent.getNodeId() );
			}
		}
		return retVect;
	}
	
	/**
	 * This method is for a JTree that has a checkbox branch and leaf.  Use the flags passed
	 * in to specify if you are interested in only leaves or branches or both.
	 * 
	 * @param includeSelectedBranches you are interested in branches in teh return vector
	 * @param includeLeavesForSelBranches you are interested in leaves that have a parent selected.
	 */
	
	public Vector getSelectedVector(boolean includeSelectedBranches, boolean includeLeavesForSelBranches) {
		
		// Example: a checked branch B whose leaves L1 and L2 are checked. Passing (true,false)
		// returns [B], passing (true,true) returns [B,L1,L2], and passing (false,either) returns
		// [L1,L2].
		Vector retVect = new Vector( renderer.getNodeComponentHash().size() );
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
		Enumeration componentKeyEnum = componentHash.keys();
		
		boolean add = false;
		// loop through the components.
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			add = false;
			if( tempObject instanceof XeTreeComponentInterface ) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				DefaultMutableTreeNode tn = (DefaultMutableTreeNode) nodeHash.get(userObjectKey);
				// did the component or any of it's children get selected
				if( tempTreeComponent.isSelected() ) {
					
					// Selected branches count only when branches were asked for.
					if( !tn.isLeaf() && includeSelectedBranches ) {
						add = true;
					}
					
					else if( tn.isLeaf() && !includeSelectedBranches ) {
						add = true;
					}
					else if( tn.isLeaf() && includeSelectedBranches ) {

						// When branches are included, a leaf is added if the caller wants leaves
						// under selected branches. Otherwise it is added only if its parent is not
						// selected, so a checked parent stands for its leaves.
						if( includeLeavesForSelBranches )
							add=true;
						
						else {
							// The parent's component is found by the parent's user object, so the
							// parent must have an entry in the component table.
							Object key = ((DefaultMutableTreeNode)tn.getParent()).getUserObject();
							boolean isSelected = ((XeTreeComponentInterface)this.renderer.getNodeComponentHash().get(key)).isSelected();
							if( !isSelected )
								add = true;
						}
						
					}
				}
				
				if( add ) retVect.addElement( tempTreeComponent.getNodeId() );
				
			}
		}
		// The count is printed to standard output on every call.
		System.out.println("Selection count is "+retVect.size());
		return retVect;
	}
	
	/**
	 * Returns a vector of the components that are selected.  
	 * @return returns all the components that are selected.
	 */
	public Vector getSelectedItemsVector() {
		// Returns the selected components themselves, branches included, in Hashtable order.
		Vector retVect = new Vector( renderer.getNodeComponentHash().size() );
		Hashtable componentHash = renderer.getNodeComponentHash();
		Enumeration componentKeyEnum = componentHash.keys();
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			if( tempObject instanceof XeTreeComponentInterface ) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if( tempTreeComponent.isSelected() )
					retVect.addElement( tempTreeComponent);
			}
		}
		return retVect;
	}
	
	/**
	 * this method is meant for single selection mode.  It will return
	 * the first selected component, or null if none is selected.
	 */
	public XeTreeComponentInterface getSelectedItem() {
		// Returns the first match in Hashtable order, which is not tree order. With several
		// selections, which component is returned is not fixed.
		Hashtable componentHash = renderer.getNodeComponentHash();
		Enumeration componentKeyEnum = componentHash.keys();
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			if( tempObject instanceof XeTreeComponentInterface ) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if( tempTreeComponent.isSelected() )
					return tempTreeComponent;
			}
		}
		return null;
	}
	
	/**
	 * If the tree mode is single selection, this method will return the selected item's userObject
	 * @return null if no object selected.
	 * 
	 */
	public Object getSelected() {
		// The node table is looked up with the same user-object key, and that node's user object
		// is returned.
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
		Enumeration componentKeyEnum = componentHash.keys();
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			if( tempObject instanceof XeTreeComponentInterface ) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if( tempTreeComponent.isSelected() ) {
					tempTreeComponent = (XeTreeComponentInterface)tempObject;
					DefaultMutableTreeNode tn = (DefaultMutableTreeNode) nodeHash.get(userObjectKey);
					return tn.getUserObject();
				}
			}
		}		
		return null;
	}

	/**
	 * This method will return the number of items that have been selected
	 * @return the number of items selected
	 *
	 */
	public int getSelectionCount() {
		// Counts every selected component, branches included. getSelectedVector() counts selected
		// leaves only.
		int count = 0;
		Hashtable componentHash = renderer.getNodeComponentHash();
		Enumeration componentKeyEnum = componentHash.keys();
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			if( tempObject instanceof XeTreeComponentInterface ) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if( tempTreeComponent.isSelected() ) count++;
			}
		}		
		return count;
	}
	
	/**
	 * calls setSelectedItem()
	 * @param obj the node id to compare with.
	 */
	public void setSelected(Object obj) {
		setSelectedItem( obj );
	}

	/**
	 * This method will select the item whose node id equals obj and deselect the others.  If the
	 * item is a leaf, it will expand the parent.
	 * @param obj the node id to compare with.
	 */
	public void setSelectedItem(Object obj) {
		// Node ids are compared with equals against obj. Every component that does not match is
		// switched off, branches too, unlike setSelectedVector. Only the first matching leaf found
		// is scrolled to.
		Hashtable componentHash = renderer.getNodeComponentHash();
		Hashtable nodeHash = renderer.getNodeHash();
		Enumeration componentKeyEnum = componentHash.keys();
		boolean scrolledTo = false;
		while (componentKeyEnum.hasMoreElements()) {
			Object userObjectKey = componentKeyEnum.nextElement();
			Object tempObject = componentHash.get(userObjectKey);
			if( tempObject instanceof XeTreeComponentInterface ) {
				XeTreeComponentInterface tempTreeComponent = (XeTreeComponentInterface)tempObject;
				if( tempTreeComponent.getNodeId().equals( obj ) ) {
					tempTreeComponent.doClick(true);
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) nodeHash.get(userObjectKey);
					if( selectedNode.isLeaf() ) {
						TreePath path = new TreePath( ((DefaultMutableTreeNode)selectedNode.getParent()).getPath() );
						expandPath( path );
						if( !scrolledTo ) {
							path = new TreePath( selectedNode.getPath() );
							scrollPathToVisible(path);
							scrolledTo = true;
						}
					}
				}
				else {
					tempTreeComponent.doClick(false);
				}
			}
		}		
		repaint();
		
	}
	
	/**
	 * Linear equals scan. A null vector gives false, and curId must not be null.
	 */
	public boolean containsString(Vector v, Object curId) {
		if( v == null ) return false;
		for( int i=0; i<v.size(); i++ ) {
			Object tempObj = v.elementAt(i);
			if( curId.equals( tempObj ) ) return true;
		}
		return false;
	}
	
	
	/**
	 * Sets every visible row between the anchor and the clicked row, both ends included and in
	 * either order, to selVal. Collapsed descendants are not touched. Example: anchor at row 2 and
	 * a click at row 5 set rows 2 to 5. If either path is not visible, its row is -1 and nothing
	 * changes.
	 */
	public void doMultiSelect(TreePath path, TreePath lastPath, boolean selVal) {
		if( lastPath != null ) {
			int row2 = getRowForPath(path);
			int row1 = getRowForPath(lastPath);
			if( row1 >= 0 && row2 >= 0 ) {
				TreePath pathArray[] = getPathBetweenRows(row1, row2);
				Object key = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
				((XeTreeComponentInterface)renderer.getNodeComponentHash().get(key)).isSelected();
				
				for( int i=0; i<pathArray.length; i++ ) {
					TreePath tempPath = pathArray[i];
					key = ((DefaultMutableTreeNode)tempPath.getLastPathComponent()).getUserObject();
					Object tempObject = renderer.getNodeComponentHash().get(key);
					if( tempObject instanceof XeTreeComponentInterface ) {
						((XeTreeComponentInterface)tempObject).doClick( selVal );
					}
				}
			}
		}
	}
	
	/**
	 * Walks up through every ancestor. Each branch checkbox on the way gets its checked-leaf count
	 * adjusted, but only the nearest one gets its checked-children count adjusted. Example: a leaf
	 * under A under B makes A's children and leaves counts rise by 1 and B's leaves count rise by
	 * 1.
	 */
	public void tellParentWasStateChanged( DefaultMutableTreeNode tn, boolean sel ) {
		boolean isFirstParent = true;
		DefaultMutableTreeNode curTn = tn;
		Object key2 = null, tempObject2 = null;
		// we need to traverse assending the tree and notify each parent node that it has
		// been selected
		while( (curTn= (DefaultMutableTreeNode)curTn.getParent())!=null) {
			key2 = curTn.getUserObject();
			tempObject2 = renderer.getNodeComponentHash().get(key2);
			if( tempObject2 instanceof XeTreeBranchCheckbox ) {
				XeTreeBranchCheckbox tbo = (XeTreeBranchCheckbox)tempObject2;
				if( sel ) {
					if( isFirstParent )
						tbo.incrNumCheckedChildren();
					tbo.incrNumCheckedLeaves();
				}
				else {
					if( isFirstParent )
						tbo.decrNumCheckedChildren();
					tbo.decrNumCheckedLeaves();
				}
				// The flag is cleared only after a branch checkbox is found, so ancestors without
				// one do not count as the first parent.
				isFirstParent = false;
			}
		}
	}
	
	public void tellChildrenWasStateChanged( DefaultMutableTreeNode tn, boolean sel ) {
		DefaultMutableTreeNode curTn = null;
		Object key2 = null, tempObject2 = null;
		// The breadth-first enumeration starts with tn itself, then covers all of its descendants.
		Enumeration e=tn.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			curTn = (DefaultMutableTreeNode) e.nextElement();
			key2 = curTn.getUserObject();
			tempObject2 = renderer.getNodeComponentHash().get(key2);
			if( tempObject2 instanceof XeTreeCheckbox ) {
				XeTreeCheckbox tbo = (XeTreeCheckbox)tempObject2;

				// Components already in the target state are skipped, so only real changes are
				// made.
				if( tbo.isSelected() != sel ) {
					tbo.setSelected(sel);
				}
			}
       }
	}
	
	
	/**
	 * For mouse selection.  And the shift mouse selection
	 */
	
	class MouseSelectionListener extends MouseAdapter {
		/**
		 * Presses outside any row give a null path and change nothing, not even the anchor.
		 */
		public void mousePressed(MouseEvent e) {
			TreePath selPath = getPathForLocation(e.getX(), e.getY());
			if( selPath != null ) {
				Hashtable componentHash = renderer.getNodeComponentHash();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
				Object obj = componentHash.get(node.getUserObject());
				if( obj instanceof XeTreeComponentInterface ) {
					XeTreeComponentInterface treeComp = (XeTreeComponentInterface)obj;
					System.out.println("Node Level is "+node.getLevel());
					int nLevel = node.getLevel();
					// Converts to a component-relative x. Example: with 20 pixels per level, a
					// press at x=65 on a level-2 node passes 25. Presses outside the component's
					// click region are ignored and keep the old anchor.
					if( !treeComp.checkClickBounds( e.getX() - (TreeBranchIndent * nLevel ) ) )
						return;
					// if shift is down and we are in multi-mode
					if( e.isShiftDown() && treeMode == TREE_MODE_MULITSEL ) {
						// The whole range takes the opposite of the clicked item's current state,
						// so the shift-click toggles the clicked row and matches the rest to it.
						doMultiSelect(selPath, lastPath, !treeComp.isSelected() );
					}
						
					else{
						// call doClick to do the right thing
						treeComp.doClick();
					}
					lastPath = selPath;
				}
				else{
					lastPath = null;
				}
				// Re-lays out and repaints so the rows are drawn with the components' new states.
				revalidate();
			    repaint();
			}
		}
	}
	
	/**
	 * this is to change the cursor based on the type of node
	 *
	 */
	
	public class MMList extends MouseMotionAdapter {
 		/**
 		 * Asks the hovered component for a cursor at the same component-relative x that clicks
 		 * use. Null means the default cursor. Over a node without a component, the cursor is left
 		 * unchanged.
 		 */
 		public void mouseMoved(MouseEvent e) {
			TreePath selPath = getPathForLocation(e.getX(), e.getY());
			if( selPath != null ) {
				Hashtable componentHash = renderer.getNodeComponentHash();
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
				Object obj = componentHash.get(node.getUserObject());
				if( obj instanceof XeTreeComponentInterface ) {
					XeTreeComponentInterface treeComp = (XeTreeComponentInterface)obj;
					int nLevel = node.getLevel();
					Cursor tmpCursor = null;
					if( (tmpCursor =  treeComp.getCursorForXloc( e.getX() - (TreeBranchIndent * nLevel ) ) )!= null )
						setCursor( tmpCursor );
					else
						setCursor( defaultCursor );
				}
			}
			else{
				setCursor( defaultCursor );
			}
		}		
	}
	
	
	/**
	 * For Keyboard Selection
	 */
	
	class SpaceKeyListener extends KeyAdapter {
		
		/**
		 * Space toggles every node in JTree's own selection model, so keyboard focus and selection
		 * drive the components, while mouse clicks bypass that model.
		 */
		public void keyReleased(KeyEvent kE) {
			if( kE.getKeyChar() == ' ' ) {
				kE.getSource();
				TreePath treePathArray[] = getSelectionPaths();
				// getSelectionPaths gives null when nothing is selected.
				if( treePathArray == null ) return;
				Hashtable componentHash = renderer.getNodeComponentHash();
				for( int i=0; i<treePathArray.length; i++ ) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePathArray[i].getLastPathComponent();
					Object obj = componentHash.get(node.getUserObject());
					if( obj instanceof XeTreeComponentInterface ) {
						XeTreeComponentInterface treeComp = (XeTreeComponentInterface)obj;
						treeComp.doClick();
					}
				}
				revalidate();
			    repaint();
			}
		}
	}
	
	
	/**
	 * This is the actual item select listener
	 */
	
	
	class SelectItemListener implements ItemListener {
		
		/**
		 * Fired by the components' item events, including those caused by the doClick calls above.
		 */
		public void itemStateChanged(ItemEvent iE) {
			Object obj = iE.getItem();
			int state = iE.getStateChange();
			if( state == ItemEvent.SELECTED ) {
				// radio and single mode are kind of different looking since we only want one selection
				if( getTreeMode() == TREE_MODE_RADIOSEL || getTreeMode() == TREE_MODE_SINGLESEL ) {
					Hashtable componentHash = renderer.getNodeComponentHash();
					Enumeration enumeration=componentHash.elements();
					XeTreeComponentInterface oldComp = null;
					while (enumeration.hasMoreElements()) {
						oldComp = (XeTreeComponentInterface)enumeration.nextElement();
						if( !oldComp.equals( obj ) )
							oldComp.doClick(false);
					}
					
				}else{
					// In multi mode the event's item is a child of the tree component, so the
					// component is found through its parent, and its node through its user object.
					Component comp = (Component)obj;
					XeTreeComponentInterface curComp = (XeTreeComponentInterface)comp.getParent();
					DefaultMutableTreeNode tn = (DefaultMutableTreeNode) renderer.getNodeHash().get(curComp.getUserObject());
					// Propagation happens only when branches can be selected: a branch pushes its
					// state down to its children, and a leaf updates its ancestors' counts.
					if( getCanSelectBranches() ) {
						if( curComp instanceof XeTreeBranchCheckbox ) {
							tellChildrenWasStateChanged(tn, true);
						}else{
							tellParentWasStateChanged(tn, true);
						}
					}
				}
			}
			else if( state == ItemEvent.DESELECTED ) {
				// Deselection in radio and single modes needs no further work, since it only
				// follows another component's selection.
				if( getTreeMode() == TREE_MODE_RADIOSEL || getTreeMode() == TREE_MODE_SINGLESEL ) {
					
				}else{
					Component comp = (Component)obj;
					XeTreeComponentInterface curComp = (XeTreeComponentInterface)comp.getParent();
					DefaultMutableTreeNode tn = (DefaultMutableTreeNode) renderer.getNodeHash().get(curComp.getUserObject());
					if( getCanSelectBranches() ) {
						if( curComp instanceof XeTreeBranchCheckbox ) {
							tellChildrenWasStateChanged(tn, false);
						}else{
							tellParentWasStateChanged(tn, false);
						}
					}
				}
			}
		}

	}
	
}
