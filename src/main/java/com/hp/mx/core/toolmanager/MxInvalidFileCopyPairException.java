/*
 * Signals an invalid file copy pair: the no-argument form, thrown by MxFileCopyPair.validate,
 * reports a missing path, and the int form reports too many pairs.
 */
package com.hp.mx.core.toolmanager;

/**
 *  This exception is thrown when an invalid file copy pair is created.
 */

public class MxInvalidFileCopyPairException
			extends MxToolException {

    private static final int MISSING_PATH_ERROR = 0;
    private static final int EXCEEDS_LIMIT_ERROR = 1;

    /**
     * Parallel with MESSAGE_KEY_LIST and indexed by the two constants above, so entries must stay
     * in the same order.
     */
    private static final String[] DEFAULT_MESSAGE_LIST = {
	"The file copy pair is invalid.\nEither the source, destination, or both paths are missing,\nor the one or both of the file paths do not designate an absolute file path.",
        "The number of file copy pairs exceeds the limit of: "
    };

    private static final String[] MESSAGE_KEY_LIST = {
	"TOOL_FILE_COPY_PAIR_MISSING_PATH_MESSAGE",
        "TOOL_FILE_COPY_PAIR_EXCEEDS_LIMIT_MESSAGE"
    };



    /**
     * Creates a <code>MxInvalidFileCopyPairException</code> object
     * with the default message.
     */
    public MxInvalidFileCopyPairException() {
        super(DEFAULT_MESSAGE_LIST[MISSING_PATH_ERROR],
	      MESSAGE_KEY_LIST[MISSING_PATH_ERROR]);
    }

    /**
     * For limit 10 the default message ends "limit of: 10" and "10" is also set as the message
     * parameter.
     */
    public MxInvalidFileCopyPairException(int limit) {
        super(DEFAULT_MESSAGE_LIST[EXCEEDS_LIMIT_ERROR] + limit,
  	      MESSAGE_KEY_LIST[EXCEEDS_LIMIT_ERROR] );
	setMessageParameterList( new String[] { String.valueOf(limit) });
    }



}
