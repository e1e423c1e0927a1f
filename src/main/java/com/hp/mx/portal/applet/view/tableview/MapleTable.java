package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.core.utilities.EnvironmentContext;
import com.hp.mx.core.utilities.cache.CacheCallback;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.portal.applet.baseapplet.WbemPanel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.applet.view.WbemViewLoader;
import com.hp.mx.utilities.DebugOutput;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumnModel;

/**
 * This is the tables main class. It is created by the <code>
 * WbemViewLoader</code>
 * and passed a <code>WbemTableModel</code> through <code>setTableModel()</code>.
 * The <code>setViewModel()</code> method then creates the table and brings it
 * to the front of the applet.
 */
public class MapleTable extends WbemPanel implements CacheCallback {

    /**
         * Table model object, used to tell the table to refresh its display
         */
    WbemTableModel tableModel = null;

    /**
         * WBEM view model, factory for table model and data source for the table
         */
    WbemViewModel model;

    /**
         * table view object, used to display the table UI
         */
    XeJTable table;

    /**
         * Label that shows text in the message panel
         */
    JLabel waitPanel = null;

    /**
         * Panel that contains the status text
         */
    WbemPanel messagePanel = null;

    public String devicePageTitleRB;

    public MapleTableSorter sortedModel = null;

    /**
         * Indicates whether the status message has been removed yet
         */
    private boolean messagePanelRemoved = true;

    /**
         * Indicates whether the status message bar is to be shown
         */
    private boolean bShowStatusBar = true;

    /**
         * Contains true if Devices is the current viewer
         */
    boolean isThisDeviceList = false;

    boolean isThisClusterList = false;

    boolean isThisEventList = false;

    /**
         * The preferred size of the header in the default and details mode
         */
    Dimension defaultHeaderSize = null;

    /**
         * The preferred size of the header in the icon and list mode
         */
    Dimension iconViewHeaderSize = null;

    /**
         * The <code>JScrollPane</code> instance that contains the current
         * <code>JTable</code>.
         */
    protected JScrollPane scrollPane = null;

    protected boolean doneWaiting = false;

    protected WbemViewLoader topViewer = null;

    ResourceBundle uiTextBundle = null;

    protected JLabel emptyLabel = null;

    protected JViewport tableView = null;

    protected MouseMotionAdapter mouseMoveListener = null;

    protected MouseAdapter mouseClickListener = null;

    protected MouseAdapter mouseReleasedListener = null;

    private boolean m_bSelectionOnly = false;

    private boolean m_bDisableSystemLink = false;

    /**
         * Closes all resources associated with the <code>MapleTable</code>.
         * This must be called explicitly by the client before discarding the
         * <code>MapleTable</code>.
         */
    public void destroy() {
        // stop runs first so the sort timer thread and cache callback are gone before the models
        // are taken apart.
        stop();
        if(null != messagePanel) {
            messagePanel.destroy();
        }

        if(null != tableModel) {
            tableModel.destroy();
            tableModel = null;
        }

        if(null != model) {
            model.removeDataModel("MapleTable$Table");
        }
        model = null;

        if(null != sortedModel) {
            sortedModel.destroy();
            sortedModel = null;
        }
        if(null != table) {
            try {
                // Setting a null model can throw inside the table; the exception is ignored so the
                // rest of the cleanup still runs.
                table.setModel(null);
            } catch(Exception ex) {}
            table.removeAll();
            if(null != mouseMoveListener) {
                table.removeMouseMotionListener(mouseMoveListener);
                mouseMoveListener = null;
            }
            if(null != mouseClickListener) {
                table.removeMouseListener(mouseClickListener);

                mouseClickListener = null;
            }
        }
        table = null;
        waitPanel = null;
        messagePanel = null;
        topViewer = null;
        scrollPane = null;
        super.destroy();
    }

    public MapleTable() {
        uiTextBundle = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.MapleTable", Locale.getDefault());
        emptyLabel = new JLabel(uiTextBundle.getString("JAppEmptyLabel"), JLabel.CENTER);

        // set layout
        setLayout(new BorderLayout());
        // create a message panel and add a status bar to it
        messagePanel = new WbemPanel();
        messagePanel.setLayout(new FlowLayout(FlowLayout.LEFT)); // for multiple status bars
        messagePanelRemoved = true;

        topViewer = null;

        bShowStatusBar = true;

        m_bSelectionOnly = false;
        m_bDisableSystemLink = false;

        Object cache = EnvironmentContext.getContextInfo("appletItemCacher");
        if(cache != null) {
            ItemCacher ic = (ItemCacher)cache;
            ic.addCacheCallback(this);
        }
    }

    public void setToSelectionOnly() {
        m_bSelectionOnly = true;
    }

    public void disableSystemLink() {
        if(isThisEventList) {
            m_bDisableSystemLink = true;
        }
    }

