package advent.Snmp;

/**
 A MibException is thrown when a problem occurs in loading or parsing a MIB.
 */
public class MibException extends Exception {
    /**
     * Used for MIB load or parse failures, separate from SnmpException for encoding errors.
     */
    public MibException() {
	super();
    }

    public MibException(String desc) {
	super(desc);
    }
}
