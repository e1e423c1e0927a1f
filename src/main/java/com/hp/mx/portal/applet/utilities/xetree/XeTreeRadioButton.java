/*
 * Shows one tree node as a white panel with a radio button in the centre and an icon label to its
 * left, and lets the tree drive it through the shared component interface. The panel's border
 * follows focus: it is drawn in the look and feel's tree selection border colour when focused and
 * removed otherwise. Selection, clicks, item listeners and the button model are delegated to the
 * wrapped radio button. The preferred size is computed once and then cached.
 */
package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Radio button component to show up on a tree as a node
 */


public class XeTreeRadioButton  extends JPanel implements XeTreeComponentInterface, ItemSelectable {
    DefaultMutableTreeNode treeNode = null;
    /**
     * Set by getPreferredSize on its first call and never reset.
     */
    Dimension prefSize = null;
    boolean treeItemSelected = false;
    boolean treeItemHasFocus = false;
    JRadioButton theRadioButton;
    JLabel  theIcon;

    String tt = null;
    Color borSelColor;
    LineBorder lineBorder;

    Color bkgSelColor;
    Color bkgNonSelColor;

    String toolTipText;

      public XeTreeRadioButton() {
          theRadioButton = new JRadioButton();
          initCb();
      }
      public XeTreeRadioButton(String str) {
          theRadioButton = new JRadioButton(str);
          initCb();
      }

      public void initCb() {
          setBackground(Color.white);
          theRadioButton.setBackground(Color.white);
          theRadioButton.setFocusPainted(true);
          // The label starts with a single space, which gives it width before any icon is set.
          theIcon = new JLabel(" ");
          theIcon.setBackground(Color.white);
          setLayout(new BorderLayout());
          add(theRadioButton, BorderLayout.CENTER);
          add(theIcon, BorderLayout.WEST);
          // These colours are read once, when the component is built.
          borSelColor = UIManager.getColor("Tree.selectionBorderColor");
          bkgSelColor = UIManager.getColor("Tree.selectionBackground");
          bkgNonSelColor = UIManager.getColor("Tree.background");
          lineBorder = new LineBorder(borSelColor);
     }

    public void setTreeNode(DefaultMutableTreeNode tn) {
        treeNode = tn;
    }
    public DefaultMutableTreeNode getTreeNode() {
        return treeNode;
    }
    public Object getUserObject() {
        if ( treeNode != null )
            return treeNode.getUserObject();
        return null;
    }

    /**
     * Only records the flag; tree selection does not change how the component looks.
     */
    public void setTreeItemSelected(boolean boolVal) {
        treeItemSelected = boolVal;
        if ( treeItemSelected ) {
        }
    }
    public boolean isTreeItemSelected() { return treeItemSelected; }

    public void setTreeItemHasFocus(boolean boolVal) {
        treeItemHasFocus = boolVal;
        if ( treeItemHasFocus ) {
            setBorder(lineBorder);
        }
        else {
            setBorder(null);
        }
    }
    public void setSelected(boolean boolVal) {
         // The border here follows the wrapped button's own focus, not the tree's focus flag.
         if ( theRadioButton.hasFocus() )
            setBorder(lineBorder);
        else
            setBorder(null);
        theRadioButton.setSelected(boolVal);
        revalidate();
        repaint();
    }
    public boolean isSelected() {
        return theRadioButton.isSelected();
    }
    public void doClick(boolean boolVal) {
        if ( theRadioButton.hasFocus() ) {
            setBorder(lineBorder);
        }
        else
            setBorder(null);
        // Clicks only when the current state differs from boolVal, so passing the current state
        // fires no item events.
        if (theRadioButton.isSelected() != boolVal )
            theRadioButton.doClick();
    }
    public void doClick() {
        if ( theRadioButton.hasFocus() )
            setBorder(lineBorder);
        else
            setBorder(null);
        theRadioButton.doClick();
    }
     public Object getNodeId() {
        // setTreeNode must be called first: with no node set, the non-XeTreeNode branch throws
        // NullPointerException.
        if ( treeNode instanceof com.hp.mx.portal.applet.utilities.xetree.XeTreeNode ) {
            return ((com.hp.mx.portal.applet.utilities.xetree.XeTreeNode)treeNode).getNodeId();
        }
        else
            return treeNode.getUserObject();
    }

    public void setText(String text) {
        theRadioButton.setText(text);
        repaint();
    }

    public ButtonModel getModel() {
        return theRadioButton.getModel();
    }
    public void addItemListener(ItemListener iL) {
        theRadioButton.addItemListener(iL);
    }
    public void removeItemListener(ItemListener iL)  {
        theRadioButton.removeItemListener(iL);
    }
    public Object[] getSelectedObjects() {
        return theRadioButton.getSelectedObjects();
    }
    public void setIcon(Icon ico) {
        theIcon.setIcon(ico);
        repaint();
    }

    public boolean equals(Object obj) {
        // True only for the wrapped radio button instance itself.
        if ( obj instanceof JRadioButton ) {
            if ( obj == theRadioButton )
                return true;
            else
                return false;
        }
        else
            return false;
    }
     /**
      * Any x position counts as a click on the button, and no cursor is given for any position.
      */
     public boolean checkClickBounds(int xPos) { return true; }
     public Cursor getCursorForXloc(int xPos) { return null; }
    
    public Dimension getPreferredSize() {
        // The height is fixed at 17, and the width is the button's width plus the icon label's
        // width plus 10, e.g. 80 + 4 + 10 = 94. Because the result is cached, later setText or
        // setIcon calls do not resize it.
        if ( prefSize == null ) {
            if ( theRadioButton == null ) {
                Dimension pSize = super.getPreferredSize();
                prefSize = new Dimension(pSize.width, 17);
            }
            else {
                 Dimension pSize = theRadioButton.getPreferredSize();
                Dimension pSize2 = theIcon.getPreferredSize();
                prefSize = new Dimension(pSize.width+pSize2.width+10, 17);
            }
        }
        return prefSize;

    }
}
