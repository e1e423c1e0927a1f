package com.hp.mx.core.tools.identification.systypmgr;

public interface STMRule_t {
	
	/**
	 * Uses a value outside the range of the compare-rule and data-type codes below.
	 */
	int ALL_PDCT_TYPES               = 999;        // All NodeURL Types should be checked, begin with STMRule_t.ALL_PDCT_TYPES
	int COMPARE_RULE_STARTS_WITH     = 1;
	int COMPARE_RULE_CONTAINS        = 2;
	int COMPARE_RULE_MATCH           = 3;
	int COMPARE_RULE_ENDS_WITH       = 4;
	int COMPARE_RULE_ANY_VALUE       = 5;          // The value of the oid should be ignored
	
	int DATA_TYPE_STRING             = 1;
	int DATA_TYPE_INTEGER            = 2;
	
	/**
	 * No ".0" instance suffix here; getOidResponse appends ".0" when it builds the request.
	 */
	String SYSTEM_OBJECT_IDENTIFIER = "1.3.6.1.2.1.1.2";

}
