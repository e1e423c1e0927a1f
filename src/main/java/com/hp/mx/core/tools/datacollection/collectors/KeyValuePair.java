package com.hp.mx.core.tools.datacollection.collectors;

/**
 * One default column value of a table: the bean field name and the value that
 * DefaultTableValues read for it from defaultvalues.xml.
 */
public class KeyValuePair {

	private String key;
	private String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
