/*
 * Process-wide static registry where added capability names count as present for good.
 */
package com.hp.mx.core.utilities;

import java.util.Hashtable;
import java.util.Vector;

public class SystemCapabilities {
	
	static Hashtable capabilities = new Hashtable();
	static Vector objectRefs = new Vector();	
	
	private SystemCapabilities(){
		super();
	}
	
	public static void addCapability(String capability){
		capabilities.put(capability,new Boolean(true));		
	}
	
	public static boolean getCapability(String capability){
		Boolean bool = (Boolean)capabilities.get(capability);
		// Any stored value counts as present, so the Boolean's own value is never read.
		if(bool == null)
			return false;
		return true;
	}
	
	public static void addObjectRef(Object obj){
		objectRefs.addElement(obj);
	}
}
