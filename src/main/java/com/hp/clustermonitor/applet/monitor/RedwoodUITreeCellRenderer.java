package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * RedwoodUITreeCellRenderer() is responsible for tree cell rendering
 */

public class RedwoodUITreeCellRenderer extends JLabel implements TreeCellRenderer
{
    /**
     * Each icon is fetched once per renderer instance and reused for every cell, so painting a row
     * does no icon lookups.
     */
    private ImageIcon CriticalIcon = ColorScheme.getCriticalIcon( true );
    private ImageIcon MajorIcon    = ColorScheme.getMajorIcon( true );
    private ImageIcon MinorIcon    = ColorScheme.getMinorIcon( true );
    private ImageIcon OkIcon       = ColorScheme.getOkIcon( true );
    private ImageIcon UnknownIcon  = ColorScheme.getUnknownIcon( true );


    /**
     * TreeCellRenderer constructor
     */
    public RedwoodUITreeCellRenderer()
    {
        // One label instance is returned for every cell, so every property that varies per row
        // must be set again on each call or it carries over from the previous row.
        super();
        setFont( GlobalGUISymbols.RedwoodFont );
        setForeground( Color.blue );
        setOpaque( true );
    }

    /**
     * To draw the element in the tree control
     * 
     * @param tree
     *            the tree
     * @param value
     *            item to be drawn
     * @param lsel
     *            is selected flag
     * @param exp
     *            is expanded flag
     * @param leaf
     *            is a leaf level
     * @param row
     *            current row
     * @param hasFocus
     *            current selected item
     * @return the rendered item
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean lsel, boolean exp, boolean leaf, int row, boolean hasFocus)
    {
        // A null value returns the label unchanged, still showing the text, icon and colours of
        // the last row painted.
        if(value != null)
        {
            // Every node in the tree must be a RedwoodUITreeItem; any other node type throws a
            // ClassCastException here.
            RedwoodUITreeItem item = (RedwoodUITreeItem) value;
            setText( item.getDisplayText() );
            setIcon( getIcon( item, lsel, exp, leaf, hasFocus ) );
            if(lsel)
            {
                setBackground( GlobalGUISymbols.bgTreeSelectedText );
                setForeground( GlobalGUISymbols.fgTreeSelectedText );
            }
            else
            {
                setBackground( GlobalGUISymbols.RedwoodBkColor );
                setForeground( GlobalGUISymbols.fgTreeText );
            }

            // A status of -1 overrides the selection colours above with the group box header
            // colours, so such rows look the same whether selected or not.
            if(-1 == item.getStatus())
            {
                setFont( GlobalGUISymbols.RedwoodFont );
                setForeground( GlobalGUISymbols.fgColorGroupBoxHeader );
                setBackground( GlobalGUISymbols.bgColorGroupBoxHeader );
            }
            else
            {
                setFont( GlobalGUISymbols.RedwoodFont );
                // This replaces the selected foreground set above, so only the background shows
                // selection on rows whose status is not -1.
                setForeground( GlobalGUISymbols.fgTreeText );
            }
        }

        return this;
    }

    /**
     * Get the status icon to display near the element
     * @param item currently rendered item
     * @param lsel is selected flag
     * @param exp is expanded flag
     * @param leaf is a leaf level
     * @param hasFocus current selected item
     * @return the current status icon to be rendered
     */
    public ImageIcon getIcon(RedwoodUITreeItem item, boolean lsel, boolean exp, boolean leaf, boolean hasFocus)
    {
        // Status is matched against the DeviceStatusType numeric values; any other number,
        // including -1, yields no icon.
        if( item.getStatus() == DeviceStatusType.CRITICAL.getStatusNumValue() )
        {
            return CriticalIcon;
        }
        else if( item.getStatus() == DeviceStatusType.MAJOR.getStatusNumValue() )
        {
            return MajorIcon;
        }
        else if( item.getStatus() == DeviceStatusType.MINOR.getStatusNumValue() )
        {
            return MinorIcon;
        }
        else if( item.getStatus() == DeviceStatusType.NORMAL.getStatusNumValue() )
        {
            return OkIcon;
        }
        else if( item.getStatus() == DeviceStatusType.UNKNOWN.getStatusNumValue() )
        {
            return UnknownIcon;
        }
        else
        {
            return null;
        }
    }
}
