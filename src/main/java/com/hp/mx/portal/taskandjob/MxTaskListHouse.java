package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.taskmanager.TaskFilter;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.html.table.MxTableSortingModel;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Keeps the user's task list in step with the server on each refresh and maps table rows to tasks.
 */
public class MxTaskListHouse extends MxListHouse 
{

    private static final DebugSubsystem myDebug = 
            DebugOutput.getDebugSubsystem("MxTaskListHouse", "");

    /**
     * houses the current task list associated with the user session.
     */
    private MxTaskList      myTaskList         = null;

    /**
     * After the model has been refreched the task which should be selected
     */
    private MxObjectID      myTaskToSelect     = null;
    
    /**
     * Constructor
     * @param locale The locale for which this objet is being constructed.
     */
    public MxTaskListHouse(Locale locale){
 super(locale);
 
    final String METHOD_NAME = "MxTaskListHouse()";
    myDebug.enter(METHOD_NAME);

    List cols = new Vector();

        // The column order must match the task table entries; column 0 is used for row matching
        // and column 2 for the running check in MxTaskList.
        cols.add(myRB.getString("NAME"));
    cols.add(myRB.getString("TOOL"));
    cols.add(myRB.getString("LAST_RUN"));
    cols.add(myRB.getString("SCHEDULE"));

    
    myTableModel = new MxTaskAndJobTableModel(cols);

     myDebug.exit(METHOD_NAME);
 }
    
    /**
     * Get the visible tasks which are available to the user.
     */
    private List getTasks(){
    final String METHOD_NAME = "getTasks()";
    myDebug.enter(METHOD_NAME);

    List tasks = new Vector();

    try{
        // Users with the modification privilege see every scheduled task; others see only their
        // own tasks of schedule types 1, 2, 4 and 5.
        if (myUser.getMxUser().hasPrivilege(MxSubjectPrivilege.TASK_MODIFICATION_PRIVILEGE))
        {
        // get the list of all schedule tasks.
        tasks = myTaskClient.getScheduledTaskList();
        }
        else{
        
        // Get the user's tasks with schedule types 1, 2, 4 and 5
        TaskFilter tf = new TaskFilter();
        tf.setFilteredUser(myUser.getMxUser());
        tf.addScheduleType(1);
        tf.addScheduleType(2);
        tf.addScheduleType(4);
        tf.addScheduleType(5);


        tasks = myTaskClient.getTaskList(tf);
        }

    }catch (Throwable t){
    // On failure the list stays empty, so a refresh then removes every row instead of failing.
    System.out.println("myTaskClient.getTaskList() failed "+t);
    t.printStackTrace();
    }

    List filteredTasks = new Vector();
    for (int i=0; i<tasks.size(); i++){
    TaskObject taskObj = (TaskObject)tasks.get(i);


    // Tasks whose tool is not visible are dropped, so counts and rows cover visible tools only.
    if(taskObj.getMxTool().getVisible()== true)
    {
    filteredTasks.add(taskObj);
    }
    }

    myDebug.exit(METHOD_NAME);
    return filteredTasks;
    }

    /**
     * Select the task with the given ID in the task list.
     */
    public void selectTask(MxObjectID taskID){
    // myItems holds TaskObjects in fetch order, while myTaskList indexes its own entries; index i
    // is correct only while the two lists stay in the same order.
    TaskObject taskObj = null;
    for (int i=0; i<myItems.size(); i++){
    taskObj = (TaskObject)myItems.get(i);
    if(taskObj.getObjectID().equals(taskID)){
        myTaskList.selectTask(i);
        break;
    }
    }
    }


    /**
     * <p>
     * Refresh the item households's table data.
     * </p>
     * The tasks are fetched again and compared by name with the existing
     * tasks: matching tasks are updated, tasks which are gone are removed,
     * and new tasks are added.
     */
    protected void updateTable()
    {

    final String METHOD_NAME = "updateTable()";
    myDebug.enter(METHOD_NAME);

    myNewItems = getTasks();


    // We have to finish updating and removing which are
    // no longer available.  Then we can add the new items.  This
    // is to allow us to keep the ordering of the tasks page
    // the same.
    updateAndRemove();
    // Updates and removals run before additions so the existing rows keep their order and new
    // tasks go at the end.
    updateAndAdd();

    myDebug.exit(METHOD_NAME);
    }


