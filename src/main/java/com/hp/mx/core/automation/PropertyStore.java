package com.hp.mx.core.automation;

import java.util.Enumeration;
import java.util.Hashtable;

/** PropertyStore is a place to save time and memory when your are working
 *  with MX Beans.  A Singleton.
 */

public class PropertyStore {
	/**
	 * allProperties is keyed by Integer id; propertiesByConstruction maps a construction name to
	 * its own id-keyed table.
	 */
	Hashtable allProperties, propertiesByConstruction;
	int Id;
	public static PropertyStore properties;

	public PropertyStore() {
		// Each new instance replaces the static reference, so the last one built is the one other
		// code reaches.
		properties = this;
		allProperties = new Hashtable();
		propertiesByConstruction = new Hashtable();

		// The table was just created empty, so this loop runs no body here.
		Enumeration props = allProperties.elements();

		while (props.hasMoreElements()) {
			PropertyFlyweight pf = (PropertyFlyweight) props.nextElement();
			try {
				pf.computeMethods(); // Compute the read and write methods for this property.
			} catch (ClassNotFoundException cnfe) {
				// Nice try, but we're SOL anyway
			}
		}
	}

	public Hashtable getAllProperties(String constructionName) {
		Hashtable cList = (Hashtable) propertiesByConstruction.get(constructionName);
		if (cList == null) {
			// An unknown construction gets a fresh empty table that is not stored, so adding to it
			// has no lasting effect.
			return new Hashtable(1);
		} else {
			return cList;
		}
	}

	public Hashtable getAllProperties() { return allProperties; }
	public int getId() { return Id; }

	public PropertyFlyweight getProperty(int id) {
		PropertyFlyweight fly = (PropertyFlyweight) allProperties.get(new Integer(id));
		return fly;
	}

	public PropertyFlyweight addProperty(String constructionName, String className, String propertyName) {
		Hashtable cList = (Hashtable) propertiesByConstruction.get(constructionName);
		if (cList == null) { // This is the first interaction with this component.
			cList = new Hashtable();
			propertiesByConstruction.put(constructionName, cList);
		}
		try {
			// This is a linear scan over every property, matched on class and property name, so
			// lookups cost grow with the store.
			Enumeration vals = allProperties.elements();
			while (vals.hasMoreElements()) {
				PropertyFlyweight pf = (PropertyFlyweight) vals.nextElement();
				if (className.equals(pf.getClassName()) && propertyName.equals(pf.getPropertyName())) {
					cList.put(new Integer(pf.getId()), pf);
					return pf;
				}
			}
			// Couldn't find it, so make a new one.
			PropertyFlyweight pfly = new PropertyFlyweight(className, propertyName, Id);
			allProperties.put(new Integer(Id), pfly);
			cList.put(new Integer(Id), pfly);
			Id++;
			return pfly;
		} catch (ClassNotFoundException cnfe) {
			// When the class or property cannot be resolved the caller gets null, though the
			// construction's table may already have been created.
			return null;
		}
	}

	public void addProperties(int highId, Hashtable more) {
		// Id is only raised, never lowered, so later local ids start at highId rather than clash
		// with a smaller one; for example Id 4 with highId 9 gives 9 next.
		if (highId > Id) Id = highId;
		Enumeration props = more.elements();
		while (props.hasMoreElements()) {
			PropertyFlyweight pf = (PropertyFlyweight) props.nextElement();
			int id = pf.getId();
			// An incoming entry replaces any local entry with the same id.
			allProperties.put(new Integer(id), pf);
			try {
				pf.computeMethods(); // Compute the read and write methods for this property.
			} catch (ClassNotFoundException cnfe) {
				// The property isn't there.
			}
		}
	}

};
