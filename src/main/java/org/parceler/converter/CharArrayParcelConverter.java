/*
 * Stores a char array in a Parcel as its length followed by its contents, with -1 in place of the
 * length for null.
 */
package org.parceler.converter;

import android.os.Parcel;

public class CharArrayParcelConverter implements org.parceler.TypeRangeParcelConverter<char[], char[]> {

    @Override
    public char[] fromParcel(Parcel parcel) {
        char[] array;
        int size = parcel.readInt();
        if (size == -1) {
            array = null;
        } else {
            array = new char[size];
            // readCharArray checks its own stored length against this array's, so the array must
            // be allocated with exactly the size written.
            parcel.readCharArray(array);
        }
        return array;
    }

    @Override
    public void toParcel(char[] array, Parcel parcel) {
        if (array == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(array.length);
            parcel.writeCharArray(array);
        }
    }

}
