/*
 * Keeps dates and strings paired one-to-one in two maps: a TreeMap from date to string for ordered
 * range queries, and a HashMap from string to date for lookup. add and remove update both maps, so
 * each pair is present in both or in neither.
 */
package com.hp.mx.core.jobmanager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

// Two-way map between unique dates and unique strings, ordered by date.

public class MxDateToStringSortedMap {
	
	private SortedMap myDateMap = null;
	private Map       myStringMap = null;
	
	static int DATE_COLLISION_RETRIES = 100;

	//--	
	public MxDateToStringSortedMap() {
		myDateMap = new TreeMap();
		myStringMap = new HashMap();
	}	
	
	public MxDateToStringSortedMap( int size ) {
		myDateMap = new TreeMap();
		myStringMap = new HashMap( size );
	}
	
	public void clear() {
		myDateMap.clear();
		myStringMap.clear();
	}

	
	/**
	 * Both keys are checked before either put, so a duplicate date or string throws without
	 * leaving one map updated and the other not.
	 */
	public void add( Date date, String string ) {
		if ( this.myDateMap.containsKey( date ) ) {
			throw new UnsupportedOperationException( "Duplicate key " + date );
		}
		if ( this.myStringMap.containsKey( string ) ) {
			throw new UnsupportedOperationException( "Duplicate key " + string );
		}
		myDateMap.put( date, string );
		myStringMap.put( string, date );
	}
	
	
	public void remove( String string ){
		Date theDate = (Date) myStringMap.get( string );
		if ( theDate != null ) {
			myDateMap.remove( theDate );
			myStringMap.remove( string );
		}
		return;
	}
	
	/**
	 * headMap excludes the given date, while getAllAfter's tailMap includes it, so a date equal to
	 * when appears only in getAllAfter.
	 */
	public List getAllBefore( Date when ) {
		SortedMap before = myDateMap.headMap( when );
		List result = new ArrayList( before.values() );
		return result;
	}
	
	public List getAllAfter( Date when ) {
		SortedMap after = myDateMap.tailMap( when );
		List result = new ArrayList( after.values() );
		return result;
	}
	
	/**
	 * Find a Date at or after the specified Date that is not in use,
	 * giving up after DATE_COLLISION_RETRIES milliseconds.
 	 */
	public Date getUnusedDateAfter( Date then ) {
		// Works on a copy so the caller's Date is not changed. Example: with 1000 and 1001 in use,
		// 1000 yields 1002. If 1000 through 1100 are all in use, the loop stops at 1100, which is
		// still taken.
		Date result = new Date( then.getTime() );
		for( int retries = 0; 
				this.myDateMap.containsKey( result )  &&
			 	retries < DATE_COLLISION_RETRIES; retries++ ) {
			result.setTime( result.getTime()+1 );
		}
		return result;
	}
	
	public Date getDate( String string ) {
		return (Date)myStringMap.get( string );
	}
	
}
