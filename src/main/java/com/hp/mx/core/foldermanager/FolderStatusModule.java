package com.hp.mx.core.foldermanager;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Hashtable;

/** This class holds the QueryStatus for associated to devices folder
 * @see QueryStatus
 */
public  class FolderStatusModule
{
	
	/**
	 * Shared by every call on this instance and reset to 0 by addQueryStatus, so its return value
	 * is always 0; deleteQueryStatus overwrites it but returns knt instead.
	 */
	int success = 0;
    public static DebugSubsystem debugSubsystem;
	static {
	   debugSubsystem = DebugOutput.getDebugSubsystem( "Folders");
	}
	/** This Hashtable contains the saved status for the associated view id, user id, polling rate
	 * and policy type
	 * The AView is the key and SaveStatus is the object value
	 * @see SaveStatus
     */
	 public static Hashtable hStat = new Hashtable();
	
	/** This class provides functions to get status values for the
     * associated view and users.
     */
	public class SaveStatus {
		private int status;
		private int critStatus;
		private int cnt;
		public SaveStatus(int _s, int _cs, int _c)
		{status = _s; critStatus = _cs; cnt = _c;}
		public int getStatus() { return status; }
		public int getCriticalStatus() { return critStatus; }
		public int getCnt() {return cnt; }
		public void setCnt(int v) { cnt = v; }
		public void setStatus(int i) { status = i;}
		public void setCritStatus(int i) { critStatus = i;}
	}
	/** This class is really a composite key to be added to hStat hashtable.
     * It provides functions to get different parameters of a view.
     * which is composite of view ID, user ID, polling rate and policy type.
     */
	public class AView {
		private int viewId;
		private int userId;
		private int pollingRate;
		private int policyType;
		public AView(int v, int u, int p, int pt)
		{viewId = v; userId=u; pollingRate = p; policyType=pt;}
		public int getViewId() { return viewId; }
		public int getUserId() { return userId; }
		public int getPollingRate() { return pollingRate; }
		public int getPolicyType() { return policyType; }
		/**
		 * The unchecked cast throws ClassCastException for a non-AView argument, and a null
		 * argument throws NullPointerException.
		 */
		public boolean equals(Object obj) {
			AView oview = (AView) obj;
             DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "FoldersStatusModule.equals " ).append(viewId).toString());

