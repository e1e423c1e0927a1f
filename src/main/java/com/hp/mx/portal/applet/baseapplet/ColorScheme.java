/*
 * Holds one shared set of status icons loaded from the applet code base and maps device status
 * values to them. initialize builds the single instance once, loading plain, selected and
 * unselected icons for seven states plus a selected and an unselected checkbox. destroy drops the
 * instance so that the next initialize reloads it. Every static getter reads the shared instance,
 * so initialize must run first or the getter throws NullPointerException. Statuses are matched
 * either as DeviceStatusType objects or as their int values, and unknown, no-status and the four
 * SW_ states are folded into shared icons.
 */
package com.hp.mx.portal.applet.baseapplet;

import com.hp.mx.core.nodemanager.DeviceStatusType;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class is responsible for providing status icons for the various applets.
 */
public class ColorScheme {
    /**
     * Null until initialize runs and again after destroy. All getters dereference it without a
     * check.
     */
    private static ColorScheme scheme = null;

    /**
     * Plain icons returned by getStatusIcon and the single-icon getters.
     */
    private ImageIcon imgCritical;
    private ImageIcon imgInfo;
    private ImageIcon imgMajor;
    private ImageIcon imgMinor;
    private ImageIcon imgNormal;
    private ImageIcon imgUnknown;
    private ImageIcon imgDisabled;

    /**
     * Variants returned by getStatusAndSelectionIcon when isSelected is true.
     */
    private ImageIcon imgCriticalSelected;
    private ImageIcon imgInfoSelected;
    private ImageIcon imgMajorSelected;
    private ImageIcon imgMinorSelected;
    private ImageIcon imgNormalSelected;
    private ImageIcon imgUnknownSelected;
    private ImageIcon imgDisabledSelected;

    /**
     * Variants returned when isSelected is false. imgDisabledUnSelected, declared below, belongs
     * to this set.
     */
    private ImageIcon imgCriticalUnSelected;
    private ImageIcon imgInfoUnSelected;
    private ImageIcon imgMajorUnSelected;
    private ImageIcon imgMinorUnSelected;
    private ImageIcon imgNormalUnSelected;
    private ImageIcon imgUnknownUnSelected;

    /**
     * Checkbox icons returned when a status matches none of the known values: imgSelected for a
     * selected row and imgUnSelected otherwise.
     */
    private ImageIcon imgUnSelected;
    private ImageIcon imgSelected;
    private ImageIcon imgDisabledUnSelected;

    /**
     * Each path starts with a slash, so it keeps only the scheme, host and port of the code base
     * and replaces its path. All loads share one try block, so the first exception skips every
     * later icon and leaves those fields null, and getters can then return null.
     */
    private ColorScheme(URL codeBase) {
        try {
            imgCritical = new ImageIcon(new URL(codeBase, "/mxportal/images/critical_11.gif"));
            imgInfo = new ImageIcon(new URL(codeBase, "/mxportal/images/info_11.gif"));
            imgMajor = new ImageIcon(new URL(codeBase, "/mxportal/images/major_11.gif"));
            imgMinor = new ImageIcon(new URL(codeBase, "/mxportal/images/minor_11.gif"));
            imgNormal = new ImageIcon(new URL(codeBase, "/mxportal/images/normal_11.gif"));
            imgUnknown = new ImageIcon(new URL(codeBase, "/mxportal/images/unknown_11.gif"));
            imgDisabled = new ImageIcon(new URL(codeBase, "/mxportal/images/disabled_11.gif"));

            imgCriticalSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/critical_selected_11.gif"));
            imgInfoSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/info_selected_11.gif"));
            imgMajorSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/major_selected_11.gif"));
            imgMinorSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/minor_selected_11.gif"));
            imgNormalSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/normal_selected_11.gif"));
            imgUnknownSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/unknown_selected_11.gif"));
            imgDisabledSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/disabled_selected_11.gif"));

            imgCriticalUnSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/critical_unselected_11.gif"));
            imgInfoUnSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/info_unselected_11.gif"));
            imgMajorUnSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/major_unselected_11.gif"));
            imgMinorUnSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/minor_unselected_11.gif"));
            imgNormalUnSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/normal_unselected_11.gif"));
            imgUnknownUnSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/unknown_unselected_11.gif"));
            imgDisabledUnSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/disabled_unselected_11.gif"));

            imgSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/selected_checkbox_11.gif"));
            imgUnSelected = new ImageIcon(new URL(codeBase, "/mxportal/images/unselected_checkbox_11.gif"));

        } catch (Exception e) {
            // icons not loaded so far stay unset
        }
    }

