/*
 * Upgrades the reporting setup. initialize_41 makes sure an Inventory item named Product ID
 * exists, adding it when the lookup fails with error code 15, and then appends its id to the item
 * lists of the Inventory - Servers and Inventory - Clients reports. initialize_42 loads
 * categories, items and the report list from three XML files.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.core.tools.reporting.ReportAPIs;
import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportInit;
import com.hp.mx.core.tools.reporting.ReportItemObj;

import java.util.List;
import java.util.Locale;

public class InitReportUpgrade
{

    /**
     * Static, yet assigned only in the constructor; initialize_41 dereferences both, so an
     * InitReportUpgrade must be constructed before that method is called.
     */
    private static ReportAPIs rAPI = null;
    private static ReportItemObj iObj = null;

    public InitReportUpgrade()
    {
        rAPI = new ReportAPIs();
        iObj = new ReportItemObj();
    }

    public static void initialize_41()
    {
        // Stays 0 when the lookup fails with any code other than 15, or when the add fails; that 0
        // is then still appended to both report lists.
        int id = 0;
        ReportConfigObj rObj = new ReportConfigObj();
        List rList;

        System.out.println("Report initialize_41");

        // Check if ProductId is already in the table
        try
        {
            // When the item already exists, its id is used as is; nothing checks whether a report
            // list already holds it, so each call appends the id again.
            id = rAPI.getReportItemId("Product ID", "Inventory");
        }
        catch (MxReportException e)
        {
            // Could not find Product ID item
            if (e.getErrorCode() == 15)
            {

                // Add Product ID entry into item table
                try
                {
                    iObj.setCategoryName("Inventory");
                    iObj.setItemName("Product ID");
                    iObj.setDbViewName("R_Inventory");
                    iObj.setDbViewColumnName("ProductId");
                    iObj.setItemDisplayName("Product ID");
                    iObj.setItemDisplayNameLocale(Locale.US);
                    iObj.setAccessPrivilege(0);
                    id = rAPI.addReportItem(iObj);
                }
                catch (MxReportException ex)
                {
                    System.out.println("Report initialize_41  Add inventory/product Id Error = " + ex.getMessage());
                }
            }
        }

        // Add new column to Inventory Servers and Clients

        try
        {
            // Inventory Servers
            rObj = rAPI.getReportInfo("Inventory - Servers");
            if (rObj != null)
            {
                // An empty list is left empty, so a report with no items does not end up showing
                // only this column; either way setReportInfo writes the list back.
                rList = rObj.getItemList();

                // Add new entry to end if list not empty
                if (rList.size() != 0)
                {
                    rList.add(new Integer(id));
                }

                rObj.setItemList(rList);
                rAPI.setReportInfo(rObj);
            }

            // Inventory Clients
            rObj = rAPI.getReportInfo("Inventory - Clients");
            if (rObj != null)
            {
                rList = rObj.getItemList();

                // Add new entry to end if list not empty
                if (rList.size() != 0)
                {
                    rList.add(new Integer(id));
                }

                rObj.setItemList(rList);
                rAPI.setReportInfo(rObj);
            }
        }
        catch (MxReportException e)
        {
            System.out.println("Report initialize_41 Error = " + e.getMessage());
        }
        catch (Exception ex)
        {
            System.out.println("Report initialize_41 Exception error =" + ex.getMessage());
        }
    }

    public static void initialize_42()
    {
        int id = 0;
        ReportConfigObj rObj = new ReportConfigObj();

        System.out.println("Report initialize_42");

        try
        {
            // The three loads share one try, so a failure in the categories or items step skips
            // every step after it; only the categories and items calls take a locale.
            ReportInit rInit = new ReportInit();
            rInit.doReportCategories(new Locale("en", "US"), "reportinitcategories_42.xml");
            rInit.doReportItems(new Locale("en", "US"), "reportinititems_42.xml");
            rInit.doReports("reportlist_42.xml");
        }
        catch (Exception ex)
        {
            System.out.println("Report initialize_42 Exception error =" + ex.getMessage());
        }
    }

}
