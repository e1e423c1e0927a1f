/*
 * Holds the arguments for removing a query from a user's favorites menu. The constructor sets all
 * of them and the getters read them back.
 */
package com.hp.mx.core.foldermanager;

import java.util.Locale;

public class DeleteQueryInfo 
{
    /**
     * Full menu id of the query, formed by addFolderQuery as the parent menu id and the query name
     * joined by a slash.
     */
    private String queryMenuId;
    private int viewId;
    private int userId;
    private Locale locale;

    public DeleteQueryInfo(String queryMenuId, int viewId,
                           int userId, Locale locale)
    {
        this.queryMenuId = queryMenuId;
        this.viewId = viewId;
        this.userId = userId;
        this.locale = locale;
    }
    
    public String getQueryMenuId()
    {
        return queryMenuId;
    }
    
    public int getViewId()
    {
        return viewId;
    }
    
    public int getUserId()
    {
        return userId;
    }
    
    public Locale getLocale()
    {
        return locale;
    }
    
    public void setQueryMenuId(String queryMenuId)
    {
        
    }
    
    public void setViewId(int viewId)
    {
        
    }
    
    public void setUserId(int userId)
    {
        
    }
    
    public void setLocale(Locale locale)
    {
        
    }
}
