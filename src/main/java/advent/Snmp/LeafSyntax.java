package advent.Snmp;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 A LeafSyntax describes a leaf tag in a MIB.  For example, "STRING" or
 "INTEGER" or "Counter32".  It doesn't say what the string should look 
 like, or the name of the tag, but rather the ASN type (INTEGER, IPADDRESS, 
 etc) and some of the common parameters used with all tags (SIZE, MIN, MAX, 
 enum, etc):<BR>

 <MENU><CODE>
 Counter32 ::= [APPLICATION 1] DEFINED AS (INTEGER (0..0xFFFFFFFF))
 </CODE></MENU>
 */
public class LeafSyntax {
    public String name = null;

    public String description;

    /** Type is one of ASTypes value: INTEGER, IPADDRESS, etc. */
    public byte type;

    /** Name of LeafSyntax this one is based on.  Will be null
     if this is not based on anything. */
    public String equivName;

    public String[] enumLabel;
    public int[] enumInt;
    /**
     * The defaults mean no size limit and the full int range until a parent or the parsed tokens
     * narrow them.
     */
    public int size = Integer.MAX_VALUE;
    public long MIN = Integer.MIN_VALUE;
    public long MAX = Integer.MAX_VALUE;

    /**
     * Loaded once when the class loads; if the bundle is absent, loading the class fails.
     */
    static ResourceBundle res =
    	    ResourceBundle.getBundle(
    		    "com.hp.mx.cli.res.MxMib");
	
    /** Build an empty Leafsyntax.  This is generally only used for standard
     things like INTEGER and IPADDRESS.  For Counter32, Gauge32 and
     Timeticks the range is set as well.
     @param name_ Name of leaftag 
     @param type_ Type of leaftag */
    public LeafSyntax(String name_, byte type_) {
	name = name_;
	type = type_;

	// An IpAddress is always 4 octets.
	if (type_==64) { size = 4; }   // IpAddress

	// For these 32-bit unsigned types MIN is 0 and MAX is stored as -1.
	if (type_==66) {   // Gauge32
	    MIN = (long)0;
	    MAX = -1;
	}
	if (type_==65) {   // Counter32
	    MIN = (long)0;
	    MAX = -1;
	}
	if (type_==67) {   // TimeTicks
	    MIN = (long)0;
	    MAX = -1;
	}
    }

