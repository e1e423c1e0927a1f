package com.hp.mx.html.tree;

import com.hp.mx.html.core.MxHtmlUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Main control class for MxTree components. It provides the link between
 * HTML interaction and the data and display models. It detects client
 * messages from the tree and acts on them.
 */
public class MxTreeController
{
    /** URL parameter for the tree owning a message */
    public static final String URL_PARAM_TREE         = "tree";

    /** URL parameter indicating an expansion message */
    public static final String URL_PARAM_EXPANSION    = "MxTreeExpansion";

    /** URL parameter indicating a selection message */
    public static final String URL_PARAM_SELECTION    = "MxTreeSelection";

    /** URL parameter for the id of node receiving a message */
    public static final String URL_PARAM_ID           = "id";

    /** URL parameter for controlling node expansion */
    public static final String URL_PARAM_EXPANDED     = "expanded";

    /** Special id meaning apply to all nodes */
    public static final String URL_PARAM_ID_ALL       = "(-all-)";

    /** URL parameter for controlling selection state */
    public static final String URL_PARAM_SELECTED     = "selected";

    /** URL parameter used on the selection message to identify the function to call in the parent frame */
    public static final String URL_PARAM_SELECT_FN    = "MxFn";


    /**
     * First time we've been called flag.
     */
    protected boolean              m_bFirstTime        = true;

    /**
     * Locale, passed through to tree view.
     */
    protected Locale               m_locale            = null;


    /**
     * Current tree model, passed through to tree view.
     */
    protected TreeModel            m_treeModel         = null;

    /**
     * Current expansion model, passed through to tree view.
     */
    protected MxTreeExpansionModel m_expansionModel    = null;

    /**
     * Current selection model, passed through to tree view.
     */
    protected TreeSelectionModel   m_selectionModel    = null;

    /**
     * Current tree view.
     */
    protected MxTreeView           m_treeView          = null;

    /** 
     * Getter method to check if we're still in the first request or not.
     *
     *  @return <code>true</code> first, <code>false</code> subsequent 
     */
    public boolean isFirstTime ()
    {
        boolean b;

        // Reading the flag also clears it, so only the first caller ever sees true.
        b = m_bFirstTime;

        m_bFirstTime = false;

        return b;
    }

    /**
     *  Propagate the current models to the view object as necessary.
     */
    protected void
    propagateModels ()
    {
        // If view is present, initialize with default models.
        if (m_treeView != null)
        {
            // Each model is passed on only when set, so a null field never overwrites a model the
            // view already holds.
            if (m_locale != null)
            {
                m_treeView.setLocale (m_locale);
            }

            if (m_treeModel != null)
            {
                m_treeView.setTreeModel (m_treeModel);
            }

            if (m_expansionModel != null)
            {
                m_treeView.setExpansionModel (m_expansionModel);
            }

            if (m_selectionModel != null)
            {
                m_treeView.setSelectionModel (m_selectionModel);
            }
        }
    }

    /**
     * Set the tree model object used for this component.
     *
     * @param  model Tree model
     */
    public synchronized void
    setTreeModel (TreeModel model)
    {
        // If an old model has changed, we want to clear out its selections.
        if ((m_treeModel != null) && (model != m_treeModel) && (m_selectionModel != null))
        {
            // Selections are paths into the old model's nodes, so they are cleared when a
            // different model replaces it; setting the same model again keeps them.
            m_selectionModel.clearSelection ();
        }

        m_treeModel = model;

        // Every setter repropagates, so models and view can be set in any order and the view ends
        // up with whatever has been set so far.
        propagateModels ();
    }

    /**
     * Set the expansion model object used for this component.
     *
     * @param  model Expansion model
     */
    public synchronized void
    setExpansionModel (MxTreeExpansionModel model)
    {
        m_expansionModel = model;

        propagateModels ();
    }

    /**
     * Set the selection model object used for this component.
     *
     * @param  model Selection model
     */
    public synchronized void
    setSelectionModel (TreeSelectionModel model)
    {
        m_selectionModel = model;

        propagateModels ();
    }

    /**
     * Set the view object used for this component.
     *
     * @param  view View object
     */
    public synchronized void
    setTreeView (MxTreeView view)
    {
        m_treeView = view;

        propagateModels ();
    }

    /**
     * Set the locale for the tree component
     *
     * @param  locale Locale
     */
    public synchronized void
    setLocale (Locale locale)
    {
        m_locale = locale;

        propagateModels ();
    }

    /**
     * Get the id value associated with this tree component, as provided
     * by the tree view.
     * 
     * @return  id value
     */
    public String
    getId ()
    {
        // Requires a view to have been set; with none this throws a NullPointerException,
        // including from checkUrlForControllerMessages.
        return m_treeView.getId ();
    }

    /**
     *  Expand enough nodes to make node with given id visible.
     *
     *  @param szId Tree id
     */
    public void
    expandPathToId (String szId)
    {
        // Both operands are always evaluated here; since each is only a null test, the result
        // matches a short-circuit and.
        if ((m_expansionModel != null) & (m_treeModel != null))
        {
            m_expansionModel.expandPathToId (m_treeModel, szId);
        }
    }

