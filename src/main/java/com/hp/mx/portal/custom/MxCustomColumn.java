package com.hp.mx.portal.custom;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.portal.ui.MxUserSettings;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 *
 * This bean is used for manipulating the user preference for the column order, sort column,
 * sort order, and columns that should be displayed in each view.
 */
public class MxCustomColumn {
   private static final String eventTimeColumn = "6";
   private static final String sortOrderUp = "ascending";
   private static final String sortOrderDown = "descending";
   private static final String customizeSystemHelp = "monitor_system_customize";
   private static final String customizeClusterHelp = "monitor_cluster_customize";
   private static final String customizeEventHelp = "monitor_event_customize";

   private static final String RES_FILE = "com.hp.mx.portal.res.MxCustomColumn";
   private static final String ATTR_BEGIN = "view.";
   private static final String ATTR_SORT_COLUMN = ".sortCol";
   private static final String ATTR_SORT_ORDER = ".sortOrder";
   private static final String ATTR_COLUMN_FILTER = ".colFilter";
   private static final String ATTR_COLUMN_ORDER = ".colOrder";

   private ResourceBundle myRB = null;
   private MxLoginBean myUser = null; //Instance of MxLoginBean
   private MxQueryClient myQueryClient = null;
   private int myQueryID = 0; //QueryID selected
   private Query myQuery = null; //Selected query
   private String myQueryType = null;//Selected Query Type

   private List myVisibleQueryColumns = new Vector();//All columns visible in this view
   private List myUserHiddenColumns = new Vector(); //User preference for hidden columns
   private List myUserColumnOrder = new Vector(); //User preference for column order.

   private String myUserSortColumn = null; //selected sort column
   private String myUserSortDirection = null;//selected direction for sort Column.

   private UIBundle myUIBundle = null;
   private String myErrorMsg = null; //error message that the JSP can retrieve

   /**
    * Gets the error message of this Bean,so that JSP can retrieve it
    * If no error occurs, this method is not called.
    */
   public String getError(){
      return myErrorMsg;
   }

    /**
    * Gets the query id so the JSP can retrieve it
    */
   public int getQueryID(){
      return myQueryID;
   }

    /**
    * Gets the query name for this page so the JSP can display it;
    */
   public String getQueryName(){
      return myQuery.getDisplayName(myUser.getLocale());
   }

    /**
    * Gets the query menu header URL for the JSP to display
    */
   public String getXeHdrURL(){
     StringBuffer url = new StringBuffer();
     StringBuffer params = new StringBuffer();//this will contain params
     String pageName = null;//name of jsp page loaded

     // Any other query type leaves pageName null, which is appended as the text "null".
     if (myQueryType.equalsIgnoreCase(QueryType.DEVICE.toString())){
        pageName = "viewContentsDevices";
     }
     else if (myQueryType.equalsIgnoreCase(QueryType.CLUSTER.toString())){
        pageName = "viewContentsClusters";
     }
     else if (myQueryType.equalsIgnoreCase(QueryType.EVENT.toString())){
        pageName = "viewContentsEvents";
     }

     //Create string for URL
     url.append("/ui/jsp/XeHdr.jsp");//jsp file
     params.append("PageName=");
     params.append(pageName);
     params.append("&viewid=");
     params.append(myQueryID);
     params.append("&topMenuIndex=1");
     params.append("&ViewType=");
     params.append(myQueryType);

     url.append("?");
     url.append(params);
     //This parameter is used by XeHdr to supress drawing.
     //suppressHeader must be the last parameter.
     //xeHdr checks for this parameter's existence to determine whether to generate the header.
     url.append("&suppressHeader=1");

     return url.toString();
   }

   public ResourceBundle getRB(){
      return myRB;
   }

