/*
 * Minimal applet that records whether init has been called, for isInit.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.applet.Applet;

public class testApplet extends Applet
{
  boolean myInit = false;

  public void init()
  {
    myInit = true;
  }

  public boolean isInit()
  {
    return myInit;
  }
}
