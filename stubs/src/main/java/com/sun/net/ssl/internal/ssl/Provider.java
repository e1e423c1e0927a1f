// Stand-in for the JSSE provider class of old JDKs, gone from Java 17 (no registry serves it).
// Java 17 has JSSE built in as the provider named "SunJSSE"; this one takes that name and holds no
// services of its own, so Security.addProvider(new Provider()) leaves the built-in JSSE in place.
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

    public Provider() {
        super("SunJSSE", "17", "Stand-in: the JDK's own SunJSSE provider serves SSL");
    }
}
