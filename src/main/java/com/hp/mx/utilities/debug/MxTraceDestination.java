/*
 * Decides whether a message reaches one trace destination and hands accepted text to its format.
 * The low byte of a level int is a numeric level and the upper bits are flags.
 */
package com.hp.mx.utilities.debug;

/**
 * This class connects a level to an object capable of filtering output and needing an
 *    `MxTracerFormat` to output debugging.
 *
 *
 */
class MxTraceDestination
{

    static final int    LVL_MASK = (0x000000ff),
  FLAG_MASK = (~LVL_MASK);
    static final int    DEFAULT_LEVEL = 1,
    PROC_TRACE_LEVEL = DEFAULT_LEVEL,
    LOG_LEVEL = DEFAULT_LEVEL,
    MARK_LEVEL = DEFAULT_LEVEL,
    NEW_LEVEL = DEFAULT_LEVEL,
    WARNING_LEVEL = DEFAULT_LEVEL,
    ERROR_LEVEL = DEFAULT_LEVEL;
    /**
     * All bits set means the low byte is 255 and every flag bit is on, so every message passes.
     */
    static final int    ALL_LEVELS = 0xffffffff;

    int myLevel;
    int myFlags;
    MxTracerFormat myTracerFormat;


    MxTraceDestination(int level, MxTracerFormat format)
    {
        // For example, level 0x102 gives myLevel 2 and myFlags 0x100; a level-3 message then
        // passes only if it also carries bit 0x100.
        myLevel = level & LVL_MASK;
    myFlags = level & FLAG_MASK;
    myTracerFormat = format;
    }

    MxTracerFormat getTracerFormat()
    {
      return myTracerFormat;
    }

    boolean test(int level)
    {
        boolean retVal =
    ((level & LVL_MASK) <= myLevel)
             ||
     ((level & myFlags) != 0);
        return retVal;
    }

    void write(long time, int indent, String trLabel, String s)
    {
        myTracerFormat.trace( time, indent, trLabel, s);
    }

    /**
     * Applies the same rule as the instance test to a raw destination level, splitting it into
     * level and flags on each call.
     */
    static boolean test(int msgLevel, int destLevel)
    {
        int levelLimit = (destLevel & LVL_MASK);
    int  flagsLimit = (destLevel & FLAG_MASK);
    int  levelResult = (msgLevel & LVL_MASK);
    int  flagResult = (msgLevel & flagsLimit);

    boolean retVal =
    (levelResult <= levelLimit) || (flagResult != 0);

        return retVal;
    }
}
