package com.hp.mx.portal.applet.view.tableview;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.datamodel.WbemViewModel;

/**
 * An interface that allows Maple Wbem based applets to write thier renderers so that
 * they are aware of the divisions between the Cim7 view model and the Maple client portion.(model/client) 
 * This gives the renderers access to client side resources that change based on the client infrastructure but 
 * at the same time gives thema view of the data currently reflected in the cim7 viewmodel.
 *
 */
public  interface WbemTableCellRenderer
{
  /**
   * Allows a Maple applet to set the view model that a class of the applet might need to be aware of
   * to do its work.
   */
  public void setViewModel(WbemViewModel viewModel);

  /**
   * Allows a Maple applet to set the column data object model that a class of the applet might need to be aware of
   * to do its work.
   */
  public void setColumnDataObject(ColumnDataObject tableMapper);
  
}
