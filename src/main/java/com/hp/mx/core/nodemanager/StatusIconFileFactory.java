/*
 * Maps a device status value and an icon size to the path of a status GIF. Small icons use an "st"
 * file prefix and large icons use "s". A status that matches none of the five handled values
 * yields null.
 */
package com.hp.mx.core.nodemanager;

public class StatusIconFileFactory
{
  public static final int ICON_SMALL = 0;
  public static final int ICON_LARGE = 1;


  /**
   * Only iconSize 0 selects the small icon; any other value selects the large one. For example,
   * MINOR with size 1 gives "/ui/img/c1/s3.gif", and MINOR with size 0 gives "/ui/img/c1/st3.gif".
   */
  public static String getStatusIconFilename(int status, int iconSize)
  {
    String filename = null;
    if (status == DeviceStatusType.NORMAL.getStatusValue()) {
      if (iconSize == 0)
        filename = "/ui/img/c1/st1.gif";
      else
        filename = "/ui/img/c1/s1.gif";
    }
    else if (status == DeviceStatusType.MINOR.getStatusValue()) {
      if (iconSize == 0)
        filename = "/ui/img/c1/st3.gif";
      else
        filename = "/ui/img/c1/s3.gif";
    }
    else if (status == DeviceStatusType.MAJOR.getStatusValue()) {
      if (iconSize == 0)
        filename = "/ui/img/c1/st4.gif";
      else {
        filename = "/ui/img/c1/s4.gif";
      }
    }
    if (status == DeviceStatusType.CRITICAL.getStatusValue()) {
      if (iconSize == 0)
        filename = "/ui/img/c1/st5.gif";
      else
        filename = "/ui/img/c1/s5.gif";
    }
    else if (status == DeviceStatusType.UNKNOWN.getStatusValue())
      if (iconSize == 0)
        filename = "/ui/img/c1/st0.gif";
      else
        filename = "/ui/img/c1/s0.gif";
    return filename;
  }
}
