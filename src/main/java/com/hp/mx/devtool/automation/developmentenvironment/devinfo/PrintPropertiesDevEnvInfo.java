/*
 * Answers the development environment's placement and connection checks for the PrintProperties
 * component: placement and connections into it are allowed, connections out of it are refused, and
 * each incoming connection gets the next index.
 */
package com.hp.mx.devtool.automation.developmentenvironment.devinfo;

import com.hp.mx.core.automation.ManagementAutomatable;
import com.hp.mx.core.automation.PropertyConnection;
import com.hp.mx.core.automation.components.PrintProperties;
import com.hp.mx.devtool.automation.developmentenvironment.DevEnvInfo;

/**
 * Development environment info for the PrintProperties component.
 */
public class PrintPropertiesDevEnvInfo implements DevEnvInfo{

    public boolean placingComponent(ManagementAutomatable man){
        return true;
    }

   /**
    * Do we allow a new connection to the data of the property peer.
    */
    public boolean connectingToProperty(PropertyConnection pc, ManagementAutomatable man, String sname){

        // The cast throws ClassCastException unless man is a PrintProperties; for example, a last
        // index of 3 gives toIndex 4, name "3" and a stored last index of 4.
        PrintProperties p = (PrintProperties)man;
        int index = p.retrieveLastIndex();
        pc.setIsToIndexed(true);
        pc.setToIndex(index + 1);
        pc.setName(""+index);
        p.changeLastIndex(index + 1);
        return true;
    }

    public boolean connectingFromProperty(PropertyConnection pc, ManagementAutomatable man, String sname){
        return false;
    }
}
