package com.hp.mx.portal.applet.view.tableview;

import javax.swing.plaf.basic.BasicTableUI;

/**
 * Table UI of the query result tables.  In icon and list view XeJTable lays
 * the rows out in a grid ICON_COL_COUNT wide (icon view) or high (list view)
 * and maps the cells itself, so painting is the basic table's.
 */
public class XeBasicTableUI extends BasicTableUI {
    public static final int ICON_COL_COUNT = 4;
}
