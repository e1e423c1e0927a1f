package com.hp.mx.core.querymanager;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.session.UserSession;

import java.util.Hashtable;

/**
 * Class that controls the building of data model that is put into the UI component.
 * Builders are registered by name and looked up with getModelBuilder.
 */

public abstract class DataModelBuilder
{
	/**
	 * Shared static registry keyed by name; adding a builder under an existing name replaces the
	 * earlier one.
	 */
	static Hashtable dataModelBuilders = new Hashtable(3);

	/**
	 * Called by the node data object owner to populate its table datamodel with data.
	 */
	public abstract Object getDataModel(ViewContext view, UserSession session) ;

	public abstract void updateDataModel(ViewContext view);

	public abstract UIBundle getUIBundle(ViewContext view, UserSession session);

	public static void addModelBuilder(String name, DataModelBuilder builder)
	{
		dataModelBuilders.put(name, builder);
	} // end addModelBuilder

    public static DataModelBuilder getModelBuilder(String name)
    {
        // Returns null when no builder is registered under the name.
        return (DataModelBuilder)dataModelBuilders.get(name);
    }

	static {
		// The static block registers the table builder when the class is first loaded.
		addModelBuilder( "com.hp.mx.portal.applet.view.tableview.MapleTable", new TableModelBuilder());
    } // end static block

} // end DataModelBuilder class
