/*
 * Builds localized text describing a CPU problem on a node of a cluster, using MessageFormat
 * patterns looked up by key in the CpucmxLabels resource bundle loaded for the request's locale.
 * The instance methods toolTipText, dataViewerString and dialogBoxString pick a pattern key from
 * the inherited intState: MAJOR or MINOR take one set of keys, and every other state takes
 * another. Each of them fills one shared messageArguments array that is never cleared between
 * calls. dialogBoxString also sets the inherited event label and event parameters. The static
 * cmxStatusUnknown and cmxStatusCritical fill a CmxStatus with tooltip, dialog, data-viewer and
 * event data, and flag a status change only when the previous status is absent or different.
 */
package com.hp.clustermonitor.cmx.cpucmx;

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

public class CpuProblem extends CmxProblem implements Serializable, Cloneable
{

/**
 * One formatter serves every instance method; each call sets the locale and applies its pattern
 * before formatting.
 */
MessageFormat formatter = new MessageFormat("");
/**
 * Seven slots shared by all formatting calls. A pattern that reads a slot the current call did not
 * set sees the value an earlier call left there, or null.
 */
Object[] messageArguments = {null, null, null, null, null, null, null};
Locale currentLocale = Locale.getDefault();
ResourceBundle formLabels = null;
private String formatOfToolTipText  = null;
/**
 * Mirrors the tooltip arguments. getListOfParamtersForToolTip returns only its leading run of
 * non-null entries.
 */
private Object[] listOfParametersForToolTip = {null, null, null, null, null, null, null};
private String resourceBundleName = new String("com.hp.clustermonitor.cmx.cpucmx.CpucmxLabels");
/**
 * Upper bound for the copy loop in getListOfParamtersForToolTip. It matches the seven-slot
 * parameter array.
 */
private int sizeOfList = 7;
private String clusterName;
private String nodeName;
/**
 * CPU index held as text, for example index 3 becomes "3". It is empty in the whole-CMX
 * constructor and takes part in equals.
 */
private String cpuNum;

/**
 * Problem for a single CPU. The status st becomes the inherited state, and the bundle is loaded
 * once here. ResourceBundle.getBundle throws MissingResourceException if no bundle matches the
 * name and locale.
 */
public CpuProblem(CpuData cData, CpuElem elem, int st, CmxRequest req)
{
    this.cmxName = "CPU Resource";
    this.timeStamp = cData.getDate();
    this.clusterName = req.getClusterName();
    this.nodeName = req.getNodeName();
    this.currentLocale = req.getLocale();
    this.cpuNum = new String (String.valueOf(elem.getCpuIndex()));
    formLabels = ResourceBundle.getBundle(resourceBundleName.toString(), currentLocale);
    formatOfToolTipText = null;
    super.setIntStatus(st);
}

/**
 * Problem for the CPU CMX as a whole rather than one CPU. cpuNum is therefore an empty string, and
 * formatted texts carry a blank in the CPU slot.
 */
public CpuProblem(CpuData cData, int st, CmxRequest req)
{
    this.cmxName = "CPU CMX";
    this.timeStamp = cData.getDate();
    this.clusterName = req.getClusterName();
    this.nodeName = req.getNodeName();
    this.cpuNum = new String();
    this.currentLocale = req.getLocale();
    formLabels = ResourceBundle.getBundle(resourceBundleName.toString(), currentLocale);
    formatOfToolTipText = null;
    super.setIntStatus(st);
}

/**
 * Chooses one of six pattern keys. For MAJOR or MINOR it picks a ToolTipFormat1 variant, adding
 * WithProblems when noOfProblems is non-zero and WithMajor for MAJOR. Any other state uses
 * ToolTipFormat2 or ToolTipFormat2WithProblems. For example, MINOR with 3 problems selects
 * ToolTipFormat1WithProblems with arguments {time, cpuNum, "3"}. The chosen key is kept in
 * formatOfToolTipText.
 */
public String toolTipText(int noOfProblems)
{
    final String tag1 = new String("ToolTipFormat1");
    final String tag1WithProbs = new String("ToolTipFormat1WithProblems");
    final String tag1WithMajor = new String("ToolTipFormat1WithMajor");
    final String tag1WithProbsWithMajor = new String("ToolTipFormat1WithProblemsWithMajor");
    final String tag2 = new String("ToolTipFormat2");
    final String tag2WithProblems = new String("ToolTipFormat2WithProblems");
    String formType = null;

    if ((intState == DeviceStatusType.MAJOR.getStatusNumValue()) ||
         (intState == DeviceStatusType.MINOR.getStatusNumValue()))
    {
        this.messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
        // Here the parameter list receives timeStamp.getTime(), whereas the other branch stores
        // the formatted time text.
        listOfParametersForToolTip[0] = this.timeStamp.getTime();
        this.messageArguments[1] = this.cpuNum;
        listOfParametersForToolTip[1] = this.cpuNum;
        // With zero problems, slot 2 of both arrays keeps whatever an earlier call put there; the
        // selected patterns are the ones without WithProblems.
        if( noOfProblems != 0 )
        {
            if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
            {
                formType = new String(tag1WithProbsWithMajor);
            }
            else
            {
                formType = new String(tag1WithProbs);
            }
	    // The count is passed as a plain string, so MessageFormat applies no locale number
	    // grouping to it, for example 1000 stays "1000".
	    this.messageArguments[2] = Integer.toString(noOfProblems);
            listOfParametersForToolTip[2] = Integer.toString(noOfProblems);
        }
        else
        {
            if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
            {
                formType = new String(tag1WithMajor);
            }
            else
            {
                formType = new String(tag1);
            }
        }
        // The locale must be set before applyPattern, because MessageFormat builds its
        // locale-dependent subformats when the pattern is applied.
        formatter.setLocale(currentLocale);
        // getString throws MissingResourceException if the bundle lacks the key.
        formatter.applyPattern(formLabels.getString(formType.toString()));
        StringBuffer sb = new StringBuffer(formatter.format(messageArguments));
        formatOfToolTipText = new String(formType);
        return (new String(sb));
    }
    else
    {

        this.messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
        listOfParametersForToolTip[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
        this.messageArguments[1] = this.cpuNum;
        listOfParametersForToolTip[1] = this.cpuNum;
        formatter.setLocale(currentLocale);
        if( noOfProblems != 0 )
        {
	    formType = new String(tag2WithProblems);
	    this.messageArguments[2] = Integer.toString(noOfProblems);
            listOfParametersForToolTip[2] = Integer.toString(noOfProblems);
        }
        else
        {
	    formType = new String(tag2);
        }
        formatter.applyPattern(formLabels.getString(formType.toString()));
        StringBuffer sb = new StringBuffer(formatter.format(messageArguments));
        formatOfToolTipText = new String(formType);
        return (new String(sb));
    }
}

/**
 * For MAJOR or MINOR, formats DataViewerFormat1 with {time, cpu, status label, cpu, status label}.
 * Otherwise it formats DataViewerFormat2 with {time, cpu, cluster}, and slots 3 and 4 keep any
 * values from earlier calls. Unlike the tooltip, the time here is formatted with the request
 * locale.
 */
public String dataViewerString()
{
    final String tag1 = new String("DataViewerFormat1");
    final String tag2 = new String("DataViewerFormat2");
    String formType = null;


    if ((intState == DeviceStatusType.MAJOR.getStatusNumValue()) ||
         (intState == DeviceStatusType.MINOR.getStatusNumValue()))
    {
        formType = tag1;
        this.messageArguments[0] = (ClusterCmx.getCurrentTimeDate(this.timeStamp,currentLocale));
        this.messageArguments[1] = this.cpuNum;
        // intToExtProbString turns the numeric state into a localized label such as Minor or
        // Major.
        this.messageArguments[2] = intToExtProbString(this.intState);
        this.messageArguments[3] = this.cpuNum;
        this.messageArguments[4] = intToExtProbString(this.intState);
        formatter.setLocale(currentLocale);
    }
    else
    {
        formType = tag2;
        this.messageArguments[0] = (ClusterCmx.getCurrentTimeDate(this.timeStamp,currentLocale));
        this.messageArguments[1] = this.cpuNum;
        this.messageArguments[2] = this.clusterName;
        formatter.setLocale(currentLocale);
    }
    formatter.applyPattern(formLabels.getString(formType));
    String sb = new String(formatter.format(messageArguments));
    return sb;
}

/**
 * Formats the dialog text and, as a side effect, sets the inherited event label: CPUEventFormat2
 * for MAJOR, CPUEventFormat1 for MINOR, CPUEventFormat3 otherwise. It also sets the event
 * parameters {cpu, node, cluster}. Those event fields change only when this method runs.
 */
public String dialogBoxString()
{

    final String tag1 = new String("DialogBoxFormat1");
    final String tag2 = new String("DialogBoxFormat2");
    String formType = null;
    String sb;

    if ((intState == DeviceStatusType.MAJOR.getStatusNumValue()) ||
         (intState == DeviceStatusType.MINOR.getStatusNumValue()))
    {
        formType = tag1;
        this.messageArguments[0] = ClusterCmx.getCurrentTimeDate(this.timeStamp);
        this.messageArguments[1] = this.cpuNum;
        this.messageArguments[2] = this.nodeName;
        this.messageArguments[3] = this.clusterName;
        this.messageArguments[4] = intToExtProbString(this.intState);
        // The dialog text is formatted with the JVM default locale, while the pattern itself comes
        // from the bundle for the request locale.
        formatter.setLocale(Locale.getDefault());
        formatter.applyPattern(formLabels.getString(formType));
        sb = new String(formatter.format(messageArguments));
        if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
        {
            eventDescriptorLabel = new String("CPUEventFormat2");
        }
        else
        {
            eventDescriptorLabel = new String("CPUEventFormat1");
        }
        // Both branches store the same three event parameters; only the label differs.
        listOfParametersForEvent[0] = this.cpuNum;
        listOfParametersForEvent[1] = this.nodeName;
        listOfParametersForEvent[2] = this.clusterName;
    }
    else
    {
        formType = tag2;
        this.messageArguments[0] = ClusterCmx.getCurrentTimeDate(this.timeStamp);
        this.messageArguments[1] = this.cpuNum;
        this.messageArguments[2] = this.nodeName;
        this.messageArguments[3] = this.clusterName;
        formatter.setLocale(Locale.getDefault());
        formatter.applyPattern(formLabels.getString(formType));
        sb = new String(formatter.format(messageArguments));
        eventDescriptorLabel = new String("CPUEventFormat3");
        listOfParametersForEvent[0] = this.cpuNum;
        listOfParametersForEvent[1] = this.nodeName;
        listOfParametersForEvent[2] = this.clusterName;

    }
    return sb;
}

/**
 * Fills st for an UNKNOWN state using only prob's timestamp, node and cluster. It works with its
 * own formatter, argument array and a bundle for guiLocale, so it leaves prob's shared arrays
 * untouched. It produces a tooltip from StatUnkFormat1 {time}, a dialog line from StatUnkFormat2
 * {time, node, cluster} and a data-viewer line from StatUnkFormat3 {time, cluster}.
 */
public static void cmxStatusUnknown(CmxStatus st, CmxStatus oldSt,
                                CpuProblem prob ,Locale guiLocale)
    {
    String tempToolTip = null;
    String tempDlgStr = null;
    String tempDataViewerStr = null;
    Vector tempDlgStrVec = new Vector();
    Vector newProbVec = new Vector();
    CMEventDescriptor eventDesc;
    Vector eventList;
    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {null, null, null, null, null, null, null};
    Locale currentLocale = guiLocale;
    ResourceBundle formLabels = ResourceBundle.getBundle(
		"com.hp.clustermonitor.cmx.cpucmx.CpucmxLabels",currentLocale);
    messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("StatUnkFormat1"));
    // Along with the formatted text, st keeps the raw pattern, its single time argument and the
    // bundle name.
    st.setFormatOfToolTipText(new String(formLabels.getString("StatUnkFormat1")));
    st.addListOfParametersForToolTip(messageArguments[0].toString());
    st.setResourceBundleName("com.hp.clustermonitor.cmx.cpucmx.CpucmxLabels");
    tempToolTip = new String(formatter.format(messageArguments));

/* Alarm Reporting (Dialog Boxes - Most recent) */
    messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
    messageArguments[1] = prob.getNodeName();
    messageArguments[2] = prob.getClusterName();
    // As in dialogBoxString, the dialog line uses the default locale and not guiLocale.
    formatter.setLocale(Locale.getDefault());
    formatter.applyPattern(formLabels.getString("StatUnkFormat2"));
    tempDlgStr = new String(formatter.format(messageArguments));
    tempDlgStrVec.addElement(tempDlgStr);
    newProbVec.addElement(tempDlgStr);

/* Data Viewer */
    messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
    messageArguments[1] = prob.getClusterName();
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("StatUnkFormat3"));
    tempDataViewerStr = new String(formatter.format(messageArguments));

/* Event Descriptor */
    st.setToolTipText(tempToolTip);
    st.addDataViewerDesc(tempDataViewerStr);
    st.setProblemVector(tempDlgStrVec);
    // A previous status that is missing, or is anything but UNKNOWN, counts as a transition:
    // statusChanged is set and the dialog line is reported as new. When the previous status is
    // already UNKNOWN, the new-problem list is empty and statusChanged is not touched. Every path
    // attaches one CPUEventUnkFormat descriptor with {node, cluster}.
    if(oldSt == null)
    {
        st.setStatusChanged(true);
        st.setNewProblemVector(newProbVec);
        eventList = new Vector();
        eventList.add(prob.getNodeName());
        eventList.add(prob.getClusterName());
        eventDesc = new CMEventDescriptor(new String("CPUEventUnkFormat"),
                                                                eventList);
        Vector eventDescList = new Vector();
        eventDescList.add(eventDesc);
        st.setListOfEventDesc(eventDescList);
    }
    else
    {
        /* old status is not null */
        if(oldSt.getStatus() != DeviceStatusType.UNKNOWN.getStatusNumValue())
        {
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
            eventList = new Vector();
            eventList.add(prob.getNodeName());
            eventList.add(prob.getClusterName());
            eventDesc = new CMEventDescriptor(new String("CPUEventUnkFormat"),
                                                                eventList);
            Vector eventDescList = new Vector();
            eventDescList.add(eventDesc);
            st.setListOfEventDesc(eventDescList);
        }
        else
        { 
            /* old status is unknown */
            st.setNewProblemVector(new Vector());
            eventList = new Vector();
            eventList.add(prob.getNodeName());
            eventList.add(prob.getClusterName());
            eventDesc = new CMEventDescriptor(new String("CPUEventUnkFormat"),
                                                                eventList);
            Vector eventDescList = new Vector();
            eventDescList.add(eventDesc);
            st.setListOfEventDesc(eventDescList);
        }
    }
}

