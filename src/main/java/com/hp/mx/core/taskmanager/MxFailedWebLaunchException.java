/*
 * Exception for failed web launch tasks whose fallback text and message key are both chosen by an
 * integer code. getDefaultMessage builds the fallback text from the code, the parameters and an
 * optional cause, while the same code indexes ourErrorMessageKeys for the key given to
 * MxException.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.exceptions.MxException;

/**
 * Thrown when a web launch task fails.
 */
public class MxFailedWebLaunchException extends MxException {

    /** default message */
    public final static int LAUNCH_FAILED = 0;

    /** message with selected url */
    public final static int LAUNCH_FAILED_WITH_URL = 1;

    /** message with selected url and no browser information. */
    public final static int LAUNCH_FAILED_WITH_URL_NO_BROWSER = 2;

    /**
     * Indexed by the LAUNCH_FAILED codes, so codes 0, 1 and 2 map to these keys in order; any
     * other code throws ArrayIndexOutOfBoundsException in the constructors.
     */
    public final static String[] ourErrorMessageKeys = { "WEB_LAUNCH_FAILED_MESSAGE", //$NON-NLS-1$ 
            "WEB_LAUNCH_FAILED_WITH_URL_MESSAGE", //$NON-NLS-1$ 
            "WEB_LAUNCH_FAILED_WITH_URL_NO_BROWSER_MESSAGE" }; //$NON-NLS-1$ 

    private static String DEFAULT_ERROR_MESSAGE = "Web launch task failed. (default)";//$NON-NLS-1$

    /**
     * Constructor
     */
    public MxFailedWebLaunchException() {
        super(getDefaultMessage(LAUNCH_FAILED, null, null), ourErrorMessageKeys[LAUNCH_FAILED], 255);
    }

    /**
     * For example, url "x" selects code 1, giving "Web launch task failed on the following URL: x
     * (default)" and key WEB_LAUNCH_FAILED_WITH_URL_MESSAGE.
     */
    public MxFailedWebLaunchException(String url) {
        this(LAUNCH_FAILED_WITH_URL, url);
    }

    /**
     * Wraps the url in a one-element array, so LAUNCH_FAILED_WITH_URL_NO_BROWSER fails here
     * because its message reads params[1].
     */
    public MxFailedWebLaunchException(int code, String url) {
        super(getDefaultMessage(code, new String[] { url }, null), ourErrorMessageKeys[code], 255);
        setMessageParameterList(new String[] { url });
    }

    /**
     * LAUNCH_FAILED_WITH_URL_NO_BROWSER needs the url first and the default browser command
     * second.
     */
    public MxFailedWebLaunchException(int code, String[] params) {
        super(getDefaultMessage(code, params, null), ourErrorMessageKeys[code], 255);
        setMessageParameterList(params);
    }

    public MxFailedWebLaunchException(int code, String url, Throwable t) {
        super(getDefaultMessage(code, new String[] { url }, t), ourErrorMessageKeys[code], t, 255);
        setMessageParameterList(new String[] { url });
    }

    private static String getDefaultMessage(int code, String[] params, Throwable t) {
        String msg;
        switch (code) {
        case LAUNCH_FAILED:
            msg = DEFAULT_ERROR_MESSAGE;
            break;
        case LAUNCH_FAILED_WITH_URL:
            msg = "Web launch task failed on the following URL: " + params[0] + " (default)"; //$NON-NLS-1$ //$NON-NLS-2$
            break;
        case LAUNCH_FAILED_WITH_URL_NO_BROWSER:
            msg = "Web launch task failed on the following URL: " + LINE_SEPARATOR + params[0] + LINE_SEPARATOR //$NON-NLS-1$
                    + LINE_SEPARATOR
                    + "Unable to locate a browser command.  Default: " + params[1] + LINE_SEPARATOR //$NON-NLS-1$
                    + "Please define the BROWSER environment variable with the full browser pathname." + " (default)"; //$NON-NLS-1$ //$NON-NLS-2$
            break;
        default:
            msg = DEFAULT_ERROR_MESSAGE;
            break;
        }

        // A cause appends its message on a new line; a null cause message appends the text null.
        if (null != t) {
            msg += LINE_SEPARATOR + t.getMessage();
        }

        return msg;
    }
}
