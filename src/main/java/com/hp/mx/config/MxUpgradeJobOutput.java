/*
 * Renames job output under the configured OUTPUT directory so that task directories and per-target
 * output files carry GUIDs instead of names. upgradeJobOutput opens a core transaction and fetches
 * the node and task controllers into static fields, then fixTaskDirectories walks each
 * subdirectory of OUTPUT. A directory not already named by a GUID has its files renamed by
 * upgradeJobFiles and, unless it is "runnow", is then moved to a directory named by its task's
 * GUID through upgradeDirectory and moveFiles. Every helper reads the shared static transaction
 * and controllers, so they only work after upgradeJobOutput has set them; lookup failures are
 * logged and that item is skipped.
 */
package com.hp.mx.config;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.TaskController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.taskmanager.InvalidTaskNameException;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;

public class MxUpgradeJobOutput {

    public static String TRACER_NAME = "MxUpgradeJobOutput";
    private static MxTracer DEBUG = new MxTracer(TRACER_NAME);

    
    private static MxTransaction ourTransaction;
    private static MxNodeController ourNodeCtrl;
    private static TaskController ourTaskCtrl;
    private static MxNodeClient ourNodeClient;
    private static TaskClient ourTaskClient;
    
    /**
     * Resolves the "OUTPUT" path property to the directory that holds one subdirectory per task.
     */
    private static File getOutputDirectory() {
        String outputDirName = MxPathProperty.getExpandedPath("OUTPUT").getPath();
        return new File(outputDirName);
    }

    /**
     * Lookup failures propagate to upgradeJobFiles, which logs them and leaves that one file
     * unrenamed.
     */
    private static String getGUIDByNodeOrHostname(String nodeName) 
        throws MxInvalidNodeNameException, MxDuplicateNodeException, MxUndefinedNodeException, MxNodeIsLockedException, MxInvalidTransactionException, MxFailedAuthenticationException {
        
        MxNode node = ourNodeCtrl.getNodeByNodeOrHostName(ourTransaction, nodeName, false);

        return node.getGUID().toString();
    }
    
    /**
     * The directory name is treated as a task name: it is wrapped in a TaskName and MxObjectID and
     * fetched in the shared transaction, and an invalid or unknown name propagates so
     * fixTaskDirectories can skip that directory.
     */
    private static String getTaskGUIDByName(String name)
        throws InvalidTaskNameException, MxInvalidTransactionException, UndefinedTaskException, MxFailedAuthenticationException {
        
        
        TaskName taskName = new TaskName(name);
        MxObjectID taskID = new MxObjectID(taskName);
        TaskObject task = ourTaskCtrl.getTask(ourTransaction, taskID);

        
        return task.getGUID().toString();
    }

    /**
     * Merges fromDir into an existing toDir by renaming each plain file into it under the same
     * name; subdirectories are not moved.
     */
    private static void moveFiles(File fromDir, File toDir) {
        
        File[] jobFiles = fromDir.listFiles();
        
        boolean allMoved = true;
        for (int i = 0; i < jobFiles.length; i++) {
            File outFile = jobFiles[i];
            if (outFile.isFile())
            {
                File newName = new File(toDir, outFile.getName());
                if (!outFile.renameTo(newName))
                {
                    allMoved = false;
                    DEBUG.log("Move " + outFile.getAbsolutePath() + " to " + newName.getAbsolutePath() + " failed.");
                }
            }
            else DEBUG.log("Ignoring directory " + outFile.getAbsolutePath());
        }
        
        // Deletion is tried only when every rename succeeded; File.delete also fails on a
        // non-empty directory, so a skipped subdirectory keeps fromDir in place and only the
        // failure is logged.
        if (allMoved)
        {
           if (!fromDir.delete())
           {
               DEBUG.log("Can't delete " + fromDir.getAbsolutePath());
           }
        }
        
    }
    
    /**
     * If the GUID-named directory already exists its files are merged in; otherwise the whole old
     * directory is renamed to the new name.
     */
    private static void upgradeDirectory(File oldDir, File newDir) {
        
        if (newDir.exists() && newDir.isDirectory())
        {
            moveFiles(oldDir, newDir);
        }
        else
        {
            // A plain file already holding the target name would block the rename, so it is
            // deleted first.
            if (newDir.exists() && newDir.isFile())
            {
                if (!newDir.delete())
                {
                    DEBUG.log("Delete failed " + newDir.getAbsolutePath());
                }
            }
            
            if (!oldDir.renameTo(newDir)) {
                DEBUG.log("Rename " + oldDir.getName() + " to " + newDir.getName() + " failed.");
            }
        }
    }

