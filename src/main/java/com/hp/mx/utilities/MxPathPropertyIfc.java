/*
 * Defines the names of path properties as string constants, used as keys for
 * MxPathProperty.getExpandedPath and getExpandedFilePath, and inherited by MxPathProperty, which
 * implements this interface. Each name ending in _EXP holds its identifier minus that suffix,
 * apart from XML_RES_EXP. Many of the names match tokens in MxPathProperty's templates, such as
 * CONFIG and WEBAPP.
 */
package com.hp.mx.utilities;

public interface MxPathPropertyIfc {
   /**
    * The six MX_BASE_ names carry no suffix and equal their identifiers; they appear as tokens
    * such as %MX_BASE_DIR% in MxPathProperty's templates.
    */
   final public static String MX_BASE_DIR = "MX_BASE_DIR";
   final public static String MX_BASE_ETC_DIR = "MX_BASE_ETC_DIR";
   final public static String MX_BASE_VAR_DIR = "MX_BASE_VAR_DIR";
   final public static String MX_BASE_OPT_DIR = "MX_BASE_OPT_DIR";
   final public static String MX_BASE_WEBADMIN_DIR = "MX_BASE_WEBADMIN_DIR";
   final public static String MX_BASE_SOAPADMIN_DIR = "MX_BASE_SOAPADMIN_DIR";
   final public static String CONFIG_EXP = "CONFIG";
   final public static String NEWCONFIGSETUP_EXP = "NEWCONFIGSETUP";
   final public static String VCONFIG_EXP = "VCONFIG";
   final public static String LBIN_EXP = "LBIN";
   final public static String BIN_EXP = "BIN";
   final public static String JRE_EXP = "JRE";
   final public static String LOG_EXP = "LOG";
   final public static String DEBUG_EXP = "DEBUG";
   final public static String DTD_EXP = "DTD";
   final public static String TOOL_EXP = "TOOL";
   /**
    * The value is XMLRES with no underscore, unlike the identifier, so a lookup with the string
    * "XML_RES" is a different key.
    */
   final public static String XML_RES_EXP = "XMLRES";
   final public static String ACTION_EXP = "ACTION";
   final public static String OUTPUT_EXP = "OUTPUT";
   final public static String SETUP_EXP = "SETUP";
   final public static String REMOVE_EXP = "REMOVE";
   final public static String MXNODE_EXP = "MXNODE";
   final public static String SECURITY_EXP = "SECURITY";
   final public static String CERTIFICATES_EXP = "CERTIFICATES";
   final public static String SSHTOOLS_EXP = "SSHTOOLS";
   final public static String SSHTMP_EXP = "SSHTMP";
   final public static String SQL_EXP = "SQL";
   final public static String WEBAPP_EXP = "WEBAPP";
   final public static String WEBDATA_EXP = "WEBDATA";
   final public static String WEBBIN_EXP = "WEBBIN";
   final public static String WORKDIR_EXP = "WORKDIR";
   final public static String CERTSTOR_EXP = "CERTSTOR";

   final public static String LIB_EXP = "LIB";
   final public static String DOC_EXP = "DOC";
   final public static String WEBADMIN_EXP = "WEBADMIN";
   final public static String MIBS_EXP = "MIBS";
   final public static String MIBUPLOAD_EXP = "MIBUPLOAD";
   final public static String REPORTS_EXP = "REPORTS";
   final public static String REPORTS_WEBSERVER_EXP = "REPORTS_WEBSERVER";
   final public static String REPORTS_XML_EXP = "REPORTS_XML";

   // utility directory names
   final public static String CONSTRUCTION_EXP = "CONSTRUCTION";
   final public static String HTTPEVENTS_EXP = "HTTPEVENTS";
   final public static String SWMAINT_EXP = "SWMAINT";
   final public static String DATACOL_EXP = "DATACOL";
   final public static String CLUSTERMON_EXP = "CLUSTERMON";
   final public static String TEMP_EXP = "TEMP";
   final public static String POLLING_EXP = "POLLING";
   final public static String NODERELATIONSHIP_EXP = "NODERELATIONSHIP";
   final public static String DISCOVERY_EXP = "DISCOVERY";
   final public static String IDENTIFICATION_EXP = "IDENTIFICATION";

   final public static String STATUS_CONFIG_EXP = "STATUS_CONFIG";
}
