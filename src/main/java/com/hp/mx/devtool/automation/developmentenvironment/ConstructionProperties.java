/*
 * Edits two build settings of one construction: a priority slider from 1 to 10 and a Build
 * checkbox. They are stacked in the first two rows of a five-row grid. setActiveConstruction
 * copies the construction's stored values into the controls. Change listeners on both controls
 * then write each later edit back into that same construction. Until a construction is set, edits
 * stay in the controls only.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.core.automation.XMLConstruction;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//Construction properties panel. Currently, this holds info about the 
//components that will be generated as part of a build
public class ConstructionProperties extends JPanel{
   JPanel jPanel1 = new JPanel(); //Priority value panel.
   JSlider jSlider1 = new JSlider(); //Priority slider
   JPanel jPanel2 = new JPanel();
   BorderLayout borderLayout2 = new BorderLayout();
   JCheckBox jCheckBox1 = new JCheckBox(); //Build this construction?
   /**
    * Target of both change listeners; while it is null, slider and checkbox changes are not stored
    * anywhere.
    */
   XMLConstruction construction = null; //Active construction.

   //Constructor
   public ConstructionProperties() {
      try {
         jbInit();
      }
      catch(Exception e) {
         // An exception inside jbInit leaves the panel holding only the controls added before the
         // failure.
         e.printStackTrace();
      }
   }

   //Set the active construction. This currently means updating the build value
   //and the priority value
   public void setActiveConstruction(XMLConstruction uic) {
      // Assigned before the controls are updated, so the setValue and setSelected calls below can
      // fire the listeners, which write the same values straight back into this construction.
      construction = uic;
      // The cast throws ClassCastException if the stored priority is not an Integer; a missing
      // priority falls back to the middle value 5.
      Integer priorityValue = (Integer)uic.getInfo("priority");
      int priority = 5;
      if (priorityValue != null)
         priority = ((Integer)priorityValue).intValue();

      boolean build = uic.getShouldBuild();
      jSlider1.setValue(priority);
      jCheckBox1.getModel().setSelected(build);
   }

   public void jbInit() throws Exception {
      this.setLayout(new GridLayout(5,1));
      this.setDoubleBuffered(false);
      this.add(jPanel1);
      this.add(jPanel2);
      jPanel2.setLayout(new BorderLayout());
      jPanel2.add("Center", jCheckBox1);
      jCheckBox1.setText("Build");
      jPanel1.setBorder(
       BorderFactory.createTitledBorder("Construction Priority"));
      jPanel1.setLayout(borderLayout2);
      jPanel1.add(jSlider1, "Center");
      //Set up slider 
      jSlider1.setMinimum(1);
      jSlider1.setMaximum(10);
      jSlider1.setSnapToTicks(true);
      jSlider1.setPaintTicks(true);
      jSlider1.setMajorTickSpacing(1);
      // Keys are slider values, so the three labels sit under priorities 1, 5 and 10.
      Hashtable labels = new Hashtable();
      JLabel l; //Use this to paint labels
      Font f = new Font("TimesRoman", Font.BOLD, 8);
      l = new JLabel("MIN", JLabel.LEFT);
      l.setFont(f);
      labels.put(new Integer(1), l);
      l = new JLabel("MAX", JLabel.RIGHT);
      l.setFont(f);
      labels.put(new Integer(10), l);
      l = new JLabel("NORM", JLabel.CENTER);
      l.setFont(f);
      labels.put(new Integer(5), l);
      jSlider1.setLabelTable(labels);
      jSlider1.setPaintLabels(true);
      
      jSlider1.setValue(5);
      jSlider1.addChangeListener(new ChangeListener(){
         public void stateChanged(ChangeEvent e){
            // JSlider fires during a drag as well, so the stored priority follows each
            // intermediate value, not just the final one.
            int value = jSlider1.getValue();
            //Now, set priority on active construction
            if (construction != null)
               construction.addInfo("priority", new Integer(value));
         }
      }
       );
      jCheckBox1.addChangeListener(new ChangeListener(){
         public void stateChanged(ChangeEvent e){
            // A checkbox's ChangeListener also fires on rollover and press, so setShouldBuild can
            // receive an unchanged value several times.
            boolean build = jCheckBox1.getModel().isSelected();
            if (construction != null)
               construction.setShouldBuild(build);
        }
       }
        );
   }
}
