/*
 * Stacks a container's children in one row or column, with a fixed gap between neighbours, and
 * stretches chosen children into the leftover space. The add and remove callbacks keep a map from
 * each component to the name string it was added with. isFlexible reads that name to decide
 * whether a child may grow along the axis or across it. layoutSize sums preferred or minimum sizes
 * for the two size queries, and layoutContainer reuses the preferred total to find the spare space
 * before placing children in container order.
 */
package com.hp.mx.portal.applet.layoutmanagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

public class CLayout implements LayoutManager {
    /**
     * Pixels between neighbouring components along the axis; no gap is added before the first or
     * after the last.
     */
    int gap;
    /**
     * True stacks top to bottom, false left to right.
     */
    boolean ver;
    Hashtable comps = new Hashtable();
    
    
    public CLayout(boolean v, int gap) {
        ver = v;
        this.gap = gap;
    }

    public void addLayoutComponent(String name, Component comp) {
    	comps.put(comp, name);
    }

    public void removeLayoutComponent(Component comp) {
        comps.remove(comp);
    }

    /**
     * Adds sizes along the axis and takes the largest across it, then adds n-1 gaps and the
     * insets; for example three vertical children 20, 30 and 10 high with gap 5 give 60 + 10 = 70
     * plus the top and bottom insets. An empty container gives just the insets.
     */
    public Dimension layoutSize(Container target, boolean minimum) {
        Insets insets = target.insets();
        int n = target.countComponents();
        int w = 0;
        int h = 0;

        for (int i = 0 ; i < n ; i++) {
        	Component c = target.getComponent(i);
            Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
            if (ver) {
                w = Math.max(w, d.width);
                h += d.height;
            } 
            else {
                w += d.width;
                h = Math.max(h, d.height);
            }
        }
        
        if (n > 0) {
            if (ver) {
                h += (n - 1) * gap;
            }
            else {
                w += (n - 1) * gap;
            }
        }
        
        return new Dimension(insets.left + insets.right + w, insets.top + insets.bottom + h);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, false);
    }
    
    /**
     * A name of "*" is flexible in both directions, "v" only vertically and "h" only horizontally;
     * a component with no stored name or any other name never stretches.
     */
    public boolean isFlexible(Component c, boolean v) {
    	String name = (String)comps.get(c);
    	if (name == null) {
    		return false;
    	}
    	if (name.equals("*")) {
    		return true;
    	}
    	if (v) {
    		return name.equals("v");
    	}
    	else {
    		return name.equals("h");
    	}
    }

    public void layoutContainer(Container target) {
        Insets insets = target.insets();
        Dimension dim = layoutSize(target, false);
        int n = target.countComponents();
        
        int flexCnt = 0;
        int extra = 0;
        int add = 0;
        
        // Count the elements that are flexible along the layout direction
        for (int i = 0 ; i < n ; i++) {
        	if (isFlexible(target.getComponent(i), ver)) {
        		flexCnt++;
        	}
        }
        // With no flexible children the spare space is left empty after the last component.
        if (flexCnt > 0) {

        	// Calculate the excess size to share among all flexible elements
            if (ver) {
                extra = target.getSize().height - dim.height;
            }
            else  {
                extra = target.getSize().width - dim.width;
            }
            
            // Integer division drops the remainder, so with 10 spare pixels and three flexible
            // children each gets 3 and 1 pixel stays unused.
            add = extra / flexCnt;
        }
        
        if (ver) {
        	int y = insets.top;
            for (int i = 0 ; i < n ; i++) {
            	int x = insets.left;
            	Component c = target.getComponent(i);
                String name = (String) comps.get(c);
                Dimension d = c.getPreferredSize();
                
                if (isFlexible(c, ver)) {        	
                	d.height += add;
                	extra -= add;
                	if (extra < 0) {
                		d.height += extra;
                	}
                }
                
                // A child flexible across the axis fills the full inner width between the insets.
                if (isFlexible(c, !ver)) {	
                	d.width = target.getSize().width - insets.left - insets.right;
                }
                else  {
                	x = (target.getSize().width - d.width)/ 2;
                }
                x = insets.left;
                
                c.setBounds(x,  y, d.width, d.height);
                y += d.height + gap;
            }
        }
        else {
        	int x = insets.left;
            for (int i = 0 ; i < n ; i++) {
            	int y = insets.top;
            	Component c = target.getComponent(i);
                String name = (String) comps.get(c);
                Dimension d = c.getPreferredSize();
                
                if (isFlexible(c, ver)) {        	
                	d.width += add;
                	extra -= add;
                	if (extra < 0) {
                		d.width += extra;
                	}
                }
                
                // Across the axis a child either fills the inner height or is centred on the
                // container's full height.
                if (isFlexible(c, !ver)) {	
                	d.height = target.getSize().height - insets.top - insets.bottom;
                }
                else  {
                	y = (target.getSize().height - d.height)/ 2;
                }
                
                c.setLocation(x,  y);
                c.setSize(d.width, d.height);
                x += d.width + gap;
            }
        }
    }
    
    public String toString() {
        return this.getClass().getName() + "[ver=" + ver + ",gap=" + gap + "]";
    }
}
