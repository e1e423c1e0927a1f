/*
 * Records a tool's category, description and comment text in three stacked, labelled fields. These
 * are laid out with a GridBagLayout, and each field is wrapped with its caption by
 * Utility.wrapTextComponent. The getters return whatever text the fields hold at call time,
 * starting from the prefilled defaults.
 */
package com.hp.mx.visualtoolbuilder;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Tab pane for recording descriptive information about the
 * configured tool.
 */
public class ToolInformationPanel
  extends BasePanel
{
  /**
   * Widths are in text columns and heights in text rows, as the JTextField and JTextArea
   * constructors take them.
   */
  private static final int    CATEGORY_WIDTH     = 40;
  private static final int    DESCRIPTION_WIDTH  = 40;
  private static final int    COMMENT_WIDTH      = 40;
  private static final int    DESCRIPTION_HEIGHT = 6;
  private static final int    COMMENT_HEIGHT     = 6;
  private static final String LOCAL_TOOLS_MSG    = "Local Tools";

  private JTextField myCategoryField = new JTextField(CATEGORY_WIDTH);
  private JTextArea  myDescriptionArea = new JTextArea(DESCRIPTION_HEIGHT,DESCRIPTION_WIDTH);
  private JTextArea  myCommentArea = new JTextArea(COMMENT_HEIGHT,COMMENT_WIDTH);

  public ToolInformationPanel()
  {
    myCategoryField.setText(LOCAL_TOOLS_MSG);
    myDescriptionArea.setText("Place a description of the tool here");
    myCommentArea.setText("Place instructions for the tool here");

    GridBagLayout      gridBag  = new GridBagLayout();
    GridBagConstraints c        = new GridBagConstraints();
    myContainer.setLayout(gridBag);

    // Category field
    c.anchor  = GridBagConstraints.NORTHWEST;
    // The single constraints object is reused, so anchor, weightx and gridx set here carry over to
    // the later rows; only gridy, insets and weighty are changed after this.
    c.weightx = .1;
    c.gridx = 0;
    c.gridy = 0;
    c.insets  = new Insets(10,10,0,0);
    JPanel verticalPanel = layoutCategoryField();
    gridBag.setConstraints(verticalPanel, c);
    myContainer.add(verticalPanel);

    // Description field
    c.gridy = 1;
    // The top inset is set to zero from the second row on, so only the category row has the
    // 10-pixel gap above it.
    c.insets  = new Insets(0,10,0,0);
    verticalPanel = layoutDescriptionField();
    gridBag.setConstraints(verticalPanel, c);
    myContainer.add(verticalPanel);

    // Comment field
    c.gridy = 2;
    // Only the last row has vertical weight set here, so the comment row takes most of any extra
    // height and keeps the earlier rows pinned to the top.
    c.weighty = .5;
    verticalPanel = layoutCommentField();
    gridBag.setConstraints(verticalPanel, c);
    myContainer.add(verticalPanel);
  }

  public String getCategory()
  {
    return myCategoryField.getText();
  }

  public String getDescription()
  {
    return myDescriptionArea.getText();
  }

  public String getComment()
  {
    return myCommentArea.getText();
  }

  private JPanel layoutCategoryField()
  {
    return (Utility.wrapTextComponent("Category", myCategoryField));
  }

  private JPanel layoutDescriptionField()
  {
    return (Utility.wrapTextComponent("Description", myDescriptionArea));
  }

  private JPanel layoutCommentField()
  {
    return (Utility.wrapTextComponent("Comment", myCommentArea));
  }
}
