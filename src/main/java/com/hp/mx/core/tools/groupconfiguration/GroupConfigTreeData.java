/*
 * Holds the data for one node of a group-configuration tree, which can be a leaf setting, a class
 * instance, a class or an HMMO, chosen by the constructor or by setNodeType. toString builds a
 * localized display label for each kind, and getSettingId builds a dotted id from the alias,
 * class, key and property. setHmmoTreeTagText writes both into the tag's label, id and title
 * attributes through setAttr. HMMO nodes get an HTML label with an edit link built from editUrl,
 * so setEditUrl must be called before it. Ids of non-leaf nodes get a suffix from a counter shared
 * by all instances.
 */
package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.html.core.MxDefaultTag;

import java.io.Serializable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Class to represent a node of data in the tree.
    This is used for the HMMO nodes, the class nodes, and the
    keyvalue nodes.
*/
public class GroupConfigTreeData extends MxDefaultTag implements Serializable {
    String cimClassName;
    String cimPropertyName;
    String hmmoName;
    String hmmoAlias;
    String propertyValue;
    String propertyValueFriendly;
    String propertyType;
    String descQualifier;
    String displayQualifier;
    String keyValue;
    String keyName = null;
    String editUrl;
    boolean requiredQualifier;
    /**
     * Selects the branch in toString, getSettingId and setHmmoTreeTagText; in the first two, any
     * value other than 1, 2 or 3 falls through to the HMMO branch.
     */
    private int nodeType;
    public static int LEAF_DATA = 1;
    public static int CLASS_INSTANCE_NODE = 2;
    public static int CLASS_NODE = 3;
    public static int HMMO_NODE = 4;
    private static final String ELM_KLUDGE = "_JD_";
    /**
     * Shared by every instance and incremented once for each non-leaf id that setHmmoTreeTagText
     * builds, so repeated calls on one node give it a new id each time.
     */
    private static int myUniqueId = 0;
    /**
     * Read by toString to pick the value prefix; setHmmoTreeTagText(Locale) replaces it.
     */
    Locale locale = Locale.getDefault();;

    /** CONSTRUCTOR FOR CREATING A GCTREEDATA FOR AN HMMO NODE */
    public GroupConfigTreeData(String myhmmoName) {
        nodeType = this.HMMO_NODE;
        hmmoName = myhmmoName;
        // The alias starts out equal to the name. getSettingId uses the alias while toString uses
        // the name, so setHmmoAlias changes the id but not the label.
        hmmoAlias = myhmmoName;
    }
    
    /** CONSTRUCTOR FOR CREATING A GCTREEDATA FOR A CLASS NODE */
    public GroupConfigTreeData(String classname,
      String displaystring) {
        nodeType = this.CLASS_NODE;
        cimClassName = classname;
        // hmmoAlias is not set here, so getSettingId gives "null.Cls" for class "Cls" until
        // setHmmoAlias is called.
        displayQualifier = displaystring;
    }

    /** CONSTRUCTOR FOR CREATING A GCTREEDATA FOR A LEAF NODE */
    public GroupConfigTreeData(String classname,
      String cimname, String settingValue,
      String displaystring) {
        // keyValue stays null until setKeyInstance, so the leaf id carries "null" in its key
        // position.
        nodeType = this.LEAF_DATA;
        cimClassName = classname;
        cimPropertyName = cimname;
        propertyValue = settingValue;
        displayQualifier = displaystring;
    }

    public String getCIMClassName() {
        return cimClassName;
    }

    public void setCIMClassName(String classname) {
        cimClassName = classname;
    }

    public String getHmmoName() {
        return hmmoName;
    }
    public void setHmmoAlias(String hmmoalias) {
        hmmoAlias = hmmoalias;
    }
    public String getHmmoAlias() {
        return hmmoAlias;
    }

    public String getPropertyName() {
        return cimPropertyName;
    }

    public String getConfigDesc() {
        return descQualifier;
    }

    public void setConfigDesc(String cfgDesc) {
        descQualifier = cfgDesc;
    }

    public String getConfigValue() {
        return propertyValue;
    }

    public void setConfigValue(String val) {
        propertyValue = val;
    }

    public String getKeyInstance() {
        return keyValue;
    }

    public void setKeyInstance(String val) {
        keyValue = val;
    }

    public String getAlternateValue() {
        return propertyValueFriendly;
    }

    public void setAlternateValue(String val) {
        propertyValueFriendly = val;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String val) {
        propertyType = val;
    }

