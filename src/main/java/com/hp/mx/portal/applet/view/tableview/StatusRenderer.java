/*
 * Base renderer for status columns in the device list. Each Integer status is drawn as a centered
 * color icon, with a localized tooltip and a sort key derived from the raw value.
 * initViewModelWorks loads three lookups: the device status text bean, this renderer's message
 * bundle rb, and the MapleTable bundle used for header tooltips. Rendering stores the table for
 * subclasses that open hot links, and isInClickRange tests clicks against the icon drawn last.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.res.MxResourceBean;

import java.awt.Component;
import java.awt.Point;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders the color status icons in the device list
 */
public class StatusRenderer extends HotLinkedCell implements Cim7ViewValueMapper
{
  protected JTable             table;

  /**
   * Created at most once per instance; its lookups turn status numbers into display text in
   * convertToRenderedData.
   */
  private MxResourceBean myResourceBean = null;
  protected UIBundle dsBundle = null;

  /**
   * Shared with subclasses for tooltip messages such as clickForDetails and VCANoConfig; it stays
   * null if the bundle is missing.
   */
  protected ResourceBundle rb = null;

  public StatusRenderer()
  {
    super();
  }

  public void initViewModelWorks()
  {
    if (myResourceBean == null)
    {
      myResourceBean = new MxResourceBean(Locale.getDefault(),"DeviceStatusType");
    }

    if (myResourceBean == null)
    {
      System.out.println("Did not get the device status  UI bundle.");
    }

    if (rb == null)
    {
      try
      {
        rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.SoftwareStatusRenderer", Locale.getDefault());
      }
      catch(MissingResourceException err)
      {
        System.out.println("\nERROR in SoftwareStatusRenderer - "
          + "Could not get ResourceBundle com.hp.mx.portal.applet.view.tableview.SoftwareStatusRenderer properties\n" + err);
      }
    }

    WbemViewModel viewModel = getViewModel();

    if (viewModel != null)
      dsBundle = getViewModel().getResourceBundle("com.hp.mx.portal.applet.view.tableview.MapleTable");
  }

  /**
   * Turns a status value into a sort key: null gives 100, 0 to 8 give 100 down to 20 in steps of
   * 10, 9 gives 95, and 10 or more give ten times the value plus 10, so 12 gives 130.
   */
  public Object getMappedValueForSort(Integer unmappedData)
  {
    if (unmappedData == null)
    {
      return new Integer(100);
    }

    // Scaling by 10 leaves room for the 9 case to sit at 95 instead of 10.
    int intStatus = unmappedData.intValue() * 10;

    if (intStatus == 90)
      return new Integer(95);
    else if (intStatus < 100)
      return new Integer(100 - intStatus);
    else
      return new Integer(intStatus+10);
 
  }

  public String convertToRenderedData(Integer unrenderedData)
  {
     if (unrenderedData == null)
        return "";

     if( myResourceBean == null)
        return (unrenderedData.toString());

     // The decimal text of the status is both the lookup key and the second argument, so 5 is
     // looked up as "5".
     return (myResourceBean.getString(unrenderedData.toString(), unrenderedData.toString()));
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    try {
      this.table = table;

      if( value instanceof Integer)
      {
        // Applied before the icon is set so shared cell defaults do not overwrite the icon or
        // alignment.
        setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
        String extraToolTip = "";

        if (colDo != null)
        {
          extraToolTip =  colDo.getHeaderToolTipString(dsBundle);
          if (extraToolTip == null)
            extraToolTip = "";
        }

        Integer iNum=(Integer)value;
        int number=((Integer)value).intValue();
        Icon icon = ColorScheme.getStatusIcon(number,true);

        setColorIcon(icon);
        setHorizontalAlignment(SwingConstants.CENTER);
        String text = convertToRenderedData(iNum);
        // The tooltip reads "header: status text" followed by the clickForDetails message; if rb
        // is null the exception is swallowed after the icon is already set.
        setToolTipText(extraToolTip + ": " + text + rb.getString("clickForDetails"));
      }
      else
      {
        // Non-Integer values, null included, render as an empty cell with no icon and no tooltip.
        setDefaultAttributes(table, "", isSelected, hasFocus, row, column);

        setColorIcon(null);

        setToolTipText("");
      }
    } catch(Exception exc) { }
    return this;
  } 

  public void openHotLink(Object data, Point p, Object cObj, int selectedRow) {}

  /**
   * Checks whether the mouse point lies on the icon centered at the
   * given position.
   */
  public boolean isInClickRange(double centerX, double centerY, Point mousePoint, Object cObj)
  {
    Icon    ic = getIcon();

    if (ic == null)
    {
      return false;
    } 

    // Half sizes use integer division and the high edges add one pixel, so a 16-pixel icon
    // centered at 50 accepts x from 42 to 59.
    double  lowXPos = centerX - (ic.getIconWidth() / 2);
    double  highXPos = centerX + (ic.getIconWidth() / 2) + 1;
    double  lowYPos = centerY - (ic.getIconHeight() / 2);
    double  highYPos = centerY + (ic.getIconHeight() / 2) + 1;

    if ( (mousePoint.x >= lowXPos) && (mousePoint.x <= highXPos) && (mousePoint.y >= lowYPos) && (mousePoint.y <= highYPos))
      return true;
    else
      return false;
  }
}
