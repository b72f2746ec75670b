/*
 * Holds two public final fields fixed at construction, read directly without getters.
 */
package com.melvodor.lobi.libnakamap.collection;

/**
 * Two values that stay as given.
 */
public final class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
