package com.hp.mx.core.automation.appletsupport.client;

import java.util.Vector;

/**
 * Loads the client listener classes named in {@link #classes} and registers them.
 */
public class NetClientClassLoader {
    public static final String classes[] = {
    };
     
    Vector objects = new Vector(10);
    // instantiate the new classes and ask for the events they are interested in
    public static NetClientClassLoader loader;
    NetClientClassLoader(){
        for ( int i = 0; i<classes.length; i++ ) loadObject(classes[i]);
    }
    /* Find a class by name and add to list of installed listeners */
    public Object loadObject(String theClassName) {
    Class theClass=null;
    Object obj=null;
        try {
             theClass = Class.forName(theClassName);
        } catch(Exception e) {System.out.println("Class not found:"+theClassName); return null;}
    try {
            obj = theClass.newInstance();
            if ( obj instanceof NetClientListener ) {
            objects.addElement(obj);
            ((NetClientListener)obj).setEvents();
            } else { System.out.println("Class is not instance of NetClientListner"); return null; }
        } catch(Exception e) { System.out.println("Class error"+e.getMessage()); return null; }
    return obj;
    }
}
