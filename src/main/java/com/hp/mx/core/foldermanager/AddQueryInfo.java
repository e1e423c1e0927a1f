/*
 * Holds the arguments for adding a query to a favorites folder, in the same order that
 * FolderConfigurationModule.addFolderQuery takes them. The constructor sets every value and the
 * getters read them back. The show-status flag can also be changed afterwards through
 * setShowStatusFlag.
 */
package com.hp.mx.core.foldermanager;

import java.util.Locale;

public class AddQueryInfo 
{
    private String folderMenuId;
    private String queryName;
    private int viewId;
    private int userId;
    private Locale locale;

    /**
     * 1 shows the query on the Query Status page and 0 hides it. The sole constructor always
     * overwrites this initial value.
     */
    int m_showStatusFlag = 1; // default to true

    public AddQueryInfo(String folderMenuId, String queryName, 
                        int viewId, int userId, Locale locale,
                        int showStatusFlag)
    {
        this.folderMenuId = folderMenuId;
        this.queryName = queryName;
        this.viewId = viewId;
        this.userId = userId;
        this.locale = locale;

        m_showStatusFlag = showStatusFlag;
    }
    
    public String getFolderMenuId()
    {
        return folderMenuId;
    }
    
    public String getQueryName()
    {
        return queryName;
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
    
    public void setFolderMenuId(String folderMenuId)
    {
        
    }
    
    public void setQueryName(String queryName)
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

    public int getShowStatusFlag()
    {
        return( m_showStatusFlag );
    }

    /**
     * Takes the same 1 or 0 values, and the value is not checked.
     */
    public void setShowStatusFlag( int statusFlag )
    {
        m_showStatusFlag = statusFlag;
    }
}
