/*
 * A JPanel that relabels its own text-bearing fields from a cached ResourceBundle. It looks up
 * each field by reflection, keyed by the concrete class name and the field name. translateLanguage
 * handles direct child WbemPanels first, then loads the bundle for the default locale's display
 * language, then sets text on each matching field. destroy drops the bundle and hands the panel to
 * WbemAppletCleanup. Any exception outside the per-field handler is swallowed silently.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Label;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class WbemPanel extends JPanel
                       implements WbemComponentDestroyable
{

  /**
   * Replaced on each translateLanguage call through getBundle and cleared by destroy.
   */
  ResourceBundle bundle;

public void translateLanguage()
{
  try
   {
      Component comps[] = getComponents();
      for (int x=0;x<comps.length;x++)
      {
         // Only direct children are recursed into; a WbemPanel nested inside a plain JPanel is not
         // reached.
         if (comps[x] instanceof WbemPanel)
         {
            ((WbemPanel)comps[x]).translateLanguage();
         }
      }
      Class c = this.getClass();
      String resClass = c.getName();
      String name;
      Locale l = Locale.getDefault();
      // Example: class a.B with an English default locale looks up the cache key "a.B_English".
      getBundle(resClass,l.getDisplayLanguage());

      Object o;
      // getDeclaredFields covers only fields declared in the concrete subclass, not inherited
      // ones.
      Field[] fields = c.getDeclaredFields();
      for (int i = 0; i < fields.length; i++) 
      {
         name = fields[i].getName();
         o = fields[i].get(this);
         try
         {
            // The first matching type wins, so the order of these checks decides which setter a
            // field gets.
            if (o instanceof Button)
            ((Button)o).setLabel(getStringFromResource(resClass,name));
            else
            if (o instanceof Label)
            ((Label)o).setText(getStringFromResource(resClass,name));
            else
            if (o instanceof Checkbox)
            ((Checkbox)o).setLabel(getStringFromResource(resClass,name));
            else
            if (o instanceof AbstractButton)
            ((AbstractButton)o).setText(getStringFromResource(resClass,name));
            else
            if (o instanceof JLabel)
            ((JLabel)o).setText(getStringFromResource(resClass,name));
            else
            if (o instanceof TitledBorder)
            ((TitledBorder)o).setTitle(getStringFromResource(resClass,name));
         }
         catch (IllegalArgumentException e)
         {
           System.out.println("Resource String Not Found -"+resClass+"_"+name);
         }

      }

   }
   catch (Exception e)
   {
   }
}

public final String getStringFromResource(String resClass, String name) throws IllegalArgumentException
{
    String s;

    // The key joins the class name and field name, for example "a.B" and "okButton" give
    // "a.B_okButton".
    if((s = bundle.getString(resClass + "_" + name)) != null)
        return s;
    else
        throw new IllegalArgumentException();
}

public void destroy()
{
  // Clearing the bundle first means a later translateLanguage must reload it before any lookup
  // works.
  bundle = null;
  WbemAppletCleanup.cleanSubComponents(this);
}

public void getBundle(String name, String lang)
{
    // Reads the bundle from the applet-wide cache group "ResourceClassBundleCache" and overwrites
    // the field with whatever is found there.
    bundle = (ResourceBundle)(WbemApplet.getCachedItem("ResourceClassBundleCache",name+"_"+lang));
}

protected void finalize() throws Throwable
{
    super.finalize();
}

}
