/*
 * Models the comparison operators a query filter can offer. Each instance pairs an integer option
 * ID with a localized label, a sort weight, an inclusive-or-negated flag and a text flag.
 * Instances are built only by createOperationMode, which maps each ID to its English label
 * constant and its weight; the constructor then resolves that label for a locale through the
 * resource bundle. Static builders collect modes into HashMaps keyed either by label or by boxed
 * ID, and getAll/getAllByID merge several groups. sortNamesByWeight turns any such map into a list
 * of labels ordered by weight for display.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.portal.res.MxResourceBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Immutable after construction except the text flag, which only the static map builders set.
 * Equality uses ID plus label, so the same ID in two locales with different labels gives unequal
 * objects.
 */
public class OperationMode implements Serializable {

    /**
     * Bundle name handed to MxResourceBean in the constructor to resolve display labels.
     */
    private static final String QUERY_BUNDLE_FILE = "com.hp.mx.core.res.Query";

    // Constants for operation modes
    public static final int IS_OPTION = 0;
    /**
     * IDs run densely from 0 to 22. getStringForOption and setInclusive switch on these values,
     * and the ByID maps use them as keys, so renumbering one changes those lookups.
     */
    public static final int IS_NOT_OPTION = 1;
    public static final int CONTAINS_OPTION = 2;
    public static final int NOT_CONTAINS_OPTION = 3;
    public static final int STARTS_WITH_OPTION = 4;
    public static final int NOT_STARTS_WITH_OPTION = 5;
    public static final int ENDS_WITH_OPTION = 6;
    public static final int NOT_ENDS_WITH_OPTION = 7;
    public static final int EQUAL_TO_OPTION = 8;
    public static final int NOT_EQUAL_TO_OPTION = 9;
    public static final int EQUALS_OPTION = 10;
    public static final int NOT_EQUALS_OPTION = 11;
    public static final int GREATER_THAN_OPTION = 12;
    public static final int LESSER_THAN_OPTION = 13;
    public static final int GREATER_THAN_OR_EQUAL_TO_OPTION = 14;
    public static final int LESSER_THAN_OR_EQUAL_TO_OPTION = 15;
    public static final int BETWEEN_RANGE_OPTION = 16;
    public static final int OLDER_THAN_OPTION = 17;
    public static final int NEWER_THAN_OPTION = 18;
    public static final int RACK_OPTION = 19;
    public static final int ENCLOSURE_OPTION = 20;
    public static final int BOTH_CONTAINERS_OPTION = 21;
    public static final int CLUSTER_OPTION = 22;

    /**
     * These English strings serve two purposes: getStringForOption returns them directly, and the
     * constructor passes them as keys to the resource bean's getDisplayName.
     */
    public static final String IS_STRING = "is";
    public static final String IS_NOT_STRING = "is not";
    public static final String CONTAINS_STRING = "contains";
    public static final String NOT_CONTAINS_STRING = "does not contain";
    public static final String STARTS_WITH_STRING = "starts with";
    public static final String NOT_STARTS_WITH_STRING = "does not start with";
    public static final String ENDS_WITH_STRING = "ends with";
    public static final String NOT_ENDS_WITH_STRING = "does not end with";
    public static final String EQUAL_TO_STRING = "is equal to";
    public static final String NOT_EQUAL_TO_STRING = "is not equal to";
    public static final String EQUALS_STRING = "equals";
    public static final String NOT_EQUALS_STRING = "not equals";
    public static final String GREATER_THAN_STRING = "greater than";
    public static final String LESSER_THAN_STRING = "less than";
    public static final String GREATER_THAN_OR_EQUAL_TO_STRING = "greater than or equal to";
    public static final String LESSER_THAN_OR_EQUAL_TO_STRING = "less than or equal to";
    public static final String BETWEEN_RANGE_STRING = "is between";
    public static final String OLDER_THAN_STRING = "is older than";
    public static final String NEWER_THAN_STRING = "is newer than";
    public static final String RACK_STRING = "rack";
    public static final String ENCLOSURE_STRING = "enclosure";
    public static final String CLUSTER_STRING = "cluster";
    public static final String BOTH_CONTAINERS_STRING = "both";