    /**
         * @param showStatusBarFlag - flag showing if the Status Bar is to be shown and
         * created
         */
    public MapleTable(boolean showStatusBarFlag) {
        this(); // init from the default constructor
        bShowStatusBar = showStatusBarFlag;
    }

    /**
         * Save the reference to the WbemTableModel object, and create the
         * sort model.
         */
    public void setTableModel(Object t) {
        DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MapleTable, SETTING TABLE MODEL ");
        tableModel = (WbemTableModel)t; // set the model
        // Needs setTopViewer to have been called first, since the sort model is keyed by the top
        // viewer's view id; a null topViewer here throws.
        sortedModel = new MapleTableSorter(this, topViewer.getViewId()); // create a sort model.
    }

    public void initializeSorting() {
        if(null != topViewer.getPreferredSortCol()) {
            sortedModel.setInitialSortColumn(topViewer.getPreferredSortCol());
            sortedModel.setInitialSortOrder(topViewer.getPreferredSortOrderStr());
        } else {
            if(!isThisEventList) {
                Integer deviceNameColumnId = new Integer(sortedModel.getDeviceNameColumnId());
                sortedModel.setInitialSortColumn(deviceNameColumnId.toString());
                sortedModel.setInitialSortOrder("ascending");
            } else { // for events
                sortedModel.setInitialSortColumn(String.valueOf(sortedModel.getEventTimeColumnId()));
                sortedModel.setInitialSortOrder("descending");
            }
        }

    }

    public void setSortCol(int colPos, int ascending) {
        if(sortedModel != null) {
            sortedModel.setSortColumn(colPos, ascending, true);
        }
    }

    /**
         * Selection Timer section
         */
    private static int MULTIPLE_SELECTION_TIME_THRESHHOLD = 400;

    private Timer m_SelectionTimer = null;

    private void stopSelectionTimer() {
        if(m_SelectionTimer != null) {
            m_SelectionTimer.stop();
        }
    }

    Action refreshSelectionTimer_Action = new AbstractAction() {

        /**
             * Publishes the current selection once no key or mouse button is held down
             */
        public void actionPerformed(ActionEvent ae) {
            if(null == table) {
                return;
            }
            // While a key or mouse button is held the timer keeps running, so a drag or key-repeat
            // selection is published once, after it settles.
            if(!table.bIsKeyDown && !table.bIsMouseDown) {
                m_SelectionTimer.stop();
                setSelection(-1);
            }
        }
    };

    /**
     * Each call pushes the publish back by the full threshold, so a burst of selection changes
     * less than 400 ms apart gives one setSelection.
     */
    public synchronized void primeSelectionTimer() {
        if(null == m_SelectionTimer) {
            // The timer is built on first use and then reused, so the action stops the same
            // instance that was started.
            m_SelectionTimer = new Timer(MULTIPLE_SELECTION_TIME_THRESHHOLD, refreshSelectionTimer_Action);
        }
        if(m_SelectionTimer.isRunning()) {
            m_SelectionTimer.restart();
        } else {
            m_SelectionTimer.start();
        }
    }

    /**
         * Sets a drill down selection, either a row of the table or a container
         * selection.
         */
    public void setDrillDownSelection(int selectedItem, boolean isContainerDrillDown) {
        // The drill down row is selected and then published at once through the timer action
        // instead of waiting out the threshold.
        if(!isContainerDrillDown) {
            table.changeSelection(selectedItem, 1, false, false);
            refreshSelectionTimer_Action.actionPerformed(null);
        } else {
            // A container drill down clears the row selection and stops any pending timer so a
            // late tick cannot publish the cleared rows over the container key.
            table.clearSelection();
            stopSelectionTimer();
            setSelection(selectedItem);
        }
    }

