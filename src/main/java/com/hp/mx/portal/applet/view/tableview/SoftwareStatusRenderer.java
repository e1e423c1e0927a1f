/*
 * Adds two things to the inherited status icon cell. It gives a special tooltip for the UNKNOWN
 * status, and it turns a click into a URL request sent through the automation engine. openHotLink
 * registers this object as the sink for the reply event, then sends a request carrying the row's
 * notice id and blocks until the reply arrives. eventOccurred then opens the URL from the reply
 * and removes the sink. The uo and myDebugLevel fields carry state from the click to the reply
 * handler.
 */
package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Component;
import java.awt.Point;
import java.util.Vector;

import javax.swing.JTable;

/**
 * Renders the color status icons in the device list
 */
public class SoftwareStatusRenderer extends StatusRenderer implements AutomationListener {

  /**
   * Looked up only when openHotLink runs, so eventOccurred logs through whatever subsystem the
   * last click fetched.
   */
  DebugSubsystem myDebugLevel = null;

  /**
   * Builds a tooltip of the form "header: status text - message", where the status text comes from
   * convertToRenderedData and the message from the inherited rb bundle.
   */
  private void setSWToolTipString(String extraToolTip, String resource, Integer iNum)
  {
        StringBuffer buf = new StringBuffer(extraToolTip);

	buf.append(": ");
	buf.append(convertToRenderedData(iNum));
	buf.append(" - ");
	buf.append(rb.getString(resource));
        setToolTipText(buf.toString());

  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
    try {
       String extraToolTip = "";

       // The superclass sets the icon, the alignment and the default tooltip; this method only
       // replaces the tooltip for one status.
       super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

       if (value instanceof Integer)
     	{
     		Integer iNum = (Integer) value;

     		if (iNum != null)
     		{
 			int num = ((Integer)value).intValue();
 			DeviceStatusType status = DeviceStatusType.getStatusTypeByVal(num);

     			if (colDo != null)
     			{
     				// The column header tooltip starts the custom text so it reads like the
     				// default one.
     				extraToolTip = colDo.getHeaderToolTipString(dsBundle);
     			}

     			// Set the tooltip based on status icon
     			if (status == DeviceStatusType.UNKNOWN)
     			{
    				// Only UNKNOWN gets the VCANoConfig message; every other status keeps the
    				// tooltip the superclass set.
    				setSWToolTipString(extraToolTip, "VCANoConfig", iNum);
     			}
     		}
      		
     	}
    }catch(Exception exc){}
    
    return this;
  }

  /**
   * Holds the outgoing request in openHotLink and is overwritten with the reply's data in
   * eventOccurred.
   */
  UrlObject uo;

  /**
   * Inherited from StatusRenderer
   */
  public void openHotLink(Object data, Point p, Object cObj, int selectedRow)
  {
    try
    {
        Vector row = (Vector) data;
        // The first element of the row vector is taken as the notice id sent with the request.
        Integer noticeId = (Integer) row.elementAt(0);

    myDebugLevel = DebugOutput.getDebugSubsystem("DeviceListStatusIconLinks");

    // table is the inherited field, set when the superclass rendered a cell, so a click is handled
    // only after at least one render.
    MapleTableSorter mts = (MapleTableSorter) table.getModel();
    mts.getMapleTable().setDrillDownSelection(selectedRow,false);

   
    uo = new UrlObject();
    uo.associatedNoticeId     = noticeId.intValue();
    uo.linkType               = UrlObject.SOFTWARE_STATUS_RENDERER;

    
    // The sink is added before the request is sent so the reply can be delivered to eventOccurred
    // while waitForEvent blocks.
    InterconnectEngine.maEngine.addEventSink(this, "compaq.BuildDeviceListUrl.reply");
    DebugOutput.log(myDebugLevel, 15, "SoftwareStatusRenderer: Firing event compaq.BuildDeviceListUrl.request");
    NetAutomationEventRequest rm = new NetAutomationEventRequest(new Object(), "compaq.BuildDeviceListUrl.request", uo);
    int macThreshold = 75;
    NetClientSenderThread.setPreferredWaitTime(macThreshold);
    // Blocks this thread for up to 5*60*1000 = 300000 time units of the engine's waitForEvent
    // while the reply is handled by eventOccurred.
    InterconnectEngine.maEngine.waitForEvent(rm, 5*60*1000);
   
   //Here waitForEvent waits until  reply event comes back.
    }
    catch(Exception e)  
    {
      System.out.println("\tProcessing Device Status page error: " + e);
    }
  }//end openHotLink


  /**
   * Opens the url carried by the reply event and removes the event sink.
   */
  public final void eventOccurred(AutomationEvent e) {

     DebugOutput.log(myDebugLevel, 10, "\t SoftwareStatusRenderer::eventOccurred()");
     try
     {
        GenericEvent ge  = (GenericEvent)e;
        uo      = (UrlObject) ge.getData();

        DebugOutput.log(myDebugLevel,15, "SoftwareStatusRenderer: "+
                                        "EVENT RECEIVED -- " + ", Event:" + ge.toString());

        // A reply asking for a separate browser opens in "_blank" and calls the page script
        // reEnableDeleteButton; any other display mode opens in the current window.
        if (uo.displayMode == UrlObject.SEPARATE_BROWSER)
	   {
            WbemApplet.openUrl(table, uo.url, "_blank");
            vlApplet.getJsObject().call("reEnableDeleteButton",null);
	   }
	else
            WbemApplet.openUrl(table, uo.url, "_self");

	 if (myDebugLevel.check(15))
         {
          DebugOutput.log(myDebugLevel,15, "URL being launched : " + uo.url);
          DebugOutput.log(myDebugLevel,15, "DISPLAY Mode : " + uo.displayMode);
         }

        } catch(Exception ex) {
            DebugOutput.log(myDebugLevel,5, "EXCEPTION ERROR in DeviceListUrlProcessor::eventOccurred()!  " + ex);
            ex.printStackTrace();
        } finally{
            DebugOutput.log(myDebugLevel,15, "DeviceListUrlProcessor: Removing Event Sink");
            // Done in finally so the sink is removed even when the reply cannot be cast or the URL
            // fails to open, leaving the next click to register it again.
            InterconnectEngine.maEngine.removeEventSink(this, "compaq.BuildDeviceListUrl.reply");
        }

  }//end eventOccurred

}
