// Stand-in for org.snia.wbem.cim.CIMException of the SNIA WBEM client library (no registry serves it):
// a failed CIM operation. The ID is the DSP0200 status name (CIM_ERR_NOT_FOUND, ...) or, for a failure
// on the client's side, CIMCLIENT_ERR_CONNECTION_FAILED, _TIMED_OUT, _SSL_HANDSHAKE_FAILED or _HTTP_ERROR;
// the first parameter is the description.
package org.snia.wbem.cim;

public class CIMException extends Exception {

	/** The status names of DSP0200, indexed by status code. */
	static final String[] CODES = { null, "CIM_ERR_FAILED", "CIM_ERR_ACCESS_DENIED",
			"CIM_ERR_INVALID_NAMESPACE", "CIM_ERR_INVALID_PARAMETER", "CIM_ERR_INVALID_CLASS",
			"CIM_ERR_NOT_FOUND", "CIM_ERR_NOT_SUPPORTED", "CIM_ERR_CLASS_HAS_CHILDREN",
			"CIM_ERR_CLASS_HAS_INSTANCES", "CIM_ERR_INVALID_SUPERCLASS", "CIM_ERR_ALREADY_EXISTS",
			"CIM_ERR_NO_SUCH_PROPERTY", "CIM_ERR_TYPE_MISMATCH", "CIM_ERR_QUERY_LANGUAGE_NOT_SUPPORTED",
			"CIM_ERR_INVALID_QUERY", "CIM_ERR_METHOD_NOT_AVAILABLE", "CIM_ERR_METHOD_NOT_FOUND" };

	private final String id;
	private final Object[] params;

	public CIMException(String id, String description) {
		super(id + (description == null ? "" : ": " + description));
		this.id = id;
		this.params = new Object[] { description == null ? "" : description };
	}

	/** The exception for a DSP0200 status code, as an ERROR element carries it. */
	public static CIMException forCode(int code, String description) {
		String id = code > 0 && code < CODES.length ? CODES[code] : "CIM_ERR_FAILED";
		return new CIMException(id, description);
	}

	/** The DSP0200 status code of this exception's ID, 1 (CIM_ERR_FAILED) for any other. */
	public int getCode() {
		for (int i = 1; i < CODES.length; i++) {
			if (CODES[i].equals(id)) {
				return i;
			}
		}
		return 1;
	}

	public String getID() {
		return id;
	}

	public Object[] getParams() {
		return params;
	}
}
