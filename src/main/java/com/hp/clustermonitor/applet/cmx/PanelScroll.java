/*
 * Scroll-pane content that stacks status bars in one column, at a fixed preferred width and a
 * height chosen by the caller; fillPane pads it with default bars.
 */
package com.hp.clustermonitor.applet.cmx;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class PanelScroll extends JPanel {
	Dimension preferredSize;
	Dimension minimumSize = new Dimension(CmxSymbols.CMXSCROLLPANELMINW,
										  CmxSymbols.CMXSCROLLPANELMINH);
	Border border1;

	public Dimension getMinimumSize() {
      return minimumSize;
	}

	public Dimension getPreferredSize() {
       return preferredSize;
   }

	public PanelScroll(int y) {
		preferredSize = new Dimension(CmxSymbols.CMXSCROLLPANELW, y);
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void jbInit() throws Exception {
		border1 = BorderFactory.createEmptyBorder(10,30,0,0);
		this.setBorder(border1);
		// Zero rows means any number of rows in one column, so each added bar gets its own
		// equal-height row.
		setLayout(new GridLayout(0,1));
	}

	// fill the panel with status lines
	public void fillPane() {
		// add at least MINSTATUSLINES status lines
		while(this.getComponentCount() < CmxSymbols.MINSTATUSLINES) {
			// Adds tool-tip-free default bars until six components exist; a panel already holding
			// six or more gets none.
			this.add(new CmxStatusBar(false));
		}
	}
}
