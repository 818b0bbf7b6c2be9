/*
 * Gives CollectionParcelConverter a new, empty HashSet from createCollection, so the result keeps
 * no element order and holds no duplicates.
 */
package org.parceler.converter;

import java.util.HashSet;

public abstract class HashSetParcelConverter<T> extends CollectionParcelConverter<T, HashSet<T>> {

    @Override
    public HashSet<T> createCollection() {
        return new HashSet<>();
    }

}
