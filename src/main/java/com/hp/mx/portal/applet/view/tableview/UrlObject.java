package com.hp.mx.portal.applet.view.tableview;

import java.io.Serializable;

/**
 * Carries a launch url request and its reply: the url, how to display it
 * and which notice and renderer it belongs to.
 */
public class UrlObject implements Serializable
{
  /**
   * Sent with the request holding only the notice id and link type; the reply carries the url and
   * display mode.
   */
  public String  url = null;
  public int     displayMode = 0;
  public int     associatedNoticeId = 0;

  /** the type (i.e. which cell renderer this) the given url comes from */
  public int     linkType = 0;

  // displayMode values
  public final static int SAME_BROWSER        = 1;
  public final static int SEPARATE_BROWSER    = 2;
  
  // renderer type values
  public final static int DEVICE_STATUS_RENDERER      = 1;
  public final static int SOFTWARE_STATUS_RENDERER    = 2;
  public final static int PERFORMANCE_STATUS_RENDERER = 3;
  public final static int LOCKDOWN_STATUS_RENDERER    = 4;
  public final static int VMM_STATUS_RENDERER	      = 5;
}
