package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxInstanceRepository;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.http.HttpServletRequest;

/**
 * The Wizard for creating and editing tasks.
 */
public class MxTaskWizard extends MxInstanceRepository {
    // public variables
	public static final String CREATE_TASK_HELP_ID =
			"manageTasks_create";
	public static final String SCHEDULE_TASK_HELP_ID =
			"manageTasks_scheduled";
	
	private MxLoginBean myLoginBean = null;
	
	/**
	 * initialize the MxTaskWizard bean.
	 * @param loginBean
	 */
	private void initialize(MxLoginBean loginBean) {
		// Only the first login bean is kept and registered; later calls with another bean are
		// ignored.
		if (this.myLoginBean == null) {
			this.myLoginBean = loginBean;
			this.myLoginBean.setTaskWizardBean(this);
		}
	}
	
	/**
	 * Get a new time stamp that is verified to be unique.
	 * @param oldTimeStamp
	 * @return timeStamp
	 */
	public String getNewTimeStamp(String oldTimeStamp) {
		boolean validTimestamp = true;

		if (oldTimeStamp == null) validTimestamp = false;
		// An old stamp is reused only if it is non-null, not already in use by an instance and
		// parses as a long.
		if (validTimestamp && getInstance(oldTimeStamp) != null) {
			validTimestamp = false;
		}
		if (validTimestamp) {
			try {
				new Long(oldTimeStamp);
			}
			catch (NumberFormatException e) {
				validTimestamp = false;
			}
		}
		// Otherwise a fresh unique stamp is produced.
		return validTimestamp ? oldTimeStamp : getNewTimeStamp();
	}
	
	/**
	 * Initialize a wizard instance for editing an existing task.
	 * @param loginBean
	 * @param selectionBean
	 * @param request
	 * @param timeStamp
	 * @return true if the task's tool was loaded without error
	 */
	public boolean initializeEditTask(MxLoginBean loginBean,
			MxObjSelections selectionBean,
			HttpServletRequest request, String timeStamp) {
		MxTaskWizardInstance inst = null;
		boolean success = true;

		initialize(loginBean);
		// get the parameters
		String taskID = request.getParameter("taskID");
		String snapOff = request.getParameter("snapoff");
		// get the selections.
		MxObjSelections globalSelection = 
			getInstanceSelectionBean(selectionBean, snapOff);
		
		inst = new MxTaskWizardInstance(loginBean,
										globalSelection,
										taskID,
										timeStamp);
		// Stored before the tool error check, so the instance exists under the stamp even when
		// loading failed.
		putInstance(inst, timeStamp);
		
		// check for success or failure and notify caller.
		success = (inst.getToolError() == null) ? true : false;
		if (success) {
			// Saved node selections are copied only for a tool that loaded.
			inst.saveSelectedNodesFromTask();
		}
		return success;
	}

	/**
	 * Initialize a wizard instance for creating a new task.
	 * @param loginBean
	 * @param actionList
	 * @param selectionBean
	 * @param request
	 * @param timeStamp
	 * @return true if the tool was loaded without error
	 */
	public boolean initializeNewTask(MxLoginBean loginBean,
			MxActionList actionList,
			MxObjSelections selectionBean,
			HttpServletRequest request, String timeStamp) {
		MxTaskWizardInstance inst = null;
		boolean success = true;

		// initialize the bean.
		initialize(loginBean);
		// get the parameters
		String toolGUID = request.getParameter("id");
		String snapOff = request.getParameter("snapoff");
		// get the selections.
		MxObjSelections globalSelection = 
			getInstanceSelectionBean(selectionBean, snapOff);
		inst = new MxTaskWizardInstance(loginBean,
										actionList,
										globalSelection,
										toolGUID,
										timeStamp);
		// As in the edit case, a failed instance stays stored under this stamp.
		putInstance(inst, timeStamp);
		
		// check for success or failure and notify caller.
		success = (inst.getToolError() == null) ? true : false;
		return success;
	}
	
	public boolean initTargetSelection(
								MxObjSelections selectionBean,
								MxLoginBean loginBean,
								boolean taskWizard,
								String timeStamp,
								// the max number of targets can be 
								// greater than 1 if more than one is 
								// displayed a time on the target 
								// selection page.
								int maxTargets,
								String snapOff) {
		boolean listCleared = false;
		MxTaskWizardInstance inst = null;
		// Get the selection bean.
		MxObjSelections globalSelection = 
			getInstanceSelectionBean(selectionBean, snapOff);

		// initialize the bean
		initialize(loginBean);

		// Get the task wizard instance.
		inst = (MxTaskWizardInstance)getInstance(timeStamp);

		// Creates a bare instance for the stamp when none exists yet, so target selection can run
		// before a wizard is set up.
		if (inst == null) {
			inst = new MxTaskWizardInstance(timeStamp);
			putInstance(inst, timeStamp);
		}
		listCleared = inst.initTargetSelection(globalSelection,
										  loginBean,
										  taskWizard,
										  maxTargets);
		return listCleared;
	}
	

	private MxObjSelections getInstanceSelectionBean(
													MxObjSelections 
															selectionBean,
													String snapOff) {
		// get the selections; a snapped-off wizard works on its own copy.
		MxObjSelections globalSelection = selectionBean;
		// With snapoff, the instance gets a separate selection object built from a copy of the
		// list, so changes there do not reach the shared selection.
		if (snapOff != null && snapOff.equalsIgnoreCase("true")) {
			globalSelection = new MxObjSelections();
			globalSelection.addObjList(selectionBean.getObjListCopy());
		}
		return globalSelection;
	}
	
	/**
	 * Get the selections from the target selection
	 */
	public MxObjSelections getTaskWizardInstanceGlobalSelection(
			String timeStamp) {
		MxObjSelections globalSelection = null;
		MxTaskWizardInstance inst = null;
		inst = (MxTaskWizardInstance)getInstance(timeStamp);
		// Returns null when no instance exists for the stamp.
		if (inst != null) {
			globalSelection = inst.getSelectionBean();
		}
		return globalSelection;
	}
}
