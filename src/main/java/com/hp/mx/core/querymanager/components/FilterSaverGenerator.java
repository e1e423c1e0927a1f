/*
 * Saves a query definition sent by a client as a named view backed by a group of criteria, either
 * creating a new view or updating an existing one, and answers with a save result or a localized
 * error event. determineOutputState reads the request's parameter vector, where element 0
 * describes the filter and every later element is one criterion. It decides whether this is a new
 * save or an edit, rejects duplicate names and unknown categories, rebuilds the group's criteria
 * in its FilterBuilder and stores them through FilterCriteriaLoader. A request arrives either
 * through setEvent or through createViewApi; the latter marks the call as API driven, so a
 * same-named view is updated instead of rejected and no success reply is sent. The instance keeps
 * the current request, that flag, the last created view id, the session locale and a lazily
 * created loader and bundle between calls.
 */
package com.hp.mx.core.querymanager.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.FilterCriteriaLoader;
import com.hp.mx.core.querymanager.GroupObject;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.querymanager.ViewContext;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.core.querymanager.criteria.DeviceObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.querywizard.FilterInfoObject;
import com.hp.mx.portal.applet.querywizard.SaveMessageDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.InstanceDefinitionObject;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class FilterSaverGenerator extends ManagementAutomatableAdapter{

    static DebugSubsystem myDebugLevel = DebugOutput.getDebugSubsystem("FilterSaverGenerator");

    static final long serialVersionUID = -8793179631848390506L;
    /**
     * Error codes read by postedFilterSaveError to choose the title and message keys; any other
     * value is reported as the generic save error.
     */
    static final int SAVE_QUERY_ERROR = 1;
    static final int SAVE_QUERY_DELETED = 2;
    static final int SAVE_QUERY_DUPLICATED = 3;
    static final int SAVE_QUERY_CATEGORY_INVALID = 4;

    /** Lazily loaded bundle of translated messages, used for the duplicate name error. */
    ResourceBundle rbTranslatedText = null;

    /**
     * Created on the first determineOutputState call and reused for every later save.
     */
    FilterCriteriaLoader myFilterLoader = null;

    /**
      * Request currently being handled; it is replaced each time
      * a new request is set.
      */
    transient NetAutomationEventRequest event;
    /**
     * True only while handling a request set through createViewApi; setEvent resets it so ordinary
     * requests get a reply.
     */
    boolean wasFromInitApi = false;
    /**
     * Id of the most recently created view; editing an existing view leaves it unchanged, so it
     * stays 0 until a view is created.
     */
    int lastViewId = 0;

    /**
     * Locale of the current session, or the JVM default when the session cannot be read; used for
     * display names and error text.
     */
    Locale sessionLocale;

    public FilterSaverGenerator(){
        super();
    }

    public void start(){
        super.start();
    }

    public void stop(){
        super.stop();
    }

    public String ComponentName(){return new String("FilterSaverGenerator");}


    /**
     * Resets the API flag, so a request set here is answered with a save reply even if an earlier
     * call came through createViewApi.
     */
    public void setEvent(NetAutomationEventRequest nae) {
        event = (NetAutomationEventRequest)nae;
        wasFromInitApi = false;
    }


    public int getLastAddedViewId(){
        return lastViewId;
    }

    public void destroy() {
    }

    /**
     * Marks the request as API driven before saving, which makes a duplicate name update that view
     * and suppresses the success reply; the caller can then read getLastAddedViewId.
     */
    public boolean createViewApi(NetAutomationEventRequest nae){
        event = nae;
        wasFromInitApi = true;
        return determineOutputState(true);
    }

    public boolean determineOutputState(boolean comingFromPath) {

        DebugOutput.log(myDebugLevel, 10, "\n\t============================================");
        DebugOutput.log(myDebugLevel, 10, "\tCONSTRUCTION FilterSaverGenerator [begin]");
        DebugOutput.log(myDebugLevel, 10, "\t============================================");

        if(myFilterLoader == null){
            myFilterLoader = new FilterCriteriaLoader();
        }

        // initialize variables
        View duplicateView = null;
        boolean newFilter = false;
        boolean edited = false;

        // Element 0 is the FilterInfoObject; elements 1 and up are InstanceDefinitionObjects, one
        // per criterion.
        Vector returnVector = (Vector) event.getParameterSet();
        FilterInfoObject fInfoObj = null;

        MxUser user = null;
        String name = "";
        String language = "en";

        // If the session or user cannot be read, the save proceeds with a null user, an empty
        // name, "en" and the default locale.
        try {
	        UserSession userSession = event.getSession();
            user = (MxUser)userSession.getUser();
            name = user.getNameString();
            sessionLocale = userSession.getSessionsLocale();
            language = userSession.getLanguage();
        } catch (Exception e) {
            user = null;
            name = "";
            language = "en";
            sessionLocale = Locale.getDefault();
        }

        View theView = null;

        try{

            fInfoObj = (FilterInfoObject)returnVector.elementAt(0);
            String filterName = fInfoObj.getFilterName();
            // The transformed name is the one stored and checked for duplicates; the raw
            // filterName only appears in debug output.
            String backEndName = InvalidCharCheck.transformIn(filterName);
            String viewId = fInfoObj.getViewId();
            String category = fInfoObj.getCatagory();
            String publicId = fInfoObj.getPublicId();
            int viewType = fInfoObj.getViewType();
            boolean isPublic = false;

            String instanceId = null;
            String viewTypeString = fInfoObj.getViewTypeString();

            // The literal text "null", not a null reference, means the client did not send a view
            // type, so it is looked up from the view tree.
            if (viewTypeString.equals("null")) viewTypeString = getViewType(viewId, category, user);

            boolean error = false;

            // Determine if "Private" or "Public" query is to be saved.
            // ONLY if there is not a view already in context!!! (i.e. viewId = NULL )
            if(viewId.equals("NULL")){
                // Both "NULL" and "0" mean a new view; "NULL" is normalized to "0" so later checks
                // only have to compare against "0".
                newFilter = true;
                viewId = "0";
                // Any publicId other than "private" makes the new view public, for example
                // "public" or an empty string.
                if (publicId.equals("private")) {
                    isPublic = false;
                } else {
                    isPublic = true;
                }
            } else if (viewId.equals("0")) {
                newFilter = true;
                if (publicId.equals("private")) {
                    isPublic = false;
                } else {
                    isPublic = true;
                }
            } else {
                newFilter = false;
                // A non-numeric viewId throws here; the outer catch logs it and the method returns
                // true without sending any reply.
                theView = View.getView(new Integer(viewId).intValue());
                if (theView == null) {
                    // The view being modified no longer exists, so it is saved as a new one.
                    newFilter = true;
                    viewId = "0";
                    if (publicId.equals("private")) {
                        isPublic = false;
                    } else {
                        isPublic = true;
                    }
                } else {
                      // An existing view keeps its own visibility, and the publicId from the
                      // request is ignored.
                      isPublic = theView.getIsPublic();
                }
            }

            if (myDebugLevel.check(20)) {
                System.out.println("\tUser Name      = " + name);
                System.out.println("\tlanguage       = " + language);
                System.out.println("\tfilterName     = " + filterName);
                System.out.println("\tbackEndName    = " + backEndName);
                System.out.println("\tviewId         = " + viewId);
                System.out.println("\tcategory       = " + category);
                System.out.println("\tpublicId       = " + publicId);
                System.out.println("\tviewType       = " + viewType);
                System.out.println("\tisPublic       = " + isPublic);
                System.out.println("\tviewTypeString = " + viewTypeString);
            }

            // Determine if filter name is already taken, or if its valid
            duplicateView = View.checkDuplicateView(backEndName, isPublic, user, sessionLocale);
            // For API calls a same-named view becomes the view being edited, so the duplicate
            // check below sees the view compared with itself and passes.
            if (wasFromInitApi && (duplicateView != null)) {
                // views created through the API update an existing view of the same name
                viewId = duplicateView.getViewId() + "";
                theView = duplicateView;
                newFilter = false;
                myDebugLevel.log(5, "Note got duplicate view for init, will update with new data: '"+ backEndName + "'");
            }

            // A taken name always fails a new save, but an edit fails only when the name belongs
            // to a different view. For example, re-saving view 12 under its unchanged name finds
            // view 12 itself, the ids match, and the save continues.
            if (duplicateView != null) {
                // check here for public and private name validation!!!
                if (newFilter) {
                    duplicateQueryNameError(duplicateView, language);
                    // if duplicate found, and trying to save as a new filter.
                    return false;
                } else {
                    // are we editing ourself?
                    if (theView.getViewId() != duplicateView.getViewId()) {
                        duplicateQueryNameError(duplicateView, language);
                        // if duplicate and trying to change name information
                        return false;
                    }
                }
            }

            // Without a category, use the one the view currently belongs to
            if (category == null) {
                // Without a category, the name of the category that currently holds the view in
                // the all-views tree is used instead.
                ViewCategory theViewCategory = getViewCategoryFromView(viewId, user);
                category = theViewCategory.getViewName();
                if (category == null) {
                    category = "";
                }
            }

            // An unknown category posts an error event and stops the save before any group or view
            // is created or changed.
            if ((ViewCategory.getCategory(category)) == null) {
                invalidCategoryError(category, isPublic, user, sessionLocale);
                return false;
            }

                GroupObject gObj = null;
                int newViewIdNum = 0;
                View newView = null;
                int groupId;
                // if it is new
                if(viewId.equals("NULL") || viewId.equals("0")){//new view
                    // New path: a group is created first because the view is built on it; the view
                    // is then placed in the category, and its id replaces viewId and lastViewId so
                    // the criteria are saved under the real id.
                    DebugOutput.log(myDebugLevel, 10, "\t[This is a new query]");
                    // this will create and add a new group and new view
                    gObj = GroupObject.addGroup(backEndName, null, (MxUser)user, false, viewTypeString);
                    groupId = gObj.getId();
                    newView = View.addNewView(backEndName, gObj, isPublic, viewType, user);
                    newView.setViewsCategory(ViewCategory.getCategory(category));
                    View.addViewToCategory(category, newView);
                    newViewIdNum = newView.getViewId();
                    viewId = new Integer(newViewIdNum).toString();
                    lastViewId = newViewIdNum;
                }
                else{
                    // Else this is a query that already exists.
                    DebugOutput.log(myDebugLevel, 10, "\t[This query already exists and is being modified]");
                    // Edit path: the group and view are renamed and the view is taken out of its
                    // current category and added back to the same category name, so the category
                    // from the request is only checked, not used to move the view.
                    groupId = theView.getGroupId();
                    gObj = theView.getGroup();
                    gObj.setName(backEndName);
                    gObj.update();
                    ViewCategory theViewCategory = getViewCategoryFromView(viewId, user);
                    View.removeViewFromCategory(theViewCategory, theView);
                    theView.updateViewName(backEndName);
                    theView.update();
                    View.addViewToCategory(theViewCategory.getViewName(), theView);
                    edited = true;
                }

                // update in memory model and database
                // 1. delete old model

                gObj.getFilterBuilder().clearUserCriteriaDataObjects();

                // loop for all criteria
                for(int i = 1; i < returnVector.size(); i++){

                    // create CriteriaDataObject
                    InstanceDefinitionObject defObj = (InstanceDefinitionObject)returnVector.elementAt(i);
                    // The builder's user criteria were cleared just before this loop, so the saved
                    // set is exactly elements 1 and up of the request; a request with only element
                    // 0 saves a query with no user criteria.
                    int criteriaIdNumber = new Integer(defObj.getCriteria_id());
                    CriteriaDataObject cdo = defObj.getData();
                    cdo.setCriteriaId(criteriaIdNumber);
                    cdo.setServerSideQueryData();
					
                    // Each criterion is flagged either include or exclude, according to the
                    // definition object.
                    if(defObj.getInclusion()){
                        cdo.setIncludeCriteriaFlag();
                    }else{
                        cdo.setExcludeCriteriaFlag();
                    }
                    cdo.setCriteriaDataValues(cdo.getCriteriaDataValues());

                    //add to temp model
                    gObj.getFilterBuilder().addUserCriteriaDataObjects(cdo);

                    // Debug output only; for criteria that select devices by name, it lists every
                    // saved device with its id and type.
                    if (myDebugLevel.check(20)) {
                         myDebugLevel.log(20, "\n\tInstanceDefinitionObject: " + defObj);
                         if (cdo instanceof DeviceNameDataObject) {
                            myDebugLevel.log(20, "\n\tDEVICE BY NAME QUERY BEING SAVED");
                            Vector deviceObjectList = ((DeviceNameDataObject)cdo).getSavedObjects();
                            DeviceObject devObj = null;
                            if (deviceObjectList != null) {
                                myDebugLevel.log(20, "n\tdeviceObjectList: " + deviceObjectList);
                                for (int x = 0; x < deviceObjectList.size(); x++) {
                                    devObj = (DeviceObject)deviceObjectList.elementAt(x);
                                    myDebugLevel.log(20, "\tSelected device: " + devObj.getDeviceName() + "(id = " + devObj.getDeviceId() + ", deviceType = " + devObj.getDeviceType() + ")");
                                }
                            }
                        }
                    }
                    // end of inner for, to create filter's model
                }

                // Save to DB
                myFilterLoader.saveUsersCriteriaForGroup(groupId, viewId, gObj.getFilterBuilder());

                // Debug output of the full query held by the group's builder after the save.
                if (myDebugLevel.check(25)) {
                    FilterBuilder fb = gObj.getFilterBuilder();
                    myDebugLevel.log(25, "\nQUERY:\n=====\n" + fb.toString() + "\n\n");
                }

                // API-driven saves send no success reply, and ViewContext is not refreshed for
                // them here.
                if (!wasFromInitApi) {
                    SaveMessageDataObject dO = new SaveMessageDataObject("saved_OK");
                    NetAutomationEvent nae = new NetAutomationEventReply(this,"compaq.Filter.FilterSaveResponse", dO, event, null);
                    DebugOutput.log(myDebugLevel, 25, "Query Saved!");
                    // Only a newly created view adds data to the reply: a two-element vector of
                    // its id and its display name in the session locale, for example [57, "My
                    // Servers"].
                    if(newView != null){
                        Vector dataToSendBackToClient = new Vector(1);
                        dataToSendBackToClient.addElement(new Integer(newViewIdNum));
                        dataToSendBackToClient.addElement(new String(newView.getDisplayName(sessionLocale)));
                        dO.setDataModel(dataToSendBackToClient);
                        DebugOutput.log(myDebugLevel, 25, "\tNew View ID Number (newViewIdNum) = " + newViewIdNum);
                        DebugOutput.log(myDebugLevel, 25, "\tName = " + newView.getDisplayName(sessionLocale));
                    }
                    InterconnectEngine.maEngine.fireEvent(nae);
                    DebugOutput.log(myDebugLevel, 15, "Firing save event from FilterSaverGenerator.determineOutputState()");
                    // After the reply is fired, an edited view is refreshed in ViewContext by its
                    // id.
                    if (edited) ViewContext.updateView(theView.getViewId());
                }
        }catch(Exception e){
            // Any failure, such as a bad cast of a parameter element, a parse error or a missing
            // category, is logged and ends the save with no reply.
            myDebugLevel.log(5, e.getMessage());
            myDebugLevel.exception(e);
        }

        DebugOutput.log(myDebugLevel, 10, "\n\t============================================");
        DebugOutput.log(myDebugLevel, 10, "\tCONSTRUCTION FilterSaverGenerator [end]");
        DebugOutput.log(myDebugLevel, 10, "\t============================================");

        // Returns false only for the duplicate-name and invalid-category cases; success and caught
        // exceptions both return true.
        return true;
    }

    /**
     * Searches the shared all-views tree depth first for the node whose View has this id and
     * returns its parent if that parent holds a ViewCategory. It returns null when the view is not
     * in the tree or its parent is something else. A non-numeric viewId throws
     * NumberFormatException to the caller.
     */
    public ViewCategory getViewCategoryFromView(String viewId, MxUser user) {
        int viewIdInt = new Integer(viewId).intValue();
        View theView = View.getView(viewIdInt);
        DefaultTreeModel treeModel = View.allViewsTree();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
        Enumeration nodeEnum = root.depthFirstEnumeration();
        DefaultMutableTreeNode tempNode = null;
        Object tempObject = null;
        boolean found = false;
        DefaultMutableTreeNode foundNode = null;
        while(nodeEnum.hasMoreElements() && !found) {
            tempNode = (DefaultMutableTreeNode) nodeEnum.nextElement();
            tempObject = tempNode.getUserObject();
            if(tempObject instanceof View) {
                View tempView = (View) tempObject;
                if(viewIdInt == tempView.getViewId()) {
                    found = true;
                    foundNode = tempNode;
                }
            }
        }
        if(found) {
            tempNode = (DefaultMutableTreeNode) foundNode.getParent();
            tempObject = tempNode.getUserObject();
            if(tempObject instanceof ViewCategory) {
                return (ViewCategory) tempObject;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Finds the view's node, or, when viewId is "0", the category node with the given name, then
     * climbs to the ancestor directly below the tree root and returns that top-level category's
     * name. For example, with root, then "Systems", then "Servers", then view 12, both viewId "12"
     * and category "Servers" give "Systems".
     */
    public String getViewType(String viewId, String category, MxUser user){
        DefaultTreeModel tm = View.allViewsTree();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tm.getRoot();
        Enumeration treeEnum = root.depthFirstEnumeration();
        DefaultMutableTreeNode tempNode = null;
        Object tempObject = null;
        boolean found = false;
        DefaultMutableTreeNode pastNode = null;
        DefaultMutableTreeNode currNode = null;
        if (!viewId.equals("0")) {
            int viewIdInt = new Integer(viewId).intValue();
            while(treeEnum.hasMoreElements() && !found) {
                tempNode = (DefaultMutableTreeNode) treeEnum.nextElement();
                tempObject = tempNode.getUserObject();
                if(tempObject instanceof View) {
                    View tempView = (View) tempObject;
                    if(viewIdInt == tempView.getViewId()) {
                        found = true;
                        currNode = tempNode;
                    }
                 }
            }
        } else {
            // this is for when add new view, just save it under the currently viewed category
            while (treeEnum.hasMoreElements() && !found) {
                tempNode = (DefaultMutableTreeNode) treeEnum.nextElement();
                tempObject = tempNode.getUserObject();
                if (tempObject instanceof ViewCategory) {
                    ViewCategory tempViewCategory = (ViewCategory) tempObject;
                    if (category.equals(tempViewCategory.getViewName())) {
                        found = true;
                        currNode = tempNode;
                    }
                }
            }
        }
        // pastNode ends as the last node before the root, which is the top-level category that
        // holds the found node.
        while (!currNode.isRoot()) {
            pastNode = currNode;
            currNode = (DefaultMutableTreeNode) currNode.getParent();
        }

        ViewCategory vCat = (ViewCategory) pastNode.getUserObject();
        return vCat.getViewName();
    }

    /**
     * Loads the translated-text bundle on first use; if it is missing, the problem is logged and
     * no error event is posted, though the caller still stops the save.
     */
    private void duplicateQueryNameError(View duplicateView, String language){

        if (rbTranslatedText == null) {
            try{
                    rbTranslatedText=
                        ResourceBundle.getBundle("com.hp.mx.core.querymanager.components.FilterSaverGenerator", sessionLocale);
            }catch(MissingResourceException e){
        	     myDebugLevel.exception(e);
                 DebugOutput.log(myDebugLevel, 5, "\nERROR IN FilterSaverGenerator - Could not get ResourceBundle containing translated text! \n" + e);
                 return;
            }
        }

        String message = "";
        // Hot-link views take precedence over the public and private wording; the chosen text is
        // then prefixed with the quoted name, as in "'Servers' " plus the message.
        if (duplicateView.isHotLinkView()) message = rbTranslatedText.getString("filterDupNameHotLink");
        else if (duplicateView.getIsPublic()) message = rbTranslatedText.getString("filterDupeNamePublic");
        else message = rbTranslatedText.getString("filterDupeNamePrivate");
        message = "'" + duplicateView.getViewName() + "' " + message;

        postedFilterSaveError(SAVE_QUERY_DUPLICATED, message, event);
    } // end of duplicateQueryNameError

    /**
     * Reports the category by its display name in the given locale so the client shows a readable
     * label.
     */
    private void invalidCategoryError(String category, boolean publicCategory, MxUser user, Locale curLocale){

        String categoryName = ViewCategory.getDisplayName(category, curLocale);
        postedFilterSaveError(SAVE_QUERY_CATEGORY_INVALID, categoryName, event);

    }

    /**
     * Builds a two-element vector, a title and then a message, looked up in the bundle for the
     * request's session locale. It sends them in a FilterSaveResponse tagged with a message id per
     * error kind. Being static, it can be used without an instance, which is why the reply's
     * source is a new Object.
     */
    public static void postedFilterSaveError(int errId, String errMsg, NetAutomationEventRequest event) {

        UserSession userSession = event.getSession();
        Locale sessionLocale = userSession.getSessionsLocale();

        /** Get the resource bundle so we can translate the postedFilterSaveError
        at a later point. */
        ResourceBundle textBundle = null;
        try{
            textBundle = ResourceBundle.getBundle("com.hp.mx.core.querymanager.components.FilterSaverGenerator", sessionLocale);
        }catch(MissingResourceException e){
            DebugOutput.log(myDebugLevel, 5, "\nERROR IN FilterSaverGenerator - Could not get ResourceBundle containing translated text! \n" + e);
        }

        Vector messages = new Vector(2);
        String messageStr = "";
        String messageId = null;

        switch(errId){
        case SAVE_QUERY_DELETED:
                messageId = "SaveQueryDeleted";
                messages.addElement(textBundle.getString("filterNameDeletedTitle"));
        // For deleted and invalid-category errors, errMsg is quoted and placed in front of the
        // message; for the duplicate and generic errors it is put on its own line above the action
        // text.
        if(errMsg != null){
            messageStr = "'" + errMsg + "' ";
                }
                messages.addElement(messageStr + textBundle.getString("filterNameDeleted"));
                break;
        case SAVE_QUERY_DUPLICATED:
            messageId = "dupQueryError";
            messages.addElement(textBundle.getString("filterDupeNameTitle"));
        if(errMsg != null){
                    messages.addElement(errMsg + "\n" + textBundle.getString("filterDupeNameAction"));
                }
                else
                    messages.addElement(textBundle.getString("filterDupeNameAction"));
                break;
        case SAVE_QUERY_CATEGORY_INVALID:
                messageId = "invalidCategoryError";
                messages.addElement(textBundle.getString("filterNonexistentCategoryTitle"));
        if (errMsg != null) {
            messageStr = "'" + errMsg + "' ";
        }
                messages.addElement(messageStr + textBundle.getString("filterNonexistentCategoryMsg"));
                break;
        case SAVE_QUERY_ERROR:
        // Unknown error codes fall through to the generic save error.
        default:
                messageId = "SaveQueryError";
                messages.addElement(textBundle.getString("filterSaveErrorTitle"));
        if(errMsg != null){
                    messages.addElement(errMsg + "\n" + textBundle.getString("filterSaveError"));
                }
                else
                    messages.addElement(textBundle.getString("filterSaveError"));
                break;
        }
        SaveMessageDataObject dO = new SaveMessageDataObject(messageId);
        dO.setDataModel(messages);

        NetAutomationEvent nae = new NetAutomationEventReply(new Object(), "compaq.Filter.FilterSaveResponse", dO, event, null);
        InterconnectEngine.maEngine.fireEvent(nae);
        DebugOutput.log(myDebugLevel, 5, "FilterSaverGenerator.postedFilterSaveError Firing error event " + messageId);

    } // end postedFilterSaveError

}
