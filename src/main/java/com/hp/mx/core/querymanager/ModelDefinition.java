package com.hp.mx.core.querymanager;

import java.sql.Connection;

/**
 * This interface defines all of the model related details for views
 * created using "TOPOLOGY LIKE <existing view> DYNAMIC <X, Y>"
 */
public interface ModelDefinition
{
    /**
     * This method writes the query-specific data for
     * a model-based query.
     * @param connection The connection to write to.
     */
    public void write(Connection connection);

    /**
     * This method sets the view ID of the model-based view
     * @param modelViewId The id for the view.
     */
    public void setViewId(int modelViewId);
}
