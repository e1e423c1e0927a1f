package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.tools.polling.HardwareStatusPollingTaskModel;
import com.hp.mx.core.tools.polling.PollingProtocols;
import com.hp.mx.core.tools.polling.PollingProtocolsUtility;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.ServletRequest;

/**
 * Form bean for the hardware status polling task page: holds timeout, retries, their default flags
 * and the protocol list, and copies them to and from a HardwareStatusPollingTaskModel.
 */
public class HardwareStatusPollingBean extends MxBean
{
	private final static DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("HardwareStatusPolling");
	
	//specific member variables
	private PollingProtocolsUtility myPollingProtocolsUtility;
	private MxLoginBean 			myUser = null;
	private HardwareStatusPollingTaskModel			hsptm = null;
	private String 					message = null;

	private int pollingRetries;
	private int pollingTimeout;
	private boolean retriesDefault = true;
	private boolean timeoutDefault = true;
	private Vector  pollingProtocols = new Vector();

	/**
	 * Reset to true at the start of each getUIInputFromRequest call and cleared when either custom
	 * value fails validation.
	 */
	private boolean dataValid = true;
	

	/**
	Overload of initialize(), it is responsible for loading data need to 
	configure the specific task/job e.g. Protocol filter, timeout etc
	into memory for eventual use on a JSP page.	
	
	@param loginBean instance of the MxLoginBean previously initialized
	@param myResourceBean Container instance for resource strings.
	@param hsptm user config for job
	@see MxLoginBean
	*/
	public void initialize (MxLoginBean loginBean, MxResourceBean myResourceBean, HardwareStatusPollingTaskModel hsptm)
	{
		final String METHOD_NAME = "initialize()";
		myDebug.enter(METHOD_NAME);

		// The superclass must be initialized first, since validation and messages use its resource
		// strings.
		super.initialize (loginBean, myResourceBean);

		myUser = loginBean;

		// Any failure here is only logged, so the bean can be left with the model loaded but
		// protocol names and tooltips not yet localized.
		try
		{
			//prepare a local copy the user config object and load 
			//some of its configuration elements.
			setTaskUserParameters(hsptm);
			//need access to local cache of resourcebundles
			this.getResBundles(loginBean);
			
		}
		catch (Throwable e)
		{
			System.out.println ("Failed to get all Controllers/Clients: " + e);
			e.printStackTrace();
		}

		myDebug.exit(METHOD_NAME);
	}

	public void getResBundles(MxLoginBean loginBean)
	{
		ResourceBundle hspResBundle = null;
		PollingProtocols popr = new PollingProtocols(); 
		
		// Each protocol names its own property file; the bundle is looked up for the user's locale
		// and its Name and ToolTip are written into the protocol object.
		for (int i=0; i < pollingProtocols.size(); i++)
		{
			popr = (PollingProtocols)pollingProtocols.get(i);
			hspResBundle = ResourceBundle.getBundle(popr.getPropertyFileName(), loginBean.getLocale());
			popr.setProtocolName(getResString(hspResBundle, "Name"));
			popr.setToolTip(getResString(hspResBundle, "ToolTip") );
		}
		
	}
	
	public String getResString(ResourceBundle resBundle, String ident)
	{
		String result = null;
		try
   		{
	   		result = resBundle.getString(ident);
   		}
   		catch (MissingResourceException e)
   		{
   			// A missing key yields visible placeholder text instead of an exception, so the page
   			// still renders.
   			result =  "string not found: " + ident ;
   		}
		return result;
	}
	
	
	/**
	 * Falls back to 5 when the snmp_timeout setting is absent or unreadable as an int.
	 */
	public int getTimeoutDefault()  
	{
		return GlobalSettings.getPropertyAsInt("snmp_timeout", 5);
	}
	/**
	 * Falls back to 2 when the snmp_retries setting is absent or unreadable as an int.
	 */
	public int getRetriesDefault()  
	{
		return GlobalSettings.getPropertyAsInt("snmp_retries", 2);
	}
	public boolean isTimeoutDefaultEnabled()  
	{
		return timeoutDefault;
	}
	public boolean isRetriesDefaultEnabled()  
	{
		return retriesDefault;
	}

	public Vector getPollingProtocols()
	{
		return pollingProtocols;
	}
	
	/*
	Replace the collection of polling protocols held by this bean.
	*/	
	public void setPollingProtocols(Vector protocols)
	{
		pollingProtocols= protocols;
	}
	

	/**
	@return pollingTimeout
	*/
	public int getPollingTimeout()
	{
		return pollingTimeout;
	}
	/**
	@param timeout new pollingTimeout
	*/
	public void setPollingTimeout(int timeout)
	{
		pollingTimeout = timeout;
	}


	/**
	@return pollingRetries
	*/
	public int getPollingRetries()
	{
		return pollingRetries;
	}
	/**
	@param retries new pollingRetries
	*/
	public void setPollingRetries(int retries)
	{
		pollingRetries = retries;
	}

