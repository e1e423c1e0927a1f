/*
 * Builds a fixed row of five column-heading labels for the threshold editor, with their texts
 * looked up in the PropsText resource bundle. The constructor runs jbInit once. jbInit styles
 * every label the same way and places them left to right in a GridBagLayout: Major, Reset, Minor,
 * Reset, then the resource heading. Only the rightmost label can change afterward, through
 * setFirstLabelText.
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
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class PropertyLabelPanel extends CMPanel {

     /**
      * Shared plain control font, applied to every heading.
      */
     Font plainControlFont = GlobalGUISymbols.plainControlFont ;

    private GridBagLayout gblt = new GridBagLayout();
    private JLabel resLabel = new JLabel();
    private JLabel criLabel = new JLabel();
    private JLabel crResLabel = new JLabel();
    private JLabel wrnLabel = new JLabel();
    private JLabel wrResLabel = new JLabel();


    /**
     * Loaded per instance as the field initializes, before the constructor body runs; transient,
     * so it is skipped when the panel is serialized.
     */
    transient ResourceBundle formLabels                = java.util.ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");



    public PropertyLabelPanel() {

         // If a bundle key is missing, getString throws MissingResourceException. It is caught and
         // printed here, and the labels after the failing one keep their default settings.
         try {

            jbInit();

          }
          catch(Exception e) {
            e.printStackTrace();
           }

     }

    private void jbInit() throws Exception {

     setBackground(GlobalGUISymbols.NimbusBkColor);
     // Each label asks for 27×18 pixels and the ipadx in its constraints adds to that width, so at
     // preferred size the Major cell is 27 + 40 = 67 pixels wide plus its 7-pixel left inset.
     resLabel.setPreferredSize(new Dimension(27, 18));
     resLabel.setFont(plainControlFont);
     resLabel.setForeground(Color.black);
     resLabel.setBackground(GlobalGUISymbols.NimbusBkColor);
     resLabel.setText(formLabels.getString("Disk"));

     criLabel.setPreferredSize(new Dimension(27, 18));
     criLabel.setFont(plainControlFont);
     criLabel.setForeground(Color.black);
     criLabel.setBackground(GlobalGUISymbols.NimbusBkColor);
     criLabel.setText(formLabels.getString("Major"));

     crResLabel.setPreferredSize(new Dimension(27, 18));
     crResLabel.setFont(plainControlFont);
     crResLabel.setForeground(Color.black);
     crResLabel.setBackground(GlobalGUISymbols.NimbusBkColor);
     crResLabel.setText(formLabels.getString("Reset"));

     wrnLabel.setPreferredSize(new Dimension(27, 18));
     wrnLabel.setFont(plainControlFont);
     wrnLabel.setForeground(Color.black);
     wrnLabel.setBackground(GlobalGUISymbols.NimbusBkColor);
     wrnLabel.setText(formLabels.getString("Minor"));

     wrResLabel.setPreferredSize(new Dimension(27, 18));
     wrResLabel.setFont(plainControlFont);
     wrResLabel.setForeground(Color.black);
     wrResLabel.setBackground(GlobalGUISymbols.NimbusBkColor);
     wrResLabel.setText(formLabels.getString("Reset"));


     this.setLayout(gblt);

     this.add(criLabel,     new GridBagConstraints(0, 0, 1, 2, 0.0, 1.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 7, 1, 0), 40, 0));

     this.add(crResLabel,     new GridBagConstraints(1, 0, 1, 2, 0.0, 1.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 1, 0), 44, 0));

     this.add(wrnLabel,     new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 1, 0), 41, 0));

     this.add(wrResLabel,     new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 6, 1,0), 32, 0));

     // Only this cell has weightx 1.0, so all spare horizontal space goes to the last column and
     // the four threshold headings stay packed at the left.
     this.add(resLabel,     new GridBagConstraints(4, 0, 1, 2, 1.0, 1.0
                        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 1, 0), 40, 0));



    }

    /**
     * Replaces the "Disk" bundle text of the label in column 4, the rightmost heading.
     */
    public void setFirstLabelText(String resText){
        resLabel.setText(resText) ;
    }


}
