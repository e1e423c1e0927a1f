/*
 * Checks that CpuSortPredicate, applied through the JGL sort on a VectorArray adapter, orders CPU
 * elements by their index whatever order they arrive in.
 */
package com.hp.clustermonitor.applet.cmx.cpu;

import static org.junit.Assert.assertEquals;

import com.hp.clustermonitor.cmx.cpucmx.CpuElem;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.util.Vector;

import org.junit.Test;

public class CpuSortPredicateTest {

    @Test
    public void cpuRowsOfAResponseAreShownByCpuIndex() {
        Vector vCpus = new Vector();
        // The index 12 has two digits, so an ordering of the indexes as text would give 0, 1, 12,
        // 2, 3 and fail the check.
        int[] arrival = {3, 0, 12, 2, 1};
        for (int i = 0; i < arrival.length; i++) {
            vCpus.addElement(new CpuElem(arrival[i]));
        }

        // as CpuDV.eventOccurred sorts a response before handing it to the frame
        VectorArray array = new VectorArray(vCpus);
        Sorting.sort(array, new CpuSortPredicate());
        // Reads the sorted contents back from the adapter.
        vCpus = array.get();

        int[] shown = new int[vCpus.size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((CpuElem) vCpus.elementAt(i)).getCpuIndex();
        }
        // Comparing the whole order as one string puts every shown index in the failure message.
        assertEquals("[0, 1, 2, 3, 12]", java.util.Arrays.toString(shown));
    }
}
