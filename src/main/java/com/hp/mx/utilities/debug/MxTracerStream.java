package com.hp.mx.utilities.debug;

/**
 * Interface to the objects containing the data stream.
 */
public interface
MxTracerStream
{
    /**
     * Writes one complete, already formatted trace line.
     */
    void println(String s);
}
