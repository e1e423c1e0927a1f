package com.hp.mx.portal.applet.view;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.portal.applet.utilities.QueryResultPrint;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.applet.view.tableview.AssignToEntryDialog;
import com.hp.mx.portal.applet.view.tableview.CommentEntryDialog;
import com.hp.mx.portal.applet.view.tableview.MapleTable;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Loading code for loading Cim/Wbem data into a view.
 */
public class WbemViewLoader extends WbemApplet {
	public static final int VIEW_MODE_DETAILS = 1;
	public static final int VIEW_MODE_ICONS = 2;
	public static final int VIEW_MODE_RELOAD = 3;
	public static final int VIEW_MODE_LIST = 4;

	public static final int NO_ROWS_SELECTED = 0;
	public static final int SOME_ROWS_SELECTED = 1;
	public static final int ALL_ROWS_SELECTED = 2;

	public static DebugSubsystem theDebugSetting = DebugOutput
			.getDebugSubsystem("ViewApplet");

	private Object loaderUnloaderLock = new Object();

	CommentEntryDialog ceDialog = null;
	DeleteEventsAction deleteEventsAction = null;
	ClearEventsAction clearEventsAction = null;
	DeleteDevicesAction deleteDevicesAction = null;
	AssignToEntryDialog assignToEntryDialog = null;

	MapleTable mainDisplay = null;
	public boolean isInitialized = false;
	WbemViewModel viewModel = null;
	WbemTableModel tableModel = null;
	Integer viewId;
	String colOrder, queryName, viewName, viewType;
	String viewTitle = "";
	private String prefSortColStr = null;
	private String prefSortOrderStr = null;
	private boolean m_bNeedColumnOrderReSort = true;
	private boolean m_bHasDeleteDevicePrivelege = true;
	private boolean m_bSelectionOnly = false;
	private boolean m_bDisableSystemLink = false;
	private boolean m_bAbleToModifyPrivilege = false;
	private boolean m_PrintingInProgress = false;

	public String m_szTaskWizardTimeStamp = null;

	String strStatusBar;

	public Integer dataModelId;
	public Integer senderId;
	public Integer retainSelection = null;

	ResourceBundle uiTextBundle = null;

	JTable QueryResultsTable = null;

	Frame parentFrame = null;

	private Vector allSelectedRows = null;

	public WbemViewLoader() {
	}

	/**
	 * init method to support applet initialization.
	 */
	public void init() {
		super.init();
		getContentPane().setLayout(new BorderLayout());

		try {
			uiTextBundle = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.WbemViewLoader",
					Locale.getDefault());
		} catch (java.util.MissingResourceException e) {
			System.out
					.println("\nERROR IN WbemViewLoader - Could not get ResourceBundle com.hp.mx.portal.applet.view.WbemViewLoader.property\n"
							+ e);
		} catch (Throwable t) {
			System.out
					.println("\nERROR IN WbemViewLoader - Could not get ResourceBundle com.hp.mx.portal.applet.view.WbemViewLoader.property\n"
							+ t);
			t.printStackTrace();
		}

		// Added to enable/disable permanent deleting devices according to
		// client's delete setting
		if (getParameter("disableDeletePriv") != null) {
			m_bHasDeleteDevicePrivelege = false;
		}

		if (getParameter("selectionOnly") != null) {
			m_bSelectionOnly = true;
		}

