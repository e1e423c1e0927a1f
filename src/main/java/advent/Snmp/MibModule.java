/*
 * Loads one MIB module from its parsed text form and builds MibNode trees under a fixed
 * iso/org/dod/internet top. Each constructor sets the directory used to find imported modules,
 * then parseMibModule tokenizes the input with getToken and nextToken. It reads a '#-MIBFILE:'
 * header, the module header, IMPORTS (loading other modules through the shared API.modules list),
 * OBJECT IDENTIFIER assignments, macro-defined objects and traps, and SEQUENCE and type
 * assignments, then registers the module in API.modules. Nodes are found through nodeList keys of
 * the form 'Module::=label' or 'INIT::=label', and through root and rootOID, the deepest node
 * shared by the module's OBJECT IDENTIFIER definitions. The getNode overloads, getNearestNode and
 * the two translate methods resolve dotted, numeric or labelled paths against that tree.
 */
package advent.Snmp;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

public class MibModule {
    /**
     * Module name taken from the token after the '#-MIBFILE:' header; it prefixes this module's
     * nodeList keys and is what parseImports matches when looking for an already loaded module.
     */
    public String                  name;
    /**
     * Numeric path of root, kept the same length as rootOIDString; getNode accepts each leading
     * input part if it equals either the number or the label at that position.
     */
    public long[]                  rootOID;
    public String[]                rootOIDString;
    /**
     * Deepest node common to this module's OBJECT IDENTIFIER definitions, starting at iso; every
     * lookup by number descends from here.
     */
    public MibNode                 root;
    /**
     * Macros known by name; only OBJECT-TYPE and TRAP-TYPE are built in, and imports can copy more
     * from another module.
     */
    public Hashtable               macroList;
    /**
     * Keys are 'Module::=label' for defined and imported nodes and 'INIT::=label' for the built-in
     * top nodes; values are mostly MibNode, though a macro result of another class is stored here
     * too.
     */
    public Hashtable               nodeList;
    /**
     * Type names mapped to LeafSyntax, seeded by initSyntaxes and extended by type assignments and
     * imports.
     */
    public Hashtable               syntaxList;
    /**
     * Traps keyed by their bare label with no module prefix, so a later trap of the same name
     * replaces an earlier one.
     */
    public Hashtable               trapList;
    protected String               filename;
    /**
     * True from BEGIN to the end of parsing; while set, getToken treats a DEFINITIONS token as an
     * error.
     */
    protected boolean              inModule;
    protected InputStream          fstr;
    protected boolean       DEBUG;
    /**
     * Shared context: its modules list holds every module loaded so far and is searched by imports
     * and lookups, and its client receives debug output.
     */
    protected SnmpAPI       API;
    protected Applet        applet;
    /**
     * Prefix ending in a separator, used as a directory or relative URL when locating modules
     * named in IMPORTS.
     */
    protected String        mibFileDir;
    /**
     * Message bundle for parse errors, read only through getResString.
     */
    static ResourceBundle   res = ResourceBundle.getBundle("com.hp.mx.cli.res.MxMib");

    /**
     * Reads the parsed form of a module from disk. The directory part of the path becomes
     * mibFileDir, and everything from the first dot after it is replaced by '.cfg', so
     * 'mibs/DEMO-MIB.mib' opens 'mibs/DEMO-MIB.cfg', while a path with no dot after its last
     * separator is opened as given.
     */
    public MibModule(String file, SnmpAPI api, boolean debug) throws MibException, IOException, FileNotFoundException {
        name = null;
        rootOID = null;
        rootOIDString = null;
        root = null;
        macroList = new Hashtable();
        nodeList = new Hashtable();
        syntaxList = new Hashtable();
        trapList = new Hashtable();
        inModule = false;
        fstr = null;
        DEBUG = false;
        API = null;
        applet = null;
        mibFileDir = null;
        DEBUG = debug;
        API = api;
        filename = file;
        // The platform separator is used only when the path has no '/'.
        int index = file.lastIndexOf("/");
        if (index < 0) {
            index = file.lastIndexOf(File.separator);
        }
        // The test is index > 0, so a path whose only separator is its first character, such as
        // '/x.mib', also gets './' while still opening '/x.cfg'.
        if (index > 0) {
            mibFileDir = file.substring(0, index+1);
        } else {
            mibFileDir = "."+File.separator;
        }
        // the parsed form of the module is read from the ".cfg" file
        index = file.indexOf(".", index);
        // Searching from the separator position skips dots in directory names; with no separator
        // index is -1 and the search starts at 0, so 'a.b.mib' becomes 'a.cfg'.
        if (index > 0){
            String filetemp = file.substring(0,index);
            filetemp = filetemp+".cfg";
            file = filetemp;
        }

        // filename keeps the path as passed until parseMibModule replaces it with the name read
        // from the header.
        fstr = new FileInputStream(file);
        fstr = new BufferedInputStream(fstr);
        StreamTokenizer tok = new StreamTokenizer(fstr);
        parseMibModule(tok);
        fstr.close();
   }

    /**
     * Parses from a stream supplied by the caller, which this constructor wraps but does not
     * close; imported modules are then looked up as files under './'.
     */
    public MibModule(InputStream stream, SnmpAPI api, boolean debug)
      throws MibException, IOException {
        name = null;
        rootOID = null;
        rootOIDString = null;
        root = null;
        macroList = new Hashtable();
        nodeList = new Hashtable();
        syntaxList = new Hashtable();
        trapList = new Hashtable();
        inModule = false;
        fstr = null;
        DEBUG = false;
        API = null;
        applet = null;
        mibFileDir = null;
        DEBUG = debug;
        API = api;
        mibFileDir = "./";
        fstr = new BufferedInputStream(stream);
        StreamTokenizer tok = new StreamTokenizer(fstr);
        parseMibModule(tok);
    }

    /**
     * MIBS_DIR from the applet parameters, plus a separator, becomes the prefix for imported
     * modules, which parseImports then fetches as URLs relative to the applet's document base;
     * without the parameter './' is used. app must not be null, since its parameter is read at
     * once.
     */
    public MibModule(InputStream stream, SnmpAPI api, boolean debug, Applet
      app) throws MibException, IOException {
        name = null;
        rootOID = null;
        rootOIDString = null;
        root = null;
        macroList = new Hashtable();
        nodeList = new Hashtable();
        syntaxList = new Hashtable();
        trapList = new Hashtable();
        inModule = false;
        fstr = null;
        DEBUG = false;
        API = null;
        applet = null;
        mibFileDir = null;
        DEBUG = debug;
        API = api;
        applet = app;
        mibFileDir = applet.getParameter("MIBS_DIR");
        if (mibFileDir == null)
        {
            mibFileDir = "./";
        }
        else
        {
            mibFileDir = mibFileDir + File.separator;
        }
        fstr = new BufferedInputStream(stream);
        StreamTokenizer tok = new StreamTokenizer(fstr);
        parseMibModule(tok);
    }

