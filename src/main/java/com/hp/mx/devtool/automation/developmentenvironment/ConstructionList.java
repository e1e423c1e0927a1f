/*
 * Keeps every XMLConstruction the editor knows in two views: a flat Vector and a Swing tree. The
 * tree's root holds one holder node per store, each with its constructions as children.
 * loadConstruction reads list.list from the CONSTRUCTION path; each line names a store and its
 * list file, and each list file names constructions that are loaded from name.xml files.
 * saveConstruction first builds flagged constructions, then walks the same tree to rewrite
 * list.list, every list file and the XML of modified constructions. The constructor publishes the
 * instance in the static constructions field and creates a ConstructionStorage, which destroy
 * releases.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.automation.XMLConstruction;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * PRIVATE:
 * The ConstructionList knows all of the XMLConstructions that are available
 * using the Development Environment.
 *
 */
public class ConstructionList
{
    /**
     * Debug channel shared with ComponentList for editor logging.
     */
    static public DebugSubsystem devenv=null;
    static {
	devenv  = DebugOutput.getDebugSubsystem("DevEnvironment");
    }
    Vector constructionList; //list of constructions.
    int nextComponentId;
    DefaultTreeModel theTree
        =new DefaultTreeModel(new DefaultMutableTreeNode("All Constructions"));
    ConstructionStorage myCs=null;

    public ConstructionList()
    {
	// Published first, so other classes can reach this list through constructions.
	constructions = this;

	constructionList = new Vector();
	nextComponentId = 1;

	//make sure we have a construction storage
	myCs=new ConstructionStorage(true);
    }

    /**
     * Releases the shared storage only when this list created one; ConstructionStorage.destroy is
     * static, so it is not tied to myCs.
     */
    public void destroy() {
	if (myCs!=null) {
	    ConstructionStorage.destroy();
	}
    }

    public static ConstructionList constructions;
    public DefaultTreeModel getConstructions()
    { return theTree; }
    /**
     * gl must be a store node whose user object is a holder, or the cast throws. The new
     * construction records that store's file under 'store', is inserted through the model so tree
     * listeners are notified, and is appended to the flat list.
     */
    public XMLConstruction CreateConstruction(DefaultMutableTreeNode gl)
    {
	XMLConstruction c = new XMLConstruction();
	c.setConstructionName("New construction");
	holder h = (holder)gl.getUserObject();
	c.addInfo("store",h.file);
	theTree.insertNodeInto(new DefaultMutableTreeNode(c),gl,gl.getChildCount());
	constructionList.addElement(c);
	return c;
    }
    public Enumeration
	EnumerateConstructions()
    {
	// Enumerates a clone, so later additions or deletions do not disturb a caller still iterating.
	Vector v = (Vector)constructionList.clone();
	return v.elements();
    }
    public Enumeration EnumerateConstructions(int type)
    {
	return null;
    }

    /**
     * Returns the first construction whose name matches ignoring case, or null.
     */
    public XMLConstruction Find(String name)
    {
	for (int i = 0;i<constructionList.size();i++)
	{
	    XMLConstruction c=(XMLConstruction)constructionList.elementAt(i);
	    if (c.getConstructionName().equalsIgnoreCase(name))
		return c;
	}
	return null;
    }

    public Enumeration Find(int type)
    {
	return null;
    }
    public int NextComponentId()
    { return nextComponentId; }

