package com.hp.mx.core.tools.licensing;

import com.hp.mx.core.nodemanager.MxNode;

import java.util.Locale;
import java.util.Vector;

/**
 *This interface represents the interface that must be implemented by
 *all the license inventory collection algorithms.
 *The class that implements this interface should return
 *valid licensing information for the device.
 */


 public interface HPLicenseReportingAlgorithm {

/**
 *Determine the version of this algorithm.
 */
    public Integer getInterfaceVersion();


/**
 *Check whether this algorithm applies to the device.
 */
    public boolean isDeviceValidForSchema(MxNode device);


/**
 *This method returns the licensing information of the device that it 
 *is passed.
 */

    public Vector getLicenseInformation(MxNode device, Locale nodeLocale) throws Exception; 
}
