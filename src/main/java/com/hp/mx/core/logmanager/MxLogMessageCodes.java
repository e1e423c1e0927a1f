package com.hp.mx.core.logmanager;

/**
 * Class that defines a parallel set of properties to the format and order of
 * the properties file property strings.
 */
public interface MxLogMessageCodes
{
    /**
     * NULL_MESSAGE_CODE is -1 and is not a valid MESSAGE_KEYS index. Indexing with it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int NULL_MESSAGE_CODE 						= -1;
    /**
     * Each code is the index of its key in MESSAGE_KEYS. Adding a code requires appending a key at
     * the matching position, and the two lists must stay the same length.
     */
    static final int FAILED_AUTHENTICATION 							= 0;
    static final int AGENT_REPORTING								= 1;
    static final int AGENT_REPORTED_TO_DTF							= 2;
    static final int AGENT_NOT_REPORTING_TO_DTF						= 3;	
    static final int AGENT_REMOTE_EXCEPTION_DURING_REPORT			= 4;
    static final int DTF_TARGET_RESTARTED							= 5;
    static final int CONTROLLER_DEFAULT								= 6;
    static final int CONTROLLER_FAILURE								= 7;
   static final int AUTHORIZATION_ADDED								= 8;
   static final int AUTHORIZATION_DELETED							= 9;
   /**
    * Codes 10 to 12 map to keys without the _MESSAGE suffix, matching the bare strings in
    * MxLogMsgBundle_t.
    */
   static final int DTF_UNREGISTERED_FROM_AGENT                     = 10;
   static final int DTF_PARTIALLY_UNREGISTERED_FROM_AGENT           = 11;
   static final int DTF_NOT_UNREGISTERED_FROM_AGENT                 = 12;
     
    
    /**
     * Key strings, indexed by the codes above, which are used to access the strings housed
     * in the properties resource bundle file.
     */
    

    static final String[] MESSAGE_KEYS  = {
        //KEY STRING                        INDEX
        "FAILED_AUTHENTICATION_MESSAGE",    // 0
        "AGENT_REPORTING_MESSAGE",          // 1
        "AGENT_REPORTED_TO_DTF_MESSAGE",    // 2
        "AGENT_NOT_REPORTING_TO_DTF_MESSAGE",        // 3
        "AGENT_REMOTE_EXCEPTION_DURING_REPORT_MESSAGE",// 4
        "DTF_TARGET_RESTARTED_MESSAGE",				// 5
        "CONTROLLER_DEFAULT_MESSAGE", 				//6
        "CONTROLLER_FAILURE_MESSAGE", 				//7
         "AUTHORIZATION_ADDED_MESSAGE", 				//8
         "AUTHORIZATION_DELETED_MESSAGE", 				//9
         "DTF_UNREGISTERED_FROM_AGENT",
         "DTF_PARTIALLY_UNREGISTERED_FROM_AGENT",
         "DTF_NOT_UNREGISTERED_FROM_AGENT"
        };
}
