/*
 * Holds an automation construction as an ordered list of columns (levels) of components, plus
 * control connections and property connections that name their ends by (level, index). Editing
 * methods keep those coordinates in step when components or columns are removed or inserted, and
 * mark the object modified. writeScript turns the model into an XML document holding each
 * component's bean property values and both kinds of connection. readScript parses such a document
 * through the inner reader, which rebuilds the model through the same add methods. initialize then
 * calls buildConstruction to turn the model into runtime Locations, with the location made from
 * component (0,0) as the start.
 */
package com.hp.mx.core.automation;

import com.hp.mx.devtool.automation.developmentenvironment.AutomationComponent;
import com.hp.mx.utilities.DebugOutput;

import java.awt.Point;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Builds on Construction and uses its inherited fields info, constructionName, constructionType,
 * startLocation, parent and maEngine, so the design-time model and the runtime setup share one
 * object.
 */
public class XMLConstruction extends Construction implements Serializable
{
  static final long serialVersionUID = 4387518388915227206L;
  
  /**
   * Each element is a ConstructionLevel, and its position in this Vector is the level number,
   * which is the x of a component's Point; the index inside the level is the y.
   */
  private Vector levels;
  /**
   * AutomationConnection entries in insertion order; their from and to coordinates point into
   * levels and are renumbered by removeComponent, removeColumn and insertColumn.
   */
  private Vector connections;
  /**
   * PropertyConnection entries linking a property on one component to a property on another,
   * addressed by the same (level, index) coordinates as connections.
   */
  private Vector propertyConnections;
  /**
   * Only stored and returned here; unlike modified it is serialized with the object.
   */
  boolean shouldBuild;
  /**
   * Transient, so it reads back false after deserialization; every mutator sets it through
   * setIsModified and beenSaved clears it.
   */
  transient boolean modified;
  
  transient boolean isDefault;

  /**
   * Starts with no levels or connections; shouldBuild starts true and the object starts
   * unmodified.
   */
  public XMLConstruction()
  {
    super();
    levels = new Vector(2, 5);
    connections = new Vector(5, 5);
    propertyConnections = new Vector(5,5);
    shouldBuild = true;
    modified = false;
    constructionType = 2;

  }
  /**
   * Columns are the levels, so this is the number of ConstructionLevel entries.
   */
  public int getNumColumn()
  {
    return levels.size();
  }
  public boolean getIsDefault()
  {
    return isDefault;
  }
  public void setIsDefault(boolean value)
  {
    isDefault = value;
  }

    /**
     * Order matters: the listener vectors and errors buffer are created before buildConstruction
     * runs, and init is called last because buildConstruction is what sets startLocation.
     */
    public final void initialize(InterconnectEngine maEngine, ConstructionWrapper parent) 
    {
	this.parent = parent;
	componentCount = 1;
	if (DebugOutput.debugEnabled)
	    DebugOutput.log(ConstructionStorage.automationEngine, 1,
			    constructionName);
	
	this.errors = new StringBuffer();
	
	this.maEngine = maEngine;
	
	this.listener = new internalEventListener();
	startListeners	= new Vector(1);
	endListeners = new Vector(1);
	
	// Create our default priority.
	
	Object tPriority = getInfo ("priority");
	// A stored "priority" must be an Integer, or the cast throws ClassCastException; with no entry
	// the priority is 5.
	if (tPriority != null)
	    priority = ((Integer)tPriority).intValue();
	else
	    priority = 5;
	
	// With no levels buildConstruction returns at once, so init receives whatever startLocation
	// already held.
	buildConstruction();
	
	init(startLocation);
    }
    

  /**
   * info is a Hashtable, so a null name or value throws NullPointerException.
   */
  public void addInfo (String name, Object value)
  {
    setIsModified();
    info.put(name, value);
  }

  public Object getInfo (String name)
  {
    return info.get(name);
  }
  
  /**
   * Returns the live table, so changes made through it reach this construction without marking it
   * modified.
   */
  public Hashtable getAllInfo()
  {
    return info;
  }

  /**
   * Rows are the length of the longest level, counted by walking each enumeration; levels holding
   * 1, 3 and 2 components give 3.
   */
  public int getNumRow()
  {
    Enumeration level;
    int maxRow = 0;
    int r;

    for (int i = 0; i < getNumColumn(); i++)
    {
      level = getComponents(i);
      r = 0;
  
      while (level.hasMoreElements())
      {
        level.nextElement();
        r++;
      }
      if (r > maxRow)
        maxRow = r;
    }
    return maxRow;
  }



