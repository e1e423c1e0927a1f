/*
 * Loads association handler definitions from the XML files in the directory resolved for
 * NODERELATIONSHIP into two static tables that all callers share. One table maps a handler name to
 * its DeviceAssociationObject; the other maps each association type name to itself.
 * getDefaultManager creates the single instance lazily under synchronization, and the constructor
 * loads the files only while the handler table is empty. The getters return the live tables, so
 * callers see every later load.
 */
package com.hp.mx.core.tools.identification.associations;

import com.hp.mx.core.nodemanager.DeviceAssociationObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFilenameFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class RelationshipsPlugInParser {
    
    public DebugSubsystem myDebug = DebugOutput.getDebugSubsystem("ContainerDevice");
    /**
     * Handler name mapped to DeviceAssociationObject. A later entry or file with the same name
     * replaces the earlier one.
     */
    private static Hashtable ourObjectCache = new Hashtable();
    /**
     * Used as a set: each association type string is both the key and the value, so duplicates
     * across files collapse into one entry.
     */
    private static Hashtable ourNodeRelationshipTypes = new Hashtable();
    private static RelationshipsPlugInParser ourRelationshipTypes = null;
    
    private RelationshipsPlugInParser() {
        // Files are read only while no handler has been stored. If the files yield no handlers,
        // the table stays empty.
        if ( ourObjectCache.isEmpty()) {
            loadPlugInFiles();
        }
    }
    
    /**
     * Synchronized so that two first callers cannot create and load two instances.
     */
    public static synchronized RelationshipsPlugInParser getDefaultManager() {
        if (null == ourRelationshipTypes) {
            ourRelationshipTypes = new RelationshipsPlugInParser();
        }
        return ourRelationshipTypes;
    }
    
    /**
     * Adds to the existing tables without clearing them, so a second call replaces handlers that
     * share a name and keeps entries whose files have since been removed.
     */
    public void loadPlugInFiles() {
        ResourceBundle ksTranslatedText = null;
        try {
            if ( DebugOutput.debugEnabled )
                myDebug.log( 10, "Loading Association/node relationship plug in files.");
            File mxPollingFilesDir = MxPathProperty.getExpandedPath( "NODERELATIONSHIP" );
            FilenameFilter filter = new MxXMLFilenameFilter();
            
            DebugOutput.log(myDebug, 10, "Filter : "+mxPollingFilesDir.toString());
            
            // listFiles returns null when the path is not a readable directory, and that case only
            // logs.
            File xmlFiles[] = mxPollingFilesDir.listFiles( filter );
            Document doc = null;
            Element rootElement = null;
            
            if ( xmlFiles != null) {
                for (int i=0; i < xmlFiles.length; i ++) {
                    DebugOutput.log(myDebug, 10, "File Name : "+xmlFiles[i].toString());
                    // A new builder is made for each file. External general and parameter entities
                    // are turned off, so entity references to outside resources are not loaded.
                    SAXBuilder saxBuilder = new SAXBuilder();
                    // do not resolve external entities
                    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    
                    try {
                        // Parse and IO errors are caught per file, so one bad file does not stop
                        // the remaining files.
                        Document d = saxBuilder.build(xmlFiles[i]);
                        rootElement = d.getRootElement();
                        List nodes = rootElement.getChildren( "associationHandler" );
                        myDebug.log( 10, "Size of nodes retrieved : "+nodes.size() );
                        
                        // Any error inside the entry loop, such as a failed cast, abandons the
                        // rest of that file's entries but keeps the entries already stored.
                        try {
                            
                            Iterator j = nodes.iterator();
                            while( j.hasNext() ) {
                                DeviceAssociationObject dao = new DeviceAssociationObject();
                                Element attribute = ( Element )j.next();
                                String attributeValue;
                                
                                // Each child text is copied only when the child is present; absent
                                // children leave the object's own default values.
                                String nameOfHandler = attribute.getChildText("name");
                                myDebug.log(10,"Value of associationHandler Name " + nameOfHandler );
                                if(nameOfHandler != null) {
                                    dao.setAssociationType(nameOfHandler);
                                }
                                attributeValue = attribute.getChildText("devicetype");
                                myDebug.log(10,"Value of associationHandler devicetype " + attributeValue );
                                if(attributeValue != null) {
                                    dao.setProductType(attributeValue);
                                }
                                attributeValue = attribute.getChildText("devicesubtype");
                                myDebug.log(10,"Value of associationHandler devicesubtype " + attributeValue );
                                if(attributeValue != null) {
                                    dao.setProductSubType(attributeValue);
                                }
                                attributeValue = attribute.getChildText("productname");
                                myDebug.log(10,"Value of associationHandler productname " + attributeValue );
                                if(attributeValue != null) {
                                    dao.setProductModel(attributeValue);
                                }
                                attributeValue = attribute.getChildText("associationdatahandler");
                                myDebug.log(10,"Value of associationHandler datahandlerName " + attributeValue );
                                if(attributeValue != null) {
                                    dao.setHandlerName(attributeValue);
                                }
                                
                                // The handler is stored before its type list is read, so a failure
                                // while reading the types keeps the handler.
                                ourObjectCache.put(nameOfHandler, dao);
                                
                                // Every associationtypelist child adds its associationtype text to
                                // the shared type table.
                                List associationTypeList = attribute.getChildren("associationtypelist");
                                Iterator k = associationTypeList.iterator();    
                                while(k.hasNext()){ 
                                    Element associationAttribute = (Element)k.next();
                                    attributeValue = associationAttribute.getChildText("associationtype");
                                    ourNodeRelationshipTypes.put(attributeValue, attributeValue);
                                }
                            }
                        }catch ( Throwable ex )
                        {
                            myDebug.log( 10, "Exception while processing DMICollectionAttributes" );
                            myDebug.log( 10, "Exception while processing DMICollectionAttributes" + ex.getMessage() );
                        }
                    } catch ( JDOMException e ) {
                        myDebug.log( 10, " " + xmlFiles[ i ] + " is not a well formed XML document." );
                    } catch ( IOException e ) {
                        myDebug.log( 10, " " + xmlFiles[ i ] + " IO Exception. " + e );
                    }
                }
            }
            else {
                DebugOutput.log( myDebug, 10, "XML Files LIst is null" );
            }
        } catch ( Exception ioe ) {
            DebugOutput.log( myDebug, 10, "Error loading Polling Plugins" + ioe );
        }
    }
    
    /**
     * Returns the live static table rather than a copy.
     */
    public Hashtable getRelationshipTypes() {
        return( ourNodeRelationshipTypes );
    }
    
    public Hashtable getRelationshipTypeDataHandlers() {
        return( ourObjectCache );
    }
    
}
