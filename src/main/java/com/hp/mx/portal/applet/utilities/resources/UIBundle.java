package com.hp.mx.portal.applet.utilities.resources;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Keys are looked up in lower case by getString, so stored keys must be lower case to be found.
 */
public class UIBundle implements BaseBundle, Serializable {
    Hashtable resources;
	String language;

    /**
     * A null table is replaced by an empty one, so resources is never null.
     */
    public UIBundle(Hashtable vals, String language) {
        if (vals != null) {
            resources = vals;
        } else {
            resources = new Hashtable(50);
        }
		this.language = language;
    }

	
	public String getLanguageOfBundle() {
		return language;
	}
	
    public String getString(String key) {
        // The key is lowercased first, unlike getObject, which uses the key exactly as given.
        return (String) resources.get(key.toLowerCase());
    }

	/**
	 * Builds the key as "class_sub_id" in lower case. For example ("Menu","File","Open") becomes
	 * "menu_file_open".
	 */
	public String getString(String resourceClass, String subClass, String identifier) {
		StringBuffer tmp = new StringBuffer(256);
		tmp.append(resourceClass.toLowerCase());
		tmp.append("_");
		tmp.append(subClass.toLowerCase());
		tmp.append("_");
		tmp.append(identifier.toLowerCase());
		return (String) resources.get(tmp.toString());	
	}

	
	public void dumpAll() {
		for (Enumeration keysEnum = resources.keys(); keysEnum.hasMoreElements(); ) {
			Object key = keysEnum.nextElement();
			System.out.println("Resource Name is "+key.toString()+" val "+resources.get(key));
		}
	}
	
	
	/**
     * Returns the value associated with the specified key.
     */
    public Object getObject(String key) {
        return resources.get(key);
    }
	
	/**
     * Returns the keys of the resources managed by this collection.
     */
    public Enumeration keys() {
        return resources.keys();
    }

	/**
     * Returns the elements of the resources managed by this collection.
     */
    public Enumeration elements() {
        return resources.elements();
    }
	
	/**
     * Adds all the strings inside a Resource Bundle to this Resource Bundle if the string 
     * is not already contained in the bundle.
     * 
     * @param bundle the other Resource Bundle to add to this Resource Bundle.
     */
    public void mergeBundle(BaseBundle bundle) {
		for (Enumeration keysenum = bundle.keys(); keysenum.hasMoreElements(); ) {
			Object keyObj = (Object)keysenum.nextElement();
			// Existing entries win; only keys missing from this bundle are copied.
			if ((resources.containsKey(keyObj) == false)) {
				try {
					// A null value is stored as "". A value that is not a String, or a key that is
					// not a String, makes the cast throw, and that entry is silently skipped.
					String val = (String)bundle.getObject((String)keyObj);
					if (val == null) {
						val = "";
					}
					// Merged values are trimmed, while values given to the constructor are kept as
					// they are.
					resources.put(keyObj, val.trim());
				}
				catch (Exception ex) {
				}
			}
		}
	}
	
	public int size() {
		return resources.size();
	}


	/**
     * Not supported by this bundle; always returns null.
     * @param baseName the base name of the resource bundle, a fully qualified
     *		class name
     */
    public BaseBundle getBundle(String baseName) {
		return null;
	}

    /**
     * Not supported by this bundle; always returns null.
     * @param baseName the base name of the resource bundle, a fully qualified
     *		class name
     * @param locale the locale for which a resource package is desired
     */
    public BaseBundle getBundle(String baseName, Locale locale) {
		return null;
	}

    /**
     * Not supported by this bundle; always returns null.
     * @param baseName the base name of the resource bundle, a fully qualified
     *		class name
     * @param language a string representing a language for which a resource package 
	 * is desired
     */
    public BaseBundle getBundle(String baseName, String language) {
		return null;
	}


}
