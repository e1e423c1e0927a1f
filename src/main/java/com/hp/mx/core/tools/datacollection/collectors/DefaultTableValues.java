/*
 * Loads default column data for collection tables from defaultvalues.xml, once per process, into a
 * singleton that callers query by table name. The constructor parses the file and walks each
 * tabledefaults element. For each one it records the table's luid, its list of default
 * column/value pairs, and, for each protocol element, the column/value pairs to set and the column
 * names to load, filed under UXDMI, WMI, UXWBEM or Linux WBEM. Every getter returns the stored
 * list or string, or null for a table that has no entry.
 */
package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class DefaultTableValues {
    
    /**
     * Looked up under the DATACOL path key in loadXML.
     */
    private static final String TABLE_DEFAULT_VALUES = "defaultvalues.xml";
    
    private static final String TRACER_NAME = "DMICollectorParser";
    
    public static DebugSubsystem dbg = DcGlobals.roDebug;
    
    private Document collectorDocument = null;    // the document
    private Element rootElement = null;           // the root element
    private DOMOutputter domOutputter = null;
    
    /**
     * Maps a table name to the text of its luid element.
     */
    private HashMap LUIDTable;
    /**
     * Maps a table name to a list of KeyValuePair built from its defaultValues elements.
     */
    private HashMap DefaultColumnValues;
    
    /**
     * The Default maps hold lists of column-name Strings from loadValues, while the Set maps hold
     * lists of KeyValuePair from setValues.
     */
    private HashMap UXDMIDefaultColumnValues = new HashMap();
    private HashMap UXDMISetColumnValues = new HashMap();
    
    private HashMap WMIDefaultColumnValues = new HashMap();
    private HashMap WMISetColumnValues = new HashMap();
    
    private HashMap UXWBEMDefaultColumnValues = new HashMap();
    private HashMap UXWBEMSetColumnValues = new HashMap();
    
    private HashMap LINWBEMDefaultColumnValues = new HashMap();
    private HashMap LINWBEMSetColumnValues = new HashMap();
    
    private static DefaultTableValues _instance;
    
    /**
     * Private to make DefaultTableValue a singleton.
     */
    private DefaultTableValues() {
        // loadXML must run first because the walk reads rootElement. If loading failed,
        // rootElement is null and the walk throws NullPointerException out of the constructor.
        // getInstance() then leaves _instance null, so the next call tries again.
        loadXML(TABLE_DEFAULT_VALUES);
        
        WalkAndPopulateHashMaps();
    }
    
    /**
     * Synchronized so the file is parsed once even when several threads ask first at the same
     * time.
     */
    public static synchronized DefaultTableValues getInstance() {
        if (_instance == null) {
            _instance = new DefaultTableValues();
        }
        return _instance;
    }
    
    /**
     * 
     * @param configFileName
     */
    private void loadXML(String configFileName) {
        
        File myFile =
                MxPathProperty.getExpandedFilePath("DATACOL", configFileName);
        
        String myFilePath = null;
        try {
            // When the path from MxPathProperty does not exist, a fixed path under the d: drive is
            // used instead. Any exception in this block is ignored, and myFile is parsed either
            // way.
            if (!myFile.exists()) {
                myFilePath =
                        "d:"+ File.separator + "nimbus" + File.separator +
                        "src" + File.separator + "config" + File.separator +
                        "datacol" + File.separator + configFileName;
                dbg.log(10," Loading file from non standard location");
                dbg.log(5,"Loading file from non standard location");
                myFile = new File(myFilePath);
            }
            else {
                myFilePath = myFile.getCanonicalPath();
                dbg.log(10," Loading file from standard location");
                dbg.log(5,"Loading file from standard location");
            }
        }
        catch (Exception ex) {
            // ignored; the file is opened below either way
        }
        
        Element jdomElement = null;
        
        SAXBuilder saxBuilder = new SAXBuilder();
        // These two features stop the parser from resolving external general and parameter
        // entities, so only the file's own content is read.
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DOMBuilder domBuilder = new DOMBuilder();
        
        try {
            jdomElement = null;
            // A parse or IO error is only logged. collectorDocument and rootElement then stay
            // null.
            this.collectorDocument = saxBuilder.build(myFile);
            this.domOutputter = new DOMOutputter();
            this.rootElement = collectorDocument.getRootElement();
        }
        catch (JDOMException e) {
            dbg.log(10," "+configFileName+" is not a well formed XML document.");
        }
        catch (IOException ex) {
            dbg.log(10," "+configFileName+" IO Exception.");
        }
        return;
    }
    
    private void WalkAndPopulateHashMaps() {
        
        // Only direct children named tabledefaults are read.
        List nodes = rootElement.getChildren("tabledefaults");
        LUIDTable = new HashMap();
        DefaultColumnValues = new HashMap();
        
        for (Iterator i = nodes.iterator(); i.hasNext();) {
            
            Element attribute = (Element)i.next();
            String tablename = attribute.getChildText("name");
            String luid = attribute.getChildText("luid");
            // A repeated table name replaces the earlier entry here and in DefaultColumnValues. So
            // two tables named "X" with luids "1" and "2" leave "2".
            LUIDTable.put(tablename, luid);
            List dataList = attribute.getChildren("defaultValues");
            ArrayList listOfValues = new ArrayList();
            for (Iterator valueIterator = dataList.iterator(); valueIterator.hasNext();) {
                String key;
                String value;
                
                Element datasource = (Element)valueIterator.next();
                key = datasource.getAttributeValue("columnName");
                value = datasource.getAttributeValue("columnValue");
                // Both attributes are required. A missing one makes getAttributeValue return null,
                // and trim() then throws NullPointerException, which stops construction.
                KeyValuePair kvp = new KeyValuePair(key.trim(), value.trim());
                listOfValues.add(kvp);
                key = null;
                value = null;
                kvp = null;
            }
            
            DefaultColumnValues.put(tablename, listOfValues);
            
            List protocolList = attribute.getChildren("protocol");
            for (Iterator protocolIterator = protocolList.iterator(); protocolIterator.hasNext();) {
                
                // New lists are made for each protocol element, so two protocol elements never
                // share a list.
                ArrayList listOfSetValues = new ArrayList();
                ArrayList listOfLoadValues = new ArrayList();
                
                Element protocol = (Element)protocolIterator.next();
                
                List setList = protocol.getChildren("setValues");
                
                // the list of column names used to load values
                List loadList = protocol.getChildren("loadValues");
                
                String currentProtocol = protocol.getChildText("type");
                
                for (Iterator it = setList.iterator(); it.hasNext();) {
                    String key;
                    String value;
                    
                    Element set = (Element)it.next();
                    key = set.getAttributeValue("columnName");
                    value = set.getAttributeValue("columnValue");
                    KeyValuePair kvp = new KeyValuePair(key.trim(), value.trim());
                    listOfSetValues.add(kvp);
                    key = null;
                    value = null;
                    kvp = null;
                }
                // Each loadValues element's text is taken as a column name without trimming,
                // unlike set values.
                for (Iterator it = loadList.iterator(); it.hasNext();) {
                    String column;
                    
                    Element columnName = (Element)it.next();
                    column = columnName.getText();
                    dbg.log(10," Load Values The protocol is "+currentProtocol+" : "+column);
                    listOfLoadValues.add(column);
                }
                // The type is matched without regard to case, so "wmi" selects the WMI maps. Any
                // other type, such as "LinWBEM" or an unknown word, goes to the Linux WBEM maps. A
                // protocol element with no type child throws NullPointerException here.
                if (currentProtocol.equalsIgnoreCase("UXDMI")) {
                    // An empty list is not stored, so the getter returns null rather than an empty
                    // list. A second protocol of the same type for the same table replaces the
                    // first one's non-empty lists.
                    if (listOfSetValues.size() > 0)
                        UXDMISetColumnValues.put(tablename, listOfSetValues);
                    if (listOfLoadValues.size() > 0)
                        UXDMIDefaultColumnValues.put(tablename,
                                listOfLoadValues);
                }
                else if (currentProtocol.equalsIgnoreCase("WMI")) {
                    if (listOfSetValues.size() > 0)
                        WMISetColumnValues.put(tablename, listOfSetValues);
                    if (listOfLoadValues.size() > 0)
                        WMIDefaultColumnValues.put(tablename, listOfLoadValues);
                }
                else if (currentProtocol.equalsIgnoreCase("UXWBEM")) {
                    if (listOfSetValues.size() > 0)
                        UXWBEMSetColumnValues.put(tablename, listOfSetValues);
                    if (listOfLoadValues.size() > 0)
                        UXWBEMDefaultColumnValues.put(tablename,
                                listOfLoadValues);
                }
                else {
                    if (listOfSetValues.size() > 0)
                        LINWBEMSetColumnValues.put(tablename, listOfSetValues);
                    if (listOfLoadValues.size() > 0)
                        LINWBEMDefaultColumnValues.put(tablename, listOfLoadValues);
                }
            }
        }
        
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public String getLUID(String key) {
        // Returns null for a table name that was not in the file.
        return (String)LUIDTable.get(key);
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getDefaultKeyValue(String key) {
        // Returns the map's own list, so a caller's changes to it are seen by every later caller
        // of this singleton.
        ArrayList list = (ArrayList)DefaultColumnValues.get(key);
        return list;
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getDMIsetKeyValue(String key) {
        // The lists from the HP-UX DMI protocol's setValues, as KeyValuePair entries.
        ArrayList list = (ArrayList)UXDMISetColumnValues.get(key);
        return list;
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getDMILoadKeyValue(String key) {
        // The column names from the HP-UX DMI protocol's loadValues.
        ArrayList list = (ArrayList)UXDMIDefaultColumnValues.get(key);
        return list;
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getWMIsetKeyValue(String key) {
        ArrayList list = (ArrayList)WMISetColumnValues.get(key);
        return list;
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getWMILoadKeyValue(String key) {
        // Logs the list found, or "null" when the table has no WMI load columns.
        ArrayList list = (ArrayList)WMIDefaultColumnValues.get(key);
        dbg.log(10," the list is"+list);
        return list;
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getUXWBEMsetKeyValue(String key) {
        ArrayList list = (ArrayList)UXWBEMSetColumnValues.get(key);
        return list;
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getUXWBEMLoadKeyValue(String key) {
        ArrayList list = (ArrayList)UXWBEMDefaultColumnValues.get(key);
        return list;
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getLINWBEMsetKeyValue(String key) {
        // Also covers protocol types that matched none of the named ones.
        ArrayList list = (ArrayList)LINWBEMSetColumnValues.get(key);
        return list;
    }
    
    /**
     * 
     * @param key
     * @return
     */
    public ArrayList getLINWBEMLoadKeyValue(String key) {
        // Column names for the Linux WBEM protocol, including those from unrecognized types.
        ArrayList list = (ArrayList)LINWBEMDefaultColumnValues.get(key);
        return list;
    }
}
