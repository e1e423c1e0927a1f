package com.hp.mx.nodesecurity;

/**  This class is for the command line version of mxnodeaccess
 */

public class mxnodeaccess
{
	private static final boolean DEBUG = false;
	private static final String DEFAULT = "@default1";
	boolean m_add = false;
	boolean m_remove = false;
	boolean m_list = false;
	boolean m_node = false;
	boolean m_protocol = false;
	boolean m_credential = false;
	boolean m_file = false;
	String m_protocolString = null;
	String m_credentialString = null;
	String m_credentialOne = null;
	String m_credentialTwo = null;
	String m_nodeString = null;
	String m_fileString = null;
	MxToken m_tok = null;
	MxNodeAccessControllerFactory m_cncf = null;
	MxNodeAccessController m_cnc = null;
	MxCredential m_mxcredential = null;
	MxNodeSecurityUtils util = null;
	public mxnodeaccess() throws Exception
	{
		m_tok = new MxToken();
		m_cncf = new MxNodeAccessControllerFactory();
		m_mxcredential = new MxCredential();
		util = new MxNodeSecurityUtils();
		m_add = false;
		m_remove = false;
		m_list = false;
		m_node = false;
		m_protocol = false;
		m_credential = false;
		m_file = false;
		return;
	}
	/**
	 * method processInputArgs()
	 *
	 * @param inputArgs String[]
	 * @return int
	 */
	public int processInputArgs(String[] inputArgs)
	{
		int error = 0;
		int action = 0;
		//walk thru the inputargs string array and
		//set the flags based upon the token values
		//the first argument is skipped
		for(int i=1;i<inputArgs.length;i++)
		{
			//get token value from input
			action = m_tok.tokenValue(inputArgs[i]);
			//switch on value and set m flags
			//make sure to check that there is information for the flag
			//walk past the value of the flag
			switch(action) {
				case MxToken.PROTOCOL:
					if(i+1 < inputArgs.length)
					{
						i++;
						m_protocolString = inputArgs[i];
						// An empty argument throws StringIndexOutOfBoundsException at charAt(0).
						if(m_protocolString != null && m_protocolString.charAt(0)!='-')
						{
							m_protocol=true;
							break;
						}
					}
					// Reached when the value is missing or starts with '-'; the index has already
					// moved past it.
					error=1;
					break;
				case MxToken.CREDENTIAL:
					if(i+1 < inputArgs.length)
					{
						i++;
						m_credentialString = inputArgs[i];
                        // The value must hold ':'; without one indexOf gives -1 and substring
                        // throws.
                        if(m_credentialString != null && m_credentialString.charAt(0)!='-')
						{
							m_credential=true;
							// Splits at the first ':', so "user:pa:ss" gives "user" and "pa:ss".
							m_credentialOne=m_credentialString.substring(0,
                                m_credentialString.indexOf(":"));
							m_credentialTwo=m_credentialString.substring(
                                m_credentialString.indexOf(":")+1,
                                m_credentialString.length());
							break;
						}
					}
					error=1;
					break;
				// Unlike the other flags, the node value is taken even when it starts with '-'.
				case MxToken.NODE:
					if(i+1 < inputArgs.length)
					{
						m_node=true;
						i++;
						m_nodeString = inputArgs[i];
						break;
					}
					error=1;
					break;
				case MxToken.FILE:
                    if(i+1 < inputArgs.length)
                    {
                        i++;
                        m_fileString = inputArgs[i];
                        if(m_fileString != null && m_fileString.charAt(0)!='-')
                        {
                                m_file=true;
								break;
                       }
                   }
                   error=1;
				   break;
				default:
					error=1;
					break;
			}
		}
		// Returns 1 if any argument failed; later flags are still parsed after an error.
		return error;
	}

	public void decomposeMxCredential(String inputArgs)
	{

	}
	public int addCredential() throws Exception
	{
		Thread.dumpStack();
		return 0;
	}
	public int listCredentials()
	{
		Thread.dumpStack();
		int error = 0;
		// Reports an error when no node flag was given.
		if(!m_node)
		{
			error = 1;
		}
		return error;
	}
	public int removeCredential() throws Exception
	{
		Thread.dumpStack();
		return 0;
	}
	/**
	 * method main()
     * @param args String[]
	 */
	public static void main(String[] args) {
		new MxNodeSecurityUtils();
		Thread.dumpStack();
	}
}
