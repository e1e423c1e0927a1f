/*
 * Receives CPQ_Services automation events, queues their payloads and, on a worker loop, parses
 * each payload's XML into a ServStatusObject that is fired again as a compaq.ServiceStatusUpdate
 * event. eventOccurred pushes onto a static queue and wakes waiters. run blocks in
 * waitForEventAvailable, pops the oldest entry and calls processEvent. The queue methods
 * synchronize on the handler instance. start must run first, since it registers the event sink and
 * passes the handler to Runnable2.runThis. stop unregisters the sink, waits for the queue to
 * drain, then sets the flag that run checks between items.
 */
package com.hp.mx.partner.services;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ServiceEventHandler implements Runnable, AutomationListener
{
	public static final String ServiceEventId = "CPQ_Services";	
	public static DebugSubsystem Services = DebugOutput.getDebugSubsystem("Services");
	/**
	 * Static, so it is shared by every instance and only the first start() call registers the
	 * sink.
	 */
	static boolean registeredEvent = false;

	/**
	 * Static queue shared by all instances, in which each entry is expected to be a Vector holding
	 * an address String at index 0 and an XML byte array at index 1.
	 */
	static Queue eventQueue = new Queue();
	private boolean terminate = false;
	
	/**
	 * Numeric id looked up from the event name, compared against incoming event ids so other
	 * events are ignored.
	 */
	int ServEventId = Message.getMessageId(ServiceEventId);
	Integer SynchObj = new Integer(1);
	
	public void ServiceEventHandler() {}
	
	public String ComponentName()
	{
		return "ServiceEventHandler";
	}

	public synchronized void start()
	{
		if (!registeredEvent)
		{
			DebugOutput.log(Services,5, "ServiceEventHandler: Start");
			InterconnectEngine.maEngine.addEventSink(this, ServiceEventId);
			registeredEvent = true;			
			Runnable2.runThis(this);
		}
	}

	public void stop()
	{
		DebugOutput.log(Services,5, "ServiceEventHandler: Stop");
		InterconnectEngine.maEngine.removeEventSink(this, ServiceEventId);
		int waitCount=0;
		// Let the queue drain, giving up after about a minute
		while (getEventQueueSize() > 0)
		{
			try
			{
				Thread.sleep(500);
			}
			catch (Exception he) {} 
			if(++waitCount > 120)
				break;
		}
		// This is set only after the drain wait, so items already queued can still be processed.
		terminate = true;
	}

	public void eventOccurred(AutomationEvent ae)
	{		
		ae.getEventId();
		if (ae.getEventId() == ServEventId)
		{
			DebugOutput.log(Services,5,"ServiceEventHandler: eventOccurred.\t" + System.currentTimeMillis());	
	
			// The cast assumes every event with this id is a GenericEvent carrying the request
			// Vector as its data.
			GenericEvent ge = (GenericEvent)ae;
			Object request = ge.getData();
									
			pushServEventObj(request);
		}
		
	}

	
	public void run()
	{
	Exception e;
		while(!terminate)
		{
			try
			{
				DebugOutput.log(Services,20,"ServiceEventHandler: Waitting for HTTP Event ");
				waitForEventAvailable();
			
 				// Checks the queue again before popping, because the wait has returned and the
 				// lock has been released by then.
 				if(getEventQueueSize() != 0)
				{
					Vector eventData = (Vector)popServEventObj();	//Returns oldest Object in the queue.
					
					DebugOutput.log(Services,10,"ServiceEventHandler: Start response.\t" + System.currentTimeMillis());	
				
					String devIpAddr = (String)eventData.elementAt(0);
					byte []XMLData = (byte[])eventData.elementAt(1);
					processEvent(devIpAddr, XMLData);							
					DebugOutput.log(Services,10,"ServiceEventHandler: End response.\t" + System.currentTimeMillis());	
				}
			}
			catch (Exception ee1)
			{
				// A failure such as a payload that is not a Vector of String and byte[] is
				// printed, and the loop carries on with the next entry.
				e = ee1;
				System.out.println(("ServiceEventHandler: Run() Errorr " + e));
			}
		}
	}
	public synchronized void waitForEventAvailable()
	{
	Exception e;
	
		// This is a loop rather than an if, so a wakeup that finds the queue still empty goes back
		// to waiting.
		while(getEventQueueSize() == 0)
		{
			try
			{
				wait();
			}
			catch (Exception ee)
			{
				e = ee;
				System.out.println(("ServiceEventHandler: IsEventAvailable Error " + e));
			}
		}
	}

	public synchronized Object popServEventObj()
	{
		return eventQueue.pop();
	}

	public synchronized void pushServEventObj(Object p)
	{
		eventQueue.push(p);
		// Wakes any thread blocked in waitForEventAvailable on this same instance.
		notifyAll();
	}
		
	public synchronized int getEventQueueSize()
	{
		return eventQueue.size();
	}

	
	public void processEvent(String devIpAddr, byte []XMLData)
	{
	Element elem;
	Document doc;
	Exception e;
	
		try
		{
			DebugOutput.log(Services,25,"ServiceEventHandler:**Event XMLData = " + XMLData + "\n");
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities in received event data
			try
			{
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (Exception fe) {}
			// Entity references stay as reference nodes instead of being replaced by their text.
			// If the setFeature calls above fail, parsing still goes ahead with the parser's
			// defaults.
			docFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(XMLData);
			doc = docBuilder.parse(xmlStream);
			elem = doc.getDocumentElement();
			ServStatusObject ServEvent = new ServStatusObject(this);
	
			// Only a fully successful field extraction leads to an update event. A failure is
			// logged and nothing is fired.
			if(getServiceStatusInfo(elem, ServEvent)) 
			{
				ServEvent.setServiceDBStatus(Service.SERVICENOTICEUPDATE);
				GenericEvent ge = new GenericEvent(ServEvent, "compaq.ServiceStatusUpdate", ServEvent);
				InterconnectEngine.maEngine.fireEvent(ge);
				DebugOutput.log(Services,10,"ServiceEventHandler:Fire compaq.ServiceStatusUpdate.\n");	
			}		
			else
				DebugOutput.log(Services,10,"ServiceEventHandler:Error: Parse XML in ServiceEventHandler 1.\n");
	
		}
		catch (Exception ee2)
		{
			e = ee2;		
			DebugOutput.log(Services,10,"ServiceEventHandler:Error: Parse XML in ServiceEventHandler." + e.getMessage());
		}
		
	}

		
	public boolean getServiceStatusInfo(Element elem, ServStatusObject Serv)
	{
	String Str = null;	
	boolean bRet = false;
	// If ServiceStatus is missing or empty, the status stays at nSERVICEINIT, so the undelivered
	// event URL is used below instead of the XML's EventURL.
	int nStatus = Service.nSERVICEINIT;
	
		try
		{
			Str = getNodeValue(elem, "NoticeID");
			// A non-numeric value throws here, which makes the method return false, although any
			// setters already called keep their values.
			if(Str != null && Str.length() > 0) Serv.setNoticeID(Integer.parseInt(Str));
		
			Str = getNodeValue(elem, "ServiceID");
			if(Str != null && Str.length() > 0) Serv.setServiceID(Str);
			
			Str = getNodeValue(elem, "ServiceStatus");
			if(Str != null && Str.length() > 0) 
			{
				nStatus = Integer.parseInt(Str);
				Serv.setServiceStatus(nStatus);
			}
			
			// For init or rejected notices, the URL comes from Service rather than from the
			// message.
			if(	nStatus == Service.nSERVICEINIT || nStatus == Service.nREJECTED)
				Str = Service.getUndeliveredEventURL();
			else	
				Str = getNodeValue(elem, "EventURL");
			
			if(Str != null && Str.length() > 0) Serv.setEventURL(Str);
			
			Str = getNodeValue(elem, "SequenceNumber");
			if(Str != null && Str.length() > 0) Serv.setSeqNumber(Long.parseLong(Str));
			bRet = true;
	
		}
		catch (Exception e) {}
		
		return bRet;
	}

	
	public String getNodeValue(Element elem, String tagName)
	{
	String Str = "";
	
		try
		{
			// Only the first matching element anywhere under elem is read. If the tag is absent,
			// item(0) is null, and the exception is caught so that "" is returned.
			NodeList nl = elem.getElementsByTagName(tagName);
	
			if(nl != null) 
			{
				Node nd = nl.item(0);
	
				if(nd.getNodeType() == Node.ELEMENT_NODE)
				{
				}
				NodeList ndc = nd.getChildNodes();
								
				if(	ndc.getLength() > 0 &&
					ndc.item(0).getNodeType() == Node.TEXT_NODE)
				{
					// Only a leading text child is used, trimmed. For example, <NoticeID> 42
					// </NoticeID> yields "42", while an element whose first child is not text
					// yields "".
					String Value = ((Text)ndc.item(0)).getData();
					
					if(Value != null)
						Str = Value.trim();
				}				
			}
		}
		catch (Exception e) {}
		
		return Str;
	}
}
