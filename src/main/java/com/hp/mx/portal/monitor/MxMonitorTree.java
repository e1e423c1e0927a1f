/*
 * Renders the Manage Devices monitor menu into a JSP page as nested HTML lists, and keeps track
 * per instance of which folders are expanded. Once initBean has supplied the login bean, user,
 * resources and an empty expanded map, dumpMonitorTree fetches the user's menu model, finds the
 * starting node and calls renderMenu. renderMenu recurses over the children and writes folders,
 * query lists, favorite folders and leaf links. Folder open or closed state comes from
 * m_expandedMap, which the synchronized put, remove and clear methods update with HTML element
 * ids, and which is also handed to MxMenuQueriesGenerator. Favorite folders show status icons
 * because initFolderTreeStatus copies query statuses onto the menu items before renderFolders
 * reads them.
 */
package com.hp.mx.portal.monitor;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.foldermanager.FolderSessionModule;
import com.hp.mx.core.foldermanager.QueryEnumerator;
import com.hp.mx.core.foldermanager.QueryStatus;
import com.hp.mx.core.querymanager.FilterApi;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.menu.MenuApi;
import com.hp.mx.portal.menu.UIMenu;
import com.hp.mx.portal.menu.WbemMenuItem;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class MxMonitorTree 
 {	
	 /**
	  * Shared by all instances; every method logs its entry, exit and details through this
	  * subsystem.
	  */
	 private static final DebugSubsystem m_debug = DebugOutput.getDebugSubsystem ("UINavigation");	
	 private MxLoginBean m_loginBean;
      private MxUser m_user;
	 /**
	  * Starts true and is cleared by the first call to isFirstTime.
	  */
	 private boolean m_bFirstTime = true;
	 /**
	  * Stays null if the MxMonitor resource bundle cannot be loaded in initBean; tipForStatus
	  * reads all its tooltip text from it.
	  */
	 private MxResourceBean m_resBean = null;
     /**
      * Keys are the HTML ids of expanded folders, such as "mfolder_<hash>" or "mfavfolder_<hash>";
      * values are always Boolean.TRUE, so only key presence matters. It is created in initBean, so
      * initBean must run before any render or map method.
      */
     private Map m_expandedMap = null;
	 
	 /**
	  * Returns true on the first call for this instance and false on every later call, because it
	  * reads the flag and then clears it.
	  */
	 public boolean isFirstTime()
	 {
	 	
	 	final String METHOD_NAME = "MxMonitorTree:isFirstTime()";
		m_debug.enter (METHOD_NAME);
		boolean b = m_bFirstTime;
		m_bFirstTime = false;
		m_debug.exit (METHOD_NAME);
		return b;
	 	
	 }
		 
	 /**
	  * Caches the login bean and its user, and gives the instance a fresh empty expanded map,
	  * which drops any previous expansion state.
	  */
	 public void initBean(MxLoginBean loginBean)
	 {
	 		
			final String METHOD_NAME = "MxMonitorTree:initBean()";
			m_debug.enter (METHOD_NAME);
			m_loginBean = loginBean;
			m_user = loginBean.getMxUser();
			m_expandedMap = new HashMap();
			
			// A MissingResourceException is logged and not rethrown, so initialisation still
			// completes with m_resBean left null.
			try {
					m_resBean = new MxResourceBean(m_loginBean.getLocale(),"MxMonitor");
			    } 
			catch (MissingResourceException ex) {
					m_debug.exception(ex);
					m_debug.exit (METHOD_NAME);									
			    }
			      
				m_debug.exit (METHOD_NAME);			
	 }

	 
	 
	 /**
	  * Takes a comma-separated list of HTML ids and marks each one expanded. For example,
	  * "mfolder_12,mfolder_34" adds two keys. An id that is already present is only logged, so
	  * repeated ids are harmless.
	  */
	 public synchronized void putToExpandedMap(String htmlIdStr)
	 {
	 	String METHOD_NAME = "MxMonitorTree:puttoexpandedMap()";
        m_debug.enter (METHOD_NAME);
        // String.split never returns an empty array for a non-empty separator pattern; an empty
        // argument yields one empty id, which is then stored as a key.
        String[] allHtmlIdStrs = htmlIdStr.split(",");            	 
    				
       if (allHtmlIdStrs.length >0) // got atleast one html id
       {
		    for (int i=0; i<allHtmlIdStrs.length; i++)
		     {
		    	  if (!m_expandedMap.containsKey(allHtmlIdStrs[i]))  
		    	  {
		    	  m_expandedMap.put(allHtmlIdStrs[i], Boolean.TRUE);	    	  
		    	  m_debug.log ((byte)15,("Put "+ allHtmlIdStrs[i] +" to expandedMap"));
		    	  }
		    	  else m_debug.log ((byte)15,"htmlIdStr="+ allHtmlIdStrs[i] +" is already in the expandedMap" );
		    }
       } 
	     m_debug.exit (METHOD_NAME);
	}

	 
	 /**
	  * Takes a comma-separated list of HTML ids and removes each one, or empties the whole map
	  * when the entire argument is exactly "all".
	  */
	 public synchronized void removeFromExpandedMap(String htmlIdStr)
	 {
	 	String METHOD_NAME = "MxMonitorTree:puttoexpandedMap()";
        m_debug.enter (METHOD_NAME);
        String[] allHtmlIdStrs = htmlIdStr.split(",");            			
    				
       if (allHtmlIdStrs.length >0) // got atleast one html id
       {
		    for (int i=0; i<allHtmlIdStrs.length; i++)
		     {
		    	 // Once the map is empty, the remaining ids are only logged, so removal stops
		    	 // doing work after the map is cleared.
		    	 if(!m_expandedMap.isEmpty())
		    	 {
		    		 // The whole argument is compared, not the current token, so "all" works only
		    		 // on its own; on that single iteration the map is cleared.
		    		 if(htmlIdStr.equals("all"))
		    		 {
		    			 clearExpandedMap();
		    			 m_debug.log ((byte)15,"cleared the expandedMap");
		    		 }else {
		    			 m_expandedMap.remove(allHtmlIdStrs[i]);
		    			 m_debug.log ((byte)15,"Removed "+ allHtmlIdStrs[i] +" from expandedMap");
		    		 }
		    	}else 
		    		 m_debug.log ((byte)15,"expandedMap is empty.");		    	 
		    }
       } 		    
	 m_debug.exit (METHOD_NAME);
	}

	 
	 /**
	  * Empties the expanded map, so every folder renders collapsed on the next render.
	  */
	 public synchronized void clearExpandedMap()
	 {
	 	String METHOD_NAME = "MxMonitorTree:clearexpandedMap()";
       m_debug.enter (METHOD_NAME);
       m_expandedMap.clear();
       m_debug.log ((byte)15,"expandedMap is cleared");
	   m_debug.exit (METHOD_NAME);
	}
 
 

      /**
       * Writes the whole monitor menu for the current request: a script variable naming the parent
       * menu, then a borderless table that holds a list built by renderMenu. Nothing after the
       * script is written if no starting node is found.
       */
      public void dumpMonitorTree(JspWriter out, HttpServletRequest request) throws IOException
      {
            int menuItemCount = 0;
            boolean firstLink = true;
           
            
            DefaultMutableTreeNode rootNode;
            DefaultMutableTreeNode foundNode = null;
            Enumeration all;
            String topMenuIndex = request.getParameter("topMenuIndex");
       
            if (topMenuIndex == null)
               topMenuIndex = "0";

       
            // The menu is built for the user's language, user and session, so labels and the items
            // included depend on who is logged in.
            UIMenu uiMenu = MenuApi.GetMenu(m_loginBean.getLocale().getLanguage(), m_loginBean.getMxUser(), m_loginBean.getXeUserSession());
            DefaultTreeModel menuModel = (DefaultTreeModel)uiMenu.getMenu();
            DefaultMutableTreeNode startNode = (DefaultMutableTreeNode)menuModel.getRoot();
            String menuId = request.getParameter("parentmenu");
            
            // The parentmenu parameter is replaced here, so the search below always looks for the
            // item with menu id ManageDevices.
            menuId = "ManageDevices";
            out.print(new StringBuffer().append("<script>var parentMenu = '").append(menuId).append("';</script>").toString());
            if (menuId != null) {
               if (!menuId.equals("root"))
               {

                  // Breadth-first order means the shallowest item with a matching menu id wins,
                  // and the loop stops at the first match.
                  for(all = startNode.breadthFirstEnumeration(); all.hasMoreElements();)
                  {
                     foundNode = (DefaultMutableTreeNode)all.nextElement();
                     WbemMenuItem test = (WbemMenuItem)foundNode.getUserObject();
                     if (test.getMenuId().equals(menuId))
                        break;

                     // The node is reset after every mismatch, so if no item matches, foundNode
                     // ends up null and the method returns early.
                     foundNode = null;
                  }
               }
               else
               {
                  foundNode = startNode;
               }
            }
            else
            {
               m_debug.log ((byte)15,"MxMonitorTree: No menu is being displayed (no 'parentmenu' parameter passed)");
            }


            rootNode = foundNode;
            if (rootNode == null)
                return;

          
            out.println("<table border='0' cellspacing='0' cellpadding='0' nowrap><tr><td nowrap>");
            // The outer list carries the mouse handlers that highlight items; nested lists written
            // by renderMenu inherit them through event bubbling.
            out.println("<UL onMouseOver='hiliteMenu(event)' onMouseOut='unhiliteMenu(event)'>");
     
         	
            menuItemCount = 0;
            renderMenu(request,out,rootNode,firstLink, menuModel, uiMenu);

            
         	
            out.println("</UL>");
            out.println("</td></tr></table>");
          	
      }
    
      
      /**
       * Writes one LI per child of rootNode and recurses into child folders, so the output nests
       * exactly like the menu tree. Folders, the three query categories, the FolderConfig
       * favorites area and plain links are each rendered differently, chosen by child count and
       * then by menu id.
       */
      public void renderMenu(HttpServletRequest request, JspWriter out, DefaultMutableTreeNode rootNode, boolean firstLink, DefaultTreeModel menuModel, UIMenu uiMenu)
             throws IOException
      {
      
        
      
      
         int count = rootNode.getChildCount();
         boolean firstPageLinkPending = true;
         boolean needToRenderMenu = true;
         boolean isMyFavoritesFolder = false;
  
         
         boolean isExpanded = false;
         com.hp.mx.core.querymanager.Query menuQuery = null;
         
         
         String menuLabel = null;
         String menuIdStr = null;
         				
         for(int i = 0; i < count; i++)
         {
	        // These are reset for every child so that values from the previous sibling never leak
	        // into this one.
	        menuLabel = null;  
   			menuIdStr = null; 
   			menuQuery = null;
   			
            DefaultMutableTreeNode menuTreeNode = (DefaultMutableTreeNode)menuModel.getChild(rootNode, i);
            WbemMenuItem currentMenuItem = (WbemMenuItem)menuTreeNode.getUserObject();
            String urlstr = currentMenuItem.getUrl(uiMenu);
            
            
            // A view id other than -1 binds the item to a stored query. If getQueryObj cannot load
            // that query, the item is skipped entirely.
            if (currentMenuItem.getViewId() != -1)	
            {
           		menuQuery = getQueryObj(currentMenuItem.getViewId());
 				if (null == menuQuery) continue;
 			}
            
            if (null != urlstr)
            {
               // Only URLs that contain a '%' go through insertVariables, which replaces %name%
               // placeholders with request parameters.
               if(0 <= urlstr.indexOf("%"))
                  urlstr = insertVariables(request, urlstr);
            }
            else
            {
               // Items without a URL get "#", so the generated link stays valid.
               urlstr = "#";
            }

            // Items of type 1 produce no output at all; every other type goes through the chain
            // below.
            if (currentMenuItem.getType() != 1)
            {
     
              if (null != menuQuery) {
               		// check to see if it is a known menu query so that 
              		// we can get localized display name        
					menuLabel = menuQuery.getDisplayName(m_loginBean.getLocale());
               } 
               else
               	   menuLabel = currentMenuItem.getLabel(m_loginBean.getLocale());
                
              // in case something goes wrong with the retrieval of display name
              // we want to display a best guess string
              if(null == menuLabel) 
             	  menuLabel = new StringBuffer().append("#").append(currentMenuItem.getMenuId()).toString();


               // Any item with children is rendered as a collapsible folder, whatever its menu id.
               if(menuTreeNode.getChildCount() > 0)
               {
                   String imgFile;
          			
                 // The MyFavorites folder uses its menu id as its HTML id. Other folders use
                 // "mfolder_" plus the hash code of the menu id, and that same string is the key
                 // looked up in m_expandedMap.
                 if (currentMenuItem.getMenuId().equals("MyFavorites"))
                 {
                 	menuIdStr = currentMenuItem.getMenuId();
                 	isMyFavoritesFolder = true;
                 }
                 else
                 {
            		menuIdStr = new StringBuffer().append("mfolder_").append(currentMenuItem.getMenuId().hashCode()).toString();
                 	isMyFavoritesFolder = false;
               	}
                   
               // The expanded state picks both the icon and, further down, whether the nested list
               // gets the show or the hide class.
               if(m_expandedMap.containsKey(menuIdStr))
               { 
            		imgFile = "/mxportal/monitor/img/menu_close.gif";
					isExpanded = true;
			    }
			    else { 
						imgFile = "/mxportal/monitor/img/menu_open.gif";
						isExpanded = false;
				 	 }		
                
        	   	// For MyFavorites, the user's own favorites menu "MyFavorites.<user name>" is
        	   	// looked up. If it exists but has no children, a plain spacer icon replaces the
        	   	// toggle icon and no nested list is written. needToRenderMenu is cleared only in
        	   	// that case.
        	   	if (isMyFavoritesFolder) {
                    String rootFav = "MyFavorites."+ m_user.getNameString();
                    DefaultMutableTreeNode folderTree = MenuApi.findMenu(rootFav);
                    if(folderTree != null)
                    {
                    	 if (folderTree.getChildCount()== 0){
                    		 imgFile = "/mxportal/monitor/img/spg.gif";                       
                             needToRenderMenu = false;
                    	 }
                    }else needToRenderMenu = true;
               
  			 	} else needToRenderMenu = true;
            
                  // The LI's id and name are the same string used as the expanded-map key, and
                  // clicking it calls folderSelectToggle with that id.
                  out.println(new StringBuffer().append("<LI  id='").append(menuIdStr).append("'")
                  			 .append(" onClick='folderSelectToggle(event, ").append(" \"").append(menuIdStr).append("\", ").append("0)'")
                             .append(" name='").append(menuIdStr).append("'>").toString());
                 
                  out.println(new StringBuffer().append("<img src='").append(imgFile)
                             .append("' width=11 height=11 border=0").append(">").toString());
                  
                  
                  // Labels come from resources or query names and are HTML-escaped before being
                  // written as text.
                  out.println(htmlEscape(menuLabel));

                  if (needToRenderMenu)
                  {
                  	   if(isExpanded)
					   {	
                          out.println("<UL class='mfolder-show'>");
					   }else {	
								out.println("<UL class='mfolder-hide'>");
							}         			
                          // Recursion reuses the same writer, model and menu, so the children's
                          // markup lands inside this UL before it is closed.
                          renderMenu(request,out,menuTreeNode,firstLink,menuModel, uiMenu);
         				  out.println("</UL>");
                           
         	
                  }
         
                  out.println("</LI>");
      }
      
		else if (currentMenuItem.getMenuId().equals("DeviceQueries"))
               {
               	// The generator receives the writer and the shared expanded map, so the device
               	// queries enumerated for the user are written into the current list with the same
               	// expansion state. The event and cluster branches differ only in the query type
               	// passed in.
               	MxMenuQueriesGenerator qep = new MxMenuQueriesGenerator(QueryType.DEVICE.toString(), m_loginBean, out, m_expandedMap);               	

				QueryEnumerator qe = new QueryEnumerator(m_user);
                qe.enumerate(qep);
               }
      		else if (currentMenuItem.getMenuId().equals("EventQueries"))
               {
       			MxMenuQueriesGenerator qep = new MxMenuQueriesGenerator(QueryType.EVENT.toString(), m_loginBean, out, m_expandedMap);       			

				QueryEnumerator qe = new QueryEnumerator(m_user);
                qe.enumerate(qep);
               }
      			else if (currentMenuItem.getMenuId().equals("ClusterQueries"))
                 {
                  	MxMenuQueriesGenerator qep = new MxMenuQueriesGenerator(QueryType.CLUSTER.toString(), m_loginBean, out, m_expandedMap);               	

   					QueryEnumerator qe = new QueryEnumerator(m_user);
                    qe.enumerate(qep);
                 }
               	
               	else if (currentMenuItem.getMenuId().equals("FolderConfig"))
               	{                   
                  	String rootFav = "MyFavorites."+m_user.getNameString();
    		      	// Statuses are copied onto the favorites tree first, so the icons
    		      	// renderFolders draws reflect the current query statuses; a user without a
    		      	// favorites tree gets nothing here.
    		      	DefaultMutableTreeNode folderTree = initFolderTreeStatus(); 
    		      	if(folderTree!=null)
    		      		renderFolders(out, folderTree, uiMenu);
                  	
                }
	               else
	               {
	               
						// A leaf becomes a spacer icon followed by a link. The link calls
						// MxPortalWorkspaceCreateUrl with the JavaScript-escaped label and the URL
						// built above, and its name is the HTML-escaped menu id.
						String imgFile = "/mxportal/monitor/img/spg.gif";  
					    
                         out.println("<LI>");
              
                         out.println(new StringBuffer().append("<img src='").append(imgFile)
                                    .append("' width=11 height=11 border=0 >").toString());
                         out.println(new StringBuffer().append("<a href='javascript:MxPortalWorkspaceCreateUrl(\"")
                                    .append(jsEscape(menuLabel)).append("\",\"").append(urlstr).append("\")'")
                                    .append(" name='").append(htmlEscape(currentMenuItem.getMenuId())).append("' onClick='selectItem(event)' ").append(">")
                                    .append(htmlEscape(menuLabel)).append("</a>").toString());
         
                         out.println("</LI>");
               		}
              
               firstLink = false;
               }
            }
      }


     		/**
     		 * Recursively writes a user's favorites tree. Nodes with view id -1 are folders with a
     		 * toggle icon, a status icon and nested children. Every other node is a link that
     		 * opens its view through XeHdr.jsp. It relies on initFolderTreeStatus having already
     		 * set each item's status type.
     		 */
     		public void renderFolders(JspWriter out, DefaultMutableTreeNode rootNode, UIMenu uiMenu)
             		throws IOException
      		{
                     DefaultMutableTreeNode node =null;          
                     int count = rootNode.getChildCount();      
                     for(int i=0; i< count; i++)
                     {
                      			node =(DefaultMutableTreeNode) rootNode.getChildAt(i); 
                      			WbemMenuItem item = (WbemMenuItem) node.getUserObject();
                      			String itemLabel = item.getLabel(m_loginBean.getLocale());
                      			int showStatus = item.getShowStatusFlag();
                      			int viewId = item.getViewId();
					   			// A show-status flag of exactly 1 selects the class that displays
					   			// the status icon; any other value selects the hiding class.
					   			String showStatStr = (showStatus ==1)? "mfavshowstat" : "mfavhidestat";
		
                          		int majorStatus = item.getStatusType();
			
		       						
		       						int criticalNumber = item.getCriticalNumber();
		       						String majorIcon = iconForStatus(majorStatus);
		       						String majorTip = tipForStatus(majorStatus);
                  if(viewId == -1) // this is a folder
                  {
                      
                  		// The folder's HTML id is "mfavfolder_" plus the menu id's hash code; for
                  		// a menu id of "a", this gives "mfavfolder_97". The same key drives
                  		// m_expandedMap.
                  		String menuIdStr = "mfavfolder_"+ item.getMenuId().hashCode();
                     	boolean isExpanded = (m_expandedMap.containsKey(menuIdStr))? true : false; 
                     	out.println(new StringBuffer().append("<LI class='favfolderLI' name='").append(htmlEscape(item.getMenuId())).append("'")
                     				.append(" id='").append(menuIdStr).append("'")
                             		.append(" onClick='folderSelectToggle(event, ").append(" \"").append(menuIdStr).append("\", ").append("0)'")                             		
                             		.append(">").toString());
                       
                     
                    		String imgFile;
            				// An empty folder gets a spacer icon instead of an open or close
            				// toggle, and no nested list is written for it below.
            				if (node.getChildCount()>0)
							 {			
								 if(isExpanded)
							     {
								  	 imgFile = "/mxportal/monitor/img/menu_close.gif";						 
							     }		
								 else imgFile = "/mxportal/monitor/img/menu_open.gif";
		   
							}
							else imgFile = "/mxportal/monitor/img/spg.gif"; 
							out.println(new StringBuffer().append("<img src='").append(imgFile)
                              			.append("' width=11 height=11 border=0 >").toString());
                     
                      		out.println(new StringBuffer().append("  <img src='").append(majorIcon)                             		
                              			.append("' width='11' height='11' border='0' class='mfavfolderimg' ").append(">").toString());
                  
                      		// The escaped label is passed through MxMenuQueriesGenerator.nbsp
                      		// before being written.
                      		out.println(MxMenuQueriesGenerator.nbsp(htmlEscape(itemLabel)));
                      		
                      		if (node.getChildCount() > 0)
                       		{
                      			if(isExpanded)
							   	{
									out.println("<UL class='mfolder-show'>");
							    }else {	
										out.println("<UL class='mfolder-hide'>");
									 }            
                   				
      	             
								renderFolders(out, node, uiMenu);
                      			out.println("</UL>");
                      		
                      		}
                      			out.println("</LI>");
                       		
                  	}  // viewId=-1
            		else  
                     {
	       				 // For query nodes, the stored label is replaced by the view's localized
	       				 // display name.
	       				 itemLabel = com.hp.mx.core.querymanager.View.getView(viewId).getDisplayName(m_loginBean.getLocale());	                		          				                      
	                     out.println("<LI>");
	     			 		
			       		 String imgFile = "/mxportal/monitor/img/spg.gif";  
					     
				         out.println(new StringBuffer().append("  <img src='").append(imgFile)
                              			.append("' width='11' height='11' border='0'>").toString());
	            			 
	      			     // The view id is written into the status icon's value attribute, which
	      			     // ties the icon to the view it reports on.
	      			     out.println(new StringBuffer().append("  <img src='").append(majorIcon)
                              			.append("' width='11' height='11' border='0'").append(" class='").append(showStatStr).append("' ")
                              			.append(" value='").append(viewId).append("'>").toString()); 

	      					String urlTitle = itemLabel;
	      					String jspPage = "/ui/jsp/XeHdr.jsp";
	      					String viewType = com.hp.mx.core.querymanager.View.getView(viewId).getViewType(); 
				       		// For view id 42, this yields
				       		// "/ui/jsp/XeHdr.jsp?PageName=<link>&parentmenu=ManageDevices&viewid=42&ViewType=<type>",
				       		// where the page name comes from FilterApi for the view's type.
				       		String urlParms =
				                      new StringBuffer().append("?PageName=")
				                      .append(FilterApi.getViewLink(viewType))
				                      .append("&parentmenu=ManageDevices")
				                      .append("&viewid=")
				                      .append(viewId)
				                      .append("&ViewType=")
				                      .append(viewType).toString();
	 			 		  		    
	      					String urlStr = new StringBuffer().append(jspPage).append(urlParms).toString();
	                     
	                     				out.println(new StringBuffer().append("<a href='javascript:MxPortalWorkspaceCreateUrl(\"").append(jsEscape(urlTitle)).append("\", ")
	                     						.append("\"").append(urlStr).append("\")").append("'")
	                              				.append(" onClick='selectItem(event)'")                              				
	                              				.append(" id='folderquery_").append(item.getMenuId().hashCode()).append("'")
	                           					.append(" name='folderquery_").append(item.getMenuId().hashCode()).append("'>").toString());
	                     
	                     				out.println(new StringBuffer().append(MxMenuQueriesGenerator.nbsp(htmlEscape(itemLabel))).append("</a></LI>").toString());
                    					
                     }
                  
                 } //for loop		
       
           
      }
      
      /**
       * Maps a status code to "/mxportal/monitor/img/st<code>.gif". Codes 0 to 5, 9 and 10 keep
       * their own number; any other code falls back to st0.gif, so 7 gives st0.gif.
       */
      public String iconForStatus(int statusCode)
      {
      	String partialImgFile = "/mxportal/monitor/img/st";
      	// Because && binds tighter than ||, this reads as the range 0 to 5, or 10, or 9.
      	if ((statusCode >= 0)&&(statusCode < 6) || (statusCode == 10)|| (statusCode == 9))
        return new StringBuffer().append(partialImgFile).append(statusCode).append(".gif").toString();
      	else 
      	return new StringBuffer().append(partialImgFile).append(0).append(".gif").toString();
      }
      
      /**
       * Maps status codes to localized tooltip text. Codes 1, 3, 4, 5, 9 and 10 have their own
       * keys, and every other code, including 0 and 2, gets the Unknown tooltip.
       */
      public String tipForStatus(int statusCode)
      {
      	switch(statusCode)
      	{
      	case 1:
      		return m_resBean.getString("Tooltip.Normal");
      						     		      					    
      	case 3:
      		return m_resBean.getString("Tooltip.Minor"); 
      					    
      	case 4:			  	
      		return m_resBean.getString("Tooltip.Major");
      					    
      	case 5:
      		return m_resBean.getString("Tooltip.Critical");

        case 9:
        	return m_resBean.getString("Tooltip.Disabled");
      					    
        case 10:
        	return m_resBean.getString("Tooltip.NoStatus");
        	
      	default:
      		return m_resBean.getString("Tooltip.Unknown");		     				     	
      	}
      	
      }

      /**
       * Looks up the user's favorites tree and copies each query status from FolderSessionModule
       * onto every tree node showing that view, then returns the tree. It returns null when the
       * user has no favorites menu, and in that case no status is fetched.
       */
      public DefaultMutableTreeNode initFolderTreeStatus()
      {
      		int vid = 0;
      		int status =0;
      		int criticalStatus = 0; 
      		
    	    String rootFav = "MyFavorites."+ m_user.getNameString();
    	    DefaultMutableTreeNode folderTree = MenuApi.findMenu(rootFav);
    	   	DefaultMutableTreeNode node =null; 
		      			 			 
		  	if(folderTree!=null)
			{
        		// The list holds one QueryStatus per query for this user id, each carrying a view
        		// id, a status and a critical status.
        		Vector vStatus = FolderSessionModule.fsm.getQueryList(m_user.getUserId());		
        		
        		for (int i=0; i< vStatus.size(); i++) 
        		{
	       
			     	QueryStatus qStatus = (QueryStatus)(vStatus.elementAt(i));			     	
				   	vid = qStatus.getViewId();
			
			     	status =  qStatus.getStatus();
			     	criticalStatus = qStatus.getCriticalStatus();
			          		
			     	// The same view can sit in several favorite folders, so every matching node
			     	// under the tree is updated, not just the first.
			     	Vector vNode = MenuApi.findMenu(vid, folderTree);
			     			     			     			     			      
			     	for (int j=0; j< vNode.size(); j++)
			     	{		       		
			      		node = (DefaultMutableTreeNode)vNode.elementAt(j);
	      				WbemMenuItem item = (WbemMenuItem) node.getUserObject();
	      				item.setStatusType(status);
	      				item.setCriticalNumber(criticalStatus);
	      				
			     	} //for j    
		     				      		   		          		
			 	} //for i
        	} //if	!= null
		  	
		  	return folderTree;
         
       }
      
      /**
       * Replaces the five characters that are special in HTML text and attributes with entities;
       * null is returned as null.
       */
      private static String htmlEscape(String s)
      {
         if (s == null)
            return null;
         StringBuffer sb = new StringBuffer(s.length());
         for (int i = 0; i < s.length(); i++)
         {
            char c = s.charAt(i);
            switch (c)
            {
               case '&': sb.append("&amp;"); break;
               case '<': sb.append("&lt;"); break;
               case '>': sb.append("&gt;"); break;
               case '"': sb.append("&quot;"); break;
               case '\'': sb.append("&#39;"); break;
               default: sb.append(c);
            }
         }
         return sb.toString();
      }

      private static String jsEscape(String s)
      {
         if (s == null)
            return null;
         StringBuffer sb = new StringBuffer(s.length());
         for (int i = 0; i < s.length(); i++)
         {
            char c = s.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ')
               sb.append(c);
            else
            {
               String hex = Integer.toHexString(c);
               sb.append("\\u");
               // Left-pads the hex digits with zeros up to four.
               for (int j = hex.length(); j < 4; j++)
                  sb.append('0');
               sb.append(hex);
            }
         }
         return sb.toString();
      }

      /**
       * Splits on '%' and treats the tokens in turn as literal text and parameter name.
       * "a.jsp?id=%node%&x=1" becomes "a.jsp?id=" plus the URL-encoded node parameter plus "&x=1".
       * A missing parameter adds nothing. StringTokenizer drops empty tokens, so a leading '%'
       * makes the first name count as literal text.
       */
      private String insertVariables(HttpServletRequest request, String urlstr)
      {
         StringTokenizer st = new StringTokenizer(urlstr, "%");
         StringBuffer s = new StringBuffer();
         while(st.hasMoreTokens())
         {
            String tok1 = st.nextToken();
            s.append(tok1);
            if(st.hasMoreTokens())
            {
               String tok2 = st.nextToken();
               String tok = request.getParameter(tok2);
               if(tok != null)
                 s.append(URLEncoder.encode(tok));
            }
         }

         return s.toString();
      }

      
      /**
       * Loads a query by id through the login bean's query client. Any exception gives null, which
       * renderMenu treats as a reason to skip the item.
       */
      private Query getQueryObj(int queryId)
      {
		
		  try {
		  		MxQueryClient queryClient = m_loginBean.getQueryClient();
        	  	Query theQuery = queryClient.getQuery(queryId);
				return theQuery;

		  }
		  catch(MxException mxex) {
		  return null;
		  }
		  catch(Exception ex) {
		  return null;
			 }
	}

}
