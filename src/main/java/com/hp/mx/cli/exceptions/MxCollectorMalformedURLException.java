package com.hp.mx.cli.exceptions;

import com.hp.mx.exceptions.MxException;

/**
 * <tt>MxCollectorMalformedURLException </tt> an exceptiom is thrown when the node collector configuration is invalid.
 * This includes referencing non-existent collectors and/or husks, or exceptions instantiating any
 * mxnode collector.
 *
 */
public class MxCollectorMalformedURLException extends MxException {

    /**
     * {0} takes the collector name and {1} the URL, in that order.
     */
    private static final String DEFAULT_MESSAGE =
        "Collector {0} is configured with a malformed URL: {1}";

    public MxCollectorMalformedURLException(final String collectorName,
                                            final String malformedURL) {
        super(DEFAULT_MESSAGE, "CLI_COLLECTOR_MALFORMED_URL_MESSAGE", 39);
        // Order must match the placeholders: collector name first, then the malformed URL.
        setMessageParameterList(new String[] {collectorName, malformedURL});
    }
}
