package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import com.hp.clustermonitor.mam.mammanager.uisupport.UINetSupport;

import javax.swing.SwingUtilities;

/**
 * This thread sets up the network support of the ClusterDataViewer and keeps
 * running while the applet is started.
 */
  class UpdateTimer extends Thread {
    
    private ClusterDataViewer  self;

    public UpdateTimer( ClusterDataViewer self) {
       
         this.self = self;
    }
    
    public void run() {
    
        boolean firstTime = true;

        // The loop runs until ClusterDV.stop clears clusterDVstart.
        while ( self.app.clusterDVstart) {
            
            if (firstTime) {
                
                
                try {
                    // Gives the viewer time to finish being built before network setup touches it.
                    sleep( 2000);    // wait for the instantiation
                } catch(Exception e) {
                   // An interrupt during shutdown ends the thread quietly; at other times setup
                   // still goes ahead.
                   if (!self.app.clusterDVstart) {
						return;  //normal shutdown
                    }  
                    e.printStackTrace();
                }
                
                // this is an attribute of ClusterDataViewer
                self.uiresp =  new UINetSupport ( self);
                self.uiresp.initialize();
 
                self.uiresp.getClusterProfile(  self.clusterName);    
                
                firstTime = false;
            }
            
           
            try {
                  // Waits for the event queue to drain, so this thread never runs more than one
                  // pass ahead of the GUI.
                  SwingUtilities.invokeAndWait( 
                        new Runnable() {
                    public void run() {
                        // nothing to do on the event thread
                    }
                }
                        );            
            } catch (Exception e) {
                e.printStackTrace();
            }  
            
            
           
            try {
                // Polls the flag every 10 seconds.
                sleep( 10000L);
            } catch(Exception e) {
                if (self.app.clusterDVstart) {
					e.printStackTrace();
                }
                // Any interrupt ends the thread; the trace is printed only if the applet is still
                // running.
                return;
            }
        }
    }
    
}//end of UpdateTimer
