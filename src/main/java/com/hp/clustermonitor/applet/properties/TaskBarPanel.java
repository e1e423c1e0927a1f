/*
 * Provides the bar holding the Apply button and a "last saved" label. The button starts disabled
 * and callers enable it through setEnableApplyButton. Clicks arrive at actionPerformed, which
 * forwards the unchanged ActionEvent, with action command "Save", to each TaskBarPanelListener in
 * registration order. setLastSavedTime rewrites the label as the bundle text followed by the given
 * time.
 */
package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;

public class TaskBarPanel extends CMPanel implements ActionListener {

    /**
     * Font for the timestamp label; the button uses the plain control font.
     */
    Font      font = GlobalGUISymbols.RedwoodFont;
    Font plainControlFont = GlobalGUISymbols.plainControlFont ;


    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JButton saveButton = new JButton();
    private Vector listeners = new Vector();
    private JLabel timeStamp   = new JLabel();

    /**
     * Same bundle as the other property panels, loaded per instance.
     */
    transient ResourceBundle formLabels = java.util.ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");


    public TaskBarPanel() {

         try {

            jbInit();

          }
          catch(Exception e) {
            e.printStackTrace();
           }

    }


        public void jbInit() throws Exception {

          saveButton.setFont(plainControlFont);
          saveButton.setOpaque(true);
          saveButton.setLabel(formLabels.getString("Apply"));
          saveButton.addActionListener(this);
          // Listeners can tell this button's events apart by the "Save" command.
          saveButton.setActionCommand("Save");
          saveButton.setEnabled(false);
          // Background for the disabled state; enabling the button later does not change this
          // color.
          saveButton.setBackground(GlobalGUISymbols.bgColorDisableEdit);
          // Equal minimum, preferred and maximum sizes of 45×25 keep the layout from stretching or
          // shrinking the button.
          saveButton.setPreferredSize(new Dimension(45, 25));
          saveButton.setMinimumSize(new Dimension(45, 25));
          saveButton.setMaximumSize(new Dimension(45, 25));

          timeStamp.setFont(font);
          timeStamp.setForeground(Color.black);
          timeStamp.setText(formLabels.getString("LastSaved"));

          this.setLayout(gridBagLayout1);
          this.setBackground(GlobalGUISymbols.NimbusBkColor);

          this.add(saveButton,         new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0.1, 1.0
                   ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 15, 8), 45, 0));

          // Container.add first removes a component that already belongs to this container, so
          // this second call, with a 10-pixel top inset, is the placement that takes effect.
          this.add(saveButton,         new GridBagConstraints(GridBagConstraints.RELATIVE, 0, 1, 1, 0.1, 1.0
                   ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 5, 15, 8), 45, 0));

          // Weight 0.9 against the button's 0.1 gives the label nine tenths of spare width.
          this.add(timeStamp,         new GridBagConstraints(0, 0, 1, 1, 0.9, 1.0
                   ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 0, 0), 0, 0));

      }



    public void setLastSavedTime(String time){

        // The time is appended directly, so any separator must come from the bundle text or the
        // argument.
        timeStamp.setText(formLabels.getString("LastSaved")+ time) ;

    }

    public void actionPerformed(ActionEvent e){
        taskBarEventOccurred(e) ;
    }

    public void setEnableApplyButton(boolean enable){
        saveButton.setEnabled(enable) ;
    }


    public void addTaskBarListener(TaskBarPanelListener aListener) {
        listeners.addElement(aListener);
    }


    public void removeTaskBarListener(TaskBarPanelListener aListener) {
        if(listeners.contains(aListener))
            listeners.removeElement(aListener);

    }

    /**
     * Synchronized on this panel. Listeners run in registration order, and a listener added twice
     * gets the event twice.
     */
    synchronized public  void taskBarEventOccurred(ActionEvent e) {

        int size = listeners.size();
        if(size == 0) return ;

        for(int count = 0 ; count <= size - 1 ; count++){
            TaskBarPanelListener aListener
                    = (TaskBarPanelListener)listeners.elementAt(count);
            aListener.taskBarEventOccurred(e);
        }


    }

}
