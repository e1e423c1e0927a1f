/*
 * Builds localized status text for a cluster-level problem from the MscscmxLabels resource bundle:
 * tooltip, data viewer and dialog box strings, plus the event label and parameters pushed into the
 * CmxProblem superclass. The constructor captures the timestamp, cluster name and locale from the
 * data and request and loads the bundle once. The instance text methods then share one
 * MessageFormat and one argument array, and each call overwrites the slots it uses. Two static
 * helpers, cmxStatusUnknown and cmxStatusCritical, instead fill a CmxStatus directly with the
 * three texts, a problem vector and one event descriptor, and use the previous status to decide
 * whether the change counts as new.
 */
package com.hp.clustermonitor.cmx.mscscmx;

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

public class MscsProblem extends CmxProblem implements Serializable, Cloneable
{
    /**
     * Reused by every instance text method; each call sets locale and pattern again before
     * formatting, so no method depends on the pattern a previous call left behind.
     */
    MessageFormat            formatter         = new MessageFormat("");
    /**
     * Shared argument slots for the patterns: methods overwrite slots 0 to 2 and slot 3 is never
     * assigned here, so a pattern that refers to {3} formats it as null.
     */
    Object[]                 messageArguments  = {null, null, null, null};
    Locale                   currentLocale     = Locale.getDefault();
    ResourceBundle           formLabels        = null;
    private String           clusterName;

    /**
     * Holds the bundle key, not the pattern text, last chosen by toolTipText; it stays null until
     * that method runs.
     */
    private String           formatOfToolTipText = null;
   
    /**
     * Only slot 0 is ever filled, by toolTipText, so getListOfParamtersForToolTip, which stops at
     * the first null, returns at most one value.
     */
    private Object[]         listOfParametersForToolTip = {null, null, null, null};
                             
    private String           resourceBundleName = new String( 
        	                                "com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");
                             
    /**
     * Loop bound for getListOfParamtersForToolTip; it equals the length of
     * listOfParametersForToolTip.
     */
    private int              sizeOfList         = 4;
    
    static final long serialVersionUID = -5152912332161717620L;

    /**
     * The bundle is looked up in the request locale here, so a missing bundle throws
     * MissingResourceException at construction rather than when text is first built.
     */
    public MscsProblem(MscsData data, CmxStatus st, CmxRequest req)
    {
    	  cmxName           = "MSCS Resource";
        timeStamp         = data.getDate();
        clusterName       = req.getClusterName();
        currentLocale     = req.getLocale();

        formLabels        = ResourceBundle.getBundle(
                               resourceBundleName.toString(),currentLocale);
        formatOfToolTipText     = null;
        super.setStatus(st);
    }

    /**
     * Picks a pattern key from intState: NORMAL, MINOR and MAJOR each have their own key, and
     * every other value, CRITICAL included, uses ToolTipFormatUnknown. Only argument 0, the
     * formatted timestamp, is set here, so slots 1 and 2 keep whatever an earlier dataViewerString
     * or dialogBoxString call stored.
     */
    @Override
	public String toolTipText(int noOfProblems)
    {
        String formType = null;

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
        // Records the raw timestamp value as the single tooltip parameter that
        // getListOfParamtersForToolTip exposes.
        listOfParametersForToolTip[0] = timeStamp.getTime();

        if (intState == DeviceStatusType.NORMAL.getStatusNumValue())
            formType = new String("ToolTipFormatOK");
        else if (intState == DeviceStatusType.MINOR.getStatusNumValue())
            formType = new String("ToolTipFormatMinor");
        else if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
            formType = new String("ToolTipFormatMajor");
        else 
            formType = new String("ToolTipFormatUnknown");

        formatter.setLocale(currentLocale);

        formatter.applyPattern(formLabels.getString(formType.toString()));
        String sb = new String(formatter.format(messageArguments));
        formatOfToolTipText = new String(formType);
        return sb;

    }

    /**
     * MAJOR and MINOR use DataViewerFormat1, and all other states, NORMAL, UNKNOWN and CRITICAL
     * included, use DataViewerFormat2. Both branches fill the same three arguments (timestamp in
     * the request locale, state label, cluster name) and differ only in the pattern key.
     */
    @Override
	public String dataViewerString()

