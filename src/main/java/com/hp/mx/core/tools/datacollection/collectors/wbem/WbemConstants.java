/*
 * Shared WBEM settings: default ports, namespace, truststore property name, and message fragments
 * that WbemConnect joins around the host name for CollectorException text, for example WBEM_FAILED
 * + host + MACHINE_DOWN.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

public interface  WbemConstants
{
	  int SSL_PORT = 5989;
	  int NON_SSL_PORT = 5988;
	  String COMPONENT_NUMBER = "504001";
	  int SUCCESS = 1;
	  int FAILURE = 0;
	  String TRUSTSTORENAME = "certificates";
	  String TRUSTSTOREPROP = "javax.net.ssl.trustStore";
	  String DEFAULT_NAMESPACE = "root/cimv2";
	  String COULDNT_FIND = "couldn't find trusted certificate";
	  String MACHINE_DOWN = "machine might be down.";
	  String WBEM_FAILED = "WBEM collector failed on";
	  String NO_WBEM = "no default wbem credential specified.";
	  String WBEM_NOT_INSTALLED = "WBEM provider might not be installed.";
	  String INVALID_USER = "invalid user credential.";

}
