/*
 * Keeps the server-side state for one open View: one table model shared by all users, the sessions
 * viewing it, and listeners on the interconnect engine and the session list. The constructor adds
 * the context to the static openedViews list and subscribes to the engine messages. eventOccurred
 * then dispatches each incoming message by id to close a user's view, answer model, selection or
 * drill-down requests, store a UI customization, or refresh the view. build creates the model on
 * its first call and adds each requesting session as a sender. close stops the query builder,
 * closes the model and unsubscribes; canClose reports when no sessions remain. Reads and writes of
 * the model happen under viewSynch.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.Message;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.core.MxDrillDown;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.SessionListListener;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.portal.taskandjob.MxTaskWizard;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Each instance serves one View for every session viewing it, while the static members let
 * updateView and isOpenedView reach all live instances across views.
 */
public class ViewContext implements SessionListListener, AutomationListener 
{
    /**
     * Shared by every instance: each constructor appends its context and close removes it, so the
     * list holds the contexts that have not been closed.
     */
    static Vector openedViews = new Vector(1);
    static     DebugSubsystem    viewDebug = DebugOutput.getDebugSubsystem("QuerySystem", "for details on the queries that are created ");
      
    
    /**
     * Replaced by getView() with the registry's current View object for the same id, so it can
     * point to a different object over time.
     */
    View view;
    
    /**
     * One model shared by every user of this view; build creates it on first use and close clears
     * it, both under viewSynch, and the event handlers check incoming model ids against
     * getModelId().
     */
    WbemTableModel wbmTableModel = null;
    /**
     * Set by setCMModelId and reset to 0 by close.
     */
    int            CMModelId = 0;
    /**
     * Sessions currently viewing; addUser keeps it free of duplicates, and canClose is true only
     * when it is empty.
     */
    Vector         usersViewing = new Vector(1);
    Vector         modelNames = new Vector(1);
    Vector         modelBuilders = new Vector(1);
    /**
     * Refreshed from the builder on every build call and sent as the second element of the model
     * response; close sets it back to null.
     */
    UIBundle       resourceBundleForUi = null;

    /**
     * Created only for the DeviceViews, EventViews and ClusterViews types; build and update both
     * call through it.
     */
    DataModelBuilder builder = null;


    /**
     * Each id is looked up by message name so eventOccurred can compare it with getEventId(); the
     * names match the sinks the constructor registers, which are looked up by name as well.
     */
    int WbemwbmTableModelRequestId =  Message.getMessageId("compaq.WbemViewLoaderRequest");
    int DeleteDevicesId =  Message.getMessageId("compaq.DevicesDeleted");
    int RefreshEventListId =  Message.getMessageId("compaq.RefreshEventList");
    int UpdateGlobalSelectionId =  Message.getMessageId("compaq.UpdateGlobalSelection");
    int RetrieveGlobalSelectionRequestId =  Message.getMessageId("compaq.RetrieveGlobalSelectionRequest");
    int CustomizeViewLoaderApplet =  Message.getMessageId("compaq.CustomizeViewLoaderApplet");
    int DrillDownViewLoaderEvent =  Message.getMessageId("compaq.DrillDownEventRequest");

    /**
     * Lock object for the model and its sender lists; a new Integer is a distinct object, so each
     * context has its own lock.
     */
    Object viewSynch = new Integer(0);

    /**
     * Supplied through setViewBuilder; close stops it, and the delete and refresh events call
     * refreshView on it.
     */
    private ViewQueryBuilder viewBuilder = null;

