package com.hp.mx.core.querymanager.criteria;

/** This class implements a quick way of querying the ServerRole field through
 *  a criteria object. It does not implement any additional functionality. It is
 *  no different than using BaseStringComparisonCriteria except that it queries
 *  the devContainerAndRole table.
 *
 */
public class ServerRoleCriteria extends BaseStringComparisonCriteria {
    static final long serialVersionUID = -532717849172627542L;
    
    
    /**
     * Reads the role from the container-and-role table instead of the device table.
     */
    protected String getFieldName() {
        return "ServerRole";
    }
    
    protected String getTableName() {
        return "devContainerAndRole";
    }
}
