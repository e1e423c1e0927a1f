/*
 * Shows one editable row per threshold record under a fixed heading row, and relays edits to
 * registered listeners. addElements sorts the incoming ThresholdData vector by resource name and
 * replaces any earlier rows with new PropertyElementPanels in a scrolling one-column grid. It also
 * registers this panel as each row's listener. When a row reports a change, propertyEventOccurred
 * collects every row's current values into a fresh vector and then calls each
 * ThresholdChangeListener. Row indexes given to setFieldSelected count positions in the sorted
 * order, not in the caller's original vector.
 */
package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.applet.GlobalGUISymbols;
import com.hp.clustermonitor.applet.configuration.CMPanel;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PropertyViewerPanel  extends CMPanel
                                    implements PropertyElementListener
{

    public static DebugSubsystem deviceDebug
        = DebugOutput.getDebugSubsystem("CmUICmxProp");

    private GridBagLayout gblt = new GridBagLayout();
    private PropertyLabelPanel propertyLabelPanel1 = new PropertyLabelPanel();
    private JPanel propertyHolder = new JPanel();
    /**
     * The Swing constants 20 and 30 are VERTICAL_SCROLLBAR_AS_NEEDED and
     * HORIZONTAL_SCROLLBAR_AS_NEEDED, so scroll bars appear only when the rows overflow the view.
     */
    private JScrollPane scrollPane1 = new JScrollPane(propertyHolder,20, 30);

    private Dimension scPaneDim;
    /**
     * False until the first nonempty addElements call; after that, every call clears the old rows
     * first.
     */
    private boolean elementsAdded = false;
    private Vector listeners = new Vector();
    /**
     * PropertyElementPanel rows, in the same order they were added to propertyHolder.
     */
    private Vector elements = new Vector();
    private Vector data ;


    public PropertyViewerPanel() {

        try {
            jbInit();

       }
       catch(Exception e) {
            e.printStackTrace();
        }

    }

   public void jbInit() throws Exception {
    this.setLayout(gblt);
    this.setBackground(GlobalGUISymbols.NimbusBkColor);
    scrollPane1.setBackground(GlobalGUISymbols.NimbusBkColor);
    scrollPane1.setMinimumSize(new Dimension(500, 100));
    scrollPane1.setMaximumSize(new Dimension(500, 100));
    scrollPane1.setPreferredSize(new Dimension(500, 100));
    propertyLabelPanel1.setBackground(GlobalGUISymbols.NimbusBkColor);
    // One column, as many rows as needed, 10 pixels between rows.
    propertyHolder.setLayout(new GridLayout(0,1,0,10));
    propertyHolder.setBackground(GlobalGUISymbols.NimbusBkColor);
    propertyHolder.setMinimumSize(new Dimension(500, 100));
    // Vertical weights of 0.3 here and 0.7 for the scroll pane split extra height 3 to 7 between
    // the heading and the rows.
    this.add(propertyLabelPanel1,    new GridBagConstraints(0, 0, 1, 1, 1.0, 0.3
                                    ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    this.add(scrollPane1,    new GridBagConstraints(0, 1, 1, 4, 1.0, 0.7
                                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0,5,5,5), 0, 0));

   }

   public void setFirstLabelText(String resText){
     propertyLabelPanel1.setFirstLabelText(resText) ;
   }

   public void setFieldSelected(int rowNo, int colNo ){

            int size = elements.size() ;
            DebugOutput.log(deviceDebug, 10, "PropertyViewerPanel  row = " + rowNo
                            + " col : " + colNo) ;

            // With 3 rows, a rowNo of 3 or more returns without effect.
            if(rowNo > size-1)
                return ;
            PropertyElementPanel errorRow
                              = (PropertyElementPanel)elements.elementAt(rowNo) ;
            errorRow.setFieldSelected(colNo) ;

   }

    public void addElements(Vector errorData){


         int size  = errorData.size() ;
         // An empty vector returns here, so rows from a previous call stay on screen.
         if( size == 0 ) return ;

         VectorArray temp = new VectorArray(errorData) ;
         // ThresholdPredicate orders by resource name, so a record named "cpu" ends up before
         // "disk" whatever the input order.
         Sorting.sort(temp, new ThresholdPredicate() ) ;
         errorData = temp.get() ;

         if(elementsAdded){
             propertyHolder.removeAll() ;
             elements.removeAllElements() ;
         }

          if( scrollPane1.getViewport() != null
              && scrollPane1.getViewport().getSize() != null){

            scPaneDim = scrollPane1.getViewport().getSize() ;
            // The height reserves 60 pixels per row, e.g. 4 records give 240; the width follows
            // the current viewport.
            propertyHolder.setSize(scPaneDim.width, 60*size)  ;

          }
          for(int count = 0 ; count <= size - 1 ; count++ ){

            ThresholdData tempData = (ThresholdData)errorData.elementAt(count) ;
            PropertyElementPanel tempPanel = new PropertyElementPanel(tempData);
            // Each row calls back propertyEventOccurred on this panel when it is edited.
            tempPanel.addPropertyElementListener(this) ;

            elements.addElement(tempPanel) ;
            propertyHolder.add(tempPanel) ;
          }


         elementsAdded = true ;

         // Lays out the new rows; the override below also repaints the heading.
         this.validate() ;

    }

   public void propertyEventOccurred(){

                    // The snapshot is stored before any listener runs.
                    data = createThresholdVector() ;
                    thresholdChangeOccurred() ;

   }


    /**
     * Builds a new vector in row order from each row's getLineValues; with no rows it returns an
     * empty vector.
     */
    public Vector createThresholdVector() {
        int size = elements.size() ;
        Vector tempData = new Vector() ;
        for(int count = 0 ; count <= size - 1 ; count++ ){
            PropertyElementPanel p = (PropertyElementPanel)elements.elementAt(count) ;
            ThresholdData dat = p.getLineValues() ;
            tempData.addElement(dat) ;
        }
        return tempData ;
    }

   public void addThresholdChangeListener(ThresholdChangeListener aListener) {

       listeners.addElement(aListener) ;

   }

   /**
    * removeElement drops only the first occurrence of a listener that was added more than once.
    */
   public void removeThresholdChangeListener(ThresholdChangeListener aListener) {

       if(listeners.contains(aListener))
            listeners.removeElement(aListener) ;

    }

   /**
    * Synchronized on this panel. Listeners run in registration order, and one added twice is
    * called twice because addThresholdChangeListener does not check for duplicates.
    */
   synchronized public  void thresholdChangeOccurred() {

        int size = listeners.size();
        if(size == 0) return ;

        for(int count = 0 ; count <= size - 1 ; count++){
            ThresholdChangeListener aListener
                        = (ThresholdChangeListener)listeners.elementAt(count) ;
            aListener.thresholdChangeOccurred() ;
        }
    }



    public void validate(){
        propertyLabelPanel1.repaint() ;
         super.validate() ;
    }

}
