/*
 * Translates raw collected values into MX enum strings through named lookup tables read once from
 * an XML file. The static initializer calls loadMappings, which fills tableList with one inner map
 * per table. Both lookup overloads only read that shared map. A missing table or key is logged and
 * answered with the caller's default, or null from the two-argument form.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * DCEnumMapper used to convert to MX enum values if needed,
 * using mapping tables loaded from dcEnumMappings.xml
 */
public class DCEnumMapper {

  /*********************************************************************/  
  /*  private data          *********************************************/  
  /*********************************************************************/  
  private static HashMap tableList;
  /**
   * Resolved against the directory returned for the DATACOL path property.
   */
  private static final String ENUM_MAPPING_FILE = "dcEnumMappings.xml";
  /**
   * Declared before the static block, so it is already set when loadMappings logs a failure.
   */
  private static DebugSubsystem dcDebug = DebugOutput.getDebugSubsystem("DeviceDataCollection");

  
  /*********************************************************************/
  /* static constructor gets the DCEnumMapping list set up */
  /*********************************************************************/
  static {
    loadMappings();
  };

  /*********************************************************************/
  /* return the correct mapped value from the given key  */  
  /*********************************************************************/
  
  public static String lookup(String table, String keyFrom) {
    return lookup(table, keyFrom, null);
  };

    /*********************************************************************/
  /* return the correct mapped value from the given key, or the default */  
  /*********************************************************************/
  
  public static String lookup(String table, String keyFrom, String dflt) {
    // After a failed load, tableList may be empty or hold only the tables read before the error,
    // so a lookup can fall through to the default.
    HashMap ht = (HashMap) tableList.get(table);
    if (ht == null) {
      DebugOutput.log( dcDebug, 2, "DCEnumMapper: bad mapping table: (" + 
                                 table + ")." + keyFrom);	  
	return dflt;
    }
    String out = (String) ht.get(keyFrom);
    if (out == null) {
      DebugOutput.log( dcDebug, 2, "DCEnumMapper: bad mapping: (" + 
                                 table + ")." + keyFrom);	  
	return dflt;
    }
    return out;
  };  

  /*********************************************************************/
  /* Load the mapping file into memory  */  
  /*********************************************************************/  
  
  private static void loadMappings() {
	
    // Created before the try so that lookup never meets a null tableList, even when the file is
    // absent or malformed.
    tableList = new HashMap(100);
    try {
      SAXBuilder builder = new SAXBuilder();
      // Both external entity features are off, so the parser does not resolve entities that point
      // outside the file.
      builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
      builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
      File myPath = MxPathProperty.getExpandedPath("DATACOL");
      File myFile = new File(myPath, ENUM_MAPPING_FILE);
		
      Document doc = builder.build(myFile);
      Element root = doc.getRootElement();
      // For example, a mapping with name x that holds a map with input 1 and text OK makes
      // lookup("x", "1") return "OK".
      List eList = root.getChildren("mapping");
      Iterator mapIter = eList.listIterator();
      while(mapIter.hasNext()) {
	Element mapTable = (Element) mapIter.next();		
	String tableName = mapTable.getAttributeValue("name");
		
				
	HashMap ht = new HashMap();
	// A repeated table name replaces the earlier table; a repeated input keeps the last text.
	tableList.put(tableName, ht);
				
	List mList = mapTable.getChildren("map");
	Iterator iter = mList.listIterator();
	while (iter.hasNext()) {
	  Element mapItem = (Element) iter.next();		
	  String keyName = mapItem.getAttributeValue("input");
	  ht.put(keyName, mapItem.getText());
	};
      };
    } catch (org.jdom.JDOMException e) {
      // Errors are only logged, and the tables built so far stay in use.
      DebugOutput.log( dcDebug, 1, "DCEnumMapper: JDOM exception: " + e);	  
    } catch (Exception e) {
      DebugOutput.log( dcDebug, 1, "DCEnumMapper: exception " + e);	  
    };
  };

};