    /**
     * Weights order labels in sortNamesByWeight, which sorts ascending. Each positive text test
     * (0–4) therefore sorts before every negated one (5–9).
     */
    public static final int IS_WEIGHT = 0;
    public static final int CONTAINS_WEIGHT = 1;
    public static final int STARTS_WITH_WEIGHT = 2;
    public static final int ENDS_WITH_WEIGHT = 3;
    public static final int EQUAL_TO_WEIGHT = 4;
    public static final int IS_NOT_WEIGHT = 5;
    public static final int NOT_CONTAINS_WEIGHT = 6;
    public static final int NOT_STARTS_WITH_WEIGHT = 7;
    public static final int NOT_ENDS_WITH_WEIGHT = 8;
    public static final int NOT_EQUAL_TO_WEIGHT = 9;
    public static final int EQUALS_WEIGHT = 10;
    public static final int NOT_EQUALS_WEIGHT = 11;
    /**
     * Less-than forms get 12 and 13 and greater-than forms get 14 and 15, so sorted lists read:
     * less than, less than or equal to, greater than, greater than or equal to. The ID order puts
     * greater first instead.
     */
    public static final int GREATER_THAN_WEIGHT = 14;
    public static final int LESSER_THAN_WEIGHT = 12;
    public static final int GREATER_THAN_OR_EQUAL_TO_WEIGHT = 15;
    public static final int LESSER_THAN_OR_EQUAL_TO_WEIGHT = 13;
    public static final int BETWEEN_RANGE_WEIGHT = 16;
    public static final int OLDER_THAN_WEIGHT = 17;
    public static final int NEWER_THAN_WEIGHT = 18;
    public static final int RACK_WEIGHT = 19;
    public static final int ENCLOSURE_WEIGHT = 20;
    public static final int BOTH_CONTAINERS_WEIGHT = 21;
    public static final int CLUSTER_WEIGHT = 22;

    public static final String RESOURCE_CLASS = "FilterStrings";
    public static final String RESOURCE_SUBCLASS = "OperationMode";

    /**
     * Option ID, one of the *_OPTION constants; hashCode returns it directly.
     */
    private final int myID;
    /**
     * Localized text returned by getDisplayName, not the raw *_STRING constant. Used as the key in
     * the label-keyed maps and as the toString result.
     */
    private final String myLabel;
    /**
     * Defaults to false. Only the text-comparison and container builders set it to true; the
     * default builders set it to false explicitly.
     */
    private boolean myTextFlag;
    private int myWeight;
    /**
     * False for negated operators, true for everything else; derived once from myID by
     * setInclusive.
     */
    private boolean myInclusive;

    /**
     * Private, so instances come only from createOperationMode, which supplies a matching label
     * constant and weight for each ID.
     */
    private OperationMode(
        int id,
        String label,
        int weight,
        Locale locale)
    {

        // A new resource bean is created per instance, so building a whole map performs one bundle
        // lookup setup per mode.
        MxResourceBean resourceBean = new MxResourceBean(locale, QUERY_BUNDLE_FILE);
        myID = id;
        myLabel = resourceBean.getDisplayName(label);
        myWeight = weight;
        // Must run after myID is assigned, because setInclusive switches on it; calling it earlier
        // would read the default 0 and mark every mode inclusive.
        setInclusive();

    }

