/*
 * Base for collection converters. Subclasses supply an empty collection and how to read and write
 * one item, and this class adds a size prefix, with -1 standing for null.
 */
package org.parceler.converter;

import android.os.Parcel;

import java.util.Collection;

public abstract class CollectionParcelConverter<T, C extends Collection<T>> implements org.parceler.TypeRangeParcelConverter<Collection<T>, C> {

    public abstract C createCollection();

    public abstract T itemFromParcel(Parcel parcel);

    public abstract void itemToParcel(T item, Parcel parcel);

    @Override
    public C fromParcel(Parcel parcel) {
        C collection;
        int size = parcel.readInt();
        if (size == -1) {
            collection = null;
        } else {
            collection = createCollection();
            // Items come back in the order iteration wrote them, so [a, b] is stored as 2, a, b. A
            // negative size other than -1 yields an empty collection.
            for (int i = 0; i < size; i++) {
                collection.add(itemFromParcel(parcel));
            }
        }
        return collection;
    }

    @Override
    public void toParcel(Collection<T> collection, Parcel parcel) {
        if (collection == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(collection.size());
            for (T item : collection) {
                itemToParcel(item, parcel);
            }
        }

    }

}