   /**
    * Stores the user and query id, loads the resource bundle, the UI bundle and the query,
    * then gets all the column data and stores them so they can be accessed fast.
    */
   public void initialize(MxLoginBean loginBean, int queryID) {
      myUser = loginBean;
      myQueryID = queryID;

      //get resource bundle
      if (myRB == null){
         myRB = ResourceBundle.getBundle(RES_FILE, myUser.getLocale());
      }

     //UIBundle
      int attempt = 0;
      // The session variable is read up to five times, stopping once a non-null value is returned;
      // it can still be null afterwards.
      while ((myUIBundle == null) && (attempt++ < 5)){
         myUIBundle = (UIBundle)myUser.getXeUserSession().retrieveSessionVariable("viewModel.UIBundle");
      }
      
      //initialize myQueryClient from user session
      if (myQueryClient == null){
         myQueryClient = myUser.getQueryClient();
      }

      //Get the query from queryID
      try{
         //will throw a Throwable if queryID is invalid.
         myQuery = myQueryClient.getQuery(myQueryID);
      }catch(Throwable t){
         myQuery = null;
         myQueryType = null;
      }

      //get Query type and store it to be used later.
      if (myQuery != null){
         try{
            myQueryType = myQuery.getQueryType();
         }catch(Throwable t){
            System.out.println("q.getQueryType() failed: "+t);
            t.getStackTrace();
         }
      }
      // Must run last, after myQueryID and the user are set, since every attribute name is built
      // from the query id.
      getFreshData();
   }

   /**
    * method of retrieving the column data and other attributes again
    */

   private void getFreshData(){
      //get a list of all visible columns in that view
      getVisibleColumnData();

      //Get the client attributes
      getUserHiddenColumns();

      //Get the user column order
      getUserColumnOrder();

      //get the sort column
      getUserSortColumn();

      //get sort direction
      getUserSortDirection();
   }

    /**
    * Gets the sort order to be used later
    */
   private void getUserSortDirection(){
      myUserSortDirection = "";
      StringBuffer attrName = new StringBuffer();
      //Create string for attribute name
      attrName.append(ATTR_BEGIN);
      attrName.append(myQueryID);
      attrName.append(ATTR_SORT_ORDER);

      myUserSortDirection = myUser.getMxUser().getClientAttribute(attrName.toString());
      // A missing or empty preference falls back to ascending.
      if ((myUserSortDirection == null) || (myUserSortDirection.equals(""))){
         myUserSortDirection = sortOrderUp;
      }
   }

    /**
    * Gets the sort column to be used later
    */
   private void getUserSortColumn(){
      myUserSortColumn = "";
      StringBuffer attrName = new StringBuffer();
      //Create string for attribute name
      attrName.append(ATTR_BEGIN);
      attrName.append(myQueryID);
      attrName.append(ATTR_SORT_COLUMN);

      myUserSortColumn = myUser.getMxUser().getClientAttribute(attrName.toString());
      //get index of sort column
      if ((myUserSortColumn != null) && (!myUserSortColumn.equals(""))){
         // Must run after getUserColumnOrder, because the display index is looked up in
         // myUserColumnOrder; getFreshData keeps that order.
         myUserSortColumn = getSortColumnDisplayIndex(myUserSortColumn);
      }
      else{
         //set to the default if it's not set yet.
         myUserSortColumn="1";//default sort column
      }
   }

