/*
 * Presents the rows of a WbemTableModel to a Swing table in an order chosen by header clicks, and
 * keeps the user's row selection across each re-sort by matching notice ids. resetIndexList fills
 * indexList with the underlying model's row vectors in model order. A hybrid quicksort/bubble sort
 * driven by columnMark and ascendingMark rearranges them in place, and the result is published as
 * sortedList, which getRow and getValueAt serve to the view. Model events reach MTListener, an
 * MTTimer calls tickExpired to hold back resorts while updates keep arriving, and each real sort
 * runs on a SorterThread under the static sortingSemaphore. Selection is captured before the view
 * is refreshed and restored afterwards with the selection listener detached, and a per-status
 * count summary is pushed to the MapleTable after each sort.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;
import com.hp.mx.portal.applet.baseapplet.SwingWorker;
import com.hp.mx.portal.applet.baseapplet.WbemPanel;
import com.hp.mx.portal.applet.view.StatusColorModel;
import com.hp.mx.portal.applet.view.WbemViewLoader;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.ObjectArraySorter;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <P>This class implements the Maple Table Sorter.</P>
 *
 */

public class MapleTableSorter extends AbstractTableModel implements MTTimed {

    /**
     * Working array of row vectors, rebuilt from the underlying model before every sort and then
     * rearranged in place; null means the last rebuild hit a row count change. Writers hold
     * indexLock.
     */
    Vector[] indexList = null;
	/**
	 * Row order the view currently shows; getRow and getDisplayedRowCount read it first and fall
	 * back to indexList only while it is null. Set on the first resetIndexList and then replaced
	 * after each sort.
	 */
	Vector [] sortedList = null;
	/**
	 * Guards indexList, sortedList and selectedbyNoticeId between the sort worker and the Swing
	 * listeners.
	 */
	Object indexLock = new Object();
	
    private WbemTableModel wbmTableModel ;
    MapleTable mt;
    /**
     * Model column index the rows are sorted by; -1 means none chosen yet, in which case
     * resortTable picks the first visible column.
     */
    public int columnMark = -1;
    public boolean ascendingMark = true;
    protected XeJTable tableView;
    /**
     * Counts row-level change events forwarded since the last sort; tickExpired compares it with
     * pQueueCounter, the value seen at the previous tick, to tell whether updates have stopped.
     */
    private int queueCounter = 0;
    private int pQueueCounter = 0;

    /**
     * Delays in seconds passed to resortTable and the timer; zero means sort right away.
     */
    public static final int NORM_WAIT_SECS = 30;
    public static final int NO_WAIT_SECS = 0;
    public static final int PAUSE_WAIT_SECS =1;

    /**
     * Values accepted by setSortColumn's ascendingFlag; NORMAL toggles the direction when the same
     * column is chosen again.
     */
    public static final int SORT_ORDER_NORMAL = 0;
    public static final int SORT_ORDER_ASCENDING = 1;
    public static final int SORT_ORDER_DESCENDING = 2;

    /**
     * Static, so sorts of every instance in the process run one at a time; the global selection
     * restore takes the same lock so rows are not reordered while it scans them.
     */
    protected static final Object sortingSemaphore = new Object();
    
    /**
     * Column and direction captured by doingTheSort and read back by the no-argument sortWork on
     * the worker thread.
     */
    private int clickedColumn = 0;
    private boolean sortingOrder = ascendingMark;
    /**
     * Reused containers: the status-to-counter table from setItemCounts and the label list handed
     * to the counter panel.
     */
    private Hashtable icHashtable = null;
    private Vector icVector = null;
    private StatusColorModel scModel = null;
    private JLabel hLabel = null;
    private JLabel tLabel = null;
    /**
     * Set false before and true after the message panel is written; waitFunction polls it before a
     * sort starts.
     */
    private boolean textDisplayed = false;
    private MTTimer timerThread = null;
    /**
     * True once the MapleTable has shown the table; until then counts are not displayed, and a
     * reload event sets it back to false.
     */
    private boolean tableDisplayed = false;
    /**
     * Number of sort workers created but not yet finished; clearSorterPending keeps it from going
     * below zero.
     */
    private int SorterPending = 0 ;
    private MTListener myMtListener = null;
    /**
     * Saved selection: view row numbers and the notice ids found in element 0 of those rows,
     * matched again after a re-sort to reselect the same records.
     */
    private int [] selectedIndices = null;
    private Integer [] selectedbyNoticeId;
    /**
     * True until the first sort is started; while set, every timer tick forces a resort.
     */
    private boolean neverSorted = true;
    /**
     * Source of pivot positions for RandomizedPartition.
     */
    private Random myRand = new Random();
    private noticeIdComparer myNoticeIdCompare;
    MouseAdapter mapleMouseListener = null;
    ListSelectionListener mapleSelectListener = null;    

    private int viewId;

    /**
     * Set by destroy; sort, count and selection work check it and return early.
     */
    private boolean shutDown = false;
    
    ResourceBundle uiTextBundle = null;

  /**
   * <P>This is the constructor.</P>
   *
   * @param  mt    the MapleTable object
   */
    public MapleTableSorter(MapleTable mt, int theViewId) {
        // UI strings for the default locale; the summary, total, counter and wait messages all
        // come from this bundle.
        uiTextBundle = ResourceBundle.getBundle(
            "com.hp.mx.portal.applet.view.WbemViewLoader",
             Locale.getDefault());
        this.mt = mt;
        viewId = theViewId;
        tableDisplayed = false;
        wbmTableModel = mt.getWbemTableModel();
        myMtListener = new MTListener();
        // From here on, model events drive index resets, table display and resorts; destroy
        // removes this listener.
        wbmTableModel.addTableModelListener(myMtListener);
        scModel = new StatusColorModel();
        hLabel = new JLabel(uiTextBundle.getString("Summary") + " ");
        tLabel = new JLabel(uiTextBundle.getString("Total") + "  ");
        icHashtable = new Hashtable(1);
        icVector = new Vector(1);
        myNoticeIdCompare = new noticeIdComparer();
    }



   /**
    * Marks the sorter as shut down first so any sort, count or selection work in progress returns
    * early, then detaches the model, header and selection listeners and drops references. Call it
    * once the view is discarded; most methods throw afterwards because wbmTableModel is null.
    */
   public void destroy() {
    DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "finalize MapleTableSorter ");
        shutDown = true;
        indexList = null;
        if (wbmTableModel != null) {
            wbmTableModel.removeTableModelListener(myMtListener);
        }
        if (tableView != null && mapleMouseListener != null) {
            JTableHeader tempHeader = tableView.getTableHeader();
            tempHeader.removeMouseListener(mapleMouseListener);
        }
        if (tableView != null && mapleSelectListener != null) {
            ListSelectionModel tempModel = tableView.getSelectionModel();
            tempModel.removeListSelectionListener(mapleSelectListener);    
        }

