package org.parceler.g;

import java.util.LinkedHashSet;

/**
 * Reads into a LinkedHashSet, keeping the order items were written in.
 */
public abstract class h<T> extends d_2<T, LinkedHashSet<T>> {

    @Override
    public LinkedHashSet<T> c() {
        return new LinkedHashSet<>();
    }

}