    public ViewContext(View view)
    {
        this.view = view;
        // Matches the type names with case, whereas eventOccurred compares view types ignoring
        // case.
        if (view.getViewType().equals("DeviceViews") || view.getViewType().equals("EventViews") || view.getViewType().equals("ClusterViews"))
             this.builder = new TableModelBuilder();
        
        viewDebug.log(10,"Create view context and listeners for "+view.getViewName());
        
        try 
        {
            // Added to the list before any subscription, so if a subscription below throws, the
            // context stays in openedViews, the later subscriptions are skipped and the exception
            // is only logged.
            openedViews.addElement(this);
            SessionList.getSessionList().addSessionListListener(this);
            // The close event is subscribed by its numeric id; all other sinks are subscribed by
            // message name.
            InterconnectEngine.maEngine.addEventSink(this, 41);    // close event
            InterconnectEngine.maEngine.addEventSink(this, "compaq.WbemViewLoaderRequest");
            InterconnectEngine.maEngine.addEventSink(this, "compaq.UpdateGlobalSelection");
            InterconnectEngine.maEngine.addEventSink(this, "compaq.RetrieveGlobalSelectionRequest");
            InterconnectEngine.maEngine.addEventSink(this, "compaq.CustomizeViewLoaderApplet");
            InterconnectEngine.maEngine.addEventSink(this, "compaq.DrillDownEventRequest");
            //handling for delete devices event
            InterconnectEngine.maEngine.addEventSink(this, "compaq.DevicesDeleted");
            InterconnectEngine.maEngine.addEventSink(this, "compaq.RefreshEventList");

        }
        catch (Exception ex) 
        {
            viewDebug.log(10,"Error creating listeners for " + view.getViewName());
            viewDebug.exception(ex);
        }
    }

