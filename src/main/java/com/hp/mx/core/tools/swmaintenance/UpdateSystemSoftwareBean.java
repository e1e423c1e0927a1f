package com.hp.mx.core.tools.swmaintenance;

import com.hp.mx.core.controllers.VCRepositoryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class UpdateSystemSoftwareBean
{
private final static DebugSubsystem myDebug
    = DebugOutput.getDebugSubsystem(
            "SoftwareDeployment",
            "This debug level is for Software Deployment");

private VCRepositoryController myVCRepositoryController;
private MxLoginBean myUser = null;
private String userInfoMsg = "";
private boolean firstTime = true;
private boolean treeItemSelected = false;

SWDeploymentDataModel ctp = null;
USSComponentsTable myComponentsTable = null;
// keep our own list of the selected objects, so a new selection in the tree
// is inserted at the position found in the data model instead of relying on
// indexes into a list that may have been replaced
private Vector myComponentList = new Vector(1);

public void initialize(MxLoginBean loginBean, SWDeploymentDataModel ctp)
{
    myUser = loginBean;
    try
    {
        if (myVCRepositoryController == null)
            myVCRepositoryController =
                VCRepositoryController.getDefaultController();

        /* Use the one passed in (instead of replacing with a new one) to
         * maintain the correct task information.
         */
        if (ctp == null)
            this.ctp = new SWDeploymentDataModel();
        else
            this.ctp = ctp;

    }
    catch(Throwable e)
    {
        System.out.println("Failed to get all Controllers/Clients: "+e);
        e.printStackTrace();
    }

}   // initialize()

public boolean isFirstTime()
{
    return this.firstTime;
}

public void setFirstTime(boolean firstTime)
{
    this.firstTime = firstTime;
}

public Object getRepository()
{
    return ctp.getRepository();
}

public void setRepository(String repository)
{
    ctp.setRepository(repository);
}

public void setRepository(int repository)
{
    ctp.setRepository(repository);
}


public boolean getForce()
{
    return ctp.getForce();
}

public void setForce(boolean force)
{
    ctp.setForce(force);
}

public boolean getReboot()
{
    return ctp.getReboot();
}

public void setReboot(boolean reboot)
{
    ctp.setReboot(reboot);
}

public boolean getWakeUp()
{
    return ctp.getWakeUp();
}

public void setWakeUp(boolean wakeUp)
{
    ctp.setWakeUp(wakeUp);
}

/**
 *   Returns Task User Parameter data model
 */
public SWDeploymentDataModel getTaskUserParameters()
{
    return this.ctp;
}

// component in the tree was selected
public void buildSWObjList(TreePath[] paths)
{
    myComponentList = new Vector(paths.length);     // init the list
    TreePath path = null;
    // NOTE: the selected path in the treepath[] is COMPONENT/VERSION from the
    // repository; the data is pulled from the SWComponentObject
    for (int i = 0; i < paths.length; i++)
    {
        path = paths[i];
        // get the sw component object
        SWComponentObject swObj = getSWObjFromTreePath(path);

        // get component name from path - use all of the name so can include
        // it in list
        String component = this.getComponentNameFromTreePath(path);

        // find the position for the insert - don't allow duplicates
        int index = ctp.findComponentInList(component, swObj);

        if (index >= myComponentList.size())    // at end of list - append it
            index = myComponentList.size();

        if ((index >= 0)
                && (isObjInMyComponentList(swObj) == false))
            myComponentList.insertElementAt(swObj, index);
    }   // for each element of the path

}   // buildSWObjList


// button press occurred ...
// rebuild the install lists from the selected paths
public void setComponentsInstallList(TreePath[] paths)
{
    myComponentList.clear();
    ctp.clearBundleList();
    ctp.clearComponentList();

    for (int i = 0; i < paths.length; i++)
        addComponentToInstallList(paths[i]);


} // setComponentInstallList

public void addComponentToInstallList(TreePath path)
{
    boolean addedToList = false;
    // get the component name - use all of the name so can include
    // it in list
    String component = this.getComponentNameFromTreePath(path);

    SWComponentObject swObj = getSWObjFromTreePath(path);
    // single component, otherwise a bundle
    if (swObj.getDeliverableType() == 1)
    {
        addedToList = ctp.addComponentToList(component, swObj);
System.out.println("in bean; getting components from client - "+swObj.getSWName());
    }
    else
    {
        StringBuffer componentList = new StringBuffer(500);
        com.hp.mx.core.querymanager.criteria.SWComponentObject.WeightedVersion wVer =
            swObj.getVersionFromComponentName(component);
        Vector bundleComponents = wVer.getBundleComponents();
        int listSize = bundleComponents.size();

        for (int i = 0; i < listSize; i++)
        {
            SWComponentObject.BundlePkgObject pkgObj =
                (SWComponentObject.BundlePkgObject)bundleComponents.get(i);
            componentList.append(pkgObj.getPkgName());

            if (i < (listSize-1))
                componentList.append("^");
        } // for each bundle package/component

        addedToList = ctp.addBundleToList(component,
                componentList.toString(), swObj);
    }

    // remember in list for buildSWObjList
    if (addedToList)
        myComponentList.add(swObj);

} // addComponentToInstallList

private SWComponentObject getSWObjFromTreePath(TreePath path)
{
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)
        path.getPathComponent(path.getPathCount() - 2);
    // The parent item will be the
    // MxDefaultTag and this object will contain the SWComponentObject
    MxDefaultTag tag = (MxDefaultTag)node.getUserObject();
    SWComponentObject swObj = (SWComponentObject)tag.getAttrObject("SWTREE_OBJ");

    // also need the (currently selected) version
    node = (DefaultMutableTreeNode)path.getPathComponent(
        path.getPathCount() - 1);
    // The selected item will be the
    // MxDefaultTag and this object will contain the version string
    tag = (MxDefaultTag)node.getUserObject();
    String version = tag.getAttr("SWTREE_OBJ");
    swObj.setSelectedVersionFromVersionString(version);

    return swObj;
}   // getSWObjFromTreePath

