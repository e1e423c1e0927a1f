/*
 * Serves as the base for Swing applets that talk to the server they were loaded from. init builds
 * the server base URL and post endpoints from the code base. Under a shared semaphore, it then
 * checks the server certificate, registers the applet in a static list, and, for the first applet
 * only, sets up the session location, item cache, network client and wait icon. start runs an
 * InitWorker that calls the subclass's initialize while a loading panel covers the applet. destroy
 * undoes the bookkeeping and tears down the shared objects once the use count returns to zero.
 * Static helpers open URLs, fetch server resources and images, read or write user properties
 * through request events, and enable or disable component trees.
 */
package com.hp.mx.portal.applet.baseapplet;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.core.automation.appletsupport.client.NetClientSenderThread;
import com.hp.mx.core.automation.appletsupport.client.NetEventHandlerClient;
import com.hp.mx.core.subjects.usermanager.UserPropertyModel;
import com.hp.mx.core.utilities.EnvironmentContext;
import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.core.utilities.cache.UncacheOldest;
import com.hp.mx.portal.applet.utilities.MapleFonts;
import com.hp.mx.portal.applet.utilities.MapleMetalTheme;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.URL;
import java.net.URLConnection;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Implements ActionListener because init registers each applet with NetClientSenderThread as a
 * disconnect listener, and actionPerformed then replaces the display with an error panel.
 */
public abstract class WbemApplet extends JApplet implements ActionListener {
  private static final String RES_FILE = "com/hp/mx/portal/res/WBEMApplet";
  
  /**
   * Shared by every applet in the VM. It is created by the init that runs with useCount 0 and
   * destroyed when destroy brings useCount back to 0, so getCachedItem and removeCachedItem need
   * at least one inited applet.
   */
  static ItemCacher appletItemCacher = null;
  static GarbageCollector collector = null;
  /**
   * Counts applets whose init finished the locked block. destroy only decrements it when
   * appletInited is set, so the first applet does the shared setup and the last one does the
   * teardown.
   */
  static int useCount = 0;
  /**
   * Stays 8 unless a "colorDepth" parameter parses as an integer; because it is static, the last
   * applet to init sets it.
   */
  static int clientColorDepth = 8;
  /**
   * Applets are added in init after the certificate check and removed in destroy. Element 0 is the
   * fallback applet for the language lookup and for opening URLs when no owning applet is found.
   */
  private static Vector appletsLoaded = new Vector();
  
  /**
   * Set to true after the first disconnect panel is built; the shown code never resets it.
   */
  static boolean disconnectPanelShown = false;
  
  private JPanel waitingPanel;
  
  /**
   * Wait image loaded once by the first applet and shared by the loading panels of all applets.
   */
  static ImageIcon icon;
  
  /**
   * Incremented under loaderLock to give each applet a distinct myId; it is never decremented.
   */
  private static int totAppletCount = 0;
  
  int myId = 0;
  
  static NetEventHandlerClient myNetClientHandler = null;
  
  /**
   * Serializes the bookkeeping in init and destroy across applets: each enters only when the wait
   * returns 0 and releases one permit in a finally block.
   */
  private static Semaphore loaderLock = new Semaphore(0, 1);
  
  /**
   * Buffer used to assemble the multi-line certificate-expired message.
   */
  private StringBuffer speedy = null;
  
  private InputStream in2 = null;
  
  public byte[] initSeed = null;
  
  private static ResourceBundle resBundle = null;
  
  /**
   * Certificate chain entries fetched from the server and shared by all applets; null until
   * getCertificate succeeds.
   */
  private static byte[][] certBuff = (byte[][])null;
  
  /**
   * Guards the one-time fetch in getCertificate so concurrent applets do not fetch the chain
   * twice.
   */
  private static Object certLock = new Object();
  
  /**
   * Index of the last entry in certBuff, which is the entry isCertificateExpired checks.
   */
  private static int certSize = 0;

  
  protected void finalize() throws Throwable
  {
    theDebugSetting.log(10, "WbemApplet hit finalize ");
    super.finalize();
  }
  
  Timer timer = null;
  /**
   * construct calls the subclass's initialize and hides the loading page when the UI reports it is
   * ready; finished then revalidates the content pane and clears the applet's worker reference.
   * start creates a new worker each time, and stop interrupts it.
   */
  class InitWorker extends SwingWorker
  {
    boolean translated = false;
    
