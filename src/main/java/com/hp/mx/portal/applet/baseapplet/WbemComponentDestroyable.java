/*
 * Lets WbemAppletCleanup destroy a component before walking its children.
 */
package com.hp.mx.portal.applet.baseapplet;

public interface WbemComponentDestroyable
{
  public void destroy();
}