    /**
    * Gets the user's custom columns preference for column order.
    * It checks to make sure that the preference is currently valid because someone who has
    * rights can change the underlying columns.
    */
   private void getUserColumnOrder(){
      // Reset on each load so a repeated initialize does not append to the previous order.
      myUserColumnOrder = new Vector();

      StringBuffer attrName = new StringBuffer();
      //Create string for attribute name
      attrName.append(ATTR_BEGIN);
      attrName.append(myQueryID);
      attrName.append(ATTR_COLUMN_ORDER);
      String columnOrder = myUser.getMxUser().getClientAttribute(attrName.toString());

      //check to see if the client attribute doesn't exist.
      if ((columnOrder == null) || (columnOrder.equals(""))){
         //the preference doesn't exist
         //use visible columns as the column order for all columns that's visible in the view.
         for(int i=0; i< myVisibleQueryColumns.size(); i++){
            ColumnDataObject column = (ColumnDataObject)myVisibleQueryColumns.get(i);
            myUserColumnOrder.add(column.getColumnName());
         }
      }
      else{
         int i = 0;
         int j = 0;
         //parse the string and put it into the user col order
         String[] strs = columnOrder.split(",");
         for (i = 0; i < strs.length; i++){
            myUserColumnOrder.add(strs[i]);
         }

         //Now, check to make sure that we show all the visible columns that's not
         //in the user col order and not in hidden column.
         for(i=0; i< myVisibleQueryColumns.size(); i++){
            boolean found = false;
            ColumnDataObject column = (ColumnDataObject)myVisibleQueryColumns.get(i);

            //check for column in user col order
            for(j=0; j< myUserColumnOrder.size(); j++){
               if (column.getColumnName().equalsIgnoreCase(((String)myUserColumnOrder.get(j)))){
                  found = true;
               }
            }

            //double check for hidden column
            for(j=0; j< myUserHiddenColumns.size(); j++){
               if (column.getColumnName().equalsIgnoreCase(((String)myUserHiddenColumns.get(j)))){
                  found = true;
               }
            }

            if (!found){
               myUserColumnOrder.add(column.getColumnName());
            }
         }
      }
   }
   /**
    * Gets the user hidden columns for current view
    */
   private void getUserHiddenColumns(){
      myUserHiddenColumns = new Vector();

      StringBuffer attrName = new StringBuffer();
      //Create string for attribute name
      attrName.append(ATTR_BEGIN);
      attrName.append(myQueryID);
      attrName.append(ATTR_COLUMN_FILTER);
      String hiddenColumns = myUser.getMxUser().getClientAttribute(attrName.toString());
      // An empty string splits to a single "" entry, which matches no column name; only null
      // leaves the list empty.
      if (hiddenColumns != null){
         String[] strs = hiddenColumns.split(",");
         for (int i =0; i < strs.length; i++){
            myUserHiddenColumns.add(strs[i]);
         }
      }
   }

   /**
    * This method gets list of all the columns in the view.
    */
   private Vector getColumnData(){
      // Columns come from the view for myQueryID; their list order defines the saved sort index.
      View view = View.getView(myQueryID);
      GroupObject group = view.getGroup();
      FilterBuilder filterBuilder = group.getFilterBuilder();
      return filterBuilder.getListOfColumnData();
   }
   /**
     The method will create a new list of the columns visible in the current view.
   */
   private void getVisibleColumnData(){
      //create a vector so we can store all the columns
      myVisibleQueryColumns = new Vector();

      //List of all the columns available for this view
      List allColumns = getColumnData();
      for (int i = 0; i < allColumns.size(); i++){
         ColumnDataObject column = (ColumnDataObject)allColumns.get(i);
         if (column.getIsColVisible()){
            myVisibleQueryColumns.add(column);
         }
      }//end for loop
   }

    /**
    * Lists all the hidden(available) columns, i.e. the visible columns that the user has hidden
    */
   public void listAvailableColumns(JspWriter out){
      List options = new Vector();

      //loop between all the columns in the visible columns and the hidden columns,
      //create the options
      for (int j =0; j< myVisibleQueryColumns.size(); j++){
         ColumnDataObject column = (ColumnDataObject)myVisibleQueryColumns.get(j);
         if (column != null){
             String colName = column.getColumnName();
             boolean found = false;

             //check against user hidden columns
             for (int w = 0; w< myUserHiddenColumns.size(); w++){
                // Unlike the ordering code, this comparison is case-sensitive, so a hidden name
                // stored in different case is not listed as available.
                if (colName.equals((String)myUserHiddenColumns.get(w))){
                   found = true;//found user hidden column
                }
             }
             //This column is hidden by the user.
             if (found){
                StringBuffer buf = new StringBuffer();
                buf.append("<option value=");
                buf.append(colName);
                buf.append(">");
                buf.append(column.getColHeaderLabel(myUIBundle));
                buf.append("</option>");
                options.add(buf.toString());
             }
         }//end if (column != null)
      }//end for

      //Done: write everything to the screen
      try{
         for (int i = 0; i < options.size(); i++){
            out.println((String)options.get(i));
         }
      }catch(Throwable t){
         System.out.println("out.println() failed: "+t);
         t.getStackTrace();
      }
   }

