package com.hp.mx.core.objectmodel;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MxClientAttributesMap implements Serializable, Cloneable {

    // Used for tracing
    private static final String TRACER_NAME = "MxClientAttributeMap";
    private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

    public static final String ARRAY_START = "[";
    public static final String ARRAY_END = "]";

    /**
     * Each value is either a single String or a StringList of two or more strings; emptied lists
     * are removed from the map.
     */
    private Map myMap = new HashMap();

    /**
     * List that only accepts String elements. Adding or setting an element
     * that is not a String causes a ClassCastException.
     */
    private static class StringList extends ArrayList {

        private static final int DEFAULT_LIST_SIZE = 5;

        private StringList() {
            // Starts with room for five elements; the list grows beyond that as needed.
            super(DEFAULT_LIST_SIZE);
        }

        /**
         * Copies element by element through add, so every element of the input is cast to String.
         */
        private StringList(List input) {
            super(input.size());

            for (int i = 0; i < input.size(); i++) {
                this.add(input.get(i));
            }
        }

        /**
         * Add an element to the list. Will cause an exception if object is
         * not a String.
         */
        public void add(int index, Object element) {
            String sElement = (String) element;
            super.add(index, sElement);
        }

        /**
         * Add an element to the list. Will cause an exception if object is
         * not a String.
         */
        public boolean add(Object element) {
            String sElement = (String) element;
            return (super.add(sElement));
        }

        /**
         * Set an element in the list. Will cause an exception if object is
         * not a String.
         */
        public Object set(int index, Object element) {
            String sElement = (String) element;
            return (super.set(index, sElement));
        }

        /**
         * We are not going to implement add all to this class.
         * 
         * @throws UnsupportedOperationException
         */
        public boolean addAll(Collection c) {
            throw new UnsupportedOperationException(
                    "The addAll() method is not supported for this list.");
        }

        /**
         * We are not going to implement add all to this class.
         * 
         * @throws UnsupportedOperationException
         */
        public boolean addAll(int index, Collection c) {
            throw new UnsupportedOperationException(
                    "The addAll() method is not supported for this list.");
        }
    }

    /**
     * Class that is used to hold the name of a property name with [] syntax.
     */
    private static class ParsedName {
        // Stores the real name of the member without the square brackets
        private String myRealName;

        // Stores the index that the square brackets encapsulated
        private int myArrayIndex;
    }

    /**
     * A name such as "host[2]" reads element 2 of the list stored under "host", but only when no
     * entry is stored under the full name. A plain name that holds a list returns its element 0.
     */
    public String get(String pName) {
        Object bTemp;
        String result = null;

        // Try to get the item from the map first, not using [ and ]
        bTemp = myMap.get(new MxClientAttributeName(pName));

        if (null == bTemp) {
            ParsedName pname = parseName(pName);

            // If got some brackets, get the real name and index out, otherwise
            // return null
            if (null != pname) {
                bTemp = myMap.get(new MxClientAttributeName(pname.myRealName));

                if (bTemp != null) {
                    List attrList = (List) bTemp;
                    // An index past the end of the list throws IndexOutOfBoundsException. If the
                    // stored value is a single String, the cast throws ClassCastException.
                    result = (String) attrList.get(pname.myArrayIndex);
                }
            }
        } else {
            // Found the object. Make sure that it is a String.
            if (bTemp instanceof String) {
                result = (String) bTemp;
            } else {
                // This had better be a list of some sort.
                List attrList = (List) bTemp;

                // Always get the 0 element if this is a list item.
                result = (String) attrList.get(0);
            }
        }

        return (result);
    }

    /**
     * Writing "host[n]" replaces element n. When n equals the current size, or n is -1, the value
     * is appended. For example, with a list of size 2, "host[2]" appends and "host[5]" throws.
     */
    public void put(String pName, String pValue) {
        Object bTemp;

        // Try to get the item from the map first, if a string is there,
        // replace it. If a list is there, replace the 0 element of the list.
        bTemp = myMap.get(new MxClientAttributeName(pName));

        if (null == bTemp) {
            ParsedName pname = parseName(pName);

            // If got some brackets, set the indexed element of the list,
            // otherwise store the single value
            if (null != pname) {
                List attrList;
                bTemp = myMap.get(new MxClientAttributeName(pname.myRealName));

                if (null == bTemp) {
                    // The first indexed put for a new name creates its list. Only index 0 or -1
                    // succeeds here, because the list is still empty.
                    attrList = new StringList();
                    myMap.put(new MxClientAttributeName(pname.myRealName), attrList);

                } else {
                    attrList = (List) bTemp;
                }

                if (attrList.size() != pname.myArrayIndex && -1 != pname.myArrayIndex) {
                    attrList.set(pname.myArrayIndex, pValue);
                } else {
                    attrList.add(pValue);
                }
            } else {
                myMap.put(new MxClientAttributeName(pName), pValue);
            }
        } else {
            // Found the object. Make sure that it is a String.
            if (bTemp instanceof String) {
                // The entry is looked up case-insensitively but rewritten under this name, so the
                // stored name takes the caller's case.
                myMap.put(new MxClientAttributeName(pName), pValue);
            } else {
                // This had better be a list of some sort.
                List attrList = (List) bTemp;

                // Always set the 0 element if this is a list item.
                attrList.set(0, pValue);
            }
        }
    }

    /**
     * Repeated adds under one name turn a single value into a list. For example, add("a","x") then
     * add("a","y") stores the list [x, y].
     */
    public void add(String pName, String pValue) {
        Object bTemp;
        bTemp = myMap.get(new MxClientAttributeName(pName));

        // The lookup above runs before this check, but its result is not used when the name
        // carries brackets.
        if (null != parseName(pName)) {
            throw new IllegalArgumentException("The name cannot contain array notation for add()");
        } else if (null == bTemp) {
            myMap.put(new MxClientAttributeName(pName), pValue);
        } else {
            if (bTemp instanceof String) {
                // Found the object. Create a StringList for it and add both
                // elements.
                String current = (String) bTemp;

                List attrList = new StringList();
                attrList.add(current);
                attrList.add(pValue);

                myMap.put(new MxClientAttributeName(pName), attrList);
            } else {
                // This had better be a StringList
                List attrList = (List) bTemp;
                attrList.add(pValue);
            }
        }
    }

    /**
     * Returns the live stored list, so changes to it change the map. For a single value, a new
     * one-element list is returned instead. Returns null if the name is absent.
     */
    public List getList(String pName) {
        List result = null;
        Object bTemp;

        // Get the entry for the name from the map. It could be a single string,
        // or a stringlist.
        bTemp = myMap.get(new MxClientAttributeName(pName));

        if (null != bTemp) {
            if (bTemp instanceof String) {
                // Create a StringList and add the single element as the 0
                // element.
                result = new StringList();
                // Uses add(int, Object), which goes through the StringList String cast.
                result.add(0, bTemp);
            } else {
                // This should be a string list
                result = (List) bTemp;
            }
        }

        return (result);
    }

    /**
     * An empty list is silently ignored, so nothing is stored or replaced. A list that is not a
     * StringList is copied; a StringList is stored as given and stays shared with the caller.
     */
    public void putList(String pName, List pValueList) {
        ParsedName pname = parseName(pName);

        // If got some brackets, throw
        if (null != pname) {
            throw new IllegalArgumentException(
                    "The name cannot contain array notation for putList()");
        } else if (0 != pValueList.size()) {
            if (pValueList instanceof StringList) {
                myMap.put(new MxClientAttributeName(pName), pValueList);
            } else {
                myMap.put(new MxClientAttributeName(pName), new StringList(pValueList));
            }
        }
    }

    public String remove(String pName) {
        String result = null;
        Object bTemp;

        // Try to get the item from the map first
        bTemp = myMap.get(new MxClientAttributeName(pName));

        if (null == bTemp) {
            ParsedName pname = parseName(pName);

            // If got some brackets, get the real name and index out, otherwise
            // return null
            if (null != pname) {
                bTemp = myMap.get(new MxClientAttributeName(pname.myRealName));

                if (bTemp != null) {
                    List attrList = (List) bTemp;
                    result = (String) attrList.get(pname.myArrayIndex);
                    // Later elements shift down by one, so their indices change after this
                    // removal.
                    attrList.remove(pname.myArrayIndex);

                    // An emptied list is dropped so the invariant holds that no stored list is
                    // empty.
                    if (0 == attrList.size()) {
                        myMap.remove(new MxClientAttributeName(pname.myRealName));
                    }
                }
            }
        } else {
            // Found the object. Make sure that it is a String.
            if (bTemp instanceof String) {
                result = (String) bTemp;
                myMap.remove(new MxClientAttributeName(pName));
            } else {
                // This had better be a list of some sort.
                List attrList = (List) bTemp;

                // Always remove the 0 element if this is a list item.
                result = (String) attrList.get(0);
                // A plain name that holds a list removes only its first element, like a queue.
                attrList.remove(0);

                if (0 == attrList.size()) {
                    myMap.remove(new MxClientAttributeName(pName));
                }
            }
        }

        return (result);
    }

    public boolean removeValue(String pName, String pValue) {
        Object bTemp;
        boolean result = false;

        if (null != parseName(pName)) {
            throw new IllegalArgumentException(
                    "The name cannot contain array notation for removeList()");
        }

        // Try to get the item from the map first
        bTemp = myMap.get(new MxClientAttributeName(pName));

        if (null != bTemp) {
            if (bTemp instanceof String) {
                // Found a single value. Remove the entry if it matches.
                String current = (String) bTemp;

                // The value comparison is case-sensitive, unlike the name lookup.
                if (current.equals(pValue)) {
                    myMap.remove(new MxClientAttributeName(pName));
                    result = true;
                }
            } else {
                // This had better be a StringList
                List attrList = (List) bTemp;

                // Remove every occurrence of the value
                if (attrList.contains(pValue)) {
                    while (true == attrList.remove(pValue));

                    result = true;
                }

                if (0 == attrList.size()) {
                    myMap.remove(new MxClientAttributeName(pName));
                }
            }
        }

        return (result);
    }

    public List removeList(String pName) {
        List result = null;
        Object bTemp;

        bTemp = myMap.get(new MxClientAttributeName(pName));

        // Throws for bracketed names even when an entry exists under the full bracketed name. A
        // single String value is left in place and null is returned.
        if (null != parseName(pName)) {
            throw new IllegalArgumentException(
                    "The name cannot contain array notation for removeList()");
        } else if ((null != bTemp) && !(bTemp instanceof String)) {
            result = (List) bTemp;
            myMap.remove(new MxClientAttributeName(pName));
        }

        return (result);
    }

    public MxNameValuePair[] toArray() {
        final String methodName = "toArray()";
        DEBUG.enter(methodName);

        List resultList = new ArrayList(myMap.size() * 2);
        Iterator mapIterator = myMap.keySet().iterator();

        int hpmxIndex = 0;

        while (mapIterator.hasNext()) {
            MxClientAttributeName attrName = (MxClientAttributeName) mapIterator.next();
            String name = attrName.toString();
            // Looks the value up again by name; this equals looking up with the key itself, since
            // lookup ignores case.
            Object temp = myMap.get(new MxClientAttributeName(name));

            if (temp instanceof String) {
                // Add the name value pair for the item
                DEBUG.log("Value was a single-valued attribute from the next on the map.");
                MxNameValuePair nameValuePair = new MxNameValuePair(name, ((String) temp));
                // Single values get a running index across the map, but list elements below get
                // their position within their own list, so indexes are not unique overall.
                nameValuePair.setIndex(hpmxIndex++);
                resultList.add(nameValuePair);
            } else {
                // Loop through the items in the list
                List attrList = (List) temp;

                Iterator listIterator = attrList.iterator();
                int listIndex = 0;

                while (listIterator.hasNext()) {
                    String value = (String) listIterator.next();
                    // A list element named "a" at position 1 is exported as "a[1]", which put()
                    // understands on import.
                    String iName = new StringBuffer().append(name).append(ARRAY_START).append(
                            listIndex).append(ARRAY_END).toString();
                    DEBUG.log("Value was taken from the next on a list.");
                    MxNameValuePair nameValue = new MxNameValuePair(iName, value);
                    nameValue.setIndex(listIndex);
                    resultList.add(nameValue);
                    listIndex++;
                }
            }
        }

        DEBUG.exit(methodName);
        // Entry order follows HashMap iteration, which is unspecified.
        return ((MxNameValuePair[]) resultList.toArray(new MxNameValuePair[0]));
    }

    /**
     * Each pair goes through put. An indexed name appends to its list only when its index equals
     * the current list size, so list pairs must arrive in order 0, 1, 2 and so on.
     */
    public void fromArray(MxNameValuePair[] pValues) {
        for (int i = 0; i < pValues.length; i++) {
            MxNameValuePair pair = pValues[i];
            put(pair.getName(), pair.getValue());
        }

    }

    /**
     * Method to parse just the quickest way.
     * 
     * @param pName
     *            the name to search for brackets
     */
    private ParsedName parseName(String pName) {
        // The CHEAP way to do this. Search for the array start and array end
        ParsedName result = null;
        String indexString;

        // Only the first "[" and the first "]" are used. Any text after "]" is ignored, and "a[]"
        // (an empty index) is not treated as array notation.
        int indexOffset = pName.indexOf(ARRAY_START);
        int indexEndOffset;

        if (-1 != indexOffset) {
            indexEndOffset = pName.indexOf(ARRAY_END);

            // Make sure that we are not accidently getting the wrong array end.
            if (indexEndOffset > (indexOffset + 1)) {
                // Strip out the constant and make sure that it is an integer
                indexString = pName.substring(indexOffset + 1, indexEndOffset);

                // Create the return object to send.
                result = new ParsedName();
                // A non-numeric index, as in "a[x]", throws NumberFormatException out of every
                // public method that parses names.
                result.myArrayIndex = Integer.parseInt(indexString);
                result.myRealName = pName.substring(0, indexOffset);
            }
        }

        return (result);
    }

    /**
     * Copies by exporting and re-importing, so lists become new StringList instances and are not
     * shared with the original.
     */
    public Object clone() {
        MxClientAttributesMap copy = new MxClientAttributesMap();
        MxNameValuePair[] contents = toArray();
        copy.fromArray(contents);
        return copy;
    }

    /**
     * Compare this <code>MxClientAttributesMap</code> object with another
     * object for equality. To be equal, the two objects have to be of the same
     * type, and have equivalent contents.
     * 
     * @param obj
     *            The object to be compared with.
     * @return true if the two objects are equivalent.
     * @exception ClassCastException
     *                if the object being compared to is not of the same type as
     *                the object.
     */
    public boolean equals(Object obj) {
        // to reduce having to catch ClassCastExceptions, the comparison is done
        // by class rather than via interface.
        boolean result = false;

        // A null argument throws NullPointerException, and another class throws ClassCastException
        // rather than returning false.
        if (getClass() != obj.getClass()) {
            String message = "Expected : " + getClass().getName() + " but got : "
                    + obj.getClass().getName();
            throw new ClassCastException(message);
        }

        MxClientAttributesMap that = (MxClientAttributesMap) obj;
        if (size() == that.size()) {
            MxNameValuePair[] pairs = toArray();
            result = true; // empty map is equal

            for (int i = 0; i < pairs.length; i++) {
                String name = pairs[i].getName();
                String value = pairs[i].getValue();
                // Uses the exported names, so list elements are compared through get("name[i]"). A
                // name missing from the other map makes get return null and throws
                // NullPointerException.
                if (!that.get(name).equals(value)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Get the number of attributes stored.
     * 
     * @return the number of stored name/value pairs.
     */ 
    public synchronized int size() {
        Iterator mapIterator = myMap.keySet().iterator();
        int count = 0;

        while (mapIterator.hasNext()) {
            MxClientAttributeName attrName = (MxClientAttributeName) mapIterator.next();
            String name = attrName.toString();
            Object temp = myMap.get(new MxClientAttributeName(name));

            if (temp instanceof String) {
                count++;
            } else {
                List list = (List) temp;
                count += list.size();
            }
        }

        return (count);
    }
}
