/*
 * Builds the five tabs for the users and authorizations pages as tags on this model, reading each
 * label and tooltip from a resource bean, and uses a flag so the tabs are added only once per
 * model instance.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxDefaultTagModel;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;

/**
 * MxAuthTabModel - class for building the tabs for the Users/Authorizations pages
 */
public class MxAuthTabModel extends MxDefaultTagModel {
    public static final String MX_OVERVIEW_ID = "OVERVIEW";

    public static final String MX_USERS_ID = "USERS";

    public static final String MX_TOOLBOXES_ID = "TOOLBOXES";

    public static final String MX_GROUPS_ID = "GROUPS";

    public static final String MX_AUTHORIZATIONS_ID = "AUTHORIZATIONS";

    public boolean m_isLoaded = false;

    /**
     * Only the first call adds tags; later calls do nothing, so labels keep the strings from the
     * first resource bean passed in.
     */
    public void load(MxResourceBean rb) {
        if (m_isLoaded == false) {
            // Each tag pairs an ID constant with a label key and a target JSP, and gets a title
            // attribute from the matching tooltip key.
            MxTag tag = new MxDefaultTag(MX_OVERVIEW_ID, rb.getString("tabs.overview.label"), "AuthOverview.jsp");
            tag.setAttr("title", rb.getString("tabs.overview.tooltip"));
            tag.setAttr("bold", "true");
            addMxTag(tag);

            tag = new MxDefaultTag(MX_USERS_ID, rb.getString("tabs.users.label"), "UserStart.jsp");
            tag.setAttr("title", rb.getString("tabs.users.tooltip"));
            tag.setAttr("bold", "true");
            addMxTag(tag);

            tag = new MxDefaultTag(MX_TOOLBOXES_ID, rb.getString("tabs.toolboxes.label"), "ToolboxStart.jsp");
            tag.setAttr("title", rb.getString("tabs.toolboxes.tooltip"));
            tag.setAttr("bold", "true");
            addMxTag(tag);

            tag = new MxDefaultTag(MX_GROUPS_ID, rb.getString("tabs.groups.label"), "GroupStart.jsp");
            tag.setAttr("title", rb.getString("tabs.groups.tooltip"));
            tag.setAttr("bold", "true");
            addMxTag(tag);

            tag = new MxDefaultTag(MX_AUTHORIZATIONS_ID, rb.getString("tabs.authorizations.label"), "AuthStart.jsp");
            tag.setAttr("title", rb.getString("tabs.authorizations.tooltip"));
            tag.setAttr("bold", "true");
            addMxTag(tag);

            // This is set only after all five tags are added, so if a lookup throws partway
            // through, the next call starts adding from the first tag again.
            m_isLoaded = true; // set flag indicating the model has been loaded
        }
    }
}
