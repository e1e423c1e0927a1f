package com.hp.mx.core.tools.datacollection.collectors.dmi.platformux;

/** 
 * Group Constructor
 * Class for creation of a componentDTD Group
 */

public class Group
{
	Component component;
	int id;
	String name;
	String className;
	String pragma;
	String description;
	Attribute[] attributes;
	
	/**
	 * Zero marks an id that was never assigned; the no-argument constructor starts from this
	 * value.
	 */
	public static final int ID_UNSET = 0;
	public static final String FS = ":";

	// Class Constructor.
	
	public Group()
	{
		id = 0;
		name = null;
		className = null;
		pragma = null;
		description = null;
		
		attributes = null;
	}

	// Set Instance of Group

	public Group(int id, String name, String class_name, String pragma,
			String description)
	{
		this.id = id;
		this.name = name;
		this.className = class_name;
		this.pragma = pragma;
		this.description = description;

		attributes = null;
	}

	// Accessor Functions

	
    //Set the attributes for the given Group reference.
	public void setAttributes(Attribute[] value)
	{
		// The array is stored as given, not copied, so later changes by the caller show through
		// this group.
		attributes = value;
	}

	public void setId(int value)
	{
		id = value;
	}

	public void setName(String value)
	{
		name = value;
	}

	public void setClassName(String value)
	{
		className = value;
	}

	public void setPragma(String value)
	{
		pragma = value;
	}

	public void setDescription(String value)
	{
		description = value;
	}

	
    //Get the Attribute array for the given Group reference.
	public Attribute[] getAttributes()
	{
		return attributes;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public String getClassName()
	{
		return className;
	}

	public String getPragma()
	{
		return pragma;
	}

	public String getDescription()
	{
		return description;
	}

	/**
	 * Adding a single Attribute is not supported; this does nothing.
	 */
	public void addAttribute(Attribute component)
	{
	}

 
    //String process for Group Values.
	public String toString()
	{
		// Null fields print as "null", and a field holding ":" makes the joined text ambiguous to
		// split, e.g. name "A", id 3, rest null gives "A:3:null:null:null".
		return new StringBuffer().append(name).append(FS).append(id).append(FS)
				.append(className).append(FS).append(pragma).append(FS).append(
						description).toString();

	}
}
