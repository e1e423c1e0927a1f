/*
 * Builds a wrapper that hands BaseCriteriaWrapper the notice type criteria class, the notice
 * category criteria class and the given criteria, loading both classes by name once and caching
 * them in static fields.
 */
package com.hp.mx.core.querymanager.criteria;

/**
 * \ingroup CoreQueryManager
 */
public class EventCategoryCriteriaWrapper extends BaseCriteriaWrapper {

    public EventCategoryCriteriaWrapper(CriteriaDataObject criteria) {
        // Each ternary loads its class only while the cached field is null, then stores it.
        super(eventTypeCriteriaClass == null ?
                eventTypeCriteriaClass = classForName("com.hp.mx.core.querymanager.criteria.EventTypeCriteria") :
                    eventTypeCriteriaClass,
                    eventCategoryCriteriaClass == null ?
                            eventCategoryCriteriaClass =classForName("com.hp.mx.core.querymanager.criteria.EventCategoryCriteria") :
                                eventCategoryCriteriaClass, criteria);
    }
    static Class eventTypeCriteriaClass;
    static Class eventCategoryCriteriaClass;

    /**
     * Load a class by name, turning a missing class into a NoClassDefFoundError.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // initCause returns Throwable, so the cast is needed.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
}
