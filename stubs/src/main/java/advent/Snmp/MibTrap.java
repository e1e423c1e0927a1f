package advent.Snmp;

import java.util.Vector;

/**
 * Stands in for advent.Snmp.MibTrap of the AdventNet SNMP library: a TRAP-TYPE as MibMacro parses
 * it. variables holds the labels of its VARIABLES; the maple fields, msgFormatString,
 * ruleHandler, noticeHandler and trapEnable hold the "--#TYPE", "--#SEVERITY", "--#CATEGORY",
 * "--#MSG_FORMATTER", "--#RULE_HANDLER", "--#NOTICE_HANDLER" and "--#ENABLE" comments.
 */
public class MibTrap
{
	public String name;
	public String moduleName;
	/** Set when the ENTERPRISE is given as an OID; otherwise enterpriseString holds its label. */
	public SnmpOID enterprise;
	public String enterpriseString;
	public int value;
	public Vector variables;
	public String description;
	public String mapleType;
	public String mapleSeverity;
	public String mapleCategory;
	public String msgFormatString;
	public String ruleHandler;
	public String noticeHandler;
	public String trapEnable;
}
