package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

public class Component {
    /**
     * The name is public, so it can change without going through setName.
     */
    public String name;
    private int id;
    private String pragma;
    private String description;
    /**
     * The groups array stays null until setGroups is called; getGroups hands back this same array,
     * so changes made by a caller show in the component.
     */
    private Group[] groups = null;

    public static final int ID_UNSET = 0;
    private static final String FS = ":";

    public Component() {
	this.name = null;
	this.id = ID_UNSET;
	this.pragma = null;
	this.description = null;
    }

    public Component(String name, int id, String pragma, String description) {
	this.name = name;
	this.id = id;
	this.pragma = pragma;
	this.description = description;
    }

    public Component(String name, int id) {
	this(name, id, null, null);
    }

    public void setName(String name) {
	this.name = name;
    }

    public void setId(int id) {
	this.id = id;
    }

    public void setPragma(String pragma) {
	this.pragma = pragma;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public void setGroups(Group[] groups) {
	this.groups = groups;
    }

    public String getName() {
	return name;
    }

    public int getId() {
	return id;
    }

    public String getPragma() {
	return this.pragma;
    }

    public String getDescription() {
	return this.description;
    }

    public Group[] getGroups() {
	return groups;
    }

    /**
     * Groups are left out of the text; for example, Component("X", 5) prints "X:5:null:null".
     */
    public String toString() {
	return name +
               FS + id +
               FS + pragma +
               FS + description;
    }
}