    /**
     * This method is used to initialize the color scheme. It creates the
     * singleton instance of the ColorScheme object if none exists yet.
     * The scheme name is not used.
     */
    public static void initialize(URL codeBase, String schemeName) {

        // A second call while an instance exists is ignored, even with another code base or scheme
        // name. Call destroy first to reload.
        if (scheme == null) {
            scheme = new ColorScheme(codeBase);
        }

    }

    /**
     * This method clears up the singleton instance of the color scheme.
     */
    public static void destroy() {
        // Later getter calls throw NullPointerException until initialize runs again.
        scheme = null;
    }

    /**
     * This method retrieves the status icon corresponding to the status
     * indicated by the DeviceStatusType object. The small parameter is
     * not used.
     */
    public static Icon getStatusIcon(DeviceStatusType type,
                                     boolean small) {

        // Checks run in a fixed order and the first match wins, and a null type throws
        // NullPointerException here. Example: a type equal to none of the named constants but with
        // status value 100 gets the info icon below, while any other unmatched type gets the
        // unknown icon.
        if (type.equals(DeviceStatusType.NOSTATUS) || type.equals(DeviceStatusType.UNKNOWN)) {
            return scheme.imgUnknown;
        }

        if (type.equals(DeviceStatusType.NORMAL)) {
            return scheme.imgNormal;
        }

        if (type.equals(DeviceStatusType.MINOR)) {
            return scheme.imgMinor;
        }

        if (type.equals(DeviceStatusType.MAJOR)) {
            return scheme.imgMajor;
        }

        if (type.equals(DeviceStatusType.CRITICAL)) {
            return scheme.imgCritical;
        }

        if (type.equals(DeviceStatusType.DISABLED)) {
            return scheme.imgDisabled;
        }

        if (type.equals(DeviceStatusType.SW_NOVCA) ||
                type.equals(DeviceStatusType.SW_NOTRUST) ||
                type.equals(DeviceStatusType.SW_NOPOLLDATA) ||
                type.equals(DeviceStatusType.SW_SWITCH)) {
            return scheme.imgInfo;
        }

        // Any type whose status value is 100 and that matched nothing above also gets the info
        // icon.
        if (type.getStatusValue() == 100){
            return scheme.imgInfo;
        }
        return scheme.imgUnknown;
    }

    /**
     * This method retrieves the status icon corresponding to the status
     * indicated by the devicestatus , isSelected.
     */

    public static Icon getStatusAndSelectionIcon(int status,
                                                 boolean isSelected) {
        // Selected rows use the selected variants. The int status is compared with each constant's
        // getStatusValue in the same order as getStatusIcon, so if two constants share a value,
        // the earlier check decides.
        if (isSelected) {
            if (DeviceStatusType.UNKNOWN.getStatusValue() == status || DeviceStatusType.NOSTATUS.getStatusValue() ==
                    status) {
                return scheme.imgUnknownSelected;
            }

            if (DeviceStatusType.NORMAL.getStatusValue() == status) {
                return scheme.imgNormalSelected;
            }

            if (DeviceStatusType.MINOR.getStatusValue() == status) {
                return scheme.imgMinorSelected;
            }

            if (DeviceStatusType.MAJOR.getStatusValue() == status) {
                return scheme.imgMajorSelected;
            }

            if (DeviceStatusType.CRITICAL.getStatusValue() == status) {
                return scheme.imgCriticalSelected;
            }

            if (DeviceStatusType.DISABLED.getStatusValue() == status) {
                return scheme.imgDisabledSelected;
            }

            // Value 100 is grouped with the SW_ states here, matching the separate 100 check in
            // getStatusIcon.
            if (DeviceStatusType.SW_NOVCA.getStatusValue() == status ||
                    DeviceStatusType.SW_NOTRUST.getStatusValue() == status ||
                    DeviceStatusType.SW_NOPOLLDATA.getStatusValue() ==
                    status ||
                    DeviceStatusType.SW_SWITCH.getStatusValue() == status ||
                    100 == status) {
                return scheme.imgInfoSelected;
            }


            // Unlike getStatusIcon, an unmatched status gets the plain selected checkbox instead
            // of the unknown icon. Example: status 100 with isSelected true returns
            // imgInfoSelected, while a value matching nothing returns imgSelected.
            return scheme.imgSelected;
        } else {
            // Same checks as the selected branch, returning the unselected variants.
            if (DeviceStatusType.UNKNOWN.getStatusValue() == status || DeviceStatusType.NOSTATUS.getStatusValue() ==
                    status) {
                return scheme.imgUnknownUnSelected;
            }

            if (DeviceStatusType.NORMAL.getStatusValue() == status) {
                return scheme.imgNormalUnSelected;
            }

            if (DeviceStatusType.MINOR.getStatusValue() == status) {
                return scheme.imgMinorUnSelected;
            }

            if (DeviceStatusType.MAJOR.getStatusValue() == status) {
                return scheme.imgMajorUnSelected;
            }

            if (DeviceStatusType.CRITICAL.getStatusValue() == status) {
                return scheme.imgCriticalUnSelected;
            }

            if (DeviceStatusType.DISABLED.getStatusValue() == status) {
                return scheme.imgDisabledUnSelected;
            }


            if (DeviceStatusType.SW_NOVCA.getStatusValue() == status ||
                    DeviceStatusType.SW_NOTRUST.getStatusValue() == status ||
                    DeviceStatusType.SW_NOPOLLDATA.getStatusValue() ==
                    status ||
                    DeviceStatusType.SW_SWITCH.getStatusValue() == status ||
                    100 == status
                    ) {
                return scheme.imgInfoUnSelected;
            }


            // An unmatched status with isSelected false gets the empty checkbox.
            return scheme.imgUnSelected;
        }
    }