  /**
   * Turns the model into a fresh Construction: copies name, type and info, creates one Location
   * per component, then wires true/false paths and property connections between those locations.
   */
  public void buildConstruction()
  {
    //  If levels is empty, no need to continue.
    if (levels.isEmpty())
    {
      return;
    }
    
    Location l;

    // Create a Construction so we can make locations and properties in the
    // ConstructionStorage.

    Construction c = new Construction();
    c.setConstructionName(constructionName);
    c.setConstructionType(constructionType);
    // Replicate the Info.
    Enumeration keys = info.keys();
    String key;
    Object o;
    // Copying every info entry lets the new construction carry the same settings, such as
    // priority, as this model.
    while (keys.hasMoreElements())
    {
      key = (String)keys.nextElement();
      o = info.get(key);
      c.addInfo(key, o);
    }

    c.addToStorage();
    
    // Component (0,0) becomes the start location; if level 0 has no components, getComponent
    // throws ArrayIndexOutOfBoundsException.
    l = c.newLocation(getComponent(0,0).getComponent());
    
    c.setStartLocation(l);
    // Kept on this object too, because initialize passes startLocation to init after this method
    // returns.
    startLocation = l;

    // To set the properties and connections, we need to make all the new
    // locations.  We use a hashtable to make sure we set things up properly.

    Hashtable work = new Hashtable ();

    AutomationComponent ac;
    Point p;
    Enumeration comps;

    // First put the start in
    work.put (new Integer(0), l);
    
    // Skip level 0 since we did it above.
    for (int level = 1; level < levels.size(); level++)
    {
      // Keys are level * 1000 + index, e.g. component (2,3) is stored under 2003; keys stay
      // distinct only while an index is below 1000. Level 0 is entered only through key 0 above.
      comps = getComponents (level);
      while (comps.hasMoreElements())
      {
		  ac = (AutomationComponent)comps.nextElement();
		  p = getComponentLocation (ac); 
		  l = c.newLocation (ac.getComponent());
		  // The key is the level scaled by 1000 plus the index within the level
		  work.put (new Integer(p.x * 1000 + p.y), l);
      }
    }
         
    // Move through and set the simple connections.

    for (int level = 0; level < levels.size(); level++)
    {
      comps = getComponents (level);
      while (comps.hasMoreElements())
      {
        ac = (AutomationComponent)comps.nextElement();
        p = getComponentLocation (ac);
        // Looks up the location made for this component with the same key formula used when
        // filling work.
        l = (Location)work.get (new Integer(p.x * 1000 + p.y));
        
        Location l1;
        int tol, to;
        Enumeration connections = getConnections (p.x, p.y);
        while (connections.hasMoreElements())
        {
          AutomationConnection connection = (AutomationConnection) connections.nextElement();
          tol = connection.getToLevel();
		  to = connection.getToComponent();
		  // The target location is found by the key of the connection's to-end; if no location was
		  // made for that key, work.get yields null and that null is passed on.
		  l1 = (Location)work.get (new Integer(tol * 1000 + to));
		  // A connection's output flag decides whether it feeds the true path or the false path of
		  // the source location.
		  if (connection.onTrueOutput())
		    l.setTruePath (l1);
		  else
		    l.setFalsePath (l1);
        }
      }
    }
    
    // Set all the interactor properties.
    
    for (int level = 0; level < levels.size(); level++)
    {
      comps = getComponents (level);
      while (comps.hasMoreElements())
      {
        ac = (AutomationComponent)comps.nextElement();
        p = getComponentLocation (ac);
        l = (Location)work.get (new Integer(p.x * 1000 + p.y));
        int tol, to;
        // Every property connection is scanned and only those whose to-end is this component are
        // used, so each one is attached to the location of its target.
        for (int i = propertyConnections.size() -1; i >= 0 ; i--)
        {
          PropertyConnection pc = (PropertyConnection)propertyConnections.elementAt(i);
          if ((pc.getToLevel() == p.x) && (pc.getToComponent() == p.y))
          {
            // Get properties
            tol = pc.getFromLevel();
            to = pc.getFromComponent();
            AutomationComponent acFrom = getComponent (tol, to);
            // Get or make the properties in the PropertyStore
            PropertyFlyweight pf1 = PropertyStore.properties.addProperty (constructionName, ac.getComponent().getClass().getName(), pc.getToPropertyName());
            PropertyFlyweight pf2 = PropertyStore.properties.addProperty (constructionName, acFrom.getComponent().getClass().getName(), pc.getFromPropertyName());
            if ((pf1 != null) && (pf2 != null))
            {
             // The four branches cover the combinations of indexed flags, passing the from index,
             // the to index, both or neither along with the source component.
             if(pc.isFromIndexed() && pc.isToIndexed())
                l.addfromtoIndexedPropertyConnection(pf1.getId(), pf2.getId(),acFrom.getComponent(),pc.getFromIndex(),pc.getToIndex());
              else if(pc.isFromIndexed())
                l.addfromIndexedPropertyConnection(pf1.getId(), pf2.getId(),acFrom.getComponent(),pc.getFromIndex());
              else if(pc.isToIndexed())
                l.addtoIndexedPropertyConnection(pf1.getId(), pf2.getId(),acFrom.getComponent(),pc.getToIndex());
              else
                l.addPropertyConnection(pf1.getId(), pf2.getId(),acFrom.getComponent());
            }
            else
            {
              // A missing flyweight only prints a message; the rest of the construction is still
              // built.
              System.out.println ("Error building construction " + constructionName + " property: " + pc.getFromPropertyName());
            }
          }
        }
      }
    }
  }


  /**
   * All parsing happens in the reader's constructor, which adds to whatever this object already
   * holds; nothing is cleared first.
   */
  public void readScript (InputStream is)
  {
    new scriptFileReader(is);
  }


