package com.hp.mx.portal.help;

public class ContextHelp {
  /**
   * Returns the help file name; the key is currently ignored.
   */
  public static final String getHelp(String helpKey) {
    // Every key maps to this same file name.
    String version = "cxe00000.htm";
    return version;
  }

  public static final boolean addHelp(String helpKey, String helpUrl) {
    // Registration always reports failure and stores nothing.
    return false;
  }

  public static final boolean removeHelp(String helpKey) {
    return false;
  }
}
