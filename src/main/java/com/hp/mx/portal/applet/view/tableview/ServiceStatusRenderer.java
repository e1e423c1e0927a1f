/*
 * Shows a service notice status as localized text and, when the cell is clicked as a hot link,
 * opens the service URL stored in that row. initViewModelWorks loads the MapleTable bundle that
 * supplies both the tooltip and the status labels. Until it does, cells show the raw value. The
 * table captured while rendering is reused by openHotLink to reach the sorter model.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.applet.view.StatusColorModel;

import java.awt.Component;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JTable;

/**
 * A implementation of a drill down cell that sets an arbitrary value
 * in the mapled table.
 */
public class ServiceStatusRenderer extends HotLinkedCell
{
  protected UIBundle dsBundle = null;
  protected StatusColorModel scModel = null;
  protected JTable table;

  public ServiceStatusRenderer()
  {
    super();
  }

  public void initViewModelWorks()
  {
    WbemViewModel  viewModel = getViewModel();

    if (viewModel != null)
      dsBundle = getViewModel().getResourceBundle("com.hp.mx.portal.applet.view.tableview.MapleTable");

    if (dsBundle == null)
    {
      System.out.println("!!!***Did not get the notice type UI bundle.***!!!");
    }

    scModel = new StatusColorModel();
    if (dsBundle != null)
    {
      // Read from section MapleTableHeaders, key ServiceStatusToolTip, field label; the tooltip is
      // left unset when the bundle did not load.
      String  text = dsBundle.getString("MapleTableHeaders","ServiceStatusToolTip", "label");
		setToolTipText(text);
    }
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    try {
      // Kept because openHotLink gets no table argument but needs this table's model and a
      // component to open the URL against.
      this.table = table;
      setDefaultAttributes(table,value,isSelected,hasFocus,row,column);
      
      if ((value instanceof Integer) && (dsBundle != null && scModel != null))
      {
        Integer  iNum = (Integer) value;
        // The number's decimal text is the key, so a value of 3 looks up "3" and, with no label
        // found, the cell shows "3".
        String   text = dsBundle.getString("ServiceNoticeStatusStrings", iNum.toString(),"label");
  
        if (text == null)
          setText(iNum.toString());
        else
          setText(text);
      }
      else
      {
         setText(value==null?"":value.toString());
      }
    }
    catch(Exception exc){}
    
    return this;
  }

  public void openHotLink(Object data, Point p, Object cObj, int selectedRow)
  {
    Vector   row = (Vector) data;
    String   urls = null;
    MapleTableSorter mts = (MapleTableSorter) table.getModel();

    mts.getMapleTable().setDrillDownSelection(selectedRow,false);

    if (mts != null)
    {
      int urlIndex = mts.getServiceUrlCol();
      // The row is the raw row vector, and the URL is taken from the column index the sorter
      // reports for service URLs.
      urls = (String) row.elementAt(urlIndex);
    }

    if (urls != null)
    {
      // A non-empty URL opens in a new window; an empty one is replaced by the undelivered-URL
      // page on the portal host, shown in the current window.
      String strMode = "_blank";

      if ( urls.length() == 0 )
      {
	urls = WbemApplet.mapleHost + "/" +  "ui/jsp/XeHdr.jsp?PageName=pageServiceUndeliveredUrl";
	strMode = "_self";
      }
      WbemApplet.openUrl(table, urls, strMode);
    }
  }
}
