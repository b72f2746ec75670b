/*
 * Holds two public fields that callers may reassign after construction, unlike Pair.
 */
package com.melvodor.lobi.libnakamap.collection;

/**
 * Two values that can be changed.
 */
public final class MutablePair<F, S> {

    public F first;
    public S second;

    public MutablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