    /**
     * Dispatches on the event id; an id matching no branch is ignored. Request branches cast the
     * event to NetAutomationEventRequest and answer it by firing a NetAutomationEventReply on the
     * engine.
     */
    public void eventOccurred(AutomationEvent ae)
    {
        int eventId = ae.getEventId();
        if (eventId == 41)  // DATA_MODEL_CLOSE
        {
            NetAutomationEvent ge = (NetAutomationEvent)ae;
            UserSession user = ge.getSession();
            // Close payload: element 0 is the model id and element 1 the sender id, both Integer.
            Vector data = (Vector) ge.getData();
            Integer modelId = (Integer)data.elementAt(0);
            Integer senderId = (Integer)data.elementAt(1);

            if (wbmTableModel != null)
            {
                DebugOutput.log(this.viewDebug, 10, "ViewContext received DATA_MODEL_CLOSE event " + eventId + 
                                                        " on ModelID:" + modelId +
                                                        "/" + wbmTableModel.getModelId() +
                                                        " SenderId:" + senderId +
                                                        "/" + wbmTableModel.getClientSenderId(user) + " (request/Current)");
                // A close is acted on only when both ids match: with request 7/3, current model 7
                // and a sender id of 3 registered for the user, the view closes for that user;
                // sender 4 is only logged.
                if (modelId.intValue() == wbmTableModel.getModelId()) 
                {
                    // The sender check and closeView run under the lock, so build or close cannot
                    // swap the model between them.
                    synchronized (viewSynch) 
                    {
                        if (wbmTableModel.getClientSenderId(user) == senderId.intValue()) 
                        {
                            DebugOutput.log(this.viewDebug, 10, "\tViewContext DATA_MODEL_CLOSE event remove user " + user);
                            view.closeView(user);
                        } else
                            DebugOutput.log(this.viewDebug, 15, "ViewContext recieved DATA_MODEL_CLOSE event " + eventId + " with invalid sender id. Ignored");
                    }
                } else
                    DebugOutput.log(this.viewDebug, 15, "ViewContext recieved DATA_MODEL_CLOSE event " + eventId + " with invalid view id. Ignored");
            } else
                DebugOutput.log(this.viewDebug, 15, "ViewContext recieved DATA_MODEL_CLOSE event with wbmTableModel is null");
        } 
        else if (eventId == WbemwbmTableModelRequestId ) 
        { 
            NetAutomationEvent ge = (NetAutomationEvent)ae;
            UserSession user = ge.getSession();
            Vector data = (Vector) ge.getData();
            Integer modelId = (Integer)data.elementAt(0);
            Integer senderId = (Integer)data.elementAt(1);

            DebugOutput.log(this.viewDebug, 10, "ViewContext received client WbemwbmTableModelRequest event. ModelId:" + modelId + " SenderId:" + senderId);
            synchronized (viewSynch) 
            {
                if (wbmTableModel != null && modelId != null)
                {
                    DebugOutput.log(this.viewDebug, 10, "ViewContext WbemTableModelRequestId event on ModelID:" + modelId +
                                  "/" + wbmTableModel.getModelId() + " SenderId:" + senderId + "/" + wbmTableModel.getClientSenderId(user) + " (request/Current)");

                    // Any request for the current model id gets the column info and UI bundle
                    // reply, even when its sender id does not match.
                    if (wbmTableModel.getModelId() == modelId.intValue())
                    {
                        Vector response = new Vector(5);
                        response.addElement(wbmTableModel.getColumnInfo());
                        response.addElement(resourceBundleForUi);
                        NetAutomationEvent nae = new NetAutomationEventReply(this,
                            "compaq.WbemwbmTableModelResponse",
                            response,
                            (NetAutomationEventRequest)ge, null);
                        InterconnectEngine.maEngine.fireEvent(nae);
                        DebugOutput.log(this.viewDebug, 15, "ViewContext.fire WbemTableModelResponse event for ModelId " + modelId + " SenderId " + senderId);
                        // The client is marked ready only when the request's sender id equals the
                        // one registered for this session, so a reply to an outdated sender does
                        // not mark readiness.
                        if (wbmTableModel.getClientSenderId(user) == senderId.intValue()) 
                        {
                            wbmTableModel.setClientIsReady(user, senderId);
                            DebugOutput.log(this.viewDebug, 15, "ViewContext WbemwbmTableModelResquest Set Client is ready for sender ID " + senderId);
                        }
                    }
                } else if (DebugOutput.debugEnabled)
                    DebugOutput.log(viewDebug, 5, "ViewContext.WbemwbmTableModelResponse invalid WbemTableModel in view. Ignore ... ");
            }
        }
        else if (eventId == RetrieveGlobalSelectionRequestId ) 
        { 
            Vector response = new Vector();
            NetAutomationEvent ge = (NetAutomationEvent)ae;
            UserSession user = ge.getSession();
            Vector selectedDevicesdata = (Vector) ge.getData();

            MxLoginBean loginBean = (MxLoginBean) user.retrieveSessionVariable("loginBean");
            MxObjSelections selectionBean = null;
            // A null element 0 selects the session's main selection; otherwise element 0 is a
            // task-wizard timestamp string naming that wizard instance's selection.
            if (selectedDevicesdata.elementAt(0) == null)
                selectionBean = loginBean.getSelectionBean();
            else
                selectionBean =loginBean.getTaskWizardBean().getTaskWizardInstanceGlobalSelection((String) selectedDevicesdata.elementAt(0));
            // The reply holds a single element: the list of node keys in the chosen selection.
            List selectedNodeKeys = selectionBean.getNodes().toListOfNodeKeys();
            response.addElement(selectedNodeKeys);
            NetAutomationEvent nae = new NetAutomationEventReply(this,
                "compaq.RetrieveGlobalSelectionResponse",
                response,
                (NetAutomationEventRequest)ge, null);
            InterconnectEngine.maEngine.fireEvent(nae);
        }
        else if (eventId == UpdateGlobalSelectionId ) 
        { 
            NetAutomationEvent ge = (NetAutomationEvent)ae;
            UserSession user = ge.getSession();
            Vector selectedDevicesdata = (Vector) ge.getData();

            MxLoginBean loginBean = (MxLoginBean) user.retrieveSessionVariable("loginBean");
            MxTaskWizard tw = loginBean.getTaskWizardBean();
            MxObjSelections selectionBean = null;
            String listType = null;
            String szTaskWizardTimeStamp = null;
            boolean isDeviceView = false;
            boolean isEventView = false;
            Integer modelId = null;
            
            

            // Update payload: element 0 optional wizard timestamp, element 1 model id, elements
            // from 2 on the keys to select.
            if (selectedDevicesdata.elementAt(0) != null)
            {
                
                szTaskWizardTimeStamp = (String) selectedDevicesdata.elementAt(0);
                selectionBean = tw.getTaskWizardInstanceGlobalSelection(szTaskWizardTimeStamp);
            }
            else
                selectionBean = loginBean.getSelectionBean();
                
            //Set the Model Id to sync with update. (Synchronize)
            if (selectedDevicesdata.elementAt(1) != null )
                modelId = (Integer) selectedDevicesdata.elementAt(1);

            synchronized (viewSynch) 
            {
                if (wbmTableModel != null && modelId != null)
                {
                    DebugOutput.log(this.viewDebug, 10, 
                                                "ViewContext UpdateGlobalSelectionId event on ModelID:" + modelId +
                                                  "/" + wbmTableModel.getModelId() + " (request/Current)");

                    if (wbmTableModel.getModelId() == modelId.intValue())
                    {
                        // The selection is cleared as soon as the model id matches, so a
                        // two-element payload empties it without adding anything.
                        selectionBean.clear();
                        if (selectedDevicesdata.size() > 2)
                        {
                            try {
                                // For device and cluster views every element from index 2 on is a
                                // node key.
                                if (view.getViewType().equalsIgnoreCase("DeviceViews") || view.getViewType().equalsIgnoreCase("ClusterViews"))
                                  selectionBean.addNodesByKey(selectedDevicesdata.subList(2, selectedDevicesdata.size()));
                                else {
                                  // a Boolean marker at index 2 means the keys that follow are device keys
                                  Boolean areKeysDeviceIDs = Boolean.FALSE;
                                  // Any Boolean at index 2, TRUE or FALSE, counts as the marker:
                                  // [ts, 5, false, "k1", "k2"] adds k1 and k2 as nodes, while [ts,
                                  // 5, e1, e2] adds e1 and e2 as events.
                                  if (selectedDevicesdata.elementAt(2) != null && 
                                      selectedDevicesdata.elementAt(2).getClass().getName().equalsIgnoreCase("java.lang.Boolean"))
                                    areKeysDeviceIDs = Boolean.TRUE;

                                  // The reference comparison holds because areKeysDeviceIDs is
                                  // only ever assigned the Boolean constants.
                                  if (areKeysDeviceIDs == Boolean.TRUE)
                                    selectionBean.addNodesByKey(selectedDevicesdata.subList(3, selectedDevicesdata.size()));
                                  else
                                    selectionBean.addEventsById(selectedDevicesdata.subList(2, selectedDevicesdata.size()));
                                }
                            }
                            catch (Exception ex) {
                                // A failure here is logged at level 1, and the selection stays as
                                // it was left at that point, cleared and possibly partly filled.
                                viewDebug.log(1, "ViewContext - Received UpdateGlobalSelectionId event.  Unable to set selection." + ex);
                            }
                        }
                    }
                } else if (DebugOutput.debugEnabled)
                    DebugOutput.log(viewDebug, 5, "ViewContext.WbemwbmTableModelResponse invalid WbemTableModel in view. Ignore ... ");
            }
        }
        else if (eventId == CustomizeViewLoaderApplet ) 
        { 
            NetAutomationEvent ge = (NetAutomationEvent)ae;
            UserSession user = ge.getSession();
            Vector customizeEventData = (Vector) ge.getData();

            MxLoginBean loginBean = (MxLoginBean) user.retrieveSessionVariable("loginBean");

            // Stores element 0 of the payload as a session variable on the user's session; no
            // reply is sent.
            loginBean.getXeUserSession().attachSessionVariable("viewModel.UIBundle", customizeEventData.elementAt(0));
        }
       
        else if (eventId == DrillDownViewLoaderEvent)
        {              
            String szUrl;
            String szTitle;
            Vector response = new Vector(2);
            viewDebug.log(10,"got URL event req " + System.currentTimeMillis());
            NetAutomationEvent ge = (NetAutomationEvent)ae;
            UserSession user = ge.getSession();
            Vector drilldownEventData = (Vector) ge.getData();

            MxLoginBean loginBean = (MxLoginBean) user.retrieveSessionVariable("loginBean");
            // Element 0 of the payload is an Integer and element 1 a String, both passed as given
            // to MxDrillDown.
            MxDrillDown mxDrillDown = new MxDrillDown(loginBean, ((Integer)drilldownEventData.elementAt(0)).intValue(), (String) drilldownEventData.elementAt(1));

            szUrl = mxDrillDown.getTheDrillDownURL();
            szTitle = mxDrillDown.getTheDrillDownToolName(loginBean.getLocale());
            
            
           // The reply lists the title first and then the URL, so the receiver must read them in
           // that order.
           response.addElement(szTitle);
            response.addElement(szUrl);
            
            NetAutomationEvent nae = new NetAutomationEventReply(this,
                "compaq.DrillDownEventResponse",
                response,
                (NetAutomationEventRequest)ge, null);
            InterconnectEngine.maEngine.fireEvent(nae);
            viewDebug.log(10,"Fire URL response " + System.currentTimeMillis());
        }
        
        else if ( (eventId == DeleteDevicesId) || (eventId == RefreshEventListId) )
        {
            DebugOutput.log(viewDebug, 10, "ViewContext received cleared event or delted devices event");
            String viewType = this.view.getViewType();
            // A refresh runs only for a delete event on a device or cluster view, or a refresh
            // event on an event view; view types are compared ignoring case, and other pairs do
            // nothing.
            if (viewType != null && ( ( eventId == DeleteDevicesId &&
                                                "DeviceViews".equalsIgnoreCase(viewType) ||
                                        ( eventId == DeleteDevicesId && "ClusterViews".equalsIgnoreCase(viewType)) ||
                                       ( eventId == RefreshEventListId && "EventViews".equalsIgnoreCase(viewType ) ) ) ) )
                {
                    if (DebugOutput.debugEnabled)
                        DebugOutput.log(viewDebug, 10, "ViewContext. Received clear event/ deleted device event. Refresh view");
                    // Relies on the query builder supplied through setViewBuilder.
                    getViewBuilder().refreshView();
                }
        }
        
    }