    public Object construct() {
      try {
        // A null client means no applet completed init's locked setup, for example after repeated
        // browser refreshes. In that case initialize is skipped and the loading page stays up.
        if (NetEventHandlerClient.getClient() == null) {
          WbemApplet.theDebugSetting.log(10, "Did not init nhc, must have hit refresh in browser several times...");
          return null;
        }
        WbemApplet.this.initialize();
        // Subclasses that return false here must call setDoneWaiting themselves once their UI is
        // ready.
        if (WbemApplet.this.uiReadyForDisplay())
        {
          WbemApplet.this.hideLoadingPage();
        }
      } catch (Exception e) {
        e.printStackTrace();
        
        JLabel error = new JLabel(WbemApplet.resBundle.getString("wbemapplet.communication.error2"));
        
        WbemApplet.this.setGlassPane(error);
        error.setVisible(true);
        if (WbemApplet.this.me != null)
        {
          WbemApplet.this.me.validate();
        }
        
        WbemApplet.this.repaint(1L);
      } 
      catch (Throwable t) {
        t.printStackTrace();
      } 
      
      return null;
    }

    
    /**
     * Revalidates the content pane so components added during initialize are laid out, then
     * informs the applet that the worker has finished.
     */
    public void finished() {
      if (WbemApplet.this.getContentPane() != null)
      {
        WbemApplet.this.getContentPane().invalidate();
        
        WbemApplet.this.getContentPane().validate();
        WbemApplet.this.repaint();
      }
      WbemApplet.this.informInitWorkerDone();
    }
    
    protected void finalize() throws Throwable
    {
      DebugOutput.log(WbemApplet.theDebugSetting, 5, "wbemapplet_InitWorker hit finalize ");
      super.finalize();
    }
  }
  
  /**
   * Null before start and again once the worker's finished has run.
   */
  private InitWorker myInitWorker = null;
  
  /**
   * Becomes true only at the end of init's locked block. destroy relies on it to decide whether to
   * decrement useCount and release the network client, keeping the count balanced with init.
   */
  private boolean appletInited = false;
  
  String protocol;
  
  /**
   * After init this includes ":port" when the code base names a port, for example "srv:2381".
   */
  String host;
  
  /**
   * Copy of the code-base host taken before any parameter fallback or port suffix.
   */
  String host2;
  
  Applet me;
  
  /**
   * Send and receive both use the same PostSerializedData endpoint on the code-base host.
   */
  String urlSend;
  
  String urlReceive;

  
  ImagePanel waitImagePanel;

  
  public int port;

  
  public static String mapleHost;

  
  /**
   * Set in init to match whether the code base used https.
   */
  public static boolean isSSL;
  /**
   * Makes sure the certificate warning is shown at most once per VM. Only the first applet that
   * finds an expired certificate shows the dialog and stops its init; later applets continue
   * normally.
   */
  public static boolean firstMessage;
  public static DebugSubsystem theDebugSetting;
  
