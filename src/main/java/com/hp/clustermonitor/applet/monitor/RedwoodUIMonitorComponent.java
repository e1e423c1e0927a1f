/*
 * Shows a vertical split pane with a status tree of clusters, their CMX entries, nodes and node
 * CMX entries on top, and an alert list below. Network responses come in through eventOccurred,
 * which drives startup in order: the initialize response triggers setUserName, which requests
 * visited-alert context, the scope profile and scope monitoring. The scope profile response
 * rebuilds the tree and starts the update thread, while monitoring responses are queued in
 * alertQueue. timerTriggered drains that queue under its lock, updates tree statuses on the Swing
 * thread and rebuilds the alert list. Selecting a tree item fills a StaticDataHolder and opens
 * that item's data viewer URL; stop saves the visited alerts as ContextInfo.
 */
package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.cmx.CmxResponse;
import com.hp.clustermonitor.mam.cmxmanager.automation.CmxToUIStatus;
import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterScopeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.NodeProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.UserProfile;
import com.hp.clustermonitor.mam.mammanager.uisupport.ClientNetResponse;
import com.hp.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import com.hp.clustermonitor.mam.mammanager.uisupport.RedwoodUIListener;
import com.hp.clustermonitor.mam.mammanager.uisupport.UINetSupport;
import com.hp.clustermonitor.mam.mammanager.uisupport.VisitedAlert;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Dispatches responses by type in the RedwoodUIListener method eventOccurred. The same instance is
 * passed to every UINetSupport it creates.
 */
public class RedwoodUIMonitorComponent extends JSplitPane implements RedwoodUIListener {

	/**
	 * Log calls in this class use levels 0, 4 and 10 on this subsystem.
	 */
	public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");
	static Locale currentLocale = Locale.getDefault();
	/**
	 * The formatter and its argument array are static, so every instance shares them.
	 * updateAlertListHead, getClusterDetails and getNodeDetails each reset the locale and pattern
	 * before formatting.
	 */
	static MessageFormat formatter = new MessageFormat("");
	static Object[] messageArguments = {null, null, null, null};
	/**
	 * Holds the display labels and message templates. The CMX builders also use it to translate
	 * CMX aliases, so each alias must exist as a key here.
	 */
	static ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.monitor.MonitorText");

    /**
     * Fills the holder through BuildStatusList before calling showDocument, so the holder is
     * already set when the page opens. The page opens in the item's own target frame, and a
     * malformed URL is only logged.
     */
    private void fireDataViewer(RedwoodUITreeItem item) {
		int nChildren = item.getChildCount();
		BuildStatusList(item, nChildren);
		AppletContext ac = app.getAppletContext();
		String urlStr = item.getDataViewerURL();
		String targetFrame = item.getTarget();
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.fireDataViewer try showdocument, URL str = " + urlStr   );
		try {
		    URL dvUrl = new URL(urlStr);
		    ac.showDocument(dvUrl, targetFrame);
		} catch(MalformedURLException mue) {
		    DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.fireDataViewer MalformedURLException: Unable to launch the dataviewer." ); 
		}
	}

    /**
     * Per-component holder that receives the status data for the item whose viewer is being
     * opened; it is separate from app.sdh, which receives the tree in jbInit.
     */
    private StaticDataHolder sdh = new StaticDataHolder();
	/**
	 * Builds a list of the item followed by its direct children, so a cluster with two CMX entries
	 * and three nodes gives six entries. It then picks the info text and device name by level:
	 * cluster when both the CMX and node names are null, node when only the CMX name is null,
	 * otherwise the parent's values.
	 */
	private void BuildStatusList(RedwoodUITreeItem item, int nChildren) {
       sdh.setUserName(userName);
       sdh.setScopeID(scopeID);
	   if (statusList!=null){
		  statusList.removeAllElements();   
		  statusList=null;   
	   }
       // A new Vector is made on every call, so each viewer launch gets its own list object.
       statusList = new Vector();
	   statusList.addElement(item);
       for (int i=0; i<nChildren; i++){
		  statusList.addElement((RedwoodUITreeItem)item.getChildAt(i));
       }
       sdh.setStatusList(statusList);
       sdh.setHtmlStr(item.getDataViewerURL());
       sdh.setUINetSupport(uiresp);
       // Asks the tree control for the CMX list that belongs to this item.
       sdh.setCmxList(tree.getCMXList(item));

	   // cluster level, then add some data cluster items
	   if ((item.getCmxName()==null)&&(item.getnodeName()==null)){
	   	  sdh.setInfoStr(item.getInfoStr());
	   	  sdh.setDeviceName(item.getClusterName());
	   } else
	   	 // node level, then add some data of node
	   	 if ((item.getCmxName()==null)&&(item.getnodeName()!=null)){
	   	    sdh.setInfoStr(item.getInfoStr());
	   	  	sdh.setDeviceName(item.getnodeName());
	   	} else {
					//cmx level, add data of its parent, that is node
					RedwoodUITreeItem parent = (RedwoodUITreeItem)item.getParent();
	   	  				sdh.setInfoStr(parent.getInfoStr());
	   	  				sdh.setDeviceName(parent.getnodeName());
		   	}

	}


	// GUI components and view data
    RedwoodUIMonitorApplet app;
	/**
	 * Network helper created in setEvents. stop uses it to stop the session, and
	 * prepareAndSaveContextInfo uses it to send the save request.
	 */
	UINetSupport uiresp;
	/**
	 * Passes the current response to the Runnable in timerTriggered, because the anonymous class
	 * cannot read the loop variable. The field is written just before invokeAndWait, which blocks
	 * until run has finished.
	 */
	private ClientNetResponse ecresp = null;
	/**
	 * Visited alerts loaded from the server, or null until the visited-info response arrives.
	 * While it is null, every non-normal alert goes to showRecentAlertDialog.
	 */
	ContextInfo cntxtInfo;
	/**
	 * When set, buildTree builds only the matching cluster, and queued responses that fail
	 * isQualified are skipped.
	 */
	ClusterViewFilter cvFilter;	
	AlertDialog altDlg;

	Dimension minimumSize = new Dimension(100, 100);
	Dimension treeMinimumSize = new Dimension(100, 250);

	// Data
	RedwoodUITreeItem clusterItem = null;
	RedwoodUITreeItem top = null;
	RedwoodUITreeItem nodeItem = null;
	RedwoodUITreeItem clustercmxItem = null;
	RedwoodUITreeItem nodecmxItem = null;
	static final String TOPSTR = formLabels.getString("ClusView");
	Vector treeVector;
	/**
	 * False until the first scope-profile build finishes. timerTriggered polls until it is true,
	 * and alert-list mouse moves are ignored before then.
	 */
	boolean bTreeBuilt;	
	
	/**
	 * Queue of STARTSCOPEMONITORRESP responses, filled by eventOccurred and drained by
	 * timerTriggered. Both methods also synchronize on this object, so a dispatch and a drain
	 * never overlap.
	 */
	Vector alertQueue = new Vector();
	
