/*
 * Holds a tag as a map of named attributes, which the constructors fill with id, label and url, or
 * with label only. Any object may be stored, but getAttr returns only String values, giving null
 * for both missing and non-String ones, while getAttrObject returns whatever is stored.
 */
package com.hp.mx.html.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A default tag implementation.
 * 
 */

public class MxDefaultTag implements Serializable, MxTag{
    
    /**
     * Keyed by attribute name; setting a name again replaces its value.
     */
    protected Map m_attrs = new HashMap();
            
    
    public MxDefaultTag(String szId, String szLabel, String szUrl) {
        setAttr("id", szId);
        setAttr("label", szLabel);
        setAttr("url", szUrl);
    }
    
    public MxDefaultTag(String szLabel) {
        setAttr("label", szLabel);
    }
    
    public MxDefaultTag() {
        
    }
    
    public String toString() {
        return "MxDefaultTag:" + getAttr("id") + ":" + getAttr("label");
    }
    
    public String getAttr(String szAttr) {
        Object o = m_attrs.get(szAttr);
        if (o instanceof String)
            return (String) o;
        return null;
    }
    
    public Object getAttrObject(String szAttr) {
        return m_attrs.get(szAttr);
    }
    
    public void setAttr(String szAttr, Object szValue) {
        m_attrs.put(szAttr, szValue);
    }

}
