/*
 * Mutable holder for one report category: name and id, localized display name, access privilege,
 * database view name, and display and device flags. The constructor and field initializers give
 * every field a non-null or numeric default, so a fresh object can be read before any setter runs.
 * The setters store values as given, with no checks.
 */
package com.hp.mx.core.tools.reporting;

import java.util.Locale;

public class ReportCategoryObj {
    /**
     * Starts as an empty string rather than null; categoryId starts at 0.
     */
    private String categoryName = new String();
    private int categoryId=0;
    private int stringIndex;
    private Locale categoryDisplayNameLocale;
    private String categoryDisplayName;
    private int accessPrivilege;
    private String dbViewName = new String();
    private int displayFlag;
    private int deviceFlag;


    /**
     * Defaults: empty display name, Locale.US, privilege 0, and both flags 1. categoryName and
     * dbViewName are already empty strings from their initializers.
     */
    public ReportCategoryObj() {
      categoryDisplayName = new String();
      categoryDisplayNameLocale = Locale.US;
      stringIndex = 0;
      accessPrivilege = 0;
      displayFlag=1;
      deviceFlag = 1;
    }

    /* Methods for retrieve AND change field property */
    public String getCategoryName()
    {
      return categoryName;
    }

    public void setCategoryName(String newCategoryName)
    {
      categoryName = newCategoryName;
    }

    public void setCategoryId(int newCategoryId)
    {
      categoryId = newCategoryId;
    }

    public int getCategoryId()
    {
      return categoryId;
    }

    public String getCategoryDisplayName() {
      return categoryDisplayName;
    }

    /**
     * Stores the given string as-is, so a null passed here replaces the empty default.
     */
    public void setCategoryDisplayName(String categoryDisplayName) {
      this.categoryDisplayName = categoryDisplayName;
    }

    public Locale getCategoryDisplayNameLocale() {
      return categoryDisplayNameLocale;
    }

    public void setCategoryDisplayNameLocale(Locale categoryDisplayNameLocale) {
      this.categoryDisplayNameLocale= categoryDisplayNameLocale;
    }

    public int getAccessPrivilege() {
      return accessPrivilege;
    }

    public void setAccessPrivilege(int accessPrivilege) {
      this.accessPrivilege = accessPrivilege;
    }

    public String getDbViewName() {
      return dbViewName;
    }

    public void setDbViewName(String dbViewName){
      this.dbViewName=dbViewName;
    }


    public int getDeviceFlag() {
      return deviceFlag;
    }

    public void setDeviceFlag(int deviceFlag){
      this.deviceFlag=deviceFlag;
    }
	
   public void setDisplayFlag(int displayFlag){
      this.displayFlag=displayFlag;
    }

    public int getDisplayFlag() {
      return displayFlag;
    }
}
