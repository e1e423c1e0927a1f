package com.hp.mx.core.tools.swmaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.mx.core.querymanager.criteria.SWComponentObject;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * Version weighting without a repository that answers: each component's versions are weighted in
 * the order its version list holds them (newest first) through the version weight table, and
 * weightVersions gives each version the table's weight, so a newer version weighs more.
 */
public class SWVersionWeightingTest {

    private static SWComponentObject component(String key, String osKey) {
        SWComponentObject swObj = new SWComponentObject("cp001.exe", key, key, key, "1", "7.20", false,
            "Agents", "1", "Linux", osKey, "Server", "6", SWComponentObject.PACKAGE, "en", null);
        swObj.addVersion("7.10", "cp002.exe", false);
        swObj.addVersion("7.00", "cp003.exe", false);
        return swObj;
    }

    @Test
    public void versionsWeighInTheOrderOfTheTable() {
        SWComponentObject linux = component("Agent", "linux");
        SWComponentObject windows = component("Agent", "winnt");
        windows.replaceVersionVector(new Vector(Arrays.asList(new Object[] {
            windows.getVersion("7.00"), windows.getVersion("7.20"), windows.getVersion("7.10") })));
        Hashtable tree = new Hashtable();
        tree.put("linux", new DefaultMutableTreeNode(linux));
        tree.put("winnt", new DefaultMutableTreeNode(windows));

        SWVersionWeighting.doVersionWeighting(null, tree, null, null);
        linux.weightVersions();
        windows.weightVersions();

        assertTrue(linux.getVersion("7.20").getWeight() > linux.getVersion("7.10").getWeight());
        assertTrue(linux.getVersion("7.10").getWeight() > linux.getVersion("7.00").getWeight());
        assertTrue(linux.getVersion("7.00").getWeight() > 0);
        // the same product on another operating system keeps its own order
        assertTrue(windows.getVersion("7.00").getWeight() > windows.getVersion("7.20").getWeight());
        assertEquals(SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey("Agent", "linux", "6", "7.10")),
                     linux.getVersion("7.10").getWeight());
        assertEquals(0, SWVerWeightTable.getWeightFromHash(VersionWeightListObject.makeHashKey("Agent", "linux", "6", "6.40")));
    }
}
