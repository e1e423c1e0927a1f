package com.hp.clustermonitor.mam.mammanager.profiles;

import com.objectspace.jgl.adapters.VectorArray;

import java.io.Serializable;
import java.util.Vector;

public class ClusterObjectStatus
    implements Serializable, Cloneable {

    // Status Object
    RedwoodObjectStatus clusterStatus;

    // Cluster Status List
    Vector clusterCMXStatusList;

    // Nodes Status List
    Vector nodeStatusList;

    // Cluster Profile
    ClusterProfile   savCluster;

    /**
     * Created empty in the constructor, so the alert list is never null unless it is set to null.
     */
    VectorArray alertListVector;

    public ClusterObjectStatus(String name) {

        // The name is held by the status object, so getName and setName both delegate to it.
        clusterStatus = new RedwoodObjectStatus();
	clusterStatus.setName(name);

        // Both status lists start as null, not empty; callers must check for null before using
        // them.
        clusterCMXStatusList = null;

	nodeStatusList = null;

        savCluster = null;

	alertListVector = new VectorArray();

    } // end ClusterObjectStatus()


    /**
     * getName
     *
     * Getter
     *
     * @param  None
     * @return name
     *
     */
    public String getName() {

	return(clusterStatus.getName());

    } // end getName()


    /**
     * setName
     *
     * Setter
     *
     * @param  name (String) - new name
     * @return None
     *
     */
    public void setName(String name) {

	clusterStatus.setName(name);

	return;

    } // end setName()


    /**
     * getStatus
     *
     * Getter
     *
     * @param  None
     * @return status
     *
     */
    public int getStatus() {

	return(clusterStatus.getStatus());

    } // end getStatus()


    /**
     * setStatus
     *
     * Setter
     *
     * @param  nStatus (int) - new status
     * @return newStatus
     *
     */
    public int setStatus(int nStatus) {

	return(clusterStatus.setStatus(nStatus));

    } // end setStatus()


    /**
     * getClusterCMXStatusList
     *
     * Getter
     *
     * @param  None
     * @return Cluster CMX Status List
     *
     */
    public synchronized Vector getClusterCMXStatusList() {

        return(clusterCMXStatusList);

    } // end getClusterCMXStatusList()


    /**
     * setClusterCMXStatusList
     *
     * Setter
     *
     * @param  Cluster CMX Status List
     * @return None
     *
     */
    public synchronized void setClusterCMXStatusList(Vector list) {

        clusterCMXStatusList = list;

    } // end setClusterCMXStatusList()


    /**
     * getNodeStatusList
     *
     * Getter
     *
     * @param  None
     * @return Nodes Status List
     *
     */
    public synchronized Vector getNodeStatusList() {

        return(nodeStatusList);

    } // end getNodeStatusList()


    /**
     * setNodeStatusList
     *
     * Setter
     *
     * @param  Nodes Status List
     * @return None
     *
     */
    public synchronized void setNodeStatusList(Vector list) {

        nodeStatusList = list;

    } // end setNodeStatusList()


    /**
     * getClusterProfile
     *
     * Getter
     *
     * @param  None
     * @return Cluster Profile object
     *
     */
    public ClusterProfile getClusterProfile() {

        return(savCluster);

    } // end getClusterProfile()


    /**
     * setClusterProfile
     *
     * Setter
     *
     * @param  Cluster Profile object
     * @return None
     *
     */
    public void setClusterProfile(ClusterProfile scope) {

        savCluster = scope;

    } // end setClusterProfile()


    /**
     * getAlertListVector
     *
     * Getter
     *
     * @param  None
     * @return Alert Vector
     *
     */
    public VectorArray getAlertListVector() {

	return(alertListVector);

    } // end getAlertListVector()


    /**
     * setAlertListVector
     *
     * Setter
     *
     * @param  vector
     * @return None
     *
     */
    public void setAlertListVector(VectorArray list) {

	alertListVector = list;

    } // end setAlertListVector()


    // Clones Status object under a new name, sharing the lists and profile
    public ClusterObjectStatus clone(String name) {
	
	ClusterObjectStatus cStatus = new ClusterObjectStatus(name);

	cStatus.setAlertListVector(this.alertListVector);
	cStatus.setClusterCMXStatusList(this.clusterCMXStatusList);
	cStatus.setClusterProfile(this.savCluster);
	cStatus.setNodeStatusList(this.nodeStatusList);

	return(cStatus);

    } // end clone()


} // end ClusterObjectStatus
