package com.hp.mx.core.nodemanager;

import java.io.Serializable;

    /** This is a class to hold device deletion results as
     * they are returned from the engine.  It holds both the
     * devicekey and the state of its deletion
     *
     */

public class DeletedDeviceInfo implements Serializable {

        /**
         * Pairs a device key with the result code of deleting that device.
         */
        private Integer deviceKey;
        private int deletedOk;

        /**
         * State codes for deletion results; the values are not contiguous, so compare against
         * these constants rather than ranges.
         */
        public static final int DELETED_OK = 0;
        public static final int XE_SERVER_DELATTEMPTED = 1;
        public static final int OTHER_DELETE_ERROR = 5;
        public static final int NONEMPTY_CONTAINER_DELATTEMPTED = 7;


        public DeletedDeviceInfo(Integer devKey, int state) {
            deviceKey = devKey;
            deletedOk = state;
        }

        public Integer getDeletedDevKey() {
            return deviceKey;
        }
        public int getDeletedState() {
            return deletedOk;
        }
}
