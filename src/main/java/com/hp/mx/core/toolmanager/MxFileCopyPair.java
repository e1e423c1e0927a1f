package com.hp.mx.core.toolmanager;

import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.utilities.debug.MxTracer;

/**
 *  An object to track the files to be copied to a local tool working directory.
 *
 *  <p>Source and destination paths should always be absolute file paths (not absolute URLs).</p>
 */

public class MxFileCopyPair extends MxObject {
    /**
     * The name of the MxFileCopyPair tracer
     */
    public final static String TRACER_NAME =  "MxFileCopyPair";

    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Names of the fields the persistence layer stores for a pair; each must match a getter/setter
     * pair on this class.
     */
    private static final String[] PERSISTENT_ATTRIBUTES = { "SourcePath", "DestinationPath", "Index" };
    private static final String KEY_NAME = "ToolLUID";

    static final long serialVersionUID = -4780589810094321379L;

    private static final String CATEGORY_NAME = "hpmxFileCopyPair";
    private static final String FILE_COPY_PAIR_DELIMITER = ":";

    /**
     * Starts empty rather than null, so validate() and toString() work on an object built with the
     * no-argument constructor.
     */
    private String mySourcePath = "";


    private String myDestinationPath = "";

    private int myIndex;


    /**
     * Constructs an empty file copy pair object
     */
    public MxFileCopyPair() {
    }

    /**
     * Constructs an <code>MxFileCopyPair</code> object.
     *
     * <p>The source and destination paths should always be absolute file paths (not absolute URLs).</p>
     *
     * @param CMSsource The source path for the file copy pair.
     * @param targetDestination The destination path for the file copy pair.
     *
     * @throws MxInvalidFileCopyPairException If either path is empty.
     */
    public MxFileCopyPair(String CMSsource, String targetDestination)
        throws MxInvalidFileCopyPairException {

        // The tracer is entered here but never exited, so the trace shows no exit for this
        // constructor.
        final String METHOD_NAME = "MxFileCopyPair(String,String)";
        DEBUG.enter(METHOD_NAME);

        // Asserts are active only when enabled; otherwise a null path is dereferenced in
        // validate() and throws a NullPointerException.
        assert null != CMSsource;
        assert null != targetDestination;

        this.mySourcePath = CMSsource;
        this.myDestinationPath = targetDestination;

        // Throws at construction if either path is empty, so this constructor never returns a pair
        // with an empty path.
        this.validate();
    }