/**
 * Same steps as cmxStatusUnknown, but with the StatCritFormat1 to StatCritFormat3 patterns and the
 * CPUEventCritFormat event. Here a previous CRITICAL status is the one that counts as no change.
 */
public static void cmxStatusCritical(CmxStatus st, CmxStatus oldSt, CpuProblem prob,Locale guiLocale)
{
    String tempToolTip = null;
    String tempDlgStr = null;
    String tempDataViewerStr = null;
    Vector tempDlgStrVec = new Vector();
    Vector newProbVec = new Vector();
    CMEventDescriptor eventDesc;
    Vector eventList;
    MessageFormat formatter = new MessageFormat("");
    Object[] messageArguments = {null, null, null, null, null, null, null};
    Locale currentLocale = guiLocale;
    ResourceBundle formLabels = ResourceBundle.
				    getBundle(
			"com.hp.clustermonitor.cmx.cpucmx.CpucmxLabels",currentLocale);
    messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("StatCritFormat1"));
    tempToolTip = new String(formatter.format(messageArguments));
    st.setFormatOfToolTipText(new String(formLabels.getString("StatCritFormat1")));
    st.addListOfParametersForToolTip(messageArguments[0].toString());
    st.setResourceBundleName("com.hp.clustermonitor.cmx.cpucmx.CpucmxLabels");

