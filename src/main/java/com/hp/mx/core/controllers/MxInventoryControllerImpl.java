/*
 * Exports an RMI server object that serves the inventory controller interface by passing every
 * call, with its arguments unchanged, to the default MxInventoryController. Snapshot listing and
 * lookup, OS-type checks, snapshot comparison, diff-report polling and cleanup, and listener
 * registration all follow this same one-line route, and each result goes straight back to the
 * remote caller.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxRemoteEventListener;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.comparison.MxNodeSnapshot;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Locale;

public class MxInventoryControllerImpl
    extends UnicastRemoteObject
    implements MxInventoryControllerIfc
{
    /**
     * Set once in the constructor from getDefaultController and used by every forwarding method
     * below.
     */
    private MxInventoryController    myController;

    /**
     * The inherited UnicastRemoteObject constructor exports this object before the body runs,
     * which is why RemoteException is declared; MxObjectPersistenceException is declared for the
     * controller lookup.
     */
    public MxInventoryControllerImpl()
        throws MxObjectPersistenceException, RemoteException
    {
        myController = MxInventoryController.getDefaultController();
    }

    public List getNodeSnapshots(MxTransaction transaction, MxObjectID nodeID)
    
    {
        return myController.getNodeSnapshots(transaction, nodeID);
    }

    public List getNodeSnapshots(MxTransaction transaction, long acctID, String userName)
    
    {
        return myController.getNodeSnapshots(transaction, acctID, userName);
    }
    
    public MxNodeSnapshot getNodeSnapshot(MxTransaction transaction, long nodeId, String userName, long snapshotTime)
    {
        return myController.getNodeSnapshot(transaction, nodeId, userName, snapshotTime);
    }

    public List getComparableCategory(MxTransaction transaction, String inOsType){
        return myController.getComparableCategory(transaction, inOsType);
    }

    public String getNodesOsType(MxTransaction transaction, List nodeList)
    
    {
        return myController.getNodesOsType(transaction, nodeList);
    }
    
    /**
     * The seven arguments reach the controller in the order the stub packs them, and the same
     * sessionID value is what the report-polling methods and removeReports take afterwards.
     */
    public boolean compareSnapshots(MxTransaction transaction,
								    List         comparableCategoryList,
								    List         nodeList,
								    String       expectedOsType,
								    int          baseLine,
								    Locale       locale,
								    int          sessionID)
    
    
    
    {
        return myController.compareSnapshots(transaction, comparableCategoryList, nodeList, expectedOsType, baseLine, locale, sessionID);
    }
    
    public boolean isDiffReportDone(MxTransaction transaction, int sessionID)
    {
        return myController.isDiffReportDone(sessionID);
    }

    public String getDiffReportStatus(MxTransaction transaction, int sessionID)
    {
        return myController.getDiffReportStatus(sessionID);
    }
    
    public long getDiffReportTime(MxTransaction transaction, int sessionID)
    {
        return myController.getDiffReportTime(sessionID);
    }
    
	/**
	 * It takes no transaction, matching the stub, which sends only the session ID.
	 */
	public void removeReports(int sessionID) {
		myController.removeReports(sessionID);
	}
    
    public void addListener(MxRemoteEventListener listener)
        throws RemoteException
    {
        myController.addListener(listener);
    }

    public void removeListener(MxRemoteEventListener listener)
        throws RemoteException
{
    myController.removeListener(listener);
}

}