    /** Create a LeafSyntax based on another LeafSyntax.  This is generally 
     used to parse the MIB.  As an example, if the line
     <I>Counter32 ::= [APPLICATION 1] DEFINED AS (INTEGER (0..0xFFFFFFFF))</I> 
     were parsed, the following leafsyntaxs would be created:
     <UL>
     <LI>LeafSyntax("INTEGER", ...) (see {@link
     #LeafSyntax(String,byte) LeafSyntax(name_, type_)})
     <LI>LeafSyntax("Counter32", [("INTEGER"), ("0".."0xFFFFFFFF")],
     (INTEGER_syntax))
     </UL>
     @param name_ Name of this leafsyntax
     @param tokens_ Sequence of tokens that describes some portion of a MIB
     @param parent LeafSyntax this is based on.  Will be null if this is an
     original type, in which case <I>tokens_</I> should contain only one
     string. */
    public LeafSyntax(String name_, Vector tokens_, LeafSyntax parent)
	    throws MibException {

	// Special case tags that start with '0.' so we dont
	// have to special case them throughout the whole project.
	// This will turn something like "0.19" into "..19"
	if (name_.equals("Node")) {
	    // Each token is followed by a space, so the resulting name ends in a space. For example,
	    // the tokens "0.19" and "x" become "..19 x ".
	    StringBuffer b = new StringBuffer();
	    Enumeration e = tokens_.elements();
	    while (e.hasMoreElements()) {
		String s = (String)e.nextElement();
		if (s.startsWith("0.")) {
		    b.append(".." + s.substring(2) + " ");
		} else {
		    b.append(s + " ");
		}
	    }
	    name = b.toString();
	} else {
	    name = name_;
	}

	// If this is a primary type, don't bother trying
	// to interpret it: just bail out.
	if (parent==null) return;

	// Set as much information as we can from the parent
	equivName = parent.name;
	// Values are taken from the parent first so that tokens that follow only override what they
	// restate.
	type = parent.type;
	size = parent.size;
	MIN = parent.MIN;
	MAX = parent.MAX;
	// The enum arrays are shared with the parent, not copied.
	enumLabel = parent.enumLabel;
	enumInt = parent.enumInt;

	// A single token, the base type name alone, adds no constraint beyond the parent's.
	if (tokens_.size()<=1) return;

	String t_;
	Enumeration e = tokens_.elements();
	e.nextElement();   // skip the base type name
	// The second token decides the form: "{" starts label/value pairs, and anything else is a
	// range or SIZE clause.
	String secondtok_ = (String)e.nextElement();

	// If the first token inside parens is in brackets, then we
	// have a list of possible label/value pairs
	if (secondtok_.equals("{")) {
	    Vector enumLabel_ = new Vector();
	    Vector enumInt_ = new Vector();

	    // Tokens alternate label, value. A label without a value is an error, and values are
	    // parsed as doubles and then truncated to int.
	    while ((t_=nextUsefulToken(e))!=null) {
		enumLabel_.addElement(t_);
		t_=nextUsefulToken(e);
		if (t_==null) {
		    Object args[] = { name };
		    MessageFormat form = new MessageFormat(
			getResString("LEADSYNTAX_MESSAGE_FORMAT_PARSE_ENUMERATED"));
		    String output = form.format(args);
		    throw new
			MibException(output);
		}
		enumInt_.addElement(new Integer(new Double(t_).intValue()));
	    }
	    // Now that we have the list, put the info
	    // in the enumeration lists
	    enumInt = new int[enumInt_.size()];
	    // Both vectors grow in step, so the arrays have equal length and index j pairs a label
	    // with its value.
	    enumLabel = new String[enumLabel_.size()];
	    for (int j=0; j<enumInt_.size(); j++) {
		enumInt[j] = ((Integer)enumInt_.elementAt(j)).intValue();
		enumLabel[j] = (String)enumLabel_.elementAt(j);
	    }
	} else {
	    t_ = nextUsefulToken(e);

	    if (t_==null) {
		Object args[] = { name };
		MessageFormat form = new MessageFormat(
		    getResString("LEADSYNTAX_MESSAGE_FORMAT_PARSE_SIZE"));
		String output = form.format(args);
		throw new
		    MibException(output);
	    }	

	    // Strip off the SIZE tag which starts the (SIZE (1..15)) list
	    if (t_.equals("SIZE")) {
		t_ = nextUsefulToken(e);
		if (t_==null) {
		    Object args[] = { name };
		    MessageFormat form = new MessageFormat(
			getResString("LEADSYNTAX_MESSAGE_FORMAT_PARSE_SIZE_SIZE"));
		    String output = form.format(args);
		    throw new
			MibException(output);
		}	
	    }

	    // First number will be the MIN; we wont know what it really
	    // is until later, though, so just save it for now.
	    try {
		Double d = new Double(t_);
		// A value that does not parse only prints a message, and MIN keeps the parent's value.
		MIN = Long.parseLong(String.valueOf(d.longValue()));
	    } catch (NumberFormatException nfe) {
		System.err.println("Cannot parse MIN value: " + nfe);
	    }
	    // For string-like types the range bounds are lengths, so size follows them.
	    if ((type==ASNTypes.ASN_OCTET_STR) ||
		    (type==68) ||   // Opaque
		    (type==64)) {   // IpAddress
		size = (int)MIN;
	    }

	    // If next token is null, then we are done: this is like
	    // 'INTEGER' or 'IPADDRESS'
	    t_ = nextUsefulToken(e);
	    // With one number, as in SIZE (4), that number is a fixed value: it becomes MAX and size,
	    // and MIN is reset to the int minimum.
	    if (t_==null) {
		MAX = MIN;
		MIN = Integer.MIN_VALUE;
		size = (int)MAX;
	    } else {
		// Next number tells us the MAX
		if (t_.startsWith("0.")) { t_ = t_.substring(2); }
		    try {
		    MAX = Long.parseLong(t_);
		} catch (NumberFormatException nfe) {
		    System.err.println("Cannot parse MAX value: " + nfe);
		}
		if ((type==ASNTypes.ASN_OCTET_STR) ||
			(type==68) ||   // Opaque
			(type==64)) {   // IpAddress
		    size = (int)MAX;
		}
	    }
	}
    }

