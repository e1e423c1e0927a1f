/*
 * Renders rack-related trap notices. It finds the rack holding the notice's device, or failing
 * that its enclosure, and passes that device to a new ContainerTrapNoticeHandler, which produces
 * the HTML, email and raw output. Paging text is handed over without the device lookup.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugOutput;

import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class RackTrapNoticeHandler extends GenericTrapNoticeHandler
{
  private static final String pagingTokenLineTerminator = "\n";
  private static final String pagingTokenSeparator = ",";
  private static final String emailTokenSeparator = "\n";
  private static final String emailTokenLineTerminator = "\n";
  /**
   * Shared by all instances. setRB overwrites it for the locale given and leaves it as it was when
   * the bundle is missing.
   */
  private static ResourceBundle rb = null;

  private void setRB(Locale locale)
  {
    try
    {
      // Uses the ContainerTrapNoticeHandler bundle name, so that handler's translated texts are
      // reused.
      rb = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.ContainerTrapNoticeHandler", locale);
    }
    catch (MissingResourceException mre)
    {
      System.out.println("\nERROR In ContainerTrapNoticeHandler - Could not get ResourceBundle containing translated text! \n" + mre);
    }
  }

  /**
   * Tries three choices in order: the device itself if it is a Rack, else the Rack that contains
   * it; then the device if it is an Enclosure, else the Enclosure that contains it; finally the
   * device itself. A device in an enclosure with no rack above it thus returns the enclosure.
   */
  private MxNode getRackDevice(AlertObject notice) {
    MxNode retDev = notice.getDevice();
    if (!retDev.getDeviceType().equals("Rack"))
    {
      retDev = MxNodeController.getDefaultControllerNoEx().getContainerDev(retDev, "Rack");
    }

    if (retDev == null)
    {
      retDev = notice.getDevice();
      if (!retDev.getDeviceType().equals("Enclosure")) {
        retDev = MxNodeController.getDefaultControllerNoEx().getContainerDev(retDev, "Enclosure");
      }
    }

    if (retDev == null)
      retDev = notice.getDevice();
    return retDev;
  }

  public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz, MxUser user, int displayMode)
    throws NullPointerException
  {
    MxNode dev = getRackDevice(notice);
 
    DebugOutput.log(TrapDisplayObject.snmpTrapDebug, 15, "in RackTrapNoticeHandler: " + dev.getDeviceName());
    ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
    // The resolved device goes as an extra argument to the container handler's overload.
    trapHandler.getHTML(notice, output, locale, tz, user, displayMode, dev);
  }

  public void getEmailText(AlertObject notice, Writer output, String language, MxUser user)
  {
    MxNode dev = getRackDevice(notice);
    

    ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
    trapHandler.getEmailText(notice, output, language, user, dev);
  }

  public void getPagingText(AlertObject notice, String operationName, Writer output, int maxLength, String language, MxUser user)
  {
    // Unlike the other methods, this one passes no resolved device.
    ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
    trapHandler.getPagingText(notice, operationName, output, maxLength, language, user);
  }

  public void getRaw(AlertObject notice, Hashtable raw)
  {
    MxNode dev = getRackDevice(notice);
    ContainerTrapNoticeHandler trapHandler = new ContainerTrapNoticeHandler();
    trapHandler.getRaw(notice, raw, dev);
  }
}
