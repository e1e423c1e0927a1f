package com.hp.mx.core.tools.datacollection.collectors.dmi;

/**
 * Holds the DMI component, group and attribute id that say where one attribute is read from.
 */
public class DMICollectionAttribute {

	private String component;
	private String group;
	private String id;

	public DMICollectionAttribute(String component, String group, String id) {
		this.component = component;
		this.group = group;
		this.id = id;
	}

	public String getComponent() {
		return component;
	}

	public String getGroup() {
		return group;
	}

	public String getId() {
		return id;
	}
}
