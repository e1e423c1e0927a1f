/*
 * Fixed English text for the configuration screens: button captions, tab and field labels, message
 * fragments and dialog titles. All of them are compile-time constants available to any class that
 * implements or references the interface. Many fragments carry leading or trailing spaces because
 * they are joined to other strings, so editing that spacing changes the assembled messages.
 */
package com.hp.clustermonitor.applet.configuration;

public interface ConfigLabels {
    
    public static final String SaveButton = "Save";
    public static final String HelpButton = "Help";

    /**
     * Placeholder shown for an absent item, separate from Blank and None further down.
     */
    public static final String NullItem = "<null>";

    public static final String YesButton = "Yes";
    public static final String NoButton = "No";
    public static final String AndLabel =  " and ";
    public static final String CommaLabel = " , ";
    public static final String AllItems = "All";
    /**
     * Resolves at compile time to "All (MSCS)", so editing AllItems also changes this label.
     */
    public static final String AllMscsItems = AllItems + " (MSCS)";
    public static final String CancelButton = "Cancel";

    public static final String UIRHNotFound = "No response from UI Request Hanndler";
    public static final String OKButton = "OK";

    // ClusterList
    public static final String AllClusList = "All Clusters";
    public static final String ViewableClusList = "Viewable Clusters";
    /**
     * Single angle marks label the one-item moves and doubled marks the move-all actions, pairing
     * Add with Remove.
     */
    public static final String AddButton = "Add >";
    public static final String AddAllButton = "Add all >>";
    public static final String RemoveButton = "Remove <";
    public static final String RemoveAllButton = "Remove all <<";

    // Labels in tabbed panes ( main)
    public static final String UserLabel = "User";
    public static final String ClusterLabel = "Cluster";
    public static final String NodeLabel = "Node";
    public static final String ClusterCMXLabel = "Cluster Resource";
    public static final String NodeCMXLabel = "Node Resource";
    
    public static final String CMXLabel = "Resource";

    // user & cluster labels (Configuration panels)
    public static final String ClusterName = "Cluster Name";
    public static final String ClusterIP = "Cluster IP Address";
    public static final String NodeIP = "Node IP Address";
    public static final String networkIP = "Network IP Address";
    public static final String ContactPerson = "Contact Person";
    public static final String ContactPhone = "Contact Phone Number";
    public static final String ContactPager = "Contact Pager Number";
    public static final String ContactEmail = "Contact Email Address";
    public static final String ClusterLocation = "Cluster Location";
    public static final String Comments = "Comments";
    public static final String CustomerAssetTag = "Customer Asset Tag";
    public static final String NodeBldg = "Node Building";
    public static final String NodeRoom = "Node Room";
    public static final String NodeLoc = "Node Location";
    public static final String DialIn = "Dial In Modem Number";
    public static final String DialOut = "Dial Out Modem Number";
    public static final String AppList = "Application List";

    /**
     * Leading and trailing spaces in these fragments supply the word breaks when they are joined;
     * for example, ClusterLabel + BeingSaved reads "Cluster is being saved, please wait."
     */
    public static final String CMConfig = "Configuration ";
    public static final String NodeList = " Node list";
    public static final String ClusterList = " Cluster list";
    public static final String CMXList = " Resource list";
    public static final String VuableList = " User Viewable Cluster list";
    public static final String ClusterInfo = " Cluster information";
    public static final String NodeInfo = " Node information";
    public static final String UserProfile = " Viewable Cluster list";
    public static final String UnableToSave = " Unable to save ";
    public static final String DBINUSE = ": database in use.";
    public static final String Saved = " saved.";

    /**
     * Each of these messages embeds newlines and leading spaces to lay out a multi-line dialog,
     * and each ends by saying the page is being reloaded.
     */
    public static final String DeviceDeleted = "Failed to save configuration data.\n   Device has been deleted.\n     Reloading the page.";
    public static final String DeviceDataChanged = " Failed to save configuration data.\nDevice data has changed since read.\n     Reloading the page.";
    public static final String InvalidOp = " Failed to save configuration data.\nInvalid database operation attempted.\n     Reloading the page.";

    public static final String BeingSaved = " is being saved, please wait.";

    public static final String MsgTitle = "Warning !";
    /**
     * MsgMessage1 and MsgMessage2 read as one question when a tab name is placed between them,
     * e.g. MsgMessage1 + "User" + MsgMessage2.
     */
    public static final String MsgMessage1 = " You have made changes to the ";
    public static final String MsgMessage2 = " Configuration tab(s).\n Do you want to save these changes before exiting ?";
    /**
     * The 255-character limit appears here only as text. Nothing in this interface checks a
     * length.
     */
    public static final String TypeError = " should not exceed 255 characters.";
    public static final String Close = "Closing ";
    public static final String ExitMsg = " Do you want to save the changes you made \n to the Configuration tab(s) ?";
    /**
     * A relative resource path rather than display text, kept with the labels.
     */
    public static final String DefaultHtmlTag = "ui/jsp/DefaultCmxPropertySheet.htm";
    public static final String loadingMsg = "firing event to get data";

    public static final String OPRejected = "Unable to save: Database updated externally. ";
    /**
     * Refresh and Reenter form one sentence when appended in that order, and the trailing space on
     * each keeps the words apart.
     */
    public static final String Refresh = "Please click the OK button, ";
    public static final String Reenter = "and then re-enter changes. ";
    public static final String BlankChoice = "Please select a non-blank entry from the list!";
    public static final String PlsWait = "Please wait.. ";
    public static final String Blank = "";
    public static final String None = " (none) ";
    public static final String NodeListEmpty = "Node list is empty";

    // Dialog titles
    public static final String clusDBproblemTitle = 
        "Cluster Monitor -- Cluster Settings";
    public static final String nodeDBproblemTitle = 
        "Cluster Monitor -- Node Settings";
    /**
     * Two literals are joined at compile time into a title ending in "Database problem
     * encountered!". The cluster and node settings titles above do not have that ending.
     */
    public static final String clcxDBproblemTitle = 
        "Cluster Monitor -- Cluster Resource Settings: " +
        "Database problem encountered!";
    public static final String ncmxDBproblemTitle = 
        "Cluster Monitor -- Node Resource Settings: " +
        "Database problem encountered!";

    /**
     * Leading space and trailing colon let a timestamp or value be appended directly after this
     * label.
     */
    public static final String LastSaved = " Last Saved:";
    public static final String ApplyButton = "Apply";
    public static final String taskDone = "Done";
    public static final String maxCharErr = "Maximum number of characters entered!";

    public static final String simulUpdated = "Another user may have also simultaneously updated data of this user!";

}
