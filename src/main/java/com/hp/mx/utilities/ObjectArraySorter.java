package com.hp.mx.utilities;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * ObjectArraySorter - sorts objects using a SorterCompare comparer.
 * <p>
 * The objects can be given as an array, a vector or an enumeration, or be
 * inserted one by one. If no comparer is given for a vector or an enumeration,
 * the first element implementing SorterCompare is used as comparer.
 */

public class ObjectArraySorter {

  public interface  SorterCompare {
	 /**
	  * Return a negative, zero or positive value, as with Comparator; only the sign is used.
	  */
	 public int compare(Object val1,Object val2) ;

  } ;

   // instance variables
   private  Object[] theArray;
   private  int nElems;
   private  int max=0;
   SorterCompare myComparer;

   // other
    boolean wasSorted;


 /**
  * constructor
  */
  public ObjectArraySorter(int max,SorterCompare theComparer)
    {
        wasSorted=false;
        theArray=new Object[max];
        nElems=0;
        this.max=max;
        this.myComparer=theComparer;


    }

 /**
  * constructor
  */
  public ObjectArraySorter(Object[] inArray,SorterCompare theComparer)
    {
	wasSorted=false;
        // The given array is sorted in place and returned as is by getSortedArray.
        theArray=inArray;
        nElems=inArray.length;
        this.max=inArray.length;
        this.myComparer=theComparer;


    }

 /**
  * constructor with vector
  * if no comparer is given, the first element implementing SorterCompare is used
  */
  public ObjectArraySorter(Vector inVect,SorterCompare theComparer)
  {
 	wasSorted=false;
        theArray=new Object[inVect.size()];
        nElems=0;
        this.max=theArray.length;

	// copy the vector elements into the array
        Enumeration e =inVect.elements();
        while( e.hasMoreElements() ) {
    		Object tmp=e.nextElement();
			theArray[nElems++]=tmp;
    		// Only the first SorterCompare element is taken, because theComparer is no longer null
    		// after that.
    		if ((theComparer==null) && tmp instanceof SorterCompare) {
				theComparer=(SorterCompare)tmp;
			}

        }
        this.myComparer=theComparer;


    }
    // constructor with enumeration; if no comparer is given, the first element implementing SorterCompare is used
    public ObjectArraySorter(Enumeration inEnum,SorterCompare theComparer) {

	wasSorted=false;
        // The enumeration can be read only once, so it is buffered first to learn the size for the
        // array.
        Vector inVect= new Vector(10);
        while(inEnum.hasMoreElements()) {

                Object tmp=inEnum.nextElement();
                inVect.addElement(tmp);
                if ((theComparer==null) && tmp instanceof SorterCompare) {
                        theComparer=(SorterCompare)tmp;
                }

        }

        theArray=new Object[inVect.size()];
        nElems=0;
        this.max=theArray.length;
        Enumeration e =inVect.elements();
        while( e.hasMoreElements() ) {
                        theArray[nElems++]=e.nextElement();
        }
        this.myComparer=theComparer;

    }


   /**
    * insert value
    * @param value object to insert into sorted collection
    */
   public void insert(Object value)         // put element into array
   {
	wasSorted=false;
    // When the array is full the value is dropped with only a console message, and the caller is
    // not told.
    if(nElems>=max)     // if array is full already
      {
        System.out.println("Error on string sorter Add, too many items");
        return;
      }

    theArray[nElems]=value;         // insert it
    nElems++;					// increment size
   }
   
  public Object[] getSortedArray() {

   	// wasSorted is cleared by insert, so a later call sorts again.
   	if(!wasSorted) quickSort();
   	// The whole array is returned, including null slots past nElems when fewer than max items were
   	// inserted.
   	return theArray;

   }

  /*
   * get sorted vector
   */
   public Vector getSortedVector() {

	// add sort if necessary
   	if(!wasSorted) quickSort();


	if(nElems != 0)              // no items?
	{
	      Vector sortedElements = new Vector(nElems);
	      // j is the array index, 0:n-1; i runs n-1:0
	      for(int j = 0, i = nElems-1; j < nElems; j++, i--) 
			  sortedElements.addElement(theArray[j]);


	      return sortedElements;
	}
	else
	  return new Vector();
   }


	/**
	 * get sorted enumeration;
	 */
	
	public Enumeration getSortedElements() {
		// add sort if necessary
		if(!wasSorted) quickSort();
		return getSortedVector().elements();
		
	}

  /**
   * quick sort entire object array.
   */
   public void quickSort()
   {
  	recQuickSort(0, nElems-1);
	wasSorted=true;

   }

   // ---- recursive quick sort ----
   // The middle element is used as pivot and moved to the end. Two markers,
   // leftPtr and rightPtr, move toward each other from opposite directions,
   // searching for a pair of items out of order and swapping them. When the
   // markers meet, the pivot is put into place and both parts are sorted
   // recursively.
   private void recQuickSort(int left, int right)
   {
	   // A null myComparer throws on the first compare once two or more items are sorted.
	   if (left >=right)
		     return;

	   // Two items are handled apart from the rest, because the general partition needs at least
	   // three.
	   if (left==right-1) {
		   if (myComparer.compare(theArray[left], theArray[right])>0) swap(left,right);
		   return;
	   }

	   // find middle
	   int pivot=(left+right)/2;

	   // move to end

  	   Object pivObj=theArray[pivot];
  	   // The pivot is swapped to the right end so that the scan in between never passes over it.
  	   theArray[pivot]=theArray[right];
	   theArray[right]=pivObj;

	   int leftPtr = left, rightPtr = right;
	   while(leftPtr<rightPtr) {
		   while( (myComparer.compare(theArray[leftPtr], pivObj)<=0) && (leftPtr<rightPtr) ) leftPtr++;
		   while( (myComparer.compare(pivObj, theArray[rightPtr])<=0) && (leftPtr<rightPtr) ) rightPtr--;
		   if (leftPtr<rightPtr) swap(leftPtr, rightPtr);	   
	   }
	   	   
	   // put the pivot back into place
	   theArray[right]=theArray[rightPtr];
  	   theArray[rightPtr]=pivObj;
 	   
	   // now there is left,rightPtr and rightptr,right
	   recQuickSort(left, (leftPtr-1));
	   // Elements equal to the pivot can end up on either side.
	   recQuickSort((rightPtr+1), right);

}
  // ---- end quickSort and recQuickSort ----

   // ---- swap method
   private void swap(int dex1, int dex2)
   {
  	Object temp = theArray[dex1];
	theArray[dex1]=theArray[dex2];
  	theArray[dex2]=temp;
   }
}