  /**
   * The bundle is loaded when the class loads. A missing bundle makes getBundle throw
   * MissingResourceException, which causes class initialization to fail.
   */
  static
  {
    if (resBundle == null) {
      resBundle = ResourceBundle.getBundle("com/hp/mx/portal/res/WBEMApplet");
    }

    
    certBuff = (byte[][])null;
    certLock = new Object();
    certSize = 0;
    
    isSSL = true;
    
    firstMessage = true;
    
    theDebugSetting = null;
    
    theDebugSetting = DebugOutput.getDebugSubsystem("WbemApplet");
  }

  
  /**
   * The key pairs the cache name with the object. This throws NullPointerException before the
   * first init or after the last destroy, because appletItemCacher is null then.
   */
  public static Object getCachedItem(String CacheName, Object o) {
    return appletItemCacher.getItem(new AppletCacheKeyObj(CacheName, o));
  }

  
  /**
   * A null object is ignored, so nothing is removed from the cache.
   */
  public static void removeCachedItem(String CacheName, Object o) {
    if (o != null) {
      appletItemCacher.uncacheItem(new AppletCacheKeyObj(CacheName, o));
    }
  }

  
  public String getCookie() {
    return getParameter("cookie");
  }

  
  /**
   * Fetches the chain once from GetCertificate?format=binary as a serialized Vector of byte
   * arrays, copies its entries into certBuff and records the last index in certSize. The stream
   * only resolves Vector, Object[] and byte[] classes and rejects proxy classes. It returns the
   * buffer only on the call that fills it; it returns null if certBuff already exists or the fetch
   * fails, so callers read certBuff directly.
   */
  private final byte[][] getCertificate() {
    int i = 0, count;
    synchronized (certLock) {
      BufferedInputStream bis = null;
      ObjectInputStream objIn = null;
      if (certBuff == null) {
        try {
          URL url2 = new URL(mapleHost + "/GetCertificate?format=binary");
          this.in2 = url2.openStream();
          if (bis == null) {
            bis = new BufferedInputStream(this.in2, 10240);
          }
          boolean b = true;
          if (objIn == null) {
            objIn = new ObjectInputStream(bis) {
                protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                  String name = desc.getName();
                  if (!name.equals("java.util.Vector") && !name.equals("[Ljava.lang.Object;") && !name.equals("[B")) {
                    throw new InvalidClassException(name, "Unexpected class in certificate chain");
                  }
                  return super.resolveClass(desc);
                }

                protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                  throw new InvalidClassException("Unexpected proxy class in certificate chain");
                }
              };
          }
          
          Object object = objIn.readObject();
          
          Vector certChain = (Vector)object;


          
          // The first pass counts the entries to size the outer array; a chain of 3 gives certBuff
          // a length of 3.
          for (Enumeration e = certChain.elements(); e.hasMoreElements(); ) {
            i++;
            e.nextElement();
          } 
          
          certBuff = new byte[i][10240];
          
          i = 0;
          // Each preallocated 10240-byte row is replaced by the array taken from the vector. After
          // 3 entries, i is 3, so certSize becomes 2, the index of the last entry.
          for (Enumeration certEnum = certChain.elements(); certEnum.hasMoreElements() && i <= 10239; i++) {
            certBuff[i] = (byte[])certEnum.nextElement();
          }
          
          certSize = i - 1;
          
          theDebugSetting.log(10, "certSize=" + certSize);
          
          return certBuff;
        }
        catch (Exception e) {
          theDebugSetting.log(10, "[WbemApplet] Error getting certificate i=" + i + "\nException:" + e);
        }
        finally {
          
          // Runs whether or not the read succeeded, so the streams are closed on both paths.
          try {
            if (objIn != null) {
              objIn.close();
            }
            bis.close();
          } catch (Exception ex) {
            theDebugSetting.log(10, "[WbemApplet] Error close get certificate :" + ex);
          } 
        } 
      }
    } 
    return (byte[][])null;
  }

  
  /**
   * Parses the last chain entry as an X.509 certificate and checks its validity dates against the
   * current time. Any exception returns true, so a failed fetch (certBuff still null), unparsable
   * bytes or a certificate that is not yet valid all count as expired.
   */
  public boolean isCertificateExpired() {
    try {
      if (certBuff == null) {
        getCertificate();
      }
      CertificateFactory cf = CertificateFactory.getInstance("X.509");
      ByteArrayInputStream bais = new ByteArrayInputStream(certBuff[certSize]);
      X509Certificate testCert = (X509Certificate)cf.generateCertificate(bais);
      testCert.checkValidity();
    } catch (Exception exc) {
      return true;
    } 
    return false;
  }

  
  /**
   * Takes the locale of the first loaded applet, or "en" when none is loaded.
   */
  public static String getLanguage() {
    if (appletsLoaded.size() == 0)
    {
      return "en";
    }
    
    Applet a = (Applet)appletsLoaded.elementAt(0);
    
    return a.getLocale().getLanguage();
  }

  
  /**
   * Falls back to defVal whenever the lookup yields null, whether from a timeout, an error code or
   * an unset property.
   */
  public static String getUserProperty(String propName, String defVal) {
    String retStr = getUserProperty(propName);
    if (retStr == null) retStr = defVal; 
    return retStr;
  }

  
  /**
   * Sends a request-mode-1 UserPropertyModel as a "UserPreferences.request" event and waits for
   * the reply with a 10000 timeout. It returns the value only when a reply arrives with error code
   * 0; otherwise it returns null. The reply data must be a UserPropertyModel.
   */
  public static String getUserProperty(String propName) {
    UserPropertyModel propData = new UserPropertyModel();
    propData.setPropName(propName);
    propData.setRequestMode(1);

    
    NetClientSenderThread.setPreferredWaitTime(70L);

    
    AutomationEvent e = new NetAutomationEventRequest(propData, "compaq.ui.UserPreferences.request", propData);
    AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(e, 10000);
    if (replyEvent != null) {
      NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
      Object replyObject = netReplyEvent.getData();
      propData = (UserPropertyModel)replyObject;
      if (propData.getErrorCode() == 0) {
        return propData.getPropValue();
      }
    } else {
      return null;
    } 
    
    return null;
  }


  
  /**
   * Sends a request-mode-2 model carrying the new value. With waitForResp set, it waits with a
   * 5000 timeout and returns true only when the reply's error code is 0. Without it, the event is
   * only fired, and the method returns true whatever the outcome.
   */
  public static boolean setUserProperty(String propName, String propVal, boolean waitForResp) {
    UserPropertyModel propData = new UserPropertyModel();
    propData.setPropName(propName);
    propData.setPropVal(propVal);
    propData.setRequestMode(2);
    
    NetClientSenderThread.setPreferredWaitTime(70L);

    
    AutomationEvent e = new NetAutomationEventRequest(propData, "compaq.ui.UserPreferences.request", propData);

    
    if (waitForResp) {
      AutomationEvent replyEvent = InterconnectEngine.maEngine.waitForEvent(e, 5000);
      if (replyEvent != null) {
        NetAutomationEvent netReplyEvent = (NetAutomationEvent)replyEvent;
        Object replyObject = netReplyEvent.getData();
        propData = (UserPropertyModel)replyObject;
        if (propData.getErrorCode() == 0) {
          return true;
        }
      } else {
        return false;
      } 
      
      return false;
    } 
    
    InterconnectEngine.maEngine.fireEvent(e);
    
    return true;
  }

  
  /**
   * Needs at least one loaded applet, because elementAt(0) throws on an empty list outside any
   * try.
   */
  public static boolean openUrl(String urlMinusBase, String target) {
    Applet a = (Applet)appletsLoaded.elementAt(0);
    
    return openUrl(a, urlMinusBase, target);
  }

  
  /**
   * Strings beginning with "http" (including "https") are treated as absolute; other strings are
   * joined to mapleHost, so "ui/page" becomes mapleHost + "/ui/page". The search for the owning
   * applet starts with comp itself and falls back to applet 0. A null target means "_self", and
   * any exception returns false.
   */
  public static boolean openUrl(Component comp, String urlMinusBase, String target) {
    StringBuffer h = new StringBuffer();
    
    if (urlMinusBase.startsWith("http"))
    {
      return openNewUrl(comp, urlMinusBase, target);
    }
    
    try {
      if (target == null) {
        target = "_self";
      }
      
      h.append(mapleHost);
      h.append("/");
      h.append(urlMinusBase);
      
      Applet a = null;
      
      while (comp != null) {
        if (comp instanceof WbemApplet) {
          a = (Applet)comp;
          
          break;
        } 
        comp = comp.getParent();
      }
      
      if (a == null) {
        a = (Applet)appletsLoaded.elementAt(0);
        
        if (target.equals("_self"))
        {
          theDebugSetting.log(10, "*** Warning, using applet ID 0 for opening a URL ");
        }
      } 

      
      URL url = new URL(h.toString());
      a.getAppletContext().showDocument(url, target);
      
      return true;
    }
    catch (Exception e) {
      return false;
    } 
  }

  
  public static boolean openNewUrl(String urlMinusBase, String target) {
    Applet a = (Applet)appletsLoaded.elementAt(0);
    return openNewUrl(a, urlMinusBase, target);
  }

  
  /**
   * Unlike openUrl, the search for the owning applet starts at comp's parent, so comp itself is
   * not checked. When no applet is found, applet 0's context is used.
   */
  public static boolean openNewUrl(Component comp, String urlStr, String target) {
    try {
      if (target == null) {
        target = "_self";
      }
      
      Applet a = null;
      if (comp != null) {
        for (Container parCont = comp.getParent(); parCont != null; parCont = parCont.getParent()) {
          if (parCont instanceof WbemApplet) {
            a = (Applet)parCont;
            break;
          } 
        } 
      }
      if (a == null) {
        a = (Applet)appletsLoaded.elementAt(0);
        
        if (target.equals("_self"))
        {
          theDebugSetting.log(10, "*** Warning, using applet ID 0 for opening a URL ");
        }
      } 

      
      URL url = new URL(urlStr);
      a.getAppletContext().showDocument(url, target);
      
      return true;
    }
    catch (Exception e) {
      return false;
    } 
  }


  
  /**
   * Opens mapleHost/uri with caching turned off and a "maple: yes" request header. It returns a
   * buffered stream that the caller must close, and I/O or security failures are logged and
   * rethrown.
   */
  public static InputStream getUrl(String uri) throws IOException, SecurityException {
    StringBuffer h = new StringBuffer();
    
    try {
      h.append(mapleHost);
      h.append("/");
      h.append(uri);
      
      URL url = new URL(h.toString());
      

      URLConnection connection = null;
      connection = url.openConnection();
      
      connection.setUseCaches(false);

      connection.setRequestProperty("maple", "yes");
      
      return new BufferedInputStream(connection.getInputStream());
    }
    catch (IOException e) {
      theDebugSetting.log(10, "WbemApplet:getUrl " + h + " ex " + e);
      
      throw e;
    }
    catch (SecurityException e) {
      theDebugSetting.log(10, "WbemApplet:getUrl " + h + " ex " + e);
      
      throw e;
    } 
  }


  
  /**
   * Equivalent to the three-argument form with no extra path.
   */
  public static ImageIcon getImageIcon(Class c, String name) {
    return getImageIcon(c, name, null);
  }

  
  /**
   * First tries a classpath resource relative to c; when getResource returns null, the URL
   * constructor of ImageIcon throws and the image is loaded from
   * mapleHost/ui/img/[extraPath/]name. It returns null only when both attempts throw.
   */
  public static ImageIcon getImageIcon(Class c, String name, String extraPath) {
    ImageIcon imageIcon = null;
    
    StringBuffer h = new StringBuffer();

    
    try {
      imageIcon = new ImageIcon(c.getResource(name));
    }
    catch (Exception ex) {
      
      try {
        if (extraPath == null) {
          h.append(mapleHost);
          h.append("/ui/img/");
          h.append(name);
          imageIcon = new ImageIcon(new URL(h.toString()));
        } 
        else {
          h.append(mapleHost);
          h.append("/ui/img/");
          h.append(extraPath);
          h.append("/");
          h.append(name);
          imageIcon = new ImageIcon(new URL(h.toString()));
        } 
      } catch (Exception ex2) {}
    } 

    
    return imageIcon;
  }


  
  public void init() {
    super.init();
    
    this.speedy = new StringBuffer(1024);
    
    this.me = this;
    
    URL base = getCodeBase();
    this.host = base.getHost();
    this.protocol = base.getProtocol();

    
    this.host2 = new String(this.host);
    
    theDebugSetting.log(10, "WbemApplet says Memory of VM is at " + Runtime.getRuntime().totalMemory());
    // An empty code-base host falls back to the "host" parameter.
    if (this.host.equals(""))
    {
      this.host = getParameter("host");
    }
    
    this.port = base.getPort();
    if (this.port >= 0) {
      this.host += ":" + this.port;
    }

    
    String hack = getParameter("AppletViewer");
    
    String cd = getParameter("colorDepth");
    theDebugSetting.log(10, "WbemApplet(" + getClass().getName() + "): clientColorDepth PARAM value = " + cd);
    if (cd != null) {
      try {
        clientColorDepth = Integer.parseInt(cd);
      } catch (NumberFormatException nfe) {
        theDebugSetting.log(10, "WbemApplet: Color Depth unknown (default = 8): " + nfe);
      } 
    }
    // When an "AppletViewer" parameter is present, the "port" parameter is appended to host as
    // well.
    if (hack != null) {
      if (this.host.equals(""))
      {
        this.host = getParameter("host");
      }
      
      String tmpSport = getParameter("port");
      this.host += ":" + tmpSport;
    } 
    
    if (this.protocol.equals("https")) {
      mapleHost = "https://" + this.host;
      this.urlSend = "https://" + this.host + "/PostSerializedData";
      this.urlReceive = "https://" + this.host + "/PostSerializedData";
      
      isSSL = true;
    } else {
      mapleHost = "http://" + this.host;
      this.urlSend = "http://" + this.host + "/PostSerializedData";
      this.urlReceive = "http://" + this.host + "/PostSerializedData";
      
      isSSL = false;
    } 
    try {
      if (loaderLock.waitForSingleObject() == 0) {
        totAppletCount++;
        
        this.myId = totAppletCount;
        
        theDebugSetting.log(10, "init Applet ID " + this.myId + " count is " + useCount + " for " + getClass().getName());

        
        DebugOutput.initializeAppletSideDebugs();

        try {
          // On the first expired certificate, the dialog is shown and init returns before the
          // applet is registered. As a result, appletInited stays false, and the look and feel and
          // loading panel below are skipped; the finally block still releases the lock.
          if (isCertificateExpired() && firstMessage)
          {
            firstMessage = false;
            this.speedy.append(getResString("wbemapplet.cert.warning1"));
            this.speedy.append("\n\n");
            this.speedy.append(getResString("wbemapplet.cert.warning2"));
            this.speedy.append("\n");
            this.speedy.append(getResString("wbemapplet.cert.warning3"));
            this.speedy.append("\n");
            this.speedy.append(getResString("wbemapplet.cert.warning4"));
            this.speedy.append("\n\n");
            this.speedy.append(getResString("wbemapplet.cert.warning5"));
            this.speedy.append(getResString("wbemapplet.cert.warning6"));
            this.speedy.append("\n");
            this.speedy.append(getResString("wbemapplet.cert.warning7"));
            this.speedy.append("\n");
            JOptionPane.showMessageDialog(this, this.speedy.toString(), 
                getResString("wbemapplet.cert.expired"), 0);
            
            return;
          }
        }
        catch (Throwable th) {
          
          th.printStackTrace();
        } 

        
        appletsLoaded.addElement(this);
        
        // Only the first applet, or the first after all were destroyed, creates the shared cache,
        // network client, collector and wait icon.
        if (useCount == 0) {
          
          String sessionId = getParameter("SessionId");
          if (sessionId != null) {
            try {
              // A non-numeric SessionId is ignored, and the engine location is left unchanged.
              int location = Integer.parseInt(sessionId);
              InterconnectEngine.setLocation(location);
            }
            catch (Exception exception) {}
          }
          else {
            theDebugSetting.log(10, "Warning!: The applet was not passed a session ID!!!");
          } 
          
          ColorScheme.initialize(getCodeBase(), "c1");
          
          // The cache loads items through AppletCachedItemLoader and evicts them with the
          // UncacheOldest policy; it is also published in EnvironmentContext under the same name.
          appletItemCacher = new ItemCacher("appletItemCacher", new AppletCachedItemLoader(), new UncacheOldest());

          
          appletItemCacher.changeProperty("timer", "5");
          appletItemCacher.changeProperty("hashtable-size", "10");

          
          EnvironmentContext.addContextInfo("appletItemCacher", appletItemCacher);
          
          myNetClientHandler = new NetEventHandlerClient(this.urlSend, this.urlReceive);
          
          if (collector == null)
          {
            collector = new GarbageCollector();
          }
          
          try {
            // walk up the hierarchy so the wait image is resolved relative to WbemApplet's package
            Class c;
            for (c = getClass(); c != null && 
              !c.getName().equals(((wbemAppletClass == null) ? (wbemAppletClass = classForName("com.hp.mx.portal.applet.baseapplet.WbemApplet")) : wbemAppletClass).getName()); 
              c = c.getSuperclass())
            {
              continue;
            }
            // The lookup runs relative to the class in the hierarchy whose name matches
            // WbemApplet.
            icon = getImageIcon(c, "wait.gif");
          }
          catch (Exception e) {
            theDebugSetting.log(10, "ERROR loading WAIT image " + e);
          } 
        } 
        
        // Every applet, not only the first, registers with the shared client; destroy calls
        // cleanupApplet to match.
        NetEventHandlerClient.getClient().setupApplet();

        
        NetClientSenderThread.addDisconnectListener(this);
        
        useCount++;
        
        this.appletInited = true;
        
        theDebugSetting.log(10, "WbemApplet: inited Applet ID " + this.myId + " count is " + useCount + " for " + getClass().getName());
        
        // Sends the client's default locale and time zone to the server as a
        // "userSession.setTzInfo" request.
        Locale myLocale = Locale.getDefault();
        TimeZone myTimeZone = TimeZone.getDefault();
        
        Vector v = new Vector(2);
        v.addElement(myLocale);
        v.addElement(myTimeZone);

        
        try {
          NetAutomationEvent nae = new NetAutomationEventRequest(this, "compaq.userSession.setTzInfo", v);
          InterconnectEngine.maEngine.fireEvent(nae);
        } catch (Exception ex) {
          
          theDebugSetting.log(10, "ERROR on tz send " + ex);
        } 
      } 
    } catch (Throwable t) {
      
      t.printStackTrace();
    } finally {
      
      // Releasing here covers the early return after the certificate dialog as well as any
      // throwable.
      loaderLock.releaseSemaphore(1);
    } 
    
    try {
      // Sets the global Swing look and feel on each init and applies MapleMetalTheme when Metal is
      // active.
      UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
      LookAndFeel theLookAndFeel = UIManager.getLookAndFeel();
      if (theLookAndFeel instanceof MetalLookAndFeel) {
        
        MetalLookAndFeel feel = (MetalLookAndFeel)theLookAndFeel;
        
        MetalLookAndFeel.setCurrentTheme(new MapleMetalTheme());
      } 

      
      // Tooltip background used by all Swing components after this point.
      UIManager.put("ToolTip.background", new Color(255, 255, 225));
    }
    catch (UnsupportedLookAndFeelException e) {
      
      theDebugSetting.log(10, "wbemapplet exception on l&f " + e);
    } catch (IllegalAccessException e) {
      
      theDebugSetting.log(10, "wbemapplet exception on l&f " + e);
    }
    catch (InstantiationException e) {
      
      theDebugSetting.log(10, "wbemapplet exception on l&f " + e);
    }
    catch (Throwable e) {
      
      theDebugSetting.log(10, "wbemapplet exception last on l&f " + e);
    } 
    
    // The loading panel puts the label above the wait image in a two-row grid and stays as the
    // glass pane until hideLoadingPage hides it.
    this.waitingPanel = new JPanel();
    
    this.waitingPanel.setLayout(new BorderLayout());
    
    this.waitImagePanel = null;
    if (icon != null) {
      
      this.waitImagePanel = new ImagePanel(icon);
      if (this.waitImagePanel != null) {
        icon.setImageObserver(this.waitImagePanel);
      }
    } 
    JLabel label = null;
    
    try {
      label = new JLabel(resBundle.getString("wbemapplet.loading"), 0);
      label.setFont(MapleFonts.headerFont());
    }
    catch (Exception e) {
      e.printStackTrace();
    } 

    
    try {
      JPanel gridPanel = new JPanel(new GridLayout(2, 1));
      gridPanel.add(label);
      if (this.waitImagePanel != null) {
        gridPanel.add(this.waitImagePanel);
      }
      
      this.waitingPanel.add(gridPanel, "Center");

      
      setGlassPane(this.waitingPanel);
      
      this.waitingPanel.setVisible(true);
      
      repaint(1L);

      
      theDebugSetting = DebugOutput.getDebugSubsystem("WbemApplet");

      
      System.gc();

      
      if (getAppletContext() != null) {
        getAppletContext().showStatus("");
      }
    }
    catch (Throwable th) {
      
      th.printStackTrace();
    } 
  }


  
  /**
   * Tooltips are turned off during teardown and turned back on at the end. The shared bookkeeping
   * only runs when the lock wait with a 5000 timeout returns 0.
   */
  public void destroy() {
    DebugOutput.log(theDebugSetting, 5, "Destroy in WBEM Applet id is " + this.myId + " count " + useCount);
    
    ToolTipManager.sharedInstance().setEnabled(false);
    
    try {
      if (loaderLock.waitForSingleObject(5000L, true) == 0) {
        theDebugSetting.log(10, "Applet ID " + this.myId + " is being destroyed count " + useCount);
        
        appletsLoaded.removeElement(this);
        
        if (getContentPane() != null)
        {
          getContentPane().removeAll();
        }
        
        // Only applets whose init completed change useCount or release the network client, which
        // keeps the count matched to init's increments.
        if (this.appletInited) {
          useCount--;
          
          NetClientSenderThread.removeDisconnectListener(this);
          
          if (NetEventHandlerClient.getClient() != null) {
            NetEventHandlerClient.getClient().cleanupApplet();
            
            NetEventHandlerClient.getClient().destroy();
          } 
          
          // The last applet stops the collector and destroys the cache and color scheme; a later
          // init then recreates them because useCount is 0 again.
          if (useCount == 0) {
            collector.stop();
            
            collector = null;
            
            appletItemCacher.uncacheAll();
            appletItemCacher.destroy();
            appletItemCacher = null;
            
            EnvironmentContext.removeContextInfo("appletItemCacher");
            
            ColorScheme.destroy();
          } 
        } 
      } 
    } catch (Throwable t) {
      
      theDebugSetting.log(10, "destroy exception " + t);
      t.printStackTrace();
    } finally {
      
      loaderLock.releaseSemaphore(1);
    } 
    
    try {
      
      if (icon != null) {
        icon.setImageObserver(null);
      }

      
      if (this.waitingPanel != null) {
        
        this.waitingPanel.removeAll();
        
        this.waitingPanel = null;
      } 
    } catch (Exception ex) {
      
      ex.printStackTrace();
    } 
    
    // Strips child components and listeners and clears me, so the worker's error path and later
    // repaint code see null.
    WbemAppletCleanup.cleanSubComponents(this);
    WbemAppletCleanup.cleanComponentListeners(this);

    
    if (getContentPane() != null)
    {
      getContentPane().removeAll();
    }
    
    this.me = null;

    
    super.destroy();
    
    System.gc();
    
    theDebugSetting.log(10, "Destroyed Applet ID " + this.myId);
    
    ToolTipManager.sharedInstance().setEnabled(true);
  }


  
  /**
   * Each start creates a new worker, so returning to the page runs initialize again.
   */
  public void start() {
    super.start();
    
    this.myInitWorker = new InitWorker();
    this.myInitWorker.start();
  }


  
  /**
   * The worker is interrupted but its reference is kept; only finished clears it.
   */
  public void stop() {
    super.stop();
    if (this.myInitWorker != null) {
      
      this.myInitWorker.interrupt();
      theDebugSetting.log(10, "stop init wrkr");
    } 
  }

  
  public void informInitWorkerDone() {
    this.myInitWorker = null;
    if (getAppletContext() != null) {
      getAppletContext().showStatus("");
    }
  }


  
  /**
   * For subclasses whose uiReadyForDisplay returned false: this hides the loading page and clears
   * the browser status line.
   */
  public void setDoneWaiting() {
    hideLoadingPage();

    
    if (getAppletContext() != null) {
      getAppletContext().showStatus("");
    }
  }

  
  public static int getClientColorDepth() {
    return clientColorDepth;
  }

  
  public static final void fireEvent(NetAutomationEvent event) {
    InterconnectEngine.maEngine.fireEvent(event);
  }

  
  public static final void registerForEvent(NetClientListener listener, int eventId) {
    InterconnectEngine.maEngine.addEventSink(listener, eventId);
  }

  
  /**
   * Goes back two steps and shows the result in the "viewworkspace" target.
   */
  public void finishReturn() {
    finishReturn(2, null);
  }

  
  public void finishReturn(int backCount, String target) {
    setEnabled(false);
    
    if (target == null)
    {
      target = "viewworkspace";
    }
    
    
    try {
      URL url;

      
      if (this.protocol.equals("https")) {
        url = new URL("https://" + this.host + "/ui/navback?" + "backCount=" + backCount);
      }
      else {
        url = new URL("http://" + this.host + "/ui/navback?" + "backCount=" + backCount);
      } 
      
      DebugOutput.log(theDebugSetting, 5, "finishReturn URL = " + url);
      
      AppletContext apContext = getAppletContext();
      
      if (target != null) {
        apContext.showDocument(url, target);
      } else {
        
        apContext.showDocument(url);
      } 
    } catch (Exception e) {}
  }

  
  /**
   * Records 1 or 0 for each direct child, in order, and then disables it. Nested children are not
   * visited, and the returned vector is meant for restoreAll with the same parent.
   */
  public static Vector saveAndDisableAll(Container parent) {
    Vector componentState = new Vector(5);
    Component[] childrenArray = parent.getComponents();
    
    for (int i = 0; i < childrenArray.length; i++) {
      Component tempComponent = childrenArray[i];
      
      Integer state = new Integer(tempComponent.isEnabled() ? 1 : 0);
      componentState.addElement(state);
      
      tempComponent.setEnabled(false);
    } 
    return componentState;
  }


  
  /**
   * Returns null when the key is missing from the bundle, after logging it.
   */
  public String getResString(String strID) {
    String str = null;
    
    try {
      str = resBundle.getString(strID);
    }
    catch (MissingResourceException e) {
      DebugOutput.log(theDebugSetting, 5, "string not found: " + strID);
    } 
    
    return str;
  }


  
  /**
   * Matches states to children by index, and children past the end of the saved list are enabled.
   * For saved states [1, 0] and three children, the result is enabled, disabled, enabled.
   */
  public static void restoreAll(Container parent, Vector componentState) {
    Component[] childrenArray = parent.getComponents();
    
    for (int i = 0; i < childrenArray.length; i++) {
      Component tempComponent = childrenArray[i];
      
      int state;
      if (i < componentState.size()) {
        state = ((Integer)componentState.elementAt(i)).intValue();
      } else {
        
        state = 1;
      } 
      
      tempComponent.setEnabled((state == 1));
    } 
  }


  
  /**
   * Recursive: sets the container itself, each child, and every nested container's children to the
   * same state.
   */
  public static final void setAllEnabled(boolean boolVal, Container parentContainer) {
    Component[] childrenArray = parentContainer.getComponents();
    
    parentContainer.setEnabled(boolVal);
    
    for (int i = 0; i < childrenArray.length; i++) {
      Component tempComponent = childrenArray[i];
      
      tempComponent.setEnabled(boolVal);

      
      if (tempComponent instanceof Container) {
        setAllEnabled(boolVal, (Container)tempComponent);
      }
    } 
  }

  
  /**
   * Hook for subclasses; returning false keeps the loading page up after initialize until
   * setDoneWaiting is called.
   */
  public boolean uiReadyForDisplay() {
    return true;
  }

  
  /**
   * Hides whatever glass pane is currently installed, which after init is the loading panel.
   */
  public void hideLoadingPage() {
    getGlassPane().setVisible(false);
  }

  
  /**
   * Called from InitWorker.construct; an exception thrown here replaces the loading page with an
   * error label.
   */
  public abstract void initialize();

  
  /**
   * Called on disconnect. It queues work on the event thread that clears the content pane and
   * installs a glass pane showing a red message on white.
   */
  public void actionPerformed(ActionEvent e) {
    SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            WbemApplet.this.getContentPane().removeAll();

            
            JLabel label = new JLabel(WbemApplet.resBundle.getString("wbemapplet.communication.error1"), 0);

            
            label.setForeground(Color.red);
            
            JPanel p = new JPanel(new BorderLayout());
            p.add(label, "Center");
            p.setBackground(Color.white);

            
            WbemApplet.this.setGlassPane(p);
            p.setVisible(true);

            
            WbemApplet.this.getContentPane().setBackground(Color.white);
            
            WbemApplet.this.me.invalidate();
            WbemApplet.this.me.validate();
            WbemApplet.this.me.repaint(1L);
            p.repaint(1L);

            
            if (WbemApplet.disconnectPanelShown) {
              return;
            }
            
            WbemApplet.disconnectPanelShown = true;
          }
        });
  }


  
  /**
   * Cached lazily by init's class-hierarchy walk, so the lookup by name only happens once.
   */
  private static Class wbemAppletClass;

  
  /**
   * Turns a ClassNotFoundException into a NoClassDefFoundError that carries the original exception
   * as its cause.
   */
  static Class classForName(String className) { try { return Class.forName(className); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e); }

  
  }
}
