/*
 * Converts system-type identification rules between rule objects and JDOM elements, passing the
 * DTD file name and the stm-rules root tag to the base binder. createObjectElement writes an
 * SNMPRule or DMIRule as a flat list of child elements, turning numeric fields into decimal text.
 * unmarshalObject does not rebuild a rule object; it reads a rule element into a Map of
 * lower-cased attribute names to text. Those names come from the MxSTM resource bundle through
 * getResString. Type and subtype are written as ordinals and read back as mapper names where the
 * lookup succeeds.
 */
package com.hp.mx.utilities.xml;

import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.tools.identification.systypmgr.DMIRule;
import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * Binds the stm-rules document format. The tag constants below are shared by the writer and the
 * reader, so renaming one changes both the output and what is read back.
 */
public class MxXMLSysTypMgrBinder extends MxXMLObjectBinder {
  private static final String TRACER_NAME = "MxXMLSysTypMgrBinder";
  private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);
  /**
   * Loaded once at class initialisation. If the bundle cannot be found, getBundle throws and the
   * class fails to load; a missing single key is handled in getResString.
   */
  static ResourceBundle res = ResourceBundle.getBundle("com.hp.mx.cli.res.MxSTM");
  public static final String DTD_FILE_NAME    = "stmrules.dtd";
  public static final String ROOT_ELEMENT_TAG = "stm-rules";
	
  /**
   * Element names for one rule of each protocol. unmarshalObject maps these names to PROTOCOL_SNMP
   * or PROTOCOL_DMI, ignoring case.
   */
  public static final String SNMP_RULE_ELEMENT_TAG = "snmp-rule";
  public static final String DMI_RULE_ELEMENT_TAG = "dmi-rule";
  
  public static final String PROTOCOL_SNMP = "snmp";
  public static final String PROTOCOL_DMI = "dmi";

  /**
   * Map keys used literally by unmarshalObject; every other key comes from the resource bundle.
   */
  public static final String PROTOCOL         = "protocol";
  public static final String PRODUCT_MODEL    = "productmodel";
  // The common tags for both ProtocolType
  public static final String XMLTAG_URL       = "url";
  public static final String XMLTAG_TYPE      = "type";
  public static final String XMLTAG_SUB_TYPE  = "subtype";
  public static final String XMLTAG_URL_DESC  = "urldesc";
  public static final String XMLTAG_OS_NAME   = "osname";
  public static final String XMLTAG_OS_VENDOR = "osvendor";
  public static final String XMLTAG_OS_VERSION = "osversion";
  /**
   * Only unmarshalObject reads these two tags; createObjectElement never writes them.
   */
  public static final String XMLTAG_OVERRIDE_FLAG = "overrideflag";
  public static final String XMLTAG_MODIFIEDBYUSER_FLAG = "modifiedbyuserflag";
  
  //SNMP Rule
  public static final String XMLTAG_SYSOID = "sysoid";
  public static final String XMLTAG_SYSOID_RULE = "sysoidrule";
  public static final String XMLTAG_OID = "oid";
  public static final String XMLTAG_OID_VAL = "oidval";
  public static final String XMLTAG_OID_RULE = "oidrule";

  //DMI Rule
  public static final String XMLTAG_PRIORITY = "priority";
  public static final String XMLTAG_COMP1 = "comp1";
  public static final String XMLTAG_GROUP1 = "group1";
  public static final String XMLTAG_SGROUP1 = "sgroup1";
  public static final String XMLTAG_ATTRIB1 = "attrib1";
  public static final String XMLTAG_VAL1 = "val1";
  public static final String XMLTAG_RULE1 = "rule1";
  public static final String XMLTAG_COMP2 = "comp2";
  public static final String XMLTAG_GROUP2 = "group2";
  public static final String XMLTAG_SGROUP2 = "sgroup2";
  public static final String XMLTAG_ATTRIB2 = "attrib2"; 
  public static final String XMLTAG_VAL2 = "val2";
  public static final String XMLTAG_RULE2 = "rule2";
  public static final String XMLTAG_COMP3 = "comp3";     
  public static final String XMLTAG_GROUP3 = "group3";
  public static final String XMLTAG_SGROUP3 = "sgroup3";
  public static final String XMLTAG_ATTRIB3 = "attrib3";
  public static final String XMLTAG_VAL3 = "val3";
  public static final String XMLTAG_RULE3 = "rule3";
   
	
  /**
   * Hands the DTD file name and root tag to the base binder.
   */
  public MxXMLSysTypMgrBinder() {
    super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
  }

  /**
  * This method takes an object and creates an XML element
  * representation of the object.
  */
  protected Element createObjectElement(Object object) {
    String METHOD_NAME = "createObjectElement(Object)";
    DEBUG.enter(METHOD_NAME);
    Element e;
  
    
    // SNMP branch: each getter result becomes the text of one child element, appended in a fixed
    // order. The int fields (type, subtype, priority, sysoid rule, compare rule) go through
    // Integer.toString.
    if (object instanceof SNMPRule) {	
      //new XML object
      e = new Element(SNMP_RULE_ELEMENT_TAG);
    
      Element systemtype = new Element(XMLTAG_TYPE);
      systemtype.addContent( Integer.toString(((SNMPRule)object).getDevType()));
      e.addContent(systemtype);
  
      Element systemsubtype = new Element(XMLTAG_SUB_TYPE);
      systemsubtype.addContent( Integer.toString(((SNMPRule)object).getDevSubType()));
      e.addContent(systemsubtype);
  
      Element productmodel = new Element(PRODUCT_MODEL);
      productmodel.addContent(((SNMPRule)object).getDevName());
      e.addContent(productmodel);
  
      Element url = new Element(XMLTAG_URL);
      url.addContent(((SNMPRule)object).getUrl());
      e.addContent(url);
  
      Element urldesc = new Element(XMLTAG_URL_DESC);
      urldesc.addContent(((SNMPRule)object).getUrl_desc());
      e.addContent(urldesc);
  
      // The priority tag is declared among the DMI constants but is written for SNMP rules too,
      // and it is read for both protocols.
      Element priority = new Element(XMLTAG_PRIORITY);
      priority.addContent( Integer.toString(((SNMPRule)object).getRulePriority()));
      e.addContent(priority);

      Element osname = new Element(XMLTAG_OS_NAME);
      osname.addContent(((SNMPRule)object).getOSName() );
      e.addContent(osname);
  
      Element osversion = new Element(XMLTAG_OS_VERSION);
      osversion.addContent(((SNMPRule)object).getOSVersion() );
      e.addContent(osversion);

      Element osvendor= new Element(XMLTAG_OS_VENDOR);
      osvendor.addContent(((SNMPRule)object).getOSVendor() );
      e.addContent(osvendor);
      
      Element sysoid = new Element(XMLTAG_SYSOID);
      sysoid.addContent(((SNMPRule)object).getSysOID());
      e.addContent(sysoid);

      Element sysoidule = new Element(XMLTAG_SYSOID_RULE);
      sysoidule.addContent( Integer.toString(((SNMPRule)object).getSysOIDRule()));
      e.addContent(sysoidule);

      Element miboid = new Element(XMLTAG_OID);
      miboid.addContent(((SNMPRule)object).getOid());
      e.addContent(miboid);

      Element oidvalue = new Element(XMLTAG_OID_VAL);
      oidvalue.addContent(((SNMPRule)object).getOidVal());
      e.addContent(oidvalue);

      Element oidrule = new Element(XMLTAG_OID_RULE);
      oidrule.addContent( Integer.toString(((SNMPRule)object).getCompareRule()));
      e.addContent(oidrule);
	    
    } 
    else if (object instanceof DMIRule) {
                
      // DMI branch: each of the first three entries of getDmiElement() is a caret-separated path
      // of up to five fields: comp, group, sgroup, attrib and index. Fields that are not present
      // stay as the empty string.
      int i,j;
      String[] comp = {"","",""};
      String[] group = {"","",""};
      String[] sgroup = {"","",""};
      String[] attrib = {"","",""};
      String[] index = {"","",""};
      
      StringTokenizer st ;
      
      // The three if-branches differ only in the array index, so iteration i always reads
      // getDmiElement()[i]; the array needs at least three entries or indexing throws.
      for ( i=0; i<3; i++ ) {
        if (i == 0)      st = new StringTokenizer(((DMIRule)object).getDmiElement()[0], "^");
        else if ( i==1 ) st = new StringTokenizer(((DMIRule)object).getDmiElement()[1], "^");
        else 		     st = new StringTokenizer(((DMIRule)object).getDmiElement()[2], "^");

        // j counts the tokens seen so far and picks the target array. Tokens after the fifth hit
        // no case and are dropped.
        j = 0;
        // StringTokenizer skips empty tokens, so adjacent carets collapse. For example "A^^C"
        // yields comp=A and group=C, while "A^B^C" yields comp=A, group=B, sgroup=C and leaves
        // attrib as "".
        while (st.hasMoreTokens()) {
        	
          String t = st.nextToken();
          switch (j) {
          case 0:	comp[i] = t;
                         break;
          case 1:	group[i] = t;
                         break;
          case 2:	sgroup[i] = t;
                         break;
          case 3:	attrib[i] = t;
                         break;     
          case 4:	index[i] = t;
                    	 break;     
          }
          j++;
        }          
      }  	
  		
      for (i=0; i<3; i++) {
      	if ( index[i].compareTo("") == 0 ) {
          index[i] = "0";
      	}
      }
      // The children that follow are type, subtype, product model, url and priority, then three
      // blocks of comp, group, sgroup, attrib, val and rule. Unlike the SNMP branch, no urldesc or
      // OS fields are written.
      e = new Element(DMI_RULE_ELEMENT_TAG);


      Element systemtype = new Element(XMLTAG_TYPE);
      int type=(((DMIRule)object).getDevType());
      systemtype.addContent( Integer.toString((int)type));
      e.addContent(systemtype);
    
      Element systemsubtype = new Element(XMLTAG_SUB_TYPE);
      int subType=(((DMIRule)object).getDevSubType());
      systemsubtype.addContent( Integer.toString((int)subType));
      e.addContent(systemsubtype);
      
      Element productmodel = new Element(PRODUCT_MODEL);
      productmodel.addContent(((DMIRule)object).getDevName());
      e.addContent(productmodel);
      
      Element url = new Element(XMLTAG_URL);
      url.addContent(((DMIRule)object).getUrl());
      e.addContent(url);

      Element priority = new Element(XMLTAG_PRIORITY);
      priority.addContent( Integer.toString(((DMIRule)object).getRulePriority()));
      e.addContent(priority);

      // Block 1 takes the split parts of path 0, getDmiVal()[0] and getCompareRule()[0]. Blocks 2
      // and 3 use index 1 and index 2 in the same way.
      Element comp1 = new Element(XMLTAG_COMP1);
      comp1.addContent(comp[0]);
      e.addContent(comp1);

      Element group1 = new Element(XMLTAG_GROUP1);
      group1.addContent(group[0]);
      e.addContent(group1);

      Element sgroup1 = new Element(XMLTAG_SGROUP1);
      sgroup1.addContent(sgroup[0]);
      e.addContent(sgroup1);

      Element attrib1 = new Element(XMLTAG_ATTRIB1);
      attrib1.addContent(attrib[0]);
      e.addContent(attrib1);

      Element val1 = new Element(XMLTAG_VAL1);
      val1.addContent(((DMIRule)object).getDmiVal()[0]);
      e.addContent(val1);

      Element rule1 = new Element(XMLTAG_RULE1);
      rule1.addContent( Integer.toString(((DMIRule)object).getCompareRule()[0]));
      e.addContent(rule1);

      Element comp2 = new Element(XMLTAG_COMP2);
      comp2.addContent(comp[1]);
      e.addContent(comp2);

      Element group2 = new Element(XMLTAG_GROUP2);
      group2.addContent(group[1]);
      e.addContent(group2);

      Element sgroup2 = new Element(XMLTAG_SGROUP2);
      sgroup2.addContent(sgroup[1]);
      e.addContent(sgroup2);

      Element attrib2 = new Element(XMLTAG_ATTRIB2);
      attrib2.addContent(attrib[1]);
      e.addContent(attrib2);

      Element val2 = new Element(XMLTAG_VAL2);
      val2.addContent(((DMIRule)object).getDmiVal()[1]);
      e.addContent(val2);

      Element rule2 = new Element(XMLTAG_RULE2);
      rule2.addContent( Integer.toString(((DMIRule)object).getCompareRule()[1]));
      e.addContent(rule2);

      Element comp3 = new Element(XMLTAG_COMP3);
      comp3.addContent(comp[2]);
      e.addContent(comp3);

      Element group3 = new Element(XMLTAG_GROUP3);
      group3.addContent(group[2]);
      e.addContent(group3);

      Element sgroup3 = new Element(XMLTAG_SGROUP3);
      sgroup3.addContent(sgroup[2]);
      e.addContent(sgroup3);

      Element attrib3 = new Element(XMLTAG_ATTRIB3);
      attrib3.addContent(attrib[2]);
      e.addContent(attrib3);

      Element val3 = new Element(XMLTAG_VAL3);
      val3.addContent(((DMIRule)object).getDmiVal()[2]);
      e.addContent(val3);

      Element rule3 = new Element(XMLTAG_RULE3);
      rule3.addContent( Integer.toString(((DMIRule)object).getCompareRule()[2]));
      e.addContent(rule3);
    	
    }
    else {
      // Any object that is neither rule type still produces an snmp-rule element, but with no
      // children.
      e = new Element(SNMP_RULE_ELEMENT_TAG);
    }
    
    DEBUG.exit(METHOD_NAME);
    return(e);
  }

  /**
  * This method takes an XML element representation of the object
  * and creates an object from it.  The element that is passed in
  * is the top level header or template element for this object.
  *
  * @exception MxException
  */

  protected Object  unmarshalObject(Element oElement) throws MxException {
    // Builds a flat attribute map and returns it in place of a rule object. Children that are
    // absent add no key, so callers must allow for missing entries.
    String METHOD_NAME = "unmarshalObject(Element)";

    DEBUG.enter(METHOD_NAME);
    Map attribs = new HashMap(25);
    // The element name becomes the protocol value. A name that matches neither rule tag is stored
    // unchanged, and then both protocol-specific sections below are skipped.
    String protocol = oElement.getName();

    if( protocol.equalsIgnoreCase(SNMP_RULE_ELEMENT_TAG) ) {
    	protocol=PROTOCOL_SNMP;
    } else if( protocol.equalsIgnoreCase(DMI_RULE_ELEMENT_TAG) ) {
			protocol=PROTOCOL_DMI;
    }
    attribs.put(PROTOCOL, protocol);
    
    Element productmodel = oElement.getChild(PRODUCT_MODEL);
    if (productmodel != null) {
      attribs.put(PRODUCT_MODEL, productmodel.getText());
    }
		
    // The type text is parsed as an ordinal and replaced by the mapper's name for it. For example,
    // "abc" fails to parse, so the raw text "abc" is stored instead.
    Element systemtype = oElement.getChild(XMLTAG_TYPE);
    int ord;
    if (systemtype != null) {	
    	// Catching Throwable means any failure, whether in parsing, in the lookup or in toString
    	// on its result, falls back to the element text. The key is the same in both paths.
    	try {
        ord = Integer.parseInt(systemtype.getText());
        attribs.put(getResString("ATTRIB_TYPE").toLowerCase(), NodeTypeMapper.getDefaultMapper().getByOrdinal(ord).toString());
    	}
    	catch (Throwable t) {
        attribs.put(getResString("ATTRIB_TYPE").toLowerCase(), systemtype.getText());
    	}
    }

    // Subtype follows the same pattern as type, using NodeSubTypeMapper; ord is reused from the
    // type step but is always reassigned before it is read.
    Element systemsubtype = oElement.getChild(XMLTAG_SUB_TYPE);
    if (systemsubtype != null) {	
        try {
            ord = Integer.parseInt(systemsubtype.getText());
            attribs.put(getResString("ATTRIB_SUB_TYPE").toLowerCase(), NodeSubTypeMapper.getDefaultMapper().getByOrdinal(ord).toString());
    	}
        catch (Throwable t) {
	        attribs.put(getResString("ATTRIB_SUB_TYPE").toLowerCase(), systemsubtype.getText());
    	}
    }

    // From here on, each optional child's text is copied unchanged. Numeric fields such as
    // priority stay as strings and are not parsed.
    Element url = oElement.getChild(XMLTAG_URL);
    if (url != null) {
      attribs.put(getResString("ATTRIB_URL").toLowerCase(), url.getText());
    }
    
    Element urldesc = oElement.getChild(XMLTAG_URL_DESC);
    if (urldesc != null) {
      attribs.put(getResString("ATTRIB_URL_DESC").toLowerCase(), urldesc.getText());
    }

    Element priority = oElement.getChild(XMLTAG_PRIORITY);
    if (priority != null) {
      attribs.put(getResString("ATTRIB_PRIORITY").toLowerCase(), priority.getText());
    }
  
    Element osname = oElement.getChild(XMLTAG_OS_NAME);
    if (osname != null) {
      attribs.put(getResString("ATTRIB_OS_NAME").toLowerCase(), osname.getText());
    }
  
    Element osvendor = oElement.getChild(XMLTAG_OS_VENDOR);
    if (osvendor != null) {
      attribs.put(getResString("ATTRIB_OS_VENDOR").toLowerCase(), osvendor.getText());
    }
  
    Element osversion = oElement.getChild(XMLTAG_OS_VERSION);
    if (osversion != null) {
      attribs.put(getResString("ATTRIB_OS_VERSION").toLowerCase(), osversion.getText());
    }

    // The override and modified-by-user flags are read for both protocols even though
    // createObjectElement never writes them, so they appear only in hand-edited or externally
    // produced files.
    Element overrideFlag = oElement.getChild(XMLTAG_OVERRIDE_FLAG);
    if (overrideFlag != null) {
      attribs.put(getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase(), overrideFlag.getText());
    } 
    
    Element modifiedByUserFlag = oElement.getChild(XMLTAG_MODIFIEDBYUSER_FLAG);
    if(modifiedByUserFlag != null){
    	attribs.put(getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase(), modifiedByUserFlag.getText());
    }
  
    // SNMP-only fields. The comparison ignores case, which matches how protocol was set from the
    // element name.
    if (protocol.equalsIgnoreCase(PROTOCOL_SNMP)) {
      Element sysoid = oElement.getChild(XMLTAG_SYSOID);
      if (sysoid != null) {
        attribs.put(getResString("ATTRIB_SYSOID").toLowerCase(), sysoid.getText());
      }
  		
      Element sysoidule = oElement.getChild(XMLTAG_SYSOID_RULE);
      if (sysoidule != null) {
       attribs.put(getResString("ATTRIB_SYSOID_RULE").toLowerCase(), sysoidule.getText());
      }

      Element miboid = oElement.getChild(XMLTAG_OID);
      if (miboid != null) {
        attribs.put(getResString("ATTRIB_OID").toLowerCase(), miboid.getText());
      }

      Element oidvalue = oElement.getChild(XMLTAG_OID_VAL);
      if (oidvalue != null) {
        attribs.put(getResString("ATTRIB_OID_VAL").toLowerCase(), oidvalue.getText());
      }

      Element oidrule = oElement.getChild(XMLTAG_OID_RULE);
      if (oidrule != null) {
        attribs.put(getResString("ATTRIB_OID_RULE").toLowerCase(), oidrule.getText());
      }
    }
  
    // DMI-only fields are read back as the separate comp, group, sgroup and attrib texts. They are
    // not rejoined into caret-separated paths, and no index field is read.
    if (protocol.equalsIgnoreCase(PROTOCOL_DMI)) {
      Element comp1 = oElement.getChild(XMLTAG_COMP1);
      if (comp1 != null) {
        attribs.put(getResString("ATTRIB_COMP1").toLowerCase(), comp1.getText());
      }	
    
      Element group1 = oElement.getChild(XMLTAG_GROUP1);
      if (group1 != null) {
        attribs.put(getResString("ATTRIB_GROUP1").toLowerCase(), group1.getText());
      }

      Element sgroup1 = oElement.getChild(XMLTAG_SGROUP1);
      if (sgroup1 != null) {
        attribs.put(getResString("ATTRIB_SGROUP1").toLowerCase(), sgroup1.getText());
      }

      Element attrib1 = oElement.getChild(XMLTAG_ATTRIB1);
      if (attrib1 != null) {
        attribs.put(getResString("ATTRIB_ATTRIB1").toLowerCase(), attrib1.getText());
      }

      Element val1 = oElement.getChild(XMLTAG_VAL1);
      if (val1 != null) {
        attribs.put(getResString("ATTRIB_VAL1").toLowerCase(), val1.getText());
      }

      Element rule1 = oElement.getChild(XMLTAG_RULE1);
      if (rule1 != null) {
        attribs.put(getResString("ATTRIB_RULE1").toLowerCase(), rule1.getText());
      }

      Element comp2 = oElement.getChild(XMLTAG_COMP2);
      if (comp2 != null) {
        attribs.put(getResString("ATTRIB_COMP2").toLowerCase(), comp2.getText());
      }

      Element group2 = oElement.getChild(XMLTAG_GROUP2);
      if (group2 != null) {
        attribs.put(getResString("ATTRIB_GROUP2").toLowerCase(), group2.getText());
      }

      Element sgroup2 = oElement.getChild(XMLTAG_SGROUP2);
      if (sgroup2 != null) {
        attribs.put(getResString("ATTRIB_SGROUP2").toLowerCase(), sgroup2.getText());
      }

      Element attrib2 = oElement.getChild(XMLTAG_ATTRIB2);
      if (attrib2 != null) {
        attribs.put(getResString("ATTRIB_ATTRIB2").toLowerCase(), attrib2.getText());
      }

      Element val2 = oElement.getChild(XMLTAG_VAL2);
      if (val2 != null) {
        attribs.put(getResString("ATTRIB_VAL2").toLowerCase(), val2.getText());
      }

      Element rule2 = oElement.getChild(XMLTAG_RULE2);
      if (rule2 != null) {
        attribs.put(getResString("ATTRIB_RULE2").toLowerCase(), rule2.getText());
      }
      
      Element comp3 = oElement.getChild(XMLTAG_COMP3);
      if (comp3 != null) {
        attribs.put(getResString("ATTRIB_COMP3").toLowerCase(), comp3.getText());
      }

      Element group3 = oElement.getChild(XMLTAG_GROUP3);
      if (group3 != null) {
        attribs.put(getResString("ATTRIB_GROUP3").toLowerCase(), group3.getText());
      }

      Element sgroup3 = oElement.getChild(XMLTAG_SGROUP3);
      if (sgroup3 != null) {
        attribs.put(getResString("ATTRIB_SGROUP3").toLowerCase(), sgroup3.getText());
      }

      Element attrib3 = oElement.getChild(XMLTAG_ATTRIB3);
      if (attrib3 != null) {
        attribs.put(getResString("ATTRIB_ATTRIB3").toLowerCase(), attrib3.getText());
      }

      Element val3 = oElement.getChild(XMLTAG_VAL3);
      if (val3 != null) {
        attribs.put(getResString("ATTRIB_VAL3").toLowerCase(), val3.getText());
      }

      Element rule3 = oElement.getChild(XMLTAG_RULE3);
      if (rule3 != null) {
        attribs.put(getResString("ATTRIB_RULE3").toLowerCase(), rule3.getText());
      }
    }
  
    DEBUG.exit(METHOD_NAME);
    // The result is a raw Map of String to String, with keys lower-cased from bundle values and
    // PROTOCOL and PRODUCT_MODEL used as they are.
    return attribs;
  }
    
  /**
   * Looks up a display key in the MxSTM bundle. For a missing key, or any other lookup exception,
   * it returns a marker instead of throwing; for example "ATTRIB_URL" would give "MISSING
   * ATTRIB_URL:". After the caller's toLowerCase that key becomes "missing attrib_url:", so fields
   * with missing keys still get distinct map entries.
   */
  protected static String getResString(String resString) {
    try {
      return res.getString(resString);
    } 
    catch (Exception e) {
      return new StringBuffer().append("MISSING ").append(resString).append(":").toString();
    }
  }
    
}