        wbmTableModel = null;
    mt = null;
        tableView = null;
        icHashtable = null;
        icVector = null;
        scModel = null;
        hLabel = null;
        tLabel = null;
        timerThread = null;
        myMtListener = null;
    sortedList = null;
   }

    /**
      * <P>Resets the sort index
      * </P>
      */
    public void resetIndexList() {
        // Rebuilds indexList with one entry per model row in model order, under indexLock. If a
        // row read goes out of bounds because the model shrank mid-read, indexList becomes null,
        // which checkModel treats as a mismatch and answers with a delayed resort.
        synchronized(indexLock) {
            int rowCount = wbmTableModel.getRowCount();
            indexList = new Vector[rowCount];
            try {
                for (int i = 0; i < rowCount; i++) {
                     indexList[i] = wbmTableModel.getRow(i);
                     if(WbemViewLoader.theDebugSetting.check(5)) {
                        if( wbmTableModel.getRow(i).size() == 0) {
                        DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "WARNINGING IN RESET IDX, NO DATA... tot= " +
                            wbmTableModel.getRowCount() + " pos " + i);
                    }
                 }
            }
        } catch (ArrayIndexOutOfBoundsException oex) {
            DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Got reset index w/ out of bounds");
            indexList = null;
        }
        
        // Only the first call fills sortedList, so the view has rows before any sort; after that
        // sortWork decides when a new order is published.
        if (sortedList == null) {
          sortedList = indexList;
        }

      }
    }
    
    
    /**
     * Records the notice id, element 0 of the row vector, of each selected view row so the
     * selection can be found again after the rows move. An out-of-bounds read discards the whole
     * list, and no selection or no table also clears it, so the next restore clears the selection.
     */
    private void getSelectedItemsInfo() {
    if(tableView != null && tableView.getRowCount() > 0) {
        selectedIndices = tableView.getSelectedRows();
            if(selectedIndices != null && selectedIndices.length > 0) {
                synchronized(indexLock) {

                selectedbyNoticeId = new Integer[selectedIndices.length];
                Integer noticeID;
                Vector v;
                for (int i = 0; i < selectedIndices.length; i++) {
                    // A selected index at or past the displayed count is skipped, leaving a null
                    // entry that noticeIdComparer ranks as 0 and the restore search stops on.
                    if (selectedIndices[i] < getDisplayedRowCount() ) {
                     try {
                        v = getRow(selectedIndices[i]);
                        
                                noticeID = (Integer)v.elementAt(0);
                          selectedbyNoticeId[i] = noticeID;

                          if(WbemViewLoader.theDebugSetting.check(10)) {
                            DebugOutput.log(WbemViewLoader.theDebugSetting, 20, "Have notice ID " + noticeID + " selected at " +
                                selectedIndices[i] + " detail " + getRow(selectedIndices[i]));
                          }
                } catch (ArrayIndexOutOfBoundsException iex) {
                        System.out.println("get sel error " + iex);
                        DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Warning got out of bounds while get selected process");
                        selectedbyNoticeId = null;
                        break;
                       }
                    }
                }
                }
                } else {
                    DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "MapleTableSorter.getSelected NO selected items");
                    selectedbyNoticeId = null;
                }  
                    } else {
                        DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "MapleTableSorter.getSelected NO table");
                        selectedbyNoticeId = null;
                    }
        }

    
    /**
     * The listener is detached before capturing so selection events during the view change cannot
     * overwrite the captured ids; setSelectedItemsInfo adds it back in its finally block.
     */
    public void prepareForViewTypeChange() {
        ListSelectionModel tempModel = tableView.getSelectionModel();
        tempModel.removeListSelectionListener(mapleSelectListener);                
         getSelectedItemsInfo();
    }
    

    /**
     * Tells the view that every row changed, then reselects the saved notice ids without
     * scrolling. The selection listener is removed first because clearing the selection during
     * tableChanged would otherwise call getSelectedItemsInfo and overwrite the ids to be restored.
     */
    public void sendTableModelUpdate() {
        if(tableView != null && (!shutDown)) {
            ListSelectionModel tempModel = tableView.getSelectionModel();
            tempModel.removeListSelectionListener(mapleSelectListener);      
            tableView.tableChanged(new TableModelEvent(this));    
                setSelectedItemsInfo(false);
            }
    
    }
    
    
        
    /**
     * Replaces the saved selection with a single notice id, then selects and scrolls to the row
     * that holds it.
     */
    protected void setCurrentSelectedNotice(Integer nid) {
        synchronized(indexLock) {
        selectedbyNoticeId = new Integer[1];
        selectedbyNoticeId[0] = nid;
        }
    setSelectedItemsInfo(true);
    }
    

    /**
     * Asks for the global selection stored under the given timestamp and blocks up to 300000 ms
     * (five minutes) for the reply; a null reply is taken as a timeout. The first element of the
     * reply data is a list of device keys, and each displayed row whose device-key column value is
     * in that list is added to the current selection.
     */
    public void restoreSelectedItemsInfoFromGlobalSelection(String  szTaskWizardTimeStamp) {
        Vector data;
        int firstRow = -1;
        Vector selectionId = new Vector();
        selectionId.addElement(szTaskWizardTimeStamp);
        if(tableView != null && (!shutDown)) {
    
        NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.RetrieveGlobalSelectionRequest", selectionId);

        AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(rm, 300000);
        if (replyEvent == null) //timeout
            return;

        // Held so no sort reorders rows between reading a row's key and selecting its index.
        synchronized(sortingSemaphore) {

                NetAutomationEvent netReplyEvent = (NetAutomationEvent) replyEvent;

                data =(Vector)netReplyEvent.getData();
            
                int deviceKeyCol = getDeviceKeyColumnId();
                // An empty reply leaves the selection as it is.
                if (data.size() == 0) return;
            
                List globalSelectionList = (List) data.elementAt(0);
                int rowCount = tableView.getRowCount();
            
                int startIndex = -1;
                // select each run of consecutive rows whose device key is in the global selection
                for (int i =0; i < rowCount ; i++){
                     // Example: with six rows and matches at rows 1, 2 and 4, the run 1–2 is added
                     // when row 3 misses and 4–4 when row 5 misses; a run reaching the last row is
                     // closed by the check just below.
                     if (globalSelectionList.contains(getValueAt(i,deviceKeyCol))) {
                        if (startIndex == -1) {
                            startIndex = i;
                        }
                        if ( i == rowCount -1) {
                                tableView.addRowSelectionInterval(startIndex,i);
                        }
                    } else {
                            if (startIndex != -1) {
                                tableView.addRowSelectionInterval(startIndex, i - 1);
                                startIndex = -1;
                           }
                    }
                }
            }
            
        } 
    }
    
    /**
     * Reselects, in the current row order, every row whose notice id is in selectedbyNoticeId.
     * Each displayed row's id is binary-searched in the sorted saved ids, and matching rows are
     * gathered into runs of consecutive rows, each added as one interval. The selection listener
     * is removed at the start and re-added in finally so these changes are not captured as a new
     * selection. When scrollToFirst is set, the first matched row is scrolled into view.
     */
    private void setSelectedItemsInfo(boolean scrollToFirst) {
        int rowCount;
        ObjectArraySorter nidSorter;
        boolean selectDone;
        int firstRow = -1;
           
    if((tableView != null) && (!shutDown)) {

        try {
            ListSelectionModel tempModel = tableView.getSelectionModel();
            tempModel.removeListSelectionListener(mapleSelectListener);

            // When the index no longer matches the model's row count, checkModel schedules a
            // resort and the selection is cleared instead of applying ids to rows that may be
            // stale.
            if(checkModel()) { //make sure model is good before messing with selections...
                int count = 0;
                int prevStart = -1;
                int prevLast = -1;
                synchronized(indexLock) {
                      
                    if(selectedbyNoticeId == null || selectedbyNoticeId.length == 0) {
                        tableView.clearSelection();
                        DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "MapleTableSorter.reset NO selected items");
                    } else {
                        
                        DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "MapleTableSorter.reset selected items " + selectedbyNoticeId.length);
                        selectedIndices = new int [selectedbyNoticeId.length];
                        rowCount = getDisplayedRowCount();
                    
                        int lastPos;
                        int lastLow;
                        int lastHi;
                        int pos;
                        int j;
                        selectDone = false;
                    
                        // The binary search below needs the saved ids in ascending order.
                        nidSorter = new ObjectArraySorter(selectedbyNoticeId, myNoticeIdCompare);
                        nidSorter.quickSort();
                        selectedbyNoticeId = (Integer [])nidSorter.getSortedArray();
                    
                        tableView.clearSelection();
                        for (j = 0; j < rowCount; j++) {
                            Integer curNId = (Integer)getRow(j).elementAt(0);
                            int curNIdVal = curNId.intValue();
                            // pos starts in the middle, with lastLow and lastHi bounding the part
                            // of the id array still in play.
                            pos = selectedbyNoticeId.length/2;
                            lastPos =0;
                            lastLow = 0;
                            lastHi = selectedbyNoticeId.length;
                            selectDone = false;
                            // binary search of the sorted notice ids for this row's id
                            while ((pos >= 0)&&(pos <  selectedbyNoticeId.length)&&(count < selectedbyNoticeId.length) &&(! selectDone)) {
                                if(selectedbyNoticeId == null) {
                                    DebugOutput.log(WbemViewLoader.theDebugSetting, 6, "Have null array ");
                                    selectDone = true;
                                } else if (selectedbyNoticeId[pos] == null) {
                                    DebugOutput.log(WbemViewLoader.theDebugSetting, 6, "Have null array item " + pos +
                                        " size is " + selectedbyNoticeId.length + " j " + j);
                                    selectDone = true;
                                } else if (curNId == null ) {
                                        DebugOutput.log(WbemViewLoader.theDebugSetting, 6, "Have null notice ");
                                        selectDone = true;
                                } else {
                                        // lastPos records where this step started; if the step
                                        // leaves pos unchanged the check at the end of the loop
                                        // stops the search. That also ends it after a match,
                                        // because pos does not move then.
                                        lastPos = pos;
                               
                                try {
                                // Example with saved ids [5, 8, 12]: for row id 12, pos 1 holds 8,
                                // so lastLow becomes 1 and pos becomes 1 + (3-1+1)/2 = 2, which
                                // matches. For row id 3, pos goes 1 then 0, then stays 0 and the
                                // search stops without a match.
                                if(selectedbyNoticeId[pos].intValue() == curNIdVal) {
                                        
                                        if(firstRow == -1) {
                                            firstRow = j;
                                        }
                                    if(WbemViewLoader.theDebugSetting.check(20)) {
                                        DebugOutput.log(WbemViewLoader.theDebugSetting, 20, "found match " +
                                            selectedbyNoticeId[pos] + " at " + j);
                                        }
                                    selectedIndices[count] = j;
                                    count ++;

                                    selectDone = false;
                                    
                                    // prevStart == -1 means no run is open; a match that does not
                                    // follow the previous matched row closes the old run as one
                                    // interval and opens a new one.
                                    if(prevStart == -1) {
                                        prevStart = j;
                                        prevLast = j;
                                    }
                                    else
                                    if(prevLast != j - 1) {
                                        if(WbemViewLoader.theDebugSetting.check(20)) {
                                            DebugOutput.log(WbemViewLoader.theDebugSetting, 20, "Restore sel items start " + 
                                                prevStart + " last " + prevLast);
                                                        }
                                            tableView.addRowSelectionInterval(prevStart, prevLast);
                                        
                                            prevStart = j;
                                            prevLast = j;
                                    } else {
                                        prevLast = j;
                                    }
                                        
                                } 
                                
                                else  if (selectedbyNoticeId[pos].intValue() > curNIdVal) {
                                                // Moving down: lastHi becomes the rejected position
                                                // and pos steps halfway toward lastLow; hitting
                                                // lastHi again means the id is absent.
                                                if(lastHi == pos) {
                                                    selectDone = true;
                                                } else {
                                                    lastHi = pos;
                                                    pos = pos - ((pos-lastLow+1)/2);
                                                }
                                        } else {
                                            // Moving up: lastLow becomes the rejected position and
                                            // pos steps halfway toward lastHi.
                                            if(lastLow == pos ) {
                                                selectDone = true;
                                            } else {
                                                lastLow = pos;
                                                pos = pos + ((lastHi - pos + 1)/2);
                                            }
                                        }
                                } catch(Exception iex) {
                                        DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Restore selection error: " + iex);
                                        iex.printStackTrace();
                                }
                                if (pos ==lastPos) {
                                        selectDone = true; // the search did not move, so stop to avoid a hang
                                }
                            }
                        
                            } // of inner loop
                        } // of outer loop
            
                    }
                } // of synch

                // Closes the last open run, which the loop never reaches a gap for.
                if ((prevLast != -1)&&(prevStart != -1)) {
                 if(WbemViewLoader.theDebugSetting.check(20)) {
                    DebugOutput.log(WbemViewLoader.theDebugSetting, 20, "done sel, prev start " +
                        prevStart + " last " + prevLast);
                    }
                    tableView.addRowSelectionInterval(prevStart, prevLast);
                }
                
            } else {
                DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "MapleTableSorter could not reset selected items, update came at saem time");
                tableView.clearSelection();
            }
        } catch (Exception ex) {
            // the selection listener is restored in finally
        } finally { 
            // Runs even when the block above throws, so user selection changes are tracked again.
            ListSelectionModel tempModel = tableView.getSelectionModel();
            tempModel.addListSelectionListener(mapleSelectListener);
        }

        // firstRow is the first matched row in display order, so the view scrolls to the topmost
        // restored selection.
        if ((scrollToFirst) && (firstRow != -1) ) {
            Rectangle r1 = tableView.getCellRect(firstRow, 0, true);
            tableView.scrollRectToVisible(r1);
        }
            } 
    }
    

    /**
     * Builds the counter panel's label list: header, one label per status count, then the total,
     * and hands it to the MapleTable along with the model's row count. Nothing is shown until
     * tableDisplayed is set. Labels follow the hashtable's enumeration order, except that the
     * disabled count is held back and placed just before the unknown label, and the informational
     * count is moved to the end.
     */
    private void tableItemDisplayWork() {
        if(shutDown) {
            return;
        }
        Hashtable ht = setItemCounts();
        Vector v = icVector;
        v.removeAllElements();
        WbemPanel wp = null;
        Integer key = null;
        MTSCounter value = null;
        JLabel jl = null;
        if(mt != null) {
            DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MapleTableSorter.tableItemDisplayWork. Table ready " + tableDisplayed + 
                " at " + System.currentTimeMillis());
           if(tableDisplayed) {
                MTSCounter disabledCounter=null, informationalCounter=null;
                int totalCount = 0;

                v.addElement(getHeaderLabel());
                Enumeration e = ht.keys();
                while (e.hasMoreElements()) {
                    key = (Integer)e.nextElement();
                    value = (MTSCounter) ht.get(key);
                    // The total sums every counter, including the zero-count placeholders added by
                    // setItemCounts, so it equals the number of rows that had an integer status.
                    totalCount += value.getCount();
                    
                    // Disabled is held back so it can be emitted next to unknown, whatever order
                    // the hashtable yields.
                    if(key.intValue() == DeviceStatusType.DISABLED.getStatusNumValue()) {
                        disabledCounter = (MTSCounter)ht.get(key);
                    } else if(key.intValue() == DeviceStatusType.UNKNOWN.getStatusNumValue()) {
                        if(disabledCounter != null) {
                            v.addElement(disabledCounter.getLabel()); // place disabled right before unknown
                            disabledCounter = null; // cleanup to avoid adding it twice
                        }
                        v.addElement(value.getLabel());
                    } else if(key.intValue() == AlertSeverity.INFORMATIONAL.getNoticeSeverity()) {
                        informationalCounter = (MTSCounter)ht.get(key);
                    } else {
                        v.addElement(value.getLabel());
                    }
                        
                }
                // A disabled count still held here was enumerated after unknown; it gets its own
                // label only outside the event view.
                if ((disabledCounter != null) && (!mt.getIsEventView())) { // outside the event view, disabled gets its own label
                    v.addElement(disabledCounter.getLabel());
                }
                if (informationalCounter != null) {
                    v.addElement(informationalCounter.getLabel());
                }
                v.addElement(getTotalLabel(totalCount));

                    mt.displayCounterPanel(v);

                if(wbmTableModel != null) {
                    mt.displayResultTable(wbmTableModel.getRowCount());
                }
            }
    }
    }

    private JLabel getHeaderLabel() {
        return hLabel; 
    }
    /**
     * Rewrites the shared label's text with the current total on every call.
     */
    private JLabel getTotalLabel(int totalCount) {
        if (tLabel == null) {
            tLabel = new JLabel(uiTextBundle.getString("Total") + "    ");
        }
        tLabel.setText(uiTextBundle.getString("Total") + " " + totalCount);
        return tLabel;
    }
    /**
     * Counts displayed rows per status value into the reused icHashtable. The status column
     * depends on the view type: overall status for device views, cluster status for cluster views,
     * event severity for event views. With no applicable column the table comes back empty; after
     * destroy the result is null.
     */
    private Hashtable setItemCounts() {
        if((icHashtable) != null && (!shutDown)) {
            int tCount = getDisplayedRowCount();
            MTSCounter tHolder = null;
            Integer tSource = null;
            int countPerItemType = 0;
            Hashtable ht = icHashtable;
            ht.clear();

            int statusCol = -1;
   
            if(mt.getIsDeviceView() && wbmTableModel.getOverallStatusColumn() != -1) {
                statusCol = wbmTableModel.getOverallStatusColumn();
            } else if(mt.getIsClusterView() && wbmTableModel.getClusterStatusColumn() != -1) {
                statusCol = wbmTableModel.getClusterStatusColumn();
            } else if(mt.getIsEventView() && wbmTableModel.getEventSeverityColumn() != -1) {
                statusCol = wbmTableModel.getEventSeverityColumn();
            }


            if(statusCol != -1) {
                for (int i = 0; i < tCount; i++)
                {
                    // A cell that is not an Integer, or is null, throws here and that row is
                    // logged and left out of the counts.
                    try {
                        tSource = (Integer) getValueAt(i, statusCol);
                        if(tSource.intValue() == 10) {        // status 10 is counted together with 0
                            tSource = new Integer(0);
                        }
                        if (ht.containsKey(tSource)) {
                            tHolder = (MTSCounter) ht.get(tSource);
                            tHolder.setCount(tHolder.getCount()+1);
                        } else {
                            tHolder = new MTSCounter(1, tSource);
                        }

                        ht.put(tSource, tHolder);
                    } catch (Exception ex) {
                        DebugOutput.log(WbemViewLoader.theDebugSetting, 5, "Got exception "  +
                                ex + " in maple tabelsorter counts, i=" + i + " col=" +
                                statusCol);
                    }
                    
                }
            
                // Adds zero counters so the summary always shows a fixed set of categories: keys
                // 0, 1, 3, 4, 5 and 9, or 1, 3, 4, 5 and 9 in the event view, since 2, 6, 7 and 8
                // are skipped.
                for (int i = 0; i <= 9; i++) {
                    if(!(i > 5 && i < 9) && (i != 2) && !(mt.getIsEventView() && i == 0)) {
                        Integer xx = new Integer(i);
                        if (!ht.containsKey(xx)) {
                            tHolder = new MTSCounter(0, xx);
                            ht.put(xx, tHolder);
                        }
                    }
                }
            
            }
            return icHashtable;
        }
        return null;
    }

  /**
   * <P>This method sets the column that the table should be sorted on.</P>
   *
   * @param  column         the column selected
   * @param  ascendingFlag  the ascending flag
   * @param  now            whether the table should be resorted immediately
   */

    public void setSortColumn(int column, int ascendingFlag, boolean now) {
        
    // Chooses the sort column and direction. A first choice or a new column takes NORMAL or
    // ASCENDING as ascending and DESCENDING as descending; choosing the current column again with
    // NORMAL flips the direction, which is how repeated header clicks toggle.
    if (columnMark == -1)
    {
        columnMark = column;
        if ((ascendingFlag == SORT_ORDER_NORMAL) || (ascendingFlag == SORT_ORDER_ASCENDING))
        ascendingMark = true;
        else
        ascendingMark = false;
    
    }
        else
        if (columnMark != column)
    {
        tableView.convertColumnIndexToView(column);
        if ((ascendingFlag == SORT_ORDER_NORMAL) || (ascendingFlag == SORT_ORDER_ASCENDING))
        ascendingMark = true;
        else
        ascendingMark = false;
        columnMark =  column;
    }
        else  // if it is the same mark..decide ascending setting
    {
        if (ascendingFlag == SORT_ORDER_NORMAL)
        ascendingMark = !ascendingMark;
        else
        if (ascendingFlag == SORT_ORDER_ASCENDING) 
        ascendingMark = true;
        else
        ascendingMark = false;
    
    }
    
    // With now set and a real column, the table is resorted at once; otherwise only the choice is
    // recorded.
    if ((now)&&(column != -1))
        resortTable(NO_WAIT_SECS);
    }


  /**
   *  <P>This method adds a MapleTableHeaderMouseListener to the column.</P>
   *
   * @param  tView  the primary table view
   */
    public void addMapleTableHeaderMouseListener(XeJTable tView) {
        // Binds the sorter to the visible table; sortWork does nothing until this is called.
        // Header clicks on ordinary columns resort immediately. On the selection checkbox column a
        // click sorts only if it lands in the renderer's sort area, and the point is made
        // column-relative by subtracting the widths of the columns to its left.
        tableView = tView;
        
        DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MTS: table header set.. ");
    
        tableView.setColumnSelectionAllowed(false);
        mapleMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
        // The header x position maps to a view column, then to a model column, because sorting
        // works on model indexes.
        TableColumnModel columnModel = tableView.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(me.getX());
        int column = tableView.convertColumnIndexToModel(viewColumn);
        if(column != getSelectionColumnId()) {
                    setSortColumn(column, SORT_ORDER_NORMAL, true);
                } else {
                    Point p = new Point();
                    p.setLocation(me.getX(), me.getY());
                    int selectedCol = tableView.columnAtPoint(p);
                    tableView.rowAtPoint(p);
                    if(selectedCol == -1) {
                        return;
                    }
                    int offset = 0;
    for (int cPos=0;cPos < selectedCol;cPos++) { //add leading widths to selectedcol..
            TableColumn tc = tableView.getColumnModel().getColumn(cPos);
                    offset += tc.getWidth();
        }
                    Object rend = tableView.getColumnModel().getColumn(selectedCol).getHeaderRenderer();
                    if(rend instanceof SelectionColHeaderRenderer) {
        SelectionColHeaderRenderer schRend=(SelectionColHeaderRenderer)rend;
                        p.x -= offset;
                        if(schRend. isInSortClickRange(tableView.getColumnModel().getColumn(selectedCol), p)) {
                        setSortColumn(column, SORT_ORDER_NORMAL, true);
                        }
                    }
                }
            }
        };
        
        mapleSelectListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int numRows = tableView.getRowCount();
                int numSelectedRows = tableView.getSelectedRowCount();
                
                // Repaints the header when the selection becomes empty or covers every row, then
                // records the selected notice ids so the next refresh can restore them.
                if(numSelectedRows == 0 || numSelectedRows == numRows)
                    tableView.getTableHeader().repaint();
                getSelectedItemsInfo();
            }
        };

        
        JTableHeader tempHeader = tableView.getTableHeader();
        tempHeader.addMouseListener(mapleMouseListener);

    ListSelectionModel tempModel = tableView.getSelectionModel();
        tempModel.addListSelectionListener(mapleSelectListener);
    
    }

  /**
   * <P>This method sorts using the stored clicked column and sorting order.</P>
   */

    public void sortWork() {
        // Uses the column and direction captured by doingTheSort when the worker was started.
        int column = getClickedColumn();
        boolean order = getSortingOrder();
        sortWork(column, order);
    }


  /** 
   * <P>This method sets the clicked column.</P>
   *
   * @param  column the column
   */

    public void setClickedColumn(int column) {
    clickedColumn = column;
    }

  /** 
   * <P>This returns the clicked column.</P>
   *
   * @return  clickedColumn the clicked column
   */

    public int getClickedColumn() {
    return clickedColumn;
    }


  /** 
   * <P>This method sets the sorting order.</P>
   *
   * @param  order sortingOrder
   */

    public void setSortingOrder(boolean order) {
    sortingOrder = order;
    }


  /** 
   * <P>This returns the sorting order.</P>
   *
   * @return  sortingOrder  
   */

    public boolean getSortingOrder() {
    return sortingOrder;
    }

  public void setInitialSortOrder(String so) {
    if (so == null)
    return;

    // Any value other than "descending" means ascending.
    if (so.equals("descending"))
    ascendingMark = false;
    else
    ascendingMark = true;
  }

  public void setInitialSortColumn(String sc) {
    if (sc == null)
    return;

    try
    {
    // A non-numeric value leaves columnMark unchanged.
    int col = Integer.parseInt(sc);
    columnMark = col;
    }
    catch (Exception ex)
    {
    }
  }


  /**
   * Returns the integer between the third and fourth commas, skipping leading spaces, or -100 when
   * there are fewer than three commas. Example: "a,b,c, 7,d" reaches the third comma at index 5,
   * starts the number at index 7 and stops at the comma at index 8, returning 7.
   */
  private int getServerityNumber(String data) {
        
        int count = 0;      
        int dataToReturn = -100;
        int i, j, beginIndex, endIndex;
        char[] search = new char[data.length()];
            search = data.toCharArray();
        for(i=0;i < data.length();i++) {
            if (search[i] == ',' )        
                count = count + 1;
            
            if(count == 3) {
                beginIndex = 0;
                endIndex = 0;
                for(j=i+1;j < data.length();j++) {
                    if(!(search[j] == ' ' || search[j] == ',') &&  beginIndex==0) {
                        beginIndex = j;
                    }
                    else   if(search[j] == ',' ) {
                           endIndex = j;
                        break;
                        }
                    }
                String numberStr = data.substring(beginIndex,endIndex);
                dataToReturn = Integer.valueOf(numberStr).intValue();
                return(dataToReturn);

                }                    
        }
        
        return (dataToReturn);
    }

  /** 
   * <P>This method actually sorts data into display order.</P>
   *
   * @param column the column
   * @param ascending the ascending flag
   */
    public void sortWork(int column, boolean ascending) {
        // Sorts the rows and publishes the new order; the order comes from columnMark and
        // ascendingMark. It needs a table view and a ready model, rebuilds indexList from the
        // model first, and returns early if checkModel finds the index out of step, which
        // schedules a retry. After a sort it refreshes the view and restores the selection,
        // updates the counter panel, and resets the update counters so the timer waits for new
        // changes.
        if(tableView != null && (wbmTableModel.isTableReady())) {
            resetIndexList(); // rebuild the index from the current table data
            if(indexList.length != 0) {

                DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "going to sort");
                if(!checkModel()) {
                    return;
                }

                try {
                    synchronized(indexLock) {
                        int i;
                        tableView.convertColumnIndexToView(columnMark);
                        // Sorting on the selection column orders rows by whether they are
                        // selected. It starts from sortedList because isRowSelected takes view row
                        // numbers, which are positions in sortedList. Nothing changes when no rows
                        // or every row is selected.
                        if(columnMark == getSelectionColumnId()) {
                        
                            indexList = sortedList;
                            if(tableView.getSelectedRowCount() == 0 ||
                                    tableView.getSelectedRowCount() == tableView.getRowCount()) {
                                return;
                        } else {
                                // Selected rows get 0 and others 1, so an ascending sort puts the
                                // selected rows first.
                                for(i = 0; i < indexList.length; i++) { // init the array with 1's or 0's depending of whether the row is selected...
                                    if(tableView.isRowSelected(i)) {
                                        indexList[i].setElementAt(new Integer(0), columnMark);
                                    } else {
                                        indexList[i].setElementAt(new Integer(1), columnMark);
                                    }
                                }
                                qSort(indexList);
                            }
                        } else {
                            qSort(indexList);
                        }

                        sortedList = indexList;
                    }
                    
                    // Outside the lock: it fires tableChanged and restores the selection, which
                    // takes indexLock again.
                    sendTableModelUpdate();
                    
                } catch (Exception ex) {
                    DebugOutput.log(WbemViewLoader.theDebugSetting, 5,
                    "Error from selection sort " + ex);
                    ex.printStackTrace();
            }
            } else {
                // An empty model leaves an already empty order alone, otherwise the view is
                // switched to the empty index.
                if(sortedList.length == 0 ) {
                    return;
                } else {
                    sortedList = indexList;
                }
        }
        
        if(shutDown) {
            return;
        }
    
        tableItemDisplayWork();         
        // Zeroing both counters means tickExpired will not resort again until new change events
        // arrive.
        queueCounter = 0;
        pQueueCounter = 0;
        tableView.repaint();
        
    } else {
            DebugOutput.log(WbemViewLoader.theDebugSetting, 5,
                "The table data was not ready for a sort, will try later " );
    }
    checkModel();

  }

  protected void finalize() throws Throwable {
   
    indexList = null;
    wbmTableModel = null;
    mt = null;
    tableView = null;
    icHashtable = null;
    icVector = null;
    scModel = null;
    hLabel = null;
    tLabel = null; 
    timerThread = null;

     super.finalize();
  } 

  private boolean checkModel() {
     // Compares the index with the model's current row count; on a mismatch it schedules a resort
     // in one second and returns false so callers skip work on a stale index.
     if(indexList == null || (indexList.length != wbmTableModel.getRowCount())) { 
        DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "check model will return false");
        resortTable(1);
            return false;
        }
    return true;
}

  /**
   * Both callers pass indexList, which is the array sorted in place.
   */
  private void qSort(Object[] theList) {
    int n;
    n = theList.length;
    stdQuicksort(indexList, 0, n-1);
  }

     // Hoare partition around the element at index p.
     private int Partition(Object[] theList, int p, int r)
     {
     // Hoare partition: j moves down past elements greater than the element at p, i moves up past
     // smaller ones, and out-of-place pairs are swapped until the indexes cross. The returned j
     // splits the range into [p..j] and [j+1..r].
     int i = p - 1;
     int j = r+1;
     while (true)
     {
            while (qCompare(theList, --j, p) > 0);
            while (qCompare(theList, ++i, p) < 0);
            if (i<j)
                 swap(theList, i, j);
            else
                 return j;
     }
}

