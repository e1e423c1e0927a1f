package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.foldermanager.QueryEnumerationProcessor;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
 * Builds the HTML option list of the task wizard's list selector while the query enumeration walks
 * categories and views, preselecting at most one view.
 */
public class MxTaskWizardQueryListener  implements QueryEnumerationProcessor 
{

    // This holds the query types: system lists or event lists
    private String myListType;

    // This holds the query context currently used by the task wizard
    private int myQueryContext;
    
    // This holds the task wizard user
    private MxLoginBean myUser;

    // This holds the query client
    private MxQueryClient myQueryClient;
    
    // This holds the flag indicating whether the current context was already selected in the select list
    private boolean myOptionSelected;
    
    // ids of the All (System/Events) list views
    public static final int ALL_SYSTEMS_QUERY_ID = 11;
    public static final int ALL_EVENTS_QUERY_ID  = 42;
    public static final String URL_PARAM_SEPARATOR = ";";


    /**
     * Every field is reset and then assigned; theUser must not be null, since its query client is
     * fetched here.
     */
    public MxTaskWizardQueryListener (MxLoginBean theUser, String listType, JspWriter out)
    {
    	myOut = null;
    	myOptionNum = 0;
        myOptionSelected = false;
        myListType = null;
        myQueryContext = 0;
        myUser  = null;
        myQueryClient = null;
        
    	myUser = theUser;
        myListType = listType;
        myOut = out;
		myQueryClient = myUser.getQueryClient();
    }

    private JspWriter myOut = null;
    private int myOptionNum = 0;
    
    // Query ids from this value on are not used as context
    private static final int BASE_DYNAMIC_QUERY_RANGE = 50000;
    
    
    public void setQueryContext(MxObj context)
    {
    	Query q = null;
    	String type = null;

        myQueryContext = 0;

        if (context == null)
            return;

        /* Extract Query id */
        String id = context.getGuid();
        
        if (id.equalsIgnoreCase(""))
            return;
        
        // A guid that is not a number throws NumberFormatException to the caller; an empty guid
        // leaves the context at 0.
        myQueryContext = Integer.parseInt(id);
        // Ids of 50000 and above fall back to 0, so no view is preselected from the context and
        // the default All list wins.
        if (myQueryContext >= BASE_DYNAMIC_QUERY_RANGE)
        	myQueryContext = 0;
    
        if (myListType == null)
            return;
        
        // Get the query type of the passed in context
        /* get the query type and check consistency */        
	    
	  	/* get the query */ 	
	  	try {
	  		// Any failure to load the query clears the context, so the default All list is
	  		// preselected instead.
	  		q = myQueryClient.getQuery(myQueryContext);
	  	} catch (Throwable e) {
	  		myQueryContext = 0;
	  		return;
	  	}
	    
	  	/* Get the type */
	  	type = q.getQueryType();            

	  	/*
	  	* Replace an event list context by the 'ALL SYSTEMS' list when showing system lists,
	  	* and a non-event list context by the 'ALL EVENTS' list when showing event lists
	  	*/
    	if (type.equalsIgnoreCase("EventViews") && myListType.equalsIgnoreCase("systemLists"))
    	    myQueryContext = ALL_SYSTEMS_QUERY_ID;
  		// Both checks run; at most one can match, because the list type cannot equal both values.
  		if (!type.equalsIgnoreCase("EventViews") && myListType.equalsIgnoreCase("eventLists"))
      	    myQueryContext = ALL_EVENTS_QUERY_ID;
    }


    
    /**
     * Returns true only for view types that match the list type; with no list type every type
     * except ToolsViews passes.
     */
    public boolean processViewType(ViewCategory viewCat, boolean needHeader) throws IOException{
        if (viewCat == null)
        {
        	return false;
        }
        
        String viewType = viewCat.getViewName();
        if (viewType.equalsIgnoreCase("ToolsViews"))
        	return false;
        
        
        // Display only system/event lists
        if (myListType != null)
        {
        	if (myListType.equalsIgnoreCase("systemLists") && viewType.equalsIgnoreCase("DeviceViews"))
                return true;
    	    else if (myListType.equalsIgnoreCase("eventLists") && viewType.equalsIgnoreCase("EventViews"))
                return true;
    	    else
    	        return false;
    	    }        
        return true;
    }

    public boolean processViewClass(ViewCategory viewCat, boolean needHeader) throws IOException{
        if (viewCat == null)
        	return false;
            
        return true;
    }
    
