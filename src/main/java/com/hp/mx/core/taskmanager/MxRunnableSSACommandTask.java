package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxFileCopyPair;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxSSACommandTool;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * Mx run time task abstraction, since a tool only encodes what task would look
 * like without services.  This class represents the same information but just with
 * any additional methods to aid in actually launching a tool.
 *  Notes on usage: One of these should be created each time a tool is submitted to
 *  the tool runner engine with the user specified arguments and task properties
 */
public class MxRunnableSSACommandTask extends MxRunnableCommandTask {
    /**
     * Tracer name this class registers its debug output under.
     */
    public static final String TRACER_NAME = "MxRunnableSSACommandTask";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    /**
     * Fixed serial version so serialized tasks stay readable while the field layout is unchanged.
     */
    static final long serialVersionUID = 7713044251626695635L;

    /**
     * Stays null until expandStrings or previewStrings runs, and holds the result of whichever ran
     * last.
     */
    private MxFileCopyPair[] myExpandedFiles;

    /**
     * The constructor for this class
     * 
     * @param runTool -
     *            the tool that the this task will be run against
     */
    public MxRunnableSSACommandTask(MxSSACommandTool runTool) {
        super(runTool);
    }

    /**
     * Gets the number of file adapters which need to execute
     * 
     * @return a non-negative value indicating the size of the fileset
     */
    public int getNumFiles() {
        // Counts the tool's unexpanded file pairs, not myExpandedFiles, so it can be called before
        // any expansion.
        return ((MxSSACommandTool) getMxTool()).getFiles().length;
    }

    /**
     * Gets the files which need to be copied before the command execution operation 
     * begins
     * 
     * @return  an array of MxFileCopyPair instances
     * @throws MxInvalidRunnableTaskException
     *          the runnable task contains the wrong information
     * @throws MxInvalidToolException
     *          the tool contains the wrong information
     * @see MxFileCopyPair
     */
    public MxFileCopyPair[] getExpandedFiles() throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String METHOD_NAME = "getExpandedFiles()";
        DEBUG.enter(METHOD_NAME);

