/*
 * Sorts strings by passing one shared StringComparer to either ObjectArraySorter constructor, for
 * a fixed size or an Enumeration.
 */
package com.hp.mx.utilities;

import java.util.Enumeration;

public class StringSorter extends ObjectArraySorter
{
        public StringSorter(int size)
        {
                super(size, myCmp);
        }


        public StringSorter(Enumeration oldList)
        {
                super(oldList, myCmp);
        }


        private static StringComparer myCmp = new StringComparer();
}
