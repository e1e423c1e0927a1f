package com.hp.mx.portal.applet.querywizard.criteria;

/**
 * Holds a where clause and how it is joined.
 *
 */

public class SQLWhereObject
	implements java.io.Serializable
{	
	/**
	 * Any joinValue other than AND is rendered as OR by getJoinValue.
	 */
	public static final int OR = 0;
	public static final int AND = 1;
	
	
	private String whereString;
	private int joinValue;
	
    static final long serialVersionUID = -6583102543387960632L;

	
	/**
	 * Holds where clause data
	 * @param whereString the where clause
	 * @param joinValue the join value, AND or OR
	 */
	public SQLWhereObject(String whereString, int joinValue) {
		super();
		this.whereString = whereString;
		this.joinValue = joinValue;
	}

	public SQLWhereObject() {}
	
    public void setWhereString (String str) { whereString = str; }	
    public void setJoinValue (int joinValue) { this.joinValue = joinValue; }	
		
    public String getWhereString() { return whereString; }
    /**
     * Returns the keyword followed by a space, ready to be prefixed to a clause.
     */
    public String getJoinValue()
    { 
    	if (joinValue == AND)
    		return new String("AND ");
    	else
    		return new String("OR ");
    }

}
