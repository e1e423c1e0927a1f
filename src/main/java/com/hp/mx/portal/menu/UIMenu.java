/*
 * Pairs a Swing tree model with the UIBundle used to look up its entries' strings, such as item
 * URLs, and returns both unchanged.
 */
package com.hp.mx.portal.menu;

import com.hp.mx.portal.applet.utilities.resources.UIBundle;

import java.io.Serializable;

import javax.swing.tree.TreeModel;

public class UIMenu implements Serializable{
	TreeModel model;
	UIBundle bundle;
	
	public UIMenu(TreeModel model, UIBundle bundle)
	{
		this.model = model;
		this.bundle = bundle;
	}
	
	public TreeModel getMenu()
	{
		return model;
	}
	
	public UIBundle getBundle()
	{
		return bundle;
	}
}
