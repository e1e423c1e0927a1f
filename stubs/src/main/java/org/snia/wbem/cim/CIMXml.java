// Part of the stand-in for the SNIA WBEM client library (no registry serves it): writes and reads the
// CIM-XML elements of DMTF DSP0201 (INSTANCE, CLASS, PROPERTY*, VALUE*, INSTANCENAME, ...) that the
// client, the indication listener and the stand-in CIM server exchange.
package org.snia.wbem.cim;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CIMXml {

	private CIMXml() {
	}

	// ---- writing ----

	public static void writeInstance(StringBuffer sb, CIMInstance inst) {
		sb.append("<INSTANCE CLASSNAME=\"").append(esc(inst.getClassName())).append("\">");
		Vector props = inst.getProperties();
		for (int i = 0; i < props.size(); i++) {
			writeProperty(sb, (CIMProperty) props.elementAt(i), false);
		}
		sb.append("</INSTANCE>");
	}

	public static void writeClass(StringBuffer sb, CIMClass cls) {
		sb.append("<CLASS NAME=\"").append(esc(cls.getName())).append('"');
		if (cls.getSuperClass() != null) {
			sb.append(" SUPERCLASS=\"").append(esc(cls.getSuperClass())).append('"');
		}
		sb.append('>');
		Vector props = cls.getAllProperties();
		for (int i = 0; i < props.size(); i++) {
			writeProperty(sb, (CIMProperty) props.elementAt(i), true);
		}
		sb.append("</CLASS>");
	}

	static void writeProperty(StringBuffer sb, CIMProperty p, boolean withQualifiers) {
		CIMDataType type = p.getType();
		Object v = p.getValue() == null ? null : p.getValue().getValue();
		String tag = type.isReference() ? "PROPERTY.REFERENCE" : type.isArray() ? "PROPERTY.ARRAY" : "PROPERTY";
		sb.append('<').append(tag).append(" NAME=\"").append(esc(p.getName())).append('"');
		if (type.isReference()) {
			if (type.getRefClassName() != null) {
				sb.append(" REFERENCECLASS=\"").append(esc(type.getRefClassName())).append('"');
			}
		} else if (v instanceof CIMInstance || v instanceof CIMClass) {
			sb.append(" TYPE=\"string\" EmbeddedObject=\"object\"");
		} else {
			sb.append(" TYPE=\"").append(type).append('"');
		}
		sb.append('>');
		if (withQualifiers) {
			Vector qs = p.getQualifiers();
			for (int i = 0; i < qs.size(); i++) {
				CIMQualifier q = (CIMQualifier) qs.elementAt(i);
				sb.append("<QUALIFIER NAME=\"").append(esc(q.getName())).append("\" TYPE=\"")
						.append(q.getValue().getType()).append("\">");
				writeValue(sb, q.getValue());
				sb.append("</QUALIFIER>");
			}
		}
		if (v != null) {
			writeValue(sb, p.getValue());
		}
		sb.append("</").append(tag).append('>');
	}

	/** A VALUE, VALUE.ARRAY or VALUE.REFERENCE element; nothing for a null value. */
	public static void writeValue(StringBuffer sb, CIMValue value) {
		Object v = value == null ? null : value.getValue();
		if (v instanceof Vector) {
			Vector vec = (Vector) v;
			sb.append("<VALUE.ARRAY>");
			for (int i = 0; i < vec.size(); i++) {
				if (vec.elementAt(i) == null) {
					sb.append("<VALUE.NULL/>");
				} else {
					sb.append("<VALUE>").append(esc(text(vec.elementAt(i)))).append("</VALUE>");
				}
			}
			sb.append("</VALUE.ARRAY>");
		} else if (v instanceof CIMObjectPath) {
			writeReference(sb, (CIMObjectPath) v);
		} else if (v != null) {
			sb.append("<VALUE>").append(esc(text(v))).append("</VALUE>");
		}
	}

	public static void writeReference(StringBuffer sb, CIMObjectPath path) {
		sb.append("<VALUE.REFERENCE>");
		if (path.getNameSpace() != null && path.getNameSpace().length() > 0) {
			sb.append("<LOCALINSTANCEPATH>");
			writeLocalNamespacePath(sb, path.getNameSpace());
			writeInstanceName(sb, path);
			sb.append("</LOCALINSTANCEPATH>");
		} else {
			writeInstanceName(sb, path);
		}
		sb.append("</VALUE.REFERENCE>");
	}

	public static void writeInstanceName(StringBuffer sb, CIMObjectPath path) {
		sb.append("<INSTANCENAME CLASSNAME=\"").append(esc(path.getObjectName())).append("\">");
		Vector keys = path.getKeys();
		for (int i = 0; i < keys.size(); i++) {
			CIMProperty key = (CIMProperty) keys.elementAt(i);
			Object v = key.getValue() == null ? null : key.getValue().getValue();
			sb.append("<KEYBINDING NAME=\"").append(esc(key.getName())).append("\">");
			if (v instanceof CIMObjectPath) {
				writeReference(sb, (CIMObjectPath) v);
			} else {
				String valueType = v instanceof Boolean ? "boolean" : v instanceof Number ? "numeric" : "string";
				sb.append("<KEYVALUE VALUETYPE=\"").append(valueType).append("\" TYPE=\"")
						.append(key.getType()).append("\">").append(esc(v == null ? "" : text(v))).append("</KEYVALUE>");
			}
			sb.append("</KEYBINDING>");
		}
		sb.append("</INSTANCENAME>");
	}

	public static void writeLocalNamespacePath(StringBuffer sb, String nameSpace) {
		sb.append("<LOCALNAMESPACEPATH>");
		StringTokenizer st = new StringTokenizer(nameSpace, "/");
		while (st.hasMoreTokens()) {
			sb.append("<NAMESPACE NAME=\"").append(esc(st.nextToken())).append("\"/>");
		}
		sb.append("</LOCALNAMESPACEPATH>");
	}

	private static String text(Object v) {
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue() ? "TRUE" : "FALSE";
		}
		if (v instanceof CIMInstance || v instanceof CIMClass) {
			return v.toString();
		}
		return String.valueOf(v);
	}

	public static String esc(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	// ---- reading ----

	/** The root element of a CIM-XML document; external entities and DTDs are not loaded. */
	public static Element parse(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setExpandEntityReferences(false);
		f.setFeature("http://xml.org/sax/features/external-general-entities", false);
		f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return f.newDocumentBuilder().parse(in).getDocumentElement();
	}

	/** The child elements, all of them for a null name. */
	public static List children(Element e, String name) {
		List list = new ArrayList();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || n.getNodeName().equals(name))) {
				list.add(n);
			}
		}
		return list;
	}

	public static Element child(Element e, String name) {
		List list = children(e, name);
		return list.isEmpty() ? null : (Element) list.get(0);
	}

	public static CIMInstance readInstance(Element e) throws CIMException {
		CIMInstance inst = new CIMInstance(e.getAttribute("CLASSNAME"));
		List props = children(e, null);
		for (int i = 0; i < props.size(); i++) {
			Element p = (Element) props.get(i);
			if (p.getNodeName().startsWith("PROPERTY")) {
				inst.getProperties().addElement(readProperty(p));
			}
		}
		return inst;
	}

	/** A VALUE.NAMEDINSTANCE: the instance, its properties named in the INSTANCENAME marked as keys. */
	public static CIMInstance readNamedInstance(Element e) throws CIMException {
		CIMInstance inst = readInstance(child(e, "INSTANCE"));
		Vector keys = readInstanceName(child(e, "INSTANCENAME")).getKeys();
		for (int i = 0; i < keys.size(); i++) {
			CIMProperty p = inst.getProperty(((CIMProperty) keys.elementAt(i)).getName());
			if (p != null) {
				p.setKey(true);
			}
		}
		return inst;
	}

	public static CIMClass readClass(Element e) throws CIMException {
		String sup = e.getAttribute("SUPERCLASS");
		CIMClass cls = new CIMClass(e.getAttribute("NAME"), sup.length() == 0 ? null : sup);
		List props = children(e, null);
		for (int i = 0; i < props.size(); i++) {
			Element p = (Element) props.get(i);
			if (p.getNodeName().startsWith("PROPERTY")) {
				cls.getAllProperties().addElement(readProperty(p));
			}
		}
		return cls;
	}

	static CIMProperty readProperty(Element e) throws CIMException {
		CIMDataType type;
		Object v = null;
		if (e.getNodeName().equals("PROPERTY.REFERENCE")) {
			String ref = e.getAttribute("REFERENCECLASS");
			type = new CIMDataType(ref.length() == 0 ? null : ref);
			Element r = child(e, "VALUE.REFERENCE");
			v = r == null ? null : readInstanceName(r);
		} else {
			boolean array = e.getNodeName().equals("PROPERTY.ARRAY");
			type = CIMDataType.forName(e.getAttribute("TYPE"), array);
			if (type == null) {
				throw new CIMException("CIM_ERR_INVALID_PARAMETER", "unknown type " + e.getAttribute("TYPE"));
			}
			Element ve = child(e, array ? "VALUE.ARRAY" : "VALUE");
			String embedded = e.getAttribute("EmbeddedObject") + e.getAttribute("EMBEDDEDOBJECT");
			if (ve != null && embedded.length() > 0 && !array) {
				try {
					Element obj = parse(new java.io.ByteArrayInputStream(ve.getTextContent().getBytes("UTF-8")));
					v = obj.getNodeName().equals("CLASS") ? (Object) readClass(obj) : readInstance(obj);
				} catch (CIMException ce) {
					throw ce;
				} catch (Exception ex) {
					throw new CIMException("CIM_ERR_INVALID_PARAMETER", "embedded object: " + ex.getMessage());
				}
			} else if (ve != null) {
				v = readValue(ve, type);
			}
		}
		CIMProperty p = new CIMProperty(e.getAttribute("NAME"), type, new CIMValue(v, type));
		List qs = children(e, "QUALIFIER");
		for (int i = 0; i < qs.size(); i++) {
			Element q = (Element) qs.get(i);
			CIMDataType qt = CIMDataType.forName(q.getAttribute("TYPE"), child(q, "VALUE.ARRAY") != null);
			Element qv = child(q, qt.isArray() ? "VALUE.ARRAY" : "VALUE");
			p.addQualifier(new CIMQualifier(q.getAttribute("NAME"), new CIMValue(qv == null ? null : readValue(qv, qt), qt)));
		}
		return p;
	}

	/** The Java value of a VALUE, VALUE.ARRAY or VALUE.REFERENCE element of the given type. */
	public static Object readValue(Element e, CIMDataType type) throws CIMException {
		if (e.getNodeName().equals("VALUE.ARRAY")) {
			Vector vec = new Vector();
			CIMDataType element = new CIMDataType(type.getType(), false, type.getRefClassName());
			List items = children(e, null);
			for (int i = 0; i < items.size(); i++) {
				Element item = (Element) items.get(i);
				vec.addElement(item.getNodeName().equals("VALUE.NULL") ? null : readValue(item, element));
			}
			return vec;
		}
		if (e.getNodeName().equals("VALUE.REFERENCE")) {
			return readInstanceName(e);
		}
		return toJava(e.getTextContent(), type.getType());
	}

	static Object toJava(String s, int type) throws CIMException {
		try {
			String t = s.trim();
			switch (type) {
			case 1: case 4: return Short.valueOf(t);
			case 2: return Byte.valueOf(t);
			case 3: case 6: return Integer.valueOf(t);
			case 5: case 8: return Long.valueOf(t);
			case 7: return new BigInteger(t);
			case 10: return Boolean.valueOf(t.equalsIgnoreCase("true"));
			case 11: return Float.valueOf(t);
			case 12: return Double.valueOf(t);
			case 13: return new CIMDateTime(t);
			case 14: return Character.valueOf(s.length() > 0 ? s.charAt(0) : ' ');
			default: return s;
			}
		} catch (IllegalArgumentException ex) {
			throw new CIMException("CIM_ERR_TYPE_MISMATCH", "'" + s + "' is no " + CIMDataType.NAMES[type]);
		}
	}

	/**
	 * The path in an INSTANCENAME, LOCALINSTANCEPATH, INSTANCEPATH or VALUE.REFERENCE element; a
	 * CLASSNAME gives a class path.
	 */
	public static CIMObjectPath readInstanceName(Element e) throws CIMException {
		String name = e.getNodeName();
		if (name.equals("VALUE.REFERENCE")) {
			return readInstanceName((Element) children(e, null).get(0));
		}
		if (name.equals("CLASSNAME")) {
			return new CIMObjectPath(e.getAttribute("NAME"));
		}
		if (name.equals("LOCALINSTANCEPATH") || name.equals("INSTANCEPATH")) {
			CIMObjectPath path = readInstanceName(child(e, "INSTANCENAME"));
			Element nsp = child(e, "LOCALNAMESPACEPATH");
			if (nsp == null && child(e, "NAMESPACEPATH") != null) {
				nsp = child(child(e, "NAMESPACEPATH"), "LOCALNAMESPACEPATH");
			}
			path.setNameSpace(readLocalNamespacePath(nsp));
			return path;
		}
		CIMObjectPath path = new CIMObjectPath(e.getAttribute("CLASSNAME"));
		List bindings = children(e, "KEYBINDING");
		for (int i = 0; i < bindings.size(); i++) {
			Element kb = (Element) bindings.get(i);
			Element kv = child(kb, "KEYVALUE");
			CIMProperty key;
			if (kv == null) {
				CIMObjectPath ref = readInstanceName(child(kb, "VALUE.REFERENCE"));
				key = new CIMProperty(kb.getAttribute("NAME"), new CIMValue(ref));
			} else {
				CIMDataType type = CIMDataType.forName(kv.getAttribute("TYPE"), false);
				String valueType = kv.getAttribute("VALUETYPE");
				if (kv.getAttribute("TYPE").length() == 0 || type == null) {
					type = new CIMDataType(valueType.equals("boolean") ? 10 : valueType.equals("numeric") ? 8 : 9);
				}
				key = new CIMProperty(kb.getAttribute("NAME"), type, new CIMValue(toJava(kv.getTextContent(), type.getType()), type));
			}
			key.setKey(true);
			path.addKey(key);
		}
		return path;
	}

	/** "root/cimv2" for a LOCALNAMESPACEPATH of NAMESPACE elements root and cimv2. */
	public static String readLocalNamespacePath(Element e) {
		StringBuffer sb = new StringBuffer();
		List parts = e == null ? new ArrayList() : children(e, "NAMESPACE");
		for (int i = 0; i < parts.size(); i++) {
			sb.append(i == 0 ? "" : "/").append(((Element) parts.get(i)).getAttribute("NAME"));
		}
		return sb.toString();
	}
}
