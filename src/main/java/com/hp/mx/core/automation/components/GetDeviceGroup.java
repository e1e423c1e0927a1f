/*
 * Registers for event id 5 when it is attached to a construction. When the construction evaluates
 * it, it fires through the InterconnectEngine whatever NetAutomationEventReply was set with
 * setReply. eventOccurred prints one of two messages depending on the event id, and destroy
 * removes the id 5 sink.
 */
package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.Construction;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventReply;

import java.io.Serializable;

public class GetDeviceGroup extends ManagementAutomatableAdapter implements Serializable, AutomationListener {
    NetAutomationEventReply Reply;

    public String ComponentName() {
        return new String("HandleDeviceGroupRequest");
    }

    // sent out the reply for the client side...
    public boolean determineOutputState(boolean comingFromPath) {
            System.out.println("GetDeviceGroup: firing reply and returning output=TRUE");
          // Fires whatever Reply holds; setReply must have been called before the construction
          // reaches this component.
          InterconnectEngine.maEngine.fireEvent(Reply);
          return true;
    }
  public void destroy() {
      getConstruction().removeEventSink(this,5);
  }
  
  /**
   * The sink is added on each call, against the construction just set.
   */
  public void setConstruction(Construction construction) {
    super.setConstruction(construction);
	int id2 = (int)5;
    System.out.println("GetDeviceGroup: adding listener for event="+id2);
    getConstruction().addEventSink(this,id2);
  }


    public void eventOccurred(AutomationEvent event) {
        // Id 5 prints the get-devices message, and any other id prints the device-group one.
        if (event.getEventId() == 5) {
          int replyId = (int)6;
          System.out.println("GetDeviceGroup: received AUTOMATION_EVENT_REPLY_GET_DEVICES");
        } else {
          int replyId = (int)4;
          System.out.println("GetDeviceGroup: received AUTOMATION_EVENT_REPLY_GET_DEVICE_GROUP");
        }
    }


  public void setReply(NetAutomationEventReply reply) {
     Reply = reply;
  }

  public NetAutomationEventReply getReply() {
    return Reply;
  }
  
}