  /**
   * Fills three buffers in one pass over the components, so components, connections and property
   * connections each end up in their own section; the connection and property sections are
   * appended after the components section is closed.
   */
  public String writeScript()
  {
    StringBuffer sb    = new StringBuffer(2000);
    StringBuffer c     = new StringBuffer(2000);
    StringBuffer props = new StringBuffer(2000);

    sb.append ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
    sb.append ("<!DOCTYPE CONSTRUCTION []>\n");
    sb.append ("<CONSTRUCTION>\n");
    sb.append ("   <Name>");
    sb.append (constructionName);
    sb.append ("</Name>\n");
    sb.append ("   <Components>\n");
    c.append  ("   <Connections>\n");
    props.append ("   <PropertyConnections>\n");
    for (int level = 0; level < levels.size(); level++)
    {
      Enumeration comps = getComponents (level);
      while (comps.hasMoreElements())
      {
        AutomationComponent ac = (AutomationComponent)comps.nextElement();

        sb.append ("    <Component>\n");
        sb.append ("     <Class>");
        sb.append (ac.getClassName());
        sb.append ("</Class>\n");
        Point pt = getComponentLocation (ac); 
        sb.append ("     <Location>");
        sb.append (pt.x);
        sb.append (",");
        sb.append (pt.y);
        sb.append ("</Location>\n");
        
        ManagementAutomatable ma = ac.getComponent();
        PropertyDescriptor properties[];
        BeanInfo bi;
        try
        {
          bi = Introspector.getBeanInfo (ma.getClass());
          properties = bi.getPropertyDescriptors();
        }
        catch (IntrospectionException ex)
        {
          System.out.println ("PropertyPanel: Couldn't introspect" + ex);
          // A component whose class can't be introspected makes the whole method return null
          // instead of a document.
          return null;
        }
        // Write each property value
        for (int j = 0; j < properties.length; j++)
        {
          // Skip any hidden or expert properties
          if (properties[j].isHidden() || properties[j].isExpert())
          {
            continue;
          }

          // Skip "class", "construction" and "componentId"
          String name = properties[j].getDisplayName();
          // These three names are not written, so the reader never tries to restore them.
          if (name.equals("class") || name.equals("construction") 
           || name.equals("componentId")) 
          {
            continue;
          }

          Method getter = properties[j].getReadMethod();
          Object args[] = {};

          // Get the value by calling the getter.
          try
          {
            // getReadMethod is null for a write-only property, so invoke throws and the empty
            // catch just leaves that property out; null values are left out too.
            Object value = getter.invoke(ma, args);
                  
            if (value != null)
            {
              // The value goes out as toString text and the reader converts it back with a
              // PropertyEditor's setAsText, so a property survives a save and load only when that
              // text is accepted by its editor.
              String v = value.toString();
              sb.append ("     <Property>\n");
              sb.append ("      <Name>");
              sb.append (name);
              sb.append ("</Name>\n");
              sb.append ("      <Value>");
              sb.append (v);
              sb.append ("</Value>\n");
              sb.append ("     </Property>\n");
            }
          }
          catch (Exception e) {}
        }
        sb.append ("    </Component>\n");
        
        // Handle the connections
        int tol, to;
        Enumeration connections = getConnections (pt.x, pt.y);
        while (connections.hasMoreElements())
        {
            AutomationConnection connection = (AutomationConnection) connections.nextElement();
            tol = connection.getToLevel();
            to = connection.getToComponent();
            c.append ("    <Connection>");
            // The true/false flag is written as bare text right after the Connection tag, e.g.
            // "<Connection>true"; the reader takes the first text node and trims it.
            c.append (connection.onTrueOutput() + "\n");
            c.append ("     <FromLocation>");
            c.append (pt.x);
            c.append (",");
            c.append (pt.y);
            c.append ("</FromLocation>\n");
            c.append ("     <ToLocation>");
            c.append (tol);
            c.append (",");
            c.append (to);
            c.append ("</ToLocation>\n");
            c.append ("    </Connection>\n");
        }
      }
    }
    
    // Handle the property connections.
    // Each end is written as name-isIndexed-index. EG "Active-false-2"
    for (int i = propertyConnections.size() -1; i >= 0 ; i--)
    {
        // Connections are written last-to-first and the reader appends them in document order, so
        // the list order is reversed by each save and load.
        PropertyConnection pc = (PropertyConnection)propertyConnections.elementAt(i);

        props.append ("    <PropertyConnection>\n");

        // The From text ends in a newline before the Location child; the reader trims it when
        // splitting name, flag and index.
        props.append ("    <From>");
        props.append (pc.getFromPropertyName());
        props.append ("-");
        props.append (pc.isFromIndexed());
        props.append ("-");
        props.append (pc.getFromIndex());
        props.append ("\n");
        props.append ("    <Location>");
        props.append (pc.getFromLevel());
        props.append (",");
        props.append (pc.getFromComponent());
        props.append ("</Location>\n");
        props.append ("    </From>\n");

        props.append ("    <To>");
        props.append (pc.getToPropertyName());
        props.append ("-");
        props.append (pc.isToIndexed());
        props.append ("-");
        props.append (pc.getToIndex());
        props.append ("\n");
        props.append ("     <Location>");
        props.append (pc.getToLevel());
        props.append (",");
        props.append (pc.getToComponent());
        props.append ("</Location>\n");
        props.append ("    </To>\n");

        props.append ("    </PropertyConnection>\n");
    }

    // Finish off.
    c.append ("   </Connections>\n");
    props.append ("  </PropertyConnections>\n");
    sb.append (" </Components>\n");
    // Connections and property connections follow the closed Components section, the order the
    // reader needs, since property connections look up components when they are added.
    sb.append (c);
    sb.append (props);
    sb.append ("</CONSTRUCTION>");

    return sb.toString();
  }


  /**
   * Renaming marks the construction modified, as do the other mutators below.
   */
  public void setConstructionName (String s)
  {
    setIsModified();
    constructionName = s;
  }
  public String getConstructionName()
  {
    return constructionName;
  }
  public String toString()
  {
    return constructionName;
  }

