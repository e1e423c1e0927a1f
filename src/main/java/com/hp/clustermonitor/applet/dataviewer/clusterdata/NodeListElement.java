/*
 * Holds one list entry: a cluster name, a node or cmx name, a numeric status, the display text and
 * a node flag. The argument constructors build it from raw names, a CmxResponse or a
 * RedwoodUITreeItem, set only one of the node and cmx names, and copy the set name into itemText.
 * equals matches on the three names, trimmed and case-insensitive, while isEqualWithTreeItem also
 * requires equal status. toString fills the localized templateNLE pattern from the
 * ClusterFormLabels bundle, which every constructor loads.
 */
package com.hp.clustermonitor.applet.dataviewer.clusterdata;

import com.hp.clustermonitor.applet.monitor.RedwoodUITreeItem;
import com.hp.clustermonitor.cmx.CmxResponse;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

public class NodeListElement implements Serializable,Cloneable {

    private  String  clusterName;
    private String   nodeName;
    private String   cmxName;
   
    private int  status;
    private String  itemText;
    private boolean isNode;
    
    MessageFormat formatter;
    /**
     * Reused by every toString call. Its indexes 0 to 3 are cluster, node, cmx and status.
     */
    Object[] messageArguments = {null, null, null, null};
    Date  current ;
    Locale currentLocale;
    ResourceBundle formLabels;
    
    /**
     * Default entry: empty names, status 1, not a node.
     */
    public NodeListElement() {
        formatter = new MessageFormat("");
        current = new Date();
        currentLocale = Locale.getDefault();    
        formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.dataviewer.clusterdata.ClusterFormLabels", 
        currentLocale);
        clusterName = "";
        nodeName = "";
        cmxName = "";
       
