package com.hp.mx.core.utilities;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class IntVector implements Cloneable, Serializable {

	/**
	 * The array buffer into which the components of the vector are
	 * stored. The capacity of the vector is the length of this array buffer.
	 */
	protected int elementData[];

	/**
	 * The array buffer into which the flags of the vector are
	 * stored. The capacity of the vector is the length of this array buffer.
	 * Each integer has a corresponding element in this array buffer.
	 */
	protected boolean touchedFlag[];

	/**
	 * The number of valid components in the vector.
	 */
	protected int elementCount;

	/**
	 * The amount by which the capacity of the vector is
	 * incremented when its size becomes greater than its capacity.
	 */
	protected int capacityIncrement;
	
	private static final long serialVersionUID = -2767605614048989439L;

	public IntVector(final int initialCapacity, final int capacityIncrement) {
		super();

		this.elementData = new int[initialCapacity];
		this.touchedFlag = new boolean[initialCapacity];
		this.capacityIncrement = capacityIncrement;
	}

	public IntVector(final int initialCapacity) {
		this(initialCapacity, 0);
	}

	public IntVector() {
		this(10);
	}

    /**
	 * copy raw, so you don't have the unwrap the Integer 
	 */
	public final void xcopyInto(int anArray[]) {
		int i=elementCount;
		while (i-->0) {
			anArray[i] = elementData[i];
		}
	}

	/**
	 * Trims the capacity of this vector to be the vector's current
	 * size. If the capacity of this vector is larger than its current
	 * size, then the capacity is changed to equal the current size by
	 * replacing its internal data array, kept in the field
	 * <code>elementData</code>, with a smaller one. An application can use 
	 * this operation to minimize the storage of a vector.
	 */
	public final void xtrimToSize() {
		final int oldCapacity = this.elementData.length;
		if (this.elementCount < oldCapacity) {
			final int oldData[] = this.elementData;
			this.elementData = new int[this.elementCount];
			System.arraycopy(oldData, 0, this.elementData, 0, this.elementCount);
		}
	}

	/**
	 * Increases the capacity of this vector, if necessary, to ensure 
	 * that it can hold at least the number of components specified by 
	 * the minimum capacity argument. 
	 * @param   minCapacity   the desired minimum capacity.
	 */
	public final void ensureCapacity(final int minCapacity) {
		final int oldCapacity = this.elementData.length;
		if (minCapacity > oldCapacity) {
			final int oldData[] = this.elementData;
			final boolean oldFlags[] = this.touchedFlag;
			int newCapacity =
				(this.capacityIncrement > 0) ? (oldCapacity + this.capacityIncrement)
				: (oldCapacity * 2);
			if (newCapacity < minCapacity) {
				newCapacity = minCapacity;
			}
			this.elementData = new int[newCapacity];
			this.touchedFlag = new boolean[newCapacity];
			System.arraycopy(oldData, 0, this.elementData, 0, this.elementCount);
			System.arraycopy(oldFlags, 0, this.touchedFlag, 0, this.elementCount);
		}
	}

	/**
	 * Sets the size of this vector. If the new size is greater than the 
	 * current size, new items are added to the end of the vector. If the
	 * new size is less than the current size, all components at index
	 * <code>newSize</code> and greater are discarded.
	 *
	 * @param   newSize   the new size of this vector.
	 */
	public final void setSize(final int newSize) {
		if (newSize > this.elementCount) {
		    ensureCapacity(newSize);
		} else {
		    for (int i = newSize; i < this.elementCount; i++) {
				this.elementData[i] = -1;
				this.touchedFlag[i] = false;
			}
		}
		this.elementCount = newSize;
	}

	/**
	 * Returns the current capacity of this vector.
	 *
	 * @return int the current capacity (the length of its internal
	 *         data array, kept in the field <TT>elementData</TT> 
	 *         of this vector).
	 */
	public final int capacity() {
		return this.elementData.length;
	}

	/**
	 * Returns the number of components in this vector.
	 *
	 * @return  int the number of components in this vector.
	 */
	public final int size() {
		return this.elementCount;
	}

	/**
	 * Tests if this vector has no components.
	 *
	 * @return  boolean <TT>true</TT> if and only if this vector has no 
	 *            components, that is, its size is zero; <code>false</code> 
	 *            otherwise.
	 */
	public final boolean isEmpty() {
		return this.elementCount == 0;
	}

	/**
	 * Returns an enumeration of the elements of this vector. The returned 
	 * <tt>Enumeration</tt> object will generate all items in this vector. 
	 * The first item generated is the item at index <TT>0</TT>, then the 
	 * item at index <TT>1</TT>, and so on. 
	 */
	public final Enumeration elements() {
		return new IntVectorEnumerator(this);
	}
	
	/**
	 * Return an enumeration of the flags on all the elements on this vector.
	 * The returned Flag array will correspond to the elements in this vector.
	 */
	public final Enumeration touchedElements() {
		return new TouchedVectorEnumerator(this);
	}

	/**
	 * Tests if vector contains an integer.
	 *
	 * @param elem the integer to search for.
	 * @return true if elem is an item in this vector, false otherwise.
	 */
	public final boolean contains(final int elem) {
		return indexOf(elem, 0) >= 0;
	}

	/**
	 * Searches for the first occurence of the given argument, testing 
	 * for equality using <code>==</code>. 
	 *
	 * @param	elem a desired element.
	 * @return  the index of the first occurrence of the integer 
	 *          argument in this vector: that is, the smallest value  
	 *          <TT>k</TT> such that <TT>elem == ele[k]</TT> is 
	 *          </TT>true</TT>;  <tt>-1</tt> if no such object.
	 */
	public final int indexOf(final int elem) {
		return indexOf(elem, 0);
	}

	/**
	 * Searches for the first occurence of the given integer, beginning 
	 * the search at <code>index</code>, and testing for equality 
	 * using raw equals. 
	 *
	 * @param   elem an integer desired element.
	 * @param   index the index to start searching from.
	 * @return  the index of the first occurrence of the object argument in 
	 *          this vector at position <code>index</code> or later in the 
	 *          vector: that is, the smallest value  <TT>k</TT> such that
	 *          <tt>elem == elementData[k]</tt> and <tt>(k &gt;= index)</tt>;
	 *          <tt>-1</tt> if no such object.
	 */
	public final  int indexOf(final int elem, final int index) {
	    for (int i = index; i < this.elementCount; i++) {
			if (elem == this.elementData[i]) {
				return i;
			}
		}
		return -1;
	}
	
	// binary search over sorted elements; returns the insertion position
	// when retInsPos is set, otherwise -1 if not found
	private final int bsearch(final int searchElem, final boolean retInsPos) {
		int lo = 0;
		int hi = this.elementCount;
		int pos = 0;
		int cur;
		boolean found = false;

		if (hi == 0) {
			pos = lo;
		} else {
			while ( (hi - lo) > 0) {
				final int mid = (hi + lo) >> 1;
				cur = this.elementData[mid];
				
				if (cur < searchElem) {
					lo = mid + 1;	
				} else if (cur > searchElem) {
					hi = mid;
				} else {
					found = true;
					lo = mid;
					break;
				}
			}
			if (lo < hi) {
				if (this.elementData[lo] > searchElem) lo++;
			} 
			pos = lo;
		}
		if (retInsPos || found) {
			return pos; // semantics differ depending on request
		} else {
			return -1;
		}
	}
	

	/**
	 * Returns the index of the last occurrence of the given integer.
	 *
	 * @param   elem   the desired component.
	 * @return  the index of the last occurrence of the integer 
	 *	        argument in this vector: that is, the largest value 
	 *          <TT>k</TT> such that <TT>elem == ele[k]</TT> is 
	 *          <TT>true</TT>;  <TT>-1</TT> if no such object
	 *
	 */
	public final int lastIndexOf(final int elem) {
		return lastIndexOf(elem, this.elementCount - 1);
	}

	/**
	 * Searches backwards for the specified object, starting from the 
	 * specified index, and returns an index to it. 
	 *
	 * @param	elem	the desired component.
	 * @param	index	the index to start searching from.
	 * @return  the index of the last occurrence of the integer 
	 *	        argument in this vector at position less than or equal to 
	 *          <code>index</code> in the vector: that is, the largest value 
	 *          <TT>k</TT> such that <TT>elem == ele[k]</TT> and 
	 *          <TT>k &lt;= index</TT> is <TT>true</TT>; 
	 *          <TT>-1</TT> if no such object.
	 *
	 */
	public final int lastIndexOf(final int elem, final int index) {
	    for (int i = index; i >= 0; i--) {
			if (elem == this.elementData[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the component at the specified index.
	 *
	 * @param      index   an index into this vector.
	 * @return     the int at that position
	 * @exception ArrayIndexOutOfBoundsException on invalid index.
	 */
	public final int elementAt(final int index) {
		if (index >= this.elementCount) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " + this.elementCount);
		}
		try {
			return this.elementData[index];
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw new ArrayIndexOutOfBoundsException(index + " < 0");
		}
	}

	/**
	 * Returns the first component (the item at index <TT>0</TT>) of 
	 * this vector.
	 *
	 * @return     the first component of this vector.
	 * @exception NoSuchElementException if this vector has no components.
	 */
	public final int firstElement() {
		if (this.elementCount == 0) {
			throw new NoSuchElementException();
		}
		return this.elementData[0];
	}

	/**
	 * Returns the last component of the vector.
	 *
	 * @return  the last component of the vector, i.e., the component at index
	 *          <code>size()&nbsp;-&nbsp;1</code>.
	 * @exception NoSuchElementException if this vector is empty.
	 */
	public final int lastElement() {
		if (this.elementCount == 0) {
			throw new NoSuchElementException();
		}
		return this.elementData[this.elementCount - 1];
	}

	/**
	 * Sets the component at the specified <code>index</code> of this 
	 * vector to be the specified object. The previous component at that 
	 * position is discarded.
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code> 
	 * and less than the current size of the vector. 
	 *
	 */
	public final void setElementAt(final int obj, final int index) {
		if (index >= this.elementCount) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " + this.elementCount);
		}
		this.elementData[index] = obj;
	}
	
	/**
	 * Sets the touched flag at the specified <code>index</code> of this 
	 * vector to be <code>true</code>.
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code> 
	 * and less than the current size of the vector. 
	 */
	public final void touchElementAt(final int index) {
		if (index >= this.elementCount) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " + this.elementCount);
		}
		this.touchedFlag[index]=true;
	}
	
	/**
	 * Sets the touched flag at the specified <code>index</code> of this 
	 * vector to be <code>false</code> (elemental reset for touched flags).
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code> 
	 * and less than the current size of the vector. 
	 */
	public final void resetTouched(final int index) {
		if (index >= this.elementCount) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " + this.elementCount);
		}
		this.touchedFlag[index] = false;
	}

	/**
	 * Resets all touched flags to <code>false</code> for the vector. 
	 */
	public final void resetTouched() {
		for (int i = 0; i < this.elementCount; i++) {
			this.touchedFlag[i] = false;
		}
	}

	/**
	 * Check the touched flag of the element at the given index
	 * Returns true if the element has been touched
	 */
	public boolean isTouched(final int index) {
		if (index >= this.elementCount) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " + this.elementCount);
		}
		return this.touchedFlag[index];
	}
	
	/**
	 * Deletes the component at the specified index. Each component in 
	 * this vector with an index greater or equal to the specified 
	 * <code>index</code> is shifted downward to have an index one 
	 * smaller than the value it had previously. The size of this vector 
	 * is decreased by <tt>1</tt>.
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code> 
	 * and less than the current size of the vector. 
	 *       
	 */
	public final void removeElementAt(final int index) {
		if (index >= this.elementCount) {
			throw new ArrayIndexOutOfBoundsException(index + " >= " + this.elementCount);
		} else if (index < 0) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		final int j = this.elementCount - index - 1;
		if (j > 0) {
			System.arraycopy(this.elementData, index + 1, this.elementData, index, j);
			System.arraycopy(this.touchedFlag, index + 1, this.touchedFlag, index, j);
		}
		this.elementCount--;
		this.elementData[this.elementCount] = -1;
	}

	/**
	 * Inserts the specified object as a component in this vector at the 
	 * specified <code>index</code>. 
	 * <p>
	 * The index must be a value greater than or equal to <code>0</code> 
	 * and less than or equal to the current size of the vector. 
	 *         
	 */
	private final void insertElementAt(final int obj, final int index) {
		if (index >= this.elementCount + 1) {
			throw new ArrayIndexOutOfBoundsException(index + " > " + this.elementCount);
		}
		ensureCapacity(this.elementCount + 1);
		System.arraycopy(this.elementData, index, this.elementData, index+1, this.elementCount - index);
		System.arraycopy(this.touchedFlag, index, this.touchedFlag, index + 1, this.elementCount - index);
		this.elementData[index] = obj;
		this.elementCount++;
	}

	/**
	 * Adds the given integer to the end of this vector, increasing 
	 * its size by one. 
	 *
	 * @param   obj   the component to be added.
	 * @return  the index that the element was added at
	 */
	public final int addElement(final int obj) {
		final int pos = this.elementCount;
		ensureCapacity(this.elementCount + 1);
		this.elementData[this.elementCount++] = obj;
		return pos;
	}

	/**
	 * Removes the first occurrence of the given integer from 
	 * this vector. If the int is found in the vector, then the item 
	 * at that position is removed by a call to the method 
	 * <tt>removeElementAt</tt>.
	 *
	 * @param   obj   the component to be removed.
	 * @return  <code>true</code> if the argument was a component of this
	 *          vector; <code>false</code> otherwise.
	 */
	public final boolean removeElement(final int obj) {
		final int i = indexOf(obj);
		if (i >= 0) {
			removeElementAt(i);
			return true;
		}
		return false;
	}

	/**
	 * Removes all components from this vector and sets its size to zero. 
	 */
	public final void removeAllElements() {
	    for (int i = 0; i < this.elementCount; i++) {
			this.elementData[i] = -1;
			this.touchedFlag[i] = false;
		}
		this.elementCount = 0;
	}

	/**
	 * Returns a clone of this vector. The copy will contain a reference 
	 * to a clone of the internal data arrays, not a reference to the 
	 * original internal data arrays of this <tt>IntVector</tt> object.
	 *
	 * @return  a clone of this vector.
	 */
	public Object clone() {
		try {
			final IntVector v = (IntVector) super.clone();
			v.elementData = new int[this.elementCount];
			v.touchedFlag = new boolean[this.elementCount];
			System.arraycopy(this.elementData, 0, v.elementData, 0, this.elementCount);
			System.arraycopy(this.touchedFlag, 0, v.touchedFlag, 0, this.elementCount);
			return v;
		} catch (final CloneNotSupportedException e) {
			// this shouldn't happen, since we are Cloneable
			throw new InternalError();
		}
	}
	
	/**
	 * Returns a human readable representation of the array
	 */
	public final String toString() {
		final int max = size() - 1;
		
		final StringBuffer buf = new StringBuffer(1000);
		
		buf.append("["); 
	    
        for (int i = 0; i < this.elementCount; i++) {
		    buf.append(" el " + i);
		    buf.append("=" + this.elementData[i] + " " + this.touchedFlag[i]); 

		    if (i < max) {
				buf.append(", ");
			}
		}
				
		buf.append("]");
		
		return buf.toString();
	}
	
}
