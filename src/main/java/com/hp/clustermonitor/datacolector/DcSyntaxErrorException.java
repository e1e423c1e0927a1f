/*
 * Checked exception that Dc.dataCollector.subscribe can throw, as DcTester's catch shows.
 */
package com.hp.clustermonitor.datacolector;

public class DcSyntaxErrorException extends Exception{
    public DcSyntaxErrorException(){
	super();
    }
    public DcSyntaxErrorException (String  msg){
	super(msg);
    }
}
