/*
 * Turns one raw query result string into a final attribute value.
 */
package com.hp.mx.core.tools.identification;

public interface MxCollectorPostProcess 
{
    public String postProcessQueryResult(String queryrslt, 
                                         String optionaldata);
}
