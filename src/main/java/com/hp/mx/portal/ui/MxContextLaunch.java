package com.hp.mx.portal.ui;

import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.portal.core.MxAction;
import com.hp.mx.portal.core.MxActionList;
import com.hp.mx.portal.core.MxActionMgr;
import com.hp.mx.portal.core.MxObjList;

import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 *  Context launch processor.
 *
 *  This class parses and processes context launch parameters from a URL query line.
 *  It does this in the context of a specific user session and portal/UI bean references.
 *  
 */
public class MxContextLaunch
{
    /** URL parameter that identifies a list of systems, delimited by commas. */
    protected static final String PARAM_SYSTEMS = "systems";

    /** URL parameter that identifies a tool. */
    protected static final String PARAM_TOOL = "tool";

    /** Value used as a wildcard to indicate default tool. */
    protected static final String TOOL_DEFAULT = "DEFAULT";

    /**
     *  Login bean containing relevant state information for this portal page's session.
     */
    protected MxLoginBean m_loginBean = null;

    /**
     *  Default constructor.
     */
    public MxContextLaunch ()
    {
    }

    /**
     *  Sets the login bean.
     */
    public void setLoginBean (MxLoginBean loginBean)
    {
        m_loginBean = loginBean;
    }

    /**
     *  Parse the URL parameters for this user session.
     *
     *  @param request The request that contains the URL parameters to parse
     *  @param actionList List of tools the user can execute on one or more node(s) - retrieved from the request context
     */
    public void parseUrl (HttpServletRequest request, MxActionList actionList)
    {
        // Clean out any selection data
        m_loginBean.getSelectionBean().clearEverything();

        // Parse and process the URL parameters
        parseSystems (request);
        // Systems must be parsed first, because parseTool builds the action list from the nodes
        // that parseSystems selected.
        parseTool (request, actionList);
   }

    /**
     *  Process parameters that identify systems to select.
     */
    protected void parseSystems (HttpServletRequest request)
    {
        // The selection is cleared before checking the parameter, so a request without "systems"
        // still leaves no nodes selected.
        m_loginBean.getSelectionBean().clear ();

        String paramSystems = request.getParameter (PARAM_SYSTEMS);
        if (paramSystems == null)
        {
            // No systems provided.
            return;
        }

        // Extract the system parameter string into individual name|address tokens.
        StringTokenizer tokenizer = new StringTokenizer (paramSystems, ",");
        while (tokenizer.hasMoreTokens ())
        {
            // Each comma-separated entry is trimmed. StringTokenizer skips empty entries, so ",,"
            // adds nothing, and entries that cannot be resolved are silently dropped.
            String szSystem = tokenizer.nextToken ().trim ();

            // Lookup the node for this name or address
            MxNode node = nodeLookup (szSystem);
            if (node != null)
            {
                // Add the validated node to the selection set
                m_loginBean.getSelectionBean().addNode (node);
            }
        } // while loop

        // Context launching is turned on only when at least one entry resolved to a node the user
        // can see.
        if (m_loginBean.getSelectionBean().getNodes().size () > 0)
        {
            // At least one node was identified.  Indicate this is context launching.
            m_loginBean.getSelectionBean().setContextLaunching (true);
        }
    } // parseSystems

    /**
     *  Process parameter that identifies an action (tool) to launch.
     */
    protected void parseTool (HttpServletRequest request, MxActionList actionList)
    {
        // The earlier action is reset even when no tool parameter is present.
        m_loginBean.getSelectionBean().setSelectedAction (null);

        String paramTool = request.getParameter (PARAM_TOOL);
        if (paramTool == null)
        {
            // Tool not provided.  Don't do anything.
            return;
        }

        paramTool = paramTool.trim ();

        MxAction action = null;
        // The match with "DEFAULT" is exact after trimming, so "default" is looked up as a tool
        // name instead.
        if (paramTool.equals (TOOL_DEFAULT))
        {
            // The default action has been requested.
            m_loginBean.getPortalBean().getActionMgr ();
            // The default action comes from a static call, so the result of getActionMgr on the
            // line before is not used.
            action = MxActionMgr.getDefaultAction (); // static call
        } // "DEFAULT" tool
        else
        {
            // Build the action list for the selected nodes.
            actionList.populate (m_loginBean, m_loginBean.getSelectionBean().getNodes (), 
                                 m_loginBean.getPortalBean().getActionMgr ());

            // Find the specified action.
            action = actionList.getByName (paramTool);
        }  // everything but the default tool

        // An unknown tool name leaves the selected action null and does not change the
        // context-launch flag.
        if (action != null)
       {
            // Found tool.  Store it in the selection bean.
            m_loginBean.getSelectionBean().setSelectedAction (action);

            // Indicate that this is a context launch
            m_loginBean.getSelectionBean().setContextLaunching (true);
        }
    } // parseTool

