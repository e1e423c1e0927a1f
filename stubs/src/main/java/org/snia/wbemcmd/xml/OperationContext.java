// Stand-in for org.snia.wbemcmd.xml.OperationContext of the SNIA WBEM client library (no registry
// serves it): the context of one received CIM-XML export request, handed to indication consumers;
// the callers read nothing from it.
package org.snia.wbemcmd.xml;

public class OperationContext {
}
