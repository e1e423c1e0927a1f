/*
 * Keeps an ordered list of tags together with a selected tag id. getMxTagSelectionId fills the id
 * on demand from the first tag's id attribute, and clearMxTags resets both the list and the
 * selection.
 */
package com.hp.mx.html.core;

import java.util.List;
import java.util.Vector;

/**
 * A default tag model implementation.
 * 
 */

public class MxDefaultTagModel implements MxTagModel {

    protected List m_tags = new Vector();
    protected String m_szTagId = null;
    
    public MxDefaultTagModel() {

    }
    
    public void clearMxTags() {
		m_tags.clear();
		m_szTagId = null;
    }
    
    public int getMxTagCount() {
        return m_tags.size();
    }

    public MxTag addMxTag(MxTag tag) {
		m_tags.add(tag);
		return tag;
    }

    public MxTag getMxTag(int i) {
		return (MxTag) m_tags.get(i);
    }
    public String getMxTagSelectionId() {
        // If the first tag has no String id, the selection stays null and is looked up again on
        // the next call.
        if (m_szTagId == null && getMxTagCount()  > 0) {
            m_szTagId = getMxTag(0).getAttr("id");
        }
		return m_szTagId;
    }
    
    public void setMxTagSelectionId(String szId) {
		m_szTagId = szId;
    }
}
