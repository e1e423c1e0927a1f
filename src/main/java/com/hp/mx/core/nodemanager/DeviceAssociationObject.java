/*
 * Describes a device association in one of two shapes: a link from one device key to another with
 * an association type and a two-way flag, or a product classification (type, subtype, model)
 * paired with a handler name. The keyed constructors fill the product fields with defaults, the
 * product constructor zeroes both keys and blanks the association type, and every field stays
 * writable through setters afterwards.
 */
package com.hp.mx.core.nodemanager;

public class DeviceAssociationObject {

    private int myDeviceKey;
    private int myAssociatedDeviceKey;
    private String myAssociationType;

    private String myProductType;
    private String myProductSubType;
    private String myProductModel;

    private String myHandlerName;
    private boolean isThisTwoWayAssociation;


    /**
     * Leaves every field at its Java default: both keys 0, all strings null and the flag false.
     * The other constructors instead set product type to an empty string and subtype to the None
     * constant.
     */
    public DeviceAssociationObject() {
    }


    /**
     * The associated key stays 0 until setAssociatedDeviceKey is called, and the link starts as
     * one-way.
     */
    public DeviceAssociationObject(int thisDeviceKey, String thisAssociationType) {

        myDeviceKey = thisDeviceKey;
        myAssociatedDeviceKey = 0;
        myAssociationType = thisAssociationType;
        myProductType = "";
        myProductSubType = DeviceTypesIfc.DEVICE_PRODUCTSUBTYPE_NONE_STR;
        myProductModel = null;
        myHandlerName = null;
        isThisTwoWayAssociation = false;

    }

    public DeviceAssociationObject(int thisDeviceKey, int thisAssociatedDeviceKey, String thisAssociationType, boolean thisTwoWayAssociation) {

        myDeviceKey = thisDeviceKey;
        myAssociatedDeviceKey = thisAssociatedDeviceKey;
        myAssociationType = thisAssociationType;
        myProductType = "";
        myProductSubType = DeviceTypesIfc.DEVICE_PRODUCTSUBTYPE_NONE_STR;
        myProductModel = null;
        myHandlerName = null;
        isThisTwoWayAssociation = thisTwoWayAssociation;

    }

    /**
     * The keys are 0 and the association type is an empty string, not null, so getAssociationType
     * returns "" here unless it is reset.
     */
    public DeviceAssociationObject(String  thisProductType,
                                   String  thisProductSubType,
                                   String  thisProductModel,
                                   String  thisHandlerName) {

        myDeviceKey = 0;
        myAssociatedDeviceKey = 0;
        myAssociationType = "";
        myProductType = thisProductType;
        myProductSubType = thisProductSubType;
        myProductModel = thisProductModel;
        myHandlerName = thisHandlerName;
        isThisTwoWayAssociation = false;

    }
    public int getDeviceKey() {
        return myDeviceKey;
    }

    public void setDeviceKey(int theKey) {
        myDeviceKey = theKey;
    }

    public int getAssociatedDeviceKey() {
        return myAssociatedDeviceKey;
    }

    public void setAssociatedDeviceKey(int theAssociatedDeviceKey) {
        myAssociatedDeviceKey = theAssociatedDeviceKey;
    }
    public String getAssociationType() {
       return myAssociationType;
    }

    public void setAssociationType(String theAssociationType) {
       myAssociationType = theAssociationType;
    }

    public String getHandlerName() {
       return myHandlerName;
    }

    public void setHandlerName(String theHandlerName) {
       myHandlerName = theHandlerName;
    }

    public String getProductType() {
       return myProductType;
    }

    public void setProductType(String theProductType) {
       myProductType = theProductType;
    }

    public String getProductSubType() {
       return myProductSubType;
    }

    public void setProductSubType(String theProductSubType) {
       myProductSubType = theProductSubType;
    }

    public String getProductModel() {
       return myProductModel;
    }

    public void setProductModel(String theProductModel) {
       myProductModel = theProductModel;
    }

    public boolean isThisTwoWay() {
       return isThisTwoWayAssociation;
    }

    public void setThisTwoWay(boolean theIsThisTwoWayAssociation) {
       isThisTwoWayAssociation = theIsThisTwoWayAssociation;
    }
}