/* Alarm Reporting (Dialog Boxes - Most recent) */
    messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
    messageArguments[1] = prob.getNodeName();
    messageArguments[2] = prob.getClusterName();
    formatter.setLocale(Locale.getDefault());
    formatter.applyPattern(formLabels.getString("StatCritFormat2"));
    tempDlgStr = new String(formatter.format(messageArguments));
    tempDlgStrVec.addElement(tempDlgStr);
    newProbVec.addElement(tempDlgStr);
/* Data Viewer */
    messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
    messageArguments[1] = prob.getClusterName();
    formatter.setLocale(currentLocale);
    formatter.applyPattern(formLabels.getString("StatCritFormat3"));
    tempDataViewerStr = new String(formatter.format(messageArguments));

/* Event Descriptor */
    st.setToolTipText(tempToolTip);
    st.addDataViewerDesc(tempDataViewerStr);
    st.setProblemVector(tempDlgStrVec);
    if(oldSt == null)
    {
        st.setStatusChanged(true);
        st.setNewProblemVector(newProbVec);
        eventList = new Vector();
        eventList.add(prob.getNodeName());
        eventList.add(prob.getClusterName());
        eventDesc = new CMEventDescriptor(new String("CPUEventCritFormat"),
                                                                eventList);
        Vector eventDescList = new Vector();
        eventDescList.add(eventDesc);
        st.setListOfEventDesc(eventDescList);
    }
    else
    {
        /* old status is not null */
        if(oldSt.getStatus() != DeviceStatusType.CRITICAL.getStatusNumValue())
        {
            st.setStatusChanged(true);
            st.setNewProblemVector(newProbVec);
            eventList = new Vector();
            eventList.add(prob.getNodeName());
            eventList.add(prob.getClusterName());
            eventDesc = new CMEventDescriptor(new String("CPUEventCritFormat"),
                                                                eventList);
            Vector eventDescList = new Vector();
            eventDescList.add(eventDesc);
            st.setListOfEventDesc(eventDescList);
        }
        else
        { 
            /* old status is critical */
            st.setNewProblemVector(new Vector());
            eventList = new Vector();
            eventList.add(prob.getNodeName());
            eventList.add(prob.getClusterName());
            eventDesc = new CMEventDescriptor(new String("CPUEventCritFormat"),
                                                                eventList);
            Vector eventDescList = new Vector();
            eventDescList.add(eventDesc);
            st.setListOfEventDesc(eventDescList);
        }
    }
}