    /**
     * Visits each entry of the output directory once; plain files are ignored and only directories
     * whose names are not GUIDs are converted.
     */
    private static void fixTaskDirectories() {
        
        final String METHOD_NAME = "fixTaskDirectories()";
        DEBUG.enter(METHOD_NAME);
        
        File outDir = getOutputDirectory();
        
        File[] taskDirectories = outDir.listFiles();
        
        // listFiles gives null when OUTPUT is missing or not a directory, and there is nothing to
        // convert in either case.
        if (taskDirectories == null || taskDirectories.length == 0) {
            DEBUG.exit(METHOD_NAME); 
            return;
        }
        
        for (int i = 0; i < taskDirectories.length; i++) {
            
            File dir = taskDirectories[i];
            
            if (dir.isDirectory()) {
                try {
                    // A directory already named by a GUID counts as converted, which keeps a
                    // second run from touching it.
                    if (!MxGUID.isValidFormat(dir.getName())) {
   
                        // "runnow" is not looked up as a task, so only the files inside it are
                        // renamed and it stays where it is.
                        if (dir.getName().equals("runnow")) {
                            upgradeJobFiles(dir);
                        }
                        else
                        {      
                            // The task lookup comes first so an unknown or invalid task name skips
                            // the directory with its files untouched.
                            String taskGUID = getTaskGUIDByName(dir.getName());
                            
                            // Files are renamed inside the old directory before it is moved, so
                            // the move carries the GUID-based names.
                            upgradeJobFiles(dir);
                            File newDir = new File(outDir, taskGUID);
                            upgradeDirectory(dir, newDir);
                        }
                    }
                } catch (InvalidTaskNameException itne) {
                    DEBUG.exception(itne);
                    DEBUG.log("Skipping invalid directory "+dir.getName());
                } catch (UndefinedTaskException ute) {
                    DEBUG.exception(ute);                    
                    DEBUG.log("Skipping invalid directory "+dir.getName());
                } catch (MxInvalidTransactionException ite) {
                    DEBUG.exception(ite);
                    DEBUG.exit(METHOD_NAME);
                    return;
                } catch (MxFailedAuthenticationException fae) {
                    DEBUG.exception(fae);
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
            }
            else {
                DEBUG.log("Ignoring file " + dir.getAbsolutePath());                
            }       
        }

        DEBUG.exit(METHOD_NAME);        
    }

    
    /**
     * Expects file names of the form jobID_name_target.ext split on "_"; for example
     * "12_cms_host1.txt" yields target "host1", extension ".txt" and the new name "12_<node
     * GUID>.txt" in the same directory.
     */
    private static void upgradeJobFiles(File taskDir) {
        
        final String METHOD_NAME = "upgradeJobFiles(File)";
        DEBUG.enter(METHOD_NAME);
        
        File[] jobFiles = taskDir.listFiles();
        
        for (int i = 0; i < jobFiles.length; i++) {
            
            File outFile = jobFiles[i];
            
            if (outFile.isFile())
            {
                try
                {
                    String[] outFileStr1 = outFile.getName().split("_");
                    
                    if (outFileStr1.length >= 2) {
                        
                        String jobID = outFileStr1[0];
                        String cmsName = outFileStr1[1];
                        // was the name a guid?
                        int extensionIdx = cmsName.lastIndexOf(".");
                        // Requiring index > 0 means a second field with no dot, or one starting
                        // with a dot, is never tested as a GUID.
                        if (extensionIdx > 0)
                        {
                            String targetGUID = cmsName.substring(0, extensionIdx);
                            // A second field that is already a GUID marks a file converted
                            // earlier, so it is left alone.
                            if (MxGUID.isValidFormat(targetGUID)) continue;
                        }
                        
                        // Names with only two fields are not renamed.
                        if (outFileStr1.length >= 3)
                        {                         
                            String target = outFileStr1[2];
                            extensionIdx = target.lastIndexOf(".");
                            // A third field with no dot, such as "host" from "12_cms_host_a.txt",
                            // leaves the file unchanged.
                            if (extensionIdx >= 0)
                            {
                                String targetName = outFileStr1[2].substring(0, extensionIdx);
                                // The extension keeps its leading dot, so it is appended to the
                                // GUID as is.
                                String extension = outFileStr1[2].substring(extensionIdx, target.length());

                                String nodeGUID = getGUIDByNodeOrHostname(targetName);

                                // The second field and any fields after the third are dropped from
                                // the new name.
                                File newName = new File(taskDir, jobID + "_" + nodeGUID + extension);
                                
                                if (!outFile.renameTo(newName)) { 
                                    DEBUG.log("Rename "+outFile.getName()+" to "+newName+" failed.");
                                }
                            }                            
                        }
                    }   
                }
                catch (MxInvalidNodeNameException itne) {
                    DEBUG.exception(itne);                    
                    DEBUG.log("Invalid node name in file "+outFile.getName());
                }
                catch (MxDuplicateNodeException dnne) {
                    DEBUG.exception(dnne);
                    DEBUG.log("Duplicate target name in file "+outFile.getName());
                }
                catch (MxUndefinedNodeException une) {
                    DEBUG.exception(une);                    
                    DEBUG.log("Unknown target name in file "+outFile.getName());
                }
                catch (MxNodeIsLockedException nile) {
                    DEBUG.exception(nile);
                    DEBUG.log("Target name is locked in file "+outFile.getName());
                }
                catch (MxInvalidTransactionException fae) {
                    DEBUG.exception(fae);
                    DEBUG.exit(METHOD_NAME);
                    return;
                } catch (MxFailedAuthenticationException fae) {
                    DEBUG.exception(fae);
                    DEBUG.exit(METHOD_NAME);
                    return;
                }
            }
            else {
                DEBUG.log("Ignoring directory " + outFile.getAbsolutePath());                    
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Entry point called from MxUpgradeStrategy.lastThing before init is marked done; any
     * exception, including one from the walk, is logged and swallowed so the caller carries on.
     */
    public static void upgradeJobOutput() {
        
        final String METHOD_NAME = "upgradeJobOutput()";
        DEBUG.enter(METHOD_NAME);
        
        try {
            // These statics must be set before fixTaskDirectories, since every lookup helper reads
            // them.
            ourTransaction = new MxCoreTransaction();
            ourNodeCtrl = MxNodeController.getDefaultController();
            ourTaskCtrl = TaskController.getDefaultController();
            DEBUG.log("Got controllers.");
      
            fixTaskDirectories();
        }
        catch (Exception e) {
            DEBUG.exception(e);
        }
        
        DEBUG.exit(METHOD_NAME);
    }
}