  public void setShouldBuild (boolean b)
  {
    shouldBuild = b;
  }
  public boolean getShouldBuild()
  {
    return shouldBuild;
  }
  public boolean getIsModified()
  {
    return modified;
  }
  public void setIsModified()
  {
    modified = true;
  }
  /**
   * Clears the modified flag; getIsModified reports false until the next mutator runs.
   */
  public void beenSaved()
  {
    modified = false;
  }
  public void setConstructionType (int type)
  {
    setIsModified();
    constructionType = type;
  }
  public int getConstructionType()
  {
    return constructionType;
  }
  /**
   * Returns a snapshot, ordered level by level and by index within a level, so later edits to the
   * levels do not change it.
   */
  public Enumeration getAllComponents()
  {
    Vector v = new Vector();
    
    Enumeration l = levels.elements();
    while (l.hasMoreElements())
    {
      ConstructionLevel level = (ConstructionLevel)l.nextElement();
      Enumeration c = level.allComponents();
      while (c.hasMoreElements())
      {
        v.addElement (c.nextElement());
      }
    }
    return v.elements();
  }
  /**
   * Throws ArrayIndexOutOfBoundsException when either the level or the index is out of range.
   */
  public AutomationComponent getComponent (int level, int componentIndex)
    throws ArrayIndexOutOfBoundsException
  {
    ConstructionLevel l = (ConstructionLevel)levels.elementAt(level);
    return l.getComponent(componentIndex);
  }
  /**
   * Searches levels in order and returns the first match by equals as (level, index); (-1,-1)
   * means the component is in no level.
   */
  public Point getComponentLocation (AutomationComponent component)
  {
    int index;
    Point pt = new Point(-1, -1);
    for (int i = 0; i < levels.size(); i++)
    {
      ConstructionLevel l = (ConstructionLevel)levels.elementAt(i);
      index = l.getLocation (component);
      if (index >= 0)
      {
        pt.setLocation (i, index);
        return pt;
      }
    }
    return pt;
  }
  /**
   * Returns null for a level at or past the end; the loops in this class only ask for levels below
   * levels.size().
   */
  public Enumeration getComponents (int level)
  {
    if (level < levels.size())
    {
      ConstructionLevel l = (ConstructionLevel)levels.elementAt(level);
      return l.allComponents();
    }
    return null;
  }
  /**
   * After removing the component, connections in the same level are renumbered so later indices
   * move down one. E.g. removing index 1 from level 2 drops connections at (2,1) and turns an end
   * at (2,3) into (2,2).
   */
  public void removeComponent (int level, int componentIndex)
  {
    setIsModified();
    ConstructionLevel l = (ConstructionLevel)levels.elementAt(level);
    l.removeComponent (componentIndex);
    
    int from, to;
    AutomationConnection c;
    // Walking backwards lets removeElementAt drop an entry without skipping the one that moves
    // into its slot.
    for (int i = connections.size() -1; i >= 0 ; i--)
    {
      c = (AutomationConnection)connections.elementAt(i);
      if (c.getFromLevel() == level)
      {
        from = c.getFromComponent();
        if (from == componentIndex)
          connections.removeElementAt (i);
        if (from > componentIndex)
          c.changeFromComponent (from - 1);
      }
      if (c.getToLevel() == level)
      {
        to = c.getToComponent();
        if (to == componentIndex)
          connections.removeElementAt (i);
        if (to > componentIndex)
          c.changeToComponent (to - 1);
      }
    }
    
    
    PropertyConnection pc;
    for (int i = propertyConnections.size() -1; i >= 0 ; i--)
    {
      pc = (PropertyConnection)propertyConnections.elementAt(i);
      if (pc.getFromLevel() == level)
      {
        from = pc.getFromComponent();
        if (from == componentIndex)
          propertyConnections.removeElementAt (i);
        if (from > componentIndex)
          pc.changeFromComponent (from - 1);
      }
      if (pc.getToLevel() == level)
      {
        to = pc.getToComponent();
        if (to == componentIndex)
          propertyConnections.removeElementAt (i);
        if (to > componentIndex)
          pc.changeToComponent (to - 1);
      }
    }
  }
  /**
   * Despite its name the argument is a level number, and that level is dropped. E.g. levels
   * [A,B,C,D] with afterRow 1 become [A,C,D,D] by the loop and [A,C,D] once the last is removed,
   * and connection levels above 1 drop by one.
   */
  public void removeColumn (int afterRow)
  {
    setIsModified();
    
    // Remove elements, moving each of the later levels down one place
    
    for (int i = afterRow; i < levels.size() - 1; i++)
    {
      ConstructionLevel level = (ConstructionLevel)levels.elementAt(i+1);
      levels.setElementAt (level, i);
    }
    // Remove the last element.  There should be no components.
    
    levels.removeElementAt (levels.size() - 1);
    
    AutomationConnection c;
    for (int i = connections.size() -1; i >= 0 ; i--)
    {
      c = (AutomationConnection)connections.elementAt(i);
      // Level numbers are changed through the fields directly, while component indices elsewhere
      // use changeFromComponent and changeToComponent.
      if (c.getFromLevel() > afterRow)
        c.fromLevel--;
      if (c.getToLevel() > afterRow)
        c.toLevel--;
    }
    PropertyConnection pc;
    for (int i = propertyConnections.size() -1; i >= 0 ; i--)
    {
      pc = (PropertyConnection)propertyConnections.elementAt(i);
      if (pc.getFromLevel() > afterRow)
        pc.fromLevel--;
      if (pc.getToLevel() > afterRow)
        pc.toLevel--;
    }
  }
  /**
   * Opens an empty level at afterRow + 1. E.g. [A,B,C] with afterRow 0: C is appended to give
   * [A,B,C,C], B is copied up to give [A,B,B,C], and the new level N replaces slot 1, giving
   * [A,N,B,C].
   */
  public void insertColumn (int afterRow)
  {
    // Do nothing if the after case is way out there.
    
    if (afterRow > levels.size())
      return;
    
    setIsModified();
    
    ConstructionLevel level;
    levels.ensureCapacity (levels.size() + 4);
    
    for (int i = levels.size() - 1; i > afterRow; i--)
    {
      level = (ConstructionLevel)levels.elementAt(i);
      // Only the last level needs insertElementAt to grow the Vector; every other step overwrites
      // the slot freed by the step before it.
      if (i == levels.size() - 1)
        levels.insertElementAt (level, i+1);
      else
        levels.setElementAt (level, i+1);
    }
    // Place a new one in its place
    
    ConstructionLevel l = new ConstructionLevel();
    levels.setElementAt (l, afterRow + 1);
    
    // Adjust the connections.  If any after the insert column belong to the
    // component after the new column, we must increase the later column number.
    
    AutomationConnection c;
    // Every connection end past afterRow moves up one level, so with afterRow 0 an end at level 1
    // now points at level 2, where its component was moved.
    for (int i = connections.size() -1; i >= 0 ; i--)
    {
      c = (AutomationConnection)connections.elementAt(i);
      if (c.getFromLevel() > afterRow)
        c.fromLevel++;
      if (c.getToLevel() > afterRow)
        c.toLevel++;
    }
    
    // Do the same thing for the property connections
    PropertyConnection pc;
    for (int i = propertyConnections.size() -1; i >= 0 ; i--)
    {
      pc = (PropertyConnection)propertyConnections.elementAt(i);
      if (pc.getFromLevel() > afterRow)
        pc.fromLevel++;
      if (pc.getToLevel() > afterRow)
        pc.toLevel++;
    }
  }
  /**
   * Because the search runs backwards, matching connections come out newest first.
   */
  public Enumeration getConnections (int fromLevel, int fromComponent)
  {
    Vector v = new Vector(2);
    AutomationConnection c;
    
    // Search in reverse order.
    for (int i = connections.size() -1; i >= 0 ; i--)
    {
      c = (AutomationConnection)connections.elementAt(i);
      if ((c.getFromLevel() == fromLevel) 
       && (c.getFromComponent() == fromComponent))
      {
        v.addElement (c);
      }
    }
    return v.elements();
  }
  /**
   * Same backward search as getConnections, matching property connections by their from-end.
   */
  public Enumeration getPropertyConnections (int fromLevel, int fromComponent)
  {
    Vector v = new Vector(2);
    PropertyConnection c;
    
    // Search in reverse order.
    for (int i = propertyConnections.size() -1; i >= 0 ; i--)
    {
      c = (PropertyConnection)propertyConnections.elementAt(i);
      if ((c.getFromLevel() == fromLevel) 
       && (c.getFromComponent() == fromComponent))
      {
        v.addElement (c);
      }
    }
    return v.elements();
  }