	String viewId, deviceName;
	/**
	 * The node to keep selected after each status update. timerTriggered reads it together with
	 * cvFilter's cluster name, so a filter must be set whenever this is non-null.
	 */
	String nodeFocus = null;
	/**
	 * Cluster name recorded only by the two-argument setFilter; it is used in the reinitialize
	 * URL.
	 */
	String cName = null;
		
	static final Cursor waitCrsr = new Cursor(Cursor.WAIT_CURSOR);
	static final Cursor hndCrsr = new Cursor(Cursor.HAND_CURSOR);
	static final Cursor dfltCrsr = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * Model behind the alert list. Index 0 always holds the title element and alerts start at
	 * index 1, which every counting loop in this class relies on.
	 */
	DefaultListModel listData;
	AlertList alertList;
	AlertListElementProsessor alertProcessor;	
	JScrollPane alertListView;
	boolean bAlertDlgDisplayed = false;
	RedwoodUITreeCtrl tree;
	JScrollPane treeView;
	RedwoodUITreeCellRenderer rcr = new RedwoodUITreeCellRenderer();
	/**
	 * Update thread built with this component. It is started at most once, on the first
	 * scope-profile response.
	 */
	AlertUpdateThread aut = new AlertUpdateThread(this);
	public boolean autStart = false;
	/**
	 * Set by stop so that eventOccurred and timerTriggered return at once from then on.
	 */
	public boolean timerStop = false;
	/**
	 * Static retry state for the scope-profile query, shared by every instance. start never resets
	 * it.
	 */
	static boolean retryProfile = true;
	static int retryProfileCnt = 0;
	/**
	 * Static flag that the constructors clear during jbInit and set only after jbInit succeeds.
	 */
	static boolean init = false; 
	
	MouseListener ml = new MouseAdapter(){
	    public void mouseClicked(MouseEvent e) {
		   // getRowForLocation returns -1 outside any row. Anything below 1 therefore excludes
		   // both empty space and the root row.
		   int tr = tree.getRowForLocation (e.getX(), e.getY());
		   if (tr < 1) {
			 return;
		   }
		   if (e.getClickCount() != 1)	{
		     return;
		   }
		   TreePath tp = tree.getPathForLocation (e.getX(), e.getY());
		   RedwoodUITreeItem item = 
			   (RedwoodUITreeItem)tp.getLastPathComponent();
		   // Acts only when the clicked path is selected by the time the click is reported.
		   if (!tree.isPathSelected(tp))	{
		     return;
		   }
		   // Only cluster-level items, with no CMX and no node name, reopen the viewer on a click.
		   // Other levels open theirs only through a selection change.
		   if ((item.getCmxName()==null) && (item.getnodeName()==null)){
				fireDataViewer(item);
		   	}
	    }
	};
	
	TreeSelectionListener tsl = new TreeSelectionListener(){
			public void valueChanged(TreeSelectionEvent e) {
                // Every selection change, including the programmatic ones in buildTree,
                // investigateAlert, AlertList_mouseClicked and timerTriggered, opens the data
                // viewer for the new lead item.
                TreePath tp = e.getNewLeadSelectionPath();
				RedwoodUITreeItem item = (RedwoodUITreeItem)tp.getLastPathComponent();
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.valueChanged " );
				fireDataViewer(item);
			}
	};
	
