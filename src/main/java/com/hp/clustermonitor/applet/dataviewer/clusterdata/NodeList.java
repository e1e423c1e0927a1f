/*
 * JList with no added behavior; the second constructor binds it to a caller-filled
 * DefaultListModel.
 */
package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import javax.swing.DefaultListModel;
import javax.swing.JList;

class NodeList extends JList {
    public NodeList() {
       
    }

  

    public NodeList(DefaultListModel list) {
        super( list);
    }
   
    
   
}
