package com.hp.mx.portal.ui;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.client.MxUserClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxUndefinedPropertyException;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
*
* This utility provides supports for "pop-ups". A pop-up is a browser window that is 
* opened by this utility after a noticeable delay. 
* It allows us to quasi-communicate with power users without getting in their way.
*
*/

public class MxPopups
{
    /**
     * Time in millis to wait before opening one of the pop-ups.
     */
    private final static int POPUP_DELAY_TIME = 2500;

    /**
     * We must make it big enough to cleanly display everything inside, since the real status 
     * bar will be supressed. This accounts for the extra vertical room needed for the status 
     * bar. We will account for any surprises in the width of the status message by making the 
     * width large enough to fit what we will display.
     */
    private final static int POPUP_EXTRA_HEIGHT = 55;
    
    /**
     * This is how much incremental movement we will allow from the previous open window. 
     * We'll do this so that in the worst case scenario we will get a stairstep. We should
     * achieve this by setting "top" and "left" to the this value.
     */
   private final static int POPUP_STACK_SHIFT = 25;
   
   /**
    * This is the identifier of this type of property 
    */
   private final static String POPUPS = "POPUPS";
   
   /**
    * The property manager.
    */
   private static MxServerProperty myProp = new MxServerProperty();

    /**
     * Popups are written only on the first dumpPopups call for this object.
     */
    private boolean myFirstTime = true;
    private MxLoginBean myLoginBean = null;
    private MxUserClient myUserClient = null;
    private MxToolClient myToolClient = null;
    
    /**
     * Creates an iframe that is used to initiate the first popup.
     * @param out The <code>JspWriter</code> in use for this operation.
     */
    public void dumpIFrame(JspWriter out)
    {
        StringBuffer buf = new StringBuffer(200);
        
        buf.append("<iframe id='popup' name='popup' style='position:relative; visibility:hidden; width:0; height:0' ");
        buf.append("scrolling='no' marginwidth='0' frameborder='0' src='");
        buf.append(MxOptions.URL_BASE);
        buf.append("/home/MxBlank.html'></iframe>");
    
        try 
        {
           out.println(buf.toString());
        } 
        catch (IOException e) { /* Ignore */ }
    }
    
    /**
     * Checks to see if there are any configured pop-ups for the user. If so,
     * then it writes the script that starts them. For example this could
     * provide notification that:
     * <ul><li>Your device (SN) is failing.</li>
     * <li>Your workload (WO) has a new work assignment.</li>
     * </ul>
     * 
     * @param loginBean The <code>loginBean</code> containing the user data.
     * @param actionMgr The <code>MxActionMgr</code> used to look up the popup actions.
     * @param out The <code>JspWriter</code> in use for this operation.
     */
    public void dumpPopups(MxLoginBean loginBean, MxActionMgr actionMgr, JspWriter out)
    {
        if(!myFirstTime)
            return;
           
        myLoginBean = loginBean;
        myUserClient = myLoginBean.getUserCtlr();
        myToolClient = myLoginBean.getToolCtlr();
        
        String propStr = null;
        String attr = null;
        List popups = null;
        // The first window opens 25 pixels from the top left, and each later one moves a further
        // 25, giving a stairstep of 25, 50, 75 and so on.
        int pos = POPUP_STACK_SHIFT;
        MxAction action = null;
        MxTool t = null;
        List tools = null;
        
        propStr = getPopupsProperty();
        popups = splitPopupsString(propStr);
        // must run through popups
        for(int i = 0; i < popups.size(); i++)
        {
            action = actionMgr.getById((String)popups.get(i));
            if(action != null)
            {
                // A stored client attribute with the action id marks the popup as stopped, as
                // stopUserPopup writes "false"; any stored value suppresses it.
                attr = myLoginBean.getMxUser().getClientAttribute(action.getId());
                
                // if the attr was found, then this popup was already dumped at least once
                if(attr == null)
                {
                    // see if the popup is active
                    boolean doDump = false;
                    // Any failure while reading the user's tools counts as no matching tool, so
                    // that popup is skipped.
                    try
                    {
                        // do they have a tool that has us as an actionID
                        tools = myToolClient.getToolIDsForSessionUser();
                        for(int j=0; j < tools.size(); j++)
                        {
                            t = myToolClient.getTool((MxObjectID)tools.get(j));
                            String id = t.getClientAttribute("actionID");
                            if((id != null) && id.equals((String)popups.get(i)))
                                doDump = true;
                        }
                    }
                    catch(Throwable e) { /* Ignore */ }
                    if(doDump)
                    {
                        dumpSinglePopup(action.getUrlMain(), pos, out); 
                        // The offset grows only for popups actually written, so windows stay
                        // evenly stacked.
                        pos += POPUP_STACK_SHIFT;
                    }
                }
            }
        }
        
        // Set after the loop, so an exception earlier leaves the flag true and a later call tries
        // again.
        myFirstTime = false;
    }
    
   /**
    * @param id Popup action ID.
    */
    public void stopUserPopup(String id)
    {
        // Stops the popup from being written again, since dumpPopups skips any action that has
        // this attribute.
        myLoginBean.getMxUser().setClientAttribute(id, "false");
        
        try
        {
            myUserClient.modifySessionUser(myLoginBean.getMxUser());
        }
        catch(Throwable e) { /* Ignore */ }
    }
    