    /**
         * method to set/clear a selection on the MapleTable instance.  This will
         * alter the nodeSet filter that is passed between the applet and the web page, and
         * this will affect the state of the webpage control buttons.
         */
    public void setSelection(int selectedDevice) {
        // With a selectedDevice of -1 the keys are read from the selected rows; any other value
        // publishes only that one key, whatever rows are selected.
        int[] srIndices = table.getSelectedRows();
        int selectedCount = srIndices.length;
        int i;
        Integer selectedKeyId;
        int selectedColumnKeyId = -1;
        Vector selectedKeysData = new Vector();

        getTableModel().getTableHeader().invalidate();
        getTableModel().getTableHeader().repaint();
        // The published vector always starts with the task wizard time stamp and the data model
        // id; the selected keys follow from index 2.
        selectedKeysData.addElement(topViewer.m_szTaskWizardTimeStamp);
        selectedKeysData.addElement(topViewer.dataModelId);

        // Pick the key column that matches the list type.
        if(isThisEventList) {
            selectedColumnKeyId = sortedModel.getNoticeKeyColumnId();
        } else if(isThisClusterList) {
            selectedColumnKeyId = sortedModel.getDeviceKeyColumnId();
        } else if(isThisDeviceList) {
            selectedColumnKeyId = sortedModel.getDeviceKeyColumnId();
        } else {
            System.out.println("MapleTable.setSelection can not determine list type.  Aborting selection");
            return;
        }

        // If a selected row index runs past the key column, the keys gathered so far are still
        // published; the event is fired with a partial list.
        if(selectedDevice == -1) {
            // collect the keys of all selected rows
            try {
                for(i = 0; i < selectedCount; i++) {
                    selectedKeyId = (Integer)sortedModel.getRow(srIndices[i]).elementAt(selectedColumnKeyId);
                    selectedKeysData.addElement(selectedKeyId);
                }
            } catch(ArrayIndexOutOfBoundsException iex) {
                System.out.println("MapleTable.setSelection() - " + iex);
            }
        } else {
            selectedKeysData.addElement(new Integer(selectedDevice));
        }
        // Also fired with an empty key list, so clearing the selection is published the same way
        // as making one.
        NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.UpdateGlobalSelection", selectedKeysData);
        InterconnectEngine.maEngine.fireEvent(rm);

        // Need to "call" into the page to get this enabled !!!
        // Need to wrap this in a try so that it does not fail if the host does not
        // have the called method defined!!
        try {
            boolean bEnableDelete = false;

            if(selectedCount > 0) {
                topViewer.getJsObject().call("appletSelectionMade", null);
            } else {
                topViewer.getJsObject().call("appletSelectionCleared", null);
            }
        } catch(Exception ex) {}

    }

    /**
         * Allows the keyboard handlers to be overloaded buy some viewers, the default
         * overload is to override the ctrl-a handler to allow toggle behavior
         */
    private void overLoadKeyHandlers() {
        overrideControlAKey();

    }

    /**
         * This routine is called to override a standard action that was coded into
         * the JTable.  This is the ctrol-a that selects all rows in the list.  We
         * are going to override this, so that is we we click once, the rows get
         * select, and we click again, they get deselected.
         */
    private boolean alreadySelectedAll = false;

