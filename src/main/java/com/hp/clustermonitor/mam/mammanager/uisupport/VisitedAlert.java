/*
 * Serializable, cloneable record of one visited alert, naming a cluster, node and cmx, with a
 * status and an optional last-change date. Equality depends only on the three names, compared
 * after trimming and ignoring case, so lookups in a collection match on names alone.
 */
package com.hp.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

public class VisitedAlert implements Cloneable, Serializable 
{
    private String clusterName;
    private String nodeName;
    private String cmxName;
    private int status;
    private Date dateLastChanged;

    public VisitedAlert (String cName, String nName, String cmName, int stat)
    {
        clusterName = cName;
        nodeName = nName;
        cmxName = cmName;
        status = stat;
    }

    public VisitedAlert (String cName, String nName, String cmName, 
        int stat, GregorianCalendar date)
    {
        clusterName = cName;
        nodeName = nName;
        cmxName = cmName;
        status = stat;
        // The date is stored as a Date; a null calendar throws NullPointerException. The
        // four-argument constructor leaves the date null.
        dateLastChanged = date.getTime();
    }
    
    public Object clone()
    {
        Object o = null;
        try {
            // Shallow copy: the clone shares the same String and Date objects.
            o = super.clone();
        } 
        catch(CloneNotSupportedException e) 
        {
            // this should never happen since we DO
            // implement Cloneable
            e.printStackTrace();
        }
        return o;
    }
    /**
     * used insterting objects in to the collection classes
     * only looks at the cluster/node and cmx names, ignores
     * status and date.
     * @param elt
     * @return
     */
    public boolean equals(Object elt)
    {
        if (elt == null)
            return false;
        if ( !(elt instanceof VisitedAlert) )
            return false;
        VisitedAlert temp = (VisitedAlert) elt;
        // Example: "Cluster1 " and "cluster1" compare equal, so two alerts that differ only in
        // status or date count as the same element.
        if ( areStringsEqual (clusterName, temp.getClusterName()) &&
            areStringsEqual (nodeName, temp.getNodeName()) &&
            areStringsEqual (cmxName, temp.getCmxName()) )
            return true;
        else 
            return false;
    }

    private static boolean areStringsEqual(String str1, String str2)
    {
        // Null matches only null; otherwise both strings are trimmed and compared ignoring case.
        if ( str1==null )
        {
            if ( str2==null )
                return true;
            else 
                return false;
        }
        if ( str2==null )
            return false;
        
        str1 = str1.trim();
        str2 = str2.trim();
        return str1.equalsIgnoreCase(str2);
    }
    
    public String toString()
    {
        String str = " clusterName = " + clusterName + " nodeName = " 
            + nodeName + "cmxName = " + cmxName + " status = "
            +status;
        return str;
    }


    public String getClusterName ()
    {
        return clusterName;
    }
    
    public String getNodeName ()
    {
        return nodeName;
    }
    
    public String getCmxName ()
    {
        return cmxName;
    }
    
    public int getStatus ()
    {
        return status;
    }
    
    public GregorianCalendar getDate ()
    {
        // Needs a stored date; when the four-argument constructor was used, setTime(null) throws
        // NullPointerException.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dateLastChanged);
        return gc;
    }
   
    public Date getRawDate()
    {
        // Returns the stored Date object itself, so changes to it also change this alert; may be
        // null.
        return dateLastChanged;
    }
}
