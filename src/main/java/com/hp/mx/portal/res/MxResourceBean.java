package com.hp.mx.portal.res;

import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class MxResourceBean
{
  protected ResourceBundle m_rb = null;
  protected String m_szRbName = null;

  protected String extension = ""; // Extension to the resource ID, for example ".ie" or ".mo".

  protected static Map m_hashBundles = new Hashtable();

  /** Hashtable<String,ResourceBundle>, keyed by Name_Locale */

  protected static synchronized ResourceBundle myGetBundle(String szName, Locale locale, ClassLoader loader) throws MissingResourceException
  {
    // The key combines name and locale, e.g. "com.x.Foo" and fr_FR give "com.x.Foo_fr_FR"; a
    // changed loader for the same name reuses the cached entry.
    String szKey = szName + "_" + locale;
    Object obj = m_hashBundles.get(szKey);
    ResourceBundle rb = null;
    // A cached plain Object marks an earlier failed lookup; rb stays null and the method returns
    // null rather than throwing again.
    if (obj != null && obj instanceof ResourceBundle)
      rb = (ResourceBundle)obj;
    if (obj == null)
    {
      try
      {
        if (loader != null)
          rb = ResourceBundle.getBundle(szName, locale, loader);
        else
          rb = ResourceBundle.getBundle(szName, locale);
        // The JDK may fall back to the default locale's bundle; if its language differs, retry
        // with the root locale so a foreign-language bundle is never used.
        if (!areLocalesCompatible(locale, rb.getLocale()))
        {
          if (loader != null)
            rb = ResourceBundle.getBundle(szName, new Locale(""), loader);
          else
            rb = ResourceBundle.getBundle(szName, new Locale(""));
        }
        // An empty request language or a root bundle counts as compatible, so this throws only
        // when the root lookup still yields another language.
        if (!areLocalesCompatible(locale, rb.getLocale()))
          throw new MissingResourceException(szName + " not available for " + locale.toString(), szName, "");
      }
      catch (MissingResourceException mre)
      {
        // remember the failure so the lookup is not repeated
        m_hashBundles.put(szKey, new Object());
        throw mre;
      }
      m_hashBundles.put(szKey, rb);
    }
    return rb;
  }

  public static synchronized void clearBundleCache()
  {
    // Replaces the map rather than clearing it, so both cached bundles and remembered failures are
    // forgotten.
    m_hashBundles = new Hashtable();
  }

  public MxResourceBean() {}

  public MxResourceBean(Locale locale, String szRbName)
  {
    /*
     * MxResourceBean(locale, "full.package.Foo")
     * MxResourceBean(locale, "relative/Foo")
     * MxResourceBean(locale, "../dir/util/Foo")
    */
    if (szRbName.indexOf('/') >= 0 || szRbName.indexOf('\\') >= 0)
    {
      java.net.URL url = null;
      try
      {
        // Paths with a separator are loaded from disk: the parent directory becomes the class path
        // and the file name becomes the bundle base name.
        java.io.File file = new java.io.File(szRbName).getCanonicalFile();
        url = file.getParentFile().toURL();
        java.net.URL[] urls = {url};
        ClassLoader loader = new java.net.URLClassLoader(urls);
        m_rb = MxResourceBean.myGetBundle(file.getName(), locale, loader);
      }
      catch (Throwable t)
      {
      }
    }
    else
    {
      init(locale, szRbName);
    }
  }

  public void init(MxLoginBean mlb, String szRbName)
  {
    init(mlb.getLocale(), szRbName);
  }

  public void init(Locale locale, String szRbName)
  {
    if (m_rb == null)
    {
      m_szRbName = szRbName;
      // A bare name without '/' or '.' is resolved relative to this class's package, so a subclass
      // looks in its own package.
      if (szRbName.indexOf('/') < 0 && szRbName.indexOf('.') < 0)
         szRbName = getClass().getPackage().getName() + "." + szRbName;
      try
      {
        m_rb = myGetBundle(szRbName, locale, null);
      }
      catch (Throwable t)
      {
        MxBean.printExceptionInfo(t, getClass());
      }
    }
    else if (!m_szRbName.equals(szRbName))
    {
      System.out.println("***************************************************************");
      System.out.println("MxResourceBean: init() called illegally with:");
      System.out.println("   " + szRbName);
      System.out.println("Already initialized for:");
      System.out.println("   " + m_szRbName);
      System.out.println("***************************************************************");
      // reset the bundle so that init loads the newly requested one
      m_rb = null;
      // Recurses once with m_rb null, taking the first branch; the new name then replaces
      // m_szRbName.
      init(locale, szRbName);
    }
  }

  public ResourceBundle getBundle()
  {
    return m_rb;
  }

  public String getString(String szKey)
  {
    return getString(szKey, "");
  }

  public String getString(String szKey, String szDefault)
  {
    String szOut = szDefault;
    try
    {
      // Throws NullPointerException when no bundle was loaded; that is caught, so the default is
      // returned.
      szOut = m_rb.getString(szKey);
    }
    catch (Exception e)
    {
      // A null default means a missing key is expected, so nothing is logged.
      if (szDefault != null)
      {
        System.out.println("MxResourceBean: " + szKey);
        System.out.println(e);
      }
    }
    return szOut;
  }

  /**
  * This method will return the string corresponding to the szKey plus the extension (with the extension ".ie"
  * it will first look for szKey.ie). If not found, this method will try to return the string corresponding only to szKey.
  **/
  public String getStringEx(String szKey)
  {
    String szOut = "";
    try
    {
      // With the extension ".ie", key "title" tries "title.ie" first, then "title", then yields
      // "".
      szOut = m_rb.getString(szKey + extension);
    }
    catch(Exception ex)
    {
      try
      {
        szOut = m_rb.getString(szKey);
      }
      catch(Exception ex2)
      {
        szOut = "";
      }
    }
    return szOut;
  }

  /**
   * Returns the resource string stored under the URL-encoded text,
   * or the text itself if there is none.
   **/
   public String getDisplayName(String szText)
   {
      try
      {
        String encodedStr = URLEncoder.encode(szText,"UTF-8");
        // Passing a null default both suppresses logging and lets a missing entry be detected
        // below.
        String displayStr = getString(encodedStr, null);
        if (null == displayStr)
          // do not show <null>
          displayStr = szText;
        return displayStr;
      }
      catch (UnsupportedEncodingException e)
      {
        MxBean.printExceptionInfo(e, getClass());
        return szText;
      }
   }

  /**
  * This method will set the string extension used for this Resource Bean.
  **/
  public void setUserAgent(HttpServletRequest request)
  {
    String userAgent = request.getHeader("User-Agent");
    // Without a User-Agent header the current extension is left unchanged.
    if (userAgent != null && userAgent.length() > 0)
    {
      if (userAgent.toLowerCase().indexOf("msie") >= 0)
        setStringEx(".ie");
      else
        setStringEx(".mo");
    }
  }

  public void setStringEx(String stringExtension)
  {
    if (stringExtension == null)
      extension = "";
    else
      extension = stringExtension;
  }

  //
  // placeholders methods
  //

  public String get(String szKey, Object args[])
  {
    // A missing key formats the empty pattern, giving ""; quote characters in the resource follow
    // MessageFormat rules.
    return new MessageFormat(getString(szKey, "")).format(args);
  }

  /**
  * szKey is the label used to access the resource bundle.
  * values will subsutite {0} in szKey.
  **/
  public String getPlusOne(String szKey, String values)
  {
    return get(szKey, new Object[]{values});
  }

  /**
  * szKey is the label used to access the resource bundle.
  * value1 will subsutite {0} in szKey.
  * value2 will subsutite {1} in szKey.
  **/
  public String getPlusTwo(String szKey, String value1, String value2)
  {
    return get(szKey, new Object[]{value1, value2});
  }

  //
  // aliases
  //

  public String get(String szKey)
  {
    return getString(szKey);
  }

  public String get(String szKey, String szDefault)
  {
    return getString(szKey, szDefault);
  }

  // check the bundle language to the local language
  public static boolean areLocalesCompatible(Locale requested, Locale gotten)
  {
    // A missing language on either side matches anything, so the root bundle is accepted for every
    // request.
    if(requested.getLanguage().equals("") || gotten.getLanguage().equals(""))
      return true;

    return requested.getLanguage().equals(gotten.getLanguage());
  }
}