	/**
	A non-UI method responsible of the actual testing of a character to
	see if it is one of the 0-9 characters.
	
	@param charCode character to be tested
	@return Boolean value, true if valid digit.
	*/	
	public boolean isValidNumericChar(char charCode)
	{
		// 48 to 57 are the character codes of '0' to '9'.
		if ((charCode>=48)&&(charCode<=57))
			return true;
		return false;
	}
	
	/**
	Public validation method. Checks that the passed value consists only of
	digits and lies within the allowed range for retries (0-10) or
	timeout (1-120); adds an error message otherwise.
	
	@param someString Passed user entry.
	@param customLabel Label of the field, used in the error message.
	@param retries value to be used to determine if labels are for timeout or retries
	@return Boolean value stating if validation is passed True or False
	*/	
	public boolean isCustomValueValid(String someString, String customLabel, boolean retries)
	{
		StringBuffer invalidChars = new StringBuffer();
		boolean bValidChars = true;

	
		// Null, empty and whitespace-only input all take the empty branch below and fail with the
		// no-spaces message.
		if ((someString != null)&&(someString.trim().length()>0))
		{
			for (int x=0; x < someString.length(); x++)
			{
				char ch = someString.charAt(x);
				
				// Allow 0-9 characters...
				if ( ch < 48 || ch > 57 )
				{
					invalidChars.append(ch);
					bValidChars = false;
				}
			}
			
			if (!bValidChars)
				{
				StringBuffer sb = new StringBuffer();
				
				sb.append(getResourceString ("protocolsPage.error.Text1"));
				sb.append(" ");
				// User input is echoed back in the page, so it is HTML-escaped first.
				sb.append(htmlSafe (invalidChars.toString()));
				sb.append(" ");
				sb.append(getResourceString ("protocolsPage.error.Text2"));
				sb.append(" ");
				sb.append(customLabel);
				sb.append(".");
		
				addErrorMessage(sb.toString());
				}
			else {    //valid chars
				// Only digits reach here, but a long digit string can exceed int range and makes
				// this constructor throw NumberFormatException.
				Integer i = new Integer(someString);
				StringBuffer sb = new StringBuffer();
				if (retries)
					{
					// Retries must be 0 to 10 inclusive; for example "11" fails with a range
					// message.
					if (i.intValue() < 0 || i.intValue() > 10)
						{
						sb.append(getResourceString ("protocolsPage.retries.title"));
						sb.append(" ");
						sb.append(getResourceString ("protocolsPage.error.range"));
						sb.append(" 0 ");
						sb.append(getResourceString ("protocolsPage.error.rangeand"));
						sb.append(" 10.");
						addErrorMessage(sb.toString());
						bValidChars = false;	
						}
					}
				else { //timeout
					// Timeout must be 1 to 120 inclusive, so "0" is rejected even though it is all
					// digits.
					if (i.intValue() < 1 || i.intValue() > 120)
						{
						sb.append(getResourceString ("protocolsPage.timeout.title"));
						sb.append(" ");
						sb.append(getResourceString ("protocolsPage.error.range"));
						sb.append(" 1 ");
						sb.append(getResourceString ("protocolsPage.error.rangeand"));
						sb.append(" 120.");
						addErrorMessage(sb.toString());
						bValidChars = false;	
						}
					}
				}   // end valid chars
		} 
		
		else   // someString is empty
		{
		
		StringBuffer sb = new StringBuffer();
		if (retries)
			{
			sb.append(getResourceString ("protocolsPage.retries.title"));
			}
		else
			{
			sb.append(getResourceString ("protocolsPage.timeout.title"));
			}
		sb.append(" ");
		sb.append(getResourceString ("protocolsPage.error.nospaces"));
		sb.append(".");

		addErrorMessage(sb.toString());
		bValidChars = false;

		}
		
		// True only when the string is non-empty, all digits and inside the range for its kind.
		return (bValidChars);
	}
	
	/**
	Returns the value of the current message setting
	
	@return The message value set by the setUserMessage() method.
	*/
	public String getUserMessage()
	{
		return message;
	}
	
	/**
	Allows the message value to be set by other instances
	
	@param userMessage String value to be used by 
					   selfInstance.setUserMessage(String)
	*/
	public void setUserMessage(String userMessage)
	{
		message = userMessage;
	}
	
	/**
	Pushes the values currently held by the bean back into the task model.
	
	@return HardwareStatusPollingTaskModel instance whose variables having the present 
	values as selected by the user.
	*/
	public HardwareStatusPollingTaskModel updateDataModelValues()
	{
		//Push values from the bean back to the local UserSettings instance.
		//Currently we assume each value returned is valid.
			
		if (hsptm != null)
			{
			// The protocol list is handed back as the same Vector, so enabled flags set from the
			// request reach the model through it.
			hsptm.setPollingRetries(getPollingRetries());
			hsptm.setPollingTimeout(getPollingTimeout());
			hsptm.setRetriesDefaultEnabled(retriesDefault);
			hsptm.setTimeoutDefaultEnabled(timeoutDefault);
			hsptm.setPollingProtocols(getPollingProtocols());
			
			}
		return hsptm;
	}

