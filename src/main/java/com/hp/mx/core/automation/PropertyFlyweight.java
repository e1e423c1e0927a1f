package com.hp.mx.core.automation;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** PropertyFlyweight is used to save memory, where many properties may exist
 *  in a given VM that have the same name.  The information about properties
 *  (looked up through the Bean API) is not dynamic, nor particularly
 *  memory effecient.
 */

public class PropertyFlyweight implements Serializable {
	String className, propertyName;
	/**
	 * These are transient, so they are null after deserialization until computeMethods runs again.
	 */
	transient Method readMethod=null, writeMethod=null;
	int Id;

	/**
	 * On this path className and propertyName are still null, so computeMethods is never reached
	 * here; callers must fill the fields and then call computeMethods themselves.
	 */
	public PropertyFlyweight() {
		try {
			if (className != null && propertyName != null) {
				computeMethods();
			}
		} catch (ClassNotFoundException cnfe) {
			// Nice try, but the property can't be found for some reason
		}
	}

	public PropertyFlyweight(String className, String propertyName, int Id) throws ClassNotFoundException {
		this.className=className;
		this.propertyName=propertyName;
		this.Id = Id;
		computeMethods();
	}

	public String getClassName() { return className; }
	public String getPropertyName() { return propertyName; }
	public int getId() { return Id; }
	/**
	 * The hash is the id alone, so two instances with the same id and different names hash alike.
	 */
	public int hashCode() { return Id; }
	public Method getReadMethod() { return readMethod; }
	public Method getWriteMethod() { return writeMethod; }

	public Object read(Object o, Object [] args) throws IllegalAccessException, IllegalArgumentException, 
									InvocationTargetException  {
		// A property with no getter is reported as an access failure rather than as a null result.
		if (readMethod == null) {
			throw new IllegalAccessException();
		}
		return readMethod.invoke(o, args);
	}

	public Object write(Object o, Object [] args) throws IllegalAccessException, IllegalArgumentException, 
									InvocationTargetException  {
		if (writeMethod == null) {
			throw new IllegalAccessException();
		}
		return writeMethod.invoke(o, args);
	}

	public void computeMethods() throws ClassNotFoundException {
		// Already resolved methods are kept, so repeated calls after the first success cost
		// nothing.
		if (readMethod != null || writeMethod != null) return;

		try {
			Class ourClass = Class.forName(className);
			BeanInfo bi = Introspector.getBeanInfo(ourClass);
			PropertyDescriptor [] properties = bi.getPropertyDescriptors();

			for (int i=0; i < properties.length; i++) {
				PropertyDescriptor p = properties[i];
				if (p.getName().equals(propertyName)) {
					readMethod = p.getReadMethod();
					// An indexed-only property has no plain getter, so the indexed getter is used;
					// read then needs the index in args.
					if (readMethod == null && p instanceof IndexedPropertyDescriptor) {
						IndexedPropertyDescriptor ip = (IndexedPropertyDescriptor) p;
						readMethod = ip.getIndexedReadMethod();
					}
					writeMethod = p.getWriteMethod();
					if (writeMethod == null && p instanceof IndexedPropertyDescriptor) {
						IndexedPropertyDescriptor ip = (IndexedPropertyDescriptor) p;
						writeMethod = ip.getIndexedWriteMethod();
					}
					// The first descriptor whose name matches wins.
					break;
				}
			}
		} catch (ClassNotFoundException cnfe) {
			// Do nothing; property isn't there
		} catch (IntrospectionException ie) {
			// Do nothing; property isn't there (two ways to say the same thing).
		}
		// A missing class, an introspection failure and an unknown property all end up here as the
		// same ClassNotFoundException.
		if (readMethod == null && writeMethod == null) {
			throw new ClassNotFoundException();
		}
	}

	public String toString() {
		return new String(new StringBuffer().append("Property:").append(className).append(":").append(propertyName).toString());
	}
};
