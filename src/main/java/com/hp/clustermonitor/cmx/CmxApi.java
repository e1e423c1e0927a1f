package com.hp.clustermonitor.cmx;

import com.hp.clustermonitor.mam.mammanager.profiles.CMXProfile;
import com.hp.clustermonitor.mam.mammanager.profiles.ClusterTypeProfile;
import com.hp.mx.core.nodemanager.MxNode;

/**
 * Contract every CMX offers for cheap per-device support checks, used before a monitor is started
 * for that device.
 */
public interface CmxApi {

    /**
     * This methods is used to determine whether a given CMX is supported
     * by a given device. This is a really cheap, simple and quick check.
     * No retries and absolutely as few SNMP requets as possible
     *
     * @param clusterPro	The cluster profile for a given cluster. It
     *		has the properties necessay to retrieve the correct
     *		information for the CMX remote manager.
     * @param cmxPro 		The cluster profile for the CMX remote
     *		manager. This has the property set for a given
     *		cluster type that a CMX manager uses.
     * @param dev			The device which we are browsing.
     *
     * @returns true if the device supports this cmx and false otherwise
     *
     */
    public boolean isDeviceSupported(ClusterTypeProfile clusterPro,
                                     CMXProfile cmxPro,
                                     MxNode dev);


}
