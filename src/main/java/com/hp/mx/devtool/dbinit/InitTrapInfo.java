package com.hp.mx.devtool.dbinit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Registers the defaults the trap and MIB code parse with: the SNMP syntax
 * types of trapSyntaxTypes, the access, status and severity names of
 * trapAccessTypes, trapStatusTypes and trapSeverityTypes (looked up upper
 * case; MibTrapCore reads severity ids 1 to 3 as critical, major and minor,
 * any other as informational).  The MIB compiler looks a type up by the names
 * below (OBJECT_IDENTIFIER is read back as "OBJECT IDENTIFIER") and writes 8
 * for a table entry and 9 for a node with no syntax, so those two keep their
 * ids.
 */
public class InitTrapInfo
{
	static final String[] SYNTAX_TYPES = {
		"INTEGER", "OCTET STRING", "OBJECT_IDENTIFIER", "NULL", "IPADDRESS",
		"COUNTER", "GAUGE", "SEQUENCE", "NOSYNTAX", "TIMETICKS", "OPAQUE",
		"PHYSADDRESS", "OCTET", "SEQUENCEOF", "COUNTER64", "NETWORKADDRESS"
	};
	static final String[] ACCESS_TYPES = { "NOT-ACCESSIBLE", "READ-ONLY", "WRITE-ONLY", "READ-WRITE" };
	static final String[] STATUS_TYPES = { "MANDATORY", "OPTIONAL", "OBSOLETE", "DEPRECATED", "CURRENT" };
	static final String[] SEVERITY_TYPES = { "CRITICAL", "MAJOR", "MINOR", "INFORMATIONAL" };

	public static void RegisterDefaultTrapInfo(Connection c) throws SQLException
	{
		register(c, "insert into trapSyntaxTypes (syntax_id, syntax_type) values (?, ?)", SYNTAX_TYPES);
		register(c, "insert into trapAccessTypes (access_id, access_type) values (?, ?)", ACCESS_TYPES);
		register(c, "insert into trapStatusTypes (status_id, status_type) values (?, ?)", STATUS_TYPES);
		register(c, "insert into trapSeverityTypes (severity_id, severity_type) values (?, ?)", SEVERITY_TYPES);
	}

	static void register(Connection c, String sql, String[] types) throws SQLException
	{
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			for (int i = 0; i < types.length; i++) {
				ps.setInt(1, i + 1);
				ps.setString(2, types[i]);
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}
}
