package com.hp.mx.core.tools.wakeonlan;

/**
 * Stub that always reports success and a powered-on host.
 */
public class RibRiloeGromit {
    /**
     * The argument is ignored, and "ok" is always returned.
     */
    public String wakeHost(String RimpIpAddr) {
        return "ok";
    }

    public String getHostPowerState(String RimpIpAddr) {
        return "on";
    }
}
