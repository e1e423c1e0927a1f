/*
 * Stores values by integer index through setProperty and, each time determineOutputState runs,
 * prints every stored non-null value with its index to standard output, then returns true so the
 * path stays on. Printing follows the Hashtable's key enumeration, not index order.
 */
package com.hp.mx.core.automation.components;

import com.hp.mx.core.automation.ManagementAutomatableAdapter;

import java.util.Enumeration;
import java.util.Hashtable;

/** Prints its indexed properties to standard output */
public class PrintProperties extends ManagementAutomatableAdapter {

    public String ComponentName() {
        return new String("PrintProperties");
    }

    public int retrieveLastIndex() {
        return lastIndex;
    }

    public void changeLastIndex(int index) {
        lastIndex = index;
    }

    /**
     * A repeated index replaces the earlier value; a null value makes Hashtable.put throw
     * NullPointerException.
     */
    public void setProperty(int index, Object o) {
        vals.put(new Integer(index), o);
    }

    public boolean determineOutputState(boolean comingFromPath) {
        Enumeration keys = vals.keys();

        while (keys.hasMoreElements()) {
            Integer i = (Integer) keys.nextElement();
            Object o = vals.get(i);

            if (o != null)
                System.out.println(new StringBuffer().append("Property:").append(i).append(" value:").append(o).toString());
        }

        return true;
    }

    public void destroy() {
    }

    static final long serialVersionUID = -5651897704237739914L;

    Hashtable vals;

    /**
     * Only read and written through retrieveLastIndex and changeLastIndex.
     */
    int lastIndex;

    public PrintProperties() {
        vals = new Hashtable();
    }
}
