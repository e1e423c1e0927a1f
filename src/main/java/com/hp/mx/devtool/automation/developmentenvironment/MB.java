package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * The MB class provides an icon like button suitable for use on a toolbar.
 * The button supports both sticky buttons as well as just mouse down/up
 * buttons, depending on how it is instantiated.  Buttons are created with an image,
 * for when the button is in the up and down state.
 */

class MB extends Component {
  /**
   * Fixed 23 by 22 size; images are drawn at offset 1 in the up state and 2 in the down state, so
   * the picture shifts when pressed.
   */
  int width = 23, height = 22;
  boolean up = true;
  boolean sticky = false;
  Panel pan;
  Image upImage, downImage;
  Component parent;
  MouseMon mouseMon = new MouseMon();
  String tip = null;

  /** This method is the standard method for creating a tool button.
    * @param up - The image depicting the button in the up state
    * @param down - The image depicting the button in the down state
    * @param isSticky - whether or not the button will be sticky (i.e. remain depressed after being clicked)
    * @param tipText - the tool tip text
    */
  public MB(Image up, Image down, boolean isSticky, String tipText) {
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

    addMouseListener(mouseMon);
    addMouseMotionListener(mouseMon);

    setBackground(Color.lightGray);

    sticky = isSticky;

    upImage = up;
    downImage = down;
    tip = tipText;

    // This runs before the button is added to a container, so parent is set to whatever getParent
    // returns at construction.
    this.parent = this.getParent();
  }

  /** This method is used to create a button with a given initial state; the state only applies to sticky buttons
    * @param upImage - The image depicting the button in the up state
    * @param downImage - The image depicting the button in the down state
    * @param isSticky - whether or not the button will be sticky (i.e. remain depressed after being clicked)
    * @param tips - the tool tip text
    * @param isUp - the initial state of the button
    */
  public MB(Image upImage, Image downImage, boolean isSticky, String tips, boolean isUp) {
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);

    addMouseListener(mouseMon);
    addMouseMotionListener(mouseMon);

    setBackground(Color.lightGray);

    sticky = isSticky;

    this.upImage = upImage;
    this.downImage = downImage;
    this.tip = tips;

    this.parent = this.getParent();

