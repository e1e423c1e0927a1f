/*
 * Drives a scripted run of the data collector. determineOutputState registers this object as the
 * sink for the subscribeResponse event, subscribes to one oid on a named device, later doubles the
 * polling interval and finally unsubscribes. Replies arrive through eventOccurred, which only logs
 * the DcReply carried by a GenericEvent. deviceName, reqType, asnNumber and pollingInterval must
 * be set through the setters before determineOutputState runs, because it reads all four.
 */
package com.hp.clustermonitor.datacolector;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;

public class DcTester extends ManagementAutomatableAdapter{
    String deviceName;
    String asnNumber;
    String response;
    String reqType;
    int pollingInterval;

    public DcTester (){
	super();
    }
    public String ComponentName (){
	return "DcTester";
    }
    public void destroy (){
    }
    public String getDeviceName(){
	return deviceName;
    }
    public void setDeviceName(String deviceName){
	this.deviceName=deviceName;
    }
    public String getAsnNumber (){
	return asnNumber;
    }
    public void setAsnNumber (String asn){
	asnNumber=asn;
    }
    public String getReqType (){
	return reqType; 
    }
    public void setReqType (String req){
	reqType=req;
    }
    public void setPollingInterval(int poll){
	pollingInterval=poll;
    }
    public int getPollingInterval(){
	return pollingInterval;
    }
    /* In order to exercise the DC module*/
    public boolean determineOutputState (boolean comingFromPath){
	MxNode resourceDevice;
	String eventId = new String ("subscribeResponse");
	// The same event id is passed to subscribe below, and eventOccurred handles the events that
	// reach this sink.
	InterconnectEngine.maEngine.addEventSink(this,eventId);
        int subscribeId=0;

	resourceDevice = MxNodeController.getDefaultControllerNoEx().getDeviceByName(deviceName);
	// This is the only false result; every other path returns true, even after a failed call.
	if (resourceDevice==null) 
	    return false;
	try {
            DebugOutput.log(DebugOutput.getDebugSubsystem
                            ("CmDataCollector"),10, "DcTester.determineOutputState : doing a subscription");
            
	    subscribeId = Dc.dataCollector.subscribe(eventId,"100",reqType,resourceDevice, 
				      asnNumber, pollingInterval);
	}


	catch (DcSyntaxErrorException e){
	    // When subscribe fails, subscribeId stays 0, and the later change and unsubscribe calls
	    // still run with that id.
	    e.printStackTrace();
	}
        try {
            // Blocks the calling thread for two polling periods, so a pollingInterval of 10 sleeps
            // 20 s; an interrupt only ends the wait early.
            Thread.sleep(2*pollingInterval *1000);
        } catch (Exception e){
        }
        try {
            // The field keeps its old value, so the next sleep still uses the original interval:
            // with 10, the new interval is 20 and the next wait is 50 s.
            Dc.dataCollector.changePollingInterval(subscribeId,pollingInterval*2);
        }catch (SubscribeIdNotPresentException e) {
            e.printStackTrace();
        }


        try {
            Thread.sleep(5*pollingInterval *1000);
        } catch (Exception e){
        }
        try {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),10, "DcTester.determineOutputState: calling unsubscribe");
            Dc.dataCollector.unsubscribe(subscribeId);
        }catch (SubscribeIdNotPresentException e) {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),0, 
                            "DcTester.determineOutputState: Subscribe Id "+subscribeId+" is not present");

        }

        return true;
    }

    public void eventOccurred (AutomationEvent e ) {
	if (e instanceof GenericEvent){
	    long time = System.currentTimeMillis() / 1000;
	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),10, 
                            "DcTester.eventOccurred: Received the DcReply : "+time);
            // getData is cast to DcReply, so a GenericEvent carrying other data would throw
            // ClassCastException here.
            DcReply resp = (DcReply)((GenericEvent)e).getData();
	    DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),50, 
                            "DcTester.eventOccured: data is \n"+resp);
	}
	else {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmDataCollector"),0, 
                            "DcTester.eventOccurred: "+e+" is not an instance of GenericEvent");
	}
    }
}
