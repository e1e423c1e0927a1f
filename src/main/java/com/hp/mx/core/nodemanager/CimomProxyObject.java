/*
 * Mutable holder describing a CIM object manager proxy: the MxNode it runs on, its type, version,
 * URL, credential, port and namespace list. Callers fill it through setters and read the values
 * back through getters; nothing is checked or derived on the way.
 */
package com.hp.mx.core.nodemanager;

import com.hp.mx.nodesecurity.MxCredential;

import java.util.List;

public class CimomProxyObject {
    /**
     * Stays 0 until setPortNumber is called.
     */
    private int myPortNumber = 0;
    private List myNameSpaceList = null;
    private String myIPAddress;
    private MxNode myProxyNode = null;
    private String myProxyType = null;
    private String myVersion;
    private String myProxyUrl;
    private MxCredential myNodeCredential;

    public void setMxNode(MxNode theNode) {
        myProxyNode = theNode;
    }

    public void setProxyType(String theProxyType) {
       myProxyType = theProxyType;
    }

    public void setVersion(String theVersion) {
       myVersion = theVersion;
    }

    public void setNodeCredential(MxCredential theNodeCredential) {
       myNodeCredential = theNodeCredential;
    }

    public void setProxyUrl(String theProxyUrl) {
        myProxyUrl = theProxyUrl;
    }
    public MxNode getMxNode() {
        return myProxyNode;
    }

    public String getProxyType() {
       return myProxyType;
    }

    public String getVersion() {
       return myVersion;
    }

    public MxCredential getNodeCredential() {
       return myNodeCredential;
    }

    public String getProxyUrl() {
        return myProxyUrl;
    }

    public String getIPAddress() {
        return myIPAddress;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show through getNamespaces.
     */
    public void setNamespaces(List namespaceList) {
        myNameSpaceList = namespaceList;
    }
    public List getNamespaces() {
        return myNameSpaceList;
    }

    public void setPortNumber(int thePortNumber) {
        myPortNumber = thePortNumber;
    }

    public int getPortNumber() {
        return myPortNumber;
    }
}