    {
        if (intState == DeviceStatusType.MAJOR.getStatusNumValue()
	    || intState == DeviceStatusType.MINOR.getStatusNumValue())
        {
            messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp, currentLocale);
            messageArguments[1] = intToExtProbString(intState);
            messageArguments[2] = clusterName;

            formatter.setLocale(currentLocale);
            formatter.applyPattern(formLabels.getString("DataViewerFormat1"));
            String sb = new String(formatter.format(messageArguments));
            return sb;
        }
        else
        {
            messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp, currentLocale);
            messageArguments[1] = intToExtProbString(intState);
            messageArguments[2] = clusterName;

            formatter.setLocale(currentLocale);
            formatter.applyPattern(formLabels.getString("DataViewerFormat2"));
            String sb = new String(formatter.format(messageArguments));
            return sb;
        }
    }

    /**
     * The argument order differs from dataViewerString: slot 1 holds the cluster name and slot 2
     * the state label. The text is formatted in the JVM default locale rather than the request
     * locale. As a side effect this sets the superclass event label and stores the cluster name in
     * event parameter 0, so those fields reflect the current state only after this method has run.
     */
    @Override
	public String dialogBoxString()

    {
    	  messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp);
        messageArguments[1] = clusterName;
        messageArguments[2] = intToExtProbString(intState);

        formatter.setLocale(Locale.getDefault());
        formatter.applyPattern(formLabels.getString("DialogBoxFormat"));
        String sb = new String(formatter.format(messageArguments));
        // A state that matches none of the four branches, such as CRITICAL, leaves
        // eventDescriptorLabel at its previous value.
        if (intState == DeviceStatusType.MAJOR.getStatusNumValue())
        {
            super.eventDescriptorLabel    = new String("MSCSEventFormat2");
        } else if (intState == DeviceStatusType.MINOR.getStatusNumValue())
        {
        	super.eventDescriptorLabel    = new String("MSCSEventFormat1");
        } else if (intState == DeviceStatusType.NORMAL.getStatusNumValue())
        {
        	super.eventDescriptorLabel    = new String("MSCSEventFormat3");
        } else if (intState == DeviceStatusType.UNKNOWN.getStatusNumValue())
        {
        	super.eventDescriptorLabel    = new String("MSCSEventFormat4");
        }
        
        super.listOfParametersForEvent[0] = clusterName;
        return sb;
    }

	public String getClusterName()
    {
        return clusterName;
    }
    
    /**
     * Two problems are equal when they share the cluster name and the integer state; timestamp and
     * locale are ignored. The other object's getClusterName must return non-null, because equals
     * is called on that value.
     */
    public boolean equals(Object eql) {
    	if(!(eql instanceof MscsProblem))
        	return false;
    	else {
    		MscsProblem tmpEql = (MscsProblem) eql;
    		if(tmpEql.getClusterName().equals(this.clusterName) && tmpEql.getIntState() == this.intState)
    			return true;
    		else
    			return false;
    	}
    }
    
    public Object clone() {
    	return super.clone();
    }

    /**
     * Fills st with tooltip, dialog and data viewer text for an unknown status of prob's cluster,
     * using the patterns StatUnkFormat1 to StatUnkFormat3 from the bundle in guiLocale. The
     * tooltip format stored on st is the pattern text itself, with the formatted timestamp as its
     * only parameter. A null oldSt, or one whose status is not UNKNOWN, sets statusChanged and
     * puts the dialog string in the new-problem vector. Every path sets a single
     * MSCSEventUnkFormat descriptor that carries the cluster name.
     */
    static public void cmxStatusUnknown(
    		CmxStatus st,
    		CmxStatus oldSt, 
    		MscsProblem prob, 
    		Locale     guiLocale)

    {
        Vector 		      tempDlgStrVec = new Vector();
        Vector 		      newProbVec    = new Vector();
        MessageFormat             formatter     = new MessageFormat("");
        Object[]                  messageArguments = 
                                       {null, null, null, null};
        Locale                    currentLocale = guiLocale;
                                  
        ResourceBundle            formLabels    = 
                                       ResourceBundle.getBundle(
        		                       "com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",
                                           currentLocale);

        /*
         * Tool tip text
         */

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatUnkFormat1"));
        st.setFormatOfToolTipText(
        		new String(formLabels.getString("StatUnkFormat1")));
        st.addListOfParametersForToolTip((messageArguments[0]).toString());
        st.setResourceBundleName(
        		"com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");

        String tempToolTip = new String(formatter.format(messageArguments));

        /*
         * Dialog box text
         */

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getClusterName();

        // The dialog text is formatted in the JVM default locale, not in guiLocale, while the
        // other two texts use guiLocale.
        formatter.setLocale(Locale.getDefault());
        formatter.applyPattern(formLabels.getString("StatUnkFormat2"));
        String tempDlgStr = 
            new String(formatter.format(messageArguments));
        tempDlgStrVec.addElement(tempDlgStr);
        newProbVec.addElement(tempDlgStr);

        /*
         * Data Viewer text
         */

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getClusterName();
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatUnkFormat3"));
        String tempDataViewerStr = 
            new String(formatter.format(messageArguments));
       
        st.setToolTipText(tempToolTip);
        st.addDataViewerDesc(tempDataViewerStr);
        st.setProblemVector(tempDlgStrVec);
        
        if(oldSt == null) {
        	st.setStatusChanged(true);
        	st.setNewProblemVector(newProbVec);
        	Vector eventList = new Vector();
        	eventList.add(prob.getClusterName());
            CMEventDescriptor eventDesc = new CMEventDescriptor(
                                           new String("MSCSEventUnkFormat"),
                                           eventList);
            Vector eventDescList = new Vector();
            eventDescList.add(eventDesc);
            st.setListOfEventDesc(eventDescList); 
        }
        else {
        	if(!(oldSt.getStatus() == (DeviceStatusType.UNKNOWN).getStatusNumValue())) {
        		st.setStatusChanged(true);
        		st.setNewProblemVector(newProbVec);
        		Vector eventList = new Vector();
            	eventList.add(prob.getClusterName());
                CMEventDescriptor eventDesc = new CMEventDescriptor(
                                               new String("MSCSEventUnkFormat"),
                                               eventList);
                Vector eventDescList = new Vector();
                eventDescList.add(eventDesc);
                st.setListOfEventDesc(eventDescList);
        	}
        	else {
        		// Example: if oldSt is UNKNOWN and the status is unknown again, statusChanged is
        		// left untouched and the new-problem vector is empty, so the repeat is not
        		// reported as new; the event descriptor is still set.
        		st.setNewProblemVector(new Vector());
        		Vector eventList = new Vector();
            	eventList.add(prob.getClusterName());
                CMEventDescriptor eventDesc = new CMEventDescriptor(
                                               new String("MSCSEventUnkFormat"),
                                               eventList);
                Vector eventDescList = new Vector();
                eventDescList.add(eventDesc);
                st.setListOfEventDesc(eventDescList);
        	}	
        }
    }
    /**
     * Mirrors cmxStatusUnknown, using the StatCritFormat1 to StatCritFormat3 patterns and the
     * MSCSEventCritFormat event key. The change counts as new unless oldSt exists and its status
     * equals CRITICAL.
     */
    static public void cmxStatusCritical(
    		CmxStatus st,
    		CmxStatus oldSt, 
    		MscsProblem prob, 
    		Locale     guiLocale)

    {
        Vector 		      tempDlgStrVec = new Vector();
        Vector 		      newProbVec    = new Vector();
        MessageFormat             formatter     = new MessageFormat("");
        Object[]                  messageArguments = 
                                       {null, null, null, null};
        Locale                    currentLocale = guiLocale;
                                  
        ResourceBundle            formLabels    = 
                                       ResourceBundle.getBundle(
                                    		   "com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels",
                                           currentLocale);

        /*
         * Tool tip text
         */

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatCritFormat1"));
        st.setFormatOfToolTipText(
        		new String(formLabels.getString("StatCritFormat1")));
        st.addListOfParametersForToolTip((messageArguments[0]).toString());
        st.setResourceBundleName(
        		"com.hp.clustermonitor.cmx.mscscmx.MscscmxLabels");

        String tempToolTip = new String(formatter.format(messageArguments));

        /*
         * Dialog box text
         */

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getClusterName();

        formatter.setLocale(Locale.getDefault());
        formatter.applyPattern(formLabels.getString("StatCritFormat2"));
        String tempDlgStr = 
            new String(formatter.format(messageArguments));
        tempDlgStrVec.addElement(tempDlgStr);
        newProbVec.addElement(tempDlgStr);

        /*
         * Data Viewer text
         */

        messageArguments[0] = ClusterCmx.getCurrentTimeDate(prob.getTimeStamp());
        messageArguments[1] = prob.getClusterName();
        formatter.setLocale(currentLocale);
        formatter.applyPattern(formLabels.getString("StatCritFormat3"));
        String tempDataViewerStr = 
            new String(formatter.format(messageArguments));
       
        st.setToolTipText(tempToolTip);
        st.addDataViewerDesc(tempDataViewerStr);
        st.setProblemVector(tempDlgStrVec);
        
        if(oldSt == null) {
        	st.setStatusChanged(true);
        	st.setNewProblemVector(newProbVec);
        	Vector eventList = new Vector();
        	eventList.add(prob.getClusterName());
            CMEventDescriptor eventDesc = new CMEventDescriptor(
                                           new String("MSCSEventCritFormat"),
                                           eventList);
            Vector eventDescList = new Vector();
            eventDescList.add(eventDesc);
            st.setListOfEventDesc(eventDescList); 
        }
        else {
        	// Example: a previous MAJOR status differs from CRITICAL, so statusChanged is set and
        	// the dialog string becomes the only entry of the new-problem vector.
        	if(!(oldSt.getStatus() == (DeviceStatusType.CRITICAL).getStatusNumValue())) {
        		st.setStatusChanged(true);
        		st.setNewProblemVector(newProbVec);
        		Vector eventList = new Vector();
            	eventList.add(prob.getClusterName());
                CMEventDescriptor eventDesc = new CMEventDescriptor(
                                               new String("MSCSEventCritFormat"),
                                               eventList);
                Vector eventDescList = new Vector();
                eventDescList.add(eventDesc);
                st.setListOfEventDesc(eventDescList);
        	}
        	else {
        		st.setNewProblemVector(new Vector());
        		Vector eventList = new Vector();
            	eventList.add(prob.getClusterName());
                CMEventDescriptor eventDesc = new CMEventDescriptor(
                                               new String("MSCSEventCritFormat"),
                                               eventList);
                Vector eventDescList = new Vector();
                eventDescList.add(eventDesc);
                st.setListOfEventDesc(eventDescList);
        	}
        }
    }

    /**
     * Turns a state number into a localized label through the bundle keys OK, ToMinor, ToMajor and
     * ToUnknown. Any other value, CRITICAL included, is logged to the CmMscsCMX debug subsystem
     * and also returns the ToUnknown label.
     */
    private String intToExtProbString(int Mstate)
    {
        if (Mstate ==
	    DeviceStatusType.NORMAL.getStatusNumValue())

            return new String(formLabels.getString("OK"));

        else if (Mstate ==
	    DeviceStatusType.MINOR.getStatusNumValue())

            return new String(formLabels.getString("ToMinor"));

        else if (Mstate ==
	    DeviceStatusType.MAJOR.getStatusNumValue())

            return new String(formLabels.getString("ToMajor"));
        else if(Mstate ==
	    DeviceStatusType.UNKNOWN.getStatusNumValue())
	    
            return new String(formLabels.getString("ToUnknown"));
        else

	{ 
            DebugOutput.log(
                DebugOutput.getDebugSubsystem("CmMscsCMX"), 
                0,
                "MscsProblem.intToExtProbString: " +
                "Unexpected status returned");
            return new String(formLabels.getString("ToUnknown"));
        }
    }
    
    public String getFormatOfToolTipText () {
    	return formatOfToolTipText;
    }
     
    public String getResourceBundleName() {
    	return resourceBundleName;
    }
    
    /**
     * Copies the leading non-null tooltip parameters into a new Vector and stops at the first
     * null. Before toolTipText has run the result is empty; after it runs the result holds one
     * element.
     */
    public Vector getListOfParamtersForToolTip() {
    	Vector tempVector = new Vector();
    	for(int i = 0; i < sizeOfList ; i++){
    		if(listOfParametersForToolTip[i] != null)
    			tempVector.addElement(listOfParametersForToolTip[i]);
    		else
    			break;
    	}
    	return tempVector;
    }
}