  /**
   * Matches property connections by their to-end instead, again newest first.
   */
  public Enumeration getPropertyConnectionsTo (int toLevel, int toComponent)
  {
    Vector v = new Vector(2);
    PropertyConnection c;
    
    // Search in reverse order.
    for (int i = propertyConnections.size() -1; i >= 0 ; i--)
    {
      c = (PropertyConnection)propertyConnections.elementAt(i);
      if ((c.getToLevel() == toLevel) 
       && (c.getToComponent() == toComponent))
      {
        v.addElement (c);
      }
    }
    return v.elements();
  }

  /**
   * A missing level is created with insertElementAt, which only accepts an index up to
   * levels.size(), so level may be at most one past the last column. Components that are not being
   * placed are ignored and 0 is returned.
   */
  public int addComponent (int level, AutomationComponent component)
  {
    if (component.placingComponent())
    {
      setIsModified();
      if (level >= levels.size())
      {
        ConstructionLevel l = new ConstructionLevel();
        levels.insertElementAt (l, level);
      }
      ConstructionLevel l = (ConstructionLevel)levels.elementAt (level);
      // The returned index is that of the first equal component in the level, which is the new one
      // unless an equal component was already there.
      return l.addComponent (component);
    }
    else
    {
      return 0;
    }
  }
  /**
   * Inserts at index y, pushing later components of that level down one; connections are not
   * renumbered here, and y must be no more than the level's size.
   */
  public int addComponent (int x, int y, AutomationComponent component)
  {
    if (component.placingComponent())
    {
      setIsModified();
      if (x >= levels.size())
      {
        ConstructionLevel l = new ConstructionLevel();
        levels.insertElementAt (l, x);
      }
      // Place in the right position.  If there is something already there,
      // the new component is inserted and the rest of the order is retained.
      ConstructionLevel l = (ConstructionLevel)levels.elementAt (x);
      return l.placeComponent (component, y);
    }
    else
    {
      return 0;
    }
  }
  /**
   * Coordinates are stored as given, without checking that components exist there.
   */
  public void addConnection (int fromLevel, int fromComponent, int toLevel, int toComponent, boolean trueConnection)
  {
    setIsModified();
    AutomationConnection c = new AutomationConnection (fromLevel, fromComponent, toLevel, toComponent, trueConnection);
    connections.addElement(c);
  }
  public void removeConnection (AutomationConnection c)
  {
    setIsModified();
    connections.removeElement(c);
  }

