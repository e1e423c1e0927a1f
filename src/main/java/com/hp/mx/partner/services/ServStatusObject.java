/*
 * Mutable holder for one service notice's state, carried as an AutomationEvent with a source
 * object. Most String fields start as "", but EventDateTime and ServiceID start as null; numeric
 * fields start at 0. The two provider-ID lookups ignore this object's fields and delegate to
 * Service.getProviderID, which queries the database. Both getEventId and getXEEventID return
 * XEeventId. This class has no setter for that field, but it is package-private, so code in the
 * same package can assign it.
 */
package com.hp.mx.partner.services;

import com.hp.mx.core.automation.AutomationEvent;

/**
 * Title: Service Status Object
 * Description: This object is used to hold the state of a service notice.
 */
public class ServStatusObject extends AutomationEvent {
    private String EventDateTime;
    private String SystemName   = "";
    private String EventID      = "";
    private String EventURL     = "";
    private String ServiceEnable= "";
    private String ProviderName = "";
    private String ProviderURL = "";
    /**
     * Package-private with no setter here; read by both getEventId and getXEEventID.
     */
    int     XEeventId;

    private int  providerID;
    private long seqNum;
    private String ServiceID;
    private int NoticeID;
    private int    ServiceStatus;
    private int ServiceDBStatus;


    public ServStatusObject(Object source) {
        super(source);
    }
    public int getEventId() {
        return XEeventId;
    }

    public int getServiceDBStatus() {
       return ServiceDBStatus;
    }
    public void  setServiceDBStatus(int nStatus) {
       this.ServiceDBStatus = nStatus;
    }

    public String getProviderName() {
       return ProviderName;
    }
    public void  setProviderName(String Str) {
       this.ProviderName = Str;
    }
    public String getProviderURL(){
       return ProviderURL;
    }
    public void  setProviderURL(String Str) {
       this.ProviderURL = Str;
    }

    public String getServiceEnable() {
       return ServiceEnable;
    }
    public void  setServiceEnable(String Str) {
       this.ServiceEnable = Str;
    }



    public String getEventDateTime(){
        return EventDateTime;
    }
    public void  setEventDateTime(String str){
       this.EventDateTime = str;
    }


    public String getSystemName(){
        return SystemName;
    }
    public void  setSystemName(String str){
       this.SystemName = str;
    }

    public String  getEventID(){
       return EventID;
    }
    public void  setEventID(String str){
       this.EventID = str;
    }

    public int  getNoticeID(){
       return NoticeID;
    }
    public void  setNoticeID(int  nID){
       this.NoticeID = nID;
    }

    public String  getServiceID(){
       return ServiceID;
    }
    public void  setServiceID(String nID){
       ServiceID = nID;
    }

    public int getServiceStatus() {
       return ServiceStatus;
    }
    public void  setServiceStatus(int nStatus) {
       ServiceStatus = nStatus;
    }

    public String getEventURL() {
       return EventURL;
    }
    public void setEventURL(String str) {
       EventURL = str;
    }

    /**
     * Returns the database provider ID as decimal text, for example ID 7 gives "7", or "0" when no
     * provider matches. A null or empty name falls back to the configured provider name.
     */
    public String getProviderID(String Str) {
       String nID = "0";
       int id = Service.getProviderID(Str);
       Integer Number = new Integer(id);
       nID = Number.toString();
       return nID;
    }
    /**
     * Same lookup as getProviderID(String), but returns the int, which is 0 when nothing matches.
     */
    public int getnProviderID(String Str) {
       int nRet = 0;
       nRet = Service.getProviderID(Str);
       return nRet;
    }

    public long getSeqNumber(){
       return seqNum;
    }
    public void setSeqNumber(long nSeq){
       seqNum = nSeq;
    }


    public int getXEEventID(){
       return XEeventId;
    }

};
