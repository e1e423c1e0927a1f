/*
 * Holds device and event query results as a Swing table model. Rows arrive either as batched
 * update events through processChange or one at a time from a poller through updateTableModel,
 * keyed by integer row codes kept in rowCodes alongside dataVector. After each header setup, the
 * positions of well-known columns are found by name, and preProcessRow uses them to merge address
 * cells, swap the device name cell for a MgmtProcPanel and preset status cells. A poll cycle calls
 * startUpdate, then updateTableModel for each row, then notifyTableChanges, findDeleted and
 * updateComplete. Per-session senders stream the model to clients, and close releases the senders,
 * the receiver and the row data.
 */
package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.utilities.IntVector;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.applet.view.tableview.ColHeaderRenderer;
import com.hp.mx.portal.applet.view.tableview.DeviceIconViewRenderer;
import com.hp.mx.portal.applet.view.tableview.MgmtProcPanel;
import com.hp.mx.portal.applet.view.tableview.WbemTableCellRenderer;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class WbemTableModel extends AbstractTableModel implements PartialSendDataModel 
{
    // for this class only constant
    public static final int CHUNK_SIZE = 50;
    public static final boolean PARTIAL_SEND = false;
    
	// Used for the new data access model logging of model_changer & Table Model changes
	public static final int UPDATE_STARTED = 1000;
	public static final int UPDATE_COMPLETED = 1001;	
	public static final int RELOAD_TABLE = 1002;
	
	/**
	 * Taken from DataModelId.getModelId() in the constructor. setModelId can replace it and
	 * destroy sets it to 0.
	 */
	int dataModelNumber;   // this is the object identifier

    /**
     * Number of rows the JTable sees. addRow, insertRow and removeRow adjust it, and newRowsAdded
     * and rowsRemoved reset it to dataVector.size(). Rows appended by updateTableModel are not
     * counted until notifyTableChanges runs.
     */
    int rowCount;
    int columnCount;
    /**
     * Number of trailing timestamp cells that compareTime compares. locateNeededColsInTable
     * replaces it with the count of header names containing "timestamp".
     */
    int timeColumnCount=2;


	/**
	 * Column positions found by name, with -1 meaning the column is not in the header.
	 * locateNeededColsInTable resets only the first seven of these before scanning, so the others
	 * keep a position from an earlier header until a new header names them again.
	 */
	int IPColumn=0;
	int IPXColumn=0;
	int ProductTypeColumn=-1;
	int DeviceNameColumn = -1;
	int AssociatedDeviceNameColumn = -1;
	int AssociatedDeviceTypeColumn = -1;
	int AssociatedDeviceKeyColumn = -1;
	int PPAStatusColumn = -1;
	int LockdownStatusColumn = -1;
	int MgmtProcStatusColumn = -1;
	int OverallStatusCol = -1;
	int CheckBoxCol=-1;
	int ClusterStatusCol=-1;
	int ProductNameCol=-1;	
	int DeviceKeyCol=-1;	
	int NoticeKeyCol=-1;
	int eventSeverityCol=-1;
	int eventStatusCol=-1;
	int eventCommentsCol=-1;
	int eventAssignedToCol=-1;
	int FullDNSNameColumn=-1;
	int serviceUrlCol=-1;
	int EventTimeColumn=-1;	
	/**
	 * Icon view modes 2 and 4 report this many columns from getColumnCount, and getIconColModel
	 * builds this many columns.
	 */
	int numColsForIconView=6;
	
	/**
	 * Selects the column count and column model. Modes 2 and 4 use the icon layout, mode 3 gets no
	 * column model, and any other mode uses the detail model.
	 */
	int curViewMode = 1;
	DefaultTableColumnModel detailsColumnModel = null;	
	DefaultTableColumnModel iconsColumnModel = null;
	/**
	 * dataVector size recorded by startUpdate. notifyTableChanges announces every row from here to
	 * the end as newly inserted.
	 */
	int newRowStart;

	/**
	 * Set to dataVector.size() by setupHeader, and zeroed by removeAllRows, removeRow and a DELETE
	 * event.
	 */
	int totalRowCount;

	String[] columnNames;
	/**
	 * Vector of row Vectors; each cell is addressed by the column's actual position.
	 */
	Vector dataVector;
	/**
	 * ColumnDataObject entries describing every column; header building and the by-name lookups
	 * walk this list.
	 */
	Vector columnsInfo;
    String name;
	boolean isClosed = false;
	String viewType = null;
    /**
     * Integer form of viewType from FilterApi.getViewType. preProcessRow does its work only when
     * this is 1.
     */
    private int viewTypeInt = 0;

	boolean columnClassesSet;
	boolean tableReady = false;
    boolean headerReady = false;

	DataModelReceiver myReceiver;
	Vector listenerList;		// If new items need to event controller

    UserSession session = null;
    View view = null;

	// a table to keep track of the device keys, so we can remove deleted devices
	// and know which data came from the add scan
	IntVector rowCodes;
	int maxRowCode;

    /**
     * Maps each UserSession to its DataModelSender. A session never has two senders, because
     * addSessionToSenderList closes the old one before putting the new one.
     */
    Hashtable senders = new Hashtable( 1 );

    /**
     * Starts with room for 500 rows and 500 row codes, and takes a fresh model id.
     */
    public WbemTableModel( String name )
    {
        this.name = name;
        maxRowCode = 0;
        columnNames = null;
        dataVector = new Vector(500);
		rowCodes = new IntVector( 500 );
        dataModelNumber = DataModelId.getModelId();
        columnsInfo = new Vector(1,1);
    }

	public boolean isClosed()
	{
		return isClosed;
	}

	/**
	 * Sets isClosed first, so every guarded method that runs afterwards returns early or returns
	 * null or -1. It then closes the receiver and each sender, and empties and drops the row data,
	 * row codes and column info.
	 */
	public void close()
	{
		isClosed = true;
		
		if( DebugOutput.debugEnabled )
		{
			DebugOutput.log(DataModelReceiver.dataModel, 15,
					 "closing table model" );
		}
		
		
		if( myReceiver != null )
		{
			myReceiver.close();
			myReceiver = null;
		}

		if( senders != null && senders.size() > 0 )
		{
			Enumeration e = senders.elements();
			while( e.hasMoreElements() )
			{
				DataModelSender s = (DataModelSender) e.nextElement();
				s.close();
			}
			senders.clear();
		}
		
		if( dataVector != null )
        	dataVector.removeAllElements();
        
		if( columnsInfo != null )
        	columnsInfo.removeAllElements();

		if( rowCodes != null )
			rowCodes.removeAllElements();

		// Dereference
		columnNames = null;
		dataVector = null;
		rowCodes = null;
		columnsInfo = null;
		
	}
	
		
	/**
	 * close has already dropped dataVector, columnsInfo and rowCodes, so the remaining work here
	 * is clearing the id, the senders map and the listener list. addSessionToSenderList must not
	 * run after this, because senders is then null.
	 */
	public void destroy()
	{
		close();
		
		dataModelNumber = 0;
    	senders = null;
    	
		if( dataVector != null )
        	dataVector.removeAllElements();
        
		if( columnsInfo != null )
        	columnsInfo.removeAllElements();

		if( rowCodes != null )
			rowCodes.removeAllElements();

		// Dereference
		columnNames = null;
		listenerList = null;

	}

	public void streamingToSession(UserSession session)
	{
	}

	/**
	 * Removes and closes the sender for this session; a session with no sender is ignored.
	 */
	public void removeSession( UserSession session )
	{
		if( DataModelReceiver.dataModel.check( 10 ) )
		{
            DebugOutput.log(DataModelReceiver.dataModel, 10,
                  "removing session from table model " + session.getId() );
        }

		DataModelSender s = (DataModelSender) senders.remove( session );
		if( s != null )
		{
			s.close();
		}
	}


	public boolean sessionInSenderList( UserSession session )
    {
        return senders.containsKey( session );
    }

    /**
     * Synchronized so that two registrations for one session cannot interleave. Any existing
     * sender for the session is closed and replaced, and the new sender starts from the rowCount
     * at the moment of the call.
     */
    public synchronized void addSessionToSenderList( UserSession session )
    {
        // make sure he does not exist twice
        if( senders != null && senders.containsKey( session ) )
        {
            DataModelSender s = (DataModelSender) senders.get( session );
			s.close();
        }

        DataModelSender sender = new TableModelSender( this, rowCount, CHUNK_SIZE, session );
        senders.put( session, sender );
		if( DebugOutput.debugEnabled )
        {
            // debug message
			DebugOutput.log(DataModelReceiver.dataModel, 10,
                            "WbemTableModel: Add new tableModelSender for session " + session);
        }
    }

	public void setSession( UserSession user )
	{
		this.session = user;
	}

	public UserSession getSession()
    {
        return session;
    }

    public void setView( View v )
    {
        this.view = v;
    }

	/**
	 * Empties the rows and rebuilds the header, then fires a RELOAD_TABLE event over row 0 and all
	 * columns (-1). tableReady stays false until an UPDATE_COMPLETED arrives.
	 */
	public void reload( Vector colDataObjs )
	{
		tableReady = false;
		removeAllRows();

		setupHeader( colDataObjs );
		// send a table changed event indicating that the header has change
		fireTableChanged( new TableModelEvent(this, 0, 0, -1, RELOAD_TABLE) );
	}


	/**
	 * Does nothing once the model is closed. After reload's removeAllRows, totalRowCount comes out
	 * as 0 here.
	 */
	public void setupHeader( Vector colDataObjs )
	{
		if( DataModelReceiver.dataModel.check( 15 ) )
            DebugOutput.log(DataModelReceiver.dataModel, 15,
                      "Setting up headers. ");

		if( isClosed )
			return;

		totalRowCount = dataVector.size();
		setColumnsInfo( colDataObjs );
		headerReady = true;
	}


    /**
     * columnCount becomes the number of entries, not the largest position. newRowsAdded pads or
     * truncates rows to this count, so every actual column position must stay below it. Example:
     * five ColumnDataObjects give columnCount 5, so the positions must fall in 0 to 4.
     */
    public void setColumnsInfo( Vector info )
    {
        columnsInfo = info;
		Enumeration e = info.elements();
		int tmpCnt = 0;
		while( e.hasMoreElements() )
		{
			ColumnDataObject colDat = (ColumnDataObject) e.nextElement();
			tmpCnt++;
		}
		columnCount = tmpCnt;

		locateNeededColsInTable();
    }

	// the columnInfo is not very friendly so we try to make it easy 
	// in this class.  Everybody else should access Columns by name;
	
	public final Vector getColumnInfo() 
	{
		return columnsInfo;
	}
	
	/**
	 * Each name is compared case-insensitively against one chain, and the first match wins. Both
	 * "0" and "checkbox" set CheckBoxCol, so the later of the two in the list wins. Example: names
	 * devices.name, notices.noticeId, devices.lastTimestamp and notices.updateTimestamp set
	 * DeviceNameColumn and NoticeKeyCol and give timeColumnCount 2.
	 */
	public void locateNeededColsInTable() {
		
		IPColumn=-1;
		IPXColumn=-1;
		ProductTypeColumn=-1;				
		DeviceNameColumn=-1;
		OverallStatusCol=-1;
		CheckBoxCol=-1;
		ClusterStatusCol= -1;

		if (isClosed) {
			return;
		}
		
		int timeColumns=0;
		
		Enumeration e = getColumnInfo().elements();
		while (e.hasMoreElements() ) {
			ColumnDataObject colDo = (ColumnDataObject) e.nextElement();  
			if( DataModelReceiver.dataModel.check( 20 ) )
               		DebugOutput.log(DataModelReceiver.dataModel, 20,
                     "Column Name " + colDo.getActColPosition() + " is " + colDo.getColumnName());
				

			
			if (colDo.getColumnName().equalsIgnoreCase("IPAddress.IPAddress"))				
				IPColumn=colDo.getActColPosition();
			else if (colDo.getColumnName().equalsIgnoreCase("IPXAddress.IPXAddress"))
				IPXColumn=colDo.getActColPosition();
			else if (colDo.getColumnName().equalsIgnoreCase("devices.productType"))
				ProductTypeColumn=colDo.getActColPosition();
			else if (colDo.getColumnName().equalsIgnoreCase("devices.name"))		
				DeviceNameColumn=colDo.getActColPosition();
			else if (colDo.getColumnName().equalsIgnoreCase("0")){ 
			// for the checkbox system
				CheckBoxCol=colDo.getActColPosition();
			}
			else if (colDo.getColumnName().equalsIgnoreCase("associated_device_data.associatedDeviceName"))
				AssociatedDeviceNameColumn=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("ppaStatus.perfStatus"))
				PPAStatusColumn=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("LockdownStatus.ldStatus"))
				LockdownStatusColumn=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("associated_device_data.associatedDeviceStatus"))
				MgmtProcStatusColumn=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("associated_device_data.associatedDeviceType"))
				AssociatedDeviceTypeColumn=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("associated_device_data.associatedDeviceKey"))
				AssociatedDeviceKeyColumn=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("devices.overallStatus")){
				OverallStatusCol=colDo.getActColPosition(); 
			}
			else if( colDo.getColumnName().equalsIgnoreCase("checkbox"))
				CheckBoxCol=colDo.getActColPosition(); 
			else if( colDo.getColumnName().equalsIgnoreCase("DeviceStatusValue.StatusValue" ))
				ClusterStatusCol=colDo.getActColPosition(); 
			else if( colDo.getColumnName().equalsIgnoreCase("db_deviceInfoEx.productName" ))
				ProductNameCol=colDo.getActColPosition(); 
			else if( colDo.getColumnName().equalsIgnoreCase("devices.deviceKey" ))
				DeviceKeyCol=colDo.getActColPosition(); 
			else if( colDo.getColumnName().equalsIgnoreCase("notices.noticeId" ))
				NoticeKeyCol=colDo.getActColPosition(); 
			else if( colDo.getColumnName().toLowerCase().indexOf("timestamp") != -1 )
				timeColumns++;
			else if( colDo.getColumnName().equalsIgnoreCase("notices.NoticeSeverity"))
				eventSeverityCol=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("notices.State"))
				eventStatusCol=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("devices.fullDNSName"))
				FullDNSNameColumn=colDo.getActColPosition();
			else if( colDo.getColumnName().equalsIgnoreCase("notices.AssignedTo"))
				eventAssignedToCol=colDo.getActColPosition();														
			else if( colDo.getColumnName().equalsIgnoreCase("notices.Comments"))
				eventCommentsCol=colDo.getActColPosition();																	
			else if( colDo.getColumnName().equalsIgnoreCase("ServiceNotices.EventURL"))
				serviceUrlCol=colDo.getActColPosition();																	
			else if( colDo.getColumnName().equalsIgnoreCase("notices.generated"))
				EventTimeColumn=colDo.getActColPosition();																	
							

		}
		// Replaced even when zero. compareTime then compares no cells and treats every existing
		// row as unchanged.
		timeColumnCount = timeColumns;

	}
	

	public int getMgmtProcStatusColumn() 
	{
		return MgmtProcStatusColumn;
	}
	
	public int getCommentsColumn() 
	{
		return eventCommentsCol;	
	}
	
	public int getServiceUrlCol()
	{
		return serviceUrlCol;
	}
	
	public int getAssignedToColumn() 
	{
		return eventAssignedToCol;
	}
	
	
	public int getClearedStatusColumn() 
	{
		return eventStatusCol;
	}
	
	public int getDeviceKeyCol()
	{
		return DeviceKeyCol;	
	}
	

	public int getNoticeKeyCol()
	{
		return NoticeKeyCol;
	}	

	public int getIPAddressCol()
	{
		return IPColumn;
	}
	
	public int getProductNameCol()
	{
		return ProductNameCol;
	}
	
	public int getDeviceNameCol()
	{
		return DeviceNameColumn;
	}

	public int getFullDNSNameCol()
	{
		return FullDNSNameColumn;
	}
	
	public int getDeviceStatusCol()
	{
		return OverallStatusCol;
	}

	public int getCheckBoxCol()
	{
		return CheckBoxCol;
	}

	public int getDeviceTypeCol()
	{
		return ProductTypeColumn;
	}
	
	public int getClusterStatusColumn()
	{
		return ClusterStatusCol;		
	}

	public int getOverallStatusColumn()
	{
		return OverallStatusCol;
	}
	
	public int getEventTimeColumn()
	{
		return EventTimeColumn;
	}
	
	public int getEventSeverityColumn() 
	{
		return eventSeverityCol;	
	}
	
	public int getAssociatedDeviceNameCol() {
		return AssociatedDeviceNameColumn;
	}
	
	/**
	 * Searches by actual column position, not by list index, and returns null when no entry has
	 * that position.
	 */
	public String getColumnName( int columnIndex ) {
		Enumeration e = getColumnInfo().elements();
		int tmpCnt = 0;

		while( e.hasMoreElements() )
		{
			ColumnDataObject colDat = (ColumnDataObject) e.nextElement();
			if( colDat.getActColPosition() == columnIndex ) 
			{
				return colDat.getColumnName();
			}
		}
		return null;
	}

	/**
	 * Unlike getColumnName, columnIndex here is a list index: the loop skips that many entries and
	 * reads the next one. Example: an index of 2 skips entries 0 and 1 and labels entry 2. Labels
	 * are resolved through the view model's MapleTable resource bundle.
	 */
	public String getDisplayedColumnName( WbemViewModel viewModel, int columnIndex )
	{
		
		UIBundle dsBundle = null;
        ColumnDataObject colDat = null;
		dsBundle = viewModel.getResourceBundle( "com.hp.mx.portal.applet.view.tableview.MapleTable" );
        Enumeration e = getColumnInfo().elements();
		int indexCounter=0;
		
		while (indexCounter<columnIndex&&e.hasMoreElements())
		{
			indexCounter++;
			colDat = (ColumnDataObject) e.nextElement();
							
		}

		if(e.hasMoreElements()) 
		{
			colDat = (ColumnDataObject) e.nextElement();			
			if( colDat.getIsColVisible() )
			{
				return colDat.getColHeaderLabel(dsBundle);
			}
			else
			{
				return "Not Visible\nCurrent value = "+colDat.getColHeaderLabel(dsBundle);				
			}
		}

		return "No MORE!!!\nLast value = "+colDat.getColHeaderLabel(dsBundle);
	}
	
	/**
	 * Same position search as getColumnName, but returns the whole descriptor; returns null when
	 * nothing matches.
	 */
	public ColumnDataObject getColumnDataObject( int columnIndex ) {
		Enumeration e = getColumnInfo().elements();
		int tmpCnt = 0;

		while( e.hasMoreElements() )
		{
			ColumnDataObject colDat = (ColumnDataObject) e.nextElement();
			if( colDat.getActColPosition() == columnIndex ) 
			{
				return colDat;
			}
		}
		return null;
	}

	
	/**
	 * The icon modes report a fixed column count whatever the data holds, so a JTable in those
	 * modes asks only for cells 0 to 5.
	 */
	public int getColumnCount() {
		if(( curViewMode == 2) || ( curViewMode == 4)) 
			return numColsForIconView;
		else
        	return columnCount;
	}

	public int getRowCount()
	{
		return rowCount;
	}

    public String toString()
    {
        return new String( name );
    }

	public int getTotalRowCount()
	{
		return totalRowCount;
	}

	public int getTotalItemCount()
	{
		return totalRowCount;
	}

	public void resetTableReady()
 	{
 		tableReady = false;
 	}
	
	public boolean isTableReady()
	{
		return tableReady;
	}

    /**
     * Returns 0 when the session has no sender or its sender is not a TableModelSender.
     * removeClientView compares this value with the id the client supplies.
     */
    public int getClientSenderId( UserSession session )
    {
        DataModelSender s;
        s = (DataModelSender) senders.get( session );
        if( s != null )
        {
            if( s instanceof TableModelSender )
            {
                return ((TableModelSender) s).getSenderId();
            }
        }
        else
        {
            if( DataModelReceiver.dataModel.check( 5 ) ) 
            {

                DebugOutput.log(DataModelReceiver.dataModel, 5,
                        "\ttablemodel, NO SENDER... created  ");


            }
        }
        return 0;
    }


    /**
     * A ready signal counts only when its id matches the session's current sender. A signal from a
     * sender that addSessionToSenderList has since replaced is logged and ignored.
     */
    public void setClientIsReady( UserSession session, int senderId )
    {
        DataModelSender s;
        s = (DataModelSender) senders.get( session );
        if( s != null )
        {
            if( s instanceof TableModelSender )
            {
                TableModelSender ss = (TableModelSender) s ;
                if( ss.getSenderId() == senderId )
                {
                    ss.setClientIsReady( true );
                }
                else
                {
                    if( DataModelReceiver.dataModel.check( 5 ) ) 
            		{

                		DebugOutput.log(DataModelReceiver.dataModel, 5,
                        	"Invalid Sender Id");


					}
                }
            }
        }
        else
        {
            if( DataModelReceiver.dataModel.check( 5 ) ) 
            {

                DebugOutput.log(DataModelReceiver.dataModel, 5,
                        "tableModel, NO SENDER... created  ");


            }
        }
    }


    public int getCurrentItemCount()
    {
        return rowCount;
    }


    /**
     * The list is created on first use and set back to null when its last listener is removed.
     * newRowsAdded sends each listener a ChangeEvent after the table event.
     */
    public void addNewItemListener( ChangeListener listener )
    {
        if( listenerList == null )
            listenerList = new Vector( 1 );
        listenerList.addElement( listener );
    }


    public void removeNewItemListener( ChangeListener listener )
    {
        if( listenerList == null )
            return;
        listenerList.removeElement( listener );
        if( listenerList.size() == 0 )
            listenerList = null;
    }


    /**
     * Every column reports Object. The class is looked up once and cached in this static field.
     */
    static Class objectClass = null;

    public Class getColumnClass( int columnIndex )
    {
        return objectClass == null ?
               ( objectClass = classForName( "java.lang.Object" ) ) :
               objectClass;
    }

    public Vector getDataVector()
    {
        if( isClosed )
            return null;
        return dataVector;
    }


    /**
     * The column index is used directly as a cell index in the row Vector. In the icon modes a row
     * at or past getRowCount yields null instead of a row lookup.
     */
    public Object getValueAt( int row, int column )
    {
        if( isClosed )
            return null;

        if( curViewMode == 2 )
        {
            int mapRow = mapRowColForIconView( row, column );
			mapRow=row;	// DO NOT USE THE MAPPING CODE YET
            if( mapRow >= getRowCount() )
                return null;
            Vector rowVector = getRow( mapRow );
            return rowVector.elementAt( column );
        }
        else if( curViewMode == 4 )
        {
            int mapRow = mapRowColForListView( row, column );
			mapRow=row;	// DO NOT USE THE MAPPING CODE YET
            if( mapRow >= getRowCount() )
                return null;

            Vector rowVector = getRow( mapRow );
            return rowVector.elementAt( column );
        }
        else
        {
            Vector rowVector = getRow( row );
            return rowVector.elementAt( column );
        }
    }


    /**
     * Returns null when the model is closed or row >= rowCount. Rows appended by updateTableModel
     * that notifyTableChanges has not yet counted cannot be reached here.
     */
    public Vector getRow( int row )
    {
        if( !isClosed && row < getRowCount() )
        {
            Vector rowVector = (Vector) dataVector.elementAt( row );
            return rowVector;
        }
        else
        {
            return null;
        }
    }

    public int mapRowColForIconView( int row, int col )
    {
        return row;
    }


    public int mapRowColForListView( int row, int col )
    {
        return row;
    }


    public void setCurViewMode( int viewMode )
    {
        curViewMode = viewMode;
    }

    public int getCurViewMode()
    {
        return curViewMode;
    }


    /**
     * Synchronized with the poller entry points. The changes are an Object array whose element 0
     * is the TableModelEvent and whose element 1 carries the payload: a Vector of row Vectors for
     * INSERT and UPDATE, or the header Vector for RELOAD_TABLE.
     */
    public synchronized void processChange( DataModelUpdate update )
    {
        if( isClosed )
            return;

        Object ch = update.getChanges();
        Object[] changes = (Object[]) ch;
        TableModelEvent event = (TableModelEvent) changes[0];

        if( event.getType() == TableModelEvent.DELETE )
        {
            // Removes rows backwards so the positions still to be removed are not shifted. The
            // last row is treated as exclusive, matching the row to row+1 range that removeRow
            // puts in its own events. Example: first 2 and last 5 remove rows 4, 3 and 2.
            totalRowCount = 0;
            int startRow = event.getFirstRow();
            int endRow = event.getLastRow() - 1;
            for( int row = endRow; row >= startRow; row-- )
            {
                removeRow( row );
            }
        }
        else if( event.getType() == RELOAD_TABLE )
        {
			tableReady = false;
            removeAllRows();

            Vector headerInfo = (Vector) changes[1];
            setupHeader( headerInfo );

            fireTableChanged( event  );
        }
        else
        {
            // Cast for every non-delete, non-reload type, so element 1 must then be a Vector or
            // null.
            Vector list = (Vector) changes[1];

            if( event.getType() == TableModelEvent.INSERT )
            {
                Enumeration e = list.elements();

                // Each addRow call fires its own single-row insert event and bumps rowCount.
                while( e.hasMoreElements() )
                {
                    Vector o = (Vector) e.nextElement();
                    // add row to data in local list of objects
                    addRow( o );
                }
            }
            else if( event.getType() == TableModelEvent.UPDATE )
            {

                // replace the existing device in the vector
                Enumeration e = list.elements();

                // Overwrites consecutive rows starting at the event's first row, and drops any
                // rows past the end of dataVector; rowCodes are left as they are. Example: first
                // row 3, three incoming rows and a size of 5 replace rows 3 and 4 and drop the
                // third.
                int startRow = event.getFirstRow();
                while( e.hasMoreElements() )
                {
                    Vector o = (Vector) e.nextElement();

                    if( dataVector.size() > startRow )
                    {
                        dataVector.setElementAt( o, startRow );
                        startRow++;
                    }
                }

                fireTableChanged( event );
            }
            else if( event.getType() == UPDATE_COMPLETED )
            {
                // Set before firing so that listeners handling the event already see
                // isTableReady() return true.
                tableReady = true;
                fireTableChanged( event  );
            }
            else
            {
                // Other types, such as UPDATE_STARTED, are passed to listeners unchanged.
                fireTableChanged( event  );
            }
        }
    }


    // begin id related code

	public void setModelId( int id )
	{
		dataModelNumber = id;
	}

	public int getModelId()
	{
		return dataModelNumber;
	}

	/**
	 * The receiver is kept so that close and closeReceiver can close it later.
	 */
	public void setupReceiver( Integer senderId )
	{
		myReceiver = new DataModelReceiver( this );
		myReceiver.setSenderId( senderId );
		myReceiver.replaceEvents();
	}

	public void closeReceiver()
	{
		if( myReceiver != null )
		{
			myReceiver.close();
			myReceiver = null;
		}
	}

	/**
	 * A failure to clear the lists is only printed; the counters are still zeroed.
	 */
	public void removeAllRows()
	{
		if( isClosed )
			return;

        try
        {
		    dataVector.removeAllElements();
			rowCodes.removeAllElements();
        }
        catch( Exception e )
        {
	    	System.out.println("\tWTM.Failed to empty the data table. Error " + e );
        }
        rowCount = 0;
		totalRowCount = 0;
		newRowStart = 0;
	}

    /**
     * Appends rows without counting them or firing events. displayTableData must follow so that
     * the JTable learns of them.
     */
    public void updateTableData( Vector data )
    {
        int tableSize = data.size();
        for( int i = 0; i < tableSize; i++ )
        {
            dataVector.addElement( (Vector) data.elementAt( i ) );
        }
    }

    /**
     * Announces rows 0 to size-1 as inserted, which recomputes rowCount and pads every row. With
     * no rows the last row is -1: newRowsAdded turns it into rowCount-1, which is also -1, so no
     * row is touched before the events fire.
     */
    public void displayTableData()
    {
        // this event will cause the Jtable to update all rows
        newRowsAdded ( new TableModelEvent( this, 0, dataVector.size() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );
        tableReady = true;

   	    // this is the completed work that tells the viewController it's ok to turn off the
     	// busy cursor
     	fireTableChanged( new TableModelEvent(this, 0, 0, TableModelEvent.ALL_COLUMNS, UPDATE_COMPLETED)  );

    }


	/**
	 * Rows added here get no row code, so findRow and findDeleted never see them. A null row
	 * becomes an empty Vector, which newRowsAdded pads to columnCount.
	 */
	public void addRow( Vector rowData )
	{
		if( isClosed )
			return;

		// could add checks to make sure rowData is the right size
		Vector newRow = rowData;

		// The first row received sets the width when no header has yet given a count.
		if( columnCount == 0 && rowData != null )
		{
			columnCount = rowData.size();
		}

		if( newRow == null )
		{
			newRow = new Vector( columnCount );
		}

		dataVector.addElement( newRow );

		rowCount++;
		// The event covers only the new last row.
		newRowsAdded(new TableModelEvent(this, rowCount - 1, rowCount - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );
	}


	// asssume that it is the same size as the current, should check for this.
	// updates one row in the table
	public void changeRow( Vector rowData, int row )
	{
	    if( isClosed )
            return;

		// The position must already exist. The single-argument-row TableModelEvent is an UPDATE of
		// that row across all columns.
		dataVector.setElementAt( rowData, row );
		fireTableChanged( new TableModelEvent( this, row ) ) ;
	}


	/**
	 * Later rows shift down by one in dataVector, while rowCodes are not shifted.
	 */
	public void insertRow( int row, Vector rowData )
	{
	    if( isClosed )
            return;

		// could add checks to make sure rowData is the right size
		Vector newRow = rowData;

		if( newRow == null )
		{
			newRow = new Vector( columnCount );
		}

		// The row is sized to columnCount before insertion, padding with nulls or cutting off
		// extra cells.
		newRow.setSize( columnCount );
		dataVector.insertElementAt( newRow, row);
		rowCount++;

		newRowsAdded(new TableModelEvent(this, row, row+1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT) );
	}


	public void removeRow( int row )
	{
	    if( isClosed )
            return;

		// Removes the row from dataVector and rowCodes by the same position, which keeps the two
		// lists aligned for rows that came through updateTableModel.
		dataVector.removeElementAt( row );
		// remove object from local list of objects
		try
		{
			// attempt a decomision of old row codes
			rowCodes.removeElementAt( row );
		}
		catch( Exception e )
		{	// could not remove the row id, this is an error
			// when running dis-mode ( list mode will not store row id )
		}
		rowCount--;
		totalRowCount = 0;
		// tell all the listeners that the data has changed
		rowsRemoved( new TableModelEvent(this, row, row+1, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE) );
	}


	/**
	 * rowCount is refreshed first, so the range checks and the JTable see the true size. Every row
	 * in the range is then padded or truncated to columnCount, so getValueAt can read any column
	 * below that count.
	 */
	public void newRowsAdded(TableModelEvent event)
	{
		if( isClosed )
            return;

		rowCount = dataVector.size();

		int start = event.getFirstRow();
		int end = event.getLastRow();
		// Negative bounds stretch to the whole table. Example: an event with first and last row -1
		// resizes rows 0 through rowCount-1.
		if (start < 0)
			start = 0;
		if (end < 0)
			end = rowCount-1;

		for (int i = start; i <= end; i++)
                          ((Vector) dataVector.elementAt( i )).setSize( columnCount );

		if( DataModelReceiver.dataModel.check( 35 ) ) 
          DebugOutput.log(DataModelReceiver.dataModel, 35,
                       "WbemTableModel: inside newRowsAdded: before fireTableChanged()");
		fireTableChanged( event );


		if( DataModelReceiver.dataModel.check( 35 ) ) 
          DebugOutput.log(DataModelReceiver.dataModel, 35,
                       "WbemTableModel: inside newRowsAdded: after fireTableChanged()");
		// pass an event onto listeners of events being changed
		// so that they can count the events coming into the table model for
		// diagnostic or gui update purposes.
		if (listenerList != null)
		{
			ChangeEvent ce = new ChangeEvent( this );
			// A local reference keeps the loop going even if a listener's callback removes the
			// last listener and resets listenerList to null.
			Vector currentList = listenerList;
			Enumeration e = currentList.elements();
			ChangeListener o;

			while (e.hasMoreElements())
			{
				o = (ChangeListener) e.nextElement();
				if( DataModelReceiver.dataModel.check( 35 ) ) 
          		DebugOutput.log(DataModelReceiver.dataModel, 35,
                       "WbemTableModel: inside newRowsAdded: before stateChanged()");
				o.stateChanged( ce );
				if( DataModelReceiver.dataModel.check( 35 ) ) 
          		DebugOutput.log(DataModelReceiver.dataModel, 35,
                       "WbemTableModel: inside newRowsAdded: after stateChanged()");
			}
		}
	}	


	/**
	 * Throws on a null event; otherwise it only recounts the rows and forwards the event.
	 */
	public void rowsRemoved  (TableModelEvent event)
	{
		if( isClosed )
            return;

		if( event == null )
		{
			throw new IllegalArgumentException("rowsRemoved() - null parameter");
		}

		rowCount = dataVector.size();
		fireTableChanged( event );
	}

    /**
     * Acts only when the client's id matches its session's current sender. The view must have been
     * set through setView before this is called.
     */
    public void removeClientView( UserSession session, int senderId )
    {

        if( getClientSenderId( session ) == senderId )
        {

            if( DataModelReceiver.dataModel.check( 15 ) )
                DebugOutput.log(DataModelReceiver.dataModel, 15,
                      "WbemTableModel: removed view for user " + session.getId() + " ModelId " + getModelId() + " SenderId " + senderId );

			view.closeView(session);

        }
    }


    /**
     * Package-private path that logs and then runs the normal close.
     */
    void resetAndClose()
    {
        if( DataModelReceiver.dataModel.check( 15 ) )
            DebugOutput.log(DataModelReceiver.dataModel, 15,
                      "WbemTableModel: in resetAndClose: Close session " + session + " model " + dataModelNumber );

        close();
    }


	/**
	 * Clearing the touched flags lets findDeleted pick out rows the coming poll never reports.
	 * newRowStart marks where rows appended by updateTableModel will begin.
	 */
	public final void startUpdate( boolean setBusyFlag )
	{
		if( isClosed )
            return;
		// reset the modify flag on all rows
		// so that all rows left unhit can be removed
		rowCodes.resetTouched();

		newRowStart = dataVector.size();

    	// this sends a message to our controller
    	// to setBusyCursor.
        fireTableChanged( new TableModelEvent( this, 0, 0, TableModelEvent.ALL_COLUMNS, UPDATE_STARTED ) );
	}


	// at this point the controller will turn off the wait cursor
	public final void updateComplete()
	{
		if( DataModelReceiver.dataModel.check( 15 ) )
            DebugOutput.log(DataModelReceiver.dataModel, 15,
                      "WbemTableModel: updateComplete: at " + System.currentTimeMillis() );
		
		// The event fires before tableReady becomes true, so listeners handling it still see the
		// previous value.
		fireTableChanged( new TableModelEvent( this, 0, 0, TableModelEvent.ALL_COLUMNS, UPDATE_COMPLETED )  );
		tableReady = true;
	}

	// true if the device is a VM guest and the associated device is a VM host
	private boolean isVMAssociation(String sCurDeviceName, String sAssocDevName )
	{
		MxNode theDevice = null;
		MxNode assocDevice = null;
		String sDeviceSubType = "";
		String sAsscoDeviceSubType = "";

		try 
		{
			// Both devices are found by node or host name. Any MxException makes the pair count as
			// not a VM association.
			theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName( sCurDeviceName );
			assocDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName( sAssocDevName );
			sDeviceSubType = theDevice.getDeviceSubType().trim();
			sAsscoDeviceSubType = assocDevice.getDeviceSubType().trim();
		}
		catch( MxException ex )
		{
			return( false );
		}

		if( sDeviceSubType.equalsIgnoreCase( NodeSubTypeMapper.VMGUEST_SUBTYPE.toString() ) && 
			sAsscoDeviceSubType.equalsIgnoreCase( NodeSubTypeMapper.VMHOST_SUBTYPE.toString() ) )
		{
			return( true );
		}

		return ( false );
	}

	// This does some post processing of the row just added or updated if needed
	// it selectively only does the processing if the row has been identified 
	// to need it
	public void preProcessRow( Vector rowData )
	{
		// do a few things with IPAddress and IPXAddress to concatenate them
		if ( getViewTypeInt() != 1 ) return;
			
		// Does nothing unless the view type is 1. It merges the address columns, replaces the
		// device name cell with a MgmtProcPanel when there is an associated device, clears the
		// management processor status when needed, and presets the PPA and lockdown status cells.
		// It runs on a row before or after it is stored, and edits the row in place.
		if ( IPColumn >= 0 && IPXColumn >= 0)
		{
			try
			{
				String ipA = (String)rowData.elementAt(IPColumn);
				String ipxA = (String)rowData.elementAt(IPXColumn);				
				String conCattedAddr = null;
				boolean changed = false;
				if(( ipA != null ) && ( ipxA != null ))
				{
					conCattedAddr = new String( ipA+ ", "+ipxA);
					changed = true;
				}
				else if ( ipA != null )
				{
					conCattedAddr = ipA;
				}
				else if ( ipxA != null )
				{
					conCattedAddr = ipxA;
					changed = true;
				}
				if ( changed )
					rowData.setElementAt( conCattedAddr, IPColumn );
			}
			catch( Exception ex )
			{
			}
		}

		// Check to see if we need to add a new MgmtProcPanel
		if( DataModelReceiver.dataModel.check( 25 ) )
		{
			DebugOutput.log(DataModelReceiver.dataModel, 25,
			          "The VIEW TYPE : " + getViewType() );
		}
		// The device name and the associated device name, type and key columns are read without a
		// range check. When the product type column is present they must be too, otherwise
		// elementAt(-1) throws out to the caller.
		if ( ProductTypeColumn >= 0 &&  getViewTypeInt() == 1)
		{
			Integer deviceType = (Integer)rowData.elementAt(ProductTypeColumn);
			if ( DataModelReceiver.dataModel.check( 25 ) )
			{
				DebugOutput.log(DataModelReceiver.dataModel, 25,
			          		  "Device Type " + deviceType );
			}

			//MgmtProcPanel
			String currentDeviceName = (String )rowData.elementAt( DeviceNameColumn );
			if( DataModelReceiver.dataModel.check( 20 ) )
			{
				DebugOutput.log(DataModelReceiver.dataModel, 20,
			          		  "The DEVICE NAME WAS : " + rowData.elementAt(DeviceNameColumn) );
				DebugOutput.log(DataModelReceiver.dataModel, 20,
			          		  "THE ASSOCIATED DEVICE NAME WAS : " + rowData.elementAt(AssociatedDeviceNameColumn) );

				for( int i=0; i<rowData.size(); i++ )
				{
					DebugOutput.log(DataModelReceiver.dataModel, 25,
				          		  "Column " + i + " is : " + rowData.elementAt(i) );
				}
			}
			// if there was an associated device that is ok
			// handle the situation where there is no associated device.
			int assocDevType=0;
			// Missing associated type or key cells count as 0.
			String assocDevName = (String )rowData.elementAt( AssociatedDeviceNameColumn );
			Integer tmpInt = (Integer )rowData.elementAt( AssociatedDeviceTypeColumn );
			if ( tmpInt!=null )
				assocDevType = tmpInt.intValue();

			int assocDevKey=0;
			tmpInt = (Integer )rowData.elementAt( AssociatedDeviceKeyColumn );
			if ( tmpInt!=null )
				assocDevKey = tmpInt.intValue();

			// A row that already holds a panel has been processed before, so it is left alone
			// rather than wrapped twice.
			Object o = rowData.elementAt( DeviceNameColumn );
			if ( !( o instanceof MgmtProcPanel ) )
			{
				if ( assocDevName != null )
				{
					MgmtProcPanel linksPanel = null;
					// replace the device name column with a MgmtProcPanel
					// 12 marks a management processor association
					if ( assocDevType != 12 )
					{
						// a VM guest to VM host association gets its own association type
						if ( isVMAssociation( currentDeviceName, assocDevName ) )
							linksPanel = new MgmtProcPanel( currentDeviceName, 21231, assocDevName, assocDevKey);
						else
                    		linksPanel = new MgmtProcPanel( currentDeviceName, assocDevType , assocDevName, assocDevKey);
					}
					else
					{
						linksPanel = new MgmtProcPanel( currentDeviceName );
					}
					rowData.setElementAt( linksPanel, DeviceNameColumn );
				}
				
				// Runs for every association type other than 12, including rows with no
				// association at all (type 0).
				if ( assocDevType != 12 )
					clearMgmtProcStatusColumn( rowData, deviceType );
			}

			// preset the pp analyzer status if device is computer type and
			// no data exists
			if (PPAStatusColumn > 0)
			{
				// The > 0 test means a PPA column at position 0 is never preset. Product type 1
				// with an empty cell gets 0.
				Object obj = rowData.get(PPAStatusColumn);
				if ( ( obj == null ) && ( deviceType.intValue() == 1 ) )
				{
					rowData.setElementAt( new Integer ( 0 ), PPAStatusColumn );
				}
			}
			// preset the LockDown status
			if (LockdownStatusColumn > 0)
			{
				// Only an empty lockdown cell is decided here. The node is looked up by its device
				// key, and the value 100 is stored in the cases below; any exception falls through
				// to the product type rule after the try.
				Object obj = rowData.get(LockdownStatusColumn);
				if ( obj == null )
				{
					// if OS==NT 4 the status should be NA
					String sDeviceType;
					String sDeviceSubType;
					String sModel;
					String osType;
					String osVer;
					String osVendor;
					MxNode theDevice = null;
					int iVer;
					
					boolean flag = true;
					try
					{
						Integer devKey = (Integer)rowData.elementAt(DeviceKeyCol);
						theDevice = MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject( devKey.intValue() );

						sDeviceType = theDevice.getDeviceType().trim();
						sDeviceSubType = theDevice.getDeviceSubType().trim();
						String sSysDescriptor = theDevice.getSysDescription().trim();

						// Only these device types and subtypes are examined further; any other
						// type leaves the cell empty.
						if( sDeviceType.equalsIgnoreCase( "Server" ) ||
							sDeviceSubType.equalsIgnoreCase( NodeSubTypeMapper.VMHOST_SUBTYPE.toString() ) ||
							sDeviceSubType.equalsIgnoreCase( NodeSubTypeMapper.VMGUEST_SUBTYPE.toString() ) ||
							sDeviceType.equalsIgnoreCase( "Desktop" ) ||
							sDeviceType.equalsIgnoreCase( "Portable" ) ||
							sDeviceType.equalsIgnoreCase( "Workstation" ) ||
							sDeviceType.equalsIgnoreCase( "Unknown" ) ||
							sDeviceType.equalsIgnoreCase( "Unmanaged" ) )
						{
							sModel = theDevice.getModel();
							if( null == sModel ){
								sModel = "";
							}
							// Models containing "iPaq" leave the cell empty.
							if( -1 == sModel.indexOf("iPaq") )
							{							
								osType = theDevice.getOSType();
								if( null != osType && 0 < osType.length() )
								{						
										
										// WINNT takes the first dot-separated token of the OS
										// revision as the major version, and any parse failure
										// counts as 0. Example: "5.0.2195" gives 5, which leads to
										// the OS name test.
										if( osType.equalsIgnoreCase( "WINNT" ))
										{
											osVer = theDevice.getOSRevision();
											if( null != osVer )
											{
												iVer = 0;
												try
												{
													StringTokenizer st = new StringTokenizer( osVer, "." );
													osVer = st.nextToken().trim();
													
													iVer = Integer.parseInt( osVer );
												}
												catch( Exception e )
												{
													iVer = 0;
												}
												if( iVer < 4 && iVer != 0 )
												{
													if( osVer.equalsIgnoreCase( "Windows NT Version 4" ) ){
														rowData.setElementAt( new Integer ( 100 ), LockdownStatusColumn );
													}
												}
												else
												{
													// Stores 100 unless the upper-cased OS name mentions
													// DATACENTER, DATA CENTER, 64 or ITANIUM, or the
													// system description mentions 64 or Itanium.
													String osName = theDevice.getOSNameStr();
													if( null != osName )
													{
														osName = osName.toUpperCase();
														if( -1 == osName.indexOf("DATACENTER") &&
															-1 == osName.indexOf("DATA CENTER") &&
															-1 == osName.indexOf("64") &&
															-1 == osName.indexOf("ITANIUM") &&
															-1 == sSysDescriptor.indexOf("64") &&
															-1 == sSysDescriptor.indexOf("Itanium") )
														{
															rowData.setElementAt( new Integer ( 100 ), LockdownStatusColumn );
														}
													}
												}
											}
										}
										else if( osType.equalsIgnoreCase( "LINUX" ))
										{
											osVendor = theDevice.getOSVendor();
											if( null != osVendor )
											{

												// RedHat majors 7, 8 and 9 leave the cell empty, and
												// every other major, including an unparseable one,
												// gets 100. SUSE and an empty vendor get 100, and
												// other vendors leave it empty.
												if( osVendor.equalsIgnoreCase( "RedHat" ))
												{
												
													osVer = theDevice.getOSRevision();
													if( null != osVer )
													{
														iVer = 0;
														try
														{
															StringTokenizer st = new StringTokenizer( osVer, "." );
															osVer = st.nextToken().trim();
															
															iVer = Integer.parseInt( osVer );
														}
														catch( Exception e )
														{
															iVer = 0;
														}																
														
														if( iVer == 7 ||
															iVer == 8 ||
															iVer == 9){
															//Supported
														}
														else{
															rowData.setElementAt( new Integer ( 100 ), LockdownStatusColumn );
														}
													}
												}
												else if( osVendor.equalsIgnoreCase( "SUSE" ) ){
													rowData.setElementAt( new Integer ( 100 ), LockdownStatusColumn );
												}
												else if( 0 == osVendor.length() ){
													rowData.setElementAt( new Integer ( 100 ), LockdownStatusColumn );								
												}
											}
										}
								}
								else // Null OS type. Now we will make decision based on Sysdescription
								{
									// With no OS type, only a system description that mentions
									// neither 64 nor Itanium gets 100.
									if(-1 == sSysDescriptor.indexOf("64") &&
											-1 == sSysDescriptor.indexOf("Itanium")){
											rowData.setElementAt( new Integer ( 100 ), LockdownStatusColumn );
									}											
								}
							}
						}						
					}
					catch( Exception e )
					{
						// Any failure, such as a missing device key column or node, marks the
						// lookup as failed.
						flag = false;
					}

					// After a failed lookup, product types 0, 1, 2, 3, 4 and 11 still get 100.
					if( false == flag &&
						( deviceType.intValue() == 1 ||						
						 deviceType.intValue() == 2 ||
						 deviceType.intValue() == 4 ||
						 deviceType.intValue() == 3 ||
						 deviceType.intValue() == 0 ||
						 deviceType.intValue() == 11 )
					  )
					{
						rowData.setElementAt( new Integer ( 100 ), LockdownStatusColumn );

					}
				}
			}

			
		}
	}

	// merges the row data from the poller with the row data from the table.
	// -- in the case where there is an associated MgmtProcPanel, the one in
	// the table is not replaced
	private boolean mergeRowData( Vector rowData, Vector oldRowData )
	{
		// Merges a new association into the stored row in place, without firing a table event, and
		// always returns false. As a result, updateTableModel keeps the stored row and discards
		// the incoming one.
		boolean replaceRow;

		// we got to this function either 1.  associated device key changed
		// 2. the device changed
		// 3. the time changed
		// if it was #3, we've already checked for that.
		int rowDataAssocDevType=0;
		int oldRowDataAssocDevType=0;
		int rowDataAssocDevKey=0;
		int oldRowDataAssocDevKey=0;
		boolean found=true;
		replaceRow=false;

		// The key column must be located whenever the type column is, because both are read
		// together. A null type or key in either row skips the merge.
		if( AssociatedDeviceTypeColumn >= 0 )
		{
			Integer assocDevType = (Integer) rowData.elementAt( AssociatedDeviceTypeColumn );
			Integer assocDevKey = (Integer) rowData.elementAt( AssociatedDeviceKeyColumn );

			if( assocDevType != null && assocDevKey != null )
			{
				rowDataAssocDevType = assocDevType.intValue();
				rowDataAssocDevKey = assocDevKey.intValue();
			}
			else 
			{
				found=false;
			}

			assocDevType =(Integer) oldRowData.elementAt( AssociatedDeviceTypeColumn );
			assocDevKey =(Integer) oldRowData.elementAt( AssociatedDeviceKeyColumn );
			if ( assocDevType != null && assocDevKey != null )
			{
				oldRowDataAssocDevType = assocDevType.intValue();
				oldRowDataAssocDevKey = assocDevKey.intValue();
			}
			else
			{
				found=false;
			}
		}
		else
		{
			found=false;
		}

		// Only a change of associated device key updates the stored row.
		if( found && ( oldRowDataAssocDevKey != rowDataAssocDevKey ) ) 
		{
			// in this case bring in the assoc device and drop in the mgmt proc panel
			Integer deviceType = (Integer)oldRowData.elementAt(ProductTypeColumn);


			MgmtProcPanel linksPanel = null;
			String newAssocDevName = (String )rowData.elementAt( AssociatedDeviceNameColumn );					
			Object o = oldRowData.elementAt( DeviceNameColumn );
			// An existing panel gains the new link. Type 12 marks it as having a management
			// processor and copies that status and the associated name from the new row.
			if ( ( o!=null ) && ( o instanceof MgmtProcPanel ) )
			{
				linksPanel = (MgmtProcPanel) oldRowData.elementAt( DeviceNameColumn );
				if ( rowDataAssocDevType == 12 )
				{
					linksPanel.setHasMgmtProcAssoc(12);
					oldRowData.setElementAt(  rowData.elementAt(MgmtProcStatusColumn), MgmtProcStatusColumn );

					oldRowData.setElementAt(  rowData.elementAt(AssociatedDeviceNameColumn), AssociatedDeviceNameColumn );	
				}
				else
				{
					// a VM guest to VM host association gets its own association type
					if ( isVMAssociation( oldRowData.elementAt( DeviceNameColumn ).toString(), newAssocDevName ) )
						linksPanel.addAssociation( 21231, newAssocDevName, rowDataAssocDevKey );
					else
						linksPanel.addAssociation( rowDataAssocDevType, newAssocDevName, rowDataAssocDevKey );
				}
			}
			else
			{
				String oldRowDeviceName = (String )oldRowData.elementAt( DeviceNameColumn );
				// Without a panel, one is built around the stored plain device name.
				if ( rowDataAssocDevType == 12 )
				{
					linksPanel = new MgmtProcPanel(oldRowDeviceName);
					oldRowData.setElementAt(  rowData.elementAt(MgmtProcStatusColumn), MgmtProcStatusColumn );

				}
				else
				{
					// a VM guest to VM host association gets its own association type
					if ( isVMAssociation( oldRowDeviceName, newAssocDevName ) )
                    	linksPanel = new MgmtProcPanel( oldRowDeviceName, 21231, newAssocDevName, rowDataAssocDevKey );
					else
                    	linksPanel = new MgmtProcPanel( oldRowDeviceName, rowDataAssocDevType , newAssocDevName, rowDataAssocDevKey );
					oldRowData.setElementAt( linksPanel, DeviceNameColumn );
				}
			}

			// The panel is always written back, so the device name cell holds a panel from here
			// on.
			oldRowData.setElementAt(  linksPanel, DeviceNameColumn );

			// The old row's product type is passed in and must not be null.
			if( linksPanel.hasMgmtProcAssoc() == false )
			{
				// we have no management processor, so we must update the old header with
				// significant data.
				clearMgmtProcStatusColumn( oldRowData, deviceType );
			}
		}

		if (DataModelReceiver.dataModel.check( 25 ) )
		{
			String deviceName = (String)rowData.elementAt( DeviceNameColumn );
			DebugOutput.log(DataModelReceiver.dataModel, 25,
			          "WbemTableModel.mergeRowData - deviceName: " + deviceName + " oldRowDataAssocDevType: "+ oldRowDataAssocDevType
			          + " rowDataAssocDevType: "+ rowDataAssocDevType);
		}

		return replaceRow;
	}

	// resets the management processor status column, computer types get "no status"
	private void clearMgmtProcStatusColumn( Vector rowData, Integer deviceType )
	{
		// Position 0 never qualifies. Product type 1 gets the NOSTATUS value and other types get
		// null; a null deviceType throws.
		if(MgmtProcStatusColumn > 0 )
		{
			int devType = deviceType.intValue();

			if ( devType  == 1 )
				rowData.setElementAt( new Integer( DeviceStatusType.NOSTATUS.getStatusValue() ), MgmtProcStatusColumn );
			else
				rowData.setElementAt( null, MgmtProcStatusColumn );
		}		
	}

	/**
	 * Main poller entry for one row in a cycle opened by startUpdate. An existing row is touched
	 * and then replaced when its timestamps differ, or otherwise merged. A new row is processed,
	 * registered and appended without an event. Exceptions are printed and swallowed, so one bad
	 * row does not stop the cycle.
	 */
	public final synchronized void updateTableModel( int rowId, Vector rowData )
	{
		if( DataModelReceiver.dataModel.check( 35 ) )
		{
			DebugOutput.log(DataModelReceiver.dataModel, 35,
		                       "WbemTableModel: Enter updateTableModel");
		}

		if( isClosed )
			return;

		// A null row becomes an empty Vector, which is appended as a zero-length row.
		if( rowData == null )
		{
			rowData = new Vector( columnCount );
		}
		else
		{
			// The incoming width overrides the header count. Example: a header of 8 columns and a
			// row of 10 cells set columnCount to 10, and later padding uses 10.
			columnCount = rowData.size();
		}
		try {
			int dataRowPos = findRow( rowId );
			if(dataRowPos != -1) {
				// this is a modification of an existing row, we need to see if it is newer
				rowCodes.touchElementAt( dataRowPos );
				Vector oldRowData = (Vector) dataVector.elementAt( dataRowPos );
				if( DataModelReceiver.dataModel.check( 20 ) )
				{
					DebugOutput.log(DataModelReceiver.dataModel, 20,
					           "WbemTableModel:" + name + " NoticeId " + oldRowData.elementAt( 0 ) +"/"+rowData.elementAt( 0 ));
				}
				// Here the table event fires before preProcessRow runs on the new row, so
				// listeners are notified of the row as received.
				if( compareTime(rowData, oldRowData) > 0)
				{
					if( DataModelReceiver.dataModel.check( 25 ) )
					{
						DebugOutput.log(DataModelReceiver.dataModel, 25,
						           "WbemTableModel:" + name + " modified rowId:"+rowId);
					}
					changeRow( rowData, dataRowPos );
					// The replaced Vector is emptied, so anything still holding it sees no cells.
					oldRowData.removeAllElements();
					oldRowData = null;
					preProcessRow( rowData );
					 
				}
				else
					{
					// Check to see if we can enhance the data	
					boolean replaceRow = mergeRowData( rowData, oldRowData );					
						
                    // we may have added new information to the row data from the association
					// manager so process the row.
					preProcessRow( rowData );

					// mergeRowData returns false, so this path discards the incoming row and keeps
					// the merged stored one.
					if ( replaceRow )
					{
						changeRow( rowData, dataRowPos );
						oldRowData.removeAllElements();
						oldRowData = null;
					}
					else
					{
						if( DataModelReceiver.dataModel.check( 20 ) )
						{
							DebugOutput.log(DataModelReceiver.dataModel, 25,
							           "WbemTableModel:" + name + " unmodified rowId:"+rowId);
						}
						rowData.removeAllElements();
						rowData = null;
					}
				}
			}
			else {
				// need a new row
				preProcessRow( rowData );
				if( DataModelReceiver.dataModel.check( 20 ) )
				{
					DebugOutput.log(DataModelReceiver.dataModel, 30,
					           "WbemTableModel:" + name + " added rowId:"+rowId+" cols "+rowData.size());
				}
				// The position returned for the new code must match the dataVector index where the
				// row is appended next, which keeps the two lists aligned.
				dataRowPos = rowCodes.addElement(rowId);
				rowCodes.touchElementAt( dataRowPos );
				if ( rowData.size() == 0 )
				{
					if( DataModelReceiver.dataModel.check( 10 ) )
					{
					   DebugOutput.log(DataModelReceiver.dataModel, 10,
						"Note: Added rows zero len "+rowData.size());
					}
				}
				// rowCount is not changed here; notifyTableChanges later counts and announces
				// these rows.
				dataVector.addElement( rowData );
			}

		}

		catch( Exception ex )
		{
			// Catches everything, including cast and index errors from preProcessRow and
			// compareTime.
			ex.printStackTrace();
		}
		
		if( DebugOutput.debugEnabled )
		{
			DebugOutput.log(DataModelReceiver.dataModel, 35,
	        	 "WbemTableModel: Exit updateTableModel");        
		}
	}


	/**
	 * Returns 1 at the first differing timestamp and 0 when all match or none are compared. Cells
	 * must be non-null Longs, and the second row must be at least as long as the first, otherwise
	 * the exception reaches updateTableModel's catch.
	 */
	private int compareTime(Vector row1, Vector row2)
	{
		int unmatched=0;
		// Example: a 10-cell row with two timestamp columns compares cells 8 and 9.
		int timeStampColumn = row1.size()-timeColumnCount;			
		
		// the time stamps are the last columns of the row
		for (int i=timeStampColumn; (i < row1.size() ) && ( unmatched == 0 ); i++)
		{
			Long time1 = (Long)(row1.elementAt(i));
			Long time2 = (Long)(row2.elementAt(i));

			if ( time1.longValue() != time2.longValue() )
				unmatched = 1;
		}

		return unmatched;
	}

	/**
	 * Example: newRowStart 20 and a size of 25 produce one insert event for rows 20 to 24, which
	 * also sets rowCount to 25 and pads those rows.
	 */
	public synchronized void notifyTableChanges()
	{
		if( isClosed )
            return;

		if( dataVector.size() > newRowStart )
        {
            newRowsAdded(new TableModelEvent(this, newRowStart, dataVector.size() - 1,
			                             TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT ) );
        }
	}

	// This removes any rows that were not touched
	public final synchronized void findDeleted() 
	{
		// Collects the codes of untouched rows first and removes them afterwards by code. Each
		// removal shifts later positions, so positions gathered in the first pass would go stale.
		// Each removal fires its own delete event.
		Vector removeList = null;

        if( DataModelReceiver.dataModel.check( 20 ) )
		{
			DebugOutput.log(DataModelReceiver.dataModel, 30,
               "WbemTableModel:" +name+ " looking for deleted items");
		}
		int row=0;
		int maxRowPos = rowCodes.size();
		try {
			// Scan errors are only reported when debug level 3 is on; rows already collected are
			// still removed.
			for( row=0; row<maxRowPos; row++ )
			{
				if ( !rowCodes.isTouched( row ) )
				{
					if ( removeList == null )
						removeList = new Vector( 50 );

					removeList.addElement( new Integer(rowCodes.elementAt(row)) );
				}
			}
		} catch ( Exception ex )
		{
			if( DataModelReceiver.dataModel.check( 3 ) )
			{
				ex.printStackTrace();
				DebugOutput.log(DataModelReceiver.dataModel, 3,
		               "POS was at "+row+" of max "+maxRowPos);
				DebugOutput.log(DataModelReceiver.dataModel, 10,
		               rowCodes.toString() );
			}
		}
		if ( removeList != null )
		{
			// remove everything in the remove list
			Enumeration e2 = removeList.elements();
			while( e2.hasMoreElements() )
			{
				Integer rowKey = (Integer)(e2.nextElement());

				// Re-resolving the code handles the shift. Example: untouched rows at 1 and 3;
				// after row 1 goes, the second is found at 2.
				row = rowCodes.indexOf( rowKey.intValue() );

				if( row != -1 )
				{
					removeRow( row );
				}
			}
			removeList=null;
		}
	}


	/**
	 * Checks whether a code is registered; unlike findRow, it does not check isClosed.
	 */
	public final boolean ztestInTable( int rowCode )
	{
		int pos = rowCodes.indexOf( rowCode );

		if( pos != -1 )
			return true;

		return false;
	}


	/**
	 * Returns -1 both for an unknown code and for a closed model.
	 */
	protected final int findRow( int rowCode )
	{
		if( isClosed )
            return -1;

		return rowCodes.indexOf( rowCode );
	}




 	public final void computeColumnClasses()
	{
		return;
	}
		


    public final String getViewType()
    {
        return viewType;
    }

    /**
     * Keeps the string and its integer form in step; preProcessRow depends on the integer.
     */
    public final void setViewType( String viewType )
    {
        this.viewType = viewType;
        viewTypeInt = FilterApi.getViewType( viewType );
    }


    public final int getViewTypeInt()
    {
        return viewTypeInt;
    }

    // returns no column model for the layout mode, an icon column model for the
    // icon modes and the detail column model otherwise
    public final TableColumnModel getColumnModel( WbemViewModel viewModel, int viewMode )
    {
        // Mode 3 also drops the cached detail model, so the next detail request rebuilds it from
        // the current columnsInfo. Otherwise each model is built once and reused, and a reload
        // does not rebuild it.
        if( viewMode == 3 )
        {
            detailsColumnModel = null;
            return null;
        }
        else if( ( viewMode == 2 ) || ( viewMode == 4 ) )
        {
            if( iconsColumnModel != null )
                return iconsColumnModel;

            return getIconColModel( viewModel );
        }
        else
        {
            if( detailsColumnModel != null )
                return detailsColumnModel;

            return getDetailColModel( viewModel );
        }
    }

    /**
     * Replaces the cached icon model on every call. Column i reads model column i through its own
     * DeviceIconViewRenderer, with header "Device" and a preferred width of 50.
     */
    public final TableColumnModel getIconColModel( WbemViewModel viewModel )
    {
        if( !columnClassesSet )
        {
            computeColumnClasses();
        }

        iconsColumnModel = new DefaultTableColumnModel();
        iconsColumnModel.setColumnSelectionAllowed( true );

        for( int i=0; i<numColsForIconView; i++ )
        {
            TableColumn c = new TableColumn( i );
            c.setHeaderValue( "Device" );
			
            DeviceIconViewRenderer rend = new DeviceIconViewRenderer();
            rend.setViewModel( viewModel );
            rend.setTableModel( this );
            TableCellRenderer tcr = rend;
            
			c.setCellRenderer( tcr );
            c.setPreferredWidth( 50 );
            iconsColumnModel.addColumn( c );
        }

        return iconsColumnModel;
    }


    /**
     * Builds one TableColumn for each visible, non-user-hidden entry, mapped to its actual
     * position, with the ColumnDataObject itself as the header value. Renderers are loaded by
     * class name, and any failure is printed while the column keeps Swing's defaults.
     */
    public final TableColumnModel getDetailColModel( WbemViewModel viewModel )
    {

        ColHeaderRenderer headerRend;
        ColumnDataObject o = null;
        Enumeration e;

        if( !columnClassesSet )
        {
            computeColumnClasses();
        }

        detailsColumnModel = new  DefaultTableColumnModel();
        detailsColumnModel.setColumnSelectionAllowed( false );

        e = columnsInfo.elements();

        while( e.hasMoreElements() )
        {
            o = (ColumnDataObject) e.nextElement();
            if( o.getIsColVisible() && !o.getIsUserHidden() )
            {
                TableColumn c = new TableColumn( o.getActColPosition() );
                c.setHeaderValue( o  );
                headerRend = null;

                // see if we have a special renderer for the header
                if( o.getColHdrRendererClass() != null )
                {
                    // A class that is not a ColHeaderRenderer, or one that fails to load, leaves
                    // headerRend null, so the default ColHeaderRenderer is used.
                    try
                    {
                        Object rend = Class.forName( o.getColHdrRendererClass() ).newInstance();
                        if( !(rend instanceof ColHeaderRenderer ) )
                        {
                             rend = null;
                             System.out.println( "header render is not correct cubclass " );
                        }
                        else
                        {
                            headerRend = ( ColHeaderRenderer ) rend;
                        }

                    }
                    catch( Exception except )
                    {
                        System.out.println( "No header renderer found for " + o.getCellRenderer() );
                    }
                }

                if(  headerRend == null )
                {
                    headerRend = new ColHeaderRenderer();
                }

                headerRend.setViewModel( viewModel );
                c.setHeaderRenderer( headerRend );


                if( o.getCellRenderer() != null &&
                      o.getCellRenderer().length() > 0 )
                {
                    try
                    {
                        Object rend = Class.forName( o.getCellRenderer() ).newInstance();
                        if( rend instanceof TableCellRenderer )
                        {
							// WbemTableCellRenderer instances get the view model and their
							// column's descriptor; other TableCellRenderers are used as loaded.
							if( rend instanceof WbemTableCellRenderer ){
								((WbemTableCellRenderer)rend).setViewModel( viewModel );
								((WbemTableCellRenderer)rend).setColumnDataObject( o );
							}
							
                            TableCellRenderer tcr = (TableCellRenderer) rend;
                            c.setCellRenderer( tcr );
                        }
                    }
                    catch( Exception except )
                    {
                        System.out.println( "No renderer found for " + o.getCellRenderer() );
                    }
                }

                if( o.getPreferredWidth() > 0 )
                {
                    // setPreferredWidth clamps to the minimum, so the minimum is lowered first.
                    // Example: Swing's default minimum of 15 and a preferred width of 10 give a
                    // minimum of 9 and a preferred width of 10.
                    if( c.getMinWidth() > o.getPreferredWidth() )
                    {
                        c.setMinWidth( o.getPreferredWidth() - 1 );
                    }

                    c.setPreferredWidth( o.getPreferredWidth() );
                    c.setResizable( true );

                    if( o.getMaxWidth() > 0 )
                    {
                        c.setMaxWidth( o.getMaxWidth() );
                    }

                }

                detailsColumnModel.addColumn( c );

            }
        }
        return detailsColumnModel;
    }
	
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries the
	 * original as its cause.
	 */
	static Class classForName( String className ) 
 	{
 		try 
 		{ 
 			return Class.forName(className); 
 		}
 		catch(ClassNotFoundException e) 
 		{ 
 			throw (NoClassDefFoundError) new NoClassDefFoundError( ).initCause(e);
 		}
	}


}
