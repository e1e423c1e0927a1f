/*
 * Holds one serializable pair of key and data strings with getters and setters for both, so the
 * pair can travel as an event's parameter set.
 */
package com.hp.mx.portal.applet.defaultsettings;

import java.io.Serializable;

public class DefaultSettingsObject implements Serializable
{
	private String Key;
	private String Data;
    
	public DefaultSettingsObject(String strKey, String strData) 
    {
    	Key = strKey;
    	Data = strData;
    }
    
    public String getKey()
    {
        return Key;
    }
    public void setKey(String s)
    {
        Key = s;
    }

	public String getData()
    {
        return Data;
    }
    public void setData(String s)
    {
        Data = s;
    }

}
