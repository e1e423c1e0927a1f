package com.hp.mx.core.toolmanager;

/**
 * Exception that indicates that a duplicate file pair was detected.
 */
public class MxDuplicateFilePairException extends MxToolException {

    private static final String DEFAULT_MESSAGE = "Detected a file pair that is a duplicate of an existing pair in the tool.";

    /**
     * Constructor that records the names of the duplicated file pair.
     * 
     * @param sourceName
     *            Name of the source file.
     * @param destinationName
     *            Name of the destination file.
     */
    public MxDuplicateFilePairException(String sourceName, String destinationName) {
        // The fixed message omits the file names; they travel only as the two message parameters,
        // source first and destination second.
        super(DEFAULT_MESSAGE, "TOOL_FILE_COPY_PAIR_DUPLICATE_MESSAGE");
        setMessageParameterList(new String[] { sourceName, destinationName });
    }

}
