package advent.Snmp;

/**
 * Stands in for advent.Snmp.SnmpException of the AdventNet SNMP library, which no registry
 * serves: a failure to build, encode or decode an SNMP value.
 */
public class SnmpException extends Exception
{
	public SnmpException()
	{
		super();
	}

	public SnmpException(String desc)
	{
		super(desc);
	}
}
