package com.hp.clustermonitor.mam.mammanager.uisupport;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds a list of VisitedAlert entries; lookups go through VisitedAlert.equals, so status and date
 * never affect matching.
 */
public class ContextInfo implements Cloneable, Serializable 
{
    private Vector visitedAlertsVector = new Vector();

    public ContextInfo()
    {
    }
    
    /**
     * Shallow copy: the clone shares the same Vector, so adding or removing on either copy changes
     * both. Returns null if cloning fails.
     */
    public Object clone()
    {
        Object o = null;
        try 
        {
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
     * does the stored alerts table contain this element?
     * @param alert
     * @return
     */
    public boolean contains(VisitedAlert alert)
    {
        return visitedAlertsVector.contains(alert);
    }
    /**
     * what is the index of the element we ar elooking for?
     * @param alert
     * @return
     */
    public int getIndexOf(VisitedAlert alert)
    {
        return visitedAlertsVector.indexOf(alert);
    }
    /**
     * return our element at this index
     * @param index
     * @return
     */
    public VisitedAlert getElementAt (int index)
    {
        // Out-of-range or negative indexes give null instead of throwing.
        if ((index < 0) || visitedAlertsVector.isEmpty())
            return null;
        int size = visitedAlertsVector.size();
        if (index >= size)
            return null;
        else 
            return (VisitedAlert)visitedAlertsVector.elementAt(index);
    }
    /**
     * add a element to our table 
     * @param alert
     */
    public void addVisitedAlert(VisitedAlert alert)
    {
        // Duplicates are not checked; callers wanting one entry per alert must call contains
        // first.
        visitedAlertsVector.addElement(alert);
    }
    /**
     * remove an alert for our table
     * @param alert
     */
    public void removeVisitedAlert(VisitedAlert alert)
    {
        // Removes only the first matching entry; other duplicates stay.
        int index = visitedAlertsVector.indexOf(alert);
        if (index >= 0) visitedAlertsVector.removeElementAt(index);
    }
    /**
     * return an enumeration of all the elements in
     * the stored vector.
     * @return
     */
    public Enumeration getVisitedAlerts()
    {
        // Enumeration over the live Vector, so changes made while iterating show through it.
        return visitedAlertsVector.elements();
    }
}
