package com.hp.mx.core.objectmodel;

/**
 * Holds limits for object descriptions.
 */

public class MxDescription {

    // The maximum length of a description.
    public static final int MAX_DESCRIPTION_LENGTH = 1024;

}
