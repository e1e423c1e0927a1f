/*
 * Shared base for the query table actions: the constructor copies the view model and results table
 * from the loader and loads the translated text bundle, which subclasses use for their messages.
 */
package com.hp.mx.portal.applet.view;

import com.hp.mx.core.querymanager.datamodel.WbemViewModel;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JTable;

/**
 * Base class for actions on the query results table.
 */
public abstract class QueryListAction 
{
	protected WbemViewModel viewModel = null;
    protected JTable queryResultsTable = null;
    ResourceBundle rbTranslatedText;
    DebugSubsystem myDebugLevel = null;
    
    public QueryListAction(WbemViewLoader app) 
    {
        viewModel = app.getViewModel();
        queryResultsTable = app.getQueryResultsTable();

        try
        {
            // If the bundle cannot be found, the error is only printed and rbTranslatedText stays
            // null.
            rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.applet.view.WbemViewLoader", Locale.getDefault());
        }
        catch(MissingResourceException e)
        {
            System.out.println("\nERROR IN QueryListAction - Could not get ResourceBundle containing translated text! \n" + e);
        }
    }
}// End of class QueryListAction
