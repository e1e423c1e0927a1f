/*
 * Builds an XML message from a held service event and starts a background HTTP send to the event's
 * provider URL. It can also copy that event's details into a ServStatusObject. Both
 * determineOutputState and SetupServiceEvent read the event stored by setServiceEvent, so that
 * setter has to be called first. Nothing here waits for or checks the HTTP result.
 */
package com.hp.mx.partner.services;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Title:Service Transmitter
 * Description: Sends the service event as XML to the provider URL on a separate thread.
 */
public class SATransmitter extends ManagementAutomatableAdapter {

  /**
   * Shared by determineOutputState and SetupServiceEvent; it stays null until setServiceEvent is
   * called.
   */
  private SAEventObject serviceEvent;
  public static DebugSubsystem Services = DebugOutput.getDebugSubsystem("Services");

  public String ComponentName() {
    return new String("Service Transmitter");
  }

  /**
   * A false comingFromPath cancels the task and returns false. Otherwise the method returns true,
   * whether or not a send was started.
   */
  public boolean determineOutputState( boolean comingFromPath ) {

      if ( !comingFromPath ) {
         DebugOutput.log(Services, 15, "SATransmitter:Service Notification task was cancelled..");
         return false;
      }


      try {
         String Str = serviceEvent.getProviderURL();
         DebugOutput.log(Services, 15, "SATransmitter:URL=" + Str + ",Provider=" + serviceEvent.getProviderName());

        // An empty provider URL skips sending but still reaches the return of true.
        if ( Str.length() > 0 ) {
          // The message is XMLHEADER, then "<event_specific>", then the event's own XML, then
          // "</event_specific>" and a newline.
          String XMLStr = Service.XMLHEADER;
          XMLStr += Service.EVENTHEADER;
          XMLStr += serviceEvent.XMLString();
          XMLStr += Service.EVENTTAIL;

          DebugOutput.log(Services, 15, "\nSATransmitter:XML="+XMLStr);

          HttpSender    sender    = new HttpSender(Str);
          sender.setXMLStr(XMLStr);
          sender.SetEvent(serviceEvent);
          // The send runs on its own thread named "SATransmitter", so this method returns without
          // waiting for the HTTP exchange.
          Thread SenderThr = new Thread(sender, "SATransmitter");
          SenderThr.start();


        }

      }
      catch(Exception e) {

      }
      return true;
  }

  public void destroy() {

  }

  public void start() {
      super.start();
  }

  public void stop() {
      super.stop();
  }

  public void setServiceEvent(SAEventObject sEvent){
    this.serviceEvent = sEvent;

  }
  /**
   * Most fields come from the stored event. Status, sequence number, event URL and DB status come
   * from the caller's arguments.
   */
  public void SetupServiceEvent(ServStatusObject Serv, int DBStatus, int nStatus, long SeqNum, String EventURL){

     Serv.setEventDateTime(this.serviceEvent.getEventDataTime());
     Serv.setSystemName(this.serviceEvent.getDeviceName());
     Serv.setNoticeID(this.serviceEvent.getNoticeID());
     Serv.setServiceID(this.serviceEvent.getServiceID());
     Serv.setServiceStatus(nStatus);
     Serv.setEventURL(EventURL);

     Serv.setServiceEnable(this.serviceEvent.getServiceEnable());

     Serv.setProviderName(this.serviceEvent.getProviderName());
     Serv.setProviderURL(this.serviceEvent.getProviderURL());
     Serv.setSeqNumber(SeqNum);
     Serv.setServiceDBStatus(DBStatus);

  }

}
