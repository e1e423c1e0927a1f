/*
 * Holds one association type as an int code, its string form and a class name, all fixed by the
 * constructor; there are no setters and the getters are private, so only this class can read the
 * values back.
 */
package com.hp.mx.core.nodemanager;

/**
 * Variables for storing association types
 *
 */
class AssociationTypes {

    private int associationType;
    private String associationTypeString;
    private String className;

    public AssociationTypes(int theAssociationType, String theAssociationTypeString, String theClassName) {

        this.associationType = theAssociationType;
        this.associationTypeString = theAssociationTypeString;
        this.className = theClassName;

    }

    private int getAssociationType() {
        return this.associationType;
    }

    private String getAssociationTypeString() {
        return this.associationTypeString;
    }

    private String getClassName() {
        return this.className;
    }

}