    /**
     * Reacts only to event id 72. A logged-out session closes the view through closeViewNoSync if
     * it was viewing it; any other log-out state just removes the user and its model sender entry.
     */
    public void eventOccurred(SessionListEvent e)
    {
        if (e.getEventId() == 72) {    // session deleted
            UserSession session = (UserSession)e.getSource();

            if (viewDebug.check(10))
                DebugOutput.log(viewDebug, 10, "ViewContext received SESSION_DELETED on session " + session);
            if (session.getLogOutStateDetails()==UserSession.SESSION_LOGGED_OUT)
            {
                if (usersViewing.contains(session))
                    view.closeViewNoSync(session);
            }
            else
                removeUser(session);
        }
    }

    /**
     * Looks the view up again by id and keeps the result, so isOpenedView and updateView, which
     * call this, also refresh each context's view field.
     */
    public     View getView() {
        view = (View)View.getView(view.getViewId());
        return view;
    }

    /**
     * Idempotent: a session already in the list is not added a second time.
     */
    public     void addUser(UserSession user) {
        if (usersViewing.contains(user))
            return;

        usersViewing.addElement(user);
    }

    /**
     * Drops the session from the list and, when a model exists, from the model's sender list; a
     * session not in the list leaves the list as it was.
     */
    public     void removeUser(UserSession user) {

        usersViewing.removeElement(user);
        if (wbmTableModel != null)
            wbmTableModel.removeSession(user);

        if (viewDebug.check(15))
                DebugOutput.log(viewDebug, 15, "ViewContext.removeUser. UserViewing "+usersViewing.size());
    }
        
    
    public     Vector getUsersViewing() {
        return usersViewing;
    }