    /**
     * Processes tree messages from the client. If no tree messages were found,
     * nothing is done.
     * <p>
     * When a message is processed, the tree view's head content is written
     * and the message iframe is disposed of.
     *
     * @param   request  reference to the request object
     * @param   out      reference to the output object
     * @return  <code>true</code> there were tree messages that were
     *          processed and the component needs to be re-established,<br>
     *          <code>false</code> there were no tree messages
     * @throws IOException if there are problems with the "out" stream
     */
    public synchronized boolean
    checkUrlForControllerMessages (ServletRequest request, JspWriter out)
        throws IOException
    {
        String   szIdTree;

        // Look for some promising URL parameters here, don't go any further if we don't find
        // any.
        // Make sure the tree that this message was directed at is us.

        szIdTree = request.getParameter (URL_PARAM_TREE);

        // Messages carrying another tree's id are ignored, so several trees can share one request
        // without acting on each other's messages.
        if ((szIdTree != null) && (szIdTree.equals (this.getId ()) == true)) 
        {
            // Expansion is checked first; a request with both an expansion and a selection message
            // handles only the expansion.
            if (mxTreeHandleExpansion (request) == true)
            {
                // Head content is written before the iframe dispose script, and only after a
                // message has changed the model.
                m_treeView.dumpHeadContent (out);

                MxHtmlUtil.dumpIframeDispose (request, out);

                return true;
            }
            else
            if (mxTreeHandleSelection  (request, out) == true)
            {
                m_treeView.dumpHeadContent (out);

                MxHtmlUtil.dumpIframeDispose (request, out);

                return true;
            }
        }

        return false;
    }

    /**
     *  Handle expansion messages.
     *
     *  @param req HTTP request object
     *  @return    <code>true</code> if was a message, <code>false</code> otherwise
     */
    protected boolean
    mxTreeHandleExpansion (ServletRequest req)
    {
        String szId;
        String szExpanded;
        boolean bExpanded;

        if (req.getParameter (URL_PARAM_EXPANSION) != null)
        {
            szId       = req.getParameter (URL_PARAM_ID);
            szExpanded = req.getParameter (URL_PARAM_EXPANDED);

            if ((szId != null) && (szExpanded != null))
            {
                // Any value other than exactly "true", including "TRUE", means collapse.
                bExpanded = szExpanded.equals ("true");

                // The special all-nodes id is tested before the per-node case so it never gets
                // stored as a literal node id.
                if (szId.equals (URL_PARAM_ID_ALL) == true)
                {
                    m_expansionModel.setAllExpanded (m_treeModel, bExpanded);
                }
                else
                {
                    m_expansionModel.setExpanded (szId, bExpanded);
                }

                // True once id and state are present, even if the id names no node in the model.
                return true;
            }
        }

        return false;
    }

    /**
     * Handle selection messages.
     *
     * @param  req   HTTP request object
     * @param  out Output stream
     * @return  <code>true</code>  if was a message, <code>false</code> otherwise
     * @throws IOException if there are problems with the "out" stream
     */
    protected boolean
    mxTreeHandleSelection (ServletRequest req, JspWriter out)
        throws IOException
    {
        TreePath  path;
        String    szIdTree;
        String    szId;
        String    szSelected;
        String    szFn;
        boolean   bSelected;

        if ( req.getParameter (URL_PARAM_SELECTION) != null)
        {
            szIdTree   = req.getParameter (URL_PARAM_TREE);
            szId       = req.getParameter (URL_PARAM_ID);
            szSelected = req.getParameter (URL_PARAM_SELECTED);
            szFn       = req.getParameter (URL_PARAM_SELECT_FN);

            if ((szId != null) && (szSelected != null))
            {
                // If only one at a time can be selected, then we clear all others.

                if (m_selectionModel.getSelectionMode () == TreeSelectionModel.SINGLE_TREE_SELECTION)
                {
                    m_selectionModel.clearSelection ();
                }

                bSelected = szSelected.equals ("true");

                // Locate this item in the data model, and either add or remove it from the selection
                // group as appropriate.

                path = MxHtmlUtil.getPathFromId (m_treeModel, szId);

                if (bSelected == true)
                    m_selectionModel.addSelectionPath (path);
                else
                    m_selectionModel.removeSelectionPath (path);

                // We need to send a message back to the client to call a Javascript
                // function in the parent window, telling the client framework about
                // this selection change.

                out.println ("<script>");
                // Every string argument is escaped because the values come straight from request
                // parameters and are placed inside single-quoted script literals; a null parameter
                // is written as the bare word null inside the quotes.
                out.println ("parent." + 
                    "p_MxTreeCallChangeHandler" +
                    "('" + escapeJs (szFn)     + "'," +
                    "'"  + escapeJs (szIdTree) + "'," +
                    "'"  + escapeJs (szId)     + "',"  +
                    bSelected                  +
                    ")");
                out.println ("</script>");

                return true;
            }
        }

        return false;
    }

    /**
     * Escape a value for use inside a quoted Javascript string within an HTML script block.
     *
     * @param  s Value to escape, may be <code>null</code>
     * @return escaped value, or <code>null</code> if the value was <code>null</code>
     */
    private static String
    escapeJs (String s)
    {
        // Keeps the null so the caller's concatenation still produces the text null.
        if (s == null)
            return null;

        // Backslash is replaced first so the backslashes added by later replacements are not
        // doubled. Angle brackets become hex escapes so a value cannot close the surrounding
        // script element; for example "</script>" becomes "\x3C/script\x3E".
        return s.replace ("\\", "\\\\").replace ("'", "\\'").replace ("\"", "\\\"")
                .replace ("<", "\\x3C").replace (">", "\\x3E")
                .replace ("\n", "\\n").replace ("\r", "\\r");
    }
}
