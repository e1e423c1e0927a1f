package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Node;

/**
 * This class represents the model for a group configuration task.  It holds
 * the device selected as the configuration source, the XML source data keyed
 * by hmmo, the user's selections and the UI trees (DefaultMutableTreeNodes)
 * built from that XML.  If there is no source device the selected device key
 * is NO_SRC_SYSTEM_KEY (-1).
 */

public class GCTaskModel extends TaskUserParameters
{
	private Integer selectedDeviceKey = null;	// device selected for setting the config.
	private String selectedDeviceName = "";		// device selected for setting the config.
	private Hashtable xmlSourceData = null;
	private Hashtable xmlThatWillBeSent = null;
	private Hashtable rootNodes = null;
	private Vector selections = null;
	private int errorCode = NO_ERROR;
	private boolean wakeDevice = false;
	private String addErrorStr = null;
	private Integer requestMode = null;		// how did we get the xml data
	private Date refreshTime = null;	// when was the xml refreshed
	private String entryOrList = "list";	// "entry" if its a non hmmo device.
	String language = "en";

	// possible error codes for the source system.
	public static int NO_ERROR=0;			// everything is kosher
	public static int ERR_DEVICE_REMOVED=1;	// device has been removed from the system
	public static int ERR_DEVICE_NOT_RESPONDING=2;	// data doesn't exist yet
	public static int ERR_UNKNOWN=3;		// random error not anticipated, check logs for details.
	public static int ERR_AGENT_NOT_RESPONDING=4;
	public static int ERR_NO_HMMOS=5;
	public static int ERR_NO_CFG_AGENT=6;
	public static int ERR_UNAUTHORIZED=7;
	public static int ERR_UNAUTHORIZED_INXE=8;
	public static int ERR_ENUM_INST=9;		// exa http xml error
	public static int ERR_AGENT_ELM_ERROR=10;
	public static int ERR_CERT_EXPIRED_ERROR=11;	// X.509 cert issue - XE certificate too old
	public static int ERR_CERT_UNTRUSTED_ERROR=12;	// X.509 cert issue - XE certificate untrusted
	public static int ERR_CERT_UNKNOWN=13;		// X.509 cert issue - device certificate unknown
	public static int ERR_SSL_MISCONFIG=14;		// SSL misconfig
	public static int ERR_PEER_NOT_AUTH=15;		// Host name does not match peer cert
	public static int ERR_SSL_PROTOCOL=16;		// Error speaking the ssl protocol w/ device.
	// mode for configuring the xml tree if its from a single device or all devices.
	public static int GET_MODE_ALL = 1;
	public static int GET_MODE_SINGLE_HMMO = 2;
	public static int GET_MODE_VALIDATEUSER = 3;
	public static int NO_SRC_SYSTEM_KEY = -1;

	/** clear out around xml source info */
	public void resetXmlData()
	{
		this.xmlSourceData = null;
		this.rootNodes = null;
		this.selections = null;
	}

	public void setXmlSourceData( Hashtable xmlSource)
	{
		xmlSourceData = xmlSource;
	}

	public Hashtable getXmlSourceData()
	{
		return xmlSourceData;
	}

	public void setRequestMode( Integer val)
	{
		requestMode = val;
	}

	public Integer getRequestMode()
	{
		return requestMode;
	}

	public String getEntryOrList() { return entryOrList; }
	public void setEntryOrList(String entryOrList)
	{
		this.entryOrList = entryOrList;
	}

	public void addSelection( String xmlSel)
	{
		if (selections == null)
			selections = new Vector( 25);
		selections.addElement( xmlSel);
	}

	public void setSelectionData( Vector xmlSel)
	{
		selections = xmlSel;
	}

	public Vector getSelectionData()
	{
		return selections;
	}

	public void setRefreshTime(Date rt)
	{
		refreshTime = rt;
	}

	public Date getRefreshTime()
	{
		return refreshTime;
	}

	public void setXmlTreeRoots( Hashtable roots)
	{
		rootNodes = roots;
	}

	public Hashtable getXmlTreeRoots()
	{
		return rootNodes;
	}

	public void setWakeDevice(boolean wake)
	{
		wakeDevice = wake;
	}