    /**
     * Parses a whole module from tok and, only on success, appends this module to API.modules; any
     * syntax error ends in a MibException from errorToken carrying the current line. The expected
     * order is the header '#-MIBFILE: name . mib', the module name, an optional braced OID,
     * 'DEFINITIONS ::= BEGIN', then statements up to END.
     */
    protected void parseMibModule(StreamTokenizer tok)
      throws MibException, IOException, FileNotFoundException
    {
        // Debug lines are printed through API.client, so debugging is switched off when there is
        // no client.
        if (API.client == null)
        {
            DEBUG = false;
        }
        // Codes 35 to 122 ('#' through 'z') become word characters, so tokens such as '::=',
        // 'OBJECT-TYPE', 'mib-2' and '#-MIBFILE:' come back whole while digits still parse as
        // numbers; the six calls below make the double quote, ';', '(', ')', '.' and ','
        // single-character tokens, which is why a file name arrives as name, '.', 'mib'.
        tok.wordChars(35, 122);
        tok.ordinaryChar(34);
        tok.ordinaryChar(59);
        tok.ordinaryChar(40);
        tok.ordinaryChar(41);
        tok.ordinaryChar(46);
        tok.ordinaryChar(44);
        // Each module starts with its own copies of the built-in syntaxes and macros; imports add
        // to these tables.
        initSyntaxes();
        initMacros();
        // The constructors create nodeList empty, so here initNodes builds the built-in top tree;
        // either branch leaves root at iso with rootOID {1}.
        if (nodeList.isEmpty())
            initNodes();
        else
        {
            root = (MibNode)nodeList.get("INIT::=iso");
            rootOID = new long[1];
            rootOID[0] = 1L;
            rootOIDString = new String[1];
            rootOIDString[0] = "iso";
        }
        String currentToken = null;
        LeafSyntax syntax = null;
        if ((currentToken = getToken(tok)) == null)
            errorToken(getResString("MIBMODULE_NO_VALID_DATA"), tok);
        // The header word matches case-insensitively; the next three tokens rebuild the source
        // file name, so 'DEMO-MIB', '.', 'mib' gives 'DEMO-MIB.mib', and 'MIB' in any case is
        // accepted for the last part.
        if (currentToken.equalsIgnoreCase("#-MIBFILE:"))
        {
            if ((currentToken = getToken(tok)) == null)
                errorToken(getResString("MIBMODULE_NO_VALID_DATA"), tok);
            filename = currentToken;
            if ((currentToken = getToken(tok)).equals("."))
                filename = filename + currentToken;
            else
                errorToken(getResString("MIBMODULE_FILENAME_INCORRECTLY_FORMATTED"), tok);
            if ((currentToken = getToken(tok)).equalsIgnoreCase("mib"))
                filename = filename + currentToken;
            else
                errorToken(getResString("MIBMODULE_FILENAME_INCORRECTLY_FORMATTED"), tok);
        } else
        {
            errorToken(getResString("MIBMODULE_NOT_VALID_CFG"), tok);
        }
        
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_NO_VALID_DATA"), tok);
        }
        name = currentToken;
        
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
        }
	
        // An optional module OID in braces is parsed only to step past it; its value is not kept.
        if (currentToken.equals("{"))
        {

            tok.pushBack();
            Vector oid = parseOID(tok);
            if (oid == null)
            {
                errorToken(getResString("MIBMODULE_UNABLE_TO_PARSE_OBJECT_IDENTIFIER"), tok);
            }
            
            if ((currentToken = getToken(tok)) == null)
            {
                errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
            }
      }
        
        if (!currentToken.equals("DEFINITIONS"))
        {
            errorToken(getResString("MIBMODULE_BAD_PARSE_DEF"), tok);
        }
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
        }
        
        if (!currentToken.equals("::="))
        {
            errorToken(getResString("MIBMODULE_MODULE_BAD_PARSE_ASSIGNMENT"), tok);
        }
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
        }
        if (!currentToken.equals("BEGIN"))
        {
            errorToken(getResString(""), tok);
        }
        // From here a DEFINITIONS token is reported as a new module starting inside this one.
        inModule = true;
        // Running out of tokens before END leaves currentToken null, which is reported after the
        // loop.
        while (((currentToken = getToken(tok)) != null) && (!currentToken.equals("END")))
        {
            // get statement --> import
            if (currentToken.equals("IMPORTS"))
            {
                // Each group is names up to FROM followed by the source module name; the token
                // after that is either ';' or the first name of the next group, so 'Counter ,
                // Gauge FROM BASE-SMI mib-2 FROM DEMO-MIB ;' makes two calls to parseImports.
                if ((currentToken = getToken(tok)) == null)
                {
                    errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
                }
                while (!currentToken.equals(";"))
                {
                    Vector imports = new Vector();

                    while (!currentToken.equals("FROM"))
                    {
                        // ',' arrives as its own token and is skipped so only names are collected.
                        if (!currentToken.equals(","))
                        {
                            imports.addElement(currentToken);
                        }
                        if ((currentToken = getToken(tok)) == null)
                        {
                            errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
                        }
                    }
                    if ((currentToken = getToken(tok)) == null)
                    {
                        errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
                    }
                    // Called once per group, so each source module is found or loaded before the
                    // next group is read.
                    parseImports(imports, currentToken);
                    if ((currentToken = getToken(tok)) == null)
                    {
                        errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
                    }
                }

            } else {

                if (DEBUG)
                {
                    API.client.debugPrint("Current Name: " + currentToken);
                }
                // Rejects a statement label that names a known syntax or macro, apart from
                // DisplayString and PhysAddress.
                isLabel(currentToken, tok);

                String label1 = currentToken;
                if ((currentToken = getToken(tok)) == null)
                {
                    errorToken(getResString("MIBMODULE_UNEXPECTED_END_OF_DATA"), tok);
                    return;
                }
                if (DEBUG)
                {
                    API.client.debugPrint("Next Token: " + currentToken);
                }
                // A MACRO body is skipped token by token up to its END and not interpreted; the
                // definition is accepted only when label1 is already in macroList.
                if (currentToken.equals("MACRO"))
                {
                    while (!currentToken.equals("END"))
                    {
                        if ((currentToken = getToken(tok)) == null)
                        {
                            errorToken(getResString("MIBMODULE_MACRO_UNEXPECTED_END_OF_DATA"), tok);
                        }
                    }
                    if (macroList.get(label1) == null)
                    {
                        errorToken(getResString("MIBMODULE_BAD_PARSE_MACRO"), tok);
                    }
                    continue;
                }
                // getToken joins OBJECT and IDENTIFIER into one token. For 'system OBJECT
                // IDENTIFIER ::= { mib-2 1 }', oid is ['mib-2','1'], the node gets subid 1 and its
                // parent is looked up from ['mib-2'].
                if (currentToken.equals("OBJECT IDENTIFIER"))
                {
                    // Key prefix and the module whose tree supplies the parent; both change only
                    // when an existing node is reused below.
                    String addKeyName = name;
                    MibModule addKeyModule = this;

                    if ((currentToken = getToken(tok)) == null)
                    {
                        errorToken(getResString("MIBMODULE_OID_UNEXPECTED_END_OF_DATA"), tok);
                    }
                    if (!currentToken.equals("::="))
                    {
                        errorToken(getResString("MIBMODULE_OID_BAD_PARSE_ASSIGNMENT"), tok);
                    }
                    Vector oid = parseOID(tok);

                    if (oid == null)
                    {
                        errorToken(getResString("MIBMODULE_BAD_PARSE_OBJECT_IDENTIFIER"), tok);
                    }

                    if (DEBUG)
                    {
                        API.client.debugPrint("OID: " + oid);
                    }
                    MibNode node = new MibNode();
                    try
                    {
                        // The last OID part must be numeric; parseOID replaces a trailing label
                        // with its parenthesised number when there is one.
                        node.subid = (new Long((String)oid.lastElement())).longValue();
                    }
                    catch (NumberFormatException e)
                    {
                        errorToken(getResString("MIBMODULE_BAD_PARSE_SUBID"), tok);
                    }

                    node.label = label1;
                    Enumeration ae;
                    // Labels that are not built-in top nodes are checked against imported entries,
                    // which this table holds as 'Module::=label'. When one has the same parent and
                    // subid, that existing node object is reused and keyed under its defining
                    // module, so defining it again here creates no second node.
                    if (nodeList.get(new String("INIT::=" + label1)) == null)
                    {
                        MibModule tempModule;
                        for (ae = API.modules.elements(); ae.hasMoreElements(); )
                        {

                            tempModule = (MibModule)ae.nextElement();


                            if (nodeList.get(new String(tempModule.name + "::=" + label1)) != null)
                            {
                                MibNode tempNode = (MibNode)nodeList.get(new String(tempModule.name + "::=" + label1));
                                // The last part is removed to look up the parent path and
                                // afterwards restored from node.subid, which equals the parsed
                                // value.
                                oid.removeElement(oid.lastElement());

                                if ((tempNode.parent == tempModule.getNode(oid)) && (node.subid == tempNode.subid))
                                {
                                    node = tempNode;
                                    addKeyModule = tempModule;
                                    addKeyName = tempModule.name;
                                }
                                oid.addElement(new Long(node.subid).toString());
                                // Only the first module whose name forms a key here is considered,
                                // whether or not its node matched.
                                break;
                            }
                        }

                    } else {

                        // Redefining a built-in top node, such as 'enterprises OBJECT IDENTIFIER
                        // ::= { private 1 }', reuses the INIT node when parent and subid agree,
                        // and the entry stays under the INIT prefix.
                        MibNode tempNode = (MibNode)nodeList.get(new String("INIT::=" + label1));
                        addKeyName = "INIT";
                        oid.removeElement(oid.lastElement());
                        if ((tempNode.parent == getNode(oid)) && (node.subid == tempNode.subid))
                        {
                            node = tempNode;
                        }
                        oid.addElement(new Long(node.subid).toString());
                    }
                    oid.removeElement(oid.lastElement());
                    // The parent is resolved in the module chosen above; a statement whose parent
                    // can't be found is an error.
                    node.parent = addKeyModule.getNode(oid);
                    if (node.parent != null)
                    {
                        int insertIndex = 0;
                        boolean insert = false;
                        // A child with the same label is replaced in place, keeping sibling order
                        // and leaving one entry per label; otherwise the node is appended.
                        for (int i = 0; i < node.parent.childList.size(); i++)
                        {
                            if (((MibNode)node.parent.childList.elementAt(i)).label.equals(label1))
                            {
                                node.parent.childList.removeElementAt(i);
                                insertIndex = i;
                                insert = true;
                                break;
                            }
                        }
                        if (insert)
                        {
                            node.parent.childList.insertElementAt(node, insertIndex);
                        } else {

                            node.parent.childList.addElement(node);
                        }
                    } else {

                        errorToken(getResString("MIBMODULE_NO_PARENT"), tok);
                    }
                    // Until the module's first OBJECT IDENTIFIER root is still iso, and the else
                    // branch makes that node the root. Afterwards root moves up to the longest
                    // common prefix: with rootOID {1,3,6,1,2,1,1} and a new node at
                    // {1,3,6,1,2,1,2}, the mismatch at index 6 gives {1,3,6,1,2,1}. When the paths
                    // agree over the shorter length, root stays as it is.
                    if (root != (MibNode)nodeList.get("INIT::=iso"))
                    {
                        int length = 0;
                        boolean changeRoot = false;
                        long nodeOID[] = node.getOID();
                        if (nodeOID.length >= rootOID.length)
                        {
                            length = rootOID.length;
                        } else {

                            length = nodeOID.length;
                        }
                        for (int i = 0; i < length; i++)
                        {
                            if (rootOID[i] != nodeOID[i])
                            {
                                changeRoot = true;
                                length = i;
                                break;
                            }
                        }

                        long subnodeOID[] = new long[length];
                        for (int j = 0; j < subnodeOID.length; j++)
                        {
                            subnodeOID[j] = nodeOID[j];
                        }

                        if (changeRoot)
                        {
                            // the root becomes the common prefix of the old root and the new node
                            rootOID = subnodeOID;
                            root = (MibNode)nodeList.get("INIT::=iso");
                            // The walk starts below iso at index 1, takes at each level the child
                            // with the matching subid, and stops early at a node that has a
                            // syntax; a level with no matching child leaves root null, which is an
                            // error.
                            for (int j = 1; j < subnodeOID.length; j++)
                            {
                                if (root == null)
                                {
                                    errorToken(getResString("MIBMODULE_BAD_OID_NOT_ROOT"), tok);
                                }
                                if (root.syntax != null)
                                {
                                    break;
                                }
                                Enumeration e = root.childList.elements();
                                while (e.hasMoreElements()) 
                                {
                                    root = (MibNode)e.nextElement();
                                    if (subnodeOID[j] == root.subid)
                                    {
                                        break;
                                    }
                                    root = null;
                                }
                            }

                            if (root == null)
                            {
                                errorToken(getResString("MIBMODULE_BAD_OID_NOT_ROOT"), tok);
                            }
                            int i = 0;
                            // rootOIDString is rebuilt from the labels of the new root so it stays
                            // index-aligned with rootOID.
                            Vector v = root.getOIDVector();
                            if (v == null)
                            {
                                errorToken(getResString("MIBMODULE_ROOT_NULL"), tok);
                            }
                            rootOIDString = new String[v.size()];
                            for (Enumeration e = v.elements(); e.hasMoreElements();)
                            {
                                rootOIDString[i++] = (String)e.nextElement();
                            }

                        }
                    } else {

                        root = node;
                        rootOID = node.getOID();
                        int i = 0;
                        Vector v = node.getOIDVector();
                        if (v == null)
                        {
                            errorToken(getResString("MIBMODULE_ROOT_NULL"), tok);
                        }
                        rootOIDString = new String[v.size()];
                        for (Enumeration e = v.elements(); e.hasMoreElements();)
                        {
                            rootOIDString[i++] = (String)e.nextElement();
                        }

                    }
                    // A reused node collects the names of the modules that define it, space
                    // separated, such as 'BASE-SMI DEMO-MIB'.
                    String temp = new String(addKeyName + "::=" + label1);
                    if (node.moduleName != null)
                    {
                        node.moduleName = node.moduleName + " " + name;
                    } else {

                        node.moduleName = name;
                    }
                    node.objectIdentifier = true;
                    nodeList.put(temp, node);

		} else {

		    // Any other second token is tried as a macro name such as OBJECT-TYPE. The macro
		    // parses the body and returns what it built: a MibNode goes under 'Module::=label', a
		    // MibTrap under its bare label in trapList, any other non-null result under
		    // 'Module::=label' as well, and null stores nothing.
		    MibMacro macro = (MibMacro)macroList.get(currentToken);
		    if (macro != null)
		    {
			Object output = macro.parseMacro(label1, currentToken, this, tok);
			if (output == null)
			{
			    continue;
	                }
			// Matching on the exact class name means an instance of a subclass falls through to
			// the generic nodeList case.
			if (output.getClass().getName().equals("advent.Snmp.MibNode"))
			{
			    MibNode node = (MibNode)output;
			    String temp = new String(name + "::=" + label1);
		      	node.moduleName = name;
			    nodeList.put(temp, node);
                    		continue;

	                }
			if (output.getClass().getName().equals("advent.Snmp.MibTrap"))
			{
			    MibTrap trap = (MibTrap)output;
			    trap.moduleName = name;
			    trapList.put(label1, trap);
			    continue;
                    	}

			String temp = new String(name + "::=" + label1);
			nodeList.put(temp, output);
                    	continue;
	            }
		// The remaining forms are 'Label ::= SEQUENCE {...}' for a table row and 'Label ::= Type
		// ...' for a new named type; 'SEQUENCE OF' comes joined from getToken, so the first branch
		// only sees a plain SEQUENCE.
		if (currentToken.equals("::="))
		{

		    if ((currentToken = getToken(tok)) == null)
		    {
			errorToken(getResString("MIBMODULE_MACRO_UNEXPECTED_END_OF_DATA"), tok);
                   	}

		    if (DEBUG)
		    {
		   	API.client.debugPrint("Parsing: label ::=  " + currentToken);
	            }

		    if (currentToken.equals("SEQUENCE"))
		    {	

		   	// Only the column labels are kept, so 'IfEntry ::= SEQUENCE { ifIndex INTEGER, ifDescr
		   	// DisplayString }' gives ['ifIndex','ifDescr'] as tableItems.
		   	Vector tableColumns = parseSequence(tok);
			MibNode nod = null;
			// find the node whose table uses this sequence
			Enumeration e = nodeList.elements();
			while (e.hasMoreElements() && !label1.equals((nod = (MibNode)e.nextElement()).tableSequence))
			{
			}

			if (nod != null)
			{
		            nod.tableItems = tableColumns;
        	    }
        	    continue;

		    } else

		    if ((syntax = (LeafSyntax)syntaxList.get(currentToken)) != null)
		    {
		   	// The base type must already be in syntaxList. pushBack makes parseSyntax re-read the
		   	// last token read, and the LeafSyntax built from it and the base syntax, as in
		   	// 'DisplayString ::= OCTET STRING (SIZE (0..255))', replaces any entry of that name,
		   	// including a built-in one.
		   	tok.pushBack();
			syntax = new LeafSyntax(label1, parseSyntax(tok), syntax);
			if (syntax != null)
			{
		            syntaxList.put(label1, syntax);
         	    }

		    } else

		    {
			errorToken(getResString("MIBMODULE_BAD_LABEL"), tok);
		    }   

		} else {
          	    errorToken("label ?: Dont know how to parse.", tok);
		}

	      }

	  }
        }

        // The loop also stops at end of input with no END; that case is an error.
        if (currentToken == null)
        {
            errorToken(getResString("MIBMODLUE_MODULE_NO_END"), tok);
        }
	
        inModule = false;
        // Registering only here keeps a module that fails to parse out of the shared list, and
        // modules loaded by its imports are registered before it.
        API.modules.addElement(this);
        return;
    }

    /**
     * Resolves an OID whose parts are separated by dots, commas or whitespace and rewrites it as
     * the matched node's label path from getOIDVector, each part with a leading dot, followed by
     * input parts beyond the node's depth, such as the '.0' after sysDescr in '1.3.6.1.2.1.1.1.0'.
     * Returns null when getNode finds nothing.
     */
    public String translateToNames(String oid)
    {
        Vector vectorOID = new Vector();
        StringTokenizer st = new StringTokenizer(oid, "., \t\n\r");
        while (st.hasMoreTokens()) 
        {
            vectorOID.addElement(st.nextToken());
        }
        MibNode node = getNode(vectorOID);
        if (node == null) return null;

        Vector nodeVector = node.getOIDVector();
        StringBuffer s = new StringBuffer();
        int i = 0;
        Enumeration e = nodeVector.elements();
        while (e.hasMoreElements()) 
        {
            s.append("."+e.nextElement());
        }
        // The suffix is taken by position, so it lines up only when the input spells the full path
        // from the top.
        for (i = nodeVector.size(); i < vectorOID.size(); i++)
        {
            s.append("."+vectorOID.elementAt(i));
        }

        return s.toString();
    }

    /**
     * Same resolution as translateToNames, but the path is written with the numeric ids from
     * getOIDVectorIds, so a labelled input comes back as numbers with any instance suffix kept.
     */
    public String translateToNumbers(String oid)
    {
        Vector vectorOID = new Vector();
        StringTokenizer st = new StringTokenizer(oid, "., \t\n\r");
        while (st.hasMoreTokens()) 
        {
            vectorOID.addElement(st.nextToken());
        }
        MibNode node = getNode(vectorOID);
        if (node == null) return null;

        Vector nodeVector = node.getOIDVectorIds();
        StringBuffer s = new StringBuffer();
        int i = 0;
        Enumeration e = nodeVector.elements();
        while (e.hasMoreElements()) 
        {
            s.append("."+e.nextElement());
        }
        for (i = nodeVector.size(); i < vectorOID.size(); i++)
        {
            s.append("."+vectorOID.elementAt(i));
        }

        return s.toString();
    }

    /**
     * Splits on dots, commas and whitespace and resolves the parts, so '1.3.6.1.2.1.1' and 'iso
     * org dod' are both accepted.
     */
    public MibNode getNode(String oid)
    {
        if (oid == null) return null;
        Vector vectorOID = new Vector();
        StringTokenizer st = new StringTokenizer(oid, "., \t\n\r");
        while (st.hasMoreTokens()) 
        {
            vectorOID.addElement(st.nextToken());
        }
        return getNode(vectorOID);
    }

    /**
     * Resolves a list of labels and numbers. When the last part is a label, a direct key lookup is
     * tried first and the node is accepted if the given parts match the end of its path, each by
     * label or id; otherwise the parts are walked down from root.
     */
    public MibNode getNode(Vector oid)
    {
        MibNode node = null;
        String last = (String)oid.lastElement();
        if (!Character.isDigit(last.charAt(0)))
        {
            
            // Tries this module's prefix, then INIT; ['mib-2','system'] finds 'Module::=system'
            // and is accepted because the node's last two path entries are mib-2 and system.
            if ((node = (MibNode)nodeList.get(new String(name + "::=" + last))) == null)
            {
                node = (MibNode)nodeList.get(new String("INIT::=" + last));
            }
            if (node != null)
            {
                int i = 0;
                boolean isRightSuperSet = false;
                Vector nodeLabels = node.getOIDVector();
                Vector nodeIds = node.getOIDVectorIds();
                int nodeSize = nodeLabels.size();
                int oidSize = oid.size();
                // Compares from the right, one input part against one path entry; a part matching
                // neither the label nor the id rejects the node.
                for (i = 1; i < oidSize + 1; i++)
                {
                    if (!nodeLabels.elementAt(nodeSize-i).equals(oid.elementAt(oidSize-i)) &&
                        !nodeIds.elementAt(nodeSize-i).toString().equals((String)oid.elementAt(oidSize-i)))
                    {
                        isRightSuperSet = false;
                        break;
                    }
                    isRightSuperSet = true;
                }

                if (isRightSuperSet)
                {
                    return node;
                }
            }
            // Next, keys prefixed by each loaded module's name are tried in this module's table,
            // where parseImports stores imported nodes; a mismatch while checking the last loaded
            // module returns null at once.
            Enumeration e = API.modules.elements();
            MibModule tempModule;
            while (e.hasMoreElements())
            {
                tempModule = (MibModule)e.nextElement();
                if ((node = (MibNode)nodeList.get(new String(tempModule.name + "::=" + last))) == null)
                {
                    node = (MibNode)nodeList.get(new String("INIT::=" + last));
                } 
                if (node != null)
                {
                    int i = 0;
                    boolean isRightSuperSet = false;
                    Vector nodeLabels = node.getOIDVector();
                    Vector nodeIds = node.getOIDVectorIds();
                    int nodeSize = nodeLabels.size();
                    int oidSize = oid.size();
                    for (i = 1; i < oidSize + 1; i++)
                    {
                        if (!nodeLabels.elementAt(nodeSize-i).equals(oid.elementAt(oidSize-i)) &&
                            !nodeIds.elementAt(nodeSize-i).toString().equals((String)oid.elementAt(oidSize-i)))
                        {
                            if (e.hasMoreElements())
                            {
                                isRightSuperSet = false;
                                break;
                            } else {

                                return null;
                            }
                        }
                        isRightSuperSet = true;
                    }

                    if (isRightSuperSet)
                    {
                        return node;
                    }
                }
            }
            
        }
        // Numeric walk: labels become -1 so they can only match by name, and a part starting with
        // a digit that doesn't parse as a long gives null.
        if (root == null) return null;
        int i = 0;
        long subids[] = new long[oid.size()];
        for (Enumeration e = oid.elements(); e.hasMoreElements();)
        {
            String next = (String)e.nextElement();
            if (Character.isDigit(next.charAt(0)))
            {
                try
                {
                    subids[i++] = (new Long(next)).longValue();
                }
                catch (NumberFormatException ex)
                {
                    System.err.println("Invalid sub-id: "+next);
                    return null;
                }
            } else {

                subids[i++] = -1L;
            }
        }

        // Input shorter than the root path can't lie under root. Each of the first rootOID.length
        // parts must equal the root's number or label at that position.
        if (oid.size() < rootOID.length) return null;
        i = 0;
        int j = rootOID.length;
        do
        {
            if (i >= j)
            {
                break;
            }
            if ((subids[i] != rootOID[i]) && (rootOIDString[i].equals((String)oid.elementAt(i)) != true))
            {
                break;
            }
            i++;
        } while (true);
        if (i < rootOID.length) return null;
        // Descends one level per remaining part, matching a child by subid or label; lastNode is
        // the deepest node reached, and node becomes null when no child matches, while a node
        // without children stays as node.
        MibNode lastNode = root;
        node = root;
        for (i = rootOID.length; i < oid.size(); i++)
        {
            if (node == null)
            {
                break;
            }
            lastNode = node;
            for (Enumeration e = lastNode.childList.elements(); e.hasMoreElements();)
            {
                node = (MibNode)e.nextElement();
                if ((subids[i] == node.subid) || (node.label.equals((String)oid.elementAt(i))))
                {
                    break;
                }
                node = null;
            }

	}

        // A part with no matching child is accepted only when lastNode has a syntax. A node
        // reached with parts left over is returned only if it has a syntax, so '...1.1.1.0' ending
        // at a leaf followed by an instance '0' resolves to the leaf.
        if (node == null) 
        {
            if (lastNode.syntax != null)
            {
                return lastNode;
            }
        } else {

            if ((node.getOID().length < oid.size()) && 
                (node.syntax == null))
            {
                return null;
            }
        }
        if (node != null)
        {
            return node;
        } else {

            return node;
        }
    }

    /**
     * Numeric-only lookup: the input must start with rootOID, then each further subid selects a
     * child, stopping at the first node with a syntax so trailing instance subids are allowed.
     * With root at {1,3,6,1,2,1}, if the node at {1,3,6,1,2,1,1,1} has a syntax,
     * {1,3,6,1,2,1,1,1,0} returns it, while {1,3,6,1,4,1} fails the prefix and gives null.
     */
    public MibNode getNode(long oid[])
    {
        int i = 0;
        if (oid.length < rootOID.length) return null;
        // Empty-bodied loop: i ends at the first position that differs from rootOID, or at
        // rootOID.length.
        for (i = 0; i < rootOID.length && oid[i] == rootOID[i]; i++);
        if (i < rootOID.length) return null;
        MibNode node = root;
        while (i < oid.length ) 
        {
            if (node == null) return null;
            if (node.syntax != null) break;
            for (Enumeration e = node.childList.elements(); e.hasMoreElements();)
            {
                node = (MibNode)e.nextElement();
                if (oid[i] == node.subid)
                {
                    break;
                }
                node = null;
            }
            i++;
        }
        if (node == null) return null;
        // A node without a syntax reached before all subids are used gives null.
        if (node.getOID().length < oid.length &&
            node.syntax == null)
            return null;
        return node;
    }

    /**
     * Like getNode(long[]) but when a subid has no matching child it returns the deepest node
     * matched so far, so {1,3,6,1,2,1,1,99} under root {1,3,6,1,2,1} returns the node at
     * {1,3,6,1,2,1,1}. Input outside the root prefix still gives null.
     */
    public MibNode getNearestNode(long oid[])
    {
        int i = 0;
        if (oid.length < rootOID.length) return null;
        for (i = 0; i < rootOID.length && oid[i] == rootOID[i]; i++);
        if (i < rootOID.length) return null;
        MibNode node = root;
        MibNode lastNode = null;
        while (i < oid.length ) 
        {
            lastNode = node;
            if (node.syntax != null) break;
            for (Enumeration e = node.childList.elements(); e.hasMoreElements();)
            {
                node = (MibNode)e.nextElement();
                if (oid[i] == node.subid)
                {
                    break;
                }
                if (!e.hasMoreElements()) return lastNode;
            }
            i++;
        }

        return node;
    }

    /**
     * Aliases reuse the code of the type they stand for: NetworkAddress is stored as IpAddress,
     * ObjectName shares 6 with OBJECT IDENTIFIER, and DisplayString and PhysAddress share 4 with
     * OCTET STRING.
     */
    protected void initSyntaxes()
    {
        syntaxList.put("INTEGER", new LeafSyntax("INTEGER", (byte) 2));
        syntaxList.put("OCTET STRING", new LeafSyntax("OCTET STRING", (byte) 4));
        syntaxList.put("OBJECT IDENTIFIER", new LeafSyntax("OBJECT IDENTIFIER", (byte) 6));
        syntaxList.put("NetworkAddress", new LeafSyntax("IpAddress", (byte) 64));
        syntaxList.put("IpAddress", new LeafSyntax("IpAddress", (byte) 64));
        syntaxList.put("Counter", new LeafSyntax("Counter", (byte) 65));
        syntaxList.put("Gauge", new LeafSyntax("Gauge", (byte) 66));
        syntaxList.put("TimeTicks", new LeafSyntax("TimeTicks", (byte) 67));
        syntaxList.put("Opaque", new LeafSyntax("Opaque", (byte) 68));
        syntaxList.put("ObjectName", new LeafSyntax("ObjectName", (byte) 6));
        syntaxList.put("DisplayString", new LeafSyntax("DisplayString", (byte) 4));
        syntaxList.put("PhysAddress", new LeafSyntax("PhysAddress", (byte) 4));
    }

    /**
     * Only these two names are accepted as macros, both in statements and in MACRO definitions.
     */
    protected void initMacros()
    {
        macroList.put("OBJECT-TYPE", new MibMacro("OBJECT-TYPE", (Vector) null));
        macroList.put("TRAP-TYPE", new MibMacro("TRAP-TYPE", (Vector) null));
    }

    /**
     * Builds the fixed top of the tree from three parallel arrays holding name, parent name and
     * subid at the same index. Parents come before their children because each parent is looked up
     * in nodeList as the child is made; ccitt and iso have an empty parent, find none and stay
     * top-level. The result is iso(1).org(3).dod(6).internet(1) with directory(1), mgmt(2),
     * experimental(3) and private(4), and enterprises(1) under private.
     */
    protected void initNodes()
    {
        String names[] = {
            "ccitt", "iso", "org", "dod", "internet", "directory", "mgmt", "experimental", "private", "enterprises"
        };
        String parent[] = {
            "", "", "iso", "org", "dod", "internet", "internet", "internet", "internet", "private"
        };
        long num[] = {
            0L, 1L, 3L, 6L, 1L, 1L, 
            2L, 3L, 4L, 1L
        };
        for (int i = 0; i < names.length; i++)
        {
            MibNode node = new MibNode();
            node.label = names[i];
            node.parent = (MibNode)nodeList.get(new String("INIT::=" + parent[i]));
            if (node.parent != null)
                node.parent.childList.addElement(node);
            node.subid = num[i];
            String temp = new String("INIT::=" + names[i]);
            node.objectIdentifier = true;
            nodeList.put(temp, node);
        }

        // root starts at iso, so rootOID and rootOIDString each hold one entry.
        root = (MibNode)nodeList.get("INIT::=iso");
        rootOID = new long[1];
        rootOID[0] = 1L;
        rootOIDString = new String[1];
        rootOIDString[0] = "iso";
    }

    /**
     * Reads a braced OID value and returns its parts as strings, in order from the top.
     */
    protected Vector parseOID(StreamTokenizer tok)
      throws MibException, IOException
    {
        String currentToken = null;
        Vector toks = new Vector();
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_OID_UNEXPECTED_END_OF_DATA"), tok);
        }
        if (!currentToken.equals("{"))
        {
            errorToken(getResString("MIBMODULE_BAD_PARSE_EXPECTING_CURLY"), tok);
        }
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_OID_UNEXPECTED_END_OF_DATA"), tok);
        }

        // When the first part contains a dot, each following token up to '}' is appended with its
        // first character dropped, and the joined text is split on dots, commas and whitespace.
        if (currentToken.indexOf('.') != -1)
        {
            StringBuffer buf = new StringBuffer();
            buf.append(currentToken);
            while (!currentToken.equals("}")) 
            {
                if ((currentToken = getToken(tok)) == null)
                {
                    errorToken(getResString("MIBMODULE_OID_UNEXPECTED_END_OF_DATA"), tok);
                }
                buf.append(currentToken.substring(1));
            }
            StringTokenizer st = new StringTokenizer(buf.toString(), "., \t\n\r");
            while (st.hasMoreTokens()) 
            {
                toks.addElement(st.nextToken());
            }
        } else {

            // Otherwise names and numbers are collected in order, so '{ mib-2 1 }' gives
            // ['mib-2','1']; a '(' group is skipped, with id left at its last token before ')'.
            String id = null;
            while (!currentToken.equals("}"))
            {
                if (currentToken.equals("("))
                {
                    while (!currentToken.equals(")"))
                    {
                        id = currentToken;
                        if ((currentToken = getToken(tok)) == null)
                        {
                            errorToken(getResString("MIBMODULE_OID_UNEXPECTED_END_OF_DATA"), tok);
                        }
                    }
                } else {
        
                    toks.addElement(currentToken);
                }

                if ((currentToken = getToken(tok)) == null)
                {
                    errorToken(getResString("MIBMODULE_OID_UNEXPECTED_END_OF_DATA"), tok);
                }
            }
            // A trailing label is replaced by the last parenthesised number, so '{ iso org(3)
            // dod(6) }' returns ['iso','org','6']; earlier parenthesised numbers are dropped.
            if (!Character.isDigit(((String)toks.lastElement()).charAt(0)))
            {
                toks.setElementAt(id, toks.size()-1);
            }

	}

        return toks;
    }

    /**
     * Reads '{ label Type, label Type ... }' and returns only the labels; each type, with any
     * braced or parenthesised part, is consumed by parseSyntax and discarded.
     */
    protected Vector parseSequence(StreamTokenizer tok)
      throws MibException, IOException
    {
        String currentToken = null;
        Vector toks = new Vector();
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_SEQUENCE_UNEXPECTED_END_OF_DATA"), tok);
        }
        if (!currentToken.equals("{"))
        {
            errorToken(getResString("MIBMODULE_SEQUENCE_BAD_PARSE_LEFTCURLY"), tok);
        }
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_SEQUENCE_UNEXPECTED_END_OF_DATA"), tok);
        }
        while (!currentToken.equals("}")) 
        {
            isLabel(currentToken, tok);
            toks.addElement(currentToken);
            Vector stoks = parseSyntax(tok);

            // ',' is a single-character token here, so a type normally doesn't end with it and the
            // separator is read next: '}' ends the list, and anything but ',' is an error.
            if (!((String)stoks.firstElement()).endsWith(","))
            {
                if ((currentToken = getToken(tok)) == null)
                {
                    errorToken(getResString("MIBMODULE_SEQUENCE_UNEXPECTED_END_OF_DATA"), tok);
                }
                if (currentToken.equals("}"))
                {
                    break;
                }
                if (!currentToken.equals(","))
                {
                    errorToken(getResString("MIBMODULE_SEQUENCE_BAD_PARSE_COMMA"), tok);
                }
            }
            // Reads the next label, or '}', which ends the loop.
            if ((currentToken = getToken(tok)) == null)
            {
                errorToken(getResString("MIBMODULE_SEQUENCE_UNEXPECTED_END_OF_DATA"), tok);
            }
        }
        return toks;
    }

    /**
     * Returns the first token and, when the next one opens '{' or '(', every token up to the
     * matching close, counting nesting: 'INTEGER { up(1), down(2) }' yields INTEGER, '{', up, '(',
     * 1, ')', ',', down, '(', 2, ')', '}'. Without an opening bracket the lookahead is pushed
     * back.
     */
    protected Vector parseSyntax(StreamTokenizer tok)
      throws MibException, IOException
    {
        String currentToken = null;
        if ((currentToken = getToken(tok)) == null)
        {
            errorToken(getResString("MIBMODULE_SYNTAX_UNEXPECTED_END_DATA"), tok);
        }
        Vector toks = new Vector();
        toks.addElement(currentToken);
        int parenCount = 0;
        int braceCount = 0;
         currentToken = getToken(tok);        

        // At end of input the lookahead is null; the NullPointerException from equals is caught
        // and only the first token is returned.
        try {
         
            if (currentToken.equals("{"))
            {
                braceCount++;
                toks.addElement(currentToken);
            
            } else if (currentToken.equals("("))
            {
                parenCount++;
                toks.addElement(currentToken);

            } else {
                tok.pushBack();                
            }   
           
        }catch(NullPointerException nullPE ) {
         
        }

        
        // Ends when both counts are back to zero, so '(SIZE (0..255))' is read up to its second
        // ')'.
        while ((parenCount > 0) || (braceCount > 0))
        {
            if ((currentToken = getToken(tok)) == null)
            {
                errorToken(getResString("MIBMODULE_SYNTAX_UNEXPECTED_END_DATA"), tok);
            }
            toks.addElement(currentToken);
            if (currentToken.equals("{"))
            {

                braceCount++;
            } else
            if (currentToken.equals("("))
            {

                parenCount++;
            } else
            if (currentToken.equals(")"))
            {

                parenCount--;
            } else
            if (currentToken.equals("}"))
            {

                braceCount--;
            }

	}

        return toks;
    }

    /**
     * Always returns true or throws: a name in syntaxList or macroList is a reserved word, except
     * DisplayString and PhysAddress, which modules may define as types.
     */
    protected boolean isLabel(String s, StreamTokenizer tok)
      throws MibException, IOException
    {
        if (s.equals("DisplayString") || s.equals("PhysAddress"))
            return true;
        if (syntaxList.get(s) != null || macroList.get(s) != null)
            errorToken((new StringBuffer()).append(getResString("MIBMODULE_RESERVED_WORD")).append(s).toString(), tok);
        return true;
    }

    /**
     * Makes the names imported from moduleName available in this module's tables. Names already
     * resolvable here are dropped first; if any remain, the source module is taken from
     * API.modules or loaded, and each remaining name is copied from its syntax, node, trap or
     * macro table, tried in that order. A name found in none of them throws.
     */
    protected void parseImports(Vector imports, String moduleName)
      throws MibException
    {
        MibModule module = this;
        Object object = null;
        Vector found = new Vector();
		Enumeration e;
        
        for (e = imports.elements(); e.hasMoreElements();)
        {
            String nextimport = (String)e.nextElement();
            String nam = nextimport;
            // A trailing comma is stripped for the lookup, but the name is recorded as written so
            // removeElement finds it.
            if (nextimport.endsWith(","))
            {
                nam = nextimport.substring(0, nextimport.length() - 1);
            }
            // OBJECT-TYPE is a built-in macro and INTEGER a built-in syntax, so 'IMPORTS
            // OBJECT-TYPE FROM BASE-SMI' loads no module.
            if ((object = syntaxList.get(nam)) != null ||
                (object = nodeList.get(new String(moduleName + "::=" + nam))) != null ||
                (object = nodeList.get(new String("INIT::=" + nam))) != null ||
                (object = trapList.get(nam)) != null ||
                (object = macroList.get(nam)) != null)

	    {
                found.addElement(nextimport);
	    }
	}
        
        
        for (e = found.elements(); e.hasMoreElements();)
        {
            imports.removeElement(e.nextElement());
        }
        
        if (imports.size() == 0)
        {
            return;
        }
        // Modules are matched by the name in their header, not by file name.
        module = null;
        for (e = API.modules.elements(); e.hasMoreElements();)
        {
            module = (MibModule)e.nextElement();
            if (module.name.equals(moduleName))
            {
                break;
            }
            module = null;
        }

        // A module not yet loaded is parsed now by a new MibModule, whose parse adds it to
        // API.modules, so later imports from it reuse it. As a file it opens mibFileDir plus the
        // module name: with './' and 'BASE-SMI' no dot follows the last '/', so './BASE-SMI' is
        // opened without '.cfg'.
        if (module == null)
        {
            try
            {
                if (applet != null)
                {
                    URL url = new URL(applet.getDocumentBase(), mibFileDir+moduleName);
                    InputStream stream = url.openStream();
                    module = new MibModule(stream, API, DEBUG, applet);
                } else {

                    module = new MibModule(mibFileDir+moduleName, API, DEBUG);
                }
            }
            catch (FileNotFoundException fe)
            {
                // A missing file is printed and reported with the module name; any other failure,
                // including a parse error inside that module, becomes a MibException naming only
                // the module.
                System.out.println(fe);
                throw new MibException("IMPORTS: Cannot find module: " + moduleName);
            }
            catch (Exception exception) {
               throw new MibException("IMPORTS: module: " + moduleName);
            }
        }
        // Each remaining name is copied into this module's own tables, so later lookups here find
        // it without going back to the source module.
        for (e = imports.elements(); e.hasMoreElements();)
        {
          
            String nextimport = (String)e.nextElement();
            if (nextimport.endsWith(","))
            {

                nextimport = nextimport.substring(0, nextimport.length() - 1);
            }            
            // Syntaxes keep their bare name; nodes may come from the source module's own key or
            // from its INIT entry.
            if ((object = module.syntaxList.get(nextimport)) != null)
            {

	           	syntaxList.put(nextimport, object);
	           }
            else    
            if ((object = module.nodeList.get(new String(module.name + "::=" + nextimport))) != null ||
                (object = module.nodeList.get(new String("INIT::=" + nextimport))) != null)
		{
                // kept under the defining module's name, where getNode looks for it
                nodeList.put(new String(module.name + "::=" + nextimport), object);
	           }
            else
            if ((object = module.trapList.get(nextimport)) != null)
	           {

	           	trapList.put(nextimport, object);
	           }
            else
            if ((object = module.macroList.get(nextimport)) != null)
               {
               	macroList.put(nextimport, object);
		           }
	          else
		    throw new MibException("IMPORTS: Cannot find " + nextimport + " in " + moduleName);
	       }
	    }

    /**
     * Wraps nextToken to join 'OBJECT IDENTIFIER', 'OCTET STRING' and 'SEQUENCE OF' into one token
     * each. OBJECT and OCTET must be followed by a word starting with IDENTIFIER or STRING, else
     * parsing fails; after SEQUENCE any other word is pushed back and SEQUENCE is returned alone.
     */
    protected String getToken(StreamTokenizer tok)
      throws MibException, IOException
    {
        String st1 = nextToken(tok);
        if (st1 == null)
        {
            return null;
        }
        if (st1.equals("OBJECT"))
        {

            String st2 = nextToken(tok);
            if (st2 == null)
            {
                // errorToken always throws, so nothing is returned here.
                return errorToken(getResString("MIBMODULE_UNEXPECTED_EOF"), tok);
            }
            if (st2.startsWith("IDENTIFIER"))
            {
                return new String(st1 + " " + st2);
            }
            errorToken(getResString("MIBMODULE_OBJECT_NOT_A_LABEL"), tok);
        }
        if (st1.equals("OCTET"))
        {
            String st2 = nextToken(tok);
            if (st2 == null)
            {
                errorToken(getResString("MIBMODULE_UNEXPECTED_EOF"), tok);
            }
            if (st2.startsWith("STRING"))
            {
                return new String(st1 + " " + st2);
            }
            errorToken(getResString("MIBMODULE_OCTECT_NOT_A_LABEL"), tok);
        }
        if (st1.equals("SEQUENCE"))
        {
            String st2 = nextToken(tok);
            if (st2 == null)
            {
                errorToken(getResString("MIBMODULE_UNEXPECTED_EOF"), tok);
            }
            if (st2.equals("OF"))
            {
                return new String(st1 + " " + st2);
            }
            tok.pushBack();
        }
        // While inModule is set, DEFINITIONS means another module header began before END.
        if (st1.equals("DEFINITIONS") && inModule)
        {
            errorToken(getResString("MIBMODULE_UNEXPECTED_NEW_START"), tok);
        }
        return st1;
    }

    /**
     * Returns the next token as a string, or null at end of input: words as read, numbers as their
     * integer part, other characters as one-character strings, quoted text as one string including
     * its quotes, and '--' comments skipped apart from the keywords below.
     */
    protected String nextToken(StreamTokenizer tok)
      throws MibException, IOException
    {
        do
        {
            if (tok.nextToken() == -1)
            {
                return null;
            }
            // Inside quotes space, tab, '.', '-', digits, '(', ')' and ',' are added to the word
            // characters, so the text comes back in words that keep their spaces, and one newline
            // is appended per line crossed so line breaks survive.
            if (tok.ttype == '"')
            {
                StringBuffer s = new StringBuffer("\"");
                int line = tok.lineno();
                tok.wordChars(32, 32);
                tok.wordChars(9, 9);
                tok.wordChars(46, 46);
                tok.wordChars(45, 45);
                tok.wordChars(48, 57);
                tok.wordChars(40, 40);
                tok.wordChars(41, 41);
                tok.wordChars(44, 44);
                do
                {
                    if (tok.nextToken() == -1)
                    {
                        break;
                    }
                    while (line < tok.lineno()) 
                    {
                        line++;
                        s.append('\n');
                    }
                    if (tok.ttype == -3)
                    {
                        s.append(tok.sval);
                    } else
                    if (tok.ttype == -2)
                    {
                        s.append(Integer.toString((int)tok.nval));
                    } else
                    {
                        s.append((new Character((char)tok.ttype)).toString());
                    }
                } while (tok.ttype != '"');
                // Restores the settings used outside strings: numbers parsed, codes 0 to 32
                // whitespace, and '.', '(', ')' and ',' single-character tokens again.
                tok.parseNumbers();
                tok.whitespaceChars(0, 32);
                tok.ordinaryChar(46);
                tok.ordinaryChar(40);
                tok.ordinaryChar(41);
                tok.ordinaryChar(44);
                return new String(s);
            }
            // Annotation keywords that are passed on when they appear inside '--' comments.
            String stringCategory = "#CATEGORY";
            String stringSeverity = "#SEVERITY";
            String stringType = "#TYPE";
            String stringMsgFormat = "#MSG_FORMATTER";
            String stringRuleHandler = "#RULE_HANDLER";
            String stringNoticeHandler = "#NOTICE_HANDLER";
            String stringEnable = "#ENABLE";
            if (tok.ttype == '-')
            {
                // "--" starts a comment; only the known "#" keywords inside it are returned
                int line = tok.lineno();
                // A lone '-' is dropped: the token after it is pushed back and read on the next
                // pass.
                tok.nextToken();
                if (tok.ttype == '-')
                {
                    do
                    {
                        if (tok.nextToken() == -1)
                        {
                            break;
                        }

						// Matching is case-insensitive, and sval is null for numbers and
						// punctuation, so those never match. Only the keyword is returned; the
						// next call reads the rest of that line as ordinary tokens, so '--
						// #SEVERITY MAJOR' yields '#SEVERITY' and then 'MAJOR'.
						if (stringSeverity.equalsIgnoreCase(tok.sval) || stringType.equalsIgnoreCase(tok.sval) || stringMsgFormat.equalsIgnoreCase(tok.sval) || stringCategory.equalsIgnoreCase(tok.sval) || stringRuleHandler.equalsIgnoreCase(tok.sval) || stringNoticeHandler.equalsIgnoreCase(tok.sval) || stringEnable.equalsIgnoreCase(tok.sval))
                        {
                            if (tok.ttype == -3)
                            {

                                return tok.sval;
                            } else if (tok.ttype == -2) {

                                return Integer.toString((int)tok.nval);
                            } else {

                                return (new Character((char)tok.ttype)).toString();
                            }

		   		}
		  		  // The comment ends at the first token on a later line, which is pushed back
		  		  // below so it is read normally.
		  		  if (tok.lineno() > line)
                        {
                            break;
                        }
                    } while (true);
		    }
		    tok.pushBack();

		} else {

		    if (tok.ttype == -3)
                    {
                        return tok.sval;
		    }
                    if (tok.ttype == -2)
                    {
                        return Integer.toString((int)tok.nval);
                    } else {

                        return (new Character((char)tok.ttype)).toString();
                    }
		  }
            
	}
        while (true);
      }

    /**
     * Always throws a MibException whose text comes from the MIBMODULE_MESSAGE_FORMAT_DEFINITION
     * pattern, with the message as argument 0 and the tokenizer's current line as argument 1; the
     * String return type lets callers write 'return errorToken(...)'.
     */
    protected String errorToken(String s, StreamTokenizer tok)
      throws MibException
    {
        Object arguments[] = {
            s, new Integer(tok.lineno())
        };
        MessageFormat form = new MessageFormat(getResString("MIBMODULE_MESSAGE_FORMAT_DEFINITION"));
        throw new MibException(form.format(arguments));
    }

    /**
     * A missing key yields 'MISSING key:' instead of an exception, so an error message can still
     * be built.
     */
    protected static String getResString(String resString)
    {
        String translatedString;
        try
        {
            translatedString = res.getString(resString);
        }
        catch (Exception e)                   
        {
            translatedString = "MISSING "+resString+":";
        }
        return translatedString;    
    }
}