    /** Create an SnmpVar of this LeafSyntax's type with value str
     and return it. */
    public SnmpVar createVariable(String str)
	    throws SnmpException {
	// Returns null for types not listed here, such as NULL.
	if (type==ASNTypes.ASN_OCTET_STR) {
	    return new SnmpString(str);
	}
	if (type==64) {   // IpAddress
	    return new SnmpIpAddress(str);
	}
	if (type==68) {   // Opaque
	    return new SnmpOpaque(str);
	}
	if (type==ASNTypes.ASN_OBJECT_ID) {
	    return new SnmpOID(str);
	}
	if (type==ASNTypes.ASN_INTEGER) {
	    int val;
	    try {
		// Non-numeric text becomes an SnmpException instead of a NumberFormatException.
		val = (new Integer(str)).intValue();
	    } catch (NumberFormatException ex) {
		throw new SnmpException("Invalid format for : " +
					str);
	    }

	    return new SnmpInt(val);
	}
	if (type==67) {   // TimeTicks
	    long val;
	    try {
		val = (new Long(str)).longValue();
	    } catch (NumberFormatException ex) {
		throw new SnmpException("Invalid format for : " +
					str);
	    }
	    return new SnmpTimeticks(val);
	}
	if (type==65) {   // Counter32
	    long val;
	    try {
		val = (new Long(str)).longValue();
	    } catch (NumberFormatException ex) {
		throw new SnmpException("Invalid format for : " +
					str);
	    }
	    return new SnmpCounter(val);
	}
	if (type==66) {   // Gauge32
	    long val;
	    try {
		val = (new Long(str)).longValue();
	    } catch (NumberFormatException ex) {
		throw new SnmpException("Invalid format for : " +
					str);
	    }
	    return new SnmpGauge(val);
	}

	// Otherwise return null
	return null;
    }

    public String toString() {
	return name;
    }

    public String toTagString() {
	return description;
    }

    public String getLabel(int val) {
	// Returns null when there is no enumeration or no entry has this value; the first match wins.
	if (enumInt==null) { return null; }
	for (int i = 0; i<enumInt.length; i++) {
	    if (enumInt[i]==val) { return enumLabel[i]; }
	}
	return null;
    }

    public int getInt(String str) {
	// Returns -1 both when there is no enumeration and when the label is not found, so -1 cannot
	// be told apart from a real enum value of -1.
	if (enumInt==null) { return -1; }
	for (int i = 0; i<enumInt.length; i++) {
	    if (enumLabel[i].equals(str)) { return enumInt[i]; }
	}
	return -1;
    }

    /**
     * An enumeration takes precedence over the MIN/MAX range.
     */
    public boolean checkValue(int val) {
	// If it is an enumeration, then check to make sure it is allowed
	if (enumInt!=null) {
	    for (int i = 0; i<enumInt.length; i++) {
		if (enumInt[i]==val) { return true; }
	    }
	    return false;
		} else {
	    // Otherwise check to make sure it is in range
	    if (val<MIN) { return false; }
	    if (val>MAX) { return false; }
	}
	return true;
    }

    /**
     * For non-enumerated syntaxes, only the string length is checked against size.
     */
    public boolean checkValue(String str) {
	// If it is an enumeration, then check to make sure it is allowed
	if (enumLabel!=null) {
	    for (int i = 0; i<enumInt.length; i++) {
		if (str.equals(enumLabel[i])) { return true; }
	    }
	    return false;
	} else {
	    // Otherwise check to make sure it is small enough
	    if (str.length()>size) { return false; }
	}
	return true;
    }

    /** Return the next interesting token in 'e' */
    String nextUsefulToken(Enumeration e) {
	while (e.hasMoreElements()) {
	    String tmpstr = (String)e.nextElement();

	    if (tmpstr.equals("{")) continue;
	    else if (tmpstr.equals("}")) continue;
	    else if (tmpstr.equals("(")) continue;
	    else if (tmpstr.equals(")")) continue;
	    else if (tmpstr.equals(",")) continue;
	    else if (tmpstr.equals("|")) continue;
	    else if (tmpstr.equals(".")) continue;
	    else return tmpstr;
	}

	return null;
    }

    /**
     * Gets the specified resource string.
     * @param	resName		The name of the resource
     * @return			The resource string
     */
    protected static String getResString(String resName) {
	String resStr;

	try {
	    resStr = res.getString(resName);
	} catch (Exception notFoundEx) {
	    // A missing key yields a visible placeholder instead of failing while an error message is
	    // being built.
	    resStr = "MISSING " + resName + ":";
	}

	return resStr;
    }
}
