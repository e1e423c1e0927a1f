package com.hp.mx.portal.applet.utilities.xetree;

/**
 * Check box for a branch of a tree.  Keeps the number of checked children and
 * leaves below it and shows how many of its leaves are checked; a branch with
 * only some leaves checked is partly selected.
 */
public class XeTreeBranchCheckbox extends XeTreeCheckbox {
    int childCount = 0;
    int leafCount = 0;
    int numCheckedChildren = 0;
    int numCheckedLeaves = 0;
    String branchText = "";

    public XeTreeBranchCheckbox() {
        super();
    }
    public XeTreeBranchCheckbox(String str) {
        super(str);
        branchText = str;
    }

    public void setText(String text) {
        branchText = text;
        showCount();
    }

    void showCount() {
        super.setText(branchText + " (" + numCheckedLeaves + "/" + leafCount + ")");
        prefSize = null;
    }

    public void setChildCount(int n) { childCount = n; }
    public void setLeafCount(int n) {
        leafCount = n;
        showCount();
    }

    public void incrNumCheckedChildren() { numCheckedChildren++; }
    public void decrNumCheckedChildren() { if ( numCheckedChildren > 0 ) numCheckedChildren--; }
    public void incrNumCheckedLeaves() {
        numCheckedLeaves++;
        showCount();
    }
    public void decrNumCheckedLeaves() {
        if ( numCheckedLeaves > 0 ) numCheckedLeaves--;
        showCount();
    }

    /** True when some, but not all, of the leaves below are checked. */
    public boolean getPartialSel() {
        return numCheckedLeaves > 0 && numCheckedLeaves < leafCount;
    }

    /** Width of the icon and check box with its text, where added links start. */
    public int getMyWidth() {
        return theIcon.getWidth() + theCheckbox.getWidth();
    }
}
