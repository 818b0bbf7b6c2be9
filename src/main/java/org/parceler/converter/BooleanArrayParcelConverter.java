/*
 * Stores a boolean array in a Parcel as its length followed by its contents, with -1 in place of
 * the length for null.
 */
package org.parceler.converter;

import android.os.Parcel;

public class BooleanArrayParcelConverter implements org.parceler.TypeRangeParcelConverter<boolean[], boolean[]> {

    @Override
    public boolean[] fromParcel(Parcel parcel) {
        boolean[] array;
        int size = parcel.readInt();
        if (size == -1) {
            array = null;
        } else {
            array = new boolean[size];
            // readBooleanArray checks its own stored length against this array's, so the array
            // must be allocated with exactly the size written.
            parcel.readBooleanArray(array);
        }
        return array;
    }

    @Override
    public void toParcel(boolean[] array, Parcel parcel) {
        if (array == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(array.length);
            parcel.writeBooleanArray(array);
        }

    }

}