    // isUp only applies to sticky buttons; others always start up.
    if (sticky) up = isUp;
  }

  /** This method returns whether the tool button is in the up state or not
    * @return The method returns true if the tool is in the up state, or false if it is in the down state
    */
  public boolean isUp() {
    return up;
  }

  /** This method returns the same value as getPreferredSize.
    */
  public Dimension preferredSize() {
    return getPreferredSize();
  }

  /** This method returns the preferred size of an individual tool button
    * @return The method returns the fixed dimension of the button.
    */
  public Dimension getPreferredSize() {
    return new Dimension(width, height);
  }

  /** This method returns the insets for the individual tool button.
    * @return The appropriate insets are returned for the button. As the button is entirely composed
    * of a graphic image, they are generic
    */
  public Insets insets(){
    return new Insets(1,1,1,1);
  }

  /** This method handles painting the button in the up state.
    */
  public void paintUp() {
    // paintUp, paintFlush and paintDown draw through getGraphics outside paint and dispose the
    // context they get.
    Graphics g = getGraphics();
    Dimension s = size();

    g.setColor(Color.white);
    g.drawLine(0, 0, 0, s.height-2);
    g.drawLine(0, 0, s.width-2, 0);

    g.setColor(Color.gray);
    g.drawLine(0, s.height-1, s.width, s.height-1);
    g.drawLine(s.width-1, 0, s.width-1, s.height-1);

    g.dispose();
  }

  /** This method handles removing the button image and painting it in the standard flush mode.
    */
  public void paintFlush() {

    Graphics g = getGraphics();
    Dimension s = size();

    g.setColor(Color.lightGray);
    g.drawLine(0, 0, 0, s.height-2);
    g.drawLine(0, 0, s.width-2, 0);

    g.setColor(Color.lightGray);
    g.drawLine(0, s.height-1, s.width, s.height-1);
    g.drawLine(s.width-1, 0, s.width-1, s.height-1);

    g.dispose();
  }

  /** This method handles painting the button in the down state.
    */
  public void paintDown() {
    Graphics g = getGraphics();
    Dimension s = size();

    g.setColor(Color.lightGray);
    g.fillRect(1, 1, s.width-2, s.height-2);
    g.drawImage(downImage, 2, 2, this);

    g.setColor(Color.gray);
    g.drawLine(0, 0, 0, s.height-2);
    g.drawLine(0, 0, s.width-2, 0);

    g.setColor(Color.white);
    g.drawLine(0, s.height-1, s.width, s.height-1);
    g.drawLine(s.width-1, 0, s.width-1, s.height-1);

    g.dispose();
  }

  public String getTip() {
    return this.tip;
  }

  public void setTip(String sTip) {
    this.tip = sTip;
  }

  // This method walks its way up the tool's hierarchy looking for
  // the enclosing tool tip panel or frame and asks it to show
  // the tip for this button.

  protected void showTip(int x, int y) {
    if (getTip() == null)  return;

    int newX, newY = y + 20;

    newX = x;

    Component next = this;
    // Stops at the first ToolTipPanel or ToolTipFrame; if neither is found next becomes null and
    // no tip is shown.
    while ((next != null) &&
            !(next instanceof ToolTipPanel) &&
            !(next instanceof ToolTipFrame)) {

      Point p = next.getLocation();
      newX += p.x;
      newY += p.y;

      next = next.getParent();
    }

    if (next instanceof ToolTipPanel) {
      ( (ToolTipPanel) next).showTip(this, newX, newY, getTip());
    } else if (next instanceof ToolTipFrame) {
      ( (ToolTipFrame) next).showTip(this, newX, newY, getTip());
    }
  }

  // This method walks its way up the tool's hierarchy looking for
  // the enclosing tool tip panel or frame and asks it to update
  // the tip for this button.

  protected void updateTip(int x, int y) {
    if (getTip() == null)
      return;

    // Update uses a 25-pixel drop where showTip uses 20.
    int newX, newY = y + 25;

    newX = x;

    Component next = this;
    while ((next != null) &&
            !(next instanceof ToolTipPanel) &&
            !(next instanceof ToolTipFrame)) {

      newX += next.location().x;
      newY += next.location().y;

      next = next.getParent();
    }

    if (next instanceof ToolTipPanel) {
      ( (ToolTipPanel) next).updateTip(this, newX, newY, getTip());
    } else if (next instanceof ToolTipFrame) {
      ( (ToolTipFrame) next).updateTip(this, newX, newY, getTip());
    }

  }

  // This method walks its way up the tool's hierarchy looking for
  // the enclosing tool tip panel or frame and asks it to hide
  // the tip for this button.

  protected void hideTip() {
    Component next = this;
    while ((next != null) &&
           !(next instanceof ToolTipPanel) &&
           !(next instanceof ToolTipFrame)) {
      next = next.getParent();
    }

    if (next instanceof ToolTipPanel) {
      ( (ToolTipPanel) next).hideTip(this);
    } else if (next instanceof ToolTipFrame) {
      ( (ToolTipFrame) next).hideTip(this);
    }
  }

  /** The paint method is called to paint the button. It fills the button's background
    * and paints the button's image depending on the state of the button
    * @param g - The graphics object to which the button will be drawn
    */
  public void paint(Graphics g) {
    super.paint(g);

    Dimension s = size();

    g.setColor(Color.lightGray);
    g.fillRect(0, 0, s.width, s.height);

    // A sticky button that is down is drawn by paintDown through its own graphics instead of g.
    if (sticky) {
      if (up == false) {
        paintDown();
      } else {
        g.drawImage(upImage, 1, 1, this);
      }
    } else {
      g.drawImage(upImage, 1, 1, this);
    }
  }

  class MouseMon extends MouseAdapter implements MouseMotionListener {
    boolean downClicked = false;

    /**
     * On a sticky button a press toggles the state: up becomes down and is drawn, down becomes up
     * and is redrawn on release.
     */
    public void mousePressed(MouseEvent mE) {
      int x, y;
      downClicked = true;

      hideTip();

      x = mE.getX();
      y = mE.getY();

      if (sticky == true) {
        if (up == true) {
          paintDown();
          up = false;
        } else {
          up = true;
        }
      } else {
        paintDown();
      }
    }

    public void mouseReleased(MouseEvent mE) {
      downClicked = false;

      // A sticky button left down keeps its pressed look on release.
      if (sticky == false || up == true) {
        paintUp();
        up = true;
      }
    }

    /**
     * While the mouse is held down, re-entering shows the pressed look again.
     */
    public void mouseEntered(MouseEvent mE) {
      if (downClicked == true)
        paintDown();
      else
        if (up == true)
          paintUp();

      int x = mE.getX(),
          y = mE.getY();

      showTip(x, y);
    }

    public void mouseExited(MouseEvent mE) {
      hideTip();

      // Only raised buttons go flat on exit; a down sticky button keeps its look.
      if (up == true) {
        paintFlush();
        repaint();
      }
    }

    public void mouseMoved(MouseEvent mE) {}

    public void mouseDragged(MouseEvent mE) {}
  }
}
