package com.hp.mx.soap.v4_2.server;

import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

/**
 * Data class for a collection.
 * <br>
 */
public class MxpiCollection implements Serializable {

	/**
	 * Logger for this class; no method shown here writes to it.
	 */
	private static final DebugSubsystem DEBUG = new DebugSubsystem(MxpiCollection.class);
	
	private String name;
	private String defaultView;
	private boolean isHidden = false;

	/**
	 * Bit flags held as a plain int; this class never tests or masks individual bits.
	 */
	private int editFlags;

	
	/**
	 * Default constructor, sets everything to NULL, and used during deserialization.
	 * Needs to be present for deserialization to take place
	 */
	public MxpiCollection() {
		// Delegates to the full constructor so every field gets the same defaults: null strings,
		// not hidden, and edit flags 0x0 (no bits set).
		this(null, null, false, 0x0);
	}

	/**
	 * Public constructor for the Object Modeler.  Allows the using class
	 * to set up this entity
	 *
	 */
	public MxpiCollection(String name, String defaultView, boolean isHidden, int editFlags) {
		// No checks here: null name or defaultView are stored as given and returned unchanged by
		// the getters.
		this.name = name;
		this.defaultView = defaultView;
		this.isHidden = isHidden;
		this.editFlags = editFlags;
	}
	
	/**
	 * Sets the name of this collection
	 *
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Gets the name of this collection
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the defaultView of this collection
	 * 
	 */
	public void setDefaultView(String defaultView) {
		this.defaultView = defaultView;
	}
	
	/**
	 * Gets the defaultView of this collection
	 * 
	 */
	public String getDefaultView() {
		return defaultView;
	}	

	/** Gets the edit flags of this collection.
	 * 
	 */
	public int getEditFlags() {
		return editFlags;
	}

	/** Sets the edit flags of this collection.
	 * 
	 */
	public void setEditFlags(int editFlags) {
		this.editFlags = editFlags;
	}

	/**
	 *  Gets whether or not it is hidden
	 *  
	 */
	public boolean getIsHidden() {
		return this.isHidden;
	}

	/**
	 * Sets whether or not it is hidden
	 *  
	 */
	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}
}
