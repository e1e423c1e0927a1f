package com.hp.clustermonitor.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
 * Contains detailed information of a cluster member.
 * Used to describe all IPs for a cluster node when multiple NICS exist.
 * 
 */

public class CommonClusterMember
{  
    //static initialization
    public static DebugSubsystem deviceDebug = DebugOutput.getDebugSubsystem("CmIdentification");
    /**
     * Runs once when the class loads, logging at level 10.
     */
    static
    {
        DebugOutput.log(deviceDebug, 10,
                        "CommonClusterMember.static initializer");
    }

    /**
     * Contains the name of the cluster member.
     */
    transient String memberName = null;

    /**
     * Contains one or more addresses belonging to the name of the cluster member.
     */

    transient Vector memberAddresses = new Vector();

    //*****************************
    // Constructors
    //*****************************
    public CommonClusterMember(String name)
    {
        DebugOutput.log(deviceDebug, 10,
                        "CommonClusterMember.CommonClusterMember("+name+")");
        memberName = name;
    }

    public CommonClusterMember()
    {
        DebugOutput.log(deviceDebug, 10,
                        "CommonClusterMember.CommonClusterMember()");
    }


    //*****************************
    // Getters 
    //*****************************

    /**
     * Gets the name of this member.
     *
     * @return the name of this member.
     */
    public String getMemberName()
    {
        DebugOutput.log(deviceDebug, 10,
                        "CommonClusterMember.getMemberName("+memberName+")");
        return memberName;
    }

    /**
     * Sets the name of this member.
     *
     * @param name the name of the member.
     */
    public void setMemberName(String name)
    {
        // The message names getMemberName although this is the setter; read logs with that in
        // mind.
        DebugOutput.log(deviceDebug, 10,
                        "CommonClusterMember.getMemberName("+name+")");
        memberName = name;
    }

    /**
     * Gets the addresses for this member.
     * @return a Vector contining one or more addresses.
     */
    public Vector getMemberAddresses()
    {
        DebugOutput.log(deviceDebug, 10,
                        "CommonClusterMember.getMemberAddresses()");
        // Returns the live Vector, so changes by the caller alter this member's addresses.
        return memberAddresses;
    }


    /**
     * Adds an address for this member.
     *
     * @param address the address to be added to this member's address vector.
     */
    public void addMemberAddress(String address)
    {
        DebugOutput.log(deviceDebug, 10,
                        "CommonClusterMember.addMemberAddress("+address+")");
        // Duplicates are not filtered; the same address added twice appears twice.
        memberAddresses.addElement(address);
    }
}
