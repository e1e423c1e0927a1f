package com.hp.clustermonitor.cmx;

import java.util.Vector;

/**
  * Utility methods to cmx problems
  *
   */

public final class CmxProblemUtil {

 /**
  * For dataViewer description.
  * 
  * @param probList Problem list.
  * 
  * @return  probString Description.
  */
 public static String dataViewerProblemData(Vector probList){
		
	 // Initialize the variables to be used in the methods.
        String probString = new String();
	// Returns null, not an empty string, when the list is empty; each description is followed by a
	// blank line.
	CmxProblem tempProb;
	int size;
	
	// If there are no problems then return without proceeding further.
	if((size = probList.size()) == 0)
		 return null;
	
	// For all the problems append the description of the problem into the
	// ProbString.
        for(int count=0; count <= size-1; count++){
		tempProb = (CmxProblem)probList.elementAt(count);
        // Every pass builds a new string, so the cost grows with the square of the list length.
        probString = probString.concat(tempProb.dataViewerString() + "\n\n");
	}
	
	// Return the Problem String.
        return probString;		

}
	
/**
 * For the dialogBox description of the problem.
 * 
 * @param newProbList New problem list.
 * 
 * @return dlgboxProbStrs Description of the problem.
 */
public static Vector dlgBoxProblemData(Vector newProbList){

        CmxProblem tempProb;
    int size;
    // Returns an empty vector, never null, so callers can iterate without a check.
    Vector dlgboxProbStrs = new Vector();
	
    tempProb = null;
	
	// If there are no Problems, then return from here.
    if((size = newProbList.size()) == 0)
	 return dlgboxProbStrs;
	
	// For all the problems append the description of the problem into the
	// ProbString.
    for(int count=0; count <= size-1; count++){
	tempProb = (CmxProblem)newProbList.elementAt(count);
	dlgboxProbStrs.addElement(tempProb.dialogBoxString());
    }

    return dlgboxProbStrs;
}

