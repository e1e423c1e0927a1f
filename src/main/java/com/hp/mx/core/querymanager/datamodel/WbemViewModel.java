package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.portal.session.UserSession;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* A ViewModel is the collection of data models which match an instance
* of the Portal UI object.
*
* They are referenced by a name, which is related directly to the UI
* that will be seen on the client side. When this view gets switched from
* one to another, the appropriate data model needs to be visible on
* the web application. When things like the following code lines will
* be executed:
* <PRE>
* UserSession us = SessionServices.getSessionServices().getCurrentSession();
* UIServices uis = (UIServices)us.getService(UIServices.SERVICE_ID);
* uis.setTopWindow("wbem", "activation list");
* </PRE>
*
* all that will happen is the top window called "wbem" of the type long list will
* be visible on the framework. That is the only thing for sure here though. So
* in an attempt to start top level logic where the data is not directly attached
* to the specific provider we need this class. Data models can also be associated
* with this model too. Then when the model gets changed from one to another, we
* can reflect that in the GUI this has associated with this.
*/
public class WbemViewModel
{
  private int dataModelId;

  /**
   * Maps names to data models or UI Components; both share one table.
   */
  private Hashtable viewModelTable = new Hashtable(1);
  private Hashtable resourceBundles = new Hashtable(1);

  /**
   * Only empties the tables; it does not close the models, which close() does.
   */
  protected void finalize() throws Throwable
  {
      super.finalize();
      if (viewModelTable != null)
      {
        viewModelTable.clear();
        viewModelTable = null;
      }
      if (resourceBundles != null)
      {
        resourceBundles.clear();
        resourceBundles = null;
      }

  }

  /**
  * set the id of the whole datamodel for all splits
  */
  public void setModelId(int id)
  {
    dataModelId = id;
  }

  /*
  * get the id for the whole datamodel with all splits
  */
  public int getModelId()
  {
    return dataModelId;
  }

  /**
  * set the hashtable of ResourceBundles for this view model
  */
  public void setResourceBundles(Object resource)
  {
    // Replaces the whole table; a non-Hashtable argument throws ClassCastException.
    resourceBundles = (Hashtable)resource;
  }

  /*
  * get the ResourceBundle for this view model
  */
  public UIBundle getResourceBundle(String dmId)
  {
    return (UIBundle)resourceBundles.get(dmId);
  }

  /**
  * add a resource bundle to this view model for a specific datamodel id
  */
  public void addResourceBundle(String dmId, UIBundle bundle)
  {
    resourceBundles.put(dmId, bundle);
  }

  /*
  * add a names model to the collection of related models on the
  * GUI element to this class here. It can be a whole list of items
  * for example
  */
  public void addDataModel(String key, Object value)
  {
    viewModelTable.put(key, value);
  }

  /*
  * return to the caller a data model that matches a name of one
  * that is set to be visible on the user interface
  */
  public Object getDataModel(String key)
  {
    return viewModelTable.get(key);
  }

  /*
  * remove the data model that matches the name passed in
  */
  public void removeDataModel(String key)
  {
    viewModelTable.remove(key);
  }


  public void setViewerUI(String key, Component uiElement)
  {
    // Stored in the same table as the data models, so the same key replaces a model.
    addDataModel(key, uiElement);
  }

  public Component getViewerUI(String key)
  {
    Object o = viewModelTable.get(key);
    // Returns null when the key is missing or maps to a non-Component.
    if (o instanceof java.awt.Component)
      return (Component)o;
    else
      return null;
  }

  /**
   * Only PartialSendDataModel entries drop the session; other entries are left as they are.
   */
  public void removeSession(UserSession session)
  {
    Enumeration e = viewModelTable.elements();
    while(e.hasMoreElements())
    {
      Object o = e.nextElement();
      if (o instanceof PartialSendDataModel)
      {
        PartialSendDataModel m = (PartialSendDataModel)o;
        m.removeSession(session);
      }
    }
  }

  /**
   * Closes the models but leaves them in the table.
   */
  public void close()
  {
    Enumeration e = viewModelTable.elements();
    while(e.hasMoreElements())
    {
      Object o = e.nextElement();
      if (o instanceof PartialSendDataModel)
      {
        PartialSendDataModel m = (PartialSendDataModel)o;
        m.close();
      }
    }
  }

}
