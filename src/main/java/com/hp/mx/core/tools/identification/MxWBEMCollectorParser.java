/*
 * Loads an XML collector configuration with JDOM in the constructor and turns selected parts of it
 * into trees of MxWBEMCollectorElement objects. parseAndBuild creates one collector element for
 * each matching child, and buildAttributes copies that child's query attributes into a WBEM query
 * on it. buildNodeAttrAndRelatedElements then walks the child's sub-elements. It maps hardware and
 * software attributes under a matched value and records a post-processing class. For xmlelement it
 * calls parseAndBuild again on the root to fill the element's related elements. A failed parse is
 * only logged, leaving the document and root null, so building must start from a root the
 * constructor actually set.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.DOMBuilder;
import org.jdom.input.SAXBuilder;
import org.jdom.output.DOMOutputter;

public class MxWBEMCollectorParser
{
    /**
     * Shared debug channel for every log call in this class; level 5 is used for errors and level
     * 30 for trace output while building.
     */
    public static DebugSubsystem  wbemDebug  = DebugOutput.getDebugSubsystem (
                        "WBEMIdentification", "WBEM/WMI debugs ");
    /**
     * The constants from NAMESPACE to QUERYEND, PROPATINDEX, MATCHEDVALUE and XMLATTRNAME are
     * matched against XML attribute names; RUNJAVA, WBEMVALUE, XMLELEMENT, HWATTR and SWATTR are
     * matched against element names.
     */
    public static final String    NAMESPACE  = "namespace";
    public static final String    CLASSNAME  = "classname";
    public static final String    PROPNAME   = "property";
    public static final String    QUERYEND   = "queryend";
	public static final String    PROPATINDEX  = "propertyatindex";
	public static final String    MATCHEDVALUE = "matchedvalue";
	public static final String    XMLATTRNAME  = "name";
	public static final String    RUNJAVA      = "runjava";
	public static final String    WBEMQUERY    = "wbemquery";
	public static final String    WBEMVALUE    = "wbemvalue";
	public static final String    XMLELEMENT   = "xmlelement";
	public static final String    HWATTR	   = "hwattribute"; 
    public static final String    SWATTR	   = "swattribute"; 
	public static final String    WMIQUERY     = "wmiquery";
	
    private static final String TRACER_NAME = "MxWBEMCollectorParser";
	
    /**
     * All set together by the constructor on a successful parse; they stay null if the file cannot
     * be read or parsed.
     */
    Document                      m_collectorDocument = null;
	Element                       m_rootElement       = null;
	DOMOutputter                  m_domOutputter      = null;
	/**
	 * Created empty by the constructor and returned by getWbemQueries; dump iterates it.
	 */
	Vector                        m_wbemQueries       = null;
	Vector                        m_wmiQueries        = null;

    /*
 	 *  constructor, gets collector document and the root element
 	 * 
 	 * @param configFileName the collector configuration file
 	 */
	public MxWBEMCollectorParser (String configFileName)
	{

		DebugOutput.log (wbemDebug, 5,
                new StringBuffer().append("MxWBEMCollectorParser: wbem collector config file name="). append( configFileName).toString());

		// Allocated before parsing so that getWbemQueries and dump get a vector even when the
		// parse below fails.
		m_wbemQueries = new Vector();
		Element rootElmt = null;
		// SAXBuilder.build(String) treats the argument as a system ID, so a plain file name or a
		// URI can be given.
		SAXBuilder jdomBuilder = new SAXBuilder();
		DOMBuilder domBuilder = new DOMBuilder();
        
    	try {                
	    	rootElmt = null;
	    	m_collectorDocument =
                 jdomBuilder.build(configFileName);
	        // The outputter is only created when the build succeeds, because a thrown exception
	        // skips the remaining lines of the try block.
	        m_domOutputter = new DOMOutputter();
			m_rootElement = m_collectorDocument.getRootElement();

	    } catch (JDOMException e) {
            // The exception is logged and swallowed, so the object is still constructed;
            // parseAndBuild on the null root would then throw NullPointerException.
            DebugOutput.log (wbemDebug, 5,
                    new StringBuffer().append("MxWBEMCollectorParser: "). append( configFileName).append(" is not a well formed XML document.").toString());
	        
	    } catch (IOException ioe) { 
            DebugOutput.log (wbemDebug, 5,
                    new StringBuffer().append("MxWBEMCollectorParser: "). append( configFileName).append(" IO Exception .").append(ioe).toString());
		} //catch
	} 
	
	/**
	 * Start point for parseAndBuild; null when the constructor failed to parse the file.
	 */
	public Element getRootElement ()
	{
		return m_rootElement;
	}

	public Vector getWbemQueries ()
	{
		return m_wbemQueries;
	}
	
	public Vector getWmiQueries ()
	{
		return m_wbemQueries;
	}
	
	/**
	 * The parsed JDOM document, or null after a parse failure.
	 */
	public Document getCollectorDocument ()
	{
		return m_collectorDocument;
	}
	
	// method to get attributes on an wbemquery element  and build
    // the mx wbem element
    // This would set wbem query for each element
	public void buildAttributes (Element curJdomElmt, MxWBEMCollectorElement curWbemElmt){
		String classname = null;
		String namespace = null;
		String propname = null;
		String propatindxstr = null;
		String queryendstr = null;       
		// -1 is passed on when the element has no propertyatindex attribute.
		int propatindx = -1;
		// Keeps 0 when queryend is absent; in that case the four-argument setWBEMQuery is used, so
		// 0 only appears in the debug line.
		int queryend  = 0;
        
		// Attributes are matched by exact name, and any other attribute is ignored.
		List lattributes = curJdomElmt.getAttributes();
		Iterator it = lattributes.iterator();
		while (it.hasNext()){
			String xmlattrname = null;
			String xmlattrvalue = null;
			Attribute xmlattr = (Attribute) it.next();
			xmlattrname = xmlattr.getName ();
			if (NAMESPACE.equals (xmlattrname)) {
				namespace = xmlattr.getValue();
			} else if (CLASSNAME.equals(xmlattrname)){
				classname = xmlattr.getValue();
			} else if (PROPNAME.equals(xmlattrname)){
				propname = xmlattr.getValue();
			} else if (PROPATINDEX.equals(xmlattrname)){
				propatindxstr = xmlattr.getValue();
			} else if (QUERYEND.equals(xmlattrname)){
				queryendstr = xmlattr.getValue();
			}
		}
		// A query is set only when namespace, classname and property are all present; otherwise
		// the element gets no query, but its children are still processed below. Example:
		// namespace="n" classname="C" property="P" propertyatindex="2" gives
		// setWBEMQuery("n","C","P",2).
		if (!(namespace==null) & !(classname==null) & !(propname==null)){
			if (propatindxstr==null){
				propatindx = -1;
			} else {
				// Integer.parseInt throws NumberFormatException for non-numeric text; it is not
				// caught here and leaves parseAndBuild mid-loop.
				propatindx = Integer.parseInt(propatindxstr);
			}
			if (queryendstr==null){
				curWbemElmt.setWBEMQuery(namespace,classname,propname,propatindx);
			} else {
				queryend = Integer.parseInt(queryendstr);
				curWbemElmt.setWBEMQuery(namespace,classname,propname,propatindx,queryend);
			}
            DebugOutput.log (wbemDebug, 30,
                    new StringBuffer().append("\t ns="). append(namespace).append(";cl="). append(classname).append(";pn="). append( propname).append(
                            ";index="). append( propatindx).append("qend="). append( queryend).toString());
		} 
		//now process all children of this element
        if (curJdomElmt.hasChildren()){
            // Passing null means attribute mappings placed directly under the query element are
            // filed under the empty matched value.
            this.buildNodeAttrAndRelatedElements (curJdomElmt,curWbemElmt,null);
        }
    }
    
    public void buildNodeAttrAndRelatedElements (Element curJdomElmt, MxWBEMCollectorElement curWbemElmt,String matchedValue){
		// Only direct children are visited; names other than the four handled below are skipped,
		// though wbemvalue and runjava recurse into their own children.
		List childElements = curJdomElmt.getChildren();
    	Iterator it = childElements.iterator();
    	while (it.hasNext()){
				String xmlelmtname = null;
				String xmlattrvalue = null;
				String nodeattrname = null;
				String nodeattrvalue = null;
				Attribute xmlattr = null;
				Element childElement = (Element) it.next();
			
				xmlelmtname = childElement.getName ();

	    if (HWATTR.equals (xmlelmtname)||SWATTR.equals (xmlelmtname)) {
        		// scalar or hw/sw attribute mapping
        		xmlattr = childElement.getAttribute (XMLATTRNAME);
				// JDOM getAttribute returns null when the name attribute is absent, so a
				// hwattribute or swattribute without one throws NullPointerException here.
				xmlattrvalue = xmlattr.getValue ();
				nodeattrname = xmlattrvalue;
				// The trimmed element text becomes the attribute's only value, so <hwattribute
				// name="Model"> M1 </hwattribute> yields name "Model" and value "M1".
				nodeattrvalue = childElement.getTextTrim ();
				int nodeattrtype;
                // Type code 2 marks a hardware attribute and 1 a software attribute.
                if (HWATTR.equals (xmlelmtname)) {
		    	    // hardware attribute type
		    	    nodeattrtype =  2;
                } else if (SWATTR.equals (xmlelmtname)) {
                    // software attribute type
                    nodeattrtype = 1;
		        } else {
                    nodeattrtype = 1;
                    DebugOutput.log (wbemDebug, 5,
                        new StringBuffer().append("MxWBEMCollectorParser:buildNodeAttrAndRelatedElements error, wrong attribute type"). append(nodeattrtype).toString());
				}
                
				//construct new mxcollectornodeattr object to store  attr information
                MxCollectorNodeAttr nodeAttr = new MxCollectorNodeAttr();
                       
				Vector values = new Vector();
                values.add (nodeattrvalue);
                nodeAttr.setNodeAttr (nodeattrtype,
                                                nodeattrname,
                                                values);

                // Null becomes "", so mappings with no enclosing wbemvalue, or under a wbemvalue
                // lacking matchedvalue, all share the "" key.
                if (matchedValue==null){
                    matchedValue = "";
                }
                DebugOutput.log (wbemDebug, 30,
                    new StringBuffer().append("\t\t matchedValue="). append( matchedValue). append( "newnodeattr="). append(nodeAttr).toString());
                // For <wbemvalue matchedvalue="X"><swattribute
                // name="OS">Y</swattribute></wbemvalue> this adds under key "X" a type 1 attribute
                // named "OS" with values ["Y"].
                curWbemElmt.addMappedAttr (matchedValue,nodeAttr);
                } else if (WBEMVALUE.equals (xmlelmtname)){
                    // match the wbem query result with a value
                    xmlattrvalue = childElement.getAttributeValue (MATCHEDVALUE);
                    //parse further, assuming runjava as indicating post processing java class
                    buildNodeAttrAndRelatedElements (childElement,curWbemElmt, xmlattrvalue);
                } else if (RUNJAVA.equals (xmlelmtname)){
                    // The runjava name attribute is stored on the element's existing query, so
                    // buildAttributes must have set that query first.
                    xmlattrvalue = childElement.getAttributeValue (XMLATTRNAME);
                    curWbemElmt.getWBEMQuery().setPostProcessClassName(xmlattrvalue);
                    // Recursing with null rather than the enclosing matched value files mappings
                    // inside runjava under "".
                    buildNodeAttrAndRelatedElements (childElement,curWbemElmt,null);
                } else if (XMLELEMENT.equals (xmlelmtname)){
                    // get list of element names and invoke drill down query
                    xmlattrvalue = childElement.getAttributeValue (XMLATTRNAME);
                    // The name is looked up only among direct children of the document root, and
                    // each match becomes a new related element of the current one, built
                    // recursively.
                    parseAndBuild (m_rootElement,xmlattrvalue, curWbemElmt.getRelatedElements ()); 
                }	    		
			}
    }
    
    public void parseAndBuild (Element curElement, String parsename, Vector parentList){
        // getChildren(name) returns only direct children with that exact name; when there are
        // none, parentList is left unchanged.
        Iterator itr = curElement.getChildren(parsename).iterator();
        while (itr.hasNext()){
            Element oneLevelDeep = (Element)itr.next();
            final String oneLevelEleName = oneLevelDeep.getName();
            DebugOutput.log (wbemDebug, 30,
                    new StringBuffer().append("**oneLevelEleName="). append( oneLevelEleName).toString());
            final MxWBEMCollectorElement wbemElement = new MxWBEMCollectorElement();
            // Added before it is built, so the list follows document order and also holds elements
            // whose attributes were incomplete.
            parentList.add(wbemElement);
            buildAttributes (oneLevelDeep,wbemElement);
        }
    }
	// dump all collected queries
	public void dump (){
		// Each stored element prints itself, in insertion order.
		Iterator itr = m_wbemQueries.iterator();
		while (itr.hasNext()){
			MxWBEMCollectorElement wbemElmt = (MxWBEMCollectorElement)itr.next();
			wbemElmt.dump ();
		}
	}
}
