/*
 * Plain holder for one service notice, whose constructor sets zero or empty defaults and whose
 * sequence number is stored as a String.
 */
package com.hp.mx.partner.services;

public class ServiceNoticeInfo 
{
	public int
			NoticeID,
			ProviderID,
			ServiceStatus;
	
	public String
			ServiceID,
			EventURL,
			SeqNumber;
	
	public ServiceNoticeInfo()
	{
		ProviderID= 0;
		ServiceStatus = 0;
		ServiceID = "0";
		EventURL = "";
		SeqNumber = "0";
		NoticeID= 0;
	}
	
	public ServiceNoticeInfo(int nID)
	{
		this();
		NoticeID= nID;
	}
		
	/**
	 * Replaces every field except NoticeID, which keeps the value from construction.
	 */
	public void SetServiceNoticeInfo(int ProvID, int ServStatus, String ServID, String SeqNum, String ServURL)
	{
		ProviderID= ProvID;
		ServiceStatus = ServStatus;
		EventURL = ServURL;
		ServiceID = ServID;
		SeqNumber = SeqNum;
	}
}
