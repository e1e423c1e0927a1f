/*
 * Draws one ImageIcon centred in the panel. It asks for 10 extra pixels of width beyond the icon's
 * own width.
 */
package com.hp.mx.portal.applet.baseapplet;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

class ImagePanel extends JPanel {

  ImageIcon im;

public ImagePanel(ImageIcon im) {
    this.im=im;

}

public Dimension getPreferredSize() {
    // The 10 pixels widen only the width; the height is exactly the icon's height.
    return new Dimension(im.getIconWidth()+10,im.getIconHeight());
}

public void paint(Graphics g) {
    super.paint(g);
    Dimension d = getSize();
    // Example: a 100x50 panel with a 40x20 icon gives offsets (30, 15). A panel smaller than the
    // icon gives negative offsets, so the icon is clipped on all sides.
    int centerWidth  = (d.width  - im.getIconWidth())/2;
    int centerHeight = (d.height - im.getIconHeight())/2;
    im.paintIcon(this,g,centerWidth,centerHeight);
}

protected void finalize() throws Throwable

{
    super.finalize();
}

}
