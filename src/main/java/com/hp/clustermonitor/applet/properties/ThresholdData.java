/*
 * Pairs a resource name with its CmxThresholds and exposes the four threshold values, as strings
 * or ints, by delegating to that object. It is Cloneable and Serializable. Equality depends on
 * both the name and the thresholds object's own equals.
 */
package com.hp.clustermonitor.applet.properties;

import com.hp.clustermonitor.cmx.properties.CmxThresholds;

import java.io.Serializable;
import java.util.ResourceBundle;

/*************************************************************
**  Class to encapsulate CmxThresholds for a particular resource.
*************************************************************/
public class ThresholdData implements Cloneable, Serializable {

   private String resName ;
   private CmxThresholds cmxThresholds ;

   /**
    * Fixed, so serialized instances stay readable after this class is recompiled.
    */
   static final long serialVersionUID = 5775632304951512233L;

   /**
    * Static, so it is shared and not part of the serialized state; only toString uses it.
    */
   static ResourceBundle formLabels =
            ResourceBundle.getBundle("com.hp.clustermonitor.applet.properties.PropsText");

   public ThresholdData( String aResName, String warning,
                     String warnReset, String critic, String criticReset){

      resName = aResName ;
      // The CmxThresholds constructor takes each reset value before its trigger value, so the
      // arguments are reordered here: warnReset, warning, criticReset, critic.
      cmxThresholds = new  CmxThresholds(warnReset, warning, criticReset, critic) ;


   }


    public ThresholdData( String aResName, CmxThresholds aThresholds){

        resName = aResName;
        // Stores the given object itself, so later changes to it show through this record.
        cmxThresholds = aThresholds;


    }

   public String getResName(){
      return resName ;
   }

   public CmxThresholds getCmxThresholds() {
        return cmxThresholds ;
   }


   public String getWarning(){
      return cmxThresholds.getWarning();
   }

   public String getWarnReset(){
      return cmxThresholds.getWarningReset();
   }

   public String getCritical(){
      return cmxThresholds.getCritical();
   }

   public String getCriticalReset(){
      return cmxThresholds.getCriticalReset();
   }

   public int getIntWarning(){
      return cmxThresholds.getIntWarning();
   }

   public int getIntWarningReset(){
      return cmxThresholds.getIntWarningReset();
   }

   public int getIntCritical(){
      return cmxThresholds.getIntCritical();
   }

   public int getIntCriticalReset(){
      return cmxThresholds.getIntCriticalReset();
   }


   public Object clone(){

      Object temp = null ;
      try{
         // Object.clone copies fields shallowly, so the clone shares the same CmxThresholds.
         // Because the class implements Cloneable, this call does not throw.
         temp = super.clone();
      }
      catch(CloneNotSupportedException e){
         e.printStackTrace() ;
      }
      return temp ;

   }

   public boolean equals(Object eql){

       // Names must match exactly, case included, and the thresholds must be equal by
       // CmxThresholds.equals.
       ThresholdData tmpEql= (ThresholdData) eql;
       if (resName.equals(tmpEql.getResName()) &&
           cmxThresholds.equals(tmpEql.getCmxThresholds()) ) {
           return true;
       }
       else
           return false;

    }

   public String toString() {

       StringBuffer sb = new StringBuffer() ;
       // The bundle's ThresholdName text is followed directly by the name and a newline, then by
       // the thresholds' own toString.
       sb.append(formLabels.getString("ThresholdName") + resName +"\n");
       sb.append(cmxThresholds);

       return new String(sb);

   }


    /** test whether the data is valid.
        @return the result of CmxThresholds.isDataValid() */

    public int isDataValid(){
        return cmxThresholds.isDataValid();
    }

};
