package com.hp.mx.portal.applet.view.tableview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * This class says how to draw a hot cell: blue text with a line under it.  */
class HotDottedCell extends DottedCell {

    boolean paint = true;
    
    public boolean m_bSelectionOnly = false;
    
    public int m_textStartPosistion = 2;
    

    public HotDottedCell() {
        setForeground(Color.black);
    }

    /**
     * Sets the position where the hilight line under the text should start.
     * Set this to the beginning X pixel of the text
     */
    public void setTextStartPosition(int startPosition)
    {
    	m_textStartPosistion = startPosition;
    }
    
    public void setToSelectionOnly()
    {
    	m_bSelectionOnly = true;
    }
    
    /**
     * This is the function that makes the cell reset to black.
     * @param paintIt false to reset, true to paint it blue.
     */
    public void setPaint(boolean paintIt) {
        paint = paintIt;
    }

    /**
     * Find out if it's being painted in blue.
     * @return true if it's blue, false if it's not.
     */
    public boolean getPaint() {
        return paint;
    }
    
    /**
     * Selection-only cells keep black text and get no underline even while paint is set.
     */
    public void paint(Graphics g) {
        if (paint && !m_bSelectionOnly) setForeground(Color.blue);
        else setForeground(Color.black);
        super.paint(g);

        // A cleared paint flag draws plain black text with no underline.
        if (!paint) return;

        Dimension d = getPreferredSize();
        String cellText = this.getText();
        
        if (cellText.length() > 0 && !m_bSelectionOnly)
        {
	        g.setColor(Color.blue);
	        // The underline sits at a fixed y of 13 pixels. It runs from the text start to two
	        // pixels short of the preferred width, not the actual width.
	        g.drawLine(m_textStartPosistion, 13, d.width - 2, 13);
        }
    }
}