    /**
     * Assigns an absolute file path to the source location for the file copy pair
     *
     * @param sourcePath An absolute file path.
     *
     * @pre sourcePath != null
     * @pre sourcePath.length() != 0
     */
    public void setSourcePath(String sourcePath) {

        final String METHOD_NAME = "setSourcePath(String)";
        DEBUG.enter(METHOD_NAME);

        // These checks only run with assertions enabled; validate() is what enforces non-empty
        // paths at runtime.
        assert null != sourcePath;
        assert 0 != sourcePath.length();

        DEBUG.log("sourcePath: " + sourcePath);

        this.mySourcePath = sourcePath;

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the source directory path specified for the file copy pair
     */
    public String getSourcePath() {
        return this.mySourcePath;
    }

    /**
     * Assigns an absolute file path to the destination location for the file copy pair
     *
     * @param destinationPath An absolute file path.
     *
     * @pre destinationPath != null
     * @pre destinationPath.length() != 0
     */
    public void setDestinationPath(String destinationPath) {

        final String METHOD_NAME = "setDestinationPath(String)";
        DEBUG.enter(METHOD_NAME);

        assert null != destinationPath;
        assert 0 != destinationPath.length();

        DEBUG.log("destinationPath: " + destinationPath);

        this.myDestinationPath = destinationPath;

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Returns the destination directory specified for the file copy pair
     */
    public String getDestinationPath() {
        return this.myDestinationPath;
    }


    /**
     * Index is persisted with the paths but takes no part in equality, equivalence or the string
     * form.
     */
    public int getIndex() {
        return this.myIndex;
    }

    public void setIndex(int index) {
        this.myIndex = index;
    }


    /**
     * @param obj <code>MxFileCopyPair</code> being compared for equivalence to against.
     * @return <code>true</code> if both the source and destination paths of the compared pairs are
     * equivalent, <code>false</code> otherwise.
     * @see MxObject#isEquivalent
     */
    public boolean isEquivalent(MxObject obj) {

        boolean result = false;

        if (this == obj) {
            result = true;
        } else {
            // The cast throws ClassCastException for a non-pair and NullPointerException for null;
            // callers must pass a pair.
            MxFileCopyPair other = (MxFileCopyPair)obj;

            // Equivalence needs both paths to match, unlike equals(), which compares only the
            // destination.
            if (this.mySourcePath.equals(other.mySourcePath)) {
                if (this.myDestinationPath.equals(other.myDestinationPath)) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Returns the value of the <code>MxFileCopyPair</code> in the following format:
     * &quot;<code>sourcePath:destinationPath</code>&quot;
     */

    public String toString() {

	final String METHOD_NAME = "toString()";
	DEBUG.enter(METHOD_NAME);

	DEBUG.exit(METHOD_NAME);
        // Two pairs give the same string whenever their paths match, e.g. "/a/x" and "/b/y" give
        // "/a/x:/b/y". A path that itself contains ':' makes the form ambiguous.
        return this.mySourcePath + FILE_COPY_PAIR_DELIMITER +
            this.myDestinationPath;
    }

    public boolean equals(Object otherPair) {

        final String METHOD_NAME = "equals(Object)";
        DEBUG.enter(METHOD_NAME);

        boolean results = false;

        // A null or non-pair argument throws instead of returning false.
        MxFileCopyPair tmpPair = (MxFileCopyPair) otherPair;

        // Only the destination decides equality, so in a hash-based collection two pairs copying
        // different sources to one destination count as duplicates.
        results = myDestinationPath.equals( tmpPair.myDestinationPath );

        DEBUG.exit(METHOD_NAME);
        return results;
    }


    public int hashCode() {

        final String METHOD_NAME = "hashCode()";
        DEBUG.enter(METHOD_NAME);

        // Must use only the destination so it stays consistent with equals().
        int hashcode = myDestinationPath.hashCode();

        DEBUG.exit(METHOD_NAME);

        return hashcode;
    }


    /**
     * Returns the value of this file copy pair.
     *
     * @return See {@link #toString}.
     */
    public String getNameString() {
	// The name is the "source:destination" string, so it changes whenever either path changes.
	return this.toString();
    }


    /**
     * Same as <code>getNameString</code>.
     *
     * @return See {@link #toString} and {@link #getNameString}.
     */
    public String getName() {
	return this.toString();
    }


    /**
     * Tests whether this file copy pair is a valid persistent object.  A valid file
     * copy pair has both a non-empty source and destination path.
     *
     * @throws MxInvalidFileCopyPairException If either path is empty.
     *
     * @see MxObject#validate
     */
    public void validate()
				throws MxInvalidFileCopyPairException {

	final String METHOD_NAME = "validate()";
	DEBUG.enter(METHOD_NAME);

        // Only emptiness is checked; whether a path is absolute is not checked here.
        if ( (0 == this.mySourcePath.length()) ||
	     (0 == this.myDestinationPath.length())) {

            MxInvalidFileCopyPairException e = ( new MxInvalidFileCopyPairException() );

            DEBUG.exception( e );

            DEBUG.exit(METHOD_NAME);

            throw e;
        }

	DEBUG.exit(METHOD_NAME);
    }


    /**
     * @see MxPersistentObject#getCategoryName
     */
    public String getCategoryName() {

        return CATEGORY_NAME;
    }

    /**
     * @see MxPersistentObject#getPersistentAttrs
     */
    public String[] getPersistentAttrs() {
        return PERSISTENT_ATTRIBUTES;
    }

    /**
     * @see MxPersistentObject#getKeyName
     */
    public String getKeyName() {
        return KEY_NAME;
    }


}
