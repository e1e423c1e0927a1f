package com.hp.clustermonitor.applet.configuration;

import com.hp.clustermonitor.applet.GlobalGUISymbols;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.UIManager;

/** Combo box for Cluster Monitor dialogs.
 */
public class CMComboBox extends JComboBox  {

    // -------------------------------------------------------------------
    /** Constructor.
     */
    public CMComboBox() {
        super();
        setFont( GlobalGUISymbols.plainControlFont );
        setBackground( Color.white );
        // Changes the look-and-feel default for every combo box created after this point, not just
        // this instance.
        UIManager.put( "ComboBox.disabledBackground", Color.white );
        setLightWeightPopupEnabled( true );
    }

    // -------------------------------------------------------------------
    /** Inserts an item into the list at a given index.
     * @param user the user to be added to the list.
     * @param index the index of the position at which to insert
     * the specified user.
     */
    public void insert( String user, int index ) {
        insertItemAt( user, index );
    }

    // -------------------------------------------------------------------
    /** Removes all items from the ComboBox.
     */
    public void removeAll() {
        removeAllItems();
    }

}