    /**
     * Int form of getStatusIcon(DeviceStatusType, boolean): it runs the same checks by status
     * value and has the same unknown fallback, and it ignores the small flag.
     */
    public static Icon getStatusIcon(int status, boolean small) {
        if (DeviceStatusType.UNKNOWN.getStatusValue() == status || DeviceStatusType.NOSTATUS.getStatusValue() ==
                status) {
            return scheme.imgUnknown;
        }

        if (DeviceStatusType.NORMAL.getStatusValue() == status) {
            return scheme.imgNormal;
        }

        if (DeviceStatusType.MINOR.getStatusValue() == status) {
            return scheme.imgMinor;
        }

        if (DeviceStatusType.MAJOR.getStatusValue() == status) {
            return scheme.imgMajor;
        }

        if (DeviceStatusType.CRITICAL.getStatusValue() == status) {
            return scheme.imgCritical;
        }

        if (DeviceStatusType.DISABLED.getStatusValue() == status) {
            return scheme.imgDisabled;
        }


        if (DeviceStatusType.SW_NOVCA.getStatusValue() == status ||
                DeviceStatusType.SW_NOTRUST.getStatusValue() == status ||
                DeviceStatusType.SW_NOPOLLDATA.getStatusValue() == status ||
                DeviceStatusType.SW_SWITCH.getStatusValue() == status
                ) {
            return scheme.imgInfo;
        }

        if (100 == status){
                return scheme.imgInfo;
        }

        return scheme.imgUnknown;
    }

    /**
     * This method retrieves the unknown image.
     * The small parameter is not used.
     */
    public static ImageIcon getUnknownIcon(boolean small) {
        // Like every getter here, returns whatever the constructor loaded, which is null if
        // loading stopped before this icon.
        return scheme.imgUnknown;
    }

    /**
     * This method retrieves the OK image.
     * The small parameter is not used.
     */
    public static ImageIcon getOkIcon(boolean small) {
        return scheme.imgNormal;
    }

    /**
     * This method retrieves the minor image.
     * The small parameter is not used.
     */
    public static ImageIcon getMinorIcon(boolean small) {
        return scheme.imgMinor;
    }

    /**
     * This method retrieves the major warning image.
     * The small parameter is not used.
     */
    public static ImageIcon getMajorIcon(boolean small) {
        return scheme.imgMajor;
    }

    /**
     * This method retrieves the critical warning image.
     * The small parameter is not used.
     */
    public static ImageIcon getCriticalIcon(boolean small) {
        return scheme.imgCritical;
    }

    /**
     * This method retrieves the disabled image.
     * The small parameter is not used.
     */
    public static ImageIcon getDisabledIcon(boolean small) {
        return scheme.imgDisabled;
    }

}
