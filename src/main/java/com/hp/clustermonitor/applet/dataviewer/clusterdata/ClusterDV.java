/*
 * Applet that hosts a ClusterDataViewer in the center of its content pane. init must run first,
 * because it creates the StaticDataHolder and the viewer that initialize later uses. initialize
 * reads the cluster name and address from applet parameters, hands them to the viewer and starts
 * it. stop clears clusterDVstart and stops the viewer. refresh is forwarded only to a viewer that
 * reports itself initialized.
 */
package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.monitor.StaticDataHolder;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.BorderLayout;

/**
 * Applet that displays the CLUSTER CMXs through a ClusterDataViewer. <p>
 * <p>
 * The cluster name and address are taken from the applet parameters.
 * <p>
 */
public class ClusterDV extends WbemApplet {
    /**
     * Shared debug channel; stop, destroy and initialize log at level 10 through it.
     */
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUIClusterDV");
    public StaticDataHolder sdh ;

    ClusterDataViewer  clusterdataviewer;
    /**
     * UpdateTimer keeps looping only while this flag, reached through the viewer, stays true.
     */
    public boolean clusterDVstart = true;
   
    String scopeId = "";
    String userName = "";
    String clusterName = "";
    String clusterAddress="";
 

 
    public ClusterDV() {
    } //ClusterDV
 

 
    public void init() {
        super.init();
        sdh = new StaticDataHolder();

        // The viewer receives this applet, giving it access to clusterDVstart.
        clusterdataviewer = new ClusterDataViewer( this);


        
        this.getContentPane().add( clusterdataviewer, BorderLayout.CENTER);
        
        this.getContentPane().setBackground( GlobalGUISymbols.NimbusBkColor);
       
       
    } //init
    
    public void start()    {
        super.start();

    } //start
    
  
    public void stop() {
        DebugOutput.log(deviceDebug, 10, "ClusterDV.stop: " +  clusterName);


        super.stop();
        // The flag is cleared before the viewer stops. UpdateTimer's sleep handlers read it to
        // tell a normal shutdown from an error.
        clusterDVstart = false;
        clusterdataviewer.stop();
  
    } //stop
    
    
    public void destroy() {
        DebugOutput.log(deviceDebug, 10, "ClusterDV.destroy: " +  clusterName);
        super.destroy();
    } //destroy
    
   
    /**
     * getParameter returns null for a parameter the page does not supply, so these fields can
     * become null.
     */
    public void initialize() { // get the parameters from the html

         scopeId = getParameter("scopeId");
         userName = getParameter("userName");
 
         clusterName = getParameter ("clusterName");
         clusterAddress = getParameter ("clusterAddress");
    
       DebugOutput.log(deviceDebug, 10,  "ClusterDV.initialize " +  clusterName);
        clusterdataviewer.setClusterName( clusterName);
        clusterdataviewer.setClusterAddress( clusterAddress);
 
        clusterdataviewer.start();
    }// end initialize



    public void refresh() {

        // The null check covers a refresh that arrives before init. isInitted skips a viewer not
        // yet ready.
        if (clusterdataviewer != null && clusterdataviewer.isInitted()) {
        
            clusterdataviewer.refresh();
        }
  
    } // refresh

  
}//ClusterDV