// Randomized quicksort - This uses a Randomized Partition to
// accomplish the sort.

     private int RandomizedPartition(Object[] theList, int p, int r)
     {
     // Picks a random pivot index in [p, r-1] and moves it to p. Example: p = 10 and r = 14 give i
     // % 4 + 10, one of 10 to 13.
     int i;
     i = myRand.nextInt();
     if (i < 0) {
            i = -i;
     }

      i = (i % (r-p)) + p;

     swap(theList, p, i);
     return Partition(theList, p, r);
}

     /**
      * Stops splitting once shutDown is set, leaving the range partly sorted.
      */
     private void RandomizedQuicksort(Object[] theList, int p, int r)
     {
     int q;

     if(shutDown) {
        return;
    }
    
        if (p < r)
     {
        q = RandomizedPartition(theList, p, r);
        RandomizedQuicksort(theList, p, q);
                 RandomizedQuicksort(theList, q+1, r);
     }
}

   /*            
     Two main advantages of Bubble sort over Quicksort
      1) does it 'in place' - doesn't require all those recursive calls!
      2) works better with some pre-sorted data
     Quicksort advantage - it's O(nlog n) vs. n^2 of bubble sort
     Hybrid - if the pivot part of the list is small, use bubble sort
              kick in if 'r - p'<= crossover point
*/

