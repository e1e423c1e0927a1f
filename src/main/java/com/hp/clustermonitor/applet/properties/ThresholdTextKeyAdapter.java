/*
 * Key listener that calls enableApply on the owning row whenever a character is typed or Delete is
 * released, even if the text ends up unchanged.
 */
package com.hp.clustermonitor.applet.properties;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

    class ThresholdTextKeyAdapter extends KeyAdapter {

     PropertyElementPanel parent ;

     public ThresholdTextKeyAdapter(PropertyElementPanel parent){

        this.parent = parent ;

     }

    public void keyTyped(KeyEvent evt){

        parent.enableApply() ;
        super.keyTyped(evt) ;

     }

    public void keyReleased(KeyEvent evt){

        if(evt.getKeyCode() == KeyEvent.VK_DELETE){
            
            parent.enableApply() ;
        }
        super.keyReleased(evt) ;

     }
   }
