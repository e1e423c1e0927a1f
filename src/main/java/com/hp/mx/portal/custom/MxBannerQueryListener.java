package com.hp.mx.portal.custom;

import com.hp.mx.core.foldermanager.QueryEnumerationProcessor;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.querymanager.ViewCategory;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;

/**
* Listener class for showing current views in the view selection
* drop down.  Constructor parameters signify the loginBean, view
* selected, and user currently logged in.
*
*/

public class MxBannerQueryListener implements QueryEnumerationProcessor {

	private MxLoginBean myLoginBean = null;

	private JspWriter myOut=null;

	private int myOptionNum = 0;

	private String mySelection=null;

	private MxUser myUser=null;

	public MxBannerQueryListener( MxUser user, String selection, MxLoginBean loginBean, JspWriter out ) {
		myUser = user;
		mySelection = selection;
		myLoginBean = loginBean;
		myOut = out;
	}


	public boolean processViewType( ViewCategory viewCat, boolean first ) throws IOException {
		if (viewCat==null)
			return(false);

		/*
		* disallow tool, event and cluster views
		*/
		String viewType = viewCat.getViewName();
		// Tool, event and cluster view groups are left out of the drop-down.
		if (viewType.equalsIgnoreCase("ToolsViews"))
			return(false);
		if (viewType.equalsIgnoreCase("EventViews"))
			return(false);
		if (viewType.equalsIgnoreCase("ClusterViews"))
			return(false);

		return (true);
	}

	 public boolean processViewClass( ViewCategory viewCat, boolean first ) throws IOException {
		if (viewCat==null)
			return(false);

		return (true);
	 }

	 /*
	 * Process the view category and display it in the combo box.
	 */
	 public boolean processViewCategory( ViewCategory viewCat, boolean first, int viewCount )  throws IOException {
		if (viewCat==null)
			return(false);

		/*	
		*	Skip categories of type 3 that belong to another user.
		*/

		if ( (viewCat.getType()==3) && (viewCat.getUser().getKey()!=myUser.getKey()) )
			return(false);


		/*	
		* Only a category of type 1 may be the first one processed.
		*/
		if (first && (viewCat.getType() != 1)) 
			return(false);	


			viewCat.getId().toString();
			String viewText = (viewCat.getDisplayName(myLoginBean.getLocale()));
			try {

				// Categories get numbered placeholder values, and myOptionNum is shared with
				// processView. Only view options carry queryID data.
				myOut.println("<option value='"+myOptionNum+++"' class='list-category'>"+escapeHtml(viewText)+"</option>");
			}
			catch( Throwable e ) {
				// handle page out failure
				System.out.println("myOut.println() failed "+e);
				e.getStackTrace();
			}

			return(true);
	}



	/*
	* Get view (query) information and display it in the combo box.
	*/
	public boolean processView( View v, boolean first ) throws IOException {
       if (v == null)
		   return(false);

		 // views of type 3 are not listed
		 int viewInt = v.getViewTypeInt();
		// Returning true skips this view without producing an option.
		if ( viewInt == 3 ) {
			return(true);	
		}


		myOptionNum++;

		int viewID = v.getViewId();

		String viewName = null;
		viewName = v.getDisplayName(myLoginBean.getLocale());

		String viewType = v.getViewType();

		try {
			String value = "queryID="+viewID+",queryName="+viewName+",queryType="+viewType;
			// A non-numeric or null selection throws here and is caught below, so the option is
			// never written.
			if (Integer.parseInt(mySelection) == viewID )
			{
					// Both the value and the name are escaped, because view names are written into
					// attribute values and text.
					myOut.println("<option selected value='"+escapeHtml(value)+"' class='list-view'>&nbsp;&nbsp;&nbsp;"+escapeHtml(viewName)+"</option>");
			}
			else
				myOut.println("<option value='"+escapeHtml(value)+"' class='list-view'>&nbsp;&nbsp;&nbsp;"+escapeHtml(viewName)+"</option>");
		}
		catch( Throwable e ) {
			// handle page out failure
			System.out.println("myOut.println() failed "+e);
			e.getStackTrace();
		}
		return(true);
	}

	public static String nbsp(String src) {
		if (src==null) return src;
		// A single space is returned unchanged. In the converted form every space becomes &nbsp;,
		// which is why the buffer is sized at twice the length.
		if (src.indexOf("  ")==-1) return src;  //only convert when two or more spaces occur in a row.
		StringBuffer dst = new StringBuffer(src.length()*2);
		for (int i=0; i<src.length(); i++) {
			char c = src.charAt(i);
			if (c==' ')
				dst.append("&nbsp;");
			else
				dst.append(c);
		}
		return dst.toString();
	}

	// Escapes text written into the page markup and attribute values.
	private static String escapeHtml(String src) {
		if (src==null) return src;
		StringBuffer dst = new StringBuffer(src.length());
		for (int i=0; i<src.length(); i++) {
			char c = src.charAt(i);
			switch (c) {
				case '&': dst.append("&amp;"); break;
				case '<': dst.append("&lt;"); break;
				case '>': dst.append("&gt;"); break;
				case '"': dst.append("&quot;"); break;
				// Escaping the single quote is needed because the option values are written inside
				// single quotes.
				case '\'': dst.append("&#39;"); break;
				default: dst.append(c);
			}
		}
		return dst.toString();
	}
}
