package com.hp.mx.devtool.automation.developmentenvironment;

/**
 * Alignments the row and column layouts take.
 */
public class Orientation {
    public static final Orientation LEFT = new Orientation();
    public static final Orientation CENTER = new Orientation();
    public static final Orientation TOP = new Orientation();

    private Orientation() {
    }
}
