/*
 * Orders ThresholdData for sorting: returns true only when the first resource name sorts strictly
 * before the second under the case-sensitive String.compareTo.
 */
package com.hp.clustermonitor.applet.properties;

import com.objectspace.jgl.BinaryPredicate;

public class ThresholdPredicate implements BinaryPredicate
{


    public boolean execute ( Object first, Object second ) {
         ThresholdData firstData = ( ThresholdData ) first ;
         ThresholdData secondData = ( ThresholdData ) second ;
         if(firstData.getResName().compareTo(secondData.getResName()) < 0)
              return true ;
          else
              return false ;

    }

}
