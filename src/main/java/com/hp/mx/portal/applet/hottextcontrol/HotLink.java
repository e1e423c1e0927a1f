/*
 * Holds a link's label, the window it opens and the container that shows it; Displayer rewrites
 * the label when trimming and uses the window and container when the link is clicked.
 */
package com.hp.mx.portal.applet.hottextcontrol;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.io.Serializable;

public class HotLink implements Serializable {
	
	/**
	 * Transient, so a deserialized HotLink has no window until setHotFrame is called.
	 */
	private transient Window hotFrame; 
	private String str;
    private Container parentContainer;
static final long serialVersionUID = -9070214099396001830l;

	public HotLink(String text) {
		initialize(text,null);
	}
	
	public HotLink(String text, Window frame) {
		initialize(text,frame);
	}
	
	public void initialize(String text, Window frame) {
		setStr(text);
		setHotFrame(frame);
	}
	
	/**
	 * Like the setHotFrameSize methods, this needs a window to be set first.
	 */
	public Dimension getHotFrameSize() {
		return hotFrame.getSize();
	}
	
	public String getStr() {
		return str;
	}
	
	public Window getHotFrame() {
		return hotFrame;
	}
            
	public Container getParentContainer() { return parentContainer; }
    
    public void setHotFrame(Window w) {
		hotFrame = w;
	}
	
	public void setHotFrameSize(int w, int h) {
		hotFrame.setSize(w,h);
	}
	
	public void setHotFrameSize(Dimension d) {
		hotFrame.setSize(d);
	}
	
	public void setStr(String text) {
		str = text;
	}
    
    public void setParentContainer( Container pc ) { parentContainer = pc; }
    
    /**
     * Drops both references; the hot-frame methods then need setHotFrame again before use.
     */
    public void destroy() {
        parentContainer = null;
        hotFrame = null;
    }
}
