/*
 * Wraps a vector of row vectors as a forward-only cursor: call next() before each getObject(),
 * which reads the current row by one-based column number.
 */
package com.hp.mx.portal.applet.browsersidedatabase;

import java.util.Vector;

public class BrowserResultSet{

	
	Vector resultSetVector =null;
	int currRow	=-1;
	
	public BrowserResultSet(Vector resultSetVector)
	{
		this.resultSetVector=resultSetVector;
	}
	
	public boolean next()
	{
		currRow++;
		if (currRow<resultSetVector.size())
		return true;
		else return false;
	}
	
	public Object getObject(int columnNumber)
	{
		Object theObj= 
			((Vector)resultSetVector.elementAt(currRow)).elementAt(columnNumber-1);
		
		return theObj;
	
		
	
	
	}
	
	
}
