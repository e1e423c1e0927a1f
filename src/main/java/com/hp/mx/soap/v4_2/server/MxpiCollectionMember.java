package com.hp.mx.soap.v4_2.server;

import java.io.Serializable;

public class MxpiCollectionMember implements Serializable {	
	
	private String memberObjectName;
	private String objectType;
	/**
	 * Plain int with no check, so negative or duplicate positions among members are not prevented
	 * here.
	 */
	private int position;
	private boolean isHidden = false;
	
	/** This is only used for MP Version collections at present
	 */
	private boolean displayStatusFlag = true;
	
	/**
	 * Starts at 0x0 (no bits set) and displayStatusFlag starts true, so the no-argument
	 * constructor differs from the full one only when callers pass other values.
	 */
	private int editFlags = 0x0;

	public MxpiCollectionMember() {
	}
	
	/**
	 * The displayStatusFlagFlag parameter goes into displayStatusFlag; all values are stored as
	 * given, with no range check on position.
	 */
	public MxpiCollectionMember(String memberObjectName, String objectType, int position,
								boolean isHidden, boolean displayStatusFlagFlag, int editFlags) {
		this.memberObjectName = memberObjectName;
		this.objectType = objectType;
		this.position = position;
		this.isHidden = isHidden;
		this.displayStatusFlag = displayStatusFlagFlag;
		this.editFlags = editFlags;
	}

	/** Method to get the name of the member object
	 * 
	 */
	public String getMemberObjectName() {
		return memberObjectName;
	}

	/**
	 * Method used to get whether or not it is hidden
	 * 
	 */
	public boolean getIsHidden() {
		return this.isHidden;
	}

	/** Get the type of this object
	 * 
	 */
	public String getObjectType() {
		return objectType;
	}

	/** Read the position member for this MxpiCollectionMember
	 * 
	 */
	public int getPosition() {
		return this.position;
	}

	/** Sets the position of this member
	 * 
	 * @param position
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Method used to set the object type.
	 * 
	 */
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	
	/**
	 * Method used to set whether or not it is hidden.
	 * 
	 */
	public void setIsHidden(boolean isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Method used to set the member object name
	 * 
	 */
	public void setMemberObjectName(String memberObjectName) {
		this.memberObjectName = memberObjectName;
	}
	
	/** This user of this class needs to set this true if the status is to be derived from this member only
	 * and not the group.  This is only relevant for MPO Collections.
	 * 
	 */
	public boolean isDisplayStatusFlag() {
		return this.displayStatusFlag;
	}

	/** This user of this class needs to set this true if the status is to be derived from this member only
	 * and not the group.  This is only relevant for MPO Collections.
	 */
	public void setDisplayStatusFlag(boolean displayStatusFlag) {
		this.displayStatusFlag = displayStatusFlag;
	}

	/**
	 * Returns the flags as stored; this class never reads any bit.
	 */
	public int getEditFlags() {
		return editFlags;
	}
	/**
	 * Not relevant for endpoints, but present for greater symmetry with MPO Versions
	 * @param editFlags
	 */
	public void setEditFlags(int editFlags) {
		this.editFlags = editFlags;
	}
	
}