    /**
     * Method to go through all the tasks and update any that have been
     * changed, as well as remove any which have gone away.
     */
    private void updateAndRemove(){
    final String METHOD_NAME = "updateAndRemove()";
    myDebug.enter(METHOD_NAME);
    
    // Tasks are matched by name ignoring case, so two tasks whose names differ only in case count
    // as one.
    boolean rowUpdated = false;
        int i = 0;
        int j = 0;

    // rowUpdated tracks whether a matching new task was found for the
    // current old task.


        for (i = 0; i < myItems.size(); i++)
        {
      rowUpdated = false;
            TaskObject taskObj_M = (TaskObject)myItems.get(i);

            // Look for this task in the new list.
            for (j = 0; j < myNewItems.size(); j++)
            {
        TaskObject taskObj_N = (TaskObject)myNewItems.get(j);

                // Tasks are matched by name, ignoring case.
                if (taskObj_M.getNameString().equalsIgnoreCase(taskObj_N.getNameString()))
                {
                    // Update the task with the new data.
          myTaskList.updateTask(taskObj_N);
          rowUpdated = true;
          break;
                }
            }

            // Need to remove this task because it is no longer contained
      // within the data model.
      if(!rowUpdated){
        // Removals are collected first and applied after the scan, because removing while scanning
        // myItems would skip entries.
        myRowsToDelete.add(taskObj_M);
      }

        }  // end for loop

    // removeTask matches by TaskObject.equals, not by name, so an old object that no longer equals
    // the stored one is not removed.
    for(i=0; i< myRowsToDelete.size(); i++)
    {
        TaskObject taskObj = (TaskObject)myRowsToDelete.get(i);
        myTaskList.removeTask(taskObj);
    }

    // Empty the myRowsToDelete list.

    myRowsToDelete.clear();

    myDebug.exit(METHOD_NAME);
    }



    /**
     * Method to add the tasks which are new since the last refresh.
     */
    private void updateAndAdd(){
    final String METHOD_NAME = "updateAndAdd()";
    myDebug.enter(METHOD_NAME);

    boolean rowFound = false;
        int i = 0;
        int j = 0;


        for (i = 0; i < myNewItems.size(); i++)
        {
        rowFound = false;
            TaskObject taskObj_N = (TaskObject)myNewItems.get(i);

            // Look for this task in the old list.
            for (j = 0; j < myItems.size(); j++)
            {
                TaskObject taskObj_M = (TaskObject)myItems.get(j);

                // Tasks are matched by name, ignoring case.
                if (taskObj_N.getNameString().equalsIgnoreCase(taskObj_M.getNameString()))
                {
                    rowFound = true;
                    break;
                }
            }

            // Add this row if it is not found
            if(!rowFound){
        myTaskList.addTask(taskObj_N);
      }

        }  // end for loop

    // Set the items as myItems.
    myItems = myNewItems;
    myNewItems = new Vector();

    myDebug.exit(METHOD_NAME);
    }


    /**
     * Rebuild the task list from the current tasks.
     */
    protected void populateTable()
    {

    final String METHOD_NAME = "populateTable()";
    myDebug.enter(METHOD_NAME);


    // Clear the table
    myTaskList.clear();

    // A full rebuild: the selection is cleared by clear() and every fetched task is added in fetch
    // order.
    myItems = getTasks();
    myNewItems = new Vector();

    int numTasks = myItems.size();

    // add each of the items to the tasklist
    for(int i=0; i<numTasks; i++){
    myTaskList.addTask((TaskObject)myItems.get(i));
    }

    myDebug.exit(METHOD_NAME);
    }


