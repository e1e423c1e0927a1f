/*
 * Base of every pictured element: holds the node, the parent link, the login and selection beans
 * and a pixel height, and maps a node's overall status to a 15-pixel icon. Subclasses implement
 * render and read these values back; slot counts default to 1 and width to 100%. getKey, getGUID
 * and getName accept a null node, which empty slots use.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.jsp.JspWriter;

public abstract class MxBPVElement
{
	private String name;
	private MxBPVElement parent;
	private MxLoginBean   loginBean                  = null;
	private MxObjSelections selectionsBean           = null;
	private MxNode node;
	
	/**
	 * Subclasses choose their images by comparing this height to fixed values, so containers must
	 * set it before rendering.
	 */
	private int height            = 60;

	private static final String iconUnknown			= "../images/unknown_15.gif";
	private static final String iconOK				= "../images/normal_15.gif";
	private static final String iconMinor			= "../images/minor_15.gif";
	private static final String iconMajor			= "../images/major_15.gif";
	private static final String iconCritical		= "../images/critical_15.gif";
	private static final String iconInformational	= "../images/info_15.gif";
	private static final String iconDisabled		= "../images/disabled_15.gif";

	public MxBPVElement( MxNode node, MxBPVElement parent, MxLoginBean loginBean, MxObjSelections selectionsBean )
	{
		this.node = node;
		this.parent = parent;

		this.loginBean = loginBean;
		this.selectionsBean = selectionsBean;
	}

	// node contains all the information required
	public MxNode getNode()
	{
		return node;
	}
	
	// convenience method
	public int getKey()
	{
		// An element without a node, such as an empty slot, reports key 0.
		return node != null ? node.getKey() : 0;
	}
	
	// convenience method
	public String getGUID()
	{
		return node != null ? node.getGUID().toString() : "";
	}
	
	public String getName()
	{
		return node != null ? node.getNameString() : null;
	}

	public MxBPVElement getParent()
	{
		return parent;
	}

	/**
	 * Follows parent links until one is null; an element without a parent returns itself.
	 */
	public MxBPVElement getRootContainer()
	{
		MxBPVElement element = this;
		
		while ( element.getParent() != null )
		{
			element = element.getParent();
		}
		
		return element;
	}

	public MxLoginBean getLoginBean()
	{
		return loginBean;
	}

	public MxObjSelections getSelectionsBean()
	{
		return selectionsBean;
	}

	/**
	 * Reads the node's status from the overall status source by node key; values without a case,
	 * such as 2, fall to the informational icon.
	 */
	protected String getStatusIcon() throws Exception
	{
		NodeStatus nodeStatus = NodeStatusManager.getDefaultManager().getNodeStatus( getKey() );
		DeviceStatusSource statusSourceOverall = NodeStatusSourceManager.getDefaultManager().getDeviceStatusSource( "compaq.hmma.OverallStatus" );
		DeviceStatusType deviceStatusType = nodeStatus.getStatusValue( statusSourceOverall );
		int statusValue = deviceStatusType.getStatusValue();

		switch ( statusValue )
		{
			case 0	: return iconUnknown;
			case 1	: return iconOK;
			case 3	: return iconMinor;
			case 4	: return iconMajor;
			case 5	: return iconCritical;
			case 9	: return iconDisabled;
			default: return iconInformational;
		}
	}
	
	public String getWidth()
	{
		return "100%";
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public void setHeight( int height )
	{
		this.height = height;
	}
	
	/**
	 * These defaults let single-slot elements skip overriding; the desktop element overrides the X
	 * and Y counts with values from its associations.
	 */
	public int getNumSlotsUsed()
	{
		return 1;
	}

	public int getNumSlotsUsedXDir()
	{
		return 1;
	}

	public int getNumSlotsUsedYDir()
	{
		return 1;
	}
	
	public abstract void render( JspWriter jspWriter ) throws Exception;
}
