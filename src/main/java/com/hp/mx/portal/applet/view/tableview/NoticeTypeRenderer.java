/*
 * Table cell renderer for notice type numbers. It loads a resource bundle from the view model,
 * then turns each Integer into the bundle's AlertType label for display, tooltips and sorting.
 * Rendering remembers the table, and a click in the hot link area uses it to mark the drill-down
 * row and open an event detail page for the row's first column. initViewModelWorks must run before
 * labels appear; until then the numbers are shown as text.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.awt.Component;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JTable;

public class NoticeTypeRenderer
    extends HotLinkedCell
    implements Cim7ViewValueMapper
{
    /**
     * Null until initViewModelWorks finds a view model; while it is null, every mapping method
     * falls back to the number's string form.
     */
    protected UIBundle dsBundle = null;
    static boolean tmpFlag = false;
    protected JTable table;

    public NoticeTypeRenderer()
    {
    }

    public void initViewModelWorks()
    {
        WbemViewModel viewModel = getViewModel();
        if(viewModel != null)
        {
            dsBundle = getViewModel().getResourceBundle("com.hp.mx.portal.applet.view.tableview.MapleTable");
        }

        if (dsBundle == null)
        {
            System.out.println("Did not get the notice type UI bundle.");
        }
    }

    /**
     * The sort key is the label, so rows sort by label text rather than by number; null sorts as
     * an empty string.
     */
    public Object getMappedValueForSort(Integer iNum)
    {
        if (iNum == null)
            return "";
        if (dsBundle == null)
            return iNum.toString();

        return dsBundle.getString("AlertType", "label", iNum.toString());
    }

    /**
     * Unlike the cell renderer, this returns the bundle's answer without the "New Event Type"
     * fallback.
     */
    public Object convertToRenderedData(Integer unrenderedData)
    {
        if (unrenderedData == null)
            return "";
        if (dsBundle == null)
            return unrenderedData.toString();
        return dsBundle.getString("AlertType", "label", unrenderedData.toString());
    }

    public Component getTableCellRendererComponent(
                                             JTable table,
                                             Object value,
                                             boolean isSelected,
                                             boolean hasFocus,
                                             int row,
                                             int column)
    {
        try
        {
            // Kept for openHotLink, which reads the table model; a link opened before any cell was
            // rendered has no table to use.
            this.table = table;
            setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

            // if the value is a notice type number
            if( (value instanceof Integer) && (dsBundle != null))
            {
                Integer noticeType = (Integer)value;
                int x = noticeType.intValue();
                String text = dsBundle.getString(
                                           "AlertType",
                                           "label",
                                           x + "");
                // A number missing from the bundle, say 42, shows as "New Event Type 42 Label".
                if (text == null)
                {
                    text = new String("New Event Type " + x + " Label ");
                }
                setText(text);
                setToolTipText(text);
            }
            else
            {
                // Non-Integer values, and any value while the bundle is missing, are shown as
                // plain text, with "N/A" as the tooltip for null.
                setText(value == null ? "" : value.toString());
                if(value == null)
                    setToolTipText("N/A");
                else
                    setToolTipText(value.toString());
            }
        }
        catch (Exception e) {}

        // Any exception during rendering is discarded, and the component is returned as configured
        // so far.
        return this;
    }

    /**
     **  notification handler for when link area is clicked
     */
    public void openHotLink(Object data, Point p, Object cObj, int selectedRow)
    {
        MapleTableSorter mts = (MapleTableSorter)table.getModel();
        mts.getMapleTable().setDrillDownSelection(selectedRow, false);

        // The row data is a Vector whose first element becomes the alert id in the page URL.
        Vector row = (Vector)data;
        if(viewModel != null)
        {
            try
            {
                WbemApplet.openUrl(table, "/ui/jsp/ViewEventDetails.jsp?alertId=" + row.elementAt(0) + "&iframe=true", "EditEventSpace"); 
            }
            catch(Exception e)
            {
                System.out.println("\tOpen Event detail page error: " + e);
            }
        }
    }


    /**
     * The link area spans the preferred width of the cell text.
     */
    public boolean isInClickRange(double l, double r, Point p, Object cObj)
    {
        boolean matched = false;
        int lowPos = 0;
        // The range runs from 0 to the cell text's preferred width; the l, r and cObj arguments
        // are not consulted.
        int highPos = lowPos + getPreferredSize().width;

        if( ((p.x) >= lowPos) && ((p.x) <= highPos) )
        {
            matched = true;
        }
        return(matched);
    }


}
