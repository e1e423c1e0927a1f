/*
 * Serializable tree element whose id is the given string and whose extra data is always null.
 */
package com.hp.mx.core.utilities;

import java.io.Serializable;

public class StringTreeElement implements TreeElement, Serializable   {
	String id;
	
	public StringTreeElement(String elementId) {
		super();

		this.id = elementId;
	}

	public Object getId() {
		return this.id;
	}

	public Object getExtraData() {
		return null;
	}
}
