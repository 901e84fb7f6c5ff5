// Plain stand-in for the MZSDK aggregator host (which loads channel adapters), not that host.
package com.evletix.mzsdk.utils;

public class Arrays {
    /** True when the array holds a String equal to value. */
    public static boolean contain(String[] array, String value) {
        return array != null && java.util.Arrays.asList(array).contains(value);
    }
}
