package com.hp.mx.portal.applet.utilities;

import java.awt.Component;
import java.awt.Container;

/**
 *  Debug object contains useful debugging methods
 */

public class Debug {

	/**
	 *  This function recursively displays all of the components sitting
	 *  on a panel. This is good for debugging GUIs, setup issues
	 *  and display issues.
	 *
	 *@param  c    container to dump
	 *@param  sep  string separating debug lines
	 */
	public static void dumpPanelInfo(Container c, String sep) {
		Component child;
		// "peer:false" marks a component that has no native peer, so is not displayable yet.
		System.out.println(sep + c.getClass().getName() +
			" e:" + c.isEnabled() +
			" s:" + c.isShowing() +
			" vi:" + c.isVisible() +
			" va:" + c.isValid() +
			" peer:" + c.isDisplayable());
		// Containers recurse with five more spaces of indent; leaf components print at two extra
		// spaces and show getName() rather than the class name.
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			child = children[i];
			if (child instanceof Container) {
				dumpPanelInfo((Container) child, sep + "     ");
			} else {
				System.out.println(sep + "  " + child.getName() +
					" e:" + child.isEnabled() +
					" s:" + child.isShowing() +
					" vi:" + child.isVisible() +
					" va:" + child.isValid() +
					" peer:" + child.isDisplayable());
			}
		}
	}

}