private String getComponentNameFromTreePath(TreePath path)
{
    String component = null;
    MxCoreTransaction coreTransaction = new MxCoreTransaction(
        this.myUser.getMxUser().getObjectID());
    try
    {
        component = myVCRepositoryController.getComponentNameFromTreePath(
            coreTransaction, path);
    }
    catch (MxInvalidTransactionException e)
    {
        System.out.println("In VCRepositorySetup.getComponentNameFromTreePath"
            + " - invalid transaction exception: " + e);
    }
    catch (Throwable e)
    {
        System.out.println("In VCRepositorySetup.getComponentNameFromTreePath"
            + " - error retrieving component name from tree path: " + e);
    }

    return component;
} // getComponentNameFromTreePath

private boolean isObjInMyComponentList(SWComponentObject swObj)
{
    boolean retval = false;
    // find this in the list of objects contained so far
    for (int i = 0; i <  myComponentList.size(); i++)
    {
        SWComponentObject listObj = (SWComponentObject)myComponentList.get(i);
        if (listObj.equalsWithVersionCheck(swObj))
        {
            retval = true;
            break;
        }

    }   // end for i

    return retval;

}   // isObjInMyComponentList



public AbstractTableModel getSelectedComponentsTableModel()
{
    return myComponentsTable.getUSSComponentsTableModel();

} // getSelectedComponentsTableModel()

public int setSelectedComponentsTableItems(String direction)
{
    int moved = 0;
    if (direction.equals("none"))
    {
        myComponentsTable = new USSComponentsTable();

    }
    else
    {
        int index = moved = myComponentsTable.getCurrentRowIndex();

        moved = ctp.moveComponent(index, direction);

        // move the item in the local list as well
        SWComponentObject component = (SWComponentObject)myComponentList.get(index);
        if (direction.equals("up") && (index > 0))
        {
            myComponentList.remove(index);
            myComponentList.insertElementAt(component, index - 1);
        }
        else
            if (direction.equals("down") && (index < (myComponentList.size() - 1)))
            {
                myComponentList.remove(index);
                myComponentList.insertElementAt(component, index + 1);
            }
    } // else find and move the corresponding item

    myComponentsTable.populateUSSComponentTable(this.myComponentList);

    return moved;

} // setSelectedComponentsTableItems


public void selectComponentRow(int row)
{
    myComponentsTable.setCurrentRow(row);

} // selectComponentRow()

public int getNumComponents()
{
    return ctp.getComponentList().size();

} // getNumComponents()

public Vector getComponentList()
{
    if (ctp != null)
        return ctp.getComponentList();
    else
        return null;
}

public Vector getNameList()
{
    if (ctp != null)
        return ctp.getNameList();
    else
        return null;
}

public Vector getOSList()
{
    if (ctp != null)
        return ctp.getOSList();
    else
        return null;
}

public Vector getDivisionList()
{
    if (ctp != null)
        return ctp.getDivisionList();
    else
        return null;
}

public boolean findLogFile(String fileName)
{
    boolean retval = false;

    File logFile = new File(fileName);
    if (logFile.exists())
        retval = true;

    return retval;
}

public void readFileData(String fileName, JspWriter out)
{
    try
    {
        out.flush();
        BufferedReader inreader = null;
        char buf[] = new char[4096];
        int bytesRead;

        // copy the file to the writer, if it exists
        try
        {
            File logFile = new File(fileName);
            if (logFile.exists())
            {
                inreader = new BufferedReader(new FileReader(logFile));
                while ((bytesRead = inreader.read(buf)) != -1) //EOF
                    out.write(buf, 0, bytesRead);
            }
        }   // read file
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (inreader != null)
                inreader.close();
        }
    }
    catch (IOException ex)
    {
        System.out.println(
            "in UpdateSystemSoftwareBean - error reading log file: " + ex);
        ex.printStackTrace();
    }

} // readFileData


public void processPost(
    HttpServletRequest request,
    String repos,
    DefaultTreeSelectionModel pspSelectionModel)
{
    setRepository(repos);
    TreePath[] paths = pspSelectionModel.getSelectionPaths();
    String treeItemSelected = request.getParameter("treeItemSelected");
    if (treeItemSelected.equalsIgnoreCase("true"))
        setComponentsInstallList(paths);
    else
        buildSWObjList(paths);

} // processPost
}
