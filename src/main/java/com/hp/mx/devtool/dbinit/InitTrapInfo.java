package com.hp.mx.devtool.dbinit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Registers the defaults the trap and MIB code parse with: the SNMP syntax
 * types of trapSyntaxTypes.  The MIB compiler looks a type up by the names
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

	public static void RegisterDefaultTrapInfo(Connection c) throws SQLException
	{
		PreparedStatement ps = c.prepareStatement("insert into trapSyntaxTypes (syntax_id, syntax_type) values (?, ?)");
		try {
			for (int i = 0; i < SYNTAX_TYPES.length; i++) {
				ps.setInt(1, i + 1);
				ps.setString(2, SYNTAX_TYPES[i]);
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}
}
