/*
 * Base class for the plain cell renderers of data source columns. It holds the view model and
 * column it is given, and setDefaultAttributes sets the colours, font and border of the cell about
 * to be painted. Subclasses supply getTableCellRendererComponent and the initViewModelWorks hook.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Base of the plain (not hot linked) cell renderers of the data source
 * columns: keeps the view model and column the table model hands it and sets
 * the cell colours, font and border for a row.
 */
public abstract class MapleDSCellRenderer extends DottedCell
                                          implements TableCellRenderer, WbemTableCellRenderer, Serializable {

    /**
     * One instance is shared by all renderers: unfocused cells get a 1 pixel inset at top and
     * bottom and 2 pixels at left and right.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 2, 1, 2);
    protected WbemViewModel viewModel;
    protected ColumnDataObject colDo;

    public MapleDSCellRenderer() {
        super();
        // The component is made opaque so that the background chosen in setDefaultAttributes fills
        // the whole cell.
        setOpaque(true);
        setBorder(noFocusBorder);
    }

    public void setViewModel(WbemViewModel viewModel) {
        this.viewModel = viewModel;
        // The hook runs after the field is set, so a subclass reading viewModel in
        // initViewModelWorks sees the new model.
        initViewModelWorks();
    }

    public WbemViewModel getViewModel() {
        return viewModel;
    }

    public void setColumnDataObject(ColumnDataObject colDo) {
        this.colDo = colDo;
    }

    protected void setDefaultAttributes(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
        // One renderer paints many cells, so every attribute is set on every call; otherwise the
        // colours or border of the previous cell would carry over.
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else {
            setForeground(table.getForeground());
            // Unselected cells use a white background whatever background the table has.
            setBackground(Color.white);
        }
        setFont(table.getFont());
        if (hasFocus)
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        else
            setBorder(noFocusBorder);
    }

    public abstract Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column);

    public abstract void initViewModelWorks();
}
