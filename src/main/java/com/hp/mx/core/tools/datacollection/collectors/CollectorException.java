/*
 * Reports a collector failure as a DataCollectionException, with a message, a wrapped cause, or
 * both; CollectorFactory uses the cause-only form to wrap reflection errors.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.exception.DataCollectionException;

public class CollectorException extends DataCollectionException {
    
    public CollectorException(String message) {
        super(message);
    }
    
    public CollectorException(Exception e) {
        super(e);
    }
    
    public CollectorException(String message, Exception e) {
        super(message, e);
    }
}
// end exception
