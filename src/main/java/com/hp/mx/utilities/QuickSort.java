package com.hp.mx.utilities;

import com.hp.mx.core.subjects.usermanager.MxUser;

import java.util.Enumeration;
import java.util.Hashtable;

/** quick sort of MxUser objects by upper case name
 */
public class QuickSort{
	
	   private MxUser[] theArray;
	   private int nElems;
	
	   public QuickSort(int max)          // constructor
	   {
	   // The size is fixed; insert does not check it, so inserting more than max items throws
	   // ArrayIndexOutOfBoundsException.
	   theArray = new MxUser[max];    // create the array
	   nElems = 0;
	   }
	   public void insert(MxUser value)         // put element into array
	   {
	   theArray[nElems] = value;         // insert it
	   nElems++;                      // increment size
	   }
	   public void display()
	   {
	   for(int j=0; j<nElems; j++) // display array contents
	      System.out.print(theArray[j].getNameString() + " ");
	   System.out.println("");
	   }
	   
	   public Enumeration getSortedElements() {
			  // With no elements this returns null, not an empty enumeration.
			  if(nElems != 0)              // no items?
			    {
			      Hashtable sortedElements = new Hashtable(nElems);
			      // j is the array index, 0:n-1; i is the hashtable key, n-1:0
			      for(int j = 0, i = nElems-1; j < nElems; j++, i--) 
			          sortedElements.put(new Integer(i), theArray[j]);
			      

			      return sortedElements.elements();
			    }
			    else
			      return null;
			  }
	
	
	   public void quickSort()
	   {
	   recQuickSort(0, nElems-1);
	   }
	   public void recQuickSort(int left, int right)
	   {
	   // A part of 0 or 1 elements is already sorted.
	   if(right-left <= 0)               // if size <= 1,
		     return;                      //   already sorted
	   else                              // size is 2 or larger
	     {
	    // get pivot : mx user to string
	    String pivot = theArray[right].getNameString().toUpperCase();
	     
	     int partition = partitionIt(left, right, pivot);

	     recQuickSort(left, partition-1);  // sort left side
		   
	     recQuickSort(partition+1, right); // sort right side

	     }
	   }
	   public int partitionIt(int left, int right, String pivot)
	   {
	   int leftPtr = left-1;             // before first elem
	   int rightPtr = right;             // pivot position
	   
	        while(true)
	      {
	   	// The pivot sits at right, so this scan stops at the pivot at the latest.
	   	while(theArray[++leftPtr].getNameString().toUpperCase().compareTo(pivot)<0)   // find bigger
	          ;
	      // rightPtr > 0 keeps this scan inside the array, but it may go below left.
	      while(rightPtr > 0 && theArray[--rightPtr].getNameString().toUpperCase().compareTo(pivot)>0)
	           ;                                // (nop)
	      if(leftPtr >= rightPtr)            // if pointers cross,
	         break;                       //    partition done
	      else                               // not crossed, so
	         swap(leftPtr, rightPtr);  //    swap elements
	      }   // end while(true)
	   // leftPtr is the first element not less than the pivot, so the pivot moves there, into its
	   // final place.
	   swap(leftPtr, right);               // restore pivot
	   return leftPtr;                     // return pivot location
	   }
	   public void swap(int dex1, int dex2)
	   {
	   MxUser temp = theArray[dex1];
	   theArray[dex1] = theArray[dex2];
	   theArray[dex2] = temp;
	   }    
	
	}
