/*
 * Wraps one ManagementAutomatable component for the development environment. The constructor
 * stores the fully qualified class name, and createInstance loads and instantiates that class by
 * reflection, leaving component null when this fails. The editor reads the display name, category
 * and workpanel link, and newInstance copies the wrapper by class name into an XMLConstruction.
 * The two property checks and the placement check share one lazy step: on first use they mark
 * dev-env info as loaded, then defer to devInfo when it is set and otherwise allow the action.
 * Only the class name, category, component and position are serialized; the editor links are
 * transient.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.core.automation.ManagementAutomatable;
import com.hp.mx.core.automation.PropertyConnection;
import com.hp.mx.core.automation.XMLConstruction;

import java.awt.Component;
import java.io.Serializable;

//used for the MX component.
public class AutomationComponent
implements Serializable
{
    //for the use of serialization
    static final long serialVersionUID = -281869641108138457L;
    String theComponentClass;
    String category;
    ManagementAutomatable component;
    /**
     * Transient, like the two fields below, so after deserialization the workpanel link and
     * devInfo are null, the loaded flag is false, and the lazy lookup runs again.
     */
    transient Component wPC=null; //Connected works in the workpanel
    transient DevEnvInfo devInfo=null;
    transient boolean loadedDevInfo=false;
    public AutomationComponent(String comp)
    throws ClassNotFoundException,
    InstantiationException,
    ClassCastException
    {
	theComponentClass=comp;
	// createInstance catches its own failures, prints them and returns null, so a class that
	// cannot be loaded leaves a wrapper whose component is null.
	component=createInstance();
    }
    int theX;
    public void setX(int x) { theX = x; }
    public int getX() { return theX; }
    public Component getWorkPanelComponent()
    {
	return wPC;
    }
    public void setWorkPanelComponent(Component w)
    {
	wPC=w;
    }
    public ManagementAutomatable getComponent()
    {
	return component;
    }
    public String getClassName() { return theComponentClass; }

    public void setCategory(String s) { category=s; }
    public String getCategory() { return category; }

    public String getComponentName()
    {
	// After a failed load component is null; this branch gives the editor a readable label instead
	// of a NullPointerException.
	if (component==null) return
				  new StringBuffer().append("error loading component ")
				  .append(theComponentClass).toString();

	return component.ComponentName();
    }

    /**
     * Cached Class object for ManagementAutomatable, filled on the first createInstance call and
     * shared by all instances.
     */
    static Class manageableClass;
    public ManagementAutomatable createInstance()
    throws ClassNotFoundException,
    InstantiationException,
    ClassCastException
    {
	try
	{
	    Class t=Class.forName(theComponentClass);
	    // Loads the interface once through loadClass and caches it; isAssignableFrom then rejects
	    // any class that does not implement it.
	    if (!(manageableClass==null?
		  (manageableClass=loadClass(
					 "com.hp.mx.core.automation.ManagementAutomatable")):
		  manageableClass).isAssignableFrom(t))
	    {
		throw new ClassCastException(
		    "The class is not a ManagementAutomatable class");
	    }

	    try
	    {
		// Needs an accessible no-argument constructor; an InstantiationException from it reaches
		// the Throwable handler below.
		return (ManagementAutomatable) t.newInstance();
	    }
	    catch(IllegalAccessException iae)
	    {
		System.out.println(
		    new StringBuffer().append(
			"This class or its constructor are not public. ")
		    .append(theComponentClass).toString());
		return null;
	    }
	}
	catch(Throwable ex)
	{
	    // Catching Throwable also covers the ClassCastException thrown above and any linkage
	    // error: each is printed with its stack trace, and the method returns null.
	    System.out.println(new StringBuffer()
	                       .append("error createing ").append(theComponentClass)
	                       .append(" ").append(ex).toString());
	    ex.printStackTrace();
	}
	return null;
    }
    /**
     * Creates a fresh wrapper for the same class and registers it in construction at the given
     * level; returns null, with the error printed, when one of the listed exceptions occurs.
     */
    public AutomationComponent newInstance(int level,XMLConstruction construction)
    {
	try
	{
	    AutomationComponent comp=new AutomationComponent(theComponentClass);
	    construction.addComponent(level,comp);
	    return comp;
	}
	catch(ClassNotFoundException cnfe)
	{
	    System.out.println(
		new StringBuffer().append("error creating ")
		.append(theComponentClass)
		.append(" ").append(cnfe).toString());
	}
	catch(InstantiationException ie)
	{
	    System.out.println(new StringBuffer()
	                       .append("error createing ").append(theComponentClass)
	                       .append(" ").append(ie).toString());
	}
	catch(ClassCastException cce)
	{
	    System.out.println(
		new StringBuffer().append("error createing ")
		.append(theComponentClass).append(" ").append(cce).toString());
	}
	return null;
    }
    /** get the Dev Env information.
     * Only marks the information as loaded; no info is read.
     */
    public void getDevEnvInfo(String name)
    {
	loadedDevInfo=true;
    }
    public boolean connectToProperty(String propertyName,PropertyConnection pc)
    {
	if (loadedDevInfo == false)
	{
	    // Short class name after the last dot, e.g. com.example.Ping gives Ping; a name without a
	    // dot is used whole.
	    int i=theComponentClass.lastIndexOf('.');
	    String name;
	    if (i == -1) { name=theComponentClass; }
	    else { name=theComponentClass.substring(i+1); }
	    // getDevEnvInfo only sets loadedDevInfo, so this step runs once per instance and leaves
	    // devInfo as it was.
	    getDevEnvInfo(name);
	}
	if (devInfo!=null)
	{
	    return devInfo.connectingToProperty(pc,component,propertyName);
	}
	// With no devInfo the connection is allowed.
	return true;
    }
    public boolean connectFromProperty(String propertyName,
				       PropertyConnection pc)
    {
	if (loadedDevInfo == false)
	{
	    int i=theComponentClass.lastIndexOf('.');
	    String name;
	    if (i == -1) { name=theComponentClass; }
	    else { name=theComponentClass.substring(i+1); }
	    getDevEnvInfo(name);
	}
	if (devInfo!=null)
	{
	    return devInfo.connectingFromProperty(pc,component,propertyName);
	}
	return true;
    }
    /**
     * Same lazy lookup as the connect methods; without devInfo placement is allowed.
     */
    public boolean placingComponent()
    {
	if (loadedDevInfo == false)
	{
	    int i=theComponentClass.lastIndexOf('.');
	    String name;
	    if (i == -1) { name=theComponentClass; }
	    else { name=theComponentClass.substring(i+1); }
	    getDevEnvInfo(name);
	}
	if (devInfo!=null)
	{
	    return devInfo.placingComponent(component);
	}
	return true;
    }

    static Class loadClass(String className)
    {
	try { return Class.forName(className); }
	catch (ClassNotFoundException e)
	{
	    // Turns a missing class into an unchecked NoClassDefFoundError that keeps the original
	    // exception as its cause.
	    throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
	}
    }
}
