/*
 * Builds and refreshes table data models for views. getDataModel makes a WbemTableModel, wires it
 * to a TableModelHandler and a ViewQueryBuilder, stores the builder in the ViewContext and starts
 * it. updateDataModel later finds that builder in the context to reload columns and refresh.
 * getUIBundle merges the resource bundles for a view's columns and the table header. All three
 * take their columns from the view group's FilterBuilder.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.querymanager.datamodel.WbemTableModel;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Enumeration;
import java.util.Vector;

public final class TableModelBuilder extends DataModelBuilder
{
	public static DebugSubsystem viewDebug = DebugOutput.getDebugSubsystem("QuerySystem",
			"for details on the queries that are created ");
	public static final String DM_IDENTIFIER = "compaq.datamodel.TableModelBuilder";

	public Object getDataModel(ViewContext vc, UserSession session)
	{
		if (viewDebug.check(12))
		{
			DebugOutput.log(viewDebug, 12, "TMB: Enter GetDataModel");
			DebugOutput.log(viewDebug, 16,
					new StringBuffer().append("    Thread= ").append(Thread.currentThread().getName()).append(" ->\n     THIS WILL").append(" ULTIMATELY START ANOTHER TableModelBuilder THREAD!!!").toString());

			if (viewDebug.check(30))
			{
				Thread.dumpStack();
			}
		}
		WbemTableModel table = null;
		View v = vc.getView();

		if (viewDebug.check(10))
		{
			DebugOutput.log(viewDebug, 10,
					new StringBuffer().append("TMB: Generate new WbemTableModel for ").append(v.getViewName()).toString());
		}

		table = new WbemTableModel(v.getDisplayName(session.getSessionsLocale()));

		GroupObject group = v.getGroup();

		// A view without a group gets no model: the table already made is closed and null is
		// returned.
		if (group == null)
		{
			table.close();

			if (viewDebug.check(10))
			{
				DebugOutput.log(viewDebug, 10, "TMB: Invalid group. Ignore view request");
			}

			return null;
		}

		FilterBuilder filter = group.getFilterBuilder();

		table.setViewType(v.getViewType());
		table.setColumnsInfo(filter.getListOfColumnData());
		table.setSession(session);

		TableModelHandler viewHandler = new TableModelHandler(table, filter, session);
		ViewQueryBuilder viewGenerator = new ViewQueryBuilder(session, viewHandler, v.getViewId(), vc);

		// Storing the builder here is what lets updateDataModel refresh this table later; without
		// it, updates do nothing.
		vc.setViewBuilder(viewGenerator);
		viewGenerator.setRefreshInterval(60);

		if (DebugOutput.debugEnabled)
			DebugOutput.log(viewDebug, 12, new StringBuffer().append("TMB: Start ").append(viewGenerator).toString());

		// The table is returned right after start(); filling it is left to the builder and the
		// handler.
		viewGenerator.start();

		if (DebugOutput.debugEnabled)
			DebugOutput.log(viewDebug, 12, new StringBuffer().append("TMB: return from ").append(viewGenerator).toString());

		return table;
	}

	public UIBundle getUIBundle(ViewContext vc, UserSession session)
	{
		// Stays null, and is returned as null, when the view has no group or when no column and no
		// table header yields a bundle.
		UIBundle bundle = null;

		String lang = session.getLanguage();

		View curView = vc.getView();
		GroupObject theGroup = null;

		if (curView != null) {
			theGroup = curView.getGroup();
		}

		if (theGroup == null) {
			return null;
		}

		FilterBuilder fb = theGroup.getFilterBuilder();
		Vector colVect = fb.getListOfColumnData();

		Enumeration e = colVect.elements();
		while (e.hasMoreElements())
		{
			ColumnDataObject colDo = (ColumnDataObject)e.nextElement();

			try
			{
				UIBundle rb = null;
				String resourceClass = colDo.getStringMapId();

				// Columns with a null or empty string map id are skipped. A failure on one column
				// is printed, and the loop goes on to the next.
				if ((resourceClass != null) && (resourceClass.length() > 0)) {
					rb = ApiUtility.getResourceClassBundle(resourceClass, lang);
				}
				if (rb == null) {
					continue;
				}
				if (bundle == null)
				{
					// The first bundle found creates the merged bundle and later ones are merged
					// into it, so the header bundle is merged last.
					bundle = new UIBundle(null, lang);
					bundle.mergeBundle(rb);
				}
				else
				{
					bundle.mergeBundle(rb);
				}

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		UIBundle rb = ApiUtility.getResourceClassBundle("tableHeader", lang);

		if (rb != null)
		{
			if (bundle == null)
			{

				bundle = new UIBundle(null, lang);
				bundle.mergeBundle(rb);
			}
			else
			{
				bundle.mergeBundle(rb);
			}
		}

		return bundle;
	}

	public void updateDataModel(ViewContext viewContext)
	{
		View v = viewContext.getView();
		ViewQueryBuilder viewBuilder = viewContext.getViewBuilder();

		GroupObject group = v.getGroup();

		DebugOutput.log(viewDebug, 10,
				new StringBuffer().append("TMB. Update data model on view ").append(v.getViewName()).toString());

		// Only a view that already has a builder, set by getDataModel, and a group is refreshed.
		// The view itself must not be null, because its name is logged first.
		if ((viewBuilder != null) && (group != null))
		{
			DebugOutput.log(viewDebug, 10,
					new StringBuffer().append("TMB:updateDataModel (refresh) on View ").append(v.getId()).append(" BuildInProgress ").append(viewBuilder.IsBuildInProgress()).toString());

			TableModelHandler viewHandler = (TableModelHandler)viewBuilder.getViewHandler();

			// The handler gets the group's current filter before the reload, so the refresh builds
			// its query from the same columns.
			viewHandler.setFilterBuilder(group.getFilterBuilder());
			WbemTableModel table = viewHandler.getTableModel();

			table.reload(group.getFilterBuilder().getListOfColumnData());

			viewBuilder.refreshView();
		}
	}
}