  /**
   * The connection is kept only if the source component accepts it on fromProperty and the target
   * accepts it on toProperty; otherwise null is returned and nothing is added. getComponent throws
   * if either coordinate is out of range.
   */
  public PropertyConnection addPropertyConnection (int fromLevel, int fromComponent, int toLevel, int toComponent, String fromProperty, String toProperty)
  {
    setIsModified();
    PropertyConnection c = new PropertyConnection (fromLevel, fromComponent, toLevel, toComponent, fromProperty, toProperty);
    
    // Must connect the automation properties
    
    AutomationComponent ac = getComponent(fromLevel, fromComponent);
    if (! ac.connectFromProperty (fromProperty, c))
      return null;
      
    ac = getComponent(toLevel, toComponent);
    if (! ac.connectToProperty (toProperty, c))
      return null;
    
    propertyConnections.addElement(c);
    return c;
  }
  public void removePropertyConnection (PropertyConnection c)
  {
    setIsModified();
    propertyConnections.removeElement(c);
  }



  /**
   * One column of the construction: an ordered list whose positions are the component indices used
   * by connections.
   */
  private class ConstructionLevel implements Serializable
  {
    private Vector components;
    
    public ConstructionLevel()
    {
      components = new Vector(1);
    }
    public int addComponent (AutomationComponent component)
    {
      components.addElement (component);
      return getLocation (component);
    }
    public int placeComponent (AutomationComponent component, int y)
    {
      // Insertion shifts components at y and after up one place; y beyond the size throws
      // ArrayIndexOutOfBoundsException.
      components.insertElementAt (component, y);
      return y;
    }


    /**
     * Compares with equals and returns the first match, or -1 if absent.
     */
    public int getLocation (AutomationComponent component)
    {
      AutomationComponent candidate;
      
      for (int i = 0; i < components.size(); i++)
      {
        candidate = (AutomationComponent)components.elementAt (i);
        if (candidate.equals (component))
          return i;
      }
      return -1;
    }

    public AutomationComponent getComponent (int number)
      throws ArrayIndexOutOfBoundsException
    {
      return (AutomationComponent)components.elementAt (number);
    }
    public Enumeration allComponents()
    {
      return components.elements();
    }
    /**
     * An out-of-range index is ignored, so removal of a missing component does nothing.
     */
    public void removeComponent (int componentNumber)
    {
      try
      {
        components.removeElementAt (componentNumber);
      }
      catch (ArrayIndexOutOfBoundsException aioobe)
      {
      }
    }
  }

