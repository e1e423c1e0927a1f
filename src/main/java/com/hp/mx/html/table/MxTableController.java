package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.TableModel;

/**
 * Main control class for MxTable components. It provides the link between
 * HTML interaction and the data and display models. It detects client
 * messages from the table (sorting, paging, updating and selection) and
 * acts on them.
 */
public class MxTableController
{
    /** URL parameter for the table owning a message */
    public static final String URL_PARAM_TABLE        = "table";

    /** URL parameter indicating a sort message */
    public static final String URL_PARAM_SORT         = "MxTableSort";

    /** URL parameter for the column to sort by */
    public static final String URL_PARAM_SORT_COL     = "sortCol";

    /** URL parameter for the sort direction */
    public static final String URL_PARAM_SORT_UP      = "sortUp";

    /** URL parameter indicating a paging message: first, prev, next, last, or true with a page */
    public static final String URL_PARAM_PAGE_CMD     = "MxTablePage";

    /** URL parameter for the (one-based) page number to go to */
    public static final String URL_PARAM_PAGE         = "page";

    /** URL parameter indicating an update message */
    public static final String URL_PARAM_UPDATE       = "MxTableUpdate";

    /** URL parameter indicating a selection message */
    public static final String URL_PARAM_SELECTION    = "MxTableSelection";

    /** URL parameter for the row (as shown on the current page) receiving a selection message */
    public static final String URL_PARAM_ROW          = "row";

    /** Special row meaning apply to all rows */
    public static final String URL_PARAM_ROW_ALL      = "(-all-)";

    /** URL parameter for controlling selection state */
    public static final String URL_PARAM_SELECTED     = "selected";

    /**
     * Locale, passed through to table view and sorting model.
     */
    protected Locale                m_locale            = null;

    /**
     * Current table model (the sorting model when sorting), passed through to table view.
     */
    protected TableModel            m_tableModel        = null;

    /**
     * Current sorting model, or null when the table model does not sort.
     */
    protected MxTableSortingModel   m_sortingModel      = null;

    /**
     * Current selection model, passed through to table view.
     */
    protected MxTableSelectionModel m_selectionModel    = null;

    /**
     * Current paging model, passed through to table view.
     */
    protected MxTablePagingModel    m_pagingModel       = null;

    /**
     * Current table view.
     */
    protected MxTableView           m_tableView         = null;

    /**
     *  Propagate the current models to the view object and to each other.
     */
    protected void
    propagateModels ()
    {
        if (m_sortingModel != null)
        {
            m_sortingModel.setTableSelectionModel (m_selectionModel);
            if (m_locale != null)
            {
                m_sortingModel.setLocale (m_locale);
            }
        }

        if (m_selectionModel != null && m_tableModel != null)
        {
            m_selectionModel.setTableModel (m_tableModel);
        }

        if (m_tableView != null)
        {
            if (m_locale != null)
            {
                m_tableView.setLocale (m_locale);
            }

            if (m_tableModel != null)
            {
                m_tableView.setTableModel (m_tableModel);
            }

            if (m_selectionModel != null)
            {
                m_tableView.setSelectionModel (m_selectionModel);
            }

            if (m_pagingModel != null)
            {
                m_tableView.setPagingModel (m_pagingModel);
            }
        }
    }

    /**
     * Set the table model object used for this component, as it is.
     *
     * @param  model Table model (may itself be an MxTableSortingModel)
     */
    public synchronized void
    setTableModel (TableModel model)
    {
        m_tableModel = model;
        m_sortingModel = null;
        if (model instanceof MxTableSortingModel)
        {
            m_sortingModel = (MxTableSortingModel)model;
        }

        propagateModels ();
    }

    /**
     * Set the table model object used for this component, wrapped in a
     * new sorting model so that the table can be sorted by its columns.
     *
     * @param  model Table model
     */
    public synchronized void
    setTableModelWithSorting (TableModel model)
    {
        MxDefaultTableSortingModel sortingModel = new MxDefaultTableSortingModel ();
        sortingModel.setTableModel (model);

        setTableModel (sortingModel);
    }

    /**
     * @return the sorting model of this component, or null if the table does not sort
     */
    public MxTableSortingModel
    getSortingModelOrNull ()
    {
        return m_sortingModel;
    }

    /**
     * Set the selection model object used for this component.
     *
     * @param  model Selection model
     */
    public synchronized void
    setSelectionModel (MxTableSelectionModel model)
    {
        m_selectionModel = model;

        propagateModels ();
    }

    /**
     * Set the paging model object used for this component.
     *
     * @param  model Paging model
     */
    public synchronized void
    setPagingModel (MxTablePagingModel model)
    {
        m_pagingModel = model;

        propagateModels ();
    }