        try {
            // Full, non-preview validation runs before expanded files are handed out, so a task
            // with neither a command line nor files fails here with code 5.
            this.validate ( false );
        } catch (MxInvalidRunnableTaskException e) {
            // Each exit path closes the tracer scope before rethrowing so enter and exit calls
            // stay paired.
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (MxInvalidToolException e){
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // No expansion has run yet; code 1 tells the caller to call expandStrings or
        // previewStrings first.
        if (null == myExpandedFiles) {
            MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(1);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return myExpandedFiles;
    }

    /**
     * This method checks the task for correctness.  It first runs the common
     * validation of the superclass and then makes sure an SSA task has either
     * a command line or files to copy.
     * 
     * @param isPreview
     *            If true, this indicates that we will be generating a preview
     *            of the string expansion so validation needs to be more lax in
     *            those circumstances where it is known that strings will get expanded.
     * @throws MxInvalidRunnableTaskException a bogus task type exists
     * @throws MxInvalidToolException if the tool is bogus
     */
    public void validate(boolean isPreview) throws MxInvalidRunnableTaskException, MxInvalidToolException {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        
        // Owner, tool and required parameters are checked before the SSA-specific rule below.
        super.validate(isPreview);

        // Now check all the fields which can be used with an SSA command tool

        // First check the tool and files
        
        MxSSACommandTool comTool = (MxSSACommandTool) this.getMxTool();
        MxFileCopyPair[] files = comTool.getFiles();
        // Outside preview, a task needs a command line or at least one file pair. A null array and
        // an empty array count the same, so a tool with an empty command line and zero files fails
        // with code 5.
        if (!isPreview
        &&  comTool.isCommandLineEmpty()
        &&  (  (null == files) || (0 == files.length)  )   ) {
            MxInvalidRunnableTaskException e = new MxInvalidRunnableTaskException(5);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /** 
     * Used for easily displaying the contents of the runnable SSA task. 
     * @see java.lang.Object#toString()
     */
    public String toString () {
        final String METHOD_NAME = "toString()";
        DEBUG.enter(METHOD_NAME);

        final String FILECOPYSRC_LABEL  = "\nFileCopyPair Source:  ";
        final String FILECOPYDEST_LABEL = "\nFileCopyPair   Dest:  ";
        StringBuffer s = new StringBuffer();

        // First get the basic information
        s.append(super.toString());

        MxSSACommandTool tool = (MxSSACommandTool) this.getMxTool();

        // Append file copy information
        MxFileCopyPair[] files = tool.getFiles();
        // A tool with no file array adds only the parent's text.
        if (null != files) {
           for (int i = 0; i < files.length; i++) {
                s.append(FILECOPYSRC_LABEL);
                s.append(files[i].getSourcePath());
                s.append(FILECOPYDEST_LABEL);
                s.append(files[i].getDestinationPath());
            }
        }
        DEBUG.exit(METHOD_NAME);
        return s.toString();
    }

    /**
     * Expand parameters for keywords in the command string within command execution
     *
     * @param facade field for replacing parameters in the command string
     * 
     * @throws MxInvalidRunnableTaskException
     *             could not expand all string parameters
     * @see com.hp.mx.core.taskmanager.MxRunnableTask#expandStrings(com.hp.mx.core.taskmanager.MxParamStringFacade)
     */
    public void expandStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException {
    	final String METHOD_NAME = "expandStrings(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);
        
        // The parent expands the command-line part first; if it throws, myExpandedFiles keeps its
        // earlier value.
        super.expandStrings(facade);
        
        MxSSACommandTool tool = (MxSSACommandTool) getMxTool();
        final MxFileCopyPair unexpandedFiles[] = tool.getFiles();
        // A fresh array replaces any earlier result and always matches the tool's file count. With
        // three pairs it gets indexes 0, 1 and 2.
        myExpandedFiles = new MxFileCopyPair[unexpandedFiles.length];

        try {
            for (int i=0; i<unexpandedFiles.length; i++) {
                // A new parameterized string per pair keeps one pair's text from carrying into the
                // next.
                MxParameterizedString parmString = new MxParameterizedString();
                MxFileCopyPair expandedPair = new MxFileCopyPair();

                parmString.setString(unexpandedFiles[i].getSourcePath());
                expandedPair.setSourcePath(parmString.getExpandedValue(facade));
                parmString.setString(unexpandedFiles[i].getDestinationPath());
                expandedPair.setDestinationPath(parmString.getExpandedValue(facade));
                // The index records the pair's position in the tool, so each expanded pair can be
                // matched back to its source pair.
                expandedPair.setIndex(i);
                myExpandedFiles[i] = expandedPair;
            }
        } catch (MxInvalidParamStringException e) {
            // Code 9 wraps the expansion error. myExpandedFiles already points to the new array,
            // so slots from the failing pair onward stay null.
            MxInvalidRunnableTaskException ex = new MxInvalidRunnableTaskException(9, e);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }
        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Expand parameters for keywords in the command string within the previewstrings
     * 
     * @param facade field for replacing parameters in the command string
     * 
     * @throws MxInvalidRunnableTaskException
     *             could not expand all string parameters
     * @see com.hp.mx.core.taskmanager.MxRunnableTask#previewStrings(com.hp.mx.core.taskmanager.MxParamStringFacade)
     */
    public void previewStrings(MxParamStringFacade facade) throws MxInvalidRunnableTaskException {
        final String METHOD_NAME = "previewStrings(MxParamStringFacade)";
        DEBUG.enter(METHOD_NAME);

        // The parent previews the command-line part first; as in expandStrings, a failure there
        // leaves myExpandedFiles unchanged.
        super.previewStrings(facade);

        MxSSACommandTool tool = (MxSSACommandTool) getMxTool();
        final MxFileCopyPair unexpandedFiles[] = tool.getFiles();
        // Preview output goes into the same field expandStrings uses, so getExpandedFiles after a
        // preview returns previewed paths.
        myExpandedFiles = new MxFileCopyPair[unexpandedFiles.length];
        try {
            for (int i=0; i<unexpandedFiles.length; i++) {
                MxParameterizedString parmString = new MxParameterizedString();
                MxFileCopyPair expandedPair = new MxFileCopyPair();

                parmString.setString(unexpandedFiles[i].getSourcePath());
                // previewExpandedValue is used instead of getExpandedValue, so unresolved keywords
                // are handled the preview way.
                expandedPair.setSourcePath(parmString.previewExpandedValue(facade));
                parmString.setString(unexpandedFiles[i].getDestinationPath());
                expandedPair.setDestinationPath(parmString.previewExpandedValue(facade));
                expandedPair.setIndex(i);
                myExpandedFiles[i] = expandedPair;
            }
        } catch (MxInvalidParamStringException e) {
            // Same code 9 as a real expansion; slots from the failing pair onward stay null.
            MxInvalidRunnableTaskException ex = new MxInvalidRunnableTaskException(9, e);
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }
        DEBUG.exit(METHOD_NAME);
    }
}
