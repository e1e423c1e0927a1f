/*
 * Specializes WbemApplet into a blank, black-backed applet. On init it shows an error dialog when
 * the LocalJarsVersion parameter is missing, non-numeric or below 200. Other callers can send the
 * default locale and time zone through InterconnectEngine.maEngine (initialize), log out through
 * NetEventHandlerClient, and count the JVM's time-zone IDs. Any action event passed to
 * actionPerformed sets a flag, which isInterconnectEngineIsDown reports as a string.
 */
package com.hp.mx.portal.applet.baseapplet;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetEventHandlerClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;

public class EmptyApplet extends WbemApplet implements ActionListener
{
  Container me;
  /**
   * Starts false and is only ever set to true, by actionPerformed; nothing in this class resets
   * it.
   */
  boolean interconnectEngineDown = false;

  public void init()
  {
    super.init();

    me = this;

  /*-------------------------------------------------------------------------------
  Check the applet version against the xe version and display a message that the
  xe needs to be updated for proper operation of functionality's.
  --------------------------------------------------------------------------------*/
    String XEVersion = getParameter("LocalJarsVersion");
    int currentVersion=0;
    try 
    {
        // A null parameter skips the parse and keeps currentVersion at 0.
        if (XEVersion!=null)
           currentVersion = Integer.parseInt(XEVersion); 

    } catch (NumberFormatException e) 
  	{
      // A non-numeric value such as "abc" also ends up as 0, so a missing or malformed parameter
      // always leads to the dialog below.
      currentVersion = 0;
  	}

      // For example, "150" shows the dialog, while "200" or "310" skip it; the dialog is modal but
      // init continues afterwards.
      if (currentVersion < 200)
      {
        JOptionPane.showMessageDialog(this, "Insight Manager 7 received a request from its older version."+
                                      "\nIn order for the older Insight Manager 7 to operate properly, please close the browser"+
                                      "\nand uninstall the 'Insight Manager 7 Client Files' (go to the Control Panel,"+
                                      "\nselect Add/Remove Program to uninstall) ", "Error", JOptionPane.ERROR_MESSAGE);
      }

      this.getContentPane().setLayout(new BorderLayout());
      this.getContentPane().setBackground(Color.black);
      this.getGlassPane().setVisible(false);
  }



  public void destroy()
  {
    super.destroy();
  }

  public void start()
  {
    super.start();
  }

  public void stop()
  {
    super.stop();
  }

  protected void finalize() throws Throwable
  {
    super.finalize();
  }


//-------------------------------------------------------------------------------
// initialize
//-------------------------------------------------------------------------------
    public void initialize()
    {
        Locale myLocale = Locale.getDefault();
        TimeZone myTimeZone = TimeZone.getDefault();

        // The capacity of 2 matches the two elements added below: the locale first, then the time
        // zone.
        Vector v = new Vector(2);

        v.addElement(myLocale);
        v.addElement(myTimeZone);


        try 
        {
            // The request names this applet as its source, uses a fixed session command name and
            // carries the two-element vector as its data.
            NetAutomationEvent nae = new NetAutomationEventRequest((Object)this,"compaq.userSession.setTzInfo",v);
            InterconnectEngine.maEngine.fireEvent((NetAutomationEvent)nae);
        }
        catch (Exception ex)
        {
            // Failures are only printed, so the caller gets no sign that the time-zone information
            // was not sent.
            System.out.println("ERROR on tz send "+ex);
        }
    }

    public void userLogOut()
    {
        NetEventHandlerClient.setClientLogout();
    }

    public synchronized void actionPerformed(ActionEvent e) 
    {
        super.actionPerformed(e);
        // Set after the superclass has handled the event, and for every action event, whatever its
        // source or command.
        interconnectEngineDown = true;
    }

    public String isInterconnectEngineIsDown()
    {
        // Concatenation with an empty string turns the flag into the text "true" or "false".
        return (""+interconnectEngineDown);
    }

    

    public int getNumberOfTimeZones()
    {
		String[] timezoneIds = TimeZone.getAvailableIDs();
		// Counts every time-zone ID the JVM knows, not just the distinct offsets.
		return (timezoneIds.length);
    }


}
