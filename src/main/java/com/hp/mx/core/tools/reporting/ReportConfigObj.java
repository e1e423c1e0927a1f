/*
 * Mutable holder for one report definition: name, view option, data item list, query name and id,
 * report id, editable flag and access privilege. The constructor and clear both reset the fields,
 * but to different view options. Neither touches queryName, so clear leaves the previous query
 * name in place.
 */
package com.hp.mx.core.tools.reporting;

import java.util.ArrayList;
import java.util.List;

public class ReportConfigObj {
    private String reportName = new String();
    private int viewOption;
    /**
     * Raw List; its element type is set by callers, since nothing here adds to it.
     */
    private List itemList;
    private String queryName;
    private int reportId;
    private int queryId;
    private int editableFlag;
    private int accessPrivilege;
    /**
     * Values intended for viewOption: 0 is the default view and 1 is the single view.
     */
    public static int DEFAULTVIEW = 0;
    public static int SINGLEVIEW = 1;

    /**
     * viewOption starts at 0 (DEFAULTVIEW); the report and query ids start at 0, editableFlag at
     * 1, and the item list is a new empty ArrayList.
     */
    public ReportConfigObj() {
      reportId = 0;
      viewOption = 0;
      queryId = 0;
      editableFlag = 1;
      accessPrivilege = 0;
      itemList = new ArrayList();
    }

    /* Methods for retrieve AND change field property */
    public String getReportName()
    {
      return reportName;
    }

    public void setReportName(String newReportName)
    {
      reportName = newReportName;
    }

    public void setViewOption(int newViewOption)
    {
      viewOption = newViewOption;
    }

    public int getViewOption()
    {
      return viewOption;
    }

    /**
     * Unlike the constructor, this sets viewOption to 1 (SINGLEVIEW). It replaces the item list
     * with a new one, so lists already obtained from getItemList are not emptied.
     */
    public void clear() {
      reportName = new String();
      itemList = new ArrayList();
      reportId = 0;
      viewOption = 1;
      queryId = 0;
      editableFlag = 1;
      accessPrivilege = 0;
    }

    public void setQueryName(String newQueryName) {
      queryName = newQueryName;
    }

    public String getQueryName() {
      return queryName;
    }

    public void setReportId(int newReportId){
      reportId = newReportId;
    }

    public int getReportId(){
      return reportId;
    }

    public void setQueryId(int newQueryId) {
      queryId = newQueryId;
    }

    public int getQueryId() {
      return queryId;
    }

    public int getEditableFlag() {
      return editableFlag;
    }

    public void setEditableFlag(int editableFlag) {
      this.editableFlag = editableFlag;
    }

    public int getAccessPrivilege() {
      return accessPrivilege;
    }

    public void setAccessPrivilege(int accessPrivilege) {
      this.accessPrivilege = accessPrivilege;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List getItemList() {
      return itemList;
    }

    /**
     * Keeps the caller's list reference; a null here makes getItemList return null.
     */
    public void setItemList(List itemList){
      this.itemList = itemList;
    }
}
