/*
 * Holds a text and its translation, both starting as the given text. localize turns the text into
 * a key with MxObjectResourceBundle.stringToKey, looks it up for the locale and stores the result.
 * isLocalizable runs the same lookup with a null fallback and reports whether an entry was found.
 */
package com.hp.mx.core.objectmodel;

import java.io.Serializable;
import java.util.Locale;

public class MxLocalizedString implements Serializable
{
  private String  myNonLocalizedString;
  private String  myLocalizedString;

  public MxLocalizedString(String nonLocalizedString)
  {
    myNonLocalizedString = nonLocalizedString;
    myLocalizedString    = nonLocalizedString;
  }

  public boolean isLocalizable(Locale targetLocale)
  {
    MxObjectResourceBundle bundle = new MxObjectResourceBundle(targetLocale);

    String localizedString = bundle.getString(MxObjectResourceBundle.stringToKey(myNonLocalizedString), null, targetLocale);

    return localizedString != null;
  }

  public void localize(Locale targetLocale)
  {
    MxObjectResourceBundle bundle = new MxObjectResourceBundle(targetLocale);

    // The original text is passed as the fallback, so a missing entry leaves the localized copy
    // equal to the original.
    myLocalizedString = bundle.getString(MxObjectResourceBundle.stringToKey(myNonLocalizedString), myNonLocalizedString, targetLocale);
  }

  public String getNonLocalizedString()
  {
    return myNonLocalizedString;
  }

  public String getLocalizedString()
  {
    return myLocalizedString;
  }


}
