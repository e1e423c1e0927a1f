/*
 * A fixed-capacity list model of float samples that fills up to its size and then slides, dropping
 * the oldest value each time a new one is added.
 */
package com.hp.mx.startup;

import javax.swing.AbstractListModel;

public class FloatListModel extends AbstractListModel {

    float[] elements;
    int     elementCount = 0;

    public FloatListModel(int size) {
        elements = new float[size];
    }

    /**
     * Once full, shifts every value left by one and writes the new value last. For example,
     * capacity 3 holding [1,2,3] becomes [2,3,4] after add(4).
     */
    public void add(float value) {
        if (elementCount < elements.length) {
            elements[elementCount] = value;
            elementCount++;
        } else {
            System.arraycopy(elements, 1, elements, 0, elements.length - 1);
            elements[elements.length - 1] = value;
        }
    }

    /**
     * Returns the backing array itself, including unused trailing slots, so readers should look
     * only at the first getSize() entries.
     */
    public final float getData()[] {
        return elements;
    }

    public final int getSize() {
        return elementCount;
    }

    public Object getElementAt(int index) {
        return new Float(elements[index]);
    }
}
