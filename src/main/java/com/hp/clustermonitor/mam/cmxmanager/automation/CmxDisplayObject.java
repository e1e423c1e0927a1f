/*
 * Holds the display strings for one notice, namely received time, source, description, id, text
 * and device, together with the AlertObject they describe. Values are filled through setters and
 * read back through getters, and nothing here computes or checks them.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import com.hp.mx.core.alertmanager.AlertObject;

/**
 * JavaBean representing the user's view of a Monitor event, holding
 * the display values of an underlying <code>AlertObject</code>.
 */
public class CmxDisplayObject {
	String cmxReceived;
	String cmxSource;
	String cmxDescription;
	/**
	 * Stays 0 until setCmxNoticeId is called.
	 */
	int    cmxNoticeId; 
	String cmxText;
	String cmxDevice;

    // reference to the underlying notice object
	AlertObject notice_Object;

/**
 * Constructs an empty instance of <code>CmxDisplayObject</code>.
 */
public CmxDisplayObject() {
}

	/**
	 * Get the underlying notice object.
	 */
	public AlertObject getNoticeObject() {
		return notice_Object;
	}

  /**
   * Runs the empty constructor and then keeps the notice reference, so every display field starts
   * null and the id starts at 0.
   */
  public CmxDisplayObject(AlertObject nObject) {
	  this();
	  this.notice_Object = nObject;
  }

  public void setCmxSource(String source) {
  	this.cmxSource = source;
  }

  public String getCmxSource() {
    return this.cmxSource;
  }
  
  public void setCmxDevice(String device) {
  	this.cmxDevice = device;
  }

  public String getCmxDevice() {
    return this.cmxDevice;
  }
  
  public void setCmxReceived(String received) {
  	this.cmxReceived = received;
  }

  public String getCmxReceived() {
    return this.cmxReceived;
  }

  public void setCmxDescription(String desc) {
	this.cmxDescription = desc;
  }

  public String getCmxDescription() {
    return this.cmxDescription;
  }

  public void setCmxNoticeId(int id) {
	  this.cmxNoticeId = id;
  }

  public int getCmxNoticeId() {
    return this.cmxNoticeId;
  }

  public void setCmxText(String text) {
	  this.cmxText = text;
  }

  public String getCmxText() {
    return this.cmxText;
  }
  
	/**
	 * Non-static inner class, so each instance needs an enclosing CmxDisplayObject; only its
	 * description has accessors.
	 */
	public class InstanceObject {
		String description = null;
		String value = null;
		
		public void setDescription(String desc) {
  	    this.description = desc;
        }

        public String getDescription() {
           return description;
        }
	}	
	
}
