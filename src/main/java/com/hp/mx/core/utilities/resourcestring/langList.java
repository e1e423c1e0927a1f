/*
 * Pairs a language with a value; both start as empty strings, and the setters store any argument.
 */
package com.hp.mx.core.utilities.resourcestring;

public class langList {
	private String language = new String();
	private String value = new String();
	
	public String getLanguage(){
		return language;
	}
	public void setLanguage(String lang){
		language=lang;
	}
	public void setValue(String val){
		value=val;
	}
	public String getValue(){
		return value;
	}
}