  /**
   * Its constructor parses the stream and fills the enclosing XMLConstruction, reading the format
   * written by writeScript.
   */
  public class scriptFileReader
  {
    public scriptFileReader(InputStream is)
    {
      Document doc = null;

      try {
          // parse the xml file into a dom using JAXP
          DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
          // Validation is off; writeScript writes a DOCTYPE with an empty internal subset.
          docBuilderFactory.setValidating(false);
          // Don't resolve external entities or DTDs
          try {
              // If the parser rejects any of these features, the exception is swallowed and
              // parsing goes ahead with the parser's defaults.
              docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
              docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
              docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          } catch (ParserConfigurationException pce) {}

          DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();

          // Any parse or I/O failure prints a message and returns before the model is touched.
          doc = docBuilder.parse(is);
        } catch (SAXException e) {
                System.out.println("XML Construction Parse SAX Exception " + e);
                System.out.println(" at ");
                return;
        } catch (Exception e) {
                System.out.println("XML Construction Parse Exception " + e);
                return;
        }

	 // Only top-level elements named CONSTRUCTION, in any case, are processed; anything else is
	 // ignored.
	 NodeList children = doc.getChildNodes();
        int cnt = children.getLength();
        for (int cPos = 0 ; cPos < cnt; cPos++) {
        	Node child = (Node)children.item(cPos);
			switch (child.getNodeType()) {
			case Node.ELEMENT_NODE :
				Element eNode = (Element)child;
	    			String n = eNode.getTagName();
	    			if(n.toString().equalsIgnoreCase("CONSTRUCTION")) {
	    				processConstruction(eNode);
	    			}
			}
        }
	return;
    }
    /**
     * Returns the element's first direct text child, e.g. "Demo" for <Name>Demo</Name>, or null
     * when there is none, as for <Name/>; text inside child elements is not read.
     */
    String getElementProperty(Node parent)
    {
	NodeList children = parent.getChildNodes();
       int cnt = children.getLength();
       for (int cPos = 0 ; cPos < cnt; cPos++) {
       	Node child = (Node)children.item(cPos);
	      // for there to be a text node
	      if(child.getNodeType() == Node.TEXT_NODE) {
		       Text tn = (Text)child;
		       // return the data
		       return tn.getData();
		 }
       }
       return null;
    }
    /**
     * Dispatches on child tag names, ignoring case. Components must come before
     * PropertyConnections, since adding a property connection looks up the components at its ends.
     */
    void processConstruction(Element constuctionNode)
    {
	String nTag;
	NodeList children = constuctionNode.getChildNodes();
	int cnt = children.getLength();
	for (int cPos = 0 ; cPos < cnt; cPos++) {
		Node child = (Node)children.item(cPos);
		switch (child.getNodeType()) {
		case Node.ELEMENT_NODE :
			nTag = child.getNodeName();
			Element eNode = (Element)child;
			eNode.getNodeValue();
			if(nTag.equalsIgnoreCase("Name")) {
				setConstructionName(getElementProperty(child));
			}
			else if(nTag.equalsIgnoreCase("Components")) {
				processComponents(child);
			}
			else if(nTag.equalsIgnoreCase("Connections")) {
				processConnections(child);
			}
			else if(nTag.equalsIgnoreCase("PropertyConnections")) {
				processPropertyConnections(child);
			}
			else
				System.out.println("ELEMENT " + nTag);
			break;
		}

	}
	return;
    }
    void processComponents(Node parent)
    {
	String nTag;
	NodeList children = parent.getChildNodes();
	int cnt = children.getLength();
	for (int cPos = 0 ; cPos < cnt; cPos++) {
		Node child = (Node)children.item(cPos);
		switch (child.getNodeType()) {
		case Node.ELEMENT_NODE :
			nTag = child.getNodeName();
			if(nTag.equalsIgnoreCase("Component")) {
				processComponent(child);
			}
			
			else
				System.out.println("ELEMENT " + nTag);
			break;
		}
	}
	return;
    }
    /**
     * Class must come before any Property, because properties stays null until the class has been
     * introspected and a Property would then throw NullPointerException.
     */
    void processComponent(Node parent)
    {
	String nTag;
	AutomationComponent comp = null;
	Point p = null;
	BeanInfo bi;
	PropertyDescriptor properties[] = null;
	NodeList children = parent.getChildNodes();
	int cnt = children.getLength();
	for (int cPos = 0 ; cPos < cnt; cPos++) {
		Node child = (Node)children.item(cPos);
		switch (child.getNodeType()) {
		case Node.ELEMENT_NODE :
			nTag = child.getNodeName();
			if(nTag.equalsIgnoreCase("Class")) {
		    		String className = getElementProperty(child);
				try {
					// Any Throwable while building the component or introspecting it is reported
					// and the whole component is skipped.
					comp = new AutomationComponent (className);
					try {
						bi = Introspector.getBeanInfo(comp.getComponent().getClass());
						properties = bi.getPropertyDescriptors();
					} catch (IntrospectionException ex) {
						System.out.println("Couldn't look at properties");
						return;
					}
				} catch(Throwable cnfe) {
                    System.out.println("Bad component, " + className + cnfe);
                    return;
                }
			}			
			else if(nTag.equalsIgnoreCase("Location")) {
		    		p = getLocation(child);
			}
			else if(nTag.equalsIgnoreCase("Property")) {
		    		String []prop = getProperty(child);
		    		// Properties are matched by display name, the same name writeScript writes.
		    		for (int i = 0; i < properties.length; i++) {
					String name = properties[i].getDisplayName();
					if (name.equals(prop[0])) {
						PropertyEditor editor = null;
						Class pec = properties[i].getPropertyEditorClass();
						Class type = properties[i].getPropertyType();
						
						// Find a property editor.  First check if one is
						// set on the property descriptor, if so take it.
						
						if (pec != null) {
							try 
								{ editor = (PropertyEditor)pec.newInstance(); }
							catch (Exception ex) {}
						}
						if (editor == null)
							editor = PropertyEditorManager.findEditor(type);
						if (editor != null) {
							// A failed setAsText is reported, but the setter is still called with
							// whatever value the editor then holds.
							try { editor.setAsText (prop[1]);}
							catch(Exception ex) {
								System.out.println("Problem loading property "+name
								+" Verify propery connects !! ");
							}
							Method setter = properties[i].getWriteMethod();
							try {
								Object args[] = {editor.getValue()};
								args[0] = editor.getValue();
								// Properties without a write method are read but not set.
								if (setter != null)
									setter.invoke(comp.getComponent(), args);
							} catch (Exception ex) {
								System.out.println("Unable to set property "+name
								+" Verify propery connects !! ");
							}
                        } else {
							DebugOutput.log(ConstructionStorage.automationEngine, 1,
											"Warning: no editor for method/property " +
											name);
                        }
                        // Only the first descriptor with a matching name is used.
                        break;
                    }	
		    	}
			}
			
			else
				System.out.println("ELEMENT " + child);
			break;
                }
        }
	// The component is added only when both a class and a location were read; it is inserted at
	// the saved index, shifting any component already there.
	if(comp != null && p != null)
		addComponent(p.x, p.y, comp);
	else
		System.out.println("Bad component: "+ "comp:"+comp+" pt:"+p);
	return;
    }

    /**
     * Parses "x,y" from the first text child, e.g. "2,3" gives Point(2,3). Text without a comma
     * gives null, and spaces or non-digits make Integer.parseInt throw NumberFormatException.
     */
    Point getLocation(Node parent)
    {
	NodeList children = parent.getChildNodes();
    int cnt = children.getLength();
    for (int cPos = 0 ; cPos < cnt; cPos++) {
	  Node child = (Node)children.item(cPos);
	  // for there to be a text node
	  if(child.getNodeType() == Node.TEXT_NODE) {
		  Text tn = (Text)child;
          String l = tn.getData();
          int i = l.indexOf(",");
          if (i == -1)
          {
              return null;
          }
          String xs = l.substring(0, i);
          String ys = l.substring(i+1);
          int x = Integer.parseInt(xs);
          int y = Integer.parseInt(ys);
          Point p = new Point(x, y);
		  return p;
	  }
	}
	return null;
    }
    /**
     * Returns {name, value}; an entry stays null if its Name or Value child is missing.
     */
    String[] getProperty(Node parent)
    {
	String[] ret = new String[2];
	NodeList children = parent.getChildNodes();
	int cnt = children.getLength();
	for (int cPos = 0 ; cPos < cnt; cPos++) {
		Node child = (Node)children.item(cPos);
		if(child.getNodeType() == Node.ELEMENT_NODE) {
		    String nTag = child.getNodeName();
		    if(nTag.equalsIgnoreCase("Name")) {
		    	ret[0] = getElementProperty(child);
		    }
		    else if(nTag.equalsIgnoreCase("Value")) {
		    	ret[1] = getElementProperty(child);
		    }
		}
	}	
	return ret;
    }
    /**
     * Boolean.valueOf gives true only for "true" in any case, so any other flag text makes a
     * false-path connection. Both FromLocation and ToLocation must be present, or pts holds null
     * and the call throws.
     */
    void processConnections(Node parent)
    {
	String nTag;
	NodeList children = parent.getChildNodes();
	int cnt = children.getLength();
	for (int cPos = 0 ; cPos < cnt; cPos++) {
	        String onTrue = null;
	        Point []pts = null;
		Node child = (Node)children.item(cPos);
		if(child.getNodeType() == Node.ELEMENT_NODE) {
			nTag = child.getNodeName();
			if(nTag.equalsIgnoreCase("Connection")) {
				onTrue = (getElementProperty(child)).trim();
				pts = processConnection(child);
				boolean trueConnection = Boolean.valueOf(onTrue).booleanValue();
				addConnection(pts[0].x, pts[0].y, pts[1].x, pts[1].y, trueConnection);
			}
		}
	}
	return;
    }

