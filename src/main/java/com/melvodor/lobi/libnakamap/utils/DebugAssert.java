/*
 * Fails fast with an AssertionError when a value is null; being an Error, it passes through catch
 * blocks written for Exception.
 */
package com.melvodor.lobi.libnakamap.utils;

/**
 * Checks that hold whenever the SDK's layouts and data are as expected.
 */
public final class DebugAssert {

    private DebugAssert() {
    }

    public static void assertNotNull(Object object) {
        if (object == null) {
            throw new AssertionError("null");
        }
    }
}
