package advent.Snmp;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * Stands in for advent.Snmp.MibMacro of the AdventNet SNMP library: parses one use of a macro in
 * a MIB module. OBJECT-TYPE gives a MibNode hung under its parent in the module's tree, TRAP-TYPE
 * a MibTrap. Clauses may come in any order up to "::="; an unknown clause or access is a
 * MibException with the line number.
 */
public class MibMacro
{
	private String name;

	/** tokens, the body of the macro's definition, is not needed to parse its uses. */
	public MibMacro(String name, Vector tokens)
	{
		this.name = name;
	}

	public Object parseMacro(String label, String macroName, MibModule module, StreamTokenizer tok)
		throws MibException, IOException
	{
		if (name.equals("TRAP-TYPE"))
			return parseTrap(label, module, tok);
		return parseObject(label, module, tok);
	}

	private MibNode parseObject(String label, MibModule module, StreamTokenizer tok)
		throws MibException, IOException
	{
		MibNode node = new MibNode();
		node.label = label;
		String t;
		while (!(t = next(module, tok)).equals("::="))
		{
			if (t.equals("SYNTAX"))
			{
				Vector syn = module.parseSyntax(tok);
				String type = (String)syn.firstElement();
				LeafSyntax base = (LeafSyntax)module.syntaxList.get(type);
				if (type.equals("SEQUENCE OF"))
					node.tableSequence = next(module, tok);
				else if (base != null)
					node.syntax = (syn.size() == 1) ? base : new LeafSyntax(type, syn, base);
			}
			else if (t.equals("ACCESS") || t.equals("MAX-ACCESS"))
			{
				String a = next(module, tok);
				if (a.equals("read-only") || a.equals("accessible-for-notify"))
					node.access = 0xAAAA;
				else if (a.equals("write-only"))
					node.access = 0xAAAB;
				else if (a.equals("read-write") || a.equals("read-create"))
					node.access = 0xAABA;
				else if (a.equals("not-accessible"))
					node.access = 0;
				else
					module.errorToken(MibModule.getResString("MIBMODULE_BAD_PARSE_MACRO") + " ACCESS " + a, tok);
			}
			else if (t.equals("STATUS"))
				node.status = next(module, tok);
			else if (t.equals("DESCRIPTION"))
				node.description = next(module, tok);
			else if (t.equals("REFERENCE") || t.equals("UNITS"))
				next(module, tok);
			else if (t.equals("INDEX"))
				node.indexNames = labels(module, tok);
			else if (t.equals("AUGMENTS") || t.equals("DEFVAL"))
				labels(module, tok);
			else if (!t.startsWith("#"))
				module.errorToken(MibModule.getResString("MIBMODULE_BAD_PARSE_MACRO") + " " + t, tok);
		}
		Vector oid = module.parseOID(tok);
		try
		{
			node.subid = Long.parseLong((String)oid.lastElement());
		}
		catch (NumberFormatException e)
		{
			module.errorToken(MibModule.getResString("MIBMODULE_BAD_PARSE_SUBID"), tok);
		}
		oid.removeElementAt(oid.size() - 1);
		node.parent = module.getNode(oid);
		if (node.parent == null && oid.size() == 1)
			node.parent = module.API.getUniversalLabel((String)oid.firstElement());
		if (node.parent == null)
			module.errorToken(MibModule.getResString("MIBMODULE_NO_PARENT"), tok);
		node.parent.childList.addElement(node);
		return node;
	}

	private MibTrap parseTrap(String label, MibModule module, StreamTokenizer tok)
		throws MibException, IOException
	{
		MibTrap trap = new MibTrap();
		trap.name = label;
		String t;
		while (!(t = next(module, tok)).equals("::="))
		{
			if (t.equals("ENTERPRISE"))
				trap.enterpriseString = next(module, tok);
			else if (t.equals("VARIABLES"))
				trap.variables = labels(module, tok);
			else if (t.equals("DESCRIPTION"))
				trap.description = next(module, tok);
			else if (t.equals("REFERENCE"))
				next(module, tok);
			else if (t.equalsIgnoreCase("#TYPE"))
				trap.mapleType = next(module, tok);
			else if (t.equalsIgnoreCase("#SEVERITY"))
				trap.mapleSeverity = next(module, tok);
			else if (t.equalsIgnoreCase("#CATEGORY"))
				trap.mapleCategory = next(module, tok);
			else if (t.equalsIgnoreCase("#MSG_FORMATTER"))
				trap.msgFormatString = next(module, tok);
			else if (t.equalsIgnoreCase("#RULE_HANDLER"))
				trap.ruleHandler = next(module, tok);
			else if (t.equalsIgnoreCase("#NOTICE_HANDLER"))
				trap.noticeHandler = next(module, tok);
			else if (t.equalsIgnoreCase("#ENABLE"))
				trap.trapEnable = next(module, tok);
			else
				module.errorToken(MibModule.getResString("MIBMODULE_BAD_PARSE_MACRO") + " " + t, tok);
		}
		t = next(module, tok);
		try
		{
			trap.value = Integer.parseInt(t);
		}
		catch (NumberFormatException e)
		{
			module.errorToken(MibModule.getResString("MIBMODULE_BAD_PARSE_SUBID"), tok);
		}
		return trap;
	}

	/** The next token; the end of the data is an error inside a macro. */
	private String next(MibModule module, StreamTokenizer tok) throws MibException, IOException
	{
		String t = module.getToken(tok);
		if (t == null)
			module.errorToken(MibModule.getResString("MIBMODULE_MACRO_UNEXPECTED_END_OF_DATA"), tok);
		return t;
	}

	/** The words of a "{ a, b }" list, without the braces, commas and IMPLIED. */
	private Vector labels(MibModule module, StreamTokenizer tok) throws MibException, IOException
	{
		Vector v = new Vector();
		String t = next(module, tok);
		if (!t.equals("{"))
			module.errorToken(MibModule.getResString("MIBMODULE_BAD_PARSE_EXPECTING_CURLY"), tok);
		int depth = 1;
		while (depth > 0)
		{
			t = next(module, tok);
			if (t.equals("{"))
				depth++;
			else if (t.equals("}"))
				depth--;
			else if (!t.equals(",") && !t.equals("IMPLIED"))
				v.addElement(t.endsWith(",") ? t.substring(0, t.length() - 1) : t);
		}
		return v;
	}
}
