/*
 * Gives CollectionParcelConverter a new, empty LinkedHashSet from createCollection, so the result
 * keeps insertion order and holds no duplicates.
 */
package org.parceler.converter;

import java.util.LinkedHashSet;

public abstract class LinkedHashSetParcelConverter<T> extends CollectionParcelConverter<T, LinkedHashSet<T>> {

    @Override
    public LinkedHashSet<T> createCollection() {
        return new LinkedHashSet<>();
    }

}
