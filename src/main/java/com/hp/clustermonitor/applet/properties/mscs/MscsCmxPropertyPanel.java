/*
 * Builds the panel shown by the MSCS property sheet: a polling checkbox panel and a polling
 * property panel in one row above a task bar. Polling edits call pollingEventOccurred, which
 * enables the apply button, while a "Save" action from the task bar calls the owning sheet's
 * startSave. That method validates the values gathered by getProperties, then fires a save
 * request, so the sheet passed to the constructor must be the one that handles the reply.
 */
package com.hp.clustermonitor.applet.properties.mscs;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMPanel;
import com.hp.clustermonitor.applet.properties.PollingCheckbox;
import com.hp.clustermonitor.applet.properties.PollingData;
import com.hp.clustermonitor.applet.properties.PollingEventListener;
import com.hp.clustermonitor.applet.properties.PollingPropertyPanel;
import com.hp.clustermonitor.applet.properties.PropertyData;
import com.hp.clustermonitor.applet.properties.TaskBarPanel;
import com.hp.clustermonitor.applet.properties.TaskBarPanelListener;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class MscsCmxPropertyPanel extends CMPanel implements
                TaskBarPanelListener, PollingEventListener {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

    GridBagLayout gblt = new GridBagLayout();

    TaskBarPanel       taskBarPanel1      = new TaskBarPanel();
    PollingCheckbox    propertyCheckBoxPanel1 = new PollingCheckbox();
    /**
     * Begins with empty polling values; the sheet keeps editing off until its load reply fills
     * them in.
     */
    PollingPropertyPanel pollingPropertyPanel1    = new PollingPropertyPanel(new PollingData("", ""));

    static Locale             currentLocale = Locale.getDefault();
    static ResourceBundle     formLabels    =
        ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

    JLabel SettingsSelectedTitleLabel = new JLabel();
    private MscsCmxPropertySheet parent;

    /**
     * init is for when the panel is initialized,
     * false until the init is complete
     */
    static   boolean init                   = false;
    /**
     * Because init is static, every instance of this class reads the same flag; the sheet's
     * refresh only repaints once a constructor has finished jbInit without an exception.
     */
    public boolean isInitted(){ return init; }

    public void refresh() { 
        revalidate();
        repaint();
    }
     
    public MscsCmxPropertyPanel(MscsCmxPropertySheet cs) {
        try {
            parent =cs;
            // Clearing the flag first and setting it after jbInit means a throwing jbInit leaves
            // init false; the exception is only printed, so the half-built panel is still
            // returned.
            init = false;
            jbInit();
            init = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize all the GUI objects.
     *
     * @exception Exception       Thrown and caught for safety.
     */
    public void jbInit() throws Exception {

        this.setSize(new Dimension(600, 400));
        this.setLayout(gblt);
        this.setBackground(GlobalGUISymbols.NimbusBkColor);

        this.add(propertyCheckBoxPanel1, new GridBagConstraints(0, 1, 1, 1, 0.25, 0.9,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.BOTH,
                                                                new Insets(0, 0, 0, 0), 0, 0));
        // Unlike the checkbox panel, the polling panel spans columns 1 and 2, so with the task
        // bar's three-column span the polling panel takes the whole area right of the checkboxes;
        // weightx 0.25 against 0.75 splits extra width about one to three.
        this.add(pollingPropertyPanel1, new GridBagConstraints(1, 1, 2, 1, 0.75, 0.9,
                                                               GridBagConstraints.CENTER,
                                                               GridBagConstraints.BOTH,
                                                               new Insets(0, 0, 0, 0), 0, 0));

        this.add(taskBarPanel1, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.1,
                                                       GridBagConstraints.SOUTHWEST,
                                                       GridBagConstraints.BOTH,
                                                       new Insets(0, 0, 0, 0), 0, 0));
        this.validate();

        taskBarPanel1.addTaskBarListener(this);
        pollingPropertyPanel1.addPollingEventListener(this);

    }

    /**
     * Get a PropertyData object containing all of the property data set by
     * this property panel.
     *
     * @return a PropertyData object from the user's form selections
     */
    public PropertyData getProperties() {
        // Gathers only the polling values; the second PropertyData argument is always null.
        return new PropertyData(pollingPropertyPanel1.getPollingValues(),
                                null);
    }

    public void pollingEventOccurred() {
        // Any polling edit turns Apply on; the sheet turns it off after a load reply and after
        // firing a save.
        taskBarPanel1.setEnableApplyButton(true);
    }

    /**
     * catches events from the taskBarPanel and processes
     * them accordingly
     *
     * @param e ActionEvent from the TaskBarPanel
     */
     public void taskBarEventOccurred(ActionEvent e){
        String command = e.getActionCommand();
        DebugOutput.log(deviceDebug, 10, "MscsCmxPropertyPanel.taskBarEventOcommand : " +
                        command.toString());
        // Only "Save" triggers work; other commands are logged and ignored.
        if(command.equals("Save"))
            parent.startSave();
    }

}
