/*
 * Serializable pair of the problem a tooltip shows and a problem count, as built by
 * CmxProblemUtil.toolTipTextData.
 */
package com.hp.clustermonitor.cmx;

import java.io.Serializable;

public class CmxToolTipProblem implements Serializable {

	int numOfProblems;
	CmxProblem cmxProb;
	
	public CmxToolTipProblem(CmxProblem cmxProblem, int numberOfProbs){
		numOfProblems = numberOfProbs;
		cmxProb = cmxProblem;
	}		

	public int getNumberOfProblems(){ return this.numOfProblems; } 
	public CmxProblem getCmxProblem(){ return this.cmxProb; } 
}
