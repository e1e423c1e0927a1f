package com.hp.mx.core.toolmanager.filter;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents multiple MxNameValueOperator objects and the relationship between them.
 * The operands must combine with the AND operator. Within the operands it is possible 
 * to specify alternative conditions, which will be connected with the OR operator.  
 * Our API specifies an array of arrays of MxNameValueOperator descriptors.
 */
public class MxToolFilter
	implements Serializable, Cloneable
{
	private static final String TRACER_NAME = "MxFilter";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	// Constants for reallocating the operands array
	private static final int SIZE_INCREMENT = 10;

	/**
	 * Display strings used in toString()
	 */
	private static final String PREFIX = "( ";
	private static final String SUFFIX = " )";
	private static final String AND = "and";
	private static final String OR = "or";

	/**
	 * Arrays of MxNameValueOperator descriptors
	 */
	private MxNameValueOperator[][] myOperands;
	private int [] myNextColumnIndex;
	private int myLastRowIndex = 0;
	private MxFilterType_t myFilterType;

	/**
	 * Constructor of MxFilter. Used by client applications who expect to add
	 * operands to the array over a period of time. Allocates the initial operands array
	 * to support un-specified numbers of operands overtime, allocates the initial myNextColumnIndex
	 * to support the initial array of arrays.
	 */
	public MxToolFilter(
		MxFilterType_t type)
	{
		myFilterType = type;
		myOperands = new MxNameValueOperator[SIZE_INCREMENT][];
		myNextColumnIndex = new int[SIZE_INCREMENT];
	}

	/**
	 * Constructor of MxFilter. Used by client applications may pass in an array
	 * of MxNameValueOperator descriptors already fully constructed to support a
	 * filter.
	 */
	public MxToolFilter(
		MxNameValueOperator[] ops)
		throws MxInvalidFilterException
	{
		final String METHOD_NAME = "MxFilter(MxNameValueOperator[])";
		DEBUG.enter(METHOD_NAME);

		DEBUG.log("Adding " + ops.length + " operators");

		validateAllocateArray(ops);

		for (int i=0; i< ops.length; i++) {
			MxNameValueOperator op = ops[i];
			int row = op.getOrIndex();
			int col = op.getAndIndex();
			// validateAllocateArray has already proved that row and col fall inside the allocated
			// jagged array, so this store cannot go out of bounds.
			myOperands[row][col] = op;
		}
		validate();
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @return  Returns the filter type.
	 */
	public MxFilterType_t getFilterType() {
		return myFilterType;
	}

	/**
	 * Sets the filter type
	 */
	public void setFilterType(MxFilterType_t type) 
		throws MxInvalidFilterException
	{
		final String METHOD_NAME = "setFilterType(MxFilterType_t)";
		DEBUG.enter(METHOD_NAME);

		if( type == MxFilterType_t.FILTER_INVALID )
		{
			MxInvalidFilterException e = new MxInvalidFilterException( 2 );
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		myFilterType = type;
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @return true if this is an OR filter, false otherwise
	 */
	public boolean isOrFilter()
	{
		// Rows are numbered from 0, so a filter has an OR only once a second row exists.
		return myLastRowIndex > 0;
	}

	/**
	 * @return  the number of OR conditions in this filter
	 */
	public int getNumOrConditions() {
		// This returns the index of the last row, which is one less than the number of OR rows. A
		// single-row filter returns 0.
		return myLastRowIndex;
	}

	/**
	 * Returns and OR condition given an index. 
	 * 
   * @param orIndex
	 * @return List of MxNameValueOperator objects
	 */
	public List getOrCondition(int orIndex) {
		List result = new ArrayList();
		// Rows above myLastRowIndex give an empty list. A negative orIndex is not checked here.
		if( orIndex <= myLastRowIndex ) {
			final int rowLength = myNextColumnIndex[orIndex];
			for( int andIndex = 0; andIndex < rowLength; andIndex++ ) {
				result.add( myOperands[orIndex][andIndex] );
			}
		}
		return result;
	}

	/**
	 * The user of this object should be allowed to create the array dynamically. This method
	 * will create the necessary symmetric initial array, by reading in the existing filter
	 * information and allocating its internal array to be a jagged square. The jagged square
	 * allows for easy dynamic allocation by a filter application. Alternatively the array of
	 * MxNameValueOperator descriptors is passed in.
	 * <P> This method is responsible for ensuring that array is valid for this type of Filter
	 * Ensuring that there are no duplicate attribute name MxNameValueOperator descriptors in 
	 * any given row of this filter. When the array is created, the MxFilterType_t in this object will
	 * be set to the filter type of the MxNameValueOperator objects.
	 */
	private void validateAllocateArray(MxNameValueOperator[] ops) 
		throws MxInvalidFilterException
	{
		final String METHOD_NAME = "MxFilter(MxNameValueOperator[])";
		DEBUG.enter(METHOD_NAME);

		final int numOps = ops.length;

		// We need to make sure that the indices are valid AND
		// that there are no missing 'rows' (indices). Singnal error if there are missing
		// rows in this array of MxNameValueOperator objects.
		//
		// Don't allocate any array yet.
		// 1. A missing row ==> the number of rows in this array < highest numeric index. 
		// Don't allocate any array yet.
		// 2. Make sure that all MxNameValueOperator objects have the same filter type.
		// Don't allocate an array yet.
		// 3. Make sure that all indices are valid (non-negative )
		// After that allocate the 2-dimensional array
		BitSet orIndices = new BitSet(numOps);
		int numOrIndices = 0;
		boolean badFilterType = false;
		boolean badOrIndex = false;

		// An empty ops array throws ArrayIndexOutOfBoundsException here, before any filter error
		// is raised.
		final MxFilterType_t type = ops[0].getFilterType();

		for( int i=0; i< numOps; i++ )
		{
			final int orIndex = ops[i].getOrIndex();

			// A negative index would make BitSet.get throw, so it must be caught before the bit
			// lookup.
			if( orIndex < 0 ) {
				badOrIndex = true;
				break;
			}

			// This tracks the number of "rows" in this array
			if( ! orIndices.get(orIndex) ) {
				numOrIndices++;
			}

			orIndices.set( orIndex );

			badFilterType |= ( type != ops[i].getFilterType() );
		}

		// The number of rows must match the length of the bit vector.
		// If we cannot allocate 'rectangular' arrays or if filter types are not all of the same
		// type signal an error for the Filter authors to debug.
		if( badFilterType || badOrIndex || orIndices.length() != numOrIndices  ) {
			MxInvalidFilterException e = new MxInvalidFilterException( 3 );
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		// Allocate a rectangular array ( with jagged edges )
		myFilterType = type;
		// Rows are sized exactly from the input, with no spare slots, so a later add() grows the
		// last row through the reallocation path in add().
		myOperands = new MxNameValueOperator[numOrIndices][];
		myNextColumnIndex = new int[numOrIndices];
		// myLastRowIndex is the highest row index, not a count, so every row loop runs with <= and
		// the row count is myLastRowIndex + 1. Three distinct OR indices give myLastRowIndex = 2.
		myLastRowIndex = numOrIndices - 1;
		boolean duplicate = false;
		boolean badAndIndex = false;
		int numRowElements = 0;

		for( int row = 0; row  <= myLastRowIndex; row++ ) {

			final BitSet andIndices = new BitSet(numOps);
			numRowElements = 0;

			for( int i=0; i< numOps; i++ ) {

				if( ops[i].getOrIndex() == row ) {

					final int andIndex = ops[i].getAndIndex();
					if( andIndex < 0 ) {
						badAndIndex = true;
						break;
					}

					numRowElements++;

					if( ! andIndices.get(andIndex) ) {
						andIndices.set(andIndex);
					} else {
						duplicate = true;
						break;
					}	
				}
			}

			// The same gap test is used per row for AND indices, and duplicates or negatives are
			// rejected too, so each row fills positions 0..numRowElements-1 exactly once in the
			// constructor.
			if( duplicate || badAndIndex || andIndices.length() != numRowElements  ) {
				MxInvalidFilterException e = new MxInvalidFilterException( 3 );
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw e;
			} 

			myOperands[row] = new MxNameValueOperator[numRowElements];
			myNextColumnIndex[row] = numRowElements;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Add the passed in MxNameValueOperator into the matrix of MxNameValueOperator objects at
	 * the next available position. If the current matrix is of its limit increment it, from
	 * the storage allocated for the current and the passed in MxNameValueOperator. Then do an
	 * array copy, from the array passed in to this one, then place the newly added operand 
	 * in the next available location.
	 */
	public void add(MxNameValueOperator op) 
		throws MxInvalidFilterException
	{
		final String METHOD_NAME = "add( MxNameValueOperator)";
		DEBUG.enter(METHOD_NAME);

		// if either the operator or value is null or invalid
		// this throws an exception
		op.validate();

		// A new row from beginNextOrClause, or the first row of a filter made with the type-only
		// constructor, has no array until its first operand is added.
		if( null == myOperands[myLastRowIndex] ) {
			myOperands[myLastRowIndex] = new MxNameValueOperator[SIZE_INCREMENT];
		}

		// Reallocates the array of operands. Needs to account for 'jagged' edges
		if( myOperands[myLastRowIndex].length == myNextColumnIndex[myLastRowIndex] )
		{
			final MxNameValueOperator[] expandedArray = 
				 new MxNameValueOperator[myNextColumnIndex[myLastRowIndex] + SIZE_INCREMENT];

			System.arraycopy( myOperands[myLastRowIndex], 0, 
                        expandedArray, 0, myNextColumnIndex[myLastRowIndex] );

			myOperands[myLastRowIndex] = expandedArray;
		}

		// Need to do this before adding the operator to the array
		// In order to catch any inconsistencies the MxNameValueOperator may have caused.
		op.setFilterType( myFilterType );

		// The indices are overwritten with the operator's real position, so whatever the caller
		// set on op is ignored.
		op.setAndIndex( myNextColumnIndex[myLastRowIndex] );
		op.setOrIndex( myLastRowIndex );
		myOperands[myLastRowIndex][myNextColumnIndex[myLastRowIndex]] = op;
		myNextColumnIndex[myLastRowIndex]++;

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Checks the passed in MxAttributeValue against all MxNameValueOperator desciptors in
	 * this filter.
	 * The filter is applied by an MxTool instance to determine the membership of an MxNode object
	 * If the MxNameValueOperator descriptor has an MxValueType_t equivalent to the MxAttributeValue value
	 * returned from the tools themselves, valid comparisons can be made and membership can be determined regardless of the protocol.
	 *
         * @returns the MxNameValueOperator that failed the check. This will return null if attrValue passes the check.
	 */
	public MxNameValueOperator passes(MxAttributeValue attrValue)
	{
		final String METHOD_NAME = "passes( MxAttributeValueIfc )";
		DEBUG.enter(METHOD_NAME);

		MxNameValueOperator result = null;

		// Rows are ORed and operands within a row are ANDed. The first row whose operands all pass
		// ends the search with null. When no row passes, the result is the failing operand of the
		// last row evaluated.
		for (int orIndex=0; orIndex <= myLastRowIndex; orIndex++) {

			final int rowLength = myNextColumnIndex[orIndex];
			result = null;

			for (int andIndex=0; andIndex < rowLength; andIndex++) {

				final MxNameValueOperator nvo = myOperands[orIndex][andIndex];

				if (!nvo.passes(attrValue)) {
					result = nvo;
					break;
				} 
			}

			// Every condition in this row passed, so the filter passes
			if( result == null ) {
				break;
			}
		}

		DEBUG.exit(METHOD_NAME);
		return result;	
	}

	/**
	 * After creating (or adding to) a Filter user needs to call beginNextOrClause()
	 * when beginning a collecting operands which will be logically OR'ed with the operands already
	 * in the Filter. For example, if operands have been added to Filter to create a logical
	 * expression like this:
	 * offIcount < 10 and onCount >0
	 *
	 * And the user created a filter from this logical expression then wishes to add the OR
	 * expression below, this method should be called:
	 *
	 * offIcount >= 10 or offCount <= 0
	 *
	 * In the above expression, for ease of logic parsing, the following user call sequence 
	 * is used. myLastRowIndex = 1 after this call
	 *
	 * Filter.beginNextOrClause()
	 * Filter.add( offIcount >= 10 )
	 * Filter.add( offCount <= 0 )
	 *
	 * Second example :
	 * Filter is composed of two Ored expressions, add 
	 *
	 * row1: offIcount < 10 and onCount >0
	 * row2: offIcount >= 10
	 *
	 * (Description simplified to highlight the array, rather than the operands. )
	 * Using the variable addressing scheme a[i,j] use i for the row index, j for the column index
	 * generates operands[i][j] add rows (jagged columns) as needed.  
	 * then add the 2 operators above.  beginNextOrClause(), two add() calls will result in ( myLastRowIndex has incremented : myLastRowIndex = 1 ):
	 *
	 * a[0][0] ( offIcount < 10 ) a[0][1] ( onCount > 0 )
	 * a[1][0] ( offIcount >= 10 ) 
	 * a[1][1] null
	 *
	 */
	public void beginNextOrClause() 
	{
		final String METHOD_NAME = "beginOrClause( )";
		DEBUG.enter(METHOD_NAME);

		// only add another row if previous one filled in
		if( myOperands[myLastRowIndex] != null ) {

			myLastRowIndex++;

			// increase the size of the second dimension, ensure that the
			// row lengths match the number of rows
			if( myLastRowIndex >= myOperands.length ) {
				MxNameValueOperator[][] expandedArray = 
					 new MxNameValueOperator[myLastRowIndex + SIZE_INCREMENT][];

				System.arraycopy( myOperands, 0, expandedArray, 0, myOperands.length );

				myOperands = expandedArray;

				// Expand the current 'rows' myNextColumnIndex array
				int [] expandedAndIndex = new int[myLastRowIndex + SIZE_INCREMENT];

				System.arraycopy( myNextColumnIndex, 0,
								expandedAndIndex, 0, myNextColumnIndex.length );

				myNextColumnIndex = expandedAndIndex;
			}
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * This gets the two dimension square array myOperands width consideration of the dimension in each 
	 * 'row'. The myOperands array is actually a one-dimensional array of arrays.
	 * @return  sum of the column lengths of one-dimensional arrays myOperands array
	 */
	private int getArraySize()
	{
		final String METHOD_NAME = "getArraySize( )";
		DEBUG.enter(METHOD_NAME);

		int totalLength = 0;
		// Only the filled counts are summed, not the capacities, so spare slots from add() never
		// reach asArray().
		for (int row=0; row <= myLastRowIndex; row++) {
			totalLength += myNextColumnIndex[row];
		}

		DEBUG.exit(METHOD_NAME);

		return totalLength;
	}

	/**
	 * Returns a one-dimensional view of the two dimension array where each element
	 * is the sum of the lengths of the columns of the two dimensional array. If an OR 
	 * condition occurs then the evaluation logic in passes() needs to account for it.
	 */
	public MxNameValueOperator [] asArray()
	{
		final String METHOD_NAME = "asArray( )";
		DEBUG.enter(METHOD_NAME);

		int totalLength = getArraySize();
		MxNameValueOperator[] result = new MxNameValueOperator[totalLength];
		int resultIndex = 0;

		// Rows are copied in order, so the result stays row-major and each operand keeps its own
		// OR and AND indices, which the array constructor needs to rebuild the matrix.
		for (int row=0; row <= myLastRowIndex && myOperands[row] != null; row++) {
			System.arraycopy( myOperands[row], 0, result, resultIndex, myNextColumnIndex[row] );
			resultIndex += myNextColumnIndex[row];
		}

		DEBUG.exit(METHOD_NAME);

		return result;
	}

	/**
	 * Generate and display the string representation of this MxToolFilter. Goal of this
	 * method is to generate information to help client application authors debug their 
	 * filter applications.
	 */
	public String toString()
	{
		final String METHOD_NAME = "toString()";
		DEBUG.enter(METHOD_NAME);

		StringBuffer outputBuffer = new StringBuffer();

		// Outer OR parens
		if( myLastRowIndex > 0 ) {
			outputBuffer.append( PREFIX );
		}

		for (int row=0; row <= myLastRowIndex; row++) {

			int rowLength = myNextColumnIndex[row];
			if( rowLength > 1 ) {
				outputBuffer.append( PREFIX );
			}

			for( int col = 0; col < rowLength; col++ ) {

				outputBuffer.append( myOperands[row][col].toString() );

				// Add a space for the AND between ops
				if( col < rowLength - 1 ) {
					outputBuffer.append( " " );
					outputBuffer.append( AND );
					outputBuffer.append( " " );					
				}
			}

			if( rowLength > 1 ) {
				outputBuffer.append( SUFFIX );
			}

			// Add OR between alternative rows  - spaces around for ease of reading
			if( row < myLastRowIndex ) {
				outputBuffer.append( " " );
				outputBuffer.append( OR );
				outputBuffer.append( " " );			
			}
		}

		// Outer OR parens
		if( myLastRowIndex > 0 ) {
			outputBuffer.append( SUFFIX );
		}

		DEBUG.exit(METHOD_NAME);

		return outputBuffer.toString();
	}

	/**
	 * Compares to another object to determine if it logically equals this filter.
	 * Operands are compared position by position.
	 * 
	 * @param obj - Object to compare to
	 * @return  Returns true if equivalent, false otherwise
	 */ 
	public boolean isEquivalent(Object obj)
	{
		final String METHOD_NAME = "isEquivalent(Object)";
		DEBUG.enter(METHOD_NAME);

		boolean result = true;

		if (this == obj) {
			DEBUG.exit(METHOD_NAME);
			return true;
		}

		// A non-MxToolFilter argument throws ClassCastException, and null throws
		// NullPointerException on the next line.
		MxToolFilter filter = (MxToolFilter) obj;

		if (  myFilterType != filter.myFilterType ||
				  myLastRowIndex != filter.myLastRowIndex) {
			DEBUG.exit(METHOD_NAME);
			return false;
		}

		// Row counts already match, so indexing the other filter's arrays is within its filled
		// rows.
		for( int i=0; i<=myLastRowIndex; i++ ) {

			if( myNextColumnIndex[i] != filter.myNextColumnIndex[i] ) {
				DEBUG.exit(METHOD_NAME);
				return false;
			}

		}

		// Check each corresponding member to ensure the values are equal
		for (int row=0; row <= myLastRowIndex && result; row++) {

			final int rowLength = myNextColumnIndex[row];

			for( int col = 0; col < rowLength; col++ ) {
				if (!myOperands[row][col].isEquivalent(filter.myOperands[row][col])) {
					result = false;
					break;
				} 
			}
		}

		DEBUG.exit(METHOD_NAME);

		return result;
	}

	/**
	 * Validation: Checks that either operator1 is >= and operator2 is <
	 * or operator1 is < and operator2 is >=
	 *
	 * @param   op1 MxFilterOperator_t object
	 * @param   op2 MxFilterOperator_t object
	 * @returns true if MxFilterOperator_t params match one of the above cases, false otherwise
	 */
	private boolean checkOperatorsValid(MxFilterOperator_t op1, MxFilterOperator_t op2)

	{
		// Only a matching GE/LT pair forms a valid range, in either order. Two GE conditions on
		// the same name are rejected.
		return (op1.equals(MxFilterOperator_t.OPERATOR_GE) && op2.equals(MxFilterOperator_t.OPERATOR_LT))
			|| (op1.equals(MxFilterOperator_t.OPERATOR_LT) && op2.equals(MxFilterOperator_t.OPERATOR_GE));
	}

	/**
	 * Returns true if the MxNameValueOperator descriptors in this filter have the attribute names in the
	 * list. Returns false if any of the attribute names is not present in the parameter.
	 * 
	 * @param list - List of Strings to check
	 * @return  true if the attribute names are in the list, false otherwise
	 */
	private boolean checkAttributeNamesInclude(List list)
	{
		final String METHOD_NAME = "attributeNamesInclude( )";
		DEBUG.enter(METHOD_NAME);

		for (int row=0; row <= myLastRowIndex; row++) {

			final int rowLength = myNextColumnIndex[row];

			for( int col =0; col < rowLength; col++ ) {

				final MxNameValueOperator op = myOperands[row][col];
				if (list.indexOf(op.getName()) < 0) {
					DEBUG.exit(METHOD_NAME);
					return false;
				}
			}
		}

		DEBUG.exit(METHOD_NAME);
		return true;
	}

	/**
	 * Returns true if the MxNameValueOperator descriptors in this filter do NOT have any of the attribute names in the
	 * list. Returns false if any of the attribute names exist in the filter.
	 *
	 * @param list - List of Strings to check against
	 * @return  true if none of the attr names exist in list, false otherwise
	 */ 
	private boolean checkAttributeNamesExclude(List list)
	{
		final String METHOD_NAME = "attributeNamesExclude( )";
		DEBUG.enter(METHOD_NAME);

		for (int row=0; row <= myLastRowIndex; row++) {

			final int rowLength = myNextColumnIndex[row];

			for( int col =0; col < rowLength; col++ ) {

				final MxNameValueOperator op = myOperands[row][col];
				if (list.contains(op.getName())) {
					DEBUG.exit(METHOD_NAME);
					return false;
				}
			}
		}

		DEBUG.exit(METHOD_NAME);
		return true;
	}

	/**
	 * Checks this Filter to ensure that when more than one MxNameValueOperator is used for the same AttrName
	 * it is done with the range <i>( count >= low AND count < high )</i>. 
	 * 
	 * @throws MxInvalidFilterException  if multiple criterion for an attribute name are not a valid range
	 */
	private void validateMultipleAttributeConditions()
		throws MxInvalidFilterException
	{
		final String METHOD_NAME = "validateMultipleAttributeConditions( )";
		DEBUG.enter(METHOD_NAME);

		for( int row = 0; row <= myLastRowIndex; row++ ) {

			final int rowLength = myNextColumnIndex[row];

			Map operators = new HashMap();

			for (int col=0; col < rowLength; col++) {

				MxNameValueOperator op = myOperands[row][col]; 
				// Only the first operator seen for a name is kept, so a third condition on the
				// same name is checked against the first one.
				MxFilterOperator_t lastOp = (MxFilterOperator_t)operators.get(op.getName());

				if( lastOp == null ) {
					operators.put( op.getName(), op.getOperator() );
				} else {
					// second occurance of attribute name in filter
					if (!checkOperatorsValid(lastOp, op.getOperator())) {
						// the new operator and the old aren't a valid range, throw an exception
						MxInvalidFilterException e = new MxInvalidFilterException( 6 );	
						DEBUG.exception(e);
						DEBUG.exit(METHOD_NAME);
						throw e;
					}
				}
			}
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * The attributes in each MxNameValueOperator object in this filter must correspond to
	 * the attributes appropriate for each filter-type. 
	 *
	 * @throws MxInvalidFilterException  if an incorrect attr name used - send filter-type specific error msg
	 */
	private void validateFilterType()
		throws MxInvalidFilterException
	{
		final String METHOD_NAME = "validateFilterType( )";
		DEBUG.enter(METHOD_NAME);

		int errorCode = -1;

		if( myFilterType == MxFilterType_t.FILTER_HARDWARE ) { 

			if (!checkAttributeNamesInclude(MxNode.getHWAttributeNames())) {
				errorCode = 5;
			}
		} else if( myFilterType == MxFilterType_t.FILTER_OS ) {

			if (!checkAttributeNamesInclude(MxNode.getOSAttributeNames())) {
				errorCode = 5;
			}
		} else if( myFilterType == MxFilterType_t.FILTER_PROTOCOL ) {
			// Protocol filters work the other way from the other types: they must not use any
			// node-filterable attribute name.
			if (!checkAttributeNamesExclude(MxNode.getFilterableAttributes())) {
				errorCode = 5;
			}
		} else {
			errorCode = 4;
		}

		if( errorCode != -1 )
		{
			MxInvalidFilterException e = new MxInvalidFilterException( errorCode ) ;
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Checks this Filter's syntax to ensure that its use is correct
	 * and validates that there is at least one MxNameValueOperator in the filter
	 *
	 * @throws MxInvalidFilterException  if either the FilterType is invalid or
	 * there are no MxNameValueOperator objects in this filter, or if filter has an invalid attribute name/value pair
	 */
	public void validate()
		throws MxInvalidFilterException
	{
		final String METHOD_NAME = "validate( )";
		DEBUG.enter(METHOD_NAME);

		validateFilterType();
		validateMultipleAttributeConditions();

		// Only the last row is checked for emptiness. A filter from the type-only constructor with
		// no add() fails here.
		if( 0 == myNextColumnIndex[myLastRowIndex] ) {

			MxInvalidFilterException e = new MxInvalidFilterException( 4 );
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}	

		// Ensure each name-value pair is valid.
		for( int row = 0; row <= myLastRowIndex; row++ ) {

			final int rowLength = myNextColumnIndex[row];

			for (int col=0; col < rowLength; col++) {
				myOperands[row][col].validate();
			}
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Clones this object. The clone includes deep-copies of all name-value pairs
	 */
	public Object clone()
	{
		final String METHOD_NAME = "clone()";
		DEBUG.enter(METHOD_NAME);

		MxNameValueOperator[] ops = asArray();
		for (int i = 0; i < ops.length; i++)
		{
			// The operands are cloned before the rebuild, so the copy shares no operand objects
			// with this filter.
			ops[i] = (MxNameValueOperator)ops[i].clone();
		}

		Object copy;
		try
		{
			// Rebuilding through the array constructor drops spare capacity and re-runs full
			// validation. On failure the clone is this same instance.
			copy = new MxToolFilter(ops);
		}
		catch (MxInvalidFilterException e)
		{
			// should really never happen
			copy = this;
		}

		DEBUG.exit(METHOD_NAME);

		return copy;
	}
}