    /**
     * <p>
     * This method is responsible for populating the Mx Table Model with the list of tasks.
     * <p>
     * The table model is cleared and then populated with the new list.
     * <p>
     *
     * @param    tasks       This is a List of MxTaskData items
     * @param    tableModel  Model which is to be populated
     * @param    rowMatch    A row which the toString() must match.
     * @return               The row to select, or -1 if none matches
     */
    private int populateNewTableModel(List tasks, MxTaskAndJobTableModel tableModel, String rowMatch){
    int row = -1;
    
    
    // The model is emptied before the rows are added; the change event is fired only once, after
    // all rows are in.
    tableModel.clearData();

    for( int i = 0 ; i < tasks.size() ; i++ ) {

    MxTaskData taskData = (MxTaskData)tasks.get(i);
        List tableRow = taskData.getTaskTableEntry();



    // Determine if this the row which needs to be selected.  If we have
        // a row to select we will check to see it matches the requested
        // value.  Otherwise determine if the rowMatch ids the toString
        // of the rows entry.
        if (myTaskToSelect != null){

            // Determine if this is the object match that we are looking for..
            if (myTaskToSelect.equals(taskData.getTaskID()))
            {
                row = i;
            }
        }
        else
        {
            if(tableRow.get(0).toString().equals(rowMatch))
            {
                row = i;
            }
        }

    tableModel.addRow(tableRow);
    }
    // Need to fire table data has changed once the re-populate is
    // finished.
    tableModel.fireTableDataChanged();

    return row;
    }


    /**
     * Gets updated TaskList
     * @param tableController The table controller object
     * @param selectionModel The selection model
     * @return TaskList
     */
    public MxTaskList getUpdate(MxTableController tableController, MxDefaultTableSelectionModel selectionModel) {
    final String METHOD_NAME = "getUpdate()";
    myDebug.enter(METHOD_NAME);

    // Get the currently selected row, or -1 if none
    int[] indices = selectionModel.getSelectedIndices();
    int row = indices.length > 0 ? indices[0] : -1;
    
    int column = 0;
       // An empty match string selects nothing unless column 0 of some row is also empty.
       String rowMatch = "";
       
       
       // We need to preserve the selected sort column.
    MxTableSortingModel sort = tableController.getSortingModelOrNull();
    // Assumes the sorting model exists; initialize sets the model with sorting, so a call before
    // initialize would throw.
    int sortColumn = sort.getTableSortCol();
    boolean sortUp = sort.getTableSortUp();
    
    // Get the value of the selected row to match after the update
    rowMatch = getSelectedRowToMatch(myTableModel, row, column);

       // Update the GUI
       row = populateNewTableModel(myTaskList.getAllTaskData(), (MxTaskAndJobTableModel)myTableModel, rowMatch);

    // Restore the previous sort
    sort.sortTable(sortColumn, sortUp);
    if (row != -1)
    {
        // The requested ID is used only until it is first found, after which later refreshes match
        // by row text.
        myTaskToSelect = null;
        selectionModel.setSelectedIndex(row, true);
        myTaskList.selectTask(row);
    }
    else
    {  // No matching row, so select the first row.
        // With no match the first row is selected; on an empty table index[0] may not exist and
        // the selection would fail.
        selectionModel.setSelectedIndexShim(0, true);
        int[] index = selectionModel.getSelectedIndices();
        myTaskList.selectTask(index[0]);
    }

    myDebug.exit(METHOD_NAME);

    return myTaskList;
    }


    /**
     *  Return the total number of tasks on the system.
     */
    public int getTotalNumTasks()
    {
    int num = 0;

    if (myItems != null)
    {
        num = myItems.size();
    }
    else
    {
        // Before the first populate, myItems is null and the count comes from a fresh server
        // fetch.
        num = getTasks().size();
    }

    return num;
    }

    /**
     * Initialize the task list for the user
     */
    public MxTaskList initialize(MxTableController tableController, MxDefaultTableSelectionModel selectionModel, MxLoginBean user, String taskToSelect){

    final String METHOD_NAME = "initialize()";
    myDebug.enter(METHOD_NAME);


    super.initialize(user);

    // clear the current task to select
    myTaskToSelect = null;
    if (taskToSelect != null){
    // taskToSelect must be a string that MxGUID accepts; it is matched against task IDs on the
    // next update.
    myTaskToSelect = new MxObjectID((new MxGUID(taskToSelect)));
    }
    
    myTaskList = new MxTaskList(myUser);
    
    // Clear all of the selected index for the table
    selectionModel.setAllIndicesSelected(false);
    
    tableController.setTableModelWithSorting(myTableModel);

    // Sort by the first column, ascending.
    MxTableSortingModel sortingModel = tableController.getSortingModelOrNull();
    // Starts each session sorted ascending by the first column; getUpdate keeps whatever sort the
    // user picks later.
    sortingModel.sortTable(0, true);

    myDebug.exit(METHOD_NAME);
    
    return myTaskList;
    }


}
