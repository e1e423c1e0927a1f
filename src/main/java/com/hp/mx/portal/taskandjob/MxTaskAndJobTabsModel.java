package com.hp.mx.portal.taskandjob;

import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTagModel;

import java.util.List;
import java.util.Vector;

/** The Tabs Model is used in the MxTagRender to display the tabs on the current pages
 */
public class MxTaskAndJobTabsModel implements MxTagModel
	{
	   // Members
	   protected List myTags = new Vector();
	   protected String myTagID = null;

	   /**
	    * Constructor
	    * @param tabs the list of tabs
	    */
	   public MxTaskAndJobTabsModel(List tabs)
	      {
	  	  // The tabs are copied into this model's own list, so later changes to the passed list
	  	  // don't reach it; a null tabs throws NullPointerException.
	  	  myTags.clear();
	      for (int i=0;i<tabs.size();i++)
 		     myTags.add(tabs.get(i));
	      }
 
	   /**
	   * Clears the list of tags
	   */
	   public void clearMxTags()
	      {
		  myTags.clear();
		  myTagID = null;
	      }

	   /**
	    * Returns the count of MxTag objects
	    * @return the number of items in this model
	    */
	   public int getMxTagCount()
          { 
		 return myTags.size(); 
		  }
   
	   /**
	    * Inserts a tag to the end of the vector
	    * @param tag the MxTag to insert to the end of the vector
	    */
	   public MxTag addMxTag(MxTag tag)
	  	  {
 	  	  myTags.add(tag);
		  return tag;
	      }
	
	   /**
	    * Return the MxTag at the specified position i in the vector
	    * @param i the position in the vector
	    * @return the MxTag at the position i in the vector
	    */
	   public MxTag getMxTag(int i)
		  {
		  return (MxTag)(myTags.get(i));
		  }

	   /**
	    * Return the id of the MxTag being displayed
	    * @return the tag id, or the first tag's id if none is set
	    */
	   public String getMxTagSelectionId()
		  {
		  // When no id is set, the first tab's id is chosen and stored, so it is kept even after
		  // tabs are added.
		  if ((myTagID == null) && (getMxTagCount()>0))
			{
		    myTagID = getMxTag(0).getAttr("id");
		    }
		  return myTagID;
	      }
 
       /**
	    * Sets the id of the TAB to display
	    * @param szId the id of the MxTag to be displayed
	    */
	   public void setMxTagSelectionId(String szId)
		  {
	 	  myTagID = szId;
	      }
	} // MxTaskAndJobTabsModel
