package com.hp.clustermonitor.cmx.diskcmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.clustermonitor.applet.monitor.RedwoodUIMonitorAppletTest;
import com.hp.clustermonitor.mam.cmxmanager.automation.CmxNoticeHandler;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.applet.view.WbemViewLoaderTest;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * The disk CMX as the daemon runs it: the cluster fixture's member has its disk C: above the disk
 * CMX's minor threshold; the daemon's cluster poll starts the cluster's CMXs, and the CMX manager
 * raises the member's cluster monitor event (CM.Node), whose details tell of the disk.
 */
public class DiskCmxTest
{
   @ClassRule
   public static final TestRule DAEMON = WbemViewLoaderTest.DAEMON;

   @Test
   public void aDiskAboveItsThresholdRaisesAnEvent() throws Exception
   {
      String cluster = RedwoodUIMonitorAppletTest.cluster();
      int severity = 0;
      String details = "";
      // the poll runs every five minutes from the daemon's start
      for (long end = System.currentTimeMillis() + 600000; details.isEmpty(); Thread.sleep(5000))
      {
         assertTrue("no disk event", System.currentTimeMillis() < end);
         Connection c = DatabaseManager.getDefaultDatabase().getConnection("DiskCmxTest");
         try (PreparedStatement st = c.prepareStatement("select n.NoticeId, n.NoticeSeverity from notices n"
            + " join noticetype t on t.NoticeType = n.NoticeType join cmEventText e on e.NoticeId = n.NoticeId"
            + " where t.TypeIdStr = ? and e.PropertyLabel like ?"))
         {
            st.setString(1, "CM.Node");
            st.setString(2, "DiskEventFormat%");
            ResultSet rs = st.executeQuery();
            if (rs.next())
            {
               severity = rs.getInt(2);
               details = new CmxNoticeHandler().findCmxText(rs.getInt(1), Locale.ENGLISH);
            }
         }
         finally
         {
            DatabaseManager.getDefaultDatabase().releaseConnection(c);
         }
      }
      assertEquals(AlertSeverity.MINOR.getNoticeSeverity(), severity);
      assertTrue(details, details.startsWith("Disk C: usage of node ")
                 && details.endsWith(" in cluster " + cluster + " is above its minor threshold.  "));
   }
}
