/*
 * Keeps the alert list: each CmxResponse passed to addCmxResponse becomes an AlertListElement, is
 * checked against the visited alerts in the ContextInfo, merged into the list, and then the whole
 * list is re-sorted with AlertListPredicate. Only non-NORMAL alerts stay listed; a NORMAL response
 * removes the element for the same cluster, node and cmx name, and getNewCount counts those not
 * yet visited. setContextInfo has to be called before responses arrive for stored visited marks to
 * apply; while it is null that check is skipped.
 */
package com.hp.clustermonitor.applet.monitor;

import com.hp.clustermonitor.cmx.CmxResponse;
import com.hp.clustermonitor.mam.mammanager.uisupport.ContextInfo;
import com.hp.clustermonitor.mam.mammanager.uisupport.VisitedAlert;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Enumeration;
import java.util.GregorianCalendar;

/**
 * This one works with alert list and its elements.  It also maintains and uses a list of visited alerts,
 * which was stored from earlier user interaction with server
 */
public final class AlertListElementProsessor 
{

	/**
	 * Non-NORMAL elements in the order set by the predicate, most critical first.
	 */
	private VectorArray alertlistVector;
	private AlertListPredicate  lPredicate;
	private ContextInfo cntxtInfo;
	
	public AlertListElementProsessor()
	{
		alertlistVector = new VectorArray();
		lPredicate = new AlertListPredicate();
		cntxtInfo = null;
	}
	
	public void setContextInfo(ContextInfo Info)
	{
		cntxtInfo = Info;
	}
	
	/**
	 * The list is re-sorted after every response, so getSortedListElements returns it in order.
	 */
	public void addCmxResponse(CmxResponse resp)
	{
		processResponse(resp);
		sortList();  // sort private alertlistVector
	}
	
	public Enumeration getSortedListElements()
	{
		return alertlistVector.elements();
	}
	
	/**
	 * Get new alert count by visiting each alertList element
	 */
	public int getNewCount()
	{
		int count = 0;
		AlertListElement elm;
		for(Enumeration enumeration = alertlistVector.elements(); enumeration.hasMoreElements();)
		{
  		  elm = (AlertListElement)enumeration.nextElement();
  		  if(elm.isVisited() != true)
  			count ++;
		}
  		    	
		return count;
	}
	
	private void processResponse(CmxResponse resp)
	{
		AlertListElement tempElement = new AlertListElement(resp);		
		// If an alert in ConText is found then its visiting flag is set.
		String clusName = resp.getClusterName();
		String nodeName = resp.getNodeName();
		String cmx = resp.getCmxName();
		int respSt = resp.getStatus();
		GregorianCalendar respDate = resp.getLastStatusChanged();
		VisitedAlert recentAlert = new VisitedAlert(clusName, nodeName, cmx, respSt, respDate);
		
		// A stored visited mark is kept only when the response has the same status and
		// last-changed date; a NORMAL or changed response removes the stored alert from the
		// context instead.
		if( cntxtInfo != null && cntxtInfo.contains(recentAlert))
		{
			VisitedAlert alertInContext;
			int index = cntxtInfo.getIndexOf(recentAlert);
			if(index >= 0)
			{
				alertInContext = cntxtInfo.getElementAt(index);
				// remove the old alert in ConText if it is normal
				if(respSt == DeviceStatusType.NORMAL.getStatusNumValue())
				{
				    cntxtInfo.removeVisitedAlert(alertInContext);
				}
				else
				{
					int storedStatus = alertInContext.getStatus();
					GregorianCalendar storedDate = alertInContext.getDate();
					if(respSt == storedStatus && respDate.equals(storedDate))
					{
				        tempElement.setVisited(true);
					}
					else
					{
						cntxtInfo.removeVisitedAlert(alertInContext);
					}
				}
			}
		}
		
		
		// An empty list has nothing to replace, so only a non-NORMAL response is added.
		if(alertlistVector.size() == 0)
		{
			if(resp.getStatus() != DeviceStatusType.NORMAL.getStatusNumValue())
		      alertlistVector.add(tempElement);
			return;
		}
		
		// A response for an already listed device replaces its element: the visited flag carries
		// over only if the old element was visited with the same status and last-changed date, and
		// the new element is re-added only when it is not NORMAL.
		if(alertlistVector.contains(tempElement))
		{
			 int index = alertlistVector.indexOf(tempElement);
			 AlertListElement listElement = (AlertListElement)alertlistVector.at(index);
			 if( listElement.getStatus() == tempElement.getStatus() 
			     &&
				 listElement.getDateLastChanged().equals(tempElement.getDateLastChanged())&&
				 listElement.isVisited()
				)
			   tempElement.setVisited(true);
			
			 // remove the one
			 alertlistVector.remove(tempElement, 1);

			 
			 int mySt = resp.getStatus();
		      if(mySt != DeviceStatusType.NORMAL.getStatusNumValue())
               alertlistVector.add(tempElement);
			
		}
		else   // it is new
		{
			int mySt = resp.getStatus();
		    if(mySt != DeviceStatusType.NORMAL.getStatusNumValue())
              alertlistVector.add(tempElement);
		}
	}
	
	
	/**
	 * Sorting.sort puts first before last when AlertListPredicate returns true, so more critical
	 * alerts and, at equal status, older ones come first.
	 */
	private synchronized void sortList()
	{
		Sorting.sort(alertlistVector, lPredicate);

	}
	
	/**
	 * Orders the list in place by adjacent swaps, moving an element up whenever higherInList says
	 * it outranks its predecessor.
	 */
	private synchronized void sortAlertList()
	{
		
		int size = alertlistVector.size(); // work on alertList for now
		if( size == 0)
			return;
		if(size == 1)
			return;
		
		int count = 0;
		AlertListElement elm;
		for(Enumeration enumeration = alertlistVector.elements(); enumeration.hasMoreElements();)
		{
  		  count++;
  		  elm = (AlertListElement)enumeration.nextElement();
		}
		
		int i = size;
		AlertListElement elementJ;
		AlertListElement elementPlus1;
		
		// bubble sort, stopping early once a pass makes no swap
		while(--i >= 0)
		{
			boolean flipped = false;
			for(int j = 0; j < i; j++)
			{
				elementJ = (AlertListElement)alertlistVector.at(j);
				elementPlus1 = (AlertListElement)alertlistVector.at(j+1);
				if(elementPlus1.higherInList(elementJ) == true)
				{
					
					AlertListElement temp = new AlertListElement(elementJ);
					alertlistVector.put(j, elementPlus1);
					alertlistVector.put(j+1, elementJ);
					flipped = true;
				}
			}
			if(flipped == false)  // finished
			  break;
		}
		
		count = 0;
		for(Enumeration enumeration1 = alertlistVector.elements(); enumeration1.hasMoreElements();)
		{
  		  count++;
  		  elm = (AlertListElement)enumeration1.nextElement();
		}
	}

}