    /**
     * Set the view object used for this component.
     *
     * @param  view View object
     */
    public synchronized void
    setTableView (MxTableView view)
    {
        m_tableView = view;

        propagateModels ();
    }

    /**
     * Set the locale for the table component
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
     * Get the id value associated with this table component, as provided
     * by the table view.
     *
     * @return  id value
     */
    public String
    getId ()
    {
        return m_tableView.getId ();
    }

    /**
     * Processes table messages from the client. If no table messages were
     * found, nothing is done.
     * <p>
     * A sort, paging or update message is answered with the table content
     * and the script that copies it into the page showing the table; every
     * processed message ends by disposing of the message iframe.
     *
     * @param   request  reference to the request object
     * @param   out      reference to the output object
     * @return  <code>true</code> there were table messages that were
     *          processed and answered,<br>
     *          <code>false</code> there were no table messages
     * @throws IOException if there are problems with the "out" stream
     */
    public synchronized boolean
    checkUrlForControllerMessages (ServletRequest request, JspWriter out)
        throws IOException
    {
        String szIdTable = request.getParameter (URL_PARAM_TABLE);

        // Messages carrying another table's id are left alone.
        if ((szIdTable == null) || !szIdTable.equals (getId ()))
        {
            return false;
        }

        boolean bCopy = mxTableHandleSort (request) ||
                        mxTableHandlePaging (request) ||
                        request.getParameter (URL_PARAM_UPDATE) != null;

        if (!bCopy && !mxTableHandleSelection (request))
        {
            return false;
        }

        m_tableView.dumpHeadContent (out);
        if (bCopy)
        {
            m_tableView.dumpTableForCopying (out);
        }
        MxHtmlUtil.dumpIframeDispose (request, out);

        return true;
    }

    /**
     *  Handle sort messages.
     *
     *  @param req HTTP request object
     *  @return    <code>true</code> if was a message, <code>false</code> otherwise
     */
    protected boolean
    mxTableHandleSort (ServletRequest req)
    {
        String szCol = req.getParameter (URL_PARAM_SORT_COL);
        String szUp  = req.getParameter (URL_PARAM_SORT_UP);

        if (req.getParameter (URL_PARAM_SORT) == null || m_sortingModel == null ||
            szCol == null || szUp == null)
        {
            return false;
        }

        m_sortingModel.sortTable (Integer.parseInt (szCol), szUp.equals ("true"));

        return true;
    }

    /**
     *  Handle paging messages. The page is kept within the pages of the table.
     *
     *  @param req HTTP request object
     *  @return    <code>true</code> if was a message, <code>false</code> otherwise
     */
    protected boolean
    mxTableHandlePaging (ServletRequest req)
    {
        String szCmd = req.getParameter (URL_PARAM_PAGE_CMD);

        if (szCmd == null || m_pagingModel == null)
        {
            return false;
        }

        int nLast = m_tableView.getPageCount () - 1;
        int iPage = m_pagingModel.getCurrentPage ();

        if (szCmd.equals ("first"))
            iPage = 0;
        else if (szCmd.equals ("prev"))
            iPage--;
        else if (szCmd.equals ("next"))
            iPage++;
        else if (szCmd.equals ("last"))
            iPage = nLast;
        else
        {
            // The page box on the client counts pages from 1.
            try
            {
                iPage = Integer.parseInt (req.getParameter (URL_PARAM_PAGE).trim ()) - 1;
            }
            catch (RuntimeException e)
            {
                // not a number: stay on the current page
            }
        }

        m_pagingModel.setCurrentPage (Math.max (0, Math.min (iPage, nLast)));

        return true;
    }

    /**
     *  Handle selection messages. The row is counted on the page shown.
     *
     *  @param req HTTP request object
     *  @return    <code>true</code> if was a message, <code>false</code> otherwise
     */
    protected boolean
    mxTableHandleSelection (ServletRequest req)
    {
        String szRow      = req.getParameter (URL_PARAM_ROW);
        String szSelected = req.getParameter (URL_PARAM_SELECTED);

        if (req.getParameter (URL_PARAM_SELECTION) == null || m_selectionModel == null ||
            szRow == null || szSelected == null)
        {
            return false;
        }

        boolean bSelected = szSelected.equals ("true");

        if (szRow.equals (URL_PARAM_ROW_ALL))
        {
            m_selectionModel.setAllIndicesSelected (bSelected);
        }
        else
        {
            int iRow = m_tableView.getIndexRange ()[0] + Integer.parseInt (szRow);
            m_selectionModel.setSelectedIndexShim (iRow, bSelected);
        }

        return true;
    }
}
