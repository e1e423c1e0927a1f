package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.core.automation.XMLConstruction;
import com.hp.mx.startup.InsightXE;
import com.hp.mx.utilities.DebugOutput;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.Point;
import java.awt.PrintJob;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.EventObject;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class DevEnvironment
	extends ToolTipFrame
{

	/**
	 * main class begins here  
	 */
	public static void main(String[] args) {
		// Debug output is set up before the platform starts so that startup messages go to it.
		DebugOutput.initializeServerSideDebugs("coneditor");

		//////////////////////////////////////////////////////////////////////////
		//	Start the platform before opening the editor.
		InsightXE.startUp(args);
		// The editor is started with shouldClose true, so closing its window ends the process.
		new DevEnvironment(true);
		//
		//////////////////////////////////////////////////////////////////////////
	}
	//////////////////////////////////////////////////////////////////////////////
	// JSplitPane is the container for the tabs...
	// It divides...
	//
	javax.swing.JSplitPane splitPanel1 = new JSplitPane();
	Container panel3 = new JPanel();
	Container panel4 = new JPanel();
	javax.swing.JSplitPane splitPanel2 = new JSplitPane();
	javax.swing.JTree treeControl1 = new JTree();
	//
	//////////////////////////////////////////////////////////////////////////////
	
	mainMenu ourMenu;
	boolean shouldClose = true;

	private MyToolBarPanel tbar;
	private ToolTipPanel ttPan = new ToolTipPanel();
	private AContainer topPanel = new AContainer();
	private WorkPanel workPan;
	private ConstructionProperties properties;
	private MyScrollPane workPanScroller;
	private WindowMonitor winHandle = new WindowMonitor();
	
	public CstrListPanel2 constructionList;
	public static DevEnvironment devPanel;
	
	/**
		Set while a bean is being dragged from the component tree.
	*/
	boolean beanDrag = false;
	
	Object dragItem;
	
	/**
		Back buffer used while painting double-buffered.
	*/
	Image offscreen;
	boolean doBuffer = true;
	
	
	DevEnvironment topFrame;
	MsgArea messageArea = new MsgArea();
	ComponentList beanList;
	ConstructionList myCsList;
	
	/**
	 * devPanel is set before jbInit because DragHandler2, created inside jbInit, copies devPanel
	 * into its mp field when it is built.
	 */
	public DevEnvironment(boolean shouldClose) {
		super("Management Automation Development Environment");
		
		devPanel = this;
		jbInit();
		setSize(900, 700);
		setVisible(true);
		topFrame = this;
		this.shouldClose = shouldClose;
		new WindowCloser(this, shouldClose);
	}

	/**
	 * Closing the window, choosing Quit and the WindowCloser all end here. When the frame was
	 * built with shouldClose true, which is how main builds it, the whole JVM exits with status 1
	 * after printing a stack trace.
	 */
	public void dispose() {
		this.removeAll();
		setVisible(false);
		// myCsList and workPanScroller are created in jbInit, so dispose must not run before the
		// constructor has called it.
		myCsList.destroy();
		workPanScroller.dispose();
		super.dispose();
		
		if (shouldClose) {
			Thread.dumpStack();
			System.exit(1);
		}
	}
	
	public void jbInit() {
		setBackground(Color.lightGray);
		myCsList = new ConstructionList();
		beanList = new ComponentList();
		ourMenu = new mainMenu();
		
		setMenuBar(ourMenu.getMenuBar());
		tbar = new MyToolBarPanel();

		// The component tree is read-only; beans are dragged from it onto the work panel by
		// DragHandler2.
		treeControl1.setModel(beanList.getComponentTree());
		treeControl1.setEditable(false);
		treeControl1.setDoubleBuffered(false);

		Dimension d = treeControl1.getPreferredSize();
		d.height = 250;

		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.setPreferredSize(d);
		treePanel.add(new JScrollPane(treeControl1));

		DragHandler2 dragHandler = new DragHandler2();
		treeControl1.addMouseMotionListener(dragHandler);
		treeControl1.addMouseListener(dragHandler);

		setLayout(new BorderLayout());

		topPanel.setLayout(new BorderLayout());
		topPanel.add("North", tbar);

		ttPan.setLayout(new BorderLayout());
		// 
		// ************** CONSTRUCTION PROPERTIES SET-UP ****************** //
		//
		workPan = new WorkPanel(this, beanList);
		properties = new ConstructionProperties();
		workPanScroller = new MyScrollPane(workPan, this);
		workPan.setScroller(workPanScroller);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Construction", workPanScroller);
		tabs.addTab("Properties", properties);
		//
		// ************** CONSTRUCTION PROPERTIES SET-UP ****************** //

		constructionList = new CstrListPanel2();
		splitPanel2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPanel2.setTopComponent(constructionList);
		splitPanel2.setBottomComponent(treePanel);
		// Both split panes start with a 250 pixel divider, which matches the 250 pixel preferred
		// height of the tree panel.
		splitPanel2.setDividerLocation(250);
		panel3.setLayout(new BorderLayout());
		panel3.add("Center", splitPanel2);

		splitPanel1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPanel1.setRightComponent(tabs);
		splitPanel1.setLeftComponent(panel3);
		splitPanel1.setDividerLocation(250);
		add("North", topPanel);
		
		JPanel w = new JPanel();
		w.setLayout(new BorderLayout());
		w.add("Center", splitPanel1);
		add("Center", w);

		add("South", messageArea); 
		
		addWindowListener(winHandle);
		
		// picdir is built but not read. The icons below are loaded through getResource relative to
		// this class.
		String picdir =
			new StringBuffer().append(System.getProperty("user.dir")).append("/com/hp/mx/devtool/automation/developmentenvironment/images").toString();
		ImageIcon imageIcon;
		// If any icon is missing, the exception here skips createToolBarButtons, and the frame
		// opens with an empty toolbar.
		try {
			Class c = this.getClass();
			imageIcon = new ImageIcon(c.getResource("pic1.gif"));
			Image newImage = imageIcon.getImage();
			imageIcon = new ImageIcon(c.getResource("pic2.gif"));
			Image openImage = imageIcon.getImage();
			imageIcon = new ImageIcon(c.getResource("pic3.gif"));
			Image saveImage = imageIcon.getImage();
			imageIcon = new ImageIcon(c.getResource("pic4.gif"));
			Image spareImage = imageIcon.getImage();
			imageIcon = new ImageIcon(c.getResource("pic5.gif"));
			Image overViewImage = imageIcon.getImage();
			imageIcon = new ImageIcon(c.getResource("pic6.gif"));
			Image propConImage = imageIcon.getImage(); //shows property connections
			imageIcon = new ImageIcon(c.getResource("pic7.gif"));
			Image compConImage = imageIcon.getImage(); //shows component connections
			imageIcon = new ImageIcon(c.getResource("printer.gif"));
			Image printerImage = imageIcon.getImage();
			imageIcon = new ImageIcon(c.getResource("printer.gif"));
			Image printAllImage = imageIcon.getImage();
			imageIcon = new ImageIcon(c.getResource("pic9.gif"));
			Image addImage = imageIcon.getImage();
			createToolBarButtons(
				newImage,
				openImage,
				saveImage,
				spareImage,
				overViewImage,
				propConImage,
				compConImage,
				printerImage,
				printAllImage,
				addImage);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}


	public void createToolBarButtons(
		Image newImage,
		Image openImage,
		Image saveImage,
		Image spareImage,
		Image overViewImage,
		Image propConImage, //shows property connections
		Image compConImage, //shows component connections
		Image printerImage,
		Image printAllImage,
		Image addImage)
		{ 

		MB newConstrBut = new MB(newImage, newImage, false, "New Construction");
		MB opConstrBut = new MB(openImage, openImage, false, "Open Construction");
		MB saveConstrBut = new MB(saveImage, saveImage, false, "Save/Build Constructions");
		MB propViewBut = new MB(overViewImage, overViewImage, true, "Over View");
		// The two connection buttons are toggles. MouseMon reads isUp() to decide whether to hide
		// or show the matching connection layer.
		MB propConBut = new MB(propConImage, propConImage, true, "View property connections", false);
		MB compConBut = new MB(compConImage, compConImage, true, "View component connections", false);
		MB printerBut = new MB(printerImage, printerImage, false, "Print");
		MB printAllBut = new MB(printAllImage, printAllImage, false, "Print All");
		MB incrHorBut = new MB(addImage, addImage, false, "Add Column In WorkArea");
		MB incrVertBut = new MB(addImage, addImage, false, "Add Row In WorkArea");

		tbar.addComponent(newConstrBut);
		tbar.addComponent(opConstrBut);
		tbar.addComponent(saveConstrBut);
		tbar.addSpace();
		tbar.addSpace();
		tbar.addComponent(printerBut);
		tbar.addComponent(printAllBut);
		tbar.addSpace();
		tbar.addSpace();
		tbar.addComponent(propConBut);
		tbar.addComponent(compConBut);
		tbar.addComponent(propViewBut);
		tbar.addSpace();
		tbar.addSpace();
		tbar.addComponent(incrHorBut);
		tbar.addComponent(incrVertBut);

		tbar.invalidate();
		tbar.validate();
		topPanel.invalidate();
		topPanel.validate();
	}
	public void printAllConstructions() {
		messageArea.printString(1, "Printing...");
		WorkPanel.setIsPrinting(true);
		// Printing runs on its own thread so the print dialog does not block the event thread. The
		// isPrinting flag stays set until that thread finishes.
		new Thread(new printAllThread(), "print").start();

	}
	/**
	 * This prints one page per construction. Each construction is made active in the work panel
	 * and the properties tab before its page is drawn, so the last one printed stays active
	 * afterward.
	 */
	class printAllThread implements Runnable {
		public void run() {

			PrintJob pj = getToolkit().getPrintJob(topFrame, "Print ", null);
			ConstructionList allC = ConstructionList.constructions;
			Enumeration ce = allC.EnumerateConstructions();
			while (ce.hasMoreElements()) {

				XMLConstruction UICon = (XMLConstruction) ce.nextElement();
				workPan.setActiveConstruction(UICon);
				properties.setActiveConstruction(UICon);
				workPan.validateChildren();
				invalidate();
				repaint();
				workPan.invalidate();
				workPan.repaint();
				workPan.validateChildren();

				// If the print dialog was cancelled, pj is null: the loop still switches through
				// every construction but prints nothing.
				if (pj != null) {
					Graphics pg = pj.getGraphics();
					Font smallerFont = new Font("TimesRoman", Font.BOLD, 12);
					pg.setFont(smallerFont);
					XMLConstruction curCon = workPan.getActiveConstruction();
					String cName = curCon.getConstructionName();
					// The two translates place the title 30 pixels in from the page corner, and
					// the work panel 26 pixels right and 56 pixels down from it.
					pg.translate(15, 15);
					pg.setColor(Color.black);
					
					pg.drawString(cName, 15, 15);
					pg.translate(11, 41);
					if (pg != null) {
						workPan.printAll(pg);
						pg.dispose();
					}
				}

			}

			if (pj != null) {
				pj.end();
			}
			WorkPanel.setIsPrinting(false);
			//
			// Toggle the work panel view twice to lay the components out again.
			//
			workPan.changeView();
			workPan.changeView();
			workPan.repaint();
			messageArea.printString(1, "Done printing");
			messageArea.clear();
			workPan.validateChildren();
			invalidate();
			repaint();
			workPan.invalidate();
			workPan.repaint();
		}

	}
	/**
	 * The layout is refreshed before the thread starts so the panel is drawn in its printing
	 * state.
	 */
	public void printWorkPan() {
		messageArea.printString(1, "Printing...");
		WorkPanel.setIsPrinting(true);
		workPan.validateChildren();
		invalidate();
		repaint();
		workPan.invalidate();
		workPan.repaint();
		workPan.validateChildren();
		
		new Thread(new printerThread(), "print").start();
	}
	class printerThread implements Runnable {
		public void run() {
			PrintJob pj = getToolkit().getPrintJob(topFrame, "Print ", null);
			
			if (pj != null) {
				Graphics pg = pj.getGraphics();
				Font smallerFont = new Font("TimesRoman", Font.BOLD, 12);
				pg.setFont(smallerFont);
				pg.setColor(Color.black);
				XMLConstruction curCon = workPan.getActiveConstruction();
				String cName = curCon.getConstructionName();

				pg.translate(15, 15);
				pg.setColor(Color.black);

				pg.drawString(cName, 15, 15);
				pg.translate(11, 41);
				if (pg != null) {
					workPan.printAll(pg);
					pg.dispose();
				}
				pj.end();
			}

			WorkPanel.setIsPrinting(false);
			//
			// Toggle the work panel view twice to lay the components out again.
			//
			workPan.changeView();
			workPan.changeView();
			workPan.repaint();

			messageArea.printString(1, "Done printing");
			messageArea.clear();
			workPan.validateChildren();
			invalidate();
			repaint();
			workPan.invalidate();
			workPan.repaint();
		}
	}
	// Drops the back buffer so the next paint creates one at the current size.
	public void invalidate()
		{
		super.invalidate();
		offscreen = null;
	}
	public boolean getDoBuffer()
		{
		return doBuffer;
	}
	public void setDoBuffer(boolean db) {
		doBuffer = db;
	}
	/**
	 * When buffering, the background clear that update would normally do is skipped, because the
	 * whole back buffer is copied over the screen anyway, which avoids flicker.
	 */
	public void update(Graphics g) {
		if (doBuffer)
			paint(g);
		else
			super.update(g);
	}
	public void paint(Graphics g) {
		if (doBuffer) {
			if (offscreen == null)
			{
			// The back buffer is created lazily at the frame's size and kept until the next
			// invalidate.
			offscreen = createImage(getSize().width, getSize().height);
			}
			Graphics og = offscreen.getGraphics();
			og.setClip(0, 0, getSize().width, getSize().height);
			super.paint(og);
			if (offscreen != null)
				{
				g.drawImage(offscreen, 0, 0, null);
			}
			og.dispose();
		} else
			super.paint(g);

	}
	class DragHandler2 extends MouseAdapter implements MouseMotionListener
		{
		DevEnvironment mp = devPanel;
		int oldX;
		int oldY;
		AutomationComponent ac = null;
		
		
		/**
			A flag that indicates whether we've already done the cursor change or not.
			We do this so a bunch of cursor changes don't get stacked up in the mouseDragged()
			portion of the operation.  We set it false in the mouse released so that we can be 
			guaranteed of putting the drag cursors up in mouseDragged.  Reset in mousePressed.
		*/	
		boolean switchedCursors = false;

		public void mousePressed(MouseEvent me)
			{
			// A drag already in progress is not restarted by a second press.
			if (beanDrag) {
				return;
				}
			// Double buffering is turned off for the whole drag so the frame paints directly while
			// the cursor changes, and it is turned back on at release. A press outside any node,
			// or on a node with no component, still leaves it off until the next drag that starts
			// on a component ends.
			doBuffer = false;
			ac = null;

			//get the object under the mouse
			Object go;
			TreePath selPath = treeControl1.getPathForLocation(me.getX(), me.getY());
			
			if (selPath == null)
				{
				beanDrag = false;
				return;
			}
			
			go = ((DefaultMutableTreeNode) selPath.getLastPathComponent()).getUserObject();
			if (go instanceof ComponentList.treeNode)
				{
				ac = ((ComponentList.treeNode) go).getComponent();
			}
			
			if (ac == null)
				return;
			
			beanDrag = true;
			switchedCursors = false;
		
		}
		public void mouseReleased(MouseEvent me)
			{
			if (!beanDrag) {
				return; 
				}
			doBuffer = true;
			////////////////////////////////////////////
			// let's recursively search for the scroller...
			// 
			Component comp;
			comp = mp;
			Point mousePt = new Point(me.getX(), me.getY());
			Component lastComp = comp;
			// This walks down from the frame, one child at a time, to the component under the drop
			// point, and stops at the first MyScrollPane. getComponentAt returns the same
			// component once it has no deeper child, so the loop ends there, and then no bean is
			// added.
			while (!(comp instanceof MyScrollPane))
				{
				Point pt = SwingUtilities.convertPoint(treeControl1, mousePt, comp);
				comp = comp.getComponentAt(pt);
				if (comp == lastComp) break;
				lastComp = comp;
			}
			
			if (comp instanceof MyScrollPane)
				{
				//
				//	Convert the event from the tree's coordinates
				//	to the scroller's coordinates.
				//
				MouseEvent relMyScroll;
				relMyScroll = SwingUtilities.convertMouseEvent(treeControl1, me, comp);
				
				// take in to account any offset we may have caused by the scroll position...
				//
				Point childPoint = workPanScroller.getScrollPosition();
				int wX = relMyScroll.getX() + childPoint.x;
				int wY = relMyScroll.getY() + childPoint.y;
				
				workPan.addBean(wX, wY, ac);
			}
			
			// cleanup code...
			beanDrag = false;

			Cursor c = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
			switchCursor(mp, c);
			mp.setCursor(c);
			switchedCursors = false;
			
			dragItem = null;
			repaint();
		}
		/** 
		 *	Sets the cursor for all the frame content to the same cursor
		 */
		void switchCursor(Container cont, Cursor c)
			{
			Component[] all = cont.getComponents();
			for (int i = 0; i < all.length; i++)
				{
				all[i].setCursor(c);
				if (all[i] instanceof Container)
					{
					switchCursor((Container) all[i], c);
				}
			}

		}
		public void mouseDragged(MouseEvent me)
			{
			if (beanDrag)
				{
				// The cursor is set on every component once per drag. Further drag events are
				// ignored until the release resets the flag.
				if (!switchedCursors)
					{
					// set the cursor to something better
					Cursor c = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
					switchCursor(mp, c);
					mp.setCursor(c);
					switchedCursors = true;
				}
			}
		}
		public void mouseMoved(MouseEvent me) {
		}
	}
	class WindowMonitor extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			dispose();
		}
	}
	/**
		This class is an extension to the ToolBarPanel to hook the
			button being clicked on to the action that should happen.  It is 
			essentially the guts of	what this panel does.
	*/
	class MyToolBarPanel extends ToolBarPanel
	{
		/**
		 * One MouseMon is shared by every toolbar button, so its click counter and pressed flag
		 * are shared across buttons too.
		 */
		MouseMon actList = new MouseMon();
		
		public MyToolBarPanel() {
			super();
		}
		public void addComponent(Component component, int verticalOffset, int width, int height)
		{
			super.addComponent(component, verticalOffset, width, height);
			component.addMouseListener(actList);
		}
		public void addComponent(Component component) {
			super.addComponent(component);
			component.addMouseListener(actList);
		}
	class MouseMon extends MouseAdapter
	{
		int myClickCount = 0;
		boolean thisComponent = false;
		
		public void mousePressed(MouseEvent mE)
		{
			thisComponent = true;
		}
		
		public void mouseReleased(MouseEvent mE)
		{
		// Only every other release runs an action: the counter goes 0 to 1 on a release that acts,
		// then 1 to 2 on the next release, which is skipped and resets it to 0. So two quick
		// clicks on one button act once.
		if (myClickCount == 0)
			{
			myClickCount ++;
			
			MB button = (MB) mE.getComponent();
			int x = mE.getX();
			int y = mE.getY();
			Dimension buttonSize = button.getPreferredSize();
			
			// if the mouse is on the button...
			if (    (thisComponent)
					&&
					(x >= 0) && (y >= 0)
					&& (x <= buttonSize.width) && (y <= buttonSize.height)   	)
					{
				 	String tip = button.getTip();
					// Actions are picked by the tooltip text, so each string here must match the
					// tip given to its button in createToolBarButtons exactly.
					if (tip.equals("View property connections"))
						{
						if (button.isUp())
							{
							messageArea.printString(1, "Hiding property connections...");
							workPan.tpProp.setVisible(false);
							messageArea.clear();
							}
						else {
							messageArea.printString(1, "Showing property connections...");
							workPan.tpProp.setVisible(true);
							messageArea.clear();
							}
						} // end View Property Connection
						
					else if (tip.equals("View component connections"))
						{
						if (button.isUp())
							{
							messageArea.printString(1, "Hiding component connections...");
							workPan.tp.setVisible(false);
							messageArea.clear();
							}
						else {
							messageArea.printString(1, "Showing component connections...");
							workPan.tp.setVisible(true);
							messageArea.clear();
							}
					}
					else if (tip.equals("Print"))
						{
						printWorkPan();
					}
					else if (tip.equals("Print All"))
						{
						printAllConstructions();
					}
					else if (tip.equals("New Construction"))
						{
						messageArea.printString(1, "Creating new construction...");
						constructionList.newConstruction();
						}
					else if (tip.equals("Open Construction"))
						{
						messageArea.printString(1, "Opening Construction...");
						}
					else if (tip.equals("Save/Build Constructions"))
						{
						messageArea.printString(1, "Saving/Building constructions...");
						ConstructionList.constructions.saveConstruction();
						messageArea.clear();
						}
					else if (tip.equals("Add Column In WorkArea"))
						{
						messageArea.printString(1, "Adding column...");
						workPan.incrSize(1);
						workPanScroller.invalidate();
						workPanScroller.validate();
						workPanScroller.manageScrollBars();
						messageArea.clear();
						}
					else if (tip.equals("Add Row In WorkArea"))
						{
						messageArea.printString(1, "Adding row...");
						workPan.incrSize(2);
						workPanScroller.invalidate();
						workPanScroller.validate();
						workPanScroller.manageScrollBars();
						messageArea.clear();
						}
					else if (tip.equals("Over View"))
						{
						messageArea.printString(1, "Changing work panel view...");
						workPan.changeView();
						workPanScroller.manageScrollBars();
						messageArea.clear();
					}
					else
					{
						messageArea.printString(1, "Doesn't support action for this button...");
					}
			}
				
			}
			else
			{
			myClickCount ++;
			}
			
			if (myClickCount > 1)
				{
				myClickCount = 0;
			}
			thisComponent = false; 
			}
	}
	}
	class CstrListPanel2 extends JPanel
	{
		JTree treeControl1 = new JTree();

		public CstrListPanel2()
			{
			setLayout(new BorderLayout());
			add(new JScrollPane(treeControl1));

			treeControl1.setEditable(true);
			treeControl1.setDoubleBuffered(false);
			treeControl1.setCellEditor(new CstrCellEditor());
			treeControl1.addTreeSelectionListener(new treeListener());
			ConstructionList.constructions.loadConstruction();
			treeControl1.setModel(ConstructionList.constructions.getConstructions());
			Dimension d = treeControl1.getPreferredSize();
			d.height = 200;
			setPreferredSize(d);
			SelectHandle sh = new SelectHandle();
			treeControl1.addMouseListener(sh);
			treeControl1.addKeyListener(sh);

		}
		/**
		 * If a path deeper than the root is selected, a new construction is added under that
		 * path's first-level group. Otherwise a dialog asks for a new group.
		 */
		public void newConstruction()
			{
			TreePath path = treeControl1.getSelectionPath();
			if (path != null && path.getPathCount() > 1)
				new NameFrame(path);
			else
				new ContainerFrame();
		}
		class treeListener implements TreeSelectionListener
			{
			public void valueChanged(TreeSelectionEvent tse) {
				TreePath lead = tse.getNewLeadSelectionPath();
				treeControl1.setSelectionPath(lead);
			}
		}
		class SelectHandle extends MouseAdapter implements KeyListener
			{
			boolean selected = false;
			public void keyPressed(KeyEvent kE)
				{
				TreePath selPath = treeControl1.getSelectionPath();
				if (selPath == null)
					{
					return;
				}
				Object go = ((DefaultMutableTreeNode) selPath.getLastPathComponent()).getUserObject();
				if (kE.getKeyCode() == KeyEvent.VK_DELETE)
					{
					if (go instanceof XMLConstruction)
						ConstructionList.constructions.deleteConstruction((XMLConstruction) go);
					if (go instanceof ConstructionList.holder)
						{
						ConstructionList.constructions.deleteHolder((ConstructionList.holder) go);
					}
				}
			}
			public void keyReleased(KeyEvent kE) {
			}
			public void keyTyped(KeyEvent kE) {
			}
			
			public void mousePressed(MouseEvent me)
				{
			}
			public void mouseReleased(MouseEvent me)
				{
				TreePath selPath;
				selPath = treeControl1.getPathForLocation(me.getX(), me.getY());
				if (selPath == null)
					{
					return;
				}
				Object go = ((DefaultMutableTreeNode) selPath.getLastPathComponent()).getUserObject();
				if (go instanceof XMLConstruction)
					{
					XMLConstruction UICon = (XMLConstruction) go;
					messageArea.printString(1, "Loading construction...");
					workPan.setActiveConstruction(UICon);
					properties.setActiveConstruction(UICon);
					messageArea.clear();
				}
			}
		}
		class ContainerFrame extends JFrame
			{
			Button b1 = new Button("OK");
			Button b2 = new Button("Cancel");
			TextField nameField = new TextField();
			TextField fileField = new TextField();
			public ContainerFrame()
				{
				setBackground(Color.lightGray);
				getContentPane().setLayout(new BorderLayout());
				fileField.addKeyListener(new retKeyListener());
				b1.addActionListener(new BtnActionListener(this));
				b2.addActionListener(new BtnActionListener(this));

				Panel p = new Panel();
				p.add(b1);
				p.add(b2);
				
				Box b = Box.createVerticalBox();
				b.add(new JLabel("Name"));
				b.add(nameField);
				Dimension d = new Dimension(0, 10);
				b.add(Box.createRigidArea(d));
				b.add(new JLabel("Filename"));
				b.add(fileField);
				getContentPane().add(b, "Center");
				getContentPane().add(p, "South");
				setSize(250, 150);
				setVisible(true);
			}
			public void createList()
				{
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeControl1.getModel().getRoot();
				// The group is appended as the root's last child through the model, so the tree
				// view is told about the insert.
				ConstructionList.holder h = ConstructionList.constructions.newHolder(nameField.getText(), fileField.getText());
				DefaultTreeModel m = (DefaultTreeModel) treeControl1.getModel();
				m.insertNodeInto(new DefaultMutableTreeNode(h), root, root.getChildCount());
				dispose();

			}
			class retKeyListener extends KeyAdapter
				{
				public void keyPressed(KeyEvent ke)
					{
					if (ke.getKeyChar() == '\n')
						{
						createList();
					}
				}
			}

			class BtnActionListener implements ActionListener
				{
				ContainerFrame theFrame;
				public BtnActionListener(ContainerFrame f)
					{
					theFrame = f;
				}
				public void actionPerformed(ActionEvent ae)
					{
					String buttonCommand = ae.getActionCommand();
					if (buttonCommand.equals("OK"))
						createList();
					else
						// picked Cancel
						theFrame.dispose();
				}
			}
		}
		class NameFrame extends Frame
			{
			TextField nameField = new TextField();
			LWLabel l = new LWLabel("Please Enter New Construction Name:");
			Button b1 = new Button("OK");
			Button b2 = new Button("Cancel");
			Panel p = new Panel();
			boolean cancel = false;
			TreePath path;
			ButtonListener butMonitor = new ButtonListener(this);
			
			public NameFrame(TreePath path)
				{
				this.path = path;
				setBackground(Color.lightGray);
				nameField.addKeyListener(new retKeyListener());
				b1.addActionListener(butMonitor);
				b2.addActionListener(butMonitor);
				p.add(b1);
				p.add(b2);
				add("North", l);
				add("Center", nameField);
				add("South", p);
				setSize(250, 105);
				setVisible(true);
			}
			public void createConstruction()
				{
				String name = nameField.getText();
				// An empty name returns without creating anything. The OK button's listener still
				// closes the frame afterward, but Enter leaves it open.
				if (name.equals("")) 
					{
					return;
				}
				// Construction names must be unique; a duplicate shows a warning and keeps the
				// dialog open for another try.
				if (ConstructionList.constructions.Find(name) != null)
					{
					JOptionPane.showMessageDialog(null, "A Construction already exists with that name", "Warning", JOptionPane.WARNING_MESSAGE);
					return;
				}
				DefaultMutableTreeNode gl = null;
				// path always has more than one element here, since newConstruction opens this
				// frame only then, so index 1 exists and is the group under the root.
				if (path.getPathCount() >= 1)
					gl = (DefaultMutableTreeNode) path.getPathComponent(1);
				XMLConstruction newUI = ConstructionList.constructions.CreateConstruction(gl);
				newUI.setConstructionName(name);
				messageArea.clear();
				properties.setActiveConstruction(newUI);
				treeControl1.setSelectionPath(ConstructionList.constructions.getPath(newUI));
				dispose();
			}
			class retKeyListener extends KeyAdapter
				{
				public void keyPressed(KeyEvent ke)
					{
					if (ke.getKeyChar() == '\n')
						{
						createConstruction();
					}
				}
			}
			class ButtonListener implements ActionListener
				{
				NameFrame theFrame;
				public ButtonListener(NameFrame f)
					{
					theFrame = f;
				}
				public void actionPerformed(ActionEvent aE)
					{
					String buttonCommand = aE.getActionCommand();
					if (buttonCommand.equals("OK"))
						{
						// perform the creation
						createConstruction();
						}
					else
						{
						// picked Cancel
						messageArea.printString(1, "Canceled");
						messageArea.clear();
					}
					theFrame.dispose();
				}
			}
		}
	}

	public class CstrCellEditor
		implements TreeCellEditor
		{

		/** Only one event is ever fired up, we create it lazily.
		 */
		protected transient ChangeEvent changeEvent = null;

		/** Event listeners. */
		protected EventListenerList listenerList = new EventListenerList();

		/** Editor component.
		 */
		protected JTextField editorComponent;

		/** An internal class that adds listeners to the editorComponent,
		 *	and forwards events to listeners.
		 */
		protected EditorDelegate myDelegate;

		/** Number of clicks required to start editing 
		 * set to 2 by default 
		 */
		protected int clickCountToStart = 2;

		public CstrCellEditor() {
			super();
			editorComponent = new JTextField();

			myDelegate = new EditorDelegate();
			editorComponent.addActionListener(myDelegate);
		}

		/** Sets the number of clicks required to start editing.
		 * @param count Number of click required to start editing, default is 2.
		 */
		public void setClickCountToStart(int count) {
			clickCountToStart = count;
		}

		/** Returns the edited value, as committed by the delegate.
		 * @return The value of the edited cell.
		 */
		public Object getCellEditorValue() {
			return myDelegate.getCellEditorValue();
		}

		/** Returns the number of clicks required to start editing. 
		 * @return The number of clicks required to start editing.
		 */
		public int getClickCountToStart() {
			return clickCountToStart;
		}

		/** From the <code>CellEditor</code> interface, returns true.
		 *  If <code>anEvent</code> is a <code>MouseEvent</code>, it only
		 *  returns true if the <code>clickCountToStart</code> have already 
		 *  been met.
		 *  @return true if cell is ready for editing
		 */
		public boolean isCellEditable(EventObject anEvent) {
			// Mouse events need clickCountToStart clicks, 2 by default. Any other event, including
			// null, is passed on to the delegate.
			if (anEvent instanceof MouseEvent && ((MouseEvent) anEvent).getClickCount() < clickCountToStart)
				return false;
			return myDelegate.isCellEditable(anEvent);
		}

		/** From the <code>CellEditor</code> interface, asks the delegate
		 * 	if this cell can be selected with the <code>anEvent</code>.
		 *	If <code>anEvent</code> is a <code>MouseEvent</code>, and if
		 * 	isCellEditable() returns true, this causes the delegate to
		 *	start editing.
		 */
		public boolean shouldSelectCell(EventObject anEvent) {
			boolean retValue = true;
			if (isCellEditable(anEvent)) {
				// The cast is safe here only because a non-mouse event never reaches this test. It
				// requires anEvent to be null or a MouseEvent; any other event type throws.
				if (anEvent == null || ((MouseEvent) anEvent).getClickCount() >= clickCountToStart)
					retValue = myDelegate.startCellEditing(anEvent);
			}
			return retValue;
		}

		/** From the CellEditor interface, this calls the delegates
		 *	<code>stopCellEditing()</code> method
		 *  @return true if cell editing has been stopped
		 */
		public boolean stopCellEditing() {
			boolean stopped = myDelegate.stopCellEditing();
			if (stopped) {
				fireEditingStopped();
			}
			return stopped;
		}

		/** From the CellEditor interface, this calls the delegates
		 *	<code>cancelCellEditing()</code> method
		 */
		public void cancelCellEditing() {
			myDelegate.cancelCellEditing();
			fireEditingCanceled();
		}

		/** A mapping to the CellEditorListener interface.
		 * Adds the listener to the event delegate.
		 */
		public void addCellEditorListener(CellEditorListener l) {
			listenerList.add(CellEditorListener.class, l);
		}

		/** A mapping to the CellEditorListener interface.
		 * Removes the listener to the event delegate.
		 */
		public void removeCellEditorListener(CellEditorListener l) {
			listenerList.remove(CellEditorListener.class, l);
		}

		/** Subclasses can override to get notice of the end of an editing session.
		 */
		protected void fireEditingStopped() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == CellEditorListener.class) {
					if (changeEvent == null)
						changeEvent = new ChangeEvent(this);
					((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
				}
			}
		}

		/** Subclasses can override to get notice of the cancel of editing.
		 */
		protected void fireEditingCanceled() {
			// Guaranteed to return a non-null array
			Object[] listeners = listenerList.getListenerList();
			// Process the listeners last to first, notifying
			// those that are interested in this event
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[i] == CellEditorListener.class) {
					if (changeEvent == null)
						changeEvent = new ChangeEvent(this);
					((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
				}
			}
		}

		//
		//  Implementing the TreeCellEditor Interface
		//

		/** Implements the <code>TreeCellEditor</code> interface. */
		public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {

			if (value instanceof DefaultMutableTreeNode) {
				myDelegate.setValue(((DefaultMutableTreeNode) value).getUserObject());
			}
			return editorComponent;
		}

		//
		//  Protected EditorDelegate class
		//

		/** The protected <code>EditorDelegate</code> class.
		 */
		protected class EditorDelegate implements ActionListener, ItemListener {

			/** The value of this cell. */
			protected Object value;

			/** Sets the value of this cell and shows it in the editor.
			 * @param x The new value of this cell.
			 */
			public void setValue(Object x) {
				this.value = x;

				if (x != null) {
					editorComponent.setText(x.toString());
				} else {
					editorComponent.setText("");
				}
			}

			/** Starts editing; requests the focus for the editor
			 *  when no event is given.
			 *  @return true
			 *  @see #setClickCountToStart
			 *  @see #shouldSelectCell
			 */
			public boolean startCellEditing(EventObject event) {
				if (event == null) {
					editorComponent.requestFocus();
				}
				return true;
			}

			/** Any event may start editing once the click count is met.
			 *  @return true
			 */
			public boolean isCellEditable(EventObject anEvent) {
				return true;
			}

			/** Stops editing
			 *  @return true
			 */
			public boolean stopCellEditing() {
				return true;
			}

			/** Cancels editing; nothing to do here.
			 */
			public void cancelCellEditing() {
			}

			/** When an action is performed, editing is ended.
			 *  @param e The action event.
			 *  @see #stopCellEditing
			 */
			public void actionPerformed(ActionEvent e) {
				// Commit the edit on ActionEvent
				fireEditingStopped();
			}

			/** When an item's state changes, editing is ended.
			 *  @param e The action event.
			 *  @see #stopCellEditing
			 */
			public void itemStateChanged(ItemEvent e) {
				// Commit the edit on State Change
				fireEditingStopped();
			}

			/** Applies the edited text to the cell's value and returns it.
			 * @return The value of this cell.
			 */
			public Object getCellEditorValue() {
				// The edited text is written into the node's object. A construction keeps its old
				// name if the new one already belongs to some construction, including itself.
				String x = editorComponent.getText();
				if (value instanceof ConstructionList.holder) {
					ConstructionList.holder h = (ConstructionList.holder) value;
					h.name = x;
				} else if (value instanceof XMLConstruction) {
					XMLConstruction c = (XMLConstruction) value;
					//  Let's check to make sure that no other construction
					//		has this name

					if (ConstructionList.constructions.Find(x) != null) {
						return value;
					}

					c.setConstructionName(x);
				}

				return value;
			}
		} // End of class EditorDelegate

	}

	class mainMenu
	{
		private MenuBar mbar = new MenuBar(); 		//this is the menu bar
		private Menu fileMenu = new Menu("File", false);
		private MenuItem newConstr = new MenuItem("New Construction...");		
		private MenuItem quitItem = new MenuItem("Quit");
		private MenuItem openItem = new MenuItem("Open Construction...");
		private MenuItem saveItem = new MenuItem("Save/Build Constructions");
		private MenuItem printItem = new MenuItem("Print");
		
		
		private Menu editMenu = new Menu("Edit", false);
		private MenuItem markItem = new MenuItem("Mark for printing...");
		
		
		private Menu insertMenu = new Menu("Insert", false);
		private MenuItem getBComp	= new MenuItem("Get Bean Components");

		private PrintMonitor printHandle = new PrintMonitor();
		private OpenMonitor openHandle = new OpenMonitor();
		private SaveMonitor saveHandle = new SaveMonitor();
		private MarkMonitor markHandle = new MarkMonitor();
		private QuitMonitor quitHandle = new QuitMonitor();
		private NewMonitor	newHandle = new NewMonitor();
		
		public mainMenu()
		{
			fileMenu.add(newConstr);
			fileMenu.add(openItem);
			fileMenu.addSeparator();
			fileMenu.add(saveItem);
			fileMenu.addSeparator();
			fileMenu.add(printItem);
			fileMenu.addSeparator();
			fileMenu.add(quitItem);
			
			
			editMenu.add(markItem);
			
			
			insertMenu.add(getBComp);
			// This item has no listener, so choosing it does nothing.
			insertMenu.add("Do whatever...");
			
			mbar.add(fileMenu);
			mbar.add(editMenu);
			mbar.add(insertMenu);

			quitItem.addActionListener(quitHandle);
			newConstr.addActionListener(newHandle);
			printItem.addActionListener(printHandle);
			openItem.addActionListener(openHandle);
			saveItem.addActionListener(saveHandle);
			markItem.addActionListener(markHandle);
		}
		public MenuBar getMenuBar() { return mbar; }
		
		class NewMonitor implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				constructionList.newConstruction();
			}
		}
		class QuitMonitor implements ActionListener
		{
			public void actionPerformed(ActionEvent e)
			{
				DevEnvironment.this.dispose();
			}
		}
		class PrintMonitor implements ActionListener
		{
			public void actionPerformed(ActionEvent aE)
			{
				printWorkPan();
			}
		}
		
		class OpenMonitor implements ActionListener
		{
			public void actionPerformed(ActionEvent aE)
			{
				messageArea.printString(1, "Opening Construction...");
			}
		}
		
		class SaveMonitor implements ActionListener
		{
			public void actionPerformed(ActionEvent aE)
			{
				messageArea.printString(1, "Saving/Building constructions...");
				ConstructionList.constructions.saveConstruction();
				messageArea.clear();
			}
		}
		class MarkMonitor implements ActionListener
		{
			public void actionPerformed(ActionEvent aE)
			{
				messageArea.printString(1, "Marking area for printing...");
			}
		}
	}
}
