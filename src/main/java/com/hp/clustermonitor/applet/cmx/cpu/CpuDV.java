package com.hp.clustermonitor.applet.cmx.cpu;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.DataViewerRequest;
import com.hp.clustermonitor.cmx.DataViewerResponse;
import com.hp.clustermonitor.cmx.InternalStatus;
import com.hp.clustermonitor.cmx.cpucmx.CpuData;
import com.hp.clustermonitor.cmx.cpucmx.CpuElem;
import com.hp.clustermonitor.cmx.properties.NodeThresholds;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.portal.applet.baseapplet.WbemApplet;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Graphics;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * CPU Data Viewer cmxApplet.
 * Only Processor Details.
 *
 * @see				com.hp.clustermonitor.applet.cmx.cpu.CpuDataFrame
 */

public class CpuDV extends WbemApplet implements NetClientListener
{

   /** debug subsystem 
	*/

   public static DebugSubsystem deviceDebug = 
				DebugOutput.getDebugSubsystem("CmUICpuCmxDv");

   /** main data frame for this DV 
	*/
		
   CpuDataFrame frame;
   private JScrollPane jScrollP = new JScrollPane();


   /** data request request 
	*/

   DataViewerRequest startRequest;

   /** data request stop request 
	*/

   DataViewerRequest stopRequest;
   
   /**
	*	Identifier of the current Scope.
	*/
   
   String sScopeId;
   
   /**
	*	Current logged user.
	*/
   
   String sUserName;
   
   /**
	*	Name of the Cluster being poolled in the current Scope.
	*/
   
   String sClusterName;
   
   /**
	*	Address of the Cluster being poolled in the current Scope.
	*/
   
   String sClusterAddress;
   
   /**
	*	Name of the Node being poolled in the current Scope.
	*/
   
   String sNodeName;

   /**
	*	Address of the Node being poolled in the current Scope.
	*/

   String sNodeAddress;

   /** data response id 
	*/

   static public final String sResponseId="compaq.clustermonitor.CPU.dataresponse";
   
   /**
	*	Vector to hold the data received from the resource query.
	*/

   Vector vCpus = new Vector ();
  
   /** nodes thresholds 
	*/

   NodeThresholds nThresholds;

  /** resource status from Cmx. 
	*/

  InternalStatus resourceStatus;
  
  /**
   *	Description of Cmx problems for the current resource query.
  */
  
  String sProblems = new String();
  
  /**
   *	Message Format to specify the labels.
  */
  
  MessageFormat formatter = new MessageFormat ("");
  
  /**
   *	Arguments to the Message Formatter.
  */
  
 Object[] messageArguments = {null, null} ;
  
 /**
  *	Date format to put the last update time.
  */
   
  Date current = new Date ();
  
  
  /**
   *	Default system locale and resource bundle for localized labels.
  */
	
  Locale currentLocale = Locale.getDefault();
  ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.cmx.cpu.AggrCpuLabels",currentLocale);


  /**
	* 	Initialize all applet parameters and start the request for the CPU data.
	*/

   public void initialize()
   {
      // Missing applet parameters come back as null and are passed into both requests as they are.
      sScopeId = getParameter("scopeId");
	  sUserName = getParameter("userName");
	  sClusterName = getParameter("clusterName");
	  sClusterAddress = getParameter("clusterAddress");
	  sNodeName = getParameter("nodeName");
	  sNodeAddress = getParameter("nodeAddress");
	  
	  int initStatus = 0;
      
      // Both requests carry the same scope, user, cluster, node and response id, so the later stop
      // request addresses the same subscription the start request opened.
      startRequest = new DataViewerRequest("GetData",
												sScopeId, sUserName, sClusterName, sClusterAddress,
												sNodeName, sNodeAddress, sResponseId, initStatus);
	  
	  stopRequest = new DataViewerRequest("StopData", 
												sScopeId, sUserName, sClusterName, sClusterAddress,
												sNodeName, sNodeAddress, sResponseId, initStatus);      
      
      setEvents();
      
      // The start request is fired only after setEvents registers this applet as sink for
      // sResponseId, so the first response is not missed.
      InterconnectEngine.maEngine.fireEvent(
				new NetAutomationEventRequest(this, "compaq.clustermonitor.CPU", startRequest));

      DebugOutput.log(deviceDebug, 20, "CpuDV.initialize : FIRED CPU event");

   }

