/*
 * Gathers the data for an about box: version strings, host and OS details, localized labels from a
 * resource bean, and a two-column table of product names and versions with one row per tool the
 * login's tool client reports. initialize must run first. It loads the labels before building the
 * table so the column headers take the localized product and version names, then fills the rows.
 * Until then the model, user and tool client are null, so the table and user accessors cannot be
 * used. Lookup failures are caught and printed or ignored, which leaves earlier or default field
 * values in place.
 */
package com.hp.mx.portal.help;

import com.hp.mx.core.client.MxToolClient;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.html.table.MxTableController;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.version.MxVersion;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MxAboutBox {

   /*
    * Local references
    */
   private MxTool_i18n myTool_i18n           = null;
   private MxTableController myTableController = null;
   private MxToolClient    myToolClient        = null;
   private MxLoginBean     myUser              = null;
   /**
    * Replaced by a new, empty model on every initialize call, so rows from an earlier call do not
    * carry over.
    */
   private MxAboutBoxModel myAboutBoxModel     = null;

   private String szUserName            = "";
   private String szBuildVersion        = "";
   private String szDisplayVersion      = "";
   private String szBuildDate           = "";
   private String szProduct             = "";
   private String szDistribution        = "";
   private String szTitle               = "";
   private String szDate                = "";
   private String szCopyright           = "";
   private String szRights              = "";
   /**
    * Starts as "OK" so the button label still has a value when the resource lookup fails before
    * reaching it.
    */
   private String szOK                  = "OK";
   private String szHostname            = "";
   private String szOsname              = "";
   private String szOsversion           = "";
   private String szProductName         = "";
   private String szVersionNumber       = "";

   /**
    * Returned as the plain Swing model type, and null until initializeTable has run.
    */
   public AbstractTableModel getMxAboutBoxModel() {
      return myAboutBoxModel;
   }

   public MxTableController getTableController() {
      return myTableController;
   }

   public String getUserName() {
      // Re-reads the user from the login bean on each call and caches it in the field, so
      // initialize must already have set myUser.
      szUserName = myUser.getUser();
      return szUserName;
   }

   public String getBuildVersion() {
      return szBuildVersion;
   }

   public String getDisplayVersion() {
      return szDisplayVersion;
   }

   public String getBuildDate() {
      return szBuildDate;
   }

   public String getHostname() {
      return szHostname;
   }

   public String getOSname() {
      return szOsname;
   }

   public String getOsversion() {
      return szOsversion;
   }

   public String getProduct() {
      return szProduct;
   }

   public String getDistribution() {
      return szDistribution;
   }

   public String getTitle() {
      return szTitle;
   }

   public String getCopyright() {
      return szCopyright;
   }

   public String getRights() {
      return szRights;
   }

   public String getOK() {
      return szOK;
   }

   public String getProductName() {
      return szProductName;
   }

   public String getVersionNumber() {
      return szVersionNumber;
   }

   public void clearTable() {
      myAboutBoxModel.clearData();
   }

   public boolean isEmpty() {
      // True when no tool passed the product-name check in initialize, or after clearTable.
      if (myAboutBoxModel.getRowCount() == 0) return true;
      return false;
   }

   private void loadVersionInfo() {
      // All three values come from MxVersion by property name, with the given literal passed as
      // the second argument.
      szDisplayVersion = MxVersion.getProperty("SimExternalName"    , "C.04.02.00.02%20050425");
      szBuildVersion   = MxVersion.getProperty("SimInternalRevision", "C.04.02.00.02%20050425");
      szBuildDate      = MxVersion.getProperty("SimBuildDate"       , "2005-04-25 13:12");
   }

   private void loadHostNameAndOs(){
      try {
         // If this lookup throws, the OS name and version below are skipped as well, and all three
         // fields stay empty strings.
         InetAddress Address = InetAddress.getLocalHost();

          szHostname = Address.getCanonicalHostName();
          szOsname = System.getProperty("os.name");
          szOsversion = System.getProperty("os.version");
      } catch (Throwable e){
         System.out.println("LoadHostNameAndOs error: " + e);
      }
   }

   private void loadAboutFile(MxResourceBean resBean){
      try {
         szProduct        = resBean.getString("myAboutBox.CMS");
         szDistribution   = resBean.getString("myAboutBox.Distribution");
         szTitle          = resBean.getString("myAboutBox.Title");
         szCopyright      = resBean.getString("myAboutBox.Copyright");
         szOK             = resBean.getString("myAboutBox.Ok");
         szRights         = resBean.getString("myAboutBox.Rights");
         szProductName    = resBean.getString("myAboutBox.ProductName");
         szVersionNumber  = resBean.getString("myAboutBox.VersionNumber");
      } catch (Throwable e){
         // keep whatever values were loaded before the failure
      }
   }

   public void initializeTable() {
      myTableController = new MxTableController();

      List cols = new Vector();

      // The column headers are the localized labels, so loadAboutFile must already have run;
      // otherwise both headers are empty strings.
      cols.add(szProductName);
      cols.add(szVersionNumber);

      myAboutBoxModel = new MxAboutBoxModel(cols);
      myAboutBoxModel.clearData();
   }

   public void initialize(MxLoginBean loginBean, MxResourceBean resBean) {
      myUser = loginBean;

      // Order matters here because initializeTable builds its headers from the labels that
      // loadAboutFile sets.
      loadVersionInfo();
      loadAboutFile(resBean);
      initializeTable();
      loadHostNameAndOs();

      // Get the tool client from the login bean
      if( myToolClient == null )
      {
         // Fetched only once, so a later initialize call with a different login bean keeps the
         // first tool client.
         myToolClient = myUser.getToolCtlr();
      }

      try{
         List       toolsForCat      = myToolClient.getTools();
         MxObject   currentTool      = null;
         String _productName = null;
         String _versionName = null;
         // The resource bean supplies the attribute names under which each tool stores its product
         // name and version.
         String _tdefProductName = resBean.getString("myAboutBox.tdef.ProductName");
         String _tdefProductVersion = resBean.getString("myAboutBox.tdef.ProductVersion");

         // add a row for each tool that has a product name
         Iterator iter = toolsForCat.iterator();
         while( iter.hasNext() )
         {
            currentTool = (MxObject)iter.next();
            _productName = currentTool.getClientAttribute(_tdefProductName);
            _versionName = currentTool.getClientAttribute(_tdefProductVersion);

            List row = new Vector();

            // A tool without a product name gets no row, and a missing version becomes an empty
            // string, so every row has exactly two cells to match the two columns.
            if (_productName != null){
               row.add(_productName);

               if (_versionName != null){
                  row.add(_versionName);
               } else {
                  row.add("");
               }
               myAboutBoxModel.addRow(row);
            }
         }

      } catch (Throwable e){
         // Any failure, such as a null tool list or an entry that is not an MxObject, ends the
         // loop, and rows added before it stay in the model.
         System.out.println("Plug-in List Failure : " + e);
      }
   }
}
