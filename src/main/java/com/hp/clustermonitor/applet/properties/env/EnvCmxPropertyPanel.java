/*
 * Builds the panel shown by the environment property sheet: a polling checkbox panel and a polling
 * property panel side by side above a task bar. Edits in the polling panel reach
 * pollingEventOccurred, which enables the task bar's apply button. A "Save" action from the task
 * bar calls the owning sheet's startSave, which reads the entered values back through
 * getProperties, so the sheet must be passed in at construction.
 */
package com.hp.clustermonitor.applet.properties.env;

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

public class EnvCmxPropertyPanel extends CMPanel implements TaskBarPanelListener, PollingEventListener {

    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmUICmxProp");

    GridBagLayout gblt = new GridBagLayout();

    TaskBarPanel taskBarPanel1         = new TaskBarPanel();
    PollingCheckbox propertyCheckBoxPanel1 = new PollingCheckbox();
    /**
     * Starts with empty polling values; the sheet fills them in when its load reply arrives and
     * only then enables editing.
     */
    PollingPropertyPanel pollingPropertyPanel1 = new PollingPropertyPanel(new PollingData("", ""));

    static Locale currentLocale = Locale.getDefault();
    static ResourceBundle formLabels = ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

    private EnvCmxPropertySheet parent;
    JLabel SettingsSelectedTitleLabel = new JLabel();

    /**
     * init is for when the panel is initialized,
     * false until the init is complete
     */
    static   boolean init                   = false;
    /**
     * init is static, so one flag is shared by every instance of this class; it reads true only
     * after a constructor's jbInit finished without throwing, and the sheet's refresh checks it
     * before repainting.
     */
    public boolean isInitted(){ return init; }
    
    public void refresh() { 
        revalidate();
        repaint();
    }
    
    public EnvCmxPropertyPanel(EnvCmxPropertySheet cs) {
        try {
            parent = cs;
            // The flag is cleared before the GUI is built and set only after jbInit returns; if
            // jbInit throws, the stack trace is printed, init stays false and the panel is left
            // partly built.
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

        // Row 1 holds the checkbox panel in column 0 and the polling panel in column 1; weightx
        // 0.25 against 0.75 splits extra width about one to three, and weighty 0.9 against the
        // task bar's 0.1 gives row 1 most extra height.
        this.add(propertyCheckBoxPanel1, new GridBagConstraints(0, 1, 1, 1, 0.25, 0.9,
                                                                GridBagConstraints.WEST,
                                                                GridBagConstraints.BOTH,
                                                                new Insets(0, 0, 0, 0), 0, 0));
        this.add(pollingPropertyPanel1, new GridBagConstraints(1, 1, 1, 1, 0.75, 0.9,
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
        // Only polling values are collected; the second PropertyData argument is always null here.
        return new PropertyData(pollingPropertyPanel1.getPollingValues(),
                                null);
    }

    /**
     * Any polling edit turns Apply on; the sheet turns it off again after a load reply and after
     * firing a save.
     */
    public void pollingEventOccurred() {
        taskBarPanel1.setEnableApplyButton(true);
    }

    /**
     * catches events from the taskBarPanel and processes
     * them accordingly
     *
     * @param e ActionEvent from the TaskBarPanel
     */
    public void taskBarEventOccurred(ActionEvent e) {
        String command = e.getActionCommand();
        DebugOutput.log(deviceDebug, 10, "EnvPropertyPanel.taskBarEventOcommand : " +
                        command.toString());
        // Only the "Save" command acts; any other command is just logged.
        if (command.equals("Save"))
            parent.startSave();
    }

}