    /**
    * Lists all the visible(user) columns with selected sort column
    */
   public void listUserColumnsWithSortColumnSelected(JspWriter out){
      List options = new Vector();
      List name = new Vector();
      int i=0;
      //use the user Columns in the correct order
      for (i = 0; i < myUserColumnOrder.size(); i++){
         ColumnDataObject column = getColumnDataObject((String)myUserColumnOrder.get(i));
         if (column != null){
            StringBuffer buf = new StringBuffer();
            buf.append("<option ");

            //user selected sort column
            if (myUserSortColumn.equals(""+(i+1))){
               buf.append("selected ");
            }
            buf.append("value=");
            buf.append(column.getColumnName());
            buf.append(">");
            buf.append(column.getColHeaderLabel(myUIBundle));

            //name is used to alphabetize
            Vector temp = new Vector();
            // The option's index is stored as a string beside its label so that options can be
            // reordered by label after sorting.
            temp.add(""+options.size());//index of this option in options
            temp.add(column.getColHeaderLabel(myUIBundle));//alphebetize the display label
            name.add(temp);

            buf.append("</option>");


            options.add(buf.toString());
         }
      }//end for
      //alphabetize name
      alphabetize(name);
      List newOptions = new Vector();
      //reorder base on name
      for (i =0; i < name.size(); i++){
         // Each sorted entry carries its original index into options, so the option strings follow
         // the alphabetical order of their labels.
         newOptions.add(options.get(Integer.parseInt((String)((Vector)name.get(i)).get(0))));
      }//end for

      //Done: write everything thing to the screen in the correct order.
      try{
         for (i = 0; i < newOptions.size(); i++){
            out.println((String)newOptions.get(i));
         }
      }catch(Throwable t){
         System.out.println("out.println() failed: "+t);
         t.getStackTrace();
      }
   }//end listUserColumnsWithSortCol

   /**
    * Bubble sort of [index, label] pairs by label using the user's locale collator; it repeats
    * passes until a pass makes no swap. Equal labels are never swapped, so their original order is
    * kept.
    */
   private void alphabetize(List list){
      boolean changeMade = true;
      // The cast assumes the locale collator is a RuleBasedCollator; only compare is used.
      RuleBasedCollator c = (RuleBasedCollator) Collator.getInstance(myUser.getLocale());
      while (changeMade){
         changeMade = false;
         for (int i =0; i < list.size()-1; i++){
            Vector v1 = (Vector)list.get(i);
            Vector v2 = (Vector)list.get(i+1);
            String name1 = (String)v1.get(1);
            String name2 = (String)v2.get(1);

            //is name1 greater than name? or ascending order
            if (c.compare(name1, name2) > 0){
               //switch around
               list.set(i, v2);
               list.set(i+1, v1);
               changeMade = true;
            }//end if
          }//end for
      }//end while
   }//end alphabetize

   /**
    * Gets the column data object base on the String column Name
    * Returns null if not found.
    */
   private ColumnDataObject getColumnDataObject(String columnName){
      ColumnDataObject ret = null;
        //search the visible columns
      for (int i = 0; i < myVisibleQueryColumns.size(); i++){
          ColumnDataObject column = (ColumnDataObject)myVisibleQueryColumns.get(i);
          // Case-insensitive match; the first visible column with the name wins.
          if (column.getColumnName().equalsIgnoreCase(columnName)) {
             ret = column;
             break;
          }
       }
      return ret;
   }

   /**
    * Lists all the visible(user) columns
    */
   public void listUserColumns(JspWriter out){
      List options = new Vector();

         //use the user Columns in the correct order
         for (int i = 0; i < myUserColumnOrder.size(); i++){
            ColumnDataObject column = getColumnDataObject((String)myUserColumnOrder.get(i));
            if (column != null){
               StringBuffer buf = new StringBuffer();
               buf.append("<option value=");
               buf.append(column.getColumnName());


               buf.append(">");
               buf.append(column.getColHeaderLabel(myUIBundle));

               buf.append("</option>");
               options.add(buf.toString());
            }
         }

      //Done: write everything to the screen
      try{
         for (int i = 0; i < options.size(); i++){
            out.println((String)options.get(i));
         }
      }catch(Throwable t){
         System.out.println("out.println() failed: "+t);
         t.getStackTrace();
      }
   }
   public boolean isSortUp(){
      boolean sortUp = true;//default to sortOrderUp
      // Only an explicit "descending", ignoring case, turns sorting down; any other value sorts
      // up.
      if ((myUserSortDirection != null) && (myUserSortDirection.equalsIgnoreCase(sortOrderDown))){
         sortUp = false;
      }
      return sortUp;
   }

