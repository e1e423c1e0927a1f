/*
 * Holds one XML element's action, tag name, trimmed text and attributes, filled by setters and
 * read back by getters.
 */
package com.hp.mx.nodesecurity;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A simple class to store data for XML Elements.
 */
public class MxElement {

	String action = null;
	String tagName = null;
	String text = null;

	/* Stores the Attribute of a particular element */
	Hashtable attributes = new Hashtable();

	public void setAction(String inAction) {
		action = inAction;
	}

	public void setTagName(String inTag) {
		tagName = inTag;
	}

	public void setText(String inText) {
		// A null argument throws NullPointerException here.
		text = inText.trim();
	}

	/**
	 * A repeated key replaces the earlier value, and Hashtable rejects null keys and values.
	 */
	public void setAttributes(String inKey, String inValue) {
		attributes.put(inKey, inValue);
	}

	public String getAction() {
		return action;
	}

	public String getTagName() {
		return tagName;
	}

	public String getText() {
		return text;
	}

	/**
	 * Returns the table itself, so changes made by the caller affect this element.
	 */
	public Hashtable getAttributes() {
		return attributes;
	}

	public void printAttributes() {
		for (Enumeration e = attributes.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
		}
	}
}
