/*
 * Wraps one collector plugin: its name, the class name to load, a jar URL, the names of collectors
 * it must be sorted after, a callback and a class loader. Each identify call loads the class
 * through the stored loader, makes a new instance, gives it the stored callback and then passes it
 * the node. So setClassName and setClassLoader must come before identify, and setCallback too, or
 * the plugin receives a null callback.
 */
package com.hp.mx.cli.utilities;

import com.hp.mx.cli.exceptions.MxCollectorIllegalAccessException;
import com.hp.mx.cli.exceptions.MxCollectorInstantiationException;
import com.hp.mx.cli.exceptions.MxMissingCollectorException;
import com.hp.mx.utilities.debug.MxTracer;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedList;
import java.util.List;

/**
 * This class manages one collector. It does the dynamic class
 * loading and calling.
 *
 */

public class MxCollector {

    private static final String TRACER_NAME = "MxCollector";
    private static final MxTracer DEBUG = new MxTracer( TRACER_NAME );

    private String       myName       = null;
    private String       myClassName  = null;
    private URL          myJarURL     = null;
    /**
     * Starts empty so MxCollectors.sort treats a collector with no configured dependencies as
     * sortable at once; sort calls size() on it, so it must not be set to null.
     */
    private List         mySortAfter  = new LinkedList();
    private MxIdentifyCallback myCallback = null;
    private URLClassLoader myClassLoader = null;
	
	public void setName( String name ) {
		myName = name;
	}

	public String getName() {
		return myName;
	}
	
	public void setClassName( String className ) {
		myClassName = className;
	}

	public String getClassName() {
		return myClassName;
	}
	
	public void setJarURL( URL jarURL ) {
		myJarURL = jarURL;
	}

	public URL getJarURL() {
		return myJarURL;
	}
	
	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list change this
	 * collector's dependencies.
	 */
	public void setSortAfter( List sortAfter ) {
		mySortAfter = sortAfter;
	}

	public List getSortAfter() {
		return mySortAfter;
	}

	public void setClassLoader( URLClassLoader classLoader ) {
		myClassLoader = classLoader;
	}

	public void identify( MxQueueNode qn ) throws MxMissingCollectorException,
		MxCollectorIllegalAccessException, MxCollectorInstantiationException {
	        final String METHOD_NAME = "identify()";
	        DEBUG.enter( METHOD_NAME );
    		
		MxIdentify plugin = getCollector();
		plugin.setCallback(myCallback);
		plugin.identifyNode( qn );
	    DEBUG.exit( METHOD_NAME );
	}

	public void setCallback(MxIdentifyCallback callback) {
	    final String METHOD_NAME = "setCallback()";
	    DEBUG.enter( METHOD_NAME );
    		
		myCallback = callback;
	    DEBUG.exit( METHOD_NAME );
	}

	protected MxIdentify getCollector() throws MxMissingCollectorException, 
		MxCollectorIllegalAccessException, MxCollectorInstantiationException {
	    final String METHOD_NAME = "getCollector()";
	    DEBUG.enter( METHOD_NAME );
    		
		MxIdentify collector = null;
		try {
            // The assert is skipped unless assertions are enabled, so setClassLoader must already
            // have been called.
            assert myClassLoader != null;
			// A new plugin is built on every call and needs a public no-argument constructor; a
			// class that is not an MxIdentify fails the cast with a ClassCastException, which is
			// not caught here.
			collector = (MxIdentify)
				(myClassLoader.loadClass(myClassName).newInstance());
		} catch ( ClassNotFoundException e ) {
			// Each failure is rethrown as a CLI exception carrying the collector name, so the
			// message names the collector rather than the class.
			MxMissingCollectorException e1 = 
				new MxMissingCollectorException( myName );
			DEBUG.exception( e1 );
    	    DEBUG.exit( METHOD_NAME );
			throw e1;
		} catch ( IllegalAccessException e ) {
			MxCollectorIllegalAccessException e1 =
				new MxCollectorIllegalAccessException( myName );
			DEBUG.exception( e1 );
    	    DEBUG.exit( METHOD_NAME );
			throw e1;
		} catch ( InstantiationException e ) {
			MxCollectorInstantiationException e1 =
				new MxCollectorInstantiationException( myName );
			DEBUG.exception( e1 );
    	    DEBUG.exit( METHOD_NAME );
			throw e1;
		}
	    DEBUG.exit( METHOD_NAME );
    		
		return collector;
	}

}