    /**
     * @param url The <code>String</code> href proving the URL to the window flag.
     * @param position The top and left offset of the popup window.
     * @param out The <code>JspWriter</code> in use for this operation.
     */
    private void dumpSinglePopup(String url, int position, JspWriter out)
    {
        List values = getUrlValues(url);
        StringBuffer buf = new StringBuffer(150);
        int value = 0;
        
        buf.append("setTimeout(\"");
        buf.append("window.open('");
        buf.append("/mxportal");
        buf.append("/home/displayPopup.jsp?url=");
        buf.append((String)values.get(0));
        buf.append("&id=");
        buf.append((String)values.get(1));
        buf.append("&w=");
        buf.append((String)values.get(2));
        buf.append("&h=");
        buf.append((String)values.get(3));
        buf.append("','");
        buf.append((String)values.get(1));
        buf.append("','");
        buf.append("menubar=0,titlebar=0,toolbar=0,scrollbars=0,resizable=0,width=");
        buf.append((String)values.get(2));
        buf.append(",height=");
        // The height is raised by 55 pixels to fit the status area; a non-numeric height throws
        // NumberFormatException.
        value = Integer.parseInt((String)values.get(3)) + POPUP_EXTRA_HEIGHT;
        buf.append(value);
        buf.append(",top=");
        buf.append(position);
        buf.append(",left=");
        buf.append(position);
        buf.append("').focus();");
        buf.append("\", ");
        // The window is opened 2500 ms after the script runs.
        buf.append(POPUP_DELAY_TIME);
        buf.append(");");
            
        try 
        {
           out.println(buf.toString());
        } 
        catch (IOException e) { /* Ignore */ }
    }
    
    /**
     * Extracts the url, window name, width and height from a popup action URL.
     * 
     * @param url The popup action URL.
     * @return The list of the url, window name, width and height values.
     */
    private List getUrlValues(String url)
    {
        int pos1 = 0;
        int pos2 = 0;

        // The URL is expected to look like "func('url', 'name', width, height)"; the list holds
        // url, name, width and height in that order.
        List values = new Vector(4);
       
        // get url
        pos1 = url.indexOf("'");
        // skip '
        pos1++;
        // get second '
        pos2 = url.indexOf("'", pos1);
        // A missing quote makes indexOf return -1 and substring throw, so malformed action URLs
        // fail here.
        values.add(url.substring(pos1, pos2).trim());

        // skip past the closing ' of the url
        pos2++;
        // get the window name
        pos1 = url.indexOf("'", pos2);
       
        // skip '
        pos1++;
        // get second '
        pos2 = url.indexOf("'", pos1);
        values.add(url.substring(pos1, pos2).trim());
        // get width
        pos1 = url.indexOf(",", pos2);
        // skip past comma
        pos1++;
        // The width ends at the comma before the height, so the height must follow it and end at
        // the closing parenthesis.
        pos2 = url.indexOf(",", pos1);
        values.add(url.substring(pos1, pos2).trim());
        // get  height
        pos2++; 
        pos1 = pos2;
        pos2 = url.indexOf(")", pos1);
        values.add(url.substring(pos1, pos2).trim());
        
        return values;
    }
    
    /**
     * This just adds the specified popup name to the list, if it is not there yet.
     * 
     * @param popupName The name of the popup.
     */
    static public void addPopup(String popupName)
    {
        String popupString = null;
        List popups = null;
        
        popupString = getPopupsProperty();
        popups = splitPopupsString(popupString);
        // Duplicates are not added, so the stored list holds each name once.
        if(!popups.contains(popupName))
            popups.add(popupName);
        
        popupString = buildPopupsString(popups);
        
        myProp.setProperty(POPUPS, popupString);
    }
    
    /**
     * This just removes the specified popup name from the list.
     * 
     * @param popupName The name of the popup.
     */
    static public void removePopup(String popupName)
    {
        String popupString = null;
        List popups = null;
        
        popupString = getPopupsProperty();
        popups = splitPopupsString(popupString);
        // Removes only the first match; a name not present leaves the list unchanged.
        popups.remove(popupName);
        
        popupString = buildPopupsString(popups);
        
        myProp.setProperty(POPUPS, popupString);
    }
    
    /**
     * Gets the popups property as a string.
     * 
     * @return popup.
     */
    static private String getPopupsProperty()
    {
        String str = null;
        
        try
        {
           // An undefined property is treated as null, which splitPopupsString turns into an empty
           // list.
           str = myProp.getProperty(POPUPS);
        }
        catch(MxUndefinedPropertyException e){}
        
        return str;
    }
    
    /**
     * Builds a string from the list.
     * 
     * @param strs The <code>List</code>.
     * @return str.
     */
    static private String buildPopupsString(List strs)
    {
        String str = "";
        
        // Joins names with commas and no spaces, e.g. ["A","B"] becomes "A,B"; an empty list gives
        // "".
        for(int i=0; i < strs.size(); i++)
        {
            str += strs.get(i);
            if(i < strs.size() - 1)
                str += ",";
        }
    
        return str;
    }
    
    /**
     * Splits up the incoming string and returns a List instance containing the values.
     * 
     * @param str The <code>String</code> instance to split.
     * @return l The <code>List</code> instance containing the results of the split.
     */
    static private List splitPopupsString(String str)
    {
        List l = new Vector();
        String[] strs = null; 
        
        // Null and empty input both give an empty list so callers never handle null.
        if((str == null) || str.equals(""))
            return l;
        
        strs = str.split(",");
        
        // Entries are trimmed, so "A, B" and "A,B" give the same names; an entry of only spaces
        // becomes an empty name.
        for(int i=0; i < strs.length; i++)
            l.add(strs[i].trim());
        
        return l;
    }
}
