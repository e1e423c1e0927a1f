package com.hp.clustermonitor.applet.monitor;

import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.BorderLayout;

public class RedwoodUIMonitorApplet extends WbemApplet  {

	RedwoodUIMonitorComponent redwooduiMonitorPanel;
    
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIMon");
    public StaticDataHolder sdh; 
    
    // use of default filters
    public String cName  = null;     // specific cluster name if any
    String nName  = null;               // specific node name as well   
    String viewId = null;
    public String session = null; 

    /**
     * besides standard init(), it creates and adds our panel to the applet
     */
    public void init()
    {
        super.init();
        sdh = new  StaticDataHolder();
        gatherParameters();
         
       redwooduiMonitorPanel = new RedwoodUIMonitorComponent(this, viewId);

       getContentPane().setLayout(new BorderLayout());
       getContentPane().add(redwooduiMonitorPanel, BorderLayout.CENTER);
        
    } 
  
    
    /**
     * It -resets the viewid using given parameter info
     * -reset the filter to given cluster and node
     */
    public synchronized void start()
    {
     	
        super.start();
        gatherParameters();
        DebugOutput.log(deviceDebug, 10, 
	   		        new StringBuffer(" RedwoodUIMonitorApplet.start:  cName = ").append(cName).
	                append(" viewId= ").append(viewId).toString()
                       );

        redwooduiMonitorPanel.setViewId(viewId);
      
        if(cName != null)
          redwooduiMonitorPanel.setFilter(cName, null);
        if(nName != null)
          redwooduiMonitorPanel.setNodeFocus(nName);
     }


    
    /**
     * It stops the monitor panel
     */
    public synchronized void stop()
    {
    	
 	    DebugOutput.log(deviceDebug, 10, " RedwoodUIMonitorApplet.stop" );
 	    redwooduiMonitorPanel.stop();
     	super.stop();   
    }
   
    /**
     * Logs and passes on to the base applet
     */
    public synchronized void destroy()
    {
	   
	    DebugOutput.log(deviceDebug, 10, "RedwoodUIMonitorApplet.destroy" );

        super.destroy(); 
    }
    /**
     * The panel starts monitoring only when this is called, not in init or start.
     */
    public void initialize()
    {
     	redwooduiMonitorPanel.start();
    }   
    /**
     * Missing parameters are null, and the literal text "null" is also turned into null.
     */
    private void gatherParameters() 
    {  
    	session = null;
    	viewId = getParameter("viewid");
    	cName = getParameter("clusterName");
    	nName = getParameter("nodeName");
    	session = getParameter("SessionId");
    	
    	if("null".equals(cName))
    	   cName = null;
    	if("null".equals(nName))
       	   nName = null;
    	if("null".equals(session))
       	   session = null;
    }

	/**
	 * Refreshes the monitor panel once it is initialized
	 */

	public void refresh()
	{
		 if(redwooduiMonitorPanel != null && redwooduiMonitorPanel.isInitted())
		 {
			redwooduiMonitorPanel.refresh();
		 }
	}
 }
