package com.hp.mx.portal.applet.utilities.xetree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * A multi-select tree whose branches can be checked: a branch with some of its
 * leaves checked is partly selected and not reported; checking the branch
 * checks all its leaves.
 */
public class XeTreeTest {

    @Test
    public void branchFollowsItsLeaves() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode group = new DefaultMutableTreeNode("group");
        group.add(new DefaultMutableTreeNode("a1"));
        group.add(new DefaultMutableTreeNode("a2"));
        root.add(group);
        XeTree tree = new XeTree(new DefaultTreeModel(root), true, XeTree.TREE_MODE_MULITSEL);

        Vector sel = new Vector();
        sel.addElement("a1");
        tree.setSelectedVector(sel);
        XeTreeBranchCheckbox branch = (XeTreeBranchCheckbox) tree.renderer.getNodeComponentHash().get("group");
        assertTrue(branch.getPartialSel());
        assertEquals(sel, tree.getSelectedVector(true));

        branch.doClick(true);
        assertFalse(branch.getPartialSel());
        Vector all = tree.getSelectedVector(true);
        assertEquals(3, all.size());
        assertTrue(all.contains("group") && all.contains("a1") && all.contains("a2"));
    }
}
