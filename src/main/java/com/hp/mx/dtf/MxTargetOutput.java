/*
 * Holds the exit code and the standard output and error lines of one job on one target node. It
 * moves the line arrays to and from two UTF-8 files in a directory the caller supplies. Both
 * filenames are fixed at construction from the base job ID and the node GUID, so instances built
 * from the same job ID and node share one pair of files. fileOutTo writes only non-empty arrays
 * whose file does not exist yet, fileInFrom fills only arrays that are still null, and removeFiles
 * deletes both files.
 */
package com.hp.mx.dtf;

import com.hp.mx.core.jobmanager.MxJobIDUtil;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxFileIOException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxFileModeIfc;
import com.hp.mx.utilities.osinterfaces.MxOS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MxTargetOutput implements Serializable
{
    private static final MxTracer DEBUG = new MxTracer(MxTargetOutput.class);
    public static final String JOB_HOST_SEPARATOR = "_";
    public static final String FILE_EXTENSION_SEPARATOR = ".";
    public static final String OUTPUT_EXTENSION = "out";
    public static final String ERROR_EXTENSION = "err";
    private final String myJobID;
    private int myExitCode;
    /**
     * Null means not yet set or loaded; fileInFrom relies on that to decide whether to read the
     * file.
     */
    private String[] myStdOut;
    private String[] myStdErr;
    private final String myStdOutFilename;
    private final String myStdErrFilename;
    private static final String CHARSET_NAME = "UTF-8";
    
    /**
     * Builds the base job ID, an underscore, the node GUID string and a trailing dot, so callers
     * only append an extension. For example, a base ID of 42 and a GUID string of abc give
     * 42_abc., which leads to the filenames 42_abc.out and 42_abc.err.
     */
    public static String getFilenamePrefix(final String jobID, final MxObjectID targetNodeID) {
        final StringBuffer result = new StringBuffer(64);
        result.append(MxJobIDUtil.getBaseJobID(jobID));
        result.append("_");
        result.append(targetNodeID.getGUID().toString());
        result.append(".");
        return result.toString();
    }
    
    public MxTargetOutput(final String jobID, final MxObjectID targetNodeID) {
        this.myJobID = jobID;
        this.myStdOutFilename = new StringBuffer().append(getFilenamePrefix(jobID, targetNodeID)).append("out").toString();
        this.myStdErrFilename = new StringBuffer().append(getFilenamePrefix(jobID, targetNodeID)).append("err").toString();
    }
    
    public String getJobID() {
        return this.myJobID;
    }
    
    public int getExitCode() {
        return this.myExitCode;
    }
    
    public void setExitCode(final int exitCode) {
        this.myExitCode = exitCode;
    }
    
    public String[] getStdOut() {
        return this.myStdOut;
    }
    
    public void setStdOut(final String[] stdOut) {
        this.myStdOut = stdOut;
    }
    
    public String[] getStdErr() {
        return this.myStdErr;
    }
    
    public void setStdErr(final String[] stdErr) {
        this.myStdErr = stdErr;
    }
    
    public String getStdOutFilename() {
        return this.myStdOutFilename;
    }
    
    public String getStdErrFilename() {
        return this.myStdErrFilename;
    }
    
    /**
     * Arrays already present are not read again, so values set in memory are kept. A missing or
     * unreadable file leaves its array null.
     */
    public void fileInFrom(final File outputDir) {
        if (null == this.myStdOut) {
            this.setStdOut(this.readStringArrayFromFile(outputDir, this.myStdOutFilename));
        }
        if (null == this.myStdErr) {
            this.setStdErr(this.readStringArrayFromFile(outputDir, this.myStdErrFilename));
        }
    }
    
    /**
     * Returns null when the file is absent, is not a regular file, cannot be read, or an
     * IOException occurs; an existing empty file yields a zero-length array.
     */
    private String[] readStringArrayFromFile(final File outputDir, final String filename) {
        final String METHOD_NAME = "readStringArrayFromFile(File, String)";
        MxTargetOutput.DEBUG.enter("readStringArrayFromFile(File, String)");
        final File fileToRead = new File(outputDir, filename);
        String[] result = null;
        BufferedReader reader = null;
        try {
            if (fileToRead.isFile() && fileToRead.canRead()) {
                final List resultList = new ArrayList();
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileToRead), "UTF-8"));
                // Lines are collected while the reader reports input ready; readLine strips each
                // line terminator.
                while (reader.ready()) {
                    final String line = reader.readLine();
                    resultList.add(line);
                }
                result = (String[])resultList.toArray(new String[0]);
                if (MxTargetOutput.DEBUG.check(15)) {
                    MxTargetOutput.DEBUG.fine(new StringBuffer().append("read ").append(result.length).append("lines from ").append(filename).toString());
                }
            }
        }
        catch (IOException e) {
            // an unreadable file yields null
        }
        finally {
            // Closing runs on every path so the file handle is released even after a read error; a
            // failure to close is only logged.
            try {
                if (reader != null) {
                    reader.close();
                }
            }
            catch (Exception e3) {
                MxTargetOutput.DEBUG.exception(e3);
                MxTargetOutput.DEBUG.log("Ignoring exception");
            }
        }
        MxTargetOutput.DEBUG.exit("readStringArrayFromFile(File, String)");
        return result;
    }
    
    /**
     * Existing files are never overwritten, so the first write for a job and node wins, and a null
     * or empty array produces no file. FileNotFoundException propagates from opening the output
     * stream, for instance when outputDir does not exist.
     */
    public void fileOutTo(final File outputDir) throws MxFileIOException, FileNotFoundException {
        if (null != this.myStdOut && this.myStdOut.length > 0) {
            final File stdOutFile = new File(outputDir, this.myStdOutFilename);
            if (!stdOutFile.exists()) {
                this.writeStringArrayToFile(outputDir, this.myStdOutFilename, this.getStdOut());
            }
        }
        if (null != this.myStdErr && this.myStdErr.length > 0) {
            final File stdErrFile = new File(outputDir, this.myStdErrFilename);
            if (!stdErrFile.exists()) {
                this.writeStringArrayToFile(outputDir, this.myStdErrFilename, this.getStdErr());
            }
        }
    }
    
    private void writeStringArrayToFile(final File outputDir, final String filename, final String[] lines) throws MxFileIOException, FileNotFoundException {
        final String METHOD_NAME = "writeStringArrayToFile(File, String, String[])";
        MxTargetOutput.DEBUG.enter("writeStringArrayToFile(File, String, String[])");
        final File fileToWrite = new File(outputDir, filename);
        PrintWriter writer = null;
        try {
            // Opening creates the file or truncates it. An unsupported UTF-8 encoding is reported
            // as an MxFileIOException that carries the filename.
            writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileToWrite), "UTF-8"));
        }
        catch (UnsupportedEncodingException ex) {
            MxTargetOutput.DEBUG.exception(ex);
            final MxFileIOException e = new MxFileIOException(5, 0, filename);
            MxTargetOutput.DEBUG.exit("writeStringArrayToFile(File, String, String[])");
            throw e;
        }
        for (int i = 0; i < lines.length; ++i) {
            writer.println(lines[i]);
        }
        // PrintWriter records I/O errors instead of throwing them, so checkError, which also
        // flushes, is what detects a failed write. On that path the writer is closed and the file
        // keeps whatever was written, without the permission change.
        if (writer.checkError()) {
            final MxFileIOException e = new MxFileIOException(5);
            MxTargetOutput.DEBUG.exception(e);
            writer.close();
            MxTargetOutput.DEBUG.exit("writeStringArrayToFile(File, String, String[])");
            throw e;
        }
        writer.close();
        // Permissions are changed only after close, once the content is complete.
        MxOS.chmod(fileToWrite, MxFileModeIfc.ROOTONLY);
        MxTargetOutput.DEBUG.log(new StringBuffer().append("write ").append(lines.length).append("lines to ").append(filename).toString());
        MxTargetOutput.DEBUG.exit("writeStringArrayToFile(File, String, String[])");
    }
    
    /**
     * Files that are absent are skipped, and a file that cannot be deleted is only logged, so a
     * failed delete never throws here.
     */
    public void removeFiles(final File outputDir) {
        final File stdOutFile = new File(outputDir, this.myStdOutFilename);
        final File stdErrFile = new File(outputDir, this.myStdErrFilename);
        if (stdOutFile.exists() && !stdOutFile.delete()) {
            MxTargetOutput.DEBUG.log(new StringBuffer().append("Can't delete ").append(this.myStdOutFilename).toString());
        }
        if (stdErrFile.exists() && !stdErrFile.delete()) {
            MxTargetOutput.DEBUG.log(new StringBuffer().append("Can't delete ").append(this.myStdErrFilename).toString());
        }
    }
}
