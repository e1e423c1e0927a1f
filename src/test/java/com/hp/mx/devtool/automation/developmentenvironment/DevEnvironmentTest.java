/*
 * Copies the install tree into target/devenv-test and points MX_BASE_DIR at the copy. It then
 * opens the development environment window, makes the server start-up construction active on its
 * work panel and checks that the panel shows it. The test runs only when a display is available.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.hp.mx.core.automation.XMLConstruction;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The development environment opens its window on the constructions of the
 * runtime folder (a copy of install/) and opens the server start-up
 * construction on the work panel.  Needs a display (run the tests under
 * xvfb-run); skipped without one.
 */
public class DevEnvironmentTest {

    @Test
    public void opensAConstruction() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        Path from = new File("install").toPath();
        Path to = new File("target/devenv-test").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a folder before its contents, so each directory exists before
            // files are copied into it; existing files are overwritten, so a rerun refreshes the
            // copy.
            for (Iterator<Path> i = files.iterator(); i.hasNext();) {
                Path p = i.next();
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p))
                    Files.createDirectories(q);
                else
                    Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        System.setProperty("MX_BASE_DIR", to.toAbsolutePath().toString());

        DevEnvironment de = new DevEnvironment(false);
        try {
            assertTrue(de.isShowing());
            XMLConstruction startup = ConstructionList.constructions.Find("ServerStartup");
            assertNotNull(startup);
            // workPan is a private field, read by reflection because the test needs the panel
            // itself.
            java.lang.reflect.Field f = DevEnvironment.class.getDeclaredField("workPan");
            f.setAccessible(true);
            WorkPanel workPan = (WorkPanel) f.get(de);
            workPan.setActiveConstruction(startup);
            assertSame(startup, workPan.getActiveConstruction());
            assertTrue(workPan.getComponentCount() > 0);
        } finally {
            // The window is hidden in finally so that a failed assertion does not leave it open.
            de.setVisible(false);
        }
    }
}
