/*
 * Names the discovery sources as shared String constants; each is implicitly public static final,
 * so implementing or referencing classes compare or show the same text.
 */
package com.hp.mx.core.controllers;

public interface DiscoverySources_t {
    String DISC_SOURCE_TRAP = "SNMP Trap";
    String DISC_SOURCE_MAN = "Manual";
    String DISC_SOURCE_PING = "Ping";
    String DISC_SOURCE_GENEV = "Generic Event";
    String DISC_SOURCE_SETUP = "setup";
    String DISC_SOURCE_WBEMEV ="WBEM Event";
    String DISC_SOURCE_CLI ="cli";
    String DISC_SOURCE_SOAP ="Soap";
    String DISC_SOURCE_OTHER ="Other";
    String DISC_SOURCE_IPX ="IPX SAP";
}