    /**
     * These tag names are matched case-sensitively, unlike the Name and Components tags.
     */
    Point[] processConnection(Node parent)
    {
	Point []locs = new Point[2];
	String nTag2;
	NodeList children = parent.getChildNodes();
	int cnt2 = children.getLength();
	for (int cPos = 0 ; cPos < cnt2; cPos++) {
		Node child = (Node)children.item(cPos);
		if(child.getNodeType() == Node.ELEMENT_NODE) {
			nTag2 = child.getNodeName();
			if(nTag2.equals("FromLocation")) {
			    	locs[0] = getLocation(child);
				continue;
				}
			else if(nTag2.equals("ToLocation")){
			    	locs[1] = getLocation(child);	
			}
	    	}
	}
	return locs;
    }
    
    void processPropertyConnections(Node parent)
    {
	String nTag;
	NodeList children = parent.getChildNodes();
	int cnt = children.getLength();
	for (int cPos = 0 ; cPos < cnt; cPos++) {
		Node child = (Node)children.item(cPos);
		if(child.getNodeType() == Node.ELEMENT_NODE) {
			nTag = child.getNodeName();
			if(nTag.equals("PropertyConnection")) {
				processPropertyConnection(child);
			}
	  	}
	}
	return;
    }

    /**
     * Reads the "name-flag-index" text and location of each end, adds the connection, and only
     * then sets the index flags on the object it gets back.
     */
    void processPropertyConnection(Node parent)
    {
	String nTag;
	Point []pts = new Point[2];
	String []connections = new String[2];
	NodeList children = parent.getChildNodes();
	int cnt = children.getLength();
	for (int cPos = 0 ; cPos < cnt; cPos++) {
		Node child = (Node)children.item(cPos);
		if(child.getNodeType() == Node.ELEMENT_NODE) {
			nTag = child.getNodeName();
			if(nTag.equals("From")) {
				connections[0] = getElementProperty(child);
				// get the location
			    	pts[0] = processPropertyConnection2(child);
			}
			else
			if(nTag.equals("To")) {
				connections[1] = getElementProperty(child);
				// get the location
	    			pts[1] = processPropertyConnection2(child);
	 		}
		}
	}
	String fromProperty = propName(connections[0]);
	String toProperty = propName(connections[1]);
	// addPropertyConnection is called before the index flags are known, so the ends are first
	// connected as non-indexed and updated just after.
	PropertyConnection c = addPropertyConnection (pts[0].x, pts[0].y, pts[1].x, pts[1].y, fromProperty, toProperty);
	// The connection is refused if either property can't be connected
	if (c == null)
		return;
	c.setIsFromIndexed(isIndexed(connections[0]));	
	c.setFromIndex(getIndexValue(connections[0]));
	c.setIsToIndexed(isIndexed(connections[1]));	
	c.setToIndex(getIndexValue(connections[1]));
	return;
    }
    /**
     * Takes the text before the first dash, e.g. "Active" from "Active-false-2"; a property name
     * must not contain a dash, and text with no dash makes substring throw.
     */
    final String propName(String work)
    {
          int index = work.indexOf("-");
          String s = (work.substring(0, index)).trim();
          return s;
    }
    /**
     * Reads between the first and second dash, e.g. "false" from "Active-false-2".
     */
    final boolean isIndexed(String work)
    {
          int lindex = work.indexOf("-")+1;
          int index = work.indexOf("-",lindex);
          String s = (work.substring(lindex, index)).trim();
          return Boolean.valueOf(s).booleanValue();          
    }
    /**
     * Reads after the last dash, e.g. 2 from "Active-false-2"; non-numeric text throws
     * NumberFormatException.
     */
    final int getIndexValue(String work)
    {
          int lindex = work.lastIndexOf("-")+1;
          String s = (work.substring(lindex)).trim();
          return Integer.parseInt(s);

    }
    /**
     * Returns the first Location child of a From or To element, or null if there is none.
     */
    Point  processPropertyConnection2(Node parent)
    {
        String nTag;
        
        NodeList children = parent.getChildNodes();
        int cnt = children.getLength();
        for (int cPos = 0 ; cPos < cnt; cPos++)
        {
            Node child = (Node)children.item(cPos);
            
            if(child.getNodeType() == Node.ELEMENT_NODE)
            {
                nTag = child.getNodeName();
                if(nTag.equals("Location"))
                {
                    Point p = getLocation(child);
                    return p;
                }
            }
        }
        return null;
    }

  }

}