    /**
     * User object of a store node: name is the label shown in the tree, file is the list file that
     * holds the store's construction names.
     */
    public class holder
    {
	public String name;
	public String file;
	public holder(String name,String file)
	{ this.name=name; this.file=file; }
	public String toString()
	{ return name; }
    }
    public holder newHolder(String name,String file) { return new holder(name,file); }
    /**
     * Finds the store node by identity with h, removes it from the model, deletes its list file
     * and then drops each of its constructions. Any exception is printed and stops the deletion at
     * that point.
     */
    public void deleteHolder(holder h)
    {
	try
	{
	    DefaultMutableTreeNode root = (DefaultMutableTreeNode)theTree.getRoot();
            // check for existing mutable tree node
            Enumeration children = root.children();
            DefaultMutableTreeNode gl = null;
            while (children.hasMoreElements())
            {
	        DefaultMutableTreeNode w = (DefaultMutableTreeNode)children.nextElement();
	        Object data = w.getUserObject();
	        try
	        {
		    holder t = (holder)data;
		    if (h == t) {
		        gl = w;
		        break;
		    }

	        }
	        catch(ClassCastException cce)
	        {
	        }
            }
            if (gl == null) return;
            theTree.removeNodeFromParent(gl);
	    File f = MxPathProperty.getExpandedFilePath("CONSTRUCTION",h.file);;
	    f.delete();

            // remove the constructions of the group
            children = gl.children();
            while (children.hasMoreElements())
            {
	        DefaultMutableTreeNode w = (DefaultMutableTreeNode)children.nextElement();
	        Object data = w.getUserObject();
	        try
	        {
		    XMLConstruction c = (XMLConstruction)data;
		    removeConstruction(c);
	        }
	        catch(ClassCastException cce)
	        {
	        }
            }

	}
	catch(Exception e) {
	    System.out.println("Failed deleting "+e);
	}
    }


    /**
     * Drops c from the flat list and deletes the file resolved from its construction name under
     * the CONSTRUCTION path; the tree node is left to the caller.
     */
    private void removeConstruction(XMLConstruction c) {
	constructionList.removeElement(c);
	//now we actually need to nuke the file
        String name = c.getConstructionName();
	File con = MxPathProperty.getExpandedFilePath("CONSTRUCTION",name);
	con.delete();
    }

    public void deleteConstruction(XMLConstruction c)
    {
	try
	{
	    // getPath returns null when c is not in the tree; the resulting exception is caught below
	    // and nothing is removed.
	    TreePath p = getPath(c);

	    DefaultMutableTreeNode node =
		(DefaultMutableTreeNode)p.getLastPathComponent();
	    theTree.removeNodeFromParent(node);
	    removeConstruction(c);
	}
	catch(Exception e) {
	    System.out.println("Failed deleting "+e);
	}
    }

    /**
     * Each list.list line is 'storeName listFile'; reading stops at end of file or at the first
     * empty line.
     */
    public void loadConstruction()
    {
	try
	{
            File llist = MxPathProperty.getExpandedFilePath("CONSTRUCTION","list.list");
            FileInputStream fis = new FileInputStream(llist);
            BufferedReader dis = new BufferedReader(new InputStreamReader(fis));

	    long st = System.currentTimeMillis();
	    while (true)
	    {
		String line =dis.readLine();
		if (line==null || line.length()==0) break;

		StringTokenizer tok=new StringTokenizer(line);
		// A short line is reported, but the second nextToken then throws, and the outer catch ends
		// the whole load without a message.
		if (tok.countTokens()<2) {
		    System.out.println(
			 new StringBuffer().append("Invalid component line-")
				   .append(line).toString());
		}
		String name = tok.nextToken();
		String file = tok.nextToken();
		if (DebugOutput.debugEnabled)
		    DebugOutput.log(devenv,1,new StringBuffer().append("Loading Constructions for Editor from ").append(name).toString());
		File clist = MxPathProperty.getExpandedFilePath("CONSTRUCTION",file);
		readConstructions(clist,false,name,file);
	    }
	    System.out.println(new StringBuffer()
			       .append("Read all constructions in ")
			       .append(System.currentTimeMillis()-st)
			       .append(" ms").toString());

	}
	catch(Exception ioe)
	{
	}

    }