        status = 1;
         itemText = "";
         isNode  = false;
    }
    
    /**
     *  Handles the null name arguments: a null nName makes this a cmx
     *  element, otherwise it is a node element.
     */
    
    public NodeListElement( String clusName, String nName, String cmxname, int st)    {
        formatter = new MessageFormat("");
        current = new Date();
        currentLocale = Locale.getDefault();    
        formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.dataviewer.clusterdata.ClusterFormLabels", 
        currentLocale);

        // clusName must be non-null, since trim on null throws NullPointerException.
        clusterName = clusName.trim();
        
        status = st;
        
        // A null nName makes a cmx entry and requires a non-null cmxname. Otherwise cmxname is
        // discarded: ("c1", " n1 ", "x", 3) gives nodeName "n1", itemText "n1", cmxName null.
        if (nName == null) {
            nodeName = null;
            cmxName = cmxname.trim();
            itemText = cmxname.trim();
            isNode = false;
        } else {
            cmxName =  null;
            nodeName= nName.trim();
            itemText = nName.trim();
            isNode = true;
           
        }
    } // constructor
 
 
    public NodeListElement( CmxResponse resp)    {
        formatter = new MessageFormat("");
        current = new Date();
        currentLocale = Locale.getDefault();    
        formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.dataviewer.clusterdata.ClusterFormLabels", 
        currentLocale);

        // clean up input strings
        clusterName = null;
        cmxName = null;
        nodeName = null;
      

        // Each response name is trimmed only when present; an absent name stays null.
        if (resp.getClusterName() != null)
            clusterName = resp.getClusterName().trim();
        if (resp.getCmxName() != null) 
            cmxName = resp.getCmxName().trim();
        if (resp.getNodeName() != null)
            nodeName = resp.getNodeName().trim();
       
        
        status = resp.getStatus();
        // The node name wins when both are set. If both are null, cmxName.trim() throws
        // NullPointerException.
        if (nodeName != null) {
            itemText = nodeName.trim();
            isNode = true;
        } else {
            // the cmx has no node, that's ok
            itemText = cmxName.trim();
            isNode = false;
        }
    } // constructor


    public NodeListElement( RedwoodUITreeItem treeItem)    {
        formatter = new MessageFormat("");
        current = new Date();
        currentLocale = Locale.getDefault();    
        formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.dataviewer.clusterdata.ClusterFormLabels", 
        currentLocale);

        // The tree item's cluster name must be non-null. Its null node name selects the cmx
        // branch.
        clusterName = treeItem.getClusterName().trim();
        status = treeItem.getStatus();
        
        if (treeItem.getnodeName() == null) {
            cmxName = treeItem.getCmxName().trim();
            nodeName = null;
            itemText = cmxName;
            isNode = false;
        } else {
            nodeName = treeItem.getnodeName().trim();
            cmxName = null;
            itemText = nodeName;
            isNode = true;
        }
    } //constructor

    
    public NodeListElement( NodeListElement elm )    {
        
        formatter = new MessageFormat("");
        current = new Date();
        currentLocale = Locale.getDefault();    
        formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.dataviewer.clusterdata.ClusterFormLabels", 
        currentLocale);

        // Copies the other entry's field values. Formatter, locale and bundle are created fresh
        // for this instance.
        clusterName = elm.getClusterName();
        nodeName = elm.getNodeName();
        cmxName = elm.getCmxName();
       
        status = elm.getStatus();
         itemText = elm.getItemText();
      isNode = elm.isNode();
        
    } // constructor

    
    public boolean equals( Object elt)   { 
     
       if (elt == null) return false;
        
       if (!(elt instanceof  NodeListElement)) 
            return false;
        
        NodeListElement temp = (NodeListElement)elt;
        // Status, itemText and isNode are ignored. For example, (" C1 ", "n1", null) equals ("c1",
        // "N1 ", null).
        if ( areStringsEqual( clusterName, temp.clusterName) &&
             areStringsEqual( nodeName, temp.nodeName) &&
             areStringsEqual( cmxName, temp.cmxName) ) {
            return true;        
        } else {
            return false;
        }  
    }
    
    /**
     * 
     * @param  str1
     * @param  str2
     * @return  true if both strings are null, or if both are non-null AND equal
     *          ignoring case and surrounding whitespace.
     */
    private boolean areStringsEqual( String str1, String str2) {

     // Only the local copies are trimmed, so the fields keep their stored form.
     boolean b ;
     if (str1 != null)
            str1 = str1.trim();
     if (str2 != null)
            str2 = str2.trim();
  
        
        if (str1 == null) {
           if (str2 == null) {
               b = true;
           } else {
               b = false;
           }
               
        } else {
           if (str2 == null) {
               b = false;
           } else {
             
               b =  str1.equalsIgnoreCase( str2) ;
           }
        }
 
       return b;
    
    }
    
    
    /**
     * Converts the node  attributes to a string for the node list
     * @return single item formatted string
     */
    public String toString()    {

        messageArguments[0] = clusterName; 
        messageArguments[1] = nodeName;
        messageArguments[2] = cmxName;
        // Status is passed as a string, so the pattern never applies number grouping to it.
        messageArguments[3] =  Integer.toString( status);
      
        formatter.setLocale( currentLocale);
      // The pattern is looked up and applied on every call, so the current bundle text is always
      // used.
      formatter.applyPattern((String)formLabels.getString( "templateNLE"));  

    String str = formatter.format( messageArguments);

    return str;
   }
    
    // @return name for the cluster
    public String getClusterName()  {
        return clusterName;
    }
    
    

    public void setClusterName( String text) { 
        // Each name setter trims its argument, so passing null throws NullPointerException.
        clusterName = text.trim();
    }
    
    // @return name for the node
    public String getNodeName()  {
        return nodeName;
    }
    
    

    public void setNodeName( String text) { 
        nodeName = text.trim();
    }
   
    // @return name for the cmx
    public String getCmxName()  {
        return cmxName;
    }
    
    

    public void setCmxName( String text) {  
        cmxName = text.trim();
    }
    

 // @return status value
    public int getStatus()  {
        return status;
    }
    
    
    public void setStatus( int st) { 
        status = st;
    }
    
     // @return text shown for the list item
    public String  getItemText()  {
        return itemText;
    }
    
    
    public void setItemText( String text) { 
        // Changes only the display text; the names and isNode keep their values.
        itemText = text.trim();
    }
    
     // @return whether this is a node or a cmx
    public boolean  isNode()  {
        return  isNode;
    }

    public void setNode( boolean b) { 
        isNode = b;
    }
    
    public Object clone() {
      // Clone rebuilds the entry through the four-argument constructor. itemText and isNode are
      // recomputed from the names, so values set through setItemText or setNode are not copied. A
      // null nodeName needs a non-null cmxName.
      NodeListElement  nle = new NodeListElement( clusterName, nodeName, cmxName, status);
      
      return nle;
    }
    
    
    public boolean   isEqualWithTreeItem( RedwoodUITreeItem ti) {
        
        // Unlike equals, this also requires the same status. An entry whose status changed no
        // longer matches its tree item.
        if (  areStringsEqual( clusterName, ti.getClusterName()) &&
              areStringsEqual( nodeName,ti.getnodeName()) && 
              areStringsEqual(  cmxName,ti.getCmxName()) &&
              status == ti.getStatus() )      {
            return true;
        } else {
            return false;
        }
    }
            
} //NodeListElement
