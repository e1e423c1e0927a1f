package com.hp.clustermonitor.applet.configuration;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Static helpers that show modal warning dialogs with text from the ConfigText bundle.
 */
public class ConfigDialogs {
    /**
     * Not used in the lookup below, which uses the JVM default locale.
     */
    static Locale currentLocale = Locale.getDefault();
    /**
     * Loaded when the class is first used; a missing bundle makes class initialization fail.
     */
    static ResourceBundle formLabels =
                          ResourceBundle.getBundle( "com.hp.clustermonitor.applet.configuration.ConfigText" );
    /** 
     * Cluster Monitor active message when property save failed.
     */
    public static void deviceDeletedDialog(String title, JComponent panel) {
        // Blocks the calling thread until the user dismisses the dialog; panel sets the parent
        // frame and the position.
        JOptionPane.showMessageDialog(panel,
                     formLabels.getString( "DeviceDeleted" ),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /** 
     * Cluster Monitor passive message device on page load has been deleted
     */
    public static void deviceDeletedOnLoadDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     formLabels.getString( "DeviceDeletedOnLoad" ),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /** 
     * Cluster Monitor active message when property save failed.
     */
    public static void deviceDataChangedDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     formLabels.getString( "DeviceDataChanged" ),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /**
     * Cluster Monitor active message when property save failed because of
     * an invalid database operation attempted.
     */
    public static void invalidOperationDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     formLabels.getString( "InvalidOp" ),
                     formLabels.getString(title), 
                     JOptionPane.WARNING_MESSAGE); 
    }
    /** 
     * Cluster Monitor active message when information about a
     * node cannot be saved.
     */
    public static void nodeInfoNotSavedDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     new StringBuffer()
                         .append(formLabels.getString("UnableSavNodeInfo"))
                         .append("\n\n")
                         .append(formLabels.getString("Refresh"))
                         .append(formLabels.getString("Reenter"))
                         .toString(),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /** 
     * Cluster Monitor passive message when the cluster list
     * can't be retrieved. 
     */
    public static void noClusterListDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     new StringBuffer()
                         .append(formLabels.getString("ClusterList"))
                         .append(formLabels.getString("NotFound"))
                         .toString(),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /** 
     * Cluster Monitor active message when no node information
     * is retrieved.
     */
    public static void noNodeInfoDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     new StringBuffer()
                         .append(formLabels.getString("NodeInfo"))
                         .append(formLabels.getString("NotFound"))
                         .toString(),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /** 
     * Cluster Monitor active message when property load times out.
     */
    public static void timeoutOnLoadDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     new StringBuffer()
                         .append(formLabels.getString("TimeoutOnLoad"))
                         .append("\n")
                         .append(formLabels.getString("UnavailableTryAgain"))
                         .toString(),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /** 
     * Cluster Monitor active message when property save times out.
     */
    public static void timeoutOnSaveDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     new StringBuffer()
                         .append(formLabels.getString("TimeoutOnSave"))
                         .append("\n")
                         .append(formLabels.getString("UnavailableTryAgain"))
                         .toString(),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /** 
     * Cluster Monitor passive message when property save failed.
     */
    public static void saveFailureWarningDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     formLabels.getString( "UnableToSaveProperties" ),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    
    }
    /**
     * Cluster Monitor active message when invalid property data
     * is entered.
     */
    public static void invalidPropertyDataDialog(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     formLabels.getString( "InvalidData" ),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
    /**
     * Cluster Monitor active message when a settings field
     * has an invalid text length.
     */
    public static void invalidSettingsFieldLength(String title, JComponent panel) {
        JOptionPane.showMessageDialog(panel,
                     formLabels.getString("InvalidTextLength"),
                     formLabels.getString(title),
                     JOptionPane.WARNING_MESSAGE); 
    }
}