    /**
     * Finds the store node by name, creating one with a new holder if absent, then loads each
     * construction named in clist from its name.xml file. A construction that fails to load is
     * printed and skipped; the others still load.
     */
    private void readConstructions(File clist,boolean isDefault,String storename,String file)
    {


        DefaultMutableTreeNode root = (DefaultMutableTreeNode)theTree.getRoot();
        // check for existing mutable tree node
        Enumeration children = root.children();
        DefaultMutableTreeNode gl = null;
        while (children.hasMoreElements())
        {
	    DefaultMutableTreeNode w = (DefaultMutableTreeNode)children.nextElement();
	    Object data = w.getUserObject();
	    try
	    {
		holder t = (holder)data;
		if (t.name.equals(storename)) {
		    gl = w;
		    break;
		}
	    }
	    catch(ClassCastException cce)
	    {
	    }
        }
        // Because an existing node is reused, several list.list lines with the same store name
        // merge into one branch.
        if (gl == null)
        {
	    gl = new DefaultMutableTreeNode(new holder(storename,file));
	    root.add(gl);
        }

	try
	{
	    // open/close file stream explicitly here
	    // then pass the inputStreamReader to BufferedReader
	    FileInputStream fis = new FileInputStream(clist);
	    BufferedReader dis = new BufferedReader(new InputStreamReader(fis));
	    while (true)
	    {
		String name = dis.readLine();
		if (name == null || name.length()==0) break;
		FileInputStream fis2 = null;
		try
		{
		    File file2 = MxPathProperty.getExpandedFilePath("CONSTRUCTION",new StringBuffer().append(name).append(".xml").toString());
		    fis2 = new FileInputStream(file2);
		    XMLConstruction c = new XMLConstruction();
		    c.readScript(fis2);
		    // Marks the construction as belonging to this store, then calls beenSaved, the same
		    // call saveFile makes after writing, so a freshly loaded construction counts as saved.
		    c.setIsDefault(isDefault);
		    c.addInfo("store",file);
		    gl.add(new DefaultMutableTreeNode(c));
		    constructionList.addElement(c);
		    c.beenSaved();
		}
		catch(Exception innerE)
		{
		    System.out.println(new StringBuffer()
			       .append("Could not load Construction ").append(name)
			       .append(": ").append(innerE).toString());
		}
                finally
		{
		    // Each XML stream is closed even when parsing fails.
		    if(fis2 != null) {
			try
			{
			    fis2.close();
			}
			catch(Exception ex) { }
		    }
		}

	    }
	    fis.close();
	}
	catch(Exception e)
	{
	    System.out.println(new StringBuffer().append("Problem loading constructions ").append(e).toString());
	}

    }

    /**
     * Searches the whole tree depth first and matches by identity; the path runs root, store,
     * construction. Returns null if c is not found.
     */
    public TreePath getPath(XMLConstruction c)
    {
	DefaultMutableTreeNode root = (DefaultMutableTreeNode)theTree.getRoot();
	Enumeration children = root.depthFirstEnumeration();
	while (children.hasMoreElements())
	{
	    DefaultMutableTreeNode w = (DefaultMutableTreeNode)children.nextElement();
	    Object data = w.getUserObject();
	    try
	    {
		if (data instanceof XMLConstruction) {
		    XMLConstruction t = (XMLConstruction)data;
		    if (t==c) {
			TreePath path = new TreePath(theTree.getPathToRoot(w));
			return path;
		    }
		}
	    }
	    catch(ClassCastException cce)
	    {
	    }
	}
	return null;
    }