    private void overrideControlAKey() {
        Action overrideCtrlA_Action = new AbstractAction() {

            public void actionPerformed(ActionEvent ae) {
                // Ctrl-A alternates between select all and clear; the flag tracks only this key,
                // so a selection changed by the mouse does not reset it.
                if(!alreadySelectedAll) {
                    alreadySelectedAll = true;
                    table.selectAll();
                } else {
                    alreadySelectedAll = false;
                    table.clearSelection();
                }
                primeSelectionTimer();
            }
        };

        // bind the action to the table's input map, used while the table has focus.
        table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK, false), "overrideCtrlA_Action");
        // the definition of the action code that will handle the key input.
        table.getActionMap().put("overrideCtrlA_Action", overrideCtrlA_Action);
    }

    /**
         * This is called by the create of the model after doing all the hard work of
         * creating the model, and sets the view model back into the creating view
         *
         * At this point, it has the WbemViewModel and the TableModel properly joined.
         * Here is where we create the JTable, set it up to use the WbemTableModel for
         * basic data access and inject the ViewModel in as the viewer UI.
         */
    public void setViewModel(WbemViewModel m) {
        DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MapleTable, setting view  model" + System.currentTimeMillis());

        model = m; // save the reference of the model
        // Without a table model nothing is built, though the view model is still saved so destroy
        // can release it.
        if(tableModel == null) {
            return;
        }

        UIBundle dsBundle = null;

        if(null != m) {
            dsBundle = m.getResourceBundle("com.hp.mx.portal.applet.view.tableview.MapleTable");
        }

        // look for hidden cols, and set em.
        String filterCols = topViewer.getParameter("filterCols");
        Enumeration en = tableModel.getColumnInfo().elements();
        while(en.hasMoreElements()) {
            ColumnDataObject o = (ColumnDataObject)en.nextElement();
            if(o.getIsColVisible()) {
                // This is a substring match on the filterCols parameter, so a column whose name is
                // contained in a longer listed name is also hidden.
                if(filterCols != null && filterCols.length() > 0 && filterCols.indexOf(o.getColumnName()) != -1) {
                    o.setIsUserHidden(true);
                }
            }
        }

        // check the view mode prior to actually creating the table.
        int curViewMode = 1;
        String lastSelMode = topViewer.getParameter("viewMode");
        if(null != lastSelMode && lastSelMode.equals("icon")) {
            curViewMode = 2;
        } else if(null != lastSelMode && lastSelMode.equals("list")) {
            curViewMode = 4;
        }
        this.getTopViewer().setCurViewMode(curViewMode);

        // get the column model.  This one comes straight from the table model, it's
        // column model is built specifically for this table.
        TableColumnModel columnModel = tableModel.getColumnModel(m, curViewMode);

        table = new XeJTable(this, sortedModel, columnModel, null);

        table.getTableHeader().setBackground(Color.WHITE);

        // Both sizes are read from the same header before either is changed; details mode gets the
        // header height plus 6 pixels, icon mode a height of 0.
        defaultHeaderSize = table.getTableHeader().getPreferredSize();
        defaultHeaderSize.height += 6;
        iconViewHeaderSize = table.getTableHeader().getPreferredSize();
        iconViewHeaderSize.height = 0;

        UIManager.put("ScrollBar.thumb", new Color(204, 204, 204));
        UIManager.put("ScrollBar.thumbHighlight", new Color(204, 204, 204));
        if(curViewMode == 2) {
            table.getTableHeader().setPreferredSize(iconViewHeaderSize);
        } else {
            table.getTableHeader().setPreferredSize(defaultHeaderSize);
        }

        // Put the hot linked columns into selection only mode when links are
        // disabled for this table.
        if(m_bSelectionOnly || m_bDisableSystemLink) {
            int nColumnCount = table.getColumnCount();
            Object columnRenderer;
            int i;

            for(i = 0; i < nColumnCount; i++) {
                columnRenderer = table.getColumnModel().getColumn(i).getCellRenderer();

                // Only hot linked renderers are switched; the cast to HotDottedCell assumes every
                // such renderer here is one, otherwise it throws ClassCastException.
                if(columnRenderer instanceof HotLinkedCell) {
                    if(m_bSelectionOnly || (m_bDisableSystemLink && (table.getColumnName(i).compareToIgnoreCase(
                                                                                             "devices.Name") == 0))) {
                        HotLinkedCell hotLinkRenderer = (HotLinkedCell)columnRenderer;
                        HotDottedCell hotDottedCellRenderer = (HotDottedCell)hotLinkRenderer;
                        hotDottedCellRenderer.setToSelectionOnly();
                    }
                }
            }
        }

        table.setUI(new XeBasicTableUI());
        table.setSelectionBackground(new Color(0x99, 0xCC, 0xFF));
        table.setShowVerticalLines(false);
        DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "created JTable " + System.currentTimeMillis());

        // Columns are not rebuilt from the model, so the column models set by
        // setTableModelViewMode are the only ones used.
        table.setAutoCreateColumnsFromModel(false);

        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        // this method goes for the current view mode...
        setTableModelViewMode(curViewMode);

        table.addKeyListener(new MTListKeyListener()); // create and add the key listener

        overLoadKeyHandlers(); // add the applet key bindings...

        // inject the model as the viewer UI
        m.setViewerUI("MapleTable$Table", table);

        AppletContext ac = (AppletContext)m.getDataModel("AppletContext");
        table.addMouseListener(mouseClickListener = new MouseAdapter() {

            public void mouseClicked(MouseEvent me) {
                if(me.getClickCount() > 0) {
                    Cursor arrow = new Cursor(Cursor.DEFAULT_CURSOR);
                    Cursor wait = new Cursor(Cursor.WAIT_CURSOR);

                    Point p = new Point();
                    p.setLocation(me.getX(), me.getY());
                    int selectedCol = table.columnAtPoint(p);
                    int selectedRow = table.rowAtPoint(p);
                    // A click outside any column is ignored; a click below the last row still
                    // gives row -1 to getCellRect.
                    if(selectedCol == -1) {
                        return;
                    }

                    Rectangle cellRect = table.getCellRect(selectedRow, selectedCol, false);
                    Point cellReferencePoint = cellRect.getLocation();
                    double cellCenterX = cellRect.getCenterX();
                    double cellCenterY = cellRect.getCenterY();

                    // scale the incoming mouse click position to work in cell coordinates
                    // subtract the location of the origin of the cell
                    p.x -= cellReferencePoint.x;
                    p.y -= cellReferencePoint.y;
                    cellCenterX -= cellReferencePoint.x;
                    cellCenterY -= cellReferencePoint.y;

                    // get the hotlink-ness of the column
                    Object rend = table.getColumnModel().getColumn(selectedCol).getCellRenderer();

                    // pull the embedded data from the cell
                    Object cellDataObjs = table.getValueAt(selectedRow, selectedCol);

                    if(rend instanceof HotLinkedCell) {
                        HotLinkedCell renderer = (HotLinkedCell)rend;

                        // Give the table a chance to global disable.
                        if(!m_bSelectionOnly && !((m_bDisableSystemLink) && (table.getColumnName(selectedCol).compareToIgnoreCase(
                                                                                      "devices.Name") == 0))) {
                            Component c = me.getComponent();
                            Vector row = sortedModel.getRow(selectedRow);
                            Component tableCell = table.prepareRenderer(renderer, selectedRow, selectedCol);
                            if(renderer.isInClickRange(cellCenterX, cellCenterY, p, tableCell)) {
                                if(renderer.getPaint()) {
                                    c.setCursor(wait);
                                    // The delete button on the page is disabled before the hot
                                    // link opens; unlike setSelection, this call has no guard if
                                    // the page lacks the function.
                                    topViewer.getJsObject().call("temporarilyDisableDeleteButton", null);
                                    renderer.openHotLink(row, p, table.getValueAt(selectedRow, selectedCol), selectedRow);
                                }
                            }
                        }
                    }
                }
            }
        });
        table.addMouseMotionListener(mouseMoveListener = new MouseMotionAdapter() {

            Cursor hand = new Cursor(Cursor.HAND_CURSOR);
            Cursor def = new Cursor(Cursor.DEFAULT_CURSOR);

            Component c;
            Point p = new Point();
            int tc = 0;
            int rc = 0;
            boolean setHand = false;

            public void mouseMoved(MouseEvent me) {
                // The shared point is reset on every move, because further down it is shifted into
                // cell coordinates in place.
                p.setLocation(me.getX(), me.getY());

                int selectedRow = table.rowAtPoint(p);
                int selectedCol = table.columnAtPoint(p);

                // return out early here before we do the work below
                if(selectedCol == -1) {
                    return;
                }

                c = me.getComponent();
                Object rend = table.getColumnModel().getColumn(selectedCol).getCellRenderer();

                if(rend instanceof HotLinkedCell) {
                    HotLinkedCell renderer = (HotLinkedCell)rend;

                    // Give the table a chance to global disable.
                    if(!m_bSelectionOnly && !((m_bDisableSystemLink) && (table.getColumnName(selectedCol).compareToIgnoreCase(
                                                                                  "devices.Name") == 0))) {
                        Component tableCell = table.prepareRenderer(renderer, selectedRow, selectedCol);

                        Rectangle cellRect = table.getCellRect(selectedRow, selectedCol, false);
                        Point cellReferencePoint = cellRect.getLocation();
                        double cellCenterX = cellRect.getCenterX();
                        double cellCenterY = cellRect.getCenterY();

                        // scale the incoming mouse position to work in cell coordinates
                        // subtract the location of the origin of the cell
                        p.x -= cellReferencePoint.x;
                        p.y -= cellReferencePoint.y;
                        cellCenterX -= cellReferencePoint.x;
                        cellCenterY -= cellReferencePoint.y;

                        // device name cells do their own hit test on the rendered cell
                        if(renderer instanceof DeviceStringRenderer) {
                            DeviceStringRenderer devStringRend = (DeviceStringRenderer)renderer;
                            if(devStringRend.isInClickRange(cellCenterX, cellCenterY, p, tableCell)) {
                                c.setCursor(hand);
                                setHand = true;
                            } else {
                                c.setCursor(def);
                                setHand = false;
                            }

                        } else {

                            if(renderer.isInClickRange(cellCenterX, cellCenterY, p, table.getValueAt(selectedRow,
                                                                                                     selectedCol))) {
                                // Within range, only dotted cells that paint a link turn the
                                // cursor to a hand; otherwise the cursor is left as it was.
                                if(renderer instanceof HotDottedCell) {
                                    if(renderer.getPaint()) {
                                        c.setCursor(hand);
                                        setHand = true;
                                    }
                                }
                            } else {
                                c.setCursor(def);
                                setHand = false;
                            }
                        }
                    }
                } else {
                    c.setCursor(def);
                    setHand = false;
                }
            }
        });
        table.getTableHeader().setReorderingAllowed(true);
        // Add the sort listeners so that we can do the regular click sort on the list.
        sortedModel.addMapleTableHeaderMouseListener(table);
        scrollPane = new JScrollPane(table);
        scrollPane.setBorder(new LineBorder(new Color(204, 204, 204)));

        tableView = scrollPane.getViewport();
        tableView.setName("table");
        tableView.setBackground(Color.white);
        tableView.setOpaque(true);

        emptyLabel.setOpaque(true);
        emptyLabel.setBackground(Color.white);

        if(m_bSelectionOnly) {
            table.setToSelectionOnly();
        }

        // cause a re-draw
        invalidate();
        validate();

        // If displayCenterTable ran before the table existed it only set doneWaiting; the display
        // it put off is done here instead.
        if(doneWaiting) { // the table is set up, and control has passed us, all is good
            if(topViewer != null) {
                topViewer.setDoneWaiting();
                topViewer.displayViewerAfterSetup();
                displayResultTable(tableModel.getRowCount());
            }
        }

    }

    /**
         * Use the current WbemViewModel/WbemTableModel to recreate the table view objects
         * for the current view mode.
         */
    public void reloadTable() {
        int curViewMode = tableModel.getCurViewMode();
        // The sort model is prepared for a view type change before the column models are rebuilt,
        // so it lets go of the old layout before new columns arrive.
        sortedModel.prepareForViewTypeChange();
        // get the column model.  This one comes straight from the table model, it's
        // column model is built specifically for this table.
        getTopViewer().setCurViewMode(1);
        tableModel.getColumnModel(model, 3);

        // pass the table model update on to the sort model
        sortedModel.sendTableModelUpdate();

        changeColumnModel(curViewMode);

        // cause a re-draw
        invalidate();
        validate();
    }

    public boolean getIsDeviceView() {
        return isThisDeviceList;
    }

    public boolean getIsClusterView() {
        return isThisClusterList;
    }

    public boolean getIsEventView() {
        return isThisEventList;
    }

    public void setTableModelViewMode(int viewMode) {

        // Sizes are only taken here when setViewModel has not already set them; this path gives
        // the icon header a height of 1 instead of 0.
        if(defaultHeaderSize == null) {
            defaultHeaderSize = table.getTableHeader().getPreferredSize();
            defaultHeaderSize.height += 6;
        }
        if(iconViewHeaderSize == null) {
            iconViewHeaderSize = table.getTableHeader().getPreferredSize();
            iconViewHeaderSize.height = 1;
        }

        table.setViewMode(viewMode);
        TableColumnModel columnModel = tableModel.getColumnModel(model, viewMode);
        // Icon and list modes hide the header and allow cell selection; details mode shows a
        // reorderable header and selects whole rows.
        if((viewMode == 2) || (viewMode == 4)) {
            // We only require the bare minimum of the header in the icon and
            // list views
            table.getTableHeader().setPreferredSize(iconViewHeaderSize);
            table.getTableHeader().setReorderingAllowed(false);
            table.getTableHeader().setVisible(false);
            table.setColumnModel(columnModel);
            table.setShowHorizontalLines(false);
            table.setShowVerticalLines(false);
            table.setColumnSelectionAllowed(true);
            table.setRowSelectionAllowed(true);
            table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        } else {
            table.getTableHeader().setPreferredSize(defaultHeaderSize);
            table.getTableHeader().setReorderingAllowed(true);
            table.getTableHeader().setVisible(true);
            table.setColumnModel(columnModel);
            table.setShowHorizontalLines(true);
            table.setShowVerticalLines(false);
            table.setColumnSelectionAllowed(false);
            table.setCellSelectionEnabled(false);
            table.setRowSelectionAllowed(true);
            table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        // The saved custom column order is applied again after every column model change, or it
        // would be lost.
        topViewer.setCustomColumnOrder();
    }

    public void changeColumnModel(int viewMode) {
        // prepare the list sort to go out (new table or icon view)
        sortedModel.prepareForViewTypeChange();

        // Change the view mode, and set the column model for that back into the headers
        setTableModelViewMode(viewMode);

        // Set the changed viewmode into the properties
        if(viewMode == 2) {
            WbemApplet.setUserProperty("view." + topViewer.getViewId() + ".viewMode", "icon", false);
        } else if(viewMode == 4) {
            WbemApplet.setUserProperty("view." + topViewer.getViewId() + ".viewMode", "list", false);
        } else {
            WbemApplet.setUserProperty("view." + topViewer.getViewId() + ".viewMode", "details", false);
        }

        // and set the model back into the table as data.
        sortedModel.sendTableModelUpdate();
    }

    public boolean toggleColDisp(int colToChange) {
        boolean retVal = true; // define the return value.

        Vector colInfo = tableModel.getColumnInfo();
        Enumeration e = colInfo.elements();
        StringBuffer colsFiltered = new StringBuffer();

        // Look for at least one non hidden col
        boolean hasOne = false;
        boolean isLastCol = true;

        while(e.hasMoreElements()) {
            ColumnDataObject o = (ColumnDataObject)(e.nextElement());
            if(o.getIsColVisible() && (o.getIsUserHidden() == false) && (o.getActColPosition() != colToChange)) {
                isLastCol = false;
            }

        }

        // if no other columns were non hidded, pop up the error and leave.
        if(isLastCol) { // the last col can't be hidden
            JOptionPane.showMessageDialog(topViewer, uiTextBundle.getString("CannotHideLastColumn"),
                                          uiTextBundle.getString("QueryColumnsSelectionError"), JOptionPane.ERROR_MESSAGE);

            return false;
        }

        e = colInfo.elements(); // reset it, and find it....
        while(e.hasMoreElements()) {
            ColumnDataObject o = (ColumnDataObject)(e.nextElement());

            if(o.getIsColVisible() && o.getActColPosition() == colToChange) {

                // We are in icon or list mode, just pass along info, then end !
                if((table.getViewMode() == 2) || (table.getViewMode() == 4)) {
                    return o.getIsUserHidden();
                }

                o.setIsUserHidden(!o.getIsUserHidden());
                retVal = o.getIsUserHidden();
            }
            // collect the names of all hidden columns
            if(o.getIsColVisible() && o.getIsUserHidden()) {
                if(hasOne) {
                    colsFiltered.append(",");
                }
                hasOne = true;
                colsFiltered.append(o.getColumnName());
            }
        }
        // reinit the col selections
        validateColumns();
        // Save the column change to the properties..
        WbemApplet.setUserProperty("view." + topViewer.getViewId() + ".colFilter", colsFiltered.toString(), false);

        return retVal;
    }

    public void validateColumns() {
        // The mode 3 column model is built before the one for the current view mode and its result
        // is thrown away, so this call is kept only for what it does to the table model.
        TableColumnModel columnModel = tableModel.getColumnModel(model, 3);
        columnModel = tableModel.getColumnModel(model, table.getViewMode());
        table.setColumnModel(columnModel);
    }

    /**
         * set the table's topviewer, so it can keep a handle on it when things like
         * device alignment get needed.
         */
    public void setTopViewer(WbemViewLoader wvl) {
        topViewer = wvl;
        if(topViewer.getViewType().equalsIgnoreCase("DeviceViews")) {
            isThisDeviceList = true;
        } else if(topViewer.getViewType().equalsIgnoreCase("ClusterViews")) {
            isThisClusterList = true;
        } else if(topViewer.getViewType().equalsIgnoreCase("EventViews")) {
            isThisEventList = true;
        }
    }

    public WbemViewLoader getTopViewer() {
        return topViewer;
    }

    /**
         * Marks the wait as done and, once the table is set up, shows it and tells
         * the top controller that it can do its work.
         */
    public boolean displayCenterTable() {
        if(WbemViewLoader.theDebugSetting.check(10)) {
            DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Displaying center table " + topViewer
                            + " sp " + scrollPane + " row cnt " + tableModel.getRowCount());
        }

        doneWaiting = true;
        // doneWaiting is set even when returning false, so setViewModel finishes the display once
        // the scroll pane exists.
        if(scrollPane == null || topViewer == null) {
            return false;
        } else {
            if(topViewer != null) {
                displayResultTable(tableModel.getRowCount());
                topViewer.setDoneWaiting();
                topViewer.displayViewerAfterSetup();
            }

            repaint();
            return true;
        }
    }

    // a State Enum used when switching between contents of the center area of the
    // applet
    private static int DISP_NONE = 0;

    private static int DISP_LIST = 1;

    private static int DISP_EMPTY = 2;

    public int curCenterDisp = DISP_NONE;

    /**
         * use a parameter to set the flags on the display.  If there is anything in the
         * list, then make the list visible and the empty label invisible.  Disable
         * buttons if you are displaying the empty list.
         */
    public void displayResultTable(int rowCount) {
        if(WbemViewLoader.theDebugSetting.check(10)) {
            DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Displaying result table size "
                            + rowCount + " tv " + (topViewer != null) + " sp " + (scrollPane != null));
        }

        // Reads the viewport, so this throws if called before setViewModel has built the scroll
        // pane.
        String viewName = scrollPane.getViewport().getName();

        // Shows the empty label for zero rows and the scroll pane for any other count, swapping
        // only when the state changes.
        if(rowCount == 0) { // if the table has no results....
            if(curCenterDisp != DISP_EMPTY) { // unless we are already displaying it
                if(curCenterDisp == DISP_LIST) {
                    remove(scrollPane);
                }
                emptyLabel.setFont(new Font("Dialog", Font.BOLD, 12));

                add(emptyLabel, BorderLayout.CENTER);

                // now set the state to displaying the empty list
                curCenterDisp = DISP_EMPTY;

                // Need to "call" into the page to get these disabled
                if(isThisEventList) {
                    topViewer.getJsObject().call("disableEventButtons", null);
                } else {
                    topViewer.getJsObject().call("disableButtons", null);
                }

                // Need to force the display structures to all update, otherwise they
                // make a mess
                invalidate();
                validate();
                repaint();
            }
        } else if(rowCount > 0) { // I've received >0 row count, so it is ok to show the table
            if(curCenterDisp != DISP_LIST) {
                if(curCenterDisp == DISP_EMPTY) {
                    remove(emptyLabel);
                }
                add(scrollPane, BorderLayout.CENTER);
                // now set the curdisplay state to DISP_LIST

                curCenterDisp = DISP_LIST;

                // Need to force the display structures to all update, otherwise they
                // make a mess
                invalidate();
                validate();
                repaint();

            }

        }
    }

    public WbemTableModel getWbemTableModel() {
        return tableModel;
    }

    public JTable getTableModel() {
        return table;
    }

    /**
         * This methos fills in the message panel with the text vector and updates the UI
         */
    public void displayCounterPanel(Vector v) {
        if(!bShowStatusBar) {
            return;
        }
        JLabel jl = null;

        if(messagePanel != null) {
            removeMessagePanelComponents();
            Enumeration e = v.elements();
            while(e.hasMoreElements()) {
                jl = (JLabel)e.nextElement();
                messagePanel.add(jl);
            }

            messagePanel.setBackground(new Color(0xFF, 0xFF, 0xFF));

            if(messagePanelRemoved) {
                // The counter panel is placed at NORTH, but issueTextToMessagePanel places the
                // same panel at SOUTH; the first one used fixes where it goes until it is removed.
                add(messagePanel, BorderLayout.NORTH);
                messagePanelRemoved = false;

            }
            // cause a re-draw
            invalidate();
            validate();
            repaint(1);
        }
    }

    /**
         * This method writes some text into the message panel. This can be used to show
         * an indication of the number of devices in a view/container
         */
    public void issueTextToMessagePanel(String text) {
        if(messagePanel != null) {
            // waitPanel is never assigned here, so this returns early unless a subclass sets it.
            if(waitPanel == null || text == null) {
                return;
            }

            waitPanel.setText(text);
            removeMessagePanelComponents();
            messagePanel.add(waitPanel);
            if(messagePanelRemoved) {
                add(messagePanel, BorderLayout.SOUTH);
                messagePanelRemoved = false;
            }

            // cause a re-draw
            invalidate();
            validate();
            repaint(1);
        }
    }

    /*
    	 * When new text or containers are displayed in the MapleTable applet they
         * must be removed before the next container of text is added to the message
         * panel.
    	 */
    public void removeMessagePanelComponents() {
        Component[] cList = messagePanel.getComponents();
        int i;
        for(i = 0; i < cList.length; i++) {
            messagePanel.remove(cList[i]); // remove the old components
        }
    }

    public WbemPanel getMessagePanel() {
        return messagePanel;
    }

    // invoked by external controller to make sure that the panel really is not
    // being used.
    public void clearMessagePanel() {
        if((messagePanel != null) && bShowStatusBar) {
            remove(messagePanel);
            invalidate();
            validate();
            repaint(1);
        }
        // The flag is reset even when the panel was not removed, so the next display adds the
        // panel again.
        messagePanelRemoved = true;
    }

    public void stop() {
        if(tableModel != null) {
            if(sortedModel != null) {
                sortedModel.stopTimerThread();
            }
        }

        // Unregisters the callback that the constructor added, so the cacher stops calling into a
        // stopped table.
        Object cache = EnvironmentContext.getContextInfo("appletItemCacher");
        if(cache != null) {
            ItemCacher ic = (ItemCacher)cache;
            ic.removeCacheCallback(this);
        }
    }

    /**
     * Refuses to let the item cacher unload the view model this table is bound to; any other
     * source may be unloaded.
     */
    public boolean testCanUnload(Object key, Object src) {
        if(src == model) {
            return false;
        }
        return true;
    }

    /**
     * Same rule as testCanUnload: the cached item whose source is this table's view model is held
     * back from unloading, everything else is released.
     */
    public boolean unloading(Object key, Object src) {
        if(src == model) {
            return false;
        }
        return true;
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void setStatusBarFlag(boolean b) {
        bShowStatusBar = b;
    }

    /**
         * Key listener that selects the first row whose device name starts with
         * the text typed, while the device name column is the clicked column.
         */
    public class MTListKeyListener extends KeyAdapter {

        StringBuffer cs;
        long timer = 0;

        public void keyTyped(KeyEvent k) {
            // At the start of things, these are not all set up.  So, we just wait...
            if((tableModel == null) || (sortedModel == null)) {
                return;
            }

            int devCol = tableModel.getDeviceNameCol();
            if(sortedModel.getClickedColumn() != devCol) { // only if we're on the right column
                return;
            }
            // start a new search text after a pause in typing
            if(cs == null || ((System.currentTimeMillis() - timer) > 1500)) {
                cs = new StringBuffer();
            }
            timer = System.currentTimeMillis();
            char c = k.getKeyChar();
            cs.append(c);
            try {
                int cnt = sortedModel.getRowCount();
                String s = cs.toString().toLowerCase();
                for(int j = 0; j < cnt; j++) {
                    Vector curRow = sortedModel.getRow(j);

                    if(curRow != null) {
                        // A null device name cell throws here; the exception is caught, logged and
                        // ends the search.
                        Object obj = curRow.elementAt(devCol);
                        String devName = obj.toString();
                        if(devName.toLowerCase().startsWith(s)) {
                            // Assumes element 0 of each row holds the Integer key used to select
                            // the row.
                            sortedModel.setCurrentSelectedNotice((Integer)curRow.elementAt(0));
                            return;
                        }
                    }
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
