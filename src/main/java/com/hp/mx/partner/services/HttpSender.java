package com.hp.mx.partner.services;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Sends one XML notice to a partner URL on its own thread, then fires a compaq.ServiceStatusUpdate
 * event built from the SAEventObject given through SetEvent.
 */
public class HttpSender implements Runnable
{
    String XMLStr = "";
    int nStatus = Service.nSERVICEINIT;
    SAEventObject serviceEvent;
    String m_urlStr;
    public static DebugSubsystem Services = DebugOutput.getDebugSubsystem("Services");

    public HttpSender(String urlString)
    {
    m_urlStr = urlString;
    }

 /* posting the xml file through http */
 public void postXML(String str) throws IOException
 {

   // Requires init to have run first, because m_connect is null until then.
   PrintWriter out = new PrintWriter(m_connect.getOutputStream(),true);

   out.println(str); //sending an xml string
   out.flush();
   out.close();
   DebugOutput.log(Services,15, "HttpSender:Post XML Message Done.\n");
   }

 private BufferedReader getResults(/*synchronous call*/) throws IOException
   {
   //get response from server
   InputStream In = m_connect.getInputStream();
   if (In != null)
     m_reader = new BufferedReader(new InputStreamReader(In));
   return m_reader;
   }

 /* initialize object */
 private void init(String urlString) throws MalformedURLException, IOException
 {

   //get new URL object and set the url
   /* Try to get the url, and if it's not valid, you'll throw an exception */
   m_url = new URL(urlString);

   m_connect = m_url.openConnection();//open initial connection to server

   //first, let's set up our read object/That is, the one that will rec'd
   //the url from the server.
   m_connect.setDoInput(true);
   m_connect.setAllowUserInteraction(false);
   //Type of document that we're going to send
   m_connect.setRequestProperty( "content-type", "text/xml" );

   //second, set up connection object to be able to send back info to server
   //send via Post
   m_connect.setDoOutput(true);
 }

  public void setXMLStr(String Str)
  {
    XMLStr = Str;
  }

  private URL                  m_url     = null;
  private URLConnection        m_connect = null;
  private BufferedReader       m_reader  = null;

  /* thread to send from main thread to remote service */
  public synchronized void run()
  {
      String Ack = "";
      boolean bCon = false;
      int i = 0;
      InputStream In = null;

    ServStatusObject ServEvent;
    GenericEvent e;

      try  {
         this.init(m_urlStr);

       // Stops at the first post whose response stream opens, or after nServiceMsgRetries tries;
       // with zero retries nothing is sent and bCon stays false.
       for (i=0; ((i < Service.nServiceMsgRetries) && (bCon==false)); i++)    {
       //------ try to send (actually send) --------------------------
       // connection may not have been made....keep trying for timeout/
        try {
         //--this sends the file over http
         this.postXML(XMLStr);

         // Opening the input stream is what carries the request to the server, so a failed send
         // shows up here as an IOException and counts as a retry.
         In = m_connect.getInputStream();
         bCon = true;
         }catch (IOException retryError)
         {
          DebugOutput.log( Services,5,"HttpSender: IOException Count="+i);
           // wait() is legal here only because run is synchronized and holds this object's
           // monitor; it pauses nServiceTimeout milliseconds before the next retry.
           this.wait(Service.nServiceTimeout);
          }
         }

       //-------------------------------------
        if ((bCon) && (m_connect != null)) {
          if( In != null ) {
           m_reader = new BufferedReader(new InputStreamReader(In));
           String Str=null;
           if (m_reader != null) {
              while((Str = m_reader.readLine()) != null)
                 Ack = Ack + Str;

              // Only a response read to the end moves the status to nINTRANSIT; on any failure it
              // stays nSERVICEINIT.
              nStatus = Service.nINTRANSIT;
              DebugOutput.log(Services,15, "HttpSender:Read Service Status="+nStatus+",ACK="+Ack);
              }
            }
        }
        else
        {
         // After every retry fails, the service can switch itself off globally, which affects
         // later sends and not just this one.
         if (Service.bServiceAutoTurnOff)          //no connection after all retries
            {
              GlobalSettings.setProperty("ServiceEnable", "no");
                DebugOutput.log( Services,5,"HttpSender: set ServiceEnable to NO after:"+i);
              }

        }

      } catch (IOException initError) {
          DebugOutput.log( Services,5,"HttpSender: Error:"+initError.getMessage());

      }
      catch (Exception genError) {
      }
    finally
     {
      try
      {
       if (m_reader != null)
         m_reader.close();

       // Runs even when init or every retry failed, so a status event is always attempted with
       // whatever nStatus was reached.
       ServEvent = new ServStatusObject(this);
       DebugOutput.log(Services, 15, "HttpSender:Fire compaq.ServiceStatusUpdate.\n");

       // SetEvent must have been called before, or reading serviceEvent throws and the catch below
       // drops the event unseen.
       SetupServiceEvent(ServEvent, Service.SERVICENOTICEINIT, nStatus, 0L);
       e = new GenericEvent(ServEvent, "compaq.ServiceStatusUpdate", ServEvent);
       InterconnectEngine.maEngine.fireEvent(e);

      }
      catch (Exception fireError)
      {
      }
   }

  }

 public void SetEvent(SAEventObject sEvent)
 {
   serviceEvent = sEvent;
 }

 public void SetupServiceEvent(ServStatusObject Serv, int DBStatus, int nStatus, long SeqNum)
 {
  Serv.setEventDateTime(serviceEvent.getEventDataTime());
  Serv.setSystemName(serviceEvent.getDeviceName());
  Serv.setNoticeID(serviceEvent.getNoticeID());
  Serv.setServiceID(serviceEvent.getServiceID());
  Serv.setServiceStatus(nStatus);

  // A notice that never got past nSERVICEINIT is pointed at the undelivered-event URL, and any
  // other status at the default URL.
  if (nStatus == Service.nSERVICEINIT)
     Serv.setEventURL(Service.getUndeliveredEventURL());
  else
     Serv.setEventURL(Service.getDefaultEventURL());
  Serv.setServiceEnable(serviceEvent.getServiceEnable());
  Serv.setProviderName(serviceEvent.getProviderName());
  Serv.setProviderURL(serviceEvent.getProviderURL());
  Serv.setSeqNumber(SeqNum);
  Serv.setServiceDBStatus(DBStatus);
 }
}
