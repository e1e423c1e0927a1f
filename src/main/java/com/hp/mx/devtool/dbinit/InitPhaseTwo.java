/*
 * Runs the second database-initialisation step. initialize registers the default tasks,
 * initialize_42 registers the 4.2 default tasks, and PhaseTwoRunOnce loads data-collection
 * definitions from a file. Each method catches every exception, prints it with a stack trace and
 * carries on.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.utilities.MxPathProperty;

import java.io.File;

public class InitPhaseTwo
{
    private boolean ran30Init = false;

    public boolean initialize()
    {
        try
        {
            System.out.println("\n\n========  BEGINNING DATABASE INITIALIZATION 4.0  (PART 2)  ========");
            System.out.println("Adding Default Tasks");
            InitTaskInfo.RegisterDefaultTasks();
            System.out.println("========  DATABASE INITIALIZATION 4.0 (PART 2) COMPLETE ========\n\n");
        }
        catch (Exception e)
        {
            System.out.println("Error on DB init phase 2 " + e);
            e.printStackTrace();
        }
        // true is returned whether or not registration threw, so the result cannot be used to
        // detect a failure.
        return true;
    }

    /**
     * Builds the absolute path of dcdata.dat inside the directory that MxPathProperty resolves for
     * the DATACOL key.
     */
    private String getDCConfigFileName()
    {
        File tmpMxPath = MxPathProperty.getExpandedPath("DATACOL");
        File fullFilePath = new File(tmpMxPath, "dcdata.dat");
        return fullFilePath.getAbsolutePath();
    }

    /**
     *  Loads the data collection definition information.
     */
    public void PhaseTwoRunOnce()
    {
        try
        {
            System.out.println("\n\n========  BEGINNING DATABASE INITIALIZATION  (PART 2)  ========");
            System.out.println("Adding Data Collection definition information");
            RegisterDataCollectionIds tmpDcParser = new RegisterDataCollectionIds();
            // Any exception while parsing or loading is caught below, so a missing or unreadable
            // file only produces a printed message.
            tmpDcParser.loadData(getDCConfigFileName());
        }
        catch (Exception e)
        {
            System.out.println("Error on Adding Data Collection definition information" + " during DB init phase 2 " + e);
            e.printStackTrace();
        }
    }

    public boolean initialize_42()
    {
        try
        {
            System.out.println("\n\n========  BEGINNING DATABASE 4.2 INITIALIZATION  (PART 2)  ========");
            System.out.println("Adding Default 4.2 Tasks");
            InitTaskInfo.RegisterDefaultTasks_42();
            System.out.println("========  DATABASE INITIALIZATION 4.2 (PART 2) COMPLETE ========\n\n");
        }
        catch (Exception e)
        {
            System.out.println("Error on 4.2 DB init phase 2 " + e);
            e.printStackTrace();
        }
        return true;
    }

}
