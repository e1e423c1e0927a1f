package advent.Snmp;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Stands in for advent.Snmp.SnmpAPI of the AdventNet SNMP library: the shared state of the MIB
 * modules loaded so far (MibModule adds each module it parses to modules) and the debug switch.
 * Debug lines go to client when one is set.
 */
public class SnmpAPI
{
	/** Receives the debug lines of the MIB parser. */
	public interface Client
	{
		void debugPrint(String s);
	}

	public Vector modules = new Vector();
	public boolean DEBUG = false;
	public Client client = null;

	/** Nothing runs in the background here, so there is nothing to start. */
	public void start()
	{
	}

	/** Nor anything to stop. */
	public void stop()
	{
	}

	/** The node of the given label in the loaded modules, most recently loaded first, or null. */
	public MibNode getUniversalLabel(String label)
	{
		if (label == null)
			return null;
		for (int i = modules.size() - 1; i >= 0; i--)
		{
			MibModule module = (MibModule)modules.elementAt(i);
			for (Enumeration e = module.nodeList.keys(); e.hasMoreElements();)
			{
				String key = (String)e.nextElement();
				if (key.endsWith("::=" + label) && module.nodeList.get(key) instanceof MibNode)
					return (MibNode)module.nodeList.get(key);
			}
		}
		return null;
	}
}