	TreeExpansionListener tel = new TreeExpansionListener(){
	    public void treeCollapsed(TreeExpansionEvent e) {
	        TreePath tp = e.getPath();
			RedwoodUITreeItem item = (RedwoodUITreeItem)tp.getLastPathComponent();
			// The root, shown with the TOPSTR text, is kept expanded by expanding it again as soon
			// as it collapses.
			if (item.getDisplayText().equals(TOPSTR)){
				tree.expandPath(tp);
				return;
			}
			// If the collapse hides the selected descendant, the selection moves to the collapsed
			// node, which opens that node's viewer through tsl. With no selection, isDescendant
			// gets null and returns false.
			if (!tree.isPathSelected(tp) && 
				tp.isDescendant(tree.getSelectionPath()))	{
				tree.setSelectionPath(tp);
			}
	    }
	    public void treeExpanded(TreeExpansionEvent event)	{	
	    }
	};
	/**
	 * Taken from the scope profile name in buildTree and passed to the holder in BuildStatusList.
	 */
	private String scopeID;
	private String userName;
	/**
	 * Guards the initialize response so setUserName runs only once per start.
	 */
	private boolean UiInitilised;
	private Vector statusList;
	
	

	
	/**
	 * Builds the UI under a vertical split. Any exception from jbInit is printed, and the static
	 * init flag then stays false.
	 */
	public RedwoodUIMonitorComponent(RedwoodUIMonitorApplet app, String viewIdStr){
		super(JSplitPane.VERTICAL_SPLIT); 
		this.app = app;
		setViewId(viewIdStr);
		bTreeBuilt = false;
		UiInitilised = false;
		cntxtInfo = null;
		cvFilter = null;
		try	{
			init = false;
			jbInit();
			init = true;
		}
		catch(Exception e)	{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds only the UI; no applet reference or view id is assigned here.
	 */
	public RedwoodUIMonitorComponent(){
		try	{
			init = false;
			jbInit();
			init = true;
		}
		catch(Exception e)	{
			e.printStackTrace();
		}
	}

	/**
	 * setEvents opens a new network session and sends the initialize request. UiInitilised is then
	 * cleared so the next initialize response runs setUserName again, and pending monitor
	 * responses are dropped.
	 */
	synchronized public void start() { 
		setEvents();
		try	{
			UiInitilised = false;
			alertQueue.removeAllElements();
		} catch(Exception e) {
   	    	e.printStackTrace();
		}
	}

	/**
	 * Reports the static flag, so the result reflects the most recent jbInit of any instance.
	 */
	public boolean isInitted() {
		return init;
	}

	public void refresh() {
		this.revalidate();
		this.repaint();
	}

	public void setViewId(String viewID)	{
		viewId = viewID;		
	}
	
	public void setFilter(String clusName)	{
		cvFilter = new ClusterViewFilter(clusName);
	}
	
	/**
	 * Unlike the one-argument form, this form also records the cluster name used by
	 * reinitializeClusterMonitor.
	 */
	public void setFilter(String clusName, String NdName)	{
		cvFilter = new ClusterViewFilter(clusName, NdName);
		cName = clusName;
	}
	
	public void setNodeFocus(String nodeName) {
		nodeFocus = nodeName;
	}
	
	/**
	 * timerStop is set first so that incoming responses and timer passes are ignored. Visited
	 * alerts are saved while the network session is still open. If no session was ever opened, a
	 * temporary UINetSupport is created just to be stopped; the local variable shadows the field.
	 */
	synchronized public void stop() { 
		timerStop = true;
		prepareAndSaveContextInfo();
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.stop");
		if(uiresp !=null) uiresp.stop(); else{
			UINetSupport uiresp=new UINetSupport(this);
			uiresp.stop();
		}
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred:Update thread stopped ");
		if(tree!=null){tree.deleteTree();}
		cvFilter = null;
		cntxtInfo = null;
	}
  
	/**
	 * Gathers the visited alerts at index 1 and above into a new ContextInfo and asks the server
	 * to save it. For example, a list of title, visited A and unvisited B saves only A. With only
	 * the title element present it returns early, after the field has already been cleared and
	 * before anything is sent.
	 */
	private void prepareAndSaveContextInfo() {
		cntxtInfo = null;
		ContextInfo cntxt = new ContextInfo();
		int count = listData.size();
		// only list elem w/ index 0 
		if (count<=1) return;
		for (int i=1;i<count;i++){
			VisitedAlert tempVisited = null;
			AlertListElement alert = (AlertListElement)listData.elementAt(i);
			if (!alert.isVisited())	 continue;
			tempVisited = new VisitedAlert(alert.getClusterName(),
										   alert.getNodeName(),
										   alert.getCmxName(),
										   alert.getStatus(),
										   alert.getDateLastChanged());
		   cntxt.addVisitedAlert(tempVisited);
		}
		uiresp.saveVisitedInfoReq(cntxt);
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.prepareAndSaveContextInfo:  called UINetSupport to save  context info");
	}

	private void loadSecurityErrorPage() {
		AppletContext ac = app.getAppletContext();
		URL urlc = app.getCodeBase();
		String s1 = urlc.getProtocol();
		String hostname = urlc.getHost();
		int port = urlc.getPort();

		if(port >= 0)
			hostname = hostname + ":" + port;

		String str1 = new String(s1+
			"://"+
			hostname+
			"/ui/jsp/XeHdr.jsp?PageName=International"+
			"&IncludeBody=cmErrorPage1.jsp&suppressHeader=yes"+
			"&userName="+userName+
			"&deviceName="+deviceName);

		try{  
	    	URL url = new URL(str1);
	    	ac.showDocument(url,"dataviewer");
		}catch(MalformedURLException mue) {
	    	DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer." ); 
		}
	}
	
	/**
	 * Same URL build as the security page but with a different body page and no user parameters.
	 * It also opens in the "dataviewer" frame.
	 */
	private void loadErrorPage() {
	    AppletContext ac = app.getAppletContext();
		URL urlc = app.getCodeBase();
		String s1 = urlc.getProtocol();
		String hostname = urlc.getHost();
		int port = urlc.getPort();

		if(port >= 0)
			hostname = hostname + ":" + port;

		String str1 = new String(s1+
			"://"+
			hostname+
			"/ui/jsp/XeHdr.jsp?PageName=International"+
			"&IncludeBody=cmErrorPage2.jsp&suppressHeader=yes");

		try{  
	    	URL url = new URL(str1);
	    	ac.showDocument(url,"dataviewer");
		}catch(MalformedURLException mue) {
	    	DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the error page." ); 
		}
	}
	 
	/**
	 * Puts the expand and collapse icons from the codebase img folder into UIManager before the
	 * tree is created, so the tree UI picks them up. A malformed URL leaves that icon null.
	 */
	public void jbInit() throws Exception {
	    	ImageIcon treeexp = null;
	    	ImageIcon treecol = null;
		String url = app.getCodeBase().toExternalForm();
		try
		{
			treeexp = new ImageIcon(new URL(url + "img/treeminus.gif"));
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		try
		{
			treecol = new ImageIcon(new URL(url + "img/treeplus.gif"));
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();
		}
		
		UIManager.put("Tree.expandedIcon", treeexp);
		UIManager.put("Tree.collapsedIcon",treecol);


		setForeground(Color.white);
		setBackground(GlobalGUISymbols.RedwoodBkColor);
		// The alert list starts with a single title element showing the Loading text. That element
		// is kept at index 0 by every later rebuild.
		listData = new DefaultListModel();
		GregorianCalendar d = new GregorianCalendar();
		AlertListElement defaultItem = new AlertListElement("", "","", formLabels.getString("AlertList"), DeviceStatusType.UNKNOWN.getStatusNumValue(), d);
		defaultItem.setItemText(formLabels.getString("Loading"));

		listData.removeAllElements();
		listData.addElement(defaultItem);

		alertList = new AlertList(listData);
		alertProcessor	= new AlertListElementProsessor();

		alertList.setFixedCellHeight(18);
		alertList.setCellRenderer(new AlertListCellRenderer());
		alertList.addMouseListener(new AlertList_mouseAdapter(this));
		alertList.addMouseMotionListener(new AlertList_mouseMotionAdapter(this));
		alertListView = new JScrollPane(alertList);
		setBottomComponent(alertListView);
		alertListView.setMinimumSize(minimumSize);
		alertListView.setPreferredSize(new Dimension(100, 100));
		alertListView.setMaximumSize(new Dimension(150, 100));

		// creating the cm tree
		top = new RedwoodUITreeItem(TOPSTR);
    	top.setItem(null, null, null, TOPSTR , -1,null,null);   
		tree = new RedwoodUITreeCtrl(top);
		// Gives the applet's shared holder a reference to the tree.
		app.sdh.setTree(tree);
		tree.setRowHeight(18);
    	treeView = new JScrollPane(tree);

		// Single selection keeps exactly one lead path, which tsl turns into one viewer launch.
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.addTreeSelectionListener(tsl);
		tree.addMouseListener(ml);
		tree.setCellRenderer(rcr);
		tree.addTreeExpansionListener(tel);
		setTopComponent(treeView);

		treeView.setMinimumSize(treeMinimumSize);
		treeView.setPreferredSize(new Dimension(100, 300));
		treeView.setMaximumSize(new Dimension(150, 300));

		setPreferredSize(new Dimension(150, 450));
		setMaximumSize(new Dimension(150, 450));	
		
		// Both views show a wait cursor until the first scope profile is built. eventOccurred
		// resets the tree cursor then.
		alertList.setCursor(waitCrsr);
		String strWait = formLabels.getString("AlertList");
		alertList.setToolTipText(strWait);
		tree.setCursor(waitCrsr);  				

	}

	/**
	 * Opens the session and sends the initialize request. A query update is sent at once only when
	 * the applet carries a cluster name.
	 */
	public void setEvents() {
		uiresp = new UINetSupport(this);
		uiresp.initialize();
		if(app.cName!=null)
			uiresp.sendQueryUpdate(app.cName, app.session, "0", "true", "false");
	} 
	
	// networking support
	void setUserName(ClientNetResponse resp) {
		try	{
			Object info = resp.getData();
			if(info != null) {
				UserProfile userProf = (UserProfile)info; 
				userName = userProf.getName().trim();
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.setUserName:  user name = "+userName 
									+" viewId= "+viewId);					
				uiresp.getVisitedInfoReq();
				uiresp.getScopeProfileQuery(userName, viewId);
				uiresp.startScopeMonitoring(userName);			
			}
		} catch (Exception e) {
  	    	e.printStackTrace();
		}
	}
   
   /**
    * Keeps the visited-alert context and hands it to the alert processor as well. Data of any
    * other type is only logged.
    */
   private void UpdateContextInfo(ClientNetResponse resp) {
		 try {
			//get context info and save it in cntxtInfo
			Object o = resp.getData();
			if(o instanceof ContextInfo) {
			   cntxtInfo  =  (ContextInfo)o;
			   alertProcessor.setContextInfo(cntxtInfo);
			} else 
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.UpdateContextInfo  ClientNetResponse was not ContextInfo");
		 }catch(Exception e) {
		 	   e.printStackTrace();
		 } 
	}
   
	/**
	 * Runs on the Swing thread through invokeAndWait from timerTriggered. It sets the status and
	 * date of the item named by the trimmed cluster, CMX and node names, then sets the propagated
	 * cluster and node statuses, where 0 is logged and the old value kept. It then repaints only
	 * those rows.
	 */
	synchronized public void refreshStatus(ClientNetResponse cresp) 	{
		try 		{
			Object o = cresp.getData();
			if(!(o instanceof CmxToUIStatus))    		{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus  ClientNetResponse was not RedwoodCmxStatus");
				return ;
			}
			CmxToUIStatus rcmxstatus = (CmxToUIStatus)o;
			// instanceof is false for null, so a missing CmxResponse also ends here.
			if (!(rcmxstatus.getCmxResponse() instanceof CmxResponse))    		{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus  ClientNetResponse was not CmxResponse");
				return;
			} // if not valid cmxres
			CmxResponse cmxresponse = rcmxstatus.getCmxResponse();
			String clustername = cmxresponse.getClusterName();
			String nodename = cmxresponse.getNodeName();
			String cmxname  = cmxresponse.getCmxName();
			if (clustername != null) clustername = clustername.trim();
			if (cmxname != null) cmxname = cmxname.trim(); 
			if (nodename != null) nodename = nodename.trim();

			DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.refreshStatus Got cmxresponse:"
				+cmxname+"("+cmxresponse.getStatus()+")" +" Cluster: "+clustername+"("+rcmxstatus.getClusterStatus()+")"+" Node: "+nodename+"("+rcmxstatus.getNodeStatus()+")");
			// find the tree item the response is for
			RedwoodUITreeItem item=tree.findTreeItem(clustername, cmxname, nodename);
			if(item==null) {
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus No Tree item  found for "+ cmxresponse.getClusterName() + " " + cmxresponse.getCmxName() + " " + cmxresponse.getNodeName());
				return;
			}
			item.setStatus(cmxresponse.getStatus());
			item.setDateLastUpdated(cmxresponse.getDate());
			
			// find cluster item
			RedwoodUITreeItem itemCluster = tree.findTreeItem(clustername,null, null);
			if(itemCluster == null) {
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus  :Cluster is null for the item ");
				return;
			} 
			if (rcmxstatus.getClusterStatus() == 0) 	{
				DebugOutput.log(deviceDebug,0," RedwoodUIMonitorComponent.refreshStatus Error: ****Cluster Propagation Status is 0.****");
			} else {
			  itemCluster.setStatus(rcmxstatus.getClusterStatus());   
			}
			// get node item
			RedwoodUITreeItem itemNode = null;
			boolean bUpdateNodeToo=false;
			if (nodename != null)	{
				// If the node row is missing, the method returns after the item and cluster
				// statuses are already set but before anything is repainted.
				itemNode = tree.findTreeItem(clustername,null, nodename);
				if(itemNode == null) 	{
					DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.refreshStatus item 's Node is null");
					return;
				} 
				bUpdateNodeToo=true;
				if (rcmxstatus.getNodeStatus() == 0) 	{
					DebugOutput.log(deviceDebug,0," RedwoodUIMonitorComponent.refreshStatus Error: ****Node Propagation Status is 0.****");
				} else {
					itemNode.setStatus(rcmxstatus.getNodeStatus());   
				}
			}
			// Draw item itself
			Rectangle rect = tree.getPathBounds(new TreePath(item.getPath()));
			if (rect != null)
				tree.repaint(rect);
			// Draw cluster item	
			rect = tree.getPathBounds(new TreePath(itemCluster.getPath()));
			if (rect != null)
				tree.repaint(rect);
			
			// Draw node item	
			if(bUpdateNodeToo){
				rect = tree.getPathBounds(new TreePath(itemNode.getPath()));
				if (rect != null)
				tree.repaint(rect);
			}
			//END OF RENDERING
		} catch(Exception e) {
			e.printStackTrace();
		}
	}  

	/**
	 * Makes two passes over the queued responses. The first feeds every response that passes the
	 * filter to the alert processor and rebuilds the list from its sorted elements behind the
	 * title. The second, which does not apply the filter, decides for each non-normal response
	 * whether showRecentAlertDialog is called. A response whose data is not a CmxToUIStatus raises
	 * ClassCastException, which ends the whole method in the catch.
	 */
	public void refreshAlertList(){
	   	Enumeration enumeration = null;
	   	ClientNetResponse cresp = null;
		boolean notToBeAdded = false;
	   	try {	
	   		enumeration = alertQueue.elements();
	   		while(enumeration.hasMoreElements()) {
				notToBeAdded = false;
				cresp = (ClientNetResponse)enumeration.nextElement();

				Object info = cresp.getData();
				if(info==null) continue;
				CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
				CmxResponse cmxresp = rcmxstatus.getCmxResponse();
				if(cvFilter!= null)	{
					if(!cvFilter.isQualified(cmxresp))		{
						notToBeAdded = true;
					}
				}
				if(!notToBeAdded) alertProcessor.addCmxResponse(cmxresp);
			}
			
			// Saves the title element, clears the model and puts the title back first, which keeps
			// index 0 reserved.
			AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			listData.removeAllElements();
			listData.addElement(titleItem);
			
			enumeration = alertProcessor.getSortedListElements();	
			while(enumeration.hasMoreElements()) {
				AlertListElement elm = (AlertListElement)enumeration.nextElement();
				if(elm!=null) listData.addElement(elm);
			}
			
			updateAlertListHead();
			alertList.revalidate();
	   		//Check alerts that might have to be shown if ContextInfo has not that VisitedAlert enry
	   		enumeration = alertQueue.elements();
	   		while(enumeration.hasMoreElements()) {
				cresp = (ClientNetResponse)enumeration.nextElement();
				Object info = cresp.getData();
				if(info==null) continue;
				CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
				CmxResponse cmxresp = rcmxstatus.getCmxResponse();
				if(cmxresp.getStatus() == DeviceStatusType.NORMAL.getStatusNumValue()) continue;
				VisitedAlert recentAlert = new VisitedAlert(cmxresp.getClusterName(),
															cmxresp.getNodeName(),
															cmxresp.getCmxName(),
															cmxresp.getStatus());
				// With no context loaded, every non-normal alert counts as unseen.
				if(cntxtInfo==null) {
			    	showRecentAlertDialog(cmxresp);
			    	continue;
			    } 
			    // cntxtInfo<>null
				if (!cntxtInfo.contains(recentAlert)) {
					showRecentAlertDialog(cmxresp);
				} else {
					// found 
					int respSt = cmxresp.getStatus();
					java.util.Date respDate = cmxresp.getLastStatusChangedRaw();
					int index = cntxtInfo.getIndexOf(recentAlert);
					// If contains found the alert but getIndexOf returns a negative index, nothing
					// is shown and nothing is logged.
					if (index >= 0) {
						VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
						int storedStatus = alertInContext.getStatus();
						Date storedDate = alertInContext.getRawDate();
						if((respSt ==storedStatus)&&(respDate.equals(storedDate)))
							DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:This was a visited alert : "
									+cmxresp.getClusterName()
									+" " + cmxresp.getNodeName()
									+ " "+cmxresp.getCmxName()
									+"  "+cmxresp.getStatus());
						else{
						showRecentAlertDialog(cmxresp);
						}
					}
				}
			}
	   	}
	   	catch(Exception e) {
      		e.printStackTrace();
   	   	}
	}
	/**
	 * Single-response variant: it adds the response without applying the filter, rebuilds the list
	 * the same way, and uses the same visited check for one non-normal alert.
	 */
	public void refreshAlertList(ClientNetResponse cresp){
	   	try {	
	   		Object info = cresp.getData();
	   		if (info == null) return;
	   		CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
	   		CmxResponse cmxresp = rcmxstatus.getCmxResponse();
	   		alertProcessor.addCmxResponse(cmxresp);
			AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			listData.removeAllElements();
			listData.addElement(titleItem);
			Enumeration enumeration = alertProcessor.getSortedListElements();
			while(enumeration.hasMoreElements()) {
					AlertListElement elm = (AlertListElement)enumeration.nextElement();
					if(elm!=null) listData.addElement(elm);
			}

			updateAlertListHead();
			alertList.revalidate();

			if(cmxresp.getStatus() == DeviceStatusType.NORMAL.getStatusNumValue()){
				//Do nothing	
			}	else {
			    // should context info be checked to decide if pop up dialog i needed ->
			    // if found a similar visited alert => no popup dialog
			    
				VisitedAlert recentAlert = new VisitedAlert(cmxresp.getClusterName(),
															cmxresp.getNodeName(),
															cmxresp.getCmxName(),
															cmxresp.getStatus());
				if(cntxtInfo==null) {
			    	showRecentAlertDialog(cmxresp);
			    } else   {
					   if (!cntxtInfo.contains(recentAlert)) {
							showRecentAlertDialog(cmxresp);
					   } else {
							   // found 
							   int respSt = cmxresp.getStatus();
							   java.util.Date respDate = cmxresp.getLastStatusChangedRaw();
							   int index = cntxtInfo.getIndexOf(recentAlert);
							if (index >= 0) {
								VisitedAlert alertInContext = cntxtInfo.getElementAt(index);
								int storedStatus = alertInContext.getStatus();
								Date storedDate = alertInContext.getRawDate();
							if((respSt ==storedStatus)&&(respDate.equals(storedDate)))
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:This was a visited alert : "
								+cmxresp.getClusterName()
								+" " + cmxresp.getNodeName()
								+ " "+cmxresp.getCmxName()
								+"  "+cmxresp.getStatus());
							else{
							showRecentAlertDialog(cmxresp);
					   }
							}
					   }
			    }
			}
	   	} catch(Exception e) {
      		e.printStackTrace();
   	   	}
	} 
	
	/**
	 * Rewrites the title row from the model size. One element shows the NoAlerts text. Otherwise
	 * the template gets the alert count, the singular or plural word and the unvisited count. For
	 * example, a title plus three alerts with one visited gives "3", the plural word and "2".
	 */
	private void updateAlertListHead() {
		try {
			AlertListElement titleItem = (AlertListElement)listData.elementAt(0);
			int count = listData.size();

			if (count==1) {
				titleItem.setItemText(formLabels.getString("NoAlerts"));
				listData.setElementAt(titleItem,0);
				Rectangle r = alertList.getCellBounds(0,0);
				if(r!=null) alertList.repaint(r);
				return;
			}
			// 2 or more elements in the list elements indexed 1,.. are alert elements
			int newAlerts = 0;
			for (int i=1; i<count; i++) {
				AlertListElement tempItem = (AlertListElement)listData.elementAt(i);
				if (!tempItem.isVisited()) 	
					newAlerts++;
			}
			// messageArguments[3] is not set here, so it keeps the value from the last details
			// call.
			messageArguments[0] = Integer.toString(count-1);
			messageArguments[1] = ((count==2)?formLabels.getString("Alert"):formLabels.getString("Alerts"));
			messageArguments[2] = Integer.toString(newAlerts);
			formatter.setLocale(currentLocale);
			formatter.applyPattern(formLabels.getString("templateAlerts"));
			String titleText = formatter.format(messageArguments);
			titleItem.setItemText(titleText);
			listData.setElementAt(titleItem,0);
			Rectangle r = alertList.getCellBounds(0,0);
			if(r!=null) alertList.repaint(r);
		} catch(Exception e) {
      		e.printStackTrace();
   		}
	}
	
	/**
	 * Builds a list element from the response and stops when it has no alert box text. It also
	 * stops when no equal element is in the list, since 0 means not found. It then walks up the
	 * parents to the top-level container.
	 */
	private void showRecentAlertDialog(CmxResponse cmxresp) {
		try {
			if(cmxresp==null) return;
			AlertListElement newElement = new AlertListElement(cmxresp);
			String str = newElement.getAlertBoxText();
			if(str == null) {
				return;
			}
			int index=0;
			index = getIndexOfListElement(newElement);
			if (index==0) return;
			Component frm = this.getParent();
			if(frm==null) return;
		   	while (frm.getParent()!=null) {
				frm = frm.getParent();

		   	}
   
			if (frm instanceof Frame) {
			}			
		}catch(Exception e) {
      		e.printStackTrace();
   		}	
	}
	
	/**
	 * Looks for the first unvisited alert and its text, then walks up to the top-level container.
	 */
	private void showAlertDialog() {
		try {
			int firstUnvisited = getIndexFirstUnvisitedAlert();
			if (firstUnvisited==0) return;
			String str = ((AlertListElement)listData.elementAt(firstUnvisited)).getAlertBoxText();
			if(str == null) return;
			
			Component frm;
			frm = this.getParent();
		   	while (frm.getParent()!=null) {
				frm = frm.getParent();
		   	}
   
			if (frm instanceof Frame) {
			}
   		} catch(Exception e) {
      		e.printStackTrace();
   	  	}
	}

	/**
	 * Returns the index of the first element equal to listElm, searching from index 1, or 0 if
	 * there is none. Because the title sits at 0, a result of 0 always means not found.
	 */
	public int getIndexOfListElement(AlertListElement listElm) {
		int count = listData.size();

		if ((count==1)||(count==0)) return 0;
		int index = 0;
		for (int i=1; i<count; i++) { 
			AlertListElement tempItem = (AlertListElement)listData.elementAt(i);
			if (tempItem.equals(listElm)) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Returns the first unvisited alert index, or 0 when the list holds only the title or every
	 * alert is visited.
	 */
	private int getIndexFirstUnvisitedAlert() {
		int firstUnvisited =0;
		int count = listData.size();

		if ((count==1)||(count==0)) return firstUnvisited;

		for (int i=1; i<count; i++) {
			AlertListElement tempItem = (AlertListElement)listData.elementAt(i);
			if (!tempItem.isVisited()) {
				firstUnvisited = i;
				break;
			}
		}
		return firstUnvisited;
	}

	/**
	 * A call that does not come from the list also clears the dialog flag. Indexes 0 and below are
	 * ignored, which protects the title row. The alert is marked visited, its row and the header
	 * counts are redrawn, and the matching tree item is selected, which opens its viewer through
	 * tsl.
	 */
	public void investigateAlert(int index, boolean bListClicked) {
		try {
			if(!bListClicked) 
				bAlertDlgDisplayed = false;
			if (index<=0) 
				return;
			AlertListElement lItem = (AlertListElement) listData.elementAt(index);
			if (lItem != null)
				lItem.setVisited(true);
			
			Rectangle r = alertList.getCellBounds(index,index);
			if (r!=null) 
				alertList.repaint(r);
			updateAlertListHead();

			// find the tree item corresponding to the clicked alert
			RedwoodUITreeItem tItem = tree.selectTreeItem(lItem.getClusterName(),
											 			  lItem.getCmxName(), 
														  lItem.getNodeName());
			if(tItem!=null) tree.setSelectionPath(new TreePath (tItem.getPath ()));
    	} catch(Exception e) {
      		e.printStackTrace();
   		}
	}

	public void dismissAlert() {
		bAlertDlgDisplayed = false;
	}
	
	/**
	 * Opens the alert help topic from the codebase help folder in a new browser window.
	 */
	public void helpAlert() {
		AppletContext cont = app.getAppletContext();
		String url = app.getCodeBase().toExternalForm();
		try 
		{
			cont.showDocument(new URL(url + "help/en/helpidx.htm?page=CLU90003.htm&topic=Alert Notifications"),"_blank");
		}
		catch (MalformedURLException ex)
		{
			ex.printStackTrace();
		}

	}


	/**
	 * Formats the cluster contact, phone, pager and e-mail into the shared component template. It
	 * writes all four slots of the static argument array.
	 */
	private String getClusterDetails(ClusterProfile cp) {
		messageArguments[0] = cp.getContact();
		messageArguments[1] = cp.getClosestPhoneNumber();
		messageArguments[2] = cp.getPagerNumber();
		messageArguments[3] = cp.getEMAILAddress();
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("templateComponent1"));
		String str = formatter.format(messageArguments);
		return str;
	}
  
	/**
	 * Node version of getClusterDetails, using the same template with the node's contact fields.
	 */
	private String getNodeDetails(NodeProfile np) {
		messageArguments[0] = np.getContactPerson();
		messageArguments[1] = np.getContactPhoneNumber();
		messageArguments[2] = np.getContactPagerNumber();
		messageArguments[3] = np.getContactEMAILAddress();
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("templateComponent1"));
		String str = formatter.format(messageArguments);
		return str;
   	}

   // Tree buildup
   	private synchronized boolean buildTree(ClientNetResponse cresp) 	{
		// Returns true on every path, including empty data, so the caller always goes on to mark
		// the tree built. For each cluster it builds the cluster item, then its CMX items, then
		// each node followed by that node's CMX items.
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree respond to getclusterprofile");
		Object o = cresp.getData();
		if(o == null) 	{
			return true; 
		}
		ClusterScopeProfile clusscopeprof = (ClusterScopeProfile)o;
		if(clusscopeprof == null) 	{
			 return true; 
		}
		// The scope profile name becomes the scope id given to the holder in BuildStatusList.
		scopeID = clusscopeprof.getName();	
		Vector list = clusscopeprof.getClusterProfileList();
		if(list == null) 	{
			DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree: cluster list is empty");
			return true;
		}	
		boolean stoploop = false;
		for (int index = 0; index < list.size() && !stoploop; index++) 	{
			ClusterProfile prof = (ClusterProfile)(list.elementAt(index));
			ClusterTypeProfile ctp = prof.getClusterTypeProf(); 
			String name = prof.getName();	
			String clusterIP = prof.getIPAddress();
			// With a filter, clusters whose trimmed name differs are skipped. A match sets
			// stoploop, so that cluster is the last one built. For example, with clusters A, B and
			// C and a filter of B, only B is built, with index 0.
			if (cvFilter!=null) {
				if (name.trim().equals(cvFilter.getClusterName().trim())) {
					stoploop = true;
					index = 0;
				} else 
					continue;
			}
			// BUILD The cluster 
			buildClusterItem(name,clusterIP,prof,index,ctp);
	    	Vector cmxlist = prof.getCMXProfileList();
			if (cmxlist != null)	{
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree  CMX List of  cluster"+ prof.getName()+" size :"+cmxlist.size());
		   	 	for (int cmxindex=0; cmxindex<cmxlist.size();  cmxindex++) {
		   			buildClusterCMXItem(name, clusterIP, (CMXProfile)cmxlist.elementAt(cmxindex));
				}
	    	} else
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.buildTree CMX list is empty in Scope Profile");
				
	    	Vector nodelist = prof.getNodeProfileList();
	    	// A cluster without a node list keeps its CMX items and the loop moves on to the next
	    	// cluster.
	    	if(nodelist == null) {
				DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree: nodelist is empty");
				continue;
	    	}
	    	String nname;
	    	String nodeIPAddress;
	    	for (int nodeindex=0;nodeindex < nodelist.size();nodeindex++){
				nname = ((NodeProfile)nodelist.elementAt(nodeindex)).getNodeName();
				if (nname != null) nname = nname.trim();
				nodeIPAddress = ((NodeProfile)nodelist.elementAt(nodeindex)).getIPAddress();
		    	buildNodeItem(name, nname, clusterIP, ctp, nodeIPAddress, (NodeProfile)nodelist.elementAt(nodeindex));

				NodeProfile nodeprofile=(NodeProfile)nodelist.elementAt(nodeindex);
				Vector nodecmxlist = nodeprofile.getCMXProfileList();
				if(nodecmxlist == null) {
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildTree: nodecmxlist is empty");
					continue;
				}
				String nodecname;
	    		for (int nodecmxindex=0; nodecmxindex<nodecmxlist.size();nodecmxindex++){
					nodecname =((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getAlias();
					if (nodecname != null) nodecname = nodecname.trim();
					String cmxName=((CMXProfile)nodecmxlist.elementAt(nodecmxindex)).getName();
					if (cmxName!=null)cmxName=cmxName.trim();
					buildNodeCMXItem(name, cmxName, nname, nodecname, (CMXProfile)nodecmxlist.elementAt(nodecmxindex), clusterIP, nodeIPAddress);
				}
			}   
		}
	
		// Expands and shows the root, then selects row 1, the first cluster. That fires tsl and
		// opens its data viewer.
		tree.expandRow(0);
		tree.setRootVisible (true);
		tree.setSelectionRow(1);
		tree.paintTreeCtrl();
		return true;
	}

	/**
	 * Creates the cluster row and stores it in clusterItem for the builders that follow. Its
	 * viewer URL and target frame come from the cluster type profile relative to the codebase. Its
	 * status starts as UNKNOWN until refreshStatus updates it.
	 */
	private void buildClusterItem(String name,
								  String clusterIP,
								  ClusterProfile prof,
								  int index, 
								  ClusterTypeProfile ctp){
		if (name != null) name = name.trim();
		clusterItem = new RedwoodUITreeItem(name.trim());
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildClusterItem : tree item cluster created :"+name);
		prof.getClass();
		String displayText = prof.getDisplayName(1);
		String dataViewer = 
					ctp.getClusterDvUrlString(prof,app.getCodeBase());
		String targetFrame=ctp.getClusterDvTargetFrame(prof);
		clusterItem.setItem(name, null, null, displayText, DeviceStatusType.UNKNOWN.getStatusNumValue(), dataViewer, targetFrame);
		clusterItem.setClusterAddress(clusterIP);
		clusterItem.setInfoStr(getClusterDetails(prof));
		top.add(clusterItem);   
	}

	/**
	 * Adds a CMX row under the current clusterItem. Its display text is the bundle entry keyed by
	 * the trimmed alias, and its starting status is the profile's default.
	 */
	private void buildClusterCMXItem (String name,
									  String clusterIP,
								 	  CMXProfile cmxProf){
		String cname = cmxProf.getName();
		if (cname != null) cname = cname.trim();
		clustercmxItem = new RedwoodUITreeItem(cname);
		String dataViewer = cmxProf.getDvUrlString(cmxProf,app.getCodeBase());
		String targetFrame=cmxProf.getDvTargetFrame(cmxProf);
		String displayCmxName = cmxProf.getAlias();
		if (displayCmxName != null) displayCmxName = formLabels.getString(displayCmxName.trim());
		clustercmxItem.setItem(name, cname, null, displayCmxName, cmxProf.getDefaultStatus(), dataViewer, targetFrame);
		clustercmxItem.setAggrDataViewer(cmxProf.getAggregationAppName());
		clustercmxItem.setClusterAddress(clusterIP);
		clusterItem.add(clustercmxItem);   
	}
	  
	/**
	 * Creates a node row under the current clusterItem and stores it in nodeItem so that this
	 * node's CMX rows attach to it. The node name serves as both key and display text.
	 */
	private void buildNodeItem(String cluster, 
							   String nname, 
							   String clusterIP, 
							   ClusterTypeProfile ctp,
							   String nodeIPAddress, NodeProfile nodeProfile){ 
		nodeItem = new RedwoodUITreeItem(nname);
		String dataViewer =
					ctp.getMemberDvUrlString(nodeProfile,app.getCodeBase());
		String targetFrame=ctp.getMemberDvTargetFrame(nodeProfile);
		nodeItem.setItem(cluster, null, nname, nname, DeviceStatusType.UNKNOWN.getStatusNumValue(), dataViewer, targetFrame);
		nodeItem.setClusterAddress(clusterIP);
		nodeItem.setNodeAddress(nodeIPAddress);
		nodeItem.setInfoStr(getNodeDetails(nodeProfile));	
		clusterItem.add(nodeItem);
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildNodeItem  node added: "+nname);
	}

	/**
	 * Adds a CMX row under the current nodeItem. The alias passed in, already trimmed by
	 * buildTree, is the key for its bundle display text.
	 */
	private void buildNodeCMXItem(String cluster,
							   String cmxName, 
							   String nodeName, 
							   String nodecname, 
							   CMXProfile nodecmxProfile, 
							   String clusterIP, 
							   String nodeIPAddress){
		String displayCmxName=null;
		nodecmxItem = new RedwoodUITreeItem(nodecname);
		String dataViewer=nodecmxProfile.getDvUrlString(nodecmxProfile,app.getCodeBase());
		String targetFrame=nodecmxProfile.getDvTargetFrame(nodecmxProfile);
		displayCmxName = formLabels.getString(nodecname.trim());
		nodecmxItem.setItem(cluster, cmxName,nodeName, displayCmxName, nodecmxProfile.getDefaultStatus(), dataViewer, targetFrame);
		nodecmxItem.setAggrDataViewer(nodecmxProfile.getAggregationAppName());
		nodecmxItem.setClusterAddress(clusterIP);
		nodecmxItem.setNodeAddress(nodeIPAddress);
		nodeItem.add(nodecmxItem);
		DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.buildNodeCMXItem  Nodecmx added:"+nodecname);
	}
			
	/**
	 * Saves the visited alerts first, then reloads the loader page in the "CMTree" frame with
	 * reinit=true and the view id. The cluster name is added only when set, and the node name only
	 * when both are set. For example, cName c1, nodeFocus n2 and viewId v give
	 * ...&viewid=v&clusterName=c1&nodeName=n2.
	 */
	private void reinitializeClusterMonitor(ClientNetResponse resp) {
		DebugOutput.log(deviceDebug,10,"RedwoodUIMonitorComponent.reinitializeClusterMonitor()");
		prepareAndSaveContextInfo();

		AppletContext ac = app.getAppletContext();
		URL urlc = app.getCodeBase();
		String s1 = urlc.getProtocol();
		String hostname = urlc.getHost();
		int port = urlc.getPort();

		if(port >= 0)
			hostname = hostname + ":" + port;

		String str1 = new String(s1+
			"://"+
			hostname+
			"/ui/jsp/CMLdrAplt.jsp?PageName=CMLdrAplt"+
			"&reinit=true"+
			"&viewid="+viewId+			
			(cName!=null? ("&clusterName="+cName): "")+
			((cName!=null && nodeFocus!=null)?( "&nodeName="+nodeFocus): ""));
	
		DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:"+str1);
		
		try{  
	    	URL url = new URL(str1);
	    	ac.showDocument(url, "CMTree");
		}
		catch(MalformedURLException mue)
		{
	    	DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: MalformedURLException: Unable to launch the dataviewer." ); 
		}		
  	}

	/**
	 * Returns at once after stop. Dispatch holds the alertQueue lock, so it never overlaps a
	 * timerTriggered drain. Only NullPointerException is caught here; other exceptions reach the
	 * caller after the finally log.
	 */
	public void eventOccurred(ClientNetResponse resp) 	{
		if(timerStop) return;
		synchronized(alertQueue)	    {
			try {
				if (resp != null) {
					switch (resp.getResponseType()) {
			    	
		    			case 2036: // REINITILIZERESP
							if(resp.getErrorCode() == 100){
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent: REINITILIZERESP" );
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred:Received REINITILIZERESP");
								reinitializeClusterMonitor (resp);
							}
							else {
								DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:Received REINITILIZERESP with error : "+resp.getErrorString() + " Error Code "+resp.getErrorCode());
							}
							
							break;	

						case 2000: // UIINITIALIZERESP
							if ( resp.getErrorCode() == 100 )
							{
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred: Received UIINITIALIZERESP ");
								// Only the first successful initialize response since start runs
								// setUserName.
								if ( !UiInitilised )
								{
									UiInitilised = true;
									setUserName(resp);
								}
							} else {
								DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: Error : "+resp.getErrorString() + " Error Code "+resp.getErrorCode());
							} 
						 	break;						 
				
						case 2029: // GETSCOPEPROFILERESP
							DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP");
							// The update thread is started before the error code is checked, so it
							// runs even when the scope profile fails.
							if (!autStart) 	{
								aut.start();
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred:Update thread started");
								autStart = true;
							}

							if ( resp.getErrorCode() == 100 ) 
							{
								Object o = resp.getData();
								ClusterScopeProfile clusscopeprof = (ClusterScopeProfile)o;
								Vector list = clusscopeprof.getClusterProfileList();
								// An empty cluster list is turned into null to mark that the error
								// page is needed. The empty tree is still built first.
								if(list.size() == 0) list = null;
								// The old tree is removed before buildTree adds the new clusters
								// under the root.
								tree.deleteTree();
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred: Deleted old Tree:  now build new one with recent scopeprofile");
								
								if (!buildTree(resp)) break;

								bTreeBuilt = true;
								tree.setCursor(dfltCrsr);  
				
								if(list == null) 	{
									DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP with empty list : "+resp.getErrorString() + " Error Code "+resp.getErrorCode());
									loadErrorPage();
								}
							} 
							else if ( resp.getErrorCode() != 100 ) {
								DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:Received GETSCOPEPROFILERESP with error : "+resp.getErrorString() + " Error Code "+resp.getErrorCode());
								// retry the scope profile query; after the retries show the error page
								if ((!retryProfile)&&(retryProfileCnt==2)) {
									loadErrorPage();
								} else {
									retryProfileCnt++;
									uiresp.getScopeProfileQuery(userName, viewId);	
									retryProfile = false;
								}
							}
				    		break;
				    	
						case 2030: // STARTSCOPEMONITORRESP
							DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred: Received STARTSCOPEMONITORRESP ");						
							// Monitor responses are only queued here; timerTriggered processes
							// them.
							if(alertQueue != null) alertQueue.addElement(resp);
							else DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:***FATAL ERROR : alertQueue is null"); 
							break;
							
						case 2033: // GETVISITEDINFORESP
							if ( resp.getErrorCode() == 100 ){
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.eventOccurred:Received GETVISITEDINFORESP");
								UpdateContextInfo(resp);
							} else {
								DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred:Received GETVISITEDINFORESP with error : "+resp.getErrorString() + " Error Code "+resp.getErrorCode());
							}
							break;
							 
						default:
							break;
					}
				}
			}
			catch(NullPointerException ee) {
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: nullptr exc. in eventoccurred");
			}
			finally	{
				DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.eventOccurred: end");
			}
		}
	}

	/**
	 * Takes focus, then does nothing more until the tree is built. locationToIndex returns -1 when
	 * there is no cell, which shows the generic tooltip. The title row gets the default cursor and
	 * alert rows get the hand cursor.
	 */
	void AlertList_mouseMoved(MouseEvent e) {
		alertList.requestFocus();
		if (!bTreeBuilt) return;
		int index = alertList.locationToIndex(e.getPoint());
		if (index==-1) {
			alertList.setToolTipText("Alert List");
			alertList.setCursor(dfltCrsr);
			return;
		}
		
		AlertListElement lItem = (AlertListElement)listData.elementAt(index);
		if (lItem!=null) {
			alertList.setToolTipText(lItem.getToolTipText());
			if (index==0) alertList.setCursor(dfltCrsr);
			else alertList.setCursor(hndCrsr);
		}
	}

	/**
	 * A single click marks the row visited, redraws it and the header, and selects the matching
	 * tree item, which opens its viewer. Unlike investigateAlert, it does not reject index 0.
	 */
	void AlertList_mouseClicked(MouseEvent e) {
		int index = alertList.locationToIndex(e.getPoint());
		
		if (index==-1) {
			return;
		}

		if (e.getClickCount() == 1) {
			AlertListElement lItem = (AlertListElement)listData.elementAt(index);
			if (lItem!=null) lItem.setVisited(true);
			Rectangle r = alertList.getCellBounds(index,index);
			
			if (r!=null) alertList.repaint(r);
			updateAlertListHead();

			RedwoodUITreeItem tItem = tree.selectTreeItem(lItem.getClusterName(),
											 			  lItem.getCmxName(), 
														  lItem.getNodeName());
			
			if(tItem!=null) tree.setSelectionPath(new TreePath (tItem.getPath ()));
		}
	}

   	/**
   	 * Under the alertQueue lock it goes through each queued response, polling every 200 ms until
   	 * the tree is built. An interruption returns without clearing the queue. A response whose
   	 * error code is not 100 stops the network session, and the loop goes on. After the loop the
   	 * alert list is rebuilt from the same queue, and the queue is then cleared.
   	 */
   	public void timerTriggered() {
		ClientNetResponse resp = null;
	   	Enumeration enumeration = null;
	   	DebugOutput.log(deviceDebug,4," RedwoodUIMonitorComponent.timerTriggered: queue size = "+alertQueue.size());
		if (timerStop) return;
		synchronized(alertQueue) {
			enumeration = alertQueue.elements();
	   	 	while(enumeration.hasMoreElements()) 			{
				try {
					// wait until the tree has been built
					while (!bTreeBuilt){
						Thread.sleep(200);
					}
				} catch (Exception e) {
					// interrupted while waiting, give up
					if(autStart) 	{
						e.printStackTrace();
					}
					return;
				}
		    	resp = (ClientNetResponse)enumeration.nextElement();
		    	if (resp.getErrorCode() != 100) {
					DebugOutput.log(deviceDebug,0," RedwoodUIMonitorComponent.timerTriggered:STARTSCOPEMONITORRESP  Error : "+resp.getErrorString() + " Error Code "+resp.getErrorCode());
					//STOP THE UPDATER 
					uiresp.stop();	 
		    	}//Error code check ends here
		    	else	{
					DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.timerTriggered: Processing alertQueue ");					
					Object info = resp.getData();
					if(info == null || !(info instanceof CmxToUIStatus)) 	{
						continue;
			    	}
					CmxToUIStatus rcmxstatus = (CmxToUIStatus)info;
					CmxResponse cmxresp = rcmxstatus.getCmxResponse();
					if(cvFilter!=null) {
						DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent:timerTriggered: calling isQualified: "+cvFilter.isQualified(cmxresp));
						// Responses that fail the filter are skipped for the tree status and the
						// node focus.
						if ((!cvFilter.isQualified(cmxresp)) && (!cvFilter.isQualified(cmxresp))) 		{
							continue;
						}
					}
		    
					try {
						ecresp = resp; 
						// invokeAndWait runs refreshStatus on the Swing thread and blocks this
						// thread until it is done, so ecresp cannot be overwritten while it is
						// being read.
						SwingUtilities.invokeAndWait(
								new Runnable() {
									public void run() {
					    				refreshStatus(ecresp);  
									}
						});
					} catch (Exception e) {
							e.printStackTrace();
						}
				
						// Reselects the focused node after each update, which opens its viewer
						// again through tsl. cvFilter must be set here for its cluster name.
						if(nodeFocus != null) {
							RedwoodUITreeItem tItem = tree.selectTreeItem(cvFilter.getClusterName(), null, nodeFocus);
							if(tItem!=null) {
								tree.setSelectionPath(new TreePath (tItem.getPath ()));
								DebugOutput.log(deviceDebug,10," RedwoodUIMonitorComponent.timerTriggered. ");
							}
						}
					} 
				}
			// The list rebuild reads the same queue, so every response handled above also reaches
			// the alert list before the queue is emptied.
			refreshAlertList();
			alertQueue.removeAllElements();
		}
	}   	
}
