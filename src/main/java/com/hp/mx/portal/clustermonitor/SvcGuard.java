/*
 * Checks that a root container node is a cluster of one particular subtype and, for that kind of
 * node, builds a device list-view URL backed by a newly registered dynamic query. initialize must
 * run first, because it stores the container GUID string and login bean that
 * getServiceguardListViewURL reads later. It also adds the node to the selection bean when that
 * selection is empty. Both methods turn any exception into a failure result, false or null, and
 * never let it propagate.
 */
package com.hp.mx.portal.clustermonitor;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

public class SvcGuard{

	/**
	 * GUID string of the container node; set by initialize and parsed again on every URL request.
	 */
	private String rootContainer = null;
    private MxLoginBean loginBean = null;
    private MxObjSelections selectionsBean = null;
    private String listViewURL = "";

	/**
	 * Returns null when the node is not the expected cluster type or when any lookup fails.
	 * Otherwise it registers a dynamic device query whose only criterion is the cluster's name,
	 * and names it after the node plus "_svc". The query id returned by the client and the node
	 * key are then embedded in the view URL.
	 */
	public String getServiceguardListViewURL(){
		int queryID = 0;
        MxGUID guid = new MxGUID(this.rootContainer);
		try{
			MxNodeClient nodeClient = this.loginBean.getNodeCtlr();
        	MxNode node = nodeClient.getNode(new MxObjectID(guid), false);
        	MxQueryClient queryClient = loginBean.getQueryClient();
       		CriteriaDataObjectFactory criteriaFactory = queryClient.getCriteriaFactory();
    		
    		if(node.getDeviceType().equals("Cluster") &&
    			 node.getDeviceSubType().equals("HP Serviceguard")) {
		    	CriteriaDataObject criteria = criteriaFactory.getObject("CriteriaByClusterAssocComp");
		    	criteria.addCriteriaValue(node.getNameString());
		    	
		    	Query newQuery = new Query(node.getNameString()+"_svc", QueryType.DEVICE.toString());
            	newQuery.setDynamic(true);
            	newQuery.addCriteriaObject(criteria);
            	queryID = queryClient.addQuery(newQuery, this.loginBean.getLocale());
            	
            	listViewURL = "/ui/jsp/XeHdr.jsp?PageName=viewContentsDevices&viewid=" + 
				Integer.toString(queryID) + "&topMenuIndex=1" +
				"&BigPictureView=" + Integer.toString(node.getKey()) + "&SvcGuardView=1" +
				"&ViewType=DeviceViews&retainSelection=1";
			}else{
				return null;
			}
		}catch(Exception e){
			return null;
		}
		return listViewURL;

	}
	
	public boolean initialize(String rootContainer, MxLoginBean loginBean, MxObjSelections selectionsBean){
		MxGUID guid = new MxGUID(rootContainer);
		this.rootContainer = rootContainer;
        this.loginBean = loginBean;
        this.selectionsBean = selectionsBean;
		try{
			MxNodeClient nodeClient = loginBean.getNodeCtlr();
        	MxNode node = nodeClient.getNode(new MxObjectID(guid), false);
    		
    		// Any other device type or subtype makes initialization fail, so
    		// getServiceguardListViewURL would also return null for this container.
    		if(!(node.getDeviceType().equals("Cluster") &&
    			 node.getDeviceSubType().equals("HP Serviceguard"))) {
				return false;
			}
			
			MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(node.getDeviceKey()));
			
			// The node is added only when nothing is selected yet, so an existing selection is
			// left untouched.
			if (selectionsBean.getNodes().size() == 0){
                selectionsBean.add(new MxObj(node));
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
}
