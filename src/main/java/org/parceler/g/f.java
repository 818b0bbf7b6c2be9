package org.parceler.g;

import java.util.HashSet;

/**
 * Reads into a HashSet, so the order items were written in is not kept.
 */
public abstract class f<T> extends d_2<T, HashSet<T>> {

    @Override
    public HashSet<T> c() {
        return new HashSet<>();
    }

}
