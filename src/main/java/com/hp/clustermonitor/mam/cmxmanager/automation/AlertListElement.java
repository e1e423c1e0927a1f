/*
 * Represents one alert entry for a CMX on a cluster, and optionally a node, carrying its status,
 * timestamps, problem vectors and the data needed to build a locale-specific tooltip. Instances
 * are built from a CmxResponse or from explicit fields. They are identified by cluster, node and
 * CMX name regardless of case, and they are ranked against one another through the status
 * comparison methods. For display, the stored data is packed back into a new CmxResponse wrapped
 * in a CmxToUIStatus, either with the stored tooltip or with one formatted from a resource bundle
 * pattern, and getAlertBoxText turns the first new problem into a single line with a rewritten
 * date.
 */
package com.hp.clustermonitor.mam.cmxmanager.automation;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.CmxResponse;
import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.text.MessageFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class AlertListElement implements Cloneable{

        private String cmxName;
        private String scopeId;
        private String clusterName;
        private String nodeName;
	private String toolTipText;
        private int	status;
        /**
         * Timestamp that higherInList uses to break ties between equal statuses; dateLastChanged
         * is stored separately and only passed on.
         */
        private GregorianCalendar dateStamp;
        private boolean visited;
        /**
         * Display label, built by the constructors as "cmxName- clusterName", with ": nodeName"
         * added when a node is present.
         */
        private String itemText;
	/**
	 * Problem vectors taken from the CmxResponse; getAlertBoxText reads the first element of
	 * newProblems as a String.
	 */
	private Vector ProblemShot;
   	private Vector newProblems;
	private int nodeStatus;
	private int clusterStatus;
        /**
         * Resource key for the tooltip pattern in the bundle named by resourceBundleName; when
         * either of the two is null, the plain toolTipText is used instead.
         */
        private String formatOfToolTipText;
        /**
         * Arguments for that pattern: element 0 must be a Date, later elements go to MessageFormat
         * unchanged, and only the first seven are used.
         */
        private Vector listOfParametersForToolTip;
        private String resourceBundleName;
	private GregorianCalendar dateLastChanged;


        /**
         * Builds an entry from explicit values with the tooltip format data set to null, so
         * localized output falls back to toolTipText. E.g. cmxName "Cmx1", clusterName "C1" and
         * nodeName "N1" give itemText "Cmx1- C1: N1", or "Cmx1- C1" without a node.
         */
        public AlertListElement(String cmxName, String scopeID, String clusterName,
                                 String nodeName, String toolTipText, int status,
				GregorianCalendar dateStamp, int clusterStatus, int nodeStatus)
        {
                this.cmxName=cmxName;
                this.scopeId=scopeID;
                this.clusterName=clusterName;
                this.nodeName=nodeName;
                this.toolTipText=toolTipText;
                this.status=status;
                this.dateStamp=dateStamp;
		this.nodeStatus=nodeStatus;

                visited=false;
                itemText=cmxName+"- "+clusterName;
                if(nodeName!=null)
                {
                        itemText=itemText+": "+nodeName;
                }

                formatOfToolTipText = null;
                listOfParametersForToolTip = null;
                resourceBundleName = null;

        }


        public AlertListElement(CmxResponse resp, int clusterStatusR, int nodeStatusR)
        {
                this.cmxName= resp.getCmxName();
                this.scopeId = resp.getScopeId();
                this.clusterName= resp.getClusterName();
                this.nodeName=resp.getNodeName();
                this.toolTipText=resp.getToolTipText();
                this.status=resp.getStatus();
                this.dateStamp=resp.getDate();

                visited=false;
		this.dateLastChanged = resp.getLastStatusChanged();

                itemText=cmxName+"- "+clusterName;
                if(nodeName!=null)
                {
                        itemText=itemText+": "+nodeName;
                }

                this.ProblemShot = resp.getProblemSnapShotVec();
                this.newProblems = resp.getNewProblemsVec();

	    	this.clusterStatus = clusterStatusR;
	    	this.nodeStatus = nodeStatusR;

	    	this.formatOfToolTipText = resp.getFormatStringForToolTip();
	    	this.listOfParametersForToolTip = resp.getListOfParametersForToolTip();
	    	this.resourceBundleName = resp.getResourceBundleName();
        }




        /**
         * Copies identity, status, dates, label, visited flag and tooltip format data from elm;
         * object fields such as the calendars and the parameter vector end up shared with elm
         * rather than duplicated.
         */
        public AlertListElement(AlertListElement elm)
        {
	   this.cmxName = elm.cmxName;
	   this.scopeId = elm.scopeId;
	   this.clusterName = elm.clusterName;
	   this.nodeName = elm.nodeName;
	   this.toolTipText = elm.toolTipText;
	   this.status = elm.status;
	   this.dateStamp = elm.dateStamp;
	   this.itemText = elm.itemText;
	   this.visited = elm.visited;
	   this.dateLastChanged = elm.dateLastChanged;
	   this.nodeStatus = 0;
	   this.clusterStatus = 0;

	   this.formatOfToolTipText = elm.getformatStringForToolTip();
	   this.listOfParametersForToolTip = elm.getListOfParametersForToolTip();
	   this.resourceBundleName = elm.getResourceBundleName();
        }

	/**
	 * Shallow copy via Object.clone: every field, including the vectors and calendars, refers to
	 * the same objects as in the original.
	 */
	public Object clone()
	{
		Object o = null;
		try{
			o = super.clone();
		} catch(CloneNotSupportedException e){
			e.printStackTrace();
		}

		return o;
	}

        /**
         * Two entries match when their cluster, node and CMX names are equal ignoring case, with
         * two nulls counting as equal; status, scope and dates play no part, so entries for the
         * same target in different states are equal.
         */
        public boolean equals(Object elt)
        {
                if ( elt == null ) {
                        return false;
                }
                if ( !(elt instanceof AlertListElement) ) {
                        return false;
                }
                AlertListElement temp = (AlertListElement) elt;

                if(areStringsEqual(this.clusterName, temp.clusterName)
                   && areStringsEqual(this.nodeName, temp.nodeName)
                   && areStringsEqual(this.cmxName, temp.cmxName))
                {
                        return true;
                }
                return false;
        }

        /**
         * Null-aware comparison: null matches only null, and non-null strings are compared
         * ignoring case.
         */
        private boolean areStringsEqual(String str1, String str2)
        {
                if(str1 == null)
                {
                        if(str2 == null)
                                return true;
                        return false;
                }
                if( str2 == null)
                        return false;

                str1.trim();
                str2.trim();

                return (str1.equalsIgnoreCase(str2));

        }

        public String toString()
        {
                String result= " status = "+status+" toolTipText = "+toolTipText+"cmxName = "+cmxName+" clusterName = "+clusterName+" nodeName = "+nodeName;

                return result;
        }

        public String getClusterName()
        {
                return clusterName;
        }

        public String getNodeName()
        {
                return nodeName;
        }

        public String getCmxName()
        {
                return cmxName;
        }

        public String getScopeId()
        {
                return scopeId;
        }

        public String getToolTipText()
        {
                return toolTipText;
        }


        public String getformatStringForToolTip()
        {
           return formatOfToolTipText;
        }
        public Vector getListOfParametersForToolTip()
        {
           return listOfParametersForToolTip;
        }
        public String getResourceBundleName()
        {
           return resourceBundleName;
        }

	/**
	 * Returns null when there are no new problems; otherwise it joins the lines of the first
	 * problem with single spaces, so empty lines drop out and a trailing space remains.
	 */
	public String getAlertBoxText()
	{
		if(this.newProblems.size() == 0)
		{
			return null;
		}

		String text = (String)this.newProblems.elementAt(0);



		//Convert to single line.
 		String joined="";
        	StringTokenizer sToken = new StringTokenizer(text, "\n");
                while( sToken.hasMoreTokens() )
                {
                        joined = joined + sToken.nextToken() + " ";
                }

		//Convert the timestamp to the correct format.
		int iSlash = joined.indexOf("/");
		// Requires two characters before the slash and at least four from the slash to the end, so
		// every substring below stays in range.
		if(1 < iSlash && iSlash + 4 <= joined.length())
		{
                        int iDate = iSlash -2;
			String sMonNum = joined.substring(iDate, iSlash);
                        String sDay = joined.substring(iSlash+1, iSlash+3);
                        if(null != sMonNum)
                        {
                            	String[] sMonsN = {"01","02","03","04","05","06","07","08","09","10","11","12"};
                                String[] sMonsA = {"-Jan-","-Feb-","-Mar-","-Apr-","-May-","-Jun-","-Jul-","-Aug-","-Sep-","-Oct-","-Nov-","-Dec-"};
                                int iMon = 0;
                                while(iMon < 12)
                                {
					if(sMonsN[iMon].equals(sMonNum))
                                            break;
					iMon++;
                                }
				// A month outside 01 to 12 leaves the joined text unchanged.
				if(iMon < 12)
				{
					return(joined.substring(0, iDate) + sDay + sMonsA[iMon] + joined.substring(iSlash+4));
				}
                        }
		}
		return joined;
	}

	/**
	 * Packs the stored values into a new CmxResponse, passing null as the fifth argument and the
	 * stored tooltip unchanged, and wraps it with the stored cluster and node status.
	 */
	public CmxToUIStatus getCmxToUIStatus()
	{
		CmxResponse resp = new CmxResponse (this.cmxName, this.scopeId,
						    this.clusterName, this.nodeName, null,
						    this.status, this.toolTipText, this.ProblemShot,
						    this.newProblems, this.dateStamp,
						    this.dateLastChanged);

		CmxToUIStatus cStatus = new CmxToUIStatus(resp,
							  this.clusterStatus,
							  this.nodeStatus);
	    return cStatus;
	  }


	 /**
	  * Works like getCmxToUIStatus, except that the tooltip is rebuilt for guiLocale when both the
	  * format key and the bundle name are set.
	  */
	 public CmxToUIStatus getCmxToUIStatusForLocale(Locale guiLocale)
	{

	    // Updating the tool tip according to locale
	    MessageFormat formatter = new MessageFormat("");
	    Object[] messageArguments = {null,null,null,null,null,null,null};
	    String toolTipForLocale;

	    if(formatOfToolTipText == null || resourceBundleName == null)
	    {
		toolTipForLocale = this.toolTipText;
	    }
	    else
	    {
		// Slots without a parameter stay null; with eleven parameters only 0 to 6 are used, and
		// with none every argument stays null.
		int size = listOfParametersForToolTip.size();
		int i;

		if(size > 7)
		{
		     size = 7;
		}

		if(size > 0)
		{
		    // Element 0 is cast to Date and replaced by its text for the locale from
		    // ClusterCmx.getCurrentTimeDate.
		    Date timeStamp = (Date)listOfParametersForToolTip.elementAt(0);
		    messageArguments[0] = ClusterCmx.getCurrentTimeDate(timeStamp, guiLocale);
		}
		for(i = 1; i < size; i++)
		{
		    messageArguments[i] = listOfParametersForToolTip.elementAt(i);
		}
		// ResourceBundle.getBundle and getString throw MissingResourceException when no bundle or
		// no key is found, so both the bundle and the key must exist for this path.
		ResourceBundle formLabels = ResourceBundle.getBundle(getResourceBundleName().toString(), guiLocale);
		formatter.setLocale(guiLocale);
		formatter.applyPattern( formLabels.getString(formatOfToolTipText.toString()) );
		toolTipForLocale = new String(formatter.format(messageArguments));
	    }
	    CmxResponse resp = new CmxResponse (this.cmxName, this.scopeId,
						    this.clusterName, this.nodeName, null,
						    this.status, toolTipForLocale, this.ProblemShot,
						    this.newProblems, this.dateStamp,
						    this.dateLastChanged);

	    CmxToUIStatus cStatus = new CmxToUIStatus(resp,
						      this.clusterStatus,
						      this.nodeStatus);
	    return cStatus;


	}

        public int getStatus()
        {
                return status;
        }

	public GregorianCalendar getDate()
	{
		return dateStamp;
	}

	public GregorianCalendar getDateLastChanged()
	{
		return this.dateLastChanged;
	}

        public String getItemText()
        {
                return itemText;
        }

        public void setItemText(String text)
        {
               this.itemText = text;
        }

        public boolean isVisited()
        {
                return visited;
        }

        public void setVisited(boolean b)
        {
                this.visited = b;
        }

        /**
         * Any status other than NORMAL, MINOR, MAJOR and CRITICAL counts as UNKNOWN on both sides.
         * A NORMAL entry or an equal status gives false, UNKNOWN beats NORMAL, and otherwise the
         * larger status number wins.
         */
        public final boolean isStatusMoreCritical(AlertListElement temp)
        {
                int statusThis = this.status;
                int statusTemp = temp.getStatus();

		if(statusThis!=DeviceStatusType.NORMAL.getStatusNumValue() &&
                 statusThis!=DeviceStatusType.MINOR.getStatusNumValue() &&
                 statusThis!=DeviceStatusType.MAJOR.getStatusNumValue() &&
                 statusThis!=DeviceStatusType.CRITICAL.getStatusNumValue() )
                {
                        statusThis = DeviceStatusType.UNKNOWN.getStatusNumValue();
                }

                if(statusTemp!=DeviceStatusType.NORMAL.getStatusNumValue() &&
                 statusTemp!=DeviceStatusType.MINOR.getStatusNumValue() &&
                 statusTemp!=DeviceStatusType.MAJOR.getStatusNumValue() &&
                 statusTemp!=DeviceStatusType.CRITICAL.getStatusNumValue() )
                {
                        statusTemp = DeviceStatusType.UNKNOWN.getStatusNumValue();
                }

		if(statusThis == DeviceStatusType.NORMAL.getStatusNumValue())
                {
                        return false;
                }
                if(statusThis == statusTemp)
                {
			return false;
                }
                if(statusThis == DeviceStatusType.UNKNOWN.getStatusNumValue() && statusTemp == DeviceStatusType.NORMAL.getStatusNumValue())
                        return true;

                if(statusThis>statusTemp)
                        return true;

                return false;
        }


        /**
         * Compares raw status values without mapping unrecognized ones to UNKNOWN, so two
         * different unrecognized statuses are not the same here.
         */
        public final boolean statusSameCritical(AlertListElement ele)
        {
                if(this.status == ele.getStatus())
                    return true;

                return false;
        }


        /**
         * Uses the same ranking as isStatusMoreCritical, except that equal statuses are decided by
         * dateStamp: the entry with the earlier date ranks higher, and a later or identical date
         * gives false.
         */
        public boolean higherInList(AlertListElement temp)
        {

                int statusThis = this.status;
                int statusTemp = temp.getStatus();


                // This check runs before the mapping to UNKNOWN, so only an exact NORMAL returns
                // here.
                if(statusThis == DeviceStatusType.NORMAL.getStatusNumValue())
                {
                     return false;
                }


                if(statusThis!=DeviceStatusType.NORMAL.getStatusNumValue() &&
                 statusThis!=DeviceStatusType.MINOR.getStatusNumValue() &&
                 statusThis!=DeviceStatusType.MAJOR.getStatusNumValue() &&
                 statusThis!=DeviceStatusType.CRITICAL.getStatusNumValue() )
                {
                        statusThis = DeviceStatusType.UNKNOWN.getStatusNumValue();
                }

                if(statusTemp!=DeviceStatusType.NORMAL.getStatusNumValue() &&
                 statusTemp!=DeviceStatusType.MINOR.getStatusNumValue() &&
                 statusTemp!=DeviceStatusType.MAJOR.getStatusNumValue() &&
                 statusTemp!=DeviceStatusType.CRITICAL.getStatusNumValue() )
                {
                        statusTemp = DeviceStatusType.UNKNOWN.getStatusNumValue();
                }


                if(statusThis == statusTemp)
                {
                        if(this.getDate().before(temp.getDate()))
			{
                                return true;
            		}
                        return false;
                }

                if(statusThis == DeviceStatusType.UNKNOWN.getStatusNumValue() && statusTemp == DeviceStatusType.NORMAL.getStatusNumValue())
                        return true;


                if(statusThis>statusTemp)
                        return true;


                return false;
        }

        /**
         * Clears the problem vector references before Object finalization.
         */
        protected void finalize() throws Throwable
        {
                this.ProblemShot = null;
                this.newProblems = null;
                super.finalize();
        }

}
