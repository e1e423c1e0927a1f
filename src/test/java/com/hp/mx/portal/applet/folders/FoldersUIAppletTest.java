package com.hp.mx.portal.applet.folders;

import static org.junit.Assert.assertTrue;

import com.hp.mx.portal.applet.view.WbemViewLoaderTest;
import com.hp.mx.portal.ui.PortalPagesTest;

import java.applet.Applet;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * The folders applet as a browser ran it: signed in as PortalPagesTest signs in, loaded from the
 * served archives and given the session of a portal applet page, init and start; a folder of the
 * user's with the All Systems query (mxfolder) is polled by the daemon's folder manager, which sends the query's status to the
 * user's session and so to the applet.
 */
public class FoldersUIAppletTest
{
   @ClassRule
   public static final TestRule DAEMON = WbemViewLoaderTest.DAEMON;

   @Test
   public void showsTheStatusOfTheQueriesInTheUsersFolders() throws Exception
   {
      WbemViewLoaderTest.Browser browser = new WbemViewLoaderTest.Browser();
      String page = browser.load("/mxportal/list/ViewsLoader.jsp?viewid=1");
      assertTrue(page, browser.params.containsKey("SessionId"));
      // no page of the portal hosts the folders applet: it is loaded from the archives of the view applet's tag
      Applet applet = browser.applet(page, FoldersUIApplet.class.getName());
      JFrame frame = browser.run(applet, "Folders", 300, 200);

      File folders = File.createTempFile("folders", ".xml");
      Files.write(folders.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<folder-list>\n<folder name=\"appletfolder\" owner=\""
                                     + PortalPagesTest.USER + "\"><query-name>All Systems</query-name></folder>\n</folder-list>\n").getBytes("UTF-8"));
      PortalPagesTest.mx("mxfolder", "-a", "-f", folders.getPath());

      // the folder manager polls the new folder query within a minute: view id, status, critical count
      String status = "";
      for (long end = System.currentTimeMillis() + 150000; status.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(1000))
         status = (String)applet.getClass().getMethod("getNextUnseenStatus").invoke(applet);
      assertTrue(status, status.matches("\\d+,-?\\d+,-?\\d+"));
      WbemViewLoaderTest.Browser.close(applet, frame);
      folders.delete();
   }
}