   /**
    * This method saves the user preferences for custom column.
    * Create the column filter string and column order string and save these along with sort column and sort
    * order for the specified queries.
    */

   public void saveCustomColumns(List colsToShow, String sortColumn, String sortOrder, boolean applyToAll){
      //HiddenColumn filter string, format = "column1,column2,column3"
      StringBuffer colFilter = new StringBuffer();
      StringBuffer colOrder = new StringBuffer();

      //Create colOrder
      for (int i = 0; i < colsToShow.size(); i++){
         if (colOrder.length() > 0){//add comma
            colOrder.append(",");
         }
         colOrder.append(colsToShow.get(i));
      }

      // Visible columns absent from colsToShow are saved as hidden; matching is case-sensitive.
      for(int i=0; i< myVisibleQueryColumns.size(); i++){
         ColumnDataObject column = (ColumnDataObject)myVisibleQueryColumns.get(i);
         String colName = column.getColumnName();
         boolean found = false;

         //check ColsToShow
         for (int j = 0; j < colsToShow.size(); j++){
            if (colName.equals((String)colsToShow.get(j))){
               found = true;
            }
         }

         //this column is hidden
         if (!found){
            if (colFilter.length() > 0){//add comma
               colFilter.append(",");
            }
            colFilter.append(colName);
         }
      }

      //Call saveClientAttributes
      saveClientAttributes(colFilter.toString(), colOrder.toString(), sortColumn, sortOrder, applyToAll);
   }

   public void saveEventListDefaultSortOrder(MxLoginBean loginBean, int queryID){
      Map userSettingsMap = new HashMap();

      //sortColumn
      StringBuffer name = new StringBuffer();
      name.append(ATTR_BEGIN);
      name.append(queryID);
      name.append(ATTR_SORT_COLUMN);
      // Sets sort column index "6" in descending order, stored directly without index conversion.
      userSettingsMap.put(name.toString(), eventTimeColumn);

      //sortOrder
      name = new StringBuffer();
      name.append(ATTR_BEGIN);
      name.append(queryID);
      name.append(ATTR_SORT_ORDER);
      userSettingsMap.put(name.toString(), sortOrderDown);

      MxUserSettings userSettings = new MxUserSettings(loginBean);
      userSettings.setClientAttributes(userSettingsMap);
   }