    public void setNodeType(int val) {
        nodeType = val;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setKeyName(String val) {
        keyName = val;
    }

    public String getKeyName() {
        return keyName;
    }

    public String toString() {
        // The fallback prefix is kept when the bundle or key is missing, because the
        // MissingResourceException is swallowed and the label is still built.
        String valPrefix = "value is";
        try {
            if ( locale == null ) {
                // Avoid an exception, just in case
                locale = Locale.getDefault();
            }
            ResourceBundle rb = ResourceBundle.getBundle(
                "com.hp.mx.portal.res.ReplicateAgentSettings", locale);

            valPrefix = rb.getString("tree.value.prefix");
        } catch (MissingResourceException mre) {;}
        if (nodeType == LEAF_DATA) {
            if (propertyValueFriendly != null) {
                // With display "Timeout", friendly value "Thirty" and prefix "value is", this
                // gives "Timeout (value is  Thirty)", with two spaces, while the raw value branch
                // below uses one.
                return displayQualifier + " (" + valPrefix + "  " + propertyValueFriendly + ")";
            }
            return displayQualifier + " (" + valPrefix + " " + propertyValue + ")" ;
        } else if (nodeType == CLASS_INSTANCE_NODE) {
            if (keyName == null) {
                // For key "3" this gives "Instance 3", or "Disk 3" once the key name is set to
                // "Disk".
                return "Instance " + keyValue;
            }
            return keyName + " " + keyValue;
        } else if ( nodeType == CLASS_NODE ) {
            return displayQualifier;
        }
        else {
            return hmmoName;
        }
    }

    public String getSettingId() {
        if (nodeType == LEAF_DATA) {
            // With alias "srv1", class "Cls", key "k" and property "p", this gives "srv1.Cls.k.p".
            return hmmoAlias + "." + cimClassName + "." +
                   keyValue + "." + cimPropertyName;
        } else if ( nodeType == CLASS_INSTANCE_NODE ) {
            return hmmoAlias + "." + cimClassName + "." + keyValue;
        } else if ( nodeType == CLASS_NODE ) {
            return hmmoAlias + "." + cimClassName;
        }
        else {
            return hmmoAlias;
        }
    }

    /** Sets the URL used by the edit link of an HMMO node. */
    public void setEditUrl(String url) {
        editUrl = url;
    }

    /** Gets the URL used by the edit link of an HMMO node. */
    public String getEditUrl() {
        return editUrl;
    }

    public void setHmmoTreeTagText() {
        setHmmoTreeTagText(Locale.getDefault());
    }

    public void setHmmoTreeTagText(Locale loc) {
        // The locale is stored so that the toString call below, and later ones, use the same
        // bundle.
        locale = loc;
        String label;
        if ( nodeType == HMMO_NODE ) {
            // include a URL link for editing
            String editLinkText = "edit";
            String editLinkTooltip = "Click here to edit the web agent settings";

            try {
                ResourceBundle rb = ResourceBundle.getBundle(
                 "com.hp.mx.portal.res.ReplicateAgentSettings", locale);

                editLinkText = rb.getString("tree.link.edit.label");
                editLinkTooltip = rb.getString("tree.link.edit.tooltip");

            } catch (MissingResourceException mre) {;}

            String SPACER = "&nbsp;&nbsp;&nbsp;";


            // The URL is escaped because it sits inside a single-quoted attribute; a null editUrl
            // becomes the text "null".
            String EDIT_LINK = "<a href='" + escapeHtml(editUrl) +
                "' target='editHmmoWnd'" +
                " title='" + editLinkTooltip + "'" +
                " style='font-weight:normal'>[" + editLinkText + "]</a>";
            label = escapeHtml(toString()) +
                SPACER + EDIT_LINK;
            setAttr("label", label);
            // Marks the label as HTML so the link markup is rendered rather than shown as text.
            setAttr("html", "true");
        } else {
            // just set the text
            setAttr("label", this.toString());
        }
        StringBuffer sbId = new StringBuffer(getSettingId());
        if ( nodeType != LEAF_DATA ) {
            // append the kludge member and an auto-incremented integer
            sbId.append(ELM_KLUDGE);
            // For HMMO alias "srv1" with the counter at 5, the id becomes "srv1_JD_5" and the
            // counter moves to 6. Leaf ids keep the plain dotted setting id.
            sbId.append(myUniqueId++);
        }
        setAttr("id", sbId.toString());

        // The title attribute is set only when a description exists.
        if (this.getConfigDesc()!=null)
          setAttr("title", this.getConfigDesc());
    }

    /** Encodes text for use inside HTML content or a quoted attribute. */
    private static String escapeHtml(String s) {
        // String.valueOf turns null into "null", so the loop never sees a null reference.
        String str = String.valueOf(s);
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // For example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;", and any other character
            // is copied unchanged.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
