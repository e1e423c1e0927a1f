package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

public class Attribute {
    private Group group;
    private String name;
    private String description;
    private String pragma;
    private int id;

    /**
     * An id of 0 marks an attribute whose id has not been set.
     */
    public static final int ID_UNSET = 0; // default id for an unset attribute
    // file record entry strings
    public static final String FS = ":";

    public Attribute() {
	this.name = null;
	this.description = null;
	this.pragma = null;
	this.id = ID_UNSET;
	this.group = null;
    }

    /**
     * id is not assigned here, so it keeps the int default 0, which equals ID_UNSET.
     */
    public Attribute(String name, Group group) {
	this.name = name;
	this.description = null;
	this.pragma = null;
	this.group = group;
    }

    public void setGroup(Group group) {
	this.group = group;
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public void setPragma(String pragma) {
	this.pragma = pragma;
    }

    public void setID(int id) {
	this.id = id;
    }

    public Group getGroup() {
	return group;
    }

    public String getName() {
	return this.name;
    }

    public String getDescription() {
	return this.description;
    }

    public String getPragma() {
	return this.pragma;
    }

    public int getID() {
	return this.id;
    }

    public String toString() {
	return name +
                FS + id +
	        FS + ((group != null) ? group.getName() : "no class") +
                FS + pragma +
	        FS + description;
    }
}
