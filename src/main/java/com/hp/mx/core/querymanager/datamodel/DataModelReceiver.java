package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

// receiver of the information on the client

public class DataModelReceiver implements NetClientListener
{
    public static DebugSubsystem dataModel = DebugOutput.getDebugSubsystem("DataModel");

    PartialSendDataModel model;
    int modelId;
	int senderId = 0;
      
    public DataModelReceiver(PartialSendDataModel model)
    {
    	this.model = model;
		// The id is read once here, so a later change to the model's id is not seen by this
		// receiver.
		modelId = model.getModelId();  // the model is created before we are called
    }                   
   
    public int getModelId()
	{  return modelId; }	
	
	public void setSenderId(int sender)
	{  senderId = sender; }
   
    public void setEvents()
    {
		InterconnectEngine.maEngine.addEventSink(this, 40);
    }

    public void replaceEvents()
    {
		// we need to look for an existing one, if there is one then that means we have to remove
		// the model of that one
		DataModelReceiver existDMR = (DataModelReceiver)InterconnectEngine.maEngine.existInEventSink(modelId,40);
		if (existDMR != null)
			existDMR.modelClose();
			
		InterconnectEngine.maEngine.addEventSink(this, 40);    	
    }

    public void eventOccurred(AutomationEvent e)
    {
    	// Only event type 40 carries DataModelUpdate data; the casts below assume that.
    	if (e.getEventId() == 40)
    	{
	   		GenericEvent ge = (GenericEvent)e;		
    		Object data = ge.getData();

    		DataModelUpdate update = (DataModelUpdate)data;
    		// Updates for other model ids are ignored, since every receiver registered for type 40
    		// sees every update.
    		if (update.getModelId() == modelId)
			{				
    			if (dataModel.check(5))
				{
					DebugOutput.log(dataModel, 5,"Update Received " + update + " " + e.getEventIdentifier());
				}
				
    			model.processChange(update);
			}
    		else
			{
    			if (dataModel.check(5))				
				{
    				System.out.println("    Received Invalid Model " + update.getModelId() + "-" + this + "  expected" + modelId);
				}
			}
    	}
		else
		{
			if (dataModel.check(5))				
				System.out.println("    Received Invalid Model -" + this + "  expected" + modelId);
		}
    }
    
	public void modelClose()
	{
		model.close();
	}
	
    /**
     * Unregisters first so no further updates reach a model that is about to be dropped.
     */
    public void close()
    {
    	InterconnectEngine.maEngine.removeEventSink(this, 40);

		// last thing we do is to notify the sender that the data model is done
		Vector data = new Vector(2);
		data.addElement(new Integer(modelId));
		data.addElement(new Integer(senderId));
		// Event 41 carries the model id and sender id, in that order.
		InterconnectEngine.maEngine.fireEvent(new NetAutomationEventRequest(this,41,data));

		// After close, model is null and the id is 0, so a later update for this receiver would
		// fail in processChange.
		model = null;
		modelId = 0;
   }
}
