package com.hp.mx.utilities.xml;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.enum_.MxOrderedEnum;

/**
 * This class represents the XML format used by mxdefine, Multiplexor
 * and the Multiplexor ConfigurationManager.  You currently have
 * command line and programming interfaces allowing access by:
 * toolbox, user, tool, node, node-group, authorization, and
 * resourcestring.
 *
 * Each format carries the XML binder returned by getBinder().
 */
public class MxXMLFormat extends MxOrderedEnum
{        
   
   /**
    * Logger Name for Tracer
    */ 
   public static final String TRACER_NAME = "MxConvertNode";
   /**
    * Tracer instance
    */ 
   private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

   /**
    * Constructor.  The type should be a static XML type name such as "tool".
    * @param type
    * @param binder
    * @param ordinal
    */
   private MxXMLFormat (String type, MxXMLObjectBinder binder, int ordinal) {
      // The ordinal fixes this format's position in the ordered enum and should match its index in
      // FORMATS.
      super(type, ordinal);
      
      myBinder = binder;
   }
    
   /**
    * This method returns the object binder for a particular XML format type.
    */
   public MxXMLObjectBinder getBinder() {
      return myBinder;
   }
    
   /**
    * The object binder which translates between XML elements
    * and objects of this format.
    */
   private MxXMLObjectBinder myBinder;
        
   /**
    * This method returns the format whose binder uses the given root
    * element tag, or null if there is none.
    */
   public static MxXMLFormat getFormat(String s) {
      // Only the binders listed in FORMATS are searched, so a format left out of that array can
      // never be found by its root tag.
      int len = FORMATS.length;
      for (int i = 0; i < len; i++)
         if (s.equals(FORMATS[i].getBinder().getRootElementTag()))
            return FORMATS[i];
      // Null means no registered binder uses this root element tag; callers must check for it.
      return null; //not found
   }
    
   /*
    * Here are unique type objects we're currently supporting
    */

    /**
     * XML Format for toolboxes, format="toolbox".
     */
    public static final MxXMLFormat MXTOOLBOX = new MxXMLFormat("toolbox",
                                                                new MxXMLToolBoxBinder(), 0);

    /**
     * XML Format for users, format="user".
     */
    public static final MxXMLFormat MXUSER = new MxXMLFormat("user",
                                                             new MxXMLUserBinder(), 1);

    /**
     * XML Format for tools, format="tool".
     */
    public static final MxXMLFormat MXTOOL = new MxXMLFormat("tool",
                                                             new MxXMLToolBinder(), 2);

    /**
     * XML Format for Nodes, format="node".
     */
    public static final MxXMLFormat MXNODE = new MxXMLFormat("node",
                                                             new MxXMLNodeBinder(), 3);

    /**
     * XML Format for NodeGroups, format="ngroup".
     */
    public static final MxXMLFormat MXNGROUP = new MxXMLFormat("ngroup",
                                                               new MxXMLNodeGroupBinder(), 4);

    /**
     * XML Format for Authorizations, format="auth".
    */
    public static final MxXMLFormat MXAUTH = new MxXMLFormat("auth",
                                                             new MxXMLAuthorizationBinder(), 5);

    /**
     * XML Format for ResourceStrings, format="resourcestring"
     */
    public static final MxXMLFormat MXRESOURCESTRING = new MxXMLFormat("resourcestring",
                                                                       new MxXMLResourceStringBinder(), 6);
        
    /**
     * This static list contains all types of XML formatted things we
     * can handle in this software.
     */
    public static final MxXMLFormat [] FORMATS = {
       MXTOOLBOX, MXUSER, MXTOOL, MXNODE, MXNGROUP, MXAUTH, MXRESOURCESTRING
    };
    
}
