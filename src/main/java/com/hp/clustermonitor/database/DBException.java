/*
 * Checked Throwable for database errors that carries either a message or an integer error symbol,
 * returned by getGlobalSymbol.
 */
package com.hp.clustermonitor.database;

public class DBException extends java.lang.Throwable {
    
    public int GlobalSym; // global error symbol

    
    /**
     * constructor
     */
    public DBException(){}
    /**
     * constructor
     */
    public DBException(String s){
        super(s);
    }
    /**
     * constructor
     */
    public DBException(int i){
	    // Only this constructor sets the symbol, leaving the message null; the other constructors
	    // leave the symbol at 0.
	    GlobalSym = i;
	}
    
    
    /**
     * retrieve symbol value
     */
    public int getGlobalSymbol(){
        return(GlobalSym);
    }

}
