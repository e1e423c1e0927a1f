/*
 * Holds a JPanel created for each instance and hands it out as a JComponent.
 */
package com.hp.mx.visualtoolbuilder;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BasePanel {

    protected JPanel myContainer = new JPanel();

    public JComponent getPane() {
	return myContainer;
    }
}