    /**
     * Type 3 categories owned by another user are skipped; when a header is needed, only type 1
     * may start the list.
     */
    public boolean processViewCategory(ViewCategory viewCat, boolean needHeader, int numberOfViews) throws IOException{
	    if (viewCat == null)
	    	return false;
    	       
    	// Return if the category has been created by another user
		// Also return if the first category is not of type 1
		if ( (viewCat.getType() == 3) && (viewCat.getUser().getKey() != myUser.getMxUser().getKey()) )
        	return false;
        else
        	if ((needHeader) && (viewCat.getType() != 1))
           	return false;
        
        String catID = viewCat.getId().toString();
        String catDisplayName = viewCat.getDisplayName (myUser.getLocale());	
        try {
	          // Category options take the running option number as value, and the counter is
	          // shared with views, so values stay unique in order.
	          myOut.println("<option value='" + myOptionNum++ + "' class='list-category'>" 
	             + escapeHtml(catDisplayName) +"</option>");	          
        	}
        catch( Throwable e ) {
        	 // A write failure is logged and the category still counts as processed.
        	 System.out.println("myOut.println() failed " + e);
        	 e.printStackTrace();
        }

        return true;
    }
    
    /**
     * Views that are private to another user are skipped and do not advance the option counter.
     */
    public boolean processView(View view, boolean needSeparator) throws IOException{
        
        if ( view == null )
        	return false;

        // Return if the view is not public and has been created by another user
        if ((!view.getIsPublic()) && (view.getCreatorID().getKey() != myUser.getMxUser().getKey()))
        	return false;
        else
        myOptionNum++;
      
        int myViewID = view.getViewId();
        
        String viewDisplayName =  view.getDisplayName (myUser.getLocale());

        String viewType = view.getViewType();

        try{
    		// The value reads e.g. "queryID=11;queryName=All Systems;queryType=DeviceViews"; a
    		// name holding ';' would split wrongly when parsed.
    		StringBuffer viewParam = new StringBuffer();

            // Option value: query id, name and type, separated by URL_PARAM_SEPARATOR
            viewParam.append("queryID=");
            viewParam.append(myViewID);
            viewParam.append(URL_PARAM_SEPARATOR);
            viewParam.append("queryName=");
            viewParam.append(viewDisplayName);
            viewParam.append(URL_PARAM_SEPARATOR);
            viewParam.append("queryType=");
            viewParam.append(viewType);

            // Once one option is selected, later views are never checked, so only the first match
            // gets the selected attribute.
            if (!myOptionSelected)
            {
            	// A null list type behaves like system lists, defaulting to the All Systems list.
            	if ((myListType == null) || (myListType.equalsIgnoreCase("systemLists")))
            	{
    	          	if (myQueryContext != 0)
		                myOptionSelected = (myQueryContext == myViewID);
		            else
		            // The All Systems list is the initially selected option, instead of the first list 
		                myOptionSelected = ( myViewID == ALL_SYSTEMS_QUERY_ID);
            	}
        	    else
        	    {
    	          	if (myQueryContext != 0)
		                myOptionSelected = (myQueryContext == myViewID);
		            else
		            // The All Events list is the initially selected option, instead of the first list 
		                myOptionSelected = ( myViewID == ALL_EVENTS_QUERY_ID);
        	    }
        	    
        	    if (myOptionSelected) 
	    			myOut.print ("<option selected value='" + 
					             escapeHtml(viewParam.toString()) + "' class='list-view'>&nbsp;&nbsp;&nbsp;" + 								 
					             escapeHtml(viewDisplayName) + "</option>"); 
          	    else
	    			myOut.print ("<option value='" + 
					             escapeHtml(viewParam.toString()) + "' class='list-view'>&nbsp;&nbsp;&nbsp;" + 								 
								 escapeHtml(viewDisplayName) + "</option>");
			    
            } 
			else
				myOut.print ("<option value='" + 
				              escapeHtml(viewParam.toString()) + "' class='list-view'>&nbsp;&nbsp;&nbsp;" + 						            
 				              escapeHtml(viewDisplayName) + "</option>");
	    }
        catch( Throwable e ) {
            // A write failure is logged and the view still counts as processed.
            System.out.println("myOut.println() failed " + e);
            e.printStackTrace();
	    }
        return true;
    }

	/**
	 * Escapes the five HTML special characters so text is safe inside single-quoted attributes and
	 * element content; null passes through unchanged.
	 */
	private static String escapeHtml (String str) {
		if (str == null)
			return null;
		StringBuffer out = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	public static String nbsp (String str) {
		// Only strings with a double space are converted; then every space, including single ones,
		// becomes &nbsp;, so "a  b" turns into "a&nbsp;&nbsp;b".
		if (str == null || str.indexOf("  ") == -1)
			return str;
		StringBuffer nbsp_str = new StringBuffer( str.length() * 2);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == ' ')
				nbsp_str.append ("&nbsp;");
			else
				nbsp_str.append(c);		
		}
		return nbsp_str.toString();
	}        


}
