package com.hp.mx.portal.applet.utilities.resources;

import java.util.Enumeration;
import java.util.Locale;

/** 
 * This interface defines the methods for a resource bundle.
 */

public interface BaseBundle {

    /**
     * Gets a string for the given key from this resource bundle.
     * @param key the key for the desired string
     * @return the string for the given key .
     */
    public String getString(String key);


    /**
     * Gets the value of the given key from this resource bundle.
     * @param key the key for the desired string
     * @return the value of the given key.
     */
    public Object getObject(String key);

    
    /* 
     * Returns an Enumeration of the keys contained in this bundle.
     */
    public Enumeration keys();

    /* 
     * Returns an Enumeration of the elements contained in this bundle.
     */
    public Enumeration elements();
	
	/*
     * Returns the key for the language.
     */
    public String getLanguageOfBundle();
	
	
	/**
     * Gets a ResourceBundle using the specified base name, the default locale.
     * @param baseName the base name of the resource bundle, a fully qualified
     *		class name
     */
    public BaseBundle getBundle(String baseName);

    /**
     * Gets a ResourceBundle using the specified base name and locale
     * @param baseName the base name of the resource bundle, a fully qualified
     *		class name
     * @param locale the locale for which a resource package is desired
     */
    public BaseBundle getBundle(String baseName, Locale locale);

    /**
     * Gets a ResourceBundle using the specified base name and language
     * @param baseName the base name of the resource bundle, a fully qualified
     *		class name
     * @param language a string representing a language for which a resource package is desired
     */
    public BaseBundle getBundle(String baseName, String language);

	/**
     * Adds all the strings inside a Resource Bundle to this Resource Bundle if the string 
     * is not already contained in the bundle.
     * 
     * @param bundle the other Resource Bundle to add to this Resource Bundle.
     */
    void mergeBundle(BaseBundle bundle);

}