	/**
	Loads the bean values from the passed task model, or creates a new
	model with default values when none is passed.
	
	@param taskParameters passed down by calling object
	*/
	public void setTaskUserParameters(HardwareStatusPollingTaskModel taskParameters)
	{
		if (taskParameters != null)
			{
			hsptm = taskParameters;
			// Shares the model's Vector; enabling or disabling protocols later changes the model's
			// objects directly.
			pollingProtocols = hsptm.getPollingProtocols();
			pollingRetries = hsptm.getPollingRetries();
			pollingTimeout = hsptm.getPollingTimeout();
			retriesDefault = hsptm.isRetriesDefaultEnabled();
			timeoutDefault = hsptm.isTimeoutDefaultEnabled();
			}
		else
			{
			// A new model gets defaults here only on the bean side; the model itself is filled
			// later through updateDataModelValues.
			hsptm = new HardwareStatusPollingTaskModel();
			resetBeanParameters();
			}
	}
	
	/**
	Called from setTaskUserParameters() upon creation of a brand new hsptm.
	Data members to be reset 	
	*/
	private void resetBeanParameters()
	{
		// The utility is fetched lazily and kept for later resets.
		if (myPollingProtocolsUtility == null)
		{
			myPollingProtocolsUtility = PollingProtocolsUtility.getDefaultManager();
		}
		pollingProtocols = myPollingProtocolsUtility.getProtocolObjects();

		
        PollingProtocols popr = new PollingProtocols();
		
		for (int i=0; i < pollingProtocols.size(); i++)
		{
			popr = (PollingProtocols)pollingProtocols.get(i);
			popr.setIsEnabled(true);
		}
		// These starting values differ from the snmp_retries and snmp_timeout defaults returned by
		// the getters above.
		pollingRetries = 1;
		pollingTimeout = 4;
		retriesDefault = true;
		timeoutDefault = true;
	}

	
	/**
	@return the task model held by this bean
	*/ 
	public HardwareStatusPollingTaskModel getTaskUserParameters()
	{
		return hsptm;
	}

	/**
	Reads the timeout, retries and enabled protocols entered by the user
	from the request and validates the custom values.
	*/
	public void getUIInputFromRequest(ServletRequest request)
	{
		
		String tempStr = null;

		dataValid = true;
		tempStr = request.getParameter("radioSnmpTimeout");
		// A missing or unrecognized radio value leaves the current timeout and its default flag
		// unchanged.
		if ((tempStr != null) && (tempStr.equalsIgnoreCase("default"))) 
		{
			pollingTimeout = getTimeoutDefault();
			setTimeoutDefault(true);
		}
		else if ((tempStr != null) && (tempStr.equalsIgnoreCase("custom"))) 
		{
			tempStr = request.getParameter("snmpTimeoutTextField");
			// The default flag is cleared even when the custom value then fails validation, so the
			// page keeps showing the custom choice.
			setTimeoutDefault(false);
			if (isCustomValueValid(tempStr, getResourceString ("protocolsPage.timeout.title"), false)) 	
				pollingTimeout = new Integer(tempStr).intValue();
			else 
				dataValid = false;
		}

		tempStr = request.getParameter("radioSnmpRetries");
		if ((tempStr != null) && (tempStr.equalsIgnoreCase("default"))) 
		{
			pollingRetries =  getRetriesDefault();
			setRetriesDefault(true);
		}
		else if ((tempStr != null) && (tempStr.equalsIgnoreCase("custom"))) 
		{
			tempStr = request.getParameter("snmpRetriesTextField");
			setRetriesDefault(false);
			if (isCustomValueValid(tempStr, getResourceString ("protocolsPage.retries.title"), true)) 	
				pollingRetries = new Integer(tempStr).intValue();
			else 
				dataValid = false;
		}
		
		
		// A checkbox left unchecked is absent from the request, so a missing protocolName
		// parameter means disabled. The parameter name uses the localized protocol name, so
		// getResBundles must have run for the same locale.
		PollingProtocols popr = new PollingProtocols();
        
		for (int i=0; i < pollingProtocols.size(); i++)
		{
			popr = (PollingProtocols)pollingProtocols.get(i);
			tempStr = request.getParameter("protocolName" + popr.getProtocolName());
			if (tempStr == null) 
			{
				popr.setIsEnabled(false);
			}
			else
			{
				popr.setIsEnabled(true);
			}
		}
	}
	
	public boolean isDataValid()
	{
		return dataValid;
	}
	
	public void setRetriesDefault(boolean retriesDefault)
	{
		this.retriesDefault = retriesDefault;
	}
	public void setTimeoutDefault(boolean timeoutDefault)
	{
		this.timeoutDefault = timeoutDefault;
	}
}