public String getClusterName()
    {
	 return(this.clusterName);
    }
public String getNodeName()
    {
	 return(this.nodeName);
    }
public String getCpuNum()
    {
	 return(this.cpuNum);
    }
public String getFormatOfToolTipText()
    {
	 return(this.formatOfToolTipText);
    }
public String getResourceBundleName()
    {
	 return(this.resourceBundleName);
    }

/**
 * Copies the tooltip parameters in order and stops at the first null or after sizeOfList entries.
 * For example, {t, "2", null, "5", ...} gives [t, "2"]. The list is empty until toolTipText has
 * run, and it reflects the most recent call.
 */
public Vector getListOfParamtersForToolTip()
    {
	Vector tempVector = new Vector();
	for(int i = 0 ; (i < sizeOfList) &&
			 (listOfParametersForToolTip[i] != null) ; i++)
	{
	    tempVector.addElement(listOfParametersForToolTip[i]);
	}
	return(tempVector);
    }
/**
 * Two problems are equal when cluster, node, CPU text and numeric state all match; timestamp and
 * CMX name do not count. The other object's getters are dereferenced, so a null cluster, node or
 * cpuNum there raises NullPointerException.
 */
public boolean equals(Object eql)
{

	if(!(eql instanceof CpuProblem))
	{
		return(false);
	}
	CpuProblem tmpEql = (CpuProblem)eql;
	if(tmpEql.getClusterName().equals(this.clusterName) &&
	    tmpEql.getNodeName().equals(this.nodeName) &&
	    tmpEql.getCpuNum().equals(this.cpuNum) &&
	    tmpEql.getIntState() == this.intState)
	{
		return(true);
	}
	else
	{
		return(false);
	}
}