    /**
     * Returns the untranslated English phrase for an option, independent of locale. It covers only
     * IDs 0 through 15. Range, time and container IDs (16–22) and unknown values fall through the
     * switch and return null, so callers must handle null.
     */
    public static String getStringForOption(int option) {
      String comparison = null;

      switch (option) {
        case IS_OPTION:
          comparison = IS_STRING;
          break;
        case IS_NOT_OPTION:
          comparison = IS_NOT_STRING;
          break;
        case CONTAINS_OPTION:
          comparison = CONTAINS_STRING;
          break;
        case NOT_CONTAINS_OPTION:
          comparison = NOT_CONTAINS_STRING;
          break;
        case STARTS_WITH_OPTION:
          comparison = STARTS_WITH_STRING;
          break;
        case NOT_STARTS_WITH_OPTION:
          comparison = NOT_STARTS_WITH_STRING;
          break;
        case ENDS_WITH_OPTION:
          comparison = ENDS_WITH_STRING;
          break;
        case NOT_ENDS_WITH_OPTION:
          comparison = NOT_ENDS_WITH_STRING;
          break;
        case EQUAL_TO_OPTION:
            comparison = EQUAL_TO_STRING;
            break;
        case NOT_EQUAL_TO_OPTION:
            comparison = NOT_EQUAL_TO_STRING;
            break;
        case EQUALS_OPTION:
            comparison = EQUALS_STRING;
            break;
        case NOT_EQUALS_OPTION:
            comparison = NOT_EQUALS_STRING;
            break;
        case GREATER_THAN_OPTION:
            comparison = GREATER_THAN_STRING;
            break;
        case LESSER_THAN_OPTION:
            comparison = LESSER_THAN_STRING;
            break;
        case GREATER_THAN_OR_EQUAL_TO_OPTION:
            comparison = GREATER_THAN_OR_EQUAL_TO_STRING;
            break;
        case LESSER_THAN_OR_EQUAL_TO_OPTION:
            comparison = LESSER_THAN_OR_EQUAL_TO_STRING;
            break;
      }


      return comparison;
}







    /**
     * Returns the *_OPTION constant this mode was created with.
     */
    public int getID()
    {
        return myID;
    }

    public String getLabel()
    {
        return myLabel;
    }

    /**
     * Sort key used by sortNamesByWeight; smaller weights are listed first.
     */
    public int getWeight()
    {
        return myWeight;
    }

    /**
     * False for the six negated operators (is not, does not contain/start with/end with, not
     * equals, is not equal to); true otherwise, including range and container modes.
     */
    public boolean isInclude()
    {
        return myInclusive;
    }

    /**
     * Two modes are equal when both the ID and the localized label match. Since equal modes always
     * share an ID, this stays consistent with hashCode returning the ID.
     */
    public boolean equals (Object obj)
    {
        boolean results = false;

        // An exact class match is required, not instanceof, so only another OperationMode can
        // compare equal.
        if (obj != null && this.getClass() == obj.getClass()) {
            OperationMode opMode = (OperationMode)obj;
            // myLabel is assumed non-null here; a null display name from the resource bean would
            // throw.
            if(this.myID == opMode.myID && this.myLabel.equals(opMode.myLabel) ) {
                results = true;
            }
        }

        return results;
    }

    /**
     * The ID alone is used as the hash, so modes for the same operator in different locales land
     * in the same bucket but still compare unequal on label.
     */
    public int hashCode ()
    {
        return this.myID;
    }

    public boolean isTextFlag() {
        return myTextFlag;
    }

    /**
     * Private, so only the builders in this class change the flag after construction.
     */
    private void setTextFlag(boolean flag) {
        myTextFlag = flag;
    }

    private void setInclusive() {
        // Lists every negated ID; any new negated option must be added here, or it will report
        // inclusive.
        switch (myID) {
            case IS_NOT_OPTION:
            case NOT_CONTAINS_OPTION:
            case NOT_STARTS_WITH_OPTION:
            case NOT_ENDS_WITH_OPTION:
            case NOT_EQUALS_OPTION:
            case NOT_EQUAL_TO_OPTION:
                myInclusive = false;
                break;
            default:
                myInclusive = true;
        }
    }

    /**
     * Builds the two-entry is/is not map keyed by localized label, with the text flag explicitly
     * false.
     */
    public static Map getDefaultOperationMap(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode = createOperationMode(IS_OPTION, locale);
        opMode.setTextFlag(false);
        // Keys are labels, so if two modes ever resolve to the same display text, the later put
        // replaces the earlier entry.
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(IS_NOT_OPTION, locale);
        opMode.setTextFlag(false);
        resultMap.put(opMode.getLabel(), opMode);
        return resultMap;
    }

