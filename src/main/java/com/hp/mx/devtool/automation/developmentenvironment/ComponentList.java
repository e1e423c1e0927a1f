/*
 * Builds the palette of component types from the component.list file found through the
 * CONSTRUCTION path. Each line ends with a component class name, preceded by category tokens. The
 * constructor files a wrapper for each line under the matching category branch of a Swing tree
 * model, creating branch nodes as needed. It also keeps a flat list of the wrappers and of the
 * distinct category strings. The constructor publishes itself in the static components field, and
 * the enumeration and lookup methods then read those lists.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxPathProperty;
import com.objectspace.jgl.Deque;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * PRIVATE:
 * The ComponentList is a set of "building blocks" to use in constructing
 * your device.  When constructing your device, the first step is to drag
 * components from this ComponentList into your construction.
 */
public class ComponentList
{
    Vector componentList;
    Vector categories;
    DefaultTreeModel theTree
    =new DefaultTreeModel(new DefaultMutableTreeNode("All Components"));


    /**
     * Leaf user object for the tree; its toString supplies the label the tree shows, the
     * component's display name.
     */
    public class treeNode
    {
	AutomationComponent beanComp;
	public treeNode(AutomationComponent b)
	{
	    beanComp = b;
	}
	public String toString() { return beanComp.getComponentName(); }
	public AutomationComponent getComponent() { return beanComp; }
    }

    public ComponentList()
    {
	// Published before loading, so the static reference points at this list even if reading stops
	// early or the file is missing.
	components = this;
	componentList = new Vector();
	categories = new Vector();

	try {
            File file = MxPathProperty.getExpandedFilePath("CONSTRUCTION","component.list");
            FileInputStream inputStream = new FileInputStream(file);
            BufferedReader distream = new BufferedReader(new InputStreamReader(inputStream));

            // Tokens are pushed to the front, so the deque holds them reversed: popFront yields
            // the last token, the class name, and popBack then walks the categories in file order.
            Deque work=new Deque();


	    while(true) {
		final String test = distream.readLine();
		work.clear();
		// The first empty line or end of file ends the list; later lines are not read.
		if (test == null || test.length()==0) break;
		StringTokenizer tok=new StringTokenizer(test);
		// A short line is only reported; with one token it still loads, with an empty category and
		// its node directly under the root.
		if (tok.countTokens()<2) {
		    System.out.println(
			 new StringBuffer().append("Invalid component line-")
				   .append(test).toString());
		}
		while(tok.hasMoreTokens()) {
		    work.pushFront(tok.nextToken());
		}
		String name="";
		name = (String) work.popFront();
		DefaultMutableTreeNode last =
		    (DefaultMutableTreeNode) theTree.getRoot();

		// Builds the category key; e.g. the line 'Network Status Ping' gives name Ping, category
		// 'Network|Status|' and the tree path All Components > Network > Status > Ping.
		StringBuffer sb = new StringBuffer(100);
		while ( work.size() != 0 ){
		    String temp = (String) work.popBack();
		    sb.append(temp);
		    sb.append("|");

		    // check for existing mutable tree node
		    Enumeration children = last.children();
		    DefaultMutableTreeNode gl = null;
		    while (children.hasMoreElements())
		    {
			DefaultMutableTreeNode w =
			    (DefaultMutableTreeNode)children.nextElement();
			Object data = w.getUserObject();
			try
			{
			    // Component leaves hold treeNode objects, not strings; the failed cast skips them
			    // so only branch nodes are matched by name.
			    String t = (String)data;
			    if (t.equals(temp)) {
				gl = w;
				break;
			    }
			}
			catch(ClassCastException cce)
			{
			}
		    }
		    // Missing branches are created, so lines that share a category prefix share tree
		    // nodes.
		    if (gl == null)
		    {
			gl = new DefaultMutableTreeNode(temp);
			last.add(gl);
			last = gl;
		    } else { last=gl; }
		}
		String category = sb.toString();
		// categories keeps each distinct key once, in first-seen order.
		if (!categories.contains(category)) categories.addElement(category);
		String className;
		// A bare name is taken as a class in the core components package; a dotted name is used as
		// given.
		if (name.indexOf('.')==-1)
		{
		    className = new StringBuffer()
		    .append("com.hp.mx.core.automation.components.")
		    .append(name).toString();
		}
		else { className=name; }

		if (DebugOutput.debugEnabled)
		    DebugOutput.log(ConstructionList.devenv,5,className);
		try
		{
		    // When the class fails to load, createInstance prints the error and returns null, and
		    // the wrapper is still added with a null component.
		    AutomationComponent c=new AutomationComponent(className);
		    c.setCategory(category);
		    componentList.addElement(c);
		    last.add(new DefaultMutableTreeNode(new treeNode(c)));
		}
		catch(ClassNotFoundException cnfe)
		{
		    System.out.println(
			 new StringBuffer().append("Class ")
				   .append(className)
				   .append(" does not exist").toString());
		}
		catch(InstantiationException ie)
		{
		     System.out.println(
			  new StringBuffer().append("Class ")
				    .append(className)
				    .append(" unable to create").toString());
		}
		catch(ClassCastException cce)
		{
		    System.out.println(
			 new StringBuffer().append("Class ")
				   .append(className)
				   .append(" is not a management automable component").toString());
		}
	    }
	}
	catch(FileNotFoundException fnf) {
	}
    catch (IOException e) {
    }

    }
    public static ComponentList components;
    public DefaultTreeModel getComponentTree()
    { return theTree; }
    public Enumeration
	EnumerateComponents(String category)
    {
	// Matches the category string exactly, including the trailing '|', so callers must pass a key
	// in the form stored in categories.
	Vector cl = new Vector(componentList.size());
	for (int i = 0;i<componentList.size();i++)
	{
	    AutomationComponent c=(AutomationComponent)componentList.elementAt(i);
	    if (c.getCategory().equals(category))
		cl.addElement(c);
	}

	return cl.elements();
    }
    public Enumeration
	EnumerateCategories()
    { return categories.elements(); }

    public Enumeration
	getAllComponents()
    { return componentList.elements(); }

    public int
	getComponentCount()
    { return componentList.size(); }

    /**
     * Compares by category and display name rather than identity, returning the first matching
     * palette entry or null.
     */
    public AutomationComponent findComponent(AutomationComponent a)
    {
	for (int i = 0;i<componentList.size();i++)
	{
	    AutomationComponent c=(AutomationComponent)componentList.elementAt(i);
	    if (c.getCategory().equals(a.getCategory()) &&
		c.getComponentName().equals(a.getComponentName()))
		return c;
	}
	return null;
    }
}
