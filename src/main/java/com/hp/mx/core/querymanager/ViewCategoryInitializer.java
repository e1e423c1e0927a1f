/*
 * Builds the nodes of the category tree from stored names, with an owner id passed as extra data
 * as an Integer or Short. The name "Root" becomes a plain string node, a non-negative owner id
 * yields the View of that name for that user, and a negative id yields the cached ViewCategory.
 * fixup replaces the same characters with "-" that the ViewCategory loader replaces before
 * caching, so category names match its cache keys.
 */
package com.hp.mx.core.querymanager;

import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.utilities.StringTreeElement;
import com.hp.mx.core.utilities.TreeElement;
import com.hp.mx.core.utilities.TreeInitializer;
import com.hp.mx.exceptions.MxException;

public class ViewCategoryInitializer implements TreeInitializer
{

  private static final String ROOT_NAME = "Root";

  public ViewCategoryInitializer()
  {
  }

  public TreeElement createNode(String s, Object extraData)
  {
    if(s.equals(ROOT_NAME))
    {
      StringTreeElement ste = new StringTreeElement(s);
      return ste;
    }
    // The owner id stays 0 when extraData is neither Integer nor Short, so that node is built as a
    // view.
    int ownerId = 0;
    if (extraData instanceof Integer)
    {
      ownerId = ((Integer)extraData).intValue();

    }
    else if (extraData instanceof Short)
    {
      ownerId = ((Short)extraData).intValue();

    }
    else
    {
      System.out.println("Error for category tree load got "+extraData.getClass().getName());
    }
    // For example, 5 loads user 5's view, while -1 falls through to the category cache, which
    // returns null for an unknown name.
    if(ownerId >= 0)
    {
      MxUser vCreator = null;
      try
      {
        MxObjectID uID = new MxObjectID(new MxUser(), ownerId);
        vCreator = MxUserController.getDefaultController().getUser(uID);
      }
      catch (MxException e)
      {
        System.out.println("error loading view for user "+ownerId+"ex "+e);
        // If the user lookup fails, the view is still fetched, with a null creator.
        vCreator = null;
      }

      return(View.getView(s, vCreator));
    }

    ViewCategory vc = ViewCategory.getCategory(s);
    return(vc);

  }

  public String fixup(String s, boolean isParent, Object extraData)
  {
    // Replace any evil characters with a "-"
    String newCatName = s.trim();
    int ownerId = 0;
    if (extraData instanceof Integer)
    {
      ownerId = ((Integer)extraData).intValue();

    }
    else if (extraData instanceof Short)
    {
      ownerId = ((Short)extraData).intValue();

    }
    else
    {
      System.out.println("Error for category tree load got "+extraData.getClass().getName());
    }
    // Only category names (owner -1) and parent names are sanitized; view names are only trimmed.
    if(ownerId == -1 || isParent)
    {
      newCatName = newCatName.replace('\\','-');
      newCatName = newCatName.replace('#','-');
      newCatName = newCatName.replace('!','-');
      newCatName = newCatName.replace('@','-');
      newCatName = newCatName.replace('?','-');
      newCatName = newCatName.replace('%','-');
      newCatName = newCatName.replace('/','-');
      newCatName = newCatName.replace(';','-');
      newCatName = newCatName.replace('<','-');
      newCatName = newCatName.replace('>','-');
      newCatName = newCatName.replace('\'','-');
      newCatName = newCatName.replace('\"','-');
      newCatName = newCatName.replace('+','-');
    }
    return(newCatName);
  }

  public boolean equals(String s1, String s2)
  {
    return(s1.equalsIgnoreCase(s2));
  }

  public boolean hasExtraData()
  {
    return(true);
  }

  public Object getDefaultValue()
  {
    // Because 1 is non-negative, createNode treats this default as an owner id and builds a view.
    return(new Integer(1));
  }
}
