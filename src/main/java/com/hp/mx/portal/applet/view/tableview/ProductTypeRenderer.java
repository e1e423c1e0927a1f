/*
 * Cell renderer that shows product subtype numbers as their NodeTypesEnum labels from a resource
 * bundle loaded through initViewModelWorks. When there is no bundle or no label, it falls back to
 * the number itself. The same lookup serves display and sort keys.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.awt.Component;

import javax.swing.JTable;

public class ProductTypeRenderer
    extends MapleDSCellRenderer implements Cim7ViewValueMapper
{
    /**
     * Stays null until a view model is present; while it is null, every method shows numbers as
     * plain strings.
     */
    protected UIBundle dsBundle = null;

    public void initViewModelWorks()
    {
        WbemViewModel viewModel = getViewModel();
        if(viewModel != null)
        {
            dsBundle = getViewModel().getResourceBundle("com.hp.mx.portal.applet.view.tableview.MapleTable");
        }
    }

    public Object getMappedValueForSort(Integer iNum)
    {
        if (iNum == null)
            return "";
        if (dsBundle == null)
            return iNum.toString();
        // This sort key is the raw bundle answer, without the numeric fallback used for display.
        return dsBundle.getString("NodeTypesEnum","dynamicOrdMap", iNum.toString());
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
            setDefaultAttributes(table, value, isSelected, hasFocus, row, column);

            // if the value is a ProductSubtype
            if( (value instanceof Integer) && (dsBundle != null))
            {
                Integer iNum = (Integer)value;
                String text = dsBundle.getString("NodeTypesEnum","dynamicOrdMap", iNum.toString());
                // Example: if 5 has no label, the cell shows "5".
                if (text == null)
                {
                    setText(iNum.toString());
                }
                else
                {
                   setText(text);
                }
            }
            else
            {
                // Non-Integer values are shown with toString, and null as empty text.
                setText(value == null ? "" : value.toString());
            }
        }
        catch (Exception e) {}

        // Exceptions during rendering are discarded, leaving the cell as configured so far.
        return this;
    }

    /**
     * Render the data in human readable format.
     *
     * @param unrenderedData Integer.
     * @return the mapped label, the number as a String if no label exists,
     * or an empty String for null.
     */
    public Object convertToRenderedData(Integer unrenderedData)
    {
        // if the value is a ProductSubtype
        if( (unrenderedData instanceof Integer) && (dsBundle != null))
        {
            // Reached only for a non-null value while a bundle is loaded, since instanceof on an
            // Integer parameter only tests for null.
            Integer iNum = unrenderedData;
            String text = dsBundle.getString("NodeTypesEnum","dynamicOrdMap", iNum.toString());
            if (text == null)
            {
                return iNum.toString();
            }
            else
            {
                return text;
            }
        }
        else
        {
            return unrenderedData == null ? "" : unrenderedData.toString();
        }
    }

    /**
     * Only delegates to the superclass finalizer.
     */
    protected void finalize()
        throws java.lang.Throwable
    {
        super.finalize();
    }
}