		if (getParameter("disableSystemLink") != null) {
			m_bDisableSystemLink = true;
		}

	} // end of WbemViewLoader.init()

	/**
	 * getJsObject() - Return the JSO object for this applet.
	 * 
	 * @return The retrieved object.
	 * @throws JSException if the object could not be retrieved.
	 */
	public netscape.javascript.JSObject getJsObject()
			throws netscape.javascript.JSException {
		try {
			return (netscape.javascript.JSObject) getAppletContext(); // the browser gives the window as the applet context
		} // end of try block.
		catch (netscape.javascript.JSException JsEx) {
			theDebugSetting.exception(JsEx);
			throw JsEx;
		} // end of catch( JSException JsEx );
	} // end of WbemViewLoader.getJsObject()

	public int getNumSelectedItems() {
		int numSelected = 0;

		if (QueryResultsTable != null) {
			numSelected = QueryResultsTable.getSelectedRowCount();
		}
		return numSelected;
	}

	public boolean getAllSelectedRows() {

		if (QueryResultsTable != null) {
			int selectedCount = QueryResultsTable.getSelectedRowCount();
			if (selectedCount > 0) {
				allSelectedRows = new Vector(selectedCount);

				int[] selectedIndices = new int[selectedCount];

				selectedIndices = QueryResultsTable.getSelectedRows();

				for (int i = 0; i < selectedCount; i++) {
					allSelectedRows.addElement(new Integer(selectedIndices[i]));
				}

				return true;
			}
		}
		return false;
	}

	public int getSelectedRowByIndex(int index) {

		if ((QueryResultsTable != null) && (allSelectedRows != null)) {
			Integer row;
			try {
				row = (Integer) allSelectedRows.elementAt(index);
			} catch (ArrayIndexOutOfBoundsException e) {
				return -1;
			}

			return row.intValue();
		}

		return -1;
	}

	public void deleteDevices() {
		if (deleteDevicesAction == null) {
			deleteDevicesAction = new DeleteDevicesAction(this);
		}

		deleteDevicesAction.deleteDeviceWork(this);
	}

	public void setIconsView() {
		if (tableModel != null && mainDisplay != null) {
			if (tableModel.getCurViewMode() != VIEW_MODE_ICONS) {
				setCurViewMode(VIEW_MODE_ICONS);
				mainDisplay.changeColumnModel(VIEW_MODE_ICONS);
			}

		}
	}

	public void setDetailsView() {
		if (tableModel != null && mainDisplay != null) {
			if (tableModel.getCurViewMode() != VIEW_MODE_DETAILS) {
				setCurViewMode(VIEW_MODE_DETAILS);
				mainDisplay.changeColumnModel(VIEW_MODE_DETAILS);
			}
		}
	}

	public void setCurViewMode(int viewMode) {
		if (isEventView()) {
			tableModel.setCurViewMode(VIEW_MODE_DETAILS);
		} else
			tableModel.setCurViewMode(viewMode);
	}

	public int getViewAsType() {
		return tableModel.getCurViewMode();
	}

	public void printDeviceList() {
		QueryResultPrint tablePrint = new QueryResultPrint(parentFrame,
				QueryResultsTable, this);

		tablePrint.start();
	}

	public void setPrintStatus(boolean printStatus) {
		m_PrintingInProgress = printStatus;
	}

	public boolean getPrintStatus() {
		return m_PrintingInProgress;
	}

	/**
	 * clears the current table selection and restarts the selection timer.
	 */
	public void clearSelection() {
		QueryResultsTable.clearSelection();
		mainDisplay.primeSelectionTimer();
	}

	/**
	 * asks HOME to hide/show or reorder a column
	 */
	public void customizeClicked() {
		String customizeURL;

		// prime for data to be sent
		Vector customizeEventData = new Vector(1);

		customizeEventData.addElement(viewModel
				.getResourceBundle("com.hp.mx.portal.applet.view.tableview.MapleTable"));
		NetAutomationEventRequest rm = new NetAutomationEventRequest(this,
				"compaq.CustomizeViewLoaderApplet", customizeEventData);
		InterconnectEngine.maEngine.fireEvent(rm);
		customizeURL = "mxportal/home/customColumn.jsp?queryID=" + viewId;
		openUrl(this, customizeURL, "_self");
	}

	/**
	 * clears selected events from the view(removes from display)
	 */
	public void clearEvents() {
		if (clearEventsAction == null) {
			clearEventsAction = new ClearEventsAction(this);
		}
		clearEventsAction.clearEventsWork();
	}

	/**
	 * deletes selected events from the view and database
	 */
	public void deleteEvents() {
		if (deleteEventsAction == null) {
			deleteEventsAction = new DeleteEventsAction(this);
		}
		deleteEventsAction.deleteEventPreWork();
	}

	/**
	 * check if we need to do Script check
	 */
	private String encodeJScriptCheck(String srcString) {
		String tmpStr = srcString.toLowerCase();
		int nIdx = tmpStr.indexOf("/script");

		if (nIdx > -1) {
			return MxHtmlUtil.encodeJScriptSafeEntities(srcString);
		}

		return srcString;
	}

	/**
	 * assigns the selected events to a specified distributee
	 */
	public void assignEventTo(Object assigneeName) {

		String assignToString = new String(assigneeName.toString());

		if (assignToEntryDialog == null) {
			assignToEntryDialog = new AssignToEntryDialog(viewModel);
		}
		assignToEntryDialog.ackEventsWork(encodeJScriptCheck(assignToString));
	}

	/**
	 * enters comments for the selected events
	 */
	public void enterComments(Object comments) {

		String enteredComments = new String(comments.toString());

		if (ceDialog == null) {
			ceDialog = new CommentEntryDialog(viewModel);
		}
		ceDialog.coEventsWork(encodeJScriptCheck(enteredComments));
	}

	public void viewPrintableReport() {
	}

	/**
	 * start() - Called when we recieve focus.
	 */
	public void start() {
		super.start();
	}

	/**
	 * stop() - Called when the window is moved off the page (for a newer
	 * window).
	 */
	public void stop() {
		DebugOutput.log(theDebugSetting, 5, "WbemViewLoader.stop()");

		synchronized (loaderUnloaderLock) {
			if (mainDisplay != null) {
				mainDisplay.stop();
			}
		}

		super.stop();
	}

	/**
	 * destroy() - Called on exit (so we could clean up memory).
	 */
	public void destroy() {

		DebugOutput.log(theDebugSetting, 5, "WbemViewLoader.destroy()");

		synchronized (loaderUnloaderLock) {
			if (mainDisplay != null) {
				mainDisplay.destroy();
				mainDisplay.removeAll();
			}
			mainDisplay = null;
			viewModel = null;
			tableModel = null;
			getContentPane().removeAll();
		}

		super.destroy();

	}

	/**
	 * uiReadyForDisplay() - If the infrastructure for the UI is ready to
	 * display, we should return true.
	 * 
	 * @return true is the user interface is ready
	 */
	public boolean uiReadyForDisplay() {
		return false;
	}

	/**
	 * Reads the applet parameters (viewid, DataModelId, SenderId and others),
	 * builds the view and table models and the GUI, then tells the page that
	 * the applet is initialized.
	 */
	public void initialize() {
		DebugOutput.log(theDebugSetting, 5,
				"WbemViewLoader.initialize() on DataModel " + dataModelId
						+ " SenderId " + senderId);

		synchronized (loaderUnloaderLock) {
			if (!isInitialized) {
				try // to get passed in params
				{
					// just in case viewdebug is calling the applet, use the
					// view debug viewId
					String szViewIdParam = getParameter("viewid");
					if (szViewIdParam != null)
						viewId = new Integer(szViewIdParam);

					String szDataModelId = getParameter("DataModelId");
					if (szDataModelId != null)
						dataModelId = new Integer(getParameter("DataModelId"));

					// just in case viewdebug is calling the applet, use the
					// view debug senderId
					String szSenderId = getParameter("SenderId");
					if (szSenderId != null)
						senderId = new Integer(getParameter("SenderId"));

					queryName = getParameter("QueryName");
					viewType = getParameter("ViewType");
					strStatusBar = getParameter("statusbar");

					colOrder = getParameter("colOrder");

					prefSortColStr = getParameter("sortCol");
					prefSortOrderStr = getParameter("sortOrder");

					// added for retaining selection
					m_szTaskWizardTimeStamp = getParameter("taskWizardTimeStamp");

					if (dataModelId.intValue() == -919) // from viewDebug
					{
						// make adapter request
						NetAutomationEventRequest rm = new NetAutomationEventRequest(
								this, "compaq.viewDebug.startView", viewId);
						AutomationEvent replyEvent = (AutomationEvent) InterconnectEngine.maEngine
								.waitForEvent(rm, 10000);

						if (replyEvent != null) {
							NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
							dataModelId = (Integer) netReplyEvent.getData();
						}
					}
				} // end of try
				catch (Exception e) {
					System.out
							.println("\tWbemViewLoader: get passed params error. "
									+ e);
				}
				if (viewType == null) {
					viewType = "deviceViews";
				}
				// Create the View Model for this view.
				viewModel = new WbemViewModel();

				if (dataModelId != null)
					viewModel.setModelId(dataModelId);
				else
					postErrMeassage("InvalidModelId");

				DebugOutput.log(theDebugSetting, 5, "\tWbemViewLoader: ViewID "
						+ viewId + " ModelId " + dataModelId + " Type "
						+ viewType);

				viewModel.addDataModel("AppletContext", getAppletContext());
				viewModel.addDataModel("Applet", this);

				// Create the GUI
				makeMainViewPanel();
				QueryResultsTable = mainDisplay.getTableModel();

				defineDeleteKeyAction();

				// get the parentframe so messages can be posted
				//
				Component c;
				for (c = this.getParent(); c != null
						&& !(c instanceof Frame); c = c.getParent())
					;
				parentFrame = (Frame) c;

				getContentPane().add(mainDisplay, BorderLayout.CENTER);
				// on the event thread: the focus search walks the components the table is painting
				SwingUtilities.invokeLater(mainDisplay::requestDefaultFocus);

				setCustomColumnOrder();

			} // end of if( !isInitialized )
		} // end of synchronized (loaderUnloaderLock) for initialization

		try {
			// added for retaining selection
			if (getParameter("retainSelection") != null) {
				mainDisplay.sortedModel
						.restoreSelectedItemsInfoFromGlobalSelection(m_szTaskWizardTimeStamp);
			}

			mainDisplay.primeSelectionTimer();

			invalidate();
			repaint();

			getJsObject().call("appletIsInitialized", null);
		} // end of try block for displaying this viewer.
		catch (Exception ex) {
			theDebugSetting.exception(ex);
			return;
		} // end of catch( Exception ex );

	} // end of WbemViewLoader.initialize()

	public void setCustomColumnOrder() {
		if (null != colOrder && VIEW_MODE_DETAILS == getViewAsType()) {
			m_bNeedColumnOrderReSort = false;
			String[] colOrderArray = colOrder.split(",");
			int columnCount = 0;
			columnCount = (mainDisplay.getTableModel()).getColumnCount();

			if (colOrderArray.length > columnCount)
				return;
			
			for (int i = 0; i < colOrderArray.length; i++) {
				for (int j = 0; j < columnCount; j++) {
					if (colOrderArray[i].equalsIgnoreCase((mainDisplay.getTableModel()).getColumnName(j))) {
						if (j != i) {
							try {
								mainDisplay.getTableModel().getColumnModel()
										.moveColumn(j, i);
							} catch (Exception e) {
								System.out
										.println("setCustomColumnOrder - Array index out of bounds. "
												+ e);
							}
						}
						break;
					} 
				}
			}
		}
	}

	/**
	 * isDeviceView('public') - To return the type of view.
	 */
	boolean isDeviceView() {
		if (viewType.equalsIgnoreCase("EventViews"))
			return false;

		return true;
	}

	/**
	 * isEventView('public') - To return the type of view.
	 */
	boolean isEventView() {
		if (viewType.equalsIgnoreCase("EventViews"))
			return true;

		return false;
	}

	public String getPreferredSortCol() {
		return prefSortColStr;
	}

	public String getPreferredSortOrderStr() {
		return prefSortOrderStr;
	}

	/**
	 * loadTableModelInfo (private) - Request the Table View information and
	 * update the viewModel and tableModel with the data.
	 * 
	 * @return true if we were able to gather the table information.
	 */
	private boolean loadTableModelInfo(MapleTable mainView) {
		tableModel = new WbemTableModel("View " + viewId);
		tableModel.setModelId(dataModelId);

		long startTime = System.currentTimeMillis();
		// prime the receiver.
		tableModel.setupReceiver(senderId);
		mainView.setTableModel(tableModel);

		DebugOutput.log(theDebugSetting, 10, "Table View Receivers set...");

		// prime for data to be sent
		Vector sendData = new Vector(2);
		sendData.addElement(dataModelId);
		sendData.addElement(senderId);

		// Send the event and then wait for the data to come back. This only
		// should happen once for the whole view.
		NetAutomationEventRequest rm = new NetAutomationEventRequest(
				new Object(), "compaq.WbemViewLoaderRequest", sendData);
		AutomationEvent e = rm;
		AutomationEvent replyEvent = (AutomationEvent) InterconnectEngine.maEngine
				.waitForEvent(e, 600000);

		if (replyEvent != null) {
			DebugOutput.log(theDebugSetting, 3,
					"\tWbemViewLoader: WbemViewLoaderRequest event took "
							+ (System.currentTimeMillis() - startTime) + "ms.");

			NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;
			Vector data = (Vector) netReplyEvent.getData();
			Vector colInfo = (Vector) data.elementAt(0);

			tableModel.setupHeader(colInfo);
			mainView.initializeSorting();
			viewModel.addResourceBundle(
					"com.hp.mx.portal.applet.view.tableview.MapleTable",
					(UIBundle) data.elementAt(1));
			mainView.setViewModel(viewModel);
		} // end of if( reply returned )
		else {
			postErrMeassage("RequestTimeout");
		} // end of else no reply; timed out.

		return tableModel.isTableReady();

	} // end of WbemViewLoader.loadTableModelInfo()

	public void setModifyPrivilegeFlag() {
		m_bAbleToModifyPrivilege = true;
	}

	private void defineDeleteKeyAction() {

		// Anonymous inner-class listener to respond to Delete Key pressing
		Action deleteKeyAction = new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {

				// Don't honor delete key if user is in selection only mode.
				if (m_bSelectionOnly) {
					return;
				}
				if (m_bAbleToModifyPrivilege == false
						&& mainDisplay.getIsEventView() == true) {
					if ((mainDisplay.getIsEventView() == true)) {
						postErrMeassage("delEventModifyPrivilegeWarning");
					} else if (mainDisplay.getIsDeviceView()) {
						postErrMeassage("delSystemDeletePrivilegeWarning");
					}
					return;
				}

				// if no selection, let the user know why the menu is doing
				// nothing...
				if (QueryResultsTable.getSelectedRowCount() == 0) {
					if ((mainDisplay.getIsEventView() == true)) {
						postErrMeassage("delEventNoSelectionWarning");
					}
					return;
				}

				if ((mainDisplay.getIsEventView() == true)) {
					deleteEvents();
				} else { // device view
					if (m_bHasDeleteDevicePrivelege) {
						netscape.javascript.JSObject maleniumObj = (netscape.javascript.JSObject) getJsObject();
						maleniumObj.call("deletebuttonClickedFromApplet", null);
					}
				}
			}
		};

		// Link the Delete Key to the Device Table so that the user doesn't have
		// to go to menu to delete devices.
		QueryResultsTable.getInputMap().put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false),
				"deleteKeyAction");
		QueryResultsTable.getActionMap().put("deleteKeyAction",
				deleteKeyAction);

	}

	/**
	 * makeMainViewPanel - Create the base GUI panel for showing the
	 * data.
	 * 
	 * @return the created main display table.
	 */
	public MapleTable makeMainViewPanel() {
		boolean bShowStatusBar = true;
		if (strStatusBar != null && strStatusBar.equalsIgnoreCase("false")) {
			bShowStatusBar = false;
		}

		mainDisplay = new MapleTable(bShowStatusBar);
		if (mainDisplay != null) {
			mainDisplay.setTopViewer(this);

			if (m_bSelectionOnly) {
				mainDisplay.setToSelectionOnly();
			}

			if (m_bDisableSystemLink) {
				mainDisplay.disableSystemLink();
			}

			boolean tableReady = loadTableModelInfo(mainDisplay);

			if (tableReady) {

				tableModel.displayTableData();
			}

			mainDisplay.devicePageTitleRB = uiTextBundle
					.getString("devicePageTitle");
		}
		return mainDisplay;
	} // end of WbemViewLoader.makeMainViewPanel()

	/**
	 * postErrMeassage - Shows the error message in an alert on the page.
	 * 
	 * @param errMessage The string ResourceBundle key.
	 * 
	 */
	protected void postErrMeassage(String errMessage) {
		String displayStr = "Undefine error message";
		String errorStr = "Error";

		if (uiTextBundle == null) {
			try {
				uiTextBundle = ResourceBundle
						.getBundle("com.hp.mx.portal.applet.view.WbemViewLoader",
								Locale.getDefault());
			} catch (java.util.MissingResourceException e) {
				System.out
						.println("\nERROR IN WbemViewLoader - Could not get ResourceBundle com.hp.mx.portal.applet.view.WbemViewLoader.property\n"
								+ e);
			}
		}

		if (uiTextBundle == null) {
			if (errMessage.equalsIgnoreCase("InvalidModelId")) {
				displayStr = "Applet received invalid View Model parameter. "
						+ "Please reselect your request.";
			} else if (errMessage.equalsIgnoreCase("RequestTimeout")) {
				displayStr = "Applet request has timed out. "
						+ "Please reselect your request.";
			}
		} else {
			try {
				displayStr = uiTextBundle.getString(errMessage);
				errorStr = uiTextBundle.getString("ErrorString");
			} catch (MissingResourceException e) {
				System.out
						.println("\nERROR IN WbemViewLoader - Could not get error message "
								+ errMessage
								+ " in com.hp.mx.portal.applet.view.WbemViewLoader.property file");
			}
		}

		Object args2[] = new Object[1];
		args2[0] = displayStr;

		netscape.javascript.JSObject maleniumObj = (netscape.javascript.JSObject) getJsObject();

		maleniumObj.call("displayAlertMessage", args2);
	} // end of WbemViewLoader.postErrMeassage()

	/** Get the View Model class associated with this UX */
	public WbemViewModel getViewModel() {
		return viewModel;
	}// end of WbemViewLoader.getViewModel()

	/** Get the View Id number for this UX */
	public int getViewId() {
		return viewId.intValue();
	} // end of WbemViewLoader.getViewId()

	/** Get the Query's name for this UX */
	public String getQueryName() {
		return queryName;
	}// end of WbemViewLoader.getQueryName()

	/** Get the Query Results JTable for this UX */
	public JTable getQueryResultsTable() {
		return QueryResultsTable;
	} // end of WbemViewLoader.getQueryResultsTable()

	/** Get the parent frame */
	public Frame getParentFrame() {
		return parentFrame;
	} // end of WbemViewLoader.getParentFrame()

	public void displayViewerAfterSetup() {
		hideLoadingPage();
		invalidate();
		validate();
		repaint();
	}

	/** Get the data model ID so tasks can have access to their data. */
	public int getModelId() {
		return dataModelId.intValue();
	} // end of WbemViewLoader.getModelId()

	/** Set the data model ID so tasks can have access to their data. */
	public void setModelId(int modelId) {
		dataModelId = new Integer(modelId);
	} // end of WbemViewLoader.setModelId()

	/** Get access to the GUI model. */
	public WbemTableModel getTableModel() {
		return tableModel;
	} // end of WbemViewLoader.getTableModel()

	/** Get the type of this view. */
	public String getViewType() {
		return viewType;
	}

	protected void finalize() throws Throwable {
		tableModel = null;
		mainDisplay = null;
		super.finalize();
	}

} // end of WbemViewLoader
