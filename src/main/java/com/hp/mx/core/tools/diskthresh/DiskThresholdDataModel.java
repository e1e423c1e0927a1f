/*
 * Holds the disk threshold task's four threshold values and its interval, and saves and restores
 * them as XML. writeXeXmlDataString writes each value as a named int property between a class
 * header and trailer, and readXeXmlData reads them back by the same names. A name changed in one
 * of these methods must therefore be changed in the other.
 */
package com.hp.mx.core.tools.diskthresh;

import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import org.w3c.dom.Node;

/**
 * 
 * DiskThresholdDataModel.java
 *
 * Data model for the disk threshold security property setting.
 */
public class DiskThresholdDataModel extends TaskUserParameters {

    /** serialVersionUID for this class. */
    static final long serialVersionUID = -6800745572878839230L;
    
	int critical;
	int warning;
	int criticalReset;
	int warningReset;
	/**
	 * The interval defaults to 120, and clear restores that same value while zeroing the four
	 * thresholds.
	 */
	int interval = 120; 

	// reset the values between instantiations
    public void clear()
    {
    	critical = 0;
    	warning  = 0;
    	criticalReset = 0; 
    	warningReset = 0;
    	interval = 120;       
    }
    
	public void setCritical(int value)
	{
		critical = value;	
	}
	
	public int getCritical()
	{
		return critical;	
	}

	public void setWarning(int value)
	{
		warning = value;	
	}
	
	public int getWarning()
	{
		return warning;	
	}

	public void setCriticalReset(int value)
	{
		criticalReset = value;	
	}
	
	public int getCriticalReset()
	{
		return criticalReset;	
	}
	
	public void setWarningReset(int value)
	{
		warningReset = value;	
	}
	
	public int getWarningReset()
	{
		return warningReset;	
	}

	public void setInterval(int value)
	{
		interval = value;	
	}
	
	public int getInterval()
	{
		return interval;	
	}
	
	/**
	 * Models must be able to describe themselves as XML for persistence.
	 * 
	 * @return an XML snippet representing this object
	 */
	public String writeXeXmlDataString()
    {
		final StringBuffer sb = new StringBuffer("");
		// The header records this object's runtime class name together with the version 2.0.
		sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "2.0"));
		sb.append(XeXmlHelper.simpleIntProperty("critical", critical));
		sb.append(XeXmlHelper.simpleIntProperty("warning", warning));
		sb.append(XeXmlHelper.simpleIntProperty("criticalReset", criticalReset));
		sb.append(XeXmlHelper.simpleIntProperty("warningReset", warningReset));
		sb.append(XeXmlHelper.simpleIntProperty("interval", interval));
		sb.append(XeXmlHelper.classTrailer()); 	
		return sb.toString();
	}

	public void readXeXmlData(final Node parent) throws XeXmlException {
				
		XeXmlHelper.getAttribute("classVersion", parent);
		// If a lookup throws XeXmlException, the fields read before it keep their new values and
		// the later ones keep their old values.
		critical = XeXmlHelper.getSimpleIntPropertyByName("critical", parent);
		warning = XeXmlHelper.getSimpleIntPropertyByName("warning", parent);
		criticalReset = XeXmlHelper.getSimpleIntPropertyByName("criticalReset", parent);
		warningReset = XeXmlHelper.getSimpleIntPropertyByName("warningReset", parent);
		interval = XeXmlHelper.getSimpleIntPropertyByName("interval", parent);
	}

   
}
