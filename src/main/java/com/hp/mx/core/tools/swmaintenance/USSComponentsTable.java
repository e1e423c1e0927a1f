/*
 * Holds a two-column table of selected software components, name and selected version, backed by a
 * USSComponentsTableModel, and tracks which row index is selected. populateUSSComponentTable
 * replaces the model's rows from a list of SWComponentObject and selects the first row.
 * setCurrentRow and getCurrentRowIndex only store and return that index, with no check against the
 * row count.
 */
package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class USSComponentsTable {
	
	private static final DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("SoftwareDeployment", "This debug level is for Software Deployment");
	
	private USSComponentsTableModel myUSSComponentsTableModel = null;
	private SWComponentObject myCurrentRow = null;
	private int myCurrentRowID = -1;
	private int mySelectedRowIndex = -1;
	private MxLoginBean myUser = null;

	//=========================================================================
	//
	// DEFAULT CONSTRUCTOR
	//
	//=========================================================================
	public USSComponentsTable()
	{
		myUSSComponentsTableModel = new USSComponentsTableModel();
	}
	//=========================================================================
	// Methods
	//=========================================================================
	public AbstractTableModel getUSSComponentsTableModel () { 
		return myUSSComponentsTableModel;
	}
	
	public void setCurrentRow (int rowNum) {
		mySelectedRowIndex = rowNum;
	}
	
	public int getCurrentRowIndex() { 
		return mySelectedRowIndex;
	}
	
	/**
	 * A null list leaves the table and selection unchanged; otherwise the rows are cleared first.
	 * If reading a component throws, the rows added before it stay and the rest are skipped, and
	 * row 0 is still selected whenever the list was non-empty.
	 */
	public void  populateUSSComponentTable(List inComponents) {
		
		if( inComponents != null)
		{
			List tableInfo = null;
			myUSSComponentsTableModel.clearData();
			try
			{
				for(int i= 0; i < inComponents.size(); i++)
				{
					tableInfo = new Vector();
					SWComponentObject swObj = (SWComponentObject)inComponents.get(i);
					tableInfo.add(swObj.getSWName());
					// The version column shows only the version at the component's selected index.
					tableInfo.add(swObj.getVersion(swObj.getSelectedVersion()).getVersion());
					myUSSComponentsTableModel.addRow(tableInfo);
				}
			}catch ( Throwable e) {
				
				System.out.println("failed to populate selected component table: "+e);
				e.printStackTrace();
				
				
			}
			// Select the first row
			if(inComponents.size() > 0)
			 setCurrentRow(0);
		}
	}
}
