/*
 * Stores a SparseArray in a Parcel as its size followed by key and value pairs, with -1 for null,
 * while subclasses read and write each value.
 */
package org.parceler.converter;

import android.os.Parcel;
import android.util.SparseArray;

public abstract class SparseArrayParcelConverter implements org.parceler.TypeRangeParcelConverter<SparseArray, SparseArray> {

    public abstract Object itemFromParcel(Parcel parcel);

    public abstract void itemToParcel(Object item, Parcel parcel);

    @Override
    public SparseArray fromParcel(Parcel parcel) {
        SparseArray array;
        int size = parcel.readInt();
        // Any negative size, not only -1, yields null.
        if (size < 0) {
            array = null;
        } else {
            array = new SparseArray(size);
            for (int i = 0; i < size; i++) {
                // Keys were written in keyAt order, which SparseArray keeps ascending, so append
                // can add each pair at the end without searching.
                array.append(parcel.readInt(), itemFromParcel(parcel));
            }
        }
        return array;
    }

    @Override
    public void toParcel(SparseArray array, Parcel parcel) {
        if (array == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(array.size());
            for (int i = 0; i < array.size(); i++) {
                parcel.writeInt(array.keyAt(i));
                itemToParcel(array.valueAt(i), parcel);
            }
        }
    }
}
