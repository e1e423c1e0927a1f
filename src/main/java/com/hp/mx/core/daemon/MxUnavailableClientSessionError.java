/*
 * Error raised when a client tries to fetch the client session object more than once in a session,
 * carrying a default message and a message key.
 */
package com.hp.mx.core.daemon;

import com.hp.mx.exceptions.MxError;

public class MxUnavailableClientSessionError extends MxError
{

    private static final String DEFAULT_MESSAGE =
        "A client may only fetch the client session object once " +
        "during a session. (default)";

    public MxUnavailableClientSessionError() {
        super( DEFAULT_MESSAGE, "UNAVAILABLE_CLIENT_SESSION_MESSAGE" );
    }
}
