package com.hp.mx.html.core;

/**
*    An interface used by both the MxMenu and MxTab classes
 *
*/
public interface MxTag
{
  /** The ID of the tab */
  public final static String ID = "id";
  /** The label of the tab */
  public final static String LABEL = "label";
  /** The URL attached to the tab */
  public final static String URL = "url";
  /** Frame to attach in a tab */
  public final static String TARGET = "target";
  /** The title of the tab */
  public final static String TITLE = "title";
  /** Indicates this tag is just a separator */
  public final static String SEPARATOR = "separator";
  /** Indicates the tag is disabled */
  public final static String DISABLED = "disabled";
  /** Indicates the tag must be bolded */
  public final static String BOLD = "bold";
  /** HTML inside the tag that must be displayed as is */
  public final static String HTML = "html";
  /** An image displayed by the tag */
  public final static String IMG = "img";
  /** Associated table align */
  public final static String ALIGN = "align";
  /** Associated table valign */
  public final static String VALIGN = "valign";


  /** Associated system tool */
  public final static String MX_SYSTEM_DRILLDOWN = "mx_system_drilldown";
  /** Associated system tool */
  public final static String MX_STATUS_DRILLDOWN = "mx_status_drilldown";
  /** Associated system tool */
  public final static String MX_STATUS_VALUE = "mx_status_value";
  /** Associated system tool */
  public final static String MX_NAME = "mx_name";
  /** Associated system tool */
  public final static String MX_TYPE = "mx_type";
  /** Associated system tool */
  public final static String MX_SYSTEM_ICON = "mx_system_icon";

  /** Returns the value of an attribute */
  public String getAttr( String szName );
  /** Returns an attribute (and other type than String) */
  public Object getAttrObject( String szName );
  /** Sets the value of an attribute */
  public void setAttr( String szName, Object value );

}