    /**
     * Looks only at the viewing sessions and not at the model.
     */
    public     boolean canClose() {
        if (this.usersViewing.size() == 0)
            return true;

        return false;
    }

    /**
     * Stops the query builder first, then under the lock removes this context from openedViews and
     * closes the model, and only then unsubscribes from the session list and from the eight engine
     * messages the constructor registered.
     */
    public     void close() {

        DebugOutput.log(viewDebug, 10, "viewContext close and remove listeners for "+ view.getViewName() );
        
        if (viewBuilder != null)
        {
            viewBuilder.stop();
            viewBuilder = null;
        }
         
        synchronized (viewSynch) 
        {
            openedViews.removeElement(this);
            this.resourceBundleForUi = null;
            if (wbmTableModel != null)
                wbmTableModel.close();
            wbmTableModel = null;
            CMModelId = 0;
        }
        SessionList.getSessionList().removeSessionListListener(this);

        InterconnectEngine.maEngine.removeEventSink(this, 41);    // close event
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.WbemViewLoaderRequest");
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.DevicesDeleted");
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.RefreshEventList");
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.DrillDownEventRequest");
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.UpdateGlobalSelection");
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.RetrieveGlobalSelectionRequest");
        InterconnectEngine.maEngine.removeEventSink(this, "compaq.CustomizeViewLoaderApplet");
    }


