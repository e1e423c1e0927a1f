/*
 * Holds four Boolean flags that tell CollectorFactory which collector to build, all starting
 * FALSE. The factory reads them in the order HP-UX DMI, WMI, HP-UX WBEM, Linux WBEM and uses the
 * first one that is TRUE.
 */
package com.hp.mx.core.tools.datacollection.collectors;

public class Platform {

    private Boolean collectWMI;
    private Boolean collectWBEMHPUX;
    private Boolean collectWBEMLinux;
    private Boolean collectHPUXDMI;
    
    
    /**
     * 
     * Constructor for Platform.
     */
    public Platform() {
        super();        
        // FALSE rather than null because the factory calls equals on each flag it reaches, and a
        // null flag would throw there.
        this.collectWMI             =    Boolean.FALSE;
        this.collectWBEMHPUX        =    Boolean.FALSE;
        this.collectWBEMLinux       =    Boolean.FALSE;
        this.collectHPUXDMI         =    Boolean.FALSE;
    }
    
    /**
     * Stores any Boolean, including null. Setting more than one flag TRUE is allowed, and the
     * factory's order then decides the winner.
     */
    public void setCollectWMI(Boolean _collectWMI){
        this.collectWMI=_collectWMI;
    }
    
    public void setCollectWBEMHPUX(Boolean _collectWBEMHPUX){
        this.collectWBEMHPUX=_collectWBEMHPUX;
    }
    
    public void setCollectWBEMLinux(Boolean _collectWBEMLinux){
        this.collectWBEMLinux=_collectWBEMLinux;
    }
    
    public void setCollectHPUXDMI(Boolean _collectHPUXDMI){
        this.collectHPUXDMI=_collectHPUXDMI;
    }
    
    public Boolean getCollectHPUXDMI(){
        return this.collectHPUXDMI;
    }
    
    public Boolean getCollectWBEMHPUX(){
        return this.collectWBEMHPUX;
    }
    
    public Boolean getCollectWBEMLinux(){
        return this.collectWBEMLinux;
    }
    
    public Boolean getCollectWMI(){
        return this.collectWMI;
    }
}