	/**
	 * Generates EventDescriptor for the problem list. 
	 * 
	 * @param newProbList Problem list.
	 * 
	 * @return EventProbStrs Vectors of problems.
	 */
public static Vector EventProblemData(Vector newProbList) {

	CmxProblem tempProb;
    	CMEventDescriptor eventDescObj;
	int size;
        Vector EventProbStrs = new Vector();

	tempProb = null;
	eventDescObj = null;

	// If there are no Problems, then return from here.
        if ((size = newProbList.size()) == 0)
		return EventProbStrs;

	// For all the problems append the description of the problem into the
	// ProbString.
        for (int count = 0; count <= size-1; count++){
		tempProb = (CmxProblem)newProbList.elementAt(count);
		// Each problem gets its own descriptor, labelled with its event text and parameters.
		eventDescObj = new CMEventDescriptor();
        	eventDescObj.setLabel(tempProb.getEventDesc());
        	eventDescObj.setListOfParams(tempProb.getListOfParametersForEvent());
		EventProbStrs.addElement(eventDescObj);	
	}	
		
	return EventProbStrs;
}
						
/**
 * For the tooltip text of the GUI.
 * 
 * @param probList 	Problem list.
 * @param newProbList   New problem list.
 *
 * @return CmxToolTipProblem  CmxToolTipProblem object created for the ToolTip.
 */
public static CmxToolTipProblem toolTipTextData(Vector probList, Vector newProbList){

        CmxProblem tempProb2, tempProb1;
	int size=0,noOfProb=0, count;
	CmxProblem problem = null;
        CmxToolTipProblem problemToolTip;
	tempProb2 = tempProb1 = null;
	try {

	/**
	 * If there are no problems at all return null.
	 * problem list = new problem list + problems from problem snap shot.
	 */
		if((noOfProb = probList.size()) == 1)  
		  noOfProb = 0;
		if ((size = newProbList.size()) != 0) {
		  if(size == 1) {
		    // With a single new problem it is cloned and returned at once, with no comparison.
		    tempProb2 = (CmxProblem)newProbList.elementAt(0);  // It should return ONLY the first problem.
		    problem = (CmxProblem)tempProb2.clone();
		    problemToolTip = new CmxToolTipProblem(problem,noOfProb);
		    return problemToolTip;
		  }
		  else {
		    // Among several new problems the most critical one wins; on a tie the earlier one is
		    // kept.
		    tempProb2 = (CmxProblem)newProbList.elementAt(0);
		    /**
		     * Compare all the objects
		     **/
			   for(count=1; count <= size-1; count++){
		             tempProb1 = (CmxProblem)newProbList.elementAt(count);
			     if(tempProb1.isMoreCritical(tempProb2))
			       tempProb2 = (CmxProblem)tempProb1.clone();
			   }

		  }
		}                                     
                else {
		  // With no new problems the snapshot is used, and an empty snapshot yields null.
		  if((size = probList.size()) == 0)
			return null;
		  tempProb2 = (CmxProblem)probList.elementAt(0);
		  if(size == 1) {
		    tempProb2 = (CmxProblem)probList.elementAt(0);  // It should return ONLY the first problem.
		    problem = (CmxProblem)tempProb2.clone();
		    problemToolTip = new CmxToolTipProblem(problem,noOfProb);
		    return problemToolTip;
		  }
		  else {
		    /**
		     * Compare all the objects
		     **/
      		    for(count=1; count <= size-1; count++){
		      tempProb1 = (CmxProblem)probList.elementAt(count);
			   // In the snapshot the latest problem wins, and criticality only breaks ties between
			   // problems with the same time.
			   if(tempProb1.isLatest(tempProb2)){
		             tempProb2 = (CmxProblem)tempProb1.clone();
			   }
			   else if(tempProb1.sameTime(tempProb2))    /* The first critical object is shown in the toolTip */
			     if(tempProb1.isMoreCritical(tempProb2))
			       tempProb2 = (CmxProblem)tempProb1.clone();
		    }
		  }
	}
	}
	catch (NullPointerException ne){
	  ne.printStackTrace();
	}
        catch (ArrayIndexOutOfBoundsException ae){
	   ae.printStackTrace();
	}

	// If an exception was caught before tempProb2 was set, this line throws NullPointerException,
	// because tempProb2 is still null.
	problem = (CmxProblem)tempProb2.clone();
	problemToolTip = new CmxToolTipProblem(problem,noOfProb);
        return problemToolTip;
}
        
/**
 * Method to set the problems.
 * 
 * @param probList Problem list.
 * @param newProbList New problem list.
 * @param updateList Update list.
 * @param updateNewList New update list.
 */
public static void mapNewProbToProblemlist(Vector probList, Vector newProbList, Vector updateList,
	Vector updateNewList) {

	CmxProblem problem, tempProb1;
	int size, index, count;

/**
 *	Clear the Update list field.
 */
	problem = tempProb1 = null;	
	// Both output lists are cleared first, so on return they hold only results from this call, or
	// nothing when newProbList is empty.
	updateList.removeAllElements();
	updateNewList.removeAllElements();

	if ((size = newProbList.size()) == 0)
	    return;

	/**
	 * Set the problem snapshot to be the one contained in new problems.
	 */
	try {
	  for(count=0; count <= size-1; count++) {
            problem = (CmxProblem)newProbList.elementAt(count);
            /**
             * If the problem is already present in the problem list,
	     * then put the old problem object in the updateList.
	     */
		 if (probList.contains(problem)) {
			// contains and indexOf compare with CmxProblem.equals, so the stored old object is the
			// one copied rather than the new one.
			index = probList.indexOf(problem);
		        tempProb1 = (CmxProblem)probList.elementAt(index);
	                updateList.addElement(tempProb1.clone());
	         }
	         else {
			// A problem not yet in probList goes into both lists; a known one goes only into
			// updateList.
			updateList.addElement(problem.clone());
	   		updateNewList.addElement(problem.clone());
		 }
	  }
	}
	catch(ArrayIndexOutOfBoundsException e){
         e.printStackTrace();
	}
	return;
}
				
										
}
