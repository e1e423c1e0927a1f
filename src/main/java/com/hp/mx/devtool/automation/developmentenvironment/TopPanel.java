package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Container;
import java.awt.Dimension;

/**
 * TopPanel is the panel above a component.
 */
class TopPanel extends Container {
    /**
     * Fixed 70 by 10 preferred size. It is spacing only, with nothing drawn.
     */
    int height = 10;
    int width = 70;

   /**
    * Returns the preffered size of the panel.
    */
    public Dimension preferredSize(){
        return new Dimension(width, height);
    }
}