   /**
	* 	Set the event listener method for the call to the framevelt
	*	sending the query for CPU Event.
	*/

   public void setEvents()
   {
      DebugOutput.log(deviceDebug, 20, "CpuDV.setevents : setting event");
      InterconnectEngine.maEngine.addEventSink(this, sResponseId);
	  
   }

   /**
	* 	Event listener method to handle the response from the CPU query.
	*   Updates the applet portlet main Data Frame and its correspondant status bars.
	*/

	public void eventOccurred(AutomationEvent ae)
	{

      NetAutomationEvent event = (NetAutomationEvent) ae;
      DataViewerResponse dataResponseObj = (DataViewerResponse)event.getParameterSet();
      CpuData cpuObj = (CpuData) dataResponseObj.getDataObject();
	  DebugOutput.log(deviceDebug, 20, "CpuDV.eventOccurred" + cpuObj.toString());
	  
	  nThresholds = (NodeThresholds) dataResponseObj.getPropertiesObject();
	  resourceStatus = dataResponseObj.getInternalStatus();
	  sProblems = dataResponseObj.getProblemDescription();
	  
	  
	  Enumeration enResources = cpuObj.getCpuElements();


    	  // The vector is emptied on each response so only the latest CPU set is shown; a response
    	  // with no elements leaves it empty.
    	  vCpus.removeAllElements();
		   while (enResources.hasMoreElements()) {

			   CpuElem resourceObj = (CpuElem)enResources.nextElement();
			   vCpus.addElement(resourceObj);       
			   DebugOutput.log(deviceDebug, 20, "CpuDV.eventOccurred : getting elements" +resourceObj);

			}
			
			// Sorting by CPU index gives a stable display order whatever order the response
			// enumerates the elements in.
			VectorArray array = new VectorArray(vCpus);
			Sorting.sort(array, new CpuSortPredicate());
			// vCpus is reassigned here and read inside the Runnable below, which runs before
			// invokeAndWait returns.
			vCpus = array.get();
			
	try {
		 // invokeAndWait blocks this event thread until the Swing thread has rebuilt the frame, so
		 // the fields read in run() cannot change underneath it.
		 SwingUtilities.invokeAndWait(
			 new Runnable()
			 {
				public void run()
				   {
					frame.AddElements(vCpus, nThresholds, 
										resourceStatus, sProblems, sNodeName, sClusterName);

					Date current = new Date();
					formatter.applyPattern(formLabels.getString("templateTime"));
					// Only the first argument is set; the timestamp template is expected to use a
					// single placeholder.
					messageArguments[0] = ClusterCmx.getNimbusDateAndTimeFormat (current);
					frame.labelTimestamp.setText(formatter.format (messageArguments));
					
					// getGraphics returns null while the frame is not displayable, so painting is
					// skipped then.
					Graphics g = frame.getGraphics();
					if (g != null)
					frame.paintAll(g);
					
				   }
			 }
				);
		}
		catch (Exception e)
		{
			// Exceptions from the Swing update, including interruption, are only printed, so a
			// failed refresh leaves the previous display.
			e.printStackTrace();
		}
	}

   /**
	* 	Create the portlet CPU data frame. ( main display). Set applet panel.
	*/

   public void init() 
   {
      super.init();
      frame = new CpuDataFrame();
      getContentPane().add(frame); 
      getContentPane().validate();
   }

   /**
	* 	Start method for the CPU cmxApplet. Just calls the super class start method.
	*/

   public void start() 
   {
      super.start();

   }

   /**
	* 	Stop the sending of the EVENT CPU query request. Remove event listener.
	*/

   public void stop() 
   {
         // The stop request is fired before the sink is removed, and super.stop runs last.
         InterconnectEngine.maEngine.fireEvent(
									new NetAutomationEventRequest(this, "compaq.clustermonitor.CPU", stopRequest));
          InterconnectEngine.maEngine.removeEventSink(this, sResponseId);
		  super.stop();
	}

   /**
	* 	Calls super class destroy.
	*/

	public void destroy()
	{
	   super.destroy();
	}

   /**
	* 	Refresh the applet container.
	*/

	public void refresh()
	{

	   // refresh does nothing until the frame exists and its jbInit finished.
	   if ((frame != null) && frame.isInitted()==true) { frame.refresh(); }
	}
};
