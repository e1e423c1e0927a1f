/*
 * Holds named code-to-text tables read once from an XML file and answers lookups against them. The
 * static initializer runs loadMappings on first use of the class. loadMappings parses
 * RpDataMap.xml from the DATACOL directory into tables keyed by MapTable Name, each mapping a map
 * element's input attribute to its text. lookup picks a table by name and then a key inside it,
 * logging and returning null when either one is missing.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class MxREnumMapper
{
    /**
     * Table name to a Hashtable of input code to output text; filled only by loadMappings.
     */
    private static Hashtable tableList;
    private static final String ENUM_MAPPING_FILE="RpDataMap.xml";
    private static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

    
    // static initializer -- load the mapping tables once
    static
    {
        loadMappings();
    }
    
    public static String lookup(String table, String keyFrom)
    {
        Hashtable ht = (Hashtable)tableList.get(table);
        if (ht == null)
        {
            DebugOutput.log(Reports,2,"MxREnumMapper: bad mapping table: ("+table+")."+keyFrom);

            return null;
        }
        
        String out = (String)ht.get(keyFrom);
        
        if (out == null)
            DebugOutput.log(Reports,2,"MxREnumMapper: bad mapping: ("+table+")."+keyFrom);
        
        return out;
    }

    public MxREnumMapper() 
    {
    }

    // load code mapping hashtables
    private static void loadMappings()
    {   
        // Assigned before parsing, so lookup finds an empty table set rather than null if the file
        // fails to load.
        tableList = new Hashtable();

        try 
        {
            SAXBuilder builder = new SAXBuilder();
            // External entity expansion is switched off, so the parser reads only the file's own
            // content.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            File myPath = MxPathProperty.getExpandedPath("DATACOL");
            File myFile =   new File(myPath, ENUM_MAPPING_FILE);
            Document doc = builder.build(myFile);

            Element root = doc.getRootElement();  
            List eList = root.getChildren("MapTable"); 
                                                    
            Iterator mapIter = eList.listIterator();

            while (mapIter.hasNext()) 
            {  
                Element mapTable = (Element)mapIter.next();          
                
                String tableName = mapTable.getAttributeValue("Name");
                
                Hashtable ht = new Hashtable();
                // A later MapTable with the same Name replaces the earlier one; within a table, a
                // repeated input keeps the last text.
                tableList.put(tableName,ht);

                List mList = mapTable.getChildren("map");
                Iterator iter = mList.listIterator();
                while (iter.hasNext())
                {
                	Element mapItem = (Element)iter.next();
                	// Hashtable rejects null keys, so a map element without input throws; the
                	// catch below then ends loading, keeping the tables already added.
                	String keyName = mapItem.getAttributeValue("input");
                    ht.put(keyName, mapItem.getText());
                }
            }  
        }
        catch (JDOMException e) 
        {
              DebugOutput.log(Reports,1,"MxREnumMapper: JDOM exception: " + e);
        }
        catch (Exception e) 
        {
              DebugOutput.log(Reports,1,"MxREnumMapper: exception " + e);
        }

    }

}