	public boolean getWakeDevice()
	{
		return wakeDevice;
	}

	public void setErrorCode(int err)
	{
		errorCode = err;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setAddErrorStr(String str) { addErrorStr = str; }
	public String getAddErrorStr() { return addErrorStr; }

	public Integer getSelectedDeviceKey() { return selectedDeviceKey; }
	/**
	* this will either set the devkey or set the device key to NO_SRC_SYSTEM_KEY
	* if there isn't one.  It also resets the xml data.
	* @param devKey the key of the device to set as the selected device.
	*/
	public void setSelectedDeviceKey( Integer devKey)
	{
		if ( (selectedDeviceKey == null || devKey == null ||
												selectedDeviceKey.intValue() != devKey.intValue() )
			)
		{	// if them being different, get rid of source data
			this.resetXmlData();
		}

		if (devKey != null)
		{
			selectedDeviceKey = devKey;
			MxNode d = MxNodeController.getDefaultControllerNoEx().getNodeByKey( selectedDeviceKey );
			if (d != null)
				this.selectedDeviceName = d.getDeviceName();
		}
		else
		{
			selectedDeviceKey = new Integer(NO_SRC_SYSTEM_KEY);
		}
	}

	public String getSelectedDeviceName() { return this.selectedDeviceName; }
	public void setSelectedDeviceName(String name)
	{
		if (name != null)
		{
			if (this.selectedDeviceName != null && this.selectedDeviceName.equals(name) == false)
			{	// get rid of source data.
				this.resetXmlData();
			}
			this.selectedDeviceName = name;
			// try to get the node so we can set its key.
			MxNode d = MxNodeController.getDefaultControllerNoEx().getDeviceByName( name );
			if (d != null)
			{
				this.selectedDeviceName = name;
				this.selectedDeviceKey = new Integer( d.getDeviceKey() );
			}
			else
			{	// maybe its a host name.
				try
				{
					d = MxNodeController.getDefaultControllerNoEx().getNodeByHostname( name );
				}
				catch (MxUndefinedNodeException ex)
				{
				}
				if (d != null)
				{
					this.selectedDeviceKey = new Integer( d.getDeviceKey() );
				}
				else
				{
					this.selectedDeviceKey = new Integer(NO_SRC_SYSTEM_KEY);
				}
			}
		}
	}

	public String getLanguage() { return this.language; }
	public void setLanguage(String lang) { this.language = lang; }

	/**
	 * sets the configuration from a byte array
	 * @param configData the data
	 */
	public void setConfiguration(byte[] configData)
	{
		try
		{
			ObjectInputStream in  = new ObjectInputStream(new ByteArrayInputStream(configData));
			GCTaskModel gcm = (GCTaskModel) in.readObject();
		}
		catch(IOException ioe)
		{
			System.out.println("GCTaskModel DESERIALIZING CONFIG DATA  Error:" + ioe.toString() );
		}
		catch(ClassNotFoundException cnfe)
		{
			System.out.println("GCTaskModel DESERIALIZING CONFIG DATA  Error:" + cnfe);
		}
	}

	//-----------------------------
	// Xml Persistence
	//-----------------------------
	public String writeXeXmlDataString()
	{
		this.rootNodes = null;
		StringBuffer sb = new StringBuffer("");
		sb.append(XeXmlHelper.classHeader( this.getClass().getName(), "2.0"));
		sb.append( XeXmlHelper.superClassWrapper( super.writeXeXmlDataString() ));

		sb.append( XeXmlHelper.simpleStringProperty( "selectedDeviceName", this.selectedDeviceName ));
		sb.append( XeXmlHelper.simpleIntegerProperty( "selectedDevice", this.selectedDeviceKey ));
		sb.append( XeXmlHelper.simpleBooleanProperty( "wakeDevice", wakeDevice ));
		sb.append( XeXmlHelper.stringHashtableProperty( "xmlSourceData", xmlSourceData ));
		sb.append( XeXmlHelper.stringVectorProperty( "xmlSelections", selections ));
		sb.append( XeXmlHelper.simpleLongProperty( "refreshTime", refreshTime.getTime()));
		sb.append( XeXmlHelper.simpleStringProperty("language", this.language ));
		sb.append( XeXmlHelper.classTrailer());

		return sb.toString();
	}

	/**
	 * read in the Xml data
	 * @param parent the xml root
	 */
	public void readXeXmlData(Node parent) throws XeXmlException
	{
		try
		{
			this.selectedDeviceName = "";
			this.selectedDeviceName = XeXmlHelper.getSimplePropertyByName( "selectedDeviceName", parent );
		}
		catch (XeXmlException ex)
		{
		}
		try
		{
			this.selectedDeviceKey = new Integer( NO_SRC_SYSTEM_KEY);
			Integer xmlSrcDeviceKey = XeXmlHelper.getSimpleIntegerPropertyByName( "selectedDevice", parent );
			this.selectedDeviceKey = xmlSrcDeviceKey;
		}
		catch (XeXmlException ex)
		{
		}
		wakeDevice = XeXmlHelper.getSimplebooleanPropertyByName( "wakeDevice", parent );
		xmlSourceData = XeXmlHelper.getStringHashtableByName( "xmlSourceData", parent );
		this.selections = XeXmlHelper.getStringVectorByName( "xmlSelections", parent );
		long tmpT = XeXmlHelper.getSimpleLongPropertyByName( "refreshTime", parent );
		this.refreshTime = new Date( tmpT );
		this.language = XeXmlHelper.getSimplePropertyByName( "language", parent );
	}

	/**
	* called to build the ui tree from the xml tree.  Should be called after the DB
	* xml for the model is read into the model.
	* @param theUser the user setting the config
	*/
    public void buildUiTreeFromXml(MxUser theUser)
    {
		if (this.xmlSourceData != null && this.xmlSourceData.size() > 0)
		{	// only force a rebuild if we have data.
			Hashtable hmmoTreeRoots = new Hashtable( 10);
			Enumeration hmmoenum = this.xmlSourceData.keys();
			while (hmmoenum.hasMoreElements() )
			{
				String curHmmo = (String)hmmoenum.nextElement();
				String xmlText = (String)this.xmlSourceData.get( curHmmo );
				if (xmlText != null && xmlText.length() != 0)
				{
					MxNode origSrc = null;
					if (this.selectedDeviceKey != null)
						origSrc = MxNodeController.getDefaultControllerNoEx().getNodeByKey(this.selectedDeviceKey);
					if (origSrc != null)
					{   // only if we have a source device.
						DefaultMutableTreeNode tn = GroupConfigGetXmlComponent.createTreeFromXml(origSrc,
											 this, xmlText, curHmmo, language, theUser );
						if (tn != null)
							hmmoTreeRoots.put( curHmmo, tn );
					}
				}
			}
			if (hmmoTreeRoots.size() > 0)
				setXmlTreeRoots( hmmoTreeRoots );	// reset the xml element in the modle to be th eui tree.
		}
	}

	/**
	 * Clone a GCTaskModel
	 *
	 * @return A clone of the GCTaskModel
	 */
	public Object clone()
	{
		GCTaskModel copy = new GCTaskModel();
		copy.selectedDeviceKey = this.selectedDeviceKey;
		copy.selectedDeviceName = new String( this.selectedDeviceName );
		if (xmlSourceData != null)
		    copy.xmlSourceData = (Hashtable)this.xmlSourceData.clone();
		if (xmlThatWillBeSent != null)
		    copy.xmlThatWillBeSent = (Hashtable)this.xmlThatWillBeSent.clone();
		if (rootNodes != null)
			copy.rootNodes = (Hashtable)this.rootNodes.clone();
		if (this.selections != null)
			copy.selections = (Vector)this.selections.clone();
		copy.errorCode = this.errorCode;
		copy.wakeDevice = this.wakeDevice;
		copy.addErrorStr = (this.addErrorStr == null ? null : new String(this.addErrorStr));
		copy.requestMode = this.requestMode;
		copy.refreshTime = (this.refreshTime == null ? null : (Date)this.refreshTime.clone());
		copy.entryOrList = new String(this.entryOrList);
		copy.language = new String(this.language);

		return copy;
	}

} //-- end of GCTaskModel