    /**
     *  Performs node lookup for the specified node name or IP address.
     */
    public MxNode nodeLookup (String szNode)
    {
        // Name lookup is tried first, and address lookup only runs when the name lookup gives
        // nothing.
        MxNode node = nodeLookupName (szNode);
        if (node == null)
        {
            node = nodeLookupAddress (szNode);
        }
        return node;
    } // nodeLookup

    /**
     * Locates an entry in the device list for the specified user, using the 
     * device name.
     *
     * @param szName A string containing the name of the node to find
     *
     * @return The MxNode found, or null if not found
     */
    protected MxNode nodeLookupName (String szName)
    {
        MxNode node = null;

        try
        {
            node = m_loginBean.getNodeCtlr().getNodeByNodeOrHostName (szName, false); 
            List allNodes = m_loginBean.getNodeCtlr().getNodesForSessionUser ();
            // A node that exists but is not in the session user's node list is treated as not
            // found, which limits context launch to nodes that user can see.
            if (allNodes == null || !allNodes.contains (node))
                node = null;
		}
		catch (Throwable e)
		{
          // Lookup by name failed.
		}
		return node;
      } // nodeLookupName

    /**
     * Locate an entry in the device list for the specified user, using the IP Address.
     *
     * @param szAddr A string containing the IP Address of the node to find
     *
     * @return The MxNode found, or null if not found
     */
    protected MxNode nodeLookupAddress (String szAddr)
    {
        MxNode node = null;
        MxNode normalizedNode = null;

        try
        {
            normalizedNode = new MxNode();
            normalizedNode.addIPAddress(szAddr);
            MxIdentifyUtility.normalize(normalizedNode);
            
            // The address is normalized to a host name and then goes through the same lookup and
            // visibility check as a name.
            node = nodeLookupName (normalizedNode.getHostName ());
		}
		catch (Throwable e)
		{
          // Lookup by address failed.
		}
        
		return node;
        
    } // nodeLookupAddress

    /**
     *  Executes query to get the selected systems context launch hardware.
     * 
     */
    public String getUrlQuery ()
    {
        String szUrl = null;

        // Build query
        // Query name is made up of prefix and username (from session)
        String szQueryName = "ContextLaunch" + m_loginBean.getUser ();

        // The query name is fixed per user, so an earlier context-launch query has to be removed
        // before the new one is added. A failed removal is expected when no earlier query exists.
        try
        {
            // First, dump existing query, if any.
            m_loginBean.getQueryClient ().removeQuery (szQueryName, m_loginBean.getLocale ());
        }
        catch (Throwable e)
        {
            // No previous query existed.
        }

        // Build a query based upon names for node matching.
        try
        {
            CriteriaDataObjectFactory criteriaFactory = m_loginBean.getQueryClient ().getCriteriaFactory ();
            CriteriaDataObject criteria = criteriaFactory.getObject ("CriteriaByName"); 

            // Add the name of each selected node.
            MxObjList list = m_loginBean.getSelectionBean().getNodes ();
            for (int i = 0; i < list.size (); i++)
            {
                criteria.addCriteriaValue (list.get (i).getName ());
            }
            
            // Mark the query as dynamic.
            Query query = new Query (szQueryName, QueryType.DEVICE.toString ());
            // The query is marked dynamic so that its device list is evaluated from the name
            // criteria rather than stored.
            query.setDynamic (true);

            query.addCriteriaObject (criteria);

            // The id returned from storing the query becomes the viewid in the URL, so the devices
            // view opens filtered to the launched systems.
            int idQuery = m_loginBean.getQueryClient ().addQuery (query ,m_loginBean.getLocale ());

            // Build the URL parameter to select this query as the filter for the devices view.

            szUrl = "/ui/jsp/XeHdr.jsp" + "?" +
                    "PageName=viewContentsDevices" + "&" +
                    "viewid=" + idQuery + "&" +
                    "topMenuIndex=1" + "&" +
                    "ViewType=DeviceViews" + "&" + 
                    "retainSelection=1";
        }
        catch (Throwable e)
        {
            // On any failure only a summary is printed, and the caller receives null rather than a
            // URL.
            MxBean.printExceptionInfo (e, getClass ());
        }

        return szUrl;
    } // getUrlQuery
} // MxContextLaunch
