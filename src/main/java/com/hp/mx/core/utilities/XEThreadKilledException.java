package com.hp.mx.core.utilities;

/**
 * class to provide feedback to any category's if the thread that are working on 
 * there behalf for some reason should be killed by the thread cache itself,
 * cases for this occurring would be if the thread takes to long
 */
public class XEThreadKilledException extends Exception {
    /**
     * Package-private constructor, so only classes in this package can raise it. The message is
     * fixed.
     */
    XEThreadKilledException() {
        super("XE Thread cache determined thread ran too long");
    }
}