       // Only view id and user take part in equality; polling rate and policy type do not
                if ((oview.getViewId() == this.getViewId()) && (oview.getUserId() == this.getUserId()))
                {
                    return true;
                }
                else
                {
                    return false;
                }
		}
        /**
         * Hashes on viewId alone, consistent with equals; all users of one view share a bucket.
         */
        public int hashCode() {
           
            int hashcode = viewId;
            return hashcode;
        }
	}

	/** This function addQueryStatus stores a new status entry for the query which is the key.
	 * It replaces the stored entry with one holding the new deviceStatus.
	 * @see #deleteQueryStatus(int viewId, int userId, int pollingRate, int policyType, int newCnt)
	 * @return int the success code
     * @param viewId int view id for the query
     * @param init - true to keep the stored status and add newCnt to the user count
     */
	public int addQueryStatus(int  viewId, int userId, int  pollingRate, int  policyType, int  deviceStatus, int criticalStatus, int newCnt, boolean init) {
    	 // Every call resets the shared code, so this method returns 0 even when get or put fails.
    	 success = 0;
    	 int knt = 0;
    	 AView aView = new AView(viewId, userId, pollingRate, policyType);
    	
    	 SaveStatus svStat1=null;
    	 DebugOutput.log(debugSubsystem, 30, new StringBuffer().append("FolderStatusModule.addQueryStatus viewId, userid, deviceStatus, init =").append(viewId).append(", ").append(userId).append(", ").append(deviceStatus).append(",").append(init).toString());
		 try {
		 	 // A missing entry gives null and the next line throws NullPointerException, which the
		 	 // catch turns into a count of 0 with the caller's status kept.
		 	 svStat1 = (SaveStatus)FolderStatusModule.hStat.get(aView);
		 	 knt =  svStat1.getCnt();
		 	 // on init keep the status already stored for this query
		 	 if (init)
		 		 {
		 		 deviceStatus = svStat1.getStatus();
		 		 criticalStatus = svStat1.getCriticalStatus();
		 		 DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "FolderStatusModule.addQueryStatus init  deviceStatus, crit =" ).append(deviceStatus).append(", ").append(criticalStatus).toString());
		 		 }
    	 } catch(Exception ee) { knt = 0;
          DebugOutput.log(debugSubsystem, 35, new StringBuffer().append( "FoldersStatusModule.addQueryStatus exception at get " ).append(viewId).toString());
         }
    	 // Only init adds users; a non-init call keeps the count and replaces only the status,
    	 // e.g. stored count 3 with newCnt 2 gives 5 on init and stays 3 otherwise.
    	 if (init) knt += newCnt;
		 try {
			 // store the updated count and status for this view
          DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "FoldersStatusModule.addQueryStatus update cnt, status = " ).append(knt).append(" ").append(deviceStatus).append(" ").append(criticalStatus).toString());
			// A fresh SaveStatus replaces the stored one rather than mutating it.
			SaveStatus svStat = new SaveStatus(deviceStatus, criticalStatus, knt);
			FolderStatusModule.hStat.put(aView, svStat);
		   } catch(Exception ee) {
                DebugOutput.log(debugSubsystem, 35, new StringBuffer().append( "FoldersStatusModule.addQueryStatus Got exception at put " ).append(viewId).toString());
                   }
        // Walks the whole table only to log it, on every call.
        Enumeration keys = FolderStatusModule.hStat.keys();
        while (keys.hasMoreElements())
        {
            AView viewo = (AView) keys.nextElement();
            SaveStatus sso = (SaveStatus) FolderStatusModule.hStat.get(viewo);
            if (sso != null)
            { 
            DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "In addQueryStatus, hStat = viewid=:").append(Integer.toString(viewo.getViewId())).append(" user=").append(Integer.toString(viewo.getUserId())).append(" overallstatus = ").append(Integer.toString(sso.getStatus())).append(" critical status = ").append(Integer.toString(sso.getCriticalStatus())).toString());
            }
        }
		return success;
	}

	/** This function decrements the number of users for that query which is the key
	 * by newCnt, and removes the entry when no users remain.
	 * @see #addQueryStatus(int viewId, int userId, int pollingRate, int policyType, int deviceStatus, int criticalStatus, int newCnt, boolean init)
	 * @return int remaining number of users
     * @param viewId int
     */
	public  int deleteQueryStatus(
		int  viewId, int userId, int  pollingRate, int  policyType, int newCnt)
	{
	 SaveStatus svStat1 = null;
	 int knt = 0;
     AView aView = new AView(viewId, userId, pollingRate, policyType);
     try 
     { 
 			svStat1 = (SaveStatus)FolderStatusModule.hStat.get(aView);
 			knt = svStat1.getCnt();
     }
      catch(Exception ee) 
     { 
    	 // With no entry, knt becomes newCnt so the subtraction yields 0 and the remove branch
    	 // runs on an absent key, which does nothing.
    	 knt=newCnt;
    	 DebugOutput.log(debugSubsystem, 35, new StringBuffer().append( "FoldersStatusModule.deleteQueryStatus Got array ex at " ).append(viewId).toString());
     }
     
		 DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "FolderStatusModule.deleteQueryStatus knt ").append(knt).toString());
		 // E.g. count 3 minus newCnt 1 leaves 2 and keeps the entry; minus 3 or more removes it.
		 knt= knt - newCnt;
		 if (knt > 0)
		 {
			success=FolderSessionModule.moreItems; 
    		try
    		{
    			// Mutates the stored object in place, so the put only re-stores the same value.
    			svStat1.setCnt(knt);
    		     FolderStatusModule.hStat.put(aView, svStat1);
    		     DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "FolderStatusModule.deleteQueryStatus decrement no of users for viewId ").append(viewId).append(" by ").append(newCnt).toString());
    		    
    		}catch(Exception ee) {
                DebugOutput.log(debugSubsystem, 35, new StringBuffer().append( "FoldersStatusModule.deleteQueryStatus Got exception at put viewId =" ).append(viewId).toString());
            }
		 }else
		 {
	        	try {
	        		 
	        			     DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "FolderStatusModule.deleteQueryStatus remove ").append(viewId).toString());
	        				 FolderStatusModule.hStat.remove(aView);
	        		   }catch(Exception ee) {
	                    DebugOutput.log(debugSubsystem, 35, new StringBuffer().append( "FoldersStatusModule.deleteQueryStatus Got exception at remove " ).append(viewId).toString());   
	        		   }	   
		 }
        Enumeration keys = FolderStatusModule.hStat.keys();
        while (keys.hasMoreElements())
        {
            AView viewo = (AView) keys.nextElement();
            SaveStatus sso = (SaveStatus) FolderStatusModule.hStat.get(viewo);
            if (sso != null)
            { 
            DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "In deleteQueryStatus, hStat = viewid=:").append(Integer.toString(viewo.getViewId())).append(" user=").append(Integer.toString(viewo.getUserId())).append(" overallstatus = ").append(Integer.toString(sso.getStatus())).append(" critical status = ").append(Integer.toString(sso.getCriticalStatus())).toString());
            }
        }
		return knt;
	}

	/** This function retrives the QueryStatus associated to the view id.
	 * @return QueryStatus
     * @param viewId int
     */
	public  QueryStatus retrieveQueryStatus(
		int  viewId, int userId, int  pollingRate, int  policyType)
	{
		SaveStatus svStat1;
		int iStatus;
		int iCritical;
        AView aView = new AView(viewId, userId, pollingRate, policyType);
        Enumeration keys = FolderStatusModule.hStat.keys();
        while (keys.hasMoreElements())
        {
            AView viewo = (AView) keys.nextElement();
            SaveStatus sso = (SaveStatus) FolderStatusModule.hStat.get(viewo);
            if (sso != null)
            { 
            DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "Beginning of retriveQueryStatus(), hStat = viewid=:").append(Integer.toString(viewo.getViewId())).append(" user=").append(Integer.toString(viewo.getUserId())).append(" overallstatus = ").append(Integer.toString(sso.getStatus())).append(" critical status = ").append(Integer.toString(sso.getCriticalStatus())).toString());
            }
        }
           
		try {
		    svStat1 = (SaveStatus)FolderStatusModule.hStat.get(aView);
		} catch(ArrayIndexOutOfBoundsException ae) {
	        DebugOutput.log(debugSubsystem, 5, new StringBuffer().append( "FoldersStatusModule.retrieveQueryStatus Got array ex at " ).append(viewId).toString());
	    return (QueryStatus) null;
	}
	    
       
	    if (svStat1 == null) {
	    	 
	    	return (QueryStatus) null;}
	    iStatus = svStat1.getStatus();
	    iCritical = svStat1.getCriticalStatus();
	    QueryStatus qStatus = new QueryStatus(viewId,pollingRate,policyType,iStatus,iCritical);
           
            DebugOutput.log(debugSubsystem, 30, new StringBuffer().append( "FolderStatusModule.retrieveQueryStatus(), viewId=").append(viewId).append(" qStatus=").append(iStatus).toString());
            
		return qStatus;
	}
	/** This function returns the hashtable copy.
	 * @return hStat
     */

	public static Hashtable getHstat() { 
		Hashtable ht;
		try {
			ht = (Hashtable)FolderStatusModule.hStat.clone();
		}catch(Exception ee) {
			ht = null;
		}
	return ht;
	} 
}
