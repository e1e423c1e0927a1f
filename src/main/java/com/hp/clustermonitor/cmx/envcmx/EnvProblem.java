package com.hp.clustermonitor.cmx.envcmx;

import com.hp.clustermonitor.cmx.CMEventDescriptor;
import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxProblem;
import com.hp.clustermonitor.cmx.CmxRequest;
import com.hp.clustermonitor.cmx.CmxStatus;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.utilities.DebugOutput;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class EnvProblem extends CmxProblem implements Serializable,
		Cloneable {
	/**
	 * The formatter and argument array are shared by all instance formatting methods, so
	 * concurrent calls on one instance can mix arguments.
	 */
	MessageFormat formatter = new MessageFormat("");

	Object[] messageArguments = { null, null, null, null, null };

	Locale currentLocale = Locale.getDefault();

	/**
	 * This default-locale bundle is replaced in the constructor by one for the request locale.
	 */
	ResourceBundle formLabels = ResourceBundle
			.getBundle("com.hp.clustermonitor.cmx.envcmx.EnvcmxLabels");

	private String clusterName;

	private String nodeName;

	private String formatOfToolTipText = null;

	private Object[] listOfParametersForToolTip = { null, null, null, null,
			null };

	private String resourceBundleName = new String(
			"com.hp.clustermonitor.cmx.envcmx.EnvcmxLabels");

	private int sizeOfList = 5;


	/**
	 * @param data
	 *            EnvData object
	 * @param req
	 *            CmxRequest object
	 */
	public EnvProblem(EnvData data, CmxRequest req) {
		cmxName = new String("System Resource");
		timeStamp = data.getDate();
		clusterName = req.getClusterName();
		nodeName = req.getNodeName();
		// The locale comes from the request, so labels and most formatting follow the caller
		// rather than the JVM default.
		currentLocale = req.getLocale();
		formLabels = ResourceBundle.getBundle(this.resourceBundleName
				.toString(), currentLocale);
		formatOfToolTipText = null;
		// The integer status is taken from the data at construction and drives all later text and
		// event selection.
		super.setIntStatus(data.getClusterMonitorStatus());
	}

	/**
	 * Returns the tool tip text for the class.
	 * 
	 * @param noOfProblems -
	 *            the number of current problems present in CM.
	 * @return The tool tip text.
	 */
	
	public String toolTipText(int noOfProblems) {
		String formType = null;// resource key of the tool tip format
		// Slot 0 is overwritten on every call, but slots 1 to 4 keep whatever dataViewerString or
		// dialogBoxString last stored, since all three share this array.
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
		listOfParametersForToolTip[0] = timeStamp.getTime();
		// Any state other than NORMAL, MINOR or MAJOR, CRITICAL and UNKNOWN included, falls to the
		// indeterminate format.
		if (intState == DeviceStatusType.NORMAL.getStatusNumValue()) {
			formType = new String("ToolTipFormatOK");
		} else if (intState == DeviceStatusType.MINOR.getStatusNumValue()) {
			formType = new String("ToolTipFormatMinor");
		} else if (intState == DeviceStatusType.MAJOR.getStatusNumValue()) {
			formType = new String("ToolTipFormatMajor");
		} else {
			formType = new String("ToolTipFormatIndeterminate");
		}
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString(formType.toString()));
		String sb = new String(formatter.format(messageArguments));
		// The resource key, not the resolved pattern, is kept so the tool tip can be rebuilt later
		// in another locale.
		formatOfToolTipText = new String(formType);
		return sb;
	}

	/**
	 * Returns the contents of a row in the scrolling text entity of the Status Browser
     *
	 * @return A String containing status entry.
	 */
	public String dataViewerString() {
		// Unlike toolTipText and dialogBoxString, this overload formats the time with the request
		// locale rather than the default one.
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp,
				currentLocale);
		messageArguments[1] = this.intToExtProbString(intState);
		messageArguments[2] = clusterName;
		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("DataViewerFormat"));
		String sb = new String(formatter.format(messageArguments));
		return sb;
	}


	/**
     * Returns the text for the dialog box that pops up when the user double clicks on the envcmx icon 
     * @return the message to be displayed for dialog box
     */
	public String dialogBoxString() {
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
		messageArguments[1] = nodeName;
		messageArguments[2] = clusterName;
		messageArguments[3] = intToExtProbString(intState);
		// The dialog text is formatted with the JVM default locale, not the request locale, while
		// the labels still come from the request-locale bundle.
		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(formLabels.getString("DialogBoxFormat"));
		String sb = new String(formatter.format(messageArguments));
		// Event label selection happens as a side effect of building the dialog text; any other
		// state, CRITICAL included, keeps the previous label.
		if (intState == DeviceStatusType.MAJOR.getStatusNumValue()) {
			eventDescriptorLabel = new String("SystemEventFormat2");
		} else if (intState == DeviceStatusType.MINOR.getStatusNumValue()) {
			eventDescriptorLabel = new String("SystemEventFormat1");
		} else if (intState == DeviceStatusType.NORMAL.getStatusNumValue()) {
			eventDescriptorLabel = new String("SystemEventFormat3");
		} else if (intState == DeviceStatusType.UNKNOWN.getStatusNumValue()) {
			eventDescriptorLabel = new String("SystemEventFormat4");
		}
		// Event parameters are written only here, so they match this problem once the dialog
		// string has been built.
		listOfParametersForEvent[0] = nodeName;
		listOfParametersForEvent[1] = clusterName;

		return sb;

	}


	/**
	 * Sets the CmxStatus object passed in, to represent an EnvProblem whose status = UNKNOWN
	 *
     * @param st - new CmxStatus object received
     * @param oldSt - previous CmxStatus object 
     * @param prob - EnvProblem object received 
     * @param guiLocale - locale of the invoking gui
	 */
     
	public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt,
			EnvProblem prob, Locale guiLocale) {
		Vector tempDlgStrVec = new Vector();
		Vector newProbVec = new Vector();
		MessageFormat formatter = new MessageFormat("");

		Object[] messageArguments = { null, null, null, null, null };

		Locale currentLocale = guiLocale;

		ResourceBundle formLabels = ResourceBundle
				.getBundle("com.hp.clustermonitor.cmx.envcmx.EnvcmxLabels",
						currentLocale);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob
				.getTimeStamp());

		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatUnkFormat1"));
		// The status keeps the resolved pattern text and its timestamp argument alongside the
		// bundle name, so the tool tip can be rebuilt from it.
		st.setFormatOfToolTipText(new String(formLabels
				.getString("StatUnkFormat1")));
		st.addListOfParametersForToolTip(messageArguments[0].toString());
		st
				.setResourceBundleName(new String(
						"com.hp.clustermonitor.cmx.envcmx.EnvcmxLabels"));
		String tempToolTip = new String(formatter.format(messageArguments));

		// The shared argument array is refilled for each pattern; slots left from the previous
		// format stay set unless overwritten.
		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob
				.getTimeStamp());
		messageArguments[1] = prob.getNodeName();
		messageArguments[2] = prob.getClusterName();

		// The dialog string uses the JVM default locale, while the tool tip and data viewer
		// strings in this method use the GUI locale.
		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(formLabels.getString("StatUnkFormat2"));
		String tempDlgStr = new String(formatter.format(messageArguments));
		tempDlgStrVec.addElement(tempDlgStr);
		newProbVec.addElement(tempDlgStr);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob
				.getTimeStamp());
		// Slot 2 still holds the cluster name from the dialog step; only patterns that read it are
		// affected.
		messageArguments[1] = prob.getClusterName();

		formatter.setLocale(currentLocale);

		formatter.applyPattern(formLabels.getString("StatUnkFormat3"));
		String tempDataViewerStr = new String(formatter
				.format(messageArguments));

		st.setToolTipText(tempToolTip);
		st.addDataViewerDesc(tempDataViewerStr);
		st.setProblemVector(tempDlgStrVec);
		// With no previous status, the current UNKNOWN state is always treated as a change and
		// reported as a new problem.
		if (oldSt == null) {
			st.setStatusChanged(true);
			st.setNewProblemVector(newProbVec);
			Vector eventList = new Vector();
			eventList.add(prob.getNodeName());
			eventList.add(prob.getClusterName());
			CMEventDescriptor eventDesc = new CMEventDescriptor(new String(
					"SystemEventUnkFormat"), eventList);
			Vector eventDescList = new Vector();
			eventDescList.add(eventDesc);
			st.setListOfEventDesc(eventDescList);
		} else {
			// A repeat UNKNOWN report leaves statusChanged untouched and an empty new-problem
			// vector, but the event descriptor is still attached on every call.
			if (oldSt.getStatus() != DeviceStatusType.UNKNOWN
					.getStatusNumValue()) {
				st.setStatusChanged(true);
				st.setNewProblemVector(newProbVec);
				Vector eventList = new Vector();
				eventList.add(prob.getNodeName());
				eventList.add(prob.getClusterName());
				CMEventDescriptor eventDesc = new CMEventDescriptor(new String(
						"SystemEventUnkFormat"), eventList);
				Vector eventDescList = new Vector();
				eventDescList.add(eventDesc);
				st.setListOfEventDesc(eventDescList);
			} else {
				st.setNewProblemVector(new Vector());
				Vector eventList = new Vector();
				eventList.add(prob.getNodeName());
				eventList.add(prob.getClusterName());
				CMEventDescriptor eventDesc = new CMEventDescriptor(new String(
						"SystemEventUnkFormat"), eventList);
				Vector eventDescList = new Vector();
				eventDescList.add(eventDesc);
				st.setListOfEventDesc(eventDescList);
			}
		}

	} // end cmxStatusUnknown

	/** Sets the CmxStatus object passed in, to represent an EnvProblem whose status = CRITICAL.
	 *
     * @param st - new CmxStatus object received
     * @param oldSt - previous CmxStatus object 
     * @param prob - EnvProblem object received 
     * @param guiLocale - locale of the invoking gui
	 */

	public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt,
			EnvProblem prob, Locale guiLocale) {
		Vector tempDlgStrVec = new Vector();
		Vector newProbVec = new Vector();
		MessageFormat formatter = new MessageFormat("");

		Object[] messageArguments = { null, null, null, null, null };

		Locale currentLocale = guiLocale;

		ResourceBundle formLabels = ResourceBundle
				.getBundle("com.hp.clustermonitor.cmx.envcmx.EnvcmxLabels",
						currentLocale);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob
				.getTimeStamp());

		formatter.setLocale(currentLocale);
		formatter.applyPattern(formLabels.getString("StatCritFormat1"));
		st.setFormatOfToolTipText(new String(formLabels
				.getString("StatCritFormat1")));
		st.addListOfParametersForToolTip(messageArguments[0].toString());
		st
				.setResourceBundleName(new String(
						"com.hp.clustermonitor.cmx.envcmx.EnvcmxLabels"));
		String tempToolTip = new String(formatter.format(messageArguments));

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob
				.getTimeStamp());
		messageArguments[1] = prob.getNodeName();
		messageArguments[2] = prob.getClusterName();

		// As in cmxStatusUnknown, the dialog string uses the JVM default locale and the other two
		// strings use the GUI locale.
		formatter.setLocale(Locale.getDefault());
		formatter.applyPattern(formLabels.getString("StatCritFormat2"));
		String tempDlgStr = new String(formatter.format(messageArguments));
		tempDlgStrVec.addElement(tempDlgStr);
		newProbVec.addElement(tempDlgStr);

		messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob
				.getTimeStamp());
		messageArguments[1] = prob.getClusterName();

		formatter.setLocale(currentLocale);

		formatter.applyPattern(formLabels.getString("StatCritFormat3"));
		String tempDataViewerStr = new String(formatter
				.format(messageArguments));

		st.setToolTipText(tempToolTip);
		st.addDataViewerDesc(tempDataViewerStr);
		st.setProblemVector(tempDlgStrVec);
		// With no previous status, the current CRITICAL state is always treated as a change and
		// reported as a new problem.
		if (oldSt == null) {
			st.setStatusChanged(true);
			st.setNewProblemVector(newProbVec);
			Vector eventList = new Vector();
			eventList.add(prob.getNodeName());
			eventList.add(prob.getClusterName());
			CMEventDescriptor eventDesc = new CMEventDescriptor(new String(
					"SystemEventCritFormat"), eventList);
			Vector eventDescList = new Vector();
			eventDescList.add(eventDesc);
			st.setListOfEventDesc(eventDescList);
		} else {
			// A repeat CRITICAL report leaves statusChanged untouched and an empty new-problem
			// vector, but the event descriptor is still attached on every call.
			if (oldSt.getStatus() != DeviceStatusType.CRITICAL
					.getStatusNumValue()) {
				st.setStatusChanged(true);
				st.setNewProblemVector(newProbVec);
				Vector eventList = new Vector();
				eventList.add(prob.getNodeName());
				eventList.add(prob.getClusterName());
				CMEventDescriptor eventDesc = new CMEventDescriptor(new String(
						"SystemEventCritFormat"), eventList);
				Vector eventDescList = new Vector();
				eventDescList.add(eventDesc);
				st.setListOfEventDesc(eventDescList);
			} else {
				st.setNewProblemVector(new Vector());
				Vector eventList = new Vector();
				eventList.add(prob.getNodeName());
				eventList.add(prob.getClusterName());
				CMEventDescriptor eventDesc = new CMEventDescriptor(new String(
						"SystemEventCritFormat"), eventList);
				Vector eventDescList = new Vector();
				eventDescList.add(eventDesc);
				st.setListOfEventDesc(eventDescList);
			}
		}

	} // end cmxStatusCritical


	/** 
	 * @return the name of the cluster in which the problem has occurred.
	 */
	public String getClusterName() {
		return clusterName;
	}

	/**
	 * @return Returns the nodeName.
	 */
	public String getNodeName() {
		return nodeName;
	}

	/**
	 * @return Returns the formatOfToolTipText.
	 */
	public String getFormatOfToolTipText() {
		return formatOfToolTipText;
	}

	
	/**
	 * @return Returns the name of the form labels file required
	 */
	public String getResourceBundleName() {
		return resourceBundleName;
	}


	/**
	 * @return Returns the parameters to be displayed in the tool tip text
	 */
	public Vector getListOfParamtersForToolTip() {
		Vector tempVector = new Vector();
		// The copy stops at the first null slot, so arguments after a gap are dropped; after
		// toolTipText only slot 0 is ever filled, which yields a one-element vector.
		for (int i = 0; ((i < sizeOfList) && 
		(listOfParametersForToolTip[i] != null)); ++i) {
			tempVector.addElement(listOfParametersForToolTip[i]);
		} // end for
		return tempVector;
	} // end getListOfParamtersForToolTip

	/**
     * Redefined the default behavior of equals.
     *
     * @param eql - EnvProblem object to compare with 
     * @return true if they are equal, false otherwise
     */

    public boolean equals(Object eql) {
    	if (!(eql instanceof EnvProblem)) {
    		// Any object that is not an EnvProblem, null included, is unequal; otherwise two
    		// problems match on cluster name, node name and integer state only, so timestamps are
    		// ignored.
    		return false;
    	}
		EnvProblem tmpEql= (EnvProblem) eql;
		// The other object's cluster and node names are dereferenced first, so a problem built
		// from a request with a null cluster or node name throws here when it is the argument.
		if ((tmpEql.getClusterName().equals(clusterName)) &&
			(tmpEql.getNodeName().equals(nodeName)) &&
			(tmpEql.getIntState() == intState)) {
		return true;
		} else {
			return false;
		}
	} // end equals

	
    /**
     * This method makes a copy of the current EnvProblem object 
     * @return the copy of the EnvProblem object
     */ 
    //It overrides the default behavior of clone().
	public Object clone() {
		return super.clone();
	} // end clone

	
	// private method to map internal representation to external representation
	private String intToExtProbString(int Mstate) {
		if (Mstate == DeviceStatusType.NORMAL.getStatusNumValue()) {
			// if ok
			return new String(formLabels.getString("OK"));
		} else if (Mstate == DeviceStatusType.MINOR.getStatusNumValue()) {

			// if Minor

			return new String(formLabels.getString("ToMinor"));
		} else if (Mstate == DeviceStatusType.MAJOR.getStatusNumValue()) {

			// if MAJOR
			return new String(formLabels.getString("ToMajor"));
		} else if (Mstate == DeviceStatusType.UNKNOWN.getStatusNumValue()) { // if
																			 // unknown
			return new String(formLabels.getString("ToUnknown"));
		} else {
			// Unexpected states are logged and then shown as unknown rather than throwing.
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmEnvCMX"), 0,
					"EnvProblem.intToExtProbString: Unexpected status returned");
			return new String(formLabels.getString("ToUnknown"));
		}
	}
}
