package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.portal.applet.utilities.XEUnderLineBorder;
import com.hp.mx.portal.applet.utilities.xetree.XeTreeBranchCheckbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
* Extends the TreeBranchCheckBox to provide a custom display for
* groupconfig.  Also contains code to detect clicking on links in
* the tree which actually uses the hand cursor for these links.
*/
public class GroupCfgHmmoCheckbox extends XeTreeBranchCheckbox
{
  JLabel editLink;
  JLabel refreshLink;
  JPanel LinksPanel;
  JLabel sep;
  Cursor handCursor = new Cursor(Cursor.HAND_CURSOR);
  Dimension myPrefSize = null;


  public GroupCfgHmmoCheckbox()
  {
  }

  public GroupCfgHmmoCheckbox(String s)
  {
     super(s);
  }


  /**
   * Override for the TreeBranchCheckbox to add links
   * and counts which will correlate to this tree.
   *
   * @param treeNode the node associated with this component
   */
  public void setTreeNode(DefaultMutableTreeNode treeNode)
  {

     super.setTreeNode(treeNode);
     // Cache the child and leaf counts from the node being attached, so the counts shown match
     // this node's subtree.
     setChildCount(treeNode.getChildCount());
     setLeafCount(treeNode.getLeafCount());

     // Setup the links

     setupLinks();

  }



  /**
   * Sets up the links for this component.
   *
   */

  public void setupLinks()
  {
     // The user object must be a GroupConfigTreeData or this cast throws ClassCastException.
     GroupConfigTreeData tmpData = (GroupConfigTreeData)getUserObject();

     editLink = new JLabel("Edit");
     refreshLink = new JLabel("Refresh");


     refreshLink.setBackground(Color.white);
     editLink.setBackground(Color.white);
     refreshLink.setForeground(Color.blue);
     editLink.setForeground(Color.blue);

     // Set the label to have underline
     editLink.setBorder(new XEUnderLineBorder(Color.blue, 1));
     refreshLink.setBorder(new XEUnderLineBorder(Color.blue, 1));

     LinksPanel = new JPanel();
     LinksPanel.setBackground(Color.white);
     LinksPanel.setLayout(new BoxLayout(LinksPanel, BoxLayout.X_AXIS));

     LinksPanel.add(editLink);
     // The width of this blank spacer label sets the gap that checkClickBounds and
     // getCursorForXloc skip between the two links.
     sep = new JLabel("       ");
     LinksPanel.add(sep);
     LinksPanel.add(refreshLink);

     // The links sit in the EAST region, so the hit tests below take their x range as starting at
     // getMyWidth().
     this.add(LinksPanel, BorderLayout.EAST);



  }


  /**
   * Override the preferred size of the object to allow for links
   *
   */
  public Dimension getPreferredSize()
  {
     // The size is computed once and cached, so later changes to the label or links do not resize
     // the component.
     if(myPrefSize == null)
     {
       Dimension pSize = super.getPreferredSize();

       Dimension pSize2 = LinksPanel.getPreferredSize();

       // The extra 80 pixels pads the link area, and the height is fixed at 18 whatever the font.
       // For example, 120 + 90 gives 290 x 18.
       myPrefSize = new Dimension(pSize.width + pSize2.width + 80, 18);
     }

     return myPrefSize;
  }

  /**
   * Override this method from the TreeBranchCheckbox
   * to determine if the user clicked on the links
   * and if not, pass the click on up to the default
   * TreeBranchCheckbox
   *
   * @param xPos the x position of the current mouse click.
   * @return returns true if the event should continue.
   */
  public boolean checkClickBounds(int xPos)
  {

    // Only positions past the checkbox can hit a link
    if(xPos > getTheCheckbox().getWidth())
    {

      // The edit link spans from getMyWidth() to getMyWidth() plus its width, with both ends
      // excluded, so a click exactly on an edge is ignored.
      if(xPos > super.getMyWidth() && xPos < (super.getMyWidth() + editLink.getWidth()))
      {
         GroupConfigTreeData tmpData = (GroupConfigTreeData)getUserObject();

         // With no edit URL the click is still consumed and nothing is fired.
         if(tmpData.getEditUrl() != null)
         {
            GenericEvent editHmmoReq = new GenericEvent(this, "compaq.ui.groupConfig.editHmmoRequest", tmpData);
            com.hp.mx.core.automation.InterconnectEngine.maEngine.fireEvent(editHmmoReq);
         }
      }
      else if(xPos > (super.getMyWidth() + editLink.getWidth() + sep.getWidth())
             && xPos < (super.getMyWidth() + editLink.getWidth() + sep.getWidth()+ refreshLink.getWidth()))
      {
         // Fire an event saying the link is pressed
         GroupConfigTreeData tmpData = (GroupConfigTreeData)getUserObject();

         GenericEvent editHmmoReq = new GenericEvent(this, "compaq.ui.groupConfig.refreshHmmoRequest", tmpData);
         com.hp.mx.core.automation.InterconnectEngine.maEngine.fireEvent(editHmmoReq);
      }

      // Any click to the right of the checkbox returns false so the checkbox does not toggle, even
      // when no link was hit.
      return false;
    }
     return true;
  }

  /**
   * Get the correct cursor for the click position.
   *
   */
  public Cursor getCursorForXloc(int xPos)
  {
    // Positions over the checkbox never get the hand cursor, and null leaves the cursor to the
    // caller.
    if(xPos > getTheCheckbox().getWidth())
    {
      if(xPos > super.getMyWidth() && xPos < (super.getMyWidth() + editLink.getWidth()))
      {
         return handCursor;
      }
      else if(xPos > (super.getMyWidth() + editLink.getWidth() + sep.getWidth())
             && xPos < (super.getMyWidth() + editLink.getWidth() + sep.getWidth() + refreshLink.getWidth()))
      {
         return handCursor;
      }
    }
    else 
    {
        return null;
    }
      
    return null;
  }


}
