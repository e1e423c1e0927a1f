/*
 * Picks a picture element for a root container node by its device type and subtype, renders it
 * into a JSP page, and builds the URLs of matching device list and icon views. initialize must run
 * first: it stores the login and selection beans and resolves the node through the login bean's
 * node client. render does nothing, and the URL getters return "", while no element has been
 * built. The list view URL is built once and cached, reusing a stored query named after the device
 * or creating one, and the icon URL is derived from it.
 */
package com.hp.mx.portal.bpv;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import javax.servlet.jsp.JspWriter;

public class MxBPV
{
	private MxBPVElement element                      = null;
	private MxLoginBean loginBean                     = null;
	private MxObjSelections selectionsBean            = null;
	private String listViewURL  = "";
	private String iconViewURL  = "";

	public MxBPV() {}
	
	public boolean initialize( String rootContainer, MxLoginBean loginBean, MxObjSelections selectionsBean )
	{
		MxGUID guid = new MxGUID( rootContainer );
		
		this.loginBean = loginBean;
		this.selectionsBean = selectionsBean;
		
		try 
		{		
			MxNodeClient nodeClient = loginBean.getNodeCtlr();
			MxNode node = nodeClient.getNode( new MxObjectID( guid ), false );
			// Three combinations are handled: Rack, Enclosure with ServerEnc, and Enclosure with
			// PowerEnc; any other type returns false and leaves element unchanged.
			if ( node.getDeviceType().equals( "Rack" ) )
			{
				// rack picture
				element = new MxBPVRack( node, loginBean, selectionsBean );
			}
			else if ( node.getDeviceType().equals( "Enclosure" ) && node.getDeviceSubType().equals( "ServerEnc" ) )
			{
				// server enclosure picture
				element = MxBPVServerEnclosure.create( node, null, loginBean, selectionsBean );
			}
			else if ( node.getDeviceType().equals( "Enclosure" ) && node.getDeviceSubType().equals( "PowerEnc" ) )
			{
				// power supply enclosure picture
				element = new MxBPVPowerSupplyEnclosure( node, null, loginBean, selectionsBean );
			}
			else
			{
				return false;
			}
			
			// This is probably the ROOT node, so add to selections if not already there
			if ( selectionsBean.getNodes().size() == 0 )
				selectionsBean.add( new MxObj( node ) );
		}
		catch (Exception e )
		{
			// Any exception reports failure, including one from the selections bean; in that case
			// element may already have been assigned.
			return false;
		}

		return true;
	}

	public MxLoginBean getLoginBean()
	{
		return loginBean;
	}
	
	public MxObjSelections getSelectionsBean()
	{
		return selectionsBean;
	}
	
	public void render( JspWriter jspWriter ) throws Exception
	{
		if ( element != null )
		{
			element.render( jspWriter );
		}
	}
	
	public String getListViewURL() throws Exception
	{
		if ( element == null )
		{
			return "";
		}
		
		// An empty string marks the URL as not built yet, so the query lookup or creation runs at
		// most once per successful build.
		if ( listViewURL.equals( "" ) )
		{
			MxQueryClient queryClient = loginBean.getQueryClient();
			
			String deviceName = element.getName();
			MxNode node = element.getNode();
			Query query = null;
			try
			{
				// Only UndefinedQueryException means "no query yet"; any other exception
				// propagates out of this method.
				query = queryClient.getQuery( node.getNameString() + "_bpv" );
			}
			catch ( UndefinedQueryException e )
			{
				// intentionally doing nothing
			}
			
			int queryID;
			if ( query != null )
			{
				queryID = query.getID();
			}
			else
			{
				// create the criteria
				CriteriaDataObjectFactory criteriaFactory = queryClient.getCriteriaFactory();
				CriteriaDataObject criteria;
				// Racks are filtered by rack criteria and every other element by enclosure
				// criteria, in both cases with the device name as the value.
				if ( node.getDeviceType().equals( "Rack" ))
				{
					criteria = criteriaFactory.getObject( "CriteriaByRack" );
				}
				else
				{
					criteria = criteriaFactory.getObject( "CriteriaByEnclosure" );
				}
				criteria.addCriteriaValue( deviceName );
				// create a query for this device
				Query newQuery = new Query( node.getNameString() + "_bpv", QueryType.DEVICE.toString() );
				newQuery.setDynamic( true );
				newQuery.addCriteriaObject( criteria );
				// add the query
				queryID = queryClient.addQuery( newQuery, loginBean.getLocale() );
			}
			
			// The view id is the query id and BigPictureView carries the node key.
			listViewURL = "/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&viewid=" + Integer.toString( queryID ) + "&topMenuIndex=1&BigPictureView="+Integer.toString(node.getKey()) +"&ViewType=DeviceViews&retainSelection=1";
		}
		
		return listViewURL;
	}

	public String getIconViewURL() throws Exception
	{
		if ( element == null )
		{
			return "";
		}
		
		// Calling getListViewURL here may create the query on first use; the icon URL is the list
		// URL plus viewMode=icon and stays "" while the list URL is empty.
		if ( iconViewURL.equals( "" ) && !getListViewURL().equals( "" ) )
		{
			iconViewURL = getListViewURL() + "&viewMode=icon";
		}
		
		return iconViewURL;
	}
}
