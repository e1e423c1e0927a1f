/*
 * Supplies a Swing table with localized column headers and rows of cell lists. Headers are read
 * from a resource bundle when the model is built: four always, plus a fifth when web agents are
 * shown. Rows are whole lists that are appended, replaced or removed by index, and getValueAt
 * reads cell columnIndex from row rowIndex.
 */
package com.hp.mx.portal.settings;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public 
class DeviceTrustTableModel   
    extends AbstractTableModel 
{
    protected  List myCols = new Vector();
    protected  List myData = new Vector ();
    /**
     * Static, so it is shared by all models and reloaded by each initTable call.
     */
    private static ResourceBundle rbTranslatedText = null;
    private boolean showWebAgents = true;      
    
    public DeviceTrustTableModel(boolean showWebAgents) {
        this.showWebAgents = showWebAgents;
        initTable();   
    }
    
    public
    void 
    initTable() 
    {
        try {
            rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.res.UpdateSystemSoftware", Locale.getDefault());
            
            
        } catch (MissingResourceException mre) {
            System.out.println( "\nERROR In DeviceTrustTableModel.initTable - Could not get ResourceBundle containing translated text! \n" + mre);
        }    
        
        // Clearing first lets initTable run again without duplicating headers; it also drops all
        // rows.
        myCols.clear ();
        
        myCols.add (rbTranslatedText.getString("devTrustTable.col1")); 
        myCols.add (rbTranslatedText.getString("devTrustTable.col2")); 
        myCols.add (rbTranslatedText.getString("devTrustTable.col3")); 
        myCols.add (rbTranslatedText.getString("devTrustTable.col4")); 
        if (showWebAgents)
            myCols.add (rbTranslatedText.getString("devTrustTable.col5")); 
        
        clearData();
    }
    
    public
    void
    addRow( List taskInfo ) 
    {
        // The list itself is stored, so later changes to it show in the table.
        myData.add( taskInfo );
    }
    
    public
    void
    clearData()
    {
        myData.clear();
    }
    
    public
    void
    deleteRow( int rowNum )
    {
        // Later rows shift up by one.
        myData.remove( rowNum );
    }
    
    public
    void
    updateRow( int rowNum, List taskInfo )
    {
        myData.set( rowNum, taskInfo );
    }
    
    //---[ AbstractTableModel implementation ]-------------------
    
    public
    int
    getColumnCount()
    {
        return myCols.size();
    }
    
    public
    String
    getColumnName( int columnIndex ) 
    {
        return (String)myCols.get( columnIndex );
    }
    
    public
    int
    getRowCount()  
    { 
        return myData.size(); 
    }
    
    public
    Object
    getValueAt(int rowIndex, int columnIndex) 
    {
        List row = (List)myData.get( rowIndex );
        
        // A null row yields null for every column; a row with no cell at columnIndex throws.
        return ( row == null ) ? null : row.get( columnIndex );
    }
} // class DeviceTrustTableModel
