package com.netaphor.snmp;

/**
 * Stands in for com.netaphor.snmp.TrapListener of the netaphor SNMP stack: told of each trap that
 * a Session receives.
 */
public interface TrapListener
{
	public void onTrap(TrapEvent e);
}
