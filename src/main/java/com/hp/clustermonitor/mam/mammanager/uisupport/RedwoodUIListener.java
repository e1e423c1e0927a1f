package com.hp.clustermonitor.mam.mammanager.uisupport;

/**
 * The class creating UINetSupport must include this for proeprep
 * rtn event.
 */
public interface RedwoodUIListener {
    /**
     * Called for every response that UINetSupport accepts; type 2000 responses arrive only when
     * their UUID matches this UI instance.
     */
    public void eventOccurred(ClientNetResponse resp);
}