    public void saveConstruction()
    {
	//Save all of the constuctions
	try
	{
	    // The default automation engine's constructions are purged, and flagged ones are rebuilt,
	    // before any file is written.
	    ConstructionStorage.getDefaultAutomationEngine().purgeConstructions();
	    buildConstructions();
	    boolean roFlag=false;
	    PrintWriter list=null;
	    FileOutputStream fos1=null;
	    try {
	        File llist = MxPathProperty.getExpandedFilePath("CONSTRUCTION","list.list");
	        fos1 = new FileOutputStream(llist);
		list =	new PrintWriter(fos1);
	    }
	    catch(FileNotFoundException ex) {
		// An unwritable list.list is not fatal: roFlag skips writing it, but each store is still
		// saved.
		roFlag=true;
	    }

	    DefaultMutableTreeNode root = (DefaultMutableTreeNode)theTree.getRoot();
	    Enumeration children = root.children();
	    while (children.hasMoreElements())
	    {
		DefaultMutableTreeNode w = (DefaultMutableTreeNode)children.nextElement();
		Object data = w.getUserObject();
		try
		{
		    // Only holder nodes are stores; anything else fails the cast and is skipped.
		    holder t = (holder)data;
		    if (roFlag== false)
			list.println(new StringBuffer().append(t.name).append(" ")
			         .append(t.file).toString());
		    saveFile(t.file,w);

		}
		catch(ClassCastException cce)
		{
		}
	    }
	    if ( roFlag==false) {
		list.flush();
                fos1.close();
	    }
	}
	catch(Exception e)
	{
	    System.out.println("cannot save constructions "+e);
	    e.printStackTrace();
	}
    }

    /**
     * Rewrites the store's list file with one construction name per child, in tree order, and
     * writes name.xml only for modified constructions. If the list file cannot be opened, names
     * are not written but modified XML still is; other exceptions end this store's save silently.
     */
    public void saveFile(String fileName,DefaultMutableTreeNode gl) {
        Enumeration children = gl.children();
	try {
	    PrintWriter list=null;
	    FileOutputStream fos1=null;
	    boolean roFlag=false;
	    try {
	        File clist = MxPathProperty.getExpandedFilePath("CONSTRUCTION",fileName);
	        fos1 = new FileOutputStream(clist);
	        list = new PrintWriter(fos1);
	    }
	    catch(FileNotFoundException ex) {
	        roFlag = true;
		System.out.println("warning, construction list file not writable - OK if you did not add or remove constructions from: "+fileName);
	    }

	    while (children.hasMoreElements())
	    {
	        DefaultMutableTreeNode w = 	(DefaultMutableTreeNode)children.nextElement();
	        Object data = w.getUserObject();
	        // Children of a store are expected to be constructions; any other user object throws,
	        // and the outer catch drops the rest of this store.
	        XMLConstruction c = (XMLConstruction)data;
	        String name = c.getConstructionName();
	        if (roFlag==false)
	            list.println(name);
		try {
		    // Unmodified constructions keep their existing XML file untouched.
		    if (c.getIsModified()) {
			File file2 = MxPathProperty.getExpandedFilePath("CONSTRUCTION",new StringBuffer().append(name).append(".xml").toString());
	                // open/close file stream explicitly here
	                Writer fw = new BufferedWriter(new FileWriter(file2));
	  	        fw.write(c.writeScript());
	                fw.flush();
	                fw.close();
	    	        c.beenSaved();
		    }
		}
		catch(FileNotFoundException ex) {
		    // An unwritable XML file is reported on the console and in a dialog. The save moves on
		    // to the next construction, and beenSaved is skipped, so this one stays modified.
		    System.out.println("*******\n\007ERROR Writing construction file "+name+" Check permissions!\n*****");
		    JOptionPane.showMessageDialog(null,"The construction " + name + " Was changed, but the file is not writable, did not save.","Save Error", JOptionPane.INFORMATION_MESSAGE);
		}
	    }
	    if (roFlag == false) {
		list.flush();
		fos1.close();
	    }
	}
	catch(Exception ioe)
	{
	}
    }

    /**
     * Builds each construction whose shouldBuild flag is set, in list order.
     */
    public void buildConstructions() {
	Enumeration e=constructionList.elements();
	while(e.hasMoreElements())
	{
	    XMLConstruction uic = (XMLConstruction)e.nextElement();
	    if (uic.getShouldBuild()) {
		uic.buildConstruction();
	    }
	}
    }

}
