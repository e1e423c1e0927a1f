/*
 * Plain checked exception carrying only a message, outside the DcException bundle and exit-code
 * scheme.
 */
package com.hp.mx.core.tools.datacollection.exception;

public class DcTimedThreadPoolException extends Exception {
    public DcTimedThreadPoolException(String msg) {
        super(msg);
    }    
}
