package com.hp.mx.portal.applet.querywizard;

import java.util.Vector;

/**
 * A simple object used to send the save data in and out of the QueryWizardApplet.
 *
 */

public class SaveMessageDataObject
	implements java.io.Serializable
{	
	/**
	 * Stays null until setDataModel is called, so callers of getDataModel must handle null.
	 */
	Vector dataModel = null;
	String status;
	
    /**
     * Changing this value breaks deserialization of previously serialized instances.
     */
    static final long serialVersionUID = 3674795693057121982L;

	/**
	 * Save Message Data
	 * @param saveStatus the save status
	 */
	public SaveMessageDataObject(String saveStatus) 
	{
		super();
		status = saveStatus;
	}

    public void setDataModel(Vector obj) { dataModel = obj; }
    public Vector getDataModel() { return dataModel; }			 
	public String getStatus() { return status; }
	
	
}