/**
 * Hands the copy entirely to the superclass clone, with no adjustment of this class's arrays or
 * formatter.
 */
public Object clone()
{
    return super.clone();
}

/**
 * Maps the NORMAL, MINOR, MAJOR and UNKNOWN status numbers to the bundle labels OK, Minor, Major
 * and Unknown. Any other value is logged to the CmCpuCMX debug subsystem and shown as Unknown.
 */
private String intToExtProbString(int Mstate)
{
   String retString;
   if (Mstate == DeviceStatusType.NORMAL.getStatusNumValue())
   {
      retString = new String(formLabels.getString("OK"));
   }
   else if(Mstate == DeviceStatusType.MINOR.getStatusNumValue())
   {
      retString = new String(formLabels.getString("Minor"));
   }
   else if (Mstate == DeviceStatusType.MAJOR.getStatusNumValue())
   {
      retString = new String(formLabels.getString("Major"));
   }
   else if (Mstate == DeviceStatusType.UNKNOWN.getStatusNumValue())
   {
      retString = new String(formLabels.getString("Unknown"));
   }
   else
   {
      DebugOutput.log(DebugOutput.getDebugSubsystem("CmCpuCMX"),
                0,"CpuProblem.intToExtProbString: Unexpected status returned");
      retString = new String(formLabels.getString("Unknown"));
   }

   return retString;
}

}