private int stdPartition(Object[] theList, int p, int r)
{
   // Uses the middle element as pivot by swapping it to p; for p = 0 and r = 20 that is index 10.
   int i =(p+r)/2;
   swap(theList, p, i);
    return Partition(theList, p, r);
}

/**
 * Ranges with r - p at most 8, that is nine elements or fewer, are bubble sorted instead of
 * partitioned.
 */
private static int SORT_TYPE_CROSSOVER = 8;

private void stdQuicksort(Object[] theList, int p, int r)
{
     int q;
     // This also covers empty and single-element ranges, where bubblesort makes no swaps.
     if ((r-p) <= SORT_TYPE_CROSSOVER) {
         bubblesort(theList, p, r);
    return;
     }

     if (p < r)
     {
       q = stdPartition(theList, p, r);
       stdQuicksort(theList, p, q);
         stdQuicksort(theList, q+1, r);
     }

}

     private void bubblesort(Object[] theList, int low, int high)
{
// Each pass carries the largest element of [low..i] up to i, then shrinks i; a pass without swaps
// means the range is ordered and ends the sort early.
int i=high;
int j;
int flag;
             while(i>=low)
       {
              flag=0;
              for(j=low;j<i;j++)
                   if(qCompare(theList, j, j+1) > 0)
                   {
                   swap(theList, j, j+1);
                           flag++;
                   }
              if(flag==0) break;
          i=i-1;
       }
}

 private void swap(Object[] theList, int i, int j)
{
    Object tempObj;
    tempObj = theList[i];
    theList[i] = theList[j];
    theList[j] = tempObj;
}
    
 private int qCompare(Object[] theList, int row1, int row2) {
    // Returns the order of two rows for the current column and direction. On the selection column
    // the 0/1 markers written by sortWork are compared directly. Row vectors go through
    // compareRowsByColumn and the sign is flipped for descending order; bare Integer entries
    // compare by value without regard to direction.
    if(columnMark == getSelectionColumnId()) {
              int row1_value = ((Integer)((Vector)theList[row1]).elementAt(columnMark)). intValue();
                  int row2_value = ((Integer)((Vector)theList[row2]).elementAt(columnMark)). intValue();
                  if(row1_value == row2_value) {
                      return 0;
                  } else if(row1_value > row2_value) {
                        return ascendingMark? 1 : -1;
             } else {
                        return ascendingMark? -1 : 1;
             }
        }
    if (theList[row1] instanceof Vector) {
             int result = compareRowsByColumn((Vector)theList[row1], (Vector)theList[row2], columnMark);
          if (result != 0) {
                 return ascendingMark? result : -result;
              }
    } else if(theList[row1] instanceof Integer) {
            if(((Integer) theList[row1]).intValue() < ((Integer) theList[row2]).intValue()) {
                return -1;
            } else if(((Integer) theList[row1]).intValue() > ((Integer) theList[row2]).intValue()) {
                return 1;
            } else {
                return 0;
            }
    }
    return 0;
}

 /**
  * Compares one column of two rows and returns -1, 0 or 1. Null rows or a column past the row's
  * end count as equal. Mixed types fall through to a case-insensitive text compare of toString
  * values.
  */
 private int compareRowsByColumn(Vector row1, Vector row2, int column)
{

    int result = 0;
    
    
    if(row1 == null || row2 == null) {
        return 0;
    }

    Object obj1;
    Object obj2;
    try {
    obj1 = row1.elementAt(column);
    obj2 = row2.elementAt(column);
        } catch (ArrayIndexOutOfBoundsException iex) {
        return 0;
        }

    // When the column's renderer is a Cim7ViewValueMapper, integer values are replaced by its sort
    // values so status codes sort by that mapping and not by raw number.
    if((obj1 instanceof Integer) && (obj2 instanceof Integer)) {
        // map status values through the column's renderer so they sort in display order
        try {
            int ViewCol = tableView.convertColumnIndexToView(column);
            if (ViewCol >= 0) {
                TableCellRenderer rend = tableView.getColumnModel().getColumn(ViewCol).getCellRenderer();
                if (rend instanceof Cim7ViewValueMapper) {
                    Cim7ViewValueMapper mapper = (Cim7ViewValueMapper) rend;
                    obj1 = mapper.getMappedValueForSort((Integer) obj1);
                    obj2 = mapper.getMappedValueForSort((Integer) obj2);
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // A null value sorts after any non-null value in ascending order.
    if((obj1 == null) && (obj2 == null)) {
        return 0;
    } 
    if(obj1 == null) {
        return 1;
    }
    
    
    if(obj2 == null) {
        return -1;
    }
    
   // MgmtProcPanel cells compare by their toString text.
   if( obj1 instanceof  MgmtProcPanel) {
    obj1 = obj1.toString ();
    }
    if( obj2 instanceof MgmtProcPanel) {
    obj2 = obj2.toString ();
    }

    if(obj1 instanceof Integer && obj2 instanceof Integer) {
      int i1 = ((Integer)obj1).intValue();
      int i2 = ((Integer)obj2).intValue();

      if(i1 > i2) {
        result = 1;
      }
      else if (i1 < i2) {
        result = -1;
      }
      else {
        result = 0;
      }
    }
    else if(obj1 instanceof Date && obj2 instanceof Date) {
      Date d1 = (Date)obj1;
      Date d2 = (Date)obj2;

      if(d1.after(d2)) {
        result = 1;
      }
      else if (d1.before(d2)) {
        result = -1;
      }
      else {
        result = 0;
      }
    }
    else if(obj1 instanceof String && obj2 instanceof String) {
      String s1 = (String)obj1;
      String s2 = (String)obj2;


      if (s1.indexOf(".")!=-1 && s2.indexOf(".")!=-1) {
        long l1 = convertIP2No(s1);
        long l2 = convertIP2No(s2); 
        if ((l1!=0) && (l2!=0)) { 
           if(l1 > l2) {
                result = 1;
                } else if (l1 < l2) {
                result = -1;
            }
                else {
                result = 0;
            }

        } else { // not a valid IP address...must be an FQDN
                result = s1.toUpperCase().compareTo(s2.toUpperCase());
        }


      } else {
        // Empty strings sort last; two numeric strings compare as numbers, so "9" comes before
        // "10"; any other pair throws NumberFormatException and falls back to upper-cased text.
        try {
          if (s1.length() == 0 && s2.length() == 0) {
            result = 0;
          }  
          else if (s1.length() == 0) {
            result = 1;
          } else if (s2.length() == 0) {
            result = -1;
          } else {
                int i1 = Integer.parseInt(s1);
                int i2 = Integer.parseInt(s2);

                if(i1 > i2) {
                    result = 1;
                }
                else if (i1 < i2) {
                    result = -1;
                }
                else {
                    result = 0;
                }
          }
        }
        catch(Exception ex) {
            result = s1.toUpperCase().compareTo(s2.toUpperCase());
        }
      }
    } 
    else if((obj1 instanceof BigDecimal) && (obj2 instanceof BigDecimal)) {
      result = ((BigDecimal)obj1).compareTo((BigDecimal)obj2);
    }
    else {
      // Other types compare by upper-cased toString, with empty text last.
      String s1 = obj1.toString();
      String s2 = obj2.toString();

      if(s1.length() == 0 && s2.length() == 0) {
        result = 0;
      }
      else if (s1.length() == 0) {
         result = 1;
      }
      else if (s2.length() == 0) {
        result = -1;
      }
      else {
            result = s1.toUpperCase().compareTo(s2.toUpperCase());
      }
    
    }

    // Callers such as qCompare may negate the result, so it is normalized to exactly -1, 0 or 1.
    if(result < 0) {
      return -1;
    }
    else if(result > 0) {
      return 1;
    }

    return 0;
}

private long convertIP2No(String s) {
    byte[] byteBuffer  = new byte[4]; 
    long z;  
    boolean invalidFormat = false;
    
    StringTokenizer st = new StringTokenizer(s, ".");
    if(st.countTokens() == 4) {
        try {
            for(int x=0;x<4;x++) {
                try {                   
                    Integer i = Integer.valueOf(st.nextToken()); 
                    byteBuffer[x] = i.byteValue ();
                } catch (NumberFormatException fe){
                    invalidFormat = true;
                    break;
                }
            } 
        }catch (NoSuchElementException e) {
            invalidFormat = true;
        }
    } else { // invalid format..either fqdn or too many . elements..
        invalidFormat = true;        
    }

    if (invalidFormat) { // not a valid IP, so the caller falls back to the string compare
        return 0;
    }
      
    z = (((long)(byteBuffer[0] & 0xFF) << 24) | ((byteBuffer[1] & 0xFF) << 16)
              | ((byteBuffer[2] & 0xFF) << 8) | ((byteBuffer[3] & 0xFF) << 0));
    return z;
             
}


  /**
   *  <P>This method gets a particular sorted row.</P>
   *
   *  @param  row the row in question
   *  @return  the vector for that row
   */
    public Vector getRow(int row) {
    // Returns the row vector shown at a view row: from sortedList when it covers the row, else
    // from indexList under indexLock, else null.
    if(sortedList != null && sortedList.length > row) {
            try {
        return sortedList[row];
            } catch (ArrayIndexOutOfBoundsException ex) {
        return null;
            }
    } else if(indexList != null && indexList.length > row) {
            synchronized(indexLock) {
            try {
        return indexList[row];
            } catch (ArrayIndexOutOfBoundsException ex) {
        return null;
            }
        }
    }
    return  null;
    }

  /**
   * <P>This method returns a particular column of a sorted row.</P>
   *
   * @param  row the row in question
   * @param  column the column in question
   * @return  the sorted data value
   */
    public Object getValueAt(int row, int column) {

        // An empty string stands for a missing row and null for a column past the row's end.
        Vector tmpV = getRow(row);
        if(tmpV != null) {
            try {
                return tmpV.elementAt(column);
            } catch (Exception ex) {
                return null;
            }
        } else {
        return "";
    }
    }

  /**
   * <P>This method returns the total number of rows.</P>
   */
    public int getRowCount() {
        // Reports no rows while the model is in view mode 2 or 4 and has no columns; otherwise the
        // displayed count.
        int rVal = getDisplayedRowCount();
    if((wbmTableModel != null) && ((wbmTableModel.getCurViewMode() == 2) ||
                                (wbmTableModel.getCurViewMode() == 4)) && (getColumnCount() == 0)) {
        rVal = 0;
        }
    return rVal;
    }


    public int getDisplayedRowCount() {
        int rVal = 0;
        // sortedList wins over indexList, matching getRow, so row count and row lookup agree.
        if(sortedList != null) {
            try {
                rVal = sortedList.length;
            } catch (ArrayIndexOutOfBoundsException ex) {
                rVal = 0;
            }
        } else {
            synchronized(indexLock) {
                if(indexList != null) {
                    rVal = indexList.length;
                }
            }
        }
    return rVal;
    }


  /**
   * <P>This method returns the total number of columns.</P>
   */
    public int getColumnCount() {
    if(wbmTableModel == null)
        return 0;
    return wbmTableModel.getColumnCount();
    }

  /**
   * <P>This method returns the name of the column name.</P>
   *
   * @param  column  the column in question
   * @return  the column name
   */
    public String getColumnName(int column) {
    if(wbmTableModel == null)
        return null;
    return wbmTableModel.getColumnName(column);
    }

  /**
   * <P>This method returns the class of the data in a specific column.</P>
   */
    public Class getColumnClass(int columnIndex) {
    // The class comes from the value in row 0; a null value, or no model rows (where getValueAt
    // returns ""), yields String.
    if(wbmTableModel == null)
        return null;
    Object o = getValueAt(0, columnIndex);
    if(o == null) {
        o = new String("nullv");
    }
    return o.getClass();
    }
    
    
    /**
     * Column positions come straight from the WbemTableModel; the sorter adds no mapping of its
     * own.
     */
    public int getMgmtProcStatusCol() {
    return wbmTableModel.getMgmtProcStatusColumn();
    }

    public int getClearedStatusColumnId() {
        return wbmTableModel.getClearedStatusColumn();
    }
    

    public int getCommentsColumnId() {
        return wbmTableModel.getCommentsColumn();
    }
    
    public int getAssignedToColumnId() {
        return wbmTableModel.getAssignedToColumn();
    }
    
    public int getDeviceAddressColumnId() {
    return wbmTableModel.getIPAddressCol();
    }
      public int getDeviceKeyColumnId() {
    return wbmTableModel.getDeviceKeyCol();
    }
      public int getSelectionColumnId() {
    return wbmTableModel.getCheckBoxCol();
    }

      public int getNoticeKeyColumnId() {
    return wbmTableModel.getNoticeKeyCol();
    }
    
    public int getDeviceNameColumnId() {
        return wbmTableModel.getDeviceNameCol();
    
    }
   public int getProdTypeColumnId() {
    return wbmTableModel.getDeviceTypeCol();
    }

    public int getAssociatedDeviceNameCol() {
        return wbmTableModel.getAssociatedDeviceNameCol();
    }

    public int getServiceUrlCol() {
        return wbmTableModel.getServiceUrlCol();
    }

    public int getEventTimeColumnId() {
        return wbmTableModel.getEventTimeColumn();
    }

   public MapleTable getMapleTable() {
    return mt;
    }

   public WbemTableModel getWbemTableModel() {
    return wbmTableModel;
    }


  /** 
   *  <P>This method resorts the table, either now or after the given delay.</P>
   *
   *  @param  waitTime the delay before resorting, 0 to sort now
   */
    public void resortTable(int waitTime) {
        // Schedules or runs a resort. A positive wait starts the timer on first use, or resets its
        // timeout, and returns. A wait of zero sorts at once once the index matches the model and
        // the model is ready; if it is not ready, the timer retries in five seconds.
        if(wbmTableModel == null)
            return;
        // Tables of more than 2000 rows asking for a one-second delay wait three seconds.
        if((wbmTableModel.getRowCount() > 2000) && (waitTime == 1)) {
            waitTime += 2;
        }
        if(waitTime > 0 && timerThread == null) {
            timerThread = new MTTimer(this, waitTime);
            timerThread.start();
            return;
    } else if(waitTime > 0) {
            timerThread.updateTimeout(waitTime );
        return;
        }

        if(!checkModel()) {
            if(waitTime == 0) {
                timerThread.updateTimeout(5);
            }
            return;
        }
        
        if(wbmTableModel.isTableReady()) {
            // With no column chosen, the first visible column's actual position is used, or column
            // 0 if none is visible, sorted descending.
            if(columnMark == -1 && wbmTableModel != null) { 
            
      // default to the first visible column
      Vector cinfo = wbmTableModel.getColumnInfo();
      Enumeration e = cinfo.elements();
      while (e.hasMoreElements())
      {
        ColumnDataObject o = (ColumnDataObject) e.nextElement();
        if (o.getIsColVisible())
        {
          columnMark = o.getActColPosition();
          break;
        }
        };
        
      if (columnMark == -1)
              columnMark = 0;
      
      ascendingMark =  false;
            }
            doingTheSort(columnMark, ascendingMark);
        } else {
            timerThread.updateTimeout(5);
    }
    }


  /**
   * <P>This method stops the timer thread.</P>
   */
    public void stopTimerThread() {
        // Stops the timer and clears it so the next delayed resort creates a new one.
        if(timerThread != null) {
            timerThread.stop();
            timerThread = null;
        }
    }

  /**
   * <P>This method displays how many items are on the table.</P>
   *
   */
    public void tableItemCounterDisplay() {
        // Shows the same count the view gets from getRowCount.
        int count = getRowCount();
        if(mt != null) {
            mt.issueTextToMessagePanel(uiTextBundle.getString("TotalTableItems") +
        " " + count);
        }

    }

  /**
   * <P>This method actually kicks off the sorting work.</P>
   *
   * @param  col          the column
   * @param  aMark     the ascending flag
   */
    private void doingTheSort(int col, boolean aMark) {
    // Shows the wait message, marks that a sort has started, captures the column and direction for
    // the worker, then starts it.
    displayTextMessage(uiTextBundle.getString("SortingWait"));
    neverSorted = false;
        setClickedColumn(col);
    setSortingOrder(aMark);
        SorterThread sortWorker = new SorterThread();
    sortWorker.start();
    }


  /**
   * <P>This method displays a text message on the Message Panel.</P>
   *
   * @param  text the text to be displayed
   */
    private void displayTextMessage(String text) {
    // textDisplayed is lowered before writing and raised after so waitFunction can tell when the
    // message has been issued.
    textDisplayed = false;
        mt.issueTextToMessagePanel(text);
        textDisplayed = true;
    }

  /**
   * <P>This method causes the thread to wait until the text is displayed.</P>
   */
    private void waitFunction() {
    // Sleeps in 1 ms steps until the message is issued, giving up after 1000 tries, about one
    // second.
    int counter = 0;
        while(!textDisplayed) {
            try {
            Thread.sleep(1L);
        } catch (InterruptedException e) {
        }
            counter++;
            if(counter > 1000) { // give up after about a second so the sort can't hang
        break; 
    }
    }
    }

  /**
   * <P>This method displays the table post-sort.</P>
   */
    public void displayTheTable() {
        // Runs only while tableDisplayed is false, so the table is shown once per load.
        // tableDisplayed takes the MapleTable's answer, so a failed display is tried again on the
        // next completed update.
        if(mt != null && ( ! tableDisplayed )) {
            DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MapleTableSort.Display table ");
            tableDisplayed = mt.displayCenterTable();
            tableItemDisplayWork();
            if (tableView != null) {
    tableView.tableChanged(new TableModelEvent(this));
                tableView.repaint();
            }
        }
    }


    /**
     * Timer callback. It resorts when no sort has run yet, or when change events arrived but none
     * since the last tick. Example: a tick with queueCounter 40 and pQueueCounter 12 does nothing
     * except record 40; if the next tick still sees 40, the table is resorted and the timer is set
     * back to 30 seconds.
     */
    public void tickExpired() {
        DebugOutput.log(WbemViewLoader.theDebugSetting, 15, "timer tick, queCtr = " + queueCounter +
            " prevQ " + pQueueCounter);
        if(neverSorted || (queueCounter > 0 && queueCounter == pQueueCounter))   {// never sorted, or updates stopped arriving since the last tick

            if(timerThread != null) {
                timerThread.updateTimeout(NORM_WAIT_SECS);
            }
            resortTable(NO_WAIT_SECS);
        }
        pQueueCounter = queueCounter;
    }

    /**
     * Counted when a sort worker is created and released when it finishes.
     */
    private void setSorterPending() {
        SorterPending ++ ;
    }
    private void clearSorterPending() {
        SorterPending -- ;
    if(SorterPending<0)
        SorterPending =0;
    }

    private int isSorterPending() {
        return SorterPending;
    }
     
    /**
     * Reacts to the underlying model's events: a completed update rebuilds the index, shows the
     * table once and sorts at once; a reload has the MapleTable reload and allows the table to be
     * shown again; any other event is counted for tickExpired and passed to the view so changed
     * rows repaint before the next resort.
     */
    class MTListener implements TableModelListener { 
        public void tableChanged(TableModelEvent ev) {

             if(mt == null) {
      DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Got event mt is null ");
                return;
             }

            switch(ev.getType()) {
            case 1000: // update start
        if(WbemViewLoader.theDebugSetting.check(10)) {
          DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Got update start event table ready " +
              wbmTableModel.isTableReady() + " Count " + wbmTableModel.getRowCount());
        }
                break;
            case 1001: // update complete
        if(WbemViewLoader.theDebugSetting.check(10)) {
          DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Got update complete event table ready " +
              wbmTableModel.isTableReady() + " Count " + wbmTableModel.getRowCount());
        }
                // If the model is not ready, nothing is done here and a later completed update is
                // awaited.
                if(wbmTableModel.isTableReady()) { // in case the table isn't ready, look for another update...
                    resetIndexList();

                    displayTheTable();
                resortTable(0);
        }

        if(WbemViewLoader.theDebugSetting.check(10)) {
          DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "MTS: Past display table");
        }
            break;
            case 1002: // reload table
        DebugOutput.log(WbemViewLoader.theDebugSetting, 10, "Got reload table event. TableSize " +
            wbmTableModel.getRowCount());
            mt.reloadTable();
            // Lets the next completed update show the reloaded table again.
            tableDisplayed = false;
            break;
            default :
                    queueCounter ++;
                    if(tableView != null) {
                        tableView.tableChanged(ev);
                    } else {
                        if(WbemViewLoader.theDebugSetting.check(25)) {
              DebugOutput.log(WbemViewLoader.theDebugSetting, 25, "Update received without table view.. ");
            }

                    }
        break;
        }
        }
    }

    /* SorterThread
     * <P>Runs the sort in a background worker.</P>
     */

    class SorterThread extends SwingWorker {

        /**
         * Counted as pending from creation, not from when it starts running.
         */
        public SorterThread() {
           setSorterPending();
        }
        /**
         * Runs on the worker thread: waits briefly for the wait message, then sorts while holding
         * the shared semaphore so only one sort runs at a time.
         */
        public Object construct() {
             waitFunction();
          synchronized(sortingSemaphore) {
                    sortWork();
          }
            return null;
        };

        public void finished() {
          clearSorterPending();
        }
    }

    /**
     * Orders notice ids by value for the saved-selection sort; a null id counts as 0.
     */
    class noticeIdComparer implements  ObjectArraySorter.SorterCompare
    {
        public int compare(Object n1, Object n2)
        {
            Integer i1 = (Integer)n1;
            Integer i2 = (Integer)n2;
            int iv1 = 0;
            int iv2 = 0;
            if(i1 != null) {
                iv1 = i1.intValue();
            }
            if(i2 != null) {
                iv2 = i2.intValue();
            }

            if(iv1 > iv2) {
                return 1;
            }
            
            if(iv1 < iv2) {
                return -1;
            }

            return 0;
        }
    }
       
    /* MTSCounter
     * <P>Counts the table items of one status and provides their summary label.</P>
     */
    class MTSCounter {

        /**
         * Holds the count for one status key and the cell that displays it; the same cell is
         * reused and rewritten each time the summary is rebuilt.
         */
        int count = 0;
        Integer colorId = null;
        DottedCell jl;
        public MTSCounter(int c, Integer cId) {
            count = c;
            colorId = cId;
         jl= new DottedCell();
        }

        public void setCount(int c) {
            count = c;
        }
        public int getCount() {
            return count;
        }

        /**
         * Sets the text from the bundle string for the key, prefixed with the count, and the icon
         * from ColorScheme for that status. A key outside the listed ones keeps its earlier text,
         * and after destroy clears scModel the cell is returned unchanged.
         */
        public JLabel getLabel() {
            if(scModel != null) {
                int number = colorId.intValue();
                if(number == 0) {
                    jl.setText(getCount() + " " + uiTextBundle.getString("Unknown") + "  ");
                } else if(number == 1) {
                    jl.setText(getCount() + " " + uiTextBundle.getString("Normal") + "  ");
                } else if(number == 3) {
                    jl.setText(getCount() + " " + uiTextBundle.getString("Minor") + "  ");
                } else if(number == 4) {
                    jl.setText(getCount() + " " + uiTextBundle.getString("Major") + "  ");
                } else if(number == 5) {
                    jl.setText(getCount() + " " + uiTextBundle.getString("Critical") + "  ");
                } else if(number == 9) {
                    jl.setText(getCount() + " " + uiTextBundle.getString("Disabled") + "  ");
                } else if(number == 10) {
                    jl.setText(getCount() + " " + uiTextBundle.getString("NoStatus") + "  ");
                } else if(number == 100) {
                    jl.setText(getCount() + " " + uiTextBundle.getString("Informational") + "  ");
                }
                
                Icon icon = ColorScheme.getStatusIcon(number, true);
                
                jl.setColorIcon(icon);
            }
            return jl;
        }
    }            
}
