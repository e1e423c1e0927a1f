/*
 * Reuses DiscoveryTemplateTableModel unchanged under its own class name and adds no members.
 */
package com.hp.mx.portal.discovery;

public class ManaulDiscoveryHostsFilesTableModel
   extends DiscoveryTemplateTableModel {

}