   /**
    * This method actually saves the client attribute variables using
    * MxUserSettings.setClientAttributes.  It loops through queryList list to get the id
    * of all the view and obtain the correct attribute name.
    */
   private void saveClientAttributes(String colFilter, String colOrder, String sortColumn, String sortOrder, boolean applyToAll){
      List queries = new Vector();
      if (!applyToAll){
         //default to selected query
         queries.add(myQuery);
      }
      //applyToAll
      else{
         // Applies to every query whose type equals this view's type, ignoring case; if the list
         // cannot be fetched, nothing is saved.
         queries = getAllQueriesOfType();
      }

      Map userSettingsMap = new HashMap();

      for (int i =0; i < queries.size(); i++){
         Query q = (Query)queries.get(i);

         //colHiddenFilter
         StringBuffer name = new StringBuffer();
         name.append(ATTR_BEGIN);
         name.append(q.getID());
         name.append(ATTR_COLUMN_FILTER);
         // All four attributes for each query go into one map, so they are written together in a
         // single setClientAttributes call.
         userSettingsMap.put(name.toString(), colFilter.toString());

         //sortColumn
         name = new StringBuffer();
         name.append(ATTR_BEGIN);
         name.append(q.getID());
         name.append(ATTR_SORT_COLUMN);
         // The sort column name is converted to a position among this view's visible columns,
         // which is then written to every query in the list. With applyToAll, other queries
         // receive the index computed from this view's columns.
         userSettingsMap.put(name.toString(), getSortColumnSaveIndex(sortColumn));

         //sortOrder
         name = new StringBuffer();
         name.append(ATTR_BEGIN);
         name.append(q.getID());
         name.append(ATTR_SORT_ORDER);
         userSettingsMap.put(name.toString(), sortOrder);

         //columnOrder
         name = new StringBuffer();
         name.append(ATTR_BEGIN);
         name.append(q.getID());
         name.append(ATTR_COLUMN_ORDER);
         userSettingsMap.put(name.toString(), colOrder.toString());
      }//end for

      MxUserSettings userSettings = new MxUserSettings(myUser);
      userSettings.setClientAttributes(userSettingsMap);
   }
   /**
    * Finds the column index of the given column name
    * Returns String.valueOf(columnIndex),
    * otherwise, returns null.
    */
   private String getSortColumnSaveIndex(String sortColumn){
      String sortIndex = null;
      for (int i = 0; i < myVisibleQueryColumns.size(); i++){
         ColumnDataObject column = (ColumnDataObject)myVisibleQueryColumns.get(i);
         if (column.getColumnName().equalsIgnoreCase(sortColumn)){
            // Saved index is 1-based and counts visible columns in view order, not the user's
            // chosen order, so the value stays meaningful when the column order changes. Returns
            // null when the name matches no visible column.
            sortIndex = Integer.toString(i+1);
            break;
         }
      }
      return sortIndex;
   }

   private String getSortColumnDisplayIndex(String sortColumn){
      String sortIndex = "";
      // Stored sort column is a 1-based index into the visible columns in view order; this
      // converts it to a 1-based position in the user column order. Example: stored "3" with
      // visible [a,b,c] and order [c,a,b] gives "1". A stored index past the visible list, or
      // non-numeric text, throws here. If the column is not in the user order, "" is returned and
      // no option is marked selected.
      int index = (Integer.parseInt(sortColumn))-1;
      String columnName = ((ColumnDataObject)myVisibleQueryColumns.get(index)).getColumnName();
      for (int i = 0; i < myUserColumnOrder.size(); i++){
         String column = (String)myUserColumnOrder.get(i);

         if (column.equalsIgnoreCase(columnName)){
            sortIndex = Integer.toString(i+1);
            break;
         }
      }
      return sortIndex;
   }

   /**
    * Gets the type of view, so we can display the appropriate text of the top of the table
    */
   public String getApplyToText(){
      String str = "";
      //device or event or cluster
      if (myQueryType.equalsIgnoreCase(QueryType.DEVICE.toString())){
         str = myRB.getString("APPLY_TO_ALL_DEVICE");
      }
      else if (myQueryType.equalsIgnoreCase(QueryType.EVENT.toString())){
         str = myRB.getString("APPLY_TO_ALL_EVENT");
      }
      else if (myQueryType.equalsIgnoreCase(QueryType.CLUSTER.toString())){
         str = myRB.getString("APPLY_TO_ALL_CLUSTER");
      }
      return str;
   }

   /**
    * Gets the help id base on the view type
    */
   public String getHelpID(){
      String str = "";
      //device or event or cluster
      if (myQueryType.equalsIgnoreCase(QueryType.DEVICE.toString())){
         str = customizeSystemHelp;
      }
      else if (myQueryType.equalsIgnoreCase(QueryType.EVENT.toString())){
         str = customizeEventHelp;
      }
      else if (myQueryType.equalsIgnoreCase(QueryType.CLUSTER.toString())){
         str = customizeClusterHelp;
      }
      return str;
   }
   /**
    * This gets a list of all the queries of the specified type.
    */
   private List getAllQueriesOfType(){
      List allQueries = null;
      List typeQueries = new Vector();

      try{
         allQueries = myQueryClient.getQueryList();
      }catch(Throwable t){
         allQueries = new Vector();
      }

      for (int i =0; i < allQueries.size(); i++){
         Query q = (Query)allQueries.get(i);
         if (q.getQueryType().equalsIgnoreCase(myQueryType)){
            typeQueries.add(q);
         }
      }
      return typeQueries;
   }

}
