/*
 * Draws a status icon for virtual machine status columns and opens a URL for the clicked row.
 * Clicks resolve the URL through a blocking request to the automation engine. Unlike its parent,
 * rendering keeps its own table field and a static bundle rb, and the tooltip shows only the
 * clickForDetails message. openHotLink sends a request tagged VMM_STATUS_RENDERER and waits for
 * the reply. It then passes the reply straight to eventOccurred instead of registering an event
 * sink, so no sink is added or removed here.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread;
import com.hp.mx.portal.applet.baseapplet.ColorScheme;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Component;
import java.awt.Point;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renders the color status icons in the device list
 */
public class VMMStatusRenderer extends StatusRenderer implements AutomationListener {

  DebugSubsystem myDebugLevel = null;
  private JLabel label  = new JLabel("");
  /**
   * Separate from the inherited table field; this class's render method sets this one, and
   * openHotLink and eventOccurred read it.
   */
  protected      JTable table;
  /**
   * Static and hiding the inherited rb, so the bundle is loaded on the first render and then
   * shared by every instance.
   */
  private static ResourceBundle rb = null;

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  {
    try {
     this.table = table;
     
     MapleTableSorter mts = (MapleTableSorter) table.getModel();

     if (rb == null)
     {
         try
         {
            // A missing bundle leaves rb null; the getString call below then throws, and the empty
            // catch leaves the cell as set so far.
            rb = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.tableview.VMMStatusRenderer", Locale.getDefault());
         }
         catch(MissingResourceException err)
         {
           System.out.println("\nERROR in VMMStatusRenderer - "
             + "Could not get ResourceBundle com.hp.mx.portal.applet.view.tableview.VMMStatusRenderer  properties\n" + err);
         }
     }

     if (value instanceof Integer)
     {
       setDefaultAttributes(table, value, isSelected, hasFocus, row, column);
       int number=((Integer)value).intValue();
       Icon icon = ColorScheme.getStatusIcon(number,true);
       setColorIcon(icon);
       setHorizontalAlignment(SwingConstants.CENTER);
       // The tooltip is just the clickForDetails message, with none of the header or status text
       // the parent adds.
       setToolTipText(rb.getString("clickForDetails"));
     } 
     else
     {
        setDefaultAttributes(table, "", isSelected, hasFocus, row, column);
        setColorIcon(null);
        setToolTipText("");
     }
       
    }catch(Exception exc){}    
    return this;
  }

  UrlObject uo;

  public void openHotLink(Object data, Point p, Object cObj, int selectedRow)
  {

    Vector row = (Vector) data;

    // No request is sent unless a view model is present; viewModel is an inherited field assigned
    // elsewhere.
    if( viewModel != null)
    {
     try
     {
        // The first element of the row vector is taken as the notice id sent with the request.
        Integer noticeId = (Integer) row.elementAt(0);

    // Fetched here, so eventOccurred logs through the subsystem looked up on the last click.
    myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");
 
    uo = new UrlObject();

    MapleTableSorter mts = (MapleTableSorter) table.getModel();
    // Marks the clicked row as the drill-down selection before the request goes out.
    mts.getMapleTable().setDrillDownSelection(selectedRow,false);

   
   
    uo.associatedNoticeId     = noticeId.intValue();
    uo.linkType               = UrlObject.VMM_STATUS_RENDERER;


    DebugOutput.log(myDebugLevel, 15, "DeviceListUrlProcessor: Firing event compaq.BuildDeviceListUrl.request");
    NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.BuildDeviceListUrl.request", uo);

    int macThreshold = 75;
    NetClientSenderThread.setPreferredWaitTime(macThreshold);
    // Blocks for up to 5*60*1000 = 300000 time units of the engine's waitForEvent, and the
    // returned reply is passed straight to eventOccurred.
    AutomationEvent e = InterconnectEngine.maEngine.waitForEvent(rm, 5*60*1000);
   //Here waitForEvent waits until  reply event comes back.
     eventOccurred(e);
    }
    catch(Exception e)  
    {
      System.out.println("\tProcessing Device Status page error: " + e);
    }
   }
  }//end openHotLink


  /**
   * Opens the url carried by the reply event.
   */
  public final void eventOccurred(AutomationEvent e) {
         DebugOutput.log(myDebugLevel, 10, "\n\t============================================");
         DebugOutput.log(myDebugLevel, 10, "\tDeviceListUrlProcessor::eventOccurred()");
         DebugOutput.log(myDebugLevel, 10, "\t============================================\n");

     try {
        GenericEvent ge  = (GenericEvent)e;
        // Replaces the request object with the reply's data, whose url and displayMode decide what
        // is opened.
        uo      = (UrlObject) ge.getData();

        DebugOutput.log(myDebugLevel,15, "DeviceListUrlProcessor: "+
                                        "EVENT RECEIVED -- " + ", Event.toString() = " + ge.toString());


        // SEPARATE_BROWSER opens in "_blank"; every other display mode, including the default 0,
        // opens in "_self".
        if (uo.displayMode == UrlObject.SEPARATE_BROWSER)
            WbemApplet.openUrl(table, uo.url, "_blank");
        else
            WbemApplet.openUrl(table, uo.url, "_self");

         // The two URL lines below are written only when debug level 20 is enabled.
         if (myDebugLevel.check(20))
         {
          DebugOutput.log(myDebugLevel,15, "URL being launched : " + uo.url);
          DebugOutput.log(myDebugLevel,15, "DISPLAY Mode : " + uo.displayMode);
         }

        } catch(Exception ex) {
            // A reply that is not a GenericEvent or carries no UrlObject ends here, after logging,
            // without opening anything.
            DebugOutput.log(myDebugLevel,5, "EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  " + ex);
            ex.printStackTrace();
        }

  }//end eventOccurred

}