    /**
     * Same two modes as getDefaultOperationMap, but keyed by boxed ID, so keys stay stable across
     * locales.
     */
    public static Map getDefaultOperationMapByID(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode = createOperationMode(IS_OPTION, locale);
        opMode.setTextFlag(false);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(IS_NOT_OPTION, locale);
        opMode.setTextFlag(false);
        resultMap.put(new Integer(opMode.getID()), opMode);
        return resultMap;
    }

    /**
     * Seven numeric operators: between, equals, not equals, and the four greater/less forms. The
     * text flag is left at its default false.
     */
    public static Map getRangeOperationMap(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode = createOperationMode(BETWEEN_RANGE_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);

        opMode = createOperationMode(EQUALS_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(NOT_EQUALS_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);

        opMode = createOperationMode(GREATER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(GREATER_THAN_OR_EQUAL_TO_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(LESSER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(LESSER_THAN_OR_EQUAL_TO_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        return resultMap;
    }

    /**
     * Reduced range set of between, greater than and less than. Sorting it by weight yields the
     * labels for less than (12), greater than (14) and between (16), in that order.
     */
    public static Map getRangeOperationMapNoEquals(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode = createOperationMode(BETWEEN_RANGE_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);

        opMode = createOperationMode(GREATER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(LESSER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        return resultMap;
    }

    /**
     * ID-keyed twin of getRangeOperationMap with the same seven operators.
     */
    public static Map getRangeOperationMapByID(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode = createOperationMode(BETWEEN_RANGE_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);

        opMode = createOperationMode(EQUALS_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(NOT_EQUALS_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);

        opMode = createOperationMode(GREATER_THAN_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(GREATER_THAN_OR_EQUAL_TO_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(LESSER_THAN_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(LESSER_THAN_OR_EQUAL_TO_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        return resultMap;
    }

    /**
     * Like getRangeOperationMap without between and not equals: five entries keyed by label.
     */
    public static Map getSWOperationMap(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode = createOperationMode(EQUALS_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);

        opMode = createOperationMode(GREATER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(GREATER_THAN_OR_EQUAL_TO_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(LESSER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(LESSER_THAN_OR_EQUAL_TO_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        return resultMap;
    }

    /**
     * ID-keyed twin of getSWOperationMap, giving five entries under IDs 10, 12, 13, 14 and 15.
     */
    public static Map getSWOperationMapByID(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode = createOperationMode(EQUALS_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);

        opMode = createOperationMode(GREATER_THAN_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(GREATER_THAN_OR_EQUAL_TO_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(LESSER_THAN_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(LESSER_THAN_OR_EQUAL_TO_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        return resultMap;
    }

    /**
     * Starts from a fresh range map and adds newer than and older than, giving 9 entries. The base
     * map is newly built on each call, so mutating it affects no other caller.
     */
    public static Map getTimeRangeOperationMap(Locale locale)
    {
        Map resultMap =  getRangeOperationMap(locale);
        OperationMode opMode = createOperationMode(NEWER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(OLDER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        return resultMap;
    }

    /**
     * Adds newer than and older than to the three-entry no-equals range set, giving 5 entries
     * keyed by label.
     */
    public static Map getTimeRangeNoEqualsOperationMap(Locale locale)
    {
        Map resultMap =  getRangeOperationMapNoEquals(locale);
        OperationMode opMode = createOperationMode(NEWER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(OLDER_THAN_OPTION, locale);
        resultMap.put(opMode.getLabel(), opMode);
        return resultMap;
    }

    /**
     * ID-keyed version giving 9 entries: IDs 8 through 18 except 8, 9, 10... no; the IDs are
     * 10–18, i.e. the range IDs plus 17 and 18.
     */
    public static Map getTimeRangeOperationMapByID(Locale locale)
    {
        Map resultMap =  getRangeOperationMapByID(locale);
        OperationMode opMode = createOperationMode(NEWER_THAN_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(OLDER_THAN_OPTION, locale);
        resultMap.put(new Integer(opMode.getID()), opMode);
        return resultMap;
    }

    /**
     * Eight text operators (contains, starts with, ends with, is equal to and their negations),
     * each with the text flag set to true.
     */
    public static Map getComparisonOperationMap(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode;
        opMode = createOperationMode(CONTAINS_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(NOT_CONTAINS_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(STARTS_WITH_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(NOT_STARTS_WITH_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(ENDS_WITH_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(NOT_ENDS_WITH_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(EQUAL_TO_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(NOT_EQUAL_TO_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        return resultMap;
    }


    /**
     * ID-keyed twin of getComparisonOperationMap, covering IDs 2 through 9.
     */
    public static Map getComparisonOperationMapByID(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode;
        opMode = createOperationMode(CONTAINS_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(NOT_CONTAINS_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(STARTS_WITH_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(NOT_STARTS_WITH_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(ENDS_WITH_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(NOT_ENDS_WITH_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(EQUAL_TO_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(NOT_EQUAL_TO_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        return resultMap;
    }

    /**
     * Rack, enclosure, cluster and both container modes, each flagged as text. Their weights 19–22
     * place them after all other operators when sorted.
     */
    public static Map getContainerModeMap(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode;
        opMode = createOperationMode(RACK_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        opMode = createOperationMode(ENCLOSURE_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);

        opMode = createOperationMode(CLUSTER_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);

        opMode = createOperationMode(BOTH_CONTAINERS_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(opMode.getLabel(), opMode);
        return resultMap;
    }


    /**
     * ID-keyed twin of getContainerModeMap, with keys 19 through 22.
     */
    public static Map getContainerModeMapByID(Locale locale)
    {
        Map resultMap = new HashMap();
        OperationMode opMode;
        opMode = createOperationMode(RACK_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        opMode = createOperationMode(ENCLOSURE_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);

        opMode = createOperationMode(CLUSTER_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);

        opMode = createOperationMode(BOTH_CONTAINERS_OPTION, locale);
        opMode.setTextFlag(true);
        resultMap.put(new Integer(opMode.getID()), opMode);
        return resultMap;
    }

    /**
     * Merges default, comparison, time-range and container groups in that order. With distinct
     * labels this gives 2+8+9+4 = 23 entries, one per ID 0–22; with a colliding label, the mode
     * from the later group wins.
     */
    public static Map getAll(Locale locale) {
        Map resultMap = getDefaultOperationMap(locale);
        resultMap.putAll(getComparisonOperationMap(locale));
        resultMap.putAll(getTimeRangeOperationMap(locale));
        resultMap.putAll(getContainerModeMap(locale));
        return resultMap;
    }

    /**
     * ID-keyed merge of the same groups. The groups share no IDs, so the result always holds 23
     * entries with keys 0 through 22.
     */
    public static Map getAllByID(Locale locale) {
        Map resultMap = getDefaultOperationMapByID(locale);
        resultMap.putAll(getComparisonOperationMapByID(locale));
        resultMap.putAll(getTimeRangeOperationMapByID(locale));
        resultMap.putAll(getContainerModeMapByID(locale));
        return resultMap;
    }

    /**
     * Single factory for every mode. Each case pairs the ID with its own label constant and
     * weight. The text flag is not set here, so a mode built directly keeps textFlag false until a
     * builder changes it.
     */
    public static OperationMode createOperationMode(int id, Locale locale) {
        switch (id) {
        case IS_OPTION:
                return new OperationMode(id, IS_STRING, IS_WEIGHT, locale);
            case IS_NOT_OPTION:
                return new OperationMode(id, IS_NOT_STRING, IS_NOT_WEIGHT, locale);
            case CONTAINS_OPTION:
                return new OperationMode(id, CONTAINS_STRING, CONTAINS_WEIGHT, locale);
            case NOT_CONTAINS_OPTION:
                return new OperationMode(id, NOT_CONTAINS_STRING, NOT_CONTAINS_WEIGHT, locale);
            case STARTS_WITH_OPTION:
                return new OperationMode(id, STARTS_WITH_STRING, STARTS_WITH_WEIGHT, locale);
            case NOT_STARTS_WITH_OPTION:
                return new OperationMode(id, NOT_STARTS_WITH_STRING, NOT_STARTS_WITH_WEIGHT, locale);
            case ENDS_WITH_OPTION:
                return new OperationMode(id, ENDS_WITH_STRING, ENDS_WITH_WEIGHT, locale);
            case NOT_ENDS_WITH_OPTION:
                return new OperationMode(id, NOT_ENDS_WITH_STRING, NOT_ENDS_WITH_WEIGHT, locale);
            case EQUAL_TO_OPTION:
                return new OperationMode(id, EQUAL_TO_STRING, EQUAL_TO_WEIGHT, locale);
            case NOT_EQUAL_TO_OPTION:
                return new OperationMode(id, NOT_EQUAL_TO_STRING, NOT_EQUAL_TO_WEIGHT, locale);
            case EQUALS_OPTION:
            // These literals equal the matching *_WEIGHT constants (EQUALS_WEIGHT is 10, and so
            // on), so changing a constant does not affect these cases.
            return new OperationMode(id, EQUALS_STRING, 10, locale);
            case NOT_EQUALS_OPTION:
            return new OperationMode(id, NOT_EQUALS_STRING, 11, locale);
            case GREATER_THAN_OPTION:
            return new OperationMode(id, GREATER_THAN_STRING, 14, locale);
            case LESSER_THAN_OPTION:
            return new OperationMode(id, LESSER_THAN_STRING, 12, locale);
            case GREATER_THAN_OR_EQUAL_TO_OPTION:
            return new OperationMode(id, GREATER_THAN_OR_EQUAL_TO_STRING, 15, locale);
            case LESSER_THAN_OR_EQUAL_TO_OPTION:
            return new OperationMode(id, LESSER_THAN_OR_EQUAL_TO_STRING, 13, locale);
            case BETWEEN_RANGE_OPTION:
            return new OperationMode(id, BETWEEN_RANGE_STRING, 16, locale);
            case OLDER_THAN_OPTION:
            return new OperationMode(id, OLDER_THAN_STRING, 17, locale);
            case NEWER_THAN_OPTION:
            return new OperationMode(id, NEWER_THAN_STRING, 18, locale);

        case RACK_OPTION:
             return new OperationMode(id, RACK_STRING, RACK_WEIGHT, locale);

        case ENCLOSURE_OPTION:
             return new OperationMode(id, ENCLOSURE_STRING, ENCLOSURE_WEIGHT, locale);

        case BOTH_CONTAINERS_OPTION:
             return new OperationMode(id, BOTH_CONTAINERS_STRING, BOTH_CONTAINERS_WEIGHT, locale);
        case CLUSTER_OPTION:
             return new OperationMode(id, CLUSTER_STRING, CLUSTER_WEIGHT, locale);
        }

        // Any ID outside 0–22 yields null, and callers that immediately call setTextFlag or
        // getLabel would then throw.
        return null;
    }


    /**
     * Accepts either a label-keyed or an ID-keyed map, since it reads only the values. Every value
     * must be an OperationMode, or the cast fails.
     */
    public static List sortNamesByWeight(Map operationModeMap) {
        Iterator iter = operationModeMap.keySet().iterator();
        // TreeMap with Integer keys sorts by ascending weight. Two modes with the same weight
        // would keep only the label of the one visited last, but all 23 weights defined here are
        // distinct.
        Map sortedMap = new TreeMap();
        OperationMode mode;

        while (iter.hasNext()) {
            mode = (OperationMode)operationModeMap.get(iter.next());
            sortedMap.put(new Integer(mode.getWeight()), mode.getLabel());
        }

        // Copies the labels in weight order; for getDefaultOperationMap the result is the label
        // for is (weight 0) followed by is not (weight 5).
        List sortedNameList = new ArrayList(sortedMap.values());
        return sortedNameList;
    }

    /**
     * Returns the localized label so that a mode renders as its display text wherever it is shown
     * as a string.
     */
    public String toString() {
        return getLabel();
    }

}