    /**
     * Delegates the model refresh to the data-model builder with this context.
     */
    public void update() {
        builder.updateDataModel(this);
    }
    /**
     * Storing the model id also registers the user as viewing.
     */
    public void setCMModelId(int modelid, UserSession user) {
        CMModelId = modelid;
        addUser(user);
    }

    public void setViewBuilder(ViewQueryBuilder viewGenerator)
    {
        this.viewBuilder = viewGenerator;
    }
    
    public  ViewQueryBuilder getViewBuilder()
    { 
        return this.viewBuilder;
    }
    
    /**
     * Registers the user, then under the lock creates the model only when none exists; every call
     * adds the session as a sender and refreshes the UI bundle. First user A creates the model,
     * and a later user B gets the same model object with B added as a sender. When the builder
     * returns no model, null is returned but the user stays in usersViewing.
     */
    public WbemTableModel build(UserSession user) {
        if (DebugOutput.debugEnabled)
            DebugOutput.log(this.viewDebug, 10, 
                                          "ViewContext.build() Start view " + view.getId() + " session " + user + "\t" + System.currentTimeMillis());

        addUser(user);
        synchronized (viewSynch) 
        {
            if (wbmTableModel == null) 
            {
                wbmTableModel = (WbemTableModel)builder.getDataModel(this, user);
                if (wbmTableModel == null) 
                {
                    DebugOutput.log(this.viewDebug, 10, 
                                                  "ViewContext.build: User " + user + " requests invalid dataModel.");
                    return null;
                }
                wbmTableModel.setView(view);
            } else if (viewDebug.check(10))
                 DebugOutput.log(viewDebug, 10, "ViewContext.build() View " + view.getId() + " is current active");

            wbmTableModel.addSessionToSenderList(user);
            this.resourceBundleForUi  = builder.getUIBundle(this, user);
        }
        if (viewDebug.check(10))
            DebugOutput.log(this.viewDebug, 10, 
                                          "ViewContext.build() End view " + view.getId() + " session " + user + "\t" + System.currentTimeMillis());

        return wbmTableModel;
    }

     /**
      * Returns the shared static list itself, so changes made through it affect every caller.
      */
     public static Vector getAllOpenedViews() {
         return openedViews;
     }
     /**
      * Compares view ids after refreshing both contexts' views through getView().
      */
     public static boolean isOpenedView(ViewContext vc) {
         Enumeration e = openedViews.elements();
         while (e.hasMoreElements()) {
             ViewContext o = (ViewContext)e.nextElement();
             if (o.getView().getViewId() == vc.getView().getViewId())
                 return true;
         }
         return false;
     }
    /**
     * Every opened context whose view has this id is updated, so several contexts for the same
     * view are each refreshed.
     */
    public static void updateView(int viewId)
    {
        Enumeration e = openedViews.elements();
        while (e.hasMoreElements()) {
            ViewContext o = (ViewContext)e.nextElement();
            if (o.getView().getViewId() == viewId) 
                o.update();
        }
    }
    
}
